/*
 * Models a rideable actor whose position is kept in fixed point with 8 fractional bits; update
 * runs it once per tick and returns a scroll amount. In state 1 it waits empty until game.player
 * falls into its hitBox, which starts boarding (boardingPhase 2), and when that animation ends
 * setState(2) makes it ridden, with stageState.ammoType 1 marking that game.player is inside.
 * While ridden, keys drive firing, jumping, crouching, aiming and exiting, and movement passes
 * through checkPlayerCollision and then a four-step tile-map walk. State 3 sends it forward in
 * walkState 1, damaging enemies until a wall, an enemy of type above 9 or the screen edge destroys
 * it. The box getters and update share the bodyBox and shadowBox arrays.
 */
package unnamed;

final class PlayerActor
{
	/**
	 * 0 means inactive (update returns at once), 1 empty and waiting to be boarded, 2 ridden, 3
	 * launched forward; destroy returns it to 0.
	 */
	int state;
	/**
	 * Fixed-point position, pixels shifted left by 8; x is a world position, and subtracting
	 * tileMap.totalScrollPixels gives the screen-relative x that collision and projectiles use.
	 */
	int worldX;
	int worldY;
	/**
	 * Working copy of the position during update, copied back into worldX/worldY once movement and
	 * tile checks finish.
	 */
	private int posX;
	private int posY;
	/**
	 * Vertical speed in the same fixed point; positive moves down, gravity adds 768 a tick up to
	 * 3072, and startJump sets -3520.
	 */
	private int fallSpeed;
	int animationId;
	int frameIndex;
	/**
	 * Added to frameIndex each tick, so 0 holds the current frame and 1 advances one entry;
	 * setAnimation resets it to 0.
	 */
	int frameDrawn;
	int aimDirection;
	private int previousAim;
	private int pressedKeys;
	/**
	 * 1 while crouched; with it set, the jump key exits instead of jumping and the down key is
	 * read as crawl.
	 */
	int crouching;
	private int airborneFlag;
	/**
	 * 1 once takeHit has used up ammoLeft; deadTimer then counts down to destroy.
	 */
	int dying;
	int deadTimer;
	/**
	 * 1 after setState(3): the actor drives right at a fixed speed, ignores input and takeHit, and
	 * is destroyed on a wall, an enemy of type above 9, or 240 pixels past the scroll edge.
	 */
	private int walkState;
	int invulnerableTimer;
	int specialShotPending;
	int fireX;
	int fireY;
	int muzzleFlashTimer;
	/**
	 * -1 means no hold; a special shot sets 4 and it counts down each tick, and only at -1 does
	 * idle, drop or another special shot proceed.
	 */
	int holdFrame;
	/**
	 * 0 normal, 2 while game.player climbs in, 1 while climbing out; any non-zero value blocks
	 * control and makes takeHit return.
	 */
	int boardingPhase;
	/**
	 * Vertical draw offset for the rider during boarding; it starts at -18 on entry and is eased
	 * back to 0.
	 */
	int riderOffsetY;
	/**
	 * Boarding zone checked in state 1, rebuilt each tick from the position.
	 */
	private int[] hitBox;
	private int[] bodyBox;
	/**
	 * Shared output array: getShadowBox fills it from the pose, and update later overwrites it
	 * with a 35x24 push box, so a value read by a caller is replaced by the next call.
	 */
	int[] shadowBox;
	/**
	 * Shots left in the current burst; burstDelay counts ticks between them.
	 */
	private int burstShots;
	private int burstDelay;
	final GameCanvas game;
	
