/*
 * Runs the scripted spawning for a scrolled stage and owns the fixed pools that hold what it
 * spawns: 20 enemy slots, 30 projectile slots and 4 boss slots. clearSaveSlot walks hud's script
 * events each call, comparing hud.totalScrollPixels with each event's start and end positions, and
 * hands triggered events to spawnEnemy, to canvas.reset or to a boss slot. launchProjectile fills
 * a slot for a player-side shot and spawnProjectile one for an enemy-side shot; each takes the
 * first slot whose type is -1 and returns its index, or -1 when the pool is full. initProjectiles
 * must run before either launcher, because they dereference every slot without a null check. Many
 * positions are 8.8 fixed point (pixels shifted left by 8), and angles wrap at 256 steps per turn.
 */
package unnamed;
import java.util.Random;

public final class GameCanvas implements GameConfig {

    private int mode = 1;

    /**
     * Shared generator; spawnProjectile reads it for the aiming spread of type 16, so it must be
     * assigned before that type is spawned.
     */
    public static Random random;
    public static OffscreenImage[] frames;

    // sine lookup indexed by angle, cosine is read at angle + 64
    public static int[] sinTable;

    public static int sharedState;

    /**
     * Supplies grabbedIndex, facing and getPose() to the projectile launchers.
     */
    ActorController player;

    /**
     * Repositioned through reset when a script event of type 20 fires.
     */
    PlayerActor canvas;

    /**
     * Holds the script events (objects, objectCount) and the scroll total that clearSaveSlot
     * compares against each event's positions.
     */
    HudState hud;

    Screen screen;

    /**
     * Supplies per-type enemy hit points (slotValues), boss strength (getLevelCost), the offset
     * that sets an enemy's starting facing, and bulletCount.
     */
    StageState player2;

    /**
     * Projectile pool of 30 slots; a slot is free while its type is -1, and initProjectiles
     * allocates every entry.
     */
    Actor[] sprites;

    /**
     * Enemy pool of 20 slots; a slot counts as free while its type is negative.
     */
    Enemy[] enemies;

    short[][] dataTable;

    /**
     * Incremented once for each successful spawnEnemy; nothing here decrements it.
     */
    int enemyCount;

    /**
     * Net count kept by clearSaveSlot: up when an event's advance() returns 1 after triggering,
     * down when an active event expires or its advance() returns 2.
     */
    int count;

    /**
     * Set to the boss slot just filled, but only for boss event types 22 and above.
     */
    int activeCount;

    /**
     * One row per projectile type; column 3 is copied into a projectile's strength when it is
     * launched.
     */
    public static final byte[][] animFrames;

    /**
     * Row chosen through cellData; column 4 is the horizontal offset subtracted from a new boss's
     * x.
     */
    final short[][] cellCoords;

    /**
     * Indexed [animState][animFrame] to give a row of cellCoords.
     */
    final byte[][] cellData;

    /**
     * Four boss slots; a slot is in use only while alive equals 1.
     */
    UnitState[] bossSprites;

    private static int staticCounter;

