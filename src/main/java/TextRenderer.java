import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * Text drawn from glyph strips, the /text resources, the loading screen, frames and a few tables.
 * A glyph strip is one row of square cells, one per character of its charset string, in order.
 * Characters 0x01 to 0x79 take half a cell (rounded up), all others a whole cell.
 */
public final class TextRenderer
{
    /**
     * Names of the story chapters, by chapter: chapter t is played against characters t + 1 and
     * t + 2, and is named after character t + 1 (the last one after both).
     */
    public static final String[] stageNames = { "维纳斯", "阿波罗", "阿尔忒弥斯", "波塞冬", "哈迪斯", "拉克西斯" };
    /**
     * Starting balance of each character id 0 to 6; [0] is also the player's coins. Stored as two
     * save bytes, hundreds and remainder, so each must stay below 12800.
     */
    public static final int[] defaultScores = { 100, 100, 100, 100, 100, 100, 100 };
    /**
     * A line break is separators[0] followed by one more character ("\r\n").
     */
    public static final char[] separators = { '\r', '\n' };

    /**
     * Reads a /text resource: UTF-8 with a BOM, at most 2048 bytes. The text is trimmed and the
     * BOM dropped.
     */
    public static String loadText(final String name, final MIDlet midlet) throws IOException {
        // getResourceAsStream gives null for a missing name, and the read below then throws
        // NullPointerException.
        final InputStream input = midlet.getClass().getResourceAsStream(name);
        final byte[] bytes = new byte[2048];
        int length = 0;
        int n;
        // Anything past 2048 bytes is not read. The guard keeps the requested count above 0, so
        // read stops only at end of stream (-1).
        while (length < bytes.length && (n = input.read(bytes, length, bytes.length - length)) > 0) {
            length += n;
        }
        input.close();
        // UTF-8 decoding keeps the BOM as U+FEFF, which trim leaves because it is above a space,
        // so substring(1) drops it. An empty resource throws StringIndexOutOfBoundsException here.
        return new String(bytes, 0, length, "UTF-8").trim().substring(1);
    }

    /**
     * Splits text into lines no wider than width pixels, 13 per character and 7 for 0x01 to
     * 0x79, as DialogView.parseText does. A line ends before the character that reaches width, and
     * at separators[0], which is dropped with the character after it.
     */
    public static Vector wrapText(final char[] text, final int width) {
        final Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length; i++) {
            if (text[i] == separators[0]) {
                lines.addElement(new String(text, start, i - start));
                // Skips the character after '\r'. If '\r' is last, start passes the end and no
                // final line is added.
                i++;
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            // These widths are fixed whatever font is used later.
            final int charWidth = (text[i] > 0x00 && text[i] < 0x7A) ? 7 : 13;
            lineWidth += charWidth;
            // With width 100, seven 13-pixel characters reach 91. The eighth makes 104, so the
            // line keeps seven and the eighth starts the next.
            if (lineWidth >= width) {
                lines.addElement(new String(text, start, i - start));
                start = i;
                lineWidth = charWidth;
            }
        }
        // Text after the last break or wrap becomes the final line.
        if (start < text.length) {
            lines.addElement(new String(text, start, text.length - start));
        }
        return lines;
    }

