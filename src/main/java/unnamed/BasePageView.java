/*
 * Menu screen whose paint draws only the inherited background and left button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BasePageView extends MenuScreen
{
	public final void paint(Graphics g)
	{
		paintBackground(g);
		paintLeftButton(g);
    }
}
