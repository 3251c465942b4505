/*
 * One broken line: its byte offset in the source, and its text also as chars.
 */
package unnamed;

public final class TextLine {
		 public int offset;
		 public char[] chars;
		 public String text;

		 public TextLine(int _offset, String _text) {
		  offset = _offset;
		  text = _text;
		  chars = _text.toCharArray();
		 }
		}
