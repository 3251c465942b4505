/*
 * Opens generated books in the emulator and checks that stored and compressed texts, stepped line
 * by line, lose or repeat nothing at record seams, along with page and colour keys, the
 * full-screen key, menu actions, opening a second book, and the errors for a BOOK/MOBI file and a
 * short file.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PdbReaderTest {
		 /**
		  * Line i is head plus i, with a long tail when i is a multiple of 5 so it wraps, then a
		  * newline; the result is GBK bytes.
		  */
		 static byte[] text(String _head, int _count) throws Exception {
		  StringBuffer sb = new StringBuffer();
		  for (int i = 0; i < _count; i++) sb.append(_head + i + (i % 5 == 0 ? " and a longer tail that wraps past the edge of the screen" : "") + "\n");
		  return sb.toString().getBytes("GBK");
		 }

		 /** Steps line by line to the end and back: the top lines read the whole book once, in order. */
		 void readThrough(String _name, byte[] _text, boolean _compress) throws Exception {
		  write("r/" + _name, book(_text, 300, _compress));
		  start();
		  PdbReaderScreen r = (PdbReaderScreen)open("r/", _name);
		  assertEquals(_name, r.title);
		  StringBuffer seen = new StringBuffer();
		  int last = -1;
		  // Stops once DOWN no longer moves the top line's offset; wrapped pieces join without
		  // newlines, hence the replace below.
		  while (r.lines[r.lineIndex].offset > last) {
		   last = r.lines[r.lineIndex].offset;
		   seen.append(r.lines[r.lineIndex].text);
		   key(DOWN);
		  }
		  assertTrue(r.atEnd);
		  assertEquals(100, r.getProgress());
		  // Lines under the last top line never reach the top, so they are added here.
		  for (int i = r.lineIndex + 1; i < r.lines.length; i++) seen.append(r.lines[i].text);
		  assertEquals(new String(_text, "GBK").replace("\n", ""), seen.toString());
		  do {
		   last = r.lines[r.lineIndex].offset;
		   key(UP);
		  } while (r.lines[r.lineIndex].offset < last);
		  assertEquals(0, last);
		  assertTrue(r.getProgress() < 50);
		 }

		 @Test public void storedBookReadsAcrossRecordSeams() throws Exception {
		  readThrough("plain.pdb", text("line ", 150), false);
		 }

		 @Test public void compressedGbkBookReadsAcrossRecordSeams() throws Exception {
		  readThrough("gbk.pdb", text("\u7b2c\u884c line ", 120), true);
		 }

		 @Test public void pageKeysColoursAndFullScreen() throws Exception {
		  write("r/pages.pdb", book(text("page ", 150), 300, false));
		  start();
		  PdbReaderScreen r = (PdbReaderScreen)open("r/", "pages.pdb");
		  // 100 presses are more than the book's pages, so the view ends on its last line.
		  for (int i = 0; i < 100; i++) key(RIGHT);
		  assertEquals("page 149", r.lines[r.lines.length - 1].text);
		  for (int i = 0; i < 100; i++) key(LEFT);
		  assertEquals(0, r.lines[r.lineIndex].offset);
		  int lines = r.linesPerPage;
		  // One '0' sets a black background and a second sets white again; '#' then hides the
		  // header, so more lines fit.
		  key('0');
		  assertEquals(0x000000, Settings.backgroundColor);
		  key('0', '#');
		  assertEquals(0xffffff, Settings.backgroundColor);
		  assertEquals(0, r.getHeaderHeight());
		  assertTrue(r.linesPerPage > lines);
		  key('#');
		 }

		 @Test public void menuOpensBooksTogglesImageAndCloses() throws Exception {
		  write("r/m1.pdb", book(text("one ", 150), 300, false));
		  write("r/m2.pdb", book(text("two ", 150), 300, false));
		  start();
		  ReaderScreen r = (ReaderScreen)open("r/", "m1.pdb");
		  // SOFT1, DOWN, FIRE, FIRE sets a background image; SOFT1, DOWN, FIRE, DOWN, FIRE clears
		  // it.
		  key(SOFT1, DOWN, FIRE, FIRE);
		  assertNotNull(r.bgImage);
		  key(SOFT1, DOWN, FIRE, DOWN, FIRE);
		  assertNull(r.bgImage);
		  key(SOFT1, FIRE);
		  r = (ReaderScreen)pick("m2.pdb");
		  assertEquals("two 0", r.lines[0].text.substring(0, 5));
		  assertTrue(key(SOFT1, UP, FIRE) instanceof MainScreen);
		 }

		 @Test public void badFilesShowTheirErrorAndTheProgramGoesOn() throws Exception {
		  byte[] mobi = book(text("x ", 150), 300, false);
		  // Overwrites type and creator at offset 60 so the file looks like a BOOK/MOBI file.
		  System.arraycopy("BOOKMOBI".getBytes(), 0, mobi, 60, 8);
		  write("r/mobi.pdb", mobi);
		  write("r/tiny.pdb", new byte[100]);
		  start();
		  ReaderScreen r = (ReaderScreen)open("r/", "mobi.pdb");
		  assertEquals("can't open BOOK/MOBI format file!", r.errorMessage);
		  // Paints the error screen into a 176 by 220 offscreen image.
		  Screen.display.paint(Image.createImage(176, 220).getGraphics());
		  key(SOFT1, FIRE);
		  r = (ReaderScreen)pick("tiny.pdb");
		  assertEquals("incorrect .pdb file", r.errorMessage);
		  assertFalse(r.loaded);
		  assertTrue(key(DOWN, SOFT1, UP, FIRE) instanceof MainScreen);
		 }
		}
