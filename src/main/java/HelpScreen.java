import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen 3, the story screen before each chapter. The menu opens it for a new story (chapter
 * from saveBuffer[0], capped at 4, and /type.mid loaded); GameScreen opens it when an opponent
 * has been beaten, after advancing chapter and setting PokerCanvas.chapterWon while a
 * chapter is left. The chapter (0 to 4) is introduced with the names stageNames gives it
 * and the portraits and starting balances of the three at the table: the player (athena, id 0),
 * the left opponent chapter + 1 and the right opponent chapter + 2. Starting it writes the
 * chapter into saveBuffer[21..29], which GameScreen reads when it opens, saves "MP" and goes to
 * the table (screen 5). chapter 5 means the story is finished. page: 0 loading, 1 chapter,
 * 2 story finished. A thread started by the constructor handles keys, loading and repaint about
 * every 80 ms.
 */
public final class HelpScreen implements Runnable
{
    /**
     * 0 while loading; PokerCanvas.showNotify resumes the music only when this is not 0.
     */
    public int page;
    private Thread loopThread;
    private PokerCanvas gameCanvas;
    /**
     * Set just before switchScreen. release() runs inside that call, so run() touches nothing
     * afterwards.
     */
    private boolean sceneSwitching;
    private int pendingKey;
    private int loadStep;
    /**
     * PokerCanvas.chapterWon when this screen opened: an opponent of the previous chapter has
     * just been beaten. The win banner is shown above the next chapter.
     */
    private boolean chapterWon;
    /**
     * Character ids: left opponent, player, right opponent.
     */
    private int[] chapterIds;
    private Image backgroundImage;
    private Image buttonImage;
    private Image digitImage;
    private Image winImage;
    private Image gameWordImage;
    private Image godWordImage;
    /**
     * Charsets of gameWord.png and godWord.png.
     */
    private String gameWordText;
    private String godWordText;
    private Image[] portraits;

    public HelpScreen(final PokerCanvas gameCanvas) {
        this.page = 0;
        this.loopThread = null;
        this.sceneSwitching = false;
        this.pendingKey = 0;
        this.loadStep = 0;
        this.gameCanvas = gameCanvas;
        // Nothing else reads the flag, so it is cleared here, where it is used.
        this.chapterWon = gameCanvas.chapterWon;
        gameCanvas.chapterWon = false;
        final int chapter = gameCanvas.chapter;
        // For chapter 2 this is {3, 0, 4}. In the finished story (chapter 5) only the player's id
        // 0 is used.
        this.chapterIds = new int[] { chapter + 1, 0, chapter + 2 };
        this.portraits = new Image[3];
        (this.loopThread = new Thread(this)).start();
    }

    /**
     * Called by switchScreen from this screen's own thread. Clearing loopThread ends run() at its
     * next check.
     */
    public final void release() {
        this.backgroundImage = null;
        this.buttonImage = null;
        this.digitImage = null;
        this.winImage = null;
        this.gameWordImage = null;
        this.godWordImage = null;
        this.gameWordText = null;
        this.godWordText = null;
        this.portraits = null;
        this.loopThread = null;
        this.gameCanvas = null;
    }

    public final void run() {
        while (Thread.currentThread() == this.loopThread) {
            final long start = System.currentTimeMillis();
            // While the canvas is hidden the thread only waits; loading and keys carry on when it
            // returns.
            if (this.gameCanvas.foreground) {
                if (0 == this.page) {
                    this.load();
                }
                else {
                    this.handleInput();
                }
                // switchScreen has already run release(), which clears gameCanvas, so repainting
                // here would fail.
                if (this.sceneSwitching) {
                    break;
                }
                this.gameCanvas.repaint();
                this.gameCanvas.serviceRepaints();
            }
            PokerCanvas.waitTick(start);
        }
    }

