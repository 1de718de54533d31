/*
 * Keeps Labels in a Vector and positions each one as it is added. addItem starts a row below the
 * deepest content so far, appendItem places the item beside the last one, and place records the
 * running content height. Selection, scrolling and painting all read that layout: refresh clamps
 * or wraps selectedIndex, adjustScroll moves scrollY so the selected item lies inside the visible
 * box, and paintContent shifts by padding and scroll before drawing each item. removeSelected
 * recomputes the row positions after a removal, and subclasses add key handling through
 * onRowChanged.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.AppState;

/**
 * A list of Labels laid out in lines when they are added. selectedIndex indexes selectables when
 * that list is not empty (always in a TextBlock), else all items. height is the content height; the visible box is
 * width by areaHeight, scrolled by scrollY.
 */
public class Form extends Widget {
    public Vector items;
    public Vector selectables;
    public int selectedIndex;
    public boolean focused;
    public Font font;
    public int textHeight;
    /**
     * Visible box height, set through setBounds or setAvailableHeight; height is the content
     * height plus padding.
     */
    public int areaHeight;
    /**
     * How far the content is shifted up; adjustScroll keeps it no larger than scrollMax.
     */
    public int scrollY;
    public int scrollMin;
    public int scrollMax;
    public int speed;
    public int limit;
    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int rowSpacing;
    public int maxWidth;
    public byte margin;
    public boolean scrollable;
    public boolean bordered;
    public boolean cyclic;
    /**
     * When set, update reads the held action instead of the one just pressed, so a held key keeps
     * moving the selection.
     */
    public boolean useHeldAction;
    public ChangeListener changeListener;

    public Form() {
        init();
    }

    public void init() {
        items = new Vector();
        selectables = new Vector();
        selectedIndex = 0;
        focused = true;
        font = UiStyle.smallFont;
        textHeight = 0;
        scrollY = 0;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        areaHeight = height;
        adjustScroll();
    }

    public void setAvailableHeight(int height) {
        areaHeight = height;
        adjustScroll();
    }

    public void setMaxWidth(int width) {
        maxWidth = width;
    }

    /**
     * Starts a new line with the item.
     */
    public void addItem(Label item) {
        item.x = 0;
        // The first item sits at 0; each later row goes below the deepest item so far. For
        // example, textHeight 30 with rowSpacing 2 puts the new row at y 32.
        item.y = items.isEmpty() ? 0 : textHeight + rowSpacing;
        place(item);
    }

    /**
     * Puts the item after the last one, on the same line.
     */
    public void appendItem(Label item) {
        if (items.isEmpty()) {
            addItem(item);
            return;
        }
        Label last = (Label) items.lastElement();
        // Leaves a 2-pixel gap: a last item at x 0 with width 40 puts this one at x 42.
        item.x = last.x + last.width + 2;
        item.y = last.y;
        place(item);
    }

    private void place(Label item) {
        if (item.font == null) {
            item.font = font;
        }
        // Only text items with no width yet are measured; items that already have a size keep it.
        if (item.width == 0 && item.text != null) {
            item.width = item.font.stringWidth(item.text);
            item.height = item.font.getHeight();
        }
        item.container = this;
        items.addElement(item);
        // textHeight only grows here; removeSelected is where it is recomputed downward.
        textHeight = Math.max(textHeight, item.y + item.height);
        height = paddingTop + textHeight + paddingBottom;
    }

    public Label addText(String text, int color) {
        return addText(text, color, font);
    }

    public Label addText(String text, int color, Font font) {
        Label item = new Label(color, text, font);
        addItem(item);
        return item;
    }

    public Label appendText(String text, int color) {
        return appendText(text, color, font);
    }

    public Label appendText(String text, int color, Font font) {
        Label item = new Label(color, text, font);
        appendItem(item);
        return item;
    }

    /**
     * The lines of a TextBlock are text; only its links can be selected.
     */
    private Vector choices() {
        return selectables.isEmpty() && !(this instanceof TextBlock) ? items : selectables;
    }

    public Label getSelected() {
        Vector v = choices();
        // An out-of-range index, including the -1 that select accepts, yields null, and
        // adjustScroll then leaves the scroll position unchanged.
        if (selectedIndex < 0 || selectedIndex >= v.size()) {
            return null;
        }
        return (Label) v.elementAt(selectedIndex);
    }

