import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//  游戏场景
public final class GameScreen implements Runnable {
    private Image cardImage01 = null;
    private Image bottomBanner = null;
    private Image borderTop = null;
    private Image borderBottom = null;
    private Image borderRight = null;
    private Image borderLeft = null;
    private Image cardImage07 = null;
    private Image cardImage08 = null;
    private Image cardImage09 = null;
    private Image cardImage10 = null;
    private Image cardImage11 = null;
    private Image cardImage12 = null;
    private Image cardImage13 = null;
    private Image cardImage14 = null;
    private Image cardImage15 = null;
    private Image cardImage16 = null;
    private Image cardBack = null;
    private Image cardImage18 = null;
    private Image cardImage19 = null;
    public Image fontImage = null;
    public Image animFrames = null;
    public Image panelImage = null;
    public Image cardSmall = null;
    public Image charImage = null;
    public Image charImageAlt = null;
    public Image arrowBackLeft = null;
    public Image arrowBackRight = null;
    public Image iconImage = null;
    public Image barImage = null;
    public Image bomb2 = null;
    public Image bomb3 = null;
    public Image bomb4 = null;
    public Image bonusImage = null;
    public Image bonusStripImage = null;
    public Image frame0Image = null;
    public Image dialogImage = null;
    public Image frame2Image = null;
    public Image frame3Image = null;
    public Image frame4Image = null;
    public Image frame5Image = null;
    public Image buttonImage2 = null;
    public Image checkBox = null;
    public Image panelImage2 = null;
    public Image centerImage = null;
    public Image arrowImage = null;
    public Image arrowLeftRight = null;
    public Image soundOff = null;
    public Image soundOn = null;
    public Image crossIcon = null;
    public Image digitImage = null;
    public Image rollTopDown = null;
    public Image cursorImage = null;
    public Image selectionImage = null;
    public Image digitsImage = null;
    public Image animImage = null;
    public Image buttonImage = null;
    public Image highlightImage = null;
    public Image dimmedImage = null;
    public Image flyingCardImage = null;
    public Image callPointFrame = null;
    public Image arrowLeftRightSmall = null;
    public Image borderImage = null;
    public Image talkFrame = null;
    public Image numFrame = null;
    public Image characterPortrait = null;
    public Image selectFrame = null;
    public Image cardPutError = null;
    public Image k1 = null;
    public Image k3 = null;
    public Image k5 = null;
    public Image singleCardImage = null;
    public Image rocketCard = null;
    public Image memory = null;
    public Image godPotionImage = null;
    public Image magicWater50 = null;
    public Image lightCard = null;
    public Image doubleSeries = null;
    public Image luckCard = null;
    public Image luckStone = null;
    public Image divine = null;
    public Image bombCard = null;
    public Image godWord = null;
    public Image gameWin = null;
    public Image gameFail = null;

    private Image backgroundImage = null;

    private Thread thread = null;
    /**
     * Stage index read by loadImages. Valid stages run from 0 to 24; any other value does nothing.
     */
    public int delayA;
    private PokerCanvas game = null;
    private Card[] deck = null;
    private MahjongHandAnalyzer leftPlayer = null;
    private MahjongHandAnalyzer rightPlayer = null;
    private MahjongHandAnalyzer activeState = null;
    private Card[] bottomCards = null;
    public ItemData leftBadge = null;
    public ItemData bottomPanel = null;
    public DialogView hud = null;
    public int gameState;
    public int subState;
    public int frameCount;
    public int tickCount;
    /**
     * 0 means unset; see setSeatIndex.
     */
    public int keyCode;
    public int coins;
    public int handCount;
    public TextBlock[] items = null;
    public TextBlock[] helpButtons = null;
    public Card[] handCards = null;
    public String fontSpec = null;
    public int colorPrimary;
    public int colorSecondary;
    public int colorAccent;
    public int coinCount;
    /**
     * Also serves as the pixel gap between help lines.
     */
    public int handSize = 5;
    private Image arrowTopDownImage = null;
    private Image helpWordImageAlt = null;
    private String helpText = null;
    private int maxHelpLines;
    public int helpScrollRange;
    public int helpTopY;
    public Vector helpLines = null;
    public Image bodyFont = null;
    public Image menuImage = null;
    public String bodyCharSet = null;
    public String smsGreenText = null;
    public Image backgroundImage2 = null;
    /**
     * Both score drawers show this value whenever their score argument is nonzero.
     */
    public int bidScore;
    /**
     * Lifts the bid panel, its text and its arrows up from y 225.
     */
    public int cardLiftOffset = 0;



