import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Screen 1, the opening screen. No glyph strip is loaded yet, so it shows the suite's name and
 * vendor from the MIDlet's properties in the system font. After 25 ticks of about 80 ms (2 s), or
 * on any key, it goes on to screen 2 (loading, intro and main menu).
 */
public final class SplashScreen implements Runnable
{
    private Thread loopThread;
    private PokerCanvas gameCanvas;
    /**
     * Set just before switchScreen(2). release() runs inside that call, so run() touches nothing
     * afterwards.
     */
    private boolean sceneSwitching;
    private int pendingKey;
    /**
     * Counts only foreground ticks, so time in the background does not count toward the 25.
     */
    private int frameTick;
    private String suiteName;
    private String suiteVendor;

    public SplashScreen(final PokerCanvas gameCanvas) {
        this.loopThread = null;
        this.sceneSwitching = false;
        this.pendingKey = 0;
        this.frameTick = 0;
        this.gameCanvas = gameCanvas;
        // Both properties are read once, here, and reused by every paint.
        this.suiteName = readProperty(gameCanvas, "MIDlet-Name");
        this.suiteVendor = readProperty(gameCanvas, "MIDlet-Vendor");
        (this.loopThread = new Thread(this)).start();
    }

    /**
     * A property the suite does not declare, or a host that cannot read it, gives null, and
     * paint skips that line.
     */
    static String readProperty(final PokerCanvas gameCanvas, final String key) {
        try {
            return gameCanvas.midlet.getAppProperty(key);
        }
        catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Called by switchScreen from this screen's own thread. Clearing loopThread ends run() at its
     * next check.
     */
    public final void release() {
        this.loopThread = null;
        this.gameCanvas = null;
    }

    public final void run() {
        while (Thread.currentThread() == this.loopThread) {
            final long start = System.currentTimeMillis();
            if (this.gameCanvas.foreground) {
                // Any key, or the end of the wait, goes on to screen 2. menuState is still 1, so
                // GameRenderer plays its intro after loading.
                if (0 != this.pendingKey || this.frameTick >= 25) {
                    this.sceneSwitching = true;
                    this.gameCanvas.switchScreen(2);
                }
                else {
                    ++this.frameTick;
                    this.gameCanvas.repaint();
                    this.gameCanvas.serviceRepaints();
                }
            }
            // Checked after the foreground block because release() has already cleared gameCanvas.
            // Breaking before waitTick also saves a tick of delay.
            if (this.sceneSwitching) {
                break;
            }
            PokerCanvas.waitTick(start);
        }
    }

    /**
     * Keeps only the first key pressed; run() reads it on the next tick.
     */
    public final void setPendingKey(final int pendingKey) {
        if (this.pendingKey == 0) {
            this.pendingKey = pendingKey;
        }
    }

    /**
     * PokerCanvas.paint has already set the system font.
     */
    public final void paint(final Graphics graphics) {
        drawCentred(graphics, this.gameCanvas, new String[] { this.suiteName, this.suiteVendor });
    }

    /**
     * Clears the screen to black and centres the lines in white, one under the other; a null
     * line is skipped but keeps its place.
     */
    static void drawCentred(final Graphics graphics, final PokerCanvas gameCanvas, final String[] lines) {
        final int width = gameCanvas.screenWidth;
        // 5 pixels between lines.
        final int lineHeight = gameCanvas.fontHeight + 5;
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, gameCanvas.screenHeight);
        graphics.setColor(0xFFFFFF);
        // The block of lines is centred vertically. Two lines of 16 + 5 on a 320-pixel screen
        // start at (320 - 42) / 2 = 139.
        int y = (gameCanvas.screenHeight - lines.length * lineHeight) / 2;
        for (int i = 0; i < lines.length; ++i) {
            if (null != lines[i]) {
                graphics.drawString(lines[i], width / 2, y, Graphics.HCENTER | Graphics.TOP);
            }
            y += lineHeight;
        }
    }
}
