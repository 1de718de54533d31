/*
 * Runs one stage boss in three behaviour kinds chosen by behaviorType, all sharing the same
 * fields, fixed-point position and four animation slots. Each frame update() brings the boss on
 * and steps its entry and animation. When pendingTimer runs out, it starts the next attack and
 * fires projectiles through the GameCanvas world. setState, setPhase and setAction, with their
 * sub-state helpers, walk random attack patterns and set animation lengths by healthTier. checkHit
 * tests one world sprite against boss-specific hit boxes and passes its damage to takeDamage,
 * which lowers energy and raises healthTier. On defeat takeDamage calls updateState(2, 1), whose
 * lockFlag makes each state setter refuse all but its final state.
 */
package unnamed;

final class Monster2 {
    int attackTimer;
    /**
     * The four parallel arrays animSequenceIds, animOffsets, animDeltas and animTimes describe
     * animation slots 0 to 3: the script or sequence a slot plays, its position in it and the
     * amount added per advance. animScripts is indexed by the raw offset, while tileSequences is
     * read with the offset shifted right by 8.
     */
    int[] animSequenceIds;
    int[] animOffsets;
    int[] animDeltas;
    int[] animTimes;
    int wrecked;
    /**
     * Set to 1 by updateState(2, ...) once the boss is beaten. After that setState, setPhase and
     * setAction accept only their final state, takeDamage ignores hits and update only counts
     * toward the walk-out.
     */
    int lockFlag;
    int endState;
    int recoverTimer;
    /**
     * 0 at full energy, rising to 3 as energy drops below 96, 64 and 32 on a 0 to 128 scale; 4
     * means defeated. It shortens attack animations and the attack period in update.
     */
    int healthTier;
    int phaseCode;
    int subPhase;
    int idleFrames;
    int startFrames;
    int attackPhase;
    int attackStep;
    int attackFrame;
    /**
     * Row of the current attack pattern, a negative value meaning none, with patternStep as the
     * next entry in it. The -1 that ends a row is never left as the current entry, because the
     * index moves to a new row as soon as the step reaches it.
     */
    int patternIndex;
    int patternStep;
    int subState;
    int attackStage;
    int attackKind;
    int animStep;
    int animDuration;
    int animLength;
    int nextDifficulty;
    int wreckOffsetY;
    int wreckOffsetX;
    /**
     * -1 for no boss; 0 and 1 for the two bosses positioned by xFixed and yFixed; any other value
     * for the boss placed at fixed screen coordinates, which uses levelIndex for its two forms.
     */
    int behaviorType;
    int pendingState;
    int maxEnergy;
    int energy;
    /**
     * Positions carry 8 fractional bits, so 100 pixels is 25600.
     */
    int xFixed;
    int yFixed;
    /**
     * Added to yFixed wherever the position is drawn, bursts are placed or hit boxes are built;
     * update sets it to 0 or 256.
     */
    int yOffset;
    int waitTimer;
    int healthPoints;
    int hitCooldown;
    int stunTimer;
    int lastState;
    int walkSpeed;
    int spriteWidth;
    int spriteHeight;
    int fallSpeed;
    int bounceSpeed;
    int particleTimer;
    int shotCount;
    int shotTargetX;
    public int frameCounter;
    public int frameDelay;
    public int attackCount;
    public int moveStep;
    public final short[][] spriteParts;
    public final byte[][] animScripts;
    public final short[][][] partOffsets;
    /**
     * Rows read by setState(2); built in the constructor.
     */
    private byte[][] patternTable;
    public final byte[] bobOffsets;
    public final byte[] jumpOffsets;
    public final short[][] frameRects;
    public final byte[][] frameSequences;
    public final byte[] speedTable;
    public final byte[] gravityTable;
    public final byte[] bobTable;
    public final byte[][] stepPattern;
    public final short[][][] stepFrames;
    /**
     * A nonzero attackFlag makes the form-changing boss ignore damage; chargeTimer counts frames
     * toward the limit held in subPhase, in update.
     */
    public int chargeTimer;
    public int attackFlag;
    /**
     * 0 for the first form and 1 for the second; it selects the row set of patternSequences.
     */
    public int levelIndex;
    public int spawnCount;
    public int retreatFlag;
    public final short[][] bodyRects;
    public final byte[][] tileSequences;
    public final byte[] pauseTable;
    public int hitPhase;
    /**
     * Set by setLevelState; while it is 1, checkHit tests the head box first.
     */
    public int currentAction;
    public int idleTimer;
    /**
     * Head damage allowance, spent by head hits while currentAction is 1 and reset to 768.
     */
    private int fadeTimer;
    private byte[][][] patternSequences;
    /**
     * Scratch rectangle of x, y, width and height in pixels, rewritten by each test in checkHit.
     */
    int[] hitBox;
    // Drawing state the GameCanvas boss drawing code reads; update() keeps active and blinkTick.
    int active, beamDelay, beamFrame, blinkTick, charging, flashFrame, flashSize;
    int flashTimer, frameIndex, holdTimer, pendingTimer, targetX, tracking;
    /**
     * Ten rows of seven ints; field 0 is the alive flag that spawnParticles checks.
     */
    public int[][] particles;
    final GameCanvas world;

    /**
     * State changes for behaviorType 0. State 2 reads the next entry of the current patternTable
     * row: 0 and 1 start sub-state 0 or 1, and 2 re-enters as state 1. Example: row 1 is {1, 0, 3,
     * -1}, so three calls give sub-state 1, then sub-state 0, then a random 0 to 2. The third
     * call, finding -1 next, picks a fresh random row.
     */
    public final void setState(int state)
    {
        if (lockFlag == 1) // while locked only state 4 is accepted
        {
            if (state != 4) {
                return;
            }
        }
        this.phaseCode = state;
        int idleAction;

        switch (this.phaseCode)
        {
            case 0:
                this.subPhase=8;
                break;
            case 1:
                this.setSubState(-1);
                this.subPhase=8;
                break;
            case 2:
                this.subPhase=0;
                // pick a new pattern when none is running
                if (this.patternIndex < 0)
                {
                    this.patternIndex=(Math.abs(GameCanvas.random.nextInt()) % 4);
                    this.patternStep=0;
                }

                // 3 in the pattern means a random choice
                if ((idleAction=this.patternTable[this.patternIndex][this.patternStep])==3)
                    idleAction=Math.abs(GameCanvas.random.nextInt()) % 3;

                // The step is advanced before the terminator test, so the test sees the entry
                // after the one just taken; each row must therefore hold at least one entry before
                // its -1.
                this.patternStep++;
                if (this.patternTable[this.patternIndex][this.patternStep] <= -1)
                {
                    this.patternIndex=(Math.abs(GameCanvas.random.nextInt()) % 4);
                    this.patternStep=0;
                }

                switch(idleAction)
                {
                    case 0:
                        this.setSubState(0);
                        break;
                    case 1:
                        this.setSubState(1);
                        break;
                    case 2:
                        // Recursing with 1 overwrites the phaseCode set above, clears the
                        // sub-state and leaves subPhase at 8. It passes the lock check, since
                        // state 2 only gets here when unlocked.
                        setState(1);
                        break;
                }
                break;
            // The defeat state, the one accepted under lockFlag. takeDamage reaches it through
            // setState(4) once energy hits zero.
            case 4:
                this.setSubState(-1);
                this.shotCount=10;
                this.subPhase=0;
                this.idleFrames=0;
                this.waitTimer=0;
                break;
        }
    }

