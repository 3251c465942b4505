/*
 * Opens a zip archive from the local file system and extracts or reads its entries through
 * ArchiveReader. The constructor opens the file and parses it; if the file is missing or cannot be
 * parsed, zipFile is left null and isOpen reports that. extractArchive creates a destination
 * folder and can extract every entry through extractEntry, which builds subfolders and copies the
 * bytes. findEntry selects one entry and opens its stream, after which readBytes, seek and
 * getPosition read it in sequence, with bytesRead tracking the offset.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public final class ZipArchive {
		 private String zipname;
			private LocalFile zipFile = null;
			private DataInputStream zipStream = null;
			private ArchiveReader zipReaderImplementation = null;
			private InputStream entryStream = null;
			private ArchiveEntry currentEntry = null;
			/**
			 * Counts the bytes taken from entryStream since findEntry or since the last rewind in
			 * seek.
			 */
			private int bytesRead = 0;
			/**
			 * Next number used to rename extracted files when ignore is set.
			 */
			private int counter = 1;

			public final String extractArchive(String dst, boolean ignore, boolean useFolders) throws Exception {
		  String fn = zipname.substring(zipname.lastIndexOf('/') + 1); 
		  // The folder is named after the archive minus its last four characters: dst /out/ with
		  // /books/a.zip gives /out/a/. With ignore set, the name is the current time in
		  // milliseconds mod 1000, for example /out/417/.
		  String fdst = dst + fn.substring(0, fn.length() - 4) + "/";

		  if (ignore) fdst = dst + (System.currentTimeMillis() % 1000) + "/";

		  if (zipFile == null || !zipFile.exists()) {
		   throw new Exception("invalid zip file!");
		  }

		  if (!LocalFile.mkdirs(fdst)) throw new Exception("can't create folder");
		  // Without useFolders, only the empty folder is created and its path is returned.
		  if (!useFolders) return fdst;
		  Enumeration entries = listEntries();
		  while(entries.hasMoreElements()) {
		   ArchiveEntry entry = (ArchiveEntry)entries.nextElement();
		   extractEntry(entry, fdst, ignore);
		  }

		  return fdst;
			}

			public final boolean extractEntry(ArchiveEntry entry, String entryfolder, boolean ignore) throws Exception {
				  String fpath = entryfolder;
				  String name = entry.name;
				  // Returns false for names that contain a .. segment and for names ending in a
				  // slash.
				  if (!staysInFolder(name)) return false;
				  boolean f = false;
				  String dir = null;
				  int ind1 = name.indexOf('/');
				  int ind2 = name.lastIndexOf('/');
				  // Each leading directory is created under fpath in turn: x/y/z.txt creates x/
				  // and then x/y/, leaving z.txt as the file name.
				  if (ind1 > 0) {
				   f = ind1 < ind2;
				   while(f) {
				    dir = name.substring(0, ind1 + 1);
				    f = LocalFile.mkdirs(fpath + dir);
				    if (!f) throw new Exception("can't create folder");
				    fpath += dir;
				    name = name.substring(ind1+1);
				    ind1 = name.indexOf("/");
				    ind2 = name.lastIndexOf('/');
				    f = ind1 < ind2;
				   }
				   dir = name.substring(0, ind2 + 1);
				   f = LocalFile.mkdirs(fpath + dir);
				   if (!f) throw new Exception("can't create folder");
				   fpath += dir;
				   name = name.substring(ind1+1);
				  }
				  if ("".equals(name)) return false;
				  // With ignore set, the file is renamed to the counter, keeping everything from
				  // the first dot onward: a.tar.gz becomes 3.tar.gz and README becomes 4.
				  if (ignore) {
				   int dpos = name.indexOf('.');
				   if (dpos == -1) {
				    name = counter++ + "";
				   } else {
				    name = counter++ + "" + name.substring(dpos);
				   }
				  }

				  LocalFile f1 = new LocalFile(fpath+name, true);
				  boolean ok = true;
				  if (!f1.exists()) {
				   ok = f1.create();
				  }
				  if (!ok) {
				   f1.close();
				   throw new Exception("can't create file");
				  }
				  OutputStream fout = f1.openOutputStream();
				  InputStream in = zipReaderImplementation.getInputStream(entry);	
				  // Copies the entry in 4096-byte chunks until the stream ends. All three handles
				  // are closed even if a read or write throws.
				  try {
				   byte[] fbuf = new byte[4096];
				   int rc = -1;
				   while( (rc = in.read(fbuf)) != -1) {
				    fout.write(fbuf, 0, rc);
				   }
				  } finally {
				   in.close();
				   fout.close();
				   f1.close();
				  }

				  return true;
		 }

		 /**
		  * Rejects null and any name with a segment that is exactly "..", splitting on / or
		  * backslash. a/../b fails, while ..a/b passes.
		  */
		 private static boolean staysInFolder(String name) {
		  if (name == null) return false;
		  int len = name.length();
		  int start = 0;
		  for (int i = 0; i <= len; i++) {
		   if (i == len || name.charAt(i) == '/' || name.charAt(i) == '\\') {
		    if (i - start == 2 && name.charAt(start) == '.' && name.charAt(start + 1) == '.') return false;
		    start = i + 1;
		   }
		  }
		  return true;
		 }

		 public final void extractNamedEntry(String entryname, String fdst, boolean ignore) throws Exception {
		  ArchiveEntry entry = 
				   zipReaderImplementation.getEntry(entryname);
		  if (entry != null) extractEntry(entry, fdst, ignore);
		 }

		 public final ArchiveEntry findEntry(String entryname) {
		  // Resets the read counter. entryStream stays null if it cannot be opened, and readBytes
		  // then returns empty arrays.
		  currentEntry = zipReaderImplementation.getEntry(entryname);
		  entryStream = null;
		  bytesRead = 0;
				  try {
		   entryStream = zipReaderImplementation.getInputStream(currentEntry);
		  } catch(IOException e) {}
		  return currentEntry;
		 }

		 public final Enumeration listEntries() {
		  return zipReaderImplementation.entries();
		 }

		 public ZipArchive(String fn) {
		  counter = 1;
		  zipname = fn;
		  zipFile = new LocalFile(zipname);
		  // A missing file leaves zipFile null. A parse failure closes the streams and also leaves
		  // zipFile null.
		  if (!zipFile.exists()) {
		   zipFile.close();
		   zipFile = null;
		   return;
		  }
		  zipStream = zipFile.openDataInputStream();
				  try {
		    zipReaderImplementation = new ArchiveReader(zipStream);
		   } catch(ArchiveFormatException e) {
		    close();
		    zipFile = null;
		    return;
		   } catch(IOException e) {
		    close();
		    zipFile = null;
		    return;
		   }
		 }

		 public final boolean isOpen() {
		  if( zipFile == null || !zipFile.exists())
		   return false;
		  return true;
		 }

		 public final void close() {
		  // Close errors are ignored so that each later handle is still closed.
		  if (entryStream != null) {
		   try {
		    entryStream.close();
		   } catch(IOException ioe) {}
		  }
		  if (zipStream != null) {
		   try {
		    zipStream.close();
		   } catch(IOException ioe) {}
		  }
		  if (zipFile != null) zipFile.close();
		 }

		 public final DataInputStream openStream(ArchiveEntry entry) {
		  if (zipReaderImplementation == null || entry == null)
		   return null;
		  try {
		   return new DataInputStream(
						 zipReaderImplementation.getInputStream(entry));
		  } catch(IOException e) {
		   return null;
		  }
		 }

		 /**
		  * Makes one read call. It returns up to count bytes, a shorter copy when fewer arrive,
		  * and an empty array at the end of the stream or when no entry stream is open.
		  */
		 public final byte[] readBytes(int count) throws Exception {
		  if (entryStream == null || count < 1) return new byte[0];
		  byte[] b = new byte[count];
		  int bk;
		  if ((bk = entryStream.read(b)) == -1) return new byte[0];
		  bytesRead+=bk;
		  if (bk == count) return b;
		  byte[] ret = new byte[bk];
		  System.arraycopy(b, 0, ret, 0, bk);
		  return ret; 
		 }

		 private void skipBytes(int count) throws Exception {
		  // Stops early when a read returns nothing, so skipping past the end of the entry ends
		  // quietly.
		  for (int bk; count > 0; count -= bk) {
		   if ((bk = readBytes(count).length) == 0) return;
		  }
		 }

		 public final void seek(int off) throws Exception {
		  // A forward target skips from the current offset, and an earlier one rewinds with reset
		  // and skips from 0. At offset 100, seek(300) skips 200, while seek(50) rewinds and then
		  // skips 50.
		  if (off > bytesRead) {
		   skipBytes(off - bytesRead);
		   return;
		  }
		  entryStream.reset();
		  bytesRead = 0;
		  skipBytes(off);
		 }

		 public final int getPosition() {
		  if (currentEntry != null) return bytesRead;
		  return 0;
		 }

		 public final int getSize() {
		  // Gives the size of the selected entry when there is one, and otherwise the size of the
		  // archive file.
		  if (currentEntry != null) return (int)currentEntry.getSize();
		  if (zipFile != null) return (int)zipFile.size();
		  return 0;
		 }
		}
