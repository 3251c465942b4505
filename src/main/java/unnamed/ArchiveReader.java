/*
 * Loads an entire ZIP stream into memory: the constructor checks the leading signature, then
 * copies every entry's bytes into an ArchiveEntry kept in archive order. Later lookups and input
 * streams read only those in-memory copies, so the source stream is not needed after construction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ArchiveReader {
		 private Vector entries = new Vector();

		 public ArchiveReader(DataInputStream _in) throws ArchiveFormatException, IOException {
		  // A 4-byte pushback buffer lets the signature be peeked and then returned, so
		  // ZipInputStream still parses the complete first header.
		  PushbackInputStream in = new PushbackInputStream(_in, 4);
		  byte[] b = new byte[4096];
		  int n = in.read(b, 0, 4);
		  // A short read or any other first word rejects the stream before unpacking starts.
		  if (n != 4 || ByteUtil.toInt(new byte[] {b[0], b[1], b[2], b[3]}) != 0x504b0304) {
		   throw new ArchiveFormatException(Lang.text("not a zip file"));
		  }
		  in.unread(b, 0, 4);
		  ZipInputStream zin = new ZipInputStream(in);
		  for (ZipEntry z; (z = zin.getNextEntry()) != null; ) {
		   ByteArrayOutputStream out = new ByteArrayOutputStream();
		   while ((n = zin.read(b)) > 0) out.write(b, 0, n);
		   entries.addElement(new ArchiveEntry(z.getName(), out.toByteArray()));
		  }
		 }

		 public final Enumeration entries() {
		  return entries.elements();
		 }

		 public final ArchiveEntry getEntry(String _name) {
		  for (int i = 0; i < entries.size(); i++) {
		   ArchiveEntry e = (ArchiveEntry)entries.elementAt(i);
		   if (e.name.equals(_name)) return e;
		  }
		  return null;
		 }

		 public final InputStream getInputStream(ArchiveEntry _entry) throws IOException {
		  return new ByteArrayInputStream(_entry.data);
		 }
		}
