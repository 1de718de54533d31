/*
 * Loads a binary resource of animations, image entries with source regions, and string tables,
 * then draws animation frames built from tile, rectangle, text and nested-animation parts through
 * a Painter. load must succeed before drawFrame is called, since drawFrame reads the animations,
 * entries and textTables that load fills. Entry images are loaded by loadSprite and cached in
 * sprites; drawFrame uses that cache when the caller's own image array lacks a tile. The caller's
 * mirror bits and a tile's own flag byte are combined by XOR and looked up in transformCodes to
 * get the transform handed to the painter.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class TileMap {
	/**
	 * Filled by load, one row per entry; each region row is read by drawFrame as source x, source
	 * y, width, height.
	 */
	private Object[][] entries;       // { imageName(String), regions(short[][]) }
	/**
	 * Indexed by group, then string; text parts pick their string with two byte indices.
	 */
	private String[][] textTables;
	/**
	 * Set false at the start of load and true only after every section was read without an
	 * exception.
	 */
	private boolean loaded;
	/**
	 * One slot per entry, filled by loadSprite; a slot stays null if loading its image threw.
	 */
	OffscreenImage[] sprites;
	/**
	 * Index is flag XOR mirror, so both must fit in three bits or the lookup throws.
	 */
	private byte[] transformCodes;
	/**
	 * Per animation: slot 0 holds the frames and slot 1 the point groups, both written by
	 * readAnimation.
	 */
	Object[][] animations;

	public TileMap() {
		// maps the combined part flags and mirror bits to the transform passed to the painter
		this.transformCodes = new byte[8];
		// Example: tile flag 1 drawn with mirror 2 has its mirror turned into 4 by drawFrame, so
		// the index is 1 ^ 4 = 5 and the painter gets 7.
		this.transformCodes[0] = 0;
		this.transformCodes[1] = 6;
		this.transformCodes[2] = 2;
		this.transformCodes[3] = 4;
		this.transformCodes[4] = 1;
		this.transformCodes[5] = 7;
		this.transformCodes[6] = 3;
		this.transformCodes[7] = 5;
	}

	/**
	 * Reads one animation in stream order: frames, each with parts and two collision lists, then
	 * point groups. Every count is an unsigned byte, so at most 255 of each. A read error is
	 * printed and swallowed, leaving this slot partly filled, and load then keeps reading from
	 * wherever the stream stopped.
	 */
	private void readAnimation(DataInputStream dataInputStream, int animIndex) {
		try {
			this.animations[animIndex] = new Object[3];
			// Each entry becomes one frame that drawFrame selects by index.
			int groupCount = dataInputStream.readByte() & 0xFF;
			Object[][] framesData = new Object[groupCount][3];
			for (int f = 0; f < groupCount; f++) {
				int partsCount = dataInputStream.readByte() & 0xFF;
				Object[][] partsData = new Object[partsCount][3];
				for (int p = 0; p < partsCount; p++) {
					// The type byte is wrapped in an array so every part row is uniformly
					// Object[3]: type, bytes, shorts.
					byte[] partFlags = new byte[1];
					partFlags[0] = dataInputStream.readByte();
					partsData[p][0] = partFlags;
					byte[] partBytes = null;
					short[] partShorts = null;
					if (partFlags[0] == 0) { // tile
						partBytes = new byte[3];
						partShorts = new short[2];
						partBytes[0] = dataInputStream.readByte(); // image index
						partBytes[1] = dataInputStream.readByte(); // region index
						partBytes[2] = dataInputStream.readByte(); // flag
						partShorts[0] = dataInputStream.readShort(); // x
						partShorts[1] = dataInputStream.readShort(); // y
					} else if (partFlags[0] == 1) { // filled rectangle
						partShorts = new short[4];
						partBytes = new byte[3];
						partShorts[0] = dataInputStream.readShort(); // width
						partShorts[1] = dataInputStream.readShort(); // height
						partBytes[0] = dataInputStream.readByte(); // color red
						partBytes[1] = dataInputStream.readByte(); // color green
						partBytes[2] = dataInputStream.readByte(); // color blue
						partShorts[2] = dataInputStream.readShort(); // x
						partShorts[3] = dataInputStream.readShort(); // y
					} else if (partFlags[0] == 2) { // rectangle frame
						partShorts = new short[4];
						partBytes = new byte[3];
						partShorts[0] = dataInputStream.readShort(); // width
						partShorts[1] = dataInputStream.readShort(); // height
						partBytes[0] = dataInputStream.readByte(); // color red
						partBytes[1] = dataInputStream.readByte(); // color green
						partBytes[2] = dataInputStream.readByte(); // color blue
						partShorts[2] = dataInputStream.readShort(); // x
						partShorts[3] = dataInputStream.readShort(); // y
					} else if (partFlags[0] == 3) { // text
						partShorts = new short[2];
						partBytes = new byte[7];
						partBytes[0] = dataInputStream.readByte(); // string, group index
						partBytes[1] = dataInputStream.readByte(); // string, string index
						partBytes[2] = dataInputStream.readByte(); // color red
						partBytes[3] = dataInputStream.readByte(); // color green
						partBytes[4] = dataInputStream.readByte(); // color blue
						partBytes[5] = dataInputStream.readByte(); // font size
						partBytes[6] = dataInputStream.readByte(); // alignment
						partShorts[0] = dataInputStream.readShort(); // x
						partShorts[1] = dataInputStream.readShort(); // y
					} else if (partFlags[0] == 4) {
						partShorts = new short[4];
						partShorts[0] = dataInputStream.readShort();
						partShorts[1] = dataInputStream.readShort();
						partShorts[2] = dataInputStream.readShort();
						partShorts[3] = dataInputStream.readShort();
					} else if (partFlags[0] == 5) {
						partShorts = new short[2];
						partShorts[0] = dataInputStream.readShort();
						partShorts[1] = dataInputStream.readShort();
					} else if (partFlags[0] == 6) { // animation
						partShorts = new short[2];
						partBytes = new byte[2];
						partBytes[0] = dataInputStream.readByte(); // animation index
						partBytes[1] = dataInputStream.readByte(); // frame index
						partShorts[0] = dataInputStream.readShort(); // x
						partShorts[1] = dataInputStream.readShort(); // y
					}
					partsData[p][1] = partBytes;
					partsData[p][2] = partShorts;
				}
				framesData[f][0] = partsData;
				// After each frame's parts comes a list of entries, each holding boxes of four
				// shorts.
				int tilesCount = dataInputStream.readByte() & 0xFF;
				Object[] collisionType1 = new Object[tilesCount];
				for (int t = 0; t < tilesCount; t++) {
					int regionsCount = dataInputStream.readByte() & 0xFF;
					Object[] regions = new Object[regionsCount];
					for (int r = 0; r < regionsCount; r++) {
						short[] regData = new short[4];
						regData[0] = dataInputStream.readShort();
						regData[1] = dataInputStream.readShort();
						regData[2] = dataInputStream.readShort();
						regData[3] = dataInputStream.readShort();
						regions[r] = regData;
					}
					collisionType1[t] = regions;
				}
				framesData[f][1] = collisionType1;
				// The second list holds pairs of shorts per entry.
				int tilesCount2 = dataInputStream.readByte() & 0xFF;
				Object[] collisionType2 = new Object[tilesCount2];
				for (int t2 = 0; t2 < tilesCount2; t2++) {
					int boxesCount = dataInputStream.readByte() & 0xFF;
					Object[] boxes = new Object[boxesCount];
					for (int b = 0; b < boxesCount; b++) {
						short[] boxData = new short[2];
						boxData[0] = dataInputStream.readShort();
						boxData[1] = dataInputStream.readShort();
						boxes[b] = boxData;
					}
					collisionType2[t2] = boxes;
				}
				framesData[f][2] = collisionType2;
			}
			this.animations[animIndex][0] = framesData;
			// After all frames come point groups, each a list of two bytes and two shorts.
			int pointsCount = dataInputStream.readByte() & 0xFF;
			Object[] pointsData = new Object[pointsCount];
			for (int a = 0; a < pointsCount; a++) {
				int pointsFrameCount = dataInputStream.readByte() & 0xFF;
				Object[][] pointsFrame = new Object[pointsFrameCount][2];
				for (int pf = 0; pf < pointsFrameCount; pf++) {
					byte[] attachmentType = new byte[2];
					attachmentType[0] = dataInputStream.readByte();
					attachmentType[1] = dataInputStream.readByte();
					pointsFrame[pf][0] = attachmentType;
					short[] attachmentShorts = new short[2];
					attachmentShorts[0] = dataInputStream.readShort();
					attachmentShorts[1] = dataInputStream.readShort();
					pointsFrame[pf][1] = attachmentShorts;
				}
				pointsData[a] = pointsFrame;
			}
			this.animations[animIndex][1] = pointsData;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole resource in fixed order: animations, image entries, text tables, then each
	 * entry's image. Returns false if the stream cannot be opened or any read throws, and closes
	 * the stream on both the success and the failure path.
	 */
	public final boolean load(String path, int[] numberGameControls, int[] albumNumbers) {
		InputStream inputStream;
		DataInputStream dataInputStream;
		// Reset first so that a failed reload leaves loaded false even after an earlier success.
		this.loaded = false;
		inputStream = Device.openStream(path);
		// Missing resource: returns before any field besides loaded changes, so earlier data stays
		// in place.
		if (inputStream == null) {
			return false;
		}
		dataInputStream = new DataInputStream(inputStream);
		try {
			// read animations
			int animationsCount = dataInputStream.readByte() & 0xFF;
			// Dropping the old table and requesting a collection before allocating lets the
			// previous data be reclaimed first.
			this.animations = null;
			System.gc();
			this.animations = new Object[animationsCount][];
			for (int anim = 0; anim < animationsCount; anim++) {
				dataInputStream.readInt(); // 32-bit field that is not used
				readAnimation(dataInputStream, anim);
			}

			// Per entry: a region count, four shorts per region, then the image resource name in
			// modified UTF-8.
			int numberOfTiles = dataInputStream.readByte() & 0xFF;
			this.entries = new Object[numberOfTiles][2];
			// Recreated at the new length, which discards images cached by an earlier load.
			this.sprites = new OffscreenImage[this.entries.length];
			for (int i = 0; i < this.entries.length; i++) {
				int numberOfRegions = dataInputStream.readByte() & 0xFF;
				short[][] array1 = new short[numberOfRegions][4];
				for (int j = 0; j < array1.length; j++) {
					for (int k = 0; k < array1[j].length; k++) {
						array1[j][k] = dataInputStream.readShort();
					}
				}
				this.entries[i][0] = dataInputStream.readUTF();
				this.entries[i][1] = array1;
			}
			// Group count, then per group a string count followed by that many UTF strings.
			this.textTables = new String[dataInputStream.readByte() & 0xFF][];
			for (int j = 0; j < this.textTables.length; j++) {
				this.textTables[j] = new String[dataInputStream.readByte() & 0xFF];
				for (int l = 0; l < this.textTables[j].length; l++) {
					this.textTables[j][l] = dataInputStream.readUTF();
				}
			}
			// Images load only after all data is read; a failing image is printed inside
			// loadSprite and leaves its slot null without making load fail.
			for (int i = 0; i < this.entries.length; i++) {
				loadSprite(i);
			}
			
			dataInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Errors from close are ignored so that false is still returned.
			try {
				dataInputStream.close();
			} catch (Exception ex) {
			}
			return false;
		}
		this.loaded = true;
		return this.loaded;
	}

	/**
	 * Returns the cached image for an entry, loading it on first use; an out-of-range index gives
	 * null, and a failed load gives null and is tried again on the next call.
	 */
	private OffscreenImage loadSprite(int tileIndex) {
		if (tileIndex >= this.sprites.length || tileIndex < 0) return null;
		if (this.sprites[tileIndex] == null) {
			try {
				this.sprites[tileIndex] = OffscreenImage.loadResource((String) this.entries[tileIndex][0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.sprites[tileIndex];
	}

	/**
	 * Draws every part of one frame at x, y plus addX, addY, in stored order, so later parts paint
	 * over earlier ones. Mirror bit 2 flips horizontally and bit 4 vertically; bit 1 rotates tiles
	 * only. Painter colour and font are restored after each rectangle or text part. An
	 * out-of-range animation or frame index throws.
	 */
	public final void drawFrame(Painter painter, int x, int y, OffscreenImage[] sprites, int animation, int frame, int mirror, int addX, int addY) {
		Object[][] frames = (Object[][]) this.animations[animation][0];
		Object[][] frameData = (Object[][]) frames[frame][0];
		
		for (int p = 0; p < frameData.length; p++) {
			switch (((byte[]) frameData[p][0])[0]) {
				case 0: // tile
					OffscreenImage sprite = null;
					// Image index read unsigned, 0..255.
					int tile = ((byte[]) frameData[p][1])[0] & 0xff;
					// The caller's array wins only if it holds a non-null image at this index;
					// otherwise the cached entry image is loaded or reused.
					if (sprites != null && sprites.length > tile && sprites[tile] != null) {
						sprite = sprites[tile];
					} else {
						sprite = loadSprite(tile);
					}
					if (sprite != null) {
						// mirror bits may be swapped for this part only
						int tileMirror = mirror;
						int region = ((byte[]) frameData[p][1])[1] & 0xff;
						short[] regionData = ((short[][]) this.entries[tile][1])[region];
						int flag = ((byte[]) frameData[p][1])[2];
						int cx = ((short[]) frameData[p][2])[0];
						int cy = ((short[]) frameData[p][2])[1];
						// Offsets are added before mirroring, so they are flipped together with
						// the part.
						cx += addX;
						cy += addY;
						if ((flag & 1) > 0) { // region is stored rotated, so width and height swap
							// Both flips: each axis mirrors using the other dimension, and the
							// mirror bits stay as given.
							if ((tileMirror & 2) > 0 && (tileMirror & 4) > 0) {
								// Example: cx 10 with height 4 gives -10 - 4 + 1 = -13, so a part
								// covering 10..13 lands on -13..-10.
								cx = -cx - regionData[3] + 1;
								cy = -cy - regionData[2] + 1;
							} else if ((tileMirror & 2) > 0) {
								// One flip only: for a rotated region a horizontal flip is done as
								// a vertical one, so bit 2 is traded for bit 4 before the
								// transform is formed.
								cx = -cx - regionData[3] + 1;
								tileMirror &= ~2;
								tileMirror |= 4;
							} else if ((tileMirror & 4) > 0) {
								cy = -cy - regionData[2] + 1;
								tileMirror &= ~4;
								tileMirror |= 2;
							}
						} else {
							if ((tileMirror & 2) > 0) { // flip horizontal
								// Example: cx 5 with width 8 gives -5 - 8 + 1 = -12, covering
								// -12..-5, the mirror of 5..12.
								cx = -cx - regionData[2] + 1;
							}
							if ((tileMirror & 4) > 0) { // flip vertical
								cy = -cy - regionData[3] + 1;
							}
							// Applied after the flips: the new x is the old y, and the new y is
							// the old x mirrored by the width. Example: cx 3, cy 5, width 8 gives
							// cx 5, cy -10.
							if ((tileMirror & 1) > 0) { // rotate by 90 degrees
								int temp = cy;
								cy = -cx - regionData[2] + 1;
								cx = temp;
							}
						}
						
						// flag is a signed byte, so a negative or large stored flag gives an index
						// outside 0..7 and the lookup throws.
						int transformNumber = flag ^ tileMirror;
						
						painter.drawRegion(sprite, regionData[0], regionData[1], regionData[2], regionData[3], this.transformCodes[transformNumber], x + cx, y + cy, 0);
					}
					break;
				case 1: // filled rectangle
					byte[] color1 = (byte[]) frameData[p][1];
					short[] sData1 = (short[]) frameData[p][2];
					int cx1 = sData1[2];
					int cy1 = sData1[3];
					cx1 += addX;
					cy1 += addY;
					// Rectangles honour only bits 2 and 4; bit 1 is not applied to them.
					if ((mirror & 2) > 0) { // flip horizontal
						cx1 = -cx1 - sData1[0] + 1;
					}
					if ((mirror & 4) > 0) { // flip vertical
						cy1 = -cy1 - sData1[1] + 1;
					}
					
					// Saving and restoring the colour keeps this part's colour from reaching later
					// drawing.
					int prevColor1 = painter.getColor();
					painter.setColorRgb(color1[0] & 0xff,
							color1[1] & 0xff,
							color1[2] & 0xff);
					painter.fillRect(x + cx1,
							y + cy1,
							sData1[0],
							sData1[1]);
					painter.setColor(prevColor1);
					break;
				case 2: // rectangle frame
					byte[] color2 = (byte[]) frameData[p][1];
					short[] sData2 = (short[]) frameData[p][2];
					int cx2 = sData2[2];
					int cy2 = sData2[3];
					cx2 += addX;
					cy2 += addY;
					if ((mirror & 2) > 0) { // flip horizontal
						cx2 = -cx2 - sData2[0] + 1;
					}
					if ((mirror & 4) > 0) { // flip vertical
						cy2 = -cy2 - sData2[1] + 1;
					}
					
					int prevColor2 = painter.getColor();
					painter.setColorRgb(color2[0] & 0xff,
							color2[1] & 0xff,
							color2[2] & 0xff);
					painter.drawRect(x + cx2,
							y + cy2,
							sData2[0],
							sData2[1]);
					painter.setColor(prevColor2);
					break;
				case 3: // text
					byte[] tData = (byte[]) frameData[p][1];
					// The part is skipped when the tables or the string are null; a string index
					// past the table's end still throws.
					if (this.textTables != null && this.textTables[tData[0]] != null && this.textTables[tData[0]][tData[1]] != null) {
						short[] textPosition = (short[]) frameData[p][2];
						int saveColor = painter.getColor();
						painter.setColorRgb(tData[2] & 0xff,
								tData[3] & 0xff,
								tData[4] & 0xff);
						// Only sizes 0, 1 and 2 change the font; any other value keeps the current
						// font, which is restored afterwards either way.
						int saveFont = painter.getFontSize();
						if (tData[5] == 0) {
							painter.setFont(0);
						} else if (tData[5] == 1) {
							painter.setFont(1);
						} else if (tData[5] == 2) {
							painter.setFont(2);
						}
						// An alignment other than 0, 1 or 2 draws no text, though colour and font
						// are still set and restored.
						if (tData[6] == 0) {
							painter.drawString(this.textTables[tData[0]][tData[1]],
									x + addX + textPosition[0],
									y + addY + textPosition[1],
									20);
						} else if (tData[6] == 1) {
							painter.drawString(this.textTables[tData[0]][tData[1]],
									x + addX + textPosition[0],
									y + addY + textPosition[1],
									17);
						} else if (tData[6] == 2) {
							painter.drawString(this.textTables[tData[0]][tData[1]],
									x + addX + textPosition[0],
									y + addY + textPosition[1],
									24);
						}
						painter.setFont(saveFont);
						painter.setColor(saveColor);
					}
					break;
				case 6: // animation
					byte[] aData = (byte[]) frameData[p][1];
					short[] sData4 = (short[]) frameData[p][2];
					// Same origin and mirror, offsets accumulated, so the nested animation is
					// placed relative to this part; its indices are signed bytes.
					drawFrame(painter, x, y, sprites, aData[0], aData[1], mirror, addX + sData4[0], addY + sData4[1]);
					break;
				// Types 4, 5 and unknown types draw nothing.
				default:
					break;
			}
		}
	}
}
