package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class BattleTurnTest {
    /**
     * Key codes used throughout: -3 left, -4 right, -1 up, -5 fire.
     */
    static final int LEFT = -3, RIGHT = -4, UP = -1, FIRE = -5;

    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("battle.txt");
        GameRun.enterBattle();
    }

    /**
     * Searches from the end, so the latest message with this id wins; returns null when there is
     * none.
     */
    static String lastReceived(int id) throws Exception {
        List<String> lines = GameRun.received();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(id + " ")) {
                return lines.get(i);
            }
        }
        return null;
    }

    static String hex(int value, int bytes) {
        // Masks the value to the byte count and pads with zeros: hex(300, 2) gives "012c" and
        // hex(-1, 2) gives "ffff".
        return String.format("%0" + 2 * bytes + "x", value & ((1 << 8 * bytes) - 1));
    }

    @Test
    public void moveAimFireAndTheShotDigsAndHits() throws Exception {
        Actor me = UnitManager.units[0];
        Thread.sleep(300);
        // Right walks and, on release, the new position goes to the server (21).
        GameRun.press(RIGHT, 400);
        assertTrue(me.posX > 120);
        assertTrue(me.moveUsed > 0);
        // Four payload bytes: x and y, two bytes each.
        assertEquals("21 4 " + hex(me.posX, 2) + hex(me.posY, 2), lastReceived(21));
        // With the move budget spent, left does not walk.
        int x = me.posX;
        // Sets the budget to what has already been used, so none is left.
        me.maxMove = (int) me.moveUsed;
        GameRun.press(LEFT, 300);
        assertEquals(x, me.posX);
        // Up turns the barrel; holding fire charges the power and the release fires: 22 carries
        // bullet, x, y, angle, power and the shot count.
        int angle = me.angle;
        GameRun.press(UP, 400);
        assertNotEquals(angle, me.angle);
        String aim = hex(me.posX, 2) + hex(me.posY, 2) + hex(me.angle, 2);
        GameRun.key("keyPressed", FIRE); // held until the charge is under way, whatever the frame rate
        GameRun.waitUntil(() -> me.state == 3 && me.force > 2);
        GameRun.key("keyReleased", FIRE);
        GameRun.waitUntil(() -> lastReceived(22) != null);
        String fire = lastReceived(22);
        // Nine bytes: bullet 1, x 2, y 2, angle 2, power 1 and shot count 1, with the bullet byte
        // 00.
        assertTrue(fire, fire.startsWith("22 9 00" + aim));
        // The power byte is the one just before the shot count.
        assertTrue(fire, Integer.parseInt(fire.substring(fire.length() - 4, fire.length() - 2), 16) > 1);
        assertTrue(fire.endsWith("01"));
        // The server's fire message flies the bullet along its path; where it lands the terrain
        // is dug and redrawn, and the HP message brings the opponent's bar down.
        ResourceLoader piece = (ResourceLoader) Bounds.maps.elementAt(0);
        GameRun.waitUntil(() -> BattleScreen.shot.bullets.size() > 0);
        BattleScreen.instance.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
        GameRun.waitUntil(() -> !BattleScreen.terrain.hitTest(301, 214) && !piece.dirty && UnitManager.units[1].hp == 700);
        assertFalse(BattleScreen.terrain.hitTest(301, 214));
        // A point well below the start position stays solid; only the landing spot is dug.
        assertTrue(BattleScreen.terrain.hitTest(120, 230));
        int[] pixel = new int[1];
        piece.image.getRGB(pixel, 0, 1, 301 - piece.x, 214 - piece.y, 1, 1);
        // The dug pixel is fully transparent, with alpha 0.
        assertEquals(0, pixel[0] >>> 24);
        assertEquals(700, UnitManager.units[1].hp);
        assertEquals(17, UnitManager.units[1].hpBarLength);
    }
}
