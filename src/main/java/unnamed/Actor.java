package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The byte state drives most behaviour: 0 idle, 1 moving, 3 charging a shot, 2 after releaseCharge
 * fires, 4 while a received shot is in flight, 5 dead (set by die), 7 the looping frames set by
 * enterDeath, 8 the pause set by enterCooldown that ends after 26 ticks, and 10, which moveAuto
 * accepts as a moving state. Direction codes follow moveWithKey: 0 is +x (right), 2 is -x (left),
 * 1 is -y and 3 is +y, and facing uses the same 0 and 2.
 */
public class Actor {

    /**
     * Read by die, where 1 and 2 pause the battle instead of signalling AppFlow, and by isFlyer,
     * where an EffectActor with kind 2 counts as a flyer.
     */
    public byte kind;
    /**
     * Set by initState to true for even teamId values; paint shows an invisible actor to viewers
     * whose active unit has the same value.
     */
    public boolean flipped;
    public boolean hasTarget;
    /**
     * Per gunType, the lowest elevation in degrees allowed when facing right; facing left the
     * ceiling is the mirror, 180 minus the entry. Example: gunType 3 has 30, so a right-facing aim
     * stays at 30 or above and a left-facing one at 150 or below. clampAngle applies it only while
     * gunType is at most 18.
     */
    public static int[] angleLimits;
    /**
     * True for the 10 ticks after receiveShot, while updateLogic holds the recoil frame picked
     * from the aim frame that was showing.
     */
    private boolean animating;
    int animFrame;
    public boolean locked;
    public static boolean shotFired;
    // Set and read by Bullet and InputState (shot drawing and effects).
    public static boolean resultShown;
    public static boolean tutorialShown;
    public static int rewardA;
    public static int rewardB;
    public static boolean rewardPending;
    // Camera pan multiplier for pointer drags.
    public static int frameDelta = 1;
    public boolean shooting;
    public boolean itemFinished;
    public boolean weaponDrawn;
    public boolean isPowerShot;
    public int subState;
    public int swingMin;
    public int swingMax;
    public int moveMode;
    public boolean disabled;
    public boolean visible = true;
    public String label;
    public boolean bossMode;
    public boolean active;
    public int rank;
    public static byte selectedTeam;
    public static byte selectedPlayer;
    public int slotIndex;
    public static Actor current;
    public ClanInfo clan;
    public static Image bubbleImage;
    public static Image smallImage;
    private static Image bulletImage;
    private static Image[] fireFrames;
    public boolean removed = false;
    public boolean paused;
    public boolean moving;
    public boolean jumping;
    public boolean gliding;
    public byte charge;
    /**
     * With specialType 5, homingX and homingY are a point that updateLogic moves 8 pixels per tick
     * toward the actor until it is within 10 pixels on both axes; drawBody draws a sprite there
     * meanwhile.
     */
    public boolean homing;
    public int homingX;
    public int homingY;
    public Actor linkedTank;
    public NpcEntry npc;
    // Touch aiming, the "drag" setting (record 1 = off): the force comes from the held pointer.
    public static boolean showTouchAim;
    public static boolean showMinTrail;
    public static int touchAimX;
    public static int touchAimY;
    public int extraX;
    /**
     * World position. While moving, smoothX carries the horizontal position and is copied into
     * posX, so code that changes posX directly should update smoothX too or the next move step
     * puts the old value back.
     */
    public int posX;
    public int posY;
    public boolean falling;
    /**
     * Item code chosen by useItem, -1 for none; fireShot maps listed codes to the bullet it sends
     * and clears them, and clampAngleByState and fallDown read codes 20, 22 and 23.
     */
    public int pendingItem = -1;
    public boolean usingItem;
    /**
     * Whether the item in pendingItem lets a timed bullet use two force values; set by useItem and
     * read when charging starts.
     */
    public boolean itemDualForce;
    /**
     * Force values of the last shot sent, copied by sendFire before fireShot zeroes the live ones.
     */
    public float lastForce = 0.0F;
    public float lastForce2 = 0.0F;
    /**
     * Movement budget spent this turn, compared with maxMove. walk adds 1 per step, moveFree and
     * the flyer catch-up add 2 when a step is charged, and a step pushed back at a map edge or
     * wall is refunded; the adds are skipped while GameScreen.isReadyBlinking is true.
     */
    public float moveUsed = 0.0F;
    public int userId;
    public byte teamId;
    public int moveCount;
    /**
     * Index into angleLimits. updateLogic sets it to specialType + 10 for special actors, and a
     * weapon change sets it from the new weapon's bulletKind once the lowering animation ends.
     */
    public byte gunType = 0;
    public boolean landed;
    public boolean wasMoved;
    public boolean pendingFall;
    public boolean canTeleport;
    /**
     * Two-stage charge for timed bullets: dualForce means the shot needs force and then force2,
     * and secondForce marks that the first stage is done and input now fills force2.
     */
    public boolean secondForce = false;
    public boolean dualForce = false;
    /**
     * Shot strength in the same units as maxForce; sendFire truncates it to a byte.
     */
    public float force = 0.0F;
    public float force2 = 0.0F;
    /**
     * Upper bound for force and for the drag distance in updateDistanceState; maxForce2 bounds
     * force2. drawGuide also uses maxForce as the starting speed of its preview.
     */
    public static int maxForce;
    public static int maxForce2;
    /**
     * Length in pixels of the aim vector; updateLogic turns angle and reverseAngle into
     * aimDx/aimDy and reverseDx/reverseDy with it, and drawAimHud places the sight images at those
     * offsets.
     */
    private int aimLength = 50;
    /**
     * Gun angle in degrees. Turning round mirrors it with 180 - angle, so 30 facing right becomes
     * 150 facing left, and reverseAngle is kept 180 degrees away from it.
     */
    public int angle = 0;
    public int reverseAngle = 0;
    private int angleStep = 1;
    public int aimDx;
    public int reverseDx;
    public int aimDy;
    public int reverseDy;
    private int frame = 5;
    private int frameTick;
    public int facing = 2;
    /**
     * Direction used for drawing when not -1; drawBody prefers it to facing. updateAimFrame may
     * change it when the angle points past vertical, so the body turns while facing stays as it
     * was.
     */
    public int lastFacing = -1;
    public byte state = 0;
    public int maxMove = 0;
    public boolean readyToFire = false;
    private boolean sentFallOut = false;
    /**
     * hp is the shown health; targetHp is where stepHp is heading it, and maxHp is set by
     * initState and restoreFromReplacement.
     */
    public int hp;
    public int maxHp;
    public int targetHp;
    private String expText;
    public byte bulletType = 0;
    private byte shotCount;
    /**
     * power is the value set by setTargetPower; 100 makes powerFull true, which draws the flame
     * behind the body. shownPower trails it by 2 per tick for the HUD.
     */
    public byte power;
    public byte shownPower;
    public boolean powerFull;
    public boolean invisible;
    public boolean frozen;
    public boolean flying;
    public boolean poisoned;
    public boolean flashing;
    public int flashTimer;
    public boolean networked;
    /**
     * Position last reported with sendMove; input code compares posX with it so a stop sends a
     * move only when the actor changed place.
     */
    public short lastSentX;
    public short lastSentY;
    public String nameTag;
    int fallSpeed = 0;
    /**
     * Added to fallSpeed per tick in fallDown, so the drop speeds up: with gravity 1 the actor
     * tests 2, 3, 4 and more pixels on successive ticks.
     */
    public int gravity = 1;
    /**
     * Position received from the network for networked actors; updateLogic walks toward targetX
     * one walk step per tick and snaps posY to targetY when standing at targetX.
     */
    public int targetX;
    public int targetY;
    /**
     * While true, updateLogic waits for the actor to reach sentX/sentY, or snaps it there after
     * 200 ticks; both ways clear the flag and call AppFlow.signal.
     */
    boolean waitingArrival = false;
    /**
     * Nonzero for special actors: isFlyer checks 1 and 8, homing uses 5, 2 draws displayFrame, and
     * the weapon part is drawn just for value 0.
     */
    public int specialType;
    public byte nameColor;
    /**
     * dropState 2 hides the body in drawBody and lets drawDrop draw its image; dropState 1
     * replaces the body with a single fixed sprite.
     */
    public byte dropState;
    public boolean dropping;
    public int dropHeight;
    public int dropTicks;
    /**
     * While replaced, drawNameTag shows the replacement's name and colour; restoreFromReplacement
     * copies its parts back.
     */
    public boolean replaced;
    public Actor replacement;
    private static Image flameImage;
    /**
     * Sprite frame tables: each entry is a row index into partOffsets, and the advance methods
     * step through them.
     */
    public int[] idleFrames;
    public int[] flyFrames;
    private int[] raiseFrames;
    private int[] lowerFrames;
    private int[] aimFrames;
    public int[] walkFrames;
    private int[] recoilFrames;
    /**
     * Tick counter within the current frame table; the shown frame is table[frameIndex / step].
     */
    public int frameIndex;
    private int idleTicks;
    private int aiAction;
    private int aiWaitTicks;
    private boolean aimingUp;
    private int recoilIndex;
    private int landY;
    private int dropY;
    public static int tmpX;
    public static int tmpY;
    public static int tmpW;
    public static int tmpH;
    public static int tmpDx;
    public static int tmpDy;
    public static short[] groupStarts;
    public static short[] setOne;
    public static short[] setTwo;
    public static short[] setThree;
    public static short[] setFour;
    public static short[] itemOrder;
    /**
     * Set by anchor; an anchored or boss actor stops falling unless it is dead.
     */
    private boolean anchored;
    /**
     * Target of the returning move in carrier mode; homeX/homeY replace it once the actor leaves
     * past the right map edge.
     */
    int returnX;
    int returnY;
    int homeX;
    int homeY;
    boolean returning;
    private int stepX;
    private int stepY;
    private int groundScanY;
    private int dropOffset;
    private boolean bobUp;
    private boolean bobDown;
    int waitTicks;
    /**
     * Position the actor is moving toward and last reported; moves set it to the new position, and
     * the catch-up in updateLogic eases smoothX and posY toward it.
     */
    public int sentX;
    public int sentY;
    public boolean descending;
    public int descendY;
    private boolean arrived;
    private boolean deathEffectShown;
    /**
     * True while updateLogic turns a non-active actor's angle toward targetAngle in 10-degree
     * steps.
     */
    public boolean turningAngle;
    public int targetAngle;
    int holdTicks;
    /**
     * Force added per charging tick: 0.5 when BaseGameCanvas.itemHeight is under 48, else 0.25. At
     * 0.5 a force of 30 takes 60 ticks.
     */
    private float forceStep;
    public boolean specialAim;
    public boolean chargingFire;
    boolean moveKeyHeld;
    int touchHoldTicks;
    public boolean thrusting;
    boolean moveCharged;
    int spareTicks;
    /**
     * Index into UnitManager.spawnedUnits of the unit picked for interaction, -1 for none.
     */
    public int selectedSlot;
    public boolean touchMoving;
    public boolean netSent;
    public boolean canMove;
    public boolean canUseItem;
    public boolean canAttack;
    public boolean canEnd;
    public boolean showCursor;
    public int cooldown;
    public int maxEnergy;
    public static boolean cancelPending;
    public static boolean menuOpened;
    public boolean premium;
    public boolean marked;
    public int bonusX;
    public int bonusY;
    /**
     * Wind stored by receiveShot from the server's shot message.
     */
    public static int windX;
    public static int windY;
    /**
     * Set when a charge fires by reaching its maximum; while true handleInput does nothing.
     */
    public static boolean shotSent;
    public String clanName;
    public String title;
    public static int cursorX;
    public static int cursorY;
    public static boolean soundOn;
    public static boolean vibrateOn;
    public static boolean showNames;
    public static int volume;
    private int flameTick;
    private int flameFrame;
    private int drawX;
    private int drawY;
    public short headPart;
    public short bodyPart;
    public short legPart;
    public short weaponPart;
    public short maskPart;
    public short backPart;
    /**
     * Special behaviour mode: 3 is a carrier set by startBossMode, 4 a unit hung under a carrier
     * (prepareHiding), 5 the drop from startSpecialAttack and 6 the rise from startCarry; paint
     * skips the normal body for 4.
     */
    public int actionMode;
    private static Image bossBodyImage;
    private static Image bossHangerImage;
    private static Image fan1Image;
    private static Image fan2Image;
    // per sprite frame: 7 parts of {frame, dx, dy}
    public static final int[][][] partOffsets;
    public int score;
    public boolean showTitle;
    public byte rankIcon;
    public int cups;
    // Home info panel: the score line and the counter/limit line (no packet fills them in this build).
    public String scoreText = "";
    public static int counter;
    public static int counterMax;
    public int spriteFrame;
    public static String[] levelNames;
    public static int[] levelThresholds;
    public short levelIcon;
    public int levelPercent;
    public String levelText;
    public int levelIndex;
    public int displayFrame;
    /**
     * Vertical wobble applied one entry per paint in carrier mode; the 18 entries sum to 0, so the
     * net drift after a full cycle is zero.
     */
    private int[] bobOffsets;
    private int bobIndex;
    private static Image balloonImage;
    /**
     * Shared by two modes: in mode 5 it is the growing fall step of landY, in mode 6 the count of
     * ticks spent at the landing height.
     */
    private int landTimer;
    private int balloonFrame;
    private int balloonTick;
    /**
     * Kept between 125 and 250: move steps lower it by 10, updateAim raises it by 10.
     */
    private int moveTime;
    private int aimHudX;
    private static Image circleImage;
    /**
     * Health bar fill in 25ths; drawDamageLabel scales it to 27 pixels.
     */
    public int hpBarLength;
    boolean hpAnimating;
    private boolean expShowing;
    public int exp;
    public int expMax;
    private int hpDelta;
    private int expTimer;
    /**
     * Per-tick health change used by stepHp, one twentieth of the total change and at least 1.
     */
    private int hpStep;
    int hpBefore;
    int popupTimer;
    public byte moveSpeed;
    public int stars;
    public int medals;
    private boolean lowering;
    public boolean raising;
    /**
     * Horizontal position used while moving; paint draws the normal body at smoothX.
     */
    public int smoothX;
    public static Item[][] itemGrid;
    public static Actor[][] actorGrid;
    public static Item[] slotItems;
    // the four gem-attach picks: [0] the item, [1..3] the gems (MenuScreen tabs 19/20)
    public static Item[] equipped;
    public static Item[] equippedItems;
    public static int[] levelColors;
    public static short[] levelIcons;
    private boolean changingWeapon;
    private short newWeapon;
    public int spawnX;
    public int spawnY;
    public String partner;
    public String note;
    public short clanIcon;
    public boolean recoilActive;
    private int recoilTimer;
    private int recoilX;
    private int recoilY;
    private static Image[][] dustFrames;
    private static Image smokeSheet;
    private static Sprite smokeSprite;
    private int[] dustX;
    private int[] dustY;
    private int[] dustFrame;
    /**
     * Plane created by startSpecialAttack; updateLogic removes it once it is 100 pixels left of
     * the camera.
     */
    private Rider plane;
    private boolean planePassed;
    private boolean dropDone;
    public int offsetX;
    public int offsetY;
    public static boolean showGuide;
    public static short guideWind;
    public static short guideGravity;
    public static short guideLength;
    public static byte guideStyle;
    // Player profile and board/lobby state set by ChatCommandHandler.
    public int gold;
    public int gems;
    public String goldText;
    public String gemsText;
    public byte team;
    public int clanId;
    public byte clanRole;
    public boolean ready;
    public boolean isNpc;
    public byte status;
    public int vipLevel;
    public byte vipType;
    public String accountInfo;
    public String contactInfo;
    public short skillPoints;
    public byte point;
    public String topInfo;
    public int frozenFrame;
    public int frozenTime;
    public boolean grabbed;
    public boolean stunned;
    public int grabState;
    public boolean targetMode;
    public boolean cloneMode;
    public boolean thunderMode;
    public boolean disguiseMode;
    public boolean silentMove;
    public static Item[] inventory;
    public static Item[] quickItems;
    public static Item[] boxItems;
    public static int[] quickIcons;
    public static byte chargeType;
    public static byte chargeBonus;

    public static final int SHOT_ITEM_A = 31;
    public static final int SHOT_ITEM_B = 42;

