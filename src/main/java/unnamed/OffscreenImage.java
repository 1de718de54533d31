/*
 * Wraps an MIDP Image with an optional colour key taken from its top-left pixel. An image comes
 * from a resource path, from a descriptor file that names a pixel file in the same folder and
 * patches its bytes, or as a blank mutable image with its own Painter. getPixels reads ARGB data
 * and turns pixels of the key colour transparent. The draw methods either pass the image straight
 * to Graphics or, when both the blank flag and a key are set, copy the region through getPixels
 * and Painter.blitPixels.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OffscreenImage
{
	private Image image;
	/**
	 * -1 means no colour key; otherwise it holds the key as an opaque ARGB value.
	 */
	private int transparentColor;
	private int replacementColor;
	/**
	 * Set only by createBlank; together with a key it sends drawing through the pixel-copy path.
	 */
	private boolean blank;
	private Painter pixelCanvas;

	private OffscreenImage()
	{
		this.transparentColor = -1;
		this.blank = false;
	}

	/**
	 * Reads the descriptor as one length byte, that many bytes naming the pixel file (platform
	 * default charset), then patch bytes up to the end of the stream. Any failure returns null.
	 * That includes a patch that runs past the end of the pixel data, and a length of -1 read at
	 * end of stream, which gives a negative array size.
	 */
	public static final OffscreenImage load(String file)
	{
		InputStream descriptor = null;
		try
		{
			descriptor = Device.openStream(file);
			byte[] namePart = new byte[descriptor.read()];
			descriptor.read(namePart);
			ByteArrayOutputStream descOut = new ByteArrayOutputStream();
			int b;
			while ((b = descriptor.read()) != -1)
				descOut.write(b);
			descriptor.close();

			byte[] descData = descOut.toByteArray();
			descOut.close();

			String pixelFile = new String(namePart);
			// The pixel file is resolved against the descriptor's folder: "/img/a.dat" naming
			// "a.png" opens "/img/a.png".
			String baseDir = file.substring(0, file.lastIndexOf('/') + 1);
			InputStream pixelStream = Device.openStream(baseDir + pixelFile);

			ByteArrayOutputStream pixelOut = new ByteArrayOutputStream();
			int pb;
			while ((pb = pixelStream.read()) != -1)
				pixelOut.write(pb);
			pixelStream.close();

			byte[] pixelData = pixelOut.toByteArray();
			pixelOut.close();

			// the descriptor bytes overwrite the image data starting at offset 37
			for (int i = 0; i < descData.length; ++i)
				pixelData[i + 37] = descData[i];

			return fromStream(new ByteArrayInputStream(pixelData));
		}
		catch (java.lang.Throwable t)
		{
			if (descriptor != null)
			{
				try
				{
					descriptor.close();
				}
				catch (IOException e)
				{
				}
			}
			return null;
		}
	}

	public static final OffscreenImage loadResource(String path)
	{
		// Any decoding failure makes this return null, because fromStream catches it.
		return fromStream(Device.openStream(path));
	}

	/**
	 * Decodes the stream and uses the top-left pixel as the key. Its alpha is forced to 0xFF and
	 * the replacement keeps its RGB with zero alpha, so 0x00FF00FF gives key 0xFFFF00FF and
	 * replacement 0x00FF00FF. A white top-left pixel ORs to 0xFFFFFFFF, which equals -1 and so
	 * reads as no key. The stream is closed whether or not decoding succeeded.
	 */
	private static OffscreenImage fromStream(InputStream stream)
	{
		OffscreenImage result = null;
		try
		{
			OffscreenImage oi = new OffscreenImage();
			oi.image = Image.createImage(stream);
			int[] topLeftPixel = new int[4];
			oi.image.getRGB(topLeftPixel, 0, 1, 0, 0, 1, 1);
			oi.transparentColor = topLeftPixel[0];
			oi.transparentColor |= 0xFF000000;
			oi.replacementColor = oi.transparentColor & 0x00FFFFFF;
			result = oi;
		}
		catch (Exception x)
		{
		}
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The image is mutable, so its Graphics can back the Painter; the clip covers the full size so
	 * later drawing can reach every pixel. No colour key is set.
	 */
	public static final OffscreenImage createBlank(int width, int height)
	{
		OffscreenImage oi = new OffscreenImage();
		oi.image = Image.createImage(width, height);
		oi.pixelCanvas = Painter.create(oi.image.getGraphics(), width, height);
		oi.pixelCanvas.setClip(0, 0, width, height);
		oi.blank = true;
		return oi;
	}

	public final Painter getPixelCanvas() { return pixelCanvas; }
	public final int getWidth() { return image.getWidth(); }
	public final int getHeight() { return image.getHeight(); }

	/**
	 * Fills a w by h block into pixels with the given stride, starting at index 0 of the array. It
	 * then rewrites every array slot equal to the key, including slots past w*h when a larger
	 * array is passed.
	 */
	public final void getPixels(int[] pixels, int offset, int stride, int x, int y, int w, int h)
	{
		image.getRGB(pixels, 0, stride, x, y, w, h);
		if (transparentColor != -1)
		{
			for (int i = 0; i < pixels.length; ++i)
				if (transparentColor == pixels[i]) pixels[i] = replacementColor;
		}
	}

	/**
	 * Always anchors at top-left (0x14 is TOP|LEFT), whatever anchor is passed.
	 */
	final void drawAt(Graphics g, int x, int y, int anchor)
	{
		if (blank && transparentColor != -1) drawPart(g, 0, 0, image.getWidth(), image.getHeight(), 0, x, y);
		else g.drawImage(image, x, y, 0x14);
	}

	/**
	 * Same top-left anchoring as drawAt; transform applies only to the region being drawn.
	 */
	final void drawRegionAt(Graphics g, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		if (blank && transparentColor != -1) drawPart(g, x_src, y_src, width, height, transform, x_dest, y_dest);
		else g.drawRegion(image, x_src, y_src, width, height, transform, x_dest, y_dest, 0x14);
	}

	/**
	 * Copies the region into a fresh w*h array with stride w so the rows are packed, then blits it
	 * with the transform; the allocation grows with the region's area.
	 */
	private final void drawPart(Graphics g, int x, int y, int w, int h, int transform, int dstX, int dstY)
	{
		int[] pixels = new int[w * h];
		getPixels(pixels, 0, w, x, y, w, h);
		Painter.blitPixels(g, pixels, dstX, dstY, w, h, transform);
	}
}
