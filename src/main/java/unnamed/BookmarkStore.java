/*
 * Stores bookmarks in the "bookmarks" record store, one record each, encoded as path, size, format
 * byte and position; find decodes in that same order, so both must change together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class BookmarkStore {
		 private static BookmarkStore instance;

		 public static BookmarkStore getInstance() {
		  if (instance == null) instance = new BookmarkStore();
		  return instance;
		 }

		 public final Bookmark find(String _path) {
		  Bookmark bmk = null;
		  try {
		   RecordStore rs = RecordStore.openRecordStore("bookmarks", true);
		   // The loop condition stops at the first record whose leading path matches; later
		   // records with the same path are never read.
		   for (RecordEnumeration e = rs.enumerateRecords(null, null, false); bmk == null && e.hasNextElement(); ) {
		    int id = e.nextRecordId();
		    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
		    if (in.readUTF().equals(_path)) {
		     bmk = new Bookmark(_path, in.readLong(), in.readByte());
		     bmk.position = in.readInt();
		     bmk.recordId = id;
		    }
		   }
		   rs.closeRecordStore();
		  } catch (Exception e) {}
		  return bmk;
		 }

		 public final void save(Bookmark _bmk) throws Exception {
		  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		  DataOutputStream out = new DataOutputStream(bytes);
		  out.writeUTF(_bmk.path);
		  out.writeLong(_bmk.size);
		  out.writeByte(_bmk.format);
		  out.writeInt(_bmk.position);
		  byte[] data = bytes.toByteArray();
		  RecordStore rs = RecordStore.openRecordStore("bookmarks", true);
		  // A positive id, set by find or a previous save, overwrites in place; otherwise the new
		  // record's id is stored on the bookmark so the next save updates rather than appends.
		  if (_bmk.recordId > 0) rs.setRecord(_bmk.recordId, data, 0, data.length);
		  else _bmk.recordId = rs.addRecord(data, 0, data.length);
		  rs.closeRecordStore();
		 }
		}
