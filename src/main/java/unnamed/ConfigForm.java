/*
 * Edits and stores the aiming-guide settings held in static fields of Actor, and handles the
 * in-game menu that leads to them. showMenu builds a list whose items call back into onAction on
 * the one shared instance by id. Ids 1 and 2 open a number dialog for maxForce or maxForce2, whose
 * confirm items return as ids 11 and 12, and id 4 puts this form on screen. The form's OK command
 * parses its three fields into Actor and calls saveSettings, and either command hands the display
 * back to MainCanvas.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import garteria.microedition.media.canvas;

public final class ConfigForm extends Form implements ActionHandler, CommandListener {
   /**
    * Built when the class loads, so the three fields start with the Actor values of that moment.
    * Nothing here refreshes them afterwards, so reopening the form shows what was last typed.
    */
   private static final ConfigForm instance = new ConfigForm();
   private TextField strengthField;
   private TextField sensitivityField;
   private TextField maxFramesField;
   private Command okCommand;

   private ConfigForm() {
      super("Cài Đặt Căn Góc");
      // Each field takes at most 5 characters under the MIDP NUMERIC constraint (2), which allows
      // digits and an optional minus sign.
      this.append(this.strengthField = new TextField("Trọng lực", String.valueOf(Actor.guideGravity), 5, 2));
      this.append(this.sensitivityField = new TextField("Ma sát gió", String.valueOf(Actor.guideWind), 5, 2));
      this.append(this.maxFramesField = new TextField("Số frame Max", String.valueOf(Actor.guideLength), 5, 2));
      // Type 8 is Command.ITEM and 7 is Command.EXIT. Only okCommand is matched by reference in
      // commandAction, so the exit command just returns to the canvas without saving.
      this.addCommand(this.okCommand = new Command("Xong", 8, 0));
      this.addCommand(new Command("Thoát", 7, 0));
      this.setCommandListener(this);
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         // The parses run in order, so if one throws (on empty text or a value outside the short
         // range, e.g. 40000), the fields before it are already stored and the rest keep their old
         // values. The settings are saved either way.
         try {
            Actor.guideGravity = Short.parseShort(this.strengthField.getString());
            Actor.guideWind = Short.parseShort(this.sensitivityField.getString());
            Actor.guideLength = Short.parseShort(this.maxFramesField.getString());
         } catch (Exception e) {
            e.printStackTrace();
         }

         saveSettings();
      }

      Display.getDisplay(MyMidlet.instance).setCurrent(MainCanvas.instance);
      ((canvas)MainCanvas.instance).setFullScreenMode(true);
   }

   /**
    * Record layout, 8 bytes: boolean, guideWind, guideGravity, guideLength, then one byte for
    * guideStyle. Whatever reads "cangocSet" must use this order. Write errors are only logged.
    */
   public static void saveSettings() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeBoolean(Actor.showGuide);
         out.writeShort(Actor.guideWind);
         out.writeShort(Actor.guideGravity);
         out.writeShort(Actor.guideLength);
         out.writeByte(Actor.guideStyle);
         out.close();
         bytes.close();
         Preferences.saveBytes("cangocSet", bytes.toByteArray());
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Timed bullet types get two force entries (ids 1 and 2) and other types get one (id 1). The
    * unit checked is the one at BattleScreen.myIndex.
    */
   public static void showMenu() {
      ConfigForm form = instance;
      Actor unit = UnitManager.units[BattleScreen.myIndex];
      MenuList menu = new MenuList("Ke goc");
      // Id 0 matches no branch of onAction, so this entry triggers no action of its own.
      menu.addElement(new MenuItem("Tiếp Tục", form, 0, null));
      if(Bullet.isTimedType(unit.bulletType)) {
         menu.addElement(new MenuItem("Lực Max 1", form, 1, null));
         menu.addElement(new MenuItem("Lực Max 2", form, 2, null));
      } else {
         menu.addElement(new MenuItem("Lực Max", form, 1, null));
      }

      menu.addElement(new MenuItem("Cài Đặt", form, 4, null));
      MainCanvas.scrollMenu.open(menu);
   }

   public void onAction(int actionId, Object data) {
      if(actionId == 1) {
         // The confirm item carries id 11, so its result comes back through onAction. The text
         // panel is prefilled with the current maxForce and is opened directly only on touch
         // devices.
         MainCanvas.inputDialog.show("Cài lực 1", new MenuItem("", this, 11, null), new MenuItem(Strings.nextLabel(), this, 0, null), 1);
         MainCanvas.inputDialog.activate();
         MainCanvas.inputDialog.textPanel.setText(String.valueOf(Actor.maxForce));
         if(MainCanvas.hasPointerEvents) {
            MainCanvas.inputDialog.textPanel.open();
         }
      } else if(actionId == 2) {
         MainCanvas.inputDialog.show("Cài lực 2", new MenuItem("", this, 12, null), new MenuItem(Strings.nextLabel(), this, 0, null), 1);
         MainCanvas.inputDialog.activate();
         MainCanvas.inputDialog.textPanel.setText(String.valueOf(Actor.maxForce2));
         if(MainCanvas.hasPointerEvents) {
            MainCanvas.inputDialog.textPanel.open();
         }
      } else if(actionId != 3) {
         if(actionId == 4) {
            Display.getDisplay(MyMidlet.instance).setCurrent(instance);
         } else {
            String text;
            AccountInfo input;
            if(actionId == 11) {
               input = MainCanvas.inputDialog.textPanel;
               text = input.text;

               try {
                  // A non-numeric entry leaves maxForce unchanged. The value lives only in memory,
                  // since saveSettings writes neither maxForce nor maxForce2.
                  Actor.maxForce = Integer.parseInt(text);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               MainCanvas.closeDialog();
            } else if(actionId == 12) {
               input = MainCanvas.inputDialog.textPanel;
               text = input.text;

               try {
                  Actor.maxForce2 = Integer.parseInt(text);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               MainCanvas.closeDialog();
            }
         }
      }

   }
}