    /**
     * Sets up the attack sub-state for behaviorType 0 and its animation counters. -1 clears them;
     * 0 and 1 set an animLength that falls as healthTier rises and copy it to animDuration.
     * Example: sub-state 0 at healthTier 2 gives 8. Sub-state 1 at healthTier 1 keeps the base 8,
     * since only tiers 2 and 3 shorten it.
     */
    private void setSubState(int phase)
    {
        subState=phase;

        switch(phase)
        {
            case -1:
                attackStage=-1;
                attackKind=0;
                animStep=0;
                animLength=0;
                animDuration=0;
                break;
            case 0:
                attackStage=0;
                attackKind=0;
                animStep=0;
                animLength=12;

                if (healthTier==1)
                    animLength=10;
                else if(healthTier==2)
                    animLength=8;
                else if (healthTier==3)
                    animLength=6;

                animDuration=animLength;
                moveStep=1;
                break;
            case 1:
                idleFrames=0;

                this.attackStage=0;
                this.attackKind=2;
                this.animStep=0;
                this.animLength=8;

                if (healthTier==2)
                    animLength=6;
                else if (healthTier==3)
                    animLength=5;

                this.animDuration=animLength;

                // Script 1 starts the chain that advanceAnimSlot follows into scripts 2 and 3 and
                // then back to the looping script 0.
                this.resetAnimSlot(0,1);

                break;
        }
    }

    /**
     * Restarts a slot on the given script or sequence at offset 0 with a zero step; the step must
     * be set again before advanceAnimSlot can move the slot.
     */
    final void resetAnimSlot(int slot, int frame)
    {
        animSequenceIds[slot] = frame;
        animOffsets[slot] = 0;
        animDeltas[slot] = 0;
    }

    /**
     * Moves a slot by its delta and handles the end of a script. The offset indexes animScripts
     * directly, with no shift, so a delta of 1 advances one entry. Slots 2 and 3, and scripts with
     * no case here, get no end handling.
     */
    final void advanceAnimSlot(int slot)
    {
        animOffsets[slot] += animDeltas[slot];

        // -1 marks the end of an animation script
        if (animScripts[animSequenceIds[slot]][animOffsets[slot]] == -1) {
            switch(slot) {
                case 0:
                    switch (animSequenceIds[0]) {
                        // Script 0 loops forever; scripts 1 -> 2 -> 3 chain, and the end of 3
                        // returns to 0 with attackStage 2 for 5 ticks.
                        case 0:
                            animOffsets[0] = 0;
                            break;
                        case 1:
                            resetAnimSlot(0,2);
                            break;
                        case 2:
                            resetAnimSlot(0,3);
                            break;
                        case 3:
                            resetAnimSlot(0, 0);
                            this.attackStage=2;
                            this.animDuration=5;
                            break;
                    }
                    break;
                case 1:
                    switch (animSequenceIds[1])
                    {
                        // Slot 1 loops scripts 4 and 5, the two that contain -2 entries.
                        case 4:
                        case 5:
                            animOffsets[1] = 0;
                            break;
                    }
                    break;

            }
        }
    }

    /**
     * Spawns three debris bursts around behaviorType 0's body, at pixel offsets -85, 0 and +82
     * from its x and about 60 pixels above its drawn y; pnt and op pass through unchanged.
     * takeDamage calls it with 9 and 5 each time healthTier rises.
     */
    final void drawTrio(int pnt, int op)
    {
        world.spawnDebris(pnt,(xFixed >> 8) - 85,((yFixed + yOffset) >> 8) - 58,96,66,op);
        world.spawnDebris(pnt,(xFixed >> 8),((yFixed + yOffset) >> 8) - 62,82,104,op);
        world.spawnDebris(pnt,(xFixed >> 8) + 82,((yFixed + yOffset) >> 8) - 58,96,66,op);
    }

    /**
     * Phase changes for behaviorType 1. Within this class it is called only as setPhase(3, 0) on
     * defeat, and phase 3 is the one let through under lockFlag. Phase 4 moves attackStep from 0
     * to 3 with startFrames 2. From any other value it moves attackStep to 2 and restarts slot 0
     * on script 3.
     */
    public final void setPhase(int phase, int action)
    {
        if (lockFlag == 1) // while locked only phase 3 is accepted
        {
            if (phase != 3) {
                return;
            }
        }
        this.phaseCode=phase;

        switch(this.phaseCode)
        {
            case 0:
                this.subPhase=8;
                break;
            case 1:
                this.subPhase=action;
                break;
            case 2:
                this.subPhase=0;
                if (this.attackStep==0)
                    this.setSubPhase(0);
                else
                    this.setSubPhase(1);
                break;
            case 3:
                this.idleFrames=0;
                this.shotCount=10;
                this.subPhase=0;
                break;
            case 4:
                this.subPhase=action;
                if (this.attackStep==0)
                {
                    this.startFrames=2;
                    this.attackFrame=0;
                    this.attackStep=3;
                }
                else
                {
                    this.startFrames=0;
                    this.attackFrame=0;
                    this.attackStep=2;

                    this.resetAnimSlotZero(3);
                }
                break;
        }
    }

    /**
     * Sub-phase setup for behaviorType 1. Sub-phase 0 restarts startFrames at 2 and attackTimer at
     * 0, with an animLength of 15 at tiers 0 and 1 and 12 beyond. Sub-phase 1 uses 12 but leaves
     * animDuration at 0 rather than copying it. -1 clears the counters, as takeDamage uses on
     * defeat.
     */
    public final void setSubPhase(int phase)
    {
        this.subState=phase;
        switch(phase)
        {
            case -1:
                this.attackStage=-1;
                this.attackKind=0;
                this.animStep=0;
                this.animLength=0;
                this.animDuration=0;
                break;
            case 0:
                this.idleFrames=0;
                this.startFrames=2;
                this.attackTimer=0;

                this.attackStage=0;
                this.attackKind=0;
                this.animStep=0;

                switch (this.healthTier)
                {
                    case 0:
                    case 1:
                        this.animLength=15;
                        break;
                    default:
                        this.animLength=12;
                        break;
                }
                this.animDuration=this.animLength;
                break;
            case 1:
                this.attackStage=0;
                this.attackKind=2;
                this.animStep=0;
                this.animLength=12;
                this.animDuration=0;
                break;
        }
    }

    /**
     * Same steps as resetAnimSlot, for slot 0 only.
     */
    final void resetAnimSlotZero(int frame)
    {
        this.animSequenceIds[0]=frame;
        this.animOffsets[0]=0;
        this.animDeltas[0]=0;
    }

    /**
     * Debris bursts for behaviorType 1, placed like drawTrio but at offsets around that body, such
     * as -66 and +70 pixels across; takeDamage calls it on each healthTier rise.
     */
    final void drawFrameTrio(int pnt, int op)
    {
        world.spawnDebris(pnt,(xFixed >> 8) - 66,((yFixed + yOffset) >> 8) - 39,152,68,op);
        world.spawnDebris(pnt,(xFixed >> 8) + 70,((yFixed + yOffset) >> 8) - 45,118,80,op);
        world.spawnDebris(pnt,(xFixed >> 8) - 68,((yFixed + yOffset) >> 8) - 61,82,120,op);
    }

    /**
     * Zeroes all seven fields of each of the ten particle rows, which also clears every alive flag
     * so spawnParticles can reuse the rows. The bound 10 matches the int[10][7] built in the
     * constructor.
     */
    final void clearParticles()
    {
        for(int n=0; n< 10;n++)
        {
                this.particles[n][0]=0;
                this.particles[n][1]=0;
                this.particles[n][2]=0;
                this.particles[n][3]=0;
                this.particles[n][4]=0;
                this.particles[n][5]=0;
                this.particles[n][6]=0;
        }
    }

