/*
 * Splits a byte buffer into lines no wider than the given pixel width, reading bytes above 127 as
 * two-byte GBK characters and stopping at a zero byte. Each line records its byte offset from
 * _start; "ab" with letters 6 wide and width 10 gives "a" at offset 0 and "b" at offset 1.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class LineBreaker {
		 public static TextLine[] split(int _start, byte[] _buffer, int _width, int[] _metrics, Font _font) {
		  Vector v = new Vector();
		  StringBuffer sb = new StringBuffer();
		  int from = 0, w = 0, i = 0;
		  while (i < _buffer.length && _buffer[i] != 0) {
		   int b = _buffer[i] & 0xff, n = b > 127 ? 2 : 1;
		   if (i + n > _buffer.length) break;
		   char c = (char)b;
		   if (n == 2) {
		    try {
		     c = new String(_buffer, i, 2, "GBK").charAt(0);
		    } catch (Exception e) {}
		   }
		   int cw = b < 128 ? _metrics[b] : _font.charWidth(c);
		   if (c == '\n' || w + cw > _width && sb.length() > 0) {
		    v.addElement(new TextLine(_start + from, sb.toString()));
		    sb.setLength(0);
		    w = 0;
		    from = c == '\n' ? i + 1 : i;
		   }
		   if (c >= ' ' || c == '\t') {
		    sb.append(c);
		    w += cw;
		   }
		   i += n;
		  }
		  if (from < i || v.isEmpty()) v.addElement(new TextLine(_start + from, sb.toString()));
		  TextLine[] lines = new TextLine[v.size()];
		  v.copyInto(lines);
		  return lines;
		 }
		}
