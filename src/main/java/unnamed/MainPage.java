/*
 * Screen whose paint draws only the inherited background and left button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainPage extends BaseScreen
{
	public final void paint(Graphics g)
	{
		paintBackground(g);
		paintLeftButton(g);
	}
}
