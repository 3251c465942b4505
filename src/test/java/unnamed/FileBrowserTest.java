/*
 * Checks the file browser and zip handling: browsing from the root into folders and back while
 * Settings.lastFolder follows, unpacking a zip only after the user confirms, keeping entries
 * inside the target folder, reporting a broken zip, and ZipArchive's own listing, extraction,
 * reading and seeking within an entry.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class FileBrowserTest {
		 /**
		  * Each entry holds its own name as content, so sizes equal name lengths: "books/a.pdb" is
		  * 11 bytes, "x/one.txt" 9 and "two.txt" 7.
		  */
		 static byte[] zip(String... _names) throws Exception {
		  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		  ZipOutputStream out = new ZipOutputStream(bytes);
		  for (String n : _names) {
		   out.putNextEntry(new ZipEntry(n));
		   out.write(n.getBytes());
		  }
		  out.close();
		  return bytes.toByteArray();
		 }

		 @Test public void menuOpensTheRootAndFoldersAreBrowsed() throws Exception {
		  write("f/sub/b.pdb", new byte[1]);
		  write("f/notes.txt", new byte[1]);
		  start();
		  Settings.lastFolder = "file:///c/";
		  FileBrowser b = (FileBrowser)key(SOFT1, FIRE);
		  assertEquals("file:///c/", b.title);
		  assertFalse(b.entries.contains(".."));
		  pick("f/");
		  // notes.txt is left out while folders and b.pdb are listed.
		  assertEquals("[.., sub/]", b.entries.toString());
		  pick("sub/");
		  assertEquals("file:///c/f/sub/", Settings.lastFolder);
		  assertEquals("[.., b.pdb]", b.entries.toString());
		  pick("..");
		  assertEquals("file:///c/f/", Settings.lastFolder);
		  assertTrue(key(SOFT2) instanceof MainScreen);
		 }

		 @Test public void zipIsUnpackedOnYesAndEntriesStayInside() throws Exception {
		  write("z/arc.zip", zip("books/a.pdb", "../evil.pdb", "top.pdb"));
		  write("z/bad.zip", new byte[50]);
		  start();
		  open("z/", "arc.zip");
		  // Picking a zip asks first; SOFT2 declines and goes back to the browser without
		  // unpacking.
		  assertTrue(key(SOFT2) instanceof FileBrowser);
		  assertTrue(pick("arc.zip") instanceof ConfirmScreen);
		  FileBrowser b = (FileBrowser)key(SOFT1);
		  // SOFT1 unpacks into a folder named after the archive and browses it.
		  assertEquals("file:///c/z/arc/", b.title);
		  assertTrue(b.entries.contains("books/") && b.entries.contains("top.pdb"));
		  assertEquals(11, new File(ROOT, "z/arc/books/a.pdb").length());
		  // The "../evil.pdb" entry must not be written outside that folder.
		  assertFalse(new File(ROOT, "z/evil.pdb").exists());
		  pick("..");
		  pick("bad.zip");
		  assertEquals("Error", key(SOFT1).title);
		  // SOFT1 on the error screen returns the very same browser object.
		  assertSame(b, key(SOFT1));
		 }

		 @Test public void zipArchiveListsExtractsReadsAndSeeks() throws Exception {
		  write("za/a.zip", zip("x/one.txt", "two.txt"));
		  write("za/bad.zip", new byte[50]);
		  start();
		  ZipArchive z = new ZipArchive("file:///c/za/a.zip");
		  assertTrue(z.isOpen());
		  assertTrue(z.listEntries().hasMoreElements());
		  z.extractNamedEntry("x/one.txt", "file:///c/za/out/", false);
		  assertEquals(9, new File(ROOT, "za/out/x/one.txt").length());
		  assertEquals('t', z.openStream(z.findEntry("two.txt")).read());
		  // readBytes starts at 0 although a byte was read through openStream, so that stream
		  // leaves the archive's own position alone.
		  assertEquals("two", new String(z.readBytes(3)));
		  z.seek(5);
		  assertEquals("xt", new String(z.readBytes(2)));
		  z.seek(1);
		  assertEquals("wo", new String(z.readBytes(2)));
		  assertEquals(3, z.getPosition());
		  assertEquals(7, z.getSize());
		  z.findEntry("x/one.txt");
		  // findEntry resets the position to the start of the found entry.
		  assertEquals(0, z.getPosition());
		  assertFalse(new ZipArchive("file:///c/za/none.zip").isOpen());
		  assertFalse(new ZipArchive("file:///c/za/bad.zip").isOpen());
		 }
		}
