/*
 * Declares the state and lookup tables for a game screen, and fills some of them when the class
 * loads. No methods are shown here, so all behavior lies in the field initializers and one static
 * block. Static fields such as score, stage, scroll and input state belong to the class, so every
 * GameCanvas instance sees the same values. Images, cursor, dialog and timing fields belong to
 * each instance. Class loading runs the static initializers in textual order: the shared Random is
 * seeded from the clock, stageTiles binds to GameData.tileSets, and the static block assigns
 * musicNames, hintNames and levelTable.
 */
package unnamed;

import java.util.Random;

import javax.microedition.midlet.MIDlet;

/**
 * Being final, the class cannot be subclassed, and implementing GameConfig lets its code use any
 * constants declared there without qualification.
 */
public final class GameCanvas implements GameConfig {
    /** 应用程序主类 （能够访问应用程序生命周期方法） */
    private MIDlet midlet;

    /** 标准消息 */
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
    private static final int[][] levelData = {
        {216,  70},
        {216, 148},
        {216, 226},
    };

    private OffscreenImage background;
    private OffscreenImage cursorImage2;
    private OffscreenImage cursorBgImage;
    private OffscreenImage cursorImage;
    private OffscreenImage layerOverlay;

    private static int initCountdown;

    /**
     * Static counters like this one keep their value for as long as the class stays loaded, so
     * creating a new GameCanvas does not reset them.
     */
    private static int playerScore;

    private static int playerBombs;

    private static int offsetX;

