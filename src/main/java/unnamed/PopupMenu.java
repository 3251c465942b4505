/*
 * Menu widget opened by a Screen: UP and DOWN move the highlight, and any other key acts on the
 * highlighted item and resets the highlight to the top.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class PopupMenu extends Widget {
		 private Screen owner;
		 private MenuItem[] root, items;
		 private int index;

		 public PopupMenu(Screen _owner, MenuItem[] _items) {
		  owner = _owner;
		  root = items = _items;
		 }

		 public final boolean keyPressed(int _code, int _action) {
		  if (_action == Canvas.UP || _action == Canvas.DOWN) {
		   index = (index + (_action == Canvas.UP ? items.length - 1 : 1)) % items.length;
		   return true;
		  }
		  MenuItem m = items[index];
		  index = 0;
		  // FIRE or key code -6 on an item with children descends into them and keeps the menu
		  // open.
		  if ((_action == Canvas.FIRE || _code == -6) && m.items != null) {
		   items = m.items;
		   return true;
		  }
		  // Any other outcome returns to the root level and closes the menu; only FIRE or -6 also
		  // sends the item's label to the owner as a command.
		  items = root;
		  owner.menuOpen = false;
		  if (_action == Canvas.FIRE || _code == -6) owner.handleCommand(this, new Command(m.label, Command.SCREEN, 1), null);
		  return true;
		 }

		 public final void paint(Graphics g, int x, int y) {
		  int h = mediumFont.getHeight() + 2;
		  width = 0;
		  for (int i = 0; i < items.length; i++) width = Math.max(width, mediumFont.stringWidth(items[i].label + " >") + 6);
		  // y is the menu's bottom edge, so the list is drawn upward from it, above the footer.
		  y -= h * items.length;
		  g.setColor(Settings.backgroundColor);
		  g.fillRect(x, y, width, h * items.length);
		  for (int i = 0; i < items.length; i++, y += h) {
		   g.setColor(Settings.textColor);
		   if (i == index) g.fillRect(x, y, width, h);
		   g.setColor(i == index ? Settings.backgroundColor : Settings.textColor);
		   g.drawString(items[i].label + (items[i].items != null ? " >" : ""), x + 3, y + 1, Graphics.LEFT | Graphics.TOP);
		  }
		  g.setColor(Settings.textColor);
		  g.drawRect(x, y - h * items.length, width - 1, h * items.length);
		 }
		}
