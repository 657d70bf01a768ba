import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/** Drives a PokerCanvas headless for the flow tests: menu, keys, polling, reflection. */
final class FlowKit {
    interface Check { boolean ok() throws Exception; }

    /**
     * Key codes exactly as passed to keyPressed.
     */
    static final int FIRE = -5, BACK = -7, LEFT_SOFT = -6, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /** A new canvas (a fresh start of the game), past splash and loading, at the main menu. */
    static PokerCanvas menu() throws Exception {
        final magicPokerMidlet m = Emulator.midlet();
        // Screen threads find resources only through the bridge's static current MIDlet.
        org.microemu.MIDletBridge.setCurrentMIDlet(m);
        final PokerCanvas c = new PokerCanvas(m);
        // Not made current: the display belongs to the MIDlet's own canvas, which other tests use.
        c.menuState = 2;
        toMenu(c);
        return c;
    }

    /** Waits for screen 2 to load and opens the menu it was left at (menuState). */
    static void toMenu(final PokerCanvas c) throws Exception {
        until("menu", new Check() { public boolean ok() throws Exception {
            // Screen 1 moves on only after a key press.
            if (c.screenId == 1) c.keyPressed(FIRE);
            if (c.screenId == 2) {
                GameRenderer r = renderer(c);
                // FIRE is pressed only once loading has passed step 15; the wait ends when the
                // renderer leaves state 0.
                if (r != null && r.loadStep > 15 && r.state == 0) c.keyPressed(FIRE);
                return r != null && r.state != 0;
            }
            return false;
        } });
    }

    /** At the table: the table menu's last row saves the hand and leaves to the main menu. */
    static void leaveTable(final PokerCanvas c) throws Exception {
        final GameScreen t = table(c);
        while (t.screenState != 2) key(c, BACK);
        key(c, UP, FIRE);
        until("left the table", new Check() { public boolean ok() { return c.screenId == 2; } });
        toMenu(c);
    }

    static GameRenderer renderer(PokerCanvas c) throws Exception { return (GameRenderer) get(c, "gameRenderer"); }
    static HelpScreen help(PokerCanvas c) throws Exception { return (HelpScreen) get(c, "helpScreen"); }
    static SettingsScreen setup(PokerCanvas c) throws Exception { return (SettingsScreen) get(c, "settingsScreen"); }
    static GameScreen table(PokerCanvas c) throws Exception { return (GameScreen) get(c, "gameScreen"); }

    /** Presses a key on the current screen once it has taken the previous one, and waits until it is taken. */
    static void key(final PokerCanvas c, int... keys) throws Exception {
        for (final int k : keys) {
            // Each screen holds a single pending key. Waiting before the press keeps it from
            // landing on an unhandled one; waiting afterwards lets the caller see its effect.
            until("key " + k + " taken", new Check() { public boolean ok() throws Exception { return pending(c) == 0; } });
            c.keyPressed(k);
            until("key " + k + " taken", new Check() { public boolean ok() throws Exception { return pending(c) == 0; } });
        }
    }

    private static int pending(PokerCanvas c) throws Exception {
        // Reads the key slot of the current screen (2 renderer, 3 help, 4 settings, 5 table); any
        // other screen counts as having no pending key.
        Object s = c.screenId == 2 ? get(c, "gameRenderer") : c.screenId == 3 ? get(c, "helpScreen")
                : c.screenId == 4 ? get(c, "settingsScreen") : c.screenId == 5 ? get(c, "gameScreen") : null;
        if (s == null) return 0;
        return ((Integer) get(s, "pendingKey")).intValue();
    }

    /** From the main menu: start game, then row 0 (story) or 1 (free) of the mode menu. */
    static void chooseMode(final PokerCanvas c, int row) throws Exception {
        key(c, FIRE);
        // State 3 is the mode menu, where row 0 is story and row 1 is free.
        until("mode menu", new Check() { public boolean ok() throws Exception { return renderer(c).state == 3; } });
        if (row == 1) key(c, DOWN);
        key(c, FIRE);
    }

