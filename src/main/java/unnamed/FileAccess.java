/*
 * Abstracts one file or directory: positioned reads through seek, read and getPosition, stream
 * access, metadata, creation, and a filtered directory listing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public interface FileAccess {
		 public OutputStream openOutputStream();
		 public byte[] read(int len);
		 public void seek(int pos);
		 public long size();
		 public boolean exists();
		 public boolean isDirectory();
		 public void close();
		 public Enumeration list(String[] filters, byte type, boolean showHidden);
		 public boolean create();
		 public int getPosition();
		 public DataInputStream openDataInputStream();
		 public long lastModified();
		 public String getName();
		}
