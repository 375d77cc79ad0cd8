/*
 * Shows the startup splash and picks the game server. Every update is skipped while
 * GameScreen.isReadyBlinking is true. On the first counted update it initialises the screens and
 * starts the logo animation. At frame 55 it loads the server list, selects the saved server index
 * (or index 0 on first run), copies its host, port and name, and opens the connection. paint draws
 * the logo frames on black, then a spinner once the counter passes 50.
 */
package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Renderer extends GameScreen {
    /**
     * Counts frames from 0 up to 56. Reaching 56 ends the sequence, so the server setup runs only
     * once.
     */
    private int frameCounter = 0;
    private boolean fadeIn;
    private int logoFrame = 0;
    private boolean showLogo;
    public static Image logoImage;

    public Renderer() {
        GameScreen.screenWidth = MainCanvas.screenWidth;
        GameScreen.screenHeight = MainCanvas.screenHeight;
        this.fadeIn = true;
        logoImage = MainCanvas.loadResourceImage("/gui/lg.png");
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // The logo sheet holds 71×51 frames stacked vertically, and logoFrame picks the row.
        // Anchor 3 is HCENTER | VCENTER, which centres the frame on screen.
        if (this.showLogo) {
            g.drawRegion(logoImage, 0, this.logoFrame * 51, 71, 51, 0, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
        } else if (this.frameCounter >= 50) {
            MainCanvas.drawSpinner(MainCanvas.halfWidth, MainCanvas.halfHeight, g);
        }
    }

    public final void show() {
        TipScreen.pickRandomMessage();
        super.show();
    }

    public final void update() {
        if (!GameScreen.isReadyBlinking()) {
            // The logo opens by one frame per update up to frame 4. From counter 50 it steps back
            // to frame 0 and is then hidden, letting the spinner show.
            if (this.showLogo) {
                if (this.frameCounter < 50) {
                    ++this.logoFrame;
                    if (this.logoFrame > 4) {
                        this.logoFrame = 4;
                    }
                } else {
                    --this.logoFrame;
                    if (this.logoFrame < 0) {
                        this.logoFrame = 0;
                        this.showLogo = false;
                    }
                }
            }

            if (this.fadeIn) {
                if (this.frameCounter == 0) {
                    MainCanvas.initScreens();
                    this.fadeIn = false;
                    this.showLogo = true;
                }
            } else if (this.frameCounter == 55) {
                this.frameCounter = 56;
                logoImage = null;
                // A stored index of -1 means no server has been chosen yet, so server 0 is picked
                // and saved. Otherwise the saved index is reused.
                if (Preferences.getInt("svselect") == -1) {
                    HomeScreen.loadServerList();
                    HomeScreen.selectedServer = 0;
                    MyMidlet.host = HomeScreen.serverHosts[HomeScreen.selectedServer];
                    MyMidlet.port = HomeScreen.serverPorts[HomeScreen.selectedServer];
                    AccountManager.userName = HomeScreen.serverNames[HomeScreen.selectedServer];
                    Preferences.saveInt("svselect", HomeScreen.selectedServer);
                } else {
                    HomeScreen.loadServerList();
                    HomeScreen.selectedServer = Preferences.getInt("svselect");
                    MyMidlet.host = HomeScreen.serverHosts[HomeScreen.selectedServer];
                    MyMidlet.port = HomeScreen.serverPorts[HomeScreen.selectedServer];
                    AccountManager.userName = HomeScreen.serverNames[HomeScreen.selectedServer];
                }
                AccountManager.ensureSession();

                return;
            }

            if (this.frameCounter < 56) {
                ++this.frameCounter;
            }
        }
    }
}
