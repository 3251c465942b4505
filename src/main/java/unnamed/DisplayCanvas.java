/*
 * Full-screen canvas holding a stack of screens: show pushes, back pops, setCurrent replaces the
 * whole stack, and the top screen gets keys. Painting draws every stacked screen bottom-up so
 * dialogs appear over their parents.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DisplayCanvas extends Canvas {
		 Vector screens = new Vector();

		 public DisplayCanvas() {
		  setFullScreenMode(true);
		 }

		 public final Screen current() {
		  return (Screen)screens.lastElement();
		 }

		 public final void show(Screen _screen, int _mode) {
		  if (!screens.isEmpty()) current().onHide();
		  screens.addElement(_screen);
		  _screen.initialized = true;
		  _screen.onShow();
		  redraw();
		 }

		 public final void back() {
		  current().onHide();
		  screens.removeElementAt(screens.size() - 1);
		  current().onShow();
		  redraw();
		 }

		 public final void setCurrent(Screen _screen) {
		  // Because the stack is emptied first, show finds nothing to hide, so the old screens
		  // receive no onHide.
		  screens.removeAllElements();
		  show(_screen, 0);
		 }

		 public final void redraw() {
		  repaint();
		 }

		 protected final void paint(Graphics g) {
		  for (int i = 0; i < screens.size(); i++) {
		   ((Screen)screens.elementAt(i)).paint(g, 0, 0);
		  }
		 }

		 protected final void keyPressed(int _code) {
		  current().keyPressed(_code, getGameAction(_code));
		  redraw();
		 }
		}
