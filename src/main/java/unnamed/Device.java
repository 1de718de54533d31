/*
 * Static hub for platform services shared by the game: vibration, pause and resume, exit requests
 * with an optional pending URL, resource streams, and a persistent key-value store. The store is a
 * Hashtable that loadStore fills from record 1 of the "rms" record store, and putRecord writes the
 * whole table back to that record. pauseGame, resumeGame and the key notifications all synchronize
 * on the gameLoop object, so a key event cannot interleave with the key clearing done on pause or
 * resume. The package-private accessors let the loop started by startGame read and set timing,
 * screen and suspension state.
 */
package unnamed;

import com.calvotor.mobile.framework.MFMain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

public final class Device {
	private static Painter graphics;
	/**
	 * Set by checkOrientation when the canvas is not taller than it is wide, and cleared when it
	 * returns to portrait or by startGame.
	 */
	private static boolean suspended;
	private static boolean gamePaused;
	private static long startTime;
	private static long lastTime;
	private static boolean exitRequested;
	private static GameCanvas activeScreen;
	private static GameCanvas nextScreen;
	private static int vibrateDuration;
	private static boolean vibrating;
	private static boolean vibrateEnabled;
	private static boolean initialized;
	
	/**
	 * Runs on the thread created in startGame, and also serves as the lock object for pause,
	 * resume and key notifications.
	 */
	protected static Runnable gameLoop = new GameLoop();
	
	protected static Canvas canvas;
	
	private static String pendingUrl;
	
	/**
	 * Four zero bytes read back through readInt as an entry count of zero, so a newly created
	 * store loads as empty.
	 */
	private static final byte [] emptyRecord = new byte[4];
	/**
	 * Stays null until loadStore runs, so getRecord and putRecord depend on loadStore having been
	 * called first.
	 */
	private static Hashtable store;
	private static RecordStore recordStore;

	// 是否震动
	public final static void setVibrateEnabled(final boolean value) {
		vibrateEnabled = value;
		if(!value) {
			stopVibrate();
		}
	}
	
	// 开始震动
	public final static void startVibrate() {
		// The duration is fixed at 500 ms; the vibrating flag lets stopVibrate know whether there
		// is anything to cancel.
		if(vibrateEnabled) {
			vibrating = true;
			vibrateDevice(500);
		}
	}
	
	// 停止震动
	public final static void stopVibrate() {
		if(vibrating) {
			vibrating = false;
			// A duration of zero tells the MIDP Display to stop any vibration in progress.
			vibrateDevice(0);
		}
	}

	private final static void vibrateDevice(int duration) {
		Display.getDisplay(MFMain.getInstance()).vibrate(duration);
	}
	
	/**
	 * With openOnExit set, the URL is only stored and an exit requested, so whoever exits reads it
	 * through getPendingUrl.
	 */
	public final static void openUrl(final String url, boolean openOnExit) {
		if(openOnExit) {
			pendingUrl = url;
			exitRequested = true;
		} else {
			try {
				// platformRequest can throw, for example when the URL cannot be handled; the error
				// is printed and play continues.
				MFMain.getInstance().platformRequest(url);
			} catch (final Exception ex) {
			ex.printStackTrace();
			}
		}
	}
	
	public static final Canvas getCanvas() {
		return canvas;
	}
	
	public final static void startGame() {
		// The new screen is only staged here; it is exposed through getNextScreen and dropped
		// through clearNextScreen.
		nextScreen = MFMain.getInstance().createGame();
		suspended = false;
		new Thread(gameLoop).start();
	}
	
	/**
	 * Stops play: vibration, keys, sound and the active screen are paused until resumeGame.
	 */
	public final static void pauseGame() {
		// The initialized check ignores calls made before markInitialized, and the gamePaused
		// check makes a repeated pause a no-op.
		synchronized (gameLoop) {
			if (initialized && !gamePaused) {
				stopVibrate();
				// Keys held at the moment of pausing are cleared so they do not register as still
				// held afterwards.
				KeyState2.clear();
				SoundManager.pauseAll();
				if (activeScreen != null) {
					activeScreen.onPause();
				}
				gamePaused = true;
			}
		}
	}
	
