/*
 * Folds bytes big-endian into an int; {1, 2} gives 258.
 */
package unnamed;

public final class ByteUtil {
		 public static int toInt(byte[] _bytes) {
		  int v = 0;
		  for (int i = 0; i < _bytes.length; i++) v = v << 8 | _bytes[i] & 0xff;
		  return v;
		 }
		}