    /**
     * Throttled burst emitter. The timer is decremented on every call, and only a call that brings
     * it to 0 or below spawns. Each burst fills free rows until 3 to 5 are spawned or all ten are
     * checked. Once a particle spawns the timer is 4, so the next three calls return and the
     * fourth spawns again. If every row is alive nothing spawns, the timer stays low and the next
     * call retries.
     */
    final void spawnParticles(int x, int y)
    {
        if (--this.particleTimer >0)
            return;

        int burstSize, spawned=0;

        burstSize=Math.abs(GameCanvas.random.nextInt()) % 3 + 3;

        for(int n=0;n < 10;n++)
        {
            if (this.particles[n][0]==1)
                continue;

                this.particles[n][0]=1; // alive
                // nextInt() % 4 keeps the sign of nextInt(), so the jitter is -3 to 3 pixels
                // before the shift into fixed point.
                this.particles[n][1]=(x+(GameCanvas.random.nextInt()%4))<<8;
                this.particles[n][2]=(y+(GameCanvas.random.nextInt()%4))<<8;
                // Field 3 is 40 to 45 shifted into fixed point, fields 4 and 5 start at 512, and
                // field 6 is 72 to 184.
                this.particles[n][3]=(40 + (Math.abs(GameCanvas.random.nextInt()) % 6)) << 8;
                this.particles[n][4]=512;
                this.particles[n][5]=512;
                this.particles[n][6]=72+(Math.abs(GameCanvas.random.nextInt()) % 113);

            // Set inside the loop, so it only changes once a particle is actually spawned.
            this.particleTimer=4;

            spawned++;

            if (spawned>=burstSize)
                break;
        }
    }

    /**
     * Drives the head of the form-changing boss through animation slot 3 and idleTimer, and case 2
     * also fires the spread. Sequence numbers index tileSequences: 20 holds frame 0 alone and 18
     * holds frame 32 alone.
     */
    final void setLevelState(int state)
    {
        this.currentAction=state;
        int baseX,baseY,shot;
        switch(this.currentAction)
        {
            case -1:
                this.idleTimer=0;
                this.fadeTimer=768;
                // The defeat reset: idleTimer 0 and fadeTimer back at 768.
                this.resetAnimSlotTwo(3,20);
                break;
            case 0:
                // nextInt() % 40 ranges from -39 to 39, so idleTimer lands between 41 and 119.
                this.idleTimer=(80+(GameCanvas.random.nextInt()%40));
                this.fadeTimer=768;
                this.resetAnimSlotTwo(3,20);
                break;
            case 1:
                this.resetAnimSlotTwo(3,17);
                this.idleTimer=35;
                break;
            case 2:
                this.resetAnimSlotTwo(3,18);
                this.idleTimer=8;

                // fire a spread of shots
                byte frame=this.tileSequences[this.animSequenceIds[3]][this.animOffsets[3]>>8];
                baseX=(88+this.bodyRects[frame][6]) << 8;
                baseY=(77+this.bodyRects[frame][7]) << 8;
                // Aims from the muzzle toward stage offset 0 using pixel deltas; the angles below
                // wrap with & 0xFF, 256 to a turn.
                int angle=GameCanvas.lookupAngle((world.stageState.getOffsetX(0) - baseX)>>8,(world.stageState.getOffsetY(0) - baseY)>>8);
                int bulletCount;
                int angleDiff;
                switch (this.healthTier)
                {
                    case 0:
                    case 1:
                        bulletCount=3;
                        angleDiff=80;
                        break;
                    case 2:
                        bulletCount=4;
                        angleDiff=0;
                        break;
                    default:
                        bulletCount=5;
                        angleDiff=96;
                        break;
                }

                int spread;
                int start;
                // With an odd count the fan is centred on the aim. For example, 5 shots over 96
                // give start angle-48 and a step of 24. With an even count a fixed step of 26 is
                // used, and angleDiff is not read.
                if (bulletCount%2==1)
                {
                    start=angle-(angleDiff>>1);
                    spread=(angleDiff/(bulletCount-1));
                }
                else
                {
                    // With 4 shots this gives angle-39, -14, +11 and +36, after the one-step loss
                    // in the loop.
                    spread=26;
                    start=(angle-spread-spread/2);
                }
                // Adding 256 before the mask keeps a start that went negative, down to -256,
                // within 0 to 255.
                start+=256;
                start&=0xFF;

                angle=start;

                for(shot=0;shot<bulletCount;shot++)
                {
                    this.world.spawnProjectile(23,baseX,baseY,angle, 3,0,0);
                    // Adding 255 and masking takes one more step off each gap, so shots land
                    // spread-1 apart. For 3 shots over 80 they land at angle-40, angle-1 and
                    // angle+38.
                    angle+=spread;
                    angle+=255;
                    angle&=0xFF;
                }

                break;
            case 3:
                this.resetAnimSlotTwo(3,19);
                break;
        }
    }

    /**
     * Fires from the point on slot 2's current frame, adding bodyRects values 6 and 7 to (209,
     * 208). On frame 15 (sequences 11 and 14), whose offsets are -18 and -48, that is (191, 160)
     * pixels. Sub-state 0 sends projectile 24 to a ground target and sub-state 1 sends projectile
     * 4 at angle 128. update sets subState 1 before calling, so only the second comes from there.
     */
    public final void fireAttack()
    {
        byte frame=this.tileSequences[this.animSequenceIds[2]][this.animOffsets[2]>>8];
        int baseX=(209+this.bodyRects[frame][6]) << 8;
        int baseY=(208+this.bodyRects[frame][7]) << 8;

        if (this.subState==0)
        {
            // The target x moves 40 pixels (16*16*40 in fixed point) per animStep from the clamped
            // shotTargetX; y is fixed at 216 pixels.
            this.world.spawnProjectile(24,baseX,baseY,0,0,this.shotTargetX+(this.animStep*(16*16*40)),(216*256));
        }
        else if (this.subState==1)
        {
            this.world.spawnProjectile(4,baseX,baseY,128, 6,0,0);
        }
    }

    /**
     * Action changes for the form-changing boss. subPhase is cleared first, then set to activate
     * for actions 0, 1 and 3. Action 2 takes the next entry of the current row of
     * patternSequences[levelIndex], so each form has its own five rows. Passing activate -10 skips
     * the pattern and starts sub-state 2 directly.
     */
    public final void setAction(int action, int activate)
    {
        if (lockFlag == 1) // while locked only action 4 is accepted
        {
            if (action != 4) {
                return;
            }
        }
        this.phaseCode=action;
        this.subPhase=0;
        int idleAction;

        switch(action)
        {
            case 0:
                this.subPhase=activate;
                break;
            case 1:
                this.subPhase=activate;
                break;
            case 2:
                if (activate==-10)
                {
                    this.setSubSubPhase(2);
                    break;
                }
                // pick a new pattern when none is running
                if (this.patternIndex < 0)
                {
                    this.patternIndex=(Math.abs(GameCanvas.random.nextInt()) % 5);
                    this.patternStep=0;
                }
                // 4 in the pattern means a random choice
                if ((idleAction=this.patternSequences[this.levelIndex][this.patternIndex][this.patternStep])==4)
                    idleAction=Math.abs(GameCanvas.random.nextInt()) % 4;

                this.patternStep++;
                if (this.patternSequences[this.levelIndex][this.patternIndex][this.patternStep] <= -1)
                {
                    this.patternIndex=(Math.abs(GameCanvas.random.nextInt()) % 5);
                    this.patternStep=0;
                }
                switch(idleAction)
                {
                    case 0:
                        this.setSubSubPhase(1);
                        break;
                    case 1:
                        this.setSubSubPhase(0);
                        break;
                    case 2:
                        this.setSubSubPhase(2);
                        break;
                    case 3:
                        this.setSubSubPhase(-1);
                        // Entry 3 clears the sub-state and recurses, which replaces phaseCode 2
                        // with 1 and subPhase with 8.
                        this.setAction(1, 8);
                        break;
                }
                break;
            case 3:
                // attackFlag 2 makes takeDamage ignore damage until update has counted chargeTimer
                // up to activate, held in subPhase; takeDamage passes 24 when the first form
                // falls.
                this.attackFlag=2;
                this.chargeTimer=0;
                this.subPhase=activate;
                break;
            case 4:
                // The defeat action, the one accepted under lockFlag.
                this.shotCount=10;
                break;
        }
    }

