/*
 * Plays story mode through FlowKit, past the chapter screen (screen 3) and onto the table (screen
 * 5). The first test checks the chapter 0 seats on the table and in bytes 21 to 23 of the stored
 * "MP" record. The second wins a hand that empties the left opponent's balance, which moves the
 * chapter to 1, returns to the chapter screen on page 1 and seats the next opponents.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Screen 3, the story screen before each chapter (HelpScreen). */
public class StoryChapterTest {
    private PokerCanvas c;

    @Before public void freshGame() throws Exception {
        FlowKit.freshStores();
        c = FlowKit.menu();
    }

    @After public void stop() { FlowKit.stop(c); }

    @Test public void storyModeLeadsThroughTheChapterScreenToTheChaptersOpponents() throws Exception {
        GameScreen t = FlowKit.storyTable(c);
        // Chapter 0: left opponent 1, the player 0, right opponent 2, as saved in "MP".
        assertEquals(1, t.leftCharacterId);
        assertEquals(0, t.playerCharacterId);
        assertEquals(2, t.rightCharacterId);
        byte[] mp = FlowKit.stored("MP");
        assertArrayEquals(new byte[] { 1, 0, 2 }, new byte[] { mp[21], mp[22], mp[23] });
    }

    @Test public void beatingAnOpponentLeadsBackToTheChapterScreenForTheNextChapter() throws Exception {
        final GameScreen t = FlowKit.storyTable(c);
        t.leftCharacter.balance = 2; // the left opponent's last two points: the win takes 2 from each
        assertTrue(FlowKit.playerWinsTheHand(t));
        assertEquals(0, t.leftCharacter.balance);
        // The chapter counter advances as soon as the winning hand settles, before any key is
        // pressed.
        assertEquals(1, c.chapter);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("next chapter screen", new FlowKit.Check() { public boolean ok() throws Exception {
            // A page of 1 means the chapter screen is showing chapter 1, not the chapter 0 page
            // that came first.
            return c.screenId == 3 && FlowKit.help(c) != null && FlowKit.help(c).page == 1;
        } });
        FlowKit.paint(c);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("table", new FlowKit.Check() { public boolean ok() { return c.screenId == 5; } });
        // Chapter 1: opponents 2 and 3.
        assertEquals(2, c.saveBuffer[21]);
        assertEquals(3, c.saveBuffer[23]);
        // The chapter reaches the stored "MP" record and not only the buffer in memory.
        assertEquals(1, FlowKit.stored("MP")[0]);
    }
}
