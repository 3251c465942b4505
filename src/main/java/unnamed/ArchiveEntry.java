/*
 * Holds one archive member's name and its fully loaded bytes; the size is the array length.
 */
package unnamed;

public final class ArchiveEntry {
		 public String name;
		 public byte[] data;

		 public ArchiveEntry(String _name, byte[] _data) {
		  name = _name;
		  data = _data;
		 }

		 public final long getSize() {
		  return data.length;
		 }
		}