    /**
     * Sub-state setup for the form-changing boss, matching the subState tests in fireAttack. 0
     * prepares ground shots with a clamped target, and 1 uses animDuration 12 on the same slot 2
     * sequence 11. 2 starts slot 1 on sequence 8 with attackStage 1. In each, animLength falls as
     * healthTier rises.
     */
    private void setSubSubPhase(int phase) {
        this.subState = phase;
        switch (this.subState) {
            case -1:
                this.attackStage = -1;
                this.attackKind = 0;
                this.animStep = 0;
                this.animLength = 0;
                this.animDuration = 0;
                break;
            case 0:
                this.attackKind = 3;
                this.animStep = 0;

                if (this.healthTier == 0)
                    this.animLength = 10;
                else if (this.healthTier == 1)
                    this.animLength = 10;
                else if (this.healthTier == 2)
                    this.animLength = 8;
                else
                    this.animLength = 4;
                this.animDuration = 4;
                // The target starts 40 pixels (2560*4) left of stage offset 0, with -11 to 11
                // pixels of jitter; % binds before << here.
                this.shotTargetX = (world.stageState.getOffsetX(0) - 2560 * 4 + (GameCanvas.random.nextInt()
                        % 12 << 8));
                // keep the target inside the allowed range
                if (this.shotTargetX < 3328)
                    this.shotTargetX = 3328;
                else if (this.shotTargetX + 30720 > 24448 + 30080)
                    this.shotTargetX = 24448 - 640;
                this.attackStage = 0;
                this.resetAnimSlotTwo(2, 11);
                break;
            case 1:
                this.attackKind = 1;
                this.animStep = 0;
                if (this.healthTier == 0 || this.healthTier == 1)
                    this.animLength = 4;
                else if (this.healthTier == 2)
                    this.animLength = 3;
                else
                    this.animLength = 2;
                this.animDuration = 12;
                this.attackStage = 0;
                this.resetAnimSlotTwo(2, 11);
                break;
            case 2:
                this.attackPhase = 0;
                this.attackKind = 0;
                this.animStep = 0;
                if (this.healthTier == 0 || this.healthTier == 1)
                    this.animLength = 6;
                else if (this.healthTier == 2)
                    this.animLength = 5;
                else
                    this.animLength = 4;
                this.animDuration = this.animLength;
                this.attackStage = 1;
                this.resetAnimSlotTwo(1, 8);
                break;
        }
    }

    final void resetAnimSlotTwo(int slot, int frame) {
        this.animSequenceIds[slot] = frame;
        this.animOffsets[slot] = 0;
        this.animDeltas[slot] = 0;
    }

    /**
     * Four debris bursts at fixed screen positions, matching this boss's fixed hit boxes rather
     * than xFixed and yFixed.
     */
    final void drawQuad(int pnt, int op)
    {
        world.spawnDebris(pnt,246,95,82,106,op);
        world.spawnDebris(pnt,188,185,197,75,op);
        world.spawnDebris(pnt,72,41,131,76,op);
        world.spawnDebris(pnt,35,146,73,95,op);
    }

