/*
 * Holds the tuning tables and live state of a stage-based run. This covers stage (0, 10 or 20) and
 * step, lives, continues, weapon, ammo, bombs, score and 30 rescue slots. The constructor fills
 * the tables and calls reset(0, 0, 0). reset starts a run for a mode, advance walks four steps per
 * stage, and continueGame refills after a loss. row and col are derived from stage and step, and
 * they index frameDelays and levelScales. Several getters shift by 8, returning values scaled by
 * 256. drawHud paints these fields as a HUD panel.
 */
package unnamed;

final class StageState {
    /**
     * Indexed by mode; gives maxLives, which sets lives in reset and refills it in continueGame.
     */
    private byte[] startCounts;  // 3, 3, 3
    /**
     * Indexed by mode; seeds continuesLeft in reset.
     */
    private byte[] continueLimits;   // 0xFF, 5, 3
    final short[][] frameDelays;  // [3][4]
    int[] slotValues;      // 17 entries (scaled by 256)
    /**
     * Indexed [mode][slot]; setSlotValue adds this offset to positive values.
     */
    private byte[][] slotOffsets;   // [3][17]
    /**
     * Only column 0 of each row is read, by getSlotCost.
     */
    private byte[][] slotCosts;     // [17][single byte]
    /**
     * Indexed [level][mode] by getLevelCost.
     */
    private byte[][] levelCosts;    // [7][3]
    final int[] minSizes;           // 4096, 4096, 8192
    final int[] maxSizes;           // 30720, 30720, 8192
    /**
     * Indexed [row][mode][index]. Only row 2 holds two entries per mode, so index 1 is valid only
     * there.
     */
    private short[][][] levelScales;// [3][3][1-2]
    final short[] costs;            // 11 entries
    final byte[][][] patterns;       // [3][4][6]
    final short[][] speeds;         // [3][4]
    final short[] rates;      // [8]
    final short[] altRates;   // [8]
    private int[] maxAmmo;           // [6]
    final short[] bonusPoints;      // [26]
    final String[] labels;
    // Current state
    private int stage;       // 0, 10, 20
    private int prevStage;   // -1 initially
    private int step;        // 0..3
    private int mode;        // mode index (0..2)
    /**
     * 0, 1 or 2 for stages 0, 10 and 20.
     */
    int row;         // row index (stage / 10)
    int col;         // col index (step)
    // Gameplay fields
    int autoWalkEndX;
    int lives;
    int maxLives;    // startCounts[mode]
    int ammoLeft;
    int ammoMax;
    int ammoType;
    int continuesUsedUp;
    int continuesLeft;
    private int continuesAtStart;   // continueLimits[mode]
    int outOfLives;
    int weaponIndex;
    int ammoCount;
    int bombCount;
    int score;       // capped at 99999999
    int extraCount;
    int bonusCount;
    int grenadesInFlight;
    int rescuedCount;
    int[] rescueRewards;    // 30 slot state values
    int shopRequested;
    int gameMode;
    final GameCanvas game;

