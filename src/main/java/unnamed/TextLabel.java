/*
 * One-line text widget; a command label makes it focusable in a DialogScreen, and focus draws an
 * underline the width of the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget {
		 public String text, commandLabel;
		 /**
		  * Captures Settings.textColor at construction; later changes don't reach existing labels.
		  */
		 public int color = Settings.textColor;

		 public TextLabel(String _text) {
		  text = _text;
		  height = mediumFont.getHeight() + 2;
		 }

		 public TextLabel(String _text, String _commandLabel) {
		  this(_text);
		  commandLabel = _commandLabel;
		 }

		 public final void paint(Graphics g, int x, int y) {
		  g.setFont(mediumFont);
		  g.setColor(color);
		  g.drawString(text, x, y + 1, Graphics.LEFT | Graphics.TOP);
		  if (focused) g.drawLine(x, y + height - 1, x + mediumFont.stringWidth(text), y + height - 1);
		 }
		}