    static {
        angleLimits = new int[]{-45, -45, -45, 30, 20, 0, -45, 1, -45, 20, 20, 0, 0, -45, 0, 0, -45, -45, -45, 30};
        shotFired = false;
        // Both force stages cap at 30 by default.
        maxForce = 30;
        maxForce2 = 30;
        showGuide = true;
        // Guide tuning in hundredths per step: wind is scaled to 80 percent, gravity adds 100
        // hundredths, and guideLength 80 gives 79 drawn segments.
        guideWind = 80;
        guideGravity = 100;
        guideLength = 80;
        guideStyle = 2;
        bubbleImage = MainCanvas.loadResourceImage("/gui2/bong.png");
        smallImage = MainCanvas.loadResourceImage("/Small/Small1299.png");
        bulletImage = MainCanvas.loadResourceImage("/gui2/dan.png");
        groupStarts = new short[]{0, 6, 11, 16, 21};
        setOne = new short[]{1, 7, 13, 43, 23, 33, 38, 47, 18, 51};
        setTwo = new short[]{2, 8, 12, 42, 22, 34, 39, 46, 17, 50};
        setThree = new short[]{3, 9, 14, 44, 24, 35, 40, 48, 19, 52};
        setFour = new short[]{4, 10, 15, 45, 25, 36, 41, 49, 20, 53};
        itemOrder = new short[]{57, 58, 56, 55, 54, 27, 5};
        // Rows are indexed by spriteFrame; in each row drawBody reads part 0 for head, 1 body, 2
        // legs, 3 weapon, 4 mask and 5 back, each as {entry index in the part set, x offset, y
        // offset}. Example: frame 0 draws the head from entry 0 at (-9, -33) from the drawing
        // point, plus that entry's own offsets.
        partOffsets = new int[][][]{
            {{0, -9, -33}, {0, -5, -8}, {0, -6, -15}, {5, -17, -24}, {0, -9, -33}, {0, -14, -20}, {0, -17, -33}},
            {{0, -9, -32}, {0, -5, -8}, {0, -6, -14}, {5, -17, -23}, {0, -9, -32}, {0, -14, -19}, {0, -17, -32}},
            {{0, -4, -33}, {1, -4, -11}, {1, -3, -16}, {3, -14, -44}, {0, -4, -34}, {0, -11, -21}, {0, -14, -44}},
            {{0, -6, -32}, {2, -7, -9}, {2, -7, -16}, {3, -16, -44}, {0, -6, -33}, {0, -13, -22}, {0, -16, -44}},
            {{0, -5, -32}, {3, -6, -9}, {3, -4, -16}, {3, -13, -44}, {0, -5, -33}, {0, -11, -22}, {0, -13, -44}},
            {{0, -6, -33}, {4, -8, -10}, {4, -7, -16}, {3, -15, -46}, {0, -6, -34}, {0, -14, -23}, {0, -15, -46}},
            {{0, -8, -33}, {5, -7, -10}, {5, -6, -17}, {3, -17, -46}, {0, -8, -34}, {0, -15, -22}, {0, -17, -46}},
            {{0, -10, -33}, {0, -6, -8}, {0, -7, -15}, {3, -19, -42}, {0, -10, -33}, {0, -15, -20}, {0, -19, -42}},
            {{1, -12, -33}, {0, -6, -8}, {0, -7, -17}, {3, -19, -44}, {1, -13, -33}, {0, -13, -20}, {0, -19, -44}},
            {{1, -12, -33}, {0, -6, -8}, {5, -6, -17}, {3, -16, -48}, {1, -13, -33}, {0, -13, -20}, {0, -16, -48}},
            {{1, -12, -33}, {0, -6, -8}, {7, -6, -19}, {1, -17, -30}, {1, -13, -33}, {0, -13, -20}, {0, -17, -33}},
            {{0, -6, -32}, {6, -7, -10}, {6, -3, -15}, {0, -15, -19}, {0, -6, -33}, {0, -14, -20}, {0, -15, -33}},
            {{1, -8, -33}, {6, -7, -10}, {7, -3, -18}, {1, -10, -27}, {1, -10, -33}, {0, -13, -19}, {0, -12, -33}},
            {{2, -12, -30}, {7, -7, -8}, {8, -3, -18}, {2, -9, -33}, {1, -12, -30}, {0, -13, -18}, {0, -12, -33}},
            {{3, -12, -31}, {7, -7, -8}, {9, -2, -23}, {3, -2, -43}, {1, -14, -31}, {0, -12, -18}, {0, -14, -43}},
            {{3, -12, -32}, {7, -7, -8}, {9, -4, -24}, {4, 2, -45}, {1, -14, -32}, {0, -11, -18}, {0, -14, -43}},
            {{0, -7, -33}, {6, -7, -10}, {5, -4, -17}, {5, -16, -28}, {0, -7, -34}, {0, -14, -22}, {0, -15, -34}},
            {{0, -7, -33}, {6, -7, -10}, {5, -3, -14}, {6, -11, -36}, {0, -7, -34}, {0, -15, -22}, {0, -12, -36}},
            {{0, -6, -31}, {6, -7, -10}, {6, -3, -14}, {0, -15, -18}, {0, -6, -32}, {0, -14, -19}, {0, -15, -31}},
            {{0, -6, -32}, {8, -3, -8}, {6, -3, -15}, {0, -15, -19}, {0, -6, -33}, {0, -14, -20}, {0, -15, -32}},
            {{0, -6, -31}, {9, -3, -7}, {6, -3, -14}, {0, -15, -18}, {0, -6, -32}, {0, -14, -19}, {0, -15, -31}},
            {{0, -6, -30}, {7, -7, -8}, {6, -3, -13}, {0, -15, -17}, {0, -6, -31}, {0, -14, -18}, {0, -15, -30}},
            {{0, -6, -32}, {8, -3, -8}, {6, -3, -15}, {0, -15, -19}, {0, -6, -33}, {0, -14, -20}, {0, -15, -32}},
            {{0, -6, -32}, {6, -7, -10}, {6, -3, -15}, {0, -17, -19}, {0, -6, -33}, {0, -14, -20}, {0, -15, -33}},
            {{1, -8, -33}, {6, -7, -10}, {7, -3, -18}, {1, -12, -26}, {1, -10, -33}, {0, -13, -19}, {0, -12, -33}},
            {{2, -12, -30}, {7, -7, -8}, {8, -3, -18}, {2, -11, -31}, {1, -12, -30}, {0, -13, -18}, {0, -12, -33}},
            {{3, -12, -31}, {7, -7, -8}, {9, -2, -23}, {3, -3, -41}, {1, -14, -31}, {0, -12, -18}, {0, -14, -43}},
            {{3, -12, -32}, {7, -7, -8}, {9, -4, -24}, {4, 2, -43}, {1, -14, -32}, {0, -11, -18}, {0, -14, -43}},
            {{0, -7, -33}, {6, -7, -10}, {5, -4, -17}, {5, -18, -29}, {0, -7, -34}, {0, -14, -22}, {0, -15, -34}},
            {{0, -7, -33}, {6, -7, -10}, {5, -3, -14}, {6, -13, -38}, {0, -7, -34}, {0, -15, -22}, {0, -12, -36}}
        };
        balloonImage = MainCanvas.loadResourceImage("/item/bongbong.png");
        circleImage = MainCanvas.loadResourceImage("/circle.png");
        // Fixed sizes: 4 slot items, 7 worn items and 20 bag slots; the quick and box lists start
        // empty, so the repair scan in openInteractionMenu finds nothing in them until they are
        // replaced.
        slotItems = new Item[4];
        equipped = new Item[4];
        equippedItems = new Item[7];
        inventory = new Item[20];
        quickItems = new Item[0];
        boxItems = new Item[0];
    }

    /**
     * True for specialType 1 or 8, or for an EffectActor whose kind is 2. Flyers skip gravity
     * unless dead, move on both axes with moveWithKey, and draw jet flames from fireFrames.
     */
    public final boolean isFlyer() {
        if (specialType != 1 && specialType != 8 && (!(this instanceof EffectActor) || kind != 2)) {
            return false;
        }
        return true;
    }

    /**
     * Undo a replacement: take the replacement's six parts and maxHp, refill hp, reset the bar to
     * 25 and set specialType 4. If replaced is set but replacement is null, just the flag is
     * cleared.
     */
    public final void restoreFromReplacement() {
        if (replaced) {
            replaced = false;
            if (replacement != null) {
                headPart = replacement.headPart;
                bodyPart = replacement.bodyPart;
                legPart = replacement.legPart;
                weaponPart = replacement.weaponPart;
                maskPart = replacement.maskPart;
                backPart = replacement.backPart;
                maxHp = replacement.maxHp;
                hp = maxHp;
                hpBarLength = 25;
                specialType = 4;
                replacement = null;
            }
        }
    }

