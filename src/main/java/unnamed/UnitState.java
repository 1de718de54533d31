/*
 * Holds the state of one unit slot in GameCanvas: position, speed, hit points, drop and reward,
 * and a state number. setState also resets the animation phase and triggers side effects such as
 * facing the player, queuing a rescue reward, dropping a pickup or spawning debris. getBounds
 * builds a hit box per kind around the unit's position, tryHit tests one sprite from game.sprites
 * against that box in damageable states, and takeDamage applies the damage and score. When hit
 * points reach zero, takeDamage moves the unit to a follow-up state or explodes it and frees the
 * slot.
 */
package unnamed;

final class UnitState
{
    int x;
    int y;
    int speedX;
    int speedY;
    /**
     * 0 marks a free slot; tryHit ignores units in that state and reset sets it.
     */
    int active;
    int kind;
    int hp;
    /**
     * A value above -1 is dropped as a pickup in state 5 and then set to -1, so each unit drops it
     * at most once.
     */
    int dropItem;
    /**
     * Queued into the stage's rescue rewards when state 4 is entered.
     */
    int rewardId;
    /**
     * Reused x, y, width, height box that getBounds overwrites and returns, so callers share this
     * one array.
     */
    int[] bounds;
    int timer;
    /**
     * Set to 0 or 1 by setState; in state 4 it is 0 when the unit is to the +x side of the player.
     * A pickup lands 16 pixels to the -x side for 0 and to the +x side for 1.
     */
    int direction;
    int state;
    int attackCount;
    int phase;
    int frame;
    int frameDrawn;
    // Index of the image the unit is drawn from: 9 for kind 0, 8 for kind 1, 15 for the others.
    int imageIndex;
    final GameCanvas game;
    
    UnitState(final GameCanvas game) {
        this.game = game;
        this.bounds = new int[4];
        this.active = 0;
    }
    
    /**
     * Restarts the animation: the frame counters go back to 0 whenever the phase changes.
     */
    private void setPhase(final int phase) {
        this.phase = phase;
        this.frame = 0;
        this.frameDrawn = 0;
    }
    
