/*
 * Builds and paints a layered parallax backdrop, with optional drifting fog, from static state.
 * loadBackground picks per-id settings: layer count, scroll divisors, auto-drift, particle sprites
 * and random fog. It loads one image per layer, samples edge colors and stacks layer tops upward
 * from a horizon line. render then draws the layers for the current id from farthest to nearest,
 * offset by the camera and padded with solid color bands. moveFog and scrollFog each advance the
 * fog by one step per call. render draws layers only once a non-low-detail load has set loaded;
 * before that it paints a flat fallback.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {
    /**
     * Copied from GameScreen on every loadBackground call; the layer tiling loops stop at this
     * width.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Two thirds of screenHeight, the baseline from which layer tops are stacked; for example, a
     * height of 320 gives 640 / 3 = 213.
     */
    private static int horizon;
    /**
     * Set at the end of a non-low-detail load, even when layer loading threw, and never cleared in
     * this class.
     */
    private static boolean loaded;
    public static int bgId = -1;

    private static int layerCount = 0;
    /**
     * Together with lastType, this forms the cache key: a repeat load of the same id with lastType
     * 0 returns early and keeps the loaded layers. lastType is only ever set to 0.
     */
    private static byte lastBgId = -1;
    private static byte lastType = -1;
    private static Image bgImage;
    private static Image[] layers;
    private static int[] layerWidth;
    private static int[] layerHeight;
    /**
     * Fixed at 5 entries, which matches the largest layerCount any case sets.
     */
    private static int[] layerTop = new int[5];
    /**
     * Colors of the center pixel in each layer's top and bottom rows, used to extend a layer with
     * solid bands above or below it.
     */
    private static int[] topColor;
    private static int[] bottomColor;
    /**
     * Per-layer horizontal divisor; drawLayer divides camera X by twice this value, so larger
     * values scroll slower. An entry of 0 tiles the layer without any horizontal scroll.
     */
    private static int[] scrollMode;
    /**
     * A layer drifts by scrollSpeed each draw only while its offset is nonzero, so a layer that
     * starts at 0 never drifts.
     */
    private static float[] scrollOffset;
    private static float[] scrollSpeed;

    /**
     * In this class these hold the positions of the fog clouds, read by moveFog and drawFogFar.
     */
    public static int[] layerX;
    public static int[] layerY;
    private static int sunX;
    private static int sunY;
    private static Image sunImage;

    /**
     * When set, layers, fog and particles are skipped, and a single tiled image is used instead.
     */
    public static boolean lowDetail;
    private static boolean fogEnabled;
    public static int fogY;
    /**
     * Number of far fog clouds; 0 means none are drawn and the cloud image is released.
     */
    private static int fogCount;
    private static Image fogFar;
    private static Image fogNear;
    private static int fogWidth;
    /**
     * Phase of the near fog strip, running from 0 down to -287 before it wraps.
     */
    private static int fogOffset;

    /**
     * Loads each fog image lazily and keeps it across calls, releasing it when its effect is off.
     * readFlags may call this twice in one load, and the null checks prevent a reload.
     */
    private static void loadFog() {
        // In the two AppFlow modes and in low detail, both fog images are released and nothing
        // loads.
        if (AppFlow.initialValue == AppFlow.three || AppFlow.initialValue == AppFlow.two || lowDetail) {
            fogFar = null;
            fogNear = null;
            return;
        }
        
        if (fogCount > 0) {
            if (fogFar == null) {
                fogFar = MainCanvas.loadResourceImage("/gui2/fog1.png");
                // fogWidth is taken from the cloud image, and moveFog uses it as the off-screen
                // threshold.
                fogWidth = fogFar.getWidth();
            }
        } else {
            fogFar = null;
        }

        if (!fogEnabled) {
            fogNear = null;
            return;
        }

        if (fogNear == null) {
            fogNear = MainCanvas.loadResourceImage("/gui2/fog0.png");
        }
    }

    /**
     * Cloud i moves left by i + 1 pixels per call, so cloud 0 moves 1 pixel and cloud 3 moves 4,
     * which gives the clouds different speeds.
     */
    public static void moveFog() {
        if (AppFlow.initialValue == AppFlow.three || AppFlow.initialValue == AppFlow.two || lowDetail || fogCount <= 0) {
            return;
        }

        // A cloud that leaves on the left comes back 100 pixels past this limit, which is the
        // right edge of the visible area, the battle map width, or the world-map width, depending
        // on the screen.
        int limit = Camera.cameraX + MainCanvas.screenWidth;
        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
            limit = Bounds.mapWidth;
        }
        if (MainCanvas.currentScreen == MainCanvas.titleScreen) {
            limit = Layout.worldWidth;
        }

        // Example: if fogWidth is 120, a cloud at x = -121 jumps to limit + 100 and re-enters from
        // the right.
        for (int i = 0; i < fogCount; i++) {
            layerX[i] -= i + 1;
            if (layerX[i] < -fogWidth) {
                layerX[i] = limit + 100;
            }
        }
    }

    /**
     * Each call moves the strip one pixel left. After the value passes -287 it resets to 0, which
     * matches the 287-pixel tile step in drawFogNear so the wrap causes no visible jump.
     */
    public static void scrollFog() {
        if (AppFlow.initialValue == AppFlow.three || AppFlow.initialValue == AppFlow.two || lowDetail || !fogEnabled) {
            return;
        }

        fogOffset--;
        if (fogOffset < -287) {
            fogOffset = 0;
        }
    }

    /**
     * Anchor 3 is HCENTER | VCENTER, so the cloud positions are centers. The positions are world
     * coordinates, which is why render translates by the camera before calling this.
     */
    private static void drawFogFar(Graphics g) {
        if (AppFlow.initialValue == AppFlow.three || AppFlow.initialValue == AppFlow.two || lowDetail || fogCount == 0 || fogFar == null) {
            return;
        }

        for (int i = 0; i < fogCount; i++) {
            g.drawImage(fogFar, layerX[i], layerY[i], 3);
        }
    }

    /**
     * Tiles the strip every 287 pixels from fogOffset to the map width. Tiles are compared with
     * Camera.cameraX, so they are world coordinates and the graphics must already be translated by
     * the camera.
     */
    public static void drawFogNear(Graphics g) {
        if (AppFlow.initialValue == AppFlow.three || AppFlow.initialValue == AppFlow.two || lowDetail || !fogEnabled || fogNear == null) {
            return;
        }

        int i = fogOffset;
        while (i < Bounds.mapWidth) {
            // Skips tiles that end left of the camera; a tile starting more than 287 pixels left
            // of cameraX cannot reach the view.
            if (i >= Camera.cameraX - 287) {
                g.drawImage(fogNear, i, fogY, 0);
            }
            i += 287;
        }
    }

    /**
     * Two independent draws. If the first gives 0, far clouds are set to a random count; if the
     * second gives 0, the near strip is enabled. Each draw loads its images at once.
     */
    private static void readFlags() {
        if (MathUtil.abs(MathUtil.random(0, 2)) == 0) {
            fogCount = MathUtil.abs(MathUtil.random(2, 5));
            loadFog();
        }
        if (MathUtil.abs(MathUtil.random(0, 2)) == 0) {
            fogEnabled = true;
            loadFog();
        }
    }

    /**
     * The caller passes -1 for no background. Settings and images are rebuilt only when the id
     * differs from the cached one.
     */
    public static void loadBackground(int id) {
        screenWidth = GameScreen.screenWidth;
        screenHeight = GameScreen.screenHeight;
        horizon = (screenHeight << 1) / 3;

        // The flush and Effects.reset run before the cache check, so they happen even when the
        // load is skipped.
        MathUtil.flush();
        Effects.reset();

        if (lastBgId == id && lastType == 0) return;
        // An id of -1 leaves all earlier layers and bgId as they were.
        if (id == -1) return;

        MathUtil.flush();
        lastBgId = (byte) id;
        lastType = 0;
        // These defaults are restored on each real load, and the switch below overrides them per
        // id.
        scrollMode = new int[]{1, 2, 3, 7, 8};
        scrollOffset = new float[]{0, 0, 0, 0, 0};
        scrollSpeed = new float[]{0, 0, 0, 0, 0};
        bgId = id;
        layers = null;
        sunImage = null;

        Pool.items.removeAllElements();
        MathUtil.flush();
        BattleScreen.leftSprites = null;
        BattleScreen.rightSprites = null;
        // Fog is off unless readFlags is called in the switch and its draw succeeds.
        fogEnabled = false;
        fogCount = 0;

        // Ids not listed here leave layerCount from the previous load, while the arrays below are
        // rebuilt to that size.
        switch (bgId) {
            case 0:
                readFlags();
                if (!lowDetail) {
                    BattleScreen.leftSprites = new Particles((byte)1, 5);
                    BattleScreen.rightSprites = new Particles((byte)1, 5);
                }
                Effects.spawn();
                Effects.spawn();
                // Id 0 replaces the default divisors with four entries, one per layer.
                scrollMode = new int[]{1, 3, 5, 7};
                layerCount = 4;
                break;
            case 1:
                if (!lowDetail) {
                    BattleScreen.leftSprites = new Particles((byte)1, 5);
                    BattleScreen.rightSprites = new Particles((byte)1, 5);
                }
                Effects.spawn();
                Effects.spawn();
                layerCount = 4;
                break;
            case 2:
                readFlags();
                Effects.spawn();
                Effects.spawn();
                // Only layer 2 starts with a nonzero offset, so it alone drifts 2 pixels per draw.
                scrollOffset = new float[]{0, 0, 1, 0, 0};
                scrollSpeed = new float[]{0, 0, 2, 0, 0};
                layerCount = 5;
                break;
            case 6:
                readFlags();
                if (!lowDetail) {
                    BattleScreen.leftSprites = new Particles((byte)3, 40);
                    BattleScreen.rightSprites = new Particles((byte)3, 20);
                }
                Effects.spawn();
                Effects.spawn();
                scrollOffset = new float[]{1, 0, 0, 0, 0};
                scrollSpeed = new float[]{1, 0, 0, 0, 0};
                layerCount = 5;
                break;
            case 7:
                readFlags();
                if (!lowDetail) {
                    BattleScreen.leftSprites = new Particles((byte)1, 5);
                    BattleScreen.rightSprites = new Particles((byte)1, 5);
                }
                Effects.spawn();
                Effects.spawn();
                layerCount = 4;
                break;
            case 8:
                Effects.spawn();
                Effects.spawn();
                scrollOffset = new float[]{0, 1, 0, 0, 0};
                scrollSpeed = new float[]{0, 1, 0, 0, 0};
                layerCount = 5;
                break;
            case 11:
                layerCount = 4;
                break;
            case 12:
                readFlags();
                scrollOffset = new float[]{1, 1, 0, 0, 0};
                scrollSpeed = new float[]{2, 1, 0, 0, 0};
                layerCount = 3;
                break;
            case 14:
                Effects.spawn();
                Effects.spawn();
                layerCount = 4;
                break;
            case 15:
                readFlags();
                Effects.spawn();
                Effects.spawn();
                layerCount = 4;
                break;
            case 16:
                layerCount = 3;
                break;
            case 17:
                readFlags();
                layerCount = 3;
                break;
        }

        MathUtil.flush();

        // Low detail loads one image and returns before loaded is set, so render keeps using its
        // fallback path.
        if (lowDetail) {
            bgImage = MainCanvas.loadImageWithFallback("/bg/b151.png");
            return;
        }

        // Any failure here skips the remaining setup, but loaded is still set after the catch.
        try {
            if (!lowDetail) {
                layers = new Image[layerCount];
                layerWidth = new int[layerCount];
                layerHeight = new int[layerCount];
                bottomColor = new int[layerCount];
                topColor = new int[layerCount];

                MathUtil.flush();
                // File names join the id and the layer index; for example, id 6, layer 3 gives
                // "/bg/b63.png".
                for (int i = 0; i < layerCount; i++) {
                    MathUtil.flush();
                    layers[i] = MainCanvas.loadImageWithFallback(
                            new StringBuffer().append("/bg/b").append(bgId).append(i).append(".png").toString());
                    MathUtil.flush();

                    if (layers[i] != null) {
                        int[] pixel = new int[1];
                        // Samples one pixel from the center column of the top row, and below from
                        // the bottom row; these become the band colors for this layer.
                        layers[i].getRGB(pixel, 0, 1, layers[i].getWidth() / 2, 0, 1, 1);
                        MathUtil.flush();
                        topColor[i] = pixel[0];
                        layers[i].getRGB(pixel, 0, 1, layers[i].getWidth() / 2, layers[i].getHeight() - 1, 1, 1);
                        MathUtil.flush();
                        bottomColor[i] = pixel[0];
                        layerWidth[i] = layers[i].getWidth();
                        layerHeight[i] = layers[i].getHeight();
                    } else if (layerCount > 1) {
                        MathUtil.flush();
                        layers[i] = MainCanvas.loadImageWithFallback(
                                new StringBuffer().append("/bg/b").append(bgId).append("0.png").toString());
                        layerWidth[i] = layers[i].getWidth();
                        layerHeight[i] = layers[i].getHeight();
                    }
                }
                MathUtil.flush();
            }

            // Layer 0 is the nearest layer and is placed relative to the horizon. Each further
            // layer sits above the previous one by its own height, plus or minus an overlap.
            // Example for id 0 with horizon 213 and heights 100 and 80: layerTop[0] = 213 - 100 +
            // 50 = 163 and layerTop[1] = 163 - 80 + 30 = 113.
            switch (bgId) {
                case 0:
                    layerTop[0] = horizon - layerHeight[0] + 50;
                    layerTop[1] = layerTop[0] - layerHeight[1] + 30;
                    layerTop[2] = layerTop[1] - layerHeight[2] + 40;
                    layerTop[3] = layerTop[2] - layerHeight[3] + 40;
                    break;
                case 1:
                    layerTop[0] = horizon - layerHeight[0] + 200;
                    layerTop[1] = layerTop[0] - layerHeight[1];
                    layerTop[2] = layerTop[1] - 90;
                    layerTop[3] = layerTop[2] - 25;
                    break;
                case 2:
                    layerTop[0] = horizon - layerHeight[0] + 150;
                    layerTop[1] = layerTop[0] - layerHeight[1] - 60;
                    layerTop[2] = layerTop[1] - layerHeight[2] - 40;
                    layerTop[3] = layerTop[2] - layerHeight[3] - 10;
                    layerTop[4] = layerTop[3] - layerHeight[4];
                    break;
                case 6:
                    layerTop[0] = horizon - layerHeight[0] + 100;
                    layerTop[1] = layerTop[0] - layerHeight[1] - 30;
                    layerTop[2] = layerTop[1] - layerHeight[2] + 10;
                    layerTop[3] = layerTop[2] - layerHeight[3] + 15;
                    layerTop[4] = layerTop[3] - layerHeight[4] + 15;
                    break;
                case 7:
                    layerTop[0] = horizon - layerHeight[0] + 20;
                    layerTop[1] = layerTop[0] - layerHeight[1] + 10;
                    layerTop[2] = layerTop[1] - layerHeight[2] + 20;
                    layerTop[3] = layerTop[1] - layerHeight[2] - 60;
                    break;
                case 8:
                    layerTop[0] = horizon - layerHeight[0] + 150;
                    layerTop[1] = layerTop[0] - layerHeight[1];
                    layerTop[2] = layerTop[1] - layerHeight[2];
                    layerTop[3] = layerTop[2] - layerHeight[3] + 40;
                    layerTop[4] = layerTop[3] - layerHeight[4];
                    break;
                case 11:
                    layerTop[0] = horizon - layerHeight[0] + 80;
                    layerTop[1] = layerTop[0] - layerHeight[1];
                    layerTop[2] = layerTop[1] - layerHeight[2] + 10;
                    layerTop[3] = layerTop[2] - layerHeight[3] + 70;
                    break;
                case 12:
                    // Ids 12 and 17 use fixed 40-pixel steps instead of image heights.
                    layerTop[0] = horizon + 40;
                    layerTop[1] = layerTop[0] - 40;
                    layerTop[2] = layerTop[1] - 40;
                    break;
                case 14:
                    layerTop[0] = horizon - layerHeight[0] + 80;
                    layerTop[1] = layerTop[0] - layerHeight[1] - 5;
                    layerTop[2] = layerTop[1] - layerHeight[2] + 10;
                    layerTop[3] = layerTop[2] - layerHeight[3] + 20;
                    break;
                case 15:
                    layerTop[0] = horizon - layerHeight[0] + 60;
                    layerTop[1] = layerTop[0] - layerHeight[1] - 15;
                    layerTop[2] = layerTop[1] - layerHeight[2] + 10;
                    layerTop[3] = layerTop[2] - layerHeight[3] - 30;
                    break;
                case 16:
                    layerTop[0] = horizon - layerHeight[0] + 90;
                    layerTop[1] = layerTop[0] - layerHeight[1];
                    layerTop[2] = layerTop[1] - layerHeight[2] - 50;
                    break;
                case 17:
                    layerTop[0] = horizon - 60;
                    layerTop[1] = layerTop[0] - 40;
                    layerTop[2] = layerTop[1] - 40;
                    break;
            }

            MathUtil.flush();

            // Starting positions for up to five fog clouds, spread around the screen center.
            layerX = new int[]{
                screenWidth / 2 - 40,
                screenWidth / 2 + 40,
                screenWidth / 2 - 100,
                screenWidth / 2 - 80,
                screenWidth / 2 - 120
            };
            layerY = new int[]{130, 100, 150, 140, 80};

            if (bgId != 6 && bgId != 0 && bgId != 2) {
                // For id 8, the sun is placed 30 pixels left of center and 60 pixels below layer
                // 3's top.
                if (bgId == 8) {
                    sunImage = MainCanvas.loadImageWithFallback("/bg/sun9.png");
                    sunX = screenWidth / 2 - 30;
                    sunY = layerTop[3] + 60;
                } else if (id == 12) {
                    MainCanvas.loadImageWithFallback("/bg/cl2.png");
                } else if (bgId != 11 && bgId != 7 && bgId != 17 && bgId != 15) {
                    sunImage = null;
                }
            }
            MathUtil.flush();
        } catch (Exception e) {
            MathUtil.flush();
        }

        loaded = true;
    }

    /**
     * index is 1-based and decremented first. The horizontal start is -((camX + drift) / (2 *
     * mode) mod width); for example, camX 300, mode 3 and width 240 give -50, so tiles land at
     * -50, 189, 428 and so on. Each tile overlaps the previous one by a pixel. Vertically the
     * layer moves by cameraY >> scrollShift, so a larger shift moves it less.
     */
    private static void drawLayer(Graphics g, int index, int scrollShift, int topGradient, int bottomGradient) {
        try {
            index--;
            if (scrollOffset[index] != 0) {
                scrollOffset[index] += scrollSpeed[index];
            }

            int camY = Camera.cameraY;
            float camX = Camera.cameraX;

            if (scrollMode[index] != 0) {
                float offset = -(((camX + scrollOffset[index]) / (scrollMode[index] << 1)) % layerWidth[index]);
                while (offset < screenWidth) {
                    g.drawImage(layers[index], (int)offset, 
                            layerTop[index] - (scrollShift > 0 ? camY >> scrollShift : 0), 0);
                    offset += layerWidth[index] - 1;
                }
            } else {
                for (int x = 0; x < screenWidth; x += layerWidth[index]) {
                    g.drawImage(layers[index], x, 
                            layerTop[index] - (scrollShift > 0 ? camY >> scrollShift : 0), 0);
                }
            }

            // For the farthest layer, the top band fills from above the view down to the layer's
            // top. For other layers, it fills from the nearer layer's bottom to this layer's top.
            if (topGradient != -1) {
                if (index == layerCount - 1) {
                    drawBandUp(g, topGradient, -(camY >> scrollShift), screenWidth, 
                            layerTop[index], scrollShift);
                } else {
                    drawBandDown(g, topGradient, layerTop[index - 1] + layerHeight[index - 1], 
                            screenWidth, 
                            layerTop[index] - (layerTop[index - 1] + layerHeight[index - 1]), 
                            scrollShift);
                }
            }

            // Layer 0's bottom band runs to the screen bottom. Other layers extend 200 pixels past
            // the nearer layer's top, and that nearer layer is painted afterwards over the
            // overlap.
            if (bottomGradient == -1) return;

            if (index == 0) {
                drawBandDown(g, bottomGradient, layerTop[index] + layerHeight[index], 
                        screenWidth, screenHeight - (layerTop[index] + layerHeight[index]), scrollShift);
            } else {
                drawBandDown(g, bottomGradient, layerTop[index] + layerHeight[index], 
                        screenWidth, layerTop[index - 1] - (layerTop[index] + layerHeight[index]) + 200, 
                        scrollShift);
            }
        } catch (Exception e) {
        }
    }

    public static void drawBackdrop(Graphics g) {
        g.setColor(7196404);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    public static void render(Graphics g) {
        try {
            // Resets the translation to the origin and clips to the game screen, except while
            // AccountManager.instance is the current screen.
            if (MainCanvas.currentScreen != AccountManager.instance) {
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }

            // Shake type 4 flashes the screen: it is black when frameCounter % 4 is 2 or 3 and
            // white when it is 0 or 1, with only the far fog drawn over it.
            if (Camera.shakeType == 4) {
                g.setColor(MainCanvas.frameCounter % 4 > 1 ? 0 : 16777215);
                g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                if (!lowDetail) {
                    g.translate(-Camera.cameraX, -Camera.cameraY);
                    drawFogFar(g);
                    g.translate(-g.getTranslateX(), -g.getTranslateY());
                }
                return;
            }

            // The fallback tiles bgImage across the screen, scrolled by a quarter of camera X and
            // an eighth of camera Y, starting at mid-screen, then fills everything below it with a
            // ground color.
            if (!loaded || lowDetail || !HomeScreen.dataLoaded || !HomeScreen.inMenu) {
                g.setColor(8567981);
                g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

                if (bgImage != null) {
                    int imgWidth = bgImage.getWidth();
                    int cameraXOffset = Camera.cameraX >> 2;
                    for (int x = -(cameraXOffset % imgWidth); x < MainCanvas.screenWidth; x += imgWidth) {
                        g.drawImage(bgImage, x, (Camera.cameraY >> 3) + MainCanvas.screenHeight / 2, 0);
                    }
                }

                g.setColor(5014416);
                g.fillRect(0, (Camera.cameraY >> 3) + MainCanvas.screenHeight / 2 + (bgImage != null ? bgImage.getHeight() : 0), 
                        screenWidth, MainCanvas.screenHeight);
                return;
            }

            // Each id paints its layers from the highest index (farthest) to 1 (nearest), so
            // nearer layers cover the bands of farther ones.
            if (bgId == 0) {
                drawLayer(g, 4, 12, topColor[3], bottomColor[3]);
                drawLayer(g, 3, 8, -1, bottomColor[2]);
                drawLayer(g, 2, 6, -1, bottomColor[1]);
                drawLayer(g, 1, 4, -1, -1);
                drawBandDown(g, 734785, layerTop[0] + layerHeight[0], screenWidth, 200, 4);
            }

            if (bgId == 1) {
                // Above a camera Y of -50, the cloud bands follow the camera at a quarter rather
                // than an eighth; for example, -80 gives -20 instead of -10.
                int cloudShift = Camera.cameraY >> 3;
                if (Camera.cameraY < -50) cloudShift = Camera.cameraY >> 2;
                
                drawLayer(g, 4, 6, -1, -1);
                drawBandDown(g, bottomColor[3], layerTop[3] + layerHeight[3], screenWidth, 200, 6);
                drawLayer(g, 3, 3, -1, -1);
                drawBandUp(g, topColor[2], -cloudShift, screenWidth, layerTop[2], 3);
                drawBandDown(g, bottomColor[2], layerTop[2] + layerHeight[2], screenWidth, 200, 3);
                drawLayer(g, 2, 2, -1, -1);
                drawLayer(g, 1, 1, -1, bottomColor[0]);
            }

            if (bgId == 2) {
                drawLayer(g, 5, 20, topColor[4], bottomColor[4]);
                drawLayer(g, 4, 16, -1, topColor[2]);
                drawLayer(g, 3, 10, -1, bottomColor[2]);
                drawLayer(g, 2, 4, -1, bottomColor[1]);
                drawLayer(g, 1, 2, -1, bottomColor[0]);
                if (sunImage != null) {
                    g.drawImage(sunImage, sunX, sunY, 0);
                }
            }

            if (bgId == 6) {
                drawLayer(g, 5, 10, topColor[4], bottomColor[4]);
                // Effects are painted between the farthest layer and the rest, so nearer layers
                // cover them.
                Effects.paint(g);
                drawLayer(g, 4, 7, -1, bottomColor[3]);
                drawLayer(g, 3, 4, -1, bottomColor[2]);
                drawLayer(g, 2, 3, -1, bottomColor[1]);
                drawLayer(g, 1, 2, -1, bottomColor[0]);
            }

            if (bgId == 7) {
                drawLayer(g, 4, 12, topColor[3], bottomColor[3]);
                drawLayer(g, 3, 10, -1, bottomColor[2]);
                drawLayer(g, 2, 8, -1, bottomColor[1]);
                drawLayer(g, 1, 6, -1, bottomColor[0]);
            }

            if (bgId == 8) {
                drawLayer(g, 5, 10, topColor[4], bottomColor[4]);
                Effects.paint(g);
                drawLayer(g, 4, 7, -1, bottomColor[3]);
                drawLayer(g, 3, 4, -1, bottomColor[2]);
                drawLayer(g, 2, 3, -1, bottomColor[1]);
                drawLayer(g, 1, 2, -1, bottomColor[0]);
            }

            if (bgId == 11) {
                drawLayer(g, 4, 6, topColor[3], bottomColor[3]);
                drawLayer(g, 3, 5, -1, bottomColor[2]);
                drawLayer(g, 2, 4, -1, bottomColor[1]);
                drawLayer(g, 1, 3, -1, bottomColor[0]);
            }

            if (bgId == 12) {
                // Id 12 draws no top band, so the sky color is filled first.
                g.setColor(9161471);
                g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                drawLayer(g, 3, 4, -1, 14417919);
                drawLayer(g, 2, 3, -1, 14417919);
                drawLayer(g, 1, 2, -1, 14417919);
            }

            if (bgId == 14) {
                drawLayer(g, 4, 6, topColor[3], bottomColor[3]);
                drawLayer(g, 3, 5, -1, bottomColor[2]);
                drawLayer(g, 2, 4, -1, bottomColor[1]);
                drawLayer(g, 1, 3, -1, bottomColor[0]);
            }

            if (bgId == 15) {
                drawLayer(g, 4, 6, topColor[3], bottomColor[3]);
                drawLayer(g, 3, 5, -1, bottomColor[2]);
                drawLayer(g, 2, 4, -1, bottomColor[1]);
                drawLayer(g, 1, 3, -1, bottomColor[0]);
            }

            if (bgId == 16) {
                drawLayer(g, 3, 5, topColor[2], bottomColor[2]);
                drawLayer(g, 2, 4, -1, bottomColor[1]);
                drawLayer(g, 1, 3, -1, bottomColor[0]);
            }

            if (bgId == 17) {
                drawLayer(g, 3, 5, topColor[2], bottomColor[2]);
                drawLayer(g, 2, 4, -1, bottomColor[1]);
                drawLayer(g, 1, 3, -1, bottomColor[0]);
            }

            // Far clouds use world coordinates, so they are drawn under a camera translation,
            // which is then cleared.
            g.translate(-Camera.cameraX, -Camera.cameraY);
            drawFogFar(g);
            g.translate(-g.getTranslateX(), -g.getTranslateY());
        } catch (Exception e) {
            g.setColor(8567981);
            g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        }
    }

    /**
     * The top edge moves up by |cameraY| >> scroll. When scroll is nonzero, the height grows by
     * the same amount, so the bottom stays at y + height. For example, cameraY -64 with scroll 3
     * starts the band 8 pixels higher and makes it 8 pixels taller.
     */
    private static void drawBandUp(Graphics g, int color, int y, int width, int height, int scroll) {
        g.setColor(color);
        int camY = Camera.cameraY;
        g.fillRect(0, y - (Math.abs(camY) >> scroll), width, 
                height + (scroll != 0 ? Math.abs(camY) >> scroll : 0));
    }

    /**
     * Uses the signed camera shift, so the bottom edge stays at y + height while the top follows
     * the camera. For example, cameraY 40 with scroll 2 starts the band 10 pixels higher, and -40
     * starts it 10 pixels lower and 10 pixels shorter.
     */
    private static void drawBandDown(Graphics g, int color, int y, int width, int height, int scroll) {
        g.setColor(color);
        int camY = Camera.cameraY;
        g.fillRect(0, y - (scroll != 0 ? camY >> scroll : 0), width, 
                height + (scroll != 0 ? camY >> scroll : 0));
    }
}
