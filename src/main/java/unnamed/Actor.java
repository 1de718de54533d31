package unnamed;

final class Actor
{
    int sequence;
    private int loopFlag;
    int timer;
    int speed;
    private int sequenceDone;
    int type;
    int state;
    int pose;
    int group;
    private int holdFlag;
    int phase;
    int height;
    int attackTimer;
    int hp;
    int jumpCount;
    int posX;
    int posY;
    int lastX;
    int lastY;
    // Shot fields the GameCanvas shot code (launchProjectile, spawnProjectile, updateSpriteLogic) keeps here.
    int angle, gravity, beamStartX, beamStartY, beamEndX, beamEndY, beamPhase, bouncesLeft, bounceVelY, baseVelX;
    int drift, started, triggered, enemyOwned, drawn, burstCount, frameOffset, strength;
    int sprintFlag;
    int velX;
    int velY;
    int spawnFlag;
    int direction;
    int hitTimer;
    int stepCount;
    int waitTimer;
    int damage;
    int dirIndex;
    int anchorX;
    int anchorY;
    int targetX;
    int midY;
    int extraA;
    int extraB;
    int extraC;
    int groupIndex;
    int[] hitBox;
    final GameCanvas owner;
    
    /**
     * Restarts animation sequence from step 0 with speed 0, so it holds its first step until
     * speed is set; loopFlag 1 makes it repeat.
     */
    final void init(final int pose, final int sequence, final int loopFlag) {
        this.pose = pose;
        this.sequence = sequence;
        this.loopFlag = loopFlag;
        this.timer = 0;
        this.speed = 0;
        this.sequenceDone = 0;
        // Recomputes the box at once so it matches the new sequence step.
        this.computeHitBox();
    }
    
    /**
     * Type 5 runs on a countdown instead of an animation; every other type steps through
     * GameCanvas.explosionSprites by speed per tick.
     */
    final void tick() {
        if (this.type == 5) {
            if (--this.timer <= 0) {
                // Clears the player's lastAttack before the actor is removed, so the beam's end is
                // seen on the same tick.
                this.owner.player.lastAttack = -1;
                this.setAction(0, 6, 0, 0);
            }
            return;
        }
        this.timer += this.speed;
        // -1 marks the end of an animation sequence
        if (GameCanvas.explosionSprites[this.sequence][this.timer] == -1) {
            // sequenceDone 1 marks a finished sequence; setAction waits on it before removing
            // actors in states 2, 3, 4, 6, 7 and 25.
            this.sequenceDone = 1;
            if (this.loopFlag == 1) {
                this.timer = 0;
                this.sequenceDone = 0;
                return;
            }
            // Sequences 89 and 4 chain into follow-up sequences instead of ending the actor.
            if (this.sequence == 89) {
                this.init(29, 90, 1);
                return;
            }
            if (this.sequence == 4) {
                this.init(6, 5, 0);
                return;
            }
            // A non-looping sequence that finished with no follow-up removes the actor with
            // explosion effects.
            this.setAction(1, 6, 0, 0);
        }
    }
    
