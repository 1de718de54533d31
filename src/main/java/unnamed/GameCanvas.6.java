/*
 * Runs the per-frame update and drawing of the pooled sprites (30 slots, type -1 meaning empty),
 * the player's beam and four walking units. Positions are fixed point with 8 fractional bits,
 * tiles are 4 pixels, the screen is 240 pixels wide, and world x becomes screen x by subtracting
 * tileMap.scrollX. Sprite movement is split between updateSpriteLogic, which advances sprites and
 * resolves hits against enemies, other sprites, the monster, the tile map, boss units and the
 * player, and updatePlayerAndSprites, which rewinds to prevX/prevY, redoes the move with tile
 * collision and grows the beam. applyGravity is a simpler variant that bounces on a fixed ground
 * line. The started flag is set when a sprite is first drawn or first seen by applyGravity, and it
 * keeps a newly spawned sprite from moving before then.
 */
package unnamed;

import java.util.Random;

public final class GameCanvas implements GameConfig {
    private int mode = 1;
    /**
     * Shared generator; used here only to jitter beam impact effects by -3 to 3 pixels, since
     * Java's % keeps the sign of nextInt().
     */
    public static Random random;
    public static OffscreenImage[] gameImages;
    public static int[] sinTable;
    public static int counter;
    ActorController player;
    PlayerActor mountedPlayer;
    TileMap2 tileMap;
    Monster2 monster;
    StageState stage;
    /**
     * Fixed pool of 30 sprites; a slot whose type is -1 is free, and sprites leave the pool
     * through setAction rather than by clearing the slot here.
     */
    Actor[] sprites;
    /**
     * 20 slots; a slot takes part in hit tests only while index >= 0 and status is not 1.
     */
    Actor2[] enemies;
    short[][] shortTable;
    byte[][] tiles;
    byte[][] byteTable;
    int[][] levelData;
    byte[][] levelData2;
    short[][] bonusRows;
    int primaryValue;
    int secondaryValue;
    int platformState;
    /**
     * Per sprite type: column 0 nonzero lets shots and the beam hit it, column 1 equal to 1 makes
     * it damage other sprites, column 2 equal to 1 makes updatePlayerAndSprites move it in
     * tile-checked sub-steps.
     */
    public static final byte[][] spriteFlags;
    /**
     * Per frame: source x, y, width and height in the image, then anchor x and y offsets added to
     * the sprite's screen position.
     */
    public static final short[][] frameRects;
    /**
     * Indexed by animSet and animFrame; an entry of 1024 is never drawn and exempts the sprite
     * from off-screen removal.
     */
    public static final short[][] animationFrames;
    public static final int[][] frameTransforms;
    /**
     * Read with the beam's animFrame & 3, so four entries are cycled.
     */
    public static final int[] beamColors;
    /**
     * Animation cells per unit anim; a -1 ends a sequence and drives the state change at the end
     * of updateEnemies.
     */
    final byte[][] cellData;
    /**
     * Walking pattern for state 3 units: each entry is an x step used for eight frames, and -100
     * ends the pattern.
     */
    final byte[] flagData;
    /**
     * Four units updated by updateEnemies and hit-tested by shots and the beam.
     */
    UnitState[] bossSprites;
    final byte[][] extraData;
    /**
     * 40 effect slots; a beam impact takes the first whose active is not 1, and nothing spawns
     * when all are busy.
     */
    private Effect[] effects;
    private static int staticCounter;

