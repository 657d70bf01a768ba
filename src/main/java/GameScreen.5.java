import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws every screen from public fields that other code sets. paintScreen picks the splash when
 * screenWidth2 is 0, the table when it is 1 and the menu layers when it is 2. Painting also
 * changes state: it advances animStep2 and clears focusIndex, so each repaint matters.
 */
public final class GameScreen implements Runnable {
    // 字库
    public Image fontImage = null;
    public Image dialogImage = null;
    public Image cardSmall = null;
    public Image charImage = null;
    public Image charImageAlt = null;
    public Image bomb2 = null;
    public Image bomb3 = null;
    public Image bomb4 = null;
    public Image bonusStripImage = null;
    public Image barImage = null;
    public Image arrowBackLeft = null;
    public Image arrowBackRight = null;
    public Image iconImage = null;
    public Image panelImage = null;
    public Image effectImage = null;
    public Image frameImage = null;
    public Image buttonImage2 = null;
    public Image panelImage2 = null;
    public Image animImage = null;
    public Image cardPutError = null;
    public Image k1 = null;
    public Image k3 = null;
    public Image k5 = null;
    private PokerCanvas game = null;
    private MahjongHandAnalyzer leftPlayer = null;
    private MahjongHandAnalyzer rightPlayer = null;
    private MahjongHandAnalyzer activeState = null;
    public ItemData leftBadge = null;
    public ItemData bottomPanel = null;
    public DialogView hud = null;
    public int lastAction;
    public int selectedCount;
    public int screenWidth2;
    public int phase;
    public int battleStep;
    public int menuSubState;
    public int selectedIndex;
    public int turn;
    public int bidScore;
    public int dealCount;
    public int frameTick;
    public int arrowState;
    public int coinCount;
    public int offsetY;
    public int delayA;
    public int delayB;
    public int focusIndex;
    public int bonusPercent;
    public int blinkCounter;
    public int cycleIndex;
    public boolean blinkUp;
    public int animStep;
    public int animStep2;
    public boolean confirmed = false;
    private Image arrowTopDown = null;
    private Image helpWordImage = null;
    private String helpText = null;
    public int messageTimer;
    private int firstVisible;
    private int maxHelpLines;
    // 帮助
    public int helpScrollRange;
    public int helpTopY;
    /**
     * handSize is also the pixel gap between help lines used to place the down arrow.
     */
    public int handSize = 5;
    public Vector helpLines = null;

