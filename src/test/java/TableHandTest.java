import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Playing a hand: deal, bid, play or pass against the computer seats, settle, panel. */
public class TableHandTest {
    /**
     * Settling only moves points between seats, so this sum stays the same across a hand.
     */
    private static int total(GameScreen gs) {
        return gs.coinCount + gs.leftCharacter.balance + gs.rightCharacter.balance;
    }

    /** The play the player has to beat, as hasPriority reads it. */
    private static MahjongHandAnalyzer toBeat(GameTable t) throws Exception {
        // A moveResult of 1 on the left seat makes its play the one to beat. Otherwise the right
        // seat's play counts.
        return t.seat("leftPlayer").moveResult == 1 ? t.seat("leftPlayer") : t.seat("rightPlayer");
    }

    @Test
    public void handIsWonByThePlayerThenLostToAComputerSeat() throws Exception {
        final GameTable t = GameTable.open(false);
        final GameScreen gs = t.gs;
        t.dealToPlayerTurn();
        while (gs.turnsLeft != 0 && toBeat(t).actionType == 5) { // nothing beats a rocket: pass
            t.key(-6);
            t.playerTurn();
        }
        // The player holds only the two jokers and plays them: the hand ends with a win.
        GameTable.hand(t.seat("ownPlayer"), 165, 175);
        int coins = gs.coinCount, total = total(gs);
        t.keys(-5, -4, -5, -6);
        t.hurry("the win panel", () -> gs.phase == 5);
        assertTrue("win scores", gs.lastScore > 0);
        assertEquals(coins + gs.lastScore, gs.coinCount);
        assertEquals("points only move between seats", total, total(gs));
        t.paint();

        // Continue deals a new hand; a computer seat that is landlord (or the right seat when the
        // player is) goes out with the jokers while the player leads a single or passes.
        t.key(-5);
        GameTable.await("a new deal", () -> gs.phase == 0);
        // A fresh deal gives the player 17 cards.
        assertEquals(17, t.seat("ownPlayer").handSize);
        t.dealToPlayerTurn();
        MahjongHandAnalyzer out = t.seat("leftPlayer").isLandlord ? t.seat("leftPlayer") : t.seat("rightPlayer");
        GameTable.hand(out, 165, 175);
        coins = gs.coinCount;
        total = total(gs);
        // With no turns left the player must lead, so -5 plays before -6.
        if (gs.turnsLeft == 0) t.key(-5);
        t.key(-6);
        t.hurry("the loss panel", () -> gs.phase == 5);
        // The seat went out by emptying its hand.
        assertEquals(0, out.handSize);
        assertTrue("loss scores", gs.lastScore < 0);
        assertEquals(coins + gs.lastScore, gs.coinCount);
        assertEquals("points only move between seats", total, total(gs));
        t.paint();
    }
}
