import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws the table for the active hand and its left and right opponents, and settles points between
 * them when a hand empties.
 */
public final class GameScreen implements Runnable {
    private Image cardBack;
    public Image fontImage;
    public Image panelImage;
    public Image cardSmall;
    public Image iconImage;
    public Image barImage;
    public Image bomb2;
    public Image bomb3;
    public Image bomb4;
    public Image bonusImage;
    public Image bonusStripImage;
    public Image frame0Image;
    public Image dialogImage;
    public Image frame2Image;
    public Image frame3Image;
    public Image frame4Image;
    public Image frame5Image;
    public Image digitImage;
    private PokerCanvas game = null;
    private MahjongHandAnalyzer leftPlayer = null;
    private MahjongHandAnalyzer rightPlayer = null;
    private MahjongHandAnalyzer activeState = null;
    public ItemData leftBadge = null;
    public ItemData bottomPanel = null;
    public int screenWidth2;
    public int phase;
    public int flipCount;
    public int bonusFlag;
    public int basePoints;
    public int comboPoints;
    public int lastScore;
    public int leftDelta;
    public int pileIndex;
    public int dealCount;
    public int coinCount;
    public int cardType;
    public int effectVariant;
    public int colorSecondary;
    public int colorAccent;
    public boolean confirmed = false;

    /**
     * Draws picked tiles face up at a 10 px step, centred in width; a row holds at most maxTiles.
     * For example, 5 tiles with a 20 px card back span 4*10+20 = 60 px, so in width 100 the first
     * tile starts at x+20.
     */
    private void drawPlayerStack(Graphics g,
                                   int x, int y, int width, MahjongHandAnalyzer state, int maxTiles) {
        int card;
        if (state.pickedCount > maxTiles) {
            card = maxTiles;
        } else {
            card = state.pickedCount;
        }
        // Span of one overlapped row. Centring uses the capped count, so the second row lines up
        // from the same left edge.
        int allOffset = (card - 1) * 10 + cardBack.getWidth();
        if (state.pickedCount <= maxTiles) {
            for (int i = 0; i < card; i++) {
                drawCard(g, x + (width - allOffset) / 2 + i * 10, y
                        , state.pickedTiles[i].suit, state.pickedTiles[i].rank, true);
            }
        } else {
            for (int i = 0; i < card; i++) {
                drawCard(g, x + (width - allOffset) / 2 + i * 10, y
                        , state.pickedTiles[i].suit, state.pickedTiles[i].rank, true);
            }
            // Tiles beyond maxTiles go on a second row below the first
            for (int i = maxTiles; i < state.pickedCount; i++) {
                drawCard(g, x + (width - allOffset) / 2 + (i - 7) * 10, y + cardBack.getHeight() + 2
                        , state.pickedTiles[i].suit, state.pickedTiles[i].rank, true);
            }
        }
    }

