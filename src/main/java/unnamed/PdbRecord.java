/*
 * Takes a big-endian offset from an entry's first four bytes.
 */
package unnamed;

public final class PdbRecord {
		 public int offset, length;

		 public PdbRecord(byte[] _entry) {
		  offset = ByteUtil.toInt(new byte[] {_entry[0], _entry[1], _entry[2], _entry[3]});
		 }
		}
