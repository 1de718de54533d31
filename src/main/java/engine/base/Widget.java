/*
 * Base widget whose tick runs update, then applies a state queued in pendingState (-1 means none),
 * sets stateValue and counts idleFrames since the last change.
 */
package engine.base;

public abstract class Widget {

    public void tick() {
        update();
        if (pendingState != -1) {
            int state = pendingState;
            pendingState = -1;
            applyState(state);
            stateValue = state;
            idleFrames = 0;
        } else {
            idleFrames++;
        }
    }

    public abstract void applyState(int state);

    public abstract void update();

    public int stateValue = 0;
    public int idleFrames;
    public int pendingState = -1;
}