    private void loadImages() {
        // Each call runs only the stage chosen by delayA, so later stages depend on fields set by
        // earlier calls. Any exception ends the current stage and prints only its number; fields
        // that stage had not reached keep their old values.
        try {
            switch (delayA) {
                case 0:
                    if (deck == null) {
                        deck = new Card[54];
                    }
                    // The Card objects are replaced on every run, even when the arrays are reused.
                    for (int i = 0; i < 54; ++i) {
                        deck[i] = new Card();
                    }
                    activeState = new MahjongHandAnalyzer();
                    activeState.reset();
                    leftPlayer = new MahjongHandAnalyzer();
                    leftPlayer.reset();
                    rightPlayer = new MahjongHandAnalyzer();
                    rightPlayer.reset();
                    leftBadge = new ItemData();
                    bottomPanel = new ItemData();
                    if (bottomCards == null) {
                        bottomCards = new Card[3];
                    }
                    for (int i = 0; i < 3; ++i) {
                        bottomCards[i] = new Card();
                    }
                    // The card and player objects above are created before the suspended state is
                    // restored, so they exist on both paths.
                    if (game.lowMemory) {
                        restoreSuspendState();
                        return;
                    }
                    break;

                case 1:
                    Image.createImage("/image/num.png");
                    cardImage01 = Image.createImage("/image/game_BGbase.png");
                    bottomBanner = Image.createImage("/image/game_BGdesk.png");
                    break;

                case 2:
                    backgroundImage = Image.createImage("/image/baseCard.png");
                    borderTop = Image.createImage("/image/topFrameBig.png");
                    borderBottom = Image.createImage("/image/downFrameBig.png");
                    borderRight = Image.createImage("/image/rightFrameBig.png");
                    borderLeft = Image.createImage("/image/leftFrameBig.png");
                    cardImage07 = Image.createImage("/image/gameFrameBig1.png");
                    cardImage08 = Image.createImage("/image/gameFrameBig2.png");
                    cardImage09 = Image.createImage("/image/gameFrameBig3.png");
                    cardImage10 = Image.createImage("/image/gameFrameBig4.png");
                    break;

                case 3:
                    cardImage11 = Image.createImage("/image/game_leftCard.png");
                    cardImage12 = Image.createImage("/image/game_rightCard.png");
                    cardImage13 = Image.createImage("/image/game_BaseCard.png");
                    cardImage14 = Image.createImage("/image/game_CardType.png");
                    cardImage15 = Image.createImage("/image/game_CardValue.png");
                    cardImage16 = Image.createImage("/image/joker.png");
                    cardBack = Image.createImage("/image/game_Card.png");
                    cardImage18 = Image.createImage("/image/gameCardSelect.png");
                    cardImage19 = Image.createImage("/image/cardSelect.png");
                    break;

                case 4:
                    // Values outside 0..6 leave characterPortrait unchanged.
                    switch (colorPrimary) {
                        case 0:
                            characterPortrait = Image.createImage("/image/athena.png");
                            break;
                        case 1:
                            characterPortrait = Image.createImage("/image/venus.png");
                            break;
                        case 2:
                            characterPortrait = Image.createImage("/image/apollo.png");
                            break;
                        case 3:
                            characterPortrait = Image.createImage("/image/artemis.png");
                            break;
                        case 4:
                            characterPortrait = Image.createImage("/image/poseidon.png");
                            break;
                        case 5:
                            characterPortrait = Image.createImage("/image/hades.png");
                            break;
                        case 6:
                            characterPortrait = Image.createImage("/image/lachesis.png");
                            break;
                    }
                    loadCharacter(leftBadge, colorSecondary);
                    break;

                case 5:
                    loadCharacter(bottomPanel, colorAccent);
                    break;

                case 6:
                    animFrames = Image.createImage("/image/king.png");
                    panelImage = Image.createImage("/image/button_yellow.png");
                    break;

                case 7:
                    cardSmall = Image.createImage("/image/cardSmall.png");
                    Image.createImage("/image/money.png");
                    this.charImage = Image.createImage("/image/passSmall.png");
                    charImageAlt = Image.createImage("/image/passBig.png");
                    arrowBackLeft = Image.createImage("/image/arrow_B_L.png");
                    arrowBackRight = Image.createImage("/image/arrow_B_R.png");
                    break;

                case 8:
                    iconImage = Image.createImage("/image/bomb.png");
                    barImage = Image.createImage("/image/bomb1.png");
                    bomb2 = Image.createImage("/image/bomb2.png");
                    bomb3 = Image.createImage("/image/bomb3.png");
                    break;

                case 9:
                    bomb4 = Image.createImage("/image/bomb4.png");
                    bonusImage = Image.createImage("/image/rocket.png");
                    break;

                case 10:
                    frame0Image = Image.createImage("/image/light1.png");
                    dialogImage = Image.createImage("/image/light2.png");
                    frame2Image = Image.createImage("/image/light3.png");
                    break;

                case 11:
                    frame3Image = Image.createImage("/image/light4.png");
                    frame4Image = Image.createImage("/image/light5.png");
                    frame5Image = Image.createImage("/image/light6.png");
                    break;

                case 12:
                    // The badge starts 30px past the left edge, and both items sit just below
                    // their top frame images from stage 2.
                    leftBadge.x = -30;
                    leftBadge.y = cardImage07.getHeight();
                    // This needs bottomPanel.icon to be set by this stage. The panel's right edge
                    // ends 30px past the screen edge. Example: width 240 with a 60px icon gives x
                    // 210.
                    bottomPanel.x = game.screenWidth - bottomPanel.icon.getWidth() + 30;
                    bottomPanel.y = cardImage08.getHeight();
                    // Under lowMemory the prices and coinCount keep whatever values they already
                    // had.
                    if (false == game.lowMemory) {
                        if (!game.paused) {
                            // Each value is stored as two save bytes, high*100 + low. Example: 12
                            // and 34 give 1234.
                            leftBadge.price = game.saveBuffer[24] * 100 + game.saveBuffer[25];
                            bottomPanel.price = game.saveBuffer[28] * 100 + game.saveBuffer[29];
                            coinCount = game.saveBuffer[26] * 100 + game.saveBuffer[27];
                        } else {
                            // In the paused path, a value's slot is indexed by the character id:
                            // bytes 2*id+3 and 2*id+4. Example: id 2 reads bytes 7 and 8.
                            leftBadge.price = game.saveBuffer[2 * colorSecondary + 3] * 100 + game.saveBuffer[2 * colorSecondary + 4];
                            bottomPanel.price = game.saveBuffer[2 * colorAccent + 3] * 100 + game.saveBuffer[2 * colorAccent + 4];
                            coinCount = game.saveBuffer[1] * 100 + game.saveBuffer[2];
                        }
                    }
                    break;

                case 13:
                    loadTypeDefaults(leftPlayer, colorSecondary);
                    loadTypeDefaults(rightPlayer, colorAccent);
                    loadTypeDefaults(activeState, colorPrimary);
                    break;

                case 14:
                    buttonImage2 = Image.createImage("/image/button.png");
                    fontImage = Image.createImage("/image/gameWord.png");
                    checkBox = Image.createImage("/image/rub.png");
                    this.game.statusText = TextRenderer.loadText("/text/gameWord", this.game.midlet);
                    break;

                case 15:
                    panelImage2 = Image.createImage("/image/pauseDeck.png");
                    centerImage = Image.createImage("/image/pauseSelect.png");
                    arrowImage = Image.createImage("/image/pauseDeckLR.png");
                    arrowLeftRight = Image.createImage("/image/arrow_LR.png");
                    this.soundOff = Image.createImage("/image/soundOff.png");
                    soundOn = Image.createImage("/image/soundOn.png");
                    crossIcon = Image.createImage("/image/cross.png");
                    digitImage = Image.createImage("/image/colorNum.png");
                    rollTopDown = Image.createImage("/image/rollTD.png");
                    cursorImage = Image.createImage("/image/rollButton.png");
                    selectionImage = Image.createImage("/image/toolSelect.png");
                    digitsImage = Image.createImage("/image/toolNum.png");
                    bonusStripImage = Image.createImage("/image/rocketBomb.png");
                    break;

                case 16:
                    animImage = Image.createImage("/image/technology.png");
                    dimmedImage = Image.createImage("/image/rubFail.png");
                    highlightImage = Image.createImage("/image/rubSuccess.png");
                    buttonImage = Image.createImage("/image/rubFrame.png");
                    callPointFrame = Image.createImage("/image/callPointFrame.png");
                    arrowLeftRightSmall = Image.createImage("/image/arrow_LR.png");
                    borderImage = Image.createImage("/image/talkDir.png");
                    talkFrame = Image.createImage("/image/talkFrame.png");
                    numFrame = Image.createImage("/image/numFrame.png");
                    cardPutError = Image.createImage("/image/cardPutError.png");
                    k1 = Image.createImage("/image/k1.png");
                    k3 = Image.createImage("/image/k3.png");
                    k5 = Image.createImage("/image/k5.png");
                    break;

                case 17:
                    singleCardImage = Image.createImage("/image/singleSeries.png");
                    rocketCard = Image.createImage("/image/rocketCard.png");
                    memory = Image.createImage("/image/memory.png");
                    godPotionImage = Image.createImage("/image/magicWater100.png");
                    magicWater50 = Image.createImage("/image/magicWater50.png");
                    lightCard = Image.createImage("/image/lightCard.png");
                    doubleSeries = Image.createImage("/image/doubSeries.png");
                    luckCard = Image.createImage("/image/luckCard.png");
                    luckStone = Image.createImage("/image/luckStone.png");
                    divine = Image.createImage("/image/divine.png");
                    bombCard = Image.createImage("/image/bombCard.png");
                    godWord = Image.createImage("/image/godWord.png");
                    gameWin = Image.createImage("/image/gameWin.png");
                    gameFail = Image.createImage("/image/gameFail.png");
                    fontSpec = TextRenderer.loadText("/text/godWord", this.game.midlet);
                    // There are always 12 entries. Only the first handCount get an id (i+1) and a
                    // y from dataBuffer; the rest stay blank.
                    items = new TextBlock[12];
                    for (int i = 0; i < 12; ++i) {
                        items[i] = new TextBlock();
                        if (i < handCount) {
                            configureItem(items[i], i + 1);
                            items[i].y = this.game.dataBuffer[i + 1];
                        }
                    }
                    // Two-byte value, high*100 + low. Example: 3 and 45 give 345.
                    coins = game.dataBuffer[12] * 100 + game.dataBuffer[13];
                    initItems();
                    break;

                case 18:
                    Image storyName;
                    Image chatBg;
                    storyName = Image.createImage("/image/ruleWord.png");
                    Image storyImg = Image.createImage("/image/talk_Story.png");
                    Image storyHint = Image.createImage("/image/storyName.png");
                    Image storyPortrait = Image.createImage("/image/athena.png");
                    chatBg = Image.createImage("/image/chatBG.png");
                    selectFrame = Image.createImage("/image/selectFrame.png");
                    // The dialog receives images from stages 3 (card faces and back), 14
                    // (checkBox) and 16 (animImage), so this stage must run after them. The story
                    // images are locals and stay reachable only through hud.
                    hud = new DialogView(game,
                                                  0,
                                                  storyName,
                                                  chatBg,
                                                  storyPortrait,
                                                  storyHint,
                                                  storyImg,
                                                  cardImage14,
                                                  cardImage15,
                                                  cardBack,
                                                  cardImage16,
                                                  selectFrame,
                                                  checkBox,
                                                  animImage);
                    hud.loadText("/text/rule.txt");
                    this.hud.parseText();
                    hud.title = TextRenderer.loadText("/text/ruleWord", this.game.midlet);
                    break;

                case 19:
                    // Dealing is skipped under the same lowMemory flag that made stage 0 call
                    // restoreSuspendState.
                    if (!this.game.lowMemory) {
                        shuffleAndDeal();
                        break;
                    }
                    break;

                case 20:
                    this.arrowTopDownImage = Image.createImage("/image/arrow_TD.png");
                    this.helpWordImageAlt = Image.createImage("/image/helpWord.png");
                    // Help lines are maxCards tall with a handSize gap, so the pitch is maxCards +
                    // handSize. The added handSize lets the last line go without a trailing gap.
                    // Example: height 320, top frame 40, half button 15, arrow 10, handSize 5,
                    // maxCards 12 gives (320-40-15-10+5-4)/17 = 15 lines.
                    this.maxHelpLines = (this.game.screenHeight -
                            cardImage07.getHeight() -
                            buttonImage2.getHeight()/2 -
                            this.arrowTopDownImage.getHeight() + handSize - 4) /
                            (this.game.maxCards + handSize);
                    this.helpText = TextRenderer.loadText
                                    ("/text/helpWord",
                                    this.game.midlet);
                    break;

                case 21:
                    loadHelpText();
                    // helpLines is null if loadHelpText failed. The NullPointerException is caught
                    // above, and the scroll fields are left unchanged.
                    if (this.helpLines.size() > this.maxHelpLines) {
                        // The scroll range is the number of lines that do not fit; the top is
                        // pinned under the top frame and half the arrow.
                        this.helpScrollRange =
                            this.helpLines.size() -
                            this.maxHelpLines;
                        this.helpTopY =
                            cardImage07.getHeight() +
                            this.arrowTopDownImage.getHeight() / 2;
                    } else {
                        this.helpScrollRange = 0;
                        // When everything fits, the block is centred vertically. Example: 10
                        // lines, pitch 17, gap 5, height 320 gives top (320-170+5)/2 = 77.
                        this.helpTopY =
                            (this.game.screenHeight -
                            this.helpLines.size() *
                            (this.game.maxCards + handSize) + handSize)/2;
                    }
                    break;

                case 22:
                    backgroundImage2 = Image.createImage("/image/chatBG.png");
                    break;

                case 23:
                    this.bodyFont = Image.createImage("/image/sms.png");
                    this.bodyCharSet = TextRenderer.loadText("/text/sms", this.game.midlet);
                    break;

                case 24:
                    menuImage = Image.createImage("/image/smsGreen.png");
                    smsGreenText = TextRenderer.loadText("/text/smsGreen", this.game.midlet);
                    break;
            }
        } catch (Exception e) {
            System.out.println("载入资源出错了"+ delayA);
        }
    }

