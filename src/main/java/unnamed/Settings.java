/*
 * Global colours and display options read by painting code; refresh repaints after a change.
 * lastFolder starts at the browser's root and is updated by each browse.
 */
package unnamed;

public final class Settings {
		 public static int textColor = 0x000000, backgroundColor = 0xffffff, shadowColor = 0x808080;
		 public static int linkColor = 0x0000ff, underlineColor = 0xc0c0c0, progressColor = 0xff0000;
		 public static int fontSize = 0, lineSpacing = 2, progressBarStyle = 1, bgImageRotation = 0, bgImageMode = 0;
		 public static boolean underline, dottedUnderline, shadowText, reduceLines;
		 public static String lastFolder = "file:///c/";

		 public static void refresh() {
		  Screen.display.redraw();
		 }
		}
