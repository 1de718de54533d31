package unnamed;

/**
 * One of the 20 enemy slots (GameCanvas field enemies), spawned by the stage's script events
 * through GameCanvas.spawnEnemy. Its 17 types take their hit points and blocking flag from
 * StageState and their frames and hit boxes from DataTables: shortTables[slot][frame] is
 * {x, y, w, h, dx, dy, -, -, hasBox, boxDx, boxDy, boxW, boxH}, byteTables[type][action] the
 * frame list of an action, ending in -1. Types 6 and 7 use the frames of slot 0.
 *
 * The action table of the event drives it, one row of 6 a step: [0] 0 walk, 1 wait, 2 fire at
 * the hero; [1] pickup dropped on death (0 none); [2] frames the step lasts (0 ends the table,
 * which then starts again); [4] the action (frame list) shown. An empty table walks towards the
 * hero and fires now and then.
 */
final class Actor2 {
    final GameCanvas game;
    int type;
    int kind;
    int variant;
    int param;
    int side;
    int eventIndex;
    int hp;
    int maxHp;
    int storedHp;
    int spriteId;
    int moveMode;
    int moveTimer;
    int stepCount;
    int subStep;
    int waitTimer;
    int speedX;
    int speedY;
    int angle;
    int[] pathAngles = {128, 112, 128, 144};
    int[] altPathAngles = {128, 144, 128, 112};
    int posX;
    int posY;
    int startX;
    int startY;
    int facing;
    int startFacing;
    int status;
    int layer;
    int distance;
    private int action;
    private int animPos;
    private int animLoop;
    private int animDelay;
    private int animTick;
    private int deathTimer;
    private final short[][] actions = new short[10][6];
    private int actionIndex;
    private final int[] bounds = new int[4];

    Actor2(GameCanvas game) {
        this.game = game;
        this.type = -1;
        resetState();
    }

    final void resetState() {
        this.type = -1;
        this.kind = -1;
        this.status = 0;
        this.layer = 0;
        this.eventIndex = -1;
        this.storedHp = 0;
        this.moveMode = 0;
        this.moveTimer = 0;
        this.waitTimer = 0;
        this.speedX = 0;
        this.speedY = 0;
        this.angle = 0;
        this.deathTimer = 0;
        this.action = this.animPos = this.animTick = 0;
    }

    /** Shows action (a frame list of the type) from frame on, looping when loop is 1, delay ticks a frame. */
    final void setAction(int action, int loop, int frame, int delay) {
        byte[][] seqs = DataTables.byteTables[this.type];
        this.action = action < seqs.length ? action : 0;
        this.animLoop = loop;
        this.animPos = frame;
        this.animDelay = delay < 1 ? 1 : delay;
        this.animTick = 0;
    }

    final int angleToIndex(int angle) {
        int n = DataTables.byteTables[9].length;
        return ((angle & 255) * n + 128) / 256 % n;
    }

    final int angleToIndexAlt(int angle) {
        int n = DataTables.byteTables[10].length;
        return ((angle & 255) * n + 128) / 256 % n;
    }

    /** Takes the walking speed of the stage and step. */
    final void loadWalkSpeed() {
        StageState s = this.game.stageState;
        this.speedX = s.speeds[s.row][s.col];
    }

    private short[] frameRect() {
        short[][] rects = DataTables.shortTables[this.type == 6 || this.type == 7 ? 0 : this.type];
        byte[] seq = DataTables.byteTables[this.type][this.action];
        int f = this.animPos < seq.length && seq[this.animPos] >= 0 ? seq[this.animPos] : seq[0];
        return rects[f < 0 || f >= rects.length ? 0 : f];
    }

    /** Width of the current frame on the given side of posX (1 right, 0 left), in pixels. */
    final int frameExtent(int side) {
        short[] r = frameRect();
        return r.length < 6 ? 16 : Math.max(16, side == 1 ? r[2] + r[4] : -r[4]);
    }

    final void loadActionTable(short[][] table, int index) {
        for (int i = 0; i < 10; i++) {
            for (int k = 0; k < 6; k++) {
                this.actions[i][k] = table == null ? 0 : table[i][k];
            }
        }
        this.actionIndex = index;
        this.waitTimer = this.actions[index][2];
    }

    final int distanceToPlayer() {
        this.distance = Math.abs(this.game.stageState.getOffsetX(0) - this.posX) >> 8;
        return this.distance;
    }

    /** Body box {x, y, w, h} in world pixels. */
    final int[] getBounds() {
        short[] r = frameRect();
        int x = this.posX >> 8;
        int y = this.posY >> 8;
        if (r.length >= 13 && r[8] == 1) {
            this.bounds[0] = this.facing == 1 ? x - r[9] - r[11] : x + r[9];
            this.bounds[1] = y + r[10];
            this.bounds[2] = r[11];
            this.bounds[3] = r[12];
        } else {
            this.bounds[0] = x - 8;
            this.bounds[1] = y - 24;
            this.bounds[2] = 16;
            this.bounds[3] = 24;
        }
        return this.bounds;
    }

    /** Takes damage (8.8); at 0 the enemy dies, gives its score and drops its pickup. */
    final void applyDamage(int damage, int source) {
        if (this.type < 0 || this.status == 1) {
            return;
        }
        this.hp -= damage;
        if (this.hp > 0) {
            return;
        }
        if (this.storedHp > 0) {
            // Types 6 and 7 lose their shell first; the real hit points follow.
            this.maxHp = this.hp = this.storedHp;
            this.storedHp = 0;
            return;
        }
        this.hp = 0;
        this.status = 1;
        this.deathTimer = 12;
        this.game.stageState.addScore(100 * Math.max(1, this.maxHp >> 8));
        this.game.playSound(7 + (source & 1), 0);
        if (this.actions[this.actionIndex][1] > 0) {
            this.game.spawnPickup(this.posX >> 8, (this.posY >> 8) - 16, this.actions[this.actionIndex][1]);
        }
    }

