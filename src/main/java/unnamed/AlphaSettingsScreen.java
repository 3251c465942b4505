/*
 * Bottom-docked dialog that edits alpha, red, green and blue percentages and passes them to an
 * AlphaListener. The OK and Preview commands both run saveData, which parses and clamps the four
 * fields and calls setAlpha. OK then closes the dialog, Preview leaves it open, and Close leaves
 * without applying anything.
 */
package unnamed;

import com.ismyway.anyview.Anyview;

import javax.microedition.lcdui.Command;

public final class AlphaSettingsScreen extends DialogScreen {
		 private AlphaListener listener = null;
		 public InputBox alpha, red, green, blue;
		 public TextLabel preview;

		 public AlphaSettingsScreen(AlphaListener _listener) {
		  listener = _listener;
		  setTitle(Lang.text("Alpha"));
		  alpha = new InputBox(6, "100");
		  red = new InputBox(6, "100");
		  green = new InputBox(6, "100");
		  blue = new InputBox(6, "100");
		  Panel pan = new Panel();
		  pan.add(new Spacer(2));
		  pan.add(new TextLabel("A/R/G/B"));
		  pan.add(alpha);
		  pan.add(red);
		  pan.add(green);
		  pan.add(blue);
		  preview = new TextLabel("[1]"+Lang.text("Preview"), Lang.text("Preview"));
		  preview.color = Settings.linkColor;
		  pan.add(new Spacer());
		  pan.add(preview);
		  add(pan);
		  if (Anyview.largeScreen) {
		   Panel pan2 = new Panel();
		   pan2.add(new Spacer(10));
		   add(pan2);
		  }
		  // Full width, then packed, then moved down so the dialog's bottom edge meets the bottom
		  // of the screen.
		  widthPercent = 100;
		  pack();
		  top = display.getHeight() - height;
		  addCommand(new Command(Lang.text("OK"), 
									Command.OK, 
									1));
		  addCommand(new Command(Lang.text("Close"), 
									Command.EXIT, 
									1));
		 }

		 public final void onCommand(Command m, Widget s) {
		  String cmds = m.getLabel();
		  System.out.println(m+", "+s);
		  if(cmds.equals(Lang.text("Close"))) {
		   display.back();
		   return;
		  }
		  if(cmds.equals(Lang.text("OK"))) {
		   saveData();
		   display.back();
		   return;
		  }
		  // Matching the preview label applies the values but keeps the dialog open.
		  if(cmds.equals(preview.commandLabel)){
		   saveData();
		  }
		 }

		 /**
		  * Each field defaults to 100 and is clamped to 0..100, so "150" gives 100, "-5" gives 0
		  * and "abc" keeps 100.
		  */
		 private void saveData() {
		  int a = 100;
		  try{
		   a = Integer.parseInt(alpha.text);
		   if(a > 100) a = 100;
		   if(a < 0) a = 0;
		  } catch(Exception e) {}
		  int r = 100;
		  try {
		   r = Integer.parseInt(red.text);
		   if(r > 100) r = 100;
		   if(r < 0) r = 0;
		  } catch(Exception e) {}
		  int g = 100;
		  try {
		   g = Integer.parseInt(green.text);
		   if(g > 100) g = 100;
		   if(g < 0) g = 0;
		  } catch(Exception e) {}
		  int b = 100;
		  try {
		   b = Integer.parseInt(blue.text);
		   if(b > 100) b = 100;
		   if(b < 0) b = 0;
		  } catch(Exception e) {}

		  setBusy(true);
		  // The listener takes red, green, blue and then alpha, which is not the A/R/G/B order of
		  // the fields.
		  listener.setAlpha(r, g, b, a);
		  setBusy(false);
		  display.redraw();
		 }
		}
