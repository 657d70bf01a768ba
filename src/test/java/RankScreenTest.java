/*
 * Opens screen 6 from the main menu: row 2 gives the help page and row 3 the about page. open
 * moves to the row, presses FIRE (-5) until screen 6 is current and waits for a page to load. The
 * help test shrinks screenHeight to force scrolling. It opens the rules narration with the left
 * soft key, steps through every line of the dialog and returns with its second button. The about
 * test puts suite attributes into the emulator's descriptor and records only the strings painted.
 * Then it leaves with BACK (-7) and expects the menu on the same row.
 */
import java.util.jar.Attributes;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.util.JadProperties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Help and about (screen 6) from the main menu. */
public class RankScreenTest {
    private static RankScreen open(final PokerCanvas c, final int row) throws Exception {
        ScreenDriver.menu(c, row);
        ScreenDriver.press(c, -5, () -> c.screenId == 6);
        final RankScreen s = (RankScreen) ScreenDriver.screen(c, 6);
        ScreenDriver.waitFor("page loaded", () -> s.page != 0);
        return s;
    }

    private static int intField(final Object o, final String name) {
        return ((Integer) ScreenDriver.field(o, name)).intValue();
    }

    @Test
    public void helpScrollsAndOpensTheRulesNarrationAndComesBack() throws Exception {
        final PokerCanvas c = ScreenDriver.canvas();
        final int height = c.screenHeight;
        // At 140 pixels the help text overflows, so DOWN can move firstVisible from 0 to 1.
        c.screenHeight = 140; // a small screen, so that help.txt needs scrolling
        try {
            final RankScreen s = open(c, 2);
            assertEquals(1, s.page);
            c.paint(Image.createImage(240, 320).getGraphics());
            ScreenDriver.press(c, -2, () -> intField(s, "firstVisible") == 1);
            ScreenDriver.press(c, -1, () -> intField(s, "firstVisible") == 0);
            ScreenDriver.press(c, -6, () -> s.page == 2);
            final DialogView d = (DialogView) ScreenDriver.field(s, "hud");
            ScreenDriver.waitFor("portrait in", () -> d.stage == 1);
            // The dialog is finished when it reaches stage 14 with all of lineCounts[13] shown.
            while (d.stage < 14 || d.linesShown < d.lineCounts[13]) {
                // Stage and line count are folded into one number, so stage 3 with 2 lines gives
                // 3002. Each press waits for that number to change, so the dialog advances one
                // step per press.
                final int page = d.stage * 1000 + d.linesShown;
                ScreenDriver.press(c, -5, () -> d.stage * 1000 + d.linesShown != page);
            }
            c.paint(Image.createImage(240, 320).getGraphics());
            ScreenDriver.press(c, -2, () -> d.choice == 1);       // the second button: back to help
            ScreenDriver.press(c, -5, () -> s.page == 1);
        } finally {
            // Restored in finally, so later tests see the real height even after a failure.
            c.screenHeight = height;
        }
    }

    @Test
    public void aboutShowsAndBackLandsOnTheSameMenuRow() throws Exception {
        final PokerCanvas c = ScreenDriver.canvas();
        // What the jar's manifest says; headless, the emulator has no suite descriptor.
        final Attributes suite = ((JadProperties) ScreenDriver.field(MIDletBridge.getMicroEmulator(), "jad")).getMainAttributes();
        suite.putValue("MIDlet-Name", "Suite");
        suite.putValue("MIDlet-Version", "1.2");
        suite.putValue("MIDlet-Vendor", "Maker");
        final RankScreen s = open(c, 3);
        assertEquals(3, s.page);
        final StringBuffer drawn = new StringBuffer();
        // The subclass overrides only these four calls, so the painted strings are joined with '|'
        // in the order they are drawn.
        c.paint(new Graphics() { // keeps only the strings
            public void setFont(final Font font) { }
            public void setColor(final int rgb) { }
            public void fillRect(final int x, final int y, final int w, final int h) { }
            public void drawString(final String text, final int x, final int y, final int anchor) {
                drawn.append(text).append('|');
            }
        });
        // Name, version and vendor come from the attributes set above; the last string is the
        // page's back label.
        assertEquals("Suite|1.2|Maker|返回|", drawn.toString());
        ScreenDriver.press(c, -7, () -> c.screenId == 2);
        final GameRenderer r = (GameRenderer) ScreenDriver.screen(c, 2);
        // Returning rebuilds screen 2, which starts at loading again and needs key 48 to reach the
        // menu, as at startup.
        ScreenDriver.pressUntil(c, 48, () -> r.state != 0);
        assertEquals(2, r.state);
        assertEquals(3, r.selectedItem);
    }
}