    /**
     * Builds every lookup table and the four-slot animation arrays; world is kept for spawning,
     * scoring and reaching the hero.
     */
    Monster2(GameCanvas world)
    {
        this.world =world;

        // Rows hold eight values, like bodyRects; row 15 is all zero.
        spriteParts = new short[][]{
                {0,0,272,120,-456+320,-120, 0,0},// 0
                {0,120,135,120,-456+320,-120, 0,0},
                {135,120,52,25,-26,-25, 0,0},
                {135,145,52,25,-26,-25, 0,0},
                {135,170,52,25,-26,-25, 0,0},
                {187,120,52,25,-26,-25, 0,0},// 5
                {187,145,52,25,-26,-25, 0,0},
                {187,170,52,25,-26,-25, 0,0},
                {239,120,30,35,-15,-28, 0,0},
                {135,195,36, 28,-18,-28,  0,0},
                {239,155,30,35,-16,-28,  0,0},// 10
                {171,195,36,28,-19,-28,  0,0},
                {207,195,64, 27,-32,-15, 0,89},
                {207,222,61, 25,-32,-16, 0,89},
                {135,223,64,24,-32,-13, 0,89},
                {0,0,0,0,0,0, 0,0}, // 15
                {0,0,41,116,-22,-28, 0,0},
                {41,0,41,116,-22,-28, 0,0},
                {123,0,41,116,-20,-28, 0,0},
                {82,0,41,116,-20,-28, 0,0},
                {0,116,34, 23,-13,-23, 16,-8},// 20
                {34,116,28, 23,-12,-23, 11,-8},
                {62,116,25, 23,-11,-23, 6,-8},
                {87,116,24, 23,-10,-23, 0,-8},
                {0,139,28, 23,-14,-23, -9,-8},
                {28,139,33, 23,-19,-23, -14,-8},// 25
                {61,139,38, 23,-24,-23, -19,-8},
                {129,116,19, 19,-11,-10, 0,0},
                {99,139,10, 15,0,0, 0,0},
                {111,116,8, 39,0,0, 0,0},
                {119,116,10, 27,0,0, 0,0} // 30
        };

        // -1 ends a script, -2 marks an empty slot
        animScripts=new byte[][]{
				{23, 23, -1},
				{23, 23, 22, 24, 21, 25, 20, 26,
                                   20, 26, 20, 26, -1},
				{21, 25, 22, 24, 23, 23, 24, 22, -1},
				{24, 22, 24, 22, 24, 22, 24, 22,
                                   24, 22, 23, 23, -1},
				{8, 10, -2, -2, 9, 11, -2, -2, -1},
				{16, 18, -2, -2, 17, 19, -2, -2, -1}
        };
        
        // Two sets of four six-value rows that differ only in the third value of the first row, 0
        // or 128.
        partOffsets=new short[][][]{
                {{0, 0, 0, 0, 0, 0},
                 {3, 0, 0, 0, 16, 3},
                 {6, 0, 0, 0, 26, 3},
                 {7, 0, 0, 0, 20, 6}},
                {{0, 0, 128, 0, 0, 0},
                        {3, 0, 128, 0, 16, 3},
                        {6, 0, 0, 0, 26, 3},
                        {7, 0, 0, 0, 20, 6}}
        };

        // Values 0 to 2 are actions, 3 a random one and -1 the end of a row.
        this.patternTable=new byte[][]{
                {0, 1, 2, -1},
                {1, 0, 3, -1},
                {0, 2, 1, -1},
                {3, 0, 1, -1}
        };

        this.bobOffsets=new byte[]{-25, -10, 0, 10, 25};

        this.jumpOffsets=new byte[]{-36, -38, -17, -41, 0,
                                   -44, 17, -41, 36, -38};

        // Rows 16 to 25 carry four more values after the usual eight, so code reading this table
        // cannot assume eight per row.
        this.frameRects=new short[][]{
                {0,0,271,125,-144,-125,0,0},// 0
                {160,262,86,55,-43,-55,0,0},
                {0,180,80,56,-37,-56,0,0},
                {160,125,80,56,-37,-56,0,0},
                {80,125,80,56,-37,-56,0,0},
                {0,125,80,55,-37,-55,0,0},// 5
                {240,125,80,50,-37,-50,0,0},
                {80,181,80,50,-37,-50,0,0},
                {160,181,80,50,-37,-50,0,0},
                {0,236,80,50,-37,-50,0,0},
                {80,231,80,50,-37,-50,0,0},// 10
                {244,213,76,50,-33,-50,0,0},
                {240,175,80,38,-37,-38,0,0},
                {160,231,80,31,-37,-31,0,0},
                {80,281,80,23,-37,-23,0,0},
                {0,286,80,21,-37,-21,0,-17},// 15
                {232,0,57,16,-29,-16,0,0,-10,-16,19,16},
                {242,16,71,16,-36,-16,0,0,-10,-16,19,16},
                {176,0,56,16,-30,-16,0,0,-14,-16,27,16},
                {184,16,58,16,-31,-16,0,0,-14,-16,27,16},
                {0,0,63,16,-32,-16,0,0,-14,-16,27,16},// 20
                {0,16,55,16,-28,-16,0,0,-14,-16,27,16},
                {63,0,56,16,-28,-16,0,0,-14,-16,27,16},
                {55,16,58,16,-29,-16,0,0,-14,-16,27,16},
                {119,0,57,16,-30,-16,0,0,-10,-16,19,16},
                {113,16,71,16,-37,-16,0,0,-10,-16,19,16},// 25
                {0,84,37,29,-19,-29,0,0},
                {37,84,37,29,-19,-29,0,0},
                {74,84,37,29,-19,-29,0,0},
                {0,56,41,28,-21,-28,0,0},
                {41,56,41,28,-21,-28,0,0},// 30
                {82,56,41,28,-21,-28,0,0},
                {0,32,41,24,-21,-24,0,0},
                {41,32,41,24,-21,-24,0,0},
                {82,32,41,24,-21,-24,0,0},
                {123,32,41,28,-21,-28,0,0},// 35
                {164,32,41,28,-21,-28,0,0},
                {205,32,41,28,-21,-28,0,0},
                {123,60,37,29,-19,-29,0,0},
                {160,60,37,29,-19,-29,0,0},
                {197,60,37,29,-19,-29,0,0},// 40
                {0,113,275,118,-136,-118,0,0},
                {0,231,70,77,-35,-62,0,0},
                {70,231,70,75,-32,-42,0,0},
                {140,231,80,21,-37,-21,0,0},
                {140,252,80,21,-37,-21,0,0},// 45
                {140,273,80,21,-37,-21,0,0}
        };
        
        // Frame lists ending in -1; sequences 2 and 3 hold the same frames in opposite order.
        this.frameSequences=new byte[][]{{5, -1},
        	{15, -1},
                {5, 5, 5, 5, 5, 5, 6, 7, 8, 9, 9, 9, 10, 11, 12, 13, 14, 15, -1},
                {15, 14, 13, 12, 11, 10, 9, 9, 9, 8, 7, 6, 5, 5, 5, 5, 5, 5, -1},
                {44, 44, 45, 46, -1}};
        
        this.speedTable=new byte[] { 1, 2, 3, 4, 5 };
        
        this.gravityTable=new byte[] {-16, -16, -8, -16,
                                        0, -16, 8, -16,
                                        16, -16};
        
        this.bobTable=new byte[] {-10, 19, -14, 27, -14,
                                    27, -14, 27,
                                    -10, 19};

        this.stepPattern=new byte[][]{
                {2, 0, -1},
                {3, 0, -1},
                {2, 0, 4, 3, 0, 4, -1},
                {3, 0, 4, 2, 0, 4, -1},
                {1, 0, 0, -1}
        };
        
        // Laid out like partOffsets: two sets differing only in the 0 or 128 of their first row.
        this.stepFrames=new short[][][] {
                {{0, 0, 0, 0, 0, 0},
                 {12, 0, 0, 0, 0, 0},
                 {6, 0, 0, 0, 40, 3},
                 {13, 0, 0, 0, 20, 3}},

                {{0, 0, 128, 0, 0, 0},
                        {12, 0, 0, 0, 0, 0},
                        {6, 0, 0, 0, 40, 3},
                        {13, 0, 0, 0, 20, 3}}
        };

        // sprite x,y,w,h,xo,yo, then x,y offsets used for placing parts
        bodyRects=new short[][]{
                {64,64,82,84,-51,-84,0,0},// 0
                {215,64,77,88,-46,-88,0,0},
                {64,148,72,91,-41,-91,0,0},
                {146,64,69,90,-38,-90,0,0},
                {136,154,68,88,-37,-88,0,0},
                {256,0,32,48,-33,-48,-28,-15},// 5
                {288,0,32,48,-33,-48,-28,-15},
                {64,242,32,48,-33,-48,-28,-15},
                {96,242,32,48,-33,-48,-28,-15},
                {128,242,32,48,-33,-48,-28,-15},
                {160,242,32,48,-33,-48,-28,-15},// 10
                {192,250,32,48,-33,-48,-28,-15},
                {224,250,32,48,-33,-48,-28,-15},
                {256,250,32,48,-33,-48,-28,-15},
                {288,250,32,48,-33,-48,-28,-15},
                {0,0,64,80,-33,-80,-18,-48},// 15
                {0,80,64,80,-33,-80,-18,-48},
                {0,160,64,80,-33,-80,-18,-48},
                {0,240,64,80,-33,-80,-18,-48},
                {64,0,64,64,-33,-64,0,0},
                {128,0,64,64,-33,-64,0,0},// 20
                {192,0,64,64,-33,-64,0,0},
                {204,154,112,32,-57,-32,0,0},
                {204,186,112,32,-57,-32,0,0},
                {204,218,112,32,-57,-32,0,0},
                {0,0,48,28,-25,-28,0,0},// 25
                {0,28,48,28,-25,-28,0,0},
                {0,56,48,28,-25,-28,0,0},
                {48,0,48,41,-25,-46,5,-16},
                {96,0,48,42,-25,-46,5,-16},
                {96,42,48,45,-25,-46,5,-16},// 30
                {48,41,48,46,-25,-46,5,-16},
                {144,0,48,46,-25,-46,5,-16},
                {292,77,24,36,-17,-15,0,0},
                {292,113,23,32,-17,-13,0,0},
                {129,290,22,26,-17,-10,0,0},// 35
                {151,290,21,24,-17,-9,0,0},
                {172,290,20,26,-17,-10,0,0},
                {192,298,19,16,-17,-5,0,0},
                {211,298,18,14,-17,-4,0,0},
                {229,306,16,10,-17,-1,0,0},// 40
                {64,313,3,3,-2,-2,0,0},
                {229,298,4,4,-3,-3,0,0},
                {233,298,6,6,-4,-4,0,0},
                {239,298,8,8,-5,-5,0,0},
                {247,298,10,10,-6,-6,0,0},// 45
                {257,298,12,12,-7,-7,0,0},
                {269,298,14,14,-8,-8,0,0},
                {283,298,16,16,-9,-9,0,0}
        };
        
        // Read with the slot offset shifted right by 8; each value is a bodyRects row. Sequence 18
        // holds frame 32 alone, while sequences 1 and 20 hold frame 0 alone.
        this.tileSequences = new byte[][]{
                {3, 3, 2, 2, 1, 1, 0, 0, -1},
        	{0,-1},
                {0, 0, 1, 1, 2, 2, 3, 3, -1},
                {4, -1},
                {5, 6, 7, 8, 9, -1},
                {9, -1},
                {9, 8, 7, 6, 5, -1},
                {5, -1},
                {5, 6, 7, 8, 9, 10, 11, 12, 13, 14, -1},
				{14, -1},
                {14, 13, 12, 11, 10, 9, 8, 7, 6, 5, -1},
                {15, 16, 17, 18, -1},
                {18, -1},
                {18, 17, 16, 15, -1},
                {15, -1},
                {28, 28, 29, 29, 30, 30, 31, 31, -1},
                {31, -1},
                {28, 28, 29, 29, 30, 30, 31, 31,
                                31, 31, 31, 31, 31, 31,
                                -1},
                {32, -1},
                {31, 30, 29, 28, -1},
                {0, -1},
                {32, 31, -1}
        };
        // update takes this table's length minus 1, shifted left by 2, as the blinkTick period:
        // 16.
        this.pauseTable = new byte[] {0,
                1, 2, 1,
                -1};
        particles=new int[10][7];
        // One set of five rows per levelIndex; in setAction, 4 means a random 0 to 3 and 3 means
        // rest.
        this.patternSequences=new byte[][][]{
                {
                        {0,3,-1},
                        {1,3,-1},
                        {0,-1},
                        {1,-1},
                        {1,1,3,-1}
                },
                {
                        {0,3,-1},
                        {1,3,-1},
                        {2,3,-1},
                        {1,2,3,-1},
                        {4,3,4,-1}
                }
        };
        
        // Four animation slots, 0 to 3, shared by all behaviour kinds.
        this.animSequenceIds=new int[4];
        this.animOffsets=new int[4];
        this.animDeltas=new int[4];
        this.animTimes=new int[4];
        this.hitBox=new int[4];
    }

