/*
 * Stacks widgets vertically: add grows the height by each child's, and paint gives every child the
 * panel's width before drawing it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Panel extends Widget {
		 public Vector widgets = new Vector();

		 public final void add(Widget _widget) {
		  widgets.addElement(_widget);
		  height += _widget.height;
		 }

		 public void paint(Graphics g, int x, int y) {
		  for (int i = 0; i < widgets.size(); i++) {
		   Widget w = (Widget)widgets.elementAt(i);
		   w.width = width;
		   w.paint(g, x, y);
		   y += w.height;
		  }
		 }
		}
