/*
 * Base of everything drawn on screen: shared system fonts in three sizes, a bounding box and a
 * focus flag. keyPressed returns false by default, meaning the key was not used.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Widget {
		 public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		 public static Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		 public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		 public int left, top, width, height;
		 public boolean focused;

		 public abstract void paint(Graphics g, int x, int y);

		 public boolean keyPressed(int _code, int _action) {
		  return false;
		 }
		}
