/*
 * Plain record of an object's position, vertical speed, type, flags, counters and four-int hit
 * box, bound to its owning GameCanvas.
 */
package unnamed;

final class ActorState
{
    int x;
    int y;
    int speedY;
    int type;
    int active;
    int popupTimer;
    int value;
    int[] hitBox;
    int animCounter;
    int animated;
    final GameCanvas owner;
    
    ActorState(final GameCanvas owner) {
        this.owner = owner;
        this.hitBox = new int[4];
    }
}
