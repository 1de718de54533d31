/*
 * Wraps a MIDP Graphics with its own origin, clip and font size, and draws in one of two ways.
 * Normally it passes calls to Graphics with the origin added. After initBuffer, images, points,
 * lines and filled rectangles are instead turned into ARGB arrays and drawn with drawRGB, so a
 * global alpha from 0 to 255 can be applied. initFonts must run before create, because reset and
 * setFont read the static fonts. The static anchor and line-stepping fields are scratch space
 * shared by all instances. Each is written and consumed within a single call.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Painter {

    private static Font fontSmall;
    private static Font fontMedium;
    private static Font fontLarge;
    private Font currentFont;
    private int fontSize;
    /**
     * Offsets set by computeAnchor and added by the caller straight after.
     */
    private static int anchorX = 0;
    private static int anchorY = 0;
    /**
     * Clip origin in absolute coordinates, meaning the origin is already added. getClipX and
     * getClipY subtract it again.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int originX;
    private int originY;
    protected Graphics graphics;
    private int width;
    private int height;
    private boolean buffered;
    private int[] bufferPixels;
    private int bufferOffset;
    private int bufferStride;
    private int bufferMode;
    private int bufferFlags;
    private int alpha;
    private static final byte[] ROTATION = {0, 4, 2, 6, 3, 7, 1, 5};
    private static int stepX;
    private static int stepY;
    private static int deltaX;
    private static int deltaY;
    private static int errorTerm;
    private static boolean mostlyHorizontal;
    private static int errorDecrement;
    private static int errorIncrement;
    private static int curX;
    private static int curY;
    private int[] pointPixel;
    /**
     * One 10x10 tile of a single colour, reused by fillRect for every block of a rectangle.
     */
    private int[] rectPixels = new int[10 * 10];

    private Painter() {}

    protected static final void initFonts() {
        // Guarded by fontSmall, so the fonts are looked up only once.
        if (fontSmall == null) {
            fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            fontMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        }
    }

    /**
     * New painters start unbuffered. initBuffer switches to the alpha path.
     */
    public static final Painter create(Object target, int width, int height) {
        Painter painter = new Painter();
        painter.attach(target, width, height);
        painter.buffered = false;
        return painter;
    }

    public final void attach(Object target, int width, int height) {
        this.width = width;
        this.height = height;
        // reset runs first, so the clip covers the full width and height. The target must be a
        // Graphics or the cast throws ClassCastException.
        reset();
        graphics = (Graphics) target;
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        // Reapplies the stored size to the new Graphics. A fresh painter has size 0, the small
        // font.
        setFont(fontSize);
    }

    public final void reset() {
        originX = 0;
        originY = 0;
        clipX = 0;
        clipY = 0;
        clipWidth = width;
        clipHeight = height;
        // Only the field changes here. The Graphics font is set later by setFont.
        currentFont = fontSmall;
    }

    /**
     * Moves the origin to an absolute point, not by a delta. With origin (10,0), translate(30,5)
     * gives a delta of (20,5), a new origin of (30,5), and the clip shifted by the same amount.
     */
    public final void translate(int x, int y) {
        x -= originX;
        y -= originY;
        originX += x;
        originY += y;
        clipX += x;
        clipY += y;
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Replaces the clip rather than intersecting it with the previous one. Position is taken
     * relative to the current origin.
     */
    public final void setClip(int x, int y, int width, int height) {
        clipX = x + originX;
        clipY = y + originY;
        clipWidth = width;
        clipHeight = height;
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final int getClipX() {
        return clipX - originX;
    }

    public final int getClipY() {
        return clipY - originY;
    }

    public final int getClipWidth() {
        return clipWidth;
    }

    public final int getClipHeight() {
        return clipHeight;
    }

    public final void drawImage(OffscreenImage image, int x, int y, int anchor) {
        computeAnchor(image.getWidth(), image.getHeight(), anchor);
        x += anchorX;
        y += anchorY;
        if (buffered) {
            bufferPixels = null;
            bufferPixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(bufferPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            // Alpha 255 leaves pixels as read, and alpha 0 skips the draw entirely.
            if (alpha != 255 && alpha != 0) {
                for (int n = 0; n < bufferPixels.length; n++) {
                    bufferPixels[n] = applyAlpha(bufferPixels[n]);
                }
            }
            if (alpha != 0) {
                blitPixels(graphics, bufferPixels, x + originX, y + originY, image.getWidth(), image.getHeight(), 0);
            }
        } else {
            // The unbuffered path ignores alpha, and the anchor is already folded into x and y.
            image.drawAt(graphics, x + originX, y + originY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void drawRegion(OffscreenImage image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        // Transforms 4 to 7 swap the axes, which blitPixels draws as columns. The anchor is
        // therefore computed on the rotated size, height by width.
        if (transform <= 3) {
            computeAnchor(width, height, anchor);
        } else {
            computeAnchor(height, width, anchor);
        }
        x += anchorX;
        y += anchorY;
        if (buffered) {
            if (alpha != 0) {
                bufferPixels = new int[width * height];
                image.getPixels(bufferPixels, 0, width, srcX, srcY, width, height);
                if (alpha != 255) {
                    for (int n = 0; n < bufferPixels.length; n++) {
                        bufferPixels[n] = applyAlpha(bufferPixels[n]);
                    }
                }
                blitPixels(graphics, bufferPixels, x + originX, y + originY, width, height, transform);
                bufferPixels = null;
            }
        } else {
            image.drawRegionAt(graphics, srcX, srcY, width, height, transform, x + originX, y + originY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * HCENTER wins over RIGHT, and VCENTER over BOTTOM. With width 40, HCENTER gives anchorX -20
     * and RIGHT gives -40. LEFT, TOP or no flags leave 0.
     */
    private static void computeAnchor(int width, int height, int anchor) {
        anchorX = 0;
        anchorY = 0;

        if ((anchor & Graphics.HCENTER) != 0) {
            anchorX -= width >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            anchorX -= width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            anchorY -= height >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            anchorY -= height;
        }
    }

    public final void setColor(int rgb) {
        graphics.setColor(rgb);
    }

    public final int getColor() {
        return graphics.getColor();
    }

    /**
     * Components are not masked, so each must be in 0 to 255 to stay in its own byte.
     */
    public final void setColorRgb(int r, int g, int b) {
        graphics.setColor((r << 16) | (g << 8) | b);
    }

    /**
     * Takes absolute coordinates, since drawLine has already added the origin. pointPixel exists
     * only after initBuffer. The colour is forced opaque before alpha is scaled.
     */
    private final void drawPoint(int x, int y) {
        if(buffered) {
            pointPixel[0] = graphics.getColor() | 0xff000000;
            if (alpha != 255 && alpha != 0) {
                pointPixel[0] = applyAlpha(pointPixel[0]);
            }
            if (alpha != 0) {
                graphics.drawRGB(pointPixel, 0, 1, x, y, 1, 1, true);
            }
        } else {
            graphics.drawLine(x, y, x, y);
        }
    }

    /**
     * The buffered path steps along the major axis with an integer error term, in Bresenham style.
     * For (0,0) to (4,2), the error starts at 0 with a decrement of -4 and an increment of 4. That
     * plots (0,0), (1,1), (2,1), (3,2) and (4,2).
     */
    public final void drawLine(int x1, int y1, int x2, int y2) {
        if(buffered) {
            x1 += originX;
            y1 += originY;
            x2 += originX;
            y2 += originY;
            stepX = (x1 < x2) ? 1 : -1;
            stepY = (y1 < y2) ? 1 : -1;
            deltaX = Math.abs(x2 - x1);
            deltaY = Math.abs(y2 - y1);
            // Equal deltas take the vertical branch. A zero-length line plots its single start
            // point, because the loop condition already holds.
            mostlyHorizontal = deltaX - deltaY > 0;
            if (mostlyHorizontal) {
                errorTerm = deltaX - (deltaY << 1);
                errorDecrement = -(deltaY << 1);
                errorIncrement = (deltaX - deltaY) << 1;
            } else {
                errorTerm = deltaY - (deltaX << 1);
                errorDecrement = -(deltaX << 1);
                errorIncrement = (deltaY - deltaX) << 1;
            }
            curX = x1;
            curY = y1;
            drawPoint(curX, curY);
            if(mostlyHorizontal) {
                // Stops when the major coordinate reaches its end. The minor one has advanced
                // deltaY times by then.
                while (curX != x2) {
                    if (errorTerm > 0) {
                        errorTerm += errorDecrement;
                        curX += stepX;
                    } else {
                        errorTerm += errorIncrement;
                        curX += stepX;
                        curY += stepY;
                    }
                    drawPoint(curX, curY);
                }
            }else {
                while (curY != y2) {
                    if (errorTerm > 0) {
                        errorTerm += errorDecrement;
                        curY += stepY;
                    } else {
                        errorTerm += errorIncrement;
                        curX += stepX;
                        curY += stepY;
                    }
                    drawPoint(curX, curY);
                }
            }
        } else {
            graphics.drawLine(x1 + originX, y1 + originY, x2 + originX, y2 + originY);
        }
    }

    public final void drawRect(int x, int y, int width, int height) {
        // Negative sizes draw nothing. A size of 0 still gives a one-pixel line in both paths.
        if( width < 0 || height < 0) {
            return;
        }
        if(buffered) {
            fillRect(x, y, width, 1);
            fillRect(x, y, 1, height);
            // The right and bottom edges sit at x+width and y+height, matching Graphics.drawRect,
            // which covers width+1 pixels; the bottom edge also takes the far corner.
            fillRect(x + width, y  , 1, height);
            fillRect(x, y + height, width + 1, 1);
        } else {
            graphics.drawRect(x + originX, y + originY, width, height);
        }
    }

    public final void fillRect(int x, int y, int width, int height) {
        if(buffered) {
            // Fills the tile's first pixel with the opaque, alpha-scaled colour and then copies it
            // across the whole tile.
            rectPixels[0] = graphics.getColor() | 0xff000000;
            if (alpha != 255 && alpha != 0) {
                rectPixels[0] = applyAlpha(rectPixels[0]);
            }
            if(alpha != 0) {
                for (int i = 0; i < rectPixels.length; ++i) {
                    rectPixels[i] = rectPixels[0];
                }
                // Left and top are clamped to the current clip before a temporary Graphics clip is
                // set around the rectangle.
                int newX = x + originX < clipX ? clipX : x + originX;
                int newY = y + originY < clipY ? clipY : y + originY;
                int newRight = x + originX + width;
                int newBottom = y + originY + height;
                graphics.setClip(newX, newY, newRight - newX, newBottom - newY);
                // Walks the rectangle in 10-pixel blocks. Width 25 gives 3 columns covering 0 to
                // 30, and the last block is cut back to 25 below.
                for (int i = 0; i < width / 10 + 1; ++i) {
                    for (int j = 0; j < height / 10 + 1; ++j) {
                        // Each tile is cut to the rectangle and the clip, because drawRGB is not
                        // clipped on every platform.
                        int left = Math.max(x + originX + i * 10, Math.max(newX, clipX));
                        int top = Math.max(y + originY + j * 10, Math.max(newY, clipY));
                        int right = Math.min(x + originX + i * 10 + 10, Math.min(newRight, clipX + clipWidth));
                        int bottom = Math.min(y + originY + j * 10 + 10, Math.min(newBottom, clipY + clipHeight));
                        if (right > left && bottom > top) {
                            graphics.drawRGB(rectPixels, 0, 10, left, top, right - left, bottom - top, true);
                        }
                    }
                }
                // Restores the painter's own clip, which the temporary clip replaced.
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
        } else {
            graphics.fillRect(x + originX, y + originY, width, height);
        }
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.fillArc(x + originX, y + originY, width, height, startAngle, arcAngle);
    }

    /**
     * Sizes other than 0, 1 and 2 give null. setFont then leaves fontSize and the Graphics font
     * unchanged, and stringWidth would throw.
     */
    private static final Font fontFor(int size) {
        switch (size) {
            case 0:
                return fontSmall;
            case 1:
                return fontMedium;
            case 2:
                return fontLarge;
        }
        return null;
    }

    public final void setFont(int size) {
        currentFont = fontFor(size);
        if (currentFont != null) {
            fontSize = size;
            graphics.setFont(currentFont);
        }
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final void drawString(String str, int x, int y, int anchor) {
        int width = stringWidth(str);
        // Anchoring uses the fixed height table, not the Font's height.
        computeAnchor(width, getFontHeight(fontSize), anchor);
        int adjust;
        // Small and medium text is drawn one pixel lower than large text.
        switch (fontSize) {
            case 0:
                adjust = 1;
                break;
            case 1:
                adjust = 1;
                break;
            case 2:
                adjust = 0;
                break;
            default:
                adjust = 0;
                break;
        }
        graphics.drawString(str, x + anchorX + originX, y + anchorY + adjust + originY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fixed pixel heights per size, independent of the device font. An unknown size gives 0.
     */
    public static final int getFontHeight(int size) {
        switch (size) {
            case 0:
                return 18;
            case 1:
                return 24;
            case 2:
                return 26;
        }
        return 0;
    }

    public static final int stringWidth(int size, String str) {
        return fontFor(size).stringWidth(str);
    }

    public final int getLineHeight() {
        return getFontHeight(fontSize);
    }

    public final int stringWidth(String str) {
        return stringWidth(fontSize, str);
    }

    /**
     * Turns on the drawRGB path at full opacity and allocates the one-pixel buffer that drawPoint
     * needs.
     */
    public final void initBuffer() {
        pointPixel = new int[1];
        bufferStride = 0;
        bufferMode = 0;
        bufferFlags = 0;
        alpha = 255;
        bufferOffset = 0;
        buffered = true;
    }

    public final void disableBuffer() {
        buffered = false;
    }

    /**
     * Clamped to 0 to 255. For example, 300 becomes 255 and -5 becomes 0.
     */
    public final void setAlpha(int a) {
        alpha = a;
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
    }

    /**
     * Draws one source row per drawRGB call through a reusable line buffer. Transforms 1 to 3 flip
     * vertically, mirror, or do both. Transforms 4 to 7 draw each row as a column at x+i or
     * x+height-1-i, so the output is height wide and width tall. Any other transform draws
     * nothing.
     */
    protected static final void blitPixels(Graphics g, int[] pixels, int x, int y, int width, int height, int transform) {
        int[] line = new int[width];
        switch (transform) {
            case 0:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    g.drawRGB(line, 0, width, x, y + i, width, 1, true);
                }
                break;
            case 1:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    g.drawRGB(line, 0, width, x, y + height - 1 - i, width, 1, true);
                }
                break;
            case 2:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    ArrayUtils.reverse(line);
                    g.drawRGB(line, 0, width, x, y + i, width, 1, true);
                }
                break;
            case 3:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    ArrayUtils.reverse(line);
                    g.drawRGB(line, 0, width, x, y + height - 1 - i, width, 1, true);
                }
                break;
            case 4:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    g.drawRGB(line, 0, 1, x + i, y, 1, width, true);
                }
                break;
            case 5:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    g.drawRGB(line, 0, 1, x + height - 1 - i, y, 1, width, true);
                }
                break;
            case 6:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    ArrayUtils.reverse(line);
                    g.drawRGB(line, 0, 1, x + i, y, 1, width, true);
                }
                break;
            case 7:
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(pixels, i * width, line, 0, width);
                    ArrayUtils.reverse(line);
                    g.drawRGB(line, 0, 1, x + height - 1 - i, y, 1, width, true);
                }
                break;
        }
    }
    /**
     * Scales the pixel's own alpha byte by alpha/256 and keeps the RGB bits. An opaque pixel at
     * alpha 128 becomes 0x7F. At 255 this would give 254, which is why callers skip the call
     * there.
     */
    private final int applyAlpha(int rgb) {
        return (rgb & 0x00ffffff) | (((rgb & 0xff000000) >>> 24) * alpha >> 8 << 24);
    }
}
