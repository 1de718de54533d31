/*
 * Runs the player character each frame. tick() turns an input bit mask into aim, movement, shots
 * and melee swings, clips the move against tiles and enemies in 8.8 fixed point, and returns how
 * far the map should scroll. draw() renders the current pose from the per-stage frame records that
 * loadSprites reads. Short index paths in pathTable drive the shot, swing and missile poses and
 * advance once per tick. A mode countdown covers the stop, respawn and placement phases; while it
 * runs, drawing flickers and kill() is ignored. Call setup() (or the constructor) first, then
 * tick() before draw() each frame, because draw() sets the animSpeed and animStep values that the
 * next tick uses. The state shared with GameCanvas is stageState for weapon, ammo and lives,
 * tileMap for tiles and scroll, and the enemy and unit arrays.
 */
package unnamed;

import java.io.InputStream;

final class ActorController {
    /**
     * Four pose paths, each ended by -1 and stepped one entry per tick. An entry picks which
     * 6-byte placement group of a frame record draw() uses. For example, path 2 shows group 0
     * twice and then group 1.
     */
    private int[][] pathTable = {
        {0, 1, 2, -1},
        {0, 1, 0, 1, 0, 1, 0, 1, -1},
        {0, 0, 1, -1},
        {0, 1, 2, -1}
    };
    /**
     * Index into pathTable, or -1 while no path runs.
     */
    private int pathId;
    private int pathStep;
    /**
     * Phase whose countdown setMode sets: 1 follows the end of the stop animation, 2 follows
     * respawn and 3 follows placeAt.
     */
    private int mode;
    private int modeTimer;
    /**
     * Position in 8.8 fixed point, relative to the screen. Adding tileMap.totalScrollPixels, which
     * is in the same 8.8 units, gives the map position used for tiles and enemies. posY is the
     * feet line, since every box ends there.
     */
    int posX;
    int posY;
    /**
     * Working copy of the position during tick(). Collision clips it before it is written back to
     * posX and posY.
     */
    int moveX;
    int moveY;
    /**
     * Vertical speed in 8.8 per tick, positive downwards. Gravity adds 768 (3 px) per tick, up to
     * 3072 (12 px).
     */
    int speedY;
    /**
     * Selects the per-stage rows of the part tables and the "/c" resource that loadSprites reads.
     */
    int stage;
    /**
     * Index into GameCanvas.frames of the sheet that all parts are cut from. setup sets it to 30.
     */
    int spriteId;
    int facing;
    /**
     * 1 while in the air. Jumping, dropping and finding no floor set it; landing clears it.
     */
    int airborneFlag;
    /**
     * 1 while a path started by setPath runs. It keeps action 5 or 6 locked in setAction and turns
     * the crouch crawl into a still crouch.
     */
    int pathActive;
    int crouching;
    int active;
    int deathAnim;
    int animIndex;
    int animStep;
    /**
     * Set by kill(). It blocks attacks and new paths, and starts animation 12 once the actor is on
     * the ground.
     */
    int stopped;
    private int stopAnimStarted;
    int respawnTimer;
    int lastAttack;
    /**
     * Ticks left before fire() may shoot again. tick() counts it down.
     */
    private int shotDelay;
    int autoWalkIn;
    int autoWalkOut;
    int walkedOut;
    /**
     * x, y, width and height in map pixels. tick() fills it with a fixed 7 by 20 box to block
     * walking into enemies. getHitbox() refills it from the frame record and returns this same
     * array.
     */
    int[] hitbox = new int[4];
    /**
     * Melee box in map pixels. attack() and the swing step in tick() rebuild it from frame record
     * bytes 123 to 126.
     */
    private int[] boxRect = new int[4];
    /**
     * Pose 0 to 6. It picks the placement group in draw(), the muzzle bytes and the shot angle.
     * attack() uses 5 for a melee swing and 6 for a missile throw.
     */
    private int action;
    /**
     * Requested pose. While weapon 1 is held, tick() moves action one step toward it per tick.
     */
    private int nextAction;
    /**
     * Extra shots still owed by the weapon 1 burst. tick() counts it down and fires only on odd
     * values.
     */
    int burstRounds;
    // Sprite part rectangles per stage: [stage][part][x, y, width, height]
    private short[][][] frames = SpriteData.hitboxFrames;
    // 128-byte record per animation frame, loaded from "/c<stage>"
    private byte[] spriteData = new byte[4736];
    /**
     * Death-sequence body frames per stage: x, y, width, height, and the x and y draw offsets.
     * They are indexed by animSeq codes.
     */
    final short[][][] tileFrames = SpriteData.bodyFrames;
    /**
     * Frame codes stepped through by the death sequence until a negative one ends it.
     */
    private byte[] animSeq = SpriteData.patternCodes;
    /**
     * Rows come in pairs. draw() and getMuzzleX/getMuzzleY add 1 when a weapon is held, so every animSet
     * passed to setAnim must be even. In use these are 0, 2, 4, 6, 8, 10 and 12.
     */
    private byte[][] animTable = {
        {6, 7, -1},
        {21, 22, -1},
        {0, 1, 2, 4, 5, -1},
        {15, 16, 17, 19, 20, -1},
        {8, 9, 10, -1},
        {23, 24, 25, -1},
        {8, -1},
        {23, -1},
        {11, -1},
        {26, -1},
        {11, 12, 13, 14, -1},
        {26, 27, 28, 29, -1},
        {30, 30, 30, 31, 32, 33, 34, 35, 36, 36, 36, 36, -1},
        {30, 30, 30, 31, 32, 33, 34, 35, 36, 36, 36, 36, -1}
    };
    /**
     * Row of animTable in play. setAnim ignores a request for the row already showing.
     */
    int animSet;
    /**
     * Half-step counter. animFrame >> 1 indexes the row, so at speed 1 each entry shows for two
     * ticks.
     */
    private int animFrame;
    /**
     * 1 restarts the row at its -1 end; 0 holds the last entry.
     */
    private int animLoop;
    /**
     * 0 right after setAnim and 1 once draw() has run, so the first entry of a new row is not
     * skipped.
     */
    private int animSpeed;
    /**
     * Weapon 2 shots fired since the last extra delay.
     */
    private int shotCount;
    /**
     * Feet Y at takeoff; 0 while grounded.
     */
    int jumpStartY;
    /**
     * 0 makes tick() ignore the player's input.
     */
    int inputEnabled;
    // Fields the character-select preview and the shop in GameCanvas keep on the hero.
    int speed, targetIndex, stateTimer, hurtTimer, comboCount, guardTimer, jumpSpeed, fallSpeed, chargeTimer;
    int groundY, startX, invincible, lives;
    int[] heldKeys = new int[8];
    /**
     * Game state that the actor reads and writes: tile map, enemies, units, boss and stage state.
     */
    final GameCanvas world;

    /**
     * Ends any path without touching pathActive or action, unlike setPath(-1).
     */
    final void reset() {
        this.pathId = -1;
        this.pathStep = 0;
    }

    /**
     * While stopped, any requested path becomes -1. A -1 path also clears pathActive and forces
     * action 2.
     */
    private void setPath(int newPath) {
        // A stopped actor cannot start a shot or swing pose, so the request becomes the no-path
        // case.
        if (this.stopped == 1) {
            newPath = -1;
        }

        this.pathId = newPath;
        this.pathStep = 0;
        this.pathActive = 1;
        if (this.pathId == -1) {
            // Cleared before setAction, so the forced action 2 is not blocked by the action 5 or 6
            // lock.
            this.pathActive = 0;
            this.setAction(2, 1);
        }
    }

    /**
     * Steps one entry per tick. Reaching the -1 terminator clears pathActive for paths 0 to 3 and
     * ends the path.
     */
    final void advancePath() {
        if (this.pathId == -1) {
            return;
        }

        // Incrementing before reading means entry 0 shows on the tick setPath runs, and the path
        // lasts one tick per entry. Example: path 0 is drawn as entries 0, 1 and 2, and reaches -1
        // on the third advance.
        this.pathStep++;
        if (this.pathTable[this.pathId][this.pathStep] == -1) {
            switch (this.pathId) {
                case 0:
                case 1:
                case 2:
                case 3:
                    this.pathActive = 0;
                default:
                    break;
            }

            // reset() leaves pathId at -1, so later calls return at once. This method does not
            // change action; the setAction(2, 0) later in the same tick releases the pose.
            this.reset();
        }
    }

