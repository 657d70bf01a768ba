/*
 * Drives the game's canvas through FlowKit to test what it saves and what it restores, from fresh
 * record stores and the main menu each time. The suspend record "MPS" is written when the game is
 * hidden at a story table and dropped once a hand is continued. Leaving a table stores the pending
 * loss in the save buffer, and forfeiting or restarting subtracts it from the coins. Clearing from
 * the options deletes "MP", "MPS" and "MPF", and loading from an empty store must close it.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Saving, continuing a hand left part-way, forfeiting it, clearing the records. */
public class SaveContinueTest {
    private PokerCanvas c;

    @Before public void freshGame() throws Exception {
        FlowKit.freshStores();
        c = FlowKit.menu();
    }

    @After public void stop() { FlowKit.stop(c); }

    /**
     * Polls until the renderer's state equals the wanted prompt, then paints once, before the test
     * sends keys to that prompt.
     */
    private void promptOf(final PokerCanvas c, final int state) throws Exception {
        FlowKit.until("prompt " + state, new FlowKit.Check() { public boolean ok() throws Exception {
            return FlowKit.renderer(c).state == state;
        } });
        FlowKit.paint(c);
    }

    /** The 20 tiles of a hand, packed as saved (suit * 20 + value), in sorted order. */
    private static int[] tiles(MahjongHandAnalyzer hand) {
        // Packing each tile as suit * 20 + value turns a tile into one int, so suit 2 value 5
        // becomes 45.
        int[] t = new int[20];
        for (int i = 0; i < 20; i++) t[i] = hand.handCards[i].suit * 20 + hand.handCards[i].value;
        // Sorting makes the comparison ignore tile order, so it matches the sorted bytes read back
        // from the saved record.
        Arrays.sort(t);
        return t;
    }

    /** The hand so far: a bid of 3, doubled 4 + 2 times, stakes 3 * 2^6 = 192 of the player's 500 coins. */
    private static void stake(GameScreen t) {
        t.highestBid = 3;
        t.bombsPlayed = 4;
        t.rocketsPlayed = 2;
        t.coinCount = 500;
    }

    @Test public void aHandHiddenAtTheTableSurvivesARestartAndContinuingRestoresIt() throws Exception {
        GameScreen t = FlowKit.storyTable(c);
        c.hideNotify();
        c.showNotify(); // shown again: the hand goes on, so its suspend record is dropped
        assertNull(FlowKit.stored("MPS"));
        c.dataBuffer[0] = 3; // records worth comparing: three hands settled, 250 shop coins
        t.coins = 250;
        c.hideNotify();
        c.foreground = true; // the game is killed while hidden; its table must not spin meanwhile
        FlowKit.stop(c);
        PokerCanvas old = c;
        c = FlowKit.menu();
        // A new canvas built from the stores must rebuild both buffers byte for byte.
        assertArrayEquals(old.saveBuffer, c.saveBuffer);
        assertArrayEquals(old.dataBuffer, c.dataBuffer);
        byte[] saved = FlowKit.stored("MPS");
        int[] hand = new int[20];
        // Bytes 88 to 107 of the suspend record hold the hand's 20 tiles, packed the same way
        // tiles() packs them.
        for (int i = 0; i < 20; i++) hand[i] = saved[88 + i];
        Arrays.sort(hand);
        FlowKit.chooseMode(c, 0);
        promptOf(c, 7);
        FlowKit.key(c, FlowKit.FIRE);
        t = FlowKit.playTable(c);
        assertArrayEquals(hand, tiles((MahjongHandAnalyzer) FlowKit.get(t, "ownPlayer")));
        // The coins are split across two bytes: byte 84 holds the hundreds and byte 224 the rest.
        assertEquals(saved[84] * 100 + saved[224], t.coinCount);
        // Continuing uses up the suspend record, so it is gone once the hand resumes.
        assertNull(FlowKit.stored("MPS"));
    }

