package unnamed;

import engine.base.AppState;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * A non-focusable list of lines built from wrapped text.
 */
public final class TextBlock extends Form {
	private boolean firstPass = true;
	
	public TextBlock() {
		super.init();
		
		super.focusable = false;
		super.wrapping = false;
		
		super.items = new Vector<FormItem>();
		
		super.font = UiStyle.baseFont;
		
		super.wrapping = false;
	}
	
	public final void update() {
		int keys = AppState.keys;
		
		// On the first pass, the previous frame's keys are used in place of the current ones.
		if(firstPass) {
			keys = AppState.lastKeys;
		}
		
		switch(keys) {
		case 6:
			if(moving) {
				posX = Motion.step(rightX , posX , 4, speed, limit);
			}
			break;
		case 5:
		case 2:
			// The case holds for both codes, so the real key picks the direction.
			if(AppState.keys == 2) {
				index--;
			} else if(AppState.keys == 5) {
				index++;
			}
			layout();
			break;
		case 1:
			if(moving) {
				posX = Motion.step(leftX, posX, -4, speed, limit);
			}
			break;
		case 8:
			if(listener != null) {
				listener.handleEvent(this, index);
			}
			break;
		}
	}
	
	public static final TextBlock createWithFont(String text, int width, Font font) {
		TextBlock block = null;
		FormItem item = null;
		
		(block = new TextBlock()).font = font;
		
		String [] strings = StringUtil.split(text , font , width);
		
		for(int i = 0 ; i < strings.length ; i++) {
			item = block.addItem(strings[i]);
			item.itemFont = font;
		}
		
		return block;
	}
	
	/**
	 * The third argument is not used, and lines always wrap with the small font.
	 */
	public static final TextBlock createDefault(String text, int width , int unused) {
		TextBlock block = null;
		
		block = new TextBlock();
		
		String [] strings = StringUtil.split(text , UiStyle.smallFont , width);
		
		for(int i = 0 ; i < strings.length ; i++) {
			block.addItem(strings[i] , 0);
		}
		
		return block;
	}
}