    private void loadHelpText() {
        byte[] buffer = new byte[2048];
        try {
            InputStream in = this.game.midlet.getClass().getResourceAsStream("/text/help.txt");
            in.read(buffer);
            in.close();
            // Bytes past the end of the file stay zero, and trim() strips them along with other
            // chars at or below space. Only the first 2048 bytes of the file are ever read.
            String text = new String(buffer, "UTF-8").trim();
            // Wrap width is the space between the side borders from stage 2, less a 10px margin.
            // Example: width 240 with 8px borders gives 214.
            int wrapWidth = this.game.screenWidth -
                this.borderRight.getWidth() -
                this.borderLeft.getWidth() - 10;
            // The first character is always dropped. Empty text throws here, the exception is
            // caught, and helpLines keeps its previous value.
            this.helpLines = TextRenderer.wrapText(text.substring(1).toCharArray(), wrapWidth);
        } catch (Exception e) {
            System.out.println("读取字符串错误:? "+e);
        }
    }

    public final void release() {
        this.arrowTopDownImage = null;
        this.helpWordImageAlt = null;
        this.helpText = null;
        this.helpLines = null;
        backgroundImage = null;
        this.cardImage01 = null;
        this.bottomBanner = null;
        this.borderTop = null;
        this.borderBottom = null;
        this.borderRight = null;
        this.borderLeft = null;
        this.cardImage07 = null;
        this.cardImage08 = null;
        this.cardImage09 = null;
        this.cardImage10 = null;
        this.cardImage11 = null;
        this.cardImage12 = null;
        this.cardImage13 = null;
        this.cardImage14 = null;
        this.cardImage15 = null;
        this.cardImage16 = null;
        this.cardBack = null;
        this.cardImage18 = null;
        this.cardImage19 = null;
        this.fontImage = null;
        this.animFrames = null;
        this.panelImage = null;
        this.cardSmall = null;
        this.charImage = null;
        this.charImageAlt = null;
        this.arrowBackLeft = null;
        this.arrowBackRight = null;
        this.iconImage = null;
        this.barImage = null;
        this.bomb2 = null;
        this.bomb3 = null;
        this.bomb4 = null;
        this.bonusImage = null;
        this.bonusStripImage = null;
        this.frame0Image = null;
        this.dialogImage = null;
        this.frame2Image = null;
        this.frame3Image = null;
        this.frame4Image = null;
        this.frame5Image = null;
        this.buttonImage2 = null;
        this.checkBox = null;
        this.panelImage2 = null;
        this.centerImage = null;
        this.arrowImage = null;
        this.arrowLeftRight = null;
        this.soundOff = null;
        this.soundOn = null;
        this.crossIcon = null;
        this.digitImage = null;
        this.rollTopDown = null;
        this.cursorImage = null;
        this.selectionImage = null;
        this.digitsImage = null;
        this.animImage = null;
        this.buttonImage = null;
        this.highlightImage = null;
        this.dimmedImage = null;
        this.flyingCardImage = null;
        this.callPointFrame = null;
        this.arrowLeftRightSmall = null;
        this.borderImage = null;
        this.talkFrame = null;
        this.numFrame = null;
        this.characterPortrait = null;
        this.selectFrame = null;
        this.cardPutError = null;
        this.k1 = null;
        this.k3 = null;
        this.k5 = null;
        this.singleCardImage = null;
        this.rocketCard = null;
        this.memory = null;
        this.godPotionImage = null;
        this.magicWater50 = null;
        this.lightCard = null;
        this.doubleSeries = null;
        this.luckCard = null;
        this.luckStone = null;
        this.divine = null;
        this.bombCard = null;
        this.godWord = null;
        this.gameWin = null;
        this.gameFail = null;
        this.thread = null;
        // After release, game is null, so neither loading nor drawing may run on this instance.
        this.game = null;
        this.deck = null;
        this.leftPlayer = null;
        this.rightPlayer = null;
        this.activeState = null;
        this.bottomCards = null;
        this.hud = null;
        this.items = null;
        this.helpButtons = null;
        this.handCards = null;
        this.fontSpec = null;
        this.game = null;
        this.deck = null;
        this.leftPlayer = null;
        this.rightPlayer = null;
        this.activeState = null;
        this.bottomCards = null;
        // release() must follow stage 0, since clear() is called on both badge objects before they
        // are nulled.
        this.leftBadge.clear();
        this.bottomPanel.clear();
        this.leftBadge = null;
        this.bottomPanel = null;
        this.thread = null;
    }

