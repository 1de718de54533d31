/*
 * Runs the game's two-row settings screen and supplies the drawing, image-slot, resource and
 * persistence helpers it uses. Each frame, updateSettings waits out a short entry delay and then
 * reads keys. It applies the volume or vibration option and draws the title, the rows, a selection
 * bar and an animated pointer using the gradient text routines. The settings live in shared static
 * fields: recalcLayout packs them into the ms1 record, and loadSettings unpacks that record and
 * applies it to Device and SoundManager. lookupAngle maps a vector to an angle index through
 * angleTable, and clampValue frees and reloads slots of frames.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

// 包名: unnamed
public final class GameCanvas implements Scene
{
	
	/**
	 * Entry-delay counter for the settings menu; -1 means the delay is over and keys are read
	 * normally.
	 */
	private static int cursorIndex;
   
    private int focusState = 0;
    private int displayMode = 1;
    /**
     * While not -1, updateSettings only polls checkDialogResult instead of handling settings
     * input.
     */
    private int cursorState = 0;
    
	public static Random random;
    public static OffscreenImage[] frames;
    private static byte[][] angleTable;
    public static int[] sinTable;
    /**
     * Vibration flag kept as 0 or 1; it is also used directly as an index into optionLabels.
     */
    public static int activeCount;
    /**
     * Three persisted ints: index 0 holds the volume level, index 1 the vibration flag, and index
     * 2 is saved and restored as it is.
     */
    private static int[] comboCounts;
    private static int arrowFrame;
    /**
     * Volume level; its label is optionLabels[volumeLevel + 2] and SoundManager receives
     * volumeLevel * 25.
     */
    private static int volumeLevel;
    private static byte[] arrowOffsets;
    Monster2 effectHandler;
    short[][] mapData;
    public static final int[][] positionTable;
    public static final int[] offsetTable;
    private static String[] optionLabels;
    private int settingsCursor;
    /**
     * clampValue picks a row by value / 10 and a column by its third argument.
     */
    private static final String[][] resourcePaths;

    /**
     * 游戏设置菜单：处理按键并绘制选项
     */
    private void updateSettings(Painter painter) {
        String[] labels = {"\u97f3\u91cf ", "\u9707\u52a8 "};
        // Maps each displayed row to an option kind (row 0 to kind 0, row 1 to kind 1); both the
        // confirm switch and the label switch read it.
        int[] options = new int[2];
        options[1] = 1;
        // While a dialog is active, its result decides the next step; result 2 leaves the menu and
        // returns before anything is drawn.
        if (cursorState != -1) {
            switch (checkDialogResult()) {
                case 0:
                    changeState(14, 2);
                    break;
                case 2:
                    leaveMenu(1);
                    return;
                default:
                    break;
            }
        } else {
            boolean confirmed = false;
            boolean inputReady = true;
            // 进入菜单后的延时计数，期间忽略按键
            if (cursorIndex != -1) {
                KeyInput.clear();
                inputReady = false;
                if (cursorIndex < 18) {
                    cursorIndex++;
                } else {
                    // When the counter passes 18 it becomes -1, and that same frame confirms the
                    // current row, so the selected option is applied once as the delay ends.
                    cursorIndex = -1;
                    inputReady = true;
                    confirmed = true;
                }
            }
            if (inputReady) {
                if (KeyInput.isPressed(2113)) {
                    if (!confirmed) {
                        confirmed = true;
                    }
                } else if (KeyInput.isPressed(260) || KeyInput.isPressed(16392)) {
                    playSound(29, 0);
                    // Adding length + 1 before the remainder steps to the next row with
                    // wraparound: 0 becomes (0+3)%2 = 1 and 1 becomes (1+3)%2 = 0, so both key
                    // groups move the same way.
                    settingsCursor = (settingsCursor + options.length + 1) % options.length;
                }
                if (KeyInput.isPressed(2)) {
                    startTransition(1, 2);
                    changeState(0, 0);
                    playSound(30, 0);
                }
                if (confirmed) {
                    switch (options[settingsCursor]) {
                        case 0:
                            {
                                // The old level is kept so music restarts only when volume was 0
                                // before the adjustment.
                                int previousVolume = volumeLevel;
                                adjustVolume(1, 1);
                                if (previousVolume == 0) {
                                    playMusic(5, 1);
                                }
                                playSound(31, 0);
                                break;
                            }
                        case 1:
                            // XOR flips activeCount between 0 and 1, and vibration is enabled
                            // exactly when the new value is 1.
                            Device.setVibrateEnabled((activeCount ^= 1) == 1);
                            vibrate();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        drawBackground(painter);
        // Cycles the pointer animation through 0..5 once per drawn frame, indexing arrowOffsets.
        arrowFrame = (arrowFrame + 1) % 6;
        painter.setFont(0);
        drawPlainText(painter, "= \u6e38\u620f\u8bbe\u7f6e =", GameConfig3.screenWidth >> 1, 8, 17);
        for (int i = 0; i < labels.length; i++) {
            String label = labels[options[i]];
            switch (options[i]) {
                case 0:
                    label = new StringBuffer(String.valueOf(label)).append(optionLabels[volumeLevel + 2]).toString();
                    break;
                case 1:
                    label = new StringBuffer(String.valueOf(label)).append(optionLabels[activeCount]).toString();
                    break;
                default:
                    break;
            }
            int lineHeight = measureFontHeight(painter);
            if (i == settingsCursor) {
                // Rows are two line heights apart from y 110: with a line height of 16, row 1 sits
                // at 110 + 32 = 142.
                drawSelectionBar(painter, GameConfig3.screenWidth >> 1, 110 + (settingsCursor * lineHeight << 1), lineHeight);
            }
            int textWidth = measureStringWithFont(0, label);
            drawPlainText(painter, label, GameConfig3.screenWidth >> 1, 110 + (i * lineHeight << 1), 17);
            if (i == settingsCursor) {
                drawSelectedText(painter, label, GameConfig3.screenWidth >> 1, 110 + (settingsCursor * lineHeight << 1), 17);
                // (screenWidth - textWidth) >> 1 is the left edge of the centred label; the
                // pointer sits 40 pixels left of it, plus the animation offset, at mid-line
                // height.
                drawPointer(painter, (GameConfig3.screenWidth - textWidth >> 1) - 40 + arrowOffsets[arrowFrame],
                        110 + (settingsCursor * lineHeight << 1) + lineHeight / 2);
            }
        }
        drawFooter(painter);
    }

    /**
     * 根据向量方向近似求出 0-255 的角度索引，再查表返回结果
     */
    static int lookupAngle(int dx, int dy) {
        // Screen y grows downward, so it is negated; angle 0 then points right, 64 up, 128 left
        // and 192 down, with 256 units per turn.
        int negY = -dy;
        // Zero components become 1 so no divisor is zero and every branch has a sign.
        if (dx == 0) {
            dx = 1;
        }
        if (negY == 0) {
            negY = 1;
        }
        int absX;
        if (dx > 0) {
            absX = dx;
        } else {
            absX = -dx;
        }
        int absY;
        if (negY > 0) {
            absY = negY;
        } else {
            absY = -negY;
        }
        int angle;
        // The larger component is the divisor, so ratio * 32 stays within ±32 of the nearest axis
        // angle; adding or subtracting half the divisor rounds the quotient.
        if (absX > absY) {
            if (dx > 0) {
                if (negY > 0) {
                    angle = 0 + ((negY << 5) + (absX >> 1)) / absX;
                } else {
                    angle = 0 + ((negY << 5) - (absX >> 1)) / absX;
                }
            } else if (negY > 0) {
                angle = 128 - ((negY << 5) + (absX >> 1)) / absX;
            } else {
                angle = 128 - ((negY << 5) - (absX >> 1)) / absX;
            }
        } else if (negY > 0) {
            if (dx > 0) {
                // For dx = 10, dy = -10 this gives 64 - (320 + 5) / 10 = 32, the diagonal up and
                // right.
                angle = 64 - ((dx << 5) + (absY >> 1)) / absY;
            } else {
                angle = 64 - ((dx << 5) - (absY >> 1)) / absY;
            }
        } else if (dx > 0) {
            angle = 192 + ((dx << 5) + (absY >> 1)) / absY;
        } else {
            angle = 192 + ((dx << 5) - (absY >> 1)) / absY;
        }
        // Just below the right axis the angle is negative: dx = 10, dy = 1 gives (-32 - 5) / 10 =
        // -3, and adding 256 and masking maps that to 253; the table byte is read unsigned.
        return angleTable[0][angle + 256 & 0xff] & 0xff;
    }

    public final int loadImage2(int groupIndex, int frameType)
    {
        // Only frees slot groupIndex: the -1 index makes clampValue skip loading, so the result is
        // always 2.
        return clampValue(0, groupIndex, -1);
    }

    /**
	 * 释放指定槽位的图片，并按资源表加载新图片
	 * 
	 * @return 加载失败返回 1，否则返回 2
	 */
	public static int clampValue(int value, int replacement, int negativeReplacement)
	{
		// The slot is emptied before loading, so it stays null if the load below fails.
		if (frames[replacement] != null) {
			frames[replacement] = null;
            }

		// 当negativeReplacement为负数时只释放，不加载
		if (negativeReplacement < 0) {
			return 2;
		}

		try
                {
			// value / 10 picks the group row (value 23 uses row 2), and a leading slash makes the
			// path absolute.
			frames[replacement] = OffscreenImage.loadResource(new StringBuffer("/").append(resourcePaths[(value /= 10)][negativeReplacement]).toString());
			return 2;
		}
                catch (Exception exception)
                {
		 // 空异常处理块
                }
                
		return 1;
	}

	private void drawAlignedText(Painter graphics, int font, String text, int x, int y, int alignFlags, int textColor, int outlineColor)
	{
		graphics.setFont(font);
                
                // Flag 0x10 centres horizontally by moving left half the text width; otherwise 0x8
                // moves left the full width.
                if ((alignFlags & 0x10) != 0) {
                    x -= measureString(graphics, text) >> 1;
                } else if ((alignFlags & 0x8) != 0) {
                    x -= measureString(graphics, text);
                }

		// 根据对齐标志调整y坐标
		if ((alignFlags & 0x20) != 0) {
			y -= measureFontHeight(graphics) >> 1;
		}else if ((alignFlags & 0x2) != 0) {
			y -= measureFontHeight(graphics);
                }

		graphics.setColor(textColor);
		drawText(graphics, text, x - 1, y, 0x14);
	}

    /**
     * 绘制逐行缩短的三角形箭头
     */
    private void drawArrow(Painter painter, int x, int y, int stepY, int flags, int color) {
        int left = scaleUpCeil(x);
        int top = scaleUpCeil(y);
        int width = scaleUpCeil(10);
        int offsetY = 0;
        // Rows is width / 2 rounded up; each row starts one pixel further right and is two pixels
        // shorter, so width 10 gives rows of 10, 8, 6, 4 and 2.
        int rows = (width >> 1) + (width & 1);
        painter.setColor(color);
        for (int row = 0; row < rows; row++) {
            int lineX = left + row;
            int lineY = top + offsetY;
            painter.drawLine(lineX, lineY, lineX + width - 1, lineY);
            // stepY sets the vertical gap between rows; a negative value builds the triangle
            // upward.
            offsetY += stepY;
            width -= 2;
        }
    }
	
    /**
	 * 使用 levelTable 渐变色绘制文字
	 */
    public final void drawHighlightedText(Painter painter, String text, int x, int y, int alignFlags) {
        drawWrappedText(painter, text, x, y, GameConfig3.levelTable, 0x472816, alignFlags);
    }

    /**
     * 使用 scoreTable 渐变色绘制文字
     * @param painter Painter对象
     * @param text 要绘制的文本
     * @param x 绘图的X坐标
     * @param y 绘图的Y坐标
     * @param alignFlags 对齐标志 
     */
    public final void drawPlainText(Painter painter, String text, int x, int y, int alignFlags) {
        drawWrappedText(painter, text, x, y, GameConfig3.scoreTable, 0x1F2D8B, alignFlags);
    }
	
	private void drawWrappedText(Painter painter, String text, int x, int y, int[] colorTable, int shadowColor, int alignFlags) {
        int adjustY = y;
        if ((alignFlags & 0x1) != 0) {
            adjustY = y;
        }

        // The checks run in order, so 0x20 (centre) overrides 0x2 (bottom), and 0x10 later
        // overrides 0x8 the same way.
        if ((alignFlags & 0x2) != 0) {
            adjustY = y - measureFontHeight(painter);
        }

        if ((alignFlags & 0x20) != 0) {
            adjustY = y - measureFontHeight(painter) / 2;
        }

        int adjustX = x;
        if ((alignFlags & 0x4) != 0) {
            adjustX = x;
        }

        if ((alignFlags & 0x8) != 0) {
            adjustX = x - measureString(painter, text);
        }

        if ((alignFlags & 0x10) != 0) {
            adjustX = x - measureString(painter, text) / 2;
        }

        // 存储调整后的坐标
        int baseX = adjustX;
        int baseY = adjustY;

        int clipX = painter.getClipX();
        int clipY = painter.getClipY();
        int clipWidth = painter.getClipWidth();
        int clipHeight = painter.getClipHeight();

        int clipBottom = clipY + clipHeight;

        int fontHeight = painter.getLineHeight();
        int scaledX = scaleUpCeil(baseX);
        int scaledY = scaleUpCeil(baseY);

        // The shadow is drawn one pixel right and down before the gradient passes.
        painter.setColor(shadowColor);
        painter.drawString(text, scaledX + 1, scaledY + 1, 20);

        // Band height is the line height divided by the colour count, rounded up and at least 1: a
        // 16-pixel line with 3 colours gives bands starting at 0, 6 and 12.
        int step = fontHeight / colorTable.length + ((fontHeight % colorTable.length > 0) ? 1 : 0);
        if (step < 1) {
            step = 1;
        }

        // 按颜色数分段裁剪，逐段绘制形成渐变
        for (int i = 0; i < colorTable.length; i++) {
            painter.setColor(colorTable[i]);
            // Each band's clip starts at its own row but never above the saved clip top; the whole
            // string is redrawn so only that band shows colour i.
            int clipYValue = (clipY > scaledY + step * i) ? clipY : scaledY + step * i;
            painter.setClip(clipX, clipYValue, clipWidth, step);
            painter.drawString(text, scaledX, scaledY, 20);
        }

        // Restores the saved clip, since clipBottom - clipY equals the saved height.
        painter.setClip(clipX, clipY, clipWidth, clipBottom - clipY);
    }

    private void drawDial(Painter painter, int baseX, int baseY, int radius, int segments, boolean clockwise) {
        int centerX = scaleUpCeil(baseX);
        int centerY = scaleUpCeil(baseY);
        int maxLineLength = scaleUpCeil(6);
        int size = scaleUpCeil(13);
        // units is size rounded down to an even count of rows, centred on centerY; line length
        // peaks at maxLineLength at the middle row.
        int units = size / 2 << 1;
        int step = units / GameConfig3.scoreTable.length + ((units % GameConfig3.scoreTable.length > 0) ? 1 : 0);
        if (step < 1) {
            step = 1;
        }
        int direction = clockwise ? -1 : 1;
        int startVertical = centerY - units / 2;
        int startHorizontal = 0;
        int ratio = 0;
        int j = startHorizontal;
        while (ratio < GameConfig3.scoreTable.length) {
            painter.setColor(GameConfig3.scoreTable[ratio]);
            if (ratio * step + j < units / 2) {
                painter.drawLine(centerX, startVertical + ratio * step + j, centerX + (direction * (ratio * step + j) * maxLineLength << 1) / units, startVertical + ratio * step + j);
            } else if (ratio * step + j <= units) {
                painter.drawLine(centerX, startVertical + ratio * step + j, centerX + (direction * (units - ratio * step - j) * maxLineLength << 1) / units, startVertical + ratio * step + j);
                painter.setColor(2043275);
                painter.drawLine(centerX, startVertical + 1 + ratio * step + j, centerX + (direction * (units - ratio * step - j) * maxLineLength << 1) / units, startVertical + 1 + ratio * step + j);
            }
            // The row offset grows by one per pass and the colour advances once j reaches step, so
            // the first colour covers step + 1 rows and later ones step rows.
            if (j == step) {
                j = 0;
                ratio++;
            }
            j++;
        }
    }

	
	private byte[] readResource(String resourcePath) {
		ByteArrayOutputStream byteArray = null;
		InputStream inputStream = null;
		byte[] result = null;
		
		try {
			byte[] buffer = new byte[128];
			// A missing resource gives a null stream, and the resulting exception leaves the
			// result null.
			inputStream = getClass().getResourceAsStream(new StringBuffer("/").append(resourcePath).toString());
			byteArray = new ByteArrayOutputStream();
				
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				byteArray.write(buffer, 0, bytesRead);
			}
				
			byteArray.flush();
			result = byteArray.toByteArray();
		} catch (Exception exception) {
			// 空异常处理块
		} finally {
			// 关闭流
			try {
				// Both streams are closed whatever happened; errors while closing do not change
				// the result.
				if (byteArray != null) {
					byteArray.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				// 空异常处理块
			}
		}
		
		return result;
	}

	private void recalcLayout() {
		byte[] recordBuffer = new byte[1024];
        int pos = 0;

        comboCounts[1] = 0;
        if (activeCount > 0) {
            comboCounts[1] = 1;
        }
        comboCounts[0] = volumeLevel;

        // Each int is written little-endian, so only the first 12 bytes are used and volume 3
        // becomes 03 00 00 00.
        for (int i = 0; i < 3; i++) {
            recordBuffer[pos++] = (byte) comboCounts[i];
            recordBuffer[pos++] = (byte) (comboCounts[i] >> 8);
            recordBuffer[pos++] = (byte) (comboCounts[i] >> 16);
            recordBuffer[pos++] = (byte) (comboCounts[i] >>> 24);
        }

        Device.putRecord("ms1", recordBuffer);
    }

    private void loadSettings() {
        byte[] buffer = new byte[1024];
        byte[] recordData;
        // A stored record is used only if it is exactly 1024 bytes; otherwise the zero buffer
        // decodes to volume 0 and vibration off.
        buffer = (recordData = Device.getRecord("ms1")) != null && recordData.length == buffer.length ? recordData : buffer;

        int index = 0;
        for (int i = 0; i < 3; i++) {
            comboCounts[i] = buffer[index++] & 0xFF;
            comboCounts[i] |= (buffer[index++] & 0xFF) << 8;
            comboCounts[i] |= (buffer[index++] & 0xFF) << 16;
            comboCounts[i] |= (buffer[index++] & 0xFF) << 24;
        }
        activeCount = 0;
        Device.setVibrateEnabled(false);
        if (comboCounts[1] > 0) {
            activeCount = 1;
            Device.setVibrateEnabled(true);
        }
        volumeLevel = comboCounts[0];
        // A disabled SoundManager forces volume 0 whatever was stored.
        if (!SoundManager.isEnabled()) {
            volumeLevel = 0;
        }
        if (volumeLevel > 0) {
            // Level 4 sets volume 100; at level 0 the volume is not changed here.
            SoundManager.setVolume(volumeLevel * 25);
        }
    }
	
    static void setFocusState(GameCanvas canvas, int state) {
        canvas.focusState = state;
    }

    static int getFocusState(GameCanvas canvas) {
        return canvas.focusState;
    }
	
}
