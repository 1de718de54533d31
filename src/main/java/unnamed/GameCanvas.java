/*
 * Declares the state and lookup tables for a game screen, and fills some of them when the class
 * loads, in its field initializers and one static
 * block. Static fields such as score, stage, scroll and input state belong to the class, so every
 * GameCanvas instance sees the same values. Images, cursor, dialog and timing fields belong to
 * each instance. Class loading runs the static initializers in textual order: the shared Random is
 * seeded from the clock, and the static block assigns
 * musicNames, soundNames and soundFormats.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class GameCanvas {
    /** 应用程序主类 （能够访问应用程序生命周期方法） */
    private MIDlet midlet;
    /** 标准消息 */
    /**
     * The splash draws only index 0. It draws the string first in colour 0, one pixel up and to
     * the left, then in 16777215 on top, which gives the text a one-pixel shadow.
     */
   /**
    * Two start prompts, one asking for the confirm key and one asking for a screen touch, so the
    * right one can be picked for the device.
    */
    private String[] messages = {
        "请按确定键开始",
        "请触摸屏幕开始",
    };
    /**
     * Static with no initializer, so it stays null until some code assigns it, and indexing it
     * before then throws NullPointerException.
     */
    private static KeyState[] keyStates;
    /**
     * Three pairs share the first value 216, while the second value steps by 78: 70, 148, 226.
     */
    private static final int[][] difficultyRowPositions = {
        {216,  70},
        {216, 148},
        {216, 226},
    };
    private OffscreenImage cursorArrow;
    private OffscreenImage cursorImage2;
    private OffscreenImage cursorBgImage;
    private OffscreenImage stageLightImage;
    private OffscreenImage layerOverlay;
    private static int initCountdown;
    /**
     * Static fields like this one keep their value for as long as the class stays loaded, so
     * creating a new GameCanvas does not reset them.
     */
    private static int deviceWidth;
    private static int deviceHeight;
    /**
     * offsetX and offsetY translate the play field. translate(g, 0, 0) undoes them before the
     * status panel is drawn.
     */
    private static int offsetX;
    /**
     * From index 3 to 11, each entry has its low (index − 2) bits set, that is 2^(index−2) − 1.
     * For example, index 3 gives 0x1, index 6 gives 0xF and index 11 gives 0x1FF. Indices 0 to 2
     * do not follow this pattern.
     */
    private static final int[] cursorShifts = {
            0,             ///< 0
            0xFFFFFFFF,    ///< 1 (0x01)
            0xFFFFFFFC,    ///< 2 (0x02)
            0x00000001,    ///< 3 (0x03)
            0x00000003,    ///< 4 (0x04)
            0x00000007,    ///< 5 (0x05)
            0x0000000F,    ///< 6 (0x06)
            0x0000001F,    ///< 7 (0x07)
            0x0000003F,    ///< 8 (0x08)
            0x0000007F,    ///< 9 (0x09)
            0x000000FF,    ///< 10 (0x0A)
            0x000001FF,    ///< 11 (0x0B)
    };
    /**
     * Twelve entries with the same index labels as cursorShifts. Indices 0 to 2 hold −1, and the rest
     * rise from 0 to 3, staying at 3 from index 7 on.
     */
    private static final int[] cursorBands = {
            -1,           ///< 0
            -1,           ///< 1 (0x01)
            -1,           ///< 2 (0x02)
            0,            ///< 3 (0x03)
            1,            ///< 4 (0x04)
            2,            ///< 5 (0x05)
            2,            ///< 6 (0x06)
            3,            ///< 7 (0x07)
            3,            ///< 8 (0x08)
            3,            ///< 9 (0x09)
            3,            ///< 10 (0x0A)
            3,            ///< 11 (0x0B)
    };
    /**
     * Eleven entries, the same length as confirmCardShifts below. confirmCardShifts is nonzero exactly where
     * this table is not 120: index 2 pairs 180 with 2, and indices 3 to 6 pair 240 with 4.
     */
    private static int[] confirmCardRows = {
            120,          ///< 0
            120,          ///< 1
            180,          ///< 2
            240,          ///< 3
            240,          ///< 4
            240,          ///< 5
            240,          ///< 6
            120,          ///< 7
            120,          ///< 8
            120,          ///< 9
            120,          ///< 10
    };
    private static int[] confirmCardShifts = {
            0,            ///< 0
            0,            ///< 1
            2,            ///< 2
            4,            ///< 3
            4,            ///< 4
            4,            ///< 5
            4,            ///< 6
            0,            ///< 7
            0,            ///< 8
            0,            ///< 9
            0,            ///< 10
    };
    private int focusState = 0;
    /** 是否就绪 */
    public boolean fireHeld = false;
    private OffscreenImage backdrop;
    /**
     * Advances once per painted logo frame. Ticks 0–9 fade in, 10–25 show the plain logo, 26–35
     * fade out, and tick 36 switches to state 0.
     */
    private int logoTicks = 0;
    /**
     * The splash branch runs only when this is 1 and currentState is 132. That branch returns
     * before the try block.
     */
    private int splashReady;
    /**
     * Captured when the instance is constructed, so any elapsed time measured from it counts from
     * construction rather than from the first frame drawn.
     */
    private long startTime = System.currentTimeMillis();
    private boolean started = false;
    private AnimationPlayer loadingScreen;
    private OffscreenImage backdropLayer;
    private OffscreenImage foregroundLayer;
    private OffscreenImage copyrightImage;
    /**
     * Vertical position of the foreground title image on the splash screen.
     */
    private int logoY = 8;
    private Painter framePainter;
    /**
     * The static block assigns this field and soundNames the same array object, so replacing an
     * element through either name changes what the other one reads.
     */
    private static String[] musicNames;
    /**
     * Base names of the sound files, indexed the same way as soundFormats.
     */
    private static String[] soundNames;
    /**
     * For each sound index, 0 selects a .mid track and any other value a .wav file.
     */
    private static int[] soundFormats;
    /**
     * When scaleNumerator is 1 and scaleDenominator is 2, the play-area clip set after the background is
     * 242 pixels wide instead of 240.
     */
    /**
     * Numerator of the logical-to-device scale ratio; with the default 1 over 1, every helper
     * passes coordinates through unchanged.
     */
    private int scaleNumerator = 1;
    /**
     * Denominator of the scale ratio that scaleNumerator, scale, scaleCeil and unscale divide by; it must
     * stay nonzero.
     */
    private int scaleDenominator = 1;
    /**
     * Progress of the sweep transition in logical pixels; updateTransition raises it by 40 per
     * call and drawTransition positions the strips from it.
     */
    private int transitionOffset = 0;
    /**
     * drawCursorRow draws only while this is -1, and drawCursor's hidden-cursor branch draws the
     * cursor image only while it is -1.
     */
    /**
     * A value of -1 turns on the soft key labels at the end of render and turns off sweep result
     * polling on the about screen.
     */
    /**
     * Transition mode: -1 means no transition is running, 0 picks the sweep that reveals the
     * screen, any other value picks the sweep that covers it.
     */
    /**
     * While not -1, updateSettings only polls updateTransition instead of handling settings
     * input.
     */
    private int transitionMode = 0;
    /**
     * Value handed back by updateTransition once the running transition ends.
     */
    private int transitionResult = 0;
    private static int menuIndex = 3;
    private static int difficulty = 0;
    private static int lineUnit = 0;
    private static int stageIndex = 0;
    private static int areaIndex = 0;
    private static int scrollX;
    private static int scrollY;
    /**
     * Decremented once per frame, but only on the normal path. It does not change on the splash,
     * while suspended, or when GameIntro intercepts the frame.
     */
    private static int frameCount;
    /**
     * Seeded once from the clock at class load and public, so every class using it draws from one
     * shared sequence that differs from run to run.
     */
    /**
     * Shared generator; spawnProjectile reads it for the aiming spread of type 16, so it must be
     * assigned before that type is spawned.
     */
   /**
    * One shared generator that supplies the position jitter, kind choice and start delay for every
    * particle spawn.
    */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * Screen code read by render. 2 is the play field, 0 the loading screen, 4 character select, 8
     * about, 130 the logo fade, 131 the overlay and 132 the splash. The other codes each call one
     * draw method.
     */
    /**
     * Number of the screen currently shown; changeState copies the outgoing value into previousState
     * before replacing it.
     */
    private static int currentState;
    private static int previousState;
    /**
     * render clears this to 0 at the start of every normal frame.
     */
    private static int pausedFlag = 0;
    /**
     * When this is 1, render returns right after clearing pausedFlag. Nothing is drawn, and both cue
     * handling and the soft key labels are skipped.
     */
    /**
     * Set to 1 for the whole of changeState and reset to 0 when it finishes.
     */
    private static int busy = 0;
    /**
     * These four per-slot arrays, like inputState, have length 2 and start zero-filled, so 0 and 1
     * are the only valid slot indices.
     */
    private static int[] hitPointsPerSlot = new int[2];
    private static int[] ammoPerSlot = new int[2];
    private static int[] stockPerSlot = new int[2];
    private static int[] cooldownPerSlot = new int[2];
    /**
     * Public so other classes can read loaded images directly; all 31 slots are null until
     * something assigns them.
     */
    /**
     * Shared sprite sheets, addressed by fixed index. Tank frames use sheet 4 + frame / 30 and
     * boss arm parts use sheet 28 + (frame >> 4). A null frames[15] selects the fallback way of
     * drawing stage items.
     */
    /**
     * Image slots indexed by number; loadImage with a negative name index empties a slot.
     */
   /**
    * Images indexed by a particle's imageIndex when drawParticles draws it.
    */
    public static OffscreenImage[] frames = new OffscreenImage[31];
    private static OffscreenImage loadingBadge;
    /**
     * Only the outer array is allocated; the three inner byte arrays stay null until assigned.
     */
    /**
     * Raw file bytes: slot 0 receives atan.dat and slot 1 receives angle.dat, which
     * decodeAngleTable later frees.
     */
    private static byte[][] dataBlocks = new byte[3][];
    /**
     * Boss debris reads entry a for its vertical offset and entry a + 64 for its horizontal
     * offset.
     */
    /**
     * Holds 320 ints built by decodeAngleTable from four bytes each.
     */
    // sine lookup indexed by angle, cosine is read at angle + 64
    public static int[] sinTable = new int[320];
    /**
     * Vibration flag kept as 0 or 1; it is also used directly as an index into optionLabels.
     */
    public static int vibrationOn = 1;
    /**
     * Vibration countdown; vibrate starts the device motor only while this is zero or below.
     */
    private static int vibrateTimer = 0;
    /**
     * Written in hex, the values are 0xFFFFFF, 0x000000, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00
     * and 0x808080.
     */
    private static int[] paletteColors = {16777215, 0, 16711680, 65280, 255, 16776960, 8421504};
    /**
     * Entry 0 holds the left label index and entry 1 the right. A value of 0 or less, or one not
     * below softKeyLabels.length, draws no label.
     */
    /**
     * Two-element pair holding [key, value], written only through setInputState.
     */
    private static int[] inputState = new int[2];
    /**
     * Fifteen labels written as Unicode escapes. Entries 9 to 13 share the same two-character
     * prefix, and entries 10 to 13 differ only in a trailing digit from 1 to 4.
     */
    private static String[] softKeyLabels = {"", "\u83dc\u5355", "\u8fd4\u56de", "\u6807\u9898", "\u7ed3\u675f",
            "\u97f3\u4e50\u5f00", "\u97f3\u4e50\u5173", "\u8fde\u5c04", "\u5355\u53d1", "\u97f3\u91cf\u5173",
            "\u97f3\u91cf1", "\u97f3\u91cf2", "\u97f3\u91cf3", "\u97f3\u91cf4", "\u786e\u5b9a"};
    /**
     * Cursor of loadStep: 0 to 9 load images, 10 to 12 load data, and 13 or above means loading is
     * finished.
     */
    private static int loadIndex = 0;
    /**
     * Holds 28 names, the last a .dat file rather than a PNG. dummy.png appears at indices 15, 18,
     * 20 and 21, so those positions all name the same file.
     */
    /**
     * Resource names indexed by name index, each loaded as "/" plus the name.
     */
    private static String[] imagePaths = {"title.png", "font.png", "wipe.png", "info-panel.png", "metalslug.png",
            "slug_battery.png", "bullet.png", "expload.png", "item.png", "prisoner.png", "p1.png", "p2.png",
            "e-soldier00.png", "e-soldier01.png", "e-bazooka.png", "dummy.png", "e-tank00.png", "e-tank01.png",
            "dummy.png", "e-heli.png", "dummy.png", "dummy.png", "e-monster.png", "e-car.png", "sel_stage_bg.png",
            "str_stage.png", "frame.png", "atan.dat"};
    private int[] menuActions;
    /**
     * Sound level from 0 to 4; cycleVolume multiplies it by 25 to get a volume of 0 to 100, and 0
     * also disables sound.
     */
    /**
     * Volume level; its label is optionLabels[volumeLevel + 2] and SoundManager receives
     * volumeLevel * 25.
     */
    private static int volumeLevel;
    private int mapColumn;
    /**
     * render plays pendingCue whenever it differs from this value, then keeps this in step and
     * times the cue from cueStartTime.
     */
    private int currentCue = -1;
    /**
     * Cycles 0 to 5, mod 6, once per frame on the pause and selection screens. It indexes
     * arrowOffsets so the cursor sways sideways.
     */
    /**
     * Index into arrowOffsets that shifts the menu arrow sideways.
     */
    private static int arrowFrame;
    private int singleShot;
    /**
     * Holds 28 values; the largest, 6300, is well under the short limit of 32767, so the short
     * element type truncates none of them.
     */
    /**
     * Play length of each cue in milliseconds, indexed by the cue number minus 6.
     */
    private static short[] cueDurations = {280, 250, 250, 250, 550, 300, 500, 950, 250, 670, 270, 410, 1270,
            1220, 980, 1090, 910, 360, 2750, 980, 900, 6300, 4300, 200, 230, 300, 100, 50};
    private int pendingCue = -1;
    private int frameDelay;
    private long cueStartTime;
    private static int loadingPhase;
    private static int spriteCount;
    private static int demoTimer;
    /**
     * Rows of text lines; drawLoading prints row demoIndex.
     */
    private static String[][] demoScripts;
    private static int demoIndex;
    private static int introTimer;
    /**
     * Denominator of the loading bar; drawProgress draws nothing while it is zero or below.
     */
    private static int loadTotal;
    /**
     * Numerator of the loading bar, clamped to loadTotal by advanceProgress.
     */
    private static int loadProgress;
    /**
     * Also serves as the menu page: 0 and 100 show the main list, 1 the exit prompt, 2 the
     * difficulty list.
     */
    private static int menuPage;
    /**
     * Row picked in the two-option pause prompts and the buying menu. The cursor, selection bar
     * and highlighted text are all placed from it.
     */
    private static int menuCursor;
    /**
     * Each value appears twice and drops by one every two indices, matching −(index / 2) with
     * integer division; for example, index 5 gives −2.
     */
    private static byte[] arrowOffsets = {0, 0, -1, -1, -2, -2};
    private static boolean introDone = false;
    private static boolean bossDefeated;
    private boolean active;
    private String[] exitLabels;
    private int[] optionValues;
    private int[] optionLimits;
    private String[] difficultyLabels;
    private String[] creditLabels;
    /**
     * final fixes only the array reference, so any class can still overwrite individual bytes. The
     * table has 26 rows of four: the first three columns hold only 0 or 1, and the last ranges
     * from 0 to 4.
     */
    /**
     * One row per projectile type; column 3 is copied into a projectile's strength when it is
     * launched.
     */
    /**
     * Per sprite type: column 0 nonzero lets shots and the beam hit it, column 1 equal to 1 makes
     * it damage other sprites, column 2 equal to 1 makes updatePlayerAndSprites move it in
     * tile-checked sub-steps.
     */
    public static final byte[][] spriteTypeFlags = {
            {0, 1, 1, 0},   ///< [0]
            {0, 1, 1, 0},   ///< [1]
            {0, 1, 1, 1},   ///< [2]
            {0, 1, 0, 1},   ///< [3]
            {0, 1, 1, 1},   ///< [4]
            {0, 0, 1, 0},   ///< [5]
            {0, 1, 1, 2},   ///< [6]
            {0, 0, 1, 0},   ///< [7]
            {0, 0, 1, 0},   ///< [8]
            {1, 0, 1, 3},   ///< [9]
            {0, 0, 1, 0},   ///< [10]
            {0, 0, 1, 0},   ///< [11]
            {1, 0, 1, 0},   ///< [12]
            {0, 0, 1, 0},   ///< [13]
            {0, 0, 1, 4},   ///< [14]
            {1, 0, 1, 0},   ///< [15]
            {0, 0, 1, 0},   ///< [16]
            {0, 0, 1, 0},   ///< [17]
            {0, 0, 1, 0},   ///< [18]
            {0, 1, 1, 0},   ///< [19]
            {0, 0, 1, 4},   ///< [20]
            {0, 0, 0, 0},   ///< [21]
            {0, 0, 0, 0},   ///< [22]
            {0, 0, 1, 0},   ///< [23]
            {0, 0, 1, 0},   ///< [24]
            {0, 0, 0, 0},   ///< [25]
    };
    /**
     * Both fields reference SpriteData's own arrays, so a change made through either name is visible
     * through the other. Reading them here triggers SpriteData's initialization when this class
     * loads.
     */
    /**
     * Per frame: source x, y, width and height in the image, then anchor x and y offsets added to
     * the sprite's screen position.
     */
    public static final short[][] bulletSprites = SpriteData.effectRects;
    /**
     * Indexed by animSet and animFrame; an entry of 1024 is never drawn and exempts the sprite
     * from off-screen removal.
     */
    public static final short[][] explosionSprites = SpriteData.spriteSequences;
    public static final int[][] frameOffsets = {
            {0, 0, 0, 0},
            {2, 0, 6, 5},
            {0, 1, 0, 0},
            {0, 2, 6, 5},
            {0, 2, 0, 0},
    };
    /**
     * Read with the beam's animFrame & 3, so four entries are cycled.
     */
    public static final int[] beamColors = {
            0xFD0000,
            0x00FE00,
            0x0000FE,
            0xFFFE00,
    };
    /**
     * From 4 upward, the sweep is drawn over the play field or pause screen.
     */
    private int requestedScreen;
    /**
     * 0 shows the play field. 1 is the pause menu, 2 and 3 are yes/no prompts with different
     * titles, and 4 is the buying menu.
     */
    private int pauseScreen;
    /**
     * Entries 0 and 2 are the same escaped text, and entries 3 to 6 are the digits 1 to 4.
     */
    private static String[] optionLabels = {"\u5173", "\u5f00", "\u5173", "1", "2", "3", "4"};
    private static int bgIndex;
    private int blinkCounter;
    private String statusText;
    private static int gameOverTimer;
    private int stageLoadStep;
   /**
    * currentLevel, previousStage and stageStep are filled in advanceStage step 3 from getStage,
    * getPrevStage and getStep. Steps 5 and 6 rely on them being set first.
    */
    private int currentLevel;
    private int previousStage;
    private int stageStep;
    /**
     * When true, state 2 shows drawHelp instead of the play field.
     */
    private boolean helpFromPause;
    /**
     * Both arrays stay null until allocated, so indexing either one earlier throws
     * NullPointerException.
     */
    /**
     * Per-index start times in milliseconds; stopTiming subtracts them to fill timingDurations.
     */
    private long[] timingStarts;
    private long[] timingDurations;
    private boolean confirmed;
    private boolean flagB;
    /**
     * Level-select sub-state: 0 reads keys, and 11 to 13 wait on the transition with that id.
     */
    private static int levelSelectState;
    /**
     * Selects which 80-pixel-high row of frames[10] the selection preview uses as its background.
     */
    private int selectedStage;
    private static int startStep;
    int characterIndex;
    /**
     * 64 bytes laid out as eight rows of eight.
     */
    /**
     * Scripted key bits for the preview hero. Each entry is held for five frames, and the first
     * negative entry wraps playback to index 0. Bits: 1 is setAction(0), 2 is crouch, 4 is left, 8
     * is right, 0x10 is attack(0), 0x20 is jump, 0x40 is attack(1).
     */
    private static byte[] demoInputs = {
        0, 0, 0, 16, 16, 0, 17, 17,
        0, 4, 4, 20, 20, 4, 0, 48,
        16, 0, 8, 8, 50, 18, 8, 8,
        2, 2, 2, 18, 18, 2, 2, 2,
        0, 8, 0, 64, 8, 8, 8, 0,
        4, 5, 21, 21, 4, 36, 4, 4,
        0, 2, 66, 4, 4, 4, 0, 8,
        8, 40, 72, 8, 8, 8, 8, -1,
    };
    private int demoStep;
    private int demoFrames;
    /**
     * Horizontal offset, 0 to 159, into the 160-pixel-wide preview strip. It moves with the hero's
     * preview speed.
     */
    private int stageSlideOffset;
    /**
     * Mode 0 scrolls the text with the keys. Modes 1 and 2 wait for the sweep to end.
     */
    /**
     * Sub-state shared by setHelpState, setAboutState and drawHelp.
     */
    private static int infoScreenState;
    private static int helpPage;
    /**
     * First visible help line, clamped to the range 0 to GameConfig3.labels.length - rows.
     */
    private static int helpScroll;
    /**
     * Result phase: 0, 1 and 2 count up, 50 to 53 wait on choices or keys, and 54, 100 and 101
     * wait on transitions.
     */
    private static int resultPhase;
    private static int errorCode;
    private static int prisonersToCount;
    private static int bonusTick;
    private static int bonusCount;
    private static int prisonerAnim;
    private static int prisonerFrame;
    private static int scoreBase;
    private static int bonusAwarded;
    /**
     * Set to 1 by any key during the count-up, which makes every remaining wait end at once.
     */
    private static int skipCountUp;
    private static int missionBonus;
    private static int countUpStep;
    private static int countUpTimer;
    /**
     * barX and barY are fixed-point positions with 8 fractional bits, moved by barStepX and
     * barStepY.
     */
    private static int barX;
    private static int barY;
    private static int barStepX;
    private static int barStepY;
    private static int barSteps;
    /**
     * Nothing fills or reads it: the tileSets table it was bound to is in no file.
     */
    private static byte[][] stageTiles;
    private static int confirmChoice;
    private static boolean resultShown;
    private int nextStage;
    private int settingsCursor;
    /**
     * The rows hold 6, 5 and 8 names, so any loop over a row must use that row's own length rather
     * than a fixed count.
     */
    /**
     * reloadFrame picks a row by value / 10 and a column by its third argument.
     */
    private static final String[][] resourcePaths = {
        // Stage 4 [index 0]
        {
            "stage4_bg00.png",
            "stage4_bg01.png",
            "stage4_chip.png",
            "stage4_obj.png",
            "stage4-boss01.png",
            "stage4-boss02.png",
        },
        // Stage 5 [index 1]
        {
            "stage5_bg00.png",
            "stage5_chip.png",
            "stage5_obj.png",
            "stage5-boss01.png",
            "stage5-boss02.png",
        },
        // Stage 6 [index 2]
        {
            "stage6_bg00.png",
            "stage6_chip00.png",
            "stage6_chip01.png",
            "stage6_obj.png",
            "stage6_boss_bg00.png",
            "stage6_boss_bg01.png",
            "stage6-boss01.png",
            "stage6-boss02.png",
        },
    };
    /**
     * Shared by every drawing method here; a negative value stops drawOutlinedText, and values
     * below 12 index cursorShifts and cursorBands.
     */
    /**
     * A value of -1 means idle. A confirm press on the selection screen sets it to 0, and it then
     * rises by one per frame until 18, when it returns to -1 and counts as a confirmation. While
     * it is counting in phase 0, selection input is ignored.
     */
    /**
     * -1 while idle; 0 to 10 while the level-select confirm animation runs, and drawHelp forces it
     * back to -1.
     */
	/**
	 * Entry-delay counter for the settings menu; -1 means the delay is over and keys are read
	 * normally.
	 */
	    private static int cursorIndex;
    private static int offsetY;
    /**
     * Index 2 is raised in state 7 but never past 2.
     */
    /**
     * Three persisted ints: index 0 holds the volume level, index 1 the vibration flag, and index
     * 2 is saved and restored as it is.
     */
    private static int[] savedSettings = new int[3];
    private static int exitChoice;
    /**
     * Selected row on menu page 2.
     */
    private static int difficultyChoice;
    /**
     * Menu labels, kept parallel with menuActions and menuDimmed at the same index.
     */
    private String[] menuItemLabels;
    private int[] menuDimmed;
    /**
     * Supplies lastAttack, facing and getPose() to the projectile launchers.
     */
    ActorController player;
    /**
     * Repositioned through reset when a script event of type 20 fires.
     */
    PlayerActor vehicle;
    /**
     * Holds the script events (objects, objectCount) and the scroll total that updateScriptEvents
     * compares against each event's positions.
     */
    TileMap2 tileMap;
    Monster2 boss;
    /**
     * Supplies per-type enemy hit points (slotValues), boss strength (getLevelCost), the offset
     * that sets an enemy's starting facing, and bulletCount.
     */
    StageState stageState;
    /**
     * Projectile pool of 30 slots; a slot is free while its type is -1, and initProjectiles
     * allocates every entry.
     */
    /**
     * Fixed pool of 30 sprites; a slot whose type is -1 is free, and sprites leave the pool
     * through setAction rather than by clearing the slot here.
     */
    Actor[] sprites;
    /**
     * Enemy pool of 20 slots; a slot counts as free while its type is negative.
     */
    /**
     * 20 slots; a slot takes part in hit tests only while type >= 0 and status is not 1.
     */
    Actor2[] enemies;
    short[][] vehicleFrameRects;
    /**
     * Each row holds [0] the body frame, [1] the gun frame, [2] the turret flag, [3..4] the body
     * offset, [5..6] the gun offset and [7..8] the head offset. A negative body or gun frame skips
     * that part.
     */
    byte[][] vehiclePoses;
    /**
     * Each row holds [0] a frame and [1], [2] an offset. The row is drawn in place of the body
     * when the pose's turret flag is 1 and holdFrame is above -1.
     */
    byte[][] vehicleTurretRows;
    /**
     * Maps animTimer and dashTimer to a row of vehiclePoses.
     */
    int[][] vehicleAnimPoses;
    /**
     * Each row holds a source rectangle in [0..3] and an offset in [4], [5]. The head is always
     * taken from frames[5].
     */
    byte[][] vehicleHeadRects;
    /**
     * Row 0 is the marker shown above a tank in state 1. Row 1 is the marker that flashes while the
     * tank explodes.
     */
    short[][] markerRects;
    /**
     * Each row holds a source rectangle in [0..3] and a draw offset in [4], [5].
     * unitFrameSequences[animation][frame] picks the row.
     */
    /**
     * Row chosen through unitFrameSequences; column 4 is the horizontal offset subtracted from a new boss's
     * x.
     */
    final short[][] unitFrameRects;
    /**
     * Indexed [phase][frame] to give a row of unitFrameRects.
     */
    /**
     * Animation cells per unit anim; a -1 ends a sequence and drives the state change at the end
     * of updateEnemies.
     */
    final byte[][] unitFrameSequences;
    /**
     * Walking pattern for state 3 units: each entry is an x step used for eight frames, and -100
     * ends the pattern.
     */
    final byte[] unitWalkSteps;
    /**
     * Four unit slots; a slot is in use only while active equals 1.
     */
    /**
     * Four units updated by updateEnemies and hit-tested by shots and the beam.
     */
    UnitState[] units;
    /**
     * Rows have the same layout as unitFrameRects. pickupFrameSequences[animation][tick >> 2] picks the
     * row, so each frame is held for four ticks.
     */
    final short[][] pickupFrameRects;
    final short[][] pickupFrameSequences;
   /**
    * Eight pickup slots. A slot counts as taken only while its frame is exactly 1, and it is
    * reused in place rather than reallocated.
    */
    private ActorState[] pickupPool;
    final short[][] particleFrameRects;
   /**
    * One row per particle animation, each a list of particleFrameRects cell indices ended by -1.
    * updateParticles walks a row with frameIndex.
    */
    final byte[][] particleFrameSequences;
    /**
     * 40 effect slots; a beam impact takes the first whose actionActive is not 1, and nothing spawns
     * when all are busy.
     */
   /**
    * Forty particle slots, created by initParticles. Every spawn method scans from index 0 for a
    * slot whose actionActive is not 1.
    */
    private ActionSelector[] particlePool;
    private static int frameTick;
    private static int continuesLeft;
    /**
     * Incremented once for each successful spawnEnemy; nothing here decrements it.
     */
    int spawnCount;
    /**
     * Net count kept by updateScriptEvents: up when an event's advance() returns 1 after triggering,
     * down when an active event expires or its advance() returns 2.
     */
    int activeEventCount;
    /**
     * Set to the boss slot just filled, but only for boss event types 22 and above.
     */
    int bossSlot;
    /**
     * Phase 0 lets the player pick a character. Phase 1 and above run a sweep that is polled
     * through updateTransition until it ends.
     */
    private static int selectPhase;
    private static int pendingIndex;
    private static int staticCounter;
    /**
     * Horizontal overlay step on the selected card, 0 to 16.
     */
    private static int overlaySlideStep;
    /**
     * Number of stageLightImage rows under the selected card; it grows to 15.
     */
    private static int highlightRowCount;
   /**
    * Set to 40 when a new stage starts with its banner text, and to 0 when the same stage is
    * reloaded.
    */
    /**
     * Frames left for the status message; values below 16 enable the blink.
     */
    private static int messageTimer;
    /**
     * Rows of unitFrameRects indices, each ended by -1.
     */
    private static byte[][] prisonerAnims;
    private int displayMode = 1;

    static {
        // 以下局部表格未被使用
        int[][] confirmButtons = {{216, 112}, {216, 210}};
        int[] identity = {0, 1, 2};
        int[][] tabPositions = {{40, 268}, {94, 268}, {148, 268}};
        int[] scales = {640, 65536, 131072};
        String[] keyTags = {"<0>", "<*>", "<#>"};
        int[][] diagonalPositions = {{370, 60}, {350, 118}, {330, 176}, {310, 234}, {290, 292}};
        int[][] yesNoPositions = {{216, 112}, {216, 210}};
        int[][] panelRects = {{152, 50, 336, 80}, {152, 150, 336, 80}, {152, 250, 336, 80}};
        int[][] optionPositions = {{216, 250}, {216, 308}};
        int[][] dialogPositions = {{216, 112}, {216, 210}};
        int[][] listPositions = {{216, 60}, {216, 118}, {216, 176}, {216, 234}, {216, 292}};
        int[][] menuPositions = {{216, 70}, {216, 130}, {216, 190}, {216, 250}};
        int[] rowOffsets = {0, 32, 64, 96, 128, 160};
        String[] bgmNames = {"MSOrg2_BGM_Stage4", "MSOrg2_BGM_Stage5", "MSOrg2_BGM_Stage6", "MSOrg2_BGM_Boss",
                "MSOrg2_BGM_LastBoss", "MSOrg1_BGM_Select", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "MSOrg1_JIN_GameOver", "MSOrg1_JIN_StgClear", "", "", "", ""};

        // 两个字段共用同一个数组
        soundNames = musicNames = new String[]{"MSOrg2_BGM_Stage4", "MSOrg2_BGM_Stage5", "MSOrg2_BGM_Stage6",
                "MSOrg2_BGM_Boss", "MSOrg2_BGM_LastBoss", "MSOrg1_BGM_Select", "MS_item", "MS_exp_a", "MS_exp_b",
                "MS_exp_c", "MS_VOK", "MS_enmdet_a", "MS_enmdet_b", "MS_enmdet_c", "sfx_zonbi02", "MS_sup",
                "sfx_zonbi01", "MS_thank", "MSOrg1_SE_HMGun", "MSOrg1_SE_RLnch", "MSOrg1_SE_StGun", "MSOrg1_SE_Flame",
                "MSOrg1_SE_Laser", "MSOrg1_SE_MSIn", "MSOrg1_SE_MSSignal", "MSOrg1_SE_ReonaDet", "MSOrg1_SE_NewDet",
                "MSOrg1_JIN_GameOver", "MSOrg1_JIN_StgClear", "MS_cursor", "MSOrg1_SE_Can", "MS_ent", "MS_item2"};
        // Holds 34 values from 0 to 2. Entries are 0 exactly at indices 0 to 5, 27 and 28, the
        // same positions where musicNames holds the BGM and JIN names.
        soundFormats = new int[]{0, 0, 0, 0, 0, 0, 2, 2,
                2, 2, 2, 2, 2, 2, 1, 2,
                1, 2, 2, 2, 2, 2, 2, 2,
                2, 2, 2, 0, 0, 1, 1, 1,
                2, 2};

        // The two tables mirror each other: columnsA has {0, 48, 144} in row 0 and a zero-filled
        // new int[3] in row 1, and columnsB has them the other way round.
        int[][] columnsA = {{0, 48, 144}, new int[3]};
        int[][] columnsB = {new int[3], {0, 48, 144}};
        String[] yesNoLabels = {"\u662f", "\u5426"};
        String[] keyNames = {"SELECT", "SOFT2", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "#", "*"};
        int[][] gradientColors = {{197, 225, 74}, {167, 214, 63}, {108, 191, 42}};

        // Sixteen rows of two signed values, all between −15 and 15, so each fits in a byte.
        byte[][] sfxData = {
            {-15, -2},   // 0
            {-15, 5},    // 1
            {-10, 11},   // 2
            {-5, 10},    // 3
            {0, 12},     // 4
            {5, 10},     // 5
            {9, 9},      // 6
            {15, 5},     // 7
            {15, 0},     // 8
            {15, -5},    // 9
            {7, -11},    // 10
            {6, -10},    // 11
            {0, -10},    // 12
            {-7, -11},   // 13
            {-10, -11},  // 14
            {-15, -5},   // 15
        };
        // Also sixteen rows of two values, like sfxData, but these stay between −13 and 12.
        byte[][] flameData = {
            {-11, 0},    // 0
            {-11, 5},    // 1
            {-10, 9},    // 2
            {-7, 11},    // 3
            {0, 12},     // 4
            {7, 11},     // 5
            {9, 9},      // 6
            {12, 4},     // 7
            {11, 0},     // 8
            {11, -5},    // 9
            {10, -10},   // 10
            {7, -12},    // 11
            {0, -12},    // 12
            {-7, -12},   // 13
            {-10, -10},  // 14
            {-13, -5},   // 15
        };
        // In each row the first and third values match (304, then 2464), while the second and
        // fourth differ.
        int[][] bossMap = {{304, 95, 304, 203}, {2464, 87, 2464, 211}};
        // All four rows share 560 as their first value and 75 and 50 as their last two, while the
        // second value steps by 60 from 40 to 220.
        int[][] buttonRects = {{560, 40, 75, 50}, {560, 100, 75, 50}, {560, 160, 75, 50}, {560, 220, 75, 50}};
    }

    /*
     * Sets up and draws the menu and stage-select screen and answers stage-specific movement queries
     * for the rest of the game. The constructor builds the helper objects, each given this canvas, and
     * shares the static tables from SpriteData. clearState must run before the screen is used: it
     * loads the images, works out the layout offsets, resets the static slot arrays and defaults, and
     * hands control on with changeState(130). The static cursorIndex drives all the cursor drawing: -1
     * hides the cursor, 0 to 11 select a frame in drawCursor, and 12 and up select a highlighted line
     * in drawCursorRow.
     */

    public GameCanvas(final MIDlet midlet) {
        this.active = false;
        this.menuItemLabels = null;
        this.menuActions = null;
        this.menuDimmed = null;
        this.exitLabels = new String[] { "\u662f", "\u5426" };
        this.difficultyLabels = new String[] { "\u7b80\u5355", "\u666e\u901a", "\u56f0\u96be" };
        this.player = new ActorController(this);
        this.vehicle = new PlayerActor(this);
        this.tileMap = new TileMap2(this);
        this.boss = new Monster2(this);
        this.stageState = new StageState(this);
        this.sprites = new Actor[30];
        this.enemies = new Actor2[20];
        this.vehicleFrameRects = SpriteData.frameRects;
        this.vehiclePoses = SpriteData.animationIndices;
        this.vehicleTurretRows = SpriteData.offsetTable;
        // Each row is a list of frame numbers that ends with -1, so rows can differ in length.
        this.vehicleAnimPoses = new int[][] { { 9, 10, 11, 12, -1 }, { 13, 14, 15, 16, -1 }, { 17, 18, 19, 20, -1 }, { 3, 4, -1 }, { 8, 7, -1 }, { 7, 8, -1 }, { 3, 4, 5, 6, -1 }, { 6, 5, 4, 3, -1 }, { 21, 22, 23, 23, 24, -1 }, { 24, 24, 22, -1 }, { 0, -1 }, { 0, 0, 1, 2, -1 }, { 2, 2, 1, 0, -1 }, { 25, 25, 26, 26, 27, 27, 28, 29, -1 } };
        this.vehicleHeadRects = SpriteData.bulletRects;
        this.markerRects = SpriteData.cursorRects;
        this.unitFrameRects = SpriteData.enemyFrames;
        this.unitFrameSequences = SpriteData.sequenceCodes;
        prisonerAnims = this.unitFrameSequences;   // the result screen's prisoner animations (rows 0 and 1)
        this.unitWalkSteps = new byte[] { 1, -1, -1, 1, -100 };
        this.units = new UnitState[4];
        this.pickupFrameRects = SpriteData.iconRects;
        this.pickupFrameSequences = SpriteData.textureIndices;
        this.pickupPool = new ActorState[8];
        this.particleFrameRects = SpriteData.tileRects;
        this.particleFrameSequences = SpriteData.pathCodes;
        this.particlePool = new ActionSelector[40];
        this.blinkCounter = 0;
        this.statusText = "MISSION 1 START";
        this.timingStarts = new long[10];
        this.timingDurations = new long[10];
        this.confirmed = false;
        this.flagB = true;
        this.selectedStage = 0;
        this.characterIndex = 0;
        this.midlet = midlet;
        this.midlet.getAppProperty("MIDlet-Version");
    }

    /**
     * Draws the text nine times in an outline colour at every offset from -1 to 1 on both axes,
     * then once more in a third colour at the centre, which leaves a one-pixel border. The outline
     * colour flips every two steps of cursorIndex: for example 6 % 4 = 2 picks 14025217, while 4 %
     * 4 = 0 picks 6030850.
     */
    private void drawOutlinedText(final Painter graphics, final String text, final int x, final int y, final int flags) {
        final int unscaledX = unscale(x);
        final int unscaledY = unscale(y);
        if (GameCanvas.cursorIndex < 0) {
            return;
        }
        if (GameCanvas.cursorIndex % 4 > 1) {
            graphics.setColor(14025217);
        }
        else {
            graphics.setColor(6030850);
        }
        for (int dx = -1; dx < 2; ++dx) {
            for (int dy = -1; dy < 2; ++dy) {
                graphics.drawString(text, unscaledX + dx, unscaledY + dy, 17);
            }
        }
        graphics.setColor(16777215);
        graphics.drawString(text, unscaledX, unscaledY, 17);
    }

    /**
     * Returns 5 only when stageState is at row 0, column 3; every other position gives 4.
     */
    public final int getDifficulty() {
        if (this.stageState.row == 0 && this.stageState.col == 3) {
            return 5;
        }
        return 4;
    }

    /**
     * Draws a lens shape of 1-pixel lines from the first row of cursorBgImage, mirrored above and
     * below the vertical centre, half. Line i sits 2i pixels from the centre and is 240 - 4i
     * pixels wide, so there are unscaledHeight / 4 steps. For example, a height of 40 gives 10
     * steps that reach 18 pixels either side of the centre.
     */
    private void drawCursorRow(final Painter graphics, final int x, final int y, final int height) {
        final int curX = unscale(x);
        final int curY = unscale(y);
        final int unscaledHeight = unscale(height);
        final int half = curY + unscaledHeight / 2;
        if (this.transitionMode != -1) {
            return;
        }
        for (int i = 0; i < unscaledHeight / 4; ++i) {
            // Each line is drawn twice at curX, once with transform 0 and anchor 24 and once with
            // transform 2 and anchor 20.
            graphics.drawRegion(this.cursorBgImage, 0, 0, 240 - (i << 2), 1, 0, curX, half + (i << 1), 24);
            graphics.drawRegion(this.cursorBgImage, 0, 0, 240 - (i << 2), 1, 2, curX, half + (i << 1), 20);
            graphics.drawRegion(this.cursorBgImage, 0, 0, 240 - (i << 2), 1, 0, curX, half - (i << 1), 24);
            graphics.drawRegion(this.cursorBgImage, 0, 0, 240 - (i << 2), 1, 2, curX, half - (i << 1), 20);
            // Step i is redrawn from the second source row when cursorIndex - 12 equals i:
            // cursorIndex 12 marks the centre line, 13 the pair 2 pixels out, and so on.
            if (GameCanvas.cursorIndex - 12 == i) {
                graphics.drawRegion(this.cursorBgImage, 0, 1, 240 - (i << 2), 1, 0, curX, half + (i << 1), 24);
                graphics.drawRegion(this.cursorBgImage, 0, 1, 240 - (i << 2), 1, 2, curX, half + (i << 1), 20);
                graphics.drawRegion(this.cursorBgImage, 0, 1, 240 - (i << 2), 1, 0, curX, half - (i << 1), 24);
                graphics.drawRegion(this.cursorBgImage, 0, 1, 240 - (i << 2), 1, 2, curX, half - (i << 1), 20);
            }
        }
    }

    // Positions are 24.8 fixed point; map tiles are 4 pixels wide.
    final boolean canMoveTo(final int x, final int y, final boolean ignoreScroll) {
        // Nothing is passable unless the stage has ticked and the limit is on. The tests depend on
        // stageState's row and column; column 3 and above always fail.
        if (this.focusState > 0 && this.fireHeld) {
            final StageState stage = this.stageState;
            if (stage.row == 0 && stage.col < 3 && y >> 8 < stage.frameDelays[0][0]) {
                return true;
            }
            if (stage.row == 1 && stage.col < 3) {
                if (stage.col == 1 && y >> 8 <= 151) {
                    return true;
                }
                if (stage.col == 0 && y >> 8 <= 151) {
                    // x and totalScrollPixels are added before the shift, so both use the same
                    // fixed-point scale. The tile looked up is one row below the position, and
                    // tiles 26 and 27 block movement. For example, y = 150 << 8 is pixel 150,
                    // which is at most 151, and gives tile row 37 + 1 = 38.
                    final int tile = this.tileMap.getTile(x + this.tileMap.totalScrollPixels >> 8 >> 2, (y >> 8 >> 2) + 1);
                    if (tile != 26 && tile != 27) {
                        return true;
                    }
                }
                else if (stage.col == 2 && y >> 8 <= 135) {
                    int tileX = x + this.tileMap.totalScrollPixels >> 8 >> 2;
                    final int tileY = (y >> 8 >> 2) + 1;
                    // Only the column 2 branch honours ignoreScroll, and it then reads the tile
                    // column from x alone.
                    if (ignoreScroll) {
                        tileX = x >> 8 >> 2;
                    }
                    final int tile2 = this.tileMap.getTile(tileX, tileY);
                    if (tile2 != 26 && tile2 != 27) {
                        return true;
                    }
                }
            }
            else if (stage.row == 2 && stage.col < 3 && y >> 8 <= 183) {
                return true;
            }
        }
        return false;
    }

    private void drawCursor(final Painter graphics, final int x, int y) {
        // The cursor is drawn 5 pixels higher; the frame strip adds the 5 back, so the strip stays
        // at the caller's y.
        y -= 5;
        if (GameCanvas.cursorIndex == -1) {
            if (this.transitionMode == -1) {
                this.drawImage(graphics, this.cursorArrow, x, y);
            }
            return;
        }
        if (GameCanvas.cursorIndex < 12) {
            final int band = GameCanvas.cursorBands[GameCanvas.cursorIndex];
            // cursorBands picks an 87x16 band of cursorImage2 at row band * 16, and a negative entry
            // skips the band. cursorShifts gives the horizontal shift for both the band and the
            // cursor. cursorIndex values of 12 and up draw nothing here.
            if (band >= 0) {
                this.drawRegion(graphics, this.cursorImage2, 0, band * 16, 87, 16, 0, x + GameCanvas.cursorShifts[GameCanvas.cursorIndex] - 6, y + 5, 10);
            }
            this.drawImage(graphics, this.cursorArrow, x + GameCanvas.cursorShifts[GameCanvas.cursorIndex], y);
        }
    }

    public final void clearState() {
        // loadLogo(false) runs first, before the cursor and stage images load and the layout is
        // computed.
        this.loadLogo(false);
        this.splashReady = 1;
        this.cursorArrow = OffscreenImage.loadResource("/cursor.png");
        this.cursorImage2 = OffscreenImage.loadResource("/cursor2.png");
        this.cursorBgImage = OffscreenImage.loadResource("/cursorbg.png");
        this.stageLightImage = OffscreenImage.loadResource("/stagelight.png");
        this.layerOverlay = OffscreenImage.loadResource("/stagebg.png");
        GameCanvas.cursorIndex = -1;
        GameIntro.setState(1);
        GameCanvas.menuIndex = 1;
        GameCanvas.difficulty = 0;
        // The height of font 0 serves as the line-height unit for the vertical layout below.
        GameCanvas.lineUnit = this.fontHeight(0);
        GameCanvas.deviceWidth = GameConfig3.screenWidth;
        GameCanvas.deviceHeight = GameConfig3.screenHeight;
        // Centres a 240-pixel-wide area on the screen; a screen 240 wide gives offsetX 0.
        GameCanvas.offsetX = (GameCanvas.deviceWidth - 240) / 2;
        GameCanvas.offsetY = (GameCanvas.lineUnit << 1) + 18;
        final int room = GameCanvas.deviceHeight - GameCanvas.offsetY - GameCanvas.lineUnit;
        // If more than 224 pixels remain below the top offset and one line unit, half the excess
        // is added to the offset. For example, height 320 with a unit of 16 gives offsetY 50 and room
        // = 254, so offsetY becomes 50 + 15 = 65.
        GameCanvas.offsetY += ((room > 224) ? ((room - 224) / 2) : 0);
        try {
            GameCanvas.loadingBadge = null;
            // If loading fails, the exception is caught and loadingBadge stays null, so later
            // code must allow for no loading image.
            GameCanvas.loadingBadge = OffscreenImage.loadResource("/load.png");
        }
        catch (Exception ex) {
            GameCanvas.loadingBadge = null;
        }
        // Only the first two slots of each per-slot array are reset, and this happens before
        // initMainMenu runs.
        for (int i = 0; i < 2; ++i) {
            GameCanvas.hitPointsPerSlot[i] = 0;
            GameCanvas.ammoPerSlot[i] = 0;
            GameCanvas.stockPerSlot[i] = 0;
            GameCanvas.cooldownPerSlot[i] = 0;
        }
        this.initMainMenu();
        // Clears the first 28 cached frames, so frames must hold at least 28 entries.
        for (int j = 0; j < 28; ++j) {
            GameCanvas.frames[j] = null;
        }
        for (int k = 0; k < 2; ++k) {
            GameCanvas.inputState[k] = 0;
        }
        final byte[] record = Device.getRecord("ms1");
        // Defaults are written only when no "ms1" record exists; a present record is read back.
        if (record != null) {
            this.loadSettings();
        } else {
            GameCanvas.volumeLevel = 0;
            GameCanvas.savedSettings[0] = GameCanvas.volumeLevel;
            GameCanvas.savedSettings[1] = 1;
            GameCanvas.savedSettings[2] = 0;
            this.saveSettings();
        }
        GameCanvas.menuCursor = 0;
        GameCanvas.difficultyChoice = 0;
        GameCanvas.currentState = 0;
        GameCanvas.previousState = 0;
        GameCanvas.exitChoice = 0;
        GameCanvas.arrowFrame = 0;
        this.singleShot = 1;
        this.mapColumn = 3;
        this.backdrop = OffscreenImage.loadResource("/snk.png");
        // Runs last, so the next state sees every image, offset and default set above.
        this.changeState(130);
    }

    /**
     * The splash pictures of state 132: the title picture as backdrop, the logo over it and the
     * copyright line under it.
     */
    private void loadLogo(boolean unused) {
        this.backdropLayer = OffscreenImage.loadResource("/" + imagePaths[0]);
        this.foregroundLayer = OffscreenImage.loadResource("/logo.png");
        this.copyrightImage = OffscreenImage.loadResource("/copyright.png");
    }

    /**
     * The per-frame update that GameLoop runs before render: the intro, the vibration countdown,
     * the boot loader, the title prompt, the main menu keys and the stage loader. The other
     * screens read their keys while they draw.
     */
    public final void update() {
        if (GameIntro.updateState() || busy == 1) {
            return;
        }
        if (vibrateTimer > 0 && --vibrateTimer == 0) {
            Device.stopVibrate();
        }
        if (currentState == 0) {
            if (loadIndex == 0) {
                resetProgress(0, 0);
            }
            advanceProgress(0);
            if (loadStep() == 2) {
                if (dataBlocks[1] != null) {
                    decodeAngleTable();
                }
                changeState(132);
            }
        } else if (currentState == 132) {
            if (KeyState2.isPressed(2113)) {
                changeState(1);
            }
        } else if (currentState == 1) {
            updateMenu();
        } else if (currentState == 9) {
            demoTimer++;
            updateTransition();
            if (loadingPhase != 2) {
                advanceProgress(0);
                if (advanceStage()) {
                    loadingPhase = 2;
                }
            } else if (KeyState2.isPressed(2113)) {
                changeState(2);
            }
        } else if (currentState == 2 && !this.helpFromPause) {
            updatePlay();
        }
    }

    /**
     * One frame of the play field: the sweeps' results, the keys of the pause screens, and while
     * playing the keys as input bits for the hero or the vehicle, then the map, the enemies, the
     * boss, the shots, the units, the pickups and the particles.
     */
    private void updatePlay() {
        if (this.transitionMode != -1) {
            int result = updateTransition();
            if (result == 0 || result == 1) {
                dispatchScreen(result);
            } else if (result == 3) {
                changeState(7);
            } else if (result == 4) {
                dispatchScreen(8);
            }
            return;
        }
        if (this.pauseScreen != 0) {
            updatePause();
            return;
        }
        if (this.requestedScreen != 0) {
            return;
        }
        if (KeyState2.isPressed(1)) {
            this.singleShot ^= 1;
            setInputState(7, 1);
        } else if (KeyState2.isPressed(2)) {
            dispatchScreen(7);
            return;
        }
        // keys to input bits (help text): 2/up aim, 8/down crouch, 4/left, 6/right, 5/fire (held
        // while rapid fire is on), 1/3 jump, 0/7/9 grenade, # leave the vehicle, * ram attack
        int bits = 0;
        if (KeyState2.isHeld(260)) bits |= 1;
        if (KeyState2.isHeld(16392)) bits |= 2;
        if (KeyState2.isHeld(1040)) bits |= 4;
        if (KeyState2.isHeld(4128)) bits |= 8;
        if (this.singleShot == 0 ? KeyState2.isHeld(2112) : KeyState2.isPressed(2112)) bits |= 16;
        if (KeyState2.isPressed(128 | 512)) bits |= 32;
        if (KeyState2.isPressed(131072 | 8192 | 32768)) bits |= 64;
        if (KeyState2.isPressed(262144)) bits |= 256;
        if (KeyState2.isPressed(65536)) bits |= 512;
        if (this.player.respawnTimer > 0 && --this.player.respawnTimer == 0 && this.stageState.lives > 0) {
            this.player.respawn();
        }
        int shift = this.player.tick(bits);
        int driven = this.vehicle.update(bits);
        this.tileMap.scroll(this.stageState.ammoType == 1 ? driven : shift);
        updateScriptEvents();
        scrollEnemies();
        this.boss.update();
        updateSpriteLogic();
        updatePlayerAndSprites();
        updateEnemies();
        updatePickups();
        updateParticles();
        if (messageTimer > 0) {
            messageTimer--;
        }
        // the game-over message runs out, then the sweep to the continue prompt
        if (gameOverTimer > 0 && --gameOverTimer == 0) {
            dispatchScreen(6);
        } else if (this.player.walkedOut == 1) {
            dispatchScreen(5);
        }
    }

    /**
     * Keys of the pause screens: 1 menu (resume, volume, vibration, help, back to title), 2 the
     * continue prompt, 3 back to title, 4 the war room.
     */
    private void updatePause() {
        int rows = this.pauseScreen == 1 ? 5 : 2;
        if (KeyState2.isPressed(260)) {
            menuCursor = (menuCursor + rows - 1) % rows;
            playSound(29, 0);
        } else if (KeyState2.isPressed(16392)) {
            menuCursor = (menuCursor + 1) % rows;
            playSound(29, 0);
        } else if (KeyState2.isPressed(2113)) {
            playSound(31, 0);
            if (this.pauseScreen == 1) {
                if (menuCursor == 0) {
                    dispatchScreen(4);
                } else if (menuCursor == 1) {
                    cycleVolume(1, 1);
                } else if (menuCursor == 2) {
                    Device.setVibrateEnabled((vibrationOn ^= 1) == 1);
                    saveSettings();
                    vibrate();
                } else if (menuCursor == 3) {
                    dispatchScreen(13);
                } else {
                    dispatchScreen(9);
                }
            } else if (this.pauseScreen == 2) {
                if (menuCursor == 0 && (StageState.getMode(this.stageState) == 0 || continuesLeft > 0)) {
                    this.stageState.continueGame();
                    this.player.respawn();
                    dispatchScreen(4);
                } else {
                    dispatchScreen(5);   // game over: outOfLives 1 takes the stage-end sweep to the mission result
                }
            } else if (this.pauseScreen == 3) {
                if (menuCursor == 0) {
                    changeState(1);
                } else {
                    setPauseScreen(1);
                }
            }
        } else if (KeyState2.isPressed(2)) {
            playSound(30, 0);
            if (this.pauseScreen == 3) {
                setPauseScreen(1);
            } else if (this.pauseScreen != 2) {
                dispatchScreen(4);
            }
        }
    }

    /**
     * Keys of the main menu (page 0), the exit prompt (page 1, exitChoice 0 = yes) and the
     * difficulty list (page 2); nothing is read while the sweep runs.
     */
    private void updateMenu() {
        if (this.transitionMode != -1) {
            if (updateTransition() == 100) {
                setMenuPage(0);
            }
            return;
        }
        int rows = menuPage == 0 ? this.menuItemLabels.length : menuPage == 1 ? 2 : this.difficultyLabels.length;
        int row = menuPage == 0 ? menuCursor : menuPage == 1 ? exitChoice : difficultyChoice;
        if (KeyState2.isPressed(260)) {
            row = (row + rows - 1) % rows;
            playSound(29, 0);
        } else if (KeyState2.isPressed(16392)) {
            row = (row + 1) % rows;
            playSound(29, 0);
        } else if (KeyState2.isPressed(2113)) {
            playSound(31, 0);
            if (menuPage == 0) {
                int action = this.menuActions[menuCursor];
                if (action == 0) {
                    setMenuPage(2);
                } else if (action == 1) {
                    changeState(6);
                } else if (action == 2) {
                    changeState(5);
                } else if (action == 3) {
                    changeState(8);
                } else if (action == 4) {
                    bossDefeated = true;
                    setMenuPage(1);
                } else if (action == 66) {
                    GameLauncher.launch();
                } else if (action == 65) {
                    GameLauncher.launchMoreGames();
                }
            } else if (menuPage == 1) {
                if (exitChoice != 0) {
                    setMenuPage(0);
                } else if (bossDefeated) {
                    GameIntro.openLink();
                } else {
                    GameIntro.setState(2);
                }
            } else {
                changeState(3);
            }
            return;
        } else if (KeyState2.isPressed(2)) {
            playSound(30, 0);
            if (menuPage == 0) {
                bossDefeated = false;
                setMenuPage(1);
            } else {
                setMenuPage(0);
            }
            return;
        }
        if (menuPage == 0) {
            menuCursor = row;
        } else if (menuPage == 1) {
            exitChoice = row;
        } else {
            difficultyChoice = row;
        }
    }

    /**
     * A shop request of the run state opens the war room, pause screen 4.
     */
    private void handleStatusEvent(int unusedA, int unusedB) {
        this.stageState.shopRequested = 0;
        dispatchScreen(10);
    }

    /**
     * Phase of the character select: 0 input, 1 reveal sweep, 2 confirmed (sweep to the stage
     * loading), 3 back (sweep to the stage select). render consumes the sweep results 1 to 3.
     */
    private void enterSelectPhase(int phase) {
        selectPhase = phase;
        if (phase == 0) {
            setInputState(14, 2);
        } else if (phase == 1) {
            startTransition(0, 1);
        } else {
            setInputState(0, 0);
            startTransition(1, phase);
        }
    }

    // Frees the 20 enemy slots and the 4 units (the character-select preview runs before any stage has filled them).
    void resetEnemies() {
        for (int i = 0; i < 20; i++) {
            this.enemies[i] = new Actor2(this);
        }
        for (int i = 0; i < 4; i++) {
            this.units[i] = new UnitState(this);
        }
    }

    // Frees the 30 shot slots and the 40 particles.
    private void resetEffects() {
        initProjectiles();
        initParticles();
    }

    // The plain backdrop under the menu screens.
    private void drawBackground(Painter g) {
        g.setColor(0);
        fillRect(g, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
    }

    // A menu entry that is not open yet, in grey.
    private void drawDimmedText(Painter painter, String text, int x, int y, int alignFlags) {
        painter.setColor(0x808080);
        drawString(painter, text, x, y, alignFlags);
    }

    /*
     * Draws every screen of the game once per frame and, for several screens, also advances their
     * timers and input handling inside the same render call. render picks the screen from the static
     * currentState code. The splash screen (132) is handled first, outside any error guard. Every
     * other state runs inside a try block, where a labeled block sends control to the play field (2),
     * menus, the character-select preview (4), the about text (8) or the logo fade (130). The play
     * field is drawn back to front, with horizontal positions taken from TileMap2.totalScrollPixels, which is kept
     * in 1/256-pixel units. After the state is drawn, a sound cue is started or stopped, and the soft
     * key labels are drawn last so they stay on top even when drawing threw.
     */

    /**
     * Runs once per frame. Besides drawing, it advances the logo fade, the selection preview and
     * its demo playback, the about scrolling and the cue timing, so the rate of render calls drives
     * all of those timers.
     */
    public final void render(Painter graphics) {
        // The graphics object is stored in the field before any drawing takes place.
        this.framePainter = graphics;
        Painter g = this.framePainter;
        // When GameIntro.paint returns true, the whole frame is skipped, including the soft key
        // labels.
        if (!GameIntro.paint(g)) {
            // splash screen
            if (currentState == 132 && this.splashReady == 1) {
                g.drawImage(this.backdropLayer, 0, 0, 0);
                g.drawImage(this.foregroundLayer, 120, this.logoY, 17);
                g.setFont(0);
                // millis >> 8 counts 256 ms steps, and % 4 == 0 keeps one step in four. The prompt
                // is therefore shown for 256 ms and hidden for 768 ms.
                if ((System.currentTimeMillis() >> 8) % 4L == 0L) {
                    g.setColor(0);
                    g.drawString(this.messages[0], 119, 212, 17);
                    g.setColor(16777215);
                    g.drawString(this.messages[0], 120, 213, 17);
                }
                g.drawImage(this.copyrightImage, 120, 319, 33);
                // Returning here skips cue handling and the soft key labels on the splash.
                return;
            }
            try {
                // The flag is only cleared here and has no other effect within render.
                if (pausedFlag == 1) {
                    pausedFlag = 0;
                }
                // This return sits inside the try block, so it also leaves render before cue
                // handling and soft keys.
                if (busy == 1) {
                    return;
                }
                // The translation and clip are reset to the full screen and filled with colour 0
                // every frame, so nothing from the previous frame shows through.
                this.translate(g, 0, 0);
                this.setClip(g, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                g.setColor(0);
                this.fillRect(g, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                // Counts down by one on every normal frame, whatever the state.
                frameCount--;
                // Screens that change state through a soft key use break states. That skips the
                // rest of their drawing but still reaches cue handling below.
                states: {
                    // In state 2, pauseScreen 0 draws the play field back to front: background,
                    // items, allies, boss, tank, actors, player, popups, effects, HUD. Other
                    // pauseScreen values draw a menu instead.
                    if (currentState == 2) {
                        if (this.helpFromPause) {
                            this.drawHelp(g);
                        } else {
                            if (this.pauseScreen == 0) {
                                // This translation stays in effect for everything up to the status
                                // panel.
                                this.translate(g, offsetX, offsetY);
                                g.setFont(0);
                                // scrolling background, wrapped every 272 pixels
                                TileMap2 st = this.tileMap;
                                // The strip repeats every 272 pixels. Adding 272 before the %
                                // keeps the result from 0 to 271 as long as the sum is not below
                                // -272. For example, a sum of 290 gives a wrap of 18.
                                int wrap = (st.baseOffset + 16 + (st.parallax >> 8) + 272) % 272;
                                // With a wrap of 32 or less, one copy drawn at -wrap still covers
                                // the whole 240-pixel view, because 272 - 32 = 240.
                                if (wrap <= 32) {
                                    st.game.setClip(g, 0, 0, 240, 224);
                                    st.game.drawImage(g, st.backgroundImage, -wrap, 0);
                                } else {
                                    // Otherwise the view is stitched from two copies. With a wrap
                                    // of 100, the first copy fills x 0–171 and the second is drawn
                                    // at 172 inside a 68-pixel clip.
                                    st.game.setClip(g, 0, 0, 272 - wrap, 224);
                                    st.game.drawImage(g, st.backgroundImage, -wrap, 0);
                                    st.game.setClip(g, 272 - wrap, 0, 240 - (272 - wrap), 224);
                                    st.game.drawImage(g, st.backgroundImage, 272 - wrap, 0);
                                }
                                // The narrower clip keeps sprites out of the area to the right of
                                // the play field. Here it is re-applied after the background's own
                                // clips.
                                if (this.scaleNumerator == 1 && this.scaleDenominator == 2) {
                                    this.setClip(g, 0, 0, 242, 224);
                                } else {
                                    this.setClip(g, 0, 0, 240, 224);
                                }
                                // stage items
                                st = this.tileMap;
                                // Each item row holds [0] the active flag, [1] a frame or variant,
                                // [2] the type, [3] the world x in pixels and [4] the y. Screen x
                                // is the world x minus (totalScrollPixels >> 8) minus 16.
                                if (frames[15] != null) {
                                    // stageState.row 0 draws every active item except type 3, using the
                                    // fixed rectangle for its type.
                                    if (st.game.stageState.row == 0) {
                                        for (int n = 0; n < st.itemCount; n++) {
                                            int type;
                                            if (st.items[n][0] != 0 && (type = st.items[n][2]) != 3) {
                                                // totalScrollPixels is in 1/256 pixels, so >> 8 turns it into
                                                // pixels. With totalScrollPixels 25600 and item x 300, the
                                                // item is drawn at 300 - 100 - 16 = 184.
                                                st.game.drawRegion(g, frames[15], st.itemRects[type][0], st.itemRects[type][1],
                                                        st.itemRects[type][2], st.itemRects[type][3], 0,
                                                        st.items[n][3] - (st.totalScrollPixels >> 8) - 16, st.items[n][4], 20);
                                            }
                                        }
                                    } else if (st.game.stageState.row == 1) {
                                        // stageState.row 1 draws every active item and moves the source
                                        // rectangle by the item's animation frame.
                                        for (int n = 0; n < st.itemCount; n++) {
                                            if (st.items[n][0] != 0) {
                                                int type = st.items[n][2];
                                                int srcX = st.itemRects[type][0];
                                                int srcY = st.itemRects[type][1];
                                                if (type == 0) {
                                                    // Type 0 steps the frame straight from [1]. Type 1
                                                    // first maps [1] through itemFrames.
                                                    srcX += st.items[n][1] * st.itemRects[type][2];
                                                } else if (type == 1) {
                                                    srcX += st.itemFrames[st.items[n][1]] * st.itemRects[type][2];
                                                } else if (type == 2) {
                                                    // Type 2 frames lie in a grid three columns wide.
                                                    // Frame 4 is column 1, row 1, so srcX adds one width
                                                    // and srcY one height.
                                                    byte frame = st.itemFrames[st.items[n][1]];
                                                    srcX += frame % 3 * st.itemRects[type][2];
                                                    srcY += frame / 3 * st.itemRects[type][3];
                                                }
                                                st.game.drawRegion(g, frames[15], srcX, srcY, st.itemRects[type][2],
                                                        st.itemRects[type][3], 0,
                                                        st.items[n][3] - (st.totalScrollPixels >> 8) - 16, st.items[n][4], 20);
                                            }
                                        }
                                    } else {
                                        // Other level types skip types 2 and 3.
                                        for (int n = 0; n < st.itemCount; n++) {
                                            if (st.items[n][0] != 0 && st.items[n][2] != 3 && st.items[n][2] != 2) {
                                                int type = st.items[n][2];
                                                int srcX = st.itemRects[type][0];
                                                int srcY = st.itemRects[type][1];
                                                if (type == 0) {
                                                    // Type 0 takes its frame from itemVariants at [1] >>
                                                    // 1, so values 4 and 5 give the same variant.
                                                    srcX += st.itemVariants[st.items[n][1] >> 1] * st.itemRects[type][2];
                                                } else if (type == 1) {
                                                    srcX += st.items[n][1] * st.itemRects[type][2];
                                                }
                                                st.game.drawRegion(g, frames[15], srcX, srcY, st.itemRects[type][2],
                                                        st.itemRects[type][3], 0,
                                                        st.items[n][3] - (st.totalScrollPixels >> 8) - 16, st.items[n][4], 20);
                                            }
                                        }
                                    }
                                } else {
                                    // Without frames[15], only stageState.row 2 draws anything. Its
                                    // type 1 items are drawn from frames[12].
                                    if (st.game.stageState.row == 2) {
                                        for (int n = 0; n < st.itemCount; n++) {
                                            int type;
                                            if ((type = st.items[n][2]) == 1) {
                                                g.setColor(65280);
                                                // The column is built from three stacked pieces at
                                                // +0, +40 and +80, heights 40, 40 and 32, making 112
                                                // pixels in all.
                                                st.game.drawRegion(g, frames[12], 48, 22, 52, 40, 0,
                                                        st.items[n][3] - (st.totalScrollPixels >> 8) - 16, st.items[n][4], 20);
                                                st.game.drawRegion(g, frames[12], 48, 22, 52, 40, 0,
                                                        st.items[n][3] - (st.totalScrollPixels >> 8) - 16, st.items[n][4] + 40, 20);
                                                st.game.drawRegion(g, frames[12], 48, 22, 52, 32, 0,
                                                        st.items[n][3] - (st.totalScrollPixels >> 8) - 16, st.items[n][4] + 80, 20);
                                            }
                                        }
                                    }
                                }
                                // allies
                                for (int n = 0; n < 4; n++) {
                                    // There are four ally slots. Ally x positions are in whole
                                    // pixels, which is why only totalScrollPixels >> 8 is subtracted.
                                    UnitState ally = this.units[n];
                                    int scroll = this.tileMap.totalScrollPixels;
                                    int transform = 0;
                                    // frameDrawn is set on all four slots, including those that are
                                    // inactive or hidden this frame.
                                    ally.frameDrawn = 1;
                                    // An ally is visible when timer is above 8 or odd, so at
                                    // 8 or below it shows every other frame. The + binds tighter
                                    // than &, so this tests (timer + 1) & 1.
                                    if (ally.active != 0 && (ally.timer > 8 || (ally.timer + 1 & 1) == 0)) {
                                        byte frame = ally.game.unitFrameSequences[ally.phase][ally.frame];
                                        // Only kind 0, the hostage, may mirror.
                                        if (ally.kind == 0) {
                                            int x = ally.x - (scroll >> 8) + ally.game.unitFrameRects[frame][4];
                                            // Only animations 2 to 5 are mirrored for facing 0.
                                            // Other animations use the same drawing either way.
                                            if (ally.direction == 0 && (ally.phase == 2 || ally.phase == 3
                                                    || ally.phase == 4 || ally.phase == 5)) {
                                                transform = 2;
                                                // When mirrored with transform 2, the offset is
                                                // reflected around x. With offset 3 and width 20,
                                                // the sprite moves from x + 3 to x - 23.
                                                x = ally.x - (scroll >> 8) + -ally.game.unitFrameRects[frame][4]
                                                        - ally.game.unitFrameRects[frame][2];
                                            }
                                            ally.game.drawRegion(g, frames[ally.imageIndex], ally.game.unitFrameRects[frame][0],
                                                    ally.game.unitFrameRects[frame][1], ally.game.unitFrameRects[frame][2],
                                                    ally.game.unitFrameRects[frame][3], transform, x,
                                                    ally.y + ally.game.unitFrameRects[frame][5], 20);
                                        } else {
                                            ally.game.drawRegion(g, frames[ally.imageIndex], ally.game.unitFrameRects[frame][0],
                                                    ally.game.unitFrameRects[frame][1], ally.game.unitFrameRects[frame][2],
                                                    ally.game.unitFrameRects[frame][3], 0,
                                                    ally.x - (scroll >> 8) + ally.game.unitFrameRects[frame][4],
                                                    ally.y + ally.game.unitFrameRects[frame][5], 20);
                                        }
                                    }
                                }
                                // boss
                                Monster2 bs = this.boss;
                                // behaviorType 0 is the two-pod boss and 1 the turret; any other value
                                // is the fort. Each type also writes its own fixed animDeltas on
                                // every frame it is drawn.
                                if (bs.active != 0) {
                                    if (bs.behaviorType == 0) {
                                        bs.animDeltas[0] = 2;
                                        bs.animDeltas[1] = 2;
                                        // >> binds looser than + and -, so the whole fixed-point
                                        // sum is shifted. Base, scroll and drift are all in 1/256
                                        // pixels.
                                        int x = bs.xFixed - bs.world.tileMap.totalScrollPixels >> 8;
                                        int y = bs.yFixed + bs.yOffset >> 8;
                                        // Each pod animation row stores the left and right pod
                                        // frames side by side, read at animOffsets[0] and animOffsets[0]
                                        // + 1. The pods are drawn 59 pixels left and 60 right of
                                        // the centre.
                                        byte left = bs.animScripts[bs.animSequenceIds[0]][bs.animOffsets[0]];
                                        bs.world.drawRegion(g, frames[29], bs.spriteParts[left][0], bs.spriteParts[left][1],
                                                bs.spriteParts[left][2], bs.spriteParts[left][3], 0,
                                                x + bs.spriteParts[left][4] - 59, y + bs.spriteParts[left][5] - 3 + (bs.yOffset >> 8), 20);
                                        byte right = bs.animScripts[bs.animSequenceIds[0]][bs.animOffsets[0] + 1];
                                        bs.world.drawRegion(g, frames[29], bs.spriteParts[right][0], bs.spriteParts[right][1],
                                                bs.spriteParts[right][2], bs.spriteParts[right][3], 0,
                                                x + bs.spriteParts[right][4] + 60, y + bs.spriteParts[right][5] - 3 + (bs.yOffset >> 8), 20);
                                        // The intact body uses row 0. Once defeated, row 1 is
                                        // drawn twice: normally, then with transform 2 at x - 1,
                                        // to form the broken body.
                                        if (bs.lockFlag == 0) {
                                            bs.world.drawRegion(g, frames[28], bs.spriteParts[0][0], bs.spriteParts[0][1],
                                                    bs.spriteParts[0][2], bs.spriteParts[0][3], 0,
                                                    x + bs.spriteParts[0][4], y + bs.spriteParts[0][5], 20);
                                        } else {
                                            bs.world.drawRegion(g, frames[28], bs.spriteParts[1][0], bs.spriteParts[1][1],
                                                    bs.spriteParts[1][2], bs.spriteParts[1][3], 0,
                                                    x + bs.spriteParts[1][4], y + bs.spriteParts[1][5], 20);
                                            bs.world.drawRegion(g, frames[28], bs.spriteParts[1][0], bs.spriteParts[1][1],
                                                    bs.spriteParts[1][2], bs.spriteParts[1][3], 2,
                                                    x - 1, y + bs.spriteParts[1][5], 20);
                                        }
                                        if (bs.lockFlag == 0) {
                                            // The side flashes use rows 2 + flashFrame and 5 +
                                            // flashFrame, placed 97 pixels left and 96 right, 37
                                            // pixels up.
                                            int leftFlash = 2 + bs.flashFrame;
                                            bs.world.drawRegion(g, frames[28], bs.spriteParts[leftFlash][0], bs.spriteParts[leftFlash][1],
                                                    bs.spriteParts[leftFlash][2], bs.spriteParts[leftFlash][3], 0,
                                                    x + bs.spriteParts[leftFlash][4] - 97, y + bs.spriteParts[leftFlash][5] - 37, 20);
                                            int rightFlash = 5 + bs.flashFrame;
                                            bs.world.drawRegion(g, frames[28], bs.spriteParts[rightFlash][0], bs.spriteParts[rightFlash][1],
                                                    bs.spriteParts[rightFlash][2], bs.spriteParts[rightFlash][3], 0,
                                                    x + bs.spriteParts[rightFlash][4] + 96, y + bs.spriteParts[rightFlash][5] - 37, 20);
                                            byte armLeft;
                                            // A negative arm frame hides both arms. Otherwise
                                            // sheet 28 + (frame >> 4) is used, so frame 18 comes
                                            // from frames[29].
                                            if ((armLeft = bs.animScripts[bs.animSequenceIds[1]][bs.animOffsets[1]]) >= 0) {
                                                bs.world.drawRegion(g, frames[28 + (armLeft >> 4)], bs.spriteParts[armLeft][0],
                                                        bs.spriteParts[armLeft][1], bs.spriteParts[armLeft][2],
                                                        bs.spriteParts[armLeft][3], 0, x + bs.spriteParts[armLeft][4] - 89,
                                                        y + bs.spriteParts[armLeft][5] + 9, 20);
                                                byte armRight = bs.animScripts[bs.animSequenceIds[1]][bs.animOffsets[1] + 1];
                                                bs.world.drawRegion(g, frames[28 + (armRight >> 4)], bs.spriteParts[armRight][0],
                                                        bs.spriteParts[armRight][1], bs.spriteParts[armRight][2],
                                                        bs.spriteParts[armRight][3], 0, x + bs.spriteParts[armRight][4] + 89,
                                                        y + bs.spriteParts[armRight][5] + 9, 20);
                                            }
                                        }
                                        // The charge glow uses row 12 + flashFrame. It adds the
                                        // extra offset stored in columns [6], [7] and is drawn at
                                        // both arm positions, ±89.
                                        if (bs.charging == 1) {
                                            int glow = 12 + bs.flashFrame;
                                            bs.world.drawRegion(g, frames[28], bs.spriteParts[glow][0], bs.spriteParts[glow][1],
                                                    bs.spriteParts[glow][2], bs.spriteParts[glow][3], 0,
                                                    x + bs.spriteParts[glow][4] + bs.spriteParts[glow][6] - 89,
                                                    y + bs.spriteParts[glow][5] + bs.spriteParts[glow][7] + 9, 20);
                                            bs.world.drawRegion(g, frames[28], bs.spriteParts[glow][0], bs.spriteParts[glow][1],
                                                    bs.spriteParts[glow][2], bs.spriteParts[glow][3], 0,
                                                    x + bs.spriteParts[glow][4] + bs.spriteParts[glow][6] + 89,
                                                    y + bs.spriteParts[glow][5] + bs.spriteParts[glow][7] + 9, 20);
                                        }
                                    } else if (bs.behaviorType != 1) {
                                        // Fort animation counters hold frame indexes in their
                                        // upper bits, so animOffsets >> 8 gives the frame. For
                                        // example, 0x0300 selects frame 3. Here scroll is already
                                        // whole pixels.
                                        bs.animDeltas[0] = 256;
                                        bs.animDeltas[1] = 256;
                                        bs.animDeltas[2] = 256;
                                        bs.animDeltas[3] = 128;
                                        int scroll = bs.world.tileMap.totalScrollPixels >> 8;
                                        byte body = bs.tileSequences[bs.animSequenceIds[0]][bs.animOffsets[0] >> 8];
                                        bs.world.drawRegion(g, frames[28], bs.bodyRects[body][0], bs.bodyRects[body][1],
                                                bs.bodyRects[body][2], bs.bodyRects[body][3], 0,
                                                bs.bodyRects[body][4] + 257 - scroll, bs.bodyRects[body][5] + 128, 20);
                                        // The head part is drawn only while the body plays
                                        // animation 3.
                                        if (bs.animSequenceIds[0] == 3) {
                                            byte head = bs.tileSequences[bs.animSequenceIds[1]][bs.animOffsets[1] >> 8];
                                            bs.world.drawRegion(g, frames[28], bs.bodyRects[head][0], bs.bodyRects[head][1],
                                                    bs.bodyRects[head][2], bs.bodyRects[head][3], 0,
                                                    bs.bodyRects[head][4] + 257 - scroll, bs.bodyRects[head][5] + 128, 20);
                                        }
                                        byte base = bs.tileSequences[bs.animSequenceIds[2]][bs.animOffsets[2] >> 8];
                                        bs.world.drawRegion(g, frames[28], bs.bodyRects[base][0], bs.bodyRects[base][1],
                                                bs.bodyRects[base][2], bs.bodyRects[base][3], 0,
                                                bs.bodyRects[base][4] + 209 - scroll, bs.bodyRects[base][5] + 208, 20);
                                        byte extra;
                                        // A frame index of 0 means there is no extra part this
                                        // frame.
                                        if ((extra = bs.tileSequences[bs.animSequenceIds[3]][bs.animOffsets[3] >> 8]) > 0) {
                                            bs.world.drawRegion(g, frames[29], bs.bodyRects[extra][0], bs.bodyRects[extra][1],
                                                    bs.bodyRects[extra][2], bs.bodyRects[extra][3], 0,
                                                    bs.bodyRects[extra][4] + 88 - scroll, bs.bodyRects[extra][5] + 77, 20);
                                        }
                                        // blinkTick >> 2 holds each pauseTable entry for four
                                        // ticks. Both lights share that entry, offset into rows 19
                                        // and 25.
                                        int lightA = 19 + bs.pauseTable[bs.blinkTick >> 2];
                                        bs.world.drawRegion(g, frames[28], bs.bodyRects[lightA][0], bs.bodyRects[lightA][1],
                                                bs.bodyRects[lightA][2], bs.bodyRects[lightA][3], 0,
                                                bs.bodyRects[lightA][4] + 33 - scroll, bs.bodyRects[lightA][5] + 176, 20);
                                        int lightB = 25 + bs.pauseTable[bs.blinkTick >> 2];
                                        bs.world.drawRegion(g, frames[29], bs.bodyRects[lightB][0], bs.bodyRects[lightB][1],
                                                bs.bodyRects[lightB][2], bs.bodyRects[lightB][3], 0,
                                                bs.bodyRects[lightB][4] + 201 - scroll, bs.bodyRects[lightB][5] + 224, 20);
                                        // flashFrame >> 1 moves the flash on every second flash
                                        // step.
                                        int flash = 22 + (bs.flashFrame >> 1);
                                        bs.world.drawRegion(g, frames[28], bs.bodyRects[flash][0], bs.bodyRects[flash][1],
                                                bs.bodyRects[flash][2], bs.bodyRects[flash][3], 0,
                                                bs.bodyRects[flash][4] + 73 - scroll, bs.bodyRects[flash][5] + 224, 20);
                                        // The beam appears only during attackPhase 2 and
                                        // attackStage 2. Its origin is the head frame's anchor in
                                        // columns [6], [7].
                                        if (bs.attackPhase == 2 && bs.attackStage == 2) {
                                            if (bs.attackKind == 3) {
                                                int beam = 33 + bs.beamFrame;
                                                int beamX = 257 + bs.bodyRects[beam][4]
                                                        + bs.bodyRects[bs.tileSequences[bs.animSequenceIds[1]][bs.animOffsets[1] >> 8]][6] - scroll;
                                                int beamY = 128 + bs.bodyRects[beam][5]
                                                        + bs.bodyRects[bs.tileSequences[bs.animSequenceIds[1]][bs.animOffsets[1] >> 8]][7];
                                                bs.world.drawRegion(g, frames[28], bs.bodyRects[beam][0], bs.bodyRects[beam][1],
                                                        bs.bodyRects[beam][2], bs.bodyRects[beam][3], 0, beamX, beamY, 20);
                                                // Kind 3 extends the beam with 14 sixteen-pixel
                                                // slices, each 16 left and 9 down from the last. The
                                                // end sits 224 pixels left and 126 pixels down of
                                                // the head piece.
                                                for (int n = 0; n < 14; n++) {
                                                    beamX -= 16;
                                                    beamY += 9;
                                                    bs.world.drawRegion(g, frames[28], bs.bodyRects[beam][0], bs.bodyRects[beam][1],
                                                            16, bs.bodyRects[beam][3], 0, beamX, beamY, 20);
                                                }
                                            } else if (bs.attackKind == 2 && bs.beamDelay <= 0) {
                                                // Kind 2 draws a single piece from row 41 +
                                                // beamFrame, and only once beamDelay has run down to
                                                // 0.
                                                int beam = 41 + bs.beamFrame;
                                                int beamX = 257 + bs.bodyRects[beam][4]
                                                        + bs.bodyRects[bs.tileSequences[bs.animSequenceIds[1]][bs.animOffsets[1] >> 8]][6] - scroll;
                                                int beamY = 128 + bs.bodyRects[beam][5]
                                                        + bs.bodyRects[bs.tileSequences[bs.animSequenceIds[1]][bs.animOffsets[1] >> 8]][7];
                                                bs.world.drawRegion(g, frames[28], bs.bodyRects[beam][0], bs.bodyRects[beam][1],
                                                        bs.bodyRects[beam][2], bs.bodyRects[beam][3], 0, beamX, beamY, 20);
                                            }
                                        }
                                        // There are ten debris slots; [0] is the active flag. [1],
                                        // [2] is the origin, [3] the radius and [6] the angle, all
                                        // in fixed point. Position is origin plus table value
                                        // times (radius >> 8), then shifted down by 8.
                                        for (int n = 0; n < 10; n++) {
                                            if (bs.particles[n][0] != 0) {
                                                // The y term is subtracted, so a positive table
                                                // value moves the piece up the screen.
                                                bs.world.drawRegion(g, frames[28], bs.bodyRects[41][0], bs.bodyRects[41][1],
                                                        bs.bodyRects[41][2], bs.bodyRects[41][3],
                                                        0,
                                                        bs.bodyRects[41][4] + (bs.particles[n][1]
                                                        + sinTable[bs.particles[n][6] + 64] * (bs.particles[n][3] >> 8)
                                                        - bs.world.tileMap.totalScrollPixels >> 8),
                                                        bs.bodyRects[41][5]
                                                        + (bs.particles[n][2] - sinTable[bs.particles[n][6]] * (bs.particles[n][3] >> 8) >> 8), 20);
                                            }
                                        }
                                    } else {
                                        // For the turret boss, x and y are the base position in
                                        // pixels. Turret parts sit 62 pixels above the base.
                                        bs.animDeltas[0] = 1;
                                        int x = bs.xFixed - bs.world.tileMap.totalScrollPixels >> 8;
                                        int y = bs.yFixed + bs.yOffset >> 8;
                                        // Shots are drawn before the turret so the turret covers
                                        // their start. angle = stunTimer >> 8 picks the barrel
                                        // offset and one (dx, dy) pair from gravityTable.
                                        if (bs.attackStage == 0 && (bs.attackKind == 1 || bs.attackKind == 2)) {
                                            int angle = bs.stunTimer >> 8;
                                            int shotX = x + bs.bobOffsets[angle];
                                            int shotY = y - 62 - 33;
                                            int step = angle << 1;
                                            int frame = 16 + (step + bs.flashFrame);
                                            // The first animStep steps are skipped without
                                            // drawing. With animStep 4, the trail starts four
                                            // steps out and draws the remaining 8 of 12 segments.
                                            for (int n = 0; n < bs.animStep; n++) {
                                                shotX += bs.gravityTable[step];
                                                shotY += bs.gravityTable[step + 1];
                                            }
                                            for (int n = bs.animStep; n < 12; n++) {
                                                bs.world.drawRegion(g, frames[29], bs.frameRects[frame][0], bs.frameRects[frame][1],
                                                        bs.frameRects[frame][2], bs.frameRects[frame][3],
                                                        0, shotX + bs.frameRects[frame][4], shotY + bs.frameRects[frame][5], 20);
                                                shotX += bs.gravityTable[step];
                                                shotY += bs.gravityTable[step + 1];
                                            }
                                        }
                                        // Once wrecked, the upper turret is no longer drawn here.
                                        // Its wreck pieces come later, with the base.
                                        if (bs.wrecked == 0) {
                                            // While tracking, the frame follows the aim angle
                                            // through speedTable. Otherwise the turret plays its
                                            // animation.
                                            if (bs.tracking != 0) {
                                                byte frame = bs.speedTable[bs.stunTimer >> 8];
                                                bs.world.drawRegion(g, frames[28], bs.frameRects[frame][0], bs.frameRects[frame][1],
                                                        bs.frameRects[frame][2], bs.frameRects[frame][3],
                                                        0, x + bs.frameRects[frame][4], y + bs.frameRects[frame][5] - 62, 20);
                                            } else {
                                                byte frame = bs.frameSequences[bs.animSequenceIds[0]][bs.animOffsets[0]];
                                                bs.world.drawRegion(g, frames[28], bs.frameRects[frame][0], bs.frameRects[frame][1],
                                                        bs.frameRects[frame][2], bs.frameRects[frame][3],
                                                        0, x + bs.frameRects[frame][4], y + bs.frameRects[frame][5] - 62, 20);
                                            }
                                        }
                                        // Kind 0 shows a muzzle flash at the barrel tip. Frame 26
                                        // + angle * 3 + flashFrame gives each angle three flash
                                        // frames.
                                        if (bs.attackStage == 0 && bs.attackKind == 0) {
                                            int angle = bs.stunTimer >> 8;
                                            int muzzleX = x + bs.jumpOffsets[angle << 1];
                                            int muzzleY = y - 62 + bs.jumpOffsets[(angle << 1) + 1];
                                            int frame = 26 + angle * 3 + bs.flashFrame;
                                            bs.world.drawRegion(g, frames[29], bs.frameRects[frame][0], bs.frameRects[frame][1],
                                                    bs.frameRects[frame][2], bs.frameRects[frame][3], 0,
                                                    muzzleX + bs.frameRects[frame][4], muzzleY + bs.frameRects[frame][5], 20);
                                        }
                                        // The base is drawn last. It uses row 0 while intact, or
                                        // row 41 plus a top piece (42 while tracking, 43
                                        // otherwise) moved by wreckOffsetX and wreckOffsetY.
                                        if (bs.wrecked == 0) {
                                            bs.world.drawRegion(g, frames[28], bs.frameRects[0][0], bs.frameRects[0][1],
                                                    bs.frameRects[0][2], bs.frameRects[0][3], 0,
                                                    x + bs.frameRects[0][4], y + bs.frameRects[0][5], 20);
                                        } else {
                                            bs.world.drawRegion(g, frames[29], bs.frameRects[41][0], bs.frameRects[41][1],
                                                    bs.frameRects[41][2], bs.frameRects[41][3], 0,
                                                    x + bs.frameRects[41][4], y + bs.frameRects[41][5], 20);
                                            if (bs.tracking != 0) {
                                                bs.world.drawRegion(g, frames[29], bs.frameRects[42][0], bs.frameRects[42][1],
                                                        bs.frameRects[42][2], bs.frameRects[42][3],
                                                        0, x + bs.frameRects[42][4] + bs.wreckOffsetX,
                                                        y + bs.frameRects[42][5] - 62 + bs.wreckOffsetY, 20);
                                            } else {
                                                bs.world.drawRegion(g, frames[29], bs.frameRects[43][0], bs.frameRects[43][1],
                                                        bs.frameRects[43][2], bs.frameRects[43][3],
                                                        0, x + bs.frameRects[43][4] + bs.wreckOffsetX,
                                                        y + bs.frameRects[43][5] - 62 + bs.wreckOffsetY, 20);
                                            }
                                        }
                                    }
                                }
                                // tank
                                PlayerActor tk = this.vehicle;
                                // A tank is drawn in states other than 0. With invulnerableTimer above 0,
                                // only even timer values draw, giving a flicker.
                                if (tk.state != 0 && (tk.invulnerableTimer <= 0 || (tk.invulnerableTimer & 1) != 1)) {
                                    // The tank position is in 1/256 pixels, like totalScrollPixels. The
                                    // whole difference is shifted to get screen pixels.
                                    int x = tk.worldX - tk.game.tileMap.totalScrollPixels >> 8;
                                    int y = tk.worldY >> 8;
                                    // The pose index picks one vehiclePoses row. That row gives the
                                    // body, gun and turret choice plus the offsets of each part.
                                    int pose = tk.game.vehicleAnimPoses[tk.animationId][tk.frameIndex];
                                    byte bodyFrame = tk.game.vehiclePoses[pose][0];
                                    byte gunFrame = tk.game.vehiclePoses[pose][1];
                                    byte turretFlag = tk.game.vehiclePoses[pose][2];
                                    // Markers are shown only while the boss is not defeated.
                                    // Marker 1 blinks on even deadTimer values while exploding.
                                    if (tk.game.boss.lockFlag == 0) {
                                        if (tk.dying == 0) {
                                            if (tk.state == 1) {
                                                tk.game.drawRegion(g, frames[4], tk.game.markerRects[0][0], tk.game.markerRects[0][1],
                                                        tk.game.markerRects[0][2], tk.game.markerRects[0][3], 0, x - 14, y - 64, 20);
                                            }
                                        } else if ((tk.deadTimer & 1) == 0) {
                                            tk.game.drawRegion(g, frames[4], tk.game.markerRects[1][0], tk.game.markerRects[1][1],
                                                    tk.game.markerRects[1][2], tk.game.markerRects[1][3], 0, x - 15, y - 88, 20);
                                        }
                                    }
                                    // The rider image is drawn only while riderOffsetY is negative
                                    // and the state/boardingPhase pair is (1, 2) or (2, 1). It rises with
                                    // the negative riderOffsetY.
                                    if (tk.riderOffsetY < 0 && (tk.state == 1 && tk.boardingPhase == 2 || tk.state == 2 && tk.boardingPhase == 1)) {
                                        tk.game.drawRegion(g, frames[30],
                                                tk.game.player.tileFrames[tk.game.player.stage][0][0],
                                                tk.game.player.tileFrames[tk.game.player.stage][0][1],
                                                tk.game.player.tileFrames[tk.game.player.stage][0][2],
                                                tk.game.player.tileFrames[tk.game.player.stage][0][3], 0,
                                                x + tk.game.player.tileFrames[tk.game.player.stage][0][4] - 4,
                                                y + tk.game.player.tileFrames[tk.game.player.stage][0][5] + tk.riderOffsetY, 20);
                                    }
                                    // A pose with turret flag 1 and a set holdFrame draws the
                                    // turret row instead of the body, at the turret row's own
                                    // offset.
                                    if (bodyFrame >= 0) {
                                        if (turretFlag == 1 && tk.holdFrame > -1) {
                                            byte turretFrame = tk.game.vehicleTurretRows[tk.holdFrame][0];
                                            // 4 + frame / 30 picks the sheet, while vehicleFrameRects is
                                            // indexed by the full frame number. Frame 45 reads
                                            // vehicleFrameRects[45] from frames[5].
                                            tk.game.drawRegion(g, frames[4 + turretFrame / 30], tk.game.vehicleFrameRects[turretFrame][0],
                                                    tk.game.vehicleFrameRects[turretFrame][1], tk.game.vehicleFrameRects[turretFrame][2],
                                                    tk.game.vehicleFrameRects[turretFrame][3], 0,
                                                    x + tk.game.vehicleTurretRows[tk.holdFrame][1],
                                                    y + tk.game.vehicleTurretRows[tk.holdFrame][2], 20);
                                        } else {
                                            tk.game.drawRegion(g, frames[4 + bodyFrame / 30], tk.game.vehicleFrameRects[bodyFrame][0],
                                                    tk.game.vehicleFrameRects[bodyFrame][1], tk.game.vehicleFrameRects[bodyFrame][2],
                                                    tk.game.vehicleFrameRects[bodyFrame][3], 0,
                                                    x + tk.game.vehiclePoses[pose][3], y + tk.game.vehiclePoses[pose][4], 20);
                                        }
                                    }
                                    if (gunFrame >= 0) {
                                        tk.game.drawRegion(g, frames[4 + gunFrame / 30], tk.game.vehicleFrameRects[gunFrame][0],
                                                tk.game.vehicleFrameRects[gunFrame][1], tk.game.vehicleFrameRects[gunFrame][2],
                                                tk.game.vehicleFrameRects[gunFrame][3], 0,
                                                x + tk.game.vehiclePoses[pose][5], y + tk.game.vehiclePoses[pose][6], 20);
                                    }
                                    // The head is drawn for every visible tank. It is placed by
                                    // adding the head-frame offset to the pose's head offset.
                                    tk.game.drawRegion(g, frames[5], tk.game.vehicleHeadRects[tk.aimDirection][0],
                                            tk.game.vehicleHeadRects[tk.aimDirection][1], tk.game.vehicleHeadRects[tk.aimDirection][2],
                                            tk.game.vehicleHeadRects[tk.aimDirection][3], 0,
                                            x + tk.game.vehicleHeadRects[tk.aimDirection][4] + tk.game.vehiclePoses[pose][7],
                                            y + tk.game.vehicleHeadRects[tk.aimDirection][5] + tk.game.vehiclePoses[pose][8], 20);
                                    // frameDrawn is set only when the tank was actually drawn this
                                    // frame.
                                    tk.frameDrawn = 1;
                                }
                                // actors, back layer first
                                for (int n = 0; n < 20; n++) {
                                    // The first pass draws actors whose layer is not 0, and the
                                    // second those whose layer is not 1. Layer 1 is therefore
                                    // drawn before the hero, layer 0 after it, and any other value
                                    // in both passes.
                                    if (this.enemies[n].type >= 0 && this.enemies[n].layer != 0) {
                                        this.enemies[n].draw(g, this.tileMap.totalScrollPixels);
                                    }
                                }
                                for (int n = 0; n < 20; n++) {
                                    if (this.enemies[n].type >= 0 && this.enemies[n].layer != 1) {
                                        this.enemies[n].draw(g, this.tileMap.totalScrollPixels);
                                    }
                                }
                                // A white circle is centred in the 240x220 play area while
                                // behaviorType 2 is in attackPhase 4. With flashSize 100, it is drawn
                                // at (70, 60).
                                if (this.boss.behaviorType == 2 && this.boss.attackPhase == 4 && this.boss.flashTimer > 0) {
                                    g.setColor(16777215);
                                    int x = 240 - this.boss.flashSize >> 1;
                                    int y = 220 - this.boss.flashSize >> 1;
                                    int width = this.boss.flashSize;
                                    int height = this.boss.flashSize;
                                    g.fillArc(this.scale(x), this.scale(y), this.scale(width), this.scale(height), 0, 360);
                                }
                                // The player is drawn after the actors and the flash, so these
                                // cover neither the player nor the popups.
                                this.player.draw(g);
                                // score popups
                                for (int n = 0; n < 8; n++) {
                                    // There are eight popup slots. Popup x is in whole pixels, so
                                    // only totalScrollPixels >> 8 is subtracted.
                                    ActorState popup = this.pickupPool[n];
                                    int scroll = this.tileMap.totalScrollPixels;
                                    if (popup.active != 0) {
                                        int x = popup.x - (scroll >> 8);
                                        short frame = popup.owner.pickupFrameSequences[popup.type][popup.animCounter >> 2];
                                        // A popup with popupTimer above 0 draws its number as text
                                        // in place of its sprite.
                                        if (popup.popupTimer > 0) {
                                            popup.owner.drawPlainText(g, "" + popup.value, x, popup.y, 18);
                                        } else {
                                            popup.owner.drawRegion(g, frames[8], popup.owner.pickupFrameRects[frame][0],
                                                    popup.owner.pickupFrameRects[frame][1], popup.owner.pickupFrameRects[frame][2],
                                                    popup.owner.pickupFrameRects[frame][3], 0, x + popup.owner.pickupFrameRects[frame][4],
                                                    popup.y + popup.owner.pickupFrameRects[frame][5] + 1, 20);
                                        }
                                    }
                                }
                                this.drawSprites(g);
                                PlayerActor target = this.vehicle;
                                // Unlike the tank itself, the target marker subtracts no scroll.
                                // It is centred 13 pixels up and left of fireX, fireY.
                                if (target.muzzleFlashTimer > 0) {
                                    target.game.drawRegion(g, frames[5], 49, 47, 23, 24, 0,
                                            (target.fireX >> 8) - 13, (target.fireY >> 8) - 13, 20);
                                }
                                // Overlays, then the stage's own drawing, go above every sprite.
                                this.drawParticles(g);
                                this.tileMap.draw(g);
                                st = this.tileMap;
                                // The warning icon shows while 0 < warningTimer < warningLimit and
                                // the phase is not 3. (timer & 7) > 3 keeps values 4–7 of every 8,
                                // so it blinks four frames on and four off.
                                if (st.phase != 3 && st.warningTimer > 0 && st.warningTimer < st.warningLimit
                                        && (st.warningTimer & 7) > 3) {
                                    st.game.drawRegion(g, frames[7], 208, 193, 31, 31, 0, 192, 32, 20);
                                }
                                this.drawStatusMessage(g);
                                // One 8-pixel icon per life, at x = 7 + n * 8. Three lives draw
                                // icons at 7, 15 and 23.
                                for (int n = 0; n < this.stageState.lives; n++) {
                                    this.drawRegion(g, frames[1], 0, 0, 8, 8, 0, 7 + (n << 3), 214, 36);
                                }
                                // The status panel is drawn untranslated and unclipped, outside
                                // the 240x224 play area.
                                this.translate(g, 0, 0);
                                this.setClip(g, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                                this.stageState.drawHud(g);
                                this.setClip(g, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                            } else {
                                // Pause screens advance arrowFrame here, since the play field is
                                // not drawn.
                                arrowFrame = (arrowFrame + 1) % 6;
                                this.translate(g, 0, 0);
                                this.setClip(g, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                                this.drawBackground(g);
                                if (this.pauseScreen == 1) {
                                    this.drawPauseMenu(g);
                                } else if (this.pauseScreen == 2) {
                                    String[] options = {"\u662f", "\u5426"};
                                    g.setFont(0);
                                    // The title shows continuesLeft, or a fixed word when
                                    // StageState.getMode returns 0.
                                    this.drawPlainText(g,
                                            "= \u63a5\u5173\uff08"
                                            + (StageState.getMode(this.stageState) == 0 ? "\u65e0\u9650" : "" + continuesLeft)
                                            + "\uff09 =",
                                            GameConfig3.screenWidth >> 1, 16, 17);
                                    // Rows are two line heights apart, starting at y 110. With a
                                    // line height of 16, the options sit at 110 and 142.
                                    for (int n = 0; n < options.length; n++) {
                                        int rowHeight = this.lineHeight(g);
                                        if (n == menuCursor) {
                                            this.drawCursorRow(g, GameConfig3.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), rowHeight);
                                        }
                                        String option = options[n];
                                        // The width of the selected option sets the cursor's x, so
                                        // the cursor always sits 40 pixels left of that text.
                                        int width = this.measureText(0, options[menuCursor]);
                                        this.drawPlainText(g, option, GameConfig3.screenWidth >> 1, 110 + (n * rowHeight << 1), 17);
                                        if (n == menuCursor) {
                                            this.drawHighlightedText(g, option, GameConfig3.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), 17);
                                            // The cursor x is the left edge of the centred text,
                                            // minus 40, plus the bob. With a width of 24 on a 240
                                            // screen, that is 108 - 40 + bob.
                                            this.drawCursor(g, (GameConfig3.screenWidth - width >> 1) - 40 + arrowOffsets[arrowFrame],
                                                    110 + (menuCursor * rowHeight << 1) + rowHeight / 2);
                                        }
                                    }
                                } else if (this.pauseScreen == 3) {
                                    String[] options = {"\u662f", "\u5426"};
                                    g.setFont(0);
                                    this.drawPlainText(g, "= \u8fd4\u56de\u6807\u9898 =", GameConfig3.screenWidth >> 1, 16, 17);
                                    for (int n = 0; n < options.length; n++) {
                                        int rowHeight = this.lineHeight(g);
                                        if (n == menuCursor) {
                                            this.drawCursorRow(g, GameConfig3.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), rowHeight);
                                        }
                                        String option = options[n];
                                        int width = this.measureText(0, options[menuCursor]);
                                        this.drawPlainText(g, option, GameConfig3.screenWidth >> 1, 110 + (n * rowHeight << 1), 17);
                                        if (n == menuCursor) {
                                            this.drawHighlightedText(g, option, GameConfig3.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), 17);
                                            this.drawCursor(g, (GameConfig3.screenWidth - width >> 1) - 40 + arrowOffsets[arrowFrame],
                                                    110 + (menuCursor * rowHeight << 1) + rowHeight / 2);
                                        }
                                    }
                                } else if (this.pauseScreen == 4) {
                                    // The first option's label shows whether the current weapon's
                                    // ammo (weapon 0 is excluded) or the bombs, limited by
                                    // altRates[6], are below their limit.
                                    String[] options = {this.stageState.weaponIndex != 0 && this.stageState.ammoCount < this.stageState.altRates[this.stageState.weaponIndex]
                                            || this.stageState.bombCount < this.stageState.altRates[6]
                                            ? "\u8865\u5145\u5f39\u836f" : "\u5f39\u836f\u5df2\u8fbe\u4e0a\u9650",
                                            "\u8d2d\u4e70\u65e0\u654c"};
                                    g.setFont(0);
                                    this.drawPlainText(g, "= \u4f5c\u6218\u5ba4 =", GameConfig3.screenWidth >> 1, 16, 17);
                                    g.setFont(0);
                                    // nothing can be bought while dead, after the boss fell, at the exit or in an exploding tank
                                    boolean locked = !(this.player.stopped != 1 && (this.boss == null || this.boss.lockFlag != 1)
                                            && this.player.autoWalkOut != 1
                                            && (this.vehicle == null || this.vehicle.dying != 1 || this.vehicle.deadTimer <= 0
                                            || this.stageState.ammoType != 1));
                                    // The menu is locked when the player is dead, the boss is
                                    // defeated, the hero walks out of the stage, or the player
                                    // is in a tank that is exploding with deadTimer above 0.
                                    if (locked) {
                                        g.setClip(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                                        String[] lines = {"\u5df2\u7ecf\u6b7b\u4ea1,\u8fc7\u5173",
                                                "\u6216\u8005\u5766\u514b\u5373\u5c06\u7206\u70b8",
                                                "\u4e0d\u80fd\u8d2d\u4e70"};
                                        g.setColor(16777215);
                                        int rowHeight = this.lineHeight(g);
                                        // The message block starts one line above the screen's
                                        // vertical centre, with lines two line heights apart.
                                        int top = (GameConfig3.screenHeight >> 1) - this.lineHeight(g);
                                        for (int n = 0; n < lines.length; n++) {
                                            this.drawPlainText(g, lines[n], GameConfig3.screenWidth >> 1, top + (n * rowHeight << 1), 17);
                                        }
                                    } else {
                                        for (int n = 0; n < options.length; n++) {
                                            // Unlike menus 2 and 3, options here are centred on
                                            // the screen's vertical middle and do not start at y
                                            // 110.
                                            int top = (GameConfig3.screenHeight >> 1) - this.lineHeight(g);
                                            int rowHeight = this.lineHeight(g);
                                            if (n == menuCursor) {
                                                this.drawCursorRow(g, GameConfig3.screenWidth >> 1, top + (menuCursor * rowHeight << 1), rowHeight);
                                            }
                                            String option = options[n];
                                            int width = this.measureText(0, options[menuCursor]);
                                            this.drawPlainText(g, option, GameConfig3.screenWidth >> 1, top + (n * rowHeight << 1), 17);
                                            if (n == menuCursor) {
                                                this.drawHighlightedText(g, option, GameConfig3.screenWidth >> 1, top + (menuCursor * rowHeight << 1), 17);
                                                this.drawCursor(g, (GameConfig3.screenWidth - width >> 1) - 40 + arrowOffsets[arrowFrame],
                                                        top + (menuCursor * rowHeight << 1) + rowHeight / 2);
                                            }
                                        }
                                    }
                                }
                            }
                            // The sweep is drawn over both the play field and the pause screens.
                            if (this.requestedScreen >= 4) {
                                this.drawTransition(g);
                            }
                        }
                        // A shop request from StageState is handled here, during render, and only while
                        // unpaused.
                        if (this.pauseScreen == 0 && this.stageState.shopRequested == 1) {
                            this.handleStatusEvent(0, 0);
                        }
                    } else if (currentState == 1) {
                        // States 1, 5, 7, 6, 3 and 9 each call a single draw method and do no
                        // input handling here.
                        this.drawMenu(g);
                    } else if (currentState == 5) {
                        this.drawHelp(g);
                    } else if (currentState == 7) {
                        this.drawResult(g);
                    } else if (currentState == 6) {
                        this.updateSettings(g);
                    } else if (currentState == 0) {
                        // The loading screen dims its background under a 240x320 fill of colour 0 at
                        // alpha 128, then draws the menu on top.
                        g.setFont(0);
                        this.drawBackground(g);
                        g.initBuffer();
                        g.setAlpha(128);
                        g.setColor(0);
                        g.fillRect(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                        g.disableBuffer();
                        // The badge is placed 145 pixels from the right edge and 56 from the
                        // bottom.
                        if (loadingBadge != null) {
                            this.drawImage(g, loadingBadge, GameConfig3.screenWidth - 145, GameConfig3.screenHeight - 56);
                        }
                        this.drawProgress(g);
                        // Phase 16 shows the sweep over the loading screen.
                        if (loadingPhase == 16) {
                            this.drawTransition(g);
                        }
                    } else if (currentState == 4) {
                        // character selection with a scripted preview
                        arrowFrame = (arrowFrame + 1) % 6;
                        // While suspended, the selection screen neither reads input nor draws
                        // anything.
                        if (busy != 1) {
                            int confirmed = 0;
                            int acceptInput = 1;
                            // While cursorIndex counts, input is blocked. When it reaches 18 it
                            // resets to -1, accepts input again and sets confirmed for this frame.
                            if (cursorIndex != -1) {
                                acceptInput = 0;
                                if (cursorIndex < 18) {
                                    cursorIndex++;
                                } else {
                                    cursorIndex = -1;
                                    acceptInput = 1;
                                    confirmed = 1;
                                }
                            }
                            // In phase 1 and above, the sweep result is read even while
                            // cursorIndex is still counting.
                            if (selectPhase >= 1) {
                                acceptInput = 1;
                            }
                            if (acceptInput != 0) {
                                if (selectPhase == 0) {
                                    int choice = this.characterIndex;
                                    // Codes 260 and 16392 both toggle the selection, since the
                                    // choice is wrapped mod 2. Confirm with 2113 is checked only
                                    // when neither is pressed.
                                    if (!KeyState2.isPressed(260) && !KeyState2.isPressed(16392)) {
                                        // A confirm press plays sound 10, starts cursorIndex at 0
                                        // and sets confirmed. That sends control to phase 2
                                        // further down in this same frame.
                                        if (KeyState2.isPressed(2113) && confirmed == 0) {
                                            this.playSound(10, 0);
                                            cursorIndex = 0;
                                            confirmed = 1;
                                        }
                                    } else {
                                        choice++;
                                        arrowFrame = 0;
                                    }
                                    // Code 2 plays sound 30 and opens phase 3.
                                    if (KeyState2.isPressed(2)) {
                                        this.playSound(30, 0);
                                        this.enterSelectPhase(3);
                                    }
                                    // A new character resets the preview. It resets scroll,
                                    // enemies, effects, sprites and position, and restarts the
                                    // demo at entry 0.
                                    if (choice != -1 && this.characterIndex != choice) {
                                        this.characterIndex = choice;
                                        this.playSound(29, 0);
                                        // With characterIndex 1, choice is 2, and (2 + 2) % 2
                                        // gives 0. The + 2 would also wrap -1 to 1.
                                        this.characterIndex = (this.characterIndex + 2) % 2;
                                        this.demoStep = 0;
                                        this.demoFrames = 5;
                                        // 128000 in 1/256 units is 500 pixels of scroll.
                                        this.tileMap.totalScrollPixels = 128000;
                                        this.resetEnemies();
                                        this.resetEffects();
                                        // Character 0 loads sprite set 11 and the other character
                                        // set 12. The hero is then put back on the ground with no
                                        // vertical speed before animation 0 starts.
                                        ActorController hero = this.player;
                                        hero.stage = this.characterIndex;
                                        if (hero.stage == 0) {
                                            hero.spriteId = 11;
                                        } else {
                                            hero.spriteId = 12;
                                        }
                                        hero.loadSprites();
                                        hero.posX = hero.startX;
                                        hero.posY = hero.groundY;
                                        hero.speedY = 0;
                                        hero.resetState();
                                        hero.reset();
                                        hero.airborneFlag = 0;
                                        hero.setAnim(0, 1);
                                    }
                                    // Any confirmation, whether just pressed or from the finished
                                    // delay, enters phase 2.
                                    if (confirmed != 0) {
                                        this.enterSelectPhase(2);
                                    }
                                } else if (selectPhase >= 1) {
                                    // Sweep result 1 returns to picking. 2 goes to state 9 and 3 to
                                    // state 3, and both skip the rest of this screen's drawing.
                                    switch (this.updateTransition()) {
                                        case 1:
                                            this.enterSelectPhase(0);
                                            break;
                                        case 2:
                                            this.changeState(9);
                                            break states;
                                        case 3:
                                            this.changeState(3);
                                            break states;
                                        default:
                                            break;
                                    }
                                }
                            }
                            this.drawBackground(g);
                            // Each demo entry lasts five frames. The index is advanced before it
                            // is checked, so a negative entry sends playback back to entry 0
                            // without being used.
                            if (--this.demoFrames <= 0) {
                                this.demoStep++;
                                if (demoInputs[this.demoStep] <= -1) {
                                    this.demoStep = 0;
                                }
                                this.demoFrames = 5;
                            }
                            int keys = demoInputs[this.demoStep];
                            if (this.demoFrames < 5) {
                                // After the first frame of an entry, the jump and both fire bits
                                // are cleared. These actions then fire once per entry, not on all
                                // five frames.
                                if ((keys & 0x20) != 0) {
                                    keys ^= 0x20;
                                }
                                if ((keys & 0x10) != 0) {
                                    keys ^= 0x10;
                                }
                                if ((keys & 0x40) != 0) {
                                    keys ^= 0x40;
                                }
                            }
                            ActorController hero = this.player;
                            int speed = 0;
                            // The vertical motion uses the same fixed-point units as the
                            // velocities below. The position moves first, then gravity adds 768
                            // per frame, capped at 3072.
                            hero.posY += hero.speedY;
                            if (hero.posY != hero.groundY) {
                                hero.speedY += 768;
                                if (hero.speedY > 3072) {
                                    hero.speedY = 3072;
                                }
                                // Once the hero is falling (velocity above 0), animation 6 is set.
                                if (hero.speedY > 0) {
                                    hero.setAnim(6, 1);
                                }
                            }
                            // Reaching or passing groundY snaps the hero to the ground and clears
                            // the vertical speed and the jump.
                            if (hero.posY >= hero.groundY) {
                                hero.posY = hero.groundY;
                                hero.speedY = 0;
                                hero.airborneFlag = 0;
                            }
                            hero.advanceFrame();
                            // The pose is reset to 2 every frame, so a held direction bit has to
                            // re-apply its pose each frame.
                            hero.setAction(2, 0);
                            // With no keys, a grounded hero goes back to animation 0 and stops
                            // crouching.
                            if (keys == 0) {
                                if (hero.airborneFlag == 0) {
                                    hero.setAnim(0, 1);
                                    hero.crouching = 0;
                                }
                            } else {
                                // A jump starts only when not already jumping, with velocity
                                // -3328. At 768 gravity per frame it rises for five frames.
                                if ((keys & 0x20) != 0) {
                                    if (hero.airborneFlag != 1) {
                                        hero.airborneFlag = 1;
                                        hero.crouching = 0;
                                        hero.speedY = -3328;
                                        hero.setAnim(4, 0);
                                    }
                                }
                                // Bit 1 sets pose 0. Bit 2 sets pose 4 in the air, or crouches on
                                // the ground.
                                if ((keys & 1) != 0) {
                                    hero.setAction(0, 0);
                                    hero.crouching = 0;
                                } else if ((keys & 2) != 0) {
                                    if (hero.airborneFlag == 1) {
                                        hero.setAction(4, 0);
                                    } else {
                                        hero.startCrouch();
                                    }
                                } else {
                                    hero.crouching = 0;
                                }
                                // Left moves at -1024 (4 pixels per frame). A crouched hero crawls
                                // at -512, or stands still in animation 8 when pathActive is not 0.
                                if ((keys & 4) != 0) {
                                    speed = -1024;
                                    hero.facing = 0;
                                    if (hero.airborneFlag == 0) {
                                        if (hero.crouching == 1) {
                                            if (hero.pathActive == 0) {
                                                hero.setAnim(10, 1);
                                                speed = -512;
                                            } else {
                                                hero.setAnim(8, 1);
                                                speed = 0;
                                            }
                                        } else {
                                            hero.setAnim(2, 1);
                                        }
                                    }
                                } else if ((keys & 8) != 0) {
                                    // Right mirrors the left case with positive speeds.
                                    speed = 1024;
                                    hero.facing = 1;
                                    if (hero.airborneFlag == 0) {
                                        if (hero.crouching == 1) {
                                            if (hero.pathActive == 0) {
                                                hero.setAnim(10, 1);
                                                speed = 512;
                                            } else {
                                                hero.setAnim(8, 1);
                                                speed = 0;
                                            }
                                        } else {
                                            hero.setAnim(2, 1);
                                        }
                                    }
                                } else if (hero.airborneFlag == 0 && hero.crouching == 0) {
                                    // With no direction held, a standing hero idles and a crouched
                                    // one keeps animation 8.
                                    hero.setAnim(0, 1);
                                } else if (hero.crouching == 1) {
                                    hero.setAnim(8, 1);
                                }
                                // Fire bit 0x10 takes priority over 0x40 when both are set.
                                if ((keys & 0x10) != 0) {
                                    hero.attack(0);
                                } else if ((keys & 0x40) != 0) {
                                    hero.attack(1);
                                }
                            }
                            // speed >> 8 gives whole pixels. For example, -1024 gives a step of
                            // -4.
                            int step = speed >> 8;
                            this.stageSlideOffset += step;
                            // Adding 160 before % keeps the value from 0 to 159 for steps down to
                            // -160. From 2, a step of -4 gives 158.
                            this.stageSlideOffset = (this.stageSlideOffset + 160) % 160;
                            // Stage scroll moves by the same step, shifted back into 1/256-pixel
                            // units, so the preview sprites move with the backdrop.
                            this.tileMap.totalScrollPixels += step << 8;
                            this.player.tick(0);
                            this.applyGravity();
                            this.updateParticles();
                            g.setFont(0);
                            this.drawPlainText(g, "= \u4eba\u7269\u9009\u62e9 =", GameConfig3.screenWidth >> 1, 16, 17);
                            // The two names are 1.5 line heights apart, starting at y 164. The bar
                            // and cursor follow characterIndex.
                            this.drawCursorRow(g, GameConfig3.screenWidth >> 1,
                                    164 + this.characterIndex * this.lineHeight(g) * 3 / 2, this.lineHeight(g));
                            this.drawPlainText(g, "\u96f7\u6b27\u5a1c", GameConfig3.screenWidth >> 1, 164, 17);
                            this.drawPlainText(g, "\u7f57\u4f2f\u7279", GameConfig3.screenWidth >> 1, 164 + this.lineHeight(g) * 3 / 2, 17);
                            this.drawHighlightedText(g, this.characterIndex == 0 ? "\u96f7\u6b27\u5a1c" : "\u7f57\u4f2f\u7279",
                                    GameConfig3.screenWidth >> 1, 164 + this.characterIndex * this.lineHeight(g) * 3 / 2, 17);
                            this.drawCursor(g, (GameConfig3.screenWidth >> 1) - 70 + arrowOffsets[arrowFrame],
                                    164 + g.getLineHeight() / 2 + this.characterIndex * this.lineHeight(g) * 3 / 2);
                            this.drawRegion(g, frames[13], 0, 0, 168, 88, 0, (GameConfig3.screenWidth - 168) / 2, 58, 20);
                            this.drawRegion(g, frames[13], 0, 0, 168, 88, 0, (GameConfig3.screenWidth - 168) / 2, 58, 20);
                            // With a non-zero scroll, the strip is stitched from two parts. At 40,
                            // source pixels 40–159 fill the left 120 pixels and source pixels 0–39
                            // fill the rest.
                            if (this.stageSlideOffset == 0) {
                                this.drawRegion(g, frames[10], 0, this.selectedStage * 80, 160, 80, 0,
                                        (GameConfig3.screenWidth - 160) / 2, 62, 20);
                            } else {
                                this.drawRegion(g, frames[10], this.stageSlideOffset, this.selectedStage * 80, 160 - this.stageSlideOffset, 80, 0,
                                        (GameConfig3.screenWidth - 160) / 2, 62, 20);
                                this.drawRegion(g, frames[10], 0, this.selectedStage * 80, this.stageSlideOffset, 80, 0,
                                        (GameConfig3.screenWidth - 160) / 2 + 160 - this.stageSlideOffset, 62, 20);
                            }
                            // The player and effects are clipped to the 160x80 preview window.
                            this.setClip(g, (GameConfig3.screenWidth - 160) / 2, 62, 160, 80);
                            this.player.draw(g);
                            this.drawSprites(g);
                            this.drawParticles(g);
                            // The translation and clip are reset before the sweep is drawn.
                            this.translate(g, 0, 0);
                            this.setClip(g, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                            if (selectPhase >= 1) {
                                this.drawTransition(g);
                            }
                        }
                    } else if (currentState == 3) {
                        this.drawLevelSelect(g);
                    } else if (currentState == 8) {
                        // about screen
                        int top = 20 + this.fontHeight(0);
                        // rows is the number of help lines that fit between top and bottom. With a
                        // font height of 16 on a 320-pixel screen, top is 36, bottom is 299 and
                        // rows is 16.
                        int bottom = GameConfig3.screenHeight - 5 - this.fontHeight(0);
                        int rows = (bottom - top) / this.fontHeight(0);
                        // Modes 1 and 2 read sweep results, unless transitionMode is -1. Mode 0 scrolls
                        // with the keys.
                        if (infoScreenState != 1 && infoScreenState != 2) {
                            if (infoScreenState == 0) {
                                // Code 260, when repeated, scrolls back one line, never below 0.
                                if (KeyState2.isHeld(260)) {
                                    if (--helpScroll < 0) {
                                        helpScroll = 0;
                                    }
                                } else if (KeyState2.isHeld(16392)) {
                                    // Code 16392 scrolls forward one line, up to GameConfig3.labels.length
                                    // - rows. When there are fewer lines than rows, that limit is
                                    // negative and the next check clamps to 0.
                                    if (++helpScroll > GameConfig3.labels.length - rows) {
                                        helpScroll = GameConfig3.labels.length - rows;
                                    }
                                    if (helpScroll < 0) {
                                        helpScroll = 0;
                                    }
                                } else if (KeyState2.isPressed(2)) {
                                    this.setAboutState(2);
                                    this.playSound(30, 0);
                                }
                            }
                        } else if (this.transitionMode != -1) {
                            // Sweep result 0 returns to scrolling, and sweep result 2 goes to state 1 and
                            // skips drawing.
                            switch (this.updateTransition()) {
                                case 0:
                                    this.setAboutState(0);
                                    break;
                                case 2:
                                    this.changeState(1);
                                    break states;
                                default:
                                    break;
                            }
                        }
                        this.drawBackground(g);
                        g.setFont(0);
                        this.drawPlainText(g, "= \u5173\u4e8e =", GameConfig3.screenWidth >> 1, 15, 17);
                        g.setFont(0);
                        this.drawTextList(g, GameConfig3.labels, GameConfig3.screenWidth >> 1, top, rows, 17);
                        // The up arrow shows when lines are hidden above, and the down arrow when
                        // more than rows lines remain below.
                        if (helpScroll >= 1) {
                            this.drawArrow(g, GameConfig3.screenWidth - 20, top - 5, -1, 10, 16777215);
                        }
                        if (helpScroll <= GameConfig3.labels.length - rows - 1) {
                            this.drawArrow(g, GameConfig3.screenWidth - 20, bottom, 1, 10, 16777215);
                        }
                        this.drawTransition(g);
                    } else if (currentState == 9) {
                        this.drawLoading(g);
                    } else if (currentState == 131) {
                        // State 131 draws the overlay only when one exists.
                        if (this.loadingScreen != null) {
                            this.loadingScreen.draw(g);
                        }
                    } else if (currentState == 130) {
                        // logo with fade in and fade out
                        g.setColor(16777215);
                        // The logo is drawn on a 240x320 fill of colour 16777215. Fade fills of
                        // colour 0 are layered over it.
                        g.fillRect(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                        g.drawImage(this.backdrop, 120, 160, 3);
                        // The fade-in alpha is 255 - 25 * ticks, from 255 at tick 0 down to 30 at
                        // tick 9.
                        if (this.logoTicks < 10) {
                            g.initBuffer();
                            g.setColor(0);
                            g.setAlpha(255 - this.logoTicks * 25);
                            g.fillRect(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                            g.disableBuffer();
                        } else if (this.logoTicks >= 26) {
                            g.initBuffer();
                            g.setColor(0);
                            g.setAlpha((this.logoTicks - 26) * 25);
                            g.fillRect(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                            g.disableBuffer();
                        }
                        this.logoTicks++;
                        // At tick 36, state 0 is set directly and also through changeState(0).
                        if (this.logoTicks >= 36) {
                            currentState = 0;
                            this.changeState(0);
                        }
                    }
                }
                // A new requested cue is played at once and timed from now. This runs after every
                // state, including after break states.
                if (this.currentCue != this.pendingCue) {
                    this.currentCue = this.pendingCue;
                    this.cueStartTime = System.currentTimeMillis();
                    playMusic(this.currentCue, 0);
                } else if (this.currentCue >= 0 && System.currentTimeMillis() - this.cueStartTime >= cueDurations[this.currentCue - 6]) {
                    this.resetKeys();
                }
            } catch (Exception e) {
                // Any exception during state drawing is printed and the rest of that state is
                // skipped. The soft key labels below are still drawn.
                e.printStackTrace();
            }
            // soft key labels
            g.setClip(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
            // The full-screen clip is restored before the labels. Otherwise a clip left by the
            // failed or finished state could hide them.
            g.setColor(16777215);
            g.setFont(0);
            // The left label is anchored at the bottom-left corner. It is shown only when
            // transitionMode is -1 and the index is in range.
            if (this.transitionMode == -1 && inputState[0] > 0 && inputState[0] < softKeyLabels.length) {
                g.drawString(softKeyLabels[inputState[0]], 0, GameConfig3.screenHeight, 36);
            }
            // The right label is drawn at x 240, with the colour set again before drawing.
            if (this.transitionMode == -1 && inputState[1] > 0 && inputState[1] < softKeyLabels.length) {
                g.setColor(16777215);
                g.drawString(softKeyLabels[inputState[1]], GameConfig3.screenWidth, GameConfig3.screenHeight, 40);
            }
            // Ends the frame. The splash and suspended paths left earlier and never reach the
            // labels.
            return;
        }
    }

    /*
     * GameCanvas runs the game's screen-state machine and also provides drawing helpers that convert
     * logical coordinates to device pixels, using the ratio scaleNumerator over scaleDenominator, before passing
     * them to Painter. changeState is the hub: it saves the outgoing state in previousState, releases the
     * images and map data that state owned, then sets up the new state by loading frames slots,
     * resetting the player actor or computing result bonuses. loadStep loads resources one step per
     * call into the static frames and dataBlocks arrays, and decodeAngleTable then consumes
     * dataBlocks[1]. A column-sweep transition shares transitionOffset, transitionMode and transitionResult across
     * startTransition, updateTransition and drawTransition, and is drawn on top of the loading and
     * menu screens. Most of the state is static, so every instance shares it.
     */

    public final void onPause() {
        // Besides pausing the intro, this sets pausedFlag to 1, clears key and flash tracking and
        // sets initCountdown to 3.
        GameIntro.pause();
        pausedFlag = 1;
        resetKeys();
        initCountdown = 3;
    }

    public final void onResume() {
        GameIntro.resume();
        // When the main menu shows the exit prompt (state 1, page 1) and introDone is set, the
        // method returns here so no music resumes.
        if (currentState == 1 && menuPage == 1 && introDone) {
            return;
        }
        // In these states the last track resumes; state 2 is handled on its own below, based on
        // requestedScreen.
        if (currentState == 132
                || currentState == 1
                || currentState == 3
                || currentState == 4
                || currentState == 5
                || currentState == 6
                || currentState == 8) {
            SoundManager.resumeLast();
        }
        if (currentState == 2) {
            // In state 2, requestedScreen 0 calls setPauseScreen(1) instead of resuming music, and requestedScreen 4
            // resumes the last track.
            if (requestedScreen == 0) {
                setPauseScreen(1);
            } else if (requestedScreen == 4) {
                SoundManager.resumeLast();
            }
        }
    }

    // Scales a logical coordinate to screen pixels, rounding down.
    private int scale(int value) {
        // Example at ratio 3 over 2: 5 becomes 15 / 2 = 7.
        return value * this.scaleNumerator / this.scaleDenominator;
    }

    // Scales a logical coordinate to screen pixels, rounding up.
    private int scaleCeil(int value) {
        // At ratio 3 over 2, 5 gives 7 and then adds 1 because 15 % 2 is 1, so the result is 8; a
        // negative input has a non-positive remainder, so it truncates toward zero like scale.
        return value * this.scaleNumerator / this.scaleDenominator
                + ((value * this.scaleNumerator % this.scaleDenominator) > 0 ? 1 : 0);
    }

    // Converts screen pixels back to logical coordinates.
    private int unscale(int value) {
        // At ratio 3 over 2, 8 device pixels become 16 / 3 = 5 logical pixels, so a scale followed
        // by an unscale can lose a pixel.
        return (value * this.scaleDenominator) / this.scaleNumerator;
    }

    public final OffscreenImage createBuffer(int width, int height) {
        // The size always comes from the fixed logical 272 by 224 and the current ratio; at 3 over
        // 2 that is 408 by 336.
        return OffscreenImage.createBlank(scaleCeil(272), scaleCeil(224));
    }

    public final int lineHeight(Painter g) {
        // The line height is measured in device pixels and converted back, so callers can add it
        // to logical coordinates.
        return unscale(g.getLineHeight());
    }

    private int fontHeight(int ch) {
        return unscale(Painter.getFontHeight(ch));
    }

    private int measureString(Painter g, String text) {
        return unscale(g.stringWidth(text));
    }

    private int measureText(int unused, String text) {
        return unscale(Painter.stringWidth(0, text));
    }

    public final void translate(Painter g, int x, int y) {
        g.translate(scaleCeil(x), scaleCeil(y));
    }

    public final void setClip(Painter g, int x, int y, int w, int h) {
        // Position and size are each rounded up on their own; at 3 over 2, a 5-wide area at x 5
        // becomes 8 wide at 8.
        g.setClip(scaleCeil(x), scaleCeil(y), scaleCeil(w), scaleCeil(h));
    }

    public final void fillRect(Painter g, int x, int y, int w, int h) {
        g.fillRect(scaleCeil(x), scaleCeil(y), scaleCeil(w), scaleCeil(h));
    }

    public final void drawRect(Painter g, int x, int y, int w, int h) {
        g.drawRect(scaleCeil(x), scaleCeil(y), scaleCeil(w), scaleCeil(h));
    }

    private void drawLine(Painter g, int x, int y, int w, int h) {
        g.drawLine(scaleCeil(x), scaleCeil(y), scaleCeil(w), scaleCeil(h));
    }

    public final void drawImage(Painter g, OffscreenImage img, int x, int y) {
        drawImageAnchored(g, img, x, y, 20);
    }

    private void drawImageAnchored(Painter g, OffscreenImage img, int x, int y, int anchor) {
        g.drawImage(img, scaleCeil(x), scaleCeil(y), anchor);
    }

    public final void drawRegion(
            Painter g,
            OffscreenImage img,
            int sx,
            int sy,
            int sw,
            int sh,
            int transform,
            int dx,
            int dy,
            int anchor) {
        // Unlike the other helpers, the destination point and the source width and height are
        // rounded down, while only the source origin is rounded up.
        int scaledX = scale(dx);
        int scaledY = scale(dy);
        g.drawRegion(
                img, scaleCeil(sx), scaleCeil(sy), scale(sw), scale(sh), transform, scaledX, scaledY, anchor);
    }

    public final void drawString(Painter g, String text, int x, int y, int align) {
        g.drawString(text, scaleCeil(x), scaleCeil(y), align);
    }

    public static void vibrate() {
        // Only a counter at zero or below starts the motor, but every call resets it to 4, so
        // repeated hits keep extending the countdown without restarting the vibration.
        if (vibrateTimer <= 0) {
            Device.startVibrate();
        }
        vibrateTimer = 4;
    }

    private void startTransition(int state, int pos) {
        // Restarts the sweep from 0; state chooses its direction and pos becomes the result
        // updateTransition returns when the sweep ends.
        this.transitionOffset = 0;
        this.transitionMode = state;
        this.transitionResult = pos;
    }

    // Advances the running transition; returns its result once it has finished, else -1.
    private int updateTransition() {
        if (this.transitionMode == -1) {
            return -1;
        }
        // Example with screenWidth 240: the limit is 456, so the sweep ends on the 12th call, when
        // the timer reaches 480 after 440 on the 11th.
        this.transitionOffset += 40;
        if (this.transitionOffset > GameConfig3.screenWidth + 216) {
            this.transitionOffset = 0;
            this.transitionMode = -1;
            return this.transitionResult;
        }
        return -1;
    }

    private void drawTransition(Painter g) {
        int offset;
        if (this.transitionMode == -1) {
            return;
        }
        // Eight 24-pixel columns are cut from frames[2]; in mode 0, column 0 starts 192 to the
        // left and column 7 at -24, so all of them begin off screen and move right.
        for (int col = 0; col < 8; col++) {
            if (this.transitionMode == 0) {
                offset = this.transitionOffset + col * 24 - 192;
            } else {
                // In the other mode the columns run in the opposite order, with column 0 at -24
                // and column 7 at -192 when the timer is 0.
                offset = this.transitionOffset + col * -24 - 24;
            }
            // Enough 24-pixel rows to cover the height, plus one row for any remainder.
            for (int row = 0; row < GameConfig3.screenHeight / 24 + 1; row++) {
                drawRegion(g, frames[2], col * 24, 0, 24, 24, 0, offset, row * 24, 20);
            }
        }
        // Mode 0 blacks out everything right of the strip, and that area shrinks as the timer
        // grows, so the screen is revealed; the other mode blacks out a growing area behind the
        // strip's trailing edge, so the screen is covered.
        if (this.transitionMode == 0) {
            if (this.transitionOffset < GameConfig3.screenWidth) {
                g.setColor(0);
                fillRect(g, this.transitionOffset, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
            }
        } else if (this.transitionOffset > 192) {
            g.setColor(0);
            fillRect(g, 0, 0, this.transitionOffset - 192, GameConfig3.screenHeight);
        }
    }

    // Loads one resource per call: returns 0 while more remain, 2 when done, 1 on failure.
    private int loadStep() {
        if (loadIndex < 10) {
            // At step 3, each sound whose soundFormats entry is nonzero is also sent to
            // SoundManager.play as a .wav file.
            if (loadIndex == 3) {
                for (int index = 0; index < soundNames.length; index++) {
                    if (soundFormats[index] != 0) {
                        SoundManager.play(
                                new StringBuffer()
                                        .append("/")
                                        .append(soundNames[index])
                                        .append(".wav")
                                        .toString());
                    }
                }
            }
            try {
                // The slot is emptied before loading, so if loading throws, the slot stays null.
                frames[loadIndex] = null;
                frames[loadIndex] =
                        OffscreenImage.loadResource(
                                new StringBuffer()
                                        .append("/")
                                        .append(imagePaths[loadIndex])
                                        .toString());
            } catch (Exception ex) {
                // The method returns before loadIndex is incremented, so the next call retries
                // the same resource.
                return 1;
            }
        } else if (loadIndex < 13) {
            int slot;
            if ((slot = loadIndex - 10) == 0) {
                dataBlocks[0] = readResource("atan.dat");
            } else if (slot == 1) {
                dataBlocks[1] = readResource("angle.dat");
            }
        } else if (loadIndex < 43) {
            return 2;
        }
        if (++loadIndex >= 43) {
            return 2;
        }
        return 0;
    }

    public static int loadImage(int slot, int nameIndex) {
        // Any old image is dropped first; a negative nameIndex only empties the slot and still
        // reports 2 (done), which is how changeState releases images.
        if (frames[slot] != null) {
            frames[slot] = null;
        }
        if (nameIndex < 0) {
            return 2;
        }
        try {
            frames[slot] =
                    OffscreenImage.loadResource(
                            new StringBuffer()
                                    .append("/")
                                    .append(imagePaths[nameIndex])
                                    .toString());
            return 2;
        } catch (Exception ex) {
            // On failure the slot is left null and 1 is returned, matching the codes loadStep
            // uses.
            return 1;
        }
    }

    // Decodes the little-endian ints of angle.dat into sinTable.
    private static void decodeAngleTable() {
        for (int index = 0; index < 320; index++) {
            // Needs at least 1280 bytes in dataBlocks[1]; the & 0xff stops sign extension, so the
            // bytes 0x10, 0, 0, 0 give 16 and not a negative number.
            sinTable[index] = dataBlocks[1][index << 2] & 0xff;
            sinTable[index] |= (dataBlocks[1][(index << 2) + 1] & 0xff) << 8;
            sinTable[index] |= (dataBlocks[1][(index << 2) + 2] & 0xff) << 16;
            sinTable[index] |= (dataBlocks[1][(index << 2) + 3] & 0xff) << 24;
        }
        // The raw bytes are freed, so a second call would find dataBlocks[1] null.
        dataBlocks[1] = null;
    }

    public final void setInputState(int key, int value) {
        // Key 5 is remapped to 9 through 13 according to volumeLevel, and key 7 becomes 8 while
        // singleShot is 0.
        if (key == 5) {
            key = volumeLevel + 9;
        }
        if (key == 7 && this.singleShot == 0) {
            key = 8;
        }
        inputState[0] = key;
        inputState[1] = value;
    }

    private void changeState(int newState) {
        // previousState now holds the outgoing state; the first block tears that state down, and the
        // second block sets up newState.
        pendingIndex = -1;
        busy = 1;
        previousState = currentState;
        currentState = newState;
        if (previousState != 0) {
            if (previousState == 1) {
                this.helpFromPause = false;
                loadImage(0, -1);
            } else if (previousState == 2) {
                reloadFrame(0, 10, -1);
                reloadFrame(0, 11, -1);
                reloadFrame(0, 12, -1);
                reloadFrame(0, 13, -1);
                reloadFrame(0, 14, -1);
                reloadFrame(0, 15, -1);
                reloadFrame(0, 28, -1);
                reloadFrame(0, 29, -1);
                reloadFrame(0, 12, -1);
                reloadFrame(0, 13, -1);
                reloadFrame(0, 14, -1);
                reloadFrame(0, 15, -1);
                // Each loadImage with -1 empties one slot that the play state filled.
                loadImage(30, -1);
                loadImage(16, -1);
                loadImage(17, -1);
                loadImage(18, -1);
                loadImage(20, -1);
                loadImage(21, -1);
                loadImage(23, -1);
                loadImage(26, -1);
                loadImage(27, -1);
                // Dropping the map arrays leaves them unreferenced for the System.gc call below,
                // assuming nothing else holds them.
                if (this.tileMap.tileFlags != null) {
                    this.tileMap.tileFlags = null;
                }
                if (this.tileMap.tileIds != null) {
                    this.tileMap.tileIds = null;
                }
                if (this.tileMap.mapTiles != null) {
                    this.tileMap.mapTiles = null;
                }
                if (this.tileMap.frameRects != null) {
                    this.tileMap.frameRects = null;
                }
                if (this.tileMap.activeEntities != null) {
                    this.tileMap.activeEntities = null;
                }
                if (this.tileMap.objects != null) {
                    this.tileMap.objects = null;
                }
                System.gc();
                vibrateTimer = 0;
                Device.stopVibrate();
                SoundManager.stopAll();
            } else if (previousState == 4) {
                // Slot 10 is neither freed nor reloaded when moving directly between states 4 and
                // 3; the setup code below makes the matching check.
                if (currentState != 3) {
                    loadImage(10, -1);
                }
                loadImage(11, -1);
                loadImage(12, -1);
                loadImage(13, -1);
            } else if (previousState == 3) {
                if (currentState != 4) {
                    loadImage(10, -1);
                }
                loadImage(11, -1);
            } else if (previousState == 9) {
                loadingBadge = null;
            }
        }
        System.gc();
        try {
            // This 100 ms pause happens on every state change; an interrupt only ends it early.
            Thread.sleep(100L);
        } catch (Exception ex) {
        }
        if (currentState == 0) {
            vibrateTimer = 0;
            Device.stopVibrate();
            arrowFrame = 0;
            introTimer = 8;
            SoundManager.stopAll();
        } else if (currentState == 1) {
            if (!this.active) {
                this.active = true;
            }
            // Entering the menu starts a reveal sweep and shows the main list, since page 100
            // draws like page 0.
            startTransition(0, 100);
            menuPage = 100;
            // When the menu is reached from state 3, the sweep result becomes 5 and setMenuPage(2)
            // replaces page 100 with the difficulty list.
            if (previousState == 3) {
                startTransition(0, 5);
                setMenuPage(2);
                int[][] stageList = difficultyRowPositions;
                if (keyStates != null) {
                    for (int index = 0; index < keyStates.length; index++) {
                        keyStates[index] = null;
                    }
                    keyStates = null;
                }
                // One 208 by 38 KeyState is created for each difficultyRowPositions entry at that entry's
                // point, and each is passed to Device.handleInput.
                keyStates = new KeyState[stageList.length];
                for (int index = 0; index < stageList.length; index++) {
                    keyStates[index] =
                            new KeyState(stageList[index][0], stageList[index][1], 208, 38);
                    Device.handleInput(keyStates[index]);
                }
            }
            // Image 0 is loaded into slot 0 unless the previous state was 0.
            if (previousState != 0) {
                loadImage(0, 0);
            }
            arrowFrame = 0;
            playMusic(5, 1);
        } else if (currentState == 2) {
            dispatchScreen(4);
            playMusic(0 + this.currentLevel / 10, 1);
        } else if (currentState == 4) {
            if (previousState != 3) {
                loadImage(10, 22);
            }
            loadImage(11, 10);
            loadImage(12, 11);
            loadImage(13, 26);
            ActorController actor = this.player;
            // The player spawns at the horizontal centre of the screen; positions use 8 fraction
            // bits, so x 120 is stored as 30720 and y 138 as 35328.
            int spawnX = GameConfig3.screenWidth >> 1;
            // characterIndex chooses the character: 0 uses image slot 11, and any other value uses
            // slot 12.
            actor.stage = this.characterIndex;
            if (actor.stage == 0) {
                actor.spriteId = 11;
            } else {
                actor.spriteId = 12;
            }
            actor.resetState();
            actor.posX = spawnX << 8;
            actor.posY = 138 << 8;
            actor.startX = actor.posX;
            actor.groundY = actor.posY;
            actor.moveX = actor.posX;
            actor.moveY = actor.posY;
            actor.speed = 0;
            actor.getHitbox();
            actor.resetState();
            actor.targetIndex = -1;
            actor.facing = 1;
            actor.stateTimer = 0;
            actor.hurtTimer = 0;
            actor.animIndex = 0;
            actor.comboCount = 0;
            actor.burstRounds = 0;
            actor.guardTimer = 0;
            actor.lives = 1;
            actor.jumpSpeed = 0;
            actor.fallSpeed = 0;
            actor.chargeTimer = 0;
            actor.heldKeys[0] = 0;
            actor.heldKeys[1] = 0;
            actor.heldKeys[2] = 0;
            actor.heldKeys[3] = 0;
            actor.setAction(0, 1);
            resetEnemies();
            resetEffects();
            // 250 shifted left by 9 gives 128000.
            this.tileMap.totalScrollPixels = 250 << 9;
            enterSelectPhase(1);
            arrowFrame = 0;
            this.demoStep = 0;
            this.demoFrames = 5;
            this.stageSlideOffset = 0;
        } else if (currentState == 3) {
            if (previousState != 4) {
                loadImage(10, 24);
            }
            loadImage(11, 25);
            levelSelectState = 0;
            // selectedStage takes the next-stage index that state 7 stored in nextStage.
            this.selectedStage = this.nextStage;
            setLevelSelectState(11);
            // Music restarts only when arriving from the menu or the result screen.
            if (previousState == 1 || previousState == 7) {
                playMusic(5, 1);
            }
        } else if (currentState == 5) {
            openHelp();
        } else if (currentState == 7) {
            setInputState(0, 0);
            if (this.stageState.gameMode == 1) {
                this.stageState.advance();
            } else {
                // The unlocked count in savedSettings[2] goes up by at most one per result, and
                // never past 2 or past stageState.row + 1; records are saved only when it changes.
                if (savedSettings[2] < 2 && savedSettings[2] < this.stageState.row + 1) {
                    savedSettings[2]++;
                    this.saveSettings();
                }
                this.nextStage = this.stageState.row + 1;
                // The next stage wraps back to 0 after stage 2.
                if (this.nextStage > 2) {
                    this.nextStage = 0;
                }
            }
            // Example: score 50000, 2 rescued hostages and perfectFlag 1 give 50000 + 20000 + 300000 =
            // 370000, while scoreBase keeps 50000.
            scoreBase = this.stageState.score;
            this.stageState.score += this.stageState.rescuedCount * 10000;
            if (this.stageState.bonusCount == 1) {
                this.stageState.score += 300000;
            }
            missionBonus = -1;
            prisonersToCount = this.stageState.rescuedCount;
            bonusTick = 0;
            bonusCount = 0;
            skipCountUp = 0;
            bonusAwarded = 0;
            // With no hostages rescued no bonus count runs: prisonerAnim is 0 and prisonersToCount is -1.
            if (prisonersToCount > 0) {
                prisonerAnim = 1;
                initBarAnimation(104, 47);
            } else {
                prisonerAnim = 0;
                prisonersToCount = -1;
            }
            prisonerFrame = 0;
            setResultState(100);
        } else if (currentState == 6) {
            settingsCursor = 0;
            startTransition(0, 0);
        } else if (currentState == 8) {
            helpScroll = 0;
            setAboutState(1);
        } else if (currentState == 9) {
            demoIndex = 0;
            demoTimer = 0;
            // The loading screen shows the hint texts, resets the bar to 0 of 10, and starts a
            // reveal sweep whose result is 1.
            ArrayUtils.shuffle(demoScripts = GameTables.HINT_TIPS);
            loadingBadge = OffscreenImage.loadResource("/load.png");
            this.helpFromPause = false;
            this.requestedScreen = 0;
            setInputState(0, 0);
            setPauseScreen(0);
            gameOverTimer = 0;
            resetProgress(10, 12);
            loadingPhase = 0;
            this.stageLoadStep = 0;
            startTransition(0, 1);
        }
        System.gc();
        // busy returns to 0 only here, after the final collection.
        busy = 0;
    }

    public static void playMusic(int index, int loop) {
        // A soundFormats entry of 0 plays the .mid file and honours loop; otherwise the .wav file is
        // played without looping.
        if (soundFormats[index] == 0) {
            SoundManager.playTrack(
                    new StringBuffer()
                            .append("/")
                            .append(soundNames[index])
                            .append(".mid")
                            .toString(),
                    loop != 0);
            return;
        }
        SoundManager.playTrack(
                        new StringBuffer()
                                .append("/")
                                .append(soundNames[index])
                                .append(".wav")
                                .toString(),
                false);
    }

    private void resetKeys() {
        // -1 and 0 mark no key and no flash recorded.
        this.currentCue = -1;
        this.pendingCue = -1;
        this.cueStartTime = 0L;
    }

    final void playSound(int value, int force) {
        // A value above pendingCue, or any value with force 1, is stored; an equal value clears
        // the key and time while keeping pendingCue; a lower value is ignored. Example with
        // pendingCue 3: 2 does nothing, 3 resets, 5 is stored.
        if (value <= this.pendingCue && force != 1) {
            if (value == this.pendingCue) {
                resetKeys();
                this.pendingCue = value;
            }
            return;
        }
        this.pendingCue = value;
    }

    public final void stopSound() {
        SoundManager.stopAll();
    }

    private void cycleVolume(int index, int unused) {
        // Adding 5 does not change the modulo for levels 0 to 4, so the cycle runs 1, 2, 3, 4, 0,
        // and level 0 mutes both sound channels.
        if ((volumeLevel = (volumeLevel + 1 + 5) % 5) != 0) {
            SoundManager.setEnabled(true);
            SoundManager.setQueueEnabled(true);
        } else {
            SoundManager.setEnabled(false);
            SoundManager.setQueueEnabled(false);
        }
        // The new level is saved before the volume is applied, which gives 0, 25, 50, 75 or 100.
        this.saveSettings();
        SoundManager.setVolume(volumeLevel * 25);
    }

    private void drawLoading(Painter g) {
        g.setFont(0);
        drawBackground(g);
        g.setColor(16777215);
        g.setFont(0);
        for (int index = 0; index < demoScripts[demoIndex].length; index++) {
            drawString(
                    g,
                    demoScripts[demoIndex][index],
                    GameConfig3.screenWidth - g.stringWidth(demoScripts[demoIndex][0])
                            >> 1,
                    (GameConfig3.screenHeight >> 2) + g.getLineHeight() * index,
                    20);
        }
        // The prompt, image and bar appear only after the sweep has finished.
        if (this.transitionMode == -1) {
            if (loadingPhase == 2) {
                // loadingPhase 2 shows a blinking prompt, visible when demoTimer % 10 is 4 to 9,
                // which is 6 of every 10 ticks.
                if (demoTimer % 10 > 3) {
                    drawString(
                            g,
                            "\u6309\u786e\u8ba4\u952e\u7ee7\u7eed",
                            GameConfig3.screenWidth >> 1,
                            GameConfig3.screenHeight - g.getLineHeight(),
                            33);
                }
            } else {
                if (loadingBadge != null) {
                    drawImage(
                            g,
                            loadingBadge,
                            GameConfig3.screenWidth - 145,
                            GameConfig3.screenHeight - 56);
                }
                drawProgress(g);
            }
        }
        // The sweep is drawn last, so it covers the rest of the screen.
        drawTransition(g);
    }

    public final boolean isMounted() {
        // Running means stageState.ammoType is nonzero.
        if (this.stageState.ammoType != 0) {
            return true;
        }
        return false;
    }

    private static void resetProgress(int unusedA, int unusedB) {
        // Sets the loading bar to 0 of 10; the arguments have no effect.
        loadProgress = 0;
        loadTotal = 10;
    }

    private static void advanceProgress(int unused) {
        // Clamps the bar at the total, so extra calls keep it full.
        if (++loadProgress >= loadTotal) {
            loadProgress = loadTotal;
        }
    }

    private void drawProgress(Painter g) {
        int width;
        // This guard also prevents division by zero below.
        if (loadTotal <= 0) {
            return;
        }
        // The bar is at most 136 wide; 5 of 10 gives 68, and a width of 0 draws nothing.
        if ((width = loadProgress * 136 / loadTotal) > 0) {
            g.setColorRgb(255, 255, 255);
            fillRect(
                    g,
                    GameConfig3.screenWidth - 144,
                    GameConfig3.screenHeight - 56 + 40,
                    width,
                    4);
        }
    }

    private void setMenuPage(int menuState) {
        // Case 1 falls through into case 2, so page 1 also sets exitChoice to 1 and the input pair
        // (14, 2).
        switch (menuState) {
            case 0:
                setInputState(14, 4);
                break;
            case 1:
                exitChoice = 1;
            case 2:
                setInputState(14, 2);
                break;
        }
        // The page number is stored in menuPage, which drawMenu and onResume read.
        menuPage = menuState;
    }

    private void initMainMenu() {
        // Built once on first use; menuDimmed 1 marks an entry that drawMenu renders with
        // drawDimmedText, and menuActions holds each entry's action code.
        if (this.menuItemLabels == null) {
            this.menuItemLabels = new String[7];
            this.menuActions = new int[7];
            this.menuDimmed = new int[7];
            this.menuItemLabels[0] = "\u6e38\u620f\u5f00\u59cb";
            this.menuActions[0] = 0;
            this.menuDimmed[0] = 0;
            this.menuItemLabels[1] = "\u6e38\u620f\u4e50\u56ed";
            this.menuActions[1] = 66;
            this.menuDimmed[1] = 0;
            this.menuItemLabels[2] = "\u7cbe\u54c1\u63a8\u8350";
            this.menuActions[2] = 65;
            this.menuDimmed[2] = 0;
            this.menuItemLabels[3] = "\u66f4\u591a\u6e38\u620f";
            this.menuActions[3] = 4;
            this.menuDimmed[3] = 1;
            this.menuItemLabels[4] = "\u6e38\u620f\u8bbe\u7f6e";
            this.menuActions[4] = 1;
            this.menuDimmed[4] = 0;
            this.menuItemLabels[5] = "\u5e2e\u52a9";
            this.menuActions[5] = 2;
            this.menuDimmed[5] = 0;
            this.menuItemLabels[6] = "\u5173\u4e8e";
            this.menuActions[6] = 3;
            this.menuDimmed[6] = 0;
        }
    }

    private void drawMenu(Painter g) {
        initMainMenu();
        drawBackground(g);
        g.setFont(0);
        int rowHeight;
        // The row step is 1.5 line heights minus 2, so a 16-pixel line gives rows 22 apart
        // starting at y 119.
        int stepHeight = (rowHeight = lineHeight(g)) * 3 / 2;
        stepHeight -= 2;
        if (menuPage == 0 || menuPage == 100) {
            drawImageAnchored(g, frames[0], GameConfig3.screenWidth >> 1, 10, 17);
            for (int item = 0; item < this.menuItemLabels.length; item++) {
                if (item == menuCursor) {
                    drawCursorRow(g, GameConfig3.screenWidth >> 1, 119 + menuCursor * stepHeight, rowHeight);
                }
                String label = this.menuItemLabels[item];
                // The arrow sits 40 left of the selected label's left edge, with the label
                // centred, and then shifts by arrowOffsets[arrowFrame].
                int labelWidth = measureText(0, this.menuItemLabels[menuCursor]);
                if (this.menuDimmed[item] == 0) {
                    drawPlainText(g, label, GameConfig3.screenWidth >> 1, 119 + item * stepHeight, 17);
                } else {
                    drawDimmedText(g, label, GameConfig3.screenWidth >> 1, 119 + item * stepHeight, 17);
                }
                if (item == menuCursor) {
                    drawHighlightedText(
                            g,
                            label,
                            GameConfig3.screenWidth >> 1,
                            119 + menuCursor * stepHeight,
                            17);
                    drawCursor(
                            g,
                            (GameConfig3.screenWidth - labelWidth >> 1)
                                    - 40
                                    + arrowOffsets[arrowFrame],
                            119 + menuCursor * stepHeight + rowHeight / 2);
                }
            }
        } else if (menuPage == 1) {
            // bossDefeated chooses which title string is shown.
            drawPlainText(
                    g,
                    bossDefeated ? "= \u7ed3\u675f\u5e76\u6253\u5f00\u7f51\u9875 =" : "= \u6e38\u620f\u7ed3\u675f =",
                    GameConfig3.screenWidth >> 1,
                    16,
                    17);
            // Pages 1 and 2 space their rows two line heights apart instead of using the main list
            // step.
            for (int item = 0; item < this.exitLabels.length; item++) {
                if (item == exitChoice) {
                    drawCursorRow(
                            g,
                            GameConfig3.screenWidth >> 1,
                            119 + (exitChoice * rowHeight << 1),
                            rowHeight);
                }
                String label = this.exitLabels[item];
                int labelWidth = measureText(0, this.exitLabels[exitChoice]);
                drawPlainText(g, label, GameConfig3.screenWidth >> 1, 119 + (item * rowHeight << 1), 17);
                if (item == exitChoice) {
                    drawHighlightedText(
                            g,
                            label,
                            GameConfig3.screenWidth >> 1,
                            119 + (exitChoice * rowHeight << 1),
                            17);
                    drawCursor(
                            g,
                            (GameConfig3.screenWidth - labelWidth >> 1)
                                    - 40
                                    + arrowOffsets[arrowFrame],
                            119 + (exitChoice * rowHeight << 1) + rowHeight / 2);
                }
            }
        } else if (menuPage == 2) {
            drawPlainText(g, "= \u96be\u5ea6\u9009\u62e9 =", GameConfig3.screenWidth >> 1, 16, 17);
            for (int item = 0; item < this.difficultyLabels.length; item++) {
                if (item == difficultyChoice) {
                    drawCursorRow(
                            g,
                            GameConfig3.screenWidth >> 1,
                            119 + (difficultyChoice * rowHeight << 1),
                            rowHeight);
                }
                String label = this.difficultyLabels[item];
                int labelWidth = measureText(0, this.difficultyLabels[difficultyChoice]);
                drawPlainText(g, label, GameConfig3.screenWidth >> 1, 119 + (item * rowHeight << 1), 17);
                if (item == difficultyChoice) {
                    drawHighlightedText(
                            g,
                            label,
                            GameConfig3.screenWidth >> 1,
                            119 + (difficultyChoice * rowHeight << 1),
                            17);
                    drawCursor(
                            g,
                            (GameConfig3.screenWidth - labelWidth >> 1)
                                    - 40
                                    + arrowOffsets[arrowFrame],
                            119 + (difficultyChoice * rowHeight << 1) + rowHeight / 2);
                }
            }
        }
        // The transition is drawn last, so it sits over the menu.
        drawTransition(g);
    }

    private void scrollEnemies() {
        // There are exactly 20 enemy slots, and a negative kind marks a free slot; each live enemy
        // receives the HUD's total scroll.
        for (int index = 0; index < 20; index++) {
            if (this.enemies[index].kind >= 0) {
                this.enemies[index].update(this.tileMap.totalScrollPixels);
            }
        }
    }

    /*
     * Runs the scripted spawning for a scrolled stage and owns the fixed pools that hold what it
     * spawns: 20 enemy slots, 30 projectile slots and 4 boss slots. updateScriptEvents walks tileMap's script
     * events each call, comparing tileMap.totalScrollPixels with each event's start and end positions, and
     * hands triggered events to spawnEnemy, to vehicle.reset or to a boss slot. launchProjectile fills
     * a slot for a player-side shot and spawnProjectile one for an enemy-side shot; each takes the
     * first slot whose type is -1 and returns its index, or -1 when the pool is full. initProjectiles
     * must run before either launcher, because they dereference every slot without a null check. Many
     * positions are 8.8 fixed point (pixels shifted left by 8), and angles wrap at 256 steps per turn.
     */

    /**
     * Advances every script event by one step. State 2 events are skipped; state 1 events expire
     * once the scroll passes endPosition and otherwise respawn on a repeating timer; state 0
     * events fire once the scroll reaches startPosition, either repositioning vehicle (type 20),
     * filling a boss slot (type 21 and up) or spawning an enemy.
     */
    private void updateScriptEvents() {

        for (int i = 0; i < tileMap.objectCount; i++) {
            int state = tileMap.objects[i].state;
            if (state == 2) {
                continue;
            }

            if (state == 1) {
                // The expiry check comes before the timer, so an event whose end has been passed
                // never fires again.
                if (tileMap.totalScrollPixels >= tileMap.objects[i].endPosition) {
                    tileMap.objects[i].state = 2;
                    activeEventCount--;
                    continue;
                }
                // count down to the next repeated spawn
                Monster event = tileMap.objects[i];
                event.timer--;
                boolean fires;
                // The timer reloads from interval as it fires, so with interval 3 a spawn happens
                // on every third call.
                if (event.timer <= 0) {
                    event.timer = event.interval;
                    fires = true;
                } else {
                    fires = false;
                }
                if (fires && tileMap.objects[i].enabled == 1) {
                    // Repeats only spawn ordinary enemies; boss types 21 and up are never re-fired
                    // from this branch.
                    if (tileMap.objects[i].type < 21) {
                        int eventIndex = -1;
                        int param;
                        // A param of 100 turns the event off after this spawn and passes the
                        // event's index to the enemy instead of -1; the enemy then receives param
                        // 0.
                        if ((param = tileMap.objects[i].param) == 100) {
                            tileMap.objects[i].enabled = 0;
                            eventIndex = i;
                            param = 0;
                        }
                        // Repeats spawn at the current scroll total rather than at startPosition,
                        // so a repeated enemy appears relative to where the stage is now.
                        spawnEnemy(eventIndex, tileMap.objects[i].type, param, tileMap.objects[i].side, tileMap.totalScrollPixels, tileMap.objects[i].y, 1, tileMap.objects[i].actionTable, tileMap.objects[i].actionIndex);
                    }
                    if (2 == tileMap.objects[i].advance()) {
                        activeEventCount--;
                        continue;
                    }
                }
                continue;
            }
            // Only waiting (state 0) events whose start has been reached go on; all others wait
            // for a later call.
            if (state != 0 || tileMap.totalScrollPixels < tileMap.objects[i].startPosition) {
                continue;
            }

            if (tileMap.objects[i].type == 20) {
                // startPosition is 8.8 fixed point, so >> 8 gives whole pixels; e.g. startPosition
                // 2560 puts vehicle at x 240 + 10 + 31 = 281.
                vehicle.reset(1, GameConfig3.screenWidth + (tileMap.objects[i].startPosition >> 8) + 31, tileMap.objects[i].y);
            } else if (tileMap.objects[i].type >= 21) {
                int x = GameConfig3.screenWidth + (tileMap.objects[i].startPosition >> 8);
                int y = tileMap.objects[i].y;
                // Boss kind is the event type less 21, so types 21 to 27 give kinds 0 to 6, each
                // with its own starting state and image below.
                int kind = tileMap.objects[i].type - 21;
                // The drop and the name index come from the first row of the event's action table;
                // the drop is stored one lower than the table value, so 0 drops nothing.
                int drop = tileMap.objects[i].actionTable[0][5];
                int name = tileMap.objects[i].actionTable[0][1];
                int freeSlot = -1;
                // Takes the first slot whose active is not 1; if all four are in use nothing is
                // spawned and freeSlot stays -1.
                for (int slot = 0; slot < 4; slot++) {
                    if (units[slot].active != 1) {
                        // The animation fields are zeroed before setState so each new boss starts
                        // from a clean animation, whatever the slot held before.
                        units[slot].phase = units[slot].frame = units[slot].frameDrawn = 0;
                        units[slot].x = x;
                        units[slot].y = y;
                        units[slot].speedY = 0;
                        units[slot].timer = -1;
                        units[slot].kind = kind;
                        units[slot].dropItem = drop - 1;
                        units[slot].rewardId = name;
                        units[slot].active = 1;
                        units[slot].hp = units[slot].game.stageState.getLevelCost(units[slot].kind);
                        units[slot].setState(0);

                        if (units[slot].kind == 0) {
                            units[slot].setState(1);
                            units[slot].imageIndex = 9;
                        } else if (units[slot].kind == 1) {
                            // Kinds 1 and 5 start 2 pixels lower than the event's y.
                            units[slot].y += 2;
                            units[slot].setState(8);
                            units[slot].imageIndex = 8;
                        } else if (units[slot].kind == 2) {
                            units[slot].setState(10);
                            units[slot].imageIndex = 15;
                        } else if (units[slot].kind == 3) {
                            units[slot].setState(11);
                            units[slot].imageIndex = 15;
                        } else if (units[slot].kind == 4) {
                            units[slot].setState(12);
                            units[slot].imageIndex = 15;
                        } else if (units[slot].kind == 5) {
                            units[slot].y += 2;
                            units[slot].setState(13);
                            units[slot].imageIndex = 15;
                        } else if (units[slot].kind == 6) {
                            units[slot].setState(14);
                            units[slot].imageIndex = 15;
                        }

                        // Read after setState so the offset comes from whatever animation state
                        // and frame that call left, aligning the drawn frame to the spawn x.
                        units[slot].x -= units[slot].game.unitFrameRects[units[slot].game.unitFrameSequences[units[slot].phase][units[slot].frame]][4];
                        freeSlot = slot;
                        break;
                    }
                }

                if (tileMap.objects[i].type >= 22 && freeSlot >= 0) {
                    bossSlot = freeSlot;
                }
            } else {
                int eventIndex = -1;
                int param;
                if ((param = tileMap.objects[i].param) == 100) {
                    tileMap.objects[i].enabled = 0;
                    eventIndex = i;
                    param = 0;
                }
                spawnEnemy(eventIndex, tileMap.objects[i].type, param, tileMap.objects[i].side, tileMap.objects[i].startPosition, tileMap.objects[i].y, 1, tileMap.objects[i].actionTable, tileMap.objects[i].actionIndex);
            }
            // Only this first trigger can raise count; later repeats and expiry in the state 1
            // branch can only lower it.
            if (1 == tileMap.objects[i].advance()) {
                activeEventCount++;
            }
        }

    }

    /**
     * Fills the first free enemy slot and returns its index, or -1 when all 20 are in use. Types
     * 1, 2 and 4 are remapped to type 0 with variant 1, 2 or 3, and types 6 and 7 keep their type
     * but get kind 0; hit points are read before this remapping, so they still come from the
     * original type. The x argument is in the same fixed-point units as posX, while y is in pixels
     * and is shifted here.
     */
    public final int spawnEnemy(int eventIndex, int type, int param, int side, int x, int y, int spawnMode, short actionTable[][], int actionIndex) {
        for (int i = 0; i < 20; i++) {
            if (enemies[i].type < 0) {
                enemies[i].resetState();
                // Holds the event index only when the event had param 100; otherwise -1.
                enemies[i].eventIndex = eventIndex;
                enemies[i].type = type;
                enemies[i].param = param;
                enemies[i].variant = 0;
                enemies[i].side = side;
                enemies[i].kind = enemies[i].type;

                // Indexed by the type as given, before the remapping below changes it.
                enemies[i].maxHp = enemies[i].hp = enemies[i].game.stageState.slotValues[enemies[i].type];
                if (enemies[i].kind == 6 || enemies[i].kind == 7) {
                    enemies[i].kind = 0;
                } else if (enemies[i].kind == 2) {
                    enemies[i].type = 0;
                    enemies[i].kind = 0;
                    enemies[i].variant = 2;
                } else if (enemies[i].kind == 1) {
                    enemies[i].type = 0;
                    enemies[i].kind = 0;
                    enemies[i].variant = 1;
                } else if (enemies[i].kind == 4) {
                    enemies[i].type = 0;
                    enemies[i].kind = 0;
                    enemies[i].variant = 3;
                }

                // Switches on the possibly remapped type, so an original type 1, 2 or 4 takes the
                // type 0 branch; types with no branch keep the defaults that resetState left.
                switch (enemies[i].type) {
                    case 7:
                        enemies[i].spriteId = 16;
                        enemies[i].moveMode = 0;
                        // Types 6 and 7 keep their real hit points in storedHp and start with just
                        // 1 hp.
                        enemies[i].storedHp = enemies[i].game.stageState.slotValues[enemies[i].type];
                        enemies[i].maxHp = enemies[i].hp = 1;
                        enemies[i].setAction(3, 1, 0, 1);
                        break;

                    case 6:
                        enemies[i].spriteId = 16;
                        enemies[i].moveMode = 0;
                        enemies[i].storedHp = enemies[i].game.stageState.slotValues[enemies[i].type];
                        enemies[i].maxHp = enemies[i].hp = 1;
                        enemies[i].setAction(3, 1, 0, 1);
                        break;

                    case 1:
                    case 2:
                    case 4:
                    case 8:
                    case 11:
                    case 13:
                    case 14:
                    default:
                        break;

                    case 0:
                        enemies[i].spriteId = 16;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(5, 1, 0, 1);
                        break;

                    case 5:
                        enemies[i].spriteId = 18;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(5, 1, 0, 1);
                        break;

                    case 3:
                        enemies[i].spriteId = 17;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(0, 1, 0, 1);
                        break;

                    case 15:
                        enemies[i].spriteId = 26;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(0, 1, 0, 1);
                        break;

                    case 9:
                        enemies[i].spriteId = 20;
                        enemies[i].moveMode = 1;
                        enemies[i].moveTimer = 0;
                        // Initial heading is the first path angle, and setAction receives the
                        // matching index from angleToIndex; type 10 does the same with the alt
                        // tables.
                        enemies[i].angle = enemies[i].pathAngles[0];
                        enemies[i].setAction(enemies[i].angleToIndex(enemies[i].angle), 1, 0, 1);
                        break;

                    case 10:
                        enemies[i].spriteId = 21;
                        enemies[i].moveMode = 1;
                        enemies[i].moveTimer = 0;
                        enemies[i].angle = enemies[i].altPathAngles[0];
                        enemies[i].setAction(enemies[i].angleToIndexAlt(enemies[i].angle), 1, 0, 1);
                        break;

                    case 16:
                        enemies[i].spriteId = 27;
                        enemies[i].moveTimer = 0;
                        enemies[i].setAction(0, 1, 0, 1);
                        break;

                    case 12:
                        enemies[i].spriteId = 23;
                        enemies[i].moveMode = 0;
                        enemies[i].moveTimer = 0;
                        enemies[i].stepCount = 0;
                        enemies[i].subStep = 0;
                        enemies[i].waitTimer = 0;
                        // Restores counters after zeroing the step fields; speedX and the starting
                        // action are set only for sides 0 and 1, any other side leaves them as
                        // reset left them.
                        enemies[i].loadWalkSpeed();
                        if (side == 0) {
                            enemies[i].speedX = 256;
                            enemies[i].setAction(0, 1, 0, 1);
                        } else if (side == 1) {
                            enemies[i].speedX = -512;
                            enemies[i].setAction(2, 1, 0, 1);
                        }
                        break;
                }

                // enter from the left or right edge of the screen
                if (side == 0) {
                    // Side 0 places the enemy left of x by its frame extent; e.g. extent 12 gives
                    // posX = x - 3072.
                    enemies[i].posX = x - (enemies[i].frameExtent(1) << 8);
                } else if (side == 1) {
                    // Addition binds tighter than the shift, so this is (240 + extent) << 8; with
                    // extent 12 the enemy starts (252 << 8) = 64512 to the right of x.
                    enemies[i].posX = x + (GameConfig3.screenWidth + enemies[i].frameExtent(0) << 8);
                } else {
                    enemies[i].posX = x;
                }

                enemies[i].posY = y << 8;
                enemies[i].startX = enemies[i].posX;
                enemies[i].startY = enemies[i].posY;
                // Faces 0 by default and 1 when its start lies left of stageState's offset.
                enemies[i].facing = 0;

                if (enemies[i].startX < enemies[i].game.stageState.getOffsetX(0)) {
                    enemies[i].facing = 1;
                }

                enemies[i].startFacing = enemies[i].facing;
                // Action table and first distance are set last, once position and facing are
                // final.
                enemies[i].loadActionTable(actionTable, actionIndex);
                enemies[i].distanceToPlayer();
                spawnCount++;
                return i;
            }
        }

        return -1;
    }

    /**
     * Calls applyDamage(128000, amount) on every occupied enemy slot, skipping free ones.
     */
    public final void damageAllEnemies(int amount) {
        for (int index = 0; index < 20; index++) {
            if (enemies[index].type >= 0) {
                enemies[index].applyDamage(128000, amount);
            }
        }

    }

    /**
     * Must run before any launch, because both launchers read fields of every slot they scan.
     */
    private void initProjectiles() {
        stageState.grenadesInFlight = 0;

        for (int i = 0; i < 30; i++) {
            sprites[i] = new Actor(this);
        }

    }

    /**
     * Fills the first free slot with a player-side projectile and returns its index, or -1 when
     * the pool is full or when type 5 is requested while an enemy is grabbed. Direction comes from
     * the player's pose and the trig tables give velocity from angle, so an angle of 0 with speed
     * 18 yields velocityX = sinTable[64] * 18 and velocityY = 0.
     */
    final int launchProjectile(int type, int x, int y, int angle, int damage) {
        // With an enemy already held, type 5 only switches that enemy's slot to state 8 and
        // allocates nothing.
        if (type == 5 && player.lastAttack >= 0) {
            sprites[player.lastAttack].state = 8;
            return -1;
        }

        // x is shifted by the scroll total; y is used as given.
        x += tileMap.totalScrollPixels;
        for (int slot = 0; slot < 30; slot++) {
            if (sprites[slot].type == -1) {
                sprites[slot].reset();
                sprites[slot].phase = 0;
                sprites[slot].enemyOwned = 0;
                sprites[slot].angle = angle;
                sprites[slot].damage = damage;
                sprites[slot].posX = x;
                sprites[slot].posY = y;
                sprites[slot].direction = sprites[slot].owner.player.getPose();
                if (type == 0) {
                    sprites[slot].type = 0;
                    // Directions 0 and 1 use frame 0, any other direction frame 1.
                    if (sprites[slot].direction == 0 || sprites[slot].direction == 1) {
                        sprites[slot].init(6, 0, 1);
                    } else {
                        sprites[slot].init(6, 1, 1);
                    }

                    // Y is negated so a positive sine gives a negative velocityY.
                    sprites[slot].velX = (sinTable[64 + sprites[slot].angle]) * 18;
                    sprites[slot].velY = (sinTable[sprites[slot].angle]) * -18;
                } else if (type == 1) {
                    sprites[slot].type = 1;
                    // Adding 8 before dividing by 16 rounds the angle to the nearest of 16 frames;
                    // e.g. angle 250 gives (250 + 264) & 0xff = 2, >> 4 = 0, so frame 14, while
                    // angle 8 gives 16 >> 4 = 1, so frame 15.
                    sprites[slot].init(6, 14 + ((sprites[slot].angle + 8 + 256 & 0xff) >> 4), 1);
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * 20;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -20;
                } else if (type == 3) {
                    sprites[slot].type = 3;
                    sprites[slot].init(6, 3, 0);
                } else if (type == 2) {
                    sprites[slot].type = 2;
                    sprites[slot].init(6, 2, 1);
                    // Directions 0 and 1 share one launch with negative gravity, 2 moves with
                    // velocityY -512 and any other direction with 512, both without gravity.
                    if (sprites[slot].direction == 0) {
                        sprites[slot].gravity = -192;
                        sprites[slot].velX = 0;
                        sprites[slot].velY = 768;
                    } else if (sprites[slot].direction == 1) {
                        sprites[slot].gravity = -192;
                        sprites[slot].velX = 0;
                        sprites[slot].velY = 768;
                    } else if (sprites[slot].direction == 2) {
                        sprites[slot].gravity = 0;
                        sprites[slot].velX = 0;
                        sprites[slot].velY = -512;
                    } else {
                        sprites[slot].gravity = 0;
                        sprites[slot].velX = 0;
                        sprites[slot].velY = 512;
                    }
                } else if (type == 4) {
                    sprites[slot].type = 4;
                    sprites[slot].init(6, 4, 0);
                    sprites[slot].gravity = -128;
                    // Only one axis is set per direction; the other velocity keeps the value
                    // reset() left.
                    if (sprites[slot].direction == 0) {
                        sprites[slot].velX = -3584;
                    } else if (sprites[slot].direction == 1) {
                        sprites[slot].velX = 3584;
                    } else if (sprites[slot].direction == 2) {
                        sprites[slot].velY = -3584;
                    } else {
                        sprites[slot].velY = 3584;
                    }
                } else if (type == 19) {
                    sprites[slot].type = 19;
                    sprites[slot].init(5, 71 + ((sprites[slot].angle + 8 + 256 & 0xff) >> 4), 1);
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * 20;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -20;
                } else if (type == 7) {
                    // The given angle is replaced by a fixed 16, a sixteenth of a turn on the
                    // 256-step scale; << 3 scales the cosine by 8 while the sine is scaled by 10.
                    sprites[slot].angle = 16;
                    sprites[slot].gravity = 704;
                    sprites[slot].type = 7;
                    sprites[slot].init(5, 63, 1);
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] << 3;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -10;
                } else if (type == 6) {
                    sprites[slot].type = 6;
                    sprites[slot].init(6, 8, 1);
                    sprites[slot].gravity = 1024;
                    sprites[slot].velX = 2304;
                    // Thrown to the left (negative velocityX) when the player's facing is 0,
                    // otherwise to the right.
                    if (sprites[slot].owner.player.facing == 0) {
                        sprites[slot].velX = -sprites[slot].velX;
                    }

                    sprites[slot].posY = y;
                    sprites[slot].velY = -3072;
                    sprites[slot].bouncesLeft = 1;
                    // With gravity 1024 this sets bounceVelY to -3072, the same as the launch
                    // velocityY.
                    sprites[slot].bounceVelY = -2048 - sprites[slot].gravity;
                } else {
                    // Any unlisted type ends up as type 5 in state 8, so its strength below is
                    // read from row 5.
                    sprites[slot].type = 5;
                    sprites[slot].init(6, -1, 0);
                    sprites[slot].state = 8;
                }
                // Uses the final type, so the fallback reads row 5 whatever type was requested.
                sprites[slot].strength = spriteTypeFlags[sprites[slot].type][3];
                return slot;
            }
        }

        return -1;
    }

    /**
     * Fills the first free slot with an enemy-side projectile (enemyOwned 1) and returns its
     * index, or -1 when all 30 are used. Unlike launchProjectile, x is taken unshifted and
     * strength is read from the requested type before the per-type setup.
     */
    final int spawnProjectile(int type, int x, int y, int angle, int speed, int targetX, int targetY) {
        for (int slot = 0; slot < 30; slot++) {
            if (sprites[slot].type == -1) {
                sprites[slot].reset();
                sprites[slot].type = type;
                sprites[slot].enemyOwned = 1;
                sprites[slot].strength = spriteTypeFlags[sprites[slot].type][3];
                sprites[slot].posX = x;
                sprites[slot].posY = y;
                if (sprites[slot].type == 10) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 11, 1);
                } else if (sprites[slot].type == 11) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 320;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 7, 1);
                } else if (sprites[slot].type == 9) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 448;
                    // Direction 0 only for an angle of exactly 128, half a turn; every other angle
                    // gives direction 1.
                    if (sprites[slot].angle == 128) {
                        sprites[slot].direction = 0;
                    } else {
                        sprites[slot].direction = 1;
                    }

                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 12, 1);
                } else if (sprites[slot].type == 12) {
                    // hp follows the stage mode: 0 gives 256, 1 gives 768, 2 gives 1280;
                    // any other mode leaves the value reset() set.
                    switch (StageState.getMode(sprites[slot].owner.stageState)) {
                        case 0:
                            sprites[slot].hp = 256;
                            break;

                        case 1:
                            sprites[slot].hp = 768;
                            break;

                        case 2:
                            sprites[slot].hp = 1280;
                            break;
                    }
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 192;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = 0;
                    sprites[slot].velY = 64;
                    sprites[slot].init(6, 9, 1);
                } else if (sprites[slot].type == 15) {
                    switch (StageState.getMode(sprites[slot].owner.stageState)) {
                        case 0:
                            sprites[slot].hp = 256;
                            break;

                        case 1:
                            sprites[slot].hp = 768;
                            break;

                        case 2:
                            sprites[slot].hp = 1280;
                            break;
                    }
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].drift = 0;
                    sprites[slot].baseVelX = 3072;
                    sprites[slot].init(25, 30, 1);
                } else if (sprites[slot].type == 13) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 128;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 6, 1);
                } else if (sprites[slot].type == 21) {
                    sprites[slot].angle = 0;
                    sprites[slot].speed = 0;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = 0;
                    sprites[slot].velY = 0;
                    sprites[slot].init(29, 111, 0);
                } else if (sprites[slot].type == 22) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(28, 112, 1);
                } else if (sprites[slot].type == 23) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(28, 113, 1);
                } else if (sprites[slot].type == 18) {
                    sprites[slot].phase = 0;
                    sprites[slot].gravity = 768;
                    sprites[slot].velX = 0;
                    sprites[slot].velY = 0;
                    sprites[slot].init(16, 43, 1);
                } else if (sprites[slot].type == 17) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 384;
                    sprites[slot].direction = 0;
                    sprites[slot].velX = 0;
                    sprites[slot].velY = 0;
                    sprites[slot].init(19, 42, 1);
                } else if (sprites[slot].type == 16) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 384;
                    sprites[slot].direction = 0;
                    // aim at the target over 24 frames, with a small random spread
                    int dx;
                    // The spread is (nextInt() % 4) << 8, from -768 to 768, because % keeps the
                    // sign; any dx above -7680 is clamped to -7680, so the shot always travels
                    // left at least 320 per frame over 24 frames.
                    if ((dx = (targetX - sprites[slot].posX) + (random.nextInt() % 4 << 8)) > -7680) {
                        dx = -7680;
                    }
                    sprites[slot].velX = dx / 24;
                    // Solves d = v*t + g*t*t/2 for v with t = 24, treating gravity as constant
                    // acceleration; e.g. gravity 384 and no height difference gives velocityY =
                    // -(384 * 576 / 2) / 24 = -4608.
                    sprites[slot].velY = ((targetY - sprites[slot].posY) - ((sprites[slot].gravity * 24 * 24) >> 1)) / 24;
                    sprites[slot].init(17, 34, 1);
                } else if (sprites[slot].type == 24) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 128;
                    sprites[slot].direction = 0;
                    // Aims with the same 24-frame ballistic formula as type 16, but with no
                    // horizontal clamp or spread.
                    sprites[slot].burstCount = 6;
                    sprites[slot].velX = (targetX - sprites[slot].posX) / 24;
                    sprites[slot].velY = ((targetY - sprites[slot].posY) - ((sprites[slot].gravity * 24 * 24) >> 1)) / 24;
                    sprites[slot].init(28, 114, 1);
                } else if (sprites[slot].type == 4) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].velX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 4, 0);
                } else if (sprites[slot].type == 20) {
                    sprites[slot].angle = angle;
                    // Here speed is whole pixels and is shifted into 8.8; movement is horizontal
                    // only, rightward unless the angle is exactly 128.
                    sprites[slot].speed = speed << 8;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 1;
                    sprites[slot].velX = sprites[slot].speed;
                    if (sprites[slot].angle == 128) {
                        sprites[slot].direction = 0;
                        sprites[slot].velX = -sprites[slot].speed;
                    }
                    sprites[slot].velY = 0;
                    sprites[slot].init(27, 110, 1);
                } else if (sprites[slot].type == 14) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed << 8;
                    sprites[slot].gravity = 0;
                    // Angles of 128 and above count as leftward, the rest as rightward; the
                    // default branch below uses the same rule.
                    if (sprites[slot].angle >= 128) {
                        sprites[slot].direction = 0;
                        sprites[slot].velX = -sprites[slot].speed;
                    } else {
                        sprites[slot].direction = 1;
                        sprites[slot].velX = sprites[slot].speed;
                    }
                    sprites[slot].velY = 0;
                    sprites[slot].init(6, 10, 1);
                } else {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed << 8;
                    sprites[slot].gravity = 0;
                    if (sprites[slot].angle >= 128) {
                        sprites[slot].direction = 0;
                        sprites[slot].velX = -sprites[slot].speed;
                    } else {
                        sprites[slot].direction = 1;
                        sprites[slot].velX = sprites[slot].speed;
                    }
                    sprites[slot].velY = 0;
                    sprites[slot].init(6, 13, 1);
                }
                return slot;
            }
        }

        return -1;
    }

    /**
     * Does nothing when no enemy is held; otherwise puts the held sprite into action 0 and clears
     * player.lastAttack, so a later type 5 launch allocates a new slot again.
     */
    final void clearHitState() {
        if (player.lastAttack >= 0) {
            sprites[player.lastAttack].setAction(0, 6, 0, 0);
            player.lastAttack = -1;
        }
    }

    /*
     * Runs the per-frame update and drawing of the pooled sprites (30 slots, type -1 meaning empty),
     * the player's beam and four walking units. Positions are fixed point with 8 fractional bits,
     * tiles are 4 pixels, the screen is 240 pixels wide, and world x becomes screen x by subtracting
     * the scroll total. Sprite movement is split between updateSpriteLogic, which advances sprites and
     * resolves hits against enemies, other sprites, the monster, the tile map, boss units and the
     * player, and updatePlayerAndSprites, which rewinds to lastX/lastY, redoes the move with tile
     * collision and grows the beam. applyGravity is a simpler variant that bounces on a fixed ground
     * line. The started flag is set when a sprite is first drawn or first seen by applyGravity, and it
     * keeps a newly spawned sprite from moving before then.
     */

    /**
     * Redoes the move of started sprites with tile collision, then grows the beam if one exists.
     * updateSpriteLogic records lastX/lastY before its own unchecked move, so when it has run
     * first, restoring them here rewinds that move. A sprite that meets a wall or lands is stopped
     * at the tile edge and given setAction(1, 5, 0, 0), which skips gravity and the off-screen
     * test for it this frame.
     */
    private void updatePlayerAndSprites() {
        spriteLoop: for (int i = 0; i < 30; i++) {
            Actor sp;
            // Skips empty slots, the slot currently used as the beam and sprites not yet started.
            if (sprites[i].type != -1 && player.lastAttack != i && (sp = sprites[i]).started != 0) {
                sp.posX = sp.lastX;
                sp.posY = sp.lastY;
                int x = sp.posX;
                int y = sp.posY;
                if (spriteTypeFlags[sp.type][2] == 1 && sp.state == 0) {
                    // Move in four sub-steps so that walls and floors are not skipped
                    int stepX = sp.velX >> 2;
                    int stepY = sp.velY >> 2;
                    // Tile column: >> 8 turns 1/256 pixels into pixels and >> 2 turns pixels into
                    // 4-pixel tiles.
                    int lastTileX = x >> 8 >> 2;
                    int landed = 0;
                    for (int step = 0; step < 4; step++) {
                        int tileX = (x += stepX) >> 8 >> 2;
                        int tileY = (y += stepY) >> 8 >> 2;
                        int tile;
                        // Tiles 26 to 39 count as floor. The sprite goes on the bottom pixel row
                        // of the tile above, e.g. tileY 10 gives 9*4+3 = 39 pixels, stored as 39
                        // << 8 = 9984.
                        if ((tile = sp.owner.tileMap.getTile(tileX, tileY)) >= 26 && tile < 40) {
                            sp.posX = x;
                            sp.posY = (tileY - 1 << 2) + 3 << 8;
                            // With bounces left the sprite rebounds with bounceVelY and finishes
                            // the remaining sub-steps at the new vertical step; with none it lands
                            // after the wall check below.
                            if (sp.bouncesLeft <= 0) {
                                landed = 1;
                            } else {
                                tileY = (y = sp.posY) >> 8 >> 2;
                                sp.velY = sp.bounceVelY;
                                stepY = sp.velY >> 2;
                                sp.bouncesLeft--;
                            }
                        }
                        // Only tiles 26 and 27 act as walls. Moving right, the sprite is held on
                        // the last pixel column (+3) of the tile it came from; moving left, on its
                        // +1 column.
                        if (lastTileX != tileX) {
                            int wall = sp.owner.tileMap.getTile(tileX, tileY);
                            if (tileX - lastTileX > 0) {
                                if (wall == 26 || wall == 27) {
                                    sp.posX = (lastTileX << 2) + 3 << 8;
                                    sp.posY = y;
                                    sp.setAction(1, 5, 0, 0);
                                    continue spriteLoop;
                                }
                            } else if (wall == 26 || wall == 27) {
                                sp.posX = (lastTileX << 2) + 1 << 8;
                                sp.posY = y;
                                sp.setAction(1, 5, 0, 0);
                                continue spriteLoop;
                            }
                        }
                        lastTileX = tileX;
                        // Landing is applied after the wall test, so a sub-step that crosses both
                        // a wall and a floor is settled by the wall.
                        if (landed == 1) {
                            sp.setAction(1, 5, 0, 0);
                            continue spriteLoop;
                        }
                    }
                } else {
                    // Sprites without the sub-step flag, or not in state 0, move by their full
                    // velocity with no tile checks.
                    x = sp.posX + sp.velX;
                    y = sp.posY + sp.velY;
                }
                sp.posX = x;
                sp.posY = y;
                // Gravity is added after the move, so it takes effect next frame; type 9 falls at
                // most 192 (0.75 pixel) per frame, others 3072 (12 pixels).
                sp.velY += sp.gravity;
                if (sp.type == 9) {
                    if (sp.velY > 192) {
                        sp.velY = 192;
                    }
                } else if (sp.velY > 3072) {
                    sp.velY = 3072;
                }
                // Only x is scrolled; y is already a screen pixel row.
                int screenX = sp.posX - sp.owner.tileMap.totalScrollPixels >> 8;
                int screenY = sp.posY >> 8;
                short frame;
                // Sprites that leave the screen are removed
                if ((frame = explosionSprites[sp.sequence][sp.timer]) != 1024 && (sp.velX < 0 && screenX < -bulletSprites[frame][2] || sp.velX > 0 && screenX > GameConfig3.screenWidth + bulletSprites[frame][2]
                        || sp.gravity == 0 && screenY < -bulletSprites[frame][3] || screenY > 224)) {
                    // Leaving with the whole frame width past the side it moves toward, rising off
                    // the top with no gravity, or dropping below 224 pixels removes the sprite.
                    sp.setAction(0, 6, 0, 0);
                } else {
                    // A surviving sprite gets its hit box refreshed for the new position before
                    // tick advances it.
                    sp.computeHitBox();
                    sp.tick();
                }
            }
        }
        if (player.lastAttack >= 0) {
            // The beam grows from the player until it hits something or reaches the screen edge
            Actor beam = sprites[player.lastAttack];
            // beamPhase cycles 0, 1, 2, giving a sideways jitter of 1, 0, -1 pixels from 2 -
            // (phase + 1). The axis is chosen by the previous frame's direction, since direction
            // is refreshed from the player's pose only afterwards.
            beam.beamPhase = (beam.beamPhase + 1) % 3;
            int beamIndex = beam.owner.player.lastAttack;
            // The beam restarts at the player's pixel position every frame and is regrown from
            // there, so it follows the player.
            beam.beamStartX = beam.owner.player.getMuzzleX() >> 8;
            beam.beamEndX = beam.beamStartX;
            beam.beamStartY = beam.owner.player.getMuzzleY() >> 8;
            beam.beamEndY = beam.beamStartY;
            if (beam.direction != 0 && beam.direction != 1) {
                beam.beamStartX += 2 - (beam.beamPhase + 1);
                beam.beamEndX = beam.beamStartX;
            } else {
                beam.beamStartY += 2 - (beam.beamPhase + 1);
                beam.beamEndY = beam.beamStartY;
            }
            beam.direction = beam.owner.player.getPose();
            int hit = 0;
            int atEdge = 0;
            // Each pass extends the end by one 4-pixel tile (direction 0 left, 1 right, 2 up,
            // otherwise down) and clamps at 0 or 240 on either axis; the loop ends on the first
            // hit or at the edge.
            do {
                if (beam.direction == 0) {
                    beam.beamEndX -= 4;
                    if (beam.beamEndX <= 0) {
                        beam.beamEndX = 0;
                        atEdge = 1;
                    }
                } else if (beam.direction == 1) {
                    beam.beamEndX += 4;
                    if (beam.beamEndX >= GameConfig3.screenWidth) {
                        beam.beamEndX = GameConfig3.screenWidth;
                        atEdge = 1;
                    }
                } else if (beam.direction == 2) {
                    beam.beamEndY -= 4;
                    if (beam.beamEndY <= 0) {
                        beam.beamEndY = 0;
                        atEdge = 1;
                    }
                } else {
                    beam.beamEndY += 4;
                    if (beam.beamEndY >= 240) {
                        beam.beamEndY = 240;
                        atEdge = 1;
                    }
                }
                // The hit box is rebuilt from the current end each pass, so targets are tested
                // against the beam's length so far, in the order enemies, sprites, monster, tile
                // map, boss units, solid tiles.
                int[] rect = beam.computeHitBox();
                for (int e = 0; e < 20; e++) {
                    if (beam.owner.enemies[e].type >= 0 && beam.owner.enemies[e].status != 1 && 1 == beam.owner.enemies[e].tryHitTarget(beamIndex)) {
                        hit = 1;
                        break;
                    }
                }
                if (hit == 1) {
                    break;
                }
                int target = 0;
                while (target < 30) {
                    // Only sprites whose type has spriteTypeFlags column 0 set, other than the beam
                    // itself, can be struck.
                    if (beam.owner.sprites[target].type == -1 || spriteTypeFlags[beam.owner.sprites[target].type][0] == 0 || target == beamIndex
                            || 1 != rectsOverlap(rect, beam.owner.sprites[target].hitBox)) {
                        target++;
                        continue;
                    }
                    // Type 9 is pushed upward by 2048 instead of being damaged, with its upward
                    // speed capped at 2560 (10 pixels per frame).
                    if (beam.owner.sprites[target].type == 9) {
                        beam.owner.sprites[target].velY -= 2048;
                        if (beam.owner.sprites[target].velY < -2560) {
                            beam.owner.sprites[target].velY = -2560;
                        }
                    } else {
                        // Damage comes from the beam sprite's damage field; at zero health or
                        // below the target is removed with setAction(1, 2, 0, 0).
                        beam.owner.sprites[target].hp -= beam.owner.sprites[beamIndex].damage;
                        if (beam.owner.sprites[target].hp <= 0) {
                            beam.owner.sprites[target].setAction(1, 2, 0, 0);
                        }
                    }
                    hit = 1;
                    break;
                }
                // Short-circuit evaluation means the monster is tested only while active is 1 and
                // nothing has been hit, and the tile map only if the monster was not hit.
                if (hit == 1 || beam.owner.boss.active == 1 && (hit = beam.owner.boss.checkHit(beamIndex)) == 1
                        || (hit = beam.owner.tileMap.hitSprite(beamIndex)) == 1) {
                    break;
                }
                for (int unit = 0; unit < 4; unit++) {
                    if (1 == beam.owner.units[unit].tryHit(beamIndex)) {
                        hit = 1;
                        break;
                    }
                }
                if (hit == 1) {
                    break;
                }
                // The end point is converted to world tiles by adding the scroll in pixels; tiles
                // 26 and 27 stop the beam.
                int tileX = beam.beamEndX + (beam.owner.tileMap.totalScrollPixels >> 8) >> 2;
                int tileY = beam.beamEndY >> 2;
                switch (beam.owner.tileMap.getTile(tileX, tileY)) {
                    case 26:
                    case 27:
                        hit = 1;
                        break;
                    default:
                        break;
                }
            } while (hit != 1 && atEdge != 1);
            // An impact effect is spawned at the end point in world pixels, jittered by -3 to 3 on
            // each axis.
            if (hit == 1) {
                GameCanvas owner = beam.owner;
                int impactX = beam.beamEndX + (beam.owner.tileMap.totalScrollPixels >> 8);
                int impactY = beam.beamEndY;
                for (int n = 0; n < 40; n++) {
                    if (owner.particlePool[n].actionActive != 1) {
                        owner.particlePool[n].select(impactX + random.nextInt() % 4, impactY + random.nextInt() % 4, 2, 0);
                        break;
                    }
                }
            }
            beam.tick();
            // Ammo drains by one for every frame the beam exists; at zero the attack timer and
            // weapon are reset and clearHitState is called.
            beam.owner.stageState.ammoCount--;
            if (beam.owner.stageState.ammoCount <= 0) {
                beam.owner.player.burstRounds = 0;
                beam.owner.stageState.weaponIndex = 0;
                beam.owner.clearHitState();
            }
        }
    }

    /**
     * Draws every occupied slot. Type 5, the beam, is a filled rectangle over its hit box, shifted
     * to screen x and coloured by animFrame. Other types are drawn from an image region; drawing
     * also sets started and drawn, and started is what lets the update passes begin moving a newly
     * spawned sprite.
     */
    private void drawSprites(Painter g) {
        for (int i = 0; i < 30; i++) {
            if (sprites[i].type != -1) {
                if (sprites[i].type == 5) {
                    Actor sp = sprites[i];
                    // A zero or negative width or height draws nothing.
                    if (sp.hitBox[2] > 0 && sp.hitBox[3] > 0) {
                        g.setColor(beamColors[sp.timer & 3]);
                        sp.owner.fillRect(g, sp.hitBox[0] - (sp.owner.tileMap.totalScrollPixels >> 8), sp.hitBox[1], sp.hitBox[2], sp.hitBox[3]);
                    }
                } else {
                    Actor sp = sprites[i];
                    sp.started = 1;
                    sp.drawn = 1;
                    int frame;
                    // frameOffset is added after the lookup, so it selects a neighbouring frame;
                    // type 7 alternates it between 0 and 1.
                    if ((frame = explosionSprites[sp.sequence][sp.timer] + sp.frameOffset) != 1024) {
                        int screenX = sp.posX - sp.owner.tileMap.totalScrollPixels >> 8;
                        int screenY = sp.posY >> 8;
                        int offsetX = bulletSprites[frame][4];
                        int offsetY = bulletSprites[frame][5];
                        // Rotated or mirrored frames need their anchor offsets adjusted
                        if (frameOffsets[sp.group][sp.direction] != 0) {
                            // For transform 6 the anchor axes are swapped and the new y is -(x
                            // offset + width); for 5 they are only swapped; for 2 x is mirrored,
                            // e.g. offset -4 with width 16 gives 4 - 16 = -12. Other transforms
                            // keep the table's offsets.
                            if (frameOffsets[sp.group][sp.direction] == 6) {
                                offsetX = bulletSprites[frame][5];
                                offsetY = -bulletSprites[frame][4] - bulletSprites[frame][2];
                            } else if (frameOffsets[sp.group][sp.direction] == 5) {
                                offsetX = bulletSprites[frame][5];
                                offsetY = bulletSprites[frame][4];
                            } else if (frameOffsets[sp.group][sp.direction] == 2) {
                                offsetX = -offsetX - bulletSprites[frame][2];
                            }
                        }
                        // The region is drawn with the transform frameOffsets gives for group and
                        // direction, at the anchored screen position, with the fixed anchor
                        // argument 20.
                        sp.owner.drawRegion(g, frames[sp.pose], bulletSprites[frame][0], bulletSprites[frame][1], bulletSprites[frame][2],
                                bulletSprites[frame][3], frameOffsets[sp.group][sp.direction], screenX + offsetX, screenY + offsetY, 20);
                    }
                }
            }
        }
    }

    /**
     * Removes every sprite whose enemyOwned is set, which are the sprites updateSpriteLogic tests
     * against the player, and calls spawnParticle at each one's pixel position with 1.
     */
    final void destroyFlagged() {
        for (int i = 0; i < 30; i++) {
            if (sprites[i].type != -1 && sprites[i].enemyOwned != 0) {
                sprites[i].setAction(0, 6, 0, 0);
                spawnParticle(sprites[i].posX >> 8, sprites[i].posY >> 8, 1);
            }
        }
    }

    /**
     * Advances started sprites other than the beam by their velocity with per-type steering, then
     * resolves contacts. The hit box is computed before the move, so a copy offset by one frame of
     * velocity is used for the tests. Sprites with enemyOwned zero are tested against enemies,
     * other sprites, the monster, the tile map and boss units; those with it set are tested
     * against the player. After each test that can remove the sprite, type -1 is checked again
     * before further use.
     */
    private void updateSpriteLogic() {
        // Scratch copy of the current sprite's hit box, allocated once per call and reused for
        // every slot.
        int[] rect = new int[4];
        for (int i = 0; i < 30; i++) {
            if (sprites[i].type != -1 && sprites[i].type != 5) {
                sprites[i].computeHitBox();
                move: {
                    Actor sp;
                    if ((sp = sprites[i]).started != 0) {
                        // Type 15's velX falls further below baseVelX by 128 each frame, and it
                        // only sinks toward stageState.getOffsetY(0): dy 300 gives velY 300, dy 1000
                        // gives 512, a negative dy gives 0, so it never rises.
                        if (sp.type == 15) {
                            sp.drift += 128;
                            sp.velX = sp.baseVelX - sp.drift;
                            int dy;
                            if ((dy = sp.owner.stageState.getOffsetY(0) - sp.posY) != 0) {
                                int speed = 512;
                                if (Math.abs(dy) < 512) {
                                    speed = Math.abs(dy);
                                }
                                if (dy < 0) {
                                    speed = 0;
                                }
                                sp.velY = speed;
                            } else {
                                sp.velY = 0;
                            }
                        } else if (sp.type == 2) {
                            // Type 2 in state 2 only ticks, and the labelled break skips the move
                            // and all steering below.
                            if (sp.state == 2) {
                                sp.tick();
                                break move;
                            }
                            // Otherwise its velocity is bent by sinTable at its angle: vertical
                            // directions adjust velY, horizontal ones adjust velX with the index
                            // shifted by 64.
                            if (sp.direction != 0 && sp.direction != 1) {
                                sp.velY -= sinTable[sp.angle] << 1;
                            } else {
                                sp.velX += sinTable[sp.angle + 64] << 1;
                            }
                        } else if (sp.type == 7 && sp.state == 0) {
                            sp.frameOffset = sp.frameOffset + 1 & 1;
                        }
                        // lastX/lastY hold the position before this move; updatePlayerAndSprites
                        // rewinds to them, and the angle tests below use the difference.
                        sp.lastX = sp.posX;
                        sp.lastY = sp.posY;
                        sp.posX += sp.velX;
                        sp.posY += sp.velY;
                        // Pick the animation that matches the direction of flight
                        if (sp.type == 16) {
                            int angle;
                            // Type 16 picks its frame from the angle of its pixel motion: below 78
                            // gives 34, above 192 gives 41, otherwise 33 + (angle - 64) / 14, e.g.
                            // angle 120 gives 33 + 56/14 = 37.
                            if ((angle = lookupAngle(sp.posX - sp.lastX >> 8, sp.posY - sp.lastY >> 8)) < 78) {
                                sp.init(17, 34, 1);
                            } else if (angle > 192) {
                                sp.init(17, 41, 1);
                            } else {
                                sp.init(17, 33 + (angle - 64) / 14, 1);
                            }
                        } else if (sp.type == 7 && sp.state == 0) {
                            int angle;
                            // Type 7 in state 0 uses frame 63 for angles 0 to 128 or above 248,
                            // then one frame higher per 8-unit band going down, e.g. 230 is in the
                            // above-224 band and gives 66; anything else gives 70.
                            if ((angle = lookupAngle(sp.posX - sp.lastX >> 8, sp.posY - sp.lastY >> 8)) >= 0 && angle <= 128 || angle > 248) {
                                sp.init(5, 63, 1);
                            } else if (angle > 240) {
                                sp.init(5, 64, 1);
                            } else if (angle > 232) {
                                sp.init(5, 65, 1);
                            } else if (angle > 224) {
                                sp.init(5, 66, 1);
                            } else if (angle > 216) {
                                sp.init(5, 67, 1);
                            } else if (angle > 208) {
                                sp.init(5, 68, 1);
                            } else if (angle > 200) {
                                sp.init(5, 69, 1);
                            } else {
                                sp.init(5, 70, 1);
                            }
                        } else if (sp.type == 18 && sp.state == 5) {
                            // Type 18 in state 5 counts timer down once a frame, switches to
                            // animation 46 when it reaches 16 and is removed at zero; type 24 in
                            // state 9 is removed when its timer runs out.
                            sp.timer--;
                            if (sp.timer == 16) {
                                sp.init(16, 46, 1);
                            } else if (sp.timer <= 0) {
                                sp.setAction(1, 6, 0, 0);
                            }
                        } else if (sp.type == 24 && sp.state == 9 && --sp.timer <= 0) {
                            sp.setAction(1, 6, 0, 0);
                        }
                    }
                }
                // The move or timer may have removed the sprite, so the slot is checked again
                // before hit tests.
                if (sprites[i].type != -1) {
                    rect[0] = sprites[i].hitBox[0];
                    rect[1] = sprites[i].hitBox[1];
                    rect[2] = sprites[i].hitBox[2];
                    rect[3] = sprites[i].hitBox[3];
                    // Only started sprites are shifted, by one frame of velocity in whole pixels,
                    // to match the position after this frame's move.
                    if (sprites[i].started == 1) {
                        rect[0] += sprites[i].velX >> 8;
                        rect[1] += sprites[i].velY >> 8;
                    }
                    if (sprites[i].enemyOwned == 0) {
                        // Type 3 takes part in these tests on one frame only; triggered makes
                        // every later frame skip them.
                        if (sprites[i].type == 3) {
                            if (sprites[i].triggered == 1) {
                                continue;
                            }
                            sprites[i].triggered = 1;
                        }
                        int type = sprites[i].type;
                        int changed = 0;
                        // An enemy may change or remove the sprite; a changed type ends the enemy
                        // tests and skips every other hit test this frame.
                        for (int e = 0; e < 20; e++) {
                            if (enemies[e].type >= 0 && enemies[e].status != 1) {
                                enemies[e].tryHitTarget(i);
                                if (sprites[i].type != type) {
                                    changed = 1;
                                    break;
                                }
                            }
                        }
                        if (changed != 1) {
                            // Sprites whose type has column 1 set damage any overlapping hittable
                            // sprite other than themselves and the beam, then break up keeping
                            // half their velocity; the scan stops once that removes them.
                            if (spriteTypeFlags[sprites[i].type][1] == 1) {
                                for (int j = 0; j < 30; j++) {
                                    if (sprites[j].type != -1 && spriteTypeFlags[sprites[j].type][0] != 0 && sprites[j].type != 5 && j != i
                                            && 1 == rectsOverlap(rect, sprites[j].hitBox)) {
                                        if (sprites[j].type == 9) {
                                            sprites[j].velY -= 2048;
                                            if (sprites[j].velY < -2560) {
                                                sprites[j].velY = -2560;
                                            }
                                        } else {
                                            sprites[j].hp -= sprites[i].damage;
                                            if (sprites[j].hp <= 0) {
                                                sprites[j].setAction(1, 2, sprites[j].velX >> 1, sprites[j].velY >> 1);
                                            }
                                        }
                                        sprites[i].setAction(1, 2, sprites[i].velX >> 1, sprites[i].velY >> 1);
                                        if (sprites[i].type == -1) {
                                            break;
                                        }
                                    }
                                }
                            }
                            if (sprites[i].type != -1) {
                                // The monster is tested only while active is 1; tileMap.hitSprite
                                // runs for any sprite still present, and the boss units only if
                                // that leaves it in place.
                                if (boss.active == 1) {
                                    boss.checkHit(i);
                                    if (sprites[i].type == -1) {
                                        continue;
                                    }
                                }
                                tileMap.hitSprite(i);
                                if (sprites[i].type != -1) {
                                    for (int unit = 0; unit < 4; unit++) {
                                        units[unit].tryHit(i);
                                    }
                                }
                            }
                        }
                        // This continue keeps sprites with enemyOwned zero from ever reaching the
                        // player test.
                        continue;
                    }
                    // Hostile sprites hurt the player on contact
                    if (player.invincible != 1 && sprites[i].type != 18 && sprites[i].type != 24) {
                        // Unmounted, only the player's hitbox counts; mounted, either the main or
                        // the extra hitbox of vehicle does, and at most one hit is taken per
                        // sprite per frame.
                        if (stageState.ammoType == 0) {
                            if (rectsOverlap(rect, player.getHitbox()) == 1) {
                                player.kill();
                                sprites[i].setAction(1, 1, sprites[i].velX >> 1, sprites[i].velY >> 1);
                            }
                        } else if (rectsOverlap(rect, vehicle.getBodyBox()) == 1) {
                            vehicle.takeHit();
                            sprites[i].setAction(1, 1, sprites[i].velX >> 1, sprites[i].velY >> 1);
                        } else if (rectsOverlap(rect, vehicle.getShadowBox()) == 1) {
                            vehicle.takeHit();
                            sprites[i].setAction(1, 1, sprites[i].velX >> 1, sprites[i].velY >> 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Simpler physics with no tile checks: the first call on a sprite only marks it started, and
     * later calls move it, remove it past the left, right or top screen edge, bounce it on a fixed
     * ground line and cap its fall at 3072.
     */
    private void applyGravity() {
        for (int i = 0; i < 30; i++) {
            if (sprites[i].type != -1) {
                Actor sp;
                if ((sp = sprites[i]).started == 0) {
                    sp.started = 1;
                } else {
                    sp.posX += sp.velX;
                    sp.posY += sp.velY;
                    int screenX = sp.posX - sp.owner.tileMap.totalScrollPixels >> 8;
                    int screenY = sp.posY >> 8;
                    if (screenX < 0 || screenX > GameConfig3.screenWidth || screenY < 0) {
                        sp.setAction(0, 6, 0, 0);
                    }
                    // Bounce on the ground line at y = 136
                    if (screenY > 136) {
                        // Without bounces left the sprite is pinned to the line (136 << 8 = 34816)
                        // and removed; otherwise it rebounds with bounceVelY.
                        if (sp.bouncesLeft <= 0) {
                            sp.posY = 34816;
                            sp.setAction(1, 6, 0, 0);
                        } else {
                            sp.velY = sp.bounceVelY;
                            sp.bouncesLeft--;
                        }
                    }
                    sp.velY += sp.gravity;
                    if (sp.velY > 3072) {
                        sp.velY = 3072;
                    }
                    sp.tick();
                }
            }
        }
    }

    /**
     * Sends every occupied slot to setAction(0, 6, 0, 0), the same call used for off-screen
     * removal.
     */
    void killAll() {
        for (int i = 0; i < 30; i++) {
            if (sprites[i].type != -1) {
                sprites[i].setAction(0, 6, 0, 0);
            }
        }
    }

    /**
     * Updates the four units: visibility and timeout first, then movement by state (3 walks a
     * fixed pattern and checks the player, 7 runs left with gravity and tile collision), then
     * animation, whose end can move the unit to its next state. Positions here are whole pixels;
     * state 7 converts to 1/256 pixels for its sub-steps and back.
     */
    private void updateEnemies() {
        for (int i = 0; i < 4; i++) {
            UnitState e;
            if ((e = units[i]).active != 0) {
                byte cell = e.game.unitFrameSequences[e.phase][e.frame];
                // On screen means x positive, x plus half of entry 2 of the cell's unitFrameRects row
                // not left of the scroll, and y below 269. There a positive timer counts down and
                // resets the unit on reaching zero. Off screen while the scroll is locked, a
                // hostage (kind 0) is kept until it runs off in state 7.
                if (e.x > 0 && e.x + (e.game.unitFrameRects[cell][2] >> 1) >= e.game.tileMap.totalScrollPixels >> 8 && e.y < 269) {
                    if (e.timer > 0) {
                        e.timer--;
                        if (e.timer <= 0) {
                            e.reset();
                        }
                    }
                } else if (e.game.tileMap.scrollLocked == 1 && e.kind == 0) {
                    if (e.state == 7) {
                        e.reset();
                    }
                } else {
                    e.reset();
                }
                if (e.state == 3) {
                    e.direction = 1;
                    // unitWalkSteps is read at attackCount >> 3, so each step repeats for 8 frames; a
                    // negative step sets direction to 0.
                    if (e.game.unitWalkSteps[e.attackCount >> 3] < 0) {
                        e.direction = 0;
                    }
                    e.x += e.game.unitWalkSteps[e.attackCount >> 3];
                    e.attackCount++;
                    // -100 marks the end of the walking pattern
                    if (e.game.unitWalkSteps[e.attackCount >> 3] == -100) {
                        e.attackCount = 0;
                    }
                    // Bounds are refreshed after the step so the contact test uses the new x, and
                    // contact moves the unit to state 4; when mounted only the extra hitbox is
                    // tested.
                    e.getBounds();
                    if (e.game.stageState.ammoType == 0) {
                        if (rectsOverlap(e.game.player.getHitbox(), e.bounds) == 1) {
                            e.setState(4);
                        }
                    } else if (rectsOverlap(e.game.vehicle.getShadowBox(), e.bounds) == 1) {
                        e.setState(4);
                    }
                } else if (e.state == 7) {
                    int px = e.x << 8;
                    int py = e.y << 8;
                    // Each of four sub-steps moves 512 (2 pixels) left, clamped at 0, until a wall
                    // blocks, and falls by a quarter of speedY.
                    int stepY = e.speedY >> 2;
                    int tx = px >> 8 >> 2;
                    int ty = py >> 8 >> 2;
                    int newTx = tx;
                    int blocked = 0;
                    for (int step = 0; step < 4; step++) {
                        if (blocked == 0) {
                            px -= 512;
                            if (px < 0) {
                                px = 0;
                            }
                            newTx = px >> 8 >> 2;
                        }
                        int newTy;
                        int tile;
                        // Only a move down into a new tile row is checked: tiles 20 to 39 are
                        // always floor, 40 and above only while bossSlot >= 0; the unit is
                        // put on the bottom row of the tile above.
                        if ((newTy = (py += stepY) >> 8 >> 2) - ty > 0 && (tile = e.game.tileMap.getTile(newTx, newTy)) >= 20) {
                            if (tile < 40) {
                                py = (newTy - 1 << 2) + 3 << 8;
                                newTy--;
                            } else if (e.game.bossSlot >= 0) {
                                py = (newTy - 1 << 2) + 3 << 8;
                                newTy--;
                            }
                        }
                        // Walls are tiles 20 and 26, plus 40 when bossSlot >= 0; the unit is
                        // held at +3 or +1 pixels in its old column and stops moving sideways for
                        // the rest of this frame.
                        if (tx != newTx) {
                            int wall = e.game.tileMap.getTile(newTx, newTy);
                            if (newTx - tx > 0) {
                                if (wall == 20 || wall == 26 || e.game.bossSlot >= 0 && wall == 40) {
                                    px = (tx << 2) + 3 << 8;
                                    newTx = tx;
                                    blocked = 1;
                                }
                            } else if (wall == 20 || wall == 26 || e.game.bossSlot >= 0 && wall == 40) {
                                px = (tx << 2) + 1 << 8;
                                newTx = tx;
                                blocked = 1;
                            }
                            // Climb up slopes to the first free tile
                            if (wall == 21 || wall == 27 || e.game.bossSlot >= 0 && wall == 41) {
                                for (int up = newTy - 1; up >= 0; up--) {
                                    if (e.game.tileMap.getTile(newTx, up) == 0) {
                                        py = (up << 2) + 3 << 8;
                                        newTy = up;
                                        break;
                                    }
                                }
                            }
                            // The first block starts a 14-frame timer, only when timer is -1, and
                            // the on-screen branch counts it down to reset the unit.
                            if (e.timer == -1 && blocked == 1) {
                                e.timer = 14;
                            }
                        }
                        tx = newTx;
                        ty = newTy;
                    }
                    // After the sub-steps, a falling unit with floor one or two tiles below stops
                    // and snaps to the bottom row of its own tile.
                    if (e.speedY > 0) {
                        for (int below = 1; below <= 2; below++) {
                            int tile;
                            if ((tile = e.game.tileMap.getTile(tx, ty + below)) >= 20) {
                                if (tile < 40) {
                                    e.speedY = 0;
                                    py = (ty << 2) + 3 << 8;
                                    break;
                                }
                                if (e.game.bossSlot >= 0) {
                                    e.speedY = 0;
                                    py = (ty << 2) + 3 << 8;
                                    break;
                                }
                            }
                        }
                    }
                    // Gravity is added even after landing, so the next frame falls 768 >> 2 = 192
                    // (0.75 pixel) per sub-step and the probe below lands it again; the fall speed
                    // is capped at 3072.
                    e.speedY += 768;
                    if (e.speedY > 3072) {
                        e.speedY = 3072;
                    }
                    // Back to whole pixels; any fraction is dropped each frame.
                    e.x = px >> 8;
                    e.y = py >> 8;
                }
                // frame advances by frameDrawn, so every unitFrameSequences row has to reach its -1 cell at a
                // multiple of that step.
                e.frame += e.frameDrawn;
                // -1 marks the end of an animation
                if (e.game.unitFrameSequences[e.phase][e.frame] == -1) {
                    // Looping animations restart at frame 0; animations 1, 3, 4 and 5 chain to
                    // states 3, 5, 6 and 7, and 8 resets the unit.
                    switch (e.phase) {
                        case 0:
                        case 2:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            e.frame = 0;
                            break;
                        case 1:
                            e.setState(3);
                            break;
                        case 3:
                            e.setState(5);
                            break;
                        case 4:
                            e.setState(6);
                            break;
                        case 5:
                            e.setState(7);
                            break;
                        case 8:
                            e.reset();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /*
     * Runs the game's pooled pickups and particles and the step-by-step stage loader. Pickups live in
     * eight ActorState slots and particles in forty ActionSelector slots. In both pools a spawn call
     * claims the first free slot and does nothing when none is free. Each frame, updatePickups and
     * updateParticles move the live slots, and drawParticles draws the visible particles offset by the map
     * scroll. advanceStage moves stageLoadStep through eleven loading steps, one per call, rebuilding
     * these pools, the map and the boss. It returns true on the last step.
     */

   /**
    * Claims the first slot whose active is not 1 and starts it at (x, y) with vertical velocity -8,
    * so it first rises and then falls under updatePickups. Types 8 and above set animated to 1,
    * which makes updatePickups cycle animCounter through 0..7 as an animation counter. When all eight
    * slots are taken, the pickup is dropped silently.
    */
   public final void spawnPickup(int x, int y, int type) {
      for(int slot = 0; slot < 8; ++slot) {
         if (this.pickupPool[slot].active != 1) {
            ActorState effect = this.pickupPool[slot];
            effect.x = x;
            effect.y = y;
            effect.type = type;
            effect.speedY = -8;
            effect.active = 1;
            effect.popupTimer = 0;
            effect.value = 0;
            effect.animCounter = 0;
            effect.animated = 0;
            if (effect.type >= 8) {
               effect.animated = 1;
            }
            break;
         }
      }
   }

   /**
    * Each frame, a slot either shows a rising score popup (popupTimer > 0) or moves under gravity and
    * may be collected. Collection happens only on a frame where it touched a blocking tile, and
    * only while the player is neither stopped nor dying.
    */
   private void updatePickups() {
      for(int slot = 0; slot < 8; ++slot) {
         ActorState effect = this.pickupPool[slot];
         boolean landed = false;
         if (effect.active != 0) {
            // Popup phase: the popup climbs 2 pixels a frame for popupTimer frames, then the slot is
            // freed. For example, popupTimer 16 lifts it 32 pixels before it disappears.
            if (effect.popupTimer > 0) {
               --effect.popupTimer;
               effect.y -= 2;
               if (effect.popupTimer <= 0) {
                  effect.active = 0;
               }
            } else {
               // Gravity adds 1 to speedY each frame. From -8 the pickup moves up 7, 6, ... 1 pixels,
               // pauses at 0 and then falls 1, 2, 3 pixels a frame.
               ++effect.speedY;
               int step;
               if (effect.speedY > 0) {
                  step = 1;
               } else {
                  step = -1;
               }

               int moved;
               // Steps one pixel at a time toward the full speedY so fast falls cannot skip through a
               // thin tile. Map tiles are 4 pixels, hence the >> 2 on both coordinates.
               for(moved = 0; moved != effect.speedY; moved += step) {
                  int tile;
                  // Tiles 20 and above block. While owner.bossSlot is negative, only tiles 20 to 39
                  // stop the pickup, and higher tiles let it pass. Hitting a blocking tile zeroes
                  // speedY and marks the pickup as landed.
                  if ((tile = effect.owner.tileMap.getTile(effect.x >> 2, effect.y + moved + step >> 2)) >= 20) {
                     if (effect.owner.bossSlot >= 0) {
                        effect.speedY = 0;
                        landed = true;
                        break;
                     }

                     if (tile < 40) {
                        effect.speedY = 0;
                        landed = true;
                        break;
                     }
                  }
               }

               // Only the pixels actually cleared are applied, so a landed pickup rests against
               // the tile above the blocking one.
               effect.y += moved;
               StageState stage;
               if (effect.owner.player.stopped == 0 && effect.owner.player.deathAnim == 0 && landed) {
                  // Builds the hitbox from the cell chosen by type and animCounter >> 2, padded by 2
                  // pixels on each side. For example, a cell 12 wide at offset 3 gives a box 16
                  // wide starting at kind + 1.
                  short cell = effect.owner.pickupFrameSequences[effect.type][effect.animCounter >> 2];
                  effect.hitBox[0] = effect.x + effect.owner.pickupFrameRects[cell][4] - 2;
                  effect.hitBox[1] = effect.y + effect.owner.pickupFrameRects[cell][5] - 2;
                  effect.hitBox[2] = effect.owner.pickupFrameRects[cell][2] + 4;
                  effect.hitBox[3] = effect.owner.pickupFrameRects[cell][3] + 4;
                  boolean collected = false;
                  // With ammoType 0 the player's hitbox decides collection. Otherwise an overlap
                  // with either the vehicle draw box or the screen box counts.
                  if (effect.owner.stageState.ammoType == 0) {
                     collected = this.rectsOverlap(effect.owner.player.getHitbox(), effect.hitBox) == 1;
                  } else {
                     collected = this.rectsOverlap(effect.owner.vehicle.getBodyBox(), effect.hitBox) == 1 || this.rectsOverlap(effect.owner.vehicle.getShadowBox(), effect.hitBox) == 1;
                  }

                  if (collected) {
                     stage = effect.owner.stageState;
                     // value takes the bonus value for this type. Below, it serves as the weapon
                     // index for types 0 to 4, the refill amount for type 5 and the score for the
                     // rest.
                     effect.value = stage.bonusPoints[effect.type];
                     // Types above 7 keep the slot for a 16-frame rising popup. Other types free
                     // it at once, although type 7 may claim it again below.
                     if (effect.type > 7) {
                        effect.popupTimer = 16;
                     } else {
                        effect.active = 0;
                     }

                     effect.speedY = 0;
                     // Each pickup type triggers its own playSound or playMusic call before its
                     // effect on the stage state is applied.
                     if (effect.type >= 0 && effect.type <= 4) {
                        effect.owner.playSound(18 + effect.type, 1);
                     } else if (effect.type == 5) {
                        GameCanvas.playMusic(10, 0);
                     } else if (effect.type == 6) {
                        effect.owner.playSound(6, 0);
                     } else {
                        GameCanvas.playMusic(32, 0);
                     }

                     if (effect.type <= 4) {
                        stage = effect.owner.stageState;
                        int weapon = effect.value;
                        // Picking up a new weapon replaces the ammo with that weapon's rate.
                        // Picking up the same weapon adds the rate, capped by altRates. For
                        // example, rate 30 and cap 90 take 75 rounds to 90.
                        if (stage.weaponIndex != weapon) {
                           stage.ammoCount = stage.rates[weapon];
                        } else {
                           stage.ammoCount += stage.rates[weapon];
                           if (stage.ammoCount > stage.altRates[weapon]) {
                              stage.ammoCount = stage.altRates[weapon];
                           }
                        }

                        // The player's burstRounds is reset for every weapon index except 1.
                        if (weapon != 1) {
                           stage.game.player.burstRounds = 0;
                        }

                        stage.weaponIndex = weapon;
                     } else if (effect.type == 5) {
                        stage = effect.owner.stageState;
                        int amount = effect.value;
                        // Type 5 refills bombs when ammoType is 0 and extras otherwise, capped by
                        // altRates[6] and altRates[7] respectively.
                        if (stage.ammoType == 0) {
                           stage.bombCount += amount;
                           if (stage.bombCount > stage.altRates[6]) {
                              stage.bombCount = stage.altRates[6];
                           }
                        } else {
                           stage.extraCount += amount;
                           if (stage.extraCount > stage.altRates[7]) {
                              stage.extraCount = stage.altRates[7];
                           }
                        }
                     } else if (effect.type == 6) {
                        stage = effect.owner.stageState;
                        // Type 6 tops up the current weapon by its own rate, with the same cap as
                        // a same-weapon pickup.
                        stage.ammoCount += stage.rates[stage.weaponIndex];
                        if (stage.ammoCount > stage.altRates[stage.weaponIndex]) {
                           stage.ammoCount = stage.altRates[stage.weaponIndex];
                        }
                     } else if (effect.type == 7) {
                        stage = effect.owner.stageState;
                        int refilled;
                        // Type 7 adds one to ammoLeft, capped at ammoMax, when ammoType is not 0.
                        // With ammoType 0 it instead turns back into a 1000-point popup,
                        // reclaiming the slot freed above and adding the score at once.
                        if (stage.ammoType == 0) {
                           refilled = 0;
                        } else {
                           ++stage.ammoLeft;
                           if (stage.ammoLeft > stage.ammoMax) {
                              stage.ammoLeft = stage.ammoMax;
                           }

                           refilled = 1;
                        }

                        if (refilled == 0) {
                           effect.value = 1000;
                           effect.active = 1;
                           effect.popupTimer = 16;
                           effect.owner.stageState.addScore(effect.value);
                        }
                     } else {
                        effect.owner.stageState.addScore(effect.value);
                     }
                  }
               }

               // animCounter wraps 0..7, so animCounter >> 2 alternates the pickupFrameSequences cell every four frames.
               if (effect.animated == 1) {
                  effect.animCounter = effect.animCounter + 1 & 7;
               }
            }
         }
      }

   }

   /**
    * Must run before any particle spawn or update touches particlePool. advanceStage calls it in step
    * 4.
    */
   private void initParticles() {
      for(int idx = 0; idx < 40; ++idx) {
         this.particlePool[idx] = new ActionSelector(this);
      }

   }

   /**
    * Fills free slots with smallCount particles of kind 1, jittered -16..15, then largeCount
    * particles of kind 7, 8 or 9, jittered -4..3. The first particle has no delay and each later
    * one waits 0..16 frames. Counts left over once the pool is full are discarded.
    */
   public final void spawnExplosion(int x, int y, int smallCount, int largeCount) {
      int delay = 0;

      for(int idx = 0; idx < 40; ++idx) {
         if (this.particlePool[idx].actionActive != 1) {
            if (smallCount > 0) {
               --smallCount;
               this.particlePool[idx].select(x + (random.nextInt() & 31) - 16, y + (random.nextInt() & 31) - 16, 1, delay);
            } else {
               if (largeCount <= 0) {
                  return;
               }

               this.particlePool[idx].select(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, Math.abs(random.nextInt() % 3) + 7, delay);
               --largeCount;
            }

            delay = Math.abs(random.nextInt()) % 17;
         }
      }

   }

   /**
    * Spawns remaining particles around (x, y) within ±25 horizontally and ±22 vertically. The kind
    * table gives kind 1 five times in eight, and kinds 7, 8 and 9 otherwise.
    */
   public final void spawnScatter(int x, int y, int unusedA, int unusedB, int remaining) {
      int delay = 0;
      int[] kinds = new int[]{1, 1, 1, 1, 1, 7, 8, 9};

      for(int idx = 0; idx < 40; ++idx) {
         if (this.particlePool[idx].actionActive != 1) {
            if (remaining <= 0) {
               return;
            }

            --remaining;
            this.particlePool[idx].select(x + random.nextInt() % 26, y + random.nextInt() % 23, kinds[random.nextInt() & 7], delay);
            // Each particle after the first is delayed by the count still to spawn. For example,
            // remaining 3 gives delays 0, 2 and 1.
            delay = remaining;
         }
      }

   }

   /**
    * Places one particle of the given kind exactly at (x, y) with no delay, or nothing if the pool
    * is full.
    */
   public final void spawnParticle(int x, int y, int kind) {
      for(int idx = 0; idx < 40; ++idx) {
         if (this.particlePool[idx].actionActive != 1) {
            this.particlePool[idx].select(x, y, kind, 0);
            return;
         }
      }

   }

   /**
    * Places one kind 0 particle near (x, y) with -4..3 jitter and no delay, or nothing if the pool
    * is full.
    */
   public final void spawnSpark(int x, int y) {
      for(int idx = 0; idx < 40; ++idx) {
         if (this.particlePool[idx].actionActive != 1) {
            this.particlePool[idx].select(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, 0, 0);
            return;
         }
      }

   }

   /**
    * Per frame: counts down a particle's start delay, applies velocity and kind-dependent gravity,
    * then advances its animation.
    */
   private void updateParticles() {
      for(int idx = 0; idx < 40; ++idx) {
         ActionSelector particle;
         if ((particle = this.particlePool[idx]).actionActive != 0) {
            // While startDelay is above zero the particle neither moves nor animates, and drawParticles
            // skips it too. Movement starts on the frame the countdown reaches zero.
            if (particle.startDelay > 0) {
               --particle.startDelay;
               if (particle.startDelay > 0) {
                  continue;
               }
            }

            // heavy particles fall and vanish once they leave the screen
            if (particle.particleKind >= 7) {
               // Positions are 8.8 fixed point here, so 576 adds 2.25 pixels a frame to the fall
               // speed, and 51200 is 200 pixels.
               particle.velocityY += 576;
               if (particle.positionY > 51200) {
                  particle.reset();
               }
            }

            particle.positionX += particle.velocityX;
            particle.positionY += particle.velocityY;
            particle.frameIndex += particle.frameStep;
            // At the -1 end marker the animation restarts repeatsLeft more times before the slot
            // is reset. For example, repeatsLeft 2 plays the row three times.
            if (particle.owner.particleFrameSequences[particle.animationRow][particle.frameIndex] == -1) {
               if (particle.repeatsLeft <= 0) {
                  particle.reset();
               } else {
                  particle.frameIndex = 0;
                  --particle.repeatsLeft;
               }
            }
         }
      }

   }

   /**
    * Draws each live particle whose delay has run out. It also sets frameStep to 1, so a
    * particle's animation starts advancing only after its first draw.
    */
   private void drawParticles(Painter g) {
      for(int idx = 0; idx < 40; ++idx) {
         ActionSelector particle = this.particlePool[idx];
         int transform = 0;
         if (particle.actionActive != 0 && particle.startDelay <= 0) {
            particle.frameStep = 1;
            byte cell = particle.owner.particleFrameSequences[particle.animationRow][particle.frameIndex];
            // The map's totalScrollPixels is 8.8 fixed point and is shifted down to pixels before
            // it is subtracted from the particle's horizontal position.
            int screenX = particle.positionX - (particle.owner.tileMap.totalScrollPixels >> 8);
            int drawX;
            // particleFrameRects columns 0 to 5 hold the source x, y, width, height and the draw offsets x
            // and y. When mirrorFlag is set, the x offset is mirrored across the cell width and
            // transform 2 is passed.
            if (particle.mirrorFlag == 0) {
               drawX = screenX + particle.owner.particleFrameRects[cell][4];
            } else {
               drawX = screenX + (-particle.owner.particleFrameRects[cell][4] - particle.owner.particleFrameRects[cell][2]);
               transform = 2;
            }

            int drawY = (particle.positionY >> 8) + particle.owner.particleFrameRects[cell][5];
            // The values 2 and 20 match MIDP's TRANS_MIRROR and TOP|LEFT anchor constants.
            particle.owner.drawRegion(g, frames[particle.imageIndex], particle.owner.particleFrameRects[cell][0], particle.owner.particleFrameRects[cell][1], particle.owner.particleFrameRects[cell][2], particle.owner.particleFrameRects[cell][3], transform, drawX, drawY, 20);
         }
      }

   }

   /**
    * The three low flag bits choose the small-particle count, checked in order: 2, then 4..8, then
    * 8..10. Bits 8, 16 and 32 choose the large count: 2, then 2..4, then 4..6. For example, flags
    * 0x12 gives 4..8 small and 2..4 large.
    */
   final void spawnDebris(int flags, int x, int y, int width, int height, int maxDelay) {
      // Jitter is random.nextInt() % half, so width and height must be at least 2 or the modulo
      // divides by zero.
      int halfWidth = width >> 1;
      int halfHeight = height >> 1;
      int smallCount = 0;
      int largeCount = 0;
      if ((flags & 1) != 0) {
         smallCount = 2;
      } else if ((flags & 2) != 0) {
         smallCount = Math.abs(random.nextInt()) % 5 + 4;
      } else if ((flags & 4) != 0) {
         smallCount = Math.abs(random.nextInt()) % 3 + 8;
      }

      if ((flags & 8) != 0) {
         largeCount = 2;
      } else if ((flags & 16) != 0) {
         largeCount = Math.abs(random.nextInt()) % 3 + 2;
      } else if ((flags & 32) != 0) {
         largeCount = Math.abs(random.nextInt()) % 3 + 4;
      }

      // The first particle gets delay 0 because anything % 1 is 0. delayRange then becomes
      // maxDelay, so every later particle waits 0..maxDelay frames.
      int delayRange = 0;

      for(int idx = 0; idx < 40; ++idx) {
         if (this.particlePool[idx].actionActive != 1) {
            // The pre-decrement spawns exactly smallCount small particles, then largeCount large
            // ones.
            if (--smallCount >= 0) {
               this.particlePool[idx].select(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, 1, Math.abs(random.nextInt()) % (delayRange + 1));
            } else {
               if (--largeCount < 0) {
                  return;
               }

               this.particlePool[idx].select(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, Math.abs(random.nextInt() % 3) + 7, Math.abs(random.nextInt()) % (delayRange + 1));
            }

            delayRange = maxDelay;
         }
      }

   }

   /**
    * Resets every slot whose actionActive is not 1 and leaves slots marked 1 untouched.
    */
   private void stopParticles() {
      for(int idx = 0; idx < 40; ++idx) {
         if (this.particlePool[idx].actionActive != 1) {
            this.particlePool[idx].reset();
         }
      }

   }

   // Runs one loading step per call; returns true once the stage is fully prepared.
   private boolean advanceStage() {
      // stageLoadStep must be 0 before the first call. Each case is one step, and the increment at the
      // end moves to the next step on the following call.
      switch(this.stageLoadStep) {
      // Calls reloadFrame with ids 10 to 15, 28 and 29, then ids 12 to 15 a second time, each with
      // first argument 0 and last argument -1. It then calls loadImage on a fixed set of ids, also
      // with -1.
      case 0: {
         reloadFrame(0, 10, -1);
         reloadFrame(0, 11, -1);
         reloadFrame(0, 12, -1);
         reloadFrame(0, 13, -1);
         reloadFrame(0, 14, -1);
         reloadFrame(0, 15, -1);
         reloadFrame(0, 28, -1);
         reloadFrame(0, 29, -1);
         reloadFrame(0, 12, -1);
         reloadFrame(0, 13, -1);
         reloadFrame(0, 14, -1);
         reloadFrame(0, 15, -1);
         loadImage(30, -1);
         loadImage(16, -1);
         loadImage(17, -1);
         loadImage(18, -1);
         loadImage(20, -1);
         loadImage(21, -1);
         loadImage(23, -1);
         loadImage(26, -1);
         loadImage(27, -1);
         break;
      }
      // Nulls the map's arrays so the collection in the next step can reclaim them before the new
      // stage is built.
      case 1:
         if (this.tileMap.tileFlags != null) {
            this.tileMap.tileFlags = null;
         }

         if (this.tileMap.tileIds != null) {
            this.tileMap.tileIds = null;
         }

         if (this.tileMap.mapTiles != null) {
            this.tileMap.mapTiles = null;
         }

         if (this.tileMap.frameRects != null) {
            this.tileMap.frameRects = null;
         }

         if (this.tileMap.activeEntities != null) {
            this.tileMap.activeEntities = null;
         }

         if (this.tileMap.objects != null) {
            this.tileMap.objects = null;
         }
         break;
      case 2:
         // Gives the collector half a second to run. An interrupted sleep is ignored and the
         // loader just moves on.
         System.gc();

         try {
            Thread.sleep(500L);
         } catch (Exception e) {
         }
         break;
      case 3:
         this.currentLevel = this.stageState.getStage();
         this.previousStage = this.stageState.getPrevStage();
         this.stageStep = this.stageState.getStep();
         break;
      // Resets the camera and bossSlot, then builds fresh enemy, projectile, particle, boss-sprite
      // and pickup objects. Every later spawn relies on these pools being filled here.
      case 4:
         this.spawnCount = 0;
         this.activeEventCount = 0;
         this.bossSlot = -1;

         for(int idx = 0; idx < 20; ++idx) {
            this.enemies[idx] = new Actor2(this);
         }

         this.initProjectiles();
         this.initParticles();

         for(int idx = 0; idx < 4; ++idx) {
            this.units[idx] = new UnitState(this);
         }

         for(int idx = 0; idx < 8; ++idx) {
            this.pickupPool[idx] = new ActorState(this);
         }
         break;
      // A change between currentLevel and previousStage means a new stage. The lives, ammo, bombs
      // and extras are refilled, and a mission banner is shown with row + 1, so row 0 reads as
      // mission 1. Reloading the same stage keeps the stats and clears the banner.
      case 5:
         if (this.currentLevel != this.previousStage) {
            StageState stage = this.stageState;
            stage.lives = stage.maxLives;
            stage.ammoLeft = stage.ammoMax;
            stage.bonusCount = 0;
            stage.weaponIndex = 0;
            stage.grenadesInFlight = 0;
            stage.ammoCount = -1;
            stage.bombCount = stage.rates[6];
            stage.extraCount = stage.rates[7];
            stage.clearRescued();
            messageTimer = 40;
            this.statusText = new StringBuffer("任务").append(new StringBuffer(String.valueOf(this.stageState.row + 1)).toString()).append("开始").toString();
         } else {
            messageTimer = 0;
            this.statusText = "";
         }
         break;
      // Resets every map field before loadMap runs, so no data from the previous stage survives.
      case 6: {
         TileMap2 map = this.tileMap;
         int stageLevel = this.currentLevel;
         int step = this.stageStep;
         map.layer1Mode = 1;
         map.layer2Mode = 2;
         map.layer3Mode = 1;
         map.tileFlags = null;
         map.tileIds = null;
         map.columns = 0;
         map.rows = 0;
         map.tileSheetIndex = 0;
         map.mapTiles = null;
         map.frameRectCount = 0;
         map.frameRects = null;
         map.entityCount = 0;
         map.activeEntities = null;
         map.objectCount = 0;
         map.objects = null;
         map.triggers = null;
         map.triggerCount = 0;
         map.triggerIndex = 0;
         map.resetTriggers();
         map.viewColumn = 0;
         map.scrollPixels = 0;
         map.scrollStep = 0;
         map.totalScrollPixels = 0;
         map.hasBoss = 1;
         map.bossBehavior = -1;
         // A boss appears only at step 3 of levels 0, 10 and 20, which set behaviours 0, 1 and 2.
         // Otherwise bossBehavior stays -1 and hasBoss becomes 0. For example, level 10 at
         // step 3 picks case 1 and puts the boss at (410, 305).
         if (stageLevel == 0 && step == 3) {
            map.bossBehavior = 0;
         } else if (stageLevel == 10 && step == 3) {
            map.bossBehavior = 1;
         } else if (stageLevel == 20 && step == 3) {
            map.bossBehavior = 2;
         } else {
            map.hasBoss = 0;
         }

         map.scrollLineX = 22528;
         Monster2 boss = map.game.boss;
         int behavior = map.bossBehavior;
         // Before the boss state is cleared, reloadFrame is called for ids 28 and 29 with -1. The
         // boss cases below call it again with level-specific values.
         reloadFrame(0, 28, -1);
         reloadFrame(0, 29, -1);
         boss.wrecked = 0;
         boss.phaseCode = 0;
         boss.subPhase = 0;
         boss.targetX = 0;
         boss.idleFrames = 1;
         boss.startFrames = 1;
         boss.lockFlag = 0;
         boss.pendingTimer = 60;
         boss.recoverTimer = 0;
         boss.holdTimer = 0;
         boss.xFixed = 0;
         boss.yFixed = 0;
         boss.chargeTimer = 0;
         boss.yOffset = 0;
         boss.waitTimer = 0;
         boss.subState = 0;
         boss.attackStage = 0;
         boss.attackKind = 0;
         boss.animStep = 0;
         boss.animLength = 0;
         boss.animDuration = 0;
         boss.nextDifficulty = -1;
         boss.attackFlag = 0;
         boss.wreckOffsetY = 0;
         boss.active = 0;
         boss.healthTier = 0;

         for(int idx = 0; idx < 4; ++idx) {
            boss.animSequenceIds[idx] = 0;
            boss.animOffsets[idx] = 0;
            boss.animDeltas[idx] = 0;
         }

         boss.behaviorType = behavior;
         if (boss.behaviorType != -1) {
            switch(boss.behaviorType) {
            case 0:
               reloadFrame(0, 28, 4);
               reloadFrame(0, 29, 5);
               boss.setPosition(136, -30);
               boss.healthPoints = -13;
               boss.idleFrames = 0;
               boss.frameDelay = 2;
               boss.frameCounter = 2;
               boss.attackCount = 0;
               boss.moveStep = 0;
               boss.chargeTimer = 0;
               boss.nextDifficulty = -1;
               boss.patternIndex = -1;
               boss.patternStep = 0;
               boss.resetAnimSlot(0, 0);
               boss.resetAnimSlot(1, 4);
               boss.setState(-1);
               break;
            case 1:
               reloadFrame(10, 28, 3);
               reloadFrame(10, 29, 4);
               boss.idleFrames = 0;
               boss.startFrames = 0;
               boss.attackPhase = 0;
               boss.wreckOffsetX = 0;
               boss.hitCooldown = 1024;
               boss.stunTimer = boss.hitCooldown;
               boss.lastState = 0;
               boss.walkSpeed = 0;
               boss.spriteWidth = 0;
               boss.spriteHeight = 0;
               boss.fallSpeed = 0;
               boss.bounceSpeed = 0;
               boss.setPosition(410, 305);
               boss.nextDifficulty = -1;
               boss.patternIndex = -1;
               boss.patternStep = 0;
               boss.resetAnimSlotZero(0);
               boss.setSubPhase(-1);
               boss.setPhase(-1, 0);
               break;
            case 2:
               reloadFrame(20, 28, 6);
               reloadFrame(20, 29, 7);
               boss.setPosition(0, 0);
               boss.levelIndex = 0;
               boss.attackTimer = 0;
               boss.particleTimer = 0;
               boss.hitPhase = 0;
               boss.spawnCount = 0;
               boss.frameIndex = 0;
               boss.retreatFlag = 1;
               boss.patternIndex = -1;
               boss.patternStep = 0;
               boss.shotCount = 12;
               boss.clearParticles();
               boss.resetAnimSlotTwo(0, 1);
               boss.resetAnimSlotTwo(1, 7);
               boss.resetAnimSlotTwo(2, 14);
               boss.resetAnimSlotTwo(3, 20);
               boss.setAction(-1, 0);
               boss.setLevelState(-1);
               break;
            default:
               break;
            }

            // A boss gets maxEnergy from getScale(0). Without a boss, energy is 0 and updateState
            // receives 0, 0.
            boss.maxEnergy = boss.world.stageState.getScale(0);
            boss.updateState(1, 1);
         } else {
            boss.maxEnergy = 0;
            boss.updateState(0, 0);
         }

         boss.energy = boss.maxEnergy;
         boss.hitBox[0] = 0;
         boss.hitBox[1] = 0;
         boss.hitBox[2] = 0;
         boss.hitBox[3] = 0;
         boss.animTimes[0] = 0;
         boss.animTimes[1] = 0;
         boss.animTimes[2] = 0;
         boss.animTimes[3] = 0;
         // With a boss, a type 3 trigger is armed and scrollLineX comes from maxSizes for the
         // current row. The autoWalkEndX is that value plus minSizes. Without a boss, scrollLineX
         // stays 22528 and the autoWalkEndX is 14336.
         if (map.bossBehavior >= 0) {
            map.activeTriggerType = 3;
            map.triggerStartPixel = 8192;
            map.triggerLeft = 0;
            map.triggerParam = 0;
            map.triggerLength = 0;
            map.triggerTimer = 0;
            StageState stage = map.game.stageState;
            map.scrollLineX = stage.maxSizes[stage.row];
            stage.autoWalkEndX = map.scrollLineX + stage.minSizes[stage.row];
         } else {
            StageState stage = map.game.stageState;
            stage.autoWalkEndX = 14336;
         }

         // The map and its images are loaded last so they see the freshly reset map and boss fields.
         map.loadMap(stageLevel, step);
         map.loadStageImages();
         break;
      }
      case 7:
         // The player is set up at vertical position -60 using characterIndex and the stage's frame
         // delay.
         this.player.setup(this.characterIndex, 0, -60, this.stageState.getFrameDelay());
         break;
      case 8:
         // The vehicle actor is set up at -90 only when ammoType is 1, and otherwise reset to
         // zeros.
         if (this.stageState.ammoType == 1) {
            this.vehicle.reset(2, -90, this.stageState.getFrameDelay());
         } else {
            this.vehicle.reset(0, 0, 0);
         }
         break;
      case 9:
         this.updateScriptEvents();
         break;
      case 10:
         System.gc();

         try {
            Thread.sleep(500L);
         } catch (Exception e) {
         }

         // The final step returns without incrementing stageLoadStep, so later calls keep returning
         // true until the caller resets stageLoadStep to 0.
         return true;
      default:
         break;
      }

      ++this.stageLoadStep;
      return false;
   }

    /*
     * Runs the menu, level-select, help and result screens; each draw method reads Keys, steps its own
     * sub-state and then paints that same frame. Sub-states change through setters (setLevelSelectState,
     * setHelpState, setResultState, dispatchScreen, setPauseScreen). These call setInputState and
     * startTransition with a target id. Later frames poll updateTransition until it returns that id,
     * then either enter the next sub-state or leave the screen through changeState. Almost all
     * progress lives in static fields, so it persists between frames. Fields such as arrowFrame and
     * infoScreenState are shared by more than one screen.
     */

    /**
     * Draws the menu screen.
     */
    private void drawPauseMenu(Painter g2) {
        // Entries 1 and 2 append a string from optionLabels: the first at index volumeLevel + 2, so
        // volumeLevel must keep that sum inside the array, and the second at index vibrationOn.
        String[] menu = new String[5];
        menu[0] = "\u8fd4\u56de\u6e38\u620f";
        menu[1] = new StringBuffer("\u97f3\u91cf  ").append(GameCanvas.optionLabels[GameCanvas.volumeLevel + 2]).toString();
        menu[2] = new StringBuffer("\u9707\u52a8  ").append(GameCanvas.optionLabels[GameCanvas.vibrationOn]).toString();
        menu[3] = "\u5e2e\u52a9";
        menu[4] = "\u8fd4\u56de\u6807\u9898";
        g2.setFont(0);
        drawPlainText(g2, "= \u83dc\u5355 =", GameConfig3.screenWidth >> 1, 16, 17);
        for (int item = 0; item < menu.length; item++) {
            // Rows start at y 70 and sit two font heights apart; because * binds tighter than <<,
            // a height of 12 puts row 2 at 70 + ((2 * 12) << 1) = 118.
            int rowHeight = lineHeight(g2);
            if (item == menuCursor) {
                // The cursor row is painted before the text so the text lands on top; the selected
                // entry is then painted again, outlined.
                drawCursorRow(g2, GameConfig3.screenWidth >> 1, 70 + (menuCursor * rowHeight << 1), rowHeight);
            }
            String label = menu[item];
            // The width of the selected entry places the cursor 40 pixels left of that entry's
            // centred left edge, shifted by arrowOffsets[arrowFrame] for the bob.
            int cursorTextWidth = measureText(0, menu[menuCursor]);
            drawPlainText(g2, label, GameConfig3.screenWidth >> 1, 70 + (item * rowHeight << 1), 17);
            if (item == menuCursor) {
                drawOutlinedText(g2, label, GameConfig3.screenWidth >> 1, 70 + (menuCursor * rowHeight << 1), 17);
                drawCursor(g2, ((GameConfig3.screenWidth - cursorTextWidth >> 1) - 40) + GameCanvas.arrowOffsets[GameCanvas.arrowFrame], 70 + (menuCursor * rowHeight << 1) + (rowHeight / 2));
            }
        }

    }

    /**
     * Draws the animated status message, one character at a time.
     */
    private void drawStatusMessage(Painter g2) {
        // The message only draws while messageTimer is positive and the text is non-empty;
        // otherwise the text is cleared so later frames skip straight to the else branch.
        if (messageTimer > 0 && !"".equals(statusText)) {
            // Centring on x 120 takes the width of the first character times the length, so it
            // holds only when every character has the same width.
            int charWidth = measureString(g2, statusText.substring(0, 1));
            int startX = 120 - ((statusText.length() * charWidth) >> 1);
            // blinks off every fourth frame near the end of the timer
            if (messageTimer < 16 && (messageTimer & 3) == 0 && (blinkCounter & 3) == 0) {
                return;
            }
            for (int charIndex = 0; charIndex < statusText.length(); charIndex++) {
                int slide;
                // Each character gets its own slide value, slide = (messageTimer + index - 30) * 4,
                // clamped to 0..64, which picks sinTable[64 - slide]. With messageTimer 40, character
                // 0 gets 40 and character 3 gets 52, so the characters move staggered.
                if ((slide = ((messageTimer + charIndex) - 30) << 2) < 0) {
                    slide = 0;
                }
                if (slide > 64) {
                    slide = 64;
                }
                int charX = (startX + (charIndex * charWidth)) + (charWidth / 2) - (240 - ((sinTable[64 - slide] * 240) >> 8));
                drawHighlightedText(g2, statusText.substring(charIndex, charIndex + 1), charX, 100, 17);
            }

        } else {
            statusText = "";
        }
    }

    /**
     * Switches the level selection sub-state.
     */
    private void setLevelSelectState(int target) {
        // Targets 12 and 13 block input and start an outgoing transition, and target 11 starts an
        // incoming one; drawLevelSelect later matches the id returned by updateTransition against
        // these values.
        switch (target) {
            case 0:
                GameCanvas.overlaySlideStep = 0;
                GameCanvas.highlightRowCount = 0;
                setInputState(14, 2);
                break;
            case 12:
                setInputState(0, 0);
                // The player is reset before the transition, taking the chosen level times 10 as
                // its first argument.
                stageState.reset(selectedStage * 10, startStep, difficultyChoice);
                startTransition(1, 12);
                break;
            case 13:
                setInputState(0, 0);
                startTransition(1, 13);
                break;
            case 11:
                startTransition(0, 11);
                break;
            default:
                break;
        }
        // The stage is stored for every value, including ones the switch ignores.
        levelSelectState = target;
    }

    /**
     * Draws the level selection screen.
     */
    private void drawLevelSelect(Painter g2) {
        // While busy is 1, the screen neither reads input nor paints anything.
        if (GameCanvas.busy == 1) {
            return;
        }
        boolean confirmed = false;
        boolean inputReady = true;
        // A cursorIndex other than -1 means the confirm animation is running and input is
        // discarded. It counts 0 to 10, and on the frame it would pass 10 it resets to -1 and sets
        // confirmed, so setLevelSelectState(12) fires that same frame. confirmCardRows and confirmCardShifts are indexed by
        // it, so they need at least 11 entries.
        if (GameCanvas.cursorIndex != -1) {
            KeyState2.clear();
            inputReady = false;
            if (GameCanvas.cursorIndex < 10) {
                GameCanvas.cursorIndex++;
            } else {
                GameCanvas.cursorIndex = -1;
                inputReady = true;
                confirmed = true;
            }
        }
        if (inputReady) {
            if (levelSelectState == 0) {
                if (KeyState2.isPressed(2113)) {
                    // The confirmed check keeps the confirm key from restarting the animation on the
                    // very frame it finishes.
                    if (!confirmed) {
                        playSound(31, 0);
                        GameCanvas.cursorIndex = 0;
                    }
                } else if (KeyState2.isPressed(260)) {
                    if (GameCanvas.savedSettings[2] > 0) {
                        playSound(29, 0);
                        // Adding the cycle length n = savedSettings[2] + 1 before the modulo keeps
                        // the dividend non-negative. For example, with n 3 and selectedStage 0 this
                        // wraps back to 2, while the forward case turns 2 into 0. Zeroing
                        // overlaySlideStep and highlightRowCount restarts the highlight effects.
                        selectedStage = (selectedStage + (GameCanvas.savedSettings[2] + 1) - 1) % (GameCanvas.savedSettings[2] + 1);
                        GameCanvas.overlaySlideStep = 0;
                        GameCanvas.highlightRowCount = 0;
                    }
                } else if (KeyState2.isPressed(16392) && GameCanvas.savedSettings[2] > 0) {
                    playSound(29, 0);
                    selectedStage = (selectedStage + (GameCanvas.savedSettings[2] + 1) + 1) % (GameCanvas.savedSettings[2] + 1);
                    GameCanvas.overlaySlideStep = 0;
                    GameCanvas.highlightRowCount = 0;
                }
                if (confirmed) {
                    setLevelSelectState(12);
                }
                if (KeyState2.isPressed(2)) {
                    GameCanvas.bossDefeated = false;
                    playSound(30, 0);
                    setLevelSelectState(13);
                }
            } else if (levelSelectState >= 11) {
                // Once a stage of 11 or more is set, only the transition is polled. Result 11
                // returns to stage 0 to accept keys again, while 12 and 13 leave the screen, and
                // the early return skips painting that frame.
                switch (updateTransition()) {
                    case 11:
                        setLevelSelectState(0);
                        break;
                    case 12:
                        changeState(4);
                        return;
                    case 13:
                        changeState(1);
                        return;
                    default:
                        break;
                }
            }
        }
        drawBackground(g2);
        g2.setFont(0);
        g2.setFont(0);
        drawPlainText(g2, "= \u5173\u5361\u9009\u62e9 =", GameConfig3.screenWidth >> 1, 16, 17);
        g2.setFont(0);
        // In idle, overlaySlideStep cycles from 0 to 16 and wraps; during the confirm animation it
        // follows cursorIndex instead. It slides the overlay 32 pixels per step, so a value
        // of 5 puts the overlay at the card's left edge and 0 puts it 160 pixels to the left.
        if (GameCanvas.cursorIndex != -1) {
            GameCanvas.overlaySlideStep = GameCanvas.cursorIndex;
        } else if (transitionMode == -1) {
            if (GameCanvas.overlaySlideStep > 15) {
                GameCanvas.overlaySlideStep = 0;
            } else {
                GameCanvas.overlaySlideStep++;
            }
        }
        int cardY = 80;
        // The three cards sit at y 80, 165 and 250. The selected one shifts 4 pixels up and left,
        // plus confirmCardShifts[cursorIndex] while confirming, and grows a stack of up to 15
        // stageLightImage rows spaced 3 pixels apart.
        for (int card = 0; card < 3; card++) {
            int shift = 0;
            if (card == selectedStage) {
                if (GameCanvas.highlightRowCount < 15) {
                    GameCanvas.highlightRowCount++;
                }
                shift = -4;
                if (GameCanvas.cursorIndex != -1) {
                    shift = -4 + GameCanvas.confirmCardShifts[GameCanvas.cursorIndex];
                    GameCanvas.highlightRowCount = 15;
                }
                if (transitionMode == -1) {
                    for (int layer = 0; layer < GameCanvas.highlightRowCount; layer++) {
                        drawImage(g2, stageLightImage, 0, cardY + (layer * 3));
                    }

                }
            }
            // Each card's strip is taken from frames[10] at source y 36 + index * 80.
            drawRegion(g2, GameCanvas.frames[10], 0, 36 + (card * 80), 160, 32, 0, (GameConfig3.screenWidth >> 1) + shift, cardY + 16 + shift, 3);
            if (card == selectedStage) {
                // The overlay draw is bracketed by one call with the card's rectangle and another
                // with the whole screen, so the second call restores full-screen state for the
                // later drawing.
                setClip(g2, ((GameConfig3.screenWidth >> 1) - 80) + shift, cardY + shift, 160, 32);
                drawRegion(g2, layerOverlay, 0, 0, 54, 32, 0, (((GameConfig3.screenWidth >> 1) - 80) + shift) + ((GameCanvas.overlaySlideStep - 5) << 5), cardY + 16 + shift, 3);
                setClip(g2, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
                drawHighlightedText(g2, new StringBuffer("\u5173\u5361 ").append(card + 1).toString(), GameConfig3.screenWidth >> 1, cardY - 10, 18);
            } else {
                drawPlainText(g2, new StringBuffer("\u5173\u5361 ").append(card + 1).toString(), GameConfig3.screenWidth >> 1, cardY - 10, 82);
            }
            // The frames[11] source row picks the card's look. Row 0 is for cards past
            // savedSettings[2], the same bound that limits selectedStage cycling. Row 60 is for other
            // cards, row 120 for the selected card, and confirmCardRows[cursorIndex] is used while
            // confirming.
            if (card <= GameCanvas.savedSettings[2]) {
                if (card == selectedStage) {
                    if (GameCanvas.cursorIndex != -1) {
                        drawRegion(g2, GameCanvas.frames[11], 0, GameCanvas.confirmCardRows[GameCanvas.cursorIndex], 200, 60, 0, GameConfig3.screenWidth >> 1, cardY + 16, 3);
                    } else {
                        drawRegion(g2, GameCanvas.frames[11], 0, 120, 200, 60, 0, GameConfig3.screenWidth >> 1, cardY + 16, 3);
                    }
                } else {
                    drawRegion(g2, GameCanvas.frames[11], 0, 60, 200, 60, 0, GameConfig3.screenWidth >> 1, cardY + 16, 3);
                }
            } else {
                drawRegion(g2, GameCanvas.frames[11], 0, 0, 200, 60, 0, GameConfig3.screenWidth >> 1, cardY + 16, 3);
            }
            cardY += 85;
        }

        if (levelSelectState >= 11) {
            drawTransition(g2);
        }
    }

    /**
     * Stores every value in exitChoice. Values 2 and 3 block input before their outgoing
     * transition, and value 2 also silences all sound first.
     */
    private void setExitPromptState(int feedbackState) {
        switch (feedbackState) {
            case 0:
                setInputState(14, 2);
                break;
            case 1:
                startTransition(0, 1);
                break;
            case 2:
                setInputState(0, 0);
                startTransition(1, 2);
                SoundManager.stopAll();
                break;
            case 3:
                setInputState(0, 0);
                startTransition(1, 3);
                break;
        }
        GameCanvas.exitChoice = feedbackState;
    }

    /**
     * Opens the help screen at its first page.
     */
    private int openHelp() {
        GameCanvas.helpPage = 0;
        GameCanvas.helpScroll = 0;
        setHelpState(1);
        return 1;
    }

    /**
     * Draws the help screen.
     */
    private void drawHelp(Painter g2) {
        // The layout comes from the font height h: the list starts at 20 + h, ends at height - 2h,
        // and shows (end - start) / h lines. For example, a height of 320 with h 16 gives 36, 288
        // and 15 lines.
        int listTop = 20 + fontHeight(0);
        int listBottom = GameConfig3.screenHeight - fontHeight(0) - fontHeight(0);
        int visibleLines = (listBottom - listTop) / fontHeight(0);
        if (transitionMode == -1) {
            GameCanvas.cursorIndex = -1;
        }
        // In this screen infoScreenState is the help sub-state: 0 reads keys and 3 sits idle, while 1 and 2
        // wait on a transition. When a transition ends aimed at 2, helpFromPause decides between
        // returning to input (help opened from dispatchScreen case 13) and changeState(1).
        if (infoScreenState != 0 && infoScreenState != 3) {
            if (transitionMode != -1) {
                switch (updateTransition()) {
                    case 0:
                        setHelpState(0);
                        break;
                    case 2:
                        if (helpFromPause) {
                            helpFromPause = false;
                            setInputState(14, 2);
                            return;
                        } else {
                            changeState(1);
                            return;
                        }
                }
            }
        } else {
            if (infoScreenState == 0) {
                // Page changes clamp at both ends, and the scroll reset and sound cue happen only
                // when the page actually changed.
                if (KeyState2.isPressed(1040)) {
                    GameCanvas.helpPage--;
                    if (GameCanvas.helpPage < 0) {
                        GameCanvas.helpPage = 0;
                    } else {
                        GameCanvas.helpScroll = 0;
                        playSound(29, 0);
                    }
                } else if (KeyState2.isPressed(4128)) {
                    GameCanvas.helpPage++;
                    if (GameCanvas.helpPage >= GameConfig3.textTable.length) {
                        GameCanvas.helpPage = GameConfig3.textTable.length - 1;
                    } else {
                        GameCanvas.helpScroll = 0;
                        playSound(29, 0);
                    }
                } else if (KeyState2.isHeld(260)) {
                    GameCanvas.helpScroll--;
                    if (GameCanvas.helpScroll < 0) {
                        GameCanvas.helpScroll = 0;
                    }
                } else if (KeyState2.isHeld(16392)) {
                    // Scrolling stops at the page length minus the visible lines, so 20 lines with
                    // 15 visible allow a scroll of 5. When a page is shorter than the view, that
                    // bound goes negative and the following clamp holds the scroll at 0.
                    GameCanvas.helpScroll++;
                    if (GameCanvas.helpScroll > GameConfig3.textTable[GameCanvas.helpPage].length - visibleLines) {
                        GameCanvas.helpScroll = GameConfig3.textTable[GameCanvas.helpPage].length - visibleLines;
                    }
                    if (GameCanvas.helpScroll < 0) {
                        GameCanvas.helpScroll = 0;
                    }
                } else if (KeyState2.isPressed(2)) {
                    setHelpState(2);
                    playSound(30, 0);
                }
            }
        }
        drawBackground(g2);
        g2.setFont(0);
        drawPlainText(g2, "= \u5e2e\u52a9 =", GameConfig3.screenWidth >> 1, 15, 17);
        g2.setFont(0);
        drawTextList(g2, GameConfig3.textTable[GameCanvas.helpPage], GameConfig3.screenWidth >> 1, listTop, visibleLines, 17);
        g2.setFont(0);
        String pageLabel = new StringBuffer("\u9875\u6570  ").append(GameCanvas.helpPage + 1).append(" / ").append(GameConfig3.textTable.length).toString();
        drawPlainText(g2, pageLabel, GameConfig3.screenWidth >> 1, (listBottom + 5), 17);
        int pageLabelWidth = measureString(g2, pageLabel);
        // The page arrows appear only when a neighbouring page exists, and each sits 10 pixels
        // outside the centred page label.
        if (GameCanvas.helpPage > 0) {
            drawPageArrow(g2, ((GameConfig3.screenWidth - pageLabelWidth) >> 1) - 10, (listBottom + 5) + lineHeight(g2) / 2, 6, 13, true);
        }
        if (GameCanvas.helpPage < GameConfig3.textTable.length - 1) {
            drawPageArrow(g2, ((GameConfig3.screenWidth + pageLabelWidth) >> 1) + 10, (listBottom + 5) + lineHeight(g2) / 2, 6, 13, false);
        }
        // The down marker shows while scroll <= length - visible - 1, that is while lines remain
        // below; with 20 lines and 15 visible it shows for scrolls 0 to 4.
        if (GameCanvas.helpScroll >= 1) {
            drawArrow(g2, GameConfig3.screenWidth - 20, listTop - 5, -1, 10, 16777215);
        }
        if (GameCanvas.helpScroll <= GameConfig3.textTable[GameCanvas.helpPage].length - visibleLines - 1) {
            drawArrow(g2, GameConfig3.screenWidth - 20, listBottom, 1, 10, 16777215);
        }
        drawTransition(g2);
    }

    /**
     * Draws the visible lines of a scrolled text list, clipped to the list area.
     */
    private void drawTextList(Painter g2, String[] list, int x, int y, int visibleLines, int color) {
        // The starting line comes from GameCanvas.helpScroll rather than a parameter, so this list
        // always follows the help scroll. y advances only for lines that exist, and the final
        // full-screen call undoes the list-area call made first.
        setClip(g2, 0, y, GameConfig3.screenWidth, visibleLines * lineHeight(g2));
        for (int i = 0; i < visibleLines; i++) {
            if (GameCanvas.helpScroll + i < list.length) {
                drawAlignedText(g2, 0, list[GameCanvas.helpScroll + i], x, y, 17, 16777215, -1);
                y += lineHeight(g2);
            }
        }

        setClip(g2, 0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
    }

    /**
     * Writes the same infoScreenState field that drawHelp and setAboutState use. Sub-states 0 and 3 only set
     * input, 1 starts an incoming transition aimed at 0, and 2 blocks input and starts an outgoing
     * transition aimed at 2.
     */
    private void setHelpState(int subState) {
        infoScreenState = subState;
        switch (subState) {
            case 0:
                setInputState(0, 2);
                return;
            case 1:
                startTransition(0, 0);
                return;
            case 2:
                setInputState(0, 0);
                startTransition(1, 2);
                return;
            case 3:
                setInputState(0, 2);
                break;
        }
    }

    /**
     * Mirrors setHelpState without sub-state 3 and shares its infoScreenState field, so both screens read
     * the same sub-state.
     */
    private void setAboutState(int subState) {
        infoScreenState = subState;
        switch (subState) {
            case 0:
                setInputState(0, 2);
                return;
            case 1:
                startTransition(0, 0);
                return;
            case 2:
                setInputState(0, 0);
                startTransition(1, 2);
                break;
        }
    }

    /**
     * Initializes score bar animation parameters.
     */
    private static void initBarAnimation(int endX, int endY) {
        // Positions use 8 fractional bits. The bar starts at (2, 230), that is 512 and 58880, and
        // reaches x 104 (26624) and a y taken from endY in four equal steps. For example, an
        // endY of 145 gives 37120, so each step moves x by 6528 and y by -5440.
        int endYFixed = endY << 8;
        GameCanvas.barSteps = 4;
        GameCanvas.barX = 512;
        GameCanvas.barY = 58880;
        GameCanvas.barStepX = ((26624 - GameCanvas.barX) / GameCanvas.barSteps);
        GameCanvas.barStepY = (endYFixed - GameCanvas.barY) / GameCanvas.barSteps;
    }

    /**
     * Sets result phase.
     */
    private void setResultState(int phase) {
        // resultPhase holds the result phase. Phase 1 begins with a 12-frame pause, in countUpStep
        // 0 when there are bonus rounds and 3 when there are none. Phase 2 arms a 6-frame
        // countdown in arrowFrame, which drawPauseMenu also uses as an arrow index. Phase 0 submits
        // scoreBase and raises resultShown.
        GameCanvas.resultPhase = phase;
        switch (phase) {
            case 2:
                GameCanvas.arrowFrame = 6;
                return;
            case 50:
                return;
            case 52:
                playSound(31, 0);
                return;
            case 51:
            case 53:
                GameCanvas.confirmChoice = 0;
                return;
            case 100:
                startTransition(0, 1);
                return;
            case 54:
                setInputState(0, 0);
                startTransition(1, 54);
                break;
            case 1:
                if (GameCanvas.prisonersToCount > 0) {
                    GameCanvas.countUpStep = 0;
                } else {
                    GameCanvas.countUpStep = 3;
                }
                GameCanvas.countUpTimer = 12;
                break;
            case 0:
                GameLauncher.submitScore(GameCanvas.scoreBase);
                GameCanvas.resultShown = true;
                GameCanvas.errorCode = 0;
        }
    }

    /**
     * Draws the result screen.
     */
    private void drawResult(Painter g2) {
        // The panel bands, measured with font height h, are: a header line at headerY, a list of listHeight
        // pixels, a bonus band at least max(2h, 45) tall between bonusY and totalY, and a total line below
        // totalY. listRows is how many list rows fit.
        int panelHeight = GameConfig3.screenHeight - fontHeight(0) - 5 - 10;
        int headerY = 10 + fontHeight(0) + 10;
        int totalY = panelHeight + 10 - fontHeight(0) - 10;
        int bonusY = totalY - (fontHeight(0) << 1 > 45 ? fontHeight(0) << 1 : 45) - 10;
        int listHeight = bonusY - headerY - fontHeight(0) - 10;
        int listMidY = headerY + listHeight / 2;
        int bonusMidY = (totalY + bonusY) / 2;
        int listRows = listHeight / fontHeight(0);
        // Phase 0 resets the input state every frame, according to whether the upload has
        // finished; the confirm key is accepted only after that.
        if (GameCanvas.resultPhase == 0) {
            if (GameLauncher.isUploadDone()) {
                setInputState(14, 0);
            } else {
                setInputState(0, 0);
            }
        }
        // State 0/1/2: initial collection phases
        if (GameCanvas.resultPhase == 0 || GameCanvas.resultPhase == 1 || GameCanvas.resultPhase == 2) {
            if (GameCanvas.resultPhase == 0) {
                if (KeyState2.isPressed(2113) && GameLauncher.isUploadDone()) {
                    playSound(31, 0);
                    setResultState(54);
                }
            } else if (GameCanvas.resultPhase == 1) {
                // any key skips the remaining count-up
                if (KeyState2.isPressed(-1)) {
                    if (GameCanvas.skipCountUp == 0) {
                        GameCanvas.skipCountUp = 1;
                    }
                }

                // countUpStep 0 and 1 wait on countUpTimer and then enter 2, where the bar moves until
                // barSteps drops below 0. After initBarAnimation sets 4, that happens on the fifth
                // frame. Each arrival counts one item worth 10000. When prisonersToCount has run out,
                // phase 4 waits 6 frames before result phase 2.
                if (GameCanvas.countUpStep == 0) {
                    if (--GameCanvas.countUpTimer <= 0 || GameCanvas.skipCountUp == 1) {
                        GameCanvas.countUpStep = 2;
                        GameCanvas.prisonersToCount--;
                    }
                } else if (GameCanvas.countUpStep == 1) {
                    if (--GameCanvas.countUpTimer <= 0) {
                        GameCanvas.countUpStep = 2;
                        GameCanvas.prisonersToCount--;
                    }
                }

                if (GameCanvas.countUpStep == 2) {
                    GameCanvas.barX += GameCanvas.barStepX;
                    GameCanvas.barY += GameCanvas.barStepY;
                    if (--GameCanvas.barSteps < 0 || GameCanvas.skipCountUp == 1) {
                        GameCanvas.bonusTick++;
                        // After bonusTick passes listRows, bonusCount shifts the list window so
                        // that the newest rows stay visible. For example, with listRows at 6, the
                        // seventh item shows slots 1 to 6.
                        if (GameCanvas.bonusTick > listRows) {
                            GameCanvas.bonusCount++;
                        }
                        GameCanvas.scoreBase += 10000;
                        if (GameCanvas.prisonersToCount <= 0) {
                            GameCanvas.prisonersToCount--;
                            GameCanvas.countUpStep = 4;
                            GameCanvas.countUpTimer = 6;
                            playSound(17, 1);
                        } else {
                            // Without the skip flag, the next bar is aimed at row y 47 + bonusTick
                            // * 14, and at 145 once the list is full. With the skip flag set,
                            // phase 1 with a 1-frame timer makes phase 1 then phase 2 run back to
                            // back, so one item is counted every frame.
                            if (GameCanvas.skipCountUp == 0) {
                                if (GameCanvas.bonusTick < listRows) {
                                    initBarAnimation(104, 47 + (GameCanvas.bonusTick * 14));
                                } else {
                                    initBarAnimation(104, 145);
                                }
                                GameCanvas.prisonersToCount--;
                            } else {
                                GameCanvas.countUpStep = 1;
                                GameCanvas.countUpTimer = 1;
                            }
                            playSound(31, 0);
                        }
                    }
                } else if (GameCanvas.countUpStep == 3 && (--GameCanvas.countUpTimer <= 0 || GameCanvas.skipCountUp == 1)) {
                    GameCanvas.bonusAwarded = 1;
                    playSound(31, 0);
                    GameCanvas.countUpStep = 4;
                    GameCanvas.countUpTimer = 6;
                }

                if (GameCanvas.countUpStep == 4) {
                    GameCanvas.countUpTimer--;
                    if (GameCanvas.countUpTimer <= 0) {
                        setResultState(2);
                    }
                }
            } else if (GameCanvas.resultPhase == 2) {
                // When the phase-2 countdown ends, missionBonus becomes 300000 if stageState.bonusCount
                // is 1 and 0 otherwise. It is added to the score before phase 0 submits it.
                if (--GameCanvas.arrowFrame <= 0) {
                    GameCanvas.missionBonus = 0;
                    if (stageState.bonusCount == 1) {
                        GameCanvas.missionBonus = 300000;
                    }
                    GameCanvas.scoreBase += GameCanvas.missionBonus;
                    playSound(31, 0);
                    setResultState(0);
                }
            }
            // prisonerFrame steps through the prisonerAnims[prisonerAnim] row up to a -1 end marker. Row 0
            // loops back to its start and other rows hold on their last entry. The current entry
            // picks the unitFrameRects sprite.
            GameCanvas.prisonerFrame++;
            if (GameCanvas.prisonerAnims[GameCanvas.prisonerAnim][GameCanvas.prisonerFrame] == -1) {
                if (GameCanvas.prisonerAnim == 0) {
                    GameCanvas.prisonerFrame = 0;
                } else {
                    GameCanvas.prisonerFrame--;
                }
            }
        } else if (GameCanvas.resultPhase == 100 || GameCanvas.resultPhase == 101) {
            // A negative result means the transition is still running; anything else becomes the
            // next phase.
            int result = updateTransition();
            if (GameCanvas.resultPhase != 54 && result >= 0) {
                setResultState(result);
            }
        } else if (GameCanvas.resultPhase == 51 || GameCanvas.resultPhase == 53) {
            // States 51 and 53: two-way choice
            if (KeyState2.isPressed(260) || KeyState2.isPressed(16392) || KeyState2.isPressed(1040) || KeyState2.isPressed(4128)) {
                // Any of the four direction masks flips the choice between 0 and 1. On confirm, 0
                // goes to phase 50 and 1 to phase 54.
                GameCanvas.confirmChoice ^= 1;
                playSound(29, 0);
            } else if (KeyState2.isPressed(2113)) {
                if (GameCanvas.confirmChoice == 0) {
                    setResultState(50);
                } else if (GameCanvas.confirmChoice == 1) {
                    setResultState(54);
                }
                playSound(31, 0);
            }
        } else if (GameCanvas.resultPhase == 52) {
            // State 52: waits for any key
            if (KeyState2.isPressed(-1)) {
                setResultState(54);
                playSound(31, 0);
            }
        } else if (GameCanvas.resultPhase == 54) {
            // Once the outgoing transition reports 54, the screen leaves through changeState(3),
            // ends the running challenge and clears resultShown so the status image
            // stops.
            if (transitionMode != -1) {
                int result = updateTransition();
                if (result == 54) {
                    changeState(3);
                    GameLauncher.endChallenge();
                    GameCanvas.resultShown = false;
                }
            }
        }
        drawBackground(g2);
        g2.setFont(0);
        // Each outline and divider is drawn three times, one pixel apart, in white and then two
        // blue shades, giving a layered edge.
        g2.setColorRgb(0xff, 0xff, 0xff);
        drawRect(g2, 3, 10, GameConfig3.screenWidth - 9, panelHeight);
        drawLine(g2, 7, headerY, GameConfig3.screenWidth - 7, headerY);
        drawLine(g2, 7, bonusY, GameConfig3.screenWidth - 7, bonusY);
        drawLine(g2, 7, totalY, GameConfig3.screenWidth - 7, totalY);
        g2.setColorRgb(184, 193, 246);
        drawRect(g2, 4, 11, GameConfig3.screenWidth - 9, panelHeight);
        drawLine(g2, 7, headerY + 1, GameConfig3.screenWidth - 7, headerY + 1);
        drawLine(g2, 7, bonusY + 1, GameConfig3.screenWidth - 7, bonusY + 1);
        drawLine(g2, 7, totalY + 1, GameConfig3.screenWidth - 7, totalY + 1);
        g2.setColorRgb(67, 85, 214);
        drawRect(g2, 5, 12, GameConfig3.screenWidth - 9, panelHeight);
        drawLine(g2, 7, headerY + 2, GameConfig3.screenWidth - 7, headerY + 2);
        drawLine(g2, 7, bonusY + 2, GameConfig3.screenWidth - 7, bonusY + 2);
        drawLine(g2, 7, totalY + 2, GameConfig3.screenWidth - 7, totalY + 2);
        drawPlainText(g2, "= \u4efb\u52a1\u7ed3\u679c =", GameConfig3.screenWidth / 2, 15, 17);
        byte cell = GameCanvas.prisonerAnims[GameCanvas.prisonerAnim][GameCanvas.prisonerFrame];
        drawRegion(g2, GameCanvas.frames[9], unitFrameRects[cell][0], unitFrameRects[cell][1], unitFrameRects[cell][2], unitFrameRects[cell][3], 0, 14, bonusY - 5, 36);
        drawPlainText(g2, new StringBuffer(String.valueOf(GameCanvas.bonusTick)).append(" X ").append(10000).toString(), GameConfig3.screenWidth - 14, bonusY - 5, 10);
        drawRegion(g2, GameCanvas.frames[4], markerRects[2][0], markerRects[2][1], markerRects[2][2], markerRects[2][3], 0, 14, bonusMidY, 6);
        drawPlainText(g2, "\u5956\u52b1", GameConfig3.screenWidth - 14, bonusY + 5, 9);
        if (GameCanvas.missionBonus >= 0) {
            drawPlainText(g2, new StringBuffer().append(GameCanvas.missionBonus).toString(), GameConfig3.screenWidth - 14, totalY - 5, 10);
        }
        // sum
        drawPlainText(g2, "\u603b\u5206", 14, totalY + 5, 5);
        drawPlainText(g2, new StringBuffer().append(GameCanvas.scoreBase).toString(), GameConfig3.screenWidth - 14, totalY + 5, 9);
        // The listed rows are capped at the same listHeight / h count as listRows.
        int shownRows = GameCanvas.bonusTick;
        if (shownRows >= listHeight / fontHeight(0)) {
            shownRows = listHeight / fontHeight(0);
        }
        if (GameCanvas.bonusAwarded == 1) {
            drawAlignedText(g2, 0, "\u6ca1\u6709\u4fd8\u864f", GameConfig3.screenWidth - 14, listMidY, 40, GameCanvas.paletteColors[0], -1);
        }
        int rowY = headerY + 5;
        for (int row = 0; row < shownRows; row++) {
            int labelIndex = stageState.rescueRewards[row + GameCanvas.bonusCount];
            // Slot values of 60 or more fall back to label 0.
            if (labelIndex >= 60) {
                labelIndex = 0;
            }
            drawAlignedText(g2, 0, stageState.labels[labelIndex], GameConfig3.screenWidth - 14, rowY, 9, GameCanvas.paletteColors[0], -1);
            rowY += lineHeight(g2);
        }

        // currentTimeMillis >> 8 changes every 256 ms, so % 4 == 0 shows the upload status for 256
        // ms out of every 1024.
        if (GameCanvas.resultShown && ((System.currentTimeMillis() >> 8) % 4L) == 0L) {
            g2.setColor(16777215);
            g2.setFont(0);
            g2.drawString(GameLauncher.getUploadStatus(), 120, GameConfig3.screenHeight, 33);
        }
        // The transition overlay is painted only in the phases that wait on it (100, 101 and 54).
        if (GameCanvas.resultPhase == 100 || GameCanvas.resultPhase == 101 || GameCanvas.resultPhase == 54) {
            drawTransition(g2);
        }
    }

    /**
     * Stage / screen dispatcher
     */
    private void dispatchScreen(int screen) {
        // requestedScreen stores the requested screen. Case 4 drops back to pauseScreen 0 and resumes the last
        // sound when stageState.outOfLives is 0. Case 5 picks transition target 1 or 3 from lockFlag
        // and outOfLives. Cases 7 to 10 pass 1 to 4 to setPauseScreen, and only case 7 (pauseScreen 1)
        // clears Sound. Case 13 opens help with helpFromPause so that leaving help returns here.
        requestedScreen = screen;
        switch (requestedScreen) {
            case 0:
                setInputState(7, 1);
                break;

            case 1:
                stageState.advance();
                changeState(9);
                break;

            case 4:
                if (pauseScreen != 0) {
                    setPauseScreen(0);
                    if (stageState.outOfLives == 0) {
                        SoundManager.resumeLast();
                    }
                }

                startTransition(0, 0);
                break;

            case 5:
                setInputState(0, 0);

                if(boss.lockFlag != 1 && stageState.outOfLives != 1) {
                    startTransition(1, 1);
                } else {
                    startTransition(1, 3);
                }
                break;

            case 6:
                if (GameCanvas.gameOverTimer > 0) {
                    playMusic(27, 0);
                }
                startTransition(1, 4);
                break;

            case 7:
            case 8:
            case 9:
            case 10:
                setPauseScreen(requestedScreen - 6);
                startTransition(0, 12);

                if (pauseScreen != 2 && pauseScreen == 1) {
                    SoundManager.clear();
                }
                break;

            case 13:
                openHelp();
                helpFromPause = true;
                break;

            case 11:
                setInputState(0, 0);
                break;
        }
    }

    /**
     * Every call zeroes vibrateTimer and stops vibration. Values 1, 2 and 3 also set menuCursor, the
     * highlighted row in drawPauseMenu, to 0, 0 and 1. Value 2 copies stageState.continuesLeft into
     * continuesLeft, and values 0 and 4 do nothing more.
     */
    private void setPauseScreen(int screen) {
        GameCanvas.vibrateTimer = 0;
        Device.stopVibrate();
        pauseScreen = screen;
        if (pauseScreen != 0) {
            if (pauseScreen == 1) {
                SoundManager.stopAll();
                GameCanvas.menuCursor = 0;
                setInputState(14, 2);
                return;
            }
            if (pauseScreen == 2) {
                GameCanvas.menuCursor = 0;
                GameCanvas.continuesLeft = stageState.continuesLeft;
                setInputState(14, 0);
            } else if (pauseScreen == 3) {
                GameCanvas.menuCursor = 1;
                setInputState(14, 2);
                return;
            }
        }
    }

    /**
     * Any exception thrown while starting the music is swallowed, so the game-over setup below
     * always runs.
     */
    void gameOver() {
        try {
            playMusic(27, 0);
        } catch (Exception e1) {
        }
        showGameOver(false);
    }

    private void showGameOver(boolean playing) {
        // A messageTimer of 40 feeds drawStatusMessage' slide. Character n starts at slide = (10 + n) * 4,
        // so characters 0 to 5 begin mid-slide and characters 6 and up begin at the clamp of 64.
        GameCanvas.messageTimer = 40;
        statusText = "\u6e38\u620f\u7ed3\u675f";
        GameCanvas.gameOverTimer = 80;
        setInputState(0, 0);
    }

    /**
     * Pairs with stopTiming: both use the same index, and the elapsed milliseconds are measured
     * from the time stored here.
     */
    final void startTiming(int slot) {
        timingStarts[slot] = System.currentTimeMillis();
    }

    final void stopTiming(int slot) {
        timingDurations[slot] = System.currentTimeMillis() - timingStarts[slot];
    }

    /**
     * Rectangles are {x, y, width, height}, and any non-positive size never overlaps. Because the
     * edge tests use <= and >=, rectangles that only touch count as overlapping: {0,0,10,10} and
     * {10,0,5,5} give 1.
     */
    public static int rectsOverlap(int[] r1, int[] r2) {
        if (r1[2] <= 0 || r1[3] <= 0 || r2[2] <= 0 || r2[3] <= 0) {
            return 0;
        }

        if (r1[0] <= r2[0] + r2[2] && r1[0] + r1[2] >= r2[0] && r1[1] <= r2[1] + r2[3] && r1[1] + r1[3] >= r2[1]) {
            return 1;
        }

        return 0;
    }

    /*
     * Runs the game's two-row settings screen and supplies the drawing, image-slot, resource and
     * persistence helpers it uses. Each frame, updateSettings waits out a short entry delay and then
     * reads keys. It applies the volume or vibration option and draws the title, the rows, a selection
     * bar and an animated pointer using the gradient text routines. The settings live in shared static
     * fields: saveSettings packs them into the ms1 record, and loadSettings unpacks that record and
     * applies it to Device and SoundManager. lookupAngle maps a vector to an angle index through
     * dataBlocks[0], and reloadFrame frees and reloads slots of frames.
     */

    /**
     * 游戏设置菜单：处理按键并绘制选项
     */
    private void updateSettings(Painter painter) {
        String[] labels = {"\u97f3\u91cf ", "\u9707\u52a8 "};
        // Maps each displayed row to an option kind (row 0 to kind 0, row 1 to kind 1); both the
        // confirm switch and the label switch read it.
        int[] options = new int[2];
        options[1] = 1;
        // While a dialog is active, its result decides the next step; result 2 leaves the menu and
        // returns before anything is drawn.
        if (transitionMode != -1) {
            switch (updateTransition()) {
                case 0:
                    setInputState(14, 2);
                    break;
                case 2:
                    changeState(1);
                    return;
                default:
                    break;
            }
        } else {
            boolean confirmed = false;
            boolean inputReady = true;
            // 进入菜单后的延时计数，期间忽略按键
            if (cursorIndex != -1) {
                KeyState2.clear();
                inputReady = false;
                if (cursorIndex < 18) {
                    cursorIndex++;
                } else {
                    // When the counter passes 18 it becomes -1, and that same frame confirms the
                    // current row, so the selected option is applied once as the delay ends.
                    cursorIndex = -1;
                    inputReady = true;
                    confirmed = true;
                }
            }
            if (inputReady) {
                if (KeyState2.isPressed(2113)) {
                    if (!confirmed) {
                        confirmed = true;
                    }
                } else if (KeyState2.isPressed(260) || KeyState2.isPressed(16392)) {
                    playSound(29, 0);
                    // Adding length + 1 before the remainder steps to the next row with
                    // wraparound: 0 becomes (0+3)%2 = 1 and 1 becomes (1+3)%2 = 0, so both key
                    // groups move the same way.
                    settingsCursor = (settingsCursor + options.length + 1) % options.length;
                }
                if (KeyState2.isPressed(2)) {
                    startTransition(1, 2);
                    setInputState(0, 0);
                    playSound(30, 0);
                }
                if (confirmed) {
                    switch (options[settingsCursor]) {
                        case 0:
                            {
                                // The old level is kept so music restarts only when volume was 0
                                // before the adjustment.
                                int previousVolume = volumeLevel;
                                cycleVolume(1, 1);
                                if (previousVolume == 0) {
                                    playMusic(5, 1);
                                }
                                playSound(31, 0);
                                break;
                            }
                        case 1:
                            // XOR flips vibrationOn between 0 and 1, and vibration is enabled
                            // exactly when the new value is 1; the switch is saved at once.
                            Device.setVibrateEnabled((vibrationOn ^= 1) == 1);
                            saveSettings();
                            vibrate();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        drawBackground(painter);
        // Cycles the pointer animation through 0..5 once per drawn frame, indexing arrowOffsets.
        arrowFrame = (arrowFrame + 1) % 6;
        painter.setFont(0);
        drawPlainText(painter, "= \u6e38\u620f\u8bbe\u7f6e =", GameConfig3.screenWidth >> 1, 8, 17);
        for (int i = 0; i < labels.length; i++) {
            String label = labels[options[i]];
            switch (options[i]) {
                case 0:
                    label = new StringBuffer(String.valueOf(label)).append(GameCanvas.optionLabels[volumeLevel + 2]).toString();
                    break;
                case 1:
                    label = new StringBuffer(String.valueOf(label)).append(GameCanvas.optionLabels[vibrationOn]).toString();
                    break;
                default:
                    break;
            }
            int lineHeight = lineHeight(painter);
            if (i == settingsCursor) {
                // Rows are two line heights apart from y 110: with a line height of 16, row 1 sits
                // at 110 + 32 = 142.
                drawCursorRow(painter, GameConfig3.screenWidth >> 1, 110 + (settingsCursor * lineHeight << 1), lineHeight);
            }
            int textWidth = measureText(0, label);
            drawPlainText(painter, label, GameConfig3.screenWidth >> 1, 110 + (i * lineHeight << 1), 17);
            if (i == settingsCursor) {
                drawHighlightedText(painter, label, GameConfig3.screenWidth >> 1, 110 + (settingsCursor * lineHeight << 1), 17);
                // (screenWidth - textWidth) >> 1 is the left edge of the centred label; the
                // pointer sits 40 pixels left of it, plus the animation offset, at mid-line
                // height.
                drawCursor(painter, (GameConfig3.screenWidth - textWidth >> 1) - 40 + arrowOffsets[arrowFrame],
                        110 + (settingsCursor * lineHeight << 1) + lineHeight / 2);
            }
        }
        drawTransition(painter);
    }

    /**
     * 根据向量方向近似求出 0-255 的角度索引，再查表返回结果
     */
    static int lookupAngle(int dx, int dy) {
        // Screen y grows downward, so it is negated; angle 0 then points right, 64 up, 128 left
        // and 192 down, with 256 units per turn.
        int negY = -dy;
        // Zero components become 1 so no divisor is zero and every branch has a sign.
        if (dx == 0) {
            dx = 1;
        }
        if (negY == 0) {
            negY = 1;
        }
        int absX;
        if (dx > 0) {
            absX = dx;
        } else {
            absX = -dx;
        }
        int absY;
        if (negY > 0) {
            absY = negY;
        } else {
            absY = -negY;
        }
        int angle;
        // The larger component is the divisor, so ratio * 32 stays within ±32 of the nearest axis
        // angle; adding or subtracting half the divisor rounds the quotient.
        if (absX > absY) {
            if (dx > 0) {
                if (negY > 0) {
                    angle = 0 + ((negY << 5) + (absX >> 1)) / absX;
                } else {
                    angle = 0 + ((negY << 5) - (absX >> 1)) / absX;
                }
            } else if (negY > 0) {
                angle = 128 - ((negY << 5) + (absX >> 1)) / absX;
            } else {
                angle = 128 - ((negY << 5) - (absX >> 1)) / absX;
            }
        } else if (negY > 0) {
            if (dx > 0) {
                // For dx = 10, dy = -10 this gives 64 - (320 + 5) / 10 = 32, the diagonal up and
                // right.
                angle = 64 - ((dx << 5) + (absY >> 1)) / absY;
            } else {
                angle = 64 - ((dx << 5) - (absY >> 1)) / absY;
            }
        } else if (dx > 0) {
            angle = 192 + ((dx << 5) + (absY >> 1)) / absY;
        } else {
            angle = 192 + ((dx << 5) - (absY >> 1)) / absY;
        }
        // Just below the right axis the angle is negative: dx = 10, dy = 1 gives (-32 - 5) / 10 =
        // -3, and adding 256 and masking maps that to 253; the table byte is read unsigned.
        return dataBlocks[0][angle + 256 & 0xff] & 0xff;
    }

    public final int freeFrame(int slot, int frameType)
    {
        // Only frees that slot: the -1 index makes reloadFrame skip loading, so the result is
        // always 2.
        return reloadFrame(0, slot, -1);
    }

    /**
	 * 释放指定槽位的图片，并按资源表加载新图片
	 * 
	 * @return 加载失败返回 1，否则返回 2
	 */
	public static int reloadFrame(int level, int slot, int resourceIndex)
	{
		// The slot is emptied before loading, so it stays null if the load below fails.
		if (frames[slot] != null) {
			frames[slot] = null;
            }

		// 当resourceIndex为负数时只释放，不加载
		if (resourceIndex < 0) {
			return 2;
		}

		try
                {
			// level / 10 picks the group row (level 23 uses row 2), and a leading slash makes the
			// path absolute.
			frames[slot] = OffscreenImage.loadResource(new StringBuffer("/").append(resourcePaths[(level /= 10)][resourceIndex]).toString());
			return 2;
		}
                catch (Exception exception)
                {
		 // 空异常处理块
                }
                
		return 1;
	}

	private void drawAlignedText(Painter graphics, int font, String text, int x, int y, int alignFlags, int textColor, int outlineColor)
	{
		graphics.setFont(font);
                
                // Flag 0x10 centres horizontally by moving left half the text width; otherwise 0x8
                // moves left the full width.
                if ((alignFlags & 0x10) != 0) {
                    x -= measureString(graphics, text) >> 1;
                } else if ((alignFlags & 0x8) != 0) {
                    x -= measureString(graphics, text);
                }

		// 根据对齐标志调整y坐标
		if ((alignFlags & 0x20) != 0) {
			y -= lineHeight(graphics) >> 1;
		}else if ((alignFlags & 0x2) != 0) {
			y -= lineHeight(graphics);
                }

		graphics.setColor(textColor);
		drawString(graphics, text, x - 1, y, 0x14);
	}

    /**
     * 绘制逐行缩短的三角形箭头
     */
    private void drawArrow(Painter painter, int x, int y, int stepY, int flags, int color) {
        int left = scaleCeil(x);
        int top = scaleCeil(y);
        int width = scaleCeil(10);
        int offsetY = 0;
        // Rows is width / 2 rounded up; each row starts one pixel further right and is two pixels
        // shorter, so width 10 gives rows of 10, 8, 6, 4 and 2.
        int rows = (width >> 1) + (width & 1);
        painter.setColor(color);
        for (int row = 0; row < rows; row++) {
            int lineX = left + row;
            int lineY = top + offsetY;
            painter.drawLine(lineX, lineY, lineX + width - 1, lineY);
            // stepY sets the vertical gap between rows; a negative value builds the triangle
            // upward.
            offsetY += stepY;
            width -= 2;
        }
    }

    /**
	 * 使用 highlightGradient 渐变色绘制文字
	 */
    public final void drawHighlightedText(Painter painter, String text, int x, int y, int alignFlags) {
        drawGradientText(painter, text, x, y, GameConfig3.highlightGradient, 0x472816, alignFlags);
    }

    /**
     * 使用 plainGradient 渐变色绘制文字
     * @param painter Painter对象
     * @param text 要绘制的文本
     * @param x 绘图的X坐标
     * @param y 绘图的Y坐标
     * @param alignFlags 对齐标志 
     */
    public final void drawPlainText(Painter painter, String text, int x, int y, int alignFlags) {
        drawGradientText(painter, text, x, y, GameConfig3.plainGradient, 0x1F2D8B, alignFlags);
    }

	private void drawGradientText(Painter painter, String text, int x, int y, int[] colorTable, int shadowColor, int alignFlags) {
        int adjustY = y;

        // The checks run in order, so 0x20 (centre) overrides 0x2 (bottom), and 0x10 later
        // overrides 0x8 the same way.
        if ((alignFlags & 0x2) != 0) {
            adjustY = y - lineHeight(painter);
        }

        if ((alignFlags & 0x20) != 0) {
            adjustY = y - lineHeight(painter) / 2;
        }

        int adjustX = x;

        if ((alignFlags & 0x8) != 0) {
            adjustX = x - measureString(painter, text);
        }

        if ((alignFlags & 0x10) != 0) {
            adjustX = x - measureString(painter, text) / 2;
        }

        int clipX = painter.getClipX();
        int clipY = painter.getClipY();
        int clipWidth = painter.getClipWidth();
        int clipHeight = painter.getClipHeight();

        int clipBottom = clipY + clipHeight;

        int fontHeight = painter.getLineHeight();
        int scaledX = scaleCeil(adjustX);
        int scaledY = scaleCeil(adjustY);

        // The shadow is drawn one pixel right and down before the gradient passes.
        painter.setColor(shadowColor);
        painter.drawString(text, scaledX + 1, scaledY + 1, 20);

        // Band height is the line height divided by the colour count, rounded up and at least 1: a
        // 16-pixel line with 3 colours gives bands starting at 0, 6 and 12.
        int step = fontHeight / colorTable.length + ((fontHeight % colorTable.length > 0) ? 1 : 0);
        if (step < 1) {
            step = 1;
        }

        // 按颜色数分段裁剪，逐段绘制形成渐变
        for (int i = 0; i < colorTable.length; i++) {
            painter.setColor(colorTable[i]);
            // Each band's clip starts at its own row but never above the saved clip top; the whole
            // string is redrawn so only that band shows colour i.
            int clipYValue = (clipY > scaledY + step * i) ? clipY : scaledY + step * i;
            painter.setClip(clipX, clipYValue, clipWidth, step);
            painter.drawString(text, scaledX, scaledY, 20);
        }

        // Restores the saved clip, since clipBottom - clipY equals the saved height.
        painter.setClip(clipX, clipY, clipWidth, clipBottom - clipY);
    }

    private void drawPageArrow(Painter painter, int baseX, int baseY, int radius, int segments, boolean clockwise) {
        int centerX = scaleCeil(baseX);
        int centerY = scaleCeil(baseY);
        int maxLineLength = scaleCeil(6);
        int size = scaleCeil(13);
        // units is size rounded down to an even count of rows, centred on centerY; line length
        // peaks at maxLineLength at the middle row.
        int units = size / 2 << 1;
        int step = units / GameConfig3.plainGradient.length + ((units % GameConfig3.plainGradient.length > 0) ? 1 : 0);
        if (step < 1) {
            step = 1;
        }
        int direction = clockwise ? -1 : 1;
        int startVertical = centerY - units / 2;
        int colorBand = 0;
        int j = 0;
        while (colorBand < GameConfig3.plainGradient.length) {
            painter.setColor(GameConfig3.plainGradient[colorBand]);
            if (colorBand * step + j < units / 2) {
                painter.drawLine(centerX, startVertical + colorBand * step + j, centerX + (direction * (colorBand * step + j) * maxLineLength << 1) / units, startVertical + colorBand * step + j);
            } else if (colorBand * step + j <= units) {
                painter.drawLine(centerX, startVertical + colorBand * step + j, centerX + (direction * (units - colorBand * step - j) * maxLineLength << 1) / units, startVertical + colorBand * step + j);
                painter.setColor(2043275);
                painter.drawLine(centerX, startVertical + 1 + colorBand * step + j, centerX + (direction * (units - colorBand * step - j) * maxLineLength << 1) / units, startVertical + 1 + colorBand * step + j);
            }
            // The row offset grows by one per pass and the colour advances once j reaches step, so
            // the first colour covers step + 1 rows and later ones step rows.
            if (j == step) {
                j = 0;
                colorBand++;
            }
            j++;
        }
    }

	private byte[] readResource(String resourcePath) {
		ByteArrayOutputStream byteArray = null;
		InputStream inputStream = null;
		byte[] result = null;
		
		try {
			byte[] buffer = new byte[128];
			// A missing resource gives a null stream, and the resulting exception leaves the
			// result null.
			inputStream = getClass().getResourceAsStream(new StringBuffer("/").append(resourcePath).toString());
			byteArray = new ByteArrayOutputStream();
				
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				byteArray.write(buffer, 0, bytesRead);
			}
				
			byteArray.flush();
			result = byteArray.toByteArray();
		} catch (Exception exception) {
			// 空异常处理块
		} finally {
			// 关闭流
			try {
				// Both streams are closed whatever happened; errors while closing do not change
				// the result.
				if (byteArray != null) {
					byteArray.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				// 空异常处理块
			}
		}
		
		return result;
	}

	private void saveSettings() {
		byte[] recordBuffer = new byte[1024];
        int pos = 0;

        savedSettings[1] = 0;
        if (vibrationOn > 0) {
            savedSettings[1] = 1;
        }
        savedSettings[0] = volumeLevel;

        // Each int is written little-endian, so only the first 12 bytes are used and volume 3
        // becomes 03 00 00 00.
        for (int i = 0; i < 3; i++) {
            recordBuffer[pos++] = (byte) savedSettings[i];
            recordBuffer[pos++] = (byte) (savedSettings[i] >> 8);
            recordBuffer[pos++] = (byte) (savedSettings[i] >> 16);
            recordBuffer[pos++] = (byte) (savedSettings[i] >>> 24);
        }

        Device.putRecord("ms1", recordBuffer);
    }

    private void loadSettings() {
        byte[] buffer = new byte[1024];
        byte[] recordData;
        // A stored record is used only if it is exactly 1024 bytes; otherwise the zero buffer
        // decodes to volume 0 and vibration off.
        buffer = (recordData = Device.getRecord("ms1")) != null && recordData.length == buffer.length ? recordData : buffer;

        int index = 0;
        for (int i = 0; i < 3; i++) {
            savedSettings[i] = buffer[index++] & 0xFF;
            savedSettings[i] |= (buffer[index++] & 0xFF) << 8;
            savedSettings[i] |= (buffer[index++] & 0xFF) << 16;
            savedSettings[i] |= (buffer[index++] & 0xFF) << 24;
        }
        vibrationOn = 0;
        Device.setVibrateEnabled(false);
        if (savedSettings[1] > 0) {
            vibrationOn = 1;
            Device.setVibrateEnabled(true);
        }
        volumeLevel = savedSettings[0];
        // A disabled SoundManager forces volume 0 whatever was stored.
        if (!SoundManager.isEnabled()) {
            volumeLevel = 0;
        }
        if (volumeLevel > 0) {
            // Level 4 sets volume 100; at level 0 the volume is not changed here.
            SoundManager.setVolume(volumeLevel * 25);
        }
    }

    static void setCounter(GameCanvas canvas, int state) {
        canvas.focusState = state;
    }

    static int getCounter(GameCanvas canvas) {
        return canvas.focusState;
    }
}