    /**
     * Load the four jet flame images once. drawBody indexes fireFrames for flyers, so this must
     * run before a flyer is drawn; otherwise drawBody's catch ends the call after the parts and no
     * flames appear.
     */
    public static void loadFireFrames() {
        if (fireFrames == null) {
            fireFrames = new Image[4];
            for (int i = 0; i < 4; i++) {
                fireFrames[i] = MainCanvas.loadResourceImage(new StringBuffer("/gui2/fire").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Switch to carrier mode 3, loading the four images paint needs on the first call; paint draws
     * bossBodyImage directly, so this call must come before mode 3 is painted.
     */
    public final void startBossMode() {
        if (bossBodyImage == null) {
            bossBodyImage = MainCanvas.loadResourceImage("/boss/than.png");
        }
        if (bossHangerImage == null) {
            bossHangerImage = MainCanvas.loadResourceImage("/boss/treo.png");
        }
        if (fan1Image == null) {
            fan1Image = MainCanvas.loadResourceImage("/boss/quat1.png");
        }
        if (fan2Image == null) {
            fan2Image = MainCanvas.loadResourceImage("/boss/quat2.png");
        }
        actionMode = 3;
        bossMode = true;
        MathUtil.flush();
    }

    /**
     * Mark the actor as hung under a carrier: boss mode stops it falling and mode 4 makes paint
     * skip its body, since the carrier positions and draws it.
     */
    public final void prepareHiding() {
        bossMode = true;
        actionMode = 4;
    }

    /**
     * Idle animation for non-player actors, one call per tick. When AppFlow.initialValue equals
     * AppFlow.three just the idle loop runs. Otherwise, after a random 50 to 100 ticks, an action
     * is drawn: 1 lowers the gun and then loops the fly frames, 2 sweeps the aim up and back, 3
     * raises the gun; flyers stay in action 0 and thrust.
     */
    public final void updateAI() {
        if (AppFlow.initialValue == AppFlow.three) {
            if (isFlyer()) {
                thrusting = true;
            }
            advanceIdleFrame();
            return;
        }
        if (aiAction == 0) {
            idleTicks++;
            // The limit is drawn again every tick, so the wait is not one fixed number; idleTicks
            // resets when the choice is made.
            if (idleTicks > MathUtil.random(50, 100)) {
                if (!isFlyer()) {
                    aiAction = (byte) MathUtil.random(0, 3);
                    switch (aiAction) {
                        case 1:
                            frameIndex = 0;
                            spriteFrame = lowerFrames[0];
                            lowering = true;
                            break;
                        case 2:
                            frameIndex = 0;
                            spriteFrame = aimFrames[0];
                            angle = 250;
                            specialAim = true;
                            aimingUp = true;
                            break;
                        case 3:
                            frameIndex = 0;
                            spriteFrame = raiseFrames[0];
                            raising = true;
                            break;
                        default:
                            break;
                    }
                } else {
                    aiAction = 0;
                }
                idleTicks = 0;
            }
        }
        if (!isFlyer()) {
            switch (aiAction) {
                case 0:
                    advanceIdleFrame();
                    return;
                case 1:
                    // After the lowering frames finish, action 4 loops the fly frames until
                    // another 50 to 100 ticks pass and the raise starts.
                    if (!lowering) {
                        aiAction = 4;
                        advanceFlyFrame();
                        return;
                    }
                    advanceLowerFrame();
                    return;
                // Sweep: angle starts at 250 and falls 10 per tick to 100, then rises back to 250,
                // about 15 ticks each way, and the actor idles again.
                case 2:
                    if (aimingUp) {
                        if (angle > 100) {
                            angle -= 10;
                            updateAimFrame();
                            return;
                        }
                        aimingUp = false;
                        return;
                    }
                    if (angle < 250) {
                        angle += 10;
                        updateAimFrame();
                        return;
                    }
                    aiAction = 0;
                    advanceIdleFrame();
                    specialAim = false;
                    return;
                case 3:
                    if (!raising) {
                        aiAction = 0;
                        advanceIdleFrame();
                        return;
                    }
                    advanceRaiseFrame();
                    return;
                case 4:
                    aiWaitTicks++;
                    if (aiWaitTicks > MathUtil.random(50, 100)) {
                        frameIndex = 0;
                        spriteFrame = raiseFrames[0];
                        raising = true;
                        aiWaitTicks = 0;
                        aiAction = 3;
                        return;
                    }
                    advanceFlyFrame();
                    return;
                default:
                    return;
            }
        }
        // Flyers reach here: they keep thrusting and loop the idle frames.
        thrusting = true;
        advanceIdleFrame();
    }

    /**
     * Loop through flyFrames, holding each for 6 ticks when GameScreen.isReady() and 3 otherwise.
     * frameIndex wraps once it passes (length - 1) * step, so with 5 frames and step 3 it runs
     * 1..12 and back to 0, and the last frame shows for a single tick.
     */
    private void advanceFlyFrame() {
        int step = GameScreen.isReady() ? 6 : 3;
        frameIndex++;
        if (frameIndex > (flyFrames.length - 1) * step) {
            frameIndex = 0;
        }
        spriteFrame = flyFrames[frameIndex / step];
        displayFrame = spriteFrame;
    }

    /**
     * Same loop for walkFrames at 8 or 4 ticks per frame; the table repeats entries so the stride
     * swings back and forth.
     */
    private void advanceWalkFrame() {
        int step = GameScreen.isReady() ? 8 : 4;
        frameIndex++;
        if (frameIndex > (walkFrames.length - 1) * step) {
            frameIndex = 0;
        }
        spriteFrame = walkFrames[frameIndex / step];
        displayFrame = spriteFrame;
    }

    /**
     * Idle loop at 10 or 5 ticks per frame; it also copies the frame to displayFrame, which
     * drawBody uses for specialType 2. Example with step 5: frameIndex 1..4 shows frame 0, 5..9
     * frame 1, 10..14 frame 1, 15 frame 0, then it wraps to 0.
     */
    public final void advanceIdleFrame() {
        int step = GameScreen.isReady() ? 10 : 5;
        frameIndex++;
        if (frameIndex > (idleFrames.length - 1) * step) {
            frameIndex = 0;
        }
        spriteFrame = idleFrames[frameIndex / step];
        displayFrame = spriteFrame;
    }

    /**
     * Play raiseFrames once; at the end it clears raising and lets updateAimFrame choose the frame
     * for the current angle. Unlike the loops it runs to length * step, so the last frame gets its
     * full hold.
     */
    private void advanceRaiseFrame() {
        int step = GameScreen.isReady() ? 6 : 3;
        frameIndex++;
        if (frameIndex >= raiseFrames.length * step) {
            frameIndex = 0;
            raising = false;
            updateAimFrame();
            return;
        }
        spriteFrame = raiseFrames[frameIndex / step];
    }

    /**
     * Play lowerFrames once and clear raising's opposite flag, leaving the last lowered frame
     * showing.
     */
    private void advanceLowerFrame() {
        int step = GameScreen.isReady() ? 6 : 3;
        frameIndex++;
        if (frameIndex >= lowerFrames.length * step) {
            frameIndex = 0;
            lowering = false;
            return;
        }
        spriteFrame = lowerFrames[frameIndex / step];
    }

    /**
     * True when spriteFrame is one of the aim or walk frames; callers use it to decide whether the
     * gun is up and whether updateAimFrame may replace the frame.
     */
    boolean isAimFrame() {
        for (int i = 0; i < aimFrames.length; i++) {
            if (spriteFrame == aimFrames[i]) {
                return true;
            }
        }
        for (int i = 0; i < walkFrames.length; i++) {
            if (spriteFrame == walkFrames[i]) {
                return true;
            }
        }
        for (int i = 0; i < recoilFrames.length; i++) {
            if (spriteFrame == walkFrames[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pick the aim frame (11 to 17) for the angle and set reverseAngle. Angles 90 to 255 are the
     * left half and -45 to 89 the right half; the frame depends on elevation, e.g. angle 140 gives
     * 13 and angle 45 gives 13 too. With Background.lowDetail the frame is taken from 0 or 180
     * instead, so the body stays level. Angles outside both ranges keep the previous frame.
     */
    public final void updateAimFrame() {
        frameIndex = 0;
        lastFacing = facing;
        int shownAngle = angle;
        if (Background.lowDetail) {
            if (lastFacing == 0) {
                shownAngle = 0;
            } else {
                shownAngle = 180;
            }
        }
        if (angle <= 255 && angle >= 90) {
            if (shownAngle > 225) {
                spriteFrame = 17;
            } else if (shownAngle > 200) {
                spriteFrame = 16;
            } else if (shownAngle > 170) {
                spriteFrame = 11;
            } else if (shownAngle > 150) {
                spriteFrame = 12;
            } else if (shownAngle > 130) {
                spriteFrame = 13;
            } else if (shownAngle > 110) {
                spriteFrame = 14;
            } else {
                spriteFrame = 15;
                if (shownAngle <= 90) {
                    lastFacing = 0;
                }
            }
            // For a right-facing actor whose angle lies in the left half, low shownAngle values
            // (as with lowDetail, where it is 0) get the level frames 12 to 14 instead; shownAngle
            // 0 gives 12.
            if (lastFacing == 0) {
                if (shownAngle < 40) {
                    spriteFrame = 12;
                } else if (shownAngle < 60) {
                    spriteFrame = 13;
                } else if (shownAngle < 80) {
                    spriteFrame = 14;
                }
            }
        } else if (angle >= -45 && angle <= 89) {
            if (shownAngle > 70) {
                spriteFrame = 15;
                if (shownAngle > 90) {
                    lastFacing = 2;
                }
            } else if (shownAngle > 60) {
                spriteFrame = 14;
            } else if (shownAngle > 30) {
                spriteFrame = 13;
            } else if (shownAngle > 10) {
                spriteFrame = 12;
            } else if (shownAngle > -10) {
                spriteFrame = 11;
            } else if (shownAngle > -40) {
                spriteFrame = 16;
            } else {
                spriteFrame = 17;
            }
            if (lastFacing == 2) {
                if (shownAngle > 140) {
                    spriteFrame = 12;
                } else if (shownAngle > 120) {
                    spriteFrame = 13;
                } else if (shownAngle > 100) {
                    spriteFrame = 14;
                }
            }
        }
        // reverseAngle is the opposite direction: angle 30 gives 210, angle 200 gives 20.
        if (angle - 180 >= 0) {
            reverseAngle = angle - 180;
            return;
        }
        reverseAngle = angle + 180;
    }

    /**
     * Place the actor at the start of a battle and reset per-battle state. Flyers are put 10
     * pixels lower. The target, sent, lastSent and smoothX copies are set to the start point so no
     * stale move is replayed, falling starts true so the first updateLogic drops it onto the
     * ground, and health is filled to initialHp.
     */
    public final void initState(int x, int y, boolean networked, int facing, int initialHp, int maxMove) {
        MathUtil.flush();
        if (isFlyer()) {
            y += 10;
        }
        this.networked = networked;
        this.facing = facing;
        flipped = teamId % 2 == 0;
        MathUtil.flush();
        falling = true;
        pendingFall = false;
        canTeleport = true;
        posX = x;
        posY = y;
        targetX = x;
        targetY = y;
        lastSentX = (short) posX;
        lastSentY = (short) posY;
        pendingItem = -1;
        maxHp = initialHp;
        hp = maxHp;
        hpBefore = initialHp;
        MathUtil.flush();
        poisoned = false;
        this.maxMove = maxMove;
        power = 0;
        powerFull = false;
        hpBarLength = 25;
        sentX = posX;
        sentY = posY;
        smoothX = posX;
        removed = false;
        dropState = 0;
    }

    /**
     * Placement at a new point: every position copy is set to it and falling restarts so the actor
     * settles on the ground there.
     */
    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
        smoothX = posX;
        targetX = x;
        targetY = y;
        lastSentX = (short) posX;
        lastSentY = (short) posY;
        sentX = posX;
        sentY = posY;
        falling = true;
        removed = false;
    }

    /**
     * Set the frame tables, timing defaults and the default part set, and load the shared flame
     * image and, unless lowDetail, the dust images. bobIndex starts at a random entry from
     * MathUtil.random(0, 5).
     */
    public Actor() {
        idleFrames = new int[]{0, 1, 1, 0};
        flyFrames = new int[]{2, 3, 4, 5, 6};
        raiseFrames = new int[]{7, 8, 9, 10};
        lowerFrames = new int[]{10, 9, 8, 7};
        aimFrames = new int[]{11, 12, 13, 14, 15, 16, 17};
        walkFrames = new int[]{18, 19, 20, 21, 22, 21, 20, 19};
        recoilFrames = new int[]{23, 24, 25, 26, 27, 28, 29};
        frameIndex = 0;
        landY = 0;
        // The balloon rise of startCarry starts from here, below the bottom of the map.
        dropY = Bounds.mapHeight + 30;
        anchored = false;
        returning = false;
        bobUp = true;
        bobDown = false;
        arrived = false;
        holdTicks = 0;
        forceStep = BaseGameCanvas.itemHeight < 48 ? 0.5F : 0.25F;
        score = 0;
        showTitle = false;
        levelPercent = 0;
        levelIndex = 0;
        bobOffsets = new int[]{-1, 0, 0, -1, 0, 0, -1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0};
        bobIndex = MathUtil.random(0, 5);
        moveTime = 250;
        hpBarLength = 25;
        hpAnimating = false;
        expShowing = false;
        hpDelta = 0;
        hpStep = 10;
        moveSpeed = 1;
        medals = 0;
        if (flameImage == null) {
            flameImage = MainCanvas.loadResourceImage("/eff/lua.png");
        }
        loadDust();
        headPart = 0;
        legPart = 17;
        bodyPart = 1;
        weaponPart = 5;
        maskPart = -1;
        backPart = -1;
    }

    public final void anchor() {
        anchored = true;
    }

    /**
     * Turn a direction in degrees and a speed into a pixel step. The >> 10 divides by 1024, so
     * MathUtil.cos and sin are treated as fixed-point values with 1024 for one; dy is negated
     * because screen y grows downward. Example: speed 8 at direction 0 gives (8, 0) when cos(0) is
     * 1024.
     */
    private static Point velocityFromAngle(int direction, int speed) {
        int dx = speed * MathUtil.cos(MathUtil.normalizeAngle(direction)) >> 10;
        int dy = -(speed * MathUtil.sin(MathUtil.normalizeAngle(direction))) >> 10;
        return new Point(dx, dy);
    }

    /**
     * Per-tick update. Order matters: drop dust, homing, flyer frames, angle turning and descent
     * run first, then recoil, dust, health stepping and weapon change, then modes 3, 5 and 6, the
     * returning move, state timers, aim vectors, network walking, falling, angle clamping,
     * flashing, the move catch-up, raise/lower frames and the arrival timeout. Several branches
     * return early, so code placed after them does not run on those ticks.
     */
    public void updateLogic() {
        // While dropping, dust puffs rise on both sides every third tick until dropTicks runs out,
        // and dropHeight grows to 25, which drawDrop uses to reveal its image row by row.
        if (dropping) {
            if (dropTicks > 0) {
                if (dropTicks % 3 == 0) {
                    spawnDust(0, posX - 6, posY + 3);
                    spawnDust(2, posX + 6, posY + 3);
                }
                dropTicks--;
            }
            if (dropHeight < 25) {
                dropHeight++;
            }
        }
        // Special actors fire their own bullet family, so gunType follows specialType each tick.
        if (specialType > 0) {
            gunType = (byte) (specialType + 10);
        }
        // The homing point travels 8 pixels per tick toward the actor; from a 100-pixel gap that
        // is about 12 ticks before the 10-pixel box stops it.
        if (specialType == 5 && homing) {
            int direction = MathUtil.angle(posX - homingX, homingY - posY);
            int dx = velocityFromAngle(direction, 8).x;
            int dy = velocityFromAngle(direction, 8).y;
            homingX += dx;
            homingY += dy;
            if (MathUtil.abs(homingX - posX) <= 10 && MathUtil.abs(homingY - posY) <= 10) {
                homing = false;
            }
        }
        if (isFlyer()) {
            if (thrusting) {
                if (state == 0 || state == 1) {
                    advanceIdleFrame();
                }
            } else {
                updateAimFrame();
            }
        }
        if (specialType == 2 && state == 0) {
            displayFrame = 0;
        }
        // other players turn their gun smoothly towards the received angle
        if (UnitManager.getActiveUnit() != this && (InputState.returning || turningAngle) && targetAngle != angle) {
            // Steps of 10 degrees, clamped at the target so it does not overshoot; from 30 to 55
            // the angle goes 40, 50, 55.
            int diff;
            if ((diff = targetAngle - angle) < 0) {
                angle -= 10;
                if (angle < targetAngle) {
                    angle = targetAngle;
                    turningAngle = false;
                }
            } else if (diff > 0) {
                angle += 10;
                if (angle > targetAngle) {
                    angle = targetAngle;
                    turningAngle = false;
                }
            }
            // The frame is redrawn when an aim or walk frame is showing, so a raise or lower
            // animation in progress is left alone.
            if (isAimFrame()) {
                updateAimFrame();
            }
        }
        // For actors whose userId is at or above the threshold, descending lowers them 5 pixels
        // per tick to descendY, then sets them idle; the rest of the update is skipped until then.
        if (descending && userId >= 2000000000 && posY != descendY) {
            advanceIdleFrame();
            if (posY + 5 < descendY) {
                posY += 5;
            } else {
                state = 0;
                updateAimFrame();
                posY = descendY;
                descending = false;
            }
            targetY = posY;
            sentY = posY;
            return;
        }
        // Recoil smoke lasts 8 ticks; paint draws smokeSprite frame recoilTimer >> 1, i.e. frames
        // 0 to 3.
        if (!Background.lowDetail && recoilActive) {
            recoilTimer++;
            if (recoilTimer > 7) {
                recoilTimer = 0;
                recoilActive = false;
            }
        }
        updateDust();
        stepHp();
        // Weapon swap: play lowerFrames, then take the new weapon's part and bullet kind and start
        // raising. The rest of the tick is skipped until the swap finishes.
        if (changingWeapon) {
            int step = GameScreen.isReady() ? 6 : 3;
            frameIndex++;
            if (frameIndex >= lowerFrames.length * step) {
                frameIndex = 0;
                changingWeapon = false;
                raising = true;
                weaponPart = newWeapon;
                gunType = Weapon.get(weaponPart).bulletKind;
                return;
            }
            spriteFrame = lowerFrames[frameIndex / step];
            return;
        }
        // While the current player is this client's (currentPlayer equals myIndex), shownPower
        // catches up by 2 per tick; from 96 toward 99 it goes 98, then 100, which the next check
        // cuts back to 99.
        if (UnitManager.currentPlayer == BattleScreen.myIndex) {
            if (shownPower < power) {
                shownPower += 2;
            }
            if (shownPower > power) {
                shownPower = power;
            }
        }
        // Carrier mode: when dead (state 5) it sinks 3 pixels per tick with an effect every fifth
        // frame, and each tick the unit with teamId + 1 is placed 20 pixels left and the one with
        // teamId + 2 20 pixels right, both 50 below with the current bob offset.
        if (actionMode == 3) {
            if (state == 5) {
                posY += 3;
                falling = false;
                if (MainCanvas.frameCounter % 5 == 0) {
                    new Effect(MathUtil.random(posX - 50, posX + 50), MathUtil.random(posY - 40, posY), (byte) 0);
                }
            }
            for (int i = 0; i < UnitManager.units.length; i++) {
                if (UnitManager.units[i] != null) {
                    if (UnitManager.units[i].actionMode == 4) {
                        if (UnitManager.units[i].teamId == teamId + 1) {
                            UnitManager.units[i].posX = posX - 20;
                            UnitManager.units[i].posY = posY + 50 + bobOffsets[bobIndex];
                        }
                        if (UnitManager.units[i].teamId == teamId + 2) {
                            UnitManager.units[i].posX = posX + 20;
                            UnitManager.units[i].posY = posY + 50 + bobOffsets[bobIndex];
                        }
                    }
                    if (UnitManager.units[i].teamId == teamId + 2) {
                        UnitManager.units[i].posX = posX + 20;
                        UnitManager.units[i].posY = posY + 50 + bobOffsets[bobIndex];
                    }
                }
            }
        }
        // Plane drop: planePassed turns true once the plane is left of the actor, and when the
        // plane is 100 pixels left of the camera it is removed and the camera returns to the
        // current player. Until dropDone, landY falls with a step that grows by 1 each tick; from
        // 100 pixels above, steps 1..13 cover 91 pixels and the 14th would overshoot, so landY
        // snaps to posY with a landing effect.
        if (actionMode == 5) {
            if (plane != null) {
                if (plane.x < posX) {
                    planePassed = true;
                }
                if (plane.x < Camera.cameraX - 100) {
                    MainCanvas.menuScreen.airPlanes.removeElement(plane);
                    plane = null;
                    dropDone = true;
                    BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
                }
            }
            if (!dropDone) {
                if (plane == null && planePassed) {
                    BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
                } else {
                    BattleScreen.cameraController.touchAt(posX, posY);
                }
                if (planePassed && landY < posY) {
                    landTimer++;
                    if (landY + landTimer > posY) {
                        landTimer = 0;
                        landY = posY;
                        new Effect(posX, landY, (byte) 1);
                    } else {
                        landY += landTimer;
                    }
                }
            }
            if (state == 5 && !deathEffectShown) {
                deathEffectShown = true;
                new Effect(posX, posY, (byte) 1);
            }
        }
        // Balloon rise: dropY climbs 9 pixels per tick from below the map; once it passes posY it
        // is held there and landTimer counts, and after more than 40 such ticks the actor has
        // arrived and the camera goes back. Afterwards dropY bobs by 1 pixel per tick between posY
        // - 3 and posY + 3.
        if (actionMode == 6) {
            falling = false;
            if (!arrived) {
                dropY -= 9;
                BattleScreen.cameraController.touchAt(posX, dropY);
                if (dropY < posY) {
                    landTimer++;
                }
                if (dropY < posY) {
                    dropY = posY;
                    if (landTimer > 40) {
                        arrived = true;
                        BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
                    }
                }
            } else {
                if (bobUp) {
                    dropY--;
                }
                if (bobDown) {
                    dropY++;
                }
                if (dropY < posY - 3) {
                    bobDown = true;
                    bobUp = false;
                }
                if (dropY > posY + 3) {
                    bobDown = false;
                    bobUp = true;
                }
            }
            if (state == 5 && !deathEffectShown) {
                deathEffectShown = true;
                new Effect(posX, posY, (byte) 1);
            }
        }
        // After receiveShot, the recoil frame matching the previous aim frame is held for 10
        // ticks, then the aim frame returns; recoilIndex -1 means no aim frame was showing, so the
        // current frame is kept.
        if (animating) {
            animFrame++;
            if (recoilIndex != -1) {
                spriteFrame = recoilFrames[recoilIndex];
            }
            if (animFrame == 10) {
                animFrame = 0;
                animating = false;
                updateAimFrame();
            }
        }
        // For bullet 43 the camera is pulled below the actor by 2 more pixels each tick.
        if (bulletType == 43) {
            dropOffset += 2;
            BattleScreen.cameraController.touchAt(posX, posY + dropOffset);
        }
        // Carrier returning: fly back at 5 pixels per tick toward returnX/returnY. Leaving past
        // the right edge wraps the actor to x = -100 and retargets home. Within a 4-pixel box it
        // snaps, scans down to the ground into groundScanY, clears the bullet, adds 2 to the turn
        // countdown and arms the exit timer; the rest of the tick is skipped while returning.
        if (returning && actionMode == 3) {
            if (posX >= Bounds.mapWidth) {
                posX = -100;
                returnX = homeX;
                returnY = homeY;
                dropOffset = 0;
            }
            int dx = returnX - posX;
            int direction = MathUtil.angle(dx, posY - returnY);
            facing = dx < 0 ? 2 : 0;
            stepX = velocityFromAngle(direction, 5).x;
            stepY = velocityFromAngle(direction, 5).y;
            posX += stepX;
            posY += stepY;
            if (posX < returnX + 2 && posX >= returnX - 2 && posY < returnY + 2 && posY >= returnY - 2) {
                posX = returnX;
                posY = returnY;
                groundScanY = returnY;
                while (!BattleScreen.terrain.hitTest(posX, groundScanY) && groundScanY < Bounds.mapHeight) {
                    groundScanY++;
                }
                bulletType = -1;
                returning = false;
                BattleScreen.turnTimer.countdown += 2;
                MainCanvas.exitTimeout = 20;
                MainCanvas.exitTicks = 0;
                MainCanvas.exitPending = true;
            }
            smoothX = posX;
            return;
        }
        // Outside the returning branch the camera drop offset resets.
        dropOffset = 0;
        switch (state) {
            // State 7 cycles frame between 8 and 9 every 5 ticks; state 8 waits 26 ticks and then
            // either dies (hp at or below 0) or goes idle.
            case 7:
                frameTick++;
                if (frameTick > 4) {
                    frame++;
                    if (frame == 10) {
                        frame = 8;
                    }
                    frameTick = 0;
                }
                break;
            case 8:
                frameTick++;
                if (frameTick > 25) {
                    if (hp <= 0) {
                        die();
                        break;
                    }
                    state = 0;
                    updateAimFrame();
                    frameTick = 0;
                }
                break;
            default:
                break;
        }
        // While moving (state 1) smoothX leads; otherwise it is pulled back to posX so the next
        // move starts from the real position.
        if (state != 1) {
            smoothX = posX;
        }
        // Aim vectors of length aimLength: at angle 0 aimDx is 50 and aimDy 0 when cos(0) is 1024.
        aimDx = aimLength * MathUtil.cos(angle) >> 10;
        aimDy = aimLength * MathUtil.sin(angle) >> 10;
        reverseDx = aimLength * MathUtil.cos(reverseAngle) >> 10;
        reverseDy = aimLength * MathUtil.sin(reverseAngle) >> 10;
        // Remote ground actors: go idle once at the target (exactly, or within 2 pixels when
        // flying), walk one step toward targetX while standing, and when only y differs snap posY
        // to targetY.
        if (networked && !isFlyer() && !bossMode) {
            if ((MathUtil.abs(targetX - posX) == 0 && !flying || MathUtil.abs(posX - targetX) <= 2 && flying)
                    && (MathUtil.abs(targetY - posY) == 0 && !flying || MathUtil.abs(targetY - posY) <= 2 && flying)
                    && (waitingArrival || state == 1 || state == 0)) {
                state = 0;
                advanceIdleFrame();
            }
            if (targetX < posX && !falling) {
                walk(2);
            } else if (targetX > posX && !falling) {
                walk(0);
            }
            if (targetX == posX && targetY != posY && state == 0 && !falling) {
                posY = targetY;
            }
        }
        // A fall requested during a shot waits until InputState.firing ends.
        if (pendingFall && !InputState.firing) {
            falling = true;
            pendingFall = false;
            wasMoved = true;
        }
        if (falling) {
            fallDown();
        }
        // This client's actor keeps the angle inside the gun's range unless an item sets its own
        // range.
        if (!usingItem && teamId == BattleScreen.myIndex) {
            clampAngle();
        }
        // A flash lasts 20 ticks with a spark every second frame, then sets
        // MainCanvas.exitPending.
        if (flashing) {
            flashTimer++;
            if (flashTimer == 20) {
                flashTimer = 0;
                flashing = false;
                MainCanvas.exitPending = true;
            }
            if (MainCanvas.frameCounter % 2 == 0) {
                new Effect(MathUtil.random(posX - 10, posX + 10), MathUtil.random(posY - 20, posY + 2), (byte) 10);
            }
        }
        // Move completion. Ground actors finish when posX/posY match sentX/sentY while an arrival
        // is awaited, which signals AppFlow. Flyers of this client on touch devices (not
        // touch-moving, buttons 5 and 6 not selected), or networked flyers, ease toward
        // sentX/sentY instead.
        if (state == 1 || returning) {
            if (!isFlyer()) {
                if ((MathUtil.abs(posX - sentX) == 0 && !flying || MathUtil.abs(posX - sentX) <= 2 && flying)
                        && (MathUtil.abs(posY - sentY) == 0 && !flying || MathUtil.abs(posY - sentY) <= 2 && flying) && waitingArrival) {
                    waitingArrival = false;
                    state = 0;
                    MathUtil.flush();
                    AppFlow.signal();
                }
            } else if (MainCanvas.hasPointerEvents && teamId == MyMidlet.config.teamId && BattleScreen.selectedButton != 5
                    && BattleScreen.selectedButton != 6 && !touchMoving || networked) {
                // Catch-up speed: moveSpeed, or 4 when flying, halved in the ready phase but not
                // below 1; moveSpeed 1 when ready gives 0.5, raised back to 1.
                float speed = moveSpeed;
                if (flying) {
                    speed = 4.0F;
                }
                if (GameScreen.isReady() && (speed /= 2.0F) < 1.0F) {
                    speed = 1.0F;
                }
                // moveCharged is reset here, so a tick that moves on both axes charges 2 to
                // moveUsed once, and movement stops once moveUsed reaches maxMove.
                moveCharged = false;
                // Within one step the x gap closes exactly; otherwise smoothX moves by speed
                // toward sentX and the actor turns that way.
                if (Math.abs(sentX - smoothX) <= speed) {
                    smoothX = sentX;
                } else if (sentX - smoothX > speed) {
                    if (moveUsed < maxMove) {
                        if (!moveCharged) {
                            moveCharged = true;
                            if (!GameScreen.isReadyBlinking()) {
                                moveUsed += 2.0F;
                            }
                        }
                        smoothX = (int) (smoothX + speed);
                        turnTo(0);
                        thrusting = true;
                    }
                } else if (sentX - smoothX < speed && moveUsed < maxMove) {
                    if (!moveCharged) {
                        moveCharged = true;
                        if (!GameScreen.isReadyBlinking()) {
                            moveUsed += 2.0F;
                        }
                    }
                    smoothX = (int) (smoothX - speed);
                    turnTo(2);
                    thrusting = true;
                }
                if (Math.abs(sentY - posY) <= speed) {
                    posY = sentY;
                    targetY = posY;
                } else if (sentY - posY > speed) {
                    if (moveUsed < maxMove) {
                        if (!moveCharged) {
                            moveCharged = true;
                            if (!GameScreen.isReadyBlinking()) {
                                moveUsed += 2.0F;
                            }
                        }
                        posY = (int) (posY + speed);
                        targetY = posY;
                        turnTo(facing);
                        thrusting = true;
                    }
                } else if (sentY - posY < speed && moveUsed < maxMove) {
                    if (!moveCharged) {
                        moveCharged = true;
                        if (!GameScreen.isReadyBlinking()) {
                            moveUsed += 2.0F;
                        }
                    }
                    turnTo(facing);
                    targetY = posY;
                    posY = (int) (posY - speed);
                    thrusting = true;
                }
                // When the target is reached, or this client's budget is spent, the final position
                // becomes the sent one; a move is reported unless direction keys are still held
                // without keyActivity, and the actor goes idle.
                posX = smoothX;
                if ((posX == sentX && posY == sentY || moveUsed >= maxMove && teamId == MyMidlet.config.teamId) && !this.disabled) {
                    sentX = posX;
                    sentY = posY;
                    returning = false;
                    MathUtil.flush();
                    if (teamId == MyMidlet.config.teamId && (!MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[4]
                            && !MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[8] || MainCanvas.keyActivity)) {
                        NetClient.getInstance().sendMove((short) UnitManager.getActiveUnit().sentX, (short) UnitManager.getActiveUnit().sentY);
                    }
                    state = 0;
                    if (MainCanvas.hasPointerEvents) {
                        thrusting = false;
                    }
                }
            }
        }
        // Raise and lower animations also run from here, so they continue while other logic runs.
        if (lowering) {
            advanceLowerFrame();
        }
        if (raising) {
            advanceRaiseFrame();
        }
        // Timeout: after 200 ticks waiting for arrival the actor jumps to sentX/sentY and signals
        // AppFlow.
        if (waitingArrival) {
            waitTicks++;
            if (waitTicks == 200) {
                waitTicks = 0;
                posX = sentX;
                posY = sentY;
                waitTicks = 0;
                waitingArrival = false;
                AppFlow.signal();
            }
        }
    }

    /**
     * Turn to 0 or 2 unless charging (state 3); turning mirrors the angle, so a 30-degree right
     * aim becomes 150 facing left. A call for the side already faced leaves the angle alone.
     */
    void turnTo(int direction) {
        if (state != 3) {
            lastFacing = facing;
            if (direction == 2) {
                if (facing != 2) {
                    angle = 180 - angle;
                }
                facing = 2;
                return;
            }
            if (direction == 0) {
                if (facing != 0) {
                    angle = 180 - angle;
                }
                facing = 0;
            }
        }
    }

    /**
     * Face toward x: right when x is to the right of the actor, otherwise left, with lastFacing
     * matched so drawBody uses the new side at once.
     */
    public final void faceTarget(int x) {
        if (posX < x) {
            lastFacing = 0;
            facing = 0;
            return;
        }
        lastFacing = 2;
        facing = 2;
    }

    /**
     * Apply angleLimits for the current facing: facing left the angle may not exceed 180 - limit,
     * facing right it may not go below limit. For gunType above 18 nothing is clamped.
     */
    public final void clampAngle() {
        if (gunType <= 18) {
            if (facing == 2 && angle > 180 - angleLimits[gunType]) {
                angle = 180 - angleLimits[gunType];
            }
            if (facing == 0 && angle < angleLimits[gunType]) {
                angle = angleLimits[gunType];
            }
        }
    }

    /**
     * Stricter clamp used in key aiming: facing left the angle stays within 91 and 180 - limit,
     * facing right within limit and 89, so the aim cannot cross vertical. Example gunType 0 (limit
     * -45): left 91..225, right -45..89.
     */
    private void clampAngleByGun() {
        if (facing == 2) {
            if (angle > 180 - angleLimits[gunType]) {
                angle = 180 - angleLimits[gunType];
            }
            if (angle < 91) {
                angle = 91;
            }
        }
        if (facing == 0) {
            if (angle < angleLimits[gunType]) {
                angle = angleLimits[gunType];
            }
            if (angle > 89) {
                angle = 89;
            }
        }
    }

    /**
     * Clamp for key aiming. Items 20, 22 and 23 impose their own ranges: item 20 allows 180..225
     * facing left and -45..0 facing right, item 22 fixes the angle at 91 or 89, item 23 at -269 or
     * -89. Other cases use clampAngleByGun.
     */
    public final void clampAngleByState() {
        if (usingItem) {
            if (facing == 2) {
                if (pendingItem == 20) {
                    if (angle > 225) {
                        angle = 225;
                    }
                    if (angle < 180) {
                        angle = 180;
                    }
                } else if (pendingItem == 22) {
                    if (angle != 91) {
                        angle = 91;
                        frame = 3;
                    }
                } else if (pendingItem == 23) {
                    angle = -269;
                } else {
                    clampAngleByGun();
                }
            }
            // A left-facing actor is finished here; right-facing ones go on to the item checks
            // below.
            if (facing != 0) {
                return;
            }
            if (pendingItem == 20) {
                if (angle > 0) {
                    angle = 0;
                }
                if (angle < -45) {
                    angle = -45;
                }
                return;
            }
            if (pendingItem == 22) {
                if (angle != 89) {
                    angle = 89;
                    frame = 3;
                }
                return;
            }
            if (pendingItem == 23) {
                angle = -89;
                return;
            }
        }
        clampAngleByGun();
    }

    /**
     * Gravity step. Flyers skip it unless dead. Boss or anchored actors stop falling at once
     * unless dead; gunType 25 or 26 does not fall and hides with an effect when dead. Otherwise
     * fallSpeed grows by gravity (except on ready-phase ticks that are not blinking) and the actor
     * moves down one pixel at a time, at most fallSpeed + 1 pixels, stopping on the first terrain
     * pixel.
     */
    public final void fallDown() {
        if (!isFlyer() || state == 5) {
            if (bossMode || anchored) {
                if (gunType == 25 || gunType == 26) {
                    falling = false;
                    wasMoved = false;
                    if (state == 5) {
                        new Effect(posX, posY, (byte) 1);
                        visible = false;
                    }
                    return;
                }
                if (state != 5) {
                    falling = false;
                    wasMoved = false;
                    return;
                }
            }
            if (posY <= Bounds.mapHeight + 200) {
                if (GameScreen.isReady() && GameScreen.isReadyBlinking() || !GameScreen.isReady()) {
                    fallSpeed += gravity;
                }
                int distance = Math.abs(posY + fallSpeed - posY);
                for (int i = 0; i <= distance; i++) {
                    if (BattleScreen.terrain.hitTest(posX, posY)) {
                        fallSpeed = 0;
                        falling = false;
                        // Landing after a move sets landed once and resets wasMoved; targetY
                        // follows so the network catch-up does not lift the actor back.
                        if (wasMoved) {
                            landed = true;
                            wasMoved = false;
                        }
                        targetY = posY;
                        // Landing with item 23 pending, by this client's actor while not moving or
                        // firing and with canTeleport set, teleports the unit through UnitManager.
                        if (teamId == BattleScreen.myIndex && state != 1 && !InputState.firing && canTeleport && pendingItem == 23) {
                            UnitManager.teleportUnit(teamId, (short) posX, (short) posY);
                        }
                        return;
                    }
                    posY++;
                }
                return;
            }
            // fell below the map
            InputState.firing = false;
            // A fall after a move reports the drop, and sentFallOut limits it to one report per
            // actor; a dead actor reports nothing.
            if (wasMoved) {
                landed = true;
                wasMoved = false;
                if (state != 5 && BattleScreen.myIndex == teamId && !sentFallOut) {
                    NetClient.getInstance().sendDrop((short) posX, (short) posY);
                    sentFallOut = true;
                }
                falling = false;
            }
            targetY = posY;
        }
    }

    /**
     * Touch aiming by drag distance: the actor faces away from the pointer, and force is the
     * pointer's distance from a point 3 left and 12 above posX/posY minus half the circle width,
     * kept within 0..maxForce. Example: circle width 100 and a pointer 70 pixels away give 20. The
     * first drag over 1 pixel enters state 3 and decides dualForce from the bullet type; later
     * calls write force, or force2 once secondForce is set.
     */
    public final void updateDistanceState() {
        int width;
        if (circleImage != null) {
            width = circleImage.getWidth();
        } else {
            width = 100;
        }
        int x = posX - 3;
        int y = posY - 12;
        if (MainCanvas.pointerX + Camera.cameraX < x) {
            facing = 0;
        } else {
            facing = 2;
        }
        int pointX = MainCanvas.pointerX + Camera.cameraX;
        int pointY = MainCanvas.pointerY + Camera.cameraY;
        int distance;
        if ((distance = (int) Math.sqrt((x - pointX) * (x - pointX) + (y - pointY) * (y - pointY)) - (width >> 1)) < 0) {
            distance = 0;
        }
        if (distance > maxForce) {
            distance = maxForce;
        }
        // Raise the gun first if no aim or walk frame is showing.
        if (!isAimFrame()) {
            raising = true;
        }
        if (!InputState.firing) {
            MainCanvas.keyHeld[12] = false;
            MainCanvas.keyHeld[13] = false;
            if (state != 3 && distance > 1) {
                state = 3;
                loadBulletType();
                if (!usingItem) {
                    dualForce = Bullet.isTimedType(bulletType);
                } else if (pendingItem == 100) {
                    dualForce = Bullet.isTimedType(bulletType);
                } else if (itemDualForce) {
                    dualForce = Bullet.isTimedType(bulletType);
                } else {
                    dualForce = false;
                }
                MathUtil.flush();
                return;
            }
            if (!dualForce) {
                force = distance;
                return;
            }
            if (!secondForce) {
                force = distance;
                return;
            }
            force2 = distance;
        }
    }

    /**
     * Key charging, once per tick while not moving: force grows by forceStep, and reaching
     * maxForce fires the shot. For timed bullets the first full charge sets secondForce, and
     * force2 then grows to maxForce2 before firing. shotSent stops handleInput from acting
     * afterwards.
     */
    void updateChargeMeter() {
        if (state != 1) {
            chargingFire = true;
            if (!isAimFrame()) {
                raising = true;
            }
            if (!InputState.firing) {
                MainCanvas.keyHeld[12] = false;
                MainCanvas.keyHeld[13] = false;
                if (state != 3 && force > 1.0F) {
                    state = 3;
                    loadBulletType();
                    if (!usingItem) {
                        dualForce = Bullet.isTimedType(bulletType);
                    } else if (pendingItem == 100) {
                        dualForce = Bullet.isTimedType(bulletType);
                    } else if (itemDualForce) {
                        dualForce = Bullet.isTimedType(bulletType);
                    } else {
                        dualForce = false;
                    }
                    BattleScreen.turnTimer.visible = false;
                    MathUtil.flush();
                    return;
                }
                if (!dualForce) {
                    force += forceStep;
                    if (force >= maxForce) {
                        fireShot();
                        if (Bullet.isTimedType(bulletType)) {
                            dualForce = true;
                        }
                        GameScreen.clearKeys();
                        shotSent = true;
                        return;
                    }
                } else if (!secondForce) {
                    force += forceStep;
                    if (force >= maxForce) {
                        secondForce = true;
                        return;
                    }
                } else {
                    force2 += forceStep;
                    if (force2 >= maxForce2) {
                        fireShot();
                        secondForce = false;
                        GameScreen.clearKeys();
                        shotSent = true;
                    }
                }
            }
        }
    }

    /**
     * Release of the fire key or pointer. Single stage: fire if force is above 1 while charging,
     * else drop the force. Two stages: the first release locks force and switches to force2, the
     * second fires if force2 is above 1. Released outside state 3, both forces reset.
     */
    public final void releaseCharge() {
        if (!InputState.firing) {
            if (!dualForce) {
                if (force > 1.0F && state == 3) {
                    state = 2;
                    fireShot();
                    BattleScreen.turnTimer.visible = false;
                    GameScreen.clearKeys();
                    return;
                }
                force = 0.0F;
                return;
            }
            if (state == 3) {
                if (!secondForce) {
                    secondForce = true;
                    return;
                }
                if (force2 > 1.0F) {
                    state = 2;
                    fireShot();
                    BattleScreen.turnTimer.visible = false;
                    secondForce = false;
                    GameScreen.clearKeys();
                    return;
                }
            } else {
                force = 0.0F;
                force2 = 0.0F;
            }
        }
    }

    /**
     * Free movement in four directions for flyers at 6 pixels per call, clamped 10 pixels inside
     * Layout's world width and to 0..worldHeight - 50; the sent position follows at once. A
     * showing aim frame is lowered first and movement waits for that.
     */
    private void moveWithKey(int direction) {
        Camera.requestShake();
        if (MainCanvas.currentScreen == MainCanvas.menuScreen && this == UnitManager.getCameraUnit()) {
            MainCanvas.menuScreen.cameraShift = 0;
            BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
        }
        moveSpeed = 6;
        WorldScreen.charManager.moveDelay = 0;
        UnitManager.getCameraUnit().selectedSlot = WorldScreen.selectNearestTarget();
        if (isAimFrame() && flying && !lowering) {
            lowering = true;
            spriteFrame = lowerFrames[0];
        }
        if (!lowering) {
            if (state != 3) {
                lastFacing = facing;
                if (direction == 2) {
                    if (facing != 2) {
                        angle = 180 - angle;
                    }
                    facing = 2;
                } else if (direction == 0) {
                    if (facing != 0) {
                        angle = 180 - angle;
                    }
                    facing = 0;
                }
            }
            if (state == 0 || state == 2 || state == 8) {
                state = 1;
                frame = 4;
            }
            if (!this.disabled && state == 1) {
                if (teamId == WorldScreen.screenFlag) {
                    moveTime -= 10;
                    if (moveTime < 125) {
                        moveTime = 125;
                    }
                }
                if (!wasMoved) {
                    wasMoved = true;
                }
                float speed = moveSpeed;
                if (direction == 2) {
                    smoothX = (int) (smoothX - speed);
                } else if (direction == 0) {
                    smoothX = (int) (smoothX + speed);
                } else if (direction == 1) {
                    posY = (int) (posY - speed);
                } else if (direction == 3) {
                    posY = (int) (posY + speed);
                }
                if (smoothX < 10) {
                    smoothX = 10;
                }
                if (smoothX > Layout.worldWidth - 10) {
                    smoothX = Layout.worldWidth - 10;
                }
                if (posY < 0) {
                    posY = 0;
                }
                if (posY > Layout.worldHeight - 50) {
                    posY = Layout.worldHeight - 50;
                }
                posX = smoothX;
                sentX = posX;
                sentY = posY;
            }
        }
    }

    /**
     * Battle movement step: turn, enter state 1, move by speed (moveSpeed, 4 when flying, halved
     * when ready) and charge the budget for local actors. A step pushed back at a map edge refunds
     * 2 per edge. When the budget runs out the position is sent through sendMove. On pointer
     * devices the move is skipped while direction keys are down.
     */
    void moveFree(int direction) {
        if (this == UnitManager.getActiveUnit()) {
            MainCanvas.menuScreen.cameraShift = 0;
            BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
        }
        MainCanvas.keyHeld[5] = false;
        BattleScreen.hintTimer = 0;
        if (!lowering) {
            if (state != 3) {
                lastFacing = facing;
                if (direction == 2) {
                    if (facing != 2) {
                        angle = 180 - angle;
                    }
                    facing = 2;
                } else if (direction == 0) {
                    if (facing != 0) {
                        angle = 180 - angle;
                    }
                    facing = 0;
                }
            }
            if (!MainCanvas.hasPointerEvents || !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[4]
                    && !MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[8]) {
                if (state == 0 || state == 2 || state == 8) {
                    state = 1;
                    frame = 4;
                }
                if (!this.disabled && state == 1) {
                    if (teamId == BattleScreen.myIndex) {
                        moveTime -= 10;
                        if (moveTime < 125) {
                            moveTime = 125;
                        }
                    }
                    if (!wasMoved) {
                        wasMoved = true;
                    }
                    float speed = moveSpeed;
                    if (flying) {
                        speed = 4.0F;
                    }
                    if (GameScreen.isReady()) {
                        speed /= 2.0F;
                    }
                    // Local actors stop when moveUsed reaches maxMove; 2 is charged once per
                    // moveCharged reset, and touch movement is charged another 2.
                    if (!networked) {
                        if (moveUsed >= maxMove) {
                            return;
                        }
                        if (!moveCharged) {
                            moveCharged = true;
                            if (!GameScreen.isReadyBlinking()) {
                                moveUsed += 2.0F;
                            }
                        }
                        if (touchMoving && !GameScreen.isReadyBlinking()) {
                            moveUsed += 2.0F;
                        }
                    }
                    if (direction == 2) {
                        smoothX = (int) (smoothX - speed);
                    } else if (direction == 0) {
                        smoothX = (int) (smoothX + speed);
                    } else if (direction == 1) {
                        posY = (int) (posY - speed);
                    } else if (direction == 3) {
                        posY = (int) (posY + speed);
                    }
                    if (smoothX < 10) {
                        if (!GameScreen.isReadyBlinking()) {
                            moveUsed -= 2.0F;
                        }
                        smoothX = 10;
                    }
                    if (smoothX > Bounds.mapWidth - 10) {
                        if (!GameScreen.isReadyBlinking()) {
                            moveUsed -= 2.0F;
                        }
                        smoothX = Bounds.mapWidth - 10;
                    }
                    if (posY < 0) {
                        if (!GameScreen.isReadyBlinking()) {
                            moveUsed -= 2.0F;
                        }
                        posY = 0;
                    }
                    if (posY > Bounds.mapHeight - 50) {
                        if (!GameScreen.isReadyBlinking()) {
                            moveUsed -= 2.0F;
                        }
                        posY = Bounds.mapHeight - 50;
                    }
                    posX = smoothX;
                    if (moveUsed >= maxMove) {
                        NetClient.getInstance().sendMove((short) posX, (short) posY);
                        lastSentX = (short) posX;
                    }
                }
            }
        }
    }

    /**
     * Reads keys and pointer once per tick, unless a shot was sent, a dialog is open or
     * Camera.mode is 0. Flyers move in four directions with moveWithKey, ground actors sideways
     * with moveAuto; keys 2, 8, 4 and 6 act when their opposite is not also down, and 4 and 6 also
     * need key 5 up. Stopping sends the final position if it changed, and the pointer buttons at
     * the bottom move or open the interaction menu.
     */
    public final void handleInput() {
        if (!shotSent && MainCanvas.activeDialog == null && Camera.mode != 0) {
            if (state != 5) {
                if (isFlyer()) {
                    moveCharged = false;
                    touchMoving = false;
                    if (MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                        moveKeyHeld = true;
                        moveWithKey(1);
                    }
                    if (MainCanvas.keyPressedFlags[8] && !MainCanvas.keyPressedFlags[2]) {
                        moveKeyHeld = true;
                        moveWithKey(3);
                    }
                    if (MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[5]) {
                        moveKeyHeld = true;
                        moveWithKey(2);
                    }
                    if (MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[5]) {
                        moveKeyHeld = true;
                        moveWithKey(0);
                    }
                } else {
                    if (MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[5]
                            && !MainCanvas.keyPressedFlags[8]) {
                        moveKeyHeld = true;
                        if (!isFlyer()) {
                            moveAuto(2);
                        } else {
                            moveWithKey(2);
                        }
                    }
                    if (MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[5]
                            && !MainCanvas.keyPressedFlags[8]) {
                        moveKeyHeld = true;
                        if (!isFlyer()) {
                            moveAuto(0);
                        } else {
                            moveWithKey(0);
                        }
                    }
                }
                if (MainCanvas.keyReleasedFlags[2] || MainCanvas.keyReleasedFlags[8]) {
                    holdTicks = 0;
                }
                // Stop a move when its key is no longer held (or, on touch screens, once the
                // pointer is released) and report the position if it differs from lastSentX.
                if (state == 1) {
                    if (!isFlyer() && (!MainCanvas.hasPointerEvents && (!MainCanvas.keyPressedFlags[4] && facing == 2
                            || !MainCanvas.keyPressedFlags[6] && facing == 0)
                            || MainCanvas.hasPointerEvents && MainCanvas.pointerReleased && !MainCanvas.pointerPressed)) {
                        MathUtil.flush();
                        state = 0;
                        if (!isAimFrame()) {
                            spriteFrame = 7;
                        } else {
                            updateAimFrame();
                        }
                        if (lastSentX != posX && !MainCanvas.pointerPressed) {
                            NetClient.getInstance().sendMove((short) posX, (short) posY);
                        }
                        lastSentX = (short) posX;
                    }
                    if (isFlyer() && !MainCanvas.hasPointerEvents && (!MainCanvas.keyPressedFlags[4] && facing == 2
                            && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]
                            || !MainCanvas.keyPressedFlags[6] && facing == 0 && !MainCanvas.keyPressedFlags[2]
                            && !MainCanvas.keyPressedFlags[8])) {
                        state = 0;
                        if (!isAimFrame()) {
                            spriteFrame = 7;
                        } else {
                            updateAimFrame();
                        }
                        if ((lastSentX != posX || lastSentY != posY) && !MainCanvas.pointerPressed) {
                            NetClient.getInstance().sendMove((short) posX, (short) posY);
                        }
                        lastSentX = (short) posX;
                        lastSentY = (short) posY;
                    }
                }
                // Clear held up/down keys that are no longer pressed, so holdTicks, which sets the
                // angle step, restarts at 0.
                if (!isFlyer()) {
                    if ((MainCanvas.keyHeld[2] || MainCanvas.keyHeld[8]) && !MainCanvas.keyPressedFlags[2]
                            && !MainCanvas.keyPressedFlags[8]) {
                        MainCanvas.clearKeyHeld();
                        holdTicks = 0;
                    }
                } else if (!thrusting && (MainCanvas.keyHeld[2] || MainCanvas.keyHeld[8]) && !MainCanvas.keyPressedFlags[2]
                        && !MainCanvas.keyPressedFlags[8]) {
                    MainCanvas.clearKeyHeld();
                    holdTicks = 0;
                }
            }
            // Any key activity ends a held move: go idle, redraw the aim frame and send the
            // position if it changed; ground actors compare x, flyers x and y.
            if (MainCanvas.keyActivity) {
                if (moveKeyHeld) {
                    state = 0;
                    moveKeyHeld = false;
                    updateAimFrame();
                    if (!isFlyer()) {
                        if (lastSentX != posX && !MainCanvas.pointerPressed) {
                            NetClient.getInstance().sendMove((short) posX, (short) posY);
                            lastSentX = (short) posX;
                        } else {
                            lastSentX = (short) posX;
                        }
                    } else {
                        if ((lastSentX != posX || lastSentY != posY) && !MainCanvas.pointerPressed) {
                            NetClient.getInstance().sendMove((short) posX, (short) posY);
                        }
                        lastSentX = (short) posX;
                        lastSentY = (short) posY;
                    }
                }
                if (chargingFire) {
                    chargingFire = false;
                }
                MainCanvas.keyActivity = false;
            }
            // Pointer release after a touch move ends it the same way and clears the pending touch
            // action.
            if (MainCanvas.pointerReleased && moveKeyHeld) {
                specialAim = false;
                if (moveKeyHeld) {
                    state = 0;
                    moveKeyHeld = false;
                    updateAimFrame();
                    if (lastSentX != posX && !MainCanvas.pointerPressed) {
                        NetClient.getInstance().sendMove((short) posX, (short) posY);
                    }
                    lastSentX = (short) posX;
                }
                WorldScreen.pendingAction = -1;
                touchHoldTicks = 0;
                MainCanvas.pointerReleased = false;
            }
            int next;
            // Key 13 moves selectedSlot to the next target when WorldScreen finds one.
            if (MainCanvas.keyHeld[13] && (next = WorldScreen.selectNextTarget(selectedSlot)) != -1) {
                selectedSlot = next;
            }
            // Key 5 opens the interaction menu with the first entry highlighted.
            if (MainCanvas.keyHeld[5]) {
                openInteractionMenu();
                MainCanvas.scrollMenu.selected = 0;
                menuOpened = true;
            }
            // Touch layout: a 35x34 button at the bottom-left walks left, the next 35x34 walks
            // right, and the 40x34 button at the bottom-right marks action 4 while pressed and
            // opens the interaction menu on release (for ground actors when not falling). Walking
            // is checked when the pointer is in the bottom 50 pixels.
            if (MainCanvas.hasPointerEvents && Camera.mode != 0) {
                if (MainCanvas.pointerPressed) {
                    touchHoldTicks++;
                    if (MainCanvas.isPointerInRect(0, MainCanvas.screenHeight - 50, MainCanvas.screenWidth, 50)) {
                        if (MainCanvas.isPointerInRect(0, GameScreen.screenHeight - 34, 35, 34)) {
                            touchMoving = true;
                            moveKeyHeld = true;
                            WorldScreen.pendingAction = 5;
                            Camera.requestShake();
                            if (!isFlyer()) {
                                moveAuto(2);
                            } else {
                                moveWithKey(2);
                            }
                        } else if (MainCanvas.isPointerInRect(35, GameScreen.screenHeight - 34, 35, 34)) {
                            touchMoving = true;
                            moveKeyHeld = true;
                            WorldScreen.pendingAction = 6;
                            Camera.requestShake();
                            if (!isFlyer()) {
                                moveAuto(0);
                            } else {
                                moveWithKey(0);
                            }
                        } else {
                            touchMoving = false;
                        }
                    }
                }
                if (MainCanvas.pointerPressed) {
                    if (isFlyer()) {
                        if (MainCanvas.isPointerInRect(GameScreen.screenWidth - 40, GameScreen.screenHeight - 34, 40, 34)) {
                            WorldScreen.pendingAction = 4;
                        }
                    } else if (MainCanvas.isPointerInRect(GameScreen.screenWidth - 40, GameScreen.screenHeight - 34, 40, 34) && !falling) {
                        WorldScreen.pendingAction = 4;
                    }
                }
                if (MainCanvas.pointerReleased) {
                    if (isFlyer()) {
                        if (MainCanvas.isPointerInRect(GameScreen.screenWidth - 40, GameScreen.screenHeight - 34, 40, 34)) {
                            openInteractionMenu();
                            WorldScreen.pendingAction = -1;
                            MainCanvas.pointerReleased = false;
                            return;
                        }
                    } else if (MainCanvas.isPointerInRect(GameScreen.screenWidth - 40, GameScreen.screenHeight - 34, 40, 34) && !falling) {
                        openInteractionMenu();
                        WorldScreen.pendingAction = -1;
                        MainCanvas.pointerReleased = false;
                    }
                }
            }
        }
    }

    /**
     * Interaction menu for the camera actor's selected slot. Without an NPC it offers four player
     * actions on the selected spawned unit, unless that unit is premium or a menu is already open.
     * With an NPC the two turn to face each other and the NPC template chooses the menu; templates
     * 0 to 2 open menus built here and show an NPC message, any other template is sent to the
     * server in a packet of type -98 with sub-code 11 and the template.
     */
    public static void openInteractionMenu() {
        if (UnitManager.getCameraUnit().selectedSlot != -1) {
            if (UnitManager.getCameraUnit().npc == null) {
                if (UnitManager.spawnedUnits[UnitManager.getCameraUnit().selectedSlot] != null && !MainCanvas.scrollMenu.active
                        && !UnitManager.spawnedUnits[UnitManager.getCameraUnit().selectedSlot].premium) {
                    MessageBox2.current = null;
                    MenuList list = new MenuList("menu rpg");
                    list.addElement(new MenuItem("Giao d\u1ecbch", MainCanvas.titleScreen, 6, UnitManager.spawnedUnits[UnitManager.getCameraUnit().selectedSlot]));
                    list.addElement(new MenuItem("C\u00e2n n\u00f3 !", MainCanvas.titleScreen, 7, UnitManager.spawnedUnits[UnitManager.getCameraUnit().selectedSlot]));
                    list.addElement(new MenuItem("Xem th\u00f4ng tin", MainCanvas.titleScreen, 9, UnitManager.spawnedUnits[UnitManager.getCameraUnit().selectedSlot]));
                    list.addElement(new MenuItem("K\u1ebft b\u1ea1n", MainCanvas.titleScreen, 10, UnitManager.spawnedUnits[UnitManager.getCameraUnit().selectedSlot]));
                    MainCanvas.scrollMenu.open(list);
                    return;
                }
            } else {
                // NPC left of the player: the NPC faces right and the player left, and the reverse
                // otherwise.
                if (UnitManager.getCameraUnit().npc.x < UnitManager.getCameraUnit().posX) {
                    UnitManager.getCameraUnit().npc.facing = 0;
                    Actor me = UnitManager.getCameraUnit();
                    UnitManager.getCameraUnit().lastFacing = 2;
                    me.facing = 2;
                } else {
                    UnitManager.getCameraUnit().npc.facing = 2;
                    Actor me = UnitManager.getCameraUnit();
                    UnitManager.getCameraUnit().lastFacing = 0;
                    me.facing = 0;
                }
                if (UnitManager.getCameraUnit().npc.template == 0) {
                    MenuList list = new MenuList("menu");
                    list.addElement(new MenuItem("Qu\u00e2n d\u1ee5ng", MainCanvas.titleScreen, 11, null));
                    list.addElement(new MenuItem("Qu\u00e2n trang", MainCanvas.titleScreen, 12, null));
                    list.addElement(new MenuItem("N\u00e2ng c\u1ea5p", MainCanvas.titleScreen, 21, null));
                    list.addElement(new MenuItem("Gh\u00e9p ng\u1ecdc", MainCanvas.titleScreen, 22, null));
                    if (!MainCanvas.scrollMenu.active) {
                        MainCanvas.scrollMenu.open(list);
                        int npcId = UnitManager.getCameraUnit().npc.npcId;
                        UnitManager.getCameraUnit();
                        UnitManager.getCameraUnit();
                        MessageBox2.showWithResult(npcId, "Mod t\u1ea1i http://modsite.example");
                        return;
                    }
                } else if (UnitManager.getCameraUnit().npc.template == 1) {
                    MenuList list = new MenuList("menu");
                    list.addElement(new MenuItem("Bi\u1ec7t \u0111\u1ed9i", MainCanvas.titleScreen, 15, null));
                    list.addElement(new MenuItem("B\u1ea1n b\u00e8", MainCanvas.titleScreen, 16, null));
                    list.addElement(new MenuItem("X\u1ebfp h\u1ea1ng", MainCanvas.titleScreen, 17, null));
                    list.addElement(new MenuItem("Th\u00e0nh t\u00edch", MainCanvas.titleScreen, 18, null));
                    if (!MainCanvas.scrollMenu.active) {
                        MainCanvas.scrollMenu.open(list);
                        int npcId = UnitManager.getCameraUnit().npc.npcId;
                        UnitManager.getCameraUnit();
                        UnitManager.getCameraUnit();
                        MessageBox2.showWithResult(npcId, "Pb n\u00e0y \u0111\u00e3 mod ch\u1ed1ng bom m\u00f9 !");
                        return;
                    }
                } else {
                    if (UnitManager.getCameraUnit().npc.template == 2) {
                        MenuList list = new MenuList("menu");
                        boolean noAccount;
                        // An account entry is added when the stored armyUser preference is missing
                        // or empty.
                        if (Preferences.getString("armyUser") == null) {
                            noAccount = true;
                        } else if (Preferences.getString("armyUser").equals("")) {
                            noAccount = true;
                        } else {
                            noAccount = false;
                        }
                        if (noAccount) {
                            list.addElement(new MenuItem(Strings.accountMenuLabel(), MainCanvas.titleScreen, 31, null));
                        }
                        list.addElement(new MenuItem("Luy\u1ec7n t\u1eadp", MainCanvas.titleScreen, 20, null));
                        boolean needsRepair = false;
                        // The repair command appears if any worn, bag, quick or chest item
                        // is below 90 durability; the search stops at the first one found.
                        for (int group = 0; group < 4; group++) {
                            Item[] items;
                            switch (group) {
                                case 0:
                                    items = equippedItems;
                                    break;
                                case 1:
                                    items = inventory;
                                    break;
                                case 2:
                                    items = quickItems;
                                    break;
                                default:
                                    items = boxItems;
                                    break;
                            }
                            for (int i = 0; i < items.length; i++) {
                                if (items[i] != null && items[i].durability < 90) {
                                    needsRepair = true;
                                    break;
                                }
                            }
                            if (needsRepair) {
                                break;
                            }
                        }
                        if (needsRepair) {
                            list.addElement(new MenuItem("S\u1eeda t\u1ea5t c\u1ea3 1 ng\u1ecdc", MainCanvas.titleScreen, 30, null));
                        }
                        // Two top-up entries are added when the GameInit menu for MODE_ONE has
                        // four items.
                        if (GameInit.menuItems[GameInit.MODE_ONE].length == 4) {
                            list.addElement(new MenuItem("N\u1ea1p v\u00e0ng", MainCanvas.titleScreen, 13, null));
                            list.addElement(new MenuItem("N\u1ea1p ng\u1ecdc", MainCanvas.titleScreen, 14, null));
                        }
                        if (!MainCanvas.scrollMenu.active) {
                            MainCanvas.scrollMenu.open(list);
                            int npcId = UnitManager.getCameraUnit().npc.npcId;
                            UnitManager.getCameraUnit();
                            UnitManager.getCameraUnit();
                            MessageBox2.showWithResult(npcId, "Gi\u1eef ph\u00edm \"sao \" \u0111\u1ec3 v\u00e0o menu ph\u00e1t nh\u1ea1c !");
                            return;
                        }
                        return;
                    }
                    // Any other template: request its menu from the server.
                    NetClient client = NetClient.getInstance();
                    int npcType = UnitManager.getCameraUnit().npc.template;
                    MathUtil.flush();
                    Packet msg = null;
                    try {
                        msg = new Packet((byte) -98);
                        msg.out.writeByte(11);
                        msg.out.writeShort(npcType);
                        client.connection.send(msg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        msg.close();
                    }
                }
            }
        }
    }

    /**
     * World-map walk at 8 px per call with flying set; a step into a blocked spot is dropped. The
     * actor falls when the getTileFlags result under its feet lacks the 4 bit.
     */
    void moveAuto(int direction) {
        // Each call also reselects the nearest target for the camera actor.
        UnitManager.getCameraUnit().selectedSlot = WorldScreen.selectNearestTarget();
        moveSpeed = 8;
        flying = true;
        if (isAimFrame() && flying && !lowering) {
            lowering = true;
            spriteFrame = lowerFrames[0];
        }
        // Idle, post-shot or state 8 actors become moving; an actor in state 10 moves without
        // changing state.
        if (state != 10 && (state == 0 || state == 2 || state == 8)) {
            state = 1;
            frame = 4;
        }
        if (state != 3) {
            lastFacing = facing;
            if (direction == 2) {
                if (facing != 2) {
                    angle = 180 - angle;
                }
                facing = 2;
            } else if (direction == 0) {
                if (facing != 0) {
                    angle = 180 - angle;
                }
                facing = 0;
            }
        }
        if (state == 1 || state == 10) {
            if (teamId == BattleScreen.myIndex) {
                moveTime -= 10;
                if (moveTime < 125) {
                    moveTime = 125;
                }
            }
            if (!wasMoved) {
                wasMoved = true;
            }
            float speed = moveSpeed;
            // State 1 animates and leaves dust; state 10 slides without animation.
            if (state == 1) {
                if (flying) {
                    advanceFlyFrame();
                } else {
                    advanceWalkFrame();
                }
                drawTrailFrame();
            }
            // A blocked target spot leaves posX unchanged, so the actor stops at the wall.
            if (direction == 2) {
                if (!WorldScreen.mainMap.isBlocked((int) (posX - speed), posY)) {
                    posX = (int) (posX - speed);
                }
            } else if (direction == 0 && !WorldScreen.mainMap.isBlocked((int) (posX + speed), posY)) {
                posX = (int) (posX + speed);
            }
            smoothX = posX;
            if ((WorldScreen.mainMap.getTileFlags(posX, posY) & 4) == 0) {
                falling = true;
            }
        }
    }

    /**
     * World-screen drawing: a marker bobs 60 pixels above the actor when the camera actor has a
     * linkedTank and selected this teamId, which moves the name tag from 50 to 77 pixels above;
     * then the health label, the optional title and the body.
     */
    public final void paintWithName(Graphics graphics) {
        boolean targeted = false;
        if (UnitManager.getCameraUnit() != null && UnitManager.getCameraUnit().linkedTank != null
                && UnitManager.getCameraUnit().selectedSlot != -1 && UnitManager.getCameraUnit().selectedSlot == teamId) {
            targeted = true;
            graphics.drawImage(BattleScreen.turnMarker, posX, posY - 60 + UnitManager.animTick, 3);
        }
        drawDamageLabel(graphics);
        Fonts font = premium ? Fonts.boldFont : Fonts.plainFont;
        if (nameTag != null) {
            if (targeted) {
                font.drawString(graphics, nameTag, posX, posY - 77, 2, Fonts.outline);
            } else {
                font.drawString(graphics, nameTag, posX, posY - 50, 2, Fonts.outline);
            }
        }
        if (showTitle) {
            Fonts.titleFont.drawString(graphics, Strings.title(), posX, posY - 60, 2);
        }
        drawBody(graphics, posX, posY);
    }

    /**
     * Start the local shot: set InputState.firing so charge input stops, then send it. A pending
     * item in the list below is cleared and replaced by a fixed bullet code; item 2 instead
     * doubles the count to 2 and sends the current bullet. Other item values fall to the last
     * branch with the current bullet. Forces are zeroed after sending, which is why sendFire
     * copies them to lastForce first.
     */
    private void fireShot() {
        readyToFire = false;
        InputState.firing = true;
        shotCount = 1;
        shotFired = true;
        MathUtil.flush();
        MathUtil.flush();
        byte localBullet = this.bulletType;
        loadBulletType();
        if (pendingItem == 2) {
            shotCount <<= 1;
            pendingItem = -1;
            sendFire(localBullet, shotCount);
        } else if (pendingItem == 1) {
            pendingItem = -1;
            sendFire((byte) 5, (byte) 1);
        } else if (pendingItem == 8) {
            pendingItem = -1;
            sendFire((byte) 4, (byte) 1);
        } else if (pendingItem == 11) {
            pendingItem = -1;
            sendFire((byte) 16, (byte) 1);
        } else if (pendingItem == 6) {
            pendingItem = -1;
            sendFire((byte) 6, (byte) 1);
        } else if (pendingItem == 7) {
            pendingItem = -1;
            sendFire((byte) 7, (byte) 1);
        } else if (pendingItem == 8) {
            pendingItem = -1;
            sendFire((byte) 4, (byte) 1);
        } else if (pendingItem == 9) {
            pendingItem = -1;
            sendFire((byte) 8, (byte) 1);
        } else if (pendingItem == 30) {
            pendingItem = -1;
            sendFire((byte) 56, (byte) 1);
        } else if (pendingItem == 16) {
            pendingItem = -1;
            sendFire((byte) 14, (byte) 1);
        } else if (pendingItem == 17) {
            pendingItem = -1;
            sendFire((byte) 13, (byte) 1);
        } else if (pendingItem == 18) {
            pendingItem = -1;
            sendFire((byte) 22, (byte) 1);
        } else if (pendingItem == 19) {
            pendingItem = -1;
            sendFire((byte) 26, (byte) 1);
        } else if (pendingItem == 20) {
            pendingItem = -1;
            sendFire((byte) 25, (byte) 1);
        } else if (pendingItem == 21) {
            pendingItem = -1;
            sendFire((byte) 23, (byte) 1);
        } else if (pendingItem == 22) {
            pendingItem = -1;
            sendFire((byte) 28, (byte) 1);
        } else if (pendingItem == 23) {
            pendingItem = -1;
            sendFire((byte) 30, (byte) 1);
        } else if (pendingItem == 24) {
            pendingItem = -1;
            sendFire((byte) 50, (byte) 1);
        } else if (pendingItem == 25) {
            pendingItem = -1;
            sendFire((byte) 51, (byte) 1);
        } else if (pendingItem == 26) {
            pendingItem = -1;
            sendFire((byte) 52, (byte) 1);
        } else if (pendingItem == 27) {
            pendingItem = -1;
            sendFire((byte) 53, (byte) 1);
        } else if (pendingItem == 28) {
            pendingItem = -1;
            sendFire((byte) 54, (byte) 1);
        } else if (pendingItem == 29) {
            pendingItem = -1;
            sendFire((byte) 55, (byte) 1);
        } else if (pendingItem == SHOT_ITEM_A) {
            pendingItem = -1;
            sendFire((byte) 57, (byte) 1);
        } else if (pendingItem == SHOT_ITEM_B) {
            pendingItem = -1;
            sendFire((byte) 58, (byte) 1);
        } else {
            sendFire(localBullet, shotCount);
        }
        MathUtil.flush();
        force = 0.0F;
        force2 = 0.0F;
        BattleScreen.selectedButton = -1;
    }

    /**
     * Apply a shot reported by the server: move the actor to the firing point, store wind, start
     * the recoil frame and set the angle (at once for the active unit or with lowDetail, else by
     * turning toward targetAngle). The paths and counts go into BattleScreen.shot, with radius as
     * shotsRemaining and extraBullets as InputState.bulletType, firing on and state 4. Bullet 43
     * turns tracking on and sends the shooter walking to 100 pixels past the right map edge.
     */
    public final void receiveShot(byte powerFlag, byte shooter, short x, short y, byte bullet, short[][] pathX,
            short[][] pathY, byte radius, byte extraBullets, short shotAngle, short[][] path2X, short[][] path2Y,
            int windX, int windY) {
        if (shooter == UnitManager.getActiveUnit().userId) {
            BattleScreen.cameraController.focusOn(teamId);
        }
        if (UnitManager.units[shooter].isFlyer()) {
            UnitManager.units[shooter].thrusting = false;
        }
        animating = true;
        animFrame = 0;
        int currentFrame = this.spriteFrame;
        int found = -1;
        // Find the aim frame's position in aimFrames; recoilFrames uses the same positions, so
        // frame 13 (position 2) recoils with frame 25.
        for (int i = 0; i < aimFrames.length; i++) {
            if (currentFrame == aimFrames[i]) {
                found = i;
            }
        }
        recoilIndex = found;
        if (UnitManager.isCurrentPlayerLocal() && teamId == BattleScreen.myIndex) {
            readyToFire = false;
        }
        this.lastSentX = x;
        targetX = x;
        posX = x;
        targetY = y;
        posY = y;
        Actor.windX = windX;
        Actor.windY = windY;
        new StringBuffer("ASDASDASD=").append(pathX.length);
        MathUtil.flush();
        this.bulletType = bullet;
        if (UnitManager.getActiveUnit() == this) {
            this.angle = shotAngle;
            MathUtil.flush();
            if (isAimFrame()) {
                updateAimFrame();
            }
        } else if (Background.lowDetail) {
            this.angle = shotAngle;
            if (isAimFrame()) {
                updateAimFrame();
            }
        } else {
            targetAngle = shotAngle;
        }
        MathUtil.flush();
        InputState shot = BattleScreen.shot;
        shot.weaponType = bullet;
        shot.xPositions = pathX;
        shot.yPositions = pathY;
        shot.xDeltas = path2X;
        shot.yDeltas = path2Y;
        shot.level = powerFlag;
        shot.positionIndex = 0;
        InputState.lastIndex = shot.cycleIndex;
        shot.slot = shooter;
        InputState.bulletType = extraBullets;
        InputState.firing = true;
        shot.shotsRemaining = radius;
        shot.burstCount = 1;
        shot.returnTimer = 0;
        InputState.finished = false;
        InputState.tracking = false;
        if (bullet == 43) {
            InputState.tracking = true;
        }
        state = 4;
        if (bullet == 43) {
            UnitManager.setUnitWalkTarget(shooter, (short) (Bounds.mapWidth + 100), pathY[0][0]);
        }
        // Smoke starts 15 pixels ahead and 12 up for specialType 8, else at the first path point;
        // it is shown when the current player is local.
        if (!Background.lowDetail) {
            if (specialType == 8) {
                recoilX = posX + (facing == 0 ? 15 : -15);
                recoilY = posY - 12;
            } else {
                recoilX = pathX[0][0];
                recoilY = pathY[0][0];
            }
            if (UnitManager.isCurrentPlayerLocal()) {
                recoilActive = true;
            }
        }
        // A remote shooter's angle then turns toward targetAngle in updateLogic, which checks
        // InputState.returning.
        if (!UnitManager.isCurrentPlayerLocal()) {
            InputState.returning = true;
        }
    }

    /**
     * Four sparks from 12 pixels above posY, two to each side with random speeds, then the exit
     * timer is armed.
     */
    public final void burst() {
        BattleScreen.actionMenu.addCappedEffect(posX, posY - 12, MathUtil.random(4), MathUtil.random(-8, -5), (byte) 20);
        BattleScreen.actionMenu.addCappedEffect(posX, posY - 12, MathUtil.random(3), MathUtil.random(-8, -4), (byte) 20);
        BattleScreen.actionMenu.addCappedEffect(posX, posY - 12, -MathUtil.random(4), MathUtil.random(-8, -5), (byte) 20);
        BattleScreen.actionMenu.addCappedEffect(posX, posY - 12, -MathUtil.random(3), MathUtil.random(-8, -4), (byte) 20);
        MainCanvas.exitTicks = 0;
        MainCanvas.exitPending = true;
    }

    /**
     * Map the weapon's bulletKind to this actor's bullet code. Kinds outside 0..9, or a missing
     * weapon, leave bulletType as it was. Example: bulletKind 3 gives bullet 9.
     */
    public final void loadBulletType() {
        MathUtil.flush();
        Weapon weapon;
        if ((weapon = Weapon.get(weaponPart)) != null) {
            MathUtil.flush();
            switch (weapon.bulletKind) {
                case 0:
                    bulletType = 0;
                    return;
                case 1:
                    bulletType = 1;
                    return;
                case 2:
                    bulletType = 2;
                    return;
                case 3:
                    bulletType = 9;
                    return;
                case 4:
                    bulletType = 10;
                    return;
                case 5:
                    bulletType = 11;
                    return;
                case 6:
                    bulletType = 19;
                    return;
                case 7:
                    bulletType = 21;
                    return;
                case 8:
                    bulletType = 17;
                    return;
                case 9:
                    bulletType = 49;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fire message (type 22): bullet byte, x and y as shorts, angle as a short, force as a byte,
     * force2 as a byte for timed bullets, then the shot count. Forces are truncated toward zero,
     * so 12.75 is sent as 12, and positions are cut to 16 bits.
     */
    private void sendFire(byte bullet, byte count) {
        NetClient client = NetClient.getInstance();
        short x = (short) posX;
        short y = (short) posY;
        short shotAngle = (short) angle;
        byte forceValue = (byte) (int) force;
        byte force2Value = (byte) (int) force2;
        Packet msg = new Packet((byte) 22);
        try {
            msg.out.writeByte(bullet);
            msg.out.writeShort(x);
            msg.out.writeShort(y);
            msg.out.writeShort(shotAngle);
            msg.out.writeByte(forceValue);
            if (Bullet.isTimedType(bullet)) {
                msg.out.writeByte(force2Value);
            }
            msg.out.writeByte(count);
        } catch (Exception ex) {}
        client.connection.send(msg);
        msg.close();
        MathUtil.flush();
        lastForce = force;
        lastForce2 = force2;
    }

    /**
     * Arm an item for the next shot: create its effects, decide whether a timed bullet may use two
     * forces, and set fixed angles (item 20 levels the gun at 0 or 180, 22 sets 89, 23 sets -89).
     * Items 4 and 34 also make the actor invisible and 3 sets flying. The item waits in
     * pendingItem until fireShot uses it; force is reset and usingItem makes clampAngleByState
     * apply.
     */
    public final void useItem(int item, short value) {
        switch (item) {
            case 0:
            case 2:
            case 32:
            case 33:
                itemDualForce = true;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                break;
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 42:
                MathUtil.flush();
                itemDualForce = false;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                break;
            case 3:
                itemDualForce = true;
                flying = true;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                if (!invisible) {
                    new Effect(posX, posY, (byte) 4, teamId, (byte) item, value);
                }
                break;
            case 4:
            case 34:
                itemDualForce = true;
                invisible = true;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                new Effect(posX, posY, (byte) 4, teamId, (byte) item, value);
                break;
            case 5:
                itemDualForce = true;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                break;
            case 10:
                itemDualForce = true;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                break;
            case 20:
                if (facing == 0) {
                    angle = 0;
                }
                if (facing == 2) {
                    angle = 180;
                }
                itemDualForce = false;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                break;
            case 22:
                angle = 89;
                itemDualForce = false;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                break;
            case 23:
                angle = -89;
                itemDualForce = false;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                break;
            case 35:
                itemDualForce = true;
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) item, value);
                new Effect(posX, posY, (byte) 4, teamId, (byte) item, value);
                break;
            case 100:
                new Effect(posX, posY - 17, (byte) 5, teamId, (byte) 38, value);
                break;
            default:
                new Effect(posX, posY, (byte) 5, teamId, (byte) item, value);
                break;
        }
        pendingItem = item;
        MathUtil.flush();
        state = 0;
        if (!invisible) {
            new Effect(posX, posY - 17, (byte) 3, teamId, (byte) item, value);
        }
        force = 0.0F;
        force2 = 0.0F;
        usingItem = true;
        // A second-stage charge in progress is cancelled, except for item 100.
        if (pendingItem != 100 && secondForce) {
            secondForce = false;
        }
    }

    /**
     * Draw the actor if visible; in Config.mode 7 a dead actor is hidden. An invisible actor is
     * drawn to its own team, to viewers whose active unit has the same flipped side, or while a
     * phase message shows. Modes 3, 5 and 6 draw their own pictures, mode 4 skips the body because
     * its carrier draws it, and the normal case draws the clan mark above and the body at smoothX.
     * Health label, name, popups, dust and smoke follow.
     */
    public void paint(Graphics graphics) {
        if (visible) {
            if (Config.mode != 7 || Config.mode == 7 && state != 5 && hp != 0) {
                // invisible enemies stay hidden during the battle
                if (!BattleScreen.phaseMessage.equals("") || !invisible || teamId == BattleScreen.myIndex
                        || flipped == UnitManager.getActiveUnit().flipped) {
                    drawX = posX;
                    drawY = posY + 1;
                    if (actionMode != 4) {
                        if (actionMode == 3) {
                            // Carrier bob changes posY itself by one offset per paint; the offsets
                            // sum to 0 over 18 paints, so posY returns to where it started.
                            posY += bobOffsets[bobIndex];
                            bobIndex++;
                            if (bobIndex == bobOffsets.length) {
                                bobIndex = 0;
                            }
                            int x = posX;
                            int y = posY;
                            graphics.drawRegion(bossBodyImage, 0, 0, bossBodyImage.getWidth(), bossBodyImage.getHeight(), facing, x, y, 3);
                            for (int i = 0; i < UnitManager.units.length; i++) {
                                if (UnitManager.units[i] != null && UnitManager.units[i].actionMode == 4
                                        && (UnitManager.units[i].teamId == teamId + 1 || UnitManager.units[i].teamId == teamId + 2)) {
                                    UnitManager.units[i].drawBody(graphics, UnitManager.units[i].posX, UnitManager.units[i].posY);
                                }
                            }
                            graphics.drawRegion(bossHangerImage, 0, 0, bossHangerImage.getWidth(), bossHangerImage.getHeight(), facing,
                                    posX, posY + 50, 3);
                            // The rider image is drawn 40 pixels behind the carrier's facing side,
                            // mirrored on alternate frames.
                            if (MainCanvas.frameCounter % 2 == 0) {
                                graphics.drawRegion(Rider.riderImage, 0, 0, 15, 32, 0, facing == 2 ? posX + 40 : posX - 40,
                                        posY - 20, 3);
                            } else {
                                graphics.drawRegion(Rider.riderImage, 0, 0, 15, 32, 2, facing == 2 ? posX + 40 : posX - 40,
                                        posY - 20, 3);
                            }
                        } else if (actionMode == 5) {
                            if (state != 5 && planePassed) {
                                ImageCache.drawSprite(graphics, headPart, posX, landY, 0, 33, false);
                            }
                        } else if (actionMode == 6) {
                            if (state != 5) {
                                // balloonTick counts 0 to 9; ticks 0 to 4 show strip 0 and 5 to 9
                                // strip 1, each 35 pixels high in balloonImage.
                                balloonTick++;
                                if (balloonTick == 10) {
                                    balloonTick = 0;
                                }
                                if (balloonTick < 5) {
                                    balloonFrame = 0;
                                } else {
                                    balloonFrame = 1;
                                }
                                ImageCache.drawSprite(graphics, headPart, posX, dropY - 8, 0, 33, false);
                                graphics.drawRegion(balloonImage, 0, balloonFrame * 35, 35, 35, 0, posX, dropY, 33);
                            }
                        } else {
                            if (BattleScreen.showLevelIcon) {
                                drawHpBar(graphics, smoothX + 14, drawY - 52, 36);
                            }
                            drawBody(graphics, smoothX, drawY);
                        }
                    }
                    drawDamageLabel(graphics);
                    drawNameTag(graphics);
                }
                drawPopupLine(graphics);
                // The exp text rises one pixel per paint from 50 to 200 pixels above the actor,
                // about 150 paints, then clears.
                if (expShowing) {
                    graphics.setColor(16711680);
                    Fonts.bigFont.drawString(graphics, expText, this.posX, this.posY - expTimer, 3, Fonts.labelStyle);
                    expTimer++;
                    if (expTimer > 200) {
                        expShowing = false;
                        expText = "";
                    }
                }
                graphics.setColor(0);
            }
            drawEffects(graphics);
            if (!Background.lowDetail && recoilActive) {
                smokeSprite.draw(recoilTimer >> 1, recoilX, recoilY, 0, 3, graphics);
            }
        }
    }

    /**
     * Draw the trajectory preview as guideLength - 1 line segments, starting 40 pixels out along
     * the aim from 12 above posY at maxForce speed. Wind and gravity are added in hundredths with
     * carry: for windX 50 and guideWind 80 each step adds 40, so dx grows by 1 on the third step
     * with 20 left over. Guns 6 and 8 label every third step up to 30 with step - 1, bold when it
     * equals maxForce2.
     */
    public final void drawGuide(Graphics graphics) {
        if (!showGuide) {
            return;
        }
        int x = posX + (40 * MathUtil.cos(angle) >> 10);
        int y = posY - 12 - (40 * MathUtil.sin(angle) >> 10);
        int dx = maxForce * MathUtil.cos(angle) >> 10;
        int dy = -(maxForce * MathUtil.sin(angle) >> 10);
        int windStepX = BattleScreen.windX * guideWind / 100;
        int windStepY = BattleScreen.windY * guideWind / 100;
        boolean goingLeft = dx <= 0;
        byte curve = -1;
        byte gun = this.gunType;
        graphics.setColor(255);
        int accX = 0;
        int accY = 0;
        int accGravity = 0;
        int step = 1;
        while (step < guideLength) {
            int nextX = x + dx;
            int nextY = y + dy;
            graphics.drawLine(x, y, nextX, nextY);
            if ((gun == 6 || gun == 8) && step > 1 && step <= 31 && step % 3 == 0) {
                Fonts font;
                if (step - 1 == maxForce2) {
                    font = Fonts.boldFont;
                } else {
                    font = Fonts.outlineFont;
                }
                font.drawString(graphics, String.valueOf(step - 1), x, y + 5, 1);
            }
            accX += windStepX;
            accY += windStepY;
            accGravity += guideGravity;
            if (Math.abs(accX) >= 100) {
                dx += accX / 100;
                accX %= 100;
            }
            if (Math.abs(accY) >= 100) {
                dy += accY / 100;
                accY %= 100;
            }
            if (Math.abs(accGravity) >= 100) {
                dy += accGravity / 100;
                accGravity %= 100;
            }
            // this gun curves sideways once the shot starts falling
            if (gun == 7) {
                // curve stays -1 until dy turns positive, then pushes dx against the travel
                // direction by 1 once and by 2 on each later step.
                if (curve == 0) {
                    if (goingLeft) {
                        dx++;
                    } else {
                        dx--;
                    }
                    curve++;
                } else if (curve > 0) {
                    if (goingLeft) {
                        dx += 2;
                    } else {
                        dx -= 2;
                    }
                } else if (dy > 0) {
                    curve++;
                }
            }
            step++;
            x = nextX;
            y = nextY;
        }
    }

    /**
     * Name of the last level whose threshold exp has reached; levelThresholds must be at least as
     * long as levelNames, and exp below every threshold gives the first name.
     */
    public final String getLevelName() {
        String name = levelNames[0];
        for (int i = 0; i < levelNames.length; i++) {
            if (exp >= levelThresholds[i]) {
                name = levelNames[i];
            }
        }
        return name;
    }

    /**
     * Level and progress from exp. levelPercent is the share of the way to the next threshold,
     * capped at 99. Example: thresholds 100 and 300 with exp 150 give 100 - 150 * 100 / 200 = 25.
     * At the last level levelPercent keeps its previous value.
     */
    public final void updateLevel() {
        levelIndex = 0;
        for (int i = 0; i < levelNames.length; i++) {
            if (exp >= levelThresholds[i]) {
                levelIndex = i;
                if (i < levelNames.length - 1) {
                    int next = levelThresholds[i + 1];
                    levelPercent = 100 - (levelThresholds[i + 1] - exp) * 100 / (next - levelThresholds[i]);
                    if (levelPercent == 100) {
                        levelPercent = 99;
                    }
                }
            }
        }
        levelIcon = levelIcons[levelIndex];
        levelText = new StringBuffer("Lv ").append(levelIndex).append("+").append(levelPercent).append("%").toString();
    }

    /**
     * Draw the head alone, with the bare head from part set 59 under a mask when no head part is
     * worn; partOffsets supplies the entry index but not the offsets here.
     */
    public final void drawHead(Graphics graphics, float x, float y) {
        PartSet head = null;
        PartSet mask = null;
        if (headPart != -1) {
            head = MainCanvas.levelParts[headPart];
        }
        if (maskPart != -1) {
            mask = MainCanvas.levelParts[maskPart];
        }
        if (headPart != -1) {
            ImageCache.drawSprite(graphics, head.entries[partOffsets[spriteFrame][0][0]].imageId, x, y, 0, 3, true);
        }
        if (maskPart != -1 && headPart == -1) {
            ImageCache.drawSprite(graphics, MainCanvas.levelParts[59].entries[partOffsets[spriteFrame][0][0]].imageId, x, y, 0, 3, true);
            ImageCache.drawSprite(graphics, mask.entries[partOffsets[spriteFrame][4][0]].imageId, x, y, 0, 3, true);
        }
    }

    /**
     * Draws the clan mark: a negative iconId picks a palette colour drawn as a 12x6 swatch inside
     * a 14x8 frame (white frame when the colour is 0), otherwise the clan's sprite. Nothing is
     * drawn without a clan and a name tag.
     */
    private void drawHpBar(Graphics graphics, int x, int y, int anchor) {
        if (clan != null && nameTag != null) {
            if (clan.iconId < 0) {
                graphics.setColor(0);
                if (LevelPicker.colorPalette[-clan.iconId] == 0) {
                    graphics.setColor(16777215);
                }
                graphics.fillRect(x - 1 - 6, y - 1 - 3, 14, 8);
                graphics.setColor(LevelPicker.colorPalette[-clan.iconId]);
                graphics.fillRect(x - 6, y - 3, 12, 6);
                return;
            }
            ImageCache.drawSprite(graphics, clan.iconId, x, y, 0, anchor, false);
        }
    }

    public final void drawHpBarAt(Graphics graphics, int x, int y) {
        drawHpBar(graphics, x, y, 3);
    }

    /**
     * With dropState 2, reveal smallImage upward from posY + 3, dropHeight rows at a time up to
     * 25, then draw it whole, lowered by dropTicks.
     */
    public void drawDrop(Graphics graphics) {
        if (dropState == 2) {
            if (dropHeight < 25) {
                graphics.drawRegion(smallImage, 0, 0, 25, dropHeight, 0, posX - 12, posY + 3 - dropHeight, 0);
                return;
            }
            graphics.drawImage(smallImage, posX - 12, posY + 3 + dropTicks, 36);
        }
    }

    /**
     * Draw the layered body: flame when powered up, then weapon, back, head (or bare head plus
     * mask), body and legs, each at the drawing point plus the partOffsets offset for the sprite
     * and the part entry's own offset, then jet flames for flyers. Facing right uses the offsets
     * as given; otherwise the x offsets are subtracted and anchor 24 is passed with the direction.
     * States 5 and 8 (unless specialType is 2) and dropState 1 draw one fixed sprite instead; an
     * exception ends drawing quietly.
     */
    public final void drawBody(Graphics graphics, int x, int y) {
        try {
            if (specialType == 5 && homing) {
                ImageCache.drawSprite(graphics, 1889, homingX, homingY, 0, 3, false);
            }
            int sprite = this.spriteFrame;
            if (specialType == 2) {
                sprite = displayFrame;
            }
            // The flame frame advances every 2 draws through 4 strips of 47 pixels, behind the
            // body.
            if (state != 5 && gunType <= 18 && powerFull) {
                flameTick++;
                if (flameTick == 2) {
                    flameTick = 0;
                    flameFrame++;
                    if (flameFrame > 3) {
                        flameFrame = 0;
                    }
                }
                graphics.drawRegion(flameImage, 0, flameFrame * 47, 41, 47, 0, x, y, 33);
            }
            PartSet head = null;
            PartSet body = null;
            PartSet legs = null;
            PartSet weapon = null;
            PartSet mask = null;
            PartSet back = null;
            if (headPart != -1) {
                head = MainCanvas.levelParts[headPart];
            }
            if (bodyPart != -1) {
                body = MainCanvas.levelParts[bodyPart];
            }
            if (legPart != -1) {
                legs = MainCanvas.levelParts[legPart];
            }
            if (weaponPart != -1 && specialType == 0) {
                weapon = MainCanvas.levelParts[weaponPart];
            }
            if (maskPart != -1) {
                mask = MainCanvas.levelParts[maskPart];
            }
            if (backPart != -1) {
                back = MainCanvas.levelParts[backPart];
            }
            int dir = this.facing;
            if (lastFacing != -1) {
                dir = lastFacing;
            }
            // dropState 2 leaves drawing to drawDrop.
            if (dropState == 2) {
                return;
            }
            if (dir == 0) {
                if (dropState == 1) {
                    if (lastFacing != -1) {
                        dir = lastFacing;
                    }
                    ImageCache.drawSprite(graphics, 1298, x, y, dir, 33, false);
                    return;
                }
                if (state != 8 && state != 5 || specialType == 2) {
                    if (weaponPart != -1 && specialType == 0) {
                        ImageCache.drawSprite(graphics, weapon.entries[partOffsets[sprite][3][0]].imageId,
                                x + partOffsets[sprite][3][1] + weapon.entries[partOffsets[sprite][3][0]].offsetX,
                                y + partOffsets[sprite][3][2] + weapon.entries[partOffsets[sprite][3][0]].offsetY, dir, 0, false);
                    }
                    if (backPart != -1) {
                        ImageCache.drawSprite(graphics, back.entries[partOffsets[sprite][5][0]].imageId,
                                x + partOffsets[sprite][5][1] + back.entries[partOffsets[sprite][5][0]].offsetX,
                                y + partOffsets[sprite][5][2] + back.entries[partOffsets[sprite][5][0]].offsetY, dir, 0, false);
                    }
                    if (headPart != -1) {
                        ImageCache.drawSprite(graphics, head.entries[partOffsets[sprite][0][0]].imageId,
                                x + partOffsets[sprite][0][1] + head.entries[partOffsets[sprite][0][0]].offsetX,
                                y + partOffsets[sprite][0][2] + head.entries[partOffsets[sprite][0][0]].offsetY, dir, 0, false);
                    }
                    if (maskPart != -1 && headPart == -1) {
                        PartSet bareHead = MainCanvas.levelParts[59];
                        ImageCache.drawSprite(graphics, bareHead.entries[partOffsets[sprite][0][0]].imageId,
                                x + partOffsets[sprite][0][1] + bareHead.entries[partOffsets[sprite][0][0]].offsetX,
                                y + partOffsets[sprite][0][2] + bareHead.entries[partOffsets[sprite][0][0]].offsetY, dir, 0, false);
                        ImageCache.drawSprite(graphics, mask.entries[partOffsets[sprite][4][0]].imageId,
                                x + partOffsets[sprite][4][1] + mask.entries[partOffsets[sprite][4][0]].offsetX,
                                y + partOffsets[sprite][4][2] + mask.entries[partOffsets[sprite][4][0]].offsetY, dir, 0, false);
                    }
                    if (bodyPart != -1) {
                        ImageCache.drawSprite(graphics, body.entries[partOffsets[sprite][1][0]].imageId,
                                x + partOffsets[sprite][1][1] + body.entries[partOffsets[sprite][1][0]].offsetX,
                                y + partOffsets[sprite][1][2] + body.entries[partOffsets[sprite][1][0]].offsetY, dir, 0, false);
                    }
                    if (legPart != -1) {
                        ImageCache.drawSprite(graphics, legs.entries[partOffsets[sprite][2][0]].imageId,
                                x + partOffsets[sprite][2][1] + legs.entries[partOffsets[sprite][2][0]].offsetX,
                                y + partOffsets[sprite][2][2] + legs.entries[partOffsets[sprite][2][0]].offsetY, dir, 0, false);
                    }
                    if (isFlyer()) {
                        graphics.drawImage(fireFrames[MainCanvas.frameCounter % 4 > 1 ? 0 : 1], thrusting ? x + 2 : x + 6,
                                thrusting ? y + 3 : y + 1, 17);
                        graphics.drawImage(fireFrames[MainCanvas.frameCounter % 4 > 1 ? 2 : 3], x - 4, thrusting ? y - 2 : y + 1, 17);
                        return;
                    }
                    return;
                }
                if (lastFacing != -1) {
                    dir = lastFacing;
                }
                ImageCache.drawSprite(graphics, 1298, x, y, dir, 33, false);
                return;
            }
            if (dropState == 1) {
                if (lastFacing != -1) {
                    dir = lastFacing;
                }
                ImageCache.drawSprite(graphics, 1298, x, y, dir, 33, false);
                return;
            }
            if ((state == 8 || state == 5) && specialType != 2) {
                if (lastFacing != -1) {
                    dir = lastFacing;
                }
                ImageCache.drawSprite(graphics, 1298, x, y, dir, 33, false);
                return;
            }
            if (weaponPart != -1 && specialType == 0) {
                ImageCache.drawSprite(graphics, weapon.entries[partOffsets[sprite][3][0]].imageId,
                        x - partOffsets[sprite][3][1] - weapon.entries[partOffsets[sprite][3][0]].offsetX,
                        y + partOffsets[sprite][3][2] + weapon.entries[partOffsets[sprite][3][0]].offsetY, dir, 24, false);
            }
            if (backPart != -1) {
                ImageCache.drawSprite(graphics, back.entries[partOffsets[sprite][5][0]].imageId,
                        x - partOffsets[sprite][5][1] - back.entries[partOffsets[sprite][5][0]].offsetX,
                        y + partOffsets[sprite][5][2] + back.entries[partOffsets[sprite][5][0]].offsetY, dir, 24, false);
            }
            if (headPart != -1) {
                ImageCache.drawSprite(graphics, head.entries[partOffsets[sprite][0][0]].imageId,
                        x - partOffsets[sprite][0][1] - head.entries[partOffsets[sprite][0][0]].offsetX,
                        y + partOffsets[sprite][0][2] + head.entries[partOffsets[sprite][0][0]].offsetY, dir, 24, false);
            }
            if (maskPart != -1 && headPart == -1) {
                PartSet bareHead = MainCanvas.levelParts[59];
                ImageCache.drawSprite(graphics, bareHead.entries[partOffsets[sprite][0][0]].imageId,
                        x - partOffsets[sprite][0][1] - bareHead.entries[partOffsets[sprite][0][0]].offsetX,
                        y + partOffsets[sprite][0][2] + bareHead.entries[partOffsets[sprite][0][0]].offsetY, dir, 24, false);
                ImageCache.drawSprite(graphics, mask.entries[partOffsets[sprite][4][0]].imageId,
                        x - partOffsets[sprite][4][1] - mask.entries[partOffsets[sprite][4][0]].offsetX,
                        y + partOffsets[sprite][4][2] + mask.entries[partOffsets[sprite][4][0]].offsetY, dir, 24, false);
            }
            if (bodyPart != -1) {
                ImageCache.drawSprite(graphics, body.entries[partOffsets[sprite][1][0]].imageId,
                        x - partOffsets[sprite][1][1] - body.entries[partOffsets[sprite][1][0]].offsetX,
                        y + partOffsets[sprite][1][2] + body.entries[partOffsets[sprite][1][0]].offsetY, dir, 24, false);
            }
            if (legPart != -1) {
                ImageCache.drawSprite(graphics, legs.entries[partOffsets[sprite][2][0]].imageId,
                        x - partOffsets[sprite][2][1] - legs.entries[partOffsets[sprite][2][0]].offsetX,
                        y + partOffsets[sprite][2][2] + legs.entries[partOffsets[sprite][2][0]].offsetY, dir, 24, false);
            }
            if (!isFlyer()) {
                return;
            }
            // Jet flames alternate between image pairs every 2 frames (frameCounter % 4), closer
            // to the body while thrusting.
            int fireA = MainCanvas.frameCounter % 4 > 1 ? 0 : 1;
            graphics.drawImage(fireFrames[fireA], thrusting ? x - 2 : x - 6, thrusting ? y + 3 : y + 1, 17);
            int fireB = MainCanvas.frameCounter % 4 > 1 ? 2 : 3;
            graphics.drawImage(fireFrames[fireB], x + 4, thrusting ? y - 2 : y + 1, 17);
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public final void drawBodyLowered(Graphics graphics, int x, int y) {
        drawBody(graphics, x, y + 1);
    }

    public final void drawLevelIcon(Graphics graphics, int x, int y) {
        ImageCache.drawSprite(graphics, levelIcon, x, y, 0, 24, false);
    }

    /**
     * Aiming overlay: touch target, dotted preview, allowed-angle arc and sight marks. The preview
     * has force / 2 dots, 12 pixels per dot along -angle, with gravity added at 4 tenths per dot
     * (stepY grows by 1 on dots 3, 5, 8 ...); the first five dots are skipped, so force 30 shows
     * 10 dots. Counts of 5 or fewer become 5 with showMinTrail and 0 otherwise.
     */
    public final void drawAimHud(Graphics graphics) {
        int x = this.posX - 3;
        int y = this.posY - 12;
        if (showTouchAim && MainCanvas.hasPointerEvents) {
            graphics.drawImage(BattleScreen.touchAimImage, touchAimX, touchAimY, 3);
        }
        if (MainCanvas.hasPointerEvents) {
            // On touch screens the HUD x sits 85 pixels behind a right-facing actor or 52 behind a
            // left-facing one, moved to the other side when it would leave the screen.
            if (facing == 0) {
                aimHudX = this.posX - 85;
                if (aimHudX < Camera.cameraX) {
                    aimHudX = this.posX + 52;
                }
            } else {
                aimHudX = this.posX + 52;
                if (aimHudX > Camera.cameraX + MainCanvas.screenWidth - 33) {
                    aimHudX = this.posX - 85;
                }
            }
        }
        int negAngle;
        int stepX = MathUtil.cos(negAngle = -angle) * 12 >> 10;
        int stepY = MathUtil.sin(negAngle) * 12 >> 10;
        int gravityAcc = 0;
        int windAcc = 0;
        graphics.setColor(16711680);
        int dots;
        if (!dualForce) {
            dots = (int) force >> 1;
        } else if (!secondForce) {
            dots = (int) force >> 1;
        } else {
            dots = (int) force2 >> 1;
        }
        if (dots <= 5) {
            if (showMinTrail) {
                dots = 5;
            } else {
                dots = 0;
            }
        }
        if (dots > 0) {
            for (int i = 0; i < dots; i++) {
                x += stepX;
                y += stepY;
                stepX += (windAcc + 10) / 100;
                windAcc = 10;
                gravityAcc += 4;
                stepY += gravityAcc / 10;
                gravityAcc %= 10;
                if (i > 4) {
                    graphics.drawImage(bulletImage, x - 2, y - 2, 0);
                }
            }
        }
        if (!MainCanvas.hasPointerEvents) {
            if (isFlyer() && thrusting) {
                return;
            }
        } else if (isFlyer() && state == 1) {
            return;
        }
        int centerX = this.posX;
        int centerY = this.posY;
        if (gunType <= angleLimits.length - 1) {
            int width;
            if (circleImage != null) {
                width = circleImage.getWidth();
            } else {
                width = 100;
            }
            // Arc of allowed angles from straight up (start 450, i.e. 90 degrees) to the limit:
            // sweep is 90 plus the limit's size for negative limits, else 90 minus it, so limit
            // -45 gives 135 degrees, drawn clockwise for a right-facing actor.
            if (facing == 0) {
                int limit;
                int sweep;
                if ((limit = angleLimits[gunType]) < 0) {
                    sweep = 90 + MathUtil.abs(limit);
                } else {
                    sweep = 90 - limit;
                }
                graphics.setColor(16777215);
                graphics.drawArc(centerX - width / 2 - 3, centerY - width / 2 - 12, 100, 100, 450, -sweep);
            } else {
                int limit;
                int sweep;
                if ((limit = angleLimits[gunType]) < 0) {
                    sweep = 90 + MathUtil.abs(limit);
                } else {
                    sweep = 90 - limit;
                }
                graphics.setColor(16777215);
                graphics.drawArc(centerX - width / 2 - 3, centerY - width / 2 - 12, 100, 100, 450, sweep);
            }
        }
        // The sight is drawn at the aim vector's end, 11 pixels above posY; the reverse sight
        // appears on touch screens when drag aiming is off.
        graphics.drawImage(BattleScreen.sightImage, this.posX + aimDx, this.posY - aimDy - 11, 3);
        if (!showTouchAim && MainCanvas.hasPointerEvents) {
            graphics.drawImage(BattleScreen.reverseSightImage, this.posX + reverseDx, this.posY - reverseDy - 11, 3);
        }
    }

    /**
     * Health label 60 pixels above the actor: bar frame, a fill of hpBarLength * 27 / 25 pixels
     * (at least 2; 25 gives 27) in the poison colour when poisoned, and the number. Hidden in
     * modes 5 and 6, during a phase message, or when dead.
     */
    void drawDamageLabel(Graphics graphics) {
        if (actionMode != 5 && actionMode != 6 && BattleScreen.phaseMessage.equals("") && state != 5 && hp > 0) {
            int x = posX - 16;
            int y = posY - 60;
            graphics.drawImage(BattleScreen.hpFrameImage, x, y, 0);
            int fill;
            if ((fill = hpBarLength * 27 / 25) <= 1) {
                fill = 2;
            }
            graphics.drawRegion(poisoned ? BattleScreen.poisonFillImage : BattleScreen.hpFillImage, 0, 0, fill, 10, 0, x, y, 0);
            Fonts.smallFont.drawString(graphics, String.valueOf(hp), x + 13, y + 1, 2);
        }
    }

    /**
     * Name tag 48 pixels above the actor. The local player's active actor blinks: it is skipped on
     * 4 of every 20 frames. Colour 2 uses the outline font, 0 bold, other values plain.
     */
    public void drawNameTag(Graphics graphics) {
        if (!UnitManager.isCurrentPlayerLocal() || this != UnitManager.getActiveUnit() || MainCanvas.frameCounter % 20 >= 4) {
            String name = this.nameTag;
            byte color = this.nameColor;
            if (replaced && replacement != null) {
                name = replacement.nameTag;
                color = replacement.nameColor;
            }
            if (BattleScreen.phaseMessage.equals("") && state != 5 && name != null && !name.equals("")) {
                if (color == 2) {
                    Fonts.outlineFont.drawString(graphics, name, posX, posY - 48, 2, Fonts.outline);
                    return;
                }
                Fonts font = color == 0 ? Fonts.boldFont : Fonts.plainFont;
                font.drawString(graphics, name, posX, posY - 48, 2, Fonts.outline);
            }
        }
    }

    /**
     * Set the power level; exactly 100 marks powerFull and shot level 1, any other value level 0.
     */
    public final void setTargetPower(byte power) {
        this.power = power;
        if (this.power == 100) {
            powerFull = true;
        }
        if (this.power != 100) {
            powerFull = false;
        }
        BattleScreen.shot.level = (byte) (powerFull ? 1 : 0);
    }

    /**
     * Start a health change to newHp with the given bar length: keep the old hp for the popup,
     * spread the change over about 20 stepHp ticks, and die at once if newHp is 0 or less.
     * Example: 500 to 380 gives hpStep 6 and 20 steps. Damage also moves the camera to the actor,
     * puts an EffectActor into state 8 and calls BattleScreen.notifyTurn; healing does neither.
     */
    public final void insertGravityEffect(int newHp, byte barLength) {
        hpBefore = hp;
        MathUtil.flush();
        boolean healed = false;
        hpAnimating = true;
        this.hpBarLength = barLength;
        if (newHp < hp) {
            if (this instanceof EffectActor) {
                enterCooldown();
            }
            hpDelta = Math.abs(hp - newHp);
            BattleScreen.cameraController.touchAt(posX, posY);
        } else {
            hpDelta = Math.abs(newHp - hp);
            healed = true;
        }
        hpStep = Math.abs(newHp - hp) / 20;
        if (hpStep == 0) {
            hpStep = 1;
        }
        targetHp = newHp;
        if (newHp <= 0) {
            die();
        }
        if (!healed) {
            BattleScreen.notifyTurn();
        }
    }

    /**
     * Move hp toward targetHp by hpStep per tick without passing it; the last step lands on the
     * target.
     */
    public final void stepHp() {
        if (hpAnimating) {
            int diff;
            if ((diff = targetHp - hp) < 0) {
                if (hp - hpStep > targetHp) {
                    hp -= hpStep;
                    return;
                }
                hp = targetHp;
                return;
            }
            if (diff > 0) {
                if (hp + hpStep < targetHp) {
                    hp += hpStep;
                    return;
                }
                hp = targetHp;
            }
        }
    }

    /**
     * Show the exp value as text rising over the actor, storing it in exp for getLevelName and
     * updateLevel.
     */
    public final void showExpGain(int exp) {
        expShowing = true;
        this.exp = exp;
        expTimer = 50;
        if (exp >= 0) {
            expText = new StringBuffer("exp: +").append(exp).toString();
        } else {
            expText = new StringBuffer("exp: ").append(exp).toString();
        }
        BattleScreen.notifyTurn();
    }

    /**
     * Enter state 5 with hp 0 and clear invisibility and flying. For kind 1 or 2 the battle is
     * paused and the death point recorded; other kinds signal AppFlow instead.
     */
    private void die() {
        state = 5;
        MathUtil.flush();
        hp = 0;
        frame = 7;
        if (invisible) {
            invisible = false;
        }
        if (flying) {
            flying = false;
        }
        if (kind != 2 && kind != 1) {
            AppFlow.signal();
            return;
        }
        BattleScreen.paused = true;
        BattleScreen.deathX = posX;
        BattleScreen.deathY = posY;
    }

    /**
     * Popup with the signed change from hpBefore (green for gain, red for loss) 79 pixels above;
     * once hp reaches its target it stays 31 more paints, then the animation ends and
     * MainCanvas.exitPending is set.
     */
    void drawPopupLine(Graphics graphics) {
        if (hpAnimating) {
            graphics.setColor(16711680);
            int change;
            Fonts font = (change = hp - hpBefore) > 0 ? Fonts.greenFont : Fonts.redFont;
            if (change != 0) {
                font.drawString(graphics, new StringBuffer(String.valueOf(change > 0 ? "+" : "")).append(change).toString(), posX,
                        posY - 79, 3, Fonts.labelStyle);
            }
            if (hp == targetHp) {
                popupTimer++;
                if (popupTimer > 30) {
                    popupTimer = 0;
                    hpAnimating = false;
                    MainCanvas.exitPending = true;
                }
            }
        }
    }

    /**
     * One walk step on battle terrain. speed is moveSpeed, or 2 when flying, halved when ready;
     * local actors spend 1 of the budget per step and stop at maxMove. After moving, if the spot 5
     * pixels above posY is free the actor climbs onto the highest solid pixel at most 4 up, or
     * falls if there is none; a solid pixel 5 up counts as a wall, and the step is undone and
     * refunded.
     */
    public final void walk(int direction) {
        if (MainCanvas.currentScreen == MainCanvas.menuScreen && this == UnitManager.getActiveUnit()) {
            MainCanvas.menuScreen.cameraShift = 0;
            BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
        }
        BattleScreen.hintTimer = 0;
        if (isAimFrame() && flying && !lowering && specialType != 2) {
            lowering = true;
            spriteFrame = lowerFrames[0];
        }
        if (!lowering) {
            if (state == 0 || state == 2 || state == 8) {
                state = 1;
                frame = 4;
            }
            if (state != 3) {
                lastFacing = facing;
                if (direction == 2) {
                    if (facing != 2) {
                        angle = 180 - angle;
                    }
                    facing = 2;
                } else if (direction == 0) {
                    if (facing != 0) {
                        angle = 180 - angle;
                    }
                    facing = 0;
                }
            }
            if (!this.disabled && state == 1) {
                if (teamId == BattleScreen.myIndex) {
                    moveTime -= 10;
                    if (moveTime < 125) {
                        moveTime = 125;
                    }
                }
                if (!wasMoved) {
                    wasMoved = true;
                }
                float speed = moveSpeed;
                if (flying) {
                    speed = 2.0F;
                }
                if (GameScreen.isReady()) {
                    speed /= 2.0F;
                }
                if (!networked) {
                    if (moveUsed >= maxMove) {
                        return;
                    }
                    if (!GameScreen.isReadyBlinking()) {
                        moveUsed += 1.0F;
                    }
                }
                if (flying) {
                    advanceFlyFrame();
                } else {
                    advanceWalkFrame();
                }
                drawTrailFrame();
                if (direction == 2) {
                    smoothX = (int) (smoothX - speed);
                } else if (direction == 0) {
                    smoothX = (int) (smoothX + speed);
                }
                falling = true;
                posX = smoothX;
                // climb steps of up to 4 pixels, otherwise undo the move
                if (!BattleScreen.terrain.hitTest(smoothX, posY - 5)) {
                    for (int rise = 4; rise >= 0; rise--) {
                        if (BattleScreen.terrain.hitTest(smoothX, posY - rise)) {
                            posY -= rise;
                            targetY = posY;
                            falling = false;
                            posX = smoothX;
                            if (networked && smoothX == targetX && posY != targetY) {
                                posY = targetY;
                            }
                            return;
                        }
                    }
                    return;
                }
                if (!networked && !GameScreen.isReadyBlinking()) {
                    moveUsed -= 1.0F;
                }
                if (direction == 2) {
                    smoothX = (int) (smoothX + speed);
                } else if (direction == 0) {
                    smoothX = (int) (smoothX - speed);
                }
                falling = false;
                posX = smoothX;
                if (networked && posX == targetX && posY != targetY) {
                    posY = targetY;
                    return;
                }
            }
        }
    }

    /**
     * Raise the angle by 1 per call, or 2 once holdTicks reaches 20; blocked while moving, then
     * clamped by clampAngleByState.
     */
    void angleUp() {
        if (holdTicks < 20) {
            angleStep = 1;
        } else {
            angleStep = 2;
        }
        if (state != 1) {
            angle += angleStep;
            clampAngleByState();
            updateAimFrame();
        }
    }

    /**
     * Mirror of angleUp, lowering the angle with the same step rule.
     */
    void angleDown() {
        if (holdTicks < 20) {
            angleStep = 1;
        } else {
            angleStep = 2;
        }
        if (state != 1) {
            angle -= angleStep;
            clampAngleByState();
            updateAimFrame();
        }
    }

    /**
     * Every third call tries to drop a dust puff 8 pixels behind the drawing point and cycles
     * frame between 4 and 5.
     */
    private void drawTrailFrame() {
        frameTick++;
        if (frameTick > 2) {
            spawnDust(facing, drawX - ((facing == 0 ? 1 : -1) << 3), drawY);
            frame++;
            if (frame == 6) {
                frame = 4;
            }
            frameTick = 0;
        }
    }

    /**
     * Enter state 8 unless already in it or dead; updateLogic returns to idle after 26 ticks.
     */
    public final void enterCooldown() {
        MathUtil.flush();
        if (state != 8 && state != 5) {
            state = 8;
            frameTick = 0;
        }
    }

    /**
     * Face left when from is greater than to, otherwise right.
     */
    public final void faceDirection(int from, int to) {
        if (from > to) {
            facing = 2;
            return;
        }
        facing = 0;
    }

    /**
     * Start the state 7 loop, which cycles frame between 8 and 9.
     */
    public final void enterDeath() {
        frame = 8;
        state = 7;
    }

    /**
     * Pointer aiming, run while the pointer has moved horizontally since it went down; the gun is
     * raised first if needed. The direction from MathUtil.angle is turned by 180 degrees and
     * clamped to the facing side: facing right it stays within the gun limit and 89 (direction 200
     * gives 20), facing left within 90 and 180 - limit (direction 300 gives 120). Button 14 flips
     * the x component, and directions on the wrong side leave the angle unchanged.
     */
    public final void updateAim() {
        if (MainCanvas.pointerX != MainCanvas.pointerDownX) {
            moveTime += 10;
            if (moveTime > 250) {
                moveTime = 250;
            }
            if (!raising && !chargingFire) {
                if (!isAimFrame() && !raising) {
                    raising = true;
                    frameIndex = 0;
                    spriteFrame = raiseFrames[0];
                    return;
                }
                int direction;
                if (BattleScreen.selectedButton == 14) {
                    direction = MathUtil.angle(-(posX - MainCanvas.pointerX - Camera.cameraX), posY - MainCanvas.pointerY - Camera.cameraY);
                } else {
                    direction = MathUtil.angle(posX - MainCanvas.pointerX - Camera.cameraX, -(posY - MainCanvas.pointerY - Camera.cameraY));
                }
                if (facing == 0 && direction >= 90 && direction <= 270) {
                    angle = direction - 180;
                    if (angle < angleLimits[gunType]) {
                        angle = angleLimits[gunType];
                    }
                    if (angle > 89) {
                        angle = 89;
                    }
                }
                if (facing == 2 && (direction >= 0 && direction <= 90 || direction >= 270 && direction <= 360)) {
                    if (direction - 180 >= 0) {
                        angle = direction - 180;
                    } else {
                        angle = direction + 180;
                    }
                    if (angle > 180 - angleLimits[gunType]) {
                        angle = 180 - angleLimits[gunType];
                    }
                    if (angle < 90) {
                        angle = 90;
                    }
                }
                if (angle - 180 >= 0) {
                    reverseAngle = angle - 180;
                } else {
                    reverseAngle = angle + 180;
                }
                if (state != 1) {
                    updateAimFrame();
                }
            }
        }
    }

    /**
     * Queue a weapon change; updateLogic plays the lowering frames before the new part and gunType
     * take effect, and clampAngle here still uses the old gunType.
     */
    public final void changeWeapon(short weapon) {
        this.newWeapon = weapon;
        changingWeapon = true;
        clampAngle();
    }

    /**
     * Load the shared dust and smoke images once and give this actor two empty (-1) dust slots.
     * With Background.lowDetail nothing is loaded and the slot arrays stay null, and the dust
     * methods check lowDetail before touching them.
     */
    private void loadDust() {
        if (!Background.lowDetail) {
            if (dustFrames == null) {
                dustFrames = new Image[2][5];
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 5; j++) {
                        dustFrames[i][j] = MainCanvas.loadResourceImage(new StringBuffer("/e/d").append(i).append(j).append(".png").toString());
                    }
                }
            }
            if (smokeSheet == null) {
                smokeSheet = MainCanvas.loadResourceImage("/e/khoi.png");
            }
            if (smokeSprite == null) {
                smokeSprite = new Sprite(smokeSheet, 27, 27);
            }
            dustX = new int[2];
            dustY = new int[2];
            dustFrame = new int[2];
            dustFrame[1] = -1;
            dustFrame[0] = -1;
        }
    }

    /**
     * Draw the active dust puff in each of the two slots, centred on its position.
     */
    public final void drawEffects(Graphics graphics) {
        if (!Background.lowDetail) {
            for (int i = 0; i < 2; i++) {
                if (dustFrame[i] != -1) {
                    graphics.drawImage(dustFrames[i][dustFrame[i]], dustX[i], dustY[i], 3);
                }
            }
        }
    }

    /**
     * Start a puff in the slot for this side: slot 1 for direction 2, slot 0 otherwise. Returns
     * false when lowDetail is on or that slot's puff is still playing, so a side has at most one
     * puff.
     */
    public final boolean spawnDust(int direction, int x, int y) {
        int side;
        if (direction == 2) {
            side = -1;
        } else {
            side = 1;
        }
        if (Background.lowDetail) {
            return false;
        }
        int slot = side == 1 ? 0 : 1;
        if (dustFrame[slot] != -1) {
            return false;
        }
        dustFrame[slot] = 0;
        dustX[slot] = x;
        dustY[slot] = y;
        return true;
    }

    /**
     * Advance each puff through its 5 frames while drifting it 1 pixel sideways (slot 0 left, slot
     * 1 right) and 1 up; after frame 4 the slot is freed.
     */
    public final void updateDust() {
        if (!Background.lowDetail) {
            for (int i = 0; i < 2; i++) {
                if (dustFrame[i] != -1) {
                    dustFrame[i]++;
                    if (dustFrame[i] >= 5) {
                        dustFrame[i] = -1;
                    }
                    if (i == 0) {
                        dustX[i]--;
                    } else {
                        dustX[i]++;
                    }
                    dustY[i]--;
                }
            }
        }
    }

    /**
     * Start mode 5, the drop by plane. Offline, or when menuScreen.turnCount is below 100, the
     * actor lands at once. Otherwise a plane starts half a screen plus 50 to the right and 140
     * above, at speed 10, and landY starts 100 above the actor; updateLogic then drives the
     * landing.
     */
    public final void startSpecialAttack(boolean online) {
        actionMode = 5;
        if (!online) {
            dropDone = true;
            landY = posY;
            planePassed = true;
            return;
        }
        if (MainCanvas.menuScreen.turnCount < 100) {
            landY = posY;
            dropDone = true;
            planePassed = true;
            return;
        }
        plane = new Rider();
        plane.x = posX + MainCanvas.halfWidth + 50;
        plane.y = posY - 140;
        plane.speed = 10;
        if (MainCanvas.menuScreen == null) {
            MainCanvas.menuScreen = new BattleScreen();
        }
        MainCanvas.menuScreen.airPlanes.addElement(plane);
        landY = plane.y + 40;
        if (BattleScreen.cameraController != null) {
            BattleScreen.cameraController.touchAt(posX, posY);
        }
    }

    /**
     * Start mode 6 with an effect at (posX, landY). Online the balloon rises from dropY as the
     * constructor set it; offline it starts at posY and counts as arrived.
     */
    public final void startCarry(boolean online) {
        new Effect(posX, landY, (byte) 1);
        actionMode = 6;
        if (!online) {
            dropY = posY;
            arrived = true;
        }
    }
}
