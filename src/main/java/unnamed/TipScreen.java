/*
 * Shows a loading screen with the logo, a spinner and a randomly picked tip wrapped to the screen
 * width, all through a single lazily created instance. show acts only when this screen is not
 * already current; it then empties two chat lists and picks a new tip before handing over to the
 * parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TipScreen extends GameScreen {

    private static TipScreen instance;
    private static String[] messageLines;
    public static int messageIndex;
    /**
     * Picked by index in pickRandomMessage.
     */
    public static final String[] messages = { // thay doi mess o game

        "Ta\u0309i nhi\u00ea\u0300u mod h\u01a1n ta\u0323i http://modsite.example",
        "Mod ch\u1ed1ng bom m\u00f9 by Tran Minh",
        "Game ko c\u00f3 l\u1ed7i,l\u1ed7i do th\u00e8n XyzStudio ngu",
        "Level 2 \u0111\u1ebfn \u0110\u1ed9i tr\u01b0\u1edfng \u0111\u1ec3 n\u1ea1p ti\u1ec1n",
        "T\u1ea3i nhi\u1ec1u mod h\u01a1n t\u1ea1i http://modsite.example",
        "T\u1ea3i nhi\u1ec1u mod h\u01a1n t\u1ea1i http://modsite.example",
        "C\u0103n go\u0301c l\u00e0 ch\u00eca kho\u00e1 chi\u1ebfn th\u1eafng",
        "T\u1ea3i nhi\u1ec1u mod h\u01a1n t\u1ea1i http://modsite.example",
        "Level 5 m\u1edbi c\u00f3 th\u1ec3 \u0111\u1ea5u boss",
        "Ta\u0309i nhi\u00ea\u0300u mod h\u01a1n ta\u0323i http://modsite.example",
        "http://modsite.example"

    };

    public static TipScreen getInstance() {
        if (instance == null) {
            instance = new TipScreen();
        }
        return instance;
    }

    public final void paint(Graphics g) {
        Background.drawBackdrop(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.drawImage(BattleScreen.logoImage, MainCanvas.halfWidth, MainCanvas.halfHeight - 30, 3);
        MainCanvas.drawSpinner(MainCanvas.halfWidth, MainCanvas.halfHeight + 40, g);
        // Each wrapped line is drawn 20 pixels below the one before it, starting 60 pixels below
        // the centre.
        for (int i = 0; i < messageLines.length; i++) {
            Fonts.drawString(g, messageLines[i], MainCanvas.halfWidth, MainCanvas.halfHeight + 60 + i * 20);
        }
    }

    public static void pickRandomMessage() {
        messageIndex = MathUtil.random(0, 11);
        // Wraps the tip to the screen width minus a 30-pixel margin.
        messageLines = Fonts.measureFont.wrap(messages[messageIndex], GameScreen.screenWidth - 30);
    }

    public final void show() {
        // Repeated calls while this screen is shown keep the same tip and chat contents.
        if (MainCanvas.currentScreen != this) {
            BattleScreen.chatList.removeAllElements();
            WorldScreen.chatList.removeAllElements();
            pickRandomMessage();
            super.show();
        }
    }
}
