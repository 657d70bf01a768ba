/*
 * Checks how a computer seat answers the card on the table, and how the hand analyzer cuts runs,
 * pairs and triples out of a hand. Every hand is built by seat and counted by held. The first test
 * builds a GameScreen on the shared canvas and calls its private chooseMove by reflection with the
 * previous player, the current seat and the partner. The other tests call the analyzer's take and
 * try methods directly. They check the cards picked, playValue and what stays in the hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * A computer seat answers the card on the table through chooseMove, which runs the hand
 * model (Card, ObjectPool groups) of MahjongHandAnalyzer as GameScreen's turn code calls it.
 */
public class ComputerSeatTest {
    /**
     * Cards are coded value*10+suit, so 33 is a 3 of suit 3. GameTable.hand writes them into the
     * twenty slots, zeroes the slots after them and re-runs evaluate, so the groups and slots read
     * below reflect these cards.
     */
    private static MahjongHandAnalyzer seat(int... cards) {
        MahjongHandAnalyzer h = new MahjongHandAnalyzer();
        h.reset();
        GameTable.hand(h, cards);
        return h;
    }

    private static int held(MahjongHandAnalyzer h) {
        int n = 0;
        // A slot counts as held only while its value is nonzero. The asserts after a play expect
        // the played card's slot to read 0.
        for (int i = 0; i < 20; i++) if (h.handCards[i].value != 0) n++;
        return n;
    }

    @Test
    public void seatBeatsTheSingleOnTheTableOrPasses() throws Exception {
        // GameTable.canvas starts the MIDlet if it has not run yet, and waits until saveBuffer and
        // dataBuffer exist. The GameScreen constructor can rely on them.
        GameScreen gs = new GameScreen(GameTable.canvas());
        Field thread = GameScreen.class.getDeclaredField("thread");
        thread.setAccessible(true);
        thread.set(gs, null); // this table only lends its chooseMove; its loop ends
        // chooseMove is private and is found by its three analyzer parameters. The invoke calls
        // pass them as previous player, current seat, partner.
        Method chooseMove = GameScreen.class.getDeclaredMethod("chooseMove",
                MahjongHandAnalyzer.class, MahjongHandAnalyzer.class, MahjongHandAnalyzer.class);
        chooseMove.setAccessible(true);

        // The landlord on the left of the seat has just played a single 9.
        MahjongHandAnalyzer landlord = seat(31, 42, 53, 74, 81, 111, 121, 131, 141, 151);
        landlord.isLandlord = true;
        // Going by the asserts below, moveResult 1 means the seat played and 2 means it passed.
        // actionType 1 with pickedCount 1 is a single, and playValue 9 is the card to beat.
        landlord.moveResult = 1;
        landlord.actionType = 1;
        landlord.playValue = 9;
        landlord.pickedCount = 1;
        MahjongHandAnalyzer partner = seat(32, 52, 72);
        gs.turnsLeft = 2;

        // Values 3, 4, 6, 10 and 12: only the 10 or the 12 can beat the 9, so one of them must be
        // picked and four cards stay.
        MahjongHandAnalyzer cur = seat(33, 43, 63, 103, 123);
        chooseMove.invoke(gs, landlord, cur, partner);
        assertEquals("plays", 1, cur.moveResult);
        assertEquals("a single", 1, cur.actionType);
        assertEquals(1, cur.pickedCount);
        assertTrue("above the 9", cur.pickedCards[0].value > 9 && cur.playValue > 9);
        assertEquals("the card leaves the hand", 4, held(cur));

        // Values 3, 4, 5, 6 and 8 are all at or below 9, so the seat passes and keeps all five
        // cards.
        cur = seat(33, 43, 54, 64, 84);
        chooseMove.invoke(gs, landlord, cur, partner);
        assertEquals("nothing beats the 9: passes", 2, cur.moveResult);
        assertEquals(5, held(cur));
    }

    /** Asserts that the split of the hand gives every card a hand slot of its own. */
    private static void splitApart(int... cards) {
        MahjongHandAnalyzer h = seat(cards);
        // A slot taken by two groups' cards is stored once, so the set ends up smaller than the
        // card count and the assert fails.
        Set<Integer> slots = new HashSet<>();
        for (int m = 0; m < h.groupCount; m++)
            for (int i = 0; i < 20; i++)
                if (h.groups[m].cards[i].value != 0) slots.add(h.groups[m].slots[i]);
        assertEquals(cards.length, slots.size());
    }

