/*
 * GameCanvas runs the game's screen-state machine and also provides drawing helpers that convert
 * logical coordinates to device pixels, using the ratio mode over menuWrapCount, before passing
 * them to Painter. changeState is the hub: it saves the outgoing state in itemCount, releases the
 * images and map data that state owned, then sets up the new state by loading frames slots,
 * resetting the player actor or computing result bonuses. loadStep loads resources one step per
 * call into the static frames and dataBlocks arrays, and decodeAngleTable then consumes
 * dataBlocks[1]. A column-sweep transition shares hitFlashTimer, cursorState and cursorPos across
 * startTransition, updateTransition and drawTransition, and is drawn on top of the loading and
 * menu screens. Most of the state is static, so every instance shares it.
 */
package unnamed;
import java.util.Random;

public final class GameCanvas implements GameConfig {

    public static final byte[][] animFrames;
    public static final short[][] explosionSprites;
    public static final int[][] frameOffsets;
    private int hudX;
    /**
     * Numerator of the logical-to-device scale ratio; with the default 1 over 1, every helper
     * passes coordinates through unchanged.
     */
    private int mode = 1;
    /**
     * Denominator of the scale ratio that mode, scale, scaleCeil and unscale divide by; it must
     * stay nonzero.
     */
    private int menuWrapCount = 1;
    /**
     * Progress of the sweep transition in logical pixels; updateTransition raises it by 40 per
     * call and drawTransition positions the strips from it.
     */
    private int hitFlashTimer = 0;
    private static KeyState[] keyStates;
    private int mapRow;
    /**
     * Transition mode: -1 means no transition is running, 0 picks the sweep that reveals the
     * screen, any other value picks the sweep that covers it.
     */
    private int cursorState = 0;
    /**
     * Value handed back by updateTransition once the running transition ends.
     */
    private int cursorPos = 0;
    private static int creditsIndex;
    private static int initCountdown;
    public static Random random;
    /**
     * Number of the screen currently shown; changeState copies the outgoing value into itemCount
     * before replacing it.
     */
    private static int currentState;
    private static int itemCount;
    private static int cameraX;
    /**
     * Set to 1 for the whole of changeState and reset to 0 when it finishes.
     */
    private static int busy;
    /**
     * Image slots indexed by number; loadImage with a negative name index empties a slot.
     */
    public static OffscreenImage[] frames;
    private static OffscreenImage backgroundScreen;
    /**
     * Raw file bytes: slot 0 receives atan.dat and slot 1 receives angle.dat, which
     * decodeAngleTable later frees.
     */
    private static byte[][] dataBlocks;
    private static int pendingIndex;
    /**
     * Holds 320 ints built by decodeAngleTable from four bytes each.
     */
    public static int[] sinTable;
    /**
     * Sound level from 0 to 4; cycleVolume multiplies it by 25 to get a volume of 0 to 100, and 0
     * also disables sound.
     */
    private static int volumeLevel;
    private static final int[][] levelPositions;
    /**
     * Two-element pair holding [key, value], written only through setInputState.
     */
    private static int[] inputState;
    private static int currentStage;
    public static int activeCount;
    /**
     * Vibration countdown; vibrate starts the device motor only while this is zero or below.
     */
    private static int gcCounter;
    /**
     * Index 2 is raised in state 7 but never past 2.
     */
    private static int[] comboCounts;
    private static int bossPhase;
    /**
     * Index into arrowOffsets that shifts the menu arrow sideways.
     */
    private static int animFrame;
    /**
     * Rows of text lines; drawLoading prints row demoIndex.
     */
    private static String[][] demoScripts;
    private static int demoIndex;
    private static int demoTimer;
    int actionCounter;
    private int hitCount;
    private static int introTimer;
    /**
     * Numerator of the loading bar, clamped to lastScore by advanceProgress.
     */
    private static int hiScore;
    /**
     * Denominator of the loading bar; drawProgress draws nothing while it is zero or below.
     */
    private static int lastScore;
    /**
     * Also serves as the menu page: 0 and 100 show the main list, 1 the exit prompt, 2 the
     * difficulty list.
     */
    private static int bonusTimer;
    private static int menuCursor;
    /**
     * Selected row on menu page 2.
     */
    private static int difficulty2;
    private static int helpScroll;
    private static byte[] arrowOffsets;
    private static boolean introDone;
    private static boolean bossDefeated;
    private int currentLevel;
    private boolean active;
    /**
     * Menu labels, kept parallel with menuActions and menuNew at the same index.
     */
    private String[] levelNamesA;
    private int[] menuActions;
    private int[] menuNew;
    private String[] difficultyLabels;
    private String[] helpLabels;
    private static int bonusRound;
    private static int bonusTick;
    private static int bonusCount;
    private static int bonusActive;
    private static int pendingBonus;
    /**
     * Resource names indexed by name index, each loaded as "/" plus the name.
     */
    private static String[] imagePaths;
    private static int scoreBase;
    private static int bonusAwarded;
    private static int contrast;
    private static int langCode;
    /**
     * For each sound index, 0 selects a .mid track and any other value a .wav file.
     */
    private static int[] levelTable;
    /**
     * Base names of the sound files, indexed the same way as levelTable.
     */
    private static String[] hintNames;
    /**
     * Cursor of loadStep: 0 to 9 load images, 10 to 12 load data, and 13 or above means loading is
     * finished.
     */
    private static int languageIndex;
    private int lastKey;
    private int flashColor;
    private long lastFrameTime;
    private static int dialogType;
    private int animTimer;
    private boolean dialogVisible;
    private int fontStyle;
    private int coinCount;
    private int screenHeight;
    private int cursorX;
    private int cursorY;
    ActorController player;
    Scene scene;
    StageMap hud;
    EffectLayer effectLayer;
    PlayerStats player2;
    Projectile[] projectiles;
    Enemy[] enemies;
    short[][] spriteTable;
    byte[][] animTable;
    byte[][] frameTable;
    int[][] offsetTable;
    short[][] boxTable;
    int stageWidth;
    int stageHeight;

