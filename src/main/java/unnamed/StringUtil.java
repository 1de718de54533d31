package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers of the community client.
 */
public final class StringUtil {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    public static void log(String text) {
        System.out.println(text);
    }

    /**
     * Returns null when the image cannot be loaded.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image grayscale(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            int c = rgb[i];
            int v = (((c >> 16) & 0xFF) * 30 + ((c >> 8) & 0xFF) * 59 + (c & 0xFF) * 11) / 100;
            rgb[i] = (c & 0xFF000000) | (v << 16) | (v << 8) | v;
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    public static Image scaleImage(Image image, int width, int height) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] src = new int[w * h];
        image.getRGB(src, 0, w, 0, 0, w, h);
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[(y * h / height) * w + x * w / width];
            }
        }
        return Image.createRGBImage(dst, width, height, true);
    }

    public static void openLink(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
            log("openLink: " + e);
        }
    }

    public static void drawRect(Graphics g, int color, int x, int y, int width, int height) {
        g.setColor(color);
        g.drawRect(x, y, width, height);
    }

    /**
     * Breaks the text into lines no wider than width, and at each line break.
     */
    public static String[] split(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            int w = font.charWidth(c);
            if (lineWidth + w > width && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * The first line of the text, cut to width with ".." when it does not fit.
     */
    public static String truncateText(String text, int width, Font font) {
        String[] lines = split(text, font, width - font.stringWidth(".."));
        return lines.length > 1 ? lines[0] + ".." : lines[0];
    }

    public static void addWrappedText(Form form, String text, int width, int color) {
        String[] lines = split(text, form.font, width);
        for (int i = 0; i < lines.length; i++) {
            form.addText(lines[i], color);
        }
    }

    /**
     * The row an empty list shows.
     */
    public static Label createEmptyItem(int width, byte margin) {
        TextBlock block = new TextBlock();
        block.font = UiStyle.smallFont;
        block.margin = margin;
        block.addText("\u6682\u65e0\u8bb0\u5f55", 0x989898);
        ItemRenderer row = new ItemRenderer();
        row.width = width;
        row.attach(block);
        return row;
    }

    /**
     * Appends the pager row: the page, of pageCount, and the links 上一页 and 下一页.
     */
    public static void addPager(Form list, int width, int pageCount, int currentPage) {
        TextBlock block = new TextBlock();
        block.font = UiStyle.smallFont;
        block.margin = (byte) (width / 40);
        block.addText(currentPage + "/" + pageCount, 0);
        block.appendText("\u4e0a\u4e00\u9875", 0x3F760A).x += 10;
        block.selectables.addElement(block.items.lastElement());
        block.appendText("\u4e0b\u4e00\u9875", 0x3F760A).x += 10;
        block.selectables.addElement(block.items.lastElement());
        ItemRenderer row = new ItemRenderer();
        row.width = list.width;
        row.attach(block);
        list.addItem(row);
    }

    /**
     * A time in milliseconds since 1970 as yyyy-MM-dd HH:mm.
     */
    public static String formatTime(String millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(Long.parseLong(millis)));
        return c.get(Calendar.YEAR) + "-" + two(c.get(Calendar.MONTH) + 1) + "-" + two(c.get(Calendar.DAY_OF_MONTH))
                + " " + two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * '|' splits the fields of a server record, so a text may not hold it.
     */
    public static boolean hasSpecialChars(String text) {
        return text.indexOf('|') >= 0;
    }

    /**
     * A record is one line: line breaks become spaces.
     */
    public static String sanitize(String text) {
        return text.replace('\r', ' ').replace('\n', ' ').trim();
    }

    /**
     * The ids of the messages kept unread on the phone, each mapped to its record number.
     */
    public static Hashtable loadUnreadIds() {
        Hashtable ids = new Hashtable();
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                int record = e.nextRecordId();
                ids.put(new String(store.getRecord(record), "UTF-8"), new Integer(record));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            log("loadUnreadIds: " + e);
        }
        return ids;
    }

    /**
     * Keeps the id once, however often the server still reports the message unread.
     */
    public static void saveUnreadId(String id) {
        if (loadUnreadIds().containsKey(id)) {
            return;
        }
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            byte[] data = id.getBytes("UTF-8");
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            log("saveUnreadId: " + e);
        }
    }

    public static void deleteRecord(int record) {
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            store.deleteRecord(record);
            store.closeRecordStore();
        } catch (Exception e) {
            log("deleteRecord: " + e);
        }
    }

    private static final String UNREAD_STORE = "unread";
}
