/*
 * Holds the one font text painting uses; isActive reports whether it has been set.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class SystemFont {
		 private static Font font;

		 public static boolean isActive() {
		  return font != null;
		 }

		 public static Font getFont() {
		  return font;
		 }

		 public static void setFont(Font _font) {
		  font = _font;
		 }
		}
