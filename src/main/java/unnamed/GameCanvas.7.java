/*
 * Runs the game's pooled pickups and particles and the step-by-step stage loader. Pickups live in
 * eight ActorState slots and particles in forty ActionSelector slots. In both pools a spawn call
 * claims the first free slot and does nothing when none is free. Each frame, updateEffects2 and
 * updateParticles move the live slots, and drawHud draws the visible particles offset by the map
 * scroll. advanceStage moves animTimer through eleven loading steps, one per call, rebuilding
 * these pools, the map and the boss. It returns true on the last step.
 */
package unnamed;

import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class GameCanvas implements GameConfig {
   private MIDlet midlet;
   /**
    * Two start prompts, one asking for the confirm key and one asking for a screen touch, so the
    * right one can be picked for the device.
    */
   private String[] messages = new String[]{"请按确定键开始", "请触摸屏幕开始"};
   private static KeyState[] keyStates;
   private static final int[][] levelData;
   private OffscreenImage background;
   private OffscreenImage cursorImage2;
   private OffscreenImage cursorBgImage;
   private OffscreenImage cursorImage;
   private OffscreenImage layerOverlay;
   private static int gridWidth;
   private static int gridHeight;
   private static int musicVolume;
   private static final int[] bitMasks;
   private static final int[] frameCounts;
   private static int[] bufferX;
   private static int[] animTimings;
   private int focusState = 0;
   private OffscreenImage backdrop;
   private int pendingAction = 0;
   private int lastAction;
   private long startTime = System.currentTimeMillis();
   private boolean started = false;
   private AnimationPlayer loadingScreen;
   private OffscreenImage backdropLayer;
   private OffscreenImage foregroundLayer;
   private OffscreenImage copyrightImage;
   private Painter drawer;
   private static String[] musicNames;
   private static String[] hintNames;
   private static int[] levelTable;
   private int mode = 1;
   private int menuWrapCount = 1;
   private int hitFlashTimer = 0;
   private int cursorState = 0;
   private int cursorPos = 0;
   /**
    * One shared generator that supplies the position jitter, kind choice and start delay for every
    * particle spawn below.
    */
   public static Random random;
   /**
    * Images indexed by a particle's actionSpeed when drawHud draws it.
    */
   public static OffscreenImage[] frames;
   public static int[] sinTable;
   public static int activeCount;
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
   int cameraX2;
   int cameraY;
   int alive;
   public static final byte[][] animFrames;
   public static final short[][] bulletSprites;
   public static final short[][] explosionSprites;
   public static final int[][] frameOffsets;
   public static final int[] angleTable;
   final short[][] cellCoords;
   final byte[][] cellData;
   final byte[] flagData;
   UnitState[] bossSprites;
   /**
    * Eight pickup slots. A slot counts as taken only while its frame is exactly 1, and it is
    * reused in place rather than reallocated.
    */
   private ActorState[] effectPool;
   /**
    * One row per particle animation, each a list of dropTable cell indices ended by -1.
    * updateParticles walks a row with phaseCount.
    */
   final byte[][] attrData;
   /**
    * Forty particle slots, created by initParticles. Every spawn method scans from index 0 for a
    * slot whose actionActive is not 1.
    */
   private ActionSelector[] actorPool;
   /**
    * Set to 40 when a new stage starts with its banner text, and to 0 when the same stage is
    * reloaded.
    */
   private static int messageTimer;
   private String statusText;
   private int animTimer;
   /**
    * currentLevel, dialogSpeed and dialogCount are filled in advanceStage step 3 from getStage,
    * getPrevStage and getStep. Steps 5 and 6 rely on them being set first.
    */
   private int currentLevel;
   private int dialogSpeed;
   private int dialogCount;
   int actionCounter;
   private static int count;

   /**
    * Claims the first slot whose frame is not 1 and starts it at (x, y) with vertical velocity -8,
    * so it first rises and then falls under updateEffects2. Types 8 and above set flags to 1,
    * which makes updateEffects2 cycle speed through 0..7 as an animation counter. When all eight
    * slots are taken, the pickup is dropped silently.
    */
   public final void spawnEffect(int x, int y, int type) {
      for(int slot = 0; slot < 8; ++slot) {
         if (this.effectPool[slot].frame != 1) {
            ActorState effect;
            int effectType = type;
            int startY = y;
            int startX = x;
            effect = this.effectPool[slot];
            effect.kind = startX;
            effect.timer = startY;
            effect.dy = effectType;
            effect.dx = -8;
            effect.frame = 1;
            effect.width = 0;
            effect.height = 0;
            effect.speed = 0;
            effect.flags = 0;
            if (effect.dy >= 8) {
               effect.flags = 1;
            }
            break;
         }
      }
   }

   /**
    * Each frame, a slot either shows a rising score popup (width > 0) or moves under gravity and
    * may be collected. Collection happens only on a frame where it touched a blocking tile, and
    * only while the player is neither stopped nor dying.
    */
   private void updateEffects2() {
      for(int slot = 0; slot < 8; ++slot) {
         ActorState effect = this.effectPool[slot];
         int unusedFlag = 0;
         boolean landed = false;
         if (effect.frame != 0) {
            // Popup phase: the popup climbs 2 pixels a frame for width frames, then the slot is
            // freed. For example, width 16 lifts it 32 pixels before it disappears.
            if (effect.width > 0) {
               --effect.width;
               effect.timer -= 2;
               if (effect.width <= 0) {
                  effect.frame = 0;
               }
            } else {
               // Gravity adds 1 to dx each frame. From -8 the pickup moves up 7, 6, ... 1 pixels,
               // pauses at 0 and then falls 1, 2, 3 pixels a frame.
               ++effect.dx;
               int step;
               if (effect.dx > 0) {
                  step = 1;
               } else {
                  step = -1;
               }

               int moved;
               // Steps one pixel at a time toward the full dx so fast falls cannot skip through a
               // thin tile. Map tiles are 4 pixels, hence the >> 2 on both coordinates.
               for(moved = 0; moved != effect.dx; moved += step) {
                  int tile;
                  // Tiles 20 and above block. While owner.alive is negative, only tiles 20 to 39
                  // stop the pickup, and higher tiles let it pass. Hitting a blocking tile zeroes
                  // dx and marks the pickup as landed.
                  if ((tile = effect.owner.hud.getTile(effect.kind >> 2, effect.timer + moved + step >> 2)) >= 20) {
                     if (effect.owner.alive >= 0) {
                        effect.dx = 0;
                        landed = true;
                        break;
                     }

                     if (tile < 40) {
                        effect.dx = 0;
                        landed = true;
                        break;
                     }
                  }
               }

               // Only the pixels actually cleared are applied, so a landed pickup rests against
               // the tile above the blocking one.
               effect.timer += moved;
               StageState stage;
               if (effect.owner.player.stopped == 0 && effect.owner.player.deathAnim == 0 && landed) {
                  // Builds the hitbox from the cell chosen by type and speed >> 2, padded by 2
                  // pixels on each side. For example, a cell 12 wide at offset 3 gives a box 16
                  // wide starting at kind + 1.
                  short cell = effect.owner.hitTable[effect.dy][effect.speed >> 2];
                  effect.hitBox[0] = effect.kind + effect.owner.effectTable[cell][4] - 2;
                  effect.hitBox[1] = effect.timer + effect.owner.effectTable[cell][5] - 2;
                  effect.hitBox[2] = effect.owner.effectTable[cell][2] + 4;
                  effect.hitBox[3] = effect.owner.effectTable[cell][3] + 4;
                  boolean collected = false;
                  // With ammoType 0 the player's hitbox decides collection. Otherwise an overlap
                  // with either the canvas draw box or the screen box counts.
                  if (effect.owner.player2.ammoType == 0) {
                     collected = this.rectsOverlap(effect.owner.player.getHitbox(), effect.hitBox) == 1;
                  } else {
                     collected = this.rectsOverlap(effect.owner.canvas.getDrawBox(), effect.hitBox) == 1 || this.rectsOverlap(effect.owner.canvas.getScreenBox(), effect.hitBox) == 1;
                  }

                  if (collected) {
                     stage = effect.owner.player2;
                     int itemType = effect.dy;
                     // height takes the bonus value for this type. Below, it serves as the weapon
                     // index for types 0 to 4, the refill amount for type 5 and the score for the
                     // rest.
                     effect.height = stage.bonusPoints[itemType];
                     // Types above 7 keep the slot for a 16-frame rising popup. Other types free
                     // it at once, although type 7 may claim it again below.
                     if (effect.dy > 7) {
                        effect.width = 16;
                     } else {
                        effect.frame = 0;
                     }

                     effect.dx = 0;
                     // Each pickup type triggers its own setNextLevel or playMusic call before its
                     // effect on the stage state is applied.
                     if (effect.dy >= 0 && effect.dy <= 4) {
                        effect.owner.setNextLevel(18 + effect.dy, 1);
                     } else if (effect.dy == 5) {
                        GameCanvas.playMusic(10, 0);
                     } else if (effect.dy == 6) {
                        effect.owner.setNextLevel(6, 0);
                     } else {
                        GameCanvas.playMusic(32, 0);
                     }

                     if (effect.dy <= 4) {
                        stage = effect.owner.player2;
                        int weapon = effect.height;
                        // Picking up a new weapon replaces the ammo with that weapon's rate.
                        // Picking up the same weapon adds the rate, capped by altRates. For
                        // example, rate 30 and cap 90 take 75 rounds to 90.
                        if (stage.weaponIndex != weapon) {
                           stage.ammoCount = stage.rates[weapon];
                        } else {
                           stage.ammoCount += stage.rates[weapon];
                           if (stage.ammoCount > stage.altRates[weapon]) {
                              stage.ammoCount = stage.altRates[weapon];
                           }
                        }

                        // The player's attackTimer is reset for every weapon index except 1.
                        if (weapon != 1) {
                           stage.game.player.attackTimer = 0;
                        }

                        stage.weaponIndex = weapon;
                     } else if (effect.dy == 5) {
                        stage = effect.owner.player2;
                        int amount = effect.height;
                        // Type 5 refills bombs when ammoType is 0 and extras otherwise, capped by
                        // altRates[6] and altRates[7] respectively.
                        if (stage.ammoType == 0) {
                           stage.bombCount += amount;
                           if (stage.bombCount > stage.altRates[6]) {
                              stage.bombCount = stage.altRates[6];
                           }
                        } else {
                           stage.extraCount += amount;
                           if (stage.extraCount > stage.altRates[7]) {
                              stage.extraCount = stage.altRates[7];
                           }
                        }
                     } else if (effect.dy == 6) {
                        stage = effect.owner.player2;
                        // Type 6 tops up the current weapon by its own rate, with the same cap as
                        // a same-weapon pickup.
                        stage.ammoCount += stage.rates[stage.weaponIndex];
                        if (stage.ammoCount > stage.altRates[stage.weaponIndex]) {
                           stage.ammoCount = stage.altRates[stage.weaponIndex];
                        }
                     } else if (effect.dy == 7) {
                        stage = effect.owner.player2;
                        int refilled;
                        // Type 7 adds one to ammoLeft, capped at ammoMax, when ammoType is not 0.
                        // With ammoType 0 it instead turns back into a 1000-point popup,
                        // reclaiming the slot freed above and adding the score at once.
                        if (stage.ammoType == 0) {
                           refilled = 0;
                        } else {
                           ++stage.ammoLeft;
                           if (stage.ammoLeft > stage.ammoMax) {
                              stage.ammoLeft = stage.ammoMax;
                           }

                           refilled = 1;
                        }

                        if (refilled == 0) {
                           effect.height = 1000;
                           effect.frame = 1;
                           effect.width = 16;
                           effect.owner.player2.addScore(effect.height);
                        }
                     } else {
                        effect.owner.player2.addScore(effect.height);
                     }
                  }
               }

               // speed wraps 0..7, so speed >> 2 alternates the hitTable cell every four frames.
               if (effect.flags == 1) {
                  effect.speed = effect.speed + 1 & 7;
               }
            }
         }
      }

   }

   /**
    * Must run before any particle spawn or update touches actorPool. advanceStage calls it in step
    * 4.
    */
   private void initParticles() {
      for(int idx = 0; idx < 40; ++idx) {
         this.actorPool[idx] = new ActionSelector(this);
      }

   }

   /**
    * Fills free slots with smallCount particles of kind 1, jittered -16..15, then largeCount
    * particles of kind 7, 8 or 9, jittered -4..3. The first particle has no delay and each later
    * one waits 0..16 frames. Counts left over once the pool is full are discarded.
    */
   public final void spawnParticles(int x, int y, int smallCount, int largeCount) {
      int delay = 0;

      for(int idx = 0; idx < 40; ++idx) {
         if (this.actorPool[idx].actionActive != 1) {
            if (smallCount > 0) {
               --smallCount;
               this.actorPool[idx].select(x + (random.nextInt() & 31) - 16, y + (random.nextInt() & 31) - 16, 1, delay);
            } else {
               if (largeCount <= 0) {
                  return;
               }

               this.actorPool[idx].select(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, Math.abs(random.nextInt() % 3) + 7, delay);
               --largeCount;
            }

            delay = Math.abs(random.nextInt()) % 17;
         }
      }

   }

   /**
    * Spawns remaining particles around (x, y) within ±25 horizontally and ±22 vertically. The kind
    * table gives kind 1 five times in eight, and kinds 7, 8 and 9 otherwise.
    */
   public final void drawTileRow(int x, int y, int unusedA, int unusedB, int remaining) {
      int delay = 0;
      int[] kinds = new int[]{1, 1, 1, 1, 1, 7, 8, 9};

      for(int idx = 0; idx < 40; ++idx) {
         if (this.actorPool[idx].actionActive != 1) {
            if (remaining <= 0) {
               return;
            }

            --remaining;
            this.actorPool[idx].select(x + random.nextInt() % 26, y + random.nextInt() % 23, kinds[random.nextInt() & 7], delay);
            // Each particle after the first is delayed by the count still to spawn. For example,
            // remaining 3 gives delays 0, 2 and 1.
            delay = remaining;
         }
      }

   }

   /**
    * Places one particle of the given kind exactly at (x, y) with no delay, or nothing if the pool
    * is full.
    */
   public final void drawTileCol(int x, int y, int kind) {
      for(int idx = 0; idx < 40; ++idx) {
         if (this.actorPool[idx].actionActive != 1) {
            this.actorPool[idx].select(x, y, kind, 0);
            return;
         }
      }

   }

   /**
    * Places one kind 0 particle near (x, y) with -4..3 jitter and no delay, or nothing if the pool
    * is full.
    */
   public final void setCameraPos(int x, int y) {
      for(int idx = 0; idx < 40; ++idx) {
         if (this.actorPool[idx].actionActive != 1) {
            this.actorPool[idx].select(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, 0, 0);
            return;
         }
      }

   }

   /**
    * Per frame: counts down a particle's start delay, applies velocity and kind-dependent gravity,
    * then advances its animation.
    */
   private void updateParticles() {
      for(int idx = 0; idx < 40; ++idx) {
         ActionSelector particle;
         if ((particle = this.actorPool[idx]).actionActive != 0) {
            // While actionFlag is above zero the particle neither moves nor animates, and drawHud
            // skips it too. Movement starts on the frame the countdown reaches zero.
            if (particle.actionFlag > 0) {
               --particle.actionFlag;
               if (particle.actionFlag > 0) {
                  continue;
               }
            }

            // heavy particles fall and vanish once they leave the screen
            if (particle.actionCode >= 7) {
               // Positions are 8.8 fixed point here, so 576 adds 2.25 pixels a frame to the fall
               // speed, and 51200 is 200 pixels.
               particle.actionDelay += 576;
               if (particle.actionParam > 51200) {
                  ActionSelector target = particle;
                  particle.reset();
               }
            }

            particle.actionType += particle.actionRandom;
            particle.actionParam += particle.actionDelay;
            particle.phaseCount += particle.phaseTimer;
            // At the -1 end marker the animation restarts phaseTarget more times before the slot
            // is reset. For example, phaseTarget 2 plays the row three times.
            if (particle.owner.attrData[particle.phaseStep][particle.phaseCount] == -1) {
               if (particle.phaseTarget <= 0) {
                  ActionSelector target = particle;
                  particle.reset();
               } else {
                  particle.phaseCount = 0;
                  --particle.phaseTarget;
               }
            }
         }
      }

   }

   /**
    * Draws each live particle whose delay has run out. It also sets phaseTimer to 1, so a
    * particle's animation starts advancing only after its first draw.
    */
   private void drawHud(Painter g) {
      for(int idx = 0; idx < 40; ++idx) {
         ActionSelector particle = this.actorPool[idx];
         Painter painter = g;
         ActionSelector current = particle;
         int transform = 0;
         if (current.actionActive != 0 && current.actionFlag <= 0) {
            current.phaseTimer = 1;
            byte cell = current.owner.attrData[current.phaseStep][current.phaseCount];
            // The map's totalScrollPixels is 8.8 fixed point and is shifted down to pixels before
            // it is subtracted from the particle's horizontal position.
            int screenX = current.actionType - (current.owner.hud.totalScrollPixels >> 8);
            int drawX;
            // dropTable columns 0 to 5 hold the source x, y, width, height and the draw offsets x
            // and y. When actionHold is set, the x offset is mirrored across the cell width and
            // transform 2 is passed.
            if (current.actionHold == 0) {
               drawX = screenX + current.owner.dropTable[cell][4];
            } else {
               drawX = screenX + (-current.owner.dropTable[cell][4] - current.owner.dropTable[cell][2]);
               transform = 2;
            }

            int drawY = (current.actionParam >> 8) + current.owner.dropTable[cell][5];
            // The values 2 and 20 match MIDP's TRANS_MIRROR and TOP|LEFT anchor constants.
            current.owner.drawImageRegion(painter, frames[current.actionSpeed], current.owner.dropTable[cell][0], current.owner.dropTable[cell][1], current.owner.dropTable[cell][2], current.owner.dropTable[cell][3], transform, drawX, drawY, 20);
         }
      }

   }

   /**
    * The three low flag bits choose the small-particle count, checked in order: 2, then 4..8, then
    * 8..10. Bits 8, 16 and 32 choose the large count: 2, then 2..4, then 4..6. For example, flags
    * 0x12 gives 4..8 small and 2..4 large.
    */
   final void spawnBurst(int flags, int x, int y, int width, int height, int maxDelay) {
      // Jitter is random.nextInt() % half, so width and height must be at least 2 or the modulo
      // divides by zero.
      int halfWidth = width >> 1;
      int halfHeight = height >> 1;
      int smallCount = 0;
      int largeCount = 0;
      if ((flags & 1) != 0) {
         smallCount = 2;
      } else if ((flags & 2) != 0) {
         smallCount = Math.abs(random.nextInt()) % 5 + 4;
      } else if ((flags & 4) != 0) {
         smallCount = Math.abs(random.nextInt()) % 3 + 8;
      }

      if ((flags & 8) != 0) {
         largeCount = 2;
      } else if ((flags & 16) != 0) {
         largeCount = Math.abs(random.nextInt()) % 3 + 2;
      } else if ((flags & 32) != 0) {
         largeCount = Math.abs(random.nextInt()) % 3 + 4;
      }

      // The first particle gets delay 0 because anything % 1 is 0. delayRange then becomes
      // maxDelay, so every later particle waits 0..maxDelay frames.
      int delayRange = 0;

      for(int idx = 0; idx < 40; ++idx) {
         if (this.actorPool[idx].actionActive != 1) {
            // The pre-decrement spawns exactly smallCount small particles, then largeCount large
            // ones.
            if (--smallCount >= 0) {
               this.actorPool[idx].select(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, 1, Math.abs(random.nextInt()) % (delayRange + 1));
            } else {
               if (--largeCount < 0) {
                  return;
               }

               this.actorPool[idx].select(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, Math.abs(random.nextInt() % 3) + 7, Math.abs(random.nextInt()) % (delayRange + 1));
            }

            delayRange = maxDelay;
         }
      }

   }

   /**
    * Resets every slot whose actionActive is not 1 and leaves slots marked 1 untouched.
    */
   private void stopParticles() {
      for(int idx = 0; idx < 40; ++idx) {
         if (this.actorPool[idx].actionActive != 1) {
            ActionSelector particle;
            (particle = this.actorPool[idx]).reset();
         }
      }

   }

   // Runs one loading step per call; returns true once the stage is fully prepared.
   private boolean advanceStage() {
      // animTimer must be 0 before the first call. Each case is one step, and the increment at the
      // end moves to the next step on the following call.
      switch(this.animTimer) {
      // Calls clampValue with ids 10 to 15, 28 and 29, then ids 12 to 15 a second time, each with
      // first argument 0 and last argument -1. It then calls loadImage on a fixed set of ids, also
      // with -1.
      case 0: {
         int spare = -1;
         int resourceId = 10;
         GameCanvas self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 11;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 12;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 13;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 14;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 15;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 28;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 29;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 12;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 13;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 14;
         self = this;
         clampValue(0, resourceId, -1);
         spare = -1;
         resourceId = 15;
         self = this;
         clampValue(0, resourceId, -1);
         loadImage(30, -1);
         loadImage(16, -1);
         loadImage(17, -1);
         loadImage(18, -1);
         loadImage(20, -1);
         loadImage(21, -1);
         loadImage(23, -1);
         loadImage(26, -1);
         loadImage(27, -1);
         break;
      }
      // Nulls the map's arrays so the collection in the next step can reclaim them before the new
      // stage is built.
      case 1:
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
         break;
      case 2:
         // Gives the collector half a second to run. An interrupted sleep is ignored and the
         // loader just moves on.
         System.gc();

         try {
            Thread.sleep(500L);
         } catch (Exception e) {
         }
         break;
      case 3:
         this.currentLevel = this.player2.getStage();
         this.dialogSpeed = this.player2.getPrevStage();
         this.dialogCount = this.player2.getStep();
         break;
      // Resets the camera and alive, then builds fresh enemy, projectile, particle, boss-sprite
      // and pickup objects. Every later spawn relies on these pools being filled here.
      case 4:
         this.cameraX2 = 0;
         this.cameraY = 0;
         this.alive = -1;

         for(int idx = 0; idx < 20; ++idx) {
            this.enemies[idx] = new Actor2(this);
         }

         this.initProjectiles();
         this.initParticles();

         for(int idx = 0; idx < 4; ++idx) {
            this.bossSprites[idx] = new UnitState(this);
         }

         for(int idx = 0; idx < 8; ++idx) {
            this.effectPool[idx] = new ActorState(this);
         }
         break;
      // A change between currentLevel and dialogSpeed means a new stage. The lives, ammo, bombs
      // and extras are refilled, and a mission banner is shown with row + 1, so row 0 reads as
      // mission 1. Reloading the same stage keeps the stats and clears the banner.
      case 5:
         if (this.currentLevel != this.dialogSpeed) {
            StageState stage = this.player2;
            stage.lives = stage.maxLives;
            stage.ammoLeft = stage.ammoMax;
            stage.bonusCount = 0;
            stage.weaponIndex = 0;
            stage.unusedTimer = 0;
            stage.ammoCount = -1;
            stage.bombCount = stage.rates[6];
            stage.extraCount = stage.rates[7];
            stage.clearSlots();
            messageTimer = 40;
            this.statusText = new StringBuffer("任务").append(new StringBuffer(String.valueOf(this.player2.row + 1)).toString()).append("开始").toString();
         } else {
            messageTimer = 0;
            this.statusText = "";
         }
         break;
      // Resets every map field before loadMap runs, so no data from the previous stage survives.
      case 6: {
         TileMap2 map = this.hud;
         int level = this.currentLevel;
         int step = this.dialogCount;
         int stageLevel = level;
         map.layer1Mode = 1;
         map.layer2Mode = 2;
         map.layer3Mode = 1;
         map.tileFlags = null;
         map.tileIds = null;
         map.columns = 0;
         map.rows = 0;
         map.tileSheetIndex = 0;
         map.mapTiles = null;
         map.frameRectCount = 0;
         map.frameRects = null;
         map.entityCount = 0;
         map.activeEntities = null;
         map.objectCount = 0;
         map.objects = null;
         map.triggers = null;
         map.triggerCount = 0;
         map.triggerIndex = 0;
         map.resetTriggers();
         map.viewRow = 0;
         map.scrollPixels = 0;
         map.scrollStep = 0;
         map.totalScrollPixels = 0;
         map.pixelOffsetY = 1;
         map.pixelOffsetX = -1;
         // A boss appears only at step 3 of levels 0, 10 and 20, which set behaviours 0, 1 and 2.
         // Otherwise pixelOffsetX stays -1 and pixelOffsetY becomes 0. For example, level 10 at
         // step 3 picks case 1 and puts the boss at (410, 305).
         if (stageLevel == 0 && step == 3) {
            map.pixelOffsetX = 0;
         } else if (stageLevel == 10 && step == 3) {
            map.pixelOffsetX = 1;
         } else if (stageLevel == 20 && step == 3) {
            map.pixelOffsetX = 2;
         } else {
            map.pixelOffsetY = 0;
         }

         map.rowsScrolled = 22528;
         Monster2 handler = map.game.effectHandler;
         int behavior = map.pixelOffsetX;
         Monster2 boss = handler;
         GameCanvas world = handler.world;
         int spare = -1;
         int resourceId = 28;
         GameCanvas worldRef = world;
         // Before the boss state is cleared, clampValue is called for ids 28 and 29 with -1. The
         // boss cases below call it again with level-specific values.
         clampValue(0, resourceId, -1);
         world = boss.world;
         spare = -1;
         resourceId = 29;
         worldRef = world;
         clampValue(0, resourceId, -1);
         boss.newState = 0;
         boss.phaseCode = 0;
         boss.subPhase = 0;
         boss.targetX = 0;
         boss.idleFrames = 1;
         boss.startFrames = 1;
         boss.lockFlag = 0;
         boss.pendingTimer = 60;
         boss.recoverTimer = 0;
         boss.holdTimer = 0;
         boss.xFixed = 0;
         boss.yFixed = 0;
         boss.chargeTimer = 0;
         boss.yOffset = 0;
         boss.waitTimer = 0;
         boss.subState = 0;
         boss.animMode = 0;
         boss.animRate = 0;
         boss.animStep = 0;
         boss.animLength = 0;
         boss.animDuration = 0;
         boss.nextDifficulty = -1;
         boss.attackFlag = 0;
         boss.hitCount = 0;

         for(int idx = 0; idx < 4; ++idx) {
            boss.animFrames[idx] = 0;
            boss.animOffsets[idx] = 0;
            boss.animDeltas[idx] = 0;
         }

         boss.behaviorType = behavior;
         if (boss.behaviorType != -1) {
            switch(boss.behaviorType) {
            case 0:
               clampValue(0, 28, 4);
               clampValue(0, 29, 5);
               boss.setPosition(136, -30);
               boss.healthPoints = -13;
               boss.idleFrames = 0;
               boss.frameDelay = 2;
               boss.frameCounter = 2;
               boss.attackCount = 0;
               boss.moveStep = 0;
               boss.chargeTimer = 0;
               boss.nextDifficulty = -1;
               boss.patternIndex = -1;
               boss.patternStep = 0;
               boss.resetAnimSlot(0, 0);
               boss.resetAnimSlot(1, 4);
               boss.setState(-1);
               break;
            case 1:
               clampValue(10, 28, 3);
               clampValue(10, 29, 4);
               boss.idleFrames = 0;
               boss.startFrames = 0;
               boss.attackPhase = 0;
               boss.stallCounter = 0;
               boss.hitCooldown = 1024;
               boss.stunTimer = boss.hitCooldown;
               boss.lastState = 0;
               boss.walkSpeed = 0;
               boss.spriteWidth = 0;
               boss.spriteHeight = 0;
               boss.fallSpeed = 0;
               boss.bounceSpeed = 0;
               boss.setPosition(410, 305);
               boss.nextDifficulty = -1;
               boss.patternIndex = -1;
               boss.patternStep = 0;
               boss.resetAnimSlotZero(0);
               boss.setSubPhase(-1);
               boss.setPhase(-1, 0);
               break;
            case 2:
               clampValue(20, 28, 6);
               clampValue(20, 29, 7);
               boss.setPosition(0, 0);
               boss.levelIndex = 0;
               boss.attackTimer = 0;
               boss.particleTimer = 0;
               boss.hitPhase = 0;
               boss.spawnCount = 0;
               boss.frameIndex = 0;
               boss.retreatFlag = 1;
               boss.patternIndex = -1;
               boss.patternStep = 0;
               boss.shotCount = 12;
               boss.clearParticles();
               boss.resetAnimSlotTwo(0, 1);
               boss.resetAnimSlotTwo(1, 7);
               boss.resetAnimSlotTwo(2, 14);
               boss.resetAnimSlotTwo(3, 20);
               boss.setAction(-1, 0);
               boss.setLevelState(-1);
               break;
            default:
               break;
            }

            // A boss gets maxEnergy from getScale(0). Without a boss, energy is 0 and updateState
            // receives 0, 0.
            boss.maxEnergy = boss.world.player2.getScale(0);
            boss.updateState(1, 1);
         } else {
            boss.maxEnergy = 0;
            boss.updateState(0, 0);
         }

         boss.energy = boss.maxEnergy;
         boss.hitBox[0] = 0;
         boss.hitBox[1] = 0;
         boss.hitBox[2] = 0;
         boss.hitBox[3] = 0;
         boss.animTimes[0] = 0;
         boss.animTimes[1] = 0;
         boss.animTimes[2] = 0;
         boss.animTimes[3] = 0;
         // With a boss, a type 3 trigger is armed and rowsScrolled comes from maxSizes for the
         // current row. The counter is that value plus minSizes. Without a boss, rowsScrolled
         // stays 22528 and the counter is 14336.
         if (map.pixelOffsetX >= 0) {
            map.activeTriggerType = 3;
            map.triggerStartPixel = 8192;
            map.triggerLeft = 0;
            map.triggerParam = 0;
            map.triggerLength = 0;
            map.triggerTimer = 0;
            StageState stage = map.game.player2;
            map.rowsScrolled = stage.maxSizes[stage.row];
            StageState target = map.game.player2;
            StageState current = map.game.player2;
            int counterValue = map.rowsScrolled + current.minSizes[current.row];
            target.counter = counterValue;
         } else {
            StageState stage = map.game.player2;
            int counterValue = 14336;
            stage.counter = counterValue;
         }

         // Loading and drawing come last so they see the freshly reset map and boss fields.
         map.loadMap(stageLevel, step);
         map.drawMap();
         break;
      }
      case 7:
         // The player is set up at vertical position -60 using actionCounter and the stage's frame
         // delay.
         this.player.setup(this.actionCounter, 0, -60, this.player2.getFrameDelay());
         break;
      case 8:
         // The canvas actor is set up at -90 only when ammoType is 1, and otherwise reset to
         // zeros.
         if (this.player2.ammoType == 1) {
            this.canvas.reset(2, -90, this.player2.getFrameDelay());
         } else {
            this.canvas.reset(0, 0, 0);
         }
         break;
      case 9:
         this.clearSaveSlot();
         break;
      case 10:
         System.gc();

         try {
            Thread.sleep(500L);
         } catch (Exception e) {
         }

         // The final step returns without incrementing animTimer, so later calls keep returning
         // true until the caller resets animTimer to 0.
         return true;
      default:
         break;
      }

      ++this.animTimer;
      return false;
   }
}
