/*
 * Single shared browser listing the subfolders, .pdb and .zip files of one folder at a time. FIRE
 * enters a folder, climbs to the parent, shows a ConfirmScreen for a zip, or replaces the whole
 * screen stack with a reader for the file. A Confirm command extracts the remembered zip into the
 * current folder and lists the folder the extraction returns.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FileBrowser extends Screen {
		 public static Image fileIcon;
		 private static FileBrowser instance;
		 private Controller midlet;
		 private String folder, zip;
		 private byte type;
		 Vector entries = new Vector();
		 /**
		  * index is the highlighted entry and first the top visible row; paint moves first so
		  * index stays on screen.
		  */
		 int index, first;

		 static {
		  try {
		   fileIcon = Image.createImage("/file.png");
		  } catch (Exception e) {}
		 }

		 private FileBrowser() {
		  addCommand(new Command(Lang.text("Back"), Command.BACK, 1));
		 }

		 public static FileBrowser getInstance(Controller _midlet, Screen _prev) {
		  if (instance == null) instance = new FileBrowser();
		  // Null arguments keep earlier values, so later callers can fetch the instance without
		  // resetting its midlet or parent.
		  if (_midlet != null) instance.midlet = _midlet;
		  if (_prev != null) instance.parent = _prev;
		  return instance;
		 }

		 public final void browse(String _folder, byte _type) {
		  Settings.lastFolder = folder = _folder;
		  type = _type;
		  setTitle(folder);
		  entries.removeAllElements();
		  index = first = 0;
		  if (folder.indexOf('/', 8) < folder.length() - 1) entries.addElement("..");
		  LocalFile f = new LocalFile(folder);
		  for (Enumeration e = f.list(new String[] {".pdb", ".zip"}, type, false); e.hasMoreElements(); ) entries.addElement(e.nextElement());
		  f.close();
		 }

		 public final boolean keyPressed(int _code, int _action) {
		  if (super.keyPressed(_code, _action) || entries.isEmpty()) return true;
		  int n = entries.size();
		  if (_action == Canvas.UP || _action == Canvas.DOWN) index = (index + (_action == Canvas.UP ? n - 1 : 1)) % n;
		  if (_action != Canvas.FIRE) return true;
		  String name = (String)entries.elementAt(index);
		  if (name.equals("..")) {
		   browse(folder.substring(0, folder.lastIndexOf('/', folder.length() - 2) + 1), type);
		  } else if (name.endsWith("/")) {
		   browse(folder + name, type);
		  } else if (name.toLowerCase().endsWith(".zip")) {
		   zip = folder + name;
		   display.show(new ConfirmScreen(this, Lang.format("Extract %?", new String[] {name})), 0);
		  } else {
		   // The old reader is closed before setCurrent drops it from the stack.
		   if (parent instanceof ReaderScreen) ((ReaderScreen)parent).close();
		   display.setCurrent(new PdbReaderScreen(midlet, folder + name, type));
		  }
		  return true;
		 }

		 public final void handleCommand(Widget _source, Command _cmd, Object[] _args) {
		  if (_cmd == rightCommand) {
		   display.back();
		  } else if (_cmd.getLabel().equals(Lang.text("Confirm"))) {
		   ZipArchive z = new ZipArchive(zip);
		   try {
		    browse(z.extractArchive(folder, false, true), type);
		   } catch (Exception e) {
		    showError(e.getMessage());
		   }
		   z.close();
		  }
		 }

		 public final void paint(Graphics g, int _xoff, int _yoff) {
		  super.paint(g, _xoff, _yoff);
		  int h = mediumFont.getHeight() + 2, y = getHeaderHeight();
		  int rows = (height - y - getFooterHeight()) / h;
		  // Scrolls just enough to keep index visible: with 5 rows and first 0, moving to index 6
		  // sets first to 2.
		  if (index < first) first = index;
		  if (index >= first + rows) first = index - rows + 1;
		  for (int i = first; i < entries.size() && i < first + rows; i++, y += h) {
		   String name = (String)entries.elementAt(i);
		   g.setColor(Settings.linkColor);
		   if (i == index) g.fillRect(0, y, width, h);
		   if (fileIcon != null && !name.endsWith("/") && !name.equals("..")) g.drawImage(fileIcon, 2, y + 1, Graphics.LEFT | Graphics.TOP);
		   g.setColor(i == index ? Settings.backgroundColor : Settings.textColor);
		   g.drawString(name, 16, y + 1, Graphics.LEFT | Graphics.TOP);
		  }
		 }
		}
