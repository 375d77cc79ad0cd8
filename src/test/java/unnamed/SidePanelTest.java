package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import selnoVo.MyMidlet;

/**
 * The side panel (MainCanvas.sidePanel) from the lobby, against the reply lines in sidepanel.txt:
 * the bag, body, quick and chest lists sent after the item table, the item requests (39) and the
 * shop (103) with its pages (-43) and buying (23), the gem picks of tab set 20 (attach, 44), and the
 * missions of tab 22 (receive, 56).
 */
// in this order: the bag's marks and rows change with each step
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SidePanelTest {
    static final MenuScreen panel() {
        return MainCanvas.sidePanel;
    }

    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("sidepanel.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        // Every test needs the item lists from the script: the chest filled and all 6 body slots
        // sent.
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && Actor.boxItems.length > 0
                && Actor.equippedItems.length == 6);
    }

    /**
     * Reads a private field by name, so renaming it in MenuScreen fails here only at run time.
     */
    static Object get(String name) throws Exception {
        Field f = MenuScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel());
    }

    static int num(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    /** Draws the panel's current list with its own row painter (which, unlike paint, lets exceptions out). */
    static void drawRows(String painter) throws Exception {
        // Reflection wraps an exception from the painter in InvocationTargetException, which fails
        // the test.
        Method m = MenuScreen.class.getDeclaredMethod(painter, Graphics.class);
        m.setAccessible(true);
        m.invoke(panel(), Image.createImage(240, 320).getGraphics());
    }

    static void tapTab(int tab) throws Exception {
        int gap = num("tabGap");
        int width = num("tabWidth");
        // Tab centres: with width 40 and gap 4, tab 2 is at 2*40 + 3*4 + 20 = 112.
        GameRun.tap(tab * width + (tab + 1) * gap + width / 2, 14);
        GameRun.waitUntil(() -> panel().selectedTab == tab);
    }

    static void tapRow(int row) throws Exception {
        Object before = get("menuItems");
        // Rows start at y 60 and are 24 high, so row 2 with no scroll is tapped at y 132.
        GameRun.tap(100, 60 + row * 24 + 12 - panel().scrollOffset);
        // A new menuItems object is required, so a row left open earlier does not count as opened.
        GameRun.waitUntil(() -> get("menuItems") != before && panel().expanded && num("listBaseY") != 0);
        Thread.sleep(200);
    }

    /** Taps the action button with this label under the expanded row. */
    static void tapAction(String label) throws Exception {
        MenuList items = (MenuList) get("menuItems");
        for (int i = 0; i < items.size(); i++) {
            if (((MenuItem) items.elementAt(i)).label.equals(label)) {
                // dragStart is both the left margin and the gap between the 42-wide buttons. With
                // 4, button 1's centre is 4 + 46 + 21 = 71.
                int gap = num("dragStart");
                GameRun.tap(gap + i * (gap + 42) + 21, num("listBaseY") - panel().scrollOffset + 12);
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /**
     * Returns the newest line for this id, or null. Lines read "id byteCount hexPayload", e.g. "23
     * 4 00000401" carries 4 bytes. The trailing space keeps id 5 from matching 56.
     */
    static String lastReceived(int id) throws Exception {
        String last = null;
        for (String line : GameRun.received()) {
            if (line.startsWith(id + " ")) {
                last = line;
            }
        }
        return last;
    }

    /** Moves the selection down with the keys to this row, opens it and taps its action. */
    static void pickWithKeys(int row, String action) throws Exception {
        // Capped at 30 presses of -2 (down), so a row that is never reached cannot loop forever.
        for (int i = 0; i < 30 && num("selectedIndex") != row; i++) {
            GameRun.press(-2, 120);
        }
        Object before = get("menuItems");
        // -5 (fire) opens the selected row.
        GameRun.press(-5, 120);
        GameRun.waitUntil(() -> get("menuItems") != before && panel().expanded && num("listBaseY") != 0);
        Thread.sleep(200);
        tapAction(action);
    }

    static void openPanel() throws Exception {
        GameRun.tap(10, 30);
        // scrollX 0 means the slide-in has ended; before that, the rows are still moving under a
        // tap.
        GameRun.waitUntil(() -> panel().active && num("scrollX") == 0);
    }

    static void closePanel() throws Exception {
        // the right soft key closes it, first collapsing an open row (the emulated screen is 176
        // wide: no room beside the panel to tap)
        if (panel().expanded) {
            GameRun.press(-7, 120);
        }
        GameRun.press(-7, 120);
        GameRun.waitUntil(() -> !panel().active);
        assertFalse(panel().active);
    }

    @Test
    public void t1PanelSlidesOpenWithTheBagBodyQuickAndChestRows() throws Exception {
        GameRun.tap(10, 30);
        GameRun.waitUntil(() -> panel().active);
        assertEquals(23, panel().currentTab);
        // it slides in from the left edge of the panel to x 0
        assertTrue(num("scrollX") > 0);
        GameRun.waitUntil(() -> num("scrollX") == 0);
        assertEquals(0, num("scrollX"));

        // "Trang bi": 7 body rows, then the 20 bag slots
        assertEquals(0, panel().selectedTab);
        assertEquals(7 + 20, panel().itemCount);
        assertEquals("Vest", Actor.equippedItems[2].template.name);
        // its wear (option 17) picks the wear marker of the row
        assertEquals(40, Actor.equippedItems[2].durability);
        assertEquals("Gun", Actor.equippedItems[5].template.name);
        assertEquals("Hat", Actor.inventory[0].template.name);
        assertEquals(5, Actor.inventory[2].quantity);
        // the potion is also in the quick bag (-42 names bag slot 2)
        assertTrue(Actor.inventory[2].equipped);
        drawRows("drawInventoryRows");

        tapTab(1);
        assertEquals(1, panel().itemCount);
        assertEquals("Potion", Actor.quickItems[0].template.name);
        drawRows("drawBagRows");

        tapTab(2);
        assertEquals(2, panel().itemCount);
        assertEquals("Pet", Actor.boxItems[0].template.name);
        drawRows("drawEquipRows");

        closePanel();
        assertFalse(panel().active);

        // opened again, it comes back on the chest tab with the chest's rows
        openPanel();
        assertEquals(2, panel().selectedTab);
        assertEquals(2, panel().itemCount);
        drawRows("drawEquipRows");
        closePanel();
    }

    /**
     * NAME_ASCENDING runs this after t2, whatever its place in the file.
     */
    @Test
    public void t3WearTakeOffAndTakeOutOfTheChestSendTheirRequests() throws Exception {
        openPanel();
        tapTab(0);
        // bag slot 0 (row 7, below the visible rows): chosen with the keys
        Object before = get("menuItems");
        for (int i = 0; i < 8; i++) {
            GameRun.press(-2, 120);
        }
        GameRun.press(-5, 120);
        GameRun.waitUntil(() -> get("menuItems") != before && panel().expanded);
        assertEquals("Trang b\u1ecb", ((MenuItem) ((MenuList) get("menuItems")).elementAt(0)).label);
        // A second fire press takes the first action, the one just checked.
        GameRun.press(-5, 120);
        GameRun.waitUntil(() -> lastReceived(39) != null);
        assertEquals("39 2 0400", lastReceived(39));
        GameRun.waitUntil(() -> Actor.equippedItems[3] != null);
        assertEquals("Hat", Actor.equippedItems[3].template.name);
        assertEquals(null, Actor.inventory[0]);
        // the player in the lobby wears it too (-90)
        GameRun.waitUntil(() -> UnitManager.getCameraUnit().maskPart == 2);
        assertEquals(2, UnitManager.getCameraUnit().maskPart);

        // take the vest off (body row 2), the panel opened again at the top of its list
        closePanel();
        openPanel();
        tapRow(2);
        tapAction("Th\u00e1o ra");
        // Compared in full, because lastReceived(39) is already set by the wear request.
        GameRun.waitUntil(() -> "39 2 0502".equals(lastReceived(39)));
        assertEquals("39 2 0502", lastReceived(39));

        // take the pet out of the chest
        tapTab(2);
        tapRow(0);
        tapAction("L\u1ea5y ra");
        GameRun.waitUntil(() -> "39 2 0000".equals(lastReceived(39)));
        assertEquals("39 2 0000", lastReceived(39));
        closePanel();
    }

    @Test
    public void t2ShopShowsItsRowsTurnsThePageAndBuys() throws Exception {
        // an NPC's first menu option (lobby action 8 on row 1, after "Chien dau") asks the server, which
        // answers with its shop (103)
        MainCanvas.scrollMenu.selected = 1;
        MainCanvas.titleScreen.onAction(8, null);
        GameRun.waitUntil(() -> panel().active && panel().currentTab == 0 && num("scrollX") == 0);
        assertEquals("Shop", panel().categoryLabels[0][0]);
        assertEquals(2, panel().itemCount);
        assertEquals("Hat", Actor.itemGrid[0][0].template.name);
        assertEquals("100", Actor.itemGrid[0][0].goldText);
        assertEquals(5, Actor.itemGrid[0][1].gemPrice);
        drawRows("drawCategoryRows");

        // moving down past the last row asks for the next page (B tab id 4, B page 1)
        for (int i = 0; i < 3; i++) {
            GameRun.press(-2, 120);
        }
        GameRun.waitUntil(() -> lastReceived(-43) != null && panel().levelCounts[0] == 1);
        assertEquals("-43 2 0401", lastReceived(-43));
        assertEquals(1, panel().itemCount);
        assertEquals("Pet", Actor.itemGrid[0][0].template.name);

        // buy it: the row's buy button, then the confirm dialog's accept button
        tapRow(0);
        tapAction(Strings.buyLabel());
        GameRun.waitUntil(() -> MainCanvas.activeDialog == MainCanvas.dialogManager);
        // The accept button is read by reflection from the private field primary of the dialog's
        // superclass.
        Field accept = MainCanvas.dialogManager.getClass().getSuperclass().getDeclaredField("primary");
        accept.setAccessible(true);
        GameRun.tap((MenuItem) accept.get(MainCanvas.dialogManager));
        // Waiting for the gold too makes sure the reply was applied, not just the request sent.
        GameRun.waitUntil(() -> lastReceived(23) != null && "900".equals(MyMidlet.config.goldText));
        // B 0 (gold), S template 4, B amount 1
        assertEquals("23 4 00000401", lastReceived(23));
        assertEquals("900", MyMidlet.config.goldText);
        closePanel();
    }

    @Test
    public void t4GemPicksFromTheBagFillTheAttachListAndAreSent() throws Exception {
        // "Ghep ngoc" of the lobby's player menu (action 22) opens the gem tab set (20 on a narrow screen)
        MainCanvas.titleScreen.onAction(22, null);
        GameRun.waitUntil(() -> panel().active && panel().currentTab == 20 && num("scrollX") == 0);
        tapTab(2);
        assertEquals(7 + 20, panel().itemCount);
        // the Vest with a free socket (bag 3), then the Gem (bag 4): "Dinh ngoc" (1097)
        pickWithKeys(10, "\u0110\u00ednh ng\u1ecdc");
        GameRun.waitUntil(() -> Actor.equipped[0] != null);
        pickWithKeys(11, "\u0110\u00ednh ng\u1ecdc");
        // with a main item and a gem picked the panel goes back to the attach list (tab 0)
        GameRun.waitUntil(() -> panel().selectedTab == 0);
        assertEquals(0, panel().selectedTab);
        assertEquals(4, panel().itemCount);
        assertSame(Actor.inventory[3], Actor.equipped[0]);
        assertSame(Actor.inventory[4], Actor.equipped[1]);
        // the gem input list ("Nhap ngoc", 2000-2003) is another list
        assertNull(Actor.slotItems[0]);
        drawRows("drawSkillSlotRows");

        // attach: the four picks' bag slots (I 3, I 4, I -1, I -1)
        tapRow(0);
        tapAction("\u0110\u00ednh ng\u1ecdc");
        GameRun.waitUntil(() -> lastReceived(44) != null);
        assertEquals("44 16 0000000300000004ffffffffffffffff", lastReceived(44));
        closePanel();
    }

    @Test
    public void t5OnlyAFinishedMissionsReceiveSendsItsId() throws Exception {
        // the mission list (88; GameInit's mission row asks for it) opens the panel on tab 22
        NetClient.getInstance().requestMissions();
        GameRun.waitUntil(() -> panel().active && panel().currentTab == 22 && num("scrollX") == 0);
        pickWithKeys(0, Strings.receiveLabel());
        // Nothing can be waited for when nothing is sent, so a fixed pause gives a wrong send time
        // to show up.
        Thread.sleep(500);
        assertFalse(GameRun.receivedId(56));
        pickWithKeys(1, Strings.receiveLabel());
        GameRun.waitUntil(() -> GameRun.receivedId(56));
        assertEquals("56 4 00000002", lastReceived(56));
    }
}
