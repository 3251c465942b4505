/*
 * Thrown by ArchiveReader when input lacks the leading ZIP signature.
 */
package unnamed;

public final class ArchiveFormatException extends Exception {
		 public ArchiveFormatException(String _msg) {
		  super(_msg);
		 }
		}
