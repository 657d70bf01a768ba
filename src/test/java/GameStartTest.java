/*
 * Checks startup and a paint that races a screen change. The first test puts the canvas back on
 * screen 1 if an earlier test class moved it on. It then presses key 48 until loading ends and
 * waits for the renderer's main-menu state. The second test paints from a separate thread while
 * the test thread switches screens twenty times, and fails if any paint throws.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** startApp shows PokerCanvas on screen 1, which leads on to the main menu. */
public class GameStartTest {
    @Test
    public void startShowsScreenOneThenMainMenu() throws Exception {
        final PokerCanvas c = ScreenDriver.canvas();
        if (c.screenId != 1) { // another test class started the MIDlet earlier
            // Setting menuState before switchScreen(1) sends the intro back to the main menu as on
            // a first start.
            c.menuState = 1;
            c.switchScreen(1);
        }
        assertEquals(1, c.screenId);
        final GameRenderer r = (GameRenderer) ScreenDriver.screen(c, 2); // by itself
        ScreenDriver.pressUntil(c, 48, () -> r.state != 0); // loading ends on a key
        ScreenDriver.waitFor("main menu after the intro", () -> r.state == 2);
    }

    @Test
    public void aPaintDuringAScreenChangeFindsAWholeScreen() throws Exception {
        final PokerCanvas c = ScreenDriver.canvas();
        final Throwable[] failed = new Throwable[1];
        final boolean[] done = new boolean[1];
        Thread display = new Thread(() -> {
            Graphics g = Image.createImage(240, 320).getGraphics();
            while (!done[0] && failed[0] == null) {
                // A Throwable is caught rather than an Exception, so errors thrown mid-switch are
                // also recorded and end the loop.
                try { c.paint(g); } catch (Throwable e) { failed[0] = e; }
            }
        });
        display.start();
        // i even gives 6 - 0 = 6, and i odd gives 6 - 4 = 2.
        for (int i = 0; i < 20 && failed[0] == null; i++) c.switchScreen(6 - 4 * (i % 2)); // help, menu
        done[0] = true;
        // Joining before the assert makes sure the painter's last result is in failed.
        display.join();
        assertNull(failed[0]);
    }
}
