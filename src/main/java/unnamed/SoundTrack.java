package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * One sound resource played through an MMAPI Player. Status: 0 new or reset, 1 opened,
 * 2 playing was asked for (resume starts it). A track whose player cannot be made (no file, no
 * audio device) opens silent and never plays.
 */
final class SoundTrack {
	String name;
	int priority;
	private Player player;
	private int status;
	private boolean loop;

	static SoundTrack create(String name) {
		SoundTrack track = new SoundTrack();
		track.name = name;
		return track;
	}

	void open() {
		try {
			InputStream in = getClass().getResourceAsStream(name);
			if (in == null) {
				status = 1;
				return;
			}
			player = Manager.createPlayer(in, name.endsWith(".mid") ? "audio/midi" : "audio/x-wav");
			player.realize();
			player.prefetch();
		} catch (Throwable e) {
			close();
		}
		status = 1;
	}

	void play() {
		status = 2;
	}

	void resume() {
		if (player != null && player.getState() != Player.STARTED) {
			try {
				player.setLoopCount(loop ? -1 : 1);
				player.start();
			} catch (Throwable e) {
				close();
			}
		}
	}

	void stop() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Throwable e) {
		}
	}

	void close() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	void reset() {
		status = 0;
	}

	boolean isPlaying() {
		return player != null && player.getState() == Player.STARTED;
	}

	int getStatus() {
		return status;
	}

	void setVolume(int level) {
		if (player != null) {
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(level);
			}
		}
	}

	void setLoop(boolean repeat) {
		loop = repeat;
	}
}
