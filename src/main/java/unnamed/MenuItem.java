/*
 * Menu entry with a label and, when items is non-null, a submenu.
 */
package unnamed;

public final class MenuItem {
		 public String label;
		 public MenuItem[] items;

		 public MenuItem(String _label) {
		  label = _label;
		 }

		 public MenuItem(String _label, MenuItem[] _items) {
		  label = _label;
		  items = _items;
		 }
		}