    /**
     * Draws text from left to right starting at (x, y). Each character's index in charset picks
     * the cellWidth x cellHeight cell of font; a character not in charset is not drawn but still
     * takes its space.
     */
    public static void drawText(final Graphics g, final Image font, final int cellWidth, final int cellHeight, final String text, final String charset, int x, final int y) {
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            final int index = charset.indexOf(c);
            if (index >= 0) {
                g.drawRegion(font, index * cellWidth, 0, cellWidth, cellHeight, Sprite.TRANS_NONE, x, y, 0);
            }
            // Half a cell, rounded up: 13 gives 7.
            x += (c > 0x00 && c < 0x7A) ? cellWidth / 2 + cellWidth % 2 : cellWidth;
        }
    }

    /**
     * Draws lines first to first + count - 1 (those that exist), one cell plus 5 pixels apart (18
     * for 13-pixel cells), with the cell size of font. align 0 centres each line in width from x;
     * any other value starts it at x.
     */
    public static void drawLines(final Graphics g, final Vector lines, final int first, final int count, final int x, final int y, final int align, final int width, final Image font, final String charset) {
        // Glyph cells are square, so the font's height is the cell size.
        final int cell = font.getHeight();
        for (int i = first; i < first + count && i < lines.size(); i++) {
            final String line = (String) lines.elementAt(i);
            int left = x;
            if (0 == align) {
                int lineWidth = 0;
                for (int j = 0; j < line.length(); j++) {
                    // Same widths as drawText, so the centring matches what is drawn.
                    lineWidth += (line.charAt(j) > 0x00 && line.charAt(j) < 0x7A) ? cell / 2 + cell % 2 : cell;
                }
                // A line wider than width gets a negative offset and starts left of x.
                left = x + (width - lineWidth) / 2;
            }
            drawText(g, font, cell, cell, line, charset, left, y + (i - first) * (cell + 5));
        }
    }

    /**
     * The loading screen: the random item tip (its icon in the tool frame and its description)
     * and a bar filled by done out of total. done may run past total or start below zero.
     */
    public static void drawLoadingScreen(final Graphics g, final PokerCanvas canvas, final int total, final int done) {
        g.setColor(0);
        g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
        final int frameY = canvas.screenHeight / 3;
        g.drawImage(canvas.toolSelectImage, (canvas.screenWidth - canvas.toolSelectImage.getWidth()) / 2, frameY, 0);
        if (null != canvas.itemImage) {
            g.drawImage(canvas.itemImage, (canvas.screenWidth - canvas.itemImage.getWidth()) / 2, frameY + (canvas.toolSelectImage.getHeight() - canvas.itemImage.getHeight()) / 2, 0);
        }
        drawLines(g, canvas.itemDescLines, 0, canvas.itemDescLines.size(), 0, frameY + canvas.toolSelectImage.getHeight() + 10, 0, canvas.screenWidth, canvas.loadImage, canvas.loadText);
        final int barWidth = canvas.screenWidth - 40;
        final int barY = canvas.screenHeight - 40;
        PokerCanvas.drawTiledBar(g, canvas.loadingImage, barWidth, 0, 20, barY);
        // done above total is clamped to a full bar. done at or below 0 gives filled <= 0, and
        // nothing is drawn over the empty bar. total must not be 0. Example: 200 pixels, 1 of 2
        // gives 100.
        final int filled = barWidth * (done > total ? total : done) / total;
        if (filled > 0) {
            PokerCanvas.drawTiledBar(g, canvas.loadingImage, filled, 1, 20, barY);
        }
    }

    /**
     * A frame w wide from the whole height of frame: its left third, its right third, and its
     * middle third repeated between them, as PokerCanvas.drawTiledBar does.
     */
    public static void drawFrame(final Graphics g, final Image frame, final int x, final int y, final int w, final int h) {
        final int third = frame.getWidth() / 3;
        // The last middle tile may run past w - third. The right end drawn after it covers the
        // overshoot.
        for (int i = third; i < w - third; i += third) {
            g.drawRegion(frame, third, 0, third, h, Sprite.TRANS_NONE, x + i, y, 0);
        }
        g.drawRegion(frame, 0, 0, third, h, Sprite.TRANS_NONE, x, y, 0);
        g.drawRegion(frame, 2 * third, 0, third, h, Sprite.TRANS_NONE, x + w - third, y, 0);
    }

    /**
     * A speech box w x h cut from box as a 3 x 3 grid (corners kept, edges and middle repeated),
     * with tail above its top edge: near the left end for side 0, mirrored near the right end
     * for side 1.
     */
    public static void drawFrame(final Graphics g, final Image box, final Image tail, final int x, final int y, final int w, final int h, final int side) {
        final int cw = box.getWidth() / 3;
        final int ch = box.getHeight() / 3;
        // Edge and middle tiles may overshoot like this. The sides, edges and corners drawn after
        // them cover it.
        for (int j = ch; j < h - ch; j += ch) {
            for (int i = cw; i < w - cw; i += cw) {
                g.drawRegion(box, cw, ch, cw, ch, Sprite.TRANS_NONE, x + i, y + j, 0);
            }
            g.drawRegion(box, 0, ch, cw, ch, Sprite.TRANS_NONE, x, y + j, 0);
            g.drawRegion(box, 2 * cw, ch, cw, ch, Sprite.TRANS_NONE, x + w - cw, y + j, 0);
        }
        for (int i = cw; i < w - cw; i += cw) {
            g.drawRegion(box, cw, 0, cw, ch, Sprite.TRANS_NONE, x + i, y, 0);
            g.drawRegion(box, cw, 2 * ch, cw, ch, Sprite.TRANS_NONE, x + i, y + h - ch, 0);
        }
        g.drawRegion(box, 0, 0, cw, ch, Sprite.TRANS_NONE, x, y, 0);
        g.drawRegion(box, 2 * cw, 0, cw, ch, Sprite.TRANS_NONE, x + w - cw, y, 0);
        g.drawRegion(box, 0, 2 * ch, cw, ch, Sprite.TRANS_NONE, x, y + h - ch, 0);
        g.drawRegion(box, 2 * cw, 2 * ch, cw, ch, Sprite.TRANS_NONE, x + w - cw, y + h - ch, 0);
        if (0 == side) {
            g.drawImage(tail, x + cw, y - tail.getHeight(), 0);
        } else {
            // Mirrored and placed so that its right side ends cw pixels in from the right edge.
            g.drawRegion(tail, 0, 0, tail.getWidth(), tail.getHeight(), Sprite.TRANS_MIRROR, x + w - cw - tail.getWidth(), y - tail.getHeight(), 0);
        }
    }
}
