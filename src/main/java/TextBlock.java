import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One item of the shop: its title, description (wrapped into lines), price (lineCount), icon,
 * id (x, 1..11) and the number owned (y).
 */
public final class TextBlock {
    public String title = null;
    public String content = null;
    public int lineCount = 0;
    public Image image = null;
    public int x = 0;
    public int y = 0;
    public Vector lines = null;

    /** Wraps content into lines of at most width pixels. */
    public final void wrapText(int width) {
        // content must be set first. Each call replaces lines.
        this.lines = TextRenderer.wrapText(this.content.toCharArray(), width);
    }
}
