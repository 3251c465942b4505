/*
 * Empty widget that only reserves vertical space, 4 pixels by default.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Spacer extends Widget {
		 public Spacer() {
		  this(4);
		 }

		 public Spacer(int _height) {
		  height = _height;
		 }

		 public final void paint(Graphics g, int x, int y) {}
		}