	public final static void resumeGame() {
		synchronized (gameLoop) {
			if (initialized && gamePaused) {
				// Key state is cleared again so presses made while paused are discarded.
				KeyState2.clear();
				SoundManager.resumeAll();
				if (activeScreen != null) {
					activeScreen.onResume();
				}
				gamePaused = false;
			}
		}
	}
	public final static void requestExit() {
		exitRequested = true;
	}

	public final static void handleInput(KeyState input) {
	}
	
	/**
	 * Returns null when the resource is missing or the lookup throws, so callers must check the
	 * result.
	 */
	public static final InputStream openStream(String path) {
		InputStream stream = null;
		try {
			stream = Device.class.getResourceAsStream(path);
		} catch(Exception ex) {
			System.out.println(new StringBuffer("Error on loading: ").append(path).toString());
		}
		
		return stream;
	}
	
	
	/**
	 * Returns null for a key that was never stored.
	 */
	public final static byte [] getRecord(final String key) {
		return (byte [])store.get(key);
	}
	
	/**
	 * Every call rewrites the whole table: an int entry count, then for each entry a writeUTF key,
	 * an int length and the raw bytes. For example, one entry "a" holding 3 bytes takes 4 + 3 + 4
	 * + 3 = 14 bytes.
	 */
	public final static void putRecord(final String key, final byte[] value) {
		store.put(key , value);
		
		DataOutputStream output = null;
		ByteArrayOutputStream bytesOut = null;
		
		try {
			recordStore = RecordStore.openRecordStore("rms", true);
			bytesOut = new ByteArrayOutputStream();
			output = new DataOutputStream(bytesOut);
			output.writeInt(store.size());
			
			Enumeration keys = store.keys();
			// The loop is bounded by the table size, and the enumeration supplies each key exactly
			// once.
			for(int i = 0 ; i < store.size() ; i++) {
				String entryKey = (String) keys.nextElement();
				byte [] entryBytes = (byte []) store.get(entryKey);
				output.writeUTF(entryKey);
				output.writeInt(entryBytes.length);
				output.write(entryBytes);
			}
			output.flush();
			byte [] record = bytesOut.toByteArray();
			// setRecord needs record 1 to exist, and loadStore makes sure of that by adding
			// emptyRecord to an empty store.
			recordStore.setRecord(1, record  , 0 , record.length);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// Each close has its own try block, so a failure in one still lets the later ones run.
		try {
			recordStore.closeRecordStore();
		} catch(Exception ex) {
			
		}
		
		try {
			output.close();
		} catch(Exception ex) {
			
		}
		
		try {
			bytesOut.close();
		} catch(Exception ex) {
			
		}
	}
	
	
	public final static String getVersion() {
		return "107_RELEASE";
	}
	
	/**
	 * The argument is ignored; the flag is always cleared.
	 */
	static void clearSuspended(boolean bool) {
		suspended = false;
	}
	
	static void clearGamePaused(boolean bool) {
		gamePaused = false;
	}
	
	static void markInitialized(boolean bool) {
		initialized = true;
	}
	
	static void clearExit(boolean bool) {
		exitRequested = false;
	}
	
	static void setStartTime(final long x) {
		startTime = x;
	}
	
	/**
	 * Runs only once, while store is still null. It reads record 1 in the format putRecord writes.
	 * If an error occurs partway through, the entries read so far stay in the table.
	 */
	static void loadStore() {
		if(store == null) {
			store = new Hashtable();
			
			DataInputStream input = null;
			ByteArrayInputStream bytesIn = null;
			
			try {
				recordStore = RecordStore.openRecordStore("rms", true);
				// A new store has no records yet, so the empty record is added and becomes record
				// 1.
				if(recordStore.getNumRecords() <= 0) {
					recordStore.addRecord(emptyRecord , 0 , emptyRecord.length);
				}
				
				byte [] data  = recordStore.getRecord(1);
				bytesIn = new ByteArrayInputStream(data);
				input = new DataInputStream(bytesIn);
				int count = input.readInt();
				for(int i = 0 ; i < count ; i++) {
					String key = input.readUTF();
					int read = 0;
					int size;
					byte [] value = new byte[size = input.readInt()];
					while((read = input.read(value , read , size - read)) < size) {
						
					}
					
					store.put(key , value);
				}
				
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				recordStore.closeRecordStore();
			} catch(Exception ex) {
				
			}
			
			try {
				input.close();
			} catch(Exception ex) {
				
			}
			
			try {
				bytesIn.close();
			} catch(Exception ex) {
				
			}
		}
	}
	
	/**
	 * The argument is ignored; vibration is always enabled.
	 */
	static void enableVibrate(boolean vibrate) {
		vibrateEnabled = true;
	}
	
	static void clearVibrating(boolean vibrate) {
		vibrating = false;
	}
	
	static boolean isExitRequested() {
		return exitRequested;
	}
	
	static void setLastTime(final long x) {
		lastTime = x;
	}
	
	static GameCanvas getActiveScreen() {
		return activeScreen;
	}

	static long getLastTime() {
		return lastTime;
	}
	
	static long getStartTime() {
		return startTime;
	}
	
	static String getPendingUrl() {
		return pendingUrl;
	}
	
	static Painter getGraphics() {
		return graphics;
	}
	
	/**
	 * A square canvas counts as landscape. Entering landscape re-attaches graphics at the full
	 * canvas size and pauses the game. Returning to portrait re-attaches at the configured screen
	 * size but does not resume. For example, a 320x240 canvas suspends, and a 240x320 canvas lifts
	 * the suspension.
	 */
	static void checkOrientation() {
		final boolean landscape = !(canvas.getWidth() < canvas.getHeight());
		
		if(landscape) {
			if(!suspended) {
				suspended = true;
				
				if(graphics != null) {
					graphics.attach(graphics.graphics, canvas.getWidth(), canvas.getHeight());
				}
				
				pauseGame();
			} 
		} else if(suspended) {
			suspended = false;
			if(graphics != null) {
				graphics.attach(graphics.graphics, GameConfig3.screenWidth, GameConfig3.screenHeight);
			}
		}
	}

	static boolean isSuspended() {
		return suspended;
	}
	
	static void repaintCanvas() {
		canvas.repaint();
		canvas.serviceRepaints();
	}
	
	static boolean isVibrateEnabled() {
		return vibrateEnabled;
	}
	
	static int getVibrateDuration() {
		return vibrateDuration;
	}
	
	/**
	 * Always returns zero.
	 */
	static long getReservedTime() {
		return 0;
	}
	
	static boolean isVibrating() {
		return vibrating;
	}
	
	/**
	 * The argument is ignored. This vibrates for 500 ms without checking vibrateEnabled and
	 * without setting vibrating.
	 */
	static void vibrateOnce(int vibrateTime) {
		vibrateDevice(500);
	}
	
	static void resetVibrateDuration(int zero) {
		vibrateDuration = 0;
	}
	
	static GameCanvas getNextScreen() {
		return nextScreen;
	}
	
	static void setActiveScreen(final GameCanvas screen) {
		activeScreen = screen;
	}
	
	static void clearNextScreen(GameCanvas nextScreen) {
		Device.nextScreen = null;
	}
	
	static boolean isGamePaused()  {
		return gamePaused;
	}
	
	/**
	 * Holding the gameLoop lock keeps a press from landing between the steps of pauseGame or
	 * resumeGame.
	 */
	static void notifyKeyDown(final int code) {
		synchronized (gameLoop) {
			KeyState2.press(code);
		}	
	}
	
	static void notifyKeyUp(final int code) {
		synchronized (gameLoop) {
			KeyState2.release(code);
		}
	}
	
	static void setGraphics(Painter graphics) {
		Device.graphics = graphics;
	}
}