    /**
     * -1 selects nothing.
     */
    public void select(int index) {
        selectedIndex = index;
        // A negative index is stored without a refresh, so it stays out of range and no item is
        // selected or bordered.
        if (index >= 0) {
            refresh();
        }
    }

    /**
     * Brings selectedIndex back into range, round the ends when cyclic, and scrolls to it.
     */
    public void refresh() {
        int n = choices().size();
        // With no choices, selectedIndex is left as it is.
        if (n > 0) {
            if (selectedIndex >= n) {
                // For example, with 5 choices, index 5 wraps to 0 when cyclic and is clamped to 4
                // otherwise.
                selectedIndex = cyclic ? 0 : n - 1;
            } else if (selectedIndex < 0) {
                selectedIndex = cyclic ? n - 1 : 0;
            }
        }
        adjustScroll();
    }

    /**
     * Scrolls the selected item into the visible box, within the scroll range scrollMin..scrollMax.
     */
    public void adjustScroll() {
        // view is the box height inside the padding. scrollMax is how far the content exceeds it:
        // textHeight 300 and view 180 give 120.
        int view = areaHeight - paddingTop - paddingBottom;
        scrollMin = 0;
        scrollMax = Math.max(0, textHeight - view);
        scrollable = scrollMax > 0;
        Label item = getSelected();
        // An item below the box is scrolled up until its bottom meets the box bottom; an item
        // above the box is brought down until its top meets the box top.
        if (item != null && item.y + item.height > scrollY + view) {
            scrollY = item.y + item.height - view;
        }
        if (item != null && item.y < scrollY) {
            scrollY = item.y;
        }
        // The cap pulls the scroll back when the content has shrunk.
        scrollY = Math.min(scrollY, scrollMax);
    }

    public void removeSelected() {
        Label item = getSelected();
        if (item == null) {
            return;
        }
        items.removeElement(item);
        selectables.removeElement(item);
        // Rebuilds the rows: items that shared a y stay on one line, and each new y starts a row
        // below the content so far. For example, rows at 0, 20 and 40, each 18 high with spacing
        // 2, become rows at 0 and 20 after the middle one is removed.
        int top = 0;
        int lastY = 0;
        textHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            Label l = (Label) items.elementAt(i);
            if (i > 0 && l.y != lastY) {
                top = textHeight + rowSpacing;
            }
            lastY = l.y;
            l.y = top;
            textHeight = Math.max(textHeight, l.y + l.height);
        }
        height = paddingTop + textHeight + paddingBottom;
        // refresh clamps selectedIndex, which now names the item after the removed one, or the
        // last item when the removed one was last.
        refresh();
    }

    /**
     * Up (1) and down (6) move the selection, FIRE (8) reports it to the listener; then
     * onRowChanged sees the same key.
     */
    public void update() {
        int action = useHeldAction ? AppState.heldAction : AppState.pressedAction;
        if (action == 1 || action == 6) {
            // refresh then clamps or, when cyclic, wraps the new index.
            selectedIndex += action == 1 ? -1 : 1;
            refresh();
        } else if (action == 8 && listener != null) {
            // The index passed is into choices(), so a TextBlock's listener receives a link index,
            // not a line index.
            listener.handleEvent(this, selectedIndex);
        }
        // onRowChanged runs on every update, even when no key was pressed.
        onRowChanged();
    }

    protected void onRowChanged() {
    }

    public void paint(Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // clipRect intersects the current clip; restoring the saved clip afterwards cuts only this
        // Form's scrolled content.
        g.clipRect(x, y, width, areaHeight);
        paintContent(g);
        g.setClip(cx, cy, cw, ch);
        if (bordered) {
            g.setColor(0x989898);
            // The border is drawn at width - 1 and areaHeight - 1 so it stays inside the box.
            g.drawRect(x, y, width - 1, areaHeight - 1);
        }
    }

    public void paintContent(Graphics g) {
        int dx = x + paddingLeft;
        // Subtracting scrollY moves the content up, and item coordinates stay relative to the
        // content.
        int dy = y + paddingTop - scrollY;
        g.translate(dx, dy);
        for (int i = 0; i < items.size(); i++) {
            Label item = (Label) items.elementAt(i);
            // container is reset on each paint, so the selection border is judged against the Form
            // doing the drawing.
            item.container = this;
            if (item.font != null) {
                g.setFont(item.font);
            }
            item.paint(g);
        }
        g.translate(-dx, -dy);
    }
}
