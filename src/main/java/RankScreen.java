import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen 6, help and about from the main menu. The menu opens it with showAbout false for help
 * and true for about, after setting menuState 2 and menuItem 2 or 3 so that it reopens on the same row.
 * page: 0 loading, 1 help text, 2 rules narration, 3 about. A thread started by the
 * constructor handles keys, loading and repaint about every 80 ms.
 */
public final class RankScreen implements Runnable
{
    /**
     * 0 while loading; PokerCanvas.showNotify resumes the music only when this is not 0.
     */
    public int page;
    private Thread loopThread;
    private PokerCanvas gameCanvas;
    /**
     * Set just before switchScreen(2). release() runs inside that call, so run() touches nothing
     * afterwards.
     */
    private boolean sceneSwitching;
    private int pendingKey;
    /**
     * True for about, false for help; read from PokerCanvas.showAbout once.
     */
    private boolean aboutPage;
    /**
     * The loading step about to run; it is also the progress of the loading bar.
     */
    private int loadStep;
    private Image topFrameImage;
    private Image downFrameImage;
    private Image leftFrameImage;
    private Image rightFrameImage;
    private Image gameFrame1Image;
    private Image gameFrame2Image;
    private Image gameFrame3Image;
    private Image gameFrame4Image;
    private Image buttonImage;
    private Image arrowTopDownImage;
    private Image helpWordImage;
    /**
     * The charset of helpWord.png.
     */
    private String helpText;
    private Vector helpLines;
    private int maxHelpLines;
    /**
     * Number of lines that do not fit; 0 when all fit.
     */
    private int helpScrollRange;
    private int helpTopY;
    private int firstVisible;
    /**
     * The rules narration, built as GameScreen builds its own.
     */
    private DialogView hud;
    private String suiteName;
    private String suiteVersion;
    private String suiteVendor;

    public RankScreen(final PokerCanvas gameCanvas) {
        this.page = 0;
        this.loopThread = null;
        this.sceneSwitching = false;
        this.pendingKey = 0;
        this.loadStep = 0;
        this.maxHelpLines = 0;
        this.helpScrollRange = 0;
        this.helpTopY = 0;
        this.firstVisible = 0;
        this.gameCanvas = gameCanvas;
        // Read once, so changing showAbout later does not affect an open screen.
        this.aboutPage = gameCanvas.showAbout;
        (this.loopThread = new Thread(this)).start();
    }

    /**
     * Called by switchScreen from this screen's own thread. Clearing loopThread ends run() at its
     * next check.
     */
    public final void release() {
        this.topFrameImage = null;
        this.downFrameImage = null;
        this.leftFrameImage = null;
        this.rightFrameImage = null;
        this.gameFrame1Image = null;
        this.gameFrame2Image = null;
        this.gameFrame3Image = null;
        this.gameFrame4Image = null;
        this.buttonImage = null;
        this.arrowTopDownImage = null;
        this.helpWordImage = null;
        this.helpText = null;
        this.helpLines = null;
        this.hud = null;
        this.loopThread = null;
        this.gameCanvas = null;
    }

    public final void run() {
        while (Thread.currentThread() == this.loopThread) {
            final long start = System.currentTimeMillis();
            if (this.gameCanvas.foreground) {
                if (0 == this.page) {
                    this.load();
                }
                else {
                    this.handleInput();
                }
                // release() has already cleared gameCanvas inside switchScreen, so the loop must
                // leave before repainting.
                if (this.sceneSwitching) {
                    break;
                }
                if (2 == this.page) {
                    // Slides the portrait in at the start of the narration.
                    this.hud.advance();
                }
                this.gameCanvas.repaint();
                this.gameCanvas.serviceRepaints();
            }
            PokerCanvas.waitTick(start);
        }
    }

