/*
 * The emulator's display and the static Settings outlive each test, so start only rebinds the
 * calling thread and shows a fresh MainScreen; key, open and pick need start first and return the
 * screen current once input is handled, while book builds PalmDoc files for write to place under
 * ROOT.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator once, drives it with keys and writes books into its file system. */
public class Host {
		 public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
		 public static final File ROOT = new File("target/home/.microemulator/filesystem/c").getAbsoluteFile();

		 public static Screen start() throws Exception {
		  if (Screen.display == null) {
		   System.setProperty("user.home", new File("target/home").getAbsolutePath());
		   System.setProperty("java.awt.headless", "true");
		   Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Controller"});
		  }
		  MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(Controller.instance));
		  Screen.display.setCurrent(new MainScreen());
		  return Screen.display.current();
		 }

		 /** Presses the keys as the emulator does, on its event thread, and waits until they are handled. */
		 public static Screen key(int... _codes) throws Exception {
		  for (int c : _codes) MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(c);
		  CountDownLatch done = new CountDownLatch(1);
		  // callSerially runs after the key events queued above, so the count-down shows they were
		  // handled; the wait gives up after five seconds.
		  Display.getDisplay(Controller.instance).callSerially(done::countDown);
		  done.await(5, TimeUnit.SECONDS);
		  return Screen.display.current();
		 }

		 /** Opens the menu, chooses Open and picks the named entry of the folder in the file browser. */
		 public static Screen open(String _folder, String _name) throws Exception {
		  Settings.lastFolder = "file:///c/" + _folder;
		  key(SOFT1, FIRE);
		  return pick(_name);
		 }

		 public static Screen pick(String _name) throws Exception {
		  FileBrowser b = (FileBrowser)Screen.display.current();
		  // The current screen must be a FileBrowser and the name an entry exactly as listed,
		  // folders with a trailing slash.
		  b.index = b.entries.indexOf(_name);
		  return key(FIRE);
		 }

		 public static void write(String _path, byte[] _data) throws Exception {
		  File f = new File(ROOT, _path);
		  f.getParentFile().mkdirs();
		  FileOutputStream out = new FileOutputStream(f);
		  out.write(_data);
		  out.close();
		 }

		 /** A PalmDoc book of the text, cut into records of the given size, stored or LZ77 compressed. */
		 public static byte[] book(byte[] _text, int _recordSize, boolean _compress) throws Exception {
		  // Example: 650 text bytes in records of 300 give n = 3 and off = 78 + 8 * 4 + 2 + 16 =
		  // 128, where the first text record starts; record 0 begins 16 bytes earlier at 112.
		  int n = (_text.length + _recordSize - 1) / _recordSize, off = 78 + 8 * (n + 1) + 2 + 16;
		  ByteArrayOutputStream recs = new ByteArrayOutputStream(), all = new ByteArrayOutputStream();
		  DataOutputStream d = new DataOutputStream(all);
		  d.write(new byte[60]);
		  d.writeBytes("TEXtREAd");
		  d.write(new byte[8]);
		  d.writeShort(n + 1);
		  d.writeInt(off - 16);
		  d.writeInt(0);
		  for (int i = 0; i < n; i++) {
		   byte[] r = new byte[Math.min(_recordSize, _text.length - i * _recordSize)];
		   System.arraycopy(_text, i * _recordSize, r, 0, r.length);
		   if (_compress) r = compress(r);
		   d.writeInt(off + recs.size());
		   d.writeInt(0);
		   recs.write(r);
		  }
		  // Two padding bytes, then the 16-byte record 0: compression 2 or 1, a spare short, text
		  // length, record count, record size and four zero bytes.
		  d.writeShort(0);
		  d.writeShort(_compress ? 2 : 1);
		  d.writeShort(0);
		  d.writeInt(_text.length);
		  d.writeShort(n);
		  d.writeShort(_recordSize);
		  d.writeInt(0);
		  recs.writeTo(d);
		  return all.toByteArray();
		 }

		 private static byte[] compress(byte[] r) {
		  ByteArrayOutputStream o = new ByteArrayOutputStream();
		  // Greedy PalmDoc LZ77: at each position the longest earlier match wins, otherwise a
		  // space pair, a plain byte or a run of raw bytes is written.
		  for (int i = 0; i < r.length; ) {
		   int len = 0, dist = 0;
		   for (int d = 1; d <= Math.min(i, 2047); d++) {
		    int l = 0;
		    while (l < 10 && i + l < r.length && r[i + l - d] == r[i + l]) l++;
		    if (l > len) {
		     len = l;
		     dist = d;
		    }
		   }
		   if (len >= 3) {
		    // Example: dist 100 and len 5 give 0x83 then 0x22; 11 bits of distance and 3 bits of
		    // len - 3 cap the search at 2047 and 10.
		    o.write(0x80 | dist >> 5);
		    o.write(dist << 3 & 0xff | len - 3);
		    i += len;
		   } else if (r[i] == ' ' && i + 1 < r.length && r[i + 1] >= 0x40) {
		    // A space then a byte 0x40..0x7f becomes one byte, so " a" becomes 0xe1.
		    o.write(r[i + 1] ^ 0x80);
		    i += 2;
		   } else if (r[i] >= 9 || r[i] == 0) {
		    o.write(r[i++]);
		   } else {
		    int n = 1;
		    while (n < 8 && i + n < r.length && r[i + n] < 0) n++;
		    o.write(n);
		    o.write(r, i, n);
		    i += n;
		   }
		  }
		  return o.toByteArray();
		 }
		}
