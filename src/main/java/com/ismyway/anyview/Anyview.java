/*
 * Sets up display-dependent fonts once at startup; Screen.display must already exist because its
 * height is read here.
 */
package com.ismyway.anyview;

import unnamed.Screen;
import unnamed.SystemFont;
import unnamed.TextPainter;
import unnamed.Widget;

public final class Anyview {
		 public static boolean largeScreen = false;

		 public static void loadFonts() {
		  largeScreen = Screen.display.getHeight() > 320;
		  SystemFont.setFont(Widget.mediumFont);
		  TextPainter.getMetrics();
		 }
		}
