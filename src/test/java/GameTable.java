import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

/**
 * Drives the card table (screen 5) headless, as PokerCanvas joins it: switchScreen(5) after the
 * story or free screen has set saveBuffer, keys through PokerCanvas.keyPressed, paint through
 * PokerCanvas.paint into an offscreen image. The GameScreen thread runs on its own; state is
 * polled with a timeout.
 */
final class GameTable {
    interface Cond { boolean ok() throws Exception; }

    final PokerCanvas canvas;
    final GameScreen gs;

    private GameTable(PokerCanvas canvas, GameScreen gs) {
        this.canvas = canvas;
        this.gs = gs;
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void await(String what, Cond c) throws Exception {
        // Polls every 10 ms, failing after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** The MIDlet's canvas once the menu screen has built saveBuffer and dataBuffer. */
    static PokerCanvas canvas() throws Exception {
        final magicPokerMidlet m = Emulator.midlet();
        // startApp creates the canvas, so the MIDlet is started only if it has none yet.
        if (field(m, "canvas") == null) Emulator.start(m);
        await("the canvas", () -> field(m, "canvas") != null);
        final PokerCanvas c = (PokerCanvas) field(m, "canvas");
        await("saveBuffer and dataBuffer", () -> c.saveBuffer != null && c.dataBuffer != null);
        return c;
    }

    /**
     * Opens the table as the story screen (free = false: ids in saveBuffer[21..23], balances in
     * [24..29]) or the free screen (free = true: ids in [30..32]) does, and waits for the load.
     */
    static GameTable open(boolean free) throws Exception {
        final PokerCanvas c = canvas();
        if (c.screenId == 5) {
            // A table still loading is left to finish before another one is opened.
            final GameScreen old = (GameScreen) field(c, "gameScreen");
            await("the previous table to load", () -> old.leftCharacter != null);
        }
        c.freeMode = free;
        c.resumeSaved = false;
        byte[] sb = c.saveBuffer;
        // The story ids are 0, 1 and 2 and the free ids 3, 4 and 5, so both modes have three
        // different characters.
        sb[21] = 0; sb[22] = 1; sb[23] = 2;
        sb[30] = 3; sb[31] = 4; sb[32] = 5;
        // Balances are byte pairs as in the free ones below, where 1 and 0 give 100; 10 and 0 give
        // 1000.
        sb[24] = 10; sb[25] = 0; sb[26] = 10; sb[27] = 0; sb[28] = 10; sb[29] = 0;
        for (int i = 1; i < 17; i += 2) { sb[i] = 1; sb[i + 1] = 0; } // free: 100 each
        c.foreground = true;
        c.dataBuffer[0] = 0;
        c.switchScreen(5);
        return loaded(c);
    }

    /** Waits for the table just switched to to finish loading. */
    static GameTable loaded(PokerCanvas c) throws Exception {
        final GameScreen gs = (GameScreen) field(c, "gameScreen");
        // loadStage passes loadStageCount when loading is done.
        await("the table to load", () -> gs.loadStage > gs.loadStageCount);
        return new GameTable(c, gs);
    }

    /** Presses a key once the previous one is consumed and waits until this one is. */
    void key(int k) throws Exception {
        await("key slot", () -> gs.pendingKey == 0);
        canvas.keyPressed(k);
        await("key " + k + " to be handled", () -> gs.pendingKey == 0);
    }

    void keys(int... ks) throws Exception {
        for (int k : ks) key(k);
    }

    /** Paints the canvas into an offscreen image, as the display would. */
    void paint() {
        Image img = Image.createImage(240, 320);
        canvas.paint(img.getGraphics());
    }

    /** Leaves the loading screen (if still there) and waits for the dealt hands. */
    void start() throws Exception {
        if (gs.screenState == 0) key(-5);
        await("the deal", () -> gs.screenState == 1);
        // The deal advances only when painted; a dealStep of 20 skips it.
        gs.dealStep = 20; // skip the dealing animation
        // cardRowStep 12 is where the bidding waits for.
        await("the bidding", () -> gs.cardRowStep >= 12);
    }

    /**
     * Polls like await, shortening the seats' countdowns (the pause that shows a bid or a play)
     * so that the game moves on at once; a countdown still reaches every value that acts.
     */
    void hurry(String what, final Cond c) throws Exception {
        await(what, () -> {
            for (String n : new String[] {"leftPlayer", "ownPlayer", "rightPlayer"}) {
                MahjongHandAnalyzer h = seat(n);
                // In play (phase 1) every countdown above 2 is cut to 2. In bidding (phase 0) only
                // 17 to 29 are cut to 16, so values of 30 and up run as they are.
                if (gs.phase == 1 && h.waitTimer > 2) h.waitTimer = 2;
                if (gs.phase == 0 && h.waitTimer > 16 && h.waitTimer < 30) h.waitTimer = 16;
            }
            return c.ok();
        });
    }

    /** Bids: the player asks for 3 when its turn comes; returns when play has started. */
    void bid() throws Exception {
        hurry("bidding to end", () -> {
            if (gs.phase == 0 && gs.turn == 1 && gs.cardRowStep >= 12) {
                while (gs.bidScore != 3) key(-4);
                key(-5);
            }
            return gs.phase == 1;
        });
    }

    /** Waits for the player's turn in play. */
    void playerTurn() throws Exception {
        // The player may act only when no play is under way and its own countdown has run out.
        hurry("the player's turn", () -> gs.phase == 1 && gs.turn == 1 && gs.battleStep == 0
                && ((MahjongHandAnalyzer) field(gs, "ownPlayer")).waitTimer == 0);
    }

    /** Deals, bids (see start and bid) and waits for the player's turn in play. */
    void dealToPlayerTurn() throws Exception {
        start();
        bid();
        playerTurn();
    }

    MahjongHandAnalyzer seat(String name) throws Exception {
        return (MahjongHandAnalyzer) field(gs, name);
    }

    /** Gives a hand the listed cards (value*10+suit) and re-analyses it as GameScreen does. */
    static void hand(MahjongHandAnalyzer h, int... cards) {
        for (int i = 0; i < 20; i++) {
            // 31 gives value 3 and suit 1; slots past the listed cards are cleared to 0.
            h.handCards[i].value = i < cards.length ? cards[i] / 10 : 0;
            h.handCards[i].suit = i < cards.length ? cards[i] % 10 : 0;
        }
        h.handSize = cards.length;
        h.evaluate(false);
    }
}
