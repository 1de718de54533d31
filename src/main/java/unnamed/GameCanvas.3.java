/*
 * Draws every screen of the game once per frame and, for several screens, also advances their
 * timers and input handling inside the same paint call. paint picks the screen from the static
 * currentState code. The splash screen (132) is handled first, outside any error guard. Every
 * other state runs inside a try block, where a labeled block sends control to the play field (2),
 * menus, the character-select preview (4), the about text (8) or the logo fade (130). The play
 * field is drawn back to front, with horizontal positions taken from Stage.scrollX, which is kept
 * in 1/256-pixel units. After the state is drawn, a sound cue is started or stopped, and the soft
 * key labels are drawn last so they stay on top even when drawing threw.
 */
package unnamed;
import java.util.Random;

/**
 * Static fields such as currentState, menuCursor, images and sineTable are shared by every
 * instance. Per-screen counters such as logoTicks, demoIndex, previewScroll and pauseMenu belong
 * to the instance.
 */
public final class GameCanvas implements Scene {
    /**
     * The splash draws only index 0. It draws the string first in colour 0, one pixel up and to
     * the left, then in 16777215 on top, which gives the text a one-pixel shadow.
     */
    private String[] startPrompts = {"\u8bf7\u6309\u786e\u5b9a\u952e\u5f00\u59cb", "\u8bf7\u89e6\u6478\u5c4f\u5e55\u5f00\u59cb"};
    private static final int[][] sharedTable;
    private Sprite2 auxImage;
    /**
     * A value of -1 means idle. A confirm press on the selection screen sets it to 0, and it then
     * rises by one per frame until 18, when it returns to -1 and counts as a confirmation. While
     * it is counting in phase 0, selection input is ignored.
     */
    private static int confirmDelay;
    private static int continueCount;
    private static final int[] fixedValues;
    private static int[] valueList;
    private static int[] indexList;
    private Sprite2 logoImage;
    /**
     * Advances once per painted logo frame. Ticks 0–9 fade in, 10–25 show the plain logo, 26–35
     * fade out, and tick 36 switches to state 0.
     */
    private int logoTicks = 0;
    /**
     * The splash branch runs only when this is 1 and currentState is 132. That branch returns
     * before the try block.
     */
    private int splashMode;
    private long createdTime = System.currentTimeMillis();
    private boolean stateFlag = false;
    private Overlay overlay;
    private Sprite2 backdropLayer;
    private Sprite2 foregroundLayer;
    private Sprite2 copyrightImage;
    /**
     * Vertical position of the foreground title image on the splash screen.
     */
    private int titleY = 8;
    private Graphics2 drawer;
    private static int[] codeList;
    /**
     * When layoutMode is 1 and layoutVariant is 2, the play-area clip set after the background is
     * 242 pixels wide instead of 240.
     */
    private int layoutMode = 1;
    private int layoutVariant = 1;
    private int auxCounter = 0;
    /**
     * A value of -1 turns on the soft key labels at the end of paint and turns off soft key
     * polling on the about screen.
     */
    private int inputMode = 0;
    private int auxState = 0;
    /**
     * Decremented once per frame, but only on the normal path. It does not change on the splash,
     * while suspended, or when Checker intercepts the frame.
     */
    private static int frameCountdown;
    /**
     * offsetX and offsetY translate the play field. translate(g, 0, 0) undoes them before the
     * status panel is drawn.
     */
    private static int offsetX;
    private static int offsetY;
    public static Random random;
    /**
     * Screen code read by paint. 2 is the play field, 0 the title menu, 4 character select, 8
     * about, 130 the logo fade, 131 the overlay and 132 the splash. The other codes each call one
     * draw method.
     */
    private static int currentState;
    /**
     * paint clears this to 0 at the start of every normal frame.
     */
    private static int resetFlag;
    /**
     * When this is 1, paint returns right after clearing resetFlag. Nothing is drawn, and both cue
     * handling and the soft key labels are skipped.
     */
    private static int suspended;
    /**
     * Shared sprite sheets, addressed by fixed index. Tank frames use sheet 4 + frame / 30 and
     * boss arm parts use sheet 28 + (frame >> 4). A null images[15] selects the fallback way of
     * drawing stage items.
     */
    public static Sprite2[] images;
    private static Sprite2 menuBadge;
    /**
     * Boss debris reads entry a for its vertical offset and entry a + 64 for its horizontal
     * offset.
     */
    public static int[] sineTable;
    public static int globalValue;
    /**
     * Entry 0 holds the left label index and entry 1 the right. A value of 0 or less, or one not
     * below softKeyLabels.length, draws no label.
     */
    private static int[] softKeyIds;
    private static String[] softKeyLabels;
    /**
     * Row picked in the two-option pause prompts and the buying menu. The cursor, selection bar
     * and highlighted text are all placed from it.
     */
    private static int menuCursor;
    /**
     * Cycles 0 to 5, mod 6, once per frame on the pause and selection screens. It indexes
     * cursorBob so the cursor sways sideways.
     */
    private static int cursorFrame;
    /**
     * Play length of each cue in milliseconds, indexed by the cue number minus 6.
     */
    private static short[] cueDurations;
    /**
     * paint plays requestedCue whenever it differs from this value, then keeps this in step and
     * times the cue from cueStartTime.
     */
    private int currentCue;
    private int requestedCue;
    private long cueStartTime;
    private static int menuPhase;
    private static byte[] cursorBob;
    Player player;
    Tank tank;
    Stage stage;
    Boss boss;
    Status status;
    Entity[] entities;
    Actor[] actors;
    short[][] tankFrames;
    /**
     * Each row holds [0] the body frame, [1] the gun frame, [2] the turret flag, [3..4] the body
     * offset, [5..6] the gun offset and [7..8] the head offset. A negative body or gun frame skips
     * that part.
     */
    byte[][] tankPoses;
    /**
     * Each row holds [0] a frame and [1], [2] an offset. The row is drawn in place of the body
     * when the pose's turret flag is 1 and turretPose is above -1.
     */
    byte[][] tankTurretPoses;
    /**
     * Maps poseGroup and poseIndex to a row of tankPoses.
     */
    int[][] tankPoseIndex;
    /**
     * Each row holds a source rectangle in [0..3] and an offset in [4], [5]. The head is always
     * taken from images[5].
     */
    byte[][] tankHeadFrames;
    /**
     * Row 0 is the marker shown above a tank in mode 1. Row 1 is the marker that flashes while the
     * tank explodes.
     */
    short[][] tankMarkers;
    int savedValue;
    int storedValue;
    int cachedValue;
    public static final short[][] primaryShorts;
    public static final short[][] secondaryShorts;
    public static final int[][] gridValues;
    public static final int[] indexValues;
    /**
     * Each row holds a source rectangle in [0..3] and a draw offset in [4], [5].
     * allyAnimations[animation][frame] picks the row.
     */
    final short[][] allyFrames;
    final byte[][] allyAnimations;
    final byte[] frameFlags;
    Ally[] allies;
    /**
     * Rows have the same layout as allyFrames. popupAnimations[animation][tick >> 2] picks the
     * row, so each frame is held for four ticks.
     */
    final short[][] popupFrames;
    final short[][] popupAnimations;
    private Popup[] popups;
    /**
     * From 4 upward, a dialog is drawn over the play field or pause screen.
     */
    private int transitionStep;
    /**
     * 0 shows the play field. 1 is the pause menu, 2 and 3 are yes/no prompts with different
     * titles, and 4 is the buying menu.
     */
    private int pauseMenu;
    /**
     * When true, state 2 shows drawSummary instead of the play field.
     */
    private boolean altScreen;
    /**
     * Selects which 80-pixel-high row of images[10] the selection preview uses as its background.
     */
    private int previewRow;
    /**
     * Phase 0 lets the player pick a character. Phase 1 and above show a dialog that is answered
     * with the soft keys.
     */
    private static int selectPhase;
    int selectedCharacter;
    /**
     * Scripted key bits for the preview hero. Each entry is held for five frames, and the first
     * negative entry wraps playback to index 0. Bits: 1 is setPose(0), 2 is crouch, 4 is left, 8
     * is right, 0x10 is fire(0), 0x20 is jump, 0x40 is fire(1).
     */
    private static byte[] demoInputs;
    private int demoIndex;
    private int demoTimer;
    /**
     * Horizontal offset, 0 to 159, into the 160-pixel-wide preview strip. It moves with the hero's
     * preview speed.
     */
    private int previewScroll;
    /**
     * Mode 0 scrolls the text with the keys. Modes 1 and 2 hand input to the soft keys.
     */
    private static int aboutMode;
    /**
     * First visible help line, clamped to the range 0 to helpLines.length - rows.
     */
    private static int aboutScroll;

