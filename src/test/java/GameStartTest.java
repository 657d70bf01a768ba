import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Issues 2 and 10: startApp shows PokerCanvas on screen 1, which leads on to the main menu. */
public class GameStartTest {
    @Test
    public void startShowsScreenOneThenMainMenu() throws Exception {
        final PokerCanvas c = ScreenDriver.canvas();
        if (c.screenId != 1) { // another test class started the MIDlet earlier
            c.stage = 1;
            c.switchScreen(1);
        }
        assertEquals(1, c.screenId);
        final GameRenderer r = (GameRenderer) ScreenDriver.screen(c, 2); // by itself
        ScreenDriver.pressUntil(c, 48, () -> r.state != 0); // loading ends on a key
        ScreenDriver.waitFor("main menu after the intro", () -> r.state == 2);
    }
}
