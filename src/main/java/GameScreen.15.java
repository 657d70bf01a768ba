import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Runnable {
    private Image cardBack = null;
    public Image fontImage = null;
    public Image panelImage = null;
    public Image arrowBackLeft = null;
    public Image arrowBackRight = null;
    public Image iconImage = null;
    public Image bonusStripImage = null;
    public Image centerImage = null;
    public Image arrowImage = null;
    public Image buttonImage = null;
    public Image highlightImage = null;
    public Image dimmedImage = null;
    public Image flyingCardImage = null;

    private PokerCanvas game = null;

    private MahjongHandAnalyzer leftPlayer = null;
    private MahjongHandAnalyzer rightPlayer = null;
    private MahjongHandAnalyzer activeState = null;

    public int animStep2;
    public Card[] handCards = null;
    public int dealRound;
    public int animFrame;
    public int cursorX;
    public int chosenIndex;
    public int cursorIndex2;
    public boolean chosenCorrect;

    // Fills the option list: jokers first (when not already held), then for each value
    // from 15 down to 3 the first suit that the active hand does not hold.
    private void buildOptions(int excluded) {
        // The array and its Card objects are created once and then reused. Every slot's suit and
        // value is zeroed on each call, so entries from an earlier build are cleared.
        if (this.handCards == null) {
            this.handCards = new Card[18];
        }
        for (int k = 0; k < 18; k++) {
            if (this.handCards[k] == null) {
                this.handCards[k] = new Card();
            }
            this.handCards[k].suit = 0;
            this.handCards[k].value = 0;
        }

        // Only the last card, and the one before it, is checked for 17 and 16, so this assumes any
        // held 16 or 17 sits at the end of the hand. cardCount must be at least 1, or the index
        // here is -1.
        if (17 != this.activeState.cards[this.activeState.cardCount - 1].value) {
            if (17 != excluded) {
                this.handCards[this.dealRound].value = 17;
                // Suit 5 marks the jokers (values 16 and 17); ordinary cards use suits 1 to 4.
                this.handCards[this.dealRound].suit = 5;
                this.dealRound++;
            }
            if (16 != this.activeState.cards[this.activeState.cardCount - 1].value && 16 != excluded) {
                this.handCards[this.dealRound].value = 16;
                this.handCards[this.dealRound].suit = 5;
                this.dealRound++;
            }
        } else if (this.activeState.cardCount > 1) {
            if (16 != this.activeState.cards[this.activeState.cardCount - 2].value && 16 != excluded) {
                this.handCards[this.dealRound].value = 16;
                this.handCards[this.dealRound].suit = 5;
                this.dealRound++;
            }
        } else if (16 != excluded) {
            this.handCards[this.dealRound].value = 16;
            this.handCards[this.dealRound].suit = 5;
            this.dealRound++;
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
                for (int k = 0; k < this.activeState.cardCount; k++) {
                    if (value == this.activeState.cards[k].value && this.activeState.cards[k].suit == suit) {
                        inHand = 1;
                    }
                }
                if (inHand == 0) {
                    this.handCards[this.dealRound].value = value;
                    this.handCards[this.dealRound].suit = suit;
                    this.dealRound++;
                    break;
                }
            }
        }
    }

    private void paintPhase(Graphics graphics) {
        this.game.drawOverlay(graphics, 0, 0, game.screenWidth, game.screenHeight);
        if (this.cursorX < 3) {
            graphics.drawImage(this.centerImage, (game.screenWidth - this.centerImage.getWidth()) / 2, 110, 0);
            graphics.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth() / 2, this.arrowImage.getHeight(), 0,
                    (game.screenWidth - this.centerImage.getWidth()) / 2,
                    110 + (this.centerImage.getHeight() - this.arrowImage.getHeight()) / 2,
                    0);
            graphics.drawRegion(this.arrowImage, this.arrowImage.getWidth() / 2, 0,
                    this.arrowImage.getWidth() / 2, this.arrowImage.getHeight(), 0,
                    (game.screenWidth + this.centerImage.getWidth()) / 2 - this.arrowImage.getWidth() / 2,
                    110 + (this.centerImage.getHeight() - this.arrowImage.getHeight()) / 2,
                    0);
            // The prompt has eight characters, hence 8 * charSize when centring it.
            TextRenderer.drawText(graphics, this.fontImage, game.charSize, game.charSize,
                    "\u8bf7\u9009\u62e9\u60a8\u60f3\u8981\u7684\u724c", game.textColor, (game.screenWidth - 8 * game.charSize) / 2,
                    110 + (this.centerImage.getHeight() - game.charSize) / 2);
        }

        switch (this.cursorX) {
            case 0:
                this.drawBoard(graphics);
                // The frame widens over the frames, 42 then 67 then 96 pixels, and the arrow gap
                // widens with it, 2 then 14 then 74. Case 2 plays the same steps in reverse.
                if (this.animFrame < 3) {
                    TextRenderer.drawFrame(graphics, this.buttonImage, (game.screenWidth - 42) / 2, 139, 42, this.buttonImage.getHeight());
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2,
                            139 + (this.buttonImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2 + this.arrowBackLeft.getWidth() + 2,
                            139 + (this.buttonImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                } else if (this.animFrame < 5) {
                    TextRenderer.drawFrame(graphics, this.buttonImage, (game.screenWidth - 67) / 2, 139, 67, this.buttonImage.getHeight());
                    this.drawCard(graphics, (game.screenWidth - this.cardBack.getWidth()) / 2,
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.handCards[0].value, this.handCards[0].suit, false);
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2,
                            139 + (this.buttonImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2 + this.arrowBackLeft.getWidth() + 14,
                            139 + (this.buttonImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                } else {
                    TextRenderer.drawFrame(graphics, this.buttonImage, (game.screenWidth - 96) / 2, 139, 96, this.buttonImage.getHeight());
                    // This is the same layout as case 1 with chosenIndex 0: the last option on the
                    // left, options 0 and 1 in the centre and on the right.
                    this.drawCard(graphics, (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2,
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.handCards[this.dealRound - 1].value, this.handCards[this.dealRound - 1].suit, false);
                    game.drawOverlay(graphics, (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2,
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.cardBack.getWidth(), this.cardBack.getHeight());
                    this.drawCard(graphics, (game.screenWidth - this.cardBack.getWidth()) / 2,
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.handCards[0].value, this.handCards[0].suit, false);
                    this.drawCard(graphics,
                            (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2 + 2 * (this.cardBack.getWidth() + 2),
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.handCards[1].value, this.handCards[1].suit, false);
                    game.drawOverlay(graphics,
                            (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2 + 2 * (this.cardBack.getWidth() + 2),
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.cardBack.getWidth(), this.cardBack.getHeight());
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2,
                            139 + (this.buttonImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2 + this.arrowBackLeft.getWidth() + 74,
                            139 + (this.buttonImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                }
                break;
            case 1:
                this.drawBoard(graphics);
                TextRenderer.drawFrame(graphics, this.buttonImage, (game.screenWidth - 96) / 2, 139, 96, this.buttonImage.getHeight());
                // The neighbours wrap around the option list. Adding dealRound keeps the index
                // non-negative: with chosenIndex 0 and dealRound 15, (0 - 1 + 15) % 15 = 14.
                // dealRound must be positive here, or the modulo throws ArithmeticException.
                this.drawCard(graphics, (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2,
                        139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                        this.handCards[(this.chosenIndex - 1 + this.dealRound) % this.dealRound].value,
                        this.handCards[(this.chosenIndex - 1 + this.dealRound) % this.dealRound].suit, false);
                game.drawOverlay(graphics, (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2,
                        139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                        this.cardBack.getWidth(), this.cardBack.getHeight());
                // The chosen card is drawn only on even frames, so it blinks while the two covered
                // neighbours stay put.
                if (this.animFrame % 2 == 0) {
                    this.drawCard(graphics, (game.screenWidth - this.cardBack.getWidth()) / 2,
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.handCards[this.chosenIndex].value, this.handCards[this.chosenIndex].suit, false);
                }
                this.drawCard(graphics,
                        (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2 + 2 * (this.cardBack.getWidth() + 2),
                        139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                        this.handCards[(this.chosenIndex + 1 + this.dealRound) % this.dealRound].value,
                        this.handCards[(this.chosenIndex + 1 + this.dealRound) % this.dealRound].suit, false);
                game.drawOverlay(graphics,
                        (game.screenWidth - 3 * this.cardBack.getWidth() - 4) / 2 + 2 * (this.cardBack.getWidth() + 2),
                        139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                        this.cardBack.getWidth(), this.cardBack.getHeight());
                graphics.drawImage(this.arrowBackLeft,
                        (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2,
                        139 + (this.buttonImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                        0);
                graphics.drawImage(this.arrowBackRight,
                        (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 74) / 2 + this.arrowBackLeft.getWidth() + 74,
                        139 + (this.buttonImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                        0);
                break;
            case 2:
                this.drawBoard(graphics);
                if (this.animFrame < 3) {
                    TextRenderer.drawFrame(graphics, this.buttonImage, (game.screenWidth - 67) / 2, 139, 67, this.buttonImage.getHeight());
                    this.drawCard(graphics, (game.screenWidth - this.cardBack.getWidth()) / 2,
                            139 + (this.buttonImage.getHeight() - this.cardBack.getHeight()) / 2,
                            this.handCards[this.chosenIndex].value, this.handCards[this.chosenIndex].suit, false);
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2,
                            139 + (this.buttonImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 14) / 2 + this.arrowBackLeft.getWidth() + 14,
                            139 + (this.buttonImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                } else if (this.animFrame < 5) {
                    TextRenderer.drawFrame(graphics, this.buttonImage, (game.screenWidth - 42) / 2, 139, 42, this.buttonImage.getHeight());
                    graphics.drawImage(this.arrowBackLeft,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2,
                            139 + (this.buttonImage.getHeight() - this.arrowBackLeft.getHeight()) / 2,
                            0);
                    graphics.drawImage(this.arrowBackRight,
                            (game.screenWidth - this.arrowBackLeft.getWidth() - this.arrowBackRight.getWidth() - 2) / 2 + this.arrowBackLeft.getWidth() + 2,
                            139 + (this.buttonImage.getHeight() - this.arrowBackRight.getHeight()) / 2,
                            0);
                }
                break;
            case 3:
                int unused1 = 0;
                int unused2 = 0;
                int unused3 = 0;
                int unused4 = 0;
                int unused5 = 0;
                int unused6 = 0;
                int startX = (game.screenWidth - this.cardBack.getWidth()) / 2;
                // The hand is centred with 10-pixel overlap steps. Example: screen 240, card width
                // 30, 5 cards, cursorIndex2 0 gives handStartX = (240 - 30 - 40) / 2 = 85,
                // flyStartX = 85, startX = 105, stepX = (105 - 85) / 4 = 5.
                int flyStartX = (game.screenWidth - this.cardBack.getWidth() - (this.activeState.cardCount - 1) * 10) / 2 + this.cursorIndex2 * 10;
                // The hand row lies at y 248, since flyStartY + height / 3 returns there. The
                // selected card starts raised by a third of its height.
                int flyStartY = 248 - this.cardBack.getHeight() / 3;
                int handStartX = (game.screenWidth - this.cardBack.getWidth() - (this.activeState.cardCount - 1) * 10) / 2;
                int stepX = (startX - flyStartX) / 4;
                int stepY = (145 - flyStartY) / 4;

                // Frames 0 to 4 move the selected card toward (startX, 145) in four steps. Integer
                // division can leave it a few pixels short at frame 4. The return keeps the later
                // frame effects from drawing.
                if (this.animFrame < 5) {
                    for (int k = 0; k < this.activeState.cardCount; k++) {
                        if (k == this.cursorIndex2) {
                            graphics.drawImage(this.flyingCardImage,
                                    flyStartX + this.animFrame * stepX,
                                    flyStartY + this.animFrame * stepY,
                                    0);
                        } else {
                            this.drawCard(graphics, handStartX + k * 10,
                                    flyStartY + this.cardBack.getHeight() / 3,
                                    this.activeState.cards[k].value, this.activeState.cards[k].suit, false);
                        }
                    }
                    return;
                } else if (this.animFrame < 22) {
                    for (int k = 0; k < this.activeState.cardCount; k++) {
                        if (k != this.cursorIndex2) {
                            this.drawCard(graphics, handStartX + k * 10,
                                    flyStartY + this.cardBack.getHeight() / 3,
                                    this.activeState.cards[k].value, this.activeState.cards[k].suit, false);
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
                                    this.flyingCardImage.getHeight(), 0, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 4, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), 0, startX + k,
                                    145 - this.flyingCardImage.getHeight() / 4, 0);
                        }
                    }
                }
                if (7 == this.animFrame) {
                    for (int k = 0; k < this.flyingCardImage.getWidth(); k++) {
                        if (k % 2 == 0) {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), 0, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 2, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), 0, startX + k,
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
                    int barWidth = (this.animFrame - 12) * this.highlightImage.getWidth() / 3;
                    graphics.fillRect((game.screenWidth - barWidth) / 2, 159, barWidth, 2);
                    return;
                }
                Image image;
                if (this.chosenCorrect) {
                    image = this.highlightImage;
                } else {
                    image = this.dimmedImage;
                }
                // Frame 15 shows only the middle half of the result image. Frames 16 to 19 show it
                // whole.
                if (15 == this.animFrame) {
                    graphics.drawRegion(image, 0, image.getHeight() / 4, image.getWidth(),
                            image.getHeight() / 2, 0, (game.screenWidth - image.getWidth()) / 2,
                            149 + image.getHeight() / 4, 0);
                }
                if (this.animFrame > 15 && this.animFrame < 20) {
                    graphics.drawImage(image, (game.screenWidth - image.getWidth()) / 2, 149, 0);
                }
                if (20 == this.animFrame) {
                    for (int k = 0; k < this.flyingCardImage.getWidth(); k++) {
                        if (k % 2 == 0) {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), 0, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 2, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), 0, startX + k,
                                    145 - this.flyingCardImage.getHeight() / 2, 0);
                        }
                    }
                }
                if (21 == this.animFrame) {
                    for (int k = 0; k < this.flyingCardImage.getWidth(); k++) {
                        if (k % 2 == 0) {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), 0, startX + k,
                                    145 + this.flyingCardImage.getHeight() / 4, 0);
                        } else {
                            graphics.drawRegion(this.flyingCardImage, k, 0, 1,
                                    this.flyingCardImage.getHeight(), 0, startX + k,
                                    145 - this.flyingCardImage.getHeight() / 4, 0);
                        }
                    }
                }
                // Frames 22 to 25 run the flight backwards: 25 - animFrame goes 3, 2, 1, 0, so the
                // card lands back at flyStartX on frame 25.
                if (this.animFrame > 21 && this.animFrame < 26) {
                    for (int k = 0; k < this.activeState.cardCount; k++) {
                        if (k == this.cursorIndex2) {
                            graphics.drawImage(this.flyingCardImage,
                                    flyStartX + (25 - this.animFrame) * stepX,
                                    flyStartY + (25 - this.animFrame) * stepY,
                                    0);
                        } else {
                            this.drawCard(graphics, handStartX + k * 10,
                                    flyStartY + this.cardBack.getHeight() / 3,
                                    this.activeState.cards[k].value, this.activeState.cards[k].suit, false);
                        }
                    }
                }
                // flyingCardImage is dropped here. Any frame from 26 on must not draw it, since it
                // is null from then on.
                if (26 == this.animFrame) {
                    if (null != this.flyingCardImage) {
                        this.flyingCardImage = null;
                    }
                    for (int k = 0; k < this.activeState.cardCount; k++) {
                        this.drawCard(graphics, handStartX + k * 10,
                                flyStartY + this.cardBack.getHeight() / 3,
                                this.activeState.cards[k].value, this.activeState.cards[k].suit, false);
                    }
                }
                // Painting advances animStep2 itself, so the hand animation runs for at most 12
                // paints after frame 26.
                if (this.animFrame > 26 && this.animStep2 < 12) {
                    this.drawHandCards(graphics, this.activeState.cardCount, true);
                    this.animStep2++;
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
        for (int i = 0; i < leftPlayer.cardCount; i++) {
            if (value == this.leftPlayer.cards[i].value) {
                // Only suit and value are exchanged, not the Card objects. Anything holding a
                // reference to either Card sees the new contents. The temp copy keeps the active
                // card's fields before they are overwritten.
                Card temp = new Card();
                temp.value = this.activeState.cards[pos].value;
                temp.suit = this.activeState.cards[pos].suit;
                this.activeState.cards[pos].value = this.leftPlayer.cards[i].value;
                this.activeState.cards[pos].suit = this.leftPlayer.cards[i].suit;
                this.leftPlayer.cards[i].value = temp.value;
                this.leftPlayer.cards[i].suit = temp.suit;
                System.out.println("\u5de6\u8fb9,\u66ff\u63621");
                // Only the player the card came from is updated with updateCards(false). The
                // active hand is not updated here.
                this.leftPlayer.updateCards(false);
                return;
            }
        }
        for (int i = 0; i < rightPlayer.cardCount; i++) {
            if (value == this.rightPlayer.cards[i].value) {
                Card temp = new Card();
                temp.value = this.activeState.cards[pos].value;
                temp.suit = this.activeState.cards[pos].suit;
                this.activeState.cards[pos].value = this.rightPlayer.cards[i].value;
                this.activeState.cards[pos].suit = this.rightPlayer.cards[i].suit;
                this.rightPlayer.cards[i].value = temp.value;
                this.rightPlayer.cards[i].suit = temp.suit;
                System.out.println("\u53f3\u8fb9,\u66ff\u63621");
                this.rightPlayer.updateCards(false);
                return;
            }
        }
        for (int i = 0; i < leftPlayer.extraCount; i++) {
            if (value == this.leftPlayer.extraCards[i].value) {
                Card temp = new Card();
                temp.value = this.activeState.cards[pos].value;
                temp.suit = this.activeState.cards[pos].suit;
                this.activeState.cards[pos].value = this.leftPlayer.extraCards[i].value;
                this.activeState.cards[pos].suit = this.leftPlayer.extraCards[i].suit;
                this.leftPlayer.extraCards[i].value = temp.value;
                this.leftPlayer.extraCards[i].suit = temp.suit;
                System.out.println("\u5de6\u8fb9,\u66ff\u63622");
                this.leftPlayer.updateCards(false);
                return;
            }
        }
        for (int i = 0; i < rightPlayer.extraCount; i++) {
            if (value == this.rightPlayer.extraCards[i].value) {
                Card temp = new Card();
                temp.value = this.activeState.cards[pos].value;
                temp.suit = this.activeState.cards[pos].suit;
                this.activeState.cards[pos].value = this.rightPlayer.extraCards[i].value;
                this.activeState.cards[pos].suit = this.rightPlayer.extraCards[i].suit;
                this.rightPlayer.extraCards[i].value = temp.value;
                this.rightPlayer.extraCards[i].suit = temp.suit;
                System.out.println("\u53f3\u8fb9,\u66ff\u63622");
                this.rightPlayer.updateCards(false);
                return;
            }
        }
        for (int i = 0; i < activeState.extraCount; i++) {
            if (value == this.activeState.extraCards[i].value) {
                Card temp = new Card();
                temp.value = this.activeState.cards[pos].value;
                temp.suit = this.activeState.cards[pos].suit;
                this.activeState.cards[pos].value = this.activeState.extraCards[i].value;
                this.activeState.cards[pos].suit = this.activeState.extraCards[i].suit;
                this.activeState.extraCards[i].value = temp.value;
                this.activeState.extraCards[i].suit = temp.suit;
                // A swap with the active player's own extras updates no player.
                return;
            }
        }
    }
}
