/*
 * Tests rubbing a card through GameTable: deal to the player's turn, set the magic gauge to 100
 * and press key 51, the character '3', which sets battleStep to 3. The first test picks a choice
 * and checks that it replaces a hand card, that the hand size stays the same and that the magic is
 * spent. The second gives the player three known cards, selects the first and checks that no
 * choice offered has that card's value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rubbing cards: at full magic the key 3 swaps a hand card for a chosen one. */
public class TableRubTest {
    @Test
    public void rubbingSwapsTheCardForTheChosenOne() throws Exception {
        final GameTable t = GameTable.open(false);
        final GameScreen gs = t.gs;
        t.dealToPlayerTurn();
        final MahjongHandAnalyzer me = t.seat("ownPlayer");
        int size = me.handSize;
        gs.magicPercent = 100; // full magic, as two potions give

        t.key(51);
        assertEquals("rub opened", 3, gs.battleStep);
        GameTable.await("the choices", () -> gs.rubStep == 1 && gs.animFrame == 0);
        t.paint();
        // The card values are read before FIRE confirms, because confirming changes the hand.
        t.key(-4);
        int want = gs.rubOptions[gs.chosenIndex].value;
        int given = me.handCards[gs.rubTileIndex].value;
        // The wanted value's count before the swap, so the check after it can expect exactly one
        // more.
        int had = me.handCounts[want];
        t.key(-5);
        GameTable.await("the rub to end", () -> gs.battleStep == 0);
        t.paint();
        assertTrue("a fresh game always succeeds", gs.chosenCorrect);
        assertEquals("magic spent", 0, gs.magicPercent);
        assertEquals(size, me.handSize);
        assertTrue(want != given);
        assertEquals("the chosen card joined the hand", had + 1, me.handCounts[want]);
    }

    @Test
    public void rubbingTheOneSelectedCardOffersOnlyOtherValues() throws Exception {
        final GameTable t = GameTable.open(false);
        final GameScreen gs = t.gs;
        t.dealToPlayerTurn();
        final MahjongHandAnalyzer me = t.seat("ownPlayer");
        GameTable.hand(me, 31, 41, 51);
        gs.magicPercent = 100;
        gs.cursorIndex = 0;

        t.keys(-5, -4, 51); // select the first card, move the cursor on, rub
        assertEquals("rub opened", 3, gs.battleStep);
        assertEquals("the selected card is rubbed", 0, gs.rubTileIndex);
        // Only the first rubOptionCount entries are offered, so the check stops there.
        for (int k = 0; k < gs.rubOptionCount; k++) {
            assertTrue("no choice repeats the rubbed card", gs.rubOptions[k].value != me.handCards[0].value);
        }
    }
}
