/*
 * Drives a special battle actor of kind 1 or 2. The constructor loads its sprite data and image
 * from a per-kind effect folder and sets up its frame tables. Each tick, updateLogic runs a state
 * machine that picks spriteFrame, moves the actor toward sentX/sentY, and applies drops, falls and
 * flashes. Kind 2 can carry the unit in targetSlot: states 22 and 23 travel out and back, 24 plays
 * a charge animation while holding the unit beside it, and 25 flies the unit to targetX/targetY.
 * Several animation and move endings call AppFlow.signal. paint draws the health bar, the name
 * tag, the sprite and the popup line through effectData.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class EffectActor extends Actor {
    
    public int targetX;            // final X for the carried unit
    public int targetY;            // final Y for the carried unit
    public int homeX;              // X of the move that follows state 22
    public int homeY;              // Y of the move that follows state 22
    public int angle;              // movement angle for type 2
    public byte targetSlot;        // slot of the carried unit
    /**
     * Holds the sprite data and image for this kind. It is created in the constructor and read by
     * paint, which draws nothing while it is null.
     */
    public EffectLoader effectData;
    // Effect-specific fields
    private int[] ringFrames;      // type 1: state 21 frames
    private int[] cycleFrames;     // state 4 frames after the idle timeout
    private int[] frames;          // type 1: state 20 frames
    private int[] altFrames;       // state 8 frames
    private int[] chargeFrames;    // type 2: state 24 frames
    private int idleTicks;         // idle timeout counter
    private int defaultFacing;     // facing restored on reaching home in state 23
    private boolean fallPending = true; // landing effects still to be shown

    public EffectActor(byte effectType) {
        // Initialize base actor
        super();
        
        // kind picks both the resource folder and the frame tables below. This class builds tables
        // only for kinds 1 and 2.
        kind = effectType;
        effectData = null;
        
        // Load effect resources
        effectData = new EffectLoader();
        // Any failure while loading leaves effectData non-null but possibly without an image, so
        // drawing relies on the try in paint.
        try {
            // Folder 28 is the default, so every kind except 2 loads from it. For example, kind 2
            // reads "/effect/30/data" and "/effect/30/x1.png".
            int folder = 28;
            switch(kind) {
            case 1:
                folder = 28;
                break;
            case 2:
                folder = 30;
            }

            String path = new StringBuffer().append("/effect/").append(folder).append("/data").toString();
            // a data file that cannot be opened still lets the image load
            DataInputStream stream;
            try {
                InputStream in = Preferences.openResource(path);
                stream = new DataInputStream(in);
            } catch (Exception e) {
                stream = null;
            }
            if(stream != null) {
                effectData.load(stream);
            }
            effectData.image = MainCanvas.loadRawImage(new StringBuffer().append("/effect/").append(folder).append("/x1.png").toString());
        } catch (Exception e) {}
        
        // Initialize effect defaults
        frameIndex = 0;
        // paint draws facing 0 with transform 0 and any other facing with transform 1.
        // defaultFacing keeps this value so state 23 can restore it.
        facing = 2;
        defaultFacing = 2;
        
        // Set up animation frames based on type
        switch(kind) {
            case 1:
                flyFrames = new int[]{0, 0, 1, 1};
                
                idleFrames = new int[]{1, 1, 2, 2, 3, 3, 2, 2};
                walkFrames = new int[]{1, 1, 2, 2, 3, 3, 2, 2};
                
                ringFrames = new int[]{5, 6, 7};
                
                cycleFrames = new int[]{1, 9, 10};
                
                frames = new int[]{0, 0, 8, 8, 0, 0, 8, 8, 0, 0, 8, 8};
                
                altFrames = new int[]{1, 1, 11, 11};
                break;
                
            case 2:
                flyFrames = new int[]{0, 1, 2, 1};
                
                idleFrames = new int[]{0, 1, 2, 1};
                walkFrames = new int[]{0, 1, 2, 1};
                
                cycleFrames = new int[]{3, 3, 4, 4, 5, 5};
                
                altFrames = new int[]{0, 0, 7, 7};
                
                chargeFrames = new int[]{0, 0, 1, 1, 2, 2, 5, 5};
                break;
        }
        
        frameIndex = 0;
    }

    // Action state handlers
    private void advanceFrameSeq() {
        // Each table entry shows for 6 ticks when GameScreen.isReady() is true and for 3
        // otherwise. frameIndex is incremented before it is used. With kind 1's four altFrames at
        // delay 6, frameIndex runs 1..23 over entries 0..3, and at 24 it wraps to 0 without
        // changing spriteFrame on that tick.
        int frameDelay = GameScreen.isReady()? 6 : 3;
        ++frameIndex;
        // This loop never changes state. State 8 only ends through the idle timeout in
        // updateLogic.
        if(frameIndex >= altFrames.length * frameDelay) {
            frameIndex = 0;
        } else {
            spriteFrame = altFrames[frameIndex / frameDelay];
        }
    }

    private void advanceFrameSeqAlt() {
        int frameDelay = GameScreen.isReady()? 6 : 3;
        ++frameIndex;
        // cycleFrames plays once and then drops to state 0. The next tick then clears idleTicks
        // because the state is no longer 4 or 8.
        if(frameIndex >= cycleFrames.length * frameDelay) {
            frameIndex = 0;
            state = 0;
        } else {
            spriteFrame = cycleFrames[frameIndex / frameDelay];
        }
    }

    /**
     * Lifts the actor and then lets it fall through updateLogic. Setting fallPending re-arms the
     * landing dust, camera shake and signal.
     */
    public final void startRecovery() {
        cooldown = 15;
        fallPending = true;
        falling = true;
    }

    // Main update logic - animations and positioning
    public final void updateLogic() {
        // Existing dust advances every tick before any new sparks are spawned below.
        updateDust();

        // Sparks spawn every third tick while dropTicks counts down. dropHeight climbs to 25 to
        // reveal the shadow in paintEffect.
        if(dropping) {
            if(dropTicks > 0) {
                if(dropTicks % 3 == 0) {
                    spawnDust(0, posX - 6, posY + 3);
                    spawnDust(2, posX + 6, posY + 3);
                }

                --dropTicks;
            }

            if(dropHeight < 25) {
                ++dropHeight;
            }
        }

        stepHp();
        switch(super.kind) {
        case 1:
            // idleTicks only counts while the actor is in state 4 or 8. Any other state resets it,
            // so the 50-tick timeout starts over on the next entry.
            if(state == 4 || state == 8) {   
                 idleTicks++;
            } else {
                 idleTicks=0;
            }

            switch(state) {
            case 4:
                // State 4 holds frame 0 for the first 50 ticks, then plays cycleFrames once.
                if(idleTicks > 50) {
                    advanceFrameSeqAlt();
                } else {
                    spriteFrame = 0;
                }
                break;
            case 8:
                if(idleTicks > 50)
                    state = 0;
                else 
                    advanceFrameSeq();                
                break;
            case 20: {
                int frameDelay = GameScreen.isReady()? 6 : 3;
                ++frameIndex;
                // State 20 plays its 12 entries once, which is 72 ticks at delay 6, and then
                // returns to state 0 without signalling.
                if(frameIndex >= frames.length * frameDelay) {
                    frameIndex = 0;
                    state = 0;
                } else {
                    spriteFrame = frames[frameIndex / frameDelay];
                }
                break;
            }
            case 21: {
                int frameDelay = GameScreen.isReady()? 6 : 3;
                ++frameIndex;
                // State 21 signals AppFlow when its animation ends, unlike state 20. Its 3 entries
                // take 18 ticks at delay 6 and 9 ticks at delay 3.
                if(frameIndex >= ringFrames.length * frameDelay) {
                    AppFlow.signal();
                    frameIndex = 0;
                    state = 0;
                } else {
                    spriteFrame = ringFrames[frameIndex / frameDelay];
                }
                break;
            }
            default:
                // Every other state shows frame 0 for kind 1.
                spriteFrame = 0;
            }
            break;
        case 2:
            if(state == 4 || state == 8) {   
                idleTicks++;
            } else {
                idleTicks = 0;
            }

            int carryX;
            switch(state) {
            case 4:
                if(idleTicks > 50) {
                    advanceFrameSeqAlt();
                } else {
                    spriteFrame = 0;
                }
                break;
            case 8:
                if(idleTicks > 50) {
                    state = 0;
                } else {
                    advanceFrameSeq();
                }
                break;
            case 23:

                // While returning, the carried unit's sentX, posX and smoothX all get the same
                // carry X, and its posY and sentY get posY + 20. For example, posX 100 with facing
                // 2 gives 115, and any other facing gives 85.
                if(UnitManager.units[targetSlot] != null) {
                    Actor drawUnit = UnitManager.units[targetSlot];
                    Actor posUnit = UnitManager.units[targetSlot];
                    Actor targetUnit = UnitManager.units[targetSlot];
                    carryX = facing == 2? posX + 15 : posX - 15;             
                    targetUnit.sentX = carryX;
                    posUnit.posX = carryX;
                    drawUnit.smoothX = carryX;
                    UnitManager.units[targetSlot].posY = UnitManager.units[targetSlot].sentY = posY + 20;
                }
                advanceIdleFrame();
                     
                break;    
            case 24: {
                int frameDelay = GameScreen.isReady()? 6 : 3;
                ++frameIndex;
                // The 8 charge entries take 48 ticks at delay 6. State 25 then starts, and the
                // camera focuses on targetSlot if that unit exists.
                if(frameIndex >= chargeFrames.length * frameDelay) {
                    frameIndex = 0;
                    state = 25;              
                    if (UnitManager.units[targetSlot] != null)
                        BattleScreen.cameraController.focusOn(targetSlot);
                } else {
                    spriteFrame = chargeFrames[frameIndex / frameDelay];
                }
                // The unit keeps its carry position through the whole charge, including the tick
                // on which the state switches to 25.
                if(UnitManager.units[targetSlot] != null) {
                    Actor drawUnit = UnitManager.units[targetSlot];
                    Actor posUnit = UnitManager.units[targetSlot];
                    Actor targetUnit = UnitManager.units[targetSlot];
                    carryX = facing == 2? posX + 15 : posX - 15;
                    targetUnit.sentX = carryX;
                    posUnit.posX = carryX;
                    drawUnit.smoothX = carryX;
                    UnitManager.units[targetSlot].posY = UnitManager.units[targetSlot].sentY = posY + 20;
                }
                break;
            }
            case 25:
                 if(UnitManager.units[targetSlot] != null) {
                    // The angle is recomputed each tick from the remaining offset. An axis within
                    // 40 px snaps to its target; otherwise it moves by (40 * cos or sin) >> 10.
                    // For example, a cos of 512 gives a 20 px step.
                    angle = MathUtil.angle(targetX - UnitManager.units[targetSlot].posX, targetY - UnitManager.units[targetSlot].posY);
                    if(Math.abs(targetX - UnitManager.units[targetSlot].posX) <= 40) {
                        UnitManager.units[targetSlot].posX = targetX;
                    } else {
                        UnitManager.units[targetSlot].posX += 40 * MathUtil.cos(angle) >> 10;
                    }

                    if(Math.abs(targetY - UnitManager.units[targetSlot].posY) <= 40) {
                        UnitManager.units[targetSlot].posY = targetY;
                    } else {
                        UnitManager.units[targetSlot].posY += 40 * MathUtil.sin(angle) >> 10;
                    }

                    UnitManager.units[targetSlot].smoothX = UnitManager.units[targetSlot].posX;
                    // Arrival needs an exact match on both axes. Every position field of the unit
                    // is then set to the target, including the short lastSent copies. A type 7
                    // Effect is created there, AppFlow is signalled, and the state returns to 0.
                    if(targetX == UnitManager.units[targetSlot].posX && targetY == UnitManager.units[targetSlot].posY) {
                        UnitManager.units[targetSlot].smoothX = UnitManager.units[targetSlot].posX = targetX;
                        UnitManager.units[targetSlot].sentX = targetX;
                        UnitManager.units[targetSlot].targetX = targetX;
                        UnitManager.units[targetSlot].lastSentX = (short)targetX;
                        UnitManager.units[targetSlot].posY = UnitManager.units[targetSlot].sentY = targetY;
                        UnitManager.units[targetSlot].targetY = targetY;
                        UnitManager.units[targetSlot].lastSentY = (short)targetY;
                        new Effect(targetX, targetY, (byte)7);
                        AppFlow.signal();
                        state = 0;
                    }
                }
                break;
            default:
                // States without their own handler use the shared idle animation.
                advanceIdleFrame();
            }
            break;
        }

        // In state 1 smoothX leads posX during the walk below; in other states they are kept equal.
        if(state != 1) {
            smoothX = posX;
        }

        // Networked actors that are neither flyers nor in boss mode follow super.targetX/targetY
        // rather than sentX/sentY.
        if(networked && !isFlyer() && !bossMode) {
            // A requested move counts as done on an exact match, or within 2 px when flying,
            // on both axes.
            if((MathUtil.abs(super.targetX - posX) == 0 && !flying || MathUtil.abs(posX - super.targetX) <= 2 && flying) && (MathUtil.abs(super.targetY - posY) == 0 && !flying || MathUtil.abs(super.targetY - posY) <= 2 && flying) && (waitingArrival || state == 1 || state == 0)) {
                state = 0;
                advanceIdleFrame();
            }

            // walk(2) steps toward a smaller x and walk(0) toward a larger one. There is no
            // walking while falling.
            if(super.targetX < posX && !falling) {
                walk(2);    
            } else if(super.targetX > posX && !falling) {
                walk(0);        
            }

            // Y jumps straight to its target only after X matches, while idle and not falling.
            if((super.targetX == posX) && (super.targetY != posY) && (state == 0) && !falling)
                posY = super.targetY;
        }

        // A queued fall waits until InputState.firing is false.
        if(pendingFall && !InputState.firing) {
            falling = true;
            pendingFall = false;
            wasMoved = true;
        }

        // The decrement runs before the lift below, so the first tick after startRecovery raises
        // the actor by 14 px. The lifts then total 14+13+...+1 = 105 px across 14 ticks, before
        // fallDown's own effect.
        if(cooldown > 0) {
            --cooldown;
        }

        if(falling) {
            // cooldown counts 15 down to 0, so the actor rises by a shrinking amount each tick
            // before gravity pulls it down.
            posY -= cooldown;
            fallDown();
            // applyGravity clears falling on touchdown; the dust, shake and signal then fire
            // once.
            if(!falling && fallPending) {
                new Effect(posX - 20, posY + 10, (byte)1);
                new Effect(posX, posY + 10, (byte)1);
                new Effect(posX + 20, posY + 10, (byte)1);
                Camera.shakeType = 2;
                fallPending = false;
                AppFlow.signal();
            }
        }

        // clampAngle runs only for the local player's own actor and only when it is not using an
        // item.
        if(!usingItem && teamId == BattleScreen.myIndex) {
            clampAngle();
        }

        if(flashing) {
            // A flash lasts 20 ticks and then sets MainCanvas.exitPending. On even frames it
            // spawns a type 10 effect within ±10 px of posX, between posY − 20 and posY + 2.
            flashTimer++;
            if(flashTimer == 20) {
                flashTimer = 0;
                flashing = false;
                MainCanvas.exitPending = true;
            }

            if(MainCanvas.frameCounter % 2 == 0) {
                new Effect(MathUtil.random(posX - 10, posX + 10), MathUtil.random(posY - 20, posY + 2), (byte)10);
            }
        }

        // This block finishes moves toward sentX/sentY for walking, for returning, and for kind
        // 2's out and back trips in states 22 and 23.
        if(state == 1 ||  returning || state == 22 || state == 23) {
            if(!isFlyer()) {
                // Non-flyers only detect arrival here: an exact match, or within 2 px when flying,
                // with waitingArrival set. Only an arrival in state 1 signals AppFlow.
                if(((MathUtil.abs(posX - sentX) == 0 && !flying) || (MathUtil.abs(posX - sentX) <= 2 && flying)) && ((MathUtil.abs(posY - sentY) == 0 && !flying) || (MathUtil.abs(posY - sentY) <= 2 && flying)) && waitingArrival) {
                    waitingArrival = false;
                    if(state == 1) {
                        AppFlow.signal();
                    }

                    state = 0;
                    String arrivalLog = "DA TOI NOI DA TOI NOI DA TOI NOI x= " + posX + "y = " + posY;
                    MathUtil.flush();
                }
            } else if((MainCanvas.hasPointerEvents && teamId == MyMidlet.config.teamId && BattleScreen.selectedButton != 5 && BattleScreen.selectedButton != 6) || networked) {
                // Flyers step 5 px per tick, or 12 px in states 22 and 23. For example, smoothX
                // 100 toward sentX 130 at speed 12 goes to 112, then 124, then snaps to 130.
                float speed = 5.0f;
                if(state == 22 || state == 23) {
                    speed = 12.0f;
                }

                moveCharged = false;
                if(Math.abs(sentX - smoothX) <= speed) {
                    smoothX = sentX;
                } else if(sentX - smoothX > speed) {
                    smoothX = (int)(smoothX + speed);
                    facing = 0;
                    thrusting = true;
                } else if(sentX - smoothX < speed) {
                    smoothX = (int)(smoothX - speed);
                    facing = 2;
                    thrusting = true;
                }

                if(Math.abs(sentY - posY) <= speed) {
                    posY = sentY;
                    super.targetY = posY;
                } else if(sentY - posY > speed) {
                    posY = (int)(posY + speed);
                    super.targetY = posY;
                    thrusting = true;
                } else if(moveUsed < maxMove) {
                    super.targetY = posY;
                    posY = (int)(posY - speed);
                    thrusting = true;
                }

                // The X step is applied through smoothX, and posX copies it.
                posX = smoothX;
                // Completing a move needs an exact match on both axes and the actor not disabled.
                if(posX == sentX && posY == sentY && !disabled) {
                    sentX = posX;
                    sentY = posY;
                    String moveLog = "|||||||||||||||| send move " + returning + " " + state;
                    MathUtil.flush();
                    returning = false;
                    if(MainCanvas.hasPointerEvents) {
                        thrusting = false;
                    }

                    // Arriving in state 22 turns into state 23, which heads to homeX/homeY facing
                    // homeX. Arriving in state 23 restores defaultFacing and starts the charge in
                    // state 24. States 24 and 25 return without signalling; any other state
                    // signals and goes idle.
                    switch(state) {
                        case 22:
                            state = 23;
                            this.faceTarget(homeX);
                            sentX = homeX;
                            sentY = homeY;
                            return;
                        case 23:
                            this.facing = defaultFacing;
                            state = 24;
                            this.frameIndex = 0;
                            // Sets the first charge frame now, so it shows before state 24 first
                            // runs.
                            this.spriteFrame = chargeFrames[0]; 
                            return;  
                        case 24:
                            return;
                        case 25:
                            return;
                        default:
                            AppFlow.signal();
                            state = 0;
                    }
                }
            }
        }
    }

    // Health bar painting
    final void drawDamageLabel(Graphics g) {
        // The bar is hidden during a phase message, in stances 5 and 6, in state 5, or at zero
        // hp. Type 2 sits 45 px higher.
        if(actionMode != 5 && actionMode != 6 && BattleScreen.phaseMessage.equals("") && state != 5 && hp > 0) {
            int offset = 70;
            if(super.kind == 2) {
                offset += 45;
            }

            // For example, kind 2 at posY 300 has offset 115, so barY is 171 and both images are
            // drawn with their top at 163.
            int barX = posX - 16;
            int barY = posY - 14 - offset;
            g.drawImage(BattleScreen.hpFrameImage, barX, barY - 8, 0);
            // hpBarLength 25 maps to 27 px of fill; the fill is kept at least 2 px wide.
            int fillWidth = hpBarLength * 27 / 25;
            if(fillWidth <= 1) {
                fillWidth = 2;
            }

            g.drawRegion(BattleScreen.hpFillImage, 0, 0, fillWidth, 10, 0, barX, barY - 8, 0);
            Fonts.smallFont.drawString(g, String.valueOf(hp), barX + 13, barY - 7, 2);
        }
    }

    // Name tag painting
    public final void drawNameTag(Graphics g) {
        // The name sits 72 px above posY, or 122 px for kind 2.
        int offset = 72;
        if(super.kind == 2) {
            offset += 50;
        }

        Fonts.nameFont.drawString(g, nameTag, posX, posY - offset, 2, Fonts.nameColor);
    }

    public final void drawDrop(Graphics g) {
        // While dropHeight is under 25, only the top dropHeight rows of the 25-px-wide image are
        // drawn, so the image grows upward from a fixed bottom at posY + 3. Afterwards the whole
        // image is drawn anchored BOTTOM|LEFT (36), lowered by the remaining dropTicks.
        if(dropState == 2) {
            if(dropHeight < 25) {
                g.drawRegion(Actor.smallImage, 0, 0, 25, dropHeight, 0, posX - 12, posY + 3 - dropHeight, 0);
            } else {
                g.drawImage(Actor.smallImage, posX - 12, posY + 3 + dropTicks, 36);
            }
        }
    }

    // Main effect painting with error handling
    public final void paint(Graphics g) {
        try {
            // Nothing is drawn while dropState is 2, while effectData is null, or while the actor
            // is not visible.
            if(dropState == 2 || effectData == null || !super.visible) {
                return;
            }

            // The bar and name are skipped only for an invisible actor of another team whose
            // flipped differs from the active unit's, and only when no phase message is showing.
            if(!BattleScreen.phaseMessage.equals("") || !invisible || teamId == BattleScreen.myIndex || flipped == UnitManager.getActiveUnit().flipped) {
                drawDamageLabel(g);
                drawNameTag(g);
            }

            // Facing 0 draws with transform 0, and any other facing draws with transform 1.
            effectData.draw(g, spriteFrame, posX, posY, facing == 0? 0 : 1);
            drawPopupLine(g);
            drawEffects(g);
        } catch (Exception e) {}

    }

    // Damage number display
    final void drawPopupLine(Graphics g) {
        if(hpAnimating) {
            // 16711680 is 0xFF0000, which is red.
            g.setColor(16711680);
            // Shows the change since hpBefore, with a + for gains. It hides 30 ticks after hp
            // is back at targetHp and then flags the canvas to exit.
            int delta = hp - hpBefore;
            // A positive delta uses gainFont; a zero or negative delta uses lossFont.
            Fonts font = delta > 0? Fonts.gainFont : Fonts.lossFont;
            if(delta != 0) {
                int offset;
                // The number sits 110 px above posY, or 155 px for kind 2.
                if(super.kind == 2) {
                     offset = 110 + 45;
                }
                else {
                     offset = 110 ;
                }

                font.drawString(g, new StringBuffer().append(delta > 0? "+" : "").append(delta).toString(), posX, posY - offset, 3, Fonts.damageColor);
            }

            if(hp == targetHp) {
                popupTimer++;
                if(popupTimer > 30) {
                    popupTimer = 0;
                    hpAnimating = false;
                    MainCanvas.exitPending = true;
                }
            }
        }
    }
}