    /**
     * One loading step per tick. After the last one the page opens and type.mid plays if sound is
     * on. The menu has loaded it, but GameScreen opens this screen with its own last sound still
     * loaded, so it is loaded again here.
     */
    private void load() {
        try {
            switch (this.loadStep) {
                case 0: {
                    this.backgroundImage = Image.createImage("/image/menu_BG.png");
                    this.buttonImage = Image.createImage("/image/button.png");
                    this.digitImage = Image.createImage("/image/colorNum.png");
                    this.winImage = Image.createImage("/image/gameWin.png");
                    this.gameWordImage = Image.createImage("/image/gameWord.png");
                    this.gameWordText = TextRenderer.loadText("/text/gameWord", this.gameCanvas.midlet);
                    this.godWordImage = Image.createImage("/image/godWord.png");
                    this.godWordText = TextRenderer.loadText("/text/godWord", this.gameCanvas.midlet);
                    break;
                }
                case 1: {
                    // The finished story shows only the player's portrait, so the opponents'
                    // images are not loaded.
                    if (this.gameCanvas.chapter > 4) {
                        this.portraits[1] = Image.createImage(SettingsScreen.portraitPaths[0]);
                        break;
                    }
                    for (int i = 0; i < 3; ++i) {
                        this.portraits[i] = Image.createImage(SettingsScreen.portraitPaths[this.chapterIds[i]]);
                    }
                    break;
                }
            }
        }
        catch (Exception e) {
            // A failed step is only logged; loadStep still advances, so the page opens with
            // whatever did load.
            System.out.println("HelpScreen load error: " + this.loadStep);
        }
        ++this.loadStep;
        // Two steps; paint passes the same total of 2 to the loading bar, so the two must change
        // together.
        if (this.loadStep >= 2) {
            this.gameCanvas.pauseHandler.load("/type.mid", "audio/midi", -1);
            this.gameCanvas.pauseHandler.prepare();
            if (this.gameCanvas.soundEnabled) {
                this.gameCanvas.pauseHandler.play();
            }
            // Any chapter above 4 is the finished story.
            this.page = this.gameCanvas.chapter > 4 ? 2 : 1;
        }
        // A key pressed while loading is dropped.
        this.pendingKey = 0;
    }

    private void handleInput() {
        if (2 == this.page) {
            // The finished story: any key returns to the menu.
            if (0 != this.pendingKey) {
                this.backToMenu();
                return;
            }
        }
        else {
            switch (this.pendingKey) {
                // 5, the left soft key -6 and -5 start the chapter; -7 and -11 go back.
                case Canvas.KEY_NUM5:
                case -6:
                case -5: {
                    this.startChapter();
                    return;
                }
                case -7:
                case -11: {
                    this.backToMenu();
                    return;
                }
            }
        }
        // setPendingKey ignores new keys while one is pending, so a key not acted on must be
        // cleared here or no later key would get through.
        this.pendingKey = 0;
    }

    /**
     * Writes the chapter as GameScreen reads it in story mode: [21] left id, [22] player id, [23]
     * right id, and the balances as hundreds and remainder, [24..25] left, [26..27] player coins,
     * [28..29] right. Each starts with its character's default score, as the table's own chapter
     * restart resets them. Then "MP" is saved and the table opens.
     */
    private void startChapter() {
        final byte[] save = this.gameCanvas.saveBuffer;
        final int[] scores = TextRenderer.defaultScores;
        // Set first, so paint draws nothing while switchScreen releases this screen's images.
        this.sceneSwitching = true;
        save[21] = (byte)this.chapterIds[0];
        save[22] = (byte)this.chapterIds[1];
        save[23] = (byte)this.chapterIds[2];
        // Each balance is split into score / 100 and score % 100, so 1250 becomes 12 and 50; a
        // byte holds the hundreds only up to 127, that is scores up to 12799.
        save[24] = (byte)(scores[this.chapterIds[0]] / 100);
        save[25] = (byte)(scores[this.chapterIds[0]] % 100);
        save[26] = (byte)(scores[this.chapterIds[1]] / 100);
        save[27] = (byte)(scores[this.chapterIds[1]] % 100);
        save[28] = (byte)(scores[this.chapterIds[2]] / 100);
        save[29] = (byte)(scores[this.chapterIds[2]] % 100);
        // Saving now is what lets story mode from the menu reopen the table on this chapter.
        this.gameCanvas.recordStoreHelper.saveRecord("MP", save);
        this.gameCanvas.pauseHandler.stop();
        // point.wav is only loaded here, to play once; nothing here prepares or starts it.
        this.gameCanvas.pauseHandler.load("/point.wav", "audio/x-wav", 1);
        // switchScreen calls release() on this screen, so nothing may follow it.
        this.gameCanvas.switchScreen(5);
    }

