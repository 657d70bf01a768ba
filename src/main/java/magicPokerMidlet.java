/*
 * Starts the game: the first startApp builds the display and canvas, and each later call shows
 * that same canvas again. destroyApp stops whatever sound the canvas's pauseHandler is playing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas once and keeps the display for vibration.
 */
public final class magicPokerMidlet extends MIDlet {
    public Display display = null;
    private PokerCanvas canvas = null;

    protected void startApp() {
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new PokerCanvas(this);
        }
        display.setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null && canvas.pauseHandler != null) {
            canvas.pauseHandler.stop();
        }
    }
}
