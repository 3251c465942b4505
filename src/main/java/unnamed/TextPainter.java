/*
 * Draws text in SystemFont's current font and caches a width table for characters 0 to 127.
 * getMetrics rebuilds the table only when the font object has changed, so ASCII widths are looked
 * up without per-character font calls.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPainter {
		 private static int[] metrics;
		 private static Font metricsFont;
		 private static int color;

		 public static boolean isActive() {
		  return metrics != null;
		 }

		 public static int[] getMetrics() {
		  Font f = SystemFont.getFont();
		  if (f != metricsFont) {
		   metrics = new int[128];
		   for (int i = 0; i < 128; i++) metrics[i] = f.charWidth((char)i);
		   metricsFont = f;
		  }
		  return metrics;
		 }

		 public static int getHeight() {
		  return SystemFont.getFont().getHeight();
		 }

		 public static int stringWidth(String _text) {
		  return SystemFont.getFont().stringWidth(_text);
		 }

		 public static void setColor(int _color) {
		  color = _color;
		 }

		 public static void drawText(Graphics g, String _text, int x, int y) {
		  drawText(g, _text.toCharArray(), x, y);
		 }

		 public static void drawText(Graphics g, char[] _chars, int x, int y) {
		  g.setFont(SystemFont.getFont());
		  // The colour is whatever setColor last stored, shared by all callers.
		  g.setColor(color);
		  g.drawChars(_chars, 0, _chars.length, x, y, Graphics.LEFT | Graphics.TOP);
		 }
		}