    @Test public void aStoryHandLeftThroughTheMenuIsOfferedAndForfeitingAppliesTheLoss() throws Exception {
        stake(FlowKit.storyTable(c));
        FlowKit.leaveTable(c);
        // Amounts are stored as hundreds and remainder, so the loss of 192 is kept as bytes 1 and
        // 92.
        int loss = c.saveBuffer[17] * 100 + c.saveBuffer[18];
        int coins = c.saveBuffer[26] * 100 + c.saveBuffer[27];
        assertEquals(192, loss);
        FlowKit.chooseMode(c, 0);
        promptOf(c, 7);
        // BACK at prompt 7 forfeits the hand, and the game then moves on to a new hand on screen
        // 5.
        FlowKit.key(c, FlowKit.BACK);
        FlowKit.until("new hand", new FlowKit.Check() { public boolean ok() { return c.screenId == 5; } });
        assertEquals(coins - loss, c.saveBuffer[26] * 100 + c.saveBuffer[27]);
        assertFalse(c.resumeSaved);
        assertNull(FlowKit.stored("MPS"));
    }

    @Test public void freeModeOffersContinueOrRestartAndRestartAppliesTheLoss() throws Exception {
        FlowKit.freeSetup(c);
        FlowKit.key(c, FlowKit.FIRE);
        stake(FlowKit.playTable(c));
        FlowKit.leaveTable(c);
        int loss = c.saveBuffer[19] * 100 + c.saveBuffer[20];
        int coins = c.saveBuffer[1] * 100 + c.saveBuffer[2];
        assertEquals(192, loss);
        FlowKit.chooseMode(c, 1);
        promptOf(c, 4);
        // DOWN then FIRE picks the second choice, restart, which asks for confirmation at prompt
        // 8.
        FlowKit.key(c, FlowKit.DOWN, FlowKit.FIRE);
        promptOf(c, 8);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("setup screen", new FlowKit.Check() { public boolean ok() { return c.screenId == 4; } });
        assertEquals(coins - loss, c.saveBuffer[1] * 100 + c.saveBuffer[2]);
        // Bytes 30 to 32 hold the free-mode seat ids after a table is left, so all three being
        // zero shows the suspended hand was dropped.
        assertEquals(0, c.saveBuffer[30] | c.saveBuffer[31] | c.saveBuffer[32]);
        assertNull(FlowKit.stored("MPF"));
    }

    @Test public void clearingTheRecordsFromTheOptionsRemovesThem() throws Exception {
        // A nonzero byte 0, stored as "MP", lets the test see the clear reset it to 0.
        c.saveBuffer[0] = 3;
        c.recordStoreHelper.saveRecord("MP", c.saveBuffer);
        c.recordStoreHelper.saveRecord("MPS", new byte[226]);
        c.recordStoreHelper.saveRecord("MPF", new byte[226]);
        // DOWN and FIRE open the options at prompt 5, two DOWNs and FIRE choose clearing, and
        // prompt 6 asks for confirmation.
        FlowKit.key(c, FlowKit.DOWN, FlowKit.FIRE);
        promptOf(c, 5);
        FlowKit.key(c, FlowKit.DOWN, FlowKit.DOWN, FlowKit.FIRE);
        promptOf(c, 6);
        FlowKit.key(c, FlowKit.FIRE);
        FlowKit.until("cleared", new FlowKit.Check() { public boolean ok() throws Exception { return FlowKit.renderer(c).clearDone; } });
        assertNull(FlowKit.stored("MP"));
        assertNull(FlowKit.stored("MPS"));
        assertNull(FlowKit.stored("MPF"));
        assertEquals(0, c.saveBuffer[0]);
    }

    @Test public void loadingAnEmptyStoreClosesItSoItCanBeDeleted() throws Exception {
        c.recordStoreHelper.hasRecordStore("MPS"); // leaves an empty store behind
        c.recordStoreHelper.loadRecord("MPS", 1);
        RecordStore.deleteRecordStore("MPS"); // throws while the store is open
        assertNull(FlowKit.stored("MPS"));
    }
}
