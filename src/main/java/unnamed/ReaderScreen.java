/*
 * Base for text reader screens: keys map to colour inversion, full screen, alpha settings, line
 * steps and page turns, which subclasses implement. It also loads an optional background image and
 * keeps its original pixels so setAlpha can retint it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public abstract class ReaderScreen extends Screen implements AlphaListener {
		 public LocalFile file;
		 public byte[] buffer, carry;
		 public int position, blockSize, lineIndex, linesPerPage, textLeft, textWidth, textHeight;
		 public TextLine[] lines;
		 public int[] lineColors;
		 public boolean loaded, atStart, atEnd;
		 public String errorMessage, path;
		 public byte format;
		 public Image bgImage;
		 private int[] bgPixels;

		 public ReaderScreen(Controller _midlet, String _path, byte _format) {
		  textLeft = 2;
		  // width here is the display width set by the Screen constructor, which runs first; two
		  // pixels of margin are left on each side.
		  textWidth = width - 4;
		 }

		 public synchronized void load(String _path, byte _format) {
		  path = _path;
		  format = _format;
		  loaded = true;
		 }

		 public void close() {
		  file = null;
		 }

		 public final void loadBgImage() {
		  bgImage = null;
		  // Only mode 1 loads an image; any other mode, or a load failure, leaves bgImage null.
		  if (Settings.bgImageMode != 1) return;
		  try {
		   Image im = Image.createImage("/bg.png");
		   bgPixels = new int[im.getWidth() * im.getHeight()];
		   im.getRGB(bgPixels, 0, im.getWidth(), 0, 0, im.getWidth(), im.getHeight());
		   bgImage = im;
		  } catch (Exception e) {}
		 }

		 public final void setAlpha(int r, int g, int b, int a) {
		  if (bgImage == null) return;
		  int[] px = new int[bgPixels.length];
		  for (int i = 0; i < px.length; i++) {
		   int p = bgPixels[i];
		   // Each channel becomes its percentage of the original, e.g. red 0xff at r = 50 gives
		   // 127; starting from bgPixels each time keeps repeated calls from compounding.
		   px[i] = (p >>> 24) * a / 100 << 24 | (p >> 16 & 0xff) * r / 100 << 16 | (p >> 8 & 0xff) * g / 100 << 8 | (p & 0xff) * b / 100;
		  }
		  bgImage = Image.createRGBImage(px, bgImage.getWidth(), bgImage.getHeight(), true);
		 }

		 public final int[] buildLineColors(int _textColor, int _shadowColor, int _count) {
		  // At least one entry, so a count of zero still yields one colour.
		  int[] colors = new int[Math.max(_count, 1)];
		  for (int i = 0; i < colors.length; i++) colors[i] = _textColor;
		  return colors;
		 }

		 public final boolean keyPressed(int _code, int _action) {
		  // Until load has run, keys not taken by the base Screen are ignored.
		  if (super.keyPressed(_code, _action) || !loaded) return true;
		  if (_code == Canvas.KEY_NUM0) invertColors();
		  else if (_code == Canvas.KEY_POUND) toggleFullScreen();
		  else if (_code == Canvas.KEY_STAR) display.show(new AlphaSettingsScreen(this), 0);
		  else if (_action == Canvas.UP) stepBack();
		  else if (_action == Canvas.DOWN) stepForward();
		  else if (_action == Canvas.LEFT) pageBack();
		  else if (_action == Canvas.RIGHT) pageForward();
		  return true;
		 }

		 public abstract void stepBack();
		 public abstract void stepForward();
		 public abstract void pageBack();
		 public abstract void pageForward();
		 public abstract void invertColors();
		 public abstract void toggleFullScreen();
		}
