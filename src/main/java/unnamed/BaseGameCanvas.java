/*
 * Base for a full-screen MIDP canvas that runs a game loop: run calls the subclass's update,
 * repaints, waits for the paint to finish, then pads each frame to at least 40 ms. Pointer events
 * go straight to the subclass's onDrag, onPress and onRelease hooks, and the pointer methods are
 * final so subclasses cannot override them. Two static helpers work on ARGB pixel arrays: one
 * draws an image rotated about a point, the other returns a tinted copy.
 */
package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garteria.microedition.media.canvas;

public abstract class BaseGameCanvas extends canvas implements java.lang.Runnable {
   public static int itemHeight = 24;
   /**
    * Static, so one flag is shared by every instance; run sets it true and loops while it stays
    * true.
    */
   private static boolean running = false;
   
   /**
    * Shows MainCanvas.instance, not the receiver, so that instance must be set before this is
    * called.
    */
   public static void showDisplay(MyMidlet midlet) {
      Display display = Display.getDisplay(midlet);
      display.setCurrent(MainCanvas.instance);
   }

   public BaseGameCanvas() {
      this.setFullScreenMode(true);
   }

   public final void pointerDragged(int x, int y) {
      this.onDrag(x, y);
   }

   public final void pointerPressed(int x, int y) {
      this.onPress(x, y);
   }

   public final void pointerReleased(int x, int y) {
      this.onRelease(x, y);
   }

   public abstract void onDrag(int x, int y);

   public abstract void onPress(int x, int y);

   public abstract void onRelease(int x, int y);

   public abstract void update();

   /**
    * Runnable body meant for its own thread; it pauses 100 ms before the first frame.
    */
   public void run() {
      try {
         Thread.sleep(100L);
      } catch (Exception e) {
         ;
      }

      running = true;

      while(running) {
         long frameStart = System.currentTimeMillis();
         this.update();
         this.repaint();
         // serviceRepaints blocks until the pending paint completes, so update and paint never
         // overlap and the measured frame time includes drawing.
         this.serviceRepaints();

         long elapsed;
         try {
            // keep each frame at least 40 ms long
            if((elapsed = System.currentTimeMillis() - frameStart) < 40L) {
               // Repeats the whole sleep until a single sleep has lasted the full remainder. For
               // example, a frame that took 15 ms sleeps for 25 ms.
               while(true) {
                  long sleepStart = System.currentTimeMillis();
                  Thread.sleep(40L - elapsed);
                  if(System.currentTimeMillis() - sleepStart >= 40L - elapsed) {
                     break;
                  }
               }
            } else {
               // Frames already at or past 40 ms still sleep 1 ms, so the loop always yields
               // briefly.
               Thread.sleep(1L);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   // Draws the image rotated by the given angle around (x, y); sin/cos come scaled by 1000
   // and are stepped in 8.8 fixed point.
   public static Image drawRotated(Image image, int angle, Graphics g, int x, int y) {
      int width = image.getWidth();
      int height = image.getHeight();
      int[] src = new int[width * height];
      image.getRGB(src, 0, width, 0, 0, width, height);
      int[] dst = new int[width * height];
      float sinValue = MathUtil.sin(angle);
      float cosValue = MathUtil.cos(angle);
      // A sine of 1000 gives (int)(256*1000)/1000 = 256, which is 1.0 in 8.8, and a sine of 500
      // gives 128; the integer division truncates toward zero.
      int sinFixed = (int)(256.0F * sinValue) / 1000;
      int cosFixed = (int)(256.0F * cosValue) / 1000;
      int offsetY = -(height >> 1);

      for(int row = 0; row < height; ++row) {
         int index = row * width;
         // Row start: the point (-width/2, offsetY) relative to the centre, rotated by the inverse
         // angle, then shifted by the source centre in 8.8.
         int srcX = offsetY * sinFixed - (width >> 1) * cosFixed + (width >> 1 << 8);
         int srcY = offsetY * cosFixed + (width >> 1) * sinFixed + (height >> 1 << 8);

         for(int col = 0; col < width; ++col) {
            int px = srcX >> 8;
            int py = srcY >> 8;
            if(px < 0) {
               px = 0;
            }

            if(py < 0) {
               py = 0;
            }

            if(px > width - 1) {
               px = width - 1;
            }

            if(py > height - 1) {
               py = height - 1;
            }

            dst[index++] = src[px + py * width];
            // One pixel to the right in the output moves (cos, -sin) in the source.
            srcX += cosFixed;
            srcY -= sinFixed;
         }

         ++offsetY;
      }

      g.drawRGB(dst, 0, width, x - width / 2, y - width / 2, width, height, true);
      return null;
   }

   // Blends every non-white pixel 60% toward the given colour.
   public static Image tint(Image image, int color) {
      int[] tempData = new int[image.getWidth() * image.getHeight()];
      image.getRGB(tempData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
      float tintR = (float)(color >> 16 & 255);
      float tintG = (float)(color >> 8 & 255);
      float tintB = (float)(color & 255);
      float temp = 0.6F;

      for(int i = 0; i < tempData.length; ++i) {
         int temppixel;
         if((temppixel = tempData[i]) != 16777215) {
            float num = (float)(temppixel >> 16 & 255);
            float num1 = (float)(temppixel >> 8 & 255);
            float num2 = (float)(temppixel & 255);
            // Each channel moves 60% of the way toward the tint. A red of 100 with a tint red of
            // 200 becomes 100 + (200 - 100) * 0.6 = 160.
            num += (tintR - (float)(temppixel >> 16 & 255)) * temp;
            num1 += (tintG - (float)(temppixel >> 8 & 255)) * temp;
            num2 += (tintB - (float)(temppixel & 255)) * temp;
            if(num > 255.0F) {
               num = 255.0F;
            }

            if(num < 0.0F) {
               num = 0.0F;
            }

            if(num1 > 255.0F) {
               num1 = 255.0F;
            }

            if(num1 < 0.0F) {
               num1 = 0.0F;
            }

            if(num2 < 0.0F) {
               num2 = 0.0F;
            }

            if(num2 > 255.0F) {
               num2 = 255.0F;
            }

            // Blended pixels get full alpha; pixels skipped by the check above keep their original
            // value.
            tempData[i] = -16777216 | (int)num << 16 | (int)num1 << 8 | (int)num2 & 255;
         }
      }

      // Builds a new image from the pixel copy taken by getRGB with processAlpha true, so the
      // source image is not changed.
      return Image.createRGBImage(tempData, image.getWidth(), image.getHeight(), true);
   }
}
