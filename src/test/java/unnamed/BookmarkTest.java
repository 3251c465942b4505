/*
 * Checks that closing a book stores its top-line offset under its file URL and reopening restores
 * it for each book separately, that a stored position past the text reopens at offset 0, and that
 * an offset after a GBK character split across two records reopens whole.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import org.junit.Test;

public class BookmarkTest {
		 static int top(Screen _reader) {
		  ReaderScreen r = (ReaderScreen)_reader;
		  return r.lines[r.lineIndex].offset;
		 }

		 static int readAndClose(String _name, int _pages) throws Exception {
		  Screen r = open("b/", _name);
		  for (int i = 0; i < _pages; i++) key(RIGHT);
		  int at = top(r);
		  key(SOFT1, UP, FIRE);
		  return at;
		 }

		 @Test public void eachBookReopensAtItsOwnTopLine() throws Exception {
		  write("b/one.pdb", book(PdbReaderTest.text("one ", 150), 300, false));
		  write("b/two.pdb", book(PdbReaderTest.text("two ", 150), 300, false));
		  start();
		  int one = readAndClose("one.pdb", 5), two = readAndClose("two.pdb", 2);
		  assertTrue(one > 300 && two != one);
		  assertEquals(one, readAndClose("one.pdb", 0));
		  assertEquals(two, readAndClose("two.pdb", 0));
		  Bookmark far = BookmarkStore.getInstance().find("file:///c/b/two.pdb");
		  // The text is exactly 2800 bytes (150 lines of head, number and newline, plus 30 tails
		  // of 57 bytes), so 99999 lies far past its end.
		  far.position = 99999;
		  BookmarkStore.getInstance().save(far);
		  assertEquals(0, readAndClose("two.pdb", 0));
		 }

		 @Test public void bookmarkAfterASplitGbkCharacterReopens() throws Exception {
		  byte[] t = PdbReaderTest.text("\u7b2c\u884c ", 150);
		  int rs = 300;
		  while (t[rs - 4] < 0 || t[rs - 3] >= 0 || t[rs - 1] >= 0) rs++;
		  write("b/gbk.pdb", book(t, rs, false));
		  start();
		  int at = readAndClose("gbk.pdb", 3);
		  assertTrue(at > rs);
		  ReaderScreen r = (ReaderScreen)open("b/", "gbk.pdb");
		  assertEquals(at, top(r));
		  assertEquals('\u884c', r.lines[0].chars[0]);
		 }
		}
