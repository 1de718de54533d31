/*
 * Runs two startup screens as a state machine; updateState advances the logic and paint draws, and
 * both switch on state and return false once state is neither screen (for example 0 after the
 * disclaimer ends). In the disclaimer, advancePhase loads images, waits for a sound choice, plays
 * a three-column roll-in animation driven by countdown timers, then releases the images. Its
 * result codes turn sound on or off and finally clear the state. The advert screen loads its
 * images, waits for a key, optionally stores a link to open on exit, and then requests exit. pause
 * and resume freeze the timing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameIntro {
	
	// 界面状态设置
	public final static int STATE_DISCLAIMER	= 1;
	public final static int STATE_ADVERT		= 2;
	
	private static OffscreenImage softImage;
	private static OffscreenImage lastImage;
	
	/**
	 * Row indices into the soft-key image strip, for the left and right sides. drawOverlay clips
	 * to the bottom 17 pixels and draws the strip at height minus offset times 17. With a height
	 * of 320 and an offset of 3, the strip's top is at 269 and image rows 34 to 50 show, which is
	 * the third 17-pixel row; an offset of 0 puts the strip entirely below the clip and hides that
	 * side.
	 */
	private static int [] offsets = new int[2];
	
	private static boolean paused = false;
	
	// 免责声明界面用的图片
	private static OffscreenImage logoImage;
	private static OffscreenImage soundIcon;
	
	private static OffscreenImage[] images;
	private static final String [] imagePaths = {
		"/standard/cmcc.png",
		"/standard/sp.png",
		"/standard/cp.png",
		"/standard/bg.png",
		"/standard/des0.png",
		"/standard/des1.png",
		"/standard/roll0.png",
		"/standard/roll1.png",
		"/standard/roll2.png"
	};

	/**
	 * Serves as a millisecond counter in phase 1 and stage 2, but as a per-call frame counter in
	 * stage 0, where it drives the slide offset.
	 */
	private static int frameTimer;
	
	private static int loadIndex;
	
	// 免责声明界面的滚动状态
	// 0.滚动移动状态
	// 1.稍停一段时间
	// 2.停一段时间后摧毁前一个界面并重置数据
	private static int stage;
	
	/**
	 * Accumulated milliseconds in stage 0; once it passes 100, stage 1 starts.
	 */
	private static int rollInTimer;
	
	private static boolean blink = false;
	/**
	 * Per-column countdowns in milliseconds, started at 1500, 1000 and 2000; paint chooses each
	 * column's image from the time remaining.
	 */
	private static int [] timers = new int[3];
	/**
	 * Image indices drawn in the three columns during the last 200 ms of each countdown.
	 */
	private static int [] digitOrder = {2,0,1};
	
	private static int phase = 0;
	
	/**
	 * The tick clock; elapsed is capped at 100 ms per call, so a long stall advances the animation
	 * by at most 100 ms.
	 */
	private static long lastTick;
	private static long nowTick;
	private static long elapsed;
	
	private static int state;
	
	private static int subState = 0;
	
	public static void pause() {
		paused = true;
	}
	
	public static void resume() {
		paused = false;
		// Resetting the clock keeps the paused interval from counting as elapsed time.
		lastTick = nowTick = System.currentTimeMillis();
		elapsed = 0;
	}
	
	private static void setOffsets(int i , int j) {
		offsets[0] = i;
		offsets[1] = j;
	}
	
	private static void drawOverlay(Painter g , int width , int height) {
		if(softImage != null) {
			g.setClip(0, height - 17, width, 17);
			g.drawImage(softImage, 0, height - offsets[0]*17, Graphics.TOP|Graphics.LEFT);
			g.drawImage(softImage, width,  height - offsets[1]*17, Graphics.TOP|Graphics.RIGHT);
			g.setClip(0 , 0 , width , height);
		}
	}
	
	public static void setState(int i) {
		state = i;
	}

	public static boolean updateState() {
		switch(state) {
		case STATE_DISCLAIMER:
			// Result 1 turns sound and the queue on, result 2 turns them off, and result 3 sets
			// state to 0, so later calls return false.
			switch(advancePhase()) {
			case 1:
				SoundManager.setQueueEnabled(true);
				SoundManager.setEnabled(true);
				break;
			case 2:
				SoundManager.setQueueEnabled(false);
				SoundManager.setEnabled(false);
				break;
			case 3:
				state = 0;
				break;
			}
			
			return true;
		case STATE_ADVERT:
			int action = 0;
			switch(subState) {
			case 0:
				loadResources();
				subState = 1;
				setOffsets(3, 4);
				break;
			case 1 :
				// Key codes 2112 or 1 store the link before exiting; code 2 exits without it.
				if(KeyState2.isPressed(2112)||KeyState2.isPressed(1)) {
					openLink();
					releaseResources();
					action = 4;
				} else {
					if(KeyState2.isPressed(2)) {
						releaseResources();
						action = 4;
					}
				}
				break;
			}
			
			switch(action) {
			case 4:
				// With the link stored for exit, the URL waits in Device until whoever handles the
				// exit reads it.
				Device.requestExit();
				break;
			}
			
			return true;
		}
		
		return false;
	}
	
	public static boolean paint(Painter g) {
		switch(state) {
		case STATE_DISCLAIMER:
			// fixed 240x320 layout
			int width = GameConfig3.screenWidth;
			int height = GameConfig3.screenHeight;
			
			final int halfwidth = width >> 1;
			final int halfheight = height >> 1;
			
			g.setColor(0);
			g.fillRect(0, 0, width, height);
			
			// Phase 2 falls through into the drawing for phase 1, so the sound icon is added on
			// top of the logo and first image. Phase 0 gets only the black background and the
			// overlay.
			switch(phase) {
			case 2:
				g.drawImage(soundIcon, halfwidth, height - 17, Graphics.HCENTER|Graphics.BOTTOM);
			case 1:
				g.drawImage(logoImage, halfwidth, halfheight - 10, Graphics.HCENTER|Graphics.BOTTOM);
				g.drawImage(images[0], halfwidth, halfheight, Graphics.HCENTER|Graphics.TOP);
				break;
			case 3:
				g.drawImage(images[3], halfwidth, halfheight, Graphics.HCENTER|Graphics.VCENTER);
				
				switch(stage) {
				case 0:
					// The three images sit 52 pixels apart and move down 5 pixels per counted
					// frame; after 3 frames they are 15 pixels below centre.
					g.drawImage(images[0], halfwidth - 52, halfheight + frameTimer * 5, Graphics.HCENTER|Graphics.VCENTER);
					g.drawImage(images[4], halfwidth, halfheight + frameTimer * 5, Graphics.HCENTER|Graphics.VCENTER);
					g.drawImage(images[5], width / 2 + 52,	halfheight + frameTimer * 5, Graphics.HCENTER|Graphics.VCENTER);
					drawOverlay(g , width , height);
					return true;
				case 1 :
				case 2:
					// The flag flips on every paint, so the flashing rate follows the paint rate.
					blink = !blink;
					for(int i = 0 ; i < 3 ; i++) {
						if(timers[i] > 800) {
							if(blink) {
								g.drawImage(images[6], halfwidth + 52 * (i - 1), halfheight - 9, Graphics.HCENTER|Graphics.VCENTER);
							} else {
								g.drawImage(images[7], halfwidth + 52 * (i - 1), halfheight - 9, Graphics.HCENTER|Graphics.VCENTER);
							}
						} else {
							// From 201 to 800 ms left, images[8] shows only on every other paint;
							// at 200 ms or less, the column's digitOrder image bounces.
							if(timers[i] > 200) {
								if(blink) {
									g.drawImage(images[8], halfwidth + 52 * (i - 1), halfheight - 9, Graphics.HCENTER|Graphics.VCENTER);
								}
							} else {	
								// timers divided by 50 gives the step: 0 maps to 0, 1 to 2, 2 to
								// -2, 3 to 6 and 4 to 8 pixels. For example, 120 ms left gives
								// step 2 and a 2-pixel rise.
								int offsetY = timers[i] / 50;
								if(offsetY == 2) {
									offsetY = -2;
								} else {
									offsetY = offsetY << 1;
								}
								g.drawImage(images[digitOrder[i]] , halfwidth + 52 * (i - 1), halfheight - 7 + offsetY, Graphics.HCENTER|Graphics.VCENTER);
							}
						}
					}
					drawOverlay(g , width , height);
					return true;
					default:
					drawOverlay(g , width , height);
					return true;
				}
				
			}
			drawOverlay(g , width , height);
			return true;
		case STATE_ADVERT:
			width = GameConfig3.screenWidth;
			height = GameConfig3.screenHeight;
			
			g.setColor(0);
			g.fillRect(0 , 0 , width , height);
			
			if(lastImage != null) {
				g.drawImage(lastImage , width  >> 1 , 0 , Graphics.TOP|Graphics.HCENTER);
			}
			drawOverlay(g , width , height);
			
			switch(subState) {
			case 1:
				// lines are separated by '|'
				String string = "更多精彩游戏|尽在游戏频道||wap.portal.example";
				g.setFont(0);
				g.setColor(0xFFFFFF);
				
				int centerX = width >> 1;
				
				int textTop = height >> 1;
				
				int lineIndex = 0;
					
				// The text block starts three line heights above the vertical middle.
				textTop -= 3 * g.getLineHeight();
				
				// Each '|' ends a line, and a leading '|' yields an empty line. "A|B||C" gives A,
				// B, a blank line and C; the remainder after the last separator is drawn after the
				// loop.
				while(string.indexOf("|") != -1) {
					int sep;
					String line;
					if((sep = string.indexOf("|")) == 0) {
						line = "";
						string = string.substring(1);
					} else {
						line = string.substring(0, sep);
						string = string.substring(sep + 1);
					}
					g.drawString(line, centerX, textTop + lineIndex * g.getLineHeight(), Graphics.TOP|Graphics.HCENTER);
					
					lineIndex++;
				}
				g.drawString(string, centerX, textTop + lineIndex * g.getLineHeight(), Graphics.TOP|Graphics.HCENTER);
				
				break;
			}
			
		 return true;
		}
		return false;
	}
	
	/**
	 * Returns 0 normally, 1 or 2 when the sound choice is made, and 3 when the sequence finishes.
	 * lastTick is updated even while paused, so a paused interval never piles up into the next
	 * elapsed value.
	 */
	private static int advancePhase() {
		int result = 0;
		nowTick = System.currentTimeMillis();	
		elapsed = (nowTick - lastTick);
		
		if(elapsed > 100) {
			elapsed = 100;
		}
		
		if (!paused) {
			switch(phase) {
			case 0 :
						// Only the first image loads here; phase 1 loads the rest one per call.
						images = new OffscreenImage[imagePaths.length];
						setOffsets(0 , 0);
						try {
							softImage = OffscreenImage.load("/standard/soft.png");
							logoImage = OffscreenImage.load("/standard/gamelogo.png");
							soundIcon = OffscreenImage.load("/standard/sound.png");
							images[0] = OffscreenImage.load(imagePaths[0]);
						} catch(final Exception ex) {
							ex.printStackTrace();
						}
						
						rollInTimer = 0;
						frameTimer = 0;
						
						stage = 0;
						
						timers[0] = 1500;
						timers[1] = 1000;
						timers[2] = 2000;
						
						loadIndex = 1;
						phase = 1;
						break;
			case 1 : 
						frameTimer+=elapsed;
						// one image is loaded per frame
						if(loadIndex < imagePaths.length) {
							try {
								images[loadIndex] = OffscreenImage.load(imagePaths[loadIndex]);
							} catch(final Exception ex) {
								ex.printStackTrace();
							}
							loadIndex++;
						} else {
							// Phase 1 ends only once all nine images are loaded and 2000 ms have
							// accumulated; with elapsed capped at 100, that is at least 20 calls.
							if(frameTimer >= 2000) { 
								loadIndex = 0;
								frameTimer = 0;
								phase = 2;
								setOffsets(1 , 2);
							}
						}
						break;
			case 2 :
						if(KeyState2.isPressed(2112)||KeyState2.isPressed(1)) {
							// The chosen track plays once, without repeating.
							SoundManager.playTrack("/standard/sound.mid" , false);
							phase = 3;
							setOffsets(0 , 0);
							result = 1;
						} else {
							if(KeyState2.isPressed(2)) {
								phase = 3;
								setOffsets(0 , 0);
								result = 2;
							}
						}
						break;
			case 3 : 
						switch(stage) {
						case 0:
							rollInTimer += elapsed;
							frameTimer++;
							if(rollInTimer > 100) {
								stage = 1;
							}
							break;
						
						case 1 :
							// Each timer counts down and is clamped to 0 on the call after it
							// reaches zero or below; timers[2] starts highest, at 2000.
							for(int i = 0 ; i < 3 ; i++) {
								if(timers[i] > 0) {
									timers[i] -= elapsed;
								} else {
									timers[i] = 0;
								}
							}
							if(timers[2] == 0) {
								stage = 2; 
							}
							break;
						case 2 :
							frameTimer+=elapsed;
							
							// After a further 3000 ms, every image is dropped and phase returns to
							// 0 before result 3 is reported.
							if(frameTimer > 3000) {
								softImage = null;
								logoImage = null;
								soundIcon = null;
								
								for(int i = 0 ; i < images.length; i++) {
									images[i] = null;
								}
								images = null;
								phase = 0;
								System.gc();
								result = 3;
							}
							break;
						}break;
			}
		}
		
		lastTick = nowTick;
		
		return result;
	}
	
	public static void openLink() {
		Device.openUrl("http://portal.example/go/more" , true);
	}
	
	/**
	 * A load failure is printed and leaves that image null; paint and drawOverlay both skip null
	 * images.
	 */
	private static void loadResources() {
		try {
			softImage = OffscreenImage.load("/standard/soft.png");
			lastImage = OffscreenImage.load("/standard/last.png");
		} catch(final Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private static void releaseResources() {
		lastImage = null;
		softImage = null;
	}
}
