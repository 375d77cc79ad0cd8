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
    public EffectLoader effectData;
    // Effect-specific fields
    private int[] ringFrames;      // type 1: state 21 frames
    private int[] cycleFrames;     // state 4 frames after the idle timeout
    private int[] frames;          // type 1: state 20 frames
    private int[] altFrames;       // state 8 frames
    private int[] chargeFrames;    // type 2: state 24 frames
    private int idleTicks;         // idle timeout counter
    /**
     * Set true again by startRecovery so each landing shows its dust effects and camera shake
     * once.
     */
    private boolean fallPending = true; // landing effects still to be shown

    /**
     * Type 1 loads effect folder 28 and type 2 folder 30; any other type falls back to 28 but gets
     * no frame arrays.
     */
    public EffectActor(byte effectType) {
        // Initialize base actor
        super();
        
        type = effectType;
        effectData = null;
        
        // Load effect resources
        effectData = new EffectLoader();
        // Any failure while loading leaves effectData non-null but possibly without an image, so
        // drawing relies on the try in paintActor.
        try {
            int folder = 28;
            switch(type) {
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
                InputStream in = EffectLoader.open(path);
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
        tick = 0;
        facing = 2;
        defaultFacing = 2;
        
        // Set up animation frames based on type
        switch(type) {
            case 1:
                frameOffsets = new int[]{0, 0, 1, 1};
                
                idleFrames = new int[]{1, 1, 2, 2, 3, 3, 2, 2};
                attackFrames = new int[]{1, 1, 2, 2, 3, 3, 2, 2};
                
                ringFrames = new int[]{5, 6, 7};
                
                cycleFrames = new int[]{1, 9, 10};
                
                frames = new int[]{0, 0, 8, 8, 0, 0, 8, 8, 0, 0, 8, 8};
                
                altFrames = new int[]{1, 1, 11, 11};
                break;
                
            case 2:
                frameOffsets = new int[]{0, 1, 2, 1};
                
                idleFrames = new int[]{0, 1, 2, 1};
                attackFrames = new int[]{0, 1, 2, 1};
                
                cycleFrames = new int[]{3, 3, 4, 4, 5, 5};
                
                altFrames = new int[]{0, 0, 7, 7};
                
                chargeFrames = new int[]{0, 0, 1, 1, 2, 2, 5, 5};
                break;
        }
        
        tick = 0;
    }

    // Action state handlers
    private void advanceFrameSeq() {
        // Each frame lasts 6 ticks when the screen is ready and 3 otherwise, e.g. 4 frames × 6 =
        // 24 ticks per cycle.
        int frameDelay = GameScreen.isReady()? 6 : 3;
        ++frameCounter;
        if(frameCounter >= altFrames.length * frameDelay) {
            frameCounter = 0;
        } else {
            frameIndex = altFrames[frameCounter / frameDelay];
        }
    }

    /**
     * Plays cycleFrames once, then returns the actor to state 0.
     */
    private void advanceFrameSeqAlt() {
        int frameDelay = GameScreen.isReady()? 6 : 3;
        ++frameCounter;
        if(frameCounter >= cycleFrames.length * frameDelay) {
            frameCounter = 0;
            state = 0;
        } else {
            frameIndex = cycleFrames[frameCounter / frameDelay];
        }
    }

    public final void startRecovery() {
        recoverTicks = 15;
        fallPending = true;
        recovering = true;
    }

    // Main update logic - animations and positioning
    public final void update() {
        preUpdate();

        // Sparks spawn every third tick while sparkTicks counts down. sparkHeight climbs to 25 to
        // reveal the shadow in paintEffect.
        if(showSparks) {
            if(sparkTicks > 0) {
                if(sparkTicks % 3 == 0) {
                    spawnSpark(0, posX - 6, posY + 3);
                    spawnSpark(2, posX + 6, posY + 3);
                }

                --sparkTicks;
            }

            if(sparkHeight < 25) {
                ++sparkHeight;
            }
        }

        updateStatus();
        switch(super.type) {
        case 1:
            // idleTicks counts ticks spent in states 4 or 8 and resets in any other state; past 50
            // the idle animation is replaced.
            if(state == 4 || state == 8) {   
                 idleTicks++;
            } else {
                 idleTicks=0;
            }

            switch(state) {
            case 4:
                if(idleTicks > 50) {
                    advanceFrameSeqAlt();
                } else {
                    frameIndex = 0;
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
                ++frameCounter;
                if(frameCounter >= frames.length * frameDelay) {
                    frameCounter = 0;
                    state = 0;
                } else {
                    frameIndex = frames[frameCounter / frameDelay];
                }
                break;
            }
            case 21: {
                int frameDelay = GameScreen.isReady()? 6 : 3;
                ++frameCounter;
                if(frameCounter >= ringFrames.length * frameDelay) {
                    // The end of the state 21 animation is signalled to the flow before returning
                    // to state 0.
                    AppFlow.signal();
                    frameCounter = 0;
                    state = 0;
                } else {
                    frameIndex = ringFrames[frameCounter / frameDelay];
                }
                break;
            }
            default:
                frameIndex = 0;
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
                    frameIndex = 0;
                }
                break;
            case 8:
                if(idleTicks > 50) {
                    state = 0;
                } else {
                    advanceFrameSeq();
                }
                break;
            // State 23 pins the carried unit 15 px ahead of this actor, on the side it faces, and
            // 20 px below it.
            case 23:

                if(UnitManager.units[targetSlot] != null) {
                    Actor drawUnit = UnitManager.units[targetSlot];
                    Actor posUnit = UnitManager.units[targetSlot];
                    Actor targetUnit = UnitManager.units[targetSlot];
                    carryX = facing == 2? posX + 15 : posX - 15;             
                    targetUnit.moveTargetX = carryX;
                    posUnit.posX = carryX;
                    drawUnit.drawX = carryX;
                    UnitManager.units[targetSlot].posY = UnitManager.units[targetSlot].moveTargetY = posY + 20;
                }
                resetState();
                     
                break;    
            case 24: {
                int frameDelay = GameScreen.isReady()? 6 : 3;
                ++frameCounter;
                if(frameCounter >= chargeFrames.length * frameDelay) {
                    frameCounter = 0;
                    // After the charge animation the carried unit flies to the target in state 25,
                    // and the camera follows it.
                    state = 25;              
                    if (UnitManager.units[targetSlot] != null)
                        BattleScreen.cameraController.focusOn(targetSlot);
                } else {
                    frameIndex = chargeFrames[frameCounter / frameDelay];
                }
                // Runs even on the tick that switches to 25, so the unit starts its flight from
                // the carry position.
                if(UnitManager.units[targetSlot] != null) {
                    Actor drawUnit = UnitManager.units[targetSlot];
                    Actor posUnit = UnitManager.units[targetSlot];
                    Actor targetUnit = UnitManager.units[targetSlot];
                    carryX = facing == 2? posX + 15 : posX - 15;
                    targetUnit.moveTargetX = carryX;
                    posUnit.posX = carryX;
                    drawUnit.drawX = carryX;
                    UnitManager.units[targetSlot].posY = UnitManager.units[targetSlot].moveTargetY = posY + 20;
                }
                break;
            }
            case 25:
                 if(UnitManager.units[targetSlot] != null) {
                    // Steps up to 40 px per axis toward the target and snaps once within 40 px.
                    // cos and sin are scaled by 1024, hence the >> 10. Example: at cos 1024 the
                    // unit moves 40 px per tick.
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

                    UnitManager.units[targetSlot].drawX = UnitManager.units[targetSlot].posX;
                    // On arrival every position copy of the unit is set to the target so later
                    // movement code does not pull it back.
                    if(targetX == UnitManager.units[targetSlot].posX && targetY == UnitManager.units[targetSlot].posY) {
                        UnitManager.units[targetSlot].drawX = UnitManager.units[targetSlot].posX = targetX;
                        UnitManager.units[targetSlot].moveTargetX = targetX;
                        UnitManager.units[targetSlot].desiredX = targetX;
                        UnitManager.units[targetSlot].syncX = (short)targetX;
                        UnitManager.units[targetSlot].posY = UnitManager.units[targetSlot].moveTargetY = targetY;
                        UnitManager.units[targetSlot].desiredY = targetY;
                        UnitManager.units[targetSlot].syncY = (short)targetY;
                        new Effect(targetX, targetY, (byte)7);
                        AppFlow.signal();
                        state = 0;
                    }
                }
                break;
            default:
                resetState();
            }
            break;
        }

        // In state 1 drawX leads posX during the walk below; in other states they are kept equal.
        if(state != 1) {
            drawX = posX;
        }

        if(moveRequested && !isMoving() && !frozen) {
            // A requested move counts as done on an exact match, or within 2 px when approximate,
            // on both axes.
            if((MathUtil.abs(desiredX - posX) == 0 && !approximate || MathUtil.abs(posX - desiredX) <= 2 && approximate) && (MathUtil.abs(desiredY - posY) == 0 && !approximate || MathUtil.abs(desiredY - posY) <= 2 && approximate) && (arrivePending || state == 1 || state == 0)) {
                state = 0;
                resetState();
            }

            if(desiredX < posX && !recovering) {
                setFacing(2);    
            } else if(desiredX > posX && !recovering) {
                setFacing(0);        
            }

            if((desiredX == posX) && (desiredY != posY) && (state == 0) && !recovering)
                posY = desiredY;
        }

        // Landing waits until input is unblocked, then runs the recovery fall.
        if(pendingLand && !InputState.blocked) {
            recovering = true;
            pendingLand = false;
            landed = true;
        }

        if(recoverTicks > 0) {
            --recoverTicks;
        }

        if(recovering) {
            // recoverTicks counts 15 down to 0, so the actor rises by a shrinking amount each tick
            // before gravity pulls it down.
            posY -= recoverTicks;
            applyGravity();
            // applyGravity clears recovering on touchdown; the dust, shake and signal then fire
            // once.
            if(!recovering && fallPending) {
                new Effect(posX - 20, posY + 10, (byte)1);
                new Effect(posX, posY + 10, (byte)1);
                new Effect(posX + 20, posY + 10, (byte)1);
                Camera.shakeType = 2;
                fallPending = false;
                AppFlow.signal();
            }
        }

        if(!dead && ownerIndex == BattleScreen.currentIndex) {
            updateSelected();
        }

        if(flashPending) {
            flashTicks++;
            // After 20 ticks of sparkle the flash ends and the canvas is flagged to exit.
            if(flashTicks == 20) {
                flashTicks = 0;
                flashPending = false;
                MainCanvas.exitPending = true;
            }

            if(MainCanvas.frameCounter % 2 == 0) {
                new Effect(MathUtil.randomBetween(posX - 10, posX + 10), MathUtil.randomBetween(posY - 20, posY + 2), (byte)10);
            }
        }

        if(state == 1 ||  sendMove || state == 22 || state == 23) {
            if(!isMoving()) {
                if(((MathUtil.abs(posX - moveTargetX) == 0 && !approximate) || (MathUtil.abs(posX - moveTargetX) <= 2 && approximate)) && ((MathUtil.abs(posY - moveTargetY) == 0 && !approximate) || (MathUtil.abs(posY - moveTargetY) <= 2 && approximate)) && arrivePending) {
                    arrivePending = false;
                    if(state == 1) {
                        AppFlow.signal();
                    }

                    state = 0;
                    String arrivalLog = "DA TOI NOI DA TOI NOI DA TOI NOI x= " + posX + "y = " + posY;
                    MathUtil.flush();
                }
            } else if((MainCanvas.hasPointerEvents && ownerIndex == MyMidlet.config.playerIndex && BattleScreen.selectedButton != 5 && BattleScreen.selectedButton != 6) || moveRequested) {
                // Walks 5 px per tick, or 12 px in the carry states 22 and 23. A gap at or below
                // speed snaps to the target.
                float speed = 5.0f;
                if(state == 22 || state == 23) {
                    speed = 12.0f;
                }

                arrived = false;
                if(Math.abs(moveTargetX - drawX) <= speed) {
                    drawX = moveTargetX;
                } else if(moveTargetX - drawX > speed) {
                    drawX = (int)(drawX + speed);
                    facing = 0;
                    movedThisTick = true;
                } else if(moveTargetX - drawX < speed) {
                    drawX = (int)(drawX - speed);
                    facing = 2;
                    movedThisTick = true;
                }

                if(Math.abs(moveTargetY - posY) <= speed) {
                    posY = moveTargetY;
                    desiredY = posY;
                } else if(moveTargetY - posY > speed) {
                    posY = (int)(posY + speed);
                    desiredY = posY;
                    movedThisTick = true;
                } else if(fallLimit < groundY) {
                    desiredY = posY;
                    posY = (int)(posY - speed);
                    movedThisTick = true;
                }

                posX = drawX;
                if(posX == moveTargetX && posY == moveTargetY && !locked) {
                    moveTargetX = posX;
                    moveTargetY = posY;
                    String moveLog = "|||||||||||||||| send move " + sendMove + " " + state;
                    MathUtil.flush();
                    sendMove = false;
                    if(MainCanvas.hasPointerEvents) {
                        movedThisTick = false;
                    }

                    // Reaching the first target in state 22 chains a move back to home as state
                    // 23. Reaching home starts the charge in state 24. States 24 and 25 return
                    // without signalling.
                    switch(state) {
                        case 22:
                            state = 23;
                            this.moveTo(homeX);
                            moveTargetX = homeX;
                            moveTargetY = homeY;
                            return;
                        case 23:
                            this.facing = defaultFacing;
                            state = 24;
                            this.frameCounter = 0;
                            this.frameIndex = chargeFrames[0]; 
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
    final void paintLabel(Graphics g) {
        // The bar is hidden during a phase message, in stances 5 and 6, in state 5, or at zero
        // value. Type 2 sits 45 px higher.
        if(stance != 5 && stance != 6 && BattleScreen.phaseMessage.equals("") && state != 5 && value > 0) {
            int offset = 70;
            if(super.type == 2) {
                offset += 45;
            }

            int barX = posX - 16;
            int barY = posY - 14 - offset;
            g.drawImage(BattleScreen.healthBack, barX, barY - 8, 0);
            // barLength 25 maps to 27 px of fill; the fill is kept at least 2 px wide.
            int fillWidth = barLength * 27 / 25;
            if(fillWidth <= 1) {
                fillWidth = 2;
            }

            g.drawRegion(BattleScreen.healthFill, 0, 0, fillWidth, 10, 0, barX, barY - 8, 0);
            Fonts.smallFont.drawText(g, String.valueOf(value), barX + 13, barY - 7, 2);
        }
    }

    // Name tag painting
    public final void paintName(Graphics g) {
        int offset = 72;
        if(super.type == 2) {
            offset += 50;
        }

        Fonts.nameFont.drawText(g, label, posX, posY - offset, 2, Fonts.nameColor);
    }

    public final void paintEffect(Graphics g) {
        if(renderMode == 2) {
            if(sparkHeight < 25) {
                g.drawRegion(Actor.shadowImage, 0, 0, 25, sparkHeight, 0, posX - 12, posY + 3 - sparkHeight, 0);
            } else {
                g.drawImage(Actor.shadowImage, posX - 12, posY + 3 + sparkTicks, 36);
            }
        }
    }

    // Main effect painting with error handling
    public final void paintActor(Graphics g) {
        try {
            if(renderMode == 2 || effectData == null || !super.visible) {
                return;
            }

            // The label and name are drawn when any one of these holds: a phase message is
            // showing, names are hidden, the unit is the local player's, or it is the active unit.
            if(!BattleScreen.phaseMessage.equals("") || !showName || ownerIndex == BattleScreen.currentIndex || unitId == UnitManager.getActiveUnit().unitId) {
                paintLabel(g);
                paintName(g);
            }

            effectData.draw(g, frameIndex, posX, posY, facing == 0? 0 : 1);
            paintDamage(g);
            paintOverlay(g);
        } catch (Exception e) {}

    }

    // Damage number display
    final void paintDamage(Graphics g) {
        if(showDamage) {
            g.setColor(16711680);
            // Shows the change since prevValue, with a + for gains. It hides 30 ticks after value
            // is back at maxValue and then flags the canvas to exit.
            int delta = value - prevValue;
            Fonts font = delta > 0? Fonts.gainFont : Fonts.lossFont;
            if(delta != 0) {
                int offset;
                if(super.type == 2) {
                     offset = 110 + 45;
                }
                else {
                     offset = 110 ;
                }

                font.drawText(g, new StringBuffer().append(delta > 0? "+" : "").append(delta).toString(), posX, posY - offset, 3, Fonts.damageColor);
            }

            if(value == maxValue) {
                damageTicks++;
                if(damageTicks > 30) {
                    damageTicks = 0;
                    showDamage = false;
                    MainCanvas.exitPending = true;
                }
            }
        }
    }
}
