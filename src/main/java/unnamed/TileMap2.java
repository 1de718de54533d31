package unnamed;

import java.io.InputStream;

/**
 * The stage map and camera (GameCanvas field tileMap). The map is a grid of 4-pixel tiles read from
 * /stage<row>_<step>.txt by loadMap; the camera scroll totalScrollPixels is in 8.8 fixed point, so
 * world x = screen x + totalScrollPixels. It also holds the scroll triggers that lock the screen,
 * the map items (crates and platforms) and the script events (Monster records) that spawn enemies,
 * hostages and the vehicle.
 *
 * Stage file, one record a line, numbers split by spaces, # starts a comment:
 *   size columns rows               the tile grid (rows of at least 56); 20..39 floor, 20 and 26
 *                                   walls, 21 and 27 steps (26..39 also stop shots, 26 and 27 as walls)
 *   tiles col row width height code fills a rectangle of tiles with code
 *   hp type value                   base hit points of an enemy type (StageState.setSlotValue)
 *   rect type x y w h               source rectangle of an item type in the stage object sheet
 *   item type frame x y             a map item: 0 crate (breaks after 3 hits), 1 and 2 animated
 *                                   props, 3 platform (stood on, not drawn)
 *   trigger px                      the screen locks when the scroll reaches px until the enemies
 *                                   on screen and the events running are gone
 *   event start end timer interval type param side y [6 numbers per action row]...
 *                                   start and end in pixels of scroll; types below 20 enemies, 20
 *                                   the vehicle, 21 and up hostages and units
 */
final class TileMap2 {
    final GameCanvas game;
    int layer1Mode;
    int layer2Mode;
    int layer3Mode;
    byte[] tileFlags;
    byte[] tileIds;
    int columns;
    int rows;
    int tileSheetIndex;
    byte[][] mapTiles;
    int frameRectCount;
    short[][] frameRects;
    int entityCount;
    int[] activeEntities;
    int objectCount;
    Monster[] objects;
    int[][] triggers;
    int triggerCount;
    int triggerIndex;
    int viewColumn;
    int scrollPixels;
    int scrollStep;
    int totalScrollPixels;
    int hasBoss;
    int bossBehavior;
    int scrollLineX;
    int activeTriggerType;
    int triggerStartPixel;
    int triggerLeft;
    int triggerParam;
    int triggerLength;
    int triggerTimer;
    int scrollLocked;
    int baseOffset;
    int parallax;
    OffscreenImage backgroundImage;
    int[][] items;
    int itemCount;
    short[][] itemRects;
    byte[] itemFrames = {0, 1, 2, 1};
    byte[] itemVariants = {0, 1, 2};
    int phase;
    int warningTimer;
    int warningLimit = 48;

    TileMap2(GameCanvas game) {
        this.game = game;
        resetTriggers();
    }

    final void resetTriggers() {
        this.activeTriggerType = 0;
        this.triggerStartPixel = -1;
        this.triggerLeft = -1;
        this.triggerParam = 0;
        this.triggerLength = 0;
        this.triggerTimer = 0;
        this.scrollLocked = 0;
        this.warningTimer = 0;
        this.phase = 0;
    }

    /** Tile code at a 4-pixel cell; outside the map it is 0 (empty). */
    final int getTile(int col, int row) {
        if (this.mapTiles == null || col < 0 || row < 0 || col >= this.columns || row >= this.rows) {
            return 0;
        }
        return this.mapTiles[row][col];
    }

    /** Reads the stage file of level (0, 10, 20) and step (0..3). */
    final void loadMap(int level, int step) {
        String text = "";
        try {
            InputStream in = Device.openStream("/stage" + level / 10 + "_" + step + ".txt");
            byte[] buf = new byte[1024];
            StringBuffer sb = new StringBuffer();
            int n;
            while ((n = in.read(buf)) > 0) {
                sb.append(new String(buf, 0, n));
            }
            in.close();
            text = sb.toString();
        } catch (Exception e) {
        }
        int[][] lines = parse(text);
        this.itemRects = new short[4][4];
        this.items = new int[lines.length][];
        this.objects = new Monster[lines.length];
        this.triggers = new int[lines.length][];
        this.itemCount = this.objectCount = this.triggerCount = this.triggerIndex = 0;
        for (int i = 0; i < lines.length; i++) {
            int[] v = lines[i];
            switch (v[0]) {
                case 0: // size
                    this.columns = v[1];
                    this.rows = v[2];
                    this.mapTiles = new byte[this.rows][this.columns];
                    break;
                case 1: // tiles
                    for (int r = v[2]; r < v[2] + v[4] && r < this.rows; r++) {
                        for (int c = v[1]; c < v[1] + v[3] && c < this.columns; c++) {
                            this.mapTiles[r][c] = (byte) v[5];
                        }
                    }
                    break;
                case 2: // hp
                    this.game.stageState.setSlotValue(v[1], v[2]);
                    break;
                case 3: // rect
                    for (int k = 0; k < 4; k++) {
                        this.itemRects[v[1]][k] = (short) v[2 + k];
                    }
                    break;
                case 4: // item: active, frame, type, x, y
                    this.items[this.itemCount++] = new int[]{1, v[2], v[1], v[3], v[4]};
                    break;
                case 5: // trigger
                    this.triggers[this.triggerCount++] = new int[]{v[1] << 8};
                    break;
                case 6: { // event
                    Monster ev = new Monster();
                    ev.startPosition = v[1] << 8;
                    ev.endPosition = v[2] << 8;
                    ev.timer = v[3];
                    ev.interval = v[4];
                    ev.type = v[5];
                    ev.param = v[6];
                    ev.side = v[7];
                    ev.y = v[8];
                    for (int k = 9; k < v.length && k < 69; k++) {
                        ev.actionTable[(k - 9) / 6][(k - 9) % 6] = (short) v[k];
                    }
                    this.objects[this.objectCount++] = ev;
                    break;
                }
                default:
                    break;
            }
        }
        this.entityCount = this.objectCount;
    }

