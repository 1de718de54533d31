/*
 * Plays frame animations from a TileMap through a short array cursor. advanceFrame steps to the
 * next frame once the tick count reaches the frame's duration, and draw passes the current frame's
 * image index and values to the map's drawFrame. Bound checks on sequence and frame skip drawing
 * or stepping rather than throwing.
 */
package unnamed;

public final class AnimationPlayer {

    public AnimationPlayer(TileMap map) {
        this.source = map;
        this.frameImages = new OffscreenImage[map.sprites.length];
    }

    public final void release() {
        this.cursor = null;
        this.frameImages = null;
        this.source = null;
    }

    public final int getCurrentFrame() {
        return cursor[2];
    }

    public final boolean isPlaying() {
        if (cursor[7] == 0) {
            return false;
        }
        return true;
    }

    public final void holdLastFrame(boolean hold) {
        cursor[8] = 1;
    }

    public final void draw(Painter g) {
        short x = cursor[10];
        short y = cursor[11];
        // A nonzero cursor[9] suppresses drawing, and cursor[5] is passed through as the mode.
        if (cursor[9] == 0) {
            TileMap map = source;
            OffscreenImage[] images = frameImages;
            short animation = cursor[0];
            short sequence = cursor[1];
            short frame = cursor[2];
            short mode = cursor[5];
            if (animation < map.animations.length) {
                Object[] sequences = (Object[]) map.animations[animation][1];
                if (sequence < sequences.length) {
                    Object[][] frames = (Object[][]) sequences[sequence];
                    if (frame < frames.length) {
                        // Each frame entry holds a byte array, with unsigned byte 0 as the image
                        // index and byte 1 as the duration in ticks, and a short array whose first
                        // two values also go to drawFrame.
                        map.drawFrame(g, x, y, images, animation,
                                ((byte[]) frames[frame][0])[0] & 0xff,
                                mode,
                                ((short[]) frames[frame][1])[0],
                                ((short[]) frames[frame][1])[1]
                        );
                    }
                }
            }
        }
    }

    public final void advanceFrame() {
        Object[] sequences = (Object[]) source.animations[cursor[0]][1];
        if (cursor[1] >= sequences.length) {
            return;
        }
        Object[][] frames = (Object[][]) sequences[cursor[1]];
        if (cursor[2] >= frames.length) {
            return;
        }
        // Stepping runs only while cursor[6] and cursor[7] are both 0. A frame with duration 2 is
        // shown for three calls, the tick going 0, 1, 2 before the step.
        if (cursor[6] == 0 && cursor[7] == 0) {
            if (cursor[4] >= (((byte[]) frames[cursor[2]][0])[1] & 0xff)) {
                cursor[4] = 0;
                if (cursor[2] < frames.length - 1) {
                    cursor[2]++;
                } else {
                    cursor[2] = 0;
                    // With cursor[8] set by holdLastFrame, the end pins the last frame at its full
                    // tick and sets cursor[7], which stops stepping and makes isPlaying return
                    // true; otherwise the sequence wraps to frame 0.
                    if (cursor[8] == 1) {
                        cursor[2] = (short) (frames.length - 1);
                        cursor[4] = (short) (((byte[]) frames[cursor[2]][0])[1] & 0xff);
                        cursor[7] = 1;
                    }
                }
            } else {
                cursor[4]++;
            }
            return;
        }
    }

    private TileMap source;
    // animation, sequence and frame at 0..2, frame tick at 4, position at 10 and 11
    private short[] cursor = new short[12];
    private OffscreenImage[] frameImages;
}
