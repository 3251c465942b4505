/*
 * Modal box drawn over lower screens: pack sizes and centres it around its panels, and keys cycle
 * focus among inputs and command labels. A focused label's FIRE and any soft-key command both
 * reach onCommand, whose default pops the dialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class DialogScreen extends Screen {
		 public int widthPercent = 80;
		 private Vector panels = new Vector();
		 private Vector focusable = new Vector();
		 private int focus;

		 public DialogScreen() {
		 }

		 public DialogScreen(Screen prev) {
		  parent = prev;
		 }

		 public final void add(Panel _panel) {
		  panels.addElement(_panel);
		  for (int i = 0; i < _panel.widgets.size(); i++) {
		   Widget w = (Widget)_panel.widgets.elementAt(i);
		   // Only input boxes and labels carrying a command label can take focus; plain labels are
		   // skipped.
		   if (w instanceof InputBox || w instanceof TextLabel && ((TextLabel)w).commandLabel != null) focusable.addElement(w);
		  }
		  if (focusable.size() > 0) ((Widget)focusable.elementAt(0)).focused = true;
		 }

		 public final void pack() {
		  // E.g. a 240-pixel display at 80 percent gives width 192 and left 24.
		  width = display.getWidth() * widthPercent / 100;
		  left = (display.getWidth() - width) / 2;
		  height = getHeaderHeight() + getFooterHeight();
		  for (int i = 0; i < panels.size(); i++) {
		   Panel p = (Panel)panels.elementAt(i);
		   // Panels are painted at left + 2, so making them 4 pixels narrower keeps a 2-pixel
		   // margin on each side.
		   p.width = width - 4;
		   height += p.height;
		  }
		  top = (display.getHeight() - height) / 2;
		 }

		 public final boolean keyPressed(int _code, int _action) {
		  // Every key is consumed even when unused, so nothing reaches the screen below.
		  if (super.keyPressed(_code, _action) || focusable.isEmpty()) return true;
		  Widget w = (Widget)focusable.elementAt(focus);
		  if (w.keyPressed(_code, _action)) return true;
		  if (_action == Canvas.FIRE && w instanceof TextLabel) {
		   onCommand(new Command(((TextLabel)w).commandLabel, Command.ITEM, 1), w);
		  } else if (_action == Canvas.UP || _action == Canvas.DOWN) {
		   w.focused = false;
		   // Adding size - 1 instead of subtracting 1 keeps the sum non-negative; with three
		   // widgets, UP from 0 gives 2.
		   focus = (focus + (_action == Canvas.UP ? focusable.size() - 1 : 1)) % focusable.size();
		   ((Widget)focusable.elementAt(focus)).focused = true;
		  }
		  return true;
		 }

		 public final void handleCommand(Widget _source, Command _cmd, Object[] _args) {
		  onCommand(_cmd, _source);
		 }

		 public void onCommand(Command m, Widget s) {
		  display.back();
		 }

		 public final void paint(Graphics g, int _xoff, int _yoff) {
		  g.setColor(Settings.backgroundColor);
		  g.fillRect(left, top, width, height);
		  g.setColor(Settings.textColor);
		  g.drawRect(left, top, width - 1, height - 1);
		  int y = top + getHeaderHeight();
		  for (int i = 0; i < panels.size(); i++) {
		   Panel p = (Panel)panels.elementAt(i);
		   p.paint(g, left + 2, y);
		   y += p.height;
		  }
		  drawFrame(g);
		 }
		}