    /**
     * Fills hitBox as x, y, width, height in pixels and returns the same shared array, so callers
     * must not keep it across calls.
     */
    final int[] computeHitBox() {
        this.hitBox[0] = 0;
        this.hitBox[1] = 0;
        this.hitBox[2] = 0;
        this.hitBox[3] = 0;
        // Type 5 is a thin line two pixels wide; direction picks horizontal or vertical, with the
        // span between anchor and target coordinates.
        if (this.type == 5) {
            if (this.direction == 0) {
                this.hitBox[0] = this.anchorY;
                this.hitBox[1] = this.targetX - 1;
                this.hitBox[2] = this.anchorX - this.anchorY;
                this.hitBox[3] = 2;
            }
            else if (this.direction == 1) {
                this.hitBox[0] = this.anchorX;
                this.hitBox[1] = this.targetX - 1;
                this.hitBox[2] = this.anchorY - this.anchorX;
                this.hitBox[3] = 2;
            }
            else if (this.direction == 2) {
                this.hitBox[0] = this.anchorX - 1;
                this.hitBox[1] = this.midY;
                this.hitBox[2] = 2;
                this.hitBox[3] = this.targetX - this.midY;
            }
            else {
                this.hitBox[0] = this.anchorX - 1;
                this.hitBox[1] = this.targetX;
                this.hitBox[2] = 2;
                this.hitBox[3] = this.midY - this.targetX;
            }
            // Only x gets the camera scroll offset, in pixels after dropping the 8 fractional
            // bits.
            this.hitBox[0] += this.owner.tileMap.totalScrollPixels >> 8;
            return this.hitBox;
        }
        // Positions are fixed-point with 8 fractional bits; shifting by 8 gives whole pixels, e.g.
        // 0x1280 becomes 18.
        final int pixelX = this.posX >> 8;
        final int pixelY = this.posY >> 8;
        if (this.type == 25) {
            // From timer 4 on, the box is left zeroed, so type 25 stops colliding.
            if (this.timer < 4) {
                this.hitBox[0] = pixelX - 8;
                this.hitBox[1] = pixelY - 55;
                this.hitBox[2] = 15;
                this.hitBox[3] = 55;
            }
            return this.hitBox;
        }
        final int sprite = GameCanvas.explosionSprites[this.sequence][this.timer];
        if (this.state == 1) {
            this.hitBox[0] = pixelX + GameCanvas.bulletSprites[sprite][6];
            this.hitBox[1] = pixelY + GameCanvas.bulletSprites[sprite][7];
            this.hitBox[2] = GameCanvas.bulletSprites[sprite][8];
            this.hitBox[3] = GameCanvas.bulletSprites[sprite][9];
        }
        else if (this.state == 2) {
            this.hitBox[0] = pixelX - 24;
            this.hitBox[1] = pixelY - 24;
            this.hitBox[2] = 48;
            this.hitBox[3] = 48;
        }
        else if (GameCanvas.frameOffsets[this.group][this.direction] == 0) {
            this.hitBox[0] = pixelX + GameCanvas.bulletSprites[sprite][6];
            this.hitBox[1] = pixelY + GameCanvas.bulletSprites[sprite][7];
            this.hitBox[2] = GameCanvas.bulletSprites[sprite][8];
            this.hitBox[3] = GameCanvas.bulletSprites[sprite][9];
        }
        else if (GameCanvas.frameOffsets[this.group][this.direction] == 2) {
            // A horizontal flip mirrors the left edge: x becomes -(offset + width), keeping the
            // width.
            this.hitBox[0] = pixelX + -GameCanvas.bulletSprites[sprite][6] - GameCanvas.bulletSprites[sprite][8];
            this.hitBox[1] = pixelY + GameCanvas.bulletSprites[sprite][7];
            this.hitBox[2] = GameCanvas.bulletSprites[sprite][8];
            this.hitBox[3] = GameCanvas.bulletSprites[sprite][9];
        }
        else if (GameCanvas.frameOffsets[this.group][this.direction] == 6) {
            this.hitBox[0] = pixelX + GameCanvas.bulletSprites[sprite][7];
            this.hitBox[1] = pixelY + -GameCanvas.bulletSprites[sprite][6] - GameCanvas.bulletSprites[sprite][8];
            this.hitBox[2] = GameCanvas.bulletSprites[sprite][9];
            this.hitBox[3] = GameCanvas.bulletSprites[sprite][8];
        }
        else {
            this.hitBox[0] = pixelX + GameCanvas.bulletSprites[sprite][7];
            this.hitBox[1] = pixelY + GameCanvas.bulletSprites[sprite][6];
            this.hitBox[2] = GameCanvas.bulletSprites[sprite][9];
            this.hitBox[3] = GameCanvas.bulletSprites[sprite][8];
        }
        return this.hitBox;
    }
    
    /**
     * On overlap the actor is removed with half its velocity reversed; the sign of the result
     * tells where the debris or blast spawns.
     */
    final int collides(final int[] array) {
        if (GameCanvas.rectsOverlap(this.hitBox, array) == 1) {
            // Arithmetic shift rounds toward negative infinity, e.g. -(-3) >> 1 = 1 but -3 >> 1 =
            // -2.
            this.setAction(1, 0, -this.velX >> 1, -this.velY >> 1);
            return 1;
        }
        return 0;
    }
    
    Actor(final GameCanvas owner) {
        this.owner = owner;
        this.hitBox = new int[4];
        this.reset();
    }
    
    /**
     * type -1 means the slot is free; any other value is a live actor.
     */
    final void reset() {
        this.type = -1;
        this.state = 0;
        this.pose = 0;
        this.group = 0;
        this.holdFlag = 0;
        this.phase = 0;
        this.height = 32;
        this.attackTimer = 0;
        this.hp = 0;
        // A grenade gone before its bounce must not pass the bounce on to the next shot.
        this.bouncesLeft = 0;
        this.jumpCount = 0;
        this.posX = 0;
        this.posY = 0;
        this.lastX = 0;
        this.sprintFlag = 0;
        this.velX = 0;
        this.velY = 0;
        this.spawnFlag = 0;
        this.direction = 0;
        this.hitTimer = 0;
        this.stepCount = 0;
        this.waitTimer = 0;
        this.damage = 256;
        this.dirIndex = 0;
        this.anchorX = 0;
        this.anchorY = 0;
        this.targetX = 0;
        this.midY = 0;
        this.extraA = 0;
        this.extraB = 0;
        this.extraC = 0;
        this.groupIndex = 0;
        this.hitBox[0] = 0;
        this.hitBox[1] = 0;
        this.hitBox[2] = 0;
        this.hitBox[3] = 0;
    }
    
