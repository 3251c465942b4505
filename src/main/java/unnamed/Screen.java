/*
 * Base for full screens and dialogs: a box at left and top with a header showing the title and a
 * footer showing the left and right command labels. Keys first go to an open menu, then codes -6
 * and -7 pick the left or right command, and the left one opens the menu when one is set.
 * Constructors read display, so it must exist first.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen extends Widget {
		 public static DisplayCanvas display;
		 public Screen parent;
		 public int areaHeight;
		 public boolean initialized, fullScreen, hideStatus, menuOpen, busy;
		 public Image titleIcon;
		 public String title = "";
		 public Command leftCommand, rightCommand;
		 public PopupMenu menu;

		 public Screen() {
		  width = display.getWidth();
		  height = areaHeight = display.getHeight();
		 }

		 public final void setTitle(String _title) {
		  title = _title;
		 }

		 public final void addCommand(Command _cmd) {
		  // EXIT and BACK commands go right; every other type goes left, replacing any earlier
		  // one.
		  if (_cmd.getCommandType() == Command.EXIT || _cmd.getCommandType() == Command.BACK) rightCommand = _cmd;
		  else leftCommand = _cmd;
		 }

		 public final void setMenu(Command _cmd, PopupMenu _menu) {
		  leftCommand = _cmd;
		  menu = _menu;
		 }

		 public final void setBusy(boolean _busy) {
		  busy = _busy;
		  display.redraw();
		 }

		 public final int getHeaderHeight() {
		  return hideStatus ? 0 : mediumFont.getHeight() + 4;
		 }

		 public final int getFooterHeight() {
		  return fullScreen ? 0 : mediumFont.getHeight() + 4;
		 }

		 public final void drawFrame(Graphics g) {
		  // y puts footer text 2 pixels into the footer strip.
		  int h = getHeaderHeight(), f = getFooterHeight(), x = left + 2, y = top + height - f + 2;
		  g.setFont(mediumFont);
		  g.setColor(Settings.textColor);
		  g.fillRect(left, top, width, h);
		  // Both strips are filled with the text colour and drawn on in the background colour,
		  // giving inverted bars.
		  g.fillRect(left, top + height - f, width, f);
		  g.setColor(Settings.backgroundColor);
		  if (h > 0) {
		   if (titleIcon != null) {
		    g.drawImage(titleIcon, x, top + 2, Graphics.LEFT | Graphics.TOP);
		    x += titleIcon.getWidth() + 2;
		   }
		   g.drawString(title, x, top + 2, Graphics.LEFT | Graphics.TOP);
		  }
		  if (f > 0) {
		   if (leftCommand != null) g.drawString(leftCommand.getLabel(), left + 2, y, Graphics.LEFT | Graphics.TOP);
		   if (rightCommand != null) g.drawString(rightCommand.getLabel(), left + width - 2, y, Graphics.RIGHT | Graphics.TOP);
		   if (busy) g.drawString(Lang.text("Wait"), left + width / 2, y, Graphics.HCENTER | Graphics.TOP);
		  }
		  // The menu is anchored at the footer's top edge and PopupMenu draws upward from there.
		  if (menuOpen) menu.paint(g, left, top + height - f);
		 }

		 public final void showError(String _msg) {
		  // The dialog's parent is this screen, and its OK command goes through
		  // DialogScreen.onCommand, which by default pops it.
		  DialogScreen d = new DialogScreen(this);
		  d.setTitle(Lang.text("Error"));
		  Panel p = new Panel();
		  p.add(new TextLabel(_msg));
		  d.add(p);
		  d.addCommand(new Command(Lang.text("OK"), Command.OK, 1));
		  d.pack();
		  display.show(d, 0);
		 }

		 public void handleCommand(Widget _source, Command _cmd, Object[] _args) {
		 }

		 public boolean keyPressed(int _code, int _action) {
		  if (menuOpen) return menu.keyPressed(_code, _action);
		  Command c = _code == -6 ? leftCommand : _code == -7 ? rightCommand : null;
		  if (c == null) return false;
		  // With a menu the left key only opens it; the following keys go to the menu until it
		  // closes itself.
		  if (c == leftCommand && menu != null) menuOpen = true;
		  else handleCommand(this, c, null);
		  return true;
		 }

		 public void paint(Graphics g, int _xoff, int _yoff) {
		  g.setColor(Settings.backgroundColor);
		  g.fillRect(left, top, width, height);
		  drawFrame(g);
		 }

		 public void onShow() {}
		 public void onHide() {}
		 public void onPause() {}
		 public void onResume() {}
		}
