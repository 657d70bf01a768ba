import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen 4, the setup of free mode: the player chooses the left opponent, the own character and
 * the right opponent from the seven characters (ids 0 to 6). The menu opens it with freeMode true
 * and /type.mid loaded. Confirming writes saveBuffer[30] left, [31] player and [32] right, which
 * GameScreen reads when it opens, and goes to the table (screen 5). The three must differ: the
 * table keeps one balance per character id (saveBuffer[3 + 2 id]), so a repeated id would share
 * it. A repeat is refused with a message. A thread started by the constructor handles keys,
 * loading and repaint about every 80 ms.
 */
public final class SettingsScreen implements Runnable
{
    /**
     * Names of characters 0 to 6, as GameScreen.loadCharacter sets them; all are in godWord.png.
     */
    static final String[] characterNames = { "雅典娜", "维纳斯", "阿波罗", "阿尔忒弥斯", "波塞冬", "哈迪斯", "拉克西斯" };
    /**
     * Portrait of each character id, in the order of characterNames. load() reads all seven, so a
     * new character needs an entry here, in characterNames and in portraitCentres.
     */
    static final String[] portraitPaths = { "/image/athena.png", "/image/venus.png", "/image/apollo.png", "/image/artemis.png", "/image/poseidon.png", "/image/hades.png", "/image/lachesis.png" };
    /**
     * The x of each portrait's face, where GameScreen.drawPortraitCrop centres its crops.
     */
    static final int[] portraitCentres = { 49, 58, 59, 59, 52, 61, 57 };
    /**
     * Size of the crop that drawPortrait takes. paint sets three crops side by side with 6-pixel
     * gaps, so the row is 3 * 66 + 12 = 210 pixels wide.
     */
    static final int portraitWidth = 66;
    static final int portraitHeight = 92;

    /**
     * 0 while loading; PokerCanvas.showNotify resumes the music only when this is not 0. Then the
     * column in focus: 1 left opponent, 2 player, 3 right opponent.
     */
    public int focusColumn;
    /**
     * True while the refusal of a repeated character is shown; PokerCanvas then paints
     * paintMessageDialog instead of paint. Any key closes it.
     */
    public boolean dialogOpen;
    /**
     * run() loops only while this is its own thread, so release() ends the loop by clearing it.
     */
    private Thread loopThread;
    private PokerCanvas gameCanvas;
    /**
     * Set just before switchScreen. release() runs inside that call, so run() touches nothing
     * afterwards.
     */
    private boolean sceneSwitching;
    /**
     * The key waiting for the next tick, or 0 when there is none. setPendingKey ignores new keys
     * until it is back to 0.
     */
    private int pendingKey;
    /**
     * Load steps done, 0 to 2. drawLoadingScreen shows it out of 2.
     */
    private int loadStep;
    /**
     * Character ids of the columns: left opponent, player, right opponent.
     */
    private int[] chosenIds;
    private Image backgroundImage;
    private Image buttonImage;
    private Image menuArrowImage;
    private Image digitImage;
    private Image gameWordImage;
    private Image godWordImage;
    /**
     * Charsets of gameWord.png and godWord.png.
     */
    private String gameWordText;
    private String godWordText;
    private Image[] portraits;

    public SettingsScreen(final PokerCanvas gameCanvas) {
        this.focusColumn = 0;
        this.dialogOpen = false;
        this.loopThread = null;
        this.sceneSwitching = false;
        this.pendingKey = 0;
        this.loadStep = 0;
        // The three defaults differ, so confirming straight away passes the repeat check.
        this.chosenIds = new int[] { 1, 0, 2 };
        // Indexed by character id and filled by load step 1.
        this.portraits = new Image[7];
        this.gameCanvas = gameCanvas;
        (this.loopThread = new Thread(this)).start();
    }

