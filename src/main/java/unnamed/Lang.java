/*
 * Pass-through text lookup plus a formatter replacing each '%' with the next argument; "Extract
 * %?" with "a.zip" gives "Extract a.zip?".
 */
package unnamed;

public final class Lang {
		 public static String text(String _key) {
		  return _key;
		 }

		 public static String format(String _pattern, String[] _args) {
		  StringBuffer sb = new StringBuffer();
		  int a = 0;
		  for (int i = 0; i < _pattern.length(); i++) {
		   char c = _pattern.charAt(i);
		   if (c == '%' && a < _args.length) sb.append(_args[a++]);
		   else sb.append(c);
		  }
		  return sb.toString();
		 }
		}
