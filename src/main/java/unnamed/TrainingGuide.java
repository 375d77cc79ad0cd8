/*
 * Runs a step-by-step tutorial during a battle. Each frame, update checks whether the player has
 * done what the current step asks. onAction advances the step or closes dialogs when it receives
 * codes 1000 to 1004, either from its own calls or from the MenuItem buttons it creates. paint
 * draws a blinking pointer at hintX, hintY for the steps marked in stepVisible. Some steps finish
 * on a condition checked while waiting is set, such as shotReady turning true or the unit losing
 * health. Step 9's dialog ends the tutorial and saves a preference so later instances start
 * finished.
 */
package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrainingGuide implements ActionHandler {

    /**
     * Screen position of the blinking pointer; (0, 0) means no pointer is drawn.
     */
    private int hintX, hintY;

    /**
     * Current tutorial step, used as an index into the hint arrays and stepVisible; it is -1 once
     * the tutorial is over.
     */
    public int step = 0;
    private static Image guardImage;
    private static String[] touchHints;
    private static String[] keyHints;
    /**
     * Nonzero entries mark the steps that have a pointer to draw and whose hint onAction shows as
     * soon as the step starts.
     */
    private static int[] stepVisible;

    public boolean finished;
    /**
     * When true, update skips the step actions and only tests the step's completion condition.
     */
    private boolean waiting;
    /**
     * Incremented on each update and reset to 0 after passing 5, so it cycles 1 to 5 and back to
     * 0.
     */
    private int frameCounter;
    /**
     * Two sub-goals of the current step, cleared each time the step advances; once stepDone[1] is
     * set, paint hides the pointer.
     */
    private boolean[] stepDone = new boolean[2];
    /**
     * Cleared when steps 4 and 7 begin waiting; the waiting branch advances as soon as it is true
     * again.
     */
    public static boolean shotReady;

    /**
     * When MyMidlet.ready is set, the tutorial is marked finished at once. Otherwise it is
     * finished only if the stored preference equals 1, and any other value, including -1, leaves
     * finished false.
     */
    public TrainingGuide() {
        if (!MyMidlet.ready) {
            int _val = Preferences.getInt("trainarm3");
            if (_val == -1) {
                finished = false;
            }
            if (_val != 1) {
                return;
            }
        }
        finished = true;
    }

    public final void update() {
        // Nothing runs once the tutorial is finished or after the closing step has set step to -1.
        if (finished || step == -1) {
            return;
        }
        ++frameCounter;
        if (frameCounter > 5) {
            frameCounter = 0;
        }
        // Waiting branch: steps 4 and 7 advance when shotReady turns true, and step 5 advances
        // when the current unit's hp drops below maxHp.
        if (waiting) {
            switch (step) {
                case 4:
                case 7: {
                    if (shotReady) {
                        waiting = false;
                        onAction(1000, null);
                    }
                    break;
                }
                case 5: {
                    if (UnitManager.getCurrentUnit().hp < UnitManager.getCurrentUnit().maxHp) {
                        waiting = false;
                        onAction(1000, null);
                    }
                    break;
                }
            }
        }
        else {
            switch (step) {
                // Steps without their own case, such as 0 and 2, just show their hint once no
                // dialog is open. Its button sends 1000, so confirming the hint moves to the next
                // step.
                default: {
                    if (MainCanvas.activeDialog == null) {
                        String hint = MainCanvas.hasPointerEvents ? touchHints[step] : keyHints[step];
                        MainCanvas.showConfirm(hint, new MenuItem("", this, 1000, null));
                        return;
                    }
                    return;
                }
                case 1: {
                    // On touch screens the pointer goes to (17, screenHeight - 17) until the first
                    // sub-goal is done, then to (49, screenHeight - 17).
                    if (MainCanvas.hasPointerEvents) {
                        hintX = 0;
                        hintY = MainCanvas.screenHeight - 34;
                        if (!stepDone[0]) {
                            hintX += 17;
                            hintY += 17;
                        } else if (!stepDone[1]) {
                            hintX += 49;
                            hintY += 17;
                        }
                    }
                    // state 1 is walking (Actor.walk)
                    if (UnitManager.getCurrentUnit().state == 1) {
                        // The player must first walk while facing 2; only after that does walking
                        // while facing 0 complete the second sub-goal.
                        if (UnitManager.getCurrentUnit().facing == 2) {
                            stepDone[0] = true;
                        }
                        if (stepDone[0] && UnitManager.getCurrentUnit().facing == 0) {
                            stepDone[1] = true;
                        }
                    }
                    // The step advances only after the pointer has been released.
                    if (stepDone[0] && stepDone[1] && !MainCanvas.pointerPressed) {
                        onAction(1000, null);
                        return;
                    }
                    return;
                }
                case 3: {
                    if (MainCanvas.hasPointerEvents) {
                        // The pointer follows the current unit: its world position minus the
                        // camera, plus its offsets, 11 pixels higher.
                        hintX = UnitManager.getCurrentUnit().posX - Camera.cameraX + UnitManager.getCurrentUnit().offsetX;
                        hintY = UnitManager.getCurrentUnit().posY - Camera.cameraY - UnitManager.getCurrentUnit().offsetY - 11;
                    }
                    // specialAim sets the second sub-goal directly, and a press of key 2 or 8 sets
                    // the first.
                    if (UnitManager.getCurrentUnit().specialAim) {
                        stepDone[1] = true;
                    }
                    if (MainCanvas.keyPressedFlags[2] || MainCanvas.keyPressedFlags[8]) {
                        stepDone[0] = true;
                    }
                    if (stepDone[0] && (!MainCanvas.keyPressedFlags[2] || !MainCanvas.keyPressedFlags[8])) {
                        stepDone[1] = true;
                    }
                    if (stepDone[1] && !MainCanvas.pointerPressed) {
                        onAction(1000, null);
                        return;
                    }
                    return;
                }
                case 4: {
                    if (MainCanvas.hasPointerEvents) {
                        // The pointer sits near the bottom-right corner.
                        hintX = MainCanvas.screenWidth - 20;
                        hintY = MainCanvas.screenHeight - 17;
                    }
                    // Charging fire or pressing key 5 sets the first sub-goal. The second is set
                    // once either of them is no longer true, and the step then waits for
                    // shotReady.
                    if (UnitManager.getCurrentUnit().chargingFire || MainCanvas.keyPressedFlags[5]) {
                        stepDone[0] = true;
                    }
                    if (stepDone[0] && (!UnitManager.getCurrentUnit().chargingFire || !MainCanvas.keyPressedFlags[5])) {
                        stepDone[1] = true;
                    }
                    if (stepDone[0] && stepDone[1]) {
                        waiting = true;
                        // Clearing shotReady here means the waiting branch advances only after
                        // shotReady is set again.
                        shotReady = false;
                        return;
                    }
                    return;
                }
                case 5: {
                    // Shows step 5's hint from touchHints for both input types. Its button sends
                    // 1004, which switches to waiting for the unit to lose health.
                    if (MainCanvas.activeDialog == null) {
                        MainCanvas.showConfirm(touchHints[step], new MenuItem("", this, 1004, null));
                        return;
                    }
                    return;
                }
                case 6: {
                    // The pointer is at the top-left on touch screens and at the bottom-left with
                    // keys.
                    if (MainCanvas.hasPointerEvents) {
                        hintX = 13;
                        hintY = 9;
                    } else {
                        hintX = 13;
                        hintY = MainCanvas.screenHeight - 9;
                    }
                    // Opening the side panel and then closing it completes the step.
                    if (MainCanvas.sidePanel.active) {
                        stepDone[0] = true;
                    }
                    if (stepDone[0] && !MainCanvas.sidePanel.active) {
                        onAction(1000, null);
                        return;
                    }
                    return;
                }
                case 7: {
                    // On touch screens, and with keys while the scroll menu is open, (0, 0) hides
                    // the pointer; otherwise the pointer marks the bottom-right corner.
                    if (MainCanvas.hasPointerEvents) {
                        hintX = 0;
                        hintY = 0;
                    } else {
                        if (MainCanvas.scrollMenu.active) {
                            hintX = 0;
                            hintY = 0;
                        } else {
                            hintX = MainCanvas.screenWidth - 12;
                            hintY = MainCanvas.screenHeight - 12;
                        }
                    }
                    // Once Camera.mode is 0 or 9, the pointer is hidden, the current unit's
                    // disabled flag is cleared and the step waits for shotReady.
                    if (Camera.mode == 0 || Camera.mode == 9) {
                        hintX = 0;
                        hintY = 0;
                        waiting = true;
                        shotReady = false;
                        UnitManager.getCurrentUnit().disabled = false;
                        return;
                    }
                    return;
                }
                case 8: {
                    if (MainCanvas.hasPointerEvents) {
                        hintX = MainCanvas.screenWidth - 10;
                        hintY = 60;
                    } else {
                        hintX = MainCanvas.screenWidth - 10;
                        hintY = 25;
                    }
                    // Step 8 advances only when no dialog is open, that is, after its hint has
                    // been confirmed.
                    if (MainCanvas.activeDialog == null) {
                        onAction(1000, null);
                    }
                    break;
                }
                case 9: {
                    if (MainCanvas.hasPointerEvents) {
                        hintX = MainCanvas.screenWidth - 10;
                        hintY = 60;
                    } else {
                        hintX = MainCanvas.screenWidth - 10;
                        hintY = 25;
                    }
                    if (MainCanvas.activeDialog == null) {
                        // This closing dialog's button sends 1003, which ends the tutorial.
                        MainCanvas.showConfirm("H\u00e3y ti\u00eau di\u1ec7t k\u1ebb th\u00f9 \u0111\u1ec3 v\u01b0\u1ee3t qua nhi\u1ec7m v\u1ee5 \u0111\u1ea7u ti\u00ean nh\u00e9...", new MenuItem(Strings.getOkLabel(), this, 1003, null));
                        return;
                    }
                    return;
                }
            }
        }
    }

    public final void paint(final Graphics g) {
        if (finished) {
            return;
        }
        // Only steps marked in stepVisible draw a pointer, and step -1 draws nothing.
        if (step != -1 && stepVisible[step] != 0) {
            if (stepDone[1]) {
                return;
            }
            // When the current player is not local, only steps 8 and 9 keep their pointer.
            if (!UnitManager.isCurrentPlayerLocal()) {
                if (step != 8) {
                    if (step != 9) {
                        return;
                    }
                }
            }
            if (hintX == 0 && hintY == 0) {
                return;
            }
            // The hint coordinates are screen-relative, so the current translation is subtracted.
            final int cx = hintX - g.getTranslateX();
            final int cy = hintY - g.getTranslateY();
            // The pointer blinks on MainCanvas.frameCounter. For 4 of every 6 frames the focus
            // image is drawn centred (anchor 3 is HCENTER | VCENTER) with the guard image 12
            // pixels to its left. For the other 2 frames only the guard image is drawn, moved 2
            // pixels up and to the left.
            if (MainCanvas.frameCounter % 6 < 4) {
                g.drawImage(BattleScreen.focusImage, cx, cy, 3);
                g.drawImage(guardImage, cx - 12, cy, 0);
            } else {
                g.drawImage(guardImage, cx - 14, cy - 2, 0);
            }
            return;
        }
        else {
            return;
        }
    }

    @Override
    public final void onAction(final int n, final Object o) {
        // 1000 advances one step and clears both sub-goals. If the new step is marked in
        // stepVisible, its hint appears at once with a button that sends 1001, which only closes
        // the dialog, and the step's checks in update then take over.
        if (n == 1000) {
            MainCanvas.activeDialog = null;
            stepDone[1] = (stepDone[0] = false);
            ++step;
            if (stepVisible[step] != 0) {
                final String hint = MainCanvas.hasPointerEvents ? touchHints[step] : keyHints[step];
                MainCanvas.showConfirm(hint, new MenuItem("", this, 1001, null));
            }
        }
        if (n == 1001) {
            MainCanvas.activeDialog = null;
        }
        // 1002 only lifts BattleScreen.inputBlocked.
        if (n == 1002) {
            BattleScreen.inputBlocked = false;
        }
        // 1003 ends the tutorial for good: step -1 stops update and paint, and the stored 1 makes
        // the constructor mark later instances finished.
        if (n == 1003) {
            MainCanvas.activeDialog = null;
            step = -1;
            BattleScreen.inputBlocked = false;
            Preferences.saveInt("trainarm3", 1);
        }
        // 1004 closes step 5's dialog and switches to waiting.
        if (n == 1004) {
            MainCanvas.activeDialog = null;
            waiting = true;
        }
    }

    static {
        // touchHints and keyHints hold one message per step, indexed by step, with different
        // wording where a step is done differently by touch and by keys.
        TrainingGuide.guardImage = MainCanvas.loadResourceImage("/gui2/bantay.png");
        TrainingGuide.touchHints = new String[] { 
                "Ch\u00e0o m\u1eebng b\u1ea1n \u0111\u1ebfn v\u1edbi tr\u1ea1i hu\u1ea5n luy\u1ec7n Mobi Army 3", 
                "B\u1ea1n h\u00e3y b\u1ea5m ph\u00edm m\u0169i t\u00ean tr\u00e1i ph\u1ea3i \u0111\u1ec3 di chuy\u1ec3n nh\u00e2n v\u1eadt.", 
                "Thanh l\u1ef1c m\u00e0u v\u00e0ng b\u00ean d\u01b0\u1edbi cho bi\u1ebft qu\u00e3ng \u0111\u01b0\u1eddng b\u1ea1n c\u00f3 th\u1ec3 \u0111i.", 
                "K\u00e9o n\u00f2ng nh\u1eafm \u0111\u1ec3 ch\u1ec9nh h\u01b0\u1edbng b\u1eafn. ", 
                "Nh\u1ea5n v\u00e0 gi\u1eef c\u00f2 s\u00fang \u0111\u1ec3 canh l\u1ef1c b\u1eafn. Thanh l\u1ef1c ph\u00eda tr\u00ean hi\u1ec3n th\u1ecb g\u00f3c gi\u00f3 v\u00e0 l\u1ef1c c\u1ee7a gi\u00f3", 
                "H\u00e3y c\u1ed1 g\u1eafng b\u1eafn tr\u00fang \u0111\u1ed1i th\u1ee7 c\u1ee7a b\u1ea1n.", 
                "D\u00f9ng v\u1eadt ph\u1ea9m b\u01a1m m\u00e1u \u0111\u1ec3 ch\u1eefa tr\u1ecb c\u00e1c v\u1ebft th\u01b0\u01a1ng v\u00e0 ti\u1ebfp t\u1ee5c cu\u1ed9c chi\u1ebfn.", 
                "N\u1eafm k\u00e9o m\u00e0n h\u00ecnh \u0111\u1ec3 quan s\u00e1t tr\u1eadn \u0111\u1ecba.", 
                "V\u0169 kh\u00ed c\u1ee7a b\u1ea1n s\u1ebd c\u00f3 t\u1ed1c \u0111\u1ed9 n\u1ea1p \u0111\u1ea1n, ch\u1ec9 s\u1ed1 n\u00e0y \u0111\u01b0\u1ee3c hi\u1ec3n th\u1ecb b\u00ean g\u00f3c ph\u1ea3i m\u00e0n h\u00ecnh", 
                "ch\u1ec9 s\u1ed1 n\u00e0y s\u1ebd t\u0103ng l\u00ean sau khi b\u1eafn v\u00e0 gi\u1ea3m xu\u1ed1ng sau khi chuy\u1ec3n l\u01b0\u1ee3t, l\u01b0\u1ee3t ti\u1ebfp theo s\u1ebd thu\u1ed9c v\u1ec1 ng\u01b0\u1eddi c\u00f3 ch\u1ec9 s\u1ed1 t\u1ed1c \u0111\u1ed9 n\u1ea1p \u0111\u1ea1n th\u1ea5p nh\u1ea5t" };
        TrainingGuide.keyHints = new String[] { 
                "Ch\u00e0o m\u1eebng b\u1ea1n \u0111\u1ebfn v\u1edbi tr\u1ea1i hu\u1ea5n luy\u1ec7n Mobi Army 3", 
                "B\u1ea1n h\u00e3y b\u1ea5m ph\u00edm m\u0169i t\u00ean tr\u00e1i ph\u1ea3i \u0111\u1ec3 di chuy\u1ec3n nh\u00e2n v\u1eadt.", 
                "Thanh l\u1ef1c m\u00e0u v\u00e0ng b\u00ean d\u01b0\u1edbi cho bi\u1ebft qu\u00e3ng \u0111\u01b0\u1eddng b\u1ea1n c\u00f3 th\u1ec3 \u0111i.", 
                "D\u00f9ng c\u00e1c ph\u00edm m\u0169i t\u00ean l\u00ean xu\u1ed1ng \u0111\u1ec3 nh\u1eafm.", 
                "Nh\u1ea5n v\u00e0 gi\u1eef ph\u00edm gi\u1eefa \u0111\u1ec3 canh l\u1ef1c v\u00e0 b\u1eafn.", 
                "H\u00e3y c\u1ed1 g\u1eafng b\u1eafn tr\u00fang \u0111\u1ed1i th\u1ee7 c\u1ee7a b\u1ea1n.", 
                "D\u00f9ng v\u1eadt ph\u1ea9m b\u01a1m m\u00e1u \u0111\u1ec3 ch\u1eefa tr\u1ecb c\u00e1c v\u1ebft th\u01b0\u01a1ng v\u00e0 ti\u1ebfp t\u1ee5c cu\u1ed9c chi\u1ebfn.", 
                "H\u00e3y d\u00f9ng camera \u0111\u1ec3 quan s\u00e1t \u0111\u1ecba h\u00ecnh.", 
                "V\u0169 kh\u00ed c\u1ee7a b\u1ea1n s\u1ebd c\u00f3 t\u1ed1c \u0111\u1ed9 n\u1ea1p \u0111\u1ea1n, ch\u1ec9 s\u1ed1 n\u00e0y \u0111\u01b0\u1ee3c hi\u1ec3n th\u1ecb b\u00ean g\u00f3c ph\u1ea3i m\u00e0n h\u00ecnh", 
                "ch\u1ec9 s\u1ed1 n\u00e0y s\u1ebd t\u0103ng l\u00ean sau khi b\u1eafn v\u00e0 gi\u1ea3m xu\u1ed1ng sau khi chuy\u1ec3n l\u01b0\u1ee3t, l\u01b0\u1ee3t ti\u1ebfp theo s\u1ebd thu\u1ed9c v\u1ec1 ng\u01b0\u1eddi c\u00f3 ch\u1ec9 s\u1ed1 t\u1ed1c \u0111\u1ed9 n\u1ea1p \u0111\u1ea1n th\u1ea5p nh\u1ea5t" };
        (TrainingGuide.stepVisible = new int[11])[1] = 1;
        // Together with the line above, this marks steps 1, 3, 4 and 6 to 10, while steps 0, 2 and
        // 5 stay 0.
        TrainingGuide.stepVisible[3] = 1;
        TrainingGuide.stepVisible[4] = 1;
        TrainingGuide.stepVisible[6] = 1;
        TrainingGuide.stepVisible[7] = 1;
        TrainingGuide.stepVisible[8] = 1;
        TrainingGuide.stepVisible[9] = 1;
        TrainingGuide.stepVisible[10] = 1;
    }
}