    StageState(GameCanvas canvas) {
        this.game = canvas;
        this.startCounts = new byte[]{3, 3, 3};
        // 0xFF stored in a byte reads back as -1, so mode 0 starts with continuesLeft -1; continueGame
        // never decrements it because mode 0 skips that branch.
        this.continueLimits = new byte[]{(byte) 0xFF, 5, 3};
        this.frameDelays = new short[][]{
            {207, 207, 207, 215},
            {199, 199, 199, 107},
            {211, 211, 211, 219}
        };
        this.slotValues = new int[17];
        byte[] slotOffsets0 = new byte[17];
        slotOffsets0[6] = -3;
        slotOffsets0[7] = -3;
        slotOffsets0[9] = -15;
        slotOffsets0[10] = -20;
        slotOffsets0[12] = -20;
        slotOffsets0[15] = -3;
        slotOffsets0[16] = -4;
        this.slotOffsets = new byte[][]{
            slotOffsets0,
            new byte[17],
            new byte[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 6, 6, 0, 6, 0, 0, 1, 2}
        };
        this.slotCosts = new byte[][]{
            {0}, {0}, {0}, {0}, {0}, {0}, {1}, {1},
            {0}, {1}, {1}, {1}, {0}, {1}, {0}, {0}, {1}
        };
        this.levelCosts = new byte[][]{
            {1, 1, 1}, {5, 10, 20}, {5, 10, 20},
            {5, 10, 20}, {5, 10, 20}, {5, 10, 20}, {5, 10, 20}
        };
        this.minSizes = new int[]{4096, 4096, 8192};
        this.maxSizes = new int[]{30720, 30720, 8192};
        this.levelScales = new short[][][]{
            {{160}, {200}, {240}},
            {{160}, {200}, {240}},
            {{70, 180}, {90, 200}, {110, 220}}
        };
        // Indexes 6 and 7 of rates seed bombCount and extraCount in reset and continueGame.
        this.costs = new short[]{256, 256, 2560, 3840, 512, 384, 1536, 768, 128, 1280, 3840};
        this.patterns = new byte[][][]{
            {{0, 1, 2, -1, -1, 3}, {0, 1, 2, -1, -1, 3}, {0, 1, 2, -1, -1, 3}, {0, 1, 2, -1, -1, 3}},
            {{0, -1, 1, -1, -1, 2}, {0, -1, 1, -1, -1, 2}, {0, -1, 1, -1, -1, 2}, {-1, -1, 1, -1, -1, 2}},
            {{0, -1, 1, 2, -1, 3}, {0, -1, 1, 2, -1, 3}, {0, -1, 1, 2, -1, 3}, {4, 5, -1, -1, -1, -1}}
        };
        this.speeds = new short[][]{
            {192, 192, 192, 192}, {192, 192, 192, 224}, {192, 192, 192, 224}
        };
        this.rates = new short[]{0, 200, 30, 30, 30, 200, 10, 10};
        this.altRates = new short[]{0, 500, 100, 100, 100, 500, 100, 100};
        this.maxAmmo = new int[]{0, 0, 5, 8, 8, 0};
        this.bonusPoints = new short[]{1, 2, 3, 4, 5, 10, 0, 0, 500, 10000, 10, 1000, 1500, 10000, 3000, 15000, 30000, 500, 25000, 50, 200, 1000, 5000, 10000, 15000, 30000};
        this.labels = GameConfig3.captions;
        this.rescueRewards = new int[30];
        // Leaves the object in a playable mode-0 state straight after construction.
        reset(0, 0, 0);
    }

    /**
     * mode must be 0..2, since it indexes startCounts and continueLimits directly.
     */
    final void reset(int startStage, int startStep, int mode) {
        this.stage = startStage;
        this.prevStage = -1;
        this.step = startStep;
        this.mode = mode;
        // Stage 20 gives row 2, which indexes the outer level of frameDelays and levelScales.
        this.row = this.stage / 10;
        this.col = this.step;
        this.maxLives = this.startCounts[mode];
        this.lives = this.maxLives;
        this.ammoMax = 3;
        this.ammoLeft = this.ammoMax;
        this.ammoType = 0;
        // The counter held by the canvas is reset together with this state.
        GameCanvas.setCounter(this.game, 0);
        this.bonusCount = 0;
        this.continuesUsedUp = 0;
        this.continuesAtStart = this.continueLimits[mode];
        this.continuesLeft = this.continuesAtStart;
        this.outOfLives = 0;
        this.score = 0;
        this.weaponIndex = 0;
        this.grenadesInFlight = 0;
        // -1 is kept in ammoCount until continueGame loads it from rates.
        this.ammoCount = -1;
        this.bombCount = this.rates[6];
        this.extraCount = this.rates[7];
        clearRescued();
    }

    // Moves to the next step; returns 0 once the last stage is finished.
    final int advance() {
        // prevStage records the stage before this call, so after a stage change it differs from
        // getStage.
        this.prevStage = this.stage;
        this.step++;
        // The stage 0 and stage 10 branches behave the same. For example, stage 0 at step 3 moves
        // to step 4 and then to stage 10, step 0, and returns 1.
        if (this.stage == 0) {
            if (this.step >= 4) {
                this.stage += 10;
                this.step = 0;
            }
        } else if (this.stage == 10) {
            if (this.step >= 4) {
                this.stage += 10;
                this.step = 0;
            }
        } else if (this.step >= 4) {
            this.step = 3;
            this.col = 3;
            return 0;
        }
        this.row = this.stage / 10;
        this.col = this.step;
        return 1;
    }

