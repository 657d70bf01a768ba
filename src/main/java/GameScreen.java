import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Runnable {
    private Image cardImage01     = null;
    private Image bottomBanner    = null;
    private Image borderTop       = null;
    private Image borderBottom    = null;
    private Image borderRight     = null;
    private Image borderLeft      = null;
    private Image cardImage07     = null;
    private Image cardImage08     = null;
    private Image cardImage09     = null;
    private Image cardImage10     = null;
    private Image cardImage11     = null;
    private Image cardImage12     = null;
    private Image cardImage13     = null;
    private Image cardImage14     = null;
    private Image cardImage15     = null;
    private Image cardImage16     = null;
    private Image cardBack        = null;
    private Image cardImage18     = null;
    private Image cardImage19     = null;

    public Image fontImage             = null;
    public Image animFrames            = null;
    public Image panelImage            = null;
    public Image cardSmall             = null;
    public Image charImage             = null;
    public Image charImageAlt          = null;
    public Image arrowBackLeft         = null;
    public Image arrowBackRight        = null;
    public Image iconImage             = null;
    public Image barImage              = null;
    public Image bomb2                 = null;
    public Image bomb3                 = null;
    public Image bomb4                 = null;
    public Image bonusImage            = null;
    public Image bonusStripImage       = null;
    public Image frame0Image           = null;
    public Image dialogImage           = null;
    public Image frame2Image           = null;
    public Image frame3Image           = null;
    public Image frame4Image           = null;
    public Image frame5Image           = null;
    public Image buttonImage2          = null;
    public Image bottomPanelSprite     = null;
    public Image panelImage2           = null;
    public Image centerImage           = null;
    public Image arrowImage            = null;
    public Image arrowLeftRight        = null;
    public Image checkBox              = null;
    public Image soundOn               = null;
    public Image crossIcon             = null;
    public Image digitImage            = null;
    public Image rollTopDown           = null;
    public Image cursorImage           = null;
    public Image selectionImage        = null;
    public Image digitsImage           = null;
    public Image animImage             = null;
    public Image buttonImage           = null;
    public Image highlightImage        = null;
    public Image dimmedImage           = null;
    public Image flyingCardImage       = null;
    public Image callPointFrame        = null;
    public Image arrowLeftRightSmall   = null;
    public Image borderImage           = null;
    public Image frame1Image           = null;
    public Image numFrame              = null;
    public Image characterPortrait     = null;
    public Image selectFrame           = null;
    public Image cardPutError          = null;
    public Image k1                    = null;
    public Image k3                    = null;
    public Image k5                    = null;
    public Image singleCardImage       = null;
    public Image rocketCard            = null;
    public Image memory                = null;
    public Image godPotionImage        = null;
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
    
    private Thread thread = null;
    
    private PokerCanvas game = null;
    
    private Card[] deck = null;
    
    private MahjongHandAnalyzer leftPlayer = null;
    
    private MahjongHandAnalyzer rightPlayer = null;
    
    private MahjongHandAnalyzer activeState = null;
    
    private Card[] bottomCards = null; /// hidden 3 bottom cards

    public Animation firstAnimation = null;
    public Animation secondAnimation = null;
    public PopupDialog dialog = null;
    public int baseScore;
    public int bidScore;
    public int gameState;
    public int screenWidth2;
    public int phase;
    public int subState;
    public int stateTimer;
    public int battleStep;
    public int selectedIndex;
    public int turn;
    public int lastPlayer;
    public int passCount;
    public int cursorIndex;
    public int cardType;
    public int effectVariant;
    public int playedCount;
    public int playedRank;
    public int selectedCount;
    public int startTurn;
    public int dealCount;
    public boolean finished;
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
    public int offsetY;
    public int moveStep;
    public int winner;
    public int landlordIndex;
    public int waitTicks;
    public boolean exitRequested;
    public int activeTier;
    public int tierLevel;
    public boolean hasBonus;
    public boolean finished2;
    public int hintIndex;
    public int hintCount;
    public int stageCount;
    public GameItem[] firstItems = null;
    public GameItem[] secondItems = null;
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
    public int messageTimer;
    public int messageWidth;
    public int messageHeight;
    public boolean messageVisible;
    public int pageIndex;
    public int pageCount;
    public String messageText = null;
    public int helpIndex;
    public int helpOffset;
    public int helpLines;
    public int keyCode;
    public int frameTick;
    public int coinCount;
    public int blinkTimer;
    public int blinkTimerOne;
    public int buttonHeight;
    public int blinkTimerTwo;
    public int helpScroll;
    public int helpImgLoadScroll;
    public boolean helpLoaded = false;
    private Graphics bufferGraphics = null;
    private Image helpWordImage = null;
    private Image backgroundImage = null;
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
    
    public GameScreen(PokerCanvas pokerCanvas) {
        baseScore = 50;
        gameState = 0;
        screenWidth2 = 0;
        phase = 0;
        subState = 0;
        stateTimer = 0;
        battleStep = 0;
        selectedIndex = 0;
        turn = 0;
        lastPlayer = 0;
        passCount = 0;
        cursorIndex = 0;
        cardType = 0;
        effectVariant = 0;
        playedCount = 0;
        playedRank = 0;
        selectedCount = 0;
        startTurn = 0;
        dealCount = 3;
        finished = false;
        menuIndex = 0;
        menuOffset = 0;
        callScore = 0;
        animFrame = 0;
        animTimer = 0;
        timeLimit = 150;
        timeElapsed = 0;
        bombCount = 0;
        springCount = 0;
        offsetY = 0;
        moveStep = 100;
        winner = 0;
        landlordIndex = -2;
        waitTicks = 30;
        exitRequested = false;
        activeTier = 0;
        tierLevel = 0;
        hasBonus = false;
        finished2 = false;
        hintIndex = 0;
        hintCount = 0;
        stageCount = 11;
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
        messageTimer = 0;
        messageWidth = 0;
        messageHeight = 0;
        messageVisible = false;
        pageIndex = 1;
        pageCount = 0;
        helpIndex = 0;
        helpOffset = 0;
        helpLines = 7;
        keyCode = -1;
        frameTick = -1;
        coinCount = -1;
        blinkTimer = 0;
        blinkTimerOne = 0;
        buttonHeight = 0;
        blinkTimerTwo = 0;
        helpScroll = 0;
        helpImgLoadScroll = 0;
        this.game = pokerCanvas;
        this.screenWidth2 = 0;
        // The paused flag selects which save-buffer slots supply the three deal levels: 30..32
        // when paused, otherwise 21..23.
        if (true == this.game.paused) {
            this.keyCode     = this.game.saveBuffer[31];
            this.frameTick   = this.game.saveBuffer[30];
            this.coinCount   = this.game.saveBuffer[32];
        } else {
            this.keyCode     = this.game.saveBuffer[22];
            this.frameTick   = this.game.saveBuffer[21];
            this.coinCount   = this.game.saveBuffer[23];
        }
        // 2 * 60 = 120 and 1 * 60 = 60.
        blinkTimerOne         = 2 * 60;
        blinkTimerTwo           = 1 * 60;
        helpImgLoadScroll = 50;
        // Everything run and the deal read is assigned above, because the thread begins running as
        // soon as it starts.
        startThread();
    }

    private void startThread() {
        this.thread = new Thread(this);
        this.thread.start();
    }

    
    public final void run() {
        long sleep1;
        
        // The loop ends once thread refers to another thread or is cleared. Nothing is done while
        // game is not in the foreground.
        while (Thread.currentThread() == this.thread) {
            if (true == game.foreground) {
                sleep1 = System.currentTimeMillis();
                
                // When no dialog is active, handleDialog runs first. If it sets exitRequested, the
                // update and the repaint for this tick are skipped.
                if (false == dialogActive) {
                    handleDialog();
                    if (!exitRequested) {
                        update();
                    }
                } else {
                    handleMenuInput();
                }
                
                // serviceRepaints blocks until the paint completes, so the next update cannot
                // change state during drawing.
                if (!exitRequested) {
                    ((Canvas) this.game).repaint();
                    ((Canvas) this.game).serviceRepaints();
                }
                
                try {
                    // sleep1 now holds the work time, and the loop aims for one tick per 80 ms.
                    // For example, 30 ms of work sleeps 50 ms. Work of 80 ms or more still sleeps
                    // 20 ms, so the thread always yields.
                    if ((sleep1 = System.currentTimeMillis() - sleep1) < 80) {
                        Thread.sleep(80 - sleep1);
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
        this.activeState.reset();
        this.leftPlayer.reset();
        this.rightPlayer.reset();
        shuffleAndDeal();
        
        /// setting turn
        this.turn = this.game.random.nextInt(3);
        // The seat that draws the turn gets kanCount = 30. This applies only to leftPlayer (0) or
        // rightPlayer (2); turn 1 sets nothing here.
        if (this.turn == 0) {
            this.leftPlayer.kanCount = 30;
        } else if (2 == this.turn) {
            this.rightPlayer.kanCount = 30;
        }
        
        this.dealCount = 3;
        this.hasBonus  = false;
        this.finished2 = false;
        this.lastPlayer = 0;
        this.passCount = 0;
        this.cursorIndex    = 0;
        this.cardType     = 0;
        this.effectVariant  = 0;
        this.selectedCount = 0;
        // startTurn keeps the turn drawn here, which is the final one for the round.
        this.startTurn = this.turn;
        this.bombCount = 0;
        this.springCount = 0;
        this.winner = 0;
        this.screenWidth2   = 1;
        this.phase      = 0;
        this.offsetY    = 0;
        this.roundCount = 0;
        this.selectedIndex  = 0;
        this.battleStep  = 0;
        this.flyX = 0;
        this.flyY = 0;
        this.flyStep = 0;
        this.callScore = 0;
        this.finished = false;
    }

    /**
     * Builds the 54-card deck and shuffles it. The deck may then be stacked per seat, dealt 17
     * cards each, and the last three kept as bottomCards.
     */
    private void shuffleAndDeal() {
        this.leftPlayer.reset();
        this.activeState.reset();
        this.rightPlayer.reset();
        
        // Index is i * 13 + j - 3, so suits 1..4 fill 0..51 with ranks 3..15. For example, suit 3
        // (i = 2), rank 3 goes to 26.
        for (int i = 0; i < 4; i++) {
            for (int j = 3; j < 16; j++) {
                this.deck[i * 13 + j - 3].rank = j;
                this.deck[i * 13 + j - 3].suit = i + 1;
            }
        }
        
        // The two extra cards use suit 5 with ranks 16 and 17, which the stacking code searches
        // for.
        this.deck[52].rank = 16;
        this.deck[52].suit = 5;
        this.deck[53].rank = 17;
        this.deck[53].suit = 5;
        new Card();
        int j;
        
        // Each position is swapped with a random position anywhere in the deck.
        for (int i = 0; i < 54; i++) {
            int j2 = this.game.random.nextInt(54);
            Card card2 = this.deck[i];
            this.deck[i] = this.deck[j2];
            this.deck[j2] = card2;
        }
        
        // frameTick drives leftPlayer, coinCount drives rightPlayer and keyCode drives
        // activeState. Each search skips only that seat's own recent positions, so a later call
        // may take back cards that an earlier call placed for another seat.
        randomizeCards(3, this.frameTick);
        randomizeCards(2, this.coinCount);
        randomizeCards(1, this.keyCode);
        // j = -1 makes the first stacked card land at index 2, then 5, 8 and so on. These are the
        // positions the deal gives to activeState.
        j = -1;
        int i = 0;
        
        // Stack the first seat's dealing positions according to the active tier
        switch (this.activeTier) {
            // This runs after randomizeCards, so on activeState's positions the tier stacking has
            // the last word.
            case 1:
                for (int l = 0; l < 2; l++) {
                    for (int k = 0; k < 54; k++) {
                        // Both jokers match the test, so the one already moved to j must be
                        // skipped or the second pass would swap it with itself.
                        if (k != j && (16 == this.deck[k].rank || 17 == this.deck[k].rank)) {
                            j += 3;
                            Card card3 = this.deck[j];
                            this.deck[j] = this.deck[k];
                            this.deck[k] = card3;
                            break;
                        }
                    }
                }
                break;
            case 2:
                int n1 = this.game.random.nextInt(13) + 3;
                for (int l2 = 0; l2 < 4; l2++) {
                    for (int k2 = 0; k2 < 54; k2++) {
                        // Only the last three placed positions need skipping, because at most
                        // three cards of the current rank have been placed when the next one is
                        // searched. At j = -1 the excluded indices are negative and match nothing.
                        if (k2 != j - 6 && k2 != j - 3 && k2 != j && n1 == this.deck[k2].rank) {
                            j += 3;
                            Card card5 = this.deck[j];
                            this.deck[j] = this.deck[k2];
                            this.deck[k2] = card5;
                            break;
                        }
                    }
                }
                break;
            // n2 is 3..13. After every third card the rank goes up, giving two triples of
            // consecutive ranks, for example 7,7,7,8,8,8.
            case 3:
                int n2 = this.game.random.nextInt(11) + 3;
                for (int l3 = 0; l3 < 6; l3++) {
                    for (int k3 = 0; k3 < 54; k3++) {
                        if (k3 != j - 6 && k3 != j - 3 && k3 != j && n2 == this.deck[k3].rank) {
                            j += 3;
                            Card card6 = this.deck[j];
                            this.deck[j] = this.deck[k3];
                            this.deck[k3] = card6;
                            i++;
                            if (3 == i) {
                                i = 0;
                                n2++;
                            }
                            break;
                        }
                    }
                }
                break;
            // n3 is 3..12. It goes up after every second card, giving three consecutive pairs, for
            // example 5,5,6,6,7,7.
            case 4:
                int n3 = this.game.random.nextInt(10) + 3;
                for (int l4 = 0; l4 < 6; l4++) {
                    for (int k4 = 0; k4 < 54; k4++) {
                        if (k4 != j && n3 == this.deck[k4].rank) {
                            j += 3;
                            Card card7 = this.deck[j];
                            this.deck[j] = this.deck[k4];
                            this.deck[k4] = card7;
                            i++;
                            if (2 == i) {
                                i = 0;
                                n3++;
                            }
                            break;
                        }
                    }
                }
                break;
            // There is one card per rank, rising each time, so five consecutive ranks start at n4.
            case 5:
                int n4 = this.game.random.nextInt(10) + 3;
                for (int l5 = 0; l5 < 5; l5++) {
                    for (int k5 = 0; k5 < 54; k5++) {
                        if (k5 != j && n4 == this.deck[k5].rank) {
                            j += 3;
                            Card card8 = this.deck[j];
                            this.deck[j] = this.deck[k5];
                            this.deck[k5] = card8;
                            n4++;
                            break;
                        }
                    }
                }
                break;
            // n5 is 15..17. This swaps a single card of that rank into index 2, the first card
            // dealt to activeState.
            case 6:
                int n5 = this.game.random.nextInt(3) + 15;
                for (int k6 = 0; k6 < 54; k6++) {
                    if (n5 == this.deck[k6].rank) {
                        Card card9 = this.deck[2];
                        this.deck[2] = this.deck[k6];
                        this.deck[k6] = card9;
                        break;
                    }
                }
                break;
        }
        // The tier applies to one deal only.
        this.activeTier = 0;
        
        i = 0;
        
        // Deal 17 cards to each player in turn
        for (int k7 = 0; k7 < 51; k7++) {
            switch (k7 % 3) {
                case 0:
                    j = 0;
                    this.leftPlayer.handTiles[i].rank = this.deck[k7].rank;
                    this.leftPlayer.handTiles[i].suit = this.deck[k7].suit;
                    break;
                case 1:
                    j = 1;
                    this.rightPlayer.handTiles[i].rank = this.deck[k7].rank;
                    this.rightPlayer.handTiles[i].suit = this.deck[k7].suit;
                    break;
                case 2:
                    j = 2;
                    this.activeState.handTiles[i].rank = this.deck[k7].rank;
                    this.activeState.handTiles[i].suit = this.deck[k7].suit;
                    break;
            }
            // i advances only after the third seat has received its card, so every seat fills
            // handTiles 0..16 with the same index.
            if (2 == j) {
                i++;
            }
        }
        
        // Cards 51..53 are never dealt. j8 keeps their ranks so both other players' calcShanten
        // can take the bottom cards into account.
        int[] j8 = new int[3];
        for (int k8 = 0; k8 < 3; k8++) {
            this.bottomCards[k8].rank = this.deck[51 + k8].rank;
            this.bottomCards[k8].suit = this.deck[51 + k8].suit;
            j8[k8] = this.deck[51 + k8].rank;
        }
        
        this.leftPlayer.sortTiles();
        this.activeState.sortTiles();
        this.rightPlayer.sortTiles();
        
        this.leftPlayer.countTiles();
        this.activeState.countTiles();
        this.rightPlayer.countTiles();
        
        // This drawn turn and its kanCount are set again by resetGame, which draws its own turn
        // after calling here.
        this.turn = this.game.random.nextInt(3);
        if (this.turn == 0) {
            this.leftPlayer.kanCount = 30;
        } else if (2 == this.turn) {
            this.rightPlayer.kanCount = 30;
        }
        
        this.dealCount = 3;
        // Scores are computed after sortTiles and countTiles, so handCounts already reflects the
        // dealt hand.
        this.leftPlayer.waitingScore = this.leftPlayer.calcShanten(this.leftPlayer.handCounts, j8, false);
        this.rightPlayer.waitingScore = this.rightPlayer.calcShanten(this.rightPlayer.handCounts, j8, false);
    }

    // With a chance depending on the level n2, moves favourable cards into
    // the dealing positions of the seat given by n (every third card).
    private void randomizeCards(int n, int n2) {
        // Positions start at -n, so the first card placed lands at 3 - n and each later one 3
        // further on. For example, n = 2 gives 1, 4, 7, which the deal hands to rightPlayer (k7 %
        // 3 == 1). n = 3 feeds leftPlayer and n = 1 feeds activeState.
        int n3 = -n;
        int n5 = 0;
        switch (n2) {
            case 6:
                // nextInt(100) is 0..99, so values 0..39 pass and this level stacks the two jokers
                // 40% of the time. Levels 5 to 3 pass at 35% or 30%, and levels 2 to 0 at 25%. Any
                // other level leaves the deck as it is.
                if (this.game.random.nextInt(100) >= 40) {
                    return;
                }
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 54; j++) {
                        if (j != n3 && (16 == this.deck[j].rank || 17 == this.deck[j].rank)) {
                            n3 += 3;
                            Card card2 = this.deck[n3];
                            this.deck[n3] = this.deck[j];
                            this.deck[j] = card2;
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
                int n6 = this.game.random.nextInt(13) + 3;
                for (int k = 0; k < 4; k++) {
                    for (int l = 0; l < 54; l++) {
                        if (l != n3 - 6 && l != n3 - 3 && l != n3 && n6 == this.deck[l].rank) {
                            n3 += 3;
                            Card card3 = this.deck[n3];
                            this.deck[n3] = this.deck[l];
                            this.deck[l] = card3;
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
                int n7 = this.game.random.nextInt(11) + 3;
                for (int n8 = 0; n8 < 6; n8++) {
                    for (int n9 = 0; n9 < 54; n9++) {
                        if (n9 != n3 - 6 && n9 != n3 - 3 && n9 != n3 && n7 == this.deck[n9].rank) {
                            n3 += 3;
                            Card card4 = this.deck[n3];
                            this.deck[n3] = this.deck[n9];
                            this.deck[n9] = card4;
                            n5++;
                            if (3 == n5) {
                                n5 = 0;
                                n7++;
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
                int n10 = this.game.random.nextInt(10) + 3;
                for (int n11 = 0; n11 < 6; n11++) {
                    for (int n12 = 0; n12 < 54; n12++) {
                        if (n12 != n3 && n10 == this.deck[n12].rank) {
                            n3 += 3;
                            Card card5 = this.deck[n3];
                            this.deck[n3] = this.deck[n12];
                            this.deck[n12] = card5;
                            n5++;
                            if (2 == n5) {
                                n5 = 0;
                                n10++;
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
                int n13 = this.game.random.nextInt(10) + 3;
                for (int n14 = 0; n14 < 5; n14++) {
                    for (int n15 = 0; n15 < 54; n15++) {
                        if (n15 != n3 && n13 == this.deck[n15].rank) {
                            n3 += 3;
                            Card card6 = this.deck[n3];
                            this.deck[n3] = this.deck[n15];
                            this.deck[n15] = card6;
                            n13++;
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
                for (int n16 = 0; n16 < 54; n16++) {
                    if (16 == this.deck[n16].rank) {
                        n3 += 3;
                        Card card7 = this.deck[n3];
                        this.deck[n3] = this.deck[n16];
                        this.deck[n16] = card7;
                        break;
                    }
                }
                break;
            case 0:
                if (this.game.random.nextInt(100) >= 25) {
                    return;
                }
                for (int n17 = 0; n17 < 54; n17++) {
                    if (17 == this.deck[n17].rank) {
                        n3 += 3;
                        Card card8 = this.deck[n3];
                        this.deck[n3] = this.deck[n17];
                        this.deck[n17] = card8;
                        break;
                    }
                }
                break;
        }
    }
    
}