    /**
     * Three-slice panel: the left third of panelImage is the left cap, the middle third is tiled,
     * and the right third is the right cap. The value is centred inside, and img hangs off the
     * left edge (pos 0) or is mirrored on the right.
     */
    private void drawSlot(Graphics g, int val, int x, int y, Image img, int pos, int width) {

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
        if (val > 9) {
            numX = x + (width - 14) / 2;
        } else {
            numX = x + (width - 7) / 2;
        }

        drawNumber(g, digitImage, String.valueOf(val), "0123456789+", 0
                , numX, y + (panelImage.getHeight() - 10) / 2 + 1, 1, 3);
        // The image overlaps the panel by 4 px on the side it is drawn.
        if (pos == 0) {
            g.drawImage(img, x - img.getWidth() + 4, y + panelImage.getHeight() - img.getHeight()
                    , 0);
        } else {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR
                    , x + width - 4, y + panelImage.getHeight() - img.getHeight(), 0);
        }
    }

    /**
     * True when the active hand's claim wins over a pending one (ponCount 1) from left or right.
     * Action 5 beats anything else. An opponent's 5 beats the active hand. An active 4 beats the
     * rest. With equal action types, the active hand wins only with the same pickedCount and a
     * higher lastTile. Left is checked first; when left is pending, right is never consulted.
     */
    private boolean hasPriority() {
        if (dealCount == 0) {
            return true;
        }
        if (1 == leftPlayer.ponCount) {
            if (activeState.actionType != leftPlayer.actionType) {
                if (activeState.actionType == 5) {
                    return true;
                }
                if (5 == leftPlayer.actionType) {
                    return false;
                }
                if (4 == activeState.actionType) {
                    return true;
                }
                return false;
            } else {
                if (activeState.pickedCount == leftPlayer.pickedCount) {
                    if (activeState.lastTile > leftPlayer.lastTile) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }
        if (1 == rightPlayer.ponCount) {
            if (activeState.actionType != rightPlayer.actionType) {
                if (activeState.actionType == 5) {
                    return true;
                }
                if (5 == rightPlayer.actionType) {
                    return false;
                }
                if (4 == activeState.actionType) {
                    return true;
                }
                return false;
            } else {
                if (activeState.pickedCount == rightPlayer.pickedCount) {
                    if (activeState.lastTile > rightPlayer.lastTile) {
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
    private boolean applyShift() {
        boolean ctype = false;
        // Doubled once for the bonus, then once per combo point and once per base point. For
        // example, bonus with comboPoints 1 and basePoints 2 gives 2<<3 = 16. Doublings add up,
        // and 31 or more overflow an int.
        int mult = 1;
        // A winner earns the bonus when neither opponent acted or when it acted exactly once. The
        // last winning hand checked decides bonusFlag. With no winner, the previous value stays.
        if (activeState.winning) {
            if (leftPlayer.actionCount > 0 || rightPlayer.actionCount > 0) {
                bonusFlag = 0;
                if (1 == activeState.actionCount) {
                    bonusFlag = 1;
                }
            } else {
                bonusFlag = 1;
            }
        }
        if (leftPlayer.winning) {
            if (activeState.actionCount > 0 || rightPlayer.actionCount > 0) {
                bonusFlag = 0;
                if (1 == leftPlayer.actionCount) {
                    bonusFlag = 1;
                }
            } else {
                bonusFlag = 1;
            }
        }
        if (rightPlayer.winning) {
            if (leftPlayer.actionCount > 0 || activeState.actionCount > 0) {
                bonusFlag = 0;
                if (1 == rightPlayer.actionCount) {
                    bonusFlag = 1;
                }
            } else {
                bonusFlag = 1;
            }
        }
        if (bonusFlag != 0) {
            mult = 2;
        }
        for (int i = 0; i < comboPoints; i++) {
            mult <<= 1;
        }
        for (int i = 0; i < basePoints; i++) {
            mult <<= 1;
        }
        System.out.println("player:::" + activeState.handSize + "    " + mult + "  " + basePoints + "  " + comboPoints);
        // Active hand empty. If it is winning, it gains flipCount*2*mult and each opponent pays
        // half. For example, flipCount 3 and mult 4 give 24, and each opponent loses 12. Otherwise
        // it gains flipCount*mult: a winning opponent pays double, and a non-winning one gains the
        // same amount.
        if (activeState.handSize == 0) {
            if (activeState.winning) {
                lastScore = flipCount * 2 * mult;

                coinCount += lastScore;

                leftBadge.price -= lastScore / 2;
                bottomPanel.price -= lastScore / 2;

                leftDelta = -lastScore / 2;
                pileIndex = -lastScore / 2;
            } else {
                lastScore = flipCount * mult;
                coinCount += lastScore;
                if (leftPlayer.winning) {
                    leftBadge.price -= lastScore * 2;

                    leftDelta = -lastScore * 2;
                } else {
                    leftBadge.price += lastScore;

                    leftDelta = lastScore;
                }
                if (rightPlayer.winning) {
                    bottomPanel.price -= lastScore * 2;

                    pileIndex = -lastScore * 2;
                } else {
                    bottomPanel.price += lastScore;

                    pileIndex = lastScore;
                }
            }
            ctype = true;
        }
        System.out.println("left::" + leftPlayer.handSize);
        // Left hand empty. lastScore is negative when left or the active hand is winning, so
        // coinCount drops and the signs flip in the price updates.
        if (leftPlayer.handSize == 0) {
            if (leftPlayer.winning) {
                lastScore = -flipCount * mult;

                coinCount += lastScore;
                leftBadge.price -= lastScore * 2;
                bottomPanel.price += lastScore;
                leftDelta = -lastScore * 2;
                pileIndex = lastScore;
            } else {
                if (activeState.winning) {
                    lastScore = -flipCount * 2 * mult;
                } else {
                    lastScore = flipCount * mult;
                }
                coinCount += lastScore;
                if (activeState.winning) {
                    leftBadge.price -= lastScore / 2;

                    leftDelta = -lastScore / 2;
                } else {
                    leftBadge.price += lastScore;

                    leftDelta = lastScore;
                }
                if (activeState.winning) {
                    bottomPanel.price -= lastScore / 2;

                    pileIndex = -lastScore / 2;
                } else {
                    bottomPanel.price -= lastScore * 2;

                    pileIndex = -lastScore * 2;
                }
            }
            ctype = true;
        }
        System.out.println("right::" + rightPlayer.handSize);
        // Mirror of the left case with bottomPanel and leftBadge swapped.
        if (rightPlayer.handSize == 0) {
            if (rightPlayer.winning) {
                lastScore = -flipCount * mult;

                coinCount += lastScore;
                bottomPanel.price -= lastScore * 2;
                leftBadge.price += lastScore;
                leftDelta = lastScore;
                pileIndex = -lastScore * 2;
            } else {
                if (activeState.winning) {
                    lastScore = -flipCount * 2 * mult;
                } else {
                    lastScore = flipCount * mult;
                }
                coinCount += lastScore;
                if (activeState.winning) {
                    bottomPanel.price -= lastScore / 2;

                    pileIndex = -lastScore / 2;
                } else {
                    bottomPanel.price += lastScore;

                    pileIndex = lastScore;
                }
                if (activeState.winning) {
                    leftBadge.price -= lastScore / 2;

                    leftDelta = -lastScore / 2;
                } else {
                    leftBadge.price -= lastScore * 2;

                    leftDelta = -lastScore * 2;
                }
            }
            ctype = true;
        }
        // Clamping happens only after all three blocks, so intermediate balances may go negative.
        if (ctype) {
            if (leftBadge.price < 0) {
                leftBadge.price = 0;
            }
            if (bottomPanel.price < 0) {
                bottomPanel.price = 0;
            }
            if (coinCount < 0) {
                coinCount = 0;
            }
            // When not paused, a balance reaching zero advances turnCount. When paused, empty
            // balances are refilled from the colors table, or to 100 coins, and confirmed is set.
            if (!game.paused) {
                if (leftBadge.price == 0 ||
                        bottomPanel.price == 0) {
                    game.turnCount++;
                }
            } else {
                if (leftBadge.price == 0) {
                    leftBadge.price = TextRenderer.colors[colorSecondary];
                    confirmed = true;
                }
                if (bottomPanel.price == 0) {
                    bottomPanel.price = TextRenderer.colors[colorAccent];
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
        return ctype;
    }

    // Picks the effect to show for the state's action; some cases leave the current effect unchanged.
    private void chooseEffect(MahjongHandAnalyzer state) {
        // Cases 1, 2, 3, 6 and 7 set nothing when lastTile misses their ranges, so the previous
        // cardType and effectVariant stay. Case 5 and case 3 leave effectVariant as it was.
        switch (state.actionType) {
            case 1:
                if (16 == state.lastTile) {
                    cardType = 2;
                    effectVariant = 1;
                } else if (17 == state.lastTile) {
                    cardType = 2;
                    effectVariant = 2;
                }
                break;
            case 2:
                if (state.lastTile > 13) {
                    cardType = 2;
                    effectVariant = 1;
                }
                break;
            case 3:
            case 6:
            case 7:
                if (state.lastTile > 13) {
                    cardType = 2;
                    effectVariant = 3;
                } else if (state.lastTile > 10) {
                    cardType = 2;
                    effectVariant = 2;
                }
                break;
            case 4:
                cardType = 2;
                effectVariant = 3;
                break;
            case 5:
                cardType = 1;
                break;
            case 9:
                cardType = 2;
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
                cardType = 3;
                break;
            default:
                cardType = 0;
                break;
        }
    }

    /**
     * Nothing is drawn at timer 10 or below, or when cardType is 0.
     */
    private void drawEffect(Graphics g, int timer) {
        if (cardType == 0) {
            return;
        }
        if (timer > 10) {
            switch (cardType) {
                case 1:
                    // bonusImage drops 49 px per tick (196/4). At timer 30 its bottom edge sits at
                    // y 0, and by 26 it has moved 196 px.
                    if (timer > 25) {
                        g.drawImage(bonusImage, (game.screenWidth - bonusImage.getWidth()) / 2
                                , -bonusImage.getHeight() + (30 - timer) * 196 / 4, 0);
                    } else if (timer > 17) {
                        // Eight-frame strip. Frame 25-timer runs from 0 at timer 25 to 7 at timer
                        // 18, bottom-aligned at y 196.
                        g.drawRegion(bonusStripImage, (25 - timer) * bonusStripImage.getWidth() / 8, 0, bonusStripImage.getWidth() / 8
                                , bonusStripImage.getHeight(), Sprite.TRANS_NONE, (game.screenWidth - bonusStripImage.getWidth() / 8) / 2, 196 - bonusStripImage.getHeight()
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
                                g.drawImage(iconImage, (game.screenWidth - iconImage.getWidth()) / 2
                                        , game.screenHeight / 2 + iconImage.getHeight() + 2 * (timer % 2), 0);
                                break;
                            case 2:
                                g.drawImage(iconImage, (game.screenWidth - 5 * iconImage.getWidth()) / 2
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                g.drawImage(iconImage, (game.screenWidth - 5 * iconImage.getWidth()) / 2 + 4 * iconImage.getWidth()
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                break;
                            case 3:
                                g.drawImage(iconImage, (game.screenWidth - iconImage.getWidth()) / 2
                                        , game.screenHeight / 2 + iconImage.getHeight() + 2 * (timer % 2), 0);
                                g.drawImage(iconImage, (game.screenWidth - 5 * iconImage.getWidth()) / 2
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                g.drawImage(iconImage, (game.screenWidth - 5 * iconImage.getWidth()) / 2 + 4 * iconImage.getWidth()
                                        , game.screenHeight / 2 + 2 * (timer % 2), 0);
                                break;
                        }
                    } else if (timer > 20) {
                        g.drawImage(barImage, (game.screenWidth - barImage.getWidth()) / 2
                                , game.screenHeight / 2 + iconImage.getHeight() - barImage.getHeight(), 0);
                    } else if (timer > 17) {
                        g.drawImage(bomb2, (game.screenWidth - bomb3.getWidth()) / 2
                                , game.screenHeight / 2 + iconImage.getHeight() - bomb2.getHeight(), 0);
                    } else if (timer > 14) {
                        g.drawImage(bomb3, (game.screenWidth - bomb3.getWidth()) / 2
                                , game.screenHeight / 2 + iconImage.getHeight() - bomb3.getHeight(), 0);
                    } else if (timer > 11) {
                        g.drawImage(bomb4, (game.screenWidth - bomb4.getWidth()) / 2
                                , game.screenHeight / 2 + iconImage.getHeight() - bomb4.getHeight(), 0);
                    }
                    break;
                case 3:
                    // Six frames, each held for 2 ticks, so the cycle repeats every 12 ticks.
                    switch ((timer / 2) % 6) {
                        case 0:
                            g.drawImage(frame0Image, (game.screenWidth - frame0Image.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 1:
                            g.drawImage(dialogImage, (game.screenWidth - dialogImage.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 2:
                            g.drawImage(frame2Image, (game.screenWidth - frame2Image.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 3:
                            g.drawImage(frame3Image, (game.screenWidth - frame3Image.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 4:
                            g.drawImage(frame4Image, (game.screenWidth - frame4Image.getWidth()) / 2, 0
                                    , 0);
                            break;
                        case 5:
                            g.drawImage(frame5Image, (game.screenWidth - frame5Image.getWidth()) / 2, 0
                                    , 0);
                            break;
                    }
                    break;
            }
        }
    }
}
