/*
 * Coordinates SoundTrack playback through a periodic tick, on two channels. The single current
 * track is requested through playTrack or resumeLast into pending, which tick swaps in and steps
 * through the status machine in processTrack. Short sounds go through enqueue into one queued
 * slot, which tick inserts into a priority-ordered queue whose head is stepped the same way. Every
 * loaded track stays in sounds for reuse and volume updates. init must run before any other call,
 * because it creates the collections.
 */
package unnamed;

import java.util.Vector;

public final class SoundManager {
	private static Vector sounds;
	private static int volume;
	private static boolean enabled;
	private static boolean queueEnabled;
	/**
	 * Remembered so that resumeLast can request it again.
	 */
	private static SoundTrack lastPlayed;
	private static SoundTrack current;
	private static SoundTrack pending;
	private static SoundTrack queued;
	private static Vector queue;
	private static boolean paused;
	/**
	 * Becomes true once processTrack reports status 2 or 3 for the current track.
	 */
	private static boolean playing;
	private static boolean hasRequest;
	
	protected static void init() {
		enabled = true;
		paused = false;
		sounds = new Vector<SoundTrack>();
		queueEnabled = true;
		queue = new Vector<SoundTrack>();
		volume = 100;
	}
	
	/**
	 * Order matters: pause handling, swapping in the pending track, stepping current, retiring a
	 * finished track, merging queued into the queue, then stepping the queue head.
	 */
	protected static void tick() {
		if(enabled) {
			// stopAll also clears pending, so any playTrack request made during a pause is dropped
			// on the next tick.
			if(paused) {
				stopAll();
			}
			
			if(pending != null) {
				// A track with a different name is stopped, closed and reset before the swap.
				if((current!= null)&&(!pending.name.equals(current.name))) {
					current.stop();
					current.close();
					current.reset();
				}
				current = pending;
				pending = null;
				playing = false;
			}
			
			if(current != null && (current.isPlaying()||!playing)) {
				playing = processTrack(current);
			}
			
			// A track that has played and stopped is closed and released unless its status is 3.
			if((current != null)&&!current.isPlaying() && playing) {
				if((current.getStatus() != 3)) {
					hasRequest = false;
					playing = false;
					current.close();
					current.reset();
					current = null;
				}
			}
		}
		
		if(queued != null) {
			for(int i = 0 ; i < queue.size() ; i++) {
				// Inserting before the first lower-priority entry keeps the queue in descending
				// order, with equal priorities in arrival order. For example, with [5,3,3],
				// priority 4 goes to index 1 and priority 3 goes to the end.
				if(((SoundTrack) queue.elementAt(i)).priority < queued.priority) {
					queue.insertElementAt(queued, i);
					queued = null;
					break;
				}
			}
			
			if(queued != null) {
				queue.addElement(queued);
				queued = null;
			}
		}
		
		if(queueEnabled) { 
			// The head is removed only once processTrack returns true; each earlier status step
			// takes one tick.
			if((queue.size() > 0) && processTrack((SoundTrack) queue.elementAt(0))) {
				queue.removeElementAt(0);
			}
		} else {
			queue.removeAllElements();
		}
	}
	
	protected static void pauseAll() {
		if(!paused) {
			stopAll();
			paused = true;
		}
	}
	
	protected static void resumeAll() {
		paused = false;
	}
	
	public static void setVolume(int vol) {
		// The clamped volume is applied to every loaded track, and playing tracks also pick it up
		// in processTrack.
		volume = ArrayUtils.clamp(vol , 0 , 100);
		for(int i = 0 ; i < sounds.size() ; i++) {
			((SoundTrack) sounds.elementAt(i)).setVolume(volume);
		}
	}
	
	public static void setEnabled(boolean value) {
		enabled = value;
		if(!value) {
			stopAll();
		}
	}
	
	public static void setQueueEnabled(boolean value) {
		queueEnabled = value;
		if(!value) {
			queue.removeAllElements();
		}
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Creates and registers a new track on every call, bypassing both current and the queue.
	 */
	public static void play(String name) {
		SoundTrack source = loadTrack(name);
		source.open();
		source.play();
	}
	
	/**
	 * Reuses a loaded track with the same name; the actual switch happens on the next tick.
	 */
	public static void playTrack(String name , boolean repeat) {
		pending = null;
		for(int i = 0 ; i < sounds.size() ; i++) {
			SoundTrack source;
			if((source = (SoundTrack) sounds.elementAt(i)).name.equals(name)) {
				pending = source;
				break;
			}
		}
		
		if(pending == null) {
			pending = loadTrack(name);
		}
		pending.setLoop(repeat);
		hasRequest = true;
		lastPlayed = pending;
	}
	
	public static void stopAll() {
		if(current != null) {
			current.stop();
			current.close();
			current.reset();
		}
		
		hasRequest = false;
		playing = false;
		current = null;
		pending = null;
	}
	
	public static final void resumeLast() {
		if(lastPlayed != null && !lastPlayed.isPlaying()) {
			pending = lastPlayed;
			hasRequest = true;
		}
	}
	
	public static final boolean isRequested() {
		return hasRequest;
	}
	
	// one request waits for the next tick; a later one takes its place only with a higher priority
	public static final void enqueue(String uri, int priority) {
		SoundTrack track = null;
		
		int i = 0;
		
		SoundTrack existing = null;
		
		while(i < sounds.size()) {
			SoundTrack candidate;
			if(!(candidate = (SoundTrack)sounds.elementAt(i)).name.equals(uri)) {
				i++;
				continue;
			}
			// A track already waiting in the queue is not queued twice.
			if(queue.contains(candidate)) {
				return;
			}
			
			existing = candidate;
			break;
		}
		
		if(existing == null) {
			track = loadTrack(uri);
		} else {
			track = existing;
		}
		
		// The priority is written onto the shared track even when it does not win the slot: with
		// queued at 5, a request at 3 is dropped but the track's priority is still set to 3.
		track.priority = priority;
		
		if((queued == null) || (queued.priority < priority)) {
			queued = track;
		}
	}
	
	public static void clear() {
		for(int i = 0 ; i < sounds.size() ; i++) {
			((SoundTrack) sounds.elementAt(i)).reset();
		}
		queue.removeAllElements();
		queued = null;
		pending = null;
		current = null;
	}
	
	private static boolean processTrack(final SoundTrack track) {
		// Statuses 0 and 4 open the track and 1 plays it. Status 2 sets the volume and resumes,
		// then falls through to return true along with 3. Every other status returns false.
		switch(track.getStatus()) {
		case 0:
		case 4:
				track.open();
				break;
		case 1:
				track.play();
				break;
		case 2:
				track.setVolume(volume);
				track.resume();
		case 3:
				return true;
		}
		return false;
	}
	
	private static SoundTrack loadTrack(final String name) {
		SoundTrack track = SoundTrack.create(name);
		sounds.addElement(track);
		return track;
	}
	
}