    /**
     * Also clears rescuedCount; all 30 slot states return to 0.
     */
    final void clearRescued() {
        this.rescuedCount = 0;
        for (int i = 0; i < 30; i++) {
            this.rescueRewards[i] = 0;
        }
    }

    final int getStage() {
        return this.stage;
    }

    final int getPrevStage() {
        return this.prevStage;
    }

    final int getStep() {
        return this.step;
    }

    /**
     * row must be 0..2 and col 0..3, which advance and reset keep for stages 0, 10 and 20.
     */
    final int getFrameDelay() {
        return this.frameDelays[this.row][this.col];
    }

    final void setSlotValue(int slot, int value) {
        // Positive values get the mode offset, and a result at or below zero becomes 1. Mode 0,
        // slot 9, value 10 gives 10 - 15 = -5, which becomes 1 and is stored as 256. Zero or
        // negative input is stored scaled, without an offset.
        if (value > 0 && (value += this.slotOffsets[this.mode][slot]) <= 0) {
            value = 1;
        }
        this.slotValues[slot] = value << 8;
    }

    final int getSlotCost(int level, int mode) {
        // The mode argument is not read; level must be 0..16.
        return this.slotCosts[level][0];
    }

    final int getLevelCost(int level) {
        // Level 1 in mode 2 gives 20 << 8 = 5120.
        return this.levelCosts[level][this.mode] << 8;
    }

    final int getScale(int index) {
        // Row 2, mode 1, index 1 gives 200 << 8 = 51200.
        return this.levelScales[this.row][this.mode][index] << 8;
    }

    /**
     * Only modes other than 0 use up a continue; reaching 0 sets continuesUsedUp and 1 point
     * is added.
     */
    final void continueGame() {
        // Mode 1 starts with 5 continues, so the fifth call brings continuesLeft to 0 and sets
        // continuesUsedUp.
        if (this.mode != 0) {
            this.continuesLeft--;
            if (this.continuesLeft <= 0) {
                this.continuesUsedUp = 1;
            }
            addScore(1);
        }
        clearRescued();
        this.lives = this.maxLives;
        // After a continue the weapon is set to 1, so ammoCount becomes rates[1] = 200.
        this.weaponIndex = 1;
        this.ammoCount = this.rates[this.weaponIndex];
        // bombCount is refilled here, but extraCount keeps its current value.
        this.bombCount = this.rates[6];
        this.outOfLives = 0;
    }

    final int getMaxAmmo() {
        // weaponIndex must be 0..5. After continueGame it is 1, which gives 0.
        return this.maxAmmo[this.weaponIndex];
    }

