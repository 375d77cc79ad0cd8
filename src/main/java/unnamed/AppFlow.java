/*
 * Static helpers that move the app between screens and start the network link. showHome and resume
 * either act on the game screen directly or show a confirm dialog whose menu item hands
 * GameController a numeric code. connectServer copies the chosen server's host and port from
 * HomeScreen's tables into MyMidlet before starting NetClient. signal, signalAll and awaitSignal
 * use ChatCommandHandler.lock as a shared wait/notify point between threads, and getImei probes a
 * fixed list of system properties for a device identifier.
 */
package unnamed;

import selnoVo.MyMidlet;

public final class AppFlow {
   public static int one = 1;
   public static int two = 2;
   public static int three = 3;
   public static int five = 5;
   public static int six = 6;
   public static int seven = 7;
   public static int initialValue = 1;
   public static boolean active;

   /**
    * When the game screen is already current this only resets HomeScreen.currentState to 0;
    * otherwise it shows a confirm dialog whose item gives GameController the code 2000.
    */
   public static void showHome() {
      if(MainCanvas.currentScreen == MainCanvas.gameScreen) {
         HomeScreen.currentState = 0;
      } else {
         GameController controller = GameController.INSTANCE;
         MainCanvas.showConfirm(Strings.homeConfirmText(), new MenuItem("", controller, 2000, null));
      }

   }

   /**
    * The home.connecting guard means the state change, the saved choice and the host/port copy
    * happen only on the first call of an attempt. HomeScreen.selectedServer must be a valid index
    * into both serverHosts and serverPorts, or the array read throws.
    */
   public static void connectServer() {
      HomeScreen home = MainCanvas.gameScreen;
      if(!home.connecting) {
         HomeScreen.currentState = 2;
         Preferences.saveInt("svselect", HomeScreen.selectedServer);
         MyMidlet.host = HomeScreen.serverHosts[HomeScreen.selectedServer];
         MyMidlet.port = HomeScreen.serverPorts[HomeScreen.selectedServer];
         // Logs host, port and the suffix joined by colons, so a host "h" on port 80 logs
         // "h:80:link".
         MathUtil.log(new StringBuffer(String.valueOf(MyMidlet.host)).append(":").append(MyMidlet.port).append(":link").toString());
         home.connecting = true;
      }

      // Runs on every call, including calls made while a connect is already marked as in progress.
      NetClient.getInstance().init(MyMidlet.provider);
      NetClient.getInstance().poll();
   }

   /**
    * The three steps are independent and none returns early: a confirm with code 2001 when off the
    * game screen, a FrameTimer restart only once sessionReady is set, and closing the side panel
    * if it is open.
    */
   public static void resume() {
      if(MainCanvas.currentScreen != MainCanvas.gameScreen) {
         GameController controller = GameController.INSTANCE;
         MainCanvas.showConfirm(Strings.resumeConfirmText(), new MenuItem("", controller, 2001, null));
      }

      if(FrameTimer.sessionReady) {
         FrameTimer.start();
      }

      if(MainCanvas.sidePanel.active) {
         MainCanvas.sidePanel.hide();
      }

   }

   public static void showMessage(String message) {
      GameController controller = GameController.INSTANCE;
      // A single OK item that gives GameController the code 5000.
      MainCanvas.showConfirm(message, new MenuItem(Strings.okText(), controller, 5000, null));
   }

   public static void clearPending() {
      // With no terrain loaded this does nothing.
      if(BattleScreen.terrain != null) {
         Bounds.clearAll();
      }

   }

   /**
    * notify wakes at most one thread blocked in awaitSignal. The synchronized block is required
    * because Object.notify throws IllegalMonitorStateException unless the caller holds the lock's
    * monitor.
    */
   public static void signal() {
      try {
         synchronized(ChatCommandHandler.lock) {
            ChatCommandHandler.lock.notify();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void signalAll() {
      try {
         synchronized(ChatCommandHandler.lock) {
            // Wakes every thread waiting on the lock, not just one.
            ChatCommandHandler.lock.notifyAll();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Blocks the caller until signal or signalAll runs on the same lock. A notify sent before the
    * caller reaches wait is not remembered, so the caller waits for the next one. An interrupt
    * ends the wait after the trace is printed.
    */
   public static void awaitSignal() {
      synchronized(ChatCommandHandler.lock) {
         try {
            ChatCommandHandler.lock.wait();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

      }
   }

   // Tries the vendor-specific system properties in turn; never returns null.
   public static String getImei() {
      String imei = "";

      try {
         imei = System.getProperty("com.imei");
         // Each fallback runs only while the value so far is null, the text "null" or empty; the
         // first property that gives anything else wins, and the later lookups are skipped.
         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("phone.imei");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("com.nokia.IMEI");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("com.nokia.mid.imei");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("com.sonyericsson.imei");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("IMEI");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("com.motorola.IMEI");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("com.samsung.imei");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("com.siemens.imei");
         }

         if(imei == null || imei.equals("null") || imei.equals("")) {
            imei = System.getProperty("imei");
         }
      } catch (Exception e) {
         // If a lookup throws, for example a SecurityException, the value found before it is
         // returned, or "" when that value is null.
         if(imei == null) {
            return "";
         }
         return imei;
      }

      // After all ten lookups the value may still be null, empty or the text "null"; only null is
      // mapped to "".
      if(imei == null) {
         return "";
      }
      return imei;
   }
}