    /**
     * Clears the chapter bytes 21 to 29 and saves "MP", so that story mode from the menu comes
     * back here for chapter saveBuffer[0] instead of reopening the table on the chapter just
     * won. saveBuffer[0] itself is kept.
     */
    private void backToMenu() {
        this.sceneSwitching = true;
        for (int i = 21; i < 30; ++i) {
            this.gameCanvas.saveBuffer[i] = 0;
        }
        this.gameCanvas.recordStoreHelper.saveRecord("MP", this.gameCanvas.saveBuffer);
        this.gameCanvas.pauseHandler.stop();
        this.gameCanvas.switchScreen(2);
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
     * Chapter: the win banner if an opponent was just beaten, the chapter's names as GameScreen
     * names it when offering to replay it (stageNames[chapter], and stageNames[5] too in the
     * last chapter), the three portraits (left opponent, player, right opponent) with their
     * starting balances, and the buttons 开始 and 返回. Finished story: the win banner and the
     * player's portrait.
     */
    public final void paint(final Graphics graphics) {
        if (this.sceneSwitching) {
            return;
        }
        if (0 == this.page) {
            TextRenderer.drawLoadingScreen(graphics, this.gameCanvas, 2, this.loadStep);
            return;
        }
        final int width = this.gameCanvas.screenWidth;
        final int cell = this.gameCanvas.glyphSize;
        final int portraitWidth = SettingsScreen.portraitWidth;
        final int portraitY = 80;
        graphics.drawImage(this.backgroundImage, 0, 0, 0);
        // The banner also crowns the finished story, whether or not this screen opened on a win.
        if (this.chapterWon || 2 == this.page) {
            // The first of the four frames of gameWin.png.
            graphics.drawRegion(this.winImage, 0, 0, this.winImage.getWidth() / 4, this.winImage.getHeight(), Sprite.TRANS_NONE, (width - this.winImage.getWidth() / 4) / 2, 20, 0);
        }
        if (2 == this.page) {
            SettingsScreen.drawPortrait(graphics, this.portraits[1], 0, (width - portraitWidth) / 2, portraitY);
            SettingsScreen.drawButtons(graphics, this.gameCanvas, this.buttonImage, this.gameWordImage, this.gameWordText, null, "返回");
            return;
        }
        final int chapter = this.gameCanvas.chapter;
        String title = TextRenderer.stageNames[chapter];
        // Page 1 is shown only up to chapter 4, so this adds stageNames[5] in the last chapter
        // only.
        if (chapter >= 4) {
            title = title + "、" + TextRenderer.stageNames[chapter + 1];
        }
        // Centred at one cell per character: 4 characters of 16 px on a 240 px screen start at x
        // 88.
        TextRenderer.drawText(graphics, this.godWordImage, cell, cell, title, this.godWordText, (width - title.length() * cell) / 2, 54);
        // Three portraits with 6 px gaps, centred: 60 px portraits on a 240 px screen start at x
        // 24, then 90 and 156.
        final int left = (width - 3 * portraitWidth - 2 * 6) / 2;
        for (int column = 0; column < 3; ++column) {
            final int id = this.chapterIds[column];
            final int x = left + column * (portraitWidth + 6);
            SettingsScreen.drawPortrait(graphics, this.portraits[column], id, x, portraitY);
            // The balance is placed at the portrait's horizontal centre, 4 px below it.
            SettingsScreen.drawNumber(graphics, this.digitImage, TextRenderer.defaultScores[id], x + portraitWidth / 2, portraitY + SettingsScreen.portraitHeight + 4);
        }
        SettingsScreen.drawButtons(graphics, this.gameCanvas, this.buttonImage, this.gameWordImage, this.gameWordText, "开始", "返回");
    }
}
