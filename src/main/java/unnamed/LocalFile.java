/*
 * Wraps a FileConnection for reading, listing and creating files, keeping a lazily opened input
 * stream and a byte position so read and seek can move through the file. Most failures are caught
 * and turned into null, 0, false, short reads or no-ops, so callers check results.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class LocalFile implements FileAccess {
		 private FileConnection fc;
		 private DataInputStream in;
		 private int position;

		 public LocalFile(String _path) {
		  this(_path, false);
		 }

		 public LocalFile(String _path, boolean _write) {
		  try {
		   // If opening fails, fc stays null and exists and isDirectory then report false.
		   fc = (FileConnection)Connector.open(_path, _write ? Connector.READ_WRITE : Connector.READ);
		  } catch (Exception e) {}
		 }

		 public static boolean mkdirs(String _path) {
		  for (int i = _path.indexOf('/', 8); i > 0; i = _path.indexOf('/', i + 1)) {
		   LocalFile d = new LocalFile(_path.substring(0, i + 1), true);
		   boolean ok = d.isDirectory();
		   try {
		    if (!ok) d.fc.mkdir();
		    ok = true;
		   } catch (Exception e) {}
		   d.close();
		   // A level that cannot be opened or created stops the walk with false.
		   if (!ok) return false;
		  }
		  return true;
		 }

		 public final OutputStream openOutputStream() {
		  try {
		   return fc.openOutputStream();
		  } catch (Exception e) {
		   return null;
		  }
		 }

		 public final byte[] read(int len) {
		  byte[] b = new byte[len];
		  int n = 0;
		  try {
		   if (in == null) in = fc.openDataInputStream();
		   // Loops because a single read may return fewer bytes than asked.
		   for (int k = 0; n < len && (k = in.read(b, n, len - n)) > 0; n += k);
		  } catch (Exception e) {}
		  position += n;
		  // At end of file or on an error the result is shortened to the bytes actually read.
		  if (n == len) return b;
		  byte[] r = new byte[n];
		  System.arraycopy(b, 0, r, 0, n);
		  return r;
		 }

		 public final void seek(int pos) {
		  try {
		   // The stream only moves forward, so seeking backwards reopens it from the start and
		   // skips ahead.
		   if (in == null || pos < position) {
		    if (in != null) in.close();
		    in = fc.openDataInputStream();
		    position = 0;
		   }
		   while (position < pos) position += (int)in.skip(pos - position);
		  } catch (Exception e) {}
		 }

		 public final long size() {
		  try {
		   return fc.fileSize();
		  } catch (Exception e) {
		   return 0;
		  }
		 }

		 public final boolean exists() {
		  return fc != null && fc.exists();
		 }

		 public final boolean isDirectory() {
		  return exists() && fc.isDirectory();
		 }

		 public final void close() {
		  try {
		   if (in != null) in.close();
		   fc.close();
		  } catch (Exception e) {}
		  in = null;
		 }

		 public final Enumeration list(String[] filters, byte type, boolean showHidden) {
		  Vector v = new Vector();
		  try {
		   for (Enumeration e = fc.list("*", showHidden); e.hasMoreElements(); ) {
		    String name = (String)e.nextElement();
		    // Folders, marked by a trailing slash, are always kept; files pass when their
		    // lowercased name ends with any filter.
		    boolean keep = name.endsWith("/");
		    for (int i = 0; i < filters.length; i++) keep |= name.toLowerCase().endsWith(filters[i]);
		    if (keep) v.addElement(name);
		   }
		  } catch (Exception e) {}
		  return v.elements();
		 }

		 public final boolean create() {
		  try {
		   fc.create();
		   return true;
		  } catch (Exception e) {
		   return false;
		  }
		 }

		 public final int getPosition() {
		  return position;
		 }

		 public final DataInputStream openDataInputStream() {
		  try {
		   return fc.openDataInputStream();
		  } catch (Exception e) {
		   return null;
		  }
		 }

		 public final long lastModified() {
		  return fc.lastModified();
		 }

		 public final String getName() {
		  return fc.getName();
		 }
		}
