package unnamed;

/**
 * A plain record of fields; the hitBox array is created once and reused.
 */
final class ActorState
{
    int kind;
    int timer;
    int dx;
    int dy;
    int frame;
    int width;
    int height;
    int[] hitBox;
    int speed;
    int flags;
    final GameCanvas owner;
    
    ActorState(final GameCanvas owner) {
        this.owner = owner;
        this.hitBox = new int[4];
    }
}
