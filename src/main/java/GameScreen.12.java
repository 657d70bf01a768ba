import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the menu, option and card-dealing screens onto a shared Graphics. Layout comes from the
 * PokerCanvas fields screenWidth, screenHeight and maxCards, which sizes glyphs here.
 */
public final class GameScreen implements Runnable
{
    private Image borderTop         = null;
    private Image borderBottom      = null;
    private Image borderRight       = null;
    private Image borderLeft        = null;

    private Image cardImage07       = null;
    private Image cardImage08       = null;
    private Image cardImage09       = null;
    private Image cardImage10       = null;

    private Image cardImage13       = null;

    public Image fontImage         = null;
    public Image arrowBackRight    = null;
    public Image iconImage         = null;
    public Image centerImage       = null;
    public Image arrowImage        = null;
    public Image arrowLeftRight    = null;
    public Image checkBox          = null;
    public Image soundOn           = null;

    private Thread thread          = null;

    private   PokerCanvas game    = null;
    private   MahjongHandAnalyzer active = null;

    public int screenWidth2;
    public int curIndex;
    /**
     * Vertical shift applied to every border and corner image drawn by drawBorder.
     */
    public int offsetY;
    /**
     * On the focused option row, 1 draws the left arrow and 2 the right arrow one pixel down and
     * outward, so it looks pressed.
     */
    public int cmdIndex;
    /**
     * tick is the card being dealt and status its quarter step along the path. drawSpriteAnimation
     * advances both on every call.
     */
    public int tick;
    public int status;
    /**
     * Lifts the dealt row above y = 248.
     */
    public int cardHeight      = 0;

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
        g.drawImage(cardImage07, 0, 0 + offsetY, 0);
        g.drawImage(cardImage08, game.screenWidth - cardImage08.getWidth(), 0 + offsetY, 0);
        g.drawImage(cardImage09, game.screenWidth - cardImage09.getWidth(),
                    game.screenHeight - cardImage09.getHeight() + offsetY, 0);
        g.drawImage(cardImage10, 0, game.screenHeight - cardImage10.getHeight() + offsetY, 0);
    }

    /**
     * Rows are maxCards + 5 apart. The highlight and both arrow halves are centred vertically in a
     * maxCards-high row.
     */
    private void drawMenuItem(Graphics g, int index, boolean selected)
    {
        // With screenHeight 320 the first row starts at (320 - 103) / 2 = 108.
        int iconHeight = (game.screenHeight - 78 - 25) / 2;

        if (selected)
        {
            g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2,
                        iconHeight + index * (game.maxCards + 5) + (game.maxCards - centerImage.getHeight()) / 2, 0);

            // The left half of arrowImage is the left arrow, placed 16 px inside the highlight's
            // left edge.
            g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(),
                         0, (game.screenWidth - centerImage.getWidth()) / 2 + 16,
                         iconHeight + index * (game.maxCards + 5) + (game.maxCards - arrowImage.getHeight()) / 2, 0);

            // The right half is placed so it ends 16 px inside the highlight's right edge.
            g.drawRegion(arrowImage, arrowImage.getWidth() / 2, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(),
                         0, (game.screenWidth + centerImage.getWidth()) / 2 - 16 - arrowImage.getWidth() / 2,
                         iconHeight + index * (game.maxCards + 5) + (game.maxCards - arrowImage.getHeight()) / 2, 0);
        }

        switch (index)
        {
        case 0:
            // Every label here is four glyphs, so x centres a 4 * maxCards wide run.
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "继续游戏", game.statusText,
                                  (game.screenWidth - game.maxCards * 4) / 2, iconHeight + index * (game.maxCards + 5));
            break;
        case 1:
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "游戏设置", game.statusText,
                                  (game.screenWidth - game.maxCards * 4) / 2, iconHeight + index * (game.maxCards + 5));
            break;
        case 2:
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "我的道具", game.statusText,
                                  (game.screenWidth - game.maxCards * 4) / 2, iconHeight + index * (game.maxCards + 5));
            break;
        case 3:
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "游戏商城", game.statusText,
                                  (game.screenWidth - game.maxCards * 4) / 2, iconHeight + index * (game.maxCards + 5));
            break;
        case 4:
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "游戏帮助", game.statusText,
                                  (game.screenWidth - game.maxCards * 4) / 2, iconHeight + index * (game.maxCards + 5));
            break;
        case 5:
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "回主菜单", game.statusText,
                                  (game.screenWidth - game.maxCards * 4) / 2, iconHeight + index * (game.maxCards + 5));
            break;
        }
    }

    /**
     * Highlight rows are 13 px high and 26 px apart. The highlight and the text use separate top
     * values, which only coincide when maxCards is 13.
     */
    private void drawOptionItem(Graphics g, int index, boolean selected)
    {
        // Four rows span 3 * 26 + 13 = 91 = 52 + 39 px, so this centres the highlight block on
        // screen.
        int highlightY = (game.screenHeight - 52 - 39) / 2;
        // The text block is centred as 4 * maxCards + 39 high instead.
        int startY = (game.screenHeight - 4 * game.maxCards - 39) / 2;

        if (selected)
        {
            g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2,
                        highlightY + index * 26 + (13 - centerImage.getHeight()) / 2, 0);

            g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(),
                         0, (game.screenWidth - centerImage.getWidth()) / 2 + 16,
                         highlightY + index * 26 + (13 - arrowImage.getHeight()) / 2, 0);

            g.drawRegion(arrowImage, arrowImage.getWidth() / 2, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(),
                         0, (game.screenWidth + centerImage.getWidth()) / 2 - 16 - arrowImage.getWidth() / 2,
                         highlightY + index * 26 + (13 - arrowImage.getHeight()) / 2, 0);
        }

        switch (index)
        {
        case 0:
            // The sound row centres the label plus the checkbox. The left arrow sits at +26, the
            // box at +39 and the right arrow just past the box.
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "声音", game.statusText,
                                  (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2, startY + index * 26);

            if (curIndex == 0)
            {
                if (1 == cmdIndex)
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 0, (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 26 - 1 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 0, (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }

                g.drawImage(checkBox, (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 39,
                            startY + index * 26 + (13 - checkBox.getHeight()) / 2, 0);

                // The volume bar is cut from the left of soundOn in fifths. With a 40 px image and
                // pendingCount 3, it is 3 * 40 / 5 = 24 px. Multiplying before dividing keeps the
                // fifths from rounding to zero. drawRegion throws if the width exceeds the image,
                // so pendingCount above 5 fails.
                g.drawRegion(soundOn, 0, 0, game.pendingCount * soundOn.getWidth() / 5, soundOn.getHeight(),
                             0, (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 39,
                             startY + index * 26 + (13 - checkBox.getHeight()) / 2, 0);

                if (2 == cmdIndex)
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), 0,
                                 (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 39 + 1 + (13 - arrowLeftRight.getWidth() / 2) / 2 + checkBox.getWidth(),
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), 0,
                                 (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 39 + (13 - arrowLeftRight.getWidth() / 2) / 2 + checkBox.getWidth(),
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }
            } else
            {
                g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                             0, (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26, 0);

                g.drawImage(checkBox, (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 39,
                            startY + index * 26 + (13 - checkBox.getHeight()) / 2, 0);

                g.drawRegion(soundOn, 0, 0, game.pendingCount * soundOn.getWidth() / 5, soundOn.getHeight(),
                             0, (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 39,
                             startY + index * 26 + (13 - checkBox.getHeight()) / 2, 0);

                g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                             arrowLeftRight.getHeight(), 0,
                             (game.screenWidth - game.maxCards * 4 - checkBox.getWidth()) / 2 + 39 + (13 - arrowLeftRight.getWidth() / 2) / 2 + checkBox.getWidth(),
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
            }
            break;

        case 1:
            // Two-glyph labels are centred as five glyphs, making room for the arrows and the
            // on/off word at +39 on the same line.
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "震动", game.statusText,
                                  (game.screenWidth - game.maxCards * 5) / 2, startY + index * 26);

            if (1 == curIndex)
            {
                if (1 == cmdIndex)
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 0, (game.screenWidth - game.maxCards * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2 - 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 0, (game.screenWidth - game.maxCards * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }

                if (2 == cmdIndex)
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), 0,
                                 (game.screenWidth - game.maxCards * 5) / 2 + game.maxCards * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2 + 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), 0,
                                 (game.screenWidth - game.maxCards * 5) / 2 + game.maxCards * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }
            } else
            {
                g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                             0, (game.screenWidth - game.maxCards * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);

                g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                             arrowLeftRight.getHeight(), 0,
                             (game.screenWidth - game.maxCards * 5) / 2 + game.maxCards * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
            }

            // The value word drawn at +39 follows the flag, whichever row has focus.
            if (game.vibrateOn != false)
            {
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "开", game.statusText,
                                      (game.screenWidth - game.maxCards * 5) / 2 + 39, startY + index * 26);
            } else
            {
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "关", game.statusText,
                                      (game.screenWidth - game.maxCards * 5) / 2 + 39, startY + index * 26);
            }
            break;

        case 2:
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "对话", game.statusText,
                                  (game.screenWidth - game.maxCards * 5) / 2, startY + index * 26);

            if (2 == curIndex)
            {
                if (1 == cmdIndex)
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 0, (game.screenWidth - game.maxCards * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2 - 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                                 0, (game.screenWidth - game.maxCards * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }

                if (2 == cmdIndex)
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), 0,
                                 (game.screenWidth - game.maxCards * 5) / 2 + game.maxCards * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2 + 1,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2 + 1, 0);
                } else
                {
                    g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                                 arrowLeftRight.getHeight(), 0,
                                 (game.screenWidth - game.maxCards * 5) / 2 + game.maxCards * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                                 startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
                }
            } else
            {
                g.drawRegion(arrowLeftRight, 0, 0, arrowLeftRight.getWidth() / 2, arrowLeftRight.getHeight(),
                             0, (game.screenWidth - game.maxCards * 5) / 2 + 26 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);

                g.drawRegion(arrowLeftRight, arrowLeftRight.getWidth() / 2, 0, arrowLeftRight.getWidth() / 2,
                             arrowLeftRight.getHeight(), 0,
                             (game.screenWidth - game.maxCards * 5) / 2 + game.maxCards * 4 + (13 - arrowLeftRight.getWidth() / 2) / 2,
                             startY + index * 26 + (13 - arrowLeftRight.getHeight()) / 2, 0);
            }

            if (game.musicOn != false)
            {
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "开", game.statusText,
                                      (game.screenWidth - game.maxCards * 5) / 2 + 39, startY + index * 26);
            } else
            {
                TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "关", game.statusText,
                                      (game.screenWidth - game.maxCards * 5) / 2 + 39, startY + index * 26);
            }
            break;

        case 3:
            // Six glyphs, so centred on 6 * maxCards.
            TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "返回上级菜单", game.statusText,
                                  (game.screenWidth - game.maxCards * 6) / 2, startY + index * 26);
            break;
        }
    }

    // Moves one card per step from the central stack to its slot in the row;
    // from tick 17 on the card flies off the top of the screen instead.
    private void drawSpriteAnimation(Graphics g)
    {
        int x3, y3;
        int centerX, topY;

        centerX = (game.screenWidth - cardImage13.getWidth()) / 2;

        // The stack shows three cards until tick 6, two until 13, one until 19, each 2 px lower.
        // topY is the top card, which is where the moving card leaves from.
        if (tick < 6)
        {
            g.drawImage(cardImage13, (game.screenWidth - cardImage13.getWidth()) / 2, 182, 0);
            g.drawImage(cardImage13, (game.screenWidth - cardImage13.getWidth()) / 2, 180, 0);
            g.drawImage(cardImage13, (game.screenWidth - cardImage13.getWidth()) / 2, 178, 0);
            topY = 178;
        }
        else if (tick < 13)
        {
            g.drawImage(cardImage13, (game.screenWidth - cardImage13.getWidth()) / 2, 182, 0);
            g.drawImage(cardImage13, (game.screenWidth - cardImage13.getWidth()) / 2, 180, 0);
            topY = 180;
        } else
        {
            if (tick < 19)
            {
                g.drawImage(cardImage13, (game.screenWidth - cardImage13.getWidth()) / 2, 182, 0);
            }
            topY = 182;
        }

        // Slots are 10 px apart. Ticks 0..16 give 17 slots spanning 160 px past the first, so the
        // row is centred on width + 160.
        int cardStartX = (game.screenWidth - cardImage13.getWidth() - 160) / 2;

        for (int i = 0; i < tick; ++i)
        {
            // Only tiles with value above 2 leave a card in the row. handTiles must hold at least
            // tick entries.
            if (2 < active.handTiles[i].value)
            {
                g.drawImage(cardImage13, cardStartX + i * 10, 248 - cardHeight, 0);
            }
        }

        if (tick < 17)
        {
            x3 = cardStartX + tick * 10;
            y3 = 248 - cardHeight;

            // One quarter of the path. Integer division truncates, so with x3 - centerX = -50, dx
            // = -12 and status 3 draws at centerX - 36. The card then appears at its exact slot
            // once the loop above draws it.
            int dx = (x3 - centerX) / 4;
            int dy = (y3 - topY) / 4;

            g.drawImage(cardImage13, centerX + dx * status, topY + dy * status, 0);
        } else
        {
            // The target is just above the screen. status never passes 3 when drawn, so the card
            // is last seen three quarters of the way there.
            y3 = -cardImage13.getHeight();

            int dy = (y3 - topY) / 4;

            g.drawImage(cardImage13, centerX, topY + dy * status, 0);
        }

        // From tick 13 the stack top is at 182. Lowering topY at tick 12 makes the card drawn
        // early below start where tick 13's own card will start.
        if ((12 == tick) || (18 == tick))
            topY += 2;

        // On the last frame of a tick, the next card is already drawn at its first quarter step.
        // This overlaps the two moves so the deal looks continuous.
        if ((tick < 16) && (3 == status))
        {
            x3 = cardStartX + (tick + 1) * 10;
            y3 = 248 - cardHeight;

            int dx = (x3 - centerX) / 4;
            int dy = (y3 - topY) / 4;

            g.drawImage(cardImage13, centerX + dx, topY + dy, 0);
        }

        // status is incremented after drawing, so each frame shows the value it entered with.
        ++status;

        // Before tick 16, status resets to 2, giving two frames per card at quarters 2 and 3, with
        // quarter 1 drawn early. From tick 16 it resets to 1, giving three frames at quarters 1 to
        // 3, because no card is drawn early there.
        if (tick < 16)
        {
            if (4 == status)
            {
                ++tick;
                status = 2;
            }
        }
        else if (4 == status)
        {
            ++tick;
            status = 1;
        }
    }

}
