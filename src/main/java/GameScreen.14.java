import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Runnable {

    private Image cardImage13 = null;
    private Image cardBack = null;
    public Image fontImage = null;
    public Image overlayImage = null;
    public Image frameImage = null;
    public Image decorImage = null;
    public Image layerImage = null;
    public Image panelImage2 = null;
    public Image centerImage = null;
    public Image arrowImage = null;
    public Image crossIcon = null;
    public Image rollTopDown = null;
    public Image cursorImage = null;
    public Image selectionImage = null;
    public Image digitsImage = null;
    public Image characterPortrait = null;
    public Image godWord = null;

    private PokerCanvas game = null;
    private MahjongHandAnalyzer leftPlayer = null;
    private MahjongHandAnalyzer rightPlayer = null;
    private MahjongHandAnalyzer activeState = null;

    public CharacterInfo leftBadge = null;
    public CharacterInfo bottomPanel = null;

    public TextBlock[] items = null;
    public int cardsLeft = 0;
    public int highlightX;
    public int scrollOffset;
    public int cellIndex;
    public boolean scrolling;
    public String fontSpec = null;
    public int colorPrimary;
    public int colorSecondary;
    public int colorAccent;

    /**
     * Draws the item picker: a 3x4 grid of item icons with their counts, a scroll marker, the
     * selected item's title and a one-line description that can scroll vertically.
     */
    private void drawTileGrid(Graphics g) {
        // The panel is 3*68 by 3*72 (204 by 216 px), centred on screen. Cells are 44 px with a
        // 46-px pitch, starting 7 px right and 13 px below the panel origin.
        int startX = (game.screenWidth - 3 * 68) / 2;
        int startY = (game.screenHeight - 3 * 72) / 2;

        // 3x4 item grid, slot 11 stays empty; the digit strip has 11 glyphs and glyph 10 precedes the count
        int i, j;
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 4; j++) {
                // Item indices run 0..10, so items needs at least 11 entries; cardsLeft must stay
                // in that range too, because it indexes items directly further down.
                if (i * 4 + j == 11) {
                    continue;
                }

                g.drawImage(items[i * 4 + j].image, startX + 7 + j * 46 + (44 - items[i * 4 + j].image.getWidth()) / 2,
                        startY + 13 + (46 * i + (44 - items[i * 4 + j].image.getHeight()) / 2), 0);

                // Counts are right-aligned 2 px inside the 44-px cell. Each glyph is a width/11
                // slice of digitsImage, glyph k starting at k*width/11. Counts of 10..99 take
                // three glyphs (glyph 10, tens, units), and 0..9 take two. The tens glyph is only
                // a digit while the count is below 100.
                if (items[i * 4 + j].y >= 10) {
                    g.drawRegion(digitsImage, 10 * digitsImage.getWidth() / 11, 0, digitsImage.getWidth() / 11,
                            digitsImage.getHeight(), 0, startX + 7 + j * 46 + 44 - 3 * digitsImage.getWidth() / 11 - 2,
                            startY + 13 + 46 * i + 44 - digitsImage.getHeight() - 2, 0);
                    g.drawRegion(digitsImage, items[i * 4 + j].y / 10 * digitsImage.getWidth() / 11, 0,
                            digitsImage.getWidth() / 11, digitsImage.getHeight(), 0, startX + 7 + j * 46 + 44
                            - 2 * digitsImage.getWidth() / 11 - 2, startY + 13 + 46 * i + 44
                            - digitsImage.getHeight() - 2, 0);
                    g.drawRegion(digitsImage, items[i * 4 + j].y % 10 * digitsImage.getWidth() / 11, 0,
                            digitsImage.getWidth() / 11, digitsImage.getHeight(), 0, startX + 7
                            + j * 46 + 44 - 1 * digitsImage.getWidth() / 11 - 2, startY + 13 + 46 * i + 44
                            - digitsImage.getHeight() - 2, 0);
                } else {
                    g.drawRegion(digitsImage, 10 * digitsImage.getWidth() / 11, 0, digitsImage.getWidth() / 11,
                            digitsImage.getHeight(), 0, startX + 7 + j * 46 + 44 - 2 * digitsImage.getWidth() / 11 - 2,
                            startY + 13 + 46 * i + 44 - digitsImage.getHeight() - 2, 0);
                    g.drawRegion(digitsImage, items[i * 4 + j].y * digitsImage.getWidth() / 11, 0,
                            digitsImage.getWidth() / 11, digitsImage.getHeight(), 0, startX + 7 + j * 46
                            + 44 - digitsImage.getWidth() / 11 - 2, startY + 13 + 46 * i + 44
                            - digitsImage.getHeight() - 2, 0);
                }
            }
        }

        g.setColor(0x887a4f);
        game.drawBuffer(g, (game.screenWidth - 3 * 68 + 2) / 2, (game.screenHeight - 3 * 72) / 2, 3 * 68 - 1,
                3 * 72 - 1);

        g.drawRoundRect((game.screenWidth - 3 * 68) / 2, (game.screenHeight - 3 * 72) / 2, 3 * 68, 3 * 72, 2, 2);
        // panelImage2 is split in two: the top half straddles the panel's top edge and the bottom
        // half its bottom edge, each overlapping the panel by 10 px.
        g.drawRegion(panelImage2, 0, 0, panelImage2.getWidth(), panelImage2.getHeight() / 2, 0, (game.screenWidth
                - panelImage2.getWidth()) / 2, (game.screenHeight - 3 * 72) / 2
                - panelImage2.getHeight() / 2 + 10, 0);
        g.drawRegion(panelImage2, 0, panelImage2.getHeight() / 2, panelImage2.getWidth(), panelImage2.getHeight() / 2,
                0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight + 3 * 72) / 2 - 10, 0);

        g.setColor(0xcec584);
        g.drawRect(startX + 3, startY + 9, 3 * 68 - 7, 3 * 72 - 15);
        g.drawLine(startX + 4, startY + 9 + 2 * 72, startX + 3 * 68 - 5, startY + 9 + 2 * 72);
        g.drawLine(startX + 3 * 68 - 11, startY + 9, startX + 3 * 68 - 11, startY + 9 + 2 * 72);
        g.drawRegion(rollTopDown, 0, 0, rollTopDown.getWidth(), rollTopDown.getHeight() / 2, 0, startX + 3 * 68 - 11,
                startY + 9, 0);
        g.drawRegion(rollTopDown, 0, rollTopDown.getHeight() / 2, rollTopDown.getWidth(), rollTopDown.getHeight() / 2,
                0, startX + 3 * 68 - 11, startY + 9 + 2 * 72 - rollTopDown.getHeight() / 2, 0);
        // The marker on the scroll rail steps down one grid row per four items (cardsLeft / 4), so
        // it follows the selected item's row.
        g.drawImage(cursorImage, startX + 3 * 68 - 11 + (rollTopDown.getWidth() - cursorImage.getWidth()) / 2,
                startY + 9 + rollTopDown.getHeight() / 2 + 2
                        + (46 + (44 - cursorImage.getHeight()) / 2) * (cardsLeft / 4), 0);

        for (i = 0; i < 4; i++) {
            for (j = 0; j < 3; j++) {
                // The loops walk columns first, so the cell index is i + 4*j. The selected cell
                // gets no plain frame because selectionImage covers it below.
                if (i + 4 * j == cardsLeft) {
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
        g.drawImage(selectionImage, startX + 7 + (cardsLeft % 4) * 46, startY + 13 + (cardsLeft / 4) * 46, 0);
        g.drawImage(items[cardsLeft].image, startX + 7 + (cardsLeft % 4) * 46
                + (44 - items[cardsLeft].image.getWidth()) / 2, startY + 13 + (cardsLeft / 4) * 46
                + (44 - items[cardsLeft].image.getHeight()) / 2, 0);

        if (items[cardsLeft].y >= 10) {
            g.drawRegion(digitsImage, 10 * digitsImage.getWidth() / 11, 0, digitsImage.getWidth() / 11,
                    digitsImage.getHeight(), 0, startX + 7 + (cardsLeft % 4) * 46 + 44 - 3 * digitsImage.getWidth()
                            / 11 - 2, startY + 13 + (cardsLeft / 4) * 46 + 44 - digitsImage.getHeight() - 2, 0);
            g.drawRegion(digitsImage, items[cardsLeft].y / 10 * digitsImage.getWidth() / 11, 0,
                    digitsImage.getWidth() / 11, digitsImage.getHeight(), 0, startX + 7 + (cardsLeft % 4) * 46
                            + 44 - 2 * digitsImage.getWidth() / 11 - 2, startY + 13 + (cardsLeft / 4) * 46 + 44
                            - digitsImage.getHeight() - 2, 0);
            g.drawRegion(digitsImage, items[cardsLeft].y % 10 * digitsImage.getWidth() / 11, 0,
                    digitsImage.getWidth() / 11, digitsImage.getHeight(), 0, startX + 7 + (cardsLeft % 4)
                            * 46 + 44 - 1 * digitsImage.getWidth() / 11 - 2, startY + 13 + (cardsLeft / 4) * 46
                            + 44 - digitsImage.getHeight() - 2, 0);
        } else {
            g.drawRegion(digitsImage, 10 * digitsImage.getWidth() / 11, 0, digitsImage.getWidth() / 11,
                    digitsImage.getHeight(), 0, startX + 7 + (cardsLeft % 4) * 46 + 44 - 2 * digitsImage.getWidth()
                            / 11 - 2, startY + 13 + (cardsLeft / 4) * 46 + 44 - digitsImage.getHeight() - 2, 0);
            g.drawRegion(digitsImage, items[cardsLeft].y * digitsImage.getWidth() / 11, 0, digitsImage.getWidth() / 11,
                    digitsImage.getHeight(), 0, startX + 7 + (cardsLeft % 4) * 46 + 44 - digitsImage.getWidth() / 11
                            - 2, startY + 13 + (cardsLeft / 4) * 46 + 44 - digitsImage.getHeight() - 2, 0);
        }

        g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2,
                startY + 10 + 2 * 72 + (22 - 1 - centerImage.getHeight()) / 2, 0);
        // arrowImage holds two arrows side by side. The left half is drawn 16 px inside the left
        // edge of centerImage, and the right half 16 px inside its right edge.
        g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
                (game.screenWidth - centerImage.getWidth()) / 2 + 16, startY + 10 + 2 * 72
                        + (22 - 1 - arrowImage.getHeight()) / 2, 0);
        g.drawRegion(arrowImage, arrowImage.getWidth() / 2, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
                (game.screenWidth + centerImage.getWidth()) / 2 - 16 - arrowImage.getWidth() / 2, startY + 10 + 2
                        * 72 + (22 - 1 - arrowImage.getHeight()) / 2, 0);

        // The title is centred on the assumption that each glyph is maxCards pixels wide.
        TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, items[cardsLeft].title, game.statusText,
                (game.screenWidth - game.maxCards * items[cardsLeft].title.length()) / 2, startY + 10 + 2 * 72 + 4);

        // description line; while scrolling, the current and the next line are drawn inside a clip
        g.setColor(0x000000);
        // The 22-px description strip is cleared first, so that scrolled text leaves no leftover
        // pixels.
        g.fillRect(startX + 4, startY + 9 + 2 * 72 + 22, 3 * 68 - 8, 22);

        if (false == scrolling) {
            TextRenderer.drawText(g, items[cardsLeft].lines, highlightX, 1, 0, startY + 9 + 2 * 72 + 22
                    + (22 - game.maxCards) / 2, 0, game.screenWidth, godWord, fontSpec);
        } else {
            // While scrolling, the current line moves up by scrollOffset and the next line enters
            // from 22 px below. The clip keeps both lines inside the strip.
            g.setClip(startX + 4, startY + 9 + 2 * 72 + 22, 3 * 68 - 8, 22);

            TextRenderer.drawText(g, items[cardsLeft].lines, highlightX, 1, 0, startY + 9 + 2 * 72 + 22
                    + (22 - game.maxCards) / 2 - scrollOffset, 0, game.screenWidth, godWord, fontSpec);
            TextRenderer.drawText(g, items[cardsLeft].lines, cellIndex, 1, 0, startY + 9 + 2 * 72 + 22 + 22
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
        g.drawRegion(panelImage2, 0, 0, panelImage2.getWidth(), panelImage2.getHeight() / 2, 0, (game.screenWidth
                - panelImage2.getWidth()) / 2, startY - panelImage2.getHeight() / 2 + 10, 0);
        g.drawRegion(panelImage2, 0, panelImage2.getHeight() / 2, panelImage2.getWidth(), panelImage2.getHeight() / 2,
                0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight + 240) / 2 - 10, 0);

        g.setColor(0xcec584);
        g
                .drawLine(startX + 2, startY + 1 * 33, startX + 201, startY + 1 * 33);
        g.drawLine(startX + 2, startY + 230, startX + 201, startY + 230);

        g.setColor(0x887a4f);
        for (int i = 0; i < 4; i++) {
            // Row separators are 5*maxCards px apart, starting 34 px below the panel top.
            g.drawLine(startX + 2, startY + (34 + i * 5 * game.maxCards), startX + 201,
                    startY + (34 + i * 5 * game.maxCards));
        }
        g.drawLine(startX + 67, startY + 1 * 33 + 1, startX + 67, startY + 229);

        // one row per player: own portrait first, then the two opponents
        drawPlayerRow(g, characterPortrait, colorPrimary, 5 * game.maxCards, 64, startX + 2, startY + 34 + 1, 28);
        drawPlayerRow(g, leftBadge.icon, colorSecondary, 5 * game.maxCards, 64, startX + 2,
                startY + 34 + 5 * game.maxCards + 1, 28);
        drawPlayerRow(g, bottomPanel.icon, colorAccent, 5 * game.maxCards, 64, startX + 2, startY + 34 + 130 + 1, 28);

        // The cross icons are centred on the points where the vertical divider meets the row
        // separators.
        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 5 * game.maxCards
                - crossIcon.getHeight() / 2, 0);
        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 130 - crossIcon.getHeight()
                / 2, 0);

        g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2, startY + 10, 0);
        g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
                (game.screenWidth - centerImage.getWidth()) / 2 + 16, startY + 10 + (centerImage.getHeight()
                        - arrowImage.getHeight()) / 2, 0);
        g.drawRegion(arrowImage, arrowImage.getWidth() / 2, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
                (game.screenWidth + centerImage.getWidth()) / 2 - 16 - arrowImage.getWidth() / 2, startY + 10
                        + (centerImage.getHeight() - arrowImage.getHeight()) / 2, 0);

        String title = "\u51FA\u724C\u67E5\u770B";
        TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, title, game.statusText,
                (game.screenWidth - game.maxCards * title.length()) / 2, startY + 10 + (centerImage.getHeight()
                        - game.maxCards) / 2);

        // discarded tiles, ten per line
        for (int i = 0; i < activeState.discardCount; i++) {
            // Discards are laid out ten per line at a 10-px step, so tiles wider than 10 px
            // overlap. Each further line drops by one cardBack height.
            drawCard(g, startX + 1 * 45 + 32 + 10 * (i % 10), startY + 36 + (cardBack.getHeight() * (i / 10)),
                    activeState.discardLog[i].icon, activeState.discardLog[i].iconPressed, false);
        }
        for (int i = 0; i < leftPlayer.discardCount; i++) {
            drawCard(g, startX + 1 * 45 + 32 + 10 * (i % 10), startY + 36 + 5 * game.maxCards
                    + (cardBack.getHeight() * (i / 10)), leftPlayer.discardLog[i].icon, leftPlayer.discardLog[i].iconPressed, false);
        }
        for (int i = 0; i < rightPlayer.discardCount; i++) {
            drawCard(g, startX + 1 * 45 + 32 + 10 * (i % 10), startY + 36 + 130
                    + (cardBack.getHeight() * (i / 10)), rightPlayer.discardLog[i].icon, rightPlayer.discardLog[i].iconPressed, false);
        }
    }

    /**
     * Draws a width-by-height crop of a portrait, centred horizontally on an x chosen by slotIndex
     * and starting at srcY. The case 4 centre scales with maxCards. Any slotIndex outside 0..6
     * draws nothing.
     */
    private void drawPlayerRow(Graphics g, Image img, int slotIndex, int width, int height, int destX, int destY,
            int srcY) {
        switch (slotIndex) {
            case 0:
                g.drawRegion(img, 49 - width / 2, srcY, width, height, 0, destX, destY, 0);
                break;
            case 1:
                g.drawRegion(img, 58 - width / 2, srcY, width, height, 0, destX, destY, 0);
                break;
            case 2:
                g.drawRegion(img, 59 - width / 2, srcY, width, height, 0, destX, destY, 0);
                break;
            case 3:
                g.drawRegion(img, 59 - width / 2, srcY, width, height, 0, destX, destY, 0);
                break;
            case 4:
                g.drawRegion(img, 4 * game.maxCards - width / 2, srcY, width, height, 0, destX, destY, 0);
                break;
            case 5:
                g.drawRegion(img, 61 - width / 2, srcY, width, height, 0, destX, destY, 0);
                break;
            case 6:
                g.drawRegion(img, 57 - width / 2, srcY, width, height, 0, destX, destY, 0);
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
        g.drawRegion(panelImage2, 0, 0, panelImage2.getWidth(), panelImage2.getHeight() / 2, 0, (game.screenWidth
                - panelImage2.getWidth()) / 2, startY - panelImage2.getHeight() / 2 + 10, 0);
        g.drawRegion(panelImage2, 0, panelImage2.getHeight() / 2, panelImage2.getWidth(), panelImage2.getHeight() / 2,
                0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight + 147) / 2 - 10, 0);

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

        drawPlayerRow(g, characterPortrait, colorPrimary, 5 * game.maxCards, 33, startX + 2, startY + 34 + 1, 28);
        drawPlayerRow(g, leftBadge.icon, colorSecondary, 5 * game.maxCards, 33, startX + 2, startY + 34 + 34 + 1, 28);
        drawPlayerRow(g, bottomPanel.icon, colorAccent, 5 * game.maxCards, 33, startX + 2, startY + 34 + 68 + 1, 28);

        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 34 - crossIcon.getHeight()
                / 2, 0);
        g.drawImage(crossIcon, startX + 67 - crossIcon.getWidth() / 2, startY + 34 + 68 - crossIcon.getHeight()
                / 2, 0);

        g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2, startY + 10, 0);
        g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
                (game.screenWidth - centerImage.getWidth()) / 2 + 16, startY + 10 + (centerImage.getHeight()
                        - arrowImage.getHeight()) / 2, 0);
        g.drawRegion(arrowImage, arrowImage.getWidth() / 2, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
                (game.screenWidth + centerImage.getWidth()) / 2 - 16 - arrowImage.getWidth() / 2, startY + 10
                        + (centerImage.getHeight() - arrowImage.getHeight()) / 2, 0);

        String title = "\u5269\u724C\u67E5\u770B";
        TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, title, game.statusText,
                (game.screenWidth - game.maxCards * title.length()) / 2, startY + 10 + (centerImage.getHeight()
                        - game.maxCards) / 2);

        // up to three tiles are shown face up; larger hands are drawn as overlapping backs
        for (int i = 0; i < activeState.handSize; i++) {
            // A hand of more than three tiles draws nothing face up; the block after this loop
            // draws it as backs instead.
            if (activeState.handSize > 3) {
                break;
            }

            // Up to three face-up tiles sit edge to edge, centred in the 136-px column that starts
            // just right of the divider at x+67.
            int startXIn1 = startX + 1 * 66 + 1 + (136 - activeState.handSize * cardBack.getWidth()) / 2;
            int xOffset = cardBack.getWidth();

            drawCard(g, startXIn1 + xOffset * i, startY + 34 + 2, activeState.handTiles[i].icon, activeState.handTiles[i].iconPressed, false);
        }
        if (activeState.handSize > 3) {
            int startXIn1 = 0;
            int xOffset = 0;
            if (activeState.handSize <= 10) {
                // From four to ten tiles, the backs overlap at a fixed 10-px step and the whole
                // run is centred. For example, with 6 tiles and a 16-px back the run is 5*10+16 =
                // 66 px, so it starts (136-66)/2 = 35 px into the column.
                startXIn1 = startX + 1 * 66 + 1 + (136 - ((activeState.handSize - 1) * 10 + cardBack.getWidth()))
                        / 2;
                xOffset = 10;
            } else {
                startXIn1 = startX + 1 * 66 + 1 + 5;
                // More than ten tiles are squeezed between x+5 and x+131 of the 136-px column. For
                // example, with a 16-px back and 14 tiles, (126-16)/13 = 8 px per step. The
                // divisor is at least 10 here, so it is never zero.
                xOffset = (126 - cardBack.getWidth()) / (activeState.handSize - 1);
            }

            for (int i = 0; i < activeState.handSize; i++) {
                g.drawImage(cardImage13, startXIn1 + xOffset * i, startY + 34 + 2, 0);
            }
        }

        for (int i = 0; i < leftPlayer.handSize; i++) {
            if (leftPlayer.handSize > 3) {
                break;
            }

            int startXIn1 = startX + 1 * 66 + 1 + (136 - leftPlayer.handSize * cardBack.getWidth()) / 2;
            int xOffset = cardBack.getWidth();

            drawCard(g, startXIn1 + xOffset * i, startY + 34 + 2 + 34, leftPlayer.handTiles[i].icon, leftPlayer.handTiles[i].iconPressed, false);
        }
        if (leftPlayer.handSize > 3) {
            int startXIn1 = 0;
            int xOffset = 0;
            if (leftPlayer.handSize <= 10) {
                startXIn1 = startX + 1 * 66 + 1 + (136 - ((leftPlayer.handSize - 1) * 10 + cardBack.getWidth()))
                        / 2;
                xOffset = 10;
            } else {
                startXIn1 = startX + 1 * 66 + 1 + 5;
                xOffset = (126 - cardBack.getWidth()) / (leftPlayer.handSize - 1);
            }

            for (int i = 0; i < leftPlayer.handSize; i++) {
                g.drawImage(cardImage13, startXIn1 + xOffset * i, startY + 34 + 2 + 34, 0);
            }
        }

        for (int i = 0; i < rightPlayer.handSize; i++) {
            if (rightPlayer.handSize > 3) {
                break;
            }

            int startXIn1 = startX + 1 * 66 + 1 + (136 - rightPlayer.handSize * cardBack.getWidth()) / 2;
            int xOffset = cardBack.getWidth();

            drawCard(g, startXIn1 + xOffset * i, startY + 34 + 2 + 68, rightPlayer.handTiles[i].icon, rightPlayer.handTiles[i].iconPressed, false);
        }
        if (rightPlayer.handSize > 3) {
            int startXIn1 = 0;
            int xOffset = 0;
            if (rightPlayer.handSize <= 10) {
                startXIn1 = startX + 1 * 66 + 1 + (136 - ((rightPlayer.handSize - 1) * 10 + cardBack.getWidth()))
                        / 2;
                xOffset = 10;
            } else {
                startXIn1 = startX + 1 * 66 + 1 + 5;
                xOffset = (126 - cardBack.getWidth()) / (rightPlayer.handSize - 1);
            }

            for (int i = 0; i < rightPlayer.handSize; i++) {
                g.drawImage(cardImage13, startXIn1 + xOffset * i, startY + 34 + 2 + 68, 0);
            }
        }
    }
}
