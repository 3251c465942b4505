/*
 * Yes/No dialog docked at the bottom of the screen. No only returns to the previous screen. Yes
 * returns first and then sends a Confirm OK command, with null arguments, to the parent, so the
 * parent acts after the dialog has been dismissed.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class ConfirmScreen extends DialogScreen {
		 public ConfirmScreen(Screen prev, String txt) {
		  super(prev);
		  setTitle(Lang.text("Confirm"));
		  Panel panel1 = new Panel();
		  panel1.add(new Spacer());
		  panel1.add(new TextLabel(txt));
		  panel1.add(new Spacer());
		  add(panel1);
		  addCommand(new Command(Lang.text("Yes"), Command.OK, 1));
		  addCommand(new Command(Lang.text("No"), Command.EXIT, 1));
		  widthPercent = 100;
		  pack();
		  top = display.getHeight() - height;
		 }

		 public final void onCommand(Command m, Widget s) {
		  String cmds = m.getLabel();
		  if(cmds.equals(Lang.text("No"))) {
		   display.back();
		   return;
		  }
		  if(cmds.equals(Lang.text("Yes"))) {
		   display.back();
		   parent.handleCommand(this, new Command(Lang.text("Confirm"), 
									 Command.OK, 1),  null);
		  }
		 }
		}
