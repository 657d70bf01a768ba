import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Menu music through PokerCanvas.pauseHandler, sound switched on in the options. */
public class MenuMusicTest {
    @Test
    public void menuMusicPlaysPausesResumesAndStops() throws Exception {
        final PokerCanvas c = ScreenDriver.canvas();
        // Sound is saved and switched off first, so the volume-up press below turns it on; the
        // finally block restores both.
        final boolean recording = c.soundEnabled;
        final int volume = c.volumeLevel;
        c.soundEnabled = false;
        c.volumeLevel = 0;
        try {
            final GameRenderer r = ScreenDriver.menu(c, 1);
            ScreenDriver.press(c, -5, () -> r.state == 5);        // options
            ScreenDriver.press(c, -4, () -> c.soundEnabled);         // volume up: sound on
            ScreenDriver.press(c, -7, () -> r.state == 2);        // back to the main menu
            final Player p = c.pauseHandler.player;
            ScreenDriver.waitFor("menu music", () -> p.getState() == Player.STARTED);
            // hideNotify pauses the music to PREFETCHED after a short while.
            c.hideNotify();
            Thread.sleep(200);
            assertEquals(Player.PREFETCHED, p.getState());
            // showNotify restarts it at once: the state is checked with no wait.
            c.showNotify();
            assertEquals(Player.STARTED, p.getState());
            // UP from row 0 wraps to row 5, the exit row.
            ScreenDriver.press(c, -1, () -> r.selectedItem == 0);
            ScreenDriver.press(c, -1, () -> r.selectedItem == 5);
            ScreenDriver.press(c, -5, () -> r.state == 9);        // the exit prompt leaves the menu
            Thread.sleep(300);                                    // the menu loop must not restart it
            assertNotEquals(Player.STARTED, p.getState());
        } finally {
            // Stops the music so that later tests start silent.
            c.pauseHandler.stop();
            c.soundEnabled = recording;
            c.volumeLevel = volume;
        }
    }
}
