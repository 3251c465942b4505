/*
 * Callback for four channel values; ReaderScreen applies each as a percentage.
 */
package unnamed;

public interface AlphaListener {
		 public void setAlpha(int r, int g, int b, int a);
		}