    public final void onPause() {
        // Besides pausing the intro, this sets cameraX to 1, clears key and flash tracking and
        // sets initCountdown to 3.
        GameIntro.pause();
        cameraX = 1;
        resetKeys();
        initCountdown = 3;
    }

    public final void onResume() {
        GameIntro.resume();
        // When the main menu shows the exit prompt (state 1, page 1) and introDone is set, the
        // method returns here so no music resumes.
        if (currentState == 1 && bonusTimer == 1 && introDone) {
            return;
        }
        // In these states the last track resumes; state 2 is handled on its own below, based on
        // hudX.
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
            // In state 2, hudX 0 calls setDifficulty(1) instead of resuming music, and hudX 4
            // resumes the last track.
            if (hudX == 0) {
                setDifficulty(1);
            } else if (hudX == 4) {
                SoundManager.resumeLast();
            }
        }
    }

    // Scales a logical coordinate to screen pixels, rounding down.
    private int scale(int value) {
        // Example at ratio 3 over 2: 5 becomes 15 / 2 = 7.
        return value * this.mode / this.menuWrapCount;
    }

    // Scales a logical coordinate to screen pixels, rounding up.
    private int scaleCeil(int value) {
        // At ratio 3 over 2, 5 gives 7 and then adds 1 because 15 % 2 is 1, so the result is 8; a
        // negative input has a non-positive remainder, so it truncates toward zero like scale.
        return value * this.mode / this.menuWrapCount
                + ((value * this.mode % this.menuWrapCount) > 0 ? 1 : 0);
    }

    // Converts screen pixels back to logical coordinates.
    private int unscale(int value) {
        // At ratio 3 over 2, 8 device pixels become 16 / 3 = 5 logical pixels, so a scale followed
        // by an unscale can lose a pixel.
        return (value * this.menuWrapCount) / this.mode;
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

    private int textWidth(Painter g, String text) {
        return unscale(g.stringWidth3(text));
    }

    private int measureText(int unused, String text) {
        return unscale(Painter.stringWidth2(0, text));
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
        g.drawLine(scaleCeil(7), scaleCeil(y), scaleCeil(w), scaleCeil(h));
    }

    public final void drawImage(Painter g, OffscreenImage img, int x, int y) {
        drawImageAnchored(g, img, x, y, 20);
    }

    private void drawImageAnchored(Painter g, OffscreenImage img, int x, int y, int alpha) {
        g.drawImage(img, scaleCeil(x), scaleCeil(y), alpha);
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
        g.drawImageRegion(
                img, scaleCeil(sx), scaleCeil(sy), scale(sw), scale(sh), transform, scaledX, scaledY, anchor);
    }

    public final void drawString(Painter g, String text, int x, int y, int align) {
        g.drawString(text, scaleCeil(x), scaleCeil(y), align);
    }

    public static void vibrate() {
        // Only a counter at zero or below starts the motor, but every call resets it to 4, so
        // repeated hits keep extending the countdown without restarting the vibration.
        if (gcCounter <= 0) {
            Device.startVibrate();
        }
        gcCounter = 4;
    }

    private void startTransition(int state, int pos) {
        // Restarts the sweep from 0; state chooses its direction and pos becomes the result
        // updateTransition returns when the sweep ends.
        this.hitFlashTimer = 0;
        this.cursorState = state;
        this.cursorPos = pos;
    }

    // Advances the running transition; returns its result once it has finished, else -1.
    private int updateTransition() {
        if (this.cursorState == -1) {
            return -1;
        }
        // Example with screenWidth 240: the limit is 456, so the sweep ends on the 12th call, when
        // the timer reaches 480 after 440 on the 11th.
        this.hitFlashTimer += 40;
        if (this.hitFlashTimer > GameConfig3.screenWidth + 216) {
            this.hitFlashTimer = 0;
            this.cursorState = -1;
            return this.cursorPos;
        }
        return -1;
    }

    private void drawTransition(Painter g) {
        int offset;
        if (this.cursorState == -1) {
            return;
        }
        // Eight 24-pixel columns are cut from frames[2]; in mode 0, column 0 starts 192 to the
        // left and column 7 at -24, so all of them begin off screen and move right.
        for (int col = 0; col < 8; col++) {
            if (this.cursorState == 0) {
                offset = this.hitFlashTimer + col * 24 - 192;
            } else {
                // In the other mode the columns run in the opposite order, with column 0 at -24
                // and column 7 at -192 when the timer is 0.
                offset = this.hitFlashTimer + col * -24 - 24;
            }
            // Enough 24-pixel rows to cover the height, plus one row for any remainder.
            for (int row = 0; row < GameConfig3.screenHeight / 24 + 1; row++) {
                drawRegion(g, frames[2], col * 24, 0, 24, 24, 0, offset, row * 24, 20);
            }
        }
        // Mode 0 blacks out everything right of the strip, and that area shrinks as the timer
        // grows, so the screen is revealed; the other mode blacks out a growing area behind the
        // strip's trailing edge, so the screen is covered.
        if (this.cursorState == 0) {
            if (this.hitFlashTimer < GameConfig3.screenWidth) {
                g.setColor(0);
                fillRect(g, this.hitFlashTimer, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
            }
        } else if (this.hitFlashTimer > 192) {
            g.setColor(0);
            fillRect(g, 0, 0, this.hitFlashTimer - 192, GameConfig3.screenHeight);
        }
    }

    // Loads one resource per call: returns 0 while more remain, 2 when done, 1 on failure.
    private int loadStep() {
        if (languageIndex < 10) {
            // At step 3, each sound whose levelTable entry is nonzero is also sent to
            // SoundManager.play as a .wav file.
            if (languageIndex == 3) {
                for (int index = 0; index < hintNames.length; index++) {
                    if (levelTable[index] != 0) {
                        SoundManager.play(
                                new StringBuffer()
                                        .append("/")
                                        .append(hintNames[index])
                                        .append(".wav")
                                        .toString());
                    }
                }
            }
            try {
                // The slot is emptied before loading, so if loading throws, the slot stays null.
                frames[languageIndex] = null;
                frames[languageIndex] =
                        OffscreenImage.loadResource(
                                new StringBuffer()
                                        .append("/")
                                        .append(imagePaths[languageIndex])
                                        .toString());
            } catch (Exception ex) {
                // The method returns before languageIndex is incremented, so the next call retries
                // the same resource.
                return 1;
            }
        } else if (languageIndex < 13) {
            int slot;
            if ((slot = languageIndex - 10) == 0) {
                dataBlocks[0] = loadData("atan.dat");
            } else if (slot == 1) {
                dataBlocks[1] = loadData("angle.dat");
            }
        } else if (languageIndex < 43) {
            return 2;
        }
        if (++languageIndex >= 43) {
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
        // mapRow is 0.
        if (key == 5) {
            key = volumeLevel + 9;
        }
        if (key == 7 && this.mapRow == 0) {
            key = 8;
        }
        inputState[0] = key;
        inputState[1] = value;
    }

    private void changeState(int newState) {
        // itemCount now holds the outgoing state; the first block tears that state down, and the
        // second block sets up newState.
        pendingIndex = -1;
        busy = 1;
        itemCount = currentState;
        currentState = newState;
        if (itemCount != 0) {
            if (itemCount == 1) {
                this.dialogVisible = false;
                loadImage(0, -1);
            } else if (itemCount == 2) {
                loadAnimation(0, 10, -1);
                loadAnimation(0, 11, -1);
                loadAnimation(0, 12, -1);
                loadAnimation(0, 13, -1);
                loadAnimation(0, 14, -1);
                loadAnimation(0, 15, -1);
                loadAnimation(0, 28, -1);
                loadAnimation(0, 29, -1);
                loadAnimation(0, 12, -1);
                loadAnimation(0, 13, -1);
                loadAnimation(0, 14, -1);
                loadAnimation(0, 15, -1);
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
                if (this.hud.tileFlags != null) {
                    this.hud.tileFlags = null;
                }
                if (this.hud.tileIds != null) {
                    this.hud.tileIds = null;
                }
                if (this.hud.mapTiles != null) {
                    this.hud.mapTiles = null;
                }
                if (this.hud.frameRects != null) {
                    this.hud.frameRects = null;
                }
                if (this.hud.activeEntities != null) {
                    this.hud.activeEntities = null;
                }
                if (this.hud.objects != null) {
                    this.hud.objects = null;
                }
                System.gc();
                gcCounter = 0;
                Device.stopVibrate();
                SoundManager.stopAll();
            } else if (itemCount == 4) {
                // Slot 10 is neither freed nor reloaded when moving directly between states 4 and
                // 3; the setup code below makes the matching check.
                if (currentState != 3) {
                    loadImage(10, -1);
                }
                loadImage(11, -1);
                loadImage(12, -1);
                loadImage(13, -1);
            } else if (itemCount == 3) {
                if (currentState != 4) {
                    loadImage(10, -1);
                }
                loadImage(11, -1);
            } else if (itemCount == 9) {
                backgroundScreen = null;
            }
        }
        System.gc();
        try {
            // This 100 ms pause happens on every state change; an interrupt only ends it early.
            Thread.sleep(100L);
        } catch (Exception ex) {
        }
        if (currentState == 0) {
            gcCounter = 0;
            Device.stopVibrate();
            animFrame = 0;
            introTimer = 8;
            SoundManager.stopAll();
        } else if (currentState == 1) {
            if (!this.active) {
                this.active = true;
            }
            // Entering the menu starts a reveal sweep and shows the main list, since page 100
            // draws like page 0.
            startTransition(0, 100);
            bonusTimer = 100;
            // When the menu is reached from state 3, the sweep result becomes 5 and setMenuPage(2)
            // replaces page 100 with the difficulty list.
            if (itemCount == 3) {
                startTransition(0, 5);
                setMenuPage(2);
                int[][] stageList = levelPositions;
                if (keyStates != null) {
                    if (keyStates != null) {
                        for (int index = 0; index < keyStates.length; index++) {
                            keyStates[index] = null;
                        }
                    }
                    keyStates = null;
                }
                // One 208 by 38 KeyState is created for each levelPositions entry at that entry's
                // point, and each is passed to Device.handleInput.
                keyStates = new KeyState[stageList.length];
                for (int index = 0; index < stageList.length; index++) {
                    keyStates[index] =
                            new KeyState(stageList[index][0], stageList[index][1], 208, 38);
                    Device.handleInput(keyStates[index]);
                }
            }
            // Image 0 is loaded into slot 0 unless the previous state was 0.
            if (itemCount != 0) {
                loadImage(0, 0);
            }
            animFrame = 0;
            playMusic(5, 1);
        } else if (currentState == 2) {
            setPhase(4);
            playMusic(0 + this.currentLevel / 10, 1);
        } else if (currentState == 4) {
            if (itemCount != 3) {
                loadImage(10, 22);
            }
            loadImage(11, 10);
            loadImage(12, 11);
            loadImage(13, 26);
            ActorController playerActor = this.player;
            int stageValue = this.actionCounter;
            // The player spawns at the horizontal centre of the screen; positions use 8 fraction
            // bits, so x 120 is stored as 30720 and y 138 as 35328.
            int startX = GameConfig3.screenWidth >> 1;
            int spawnX = startX;
            int spawnStage = stageValue;
            ActorController actor = playerActor;
            // actionCounter chooses the character: 0 uses image slot 11, and any other value uses
            // slot 12.
            actor.character = spawnStage;
            if (actor.character == 0) {
                actor.imageSlot = 11;
            } else {
                actor.imageSlot = 12;
            }
            actor.resetState();
            actor.posX = spawnX << 8;
            actor.posY = 138 << 8;
            actor.prevX = actor.posX;
            actor.prevY = actor.posY;
            actor.speed = 0;
            actor.updateBounds();
            actor.clearStatus();
            actor.targetIndex = -1;
            actor.direction = 1;
            actor.stateTimer = 0;
            actor.hurtTimer = 0;
            actor.animIndex = 0;
            actor.comboCount = 0;
            actor.attackTimer = 0;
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
            this.hud.totalScrollPixels = 250 << 9;
            setPlayPhase(1);
            animFrame = 0;
            this.hitCount = 0;
            this.coinCount = 5;
            this.screenHeight = 0;
        } else if (currentState == 3) {
            if (itemCount != 4) {
                loadImage(10, 24);
            }
            loadImage(11, 25);
            currentStage = 0;
            // fontStyle takes the next-stage index that state 7 stored in cursorX.
            this.fontStyle = this.cursorX;
            setSelectPhase(11);
            // Music restarts only when arriving from the menu or the result screen.
            if (itemCount == 1 || itemCount == 7) {
                playMusic(5, 1);
            }
        } else if (currentState == 5) {
            initSettings();
        } else if (currentState == 7) {
            setInputState(0, 0);
            if (this.player2.gameMode == 1) {
                this.player2.advanceRound();
            } else {
                // The unlocked count in comboCounts[2] goes up by at most one per result, and
                // never past 2 or past stageIndex + 1; records are saved only when it changes.
                if (comboCounts[2] < 2 && comboCounts[2] < this.player2.stageIndex + 1) {
                    comboCounts[2]++;
                    this.saveRecords();
                }
                this.cursorX = this.player2.stageIndex + 1;
                // The next stage wraps back to 0 after stage 2.
                if (this.cursorX > 2) {
                    this.cursorX = 0;
                }
            }
            // Example: score 50000, 2 lives and perfectFlag 1 give 50000 + 20000 + 300000 =
            // 370000, while scoreBase keeps 50000.
            scoreBase = this.player2.score;
            this.player2.score += this.player2.lives * 10000;
            if (this.player2.perfectFlag == 1) {
                this.player2.score += 300000;
            }
            langCode = -1;
            bonusRound = this.player2.lives;
            bonusTick = 0;
            bonusCount = 0;
            contrast = 0;
            bonusAwarded = 0;
            // With no lives left no bonus count runs: bonusActive is 0 and bonusRound is -1.
            if (bonusRound > 0) {
                bonusActive = 1;
                spawnEffect(104, 47);
            } else {
                bonusActive = 0;
                bonusRound = -1;
            }
            pendingBonus = 0;
            setResultPhase(100);
        } else if (currentState == 6) {
            cursorY = 0;
            startTransition(0, 0);
        } else if (currentState == 8) {
            helpScroll = 0;
            setInfoPage(1);
        } else if (currentState == 9) {
            demoIndex = 0;
            demoTimer = 0;
            // The loading screen shows the hint texts, resets the bar to 0 of 10, and starts a
            // reveal sweep whose result is 1.
            TipText.prepare(demoScripts = GameConfig.hintTips);
            backgroundScreen = OffscreenImage.loadResource("/load.png");
            this.dialogVisible = false;
            this.hudX = 0;
            setInputState(0, 0);
            setDifficulty(0);
            creditsIndex = 0;
            resetProgress(10, 12);
            dialogType = 0;
            this.animTimer = 0;
            startTransition(0, 1);
        }
        System.gc();
        // busy returns to 0 only here, after the final collection.
        busy = 0;
    }

    public static void playMusic(int index, int loop) {
        // A levelTable entry of 0 plays the .mid file and honours loop; otherwise the .wav file is
        // played with 0 passed for looping.
        if (levelTable[index] == 0) {
            SoundManager.playTrack(
                    new StringBuffer()
                            .append("/")
                            .append(hintNames[index])
                            .append(".mid")
                            .toString(),
                    loop != 0);
            return;
        }
        String path;
        SoundManager.playTrack(
                path =
                        new StringBuffer()
                                .append("/")
                                .append(hintNames[index])
                                .append(".wav")
                                .toString(),
                0);
    }

    private void resetKeys() {
        // -1 and 0 mark no key and no flash recorded.
        this.lastKey = -1;
        this.flashColor = -1;
        this.lastFrameTime = 0L;
    }

    final void updateFlash(int value, int force) {
        // A value above flashColor, or any value with force 1, is stored; an equal value clears
        // the key and time while keeping flashColor; a lower value is ignored. Example with
        // flashColor 3: 2 does nothing, 3 resets, 5 is stored.
        if (value <= this.flashColor && force != 1) {
            if (value == this.flashColor) {
                resetKeys();
                this.flashColor = value;
            }
            return;
        }
        this.flashColor = value;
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
        this.saveRecords();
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
                    GameConfig3.screenWidth - g.stringWidth3(demoScripts[demoIndex][0])
                            >> 1,
                    (GameConfig3.screenHeight >> 2) + g.getLineHeight() * index,
                    20);
        }
        // The prompt, image and bar appear only after the sweep has finished.
        if (this.cursorState == -1) {
            if (dialogType == 2) {
                // dialogType 2 shows a blinking prompt, visible when demoTimer % 10 is 4 to 9,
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
                if (backgroundScreen != null) {
                    drawImage(
                            g,
                            backgroundScreen,
                            GameConfig3.screenWidth - 145,
                            GameConfig3.screenHeight - 56);
                }
                drawProgress(g);
            }
        }
        // The sweep is drawn last, so it covers the rest of the screen.
        drawTransition(g);
    }

    public final boolean isRunning() {
        // Running means player2.status is nonzero.
        if (this.player2.status != 0) {
            return true;
        }
        return false;
    }

    private static void resetProgress(int unusedA, int unusedB) {
        // Sets the loading bar to 0 of 10; the arguments have no effect.
        hiScore = 0;
        lastScore = 10;
    }

    private static void advanceProgress(int unused) {
        // Clamps the bar at the total, so extra calls keep it full.
        if (++hiScore >= lastScore) {
            hiScore = lastScore;
        }
    }

    private void drawProgress(Painter g) {
        int width;
        // This guard also prevents division by zero below.
        if (lastScore <= 0) {
            return;
        }
        // The bar is at most 136 wide; 5 of 10 gives 68, and a width of 0 draws nothing.
        if ((width = hiScore * 136 / lastScore) > 0) {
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
        // Case 1 falls through into case 2, so page 1 also sets bossPhase to 1 and the input pair
        // (14, 2).
        switch (menuState) {
            case 0:
                setInputState(14, 4);
                break;
            case 1:
                bossPhase = 1;
            case 2:
                setInputState(14, 2);
                break;
        }
        // The page number is stored in bonusTimer, which drawMenu and onResume read.
        bonusTimer = menuState;
    }

    private void initMainMenu() {
        // Built once on first use; menuNew 1 marks an entry that drawMenu renders with
        // drawDimmedText, and menuActions holds each entry's action code.
        if (this.levelNamesA == null) {
            this.levelNamesA = new String[7];
            this.menuActions = new int[7];
            this.menuNew = new int[7];
            this.levelNamesA[0] = "\u6e38\u620f\u5f00\u59cb";
            this.menuActions[0] = 0;
            this.menuNew[0] = 0;
            this.levelNamesA[1] = "\u6e38\u620f\u4e50\u56ed";
            this.menuActions[1] = 66;
            this.menuNew[1] = 0;
            this.levelNamesA[2] = "\u7cbe\u54c1\u63a8\u8350";
            this.menuActions[2] = 65;
            this.menuNew[2] = 0;
            this.levelNamesA[3] = "\u66f4\u591a\u6e38\u620f";
            this.menuActions[3] = 4;
            this.menuNew[3] = 1;
            this.levelNamesA[4] = "\u6e38\u620f\u8bbe\u7f6e";
            this.menuActions[4] = 1;
            this.menuNew[4] = 0;
            this.levelNamesA[5] = "\u5e2e\u52a9";
            this.menuActions[5] = 2;
            this.menuNew[5] = 0;
            this.levelNamesA[6] = "\u5173\u4e8e";
            this.menuActions[6] = 3;
            this.menuNew[6] = 0;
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
        if (bonusTimer == 0 || bonusTimer == 100) {
            drawImageAnchored(g, frames[0], GameConfig3.screenWidth >> 1, 10, 17);
            for (int item = 0; item < this.levelNamesA.length; item++) {
                if (item == menuCursor) {
                    drawSelectionBar(g, GameConfig3.screenWidth >> 1, 119 + menuCursor * stepHeight, rowHeight);
                }
                String label = this.levelNamesA[item];
                // The arrow sits 40 left of the selected label's left edge, with the label
                // centred, and then shifts by arrowOffsets[animFrame].
                int labelWidth = measureText(0, this.levelNamesA[menuCursor]);
                if (this.menuNew[item] == 0) {
                    drawMenuText(g, label, GameConfig3.screenWidth >> 1, 119 + item * stepHeight, 17);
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
                    drawArrow(
                            g,
                            (GameConfig3.screenWidth - labelWidth >> 1)
                                    - 40
                                    + arrowOffsets[animFrame],
                            119 + menuCursor * stepHeight + rowHeight / 2);
                }
            }
        } else if (bonusTimer == 1) {
            // bossDefeated chooses which title string is shown.
            drawMenuText(
                    g,
                    bossDefeated ? "= \u7ed3\u675f\u5e76\u6253\u5f00\u7f51\u9875 =" : "= \u6e38\u620f\u7ed3\u675f =",
                    GameConfig3.screenWidth >> 1,
                    16,
                    17);
            // Pages 1 and 2 space their rows two line heights apart instead of using the main list
            // step.
            for (int item = 0; item < this.difficultyLabels.length; item++) {
                if (item == bossPhase) {
                    drawSelectionBar(
                            g,
                            GameConfig3.screenWidth >> 1,
                            119 + (bossPhase * rowHeight << 1),
                            rowHeight);
                }
                String label = this.difficultyLabels[item];
                int labelWidth = measureText(0, this.difficultyLabels[bossPhase]);
                drawMenuText(g, label, GameConfig3.screenWidth >> 1, 119 + (item * rowHeight << 1), 17);
                if (item == bossPhase) {
                    drawHighlightedText(
                            g,
                            label,
                            GameConfig3.screenWidth >> 1,
                            119 + (bossPhase * rowHeight << 1),
                            17);
                    drawArrow(
                            g,
                            (GameConfig3.screenWidth - labelWidth >> 1)
                                    - 40
                                    + arrowOffsets[animFrame],
                            119 + (bossPhase * rowHeight << 1) + rowHeight / 2);
                }
            }
        } else if (bonusTimer == 2) {
            drawMenuText(g, "= \u96be\u5ea6\u9009\u62e9 =", GameConfig3.screenWidth >> 1, 16, 17);
            for (int item = 0; item < this.helpLabels.length; item++) {
                if (item == difficulty2) {
                    drawSelectionBar(
                            g,
                            GameConfig3.screenWidth >> 1,
                            119 + (difficulty2 * rowHeight << 1),
                            rowHeight);
                }
                String label = this.helpLabels[item];
                int labelWidth = measureText(0, this.helpLabels[difficulty2]);
                drawMenuText(g, label, GameConfig3.screenWidth >> 1, 119 + (item * rowHeight << 1), 17);
                if (item == difficulty2) {
                    drawHighlightedText(
                            g,
                            label,
                            GameConfig3.screenWidth >> 1,
                            119 + (difficulty2 * rowHeight << 1),
                            17);
                    drawArrow(
                            g,
                            (GameConfig3.screenWidth - labelWidth >> 1)
                                    - 40
                                    + arrowOffsets[animFrame],
                            119 + (difficulty2 * rowHeight << 1) + rowHeight / 2);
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
                this.enemies[index].scroll(this.hud.totalScrollPixels);
            }
        }
    }
}
