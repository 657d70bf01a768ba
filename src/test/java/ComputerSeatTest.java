import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Issue 3: a computer seat answers the card on the table through chooseMove, which runs the hand
 * model (Card, ObjectPool melds) of MahjongHandAnalyzer as GameScreen's turn code calls it.
 */
public class ComputerSeatTest {
    private static MahjongHandAnalyzer seat(int... cards) {
        MahjongHandAnalyzer h = new MahjongHandAnalyzer();
        h.reset();
        GameTable.hand(h, cards);
        return h;
    }

    private static int held(MahjongHandAnalyzer h) {
        int n = 0;
        for (int i = 0; i < 20; i++) if (h.handTiles[i].value != 0) n++;
        return n;
    }

    @Test
    public void seatBeatsTheSingleOnTheTableOrPasses() throws Exception {
        GameScreen gs = new GameScreen(GameTable.canvas());
        Field thread = GameScreen.class.getDeclaredField("thread");
        thread.setAccessible(true);
        thread.set(gs, null); // this table only lends its chooseMove; its loop ends
        Method chooseMove = GameScreen.class.getDeclaredMethod("chooseMove",
                MahjongHandAnalyzer.class, MahjongHandAnalyzer.class, MahjongHandAnalyzer.class);
        chooseMove.setAccessible(true);

        // The landlord on the left of the seat has just played a single 9.
        MahjongHandAnalyzer landlord = seat(31, 42, 53, 74, 81, 111, 121, 131, 141, 151);
        landlord.winning = true;
        landlord.ponCount = 1;
        landlord.actionType = 1;
        landlord.lastTile = 9;
        landlord.pickedCount = 1;
        MahjongHandAnalyzer partner = seat(32, 52, 72);
        gs.dealCount = 2;

        MahjongHandAnalyzer cur = seat(33, 43, 63, 103, 123);
        chooseMove.invoke(gs, landlord, cur, partner);
        assertEquals("plays", 1, cur.ponCount);
        assertEquals("a single", 1, cur.actionType);
        assertEquals(1, cur.pickedCount);
        assertTrue("above the 9", cur.pickedTiles[0].value > 9 && cur.lastTile > 9);
        assertEquals("the card leaves the hand", 4, held(cur));

        cur = seat(33, 43, 54, 64, 84);
        chooseMove.invoke(gs, landlord, cur, partner);
        assertEquals("nothing beats the 9: passes", 2, cur.ponCount);
        assertEquals(5, held(cur));
    }
}