    // type 0 removes the actor; any other value advances its current type
    final void setAction(final int type, final int state, final int offsetX, final int offsetY) {
        // Removing a tank bomb (type 6) or special shot (type 7) still in state 0 keeps
        // stageState.grenadesInFlight and vehicle.specialShotPending in step.
        if (type == 0) {
            if (this.type == 6 && this.state == 0) {
                --this.owner.stageState.grenadesInFlight;
            }
            else if (this.type == 7 && this.state == 0) {
                this.owner.vehicle.specialShotPending = 0;
            }
            this.type = -1;
            return;
        }
        if (this.type == 5) {
            return;
        }
        // offsetX and offsetY are fixed-point; the sum is turned into pixels for spawning debris or
        // blasts.
        final int pixelX = this.posX + offsetX >> 8;
        final int pixelY = this.posY + offsetY >> 8;
        if (this.type == 6 || this.type == 7) {
            // The first hit on a bomb or special shot plays a blast and counts it down; the
            // actor is removed only when that sequence reports sequenceDone 1.
            if (this.state == 0) {
                this.pose = 6;
                this.group = 0;
                this.damage = this.owner.stageState.costs[8];
                this.waitTimer = 0;
                this.direction = 0;
                this.velX = 0;
                this.velY = 0;
                this.posX += offsetX;
                this.posY += offsetY;
                this.state = 1;
                this.init(7, 31, 0);
                if (this.type == 6) {
                    --this.owner.stageState.grenadesInFlight;
                }
                else {
                    this.owner.vehicle.specialShotPending = 0;
                }
                this.owner.playSound(7, 0);
                return;
            }
            // A later call before the sequence finishes is ignored, so the counter is not
            // decremented twice.
            if (this.state != 1 || this.sequenceDone != 1) {
                return;
            }
        }
        else if (this.type == 2) {
            // Like types 6 and 7, the first call plays a sequence and the actor waits for it to
            // finish.
            if (this.state == 0) {
                this.damage = this.owner.stageState.costs[7];
                this.posX += this.velX;
                this.posY += this.velY;
                this.velX = 0;
                this.velY = 0;
                this.state = 2;
                this.init(6, 32, 0);
                this.owner.spawnDebris(2, this.posX >> 8, this.posY >> 8, 48, 48, 3);
                return;
            }
            if (this.state != 2 || this.sequenceDone != 1) {
                return;
            }
        }
        else if (this.type == 3) {
            if (this.sequenceDone != 1) {
                return;
            }
        }
        else if (this.type == 4) {
            if (this.sequenceDone != 1) {
                // While still animating, only a call with state 5 switches sequence 4 to
                // sequence 5 or advances the animation one step.
                if (state == 5) {
                    if (this.sequence == 4) {
                        this.velX = 0;
                        this.velY = 0;
                        this.waitTimer = 0;
                        this.init(6, 5, 0);
                    }
                    else {
                        this.tick();
                    }
                }
                return;
            }
        }
        else {
            if (this.type == 18) {
                if (this.state == 0) {
                    this.velX = 0;
                    this.velY = 0;
                    this.waitTimer = 0;
                    this.init(16, 44, 0);
                    this.state = 4;
                    return;
                }
                if (this.state == 4) {
                    this.init(16, 45, 1);
                    this.state = 5;
                    return;
                }
                // The blast box is fixed at 17 by 13 pixels above the actor's feet and damages
                // whichever of the hero and the tank is in control.
                this.hitBox[0] = (this.posX >> 8) - 9;
                this.hitBox[1] = (this.posY >> 8) - 13;
                this.hitBox[2] = 17;
                this.hitBox[3] = 13;
                if (this.owner.stageState.ammoType == 0) {
                    if (GameCanvas.rectsOverlap(this.owner.player.getHitbox(), this.hitBox) == 1) {
                        this.owner.player.kill();
                    }
                }
                else if (GameCanvas.rectsOverlap(this.owner.vehicle.getBodyBox(), this.hitBox) == 1) {
                    this.owner.vehicle.takeHit();
                }
                this.owner.spawnParticle(pixelX, pixelY, 1);
                this.type = -1;
                return;
            }
            if (this.type == 24) {
                // Type 24 changes only on the call with state 5; from state 9 it becomes
                // type 25 instead of being removed.
                if (this.state == 0 && state == 5) {
                    this.velX = 0;
                    this.velY = 0;
                    this.waitTimer = 0;
                    this.init(28, 115, 1);
                    this.state = 9;
                    return;
                }
                if (this.state == 9) {
                    this.type = 25;
                    this.pose = 6;
                    this.group = 0;
                    this.waitTimer = 0;
                    this.direction = 0;
                    this.velX = 0;
                    this.velY = 0;
                    this.init(7, 31, 0);
                    this.owner.playSound(7, 0);
                    return;
                }
                return;
            }
            else if (this.type == 25) {
                if (this.sequenceDone != 1) {
                    return;
                }
            }
            else if (this.type == 0 || this.type == 1 || this.type == 8 || this.type == 19) {
                this.owner.spawnSpark(pixelX, pixelY);
            }
            else if (this.type == 9 || this.type == 10 || this.type == 11 || this.type == 12 || this.type == 13 || this.type == 14 || this.type == 15 || this.type == 16 || this.type == 17 || this.type == 20 || this.type == 22 || this.type == 23) {
                this.owner.spawnParticle(pixelX, pixelY, 1);
            }
        }
        // Every path that reaches here frees the slot.
        this.type = -1;
    }
}
