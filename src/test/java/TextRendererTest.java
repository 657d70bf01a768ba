/*
 * Tests TextRenderer: wrapText breaks a line before the character that would reach the width,
 * counting ASCII as 7 px and CJK as 13 px, and drops "\r\n". drawText copies a glyph cell from the
 * font image for each character found in the charset. Characters not in the charset are skipped
 * but still take up their width.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Wrapping and glyph-cell drawing. */
public class TextRendererTest {
    private static String lines(final String text, final int width) {
        final Vector v = TextRenderer.wrapText(text.toCharArray(), width);
        final StringBuffer sb = new StringBuffer();
        // Lines are joined with '|', so an empty line appears as "||".
        for (int i = 0; i < v.size(); i++) sb.append(i == 0 ? "" : "|").append(v.elementAt(i));
        return sb.toString();
    }

    @Test
    public void wrapsBeforeTheCharacterThatReachesTheWidth() {
        assertEquals("abcd|efgh|ij", lines("abcdefghij", 30));   // ASCII 7 px: 28 fits, 35 does not
        assertEquals("一二|三", lines("一二三", 27));            // CJK 13 px
        assertEquals("a一|b", lines("a一b", 21));               // 7 + 13 = 20 fits, 27 does not
        assertEquals("ab||cd", lines("ab\r\n\r\ncd", 100));   // "\r\n" ends a line and is dropped
    }

    @Test
    public void drawsCellsOfCharsetAndSkipsOthers() {
        Emulator.midlet();
        // The font image is two 13 px cells side by side, and the charset's index picks the cell.
        final Image font = Image.createImage(26, 13);           // cell 0 red, cell 1 blue
        final Graphics f = font.getGraphics();
        f.setColor(0xFF0000);
        f.fillRect(0, 0, 13, 13);
        f.setColor(0x0000FF);
        f.fillRect(13, 0, 13, 13);
        final Image out = Image.createImage(60, 13);            // white
        // Traced: 二 draws cell 1 blue at x 0 to 12, x takes 7 px left blank (13 to 19), 中 takes 13
        // px left blank (20 to 32), and 一 draws cell 0 red from x 33.
        TextRenderer.drawText(out.getGraphics(), font, 13, 13, "二x中一", "一二", 0, 0);
        final int[] row = new int[60];
        // Reads one row at y 6, inside the 13 px cells, to sample every column.
        out.getRGB(row, 0, 60, 0, 6, 60, 1);
        final int[] at = { 0, 12, 13, 19, 20, 32, 33, 45, 46 };
        final int[] want = { 0x0000FF, 0x0000FF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF0000, 0xFF0000, 0xFFFFFF };
        for (int i = 0; i < at.length; i++) {
            // Masking to 24 bits drops the alpha, so only the colour is compared.
            assertEquals("x=" + at[i], Integer.toHexString(want[i]), Integer.toHexString(row[at[i]] & 0xFFFFFF));
        }
    }
}
