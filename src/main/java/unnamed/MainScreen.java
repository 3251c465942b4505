/*
 * Start screen whose only menu item, Open, shows the shared file browser and lists the last used
 * folder.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class MainScreen extends Screen {
		 public static MenuItem bgImageItem = new MenuItem(Lang.text("On"));
		 public static MenuItem noBgImageItem = new MenuItem(Lang.text("Off"));

		 public MainScreen() {
		  setTitle(Lang.text("Reader"));
		  setMenu(new Command(Lang.text("Menu"), Command.SCREEN, 1), new PopupMenu(this, new MenuItem[] {new MenuItem(Lang.text("Open"))}));
		 }

		 public final void handleCommand(Widget _source, Command _cmd, Object[] _args) {
		  if (_cmd.getLabel().equals(Lang.text("Open"))) {
		   display.show(FileBrowser.getInstance(Controller.instance, this), 0);
		   // Fetching again with nulls keeps the midlet and parent just set; type 1 is passed
		   // through to the listing.
		   FileBrowser.getInstance(null, null).browse(Settings.lastFolder, (byte)1);
		  }
		 }
		}
