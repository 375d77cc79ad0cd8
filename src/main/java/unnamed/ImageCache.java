/*
 * Draws image sprites by numeric id from one of two sources. The first is a region of one of five
 * big images, described by a row of regionTable. The second is a per-id small image kept in
 * smallSprites. A small image that is missing locally is first shown as a 1x1 placeholder and
 * requested from the server. drawSprite chooses the source on each call, and trimCache ages and
 * evicts small sprites using the bookkeeping Sprite2.draw updates.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageCache {
    /**
     * One row per sprite id: big image index, then source x, y, width and height for drawRegion;
     * null rows fall back to the small sprites.
     */
    private static int[][] regionTable;
    private static Image[] bigImages;
    
    /**
     * Slots indexed by sprite id; drawSprite reads them with no bounds check, so ids must stay
     * below 3000.
     */
    public static Sprite2[] smallSprites = new Sprite2[3000];
    
    private static MenuList cacheKeys = new MenuList("vKey");
    
    private static Image placeholder = null;
    
    public static byte[] dataBytes;

    public static void loadBigImages() {
        if (bigImages == null) {
            // The null check means repeated calls do nothing until reload clears the array.
            bigImages = new Image[] { MainCanvas.loadImageWithFallback("/Big0.png"), MainCanvas.loadImageWithFallback("/Big1.png"), MainCanvas.loadImageWithFallback("/Big2.png"), MainCanvas.loadImageWithFallback("/Big3.png"), MainCanvas.loadImageWithFallback("/Big4.png") };
            int[] rgba = { -2013265920 };
            placeholder = Image.createRGBImage(rgba, 1, 1, true);
            System.gc();
        }
    }

    // Loads the big images again, e.g. after new ones were stored
    public static void reload() {
        bigImages = null;
        loadBigImages();
    }

    public static void loadRegionTable(byte[] dataBytes) {
        try {
            DataInputStream dis;
            if (dataBytes == null) {
                // With no bytes passed in, the table is read from the stored "dataImage"
                // preference.
                dis = new DataInputStream(new ByteArrayInputStream(Preferences.getBytes("dataImage")));
            } else {
                dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
            }
            final short n;
            // Layout: a short count, then per entry an unsigned byte image index and four shorts.
            regionTable = new int[n = dis.readShort()][5];
            for (int i = 0; i < n; ++i) {
                regionTable[i][0] = dis.readUnsignedByte();
                MathUtil.log(new StringBuffer().append("id hinh big= ").append(regionTable[i][0]).append(" sum= ").append(n).toString());
                regionTable[i][1] = dis.readShort();
                regionTable[i][2] = dis.readShort();
                regionTable[i][3] = dis.readShort();
                regionTable[i][4] = dis.readShort();
                // Rows with any value of 256 or more are dropped, so those ids are drawn from
                // small sprites.
                if (regionTable[i][1] >= 256 || regionTable[i][3] >= 256 || regionTable[i][2] >= 256 || regionTable[i][4] >= 256) {
                    regionTable[i] = null;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clearSmallCache() {
        cacheKeys.removeAllElements();
        for (int n = 0; n < 3000; ++n) {
            smallSprites[n] = null;
        }
    }

    // Uses the local image if present, otherwise a placeholder and asks the server for it
    private static void loadSmallSprite(final int n) {
        final Image resourceImage;
        if ((resourceImage = MainCanvas.loadResourceImage(new StringBuffer().append("/Small/Small").append(n).append(".png").toString())) != null) {
            smallSprites[n] = new Sprite2(resourceImage, n);
        }
        else {
            // The slot is filled before the request is sent, so later draws use the placeholder
            // and do not request the same id again.
            smallSprites[n] = new Sprite2(ImageCache.placeholder, n);
            final NetClient instance = NetClient.getInstance();
            final int n2 = n;
            final NetClient netClient = instance;
            Packet packet = null;
            try {
                MathUtil.flush();
                packet = new Packet((byte)(-41));
                final Packet packet2 = packet;
                // The request packet carries only the sprite id as a short.
                packet.out.writeShort(n2);
                netClient.connection.send(packet2);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                packet.close();
            }
        }
    }

    public static void drawSprite(final Graphics graphics, final int n, final float n2, final float n3, final int n4, final int n5, final boolean b) {
        // When the big images are not loaded, every id comes from the small cache. A missing
        // sprite triggers a load and draws nothing on this call.
        if (bigImages == null) {
            final Sprite2 sprite;
            if ((sprite = ImageCache.smallSprites[n]) == null) {
                loadSmallSprite(n);
                return;
            }
            graphics.drawRegion(sprite.image, 0, 0, sprite.image.getWidth(), sprite.image.getHeight(), n4, (int)n2, (int)n3, n5);
        }
        else {
            if (regionTable != null) {
                // A row is used only when all four of its values are below the width of its big
                // image. Failing rows, ids past the table and dropped rows use the small sprite
                // instead.
                if (n >= regionTable.length || regionTable[n] == null || regionTable[n][1] >= ImageCache.bigImages[regionTable[n][0]].getWidth() || regionTable[n][3] >= ImageCache.bigImages[regionTable[n][0]].getWidth() || regionTable[n][2] >= ImageCache.bigImages[regionTable[n][0]].getWidth() || regionTable[n][4] >= ImageCache.bigImages[regionTable[n][0]].getWidth()) {
                    final Sprite2 sprite;
                    if ((sprite = ImageCache.smallSprites[n]) == null) {
                        loadSmallSprite(n);
                        return;
                    }
                    sprite.draw(graphics, n4, n2, n3, n5);
                }
                else if (ImageCache.bigImages[regionTable[n][0]] != null) {
                    graphics.drawRegion(ImageCache.bigImages[regionTable[n][0]], regionTable[n][1], regionTable[n][2], regionTable[n][3], regionTable[n][4], n4, (int)n2, (int)n3, n5);
                }
            }
            else if (MainCanvas.currentScreen != MainCanvas.menuScreen) {
                final Sprite2 sprite;
                if ((sprite = ImageCache.smallSprites[n]) == null) {
                    loadSmallSprite(n);
                    return;
                }
                sprite.draw(graphics, n4, n2, n3, n5);
            }
        }
    }

    public static void trimCache() {
        int n = 0;
        // On every 800th frame each sprite not marked hovered gets animFrame one ahead of
        // tickCount. A second pass without a resync from Sprite2.draw leaves a gap of 2 and evicts
        // it.
        if (MainCanvas.frameCounter % 800 == 0) {
            for (int i = 0; i < ImageCache.smallSprites.length; ++i) {
                if (ImageCache.smallSprites[i] != null) {
                    ++n;
                    final Sprite2 sprite2;
                    if (!(sprite2 = ImageCache.smallSprites[i]).hovered) {
                        if (++sprite2.animFrame - sprite2.tickCount > 1) {
                            ImageCache.smallSprites[sprite2.index] = null;
                        }
                    }
                }
            }
        }
        // The count is only taken on those frames; above 200 sprites in low-detail mode the whole
        // cache is dropped at once.
        if (n > 200 && Background.lowDetail) {
            ImageCache.smallSprites = new Sprite2[3000];
        }
    }
}