    /**
     * Called by switchScreen from this screen's own thread. Clearing loopThread ends run() at its
     * next check.
     */
    public final void release() {
        this.backgroundImage = null;
        this.buttonImage = null;
        this.menuArrowImage = null;
        this.digitImage = null;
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
            // In the background nothing advances, but waitTick still paces the loop.
            if (this.gameCanvas.foreground) {
                if (0 == this.focusColumn) {
                    this.load();
                }
                else if (this.dialogOpen) {
                    if (0 != this.pendingKey) {
                        this.dialogOpen = false;
                    }
                    this.pendingKey = 0;
                }
                else {
                    this.handleInput();
                }
                // After switchScreen, release() has set gameCanvas to null, so the repaint below
                // would throw. Leave first.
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
     * One loading step per tick. After the last one the choice opens on the player column, and
     * type.mid, loaded by the menu, is prepared and played if sound is on.
     */
    private void load() {
        // A failed step is only logged and still counts, so loading always ends after two ticks.
        // If a portrait fails, it and the ones after it stay null, and drawPortrait skips them.
        try {
            switch (this.loadStep) {
                case 0: {
                    this.backgroundImage = Image.createImage("/image/menu_BG.png");
                    this.buttonImage = Image.createImage("/image/button.png");
                    this.menuArrowImage = Image.createImage("/image/menuArrow.png");
                    this.digitImage = Image.createImage("/image/colorNum.png");
                    this.gameWordImage = Image.createImage("/image/gameWord.png");
                    this.gameWordText = TextRenderer.loadText("/text/gameWord", this.gameCanvas.midlet);
                    this.godWordImage = Image.createImage("/image/godWord.png");
                    this.godWordText = TextRenderer.loadText("/text/godWord", this.gameCanvas.midlet);
                    break;
                }
                case 1: {
                    for (int i = 0; i < 7; ++i) {
                        this.portraits[i] = Image.createImage(portraitPaths[i]);
                    }
                    break;
                }
            }
        }
        catch (Exception e) {
            System.out.println("SettingsScreen load error: " + this.loadStep);
        }
        ++this.loadStep;
        if (this.loadStep >= 2) {
            // The music is prepared only after the last step.
            this.gameCanvas.pauseHandler.prepare();
            if (this.gameCanvas.soundEnabled) {
                this.gameCanvas.pauseHandler.play();
            }
            this.focusColumn = 2;
        }
        // A key pressed while loading is dropped.
        this.pendingKey = 0;
    }

    private void handleInput() {
        // The focused column as an index 0 to 2.
        final int column = this.focusColumn - 1;
        switch (this.pendingKey) {
            case Canvas.KEY_NUM4:
            case -3: {
                // Adding 2 steps back one with wrap-around and avoids a negative remainder. Column
                // 0 (left) gives 2, which is focus 3 (right).
                this.focusColumn = (column + 2) % 3 + 1;
                break;
            }
            case Canvas.KEY_NUM6:
            case -4: {
                // Steps forward one with wrap-around. Column 2 gives 0, which is focus 1.
                this.focusColumn = (column + 1) % 3 + 1;
                break;
            }
            case Canvas.KEY_NUM2:
            case -1: {
                // Adding 6 modulo 7 is one step back: id 0 becomes 6.
                this.chosenIds[column] = (this.chosenIds[column] + 6) % 7;
                break;
            }
            case Canvas.KEY_NUM8:
            case -2: {
                this.chosenIds[column] = (this.chosenIds[column] + 1) % 7;
                break;
            }
            case Canvas.KEY_NUM5:
            case -6:
            case -5: {
                // All three pairs are checked. Any repeat is refused, because the table keeps one
                // balance per id.
                if (this.chosenIds[0] == this.chosenIds[1] || this.chosenIds[1] == this.chosenIds[2] || this.chosenIds[0] == this.chosenIds[2]) {
                    this.dialogOpen = true;
                    break;
                }
                // Set before switchScreen so that run() breaks right after this call returns.
                this.sceneSwitching = true;
                // The byte order GameScreen reads in free mode: 30 left, 31 player, 32 right.
                this.gameCanvas.saveBuffer[30] = (byte)this.chosenIds[0];
                this.gameCanvas.saveBuffer[31] = (byte)this.chosenIds[1];
                this.gameCanvas.saveBuffer[32] = (byte)this.chosenIds[2];
                // type.mid is stopped and the table's point sound is loaded before the switch.
                this.gameCanvas.pauseHandler.stop();
                this.gameCanvas.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                this.gameCanvas.switchScreen(5);
                return;
            }
            // Goes back to screen 2 without writing the choice to saveBuffer.
            case -7:
            case -11: {
                this.sceneSwitching = true;
                this.gameCanvas.pauseHandler.stop();
                this.gameCanvas.switchScreen(2);
                return;
            }
        }
        // Keys not handled above are dropped as well.
        this.pendingKey = 0;
    }

    /**
     * Keeps only the first key pressed; run() reads it on the next tick.
     */
    public final void setPendingKey(final int pendingKey) {
        // A burst of keys within one tick acts only once.
        if (this.pendingKey == 0) {
            this.pendingKey = pendingKey;
        }
    }

    /**
     * Three columns, left opponent, player (marked 我) and right opponent, each with portrait,
     * name and balance; the column in focus is framed, with arrows for up and down. Buttons:
     * 确定 left, 返回 right.
     */
    public final void paint(final Graphics graphics) {
        // Once a switch has begun, release() may already have cleared the images.
        if (this.sceneSwitching) {
            return;
        }
        if (0 == this.focusColumn) {
            TextRenderer.drawLoadingScreen(graphics, this.gameCanvas, 2, this.loadStep);
            return;
        }
        final int width = this.gameCanvas.screenWidth;
        final int cell = this.gameCanvas.glyphSize;
        final byte[] save = this.gameCanvas.saveBuffer;
        // menuArrow.png holds the up arrow in its top half and the down arrow in its bottom half.
        final int arrowHeight = this.menuArrowImage.getHeight() / 2;
        final int portraitY = 80;
        final int nameY = portraitY + portraitHeight + 4;
        final int balanceY = nameY + cell + 4;
        graphics.drawImage(this.backgroundImage, 0, 0, 0);
        // The three columns are centred. On a 240-pixel screen, left = (240 - 198 - 12) / 2 = 15.
        final int left = (width - 3 * portraitWidth - 2 * 6) / 2;
        for (int column = 0; column < 3; ++column) {
            final int id = this.chosenIds[column];
            final int x = left + column * (portraitWidth + 6);
            drawPortrait(graphics, this.portraits[id], id, x, portraitY);
            final String name = characterNames[id];
            // The names are CJK, so each glyph takes a whole cell. This centres a name of n cells
            // under the portrait.
            TextRenderer.drawText(graphics, this.godWordImage, cell, cell, name, this.godWordText, x + (portraitWidth - name.length() * cell) / 2, nameY);
            // The player brings the free-mode coins, bytes 1 and 2; an opponent its own balance.
            int balance;
            if (1 == column) {
                // Hundreds, then remainder: bytes 3 and 45 give 345. A byte of 128 or more reads
                // as negative.
                balance = save[1] * 100 + save[2];
                TextRenderer.drawText(graphics, this.gameWordImage, cell, cell, "我", this.gameWordText, x + (portraitWidth - cell) / 2, portraitY - arrowHeight - cell - 6);
            }
            else {
                balance = save[3 + 2 * id] * 100 + save[4 + 2 * id];
            }
            drawNumber(graphics, this.digitImage, balance, x + portraitWidth / 2, balanceY);
            if (column == this.focusColumn - 1) {
                graphics.setColor(0xCEC584);
                // The frame sits 2 pixels outside the portrait.
                graphics.drawRect(x - 2, portraitY - 2, portraitWidth + 3, portraitHeight + 3);
                graphics.drawRegion(this.menuArrowImage, 0, 0, this.menuArrowImage.getWidth(), arrowHeight, Sprite.TRANS_NONE, x + (portraitWidth - this.menuArrowImage.getWidth()) / 2, portraitY - arrowHeight - 3, 0);
                // The down arrow goes under the balance. One row of colorNum.png is a third of its
                // height.
                graphics.drawRegion(this.menuArrowImage, 0, arrowHeight, this.menuArrowImage.getWidth(), arrowHeight, Sprite.TRANS_NONE, x + (portraitWidth - this.menuArrowImage.getWidth()) / 2, balanceY + this.digitImage.getHeight() / 3 + 3, 0);
            }
        }
        drawButtons(graphics, this.gameCanvas, this.buttonImage, this.gameWordImage, this.gameWordText, "确定", "返回");
    }

    /**
     * The screen, darkened, with the refusal of a repeated character on a black band.
     */
    public final void paintMessageDialog(final Graphics graphics) {
        if (this.sceneSwitching || 0 == this.focusColumn) {
            return;
        }
        // The full screen is painted first, then darkened under the band.
        this.paint(graphics);
        final int width = this.gameCanvas.screenWidth;
        final int height = this.gameCanvas.screenHeight;
        final int cell = this.gameCanvas.glyphSize;
        final String message = "角色不能重复";
        this.gameCanvas.drawBuffer(graphics, 0, 0, width, height);
        graphics.setColor(0);
        // A black band 20 pixels high, centred vertically.
        graphics.fillRect(0, (height - 20) / 2, width, 20);
        TextRenderer.drawText(graphics, this.gameWordImage, cell, cell, message, this.gameWordText, (width - message.length() * cell) / 2, (height - cell) / 2);
    }

    /**
     * A portraitWidth x portraitHeight crop from the top of the portrait, centred on the face.
     */
    static void drawPortrait(final Graphics graphics, final Image portrait, final int id, final int x, final int y) {
        if (null != portrait) {
            // The crop starts half a width left of the face. For id 0 that is 49 - 33 = 16, so
            // image columns 16 to 81.
            graphics.drawRegion(portrait, portraitCentres[id] - portraitWidth / 2, 0, portraitWidth, portraitHeight, Sprite.TRANS_NONE, x, y, 0);
        }
    }

    /**
     * value in the first row of colorNum.png (11 columns "0123456789+", 3 rows), centred on x.
     */
    static void drawNumber(final Graphics graphics, final Image digits, final int value, final int x, final int y) {
        final String text = String.valueOf(value);
        // The strip has 11 glyph columns, so a 110-pixel image gives 10-pixel digits.
        final int w = digits.getWidth() / 11;
        final int h = digits.getHeight() / 3;
        // Starts half the text width left of x. Three 10-pixel digits give left = x - 15.
        final int left = x - text.length() * w / 2;
        for (int i = 0; i < text.length(); ++i) {
            // A '-' from a negative value is not in the strip. It is not drawn but still takes its
            // place.
            final int index = "0123456789+".indexOf(text.charAt(i));
            if (index >= 0) {
                graphics.drawRegion(digits, index * w, 0, w, h, Sprite.TRANS_NONE, left + i * w, y, 0);
            }
        }
    }

    /**
     * The two soft-key buttons from the top row of button.png, labels centred on them, as
     * GameRenderer draws its prompts.
     */
    static void drawButtons(final Graphics graphics, final PokerCanvas canvas, final Image button, final Image font, final String charset, final String leftLabel, final String rightLabel) {
        final int cell = canvas.glyphSize;
        // button.png has two columns (left button, right button) and two rows. Only the top row is
        // used.
        final int buttonWidth = button.getWidth() / 2;
        final int buttonHeight = button.getHeight() / 2;
        final int buttonY = canvas.screenHeight - buttonHeight - 3;
        final int textY = buttonY + (buttonHeight - cell) / 2;
        // The left button is optional. rightLabel must not be null.
        if (null != leftLabel) {
            graphics.drawRegion(button, 0, 0, buttonWidth, buttonHeight, Sprite.TRANS_NONE, 5, buttonY, 0);
            TextRenderer.drawText(graphics, font, cell, cell, leftLabel, charset, 5 + (buttonWidth - leftLabel.length() * cell) / 2, textY);
        }
        graphics.drawRegion(button, buttonWidth, 0, buttonWidth, buttonHeight, Sprite.TRANS_NONE, canvas.screenWidth - buttonWidth - 5, buttonY, 0);
        TextRenderer.drawText(graphics, font, cell, cell, rightLabel, charset, canvas.screenWidth - buttonWidth - 5 + (buttonWidth - rightLabel.length() * cell) / 2, textY);
    }
}
