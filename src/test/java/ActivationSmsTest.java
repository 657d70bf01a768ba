/*
 * Each test starts from fresh record stores at the main menu and presses keys through FlowKit. It
 * waits with FlowKit.until, because the screens and the SMS sender act on their own threads. It
 * then checks dataBuffer[0], the settled-hand count that becomes 7 once activation is paid. It
 * also checks the SMS status (1 prompt, 6 failure) and whether anything was saved under the store
 * MPT.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Activation after the trial and buying points, by SMS through the unpaid stand-in. */
public class ActivationSmsTest {
    private PokerCanvas c;

    @Before public void freshGame() throws Exception {
        FlowKit.freshStores();
        c = FlowKit.menu();
    }

    @After public void stop() {
        SmsNetwork.setPaid(false);
        FlowKit.stop(c);
    }

    /** The five-hand trial is used up; "start game" is chosen. */
    private GameRenderer startAfterTrial(int settled) throws Exception {
        final GameRenderer r = FlowKit.renderer(c);
        // The count must be written before FIRE, since choosing "start game" reads it; 5 or more
        // means the trial is used up.
        c.dataBuffer[0] = (byte) settled;
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("activation dialog", new FlowKit.Check() { public boolean ok() { return r.dialogOpen; } });
        return r;
    }

    private void waitForStatus(final int status) throws Exception {
        // status is written by the sender's thread, so it is polled rather than read once.
        FlowKit.until("sms status " + status, new FlowKit.Check() { public boolean ok() { return c.gameState.status == status; } });
    }

    @Test public void afterTheTrialStartGameOpensTheActivationDialog() throws Exception {
        GameRenderer r = startAfterTrial(5);
        FlowKit.paint(c);
        assertEquals(2, r.state);
        assertEquals(1, c.gameState.status);
    }

    @Test public void unpaidSendingFailsAndClosesBackToTheMenuWithNothingSaved() throws Exception {
        final GameRenderer r = startAfterTrial(6);
        FlowKit.key(c, FlowKit.LEFT_SOFT);
        waitForStatus(6);
        FlowKit.paint(c);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("dialog closed", new FlowKit.Check() { public boolean ok() { return !r.dialogOpen; } });
        assertEquals(2, r.state);
        // The failed send leaves the count at 6 and writes no MPT record.
        assertEquals(6, c.dataBuffer[0]);
        assertNull(FlowKit.stored("MPT"));
    }

    @Test public void paidActivationSavesSeven() throws Exception {
        final GameRenderer r = startAfterTrial(5);
        SmsNetwork.setPaid(true);
        FlowKit.key(c, FlowKit.LEFT_SOFT);
        // The save happens only after the sender thread succeeds, so the store is polled until it
        // holds 7.
        FlowKit.until("activation saved", new FlowKit.Check() { public boolean ok() throws Exception {
            byte[] mpt = FlowKit.stored("MPT");
            return mpt != null && mpt[0] == 7;
        } });
        FlowKit.paint(c);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("dialog closed", new FlowKit.Check() { public boolean ok() { return !r.dialogOpen; } });
        // Closing the dialog sets status back to the prompt value.
        assertEquals(1, c.gameState.status);
    }

    @Test public void theFifthHandSettledOpensTheActivationDialogAtTheTable() throws Exception {
        final GameScreen t = FlowKit.storyTable(c);
        // Four settled hands, so the win makes the fifth.
        c.dataBuffer[0] = 4;
        FlowKit.playerWinsTheHand(t);
        assertEquals(5, c.dataBuffer[0]);
        FlowKit.key(c, FlowKit.FIRE);
        assertTrue(t.dialogActive);
        assertEquals(0, t.frameCounter);
        FlowKit.paint(c);
        FlowKit.key(c, FlowKit.BACK);
        assertFalse(t.dialogActive);
        assertEquals(5, t.phase);
    }

    @Test public void buyingPointsAtTheTableNeedsActivation() throws Exception {
        final GameScreen t = FlowKit.storyTable(c);
        FlowKit.key(c, FlowKit.BACK);
        // A second BACK only if the first did not already reach the table menu.
        if (t.screenState != 2) FlowKit.key(c, FlowKit.BACK);
        // The table menu's fourth row is the shop; with no coins every item sends for points.
        FlowKit.key(c, FlowKit.DOWN, FlowKit.DOWN, FlowKit.DOWN, FlowKit.FIRE);
        assertEquals(4, t.menuSubState);
        assertEquals(0, t.coins);
        FlowKit.key(c, FlowKit.FIRE);
        assertEquals(1, t.promptState);
        FlowKit.key(c, FlowKit.FIRE);
        assertFalse("not activated: no points dialog", t.dialogActive);
        // 7 marks the game as activated, so the same purchase now opens the points dialog.
        c.dataBuffer[0] = 7;
        FlowKit.key(c, FlowKit.FIRE, FlowKit.FIRE);
        assertTrue(t.dialogActive);
        FlowKit.paint(c);
        FlowKit.key(c, FlowKit.LEFT_SOFT);
        waitForStatus(6);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("dialog closed", new FlowKit.Check() { public boolean ok() { return !t.dialogActive; } });
        assertEquals(0, t.coins);
    }
}
