/*
 * Checks that leaving a free-mode table through the menu stores its balances and suspends the
 * hand, and that loading "MPF" with resumeSaved set restores it. A snapshot of both seats' cards,
 * the bid, the balances and the landlord flag taken at the player's turn is compared with the
 * resumed table. The balances sit in the save buffer by character id.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The save and suspend data GameScreen writes, read back as the menu screen does. */
public class TableSaveTest {
    /**
     * Unlike the sorted packing used elsewhere, this keeps the cards in hand order, so a resume
     * must restore the exact order as well as the cards.
     */
    private static int[] cards(MahjongHandAnalyzer h) {
        int[] v = new int[20];
        for (int i = 0; i < 20; i++) v[i] = h.handCards[i].suit * 20 + h.handCards[i].value;
        return v;
    }

    @Test
    public void suspendedFreeHandResumesWhereItWasLeft() throws Exception {
        GameTable t = GameTable.open(true);
        final PokerCanvas c = t.canvas;
        t.dealToPlayerTurn();
        GameScreen gs = t.gs;
        int[] mine = cards(t.seat("ownPlayer"));
        int[] left = cards(t.seat("leftPlayer"));
        int flip = gs.highestBid, coins = gs.coinCount, lp = gs.leftCharacter.balance, rp = gs.rightCharacter.balance;
        boolean landlord = t.seat("ownPlayer").isLandlord;

        // 回主菜单 saves the free-mode balances by character id and suspends the hand.
        c.recordStoreHelper.deleteStore("MPF");
        // -7 opens the in-hand menu, -1 moves up to its last row and -5 confirms, which leaves for
        // the main menu.
        t.keys(-7, -1, -5);
        GameTable.await("the main menu", () -> c.screenId == 2);
        assertTrue(c.recordStoreHelper.hasRecordStore("MPF"));
        byte[] sb = c.saveBuffer;
        assertEquals(3, sb[30]);
        assertEquals(4, sb[31]);
        assertEquals(5, sb[32]);
        assertEquals(coins, sb[1] * 100 + sb[2]);
        // Each character id takes two bytes from 3 + 2 * id, as hundreds and remainder, so id 3
        // uses bytes 9 and 10.
        assertEquals(lp, sb[3 + 2 * 3] * 100 + sb[4 + 2 * 3]);
        assertEquals(rp, sb[3 + 2 * 5] * 100 + sb[4 + 2 * 5]);

        // 继续上次进度 in free mode: the record is loaded with resumeSaved set and the table resumes.
        c.resumeSaved = true;
        c.recordStoreHelper.loadRecord("MPF", 1);
        c.switchScreen(5);
        t = GameTable.loaded(c);
        t.key(-5);
        gs = t.gs;
        assertEquals(1, gs.screenState);
        assertEquals(1, gs.phase);
        assertEquals(flip, gs.highestBid);
        assertEquals(1, gs.turn);
        assertEquals(coins, gs.coinCount);
        assertEquals(lp, gs.leftCharacter.balance);
        assertEquals(rp, gs.rightCharacter.balance);
        assertEquals(landlord, t.seat("ownPlayer").isLandlord);
        assertArrayEquals(mine, cards(t.seat("ownPlayer")));
        assertArrayEquals(left, cards(t.seat("leftPlayer")));
        t.paint();
    }
}
