/*
 * Per-file reading state; a recordId of zero means BookmarkStore.save will add a new record rather
 * than overwrite one.
 */
package unnamed;

public final class Bookmark {
		 public String path;
		 public long size;
		 public byte format;
		 public int position, recordId;

		 public Bookmark(String _path, long _size, byte _format) {
		  path = _path;
		  size = _size;
		  format = _format;
		 }
		}
