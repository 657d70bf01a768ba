import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * This plays the music and the sound effects, one Player at a time. The volume follows
 * PokerCanvas.volumeLevel, 0 to 5. stop() deallocates, so the player leaves PREFETCHED and the
 * menu loop, which restarts a PREFETCHED player, leaves it silent; pause() only stops, so resume()
 * continues. Without an audio device MicroEmulator throws for WAV and may return no player, so
 * every member accepts a null player and swallows the exceptions: sound never stops the game.
 */
public final class PauseHandler
{
    public Player player;
    private PokerCanvas gameCanvas;
    
    public PauseHandler(final PokerCanvas gameCanvas) {
        this.player = null;
        this.gameCanvas = gameCanvas;
    }
    
    /**
     * The old player is closed first. loops is -1 to repeat for ever, 1 to play once.
     */
    public final void load(final String path, final String mime, final int loops) {
        if (null != this.player) {
            try {
                // Closing first frees the device for the new player; a failing close still lets
                // the new one load.
                this.player.close();
            }
            catch (Exception ex) {
            }
            this.player = null;
        }
        try {
            final InputStream stream = this.getClass().getResourceAsStream(path);
            // A missing resource gives a null stream, which createPlayer rejects; the catch below
            // then leaves no player.
            final Player newPlayer = Manager.createPlayer(stream, mime);
            if (null != newPlayer) {
                newPlayer.setLoopCount(loops);
                this.player = newPlayer;
            }
        }
        catch (Exception ex) {
            // WAV throws IllegalArgumentException without an audio device; the game goes on silent.
            this.player = null;
        }
    }
    
    /**
     * Realizes and prefetches the player and sets its volume, volumeLevel fifths of the maximum.
     */
    public final void prepare() {
        if (null == this.player) {
            return;
        }
        try {
            this.player.realize();
            final VolumeControl volume = (VolumeControl)this.player.getControl("VolumeControl");
            if (null != volume) {
                // VolumeControl takes 0 to 100, so level 3 gives 60.
                volume.setLevel(this.gameCanvas.volumeLevel * 20);
            }
            this.player.prefetch();
        }
        catch (Exception ex) {
        }
    }
    
    /**
     * Callers check soundEnabled themselves. The volume is set again, since the options change
     * volumeLevel between stop() and play().
     */
    public final void play() {
        if (null == this.player) {
            return;
        }
        // Realize and prefetch do nothing on a player already past those states, so only the
        // volume changes.
        this.prepare();
        try {
            this.player.start();
        }
        catch (Exception ex) {
        }
    }
    
    /**
     * Stopped for good: deallocate takes the player back to REALIZED, out of the PREFETCHED state
     * the menu loop restarts.
     */
    public final void stop() {
        if (null == this.player) {
            return;
        }
        try {
            this.player.stop();
            // Without deallocate the player would stay PREFETCHED and the menu loop would start it
            // again.
            this.player.deallocate();
        }
        catch (Exception ex) {
        }
    }
    
    /**
     * The player stays PREFETCHED, so resume() continues where it stopped.
     */
    public final void pause() {
        if (null == this.player) {
            return;
        }
        try {
            // No deallocate here, unlike stop().
            this.player.stop();
        }
        catch (Exception ex) {
        }
    }
    
    public final void resume() {
        if (null == this.player) {
            return;
        }
        try {
            // Starts from where pause() stopped it.
            this.player.start();
        }
        catch (Exception ex) {
        }
    }
}
