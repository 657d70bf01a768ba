import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The items shop and item effects. */
public class TableShopTest {
    @Test
    public void boughtRocketCardRedealsWithBothJokers() throws Exception {
        PokerCanvas c = GameTable.canvas();
        // Zeroing the other item counts leaves only the bought one to check.
        for (int i = 1; i < 12; i++) c.dataBuffer[i] = 0;
        c.dataBuffer[12] = 1; // 100 coins
        c.dataBuffer[13] = 0;
        final GameTable t = GameTable.open(false);
        final GameScreen gs = t.gs;
        t.start();

        // 游戏商城 (menu row 3): buy the 火箭牌, shop row 6, for its price.
        t.keys(-7, -2, -2, -2, -5);
        assertEquals(4, gs.menuSubState);
        t.keys(-2, -2, -2, -2, -2, -2);
        t.paint();
        // The shop row's price is kept in lineCount.
        int price = gs.helpButtons[6].lineCount;
        t.keys(-5, -5);
        t.paint();
        // items[5] counts rocket cards in y, and it is saved at dataBuffer[6].
        assertEquals(1, gs.items[5].y);
        assertEquals(100 - price, gs.coins);
        assertEquals("saved count", 1, c.dataBuffer[6]);
        assertEquals("saved coins", 100 - price, c.dataBuffer[12] * 100 + c.dataBuffer[13]);
        t.keys(-5, -7);

        // 我的道具 (menu row 2): use it; the hand is dealt again with both jokers for the player.
        t.keys(-2, -2, -5);
        assertEquals(2, gs.menuSubState);
        t.keys(-2, -4);
        t.paint();
        t.keys(-5, -5);
        t.paint();
        t.key(-5);
        assertEquals(0, gs.items[5].y);
        assertEquals("saved count", 0, c.dataBuffer[6]);
        MahjongHandAnalyzer me = t.seat("ownPlayer");
        // Counts 16 and 17 are the two jokers.
        assertEquals(1, me.handCounts[16]);
        assertEquals(1, me.handCounts[17]);
    }
}
