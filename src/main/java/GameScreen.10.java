import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the images and badge panels of the game screen, picks which side's item to mark after a
 * move, and draws the two message boxes.
 */
public final class GameScreen implements Runnable {
    public Image fontImage = null;
    public Image panelImage = null;
    public Image cardSmall = null;
    public Image iconImage = null;
    public Image borderImage = null;
    public Image backgroundImage = null;
    private PokerCanvas game = null;
    public ItemData leftBadge = null;
    public ItemData bottomPanel = null;
    /**
     * Percent threshold for the random rolls in evaluateMove.
     */
    public int hitChance;
    public int arrowState;
    /**
     * Frame of the idle badge animation, 0 or 1, shared by both message boxes.
     */
    public int animFrame2;

    private void evaluateMove(MahjongHandAnalyzer firstHand, MahjongHandAnalyzer hand, MahjongHandAnalyzer secondHand, ItemData firstItem, ItemData handItem, ItemData secondItem) {
        boolean isRiichiRiskKiriAgari = false;
        int side = 0;
        // set when any item state was changed; arrowState is updated afterwards
        boolean act = false;
        // Only one side is targeted: the first hand if its ponCount is 1, otherwise the second. If
        // the first qualifies but has the same winning as hand, the call returns without trying
        // the second.
        if (1 == firstHand.ponCount) {
            if (firstHand.winning == hand.winning) return;
            side = 1;
        } else {
            if (1 != secondHand.ponCount) return;
            if (secondHand.winning == hand.winning) return;
            side = 2;
        }
        // the side hand whose ponCount is 1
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
                if (17 == hand.lastTile) {
                    if (handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        act = true;
                    }
                    if (targetItem != null) {
                        // Scans indices 3 through 17, so handCounts needs at least 18 entries.
                        for (int i = 3; i < 18; i++) {
                            if (4 == targetHand.handCounts[i]) { isRiichiRiskKiriAgari = true; break; }
                        }
                        if (!isRiichiRiskKiriAgari) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            act = true;
                        }
                    }
                } else if (16 == hand.lastTile || 15 == hand.lastTile) {
                    // The roll comes before the null test, so a random number is drawn even when
                    // handItem is null. Swapping the operands would change the random sequence.
                    // hitChance works as a percent: 0 or less never passes, 100 or more always
                    // does.
                    if (game.random.nextInt(100) < hitChance && handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        act = true;
                    }
                    // Here the null test comes first, so no roll is used when targetItem is null.
                    if (targetItem != null && game.random.nextInt(100) < hitChance) {
                        // handSize > 1 keeps handSize - 2 from going below zero. The test looks at
                        // the last two tiles of the target hand.
                        if (targetHand.handSize > 1 && 17 == targetHand.handTiles[targetHand.handSize - 1].tile && 16 == targetHand.handTiles[targetHand.handSize - 2].tile) {
                            isRiichiRiskKiriAgari = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            // && binds tighter than ||, so this blocks on any nonzero count above
                            // hand.lastTile, or on any count of exactly 4. Once
                            // isRiichiRiskKiriAgari is set, it stays true for the rest of the
                            // call.
                            if (targetHand.handCounts[i] != 0 && i > hand.lastTile || 4 == targetHand.handCounts[i]) { isRiichiRiskKiriAgari = true; break; }
                        }
                        if (!isRiichiRiskKiriAgari) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            act = true;
                        }
                    }
                }
                break;
            case 2:
                if (15 == hand.lastTile) {
                    if (game.random.nextInt(100) < hitChance && handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        act = true;
                    }
                    if (targetItem != null && game.random.nextInt(100) < hitChance) {
                        if (targetHand.handSize > 1 && 17 == targetHand.handTiles[targetHand.handSize - 1].tile && 16 == targetHand.handTiles[targetHand.handSize - 2].tile) {
                            isRiichiRiskKiriAgari = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            if (4 == targetHand.handCounts[i]) { isRiichiRiskKiriAgari = true; break; }
                        }
                        if (!isRiichiRiskKiriAgari) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            act = true;
                        }
                    }
                }
                break;
            case 3:
            case 6:
            case 7:
                if (hand.lastTile > 13) {
                    if (handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        act = true;
                    }
                    if (targetItem != null) {
                        if (targetHand.handSize > 1 && 17 == targetHand.handTiles[targetHand.handSize - 1].tile && 16 == targetHand.handTiles[targetHand.handSize - 2].tile) {
                            isRiichiRiskKiriAgari = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            if (i > targetHand.lastTile && 3 == targetHand.handCounts[i] || 4 == targetHand.handCounts[i]) { isRiichiRiskKiriAgari = true; break; }
                        }
                        if (!isRiichiRiskKiriAgari) {
                            targetItem.x = 2;
                            // This is the only branch that gives the target a height of 15 instead
                            // of 30.
                            targetItem.height = 15;
                            act = true;
                        }
                    }
                } else if (hand.lastTile > 10) {
                    if (game.random.nextInt(100) < hitChance && handItem != null) {
                        handItem.x = 1;
                        handItem.height = 30;
                        act = true;
                    }
                    if (targetItem != null && game.random.nextInt(100) < hitChance) {
                        if (targetHand.handSize > 1 && 17 == targetHand.handTiles[targetHand.handSize - 1].tile && 16 == targetHand.handTiles[targetHand.handSize - 2].tile) {
                            isRiichiRiskKiriAgari = true;
                        }
                        for (int i = 3; i < 18; i++) {
                            if (i > targetHand.lastTile && 3 == targetHand.handCounts[i] || 4 == targetHand.handCounts[i]) { isRiichiRiskKiriAgari = true; break; }
                        }
                        if (!isRiichiRiskKiriAgari) {
                            targetItem.x = 2;
                            targetItem.height = 30;
                            act = true;
                        }
                    }
                }
                break;
            case 4:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    act = true;
                }
                if (targetItem != null) {
                    if (targetHand.handSize > 1 && 17 == targetHand.handTiles[targetHand.handSize - 1].tile && 16 == targetHand.handTiles[targetHand.handSize - 2].tile) {
                        isRiichiRiskKiriAgari = true;
                    }
                    for (int i = 3; i < 18; i++) {
                        if (i > targetHand.lastTile && 4 == targetHand.handCounts[i]) { isRiichiRiskKiriAgari = true; break; }
                    }
                    if (!isRiichiRiskKiriAgari) {
                        targetItem.x = 2;
                        targetItem.height = 30;
                        act = true;
                    }
                }
                break;
            case 5:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    act = true;
                }
                if (targetItem != null) {
                    targetItem.x = 2;
                    targetItem.height = 30;
                    act = true;
                }
                break;
            case 8:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    act = true;
                }
                if (targetItem != null && targetHand.takeRun(hand.lastTile, hand.pickedCount, false, true) == 0) {
                    targetItem.x = 2;
                    targetItem.height = 30;
                    act = true;
                }
                break;
            case 9:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    act = true;
                }
                // Example: pickedCount 7 passes 3, because integer division drops the remainder.
                if (targetItem != null && targetHand.takeDoubleRun(hand.lastTile, hand.pickedCount / 2, false, true) == 0) {
                    targetItem.x = 2;
                    targetItem.height = 30;
                    act = true;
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
                    act = true;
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
                    if (targetHand.tryMeld(hand.lastTile, pairCount, tripletCount, false, false, 1) == 0) {
                        targetItem.x = 2;
                        targetItem.height = 30;
                        act = true;
                    }
                }
                break;
            case 17:
            case 18:
            case 19:
                if (handItem != null) {
                    handItem.x = 1;
                    handItem.height = 30;
                    act = true;
                }
                if (targetItem != null) {
                    // Example: pickedCount 11 gives 2 for both counts.
                    int halfCount = hand.pickedCount / 5;
                    if (targetHand.tryMeld(hand.lastTile, halfCount, halfCount, false, false, 2) == 0) {
                        targetItem.x = 2;
                        targetItem.height = 30;
                        act = true;
                    }
                }
                break;
        }
        // arrowState keeps its old value when nothing changed. handItem.x may still hold a value
        // from an earlier call, not only the 1 set above.
        if (act) {
            if (handItem != null) {
                if (handItem.x > 0) {
                    arrowState = firstItem == null ? 2 : 1;
                } else {
                    arrowState = firstItem == null ? 1 : 2;
                }
            } else {
                // With no handItem, the arrow takes the targeted side, 1 or 2.
                arrowState = side;
            }
        }
    }

    // Draws the left badge animation and the message box, 7 characters per line
    private void drawLeftMessage(Graphics g, String msg) {
        if (1 == leftBadge.x) {
            // iconPressed is a vertical strip of 5 equal frames and iconDisabled a strip of 4, so
            // state 1 shows frames 3 and 2. Transform 2 is Sprite.TRANS_MIRROR. The x offset keeps
            // the mirrored frame flush with the right edge of leftBadge.icon. leftBadge.y acts as
            // the horizontal position and leftBadge.width as the vertical one.
            g.drawRegion(leftBadge.iconPressed, 0, 3 * leftBadge.iconPressed.getHeight() / 5,
                    leftBadge.iconPressed.getWidth(), leftBadge.iconPressed.getHeight() / 5, 2,
                    leftBadge.y + leftBadge.icon.getWidth() - leftBadge.iconPressed.getWidth(),
                    leftBadge.width + 24, 0);
            g.drawRegion(leftBadge.iconDisabled, 0, 2 * leftBadge.iconDisabled.getHeight() / 4,
                    leftBadge.iconDisabled.getWidth(), leftBadge.iconDisabled.getHeight() / 4, 2,
                    leftBadge.y + leftBadge.icon.getWidth() - leftBadge.iconDisabled.getWidth(),
                    leftBadge.width + 45, 0);
        } else if (2 == leftBadge.x) {
            g.drawRegion(leftBadge.iconPressed, 0, 4 * leftBadge.iconPressed.getHeight() / 5,
                    leftBadge.iconPressed.getWidth(), leftBadge.iconPressed.getHeight() / 5, 2,
                    leftBadge.y + leftBadge.icon.getWidth() - leftBadge.iconPressed.getWidth(),
                    leftBadge.width + 24, 0);
            g.drawRegion(leftBadge.iconDisabled, 0, 3 * leftBadge.iconDisabled.getHeight() / 4,
                    leftBadge.iconDisabled.getWidth(), leftBadge.iconDisabled.getHeight() / 4, 2,
                    leftBadge.y + leftBadge.icon.getWidth() - leftBadge.iconDisabled.getWidth(),
                    leftBadge.width + 45, 0);
        } else if (0 == leftBadge.x) {
            // State 0 draws no badge and restarts the frame toggle.
            animFrame2 = 0;
        } else {
            g.drawRegion(leftBadge.iconPressed, 0, 0 * leftBadge.iconPressed.getHeight() / 5,
                    leftBadge.iconPressed.getWidth(), leftBadge.iconPressed.getHeight() / 5, 2,
                    leftBadge.y + leftBadge.icon.getWidth() - leftBadge.iconPressed.getWidth(),
                    leftBadge.width + 24, 0);
            g.drawRegion(leftBadge.iconDisabled, 0, animFrame2 * leftBadge.iconDisabled.getHeight() / 4,
                    leftBadge.iconDisabled.getWidth(), leftBadge.iconDisabled.getHeight() / 4, 2,
                    leftBadge.y + leftBadge.icon.getWidth() - leftBadge.iconDisabled.getWidth(),
                    leftBadge.width + 45, 0);
            // animFrame2 only toggles between 0 and 1: (0+3)%2 = 1 and (1+3)%2 = 0. It advances
            // only when leftBadge.height is a multiple of 3, and drawRightMessage shares it.
            if (0 == leftBadge.height % 3) animFrame2 = (animFrame2 + 1 + 2) % 2;
        }
        int msgLen = msg.length();
        int col = 0;
        int row = 0;
        // boxW fits seven glyphs of maxCards pixels plus 14 of padding, so maxCards 12 gives 98.
        // This one message gets a fixed width of 63.
        int boxW = msg.equals("??????!!!!!") ? 63 : 7 * game.maxCards + 14;
        // Rounds up, so 15 characters make 3 lines.
        int lines = msgLen / 7;
        if (msgLen % 7 != 0) lines++;
        // Each line takes maxCards + 5 pixels; the last gap is dropped and 12 added for padding.
        // maxCards 12 with 3 lines gives 58. An empty msg still draws a frame 7 pixels high, with
        // no text.
        int boxH = (game.maxCards + 5) * lines - 5 + 12;
        TextRenderer.drawFrame(g, backgroundImage, borderImage, 17, 105, boxW, boxH, 0);
        for (int remaining = msgLen; remaining > 0; remaining -= 7) {
            if (remaining > 7) {
                // Text starts 7 pixels right of and 6 below the frame corner. maxCards serves as
                // both glyph width and glyph height.
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards,
                        msg.substring(col, col + 7), game.statusText, 24, 111 + (game.maxCards + 5) * row);
            } else {
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards,
                        msg.substring(col, col + remaining), game.statusText, 24, 111 + (game.maxCards + 5) * row);
            }
            row++;
            col += 7;
        }
    }

    // Draws the right badge animation and the message box, 7 characters per line
    private void drawRightMessage(Graphics g, String msg) {
        if (1 == bottomPanel.x) {
            // Same frame choice as the left badge, but unmirrored and placed directly at
            // bottomPanel.y.
            g.drawRegion(bottomPanel.iconPressed, 0, 3 * bottomPanel.iconPressed.getHeight() / 5,
                    bottomPanel.iconPressed.getWidth(), bottomPanel.iconPressed.getHeight() / 5, 0,
                    bottomPanel.y,
                    bottomPanel.width + 24, 0);
            g.drawRegion(bottomPanel.iconDisabled, 0, 2 * bottomPanel.iconDisabled.getHeight() / 4,
                    bottomPanel.iconDisabled.getWidth(), bottomPanel.iconDisabled.getHeight() / 4, 0,
                    bottomPanel.y,
                    bottomPanel.width + 45, 0);
        } else if (2 == bottomPanel.x) {
            g.drawRegion(bottomPanel.iconPressed, 0, 4 * bottomPanel.iconPressed.getHeight() / 5,
                    bottomPanel.iconPressed.getWidth(), bottomPanel.iconPressed.getHeight() / 5, 0,
                    bottomPanel.y,
                    bottomPanel.width + 24, 0);
            g.drawRegion(bottomPanel.iconDisabled, 0, 3 * bottomPanel.iconDisabled.getHeight() / 4,
                    bottomPanel.iconDisabled.getWidth(), bottomPanel.iconDisabled.getHeight() / 4, 0,
                    bottomPanel.y,
                    bottomPanel.width + 45, 0);
        } else if (0 == bottomPanel.x) {
            animFrame2 = 0;
        } else {
            g.drawRegion(bottomPanel.iconPressed, 0, 0 * bottomPanel.iconPressed.getHeight() / 5,
                    bottomPanel.iconPressed.getWidth(), bottomPanel.iconPressed.getHeight() / 5, 0,
                    bottomPanel.y,
                    bottomPanel.width + 24, 0);
            g.drawRegion(bottomPanel.iconDisabled, 0, animFrame2 * bottomPanel.iconDisabled.getHeight() / 4,
                    bottomPanel.iconDisabled.getWidth(), bottomPanel.iconDisabled.getHeight() / 4, 0,
                    bottomPanel.y,
                    bottomPanel.width + 45, 0);
            if (0 == bottomPanel.height % 3) animFrame2 = (animFrame2 + 1 + 2) % 2;
        }
        int msgLen = msg.length();
        int col = 0;
        int row = 0;
        int boxW = msg.equals("??????!!!!!") ? 63 : 7 * game.maxCards + 14;
        int lines = msgLen / 7;
        if (msgLen % 7 != 0) lines++;
        int boxH = (game.maxCards + 5) * lines - 5 + 12;
        TextRenderer.drawFrame(g, backgroundImage, borderImage, 120, 105, boxW, boxH, 1);
        for (int remaining = msgLen; remaining > 0; remaining -= 7) {
            // A full 7-character line starts at 127, the same x the centring formula gives when
            // boxW is 7 * maxCards + 14.
            if (remaining >= 7) {
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards,
                        msg.substring(col, col + 7), game.statusText, 127, 111 + (game.maxCards + 5) * row);
            } else {
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards,
                        msg.substring(col, col + remaining), game.statusText,
                        (boxW - game.maxCards * remaining) / 2 + 120, 111 + (game.maxCards + 5) * row);
            }
            row++;
            col += 7;
        }
    }

    // Sets the preset values of the given type
    private static void loadTypeDefaults(MahjongHandAnalyzer dst, int type) {
        // Types outside 0 to 6 leave dst unchanged.
        switch (type) {
            case 0:
                dst.seatWind  = 1;
                dst.score     = 10;
                dst.roundNumber = 200;
                dst.tableLevel  = 25;
                return;
            case 1:
                dst.seatWind  = 1;
                dst.score     = 0;
                dst.roundNumber = 150;
                dst.tableLevel  = 30;
                return;
            case 2:
                dst.seatWind  = 0;
                dst.score     = 10;
                dst.roundNumber = 100;
                dst.tableLevel  = 35;
                return;
            case 3:
                dst.seatWind  = -1;
                dst.score     = 0;
                dst.roundNumber = 120;
                dst.tableLevel  = 40;
                return;
            case 4:
                dst.seatWind  = 0;
                dst.score     = -10;
                dst.roundNumber = 130;
                dst.tableLevel  = 45;
                return;
            case 5:
                dst.seatWind  = 1;
                dst.score     = 10;
                dst.roundNumber = 150;
                dst.tableLevel  = 45;
                return;
            case 6:
                dst.seatWind  = 1;
                dst.score     = 10;
                dst.roundNumber = 150;
                dst.tableLevel  = 50;
                return;
            default:
                return;
        }
    }

}
