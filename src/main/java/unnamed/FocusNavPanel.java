package unnamed;

import engine.base.AppState;

/**
 * Passes Up/Down (actions 2 and 5) to the inner selection of the focused row after normal focus
 * movement; other rows step with actions 6 and 1.
 */
public final class FocusNavPanel extends Form {

	public final void update() {
		Label l = getFocused();
		if (l instanceof IconListItem) {
			IconListItem item = (IconListItem) getFocused();
			// Deactivates the old row before focus moves, so only the newly focused row stays
			// active.
			if (item != null)
				item.label.active = false;
			super.update();
			l = getFocused();
			if (l instanceof IconListItem) {
				item = (IconListItem) l;
				if (item != null) {
					item.label.active = true;
					// move the inner selection along with the key
					if (AppState.keyAction == 2) {
						--item.label.selectedIndex;
					} else if (AppState.keyAction == 5) {
						++item.label.selectedIndex;
					}
					item.label.refresh();
				}
			}
		} else if (l instanceof TextPanelItem) {
			TextPanelItem item = (TextPanelItem) getFocused();
			if (item != null)
				item.content.active = false;
			super.update();
			l = getFocused();
			if (l instanceof TextPanelItem) {
				item = (TextPanelItem) l;
				if (item != null) {
					item.content.active = true;
					// move the inner selection along with the key
					if (AppState.keyAction == 2) {
						--item.content.selectedIndex;
					} else if (AppState.keyAction == 5) {
						++item.content.selectedIndex;
					}
					item.content.refresh();
				}
			}
		} else {
			if (AppState.keyAction == 6) {
				setSelected(selected + 1);
			} else if (AppState.keyAction == 1) {
				setSelected(selected - 1);
			}
		}
	}
	
}