    /**
     * Starts a countdown that tick() lowers by one per tick. While it is above 0, kill() does
     * nothing and draw() skips odd values. Any mode other than 0 to 3 keeps the old timer.
     */
    final void setMode(int newMode) {
        this.mode = newMode;
        switch (this.mode) {
            case 0:
                this.modeTimer = 0;
                break;
            case 1:
                this.modeTimer = 12;
                break;
            case 2:
                this.modeTimer = 36;
                break;
            case 3:
                this.modeTimer = 16;
            default:
                break;
        }
    }

    /**
     * Restarting only on a change lets tick() request the same row every tick without rewinding
     * it. animSpeed is zeroed, so the first advanceFrame after a change stays on entry 0 until
     * draw() sets the speed back to 1.
     */
    final void setAnim(int anim, int loop) {
        if (this.animSet == anim) {
            return;
        }

        this.animSpeed = 0;
        this.animSet = anim;
        this.animLoop = loop;
        this.animFrame = 0;
    }

    final void advanceFrame() {
        this.animFrame += this.animSpeed;
        // Example: row {6, 7, -1} at speed 1 gives indices 0, 0, 1, 1, and then index 2 reads -1.
        // A looping row goes back to 0; otherwise animFrame falls back to 3 and holds entry 7.
        if (this.animTable[this.animSet][this.animFrame >> 1] == -1) {
            if (this.animLoop == 1) {
                this.animFrame = 0;
            } else {
                this.animFrame--;
                // Row 12 ends the stop animation. With no mode running, this starts mode 1 and its
                // 12-tick countdown.
                if (this.modeTimer == 0 && this.animSet == 12) {
                    this.setMode(1);
                }
            }
        }
    }