    /**
     * State 0 sets only the field. States 1 to 14 each select phase state - 1, and some also set
     * direction or trigger an effect; for example, state 9 spawns debris at (x, y - 23) and
     * selects phase 8. Any other value only stores the number.
     */
    final void setState(final int state) {
        this.state = state;
        switch (this.state) {
            case 0: {
                return;
            }
            case 1: {
                this.direction = 0;
                this.setPhase(0);
                return;
            }
            case 2: {
                this.direction = 0;
                this.setPhase(1);
                return;
            }
            case 3: {
                this.direction = 1;
                this.attackCount = 0;
                this.setPhase(2);
                return;
            }
            case 4: {
                // face the player; the player's position is kept in 8-bit fixed point
                final int playerX = this.game.stageState.getOffsetX(0) >> 8;
                // Example: x 100 and a fixed-point player x of 25600 give 25600 >> 8 = 100, which
                // is not greater, so direction is 1.
                this.direction = (this.x > playerX) ? 0 : 1;
                // Queues this unit's reward for the player. There is no bounds check on
                // the queue index.
                this.game.stageState.rescueRewards[this.game.stageState.rescuedCount++] = this.rewardId;
                this.game.playSound(17, 0);
                this.setPhase(3);
                return;
            }
            case 5: {
                if (this.dropItem > -1) {
                    if (this.direction == 0) {
                        this.game.spawnPickup(this.x - 16, this.y, this.dropItem);
                    }
                    else {
                        this.game.spawnPickup(this.x + 16, this.y, this.dropItem);
                    }
                    this.dropItem = -1;
                }
                this.setPhase(4);
                return;
            }
            case 6: {
                this.setPhase(5);
                return;
            }
            case 7: {
                this.direction = 0;
                this.setPhase(6);
                return;
            }
            case 8: {
                this.setPhase(7);
                return;
            }
            case 9: {
                this.game.spawnDebris(9, this.x, this.y - 23, 35, 35, 6);
                this.setPhase(8);
                return;
            }
            case 10: {
                this.setPhase(9);
                return;
            }
            case 11: {
                this.setPhase(10);
                return;
            }
            case 12: {
                this.setPhase(11);
                return;
            }
            case 13: {
                this.setPhase(12);
                return;
            }
            case 14: {
                this.setPhase(13);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * The box is placed relative to (x, y). For kinds 0 to 3 and the fallback kinds it ends at y,
     * and kind 0 is shorter in state 1. For kinds 4 and 5 it ends 16 and 15 pixels above y.
     * Example: kind 2 at (100, 200) spans x 76 to 118 and y 172 to 200.
     */
    final int[] getBounds() {
        if (this.kind == 0) {
            if (this.state == 1) {
                this.bounds[0] = this.x - 14;
                this.bounds[1] = this.y - 26;
                this.bounds[2] = 26;
                this.bounds[3] = 26;
            }
            else {
                this.bounds[0] = this.x - 14;
                this.bounds[1] = this.y - 34;
                this.bounds[2] = 26;
                this.bounds[3] = 34;
            }
        }
        else if (this.kind == 1) {
            this.bounds[0] = this.x - 14;
            this.bounds[1] = this.y - 32;
            this.bounds[2] = 28;
            this.bounds[3] = 32;
        }
        else if (this.kind == 2) {
            this.bounds[0] = this.x - 24;
            this.bounds[1] = this.y - 28;
            this.bounds[2] = 42;
            this.bounds[3] = 28;
        }
        else if (this.kind == 3) {
            this.bounds[0] = this.x - 18;
            this.bounds[1] = this.y - 28;
            this.bounds[2] = 42;
            this.bounds[3] = 28;
        }
        else if (this.kind == 4) {
            this.bounds[0] = this.x - 25;
            this.bounds[1] = this.y - 33;
            this.bounds[2] = 52;
            this.bounds[3] = 17;
        }
        else if (this.kind == 5) {
            this.bounds[0] = this.x - 25;
            this.bounds[1] = this.y - 35;
            this.bounds[2] = 48;
            this.bounds[3] = 20;
        }
        else {
            this.bounds[0] = this.x - 19;
            this.bounds[1] = this.y - 48;
            this.bounds[2] = 39;
            this.bounds[3] = 48;
        }
        return this.bounds;
    }
    
    /**
     * Adds the score on every call, even when the hit is not lethal or hp is already 0, and clamps
     * hp at 0. At zero, state 1 moves to 2 and state 8 to 9, while states 10 to 14 explode at a
     * height offset and free the slot; other states keep their state.
     */
    final void takeDamage(final int damage, final int score) {
        this.game.stageState.addScore(score);
        this.hp -= damage;
        if (this.hp <= 0) {
            this.hp = 0;
            if (this.state == 1) {
                this.setState(2);
            }
            else if (this.state == 8) {
                this.setState(9);
            }
            else if (this.state == 10) {
                this.game.spawnExplosion(this.x, this.y - 16, 3, 3);
                this.reset();
            }
            else if (this.state == 11) {
                this.game.spawnExplosion(this.x, this.y - 16, 3, 3);
                this.reset();
            }
            else if (this.state == 12) {
                this.game.spawnExplosion(this.x, this.y - 24, 3, 3);
                this.reset();
            }
            else if (this.state == 13) {
                this.game.spawnExplosion(this.x, this.y - 24, 3, 3);
                this.reset();
            }
            else if (this.state == 14) {
                this.game.spawnExplosion(this.x, this.y - 28, 3, 3);
                this.reset();
            }
        }
    }
    
    /**
     * Returns 1 when sprite bulletIndex overlaps the refreshed box in a damageable state (1, 8 or
     * 10 to 14), after applying that sprite's damage and 100 score. Otherwise it returns 0.
     */
    final int tryHit(final int bulletIndex) {
        if (this.active == 0) {
            return 0;
        }
        this.getBounds();
        if (this.state == 1) {
            if (this.game.sprites[bulletIndex].collides(this.bounds) == 1) {
                this.takeDamage(this.game.sprites[bulletIndex].damage, 100);
                return 1;
            }
        }
        else if ((this.state == 8 || this.state == 10 || this.state == 11 || this.state == 12 || this.state == 13 || this.state == 14) && this.game.sprites[bulletIndex].collides(this.bounds) == 1) {
            this.takeDamage(this.game.sprites[bulletIndex].damage, 100);
            return 1;
        }
        return 0;
    }
    
    /**
     * Frees the slot, and for kinds 1 and above it also sets game.bossSlot back to -1.
     */
    final void reset() {
        this.active = 0;
        if (this.kind >= 1) {
            this.game.bossSlot = -1;
        }
    }
}
