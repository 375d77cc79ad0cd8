/*
 * Keeps one shared camera position (cameraX, cameraY), which applyTranslation turns into a
 * Graphics offset. The focus, follow, touch and move methods just record a mode and a target.
 * update then works out a destination for that mode and eases toward it through smoothStep, adds
 * any active shake, and on the menu screen clamps the result to the map. Modes 0 and 9 instead
 * apply a one-shot pan from pendingDx and pendingDy. Mode 9 makes the follow and touch calls do
 * nothing unless the menu screen is locked.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Camera {
    /**
     * Selects the branch update takes; it is static, so every Camera instance shares it.
     */
    public static byte mode;
    /**
     * 0 is no shake, 1 and 2 add random jitter of up to 5 and 20 px per axis, and 3 and 4 add a
     * decaying vertical bounce that lasts longer for 4.
     */
    public static int shakeType = 0;
    public static int cameraX = 0;
    public static int cameraY = 0;
    /**
     * Index into UnitManager.units, used by mode 1.
     */
    private int targetIndex;
    public Bullet target;
    private int shakeTimer = 0;
    private int deltaX;
    private int deltaY;
    /**
     * Pan amount for modes 0 and 9: update multiplies it by Actor.frameDelta, adds it once to the
     * camera, then zeroes it.
     */
    public static int pendingDx;
    public static int pendingDy;
    private int destX;
    private int destY;
    private int touchX;
    private int touchY;
    /**
     * Bounce size for shake types 3 and 4; it starts at 20 and is restored to 20 when a shake
     * ends.
     */
    private int shakeAmplitude;

    public Camera() {
        shakeAmplitude = 20;
        shakeType = 0;
    }

    public final void focusOn(int index) {
        Camera.mode = 1;
        targetIndex = index;
    }

    public final void followTarget(Bullet cap) {
        if (!MainCanvas.menuScreen.locked && Camera.mode == 9) {
            return;
        }
        Camera.mode = 2;
        target = cap;
    }

    public final void followSprite(Bullet cap) {
        if (!MainCanvas.menuScreen.locked && Camera.mode == 9) {
            return;
        }
        Camera.mode = 8;
        target = cap;
    }

    public final void touchAt(int x, int y) {
        if (!MainCanvas.menuScreen.locked && Camera.mode == 9) {
            return;
        }
        Camera.mode = 4;
        // Stores the camera origin that centres the touched point; for example x = 300 on a
        // 240-wide screen gives touchX = 180.
        touchX = x - GameScreen.screenWidth / 2;
        touchY = y - GameScreen.screenHeight / 2;
    }

    /**
     * Like touchAt, but mode 5 glides more slowly and is not kept inside the map.
     */
    public final void moveTo(int x, int y) {
        Camera.mode = 5;
        touchX = x - GameScreen.screenWidth / 2;
        touchY = y - GameScreen.screenHeight / 2;
    }

    public final void update() {
        if (MainCanvas.currentScreen == MainCanvas.menuScreen && !BattleScreen.phaseMessage.equals("")) {
            return;
        }
        destX = 0;
        destY = 0;
        switch (Camera.mode) {
            case 1: {
                if (UnitManager.units[targetIndex] == null) {
                    break;
                }
                if (BattleScreen.paused) {
                    // Returning here also skips the shake and the map clamp for this frame.
                    return;
                }
                destX = UnitManager.units[targetIndex].posX - MainCanvas.halfWidth;
                // The 12 extra pixels put the unit slightly below the screen centre.
                destY = UnitManager.units[targetIndex].posY - MainCanvas.halfHeight - 12;
                smoothStep(3);
                break;
            }
            case 0:
            case 9: {
                // For example, pendingDx = 3 with frameDelta = 2 moves the camera 6 px once,
                // because the pending value is cleared straight after.
                Camera.cameraX += Camera.pendingDx * Actor.frameDelta;
                if (Camera.pendingDx != 0) {
                    Camera.pendingDx = 0;
                }
                Camera.cameraY += Camera.pendingDy * Actor.frameDelta;
                if (Camera.pendingDy != 0) {
                    Camera.pendingDy = 0;
                    break;
                }
                break;
            }
            case 2: {
                // Type 37 shots that have risen to y = -50 or above the map get no step, so the
                // camera stays where it is.
                if (target.shotType == 37 && target.yP[target.pathIndex] <= -50) {
                    break;
                }
                destX = target.xS[target.pathIndex] - MainCanvas.halfWidth;
                destY = target.yP[target.pathIndex] - MainCanvas.halfHeight;
                if (target.shotType != 37) {
                    smoothStep(2);
                } else {
                    // Shift 1 closes half the gap each frame, which is faster than the shift 2
                    // used for other shots.
                    smoothStep(1);
                }
                break;
            }
            case 10: {
                if (UnitManager.getCameraUnit() == null) {
                    break;
                }
                destX = UnitManager.getCameraUnit().posX - MainCanvas.halfWidth;
                // Screens shorter than 200 px aim 40 px higher so that the unit sits lower in the
                // view.
                destY = UnitManager.getCameraUnit().posY - MainCanvas.halfHeight - ((MainCanvas.screenHeight < 200) ? 40 : 0);
                // In state 1 the camera jumps straight to the unit, and the smoothStep that
                // follows has no gap left to close.
                if (UnitManager.getCameraUnit().state == 1) {
                    Camera.cameraX = UnitManager.getCameraUnit().posX - MainCanvas.halfWidth;
                    Camera.cameraY = UnitManager.getCameraUnit().posY - MainCanvas.halfHeight - ((MainCanvas.screenHeight < 200) ? 40 : 0);
                }
                smoothStep(3);
                break;
            }
            case 3: {
                // Subtracting a quarter of the width puts the charge point at one quarter across
                // the screen, not at the centre.
                destX = InputState.chargeX - GameScreen.screenWidth / 4;
                destY = InputState.chargeY - MainCanvas.halfHeight;
                smoothStep(2);
                break;
            }
            case 6: {
                destX = target.xS[target.pathIndex] - MainCanvas.halfWidth;
                // Modes 6 and 7 place the shot one third of the way down the screen.
                destY = target.yP[target.pathIndex] - GameScreen.screenHeight / 3;
                smoothStep(1);
                break;
            }
            case 7: {
                destX = target.xS[target.pathIndex] - MainCanvas.halfWidth;
                destY = target.yP[target.pathIndex] - GameScreen.screenHeight / 3;
                smoothStep(1);
                break;
            }
            case 4: {
                destX = touchX;
                destY = touchY;
                smoothStep(2);
                break;
            }
            case 5: {
                destX = touchX;
                destY = touchY;
                smoothStep(3);
                break;
            }
            case 8: {
                // X follows the current unit while Y follows the target shot's path.
                destX = UnitManager.getCurrentUnit().posX - MainCanvas.halfWidth;
                destY = target.yP[target.pathIndex] - MainCanvas.halfHeight;
                smoothStep(2);
                break;
            }
        }
        if (Camera.shakeType != 0) {
            if (Camera.shakeType == 1) {
                Camera.cameraX += MathUtil.random(-5, 5);
                Camera.cameraY += MathUtil.random(-5, 5);
            } else if (Camera.shakeType == 2) {
                Camera.cameraX += MathUtil.random(-20, 20);
                Camera.cameraY += MathUtil.random(-20, 20);
            } else if (Camera.shakeType == 3 || Camera.shakeType == 4) {
                // The offset is added on one frame in three and subtracted on the other two, so
                // the camera both jitters and drifts upward.
                if (MainCanvas.frameCounter % 3 == 0) {
                    Camera.cameraY += shakeAmplitude;
                } else {
                    Camera.cameraY -= shakeAmplitude;
                }
                if (shakeTimer % 2 == 0) {
                    --shakeAmplitude;
                }
                if (shakeAmplitude < 0) {
                    shakeAmplitude = 0;
                }
            }
            ++shakeTimer;
            // The shake lasts 10 updates for type 3, 30 for type 4 and 5 for the others, doubled
            // when GameScreen.isReady(); for example type 4 while ready ends on the 61st update.
            if (shakeTimer > ((Camera.shakeType == 3 || Camera.shakeType == 4) ? ((Camera.shakeType == 4) ? 30 : 10) : 5) * (GameScreen.isReady() ? 2 : 1)) {
                shakeAmplitude = 20;
                Camera.shakeType = 0;
                shakeTimer = 0;
            }
        }
        if (MainCanvas.currentScreen == MainCanvas.menuScreen && Camera.mode != 5) {
            // Mode 5 is left unclamped. The -1000 lower limit lets the camera rise far above the
            // map top.
            clampToBounds(0, Bounds.mapWidth, -1000, Bounds.mapHeight);
        }
    }

    // Moves the camera a fraction (1 / 2^shift) of the way to the destination
    private void smoothStep(final int shift) {
        if (Camera.cameraX != destX) {
            deltaX = Camera.cameraX - destX;
            // Example with shift 2: cameraX 100 and destX 0 give a step of 25, so x becomes 75,
            // then 57. A positive gap smaller than 2^shift shifts to zero and the camera stays
            // there.
            Camera.cameraX -= deltaX >> shift;
        }
        if (Camera.cameraY != destY) {
            deltaY = Camera.cameraY - destY;
            Camera.cameraY -= deltaY >> shift;
        }
    }

    public static void clampToBounds(final int minX, final int maxX, final int minY, final int maxY) {
        if (Camera.cameraY < minY) {
            Camera.cameraY = minY;
        }
        // The upper limits are applied after the lower ones. On a map smaller than the screen they
        // win, and the camera coordinate can go below the minimum.
        if (Camera.cameraY > maxY - GameScreen.screenHeight) {
            Camera.cameraY = maxY - GameScreen.screenHeight;
        }
        if (Camera.cameraX < minX) {
            Camera.cameraX = minX;
        }
        if (Camera.cameraX > maxX - GameScreen.screenWidth) {
            Camera.cameraX = maxX - GameScreen.screenWidth;
        }
    }

    public static void applyTranslation(final Graphics graphics) {
        // Negating the position makes world point (cameraX, cameraY) draw at the top-left of the
        // screen.
        graphics.translate(-Camera.cameraX, -Camera.cameraY);
    }

    public static void requestShake() {
        // Sets mode 10, which makes update track UnitManager.getCameraUnit().
        Camera.mode = 10;
    }
}