    /**
     * Runs once per frame. Besides drawing, it advances the logo fade, the selection preview and
     * its demo playback, the about scrolling and the cue timing, so the rate of paint calls drives
     * all of those timers.
     */
    public final void paint(Graphics2 graphics) {
        // The graphics object is stored in the field before any drawing takes place.
        this.drawer = graphics;
        Graphics2 g = this.drawer;
        // When Checker.intercept returns true, the whole frame is skipped, including the soft key
        // labels.
        if (!Checker.intercept(g)) {
            // splash screen
            if (currentState == 132 && this.splashMode == 1) {
                g.drawImage(this.backdropLayer, 0, 0, 0);
                g.drawImage(this.foregroundLayer, 120, this.titleY, 17);
                g.setFont(0);
                // millis >> 8 counts 256 ms steps, and % 4 == 0 keeps one step in four. The prompt
                // is therefore shown for 256 ms and hidden for 768 ms.
                if ((System.currentTimeMillis() >> 8) % 4L == 0L) {
                    g.setColor(0);
                    g.drawString(this.startPrompts[0], 119, 212, 17);
                    g.setColor(16777215);
                    g.drawString(this.startPrompts[0], 120, 213, 17);
                }
                g.drawImage(this.copyrightImage, 120, 319, 33);
                // Returning here skips cue handling and the soft key labels on the splash.
                return;
            }
            try {
                // The flag is only cleared here and has no other effect within paint.
                if (resetFlag == 1) {
                    resetFlag = 0;
                }
                // This return sits inside the try block, so it also leaves paint before cue
                // handling and soft keys.
                if (suspended == 1) {
                    return;
                }
                // The translation and clip are reset to the full screen and filled with colour 0
                // every frame, so nothing from the previous frame shows through.
                this.translate(g, 0, 0);
                this.setClip(g, 0, 0, Screen2.screenWidth, Screen2.screenHeight);
                g.setColor(0);
                this.fillBackground(g, 0, 0, Screen2.screenWidth, Screen2.screenHeight);
                // Counts down by one on every normal frame, whatever the state.
                frameCountdown--;
                // Screens that change state through a soft key use break states. That skips the
                // rest of their drawing but still reaches cue handling below.
                states: {
                    // In state 2, pauseMenu 0 draws the play field back to front: background,
                    // items, allies, boss, tank, actors, player, popups, effects, HUD. Other
                    // pauseMenu values draw a menu instead.
                    if (currentState == 2) {
                        if (this.altScreen) {
                            this.drawSummary(g);
                        } else {
                            if (this.pauseMenu == 0) {
                                // This translation stays in effect for everything up to the status
                                // panel.
                                this.translate(g, offsetX, offsetY);
                                g.setFont(0);
                                // scrolling background, wrapped every 272 pixels
                                Stage st = this.stage;
                                // The strip repeats every 272 pixels. Adding 272 before the %
                                // keeps the result from 0 to 271 as long as the sum is not below
                                // -272. For example, a sum of 290 gives a wrap of 18.
                                int wrap = (st.baseOffset + 16 + (st.parallax >> 8) + 272) % 272;
                                // With a wrap of 32 or less, one copy drawn at -wrap still covers
                                // the whole 240-pixel view, because 272 - 32 = 240.
                                if (wrap <= 32) {
                                    st.canvas.setClip(g, 0, 0, 240, 224);
                                    st.canvas.drawImage(g, st.backgroundImage, -wrap, 0);
                                } else {
                                    // Otherwise the view is stitched from two copies. With a wrap
                                    // of 100, the first copy fills x 0–171 and the second is drawn
                                    // at 172 inside a 68-pixel clip.
                                    st.canvas.setClip(g, 0, 0, 272 - wrap, 224);
                                    st.canvas.drawImage(g, st.backgroundImage, -wrap, 0);
                                    st.canvas.setClip(g, 272 - wrap, 0, 240 - (272 - wrap), 224);
                                    st.canvas.drawImage(g, st.backgroundImage, 272 - wrap, 0);
                                }
                                // The narrower clip keeps sprites out of the area to the right of
                                // the play field. Here it is re-applied after the background's own
                                // clips.
                                if (this.layoutMode == 1 && this.layoutVariant == 2) {
                                    this.setClip(g, 0, 0, 242, 224);
                                } else {
                                    this.setClip(g, 0, 0, 240, 224);
                                }
                                // stage items
                                st = this.stage;
                                // Each item row holds [0] the active flag, [1] a frame or variant,
                                // [2] the type, [3] the world x in pixels and [4] the y. Screen x
                                // is the world x minus (scrollX >> 8) minus 16.
                                if (images[15] != null) {
                                    // levelType 0 draws every active item except type 3, using the
                                    // fixed rectangle for its type.
                                    if (st.canvas.status.levelType == 0) {
                                        for (int n = 0; n < st.itemCount; n++) {
                                            int type;
                                            if (st.items[n][0] != 0 && (type = st.items[n][2]) != 3) {
                                                // scrollX is in 1/256 pixels, so >> 8 turns it into
                                                // pixels. With scrollX 25600 and item x 300, the
                                                // item is drawn at 300 - 100 - 16 = 184.
                                                st.canvas.drawRegion(g, images[15], st.itemRects[type][0], st.itemRects[type][1],
                                                        st.itemRects[type][2], st.itemRects[type][3], 0,
                                                        st.items[n][3] - (st.scrollX >> 8) - 16, st.items[n][4], 20);
                                            }
                                        }
                                    } else if (st.canvas.status.levelType == 1) {
                                        // levelType 1 draws every active item and moves the source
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
                                                st.canvas.drawRegion(g, images[15], srcX, srcY, st.itemRects[type][2],
                                                        st.itemRects[type][3], 0,
                                                        st.items[n][3] - (st.scrollX >> 8) - 16, st.items[n][4], 20);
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
                                                st.canvas.drawRegion(g, images[15], srcX, srcY, st.itemRects[type][2],
                                                        st.itemRects[type][3], 0,
                                                        st.items[n][3] - (st.scrollX >> 8) - 16, st.items[n][4], 20);
                                            }
                                        }
                                    }
                                } else {
                                    // Without images[15], only levelType 2 draws anything. Its
                                    // type 1 items are drawn from images[12].
                                    if (st.canvas.status.levelType == 2) {
                                        for (int n = 0; n < st.itemCount; n++) {
                                            int type;
                                            if ((type = st.items[n][2]) == 1) {
                                                g.setColor(65280);
                                                // The column is built from three stacked pieces at
                                                // +0, +40 and +80, heights 40, 40 and 32, making 112
                                                // pixels in all.
                                                st.canvas.drawRegion(g, images[12], 48, 22, 52, 40, 0,
                                                        st.items[n][3] - (st.scrollX >> 8) - 16, st.items[n][4], 20);
                                                st.canvas.drawRegion(g, images[12], 48, 22, 52, 40, 0,
                                                        st.items[n][3] - (st.scrollX >> 8) - 16, st.items[n][4] + 40, 20);
                                                st.canvas.drawRegion(g, images[12], 48, 22, 52, 32, 0,
                                                        st.items[n][3] - (st.scrollX >> 8) - 16, st.items[n][4] + 80, 20);
                                            }
                                        }
                                    }
                                }
                                // allies
                                for (int n = 0; n < 4; n++) {
                                    // There are four ally slots. Ally x positions are in whole
                                    // pixels, which is why only scrollX >> 8 is subtracted.
                                    Ally ally = this.allies[n];
                                    int scroll = this.stage.scrollX;
                                    int transform = 0;
                                    // drawn is set on all four slots, including those that are
                                    // inactive or hidden this frame.
                                    ally.drawn = 1;
                                    // An ally is visible when blinkTimer is above 8 or odd, so at
                                    // 8 or below it shows every other frame. The + binds tighter
                                    // than &, so this tests (blinkTimer + 1) & 1.
                                    if (ally.active != 0 && (ally.blinkTimer > 8 || (ally.blinkTimer + 1 & 1) == 0)) {
                                        byte frame = ally.canvas.allyAnimations[ally.animation][ally.frame];
                                        // Allies with a non-zero fixedFacing never mirror.
                                        if (ally.fixedFacing == 0) {
                                            int x = ally.posX - (scroll >> 8) + ally.canvas.allyFrames[frame][4];
                                            // Only animations 2 to 5 are mirrored for facing 0.
                                            // Other animations use the same drawing either way.
                                            if (ally.facing == 0 && (ally.animation == 2 || ally.animation == 3
                                                    || ally.animation == 4 || ally.animation == 5)) {
                                                transform = 2;
                                                // When mirrored with transform 2, the offset is
                                                // reflected around posX. With offset 3 and width 20,
                                                // the sprite moves from posX + 3 to posX - 23.
                                                x = ally.posX - (scroll >> 8) + -ally.canvas.allyFrames[frame][4]
                                                        - ally.canvas.allyFrames[frame][2];
                                            }
                                            ally.canvas.drawRegion(g, images[ally.imageIndex], ally.canvas.allyFrames[frame][0],
                                                    ally.canvas.allyFrames[frame][1], ally.canvas.allyFrames[frame][2],
                                                    ally.canvas.allyFrames[frame][3], transform, x,
                                                    ally.posY + ally.canvas.allyFrames[frame][5], 20);
                                        } else {
                                            ally.canvas.drawRegion(g, images[ally.imageIndex], ally.canvas.allyFrames[frame][0],
                                                    ally.canvas.allyFrames[frame][1], ally.canvas.allyFrames[frame][2],
                                                    ally.canvas.allyFrames[frame][3], 0,
                                                    ally.posX - (scroll >> 8) + ally.canvas.allyFrames[frame][4],
                                                    ally.posY + ally.canvas.allyFrames[frame][5], 20);
                                        }
                                    }
                                }
                                // boss
                                Boss bs = this.boss;
                                // bossType 0 is the two-pod boss and 1 the turret; any other value
                                // is the fort. Each type also writes its own fixed partValues on
                                // every frame it is drawn.
                                if (bs.active != 0) {
                                    if (bs.bossType == 0) {
                                        bs.partValues[0] = 2;
                                        bs.partValues[1] = 2;
                                        // >> binds looser than + and -, so the whole fixed-point
                                        // sum is shifted. Base, scroll and drift are all in 1/256
                                        // pixels.
                                        int x = bs.baseX - bs.canvas.stage.scrollX + bs.driftX >> 8;
                                        int y = bs.baseY + bs.driftY >> 8;
                                        // Each pod animation row stores the left and right pod
                                        // frames side by side, read at frameIds[0] and frameIds[0]
                                        // + 1. The pods are drawn 59 pixels left and 60 right of
                                        // the centre.
                                        byte left = bs.podAnims[bs.animIds[0]][bs.frameIds[0]];
                                        bs.canvas.drawRegion(g, images[29], bs.podFrames[left][0], bs.podFrames[left][1],
                                                bs.podFrames[left][2], bs.podFrames[left][3], 0,
                                                x + bs.podFrames[left][4] - 59, y + bs.podFrames[left][5] - 3 + bs.bobOffset, 20);
                                        byte right = bs.podAnims[bs.animIds[0]][bs.frameIds[0] + 1];
                                        bs.canvas.drawRegion(g, images[29], bs.podFrames[right][0], bs.podFrames[right][1],
                                                bs.podFrames[right][2], bs.podFrames[right][3], 0,
                                                x + bs.podFrames[right][4] + 60, y + bs.podFrames[right][5] - 3 + bs.bobOffset, 20);
                                        // The intact body uses row 0. Once defeated, row 1 is
                                        // drawn twice: normally, then with transform 2 at x - 1,
                                        // to form the broken body.
                                        if (bs.defeated == 0) {
                                            bs.canvas.drawRegion(g, images[28], bs.podFrames[0][0], bs.podFrames[0][1],
                                                    bs.podFrames[0][2], bs.podFrames[0][3], 0,
                                                    x + bs.podFrames[0][4], y + bs.podFrames[0][5], 20);
                                        } else {
                                            bs.canvas.drawRegion(g, images[28], bs.podFrames[1][0], bs.podFrames[1][1],
                                                    bs.podFrames[1][2], bs.podFrames[1][3], 0,
                                                    x + bs.podFrames[1][4], y + bs.podFrames[1][5], 20);
                                            bs.canvas.drawRegion(g, images[28], bs.podFrames[1][0], bs.podFrames[1][1],
                                                    bs.podFrames[1][2], bs.podFrames[1][3], 2,
                                                    x - 1, y + bs.podFrames[1][5], 20);
                                        }
                                        if (bs.defeated == 0) {
                                            // The side flashes use rows 2 + flashFrame and 5 +
                                            // flashFrame, placed 97 pixels left and 96 right, 37
                                            // pixels up.
                                            int leftFlash = 2 + bs.flashFrame;
                                            bs.canvas.drawRegion(g, images[28], bs.podFrames[leftFlash][0], bs.podFrames[leftFlash][1],
                                                    bs.podFrames[leftFlash][2], bs.podFrames[leftFlash][3], 0,
                                                    x + bs.podFrames[leftFlash][4] - 97, y + bs.podFrames[leftFlash][5] - 37, 20);
                                            int rightFlash = 5 + bs.flashFrame;
                                            bs.canvas.drawRegion(g, images[28], bs.podFrames[rightFlash][0], bs.podFrames[rightFlash][1],
                                                    bs.podFrames[rightFlash][2], bs.podFrames[rightFlash][3], 0,
                                                    x + bs.podFrames[rightFlash][4] + 96, y + bs.podFrames[rightFlash][5] - 37, 20);
                                            byte armLeft;
                                            // A negative arm frame hides both arms. Otherwise
                                            // sheet 28 + (frame >> 4) is used, so frame 18 comes
                                            // from images[29].
                                            if ((armLeft = bs.podAnims[bs.animIds[1]][bs.frameIds[1]]) >= 0) {
                                                bs.canvas.drawRegion(g, images[28 + (armLeft >> 4)], bs.podFrames[armLeft][0],
                                                        bs.podFrames[armLeft][1], bs.podFrames[armLeft][2],
                                                        bs.podFrames[armLeft][3], 0, x + bs.podFrames[armLeft][4] - 89,
                                                        y + bs.podFrames[armLeft][5] + 9, 20);
                                                byte armRight = bs.podAnims[bs.animIds[1]][bs.frameIds[1] + 1];
                                                bs.canvas.drawRegion(g, images[28 + (armRight >> 4)], bs.podFrames[armRight][0],
                                                        bs.podFrames[armRight][1], bs.podFrames[armRight][2],
                                                        bs.podFrames[armRight][3], 0, x + bs.podFrames[armRight][4] + 89,
                                                        y + bs.podFrames[armRight][5] + 9, 20);
                                            }
                                        }
                                        // The charge glow uses row 12 + flashFrame. It adds the
                                        // extra offset stored in columns [6], [7] and is drawn at
                                        // both arm positions, ±89.
                                        if (bs.charging == 1) {
                                            int glow = 12 + bs.flashFrame;
                                            bs.canvas.drawRegion(g, images[28], bs.podFrames[glow][0], bs.podFrames[glow][1],
                                                    bs.podFrames[glow][2], bs.podFrames[glow][3], 0,
                                                    x + bs.podFrames[glow][4] + bs.podFrames[glow][6] - 89,
                                                    y + bs.podFrames[glow][5] + bs.podFrames[glow][7] + 9, 20);
                                            bs.canvas.drawRegion(g, images[28], bs.podFrames[glow][0], bs.podFrames[glow][1],
                                                    bs.podFrames[glow][2], bs.podFrames[glow][3], 0,
                                                    x + bs.podFrames[glow][4] + bs.podFrames[glow][6] + 89,
                                                    y + bs.podFrames[glow][5] + bs.podFrames[glow][7] + 9, 20);
                                        }
                                    } else if (bs.bossType != 1) {
                                        // Fort animation counters hold frame indexes in their
                                        // upper bits, so frameIds >> 8 gives the frame. For
                                        // example, 0x0300 selects frame 3. Here scroll is already
                                        // whole pixels.
                                        bs.partValues[0] = 256;
                                        bs.partValues[1] = 256;
                                        bs.partValues[2] = 256;
                                        bs.partValues[3] = 128;
                                        int scroll = bs.canvas.stage.scrollX >> 8;
                                        byte body = bs.fortAnims[bs.animIds[0]][bs.frameIds[0] >> 8];
                                        bs.canvas.drawRegion(g, images[28], bs.fortFrames[body][0], bs.fortFrames[body][1],
                                                bs.fortFrames[body][2], bs.fortFrames[body][3], 0,
                                                bs.fortFrames[body][4] + 257 - scroll, bs.fortFrames[body][5] + 128, 20);
                                        // The head part is drawn only while the body plays
                                        // animation 3.
                                        if (bs.animIds[0] == 3) {
                                            byte head = bs.fortAnims[bs.animIds[1]][bs.frameIds[1] >> 8];
                                            bs.canvas.drawRegion(g, images[28], bs.fortFrames[head][0], bs.fortFrames[head][1],
                                                    bs.fortFrames[head][2], bs.fortFrames[head][3], 0,
                                                    bs.fortFrames[head][4] + 257 - scroll, bs.fortFrames[head][5] + 128, 20);
                                        }
                                        byte base = bs.fortAnims[bs.animIds[2]][bs.frameIds[2] >> 8];
                                        bs.canvas.drawRegion(g, images[28], bs.fortFrames[base][0], bs.fortFrames[base][1],
                                                bs.fortFrames[base][2], bs.fortFrames[base][3], 0,
                                                bs.fortFrames[base][4] + 209 - scroll, bs.fortFrames[base][5] + 208, 20);
                                        byte extra;
                                        // A frame index of 0 means there is no extra part this
                                        // frame.
                                        if ((extra = bs.fortAnims[bs.animIds[3]][bs.frameIds[3] >> 8]) > 0) {
                                            bs.canvas.drawRegion(g, images[29], bs.fortFrames[extra][0], bs.fortFrames[extra][1],
                                                    bs.fortFrames[extra][2], bs.fortFrames[extra][3], 0,
                                                    bs.fortFrames[extra][4] + 88 - scroll, bs.fortFrames[extra][5] + 77, 20);
                                        }
                                        // blinkTick >> 2 holds each blinkSequence entry for four
                                        // ticks. Both lights share that entry, offset into rows 19
                                        // and 25.
                                        int lightA = 19 + bs.blinkSequence[bs.blinkTick >> 2];
                                        bs.canvas.drawRegion(g, images[28], bs.fortFrames[lightA][0], bs.fortFrames[lightA][1],
                                                bs.fortFrames[lightA][2], bs.fortFrames[lightA][3], 0,
                                                bs.fortFrames[lightA][4] + 33 - scroll, bs.fortFrames[lightA][5] + 176, 20);
                                        int lightB = 25 + bs.blinkSequence[bs.blinkTick >> 2];
                                        bs.canvas.drawRegion(g, images[29], bs.fortFrames[lightB][0], bs.fortFrames[lightB][1],
                                                bs.fortFrames[lightB][2], bs.fortFrames[lightB][3], 0,
                                                bs.fortFrames[lightB][4] + 201 - scroll, bs.fortFrames[lightB][5] + 224, 20);
                                        // flashFrame >> 1 moves the flash on every second flash
                                        // step.
                                        int flash = 22 + (bs.flashFrame >> 1);
                                        bs.canvas.drawRegion(g, images[28], bs.fortFrames[flash][0], bs.fortFrames[flash][1],
                                                bs.fortFrames[flash][2], bs.fortFrames[flash][3], 0,
                                                bs.fortFrames[flash][4] + 73 - scroll, bs.fortFrames[flash][5] + 224, 20);
                                        // The beam appears only during attackPhase 2 and
                                        // attackStage 2. Its origin is the head frame's anchor in
                                        // columns [6], [7].
                                        if (bs.attackPhase == 2 && bs.attackStage == 2) {
                                            if (bs.attackKind == 3) {
                                                int beam = 33 + bs.beamFrame;
                                                int beamX = 257 + bs.fortFrames[beam][4]
                                                        + bs.fortFrames[bs.fortAnims[bs.animIds[1]][bs.frameIds[1] >> 8]][6] - scroll;
                                                int beamY = 128 + bs.fortFrames[beam][5]
                                                        + bs.fortFrames[bs.fortAnims[bs.animIds[1]][bs.frameIds[1] >> 8]][7];
                                                bs.canvas.drawRegion(g, images[28], bs.fortFrames[beam][0], bs.fortFrames[beam][1],
                                                        bs.fortFrames[beam][2], bs.fortFrames[beam][3], 0, beamX, beamY, 20);
                                                // Kind 3 extends the beam with 14 sixteen-pixel
                                                // slices, each 16 left and 9 down from the last. The
                                                // end sits 224 pixels left and 126 pixels down of
                                                // the head piece.
                                                for (int n = 0; n < 14; n++) {
                                                    beamX -= 16;
                                                    beamY += 9;
                                                    bs.canvas.drawRegion(g, images[28], bs.fortFrames[beam][0], bs.fortFrames[beam][1],
                                                            16, bs.fortFrames[beam][3], 0, beamX, beamY, 20);
                                                }
                                            } else if (bs.attackKind == 2 && bs.beamDelay <= 0) {
                                                // Kind 2 draws a single piece from row 41 +
                                                // beamFrame, and only once beamDelay has run down to
                                                // 0.
                                                int beam = 41 + bs.beamFrame;
                                                int beamX = 257 + bs.fortFrames[beam][4]
                                                        + bs.fortFrames[bs.fortAnims[bs.animIds[1]][bs.frameIds[1] >> 8]][6] - scroll;
                                                int beamY = 128 + bs.fortFrames[beam][5]
                                                        + bs.fortFrames[bs.fortAnims[bs.animIds[1]][bs.frameIds[1] >> 8]][7];
                                                bs.canvas.drawRegion(g, images[28], bs.fortFrames[beam][0], bs.fortFrames[beam][1],
                                                        bs.fortFrames[beam][2], bs.fortFrames[beam][3], 0, beamX, beamY, 20);
                                            }
                                        }
                                        // There are ten debris slots; [0] is the active flag. [1],
                                        // [2] is the origin, [3] the radius and [6] the angle, all
                                        // in fixed point. Position is origin plus table value
                                        // times (radius >> 8), then shifted down by 8.
                                        for (int n = 0; n < 10; n++) {
                                            if (bs.debris[n][0] != 0) {
                                                // The y term is subtracted, so a positive table
                                                // value moves the piece up the screen.
                                                bs.canvas.drawRegion(g, images[28], bs.fortFrames[41][0], bs.fortFrames[41][1],
                                                        bs.fortFrames[41][2], bs.fortFrames[41][3],
                                                        0,
                                                        bs.fortFrames[41][4] + (bs.debris[n][1]
                                                        + sineTable[bs.debris[n][6] + 64] * (bs.debris[n][3] >> 8)
                                                        - bs.canvas.stage.scrollX >> 8),
                                                        bs.fortFrames[41][5]
                                                        + (bs.debris[n][2] - sineTable[bs.debris[n][6]] * (bs.debris[n][3] >> 8) >> 8), 20);
                                            }
                                        }
                                    } else {
                                        // For the turret boss, x and y are the base position in
                                        // pixels. Turret parts sit 62 pixels above the base.
                                        bs.partValues[0] = 1;
                                        int x = bs.baseX - bs.canvas.stage.scrollX + bs.driftX >> 8;
                                        int y = bs.baseY + bs.driftY >> 8;
                                        // Shots are drawn before the turret so the turret covers
                                        // their start. angle = aimAngle >> 8 picks the barrel
                                        // offset and one (dx, dy) pair from shotSteps.
                                        if (bs.attackStage == 0 && (bs.attackKind == 1 || bs.attackKind == 2)) {
                                            int angle = bs.aimAngle >> 8;
                                            int shotX = x + bs.barrelOffsets[angle];
                                            int shotY = y - 62 - 33;
                                            int step = angle << 1;
                                            int frame = 16 + (step + bs.flashFrame);
                                            // The first shotProgress steps are skipped without
                                            // drawing. With shotProgress 4, the trail starts four
                                            // steps out and draws the remaining 8 of 12 segments.
                                            for (int n = 0; n < bs.shotProgress; n++) {
                                                shotX += bs.shotSteps[step];
                                                shotY += bs.shotSteps[step + 1];
                                            }
                                            for (int n = bs.shotProgress; n < 12; n++) {
                                                bs.canvas.drawRegion(g, images[29], bs.turretFrames[frame][0], bs.turretFrames[frame][1],
                                                        bs.turretFrames[frame][2], bs.turretFrames[frame][3],
                                                        0, shotX + bs.turretFrames[frame][4], shotY + bs.turretFrames[frame][5], 20);
                                                shotX += bs.shotSteps[step];
                                                shotY += bs.shotSteps[step + 1];
                                            }
                                        }
                                        // Once wrecked, the upper turret is no longer drawn here.
                                        // Its wreck pieces come later, with the base.
                                        if (bs.wrecked == 0) {
                                            // While tracking, the frame follows the aim angle
                                            // through aimFrames. Otherwise the turret plays its
                                            // animation.
                                            if (bs.tracking != 0) {
                                                byte frame = bs.aimFrames[bs.aimAngle >> 8];
                                                bs.canvas.drawRegion(g, images[28], bs.turretFrames[frame][0], bs.turretFrames[frame][1],
                                                        bs.turretFrames[frame][2], bs.turretFrames[frame][3],
                                                        0, x + bs.turretFrames[frame][4], y + bs.turretFrames[frame][5] - 62, 20);
                                            } else {
                                                byte frame = bs.turretAnims[bs.animIds[0]][bs.frameIds[0]];
                                                bs.canvas.drawRegion(g, images[28], bs.turretFrames[frame][0], bs.turretFrames[frame][1],
                                                        bs.turretFrames[frame][2], bs.turretFrames[frame][3],
                                                        0, x + bs.turretFrames[frame][4], y + bs.turretFrames[frame][5] - 62, 20);
                                            }
                                        }
                                        // Kind 0 shows a muzzle flash at the barrel tip. Frame 26
                                        // + angle * 3 + flashFrame gives each angle three flash
                                        // frames.
                                        if (bs.attackStage == 0 && bs.attackKind == 0) {
                                            int angle = bs.aimAngle >> 8;
                                            int muzzleX = x + bs.muzzleOffsets[angle << 1];
                                            int muzzleY = y - 62 + bs.muzzleOffsets[(angle << 1) + 1];
                                            int frame = 26 + angle * 3 + bs.flashFrame;
                                            bs.canvas.drawRegion(g, images[29], bs.turretFrames[frame][0], bs.turretFrames[frame][1],
                                                    bs.turretFrames[frame][2], bs.turretFrames[frame][3], 0,
                                                    muzzleX + bs.turretFrames[frame][4], muzzleY + bs.turretFrames[frame][5], 20);
                                        }
                                        // The base is drawn last. It uses row 0 while intact, or
                                        // row 41 plus a top piece (42 while tracking, 43
                                        // otherwise) moved by wreckOffset.
                                        if (bs.wrecked == 0) {
                                            bs.canvas.drawRegion(g, images[28], bs.turretFrames[0][0], bs.turretFrames[0][1],
                                                    bs.turretFrames[0][2], bs.turretFrames[0][3], 0,
                                                    x + bs.turretFrames[0][4], y + bs.turretFrames[0][5], 20);
                                        } else {
                                            bs.canvas.drawRegion(g, images[29], bs.turretFrames[41][0], bs.turretFrames[41][1],
                                                    bs.turretFrames[41][2], bs.turretFrames[41][3], 0,
                                                    x + bs.turretFrames[41][4], y + bs.turretFrames[41][5], 20);
                                            if (bs.tracking != 0) {
                                                bs.canvas.drawRegion(g, images[29], bs.turretFrames[42][0], bs.turretFrames[42][1],
                                                        bs.turretFrames[42][2], bs.turretFrames[42][3],
                                                        0, x + bs.turretFrames[42][4] + bs.wreckOffsetX,
                                                        y + bs.turretFrames[42][5] - 62 + bs.wreckOffsetY, 20);
                                            } else {
                                                bs.canvas.drawRegion(g, images[29], bs.turretFrames[43][0], bs.turretFrames[43][1],
                                                        bs.turretFrames[43][2], bs.turretFrames[43][3],
                                                        0, x + bs.turretFrames[43][4] + bs.wreckOffsetX,
                                                        y + bs.turretFrames[43][5] - 62 + bs.wreckOffsetY, 20);
                                            }
                                        }
                                    }
                                }
                                // tank
                                Tank tk = this.tank;
                                // A tank is drawn in modes other than 0. With blinkTimer above 0,
                                // only even timer values draw, giving a flicker.
                                if (tk.mode != 0 && (tk.blinkTimer <= 0 || (tk.blinkTimer & 1) != 1)) {
                                    // The tank position is in 1/256 pixels, like scrollX. The
                                    // whole difference is shifted to get screen pixels.
                                    int x = tk.posX - tk.canvas.stage.scrollX >> 8;
                                    int y = tk.posY >> 8;
                                    // The pose index picks one tankPoses row. That row gives the
                                    // body, gun and turret choice plus the offsets of each part.
                                    int pose = tk.canvas.tankPoseIndex[tk.poseGroup][tk.poseIndex];
                                    byte bodyFrame = tk.canvas.tankPoses[pose][0];
                                    byte gunFrame = tk.canvas.tankPoses[pose][1];
                                    byte turretFlag = tk.canvas.tankPoses[pose][2];
                                    // Markers are shown only while the boss is not defeated.
                                    // Marker 1 blinks on even explodeTimer values while exploding.
                                    if (tk.canvas.boss.defeated == 0) {
                                        if (tk.exploding == 0) {
                                            if (tk.mode == 1) {
                                                tk.canvas.drawRegion(g, images[4], tk.canvas.tankMarkers[0][0], tk.canvas.tankMarkers[0][1],
                                                        tk.canvas.tankMarkers[0][2], tk.canvas.tankMarkers[0][3], 0, x - 14, y - 64, 20);
                                            }
                                        } else if ((tk.explodeTimer & 1) == 0) {
                                            tk.canvas.drawRegion(g, images[4], tk.canvas.tankMarkers[1][0], tk.canvas.tankMarkers[1][1],
                                                    tk.canvas.tankMarkers[1][2], tk.canvas.tankMarkers[1][3], 0, x - 15, y - 88, 20);
                                        }
                                    }
                                    // The rider image is drawn only while liftOffset is negative
                                    // and the mode/rider pair is (1, 2) or (2, 1). It rises with
                                    // the negative liftOffset.
                                    if (tk.liftOffset < 0 && (tk.mode == 1 && tk.rider == 2 || tk.mode == 2 && tk.rider == 1)) {
                                        tk.canvas.drawRegion(g, images[30],
                                                tk.canvas.player.markerFrames[tk.canvas.player.character][0][0],
                                                tk.canvas.player.markerFrames[tk.canvas.player.character][0][1],
                                                tk.canvas.player.markerFrames[tk.canvas.player.character][0][2],
                                                tk.canvas.player.markerFrames[tk.canvas.player.character][0][3], 0,
                                                x + tk.canvas.player.markerFrames[tk.canvas.player.character][0][4] - 4,
                                                y + tk.canvas.player.markerFrames[tk.canvas.player.character][0][5] + tk.liftOffset, 20);
                                    }
                                    // A pose with turret flag 1 and a set turretPose draws the
                                    // turret row instead of the body, at the turret row's own
                                    // offset.
                                    if (bodyFrame >= 0) {
                                        if (turretFlag == 1 && tk.turretPose > -1) {
                                            byte turretFrame = tk.canvas.tankTurretPoses[tk.turretPose][0];
                                            // 4 + frame / 30 picks the sheet, while tankFrames is
                                            // indexed by the full frame number. Frame 45 reads
                                            // tankFrames[45] from images[5].
                                            tk.canvas.drawRegion(g, images[4 + turretFrame / 30], tk.canvas.tankFrames[turretFrame][0],
                                                    tk.canvas.tankFrames[turretFrame][1], tk.canvas.tankFrames[turretFrame][2],
                                                    tk.canvas.tankFrames[turretFrame][3], 0,
                                                    x + tk.canvas.tankTurretPoses[tk.turretPose][1],
                                                    y + tk.canvas.tankTurretPoses[tk.turretPose][2], 20);
                                        } else {
                                            tk.canvas.drawRegion(g, images[4 + bodyFrame / 30], tk.canvas.tankFrames[bodyFrame][0],
                                                    tk.canvas.tankFrames[bodyFrame][1], tk.canvas.tankFrames[bodyFrame][2],
                                                    tk.canvas.tankFrames[bodyFrame][3], 0,
                                                    x + tk.canvas.tankPoses[pose][3], y + tk.canvas.tankPoses[pose][4], 20);
                                        }
                                    }
                                    if (gunFrame >= 0) {
                                        tk.canvas.drawRegion(g, images[4 + gunFrame / 30], tk.canvas.tankFrames[gunFrame][0],
                                                tk.canvas.tankFrames[gunFrame][1], tk.canvas.tankFrames[gunFrame][2],
                                                tk.canvas.tankFrames[gunFrame][3], 0,
                                                x + tk.canvas.tankPoses[pose][5], y + tk.canvas.tankPoses[pose][6], 20);
                                    }
                                    // The head is drawn for every visible tank. It is placed by
                                    // adding the head-frame offset to the pose's head offset.
                                    tk.canvas.drawRegion(g, images[5], tk.canvas.tankHeadFrames[tk.headFrame][0],
                                            tk.canvas.tankHeadFrames[tk.headFrame][1], tk.canvas.tankHeadFrames[tk.headFrame][2],
                                            tk.canvas.tankHeadFrames[tk.headFrame][3], 0,
                                            x + tk.canvas.tankHeadFrames[tk.headFrame][4] + tk.canvas.tankPoses[pose][7],
                                            y + tk.canvas.tankHeadFrames[tk.headFrame][5] + tk.canvas.tankPoses[pose][8], 20);
                                    // drawn is set only when the tank was actually drawn this
                                    // frame.
                                    tk.drawn = 1;
                                }
                                // actors, back layer first
                                for (int n = 0; n < 20; n++) {
                                    // The first pass draws actors whose layer is not 0, and the
                                    // second those whose layer is not 1. Layer 1 is therefore
                                    // drawn before the hero, layer 0 after it, and any other value
                                    // in both passes.
                                    if (this.actors[n].type >= 0 && this.actors[n].layer != 0) {
                                        this.actors[n].draw(g, this.stage.scrollX);
                                    }
                                }
                                for (int n = 0; n < 20; n++) {
                                    if (this.actors[n].type >= 0 && this.actors[n].layer != 1) {
                                        this.actors[n].draw(g, this.stage.scrollX);
                                    }
                                }
                                // A white circle is centred in the 240x220 play area while
                                // bossType 2 is in attackPhase 4. With flashSize 100, it is drawn
                                // at (70, 60).
                                if (this.boss.bossType == 2 && this.boss.attackPhase == 4 && this.boss.flashTimer > 0) {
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
                                    // only scrollX >> 8 is subtracted.
                                    Popup popup = this.popups[n];
                                    int scroll = this.stage.scrollX;
                                    if (popup.active != 0) {
                                        int x = popup.posX - (scroll >> 8);
                                        short frame = popup.canvas.popupAnimations[popup.animation][popup.tick >> 2];
                                        // A popup with showValue above 0 draws its number as text
                                        // in place of its sprite.
                                        if (popup.showValue > 0) {
                                            popup.canvas.drawPlainText(g, "" + popup.value, x, popup.posY, 18);
                                        } else {
                                            popup.canvas.drawRegion(g, images[8], popup.canvas.popupFrames[frame][0],
                                                    popup.canvas.popupFrames[frame][1], popup.canvas.popupFrames[frame][2],
                                                    popup.canvas.popupFrames[frame][3], 0, x + popup.canvas.popupFrames[frame][4],
                                                    popup.posY + popup.canvas.popupFrames[frame][5] + 1, 20);
                                        }
                                    }
                                }
                                this.drawEffects(g);
                                Tank target = this.tank;
                                // Unlike the tank itself, the target marker subtracts no scroll.
                                // It is centred 13 pixels up and left of targetX, targetY.
                                if (target.targetTimer > 0) {
                                    target.canvas.drawRegion(g, images[5], 49, 47, 23, 24, 0,
                                            (target.targetX >> 8) - 13, (target.targetY >> 8) - 13, 20);
                                }
                                // Overlays, then the stage's own drawing, go above every sprite.
                                this.drawOverlays(g);
                                this.stage.draw(g);
                                st = this.stage;
                                // The warning icon shows while 0 < warningTimer < warningLimit and
                                // the phase is not 3. (timer & 7) > 3 keeps values 4–7 of every 8,
                                // so it blinks four frames on and four off.
                                if (st.phase != 3 && st.warningTimer > 0 && st.warningTimer < st.warningLimit
                                        && (st.warningTimer & 7) > 3) {
                                    st.canvas.drawRegion(g, images[7], 208, 193, 31, 31, 0, 192, 32, 20);
                                }
                                this.drawStatusBar(g);
                                // One 8-pixel icon per life, at x = 7 + n * 8. Three lives draw
                                // icons at 7, 15 and 23.
                                for (int n = 0; n < this.status.lives; n++) {
                                    this.drawRegion(g, images[1], 0, 0, 8, 8, 0, 7 + (n << 3), 214, 36);
                                }
                                // The status panel is drawn untranslated and unclipped, outside
                                // the 240x224 play area.
                                this.translate(g, 0, 0);
                                this.setClip(g, 0, 0, Screen2.screenWidth, Screen2.screenHeight);
                                this.status.draw(g);
                                this.setClip(g, 0, 0, Screen2.screenWidth, Screen2.screenHeight);
                            } else {
                                // Pause screens advance cursorFrame here, since the play field is
                                // not drawn.
                                cursorFrame = (cursorFrame + 1) % 6;
                                this.translate(g, 0, 0);
                                this.setClip(g, 0, 0, Screen2.screenWidth, Screen2.screenHeight);
                                this.drawBackground(g);
                                if (this.pauseMenu == 1) {
                                    this.drawPauseMenu(g);
                                } else if (this.pauseMenu == 2) {
                                    String[] options = {"\u662f", "\u5426"};
                                    g.setFont(0);
                                    // The title shows continueCount, or a fixed word when
                                    // Status.continueLimit returns 0.
                                    this.drawOutlinedText(g,
                                            "= \u63a5\u5173\uff08"
                                            + (Status.continueLimit(this.status) == 0 ? "\u65e0\u9650" : "" + continueCount)
                                            + "\uff09 =",
                                            Screen2.screenWidth >> 1, 16, 17);
                                    // Rows are two line heights apart, starting at y 110. With a
                                    // line height of 16, the options sit at 110 and 142.
                                    for (int n = 0; n < options.length; n++) {
                                        int rowHeight = this.lineHeight(g);
                                        if (n == menuCursor) {
                                            this.drawSelectionBar(g, Screen2.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), rowHeight);
                                        }
                                        String option = options[n];
                                        // The width of the selected option sets the cursor's x, so
                                        // the cursor always sits 40 pixels left of that text.
                                        int width = this.textWidth(0, options[menuCursor]);
                                        this.drawOutlinedText(g, option, Screen2.screenWidth >> 1, 110 + (n * rowHeight << 1), 17);
                                        if (n == menuCursor) {
                                            this.drawHighlightedText(g, option, Screen2.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), 17);
                                            // The cursor x is the left edge of the centred text,
                                            // minus 40, plus the bob. With a width of 24 on a 240
                                            // screen, that is 108 - 40 + bob.
                                            this.drawCursor(g, (Screen2.screenWidth - width >> 1) - 40 + cursorBob[cursorFrame],
                                                    110 + (menuCursor * rowHeight << 1) + rowHeight / 2);
                                        }
                                    }
                                } else if (this.pauseMenu == 3) {
                                    String[] options = {"\u662f", "\u5426"};
                                    g.setFont(0);
                                    this.drawOutlinedText(g, "= \u8fd4\u56de\u6807\u9898 =", Screen2.screenWidth >> 1, 16, 17);
                                    for (int n = 0; n < options.length; n++) {
                                        int rowHeight = this.lineHeight(g);
                                        if (n == menuCursor) {
                                            this.drawSelectionBar(g, Screen2.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), rowHeight);
                                        }
                                        String option = options[n];
                                        int width = this.textWidth(0, options[menuCursor]);
                                        this.drawOutlinedText(g, option, Screen2.screenWidth >> 1, 110 + (n * rowHeight << 1), 17);
                                        if (n == menuCursor) {
                                            this.drawHighlightedText(g, option, Screen2.screenWidth >> 1, 110 + (menuCursor * rowHeight << 1), 17);
                                            this.drawCursor(g, (Screen2.screenWidth - width >> 1) - 40 + cursorBob[cursorFrame],
                                                    110 + (menuCursor * rowHeight << 1) + rowHeight / 2);
                                        }
                                    }
                                } else if (this.pauseMenu == 4) {
                                    // The first option's label shows whether the current weapon's
                                    // ammo (weapon 0 is excluded) or the bombs, limited by
                                    // ammoLimits[6], are below their limit.
                                    String[] options = {this.status.weapon != 0 && this.status.ammo < this.status.ammoLimits[this.status.weapon]
                                            || this.status.bombs < this.status.ammoLimits[6]
                                            ? "\u8865\u5145\u5f39\u836f" : "\u5f39\u836f\u5df2\u8fbe\u4e0a\u9650",
                                            "\u8d2d\u4e70\u65e0\u654c"};
                                    g.setFont(0);
                                    this.drawOutlinedText(g, "= \u4f5c\u6218\u5ba4 =", Screen2.screenWidth >> 1, 16, 17);
                                    g.setFont(0);
                                    // nothing can be bought while dead, after the boss fell, at the exit or in an exploding tank
                                    boolean locked = !(this.player.deathState != 1 && (this.boss == null || this.boss.defeated != 1)
                                            && (this.player.exitTimer != 0 || this.player.exitState != 1)
                                            && (this.tank == null || this.tank.exploding != 1 || this.tank.explodeTimer <= 0
                                            || this.status.inTank != 1));
                                    // The menu is locked when the player is dead, the boss is
                                    // defeated, exitTimer is 0 while exitState is 1, or the player
                                    // is in a tank that is exploding with explodeTimer above 0.
                                    if (locked) {
                                        g.setClip(0, 0, 240, 320);
                                        String[] lines = {"\u5df2\u7ecf\u6b7b\u4ea1,\u8fc7\u5173",
                                                "\u6216\u8005\u5766\u514b\u5373\u5c06\u7206\u70b8",
                                                "\u4e0d\u80fd\u8d2d\u4e70"};
                                        g.setColor(16777215);
                                        int rowHeight = this.lineHeight(g);
                                        // The message block starts one line above the screen's
                                        // vertical centre, with lines two line heights apart.
                                        int top = (Screen2.screenHeight >> 1) - this.lineHeight(g);
                                        for (int n = 0; n < lines.length; n++) {
                                            this.textWidth(0, lines[n]);
                                            this.drawOutlinedText(g, lines[n], Screen2.screenWidth >> 1, top + (n * rowHeight << 1), 17);
                                        }
                                    } else {
                                        for (int n = 0; n < options.length; n++) {
                                            // Unlike menus 2 and 3, options here are centred on
                                            // the screen's vertical middle and do not start at y
                                            // 110.
                                            int top = (Screen2.screenHeight >> 1) - this.lineHeight(g);
                                            int rowHeight = this.lineHeight(g);
                                            if (n == menuCursor) {
                                                this.drawSelectionBar(g, Screen2.screenWidth >> 1, top + (menuCursor * rowHeight << 1), rowHeight);
                                            }
                                            String option = options[n];
                                            int width = this.textWidth(0, options[menuCursor]);
                                            this.drawOutlinedText(g, option, Screen2.screenWidth >> 1, top + (n * rowHeight << 1), 17);
                                            if (n == menuCursor) {
                                                this.drawHighlightedText(g, option, Screen2.screenWidth >> 1, top + (menuCursor * rowHeight << 1), 17);
                                                this.drawCursor(g, (Screen2.screenWidth - width >> 1) - 40 + cursorBob[cursorFrame],
                                                        top + (menuCursor * rowHeight << 1) + rowHeight / 2);
                                            }
                                        }
                                    }
                                }
                            }
                            // The dialog is drawn over both the play field and the pause screens.
                            if (this.transitionStep >= 4) {
                                this.drawDialog(g);
                            }
                        }
                        // A shop request from Status is handled here, during paint, and only while
                        // unpaused.
                        if (this.pauseMenu == 0 && this.status.shopRequested == 1) {
                            this.handleStatusEvent(0, 0);
                        }
                    } else if (currentState == 1) {
                        // States 1, 5, 7, 6, 3 and 9 each call a single draw method and do no
                        // input handling here.
                        this.drawLevelMap(g);
                    } else if (currentState == 5) {
                        this.drawSummary(g);
                    } else if (currentState == 7) {
                        this.drawGameOver(g);
                    } else if (currentState == 6) {
                        this.drawRanking(g);
                    } else if (currentState == 0) {
                        // The title menu dims its background under a 240x320 fill of colour 0 at
                        // alpha 128, then draws the menu on top.
                        g.setFont(0);
                        this.drawBackground(g);
                        g.beginAlpha();
                        g.setAlpha(128);
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        g.endAlpha();
                        // The badge is placed 145 pixels from the right edge and 56 from the
                        // bottom.
                        if (menuBadge != null) {
                            this.drawImage(g, menuBadge, Screen2.screenWidth - 145, Screen2.screenHeight - 56);
                        }
                        this.drawTitleMenu(g);
                        // Phase 16 shows a dialog over the title menu.
                        if (menuPhase == 16) {
                            this.drawDialog(g);
                        }
                    } else if (currentState == 4) {
                        // character selection with a scripted preview
                        cursorFrame = (cursorFrame + 1) % 6;
                        // While suspended, the selection screen neither reads input nor draws
                        // anything.
                        if (suspended != 1) {
                            int confirmed = 0;
                            int acceptInput = 1;
                            // While confirmDelay counts, input is blocked. When it reaches 18 it
                            // resets to -1, accepts input again and sets confirmed for this frame.
                            if (confirmDelay != -1) {
                                acceptInput = 0;
                                if (confirmDelay < 18) {
                                    confirmDelay++;
                                } else {
                                    confirmDelay = -1;
                                    acceptInput = 1;
                                    confirmed = 1;
                                }
                            }
                            // In phase 1 and above, soft key input is accepted even while
                            // confirmDelay is still counting.
                            if (selectPhase >= 1) {
                                acceptInput = 1;
                            }
                            if (acceptInput != 0) {
                                if (selectPhase == 0) {
                                    int choice = this.selectedCharacter;
                                    // Codes 260 and 16392 both toggle the selection, since the
                                    // choice is wrapped mod 2. Confirm with 2113 is checked only
                                    // when neither is pressed.
                                    if (!Input.isPressed(260) && !Input.isPressed(16392)) {
                                        // A confirm press plays sound 10, starts confirmDelay at 0
                                        // and sets confirmed. That sends control to phase 2
                                        // further down in this same frame.
                                        if (Input.isPressed(2113) && confirmed == 0) {
                                            this.playSound(10, 0);
                                            confirmDelay = 0;
                                            confirmed = 1;
                                        }
                                    } else {
                                        choice++;
                                        cursorFrame = 0;
                                    }
                                    // Code 2 plays sound 30 and opens phase 3.
                                    if (Input.isPressed(2)) {
                                        this.playSound(30, 0);
                                        this.enterSelectPhase(3);
                                    }
                                    // A new character resets the preview. It resets scroll,
                                    // enemies, effects, sprites and position, and restarts the
                                    // demo at entry 0.
                                    if (choice != -1 && this.selectedCharacter != choice) {
                                        this.selectedCharacter = choice;
                                        this.playSound(29, 0);
                                        // With selectedCharacter 1, choice is 2, and (2 + 2) % 2
                                        // gives 0. The + 2 would also wrap -1 to 1.
                                        this.selectedCharacter = (this.selectedCharacter + 2) % 2;
                                        this.demoIndex = 0;
                                        this.demoTimer = 5;
                                        // 128000 in 1/256 units is 500 pixels of scroll.
                                        this.stage.scrollX = 128000;
                                        this.resetEnemies();
                                        this.resetEffects();
                                        // Character 0 loads sprite set 11 and the other character
                                        // set 12. The hero is then put back on the ground with no
                                        // vertical speed before animation 0 starts.
                                        Player hero = this.player;
                                        hero.character = this.selectedCharacter;
                                        if (hero.character == 0) {
                                            hero.spriteSet = 11;
                                        } else {
                                            hero.spriteSet = 12;
                                        }
                                        hero.loadSprites();
                                        hero.posX = hero.startX;
                                        hero.posY = hero.groundY;
                                        hero.velocityY = 0;
                                        hero.resetState();
                                        hero.resetAnimation();
                                        hero.jumpState = 0;
                                        hero.setAnimation(0, 1);
                                    }
                                    // Any confirmation, whether just pressed or from the finished
                                    // delay, enters phase 2.
                                    if (confirmed != 0) {
                                        this.enterSelectPhase(2);
                                    }
                                } else if (selectPhase >= 1) {
                                    // Soft key 1 returns to picking. 2 goes to state 9 and 3 to
                                    // state 3, and both skip the rest of this screen's drawing.
                                    switch (this.pollSoftKey()) {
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
                            if (--this.demoTimer <= 0) {
                                this.demoIndex++;
                                if (demoInputs[this.demoIndex] <= -1) {
                                    this.demoIndex = 0;
                                }
                                this.demoTimer = 5;
                            }
                            int keys = demoInputs[this.demoIndex];
                            if (this.demoTimer < 5) {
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
                            Player hero = this.player;
                            int speed = 0;
                            // The vertical motion uses the same fixed-point units as the
                            // velocities below. The position moves first, then gravity adds 768
                            // per frame, capped at 3072.
                            hero.posY += hero.velocityY;
                            if (hero.posY != hero.groundY) {
                                hero.velocityY += 768;
                                if (hero.velocityY > 3072) {
                                    hero.velocityY = 3072;
                                }
                                // Once the hero is falling (velocity above 0), animation 6 is set.
                                if (hero.velocityY > 0) {
                                    hero.setAnimation(6, 1);
                                }
                            }
                            // Reaching or passing groundY snaps the hero to the ground and clears
                            // the vertical speed and jumpState.
                            if (hero.posY >= hero.groundY) {
                                hero.posY = hero.groundY;
                                hero.velocityY = 0;
                                hero.jumpState = 0;
                            }
                            hero.tick();
                            // The pose is reset to 2 every frame, so a held direction bit has to
                            // re-apply its pose each frame.
                            hero.setPose(2, 0);
                            // With no keys, a grounded hero goes back to animation 0 and stops
                            // crouching.
                            if (keys == 0) {
                                if (hero.jumpState == 0) {
                                    hero.setAnimation(0, 1);
                                    hero.crouching = 0;
                                }
                            } else {
                                // A jump starts only when not already jumping, with velocity
                                // -3328. At 768 gravity per frame it rises for five frames.
                                if ((keys & 0x20) != 0) {
                                    if (hero.jumpState != 1) {
                                        hero.jumpState = 1;
                                        hero.crouching = 0;
                                        hero.velocityY = -3328;
                                        hero.setAnimation(4, 0);
                                    }
                                }
                                // Bit 1 sets pose 0. Bit 2 sets pose 4 in the air, or crouches on
                                // the ground.
                                if ((keys & 1) != 0) {
                                    hero.setPose(0, 0);
                                    hero.crouching = 0;
                                } else if ((keys & 2) != 0) {
                                    if (hero.jumpState == 1) {
                                        hero.setPose(4, 0);
                                    } else {
                                        hero.crouch();
                                    }
                                } else {
                                    hero.crouching = 0;
                                }
                                // Left moves at -1024 (4 pixels per frame). A crouched hero crawls
                                // at -512, or stands still in animation 8 when crawlMode is not 0.
                                if ((keys & 4) != 0) {
                                    speed = -1024;
                                    hero.facing = 0;
                                    if (hero.jumpState == 0) {
                                        if (hero.crouching == 1) {
                                            if (hero.crawlMode == 0) {
                                                hero.setAnimation(10, 1);
                                                speed = -512;
                                            } else {
                                                hero.setAnimation(8, 1);
                                                speed = 0;
                                            }
                                        } else {
                                            hero.setAnimation(2, 1);
                                        }
                                    }
                                } else if ((keys & 8) != 0) {
                                    // Right mirrors the left case with positive speeds.
                                    speed = 1024;
                                    hero.facing = 1;
                                    if (hero.jumpState == 0) {
                                        if (hero.crouching == 1) {
                                            if (hero.crawlMode == 0) {
                                                hero.setAnimation(10, 1);
                                                speed = 512;
                                            } else {
                                                hero.setAnimation(8, 1);
                                                speed = 0;
                                            }
                                        } else {
                                            hero.setAnimation(2, 1);
                                        }
                                    }
                                } else if (hero.jumpState == 0 && hero.crouching == 0) {
                                    // With no direction held, a standing hero idles and a crouched
                                    // one keeps animation 8.
                                    hero.setAnimation(0, 1);
                                } else if (hero.crouching == 1) {
                                    hero.setAnimation(8, 1);
                                }
                                // Fire bit 0x10 takes priority over 0x40 when both are set.
                                if ((keys & 0x10) != 0) {
                                    hero.fire(0);
                                } else if ((keys & 0x40) != 0) {
                                    hero.fire(1);
                                }
                            }
                            // speed >> 8 gives whole pixels. For example, -1024 gives a step of
                            // -4.
                            int step = speed >> 8;
                            this.previewScroll += step;
                            // Adding 160 before % keeps the value from 0 to 159 for steps down to
                            // -160. From 2, a step of -4 gives 158.
                            this.previewScroll = (this.previewScroll + 160) % 160;
                            // Stage scroll moves by the same step, shifted back into 1/256-pixel
                            // units, so the preview sprites move with the backdrop.
                            this.stage.scrollX += step << 8;
                            this.player.update();
                            this.updateActors();
                            this.updatePopups();
                            g.setFont(0);
                            g.setFont(0);
                            this.drawOutlinedText(g, "= \u4eba\u7269\u9009\u62e9 =", Screen2.screenWidth >> 1, 16, 17);
                            // The two names are 1.5 line heights apart, starting at y 164. The bar
                            // and cursor follow selectedCharacter.
                            this.drawSelectionBar(g, Screen2.screenWidth >> 1,
                                    164 + this.selectedCharacter * this.lineHeight(g) * 3 / 2, this.lineHeight(g));
                            this.drawOutlinedText(g, "\u96f7\u6b27\u5a1c", Screen2.screenWidth >> 1, 164, 17);
                            this.drawOutlinedText(g, "\u7f57\u4f2f\u7279", Screen2.screenWidth >> 1, 164 + this.lineHeight(g) * 3 / 2, 17);
                            this.drawHighlightedText(g, this.selectedCharacter == 0 ? "\u96f7\u6b27\u5a1c" : "\u7f57\u4f2f\u7279",
                                    Screen2.screenWidth >> 1, 164 + this.selectedCharacter * this.lineHeight(g) * 3 / 2, 17);
                            this.drawCursor(g, (Screen2.screenWidth >> 1) - 70 + cursorBob[cursorFrame],
                                    164 + g.getFontHeight() / 2 + this.selectedCharacter * this.lineHeight(g) * 3 / 2);
                            this.drawRegion(g, images[13], 0, 0, 168, 88, 0, (Screen2.screenWidth - 168) / 2, 58, 20);
                            this.drawRegion(g, images[13], 0, 0, 168, 88, 0, (Screen2.screenWidth - 168) / 2, 58, 20);
                            // With a non-zero scroll, the strip is stitched from two parts. At 40,
                            // source pixels 40–159 fill the left 120 pixels and source pixels 0–39
                            // fill the rest.
                            if (this.previewScroll == 0) {
                                this.drawRegion(g, images[10], 0, this.previewRow * 80, 160, 80, 0,
                                        (Screen2.screenWidth - 160) / 2, 62, 20);
                            } else {
                                this.drawRegion(g, images[10], this.previewScroll, this.previewRow * 80, 160 - this.previewScroll, 80, 0,
                                        (Screen2.screenWidth - 160) / 2, 62, 20);
                                this.drawRegion(g, images[10], 0, this.previewRow * 80, this.previewScroll, 80, 0,
                                        (Screen2.screenWidth - 160) / 2 + 160 - this.previewScroll, 62, 20);
                            }
                            // The player and effects are clipped to the 160x80 preview window.
                            this.setClip(g, (Screen2.screenWidth - 160) / 2, 62, 160, 80);
                            this.player.draw(g);
                            this.drawEffects(g);
                            this.drawOverlays(g);
                            // The translation and clip are reset before the dialog is drawn.
                            this.translate(g, 0, 0);
                            this.setClip(g, 0, 0, Screen2.screenWidth, Screen2.screenHeight);
                            if (selectPhase >= 1) {
                                this.drawDialog(g);
                            }
                        }
                    } else if (currentState == 3) {
                        this.drawStory(g);
                    } else if (currentState == 8) {
                        // about screen
                        int top = 20 + this.fontHeight(0);
                        // rows is the number of help lines that fit between top and bottom. With a
                        // font height of 16 on a 320-pixel screen, top is 36, bottom is 299 and
                        // rows is 16.
                        int bottom = Screen2.screenHeight - 5 - this.fontHeight(0);
                        int rows = (bottom - top) / this.fontHeight(0);
                        // Modes 1 and 2 read soft keys, unless inputMode is -1. Mode 0 scrolls
                        // with the keys.
                        if (aboutMode != 1 && aboutMode != 2) {
                            if (aboutMode == 0) {
                                // Code 260, when repeated, scrolls back one line, never below 0.
                                if (Input.isRepeated(260)) {
                                    if (--aboutScroll < 0) {
                                        aboutScroll = 0;
                                    }
                                    if (aboutScroll < 0) {
                                        aboutScroll = 0;
                                    }
                                } else if (Input.isRepeated(16392)) {
                                    // Code 16392 scrolls forward one line, up to helpLines.length
                                    // - rows. When there are fewer lines than rows, that limit is
                                    // negative and the next check clamps to 0.
                                    if (++aboutScroll > Screen2.helpLines.length - rows) {
                                        aboutScroll = Screen2.helpLines.length - rows;
                                    }
                                    if (aboutScroll < 0) {
                                        aboutScroll = 0;
                                    }
                                } else if (Input.isPressed(2)) {
                                    this.setAboutMode(2);
                                    this.playSound(30, 0);
                                }
                            }
                        } else if (this.inputMode != -1) {
                            // Soft key 0 returns to scrolling, and soft key 2 goes to state 1 and
                            // skips drawing.
                            switch (this.pollSoftKey()) {
                                case 0:
                                    this.setAboutMode(0);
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
                        this.drawOutlinedText(g, "= \u5173\u4e8e =", Screen2.screenWidth >> 1, 15, 17);
                        g.setFont(0);
                        this.drawTextLines(g, Screen2.helpLines, Screen2.screenWidth >> 1, top, rows, 17);
                        // The up arrow shows when lines are hidden above, and the down arrow when
                        // more than rows lines remain below.
                        if (aboutScroll >= 1) {
                            this.drawArrow(g, Screen2.screenWidth - 20, top - 5, -1, 10, 16777215);
                        }
                        if (aboutScroll <= Screen2.helpLines.length - rows - 1) {
                            this.drawArrow(g, Screen2.screenWidth - 20, bottom, 1, 10, 16777215);
                        }
                        this.drawDialog(g);
                    } else if (currentState == 9) {
                        this.drawOptions(g);
                    } else if (currentState == 131) {
                        // State 131 draws the overlay only when one exists.
                        if (this.overlay != null) {
                            this.overlay.draw(g);
                        }
                    } else if (currentState == 130) {
                        // logo with fade in and fade out
                        g.setColor(16777215);
                        // The logo is drawn on a 240x320 fill of colour 16777215. Fade fills of
                        // colour 0 are layered over it.
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(this.logoImage, 120, 160, 3);
                        // The fade-in alpha is 255 - 25 * ticks, from 255 at tick 0 down to 30 at
                        // tick 9.
                        if (this.logoTicks < 10) {
                            g.beginAlpha();
                            g.setColor(0);
                            g.setAlpha(255 - this.logoTicks * 25);
                            g.fillRect(0, 0, 240, 320);
                            g.endAlpha();
                        } else if (this.logoTicks >= 26) {
                            g.beginAlpha();
                            g.setColor(0);
                            g.setAlpha((this.logoTicks - 26) * 25);
                            g.fillRect(0, 0, 240, 320);
                            g.endAlpha();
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
                if (this.currentCue != this.requestedCue) {
                    this.currentCue = this.requestedCue;
                    this.cueStartTime = System.currentTimeMillis();
                    playCue(this.currentCue, 0);
                } else if (this.currentCue >= 0 && System.currentTimeMillis() - this.cueStartTime >= cueDurations[this.currentCue - 6]) {
                    this.stopCue();
                }
            } catch (Exception e) {
                // Any exception during state drawing is printed and the rest of that state is
                // skipped. The soft key labels below are still drawn.
                e.printStackTrace();
            }
            // soft key labels
            g.setClip(0, 0, 240, 320);
            // The full-screen clip is restored before the labels. Otherwise a clip left by the
            // failed or finished state could hide them.
            g.setColor(16777215);
            g.setFont(0);
            // The left label is anchored at the bottom-left corner. It is shown only when
            // inputMode is -1 and the index is in range.
            if (this.inputMode == -1 && softKeyIds[0] > 0 && softKeyIds[0] < softKeyLabels.length) {
                g.drawString(softKeyLabels[softKeyIds[0]], 0, 320, 36);
            }
            // The right label is drawn at x 240, with the colour set again before drawing.
            if (this.inputMode == -1 && softKeyIds[1] > 0 && softKeyIds[1] < softKeyLabels.length) {
                g.setColor(16777215);
                g.drawString(softKeyLabels[softKeyIds[1]], 240, 320, 40);
            }
            // Ends the frame. The splash and suspended paths left earlier and never reach the
            // labels.
            return;
        }
    }
}