    /**
     * One loading step per tick. After the last one the page opens and the menu music, paused by
     * switchScreen, resumes if sound is on.
     */
    private void load() {
        try {
            // The about page has one step whatever loadStep is, matching loadTotal's 1.
            if (this.aboutPage) {
                this.suiteName = SplashScreen.readProperty(this.gameCanvas, "MIDlet-Name");
                this.suiteVersion = SplashScreen.readProperty(this.gameCanvas, "MIDlet-Version");
                this.suiteVendor = SplashScreen.readProperty(this.gameCanvas, "MIDlet-Vendor");
            }
            else {
                switch (this.loadStep) {
                    case 0: {
                        this.topFrameImage = Image.createImage("/image/topFrameBig.png");
                        this.downFrameImage = Image.createImage("/image/downFrameBig.png");
                        this.rightFrameImage = Image.createImage("/image/rightFrameBig.png");
                        this.leftFrameImage = Image.createImage("/image/leftFrameBig.png");
                        this.gameFrame1Image = Image.createImage("/image/gameFrameBig1.png");
                        this.gameFrame2Image = Image.createImage("/image/gameFrameBig2.png");
                        this.gameFrame3Image = Image.createImage("/image/gameFrameBig3.png");
                        this.gameFrame4Image = Image.createImage("/image/gameFrameBig4.png");
                        this.buttonImage = Image.createImage("/image/button.png");
                        break;
                    }
                    case 1: {
                        this.arrowTopDownImage = Image.createImage("/image/arrow_TD.png");
                        this.helpWordImage = Image.createImage("/image/helpWord.png");
                        this.helpText = TextRenderer.loadText("/text/helpWord", this.gameCanvas.midlet);
                        // Lines are glyphSize tall and 5 px apart; the room is what the top
                        // corner, half the buttons and the arrows leave, as on GameScreen's help
                        // page.
                        this.maxHelpLines = (this.gameCanvas.screenHeight - this.gameFrame1Image.getHeight() - this.buttonImage.getHeight() / 2 - this.arrowTopDownImage.getHeight() + 5 - 4) / (this.gameCanvas.glyphSize + 5);
                        break;
                    }
                    case 2: {
                        // Wrapped to the space between the side frames less a 10 px margin.
                        final String text = TextRenderer.loadText("/text/help.txt", this.gameCanvas.midlet);
                        // Example: a 240 px screen with 10 px side frames gives 240 - 10 - 10 - 10
                        // = 210 px.
                        this.helpLines = TextRenderer.wrapText(text.toCharArray(), this.gameCanvas.screenWidth - this.rightFrameImage.getWidth() - this.leftFrameImage.getWidth() - 10);
                        if (this.helpLines.size() > this.maxHelpLines) {
                            // 15 lines with 11 fitting give a range of 4, so firstVisible runs 0
                            // to 4.
                            this.helpScrollRange = this.helpLines.size() - this.maxHelpLines;
                            // Half an arrow below the corner leaves room for the up arrow, drawn 2
                            // px plus half its height above helpTopY.
                            this.helpTopY = this.gameFrame1Image.getHeight() + this.arrowTopDownImage.getHeight() / 2;
                        }
                        else {
                            // Everything fits: the block is centred vertically.
                            this.helpScrollRange = 0;
                            // Block height is lines × (glyph + 5) less the last gap: 5 lines of 16
                            // px on 320 px give top (320 - 105 + 5) / 2 = 110.
                            this.helpTopY = (this.gameCanvas.screenHeight - this.helpLines.size() * (this.gameCanvas.glyphSize + 5) + 5) / 2;
                        }
                        break;
                    }
                    case 3: {
                        // hintMode 0: the narration's second button reads 返回帮助 and comes back
                        // to this help page.
                        this.hud = new DialogView(this.gameCanvas, 0,
                                Image.createImage("/image/ruleWord.png"),
                                Image.createImage("/image/chatBG.png"),
                                Image.createImage("/image/athena.png"),
                                Image.createImage("/image/storyName.png"),
                                Image.createImage("/image/talk_Story.png"),
                                Image.createImage("/image/game_CardType.png"),
                                Image.createImage("/image/game_CardValue.png"),
                                Image.createImage("/image/game_Card.png"),
                                Image.createImage("/image/joker.png"),
                                Image.createImage("/image/selectFrame.png"),
                                Image.createImage("/image/rub.png"),
                                Image.createImage("/image/technology.png"));
                        // parseText works on what loadText read, so the two stay in this order.
                        this.hud.loadText("/text/rule.txt");
                        this.hud.parseText();
                        this.hud.fontText = TextRenderer.loadText("/text/ruleWord", this.gameCanvas.midlet);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            // A failed step is only logged and loading goes on; if the narration fails, hud stays
            // null.
            System.out.println("RankScreen load error: " + this.loadStep);
        }
        ++this.loadStep;
        // paint's loading bar uses the same loadTotal(), so steps and bar stay in step.
        if (this.loadStep >= this.loadTotal()) {
            this.page = this.aboutPage ? 3 : 1;
            if (this.gameCanvas.soundEnabled) {
                // resume(), not play(): the menu's player was only paused, so the music continues
                // from where it stopped.
                this.gameCanvas.pauseHandler.resume();
            }
        }
        // A key pressed while loading is dropped.
        this.pendingKey = 0;
    }

    private int loadTotal() {
        return this.aboutPage ? 1 : 4;
    }

    private void handleInput() {
        switch (this.page) {
            case 1: {
                switch (this.pendingKey) {
                    // 8 or -2 scrolls down a line, 2 or -1 up, keeping firstVisible within 0 to
                    // helpScrollRange.
                    case Canvas.KEY_NUM8:
                    case -2: {
                        if (this.firstVisible < this.helpScrollRange) {
                            ++this.firstVisible;
                        }
                        break;
                    }
                    case Canvas.KEY_NUM2:
                    case -1: {
                        if (this.firstVisible > 0) {
                            --this.firstVisible;
                        }
                        break;
                    }
                    case -6: {
                        // The left soft key, labelled 教学, opens the rules narration.
                        if (null != this.hud) {
                            this.page = 2;
                        }
                        break;
                    }
                    case -7:
                    case -11: {
                        this.back();
                        break;
                    }
                }
                break;
            }
            case 2: {
                // The narration takes every key; it returns true when it closes (its second
                // button, or back), which comes back to the help text.
                if (0 != this.pendingKey && this.hud.onKeyPressed(this.pendingKey)) {
                    this.page = 1;
                }
                break;
            }
            case 3: {
                switch (this.pendingKey) {
                    case -7:
                    case -11: {
                        this.back();
                        break;
                    }
                }
                break;
            }
        }
        // setPendingKey ignores keys while one is pending, so clearing here lets the next key in.
        this.pendingKey = 0;
    }

    /**
     * Back to the main menu; GameRenderer reopens it on the help or about row from menuState and
     * menuItem.
     */
    private void back() {
        this.sceneSwitching = true;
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

    public final void paint(final Graphics graphics) {
        switch (this.page) {
            case 0: {
                TextRenderer.drawLoadingScreen(graphics, this.gameCanvas, this.loadTotal(), this.loadStep);
                break;
            }
            case 1: {
                this.paintHelp(graphics);
                break;
            }
            case 2: {
                // hud is never null here: page 2 is entered only when it loaded.
                this.hud.render(graphics);
                break;
            }
            case 3: {
                this.paintAbout(graphics);
                break;
            }
        }
    }

    /**
     * The help text as GameScreen's help page draws it: visible lines, the arrows while lines are
     * hidden above or below, the frame, and the 教学 and 返回 buttons of the soft keys.
     */
    private void paintHelp(final Graphics graphics) {
        final int width = this.gameCanvas.screenWidth;
        final int height = this.gameCanvas.screenHeight;
        final int cell = this.gameCanvas.glyphSize;
        graphics.setColor(6438953);
        graphics.fillRect(0, 0, width, height);
        if (null != this.helpLines) {
            // With nothing to scroll, firstVisible stays 0 and every line is drawn.
            if (0 == this.helpScrollRange) {
                TextRenderer.drawLines(graphics, this.helpLines, this.firstVisible, this.helpLines.size(), 10, this.helpTopY, 1, width, this.helpWordImage, this.helpText);
            }
            else {
                // Only a window of maxHelpLines lines, starting at firstVisible.
                TextRenderer.drawLines(graphics, this.helpLines, this.firstVisible, this.maxHelpLines, 10, this.helpTopY, 1, width, this.helpWordImage, this.helpText);
            }
        }
        final Image arrow = this.arrowTopDownImage;
        // Up arrow while lines are hidden above, down arrow while lines are hidden below; each is
        // one half of arrow_TD.png.
        if (this.firstVisible > 0) {
            graphics.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight() / 2, Sprite.TRANS_NONE, (width - arrow.getWidth()) / 2, this.helpTopY - 2 - arrow.getHeight() / 2, 0);
        }
        if (this.firstVisible < this.helpScrollRange) {
            // Just under the last visible line: helpTopY 40 and 11 lines of 16 px give y 40 + 231
            // - 5 + 2 = 268.
            graphics.drawRegion(arrow, 0, arrow.getHeight() / 2, arrow.getWidth(), arrow.getHeight() / 2, Sprite.TRANS_NONE, (width - arrow.getWidth()) / 2, this.helpTopY + this.maxHelpLines * (cell + 5) - 5 + 2, 0);
        }
        // The border is drawn after the text, so lines that reach the edges are covered by it.
        this.drawBorder(graphics);
        // button.png is a 2 x 2 grid; its top row holds the left and right buttons.
        final int buttonWidth = this.buttonImage.getWidth() / 2;
        final int buttonHeight = this.buttonImage.getHeight() / 2;
        // Buttons are drawn after the border so they lie over it, 3 px above the bottom edge.
        final int buttonY = height - buttonHeight - 3;
        final int textY = buttonY + (buttonHeight - cell) / 2;
        graphics.drawRegion(this.buttonImage, 0, 0, buttonWidth, buttonHeight, Sprite.TRANS_NONE, 5, buttonY, 0);
        // Two-character labels are centred: a 60 px button with 16 px glyphs puts the text 14 px
        // in.
        TextRenderer.drawText(graphics, this.helpWordImage, cell, cell, "教学", this.helpText, 5 + (buttonWidth - 2 * cell) / 2, textY);
        graphics.drawRegion(this.buttonImage, buttonWidth, 0, buttonWidth, buttonHeight, Sprite.TRANS_NONE, width - buttonWidth - 5, buttonY, 0);
        TextRenderer.drawText(graphics, this.helpWordImage, cell, cell, "返回", this.helpText, width - buttonWidth - 5 + (buttonWidth - 2 * cell) / 2, textY);
    }

    private void drawBorder(final Graphics graphics) {
        final int width = this.gameCanvas.screenWidth;
        final int height = this.gameCanvas.screenHeight;
        // Tiles start at each multiple of the tile width up to width itself, so the edge is
        // covered when width is not a multiple; the overhang is clipped.
        for (int i = 0; i <= width; i += this.topFrameImage.getWidth()) {
            graphics.drawImage(this.topFrameImage, i, 0, 0);
        }
        for (int j = 0; j <= width; j += this.downFrameImage.getWidth()) {
            graphics.drawImage(this.downFrameImage, j, height - this.downFrameImage.getHeight(), 0);
        }
        for (int k = 0; k <= height; k += this.leftFrameImage.getHeight()) {
            graphics.drawImage(this.leftFrameImage, 0, k, 0);
        }
        for (int l = 0; l <= height; l += this.rightFrameImage.getHeight()) {
            graphics.drawImage(this.rightFrameImage, width - this.rightFrameImage.getWidth(), l, 0);
        }
        // Corners go on last, covering the ends of the edge tiles.
        graphics.drawImage(this.gameFrame1Image, 0, 0, 0);
        graphics.drawImage(this.gameFrame2Image, width - this.gameFrame2Image.getWidth(), 0, 0);
        graphics.drawImage(this.gameFrame3Image, width - this.gameFrame3Image.getWidth(), height - this.gameFrame3Image.getHeight(), 0);
        graphics.drawImage(this.gameFrame4Image, 0, height - this.gameFrame4Image.getHeight(), 0);
    }

    /**
     * Name, version and vendor of the suite in the system font (set by PokerCanvas.paint), and
     * 返回 over the right soft key as GameRenderer's leave prompt draws it.
     */
    private void paintAbout(final Graphics graphics) {
        SplashScreen.drawCentred(graphics, this.gameCanvas, new String[] { this.suiteName, this.suiteVersion, this.suiteVendor });
        final int width = this.gameCanvas.screenWidth;
        final int height = this.gameCanvas.screenHeight;
        // Two characters wide from the right edge, one font line plus 5 px above the bottom.
        graphics.drawString("返回", width - this.gameCanvas.charWidth * 2, height - this.gameCanvas.fontHeight - 5, 0);
    }
}