    /** From the main menu, a new story: through the chapter screen to the table. */
    static GameScreen storyTable(final PokerCanvas c) throws Exception {
        chooseMode(c, 0);
        until("chapter screen", new Check() { public boolean ok() throws Exception {
            return c.screenId == 3 && help(c) != null && help(c).page == 1;
        } });
        key(c, FIRE);
        return playTable(c);
    }

    /** From the main menu, free mode with no progress: to the setup screen, ready for keys. */
    static SettingsScreen freeSetup(final PokerCanvas c) throws Exception {
        chooseMode(c, 1);
        until("setup screen", new Check() { public boolean ok() throws Exception {
            // focusColumn 2 shows the setup screen is ready for keys.
            return c.screenId == 4 && setup(c) != null && setup(c).focusColumn == 2;
        } });
        return setup(c);
    }

    /**
     * Waits for the table to load and starts the hand. Its dealing animation advances only when
     * painted, and this canvas is not on the display, so the hand waits there for the test.
     */
    static GameScreen playTable(final PokerCanvas c) throws Exception {
        until("table loaded", new Check() { public boolean ok() throws Exception {
            GameScreen t = table(c);
            // One step beyond the loaded condition GameTable uses.
            return c.screenId == 5 && t != null && t.loadStage > t.loadStageCount + 1;
        } });
        final GameScreen t = table(c);
        key(c, FIRE);
        until("hand started", new Check() { public boolean ok() { return t.screenState == 1; } });
        return t;
    }

    /** Deletes the game's record stores, as on a first install. */
    static void freshStores() throws Exception {
        Emulator.setUp();
        String[] names = { "MP", "MPT", "MPS", "MPF" };
        for (int i = 0; i < names.length; i++) {
            // A store that does not exist yet is already in the state wanted.
            try { RecordStore.deleteRecordStore(names[i]); } catch (RecordStoreNotFoundException e) { }
        }
    }

    /** The one record of a store, or null if there is none. */
    static byte[] stored(String name) throws Exception {
        RecordStore rs;
        try { rs = RecordStore.openRecordStore(name, false); } catch (RecordStoreNotFoundException e) { return null; }
        try {
            RecordEnumeration en = rs.enumerateRecords(null, null, false);
            // Only the first record is returned; any further records are ignored.
            return en.hasNextElement() ? en.nextRecord() : null;
        } finally { rs.closeRecordStore(); }
    }

    /**
     * Ends the hand while its cards are still being dealt (the table's thread then leaves these
     * fields alone): the player has played out and won a bid of 1. Returns whether points moved.
     */
    static boolean playerWinsTheHand(GameScreen t) throws Exception {
        MahjongHandAnalyzer me = (MahjongHandAnalyzer) get(t, "ownPlayer");
        // An empty hand for the landlord makes the player both the one who played out and the bid
        // winner.
        me.handSize = 0;
        me.isLandlord = true;
        t.highestBid = 1;
        // Scores are settled before phase 5 is set, so they are computed from the fields set
        // above.
        boolean moved = ((Boolean) call(t, "settleScores")).booleanValue();
        t.phase = 5;
        return moved;
    }

    /** Paints the current screen into an offscreen image, as the display would. */
    static void paint(PokerCanvas c) {
        c.paint(Image.createImage(240, 320).getGraphics());
    }

    /** Ends the canvas's screen thread. */
    static void stop(PokerCanvas c) {
        try {
            // Screen 0 ends the current screen's thread.
            if (c != null) c.switchScreen(0);
        } catch (RuntimeException e) {
            // A table released before its first loading step: its thread is already stopped.
        }
    }

    static void until(String what, Check check) throws Exception {
        // Polls every 20 ms, failing after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Only fields declared on the object's own class are found, not inherited ones.
     */
    static Object get(Object o, String name) throws Exception { return field(o.getClass(), name).get(o); }

    static Object call(Object o, String name) throws Exception {
        // Only methods with no arguments.
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private FlowKit() { }
}
