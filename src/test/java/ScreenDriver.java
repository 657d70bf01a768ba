import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import static org.junit.Assert.assertTrue;

/** Drives the one shared PokerCanvas from the tests: screens run on their own 80 ms threads. */
final class ScreenDriver {
    /**
     * Indexed by screenId. Entry 0 names no field, so ids given to screen, press and pressUntil
     * must be 1 to 6.
     */
    private static final String[] SCREENS = { null, "splashScreen", "gameRenderer", "helpScreen", "settingsScreen", "gameScreen", "rankScreen" };

    /** The MIDlet's canvas, started through startApp if it is not current yet. */
    static PokerCanvas canvas() throws Exception {
        final magicPokerMidlet m = Emulator.midlet();
        final Display d = Display.getDisplay(m);
        if (!(d.getCurrent() instanceof PokerCanvas)) Emulator.start(m);
        waitFor("canvas current", () -> d.getCurrent() instanceof PokerCanvas);
        final PokerCanvas c = (PokerCanvas) d.getCurrent();
        // A canvas left hidden by an earlier test is shown again so its screens run.
        if (!c.foreground) c.showNotify();
        return c;
    }

    /** Waits for screen id to be current and returns its object. */
    static Object screen(final PokerCanvas c, final int id) throws Exception {
        waitFor("screen " + id, () -> c.screenId == id && field(c, SCREENS[id]) != null);
        return field(c, SCREENS[id]);
    }

    /** Reopens screen 2 as a return from help/about does, and waits for the main menu on row. */
    static GameRenderer menu(final PokerCanvas c, final int row) throws Exception {
        c.menuState = 2;
        c.menuItem = row;
        c.switchScreen(2);
        final GameRenderer r = (GameRenderer) screen(c, 2);
        pressUntil(c, 48, () -> r.state == 2); // loading waits for a key; 48 does nothing in the menu
        return r;
    }

    /**
     * Reads a field declared on the object's own class only, not an inherited one. Reflection
     * failures are rethrown unchecked.
     */
    static Object field(final Object o, final String name) {
        try {
            final Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean idle(final Object screen) {
        // pendingKey holds one key. 0 means the screen has taken the last one.
        return ((Integer) field(screen, "pendingKey")).intValue() == 0;
    }

    /** One key, sent once the screen has taken the last one, and waited for until handled. */
    static void press(final PokerCanvas c, final int key, final BooleanSupplier done) throws Exception {
        // The screen is captured before the key, so the waits watch the screen that got it even if
        // the key switches screens.
        final Object s = field(c, SCREENS[c.screenId]);
        // Sending only when idle keeps the key from replacing one still pending.
        waitFor("key taken", () -> idle(s));
        c.keyPressed(key);
        waitFor("after key " + key, done);
        waitFor("key " + key + " handled", () -> idle(s));
    }

    /** Presses key every 100 ms until done (keys are dropped while a screen loads). */
    static void pressUntil(final PokerCanvas c, final int key, final BooleanSupplier done) throws Exception {
        final Object s = field(c, SCREENS[c.screenId]);
        // Allows 15 s, longer than waitFor's 10 s, because loading can drop many presses.
        final long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out pressing " + key, System.currentTimeMillis() < end);
            c.keyPressed(key);
            Thread.sleep(100);
        }
        waitFor("key " + key + " handled", () -> idle(s));
    }

    static void waitFor(final String what, final BooleanSupplier done) throws Exception {
        // Polls every 20 ms and fails the test after 10 s.
        final long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