    /**
     * Redoes the move of started sprites with tile collision, then grows the beam if one exists.
     * updateSpriteLogic records prevX/prevY before its own unchecked move, so when it has run
     * first, restoring them here rewinds that move. A sprite that meets a wall or lands is stopped
     * at the tile edge and given setAction(1, 5, 0, 0), which skips gravity and the off-screen
     * test for it this frame.
     */
    private void updatePlayerAndSprites() {
        spriteLoop: for (int i = 0; i < 30; i++) {
            Actor sp;
            // Skips empty slots, the slot currently used as the beam and sprites not yet started.
            if (sprites[i].type != -1 && player.beamSpriteIndex != i && (sp = sprites[i]).started != 0) {
                sp.posX = sp.prevX;
                sp.posY = sp.prevY;
                int x = sp.posX;
                int y = sp.posY;
                if (spriteFlags[sp.type][2] == 1 && sp.state == 0) {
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
                int screenX = sp.posX - sp.owner.tileMap.scrollX >> 8;
                int screenY = sp.posY >> 8;
                short frame;
                // Sprites that leave the screen are removed
                if ((frame = animationFrames[sp.animSet][sp.animFrame]) != 1024 && (sp.velX < 0 && screenX < -frameRects[frame][2] || sp.velX > 0 && screenX > 240 + frameRects[frame][2]
                        || sp.gravity == 0 && screenY < -frameRects[frame][3] || screenY > 224)) {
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
        if (player.beamSpriteIndex >= 0) {
            // The beam grows from the player until it hits something or reaches the screen edge
            Actor beam = sprites[player.beamSpriteIndex];
            // beamPhase cycles 0, 1, 2, giving a sideways jitter of 1, 0, -1 pixels from 2 -
            // (phase + 1). The axis is chosen by the previous frame's direction, since direction
            // is refreshed from the player's pose only afterwards.
            beam.beamPhase = (beam.beamPhase + 1) % 3;
            int beamIndex = beam.owner.player.beamSpriteIndex;
            // The beam restarts at the player's pixel position every frame and is regrown from
            // there, so it follows the player.
            beam.beamStartX = beam.owner.player.getPosX() >> 8;
            beam.beamEndX = beam.beamStartX;
            beam.beamStartY = beam.owner.player.getPosY() >> 8;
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
                    if (beam.beamEndX >= 240) {
                        beam.beamEndX = 240;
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
                    if (beam.owner.enemies[e].index >= 0 && beam.owner.enemies[e].status != 1 && 1 == beam.owner.enemies[e].tryHitTarget(beamIndex)) {
                        hit = 1;
                        break;
                    }
                }
                if (hit == 1) {
                    break;
                }
                int target = 0;
                while (target < 30) {
                    // Only sprites whose type has spriteFlags column 0 set, other than the beam
                    // itself, can be struck.
                    if (beam.owner.sprites[target].type == -1 || spriteFlags[beam.owner.sprites[target].type][0] == 0 || target == beamIndex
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
                        beam.owner.sprites[target].health -= beam.owner.sprites[beamIndex].damage;
                        if (beam.owner.sprites[target].health <= 0) {
                            beam.owner.sprites[target].setAction(1, 2, 0, 0);
                        }
                    }
                    hit = 1;
                    break;
                }
                // Short-circuit evaluation means the monster is tested only while active is 1 and
                // nothing has been hit, and the tile map only if the monster was not hit.
                if (hit == 1 || beam.owner.monster.active == 1 && (hit = beam.owner.monster.tryHitSprite(beamIndex)) == 1
                        || (hit = beam.owner.tileMap.hitSprite(beamIndex)) == 1) {
                    break;
                }
                for (int unit = 0; unit < 4; unit++) {
                    if (1 == beam.owner.bossSprites[unit].tryHit(beamIndex)) {
                        hit = 1;
                        break;
                    }
                }
                if (hit == 1) {
                    break;
                }
                // The end point is converted to world tiles by adding the scroll in pixels; tiles
                // 26 and 27 stop the beam.
                int tileX = beam.beamEndX + (beam.owner.tileMap.scrollX >> 8) >> 2;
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
                int impactX = beam.beamEndX + (beam.owner.tileMap.scrollX >> 8);
                int impactY = beam.beamEndY;
                for (int n = 0; n < 40; n++) {
                    if (owner.effects[n].active != 1) {
                        owner.effects[n].spawn(impactX + random.nextInt() % 4, impactY + random.nextInt() % 4, 2, 0);
                        break;
                    }
                }
            }
            beam.tick();
            // Ammo drains by one for every frame the beam exists; at zero the attack timer and
            // weapon are reset and releaseGrabbedEnemy is called.
            beam.owner.stage.ammoCount--;
            if (beam.owner.stage.ammoCount <= 0) {
                beam.owner.player.attackTimer = 0;
                beam.owner.stage.weaponIndex = 0;
                beam.owner.releaseGrabbedEnemy();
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
                        g.setColor(beamColors[sp.animFrame & 3]);
                        sp.owner.fillRect(g, sp.hitBox[0] - (sp.owner.tileMap.scrollX >> 8), sp.hitBox[1], sp.hitBox[2], sp.hitBox[3]);
                    }
                } else {
                    Actor sp = sprites[i];
                    sp.started = 1;
                    sp.drawn = 1;
                    int frame;
                    // frameOffset is added after the lookup, so it selects a neighbouring frame;
                    // type 7 alternates it between 0 and 1.
                    if ((frame = animationFrames[sp.animSet][sp.animFrame] + sp.frameOffset) != 1024) {
                        int screenX = sp.posX - sp.owner.tileMap.scrollX >> 8;
                        int screenY = sp.posY >> 8;
                        int offsetX = frameRects[frame][4];
                        int offsetY = frameRects[frame][5];
                        // Rotated or mirrored frames need their anchor offsets adjusted
                        if (frameTransforms[sp.transformSet][sp.direction] != 0) {
                            // For transform 6 the anchor axes are swapped and the new y is -(x
                            // offset + width); for 5 they are only swapped; for 2 x is mirrored,
                            // e.g. offset -4 with width 16 gives 4 - 16 = -12. Other transforms
                            // keep the table's offsets.
                            if (frameTransforms[sp.transformSet][sp.direction] == 6) {
                                offsetX = frameRects[frame][5];
                                offsetY = -frameRects[frame][4] - frameRects[frame][2];
                            } else if (frameTransforms[sp.transformSet][sp.direction] == 5) {
                                offsetX = frameRects[frame][5];
                                offsetY = frameRects[frame][4];
                            } else if (frameTransforms[sp.transformSet][sp.direction] == 2) {
                                offsetX = -offsetX - frameRects[frame][2];
                            }
                        }
                        // The region is drawn with the transform chosen by transformSet and
                        // direction, at the anchored screen position, with the fixed anchor
                        // argument 20.
                        sp.owner.drawImageRegion(g, gameImages[sp.imageIndex], frameRects[frame][0], frameRects[frame][1], frameRects[frame][2],
                                frameRects[frame][3], frameTransforms[sp.transformSet][sp.direction], screenX + offsetX, screenY + offsetY, 20);
                    }
                }
            }
        }
    }

    /**
     * Removes every sprite whose destroyFlag is set, which are the sprites updateSpriteLogic tests
     * against the player, and calls drawTileCol at each one's pixel position with 1.
     */
    final void destroyFlagged() {
        for (int i = 0; i < 30; i++) {
            if (sprites[i].type != -1 && sprites[i].destroyFlag != 0) {
                sprites[i].setAction(0, 6, 0, 0);
                drawTileCol(sprites[i].posX >> 8, sprites[i].posY >> 8, 1);
            }
        }
    }

    /**
     * Advances started sprites other than the beam by their velocity with per-type steering, then
     * resolves contacts. The hit box is computed before the move, so a copy offset by one frame of
     * velocity is used for the tests. Sprites with destroyFlag zero are tested against enemies,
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
                        // only sinks toward stage.getOffsetY(0): dy 300 gives velY 300, dy 1000
                        // gives 512, a negative dy gives 0, so it never rises.
                        if (sp.type == 15) {
                            sp.drift += 128;
                            sp.velX = sp.baseVelX - sp.drift;
                            int dy;
                            if ((dy = sp.owner.stage.getOffsetY(0) - sp.posY) != 0) {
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
                            // Otherwise its velocity is bent by sinTable at wavePhase: vertical
                            // directions adjust velY, horizontal ones adjust velX with the index
                            // shifted by 64.
                            if (sp.direction != 0 && sp.direction != 1) {
                                sp.velY -= sinTable[sp.wavePhase] << 1;
                            } else {
                                sp.velX += sinTable[sp.wavePhase + 64] << 1;
                            }
                        } else if (sp.type == 7 && sp.state == 0) {
                            sp.frameOffset = sp.frameOffset + 1 & 1;
                        }
                        // prevX/prevY hold the position before this move; updatePlayerAndSprites
                        // rewinds to them, and the angle tests below use the difference.
                        sp.prevX = sp.posX;
                        sp.prevY = sp.posY;
                        sp.posX += sp.velX;
                        sp.posY += sp.velY;
                        // Pick the animation that matches the direction of flight
                        if (sp.type == 16) {
                            int angle;
                            // Type 16 picks its frame from the angle of its pixel motion: below 78
                            // gives 34, above 192 gives 41, otherwise 33 + (angle - 64) / 14, e.g.
                            // angle 120 gives 33 + 56/14 = 37.
                            if ((angle = computeAngleIndex(sp.posX - sp.prevX >> 8, sp.posY - sp.prevY >> 8)) < 78) {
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
                            if ((angle = computeAngleIndex(sp.posX - sp.prevX >> 8, sp.posY - sp.prevY >> 8)) >= 0 && angle <= 128 || angle > 248) {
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
                    if (sprites[i].destroyFlag == 0) {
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
                            if (enemies[e].index >= 0 && enemies[e].status != 1) {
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
                            if (spriteFlags[sprites[i].type][1] == 1) {
                                for (int j = 0; j < 30; j++) {
                                    if (sprites[j].type != -1 && spriteFlags[sprites[j].type][0] != 0 && sprites[j].type != 5 && j != i
                                            && 1 == rectsOverlap(rect, sprites[j].hitBox)) {
                                        if (sprites[j].type == 9) {
                                            sprites[j].velY -= 2048;
                                            if (sprites[j].velY < -2560) {
                                                sprites[j].velY = -2560;
                                            }
                                        } else {
                                            sprites[j].health -= sprites[i].damage;
                                            if (sprites[j].health <= 0) {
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
                                if (monster.active == 1) {
                                    monster.tryHitSprite(i);
                                    if (sprites[i].type == -1) {
                                        continue;
                                    }
                                }
                                tileMap.hitSprite(i);
                                if (sprites[i].type != -1) {
                                    for (int unit = 0; unit < 4; unit++) {
                                        bossSprites[unit].tryHit(i);
                                    }
                                }
                            }
                        }
                        // This continue keeps sprites with destroyFlag zero from ever reaching the
                        // player test.
                        continue;
                    }
                    // Hostile sprites hurt the player on contact
                    if (player.invincible != 1 && sprites[i].type != 18 && sprites[i].type != 24) {
                        // Unmounted, only the player's hitbox counts; mounted, either the main or
                        // the extra hitbox of mountedPlayer does, and at most one hit is taken per
                        // sprite per frame.
                        if (stage.mounted == 0) {
                            if (rectsOverlap(rect, player.getHitbox()) == 1) {
                                player.takeHit();
                                sprites[i].setAction(1, 1, sprites[i].velX >> 1, sprites[i].velY >> 1);
                            }
                        } else if (rectsOverlap(rect, mountedPlayer.getHitbox()) == 1) {
                            mountedPlayer.takeHit();
                            sprites[i].setAction(1, 1, sprites[i].velX >> 1, sprites[i].velY >> 1);
                        } else if (rectsOverlap(rect, mountedPlayer.getExtraHitbox()) == 1) {
                            mountedPlayer.takeHit();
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
                    int screenX = sp.posX - sp.owner.tileMap.scrollX >> 8;
                    int screenY = sp.posY >> 8;
                    if (screenX < 0 || screenX > 240 || screenY < 0) {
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
    private void killAll() {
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
            if ((e = bossSprites[i]).active != 0) {
                byte cell = e.owner.cellData[e.anim][e.frame];
                // On screen means x positive, x plus half of entry 2 of the cell's cellCoords row
                // not left of the scroll, and y below 269. There a positive timer counts down and
                // resets the unit on reaching zero.
                if (e.x > 0 && e.x + (e.owner.cellCoords[cell][2] >> 1) >= e.owner.tileMap.scrollX >> 8 && e.y < 269) {
                    if (e.timer > 0) {
                        e.timer--;
                        if (e.timer <= 0) {
                            e.reset();
                        }
                    }
                } else if (e.owner.tileMap.scrollLocked == 1 && e.anchored == 0) {
                    if (e.state == 7) {
                        e.reset();
                    }
                } else {
                    e.reset();
                }
                if (e.state == 3) {
                    e.facing = 1;
                    // flagData is read at stepIndex >> 3, so each step repeats for 8 frames; a
                    // negative step sets facing to 0.
                    if (e.owner.flagData[e.stepIndex >> 3] < 0) {
                        e.facing = 0;
                    }
                    e.x += e.owner.flagData[e.stepIndex >> 3];
                    e.stepIndex++;
                    // -100 marks the end of the walking pattern
                    if (e.owner.flagData[e.stepIndex >> 3] == -100) {
                        e.stepIndex = 0;
                    }
                    // Bounds are refreshed after the step so the contact test uses the new x, and
                    // contact moves the unit to state 4; when mounted only the extra hitbox is
                    // tested.
                    e.getBounds();
                    if (e.owner.stage.mounted == 0) {
                        if (rectsOverlap(e.owner.player.getHitbox(), e.hitBox) == 1) {
                            e.setState(4);
                        }
                    } else if (rectsOverlap(e.owner.mountedPlayer.getExtraHitbox(), e.hitBox) == 1) {
                        e.setState(4);
                    }
                } else if (e.state == 7) {
                    int px = e.x << 8;
                    int py = e.y << 8;
                    // Each of four sub-steps moves 512 (2 pixels) left, clamped at 0, until a wall
                    // blocks, and falls by a quarter of fallSpeed.
                    int stepY = e.fallSpeed >> 2;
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
                        // always floor, 40 and above only while platformState >= 0; the unit is
                        // put on the bottom row of the tile above.
                        if ((newTy = (py += stepY) >> 8 >> 2) - ty > 0 && (tile = e.owner.tileMap.getTile(newTx, newTy)) >= 20) {
                            if (tile < 40) {
                                py = (newTy - 1 << 2) + 3 << 8;
                                newTy--;
                            } else if (e.owner.platformState >= 0) {
                                py = (newTy - 1 << 2) + 3 << 8;
                                newTy--;
                            }
                        }
                        // Walls are tiles 20 and 26, plus 40 when platformState >= 0; the unit is
                        // held at +3 or +1 pixels in its old column and stops moving sideways for
                        // the rest of this frame.
                        if (tx != newTx) {
                            int wall = e.owner.tileMap.getTile(newTx, newTy);
                            if (newTx - tx > 0) {
                                if (wall == 20 || wall == 26 || e.owner.platformState >= 0 && wall == 40) {
                                    px = (tx << 2) + 3 << 8;
                                    newTx = tx;
                                    blocked = 1;
                                }
                            } else if (wall == 20 || wall == 26 || e.owner.platformState >= 0 && wall == 40) {
                                px = (tx << 2) + 1 << 8;
                                newTx = tx;
                                blocked = 1;
                            }
                            // Climb up slopes to the first free tile
                            if (wall == 21 || wall == 27 || e.owner.platformState >= 0 && wall == 41) {
                                for (int up = newTy - 1; up >= 0; up--) {
                                    if (e.owner.tileMap.getTile(newTx, up) == 0) {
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
                    if (e.fallSpeed > 0) {
                        for (int below = 1; below <= 2; below++) {
                            int tile;
                            if ((tile = e.owner.tileMap.getTile(tx, ty + below)) >= 20) {
                                if (tile < 40) {
                                    e.fallSpeed = 0;
                                    py = (ty << 2) + 3 << 8;
                                    break;
                                }
                                if (e.owner.platformState >= 0) {
                                    e.fallSpeed = 0;
                                    py = (ty << 2) + 3 << 8;
                                    break;
                                }
                            }
                        }
                    }
                    // Gravity is added even after landing, so the next frame falls 768 >> 2 = 192
                    // (0.75 pixel) per sub-step and the probe below lands it again; the fall speed
                    // is capped at 3072.
                    e.fallSpeed += 768;
                    if (e.fallSpeed > 3072) {
                        e.fallSpeed = 3072;
                    }
                    // Back to whole pixels; any fraction is dropped each frame.
                    e.x = px >> 8;
                    e.y = py >> 8;
                }
                // frame advances by frameStep, so every cellData row has to reach its -1 cell at a
                // multiple of that step.
                e.frame += e.frameStep;
                // -1 marks the end of an animation
                if (e.owner.cellData[e.anim][e.frame] == -1) {
                    // Looping animations restart at frame 0; animations 1, 3, 4 and 5 chain to
                    // states 3, 5, 6 and 7, and 8 resets the unit.
                    switch (e.anim) {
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
}
