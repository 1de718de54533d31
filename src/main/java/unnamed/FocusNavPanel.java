package unnamed;

import engine.base.AppState;

/**
 * Passes Left/Right (actions 2 and 5) to the inner selection of the focused row after normal focus
 * movement; other rows step with actions 6 and 1.
 */
public final class FocusNavPanel extends Form {

	public final void update() {
		Label l = getSelected();
		if (l instanceof IconListItem) {
			IconListItem item = (IconListItem) getSelected();
			// Deactivates the old row before focus moves, so only the newly focused row stays
			// active.
			if (item != null)
				item.label.focused = false;
			super.update();
			l = getSelected();
			if (l instanceof IconListItem) {
				item = (IconListItem) l;
				if (item != null) {
					item.label.focused = true;
					// move the inner selection along with the key
					if (AppState.pressedAction == 2) {
						--item.label.selectedIndex;
					} else if (AppState.pressedAction == 5) {
						++item.label.selectedIndex;
					}
					item.label.refresh();
				}
			}
		} else if (l instanceof ItemRenderer) {
			ItemRenderer item = (ItemRenderer) getSelected();
			if (item != null)
				item.content.focused = false;
			super.update();
			l = getSelected();
			if (l instanceof ItemRenderer) {
				item = (ItemRenderer) l;
				if (item != null) {
					item.content.focused = true;
					// move the inner selection along with the key
					if (AppState.pressedAction == 2) {
						--item.content.selectedIndex;
					} else if (AppState.pressedAction == 5) {
						++item.content.selectedIndex;
					}
					item.content.refresh();
				}
			}
		} else {
			if (AppState.pressedAction == 6) {
				select(selectedIndex + 1);
			} else if (AppState.pressedAction == 1) {
				select(selectedIndex - 1);
			}
		}
	}
	
}
