/*
 * Header row for the achievement screen: an IconListItem that fills a fixed background colour
 * before the inherited painting draws on top of it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class AchievementTabBar extends IconListItem
{
    AchievementTabBar(final int y, final int width) {
        super(y, width);
    }
    
    public final void paint(final Graphics graphics) {
        this.fillBackground(graphics, 15527148);
        super.paint(graphics);
    }
}
