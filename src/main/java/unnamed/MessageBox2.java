/*
 * Shows a text message as an overlay. show replaces the shared current box, fixes its width, wraps
 * the text into lines, sets the height and adds the box to the inherited overlays list.
 * showWithResult then records a code in resultCode, which show resets to -1. onAction handles ids
 * 1000, which also closes the dialog, and 1001, which clears current.
 */
package unnamed;

import selnoVo.MyMidlet;

import garteria.microedition.media.player;

public final class MessageBox2 extends Overlay implements ActionHandler {
   public static MessageBox2 current;
   public static int lastKey;
   public static int resultCode;
   public String[] lines;
   public int index;
   public int width = 100;
   public int padding;
   public int offsetY;
   public int height;
   public int lifetime;
   public int posY;

   public static void show(String text, int duration) {
      current = new MessageBox2();
      // The width is the screen minus 30 and any side bar, capped at 320; a 240-wide screen with
      // no side bar gives 210. Text under 10 characters gets 60, and a 128-wide screen always gets
      // 128.
      current.width = MainCanvas.screenWidth - 30 - (MainCanvas.scrollMenu.hasSideBar?MainCanvas.scrollMenu.sideBarWidth:0);
      if(current.width > 320) {
         current.width = 320;
      }

      if(text.length() < 10) {
         current.width = 60;
      }

      if(MainCanvas.screenWidth == 128) {
         current.width = 128;
      }

      current.lines = Fonts.instance.wrap(text, current.width - 10);
      current.lifetime = 100000;
      current.height = 15 - current.offsetY + current.lines.length * 12 + 10;
      overlays.addElement(current);
      resultCode = -1;
   }

   public static void showWithResult(int code, String text) {
      show(text, 100000);
      resultCode = code;
   }

   public void onAction(int actionId, Object data) {
      if(actionId == 1000) {
         // open the given address, then quit the application
         try {
            ((player)MyMidlet.instance).platformRequest((String)data);
         } catch (Exception e) {
            e.printStackTrace();
         }

         ((player)MyMidlet.instance).notifyDestroyed();
         MainCanvas.closeDialog();
      }

      if(actionId == 1001) {
         current = null;
      }

   }
}
