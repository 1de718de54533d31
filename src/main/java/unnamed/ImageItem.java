package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image as a Form item, sized to the image.
 */
public class ImageItem extends Label {
    public Image image;

    public ImageItem(int align, Image image) {
        this.align = align;
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
    }

    public void paintContent(Graphics g) {
        g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
    }
}
