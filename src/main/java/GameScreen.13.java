import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class draws the hand animation, the intro stars, the soft-key labels and the end-of-round
 * result panel from fields set elsewhere. Every draw dereferences game and the images, so they
 * must be loaded before the first paint.
 */
public final class GameScreen implements Runnable {
   private Image borderRight = null;
   private Image cardImage13 = null;
   private Image cardBack = null;
   public Image fontImage = null;
   public Image sceneImage = null;
   public Image overlayImage = null;
   public Image effectImage = null;
   public Image markerImage = null;
   public Image highlightImage = null;
   public Image buttonImage2 = null;
   public Image panelImage2 = null;
   public Image crossIcon = null;
   public Image digitImage = null;
   public Image characterPortrait = null;
   public Image godWord = null;
   public Image gameWin = null;
   public Image gameFail = null;
   private Image backgroundImage = null;
   private GameCanvas game = null;
   private GameState activeState = null;
   public PlayerInfo leftBadge = null;
   public PlayerInfo bottomPanel = null;
   public int flipCount;
   public int bonusFlag;
   public int basePoints;
   public int comboPoints;
   public int lastScore;
   public int leftDelta;
   public int pileIndex;
   public boolean finished;
   public int frameCounter2 = 0;
   public int coinCount;
   public int focusIndex;
   public int animStep2;
   public int dragStartY;
   public int animDivisor;
   public int animStep3;
   public String fontSpec = null;
   public int colorPrimary;
   public int colorSecondary;
   public int colorAccent;
   public boolean confirmed = false;
   public int cardLiftOffset = 0;

   private void drawCardRow(Graphics graphics, int count, boolean faceUp) {
      int row = 0;
      int column = 0;
      int index = 0;
      int y = 248 - this.cardLiftOffset;
      // leftX centres count cards drawn 10 px apart. It uses cardBack's width while centerX uses
      // cardImage13's, so the row only closes exactly on the centre when the two widths match.
      int leftX = (this.game.screenWidth - this.cardBack.getWidth() - (count - 1) * 10) / 2;
      int centerX = (this.game.screenWidth - this.cardImage13.getWidth()) / 2;
      // stepX is a fifth of the distance from the spread row's left edge to a single centred card,
      // so five steps carry the row to the centre. For example, with a screen 240 wide, both
      // images 40 wide and count 5: leftX = (240-40-40)/2 = 80, centerX = 100, stepX = 4. Integer
      // division can leave step 5 up to 4 px short of centerX.
      int stepX = (centerX - leftX) / 5;
      int startX;
      int spacing;
      int i;
      if (this.animStep2 < 6) {
         // cards slide together towards the centre
         startX = leftX + this.animStep2 * stepX;
         // Spacing shrinks 10, 8, 6, 4, 2, 0 over steps 0 to 5. At step 0 it matches the 10 px gap
         // leftX assumed, and at step 5 all cards overlap.
         spacing = (5 - this.animStep2) * 2;
         for(i = 0; i < count; ++i) {
            // Cards of rank 2 or lower are skipped in both phases. The others keep their slot from
            // index i, so a skipped card leaves a gap rather than closing up.
            if (this.activeState.handTiles[i].rank > 2) {
               if (!faceUp) {
                  graphics.drawImage(this.cardImage13, startX + i * spacing, y, 0);
               } else {
                  this.drawSeatMarker(graphics, startX + i * spacing, y, this.activeState.handTiles[i].rank, this.activeState.handTiles[i].suit, false);
               }
            }
         }
      } else {
         // cards spread out again, face up
         startX = leftX + (11 - this.animStep2) * stepX;
         spacing = (this.animStep2 - 6) * 2;
         for(i = 0; i < count; ++i) {
            if (this.activeState.handTiles[i].rank > 2) {
               this.drawSeatMarker(graphics, startX + i * spacing, y, this.activeState.handTiles[i].rank, this.activeState.handTiles[i].suit, false);
            }
         }
      }

   }

   private void drawIntroStars(Graphics graphics) {
      int i;
      // While dragStartY runs from 0 to 4, the stars fall from y = -height toward y = 12. The
      // counter advances once per call, so the drop lasts five draws. For example, a height of 28
      // gives steps of 8: -28, -20, -12, -4, 4.
      if (this.dragStartY < 5) {
         for(i = 0; i < 3; ++i) {
            // Stars are placed width-4 apart, so neighbours overlap by 4 px.
            this.drawIntroStar(graphics, (this.game.screenWidth - backgroundImage.getWidth() * 3 - 8) / 2 + i * (backgroundImage.getWidth() - 4), this.dragStartY * ((12 + backgroundImage.getHeight()) / 5) - backgroundImage.getHeight(), this.finished, i, 7);
         }

         ++this.dragStartY;
      } else {
         // Once settled, the row sits at y 12 and 8 px further right than during the drop. The
         // last argument cycles through 0 to 7, each star one frame ahead of the star before it.
         this.drawIntroStar(graphics, (this.game.screenWidth - backgroundImage.getWidth() * 3 + 8) / 2 + 0 * (backgroundImage.getWidth() - 4), 12, this.finished, 0, this.frameCounter2 % 8);
         this.drawIntroStar(graphics, (this.game.screenWidth - backgroundImage.getWidth() * 3 + 8) / 2 + 1 * (backgroundImage.getWidth() - 4), 12, this.finished, 1, (this.frameCounter2 % 8 + 1) % 8);
         this.drawIntroStar(graphics, (this.game.screenWidth - backgroundImage.getWidth() * 3 + 8) / 2 + 2 * (backgroundImage.getWidth() - 4), 12, this.finished, 2, (this.frameCounter2 % 8 + 2) % 8);
      }

   }

