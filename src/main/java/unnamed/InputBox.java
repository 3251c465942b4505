/*
 * Digit-only text field of at most columns characters: number keys append, LEFT deletes the last
 * character, and every other key returns false so the dialog can move focus.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class InputBox extends Widget {
		 public String text;
		 private int columns;

		 public InputBox(int _columns, String _text) {
		  columns = _columns;
		  text = _text;
		  height = mediumFont.getHeight() + 6;
		 }

		 public final boolean keyPressed(int _code, int _action) {
		  if (_code >= Canvas.KEY_NUM0 && _code <= Canvas.KEY_NUM9) {
		   // MIDP number-key codes equal the character codes of '0' to '9', so the cast appends
		   // the digit itself.
		   if (text.length() < columns) text += (char)_code;
		   return true;
		  }
		  if (_action != Canvas.LEFT) return false;
		  if (text.length() > 0) text = text.substring(0, text.length() - 1);
		  return true;
		 }

		 public final void paint(Graphics g, int x, int y) {
		  g.setFont(mediumFont);
		  g.setColor(focused ? Settings.linkColor : Settings.textColor);
		  g.drawRect(x, y + 1, mediumFont.charWidth('0') * columns + 4, height - 3);
		  g.drawString(text, x + 2, y + 3, Graphics.LEFT | Graphics.TOP);
		 }
		}