    /**
     * Records endState and the pending state, and only endState 2 has side effects. It clears
     * enemies through the world, sets lockFlag and grants bonusCount 1 only when ammoType was 1.
     * In that case it also places the hero at the vehicle, starts a jump and resets the counter.
     * It then disables input and falls into case 3.
     */
    final void updateState(int state, int activate)
    {
        this.endState=state;
        switch (this.endState)
        {
            case 0:
                this.pendingState=activate;
                break;
            case 1:
                this.pendingState=activate;
                break;
            case 2:
                this.world.destroyFlagged();
                this.lockFlag=1;
                this.world.killAll();
                world.stageState.bonusCount=0;
                if (this.world.stageState.ammoType ==1)
                    world.stageState.bonusCount =1;
                if (this.world.stageState.ammoType ==1)
                {
                    if (this.world.vehicle.dying==0)
                        this.world.vehicle.setState(1);

                    this.world.stageState.ammoType =0;
                    ActorController hero=this.world.player;
                    // The map's scroll (totalScrollPixels, in 1/256 pixel units, as update divides
                    // it by 256) is taken off the vehicle's x, and the hero starts 29 pixels above
                    // the vehicle.
                    int cx= this.world.vehicle.worldX;
                    int cy= this.world.vehicle.worldY;

                    hero.posX =(cx-hero.world.tileMap.totalScrollPixels);
                    hero.posY =cy-(29<<8);
                    hero.facing=1;
                    hero.burstRounds=0;
                    hero.active=0;
                    hero.startJump(0,10);
                    GameCanvas.setCounter(this.world, 0);
                }
                world.player.setInputEnabled(0);
                // falls through: state 2 also stores the pending state
            case 3:
                this.pendingState=activate;
                break;
        }
    }
    
    /**
     * Takes pixel coordinates and stores them with 8 fractional bits, so (100, 50) becomes (25600,
     * 12800).
     */
    final void setPosition(int wx, int wy)
    {
        this.xFixed=(wx << 8);
        this.yFixed=(wy << 8);
    }
    
    /**
     * Applies the hitting actor's damage, capped at 0x400; nothing is applied while
     * the hero is stopped or the monster is locked.
     */
    private void takeDamage(int damage)
    {
        if (this.world.player.stopped==1 || this.lockFlag==1)
            return;
        else
        {
            if (damage>0x400)
                damage=0x400;

			// For behaviorType 0 each hit scores 100. At zero energy slots 0 and 1 restart on
			// scripts 0 and 4, then setState(4) and updateState(2, 1) lock the boss.
			if (this.behaviorType==0)
				{
					this.energy-=damage;
					this.world.stageState.addScore(100);
					
					if(this.energy<=0)
					{
						GameCanvas.vibrate();
						this.energy=0;
						this.healthTier=4;
						
						this.nextDifficulty=-1;
						this.resetAnimSlot(0,0);
						this.resetAnimSlot(1,4);
						this.setState(4);
						this.updateState(2,1);
					}
					else
					{
						// remaining energy on a 0..128 scale picks the health tier
						int energyScale=(this.energy<<7)/this.maxEnergy;
						// Example: energy 1500 of 4000 gives 1500*128/4000 = 48, so tier 2. The
						// tier only changes when the band differs, so the burst plays once per
						// band, and one large hit can jump from tier 0 straight to 3. At 96 and
						// above nothing changes.
						if(energyScale<32)
						{
							if (this.healthTier!=3)
								{
									this.healthTier=3;
									this.drawTrio(9,5);
								}
						}
						else if (energyScale<64)
						{
							if (this.healthTier!=2)
								{
									this.healthTier=2;
									this.drawTrio(9,5);
								}
						}
						else if (energyScale<96)
						{
							if (this.healthTier!=1)
							{
								this.healthTier=1;
								
								this.nextDifficulty=110;
								this.drawTrio(9,5);
							}
						}
					}
				}
				else if (this.behaviorType==1)
				{
					// Same bands as behaviorType 0. Defeat also sets wrecked with zero offsets,
					// recoverTimer 3 and bounceSpeed -8 before locking.
					this.energy-=damage;
					this.world.stageState.addScore(100);
					
					if(this.energy<=0)
					{
						GameCanvas.vibrate();
						this.energy=0;
						this.healthTier=4;
						
						this.nextDifficulty=-1;
						this.setPhase(3,0);
						this.setSubPhase(-1);
						this.wrecked=1;
						this.wreckOffsetX=0;
						this.wreckOffsetY=0;
						this.recoverTimer=3;
						this.bounceSpeed=-8;
						this.updateState(2,1);
					}
					else
					{
						int energyScale=(this.energy<<7)/this.maxEnergy;
						if(energyScale<32)
						{
							if (this.healthTier!=3)
								{
									this.healthTier=3;
									this.drawFrameTrio(9,5);
								}
						}
						else if (energyScale<64)
						{
							if (this.healthTier!=2)
								{
									this.healthTier=2;
									this.drawFrameTrio(9,5);
								}
						}
						else if (energyScale<96)
						{
							if (this.healthTier!=1)
							{
								this.healthTier=1;
								
								this.nextDifficulty=100;
								this.drawFrameTrio(9,5);
							}
						}
					}
				}
			else
			{
				// Damage only lands while attackFlag is 0, so the change of form started by
				// setAction(3, 24) blocks hits.
				if (this.attackFlag==0)
				{
						this.energy-=damage;
						this.world.stageState.addScore(100);
						
						if(this.energy<=0)
						{
							// At zero energy, enemies are cleared, the head and sub-state reset
							// and particles freed, before either the second form starts or the
							// boss is beaten.
							this.world.killAll();
							this.setLevelState(-1);
							this.setSubSubPhase(-1);
							
							this.clearParticles();
							
							if (this.levelIndex==0)
							{
								// first form beaten: restart with full energy as the second form
								this.drawQuad(18,5);
								// The second form's energy comes from stageState.getScale(1).
								// healthTier returns to 0, and patternIndex -1 makes setAction
								// pick a fresh row from the second pattern set.
								this.maxEnergy=world.stageState.getScale(1);
								
								this.energy=this.maxEnergy;
								this.healthTier=0;
								this.resetAnimSlotTwo(0,1);
								this.resetAnimSlotTwo(1,7);
								this.resetAnimSlotTwo(2,14);
								this.resetAnimSlotTwo(3,20);
								this.setAction(3,24);
								this.world.destroyFlagged();
								this.levelIndex=1;
								this.patternIndex = -1;
								this.patternStep=0;
								this.world.spawnPickup(64,0,0);
							}
							else
							{
								this.energy=0;
								this.healthTier=4;
								this.resetAnimSlotTwo(0,3);
								this.resetAnimSlotTwo(1,5);
								this.resetAnimSlotTwo(2,14);
								this.resetAnimSlotTwo(3,20);
								// Final defeat: setAction(4, 0) runs before updateState sets
								// lockFlag.
								this.setAction(4,0);
								this.updateState(2,1);
							}
						}
						else
						{
							int energyScale=(this.energy<<7)/this.maxEnergy;
							if(energyScale<32)
							{
								if (this.healthTier!=3)
									{
										this.healthTier=3;
										this.drawQuad(9,5);
									}
							}
							else if (energyScale<64)
							{
								if (this.healthTier!=2)
									{
										this.healthTier=2;
										this.drawQuad(9,5);
										// Only the second form drops a pickup on reaching tier 2.
										if (this.levelIndex==1)
											this.world.spawnPickup(64,0,5);
									}
							}
							else if (energyScale<96)
							{
								// Tier 1 for this boss spawns no debris.
								if (this.healthTier!=1)
								{
									this.healthTier=1;
									
									this.nextDifficulty=100;

								}
							}
						}
				}
			}
        }
    }
    
