package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One game of the featured-games list; icon caches the image downloaded from iconPath.
 */
public final class GameEntry {
    public Image icon;
    public String iconPath;
    public String name;
    public String priceType;
    public String downloadUrl;
}
