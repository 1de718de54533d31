/*
 * Holds the shared fonts, colour palettes and layout bytes, with spacing and line height computed
 * once in the static initializer.
 */
package unnamed;

import engine.base.AppState;

import javax.microedition.lcdui.Font;

public final class UiStyle {
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM , Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	
	private static Font currentFont = defaultFont;
	public static final Font baseFont = plainFont;
	
	private static char separator;
	
	public static final int[] colorSetA = {
		1197672,
		2171169,
		9157837,
		12933246
	};
	
	public static final int[] colorSetB = {
		8535,
		0,
		8535,
		7929894
	};
	
	public static byte spacing;
	public static byte margin;
	
	public static final byte lineHeight;
	
	static {
		separator = '滕';
		spacing = 10;
		margin = 4;
		
		plainFont.charWidth(separator);
		defaultFont.charWidth(separator);
		
		defaultFont.getHeight();
		
		// unused palettes
		int[] colorSetC = {14086142, 13027014, 14873594, 16573678};
		int[] colorSetD = {1730198, 5197647, 7325942, 15164039};
		int[] colorSetE = {7390199, 9605778, 12642815, 16485804};
		int[] colorSetF = {12049393, 16692513, 16773577, 16639983};
		int[] colorSetG = {1657708, 2368291, 16309383, 16035017};
		int[] colorSetH = {10868211, 10066329, 8535, 7929894};
		int[] colorSetI = {3113913, 6447714, 2396354, 10168646};
		
		// Screens narrower than 240 pixels get tighter spacing.
		if(AppState.screenWidth < 240) {
			spacing = 2;
		}
		
		// Line height is 5 plus the medium font height plus spacing. With a 16-pixel font it is 31
		// at 240 pixels wide and 23 on a narrower screen.
		lineHeight = (byte) ((byte) (5 + currentFont.getHeight()) + spacing);
	}		
}
