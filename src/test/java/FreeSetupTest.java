/*
 * Drives the free-mode setup screen (screen 4) through FlowKit. Each test starts from deleted
 * record stores and a new canvas at the main menu, and stops that canvas's screen thread
 * afterwards. One test picks characters and checks the ids and balance at the table. The other
 * picks the player's character twice and expects a refusal dialog that keeps screen 4.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Screen 4, the setup of free mode (SettingsScreen). */
public class FreeSetupTest {
    private PokerCanvas c;

    @Before public void freshGame() throws Exception {
        FlowKit.freshStores();
        c = FlowKit.menu();
    }

    @After public void stop() { FlowKit.stop(c); }

    @Test public void freeModeLeadsThroughSetupToAHandAgainstTheChosenCharacters() throws Exception {
        FlowKit.freeSetup(c);
        FlowKit.paint(c);
        // The right opponent goes from character 2 to 3; the left stays 1, the player 0.
        FlowKit.key(c, FlowKit.RIGHT, FlowKit.DOWN, FlowKit.FIRE);
        GameScreen t = FlowKit.playTable(c);
        assertEquals(1, t.leftCharacterId);
        assertEquals(0, t.playerCharacterId);
        assertEquals(3, t.rightCharacterId);
        // The balance is stored as two bytes, hundreds then units, so bytes 1 and 23 would give
        // 123.
        assertEquals(c.saveBuffer[9] * 100 + c.saveBuffer[10], t.rightCharacter.balance);
    }

    @Test public void choosingTheSameCharacterTwiceIsRefused() throws Exception {
        final SettingsScreen s = FlowKit.freeSetup(c);
        // The left opponent goes from character 1 to 0, the player's.
        FlowKit.key(c, FlowKit.LEFT, FlowKit.UP, FlowKit.FIRE);
        FlowKit.until("refusal", new FlowKit.Check() { public boolean ok() { return s.dialogOpen; } });
        FlowKit.paint(c);
        assertEquals(4, c.screenId);
        // The OR is 0 only when all three free-mode id bytes are still zero, so the refused choice
        // was not saved.
        assertEquals(0, c.saveBuffer[30] | c.saveBuffer[31] | c.saveBuffer[32]);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("refusal closed", new FlowKit.Check() { public boolean ok() { return !s.dialogOpen; } });
        assertEquals(4, c.screenId);
    }
}
