/*
 * Shows queued text messages one at a time as a banner that slides from right to left near the top
 * of the screen, with an animated figure at its left end and a tiled strip behind the text.
 * addMessage queues a string and sets the scroll speed. update moves the banner and moves on to
 * the next message once the current one has passed endX. paint draws the message at the front of
 * the queue. register keeps at most one instance in MainCanvas.popupList, and the instance removes
 * itself when its queue empties.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundLayer extends Widget {

    /**
     * Four images loaded by the static block: index 0 is the banner's left piece, 1 the tile
     * repeated every 40 pixels behind the text, and 2 and 3 the two frames of the right end.
     */
    public static Image[] flagImages;
    private MenuList messages;
    private int bannerX;
    /**
     * bannerX must drop below this value before the front message is discarded; it is minus the
     * message width minus 148 pixels.
     */
    private int endX;
    private Rider windIndicator;
    private int textWidth;
    private int extraTiles;
    private int speed;

    public BackgroundLayer() {
        messages = new MenuList("list");
        windIndicator = new Rider();
    }

    /**
     * Calls super.register only when MainCanvas.popupList holds no BackgroundLayer yet, so two
     * banners never run side by side.
     */
    @Override
    public final void register() {
        boolean _flag = false;
        for (int i = 0; i < MainCanvas.popupList.size(); ++i) {
            if ((Widget) MainCanvas.popupList.elementAt(i) instanceof BackgroundLayer) {
                _flag = true;
                break;
            }
        }
        if (!_flag) {
            super.register();
        }
    }

    public final void addMessage(final String _msg) {
        messages.addElement(_msg);
        // Geometry is computed here only for the first queued message; later messages get theirs
        // in update when they reach the front. For example, a 200-pixel message gives endX -348,
        // textWidth 180 and extraTiles 4.
        if (messages.size() == 1) {
            bannerX = MainCanvas.screenWidth;
            endX = -Fonts.bannerFont.getWidth(_msg) - 88 - 60;
            textWidth = Fonts.bannerFont.getWidth((String) messages.elementAt(0)) - 20;
            extraTiles = textWidth / 40;
        }
        // Speed is reset on each call, so it follows the latest message added: 3 or 5 pixels per
        // frame for the player's name depending on GameScreen.isReady(), and 2 for anything else.
        if (_msg.equals(Strings.getPlayerName())) {
            if (GameScreen.isReady()) {
                speed = 3;
            }
            else {
                speed = 5;
            }
        } else {
            speed = 2;
        }
        windIndicator.speed = speed;
    }

    @Override
    public final void update() {
        windIndicator.update();
        bannerX -= speed;
        // When the banner passes endX the front message is dropped. With an empty queue the layer
        // leaves the popup list and returns at once, because paint reads element 0.
        if (bannerX < endX) {
            bannerX = MainCanvas.screenWidth;
            messages.removeElementAt(0);
            if (messages.size() <= 0) {
                MainCanvas.popupList.removeElement(this);
                return;
            }
            endX = -Fonts.bannerFont.getWidth((String) messages.elementAt(0)) - 88 - 60;
            textWidth = Fonts.bannerFont.getWidth((String) messages.elementAt(0)) - 20;
            extraTiles = textWidth / 40;
        }
    }

    public final void paint(final Graphics g) {
        // Resets the translation to the origin, so every position below is in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Banner row is 17 by default and 20 on the menu screen. It is 27 when the side panel is
        // open or on the save screen, and that last test wins.
        int _y = 17;
        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
            _y = 20;
        }
        if (MainCanvas.sidePanel.active || MainCanvas.currentScreen == MainCanvas.saveScreen) {
            _y = 27;
        }
        final String _msg = (String) messages.elementAt(0);
        int _x = bannerX + 60;
        g.drawImage(flagImages[0], _x, _y, 0);
        final int _rx = bannerX + 5;
        final int _ry = _y - 6;
        Rider _r = windIndicator;
        // mode is passed as the drawRegion transform. animFrame switches the overlay between no
        // transform (0) and mirrored (2), which animates it.
        switch (windIndicator.state) {
            case 0: {
                g.drawRegion(Rider.bodyFrame0, 0, 0, 43, 48, _r.mode, _rx, _ry, 0);
                final Image _img = (_r.animFrame == 0) ? Rider.bodyFrame1 : Rider.bodyFrame2;
                g.drawRegion(_img, 0, 0, 32, 31, _r.mode, _rx + 32, _ry + 1, 0);
                g.drawRegion(Rider.bodyFrame3, 0, 0, 64, 15, (_r.animFrame == 0) ? 0 : 2, _rx - 5, _ry - 4, 0);
                break;
            }
            case 1: {
                g.drawRegion(Rider.bikeImage, 0, 0, 59, 47, _r.mode, _rx, _ry, 0);
                g.drawRegion(Rider.riderImage, 0, 0, 15, 32, (_r.animFrame == 0) ? 0 : 2, _rx - 3, _ry + 11, 0);
                break;
            }
            case 2: {
                g.drawRegion(Rider.extraImage, 0, 0, 64, 48, _r.mode, _rx, _ry, 0);
                break;
            }
        }
        // The clip starts where the first tile lands (bannerX + 100) and is textWidth wide, so the
        // extraTiles + 1 tiles trim to the text; with textWidth 180, anything past bannerX + 280
        // is cut.
        g.setClip(_x + 40, _y, textWidth, 30);
        for (int i = 0; i <= extraTiles; ++i) {
            g.drawImage(BackgroundLayer.flagImages[1], _x += 40, _y, 0);
        }
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The end piece alternates between its two images every 4 frames of
        // MainCanvas.frameCounter.
        if (MainCanvas.frameCounter % 8 < 4) {
            g.drawImage(BackgroundLayer.flagImages[2], bannerX + 100 + textWidth, _y + 1, 0);
        }
        else {
            g.drawImage(BackgroundLayer.flagImages[3], bannerX + 100 + textWidth, _y, 0);
        }
        Fonts.bannerFont.drawString(g, _msg, bannerX + 88, _y + 9, 0);
    }

    static {
        // Runs once at class initialisation and loads /gui2/flag0.png to flag3.png into slots 0 to
        // 3.
        BackgroundLayer.flagImages = new Image[4];
        for (int i = 0; i < 4; ++i) {
            BackgroundLayer.flagImages[i] = MainCanvas.loadResourceImage("/gui2/flag" + i + ".png");
        }
    }
}