    public final void paintScreen(Graphics g) {
        switch (screenWidth2) {
            case 0: {
                TextRenderer.drawSplash(g, game, delayB, delayA);
                break;
            }
            case 1: {
                switch (phase) {
                    case 0: {
                        paintTable(g);
                        // For the first 20 values of animStep only the sprite animation plays.
                        // Then the card row shows for 12 repaints, and only after that come the
                        // hands and bid badges.
                        if (animStep < 20) {
                            drawSpriteAnimation(g);
                        } else {
                            drawIntroStars(g);
                            if (animStep2 < 12) {
                                drawCardRow(g, 17, false);
                                // Each repaint after the intro adds one to animStep2. The 12-step
                                // card-row stage therefore lasts 12 repaints, not 12 ticks of any
                                // timer.
                                animStep2++;
                            } else {
                                drawIntroStars(g);
                                drawDealerHand(g);
                                switch (turn) {
                                    case 0: {
                                        // The side badge shows only while that player's kanCount
                                        // is between 1 and 29.
                                        if (leftPlayer.kanCount > 0 && leftPlayer.kanCount < 30) {
                                            drawScoreBadge(g, 26, 137, bidScore);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        drawBidPanel(g, bidScore);
                                        break;
                                    }
                                    case 2: {
                                        if (rightPlayer.kanCount > 0 && rightPlayer.kanCount < 30) {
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
                                // others. drawLeftPlayer comes last for turn 0, paintActiveState
                                // for turn 1 and drawRightPlayer for turn 2.
                                switch (turn) {
                                    case 0: {
                                        drawDealerHand(g);
                                        paintActiveState(g);
                                        drawRightPlayer(g);
                                        drawLeftPlayer(g);
                                        drawEffect(g, leftPlayer.kanCount);
                                        break;
                                    }
                                    case 1: {
                                        if (3 != battleStep) {
                                            drawDealerHand(g);
                                        }
                                        drawRightPlayer(g);
                                        drawLeftPlayer(g);
                                        paintActiveState(g);
                                        drawEffect(g, activeState.kanCount);
                                        if (selectedCount == 0 && activeState.kanCount == 0) {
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
                                        drawDealerHand(g);
                                        drawLeftPlayer(g);
                                        paintActiveState(g);
                                        drawRightPlayer(g);
                                        drawEffect(g, rightPlayer.kanCount);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // Side messages are drawn only while game.paused is set.
                                if (game.paused) {
                                    switch (arrowState) {
                                        case 1: {
                                            drawLeftMessage(g,
                                                    leftBadge.options[leftBadge.x - 1]);
                                            break;
                                        }
                                        case 2: {
                                            drawRightMessage(g,
                                                    bottomPanel.options[bottomPanel.x - 1]);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                drawIntroStars(g);
                                break;
                            }
                            case 1: {
                                if (3 != battleStep) {
                                    drawDealerHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                paintActiveState(g);
                                drawEffect(g, activeState.kanCount);
                                if (1 == arrowState && game.paused) {
                                    drawLeftMessage(g,
                                            leftBadge.options[leftBadge.x - 1]);
                                }
                                if (2 == arrowState && game.paused) {
                                    drawRightMessage(g,
                                            bottomPanel.options[bottomPanel.x - 1]);
                                }
                                drawIntroStars(g);
                                drawRemainingView(g);
                                break;
                            }
                            case 2: {
                                if (3 != battleStep) {
                                    drawDealerHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                paintActiveState(g);
                                drawEffect(g, activeState.kanCount);
                                if (1 == arrowState && game.paused) {
                                    drawLeftMessage(g,
                                            leftBadge.options[leftBadge.x - 1]);
                                }
                                if (2 == arrowState && game.paused) {
                                    drawRightMessage(g,
                                            bottomPanel.options[bottomPanel.x - 1]);
                                }
                                drawIntroStars(g);
                                drawPlayedView(g);
                                break;
                            }
                            case 3: {
                                // In step 3 this test is false, so the dealer hand is not drawn in
                                // this step.
                                if (3 != battleStep) {
                                    drawDealerHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                paintActiveState(g);
                                drawEffect(g, activeState.kanCount);
                                if (1 == arrowState && game.paused) {
                                    drawLeftMessage(g,
                                            leftBadge.options[leftBadge.x - 1]);
                                }
                                if (2 == arrowState && game.paused) {
                                    drawRightMessage(g,
                                            bottomPanel.options[bottomPanel.x - 1]);
                                }
                                drawIntroStars(g);
                                paintPhase(g);
                                break;
                            }
                            case 4: {
                                if (3 != battleStep) {
                                    drawDealerHand(g);
                                }
                                drawRightPlayer(g);
                                drawLeftPlayer(g);
                                paintActiveState(g);
                                drawEffect(g, activeState.kanCount);
                                g.setColor(0);
                                // This draws a 20-px black band centred vertically. The top half
                                // of blackImage sits on the band's top edge and the bottom half
                                // ends at its bottom edge. With screenHeight 320 and a blackImage
                                // 10 px high, the band runs from 150 to 170 and the halves start
                                // at 150 and 165.
                                g.fillRect(0, (game.screenHeight - 20) / 2, game.screenWidth, 20);
                                g.drawRegion(game.blackImage, 0, 0, game.blackImage.getWidth(),
                                        game.blackImage.getHeight() / 2, 0, 0, (game.screenHeight - 20) / 2, 0);
                                g.drawRegion(game.blackImage, 0, game.blackImage.getHeight() / 2,
                                        game.blackImage.getWidth(), game.blackImage.getHeight() / 2, 0,
                                        0, (game.screenHeight - 20) / 2 + 20 - game.blackImage.getHeight() / 2, 0);
                                String str = "魔幻值不足，可去商城购买魔幻药水";
                                // The string has 16 characters. With maxCards 12 and a 240-px
                                // screen, x = (240 - 192) / 2 = 24.
                                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, str, game.statusText,
                                        (game.screenWidth - str.length() * game.maxCards) / 2, (game.screenHeight - game.maxCards) / 2);
                                drawIntroStars(g);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 4: {
                        paintTable(g);
                        drawIntroStars(g);
                        drawDealerHand(g);
                        drawRightPlayer(g);
                        drawLeftPlayer(g);
                        paintActiveState(g);
                        for (int i = 0; i < blinkCounter; i++) {
                            g.drawImage(cardPutError,
                                    (game.screenWidth - cardPutError.getWidth()) / 2,
                                    200 * game.screenWidth / 240, 0);
                        }
                        break;
                    }
                    case 5: {
                        paintTable(g);
                        drawIntroStars(g);
                        drawDealerHand(g);
                        drawRightPlayer(g);
                        drawLeftPlayer(g);
                        paintActiveState(g);
                        drawResultPanel(g);
                        break;
                    }
                    case 6: {
                        paintTable(g);
                        drawIntroStars(g);
                        drawDealerHand(g);
                        drawRightPlayer(g);
                        drawLeftPlayer(g);
                        paintActiveState(g);
                        drawGameOverDialog(g);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                drawBorder(g);
                if (100 == bonusPercent && 1 == screenWidth2) {
                    // animImage is a horizontal strip of six equal frames, and frameTick % 6 picks
                    // one. For a 120-px strip each frame is 20 px wide, so tick 8 shows frame 2
                    // starting at x 40. The frame is drawn centred on the bottom edge, and only
                    // while bonusPercent is exactly 100.
                    g.drawRegion(animImage, frameTick % 6 * animImage.getWidth() / 6, 0, animImage.getWidth() / 6,
                            animImage.getHeight(), 0, (game.screenWidth - animImage.getWidth() / 6) / 2,
                            game.screenHeight - animImage.getHeight(), 0);
                }
                // During the intro the only label is 跳过 on the right.
                if (animStep < 20) {
                    drawPlayerNames(g, null, "跳过");
                } else {
                    switch (phase) {
                        case 0: {
                            drawPlayerNames(g, "确定", "菜单");
                            break;
                        }
                        case 1: {
                            switch (battleStep) {
                                case 0: {
                                    if (1 == turn) {
                                        // With dealCount 0 the left label is 出牌 even when nothing
                                        // is selected. Otherwise it reads PASS until selectedCount
                                        // is above 0. Off-turn it always reads PASS.
                                        if (0 == dealCount) {
                                            drawPlayerNames(g, "出牌", "菜单");
                                            break;
                                        }
                                        if (0 == selectedCount) {
                                            drawPlayerNames(g, "PASS", "菜单");
                                            break;
                                        }
                                        drawPlayerNames(g, "出牌", "菜单");
                                        break;
                                    }
                                    drawPlayerNames(g, "PASS", "菜单");
                                    break;
                                }
                                case 1:
                                case 2: {
                                    drawPlayerNames(g, null, "返回");
                                    break;
                                }
                                case 3: {
                                    drawPlayerNames(g, "确定", "返回");
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        case 4: {
                            drawPlayerNames(g, "出牌", "菜单");
                            break;
                        }
                        case 5: {
                            // Once the round is over, no labels show after confirmed is set.
                            // Otherwise a coinCount below 1 offers only 确定.
                            if (game.roundOver) {
                                if (confirmed == false) {
                                    drawPlayerNames(g, "继续", "返回");
                                }
                            } else {
                                if (coinCount < 1) {
                                    drawPlayerNames(g, "确定", null);
                                } else {
                                    drawPlayerNames(g, "继续", "返回");
                                }
                            }
                            break;
                        }
                        case 6: {
                            drawPlayerNames(g, "确定", "取消");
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
                drawDealerHand(g);
                drawRightPlayer(g);
                drawLeftPlayer(g);
                paintActiveState(g);
                game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);
                switch (menuSubState) {
                    case 0: {
                        for (int i = 0; i < 6; i++) {
                            drawMenuItem(g, i, false);
                        }
                        g.setColor(136, 122, 79);
                        // The panel is 202×142 and centred, outlined by a 204×144 round rect one
                        // pixel outside it. The two halves of panelImage2 overlap the outline's
                        // top and bottom edges by 10 px. At height 320 the outline runs from 88 to
                        // 232, and the bottom half starts at 222.
                        game.drawBuffer(g, (game.screenWidth - 202) / 2, (game.screenHeight - 142) / 2,
                                203, 143);
                        g.drawRoundRect((game.screenWidth - 204) / 2, (game.screenHeight - 144) / 2,
                                204, 144, 2, 2);
                        g.drawRegion(panelImage2, 0, 0, panelImage2.getWidth(), panelImage2.getHeight() / 2,
                                0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight - 144) / 2 - panelImage2.getHeight() / 2 + 10,
                                0);
                        g.drawRegion(panelImage2, 0, panelImage2.getHeight() / 2, panelImage2.getWidth(),
                                panelImage2.getHeight() / 2, 0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight + 144) / 2 - 10,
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
                        g.drawRegion(panelImage2, 0, 0, panelImage2.getWidth(), panelImage2.getHeight() / 2,
                                0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight - 144) / 2 - panelImage2.getHeight() / 2 + 10,
                                0);
                        g.drawRegion(panelImage2, 0, panelImage2.getHeight() / 2, panelImage2.getWidth(),
                                panelImage2.getHeight() / 2, 0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight + 144) / 2 - 10,
                                0);
                        drawOptionItem(g, selectedIndex, true);
                        break;
                    }
                    case 2: {
                        drawTileGrid(g);
                        if (0 != lastAction) {
                            g.setColor(0);
                            g.fillRect(0, (game.screenHeight - 20) / 2, game.screenWidth, 20);
                            g.drawRegion(game.blackImage, 0, 0, game.blackImage.getWidth(),
                                    game.blackImage.getHeight() / 2, 0, 0, (game.screenHeight - 20) / 2, 0);
                            g.drawRegion(game.blackImage, 0, game.blackImage.getHeight() / 2,
                                    game.blackImage.getWidth(), game.blackImage.getHeight() / 2, 0,
                                    0, (game.screenHeight - 20) / 2 + 20 - game.blackImage.getHeight() / 2, 0);
                            String str = null;
                            switch (lastAction) {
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
                            // Whenever lastAction is nonzero here it must be 1 to 5. Any other
                            // value leaves str null, and str.length() throws. Text is centred by
                            // treating every character as game.maxCards pixels wide.
                            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, str, game.statusText,
                                    (game.screenWidth - str.length() * game.maxCards) / 2, (game.screenHeight - game.maxCards) / 2);
                        }
                        break;
                    }
                    case 3: {
                        // A nonzero messageTimer replaces the whole help page with hud.
                        if (0 == messageTimer) {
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
                                        arrowTopDown.getHeight() / 2, 0, (game.screenWidth - arrowTopDown.getWidth()) / 2,
                                        helpTopY - 2 - arrowTopDown.getHeight() / 2, 0);
                            }
                            // The down arrow sits just below the last visible line. Lines are
                            // game.maxCards + handSize apart, and the trailing gap is dropped.
                            // With helpTopY 40, 10 lines, maxCards 12 and handSize 5: 40 + 170 - 5
                            // + 2 = 207.
                            if (firstVisible < helpScrollRange) {
                                g.drawRegion(arrowTopDown, 0, arrowTopDown.getHeight() / 2,
                                        arrowTopDown.getWidth(), arrowTopDown.getHeight() / 2,
                                        0, (game.screenWidth - arrowTopDown.getWidth()) / 2,
                                        helpTopY + maxHelpLines * (game.maxCards + handSize) - handSize + 2,
                                        0);
                            }
                        } else {
                            hud.render(g);
                        }
                        break;
                    }
                    case 4: {
                        paintPanel(g);
                        if (0 != lastAction) {
                            g.setColor(0);
                            g.fillRect(0, (game.screenHeight - 20) / 2, game.screenWidth, 20);
                            g.drawRegion(game.blackImage, 0, 0, game.blackImage.getWidth(),
                                    game.blackImage.getHeight() / 2, 0, 0, (game.screenHeight - 20) / 2, 0);
                            g.drawRegion(game.blackImage, 0, game.blackImage.getHeight() / 2,
                                    game.blackImage.getWidth(), game.blackImage.getHeight() / 2, 0,
                                    0, (game.screenHeight - 20) / 2 + 20 - game.blackImage.getHeight() / 2, 0);
                            String str = null;
                            switch (lastAction) {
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
                            // Whenever lastAction is nonzero here it must be 1 to 3. A larger
                            // value leaves str null, and str.length() throws.
                            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, str, game.statusText,
                                    (game.screenWidth - str.length() * game.maxCards) / 2, (game.screenHeight - game.maxCards) / 2);
                        }
                        break;
                    }
                    default:
                        break;
                }
                drawBorder(g);
                // The option list, and any message with lastAction of 3 or more, get no softkey
                // labels. Of these cases, only the help page with messageTimer 0 draws its own
                // buttons.
                if (3 == menuSubState || lastAction >= 3
                        || 1 == menuSubState) {
                    if (3 == menuSubState && 0 == messageTimer) {
                        // buttonImage2 is a 2×2 grid. The left column sits behind 教学 and the right
                        // column behind 返回. The top row is the normal look and the bottom row is
                        // used when focused. A focused label is drawn one pixel lower (-2 instead
                        // of -3).
                        if (1 == focusIndex) {
                            g.drawRegion(buttonImage2, 0, buttonImage2.getHeight() / 2,
                                    buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0, 5,
                                    game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
                            TextRenderer.drawText(g, helpWordImage, game.maxCards, game.maxCards, "教学", helpText,
                                    game.maxCards, game.screenHeight - buttonImage2.getHeight() / 2 - 2 + (buttonImage2.getHeight() / 2 - game.maxCards) / 2);
                        } else {
                            g.drawRegion(buttonImage2, 0, 0, buttonImage2.getWidth() / 2,
                                    buttonImage2.getHeight() / 2, 0, 5,
                                    game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
                            TextRenderer.drawText(g, helpWordImage, game.maxCards, game.maxCards, "教学", helpText,
                                    game.maxCards, game.screenHeight - buttonImage2.getHeight() / 2 - 3 + (buttonImage2.getHeight() / 2 - game.maxCards) / 2);
                        }
                        if (2 == focusIndex) {
                            g.drawRegion(buttonImage2, buttonImage2.getWidth() / 2,
                                    buttonImage2.getHeight() / 2, buttonImage2.getWidth() / 2,
                                    buttonImage2.getHeight() / 2, 0, game.screenWidth - buttonImage2.getWidth() / 2 - 5,
                                    game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
                            TextRenderer.drawText(g, helpWordImage, game.maxCards, game.maxCards, "返回", helpText,
                                    game.screenWidth - game.maxCards * 2 - (41 - game.maxCards * 2) / 2 - 5,
                                    game.screenHeight - buttonImage2.getHeight() / 2 - 2 + (buttonImage2.getHeight() / 2 - game.maxCards) / 2);
                        } else {
                            g.drawRegion(buttonImage2, buttonImage2.getWidth() / 2, 0,
                                    buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0,
                                    game.screenWidth - buttonImage2.getWidth() / 2 - 5, game.screenHeight - buttonImage2.getHeight() / 2 - 3,
                                    0);
                            TextRenderer.drawText(g, helpWordImage, game.maxCards, game.maxCards, "返回", helpText,
                                    game.screenWidth - game.maxCards * 2 - (41 - game.maxCards * 2) / 2 - 5,
                                    game.screenHeight - buttonImage2.getHeight() / 2 - 3 + (buttonImage2.getHeight() / 2 - game.maxCards) / 2);
                        }
                    }
                } else {
                    drawPlayerNames(g, "确定", "返回");
                }
                break;
            }
            default:
                break;
        }
        if (focusIndex != 0) {
            // focusIndex is cleared at the end of every paint. A focused help button shows its
            // highlighted half for one frame only, unless focusIndex is set again before the next
            // repaint.
            focusIndex = 0;
        }
    }

    /**
     * What gets drawn for the active player depends on ponCount. 1 draws a stack across the full
     * width at 185 + offsetY, and 2 draws a single centred character image. Other values draw
     * nothing.
     */
    private void paintActiveState(Graphics g) {
        switch (activeState.ponCount) {
            case 1: {
                int x = 0;
                int y = 185 + offsetY;
                drawPlayerStack(g, x, y, game.screenWidth,
                        activeState, activeState.pickedCount);
                break;
            }
            case 2: {
                int x, y;
                if (activeState.kanCount > 13) {
                    x = (game.screenWidth - charImage.getWidth()) / 2;
                    // y = 200 - (15 - kanCount) * 2 + offsetY, so kanCount 15 gives 200 and 11
                    // gives 192. At 10 the formula would give 190, the same value the last branch
                    // uses, so the image does not jump. kanCount 13 draws charImageAlt at 196
                    // instead.
                    y = 200 - (15 - activeState.kanCount) * 2 + offsetY;
                    g.drawImage(charImage, x, y, 0);
                } else if (13 == activeState.kanCount) {
                    x = (game.screenWidth - charImageAlt.getWidth()) / 2;
                    y = 200 - (15 - activeState.kanCount) * 2 + offsetY;
                    g.drawImage(charImageAlt, x, y, 0);
                } else if (activeState.kanCount > 10) {
                    x = (game.screenWidth - charImage.getWidth()) / 2;
                    y = 200 - (15 - activeState.kanCount) * 2 + offsetY;
                    g.drawImage(charImage, x, y, 0);
                } else {
                    x = (game.screenWidth - charImage.getWidth()) / 2;
                    y = 190 + offsetY;
                    g.drawImage(charImage, x, y, 0);
                }
                break;
            }
            default:
                break;
        }
    }
}
