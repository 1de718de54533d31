/*
 * Runs the whole application on one thread. It creates the canvas and makes it current, resets
 * Device's flags and timers, loads the store, fonts, sound and key state, then loops until Device
 * reports an exit request. Each frame resets the shared Painter and checks orientation. It then
 * either draws a suspension notice, or updates keys, sound and vibration, switches to any pending
 * screen and renders a pause screen or the active screen. Frames are paced by short sleeps, and
 * after the loop any pending URL is opened before the MIDlet is destroyed.
 */
package unnamed;

import com.calvotor.mobile.framework.MFMain;

import javax.microedition.lcdui.Display;

final class GameLoop implements Runnable
{
    public final void run()
    {
		Device.canvas = new GameCanvas2();
		Device.canvas.repaint();
		Device.canvas.serviceRepaints();
		Device.canvas.setFullScreenMode(true);
		Display.getDisplay(MFMain.getInstance()).setCurrent(Device.canvas);
		Device.clearSuspended(false);
		Device.clearGamePaused(false);
		Device.markInitialized(true);
		Device.clearExit(false);
		Device.setStartTime(System.currentTimeMillis());
		Device.loadStore();
		Painter.initFonts();
		SoundManager.init();
		KeyState2.clear();
		Device.enableVibrate(true);
		Device.clearVibrating(false);


		while (!Device.isExitRequested())
		{
			if (Device.getGraphics() != null)
			{
				Device.getGraphics().reset();
			}

			Device.checkOrientation();

			if (Device.isSuspended())
			{
				if (Device.getGraphics() != null)
				{
					Painter g = Device.getGraphics();
					int w = Device.canvas.getWidth();
					int h = Device.canvas.getHeight();
					g.setFont(0);
					g.setColor(0x000000);
					g.fillRect(0, 0, w, h);
					g.setColor(0xFFFFFF);
					// Four centred lines (17 is TOP|HCENTER) start two line heights above the
					// middle: h=320 with 20-pixel lines gives y = 120, 140, 160, 180.
					g.drawString("\u5e94\u7528\u7a0b\u5e8f\u4e0d\u652f\u6301", w >> 1, (h >> 1) - (g.getLineHeight() << 1), 17);
					g.drawString("\u8be5\u753b\u9762\u65b9\u5411\u7684\u663e\u793a\uff0c", w >> 1, (h >> 1) - g.getLineHeight(), 17);
					g.drawString("\u8bf7\u8c03\u6574\u60a8\u7684\u624b\u673a", w >> 1, h >> 1, 17);
					g.drawString("\u81f3\u6b63\u786e\u65b9\u5411\u3002 ", w >> 1, (h >> 1) + g.getLineHeight(), 17);
				}
				Device.repaintCanvas();
			}
			else
			{
				// Holding the Device.gameLoop lock keeps key polling from interleaving with other
				// code that synchronises on the same object.
				synchronized (Device.gameLoop) { KeyState2.update(); }
				SoundManager.tick();

				// 震动
				if (Device.isVibrateEnabled())
				{
					// A vibration with a nonzero length ends once more than that many milliseconds
					// have passed since the reserved time; until then every frame calls
					// vibrateOnce(500).
					if (Device.getVibrateDuration() > 0 && System.currentTimeMillis() - Device.getReservedTime() > Device.getVibrateDuration())
					{
						Device.resetVibrateDuration(0);
						Device.clearVibrating(false);
					}

					if (Device.isVibrating())
						Device.vibrateOnce(500);
				}

				// 切换场景
				{
					if (Device.getNextScreen() != null)
					{
						// The swap happens before rendering, so the new screen's state is cleared
						// before its first render. The pending slot is emptied so the same screen
						// is not applied again next frame.
						Device.setActiveScreen(Device.getNextScreen());
						Device.getActiveScreen().clearState();
						Device.clearNextScreen(null);
					}
				}

				if (Device.isGamePaused())
				{
					if (MFMain.getInstance().checkLicense()) Device.resumeGame();
					if (Device.getGraphics() != null)
					{
						Painter g = Device.getGraphics();
						g.setClip(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);
						g.setColor(0x000000);
						g.fillRect(0, 0, GameConfig3.screenWidth, GameConfig3.screenHeight);

						g.setFont(0);
						g.setColor(0xFFFFFF);
						// 3 centres the prompt both ways (HCENTER|VCENTER); 36 puts the softkey
						// label in the bottom-left corner (BOTTOM|LEFT).
						g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", GameConfig3.screenWidth >> 1, GameConfig3.screenHeight >> 1, 3);
						g.drawString("\u786e\u8ba4", 0, GameConfig3.screenHeight, 36);
					}
				}
				else
				{
					Device.getActiveScreen().update();

					// 渲染
					if (!Device.isExitRequested() && Device.getGraphics() != null) Device.getActiveScreen().render(Device.getGraphics());
				}
				Device.repaintCanvas();
			}

			// wait until the current frame has lasted long enough before starting the next one
			for (;;)
			{
				try
				{
					Thread.sleep(10L);
				}
				catch(Exception e) {}

				Device.setLastTime(System.currentTimeMillis());
				// Leaves once at least 76 ms have passed since the frame started, capping the rate
				// near 13 frames a second: a frame that took 30 ms waits five more 10 ms sleeps.
				// It also leaves at once when there is no active screen or the clock reads no
				// later than the start, so a clock step backwards cannot stall the loop.
				if (Device.getActiveScreen() == null || Device.getLastTime() - Device.getStartTime() <= 0L || Device.getLastTime() - Device.getStartTime() >= 76)
				{
					Device.setStartTime(System.currentTimeMillis());
					break;
				}
			}
		}

		// The URL is opened before notifyDestroyed, while the MIDlet is still active.
		if (Device.getPendingUrl() != null) Device.openUrl(Device.getPendingUrl(), false);

		MFMain.getInstance().notifyDestroyed();
    }
}