    public final void setSeatIndex(int index) {
        // Only the first nonzero value sticks. Passing 0 keeps the field unset, so a later call
        // can still set it.
        if (this.keyCode == 0) {
            this.keyCode = index;
        }
    }

    private void drawScoreBadge(Graphics g, int x, int y, int score) {
        g.drawImage(callPointFrame, x, y, 0);
        // score only picks between the no-bid text and bidScore; the number drawn always comes
        // from the field.
        if (score == 0) {
            TextRenderer.drawText(g, fontImage, game.maxCards , game.maxCards , "不叫", game.statusText, x + (callPointFrame.getWidth() - 2 * game.maxCards) / 2,
                    y + (callPointFrame.getHeight() - game.maxCards)/2);
        } else {
            // Text width counts 分 as one full glyph plus one half-width digit rounded up, so
            // centring holds for single-digit scores. Example: maxCards 12 gives width 18, and a
            // 60px frame gives offset 21.
            TextRenderer.drawText(g, fontImage, game.maxCards , game.maxCards , "" + bidScore + "分", game.statusText, x + (callPointFrame.getWidth() - game.maxCards- (game.maxCards / 2 + game.maxCards % 2)) / 2,
                   y + (callPointFrame.getHeight() - game.maxCards)/2);
        }
    }