    /**
     * Advances every script event by one step. State 2 events are skipped; state 1 events expire
     * once the scroll passes endPosition and otherwise respawn on a repeating timer; state 0
     * events fire once the scroll reaches startPosition, either repositioning canvas (type 20),
     * filling a boss slot (type 21 and up) or spawning an enemy.
     */
    private void clearSaveSlot() {

        for (int i = 0; i < hud.objectCount; i++) {
            int state = hud.objects[i].state;
            if (state == 2) {
                continue;
            }

            if (state == 1) {
                // The expiry check comes before the timer, so an event whose end has been passed
                // never fires again.
                if (hud.totalScrollPixels >= hud.objects[i].endPosition) {
                    hud.objects[i].state = 2;
                    count--;
                    continue;
                }
                // count down to the next repeated spawn
                ScriptEvent event = hud.objects[i];
                event.timer--;
                boolean flag;
                // The timer reloads from interval as it fires, so with interval 3 a spawn happens
                // on every third call.
                if (event.timer <= 0) {
                    event.timer = event.interval;
                    flag = true;
                } else {
                    flag = false;
                }
                if (flag && hud.objects[i].enabled == 1) {
                    // Repeats only spawn ordinary enemies; boss types 21 and up are never re-fired
                    // from this branch.
                    if (hud.objects[i].type < 21) {
                        int eventIndex = -1;
                        int param;
                        // A param of 100 turns the event off after this spawn and passes the
                        // event's index to the enemy instead of -1; the enemy then receives param
                        // 0.
                        if ((param = hud.objects[i].param) == 100) {
                            hud.objects[i].enabled = 0;
                            eventIndex = i;
                            param = 0;
                        }
                        // Repeats spawn at the current scroll total rather than at startPosition,
                        // so a repeated enemy appears relative to where the stage is now.
                        spawnEnemy(eventIndex, hud.objects[i].type, param, hud.objects[i].side, hud.totalScrollPixels, hud.objects[i].y, 1, hud.objects[i].actionTable, hud.objects[i].actionIndex);
                    }
                    if (2 == hud.objects[i].advance()) {
                        count--;
                        continue;
                    }
                }
                continue;
            }
            // Only waiting (state 0) events whose start has been reached go on; all others wait
            // for a later call.
            if (state != 0 || hud.totalScrollPixels < hud.objects[i].startPosition) {
                continue;
            }

            if (hud.objects[i].type == 20) {
                // startPosition is 8.8 fixed point, so >> 8 gives whole pixels; e.g. startPosition
                // 2560 puts canvas at x 240 + 10 + 31 = 281.
                canvas.reset(1, 240 + (hud.objects[i].startPosition >> 8) + 31, hud.objects[i].y);
            } else if (hud.objects[i].type >= 21) {
                int x = 240 + (hud.objects[i].startPosition >> 8);
                int y = hud.objects[i].y;
                // Boss kind is the event type less 21, so types 21 to 27 give kinds 0 to 6, each
                // with its own starting state and hitbox below.
                int kind = hud.objects[i].type - 21;
                // Hit points and team come from the first row of the event's action table; hp is
                // stored one lower than the table value.
                int hp = hud.objects[i].actionTable[0][5];
                int team = hud.objects[i].actionTable[0][1];
                int freeSlot = -1;
                // Takes the first slot whose alive is not 1; if all four are in use nothing is
                // spawned and freeSlot stays -1.
                for (int slot = 0; slot < 4; slot++) {
                    if (bossSprites[slot].alive != 1) {
                        // The animation fields are zeroed before setState so each new boss starts
                        // from a clean animation, whatever the slot held before.
                        bossSprites[slot].animState = bossSprites[slot].animFrame = bossSprites[slot].subFrame = 0;
                        bossSprites[slot].x = x;
                        bossSprites[slot].y = y;
                        bossSprites[slot].counter = 0;
                        bossSprites[slot].offsetX = -1;
                        bossSprites[slot].kind = kind;
                        bossSprites[slot].hp = hp - 1;
                        bossSprites[slot].team = team;
                        bossSprites[slot].alive = 1;
                        bossSprites[slot].strength = bossSprites[slot].game.player2.getLevelCost(bossSprites[slot].kind);
                        bossSprites[slot].setState(0);

                        if (bossSprites[slot].kind == 0) {
                            bossSprites[slot].setState(1);
                            bossSprites[slot].hitboxSize = 9;
                        } else if (bossSprites[slot].kind == 1) {
                            // Kinds 1 and 5 start 2 pixels lower than the event's y.
                            bossSprites[slot].y += 2;
                            bossSprites[slot].setState(8);
                            bossSprites[slot].hitboxSize = 8;
                        } else if (bossSprites[slot].kind == 2) {
                            bossSprites[slot].setState(10);
                            bossSprites[slot].hitboxSize = 15;
                        } else if (bossSprites[slot].kind == 3) {
                            bossSprites[slot].setState(11);
                            bossSprites[slot].hitboxSize = 15;
                        } else if (bossSprites[slot].kind == 4) {
                            bossSprites[slot].setState(12);
                            bossSprites[slot].hitboxSize = 15;
                        } else if (bossSprites[slot].kind == 5) {
                            bossSprites[slot].y += 2;
                            bossSprites[slot].setState(13);
                            bossSprites[slot].hitboxSize = 15;
                        } else if (bossSprites[slot].kind == 6) {
                            bossSprites[slot].setState(14);
                            bossSprites[slot].hitboxSize = 15;
                        }

                        // Read after setState so the offset comes from whatever animation state
                        // and frame that call left, aligning the drawn frame to the spawn x.
                        bossSprites[slot].x -= bossSprites[slot].game.cellCoords[bossSprites[slot].game.cellData[bossSprites[slot].animState][bossSprites[slot].animFrame]][4];
                        freeSlot = slot;
                        break;
                    }
                }

                if (hud.objects[i].type >= 22 && freeSlot >= 0) {
                    activeCount = freeSlot;
                }
            } else {
                int eventIndex = -1;
                int param;
                if ((param = hud.objects[i].param) == 100) {
                    hud.objects[i].enabled = 0;
                    eventIndex = i;
                    param = 0;
                }
                spawnEnemy(eventIndex, hud.objects[i].type, param, hud.objects[i].side, hud.objects[i].startPosition, hud.objects[i].y, 1, hud.objects[i].actionTable, hud.objects[i].actionIndex);
            }
            // Only this first trigger can raise count; later repeats and expiry in the state 1
            // branch can only lower it.
            if (1 == hud.objects[i].advance()) {
                count++;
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
    public final int spawnEnemy(int lastState, int type, int param, int side, int x, int y, int spawnMode, short actionTable[][], int actionIndex) {
        for (int i = 0; i < 20; i++) {
            if (enemies[i].type < 0) {
                enemies[i].resetState();
                // Holds the event index only when the event had param 100; otherwise -1.
                enemies[i].eventIndex = lastState;
                enemies[i].type = type;
                enemies[i].param = param;
                enemies[i].variant = 0;
                enemies[i].side = side;
                enemies[i].kind = enemies[i].type;

                // counters are always kept on spawn
                int keepCounters = 1;
                if (keepCounters == 0) {
                    enemies[i].stepCount = 0;
                }

                // Indexed by the type as given, before the remapping below changes it.
                enemies[i].maxHp = enemies[i].hp = enemies[i].game.player2.slotValues[enemies[i].type];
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
                    case 7: // '\007'
                        enemies[i].spriteId = 16;
                        enemies[i].moveMode = 0;
                        // Types 6 and 7 keep their real hit points in storedHp and start with just
                        // 1 hp.
                        enemies[i].storedHp = enemies[i].game.player2.slotValues[enemies[i].type];
                        enemies[i].maxHp = enemies[i].hp = 1;
                        enemies[i].setAction(3, 1, 0, 1);
                        break;

                    case 6: // '\006'
                        enemies[i].spriteId = 16;
                        enemies[i].moveMode = 0;
                        enemies[i].storedHp = enemies[i].game.player2.slotValues[enemies[i].type];
                        enemies[i].maxHp = enemies[i].hp = 1;
                        enemies[i].setAction(3, 1, 0, 1);
                        break;

                    case 1: // '\001'
                    case 2: // '\002'
                    case 4: // '\004'
                    case 8: // '\b'
                    case 11: // '\013'
                    case 13: // '\r'
                    case 14: // '\016'
                    default:
                        break;

                    case 0: // '\0'
                        enemies[i].spriteId = 16;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(5, 1, 0, 1);
                        break;

                    case 5: // '\005'
                        enemies[i].spriteId = 18;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(5, 1, 0, 1);
                        break;

                    case 3: // '\003'
                        enemies[i].spriteId = 17;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(0, 1, 0, 1);
                        break;

                    case 15: // '\017'
                        enemies[i].spriteId = 26;
                        enemies[i].moveMode = 0;
                        enemies[i].setAction(0, 1, 0, 1);
                        break;

                    case 9: // '\t'
                        enemies[i].spriteId = 20;
                        enemies[i].moveMode = 1;
                        enemies[i].moveTimer = 0;
                        // Initial heading is the first path angle, and setAction receives the
                        // matching index from angleToIndex; type 10 does the same with the alt
                        // tables.
                        enemies[i].angle = enemies[i].pathAngles[0];
                        enemies[i].setAction(enemies[i].angleToIndex(enemies[i].angle), 1, 0, 1);
                        break;

                    case 10: // '\n'
                        enemies[i].spriteId = 21;
                        enemies[i].moveMode = 1;
                        enemies[i].moveTimer = 0;
                        enemies[i].angle = enemies[i].altPathAngles[0];
                        enemies[i].setAction(enemies[i].angleToIndexAlt(enemies[i].angle), 1, 0, 1);
                        break;

                    case 16: // '\020'
                        enemies[i].spriteId = 27;
                        enemies[i].moveTimer = 0;
                        enemies[i].setAction(0, 1, 0, 1);
                        break;

                    case 12: // '\f'
                        enemies[i].spriteId = 23;
                        enemies[i].moveMode = 0;
                        enemies[i].moveTimer = 0;
                        enemies[i].stepCount = 0;
                        enemies[i].subStep = 0;
                        enemies[i].waitTimer = 0;
                        // Restores counters after zeroing the step fields; speedX and the starting
                        // action are set only for sides 0 and 1, any other side leaves them as
                        // reset left them.
                        enemies[i].restoreCounters();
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
                    enemies[i].posX = x + (240 + enemies[i].frameExtent(0) << 8);
                } else {
                    enemies[i].posX = x;
                }

                enemies[i].posY = y << 8;
                enemies[i].startX = enemies[i].posX;
                enemies[i].startY = enemies[i].posY;
                // Faces 0 by default and 1 when its start lies left of player2's offset.
                enemies[i].facing = 0;

                if (enemies[i].startX < enemies[i].game.player2.getOffsetX(0)) {
                    enemies[i].facing = 1;
                }

                enemies[i].startFacing = enemies[i].facing;
                // Action table and first distance are set last, once position and facing are
                // final.
                enemies[i].loadActionTable(actionTable, actionIndex);
                enemies[i].distanceToPlayer();
                enemyCount++;
                return i;
            }
        }

        return -1;
    }

    /**
     * Calls applyDamage(128000, amount) on every occupied enemy slot, skipping free ones.
     */
    public final void setEnemyVolume(int amount) {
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
        player2.bulletCount = 0;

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
        if (type == 5 && player.grabbedIndex >= 0) {
            sprites[player.grabbedIndex].state = 8;
            return -1;
        }

        // x is shifted by the scroll total; y is used as given.
        x += hud.totalScrollPixels;
        for (int slot = 0; slot < 30; slot++) {
            if (sprites[slot].type == -1) {
                sprites[slot].reset();
                sprites[slot].phase = 0;
                sprites[slot].enemyOwned = 0;
                sprites[slot].angle = angle;
                sprites[slot].damage = damage;
                sprites[slot].x = x;
                sprites[slot].y = y;
                sprites[slot].direction = sprites[slot].game.player.getPose();
                if (type == 0) {
                    sprites[slot].type = 0;
                    // Directions 0 and 1 use frame 0, any other direction frame 1.
                    if (sprites[slot].direction == 0 || sprites[slot].direction == 1) {
                        sprites[slot].init(6, 0, 1);
                    } else {
                        sprites[slot].init(6, 1, 1);
                    }

                    // Y is negated so a positive sine gives a negative velocityY.
                    sprites[slot].velocityX = (sinTable[64 + sprites[slot].angle]) * 18;
                    sprites[slot].velocityY = (sinTable[sprites[slot].angle]) * -18;
                } else if (type == 1) {
                    sprites[slot].type = 1;
                    // Adding 8 before dividing by 16 rounds the angle to the nearest of 16 frames;
                    // e.g. angle 250 gives (250 + 264) & 0xff = 2, >> 4 = 0, so frame 14, while
                    // angle 8 gives 16 >> 4 = 1, so frame 15.
                    sprites[slot].init(6, 14 + ((sprites[slot].angle + 8 + 256 & 0xff) >> 4), 1);
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * 20;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -20;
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
                        sprites[slot].velocityX = 0;
                        sprites[slot].velocityY = 768;
                    } else if (sprites[slot].direction == 1) {
                        sprites[slot].gravity = -192;
                        sprites[slot].velocityX = 0;
                        sprites[slot].velocityY = 768;
                    } else if (sprites[slot].direction == 2) {
                        sprites[slot].gravity = 0;
                        sprites[slot].velocityX = 0;
                        sprites[slot].velocityY = -512;
                    } else {
                        sprites[slot].gravity = 0;
                        sprites[slot].velocityX = 0;
                        sprites[slot].velocityY = 512;
                    }
                } else if (type == 4) {
                    sprites[slot].type = 4;
                    sprites[slot].init(6, 4, 0);
                    sprites[slot].gravity = -128;
                    // Only one axis is set per direction; the other velocity keeps the value
                    // reset() left.
                    if (sprites[slot].direction == 0) {
                        sprites[slot].velocityX = -3584;
                    } else if (sprites[slot].direction == 1) {
                        sprites[slot].velocityX = 3584;
                    } else if (sprites[slot].direction == 2) {
                        sprites[slot].velocityY = -3584;
                    } else {
                        sprites[slot].velocityY = 3584;
                    }
                } else if (type == 19) {
                    sprites[slot].type = 19;
                    sprites[slot].init(5, 71 + ((sprites[slot].angle + 8 + 256 & 0xff) >> 4), 1);
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * 20;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -20;
                } else if (type == 7) {
                    // The given angle is replaced by a fixed 16, a sixteenth of a turn on the
                    // 256-step scale; << 3 scales the cosine by 8 while the sine is scaled by 10.
                    sprites[slot].angle = 16;
                    sprites[slot].gravity = 704;
                    sprites[slot].type = 7;
                    sprites[slot].init(5, 63, 1);
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] << 3;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -10;
                } else if (type == 6) {
                    sprites[slot].type = 6;
                    sprites[slot].init(6, 8, 1);
                    sprites[slot].gravity = 1024;
                    sprites[slot].velocityX = 2304;
                    // Thrown to the left (negative velocityX) when the player's facing is 0,
                    // otherwise to the right.
                    if (sprites[slot].game.player.facing == 0) {
                        sprites[slot].velocityX = -sprites[slot].velocityX;
                    }

                    sprites[slot].y = y;
                    sprites[slot].velocityY = -3072;
                    sprites[slot].bounce = 1;
                    // With gravity 1024 this sets limitY to -3072, the same as the launch
                    // velocityY.
                    sprites[slot].limitY = -2048 - sprites[slot].gravity;
                } else {
                    // Any unlisted type ends up as type 5 in state 8, so its strength below is
                    // read from row 5.
                    sprites[slot].type = 5;
                    sprites[slot].init(6, -1, 0);
                    sprites[slot].state = 8;
                }
                // Uses the final type, so the fallback reads row 5 whatever type was requested.
                sprites[slot].strength = animFrames[sprites[slot].type][3];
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
                sprites[slot].strength = animFrames[sprites[slot].type][3];
                sprites[slot].x = x;
                sprites[slot].y = y;
                if (sprites[slot].type == 10) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 11, 1);
                } else if (sprites[slot].type == 11) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 320;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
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

                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 12, 1);
                } else if (sprites[slot].type == 12) {
                    // levelSpeed follows the stage mode: 0 gives 256, 1 gives 768, 2 gives 1280;
                    // any other mode leaves the value reset() set.
                    switch (StageState.getMode(sprites[slot].game.player2)) {
                        case 0: // '\0'
                            sprites[slot].levelSpeed = 256;
                            break;

                        case 1: // '\001'
                            sprites[slot].levelSpeed = 768;
                            break;

                        case 2: // '\002'
                            sprites[slot].levelSpeed = 1280;
                            break;
                    }
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 192;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = 0;
                    sprites[slot].velocityY = 64;
                    sprites[slot].init(6, 9, 1);
                } else if (sprites[slot].type == 15) {
                    switch (StageState.getMode(sprites[slot].game.player2)) {
                        case 0: // '\0'
                            sprites[slot].levelSpeed = 256;
                            break;

                        case 1: // '\001'
                            sprites[slot].levelSpeed = 768;
                            break;

                        case 2: // '\002'
                            sprites[slot].levelSpeed = 1280;
                            break;
                    }
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].elapsed = 0;
                    sprites[slot].duration = 3072;
                    sprites[slot].init(25, 30, 1);
                } else if (sprites[slot].type == 13) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 128;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 6, 1);
                } else if (sprites[slot].type == 21) {
                    sprites[slot].angle = 0;
                    sprites[slot].speed = 0;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = 0;
                    sprites[slot].velocityY = 0;
                    sprites[slot].init(29, 111, 0);
                } else if (sprites[slot].type == 22) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(28, 112, 1);
                } else if (sprites[slot].type == 23) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(28, 113, 1);
                } else if (sprites[slot].type == 18) {
                    sprites[slot].phase = 0;
                    sprites[slot].gravity = 768;
                    sprites[slot].velocityX = 0;
                    sprites[slot].velocityY = 0;
                    sprites[slot].init(16, 43, 1);
                } else if (sprites[slot].type == 17) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 384;
                    sprites[slot].direction = 0;
                    sprites[slot].velocityX = 0;
                    sprites[slot].velocityY = 0;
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
                    if ((dx = (targetX - sprites[slot].x) + (random.nextInt() % 4 << 8)) > -7680) {
                        dx = -7680;
                    }
                    sprites[slot].velocityX = dx / 24;
                    // Solves d = v*t + g*t*t/2 for v with t = 24, treating gravity as constant
                    // acceleration; e.g. gravity 384 and no height difference gives velocityY =
                    // -(384 * 576 / 2) / 24 = -4608.
                    sprites[slot].velocityY = ((targetY - sprites[slot].y) - ((sprites[slot].gravity * 24 * 24) >> 1)) / 24;
                    sprites[slot].init(17, 34, 1);
                } else if (sprites[slot].type == 24) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 128;
                    sprites[slot].direction = 0;
                    // Aims with the same 24-frame ballistic formula as type 16, but with no
                    // horizontal clamp or spread.
                    sprites[slot].burstCount = 6;
                    sprites[slot].velocityX = (targetX - sprites[slot].x) / 24;
                    sprites[slot].velocityY = ((targetY - sprites[slot].y) - ((sprites[slot].gravity * 24 * 24) >> 1)) / 24;
                    sprites[slot].init(28, 114, 1);
                } else if (sprites[slot].type == 4) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed;
                    sprites[slot].gravity = 0;
                    sprites[slot].velocityX = sinTable[64 + sprites[slot].angle] * sprites[slot].speed;
                    sprites[slot].velocityY = sinTable[sprites[slot].angle] * -sprites[slot].speed;
                    sprites[slot].init(6, 4, 0);
                } else if (sprites[slot].type == 20) {
                    sprites[slot].angle = angle;
                    // Here speed is whole pixels and is shifted into 8.8; movement is horizontal
                    // only, rightward unless the angle is exactly 128.
                    sprites[slot].speed = speed << 8;
                    sprites[slot].gravity = 0;
                    sprites[slot].direction = 1;
                    sprites[slot].velocityX = sprites[slot].speed;
                    if (sprites[slot].angle == 128) {
                        sprites[slot].direction = 0;
                        sprites[slot].velocityX = -sprites[slot].speed;
                    }
                    sprites[slot].velocityY = 0;
                    sprites[slot].init(27, 110, 1);
                } else if (sprites[slot].type == 14) {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed << 8;
                    sprites[slot].gravity = 0;
                    // Angles of 128 and above count as leftward, the rest as rightward; the
                    // default branch below uses the same rule.
                    if (sprites[slot].angle >= 128) {
                        sprites[slot].direction = 0;
                        sprites[slot].velocityX = -sprites[slot].speed;
                    } else {
                        sprites[slot].direction = 1;
                        sprites[slot].velocityX = sprites[slot].speed;
                    }
                    sprites[slot].velocityY = 0;
                    sprites[slot].init(6, 10, 1);
                } else {
                    sprites[slot].angle = angle;
                    sprites[slot].speed = speed << 8;
                    sprites[slot].gravity = 0;
                    if (sprites[slot].angle >= 128) {
                        sprites[slot].direction = 0;
                        sprites[slot].velocityX = -sprites[slot].speed;
                    } else {
                        sprites[slot].direction = 1;
                        sprites[slot].velocityX = sprites[slot].speed;
                    }
                    sprites[slot].velocityY = 0;
                    sprites[slot].init(6, 13, 1);
                }
                return slot;
            }
        }

        return -1;
    }

    /**
     * Does nothing when no enemy is held; otherwise puts the held sprite into action 0 and clears
     * grabbedIndex, so a later type 5 launch allocates a new slot again.
     */
    final void releaseGrabbedEnemy() {
        if (player.grabbedIndex >= 0) {
            sprites[player.grabbedIndex].setAction(0, 6, 0, 0);
            player.grabbedIndex = -1;
        }
    }

}
