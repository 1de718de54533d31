/*
 * Builds a borderless, unfocused Form of wrapped text lines and maps AppState action codes to
 * scrolling, selection moves and listener notification.
 */
package unnamed;

import engine.base.AppState;

import javax.microedition.lcdui.Font;

/**
 * A list of lines built from wrapped text; only its links can be selected.
 */
public final class TextBlock extends Form {
	private boolean firstPass = true;
	
	public TextBlock() {
		super.init();
		
		super.focused = false;
		super.bordered = false;
		
		super.font = UiStyle.baseFont;
	}
	
	public final void update() {
		int keys = AppState.pressedAction;
		
		// firstPass is never cleared, so heldAction is always read in place of pressedAction.
		if(firstPass) {
			keys = AppState.heldAction;
		}
		
		// Action 6 scrolls toward scrollMax in steps of 4 and action 1 toward scrollMin. Actions 2
		// and 5 decrement or increment the selection according to pressedAction. Action 8 reports
		// the selected index to the listener.
		switch(keys) {
		case 6:
			if(scrollable) {
				scrollY = Motion.step(scrollMax , scrollY , 4, speed, limit);
			}
			break;
		case 5:
		case 2:
			if(AppState.pressedAction == 2) {
				selectedIndex--;
			} else if(AppState.pressedAction == 5) {
				selectedIndex++;
			}
			refresh();
			break;
		case 1:
			if(scrollable) {
				scrollY = Motion.step(scrollMin, scrollY, -4, speed, limit);
			}
			break;
		case 8:
			if(listener != null) {
				listener.handleEvent(this, selectedIndex);
			}
			break;
		}
	}
	
	public static final TextBlock createWithFont(String text, int width, Font font) {
		TextBlock block = new TextBlock();
		block.font = font;
		
		String [] strings = StringUtil.split(text , font , width);
		
		for(int i = 0 ; i < strings.length ; i++) {
			Label item = block.addText(strings[i], 0);
			item.font = font;
		}
		
		return block;
	}
	
	/**
	 * The third argument is ignored. Text is wrapped with smallFont, while the block keeps the
	 * baseFont set by the constructor.
	 */
	public static final TextBlock createDefault(String text, int width , int unused) {
		TextBlock block = new TextBlock();
		
		String [] strings = StringUtil.split(text , UiStyle.smallFont , width);
		
		for(int i = 0 ; i < strings.length ; i++) {
			block.addText(strings[i] , 0);
		}
		
		return block;
	}
}
