/*
 * Plain holder of three public numeric fields with no behaviour.
 */
package unnamed;

public final class PalmDocInfo {
		 public int recordOffset;
		 public short compression, recordSize;
		}
