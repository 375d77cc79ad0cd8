package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// In this order: each test's turn follows the last one's, and the last ends with a new start of the canvas.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AimTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("battle.txt");
        GameRun.enterBattle();
        Thread.sleep(500);
    }

    @Test
    public void a_afterATapOnTheMapAHeldPointerSetsTheForceTheShotCarries() throws Exception {
        // Index 0 is the local player's unit.
        Actor me = UnitManager.units[0];
        Actor.showTouchAim = true;
        // Key code 49 is the '1' key.
        GameRun.press(49, 100); // key 1 pans the view, which then stays put
        GameRun.tap(MainCanvas.screenWidth / 2, 100); // a tap on the map leaves the fire button working
        // The press starts on the fire button; the finger then rests 70 px right of the aim
        // centre, less half the 100 px circle: force 20, sent in the fire request (22).
        int x = me.posX - 3 + 70 - Camera.cameraX, y = me.posY - 12 - Camera.cameraY;
        // The fire button sits in the lower right corner; the press has to start there for the
        // drag that follows to set the force.
        MainCanvas.instance.pointerPressed(MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 17);
        Thread.sleep(200);
        MainCanvas.instance.pointerDragged(x, y);
        Thread.sleep(300);
        assertEquals(20, (int) me.force);
        // touchAimX is in map coordinates: the screen x plus the camera offset.
        assertEquals(x + Camera.cameraX, Actor.touchAimX);
        MainCanvas.instance.pointerReleased(x, y);
        GameRun.waitUntil(() -> GameRun.receivedId(22));
        String fire = BattleTurnTest.lastReceived(22);
        // The last four hex digits are the power byte and the shot count: 0x14 is 20, then shot 1.
        assertTrue(fire, fire.endsWith("1401"));
        Actor.showTouchAim = false;
    }

    @Test
    public void b_starOnTheOpponentsTurnOpensNothingLater() throws Exception {
        // The shot's report gives the opponent the turn; a short * then is dropped, and the
        // player's next turn (after the opponent's shot) opens no menu.
        GameRun.waitUntil(() -> UnitManager.currentPlayer == 1);
        assertEquals(1, UnitManager.currentPlayer);
        // Code 42 is the '*' key, pressed and released at once during the opponent's turn.
        GameRun.key("keyPressed", 42);
        GameRun.key("keyReleased", 42);
        GameRun.waitUntil(() -> UnitManager.isCurrentPlayerLocal());
        assertTrue(UnitManager.isCurrentPlayerLocal());
        Thread.sleep(500);
        assertFalse(MainCanvas.scrollMenu.active);
    }

    @Test
    public void c_starOpensTheAimMenuAndTheGuideSettingsAreKept() throws Exception {
        // A short * opens "Ke goc"; "Lực Max" with a typed value sets the force limit.
        GameRun.press(42, 100);
        GameRun.waitUntil(() -> MainCanvas.scrollMenu.active);
        assertEquals("L\u1ef1c Max", ((MenuItem) MainCanvas.scrollMenu.items.elementAt(1)).label);
        GameRun.tapMenuItem(1);
        GameRun.pressCommandAfterTyping("40");
        // Confirms the typed 40 through the input dialog's secondary button.
        GameRun.tap(MainCanvas.inputDialog.secondary);
        GameRun.waitUntil(() -> Actor.maxForce == 40);
        assertEquals(40, Actor.maxForce);

        // A frame of the local turn draws the guide (blue) that is absent with the guide off.
        Actor.showGuide = false;
        // Counts pixels of value 255 in a frame; with the guide off there must be none, so the
        // guide alone accounts for them.
        assertEquals(0, GameRun.pixels(BattleScreen.instance, 255));
        Actor.showGuide = true;
        assertTrue(GameRun.pixels(BattleScreen.instance, 255) > 0);

        // "Cài Đặt": gravity, wind and frame count, saved by "Xong" and read on the next start.
        // (the top of the third cell: its lower half lies under the strip's close button)
        GameRun.press(42, 100);
        ScrollMenu menu = MainCanvas.scrollMenu;
        GameRun.waitUntil(() -> menu.active && !menu.isScrolledOut());
        GameRun.tap(menu.originX + 150, menu.originY + 5);
        Display display = Display.getDisplay(selnoVo.MyMidlet.instance);
        GameRun.waitUntil(() -> display.getCurrent() instanceof ConfigForm);
        ConfigForm form = (ConfigForm) display.getCurrent();
        ((TextField) form.get(0)).setString("50");
        ((TextField) form.get(1)).setString("60");
        ((TextField) form.get(2)).setString("40");
        GameRun.pressCommand("Xong");
        // The run's second shot: the fire key charges again, up to the new limit, which the shot carries.
        GameRun.waitUntil(() -> display.getCurrent() == MainCanvas.instance);
        GameRun.key("keyPressed", BattleTurnTest.FIRE); // held: at the limit the shot goes by itself
        // Two fire requests in all, since test a sent the first.
        GameRun.waitUntil(() -> GameRun.count("22 ") == 2);
        GameRun.key("keyReleased", BattleTurnTest.FIRE);
        String fire = BattleTurnTest.lastReceived(22);
        // 0x28 is 40, the limit set above, followed by shot count 1.
        assertTrue(fire, fire.endsWith("2801"));
        // Zeroed first, so the values checked after the new canvas can only come from the saved
        // settings.
        Actor.guideGravity = Actor.guideWind = Actor.guideLength = 0;
        new MainCanvas();
        assertEquals(50, Actor.guideGravity);
        assertEquals(60, Actor.guideWind);
        assertEquals(40, Actor.guideLength);
    }
}