    /**
     * 绘制叫分面板（不叫/分数）
     * 水平居中，带左右箭头
     */
    private void drawBidPanel(Graphics g, int score) {
        // 面板背景
        g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2, 225 - cardLiftOffset, 0);
        // 分数文字
        if (score == 0) {
            // Unlike drawScoreBadge, this centres across the whole screen rather than inside the
            // frame.
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "不叫", game.statusText,
                    (game.screenWidth - 2 * game.maxCards) / 2,
                    225 + (centerImage.getHeight() - game.maxCards) / 2 - cardLiftOffset);
        } else {
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "" + bidScore + "分", game.statusText,
                    (game.screenWidth - game.maxCards - (game.maxCards / 2 + game.maxCards % 2)) / 2,
                    225 + (centerImage.getHeight() - game.maxCards) / 2 - cardLiftOffset);
        }
        // 左箭头
        g.drawRegion(arrowLeftRightSmall, 0, 0, arrowLeftRightSmall.getWidth() / 2, arrowLeftRightSmall.getHeight(), 0,
                (game.screenWidth - 26 - 16 - arrowLeftRightSmall.getWidth()) / 2,
                225 + (centerImage.getHeight() - arrowLeftRightSmall.getHeight()) / 2 - cardLiftOffset, 0);
        // 右箭头
        g.drawRegion(arrowLeftRightSmall, arrowLeftRightSmall.getWidth() / 2, 0, arrowLeftRightSmall.getWidth() / 2, arrowLeftRightSmall.getHeight(), 0,
                (game.screenWidth + 26 + 16) / 2,
                225 + (centerImage.getHeight() - arrowLeftRightSmall.getHeight()) / 2 - cardLiftOffset, 0);
    }

}