	private void resetBurst()
	{
		this.burstShots = 0;
		this.burstDelay = 0;
	}
	/**
	 * Switching animation restarts it at frame 0 and zeroes frameDrawn; asking for the current
	 * animation leaves playback untouched.
	 */
	private void setAnimation(int animId)
	{
		if (this.animationId == animId)
		{
			return;
		}
		this.animationId = animId;
		this.frameDrawn = 0;
		this.frameIndex = 0;
	}
	/**
	 * Fills the shared bodyBox from the current frame's columns 11..14 and returns it; callers get
	 * the same array each time. A frame whose column 9 is 0 gives an all-zero box.
	 */
	final int[] getBodyBox()
	{
		int frameRow =
			this.game.vehicleAnimPoses[this.animationId][this.frameIndex];
		byte hasBox = this.game.vehiclePoses[frameRow][9];
		this.bodyBox[0] = 0;
		this.bodyBox[1] = 0;
		this.bodyBox[2] = 0;
		this.bodyBox[3] = 0;
		if (hasBox != 0)
		{
			// Offsets are pose bytes in pixels added to the actor's pixel position; width and
			// height are taken as they are.
			this.bodyBox[0] = (this.worldX >> 8) +
			          this.game.vehiclePoses[frameRow][11];
			this.bodyBox[1] = (this.worldY >> 8) +
			          this.game.vehiclePoses[frameRow][12];
			this.bodyBox[2] = this.game.vehiclePoses[frameRow][13];
			this.bodyBox[3] = this.game.vehiclePoses[frameRow][14];
		}
		return this.bodyBox;
	}
	/**
	 * Same as getBodyBox but from columns 15..18 into shadowBox, which update also overwrites with
	 * its own push box.
	 */
	final int[] getShadowBox()
	{
		int frameRow =
			this.game.vehicleAnimPoses[this.animationId][this.frameIndex];
		byte hasBox = this.game.vehiclePoses[frameRow][9];
		this.shadowBox[0] = 0;
		this.shadowBox[1] = 0;
		this.shadowBox[2] = 0;
		this.shadowBox[3] = 0;
		if (hasBox != 0)
		{
			this.shadowBox[0] = (this.worldX >> 8) +
			          this.game.vehiclePoses[frameRow][15];
			this.shadowBox[1] = (this.worldY >> 8) +
			          this.game.vehiclePoses[frameRow][16];
			this.shadowBox[2] = this.game.vehiclePoses[frameRow][17];
			this.shadowBox[3] = this.game.vehiclePoses[frameRow][18];
		}
		return this.shadowBox;
	}
	/**
	 * Allocates the three 4-entry boxes once, since the getters hand out these same arrays, then
	 * resets to state 0 at the origin.
	 */
	PlayerActor(GameCanvas whichGame)
	{
		this.game = whichGame;
		this.hitBox = new int[4];
		this.bodyBox = new int[4];
		this.shadowBox = new int[4];
		this.reset(0, 0, 0);
	}
	/**
	 * The coordinates are in pixels: reset(s, 5, 7) places the actor at
	 * (1280, 1792) in fixed point. setState runs last so its side effects see the cleared fields.
	 */
	final void reset(int newState, int pixelX, int pixelY)
	{
		this.hitBox[0] = 0;
		this.hitBox[1] = 0;
		this.hitBox[2] = 0;
		this.hitBox[3] = 0;
		this.bodyBox[0] = 0;
		this.bodyBox[1] = 0;
		this.bodyBox[2] = 0;
		this.bodyBox[3] = 0;
		this.shadowBox[0] = 0;
		this.shadowBox[1] = 0;
		this.shadowBox[2] = 0;
		this.shadowBox[3] = 0;
		this.dying = 0;
		this.crouching = 0;
		this.airborneFlag = 0;
		this.holdFrame = -1;
		this.invulnerableTimer = 0;
		this.deadTimer = 0;
		this.walkState = 0;
		this.specialShotPending = 0;
		this.fireX    = 0;
		this.fireY    = 0;
		this.muzzleFlashTimer   = 0;
		this.boardingPhase    = 0;
		this.riderOffsetY    = 0;
		this.worldX     	 = pixelX << 8;
		this.worldY     	 = pixelY << 8;
		this.posX     		 = this.worldX;
		this.posY     		 = this.worldY;
		this.fallSpeed  	 = 0;
		this.aimDirection       = 0;
		// A previousAim of 1 makes the first exactly-opposite turn in turnToward step +1.
		this.previousAim       = 1;
		this.animationId  	 = 0;
		this.frameIndex   	 = 0;
		this.frameDrawn     = 0;
		this.resetBurst();
		this.setState(newState);
	}
	/**
	 * State 4 is an alias that ends up as 2 without setting the 16-tick invulnerableTimer that plain state
	 * 2 sets.
	 */
	final void setState(int newState)
	{
		this.state = newState;
		switch (this.state)
		{
			// Empty state clears ammoType so game.player no longer counts as inside, and shows
			// animation 10.
			case 1:
				this.game.stageState.ammoType = 0;
				this.boardingPhase = 0;
				this.setAnimation(10);
				return;
			
			case 2:
			case 4:
				if (this.state == 2)
				{
					this.invulnerableTimer = 16;
				}
				else
				{
					this.state = 2;
				}
				this.boardingPhase = 0;
				if ((this.pressedKeys & 2) != 0)
				{
					this.startCrouch(3);
					return;
				}
				this.setAnimation(4);
				return;
			
			// Launch: walkState starts the forward run, and game.player is set down at the actor
			// with placeAt before it leaves.
			case 3:
				this.walkState = 1;
				this.setAnimation(1);
				this.game.stageState.ammoType  = 0;
				this.game.player.placeAt(this.worldX, this.worldY);
				break;
			
			default:
				break;
		}
	}
	/**
	 * Ignored while dying, launched, invulnerable, boarding, or while game.player auto-walks.
	 * Otherwise it vibrates if enabled and takes one from stageState.ammoLeft: from 1 the count
	 * reaches 0 and dying starts with a 30-tick deadTimer; from 3 it drops to 2 and the actor gets
	 * 28 ticks of invulnerability with animation 13, which also blocks input in update.
	 */
	final void takeHit()
	{
		if (this.dying == 1 || this.walkState == 1 || this.invulnerableTimer > 0 || this.boardingPhase != 0)
		{
			return;
		}
		if (this.game.player.autoWalkIn == 1 || this.game.player.autoWalkOut == 1)
		{
			return;
		}
		if (GameCanvas.vibrationOn == 1)
		{
			GameCanvas.vibrate();
		}
		int outOfLives;
		if (--this.game.stageState.ammoLeft <= 0)
		{
			this.game.stageState.ammoLeft = 0;
			outOfLives = 1;
		}
		else
		{
			outOfLives = 0;
		}
		if (1 == outOfLives)
		{
			this.dying  = 1;
			this.deadTimer = 30;
			this.setAnimation(0);
			this.game.playSound(24, 0);
			return;
		}
		this.invulnerableTimer = 28;
		this.setAnimation(13);
	}
	/**
	 * Runs one tick and returns the scroll amount for the map, set only while ammoType is 1 and
	 * returning 0 early when inactive or destroyed. Order: timers, input actions, enemy contact,
	 * checkPlayerCollision, push box, tile walk, scroll, gravity, animation.
	 */
	final int update(int pressedKeys)
	{
		// While mounted, the shared game counter runs down one per tick and fireHeld clears when
		// it reaches 0.
		if (this.game.isMounted())
		{
			if (GameCanvas.getCounter(this.game) > 0)
			{
				GameCanvas.setCounter(this.game, GameCanvas.getCounter(this.game) - 1);
			}
			if (GameCanvas.getCounter(this.game) == 0)
			{
				this.game.fireHeld = false;
			}
		}
		int fallState = -1;
		int[] argsPosition;
		int[] argsVelocity;
		argsPosition = new int[2];
		argsVelocity = new int[2];
		// Stored before the state check so setState(2) can see whether the down key is held when
		// it picks the crouch animation.
		this.pressedKeys = pressedKeys;
		if (this.state == 0)
		{
			return 0;
		}
		// With input disabled or the boss lock set the actor moves as if no keys were pressed;
		// fireHeld then follows whether the counter is still running.
		if (this.game.player.inputEnabled == 0)
		{
			pressedKeys = 0;
		}
		else if (this.game.boss.lockFlag == 1)
		{
			pressedKeys = 0;
		}
		if (pressedKeys == 0)
		{
			if (GameCanvas.getCounter(this.game) > 0)
			{
				this.game.fireHeld = true;
			}
			else
			{
				this.game.fireHeld = false;
			}
		}
		// Difficulty value is the walk speed in pixels per tick, shifted into fixed point below: 2
		// gives 512.
		int horizontalSpeed = this.game.getDifficulty();
		if (this.invulnerableTimer > 0)
		{
			this.invulnerableTimer--;
		}
		if (this.holdFrame > -1)
		{
			this.holdFrame--;
		}
		if (this.muzzleFlashTimer > 0)
		{
			this.muzzleFlashTimer--;
		}
		// riderOffsetY eases from negative back to 0 by 12 per tick while entering (boardingPhase 2), and
		// falls by 16 per tick while exiting (boardingPhase 1).
		if (this.boardingPhase == 2)
		{
			if (this.riderOffsetY < 0)
			{
				this.riderOffsetY += 12;
				if (this.riderOffsetY > 0)
				{
					this.riderOffsetY = 0;
				}
			}
		} else if (this.boardingPhase == 1)
		{
			this.riderOffsetY -= 16;
		}
		// posX/posY are the working position for this tick; worldX/worldY keep last tick's value
		// until the end.
		this.posX = this.worldX;
		this.posY = this.worldY;
		int velocityX;
		velocityX = 0;
		// Three cases follow: normal control, the dying countdown, and the forward run of
		// walkState 1.
		if (this.dying == 0 && this.walkState == 0)
		{
			if (this.state == 1 && this.boardingPhase == 0)
			{
				// The boarding zone is 24 by 16 pixels above the actor: at pixel (100, 200) it
				// spans x 87..111 and y 165..181, and game.player's point must be strictly inside
				// while falling, airborne, active, not stopped and with no boss lock.
				this.hitBox[0] = (this.worldX >> 8) - 13;
				this.hitBox[1] = (this.worldY >> 8) - 35;
				this.hitBox[2] = 24;
				this.hitBox[3] = 16;
				// game.player keeps a screen-relative x, so the scroll is added before the shift
				// to pixels to compare it in the actor's world frame.
				int heroX      = this.game.player.posX + this.game.tileMap.totalScrollPixels >> 8;
				int heroY      = this.game.player.posY >> 8;
				if (this.game.player.speedY > 0 && this.game.player.airborneFlag == 1 && this.game.player.active
				    == 1 && this.game.player.stopped == 0 && this.game.boss.lockFlag == 0)
				{
					if (heroX > this.hitBox[0] && heroX < this.hitBox[0] + this.hitBox[2] && heroY > this.hitBox[1] &&
					    heroY < this.hitBox[1] + this.hitBox[3])
					{
						// The hero climbs in: hand control over to this actor
						this.game.stageState.ammoType = 1;
						GameCanvas.setCounter(this.game, 0);
						this.resetBurst();
						this.specialShotPending = 0;
						this.game.clearHitState();
						this.game.player.setMode(0);
						this.game.player.pathActive = 1;
						// game.player's own position and motion are zeroed; they are set again
						// when the exit animation ends or the death countdown finishes.
						this.game.player.posX = 0;
						this.game.player.posY = 0;
						this.game.player.airborneFlag = 0;
						this.game.player.crouching = 0;
						this.game.player.burstRounds = 0;
						this.game.player.speedY = 0;
						// With easing of 12 a tick the offset goes -18, -6, then clamps to 0, so
						// the settle takes two ticks.
						this.riderOffsetY         = -18;
						this.boardingPhase         = 2;
						this.crouching        = 0;
						this.airborneFlag       = 0;
						this.setAnimation(11);
						this.game.playSound(23, 0);
					}
				}
			} else if (this.animationId != 13)
			{
				if (this.game.player.autoWalkIn == 1 || this.game.player.autoWalkOut == 1)
				{
					// Auto-walk replaces the keys with right only, so the actor drives itself in
					// or out.
					pressedKeys = 8;
				}
				// Key 512 launches the actor when grounded and not boarding; setState(3) sets
				// walkState, so the rest of this branch is skipped.
				if ((pressedKeys & 512) != 0 && this.airborneFlag == 0 && this.boardingPhase == 0)
				{
					this.setState(3);
				}
				if (this.walkState == 0)
				{
					if (this.boardingPhase == 0 && this.airborneFlag == 0)
					{
						// Key 256 exits when grounded; key 32 exits only from a crouch and
						// otherwise jumps.
						if ((pressedKeys & 256) != 0)
						{
							this.startExit();
							this.game.playSound(23, 0);
						} else if ((pressedKeys & 32) != 0)
						{
							if (this.crouching == 1)
							{
								this.startExit();
								this.game.playSound(23, 0);
							}
							else
							{
								this.startJump();
							}
						}
					}
					if (this.boardingPhase == 0)
					{
						if ((pressedKeys & 64) != 0)
						{
							if (this.holdFrame <= -1)
							{
								// Special shots start from the pose's columns 19 and 20 as pixel
								// offsets, shifted into fixed point and made screen-relative by
								// removing the scroll.
								int frame = this.game.vehicleAnimPoses[this.animationId][this.frameIndex];
								int shotX = this.worldX + (this.game.vehiclePoses[frame][19] << 8) -
								            this.game.tileMap.totalScrollPixels;
								int shotY = this.worldY + (this.game.vehiclePoses[frame][20] << 8);
								// Standing fires projectile 7, setting a 4-tick hold even when
								// launchProjectile returns below 0 and taking extraCount only on
								// success; crouching fires projectile 6 instead, with at most 2 in
								// flight.
								if (this.crouching == 0)
								{
									// Only one special shot may be pending; specialShotPending blocks
									// another until something clears it.
									if (this.game.stageState.extraCount > 0 && this.specialShotPending == 0)
									{
										this.holdFrame = 4;
										if (this.game.launchProjectile(7, shotX, shotY, 0,
										        this.game.stageState.costs[6]) >= 0)
										{
											this.specialShotPending = 1;
											this.game.stageState.extraCount--;
										}
									}
								}
								else if (this.game.stageState.bombCount > 0 && this.game.stageState.grenadesInFlight < 2)
								{
									if (this.game.launchProjectile(6, shotX, shotY, 0,
									        this.game.stageState.costs[6]) >= 0)
									{
										this.game.stageState.grenadesInFlight++;
										this.game.stageState.bombCount--;
									}
								}
							}
						}
						if ((pressedKeys & 16) != 0)
						{
							// Key 16 queues a burst of 6; since burstDelay is reset to 0, after a
							// single press the first shot fires this same tick and the rest one
							// every 2 ticks, so 6 shots span 11 ticks.
							this.burstShots = 6;
							this.burstDelay = 0;
						}
						if ((this.burstShots > 0) && (--this.burstDelay <= 0))
						{
							this.burstDelay = 2;
							int frame = this.game.vehicleAnimPoses[this.animationId][this.frameIndex];
							this.muzzleFlashTimer = 1;
							// Muzzle point is the pose columns 7 and 8 plus the head-rect columns
							// 6 and 7 for the current aim, in pixels, then shifted into fixed
							// point and made screen-relative.
							this.fireX = this.worldX +
							             (this.game.vehiclePoses[frame][7] +
							              this.game.vehicleHeadRects[this.aimDirection][6] << 8) -
							             this.game.tileMap.totalScrollPixels;
							this.fireY = this.worldY +
							             (this.game.vehiclePoses[frame][8] +
							              this.game.vehicleHeadRects[this.aimDirection][7] << 8);
							// Angle is on a 0..255 circle, 16 units per aim step, with nextInt() %
							// 4 adding -3..3 of spread; the +256 and & 255 keep it in range, so
							// aim 4 gives 61..67 and aim 0 gives 253..255 or 0..3.
							int angle = (this.aimDirection << 4) + GameCanvas.random.nextInt() % 4 + 256 &
							    255;
							this.game.launchProjectile(19, this.fireX,
							                          this.fireY, angle, 256);
							this.burstShots--;
						}
					}
					if (this.boardingPhase == 0)
					{
						// Holding down while grounded and out of any hold either starts a drop or
						// crouches; once crouched, left and right crawl with animations 7 and 6 at
						// walk speed, else the crouch idle 3 shows.
						if (this.airborneFlag == 0 && this.holdFrame == -1 &&
						    (pressedKeys & 2) != 0)
						{
							if (this.crouching == 0)
							{
								// A drop only starts over passable terrain; otherwise the counter is set to 4
								// and the actor crouches (animation 5).
								if (this.game.canMoveTo(this.worldX,
								                             this.worldY, true))
								{
									// A drop starts at 768 and moves the working y down by that
									// much at once, 3 pixels, before collision runs.
									this.fallSpeed  = 768;
									this.airborneFlag  = 1;
									this.crouching   = 0;
									GameCanvas.setCounter(this.game, 0);
									this.posY += this.fallSpeed;
								}
								else
								{
									GameCanvas.setCounter(this.game, 4);
									this.startCrouch(5);
								}
							}
							else if ((pressedKeys & 4) != 0)
							{
								velocityX = -horizontalSpeed << 8;
								this.setAnimation(7);
							}
							else if ((pressedKeys & 8) != 0)
							{
								velocityX = horizontalSpeed << 8;
								this.setAnimation(6);
							}
							else
							{
								this.setAnimation(3);
							}
						}
						else if (this.crouching == 1)
						{
							// Releasing down after a crouch stands up through animation 4, which
							// returns to idle 0 when it ends.
							this.crouching = 0;
							this.setAnimation(4);
						}
						else if ((pressedKeys & 4) != 0)
						{
							// Walking only changes animation on the ground, so a jump keeps its
							// animation while steering.
							velocityX = -horizontalSpeed << 8;
							if (this.airborneFlag == 0)
							{
								this.setAnimation(2);
							}
						}
						else if ((pressedKeys & 8) != 0)
						{
							velocityX = horizontalSpeed << 8;
							if (this.airborneFlag == 0)
							{
								this.setAnimation(1);
							}
						}
						else if (this.holdFrame == -1 && this.airborneFlag == 0)
						{
							this.setAnimation(0);
						}
					}
					if (this.boardingPhase == 0)
					{
						// Keys pick a target on the 16-step aim circle: 1 alone 4, 1 with 4 is 6,
						// 1 with 8 is 2, 2 alone 12, 2 with 4 is 10, 2 with 8 is 14, 4 alone 8, 8
						// alone 0; turnToward moves one step a tick, so the aim lags the keys.
						if ((pressedKeys & 1) != 0)
						{
							if ((pressedKeys & 4) != 0)
							{
								this.turnToward(6);
							}
							else if ((pressedKeys & 8) != 0)
							{
								this.turnToward(2);
							}
							else
							{
								this.turnToward(4);
							}
						}
						else if ((pressedKeys & 2) != 0)
						{
							if ((pressedKeys & 4) != 0)
							{
								this.turnToward(10);
							}
							else if ((pressedKeys & 8) != 0)
							{
								this.turnToward(14);
							}
							else
							{
								this.turnToward(12);
							}
						}
						else if ((pressedKeys & 4) != 0)
						{
							this.turnToward(8);
						}
						else if ((pressedKeys & 8) != 0)
						{
							this.turnToward(0);
						}
					}
				}
			}
			// When moving in a pose whose column 10 is 1, the actor rams: each enemy of type 0..9
			// not in status 1 overlapping the pose's shadow box takes costs[9] damage every tick
			// of overlap, worth 100 points only when boss.behaviorType is -1.
			if (velocityX != 0 && 1 == this.game.vehiclePoses[
			        this.game.vehicleAnimPoses[this.animationId][this.frameIndex]][10])
			{
				this.getShadowBox();
				for (int i = 0; i < 20; i++)
				{
					if ((this.game.enemies[i].type >= 0) &&
					    (this.game.enemies[i].type <= 9) &&
					    (this.game.enemies[i].status != 1) &&
					    (GameCanvas.rectsOverlap(this.shadowBox,
					                              this.game.enemies[i].
					                              getBounds()) ==
					     1))
					{
						this.game.enemies[i].applyDamage(
						    this.game.stageState.costs[9], 1);
						if (this.game.boss.behaviorType == -1)
						{
							this.game.stageState.addScore(100);
						}
					}
				}
			}
		}
		else if (this.dying == 1)
		{
			// The death countdown runs only while grounded. When it ends with game.player inside,
			// game.player is set down at the actor's screen-relative position and reset before
			// destroy; before that, in state 2, keys 256 or 32 put game.player out early with
			// placeAt.
			if (this.deadTimer > 0 && this.airborneFlag == 0)
			{
				if (--this.deadTimer <= 0)
				{
					if (this.game.stageState.ammoType == 1)
					{
						this.game.stageState.ammoType  = 0;
						this.game.player.posX = this.worldX - this.game.tileMap.totalScrollPixels;
						this.game.player.posY = this.worldY;
						this.game.player.setMode(0);
						this.game.player.resetState();
						GameCanvas.setCounter(this.game, 0);
					}
					this.destroy();
					return 0;
				}
				if ((this.game.stageState.ammoType == 1) &&
				    (this.state == 2) &&
				    (((pressedKeys & 256) != 0) ||
				     ((pressedKeys & 32) != 0) ||
				     (((pressedKeys & 32) != 0) && ((pressedKeys & 2) != 0))))
				{
					this.game.stageState.ammoType  = 0;
					this.game.player.placeAt(this.worldX, this.worldY);
					GameCanvas.setCounter(this.game, 0);
				}
			}
		} else if (this.walkState == 1)
		{
			// Each enemy of non-negative type not in status 1 that the launched actor overlaps
			// takes costs[10] damage, scoring 100 when boss.behaviorType is -1; one of type above
			// 9 is damaged and then destroys the actor.
			this.getShadowBox();
			for (int i = 0; i < 20; i++)
			{
				if ((this.game.enemies[i].type >= 0) &&
				    (this.game.enemies[i].status != 1) &&
				    (GameCanvas.rectsOverlap(this.shadowBox,
				                              this.game.enemies[i].getBounds()) ==
				     1))
				{
					if (this.game.enemies[i].type > 9)
					{
						this.game.enemies[i].applyDamage(
						    this.game.stageState.costs[10], 1);
						if (this.game.boss.behaviorType == -1)
						{
							this.game.stageState.addScore(100);
						}
						this.destroy();
						return 0;
					}
					this.game.enemies[i].applyDamage(
					    this.game.stageState.costs[10], 1);
					if (this.game.boss.behaviorType == -1)
					{
						this.game.stageState.addScore(100);
					}
				}
			}
			// Fixed speed of 4096, 16 pixels a tick, with no input.
			velocityX  = 4096;
		}
		// checkPlayerCollision works in screen-relative x and may change both position and
		// velocity through the arrays; a return of 1 counts as landing.
		argsPosition[0] = this.posX - this.game.tileMap.totalScrollPixels;
		argsPosition[1] = this.posY;
		argsVelocity[0] = velocityX;
		argsVelocity[1] = this.fallSpeed;
		if (1 == this.game.tileMap.checkPlayerCollision(
		            argsPosition, argsVelocity, this.game.tileMap.totalScrollPixels))
		{
			fallState = 0;
			this.airborneFlag = 0;
		}
		this.posX = argsPosition[0] + this.game.tileMap.totalScrollPixels;
		this.posY = argsPosition[1];
		velocityX = argsVelocity[0];
		this.fallSpeed     = argsVelocity[1];
		if (this.walkState == 0)
		{
			// The push box is 35 by 24 pixels around the next x: at pixel x 100 plus the move it
			// spans 82..117. A live enemy with non-zero slot cost inside it, on the side being
			// moved toward, stops horizontal motion for this tick.
			this.shadowBox[0] = (this.worldX + velocityX >> 8) - 18;
			this.shadowBox[1] = (this.worldY >> 8) - 24;
			this.shadowBox[2] = 35;
			this.shadowBox[3] = 24;
			for (int i = 0; i < 20; i++)
			{
				if ((this.game.enemies[i].type >= 0) &&
				    (this.game.enemies[i].status != 1) &&
				    (this.game.stageState.getSlotCost(
				         this.game.enemies[i].type, 0) !=
				     0) &&
				    (GameCanvas.rectsOverlap(this.shadowBox,
				                              this.game.enemies[i].
				                              getBounds()) ==
				     1))
				{
					if (((velocityX < 0) &&
					     (this.game.enemies[i].posX < this.worldX)) ||
					    ((velocityX > 0) &&
					     (this.game.enemies[i].posX > this.worldX)))
					{
						velocityX = 0;
						break;
					}
				}
			}
		}
		if (this.game.player.autoWalkIn == 0)
		{
			// Move in four sub-steps, checking the tile map after each one
			int stepX = velocityX >> 2;
			int stepY = this.fallSpeed >> 2;
			// Tiles are 4 pixels wide, hence the extra >> 2: an x of 400 pixels (102400) is column
			// 100. Each substep is a quarter of the tick's velocity, so the launched speed 4096
			// moves 1024, one column per substep.
			int tileX = this.posX >> 8 >> 2;
			int tileY = this.posY >> 8 >> 2;
			int newTileX = tileX;
			int blockedX = 0;
			for (int step = 0; step < 4; step++)
			{
				if (blockedX == 0)
				{
					// While ridden, x is kept from going left of the scroll edge; otherwise it is
					// only kept from going below 0.
					if (this.game.stageState.ammoType == 1)
					{
						if (this.posX - this.game.tileMap.totalScrollPixels + stepX < 0)
						{
							this.posX = this.game.tileMap.totalScrollPixels;
						}
						else
						{
							this.posX += stepX;
						}
					} else
					{
						this.posX += stepX;
						if (this.posX < 0)
						{
							this.posX = 0;
						}
					}
					newTileX = this.posX >> 8 >> 2;
				}
				this.posY += stepY;
				int newTileY = this.posY >> 8 >> 2;
				// Entering a lower row checks for floor: tiles 20..39 always, 40 and above only
				// while bossSlot >= 0. A hit snaps y to the last pixel row of the cell above:
				// newTileY 50 gives pixel 199, i.e. 49*4+3.
				if (newTileY - tileY > 0)
				{
					int tile = this.game.tileMap.getTile(newTileX, newTileY);
					if (tile >= 20)
					{
						if (tile < 40)
						{
							this.posY = (newTileY - 1 << 2) + 3 << 8;
							newTileY--;
						} else if (this.game.bossSlot >= 0)
						{
							this.posY = (newTileY - 1 << 2) + 3 << 8;
							newTileY--;
						}
					}
				}
				// Tiles 20, 26, and 40 while bossSlot >= 0 are walls: moving right snaps x to
				// pixel 3 of the old cell, moving left to its pixel 1, and blockedX freezes x for
				// the remaining substeps. The launched actor is destroyed on any wall.
				if (tileX != newTileX)
				{
					int tile = this.game.tileMap.getTile(newTileX, newTileY);
					if (newTileX - tileX > 0)
					{
						if ((tile == 20) || (tile == 26) ||
						    this.game.bossSlot >= 0 && tile == 40)
						{
							this.posX = (tileX << 2) + 3 << 8;
							newTileX = tileX;
							blockedX = 1;
							if (this.walkState == 1)
							{
								this.worldX = this.posX;
								this.destroy();
								return 0;
							}
						}
					}
					else if ((tile == 20) || (tile == 26) ||
					         this.game.bossSlot >= 0 && tile == 40)
					{
						this.posX = (tileX << 2) + 1 << 8;
						newTileX = tileX;
						blockedX = 1;
						if (this.walkState == 1)
						{
							this.worldX = this.posX;
							this.destroy();
							return 0;
						}
					}
					// Tiles 21, 27, and 41 while bossSlot >= 0 lift the actor: rows above are
					// scanned upward for the first tile 0 (outside a boss fight also 40 or 27) and
					// y settles on that cell's bottom pixel; with none found y is unchanged.
					if ((tile == 21) || (tile == 27) ||
					    this.game.bossSlot >= 0 && tile == 41)
					{
						if (this.game.bossSlot >= 0)
						{
							for (int row = newTileY - 1; row >= 0; row--)
							{
								if (this.game.tileMap.getTile(newTileX, row) == 0)
								{
									this.posY = (row << 2) + 3 << 8;
									newTileY = row;
									break;
								}
							}
						} else
						{
							for (int row = newTileY - 1; row >= 0; row--)
							{
								int above = this.game.tileMap.getTile(newTileX, row);
								if (above == 0 || above == 40 || above == 27)
								{
									this.posY = (row << 2) + 3 << 8;
									newTileY = row;
									break;
								}
							}
						}
					}
				}
				// The new cells become the baseline for the next substep's change checks.
				tileX = newTileX;
				tileY = newTileY;
			}
			// Nothing solid in the two cells below means falling; that sets fallState 1 unless
			// landing already gave 0.
			if (this.fallSpeed > 0)
			{
				int below;
				// Only cells 1 and 2 below are checked; a floor there zeroes fallSpeed and snaps y
				// to the bottom pixel of the current cell, and leaving the loop with below at 3
				// means no floor.
				for (below = 1; below <= 2; below++)
				{
					int tile = this.game.tileMap.getTile(tileX, tileY + below);
					if (tile >= 20)
					{
						if (tile < 40)
						{
							this.fallSpeed = 0;
							this.posY = (tileY << 2) + 3 << 8;
							if (this.airborneFlag == 1)
							{
								this.airborneFlag = 0;
							}
							break;
						}
						if (this.game.bossSlot >= 0)
						{
							this.fallSpeed = 0;
							this.posY = (tileY << 2) + 3 << 8;
							if (this.airborneFlag == 1)
							{
								this.airborneFlag = 0;
							}
							break;
						}
					}
				}
				if ((below > 2) && (fallState == -1))
				{
					this.airborneFlag = 1;
					fallState = 1;
				}
			}
		}
		else
		{
			// During auto-walk-in the tile walk is skipped and x moves by the full velocity with
			// no clamping.
			this.posX += velocityX;
		}
		int scroll = 0;
		// worldX/worldY take the new position here; the scroll logic below may still pull worldX
		// back.
		this.worldX = this.posX;
		this.worldY = this.posY;
		if (this.game.stageState.ammoType == 1)
		{
			// relX is the screen-relative x in fixed point; scrolling starts when it passes
			// tileMap.scrollLineX.
			int relX = this.worldX - this.game.tileMap.totalScrollPixels;
			if (velocityX > 0)
			{
				if (this.game.player.autoWalkIn == 1)
				{
					// During auto-walk-in any distance past the scroll line goes to
					// applyTriggerScroll; auto-walk-in ends once worldX reaches autoWalkEndX, and
					// input is re-enabled unless boss.behaviorType is 2.
					if (relX > this.game.tileMap.scrollLineX)
					{
						int over =
						    relX -
						    this.game.tileMap.scrollLineX;
						this.worldX = this.game.tileMap.scrollLineX + over + this.game.tileMap.totalScrollPixels;
						scroll = this.game.tileMap.applyTriggerScroll(over);
					}
					if (this.worldX >= this.game.stageState.autoWalkEndX)
					{
						this.game.player.autoWalkIn = 0;
						if (this.game.boss.behaviorType != 2)
						{
							this.game.player.setInputEnabled(1);
						}
					}
				}
				else if (this.game.player.autoWalkOut == 1)
				{
					// Auto-walk-out stops at screen x 69632 (272 pixels) and marks
					// game.player.walkedOut.
					if (this.worldX -
					    this.game.tileMap.totalScrollPixels >= 69632)
					{
						this.worldX = 69632 + this.game.tileMap.totalScrollPixels;
						this.game.player.walkedOut = 1;
					}
				} else if (this.game.tileMap.triggerStartPixel >= 0 && this
				                   .game
				                   .tileMap.totalScrollPixels >= this
				                   .game
				                   .tileMap.triggerStartPixel)
				{
					// Once the scroll has reached triggerStartPixel no right scroll is produced,
					// and the actor is held at screen x 61440, 240 pixels.
					if (relX > 61440)
					{
						relX       = 61440;
						this.worldX = relX + this.game.tileMap.totalScrollPixels;
					}
				}
				else if (relX > this.game.tileMap.scrollLineX)
				{
					int over;
					// Otherwise the overshoot goes to applyTriggerScroll, at most 1024 (4 pixels)
					// a tick.
					if (relX - this.game.tileMap.scrollLineX > 1024)
					{
						over = 1024;
						relX -= 1024;
					}
					else
					{
						over     = relX - this.game.tileMap.scrollLineX;
						relX = this.game.tileMap.scrollLineX;
					}
					scroll = this.game.tileMap.applyTriggerScroll(over);
				}
			}
			else if (velocityX < 0)
			{
				// Left scrolling happens only while the scroll is past triggerLeft; the amount is
				// relX - scrollLineX, cut so the scroll never goes below triggerLeft: scroll
				// 10000, triggerLeft 9000 and overshoot -2000 give -1000. Otherwise the actor is
				// only stopped at the screen's left edge.
				if (this.game.tileMap.triggerLeft >= 0 && this
				                   .game
				                   .tileMap.totalScrollPixels > this
				                   .game
				                   .tileMap.triggerLeft)
				{
					if (relX < this.game.tileMap.scrollLineX)
					{
						scroll =
						    relX -
						    this.game.tileMap.scrollLineX;
						if (this.game.tileMap.totalScrollPixels + scroll <
						    this.game.tileMap.triggerLeft)
						{
							scroll = this.game.tileMap.triggerLeft -
							    this.game.tileMap.totalScrollPixels;
							relX = this.game.tileMap.scrollLineX - scroll;
						}
						else
						{
							relX = this.game.tileMap.scrollLineX;
						}
					}
				}
				else if (relX < 0)
				{
					relX       = 0;
					this.worldX = this.game.tileMap.totalScrollPixels;
				}
			}
			// With no start trigger and relX past the line, scroll is recomputed from the
			// overshoot, capped at 2048, replacing any value set above: 3000 gives 2048, 1500
			// gives 1500.
			if (this.game.tileMap.triggerStartPixel < 0)
			{
				if (relX > this.game.tileMap.scrollLineX)
				{
					int over = relX - this.game.tileMap.scrollLineX;
					scroll =
					    over / 2048 > 0 ? 2048 :
					    over % 2048;
				}
			}
			// While ridden, a detected fall shows animation 9 unless hit-flashing, empty or dying.
			if (this.animationId != 13 && fallState == 1 && (
			            this.state != 1) && (
			            this.dying == 0))
			{
				this.setAnimation(9);
			}
		}
		if (this.game.player.autoWalkIn == 0)
		{
			// Gravity adds 768 a tick, capped at 3072 (12 pixels a tick); from the jump's -3520
			// the speeds run -2752, -1984, -1216, -448, then 320, so the rise lasts five ticks
			// before collision changes.
			this.fallSpeed += 768;
			if (this.fallSpeed > 3072)
			{
				this.fallSpeed = 3072;
			}
		}
		if (this.state != 0)
		{
			// A -1 entry in the pose list ends an animation: 0, 1, 2, 3, 6 and 7 loop; 4 and 13
			// return to idle 0; 5 goes to crouch 3; 8, 9 and 10 hold their last frame; 11 finishes
			// boarding with setState(2); 12 finishes exiting, places game.player at the actor and
			// returns to state 1.
			this.frameIndex += this.frameDrawn;
			if (this
			        .game
			        .vehicleAnimPoses[this.animationId]
			                         [this.frameIndex] == -1)
			{
				switch (this.animationId)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 6:
					case 7:
						this
						.frameIndex = 0;
						break;
									
					case 4:
						this.setAnimation(0);
						break;
												
					case 5:
						this.setAnimation(3);
						break;
												
					case 8:
						this.frameIndex--;
						break;
												
					case 9:
						this.frameIndex--;
						break;
										
					case 10:
						this.frameIndex--;
						break;
										
					case 11:
						this.setState(2);
						break;
												
					case 12:
						this.game.player.placeAt(this.worldX, this.worldY);
						this.setState(1);
						break;
									
					case 13:
						this.setAnimation(0);
						break;
						
					default:
						break;
				}
			}
		}
		if (this.walkState == 1)
		{
			// The launched actor is destroyed once 240 pixels past the scroll edge, with x left at
			// exactly 61440 screen-relative.
			if (this.worldX - this.game.tileMap.totalScrollPixels >> 8 >= 240)
			{
				this.worldX = this.game.tileMap.totalScrollPixels + 61440;
				this.destroy();
				return 0;
			}
		}
		return scroll;
	}
	/**
	 * Ignored in the air; clears any crouch or hold and sets an upward speed of -3520 with jump
	 * animation 8, which holds its last frame.
	 */
	final void startJump()
	{
		if (this.airborneFlag == 1)
		{
			return;
		}
		this.airborneFlag       = 1;
		this.crouching        = 0;
		this.holdFrame       = -1;
		this.fallSpeed  = -3520;
		this.setAnimation(8);
	}
	/**
	 * Used by setState(2) with animation 3 and by the blocked drop with 5; it also clears airborne
	 * and any hold.
	 */
	private void startCrouch(int crouchAnim)
	{
		this.crouching        = 1;
		this.airborneFlag       = 0;
		this.holdFrame       = -1;
		this.setAnimation(crouchAnim);
	}
	/**
	 * Begins climbing out: the burst, pending special shot and game hit state are cleared, timers
	 * zeroed, and animation 12 plays, whose end places game.player and returns to state 1.
	 */
	private void startExit()
	{
		this.resetBurst();
		this.specialShotPending = 0;
		this.game.clearHitState();
		this.boardingPhase     = 1;
		this.crouching    = 0;
		this.airborneFlag   = 0;
		this.invulnerableTimer   = 0;
		this.muzzleFlashTimer    = 0;
		this.setAnimation(12);
	}
	// Steps the 16-way facing one notch toward the target direction
	private void turnToward(int targetDir)
	{
		if (this.aimDirection == targetDir)
		{
			return;
		}
		int previous = this.aimDirection;
		int difference = targetDir - previous;
		int distance;
		// Differences under 8 step the short way directly; over 8 the short way wraps, so the sign
		// is reversed: aim 14 to target 2 has difference -12 and goes 15, 0, 1, 2.
		if ((distance = Math.abs(difference)) < 8)
		{
			if (difference >= 0)
			{
				this.aimDirection = this.aimDirection + 1 & 15;
			}
			else
			{
				this.aimDirection = this.aimDirection - 1 + 16 & 15;
			}
		} else if (distance > 8)
		{
			if (difference < 0)
			{
				this.aimDirection = this.aimDirection + 1 & 15;
			}
			else
			{
				this.aimDirection = this.aimDirection - 1 + 16 & 15;
			}
		}
		else if (this.previousAim != 15)
		{
			if (this.previousAim == 1)
			{
				this.aimDirection = this.aimDirection + 1 & 15;
			} else if (this.aimDirection < this.previousAim)
			{
				this.aimDirection    = this.aimDirection + 1 & 15;
			}
			else
			{
				this.aimDirection    = this.aimDirection - 1 + 16 & 15;
			}
		}
		else
		{
			this.aimDirection    = this.aimDirection - 1 + 16 & 15;
		}
		// Kept for the next tie.
		this.previousAim = previous;
	}
	/**
	 * Returns to state 0, passes the actor's pixel position raised 23 pixels to spawnScatter, and
	 * plays sound 7.
	 */
	private void destroy()
	{
		this.setState(0);
		this.game.spawnScatter(this.worldX >> 8,
		                      (this.worldY >> 8) - 23,
		                      26, 23, 10);
		this.game.playSound(7, 0);
	}
}
