/*
 * Application entry: the first start builds the canvas, fonts and main screen; later starts resume
 * the top screen.
 */
package unnamed;

import com.ismyway.anyview.Anyview;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Controller extends MIDlet {
		 public static Controller instance;

		 protected final void startApp() {
		  // display marks the first start and must be set before loadFonts and MainScreen, which
		  // both read its size.
		  if (Screen.display == null) {
		   instance = this;
		   Screen.display = new DisplayCanvas();
		   Anyview.loadFonts();
		   Screen.display.setCurrent(new MainScreen());
		  } else Screen.display.current().onResume();
		  Display.getDisplay(this).setCurrent(Screen.display);
		 }

		 protected final void pauseApp() {
		  Screen.display.current().onPause();
		 }

		 protected final void destroyApp(boolean _unconditional) {
		 }
		}