    @Test
    public void straightSharesAValueWithASpareSingleOrPairOrAnotherStraight() {
        // A straight 3 to 7 plus a second 7; the next two calls add a third 7, then a pair of 6s
        // and 7s beside a second run.
        splitApart(31, 41, 51, 61, 71, 72);
        splitApart(31, 41, 51, 61, 71, 72, 73);
        splitApart(31, 41, 51, 61, 62, 71, 72, 81, 91, 101);
    }

    @Test
    public void runOfPairsSharesAValueWithASingleOrStraight() {
        splitApart(31, 32, 41, 42, 51, 52, 53);
        splitApart(31, 32, 41, 42, 51, 52, 53, 61, 71, 81, 91);
    }

    @Test
    public void pairsCutFromTheTopOfALongerRun() {
        MahjongHandAnalyzer h = seat(31, 32, 41, 42, 51, 52, 61, 62, 71, 72, 81, 82);
        // Pairs of 3 to 8 are twelve cards. Six taken leaves six, and a sixth picked card of 7
        // means pairs 5, 6 and 7 were cut, not the top 6, 7 and 8.
        assertEquals(5, h.takeDoubleRun(4, 3, true, true));
        assertEquals(6, held(h));
        assertEquals(7, h.pickedCards[5].value);
        h = seat(31, 32, 41, 42, 51, 52, 61, 62, 71, 72, 81, 82);
        // With 5 instead of 4 the cut is pairs 6, 7 and 8, and playValue is its lowest value, 6.
        assertEquals("the upper half is searched too", 6, h.takeDoubleRun(5, 3, true, true));
        assertEquals(6, h.playValue);
        assertEquals(6, held(h));
    }

    @Test
    public void singleAnsweredFromTwoHighPairsPlaysOneCard() {
        // Pairs of Js and Qs, coded 11 and 12: answering a single takes one card, and three stay.
        MahjongHandAnalyzer h = seat(111, 112, 121, 122);
        assertTrue(h.trySingle(3, true, true, 0));
        assertEquals(1, h.pickedCount);
        assertEquals(3, held(h));
    }

    @Test
    public void fourTriplesWithFourPairsAnswerTwentyCards() {
        MahjongHandAnalyzer h = seat(41, 42, 43, 51, 52, 53, 61, 62, 63, 71, 72, 73,
                81, 82, 91, 92, 101, 102, 111, 112);
        // Triples of 4 to 7 are twelve cards, and pairs of 8 to 11 add eight, for all twenty
        // picked.
        assertTrue(h.selectBeatingCards(3, 19, 20));
        assertEquals(20, h.pickedCount);
    }

    @Test
    public void topPairBrokenOffARunRanksByItsOwnValue() {
        MahjongHandAnalyzer h = seat(31, 32, 41, 42, 51, 52, 61, 62);
        // Of pairs 3 to 6 the pick is the top pair, and playValue is that pair's own value, 6.
        assertTrue(h.tryPair(5, true, false));
        assertEquals(6, h.pickedCards[0].value);
        assertEquals(6, h.playValue);
    }

    @Test
    public void tripleOrTripleRunInGroupZeroIsFound() {
        assertTrue(seat(51, 52, 53, 91).takeTriplet(4, false, false) != 0);
        assertTrue(seat(51, 52, 53, 61, 62, 63).takeTripletRun(4, 2, 0, false, false, 1) != 0);
        assertTrue(seat(31, 51, 52, 53, 61, 62, 63, 91).takeTripletRun(4, 2, 2, false, false, 1) != 0);
        assertTrue(seat(51, 52, 53, 61, 62, 63, 71, 72, 73).takeTripletRun(5, 2, 0, false, true, 1) != 0);
    }

    @Test
    public void tripleRunCutFromALongerRunRanksByItsLowestPlayed() {
        MahjongHandAnalyzer h = seat(51, 52, 53, 61, 62, 63, 71, 72, 73);
        // Triples 5, 6 and 7. playValue 6 shows that the cut is ranked by the lowest triple
        // actually played.
        h.takeTripletRun(5, 2, 0, true, true, 1);
        assertEquals(6, h.playValue);
        h = seat(31, 51, 52, 53, 61, 62, 63, 71, 72, 73, 91);
        h.takeTripletRun(5, 2, 2, true, true, 1);
        assertEquals(6, h.playValue);
        // Two triples and two single kickers (the 3 and the 9) make the eight picked cards.
        assertEquals(8, h.pickedCount);
    }
}
