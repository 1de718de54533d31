/*
 * Exercises widgets and pages one frame at a time without Emulator keys: key() sets AppState's
 * pressed and held action, calls update once and clears both. RECORDER stores the last listener
 * event in source and code, so each check reads whatever the most recent update reported. As used
 * here, action 1 moves up, 6 down, 2 and 5 back and forward, and 8 fires. The drawing tests paint
 * the same shapes through a plain and a buffered Painter into blank images and compare every
 * pixel.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.AppState;

/**
 * The widget rules the community screens rest on, with keys given as AppState's action of the
 * frame, and the game's Painter drawing into a blank image.
 */
public class ToolkitTest {

    /**
     * Last event RECORDER saw; shared by all tests and overwritten by each event.
     */
    private static Object source;
    private static int code;

    private static final Callback RECORDER = new Callback() {
        public void handleEvent(Object s, int c) {
            source = s;
            code = c;
        }
    };

    @BeforeClass
    public static void startHost() throws InterruptedException {
        Emulator.start("engine.base.MyMidlet");
    }

    /** Gives the widget or page one frame with the action. */
    private static void key(Object target, int action) {
        // Both fields are set so the widget sees the action whether it reads presses or held keys,
        // and cleared afterwards so it does not carry into the next call.
        AppState.pressedAction = action;
        AppState.heldAction = action;
        if (target instanceof Widget) {
            ((Widget) target).update();
        } else {
            ((BaseScreen) target).update();
        }
        AppState.pressedAction = 0;
        AppState.heldAction = 0;
    }

    private static Form list(int rows, int areaHeight) {
        // Rows start at y 50 in a 240-wide area of the given height; the list reports to RECORDER
        // and starts on row 0.
        Form list = new Form();
        list.setBounds(0, 50, 240, areaHeight);
        for (int i = 0; i < rows; i++) {
            list.addText("row " + i, 0);
        }
        list.listener = RECORDER;
        list.select(0);
        return list;
    }

    @Test
    public void listMovesScrollsTheSelectionIntoViewAndWrapsOnlyWhenCyclic() {
        Form list = list(8, 60);
        // The second row's y, used below as the row pitch for the scroll bound.
        int row = ((Label) list.items.elementAt(1)).y;
        // Up on the first row of a non-cyclic list stays put.
        key(list, 1);
        assertEquals(0, list.selectedIndex);
        for (int i = 0; i < 5; i++) {
            key(list, 6);
        }
        Label selected = list.getSelected();
        assertSame(list.items.elementAt(5), selected);
        // After five downs row 5 lies wholly inside the 60-pixel window from scrollY, so the list
        // scrolled to show it.
        assertTrue(selected.y >= list.scrollY && selected.y + selected.height <= list.scrollY + 60);
        key(list, 1);
        key(list, 1);
        key(list, 1);
        assertEquals(2, list.selectedIndex);
        // Back up at row 2, scrollY is at most two pitches, so scrolling followed the selection
        // upwards too.
        assertTrue(list.scrollY <= 2 * row);
        key(list, 8);
        assertSame(list, source);
        // Fire reports the list with code 2, the selected row; the text block below likewise
        // reports 1 for its second link.
        assertEquals(2, code);

        Form cyclic = list(3, 60);
        cyclic.cyclic = true;
        // In a cyclic list of 3, up from row 0 wraps to 2 and down from 2 wraps to 0.
        key(cyclic, 1);
        assertEquals(2, cyclic.selectedIndex);
        key(cyclic, 6);
        assertEquals(0, cyclic.selectedIndex);
    }

    @Test
    public void textBlockSelectsOnlyItsLinks() {
        TextBlock block = new TextBlock();
        block.addText("a line of text", 0);
        Label accept = block.addText("accept", 0x3F760A);
        // Only labels added to selectables take the selection, so the two plain lines are skipped.
        block.selectables.addElement(accept);
        Label reject = block.appendText("reject", 0x3F760A);
        block.selectables.addElement(reject);
        block.addText("more text", 0);
        block.listener = RECORDER;
        block.select(0);
        assertSame(accept, block.getSelected());
        key(block, 5);
        assertSame(reject, block.getSelected());
        // A second forward at the last link stays there; two backs later stop at the first link.
        key(block, 5);
        assertSame(reject, block.getSelected());
        key(block, 8);
        assertSame(block, source);
        assertEquals(1, code);
        key(block, 2);
        key(block, 2);
        assertSame(accept, block.getSelected());
    }

