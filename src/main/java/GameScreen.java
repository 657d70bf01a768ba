import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen implements Runnable {

	private Image tableImage = null;     //牌桌图像
	private Image bottomBanner = null;
    private Image borderTop         = null;
    private Image borderBottom      = null;
    private Image borderRight       = null;
    private Image borderLeft        = null;

    private Image gameFrame1Image       = null;
    private Image gameFrame2Image       = null;
    private Image gameFrame3Image       = null;
    private Image gameFrame4Image       = null;
    private Image leftCardImage     = null;
    private Image rightCardImage     = null;

    private Image cardBackImage       = null;
    private Image suitImage     = null;
    private Image rankImage     = null;
    private Image jokerImage     = null;
    private Image cardFaceImage        = null;
    private Image gameCardSelectImage     = null;
    private Image cardSelectImage     = null;

    public Image fontImage             = null;
    public Image kingImage            = null;   //帧动画图像（纵向5帧）
	public Image panelImage = null;
    // 牌图片资源
    public Image cardSmall = null;
    public Image passSmallImage             = null;
    public Image passBigImage          = null;
    public Image arrowBackLeft         = null;
    public Image arrowBackRight        = null;
    // 图标图片资源
    public Image bomb = null;
    public Image bomb1              = null;
    public Image bomb2                 = null;
    public Image bomb3                 = null;
    public Image bomb4                 = null;
    public Image rocket            = null;
    public Image rocketBomb       = null;
    public Image light1           = null;
    public Image light2           = null;
    public Image light3           = null;
    public Image light4           = null;
    public Image light5           = null;
    public Image light6           = null;
    public Image buttonImage          = null;
    public Image rubImage     = null;   //能力条图像（纵向三段：底框、填充、满格高亮）
    public Image pauseDeckImage           = null;
    public Image pauseSelectImage           = null;
    public Image pauseDeckLRImage            = null;
    public Image arrowLeftRight        = null;
    public Image soundOffImage              = null;
    public Image soundOn               = null;
    public Image crossIcon             = null;
    public Image digitImage            = null;
    public Image rollTopDown           = null;
    public Image rollButtonImage           = null;
    public Image toolSelectImage        = null;
    public Image toolNumImage           = null;
    public Image sparkImage             = null;
    public Image rubFrameImage           = null;
    public Image rubSuccessImage        = null;
    public Image rubFailImage           = null;
    public Image flyingCardImage       = null;
    public Image callPointFrame        = null;
    public Image arrowLeftRightSmall   = null;
    public Image talkDirImage           = null;
    public Image frame1Image           = null;
    public Image numFrame              = null;
    public Image characterPortrait     = null;
    public Image selectFrame           = null;
    public Image cardPutError          = null;
    public Image k1                    = null;
    public Image k3                    = null;
    public Image k5                    = null;
    public Image singleSeries       = null;
    public Image rocketCard            = null;
    public Image memory                = null;             //memory：記憶
	public Image magicWater100 = null;
    public Image magicWater50          = null;
    public Image lightCard             = null;
    public Image doubleSeries          = null;
    public Image luckCard              = null;
    public Image luckStone             = null;
    public Image divine                = null;
    public Image bombCard              = null;
    public Image godWord               = null;
    public Image gameWin               = null;
    public Image gameFail              = null;

    private Image arrowTopDown = null;

    private Thread thread          = null;

	private PokerCanvas game = null;   //扑克画布对象
    // 牌库
    private Card[] deck = null;
    
    private MahjongHandAnalyzer leftPlayer = null;  //左边玩家对象
	private MahjongHandAnalyzer rightPlayer = null;
    
    private MahjongHandAnalyzer ownPlayer = null;   //自己玩家对象
	private Card[] bottomCards = null; /// hidden 3 bottom cards

    public int baseScore;
    /**
     * Both score drawers show this value whenever their score argument is nonzero.
     */
    public int bidScore;
    public int gameState;
	public int screenState = 0;
    public int phase;
    public int subState;
    public int stateTimer;
    public int battleStep;
    public int selectedIndex;
    public int turn;
    public int lastPlayer;
    public int passCount;
	public int cursorIndex = 0;    //选定的手牌索引
	public int effectType = 0;
    public int effectVariant;
    public int playedCount;
    public int playedRank;
    public int selectedCount;
    public int startTurn;
    /**
     * Zero marks a fresh lead. chooseMove then resets prev and next to moveResult 0 and lets cur
     * play whatever playLead picks, instead of answering a combination already on the
     * table.
     */
    public int turnsLeft;
    public boolean landlordChosen;
    public int menuIndex;
    public int menuOffset;
    public int scrollOffset = 0;
    public int callScore;
    public int animFrame;
    public int animTimer;
    public int timeLimit;
    public int timeElapsed;
    public int bombCount;
    public int springCount;
    /**
     * Vertical shift applied to every border and corner image drawn by drawBorder.
     */
    public int offsetY;
    public int moveStep;
    public int winner;
    public int landlordIndex;
    public int waitTicks;
    public boolean exitRequested;
	public int guaranteedHand;
    public int tierLevel;
    public boolean memoryActive;
    public boolean divineActive;
    public int hintIndex;
    public int hintCount;
    public int stageCount;
    public TextBlock[] firstItems = null;
    public TextBlock[] secondItems = null;
    public int roundCount;
    public int itemIndex;
    public int itemCount;
    public boolean itemActive;
    public int itemX;
    public int itemY;
    public int itemTargetX;
    public int itemTargetY;
    public boolean flying;
    public int flyX;
    public int flyY;
    public int flyStep;
    public int flyTarget;
    public Card[] lastPlayed = null;
    public int messageX;
    public int messageY;
    public int rulesOpen;
    public int messageWidth;
    public int messageHeight;
    public boolean messageVisible;
    public int pageIndex;
    public int pageCount;
    public String messageText = null;
    public int helpIndex;
    public int helpOffset;
    public Vector helpLines = null;
    /**
     * 0 means unset; see setPendingKey.
     */
    public int pendingKey;
	public int frameTick = 0;
    public int coinCount;
    public int blinkTimer;
    public int leftBlinkTimer;
	public int leftBlinkFrames = 0;  //左侧按钮动画剩余帧数
    public int rightBlinkTimer;
    public int helpScroll;
    public int helpImgLoadScroll;
    public boolean helpLoaded = false;
    private Graphics bufferGraphics = null;
    private Image helpWordImage = null;

	private Image baseCardImage = null;   //底牌槽背景图像
    private String helpText = null;
    public int tipIndex;
    private int tipX;
    private int tipY;
    public int tipWidth;
    public int tipHeight;
    public int tipLines = 5;
    public Vector textLines = null;
    public Image popupImage = null;
    public Image popupImageAlt = null;
    public String popupTitle = null;
    public String popupText = null;
    public Image portraitImage = null;
    public int popupState = 0;
    public boolean dialogActive = false;
    public boolean dialogClosing = false;
    public int dialogPage = 1;
    public int dialogCursor = 0;

    public ItemData leftCharacter = null;
	public ItemData rightCharacter = null;
  public DialogView hud = null;
  public int promptState;
  public int savedPhase;
  public int menuSubState;
  public int highestBid;
  public int bombsPlayed;
  public int rocketsPlayed;
  public int highBidder;
  public int talkCountdown;
  public int lastTalker;
  public int talkInterval;
	public int coins;
    /**
     * Stage index read by loadImages. Valid stages run from 0 to 24; any other value does nothing.
     */
    public int loadStage;
  public int loadStageCount;
  public int luckStoneUses;
  public int pressedButton;
	public int magicPercent = 0;// 魔幻值，上限100
  public int itemKindCount;
	/*
	 * 道具按钮
	 *
	 *TextBlock[]
	 *
	 */
  public TextBlock[] items = null;
	public TextBlock[] helpButtons = null;
    public int itemGridCursor = 0;
  public int blinkCounter;
  public int cycleIndex;
	public int descLine;
  public int descHoldTicks;//滚动变量
	public int nextDescLine;
  public boolean scrolling;   //滚动标志位
	public int dealStep = 0;
  public int cardRowStep;
  public int rubOptionCount;
  public int rubStep;
  public int chosenIndex;
  public int rubTileIndex;
  public int itemCursor;//道具光标
	public int shopTopRow;//列表首个可见项的索引
	public int shopVisibleRows;//可见项目数
  public boolean confirmed = false;
  private int firstVisible;
    // 帮助
    public int helpScrollRange;
  public int frameCounter = 0;
	public Image cardFaces = null;
	public Image itemImage = null;
	public int lastScore;
	public int slotBobFrame = 0;
	public int talkingSide;
	public boolean blinkUp;
	public Card[] rubOptions = null;
	public boolean chosenCorrect;
	public int resultWaveDivisor;
	public int resultWaveStep;
	public int rightBlinkFrames = 0;
	public int blinkRate;
	private Graphics flyingCardGraphics = null;
    public Image soundOff = null;
    public Image talkFrame = null;
    public int frameCount;
    public int tickCount;
	public String fontSpec = null;
    public int playerCharacterId;
    public int leftCharacterId;
    public int rightCharacterId;
    /**
     * The pixel gap between help lines, also used to place the down arrow.
     */
    public int helpLineGap = 5;
    private Image arrowTopDownImage = null;
    private Image helpWordImageAlt = null;
    private int maxHelpLines;
    public int helpTopY;
    public Image bodyFont = null;
    public Image menuImage = null;
    public String bodyCharSet = null;
    public String smsGreenText = null;
    public Image backgroundImage2 = null;
    /**
     * Lifts the bid panel, its text and its arrows up from y 225.
     */
    public int cardLiftOffset = 0;
    public Image effectImage = null;
    public Image frameImage = null;
    public int springFlag;
    public int leftDelta;
    public int rightDelta;
    /**
     * Percent threshold for the random rolls in evaluateMove.
     */
    public int hitChance;
    /**
     * Frame of the idle badge animation, 0 or 1, shared by both message boxes.
     */
    public int mouthFrame;
    public int slotDropStep;
    /**
     * dealStep is the card being dealt and dealQuarter its quarter step along the path. drawDealAnimation
     * advances both on every call.
     */
    public int dealQuarter;
   public Image sceneImage = null;
   public Image overlayImage = null;
   public Image markerImage = null;
    public Image decorImage = null;
    public Image layerImage = null;
	public int priceMultiplier= 1;//价格乘数
   public boolean isRestarting = false;

    
    public GameScreen(PokerCanvas pokerCanvas) {
        hitChance = 50;
        gameState = 0;
        screenState = 0;
        phase = 0;
        subState = 0;
        stateTimer = 0;
        battleStep = 0;
        selectedIndex = 0;
        turn = 0;
        lastPlayer = 0;
        passCount = 0;
        cursorIndex = 0;
        effectType = 0;
        effectVariant = 0;
        playedCount = 0;
        playedRank = 0;
        selectedCount = 0;
        startTurn = 0;
        turnsLeft = 3;
        landlordChosen = false;
        menuIndex = 0;
        menuOffset = 0;
        callScore = 0;
        animFrame = 0;
        animTimer = 0;
        talkInterval = 150;
        timeElapsed = 0;
        bombCount = 0;
        springCount = 0;
        offsetY = 0;
        moveStep = 100;
        winner = 0;
        loadStage = -2;
        loadStageCount = 30;
        exitRequested = false;
        guaranteedHand = 0;
        tierLevel = 0;
        memoryActive = false;
        divineActive = false;
        hintIndex = 0;
        hintCount = 0;
        itemKindCount = 11;
        roundCount = 0;
        itemIndex = 0;
        itemCount = 0;
        itemActive = false;
        itemX = 0;
        itemY = 0;
        itemTargetX = 0;
        itemTargetY = 0;
        flying = false;
        flyX = 0;
        flyY = 0;
        flyStep = 0;
        flyTarget = 0;
        messageX = 0;
        messageY = 0;
        rulesOpen = 0;
        messageWidth = 0;
        messageHeight = 0;
        messageVisible = false;
        resultWaveDivisor = 1;
        pageCount = 0;
        helpIndex = 0;
        helpOffset = 0;
        shopVisibleRows = 7;
        playerCharacterId = -1;
        leftCharacterId = -1;
        rightCharacterId = -1;
        blinkTimer = 0;
        leftBlinkTimer = 0;
        leftBlinkFrames = 0;
        rightBlinkTimer = 0;
        helpScroll = 0;
        helpImgLoadScroll = 0;
        this.game = pokerCanvas;
        this.screenState = 0;
        // The freeMode flag selects which save-buffer slots supply the three deal levels: 30..32
        // in free mode, otherwise 21..23.
        if (true == this.game.freeMode) {
            this.playerCharacterId = this.game.saveBuffer[31];
            this.leftCharacterId = this.game.saveBuffer[30];
            this.rightCharacterId = this.game.saveBuffer[32];
        } else {
            this.playerCharacterId = this.game.saveBuffer[22];
            this.leftCharacterId = this.game.saveBuffer[21];
            this.rightCharacterId = this.game.saveBuffer[23];
        }
        // 2 * 60 = 120 and 1 * 60 = 60.
        leftBlinkTimer         = 2 * 60;
        rightBlinkTimer           = 1 * 60;
        blinkRate = 50;
        // Everything run and the deal read is assigned above, because the thread begins running as
        // soon as it starts.
        startThread();
    }

    private void startThread() {
        this.thread = new Thread(this);
        this.thread.start();
    }

    
    public final void run() {
        long time;
        
        // The loop ends once thread refers to another thread or is cleared. Nothing is done while
        // game is not in the foreground.
        while (Thread.currentThread() == this.thread) {
            if (true == game.foreground) {
                time = System.currentTimeMillis();
                
                // When no dialog is active, handleKey runs first. If it sets exitRequested, the
                // update and the repaint for this tick are skipped.
                if (false == dialogActive) {
                    handleKey();
                    if (!exitRequested) {
                        update();
                    }
                } else {
                    handleMenuInput();
                }
                
                // serviceRepaints blocks until the paint completes, so the next update cannot
                // change state during drawing.
                if (!exitRequested) {
                    this.game.repaint();
                    this.game.serviceRepaints();
                }
                
                try {
                    // time now holds the work time, and the loop aims for one tick per 80 ms.
                    // For example, 30 ms of work sleeps 50 ms. Work of 80 ms or more still sleeps
                    // 20 ms, so the thread always yields.
                    if ((time = System.currentTimeMillis() - time) < 80) {
                        Thread.sleep(80 - time);
                    } else {
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets all three hands, deals a new round and clears per-round counters. shuffleAndDeal
     * resets the hands again and draws a turn, which is replaced here.
     */
    private void resetGame() {
        this.ownPlayer.reset();
        this.leftPlayer.reset();
        this.rightPlayer.reset();
        shuffleAndDeal();
        
        /// setting turn
        this.turn = this.game.random.nextInt(3);
        // The seat that draws the turn gets waitTimer = 30. This applies only to leftPlayer (0) or
        // rightPlayer (2); turn 1 sets nothing here.
        if (this.turn == 0) {
            this.leftPlayer.waitTimer = 30;
        } else if (2 == this.turn) {
            this.rightPlayer.waitTimer = 30;
        }
        
        this.turnsLeft = 3;
        this.memoryActive  = false;
        this.divineActive = false;
        this.highestBid = 0;
        this.bidScore = 0;
        this.cursorIndex    = 0;
        this.effectType     = 0;
        this.effectVariant  = 0;
        this.selectedCount = 0;
        // highBidder keeps the turn drawn here, which is the final one for the round.
        this.highBidder = this.turn;
        this.bombsPlayed = 0;
        this.rocketsPlayed = 0;
        this.winner = 0;
        this.screenState   = 1;
        this.phase      = 0;
        this.offsetY    = 0;
        this.itemGridCursor = 0;
        this.selectedIndex  = 0;
        this.battleStep  = 0;
        this.dealStep = 0;
        this.cardRowStep = 0;
        this.dealQuarter = 0;
        this.callScore = 0;
        this.landlordChosen = false;
    }

    /**
     * Builds the 54-card deck and shuffles it. The deck may then be stacked per seat, dealt 17
     * cards each, and the last three kept as bottomCards.
     */
    private void shuffleAndDeal() {
        this.leftPlayer.reset();
        this.ownPlayer.reset();
        this.rightPlayer.reset();
        
        // Index is i * 13 + j - 3, so suits 1..4 fill 0..51 with ranks 3..15. For example, suit 3
        // (i = 2), rank 3 goes to 26.
        for (int i = 0; i < 4; i++) {
            for (int j = 3; j < 16; j++) {
                this.deck[i * 13 + j - 3].value = j;
                this.deck[i * 13 + j - 3].suit = i + 1;
            }
        }
        
        // The two extra cards use suit 5 with ranks 16 and 17, which the stacking code searches
        // for.
        this.deck[52].value = 16;
        this.deck[52].suit = 5;
        this.deck[53].value = 17;
        this.deck[53].suit = 5;
        int j;
        
        // Each position is swapped with a random position anywhere in the deck.
        for (int i = 0; i < 54; i++) {
            int swapIndex = this.game.random.nextInt(54);
            Card swap = this.deck[i];
            this.deck[i] = this.deck[swapIndex];
            this.deck[swapIndex] = swap;
        }
        
        // leftCharacterId drives leftPlayer, rightCharacterId drives rightPlayer and playerCharacterId drives
        // ownPlayer. Each search skips only that seat's own recent positions, so a later call
        // may take back cards that an earlier call placed for another seat.
        stackFavourableCards(3, this.leftCharacterId);
        stackFavourableCards(2, this.rightCharacterId);
        stackFavourableCards(1, this.playerCharacterId);
        // j = -1 makes the first stacked card land at index 2, then 5, 8 and so on. These are the
        // positions the deal gives to ownPlayer.
        j = -1;
        int i = 0;
        
        // Stack the first seat's dealing positions according to the active tier
        switch (this.guaranteedHand) {
            // This runs after stackFavourableCards, so on ownPlayer's positions the tier stacking has
            // the last word.
            case 1:
                for (int l = 0; l < 2; l++) {
                    for (int k = 0; k < 54; k++) {
                        // Both jokers match the test, so the one already moved to j must be
                        // skipped or the second pass would swap it with itself.
                        if (k != j && (16 == this.deck[k].value || 17 == this.deck[k].value)) {
                            j += 3;
                            Card swap = this.deck[j];
                            this.deck[j] = this.deck[k];
                            this.deck[k] = swap;
                            break;
                        }
                    }
                }
                break;
            case 2:
                int quadRank = this.game.random.nextInt(13) + 3;
                for (int l = 0; l < 4; l++) {
                    for (int k = 0; k < 54; k++) {
                        // Only the last three placed positions need skipping, because at most
                        // three cards of the current rank have been placed when the next one is
                        // searched. At j = -1 the excluded indices are negative and match nothing.
                        if (k != j - 6 && k != j - 3 && k != j && quadRank == this.deck[k].value) {
                            j += 3;
                            Card swap = this.deck[j];
                            this.deck[j] = this.deck[k];
                            this.deck[k] = swap;
                            break;
                        }
                    }
                }
                break;
            // tripleRank is 3..13. After every third card the rank goes up, giving two triples of
            // consecutive ranks, for example 7,7,7,8,8,8.
            case 3:
                int tripleRank = this.game.random.nextInt(11) + 3;
                for (int l = 0; l < 6; l++) {
                    for (int k = 0; k < 54; k++) {
                        if (k != j - 6 && k != j - 3 && k != j && tripleRank == this.deck[k].value) {
                            j += 3;
                            Card swap = this.deck[j];
                            this.deck[j] = this.deck[k];
                            this.deck[k] = swap;
                            i++;
                            if (3 == i) {
                                i = 0;
                                tripleRank++;
                            }
                            break;
                        }
                    }
                }
                break;
            // pairRank is 3..12. It goes up after every second card, giving three consecutive pairs, for
            // example 5,5,6,6,7,7.
            case 4:
                int pairRank = this.game.random.nextInt(10) + 3;
                for (int l = 0; l < 6; l++) {
                    for (int k = 0; k < 54; k++) {
                        if (k != j && pairRank == this.deck[k].value) {
                            j += 3;
                            Card swap = this.deck[j];
                            this.deck[j] = this.deck[k];
                            this.deck[k] = swap;
                            i++;
                            if (2 == i) {
                                i = 0;
                                pairRank++;
                            }
                            break;
                        }
                    }
                }
                break;
            // There is one card per rank, rising each time, so five consecutive ranks start at straightRank.
            case 5:
                int straightRank = this.game.random.nextInt(10) + 3;
                for (int l = 0; l < 5; l++) {
                    for (int k = 0; k < 54; k++) {
                        if (k != j && straightRank == this.deck[k].value) {
                            j += 3;
                            Card swap = this.deck[j];
                            this.deck[j] = this.deck[k];
                            this.deck[k] = swap;
                            straightRank++;
                            break;
                        }
                    }
                }
                break;
            // highRank is 15..17. This swaps a single card of that rank into index 2, the first card
            // dealt to ownPlayer.
            case 6:
                int highRank = this.game.random.nextInt(3) + 15;
                for (int k = 0; k < 54; k++) {
                    if (highRank == this.deck[k].value) {
                        Card swap = this.deck[2];
                        this.deck[2] = this.deck[k];
                        this.deck[k] = swap;
                        break;
                    }
                }
                break;
        }
        // The tier applies to one deal only.
        this.guaranteedHand = 0;
        
        i = 0;
        
        // Deal 17 cards to each player in turn
        for (int deckIndex = 0; deckIndex < 51; deckIndex++) {
            switch (deckIndex % 3) {
                case 0:
                    j = 0;
                    this.leftPlayer.handCards[i].value = this.deck[deckIndex].value;
                    this.leftPlayer.handCards[i].suit = this.deck[deckIndex].suit;
                    break;
                case 1:
                    j = 1;
                    this.rightPlayer.handCards[i].value = this.deck[deckIndex].value;
                    this.rightPlayer.handCards[i].suit = this.deck[deckIndex].suit;
                    break;
                case 2:
                    j = 2;
                    this.ownPlayer.handCards[i].value = this.deck[deckIndex].value;
                    this.ownPlayer.handCards[i].suit = this.deck[deckIndex].suit;
                    break;
            }
            // i advances only after the third seat has received its card, so every seat fills
            // handCards 0..16 with the same index.
            if (2 == j) {
                i++;
            }
        }
        
        // Cards 51..53 are never dealt. bottomRanks keeps their ranks so both other players' countPlays
        // can take the bottom cards into account.
        int[] bottomRanks = new int[3];
        for (int slot = 0; slot < 3; slot++) {
            this.bottomCards[slot].value = this.deck[51 + slot].value;
            this.bottomCards[slot].suit = this.deck[51 + slot].suit;
            bottomRanks[slot] = this.deck[51 + slot].value;
        }
        
        this.leftPlayer.sortCards();
        this.ownPlayer.sortCards();
        this.rightPlayer.sortCards();
        
        this.leftPlayer.countCards();
        this.ownPlayer.countCards();
        this.rightPlayer.countCards();
        
        // This drawn turn and its waitTimer are set again by resetGame, which draws its own turn
        // after calling here.
        this.turn = this.game.random.nextInt(3);
        if (this.turn == 0) {
            this.leftPlayer.waitTimer = 30;
        } else if (2 == this.turn) {
            this.rightPlayer.waitTimer = 30;
        }
        
        this.turnsLeft = 3;
        // Scores are computed after sortCards and countCards, so handCounts already reflects the
        // dealt hand.
        this.leftPlayer.playsNeeded = this.leftPlayer.countPlays(this.leftPlayer.handCounts, bottomRanks, false);
        this.rightPlayer.playsNeeded = this.rightPlayer.countPlays(this.rightPlayer.handCounts, bottomRanks, false);
    }

    // With a chance depending on characterId, which serves as a level, moves favourable cards into
    // the dealing positions of the given seat (every third card).
    private void stackFavourableCards(int seat, int characterId) {
        // Positions start at -seat, so the first card placed lands at 3 - seat and each later one 3
        // further on. For example, seat = 2 gives 1, 4, 7, which the deal hands to rightPlayer (deckIndex %
        // 3 == 1). seat = 3 feeds leftPlayer and seat = 1 feeds ownPlayer.
        int pos = -seat;
        int placed = 0;
        switch (characterId) {
            case 6:
                // nextInt(100) is 0..99, so values 0..39 pass and this level stacks the two jokers
                // 40% of the time. Levels 5 to 3 pass at 35% or 30%, and levels 2 to 0 at 25%. Any
                // other level leaves the deck as it is.
                if (this.game.random.nextInt(100) >= 40) {
                    return;
                }
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 54; j++) {
                        if (j != pos && (16 == this.deck[j].value || 17 == this.deck[j].value)) {
                            pos += 3;
                            Card swap = this.deck[pos];
                            this.deck[pos] = this.deck[j];
                            this.deck[j] = swap;
                            break;
                        }
                    }
                }
                break;
            case 5:
                if (this.game.random.nextInt(100) >= 35) {
                    return;
                }
                // This places four cards of one random rank from 3..15.
                int quadRank = this.game.random.nextInt(13) + 3;
                for (int k = 0; k < 4; k++) {
                    for (int l = 0; l < 54; l++) {
                        if (l != pos - 6 && l != pos - 3 && l != pos && quadRank == this.deck[l].value) {
                            pos += 3;
                            Card swap = this.deck[pos];
                            this.deck[pos] = this.deck[l];
                            this.deck[l] = swap;
                            break;
                        }
                    }
                }
                break;
            case 4:
                if (this.game.random.nextInt(100) >= 30) {
                    return;
                }
                // Two consecutive triples: the rank rises after every three cards placed, and the
                // start is kept at 13 or lower.
                int tripleRank = this.game.random.nextInt(11) + 3;
                for (int i = 0; i < 6; i++) {
                    for (int j = 0; j < 54; j++) {
                        if (j != pos - 6 && j != pos - 3 && j != pos && tripleRank == this.deck[j].value) {
                            pos += 3;
                            Card swap = this.deck[pos];
                            this.deck[pos] = this.deck[j];
                            this.deck[j] = swap;
                            placed++;
                            if (3 == placed) {
                                placed = 0;
                                tripleRank++;
                            }
                            break;
                        }
                    }
                }
                break;
            case 3:
                if (this.game.random.nextInt(100) >= 30) {
                    return;
                }
                // Three consecutive pairs: the rank rises after every two cards placed.
                int pairRank = this.game.random.nextInt(10) + 3;
                for (int i = 0; i < 6; i++) {
                    for (int j = 0; j < 54; j++) {
                        if (j != pos && pairRank == this.deck[j].value) {
                            pos += 3;
                            Card swap = this.deck[pos];
                            this.deck[pos] = this.deck[j];
                            this.deck[j] = swap;
                            placed++;
                            if (2 == placed) {
                                placed = 0;
                                pairRank++;
                            }
                            break;
                        }
                    }
                }
                break;
            case 2:
                if (this.game.random.nextInt(100) >= 25) {
                    return;
                }
                // Five single cards with the rank rising by one after each.
                int straightRank = this.game.random.nextInt(10) + 3;
                for (int i = 0; i < 5; i++) {
                    for (int j = 0; j < 54; j++) {
                        if (j != pos && straightRank == this.deck[j].value) {
                            pos += 3;
                            Card swap = this.deck[pos];
                            this.deck[pos] = this.deck[j];
                            this.deck[j] = swap;
                            straightRank++;
                            break;
                        }
                    }
                }
                break;
            case 1:
                if (this.game.random.nextInt(100) >= 25) {
                    return;
                }
                // A single swap, so no earlier position needs excluding.
                for (int j = 0; j < 54; j++) {
                    if (16 == this.deck[j].value) {
                        pos += 3;
                        Card swap = this.deck[pos];
                        this.deck[pos] = this.deck[j];
                        this.deck[j] = swap;
                        break;
                    }
                }
                break;
            case 0:
                if (this.game.random.nextInt(100) >= 25) {
                    return;
                }
                for (int j = 0; j < 54; j++) {
                    if (17 == this.deck[j].value) {
                        pos += 3;
                        Card swap = this.deck[pos];
                        this.deck[pos] = this.deck[j];
                        this.deck[j] = swap;
                        break;
                    }
                }
                break;
        }
    }

  // Handles the pending key press for the current screen state, then clears it.
  private void handleKey()
  {
    // Top-level state: 0 is the entry screen, 1 is play, 2 is the menu. Entry leaves state 0 only
    // on a key after loadStage exceeds loadStageCount.
    switch (screenState)
    {
    default:
      break;
    case 0:
      if (0 != pendingKey)
        if (loadStage > loadStageCount)
        {
          // In low memory the saved phase comes back from savedPhase. It is then cleared so the
          // restore happens only once.
          if (game.resumeSaved)
          {
            phase = savedPhase;
            settleScores();
          }
          else
          {
            phase = 0;
          }
          savedPhase = 0;
          game.resumeSaved = false;
          screenState = 1;
        }
      break;
    case 1:
      switch (phase)
      {
      default:
        break;
      case 5:
        // While confirmed is set, the first key only clears it and triggers no choice.
        if (confirmed)
        {
          if (0 != pendingKey)
          {
            confirmed = false;
          }
        }
        else
          switch (pendingKey)
          {
          case -11:
          case -7:
            if (game.freeMode)
            {
              exitRequested = true;
              game.switchScreen(2);
            }
            else
            {
              // Leaving with no coins left goes to the continue offer (phase 6) instead.
              if (coinCount < 1)
              {
                phase = 6;
                break;
              }
              if ((leftCharacter.balance > 0) && (rightCharacter.balance > 0))
              {
                exitRequested = true;
                game.switchScreen(2);
              }
              else
              {
                exitRequested = true;
                // Fewer than 5 turns also sets the canvas's own exitRequested before switching.
                if (game.chapter < 5)
                {
                  game.chapterWon = true;
                }
                game.switchScreen(3);
              }
            }
            break;
          case Canvas.KEY_NUM5:
          case -6:
          case -5:
            if (true == game.soundEnabled)
            {
              game.pauseHandler.stop();
            }
            if (game.freeMode)
            {
              // A dataBuffer[0] of 5 or 6 opens a dialog instead of starting a new hand.
              // frameCounter 0 is used here, while the coin-shortage paths use 1.
              if (5 != game.dataBuffer[0])
              {
                if (6 != game.dataBuffer[0])
                {
                  battleStep = 0;
                  phase = 0;
                  resetGame();
                }
                else
                {
                  game.pauseHandler.stop();
                  dialogActive = true;
                  frameCounter = 0;
                }
              }
              else
              {
                game.pauseHandler.stop();
                dialogActive = true;
                frameCounter = 0;
              }
            }
            else if (coinCount < 1)
            {
              phase = 6;
            }
            else if ((6 != game.dataBuffer[0]) && (5 != game.dataBuffer[0]))
            {
              if ((leftCharacter.balance > 0) && (rightCharacter.balance > 0))
              {
                battleStep = 0;
                phase = 0;
                resetGame();
              }
              else
              {
                exitRequested = true;
                if (game.chapter < 5)
                {
                  game.chapterWon = true;
                }
                game.switchScreen(3);
              }
            }
            else
            {
              game.pauseHandler.stop();
              dialogActive = true;
              frameCounter = 0;
            }
            break;
          }
        break;
      case 6:
        switch (pendingKey)
        {
        case 53:
        case -6:
        case -5:
          if (true == game.soundEnabled)
          {
            game.pauseHandler.stop();
          }
          // Continuing costs 5 coins. It restores the starting coins and both opponents' balances
          // for the current chapter, then saves.
          if (coins >= 5)
          {
            coins -= 5;
            battleStep = 0;
            phase = 0;
            coinCount = TextRenderer.defaultScores[0];
            leftCharacter.balance = TextRenderer.defaultScores[(1 + game.chapter)];
            rightCharacter.balance = TextRenderer.defaultScores[(2 + game.chapter)];
            resetGame();
            for (int i = 1; i < 12; i++)
            {
              // Slots 1 to 11 hold the eleven item counts, which buying caps at 99. Coins are
              // split across two bytes. Example: 1234 coins saves 12 and 34.
              game.dataBuffer[i] = (byte)items[(i - 1)].y;
            }
            game.dataBuffer[12] = (byte)(coins / 100);
            game.dataBuffer[13] = (byte)(coins % 100);
            game.recordStoreHelper.saveRecord("MPT", game.dataBuffer);
          }
          else
          {
            game.pauseHandler.stop();
            dialogActive = true;
            frameCounter = 1;
          }
          break;
        case -11:
        case -7:
          if (true == game.soundEnabled)
          {
            game.pauseHandler.stop();
          }
          // Declining clears fields 0, 17, 18 and 21 to 29 of saveBuffer before writing "MP".
          game.saveBuffer[0] = 0;
          game.saveBuffer[17] = 0;
          game.saveBuffer[18] = 0;
          for (int i = 21; i < 30; i++)
          {
            game.saveBuffer[i] = 0;
          }
          game.recordStoreHelper.saveRecord("MP", game.saveBuffer);
          exitRequested = true;
          game.switchScreen(2);
        }
        break;
      case 4:
        // Any key leaves phase 4 and clears the active player's pending action so it can choose
        // again.
        if (pendingKey != 0)
        {
          phase = 1;
          blinkCounter = 0;
          cycleIndex = 0;
          ownPlayer.actionType = 0;
          ownPlayer.playValue = 0;
          ownPlayer.pickedCount = 0;
        }
        break;
      case 1:
        switch (battleStep)
        {
        default:
          break;
        case 0:
          switch (pendingKey)
          {
          case -11:
          case -7:
            screenState = 2;
            selectedIndex = 0;
            break;
          case Canvas.KEY_NUM6:
          case -4:
            // Adding handSize before the modulo keeps the result non-negative, and handSize must
            // be above 0. Example: handSize 17, cursor 16 moves to 0.
            cursorIndex = ((cursorIndex + ownPlayer.handSize + 1) % ownPlayer.handSize);
            break;
          case Canvas.KEY_NUM4:
          case -3:
            // With handSize 17, cursor 0 moves to 16.
            cursorIndex = ((cursorIndex + ownPlayer.handSize - 1) % ownPlayer.handSize);
            break;
          case Canvas.KEY_NUM5:
          case -5:
            // Toggles the cursor tile and keeps selectedCount in step with selectedSlots.
            if (ownPlayer.selectedSlots[cursorIndex] == 0)
            {
              ownPlayer.selectedSlots[cursorIndex] = 1;
              selectedCount += 1;
            }
            else
            {
              ownPlayer.selectedSlots[cursorIndex] = 0;
              selectedCount -= 1;
            }
            if (ownPlayer.pickedCount != 0)
              break;
            blinkCounter = 0;
            cycleIndex = 0;
          }

          boolean seatMoved = false;
          switch (turn)
          {
          case 2:
            if (rightPlayer.waitTimer == 0)
            {
              // Players are passed as previous seat, mover, next seat. Across the three calls the
              // play order is leftPlayer, then ownPlayer, then rightPlayer, then back to
              // leftPlayer, matching turn values 0, 1 and 2.
              chooseMove(ownPlayer, rightPlayer, leftPlayer);
              System.out.println("right出牌的相关信息: " + rightPlayer.moveResult + "  " + rightPlayer.actionType + "  " + rightPlayer.playValue);
              // The three ItemData arguments pair position by position with the three players:
              // leftPlayer always goes with leftCharacter, rightPlayer with rightCharacter, and
              // ownPlayer with null. Reordering the players without reordering these would
              // attach a badge to the wrong seat.
              evaluateMove(ownPlayer, rightPlayer, leftPlayer, null, rightCharacter, leftCharacter);
              if (1 == rightPlayer.moveResult)
              {
                if (4 == rightPlayer.actionType)
                {
                  this.bombsPlayed += 1;
                }
                if (5 == rightPlayer.actionType)
                {
                  this.rocketsPlayed += 1;
                }
                chooseEffect(rightPlayer);
                if (0 == effectType)
                {
                  rightPlayer.waitTimer = 16;
                }
                else
                {
                  rightPlayer.waitTimer = 30;
                }
                rightPlayer.handSize -= rightPlayer.pickedCount;
                applyCardBonus(rightPlayer);
                rightPlayer.evaluate(true);
              }
              else
              {
                rightPlayer.waitTimer = 16;
              }
              if (1 == rightPlayer.moveResult)
              {
                // turnsLeft goes back to 2 after every play and drops by 1 on each pass. Once it
                // reaches 0, the next seat leads freely.
                turnsLeft = 2;
              }
              else
              {
                turnsLeft -= 1;
              }
              seatMoved = true;
            }
            // An opponent acts only when its waitTimer is 0. After a move it is reloaded with a
            // wait, 16 or 30, or 3 for leftPlayer's plain play.
            break;
          case 1:
            if (ownPlayer.waitTimer != 0)
              break;
            switch (pendingKey)
            {
            case Canvas.KEY_NUM3:
              // Only active at magicPercent 100. Exactly one tile must be selected; if none is,
              // the cursor tile is used. With two or more selected, nothing happens.
              if (100 == magicPercent)
              {
                int rubSlot = -1;
                boolean severalSelected = false;
                for (int slot = 0; slot < ownPlayer.handSize; slot++)
                {
                  if (1 != ownPlayer.selectedSlots[slot])
                    continue;
                  if (-1 == rubSlot)
                  {
                    rubSlot = slot;
                    continue;
                  }
                  severalSelected = true;
                }
                if ((false == severalSelected) && (-1 == rubSlot))
                {
                  rubSlot = cursorIndex;
                  ownPlayer.selectedSlots[cursorIndex] = 1;
                  this.selectedCount += 1;
                }
                if ((severalSelected == false) && (rubSlot > -1))
                {
                  battleStep = 3;
                  rubTileIndex = rubSlot;
                  ownPlayer.selectedSlots[rubSlot] = 0;
                  this.selectedCount -= 1;
                  if (rubOptionCount == 0)
                  {
                    buildOptions(ownPlayer.handCards[rubSlot].value);
                  }
                }
              }
              else {
                battleStep = 4;
              }
              break;
            case Canvas.KEY_NUM9:
              if (divineActive)
              {
                battleStep = 1;
              }
              break;
            case Canvas.KEY_NUM7:
              if (memoryActive)
              {
                battleStep = 2;
              }
              break;
            // turnsLeft 0 means the player leads with no card to beat. Otherwise the player
            // answers the last play, which is leftPlayer's if it played, else rightPlayer's.
            case Canvas.KEY_NUM1:
              if (turnsLeft == 0)
              {
                ownPlayer.selectBeatingCards(0, 1, 1);
                selectedCount = this.ownPlayer.pickedCount;
              }
              else
              {
                int lastTile;
                int actionType;
                int pickedCount;
                if (1 == leftPlayer.moveResult)
                {
                  lastTile = leftPlayer.playValue;
                  actionType = leftPlayer.actionType;
                  pickedCount = leftPlayer.pickedCount;
                }
                else
                {
                  lastTile = rightPlayer.playValue;
                  actionType = rightPlayer.actionType;
                  pickedCount = rightPlayer.pickedCount;
                }
                if (!this.ownPlayer.selectBeatingCards(lastTile, actionType, pickedCount))
                {
                  this.selectedCount = this.ownPlayer.pickedCount;
                  this.turnsLeft -= 1;
                  this.ownPlayer.moveResult = 2;
                  this.ownPlayer.waitTimer = 16;
                  this.cursorIndex = 0;
                  this.effectType = 0;
                  seatMoved = true;
                  this.ownPlayer.evaluate(true);
                }
                else
                {
                  this.selectedCount = this.ownPlayer.pickedCount;
                }
              }
              if (2 != this.ownPlayer.moveResult)
              {
                // Moves the cursor to the first tile equal to playValue. For playValue 18 it stops
                // at handSize - 2 as soon as index 0 fails to match.
                for (int i = 0; i < this.ownPlayer.handSize; i++)
                {
                  if (this.ownPlayer.handCards[i].value == this.ownPlayer.playValue)
                  {
                    this.cursorIndex = i;
                    break;
                  }
                  if (18 != this.ownPlayer.playValue)
                    continue;
                  this.cursorIndex = (this.ownPlayer.handSize - 2);
                  break;
                }
              }
              break;
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8:
            default:
              break;
            // Only tile values below 18 can be counted, since selectedCounts is cleared and indexed
            // for 18 values.
            case -6:
              for (int idx = 0; idx < 18; idx++)
              {
                ownPlayer.selectedCounts[idx] = 0;
              }
              for (int idx = 0; idx < ownPlayer.handSize; idx++)
              {
                if (1 != ownPlayer.selectedSlots[idx]) continue;
                int value = ownPlayer.handCards[idx].value;
                ownPlayer.selectedCounts[value] += 1;
              }
              ownPlayer.pickedCount = selectedCount;
              // Passing with nothing selected is refused when turnsLeft is 0, because the player
              // must lead. The refusal shows phase 4.
              if (ownPlayer.pickedCount == 0)
              {
                if (this.turnsLeft != 0)
                {
                  this.turnsLeft -= 1;
                  ownPlayer.moveResult = 2;
                  ownPlayer.waitTimer = 16;
                  this.cursorIndex = 0;
                  this.selectedCount = 0;
                }
                else
                {
                  this.phase = 4;
                }
              }
              else if (ownPlayer.classifySelection())
              {
                // A selection that classifySelection accepts but that fails hasPriority is also refused
                // through phase 4.
                if (hasPriority())
                {
                  evaluateMove(leftPlayer, ownPlayer, rightPlayer, leftCharacter, null, rightCharacter);
                  this.selectedCount = 0;
                  ownPlayer.actionCount += 1;
                  ownPlayer.arrangeCards();
                  if (4 == ownPlayer.actionType)
                  {
                    this.bombsPlayed += 1;
                  }
                  if (5 == ownPlayer.actionType)
                  {
                    this.rocketsPlayed += 1;
                  }
                  ownPlayer.moveResult = 0;
                  this.turnsLeft = 2;
                  ownPlayer.moveResult = 1;
                  ownPlayer.handSize -= ownPlayer.pickedCount;
                  this.cursorIndex = 0;
                  chooseEffect(ownPlayer);
                  if (this.effectType == 0)
                  {
                    ownPlayer.waitTimer = 16;
                  }
                  else
                  {
                    ownPlayer.waitTimer = 30;
                  }
                  this.talkCountdown = this.talkInterval;
                  System.out.println("player出牌的相关信息: " + ownPlayer.moveResult + "  " + ownPlayer.actionType + "  " + ownPlayer.playValue);
                  applyCardBonus(ownPlayer);
                }
                else
                {
                  this.phase = 4;
                }
              }
              else
              {
                this.phase = 4;
              }
              if (4 != this.phase)
              {
                ownPlayer.evaluate(true);
              }
              this.blinkCounter = 0;
              this.cycleIndex = 0;
              seatMoved = true;
              break;
            }
            break;
          case 0:
            if (leftPlayer.waitTimer == 0)
            {
              chooseMove(rightPlayer, leftPlayer, ownPlayer);
              evaluateMove(rightPlayer, leftPlayer, ownPlayer, rightCharacter, leftCharacter, null);
              System.out.println("left出牌的相关信息: " + leftPlayer.moveResult + "  " + leftPlayer.actionType + "  " + leftPlayer.playValue);
              if (1 == leftPlayer.moveResult)
              {
                if (4 == leftPlayer.actionType)
                {
                  this.bombsPlayed += 1;
                }
                if (5 == leftPlayer.actionType)
                {
                  this.rocketsPlayed += 1;
                }
                chooseEffect(leftPlayer);
                if (0 == effectType)
                {
                  leftPlayer.waitTimer = 3;
                }
                else
                {
                  leftPlayer.waitTimer = 30;
                }
                leftPlayer.handSize -= leftPlayer.pickedCount;
                applyCardBonus(leftPlayer);
                leftPlayer.evaluate(true);
              }
              else
              {
                leftPlayer.waitTimer = 16;
              }
              if (1 == leftPlayer.moveResult)
              {
                turnsLeft = 2;
              }
              else
              {
                turnsLeft -= 1;
              }
              seatMoved = true;
            }
            break;
          }
          // Vibration and sound happen only after some seat actually moved on this key. Vibration
          // (300 ms) is only for effectType 1 to 3, and sounds only play when game.soundEnabled is
          // true.
          if (false == seatMoved)
            break;
          if ((game.vibrateOn) &&
            (effectType >= 1) && (effectType <= 3))
          {
            game.vibrate(300);
          }
          if (true != game.soundEnabled)
            break;
          switch (effectType)
          {
          case 3:
            game.pauseHandler.stop();
            game.pauseHandler.load("/thunder.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
            break;
          case 2:
            game.pauseHandler.stop();
            game.pauseHandler.load("/bomb.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
            break;
          case 1:
            game.pauseHandler.stop();
            game.pauseHandler.load("/rocket.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
            break;
          case 0:
            game.pauseHandler.stop();
            game.pauseHandler.load("/card.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
          }

          break;
        case 1:
          // Closes with -11, -7 or the same key that opened it, 57.
          if ((pendingKey != -11) && (pendingKey != -7) && (pendingKey != Canvas.KEY_NUM9))
            break;
          battleStep = 0;
          break;
        case 2:
          // Closes with -11, -7 or 55, the key that opened it.
          if ((pendingKey != -11) && (pendingKey != -7) && (pendingKey != Canvas.KEY_NUM7))
            break;
          battleStep = 0;
          break;
        case 4:
          if (0 != pendingKey)
          {
            battleStep = 0;
          }
          break;
        case 3:
          // Keys are ignored until rubStep is 1 and any running animFrame has finished.
          // chosenIndex wraps over rubOptionCount, which must be above 0.
          if (1 == rubStep)
          {
            if (animFrame != 0)
              break;
            switch (pendingKey)
            {
            case -4:
            case Canvas.KEY_NUM6:
              chosenIndex = ((chosenIndex + 1 + rubOptionCount) % rubOptionCount);
              break;
            case -3:
            case Canvas.KEY_NUM4:
              chosenIndex = ((chosenIndex - 1 + rubOptionCount) % rubOptionCount);
              break;
            case Canvas.KEY_NUM5:
            case -6:
            case -5:
              animFrame = 5;
              break;
            case -7:
            case -11:
              battleStep = 0;
              rubStep = 0;
              chosenIndex = 0;
              flyingCardImage = null;
            }

          }

        }

        break;
      case 0:
        if ((pendingKey == -11) || (pendingKey == -7))
        {
          if (dealStep < 20)
          {
            dealStep = 20;
          }
          else
          {
            screenState = 2;
            selectedIndex = 0;
          }
        }
        else if ((1 == turn) && (cardRowStep >= 12))
        {
          switch (pendingKey)
          {
          case -6:
          case -5:
          case Canvas.KEY_NUM5:
            turnsLeft -= 1;
            // A bid of 3 wins the contract at once, with no further bidding.
            if (3 == bidScore)
            {
              landlordChosen = true;
              highestBid = 3;
              ownPlayer.isLandlord = true;
              leftPlayer.isLandlord = false;
              rightPlayer.isLandlord = false;
              for (int idx = 0; idx < 3; idx++)
              {
                // Slots 17 to 19 of handCards receive the three bottom cards, so each hand needs
                // at least 20 slots. handSize grows by 3.
                ownPlayer.handCards[(17 + idx)].value = bottomCards[idx].value;
                ownPlayer.handCards[(17 + idx)].suit = bottomCards[idx].suit;
              }
              ownPlayer.sortCards();
              ownPlayer.countCards();
              ownPlayer.handSize += 3;
              phase = 1;
              turnsLeft = 0;
              talkCountdown = talkInterval;
              lastTalker = 0;
            }
            else if (bidScore == 0)
            {
              // Everyone has had a turn. No bid at all (highestBid 0) redeals; otherwise highBidder
              // picks left (0) or right as the winner.
              if (turnsLeft == 0)
              {
                if (highestBid == 0)
                {
                  resetGame();
                  if (game.soundEnabled)
                  {
                    game.pauseHandler.stop();
                    game.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                    game.pauseHandler.prepare();
                    game.pauseHandler.play();
                  }
                }
                else if (highBidder == 0)
                {
                  landlordChosen = true;
                  ownPlayer.isLandlord = false;
                  leftPlayer.isLandlord = true;
                  rightPlayer.isLandlord = false;
                  for (int idx = 0; idx < 3; idx++)
                  {
                    leftPlayer.handCards[(17 + idx)].value = bottomCards[idx].value;
                    leftPlayer.handCards[(17 + idx)].suit = bottomCards[idx].suit;
                  }
                  leftPlayer.sortCards();
                  leftPlayer.handSize += 3;
                  leftPlayer.countCards();
                  leftPlayer.waitTimer = 0;
                  phase = 1;
                  turn = 0;
                  turnsLeft = 0;
                }
                else
                {
                  landlordChosen = true;
                  ownPlayer.isLandlord = false;
                  leftPlayer.isLandlord = false;
                  rightPlayer.isLandlord = true;
                  for (int idx = 0; idx < 3; idx++)
                  {
                    rightPlayer.handCards[(17 + idx)].value = bottomCards[idx].value;
                    rightPlayer.handCards[(17 + idx)].suit = bottomCards[idx].suit;
                  }
                  rightPlayer.sortCards();
                  rightPlayer.handSize += 3;
                  rightPlayer.countCards();
                  phase = 1;
                  turn = 2;
                  rightPlayer.waitTimer = 0;
                  turnsLeft = 0;
                }
              }
              else
              {
                turn = 2;
                rightPlayer.waitTimer = 30;
                bidScore = 0;
              }
            }
            else if (turnsLeft == 0)
            {
              landlordChosen = true;
              highestBid = bidScore;
              ownPlayer.isLandlord = true;
              leftPlayer.isLandlord = false;
              rightPlayer.isLandlord = false;
              phase = 1;
              turnsLeft = 0;
              for (int idx = 0; idx < 3; idx++)
              {
                ownPlayer.handCards[(17 + idx)].value = bottomCards[idx].value;
                ownPlayer.handCards[(17 + idx)].suit = bottomCards[idx].suit;
              }
              ownPlayer.sortCards();
              ownPlayer.handSize += 3;
              ownPlayer.countCards();
              talkCountdown = talkInterval;
              lastTalker = 0;
            }
            else
            {
              highestBid = bidScore;
              rightPlayer.waitTimer = 30;
              turn = 2;
              highBidder = 1;
              bidScore = 0;
              if (game.soundEnabled)
              {
                game.pauseHandler.stop();
                game.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                game.pauseHandler.prepare();
                game.pauseHandler.play();
              }
            }
            // Start music only once play begins on the player's own turn.
            if ((phase != 0) && (game.soundEnabled) && (1 == turn))
            {
              game.pauseHandler.stop();
              game.pauseHandler.load("/start.mid", "audio/midi", 1);
              game.pauseHandler.prepare();
              game.pauseHandler.play();
            }
            break;
          case -3:
          case Canvas.KEY_NUM4:
            // Bids must exceed the highest bid so far (highestBid), except 0, which passes.
            // Example: highestBid 1, moving left from 2 gives 1, which snaps to 0.
            bidScore = ((bidScore - 1 + 4) % 4);
            if ((bidScore <= highestBid) && (bidScore != 0))
            {
              bidScore = 0;
            }

            break;
          case -4:
          case Canvas.KEY_NUM6:
            // Example: highestBid 1, moving right from 0 gives 1, which jumps to 2.
            bidScore = ((bidScore + 1) % 4);
            if ((bidScore <= highestBid) && (bidScore != 0))
            {
              bidScore = (highestBid + 1);
            }

            break;
          }

        }

        // Phase is still 0 unless this key just ended bidding. Only then are all three
        // playsNeeded values computed.
        if (phase != 0)
        {
          ownPlayer.playsNeeded = ownPlayer.countPlays(ownPlayer.handCounts, null, true);
          leftPlayer.playsNeeded = leftPlayer.countPlays(leftPlayer.handCounts, null, true);
          rightPlayer.playsNeeded = rightPlayer.countPlays(rightPlayer.handCounts, null, true);
        }
        break;
      }

      break;
    case 2:
      switch (menuSubState)
      {
      default:
        break;
      case 0:
        switch (pendingKey)
        {
        case Canvas.KEY_NUM8:
        case -2:
          selectedIndex = ((selectedIndex + 1 + 6) % 6);
          break;
        case Canvas.KEY_NUM2:
        case -1:
          selectedIndex = ((selectedIndex + 6 - 1) % 6);
          break;
        case Canvas.KEY_NUM5:
        case -6:
        case -5:
          // Entries 3 and 4 open substates 4 and 3 respectively. Entry 5 saves and suspends before
          // leaving.
          switch (selectedIndex)
          {
          case 0:
            screenState = 1;
            selectedIndex = 0;
            menuSubState = 0;
            break;
          case 1:
            selectedIndex = 0;
            menuSubState = 1;
            if (game.soundEnabled)
            {
              game.pauseHandler.stop();
            }
            // The test tune is loaded and prepared but not played here.
            game.pauseHandler.load("/soundTest.mid", "audio/midi", 1);
            game.pauseHandler.prepare();
            break;
          case 2:
            menuSubState = 2;
            break;
          case 4:
            menuSubState = 3;
            break;
          case 3:
            menuSubState = 4;
            break;
          case 5:
            exitRequested = true;
            writeSaveData(false);
            saveSuspendState();
            game.switchScreen(2);
          }

          break;
        case -7:
        case -11:
          screenState = 1;
          selectedIndex = 0;
          menuSubState = 0;
        }

        break;
      case 3:
        // While a message is shown, keys go to the hud. The message closes when onKeyPressed
        // returns true.
        if (0 == rulesOpen)
        {
          switch (pendingKey)
          {
          case Canvas.KEY_NUM8:
          case -2:
            // firstVisible stays within 0 to helpScrollRange.
            if (firstVisible < helpScrollRange)
            {
              firstVisible += 1;
            }
            break;
          case Canvas.KEY_NUM2:
          case -1:
            if (firstVisible > 0)
            {
              firstVisible -= 1;
            }
            break;
          case -6:
            firstVisible = 0;
            rulesOpen = 1;
            firstVisible = 0;
            break;
          case -7:
          case -11:
            pressedButton = 2;
            rulesOpen = 0;
            firstVisible = 0;
            menuSubState = 0;
            selectedIndex = 0;
          }
        }
        else if (hud.onKeyPressed(pendingKey))
        {
          rulesOpen = 0;
          firstVisible = 0;
        }

        break;
      case 1:
        switch (pendingKey)
        {
        case Canvas.KEY_NUM2:
        case -1:
          // Adding 3 is one step up and adding 5 one step down across 4 rows, without going
          // negative.
          selectedIndex = ((selectedIndex + 3) % 4);
          break;
        case Canvas.KEY_NUM8:
        case -2:
          selectedIndex = ((selectedIndex + 5) % 4);
          break;
        case -3:
        case Canvas.KEY_NUM4:
          switch (selectedIndex)
          {
          case 0:
            game.pauseHandler.stop();
            // Volume runs 0 to 5. Reaching 0 turns game.soundEnabled off, and raising it turns it
            // back on.
            if (game.volumeLevel > 0)
            {
              game.volumeLevel -= 1;
            }
            pressedButton = 1;
            if (game.volumeLevel > 0)
            {
              game.pauseHandler.play();
            }
            else game.soundEnabled = false;
            break;
          case 1:
            game.vibrateOn = (!game.vibrateOn);
            pressedButton = 1;
            break;
          case 2:
            game.dialogueOn = (!game.dialogueOn);
            pressedButton = 1;
          }

          break;
        case -4:
        case Canvas.KEY_NUM6:
          switch (selectedIndex)
          {
          case 0:
            if (!game.soundEnabled)
            {
              game.soundEnabled = true;
            }
            game.pauseHandler.stop();
            if (game.volumeLevel < 5)
            {
              game.volumeLevel += 1;
            }
            pressedButton = 2;
            game.pauseHandler.play();
            break;
          case 1:
            game.vibrateOn = (!game.vibrateOn);
            pressedButton = 2;
            break;
          case 2:
            game.dialogueOn = (!game.dialogueOn);
            pressedButton = 2;
          }

          break;
        case Canvas.KEY_NUM5:
        case -6:
        case -5:
          if (3 == selectedIndex)
          {
            selectedIndex = 0;
            menuSubState = 0;
          }
          break;
        case -7:
        case -11:
          selectedIndex = 0;
          menuSubState = 0;
        }

        break;
      case 2:
        switch (promptState)
        {
        case 0:
          switch (pendingKey)
          {
          case Canvas.KEY_NUM8:
          case -2:
            // Down moves a full row of 4 only if a later row exists, then clamps to the last item.
            // Example: 11 items, index 7 becomes 11 and is clamped to 10.
            if (itemGridCursor / 4 < itemKindCount / 4)
            {
              // Every cursor move resets descLine, descHoldTicks, scrolling, scrollOffset and
              // nextDescLine so the new item's text starts over.
              itemGridCursor += 4;
              descLine = 0;
              descHoldTicks = 0;
              scrolling = false;
              scrollOffset = 0;
              nextDescLine = 0;
            }
            if (itemGridCursor >= itemKindCount)
            {
              itemGridCursor = (itemKindCount - 1);
              descLine = 0;
              descHoldTicks = 0;
              scrolling = false;
              scrollOffset = 0;
              nextDescLine = 0;
            }
            break;
          case Canvas.KEY_NUM2:
          case -1:
            if (itemGridCursor / 4 > 0)
            {
              itemGridCursor -= 4;
              descLine = 0;
              descHoldTicks = 0;
              scrolling = false;
              scrollOffset = 0;
              nextDescLine = 0;
            }
            break;
          case -4:
          case Canvas.KEY_NUM6:
            itemGridCursor = ((itemGridCursor + 1 + itemKindCount) % itemKindCount);
            descLine = 0;
            descHoldTicks = 0;
            scrolling = false;
            scrollOffset = 0;
            nextDescLine = 0;
            break;
          case -3:
          case Canvas.KEY_NUM4:
            itemGridCursor = ((itemGridCursor - 1 + itemKindCount) % itemKindCount);
            descLine = 0;
            descHoldTicks = 0;
            scrolling = false;
            scrollOffset = 0;
            nextDescLine = 0;
            break;
          case -6:
          case Canvas.KEY_NUM5:
          case -5:
            // An item with none left offers the shop (promptState 1). Otherwise promptState 5 marks
            // effects already active, and promptState 2 asks for confirmation.
            if (items[itemGridCursor].y <= 0)
            {
              promptState = 1;
            }
            else
            {
              switch (itemGridCursor)
              {
              case 0:
              case 1:
                // Items 0 and 1 give promptState 4 once magicPercent is already 100.
                if (magicPercent < 100)
                {
                  promptState = 2;
                }
                else {
                  promptState = 4;
                }
                break;
              case 2:
                if (0 != luckStoneUses)
                {
                  promptState = 5;
                }
                else
                {
                  promptState = 2;
                }
                break;
              case 3:
                if (memoryActive)
                {
                  promptState = 5;
                }
                else
                {
                  promptState = 2;
                }
                break;
              case 4:
                if (divineActive)
                {
                  promptState = 5;
                }
                else
                {
                  promptState = 2;
                }
                break;
              default:
                promptState = 2;
              }

            }

            break;
          case -7:
          case -11:
            selectedIndex = 0;
            menuSubState = 0;
            descLine = 0;
            descHoldTicks = 0;
            scrolling = false;
            scrollOffset = 0;
            nextDescLine = 0;
            promptState = 0;
            itemGridCursor = 0;
          }

          break;
        case 1:
          switch (pendingKey)
          {
          case -6:
          case -5:
          case Canvas.KEY_NUM5:
            selectedIndex = 0;
            menuSubState = 4;
            descLine = 0;
            descHoldTicks = 0;
            scrolling = false;
            scrollOffset = 0;
            nextDescLine = 0;
            promptState = 0;
            promptState = 0;
            itemCursor = 0;
            itemGridCursor = 0;
            break;
          case -7:
          case -11:
            promptState = 0;
          }

          break;
        case 2:
          switch (pendingKey)
          {
          case -6:
          case -5:
          case Canvas.KEY_NUM5:
            promptState = 3;
            break;
          case -7:
          case -11:
            promptState = 0;
          }

          break;
        case 4:
        case 5:
          if (pendingKey != 0)
          {
            promptState = 0;
          }
          break;
        case 3:
          if (pendingKey != 0)
          {
            promptState = 0;
            // The effect is applied and the count reduced before saving, so the saved count
            // matches.
            applyItemEffect(items[itemGridCursor].x);
            items[itemGridCursor].y -= 1;
            if (guaranteedHand != 0)
            {
              resetGame();
            }
            descLine = 0;
            descHoldTicks = 0;
            scrolling = false;
            scrollOffset = 0;
            nextDescLine = 0;
            for (int i = 1; i < 12; i++)
            {
              game.dataBuffer[i] = (byte)items[(i - 1)].y;
            }
            game.dataBuffer[12] = (byte)(coins / 100);
            game.dataBuffer[13] = (byte)(coins % 100);
            game.recordStoreHelper.saveRecord("MPT", game.dataBuffer);
          }
          break;
        }
        break;
      case 4:
        switch (promptState)
        {
        case 0:
          switch (pendingKey)
          {
          case Canvas.KEY_NUM8:
          case -2:
            if (itemCursor < 11)
            {
              // shopTopRow is the first visible row and shopVisibleRows the number of rows shown.
              // Moving past the last visible row scrolls the window by one.
              if (itemCursor == shopTopRow + shopVisibleRows - 1)
              {
                shopTopRow += 1;
              }
              itemCursor += 1;
              itemGridCursor = 0;
              descHoldTicks = 0;
              nextDescLine = 0;
              scrolling = false;
              scrollOffset = 0;
              descLine = 0;
            }
            break;
          case Canvas.KEY_NUM2:
          case -1:
            if (itemCursor > 0)
            {
              if (itemCursor == shopTopRow)
              {
                shopTopRow -= 1;
              }
              itemCursor -= 1;
              descHoldTicks = 0;
              nextDescLine = 0;
              scrolling = false;
              scrollOffset = 0;
              descLine = 0;
            }
            break;
          case -6:
          case 53:
          case -5:
            // Buying needs coins at least the entry's price, held in
            // helpButtons[itemCursor].lineCount.
            if (coins < helpButtons[itemCursor].lineCount)
              promptState = 1;
            else
              promptState = 2;
            break;
          case -7:
          case -11:
            selectedIndex = 0;
            menuSubState = 0;
            descHoldTicks = 0;
            nextDescLine = 0;
            scrolling = false;
            scrollOffset = 0;
            descLine = 0;
            itemCursor = 0;
            shopTopRow = 0;
          }

          break;
        case 1:
          // When dataBuffer[0] is below 7, any key dismisses. Otherwise confirming opens the
          // dialog with frameCounter 1.
          if (this.game.dataBuffer[0] < 7)
          {
            if (0 != pendingKey)
            {
              promptState = 0;
            }
          }
          else
          {
            switch (pendingKey)
            {
            case -6:
            case -5:
            case 53:
              this.game.pauseHandler.stop();
              promptState = 0;
              dialogActive = true;
              frameCounter = 1;
              break;
            case -7:
            case -11:
              promptState = 0;
            }

          }

          break;
        case 2:
          switch (pendingKey)
          {
          case -6:
          case -5:
          case 53:
            // Entries 0 and 1 both add to items[0], by 1 and by 6. Entry n from 2 upward adds to
            // items[n - 1].
            if (itemCursor == 0)
            {
              items[0].y += 1;
              // Passing 99 sets game.busy and undoes the add without charging. The counts are
              // still saved below.
              if (items[0].y > 99)
              {
                game.busy = true;
                items[0].y = 99;
              }
              else
              {
                game.busy = false;
                coins -= helpButtons[itemCursor].lineCount;
              }
            }
            else if (1 == itemCursor)
            {
              items[0].y += 6;
              if (items[0].y > 99)
              {
                game.busy = true;
                items[0].y -= 6;
              }
              else
              {
                game.busy = false;
                coins -= helpButtons[itemCursor].lineCount;
              }
            }
            else
            {
              items[(itemCursor - 1)].y += 1;
              if (items[(itemCursor - 1)].y > 99)
              {
                game.busy = true;
                items[(itemCursor - 1)].y = 99;
              }
              else
              {
                game.busy = false;
                coins -= helpButtons[itemCursor].lineCount;
              }
            }
            descHoldTicks = 0;
            scrolling = false;
            scrollOffset = 0;
            nextDescLine = 0;
            descLine = 0;
            promptState = 3;
            for (int i = 1; i < 12; i++)
            {
              game.dataBuffer[i] = (byte)items[(i - 1)].y;
            }
            game.dataBuffer[12] = (byte)(coins / 100);
            game.dataBuffer[13] = (byte)(coins % 100);
            game.recordStoreHelper.saveRecord("MPT", game.dataBuffer);
            break;
          case -7:
          case -11:
            promptState = 0;
          }

          break;
        case 3:
          if (pendingKey != 0)
          {
            promptState = 0;
          }
          break;
        }
        break;
      }

      break;
    }

    // These run for every state, after the state's own handling.
    if (pendingKey == -6)
    {
      pressedButton = 3;
    }
    else if (pendingKey == -7)
    {
      pressedButton = 4;
    }
    // Cleared so each press is handled only once.
    pendingKey = 0;
  }

	private void update() {
		// frameTick cycles 0..59 and slotBobFrame cycles 0..7, one step per update.
		if (frameTick < 59)
			++frameTick;
		else
			frameTick = 0;

		if (slotBobFrame < 7)
			++slotBobFrame;
		else
			slotBobFrame = 0;

		// 0 loads images, 1 runs the table by phase, 2 runs the text pages by menuSubState.
		switch (this.screenState) {
			case 0:
				// loadImages is called while loadStage is below loadStageCount. loadStage keeps rising
				// afterward, so loading stops.
				if (loadStage < loadStageCount) {
					loadImages();
				}
				++loadStage;
				break;
			case 1:
				switch (this.phase) {
					case 0:
						if (cardRowStep >= 12) {
							switch (this.turn) {
								case 0:
									// the bid countdown starts at 30 and resolves when it reaches 15
									if (30 == this.leftPlayer.waitTimer) {
										// Arguments go as previous player, bidder, next player.
										// Keep this order in step with the turn 2 call.
										bidScore = chooseBid(this.rightPlayer.playsNeeded, this.leftPlayer.playsNeeded, this.ownPlayer.playsNeeded);
										// highestBid holds the highest bid so far. A bid that does
										// not beat it counts as a pass (0).
										if (bidScore <= highestBid)
											bidScore = 0;
										--this.leftPlayer.waitTimer;

										// Sounds play only while game.soundEnabled is set. Each one
										// opens, plays, stops and closes the player in that order.
										if (game.soundEnabled) {
											game.pauseHandler.stop();
											game.pauseHandler.load("/point.wav", "audio/x-wav", 1);
											game.pauseHandler.prepare();
											game.pauseHandler.play();
										}
									} else {
										--this.leftPlayer.waitTimer;
										// The countdown is set to 0 here so neither branch runs
										// again until someone sets it back to 30.
										if (this.leftPlayer.waitTimer == 15) {
											this.leftPlayer.waitTimer = 0;
											// turnsLeft counts the bidders still to act. Once it
											// reaches 0, the last bid decides who takes the bottom
											// cards.
											--this.turnsLeft;
											// A bid of 3 cannot be beaten, so it closes the
											// bidding at once, whatever turnsLeft is.
											if (3 == bidScore) {
												this.landlordChosen = true;
												this.highestBid = 3;
												this.ownPlayer.isLandlord=false;
												this.leftPlayer.isLandlord=true;
												this.rightPlayer.isLandlord=false;
												this.phase = 1;
												this.turn=0;
												this.turnsLeft = 0;
												
												for(int i=0;i<3;i++) {
													// The three bottom cards fill slots 17 to 19, so
													// handCards needs at least 20 entries and
													// bottomCards at least 3. Sorting and recounting
													// come after the copy so the counts include them.
													this.leftPlayer.handCards[17+i].value=this.bottomCards[i].value;
													this.leftPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
												}
												this.leftPlayer.sortCards();
												this.leftPlayer.handSize += 3;
												this.leftPlayer.countCards();
												
											} else if(bidScore == 0) {
												if(this.turnsLeft == 0) {
													if(this.highestBid==0) {
														// Everyone passed and no bid was ever made, so the
														// deal starts over.
														resetGame();
													}else {
														// highBidder names the holder of highestBid. 1 gives the
														// bottom cards to ownPlayer, any other value to
														// rightPlayer.
														if(1 == this.highBidder) {
															this.landlordChosen = true;
															this.ownPlayer.isLandlord = true;
															this.leftPlayer.isLandlord=false;
															this.rightPlayer.isLandlord=false;
															for(int i=0;i<3;i++) {
																this.ownPlayer.handCards[17+i].value=this.bottomCards[i].value;
																this.ownPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
															}
															this.ownPlayer.sortCards();
															this.ownPlayer.handSize += 3;
															this.ownPlayer.countCards();
															this.phase = 1;
															this.turn=1;
															this.turnsLeft = 0;
															
															talkCountdown = this.talkInterval;
															lastTalker = 0;
														}else {
															this.landlordChosen = true;
															this.ownPlayer.isLandlord = false;
															this.leftPlayer.isLandlord=false;
															this.rightPlayer.isLandlord=true;
															for(int i=0;i<3;i++) {
																this.rightPlayer.handCards[17+i].value=this.bottomCards[i].value;
																this.rightPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
															}
															this.rightPlayer.sortCards();
															this.rightPlayer.handSize += 3;
															this.rightPlayer.countCards();
															this.rightPlayer.waitTimer = 0;
															this.phase = 1;
															this.turn = 2;
															this.turnsLeft = 0;
														}
													}
												} else {
													this.turn=1;
													bidScore = 0;
												}
											} else {
												if(this.turnsLeft == 0) {
													this.landlordChosen = true;
													this.highestBid= bidScore;
													this.ownPlayer.isLandlord = false;
													this.leftPlayer.isLandlord=true;
													this.rightPlayer.isLandlord=false;
													this.turnsLeft = 0;
													
													for(int i=0;i<3;i++) {
														this.leftPlayer.handCards[17+i].value=this.bottomCards[i].value;
														this.leftPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
													}
													this.leftPlayer.sortCards();
													this.leftPlayer.handSize += 3;
													this.leftPlayer.countCards();
													this.leftPlayer.waitTimer = 0;
													this.phase = 1;
													this.turn=0;
													
												} else {
													this.highestBid= bidScore;
													this.turn=1;
													// Records the left player as current high bidder.
													this.highBidder = 0;
													bidScore = 0;
												}
											}
										}
									}
									// The bidding closed this tick with the active hand taking the
									// cards. That is the only path that sets turn 1 together with
									// a non-zero phase.
									if (0 != this.phase && game.soundEnabled && 1 == this.turn) {
										game.pauseHandler.stop();
										game.pauseHandler.load("/start.mid", "audio/midi", 1);
										game.pauseHandler.prepare();
										game.pauseHandler.play();
									}
									break;
								case 2:
									if (30 == this.rightPlayer.waitTimer) {
										if (game.soundEnabled) {
											game.pauseHandler.stop();
											game.pauseHandler.load("/point.wav", "audio/x-wav", 1);
											game.pauseHandler.prepare();
											game.pauseHandler.play();
										}
										// Same argument order as the turn 0 call: the active hand,
										// then this bidder, then the left hand.
										bidScore = chooseBid(this.ownPlayer.playsNeeded,this.rightPlayer.playsNeeded, this.leftPlayer.playsNeeded);
										if (bidScore <= highestBid)
											bidScore = 0;
										--this.rightPlayer.waitTimer;
									} else {
										--this.rightPlayer.waitTimer;
										if (this.rightPlayer.waitTimer == 15) {
											this.rightPlayer.waitTimer = 0;
											--this.turnsLeft;
											if (3 == bidScore) {
												this.landlordChosen = true;
												this.highestBid = 3;
												this.ownPlayer.isLandlord=false;
												this.leftPlayer.isLandlord=false;
												this.rightPlayer.isLandlord=true;
												this.phase = 1;
												this.turn=2;
												this.turnsLeft = 0;
												
												for(int i=0;i<3;i++) {
													this.rightPlayer.handCards[17+i].value=this.bottomCards[i].value;
													this.rightPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
												}
												this.rightPlayer.sortCards();
												this.rightPlayer.handSize += 3;
												this.rightPlayer.countCards();
												this.rightPlayer.waitTimer = 0;
											} else if(bidScore == 0) {
												if(this.turnsLeft == 0) {
													if(this.highestBid==0) {
														resetGame();
													}else {
														// 1 gives the bottom cards to ownPlayer, any other
														// value to leftPlayer.
														if(1 == this.highBidder) {
															this.landlordChosen = true;
															this.ownPlayer.isLandlord = true;
															this.leftPlayer.isLandlord=false;
															this.rightPlayer.isLandlord=false;
															for(int i=0;i<3;i++) {
																this.ownPlayer.handCards[17+i].value=this.bottomCards[i].value;
																this.ownPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
															}
															this.ownPlayer.sortCards();
															this.ownPlayer.handSize += 3;
															this.ownPlayer.countCards();
															this.phase = 1;
															this.turn=1;
															this.turnsLeft = 0;
															
															talkCountdown = this.talkInterval;
															lastTalker = 0;
														}else {
															this.landlordChosen = true;
															this.ownPlayer.isLandlord = false;
															this.leftPlayer.isLandlord=true;
															this.rightPlayer.isLandlord=false;
															for(int i=0;i<3;i++) {
																this.leftPlayer.handCards[17+i].value=this.bottomCards[i].value;
																this.leftPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
															}
															this.leftPlayer.sortCards();
															this.leftPlayer.handSize += 3;
															this.leftPlayer.countCards();
															this.leftPlayer.waitTimer = 0;
															this.phase = 1;
															this.turn=0;
															this.turnsLeft = 0;
														}
													}
												} else {
													this.turn=0;
													bidScore = 0;
													// Restarts the left player's countdown so it bids
													// again. Handing to turn 1 sets no countdown.
													this.leftPlayer.waitTimer = 30;
												}
											} else {
												if(this.turnsLeft == 0) {
													this.landlordChosen = true;
													this.highestBid= bidScore;
													this.ownPlayer.isLandlord = false;
													this.leftPlayer.isLandlord=false;
													this.rightPlayer.isLandlord=true;
													this.phase = 1;
													this.turn=2;
													this.turnsLeft = 0;
													
													for(int i=0;i<3;i++) {
														this.rightPlayer.handCards[17+i].value=this.bottomCards[i].value;
														this.rightPlayer.handCards[17+i].suit=this.bottomCards[i].suit;
													}
													this.rightPlayer.sortCards();
													this.rightPlayer.handSize += 3;
													this.rightPlayer.countCards();
													this.rightPlayer.waitTimer = 0;
													
												} else {
													this.highestBid= bidScore;
													this.turn = 0;
													// Records the right player as current high bidder.
													this.highBidder = 2;
													bidScore = 0;
													this.leftPlayer.waitTimer = 30;
												}
											}
										}
									}
									if (0 != this.phase && game.soundEnabled && 1 == this.turn) {
										game.pauseHandler.stop();
										game.pauseHandler.load("/start.mid", "audio/midi", 1);
										game.pauseHandler.prepare();
										game.pauseHandler.play();
									}
									break;
								default:
									break;
							}
						}
						if (0 != this.phase) {
							// Hands changed when the bottom cards were added, so all three playsNeeded
							// values are recomputed in the same tick the phase moves on.
							this.ownPlayer.playsNeeded = this.ownPlayer.countPlays(this.ownPlayer.handCounts, null, true);
							this.leftPlayer.playsNeeded = this.leftPlayer.countPlays(this.leftPlayer.handCounts, null, true);
							this.rightPlayer.playsNeeded = this.rightPlayer.countPlays(this.rightPlayer.handCounts, null, true);
						}
						break;
					case 1:
						if (leftBlinkTimer > 0)
							--leftBlinkTimer;
						else {
							leftBlinkTimer = 120;
							// Every 120 ticks there is a blinkRate-percent chance of a 3-tick
							// blink.
							if (game.random.nextInt(100) < blinkRate)
								leftBlinkFrames = 3;
						}
						if (rightBlinkTimer > 0)
							--rightBlinkTimer;
						else {
							rightBlinkTimer = 120;
							if (game.random.nextInt(100) < blinkRate)
								rightBlinkFrames = 3;
						}
						switch (talkingSide) {
							case 1:
								if (this.leftCharacter.height > 0) {
									--this.leftCharacter.height;
									break;
								}
								// leftCharacter.x 1 gives 80 ticks to the next blink roll, 2 gives
								// 160, anything else 120. The x values set in this method are 3 or
								// 4, so they give 120.
								if (1 == this.leftCharacter.x)
									leftBlinkTimer = 80;
								else if (2 == this.leftCharacter.x)
									leftBlinkTimer = 160;
								else
									leftBlinkTimer = 120;
								// The other arrow takes over if its countdown is still running.
								// Otherwise arrows stop.
								if (this.rightCharacter.height > 0) {
									talkingSide=2;
									break;
								}
								talkingSide=0;
								break;
							case 2:
								if (this.rightCharacter.height > 0) {
									--this.rightCharacter.height;
									break;
								}
								if (1 == this.rightCharacter.x)
									rightBlinkTimer = 80;
								else if (2 == this.rightCharacter.x)
									rightBlinkTimer = 160;
								else
									rightBlinkTimer = 120;
								if (this.leftCharacter.height > 0) {
									talkingSide=1;
									break;
								}
								talkingSide=0;
								break;
							default:
								break;
						}
						switch(this.battleStep) {
							case 0:
								switch (this.turn){
									case 0:
										if (this.leftPlayer.waitTimer <= 0)
											break;
										if (this.leftPlayer.waitTimer < 11)
											this.effectType = 0;
										// The hand-off happens at 1, and the decrement below then
										// brings the count to 0, so it fires only once.
										if (this.leftPlayer.waitTimer == 1) {
											if (settleScores()) {
												this.phase = 5;
												if (game.soundEnabled) {
													game.pauseHandler.stop();
													// A positive lastScore plays the win tune. Zero or
													// negative plays the lose tune.
													if (this.lastScore > 0)
														game.pauseHandler.load("/win.mid", "audio/midi", 1);
													else
														game.pauseHandler.load("/lose.mid", "audio/midi", 1);
													game.pauseHandler.prepare();
													game.pauseHandler.play();
												}
											} else {
												this.turn = 1;
												// With turnsLeft at 0 all three hands are cleared.
												// Otherwise only the hand taking the turn is
												// cleared.
												if (0 == this.turnsLeft) {
													this.ownPlayer.clearFlags();
													this.leftPlayer.clearFlags();
													this.rightPlayer.clearFlags();
													this.ownPlayer.moveResult=0;
													this.leftPlayer.moveResult=0;
													this.rightPlayer.moveResult=0;
												}else {
													this.ownPlayer.moveResult=0;
													this.ownPlayer.clearFlags();
												}
												this.effectType = 0;
												// Restarts the badge timer for the active hand's
												// turn, with lastTalker 0 so the first badge is
												// chosen at random.
												talkCountdown = this.talkInterval;
												lastTalker = 0;
											}
											// The incoming hand's countdown starts from 0.
											this.ownPlayer.waitTimer = 0;
										}
										--this.leftPlayer.waitTimer;
										break;
									case 1:
										// The blink runs only while the active hand has picked
										// nothing and has no countdown. It goes up past 10, back
										// below 0, then steps cycleIndex through 0, 1, 2.
										if(this.ownPlayer.pickedCount == 0 && this.ownPlayer.waitTimer == 0) {
											if (!this.blinkUp) {
												++this.blinkCounter;
												if (this.blinkCounter > 10) {
													this.blinkUp = true;
												}
											} else {
												--this.blinkCounter;
												if (this.blinkCounter < 0) {
													this.blinkUp = false;
													this.cycleIndex = ++this.cycleIndex%3;
												}
											}
										}
										if (talkCountdown > 0) {
											--talkCountdown;
											if (talkCountdown == 0) {
												if (lastTalker == 0) {
													// The first pick chooses badge 1 or 2 at random.
													// Later picks alternate between them.
													lastTalker = game.random.nextInt(2)+1;
													if(1==lastTalker){
														this.leftCharacter.x = game.random.nextInt(2)+3;
														talkingSide=1;
														this.leftCharacter.height = 30;
													} else {
														this.rightCharacter.x = game.random.nextInt(2)+3;
														talkingSide=2;
														this.rightCharacter.height = 30;
													}
												}else {
													int x=game.random.nextInt(2);
													if(1==lastTalker){
														lastTalker = 2;
														// avoid repeating the previous value
														if (x+3 == this.rightCharacter.x) {
															// (x+1+2)%2 flips 0 and 1, so the result is 4 when 3
															// was used last and 3 when 4 was.
															x=(x+1+2)%2;
														}
														this.rightCharacter.x = x+3;
														talkingSide=2;
														this.rightCharacter.height = 30;
													} else {
														lastTalker = 1;
														if (x+3 == this.leftCharacter.x) {
															x=(x+1+2)%2;
														}
														this.leftCharacter.x = x+3;
														talkingSide=1;
														this.leftCharacter.height = 30;
													}
												}
												talkCountdown = this.talkInterval;
											}
										}
										
										if (this.ownPlayer.waitTimer <= 0)
											break;
										if (this.ownPlayer.waitTimer < 11)
											this.effectType = 0;
										if (this.ownPlayer.waitTimer == 1) {
											if (settleScores()) {
												this.phase = 5;
												if (game.soundEnabled) {
													game.pauseHandler.stop();
													if (this.lastScore > 0)
														game.pauseHandler.load("/win.mid", "audio/midi", 1);
													else
														game.pauseHandler.load("/lose.mid", "audio/midi", 1);
													game.pauseHandler.prepare();
													game.pauseHandler.play();
												}
											} else {
												this.turn = 2;
												if (0 == this.turnsLeft) {
													this.ownPlayer.clearFlags();
													this.leftPlayer.clearFlags();
													this.rightPlayer.clearFlags();
													this.ownPlayer.moveResult=0;
													this.leftPlayer.moveResult=0;
													this.rightPlayer.moveResult=0;
												}else {
													this.rightPlayer.clearFlags();
													this.rightPlayer.moveResult=0;
												}
												this.effectType = 0;
											}
											this.rightPlayer.waitTimer = 0;
											}
										--this.ownPlayer.waitTimer;
										break;
									case 2:
										if (this.rightPlayer.waitTimer <= 0)
											break;
										if (this.rightPlayer.waitTimer < 11)
											this.effectType = 0;
										if (this.rightPlayer.waitTimer == 1) {
											if (settleScores()) {
												this.phase = 5;
												if (game.soundEnabled) {
													game.pauseHandler.stop();
													if (this.lastScore > 0)
														game.pauseHandler.load("/win.mid", "audio/midi", 1);
													else
														game.pauseHandler.load("/lose.mid", "audio/midi", 1);
													game.pauseHandler.prepare();
													game.pauseHandler.play();
												}
											} else {
												this.turn = 0;
												if (0 == this.turnsLeft) {
													this.ownPlayer.clearFlags();
													this.leftPlayer.clearFlags();
													this.rightPlayer.clearFlags();
													this.ownPlayer.moveResult=0;
													this.leftPlayer.moveResult=0;
													this.rightPlayer.moveResult=0;
												}else {
													this.leftPlayer.clearFlags();
													this.leftPlayer.moveResult=0;
												}
												this.effectType = 0;
											}
											this.leftPlayer.waitTimer = 0;
										}
										--this.rightPlayer.waitTimer;
										break;
								}
								break;
							case 3:
								switch (this.rubStep) {
									case 0:
										if (this.animFrame < 6)
											++this.animFrame;
										else {
											this.animFrame = 0;
											this.rubStep = 1;
										}
										break;
									case 1:
										// This step waits at animFrame 0 while the player chooses;
										// confirming sets animFrame to 5, which counts down here.
										if (this.animFrame > 0)
											--this.animFrame;
										else
											break;
										if (0 == this.animFrame) {
											this.rubStep = 2;
										}
										break;
									case 2:
										if (this.animFrame < 6) {
											++this.animFrame;
										} else {
											this.animFrame = 0;
											this.rubStep = 3;
											cardRowStep = 0;
											magicPercent = 0;
											flyingCardImage = null;
											// The moving card is drawn on a black image the size
											// of cardFaceImage.
											flyingCardImage = Image.createImage(this.cardFaceImage.getWidth(), this.cardFaceImage.getHeight());
											flyingCardGraphics = this.flyingCardImage.getGraphics();
											flyingCardGraphics.setColor(0);
											flyingCardGraphics.fillRect(0, 0, this.flyingCardImage.getWidth(), this.flyingCardImage.getHeight());
											drawCard(flyingCardGraphics, 0, 0, this.ownPlayer.handCards[this.rubTileIndex].value, this.ownPlayer.handCards[this.rubTileIndex].suit, false);
											flyingCardGraphics = null;
										}
										break;
									case 3:
										if (8 == this.animFrame) {
											int r;
											int index = 0;
											// The chosen card is granted when dataBuffer[0] < 5,
											// or while luckStoneUses remain, which uses one up.
											// Otherwise it comes with a chance of rubChance +
											// chapter*5 percent.
											if (game.dataBuffer[index] < 5) {
												r = this.rubOptions[this.chosenIndex].value;
												chosenCorrect = true;
											} else if (this.luckStoneUses > 0) {
												r = this.rubOptions[this.chosenIndex].value;
												chosenCorrect = true;
												--this.luckStoneUses;
											} else if (game.random.nextInt(100) < this.ownPlayer.rubChance + game.chapter * 5) {
												r = this.rubOptions[this.chosenIndex].value;
												chosenCorrect = true;
											} else {
												// Picks a wrong face from the first rubOptionCount cards.
												// When the draw hits chosenIndex, it moves to the
												// next index and wraps: with rubOptionCount 4 and
												// chosenIndex 3, (3+1+4)%4 = 0. This needs rubOptionCount
												// >= 2 to give a different card. With 1 it lands on
												// the same index, and with 0 nextInt throws.
												if ((r = game.random.nextInt(this.rubOptionCount)) == this.chosenIndex)
													r = (this.chosenIndex + 1 + this.rubOptionCount) % this.rubOptionCount;
												r = this.rubOptions[r].value;
												chosenCorrect = false;
											}
											// The flying image is rebuilt after the swap so it
											// shows the tile now at rubTileIndex.
											swapWithPile(this.rubTileIndex, r);

											this.flyingCardImage = null;
											this.flyingCardImage = Image.createImage(this.cardFaceImage.getWidth(), this.cardFaceImage.getHeight());
											flyingCardGraphics = this.flyingCardImage.getGraphics();
											flyingCardGraphics.setColor(0);
											flyingCardGraphics.fillRect(0, 0, this.flyingCardImage.getWidth(), this.flyingCardImage.getHeight());
											drawCard(flyingCardGraphics, 0, 0, this.ownPlayer.handCards[this.rubTileIndex].value, this.ownPlayer.handCards[this.rubTileIndex].suit, false);
											flyingCardGraphics = null;
										}
										// animFrame holds at 27 until cardRowStep passes 11. At that
										// point the battle step and its cursors reset to 0.
										if (this.animFrame < 27) {
											++this.animFrame;
										} else {
											// The hand is evaluated once, when cardRowStep is 6.
											if (6 == this.cardRowStep)
												this.ownPlayer.evaluate(false);
											if (this.cardRowStep > 11) {
												this.animFrame = 0;
												this.battleStep = 0;
												this.rubStep = 0;
												this.rubOptionCount = 0;
												this.rubTileIndex = 0;
												this.chosenIndex = 0;
											}
										}
										break;
								}
								break;
						}
						break;
					case 4:
						if (this.blinkCounter < 10)
							++this.blinkCounter;
						break;
					case 5:
						// resultWaveStep loops over resultWaveDivisor*7 values: 3 gives 0..20. If resultWaveDivisor
						// is 0 or less, it stays at 0.
						if (resultWaveStep < resultWaveDivisor * 7 - 1)
							++resultWaveStep;
						else {
							resultWaveStep = 0;
						}
						break;
				}
				return;
			case 2:
				if (3 == this.menuSubState) {
					this.hud.advance();
					return;
				}
				if (2 == this.menuSubState) {
					if (false == this.scrolling) {
						// Each line is shown for 31 ticks before scrolling starts.
						if (this.descHoldTicks < 30)
							++this.descHoldTicks;
						else {
							this.descHoldTicks = 0;
							// A single-line entry never scrolls. Otherwise the next line follows,
							// wrapping to 0 after the last.
							if (this.items[this.itemGridCursor].lines.size() != 1) {
								this.scrolling = true;
								this.scrollOffset = 0;
								if (this.descLine < this.items[this.itemGridCursor].lines.size() - 1) {
									this.nextDescLine = this.descLine + 1;
								} else {
									this.nextDescLine = 0;
								}
								return;
							}
							return;
						}
						return;
					}
					// Scrolling ends once the offset reaches 22 - (22 - maxCards)/2, with integer
					// division. For glyphSize 12 that is 17, so the offset runs 0,3,...,15 and
					// finishes on reaching 18.
					if (this.scrollOffset < 22 - (22 - game.glyphSize) / 2) {
					} else {
						this.scrollOffset = 0;
						this.scrolling = false;
						this.descLine = this.nextDescLine;
						return;
					}
					this.scrollOffset += 3;
					return;
				}
				if (4 != this.menuSubState)
					return;
				// shopVisibleRows is set to 7 only when it is 0, so a value set elsewhere is kept.
				if (0 == this.shopVisibleRows)
					this.shopVisibleRows = 7;
				if (false == this.scrolling) {
					if (this.descHoldTicks < 30)
						++this.descHoldTicks;
					else {
						this.descHoldTicks = 0;
						if (this.helpButtons[this.itemCursor].lines.size() != 1) {
							this.scrolling = true;
							this.scrollOffset = 0;
							if (this.descLine < this.helpButtons[this.itemCursor].lines.size() - 1) {
								this.nextDescLine = this.descLine + 1;
							} else {
								this.nextDescLine = 0;
							}
							return;
						}
						return;
					}
					return;
				}
				if (this.scrollOffset < 22 - (22 - game.glyphSize) / 2) {
				} else {
					this.scrollOffset = 0;
					this.scrolling = false;
					this.descLine = this.nextDescLine;
					return;
				}
				this.scrollOffset += 3;
				return;
		}
	}



    private void loadImages() {
        // Each call runs only the stage chosen by loadStage, so later stages depend on fields set by
        // earlier calls. Any exception ends the current stage and prints only its number; fields
        // that stage had not reached keep their old values.
        try {
            switch (loadStage) {
                case 0:
                    if (deck == null) {
                        deck = new Card[54];
                    }
                    // The Card objects are replaced on every run, even when the arrays are reused.
                    for (int i = 0; i < 54; ++i) {
                        deck[i] = new Card();
                    }
                    ownPlayer = new MahjongHandAnalyzer();
                    ownPlayer.reset();
                    leftPlayer = new MahjongHandAnalyzer();
                    leftPlayer.reset();
                    rightPlayer = new MahjongHandAnalyzer();
                    rightPlayer.reset();
                    leftCharacter = new ItemData();
                    rightCharacter = new ItemData();
                    if (bottomCards == null) {
                        bottomCards = new Card[3];
                    }
                    for (int i = 0; i < 3; ++i) {
                        bottomCards[i] = new Card();
                    }
                    // The card and player objects above are created before the suspended state is
                    // restored, so they exist on both paths.
                    if (game.resumeSaved) {
                        restoreSuspendState();
                        return;
                    }
                    break;

                case 1:
                    Image.createImage("/image/num.png");
                    tableImage = Image.createImage("/image/game_BGbase.png");
                    bottomBanner = Image.createImage("/image/game_BGdesk.png");
                    break;

                case 2:
                    baseCardImage = Image.createImage("/image/baseCard.png");
                    borderTop = Image.createImage("/image/topFrameBig.png");
                    borderBottom = Image.createImage("/image/downFrameBig.png");
                    borderRight = Image.createImage("/image/rightFrameBig.png");
                    borderLeft = Image.createImage("/image/leftFrameBig.png");
                    gameFrame1Image = Image.createImage("/image/gameFrameBig1.png");
                    gameFrame2Image = Image.createImage("/image/gameFrameBig2.png");
                    gameFrame3Image = Image.createImage("/image/gameFrameBig3.png");
                    gameFrame4Image = Image.createImage("/image/gameFrameBig4.png");
                    break;

                case 3:
                    leftCardImage = Image.createImage("/image/game_leftCard.png");
                    rightCardImage = Image.createImage("/image/game_rightCard.png");
                    cardBackImage = Image.createImage("/image/game_BaseCard.png");
                    suitImage = Image.createImage("/image/game_CardType.png");
                    rankImage = Image.createImage("/image/game_CardValue.png");
                    jokerImage = Image.createImage("/image/joker.png");
                    cardFaceImage = Image.createImage("/image/game_Card.png");
                    gameCardSelectImage = Image.createImage("/image/gameCardSelect.png");
                    cardSelectImage = Image.createImage("/image/cardSelect.png");
                    break;

                case 4:
                    // Values outside 0..6 leave characterPortrait unchanged.
                    switch (playerCharacterId) {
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
                    loadCharacter(leftCharacter, leftCharacterId);
                    break;

                case 5:
                    loadCharacter(rightCharacter, rightCharacterId);
                    break;

                case 6:
                    kingImage = Image.createImage("/image/king.png");
                    panelImage = Image.createImage("/image/button_yellow.png");
                    break;

                case 7:
                    cardSmall = Image.createImage("/image/cardSmall.png");
                    Image.createImage("/image/money.png");
                    this.passSmallImage = Image.createImage("/image/passSmall.png");
                    passBigImage = Image.createImage("/image/passBig.png");
                    arrowBackLeft = Image.createImage("/image/arrow_B_L.png");
                    arrowBackRight = Image.createImage("/image/arrow_B_R.png");
                    break;

                case 8:
                    bomb = Image.createImage("/image/bomb.png");
                    bomb1 = Image.createImage("/image/bomb1.png");
                    bomb2 = Image.createImage("/image/bomb2.png");
                    bomb3 = Image.createImage("/image/bomb3.png");
                    break;

                case 9:
                    bomb4 = Image.createImage("/image/bomb4.png");
                    rocket = Image.createImage("/image/rocket.png");
                    break;

                case 10:
                    light1 = Image.createImage("/image/light1.png");
                    light2 = Image.createImage("/image/light2.png");
                    light3 = Image.createImage("/image/light3.png");
                    break;

                case 11:
                    light4 = Image.createImage("/image/light4.png");
                    light5 = Image.createImage("/image/light5.png");
                    light6 = Image.createImage("/image/light6.png");
                    break;

                case 12:
                    // The badge starts 30px past the left edge, and both items sit just below
                    // their top frame images from stage 2.
                    leftCharacter.x = -30;
                    leftCharacter.y = gameFrame1Image.getHeight();
                    // This needs rightCharacter.portrait to be set by this stage. The panel's right edge
                    // ends 30px past the screen edge. Example: width 240 with a 60px icon gives x
                    // 210.
                    rightCharacter.x = game.screenWidth - rightCharacter.portrait.getWidth() + 30;
                    rightCharacter.y = gameFrame2Image.getHeight();
                    // Under resumeSaved the balances and coinCount keep whatever values they already
                    // had.
                    if (false == game.resumeSaved) {
                        if (!game.freeMode) {
                            // Each value is stored as two save bytes, high*100 + low. Example: 12
                            // and 34 give 1234.
                            leftCharacter.balance = game.saveBuffer[24] * 100 + game.saveBuffer[25];
                            rightCharacter.balance = game.saveBuffer[28] * 100 + game.saveBuffer[29];
                            coinCount = game.saveBuffer[26] * 100 + game.saveBuffer[27];
                        } else {
                            // In free mode, a value's slot is indexed by the character id:
                            // bytes 2*id+3 and 2*id+4. Example: id 2 reads bytes 7 and 8.
                            leftCharacter.balance = game.saveBuffer[2 * leftCharacterId + 3] * 100 + game.saveBuffer[2 * leftCharacterId + 4];
                            rightCharacter.balance = game.saveBuffer[2 * rightCharacterId + 3] * 100 + game.saveBuffer[2 * rightCharacterId + 4];
                            coinCount = game.saveBuffer[1] * 100 + game.saveBuffer[2];
                        }
                    }
                    break;

                case 13:
                    loadTypeDefaults(leftPlayer, leftCharacterId);
                    loadTypeDefaults(rightPlayer, rightCharacterId);
                    loadTypeDefaults(ownPlayer, playerCharacterId);
                    break;

                case 14:
                    buttonImage = Image.createImage("/image/button.png");
                    fontImage = Image.createImage("/image/gameWord.png");
                    rubImage = Image.createImage("/image/rub.png");
                    this.game.wordCharset = TextRenderer.loadText("/text/gameWord", this.game.midlet);
                    break;

                case 15:
                    pauseDeckImage = Image.createImage("/image/pauseDeck.png");
                    pauseSelectImage = Image.createImage("/image/pauseSelect.png");
                    pauseDeckLRImage = Image.createImage("/image/pauseDeckLR.png");
                    arrowLeftRight = Image.createImage("/image/arrow_LR.png");
                    this.soundOffImage = Image.createImage("/image/soundOff.png");
                    soundOn = Image.createImage("/image/soundOn.png");
                    crossIcon = Image.createImage("/image/cross.png");
                    digitImage = Image.createImage("/image/colorNum.png");
                    rollTopDown = Image.createImage("/image/rollTD.png");
                    rollButtonImage = Image.createImage("/image/rollButton.png");
                    toolSelectImage = Image.createImage("/image/toolSelect.png");
                    toolNumImage = Image.createImage("/image/toolNum.png");
                    rocketBomb = Image.createImage("/image/rocketBomb.png");
                    break;

                case 16:
                    sparkImage = Image.createImage("/image/technology.png");
                    rubFailImage = Image.createImage("/image/rubFail.png");
                    rubSuccessImage = Image.createImage("/image/rubSuccess.png");
                    rubFrameImage = Image.createImage("/image/rubFrame.png");
                    callPointFrame = Image.createImage("/image/callPointFrame.png");
                    arrowLeftRightSmall = Image.createImage("/image/arrow_LR.png");
                    talkDirImage = Image.createImage("/image/talkDir.png");
                    talkFrame = Image.createImage("/image/talkFrame.png");
                    numFrame = Image.createImage("/image/numFrame.png");
                    cardPutError = Image.createImage("/image/cardPutError.png");
                    k1 = Image.createImage("/image/k1.png");
                    k3 = Image.createImage("/image/k3.png");
                    k5 = Image.createImage("/image/k5.png");
                    break;

                case 17:
                    singleSeries = Image.createImage("/image/singleSeries.png");
                    rocketCard = Image.createImage("/image/rocketCard.png");
                    memory = Image.createImage("/image/memory.png");
                    magicWater100 = Image.createImage("/image/magicWater100.png");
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
                    // There are always 12 entries. Only the first itemKindCount get an id (i+1) and a
                    // y from dataBuffer; the rest stay blank.
                    items = new TextBlock[12];
                    for (int i = 0; i < 12; ++i) {
                        items[i] = new TextBlock();
                        if (i < itemKindCount) {
                            configureItem(items[i], i + 1);
                            items[i].y = this.game.dataBuffer[i + 1];
                        }
                    }
                    // Two-byte value, high*100 + low. Example: 3 and 45 give 345.
                    coins = game.dataBuffer[12] * 100 + game.dataBuffer[13];
                    initItems();
                    break;

                case 18:
                    Image ruleWordImage;
                    Image chatBg;
                    ruleWordImage = Image.createImage("/image/ruleWord.png");
                    Image storyImg = Image.createImage("/image/talk_Story.png");
                    Image storyNameImage = Image.createImage("/image/storyName.png");
                    Image storyPortrait = Image.createImage("/image/athena.png");
                    chatBg = Image.createImage("/image/chatBG.png");
                    selectFrame = Image.createImage("/image/selectFrame.png");
                    // The dialog receives images from stages 3 (card faces and back), 14
                    // (rubImage) and 16 (sparkImage), so this stage must run after them. The story
                    // images are locals and stay reachable only through hud.
                    hud = new DialogView(game,
                                                  0,
                                                  ruleWordImage,
                                                  chatBg,
                                                  storyPortrait,
                                                  storyNameImage,
                                                  storyImg,
                                                  suitImage,
                                                  rankImage,
                                                  cardFaceImage,
                                                  jokerImage,
                                                  selectFrame,
                                                  rubImage,
                                                  sparkImage);
                    hud.loadText("/text/rule.txt");
                    this.hud.parseText();
                    hud.fontText = TextRenderer.loadText("/text/ruleWord", this.game.midlet);
                    break;

                case 19:
                    // Dealing is skipped under the same resumeSaved flag that made stage 0 call
                    // restoreSuspendState.
                    if (!this.game.resumeSaved) {
                        shuffleAndDeal();
                        break;
                    }
                    break;

                case 20:
                    this.arrowTopDown = Image.createImage("/image/arrow_TD.png");
                    this.helpWordImage = Image.createImage("/image/helpWord.png");
                    // Help lines are glyphSize tall with a gap of helpLineGap, so the pitch is glyphSize +
                    // helpLineGap. The added helpLineGap lets the last line go without a trailing gap.
                    // Example: height 320, top frame 40, half button 15, arrow 10, helpLineGap 5,
                    // glyphSize 12 gives (320-40-15-10+5-4)/17 = 15 lines.
                    this.maxHelpLines = (this.game.screenHeight -
                            gameFrame1Image.getHeight() -
                            buttonImage.getHeight()/2 -
                            this.arrowTopDown.getHeight() + helpLineGap - 4) /
                            (this.game.glyphSize + helpLineGap);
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
                            gameFrame1Image.getHeight() +
                            this.arrowTopDown.getHeight() / 2;
                    } else {
                        this.helpScrollRange = 0;
                        // When everything fits, the block is centred vertically. Example: 10
                        // lines, pitch 17, gap 5, height 320 gives top (320-170+5)/2 = 77.
                        this.helpTopY =
                            (this.game.screenHeight -
                            this.helpLines.size() *
                            (this.game.glyphSize + helpLineGap) + helpLineGap)/2;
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
            System.out.println("载入资源出错了"+ loadStage);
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
        this.arrowTopDown = null;
        this.helpWordImage = null;
        this.helpText = null;
        this.helpLines = null;
        baseCardImage = null;
        this.tableImage = null;
        this.bottomBanner = null;
        this.borderTop = null;
        this.borderBottom = null;
        this.borderRight = null;
        this.borderLeft = null;
        this.gameFrame1Image = null;
        this.gameFrame2Image = null;
        this.gameFrame3Image = null;
        this.gameFrame4Image = null;
        this.leftCardImage = null;
        this.rightCardImage = null;
        this.cardBackImage = null;
        this.suitImage = null;
        this.rankImage = null;
        this.jokerImage = null;
        this.cardFaceImage = null;
        this.gameCardSelectImage = null;
        this.cardSelectImage = null;
        this.fontImage = null;
        this.kingImage = null;
        this.panelImage = null;
        this.cardSmall = null;
        this.passSmallImage = null;
        this.passBigImage = null;
        this.arrowBackLeft = null;
        this.arrowBackRight = null;
        this.bomb = null;
        this.bomb1 = null;
        this.bomb2 = null;
        this.bomb3 = null;
        this.bomb4 = null;
        this.rocket = null;
        this.rocketBomb = null;
        this.light1 = null;
        this.light2 = null;
        this.light3 = null;
        this.light4 = null;
        this.light5 = null;
        this.light6 = null;
        this.buttonImage = null;
        this.soundOffImage = null;
        this.pauseDeckImage = null;
        this.pauseSelectImage = null;
        this.pauseDeckLRImage = null;
        this.arrowLeftRight = null;
        this.soundOff = null;
        this.soundOn = null;
        this.crossIcon = null;
        this.digitImage = null;
        this.rollTopDown = null;
        this.rollButtonImage = null;
        this.toolSelectImage = null;
        this.toolNumImage = null;
        this.sparkImage = null;
        this.rubFrameImage = null;
        this.rubSuccessImage = null;
        this.rubFailImage = null;
        this.flyingCardImage = null;
        this.callPointFrame = null;
        this.arrowLeftRightSmall = null;
        this.talkDirImage = null;
        this.talkFrame = null;
        this.numFrame = null;
        this.characterPortrait = null;
        this.selectFrame = null;
        this.cardPutError = null;
        this.k1 = null;
        this.k3 = null;
        this.k5 = null;
        this.singleSeries = null;
        this.rocketCard = null;
        this.memory = null;
        this.magicWater100 = null;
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
        this.ownPlayer = null;
        this.bottomCards = null;
        this.hud = null;
        this.items = null;
        this.helpButtons = null;
        this.rubOptions = null;
        this.fontSpec = null;
        this.game = null;
        this.deck = null;
        this.leftPlayer = null;
        this.rightPlayer = null;
        this.ownPlayer = null;
        this.bottomCards = null;
        // release() must follow stage 0, since clear() is called on both badge objects before they
        // are nulled.
        this.leftCharacter.clear();
        this.rightCharacter.clear();
        this.leftCharacter = null;
        this.rightCharacter = null;
        this.thread = null;
    }

    public final void setPendingKey(int key) {
        // Only the first nonzero value sticks. Passing 0 keeps the field unset, so a later call
        // can still set it.
        if (this.pendingKey == 0) {
            this.pendingKey = key;
        }
    }

    private void drawScoreBadge(Graphics g, int x, int y, int score) {
        g.drawImage(callPointFrame, x, y, 0);
        // score only picks between the no-bid text and bidScore; the number drawn always comes
        // from the field.
        if (score == 0) {
            TextRenderer.drawText(g, fontImage, game.glyphSize , game.glyphSize , "不叫", game.wordCharset, x + (callPointFrame.getWidth() - 2 * game.glyphSize) / 2,
                    y + (callPointFrame.getHeight() - game.glyphSize)/2);
        } else {
            // Text width counts 分 as one full glyph plus one half-width digit rounded up, so
            // centring holds for single-digit scores. Example: glyphSize 12 gives width 18, and a
            // 60px frame gives offset 21.
            TextRenderer.drawText(g, fontImage, game.glyphSize , game.glyphSize , "" + bidScore + "分", game.wordCharset, x + (callPointFrame.getWidth() - game.glyphSize- (game.glyphSize / 2 + game.glyphSize % 2)) / 2,
                   y + (callPointFrame.getHeight() - game.glyphSize)/2);
        }
    }

    /**
     * 绘制叫分面板（不叫/分数）
     * 水平居中，带左右箭头
     */
    private void drawBidPanel(Graphics g, int score) {
        // 面板背景
        g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2, 225 - cardLiftOffset, 0);
        // 分数文字
        if (score == 0) {
            // Unlike drawScoreBadge, this centres across the whole screen rather than inside the
            // frame.
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "不叫", game.wordCharset,
                    (game.screenWidth - 2 * game.glyphSize) / 2,
                    225 + (pauseSelectImage.getHeight() - game.glyphSize) / 2 - cardLiftOffset);
        } else {
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "" + bidScore + "分", game.wordCharset,
                    (game.screenWidth - game.glyphSize - (game.glyphSize / 2 + game.glyphSize % 2)) / 2,
                    225 + (pauseSelectImage.getHeight() - game.glyphSize) / 2 - cardLiftOffset);
        }
        // 左箭头
        g.drawRegion(arrowLeftRightSmall, 0, 0, arrowLeftRightSmall.getWidth() / 2, arrowLeftRightSmall.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth - 26 - 16 - arrowLeftRightSmall.getWidth()) / 2,
                225 + (pauseSelectImage.getHeight() - arrowLeftRightSmall.getHeight()) / 2 - cardLiftOffset, 0);
        // 右箭头
        g.drawRegion(arrowLeftRightSmall, arrowLeftRightSmall.getWidth() / 2, 0, arrowLeftRightSmall.getWidth() / 2, arrowLeftRightSmall.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth + 26 + 16) / 2,
                225 + (pauseSelectImage.getHeight() - arrowLeftRightSmall.getHeight()) / 2 - cardLiftOffset, 0);
    }

    public final void paintScreen(Graphics g) {
        switch (screenState) {
            case 0: {
                TextRenderer.drawLoadingScreen(g, game, loadStageCount, loadStage);
                break;
            }
            case 1: {
                switch (phase) {
                    case 0: {
                        paintTable(g);
                        // For the first 20 values of dealStep only the sprite animation plays.
                        // Then the card row shows for 12 repaints, and only after that come the
                        // hands and bid badges.
                        if (dealStep < 20) {
                            drawDealAnimation(g);
                        } else {
                            drawBottomCardSlots(g);
                            if (cardRowStep < 12) {
                                drawCardRow(g, 17, false);
                                // Each repaint after the intro adds one to cardRowStep. The 12-step
                                // card-row stage therefore lasts 12 repaints, not 12 ticks of any
                                // timer.
                                cardRowStep++;
                            } else {
                                drawBottomCardSlots(g);
                                drawOwnHand(g);
                                switch (turn) {
                                    case 0: {
                                        // The side badge shows only while that player's waitTimer
                                        // is between 1 and 29.
                                        if (leftPlayer.waitTimer > 0 && leftPlayer.waitTimer < 30) {
                                            drawScoreBadge(g, 26, 137, bidScore);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        drawBidPanel(g, bidScore);
                                        break;
                                    }
                                    case 2: {
                                        if (rightPlayer.waitTimer > 0 && rightPlayer.waitTimer < 30) {
                                            drawScoreBadge(g, 154, 137, bidScore);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        paintTable(g);
                        switch (battleStep) {
                            case 0: {
                                // The figure whose turn it is gets painted last so it overlaps the
                                // others. drawLeftPlayer comes last for turn 0, drawOwnPlayer
                                // for turn 1 and drawRightPlayer for turn 2.
                                switch (turn) {
                                    case 0: {
                                        drawOwnHand(g);
                                        drawOwnPlayer(g);
                                        drawRightPlayer(g);
                                        drawLeftPlayer(g);
                                        drawEffect(g, leftPlayer.waitTimer);
                                        break;
                                    }
                                    case 1: {
                                        if (3 != battleStep) {
                                            drawOwnHand(g);
                                        }
                                        drawRightPlayer(g);
                                        drawLeftPlayer(g);
                                        drawOwnPlayer(g);
                                        drawEffect(g, ownPlayer.waitTimer);
                                        if (selectedCount == 0 && ownPlayer.waitTimer == 0) {
                                            // Nothing is drawn while blinkCounter is 0. Every pass
                                            // draws the same image at the same spot, so any count
                                            // above 0 looks the same.
                                            for (int i = 0; i < blinkCounter; i++) {
                                                // cycleIndex 0, 1 and 2 pick k1, k5 and k3 in that
                                                // order. Other values draw nothing.
                                                switch (cycleIndex) {
                                                    case 0: {
                                                        g.drawImage(k1,
                                                                (game.screenWidth - k1.getWidth()) / 2,
                                                                205, 0);
                                                        break;
                                                    }
                                                    case 1: {
                                                        g.drawImage(k5,
                                                                (game.screenWidth - k5.getWidth()) / 2,
                                                                205, 0);
                                                        break;
                                                    }
                                                    case 2: {
                                                        g.drawImage(k3,
                                                                (game.screenWidth - k3.getWidth()) / 2,
                                                                205, 0);
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        drawOwnHand(g);
                                        drawLeftPlayer(g);
                                        drawOwnPlayer(g);
                                        drawRightPlayer(g);
                                        drawEffect(g, rightPlayer.waitTimer);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // Side messages are drawn only while game.freeMode is set.
                                if (game.freeMode) {
                                    switch (talkingSide) {
                                        case 1: {
                                            drawLeftMessage(g,
                                                    leftCharacter.speechLines[leftCharacter.x - 1]);
                                            break;
                                        }
                                        case 2: {
                                            drawRightMessage(g,
                                                    rightCharacter.speechLines[rightCharacter.x - 1]);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                drawBottomCardSlots(g);
                                break;
                            }
                            case 1: {
                                if (3 != battleStep) {
                                    drawOwnHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                drawOwnPlayer(g);
                                drawEffect(g, ownPlayer.waitTimer);
                                if (1 == talkingSide && game.freeMode) {
                                    drawLeftMessage(g,
                                            leftCharacter.speechLines[leftCharacter.x - 1]);
                                }
                                if (2 == talkingSide && game.freeMode) {
                                    drawRightMessage(g,
                                            rightCharacter.speechLines[rightCharacter.x - 1]);
                                }
                                drawBottomCardSlots(g);
                                drawRemainingView(g);
                                break;
                            }
                            case 2: {
                                if (3 != battleStep) {
                                    drawOwnHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                drawOwnPlayer(g);
                                drawEffect(g, ownPlayer.waitTimer);
                                if (1 == talkingSide && game.freeMode) {
                                    drawLeftMessage(g,
                                            leftCharacter.speechLines[leftCharacter.x - 1]);
                                }
                                if (2 == talkingSide && game.freeMode) {
                                    drawRightMessage(g,
                                            rightCharacter.speechLines[rightCharacter.x - 1]);
                                }
                                drawBottomCardSlots(g);
                                drawPlayedView(g);
                                break;
                            }
                            case 3: {
                                // In step 3 this test is false, so the dealer hand is not drawn in
                                // this step.
                                if (3 != battleStep) {
                                    drawOwnHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                drawOwnPlayer(g);
                                drawEffect(g, ownPlayer.waitTimer);
                                if (1 == talkingSide && game.freeMode) {
                                    drawLeftMessage(g,
                                            leftCharacter.speechLines[leftCharacter.x - 1]);
                                }
                                if (2 == talkingSide && game.freeMode) {
                                    drawRightMessage(g,
                                            rightCharacter.speechLines[rightCharacter.x - 1]);
                                }
                                drawBottomCardSlots(g);
                                drawRubScreen(g);
                                break;
                            }
                            case 4: {
                                if (3 != battleStep) {
                                    drawOwnHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                drawOwnPlayer(g);
                                drawEffect(g, ownPlayer.waitTimer);
                                g.setColor(0);
                                // This draws a 20-px black band centred vertically. The top half
                                // of blackImage sits on the band's top edge and the bottom half
                                // ends at its bottom edge. With screenHeight 320 and a blackImage
                                // 10 px high, the band runs from 150 to 170 and the halves start
                                // at 150 and 165.
                                g.fillRect(0, (game.screenHeight - 20) / 2, game.screenWidth, 20);
                                g.drawRegion(game.blackImage, 0, 0, game.blackImage.getWidth(),
                                        game.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (game.screenHeight - 20) / 2, 0);
                                g.drawRegion(game.blackImage, 0, game.blackImage.getHeight() / 2,
                                        game.blackImage.getWidth(), game.blackImage.getHeight() / 2, Sprite.TRANS_NONE,
                                        0, (game.screenHeight - 20) / 2 + 20 - game.blackImage.getHeight() / 2, 0);
                                String str = "魔幻值不足，可去商城购买魔幻药水";
                                // The string has 16 characters. With glyphSize 12 and a 240-px
                                // screen, x = (240 - 192) / 2 = 24.
                                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, str, game.wordCharset,
                                        (game.screenWidth - str.length() * game.glyphSize) / 2, (game.screenHeight - game.glyphSize) / 2);
                                drawBottomCardSlots(g);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 4: {
                        paintTable(g);
                        drawBottomCardSlots(g);
                        drawOwnHand(g);
                        drawRightPlayer(g);
                        drawLeftPlayer(g);
                        drawOwnPlayer(g);
                        for (int i = 0; i < blinkCounter; i++) {
                            g.drawImage(cardPutError,
                                    (game.screenWidth - cardPutError.getWidth()) / 2,
                                    200 * game.screenWidth / 240, 0);
                        }
                        break;
                    }
                    case 5: {
                        paintTable(g);
                        drawBottomCardSlots(g);
                        drawOwnHand(g);
                        drawRightPlayer(g);
                        drawLeftPlayer(g);
                        drawOwnPlayer(g);
                        drawResultPanel(g);
                        break;
                    }
                    case 6: {
                        paintTable(g);
                        drawBottomCardSlots(g);
                        drawOwnHand(g);
                        drawRightPlayer(g);
                        drawLeftPlayer(g);
                        drawOwnPlayer(g);
                        drawGameOverDialog(g);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                drawBorder(g);
                if (100 == magicPercent && 1 == screenState) {
                    // sparkImage is a horizontal strip of six equal frames, and frameTick % 6 picks
                    // one. For a 120-px strip each frame is 20 px wide, so tick 8 shows frame 2
                    // starting at x 40. The frame is drawn centred on the bottom edge, and only
                    // while magicPercent is exactly 100.
                    g.drawRegion(sparkImage, frameTick % 6 * sparkImage.getWidth() / 6, 0, sparkImage.getWidth() / 6,
                            sparkImage.getHeight(), Sprite.TRANS_NONE, (game.screenWidth - sparkImage.getWidth() / 6) / 2,
                            game.screenHeight - sparkImage.getHeight(), 0);
                }
                // During the intro the only label is 跳过 on the right.
                if (dealStep < 20) {
                    drawSoftKeys(g, null, "跳过");
                } else {
                    switch (phase) {
                        case 0: {
                            drawSoftKeys(g, "确定", "菜单");
                            break;
                        }
                        case 1: {
                            switch (battleStep) {
                                case 0: {
                                    if (1 == turn) {
                                        // With turnsLeft 0 the left label is 出牌 even when nothing
                                        // is selected. Otherwise it reads PASS until selectedCount
                                        // is above 0. Off-turn it always reads PASS.
                                        if (0 == turnsLeft) {
                                            drawSoftKeys(g, "出牌", "菜单");
                                            break;
                                        }
                                        if (0 == selectedCount) {
                                            drawSoftKeys(g, "PASS", "菜单");
                                            break;
                                        }
                                        drawSoftKeys(g, "出牌", "菜单");
                                        break;
                                    }
                                    drawSoftKeys(g, "PASS", "菜单");
                                    break;
                                }
                                case 1:
                                case 2: {
                                    drawSoftKeys(g, null, "返回");
                                    break;
                                }
                                case 3: {
                                    drawSoftKeys(g, "确定", "返回");
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        case 4: {
                            drawSoftKeys(g, "出牌", "菜单");
                            break;
                        }
                        case 5: {
                            // Once the round is over, no labels show after confirmed is set.
                            // Otherwise a coinCount below 1 offers only 确定.
                            if (game.freeMode) {
                                if (confirmed == false) {
                                    drawSoftKeys(g, "继续", "返回");
                                }
                            } else {
                                if (coinCount < 1) {
                                    drawSoftKeys(g, "确定", null);
                                } else {
                                    drawSoftKeys(g, "继续", "返回");
                                }
                            }
                            break;
                        }
                        case 6: {
                            drawSoftKeys(g, "确定", "取消");
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            case 2: {
                paintTable(g);
                drawOwnHand(g);
                drawRightPlayer(g);
                drawLeftPlayer(g);
                drawOwnPlayer(g);
                game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);
                switch (menuSubState) {
                    case 0: {
                        for (int i = 0; i < 6; i++) {
                            drawMenuItem(g, i, false);
                        }
                        g.setColor(136, 122, 79);
                        // The panel is 202×142 and centred, outlined by a 204×144 round rect one
                        // pixel outside it. The two halves of pauseDeckImage overlap the outline's
                        // top and bottom edges by 10 px. At height 320 the outline runs from 88 to
                        // 232, and the bottom half starts at 222.
                        game.drawBuffer(g, (game.screenWidth - 202) / 2, (game.screenHeight - 142) / 2,
                                203, 143);
                        g.drawRoundRect((game.screenWidth - 204) / 2, (game.screenHeight - 144) / 2,
                                204, 144, 2, 2);
                        g.drawRegion(pauseDeckImage, 0, 0, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2,
                                Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight - 144) / 2 - pauseDeckImage.getHeight() / 2 + 10,
                                0);
                        g.drawRegion(pauseDeckImage, 0, pauseDeckImage.getHeight() / 2, pauseDeckImage.getWidth(),
                                pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight + 144) / 2 - 10,
                                0);
                        // The selected entry is drawn again after the panel, highlighted, so it
                        // ends up on top.
                        drawMenuItem(g, selectedIndex, true);
                        break;
                    }
                    case 1: {
                        // The option list has four entries; the main menu above has six.
                        for (int i = 0; i < 4; i++) {
                            drawOptionItem(g, i, false);
                        }
                        g.setColor(136, 122, 79);
                        game.drawBuffer(g, (game.screenWidth - 202) / 2, (game.screenHeight - 142) / 2,
                                203, 143);
                        g.drawRoundRect((game.screenWidth - 204) / 2, (game.screenHeight - 144) / 2,
                                204, 144, 2, 2);
                        g.drawRegion(pauseDeckImage, 0, 0, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2,
                                Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight - 144) / 2 - pauseDeckImage.getHeight() / 2 + 10,
                                0);
                        g.drawRegion(pauseDeckImage, 0, pauseDeckImage.getHeight() / 2, pauseDeckImage.getWidth(),
                                pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight + 144) / 2 - 10,
                                0);
                        drawOptionItem(g, selectedIndex, true);
                        break;
                    }
                    case 2: {
                        drawItemGrid(g);
                        if (0 != promptState) {
                            g.setColor(0);
                            g.fillRect(0, (game.screenHeight - 20) / 2, game.screenWidth, 20);
                            g.drawRegion(game.blackImage, 0, 0, game.blackImage.getWidth(),
                                    game.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (game.screenHeight - 20) / 2, 0);
                            g.drawRegion(game.blackImage, 0, game.blackImage.getHeight() / 2,
                                    game.blackImage.getWidth(), game.blackImage.getHeight() / 2, Sprite.TRANS_NONE,
                                    0, (game.screenHeight - 20) / 2 + 20 - game.blackImage.getHeight() / 2, 0);
                            String str = null;
                            switch (promptState) {
                                case 1: {
                                    str = "道具数量不足，请去商城购买！";
                                    break;
                                }
                                case 2: {
                                    str = "是否确定使用？";
                                    break;
                                }
                                case 3: {
                                    str = "道具使用成功！";
                                    break;
                                }
                                case 4: {
                                    str = "魔幻值已满！";
                                    break;
                                }
                                case 5: {
                                    str = "该道具已使用！";
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Whenever promptState is nonzero here it must be 1 to 5. Any other
                            // value leaves str null, and str.length() throws. Text is centred by
                            // treating every character as game.glyphSize pixels wide.
                            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, str, game.wordCharset,
                                    (game.screenWidth - str.length() * game.glyphSize) / 2, (game.screenHeight - game.glyphSize) / 2);
                        }
                        break;
                    }
                    case 3: {
                        // A nonzero rulesOpen replaces the whole help page with hud.
                        if (0 == rulesOpen) {
                            // The screen is filled first so help text never lands on the previous
                            // frame.
                            g.setColor(6438953);
                            g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                            // helpScrollRange 0 means every line fits, so all of helpLines is
                            // drawn. Otherwise only maxHelpLines lines are drawn, starting at
                            // firstVisible.
                            if (helpScrollRange == 0) {
                                TextRenderer.drawLines(g, helpLines, firstVisible, helpLines.size(),
                                        10, helpTopY, 1, game.screenWidth, helpWordImage,
                                        helpText);
                            } else {
                                TextRenderer.drawLines(g, helpLines, firstVisible, maxHelpLines, 10,
                                        helpTopY, 1, game.screenWidth, helpWordImage,
                                        helpText);
                            }
                            // The up arrow shows only once lines are scrolled off the top. The
                            // down arrow shows only while firstVisible is below helpScrollRange.
                            if (firstVisible > 0) {
                                g.drawRegion(arrowTopDown, 0, 0, arrowTopDown.getWidth(),
                                        arrowTopDown.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth - arrowTopDown.getWidth()) / 2,
                                        helpTopY - 2 - arrowTopDown.getHeight() / 2, 0);
                            }
                            // The down arrow sits just below the last visible line. Lines are
                            // game.glyphSize + helpLineGap apart, and the trailing gap is dropped.
                            // With helpTopY 40, 10 lines, glyphSize 12 and helpLineGap 5: 40 + 170 - 5
                            // + 2 = 207.
                            if (firstVisible < helpScrollRange) {
                                g.drawRegion(arrowTopDown, 0, arrowTopDown.getHeight() / 2,
                                        arrowTopDown.getWidth(), arrowTopDown.getHeight() / 2,
                                        Sprite.TRANS_NONE, (game.screenWidth - arrowTopDown.getWidth()) / 2,
                                        helpTopY + maxHelpLines * (game.glyphSize + helpLineGap) - helpLineGap + 2,
                                        0);
                            }
                        } else {
                            hud.render(g);
                        }
                        break;
                    }
                    case 4: {
                        drawShopPanel(g);
                        if (0 != promptState) {
                            g.setColor(0);
                            g.fillRect(0, (game.screenHeight - 20) / 2, game.screenWidth, 20);
                            g.drawRegion(game.blackImage, 0, 0, game.blackImage.getWidth(),
                                    game.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (game.screenHeight - 20) / 2, 0);
                            g.drawRegion(game.blackImage, 0, game.blackImage.getHeight() / 2,
                                    game.blackImage.getWidth(), game.blackImage.getHeight() / 2, Sprite.TRANS_NONE,
                                    0, (game.screenHeight - 20) / 2 + 20 - game.blackImage.getHeight() / 2, 0);
                            String str = null;
                            switch (promptState) {
                                case 1: {
                                    // dataBuffer[0] below 7 selects the activation message instead
                                    // of the purchase prompt.
                                    if (game.dataBuffer[0] < 7) {
                                        str = "点数不足，购买点数需先激活游戏";
                                    } else {
                                        str = "点数不足，是否购买游戏点数？";
                                    }
                                    break;
                                }
                                case 2: {
                                    str = "是否确认购买？";
                                    break;
                                }
                                case 3: {
                                    // game.busy selects 道具已满 instead of 购买成功.
                                    if (game.busy) {
                                        str = "道具已满！";
                                    } else {
                                        str = "购买成功！";
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Whenever promptState is nonzero here it must be 1 to 3. A larger
                            // value leaves str null, and str.length() throws.
                            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, str, game.wordCharset,
                                    (game.screenWidth - str.length() * game.glyphSize) / 2, (game.screenHeight - game.glyphSize) / 2);
                        }
                        break;
                    }
                    default:
                        break;
                }
                drawBorder(g);
                // The option list, and any message with promptState of 3 or more, get no softkey
                // labels. Of these cases, only the help page with rulesOpen 0 draws its own
                // buttons.
                if (3 == menuSubState || promptState >= 3
                        || 1 == menuSubState) {
                    if (3 == menuSubState && 0 == rulesOpen) {
                        // buttonImage is a 2×2 grid. The left column sits behind 教学 and the right
                        // column behind 返回. The top row is the normal look and the bottom row is
                        // used when focused. A focused label is drawn one pixel lower (-2 instead
                        // of -3).
                        if (1 == pressedButton) {
                            g.drawRegion(buttonImage, 0, buttonImage.getHeight() / 2,
                                    buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5,
                                    game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
                            TextRenderer.drawText(g, helpWordImage, game.glyphSize, game.glyphSize, "教学", helpText,
                                    game.glyphSize, game.screenHeight - buttonImage.getHeight() / 2 - 2 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
                        } else {
                            g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth() / 2,
                                    buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5,
                                    game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
                            TextRenderer.drawText(g, helpWordImage, game.glyphSize, game.glyphSize, "教学", helpText,
                                    game.glyphSize, game.screenHeight - buttonImage.getHeight() / 2 - 3 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
                        }
                        if (2 == pressedButton) {
                            g.drawRegion(buttonImage, buttonImage.getWidth() / 2,
                                    buttonImage.getHeight() / 2, buttonImage.getWidth() / 2,
                                    buttonImage.getHeight() / 2, Sprite.TRANS_NONE, game.screenWidth - buttonImage.getWidth() / 2 - 5,
                                    game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
                            TextRenderer.drawText(g, helpWordImage, game.glyphSize, game.glyphSize, "返回", helpText,
                                    game.screenWidth - game.glyphSize * 2 - (41 - game.glyphSize * 2) / 2 - 5,
                                    game.screenHeight - buttonImage.getHeight() / 2 - 2 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
                        } else {
                            g.drawRegion(buttonImage, buttonImage.getWidth() / 2, 0,
                                    buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, Sprite.TRANS_NONE,
                                    game.screenWidth - buttonImage.getWidth() / 2 - 5, game.screenHeight - buttonImage.getHeight() / 2 - 3,
                                    0);
                            TextRenderer.drawText(g, helpWordImage, game.glyphSize, game.glyphSize, "返回", helpText,
                                    game.screenWidth - game.glyphSize * 2 - (41 - game.glyphSize * 2) / 2 - 5,
                                    game.screenHeight - buttonImage.getHeight() / 2 - 3 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
                        }
                    }
                } else {
                    drawSoftKeys(g, "确定", "返回");
                }
                break;
            }
            default:
                break;
        }
        if (pressedButton != 0) {
            // pressedButton is cleared at the end of every paint. A focused help button shows its
            // highlighted half for one frame only, unless pressedButton is set again before the next
            // repaint.
            pressedButton = 0;
        }
    }

    /**
     * What gets drawn for the active player depends on moveResult. 1 draws a stack across the full
     * width at 185 + offsetY, and 2 draws a single centred character image. Other values draw
     * nothing.
     */
    private void drawOwnPlayer(Graphics g) {
        switch (ownPlayer.moveResult) {
            case 1: {
                int x = 0;
                int y = 185 + offsetY;
                drawPlayedCards(g, x, y, game.screenWidth,
                        ownPlayer, ownPlayer.pickedCount);
                break;
            }
            case 2: {
                int x, y;
                if (ownPlayer.waitTimer > 13) {
                    x = (game.screenWidth - passSmallImage.getWidth()) / 2;
                    // y = 200 - (15 - waitTimer) * 2 + offsetY, so waitTimer 15 gives 200 and 11
                    // gives 192. At 10 the formula would give 190, the same value the last branch
                    // uses, so the image does not jump. waitTimer 13 draws passBigImage at 196
                    // instead.
                    y = 200 - (15 - ownPlayer.waitTimer) * 2 + offsetY;
                    g.drawImage(passSmallImage, x, y, 0);
                } else if (13 == ownPlayer.waitTimer) {
                    x = (game.screenWidth - passBigImage.getWidth()) / 2;
                    y = 200 - (15 - ownPlayer.waitTimer) * 2 + offsetY;
                    g.drawImage(passBigImage, x, y, 0);
                } else if (ownPlayer.waitTimer > 10) {
                    x = (game.screenWidth - passSmallImage.getWidth()) / 2;
                    y = 200 - (15 - ownPlayer.waitTimer) * 2 + offsetY;
                    g.drawImage(passSmallImage, x, y, 0);
                } else {
                    x = (game.screenWidth - passSmallImage.getWidth()) / 2;
                    y = 190 + offsetY;
                    g.drawImage(passSmallImage, x, y, 0);
                }
                break;
            }
            default:
                break;
        }
    }

	/* drawLeftPlayer —— 绘制左边玩家 */
	private void drawLeftPlayer(Graphics graphics) {
		// A moveResult of 1 draws a stack over half the screen width. A moveResult of 2 draws one
		// image shifted by (15 - waitTimer) * 2 pixels. Any other count draws nothing.
		switch(this.leftPlayer.moveResult) { 
		case 1:
			this.drawPlayedCards(graphics, 0, 134 + this.offsetY, this.game.screenWidth / 2, this.leftPlayer, 9);
			break;
		case 2:
			if(this.leftPlayer.waitTimer > 13) {
				graphics.drawImage(this.passSmallImage, 91 - this.passSmallImage.getWidth() + (15 - this.leftPlayer.waitTimer) * 2, 124 + (15 - this.leftPlayer.waitTimer) * 2 + this.offsetY, 0);
			}
			else if(13 == this.leftPlayer.waitTimer) {
				// At exactly 13 the alternate image is shown, at an offset of 4.
				graphics.drawImage(this.passBigImage, 91 - this.passBigImage.getWidth() + (15 - this.leftPlayer.waitTimer) * 2, 124 + (15 - this.leftPlayer.waitTimer) * 2 + this.offsetY, 0);
			}
			else if(this.leftPlayer.waitTimer > 10) {
				graphics.drawImage(this.passSmallImage, 91 - this.passSmallImage.getWidth() + (15 - this.leftPlayer.waitTimer) * 2, 124 + (15 - this.leftPlayer.waitTimer) * 2 + this.offsetY, 0);
			}
			else {
				// A waitTimer of 10 or less pins the image where the formula puts it at 10: 91 + 10
				// = 101 and 124 + 10 = 134.
				graphics.drawImage(this.passSmallImage, 101 - this.passSmallImage.getWidth(), 134 + this.offsetY, 0);
			}
		}
	}

	/* drawRightPlayer —— 绘制右边玩家 */
	private void drawRightPlayer(Graphics graphics) {
		switch(this.rightPlayer.moveResult) { 
		case 1:
			this.drawPlayedCards(graphics, this.game.screenWidth / 2, 134 + this.offsetY, this.game.screenWidth / 2, this.rightPlayer, 9);
			break;
		case 2:
			if(this.rightPlayer.waitTimer > 13) {
				graphics.drawImage(this.passSmallImage, 149 - (15 - this.rightPlayer.waitTimer) * 2, 124 + (15 - this.rightPlayer.waitTimer) * 2 + this.offsetY, 0);
			}
			else if(13 == this.rightPlayer.waitTimer) {
				graphics.drawImage(this.passBigImage, 149 - (15 - this.rightPlayer.waitTimer) * 2, 124 + (15 - this.rightPlayer.waitTimer) * 2 + this.offsetY, 0);
			}
			else if(this.rightPlayer.waitTimer > 10) {
				graphics.drawImage(this.passSmallImage, 149 - (15 - this.rightPlayer.waitTimer) * 2, 124 + (15 - this.rightPlayer.waitTimer) * 2 + this.offsetY, 0);
			}
			else {
				// Same pin for the right side: 149 - 10 = 139.
				graphics.drawImage(this.passSmallImage, 139, 134 + this.offsetY, 0);
			}
		}
	}

	/* paintTable —— 绘制牌桌，完成牌桌上各元素内容的绘制 */
	private void paintTable(Graphics graphics) {
		graphics.drawImage(this.tableImage,(this.game.screenWidth - this.tableImage.getWidth()) / 2, 0 + this.offsetY, 0);   //绘制牌桌图片
		// The buffer is drawn after the table but before the badges and panels, so those stay on
		// top.
		if(this.effectType != 0) {
			this.game.drawBuffer(graphics, 0, 0, this.game.screenWidth, this.game.screenHeight);   //绘制缓存内容
		}
		// The left badge and its overlays are drawn
		// mirrored.
		graphics.drawRegion(this.leftCharacter.portrait, 0, 0, this.leftCharacter.portrait.getWidth(), this.leftCharacter.portrait.getHeight(), Sprite.TRANS_MIRROR, this.leftCharacter.y, this.leftCharacter.width + this.offsetY, 0);
		// leftBlinkFrames drops by one on every paint. At 3 it shows row 0 of a five-row strip and at
		// 1 it shows row 2, so the animation speed follows the paint rate.
		if(this.leftBlinkFrames > 0) {
			graphics.drawRegion(this.leftCharacter.eyeFrames, 0, (3 - this.leftBlinkFrames) * this.leftCharacter.eyeFrames.getHeight() / 5, this.leftCharacter.eyeFrames.getWidth(), this.leftCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_MIRROR, this.leftCharacter.y + this.leftCharacter.portrait.getWidth() - this.leftCharacter.eyeFrames.getWidth(), this.leftCharacter.width + 24, 0);
			graphics.drawRegion(this.leftCharacter.mouthFrames, 0, 0 * this.leftCharacter.mouthFrames.getHeight() / 4, this.leftCharacter.mouthFrames.getWidth(), this.leftCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_MIRROR, this.leftCharacter.y + this.leftCharacter.portrait.getWidth() - this.leftCharacter.mouthFrames.getWidth(), this.leftCharacter.width + 45, 0);
			--this.leftBlinkFrames;
		}

		graphics.drawImage(this.rightCharacter.portrait, this.rightCharacter.y, this.rightCharacter.width + this.offsetY, 0);
		if(this.rightBlinkFrames > 0) {
			graphics.drawRegion(this.rightCharacter.eyeFrames, 0, (3 - this.rightBlinkFrames) * this.rightCharacter.eyeFrames.getHeight() / 5, this.rightCharacter.eyeFrames.getWidth(), this.rightCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_NONE, this.rightCharacter.y, this.rightCharacter.width + 24, 0);
			graphics.drawRegion(this.rightCharacter.mouthFrames, 0, 0 * this.rightCharacter.mouthFrames.getHeight() / 4, this.rightCharacter.mouthFrames.getWidth(), this.rightCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_NONE, this.rightCharacter.y, this.rightCharacter.width + 45, 0);
			--this.rightBlinkFrames;
		}

        graphics.drawImage(this.bottomBanner, (this.game.screenWidth - this.bottomBanner.getWidth()) / 2, this.game.screenHeight - this.bottomBanner.getHeight() + this.offsetY, 0);
		// Below dealStep 17 the slot and stack follow dealStep. After that they follow each
		// player's handSize.
		if(this.dealStep < 17) {
			this.drawHandCount(graphics, this.dealStep,this.borderLeft.getWidth(), 183 + this.offsetY, this.cardSmall, 1, 2 * this.panelImage.getWidth() / 3 + 14);
			// The stack gains a layer 2 pixels higher at 7 and at 14: 1 to 6 gives one layer, 7 to
			// 13 gives two, 14 and up gives three.
			if(this.dealStep < 7) {
				graphics.drawImage(this.leftCardImage, 73,173, 0);   //绘制牌栈
			}
			else if(this.dealStep < 14) {
				graphics.drawImage(this.leftCardImage, 73,173, 0);
				graphics.drawImage(this.leftCardImage, 73,171, 0);
			}
			else {
				graphics.drawImage(this.leftCardImage, 73,173, 0);
				graphics.drawImage(this.leftCardImage, 73,171, 0);
				graphics.drawImage(this.leftCardImage, 73,169, 0);
			}
		}
		else {
			this.drawHandCount(graphics, this.leftPlayer.handSize,this.borderLeft.getWidth(), 183 + this.offsetY, this.cardSmall, 1, 2 * this.panelImage.getWidth() / 3 + 14);
			// A hand size of 0 draws no stack.
			if(this.leftPlayer.handSize != 0) {
				if(this.leftPlayer.handSize < 7) {
					graphics.drawImage(this.leftCardImage, 73,173, 0);
				}
				else if(this.leftPlayer.handSize < 14) {
					graphics.drawImage(this.leftCardImage, 73,173, 0);
					graphics.drawImage(this.leftCardImage, 73,171, 0);
				}
				else {
					graphics.drawImage(this.leftCardImage, 73,173, 0);
					graphics.drawImage(this.leftCardImage, 73,171, 0);
					graphics.drawImage(this.leftCardImage, 73,169, 0);
				}
			}
		}

		if(this.leftPlayer.isLandlord) {
			graphics.drawRegion(this.kingImage, 0, this.frameTick % 5 * this.kingImage.getHeight() / 5, this.kingImage.getWidth(), this.kingImage.getHeight() / 5, Sprite.TRANS_NONE, this.borderLeft.getWidth(), 183 + this.offsetY + this.panelImage.getHeight(), 0);
		}

		if(this.dealStep < 17) {
			this.drawHandCount(graphics, this.dealStep, this.game.screenWidth - this.borderRight.getWidth() - (2 * this.panelImage.getWidth() / 3 + 14), 183 + this.offsetY, this.cardSmall, 0, 2 * this.panelImage.getWidth() / 3 + 14);
			if(this.dealStep < 7) {
				graphics.drawImage(this.rightCardImage, 138, 173, 0);
			}
			else if(this.dealStep < 14) {
				graphics.drawImage(this.rightCardImage, 138, 173, 0);
				graphics.drawImage(this.rightCardImage, 138, 171, 0);
			}
			else {
				graphics.drawImage(this.rightCardImage, 138, 173, 0);
				graphics.drawImage(this.rightCardImage, 138, 171, 0);
				graphics.drawImage(this.rightCardImage, 138, 169, 0);
			}
		}
		else {
			this.drawHandCount(graphics, this.rightPlayer.handSize, this.game.screenWidth - this.borderRight.getWidth() - (2 * this.panelImage.getWidth() / 3 + 14), 183 + this.offsetY, this.cardSmall, 0, 2 * this.panelImage.getWidth() / 3 + 14);
			if(this.rightPlayer.handSize != 0) {
				if(this.rightPlayer.handSize < 7) {
					graphics.drawImage(this.rightCardImage, 138, 173, 0);
				}
				else if(this.rightPlayer.handSize < 14) {
					graphics.drawImage(this.rightCardImage, 138, 173, 0);
					graphics.drawImage(this.rightCardImage, 138, 171, 0);
				}
				else {
					graphics.drawImage(this.rightCardImage, 138, 173, 0);
					graphics.drawImage(this.rightCardImage, 138, 171, 0);
					graphics.drawImage(this.rightCardImage, 138, 169, 0);
				}
			}
		}

		if(this.rightPlayer.isLandlord) {
			graphics.drawRegion(this.kingImage, 0, this.frameTick % 5 * this.kingImage.getHeight() / 5, this.kingImage.getWidth(), this.kingImage.getHeight() / 5, Sprite.TRANS_NONE, this.game.screenWidth - this.borderRight.getWidth() - this.kingImage.getWidth(), 183 + this.offsetY + this.panelImage.getHeight(), 0);
		}

		if(this.ownPlayer.isLandlord) {
			graphics.drawRegion(this.kingImage, 0, this.frameTick % 5 * this.kingImage.getHeight() / 5, this.kingImage.getWidth(), this.kingImage.getHeight() / 5, Sprite.TRANS_NONE, (this.game.screenWidth - this.kingImage.getWidth()) / 2, this.game.screenHeight - this.borderBottom.getHeight() - this.rubImage.getHeight() / 2 - this.kingImage.getHeight() / 5 + 4 + this.offsetY, 0);
		}
         
		//绘制能力条
		graphics.drawRegion(this.rubImage, 0, 0, this.rubImage.getWidth(), this.rubImage.getHeight() / 3, Sprite.TRANS_NONE, (this.game.screenWidth - this.rubImage.getWidth()) / 2, 301 * this.game.screenHeight / 320, 0);
		// The fill width is 13 + 70 * magicPercent / 100 pixels: 0 gives 13, 50 gives 48 and 100
		// gives 83. The bar sits at 301/320 of the screen height, which is row 301 on a 320-pixel
		// screen.
		graphics.drawRegion(this.rubImage, 0, this.rubImage.getHeight() / 3, 13 + 70 * this.magicPercent / 100, this.rubImage.getHeight() / 3, Sprite.TRANS_NONE, (this.game.screenWidth - this.rubImage.getWidth()) / 2, 301 * this.game.screenHeight / 320, 0);
		// The full-bar highlight shows only on even ticks, only at exactly 100, and only while
		// screenState is 1.
		if(100 == this.magicPercent && this.frameTick % 2 == 0 && 1 == this.screenState) {
			graphics.drawRegion(this.rubImage, 0, 2 * this.rubImage.getHeight() / 3, this.rubImage.getWidth(), this.rubImage.getHeight() / 3, Sprite.TRANS_NONE, (this.game.screenWidth - this.rubImage.getWidth()) / 2, 301 * this.game.screenHeight / 320, 0);
		}
	}  

	/* drawOwnHand —— 绘制自己的手牌 */
	private void drawOwnHand(Graphics graphics) {
		int startX = 0;
		int baseY;
		// An empty hand returns before the cursor is drawn, so cursorIndex is not read in that
		// case.
		if(this.ownPlayer.handSize <= 0) {
			return;
		}
        
		// Tiles overlap at a 10-pixel step and the row is centred. Example: screen 240, card 40,
		// 17 tiles gives (240 - 40 - 160) / 2 = 20.
		startX = (this.game.screenWidth - this.cardFaceImage.getWidth() - (this.ownPlayer.handSize - 1) * 10) / 2;   //手牌居中，handSize为手牌总数
		baseY = 248 + this.offsetY - this.cardLiftOffset;
		
		for(int i = 0; i < this.ownPlayer.handSize; ++i) {
			// Tiles of value 2 or less are not drawn but still keep their 10-pixel slot, so the
			// other tiles do not shift.
			if(this.ownPlayer.handCards[i].value > 2) {
				if(this.ownPlayer.selectedSlots[i] == 0) {
					this.drawCard(graphics, startX + i * 10, baseY, this.ownPlayer.handCards[i].value, this.ownPlayer.handCards[i].suit, false);
				}
				else {
					this.drawCard(graphics, startX + i * 10, baseY - this.cardFaceImage.getHeight() / 3, this.ownPlayer.handCards[i].value, this.ownPlayer.handCards[i].suit, true);
				}
			}
		}

		// cursorIndex must be a valid index of selectedSlots. When its tile is selected, the
		// cursor rises with it by a third of the card height.
		if(this.ownPlayer.selectedSlots[this.cursorIndex] == 0) {
			graphics.drawImage(this.cardSelectImage, startX + this.cursorIndex * 10 + (10 - this.cardSelectImage.getWidth()) / 2, baseY - this.cardSelectImage.getHeight() + 3, 0);
		}
		else {
			graphics.drawImage(this.cardSelectImage, startX + this.cursorIndex * 10 + (10 - this.cardSelectImage.getWidth()) / 2, baseY - this.cardSelectImage.getHeight() + 3 - this.cardFaceImage.getHeight() / 3, 0);
		}
	}   

	/* drawBottomCardSlot —— 绘制上下浮动的底牌槽，翻开时显示对应底牌  */
	private void drawBottomCardSlot(Graphics graphics, int x, int y, boolean faceUp, int cardIndex, int bobFrame) {
		int bobOffset = 0;
		// Frames 0 to 7 give the bob cycle 1, 2, 1, 0, -1, -2, -1, 0. Any other frame gives 0.
		switch(bobFrame) {
		case 0: {
			bobOffset = 1;
			break;
		}
		case 1: {
			bobOffset = 2;
			break;
		}
		case 2: {
			bobOffset = 1;
			break;
		}
		case 3: {
			bobOffset = 0;
			break;
		}
		case 4: {
			bobOffset = -1;
			break;
		}
		case 5: {
			bobOffset = -2;
			break;
		}
		case 6: {
			bobOffset = -1;
			break;
		}
		case 7: {
			bobOffset = 0;
			break;
		}
		}

		graphics.drawImage(this.baseCardImage,x, y + bobOffset, 0);
		if(!faceUp) {
			graphics.drawImage(this.cardBackImage,x + (this.baseCardImage.getWidth() - this.cardBackImage.getWidth()) / 2,y + (this.baseCardImage.getHeight() - this.cardBackImage.getHeight()) / 2 + bobOffset, 0);
		}
		else {
			// The face-up card is centred using the face-down image's size, so both sit in the
			// same place. cardIndex must index bottomCards.
			this.drawCard(graphics,x + (this.baseCardImage.getWidth() - this.cardBackImage.getWidth()) / 2,y + (this.baseCardImage.getHeight() - this.cardBackImage.getHeight()) / 2 + bobOffset,this.bottomCards[cardIndex].value, this.bottomCards[cardIndex].suit, false);
		}
	}

	/* drawCard —— 绘制牌  */
	private void drawCard(Graphics graphics, int x, int y, int rank, int suit, boolean selected) {
		// Rank 0 is only logged and nothing is drawn.
		if(0 == rank) {
			System.out.println("\u7ed8\u753b\u724c\u7684\u65f6\u5019\u51fa\u73b0\u96f6\u86cb\u4e86");
			return;
		}
		graphics.drawImage(this.cardFaceImage,  x, y, 0);
		// Ranks below 16 get the suit pip in two opposite corners, and higher ranks get one
		// centred pip. Suit is counted from 1, so suit 1 is the leftmost of five columns.
		if(rank < 16) {
			graphics.drawRegion(this.suitImage, (suit - 1) * this.suitImage.getWidth() / 5, 0, this.suitImage.getWidth() / 5, this.suitImage.getHeight(), Sprite.TRANS_NONE, x + 2,y +this.cardFaceImage.getHeight()-this.suitImage.getHeight() - 4, 0);
			graphics.drawRegion(this.suitImage, (suit - 1) * this.suitImage.getWidth() / 5, 0, this.suitImage.getWidth() / 5, this.suitImage.getHeight(), Sprite.TRANS_NONE, x + this.cardFaceImage.getWidth() - 2 - this.suitImage.getWidth() / 5, y + 4, 0);
		}
		else {
			graphics.drawRegion(this.suitImage, (suit - 1) * this.suitImage.getWidth() / 5, 0, this.suitImage.getWidth() / 5, this.suitImage.getHeight(), Sprite.TRANS_NONE, x + (this.cardFaceImage.getWidth() - this.suitImage.getWidth() / 5) / 2, y + (this.cardFaceImage.getHeight() - this.suitImage.getHeight()) / 2, 0);
		}
		if(rank < 14) {
			// Ranks 1 to 13 map to columns 0 to 12 of a 13-column strip.
			graphics.drawRegion(this.rankImage, (rank - 1) * this.rankImage.getWidth() / 13, 0, this.rankImage.getWidth() / 13, this.rankImage.getHeight(), Sprite.TRANS_NONE, x + 3,y+ 4, 0);
		}
		else if(rank < 16) {
			// Ranks 14 and 15 reuse columns 0 and 1, the same glyphs as ranks 1 and 2.
			graphics.drawRegion(this.rankImage, (rank - 14) * this.rankImage.getWidth() / 13, 0, this.rankImage.getWidth() / 13, this.rankImage.getHeight(), Sprite.TRANS_NONE, x + 3,y+ 4, 0);
		}
		else {
			// Ranks from 16 use a two-column strip: 16 takes column 0 and 17 takes column 1.
			graphics.drawRegion(this.jokerImage, (rank - 16) * this.jokerImage.getWidth() / 2, 0, this.jokerImage.getWidth() / 2, this.jokerImage.getHeight(), Sprite.TRANS_NONE, x+3, y+2, 0);
		}
		
		if(selected) {
			// frameTick % 6 / 2 runs 0, 0, 1, 1, 2, 2, so each of the three marker frames shows
			// for two ticks.
			graphics.drawRegion(this.gameCardSelectImage, this.frameTick % 6 / 2 * this.gameCardSelectImage.getWidth() / 3, 0, this.gameCardSelectImage.getWidth() / 3, this.gameCardSelectImage.getHeight(), Sprite.TRANS_NONE, x + (this.cardFaceImage.getWidth() - 	//绘制选中标记动画
					this.gameCardSelectImage.getWidth() / 3) / 2, y + (this.cardFaceImage.getHeight() - this.gameCardSelectImage.getHeight()) / 2, 0);
		}
	}

	
	/*chooseBid---决定人机的叫分*/
	private int chooseBid(int prevScore, int ownScore, int nextScore) {
		// Returns an action level from 0 to 3, set by how ownScore compares with prevScore and nextScore. If
		// ownScore is highest, ties included, it returns 2 one time in three and 3 otherwise. If ownScore is
		// strictly between the two, it returns 1 or 2. If ownScore is strictly lowest, it returns 1 or
		// 0. If ownScore equals the lower value and is below the other, it always returns 0. Example:
		// (3, 7, 5) gives 2 or 3.
		int result = 0;
		int roll = this.game.random.nextInt(3);
		if(ownScore >= prevScore && ownScore >= nextScore) {
			if(roll == 0) {
				result = 2;
			}
                                    
			if(roll == 1 || roll == 2) {
				result = 3;
			}
		}
		else if(ownScore > prevScore && ownScore <= nextScore || ownScore > nextScore && ownScore <= prevScore) {
			if(roll == 0) {
				result = 1;
			}
                                    
			if(roll == 1 || roll == 2) {
				result = 2;
			}
		}
		else if(ownScore < prevScore && ownScore < nextScore) {
			if(roll == 0) {
				result = 1;
			}
                               
			if(roll == 1 || roll == 2) {
				result = 0;
			}
		}
		else {
			result = 0;
		}
        
		return result;
	}

    /**
     * 选择
     * 
     * @return 是否执行动作
     */
    private boolean selectMove(MahjongHandAnalyzer prev, MahjongHandAnalyzer cur, MahjongHandAnalyzer next) {
        // prevKind and nextKind are 1 when prev or next holds a single tile, 2 when it holds exactly two tiles of
        // equal rank, and 0 otherwise. prevValue and nextValue hold that rank. leadKind and leadValue are the type and tile
        // of the play being answered, 0 when there is none.
        int prevKind = 0;
        int prevValue = 0;
        int nextKind = 0;
        int nextValue = 0;
        int leadKind = 0;
        int leadValue = 0;
        // 判断天听
        if (1 == cur.playsNeeded && 0 == turnsLeft)
            return false;
        // prev is checked first, so when prev and next both have moveResult 1, the play of prev is the one
        // answered.
        if (1 == prev.moveResult) {
            leadKind = prev.actionType;
            leadValue = prev.playValue;
        } else if (1 == next.moveResult) {
            leadKind = next.actionType;
            leadValue = next.playValue;
        }
        // Only a single (1) or a pair (2) can be answered below. Any larger play type makes cur
        // pass.
        if (leadKind > 2)
            return false;
        // 判断上家胡牌
        if ((1 == cur.playsNeeded) && (cur.groups[0].kind == leadKind) && (cur.groups[0].lowValue > leadValue)) {
            // groups[0] matches the answered type and beats its value, so cur plays it. The early
            // branches give cur the turn, clear the flag on prev and next and set turnsLeft to 2. Later
            // branches set only cur.moveResult.
            if (1 == leadKind) {
                cur.takeSingle(0);
                cur.moveResult = 1;
                prev.moveResult = 0;
                next.moveResult = 0;
                turnsLeft = 2;
                return true;
            } else {
                cur.takePairFrom(0, 0);
                cur.moveResult = 1;
                prev.moveResult = 0;
                next.moveResult = 0;
                turnsLeft = 2;
                return true;
            }
        }
        // 执行动作
        // 取得手牌
        if (1 == prev.handSize) {
            // Two tiles of different rank leave prevKind at 0, the same as a hand of three or more
            // tiles.
            prevKind = 1;
            prevValue = prev.handCards[0].value;
        } else if (2 == prev.handSize) {
            if (prev.handCards[0].value == prev.handCards[1].value) {
                prevKind = 2;
                prevValue = prev.handCards[0].value;
            }
        }
        if (1 == next.handSize) {
            nextKind = 1;
            nextValue = next.handCards[0].value;
        } else if (2 == next.handSize) {
            if (next.handCards[0].value == next.handCards[1].value) {
                nextKind = 2;
                nextValue = next.handCards[0].value;
            }
        }
        // With neither prev nor next down to a single or a pair, there is nothing to block, so cur
        // passes.
        if ((0 == prevKind) && (0 == nextKind)) {
            // 都没有牌
            return false;
        } else if (cur.isLandlord) {
            // 上家听牌
            if (0 == turnsLeft) {
                // 判断是否可以流局
                for (int i = 0; i < cur.groupCount; i++) {
                    // Any group of type 3 or above 5 makes cur pass on an open lead. Types 1, 2, 4
                    // and 5 are allowed.
                    if ((cur.groups[i].kind > 2) && (cur.groups[i].kind != 4) && (cur.groups[i].kind != 5)) {
                        return false;
                    }
                }
                // minValue is the higher pair rank left in prev or next, or 0 if neither holds a pair. The
                // pair taken must be at least minValue. For example, pairs of 6 and 9 left give minValue = 9, so
                // a pair of 8 is skipped and a pair of 9 qualifies.
                int minValue = 0;
                if (2 == nextKind)
                    minValue = nextValue;
                if ((2 == prevKind) && (prevValue > minValue))
                    minValue = prevValue;
                // 寻找一对牌进行拦截
                for (int i = 0; i < cur.groupCount; i++) {
                    if ((2 == cur.groups[i].kind) && (cur.groups[i].lowValue >= minValue)) {
                        cur.takePairFrom(i, 0);
                        cur.moveResult = 1;
                        prev.moveResult = 0;
                        next.moveResult = 0;
                        turnsLeft = 2;
                        return true;
                    }
                }
                // 寻找一张单牌进行拦截
                minValue = 0;
                // minValue is reset and rebuilt from single tiles only, under the same at-least rule.
                if (1 == nextKind)
                    minValue = nextValue;
                if ((1 == prevKind) && (prevValue > minValue))
                    minValue = prevValue;
                for (int i = 0; i < cur.groupCount; i++) {
                    if ((1 == cur.groups[i].kind) && (cur.groups[i].lowValue >= minValue)) {
                        cur.takeSingle(i);
                        cur.moveResult = 1;
                        prev.moveResult = 0;
                        next.moveResult = 0;
                        turnsLeft = 2;
                        return true;
                    }
                }
                // 拿一张单牌
                for (int i = 0; i < cur.groupCount; i++) {
                    if (1 == cur.groups[i].kind) {
                        cur.takeSingle(i);
                        cur.moveResult = 1;
                        prev.moveResult = 0;
                        next.moveResult = 0;
                        turnsLeft = 2;
                        return true;
                    }
                }
                // 拿一对牌
                for (int i = 0; i < cur.groupCount; i++) {
                    if (2 == cur.groups[i].kind) {
                        cur.takeSingle(i);
                        cur.moveResult = 1;
                        prev.moveResult = 0;
                        next.moveResult = 0;
                        turnsLeft = 2;
                        return true;
                    }
                }
            } else if (2 == leadKind) {
                // 上家出的是对
                int valueToBeat = leadValue;
                // The threshold is the highest of the value played and any pair rank left in prev or
                // next. For example, leadValue = 4, nextValue = 7 and prevValue = 5 give valueToBeat = 7.
                if ((2 == nextKind) && (nextValue > valueToBeat))
                    valueToBeat = nextValue;
                if ((2 == prevKind) && (prevValue > valueToBeat))
                    valueToBeat = prevValue;
                if (cur.tryPair(valueToBeat, true, false)) {
                    cur.moveResult = 1;
                    return true;
                } else {
                    return false;
                }
            } else if (1 == leadKind) {
                // 上家出的是单张
                int valueToBeat = leadValue;
                // The same maximum, taken over single ranks this time.
                if ((1 == nextKind) && (nextValue > valueToBeat))
                    valueToBeat = nextValue;
                if ((1 == prevKind) && (prevValue > valueToBeat))
                    valueToBeat = prevValue;
                if (cur.trySingle(valueToBeat, true, false, 3)) {
                    cur.moveResult = 1;
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // 我听牌
            if (0 == turnsLeft) {
                if (next.isLandlord) {
                    // 两人都听牌
                    if ((1 != prevKind) && (2 != prevKind)) {
                        // 不好冲牌，不合的顺子或刻子
                        for (int i = 0; i < cur.groupCount; i++) {
                            if ((cur.groups[i].kind > 2) && (cur.groups[i].kind != 4) && (cur.groups[i].kind != 5)) {
                                return false;
                            }
                        }
                    }
                    // 拆我下家的顺子
                    if (2 == nextKind) {
                        // Here only tiles below prevValue, the single left to prev, are taken.
                        if (1 == prevKind) {
                            // 拆牌时尽量拆小的
                            for (int i = 0; i < cur.groupCount; i++) {
                                if ((1 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                    cur.takeSingle(i);
                                    cur.moveResult = 1;
                                    return true;
                                }
                            }
                            for (int i = 0; i < cur.groupCount; i++) {
                                if ((2 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                    cur.takeSingle(i);
                                    cur.moveResult = 1;
                                    return true;
                                }
                            }
                            // As a last resort, cur's lowest card is taken only when its rank is lower than
                            // prevValue.
                            if (cur.handCards[0].value < prevValue) {
                                cur.takeCard(0);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                        // 有顺子拆顺子，没顺子冲刻子
                        if (cur.tryPair(nextValue - 1, true, false)) {
                            cur.moveResult = 1;
                            return true;
                        }
                        if (cur.trySingle(0, true, false, 3)) {
                            cur.moveResult = 1;
                            return true;
                        }
                        // This branch never returns false. When no claim succeeds, cur still takes
                        // tile 0, so nothing after it runs while next holds a pair.
                        cur.takeCard(0);
                        cur.moveResult = 1;
                        return true;
                    }
                    // If no block succeeds here, control falls through to the checks on prevKind.
                    if (1 == nextKind) {
                        if (2 == prevKind) {
                            // 用比上家小的对牌拦截
                            for (int i = 0; i < cur.groupCount; i++) {
                                if ((2 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                    cur.takePairFrom(i, 0);
                                    cur.moveResult = 1;
                                    return true;
                                }
                            }
                            for (int i = 0; i < cur.groupCount; i++) {
                                if ((3 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                    cur.takePairFrom(i, 0);
                                    cur.moveResult = 1;
                                    return true;
                                }
                            }
                        }
                        // The thresholds are swapped compared with the pair case: the sequence
                        // claim uses 0 and the single claim uses nextValue - 1.
                        if (cur.tryPair(0, true, false)) {
                            cur.moveResult = 1;
                            return true;
                        }
                        if (cur.trySingle(nextValue - 1, true, false, 3)) {
                            cur.moveResult = 1;
                            return true;
                        }
                    }
                    if (1 == prevKind) {
                        // 用比上家小的单牌拦截
                        for (int i = 0; i < cur.groupCount; i++) {
                            if ((1 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                        for (int i = 0; i < cur.groupCount; i++) {
                            if ((2 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                        if (cur.handCards[0].value < prevValue) {
                            cur.takeCard(0);
                            cur.moveResult = 1;
                            return true;
                        }
                    }
                    if (2 == prevKind) {
                        for (int i = 0; i < cur.groupCount; i++) {
                            if ((2 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                cur.takePairFrom(i, 0);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                        for (int i = 0; i < cur.groupCount; i++) {
                            if ((3 == cur.groups[i].kind) && (cur.groups[i].lowValue < prevValue)) {
                                cur.takePairFrom(i, 0);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                    }
                } else {
                    // 冲下家的牌
                    if ((1 == nextKind)) {
                        // 寻找一张单牌进行拦截
                        for (int i = 0; i < cur.groupCount; i++) {
                            // Blocks against next only use values strictly below nextValue.
                            if ((1 == cur.groups[i].kind) && (cur.groups[i].lowValue < nextValue)) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                        // 寻找一对牌进行拦截
                        for (int i = 0; i < cur.groupCount; i++) {
                            if ((2 == cur.groups[i].kind) && (cur.groups[i].lowValue < nextValue)) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                        // 拿一张单牌
                        if (cur.handCards[0].value < nextValue) {
                            cur.takeCard(0);
                            cur.moveResult = 1;
                            return true;
                        }
                    }
                    if ((2 == nextKind)) {
                        // 用刻子拆最小的一对牌
                        for (int i = 0; i < cur.groupCount; i++) {
                            // Types 2, 3 and 4 can each supply a pair through takePairFrom(i, 0).
                            if ((((4 == cur.groups[i].kind) || (3 == cur.groups[i].kind) || (2 == cur.groups[i].kind)) && (cur.groups[i].lowValue < nextValue))) {
                                cur.takePairFrom(i, 0);
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                    }
                    // Reached only when no block above succeeded. It applies the same type rule as
                    // the open lead.
                    for (int i = 0; i < cur.groupCount; i++) {
                        if ((cur.groups[i].kind > 2) && (cur.groups[i].kind != 5) && (cur.groups[i].kind != 4)) {
                            return false;
                        }
                    }
                    if (2 == prevKind) {
                        // 冲顶下的牌
                        if (cur.tryPair(prevValue - 1, true, false)) {
                            cur.moveResult = 1;
                            return true;
                        } else if (cur.trySingle(0, true, false, 3)) {
                            cur.moveResult = 1;
                            return true;
                        } else {
                            // Every path of this pair branch returns true, so cur always acts when
                            // prev holds a pair.
                            cur.takeCard(0);
                            cur.moveResult = 1;
                            return true;
                        }
                    } else if (1 == prevKind) {
                        // 冲底上家的牌
                        if (cur.tryPair(0, true, false)) {
                            cur.moveResult = 1;
                            return true;
                        } else if (cur.trySingle(prevValue - 1, true, false, 3)) {
                            cur.moveResult = 1;
                            return true;
                        }
                    }
                }
            } else if (next.isLandlord) {
                // When answering prev, cur acts only if the play matches next's remaining type and is
                // below its rank, and then claims against nextValue itself.
                if (1 == prev.moveResult) {
                    if (2 == nextKind) {
                        if (2 == leadKind) {
                            if ((leadValue < nextValue) && (cur.tryPair(nextValue, true, false))) {
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                    } else if (1 == nextKind) {
                        if (1 == leadKind) {
                            if ((leadValue < nextValue) && (cur.trySingle(nextValue, true, false, 3))) {
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                    }
                } else if (1 == next.moveResult) {
                    if (2 == nextKind) {
                        if (2 == leadKind) {
                            // When answering next, the threshold is the higher of the play and next's
                            // remaining rank.
                            int valueToBeat = leadValue;
                            if ((nextValue > valueToBeat))
                                valueToBeat = nextValue;
                            if (cur.tryPair(valueToBeat, true, false)) {
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                    } else if (1 == nextKind) {
                        if (1 == leadKind) {
                            int valueToBeat = leadValue;
                            if ((nextValue > valueToBeat))
                                valueToBeat = nextValue;
                            if (cur.trySingle(valueToBeat, true, false, 3)) {
                                cur.moveResult = 1;
                                return true;
                            }
                        }
                    }
                }
            } else if (1 == prev.moveResult) {
                if (2 == prevKind) {
                    if (2 == leadKind) {
                        // The same rule, using prev's remaining rank.
                        int valueToBeat = leadValue;
                        if ((prevValue > valueToBeat))
                            valueToBeat = prevValue;
                        if (cur.tryPair(valueToBeat, true, false)) {
                            cur.moveResult = 1;
                            return true;
                        }
                    }
                } else if (1 == prevKind) {
                    if (1 == leadKind) {
                        int valueToBeat = leadValue;
                        if ((prevValue > valueToBeat))
                            valueToBeat = prevValue;
                        if (cur.trySingle(valueToBeat, true, false, 3)) {
                            cur.moveResult = 1;
                            return true;
                        }
                    }
                }
            }
        }
        // Every path that finds no action ends here. cur passes and no moveResult flag is set.
        return false;
    }

    // Decides how cur answers the lead on the table: moveResult 1 means it plays, 2 means it passes.
    private void chooseMove(MahjongHandAnalyzer prev, MahjongHandAnalyzer cur, MahjongHandAnalyzer next) {
        // The special win is tested before selectMove and before the lead check, so it overrides
        // both, and cur always plays in that case.
        if (cur.tryRocketFirst()) {
            cur.moveResult = 1;
            // On a fresh lead the neighbours' old answers are wiped so they do not carry into the
            // new round. When following, their moveResult is left alone because later branches read
            // it.
            if (this.turnsLeft == 0) {
                prev.moveResult = 0;
                next.moveResult = 0;
            }
            System.out.println("aiPath\u4e86");
            return;
        }
        // When selectMove returns true nothing below runs, so whatever selectMove left in moveResult
        // stands.
        if (this.selectMove(prev, cur, next)) {
            System.out.println("\u6b8b\u5c40");
            return;
        }
        // On a lead cur must put something down, so this path has no pass outcome.
        if (this.turnsLeft == 0) {
            prev.moveResult = 0;
            next.moveResult = 0;
            cur.playLead();
            cur.moveResult = 1;
            System.out.println("\u76f4\u63a5\u51fa\u724c\u4e86");
            return;
        }
        // curMatch and nextMatch hold cur's and next's first probe results, and curSplitMatch and nextSplitMatch hold the second probe
        // made with the last flag set. Zero from a probe means it found nothing.
        int curSplitMatch = 0;
        int curMatch = 0;
        int nextMatch = 0;
        System.out.println("\u8ddf\u724c");
        // Three follow modes are chosen by which analyzer has isLandlord set, tested in the order
        // prev, next, cur. If none has it, cur passes at the end of the method.
        if (prev.isLandlord) {
            // prev passed, so there is nothing new from prev to beat, and cur passes as well.
            if (2 == prev.moveResult) {
                cur.moveResult = 2;
                return;
            }
            // prev's last action is read from actionType, playValue and pickedCount. Several arms
            // below divide pickedCount before handing it to their helper.
            int leadKind = prev.actionType;
            int leadValue = prev.playValue;
            int leadCount = prev.pickedCount;
            // Every arm leaves cur.moveResult at 1 or 2. The label lets the group scans end the whole
            // switch from inside their while loops.
            followPrev: switch (leadKind) {
                case 3: {
                    int nextSplitMatch = 0;
                    // cur and next are both probed with the first flag off before anything is
                    // applied, so cur can leave the answer to next.
                    curMatch = cur.takeTriplet(leadValue, false, false);
                    nextMatch = next.takeTriplet(leadValue, false, false);
                    if (0 != curMatch) {
                        // When both can answer and cur's result is at least next's, cur passes.
                        // For example, curMatch 3 with nextMatch 2 passes, and curMatch 2 with nextMatch 3 plays. In case 3
                        // a tie passes on both probes. In cases 6 and 7 a tie passes only on the
                        // second probe, and from case 8 on it never passes.
                        if (curMatch >= nextMatch && 0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        // The probe that returned non-zero is repeated with the first flag set,
                        // and only after cur has decided to play.
                        cur.takeTriplet(leadValue, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    // cur has no answer but next does, so cur passes instead of spending a kind 4
                    // or kind 5 group from the fallback below.
                    if (0 != nextMatch) {
                        cur.moveResult = 2;
                        break;
                    }
                    // The second probe, with the last flag set, runs only after both plain probes
                    // returned zero. It uses the same rule for deferring to next.
                    curSplitMatch = cur.takeTriplet(leadValue, false, true);
                    nextSplitMatch = next.takeTriplet(leadValue, false, true);
                    if (0 != curSplitMatch) {
                        if (curSplitMatch >= nextSplitMatch && 0 != nextSplitMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        cur.takeTriplet(leadValue, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    if (0 != nextSplitMatch) {
                        cur.moveResult = 2;
                        break;
                    }
                    // This fallback runs when no probe succeeded. Only the first kind 4 group found
                    // decides whether cur plays it or passes. The kind 5 scan runs only when cur
                    // holds no kind 4 group at all.
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            // cur plays without a draw while prev has fewer than 3 groups and
                            // bombCount is 0. Otherwise it plays with probability (50 + bombChance)%.
                            // For example, bombChance 20 gives nextInt(100) < 70, about 70%; bombChance 50
                            // or more always plays, and -50 or less never does. When the first
                            // part holds, no number is drawn, so the random sequence advances only
                            // on some turns.
                            if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            cur.moveResult = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                // A kind 5 group goes out through takePairFrom, and actionType is
                                // then forced to 5. Later calls that see this analyzer as prev or
                                // next read that value, and no arm handles 5, so the seat
                                // answering it passes.
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            cur.moveResult = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    // No probe succeeded and cur holds no kind 4 or kind 5 group, so it passes.
                    cur.moveResult = 2;
                    break;
                }
                // Against this action only a kind 4 group with a higher tile counts. Lower ones are
                // skipped and the scan goes on, unlike other arms where the first kind 4 group
                // decides.
                case 4: {
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind && cur.groups[i].lowValue > leadValue) {
                            if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            cur.moveResult = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            cur.moveResult = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 6:
                case 7: {
                    int nextSplitMatch = 0;
                    // leadKind - 5 maps action 6 to 1 and action 7 to 2 for the second argument.
                    curMatch = cur.takeTripletWithExtra(leadValue, leadKind - 5, false, false);
                    nextMatch = next.takeTripletWithExtra(leadValue, leadKind - 5, false, false);
                    if (0 != curMatch) {
                        // The first probe defers to next only when cur's result is strictly
                        // larger: curMatch 3 with nextMatch 3 plays.
                        if (curMatch > nextMatch && 0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        cur.takeTripletWithExtra(leadValue, leadKind - 5, true, false);
                        cur.moveResult = 1;
                        break;
                    } else {
                        if (0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        curSplitMatch = cur.takeTripletWithExtra(leadValue, leadKind - 5, false, true);
                        nextSplitMatch = next.takeTripletWithExtra(leadValue, leadKind - 5, false, true);
                        if (0 != curSplitMatch) {
                            // The second probe also defers on a tie: curSplitMatch 2 with nextSplitMatch 2 passes.
                            if (curSplitMatch >= nextSplitMatch && 0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            cur.takeTripletWithExtra(leadValue, leadKind - 5, true, true);
                            cur.moveResult = 1;
                            break;
                        } else {
                            if (0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.groupCount) {
                                if (4 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takeQuad(i);
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.groupCount) {
                                if (5 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.moveResult = 2;
                            break;
                        }
                    }
                }
                // Every path in the case 6 and 7 arm ends in a break, so control never falls into
                // this arm from above. The same holds for each arm down to default.
                case 8: {
                    int nextSplitMatch = 0;
                    // pickedCount goes to takeRun unchanged, whereas case 9 and cases 10 to 19
                    // divide it first.
                    curMatch = cur.takeRun(leadValue, leadCount, false, false);
                    nextMatch = next.takeRun(leadValue, leadCount, false, false);
                    if (0 != curMatch) {
                        if (curMatch > nextMatch && 0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        cur.takeRun(leadValue, leadCount, true, false);
                        cur.moveResult = 1;
                        break;
                    } else {
                        if (0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        curSplitMatch = cur.takeRun(leadValue, leadCount, false, true);
                        nextSplitMatch = next.takeRun(leadValue, leadCount, false, true);
                        if (0 != curSplitMatch) {
                            if (curSplitMatch > nextSplitMatch && 0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            cur.takeRun(leadValue, leadCount, true, true);
                            cur.moveResult = 1;
                            break;
                        } else {
                            if (0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.groupCount) {
                                if (4 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takeQuad(i);
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.groupCount) {
                                if (5 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.moveResult = 2;
                            break;
                        }
                    }
                }
                case 9: {
                    int nextSplitMatch = 0;
                    // Half of pickedCount is passed, so 6 gives 3. Integer division drops an odd
                    // remainder, so 7 also gives 3.
                    curMatch = cur.takeDoubleRun(leadValue, leadCount / 2, false, false);
                    nextMatch = next.takeDoubleRun(leadValue, leadCount / 2, false, false);
                    if (0 != curMatch) {
                        if (curMatch > nextMatch && 0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        cur.takeDoubleRun(leadValue, leadCount / 2, true, false);
                        cur.moveResult = 1;
                        break;
                    } else {
                        if (0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        curSplitMatch = cur.takeDoubleRun(leadValue, leadCount / 2, false, true);
                        nextSplitMatch = next.takeDoubleRun(leadValue, leadCount / 2, false, true);
                        if (0 != curSplitMatch) {
                            if (curSplitMatch > nextSplitMatch && 0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            cur.takeDoubleRun(leadValue, leadCount / 2, true, true);
                            cur.moveResult = 1;
                            break;
                        } else {
                            if (0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.groupCount) {
                                if (4 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takeQuad(i);
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.groupCount) {
                                if (5 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.moveResult = 2;
                            break;
                        }
                    }
                }
                case 10:
                case 13:
                case 14:
                case 15:
                case 16: {
                    int nextSplitMatch = 0;
                    int wingCount = 0;
                    int runLength = 0;
                    // Case 10 passes pickedCount / 3 as runLength with wingCount 0, and cases 13 to 16 pass
                    // pickedCount / 4 as both. For example, 9 under case 10 gives runLength 3 and wingCount 0,
                    // while 8 under case 14 gives 2 and 2. The final argument 1 sets these apart
                    // from cases 17 to 19.
                    if (10 == leadKind) {
                        runLength = leadCount / 3;
                        wingCount = 0;
                    } else {
                        runLength = wingCount = leadCount / 4;
                    }
                    curMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, false, 1);
                    nextMatch = next.takeTripletRun(leadValue, runLength, wingCount, false, false, 1);
                    if (0 != curMatch) {
                        if (curMatch > nextMatch && 0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, false, 1);
                        cur.moveResult = 1;
                        break;
                    } else {
                        if (0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        curSplitMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, true, 1);
                        nextSplitMatch = next.takeTripletRun(leadValue, runLength, wingCount, false, true, 1);
                        if (0 != curSplitMatch) {
                            if (curSplitMatch > nextSplitMatch && 0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            cur.takeTripletRun(leadValue, runLength, wingCount, true, true, 1);
                            cur.moveResult = 1;
                            break;
                        } else {
                            if (0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.groupCount) {
                                if (4 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takeQuad(i);
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.groupCount) {
                                if (5 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.moveResult = 2;
                            break;
                        }
                    }
                }
                case 17:
                case 18:
                case 19: {
                    int nextSplitMatch = 0;
                    int wingCount = 0;
                    int runLength = 0;
                    // pickedCount / 5 goes into both runLength and wingCount, with 2 as the last argument. For
                    // example, 10 gives 2 and 2, and 12 also gives 2.
                    wingCount = runLength = leadCount / 5;
                    curMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, false, 2);
                    nextMatch = next.takeTripletRun(leadValue, runLength, wingCount, false, false, 2);
                    if (0 != curMatch) {
                        if (curMatch > nextMatch && 0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, false, 2);
                        cur.moveResult = 1;
                        break;
                    } else {
                        if (0 != nextMatch) {
                            cur.moveResult = 2;
                            break;
                        }
                        curSplitMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, true, 2);
                        nextSplitMatch = next.takeTripletRun(leadValue, runLength, wingCount, false, true, 2);
                        if (0 != curSplitMatch) {
                            if (curSplitMatch > nextSplitMatch && 0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            cur.takeTripletRun(leadValue, runLength, wingCount, true, true, 2);
                            cur.moveResult = 1;
                            break;
                        } else {
                            if (0 != nextSplitMatch) {
                                cur.moveResult = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.groupCount) {
                                if (4 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takeQuad(i);
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.groupCount) {
                                if (5 == cur.groups[i].kind) {
                                    if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.moveResult = 1;
                                        break followPrev;
                                    }
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.moveResult = 2;
                            break;
                        }
                    }
                }
                // Action types without an arm, among them 5, 11 and 12, pass here. This arm sits
                // before cases 1 and 2 but ends in break, so the order of arms does not change
                // which one runs.
                default: {
                    cur.moveResult = 2;
                    break;
                }
                // Tiles below 15 get the ordinary claim first, and 15 and 16 each have their own
                // ladder. Any higher playValue, and any ladder that finds nothing, drops into the
                // shared fallback after the if chain.
                case 1: {
                    if (leadValue < 15) {
                        // This call is made with the first flag already set and no separate probe;
                        // a true result alone means cur has played.
                        if (cur.trySingle(leadValue, true, false, 0)) {
                            cur.moveResult = 1;
                            break;
                        }
                        // next is probed with the third flag set. If next could answer, cur passes
                        // and keeps its tiles of 15 and above.
                        if (next.trySingle(leadValue, false, true, 0)) {
                            cur.moveResult = 2;
                            break;
                        }
                        int i = 0;
                        // A tile 15 that sits alone in its group is preferred, so a 15 from a
                        // larger group is used only by the loop further down.
                        while (i < cur.groupCount) {
                            if (15 == cur.groups[i].lowValue && 1 == cur.groups[i].kind) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        // If next holds a lone 15, cur passes and leaves the answer to next.
                        while (i < next.groupCount) {
                            if (15 == next.groups[i].lowValue && 1 == next.groups[i].kind) {
                                cur.moveResult = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        // These two loops match the pair above but accept a 15 from a group of any
                        // size.
                        while (i < cur.groupCount) {
                            if (15 == cur.groups[i].lowValue && cur.groups[i].kind > 0) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.groupCount) {
                            if (15 == next.groups[i].lowValue && next.groups[i].kind > 0) {
                                cur.moveResult = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        // A kind 1 group above 15 is the last choice for a low tile. next is not
                        // consulted here, and if nothing matches, the shared fallback runs.
                        while (i < cur.groupCount) {
                            if (1 == cur.groups[i].kind && cur.groups[i].lowValue > 15) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                    } else if (15 == leadValue) {
                        int i = 0;
                        while (i < cur.groupCount) {
                            if (1 == cur.groups[i].kind && cur.groups[i].lowValue == 16) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.groupCount) {
                            if (16 == next.groups[i].lowValue && next.groups[i].kind > 0) {
                                cur.moveResult = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < cur.groupCount) {
                            if (1 == cur.groups[i].kind && cur.groups[i].lowValue == 17) {
                                // Playing a 17 over a 15 is free while prev has fewer than 3
                                // groups. Otherwise cur plays with probability (50 + bombChance)% and
                                // passes on a miss. bombCount is not consulted.
                                if (prev.groupCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.bombChance) {
                                    cur.moveResult = 2;
                                    break followPrev;
                                }
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                    } else if (16 == leadValue) {
                        int i = 0;
                        while (i < cur.groupCount) {
                            if (1 == cur.groups[i].kind && cur.groups[i].lowValue == 17) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.groupCount) {
                            if (17 == next.groups[i].lowValue && next.groups[i].kind > 0) {
                                cur.moveResult = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                    }
                    // This fallback is shared by all single-tile answers. A kind 5 group is played
                    // through takeSingle rather than takePairFrom, and actionType is not forced to
                    // 5. cur plays when prev has fewer than 3 groups or the draw hits, with no
                    // bombCount test.
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if (prev.groupCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.bombChance) {
                                cur.moveResult = 2;
                                break followPrev;
                            }
                            cur.takeSingle(i);
                            cur.moveResult = 1;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        // A kind 4 group here always needs the draw, whatever prev's group count is:
                        // with score 0 it plays about half the time.
                        if (4 == cur.groups[i].kind) {
                            if (this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            cur.moveResult = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 2: {
                    // Low pairs are claimed directly and then next is probed. Pairs of 15 or above
                    // skip straight to the kind 4 and kind 5 fallback.
                    if (leadValue < 15) {
                        if (cur.tryPair(leadValue, true, false)) {
                            cur.moveResult = 1;
                            break;
                        }
                        if (next.tryPair(leadValue, false, true)) {
                            cur.moveResult = 2;
                            break;
                        }
                        int i = 0;
                        while (i < cur.groupCount) {
                            // count > 1 requires at least two tiles of 15 in the group. actionType
                            // is not overwritten here, unlike the fallback below.
                            if (15 == cur.groups[i].lowValue && cur.groups[i].kind > 1) {
                                cur.takePairFrom(i, 0);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.groupCount) {
                            if (15 == next.groups[i].lowValue && next.groups[i].kind > 1) {
                                cur.moveResult = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            cur.moveResult = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((prev.groupCount < 3 && 0 == prev.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followPrev;
                            }
                            cur.moveResult = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
            }
            return;
        }
        // With next flagged isLandlord, cur never defers to next, so next is never probed in this
        // branch.
        if (next.isLandlord) {
            // prev has already played over next, so cur only covers a single or a pair with
            // playValue below 10. It probes first and then repeats the same call with the first
            // flag set. Everything else, including tiles of 10 and above, passes.
            if (1 == prev.moveResult) {
                int leadKind = prev.actionType;
                int leadValue = prev.playValue;
                switch (leadKind) {
                    case 1: {
                        if (leadValue < 10 && cur.trySingle(leadValue, false, false, 0)) {
                            cur.trySingle(leadValue, true, false, 0);
                            cur.moveResult = 1;
                            break;
                        }
                        cur.moveResult = 2;
                        break;
                    }
                    case 2: {
                        if (leadValue < 10 && cur.tryPair(leadValue, false, false)) {
                            cur.tryPair(leadValue, true, false);
                            cur.moveResult = 1;
                            break;
                        }
                        cur.moveResult = 2;
                        break;
                    }
                    default: {
                        cur.moveResult = 2;
                    }
                }
                return;
            }
            // prev did not play, so cur answers next's own action, and the guards below read
            // next's group counts. There is no comparison with another seat: the first probe that
            // succeeds is applied.
            int leadKind = next.actionType;
            int leadValue = next.playValue;
            int leadCount = next.pickedCount;
            followNext: switch (leadKind) {
                default: {
                    cur.moveResult = 2;
                    break;
                }
                case 3: {
                    // The probe is followed by the same call with the first flag set; with the
                    // last flag off this is tried before the variant with it on.
                    curMatch = cur.takeTriplet(leadValue, false, false);
                    if (0 != curMatch) {
                        cur.takeTriplet(leadValue, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTriplet(leadValue, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeTriplet(leadValue, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 4: {
                    int i = 0;
                    while (i < cur.groupCount) {
                        // As when following prev, only a kind 4 group with a higher tile qualifies,
                        // and lower ones are skipped.
                        if (4 == cur.groups[i].kind && cur.groups[i].lowValue > leadValue) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 6:
                case 7: {
                    curMatch = cur.takeTripletWithExtra(leadValue, leadKind - 5, false, false);
                    if (0 != curMatch) {
                        cur.takeTripletWithExtra(leadValue, leadKind - 5, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTripletWithExtra(leadValue, leadKind - 5, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeTripletWithExtra(leadValue, leadKind - 5, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 8: {
                    curMatch = cur.takeRun(leadValue, leadCount, false, false);
                    if (0 != curMatch) {
                        cur.takeRun(leadValue, leadCount, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeRun(leadValue, leadCount, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeRun(leadValue, leadCount, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 9: {
                    curMatch = cur.takeDoubleRun(leadValue, leadCount / 2, false, false);
                    if (0 != curMatch) {
                        cur.takeDoubleRun(leadValue, leadCount / 2, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeDoubleRun(leadValue, leadCount / 2, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeDoubleRun(leadValue, leadCount / 2, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 10:
                case 13:
                case 14:
                case 15:
                case 16: {
                    int wingCount = 0;
                    int runLength = 0;
                    if (10 == leadKind) {
                        runLength = leadCount / 3;
                        wingCount = 0;
                    } else {
                        runLength = wingCount = leadCount / 4;
                    }
                    curMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, false, 1);
                    if (0 != curMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, false, 1);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, true, 1);
                    if (0 != curSplitMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, true, 1);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 17:
                case 18:
                case 19: {
                    int wingCount = 0;
                    int runLength = 0;
                    wingCount = runLength = leadCount / 5;
                    curMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, false, 2);
                    if (0 != curMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, false, 2);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, true, 2);
                    if (0 != curSplitMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, true, 2);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 1: {
                    // For a low tile the order is: direct claim, then any group holding a 15, then
                    // a kind 1 group above 15.
                    if (leadValue < 15) {
                        if (cur.trySingle(leadValue, true, false, 0)) {
                            cur.moveResult = 1;
                            break;
                        }
                        int i = 0;
                        while (i < cur.groupCount) {
                            if (15 == cur.groups[i].lowValue && cur.groups[i].kind > 0) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < cur.groupCount) {
                            if (1 == cur.groups[i].kind && cur.groups[i].lowValue > 15) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            ++i;
                        }
                    } else {
                        // For 15 and above, the first kind 1 group in group order whose tile is
                        // higher is played.
                        int i = 0;
                        while (i < cur.groupCount) {
                            if (1 == cur.groups[i].kind && cur.groups[i].lowValue > leadValue) {
                                cur.takeSingle(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            ++i;
                        }
                    }
                    // Kind 5 and kind 4 are both played freely while next has fewer than 3 groups.
                    // Otherwise each plays with probability (50 + bombChance)% and passes on a miss.
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if (next.groupCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.bombChance) {
                                cur.moveResult = 2;
                                break followNext;
                            }
                            cur.takeSingle(i);
                            cur.moveResult = 1;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if (next.groupCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.bombChance) {
                                cur.moveResult = 2;
                                break followNext;
                            }
                            cur.takeQuad(i);
                            cur.moveResult = 1;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 2: {
                    if (leadValue < 15) {
                        if (cur.tryPair(leadValue, true, false)) {
                            cur.moveResult = 1;
                            break;
                        }
                        int i = 0;
                        // Needs a 15 with count above 1; the pair is taken without setting
                        // actionType.
                        while (i < cur.groupCount) {
                            if (15 == cur.groups[i].lowValue && cur.groups[i].kind > 1) {
                                cur.takePairFrom(i, 0);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            ++i;
                        }
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followNext;
                            }
                            cur.moveResult = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
            }
            return;
        }
        // cur itself is flagged isLandlord and answers the last neighbour that played: prev if
        // prev.moveResult is 1, otherwise next. The guards below read next's group counts even when
        // prev's action is being answered.
        if (cur.isLandlord) {
            int leadKind = 0;
            int leadValue = 0;
            int leadCount = 0;
            // Any moveResult on prev other than 1 selects next's actionType, playValue and
            // pickedCount.
            if (1 == prev.moveResult) {
                leadKind = prev.actionType;
                leadValue = prev.playValue;
                leadCount = prev.pickedCount;
            } else {
                leadKind = next.actionType;
                leadValue = next.playValue;
                leadCount = next.pickedCount;
            }
            followOwn: switch (leadKind) {
                default: {
                    cur.moveResult = 2;
                    break;
                }
                case 3: {
                    curMatch = cur.takeTriplet(leadValue, false, false);
                    if (0 != curMatch) {
                        cur.takeTriplet(leadValue, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTriplet(leadValue, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeTriplet(leadValue, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 4: {
                    int i = 0;
                    while (i < cur.groupCount) {
                        // A kind 4 group must beat leadValue, whichever neighbour it came from.
                        if (4 == cur.groups[i].kind && cur.groups[i].lowValue > leadValue) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 6:
                case 7: {
                    curMatch = cur.takeTripletWithExtra(leadValue, leadKind - 5, false, false);
                    if (0 != curMatch) {
                        cur.takeTripletWithExtra(leadValue, leadKind - 5, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTripletWithExtra(leadValue, leadKind - 5, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeTripletWithExtra(leadValue, leadKind - 5, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 8: {
                    curMatch = cur.takeRun(leadValue, leadCount, false, false);
                    if (0 != curMatch) {
                        cur.takeRun(leadValue, leadCount, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeRun(leadValue, leadCount, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeRun(leadValue, leadCount, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 9: {
                    curMatch = cur.takeDoubleRun(leadValue, leadCount / 2, false, false);
                    if (0 != curMatch) {
                        cur.takeDoubleRun(leadValue, leadCount / 2, true, false);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeDoubleRun(leadValue, leadCount / 2, false, true);
                    if (0 != curSplitMatch) {
                        cur.takeDoubleRun(leadValue, leadCount / 2, true, true);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 10:
                case 13:
                case 14:
                case 15:
                case 16: {
                    int wingCount = 0;
                    int runLength = 0;
                    if (10 == leadKind) {
                        runLength = leadCount / 3;
                        wingCount = 0;
                    } else {
                        runLength = wingCount = leadCount / 4;
                    }
                    curMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, false, 1);
                    if (0 != curMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, false, 1);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, true, 1);
                    if (0 != curSplitMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, true, 1);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 17:
                case 18:
                case 19: {
                    int wingCount = 0;
                    int runLength = 0;
                    wingCount = runLength = leadCount / 5;
                    curMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, false, 2);
                    if (0 != curMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, false, 2);
                        cur.moveResult = 1;
                        break;
                    }
                    curSplitMatch = cur.takeTripletRun(leadValue, runLength, wingCount, false, true, 2);
                    if (0 != curSplitMatch) {
                        cur.takeTripletRun(leadValue, runLength, wingCount, true, true, 2);
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 1: {
                    // Here trySingle runs for any playValue, not only below 15; leadValue < 15 gates
                    // only the tile 15 loop.
                    if (cur.trySingle(leadValue, true, false, 0)) {
                        cur.moveResult = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (15 == cur.groups[i].lowValue && cur.groups[i].kind > 0 && leadValue < 15) {
                            cur.takeSingle(i);
                            cur.moveResult = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        // A kind 1 single must be above both 15 and leadValue, so a 16 never answers a
                        // 16.
                        if (1 == cur.groups[i].kind && cur.groups[i].lowValue > 15 && cur.groups[i].lowValue > leadValue) {
                            cur.takeSingle(i);
                            cur.moveResult = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if (next.groupCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.bombChance) {
                                cur.moveResult = 2;
                                break followOwn;
                            }
                            cur.takeSingle(i);
                            cur.moveResult = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if (next.groupCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.bombChance) {
                                cur.moveResult = 2;
                                break followOwn;
                            }
                            cur.takeQuad(i);
                            cur.moveResult = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
                case 2: {
                    if (leadValue < 15) {
                        if (cur.tryPair(leadValue, true, false)) {
                            cur.moveResult = 1;
                            break;
                        }
                        int i = 0;
                        while (i < cur.groupCount) {
                            if (15 == cur.groups[i].lowValue && cur.groups[i].kind > 1) {
                                cur.takePairFrom(i, 0);
                                // Unlike the other branches, this pair of 15s also sets actionType
                                // to 5, so the seat answering it falls to the default arm and
                                // passes.
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            ++i;
                        }
                    }
                    int i = 0;
                    while (i < cur.groupCount) {
                        if (4 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takeQuad(i);
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.groupCount) {
                        if (5 == cur.groups[i].kind) {
                            if ((next.groupCount < 3 && 0 == next.bombCount) || this.game.random.nextInt(100) < 50 + cur.bombChance) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.moveResult = 1;
                                break followOwn;
                            }
                            cur.moveResult = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.moveResult = 2;
                    break;
                }
            }
            return;
        }
        // No analyzer has isLandlord set, so cur passes.
        cur.moveResult = 2;
    }

    /**
     * Draws picked tiles face up at a 10 px step, centred in width; a row holds at most maxTiles.
     * For example, 5 tiles with a 20 px card back span 4*10+20 = 60 px, so in width 100 the first
     * tile starts at x+20.
     */
    private void drawPlayedCards(Graphics g,
                                   int x, int y, int width, MahjongHandAnalyzer state, int maxTiles) {
        int rowCount;
        if (state.pickedCount > maxTiles) {
            rowCount = maxTiles;
        } else {
            rowCount = state.pickedCount;
        }
        // Span of one overlapped row. Centring uses the capped count. The second row steps from
        // i - 7, so with maxTiles 9 it starts two steps right of the first row's left edge.
        int rowWidth = (rowCount - 1) * 10 + cardFaceImage.getWidth();
        if (state.pickedCount <= maxTiles) {
            for (int i = 0; i < rowCount; i++) {
                drawCard(g, x + (width - rowWidth) / 2 + i * 10, y
                        , state.pickedCards[i].value, state.pickedCards[i].suit, true);
            }
        } else {
            for (int i = 0; i < rowCount; i++) {
                drawCard(g, x + (width - rowWidth) / 2 + i * 10, y
                        , state.pickedCards[i].value, state.pickedCards[i].suit, true);
            }
            // Tiles beyond maxTiles go on a second row below the first
            for (int i = maxTiles; i < state.pickedCount; i++) {
                drawCard(g, x + (width - rowWidth) / 2 + (i - 7) * 10, y + cardFaceImage.getHeight() + 2
                        , state.pickedCards[i].value, state.pickedCards[i].suit, true);
            }
        }
    }

    /**
     * Three-slice panel: the left third of panelImage is the left cap, the middle third is tiled,
     * and the right third is the right cap. The value is centred inside, and icon hangs off the
     * left edge (iconSide 0) or is mirrored on the right.
     */
    private void drawHandCount(Graphics g, int count, int x, int y, Image icon, int iconSide, int width) {

        // Clip to the middle span so the last tiled slice cannot draw over the right cap.
        g.setClip(x + panelImage.getWidth() / 3, y, width - 2 * panelImage.getWidth() / 3, panelImage.getHeight());
        for (int i = 0; i < width - 2 * panelImage.getWidth() / 3; i += panelImage.getWidth() / 3) {
            g.drawRegion(panelImage, panelImage.getWidth() / 3, 0, panelImage.getWidth() / 3, panelImage.getHeight(),
                    Sprite.TRANS_NONE, x + panelImage.getWidth() / 3 + i, y, 0);
        }
        // Restore the full-screen clip before the caps and the digits, which lie outside the
        // middle span.
        g.setClip(0, 0, game.screenWidth, game.screenHeight);
        g.drawRegion(panelImage, 0, 0, panelImage.getWidth() / 3, panelImage.getHeight(),
                Sprite.TRANS_NONE, x, y, 0);
        g.drawRegion(panelImage, 2 * panelImage.getWidth() / 3, 0, panelImage.getWidth() / 3, panelImage.getHeight(),
                Sprite.TRANS_NONE, x + width - panelImage.getWidth() / 3, y, 0);
        int numX;
        // Digits are taken as 7 px wide, so two digits are 14 px. For example, width 40 and value
        // 12 give numX = x+13.
        if (count > 9) {
            numX = x + (width - 14) / 2;
        } else {
            numX = x + (width - 7) / 2;
        }

        drawNumber(g, digitImage, String.valueOf(count), "0123456789+", 0
                , numX, y + (panelImage.getHeight() - 10) / 2 + 1, 1, 3);
        // The image overlaps the panel by 4 px on the side it is drawn.
        if (iconSide == 0) {
            g.drawImage(icon, x - icon.getWidth() + 4, y + panelImage.getHeight() - icon.getHeight()
                    , 0);
        } else {
            g.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), Sprite.TRANS_MIRROR
                    , x + width - 4, y + panelImage.getHeight() - icon.getHeight(), 0);
        }
    }

    /**
     * True when the active hand's claim wins over a pending one (moveResult 1) from left or right.
     * Action 5 beats anything else. An opponent's 5 beats the active hand. An active 4 beats the
     * rest. With equal action types, the active hand wins only with the same pickedCount and a
     * higher playValue. Left is checked first; when left is pending, right is never consulted.
     */
    private boolean hasPriority() {
        if (turnsLeft == 0) {
            return true;
        }
        if (1 == leftPlayer.moveResult) {
            if (ownPlayer.actionType != leftPlayer.actionType) {
                if (ownPlayer.actionType == 5) {
                    return true;
                }
                if (5 == leftPlayer.actionType) {
                    return false;
                }
                if (4 == ownPlayer.actionType) {
                    return true;
                }
                return false;
            } else {
                if (ownPlayer.pickedCount == leftPlayer.pickedCount) {
                    if (ownPlayer.playValue > leftPlayer.playValue) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }
        if (1 == rightPlayer.moveResult) {
            if (ownPlayer.actionType != rightPlayer.actionType) {
                if (ownPlayer.actionType == 5) {
                    return true;
                }
                if (5 == rightPlayer.actionType) {
                    return false;
                }
                if (4 == ownPlayer.actionType) {
                    return true;
                }
                return false;
            } else {
                if (ownPlayer.pickedCount == rightPlayer.pickedCount) {
                    if (ownPlayer.playValue > rightPlayer.playValue) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    // Moves points between the players once a hand is empty; returns true if any points moved.
    private boolean settleScores() {
        boolean pointsMoved = false;
        // Doubled once for the bonus, then once per combo point and once per base point. For
        // example, bonus with rocketsPlayed 1 and bombsPlayed 2 gives 2<<3 = 16. Doublings add up,
        // and 31 or more overflow an int.
        int mult = 1;
        // A winner earns the bonus when neither opponent acted or when it acted exactly once. The
        // last landlord checked decides springFlag. With no winner, the previous value stays.
        if (ownPlayer.isLandlord) {
            if (leftPlayer.actionCount > 0 || rightPlayer.actionCount > 0) {
                springFlag = 0;
                if (1 == ownPlayer.actionCount) {
                    springFlag = 1;
                }
            } else {
                springFlag = 1;
            }
        }
        if (leftPlayer.isLandlord) {
            if (ownPlayer.actionCount > 0 || rightPlayer.actionCount > 0) {
                springFlag = 0;
                if (1 == leftPlayer.actionCount) {
                    springFlag = 1;
                }
            } else {
                springFlag = 1;
            }
        }
        if (rightPlayer.isLandlord) {
            if (leftPlayer.actionCount > 0 || ownPlayer.actionCount > 0) {
                springFlag = 0;
                if (1 == rightPlayer.actionCount) {
                    springFlag = 1;
                }
            } else {
                springFlag = 1;
            }
        }
        if (springFlag != 0) {
            mult = 2;
        }
        for (int i = 0; i < rocketsPlayed; i++) {
            mult <<= 1;
        }
        for (int i = 0; i < bombsPlayed; i++) {
            mult <<= 1;
        }
        System.out.println("player:::" + ownPlayer.handSize + "    " + mult + "  " + bombsPlayed + "  " + rocketsPlayed);
        // Active hand empty. If it is the landlord, it gains highestBid*2*mult and each opponent pays
        // half. For example, highestBid 3 and mult 4 give 24, and each opponent loses 12. Otherwise
        // it gains highestBid*mult: a landlord opponent pays double, and a farmer gains the
        // same amount.
        if (ownPlayer.handSize == 0) {
            if (ownPlayer.isLandlord) {
                lastScore = highestBid * 2 * mult;

                coinCount += lastScore;

                leftCharacter.balance -= lastScore / 2;
                rightCharacter.balance -= lastScore / 2;

                leftDelta = -lastScore / 2;
                rightDelta = -lastScore / 2;
            } else {
                lastScore = highestBid * mult;
                coinCount += lastScore;
                if (leftPlayer.isLandlord) {
                    leftCharacter.balance -= lastScore * 2;

                    leftDelta = -lastScore * 2;
                } else {
                    leftCharacter.balance += lastScore;

                    leftDelta = lastScore;
                }
                if (rightPlayer.isLandlord) {
                    rightCharacter.balance -= lastScore * 2;

                    rightDelta = -lastScore * 2;
                } else {
                    rightCharacter.balance += lastScore;

                    rightDelta = lastScore;
                }
            }
            pointsMoved = true;
        }
        System.out.println("left::" + leftPlayer.handSize);
        // Left hand empty. lastScore is negative when left or the active hand is the landlord, so
        // coinCount drops and the signs flip in the balance updates.
        if (leftPlayer.handSize == 0) {
            if (leftPlayer.isLandlord) {
                lastScore = -highestBid * mult;

                coinCount += lastScore;
                leftCharacter.balance -= lastScore * 2;
                rightCharacter.balance += lastScore;
                leftDelta = -lastScore * 2;
                rightDelta = lastScore;
            } else {
                if (ownPlayer.isLandlord) {
                    lastScore = -highestBid * 2 * mult;
                } else {
                    lastScore = highestBid * mult;
                }
                coinCount += lastScore;
                if (ownPlayer.isLandlord) {
                    leftCharacter.balance -= lastScore / 2;

                    leftDelta = -lastScore / 2;
                } else {
                    leftCharacter.balance += lastScore;

                    leftDelta = lastScore;
                }
                if (ownPlayer.isLandlord) {
                    rightCharacter.balance -= lastScore / 2;

                    rightDelta = -lastScore / 2;
                } else {
                    rightCharacter.balance -= lastScore * 2;

                    rightDelta = -lastScore * 2;
                }
            }
            pointsMoved = true;
        }
        System.out.println("right::" + rightPlayer.handSize);
        // Mirror of the left case with rightCharacter and leftCharacter swapped.
        if (rightPlayer.handSize == 0) {
            if (rightPlayer.isLandlord) {
                lastScore = -highestBid * mult;

                coinCount += lastScore;
                rightCharacter.balance -= lastScore * 2;
                leftCharacter.balance += lastScore;
                leftDelta = lastScore;
                rightDelta = -lastScore * 2;
            } else {
                if (ownPlayer.isLandlord) {
                    lastScore = -highestBid * 2 * mult;
                } else {
                    lastScore = highestBid * mult;
                }
                coinCount += lastScore;
                if (ownPlayer.isLandlord) {
                    rightCharacter.balance -= lastScore / 2;

                    rightDelta = -lastScore / 2;
                } else {
                    rightCharacter.balance += lastScore;

                    rightDelta = lastScore;
                }
                if (ownPlayer.isLandlord) {
                    leftCharacter.balance -= lastScore / 2;

                    leftDelta = -lastScore / 2;
                } else {
                    leftCharacter.balance -= lastScore * 2;

                    leftDelta = -lastScore * 2;
                }
            }
            pointsMoved = true;
        }
        // Clamping happens only after all three blocks, so intermediate balances may go negative.
        if (pointsMoved) {
            if (leftCharacter.balance < 0) {
                leftCharacter.balance = 0;
            }
            if (rightCharacter.balance < 0) {
                rightCharacter.balance = 0;
            }
            if (coinCount < 0) {
                coinCount = 0;
            }
            // Outside free mode, a balance reaching zero advances chapter. In free mode, empty
            // balances are refilled from the colors table, or to 100 coins, and confirmed is set.
            if (!game.freeMode) {
                if (leftCharacter.balance == 0 ||
                        rightCharacter.balance == 0) {
                    game.chapter++;
                }
            } else {
                if (leftCharacter.balance == 0) {
                    leftCharacter.balance = TextRenderer.defaultScores[leftCharacterId];
                    confirmed = true;
                }
                if (rightCharacter.balance == 0) {
                    rightCharacter.balance = TextRenderer.defaultScores[rightCharacterId];
                    confirmed = true;
                }
                if (coinCount == 0) {
                    coinCount = 100;
                    confirmed = true;
                }
            }
            // Counter saturates at 5.
            if (game.dataBuffer[0] < 5) {
                game.dataBuffer[0]++;
            }
            // Saved after every settlement that moved points.
            writeSaveData(true);
        }
        return pointsMoved;
    }

    // Picks the effect to show for the state's action; some cases leave the current effect unchanged.
    private void chooseEffect(MahjongHandAnalyzer state) {
        // Cases 1, 2, 3, 6 and 7 set nothing when playValue misses their ranges, so the previous
        // effectType and effectVariant stay. Case 5 and case 3 leave effectVariant as it was.
        switch (state.actionType) {
            case 1:
                if (16 == state.playValue) {
                    effectType = 2;
                    effectVariant = 1;
                } else if (17 == state.playValue) {
                    effectType = 2;
                    effectVariant = 2;
                }
                break;
            case 2:
                if (state.playValue > 13) {
                    effectType = 2;
                    effectVariant = 1;
                }
                break;
            case 3:
            case 6:
            case 7:
                if (state.playValue > 13) {
                    effectType = 2;
                    effectVariant = 3;
                } else if (state.playValue > 10) {
                    effectType = 2;
                    effectVariant = 2;
                }
                break;
            case 4:
                effectType = 2;
                effectVariant = 3;
                break;
            case 5:
                effectType = 1;
                break;
            case 9:
                effectType = 2;
                effectVariant = 2;
                break;
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                effectType = 3;
                break;
            default:
                effectType = 0;
                break;
        }
    }

    /**
     * Nothing is drawn at timer 10 or below, or when effectType is 0.
     */
    private void drawEffect(Graphics g, int timer) {
        if (effectType == 0) {
            return;
        }
        if (timer > 10) {
            switch (effectType) {
                case 1:
                    // rocket drops 49 px per tick (196/4). At timer 30 its bottom edge sits at
                    // y 0, and by 26 it has moved 196 px.
                    if (timer > 25) {
                        g.drawImage(rocket, (game.screenWidth - rocket.getWidth()) / 2
                                , -rocket.getHeight() + (30 - timer) * 196 / 4, 0);
                    } else if (timer > 17) {
                        // Eight-frame strip. Frame 25-timer runs from 0 at timer 25 to 7 at timer
                        // 18, bottom-aligned at y 196.
                        g.drawRegion(rocketBomb, (25 - timer) * rocketBomb.getWidth() / 8, 0, rocketBomb.getWidth() / 8
                                , rocketBomb.getHeight(), Sprite.TRANS_NONE, (game.screenWidth - rocketBomb.getWidth() / 8) / 2, 196 - rocketBomb.getHeight()
                                , 0);
                    }
                    break;
                case 2:
                    // Above 23 the icons bob 2 px on odd ticks. At 21–23 the bar shows, then each
                    // later image lasts 3 ticks.
                    if (timer > 23) {
                        switch (effectVariant) {
                            case 1:
                                // Variant 1 is one centred icon. Variant 2 is two icons four
                                // widths apart. Variant 3 is both.
                                g.drawImage(bomb, (game.screenWidth - bomb.getWidth()) / 2
                                        , game.screenHeight / 2 + bomb.getHeight() + 2 * (timer % 2), 0);
                                break;
                            case 2:
                                g.drawImage(bomb, (game.screenWidth - 5 * bomb.getWidth()) / 2
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                g.drawImage(bomb, (game.screenWidth - 5 * bomb.getWidth()) / 2 + 4 * bomb.getWidth()
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                break;
                            case 3:
                                g.drawImage(bomb, (game.screenWidth - bomb.getWidth()) / 2
                                        , game.screenHeight / 2 + bomb.getHeight() + 2 * (timer % 2), 0);
                                g.drawImage(bomb, (game.screenWidth - 5 * bomb.getWidth()) / 2
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                g.drawImage(bomb, (game.screenWidth - 5 * bomb.getWidth()) / 2 + 4 * bomb.getWidth()
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                break;
                        }
                    } else if (timer > 20) {
                        g.drawImage(bomb1, (game.screenWidth - bomb1.getWidth()) / 2
                                , game.screenHeight / 2 + bomb.getHeight() - bomb1.getHeight(), 0);
                    } else if (timer > 17) {
                        g.drawImage(bomb2, (game.screenWidth - bomb2.getWidth()) / 2
                                , game.screenHeight / 2 + bomb.getHeight() - bomb2.getHeight(), 0);
                    } else if (timer > 14) {
                        g.drawImage(bomb3, (game.screenWidth - bomb3.getWidth()) / 2
                                , game.screenHeight / 2 + bomb.getHeight() - bomb3.getHeight(), 0);
                    } else if (timer > 11) {
                        g.drawImage(bomb4, (game.screenWidth - bomb4.getWidth()) / 2
                                , game.screenHeight / 2 + bomb.getHeight() - bomb4.getHeight(), 0);
                    }
                    break;
                case 3:
                    // Six frames, each held for 2 ticks, so the cycle repeats every 12 ticks.
                    switch ((timer / 2) % 6) {
                        case 0:
                            g.drawImage(light1, (game.screenWidth - light1.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 1:
                            g.drawImage(light2, (game.screenWidth - light2.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 2:
                            g.drawImage(light3, (game.screenWidth - light3.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 3:
                            g.drawImage(light4, (game.screenWidth - light4.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 4:
                            g.drawImage(light5, (game.screenWidth - light5.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 5:
                            g.drawImage(light6, (game.screenWidth - light6.getWidth()) / 2, 0
                                    , 0);
                            break;
                    }
                    break;
            }
        }
    }

    private void evaluateMove(MahjongHandAnalyzer firstHand, MahjongHandAnalyzer hand, MahjongHandAnalyzer secondHand, ItemData firstItem, ItemData handItem, ItemData secondItem) {
        boolean targetCanAnswer = false;
        int side = 0;
        // set when any item state was changed; talkingSide is updated afterwards
        boolean changed = false;
        // Only one side is targeted: the first hand if its moveResult is 1, otherwise the second. If
        // the first qualifies but has the same isLandlord as hand, the call returns without trying
        // the second.
        if (1 == firstHand.moveResult) {
            if (firstHand.isLandlord == hand.isLandlord) return;
            side = 1;
        } else {
            if (1 != secondHand.moveResult) return;
            if (secondHand.isLandlord == hand.isLandlord) return;
            side = 2;
        }
        // the side hand whose moveResult is 1
        MahjongHandAnalyzer targetHand = null;
        ItemData targetItem = null;
        if (1 == side) {
            targetHand = firstHand;
            targetItem = firstItem;
        } else {
            targetHand = secondHand;
            targetItem = secondItem;
        }
        switch (hand.actionType) {
            case 1:
                if (17 == hand.playValue) {
                    if (handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        changed = true;
                    }
                    if (targetItem != null) {
                        // Scans indices 3 through 17, so handCounts needs at least 18 entries.
                        for (int i = 3; i < 18; i++) {
                            if (4 == targetHand.handCounts[i]) { targetCanAnswer = true; break; }
                        }
                        if (!targetCanAnswer) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            changed = true;
                        }
                    }
                } else if (16 == hand.playValue || 15 == hand.playValue) {
                    // The roll comes before the null test, so a random number is drawn even when
                    // handItem is null. Swapping the operands would change the random sequence.
                    // hitChance works as a percent: 0 or less never passes, 100 or more always
                    // does.
                    if (game.random.nextInt(100) < hitChance && handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        changed = true;
                    }
                    // Here the null test comes first, so no roll is used when targetItem is null.
                    if (targetItem != null && game.random.nextInt(100) < hitChance) {
                        // handSize > 1 keeps handSize - 2 from going below zero. The test looks at
                        // the last two tiles of the target hand.
                        if (targetHand.handSize > 1 && 17 == targetHand.handCards[targetHand.handSize - 1].value && 16 == targetHand.handCards[targetHand.handSize - 2].value) {
                            targetCanAnswer = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            // && binds tighter than ||, so this blocks on any nonzero count above
                            // hand.playValue, or on any count of exactly 4. Once
                            // targetCanAnswer is set, it stays true for the rest of the
                            // call.
                            if (targetHand.handCounts[i] != 0 && i > hand.playValue || 4 == targetHand.handCounts[i]) { targetCanAnswer = true; break; }
                        }
                        if (!targetCanAnswer) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            changed = true;
                        }
                    }
                }
                break;
            case 2:
                if (15 == hand.playValue) {
                    if (game.random.nextInt(100) < hitChance && handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        changed = true;
                    }
                    if (targetItem != null && game.random.nextInt(100) < hitChance) {
                        if (targetHand.handSize > 1 && 17 == targetHand.handCards[targetHand.handSize - 1].value && 16 == targetHand.handCards[targetHand.handSize - 2].value) {
                            targetCanAnswer = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            if (4 == targetHand.handCounts[i]) { targetCanAnswer = true; break; }
                        }
                        if (!targetCanAnswer) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            changed = true;
                        }
                    }
                }
                break;
            case 3:
            case 6:
            case 7:
                if (hand.playValue > 13) {
                    if (handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        changed = true;
                    }
                    if (targetItem != null) {
                        if (targetHand.handSize > 1 && 17 == targetHand.handCards[targetHand.handSize - 1].value && 16 == targetHand.handCards[targetHand.handSize - 2].value) {
                            targetCanAnswer = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            if (i > targetHand.playValue && 3 == targetHand.handCounts[i] || 4 == targetHand.handCounts[i]) { targetCanAnswer = true; break; }
                        }
                        if (!targetCanAnswer) {
                            targetItem.x = 2;
                            // This is the only branch that gives the target a height of 15 instead
                            // of 30.
                            targetItem.height = 15;
                            changed = true;
                        }
                    }
                } else if (hand.playValue > 10) {
                    if (game.random.nextInt(100) < hitChance && handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        changed = true;
                    }
                    if (targetItem != null && game.random.nextInt(100) < hitChance) {
                        if (targetHand.handSize > 1 && 17 == targetHand.handCards[targetHand.handSize - 1].value && 16 == targetHand.handCards[targetHand.handSize - 2].value) {
                            targetCanAnswer = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            if (i > targetHand.playValue && 3 == targetHand.handCounts[i] || 4 == targetHand.handCounts[i]) { targetCanAnswer = true; break; }
                        }
                        if (!targetCanAnswer) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            changed = true;
                        }
                    }
                }
                break;
            case 4:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    changed = true;
                }
                if (targetItem != null) {
                    if (targetHand.handSize > 1 && 17 == targetHand.handCards[targetHand.handSize - 1].value && 16 == targetHand.handCards[targetHand.handSize - 2].value) {
                        targetCanAnswer = true;
                    }
                    for (int i = 3; i < 18; i++) {
                        if (i > targetHand.playValue && 4 == targetHand.handCounts[i]) { targetCanAnswer = true; break; }
                    }
                    if (!targetCanAnswer) {
                        targetItem.x = 2;
                        targetItem.height = 30;
                        changed = true;
                    }
                }
                break;
            case 5:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    changed = true;
                }
                if (targetItem != null) {
                    targetItem.x = 2;
                    targetItem.height = 30;
                    changed = true;
                }
                break;
            case 8:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    changed = true;
                }
                if (targetItem != null && targetHand.takeRun(hand.playValue, hand.pickedCount, false, true) == 0) {
                    targetItem.x = 2;
                    targetItem.height = 30;
                    changed = true;
                }
                break;
            case 9:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    changed = true;
                }
                // Example: pickedCount 7 passes 3, because integer division drops the remainder.
                if (targetItem != null && targetHand.takeDoubleRun(hand.playValue, hand.pickedCount / 2, false, true) == 0) {
                    targetItem.x = 2;
                    targetItem.height = 30;
                    changed = true;
                }
                break;
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    changed = true;
                }
                if (targetItem != null) {
                    int pairCount = 0;
                    int tripletCount = 0;
                    if (10 == hand.actionType) {
                        // Example: pickedCount 12 gives pairCount 4 for type 10, and 3 and 3 for
                        // types 13 to 16.
                        pairCount = hand.pickedCount / 3;
                        tripletCount = 0;
                    } else {
                        tripletCount = hand.pickedCount / 4;
                        pairCount = hand.pickedCount / 4;
                    }
                    if (targetHand.takeTripletRun(hand.playValue, pairCount, tripletCount, false, false, 1) == 0) {
                        targetItem.x = 2;
                        targetItem.height = 30;
                        changed = true;
                    }
                }
                break;
            case 17:
            case 18:
            case 19:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    changed = true;
                }
                if (targetItem != null) {
                    // Example: pickedCount 11 gives 2 for both counts.
                    int halfCount = hand.pickedCount / 5;
                    if (targetHand.takeTripletRun(hand.playValue, halfCount, halfCount, false, false, 2) == 0) {
                        targetItem.x = 2;
                        targetItem.height = 30;
                        changed = true;
                    }
                }
                break;
        }
        // talkingSide keeps its old value when nothing changed. handItem.x may still hold a value
        // from an earlier call, not only the 1 set above.
        if (changed) {
            if (handItem != null) {
                if (handItem.x > 0) {
                    talkingSide = firstItem == null ? 2 : 1;
                } else {
                    talkingSide = firstItem == null ? 1 : 2;
                }
            } else {
                // With no handItem, the arrow takes the targeted side, 1 or 2.
                talkingSide = side;
            }
        }
    }

    // Draws the left badge animation and the message box, 7 characters per line
    private void drawLeftMessage(Graphics g, String msg) {
        if (1 == leftCharacter.x) {
            // eyeFrames is a vertical strip of 5 equal frames and mouthFrames a strip of 4, so
            // state 1 shows frames 3 and 2. The x offset keeps
            // the mirrored frame flush with the right edge of leftCharacter.portrait. leftCharacter.y acts as
            // the horizontal position and leftCharacter.width as the vertical one.
            g.drawRegion(leftCharacter.eyeFrames, 0, 3 * leftCharacter.eyeFrames.getHeight() / 5,
                    leftCharacter.eyeFrames.getWidth(), leftCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_MIRROR,
                    leftCharacter.y + leftCharacter.portrait.getWidth() - leftCharacter.eyeFrames.getWidth(),
                    leftCharacter.width + 24, 0);
            g.drawRegion(leftCharacter.mouthFrames, 0, 2 * leftCharacter.mouthFrames.getHeight() / 4,
                    leftCharacter.mouthFrames.getWidth(), leftCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_MIRROR,
                    leftCharacter.y + leftCharacter.portrait.getWidth() - leftCharacter.mouthFrames.getWidth(),
                    leftCharacter.width + 45, 0);
        } else if (2 == leftCharacter.x) {
            g.drawRegion(leftCharacter.eyeFrames, 0, 4 * leftCharacter.eyeFrames.getHeight() / 5,
                    leftCharacter.eyeFrames.getWidth(), leftCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_MIRROR,
                    leftCharacter.y + leftCharacter.portrait.getWidth() - leftCharacter.eyeFrames.getWidth(),
                    leftCharacter.width + 24, 0);
            g.drawRegion(leftCharacter.mouthFrames, 0, 3 * leftCharacter.mouthFrames.getHeight() / 4,
                    leftCharacter.mouthFrames.getWidth(), leftCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_MIRROR,
                    leftCharacter.y + leftCharacter.portrait.getWidth() - leftCharacter.mouthFrames.getWidth(),
                    leftCharacter.width + 45, 0);
        } else if (0 == leftCharacter.x) {
            // State 0 draws no badge and restarts the frame toggle.
            mouthFrame = 0;
        } else {
            g.drawRegion(leftCharacter.eyeFrames, 0, 0 * leftCharacter.eyeFrames.getHeight() / 5,
                    leftCharacter.eyeFrames.getWidth(), leftCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_MIRROR,
                    leftCharacter.y + leftCharacter.portrait.getWidth() - leftCharacter.eyeFrames.getWidth(),
                    leftCharacter.width + 24, 0);
            g.drawRegion(leftCharacter.mouthFrames, 0, mouthFrame * leftCharacter.mouthFrames.getHeight() / 4,
                    leftCharacter.mouthFrames.getWidth(), leftCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_MIRROR,
                    leftCharacter.y + leftCharacter.portrait.getWidth() - leftCharacter.mouthFrames.getWidth(),
                    leftCharacter.width + 45, 0);
            // mouthFrame only toggles between 0 and 1: (0+3)%2 = 1 and (1+3)%2 = 0. It advances
            // only when leftCharacter.height is a multiple of 3, and drawRightMessage shares it.
            if (0 == leftCharacter.height % 3) mouthFrame = (mouthFrame + 1 + 2) % 2;
        }
        int msgLen = msg.length();
        int col = 0;
        int row = 0;
        // boxW fits seven glyphs of glyphSize pixels plus 14 of padding, so glyphSize 12 gives 98.
        // This one message gets a fixed width of 63.
        int boxW = msg.equals("??????!!!!!") ? 63 : 7 * game.glyphSize + 14;
        // Rounds up, so 15 characters make 3 lines.
        int lines = msgLen / 7;
        if (msgLen % 7 != 0) lines++;
        // Each line takes glyphSize + 5 pixels; the last gap is dropped and 12 added for padding.
        // glyphSize 12 with 3 lines gives 58. An empty msg still draws a frame 7 pixels high, with
        // no text.
        int boxH = (game.glyphSize + 5) * lines - 5 + 12;
        TextRenderer.drawFrame(g, talkFrame, talkDirImage, 17, 105, boxW, boxH, 0);
        for (int remaining = msgLen; remaining > 0; remaining -= 7) {
            if (remaining > 7) {
                // Text starts 7 pixels right of and 6 below the frame corner. glyphSize serves as
                // both glyph width and glyph height.
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize,
                        msg.substring(col, col + 7), game.wordCharset, 24, 111 + (game.glyphSize + 5) * row);
            } else {
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize,
                        msg.substring(col, col + remaining), game.wordCharset, 24, 111 + (game.glyphSize + 5) * row);
            }
            row++;
            col += 7;
        }
    }

    // Draws the right badge animation and the message box, 7 characters per line
    private void drawRightMessage(Graphics g, String msg) {
        if (1 == rightCharacter.x) {
            // Same frame choice as the left badge, but unmirrored and placed directly at
            // rightCharacter.y.
            g.drawRegion(rightCharacter.eyeFrames, 0, 3 * rightCharacter.eyeFrames.getHeight() / 5,
                    rightCharacter.eyeFrames.getWidth(), rightCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_NONE,
                    rightCharacter.y,
                    rightCharacter.width + 24, 0);
            g.drawRegion(rightCharacter.mouthFrames, 0, 2 * rightCharacter.mouthFrames.getHeight() / 4,
                    rightCharacter.mouthFrames.getWidth(), rightCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_NONE,
                    rightCharacter.y,
                    rightCharacter.width + 45, 0);
        } else if (2 == rightCharacter.x) {
            g.drawRegion(rightCharacter.eyeFrames, 0, 4 * rightCharacter.eyeFrames.getHeight() / 5,
                    rightCharacter.eyeFrames.getWidth(), rightCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_NONE,
                    rightCharacter.y,
                    rightCharacter.width + 24, 0);
            g.drawRegion(rightCharacter.mouthFrames, 0, 3 * rightCharacter.mouthFrames.getHeight() / 4,
                    rightCharacter.mouthFrames.getWidth(), rightCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_NONE,
                    rightCharacter.y,
                    rightCharacter.width + 45, 0);
        } else if (0 == rightCharacter.x) {
            mouthFrame = 0;
        } else {
            g.drawRegion(rightCharacter.eyeFrames, 0, 0 * rightCharacter.eyeFrames.getHeight() / 5,
                    rightCharacter.eyeFrames.getWidth(), rightCharacter.eyeFrames.getHeight() / 5, Sprite.TRANS_NONE,
                    rightCharacter.y,
                    rightCharacter.width + 24, 0);
            g.drawRegion(rightCharacter.mouthFrames, 0, mouthFrame * rightCharacter.mouthFrames.getHeight() / 4,
                    rightCharacter.mouthFrames.getWidth(), rightCharacter.mouthFrames.getHeight() / 4, Sprite.TRANS_NONE,
                    rightCharacter.y,
                    rightCharacter.width + 45, 0);
            if (0 == rightCharacter.height % 3) mouthFrame = (mouthFrame + 1 + 2) % 2;
        }
        int msgLen = msg.length();
        int col = 0;
        int row = 0;
        int boxW = msg.equals("??????!!!!!") ? 63 : 7 * game.glyphSize + 14;
        int lines = msgLen / 7;
        if (msgLen % 7 != 0) lines++;
        int boxH = (game.glyphSize + 5) * lines - 5 + 12;
        TextRenderer.drawFrame(g, talkFrame, talkDirImage, 120, 105, boxW, boxH, 1);
        for (int remaining = msgLen; remaining > 0; remaining -= 7) {
            // A full 7-character line starts at 127, the same x the centring formula gives when
            // boxW is 7 * glyphSize + 14.
            if (remaining >= 7) {
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize,
                        msg.substring(col, col + 7), game.wordCharset, 127, 111 + (game.glyphSize + 5) * row);
            } else {
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize,
                        msg.substring(col, col + remaining), game.wordCharset,
                        (boxW - game.glyphSize * remaining) / 2 + 120, 111 + (game.glyphSize + 5) * row);
            }
            row++;
            col += 7;
        }
    }

    // Sets the preset values of the given type
    private static void loadTypeDefaults(MahjongHandAnalyzer dst, int characterId) {
        // Types outside 0 to 6 leave dst unchanged.
        switch (characterId) {
            case 0:
                dst.highValueOffset  = 1;
                dst.bombChance     = 10;
                dst.magicRate = 200;
                dst.rubChance  = 25;
                return;
            case 1:
                dst.highValueOffset  = 1;
                dst.bombChance     = 0;
                dst.magicRate = 150;
                dst.rubChance  = 30;
                return;
            case 2:
                dst.highValueOffset  = 0;
                dst.bombChance     = 10;
                dst.magicRate = 100;
                dst.rubChance  = 35;
                return;
            case 3:
                dst.highValueOffset  = -1;
                dst.bombChance     = 0;
                dst.magicRate = 120;
                dst.rubChance  = 40;
                return;
            case 4:
                dst.highValueOffset  = 0;
                dst.bombChance     = -10;
                dst.magicRate = 130;
                dst.rubChance  = 45;
                return;
            case 5:
                dst.highValueOffset  = 1;
                dst.bombChance     = 10;
                dst.magicRate = 150;
                dst.rubChance  = 45;
                return;
            case 6:
                dst.highValueOffset  = 1;
                dst.bombChance     = 10;
                dst.magicRate = 150;
                dst.rubChance  = 50;
                return;
            default:
                return;
        }
    }
    
    /**
     * Fills in the name, three images and four lines of text for ids 0 to 6; any other id leaves
     * character untouched. Any exception, such as a missing image, is swallowed. Fields set before
     * the failure stay set, and later ones keep their old values. speechLines needs at least four
     * slots.
     */
    private static void loadCharacter(ItemData character, int characterId) {
        try {
            switch (characterId) {
                case 0:
                {
                    character.name = "\u96C5\u5178\u5A1C";
                    character.portrait = Image.createImage("/image/athena.png");
                    character.eyeFrames = Image.createImage("/image/athena_eye.png");
                    character.mouthFrames = Image.createImage("/image/athena_mouth.png");
                    character.speechLines[0] = "\u51ED\u6211\u7684\u667A\u6167\u51FA\u724C\u662F\u4E0D\u4F1A\u9519\u7684~";
                    character.speechLines[1] = "\u6211\u4E0D\u751F\u6C14\uFF0C\u4E0D\u7136\u4F1A\u6709\u76B1\u7EB9\u7684\u2026\u2026";
                    character.speechLines[2] = "\u88AB\u6211\u7684\u667A\u6167\u4E0E\u7F8E\u8C8C\u8FF7\u4F4F\u4E86\uFF1F\u8FD9\u4E5F\u5408\u60C5\u5408\u7406XD";
                    character.speechLines[3] = "\u8FD8\u8981\u6211\u7B49\u591A\u4E45\u554A\uFF0C\u90A3\u6211\u5148\u53BB\u6577\u4E2A\u9762\u819C\u597D\u4E86?";
                    break;
                }

                case 1:
                {
                    character.name = "\u7EF4\u7EB3\u65AF";
                    character.portrait = Image.createImage("/image/venus.png");
                    character.eyeFrames = Image.createImage("/image/venus_eye.png");
                    character.mouthFrames = Image.createImage("/image/venus_mouth.png");
                    character.speechLines[0] = "\u4E0D\u8BB8\u8BB0\u4EC7,\u4E0D\u8BB8\u6253\u51FB\uFF0C\u4E0D\u8BB8\u62A5\u590D\u3002\u4E0D\u8BB8\u7B49\u7B49\u7B49\u2026";
                    character.speechLines[1] = "\u600E\u4E48\u53EF\u4EE5\u8D62\u6211\u5462\uFF0C\u600E\u4E48\u53EF\u4EE5\u5462\u600E\u4E48\u2026\u2026";
                    character.speechLines[2] = "\u51FA\u724C\u8FD9\u4E48\u6162?\u60F3\u6253\u67B6\u5417\uFF1F? \u2026\u2026\u96BE\u9053\u4F60\u771F\u7684\u60F3\u6253\u67B6\uFF1F? ! !";
                    character.speechLines[3] = "\u8FD9\u4E48\u6162! \u600E\u4E48\u80FD\u8FD9\u4E48\u6162! ! \u592A\u6162\u4E86! ! !";
                    break;
                }

                case 2:
                {
                    character.name = "\u963F\u6CE2\u7F57";
                    character.portrait = Image.createImage("/image/apollo.png");
                    character.eyeFrames = Image.createImage("/image/apollo_eye.png");
                    character.mouthFrames = Image.createImage("/image/apollo_mouth.png");
                    character.speechLines[0] = "\u2026\u2026\u2026\u2026\u4EE5\u540E\u4E0D\u8BB8\u8BF4\u6211\u6280\u672F\u5DEE\u4E86";
                    character.speechLines[1] = "\u2026\u2026\u6280\u672F\u679C\u7136\u6BD4\u6211\u597D\u2026\u2026";
                    character.speechLines[2] = "??????!!!!!";
                    character.speechLines[3] = "\u2026\u2026\u5FEB\u70B9\u2026\u2026\u592A\u9633\u4E0B\u5C71\u6211\u5C31\u4E0B\u73ED\u4E86\u2026\u2026";
                    break;
                }

                case 3:
                {
                    character.name = "\u963F\u5C14\u5FD2\u5F25\u65AF";
                    character.portrait = Image.createImage("/image/artemis.png");
                    character.eyeFrames = Image.createImage("/image/artemis_eye.png");
                    character.mouthFrames = Image.createImage("/image/artemis_mouth.png");
                    character.speechLines[0] = "\u54CE\u5440\u522B\u8DD1~\u8BA9\u6211\u4EE3\u8868\u6708\u4EAE\u60E9\u7F5A\u4F60\u2605~";
                    character.speechLines[1] = "\u4F60\u600E\u4E48\u53EF\u4EE5\u6B3A\u8D1F\u4EBA\u5BB6\uFF0C55555~~";
                    character.speechLines[2] = "\u597D\u6162\u5440\uFF0C\u90FD\u8981\u6253\u778C\u7761\u4E86\u5462~zzzz";
                    character.speechLines[3] = "\u5582\u5582\uFF01\u4F60\u7761\u7740\u4E86\u5417\uFF1F\u6211\u53EF\u8981\u5077\u5077\u6362\u724C\u4E86\u54E6~?~?~";
                    break;
                }

                case 4:
                {
                    character.name = "\u6CE2\u585E\u51AC";
                    character.portrait = Image.createImage("/image/poseidon.png");
                    character.eyeFrames = Image.createImage("/image/poseidon_eye.png");
                    character.mouthFrames = Image.createImage("/image/poseidon_mouth.png");
                    character.speechLines[0] = "\u8BE5\u51FA\u624B\u65F6\u5C31\u51FA\u624B\uFF01";
                    character.speechLines[1] = "\u8FD9\u8FD8\u662F\u4E00\u4E2A\u610F\u5916\u7684\u7ED3\u5C40\u5462\u2026|||";
                    character.speechLines[2] = "\u6069\uFF0C\u6D77\u91CC\u5C31\u9700\u8981\u4F60\u8FD9\u4E48\u6162\u7684\u4EBA\u624D.";
                    character.speechLines[3] = "\u518D\u4E0D\u51FA\u724C\u6211\u5C31,\u6211\u5C31\u6293\u4F60\u56DE\u6D77\u91CC\u5582\u867E\u7C73...";
                    break;
                }

                case 5:
                {
                    character.name = "\u54C8\u8FEA\u65AF";
                    character.portrait = Image.createImage("/image/hades.png");
                    character.eyeFrames = Image.createImage("/image/hades_eye.png");
                    character.mouthFrames = Image.createImage("/image/hades_mouth.png");
                    character.speechLines[0] = "\u4E0D\u8981\u5BB3\u6015\u561B\u6211\u53EF\u662F\u5F88\u6E29\u67D4\u7684.. XD ";
                    character.speechLines[1] = "\u6CA1\u60F3\u5230\u7ADF\u7136\u6BD4\u6211\u5148\u51FA\u8001\u5343!!!";
                    character.speechLines[2] = "\u518D\u4E0D\u51FA\u724C\u6211\u5C31\u628A\u4F60\u5E26\u4E0B\u53BB...XD ";
                    character.speechLines[3] = "\u5C0F\u5FC3\u6211\u5144\u5F1F\u4EEC\u4E0A\u6765\u627E\u4F60\u9EBB\u70E6\uFF0C\u5FEB\u51FA\u724C\uFF01";
                    break;
                }

                case 6:
                {
                    character.name = "\u62C9\u514B\u897F\u65AF";
                    character.portrait = Image.createImage("/image/lachesis.png");
                    character.eyeFrames = Image.createImage("/image/lachesis_eye.png");
                    character.mouthFrames = Image.createImage("/image/lachesis_mouth.png");
                    character.speechLines[0] = "\u522B\u6C14\u9981\uFF0C\u5931\u8D25\u662F\u6210\u529F\u7684\u90A3\u4EC0\u4E48\u3002\u3002";
                    character.speechLines[1] = "\u624B\u4E0B\u7559\u60C5\u554A\u2026|||";
                    character.speechLines[2] = "\u6CA1\u60F3\u597D\u8981\u51FA\u4EC0\u4E48\u724C\u5417\uFF1F\u6211\u5E2E\u5E2E\u4F60\uFF1F";
                    character.speechLines[3] = "\u5206\u6570\u4E43\u8EAB\u5916\u4E4B\u7269\uFF01\u4E0D\u8981\u522B\u8BB0\u5728\u5FC3\u4E0A\uFF01";
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }
    
    
    /**
     * Saves the item y values and coins as "MPT", then updates the stats buffer and saves it as
     * "MP". When roundSettled is true, the payout slots are cleared instead of receiving a new payout.
     */
    public final void writeSaveData(boolean roundSettled) {
        int bytesIndex;
        // Bytes 1 to 11 take the y values of items[0..10], so items needs at least 11 entries.
        // Byte 0 is left as it is.
        for (bytesIndex = 1; bytesIndex < 12; bytesIndex++) {
            game.dataBuffer[bytesIndex] = (byte) items[bytesIndex - 1].y;
        }

        // Values are split into hundreds and a remainder so each part fits in a signed byte, so
        // 1234 becomes 12 and 34. The high part must stay at or below 127, which means only values
        // up to 12799 round-trip.
        game.dataBuffer[12] = (byte) (coins / 100);
        game.dataBuffer[13] = (byte) (coins % 100);
        // The "MPT" record is written before saveBuffer is updated and saved as "MP".
        game.recordStoreHelper.saveRecord("MPT", game.dataBuffer);
        
        int payoutFactor;
        int multiplier;
        // Once saveBuffer[0] holds 5 or more, it is not overwritten again. A free-mode game never
        // updates it.
        if (!game.freeMode && game.saveBuffer[0] < 5) {
            game.saveBuffer[0] = (byte) game.chapter;
        }
        
        if (roundSettled) {
            // A win clears both payout slots, 17-18 and 19-20, in either mode.
            for (payoutFactor = 0; payoutFactor < 4; payoutFactor++) {
                game.saveBuffer[17 + payoutFactor] = 0;
            }
        } else {
            payoutFactor = 1;
            // Doubling once per combo point and once per base point gives 2^(rocketsPlayed +
            // bombsPlayed). With 2 and 3 the factor is 32. With highestBid 3 the multiplier is then
            // 96, or 192 when ownPlayer is the landlord, which is stored as 1 and 92.
            for (int i = 0; i < this.rocketsPlayed; i++) {
                payoutFactor = payoutFactor << 1;
            }

            for (int i = 0; i < this.bombsPlayed; i++) {
                payoutFactor = payoutFactor << 1;
            }

            if (this.ownPlayer.isLandlord) {
                multiplier = 2 * this.highestBid * payoutFactor;
            } else {
                multiplier = this.highestBid * payoutFactor;
            }

            // The freeMode flag selects which slot pair holds the payout: 17-18 in story mode,
            // 19-20 in free mode.
            if (!game.freeMode) {
                game.saveBuffer[17] = (byte) (multiplier / 100);
                game.saveBuffer[18] = (byte) (multiplier % 100);
            } else {
                game.saveBuffer[19] = (byte) (multiplier / 100);
                game.saveBuffer[20] = (byte) (multiplier % 100);
            }
        }

        if (!game.freeMode) {
            game.saveBuffer[21] = (byte) this.leftCharacterId;
            game.saveBuffer[22] = (byte) this.playerCharacterId;
            game.saveBuffer[23] = (byte) this.rightCharacterId;
            game.saveBuffer[24] = (byte) (this.leftCharacter.balance / 100);
            game.saveBuffer[25] = (byte) (this.leftCharacter.balance % 100);
            game.saveBuffer[26] = (byte) (this.coinCount / 100);
            game.saveBuffer[27] = (byte) (this.coinCount % 100);
            game.saveBuffer[28] = (byte) (this.rightCharacter.balance / 100);
            game.saveBuffer[29] = (byte) (this.rightCharacter.balance % 100);
        } else {
            game.saveBuffer[30] = (byte) this.leftCharacterId;
            game.saveBuffer[31] = (byte) this.playerCharacterId;
            game.saveBuffer[32] = (byte) this.rightCharacterId;
            // In free mode the index values decide where each balance goes. leftCharacterId 0
            // writes bytes 3 and 4, and 6 writes bytes 15 and 16. An index of 7 or more reaches
            // the payout bytes from 17 on. leftCharacter and rightCharacter share this range, so if
            // leftCharacterId equals rightCharacterId, the rightCharacter write replaces the leftCharacter one.
            game.saveBuffer[3 + this.leftCharacterId * 2] = (byte) (this.leftCharacter.balance / 100);
            game.saveBuffer[4 + this.leftCharacterId * 2] = (byte) (this.leftCharacter.balance % 100);
            game.saveBuffer[1] = (byte) (this.coinCount / 100);
            game.saveBuffer[2] = (byte) (this.coinCount % 100);
            game.saveBuffer[3 + this.rightCharacterId * 2] = (byte) (this.rightCharacter.balance / 100);
            game.saveBuffer[4 + this.rightCharacterId * 2] = (byte) (this.rightCharacter.balance % 100);
        }
        
        game.recordStoreHelper.saveRecord("MP", game.saveBuffer);
    }
    
    /**
     * Writes the whole round to a fresh 226-byte buffer and stores it as "MPF" in free mode,
     * otherwise as "MPS". Every bottomCards, handCards, discardLog and pickedCards entry must be
     * non-null, because each one is read.
     */
    public final void saveSuspendState() {
        int bufIdx;

        game.recordBuffer = null;
        game.recordBuffer = new byte[226];
        game.recordBuffer[0] = (byte) this.phase;
        game.recordBuffer[1] = (byte) this.highestBid;
        game.recordBuffer[2] = (byte) this.highBidder;
        game.recordBuffer[3] = (byte) this.turn;
        game.recordBuffer[4] = (byte) this.magicPercent;
        game.recordBuffer[5] = (byte) this.rocketsPlayed;
        game.recordBuffer[6] = (byte) this.bombsPlayed;
        game.recordBuffer[7] = (byte) (this.memoryActive ? 1 : 0);
        game.recordBuffer[8] = (byte) (this.divineActive ? 1 : 0);
        game.recordBuffer[9] = (byte) this.turnsLeft;
        for (bufIdx = 0; bufIdx < 3; bufIdx++) {
            // Each tile is packed as suit * 20 + rank and unpacked with / 20 and % 20. For that to
            // work, rank must stay in 0..19 and the packed value in 0..127 so it survives the byte
            // cast. For example, suit 3 with rank 7 is stored as 67.
            game.recordBuffer[10 + bufIdx] = (byte) (this.bottomCards[bufIdx].suit * 20 + this.bottomCards[bufIdx].value);
        }
        // Each player block is 70 bytes long. In order it holds one spare byte (13, 83 or 153),
        // the high byte of a value split by 100, isLandlord, actionCount, handSize, 20 hand tiles,
        // discardIndex, 20 discards, moveResult, actionType, playValue, pickedCount and 20 picked
        // tiles. The blocks start at 14 for left, 84 for active and 154 for right, and
        // restoreSuspendState reads them back in that order.
        game.recordBuffer[14] = (byte) (this.leftCharacter.balance / 100);
        game.recordBuffer[15] = (byte) (this.leftPlayer.isLandlord ? 1 : 0);
        game.recordBuffer[16] = (byte) this.leftPlayer.actionCount;
        game.recordBuffer[17] = (byte) this.leftPlayer.handSize;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[18 + bufIdx] = (byte) (this.leftPlayer.handCards[bufIdx].suit * 20 + this.leftPlayer.handCards[bufIdx].value);
        }
        game.recordBuffer[38] = (byte) this.leftPlayer.discardIndex;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[39 + bufIdx] = (byte) (this.leftPlayer.discardLog[bufIdx].suit * 20 + this.leftPlayer.discardLog[bufIdx].value);
        }
        game.recordBuffer[59] = (byte) this.leftPlayer.moveResult;
        game.recordBuffer[60] = (byte) this.leftPlayer.actionType;
        game.recordBuffer[61] = (byte) this.leftPlayer.playValue;
        game.recordBuffer[62] = (byte) this.leftPlayer.pickedCount;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[63 + bufIdx] = (byte) (this.leftPlayer.pickedCards[bufIdx].suit * 20 + this.leftPlayer.pickedCards[bufIdx].value);
        }
        game.recordBuffer[84] = (byte) (this.coinCount / 100);
        game.recordBuffer[85] = (byte) (this.ownPlayer.isLandlord ? 1 : 0);
        game.recordBuffer[86] = (byte) this.ownPlayer.actionCount;
        game.recordBuffer[87] = (byte) this.ownPlayer.handSize;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[88 + bufIdx] = (byte) (this.ownPlayer.handCards[bufIdx].suit * 20 + this.ownPlayer.handCards[bufIdx].value);
        }
        game.recordBuffer[108] = (byte) this.ownPlayer.discardIndex;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[109 + bufIdx] = (byte) (this.ownPlayer.discardLog[bufIdx].suit * 20 + this.ownPlayer.discardLog[bufIdx].value);
        }
        game.recordBuffer[129] = (byte) this.ownPlayer.moveResult;
        game.recordBuffer[130] = (byte) this.ownPlayer.actionType;
        game.recordBuffer[131] = (byte) this.ownPlayer.playValue;
        game.recordBuffer[132] = (byte) this.ownPlayer.pickedCount;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[133 + bufIdx] = (byte) (this.ownPlayer.pickedCards[bufIdx].suit * 20 + this.ownPlayer.pickedCards[bufIdx].value);
        }
        game.recordBuffer[154] = (byte) (this.rightCharacter.balance / 100);
        game.recordBuffer[155] = (byte) (this.rightPlayer.isLandlord ? 1 : 0);
        game.recordBuffer[156] = (byte) this.rightPlayer.actionCount;
        game.recordBuffer[157] = (byte) this.rightPlayer.handSize;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[158 + bufIdx] = (byte) (this.rightPlayer.handCards[bufIdx].suit * 20 + this.rightPlayer.handCards[bufIdx].value);
        }
        game.recordBuffer[178] = (byte) this.rightPlayer.discardIndex;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[179 + bufIdx] = (byte) (this.rightPlayer.discardLog[bufIdx].suit * 20 + this.rightPlayer.discardLog[bufIdx].value);
        }
        game.recordBuffer[199] = (byte) this.rightPlayer.moveResult;
        game.recordBuffer[200] = (byte) this.rightPlayer.actionType;
        game.recordBuffer[201] = (byte) this.rightPlayer.playValue;
        game.recordBuffer[202] = (byte) this.rightPlayer.pickedCount;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[203 + bufIdx] = (byte) (this.rightPlayer.pickedCards[bufIdx].suit * 20 + this.rightPlayer.pickedCards[bufIdx].value);
        }
        // The low halves of the three split values sit at the end, in bytes 223 to 225. They are
        // read back by absolute index, not in sequence.
        game.recordBuffer[223] = (byte) (this.leftCharacter.balance % 100);
        game.recordBuffer[224] = (byte) (this.coinCount % 100);
        game.recordBuffer[225] = (byte) (this.rightCharacter.balance % 100);
        if (game.freeMode) {
            game.recordStoreHelper.saveRecord("MPF", game.recordBuffer);
        } else {
            game.recordStoreHelper.saveRecord("MPS", game.recordBuffer);
        }
        System.out.println("中断存储完成");
    }

    /**
     * This is the inverse of saveSuspendState. game.recordBuffer must already hold a record in
     * that layout. All target tile objects must already exist, because only their fields are set.
     */
    private void restoreSuspendState() {
        int idx = 0;
        this.slotDropStep = 5;
        // Byte 0 is written from phase but read back into savedPhase, and phase itself is not
        // restored here. A nonzero value takes the landlordChosen branch at the end.
        this.savedPhase = game.recordBuffer[idx++];
        this.highestBid = game.recordBuffer[idx++];
        this.highBidder = game.recordBuffer[idx++];
        this.turn = game.recordBuffer[idx++];
        this.magicPercent = game.recordBuffer[idx++];
        this.rocketsPlayed = game.recordBuffer[idx++];
        this.bombsPlayed = game.recordBuffer[idx++];
        this.memoryActive = game.recordBuffer[idx++] == 1;
        this.divineActive = game.recordBuffer[idx++] == 1;
        this.turnsLeft = game.recordBuffer[idx++];
        for (int i = 0; i < 3; i++) {
            // Decoding mirrors the suit * 20 + rank packing, so 67 gives suit 3 and rank 7.
            this.bottomCards[i].suit = game.recordBuffer[idx] / 20;
            this.bottomCards[i].value = game.recordBuffer[idx++] % 20;
        }
        idx++; // byte 13 is not written by saveSuspendState
        // The high byte comes from the block header and the low byte from the tail at 223. This
        // matches the split written by saveSuspendState.
        this.leftCharacter.balance = game.recordBuffer[idx++] * 100 + game.recordBuffer[223];
        this.leftPlayer.isLandlord = game.recordBuffer[idx++] == 1;
        this.leftPlayer.actionCount = game.recordBuffer[idx++];
        this.leftPlayer.handSize = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.leftPlayer.handCards[i].suit = game.recordBuffer[idx] / 20;
            this.leftPlayer.handCards[i].value = game.recordBuffer[idx++] % 20;
        }
        this.leftPlayer.discardIndex = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.leftPlayer.discardLog[i].suit = game.recordBuffer[idx] / 20;
            this.leftPlayer.discardLog[i].value = game.recordBuffer[idx++] % 20;
        }
        this.leftPlayer.moveResult = game.recordBuffer[idx++];
        this.leftPlayer.actionType = game.recordBuffer[idx++];
        this.leftPlayer.playValue = game.recordBuffer[idx++];
        this.leftPlayer.pickedCount = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.leftPlayer.pickedCards[i].suit = game.recordBuffer[idx] / 20;
            this.leftPlayer.pickedCards[i].value = game.recordBuffer[idx++] % 20;
        }
        idx++; // byte 83 is not written by saveSuspendState
        this.coinCount = game.recordBuffer[idx++] * 100 + game.recordBuffer[224];
        this.ownPlayer.isLandlord = game.recordBuffer[idx++] == 1;
        this.ownPlayer.actionCount = game.recordBuffer[idx++];
        this.ownPlayer.handSize = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.ownPlayer.handCards[i].suit = game.recordBuffer[idx] / 20;
            this.ownPlayer.handCards[i].value = game.recordBuffer[idx++] % 20;
        }
        this.ownPlayer.discardIndex = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.ownPlayer.discardLog[i].suit = game.recordBuffer[idx] / 20;
            this.ownPlayer.discardLog[i].value = game.recordBuffer[idx++] % 20;
        }
        this.ownPlayer.moveResult = game.recordBuffer[idx++];
        this.ownPlayer.actionType = game.recordBuffer[idx++];
        this.ownPlayer.playValue = game.recordBuffer[idx++];
        this.ownPlayer.pickedCount = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.ownPlayer.pickedCards[i].suit = game.recordBuffer[idx] / 20;
            this.ownPlayer.pickedCards[i].value = game.recordBuffer[idx++] % 20;
        }
        idx++; // byte 153 is not written by saveSuspendState
        this.rightCharacter.balance = game.recordBuffer[idx++] * 100 + game.recordBuffer[225];
        this.rightPlayer.isLandlord = game.recordBuffer[idx++] == 1;
        this.rightPlayer.actionCount = game.recordBuffer[idx++];
        this.rightPlayer.handSize = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.rightPlayer.handCards[i].suit = game.recordBuffer[idx] / 20;
            this.rightPlayer.handCards[i].value = game.recordBuffer[idx++] % 20;
        }
        this.rightPlayer.discardIndex = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.rightPlayer.discardLog[i].suit = game.recordBuffer[idx] / 20;
            this.rightPlayer.discardLog[i].value = game.recordBuffer[idx++] % 20;
        }
        this.rightPlayer.moveResult = game.recordBuffer[idx++];
        this.rightPlayer.actionType = game.recordBuffer[idx++];
        this.rightPlayer.playValue = game.recordBuffer[idx++];
        this.rightPlayer.pickedCount = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.rightPlayer.pickedCards[i].suit = game.recordBuffer[idx] / 20;
            this.rightPlayer.pickedCards[i].value = game.recordBuffer[idx++] % 20;
        }
        // Sorting and counting run only after all three blocks are read, and before countPlays
        // below reads handCounts.
        this.leftPlayer.sortCards();
        this.ownPlayer.sortCards();
        this.rightPlayer.sortCards();
        this.leftPlayer.countCards();
        this.ownPlayer.countCards();
        this.rightPlayer.countCards();
        this.dealStep = 20;
        this.cardRowStep = 12;
        // When byte 0 was zero, only a turn of 0 or 2 sets waitTimer to 30, on the left or right
        // player respectively. Turn 1 sets neither.
        if (this.savedPhase == 0) {
            if (this.turn == 0) {
                this.leftPlayer.waitTimer = 30;
            } else if (2 == this.turn) {
                this.rightPlayer.waitTimer = 30;
            }
            // This array holds the ranks of the three bottom cards.
            int[] bottomRanks = new int[3];
            bottomRanks[0] = this.bottomCards[0].value;
            bottomRanks[1] = this.bottomCards[1].value;
            bottomRanks[2] = this.bottomCards[2].value;
            this.leftPlayer.playsNeeded = this.leftPlayer.countPlays(this.leftPlayer.handCounts, bottomRanks, false);
            this.rightPlayer.playsNeeded = this.rightPlayer.countPlays(this.rightPlayer.handCounts, bottomRanks, false);
            this.ownPlayer.playsNeeded = this.ownPlayer.countPlays(this.ownPlayer.handCounts, bottomRanks, false);
        } else {
            // When byte 0 was nonzero, playsNeeded is computed without the bottom-card ranks and the
            // landlord is marked chosen.
            this.leftPlayer.playsNeeded = this.leftPlayer.countPlays(this.leftPlayer.handCounts, null, true);
            this.rightPlayer.playsNeeded = this.rightPlayer.countPlays(this.rightPlayer.handCounts, null, true);
            this.ownPlayer.playsNeeded = this.ownPlayer.countPlays(this.ownPlayer.handCounts, null, true);
            this.landlordChosen = true;
        }
    }

    /**
     * Tiles each edge from 0 with <=, so the last tile may run past the edge. Every border image
     * must be at least 1 pixel in the step direction, or its loop never ends.
     */
    private void drawBorder(Graphics g)
    {
        for (int x = 0; x <= game.screenWidth; x += borderTop.getWidth())
            g.drawImage(borderTop, x, 0 + offsetY, 0);

        for (int x = 0; x <= game.screenWidth; x += borderBottom.getWidth())
            g.drawImage(borderBottom, x, game.screenHeight - borderBottom.getHeight() + offsetY, 0);

        for (int y = 0; y <= game.screenHeight; y += borderLeft.getHeight())
            g.drawImage(borderLeft, 0, y + offsetY, 0);

        for (int y = 0; y <= game.screenHeight; y += borderRight.getHeight())
            g.drawImage(borderRight, game.screenWidth - borderRight.getWidth(), y + offsetY, 0);

        // Corners are drawn after the edge tiles so they cover the tile ends meeting there.
        g.drawImage(gameFrame1Image, 0, 0 + offsetY, 0);
        g.drawImage(gameFrame2Image, game.screenWidth - gameFrame2Image.getWidth(), 0 + offsetY, 0);
        g.drawImage(gameFrame3Image, game.screenWidth - gameFrame3Image.getWidth(),
                    game.screenHeight - gameFrame3Image.getHeight() + offsetY, 0);
        g.drawImage(gameFrame4Image, 0, game.screenHeight - gameFrame4Image.getHeight() + offsetY, 0);
    }

    /**
     * Rows are glyphSize + 5 apart. The highlight and both arrow halves are centred vertically in a
     * glyphSize-high row.
     */
    private void drawMenuItem(Graphics g, int index, boolean selected)
    {
        // With screenHeight 320 the first row starts at (320 - 103) / 2 = 108.
        int firstRowY = (game.screenHeight - 78 - 25) / 2;

        if (selected)
        {
            g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2,
                        firstRowY + index * (game.glyphSize + 5) + (game.glyphSize - pauseSelectImage.getHeight()) / 2, 0);

            // The left half of pauseDeckLRImage is the left arrow, placed 16 px inside the highlight's
            // left edge.
            g.drawRegion(pauseDeckLRImage, 0, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(),
                         Sprite.TRANS_NONE, (game.screenWidth - pauseSelectImage.getWidth()) / 2 + 16,
                         firstRowY + index * (game.glyphSize + 5) + (game.glyphSize - pauseDeckLRImage.getHeight()) / 2, 0);

            // The right half is placed so it ends 16 px inside the highlight's right edge.
            g.drawRegion(pauseDeckLRImage, pauseDeckLRImage.getWidth() / 2, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(),
                         Sprite.TRANS_NONE, (game.screenWidth + pauseSelectImage.getWidth()) / 2 - 16 - pauseDeckLRImage.getWidth() / 2,
                         firstRowY + index * (game.glyphSize + 5) + (game.glyphSize - pauseDeckLRImage.getHeight()) / 2, 0);
        }

        switch (index)
        {
        case 0:
            // Every label here is four glyphs, so x centres a 4 * glyphSize wide run.
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "继续游戏", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 4) / 2, firstRowY + index * (game.glyphSize + 5));
            break;
        case 1:
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "游戏设置", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 4) / 2, firstRowY + index * (game.glyphSize + 5));
            break;
        case 2:
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "我的道具", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 4) / 2, firstRowY + index * (game.glyphSize + 5));
            break;
        case 3:
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "游戏商城", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 4) / 2, firstRowY + index * (game.glyphSize + 5));
            break;
        case 4:
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "游戏帮助", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 4) / 2, firstRowY + index * (game.glyphSize + 5));
            break;
        case 5:
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "回主菜单", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 4) / 2, firstRowY + index * (game.glyphSize + 5));
            break;
        }
    }

    /**
     * Highlight rows are 13 px high and 26 px apart. The highlight and the text use separate top
     * values, which only coincide when glyphSize is 13.
     */
    private void drawOptionItem(Graphics g, int index, boolean selected)
    {
        // Four rows span 3 * 26 + 13 = 91 = 52 + 39 px, so this centres the highlight block on
        // screen.
        int highlightY = (game.screenHeight - 52 - 39) / 2;
        // The text block is centred as 4 * glyphSize + 39 high instead.
        int startY = (game.screenHeight - 4 * game.glyphSize - 39) / 2;

        if (selected)
        {
            g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2,
                        highlightY + index * 26 + (13 - pauseSelectImage.getHeight()) / 2, 0);

            g.drawRegion(pauseDeckLRImage, 0, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(),
                         Sprite.TRANS_NONE, (game.screenWidth - pauseSelectImage.getWidth()) / 2 + 16,
                         highlightY + index * 26 + (13 - pauseDeckLRImage.getHeight()) / 2, 0);

            g.drawRegion(pauseDeckLRImage, pauseDeckLRImage.getWidth() / 2, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(),
                         Sprite.TRANS_NONE, (game.screenWidth + pauseSelectImage.getWidth()) / 2 - 16 - pauseDeckLRImage.getWidth() / 2,
                         highlightY + index * 26 + (13 - pauseDeckLRImage.getHeight()) / 2, 0);
        }

        switch (index)
        {
        case 0:
            // The sound row centres the label plus the checkbox. The left arrow sits at +26, the
            // box at +39 and the right arrow just past the box.
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "声音", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2, startY + index * 26);

            if (selectedIndex == 0)
            {
                if (1 == pressedButton)
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 26 - 1 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }

                g.drawImage(soundOffImage, (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 39,
                            startY + index * 26 + (13 - soundOffImage.getHeight()) / 2, 0);

                // The volume bar is cut from the left of soundOn in fifths. With a 40 px image and
                // volumeLevel 3, it is 3 * 40 / 5 = 24 px. Multiplying before dividing keeps the
                // fifths from rounding to zero. drawRegion throws if the width exceeds the image,
                // so volumeLevel above 5 fails.
                g.drawRegion(soundOn, 0, 0, game.volumeLevel * soundOn.getWidth() / 5, soundOn.getHeight(),
                             Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 39,
                             startY + index * 26 + (13 - soundOffImage.getHeight()) / 2, 0);

                if (2 == pressedButton)
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                                 (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 39 + 1 + (13 - arrowLeftRight.getWidth() / 2) / 2 + soundOffImage.getWidth(),
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                                 (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 39 + (13 - arrowLeftRight.getWidth() / 2) / 2 + soundOffImage.getWidth(),
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }
            } else
            {
                g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                             Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);

                g.drawImage(soundOffImage, (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 39,
                            startY + index * 26 + (13 - soundOffImage.getHeight()) / 2, 0);

                g.drawRegion(soundOn, 0, 0, game.volumeLevel * soundOn.getWidth() / 5, soundOn.getHeight(),
                             Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 39,
                             startY + index * 26 + (13 - soundOffImage.getHeight()) / 2, 0);

                g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                             arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                             (game.screenWidth - game.glyphSize * 4 - soundOffImage.getWidth()) / 2 + 39 + (13 - arrowLeftRight.getWidth() / 2) / 2 + soundOffImage.getWidth(),
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
            }
            break;

        case 1:
            // Two-glyph labels are centred as five glyphs, making room for the arrows and the
            // on/off word at +39 on the same line.
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "震动", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 5) / 2, startY + index * 26);

            if (1 == selectedIndex)
            {
                if (1 == pressedButton)
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2 - 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }

                if (2 == pressedButton)
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                                 (game.screenWidth - game.glyphSize * 5) / 2 + game.glyphSize * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2 + 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                                 (game.screenWidth - game.glyphSize * 5) / 2 + game.glyphSize * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }
            } else
            {
                g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                             Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);

                g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                             arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                             (game.screenWidth - game.glyphSize * 5) / 2 + game.glyphSize * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
            }

            // The value word drawn at +39 follows the flag, whichever row has focus.
            if (game.vibrateOn != false)
            {
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "开", game.wordCharset,
                                      (game.screenWidth - game.glyphSize * 5) / 2 + 39, startY + index * 26);
            } else
            {
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "关", game.wordCharset,
                                      (game.screenWidth - game.glyphSize * 5) / 2 + 39, startY + index * 26);
            }
            break;

        case 2:
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "对话", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 5) / 2, startY + index * 26);

            if (2 == selectedIndex)
            {
                if (1 == pressedButton)
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2 - 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }

                if (2 == pressedButton)
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                                 (game.screenWidth - game.glyphSize * 5) / 2 + game.glyphSize * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2 + 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                                 (game.screenWidth - game.glyphSize * 5) / 2 + game.glyphSize * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }
            } else
            {
                g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                             Sprite.TRANS_NONE, (game.screenWidth - game.glyphSize * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);

                g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                             arrowLeftRight.getHeight(), Sprite.TRANS_NONE,
                             (game.screenWidth - game.glyphSize * 5) / 2 + game.glyphSize * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
            }

            if (game.dialogueOn != false)
            {
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "开", game.wordCharset,
                                      (game.screenWidth - game.glyphSize * 5) / 2 + 39, startY + index * 26);
            } else
            {
                TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "关", game.wordCharset,
                                      (game.screenWidth - game.glyphSize * 5) / 2 + 39, startY + index * 26);
            }
            break;

        case 3:
            // Six glyphs, so centred on 6 * glyphSize.
            TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "返回上级菜单", game.wordCharset,
                                  (game.screenWidth - game.glyphSize * 6) / 2, startY + index * 26);
            break;
        }
    }

    // Moves one card per step from the central stack to its slot in the row;
    // from dealStep 17 on the card flies off the top of the screen instead.
    private void drawDealAnimation(Graphics g)
    {
        int targetX, targetY;
        int centerX, topY;

        centerX = (game.screenWidth - cardBackImage.getWidth()) / 2;

        // The stack shows three cards until dealStep 6, two until 13, one until 19, each 2 px lower.
        // topY is the top card, which is where the moving card leaves from.
        if (dealStep < 6)
        {
            g.drawImage(cardBackImage, (game.screenWidth - cardBackImage.getWidth()) / 2, 182, 0);
            g.drawImage(cardBackImage, (game.screenWidth - cardBackImage.getWidth()) / 2, 180, 0);
            g.drawImage(cardBackImage, (game.screenWidth - cardBackImage.getWidth()) / 2, 178, 0);
            topY = 178;
        }
        else if (dealStep < 13)
        {
            g.drawImage(cardBackImage, (game.screenWidth - cardBackImage.getWidth()) / 2, 182, 0);
            g.drawImage(cardBackImage, (game.screenWidth - cardBackImage.getWidth()) / 2, 180, 0);
            topY = 180;
        } else
        {
            if (dealStep < 19)
            {
                g.drawImage(cardBackImage, (game.screenWidth - cardBackImage.getWidth()) / 2, 182, 0);
            }
            topY = 182;
        }

        // Slots are 10 px apart. Ticks 0..16 give 17 slots spanning 160 px past the first, so the
        // row is centred on width + 160.
        int cardStartX = (game.screenWidth - cardBackImage.getWidth() - 160) / 2;

        for (int i = 0; i < dealStep; ++i)
        {
            // Only tiles with value above 2 leave a card in the row. handCards must hold at least
            // dealStep entries.
            if (2 < ownPlayer.handCards[i].value)
            {
                g.drawImage(cardBackImage, cardStartX + i * 10, 248 - cardLiftOffset, 0);
            }
        }

        if (dealStep < 17)
        {
            targetX = cardStartX + dealStep * 10;
            targetY = 248 - cardLiftOffset;

            // One quarter of the path. Integer division truncates, so with targetX - centerX = -50, dx
            // = -12 and dealQuarter 3 draws at centerX - 36. The card then appears at its exact slot
            // once the loop above draws it.
            int dx = (targetX - centerX) / 4;
            int dy = (targetY - topY) / 4;

            g.drawImage(cardBackImage, centerX + dx * dealQuarter, topY + dy * dealQuarter, 0);
        } else
        {
            // The target is just above the screen. dealQuarter never passes 3 when drawn, so the card
            // is last seen three quarters of the way there.
            targetY = -cardBackImage.getHeight();

            int dy = (targetY - topY) / 4;

            g.drawImage(cardBackImage, centerX, topY + dy * dealQuarter, 0);
        }

        // From dealStep 13 the stack top is at 182. Lowering topY at dealStep 12 makes the card drawn
        // early below start where dealStep 13's own card will start.
        if ((12 == dealStep) || (18 == dealStep))
            topY += 2;

        // On the last frame of a dealStep, the next card is already drawn at its first quarter step.
        // This overlaps the two moves so the deal looks continuous.
        if ((dealStep < 16) && (3 == dealQuarter))
        {
            targetX = cardStartX + (dealStep + 1) * 10;
            targetY = 248 - cardLiftOffset;

            int dx = (targetX - centerX) / 4;
            int dy = (targetY - topY) / 4;

            g.drawImage(cardBackImage, centerX + dx, topY + dy, 0);
        }

        // dealQuarter is incremented after drawing, so each frame shows the value it entered with.
        ++dealQuarter;

        // Before dealStep 16, dealQuarter resets to 2, giving two frames per card at quarters 2 and 3, with
        // quarter 1 drawn early. From dealStep 16 it resets to 1, giving three frames at quarters 1 to
        // 3, because no card is drawn early there.
        if (dealStep < 16)
        {
            if (4 == dealQuarter)
            {
                ++dealStep;
                dealQuarter = 2;
            }
        }
        else if (4 == dealQuarter)
        {
            ++dealStep;
            dealQuarter = 1;
        }
    }

   private void drawCardRow(Graphics graphics, int count, boolean faceUp) {
      int row = 0;
      int column = 0;
      int index = 0;
      int y = 248 - this.cardLiftOffset;
      // leftX centres count cards drawn 10 px apart. It uses cardFaceImage's width while centerX uses
      // cardBackImage's, so the row only closes exactly on the centre when the two widths match.
      int leftX = (this.game.screenWidth - this.cardFaceImage.getWidth() - (count - 1) * 10) / 2;
      int centerX = (this.game.screenWidth - this.cardBackImage.getWidth()) / 2;
      // stepX is a fifth of the distance from the spread row's left edge to a single centred card,
      // so five steps carry the row to the centre. For example, with a screen 240 wide, both
      // images 40 wide and count 5: leftX = (240-40-40)/2 = 80, centerX = 100, stepX = 4. Integer
      // division can leave step 5 up to 4 px short of centerX.
      int stepX = (centerX - leftX) / 5;
      int startX;
      int spacing;
      int i;
      if (this.cardRowStep < 6) {
         // cards slide together towards the centre
         startX = leftX + this.cardRowStep * stepX;
         // Spacing shrinks 10, 8, 6, 4, 2, 0 over steps 0 to 5. At step 0 it matches the 10 px gap
         // leftX assumed, and at step 5 all cards overlap.
         spacing = (5 - this.cardRowStep) * 2;
         for(i = 0; i < count; ++i) {
            // Cards of rank 2 or lower are skipped in both phases. The others keep their slot from
            // index i, so a skipped card leaves a gap rather than closing up.
            if (this.ownPlayer.handCards[i].value > 2) {
               if (!faceUp) {
                  graphics.drawImage(this.cardBackImage, startX + i * spacing, y, 0);
               } else {
                  this.drawCard(graphics, startX + i * spacing, y, this.ownPlayer.handCards[i].value, this.ownPlayer.handCards[i].suit, false);
               }
            }
         }
      } else {
         // cards spread out again, face up
         startX = leftX + (11 - this.cardRowStep) * stepX;
         spacing = (this.cardRowStep - 6) * 2;
         for(i = 0; i < count; ++i) {
            if (this.ownPlayer.handCards[i].value > 2) {
               this.drawCard(graphics, startX + i * spacing, y, this.ownPlayer.handCards[i].value, this.ownPlayer.handCards[i].suit, false);
            }
         }
      }

   }

   private void drawBottomCardSlots(Graphics graphics) {
      int i;
      // While slotDropStep runs from 0 to 4, the stars fall from y = -height toward y = 12. The
      // counter advances once per call, so the drop lasts five draws. For example, a height of 28
      // gives steps of 8: -28, -20, -12, -4, 4.
      if (this.slotDropStep < 5) {
         for(i = 0; i < 3; ++i) {
            // Stars are placed width-4 apart, so neighbours overlap by 4 px.
            this.drawBottomCardSlot(graphics, (this.game.screenWidth - baseCardImage.getWidth() * 3 - 8) / 2 + i * (baseCardImage.getWidth() - 4), this.slotDropStep * ((12 + baseCardImage.getHeight()) / 5) - baseCardImage.getHeight(), this.landlordChosen, i, 7);
         }

         ++this.slotDropStep;
      } else {
         // Once settled, the row sits at y 12 and 8 px further right than during the drop. The
         // last argument cycles through 0 to 7, each star one frame ahead of the star before it.
         this.drawBottomCardSlot(graphics, (this.game.screenWidth - baseCardImage.getWidth() * 3 + 8) / 2 + 0 * (baseCardImage.getWidth() - 4), 12, this.landlordChosen, 0, this.slotBobFrame % 8);
         this.drawBottomCardSlot(graphics, (this.game.screenWidth - baseCardImage.getWidth() * 3 + 8) / 2 + 1 * (baseCardImage.getWidth() - 4), 12, this.landlordChosen, 1, (this.slotBobFrame % 8 + 1) % 8);
         this.drawBottomCardSlot(graphics, (this.game.screenWidth - baseCardImage.getWidth() * 3 + 8) / 2 + 2 * (baseCardImage.getWidth() - 4), 12, this.landlordChosen, 2, (this.slotBobFrame % 8 + 2) % 8);
      }

   }

   private void drawSoftKeys(Graphics graphics, String leftLabel, String rightLabel) {
      if (leftLabel != null) {
         // buttonImage is used as a 2×2 sheet: the left half is for the left key, the right half
         // for the right key, the top row is normal and the bottom row is shown while that key has
         // focus (pressedButton 3 for left, 4 for right). The focused label is drawn 1 px lower. A
         // null label draws neither the button nor the text.
         if (3 == this.pressedButton) {
            graphics.drawRegion(this.buttonImage, 0, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, leftLabel, this.game.wordCharset, 13, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - 13) / 2);
         } else {
            graphics.drawRegion(this.buttonImage, 0, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, 5, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, leftLabel, this.game.wordCharset, 13, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 3 + (this.buttonImage.getHeight() / 2 - this.game.glyphSize) / 2);
         }
      }

      if (rightLabel != null) {
         if (4 == this.pressedButton) {
            graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.game.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, rightLabel, this.game.wordCharset, this.game.screenWidth - this.game.glyphSize - 26, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 2 + (this.buttonImage.getHeight() / 2 - this.game.glyphSize) / 2);
         } else {
            graphics.drawRegion(this.buttonImage, this.buttonImage.getWidth() / 2, 0, this.buttonImage.getWidth() / 2, this.buttonImage.getHeight() / 2, Sprite.TRANS_NONE, this.game.screenWidth - this.buttonImage.getWidth() / 2 - 5, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, rightLabel, this.game.wordCharset, this.game.screenWidth - this.game.glyphSize - 26, this.game.screenHeight - this.buttonImage.getHeight() / 2 - 3 + (this.buttonImage.getHeight() / 2 - this.game.glyphSize) / 2);
         }
      }

   }

   private void drawResultPanel(Graphics graphics) {
      // The panel is 204×144 and centred on screen. Its table has a header line at y+28, row lines
      // every 24 px from y+29, and column lines at 68 and 136, which are thirds of 204.
      int panelX = (this.game.screenWidth - 204) / 2;
      int panelY = (this.game.screenHeight - 144) / 2;
      this.game.drawBuffer(graphics, 0, 0, this.game.screenWidth, this.game.screenHeight);
      graphics.setColor(136, 122, 79);
      this.game.drawBuffer(graphics, panelX, panelY, 203, 143);
      graphics.drawRoundRect(panelX, panelY, 204, 143, 2, 2);
      // The top half of pauseDeckImage straddles the panel's top edge, 10 px lower than centred on
      // it. The bottom half does the same at the bottom edge, 10 px higher.
      graphics.drawRegion(this.pauseDeckImage, 0, 0, this.pauseDeckImage.getWidth(), this.pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (this.game.screenWidth - this.pauseDeckImage.getWidth()) / 2, (this.game.screenHeight - 144) / 2 - this.pauseDeckImage.getHeight() / 2 + 10, 0);
      graphics.drawRegion(this.pauseDeckImage, 0, this.pauseDeckImage.getHeight() / 2, this.pauseDeckImage.getWidth(), this.pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (this.game.screenWidth - this.pauseDeckImage.getWidth()) / 2, (this.game.screenHeight + 144) / 2 - 10, 0);
      graphics.setColor(206, 197, 132);
      graphics.drawLine(panelX + 2, panelY + 28, panelX + 201, panelY + 28);
      graphics.drawLine(panelX + 2, panelY + 28 + 98, panelX + 201, panelY + 28 + 98);
      graphics.setColor(136, 122, 79);

      int i;
      for(i = 0; i < 5; ++i) {
         graphics.drawLine(panelX + 2, panelY + 29 + i * 24, panelX + 201, panelY + 29 + i * 24);
      }

      graphics.drawLine(panelX + 68, panelY + 29, panelX + 68, panelY + 29 + 96);
      graphics.drawLine(panelX + 136, panelY + 29, panelX + 136, panelY + 29 + 96);
      this.drawPortraitCrop(graphics, this.characterPortrait, this.playerCharacterId, 66, 23, panelX + 2, panelY + 30 + 24, 31);
      this.drawPortraitCrop(graphics, this.leftCharacter.portrait, this.leftCharacterId, 66, 23, panelX + 2, panelY + 30 + 48, 31);
      this.drawPortraitCrop(graphics, this.rightCharacter.portrait, this.rightCharacterId, 66, 23, panelX + 2, panelY + 30 + 72, 31);

      // Crosses sit where the two column lines meet the three row lines below the header.
      for(i = 1; i <= 2; ++i) {
         for(int j = 1; j <= 3; ++j) {
            graphics.drawImage(this.crossIcon, panelX + i * 204 / 3 - this.crossIcon.getWidth() / 2, panelY + 29 + j * 24 - this.crossIcon.getHeight() / 2, 0);
         }
      }

      System.out.println("player加分的东西::" + this.bombsPlayed + "  " + this.rocketsPlayed + "   " + this.springFlag);
      // The header is laid out on a block 8 characters of glyphSize wide, centred on screen. The
      // base value starts 3 characters in and the multiplier label 5 characters in.
      TextRenderer.drawText(graphics, this.godWord, this.game.glyphSize, this.game.glyphSize, "底分：", this.fontSpec, (this.game.screenWidth - 8 * this.game.glyphSize) / 2, panelY + 10);
      // digitImage is cut into 11 columns matching "0123456789+" and 3 rows. highestBid picks the
      // column directly, so it must be 0 to 9 to show a digit.
      graphics.drawRegion(this.digitImage, this.highestBid * this.digitImage.getWidth() / 11, 0, this.digitImage.getWidth() / 11, this.digitImage.getHeight() / 3, Sprite.TRANS_NONE, (this.game.screenWidth - 8 * this.game.glyphSize) / 2 + 3 * this.game.glyphSize, panelY + 12, 0);
      TextRenderer.drawText(graphics, this.godWord, this.game.glyphSize, this.game.glyphSize, "倍率：", this.fontSpec, (this.game.screenWidth - 8 * this.game.glyphSize) / 2 + 5 * this.game.glyphSize, panelY + 10);
      // The multiplier shown is base + combo + bonus + 1, so it is 1 when all three are zero.
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.bombsPlayed + this.rocketsPlayed + this.springFlag + 1), "0123456789+", 0, (this.game.screenWidth + 8 * this.game.glyphSize) / 2 + 7, panelY + 12, 0, 3);
      TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, "角色", this.game.wordCharset, panelX + 21, panelY + 35);
      TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, "本局得分", this.game.wordCharset, panelX + 68 + 8, panelY + 35);
      TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, "总分", this.game.wordCharset, panelX + 136 + 21, panelY + 35);
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.coinCount), "0123456789+", 0, panelX + 204 - 17, panelY + 29 + 24 + 7, 0, 3);
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.leftCharacter.balance), "0123456789+", 0, panelX + 204 - 17, panelY + 29 + 48 + 7, 0, 3);
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.rightCharacter.balance), "0123456789+", 0, panelX + 204 - 17, panelY + 29 + 72 + 7, 0, 3);
      // gains use digit row 1, losses row 2
      if (this.lastScore > 0) {
         this.drawNumber(graphics, this.digitImage, "+" + this.lastScore, "0123456789+", 1, panelX + 68 + 49, panelY + 29 + 24 + 7, 0, 3);
      } else {
         // A zero or negative score is shown as "+" followed by its magnitude in row 2, so zero
         // takes the loss row.
         this.drawNumber(graphics, this.digitImage, "+" + -this.lastScore, "0123456789+", 2, panelX + 68 + 49, panelY + 29 + 24 + 7, 0, 3);
      }

      if (this.leftDelta > 0) {
         this.drawNumber(graphics, this.digitImage, "+" + this.leftDelta, "0123456789+", 1, panelX + 68 + 49, panelY + 29 + 48 + 7, 0, 3);
      } else {
         this.drawNumber(graphics, this.digitImage, "+" + -this.leftDelta, "0123456789+", 2, panelX + 68 + 49, panelY + 29 + 48 + 7, 0, 3);
      }

      if (this.rightDelta > 0) {
         this.drawNumber(graphics, this.digitImage, "+" + this.rightDelta, "0123456789+", 1, panelX + 68 + 49, panelY + 29 + 72 + 7, 0, 3);
      } else {
         this.drawNumber(graphics, this.digitImage, "+" + -this.rightDelta, "0123456789+", 2, panelX + 68 + 49, panelY + 29 + 72 + 7, 0, 3);
      }

      Image resultImage;
      // Zero also counts as a loss here and selects gameFail.
      if (this.lastScore > 0) {
         resultImage = this.gameWin;
      } else {
         resultImage = this.gameFail;
      }

      int resultY = this.game.screenHeight - 30 - resultImage.getHeight();
      // The banner is right-aligned inside the right border with an 8 px margin.
      int resultX = this.game.screenWidth - resultImage.getWidth() - this.borderRight.getWidth() - 8;
      // four-letter banner with a wave running across the letters
      switch(this.resultWaveStep / this.resultWaveDivisor) {
      case 0:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 1:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX, resultY - 5, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 2:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX, resultY - 10, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 3:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX, resultY - 5, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + (resultImage.getWidth() / 4 + 2), resultY - 10, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 4:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY - 10, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         break;
      case 5:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY - 10, 0);
         break;
      case 6:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), Sprite.TRANS_NONE, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
      }

      // This draws a 20 px black strip across the middle, with the top half of blackImage at its
      // top edge and the bottom half at its bottom edge.
      if (true == this.confirmed) {
         graphics.setColor(0);
         graphics.fillRect(0, (this.game.screenHeight - 20) / 2, this.game.screenWidth, 20);
         graphics.drawRegion(this.game.blackImage, 0, 0, this.game.blackImage.getWidth(), this.game.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.game.screenHeight - 20) / 2, 0);
         graphics.drawRegion(this.game.blackImage, 0, this.game.blackImage.getHeight() / 2, this.game.blackImage.getWidth(), this.game.blackImage.getHeight() / 2, Sprite.TRANS_NONE, 0, (this.game.screenHeight - 20) / 2 + 20 - this.game.blackImage.getHeight() / 2, 0);
         String message = "角色分数过低,已被初始化";
         // Centring assumes every character is glyphSize wide.
         TextRenderer.drawText(graphics, this.fontImage, this.game.glyphSize, this.game.glyphSize, message, this.game.wordCharset, (this.game.screenWidth - message.length() * this.game.glyphSize) / 2, (this.game.screenHeight - this.game.glyphSize) / 2);
      }

   }

    /**
     * Draws the item picker: a 3x4 grid of item icons with their counts, a scroll marker, the
     * selected item's title and a one-line description that can scroll vertically.
     */
    private void drawItemGrid(Graphics g) {
        // The panel is 3*68 by 3*72 (204 by 216 px), centred on screen. Cells are 44 px with a
        // 46-px pitch, starting 7 px right and 13 px below the panel origin.
        int startX = (game.screenWidth - 3 * 68) / 2;
        int startY = (game.screenHeight - 3 * 72) / 2;

        // 3x4 item grid, slot 11 stays empty; the digit strip has 11 glyphs and glyph 10 precedes the count
        int i, j;
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 4; j++) {
                // Item indices run 0..10, so items needs at least 11 entries; itemGridCursor must stay
                // in that range too, because it indexes items directly further down.
                if (i * 4 + j == 11) {
                    continue;
                }

                g.drawImage(items[i * 4 + j].image, startX + 7 + j * 46 + (44 - items[i * 4 + j].image.getWidth()) / 2,
                        startY + 13 + (46 * i + (44 - items[i * 4 + j].image.getHeight()) / 2), 0);

                // Counts are right-aligned 2 px inside the 44-px cell. Each glyph is a width/11
                // slice of toolNumImage, glyph k starting at k*width/11. Counts of 10..99 take
                // three glyphs (glyph 10, tens, units), and 0..9 take two. The tens glyph is only
                // a digit while the count is below 100.
                if (items[i * 4 + j].y >= 10) {
                    g.drawRegion(toolNumImage, 10 * toolNumImage.getWidth() / 11, 0, toolNumImage.getWidth() / 11,
                            toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + j * 46 + 44 - 3 * toolNumImage.getWidth() / 11 - 2,
                            startY + 13 + 46 * i + 44 - toolNumImage.getHeight() - 2, 0);
                    g.drawRegion(toolNumImage, items[i * 4 + j].y / 10 * toolNumImage.getWidth() / 11, 0,
                            toolNumImage.getWidth() / 11, toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + j * 46 + 44
                            - 2 * toolNumImage.getWidth() / 11 - 2, startY + 13 + 46 * i + 44
                            - toolNumImage.getHeight() - 2, 0);
                    g.drawRegion(toolNumImage, items[i * 4 + j].y % 10 * toolNumImage.getWidth() / 11, 0,
                            toolNumImage.getWidth() / 11, toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7
                            + j * 46 + 44 - 1 * toolNumImage.getWidth() / 11 - 2, startY + 13 + 46 * i + 44
                            - toolNumImage.getHeight() - 2, 0);
                } else {
                    g.drawRegion(toolNumImage, 10 * toolNumImage.getWidth() / 11, 0, toolNumImage.getWidth() / 11,
                            toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + j * 46 + 44 - 2 * toolNumImage.getWidth() / 11 - 2,
                            startY + 13 + 46 * i + 44 - toolNumImage.getHeight() - 2, 0);
                    g.drawRegion(toolNumImage, items[i * 4 + j].y * toolNumImage.getWidth() / 11, 0,
                            toolNumImage.getWidth() / 11, toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + j * 46
                            + 44 - toolNumImage.getWidth() / 11 - 2, startY + 13 + 46 * i + 44
                            - toolNumImage.getHeight() - 2, 0);
                }
            }
        }

        g.setColor(0x887a4f);
        game.drawBuffer(g, (game.screenWidth - 3 * 68 + 2) / 2, (game.screenHeight - 3 * 72) / 2, 3 * 68 - 1,
                3 * 72 - 1);

        g.drawRoundRect((game.screenWidth - 3 * 68) / 2, (game.screenHeight - 3 * 72) / 2, 3 * 68, 3 * 72, 2, 2);
        // pauseDeckImage is split in two: the top half straddles the panel's top edge and the bottom
        // half its bottom edge, each overlapping the panel by 10 px.
        g.drawRegion(pauseDeckImage, 0, 0, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth
                - pauseDeckImage.getWidth()) / 2, (game.screenHeight - 3 * 72) / 2
                - pauseDeckImage.getHeight() / 2 + 10, 0);
        g.drawRegion(pauseDeckImage, 0, pauseDeckImage.getHeight() / 2, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2,
                Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight + 3 * 72) / 2 - 10, 0);

        g.setColor(0xcec584);
        g.drawRect(startX + 3, startY + 9, 3 * 68 - 7, 3 * 72 - 15);
        g.drawLine(startX + 4, startY + 9 + 2 * 72, startX + 3 * 68 - 5, startY + 9 + 2 * 72);
        g.drawLine(startX + 3 * 68 - 11, startY + 9, startX + 3 * 68 - 11, startY + 9 + 2 * 72);
        g.drawRegion(rollTopDown, 0, 0, rollTopDown.getWidth(), rollTopDown.getHeight() / 2, Sprite.TRANS_NONE, startX + 3 * 68 - 11,
                startY + 9, 0);
        g.drawRegion(rollTopDown, 0, rollTopDown.getHeight() / 2, rollTopDown.getWidth(), rollTopDown.getHeight() / 2,
                Sprite.TRANS_NONE, startX + 3 * 68 - 11, startY + 9 + 2 * 72 - rollTopDown.getHeight() / 2, 0);
        // The marker on the scroll rail steps down one grid row per four items (itemGridCursor / 4), so
        // it follows the selected item's row.
        g.drawImage(rollButtonImage, startX + 3 * 68 - 11 + (rollTopDown.getWidth() - rollButtonImage.getWidth()) / 2,
                startY + 9 + rollTopDown.getHeight() / 2 + 2
                        + (46 + (44 - rollButtonImage.getHeight()) / 2) * (itemGridCursor / 4), 0);

        for (i = 0; i < 4; i++) {
            for (j = 0; j < 3; j++) {
                // The loops walk columns first, so the cell index is i + 4*j. The selected cell
                // gets no plain frame because toolSelectImage covers it below.
                if (i + 4 * j == itemGridCursor) {
                    continue;
                }
                if (4 * j + i == 11) {
                    continue;
                }

                g.drawRect(startX + 7 + i * 46, startY + 13 + j * 46, 44, 44);
            }
        }

        // The selected item is drawn again after its highlight background; without this redraw the
        // highlight would hide the icon and count.
        g.drawImage(toolSelectImage, startX + 7 + (itemGridCursor % 4) * 46, startY + 13 + (itemGridCursor / 4) * 46, 0);
        g.drawImage(items[itemGridCursor].image, startX + 7 + (itemGridCursor % 4) * 46
                + (44 - items[itemGridCursor].image.getWidth()) / 2, startY + 13 + (itemGridCursor / 4) * 46
                + (44 - items[itemGridCursor].image.getHeight()) / 2, 0);

        if (items[itemGridCursor].y >= 10) {
            g.drawRegion(toolNumImage, 10 * toolNumImage.getWidth() / 11, 0, toolNumImage.getWidth() / 11,
                    toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + (itemGridCursor % 4) * 46 + 44 - 3 * toolNumImage.getWidth()
                            / 11 - 2, startY + 13 + (itemGridCursor / 4) * 46 + 44 - toolNumImage.getHeight() - 2, 0);
            g.drawRegion(toolNumImage, items[itemGridCursor].y / 10 * toolNumImage.getWidth() / 11, 0,
                    toolNumImage.getWidth() / 11, toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + (itemGridCursor % 4) * 46
                            + 44 - 2 * toolNumImage.getWidth() / 11 - 2, startY + 13 + (itemGridCursor / 4) * 46 + 44
                            - toolNumImage.getHeight() - 2, 0);
            g.drawRegion(toolNumImage, items[itemGridCursor].y % 10 * toolNumImage.getWidth() / 11, 0,
                    toolNumImage.getWidth() / 11, toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + (itemGridCursor % 4)
                            * 46 + 44 - 1 * toolNumImage.getWidth() / 11 - 2, startY + 13 + (itemGridCursor / 4) * 46
                            + 44 - toolNumImage.getHeight() - 2, 0);
        } else {
            g.drawRegion(toolNumImage, 10 * toolNumImage.getWidth() / 11, 0, toolNumImage.getWidth() / 11,
                    toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + (itemGridCursor % 4) * 46 + 44 - 2 * toolNumImage.getWidth()
                            / 11 - 2, startY + 13 + (itemGridCursor / 4) * 46 + 44 - toolNumImage.getHeight() - 2, 0);
            g.drawRegion(toolNumImage, items[itemGridCursor].y * toolNumImage.getWidth() / 11, 0, toolNumImage.getWidth() / 11,
                    toolNumImage.getHeight(), Sprite.TRANS_NONE, startX + 7 + (itemGridCursor % 4) * 46 + 44 - toolNumImage.getWidth() / 11
                            - 2, startY + 13 + (itemGridCursor / 4) * 46 + 44 - toolNumImage.getHeight() - 2, 0);
        }

        g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2,
                startY + 10 + 2 * 72 + (22 - 1 - pauseSelectImage.getHeight()) / 2, 0);
        // pauseDeckLRImage holds two arrows side by side. The left half is drawn 16 px inside the left
        // edge of pauseSelectImage, and the right half 16 px inside its right edge.
        g.drawRegion(pauseDeckLRImage, 0, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth - pauseSelectImage.getWidth()) / 2 + 16, startY + 10 + 2 * 72
                        + (22 - 1 - pauseDeckLRImage.getHeight()) / 2, 0);
        g.drawRegion(pauseDeckLRImage, pauseDeckLRImage.getWidth() / 2, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth + pauseSelectImage.getWidth()) / 2 - 16 - pauseDeckLRImage.getWidth() / 2, startY + 10 + 2
                        * 72 + (22 - 1 - pauseDeckLRImage.getHeight()) / 2, 0);

        // The title is centred on the assumption that each glyph is glyphSize pixels wide.
        TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, items[itemGridCursor].title, game.wordCharset,
                (game.screenWidth - game.glyphSize * items[itemGridCursor].title.length()) / 2, startY + 10 + 2 * 72 + 4);

        // description line; while scrolling, the current and the next line are drawn inside a clip
        g.setColor(0x000000);
        // The 22-px description strip is cleared first, so that scrolled text leaves no leftover
        // pixels.
        g.fillRect(startX + 4, startY + 9 + 2 * 72 + 22, 3 * 68 - 8, 22);

        if (false == scrolling) {
            TextRenderer.drawLines(g, items[itemGridCursor].lines, descLine, 1, 0, startY + 9 + 2 * 72 + 22
                    + (22 - game.glyphSize) / 2, 0, game.screenWidth, godWord, fontSpec);
        } else {
            // While scrolling, the current line moves up by scrollOffset and the next line enters
            // from 22 px below. The clip keeps both lines inside the strip.
            g.setClip(startX + 4, startY + 9 + 2 * 72 + 22, 3 * 68 - 8, 22);

            TextRenderer.drawLines(g, items[itemGridCursor].lines, descLine, 1, 0, startY + 9 + 2 * 72 + 22
                    + (22 - game.glyphSize) / 2 - scrollOffset, 0, game.screenWidth, godWord, fontSpec);
            TextRenderer.drawLines(g, items[itemGridCursor].lines, nextDescLine, 1, 0, startY + 9 + 2 * 72 + 22 + 22
                    - scrollOffset, 0, game.screenWidth, godWord, fontSpec);

            // The full-screen clip is restored so that later drawing in the same frame is not cut
            // to the strip.
            g.setClip(0, 0, game.screenWidth, game.screenHeight);
        }
    }

    /**
     * Draws the discard overview: one row per player, with a portrait crop on the left and that
     * player's discarded tiles on the right.
     */
    private void drawPlayedView(Graphics g) {
        int startX = (game.screenWidth - 3 * 66 - 6) / 2;
        int startY = (game.screenHeight - 240) / 2;

        game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);

        g.setColor(0x887a4f);
        game.drawBuffer(g, (game.screenWidth - 3 * 66 - 4) / 2, (game.screenHeight - 240) / 2, 3 * 66 + 5,
                239);

        g.drawRoundRect((game.screenWidth - 3 * 66 - 6) / 2, (game.screenHeight - 240) / 2, 3 * 66 + 6, 239,
                2, 2);
        g.drawRegion(pauseDeckImage, 0, 0, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth
                - pauseDeckImage.getWidth()) / 2, startY - pauseDeckImage.getHeight() / 2 + 10, 0);
        g.drawRegion(pauseDeckImage, 0, pauseDeckImage.getHeight() / 2, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2,
                Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight + 240) / 2 - 10, 0);

        g.setColor(0xcec584);
        g
                .drawLine(startX + 2, startY + 1 * 33, startX + 201, startY + 1 * 33);
        g.drawLine(startX + 2, startY + 230, startX + 201, startY + 230);

        g.setColor(0x887a4f);
        for (int i = 0; i < 4; i++) {
            // Row separators are 5*glyphSize px apart, starting 34 px below the panel top.
            g.drawLine(startX + 2, startY + (34 + i * 5 * game.glyphSize), startX + 201,
                    startY + (34 + i * 5 * game.glyphSize));
        }
        g.drawLine(startX + 67, startY + 1 * 33 + 1, startX + 67, startY + 229);

        // one row per player: own portrait first, then the two opponents
        drawPortraitCrop(g, characterPortrait, playerCharacterId, 5 * game.glyphSize, 64, startX + 2, startY + 34 + 1, 28);
        drawPortraitCrop(g, leftCharacter.portrait, leftCharacterId, 5 * game.glyphSize, 64, startX + 2,
                startY + 34 + 5 * game.glyphSize + 1, 28);
        drawPortraitCrop(g, rightCharacter.portrait, rightCharacterId, 5 * game.glyphSize, 64, startX + 2, startY + 34 + 130 + 1, 28);

        // The cross icons are centred on the points where the vertical divider meets the row
        // separators.
        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 5 * game.glyphSize
                - crossIcon.getHeight() / 2, 0);
        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 130 - crossIcon.getHeight()
                / 2, 0);

        g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2, startY + 10, 0);
        g.drawRegion(pauseDeckLRImage, 0, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth - pauseSelectImage.getWidth()) / 2 + 16, startY + 10 + (pauseSelectImage.getHeight()
                        - pauseDeckLRImage.getHeight()) / 2, 0);
        g.drawRegion(pauseDeckLRImage, pauseDeckLRImage.getWidth() / 2, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth + pauseSelectImage.getWidth()) / 2 - 16 - pauseDeckLRImage.getWidth() / 2, startY + 10
                        + (pauseSelectImage.getHeight() - pauseDeckLRImage.getHeight()) / 2, 0);

        String title = "\u51FA\u724C\u67E5\u770B";
        TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, title, game.wordCharset,
                (game.screenWidth - game.glyphSize * title.length()) / 2, startY + 10 + (pauseSelectImage.getHeight()
                        - game.glyphSize) / 2);

        // discarded tiles, ten per line
        for (int i = 0; i < ownPlayer.discardIndex; i++) {
            // Discards are laid out ten per line at a 10-px step, so tiles wider than 10 px
            // overlap. Each further line drops by one cardFaceImage height.
            drawCard(g, startX + 1 * 45 + 32 + 10 * (i % 10), startY + 36 + (cardFaceImage.getHeight() * (i / 10)),
                    ownPlayer.discardLog[i].value, ownPlayer.discardLog[i].suit, false);
        }
        for (int i = 0; i < leftPlayer.discardIndex; i++) {
            drawCard(g, startX + 1 * 45 + 32 + 10 * (i % 10), startY + 36 + 5 * game.glyphSize
                    + (cardFaceImage.getHeight() * (i / 10)), leftPlayer.discardLog[i].value, leftPlayer.discardLog[i].suit, false);
        }
        for (int i = 0; i < rightPlayer.discardIndex; i++) {
            drawCard(g, startX + 1 * 45 + 32 + 10 * (i % 10), startY + 36 + 130
                    + (cardFaceImage.getHeight() * (i / 10)), rightPlayer.discardLog[i].value, rightPlayer.discardLog[i].suit, false);
        }
    }

    /**
     * Draws a width-by-height crop of a portrait, centred horizontally on an x chosen by characterId
     * and starting at srcY. The case 4 centre scales with glyphSize. Any characterId outside 0..6
     * draws nothing.
     */
    private void drawPortraitCrop(Graphics g, Image portrait, int characterId, int width, int height, int destX, int destY,
            int srcY) {
        switch (characterId) {
            case 0:
                g.drawRegion(portrait, 49 - width / 2, srcY, width, height, Sprite.TRANS_NONE, destX, destY, 0);
                break;
            case 1:
                g.drawRegion(portrait, 58 - width / 2, srcY, width, height, Sprite.TRANS_NONE, destX, destY, 0);
                break;
            case 2:
                g.drawRegion(portrait, 59 - width / 2, srcY, width, height, Sprite.TRANS_NONE, destX, destY, 0);
                break;
            case 3:
                g.drawRegion(portrait, 59 - width / 2, srcY, width, height, Sprite.TRANS_NONE, destX, destY, 0);
                break;
            case 4:
                g.drawRegion(portrait, 4 * game.glyphSize - width / 2, srcY, width, height, Sprite.TRANS_NONE, destX, destY, 0);
                break;
            case 5:
                g.drawRegion(portrait, 61 - width / 2, srcY, width, height, Sprite.TRANS_NONE, destX, destY, 0);
                break;
            case 6:
                g.drawRegion(portrait, 57 - width / 2, srcY, width, height, Sprite.TRANS_NONE, destX, destY, 0);
                break;
        }
    }

    /**
     * Draws the remaining-tiles overview: three 34-px rows, each with a portrait crop and that
     * player's hand, shown face up or as backs.
     */
    private void drawRemainingView(Graphics g) {
        int startX = (game.screenWidth - 3 * 66 - 6) / 2;
        int startY = (game.screenHeight - 147) / 2;

        game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);

        g.setColor(0x887a4f);
        game.drawBuffer(g, startX, startY, 3 * 66 + 5, 146);

        g.drawRoundRect(startX, startY, 3 * 66 + 6, 146, 2, 2);
        g.drawRegion(pauseDeckImage, 0, 0, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth
                - pauseDeckImage.getWidth()) / 2, startY - pauseDeckImage.getHeight() / 2 + 10, 0);
        g.drawRegion(pauseDeckImage, 0, pauseDeckImage.getHeight() / 2, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2,
                Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight + 147) / 2 - 10, 0);

        g.setColor(0xcec584);
        g
                .drawLine(startX + 2, startY + 1 * 33, startX + 201, startY + 1 * 33);
        g.drawLine(startX + 2, startY + 136, startX + 201, startY + 136);

        g.setColor(0x887a4f);
        for (int i = 0; i < 4; i++) {
            g.drawLine(startX + 2, startY + (34 + i * 34), startX + 201, startY + (34 + i * 34));
        }
        // This vertical divider separates the 64-px portrait column from the tile column.
        g.drawLine(startX + 67, startY + 1 * 33 + 1, startX + 67, startY + 136);

        drawPortraitCrop(g, characterPortrait, playerCharacterId, 5 * game.glyphSize, 33, startX + 2, startY + 34 + 1, 28);
        drawPortraitCrop(g, leftCharacter.portrait, leftCharacterId, 5 * game.glyphSize, 33, startX + 2, startY + 34 + 34 + 1, 28);
        drawPortraitCrop(g, rightCharacter.portrait, rightCharacterId, 5 * game.glyphSize, 33, startX + 2, startY + 34 + 68 + 1, 28);

        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 34 - crossIcon.getHeight()
                / 2, 0);
        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 68 - crossIcon.getHeight()
                / 2, 0);

        g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2, startY + 10, 0);
        g.drawRegion(pauseDeckLRImage, 0, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth - pauseSelectImage.getWidth()) / 2 + 16, startY + 10 + (pauseSelectImage.getHeight()
                        - pauseDeckLRImage.getHeight()) / 2, 0);
        g.drawRegion(pauseDeckLRImage, pauseDeckLRImage.getWidth() / 2, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                (game.screenWidth + pauseSelectImage.getWidth()) / 2 - 16 - pauseDeckLRImage.getWidth() / 2, startY + 10
                        + (pauseSelectImage.getHeight() - pauseDeckLRImage.getHeight()) / 2, 0);

        String title = "\u5269\u724C\u67E5\u770B";
        TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, title, game.wordCharset,
                (game.screenWidth - game.glyphSize * title.length()) / 2, startY + 10 + (pauseSelectImage.getHeight()
                        - game.glyphSize) / 2);

        // up to three tiles are shown face up; larger hands are drawn as overlapping backs
        for (int i = 0; i < ownPlayer.handSize; i++) {
            // A hand of more than three tiles draws nothing face up; the block after this loop
            // draws it as backs instead.
            if (ownPlayer.handSize > 3) {
                break;
            }

            // Up to three face-up tiles sit edge to edge, centred in the 136-px column that starts
            // just right of the divider at x+67.
            int rowStartX = startX + 1 * 66 + 1 + (136 - ownPlayer.handSize * cardFaceImage.getWidth()) / 2;
            int step = cardFaceImage.getWidth();

            drawCard(g, rowStartX + step * i, startY + 34 + 2, ownPlayer.handCards[i].value, ownPlayer.handCards[i].suit, false);
        }
        if (ownPlayer.handSize > 3) {
            int rowStartX = 0;
            int step = 0;
            if (ownPlayer.handSize <= 10) {
                // From four to ten tiles, the backs overlap at a fixed 10-px step and the whole
                // run is centred. For example, with 6 tiles and a 16-px back the run is 5*10+16 =
                // 66 px, so it starts (136-66)/2 = 35 px into the column.
                rowStartX = startX + 1 * 66 + 1 + (136 - ((ownPlayer.handSize - 1) * 10 + cardFaceImage.getWidth()))
                        / 2;
                step = 10;
            } else {
                rowStartX = startX + 1 * 66 + 1 + 5;
                // More than ten tiles are squeezed between x+5 and x+131 of the 136-px column. For
                // example, with a 16-px back and 14 tiles, (126-16)/13 = 8 px per step. The
                // divisor is at least 10 here, so it is never zero.
                step = (126 - cardFaceImage.getWidth()) / (ownPlayer.handSize - 1);
            }

            for (int i = 0; i < ownPlayer.handSize; i++) {
                g.drawImage(cardBackImage, rowStartX + step * i, startY + 34 + 2, 0);
            }
        }

        for (int i = 0; i < leftPlayer.handSize; i++) {
            if (leftPlayer.handSize > 3) {
                break;
            }

            int rowStartX = startX + 1 * 66 + 1 + (136 - leftPlayer.handSize * cardFaceImage.getWidth()) / 2;
            int step = cardFaceImage.getWidth();

            drawCard(g, rowStartX + step * i, startY + 34 + 2 + 34, leftPlayer.handCards[i].value, leftPlayer.handCards[i].suit, false);
        }
        if (leftPlayer.handSize > 3) {
            int rowStartX = 0;
            int step = 0;
            if (leftPlayer.handSize <= 10) {
                rowStartX = startX + 1 * 66 + 1 + (136 - ((leftPlayer.handSize - 1) * 10 + cardFaceImage.getWidth()))
                        / 2;
                step = 10;
            } else {
                rowStartX = startX + 1 * 66 + 1 + 5;
                step = (126 - cardFaceImage.getWidth()) / (leftPlayer.handSize - 1);
            }

            for (int i = 0; i < leftPlayer.handSize; i++) {
                g.drawImage(cardBackImage, rowStartX + step * i, startY + 34 + 2 + 34, 0);
            }
        }

        for (int i = 0; i < rightPlayer.handSize; i++) {
            if (rightPlayer.handSize > 3) {
                break;
            }

            int rowStartX = startX + 1 * 66 + 1 + (136 - rightPlayer.handSize * cardFaceImage.getWidth()) / 2;
            int step = cardFaceImage.getWidth();

            drawCard(g, rowStartX + step * i, startY + 34 + 2 + 68, rightPlayer.handCards[i].value, rightPlayer.handCards[i].suit, false);
        }
        if (rightPlayer.handSize > 3) {
            int rowStartX = 0;
            int step = 0;
            if (rightPlayer.handSize <= 10) {
                rowStartX = startX + 1 * 66 + 1 + (136 - ((rightPlayer.handSize - 1) * 10 + cardFaceImage.getWidth()))
                        / 2;
                step = 10;
            } else {
                rowStartX = startX + 1 * 66 + 1 + 5;
                step = (126 - cardFaceImage.getWidth()) / (rightPlayer.handSize - 1);
            }

            for (int i = 0; i < rightPlayer.handSize; i++) {
                g.drawImage(cardBackImage, rowStartX + step * i, startY + 34 + 2 + 68, 0);
            }
        }
    }

    // Fills the option list: jokers first (when not already held), then for each value
    // from 15 down to 3 the first suit that the active hand does not hold.
    private void buildOptions(int excluded) {
        // The array and its Card objects are created once and then reused. Every slot's suit and
        // value is zeroed on each call, so entries from an earlier build are cleared.
        if (this.rubOptions == null) {
            this.rubOptions = new Card[18];
        }
        for (int k = 0; k < 18; k++) {
            if (this.rubOptions[k] == null) {
                this.rubOptions[k] = new Card();
            }
            this.rubOptions[k].suit = 0;
            this.rubOptions[k].value = 0;
        }

        // Only the last card, and the one before it, is checked for 17 and 16, so this assumes any
        // held 16 or 17 sits at the end of the hand. cardCount must be at least 1, or the index
        // here is -1.
        if (17 != this.ownPlayer.handCards[this.ownPlayer.handSize - 1].value) {
            if (17 != excluded) {
                this.rubOptions[this.rubOptionCount].value = 17;
                // Suit 5 marks the jokers (values 16 and 17); ordinary cards use suits 1 to 4.
                this.rubOptions[this.rubOptionCount].suit = 5;
                this.rubOptionCount++;
            }
            if (16 != this.ownPlayer.handCards[this.ownPlayer.handSize - 1].value && 16 != excluded) {
                this.rubOptions[this.rubOptionCount].value = 16;
                this.rubOptions[this.rubOptionCount].suit = 5;
                this.rubOptionCount++;
            }
        } else if (this.ownPlayer.handSize > 1) {
            if (16 != this.ownPlayer.handCards[this.ownPlayer.handSize - 2].value && 16 != excluded) {
                this.rubOptions[this.rubOptionCount].value = 16;
                this.rubOptions[this.rubOptionCount].suit = 5;
                this.rubOptionCount++;
            }
        } else if (16 != excluded) {
            this.rubOptions[this.rubOptionCount].value = 16;
            this.rubOptions[this.rubOptionCount].suit = 5;
            this.rubOptionCount++;
        }

        for (int value = 15; value > 2; value--) {
            if (value == excluded) {
                continue;
            }
            int found = 0;
            // Only the first missing suit is offered for each value. A value whose four suits are
            // all held gets no option at all.
            for (int suit = 1; suit < 5; suit++) {
                int inHand = 0;
                for (int k = 0; k < this.ownPlayer.handSize; k++) {
                    if (value == this.ownPlayer.handCards[k].value && this.ownPlayer.handCards[k].suit == suit) {
                        inHand = 1;
                    }
                }
                if (inHand == 0) {
                    this.rubOptions[this.rubOptionCount].value = value;
                    this.rubOptions[this.rubOptionCount].suit = suit;
                    this.rubOptionCount++;
                    break;
                }
            }
        }
    }

    private void drawRubScreen(Graphics graphics) {
        this.game.drawBuffer(graphics, 0, 0, game.screenWidth, game.screenHeight);
        if (this.rubStep < 3) {
            graphics.drawImage(this.pauseSelectImage, (game.screenWidth - this.pauseSelectImage.getWidth()) / 2, 110, 0);
            graphics.drawRegion(this.pauseDeckLRImage, 0, 0, this.pauseDeckLRImage.getWidth() / 2, this.pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                    (game.screenWidth - this.pauseSelectImage.getWidth()) / 2,
                    110 + (this.pauseSelectImage.getHeight() - this.pauseDeckLRImage.getHeight()) / 2,
                    0);
            graphics.drawRegion(this.pauseDeckLRImage, this.pauseDeckLRImage.getWidth() / 2, 0,
                    this.pauseDeckLRImage.getWidth() / 2, this.pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
                    (game.screenWidth + this.pauseSelectImage.getWidth()) / 2 - this.pauseDeckLRImage.getWidth() / 2,
                    110 + (this.pauseSelectImage.getHeight() - this.pauseDeckLRImage.getHeight()) / 2,
                    0);
            // The prompt has eight characters, hence 8 * charSize when centring it.
            TextRenderer.drawText(graphics, this.fontImage, game.glyphSize, game.glyphSize,
                    "\u8bf7\u9009\u62e9\u60a8\u60f3\u8981\u7684\u724c", game.wordCharset, (game.screenWidth - 8 * game.glyphSize) / 2,
                    110 + (this.pauseSelectImage.getHeight() - game.glyphSize) / 2);
        }

        switch (this.rubStep) {
            case 0:
                this.drawOwnHand(graphics);
                // The frame widens over the frames, 42 then 67 then 96 pixels, and the arrow gap
                // widens with it, 2 then 14 then 74. Case 2 plays the same steps in reverse.
                if (this.animFrame < 3) {
                    TextRenderer.drawFrame(graphics, this.rubFrameImage, (game.screenWidth - 42) / 2, 139, 42, this.rubFrameImage.getHeight());
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2 + this.arrowBackLeft.getWidth() + 2,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                } else if (this.animFrame < 5) {
                    TextRenderer.drawFrame(graphics, this.rubFrameImage, (game.screenWidth - 67) / 2, 139, 67, this.rubFrameImage.getHeight());
                    this.drawCard(graphics, (game.screenWidth - this.cardFaceImage.getWidth()) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.rubOptions[0].value, this.rubOptions[0].suit, false);
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2 + this.arrowBackLeft.getWidth() + 14,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                } else {
                    TextRenderer.drawFrame(graphics, this.rubFrameImage, (game.screenWidth - 96) / 2, 139, 96, this.rubFrameImage.getHeight());
                    // This is the same layout as case 1 with chosenIndex 0: the last option on the
                    // left, options 0 and 1 in the centre and on the right.
                    this.drawCard(graphics, (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.rubOptions[this.rubOptionCount - 1].value, this.rubOptions[this.rubOptionCount - 1].suit, false);
                    game.drawBuffer(graphics, (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.cardFaceImage.getWidth(), this.cardFaceImage.getHeight());
                    this.drawCard(graphics, (game.screenWidth - this.cardFaceImage.getWidth()) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.rubOptions[0].value, this.rubOptions[0].suit, false);
                    this.drawCard(graphics,
                            (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2 + 2 * (this.cardFaceImage.getWidth() + 2),
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.rubOptions[1].value, this.rubOptions[1].suit, false);
                    game.drawBuffer(graphics,
                            (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2 + 2 * (this.cardFaceImage.getWidth() + 2),
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.cardFaceImage.getWidth(), this.cardFaceImage.getHeight());
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2 + this.arrowBackLeft.getWidth() + 74,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                }
                break;
            case 1:
                this.drawOwnHand(graphics);
                TextRenderer.drawFrame(graphics, this.rubFrameImage, (game.screenWidth - 96) / 2, 139, 96, this.rubFrameImage.getHeight());
                // The neighbours wrap around the option list. Adding rubOptionCount keeps the index
                // non-negative: with chosenIndex 0 and rubOptionCount 15, (0 - 1 + 15) % 15 = 14.
                // rubOptionCount must be positive here, or the modulo throws ArithmeticException.
                this.drawCard(graphics, (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2,
                        139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                        this.rubOptions[(this.chosenIndex - 1 + this.rubOptionCount) % this.rubOptionCount].value,
                        this.rubOptions[(this.chosenIndex - 1 + this.rubOptionCount) % this.rubOptionCount].suit, false);
                game.drawBuffer(graphics, (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2,
                        139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                        this.cardFaceImage.getWidth(), this.cardFaceImage.getHeight());
                // The chosen card is drawn only on even frames, so it blinks while the two covered
                // neighbours stay put.
                if (this.animFrame % 2 == 0) {
                    this.drawCard(graphics, (game.screenWidth - this.cardFaceImage.getWidth()) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.rubOptions[this.chosenIndex].value, this.rubOptions[this.chosenIndex].suit, false);
                }
                this.drawCard(graphics,
                        (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2 + 2 * (this.cardFaceImage.getWidth() + 2),
                        139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                        this.rubOptions[(this.chosenIndex + 1 + this.rubOptionCount) % this.rubOptionCount].value,
                        this.rubOptions[(this.chosenIndex + 1 + this.rubOptionCount) % this.rubOptionCount].suit, false);
                game.drawBuffer(graphics,
                        (game.screenWidth - 3 * this.cardFaceImage.getWidth() - 4) / 2 + 2 * (this.cardFaceImage.getWidth() + 2),
                        139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                        this.cardFaceImage.getWidth(), this.cardFaceImage.getHeight());
                graphics.drawImage(this.arrowBackLeft,
                        (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2,
                        139 + (this.rubFrameImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                        0);
                graphics.drawImage(this.arrowBackRight,
                        (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2 + this.arrowBackLeft.getWidth() + 74,
                        139 + (this.rubFrameImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                        0);
                break;
            case 2:
                this.drawOwnHand(graphics);
                if (this.animFrame < 3) {
                    TextRenderer.drawFrame(graphics, this.rubFrameImage, (game.screenWidth - 67) / 2, 139, 67, this.rubFrameImage.getHeight());
                    this.drawCard(graphics, (game.screenWidth - this.cardFaceImage.getWidth()) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.cardFaceImage.getHeight()) / 2,
                            this.rubOptions[this.chosenIndex].value, this.rubOptions[this.chosenIndex].suit, false);
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2 + this.arrowBackLeft.getWidth() + 14,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                } else if (this.animFrame < 5) {
                    TextRenderer.drawFrame(graphics, this.rubFrameImage, (game.screenWidth - 42) / 2, 139, 42, this.rubFrameImage.getHeight());
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2 + this.arrowBackLeft.getWidth() + 2,
                            139 + (this.rubFrameImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                }
                break;
            case 3:
                int startX = (game.screenWidth - this.cardFaceImage.getWidth()) / 2;
                // The hand is centred with 10-pixel overlap steps. Example: screen 240, card width
                // 30, 5 cards, rubTileIndex 0 gives handStartX = (240 - 30 - 40) / 2 = 85,
                // flyStartX = 85, startX = 105, stepX = (105 - 85) / 4 = 5.
                int flyStartX = (game.screenWidth - this.cardFaceImage.getWidth() - (this.ownPlayer.handSize - 1) * 10) / 2 + this.rubTileIndex * 10;
                // The hand row lies at y 248, since flyStartY + height / 3 returns there. The
                // selected card starts raised by a third of its height.
                int flyStartY = 248 - this.cardFaceImage.getHeight() / 3;
                int handStartX = (game.screenWidth - this.cardFaceImage.getWidth() - (this.ownPlayer.handSize - 1) * 10) / 2;
                int stepX = (startX - flyStartX) / 4;
                int stepY = (145 - flyStartY) / 4;

                // Frames 0 to 4 move the selected card toward (startX, 145) in four steps. Integer
                // division can leave it a few pixels short at frame 4. The return keeps the later
                // frame effects from drawing.
                if (this.animFrame < 5) {
                    for (int k = 0; k < this.ownPlayer.handSize; k++) {
                        if (k == this.rubTileIndex) {
                            graphics.drawImage(this.flyingCardImage,
                                    flyStartX + this.animFrame * stepX,
                                    flyStartY + this.animFrame * stepY,
                                    0);
                        } else {
                            this.drawCard(graphics, handStartX + k * 10,
                                    flyStartY + this.cardFaceImage.getHeight() / 3,
                                    this.ownPlayer.handCards[k].value, this.ownPlayer.handCards[k].suit, false);
                        }
                    }
                    return;
                } else if (this.animFrame < 22) {
                    for (int k = 0; k < this.ownPlayer.handSize; k++) {
                        if (k != this.rubTileIndex) {
                            this.drawCard(graphics, handStartX + k * 10,
                                    flyStartY + this.cardFaceImage.getHeight() / 3,
                                    this.ownPlayer.handCards[k].value, this.ownPlayer.handCards[k].suit, false);
                        }
                    }
                }
                if (5 == this.animFrame) {
                    graphics.drawImage(this.flyingCardImage, startX, 145, 0);
                }
                // Frames 6 and 7 split the card into alternating one-pixel columns. Even columns
                // shift down and odd columns shift up, by a quarter and then a half of its height.
                // Frames 20 and 21 replay this in reverse.
                if (6 == this.animFrame) {
                    for (int k = 0; k < this.flyingCardImage.getWidth(); k++) {
                        if (k % 2 == 0) {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 4, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 - this.flyingCardImage.getHeight() / 4, 0);
                        }
                    }
                }
                if (7 == this.animFrame) {
                    for (int k = 0; k < this.flyingCardImage.getWidth(); k++) {
                        if (k % 2 == 0) {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 2, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 - this.flyingCardImage.getHeight() / 2, 0);
                        }
                    }
                }
                // 16777215 is 0xFFFFFF, full white, filled over the whole screen on two separate
                // frames.
                if (9 == this.animFrame || 11 == this.animFrame) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
                }
                // Frames 13 and 14 draw a 2-pixel bar a third, then two thirds, of the result
                // image's width. The colour is 0xE00C08 when chosenCorrect, otherwise 0x010101.
                // The return skips the image steps below.
                if (this.animFrame > 12 && this.animFrame < 15) {
                    if (this.chosenCorrect) {
                        graphics.setColor(14683144);
                    } else {
                        graphics.setColor(65793);
                    }
                    int barWidth = (this.animFrame - 12) * this.rubSuccessImage.getWidth() / 3;
                    graphics.fillRect((game.screenWidth - barWidth) / 2, 159, barWidth, 2);
                    return;
                }
                Image image;
                if (this.chosenCorrect) {
                    image = this.rubSuccessImage;
                } else {
                    image = this.rubFailImage;
                }
                // Frame 15 shows only the middle half of the result image. Frames 16 to 19 show it
                // whole.
                if (15 == this.animFrame) {
                    graphics.drawRegion(image, 0, image.getHeight() / 4, image.getWidth(),
                            image.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth - image.getWidth()) / 2,
                            149 + image.getHeight() / 4, 0);
                }
                if (this.animFrame > 15 && this.animFrame < 20) {
                    graphics.drawImage(image, (game.screenWidth - image.getWidth()) / 2, 149, 0);
                }
                if (20 == this.animFrame) {
                    for (int k = 0; k < this.flyingCardImage.getWidth(); k++) {
                        if (k % 2 == 0) {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 2, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 - this.flyingCardImage.getHeight() / 2, 0);
                        }
                    }
                }
                if (21 == this.animFrame) {
                    for (int k = 0; k < this.flyingCardImage.getWidth(); k++) {
                        if (k % 2 == 0) {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 4, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), Sprite.TRANS_NONE, startX + k,
                                    145 - this.flyingCardImage.getHeight() / 4, 0);
                        }
                    }
                }
                // Frames 22 to 25 run the flight backwards: 25 - animFrame goes 3, 2, 1, 0, so the
                // card lands back at flyStartX on frame 25.
                if (this.animFrame > 21 && this.animFrame < 26) {
                    for (int k = 0; k < this.ownPlayer.handSize; k++) {
                        if (k == this.rubTileIndex) {
                            graphics.drawImage(this.flyingCardImage,
                                    flyStartX + (25 - this.animFrame) * stepX,
                                    flyStartY + (25 - this.animFrame) * stepY,
                                    0);
                        } else {
                            this.drawCard(graphics, handStartX + k * 10,
                                    flyStartY + this.cardFaceImage.getHeight() / 3,
                                    this.ownPlayer.handCards[k].value, this.ownPlayer.handCards[k].suit, false);
                        }
                    }
                }
                // flyingCardImage is dropped here. Any frame from 26 on must not draw it, since it
                // is null from then on.
                if (26 == this.animFrame) {
                    if (null != this.flyingCardImage) {
                        this.flyingCardImage = null;
                    }
                    for (int k = 0; k < this.ownPlayer.handSize; k++) {
                        this.drawCard(graphics, handStartX + k * 10,
                                flyStartY + this.cardFaceImage.getHeight() / 3,
                                this.ownPlayer.handCards[k].value, this.ownPlayer.handCards[k].suit, false);
                    }
                }
                // Painting advances cardRowStep itself, so the hand animation runs for at most 12
                // paints after frame 26.
                if (this.animFrame > 26 && this.cardRowStep < 12) {
                    this.drawCardRow(graphics, this.ownPlayer.handSize, true);
                    this.cardRowStep++;
                }
                break;
        }
    }

    /**
     * The card at pos in the active hand swaps with the first card of the same value, whatever its
     * suit. The search order is: left cards, right cards, left extras, right extras, then the
     * active player's own extras. Only that one swap happens. If nothing matches, no card changes.
     */
    private void swapWithPile(int pos, int value) {
        for (int i = 0; i < leftPlayer.handSize; i++) {
            if (value == this.leftPlayer.handCards[i].value) {
                // Only suit and value are exchanged, not the Card objects. Anything holding a
                // reference to either Card sees the new contents. The temp copy keeps the active
                // card's fields before they are overwritten.
                Card temp = new Card();
                temp.value = this.ownPlayer.handCards[pos].value;
                temp.suit = this.ownPlayer.handCards[pos].suit;
                this.ownPlayer.handCards[pos].value = this.leftPlayer.handCards[i].value;
                this.ownPlayer.handCards[pos].suit = this.leftPlayer.handCards[i].suit;
                this.leftPlayer.handCards[i].value = temp.value;
                this.leftPlayer.handCards[i].suit = temp.suit;
                System.out.println("\u5de6\u8fb9,\u66ff\u63621");
                // Only the player the card came from is updated with evaluate(false). The
                // active hand is not updated here.
                this.leftPlayer.evaluate(false);
                return;
            }
        }
        for (int i = 0; i < rightPlayer.handSize; i++) {
            if (value == this.rightPlayer.handCards[i].value) {
                Card temp = new Card();
                temp.value = this.ownPlayer.handCards[pos].value;
                temp.suit = this.ownPlayer.handCards[pos].suit;
                this.ownPlayer.handCards[pos].value = this.rightPlayer.handCards[i].value;
                this.ownPlayer.handCards[pos].suit = this.rightPlayer.handCards[i].suit;
                this.rightPlayer.handCards[i].value = temp.value;
                this.rightPlayer.handCards[i].suit = temp.suit;
                System.out.println("\u53f3\u8fb9,\u66ff\u63621");
                this.rightPlayer.evaluate(false);
                return;
            }
        }
        for (int i = 0; i < leftPlayer.discardIndex; i++) {
            if (value == this.leftPlayer.discardLog[i].value) {
                Card temp = new Card();
                temp.value = this.ownPlayer.handCards[pos].value;
                temp.suit = this.ownPlayer.handCards[pos].suit;
                this.ownPlayer.handCards[pos].value = this.leftPlayer.discardLog[i].value;
                this.ownPlayer.handCards[pos].suit = this.leftPlayer.discardLog[i].suit;
                this.leftPlayer.discardLog[i].value = temp.value;
                this.leftPlayer.discardLog[i].suit = temp.suit;
                System.out.println("\u5de6\u8fb9,\u66ff\u63622");
                this.leftPlayer.evaluate(false);
                return;
            }
        }
        for (int i = 0; i < rightPlayer.discardIndex; i++) {
            if (value == this.rightPlayer.discardLog[i].value) {
                Card temp = new Card();
                temp.value = this.ownPlayer.handCards[pos].value;
                temp.suit = this.ownPlayer.handCards[pos].suit;
                this.ownPlayer.handCards[pos].value = this.rightPlayer.discardLog[i].value;
                this.ownPlayer.handCards[pos].suit = this.rightPlayer.discardLog[i].suit;
                this.rightPlayer.discardLog[i].value = temp.value;
                this.rightPlayer.discardLog[i].suit = temp.suit;
                System.out.println("\u53f3\u8fb9,\u66ff\u63622");
                this.rightPlayer.evaluate(false);
                return;
            }
        }
        for (int i = 0; i < ownPlayer.discardIndex; i++) {
            if (value == this.ownPlayer.discardLog[i].value) {
                Card temp = new Card();
                temp.value = this.ownPlayer.handCards[pos].value;
                temp.suit = this.ownPlayer.handCards[pos].suit;
                this.ownPlayer.handCards[pos].value = this.ownPlayer.discardLog[i].value;
                this.ownPlayer.handCards[pos].suit = this.ownPlayer.discardLog[i].suit;
                this.ownPlayer.discardLog[i].value = temp.value;
                this.ownPlayer.discardLog[i].suit = temp.suit;
                // A swap with the active player's own extras updates no player.
                return;
            }
        }
    }
		private void drawShopPanel(Graphics g) {
			int px = (game.screenWidth - 204) / 2;// 左
			int py = (game.screenHeight - 216) / 2;// 上

			// This colour also applies to the rounded outline drawn below.
			g.setColor(136, 122, 79);
			game.drawBuffer(g, (game.screenWidth - 202) / 2, (game.screenHeight - 216) / 2, 203, 215);

			g.drawRoundRect((game.screenWidth - 204) / 2, (game.screenHeight - 216) / 2, 204, 216, 2, 2);

			g.drawRegion(pauseDeckImage, 0, 0, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE,
					(game.screenWidth - pauseDeckImage.getWidth()) / 2,
					(game.screenHeight - 216) / 2 - pauseDeckImage.getHeight() / 2 + 10, 0);

			g.drawRegion(pauseDeckImage, 0, pauseDeckImage.getHeight() / 2, pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2,
					Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight + 216) / 2 - 18, 0);
			//上下边饰

			g.setColor(8944207);
			g.drawRect(px + 3, py + 9, 197, 199);// 菜单项目外框
			//左从px + 3，上py + 9，画一个长197，宽199的矩形。
			g.drawLine(px + 3, py + 33, px + 199, py + 33);// 水平线
			g.drawLine(px + 3, py + 171, px + 199, py + 171);// 水平线
			g.drawLine(px + 200 - rollTopDown.getWidth(), py + 33, px + 200 - rollTopDown.getWidth(), py + 171);
			//滚动条左侧竖线
			g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2,
					py + 10 + (23 - pauseSelectImage.getHeight()) / 2, 0);
			//居中

			g.drawRegion(pauseDeckLRImage, 0, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
					(game.screenWidth - pauseSelectImage.getWidth()) / 2 - pauseDeckLRImage.getWidth() / 4,
					py + 10 + (23 - pauseDeckLRImage.getHeight()) / 2, 0);
			//左箭头

			g.drawRegion(pauseDeckLRImage, pauseDeckLRImage.getWidth() / 2, 0, pauseDeckLRImage.getWidth() / 2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE,
					(game.screenWidth + pauseSelectImage.getWidth()) / 2 - pauseDeckLRImage.getWidth() / 4,
					py + 10 + (23 - pauseDeckLRImage.getHeight()) / 2, 0);
			//右箭头
			TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "请选择需要购买的商品",
					game.wordCharset, (game.screenWidth - 10 * game.glyphSize) / 2, py + 10 + 5);

			g.drawRegion(rollTopDown, 0, 0, rollTopDown.getWidth(), rollTopDown.getHeight() / 2, Sprite.TRANS_NONE,
					px + 200 - rollTopDown.getWidth(), py + 33, 0);
			//上部

			g.drawRegion(rollTopDown, 0, rollTopDown.getHeight() / 2, rollTopDown.getWidth(), rollTopDown.getHeight() / 2,
					Sprite.TRANS_NONE, px + 200 - rollTopDown.getWidth(), py + 172 - rollTopDown.getHeight() / 2, 0);
			//下部滚动条



			int d = py + 34 + (138 - shopVisibleRows * 18) / 2;
			//菜单项目位置（不包括光棒）
			for (int i = 0; i < shopVisibleRows; ++i) {
				// The rows are centred in the 138-pixel band under the title. For example,
				// shopVisibleRows = 7 gives (138 - 126) / 2 = 6, so the first row is at py + 40.
				TextRenderer.drawText(g, godWord, game.glyphSize, game.glyphSize,
						helpButtons[shopTopRow + i].title, fontSpec, px + 3 + 10, d + i * 18);
						//菜单项目名
				TextRenderer.drawText(g, godWord, game.glyphSize, game.glyphSize,
						"点", fontSpec, px + 199 - 25 - game.glyphSize, d + i * 18);
						//画点：点
				String r = String.valueOf(helpButtons[shopTopRow + i].lineCount);
				//价格
				TextRenderer.drawText(g, godWord, game.glyphSize, game.glyphSize, r, fontSpec,
						px + 199 - 25 - r.length() * (game.glyphSize / 2 + game.glyphSize % 2) - game.glyphSize, d
								+ i * 18);
								//画点：XX
			}

			// The highlight row is itemCursor - shopTopRow, so itemCursor must lie between
			// shopTopRow and shopTopRow + shopVisibleRows - 1. shopTopRow + shopVisibleRows must not exceed
			// 12, or the loop above runs past the array.
			g.setColor(16756736);
			//设置颜色为16756736
			g.fillRect(px + 5, d + (itemCursor - shopTopRow) * 18 - 2, 186, 17);
			//按（px + 5，d + (itemCursor - shopTopRow) * 18 - 2）位置，画长186的光棒
			TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize,
					helpButtons[itemCursor].title, game.wordCharset, px + 3 + 10, d + (itemCursor - shopTopRow) * 18);
			//选中项目名
			TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "点", game.wordCharset,
					px + 199 - 25 - game.glyphSize, d + (itemCursor - shopTopRow) * 18);
			//选中项的“点”
			String v = String.valueOf(helpButtons[itemCursor].lineCount);
			TextRenderer
					.drawText(
							g,
							fontImage,
							game.glyphSize,
							game.glyphSize,
							v,
							game.wordCharset,
							px + 199 - 25 - v.length() * (game.glyphSize / 2 + game.glyphSize % 2) - game.glyphSize,
							d + (itemCursor - shopTopRow) * 18);
			//选中项价格
			if (itemCursor != 11) {
				// This maps cursor 0..11 onto the scroll track. The multiplication runs before the
				// division by 11, so middle positions keep their precision.
				g.drawImage(
						rollButtonImage,
						px + 200 - rollTopDown.getWidth() + (rollTopDown.getWidth() - rollButtonImage.getWidth()) / 2,
						py + 33 + rollTopDown.getHeight() / 2 + itemCursor * (138 - rollTopDown.getHeight() - rollButtonImage.getHeight()) / 11, 0);
						//游标非十一时
			} else {
				// The last item, index 11, pins the thumb bottom to the lower end of the track.
				g.drawImage(rollButtonImage,
							px + 200 - rollTopDown.getWidth() + (rollTopDown.getWidth() - rollButtonImage.getWidth()) / 2,
							py + 33 + (138 - rollTopDown.getHeight() / 2) - rollButtonImage.getHeight(), 0);
							//游标值十一
			}
			g.setColor(0);
			g.fillRect(px + 4, py + 9 + 144 + 22, 196, 22);
			//说明栏背景
			if (false == scrolling) {
				//不滚动时直接绘制说明
				TextRenderer.drawLines(g, helpButtons[itemCursor].lines, descLine, 1, 0, py + 9 + 144 + 22 + (22 - game.glyphSize) / 2, 0, game.screenWidth,
						godWord, fontSpec);
			} else {
				// Both copies are shifted up by scrollOffset. The second starts one box height
				// (22) lower, so it slides in as the first leaves, and the clip hides whatever
				// falls outside the box.
				g.setClip(px + 4, py + 9 + 144 + 22, 196, 22);
				//clip
				TextRenderer.drawLines(g, helpButtons[itemCursor].lines, descLine, 1, 0, py + 9 + 144 + 22 + (22 - game.glyphSize) / 2
						- scrollOffset, 0, game.screenWidth, godWord, fontSpec);

				TextRenderer.drawLines(g, helpButtons[itemCursor].lines, nextDescLine, 1, 0, py + 9 + 144 + 22 + 22
						- scrollOffset, 0, game.screenWidth, godWord, fontSpec);
				// The clip must be reset here, or everything drawn later, such as the points box,
				// would be cut to the description box.
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
				//恢复全屏裁剪
			}

			g.drawImage(numFrame, game.screenWidth - numFrame.getWidth() - borderRight.getWidth(),
					py + 208, 0);
					//点数框
			TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "点数：",
					game.wordCharset, game.screenWidth - numFrame.getWidth() / 2 - borderRight.getWidth() - 3
							* game.glyphSize, py + 208 + (numFrame.getHeight() - game.glyphSize) / 2);
							//点数标签
			drawNumber(g, digitImage, String.valueOf(coins), "0123456789+", 0, game.screenWidth
					- numFrame.getWidth() / 2 - borderRight.getWidth() + game.glyphSize,
					py + 208 + (numFrame.getHeight() - 10) / 2, 1, 3);
					//当前点数
		}


	/**
	 * Prices are multiplied by priceMultiplier only here, so a later change to the multiplier
	 * shows only after this runs again. The array is kept if it exists, but every entry is
	 * replaced.
	 */
	private void initItems() {//初始化商店道具列表
		if(helpButtons == null)
		{
			helpButtons = new TextBlock[12];
		}
		for(int i = 0; i < 12; i++)
		{
			helpButtons[i] = new TextBlock();
		}

		// Shop indices 2..11 equal the item ids used by configureItem and applyItemEffect. Index 0
		// matches id 1, and index 1 (the six-pack) has no id of its own.
		helpButtons[0].title = "魔幻药水";
		helpButtons[0].content = "增加50%魔幻值";
		helpButtons[0].lineCount = 7 * priceMultiplier;

		helpButtons[1].title = "魔幻药水X6";
		helpButtons[1].content = "增加50%魔幻值，可以使用6次";
		helpButtons[1].lineCount = 35 * priceMultiplier;

		helpButtons[2].title = "魔幻神水";
		helpButtons[2].content = "增加100%魔幻值";
		helpButtons[2].lineCount = 12 * priceMultiplier;

		helpButtons[3].title = "幸运石";
		helpButtons[3].content = "增加下三次搓牌成功率到100%";
		helpButtons[3].lineCount = 33 * priceMultiplier;

		helpButtons[4].title = "记忆魔棒";
		helpButtons[4].content = "查看本局牌局中的已出牌使用道具后在游戏中按7键激活";
		helpButtons[4].lineCount = 7 * priceMultiplier;

		helpButtons[5].title = "幸运占卜";
		helpButtons[5].content = "查看本局牌中牌数少于3张的角色的剩余牌，使用道具后在游戏中按9键激活";
		helpButtons[5].lineCount = 7 * priceMultiplier;

		helpButtons[6].title = "火箭牌";
		helpButtons[6].content = "重新开始本局牌，在重新发牌后一定获得火箭";
		helpButtons[6].lineCount = 10 * priceMultiplier;

		helpButtons[7].title = "炸弹牌";
		helpButtons[7].content = "重新开始本局牌，在重新发牌后一定获得炸弹";
		helpButtons[7].lineCount = 10 * priceMultiplier;

		helpButtons[8].title = "闪电牌";
		helpButtons[8].content = "重新开始本局牌，在重新发牌后一定获得闪电";
		helpButtons[8].lineCount = 9 * priceMultiplier;

		helpButtons[9].title = "双顺牌";
		helpButtons[9].content = "重新开始本局牌，在重新发牌后一定获得双顺";
		helpButtons[9].lineCount = 8 * priceMultiplier;

		helpButtons[10].title = "单顺牌";
		helpButtons[10].content = "重新开始本局牌，在重新发牌后一定获得单顺";
		helpButtons[10].lineCount = 7 * priceMultiplier;

		helpButtons[11].title = "幸运牌";
		helpButtons[11].content = "重新开始本局牌，在重新发牌后一定获得大王、小王、2三者中的一张";
		helpButtons[11].lineCount = 5 * priceMultiplier;

		for(int i = 0; i < 12; i++)
		{
			// Wrapping must follow the content assignments. A width of 180 fits inside the
			// 196-pixel description box.
			helpButtons[i].wrapText(180);
		}
	}

	/**
	 * For ids outside 1..11 the target keeps its old fields, yet ids below 12 are still rewrapped.
	 */
	private void configureItem(TextBlock target, int itemId) {//道具配置1-11
		switch (itemId) {
		case 1:
			target.title = "魔幻药水";
			target.content = "增加50%魔幻值";
			target.image = magicWater50;
			target.x = 1;
			break;
		case 2:
			target.title = "魔幻神水";
			target.content = "增加100%魔幻值";
			target.image = magicWater100;
			target.x = 2;
			break;
		case 3:
			target.title = "幸运石";
			target.content = "增加下三次搓牌的成功率到100%";
			target.image = luckStone;
			target.x = 3;
			break;
		case 4:
			target.title = "记忆魔棒";
			target.content = "可以查看本局牌局中的已出牌使用道具后在游戏中按7键激活";
			target.image = memory;
			target.x = 4;
			break;
		case 5:
			target.title = "幸运占卜";
			target.content = "可以查看本局牌中牌数少于3张的角色的剩余牌，使用道具后在游戏中按9键激活";
			target.image = divine;
			target.x = 5;
			break;
		case 6:
			target.title = "火箭牌";
			target.content = "重新开始本局牌，在重新发牌后一定获得火箭";
			target.image = rocketCard;
			target.x = 6;
			break;
		case 7:
			target.title = "炸弹牌";
			target.content = "重新开始本局牌，在重新发牌后一定获得炸弹";
			target.image = bombCard;
			target.x = 7;
			break;
		case 8:
			target.title = "闪电牌";
			target.content = "重新开始本局牌，在重新发牌后一定获得闪电";
			target.image = lightCard;
			target.x = 8;
			break;
		case 9:
			target.title = "双顺牌";
			target.content = "重新开始本局牌，在重新发牌后一定获得双顺";
			target.image = doubleSeries;
			target.x = 9;
			break;
		case 10:
			target.title = "单顺牌";
			target.content = "重新开始本局牌，在重新发牌后一定获得单顺";
			target.image = singleSeries;
			target.x = 10;
			break;
		case 11:
			target.title = "幸运牌";
			target.content = "重新开始本局牌，在重新发牌后一定获得大王、小王、2三者中的一张";
			target.image = luckCard;
			target.x = 11;
			break;
		}
		if (itemId < 12) {
			target.wrapText(180);
		}
	}

	private static void drawNumber(Graphics g, Image strip, String text, String charset, int row, int x, int y, int align, int rowCount) {
		int glyphWidth = strip.getWidth() / charset.length();//单个字符宽度
		int offset = 0;
		if (align == 0) {
			// 右对齐：从最后一个字符向左绘制
			offset = glyphWidth;
			// Right alignment starts at the last character and steps left, so its right edge sits
			// at x. For example, "250" with glyphWidth = 8 and x = 100 puts '0' at 92, '5' at 84 and '2' at
			// 76.
			for (int i = text.length() - 1; i >= 0; --i) {
				int glyph = charset.indexOf(text.charAt(i));
				glyph = glyph % 11;
				// Each glyph is cut from a strip holding all of charset side by side, one row band
				// of height getHeight()/rowCount picked by row. For example, a 110-pixel-wide strip
				// with 11 symbols gives glyphWidth = 10, and row 0 with rowCount 3 takes the top third.
				g.drawRegion(strip, glyph * glyphWidth, row * strip.getHeight() / rowCount, glyphWidth, strip.getHeight() / rowCount, Sprite.TRANS_NONE, x - offset, y, 0);
				offset += glyphWidth;
			}
		} else {
			for (int i = 0; i < text.length(); ++i) {
				int glyph = charset.indexOf(text.charAt(i));
				glyph = glyph % 11;
				g.drawRegion(strip, glyph * glyphWidth, row * strip.getHeight() / rowCount, glyphWidth, strip.getHeight() / rowCount, Sprite.TRANS_NONE, x
						+ offset, y, 0);
				offset += glyphWidth;
			}
		}
	}

	/**
	 * Gains are percentages of magicRate with integer division, multiplied first. For example,
	 * magicRate 3 gives 20 * 3 / 100 = 0, and magicRate 5 gives 1. The total is capped at 100
	 * after the switch.
	 */
	private void applyCardBonus(MahjongHandAnalyzer hand) {//根据出牌增加魔幻值
		switch (hand.actionType) {
		case 1:
			if (17 == hand.playValue) {
				magicPercent += 20 * hand.magicRate / 100;
			}
			if (16 == hand.playValue) {
				magicPercent += 15 * hand.magicRate / 100;
			}
			if (15 == hand.playValue) {
				magicPercent += 10 * hand.magicRate / 100;
			}
			break;
		case 2:
			if (15 == hand.playValue) {
				magicPercent += 20 * hand.magicRate / 100;
			}
			break;
		case 4:
			if (15 == hand.playValue) {
				magicPercent += 40 * hand.magicRate / 100;
			} else {
				magicPercent += 25 * hand.magicRate / 100;
			}
			break;
		case 3:
		case 6:
		case 7:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			if (15 == hand.playValue) {
				magicPercent += 30 * hand.magicRate / 100;
			} else {
				magicPercent += 15 * hand.magicRate / 100;
			}
			break;
		case 5:
			magicPercent += 30 * hand.magicRate / 100;

			break;
		default:
			break;
		}
		if (magicPercent > 100) {
			magicPercent = 100;
		}
	}

	private void applyItemEffect(int itemId) {//道具效果定义
		switch (itemId) {
		case 1:
			magicPercent += 50;
			if (magicPercent > 100) {
				magicPercent = 100;
			}
			break;
		case 2:
			// This sets the value straight to the cap instead of adding, so the result is 100
			// whatever the current value.
			magicPercent = 100;
			break;
		case 3:
			// This adds to any remaining count, so buying twice stacks to six.
			luckStoneUses += 3;
			break;
		case 4:
			memoryActive = true;
			break;
		case 5:
			divineActive = true;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			// Card items 6..11 map to tiers 1..6, and a later purchase overwrites an earlier one.
			guaranteedHand = itemId - 5;
			break;
		default:
			break;
		}
	}
   
   // 游戏结束对话框
   private void drawGameOverDialog(Graphics g) {
      // The dialog box is 204 by 110 and centred on the screen. Everything below is placed
      // relative to dialog_x and dialog_y or the screen centre.
      int dialog_x = (game.screenWidth - 204) / 2;
   	  int dialog_y = (game.screenHeight - 110) / 2;

	  game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);
   	  g.setColor(136, 122, 79);
      game.drawBuffer(g, dialog_x, dialog_y, 204 - 1, 110 - 1);
      g.drawRoundRect(dialog_x, dialog_y, 204, 110 - 1, 2, 2);

      // The top half of pauseDeckImage is centred on a line 10 pixels below the dialog's top edge.
      // The bottom half starts 10 pixels above the bottom edge.
      g.drawRegion(pauseDeckImage, 0, 0, pauseDeckImage.getWidth(),
         pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE, (game.screenWidth - pauseDeckImage.getWidth()) / 2,
         (game.screenHeight - 110) / 2 - pauseDeckImage.getHeight() / 2 + 10, 0); 
      g.drawRegion(pauseDeckImage, 0, pauseDeckImage.getHeight() / 2, 
         pauseDeckImage.getWidth(), pauseDeckImage.getHeight() / 2, Sprite.TRANS_NONE,
         (game.screenWidth - pauseDeckImage.getWidth()) / 2, (game.screenHeight + 110) / 2 - 10, 0);      
 
      g.setColor(0x887A4F);
      g.drawRect(dialog_x + 3, dialog_y + 9, 197, 25);
      g.drawImage(pauseSelectImage, (game.screenWidth - pauseSelectImage.getWidth()) / 2, dialog_y + 10 + (23 - pauseSelectImage.getHeight()) / 2, 0);
      // The left and right halves of pauseDeckLRImage flank pauseSelectImage. Each is shifted left by a
      // quarter of the arrow width.
      g.drawRegion(pauseDeckLRImage, 0, 0, pauseDeckLRImage.getWidth() /2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE, (game.screenWidth - pauseSelectImage.getWidth()) / 2 - pauseDeckLRImage.getWidth() / 4, dialog_y + 10 + (23 - pauseDeckLRImage.getHeight()) / 2, 0);
      g.drawRegion(pauseDeckLRImage, pauseDeckLRImage.getWidth() / 2, 0, pauseDeckLRImage.getWidth() /2, pauseDeckLRImage.getHeight(), Sprite.TRANS_NONE, (game.screenWidth + pauseSelectImage.getWidth()) / 2 - pauseDeckLRImage.getWidth() / 4, dialog_y + 10 + (23 - pauseDeckLRImage.getHeight()) / 2, 0);
      // A title of four cells, centred in the 23-pixel band outlined above.
      TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "游戏结束", game.wordCharset, (game.screenWidth - game.glyphSize * 4) / 2, dialog_y + 10 + 5);
      int s_y = dialog_y + 10 + 30 + 5;

      // This row is nine cells wide: four text cells, one cell for the digit drawn next, and four
      // more text cells.
      TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "是否消耗", game.wordCharset, (game.screenWidth - 9 * game.glyphSize) / 2, s_y);
 
	  // The cost digit starts 3 pixels into the fifth cell of the row, using the digit strip
	  // "0123456789+".
	  drawNumber(g, digitImage, "5", "0123456789+", 1, (game.screenWidth - 9 * game.glyphSize) / 2 + 4 * game.glyphSize + 3, s_y + 2, 1, 3);

      TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "商城点数", game.wordCharset, (game.screenWidth - 9 * game.glyphSize) / 2 + 5 * game.glyphSize, s_y);

	  // Below turn 4, one stage name is offered. From turn 4 on, two names are joined with "、".
	  // stageNames then needs an entry at chapter + 1.
	  if (game.chapter < 4)
	  {
          // Row width is the name length plus 5 cells: four for "重新挑战" and one for "？". For
          // example, a 2-character name with cell 12 on width 240 starts at (240 - 84) / 2 = 78.
          TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "重新挑战", game.wordCharset, (game.screenWidth - game.glyphSize * (5 + TextRenderer.stageNames[game.chapter].length())) / 2, s_y + game.glyphSize + 5);
          TextRenderer.drawText(g, godWord, game.glyphSize, game.glyphSize, TextRenderer.stageNames[game.chapter], fontSpec, (game.screenWidth - game.glyphSize * (5 + TextRenderer.stageNames[game.chapter].length())) / 2 + 4 * game.glyphSize, s_y + game.glyphSize + 5);
          TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "？", game.wordCharset, (game.screenWidth + game.glyphSize * (5 + TextRenderer.stageNames[game.chapter].length())) / 2 - game.glyphSize, s_y + game.glyphSize + 5);
      }
	  else
	  {
          // Six fixed cells here, since "、" adds one more to the five used in the single-name
          // case.
          TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "重新挑战", game.wordCharset, (game.screenWidth - game.glyphSize * (6 + TextRenderer.stageNames[game.chapter].length() + TextRenderer.stageNames[game.chapter + 1].length())) / 2, s_y + game.glyphSize + 5);
          TextRenderer.drawText(g, godWord, game.glyphSize, game.glyphSize, TextRenderer.stageNames[game.chapter] + "、" + TextRenderer.stageNames[game.chapter + 1], fontSpec, (game.screenWidth - game.glyphSize * (6 + TextRenderer.stageNames[game.chapter].length() + TextRenderer.stageNames[game.chapter + 1].length())) / 2 + 4 * game.glyphSize, s_y + game.glyphSize + 5);
          TextRenderer.drawText(g, fontImage, game.glyphSize, game.glyphSize, "？", game.wordCharset, (game.screenWidth + game.glyphSize * (6 + TextRenderer.stageNames[game.chapter].length() + TextRenderer.stageNames[game.chapter + 1].length())) / 2 - game.glyphSize, s_y + game.glyphSize + 5);
      }
   }
   
   // 发送短信对话框
   public final void paintSmsDialog(Graphics g) {
      g.drawImage(backgroundImage2, 0, 0, 0);
      game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);
      game.drawBuffer(g, (game.screenWidth - 201) / 2, (game.screenHeight - 160) / 2, 201, 160);
      g.setColor(0x887A4F);
      g.drawRect((game.screenWidth - 201) / 2, (game.screenHeight - 160) / 2, 201, 160);

	  int s_y = 0;
      // frameCounter picks the dialog: 0 is activation, 1 is the points purchase.
      // game.gameState.status picks the stage within it: 1 confirm, 2 or 3 sending, 4 success, 5 to
      // 7 failure.
      switch (frameCounter)
      {
      	case 0: // 激活游戏
      	   switch (game.gameState.status)
           {
          	case 1:
               // Byte 0 equal to 5 shows the single-message text in five rows. Any other value
               // shows the second-message text in six rows.
               if (5 == game.dataBuffer[0])
               {
               	  // Centres a block of five rows, each game.glyphSize + 5 pixels tall. For
               	  // example, height 320 and cell 12 give s_y = (320 - 85) / 2 = 117.
               	  s_y = (game.screenHeight - 5 * (game.glyphSize + 5))/2;

				  String temp = "激活游戏,无限畅玩!";
                  // game.glyphSize is used as one character cell for centring. For example,
                  // with width 240 and cell 12, this 10-character line starts at (240 - 108) / 2 =
                  // 66.
                  TextRenderer.drawText(g, menuImage, game.glyphSize, game.glyphSize, temp, smsGreenText, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y);
                  temp = "只需信息费2元";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 1 * (game.glyphSize + 5) + 5);
                  temp = "需发送1条短信";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 2 * (game.glyphSize + 5) + 5);
                  temp = "2元/条(不含通信费)";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 2)) / 2, s_y + 3 * (game.glyphSize + 5) + 5);
                  temp = "是否发送?";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 4 * (game.glyphSize + 5) + 5);
               }
               else
               {
               	  s_y = (game.screenHeight - 6 * (game.glyphSize + 5))/2;

				  String temp = "激活游戏,无限畅玩!";
                  TextRenderer.drawText(g, menuImage, game.glyphSize, game.glyphSize, temp, smsGreenText, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y);
                  temp = "只需信息费4元";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 1 * (game.glyphSize + 5) + 5);
                  temp = "已发送1条";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 2 * (game.glyphSize + 5) + 5);
                  temp = "需再发送1条";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 3 * (game.glyphSize + 5) + 5);
                  temp = "2元/条(不含通信费)";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 2)) / 2, s_y + 4 * (game.glyphSize + 5) + 5);
                  temp = "是否发送?";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 5 * (game.glyphSize + 5) + 5);
               }
               break;
          	case 2:
             case 3:
                {
	               String temp = "发送中...";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, (game.screenHeight - game.glyphSize) / 2);
    	        }
               break;
          	case 4:
                {
	               String temp = "发送成功!";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, (game.screenHeight - game.glyphSize) / 2);
    	        }
               break;
          	case 5:
          	case 6:
          	case 7:
                {
	               String temp = "发送失败!";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, (game.screenHeight - game.glyphSize) / 2);
    	        }
               break;
           }
      	   break;
      	   
      	case 1: // 购买商城点数
      	   switch (game.gameState.status)
           {
          	case 1:
               {
               	  // Seven rows are centred here; the first and second lines sit two rows apart,
               	  // leaving a blank row between them.
               	  s_y = (game.screenHeight - 7 * (game.glyphSize + 5) + 5)/2;

                  String temp = "点数不足!";
                  TextRenderer.drawText(g, menuImage, game.glyphSize, game.glyphSize, temp, smsGreenText, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y);
                  temp = "增加200商城点数!";
                  TextRenderer.drawText(g, menuImage, game.glyphSize, game.glyphSize, temp, smsGreenText, (game.screenWidth - game.glyphSize * (temp.length() - 2)) / 2, s_y + 2 * (game.glyphSize + 5));
                  temp = "只需信息费2元";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 3 * (game.glyphSize + 5) + 5);
                  temp = "需发送1条短信";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 4 * (game.glyphSize + 5) + 5);
                  temp = "2元/条(不含通信费)";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 2)) / 2, s_y + 5 * (game.glyphSize + 5) + 5);
                  temp = "是否发送?";
                  TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, s_y + 6 * (game.glyphSize + 5) + 5);
               }
               break;
          	case 2:
             case 3:
                {
	               String temp = "发送中...";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, (game.screenHeight - game.glyphSize) / 2);
    	        }
               break;
          	case 4:
                {
	               String temp = "购买成功!";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, (game.screenHeight - game.glyphSize) / 2);
    	           // These success lines sit 13 pixels apart under the centred first line. The
    	           // second line is shifted 7 pixels right.
    	           temp = "增加200商城点数";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2 + 7, (game.screenHeight - game.glyphSize) / 2 + 13);
    	           temp = "已保存到游戏商城中";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, (game.screenHeight - game.glyphSize) / 2 + 26);
    	        }
               break;
          	case 5:
          	case 6:
          	case 7:
                {
	               String temp = "发送失败!";
    	           TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, temp, bodyCharSet, (game.screenWidth - game.glyphSize * (temp.length() - 1)) / 2, (game.screenHeight - game.glyphSize) / 2);
    	        }
               break;
           }
      	   break;
      }
	  // The border is drawn after the dialog text so it lies on top.
	  drawBorder(g);
      // Buttons appear only at the confirm stage (send and cancel) and in states 4 and 6 (back).
      // States 2, 3, 5 and 7 draw no button.
      if (1 == game.gameState.status)
      {
      	 if (1 == pressedButton)
      	 {
      	 	 // buttonImage is a 2 by 2 sheet. The left column is the send button, the right
      	 	 // column the cancel or back button. The bottom row is drawn when pressedButton selects
      	 	 // that button, the top row otherwise.
      	 	 g.drawRegion(buttonImage, 0, buttonImage.getHeight() / 2, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, 0, 5, game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
      	 	 // Focused send text sits one pixel lower than unfocused; the cancel and back labels
      	 	 // use the same offset in both states.
      	 	 TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, "发送", bodyCharSet, 13, game.screenHeight - buttonImage.getHeight() / 2 - 2 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
      	 }
      	 else
      	 {
      	 	 g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, 0, 5, game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, "发送", bodyCharSet, 13, game.screenHeight - buttonImage.getHeight() / 2 - 3 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
      	 }
      	 if (2 == pressedButton)
      	 {
      	 	 g.drawRegion(buttonImage, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, 0, game.screenWidth - buttonImage.getWidth() / 2 - 5, game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, "取消", bodyCharSet, game.screenWidth - 26 - game.glyphSize, game.screenHeight - buttonImage.getHeight() / 2 - 2 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
      	 }
      	 else
      	 {
      	 	 g.drawRegion(buttonImage, buttonImage.getWidth() / 2, 0, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, 0, game.screenWidth - buttonImage.getWidth() / 2 - 5, game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, "取消", bodyCharSet, game.screenWidth - 26 - game.glyphSize, game.screenHeight - buttonImage.getHeight() / 2 - 2 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
      	 }
      }
      else if ((4 == game.gameState.status) || (6 == game.gameState.status))
      {
      	 // 返回
		 g.setColor(0xFFFFFF);
      	 if (2 == pressedButton)
      	 {
      	 	 g.drawRegion(buttonImage, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, 0, game.screenWidth - buttonImage.getWidth() / 2 - 5, game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, "返回", bodyCharSet, game.screenWidth - 26 - game.glyphSize, game.screenHeight - buttonImage.getHeight() / 2 - 2 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
      	 }
      	 else
      	 {
      	 	 g.drawRegion(buttonImage, buttonImage.getWidth() / 2, 0, buttonImage.getWidth() / 2, buttonImage.getHeight() / 2, 0, game.screenWidth - buttonImage.getWidth() / 2 - 5, game.screenHeight - buttonImage.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.glyphSize, game.glyphSize, "返回", bodyCharSet, game.screenWidth - 26 - game.glyphSize, game.screenHeight - buttonImage.getHeight() / 2 - 2 + (buttonImage.getHeight() / 2 - game.glyphSize) / 2);
      	 }
      }
   }
   
   private void handleMenuInput() {
         switch(this.frameCounter)
         {
         case 0://激活游戏
            switch (game.gameState.status)
            {
               case 1:
                  // Only -6 (send) and -7 or -11 (cancel) do anything at the confirm stage. Other
                  // keys are dropped.
                  switch (pendingKey)
                  {
                     case -11:
                     case -7:// 取消
                        dialogActive = false;
                        break;

                     case -6:// 发送
                        {
						   // Index 0 of channelCodes belongs to the activation dialog; the
						   // purchase dialog uses index 1. send is given game.currentChannel, not
						   // the code passed here.
						   game.prepareSms(PokerCanvas.channelCodes[(int)(0)]);
						   game.gameState.send(game.currentChannel, game.reportData);
                        }
                        break;
                  }
                  break;
               case 4: // 发送短信成功
               	// Byte 0 is set to 7 and written only once per success. The isRestarting flag
               	// blocks repeats until a key press resets it.
               	if (false == isRestarting)
               	{
					game.dataBuffer[0] = 7;
					game.recordStoreHelper.saveRecord("MPT", game.dataBuffer);
					
                  	isRestarting = true;
               	}
               	if (0 != pendingKey)
               	{
               		// With byte 0 equal to 6, the dialog stays open and goes back to its confirm
               		// stage. Any other value closes it.
               		if (6 == game.dataBuffer[0])
               		{
                        game.gameState.status = 1;
                     	isRestarting = false;
               		}
               		else 
               		{
               			dialogActive = false;
                  		game.gameState.status = 1;
                  	 	isRestarting = false;
               		}
               	}
               	break;
               case 5:
               	case 6:
               	case 7:
                  if (0 != pendingKey)
                  {
                  		dialogActive = false;
                  		game.gameState.status = 1;
                  	 	isRestarting = false;
                  }
                  break;
            }
         	break;
         case 1://购买商城点数
            switch (game.gameState.status)
            {
               case 1:
                  switch (pendingKey)
                  {
                     case -11:
                     case -7:// 取消
                        dialogActive = false;
                        break;

                     case -6:// 发送
                        {
     					   game.prepareSms(PokerCanvas.channelCodes[(int)(1)]);
						   game.gameState.send(game.currentChannel, game.reportData);
                        }
                        break;
                  }
                  break;
               case 4: // 发送短信成功
               	  // If this method runs again while state is still 4, the flag stops a second +200
               	  // and a second write. It is cleared only when a key returns the dialog to state
               	  // 1.
               	  if (false == isRestarting)
	           	  {
	           	  	 // 增加200
	           	  	 coins += 200;
					 for (int i = 1; i < 12; i++)
					 {
				         // Bytes 1 to 11 of dataBuffer hold the counts of items[0] to items[10],
				         // each cast to a byte, so items needs at least 11 entries.
				         game.dataBuffer[i] = (byte)items[i - 1].y;
					 }
                     // Coins are split into two bytes: hundreds in byte 12, the remainder in byte
                     // 13. For example, 1250 coins give 12 and 50. The high byte keeps its value
                     // only while coins / 100 is at most 127.
                     game.dataBuffer[12] = (byte)(coins / 100);
                     game.dataBuffer[13] = (byte)(coins % 100);

					 game.recordStoreHelper.saveRecord("MPT", game.dataBuffer);
	           	  	isRestarting = true;
                    
	               	// promptState is reset both when the points are added and when the dialog is
	               	// dismissed.
	               	promptState = 0;
	           	  }
	           	  if (0 != pendingKey)
               	  {
               		  dialogActive = false;
                     
                  	  game.gameState.status = 1;
                  	 
                  	  isRestarting = false;
                  	  
                  	  promptState = 0;
               	  }
	           	  break;
               case 5:
               	case 6:
               	case 7:
                  if (0 != pendingKey)
                  {
                     dialogActive = false;
                    
                     game.gameState.status = 1;
                     
                     isRestarting = false;
                  }
                 break;
            }
         }
		 // Every path clears pendingKey, so each key press is acted on at most once. States 4 to 7
		 // react to any nonzero key.
		 this.pendingKey = 0;
   }
}