    /**
     * Tests world sprite index against the boss and returns 1 on a hit, 0 otherwise. A hit sprite
     * gets setAction(1, 4, dx, dy) with a rebound offset, and its damage goes to takeDamage.
     * rectsOverlap returning 1 means the two rectangles overlap.
     */
    final int checkHit(int index)
    {
    	int damage, px, py;
    	
    	if (this.behaviorType==-1)
    		return 0;
    	
    	if (this.behaviorType==0)
    	{
    		damage=this.world.sprites[index].damage;
    		int hit=0;
    		this.hitBox[0]=(this.xFixed >> 8) - 125;
    		this.hitBox[1]=((this.yFixed + this.yOffset) >> 8) - 72;
    		this.hitBox[2]=249;
    		this.hitBox[3]=49;
    			
    		if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
    			{
    				// The rebound offset is half the sprite's velocity, reversed; >> 1 rounds
    				// toward negative infinity for odd negative values.
    				this.world.sprites[index].setAction(1,4, -(this.world.sprites[index].velX>>1)
    					,-(this.world.sprites[index].velY>>1));
    				hit=1;
    			}
    			
    			if(hit==1)
    			{
    				this.takeDamage(damage);
    				return 1;
    			}
    			
    			return 0;
    	}
    	else if (this.behaviorType==1)
    	{
    		damage=this.world.sprites[index].damage;
    		int hit=0;
    		px=(this.xFixed >> 8);
    		py=((this.yFixed + this.yOffset) >> 8);
    		
			// Refreshes the sprite's own box before the overlap tests read it.
			this.world.sprites[index].computeHitBox();
			
			this.hitBox[0]=px-100;
			this.hitBox[1]=py-98;
			this.hitBox[2]=67;
			this.hitBox[3]=49;
			
			int offsetX=-(this.world.sprites[index].velX>>1);
			int offsetY, boxIndex=0;
			boolean landOnTop=false, pushOut=false, pastRightEdge;
			
			// Sprite types 6 and 7 get both special responses, so landOnTop and pushOut always
			// agree.
			if (this.world.sprites[index].type==6 || this.world.sprites[index].type==7)
				landOnTop=true;
			
			if (this.world.sprites[index].type==6 || this.world.sprites[index].type==7)
				pushOut=true;
			
			if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
				{
					hit=1;
				}
			
			// The three boxes are tested in order; boxIndex records which one hit, so the response
			// depends on the first match.
			if (hit==0)
			{
				this.hitBox[0]=px-33;
				this.hitBox[1]=py-75;
				this.hitBox[2]=97;
				this.hitBox[3]=26;
				boxIndex=1;
			
				if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
				{
					hit=1;
				}
			}
			
			if (hit==0)
			{
				this.hitBox[0]=px-134;
				this.hitBox[1]=py-49;
				this.hitBox[2]=254;
				this.hitBox[3]=49;
				boxIndex=2;
			
				if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
				{
					hit=1;
				}
			}
			
			if (hit==1)
			{
				// For types 6 and 7, offsetY is the gap from the sprite's bottom to the top of the
				// box that was hit; other types take yOffset as their vertical offset.
				if (landOnTop)
					offsetY=this.hitBox[1]-this.world.sprites[index].hitBox[1]-this.world.sprites[index].hitBox[3];
				else
					offsetY=this.yOffset;
				
				// Landing on box 1 puts the sprite 5 pixels below that box's top, with lastY
				// matched so the previous and current positions agree.
				if (landOnTop==true && boxIndex==1)
				{
					offsetY=0;
					this.world.sprites[index].posY=((this.hitBox[1]+5)<<8);
					this.world.sprites[index].lastY=this.world.sprites[index].posY;
				}
				else if (pushOut && boxIndex==0)
				{
					// Box 0 drops the horizontal rebound, and a sprite whose x is right of the
					// box's right edge is pulled back onto that edge.
					offsetX=0;

					if ((this.world.sprites[index].posX >> 8) > (this.hitBox[0]+this.hitBox[2]) )
						pastRightEdge=true;
					else
						pastRightEdge=false;

					if (pastRightEdge)
					{
						this.world.sprites[index].posX=(this.hitBox[0]+this.hitBox[2])<<8;
						this.world.sprites[index].lastX=this.world.sprites[index].posX;
					}
				}
				
    			this.world.sprites[index].setAction(1,4, offsetX,offsetY);
    			this.takeDamage(damage);
    			return 1;
			}
			
			return 0;
    	}
    	else
    	{
		// The form-changing boss uses fixed screen boxes. hitX and hitY are the sprite position
		// backed off by half its velocity, in fixed point, and only place the hit particle.
		damage=this.world.sprites[index].damage;
		int spriteType=this.world.sprites[index].type;
		int offsetX=-(this.world.sprites[index].velX>>1);
		int offsetY=-(this.world.sprites[index].velY>>1);
		
		int hitX=this.world.sprites[index].posX+offsetX;
		int hitY=this.world.sprites[index].posY+offsetY;
		
		// While currentAction is 1 the head box is tried first. A head hit reverses the sprite's
		// full velocity and spends damage from fadeTimer instead of energy, with no 0x400 cap. It
		// then returns 1 without testing the body. Example: three hits of 256 take 768 to 0, which
		// brings a debris burst and setLevelState(3).
		if (this.currentAction==1)
		{
			this.hitBox[0]=69;this.hitBox[1]=34;this.hitBox[2]=37;this.hitBox[3]=30;
			
			if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
			{
				this.world.sprites[index].setAction(1,4,-this.world.sprites[index].velX,-this.world.sprites[index].velY);
				this.fadeTimer-=damage;

				if (this.fadeTimer<=0)
				{
					this.world.spawnDebris(2,87, 55,59,58,5);
					this.fadeTimer=768;
					this.setLevelState(3);
				}

				return 1;
			}
		}
		
		int hit=0, mod=0;
		// Slot 0's current frame picks the body boxes: frames 0 and 1 use the first three, and any
		// other frame uses the second three.
		byte frame=this.tileSequences[this.animSequenceIds[0]][this.animOffsets[0]>>8];
		if (frame==0 || frame==1)
		{
			this.hitBox[0]=222;this.hitBox[1]=49;this.hitBox[2]=66;this.hitBox[3]=24;
			
			if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
			{
				this.world.sprites[index].setAction(1,4,offsetX,offsetY);
				hit=1;
			}
			
			if (hit==0)
			{
				this.hitBox[0]=212;this.hitBox[1]=73;this.hitBox[2]=76;this.hitBox[3]=31;
				
				if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
				{
					this.world.sprites[index].setAction(1,4,offsetX,offsetY);
					hit=1;
				}
			}
			
			if (hit==0)
			{
				this.hitBox[0]=236;this.hitBox[1]=104;this.hitBox[2]=52;this.hitBox[3]=18;
				
				if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
				{
					this.world.sprites[index].setAction(1,4,offsetX,offsetY);
					hit=1;
				}
			}
		}
		else
		{
			this.hitBox[0]=225;this.hitBox[1]=49;this.hitBox[2]=63;this.hitBox[3]=32;
			
			if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
			{
				hit=1;
				// A hit on this box also pushes the sprite 10 pixels right. mod notes a hit within
				// 14 pixels of the box's left edge, so the particle is placed 14 pixels further
				// right.
				this.world.sprites[index].posX+=10<<8;
				this.world.sprites[index].lastX=this.world.sprites[index].posX;
				this.world.sprites[index].setAction(1,4,offsetX,offsetY);
				if (this.world.sprites[index].hitBox[0]<this.hitBox[0]+14)
					mod=1;
				else
					mod=0;
			}
			
			if (hit==0)
			{
				this.hitBox[0]=231;this.hitBox[1]=81;this.hitBox[2]=57;this.hitBox[3]=28;
				mod=0;
				
				if (1== GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
				{
					this.world.sprites[index].setAction(1,4,offsetX,offsetY);
					hit=1;
				}
			}
			
			if (hit==0)
			{
				this.hitBox[0]=246;this.hitBox[1]=109;this.hitBox[2]=42;this.hitBox[3]=16;
				mod=0;
				
				if (1==GameCanvas.rectsOverlap(this.hitBox, this.world.sprites[index].hitBox))
				{
					this.world.sprites[index].setAction(1,4,offsetX,offsetY);
					hit=1;
				}
			}
		}
		
		if (hit==1)
		{
			// While attackFlag is set the hit still counts and the sprite still rebounds, but no
			// particle or damage follows. Particles are only for sprite types 0, 1 and 19.
			if (this.attackFlag==0)
			{
			if (spriteType==0 || spriteType==1 || spriteType==19)
				this.world.spawnParticle((hitX>>8)+(mod!=0?14:0),hitY>>8,6);
			this.takeDamage(damage);
			}
			return 1;
		}
    	}
		return 0;
    }

    /**
     * The per-frame update of the boss (played on step 3 of each stage). The boss comes on once
     * the hero has walked in, enters, then runs its pattern: the animation slots
     * step, and every attack period (shorter as healthTier rises) it starts the next pattern
     * entry and fires at the hero. Hits come in through checkHit. When its energy is gone it
     * bursts for a while, updateState(2, 1) locks it, and the hero then walks out of the stage.
     */
    final void update()
    {
        TileMap2 map = this.world.tileMap;
        // behaviorType -1 means no boss: it stays inactive and nothing else runs.
        if (this.behaviorType == -1)
        {
            this.active = 0;
            return;
        }
        if (this.active == 0)
        {
            // The boss waits while the hero's walk-in is on; pendingTimer 60 is the delay before
            // its first attack.
            if (this.world.player.autoWalkIn == 1)
                return;
            this.active = 1;
            this.pendingTimer = 60;
            // The walk-in leaves the hero's keys off before the fort (ActorController.tick); every
            // boss gives them back as it comes on.
            this.world.player.setInputEnabled(1);
        }
        // With five pauseTable entries the period is (5 - 1) << 2 = 16 ticks, since - binds before
        // <<.
        this.blinkTick = (this.blinkTick + 1) % (this.pauseTable.length - 1 << 2);
        // Tested before the burst branch, so once updateState(2, 1) has set the lock no more
        // bursts spawn. recoverTimer counts up from its current value. takeDamage sets it to 3 for
        // behaviorType 1, so that boss's walk-out comes 57 frames later.
        if (this.lockFlag == 1)
        {
            // Defeated: after the last bursts the hero walks out, which ends the stage.
            if (++this.recoverTimer == 60)
                this.world.player.autoWalkOut = 1;
            return;
        }
        // A boss at zero energy that is not yet locked bursts every 8 frames. Counting from 0,
        // holdTimer passes 8, 16, 24, 32 and 40, giving five bursts, and the fifth frame also
        // locks it. behaviorType 2 bursts 120 pixels further right and down.
        if (this.healthTier == 4 || (this.energy <= 0 && this.maxEnergy > 0))
        {
            if ((++this.holdTimer & 7) == 0)
                this.world.spawnDebris(7, (this.xFixed >> 8) - 40 + (this.behaviorType == 2 ? 120 : 0), ((this.yFixed + this.yOffset) >> 8) - 60 + (this.behaviorType == 2 ? 120 : 0), 80, 60, 6);
            if (this.holdTimer >= 40)
                this.updateState(2, 1);
            return;
        }
        switch (this.behaviorType)
        {
            case 0:
                // Entry: behaviorType 0 drops 2 pixels (512) per frame until it reaches y 100
                // pixels, with no animation or attacks meanwhile.
                if (this.yFixed < (100 << 8))
                {
                    this.yFixed += 512;
                    return;
                }
                this.advanceAnimSlot(0);
                this.advanceAnimSlot(1);
                break;
            case 1:
                // Entry: behaviorType 1 slides left 1 pixel per frame until it is at most 200
                // pixels right of the scroll position, converted here to pixels.
                if ((this.xFixed >> 8) - map.totalScrollPixels / 256 > 200)
                {
                    this.xFixed -= 256;
                    return;
                }
                break;
            default:
                // The fort's change of form (setAction(3, frames)) takes no hits for its frames.
                if (this.attackFlag != 0 && ++this.chargeTimer >= this.subPhase)
                    this.attackFlag = 0;
                break;
        }
        // The 1-pixel bob: yOffset is 256 during ticks 8 to 15 of each 16, which also shifts hit
        // boxes built from yFixed + yOffset.
        this.yOffset = (this.blinkTick & 8) == 0 ? 0 : 256;
        if (--this.pendingTimer > 0)
            return;
        // The attack period shrinks with tier: 48 frames at tier 0, then 40, 32 and 24 at tier 3.
        this.pendingTimer = 48 - this.healthTier * 8;
        switch (this.behaviorType)
        {
            case 0:
                // behaviorType 0 takes its next pattern step and still fires the aimed shot below;
                // behaviorType 1 only fires.
                this.setState(2);
                break;
            case 2:
                // The fort fires along the floor and a spread from its head at the hero.
                this.subState = 1;
                this.fireAttack();
                this.setLevelState(2);
                return;
            default:
                break;
        }
        // The turret fires from its barrel, 95 pixels over its base as it is drawn, inside the play
        // field; a shot below it (y 224) is dropped at once.
        int y = this.yFixed + this.yOffset - ((this.behaviorType == 1 ? 95 : 40) << 8);
        StageState level = this.world.stageState;
        // Aims at stage offset 0 from the muzzle. Both differences are shifted down to pixels
        // after subtracting, since - binds before >>.
        int angle = GameCanvas.lookupAngle(level.getOffsetX(0) - this.xFixed >> 8, level.getOffsetY(0) - y >> 8);
        this.world.spawnProjectile(10, this.xFixed, y, angle, 3, 0, 0);
    }
}
