/*
 * Displays a PalmDoc book (a .pdb of type TEXt and creator REAd) one text record at a time. load
 * parses the 78-byte header and the record list, restores the bookmarked position and loads the
 * record that holds it. loadPage decodes one record into buffer and splits it into lines. Stepping
 * and paging move lineIndex, and at a record edge they call advancePage or retreatPage. Bytes at
 * the end of one record pass into the next through carry, so text split across records is shown
 * whole. paint draws from lineIndex, and saveBookmark stores the offset of the top line.
 */
package unnamed;

import com.ismyway.anyview.Anyview;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class PdbReaderScreen extends ReaderScreen {
		 /**
		  * Set when moving backward, so that loadPage shows the last page of the new record
		  * instead of searching for position.
		  */
		 private boolean reverseDirection = false;
		 private PdbHeader pdbHeader = null;
		 private PalmDocInfo bookInfo = null;
		 /**
		  * Holds text records only. The file's first record, the book info, is left out, so entry
		  * i is text record i+1.
		  */
		 private PdbRecord[] recordTable = new PdbRecord[0];
		 /**
		  * Text offset of the current record's first byte, pageIndex * recordSize, lowered in
		  * loadPage by the number of carried bytes.
		  */
		 private int pageStart = 0;
		 private int pageIndex = 0;
		 private int lineHeight = 0;

		 public PdbReaderScreen(Controller _midlet, String fname, byte fmode) {
		  super(_midlet, fname, fmode);
		  MenuItem[] items = {
					new MenuItem(Lang.text("Open")), 
					new MenuItem(Lang.text("bgImage"), new MenuItem[] {
							 MainScreen.bgImageItem, 
							 MainScreen.noBgImageItem
					}), 
					new MenuItem(Lang.text("Close"))
		  };

		  PopupMenu menu = new PopupMenu(this, items);
		  setMenu(new Command(Lang.text("Menu"), Command.OK, 1), menu);
		  setTitle(fname.substring(fname.lastIndexOf('/') + 1));
		  titleIcon = FileBrowser.fileIcon;
		  // linesPerPage and lineColors are set before load runs, because the bookmark step in
		  // load compares against linesPerPage.
		  recalculateLayout();
		  load(fname, fmode);
		 }

		 public final synchronized void load(String fname, byte fmode) {
		  super.load(fname, fmode);
		  setTitle(fname.substring(fname.lastIndexOf('/') + 1));

		  if (bgImage == null) {
		   loadBgImage();
		  }

		  if (!TextPainter.isActive() || !SystemFont.isActive()) {
		   Anyview.loadFonts();
		   recalculateLayout();
		  }

		  Bookmark bmk = BookmarkStore.getInstance().find(fname);
		  file = new LocalFile(fname);
		  // Files under 1024 bytes are rejected before the header is read.
		  if(file.size() < 1024) {
		   loaded = false;
		   errorMessage = Lang.text("incorrect .pdb file");
		   return;
		  }
		  buffer = file.read(78);
		  parseHeader();
		  byte[] bfr;
		  // attributes % 8 == 0 requires the three low attribute bits to be clear.
		  if (pdbHeader.attributes % 8 == 0 
				&& pdbHeader.type.equals("TEXt") 
				&& pdbHeader.creator.equals("REAd")) {
		   bookInfo = new PalmDocInfo();
		   // The first record entry gives the offset of the book info record. The next 4 bytes are
		   // skipped, and the rest of the list describes the text records.
		   bfr = file.read(4);
		   bookInfo.recordOffset = ByteUtil.toInt(bfr);
		   bfr = file.read(4);
		   recordTable = new PdbRecord[pdbHeader.recordCount - 1];
		   for(int i=0; i<recordTable.length; i++) {
		    bfr = file.read(8);
		    recordTable[i] = new PdbRecord(bfr);
		   }
		   // A record's length is the gap to the next offset, so offsets 1000 and 3200 give 2200.
		   // The last record runs to the end of the file.
		   for(int i=0; i<recordTable.length - 1; i++) {
		    recordTable[i].length = recordTable[i+1].offset - recordTable[i].offset;
		   }
		   recordTable[recordTable.length-1].length = (int)file.size()-recordTable[recordTable.length-1].offset;

		   file.seek(bookInfo.recordOffset);
		   bfr = file.read(16);
		   // compression and recordSize are big-endian shorts at bytes 0-1 and 10-11 of the info
		   // record.
		   bookInfo.compression = (short)(((bfr[0]&0xff) << 8)| (bfr[1]&0xff));
		   bookInfo.recordSize = (short)(((bfr[10]&0xff) << 8)| (bfr[11]&0xff));
		   blockSize = bookInfo.recordSize;
		   if ( bmk != null ) {
				   position = bmk.position;
				   // A bookmark at or beyond the file size restarts reading at 0.
				   position = position >= file.size() ? 0 : position;
		   }
		   // With recordSize 4096 and position 10000, pageIndex is 2 and pageStart is 8192.
		   pageIndex = position / bookInfo.recordSize;
		   atStart = pageIndex == 0;
		   if (pageIndex > 0) {
		    pageStart = pageIndex * bookInfo.recordSize;
		    // The preceding record is decoded only to find out whether it ends partway through a
		    // character. loadPage then replaces buffer.
		    file.seek(recordTable[pageIndex-1].offset);
		    decodePage(file.read(recordTable[pageIndex-1].length));
		    // carry a trailing lead byte of a split double-byte character into the next page
		    boolean leadByte = false;
		    // Each run of bytes above 127 flips leadByte on every byte, so it ends true only when
		    // the final run has odd length. A record ending 0x41 0xB0 leaves true and carries
		    // 0xB0, while one ending 0xB0 0xA1 leaves false.
		    for(int i=0; i<buffer.length; i++) {
		     if((buffer[i]&0xff) > 127) {
		      leadByte = !leadByte;
		     }
		     else leadByte = false;
		    }
		    if(leadByte) {
		     carry = new byte[1];
		     carry[0] = buffer[buffer.length-1];
		    }
		   }
		   loadPage();

		   if (bmk != null) {
					 // Moves to the first line at or past the saved offset. If less than a page of
					 // lines follows it, reading continues into the next record from that line.
					 lineIndex = 0;
					 while(lineIndex < lines.length) {
						 if (lines[lineIndex].offset < position) {
							 lineIndex++;
						 } else {
							 break;
						 }
					 }
					 if (lineIndex + linesPerPage > lines.length - 1) {
						 position = lines[lineIndex].offset;
						 advancePage();
					 }
				 }

		  } else {
		   loaded = false;
		   errorMessage = Lang.format("can't open % format file!", new String[]{(pdbHeader.type+"/"+pdbHeader.creator)});
		   return;
		  }
		 }

		 private void parseHeader() {
		  // pdbHeader is built only when exactly 78 bytes were read.
		  if (buffer != null && buffer.length == 78) {
		   pdbHeader = new PdbHeader(buffer);
		  }
		 }

		 public final void close() {
		  // The bookmark is saved before the file is closed, because saveBookmark reads the file
		  // size when it creates a new bookmark.
		  if (loaded) saveBookmark();
		  if (file != null) file.close();
		  super.close();
		 }

		 private synchronized void loadPage() {
		  // atStart and atEnd mark the first and last text records.
		  atStart = pageIndex == 0;
		  atEnd = pageIndex == recordTable.length - 1;
		  pageStart = pageIndex * bookInfo.recordSize;
		  file.seek(recordTable[pageIndex].offset);
		  decodePage(file.read(recordTable[pageIndex].length));
		  Font fnt = SystemFont.getFont();
		  // fontSize 1, 2 and 3 pick the small, medium and large widget fonts. Any other value
		  // keeps the system font.
		  switch(Settings.fontSize) {
		  case 1:
		   fnt = Widget.smallFont;
		   break;
		  case 2:
		   fnt = Widget.mediumFont;
		   break;
		  case 3:
		   fnt = Widget.largeFont;
		   break;
		  default:
		   break;
		  }
		  // The carried bytes sit at the front of buffer but belong to the previous record's
		  // range, so the starting offset moves back by their count.
		  if(carry != null && carry.length > 0) {pageStart-=carry.length;
		  }
		  lines = LineBreaker.split(pageStart, buffer, textWidth, TextPainter.getMetrics(), fnt);
		  // Moving forward, the view starts at the first line at or after position. Moving back,
		  // it starts at the last page: 40 lines at 14 per page give lineIndex 25, and short
		  // records clamp to 0.
		  if (!reverseDirection) {
		   lineIndex = 0;
		   while(lineIndex < lines.length) {
		    if (lines[lineIndex].offset < position) lineIndex++;
		    else break;
		   }
		  } else {
		   lineIndex = lines.length - 1 - linesPerPage;
		   lineIndex = lineIndex < 0 ? 0 : lineIndex;
		  }

		  Settings.refresh();
		 }

		 private void advancePage() {
		  // ridx is position measured from lines[0].offset, the offset of buffer's first byte. The
		  // bytes from there to the end become carry, so the next record's buffer begins with the
		  // unfinished text.
		  int ridx = position - lines[0].offset;
		  carry = new byte[buffer.length-ridx];
		  System.arraycopy(buffer, ridx, carry, 0, carry.length);
		  // On the last record no new record is loaded.
		  if(pageIndex < recordTable.length - 1) {
		   pageIndex++;
		   atEnd = pageIndex == recordTable.length - 1 ;
		   loadPage();
		   atStart = pageIndex == 0 ;
		   lineIndex = 0;
		  }
		 }

		 private synchronized void retreatPage() {
		  // Steps to the previous record with no carry and with position at that record's start.
		  // At record 0 it only sets atStart.
		  pageIndex--;
		  if(pageIndex < 0) {
		   atStart = true;
		   pageIndex = 0 ;
		   return;
		  }
		  position = pageIndex * bookInfo.recordSize;
		  carry = new byte[0];
		  loadPage();
		 }

		 public final int getProgress() {
		  if (recordTable == null || recordTable.length < 1) return 0;
		  if(pageIndex > recordTable.length - 1 || pageIndex < 0) {
		   return 0;
		  }
		  // Gives the percentage of records reached, counting the current one: pageIndex 4 of 10
		  // records gives 50.
		  return ((pageIndex + 1) * 100) / recordTable.length;
		 }

		 public final synchronized void paint(Graphics g, int xoff, int yoff) {  
		  if (!initialized) {
		   drawFrame(g);
		   return;
		  }
		  switch(Settings.fontSize) {
		  case 1:
		   SystemFont.setFont(Widget.smallFont);
		   break;
		  case 2:
		   SystemFont.setFont(Widget.mediumFont);
		   break;
		  case 3:
		   SystemFont.setFont(Widget.largeFont);
		   break;
		  default:
		   break;
		  }

		  g.setColor(Settings.backgroundColor);
		  // The background fill starts below the header, is clipped to the top of the screen, and
		  // is stretched to reach the bottom of the screen.
		  int y = top + getHeaderHeight() - yoff;
		  if( y < 0 ) y = 0;
		  int h = areaHeight - y;
		  if (h > display.getHeight()) h = display.getHeight();
		  if ((h + y) < display.getHeight()) h = display.getHeight() - y;
		  g.fillRect(left - xoff, y, width, h);

		  // After a failed load, only the centred error message and the frame are drawn.
		  if (!loaded) {
		   int mx = (width - TextPainter.stringWidth(errorMessage)) >> 1;
		   int my = (height - TextPainter.getHeight()) >> 1;   
		   TextPainter.setColor(Settings.textColor);
		   TextPainter.drawText(g, errorMessage, mx, my);
		   drawFrame(g);

		   return;
		  }

		  int lidx = 0;
		  int ly = getHeaderHeight();
		  int idx = lineIndex;

		  // The underline stroke and colour are set once. Each line's underline is drawn just
		  // after that line.
		  if (Settings.underline) {
		   if(Settings.dottedUnderline) {
		    g.setStrokeStyle(Graphics.DOTTED);
		   } else g.setStrokeStyle(Graphics.SOLID);
		   g.setColor(Settings.underlineColor);
		  }

		  if (bgImage != null) {
		   int iw = bgImage.getWidth();
		   int ih = bgImage.getHeight();
		   // bgImageRotation values 0 to 3 rotate by 0, 90, 180 or 270 degrees, and the image is
		   // anchored at the top-left corner.
		   switch (Settings.bgImageRotation) {
		   case 0:
		    g.drawImage(bgImage, 0, 0, 
								Graphics.LEFT | Graphics.TOP);
		    break;
		   case 1:
		    g.drawRegion(bgImage, 0, 0, iw, ih, 
								Sprite.TRANS_ROT90, 
								0, 0, 
								Graphics.LEFT | Graphics.TOP);
		    break;
		   case 2:
		    g.drawRegion(bgImage, 0, 0, iw, ih, 
								Sprite.TRANS_ROT180, 
								0, 0, 
								Graphics.LEFT | Graphics.TOP);
		    break;
		   case 3:
		    g.drawRegion(bgImage, 0, 0, iw, ih, 
								Sprite.TRANS_ROT270, 
								0, 0, 
								Graphics.LEFT | Graphics.TOP);
		    break;
		   default:
		    break;
		   }
		  }

		  while(idx < lines.length) {
		   TextLine ln = lines[idx];

		   if(Settings.shadowText) {
				   // chars is drawn when either font painter is active, and text is drawn
				   // otherwise.
				   if (SystemFont.isActive() || TextPainter.isActive()) {
					   TextPainter.setColor(Settings.shadowColor);
					   TextPainter.drawText(g, ln.chars, textLeft + 1, ly + 1);
					   TextPainter.setColor(Settings.textColor);
					   TextPainter.drawText(g, ln.chars, textLeft, ly);
		   } else {
		    TextPainter.setColor(Settings.shadowColor);
		    TextPainter.drawText(g, ln.text, textLeft + 1, ly + 1);
		    TextPainter.setColor(Settings.textColor);
		    TextPainter.drawText(g, ln.text, textLeft, ly);
		   }
		   
		  }
			 else {
		    // The colour cycles through lineColors by row on screen, not by line index.
		    TextPainter.setColor(lineColors[lidx % lineColors.length]);
				  if (SystemFont.isActive() || TextPainter.isActive()) {
					   TextPainter.drawText(g, ln.chars, textLeft, ly);
		   } else {
		    TextPainter.drawText(g, ln.text, textLeft, ly);
		   }
		  }

		  ly += lineHeight;

		  if (Settings.underline) {
		    g.drawLine(textLeft, ly - Settings.lineSpacing + 1, textWidth, ly - Settings.lineSpacing + 1);
		  }

		  lidx++; idx++;

		  // Drawing stops after the first line that passes the bottom of the text area.
		  if (ly > getHeaderHeight() + textHeight) break;
		  }

		  int pct = getProgress();
		  if (lines == null || lines.length < 1) return;
		  if (lineIndex >= lines.length || lineIndex < 0) {
		   showError(Lang.text("Exception"));
		   return;
		  }

		  g.setColor(Settings.progressColor);
		  // Styles 1 to 4 draw the bar along the top, bottom, left or right edge, scaled by pct.
		  // For example, width 240 and pct 50 end the bar at x 119.
		  switch (Settings.progressBarStyle) {
		  case 1:
		   g.setStrokeStyle(Graphics.SOLID);
		   g.drawLine(0, getHeaderHeight(), (width - 1) * pct / 100, getHeaderHeight());
		   break;
		  case 2:
		   g.setStrokeStyle(Graphics.SOLID);
		   g.drawLine(0, getHeaderHeight() + textHeight - 1, (width - 1) * pct / 100, getHeaderHeight() + textHeight - 1);
		   break;
		  case 3:
		   g.setStrokeStyle(Graphics.SOLID);
		   g.drawLine(0, getHeaderHeight(), 0, getHeaderHeight() + (textHeight * pct) / 100);
		   break;
		  case 4:
		   g.setStrokeStyle(Graphics.SOLID);
		   g.drawLine(width - 1, getHeaderHeight(), width - 1, getHeaderHeight() + (textHeight * pct) / 100);
		   break;
		  default:
		   break;
		  }   
		  drawFrame(g);
		 }

		 /**
		  * Moves down one line. When fewer than linesPerPage lines would remain below, it loads
		  * the next record starting from the new top line, or on the last record it undoes the
		  * step.
		  */
		 public final void stepForward() {
		  if (lines == null) return;
		  lineIndex++;
		  if(lineIndex + linesPerPage > lines.length - 1) {
		   if(atEnd) {
		    lineIndex--;
		   } else {
		    reverseDirection = false;
		    position = lines[lineIndex].offset;
		    advancePage();
		   }
		  }
		 }

		 public final void toggleFullScreen() {
		  fullScreen = hideStatus = !fullScreen;
		  recalculateLayout();
		 }

		 public final void stepBack() {
		  if (lines == null) return;
		  lineIndex--;
		  if(lineIndex < 0) {
		   if(atStart) {
		    lineIndex = 0;
		   } else {
		    reverseDirection = true;
		    retreatPage();
		   }
		  }
		 }

		 public final void pageForward() {
		  if (lines == null) return;
		  lineIndex += linesPerPage;
		  // On the last record, a jump past the final line is undone, but a jump that still lands
		  // on a line is kept.
		  if(lineIndex + linesPerPage > lines.length - 1) {
		   if(atEnd) {
		    if(lineIndex > lines.length - 1) lineIndex-=linesPerPage;
		   } else {
		    reverseDirection = false;
		    position = lines[lineIndex].offset;
		    advancePage();
		   }
		  }
		 }

		 public final void pageBack() {
		  if (lines == null) return;
		  lineIndex -= linesPerPage;
		  if(lineIndex < 0) {
		   if(atStart) {
		    lineIndex = 0;
		   } else {
		    reverseDirection = true;
		    retreatPage();
		   }
		  }
		 }

		 public final void onResume() {}
		 public final void onShow() {}
		 public final void onHide() {}
		 public final void onPause() {}

		 /**
		  * Each colour is subtracted from white, so 0x202020 becomes 0xDFDFDF. The line colours
		  * are rebuilt from the new text and shadow colours.
		  */
		 public final void invertColors() {
		  Settings.textColor = 0x00ffffff - Settings.textColor;
		  Settings.shadowColor = 0x00ffffff - Settings.shadowColor;
		  Settings.backgroundColor = 0x00ffffff - Settings.backgroundColor;
		  Settings.underlineColor = 0x00ffffff - Settings.underlineColor;
		  Settings.progressColor = 0x00ffffff - Settings.progressColor;
		  lineColors = buildLineColors(Settings.textColor, Settings.shadowColor, linesPerPage);
		 }

		 /**
		  * Stores the offset of the top visible line. When no bookmark exists for path, it creates
		  * one with the file size and format.
		  */
		 public final void saveBookmark() {
		  if (!loaded || file == null) return;
		  Bookmark bmk = BookmarkStore.getInstance().find(path);
		  if (bmk == null) bmk = 
				   new Bookmark(path, file.size(), format);
		  try {
		   bmk.position = lines[lineIndex].offset;
		   BookmarkStore.getInstance().save(bmk);
		  } catch(Exception e) {
		   showError(e.toString());
		  }
		 }

		 /**
		  * Example: a text area of 280, font height 16 and spacing 4 give lineHeight 20 and
		  * linesPerPage (280-16)/20+1 = 14. reduceLines removes one line, down to a minimum of 1.
		  */
		 public final void recalculateLayout() {
		  width = display.getWidth();
		  height = display.getHeight();
		  textHeight = (height - getFooterHeight()) - getHeaderHeight();
		  lineHeight = TextPainter.getHeight() + Settings.lineSpacing;
		  linesPerPage = (textHeight - TextPainter.getHeight()) / lineHeight + 1;
		  if (Settings.reduceLines) {
		   linesPerPage --;
		   if (linesPerPage < 1) linesPerPage = 1;
		  }
		  
		  lineColors = buildLineColors(Settings.textColor, Settings.shadowColor, linesPerPage);
		 }

		 /**
		  * Only popup-menu commands are handled, matched by their localized labels. Open shows the
		  * file browser and then browses the last folder. Close saves the bookmark and shows a new
		  * main screen.
		  */
		 public final void handleCommand(Widget source, 
		                                 Command m, 
		                                 Object[] arg) {
		  String cmds = m.getLabel();
		  if (source instanceof PopupMenu) {
		   if (cmds.equals(Lang.text("Open"))) {
		    display.show(FileBrowser.getInstance(null, this), 3);
		    FileBrowser.getInstance(null, null).browse(Settings.lastFolder, 
		                        (byte)1);
		   } else if(cmds.equals(Lang.text("Close"))) {
		          close();
		          display.setCurrent(new MainScreen());
		         } else if (cmds.equals(MainScreen.bgImageItem.label)) {
		    Settings.bgImageMode = 1;
		    loadBgImage();
		   } else if (cmds.equals(MainScreen.noBgImageItem.label)) {
		    Settings.bgImageMode = 0;
		    bgImage = null;
		    Settings.refresh();
		   }
		  }
		 }

		 // unpacks one record into buffer, after any carried bytes; compression 2 is PalmDoc LZ77
		 private void decodePage(byte[] buf) {
		  // Uncompressed records are copied after the carry into a buffer sized recordSize plus
		  // the carry length.
		  if ( bookInfo.compression != 2 ) {
		   if (carry == null || carry.length <= 0) {
		    buffer = new byte[bookInfo.recordSize];
		    System.arraycopy(buf, 0, buffer, 0, buf.length);
		   } else {
		    buffer = new byte[bookInfo.recordSize + carry.length];
		    System.arraycopy(carry, 0, buffer, 0, carry.length);
		    System.arraycopy(buf, 0, buffer, carry.length, buf.length);
		   }
		   return;
		  }

		  int idx = 0;
		  int pos = 0;
		  if (carry != null && carry.length > 0) {
		   buffer = new byte[bookInfo.recordSize + carry.length];
		   System.arraycopy(carry, 0, buffer, 0, carry.length);
		   pos += carry.length;
		  } else {
		   buffer = new byte[bookInfo.recordSize];
		  }
		  // Byte 0 and bytes 9 to 0x7f stand for themselves. Bytes 1 to 8 copy that many literal
		  // bytes. Bytes 0xc0 to 0xff expand to a space followed by the byte with bit 7 cleared,
		  // so 0xc1 gives a space then 0x41. Bytes 0x80 to 0xbf start a two-byte back reference.
		  while (idx < buf.length) {
		   byte c = buf[idx++];
		   int ci = c & 0xff;

		   if ( ci > 0 
						&& ci < 9 ) {
		    System.arraycopy ( buf, idx, buffer, pos, ci );
		    pos += ci;
		    idx += ci;
		   } else if(ci <= 0x7f) {
		    buffer[pos++] = c;
				  } else if(ci >= 0xc0) {
		    buffer[pos++] = 0x20;
		    buffer[pos++] = (byte)(c ^ 0x80);
		   } else {
		    // The low 14 bits hold an 11-bit distance and a 3-bit length minus 3. Bytes 0x80 0x21
		    // give code 33, length 4 and distance 4. The copy goes one byte at a time, so a
		    // reference may overlap the bytes it is producing.
		    int pair = ci << 8;
		    pair |= buf[idx++] & 0xff;
		    int code = pair & 0x3fff;
		    int length = (code & 0x07) + 3;
		    int distance = code >>> 3;
		    int from = pos - distance;

		    for(int i=0; i<length; i++){
		     buffer[pos++] = buffer[from+i];
		    }
		   }
		  }
		 }
		}
