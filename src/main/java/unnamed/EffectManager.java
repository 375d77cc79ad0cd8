/*
 * Holds a list of short-lived visual effects (Effect2 objects) and steps and draws them by their
 * numeric type. The add methods append effects, subject to size caps and the Background.lowDetail
 * flag. updateEffects advances motion, frames and lifetimes, and renderEffects draws them.
 * Rendering also changes state, since type 16 lines shrink and expire while being drawn. Expired
 * effects leave through BattleScreen.actionMenu.removeEffect, not through this list directly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EffectManager
{
    /**
     * Single list shared by all add, update, render and remove calls; effects are reached by index
     * each tick.
     */
    public MenuList effects = new MenuList("smokes");

    /**
     * In low detail only type 7 is accepted. Types 7, 13, 19 and 21 are capped by objLimit (10, or
     * 5 in low detail, but always 300 for type 7), and all other types by 30. The cap counts every
     * effect in the list, not only those of the same type: with 10 effects alive, a type 13 effect
     * is dropped because 10 < 10 fails. Type 4 is further added only when MathUtil.random(2)
     * returns 0.
     */
    public final void addEffectAt(float x, float y, byte type)
    {
        if (!Background.lowDetail || type == 7)
        {
            int objLimit = 10;

            if (Background.lowDetail)
                objLimit = 5;

            if (type == 7)
                objLimit = 300;

            if (effects.size() < (type != 7 && type != 13 && type != 19 && type != 21 ? 30 : objLimit))

                if (type == 4)
                {
                    if (MathUtil.random(2) == 0)
                        effects.addElement(new Effect2(x, y, type));
                }
                else
                    effects.addElement(new Effect2(x, y, type));
        }
    }

    /**
     * Appends unconditionally, with no detail check or size cap, using the five-argument
     * constructor.
     */
    public final void addEffect(int originX, int originY, int type, int x, int y)
    {
        effects.addElement(new Effect2(originX, originY, type, x, y));
    }

    /**
     * Nothing is added in low detail, so cap is always 40 when it is used. Type 10 skips the cap
     * entirely. Every other type is added only while fewer than 40 effects exist, and both inner
     * branches end the same way.
     */
    public final void addCappedEffect(int x, int y, int velX, int velY, byte type)
    {
        if (!Background.lowDetail)
        {
            int cap = Background.lowDetail ? 10 : 40;

            if (type == 10)
            {
                effects.addElement(new Effect2(x, y, velX, velY, type));
                return;
            }
            else
            {
                if (type != 6 && type != 8 && type != 9 && type != 12)
                {
                    if (effects.size() < cap)
                        effects.addElement(new Effect2(x, y, velX, velY, type));
                }
                else
                {
                    if (effects.size() < cap)
                    {
                        effects.addElement(new Effect2(x, y, velX, velY, type));
                        return;
                    }

                }
            }
        }
    }

    /**
     * Advances each effect one tick according to its type. Types not listed, such as 16, are left
     * untouched here.
     */
    public final void updateEffects()
    {
        for (int i = 0; i < effects.size(); ++i)
        {
            Effect2 e;
            effectSwitch:

            switch((e = (Effect2) effects.elementAt(i)).type)
            {
                // Plays frames up to 3 via nextFrame and removes the effect on the tick it is
                // found at frame 3.
                case 0:
                case 7:
                case 11:
                case 13:
                    if (e.frame == 3)
                        BattleScreen.actionMenu.removeEffect(e);
                    else
                        e.nextFrame();
                    break;

                case 1:
                    if (e.frame == 3)
                        BattleScreen.actionMenu.removeEffect(e);
                    else
                        e.nextFrame();
                    break;

                // Falling debris; type 3 also cycles frames 0 to 3. Motion and gravity are halved
                // while GameScreen.isReady(). The effect lands only when the terrain is hit at its
                // new position and velY exceeds 1, so particles still moving up or slowly do not
                // stick. It is removed once below Bounds.mapHeight.
                case 2:
                case 3:
                    if (!e.landed)
                    {
                        if (e.type == 3)
                        {
                            e.nextFrame();

                            if (e.frame > 3)
                                e.frame = 0;
                        }

                        if (e.y > Bounds.mapHeight)
                            BattleScreen.actionMenu.removeEffect(e);
                        else
                        {
                            e.x += e.velX * (GameScreen.isReady() ? 0.5F : 1.0F);
                            e.y += e.velY * (GameScreen.isReady() ? 0.5F : 1.0F);
                            e.velY += MathUtil.random(1, 3) * (GameScreen.isReady() ? 0.5F : 1.0F);

                            if (BattleScreen.terrain.hitTest((int) e.x, (int) e.y) && e.velY > 1.0F)
                                e.landed = true;
                        }
                    }
                    else
                    {
                        // Counts ticks since landing; a landed particle stops moving and only
                        // waits here.
                        ++e.counter;

                        // landed particles linger until timed out or too many are alive
                        if (e.counter == 100 || BattleScreen.actionMenu.effects.size() > 50)
                            BattleScreen.actionMenu.removeEffect(e);
                    }
                    break;

                // Each of the count points moves by the shared velocity with truncation toward
                // zero. For example, xs 10 with velX 0.5 stays at 10, while velX -0.5 gives 9.5
                // and then 9. Once any point goes above limit the effect is removed, and the
                // labelled break skips the fade below.
                case 4:
                case 5:
                case 18:
                    for (int frame = 0; frame < e.count; ++frame)
                    {
                        e.xs[frame] = (int) (e.xs[frame] + e.velX);
                        e.ys[frame] = (int) (e.ys[frame] + e.velY);

                        if (e.ys[frame] < e.limit)
                        {
                            BattleScreen.actionMenu.removeEffect(e);
                            break effectSwitch;
                        }
                    }

                    // Fades in by 5 alpha per tick and clamps at 255.
                    e.alpha += 5;

                    if (e.alpha > 255)
                        e.alpha = 255;
                    break;

                case 6:
                case 8:
                case 12:
                case 14:
                    // Frozen entirely while GameScreen.isReadyBlinking() holds.
                    if (!GameScreen.isReadyBlinking())
                    {
                        e.nextFrame();

                        if (e.velY > 0.0F)
                        {
                            // While falling, horizontal drift follows BattleScreen.windX/20
                            // and the frame cycles 0 to 3; while rising the frame stays 0.
                            e.velX = BattleScreen.windX / 20;

                            if (e.frame > 3)
                                e.frame = 0;
                        }
                        else
                            e.frame = 0;

                        // The depth check comes before moving, so an effect is drawn at most one
                        // tick below the map.
                        if (e.y > Bounds.mapHeight)
                        {
                            BattleScreen.actionMenu.removeEffect(e);
                            break;
                        }

                        e.x += e.velX;
                        e.y += e.velY;

                        // Gravity stops once velY reaches 2. Starting from -3, velY goes to -2,
                        // -1, 0, 1, 2 and then stays at 2.
                        if (e.velY < 2.0F)
                            e.velY += 1.0F;
                    }
                    break;

                // Ballistic with unlimited gravity of 1 per tick, paused while isReadyBlinking,
                // and removed below the map.
                case 9:
                case 10:
                    if (!GameScreen.isReadyBlinking())
                    {
                        if (e.y > Bounds.mapHeight)
                            BattleScreen.actionMenu.removeEffect(e);
                        else
                        {
                            e.x += e.velX;
                            e.y += e.velY;
                            e.velY += 1.0F;
                        }
                    }
                    break;

                case 15:
                    if (e.frame == 3)
                        BattleScreen.actionMenu.removeEffect(e);
                    else
                        e.nextFrame();
                    break;

                // counter cycles 0 to 9, giving frame 0 for five ticks and then frame 1 for five
                // ticks.
                case 17:
                    ++e.counter;

                    if (e.counter == 10)
                        e.counter = 0;

                    if (e.counter < 5)
                        e.frame = 0;
                    else
                        e.frame = 1;

                    // Distances are measured to the origin, so the effect homes in on point (0, 0)
                    // and is removed inside a 16-pixel square around it.
                    float distX = 0.0F - e.x;
                    float distY = 0.0F - e.y;

                    if (Math.abs(distX) < 16.0F && Math.abs(distY) < 16.0F)
                    {
                        BattleScreen.actionMenu.removeEffect(e);
                    }
                    else
                    {
                        // steer towards the target, at most 15 degrees per tick
                        int targetAngle = MathUtil.angle((int) distX, (int) distY);

                        // The effect turns only if the target lies within 90 degrees of its
                        // heading or more than 64 pixels away (4096 is 64 squared). The branches
                        // pick the shorter way round: with angle 350 and target 10 the difference
                        // is -340, which is below -180, so the heading turns +15 and is wrapped by
                        // MathUtil.normalizeAngle.
                        if (Math.abs(targetAngle - e.angle) < 90 || distX * distX + distY * distY > 4096.0F)
                            if (Math.abs(targetAngle - e.angle) < 15)
                                e.angle = targetAngle;
                            else if (targetAngle - e.angle >= 0 && targetAngle - e.angle < 180 ||
                                     targetAngle - e.angle < -180)
                                e.angle = MathUtil.normalizeAngle(e.angle + 15);
                            else
                                e.angle = MathUtil.normalizeAngle(e.angle - 15);

                        // Speed ramps by 1024 per tick until it is no longer below 8192.
                        if (e.speed < 8192)
                            e.speed += 1024;

                        // The right shift divides by 1024, rounding toward negative infinity, so
                        // -1 >> 10 gives -1 rather than 0.
                        e.velX = e.speed * MathUtil.cos(e.angle) >> 10;
                        e.velY = e.speed * MathUtil.sin(e.angle) >> 10;
                        e.x += (int) (distX + e.velX) >> 10;
                        e.y += (int) (distY + e.velY) >> 10;
                    }
                    break;

                // Type 19 runs in two phases. First, frameTick counts 10 ticks while the frame
                // advances every 2nd MainCanvas frame (every 4th while isReady) and wraps. Then
                // finished is set and the frame climbs at the same rate to 7, where the effect is
                // removed.
                case 19:
                    if (e.finished)
                    {
                        if (MainCanvas.frameCounter % (GameScreen.isReady() ? 4 : 2) == 0)
                        {
                            if (e.frame == 7)
                            {
                                BattleScreen.actionMenu.removeEffect(e);
                                break;
                            }

                            ++e.frame;
                        }

                    }
                    else
                    {
                        ++e.frameTick;

                        if (e.frameTick == 10)
                        {
                            e.frameTick = 0;
                            e.finished = true;
                        }

                        // The wrap is tested before the increment, so frame 4 can become 5 and is
                        // drawn once before resetting to 0.
                        if (e.frame > 4)
                            e.frame = 0;

                        if (MainCanvas.frameCounter % (GameScreen.isReady() ? 4 : 2) == 0)
                            ++e.frame;
                    }
                    break;

                // Same ballistic step as types 9 and 10, but it also runs while blinking.
                case 20:
                    if (e.y > Bounds.mapHeight)
                    {
                        BattleScreen.actionMenu.removeEffect(e);
                        break;
                    }

                    e.x += e.velX;
                    e.y += e.velY;
                    e.velY += 1.0F;
                    break;

                // One frame per tick up to 7, then removed.
                case 21:
                    if (e.frame == 7)
                        BattleScreen.actionMenu.removeEffect(e);
                    else
                        ++e.frame;
                    break;

                // The frame is reset at 3 before nextFrame, so it loops. Removal happens after 50
                // ticks, and nextFrame still runs on that final tick.
                case 22:
                    if (e.frame == 3)
                        e.frame = 0;

                    ++e.lifeTicks;

                    if (e.lifeTicks == 50)
                    {
                        e.lifeTicks = 0;
                        BattleScreen.actionMenu.removeEffect(e);
                    }

                    e.nextFrame();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Draws each effect by type. Types 4, 5 and 18 are not drawn here, while type 16 is both drawn
     * and counted down here.
     */
    public final void renderEffects(Graphics g)
    {
        for (int i = 0; i < effects.size(); ++i)
        {
            Effect2 e = (Effect2) effects.elementAt(i);

            switch (e.type)
            {
                case 0:
                case 1:
                case 7:
                case 13:
                case 15:
                case 19:
                case 21:
                    e.sprite.draw(e.frame, e.x, e.y, 3, g);
                    break;

                case 2:
                    // Anchor 3 is Graphics.HCENTER | VCENTER, so the image is centred on the
                    // effect position.
                    g.drawImage(e.spawnImage, (int) e.x, (int) e.y, 3);
                    break;

                case 3:
                    e.sprite.draw(e.frame, e.x, e.y, 3, g);
                    break;

                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                    e.sprite.draw(e.frame, e.x, e.y, 3, g);
                    break;

                // Draws maxTicks parallel lines one pixel apart, centred on the start and end
                // points. Indices strictly between maxTicks/2 - maxTicks/4 and maxTicks/2 +
                // maxTicks/4 are white. With maxTicks 8 that is indices 3 to 5, and the lines run
                // from offset -4 to +3. The other lines take the colorIndex colour, and a
                // colorIndex other than 0 or 1 keeps whatever colour was set last.
                case 16:
                    if (e.active)
                    {
                        for (int idx = 0; idx < e.maxTicks; ++idx)
                        {
                            if (idx < e.maxTicks / 2 + e.maxTicks / 4 && idx > e.maxTicks / 2 - e.maxTicks / 4)
                                g.setColor(0xffffff);
                            else
                            {
                                if (e.colorIndex == 1)
                                    g.setColor(718162);

                                if (e.colorIndex == 0)
                                    g.setColor(16729670);
                            }

                            g.drawLine(e.startX - e.maxTicks / 2 + idx, e.startY, (int) e.x - e.maxTicks / 2 + idx, (int) e.y);
                        }

                        // Each render narrows the band by one line, and the effect is removed when
                        // none remain.
                        --e.maxTicks;

                        if (e.maxTicks == 0)
                        {
                            e.active = false;
                            BattleScreen.actionMenu.removeEffect(e);
                            break;
                        }
                    }
                    break;

                case 17:
                    e.sprite.draw(e.frame, e.x, e.y, 3, g);
                    break;

                case 20:
                    g.drawImage(Effect2.arrowImage, (int) e.x, (int) e.y, 3);
                    break;

                case 22:
                    e.sprite.draw(e.frame, e.x, e.y, 33, g);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Update code calls this through BattleScreen.actionMenu, so it empties this list only when
     * that field refers to this manager.
     */
    public final void removeEffect(Object effect)
    {
        effects.removeElement(effect);
    }
}