    final void drawHud(Painter g) {
        int screenWidth = GameConfig3.screenWidth;
        g.setFont(0);
        int fontH = this.game.lineHeight(g);
        // The panel is two text lines plus 18. It is built from a 12-pixel top strip, 8-pixel
        // middle strips while more than 16 remains, and a 16-pixel bottom strip. With fontH 12: 42
        // minus 12 leaves 30, two middle strips follow, and the bottom ends at dy 44.
        int panelH = fontH * 2 + 18;
        int dy = 0;
        this.game.drawRegion(g, GameCanvas.frames[3], 0, 0, 236, 12, 0, screenWidth / 2, 0, 17);
        panelH -= 12;
        dy += 12;
        while (panelH > 16) {
            this.game.drawRegion(g, GameCanvas.frames[3], 0, 12, 236, 8, 0, screenWidth / 2, dy, 17);
            panelH -= 8;
            dy += 8;
        }
        this.game.drawRegion(g, GameCanvas.frames[3], 0, 20, 236, 16, 0, screenWidth / 2, dy, 17);
        dy += 16;
        this.game.drawPlainText(g, "\u751F\u547D ", screenWidth / 2 - 118 + 9, dy - 16, 6);
        // Lives are shown as tens digit then units digit, so 3 is shown as 03.
        String livesStr = new StringBuffer().append(this.lives / 10).append(this.lives % 10).toString();
        this.game.drawPlainText(g, livesStr, screenWidth / 2 - 118 + 90, dy - 16, 10);
        this.game.drawPlainText(g, "\u5173\u5361", screenWidth / 2, 5, 17);
        // Shown as row+1, a dash, then col+1; row 1, col 2 gives 2-3.
        String stageStr = new StringBuffer(String.valueOf(this.row + 1)).append("-").append(this.col + 1).toString();
        this.game.drawPlainText(g, stageStr, screenWidth / 2, dy - 8, 18);
        String scoreStr = new StringBuffer().append(this.score).toString();
        this.game.drawHighlightedText(g, scoreStr, screenWidth / 2 - 28, 5, 73);
        // ammoType 0 draws the weapon and bomb display. Any other value draws a gauge and switches
        // between extraCount and bombCount depending on vehicle.crouching.
        if (this.ammoType == 0) {
            this.game.drawHighlightedText(g, "\u5F39\u836F", screenWidth / 2 + 48, 5, 17);
            if (this.weaponIndex == 0) {
                this.game.drawPlainText(g, "\u65E0\u9650", screenWidth / 2 + 48, dy - 8, 18);
            } else {
                // Icons sit side by side in frames[8], 22 pixels wide; weaponIndex 3 crops from x
                // 44.
                this.game.drawRegion(g, GameCanvas.frames[8], (this.weaponIndex - 1) * 22, 0, 22, 20, 0, screenWidth / 2 + 24, dy - 8, 36);
                String cntStr = new StringBuffer().append(this.ammoCount).toString();
                this.game.drawPlainText(g, cntStr, screenWidth / 2 + 46, dy - 8, 6);
            }
            this.game.drawHighlightedText(g, "\u69B4\u5F39", screenWidth / 2 + 110, 5, 9);
            String bombStr = new StringBuffer().append(this.bombCount).toString();
            this.game.drawPlainText(g, bombStr, screenWidth / 2 + 110, dy - 8, 10);
        } else {
            g.setColor(16748544);
            if (this.ammoLeft > 0) {
                // The gauge width is proportional to ammoLeft out of ammoMax over 42 pixels. With
                // ammoLeft 2 and ammoMax 3 it is 84 / 3 = 28.
                this.game.fillRect(g, screenWidth / 2 - 70, dy - 12, this.ammoLeft * 42 / this.ammoMax, 4);
            }
            this.game.drawHighlightedText(g, "\u5F39\u836F", screenWidth / 2 + 48, 5, 17);
            this.game.drawPlainText(g, "\u65E0\u9650", screenWidth / 2 + 48, dy - 8, 18);
            if (this.game.vehicle.crouching == 0) {
                this.game.drawHighlightedText(g, "\u52A0\u519C", screenWidth / 2 + 110, 5, 9);
                String extraStr = new StringBuffer().append(this.extraCount).toString();
                this.game.drawPlainText(g, extraStr, screenWidth / 2 + 110, dy - 8, 10);
            } else {
                this.game.drawHighlightedText(g, "\u69B4\u5F39", screenWidth / 2 + 110, 5, 9);
                String bombStr = new StringBuffer().append(this.bombCount).toString();
                this.game.drawPlainText(g, bombStr, screenWidth / 2 + 110, dy - 8, 10);
            }
        }
    }

    final void addScore(int points) {
        this.score += points;
        // Totals above 99999999 are clamped to that value.
        if (this.score > 99999999) {
            this.score = 99999999;
        }
    }

    final int getOffsetX(int slot) {
        // slot is not read. ammoType 0 uses the player's position plus the tile map scroll;
        // otherwise the vehicle's world position is used.
        if (this.ammoType == 0) {
            return this.game.player.posX + this.game.tileMap.totalScrollPixels;
        }
        return this.game.vehicle.worldX;
    }

    final int getOffsetY(int slot) {
        // Same ammoType split as getOffsetX, with a different fixed upward shift for each case.
        if (this.ammoType == 0) {
            return this.game.player.posY - 4096;
        }
        return this.game.vehicle.worldY - 5632;
    }

    /**
     * Static accessor for the private mode field.
     */
    static int getMode(StageState state) {
        return state.mode;
    }
}