    /** Tests shot shotIndex against the body; a hit removes the shot and deals its damage. */
    final int tryHitTarget(int shotIndex) {
        if (this.type < 0 || this.status == 1) {
            return 0;
        }
        Actor shot = this.game.sprites[shotIndex];
        if (shot.collides(getBounds()) == 1) {
            applyDamage(shot.damage, 0);
            return 1;
        }
        return 0;
    }

    private void free() {
        if (this.eventIndex >= 0 && this.eventIndex < this.game.tileMap.objectCount) {
            // An event with param 100 waits for this enemy before it spawns the next one.
            this.game.tileMap.objects[this.eventIndex].enabled = 1;
        }
        this.game.spawnCount--;
        resetState();
    }

    /** The per-frame update; scrollX is the camera scroll (8.8). */
    final void update(int scrollX) {
        if (this.type < 0) {
            return;
        }
        if (++this.animTick >= this.animDelay) {
            this.animTick = 0;
            byte[] seq = DataTables.byteTables[this.type][this.action];
            if (++this.animPos >= seq.length || seq[this.animPos] < 0) {
                this.animPos = this.animLoop == 1 ? 0 : this.animPos - 1;
            }
        }
        int screenX = this.posX - scrollX >> 8;
        if (this.status == 1) {
            if (--this.deathTimer <= 0) {
                this.game.spawnExplosion(this.posX >> 8, (this.posY >> 8) - 12, 2, 1);
                free();
            }
            return;
        }
        if (screenX < -96 || screenX > 400) {
            free();
            return;
        }
        StageState s = this.game.stageState;
        int heroX = s.getOffsetX(0);
        short[] row = this.actions[this.actionIndex];
        int step = row[0];
        if (row[2] == 0) {
            // No script: walk up to the hero, then stand and fire now and then.
            step = distanceToPlayer() > 64 ? 0 : 1;
            if (++this.moveTimer >= 48) {
                this.moveTimer = 0;
                step = 2;
            }
        } else if (--this.waitTimer <= 0) {
            this.actionIndex = this.actionIndex + 1 < 10 && this.actions[this.actionIndex + 1][2] > 0 ? this.actionIndex + 1 : 0;
            this.waitTimer = this.actions[this.actionIndex][2];
            this.subStep = 0;
        }
        if (this.moveMode == 1) {
            // Flying types follow their path, turning every 32 frames.
            int[] path = this.type == 10 ? this.altPathAngles : this.pathAngles;
            if (++this.stepCount >= 32) {
                this.stepCount = 0;
                this.angle = path[++this.subStep % path.length];
            }
            this.posX += GameCanvas.sinTable[64 + this.angle] * 2;
            this.posY -= GameCanvas.sinTable[this.angle] * 2;
        } else if (this.type == 12) {
            this.posX += this.speedX;
        } else {
            if (step == 0 && this.speedX == 0) {
                loadWalkSpeed();
            }
            this.facing = heroX > this.posX ? 1 : 0;
            if (step == 0) {
                int dx = this.facing == 1 ? Math.abs(this.speedX) : -Math.abs(this.speedX);
                int col = (this.posX + dx >> 8) + (this.facing == 1 ? 8 : -8) >> 2;
                int t = this.game.tileMap.getTile(col, ((this.posY >> 8) - 8) >> 2);
                if (t != 20 && t != 26) {
                    this.posX += dx;
                }
            }
            // Gravity on the tile floor (codes 20 and up).
            int col = this.posX >> 10;
            if (this.game.tileMap.getTile(col, this.posY >> 10) < 20) {
                this.speedY = Math.min(this.speedY + 256, 3072);
                this.posY += this.speedY;
                if (this.game.tileMap.getTile(col, this.posY >> 10) >= 20) {
                    this.posY = (this.posY >> 10) << 10;
                    this.speedY = 0;
                }
            }
            if ((this.posY >> 8) > 300) {
                free();
                return;
            }
        }
        if (step == 2 && this.subStep == 0 && screenX > 0 && screenX < 240) {
            this.subStep = 1;
            int y = this.posY - (20 << 8);
            int a = GameCanvas.lookupAngle(heroX - this.posX >> 8, s.getOffsetY(0) - y >> 8);
            this.game.spawnProjectile(10, this.posX, y, a, 3, 0, 0);
        }
        if (row[2] == 0 && step == 2) {
            this.subStep = 0;
        }
    }

    final void draw(Painter g, int scrollX) {
        if (this.type < 0 || DataTables.byteTables[this.type].length == 0) {
            return;
        }
        short[] r = frameRect();
        if (r.length < 6 || r[2] <= 0 || GameCanvas.frames[this.spriteId] == null) {
            return;
        }
        int x = this.posX - scrollX >> 8;
        int y = (this.posY >> 8) + r[5];
        if (this.facing == 1) {
            this.game.drawRegion(g, GameCanvas.frames[this.spriteId], r[0], r[1], r[2], r[3], 2, x - r[4] - r[2], y, 20);
        } else {
            this.game.drawRegion(g, GameCanvas.frames[this.spriteId], r[0], r[1], r[2], r[3], 0, x + r[4], y, 20);
        }
    }
}
