/*
 * Checks the alpha dialog that '*' opens over a book with a background image: pressing FIRE inside
 * the dialog already recolours that image, SOFT1 accepts and returns to the reader, and a dialog
 * left with SOFT2 keeps the last accepted colour, all read back at the image's top-left pixel.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import org.junit.Test;

public class AlphaSettingsTest {
		 /**
		  * Reads the top-left pixel of the image held by the first entry of
		  * Screen.display.screens, which must be the ReaderScreen.
		  */
		 static int pixel() {
		  int[] px = new int[1];
		  ((ReaderScreen)Screen.display.screens.firstElement()).bgImage.getRGB(px, 0, 1, 0, 0, 1, 1);
		  return px[0];
		 }

		 static void openDialog() throws Exception {
		  write("a/a.pdb", book(PdbReaderTest.text("a ", 150), 300, false));
		  start();
		  open("a/", "a.pdb");
		  key(SOFT1, DOWN, FIRE, FIRE);
		  assertTrue(key('*') instanceof AlphaSettingsScreen);
		 }

		 @Test public void previewAndOkRecolourTheBackgroundImage() throws Exception {
		  openDialog();
		  assertTrue(key(LEFT, LEFT, LEFT, '5', '0', DOWN, LEFT, LEFT, LEFT, '2', '0', DOWN, DOWN, LEFT, DOWN, FIRE) instanceof AlphaSettingsScreen);
		  assertEquals(0x7f33ff19, pixel());
		  key(DOWN, LEFT, LEFT, '3', '0');
		  assertTrue(key(SOFT1) instanceof ReaderScreen);
		  assertEquals(0x4c33ff19, pixel());
		 }

		 @Test public void emptyAndOverHundredFieldsClamp() throws Exception {
		  openDialog();
		  key(LEFT, LEFT, LEFT, DOWN, '5', DOWN, LEFT, LEFT, LEFT, '0', SOFT1);
		  assertEquals(0xffff00ff, pixel());
		  key('*', SOFT2);
		  assertEquals(0xffff00ff, pixel());
		 }
		}
