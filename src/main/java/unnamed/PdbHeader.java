/*
 * Reads fixed positions of a header array: big-endian 16-bit values at 32 and 76, four-character
 * strings at 60 and 64.
 */
package unnamed;

public final class PdbHeader {
		 public int attributes, recordCount;
		 public String type, creator;

		 public PdbHeader(byte[] _header) {
		  attributes = (_header[32] & 0xff) << 8 | _header[33] & 0xff;
		  type = new String(_header, 60, 4);
		  creator = new String(_header, 64, 4);
		  recordCount = (_header[76] & 0xff) << 8 | _header[77] & 0xff;
		 }
		}