    /**
     * From index 3 to 11, each entry has its low (index − 2) bits set, that is 2^(index−2) − 1.
     * For example, index 3 gives 0x1, index 6 gives 0xF and index 11 gives 0x1FF. Indices 0 to 2
     * do not follow this pattern.
     */
    private static final int[] bitMasks = {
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
     * Twelve entries with the same index labels as bitMasks. Indices 0 to 2 hold −1, and the rest
     * rise from 0 to 3, staying at 3 from index 7 on.
     */
    private static final int[] frameCounts = {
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
     * Eleven entries, the same length as animTimings below. animTimings is nonzero exactly where
     * this table is not 120: index 2 pairs 180 with 2, and indices 3 to 6 pair 240 with 4.
     */
    private static int[] bufferX = {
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

    private static int[] animTimings = {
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
    public boolean gameReady = false;

    private OffscreenImage backdrop;
    private int pendingAction = 0;
    private int lastAction;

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

    private int fadeAlpha = 8;

    private Painter drawer;

    /**
     * The static block assigns this field and hintNames the same array object, so replacing an
     * element through either name changes what the other one reads.
     */
    private static String[] musicNames;

    private static String[] hintNames;

    private static int[] levelTable;

    private int mode = 1;
    private int menuWrapCount = 1;

    private int hitFlashTimer = 0;

    private int cursorState = 0;

    private int cursorPos = 0;

    private static int menuIndex = 3;

    private static int difficulty = 0;

    private static int continueCount = 0;

    private static int stageIndex = 0;

    private static int areaIndex = 0;

    private static int scrollX;

    private static int scrollY;

    private static int frameCount;

    /**
     * Seeded once from the clock at class load and public, so every class using it draws from one
     * shared sequence that differs from run to run.
     */
    public static Random random = new Random(System.currentTimeMillis());

    private static int currentState;

    private static int itemCount;

    private static int cameraX = 0;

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
    public static OffscreenImage[] images = new OffscreenImage[31];

    private static OffscreenImage backgroundScreen;

    /**
     * Only the outer array is allocated; the three inner byte arrays stay null until assigned.
     */
    private static byte[][] dataBlocks = new byte[3][];

    public static int[] sinTable = new int[320];

    public static int activeCount = 1;

    private static int gcCounter = 0;

    /**
     * Written in hex, the values are 0xFFFFFF, 0x000000, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00
     * and 0x808080.
     */
    private static int[] paletteColors = {16777215, 0, 16711680, 65280, 255, 16776960, 8421504};

    private static int[] inputState = new int[2];

    /**
     * Fifteen labels written as Unicode escapes. Entries 9 to 13 share the same two-character
     * prefix, and entries 10 to 13 differ only in a trailing digit from 1 to 4.
     */
    private static String[] menuLabels = {"", "\u83dc\u5355", "\u8fd4\u56de", "\u6807\u9898", "\u7ed3\u675f",
            "\u97f3\u4e50\u5f00", "\u97f3\u4e50\u5173", "\u8fde\u5c04", "\u5355\u53d1", "\u97f3\u91cf\u5173",
            "\u97f3\u91cf1", "\u97f3\u91cf2", "\u97f3\u91cf3", "\u97f3\u91cf4", "\u786e\u5b9a"};

    private static int languageIndex = 0;

    /**
     * Holds 28 names, the last a .dat file rather than a PNG. dummy.png appears at indices 15, 18,
     * 20 and 21, so those positions all name the same file.
     */
    private static String[] imagePaths = {"title.png", "font.png", "wipe.png", "info-panel.png", "metalslug.png",
            "slug_battery.png", "bullet.png", "expload.png", "item.png", "prisoner.png", "p1.png", "p2.png",
            "e-soldier00.png", "e-soldier01.png", "e-bazooka.png", "dummy.png", "e-tank00.png", "e-tank01.png",
            "dummy.png", "e-heli.png", "dummy.png", "dummy.png", "e-monster.png", "e-car.png", "sel_stage_bg.png",
            "str_stage.png", "frame.png", "atan.dat"};

    private static int[] menuActions = new int[3];

    private static int volumeLevel;

    private static int mapColumn;

    private int lastKey;

    private int animFrame;

    private static int mapRow;

    /**
     * Holds 28 values; the largest, 6300, is well under the short limit of 32767, so the short
     * element type truncates none of them.
     */
    private static short[] enemyHealthTable = {280, 250, 250, 250, 550, 300, 500, 950, 250, 670, 270, 410, 1270,
            1220, 980, 1090, 910, 360, 2750, 980, 900, 6300, 4300, 200, 230, 300, 100, 50};

    private int flashColor;
    private int frameDelay;
    private long lastFrameTime;

    private static int dialogType;

    private static int spriteCount;

    private static int demoTimer;

    private static String[][] demoScripts;

    private static int demoIndex;

    private static int introTimer;

    private static int lastScore;

    private static int hiScore;

    private static int bonusTimer;

    private static int menuCursor;

    /**
     * Each value appears twice and drops by one every two indices, matching −(index / 2) with
     * integer division; for example, index 5 gives −2.
     */
    private static byte[] arrowOffsets = {0, 0, -1, -1, -2, -2};

    private static boolean introDone = false;

    private static boolean bossDefeated;

    private boolean active;

    private String[] difficultyLabels;

    private int[] optionValues;

    private int[] optionLimits;

    private String[] helpLabels;

    private String[] creditLabels;

    /**
     * Package-private, so other classes in package unnamed can read and replace these references
     * directly; each is null until assigned.
     */
    ActorController player;
    PlayerActor canvas;
    TileMap2 hud;
    PartnerActor player2;
    StageState stage;
    Monster2[] monsters;
    Projectile[] projectiles;

    private short[][] bonusRows;
    private byte[][] animData;
    private byte[][] collisionData;
    private int[][] hitData;
    private byte[][] animData2;
    private short[][] collisionMap;
    int cameraX2;
    int cameraY2;
    int scrollSpeed;

    /**
     * final fixes only the array reference, so any class can still overwrite individual bytes. The
     * table has 26 rows of four: the first three columns hold only 0 or 1, and the last ranges
     * from 0 to 4.
     */
    public static final byte[][] animFrames = {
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
     * Both fields reference GameData's own arrays, so a change made through either name is visible
     * through the other. Reading them here triggers GameData's initialization when this class
     * loads.
     */
    public static final short[][] bulletSprites = GameData.bulletFrames;

    public static final short[][] explosionSprites = GameData.explosionFrames;

    public static final int[][] frameOffsets = {
            {0, 0, 0, 0},
            {2, 0, 6, 5},
            {0, 1, 0, 0},
            {0, 2, 6, 5},
            {0, 2, 0, 0},
    };

    public static final int[] angleTable = {
            0xFD0000,
            0x00FE00,
            0x0000FE,
            0xFFFE00,
    };

    /**
     * These are blank finals, so each must be assigned exactly once on every constructor path and
     * cannot be reassigned afterward.
     */
    final short[][] effectTable;
    final byte[][] attrData;
    final byte[] attrFlags;
    ActorState[] effectPool;
    final short[][] hitTable;
    final short[][] hitOffsets;
    private ActionSelector[] actorPool;
    final short[][] cellCoords;
    final byte[][] hitBoxes;
    private Particle[] particles;

    private int hudX;
    private int hudY;
    /**
     * Entries 0 and 2 are the same escaped text, and entries 3 to 6 are the digits 1 to 4.
     */
    private static String[] labels = {"\u5173", "\u5f00", "\u5173", "1", "2", "3", "4"};
    private static int bgIndex;
    private int blinkCounter;
    private String statusText;
    private static int creditsIndex;
    private int animTimer;

    /** 当前画面 */
    private int currentLevel;

    private int dialogSpeed;

    private int dialogCount;

    private boolean dialogVisible;

    /**
     * Both arrays stay null until allocated, so indexing either one earlier throws
     * NullPointerException.
     */
    private long[] keyHoldTimes;
    private long[] keyPressTimes;

    private boolean confirmed;
    private boolean flagB;

    private static int currentStage;

    private int fontStyle;

    private static int colorIndex;

    int actionCounter;

    /**
     * 64 bytes laid out as eight rows of eight.
     */
    private static byte[] bgPalette = {
        0, 0, 0, 16, 16, 0, 17, 17,
        0, 4, 4, 20, 20, 4, 0, 48,
        16, 0, 8, 8, 50, 18, 8, 8,
        2, 2, 2, 18, 18, 2, 2, 2,
        0, 8, 0, 64, 8, 8, 8, 0,
        4, 5, 21, 21, 4, 36, 4, 4,
        0, 2, 66, 4, 4, 4, 0, 8,
        8, 40, 72, 8, 8, 8, 8, -1,
    };

    private int hitCount;
    private int coinCount;
    private int screenHeight;

    private static int count;

    private static int helpPage;

    private static int helpScroll;

    private static int lastSaveTime;

    private static int errorCode;

    private static int bonusRound;

    private static int bonusTick;

    private static int bonusCount;
    private static int bonusActive;
    private static int pendingBonus;

    private static int scoreBase;

    private static int bonusAwarded;
    private static int contrast;
    private static int langCode;

    private static int animPhase;

    private static int animTimer2;

    private static int barX;

    private static int barY;
    private static int barStepX;
    private static int barStepY;
    private static int barSteps;

    /**
     * Evaluated at class load, this holds references to GameData.tileSets[0] and tileSets[5], not
     * copies. Loading fails with ExceptionInInitializerError if tileSets has fewer than six
     * entries.
     */
    private static byte[][] stageTiles = {GameData.tileSets[0], GameData.tileSets[5]};

    private static int confirmChoice;

    private static boolean resultShown;

    private int cursorX;

    private int cursorY;

    /**
     * The rows hold 6, 5 and 8 names, so any loop over a row must use that row's own length rather
     * than a fixed count.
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
        hintNames = musicNames = new String[]{"MSOrg2_BGM_Stage4", "MSOrg2_BGM_Stage5", "MSOrg2_BGM_Stage6",
                "MSOrg2_BGM_Boss", "MSOrg2_BGM_LastBoss", "MSOrg1_BGM_Select", "MS_item", "MS_exp_a", "MS_exp_b",
                "MS_exp_c", "MS_VOK", "MS_enmdet_a", "MS_enmdet_b", "MS_enmdet_c", "sfx_zonbi02", "MS_sup",
                "sfx_zonbi01", "MS_thank", "MSOrg1_SE_HMGun", "MSOrg1_SE_RLnch", "MSOrg1_SE_StGun", "MSOrg1_SE_Flame",
                "MSOrg1_SE_Laser", "MSOrg1_SE_MSIn", "MSOrg1_SE_MSSignal", "MSOrg1_SE_ReonaDet", "MSOrg1_SE_NewDet",
                "MSOrg1_JIN_GameOver", "MSOrg1_JIN_StgClear", "MS_cursor", "MSOrg1_SE_Can", "MS_ent", "MS_item2"};
        // Holds 34 values from 0 to 2. Entries are 0 exactly at indices 0 to 5, 27 and 28, the
        // same positions where musicNames holds the BGM and JIN names.
        levelTable = new int[]{0, 0, 0, 0, 0, 0, 2, 2,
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
}