   private void drawPlayerNames(Graphics graphics, String leftLabel, String rightLabel) {
      if (leftLabel != null) {
         // buttonImage2 is used as a 2×2 sheet: the left half is for the left key, the right half
         // for the right key, the top row is normal and the bottom row is shown while that key has
         // focus (focusIndex 3 for left, 4 for right). The focused label is drawn 1 px lower. A
         // null label draws neither the button nor the text.
         if (3 == this.focusIndex) {
            graphics.drawRegion(this.buttonImage2, 0, this.buttonImage2.getHeight() / 2, this.buttonImage2.getWidth() / 2, this.buttonImage2.getHeight() / 2, 0, 5, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, leftLabel, this.game.statusText, 13, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 2 + (this.buttonImage2.getHeight() / 2 - 13) / 2);
         } else {
            graphics.drawRegion(this.buttonImage2, 0, 0, this.buttonImage2.getWidth() / 2, this.buttonImage2.getHeight() / 2, 0, 5, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, leftLabel, this.game.statusText, 13, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 3 + (this.buttonImage2.getHeight() / 2 - this.game.maxCards) / 2);
         }
      }

      if (rightLabel != null) {
         if (4 == this.focusIndex) {
            graphics.drawRegion(this.buttonImage2, this.buttonImage2.getWidth() / 2, this.buttonImage2.getHeight() / 2, this.buttonImage2.getWidth() / 2, this.buttonImage2.getHeight() / 2, 0, this.game.screenWidth - this.buttonImage2.getWidth() / 2 - 5, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, rightLabel, this.game.statusText, this.game.screenWidth - this.game.maxCards - 26, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 2 + (this.buttonImage2.getHeight() / 2 - this.game.maxCards) / 2);
         } else {
            graphics.drawRegion(this.buttonImage2, this.buttonImage2.getWidth() / 2, 0, this.buttonImage2.getWidth() / 2, this.buttonImage2.getHeight() / 2, 0, this.game.screenWidth - this.buttonImage2.getWidth() / 2 - 5, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 3, 0);
            TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, rightLabel, this.game.statusText, this.game.screenWidth - this.game.maxCards - 26, this.game.screenHeight - this.buttonImage2.getHeight() / 2 - 3 + (this.buttonImage2.getHeight() / 2 - this.game.maxCards) / 2);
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
      // The top half of panelImage2 straddles the panel's top edge, 10 px lower than centred on
      // it. The bottom half does the same at the bottom edge, 10 px higher.
      graphics.drawRegion(this.panelImage2, 0, 0, this.panelImage2.getWidth(), this.panelImage2.getHeight() / 2, 0, (this.game.screenWidth - this.panelImage2.getWidth()) / 2, (this.game.screenHeight - 144) / 2 - this.panelImage2.getHeight() / 2 + 10, 0);
      graphics.drawRegion(this.panelImage2, 0, this.panelImage2.getHeight() / 2, this.panelImage2.getWidth(), this.panelImage2.getHeight() / 2, 0, (this.game.screenWidth - this.panelImage2.getWidth()) / 2, (this.game.screenHeight + 144) / 2 - 10, 0);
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
      this.drawPlayerRow(graphics, this.characterPortrait, this.colorPrimary, 66, 23, panelX + 2, panelY + 30 + 24, 31);
      this.drawPlayerRow(graphics, this.leftBadge.icon, this.colorSecondary, 66, 23, panelX + 2, panelY + 30 + 48, 31);
      this.drawPlayerRow(graphics, this.bottomPanel.icon, this.colorAccent, 66, 23, panelX + 2, panelY + 30 + 72, 31);

      // Crosses sit where the two column lines meet the three row lines below the header.
      for(i = 1; i <= 2; ++i) {
         for(int j = 1; j <= 3; ++j) {
            graphics.drawImage(this.crossIcon, panelX + i * 204 / 3 - this.crossIcon.getWidth() / 2, panelY + 29 + j * 24 - this.crossIcon.getHeight() / 2, 0);
         }
      }

      System.out.println("player加分的东西::" + this.basePoints + "  " + this.comboPoints + "   " + this.bonusFlag);
      // The header is laid out on a block 8 characters of maxCards wide, centred on screen. The
      // base value starts 3 characters in and the multiplier label 5 characters in.
      TextRenderer.drawText(graphics, this.godWord, this.game.maxCards, this.game.maxCards, "底分：", this.fontSpec, (this.game.screenWidth - 8 * this.game.maxCards) / 2, panelY + 10);
      // digitImage is cut into 11 columns matching "0123456789+" and 3 rows. flipCount picks the
      // column directly, so it must be 0 to 9 to show a digit.
      graphics.drawRegion(this.digitImage, this.flipCount * this.digitImage.getWidth() / 11, 0, this.digitImage.getWidth() / 11, this.digitImage.getHeight() / 3, 0, (this.game.screenWidth - 8 * this.game.maxCards) / 2 + 3 * this.game.maxCards, panelY + 12, 0);
      TextRenderer.drawText(graphics, this.godWord, this.game.maxCards, this.game.maxCards, "倍率：", this.fontSpec, (this.game.screenWidth - 8 * this.game.maxCards) / 2 + 5 * this.game.maxCards, panelY + 10);
      // The multiplier shown is base + combo + bonus + 1, so it is 1 when all three are zero.
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.basePoints + this.comboPoints + this.bonusFlag + 1), "0123456789+", 0, (this.game.screenWidth + 8 * this.game.maxCards) / 2 + 7, panelY + 12, 0, 3);
      TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, "角色", this.game.statusText, panelX + 21, panelY + 35);
      TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, "本局得分", this.game.statusText, panelX + 68 + 8, panelY + 35);
      TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, "总分", this.game.statusText, panelX + 136 + 21, panelY + 35);
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.coinCount), "0123456789+", 0, panelX + 204 - 17, panelY + 29 + 24 + 7, 0, 3);
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.leftBadge.price), "0123456789+", 0, panelX + 204 - 17, panelY + 29 + 48 + 7, 0, 3);
      this.drawNumber(graphics, this.digitImage, String.valueOf(this.bottomPanel.price).toString(), "0123456789+", 0, panelX + 204 - 17, panelY + 29 + 72 + 7, 0, 3);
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

      if (this.pileIndex > 0) {
         this.drawNumber(graphics, this.digitImage, "+" + this.pileIndex, "0123456789+", 1, panelX + 68 + 49, panelY + 29 + 72 + 7, 0, 3);
      } else {
         this.drawNumber(graphics, this.digitImage, "+" + -this.pileIndex, "0123456789+", 2, panelX + 68 + 49, panelY + 29 + 72 + 7, 0, 3);
      }

      Object spare = null;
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
      switch(this.animStep3 / this.animDivisor) {
      case 0:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 1:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX, resultY - 5, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 2:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX, resultY - 10, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 3:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX, resultY - 5, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + (resultImage.getWidth() / 4 + 2), resultY - 10, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         break;
      case 4:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY - 10, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         break;
      case 5:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY - 10, 0);
         break;
      case 6:
         graphics.drawRegion(resultImage, 0, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX, resultY, 0);
         graphics.drawRegion(resultImage, resultImage.getWidth() / 4, 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 2 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 2 * (resultImage.getWidth() / 4 + 2), resultY, 0);
         graphics.drawRegion(resultImage, 3 * (resultImage.getWidth() / 4), 0, resultImage.getWidth() / 4, resultImage.getHeight(), 0, resultX + 3 * (resultImage.getWidth() / 4 + 2), resultY - 5, 0);
      }

      // This draws a 20 px black strip across the middle, with the top half of blackImage at its
      // top edge and the bottom half at its bottom edge.
      if (true == this.confirmed) {
         graphics.setColor(0);
         graphics.fillRect(0, (this.game.screenHeight - 20) / 2, this.game.screenWidth, 20);
         graphics.drawRegion(this.game.blackImage, 0, 0, this.game.blackImage.getWidth(), this.game.blackImage.getHeight() / 2, 0, 0, (this.game.screenHeight - 20) / 2, 0);
         graphics.drawRegion(this.game.blackImage, 0, this.game.blackImage.getHeight() / 2, this.game.blackImage.getWidth(), this.game.blackImage.getHeight() / 2, 0, 0, (this.game.screenHeight - 20) / 2 + 20 - this.game.blackImage.getHeight() / 2, 0);
         String message = "角色分数过低,已被初始化";
         // Centring assumes every character is maxCards wide.
         TextRenderer.drawText(graphics, this.fontImage, this.game.maxCards, this.game.maxCards, message, this.game.statusText, (this.game.screenWidth - message.length() * this.game.maxCards) / 2, (this.game.screenHeight - this.game.maxCards) / 2);
      }

   }

}