    @Test
    public void textBlockSplitsTextToAWidth() {
        Font font = UiStyle.smallFont;
        String text = "移动游戏圈圈: rankings, achievements, friends and messages\nsecond part";
        // Every line must fit 60 pixels in the small font and sit below the one before; joining
        // them gives the text minus its newline, so nothing is dropped and the newline starts the
        // last line.
        TextBlock block = TextBlock.createWithFont(text, 60, font);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < block.items.size(); i++) {
            Label line = (Label) block.items.elementAt(i);
            assertTrue(line.text, font.stringWidth(line.text) <= 60);
            assertTrue(i == 0 || line.y > ((Label) block.items.elementAt(i - 1)).y);
            joined.append(line.text);
        }
        assertTrue(block.items.size() > 3);
        assertEquals(text.replace("\n", ""), joined.toString());
        assertEquals("second part", ((Label) block.items.lastElement()).text);
    }

    @Test
    public void confirmDialogReportsConfirmAndCancelAndFreesItsSlot() {
        // One-element array so the anonymous dialog can write its result out.
        final int[] closed = new int[1];
        for (int cancel = 0; cancel < 2; cancel++) {
            ConfirmDialog dialog = new ConfirmDialog() {
                public void onClosed() {
                    closed[0] = result;
                }
            };
            dialog.showDialog("确认删除?");
            ChatManager.dialogs[1] = dialog;
            if (cancel == 1) {
                // Pass 0 fires straight away and expects result 1; pass 1 moves forward first and
                // expects 2. Either way closing empties ChatManager.dialogs[1], where the dialog
                // was placed.
                key(dialog, 5);
            }
            key(dialog, 8);
            assertEquals(cancel + 1, closed[0]);
            assertNull(ChatManager.dialogs[1]);
        }
    }

    @Test
    public void pagerRowReportsTheLinkTheKeysChose() {
        FocusNavPanel panel = new FocusNavPanel();
        panel.setBounds(0, 50, 240, 200);
        panel.listener = RECORDER;
        for (int i = 0; i < 2; i++) {
            IconListItem row = new IconListItem();
            row.width = 240;
            row.setIcon(StringUtil.loadImage("/res/head_s.png"));
            TextBlock block = new TextBlock();
            row.setLabel(block);
            block.addText("player " + i, 0);
            block.selectables.addElement(block.addText("发起挑战", 0x3F760A));
            row.setLabel(block);
            panel.addItem(row);
        }
        StringUtil.addPager(panel, 240, 3, 2);
        panel.select(0);
        // Two downs go past both player rows to the pager row that addPager appended last; forward
        // then selects its next-page link, and back its previous-page link.
        key(panel, 6);
        key(panel, 6);
        ItemRenderer pager = (ItemRenderer) panel.getSelected();
        assertSame(panel.items.lastElement(), pager);
        key(panel, 5);
        key(panel, 8);
        assertSame(panel, source);
        assertEquals("下一页", ((Label) pager.content.getSelected()).text);
        key(panel, 2);
        assertEquals("上一页", ((Label) pager.content.getSelected()).text);
    }

    /** The pixels of a blank image, row by row. */
    private static int[] pixels(OffscreenImage image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // Offset 0 and a scan length of the width lay the rows end to end.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    @Test
    public void bufferedOutlineCoversTheSamePixelsAsTheGraphicsOutline() {
        OffscreenImage plain = OffscreenImage.createBlank(20, 20);
        OffscreenImage buffered = OffscreenImage.createBlank(20, 20);
        buffered.getPixelCanvas().initBuffer();
        for (Painter g : new Painter[] {plain.getPixelCanvas(), buffered.getPixelCanvas()}) {
            g.setColor(0xFF0000);
            g.drawRect(2, 3, 10, 6);
        }
        // drawRect(2, 3, 10, 6) reaches x 12 and y 9, one past width and height, so pixel 9 * 20 +
        // 12 is its bottom-right corner in opaque red.
        assertEquals(0xFFFF0000, pixels(plain)[9 * 20 + 12]);
        assertArrayEquals(pixels(plain), pixels(buffered));
    }

    @Test
    public void clipMovesWithTheOriginForGraphicsDrawingAsForBufferedDrawing() {
        OffscreenImage plain = OffscreenImage.createBlank(20, 20);
        OffscreenImage buffered = OffscreenImage.createBlank(20, 20);
        buffered.getPixelCanvas().initBuffer();
        for (Painter g : new Painter[] {plain.getPixelCanvas(), buffered.getPixelCanvas()}) {
            g.setClip(0, 0, 10, 10);
            g.translate(5, 5);
            g.setColor(0xFF0000);
            g.fillRect(0, 0, 10, 10);
        }
        // The fill at origin 5, 5 covers 5 to 14; pixel (14, 14) is red only if the 10-pixel clip
        // moved with the origin to 5 to 14 as well, and buffered drawing must match it.
        assertEquals(0xFFFF0000, pixels(plain)[14 * 20 + 14]);
        assertArrayEquals(pixels(buffered), pixels(plain));
    }

    @Test
    public void textDrawnRightAfterCreateEndsAtItsRightAnchor() {
        Painter.initFonts();
        OffscreenImage image = OffscreenImage.createBlank(160, 30);
        Painter g = image.getPixelCanvas();
        g.setColor(0);
        // Right-anchored at x 120.
        g.drawString("WWWWWWWW", 120, 0, Graphics.TOP | Graphics.RIGHT);
        int[] pixels = pixels(image);
        int right = -1;
        for (int i = 0; i < pixels.length; i++) {
            // Any pixel that is not white counts as ink; right keeps the largest column, i % 160.
            if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF) {
                right = Math.max(right, i % 160);
            }
        }
        // The text must end between x 110 and 119, just left of the anchor without crossing it.
        assertTrue(right >= 110);
        assertTrue("text reaches x " + right, right < 120);
    }
}
