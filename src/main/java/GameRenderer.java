/*
 * Runs the game's front screens, chosen by the integer state: a loading screen, an intro
 * animation, the main menu, the mode and free-mode save menus, options, yes/no confirmations, a
 * screen for leaving the game, and an SMS activation dialog. The constructor starts a thread.
 * While the canvas is in the foreground, each pass of run either services the dialog, or carries
 * out last tick's button choice, reads the one queued key through handleInput, advances
 * updateAnimation and repaints the canvas. Keys enter only through setPendingKey and are cleared
 * at the end of every tick. Progress lives in the canvas's saveBuffer, dataBuffer and record
 * stores, which the menus read, reset and penalise before handing control away with switchScreen.
 * After that, sceneSwitching keeps this renderer from taking input or painting again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameRenderer implements Runnable
{
    public Image soundOnImage;
    /**
     * The thread started by the constructor. run keeps looping only while the running thread is
     * the one stored here, so setting this to null in release ends the loop at its next check.
     */
    private Thread loopThread;
    /**
     * Owning canvas. It supplies screen size, glyph metrics, the music handler, the save buffers
     * and record-store access, and it performs the screen switches and the exit.
     */
    private PokerCanvas gameCanvas;
    private Image magicPokerImage;
    private Image landerImage;
    public Image menuBackgroundImage;
    public Image soundImage;
    public Image menuWordImage;
    public Image buttonImage;
    public Image topFrameImage;
    public Image downFrameImage;
    public Image rightFrameImage;
    public Image leftFrameImage;
    public Image gameFrame1Image;
    public Image gameFrame2Image;
    public Image gameFrame3Image;
    public Image gameFrame4Image;
    public Image selectFrameImage;
    public Image arrowLeftRightImage;
    public Image menuArrowImage;
    public Image soundOffImage;
    public Image smsImage;
    public Image smsGreenImage;
    /**
     * Text loaded in loading steps 9 and 10. drawBuffer passes each string together with its
     * matching glyph sheet, smsImage or smsGreenImage, to TextRenderer.drawText.
     */
    public String smsStrings;
    public String uiStrings;
    public Image chatBackgroundImage;
    /**
     * Dialog page. handleDialog and drawBuffer have a branch only for 0, and nothing in this class
     * assigns it any other value.
     */
    public int subState;
    /**
     * While true, run calls handleDialog instead of the menu logic. It is opened from the main
     * menu's start row when dataBuffer[0] is 5 or 6, and handleDialog closes it.
     */
    public boolean dialogOpen;
    /**
     * Guards the one-time save in handleDialog's status 4. That branch runs on every tick while
     * the status stays 4, so without this flag the record would be written each tick. It is
     * cleared whenever the dialog returns to status 1.
     */
    public boolean requestSent;
    /**
     * Subtracted from every y of the scrolling menus drawn in states 1, 2 and 5. In this class
     * only the constructor assigns it, to 0.
     */
    public int menuOffsetY;
    /**
     * Set just before control is handed to another screen or the game exits. Only the constructor
     * sets it to false, so once it is set, run stops calling handleInput, updateAnimation and
     * repaint for this renderer.
     */
    public boolean sceneSwitching;
    /**
     * Counts loading ticks. Steps 0 to 10 load assets and steps 11 to 14 load nothing. It keeps
     * counting past 15, and state 0 is left only once it exceeds 15.
     */
    public int loadStep;
    /**
     * One buffered key code, where 0 means none. setPendingKey fills it only when it is empty, and
     * handleInput or handleDialog clear it at the end of every tick whether it was used or not.
     */
    private int pendingKey;
    /**
     * Highlighted row of the current menu: 0 to 5 in state 2, 0 to 4 in state 5, and 0 or 1 in
     * states 3 and 4. Other states set it to the row that the menu they return to should show.
     */
    public int selectedItem;
    /**
     * Screen being shown: 0 loading, 1 intro, 2 main menu, 3 mode choice, 4 free-mode save choice,
     * 5 options, 6 clear records, 7 continue-story question, 8 restart-free question, 9 exit
     * question, 10 leave-game screen.
     */
    public int state;
    /**
     * Animation counter. In states above 1 it cycles from 0 to 18. In state 1 it counts up to 31
     * and is then reset to 0 as the intro hands over to state 2.
     */
    public int frameTick;
    /**
     * Horizontal offset applied to the background, logo and lander. It is -4 on alternating pairs
     * of intro ticks between 14 and 25, and 0 otherwise.
     */
    public int shakeX;
    /**
     * X position of the menu bar that is sliding in from the left during the intro.
     */
    public int barSlideX;
    /**
     * Widths of the unselected and selected menu bars passed to drawTiledBar. Both stay 0 until
     * the loading screen is left, where they become 84 and 108.
     */
    public int smallButtonWidth;
    public int largeButtonWidth;
    /**
     * Which on-screen control the last key pressed: 1 is yes or the left arrow, 2 is no or the
     * right arrow, 3 is the up arrow, 4 is the down arrow, and 0 is none. paint draws it pressed
     * for one frame, and run acts on it and clears it on the next tick.
     */
    public int pressedButton;
    /**
     * Set once the records have been cleared in state 6. It switches that screen from the question
     * to the success message until the next key.
     */
    public boolean clearDone;  
    
    /**
     * Starts in state 0, the loading screen, with no images loaded. loadAssets fills the images in
     * over the first ticks.
     */
    public GameRenderer(final PokerCanvas gameCanvas) {
        this.loopThread = null;
        this.gameCanvas = null;
        this.magicPokerImage = null;
        this.landerImage = null;
        this.menuBackgroundImage = null;
        this.soundImage = null;
        this.menuWordImage = null;
        this.buttonImage = null;
        this.topFrameImage = null;
        this.downFrameImage = null;
        this.rightFrameImage = null;
        this.leftFrameImage = null;
        this.gameFrame1Image = null;
        this.gameFrame2Image = null;
        this.gameFrame3Image = null;
        this.gameFrame4Image = null;
        this.selectFrameImage = null;
        this.arrowLeftRightImage = null;
        this.menuArrowImage = null;
        this.soundOnImage = null;
        this.soundOffImage = null;
        this.smsImage = null;
        this.smsGreenImage = null;
        this.smsStrings = null;
        this.uiStrings = null;
        this.chatBackgroundImage = null;
        this.subState = 0;
        this.dialogOpen = false;
        this.requestSent = false;
        this.menuOffsetY = 0;
        this.sceneSwitching = false;
        this.loadStep = 0;
        this.pendingKey = 0;
        this.selectedItem = 0;
        this.state = 0;
        this.frameTick = 0;
        this.shakeX = 0;
        this.barSlideX = 0;
        this.smallButtonWidth = 0;
        this.largeButtonWidth = 0;
        this.pressedButton = 0;
        this.clearDone = false;
        // gameCanvas must be stored before startThread, because the new thread reads
        // gameCanvas.foreground at once and may run before this constructor returns.
        this.gameCanvas = gameCanvas;
        this.startThread();
    }
    
    /**
     * Drops the image references and both links. Clearing loopThread is what stops run, because
     * its loop compares the current thread with this field. The SMS images, the chat background
     * and the loaded text strings are left as they are.
     */
    public final void release() {
        this.magicPokerImage = null;
        this.landerImage = null;
        this.menuBackgroundImage = null;
        this.soundImage = null;
        this.menuWordImage = null;
        this.buttonImage = null;
        this.topFrameImage = null;
        this.downFrameImage = null;
        this.rightFrameImage = null;
        this.leftFrameImage = null;
        this.gameFrame1Image = null;
        this.gameFrame2Image = null;
        this.gameFrame3Image = null;
        this.gameFrame4Image = null;
        this.selectFrameImage = null;
        this.arrowLeftRightImage = null;
        this.menuArrowImage = null;
        this.soundOffImage = null;
        this.soundOnImage = null;
        this.loopThread = null;
        this.gameCanvas = null;
    }
    
    /**
     * The thread is stored in the field before it starts, so run's first identity check already
     * sees itself as the loop thread.
     */
    private void startThread() {
        (this.loopThread = new Thread(this)).start();
    }
    
    /**
     * Main loop, one pass per tick. A tick does any work only while gameCanvas.foreground is true;
     * otherwise the loop just checks again without calling waitTick.
     */
    public final void run() {
        while (Thread.currentThread() == this.loopThread) {
            if (this.gameCanvas.foreground) {
                // Taken before any input, animation or painting, so waitTick is given the moment
                // this tick began.
                final long tickStart = System.currentTimeMillis();
                // While the dialog is open only handleDialog runs; menu keys and pressedButton are
                // left untouched.
                if (true == this.dialogOpen) {
                    this.handleDialog();
                    this.gameCanvas.repaint();
                    this.gameCanvas.serviceRepaints();
                }
                else {
                    // pressedButton holds the button chosen on the previous tick. handleInput sets it
                    // and paint shows that button pressed for one frame. Only on the next tick
                    // does this switch carry out the choice, so the pressed look is visible before
                    // the screen changes.
                    if (this.pressedButton != 0) {
                        switch (this.state) {
                            case 6: {
                                // Yes on the clear-records screen marks the clear as done.
                                // Clearing pendingKey here throws away any key that arrived while
                                // the pressed button was shown, so that key cannot dismiss the
                                // success message in this same tick's handleInput.
                                if (1 == this.pressedButton) {
                                    this.clearDone = true;
                                    this.pendingKey = 0;
                                    break;
                                }
                                // No returns to the options screen with the clear-records row
                                // still highlighted.
                                this.selectedItem = 2;
                                this.state = 5;
                                break;
                            }
                            case 7: {
                            	// 继续
                                this.sceneSwitching = true;
                                this.gameCanvas.switchScreen(5);
                                break;
                            }
                            case 8: {
                                // Yes on the restart question starts screen 4 with the free-mode
                                // progress already reset. No goes back to the free-mode choice,
                                // where selectedItem still holds the 0 set when this question
                                // opened.
                                if (1 == this.pressedButton) {
                                    this.sceneSwitching = true;
                                    this.gameCanvas.switchScreen(4);
                                    break;
                                }
                                this.state = 4;
                                break;
                            }
                            case 9: {
                                // Yes exits the game. No resumes the music that was stopped when
                                // the question opened, if sound is on, and returns to the main
                                // menu with the exit row still selected.
                                if (1 == this.pressedButton) {
                                    this.sceneSwitching = true;
                                    this.gameCanvas.exitGame();
                                    break;
                                }
                                if (true == this.gameCanvas.soundEnabled) {
                                	this.gameCanvas.pauseHandler.resume();
                                }
                                this.state = 2;
                                break;
                            }
                        }
                        // Reset for every state, so the arrow and button highlights set in states
                        // 2 and 5 also last exactly one frame.
                        this.pressedButton = 0;
                    }
                    // Skipped once a switch is under way, so no key can change the state after
                    // control has been handed away.
                    if (!this.sceneSwitching) {
                        this.handleInput();
                    }
                    // dialogOpen is tested again because handleInput may have just opened the
                    // dialog; that tick then does no animation or painting.
                    if (!this.sceneSwitching && false == this.dialogOpen) {
                        this.updateAnimation();
                        // Starts the track whenever the player is in the PREFETCHED state, meaning
                        // prefetched but not playing, so a track that was left stopped plays again
                        // on the next menu tick. Options (5) and clear records (6) are excluded,
                        // so there the sound-test sample is heard only when a volume arrow calls
                        // play. The null checks cover a handler or player that does not exist yet.
                        if (true == this.gameCanvas.soundEnabled && null != this.gameCanvas.pauseHandler && null != this.gameCanvas.pauseHandler.player && 5 != this.state && 6 != this.state && Player.PREFETCHED == this.gameCanvas.pauseHandler.player.getState()) {
                            try {
                            	this.gameCanvas.pauseHandler.player.start();
                            }
                            catch (IllegalStateException ex2) {
                                // A failed start is only printed. The next tick tries again as
                                // long as the player is still prefetched and the state allows it.
                                ex2.printStackTrace();
                            }
                            catch (MediaException ex) {
                                ex.printStackTrace();
                            }
                        }
                        this.gameCanvas.repaint();
                        this.gameCanvas.serviceRepaints();
                    }
                }
                PokerCanvas.waitTick(tickStart);
                continue;
            }
        }
    }
    
    /**
     * Acts on pendingKey for the current state and sets pressedButton where a control should look
     * pressed. pendingKey is cleared at the end whatever happened, so each key counts once.
     */
    private void handleInput() {
        switch (this.state) {
            // Keys pressed during loading are not kept, because pendingKey is cleared at the end
            // of every tick. loadStep becomes 16 at the end of the 16th tick, so the 17th tick is
            // the earliest on which a key can leave this screen.
            case 0: {
                // The loading screen is left only after all 15 loading steps ran and a key is
                // pressed. The menu state and the selected row come from menuState and menuItem, which
                // the menu sets before switching away (menuState 2 with menuItem 2 or 3 for help or
                // about). menuItem is reset so it is not used twice.
                if (0 != this.pendingKey && this.loadStep > 15) {
                    // These widths serve every later menu. State 4 adds 26 to them for its
                    // six-glyph labels.
                    this.smallButtonWidth = 84;
                    this.largeButtonWidth = 108;
                    this.state = this.gameCanvas.menuState;
                    this.selectedItem = this.gameCanvas.menuItem;
                    this.gameCanvas.menuItem = 0;
                    // The menu track is loaded with -1 as its third argument, like the type track.
                    // The sound-test and point samples use 1. The track is played here only when
                    // sound is on, and run's PREFETCHED check also requires soundEnabled, so with
                    // sound off it stays silent.
                    this.gameCanvas.pauseHandler.load("/menu.mid", "audio/midi", -1);
                    this.gameCanvas.pauseHandler.prepare();
                    if (this.gameCanvas.soundEnabled) {
                    	this.gameCanvas.pauseHandler.play();
                    }
                    break;
                }
                break;
            }
            case 2: {
                switch (this.pendingKey) {
                    // Down and up wrap through the six rows. The added 6 keeps the left operand of
                    // % non-negative, since Java's % takes the sign of the dividend. From row 5,
                    // down gives (5 + 7) % 6 = 0; from row 0, up gives (0 + 5) % 6 = 5.
                    case Canvas.KEY_NUM8:
                    case -2: {
                        this.selectedItem = (this.selectedItem + 6 + 1) % 6;
                        // pressedButton 4 and 3 only nudge the down and up arrows in paint for one
                        // frame; run clears them on the next tick without any other effect.
                        this.pressedButton = 4;
                        break;
                    }
                    case Canvas.KEY_NUM2:
                    case -1: {
                        this.selectedItem = (this.selectedItem + 6 - 1) % 6;
                        this.pressedButton = 3;
                        break;
                    }
                    // Key codes -6 and -5 select together with KEY_NUM5, here and in states 3 to
                    // 9.
                    case Canvas.KEY_NUM5:
                    case -6:
                    case -5: {
                        switch (this.selectedItem) {
                            case 0: {
                                // Start opens the activation dialog instead of the mode choice
                                // when dataBuffer[0] is 5 or 6. dataBuffer is created in loading
                                // step 7, and a fresh buffer holds 0, which goes straight to the
                                // mode choice. The music is stopped for the dialog, and
                                // handleDialog resumes it when the dialog closes.
                                if (5 == this.gameCanvas.dataBuffer[0] || 6 == this.gameCanvas.dataBuffer[0]) {
                                    if (true == this.gameCanvas.soundEnabled) {
                                    	this.gameCanvas.pauseHandler.stop();
                                    }
                                    this.dialogOpen = true;
                                    break;
                                }
                                this.selectedItem = 0;
                                this.state = 3;
                                break;
                            }
                            case 1: {
                                // Settings stops the menu music, then loads and prepares the
                                // sound-test sample without playing it. The sample plays only from
                                // the volume arrows, because run's automatic start skips state 5.
                                this.selectedItem = 0;
                                this.state = 5;
                                if (this.gameCanvas.soundEnabled) {
                                	this.gameCanvas.pauseHandler.stop();
                                }
                                this.gameCanvas.pauseHandler.load("/soundTest.mid", "audio/midi", 1);
                                this.gameCanvas.pauseHandler.prepare();
                                break;
                            }
                            case 2: {
                                // Together with menuState 2, menuItem 2 brings the player back to the
                                // main menu with help selected. showAbout is false for help and
                                // true for about.
                                this.gameCanvas.menuState = 2;
                                this.gameCanvas.menuItem = 2;
                                this.sceneSwitching = true;
                                this.gameCanvas.showAbout = false;
                                this.gameCanvas.switchScreen(6);
                                break;
                            }
                            case 3: {
                                this.gameCanvas.menuState = 2;
                                this.gameCanvas.menuItem = 3;
                                this.sceneSwitching = true;
                                this.gameCanvas.showAbout = true;
                                this.gameCanvas.switchScreen(6);
                                break;
                            }
                            case 4: {
                                // Opens the leave-game screen. Nothing more happens until key -6
                                // or -7 is pressed there.
                                this.state = 10;
                                break;
                            }
                            case 5: {
                                // Exit asks first. The music is stopped for the question, and run
                                // resumes it if the answer is no.
                                this.state = 9;
                                if (true == this.gameCanvas.soundEnabled) {
                                	this.gameCanvas.pauseHandler.stop();
                                	break;
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (this.pendingKey) {
                    // All four up and down keys flip between the two modes: (0 + 1) % 2 = 1 and (1
                    // + 1) % 2 = 0.
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM8:
                    case -2:
                    case -1: {
                        this.selectedItem = (this.selectedItem + 1) % 2;
                        break;
                    }
                    case Canvas.KEY_NUM5:
                    case -6:
                    case -5: {
                        // Recorded before either mode starts, so the next time the loading screen
                        // is left, state 0 opens the main menu.
                        this.gameCanvas.menuState = 2;
                        switch (this.selectedItem) {
                            // freeMode is false for story mode and true for free mode. It is set
                            // before any branch, so every path below sees the mode.
                            case 0: {
                            	// 故事模式
                                this.gameCanvas.freeMode = false;
                                // With no MPS store there is no story hand to resume, so
                                // saveBuffer[21] to [23] decide the next screen. If all three are
                                // zero, screen 3 starts with the type track; otherwise screen 5
                                // starts with the point sample.
                                if (!this.gameCanvas.recordStoreHelper.hasRecordStore("MPS")) {
                                    this.gameCanvas.resumeSaved = false;
                                    if (this.gameCanvas.saveBuffer[21] == 0 && this.gameCanvas.saveBuffer[22] == 0 && this.gameCanvas.saveBuffer[23] == 0) {
                                        this.sceneSwitching = true;
                                        this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                                        // chapter is capped at 4 in story mode, while the free
                                        // mode below takes saveBuffer[0] uncapped.
                                        if (this.gameCanvas.chapter > 4) {
                                            this.gameCanvas.chapter = 4;
                                        }
                                        if (this.gameCanvas.soundEnabled) {
                                        	this.gameCanvas.pauseHandler.stop();
                                        }
                                        this.gameCanvas.pauseHandler.load("/type.mid", "audio/midi", -1);
                                        this.gameCanvas.switchScreen(3);
                                        break;
                                    }
                                    this.sceneSwitching = true;
                                    this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                                    if (this.gameCanvas.chapter > 4) {
                                        this.gameCanvas.chapter = 4;
                                    }
                                    if (this.gameCanvas.soundEnabled) {
                                    	this.gameCanvas.pauseHandler.stop();
                                    }
                                    this.gameCanvas.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                                    this.gameCanvas.switchScreen(5);
                                    break;
                                }
                                // An MPS store means an unfinished story hand. State 7 asks
                                // whether to continue it or count it as lost.
                                this.selectedItem = 0;
                                this.state = 7;
                                break;
                            }
                            case 1: {
                            	// 自由模式
                                this.gameCanvas.freeMode = true;
                                // Free mode follows the same pattern with saveBuffer[30] to [32].
                                // If all three are zero, screen 4 starts at once; otherwise the
                                // free-mode save menu (state 4) opens on its first row.
                                if (this.gameCanvas.saveBuffer[30] == 0 && this.gameCanvas.saveBuffer[31] == 0 && this.gameCanvas.saveBuffer[32] == 0) {
                                	this.sceneSwitching = true;
                                    this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                                    if (this.gameCanvas.soundEnabled) {
                                    	this.gameCanvas.pauseHandler.stop();
                                    }
                                    this.gameCanvas.pauseHandler.load("/type.mid", "audio/midi", -1);
                                    this.gameCanvas.switchScreen(4);
                                    break;
                                }
                                this.selectedItem = 0;
                                this.state = 4;
                                break;
                            }
                        }
                        break;
                    }
                    case -7:
                    // Back returns to the main menu with the start row selected, the row that led
                    // here.
                    case -11: {
                        this.selectedItem = 0;
                        this.state = 2;
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (this.pendingKey) {
                    // Same two-row toggle as the mode choice.
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM8:
                    case -2:
                    case -1: {
                        this.selectedItem = (this.selectedItem + 1) % 2;
                        break;
                    }
                    case Canvas.KEY_NUM5:
                    case -6:
                    case -5: {
                        switch (this.selectedItem) {
                            // A saved "MPF" game is loaded with resumeSaved set. Without one,
                            // continue still starts screen 5 from saveBuffer alone.
                            case 0: {
                            	// 继续上次进度
                                if (this.gameCanvas.recordStoreHelper.hasRecordStore("MPF")) {
                                    this.gameCanvas.resumeSaved = true;
                                    if (null == this.gameCanvas.recordBuffer) {
                                        this.gameCanvas.recordBuffer = new byte[226];
                                    }
                                    this.gameCanvas.recordStoreHelper.loadRecord("MPF", 1);
                                }
                                this.sceneSwitching = true;
                                this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                                if (this.gameCanvas.soundEnabled) {
                                	this.gameCanvas.pauseHandler.stop();
                                }
                                this.gameCanvas.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                                this.gameCanvas.switchScreen(5);
                                break;
                            }
                            case 1: {
                            	// 重新开始游戏
                                if (this.gameCanvas.recordStoreHelper.hasRecordStore("MPF")) {
                                    // An existing free-mode save makes restart ask first (state
                                    // 8), because restarting counts that game as lost.
                                    this.selectedItem = 0;
                                    this.state = 8;
                                    break;
                                }
                                // Without a save, the three progress bytes are zeroed directly.
                                // This is the same reset that state 8 performs after its yes.
                                this.gameCanvas.saveBuffer[30] = 0;
                                this.gameCanvas.saveBuffer[31] = 0;
                                this.gameCanvas.saveBuffer[32] = 0;
                                this.sceneSwitching = true;
                                this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                                if (this.gameCanvas.soundEnabled) {
                                	this.gameCanvas.pauseHandler.stop();
                                }
                                this.gameCanvas.pauseHandler.load("/type.mid", "audio/midi", -1);
                                this.gameCanvas.switchScreen(4);
                                break;
                            }
                        }
                        break;
                    }
                    case -7:
                    case -11: {
                        // Back returns to the mode choice with free mode selected, the row that
                        // opened this menu.
                        this.selectedItem = 1;
                        this.state = 3;
                        break;
                    }
                }
                break;
            }
            case 5: {
                switch (this.pendingKey) {
                    // Back leaves options for the main menu with the settings row selected. It
                    // stops the sound-test sample and loads and prepares the menu track in its
                    // place.
                    case -7:
                    case -11: {
                        this.selectedItem = 1;
                        this.state = 2;
                        this.gameCanvas.pauseHandler.stop();
                        this.gameCanvas.pauseHandler.load("/menu.mid", "audio/midi", -1);
                        this.gameCanvas.pauseHandler.prepare();
                        if (this.gameCanvas.soundEnabled) {
                        	this.gameCanvas.pauseHandler.play();
                        }
                        break;
                    }
                    case Canvas.KEY_NUM5:
                    case -6:
                    case -5: {
                        switch (this.selectedItem) {
                            // Row 2 asks before clearing the records. Row 3 leaves options exactly
                            // as the back keys do.
                            case 2: {
                                this.selectedItem = 0;
                                this.state = 6;
                                break;
                            }
                            case 3: {
                                this.selectedItem = 1;
                                this.state = 2;
                                this.gameCanvas.pauseHandler.stop();
                                this.gameCanvas.pauseHandler.load("/menu.mid", "audio/midi", -1);
                                this.gameCanvas.pauseHandler.prepare();
                                if (this.gameCanvas.soundEnabled) {
                                	this.gameCanvas.pauseHandler.play();
                                    break;
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // (selectedItem + 6) % 5 moves one row down with wrap, so 4 becomes 0.
                    // (selectedItem + 4) % 5 moves one row up, so 0 becomes 4.
                    case Canvas.KEY_NUM8:
                    case -2: {
                        this.selectedItem = (this.selectedItem + 6) % 5;
                        this.pressedButton = 4;
                        break;
                    }
                    case Canvas.KEY_NUM2:
                    case -1: {
                        this.selectedItem = (this.selectedItem + 4) % 5;
                        this.pressedButton = 3;
                        break;
                    }
                    // Left lowers the volume or flips a switch. Rows 2 and 3 ignore left and
                    // right, leaving pressedButton at 0.
                    case Canvas.KEY_NUM4:
                    case -3: {
                        switch (this.selectedItem) {
                            // Volume goes down one step, with a floor of 0. The sample is stopped
                            // and replayed at the new level; reaching 0 turns sound off through
                            // soundEnabled.
                            case 0: {
                            	// 减小声音
                                this.gameCanvas.pauseHandler.stop();
                                if (this.gameCanvas.volumeLevel > 0) {
                                    this.gameCanvas.volumeLevel--;
                                }
                                this.pressedButton = 1;
                                if (this.gameCanvas.volumeLevel > 0) {
                                	this.gameCanvas.pauseHandler.play();
                                    break;
                                }
                                this.gameCanvas.soundEnabled = false;
                                break;
                            }
                            case 1: {
                                // Left and right both toggle the setting; pressedButton only decides
                                // which arrow looks pressed.
                                this.gameCanvas.dialogueOn = !this.gameCanvas.dialogueOn;
                                this.pressedButton = 1;
                                break;
                            }
                            case 4: {
                                this.gameCanvas.vibrateOn = !this.gameCanvas.vibrateOn;
                                this.pressedButton = 1;
                                break;
                            }
                        }
                        break;
                    }
                    case Canvas.KEY_NUM6:
                    case -4: {
                    	// 添加声音
                        switch (this.selectedItem) {
                            case 0: {
                            	// 声音
                                this.gameCanvas.pauseHandler.stop();
                                if (this.gameCanvas.volumeLevel < 5) {
                                    this.gameCanvas.volumeLevel++;
                                }
                                this.pressedButton = 2;
                                this.gameCanvas.pauseHandler.play();
                                if (!this.gameCanvas.soundEnabled) {
                                    this.gameCanvas.soundEnabled = true;
                                    break;
                                }
                                break;
                            }
                            case 1: {
                            	// 对话
                                this.gameCanvas.dialogueOn = !this.gameCanvas.dialogueOn;
                                this.pressedButton = 2;
                                break;
                            }
                            case 4: {
                            	// 振动
                                this.gameCanvas.vibrateOn = !this.gameCanvas.vibrateOn;
                                this.pressedButton = 2;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 6: {
                // Until the clear is done, yes wipes the three stores and rebuilds saveBuffer,
                // while no only marks its button. In both cases run acts on the button one tick
                // later.
                if (false == this.clearDone) {
                    switch (this.pendingKey) {
                        case Canvas.KEY_NUM5:
                        case -6:
                        case -5: {
                            this.pressedButton = 1;
                            // Three stores are deleted: MPS and MPF, which the mode menus check
                            // for unfinished story and free games, and MP, which loading step 6
                            // reads into saveBuffer. The MPT store behind dataBuffer is not
                            // touched.
                            this.gameCanvas.recordStoreHelper.deleteStore("MPS");
                            this.gameCanvas.recordStoreHelper.deleteStore("MPF");
                            this.gameCanvas.recordStoreHelper.deleteStore("MP");
                            this.gameCanvas.recordBuffer = null;
                            this.gameCanvas.saveBuffer = null;
                            // The new buffer matches the one loadAssets builds when no MP store
                            // exists. It holds 33 zero bytes, then 1 and 0 at indices 1 and 2,
                            // then the seven default scores split into hundreds and remainder at
                            // indices 3 to 16. For example, a score of 1520 is stored as 15 and
                            // 20.
                            this.gameCanvas.saveBuffer = new byte[33];
                            this.gameCanvas.saveBuffer[1] = 1;
                            this.gameCanvas.saveBuffer[2] = 0;
                            for (int i = 0; i < 7; ++i) {
                                this.gameCanvas.saveBuffer[3 + i * 2] = (byte)(TextRenderer.defaultScores[i] / 100);
                                this.gameCanvas.saveBuffer[4 + i * 2] = (byte)(TextRenderer.defaultScores[i] % 100);
                            }
                            break;
                        }
                        case -7:
                        case -11: {
                            this.pressedButton = 2;
                            break;
                        }
                    }
                    break;
                }
                // After the clear, any key returns to the options row that asked for it and resets
                // clearDone for the next time.
                if (0 != this.pendingKey) {
                    this.selectedItem = 2;
                    this.state = 5;
                    this.clearDone = false;
                    break;
                }
                break;
            }
            case 7: {
            	// 继续游戏 确认
                switch (this.pendingKey) {
                    case Canvas.KEY_NUM5:
                    case -6:
                    case -5: {
                        // Yes restores the unfinished story hand. The MPS record is loaded with
                        // kind 1 after making sure recordBuffer exists, and the store is then
                        // deleted, so the same hand can be resumed only once.
                        this.gameCanvas.resumeSaved = true;
                        this.pressedButton = 1;
                        if (null == this.gameCanvas.recordBuffer) {
                            this.gameCanvas.recordBuffer = new byte[226];
                        }
                        this.gameCanvas.recordStoreHelper.loadRecord("MPS", 1);
                        this.gameCanvas.recordStoreHelper.deleteStore("MPS");
                        this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                        if (this.gameCanvas.chapter > 4) {
                            this.gameCanvas.chapter = 4;
                        }
                        if (this.gameCanvas.soundEnabled) {
                        	this.gameCanvas.pauseHandler.stop();
                        }
                        this.gameCanvas.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                        break;
                    }
                    case -7:
                    case -11: {
                    	// 取消
                        this.pressedButton = 2;
                        this.gameCanvas.resumeSaved = false;
                        this.gameCanvas.recordStoreHelper.deleteStore("MPS");
                        // No counts the hand as lost. The pair saveBuffer[26], [27], read as 100 ×
                        // [26] + [27], is reduced by the pair [17], [18]. With 3, 20 (320) minus
                        // 1, 50 (150), the bytes become 2 and -30, which reads as 170 and is kept.
                        // A negative total sets both bytes to 0.
                        this.gameCanvas.saveBuffer[26] -= this.gameCanvas.saveBuffer[17];
                        this.gameCanvas.saveBuffer[27] -= this.gameCanvas.saveBuffer[18];
                        if (100 * this.gameCanvas.saveBuffer[26] + this.gameCanvas.saveBuffer[27] < 0) {
                            this.gameCanvas.saveBuffer[26] = 0;
                            this.gameCanvas.saveBuffer[27] = 0;
                        }
                        // Both answers set chapter the same way. run then switches to screen 5
                        // whichever button was pressed.
                        this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                        if (this.gameCanvas.chapter > 4) {
                            this.gameCanvas.chapter = 4;
                        }
                        if (this.gameCanvas.soundEnabled) {
                        	this.gameCanvas.pauseHandler.stop();
                        }
                        this.gameCanvas.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                        break;
                    }
                }
                break;
            }
            case 8: {
            	// 重新开始游戏 确认
                switch (this.pendingKey) {
                    case Canvas.KEY_NUM5:
                    case -6:
                    case -5: {
                        this.pressedButton = 1;
                        // Yes discards the free-mode game as lost. Progress bytes [30] to [32] are
                        // zeroed, the MPF store is deleted, and the pair [1], [2] is reduced by
                        // the pair [19], [20].
                        this.gameCanvas.resumeSaved = false;
                        this.gameCanvas.saveBuffer[30] = 0;
                        this.gameCanvas.saveBuffer[31] = 0;
                        this.gameCanvas.saveBuffer[32] = 0;
                        this.gameCanvas.recordStoreHelper.deleteStore("MPF");
                        this.gameCanvas.saveBuffer[1] -= this.gameCanvas.saveBuffer[19];
                        this.gameCanvas.saveBuffer[2] -= this.gameCanvas.saveBuffer[20];
                        // Unlike the story penalty, a total of 0 or less resets the pair to 1, 0,
                        // which reads as 100. For 1, 20 (120) minus 2, 0, the bytes become -1, 20,
                        // which reads as -80 and is reset.
                        if (100 * this.gameCanvas.saveBuffer[1] + this.gameCanvas.saveBuffer[2] <= 0) {
                            this.gameCanvas.saveBuffer[1] = 1;
                            this.gameCanvas.saveBuffer[2] = 0;
                        }
                        // The type track is loaded for screen 4, which run switches to on the next
                        // tick.
                        this.gameCanvas.pauseHandler.load("/type.mid", "audio/midi", -1);
                        break;
                    }
                    case -7:
                    case -11: {
                        // No only marks its button; run then returns to state 4.
                        this.pressedButton = 2;
                        break;
                    }
                }
                break;
            }
            case 9: {
                switch (this.pendingKey) {
                    // Only the buttons are marked here. run exits or returns on the next tick,
                    // after the pressed button has been drawn once.
                    case -7:
                    case -11: {
                        this.pressedButton = 2;
                        break;
                    }
                    case Canvas.KEY_NUM5:
                    case -6:
                    case -5: {
                        this.pressedButton = 1;
                        break;
                    }
                }
                break;
            }
            case 10: {
                // foreground is cleared first, so run stops ticking while the platform request is
                // made.
                if (this.pendingKey == -6) {
                    this.gameCanvas.foreground = false;
                    String gameCenterUrl = null;
                    try {
                        // The link comes from the application gameCenterUrl; the fixed link is used
                        // only when reading the gameCenterUrl throws.
                        gameCenterUrl = this.gameCanvas.midlet.getAppProperty("GameCenterUrl");
                    }
                    catch (RuntimeException ex) {
                        gameCenterUrl = "http://g.3g.qq.com/g/s?aid=g_cp_adver&series=N73";
                        ex.printStackTrace();
                    }
                    try {
                        // A successful request is followed by exitGame. If the request throws, the
                        // screen stays on state 10.
                        this.gameCanvas.midlet.platformRequest(gameCenterUrl);
                        this.gameCanvas.exitGame();
                    }
                    catch (SecurityException ex2) {
                        this.state = 10;
                    }
                    catch (Exception ex3) {
                        this.state = 10;
                        this.gameCanvas.foreground = true;
                    }
                }
                else if (this.pendingKey == -7) {
                    // Key -7 returns to the main menu. selectedItem is untouched, so the same row
                    // is still highlighted there.
                    this.state = 2;
                    break;
                }
                break;
            }
        }
        // Cleared in every state, even when the key matched nothing, so an unused key is never
        // carried into the next tick.
        this.pendingKey = 0;
    }
    
    /**
     * Advances the per-tick counters after input: the shared frame counter for the menus, the
     * loading steps and the intro timeline.
     */
    private void updateAnimation() {
        if (this.state > 1) {
            // Wraps after 18, so frameTick takes 19 values. paint animates the logo only while the
            // value is below 8.
            if (this.frameTick < 18) {
                ++this.frameTick;
            }
            else {
                this.frameTick = 0;
            }
        }
        switch (this.state) {
            case 0: {
                // One loading step runs per tick for loadStep 0 to 14. Steps past 10 load
                // nothing but still count toward the 15 shown on the loading bar.
                if (this.loadStep < 15) {
                    this.loadAssets();
                }
                ++this.loadStep;
                break;
            }
            // Intro timeline, read from frameTick after its increment. From 1 to 7 the logo drops
            // in, and from 8 to 13 the lander slides in. From 14 to 25 the picture shakes, while
            // bars start sliding at 14, 19 and 24. After 30 the intro hands over to state 2.
            case 1: {
                ++this.frameTick;
                if (this.frameTick <= 13) {
                    break;
                }
                // The shake follows the counter's remainder mod 4: 0 or 1 gives -4, and 2 or 3
                // gives 0. So tick 14 (remainder 2) starts unshifted, and ticks 16 and 17 are
                // shifted. This runs before the bar steps because each of those ends the switch
                // with break.
                if (this.frameTick < 26) {
                    switch (this.frameTick % 4) {
                        case 0:
                        case 1: {
                            this.shakeX = -4;
                            break;
                        }
                        default:
                        case 2:
                        case 3: {
                            this.shakeX = 0;
                            break;
                        }
                    }
                }
                else {
                    this.shakeX = 0;
                }
                // Each bar starts one bar width off the left edge and moves a fifth of the way to
                // its centred x on each of four ticks. With a 240 px screen and width 84, the step
                // is ((240 − 84) / 2 + 84) / 5 = 32, so x goes -84, -52, -20, 12, 44. From tick
                // 19, paint draws that bar centred at 78.
                if (14 == this.frameTick) {
                    this.barSlideX = -this.smallButtonWidth;
                    break;
                }
                if (this.frameTick < 19) {
                    this.barSlideX += ((this.gameCanvas.screenWidth - this.smallButtonWidth) / 2 + this.smallButtonWidth) / 5;
                    break;
                }
                if (19 == this.frameTick) {
                    // The middle bar uses the wider width. On a 240 px screen its step is (66 +
                    // 108) / 5 = 34, so it reaches 28 before paint draws it centred at 66 from
                    // tick 24.
                    this.barSlideX = -this.largeButtonWidth;
                    break;
                }
                if (this.frameTick < 24) {
                    this.barSlideX += ((this.gameCanvas.screenWidth - this.largeButtonWidth) / 2 + this.largeButtonWidth) / 5;
                    break;
                }
                if (24 == this.frameTick) {
                    // The third bar repeats the first bar's slide with the narrow width, ending at
                    // tick 28.
                    this.barSlideX = -this.smallButtonWidth;
                    break;
                }
                if (this.frameTick < 29) {
                    this.barSlideX += ((this.gameCanvas.screenWidth - this.smallButtonWidth) / 2 + this.smallButtonWidth) / 5;
                    break;
                }
                // Ticks 29 and 30 show the finished menu with its arrows. At 31 the main menu
                // takes over and frameTick restarts, so state 2's logo animation begins at its
                // first frame.
                if (this.frameTick > 30) {
                    this.frameTick = 0;
                    this.state = 2;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Draws the current state. Every state except loading starts from the menu background. The
     * menu states then draw the logo, lander and rows, while the question screens draw the
     * background again and their own layout over it.
     */
    public final void paint(final Graphics graphics) {
        // shakeX moves the background only for the intro shake; it stays 0 in every other state.
        if (this.state > 0) {
            // State 0 gets no background because menu_BG is loaded only at loading step 5.
            graphics.drawImage(this.menuBackgroundImage, 0 + this.shakeX, 0, 0);
        }
        switch (this.state) {
            case 1: {
                // The logo is the top quarter of magicPokerImage. For frameTick below 8 it drops
                // 16 px per tick from one frame height above the top; from 8 on it rests at y 40.
                if (this.frameTick < 8) {
                    graphics.drawRegion(this.magicPokerImage, 0, 0, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, 20, -this.magicPokerImage.getHeight() / 4 + 16 * this.frameTick, 0);
                }
                else {
                    graphics.drawRegion(this.magicPokerImage, 0, 0, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, 20, 40, 0);
                    if (this.frameTick < 14) {
                        // The lander enters from the right at x = screenWidth − (frameTick − 9) ×
                        // (screenWidth − 131) / 7. On a 240 px screen, tick 9 gives 240 and tick
                        // 13 gives 240 − 436 / 7 = 178. At tick 14 it jumps to its resting x of
                        // 131.
                        graphics.drawImage(this.landerImage, this.gameCanvas.screenWidth - (this.frameTick - 9) * (this.gameCanvas.screenWidth - 131) / 7, 114, 0);
                    }
                    else {
                        graphics.drawRegion(this.magicPokerImage, 0, 0, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                        graphics.drawImage(this.landerImage, this.shakeX + 131, 114, 0);
                        if (this.frameTick < 19) {
                            // Only the first bar exists until tick 19, drawn at the sliding x with
                            // its label centred inside it. Each later stage draws the earlier bars
                            // centred and the newest one at barSlideX.
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, this.barSlideX, 203 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "退出游戏", this.gameCanvas.wordCharset, this.barSlideX + (this.smallButtonWidth - 4 * this.gameCanvas.glyphSize) / 2, 203 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                        }
                        else if (this.frameTick < 24) {
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 203 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "退出游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 203 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth, 0, this.barSlideX, 229 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "开始游戏", this.gameCanvas.wordCharset, this.barSlideX + (this.largeButtonWidth - 4 * this.gameCanvas.glyphSize) / 2, 229 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                        }
                        else if (this.frameTick < 29) {
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 203 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "退出游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 203 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth, 0, (this.gameCanvas.screenWidth - this.largeButtonWidth) / 2, 229 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "开始游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 229 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, this.barSlideX, 256 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "游戏设置", this.gameCanvas.wordCharset, this.barSlideX + (this.smallButtonWidth - 4 * this.gameCanvas.glyphSize) / 2, 256 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                        }
                        else {
                            // From tick 29 the rows and both arrows have the same labels and
                            // positions that state 2 shows for row 0, so the handover at tick 31
                            // does not move anything.
                            graphics.drawRegion(this.menuArrowImage, 0, 0, this.menuArrowImage.getWidth(), this.menuArrowImage.getHeight() / 2, Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - this.menuArrowImage.getWidth()) / 2, 182 - this.menuOffsetY, 0);
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 203 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "退出游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 203 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth, 0, (this.gameCanvas.screenWidth - this.largeButtonWidth) / 2, 229 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "开始游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 229 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                            PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 256 - this.menuOffsetY);
                            TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "游戏设置", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 256 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2 - this.menuOffsetY);
                            graphics.drawRegion(this.menuArrowImage, 0, this.menuArrowImage.getHeight() / 2, this.menuArrowImage.getWidth(), this.menuArrowImage.getHeight() / 2, Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - this.menuArrowImage.getWidth()) / 2, 281 - this.menuOffsetY, 0);
                        }
                    }
                }
                this.drawBorder(graphics);
                break;
            }
            case 2: {
                // The logo cycles through the four quarters of its image, with frameTick / 2
                // picking one. Ticks 0 and 1 show quarter 0 and ticks 6 and 7 show quarter 3. For
                // ticks 8 to 18 the first quarter stays.
                if (this.frameTick < 8) {
                    graphics.drawRegion(this.magicPokerImage, 0, this.frameTick / 2 * this.magicPokerImage.getHeight() / 4, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                else {
                    graphics.drawRegion(this.magicPokerImage, 0, 0, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                graphics.drawImage(this.landerImage, this.shakeX + 131, 114, 0);
                int upArrowDy = 0;
                // After an up key (pressedButton 3) the up arrow is drawn 2 px higher for one frame.
                // After a down key the down arrow is drawn 2 px lower.
                if (3 == this.pressedButton) {
                    upArrowDy = -2;
                }
                graphics.drawRegion(this.menuArrowImage, 0, 0, this.menuArrowImage.getWidth(), this.menuArrowImage.getHeight() / 2, Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - this.menuArrowImage.getWidth()) / 2, 182 + upArrowDy - this.menuOffsetY, 0);
                PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 203 - this.menuOffsetY);
                // Three rows are visible: the one above the selection, the selection in the wide
                // bar, and the one below, each index wrapped mod 6. With row 0 selected they are
                // 5, 0 and 1. The fourth drawTiledBar argument is 1 only for the middle bar.
                this.drawMenuItem(graphics, (this.selectedItem - 1 + 6) % 6, 203 - this.menuOffsetY);
                PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth, 1, (this.gameCanvas.screenWidth - this.largeButtonWidth) / 2, 229 - this.menuOffsetY);
                this.drawMenuItem(graphics, this.selectedItem, 229 - this.menuOffsetY);
                PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 256 - this.menuOffsetY);
                this.drawMenuItem(graphics, (this.selectedItem + 1 + 6) % 6, 256 - this.menuOffsetY);
                int downArrowDy = 0;
                if (4 == this.pressedButton) {
                    downArrowDy = 2;
                }
                graphics.drawRegion(this.menuArrowImage, 0, this.menuArrowImage.getHeight() / 2, this.menuArrowImage.getWidth(), this.menuArrowImage.getHeight() / 2, Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - this.menuArrowImage.getWidth()) / 2, 281 + downArrowDy - this.menuOffsetY, 0);
                this.drawBorder(graphics);
                break;
            }
            case 0: {
            	TextRenderer.drawLoadingScreen(graphics, this.gameCanvas, 15, this.loadStep);
                break;
            }
            // Two fixed rows. The selected one gets the wide bar with argument 1 and the other
            // gets the narrow bar. menuOffsetY is not applied here.
            case 3: {
                if (this.frameTick < 8) {
                    graphics.drawRegion(this.magicPokerImage, 0, this.frameTick / 2 * this.magicPokerImage.getHeight() / 4, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                else {
                    graphics.drawRegion(this.magicPokerImage, 0, 0, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                graphics.drawImage(this.landerImage, this.shakeX + 131, 114, 0);
                if (this.selectedItem == 0) {
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth, 1, (this.gameCanvas.screenWidth - this.largeButtonWidth) / 2, 210);
                }
                else {
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 210);
                }
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "故事模式", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 210 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                if (this.selectedItem == 0) {
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 249);
                }
                else {
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth, 1, (this.gameCanvas.screenWidth - this.largeButtonWidth) / 2, 249);
                }
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "自由模式", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, 249 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                this.drawBorder(graphics);
                break;
            }
            case 4: {
                if (this.frameTick < 8) {
                    graphics.drawRegion(this.magicPokerImage, 0, this.frameTick / 2 * this.magicPokerImage.getHeight() / 4, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                else {
                    graphics.drawRegion(this.magicPokerImage, 0, 0, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                graphics.drawImage(this.landerImage, this.shakeX + 131, 114, 0);
                if (this.selectedItem == 0) {
                    // The bars are 26 px wider than usual to fit the six-glyph labels, and the x
                    // subtracts the same 26 so they stay centred.
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth + 26, 1, (this.gameCanvas.screenWidth - this.largeButtonWidth - 26) / 2, 203);
                }
                else {
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth + 26, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth - 26) / 2, 203);
                }
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "继续上次进度", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 6 * this.gameCanvas.glyphSize) / 2, 203 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                if (this.selectedItem == 0) {
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth + 26, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth - 26) / 2, 256);
                }
                else {
                    PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth + 26, 1, (this.gameCanvas.screenWidth - this.largeButtonWidth - 26) / 2, 256);
                }
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "重新开始游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 6 * this.gameCanvas.glyphSize) / 2, 256 + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                this.drawBorder(graphics);
                break;
            }
            case 5: {
                if (this.frameTick < 8) {
                    graphics.drawRegion(this.magicPokerImage, 0, this.frameTick / 2 * this.magicPokerImage.getHeight() / 4, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                else {
                    graphics.drawRegion(this.magicPokerImage, 0, 0, this.magicPokerImage.getWidth(), this.magicPokerImage.getHeight() / 4, Sprite.TRANS_NONE, this.shakeX + 20, 40, 0);
                }
                graphics.drawImage(this.landerImage, this.shakeX + 131, 114, 0);
                int upArrowDy = 0;
                if (3 == this.pressedButton) {
                    upArrowDy = -2;
                }
                graphics.drawRegion(this.menuArrowImage, 0, 0, this.menuArrowImage.getWidth(), this.menuArrowImage.getHeight() / 2, Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - this.menuArrowImage.getWidth()) / 2, 182 + upArrowDy - this.menuOffsetY, 0);
                PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 203 - this.menuOffsetY);
                // Same three-row scroller as state 2, but over the five option rows wrapped mod 5.
                // With row 0 selected, the rows shown are 4, 0 and 1.
                this.drawOptionItem(graphics, (this.selectedItem - 1 + 5) % 5, 203 - this.menuOffsetY);
                PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.largeButtonWidth, 1, (this.gameCanvas.screenWidth - this.largeButtonWidth) / 2, 229 - this.menuOffsetY);
                this.drawOptionItem(graphics, this.selectedItem, 229 - this.menuOffsetY);
                PokerCanvas.drawTiledBar(graphics, this.selectFrameImage, this.smallButtonWidth, 0, (this.gameCanvas.screenWidth - this.smallButtonWidth) / 2, 256 - this.menuOffsetY);
                this.drawOptionItem(graphics, (this.selectedItem + 1 + 5) % 5, 256 - this.menuOffsetY);
                int downArrowDy = 0;
                if (4 == this.pressedButton) {
                    downArrowDy = 2;
                }
                graphics.drawRegion(this.menuArrowImage, 0, this.menuArrowImage.getHeight() / 2, this.menuArrowImage.getWidth(), this.menuArrowImage.getHeight() / 2, Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - this.menuArrowImage.getWidth()) / 2, 281 + downArrowDy - this.menuOffsetY, 0);
                this.drawBorder(graphics);
                break;
            }
            case 6: {
                // Layout shared by the questions in states 6 to 9: a black band 20 px tall centred
                // vertically, with the top half of blackImage along its top edge and the bottom
                // half along its bottom edge. Then come the border and soundImage, 5 px above the
                // band.
                graphics.drawImage(this.menuBackgroundImage, 0, 0, 0);
                graphics.setColor(0);
                graphics.fillRect(0, (this.gameCanvas.screenHeight - 20) / 2, this.gameCanvas.screenWidth, 20);
                graphics.drawRegion(this.gameCanvas.blackImage, 0, 0, this.gameCanvas.blackImage.getWidth(), this.gameCanvas.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.gameCanvas.screenHeight - 20) / 2, 0);
                graphics.drawRegion(this.gameCanvas.blackImage, 0, this.gameCanvas.blackImage.getHeight() / 2, this.gameCanvas.blackImage.getWidth(), this.gameCanvas.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.gameCanvas.screenHeight - 20) / 2 + 20 - this.gameCanvas.blackImage.getHeight() / 2, 0);
                this.drawBorder(graphics);
                graphics.drawImage(this.soundImage, (this.gameCanvas.screenWidth - this.soundImage.getWidth()) / 2, (this.gameCanvas.screenHeight - 20) / 2 - 5 - this.soundImage.getHeight(), 0);
                if (false == this.clearDone) {
                    // buttonImage holds four cells: the left half is yes and the right half is no,
                    // with the normal look in the top row and the pressed look in the bottom row.
                    // pressedButton chooses the pressed cell one tick before run acts on it.
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "确定清除记录？", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 7 * this.gameCanvas.glyphSize) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                    if (1 == this.pressedButton) {
                        graphics.drawRegion(this.buttonImage, 0, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                        // The yes label moves 1 px lower together with its pressed cell.
                        TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "是", this.gameCanvas.wordCharset, 17, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    }
                    else {
                        graphics.drawRegion(this.buttonImage, 0, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                        TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "是", this.gameCanvas.wordCharset, 17, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    }
                    if (2 == this.pressedButton) {
                        graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                        TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "否", this.gameCanvas.wordCharset, this.gameCanvas.screenWidth - 17 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    }
                    else {
                        graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                        TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "否", this.gameCanvas.wordCharset, this.gameCanvas.screenWidth - 17 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    }
                    break;
                }
                // After a clear, only the success line is shown, with no buttons, until any key
                // returns to options.
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "清除成功!", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 7:
            case 8: {
                // Same question layout as state 6, with the question text chosen by the state.
                graphics.drawImage(this.menuBackgroundImage, 0, 0, 0);
                graphics.setColor(0);
                graphics.fillRect(0, (this.gameCanvas.screenHeight - 20) / 2, this.gameCanvas.screenWidth, 20);
                graphics.drawRegion(this.gameCanvas.blackImage, 0, 0, this.gameCanvas.blackImage.getWidth(), this.gameCanvas.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.gameCanvas.screenHeight - 20) / 2, 0);
                graphics.drawRegion(this.gameCanvas.blackImage, 0, this.gameCanvas.blackImage.getHeight() / 2, this.gameCanvas.blackImage.getWidth(), this.gameCanvas.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.gameCanvas.screenHeight - 20) / 2 + 20 - this.gameCanvas.blackImage.getHeight() / 2, 0);
                this.drawBorder(graphics);
                graphics.drawImage(this.soundImage, (this.gameCanvas.screenWidth - this.soundImage.getWidth()) / 2, (this.gameCanvas.screenHeight - 20) / 2 - 5 - this.soundImage.getHeight(), 0);
                if (7 == this.state) {
                	// 继续？
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "是否继续上次牌局，否将判负", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 13 * this.gameCanvas.glyphSize) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                }
                else {
                	// 重新开始？
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "重新开始游戏，上次牌局将判负", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 14 * this.gameCanvas.glyphSize) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                }
                if (1 == this.pressedButton) {
                    graphics.drawRegion(this.buttonImage, 0, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "是", this.gameCanvas.wordCharset, 17, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                }
                else {
                    graphics.drawRegion(this.buttonImage, 0, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "是", this.gameCanvas.wordCharset, 17, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                }
                if (2 == this.pressedButton) {
                    graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "否", this.gameCanvas.wordCharset, this.gameCanvas.screenWidth - 17 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    break;
                }
                graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "否", this.gameCanvas.wordCharset, this.gameCanvas.screenWidth - 17 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 9: {
                // The exit question uses the same layout. Here the buttons are only drawn; run
                // does the acting.
                graphics.drawImage(this.menuBackgroundImage, 0, 0, 0);
                graphics.setColor(0);
                graphics.fillRect(0, (this.gameCanvas.screenHeight - 20) / 2, this.gameCanvas.screenWidth, 20);
                graphics.drawRegion(this.gameCanvas.blackImage, 0, 0, this.gameCanvas.blackImage.getWidth(), this.gameCanvas.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.gameCanvas.screenHeight - 20) / 2, 0);
                graphics.drawRegion(this.gameCanvas.blackImage, 0, this.gameCanvas.blackImage.getHeight() / 2, this.gameCanvas.blackImage.getWidth(), this.gameCanvas.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.gameCanvas.screenHeight - 20) / 2 + 20 - this.gameCanvas.blackImage.getHeight() / 2, 0);
                this.drawBorder(graphics);
                graphics.drawImage(this.soundImage, (this.gameCanvas.screenWidth - this.soundImage.getWidth()) / 2, (this.gameCanvas.screenHeight - 20) / 2 - 5 - this.soundImage.getHeight(), 0);
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "确定退出游戏？", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 7 * this.gameCanvas.glyphSize) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                if (1 == this.pressedButton) {
                    graphics.drawRegion(this.buttonImage, 0, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "是", this.gameCanvas.wordCharset, 17, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                }
                else {
                    graphics.drawRegion(this.buttonImage, 0, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "是", this.gameCanvas.wordCharset, 17, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                }
                if (2 == this.pressedButton) {
                    graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "否", this.gameCanvas.wordCharset, this.gameCanvas.screenWidth - 17 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    break;
                }
                graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "否", this.gameCanvas.wordCharset, this.gameCanvas.screenWidth - 17 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 10: {
                // Plain text on black, drawn in red (0xFF0000) with the system font. Three lines
                // are centred from charWidth times a character count and spaced lineStep apart,
                // and the two action labels sit in the bottom corners. handleInput leaves on key
                // -6 and returns on -7.
                final int lineStep = this.gameCanvas.fontHeight + 5;
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.gameCanvas.screenWidth, this.gameCanvas.screenHeight);
                graphics.setColor(16711680);
                graphics.drawString("即将离开游戏", (this.gameCanvas.screenWidth - this.gameCanvas.charWidth * 6) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.fontHeight) / 2, 0);
                graphics.drawString("前往QQ游戏中心", (this.gameCanvas.screenWidth - this.gameCanvas.charWidth * 7) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.fontHeight) / 2 + lineStep, 0);
                graphics.drawString("是否进入？", (this.gameCanvas.screenWidth - this.gameCanvas.charWidth * 4) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.fontHeight) / 2 + 2 * lineStep, 0);
                graphics.drawString("确定", 0, this.gameCanvas.screenHeight - this.gameCanvas.fontHeight - 5, 0);
                graphics.drawString("返回", this.gameCanvas.screenWidth - this.gameCanvas.charWidth * 2, this.gameCanvas.screenHeight - this.gameCanvas.fontHeight - 5, 0);
                break;
            }
        }
    }
    
    /**
     * Runs one loading step per call, chosen by loadStep. An exception anywhere in a step is
     * printed with the step number and ends only that step, leaving any fields it had not reached
     * null. Loading continues with the next step on the next tick. loadStep values above 10 match
     * no case and load nothing.
     */
    private void loadAssets() {
        try {
            switch (this.loadStep) {
                case 0: {
                    // Step 0 loads the eight frame pieces that drawBorder needs, so every screen
                    // that draws a border depends on this step having succeeded.
                    this.soundImage = Image.createImage("/image/sound.png");
                    this.buttonImage = Image.createImage("/image/button.png");
                    this.topFrameImage = Image.createImage("/image/topFrameBig.png");
                    this.downFrameImage = Image.createImage("/image/downFrameBig.png");
                    this.rightFrameImage = Image.createImage("/image/rightFrameBig.png");
                    this.leftFrameImage = Image.createImage("/image/leftFrameBig.png");
                    this.gameFrame1Image = Image.createImage("/image/gameFrameBig1.png");
                    this.gameFrame2Image = Image.createImage("/image/gameFrameBig2.png");
                    this.gameFrame3Image = Image.createImage("/image/gameFrameBig3.png");
                    this.gameFrame4Image = Image.createImage("/image/gameFrameBig4.png");
                    break;
                }
                case 1: {
                    this.magicPokerImage = Image.createImage("/image/magicPoker.png");
                    break;
                }
                case 2: {
                    this.landerImage = Image.createImage("/image/lander.png");
                    this.selectFrameImage = Image.createImage("/image/selectFrame.png");
                    this.arrowLeftRightImage = Image.createImage("/image/arrow_LR.png");
                    this.menuArrowImage = Image.createImage("/image/menuArrow.png");
                    break;
                }
                case 3: {
                    this.menuWordImage = Image.createImage("/image/menuWord.png");
                    Image.createImage("/image/aone_Right.png");
                    this.soundOffImage = Image.createImage("/image/soundOff.png");
                    this.soundOnImage = Image.createImage("/image/soundOn.png");
                    break;
                }
                case 4: {
                    // wordCharset goes with menuWordImage from step 3; every drawText call for a
                    // menu label passes both.
                    this.gameCanvas.wordCharset = TextRenderer.loadText("/text/menuWord", this.gameCanvas.midlet);
                    break;
                }
                case 5: {
                    this.menuBackgroundImage = Image.createImage("/image/menu_BG.png");
                    break;
                }
                case 6: {
                    // saveBuffer is built only once per run. Later loading passes keep the buffer
                    // in memory and only refresh chapter.
                    if (this.gameCanvas.saveBuffer == null) {
                        this.gameCanvas.saveBuffer = new byte[33];
                        if (this.gameCanvas.recordStoreHelper.hasRecordStore("MP")) {
                        	this.gameCanvas.recordStoreHelper.loadRecord("MP", 0);
                        }
                        else {
                            // Without an MP store, these defaults are the same as the reset done
                            // when the records are cleared in state 6.
                            this.gameCanvas.saveBuffer[1] = 1;
                            this.gameCanvas.saveBuffer[2] = 0;
                            for (int j = 0; j < 7; ++j) {
                                this.gameCanvas.saveBuffer[3 + j * 2] = (byte)(TextRenderer.defaultScores[j] / 100);
                                this.gameCanvas.saveBuffer[4 + j * 2] = (byte)(TextRenderer.defaultScores[j] % 100);
                            }
                        }
                    }
                    // chapter is refreshed from saveBuffer[0] on every loading pass, without the
                    // cap of 4 that story mode applies later.
                    this.gameCanvas.chapter = this.gameCanvas.saveBuffer[0];
                    break;
                }
                case 7: {
                    // dataBuffer, like saveBuffer, is created only once. A fresh 15-byte buffer
                    // stays all zero unless an MPT store exists and is loaded with kind 2. Its
                    // first byte decides whether the start row opens the activation dialog.
                    if (this.gameCanvas.dataBuffer != null) {
                        break;
                    }
                    this.gameCanvas.dataBuffer = new byte[15];
                    if (this.gameCanvas.recordStoreHelper.hasRecordStore("MPT")) {
                    	this.gameCanvas.recordStoreHelper.loadRecord("MPT", 2);
                        break;
                    }
                    break;
                }
                case 8: {
                    this.chatBackgroundImage = Image.createImage("/image/chatBG.png");
                    break;
                }
                case 9: {
                    this.smsImage = Image.createImage("/image/sms.png");
                    this.smsStrings = TextRenderer.loadText("/text/sms", this.gameCanvas.midlet);
                    break;
                }
                case 10: {
                    this.smsGreenImage = Image.createImage("/image/smsGreen.png");
                    this.uiStrings = TextRenderer.loadText("/text/smsGreen", this.gameCanvas.midlet);
                    break;
                }
            }
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("载入资源错误:\ufffd ").append(this.loadStep).toString());
        }
    }
    
    /**
     * Queues a key code only when none is waiting, so the first key after each tick wins and any
     * later keys are dropped until that tick ends. A code of 0 leaves the slot empty.
     */
    public final void setPendingKey(final int pendingKey) {
        if (this.pendingKey == 0) {
            this.pendingKey = pendingKey;
        }
    }
    
    /**
     * Draws the label of main-menu row row at height y, centred by its glyph count and vertically
     * within half the height of selectFrameImage. Row values outside 0 to 5 draw nothing.
     */
    private void drawMenuItem(final Graphics graphics, final int row, final int y) {
        switch (row) {
            case 0: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "开始游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 1: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "游戏设置", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 2: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "游戏帮助", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 3: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "游戏关于", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 4: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "QQ游戏中心", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 5: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "退出游戏", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
        }
    }
    
    /**
     * Draws option row row at y. Rows 0, 1 and 4 show a value with arrows, while rows 2 and 3 show
     * only a label. Pressed arrows appear only on the selected row, and row 0 shows its arrows
     * only when it is selected.
     */
    private void drawOptionItem(final Graphics graphics, final int row, final int y) {
        switch (row) {
            case 0: {
                // The selected sound row is laid out in cells glyphSize wide: the label in cells 0
                // and 1, the left arrow in cell 2, the volume bar from cell 3, and the right arrow
                // after the bar. Arrows are centred in a cell by (glyphSize − half the arrow width)
                // / 2, and a pressed arrow moves 1 px outward and 1 px down.
                if (this.selectedItem == 0) {
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "声音", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    if (1 == this.pressedButton) {
                        graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 2 * this.gameCanvas.glyphSize - 1 + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2 + 1, 0);
                    }
                    else {
                        graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 2 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    }
                    graphics.drawImage(this.soundOffImage, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 3 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.soundOffImage.getHeight()) / 2, 0);
                    // The lit part shows volumeLevel fifths of soundOnImage over soundOffImage;
                    // level 2 on a 60 px image draws 24 px.
                    graphics.drawRegion(this.soundOnImage, 0, 0, this.gameCanvas.volumeLevel * this.soundOnImage.getWidth() / 5, this.soundOnImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 3 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.soundOffImage.getHeight()) / 2, 0);
                    if (2 == this.pressedButton) {
                        graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 3 * this.gameCanvas.glyphSize + 1 + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2 + this.soundOffImage.getWidth(), y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2 + 1, 0);
                    }
                    else {
                        graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 3 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2 + this.soundOffImage.getWidth(), y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    }
                }
                else {
                    // When not selected, the sound row drops its arrows and centres the label and
                    // bar as two glyphs plus the bar width w. The lit part keeps the selected
                    // layout's x formula. (screenWidth − 2g − w) / 2 + 2g and (screenWidth − 4g −
                    // w) / 2 + 3g both come to screenWidth / 2 + g − w / 2, so the lit part lines
                    // up with the unlit bar up to rounding.
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "声音", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 2 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    graphics.drawImage(this.soundOffImage, (this.gameCanvas.screenWidth - 2 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 2 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.soundOffImage.getHeight()) / 2, 0);
                    graphics.drawRegion(this.soundOnImage, 0, 0, this.gameCanvas.volumeLevel * this.soundOnImage.getWidth() / 5, this.soundOnImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize - this.soundOffImage.getWidth()) / 2 + 3 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.soundOffImage.getHeight()) / 2, 0);
                    break;
                }
                break;
            }
            case 1: {
                // Rows 1 and 4 span five glyph cells centred on the screen: the label in cells 0
                // and 1, the left arrow in cell 2, the on or off word in cell 3, and the right
                // arrow in cell 4.
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "对话", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                if (1 == this.selectedItem) {
                    if (1 == this.pressedButton) {
                        graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 2 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2 - 1, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2 + 1, 0);
                    }
                    else {
                        graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 2 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    }
                    if (2 == this.pressedButton) {
                        graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 4 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2 + 1, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2 + 1, 0);
                    }
                    else {
                        graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 4 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    }
                }
                else {
                    graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 2 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 4 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                }
                if (this.gameCanvas.dialogueOn) {
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "开", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 3 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    break;
                }
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "关", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 3 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 2: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "清除记录", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 3: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "返回菜单", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 4 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
            case 4: {
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "震动", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                if (4 == this.selectedItem) {
                    if (1 == this.pressedButton) {
                        graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 2 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2 - 1, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2 + 1, 0);
                    }
                    else {
                        graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 2 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    }
                    if (2 == this.pressedButton) {
                        graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 4 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2 + 1, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2 + 1, 0);
                    }
                    else {
                        graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 4 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    }
                }
                else {
                    graphics.drawRegion(this.arrowLeftRightImage, 0, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 2 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                    graphics.drawRegion(this.arrowLeftRightImage, this.arrowLeftRightImage.getWidth() / 2, 0, this.arrowLeftRightImage.getWidth() / 2, this.arrowLeftRightImage.getHeight(), Sprite.TRANS_NONE, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 4 * this.gameCanvas.glyphSize + (this.gameCanvas.glyphSize - this.arrowLeftRightImage.getWidth() / 2) / 2, y + (this.selectFrameImage.getHeight() / 2 - this.arrowLeftRightImage.getHeight()) / 2, 0);
                }
                if (this.gameCanvas.vibrateOn) {
                    TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "开", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 3 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                    break;
                }
                TextRenderer.drawText(graphics, this.menuWordImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "关", this.gameCanvas.wordCharset, (this.gameCanvas.screenWidth - 5 * this.gameCanvas.glyphSize) / 2 + 3 * this.gameCanvas.glyphSize, y + (this.selectFrameImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
                break;
            }
        }
    }
    
    /**
     * Frames the screen. Edge tiles repeat from 0 while the position is at most the screen size,
     * so the last tile is clipped at the far edge. The four corner images are drawn last so they
     * cover the tile joins: top-left, top-right, bottom-right, then bottom-left. All eight images
     * must be loaded with non-zero size for the loops to advance.
     */
    private void drawBorder(final Graphics graphics) {
        for (int x = 0; x <= this.gameCanvas.screenWidth; x += this.topFrameImage.getWidth()) {
            graphics.drawImage(this.topFrameImage, x, 0, 0);
        }
        for (int x = 0; x <= this.gameCanvas.screenWidth; x += this.downFrameImage.getWidth()) {
            graphics.drawImage(this.downFrameImage, x, this.gameCanvas.screenHeight - this.downFrameImage.getHeight(), 0);
        }
        for (int y = 0; y <= this.gameCanvas.screenHeight; y += this.leftFrameImage.getHeight()) {
            graphics.drawImage(this.leftFrameImage, 0, y, 0);
        }
        for (int y = 0; y <= this.gameCanvas.screenHeight; y += this.rightFrameImage.getHeight()) {
            graphics.drawImage(this.rightFrameImage, this.gameCanvas.screenWidth - this.rightFrameImage.getWidth(), y, 0);
        }
        graphics.drawImage(this.gameFrame1Image, 0, 0, 0);
        graphics.drawImage(this.gameFrame2Image, this.gameCanvas.screenWidth - this.gameFrame2Image.getWidth(), 0, 0);
        graphics.drawImage(this.gameFrame3Image, this.gameCanvas.screenWidth - this.gameFrame3Image.getWidth(), this.gameCanvas.screenHeight - this.gameFrame3Image.getHeight(), 0);
        graphics.drawImage(this.gameFrame4Image, 0, this.gameCanvas.screenHeight - this.gameFrame4Image.getHeight(), 0);
    }
    
    /**
     * Key handling for the activation dialog, driven by gameCanvas.gameState.status. Status 1
     * waits for send or cancel, statuses 2 and 3 ignore keys, status 4 records success once and
     * then reacts to a key, and statuses 5 to 7 close on a key. pendingKey is cleared at the end,
     * as in handleInput.
     */
    private void handleDialog() {
        switch (this.subState) {
            case 0: {
                switch (this.gameCanvas.gameState.status) {
                    case 1: {
                        switch (this.pendingKey) {
                            // Cancel resumes the music that was stopped when the dialog opened, if
                            // sound is on, and leaves status at 1.
                            case -7:
                            case -11: {
                                if (true == this.gameCanvas.soundEnabled) {
                                	this.gameCanvas.pauseHandler.resume();
                                }
                                this.dialogOpen = false;
                                break;
                            }
                            case -6: {
                                // Send prepares the message with the first channel code, then
                                // passes currentChannel and reportData to gameState.send. The
                                // dialog stays open, and what it shows and accepts next depends on
                                // the status that results.
                                this.gameCanvas.prepareSms(PokerCanvas.channelCodes[0]);
                                this.gameCanvas.gameState.send(this.gameCanvas.currentChannel, this.gameCanvas.reportData);
                                break;
                            }
                        }
                        break;
                    }
                    case 2:
                    case 3: {
                        break;
                    }
                    case 4: {
                        // On the first tick of status 4, dataBuffer[0] becomes 7 and is saved to
                        // MPT. With 7 there, the start row no longer opens the dialog, because it
                        // checks for 5 or 6.
                        if (false == this.requestSent) {
                            this.gameCanvas.dataBuffer[0] = 7;
                            this.gameCanvas.recordStoreHelper.saveRecord("MPT", this.gameCanvas.dataBuffer);
                            this.requestSent = true;
                        }
                        // A key after success resets status to 1 and clears requestSent. The
                        // dialog closes, with the music resumed if sound is on, unless
                        // dataBuffer[0] is 6.
                        if (0 != this.pendingKey) {
                            if (6 == this.gameCanvas.dataBuffer[0]) {
                                this.gameCanvas.gameState.status = 1;
                                this.requestSent = false;
                                break;
                            }
                            if (true == this.gameCanvas.soundEnabled) {
                            	this.gameCanvas.pauseHandler.resume();
                            }
                            this.dialogOpen = false;
                            this.gameCanvas.gameState.status = 1;
                            this.requestSent = false;
                            break;
                        }
                        break;
                    }
                    case 5:
                    case 6:
                    case 7: {
                        // The failure statuses close the dialog on any key and reset status to 1,
                        // so a later attempt starts from the question again.
                        if (0 != this.pendingKey) {
                            if (true == this.gameCanvas.soundEnabled) {
                            	this.gameCanvas.pauseHandler.resume();
                            }
                            this.dialogOpen = false;
                            this.gameCanvas.gameState.status = 1;
                            this.requestSent = false;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
        }
        this.pendingKey = 0;
    }
    
    /**
     * Paints the activation dialog. It draws the chat background, calls gameCanvas.drawBuffer for
     * the full screen and for a centred 201 × 160 box, outlines that box, then adds the status
     * text and, for statuses 1, 4 and 6, the buttons. On a 240 × 320 screen the box starts at (19,
     * 80).
     */
    public final void drawBuffer(final Graphics graphics) {
        graphics.drawImage(this.chatBackgroundImage, 0, 0, 0);
        this.gameCanvas.drawBuffer(graphics, 0, 0, this.gameCanvas.screenWidth, this.gameCanvas.screenHeight);
        this.gameCanvas.drawBuffer(graphics, (this.gameCanvas.screenWidth - 201) / 2, (this.gameCanvas.screenHeight - 160) / 2, 201, 160);
        graphics.setColor(8944207);
        graphics.drawRect((this.gameCanvas.screenWidth - 201) / 2, (this.gameCanvas.screenHeight - 160) / 2, 201, 160);
        String s = null;
        switch (this.subState) {
            case 0: {
                switch (this.gameCanvas.gameState.status) {
                    case 1: {
                        // A dataBuffer[0] of 5 shows the five-line first offer: a 2 yuan fee and
                        // one message to send. Any other value shows the six-line text for a 4
                        // yuan fee, with one message already sent and one more needed.
                        if (5 == this.gameCanvas.dataBuffer[0]) {
                            // Five lines of height glyphSize + 5 are centred vertically. With a 320
                            // px screen and 12 px glyphs that is (320 − 85) / 2 = 117.
                            final int n = (this.gameCanvas.screenHeight - 5 * (this.gameCanvas.glyphSize + 5)) / 2;
                            s = "激活游戏,无限畅玩!";
                            // Each line is centred as its character count less one, times
                            // glyphSize; the fee line uses its count less two. The headline uses
                            // the green sheet smsGreenImage with uiStrings.
                            TextRenderer.drawText(graphics, this.smsGreenImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.uiStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n);
                            s = "只需信息费2元";
                            TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n + 1 * (this.gameCanvas.glyphSize + 5) + 5);
                            s = "需发送1条短信";
                            TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n + 2 * (this.gameCanvas.glyphSize + 5) + 5);
                            s = "2元/条(不含通信费)";
                            TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 2)) / 2, n + 3 * (this.gameCanvas.glyphSize + 5) + 5);
                            s = "是否发送?";
                            TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n + 4 * (this.gameCanvas.glyphSize + 5) + 5);
                            break;
                        }
                        // Six lines are centred the same way: with a 320 px screen and 12 px
                        // glyphs, (320 − 6 × 17) / 2 = 109.
                        final int n2 = (this.gameCanvas.screenHeight - 6 * (this.gameCanvas.glyphSize + 5)) / 2;
                        s = "激活游戏,无限畅玩!";
                        TextRenderer.drawText(graphics, this.smsGreenImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.uiStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n2);
                        s = "只需信息费4元";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n2 + 1 * (this.gameCanvas.glyphSize + 5) + 5);
                        s = "已发送1条";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n2 + 2 * (this.gameCanvas.glyphSize + 5) + 5);
                        s = "需再发送1条";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n2 + 3 * (this.gameCanvas.glyphSize + 5) + 5);
                        s = "2元/条(不含通信费)";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 2)) / 2, n2 + 4 * (this.gameCanvas.glyphSize + 5) + 5);
                        s = "是否发送?";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, n2 + 5 * (this.gameCanvas.glyphSize + 5) + 5);
                        break;
                    }
                    case 2:
                    case 3: {
                        // Statuses 2 and 3 show a single sending line, 4 a success line and 5 to 7
                        // a failure line, each centred on the screen.
                        s = "发送中...";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                        break;
                    }
                    case 4: {
                        s = "发送成功!";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                        break;
                    }
                    case 5:
                    case 6:
                    case 7: {
                        s = "发送失败!";
                        TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, s, this.smsStrings, (this.gameCanvas.screenWidth - this.gameCanvas.glyphSize * (s.length() - 1)) / 2, (this.gameCanvas.screenHeight - this.gameCanvas.glyphSize) / 2);
                        break;
                    }
                }
                break;
            }
        }
        // The border is drawn after the text and before the buttons, so the buttons sit on top of
        // it.
        this.drawBorder(graphics);
        // Status 1 offers send on the left and cancel on the right, each drawn from the pressed
        // row of buttonImage when pressedButton is 1 or 2. Transform 0 is Sprite.TRANS_NONE.
        if (1 == this.gameCanvas.gameState.status) {
            if (1 == this.pressedButton) {
                graphics.drawRegion(this.buttonImage, 0, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, 0, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "发送", this.smsStrings, 13, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
            }
            else {
                graphics.drawRegion(this.buttonImage, 0, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, 0, 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "发送", this.smsStrings, 13, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
            }
            if (2 == this.pressedButton) {
                graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, 0, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "取消", this.smsStrings, this.gameCanvas.screenWidth - 26 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
            }
            else {
                graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, 0, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "取消", this.smsStrings, this.gameCanvas.screenWidth - 26 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
            }
        }
        else if (4 == this.gameCanvas.gameState.status || 6 == this.gameCanvas.gameState.status) {
            // After success (status 4) or in status 6, only a return button is shown, at the
            // right.
            graphics.setColor(16777215);
            if (2 == this.pressedButton) {
                graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, 0, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "返回", this.smsStrings, this.gameCanvas.screenWidth - 26 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
            }
            else {
                graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, 0, this.gameCanvas.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
                TextRenderer.drawText(graphics, this.smsImage, this.gameCanvas.glyphSize, this.gameCanvas.glyphSize, "返回", this.smsStrings, this.gameCanvas.screenWidth - 26 - this.gameCanvas.glyphSize, this.gameCanvas.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.gameCanvas.glyphSize) / 2);
            }
        }
    }
}
