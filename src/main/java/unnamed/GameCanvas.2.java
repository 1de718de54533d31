/*
 * Sets up and draws the menu and stage-select screen and answers stage-specific movement queries
 * for the rest of the game. The constructor builds the helper objects, each given this canvas, and
 * shares the static tables from SpriteData. clearState must run before the screen is used: it
 * loads the images, works out the layout offsets, resets the static slot arrays and defaults, and
 * hands control on with changeState(130). The static cursorIndex drives all the cursor drawing: -1
 * hides the cursor, 0 to 11 select a frame in drawCursor, and 12 and up select a highlighted line
 * in drawCursorRow.
 */
package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class GameCanvas implements Scene {
    private MIDlet midlet;
    private OffscreenImage background;
    private OffscreenImage cursorImage2;
    private OffscreenImage cursorBgImage;
    private OffscreenImage cursorImage;
    private OffscreenImage layerOverlay;
    /**
     * Shared by every drawing method here; a negative value stops drawOutlinedText, and values
     * below 12 index bitMasks and frameCounts.
     */
    private static int cursorIndex;
    private static final int[] bitMasks;
    private static final int[] frameCounts;
    private int stageTick = 0;
    public boolean limitEnabled = false;
    private OffscreenImage backdrop;
    private int lastAction;
    private int pageIndex = 1;
    private int pageCount = 1;
    /**
     * drawCursorRow draws only while this is -1, and drawCursor's hidden-cursor branch draws the
     * cursor image only while it is -1.
     */
    private int cursorState = 0;
    private static int playerScore;
    private static int playerBombs;
    private static int offsetX;
    private static int offsetY;
    private static int menuIndex;
    private static int difficulty;
    private static int continueCount;
    public static Random random;
    private static int currentState;
    private static int itemCount;
    private static int[] hitPointsPerSlot;
    private static int[] ammoPerSlot;
    private static int[] stockPerSlot;
    private static int[] cooldownPerSlot;
    public static OffscreenImage[] frames;
    private static OffscreenImage backgroundScreen;
    public static int[] slotValues;
    public static int slotCount;
    private static int[] inputState;
    private static int[] comboCounts;
    private static int bossPhase;
    private static int animFrame;
    private int mapRow;
    private int mapColumn;
    private static int volumeLevel;
    private static int menuCursor;
    private static int difficulty2;
    private boolean active;
    private String[] levelNamesA;
    private int[] menuActions;
    private int[] menuNew;
    private String[] difficultyLabels;
    private String[] helpLabels;
    ActorController player;
    PlayerActor canvas;
    TileMap2 hud;
    Monster2 effectHandler;
    StageState player2;
    Actor[] sprites;
    Actor2[] enemies;
    short[][] collisionMap;
    byte[][] animData;
    byte[][] collisionData;
    int[][] hitData;
    byte[][] animData2;
    short[][] bonusRows;
    public static final int[][] rectTable;
    final short[][] cellCoords;
    final byte[][] cellData;
    final byte[] flagData;
    UnitState[] bossSprites;
    final short[][] effectTable;
    final short[][] hitTable;
    private ActorState[] effectPool;
    final short[][] dropTable;
    final byte[][] attrData;
    private ActionSelector[] actorPool;
    private int blinkCounter;
    private String statusText;
    private long[] keyHoldTimes;
    private long[] keyPressTimes;
    private boolean confirmed;
    private boolean flagB;
    private int fontStyle;
    int flagCount;
    private static int frameTick;

    public GameCanvas(final MIDlet midlet) {
        new Vector<>();
        this.active = false;
        this.levelNamesA = null;
        this.menuActions = null;
        this.menuNew = null;
        this.difficultyLabels = new String[] { "\u7b80\u5355", "\u666e\u901a", "\u56f0\u96be" };
        this.helpLabels = new String[] { "\u662f", "\u5426" };
        this.player = new ActorController(this);
        this.canvas = new PlayerActor(this);
        this.hud = new TileMap2(this);
        this.effectHandler = new Monster2(this);
        this.player2 = new StageState(this);
        this.sprites = new Actor[30];
        this.enemies = new Actor2[20];
        this.collisionMap = SpriteData.frameRects;
        this.animData = SpriteData.animationIndices;
        this.collisionData = SpriteData.offsetTable;
        // Each row is a list of frame numbers that ends with -1, so rows can differ in length.
        this.hitData = new int[][] { { 9, 10, 11, 12, -1 }, { 13, 14, 15, 16, -1 }, { 17, 18, 19, 20, -1 }, { 3, 4, -1 }, { 8, 7, -1 }, { 7, 8, -1 }, { 3, 4, 5, 6, -1 }, { 6, 5, 4, 3, -1 }, { 21, 22, 23, 23, 24, -1 }, { 24, 24, 22, -1 }, { 0, -1 }, { 0, 0, 1, 2, -1 }, { 2, 2, 1, 0, -1 }, { 25, 25, 26, 26, 27, 27, 28, 29, -1 } };
        this.animData2 = SpriteData.pathCodes;
        this.bonusRows = SpriteData.tileRects;
        this.cellCoords = SpriteData.cursorRects;
        this.cellData = SpriteData.enemyFrames;
        this.flagData = new byte[] { 1, -1, -1, 1, -100 };
        this.bossSprites = new UnitState[4];
        this.effectTable = SpriteData.iconRects;
        this.hitTable = SpriteData.textureIndices;
        this.effectPool = new ActorState[8];
        this.dropTable = SpriteData.dropRects;
        this.attrData = SpriteData.attrCodes;
        this.actorPool = new ActionSelector[40];
        final int[][] buttonRects = { { 10, 0, 60, 70, 260 }, { 10, 75, 60, 70, 16392 }, { 10, 150, 60, 70, 1040 }, { 10, 225, 60, 70, 4128 } };
        final String[] directionLabels = { "\u4e0a", "\u4e0b", "\u5de6", "\u53f3" };
        this.blinkCounter = 0;
        this.statusText = "MISSION 1 START";
        this.keyHoldTimes = new long[10];
        this.keyPressTimes = new long[10];
        this.confirmed = false;
        this.flagB = true;
        this.fontStyle = 0;
        this.flagCount = 0;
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
     * Returns 5 only when player2 is at row 0, column 3; every other position gives 4.
     */
    public final int getDifficulty() {
        if (this.player2.row == 0 && this.player2.col == 3) {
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
    private void drawCursorRow(final Painter graphics, final int width, final int yOff, final int height) {
        final int curX = unscale(width);
        final int curY = unscale(yOff);
        final int unscaledHeight = unscale(height);
        final int half = curY + unscaledHeight / 2;
        if (this.cursorState != -1) {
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
        // player2's row and column; column 3 and above always fail.
        if (this.stageTick > 0 && this.limitEnabled) {
            final StageState player2 = this.player2;
            if (player2.row == 0 && player2.col < 3 && y >> 8 < player2.frameDelays[0][0]) {
                return true;
            }
            if (player2.row == 1 && player2.col < 3) {
                if (player2.col == 1 && y >> 8 <= 151) {
                    return true;
                }
                if (player2.col == 0 && y >> 8 <= 151) {
                    // x and totalScrollPixels are added before the shift, so both use the same
                    // fixed-point scale. The tile looked up is one row below the position, and
                    // tiles 26 and 27 block movement. For example, y = 150 << 8 is pixel 150,
                    // which is at most 151, and gives tile row 37 + 1 = 38.
                    final int tile = this.hud.getTile(x + this.hud.totalScrollPixels >> 8 >> 2, (y >> 8 >> 2) + 1);
                    if (tile != 26 && tile != 27) {
                        return true;
                    }
                }
                else if (player2.col == 2 && y >> 8 <= 135) {
                    int tileX = x + this.hud.totalScrollPixels >> 8 >> 2;
                    final int tileY = (y >> 8 >> 2) + 1;
                    // Only the column 2 branch honours ignoreScroll, and it then reads the tile
                    // column from x alone.
                    if (ignoreScroll) {
                        tileX = x >> 8 >> 2;
                    }
                    final int tile2 = this.hud.getTile(tileX, tileY);
                    if (tile2 != 26 && tile2 != 27) {
                        return true;
                    }
                }
            }
            else if (player2.row == 2 && player2.col < 3 && y >> 8 <= 183) {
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
            if (this.cursorState == -1) {
                this.drawImage(graphics, this.background, x, y);
            }
            return;
        }
        if (GameCanvas.cursorIndex < 12) {
            final int n2 = GameCanvas.frameCounts[GameCanvas.cursorIndex];
            // frameCounts picks an 87x16 band of cursorImage2 at row n2 * 16, and a negative entry
            // skips the band. bitMasks gives the horizontal shift for both the band and the
            // cursor. cursorIndex values of 12 and up draw nothing here.
            if (n2 >= 0) {
                this.drawImageRegion(graphics, this.cursorImage2, 0, n2 * 16, 87, 16, 0, x + GameCanvas.bitMasks[GameCanvas.cursorIndex] - 6, y + 5, 10);
            }
            this.drawImage(graphics, this.background, x + GameCanvas.bitMasks[GameCanvas.cursorIndex], y);
        }
    }

    public final void clearState() {
        // loadLogo(false) runs first, before the cursor and stage images load and the layout is
        // computed.
        this.loadLogo(false);
        this.lastAction = 1;
        this.background = OffscreenImage.loadResource("/cursor.png");
        this.cursorImage2 = OffscreenImage.loadResource("/cursor2.png");
        this.cursorBgImage = OffscreenImage.loadResource("/cursorbg.png");
        this.cursorImage = OffscreenImage.loadResource("/stagelight.png");
        this.layerOverlay = OffscreenImage.loadResource("/stagebg.png");
        GameCanvas.cursorIndex = -1;
        GameIntro.setState(1);
        GameCanvas.menuIndex = 1;
        GameCanvas.difficulty = 0;
        // The width of character 0 serves as the line-height unit for the vertical layout below.
        GameCanvas.continueCount = this.measureCharWidth(0);
        GameCanvas.playerScore = GameConfig3.screenWidth;
        GameCanvas.playerBombs = GameConfig3.screenHeight;
        // Centres a 240-pixel-wide area on the screen; a screen 240 wide gives offsetX 0.
        GameCanvas.offsetX = (GameCanvas.playerScore - 240) / 2;
        GameCanvas.offsetY = (GameCanvas.continueCount << 1) + 18;
        final int n = GameCanvas.playerBombs - GameCanvas.offsetY - GameCanvas.continueCount;
        // If more than 224 pixels remain below the top offset and one line unit, half the excess
        // is added to the offset. For example, height 320 with a unit of 16 gives offsetY 50 and n
        // = 254, so offsetY becomes 50 + 15 = 65.
        GameCanvas.offsetY += ((n > 224) ? ((n - 224) / 2) : 0);
        try {
            GameCanvas.backgroundScreen = null;
            // If loading fails, the exception is caught and backgroundScreen stays null, so later
            // code must allow for no loading image.
            GameCanvas.backgroundScreen = OffscreenImage.loadResource("/load.png");
        }
        catch (Exception ex) {
            GameCanvas.backgroundScreen = null;
        }
        // Only the first two slots of each per-slot array are reset, and this happens before
        // initMenus runs.
        for (int i = 0; i < 2; ++i) {
            GameCanvas.hitPointsPerSlot[i] = 0;
            GameCanvas.ammoPerSlot[i] = 0;
            GameCanvas.stockPerSlot[i] = 0;
            GameCanvas.cooldownPerSlot[i] = 0;
        }
        this.initMenus();
        // Clears the first 28 cached frames, so frames must hold at least 28 entries.
        for (int j = 0; j < 28; ++j) {
            GameCanvas.frames[j] = null;
        }
        for (int k = 0; k < 2; ++k) {
            GameCanvas.inputState[k] = 0;
        }
        final byte[] record = Device.getRecord("ms1");
        final boolean hasRecord = record != null;
        // Defaults are written only when no "ms1" record exists. When the record is present, the
        // earlier values of volumeLevel and comboCounts stay as they are, because the record bytes
        // are not read here.
        if (!hasRecord) {
            GameCanvas.volumeLevel = 0;
            GameCanvas.comboCounts[0] = GameCanvas.volumeLevel;
            GameCanvas.comboCounts[1] = 1;
            GameCanvas.comboCounts[2] = 0;
            this.recalcLayout();
        }
        GameCanvas.menuCursor = 0;
        GameCanvas.difficulty2 = 0;
        GameCanvas.currentState = 0;
        GameCanvas.itemCount = 0;
        GameCanvas.bossPhase = 0;
        GameCanvas.animFrame = 0;
        this.mapRow = 0;
        this.mapRow = 1;
        this.mapColumn = 3;
        this.backdrop = OffscreenImage.loadResource("/snk.png");
        // Runs last, so the next state sees every image, offset and default set above.
        this.changeState(130);
    }
}
