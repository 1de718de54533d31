/*
 * Form whose row change notifies changeListener, then moves selectedIndex by Left (2) or Right (5)
 * and reports the new index to listener. The key comes from pressedAction, or from heldAction when
 * useHeldAction is set. paintContent fills a grey background first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.AppState;

final class ScrollableListScreen extends Form {

    protected final void onRowChanged() {
        if (changeListener != null) {
            changeListener.onChanged();
        }
        int action = AppState.pressedAction;
        if (useHeldAction) {
            action = AppState.heldAction;
        }
        if (action == 2 || action == 5) {
            if (action == 2) {
                selectedIndex--;
            } else {
                selectedIndex++;
            }
            refresh();
            listener.handleEvent(this, selectedIndex);
        }
    }

    public final void paintContent(Graphics g) {
        g.setColor(0xB8B8B8);
        g.fillRect(x, y, width, areaHeight);
        super.paintContent(g);
    }
}