    // Core player update — movement, jumping, shooting, collision, stage scroll
    final int tick(int input) {
        // When not mounted, the shared counter that the down bit sets (4 on a crouch, 0 on a drop)
        // falls by one per tick, and fireHeld clears once it reaches 0.
        if (!this.world.isMounted()) {
            if (GameCanvas.getCounter(this.world) > 0) {
                GameCanvas.setCounter(this.world, GameCanvas.getCounter(this.world) - 1);
            }

            if (GameCanvas.getCounter(this.world) == 0) {
                this.world.fireHeld = false;
            }
        }

        // -1 while undecided, 0 when on the ground, 1 when a fall starts. 1 selects the fall row
        // at the end of the tick.
        int moveDy = -1;
        boolean doneShoot = false;
        // Two-slot buffers, x then y, passed to checkPlayerCollision and read back after it.
        int[] clipBody = new int[2];
        int[] clipVel = new int[2];

        // shotCount only matters for the extra delay that weapon 2 adds.
        if (this.world.stageState.weaponIndex != 2) {
            this.shotCount = 0;
        }

        // While the hero rides the tank, the player is frozen entirely, including animation.
        if (this.world.stageState.ammoType == 1) {
            return 0;
        }

        // A boss lock zeroes input for this tick. If input is disabled, the auto-walk override
        // below can still supply a right press.
        if (this.world.boss.lockFlag == 1) {
            input = 0;
        }

        // Animation 12 starts only once, after landing, because stopAnimStarted stays set until
        // resetState or respawn clears it.
        if (this.stopped == 1) {
            if (this.airborneFlag == 0 && this.stopAnimStarted == 0) {
                this.setAnim(12, 0);
                this.stopAnimStarted = 1;
            }
        }

        if (this.deathAnim == 1) {
            // animStep is 0 until draw() sets it to 1, so the sequence starts on its first code.
            // The first negative code ends it.
            this.animIndex += this.animStep;
            if (this.animSeq[this.animIndex] <= -1) {
                this.animIndex = 0;
                this.deathAnim = 0;
            }
        } else if (this.modeTimer > 0) {
            // When mode 1 runs out, the timer is parked at 1, so this branch is reached again
            // every tick. The respawnTimer guard lets clearRescued run only once.
            if (--this.modeTimer <= 0) {
                switch (this.mode) {
                    case 1:
                        this.modeTimer = 1;
                        if (this.respawnTimer == 0) {
                            this.respawnTimer = 12;
                            this.world.stageState.clearRescued();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (this.mode) {
                    case 2:
                        // Mode 2 starts at 36, so input returns six ticks after a respawn. The
                        // rest of the countdown still blocks kill().
                        if (this.modeTimer == 30) {
                            this.setInputEnabled(1);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        if (this.shotDelay > 0) {
            this.shotDelay--;
        }

        // Paths advance before input is handled, so a path that ends here frees the pose for this
        // tick's setAction calls.
        this.advancePath();

        this.moveX = this.posX;
        this.moveY = this.posY;
        int velocityX = 0;
        // Walking speed in whole pixels per tick; it is shifted to 8.8 below.
        int walkSpeed = this.world.getDifficulty();
        // Step the current action one towards the requested one
        if (this.action != this.nextAction) {
            // action only differs from nextAction while weapon 1 is held, because setAction
            // otherwise applies a change at once. Each step is a new aim, and a pending burst
            // round is fired with it.
            if (this.action > this.nextAction) {
                this.action--;
            } else {
                this.action++;
            }

            // Auto-fire remaining burst rounds
            if (this.burstRounds > 0 && (input & 16) == 0) {
                this.fire();
                this.burstRounds--;
                doneShoot = true;
            }
        }

        // Forward aim is requested every tick and then overridden by the direction bits below.
        // With weapon 1 the aim eases back to 2 one step per tick once no other direction is held.
        this.setAction(2, 0);

        // When inputEnabled is 0, player input is ignored. While autoWalkIn or autoWalkOut is set, the
        // player walks right on their own.
        if (this.inputEnabled == 0) {
            // Input is discarded here, so a disabled actor can only be moved by the auto-walk
            // below.
            input = 0;

            if (this.stopped == 0 && this.deathAnim == 0 && (this.autoWalkIn == 1 || this.autoWalkOut == 1)) {
                // 8 is the move-right bit, so the actor walks right with the normal walking code.
                input = 8;
            }
        }

        if (input == 0) {
            if (this.airborneFlag == 0 && this.stopped == 0) {
                this.setAnim(0, 1);
            }

            this.crouching = 0;
            // With no input, fireHeld follows the shared counter instead of being cleared.
            if (GameCanvas.getCounter(this.world) > 0) {
                this.world.fireHeld = true;
            } else {
                this.world.fireHeld = false;
            }
        } else {
            if ((input & 32) != 0) {
                // Bit 32 asks for a 16 px jump; startJump refuses it in the air.
                this.startJump(0, 16);
            }

            // Bit 1 aims with action 0. Bit 2 aims with action 4 in the air; on the ground it
            // drops through the floor when canMoveTo allows it, and crouches otherwise.
            if ((input & 1) != 0) {
                this.setAction(0, 0);
                this.crouching = 0;
            } else if ((input & 2) != 0) {
                if (this.airborneFlag == 1) {
                    this.setAction(4, 0);
                } else if (this.world.canMoveTo(this.posX, this.posY, false)) {
                    // A drop starts at 3 px downward speed and moves moveY at once, so it begins
                    // this tick before collision runs.
                    this.speedY = 768;
                    this.airborneFlag = 1;
                    this.crouching = 0;
                    GameCanvas.setCounter(this.world, 0);
                    this.moveY += this.speedY;
                } else {
                    GameCanvas.setCounter(this.world, 4);
                    this.startCrouch();
                }
            } else {
                this.crouching = 0;
            }

            if ((input & 4) != 0) {
                // Bit 4 moves left at walkSpeed pixels per tick and sets facing to 0. On the
                // ground, a crouch crawls at 2 px (512), or holds still in the crouch row while a
                // path runs.
                velocityX = -walkSpeed << 8;
                this.facing = 0;
                if (this.airborneFlag == 0) {
                    if (this.crouching == 1) {
                        if (this.pathActive == 0) {
                            this.setAnim(10, 1);
                            velocityX = -512;
                        } else {
                            this.setAnim(8, 1);
                            velocityX = 0;
                        }
                    } else {
                        this.setAnim(2, 1);
                    }
                }
            } else if ((input & 8) != 0) {
                // Mirror of the left branch, with facing 1.
                velocityX = walkSpeed << 8;
                this.facing = 1;
                if (this.airborneFlag == 0) {
                    if (this.crouching == 1) {
                        if (this.pathActive == 0) {
                            this.setAnim(10, 1);
                            velocityX = 512;
                        } else {
                            this.setAnim(8, 1);
                            velocityX = 0;
                        }
                    } else {
                        this.setAnim(2, 1);
                    }
                }
            } else if (this.airborneFlag == 0 && this.crouching == 0) {
                this.setAnim(0, 1);
            } else if (this.crouching == 1) {
                this.setAnim(8, 1);
            }

            // Bit 64 throws a missile and bit 16 shoots or swings. Bit 128 forces action 0 and
            // then attacks, except while crouching, where it does nothing.
            if ((input & 64) != 0) {
                this.attack(1);
            } else if ((input & 16) != 0) {
                this.attack(0);
            } else if ((input & 128) != 0) {
                if (this.crouching == 1) {
                    input ^= 128;
                } else {
                    this.setAction(0, 1);
                    this.attack(0);
                }
            }
        }

        // If still in burst and didn't fire this frame, fire and count down
        if (this.burstRounds > 0 && (input & 16) == 0 && !doneShoot) {
            // Only odd counts fire. The 6 rounds set by attack() give shots at 5, 3 and 1, every
            // other tick, each still gated by shotDelay and skipped if a shot already went out
            // this tick.
            if ((this.burstRounds & 1) == 1) {
                this.fire();
            }

            --this.burstRounds;
        }

        clipBody[0] = this.moveX;
        clipBody[1] = this.moveY;
        clipVel[0] = velocityX;
        clipVel[1] = this.speedY;

        // A result of 1 means the actor stands. It sets moveDy before the tile pass, so the floor
        // check below does not start a fall.
        if (1 == this.world.tileMap.checkPlayerCollision(clipBody, clipVel, this.world.tileMap.totalScrollPixels)) {
            moveDy = 0;
            this.airborneFlag = 0;
            this.jumpStartY = 0;
        }

        // The clipped values replace the working position and both speeds before the enemy and
        // tile passes use them.
        this.moveX = clipBody[0];
        this.moveY = clipBody[1];
        velocityX = clipVel[0];
        this.speedY = clipVel[1];

        // A fixed box in map pixels at the next X: from 4 px left of it, 7 px wide, 20 px tall,
        // ending at the feet line.
        this.hitbox[0] = ((this.posX + velocityX) + this.world.tileMap.totalScrollPixels >> 8) - 4;
        this.hitbox[1] = (this.posY >> 8) - 20;
        this.hitbox[2] = 7;
        this.hitbox[3] = 20;

        // Walking stops when a live enemy with a nonzero slot cost overlaps that box and lies on
        // the side the actor is moving towards. Enemies behind the actor do not block.
        for (int i = 0; i < 20; ++i) {
            if (this.world.enemies[i].type >= 0 && this.world.enemies[i].status != 1) {
                if (this.world.stageState.getSlotCost(this.world.enemies[i].type, 0) != 0
                    && GameCanvas.rectsOverlap(this.hitbox, this.world.enemies[i].getBounds()) == 1
                    && (velocityX < 0
                    && this.world.enemies[i].posX < this.posX + this.world.tileMap.totalScrollPixels
                    || velocityX > 0
                    && this.world.enemies[i].posX > this.posX + this.world.tileMap.totalScrollPixels)) {
                    velocityX = 0;
                    break;
                }
            }
        }

        // Tile collision, applied in four sub-steps
        if (this.autoWalkIn == 0) {
            // Quarter steps are checked one at a time. At the 3072 fall cap, each sub-step is 768
            // (3 px), less than one 4-px row, so no row is crossed without a check.
            int stepX = velocityX >> 2;
            int stepY = this.speedY >> 2;
            int lastColumn = this.moveX + this.world.tileMap.totalScrollPixels >> 8 >> 2;  // current column
            int lastRow = this.moveY >> 8 >> 2;                                      // current row
            int colCurrent = lastColumn;
            int rowCurrent;
            boolean snapX = false;

            for (int s = 0; s < 4; ++s) {
                if (!snapX) {
                    this.moveX += stepX;
                    // The left screen edge is a hard limit in screen space.
                    if (this.moveX < 0) {
                        this.moveX = 0;
                    }

                    colCurrent = this.moveX + this.world.tileMap.totalScrollPixels >> 8 >> 2;
                }

                this.moveY += stepY;
                rowCurrent = this.moveY >> 8 >> 2;

                // Only checked when entering a lower row. Tiles 20 to 39 are always solid
                // underfoot; 40 and up are solid only while a boss is out. The feet snap to the
                // last pixel of the row above. Example: row 10 gives (9*4+3) = 39 px, which is
                // 9984.
                if (rowCurrent - lastRow > 0) {
                    int tile = this.world.tileMap.getTile(colCurrent, rowCurrent);
                    if (tile >= 20) {
                        if (tile < 40) {
                            this.moveY = (rowCurrent - 1 << 2) + 3 << 8;
                            --rowCurrent;
                        } else if (this.world.bossSlot >= 0) {
                            this.moveY = ((rowCurrent - 1 << 2) + 3 << 8);
                            --rowCurrent;
                        }
                    }
                }

                // Tiles 20 and 26 (and 40 while a boss is out) are walls. The player is held at
                // the edge pixel of the old column: +3 when moving right, +1 when moving left.
                // Once snapX is set, the remaining sub-steps of this tick move vertically only.
                if (lastColumn != colCurrent) {
                    int tile = this.world.tileMap.getTile(colCurrent, rowCurrent);
                    if (colCurrent - lastColumn > 0) {
                        if (tile == 20 || tile == 26 || this.world.bossSlot >= 0 && tile == 40) {
                            this.moveX = ((lastColumn << 2) + 3 << 8) - this.world.tileMap.totalScrollPixels;
                            colCurrent = lastColumn;
                            snapX = true;
                        }
                    } else if (tile == 20 || tile == 26 || this.world.bossSlot >= 0 && tile == 40) {
                        this.moveX = ((lastColumn << 2) + 1 << 8) - this.world.tileMap.totalScrollPixels;
                        colCurrent = lastColumn;
                        snapX = true;
                    }

                    // Tiles 21 and 27 (and 41 while a boss is out) are steps. The player is
                    // lifted to the nearest row above that is free. With no boss out, tiles 40
                    // and 27 also count as free.
                    if (tile == 21 || tile == 27 || this.world.bossSlot >= 0 && tile == 41) {
                        if (this.world.bossSlot >= 0) {
                            // Scans up from the row above the step to the first free row and
                            // stands the feet on that row's last pixel. If no free row is found, Y
                            // is left as it is.
                            for (int t = rowCurrent - 1; t >= 0; --t) {
                                int tileAbove = this.world.tileMap.getTile(colCurrent, t);
                                if (tileAbove == 0) {
                                    this.moveY = (t << 2) + 3 << 8;
                                    rowCurrent = t;
                                    break;
                                }
                            }
                        } else {
                            for (int t = rowCurrent - 1; t >= 0; --t) {
                                int tileAbove = this.world.tileMap.getTile(colCurrent, t);
                                if (tileAbove == 0 || tileAbove == 40 || tileAbove == 27) {
                                    this.moveY = (t << 2) + 3 << 8;
                                    rowCurrent = t;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Carried into the next sub-step, so each check compares against where the
                // previous one ended.
                lastColumn = colCurrent;
                lastRow = rowCurrent;
            }

            // Check floor below player after moving down
            if (this.speedY > 0) {
                boolean landed = false;
                // Looks one and two rows under the feet. Tiles below 20 are empty, 20 to 39 always
                // land, and 40 and up land only while a boss is out; otherwise the next row is
                // tried.
                for (int below = 1; below <= 2; ++below) {
                    int tile = this.world.tileMap.getTile(lastColumn, lastRow + below);
                    if (tile < 20) {
                        continue;
                    }

                    if (tile < 40) {
                        this.speedY = 0;
                        // Feet snap to the last pixel of the current row. Example: lastRow 30
                        // gives 123 px, which is 31488.
                        this.moveY = (lastRow << 2) + 3 << 8;
                        if (this.airborneFlag == 1) {
                            this.airborneFlag = 0;
                            this.jumpStartY = 0;
                            // Landing restores forward aim at once and cancels any burst left over
                            // from the air.
                            this.setAction(2, 1);
                            this.burstRounds = 0;
                        }

                        landed = true;
                        break;
                    }

                    if (this.world.bossSlot >= 0) {
                        this.speedY = 0;
                        this.moveY = (lastRow << 2) + 3 << 8;
                        if (this.airborneFlag == 1) {
                            this.airborneFlag = 0;
                            this.jumpStartY = 0;
                            this.setAction(2, 1);
                            this.burstRounds = 0;
                        }

                        landed = true;
                        break;
                    }
                }

                if (landed) {
                    moveDy = 0;
                } else if (moveDy == -1) {
                    // Nothing below: start falling
                    this.airborneFlag = 1;
                    moveDy = 1;
                }
            }
        } else {
            // No tile checks while autoWalkIn is set
            this.moveX += velocityX;
        }

        // camShift is the 8.8 scroll handed back to the caller. scrolled records how much the
        // capped scroll-line branch already passed to applyTriggerScroll.
        int camShift = 0;
        int scrolled = 0;
        this.posX = this.moveX;
        this.posY = this.moveY;

        if (velocityX > 0) {
            // Moving right — scroll the map
            if (this.autoWalkIn == 1) {
                // During the auto-walk, the player is pinned at the scroll line and the excess is
                // handed to the map. Reaching stageState.autoWalkEndX ends the auto-walk.
                if (this.posX > this.world.tileMap.scrollLineX) {
                    int overflow = this.posX - this.world.tileMap.scrollLineX;
                    this.posX = this.world.tileMap.scrollLineX;
                    // The result of applyTriggerScroll becomes the tick's camShift.
                    camShift = this.world.tileMap.applyTriggerScroll(overflow);
                }

                if (this.posX + this.world.tileMap.totalScrollPixels >= this.world.stageState.autoWalkEndX) {
                    this.autoWalkIn = 0;
                    if (this.world.boss.behaviorType != 2) {
                        this.setInputEnabled(1);
                    }
                }
            } else if (this.autoWalkOut == 1) {
                // 69632 is 272 px. The player stops there and walkedOut is raised.
                if (this.posX >= 69632) {
                    this.posX = 69632;
                    this.walkedOut = 1;
                }
            } else if (this.world.tileMap.triggerStartPixel >= 0 && this.world.tileMap.totalScrollPixels >= this.world.tileMap.triggerStartPixel) {
                if (this.posX > 61440) {
                    this.posX = 61440;
                }
            } else if (this.posX > this.world.tileMap.scrollLineX) {
                int overflow;
                // Scrolls by what passed the line, at most 1024 (4 px) per tick; beyond that, the
                // rest of the move stays on screen. Example: 600 past the line scrolls 600 and
                // pins posX; 1500 past scrolls 1024 and leaves posX 476 past the line.
                if (this.posX - this.world.tileMap.scrollLineX > 1024) {
                    overflow = 1024;
                    this.posX -= 1024;
                } else {
                    overflow = this.posX - this.world.tileMap.scrollLineX;
                    this.posX = this.world.tileMap.scrollLineX;
                }

                scrolled = overflow;
                camShift = this.world.tileMap.applyTriggerScroll(overflow);
            }
        } else if (velocityX < 0) {
            // Moving left — trigger checks or clamp to 0
            if (this.world.tileMap.triggerLeft >= 0 && this.world.tileMap.totalScrollPixels > this.world.tileMap.triggerLeft) {
                // Walking left of the line scrolls the map back by the same amount, but never so
                // far that the total scroll drops below triggerLeft.
                if (this.posX < this.world.tileMap.scrollLineX) {
                    camShift = this.posX - this.world.tileMap.scrollLineX;
                    int diff = this.world.tileMap.totalScrollPixels + camShift;
                    if (diff < this.world.tileMap.triggerLeft) {
                        camShift = this.world.tileMap.triggerLeft - this.world.tileMap.totalScrollPixels;
                        this.posX = this.world.tileMap.scrollLineX - camShift;
                    } else {
                        this.posX = this.world.tileMap.scrollLineX;
                    }
                }
            } else if (this.posX < 0) {
                // Without a left trigger the map does not scroll back, and the actor stops at the
                // screen edge.
                this.posX = 0;
            }
        }

        // Past the scroll line: scroll by at most 2048
        if (this.world.tileMap.triggerStartPixel < 0 && this.posX > this.world.tileMap.scrollLineX) {
            // camShift is replaced by what is still past the line, capped at 2048 (8 px), and posX
            // moves back by that amount less what was already scrolled. Example: 3000 past gives
            // 2048, and 700 past gives 700.
            int overflow = this.posX - this.world.tileMap.scrollLineX;
            if (overflow / 2048 > 0) {
                camShift = 2048;
            } else {
                camShift = overflow % 2048;
            }

            this.posX -= camShift - scrolled;
        }

        // Apply gravity — cap velocity at max fall speed
        if (this.autoWalkIn == 0) {
            // Gravity is added after the move, so the speed set by a jump is used in full on its
            // first tick.
            this.speedY += 768;
            if (this.speedY > 3072) {
                this.speedY = 3072;
            }
        }

        // Melee swing — build hitbox and deal damage to actors and units
        if (this.pathId == 2 && this.pathStep >= 1) {
            // Path 2 is {0, 0, 1}, and attack() starts it at step 0. So damage lands on steps 1
            // and 2, the two ticks after the attack, and every overlapping target is hit on each
            // of them.
            int frameOffset = this.animTable[this.animSet][this.animFrame >> 1] << 7;
            this.boxRect[2] = this.spriteData[frameOffset + 125];
            this.boxRect[3] = this.spriteData[frameOffset + 126];
            if (this.facing == 0) {
                this.boxRect[0] = (this.posX + this.world.tileMap.totalScrollPixels >> 8) + this.spriteData[frameOffset + 123];
            } else {
                this.boxRect[0] = (this.posX + this.world.tileMap.totalScrollPixels >> 8) - this.spriteData[frameOffset + 123] - this.boxRect[2];
            }

            this.boxRect[1] = (this.posY >> 8) + this.spriteData[frameOffset + 124];

            for (int s = 0; s < 20; ++s) {
                // Enemies must be live, not status 1, and have hp left. Each hit applies costs[9]
                // with flag 1; 500 score is added only while boss.behaviorType is -1.
                if (this.world.enemies[s].type > -1 && this.world.enemies[s].status != 1 && this.world.enemies[s].hp != 0 && GameCanvas.rectsOverlap(this.boxRect, this.world.enemies[s].getBounds()) == 1) {
                    this.world.enemies[s].applyDamage(this.world.stageState.costs[9], 1);
                    if (this.world.boss.behaviorType == -1) {
                        this.world.stageState.addScore(500);
                    }
                }
            }

            for (int s = 0; s < 4; ++s) {
                // Units take the same costs[9] damage, with 500 as the second argument.
                if (this.world.units[s].state != 0 && this.world.units[s].active == 1 && GameCanvas.rectsOverlap(this.boxRect, this.world.units[s].getBounds()) == 1) {
                    this.world.units[s].takeDamage(this.world.stageState.costs[9], 500);
                }
            }
        }

        // Frames advance before the fall check, so a newly chosen fall row is drawn from entry 0.
        this.advanceFrame();
        // moveDy is 1 only when the floor check found nothing below. A ground result from
        // checkPlayerCollision or a landing keeps it at 0.
        if (moveDy == 1) {
            this.setAnim(6, 0);
        }

        // The result is in 8.8 map units, and negative when the map scrolls back left.
        return camShift;
    }

    /**
     * Example: height 16 gives -4096. Because gravity adds 768 after each move, an unblocked rise
     * covers 16, 13, 10, 7, 4 and 1 px on successive ticks.
     */
    final void startJump(int force, int height) {
        // Height is in pixels and is converted to an upward 8.8 speed. Without force, a jump is
        // refused while already in the air. The takeoff Y is remembered in jumpStartY.
        int riseSpeed = -(height << 8);
        if (force == 0 && this.airborneFlag == 1) {
            return;
        }

        this.speedY = riseSpeed;
        if (this.airborneFlag == 0) {
            this.airborneFlag = 1;
            this.crouching = 0;
            this.jumpStartY = this.posY;
        }

        // Also runs on a forced mid-air jump; the jump row restarts only if another row was
        // showing.
        this.setAnim(4, 0);
    }

    /**
     * Only starts from standing. Repeated calls while already crouched change nothing, so holding
     * the down bit does not cancel a later burst.
     */
    final void startCrouch() {
        if (this.crouching != 1 && this.airborneFlag != 1) {
            this.crouching = 1;
            this.burstRounds = 0;
            this.setAction(2, 1);
            this.setAnim(8, 0);
        }
    }

    /**
     * While pathActive is 1, a player in action 5 or above cannot change action. Otherwise the change applies at
     * once, unless weapon type 1 is held and the call is not forced. In that case tick() turns the
     * aim one step per tick.
     */
    final void setAction(int newAction, int force) {
        // Returning here also leaves nextAction alone, so a locked pose is not eased away until
        // its path ends.
        if (this.pathActive == 1 && this.action >= 5) {
            return;
        }

        this.nextAction = newAction;
        // A pose of 5 or above is left at once, whatever weapon is held.
        if (force == 1 || this.action >= 5 || this.world.stageState.weaponIndex != 1) {
            this.action = newAction;
        }
    }

    // Render the player's two sprite parts
    final void draw(Painter painter) {
        // Part placement in screen pixels. topEntry and botEntry index the stage's part
        // rectangles, and a negative entry skips that part.
        int transform = 0;
        int topEntry = 0;
        int botEntry = 0;
        int topX = 0;
        int topY = 0;
        int botX = 0;
        int botY = 0;
        // Nothing is drawn while stageState.ammoType is 1, matching the frozen tick().
        if (this.world.stageState.ammoType == 1) {
            return;
        }

        if (this.deathAnim == 1) {
            // Setting animStep here means tick() steps the death sequence only after its first
            // code has been drawn.
            this.animStep = 1;
            int animEntry = this.animSeq[this.animIndex];
            this.world.drawRegion(painter, GameCanvas.frames[this.spriteId],
                this.tileFrames[this.stage][animEntry][0], this.tileFrames[this.stage][animEntry][1],
                this.tileFrames[this.stage][animEntry][2], this.tileFrames[this.stage][animEntry][3],
                0, (this.posX >> 8) + this.tileFrames[this.stage][animEntry][4],
                (this.posY >> 8) + this.tileFrames[this.stage][animEntry][5], 20);
            return;
        }

        // Drawing is what enables animation stepping; see setAnim.
        this.animSpeed = 1;
        // Odd timer values skip drawing, so the actor flickers every other tick while any mode
        // countdown runs.
        if (this.modeTimer > 0 && (this.modeTimer & 1) == 1) {
            return;
        }

        int bodyX = this.posX >> 8;
        int bodyY = this.posY >> 8;
        // Rows come in pairs, and the odd row is used while any weapon other than 0 is held.
        int modeOffset = this.world.stageState.weaponIndex == 0 ? 0 : 1;
        // Each record is 128 bytes, so shifting the frame number left by 7 gives its offset. 4736
        // bytes hold frames 0 to 36, and 36 is the highest number in animTable.
        int frameOffset = this.animTable[this.animSet + modeOffset][this.animFrame >> 1] << 7;

        // Per-action flags in the frame record
        byte weaponFrame = this.spriteData[frameOffset + 6];
        // Bytes 6, 25, 58, 77 and 90 enable the per-path groups for actions 2, 0, 4, 5 and 6. Each
        // group entry is 6 bytes: top part, bottom part, top dx, top dy, bottom dx, bottom dy.
        byte proxFrame = this.spriteData[frameOffset + 25];
        byte walkFrame = this.spriteData[frameOffset + 58];
        byte actionFrame = this.spriteData[frameOffset + 77];
        byte deathFrame = this.spriteData[frameOffset + 90];

        // Action 0 reads its group from byte 26, using entry 2 when no path runs and the current
        // path entry otherwise. Example: path entry 1 reads bytes 32 to 37.
        if (proxFrame > 0 && this.action == 0) {
            int pathEntry = this.pathId == -1 ? 2 : this.pathTable[this.pathId][this.pathStep];
            int idx = frameOffset + 26 + pathEntry * 6;
            topEntry = this.spriteData[idx];
            botEntry = this.spriteData[idx + 1];
            // Facing left mirrors the offsets: x moves left by dx and by the part's width, so the
            // part ends at the mirrored point, and transform 2 is passed to drawRegion.
            if (this.facing != 1) {
                if (topEntry >= 0) {
                    topX = bodyX + -this.spriteData[idx + 2] - this.frames[this.stage][topEntry][2];
                    topY = bodyY + this.spriteData[idx + 3];
                }

                if (botEntry >= 0) {
                    botX = bodyX + -this.spriteData[idx + 4] - this.frames[this.stage][botEntry][2];
                    botY = bodyY + this.spriteData[idx + 5];
                }

                transform = 2;
            } else {
                if (topEntry >= 0) {
                    topX = bodyX + this.spriteData[idx + 2];
                    topY = bodyY + this.spriteData[idx + 3];
                }

                if (botEntry >= 0) {
                    botX = bodyX + this.spriteData[idx + 4];
                    botY = bodyY + this.spriteData[idx + 5];
                }
            }
        } else if (walkFrame > 0 && this.action == 4) {
            // Action 4 reads the same layout from byte 59.
            int pathEntry = this.pathId == -1 ? 2 : this.pathTable[this.pathId][this.pathStep];
            int idx = frameOffset + 59 + pathEntry * 6;
            topEntry = this.spriteData[idx];
            botEntry = this.spriteData[idx + 1];
            if (this.facing != 1) {
                if (topEntry >= 0) {
                    topX = bodyX + -this.spriteData[idx + 2] - this.frames[this.stage][topEntry][2];
                    topY = bodyY + this.spriteData[idx + 3];
                }

                if (botEntry >= 0) {
                    botX = bodyX + -this.spriteData[idx + 4] - this.frames[this.stage][botEntry][2];
                    botY = bodyY + this.spriteData[idx + 5];
                }

                transform = 2;
            } else {
                if (topEntry >= 0) {
                    topX = bodyX + this.spriteData[idx + 2];
                    topY = bodyY + this.spriteData[idx + 3];
                }

                if (botEntry >= 0) {
                    botX = bodyX + this.spriteData[idx + 4];
                    botY = bodyY + this.spriteData[idx + 5];
                }
            }
        } else if (weaponFrame > 0 && this.action == 2) {
            // 6 bytes per path entry
            int idx = 0;
            if (this.pathId != -1) {
                idx = this.pathTable[this.pathId][this.pathStep] * 6;
            }

            // While a path runs, the action 2 group from byte 7 is used; otherwise the frame's
            // default placement in bytes 0 to 5 is used.
            if (this.pathActive == 1) {
                topEntry = this.spriteData[frameOffset + 7 + idx];
                botEntry = this.spriteData[frameOffset + 8 + idx];
                if (this.facing != 1) {
                    if (topEntry >= 0) {
                        topX = bodyX + -this.spriteData[frameOffset + 9 + idx] - this.frames[this.stage][topEntry][2];
                        topY = bodyY + this.spriteData[frameOffset + 10 + idx];
                    }

                    if (botEntry >= 0) {
                        botX = bodyX + -this.spriteData[frameOffset + 11 + idx] - this.frames[this.stage][botEntry][2];
                        botY = bodyY + this.spriteData[frameOffset + 12 + idx];
                    }

                    transform = 2;
                } else {
                    if (topEntry >= 0) {
                        topX = bodyX + this.spriteData[frameOffset + 9 + idx];
                        topY = bodyY + this.spriteData[frameOffset + 10 + idx];
                    }

                    if (botEntry >= 0) {
                        botX = bodyX + this.spriteData[frameOffset + 11 + idx];
                        botY = bodyY + this.spriteData[frameOffset + 12 + idx];
                    }
                }
            } else {
                topEntry = this.spriteData[frameOffset];
                botEntry = this.spriteData[frameOffset + 1];
                if (this.facing != 1) {
                    if (topEntry >= 0) {
                        topX = bodyX + -this.spriteData[frameOffset + 2] - this.frames[this.stage][topEntry][2];
                        topY = bodyY + this.spriteData[frameOffset + 3];
                    }

                    if (botEntry >= 0) {
                        botX = bodyX + -this.spriteData[frameOffset + 4] - this.frames[this.stage][botEntry][2];
                        botY = bodyY + this.spriteData[frameOffset + 5];
                    }

                    transform = 2;
                } else {
                    if (topEntry >= 0) {
                        topX = bodyX + this.spriteData[frameOffset + 2];
                        topY = bodyY + this.spriteData[frameOffset + 3];
                    }

                    if (botEntry >= 0) {
                        botX = bodyX + this.spriteData[frameOffset + 4];
                        botY = bodyY + this.spriteData[frameOffset + 5];
                    }
                }
            }
        } else if (actionFrame > 0 && this.action == 5) {
            // Action 5 reads its group from byte 78, using entry 0 when no path runs.
            int idx = 0;
            if (this.pathId != -1) {
                idx = this.pathTable[this.pathId][this.pathStep] * 6;
            }

            topEntry = this.spriteData[frameOffset + 78 + idx];
            botEntry = this.spriteData[frameOffset + 79 + idx];
            if (this.facing != 1) {
                if (topEntry >= 0) {
                    topX = bodyX + -this.spriteData[frameOffset + 80 + idx] - this.frames[this.stage][topEntry][2];
                    topY = bodyY + this.spriteData[frameOffset + 81 + idx];
                }

                if (botEntry >= 0) {
                    botX = bodyX + -this.spriteData[frameOffset + 82 + idx] - this.frames[this.stage][botEntry][2];
                    botY = bodyY + this.spriteData[frameOffset + 83 + idx];
                }

                transform = 2;
            } else {
                if (topEntry >= 0) {
                    topX = bodyX + this.spriteData[frameOffset + 80 + idx];
                    topY = bodyY + this.spriteData[frameOffset + 81 + idx];
                }

                if (botEntry >= 0) {
                    botX = bodyX + this.spriteData[frameOffset + 82 + idx];
                    botY = bodyY + this.spriteData[frameOffset + 83 + idx];
                }
            }
        } else if (deathFrame > 0 && this.action == 6) {
            // 6 bytes per path entry
            int idx = this.pathTable[this.pathId][this.pathStep] * 6;
            // Action 6 reads its group from byte 91 and takes its entry from the running path;
            // attack() starts path 3 together with this pose.
            topEntry = this.spriteData[frameOffset + 91 + idx];
            botEntry = this.spriteData[frameOffset + 92 + idx];
            if (this.facing != 1) {
                if (topEntry >= 0) {
                    topX = bodyX + -this.spriteData[frameOffset + 93 + idx] - this.frames[this.stage][topEntry][2];
                    topY = bodyY + this.spriteData[frameOffset + 94 + idx];
                }

                if (botEntry >= 0) {
                    botX = bodyX + -this.spriteData[frameOffset + 95 + idx] - this.frames[this.stage][botEntry][2];
                    botY = bodyY + this.spriteData[frameOffset + 96 + idx];
                }

                transform = 2;
            } else {
                if (topEntry >= 0) {
                    topX = bodyX + this.spriteData[frameOffset + 93 + idx];
                    topY = bodyY + this.spriteData[frameOffset + 94 + idx];
                }

                if (botEntry >= 0) {
                    botX = bodyX + this.spriteData[frameOffset + 95 + idx];
                    botY = bodyY + this.spriteData[frameOffset + 96 + idx];
                }
            }
        } else if (this.action == 1) {
            // Actions 1 and 3 each have one fixed placement, at bytes 45 to 50 and 52 to 57,
            // whatever path runs.
            topEntry = this.spriteData[frameOffset + 45];
            botEntry = this.spriteData[frameOffset + 46];
            if (this.facing != 1) {
                if (topEntry >= 0) {
                    topX = bodyX + -this.spriteData[frameOffset + 47] - this.frames[this.stage][topEntry][2];
                    topY = bodyY + this.spriteData[frameOffset + 48];
                }

                if (botEntry >= 0) {
                    botX = bodyX + -this.spriteData[frameOffset + 49] - this.frames[this.stage][botEntry][2];
                    botY = bodyY + this.spriteData[frameOffset + 50];
                }

                transform = 2;
            } else {
                if (topEntry >= 0) {
                    topX = bodyX + this.spriteData[frameOffset + 47];
                    topY = bodyY + this.spriteData[frameOffset + 48];
                }

                if (botEntry >= 0) {
                    botX = bodyX + this.spriteData[frameOffset + 49];
                    botY = bodyY + this.spriteData[frameOffset + 50];
                }
            }
        } else if (this.action == 3) {
            topEntry = this.spriteData[frameOffset + 52];
            botEntry = this.spriteData[frameOffset + 53];
            if (this.facing != 1) {
                if (topEntry >= 0) {
                    topX = bodyX + -this.spriteData[frameOffset + 54] - this.frames[this.stage][topEntry][2];
                    topY = bodyY + this.spriteData[frameOffset + 55];
                }

                if (botEntry >= 0) {
                    botX = bodyX + -this.spriteData[frameOffset + 56] - this.frames[this.stage][botEntry][2];
                    botY = bodyY + this.spriteData[frameOffset + 57];
                }

                transform = 2;
            } else {
                if (topEntry >= 0) {
                    topX = bodyX + this.spriteData[frameOffset + 54];
                    topY = bodyY + this.spriteData[frameOffset + 55];
                }

                if (botEntry >= 0) {
                    botX = bodyX + this.spriteData[frameOffset + 56];
                    botY = bodyY + this.spriteData[frameOffset + 57];
                }
            }
        } else if (this.stopped == 1) {
            // Single part only
            topEntry = this.spriteData[frameOffset];
            botEntry = -1;
            if (this.facing != 1) {
                if (topEntry >= 0) {
                    topX = bodyX + -this.spriteData[frameOffset + 2] - this.frames[this.stage][topEntry][2];
                    topY = bodyY + this.spriteData[frameOffset + 3];
                }

                transform = 2;
            } else if (topEntry >= 0) {
                topX = bodyX + this.spriteData[frameOffset + 2];
                topY = bodyY + this.spriteData[frameOffset + 3];
            }
        }

        // Draw bottom part then top part
        if (botEntry >= 0) {
            // The bottom part is drawn first so the top part covers it. Both are drawn 1 px lower
            // than placed.
            this.world.drawRegion(painter, GameCanvas.frames[this.spriteId],
                this.frames[this.stage][botEntry][0], this.frames[this.stage][botEntry][1],
                this.frames[this.stage][botEntry][2], this.frames[this.stage][botEntry][3],
                transform, botX, botY + 1, 20);
        }

        if (topEntry >= 0) {
            this.world.drawRegion(painter, GameCanvas.frames[this.spriteId],
                this.frames[this.stage][topEntry][0], this.frames[this.stage][topEntry][1],
                this.frames[this.stage][topEntry][2], this.frames[this.stage][topEntry][3],
                transform, topX, topY + 1, 20);
        }
    }

    // Player attack — 1 = missile, otherwise melee hit test or shot
    final void attack(int type) {
        this.world.startTiming(0);
        // Any attack request cancels a running burst, even one refused below.
        this.burstRounds = 0;
        // A stopped actor, or one already in a melee or missile pose, gets no new attack.
        if (this.stopped == 1 || this.action >= 5) {
            return;
        }
        // Missile attack — spawn bullet type 6
        if (type == 1) {
            // With no bombs left, the missile pose still plays but nothing is launched.
            if (this.world.stageState.bombCount <= 0) {
                this.world.clearHitState();
                this.setPath(3);
                this.setAction(6, 1);
                return;
            }

            // At most two missiles are launched while grenadesInFlight stays below 2. Ammo is spent
            // only when a bullet slot was actually granted.
            if (this.world.stageState.grenadesInFlight < 2) {
                this.world.clearHitState();
                this.setPath(3);
                this.setAction(6, 1);
                // Launch height above the feet in pixels: 24 standing, 30 in the air, 20 crouched.
                // Example: 24 gives posY - 6144.
                int launchHeight = 24;
                if (this.airborneFlag == 1) {
                    launchHeight = 30;
                } else if (this.crouching == 1) {
                    launchHeight = 20;
                }

                int bulletId = this.world.launchProjectile(6, this.posX, this.posY - (launchHeight << 8), 0, this.world.stageState.costs[6]);
                // Both the in-flight count and the bomb count change only when launchProjectile
                // grants a slot.
                if (bulletId >= 0) {
                    ++this.world.stageState.grenadesInFlight;
                    --this.world.stageState.bombCount;
                }
            }

            return;
        }

        // Close-range melee attack
        this.world.stopTiming(0);
        this.world.startTiming(1);
        // The melee box comes from the current frame's record bytes 123 to 126: x offset, y
        // offset, width and height. Facing 0 adds the x offset; facing 1 places the box left of
        // the point.
        int frameOffset = this.animTable[this.animSet][this.animFrame >> 1] << 7;
        this.boxRect[2] = this.spriteData[frameOffset + 125];
        this.boxRect[3] = this.spriteData[frameOffset + 126];
        if (this.facing == 0) {
            this.boxRect[0] = (this.posX + this.world.tileMap.totalScrollPixels >> 8) + this.spriteData[frameOffset + 123];
        } else {
            this.boxRect[0] = (this.posX + this.world.tileMap.totalScrollPixels >> 8) - this.spriteData[frameOffset + 123] - this.boxRect[2];
        }

        this.boxRect[1] = (this.posY >> 8) + this.spriteData[frameOffset + 124];

        // Check hit on actors
        for (int s = 0; s < 20; ++s) {
            // Any live enemy with hp left inside the box turns this press into a melee swing
            // instead of a shot.
            if (this.world.enemies[s].type > -1 && this.world.enemies[s].status != 1 && this.world.enemies[s].hp != 0 && GameCanvas.rectsOverlap(this.boxRect, this.world.enemies[s].getBounds()) == 1) {
                this.world.clearHitState();
                this.setAction(5, 1);
                break;
            }
        }

        this.world.stopTiming(1);
        this.world.startTiming(2);
        // Check hit on units
        if (this.action != 5) {
            // Units are tested only if no enemy was hit, and each overlapping unit forces action 5
            // again.
            for (int s = 0; s < 4; ++s) {
                if (this.world.units[s].state != 0 && this.world.units[s].active == 1 && GameCanvas.rectsOverlap(this.boxRect, this.world.units[s].getBounds()) == 1) {
                    this.world.clearHitState();
                    this.setAction(5, 1);
                }
            }
        }

        // A swing starts path 2. tick() deals the damage on the following steps, not here.
        if (this.action == 5) {
            this.burstRounds = 0;
            this.setPath(2);
            return;
        }

        // Weapon 1 queues a burst of 6 that tick() turns into extra shots.
        if (this.world.stageState.weaponIndex == 1) {
            this.burstRounds = 6;
        }

        this.fire();
        this.world.stopTiming(2);
    }

    // Bullet firing — weapon selection, cooldown, ammo management
    private void fire() {
        // While the delay runs, nothing happens: no path, no bullet and no ammo change.
        if (this.shotDelay > 0) {
            return;
        }
        // Weapon 5 uses the longer alternating path 1; other weapons use path 0.
        if (this.world.stageState.weaponIndex == 5) {
            this.setPath(1);
        } else {
            this.setPath(0);
        }

        int muzzleX = this.getMuzzleX();
        int muzzleY = this.getMuzzleY();
        int bulletId = this.world.launchProjectile(this.world.stageState.weaponIndex, muzzleX, muzzleY, this.shotDirection(),
            this.world.stageState.costs[this.world.stageState.weaponIndex]);
        // The delay in ticks between shots comes from stageState.getMaxAmmo().
        this.shotDelay = this.world.stageState.getMaxAmmo();
        ++this.shotCount;
        // Weapon 2 adds 7 ticks after every second shot; any other weapon resets the count.
        if (this.shotCount >= 2 && this.world.stageState.weaponIndex == 2) {
            this.shotDelay += 7;
            this.shotCount = 0;
        } else if (this.world.stageState.weaponIndex != 2) {
            this.shotCount = 0;
        }

        // Weapon 5 spends no ammo and records a granted bullet in lastAttack, and weapon 0 spends
        // none either. Other weapons lose one round per call; running out drops back to weapon 0
        // and ends the burst.
        if (this.world.stageState.weaponIndex == 5) {
            if (bulletId >= 0) {
                this.lastAttack = bulletId;
            }
        } else if (this.world.stageState.weaponIndex != 0) {
            --this.world.stageState.ammoCount;
            if (this.world.stageState.ammoCount <= 0) {
                this.burstRounds = 0;
                this.world.stageState.weaponIndex = 0;
            }
        }

    }

    /**
     * Maps the pose to a direction code: 2 for action 0, 3 for action 4, and otherwise the facing
     * value.
     */
    final int getPose() {
        if (this.action == 0) {
            return 2;
        }

        return this.action == 4 ? 3 : this.facing;
    }

    /**
     * Muzzle X is posX plus a signed pixel offset from byte 109 + 2 * action of the current frame
     * record, negated when facing is 0. Example: action 2 reads byte 113.
     */
    final int getMuzzleX() {
        int weaponRow = this.world.stageState.weaponIndex == 0 ? 0 : 1;
        return this.facing == 0 ? this.posX + (-this.spriteData[(this.animTable[this.animSet + weaponRow][this.animFrame >> 1] << 7) + 109 + (this.action << 1)] << 8) : this.posX + (this.spriteData[(this.animTable[this.animSet + weaponRow][this.animFrame >> 1] << 7) + 109 + (this.action << 1)] << 8);
    }

    /**
     * Muzzle Y reads the byte after the X byte, 110 + 2 * action, and is not mirrored.
     */
    final int getMuzzleY() {
        int weaponRow = this.world.stageState.weaponIndex == 0 ? 0 : 1;
        return this.posY + (this.spriteData[(this.animTable[this.animSet + weaponRow][this.animFrame >> 1] << 7) + 110 + (this.action << 1)] << 8);
    }

    // Bullet direction from the action, with random spread for weapon 1
    private int shotDirection() {
        // Angles use 256 steps per turn. Action 2 gives 0 for facing 1 and 128 for facing 0,
        // actions 0 and 4 give 64 and 192, and actions 1 and 3 give the angles between them.
        // Actions 5 and 6 keep 0.
        int dir = 0;
        int spread = 4;
        if (this.action == 2) {
            dir = this.facing == 0 ? 128 : 0;
        } else if (this.action == 0) {
            dir = 64;
        } else if (this.action == 4) {
            dir = 192;
        } else if (this.action == 1) {
            dir = 32;
            if (this.facing == 0) {
                dir = 96;
            }

            spread = 8;
        } else if (this.action == 3) {
            dir = 224;
            if (this.facing == 0) {
                dir = 160;
            }

            spread = 8;
        }

        int result = dir;
        // Only weapon 1 spreads. The remainder of an int by spread lies between -(spread - 1) and
        // spread - 1, and adding 256 then masking with 255 wraps the sum. Example: dir 0 with -3
        // gives 253.
        if (this.world.stageState.weaponIndex == 1) {
            result = dir + GameCanvas.random.nextInt() % spread + 256 & 255;
        }

        return result;
    }

    /**
     * Rebuilds the damage box in map pixels from record bytes 119 to 122, mirrored for facing 0.
     * The array returned is the same one tick() overwrites with its blocking box.
     */
    final int[] getHitbox() {
        int frameOffset = this.animTable[this.animSet][this.animFrame >> 1] << 7;
        if (this.facing == 1) {
            this.hitbox[0] = (this.posX + this.world.tileMap.totalScrollPixels >> 8) + this.spriteData[frameOffset + 119];
        } else {
            this.hitbox[0] = (this.posX + this.world.tileMap.totalScrollPixels >> 8) - this.spriteData[frameOffset + 119] - this.spriteData[frameOffset + 121];
        }

        this.hitbox[1] = (this.posY >> 8) + this.spriteData[frameOffset + 120];
        this.hitbox[2] = this.spriteData[frameOffset + 121];
        this.hitbox[3] = this.spriteData[frameOffset + 122];
        return this.hitbox;
    }

    /**
     * Does nothing while stopped or while any mode countdown runs.
     */
    final void kill() {
        boolean gameOver = false;
        if (this.stopped == 1 || this.modeTimer > 0) {
            return;
        }

        this.setPath(-1);
        this.burstRounds = 0;
        this.world.clearHitState();
        if (GameCanvas.vibrationOn == 1) {
            GameCanvas.vibrate();
        }

        this.setInputEnabled(0);
        // Lives are floored at 0. Reaching 0 sets outOfLives, sets the game's input state to 0, 0,
        // and calls gameOver() after stopped is set.
        --this.world.stageState.lives;
        if (this.world.stageState.lives <= 0) {
            this.world.stageState.lives = 0;
            this.world.stageState.outOfLives = 1;
            this.world.stageState.game.setInputState(0, 0);
            gameOver = true;
        }

        this.stopped = 1;
        if (gameOver) {
            this.world.gameOver();
        }

        // The sound index depends on the stage, for example 25 for stage 0.
        this.world.playSound(25 + this.stage, 0);
    }

    /**
     * Starts at stage 0 and position 0, 0, loading the stage 0 records through setup.
     */
    ActorController(GameCanvas world) {
        this.world = world;
        this.jumpStartY = 0;
        this.setup(0, 0, 0, 0);
    }

    /**
     * Positions are given in pixels and stored in 8.8. The player starts in the auto-walk state
     * (autoWalkIn = 1).
     */
    final void setup(int stage, int gameLevel, int startWorldPosPixels, int startStagePosPixels) {
        this.stage = stage;
        // Sheet 30 is used for every stage; only the frame records are reloaded per stage.
        this.spriteId = 30;
        this.loadSprites();
        this.setInputEnabled(0);
        this.reset();
        this.posX = startWorldPosPixels << 8;
        this.posY = startStagePosPixels << 8;
        this.moveX = this.posX;
        this.moveY = this.posY;
        this.speedY = 0;
        this.resetState();
        this.lastAttack = -1;
        // tick() walks the actor right until stageState.autoWalkEndX before input can return.
        this.autoWalkIn = 1;
        this.autoWalkOut = 0;
        this.walkedOut = 0;
        this.airborneFlag = 0;
        this.jumpStartY = 0;
        this.pathActive = 0;
        this.crouching = 0;
        this.active = 1;
        this.deathAnim = 0;
        this.animIndex = 0;
        this.animStep = 0;
        this.hitbox[0] = 0;
        this.hitbox[1] = 0;
        this.hitbox[2] = 0;
        this.hitbox[3] = 0;
        this.boxRect[0] = 0;
        this.boxRect[1] = 0;
        this.boxRect[2] = 0;
        this.boxRect[3] = 0;
        this.setAnim(0, 1);
    }

    /**
     * Faces right, ends any path (which forces action 2), stops the mode countdown and clears the
     * stop and burst state. nextAction is set equal to action so tick() does not ease the aim.
     */
    final void resetState() {
        this.facing = 1;
        this.setPath(-1);
        this.setMode(0);
        this.stopped = 0;
        this.stopAnimStarted = 0;
        this.respawnTimer = 0;
        this.action = 2;
        this.nextAction = this.action;
        this.burstRounds = 0;
    }

    /**
     * Enabling is refused during either auto-walk or a boss lock; disabling always applies.
     */
    final void setInputEnabled(int enabled) {
        if (enabled == 1 && (this.autoWalkIn == 1 || this.autoWalkOut == 1 || this.world.boss.lockFlag == 1)) {
            enabled = 0;
        }

        this.inputEnabled = enabled;
    }

    /**
     * Sets the weapon back to 0 with ammoCount -1 and refills bombs from rates[6]. It then plays
     * the death-sequence codes and puts the actor at the scroll line, on the lowest floor found in
     * that column.
     */
    final void respawn() {
        this.world.stageState.weaponIndex = 0;
        this.world.stageState.ammoCount = -1;
        this.world.stageState.bombCount = this.world.stageState.rates[6];
        this.deathAnim = 1;
        this.animIndex = 0;
        this.animStep = 0;
        this.facing = 1;
        this.stopped = 0;
        this.stopAnimStarted = 0;
        this.respawnTimer = 0;
        this.airborneFlag = 0;
        this.jumpStartY = 0;
        this.setPath(-1);
        this.setAnim(0, 1);
        // The column in 4-px tiles under the scroll line, in map space.
        int column = this.world.tileMap.scrollLineX + this.world.tileMap.totalScrollPixels >> 8 >> 2;
        int groundRow = 0;
        // Search upwards for a floor tile with free space above it
        if (this.world.bossSlot >= 0) {
            // Scanning runs from row 55 upwards, so the first match is the lowest floor. With a
            // boss out, tiles 40 and 41 also count as floor, and only tile 0 counts as free above.
            int row = 55;

            while (true) {
                if (row <= 0) {
                    break;
                }

                int tile = this.world.tileMap.getTile(column, row);
                if ((tile == 26 || tile == 27 || tile == 20 || tile == 21 || tile == 40 || tile == 41) && this.world.tileMap.getTile(column, row - 1) == 0) {
                    groundRow = row - 1;
                    break;
                }

                --row;
            }
        } else {
            // Without a boss, the floors are 20, 21, 26 and 27, and tile 0, 40 or 41 above counts
            // as free.
            int row = 55;

            while (true) {
                if (row <= 0) {
                    break;
                }

                int tile = this.world.tileMap.getTile(column, row);
                int above;
                if ((tile == 26 || tile == 27 || tile == 20 || tile == 21) && ((above = this.world.tileMap.getTile(column, row - 1)) == 0 || above == 40 || above == 41)) {
                    groundRow = row - 1;
                    break;
                }

                --row;
            }
        }

        this.posX = this.world.tileMap.scrollLineX;
        // Example: groundRow 40 gives 159 px, which is 40704. If no floor is found, groundRow
        // stays 0 and posY becomes -256.
        this.posY = (groundRow << 2) - 1 << 8;
        // Mode 2 gives 36 ticks of flicker during which kill() does nothing.
        this.setMode(2);
    }

    /**
     * Reads the stage's frame records from the resource "/c" followed by the stage number, for
     * example "/c2", with one read call. Returns 1 when no exception is thrown and 0 on any
     * exception.
     */
    final int loadSprites() {
        try {
            InputStream input = Device.openStream(new StringBuffer("/c").append(this.stage).toString());
            input.read(this.spriteData);
            input.close();
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Like attack() without its checks: no stop or pose test, no bomb or in-flight limit, no melee
     * test, and no ammo or lastAttack bookkeeping. Mode 1 launches type 6 from 20 px (5120) above
     * the feet.
     */
    final void attackUnchecked(int mode) {
        this.burstRounds = 0;
        if (mode == 1) {
            this.setPath(3);
            this.setAction(6, 1);

            this.world.launchProjectile(6, this.posX, this.posY - 5120, 0, this.world.stageState.costs[6]);
        } else {
            // The burst is queued even when shotDelay refuses the first shot.
            if (this.world.stageState.weaponIndex == 1) {
                this.burstRounds = 6;
            }

            if (this.shotDelay > 0) {
                return;
            }
            this.setPath(0);

            this.world.launchProjectile(this.world.stageState.weaponIndex, this.getMuzzleX(), this.getMuzzleY(), this.shotDirection(), this.world.stageState.costs[this.world.stageState.weaponIndex]);
            this.shotDelay = this.world.stageState.getMaxAmmo();
        }

    }

    /**
     * Takes map coordinates in 8.8 and converts X to screen space. It then starts a 10 px hop with
     * active cleared and mode 3's 16-tick countdown.
     */
    final void placeAt(int world_x, int world_y) {
        // Convert to screen position; feet 29 pixels below the given point
        this.posX = world_x - this.world.tileMap.totalScrollPixels;
        this.posY = world_y - 7424;
        this.facing = 1;
        this.burstRounds = 0;
        this.active = 0;

        // startJump is not forced, so an actor already in the air keeps its current speed.
        this.startJump(0, 10);
        // Enabling can still be refused by an auto-walk or a boss lock.
        this.setInputEnabled(1);
        this.setMode(3);
    }
}