    private static final String[] KEYS = {"size", "tiles", "hp", "rect", "item", "trigger", "event"};

    /** Splits the text into records: [0] the keyword index, then the numbers. */
    private static int[][] parse(String text) {
        java.util.Vector out = new java.util.Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            start = end + 1;
            int hash = line.indexOf('#');
            if (hash >= 0) {
                line = line.substring(0, hash);
            }
            java.util.Vector words = new java.util.Vector();
            int p = 0;
            while (p < line.length()) {
                while (p < line.length() && line.charAt(p) <= ' ') {
                    p++;
                }
                int q = p;
                while (q < line.length() && line.charAt(q) > ' ') {
                    q++;
                }
                if (q > p) {
                    words.addElement(line.substring(p, q));
                }
                p = q;
            }
            if (words.size() == 0) {
                continue;
            }
            int[] rec = new int[words.size()];
            rec[0] = -1;
            for (int k = 0; k < KEYS.length; k++) {
                if (KEYS[k].equals(words.elementAt(0))) {
                    rec[0] = k;
                }
            }
            for (int k = 1; k < rec.length; k++) {
                rec[k] = Integer.parseInt((String) words.elementAt(k));
            }
            out.addElement(rec);
        }
        int[][] lines = new int[out.size()][];
        out.copyInto(lines);
        return lines;
    }

    /**
     * Loads the stage's images after loadMap: the background and chip sheets into slots 10 to 13,
     * the object sheet into 15, the enemy sheets into their slots and the hero's sheet into 30.
     */
    final void loadStageImages() {
        int level = this.game.stageState.getStage();
        int row = level / 10;
        // Image slot and resourcePaths index per stage row: background 10 (and 11), chips 12
        // (and 13), objects 15; row 2 has no object sheet, and its boss step has two backgrounds.
        int[][][] sheets = {{{10, 0}, {11, 1}, {12, 2}, {15, 3}}, {{10, 0}, {12, 1}, {15, 2}},
            {{10, 0}, {12, 1}, {13, 2}, {11, this.game.stageState.getStep() == 3 ? 4 : -1}, {14, this.game.stageState.getStep() == 3 ? 5 : -1}}};
        for (int i = 0; i < sheets[row].length; i++) {
            GameCanvas.reloadFrame(level, sheets[row][i][0], sheets[row][i][1]);
        }
        // Enemy sheets by Actor2.spriteId: soldiers, rifle soldiers, bazooka, helicopter, monster,
        // car and the two tanks (imagePaths indexes).
        int[][] enemySheets = {{16, 12}, {17, 13}, {18, 14}, {20, 19}, {21, 22}, {23, 23}, {26, 16}, {27, 17}};
        for (int i = 0; i < enemySheets.length; i++) {
            GameCanvas.loadImage(enemySheets[i][0], enemySheets[i][1]);
        }
        GameCanvas.loadImage(30, 10 + this.game.characterIndex);
        this.backgroundImage = GameCanvas.frames[10];
        this.baseOffset = 0;
        this.parallax = 0;
    }

    /**
     * Clamps a forward scroll of amount (8.8) to what the map allows: the next trigger and the
     * end of the map. Returns the amount that may be scrolled; scroll() applies it.
     */
    final int applyTriggerScroll(int amount) {
        int limit = (this.columns * 4 - 240) << 8;
        if (this.triggerIndex < this.triggerCount && this.triggers[this.triggerIndex][0] < limit) {
            limit = this.triggers[this.triggerIndex][0];
        }
        if (this.triggerStartPixel >= 0 && this.activeTriggerType == 3) {
            limit = Math.max(this.triggerStartPixel, this.totalScrollPixels);
        }
        if (this.totalScrollPixels + amount > limit) {
            amount = limit - this.totalScrollPixels;
        }
        return amount < 0 ? 0 : amount;
    }

    /**
     * Applies the camera shift of this frame (the value ActorController.tick or PlayerActor.update
     * returns), locks and frees the screen at the triggers, and starts the walk out at the map end.
     */
    final void scroll(int shift) {
        this.scrollStep = shift;
        this.totalScrollPixels += shift;
        this.scrollPixels += shift;
        this.parallax = this.totalScrollPixels >> 1;
        this.viewColumn = this.totalScrollPixels >> 10;
        if (this.triggerIndex < this.triggerCount && this.totalScrollPixels >= this.triggers[this.triggerIndex][0]) {
            this.totalScrollPixels = this.triggers[this.triggerIndex++][0];
            this.triggerStartPixel = this.totalScrollPixels;
            this.activeTriggerType = 1;
            this.triggerTimer = 0;
            this.warningTimer = 1;
        }
        int end = (this.columns * 4 - 240) << 8;
        if (this.totalScrollPixels >= end) {
            // The map end locks the screen too; with no boss the hero walks out once it is clear.
            this.totalScrollPixels = end;
            if (this.bossBehavior < 0 && this.triggerStartPixel < 0) {
                this.triggerStartPixel = end;
                this.activeTriggerType = 2;
            }
        }
        this.phase = this.activeTriggerType;
        this.scrollLocked = this.triggerStartPixel >= 0 && this.totalScrollPixels >= this.triggerStartPixel ? 1 : 0;
        if (this.warningTimer > 0 && ++this.warningTimer >= this.warningLimit) {
            this.warningTimer = 0;
        }
        boolean clear = this.game.activeEventCount <= 0;
        for (int i = 0; i < 20; i++) {
            if (this.game.enemies[i].type >= 0) {
                clear = false;
            }
        }
        if (this.activeTriggerType == 1 && ++this.triggerTimer > 30 && clear) {
            // The lock ends; walking back stays possible down to the lock point.
            this.activeTriggerType = 0;
            this.triggerStartPixel = -1;
            this.triggerLeft = this.totalScrollPixels;
        }
        if (this.activeTriggerType == 2 && clear && this.game.player.stopped == 0) {
            this.game.player.autoWalkOut = 1;
        }
        for (int n = 0; n < this.itemCount; n++) {
            if (this.items[n][2] == 1 || this.items[n][2] == 2) {
                this.items[n][1] = (this.items[n][1] + 1) % this.itemFrames.length;
            }
        }
    }

    private final int[] box = new int[4];

    private int[] itemBox(int n) {
        this.box[0] = this.items[n][3] - 16;
        this.box[1] = this.items[n][4];
        this.box[2] = this.itemRects[this.items[n][2]][2];
        this.box[3] = this.itemRects[this.items[n][2]][3];
        return this.box;
    }

    /** Tests shot shotIndex against the crates; a crate breaks on its third hit. 1 = hit. */
    final int hitSprite(int shotIndex) {
        for (int n = 0; n < this.itemCount; n++) {
            if (this.items[n][0] != 0 && this.items[n][2] == 0 && this.game.sprites[shotIndex].collides(itemBox(n)) == 1) {
                if (++this.items[n][1] >= 3) {
                    this.items[n][0] = 0;
                    this.game.spawnExplosion(this.box[0] + (this.box[2] >> 1), this.box[1] + (this.box[3] >> 1), 3, 2);
                    this.game.playSound(7, 0);
                }
                return 1;
            }
        }
        return 0;
    }

    /**
     * Lets a falling body (pos and vel in 8.8, pos in screen x) land on a platform item. Returns
     * 1 when it lands; pos and vel are then rewritten.
     */
    final int checkPlayerCollision(int[] pos, int[] vel, int scroll) {
        if (vel[1] <= 0) {
            return 0;
        }
        int x = pos[0] + scroll >> 8;
        int feet = pos[1] >> 8;
        for (int n = 0; n < this.itemCount; n++) {
            if (this.items[n][0] != 0 && this.items[n][2] == 3) {
                int[] b = itemBox(n);
                if (x >= b[0] && x < b[0] + b[2] && feet >= b[1] && feet - (vel[1] >> 8) <= b[1]) {
                    pos[1] = b[1] << 8;
                    vel[1] = 0;
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Draws the map's floor, wall and step tiles from the chip sheet (slot 12). */
    final void draw(Painter g) {
        OffscreenImage chips = GameCanvas.frames[12];
        if (chips == null || this.mapTiles == null) {
            return;
        }
        int first = this.totalScrollPixels >> 10;
        for (int r = 0; r < this.rows; r++) {
            for (int c = first; c <= first + 61 && c < this.columns; c++) {
                int t = this.mapTiles[r][c];
                if (t >= 20) {
                    this.game.drawRegion(g, chips, (t - 20) * 4, 0, 4, 4, 0, (c << 2) - (this.totalScrollPixels >> 8), r << 2, 20);
                }
            }
        }
    }
}
