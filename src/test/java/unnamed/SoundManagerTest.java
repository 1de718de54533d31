package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundManagerTest {

    /**
     * On a machine with no audio device the players cannot open a line: the tracks still go
     * through open, play and resume, and the manager goes on without an exception.
     */
    @Test
    public void tracksRunThroughTheirStatesAndStopWithoutASoundDevice() {
        SoundManager.init();
        SoundManager.setVolume(50);
        SoundManager.playTrack("/standard/sound.mid", true);
        assertTrue(SoundManager.isRequested());
        for (int i = 0; i < 3; i++) {
            SoundManager.tick();
        }
        SoundManager.playTrack("/music.mid", false);
        SoundManager.enqueue("/effect.wav", 0);
        for (int i = 0; i < 4; i++) {
            SoundManager.tick();
        }
        SoundManager.setVolume(0);
        SoundManager.pauseAll();
        assertFalse(SoundManager.isRequested());
        SoundManager.tick();
        assertFalse(SoundManager.isRequested());
        SoundManager.resumeAll();
        SoundManager.playTrack("/music.mid", false);
        SoundManager.tick();
        assertTrue(SoundManager.isRequested());
    }

    /**
     * The pause menu and a hidden MIDlet stop the music with stopAll or pauseAll; going back asks
     * for the last track again.
     */
    @Test
    public void theLastTrackIsAskedForAgainAfterAPause() {
        SoundManager.init();
        SoundManager.playTrack("/music.mid", true);
        SoundManager.tick();
        SoundManager.pauseAll();
        SoundManager.resumeAll();
        SoundManager.resumeLast();
        assertTrue(SoundManager.isRequested());
        SoundManager.tick();
        assertTrue(SoundManager.isRequested());

        SoundManager.stopAll();
        SoundManager.resumeLast();
        assertTrue(SoundManager.isRequested());
    }
}
