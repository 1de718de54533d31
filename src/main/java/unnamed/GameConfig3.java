/*
 * Shared settings: a fixed 240 by 320 logical screen, aliases to arrays held by GameTables and
 * GameHelpText, and mutable sound and vibration switches that start off. The array fields refer to the
 * same array objects, so an element changed through either name shows through both.
 */
package unnamed;

public final class GameConfig3
{
	public static final int screenWidth = 240;
	public static final int screenHeight = 320;
	public static final int[] highlightGradient = GameTables.COLOR_VALUES;
	public static final int[] plainGradient = GameTables.HIGHLIGHT_COLORS;
	public static boolean soundEnabled = false;
	public static boolean vibrationEnabled = false;
	public static final String[][] textTable = GameHelpText.helpTextFull;
	public static final String[] labels = GameTables.CREDIT_LINES;
	public static final String[] captions = GameTables.ENEMY_NAMES;
}
