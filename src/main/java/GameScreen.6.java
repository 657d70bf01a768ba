import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* GameScreen —— 游戏屏幕，负责游戏画面的绘制和逻辑处理
 * 实现游戏场景渲染、牌桌绘制、动画效果等功能
 */
public final class GameScreen implements Runnable { 

	public Image fontImage = null;
	public Image animFrames = null;   //帧动画图像（纵向5帧）
	public Image panelImage = null;
	public Image cardSmall = null;
	public Image charImage = null;
	public Image charImageAlt = null;   
	public Image arrowBackLeft = null;
	public Image iconImage = null;
	public Image bottomPanelSprite = null;   //能力条图像（纵向三段：底框、填充、满格高亮）

	private Image cardImage01 = null;     //牌桌图像
	private Image bottomBanner = null;
	private Image borderBottom = null;
	private Image borderRight = null;
	private Image borderLeft = null;
	private Image cardImage11 = null;
	private Image cardImage12 = null;
	private Image cardImage13 = null;
	private Image cardImage14 = null;
	private Image cardImage15 = null;
	private Image cardImage16 = null;
	private Image cardBack = null;
	private Image cardImage18 = null;
	private Image cardImage19 = null;

	public ItemData leftBadge = null;   //数据对象：存储虚拟按钮数据
	public ItemData bottomPanel = null;

	private MahjongHandAnalyzer leftPlayer = null;  //左边玩家对象
	private MahjongHandAnalyzer rightPlayer = null;
	private MahjongHandAnalyzer activeState = null;   //自己玩家对象
	private Card[] bottomCards = null;   //底牌

	private PokerCanvas game = null;   //扑克画布对象

	private Image backgroundImage = null;  //底牌槽背景图像
	public int screenWidth2 = 0;  //状态标志，为1时满格的能力条闪烁
	public int frameTick = 0;    //帧计数器
	public int cardType = 0;    //不为0时绘制画布缓存内容
	public int offsetY = 0;    //移动Y坐标
	public int cursorIndex = 0;     //选定的手牌索引
	public int bonusPercent = 0;   //能力条百分比
	public int animStep = 0;   //动画步骤计数器（控制动画播放进度） 
	public int buttonHeight = 0;  //左侧按钮动画剩余帧数
	public int blinkTicks = 0;   //底部按钮动画剩余帧数
	public int cardLiftOffset = 0;  //牌高度偏移量

	/* drawLeftPlayer —— 绘制左边玩家 */
	private void drawLeftPlayer(Graphics graphics) {
		// A ponCount of 1 draws a stack over half the screen width. A ponCount of 2 draws one
		// image shifted by (15 - kanCount) * 2 pixels. Any other count draws nothing.
		switch(this.leftPlayer.ponCount) { 
		case 1:
			this.drawPlayerStack(graphics, 0, 134 + this.offsetY, this.game.screenWidth / 2, this.leftPlayer, 9);
			break;
		case 2:
			if(this.leftPlayer.kanCount > 13) {
				graphics.drawImage(this.charImage, 91 - this.charImage.getWidth() + (15 - this.leftPlayer.kanCount) * 2, 124 + (15 - this.leftPlayer.kanCount) * 2 + this.offsetY, 0);
			}
			else if(13 == this.leftPlayer.kanCount) {
				// At exactly 13 the alternate image is shown, at an offset of 4.
				graphics.drawImage(this.charImageAlt, 91 - this.charImageAlt.getWidth() + (15 - this.leftPlayer.kanCount) * 2, 124 + (15 - this.leftPlayer.kanCount) * 2 + this.offsetY, 0);
			}
			else if(this.leftPlayer.kanCount > 10) {
				graphics.drawImage(this.charImage, 91 - this.charImage.getWidth() + (15 - this.leftPlayer.kanCount) * 2, 124 + (15 - this.leftPlayer.kanCount) * 2 + this.offsetY, 0);
			}
			else {
				// A kanCount of 10 or less pins the image where the formula puts it at 10: 91 + 10
				// = 101 and 124 + 10 = 134.
				graphics.drawImage(this.charImage, 101 - this.charImage.getWidth(), 134 + this.offsetY, 0);
			}
		}
	}

	/* drawRightPlayer —— 绘制右边玩家 */
	private void drawRightPlayer(Graphics graphics) {
		switch(this.rightPlayer.ponCount) { 
		case 1:
			this.drawPlayerStack(graphics, this.game.screenWidth / 2, 134 + this.offsetY, this.game.screenWidth / 2, this.rightPlayer, 9);
			break;
		case 2:
			if(this.rightPlayer.kanCount > 13) {
				graphics.drawImage(this.charImage, 149 - (15 - this.rightPlayer.kanCount) * 2, 124 + (15 - this.rightPlayer.kanCount) * 2 + this.offsetY, 0);
			}
			else if(13 == this.rightPlayer.kanCount) {
				graphics.drawImage(this.charImageAlt, 149 - (15 - this.rightPlayer.kanCount) * 2, 124 + (15 - this.rightPlayer.kanCount) * 2 + this.offsetY, 0);
			}
			else if(this.rightPlayer.kanCount > 10) {
				graphics.drawImage(this.charImage, 149 - (15 - this.rightPlayer.kanCount) * 2, 124 + (15 - this.rightPlayer.kanCount) * 2 + this.offsetY, 0);
			}
			else {
				// Same pin for the right side: 149 - 10 = 139.
				graphics.drawImage(this.charImage, 139, 134 + this.offsetY, 0);
			}
		}
	}

	/* paintTable —— 绘制牌桌，完成牌桌上各元素内容的绘制 */
	private void paintTable(Graphics graphics) {
		graphics.drawImage(this.cardImage01,(this.game.screenWidth - this.cardImage01.getWidth()) / 2, 0 + this.offsetY, 0);   //绘制牌桌图片
		// The buffer is drawn after the table but before the badges and panels, so those stay on
		// top.
		if(this.cardType != 0) {
			this.game.drawBuffer(graphics, 0, 0, this.game.screenWidth, this.game.screenHeight);   //绘制缓存内容
		}
		// Transform 2 is Sprite.TRANS_MIRROR, so the left badge and its overlays are drawn
		// mirrored.
		graphics.drawRegion(this.leftBadge.icon, 0, 0, this.leftBadge.icon.getWidth(), this.leftBadge.icon.getHeight(), 2, this.leftBadge.y, this.leftBadge.width + this.offsetY, 0);
		// buttonHeight drops by one on every paint. At 3 it shows row 0 of a five-row strip and at
		// 1 it shows row 2, so the animation speed follows the paint rate.
		if(this.buttonHeight > 0) {
			graphics.drawRegion(this.leftBadge.iconPressed, 0, (3 - this.buttonHeight) * this.leftBadge.iconPressed.getHeight() / 5, this.leftBadge.iconPressed.getWidth(), this.leftBadge.iconPressed.getHeight() / 5, 2, this.leftBadge.y + this.leftBadge.icon.getWidth() - this.leftBadge.iconPressed.getWidth(), this.leftBadge.width + 24, 0);
			graphics.drawRegion(this.leftBadge.iconDisabled, 0, 0 * this.leftBadge.iconDisabled.getHeight() / 4, this.leftBadge.iconDisabled.getWidth(), this.leftBadge.iconDisabled.getHeight() / 4, 2, this.leftBadge.y + this.leftBadge.icon.getWidth() - this.leftBadge.iconDisabled.getWidth(), this.leftBadge.width + 45, 0);
			--this.buttonHeight;
		}

		graphics.drawImage(this.bottomPanel.icon, this.bottomPanel.y, this.bottomPanel.width + this.offsetY, 0);
		if(this.blinkTicks > 0) {
			graphics.drawRegion(this.bottomPanel.iconPressed, 0, (3 - this.blinkTicks) * this.bottomPanel.iconPressed.getHeight() / 5, this.bottomPanel.iconPressed.getWidth(), this.bottomPanel.iconPressed.getHeight() / 5, 0, this.bottomPanel.y, this.bottomPanel.width + 24, 0);
			graphics.drawRegion(this.bottomPanel.iconDisabled, 0, 0 * this.bottomPanel.iconDisabled.getHeight() / 4, this.bottomPanel.iconDisabled.getWidth(), this.bottomPanel.iconDisabled.getHeight() / 4, 0, this.bottomPanel.y, this.bottomPanel.width + 45, 0);
			--this.blinkTicks;
		}

        graphics.drawImage(this.bottomBanner, (this.game.screenWidth - this.bottomBanner.getWidth()) / 2, this.game.screenHeight - this.bottomBanner.getHeight() + this.offsetY, 0);
		// Below animStep 17 the slot and stack follow animStep. After that they follow each
		// player's handSize.
		if(this.animStep < 17) {
			this.drawSlot(graphics, this.animStep,this.borderLeft.getWidth(), 183 + this.offsetY, this.cardSmall, 1, 2 * this.panelImage.getWidth() / 3 + 14);
			// The stack gains a layer 2 pixels higher at 7 and at 14: 1 to 6 gives one layer, 7 to
			// 13 gives two, 14 and up gives three.
			if(this.animStep < 7) {
				graphics.drawImage(this.cardImage11, 73,173, 0);   //绘制牌栈
			}
			else if(this.animStep < 14) {
				graphics.drawImage(this.cardImage11, 73,173, 0);
				graphics.drawImage(this.cardImage11, 73,171, 0);
			}
			else {
				graphics.drawImage(this.cardImage11, 73,173, 0);
				graphics.drawImage(this.cardImage11, 73,171, 0);
				graphics.drawImage(this.cardImage11, 73,169, 0);
			}
		}
		else {
			this.drawSlot(graphics, this.leftPlayer.handSize,this.borderLeft.getWidth(), 183 + this.offsetY, this.cardSmall, 1, 2 * this.panelImage.getWidth() / 3 + 14);
			// A hand size of 0 draws no stack.
			if(this.leftPlayer.handSize != 0) {
				if(this.leftPlayer.handSize < 7) {
					graphics.drawImage(this.cardImage11, 73,173, 0);
				}
				else if(this.leftPlayer.handSize < 14) {
					graphics.drawImage(this.cardImage11, 73,173, 0);
					graphics.drawImage(this.cardImage11, 73,171, 0);
				}
				else {
					graphics.drawImage(this.cardImage11, 73,173, 0);
					graphics.drawImage(this.cardImage11, 73,171, 0);
					graphics.drawImage(this.cardImage11, 73,169, 0);
				}
			}
		}

		if(this.leftPlayer.winning) {
			graphics.drawRegion(this.animFrames, 0, this.frameTick % 5 * this.animFrames.getHeight() / 5, this.animFrames.getWidth(), this.animFrames.getHeight() / 5, 0, this.borderLeft.getWidth(), 183 + this.offsetY + this.panelImage.getHeight(), 0);
		}

		if(this.animStep < 17) {
			this.drawSlot(graphics, this.animStep, this.game.screenWidth - this.borderRight.getWidth() - (2 * this.panelImage.getWidth() / 3 + 14), 183 + this.offsetY, this.cardSmall, 0, 2 * this.panelImage.getWidth() / 3 + 14);
			if(this.animStep < 7) {
				graphics.drawImage(this.cardImage12, 138, 173, 0);
			}
			else if(this.animStep < 14) {
				graphics.drawImage(this.cardImage12, 138, 173, 0);
				graphics.drawImage(this.cardImage12, 138, 171, 0);
			}
			else {
				graphics.drawImage(this.cardImage12, 138, 173, 0);
				graphics.drawImage(this.cardImage12, 138, 171, 0);
				graphics.drawImage(this.cardImage12, 138, 169, 0);
			}
		}
		else {
			this.drawSlot(graphics, this.rightPlayer.handSize, this.game.screenWidth - this.borderRight.getWidth() - (2 * this.panelImage.getWidth() / 3 + 14), 183 + this.offsetY, this.cardSmall, 0, 2 * this.panelImage.getWidth() / 3 + 14);
			if(this.rightPlayer.handSize != 0) {
				if(this.rightPlayer.handSize < 7) {
					graphics.drawImage(this.cardImage12, 138, 173, 0);
				}
				else if(this.rightPlayer.handSize < 14) {
					graphics.drawImage(this.cardImage12, 138, 173, 0);
					graphics.drawImage(this.cardImage12, 138, 171, 0);
				}
				else {
					graphics.drawImage(this.cardImage12, 138, 173, 0);
					graphics.drawImage(this.cardImage12, 138, 171, 0);
					graphics.drawImage(this.cardImage12, 138, 169, 0);
				}
			}
		}

		if(this.rightPlayer.winning) {
			graphics.drawRegion(this.animFrames, 0, this.frameTick % 5 * this.animFrames.getHeight() / 5, this.animFrames.getWidth(), this.animFrames.getHeight() / 5, 0, this.game.screenWidth - this.borderRight.getWidth() - this.animFrames.getWidth(), 183 + this.offsetY + this.panelImage.getHeight(), 0);
		}

		if(this.activeState.winning) {
			graphics.drawRegion(this.animFrames, 0, this.frameTick % 5 * this.animFrames.getHeight() / 5, this.animFrames.getWidth(), this.animFrames.getHeight() / 5, 0, (this.game.screenWidth - this.animFrames.getWidth()) / 2, this.game.screenHeight - this.borderBottom.getHeight() - this.bottomPanelSprite.getHeight() / 2 - this.animFrames.getHeight() / 5 + 4 + this.offsetY, 0);
		}
         
		//绘制能力条
		graphics.drawRegion(this.bottomPanelSprite, 0, 0, this.bottomPanelSprite.getWidth(), this.bottomPanelSprite.getHeight() / 3, 0, (this.game.screenWidth - this.bottomPanelSprite.getWidth()) / 2, 301 * this.game.screenHeight / 320, 0);
		// The fill width is 13 + 70 * bonusPercent / 100 pixels: 0 gives 13, 50 gives 48 and 100
		// gives 83. The bar sits at 301/320 of the screen height, which is row 301 on a 320-pixel
		// screen.
		graphics.drawRegion(this.bottomPanelSprite, 0, this.bottomPanelSprite.getHeight() / 3, 13 + 70 * this.bonusPercent / 100, this.bottomPanelSprite.getHeight() / 3, 0, (this.game.screenWidth - this.bottomPanelSprite.getWidth()) / 2, 301 * this.game.screenHeight / 320, 0);
		// The full-bar highlight shows only on even ticks, only at exactly 100, and only while
		// screenWidth2 is 1.
		if(100 == this.bonusPercent && this.frameTick % 2 == 0 && 1 == this.screenWidth2) {
			graphics.drawRegion(this.bottomPanelSprite, 0, 2 * this.bottomPanelSprite.getHeight() / 3, this.bottomPanelSprite.getWidth(), this.bottomPanelSprite.getHeight() / 3, 0, (this.game.screenWidth - this.bottomPanelSprite.getWidth()) / 2, 301 * this.game.screenHeight / 320, 0);
		}
	}  

	/* drawDealerHand —— 绘制自己的手牌 */
	private void drawDealerHand(Graphics graphics) {
		int startX = 0;
		int baseY;
		// An empty hand returns before the cursor is drawn, so cursorIndex is not read in that
		// case.
		if(this.activeState.handSize <= 0) {
			return;
		}
        
		// Tiles overlap at a 10-pixel step and the row is centred. Example: screen 240, card 40,
		// 17 tiles gives (240 - 40 - 160) / 2 = 20.
		startX = (this.game.screenWidth - this.cardBack.getWidth() - (this.activeState.handSize - 1) * 10) / 2;   //手牌居中，handSize为手牌总数
		baseY = 248 + this.offsetY - this.cardLiftOffset;
		
		for(int i = 0; i < this.activeState.handSize; ++i) {
			// Tiles of value 2 or less are not drawn but still keep their 10-pixel slot, so the
			// other tiles do not shift.
			if(this.activeState.handTiles[i].value > 2) {
				if(this.activeState.selectedTiles[i] == 0) {
					this.drawCard(graphics, startX + i * 10, baseY, this.activeState.handTiles[i].value, this.activeState.handTiles[i].suit, false);
				}
				else {
					this.drawCard(graphics, startX + i * 10, baseY - this.cardBack.getHeight() / 3, this.activeState.handTiles[i].value, this.activeState.handTiles[i].suit, true);
				}
			}
		}

		// cursorIndex must be a valid index of selectedTiles. When its tile is selected, the
		// cursor rises with it by a third of the card height.
		if(this.activeState.selectedTiles[this.cursorIndex] == 0) {
			graphics.drawImage(this.cardImage19, startX + this.cursorIndex * 10 + (10 - this.cardImage19.getWidth()) / 2, baseY - this.cardImage19.getHeight() + 3, 0);
		}
		else {
			graphics.drawImage(this.cardImage19, startX + this.cursorIndex * 10 + (10 - this.cardImage19.getWidth()) / 2, baseY - this.cardImage19.getHeight() + 3 - this.cardBack.getHeight() / 3, 0);
		}
	}   

	/* drawSeatMarker —— 绘制上下浮动的底牌槽，翻开时显示对应底牌  */
	private void drawSeatMarker(Graphics graphics, int x, int y, boolean faceUp, int cardIndex, int bobFrame) {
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

		graphics.drawImage(this.backgroundImage,x, y + bobOffset, 0);
		if(!faceUp) {
			graphics.drawImage(this.cardImage13,x + (this.backgroundImage.getWidth() - this.cardImage13.getWidth()) / 2,y + (this.backgroundImage.getHeight() - this.cardImage13.getHeight()) / 2 + bobOffset, 0);
		}
		else {
			// The face-up card is centred using the face-down image's size, so both sit in the
			// same place. cardIndex must index bottomCards.
			this.drawCard(graphics,x + (this.backgroundImage.getWidth() - this.cardImage13.getWidth()) / 2,y + (this.backgroundImage.getHeight() - this.cardImage13.getHeight()) / 2 + bobOffset,this.bottomCards[cardIndex].value, this.bottomCards[cardIndex].suit, false);
		}
	}

	/* drawCard —— 绘制牌  */
	private void drawCard(Graphics graphics, int x, int y, int rank, int suit, boolean selected) {
		// Rank 0 is only logged and nothing is drawn.
		if(0 == rank) {
			System.out.println("\u7ed8\u753b\u724c\u7684\u65f6\u5019\u51fa\u73b0\u96f6\u86cb\u4e86");
			return;
		}
		graphics.drawImage(this.cardBack,  x, y, 0);
		// Ranks below 16 get the suit pip in two opposite corners, and higher ranks get one
		// centred pip. Suit is counted from 1, so suit 1 is the leftmost of five columns.
		if(rank < 16) {
			graphics.drawRegion(this.cardImage14, (suit - 1) * this.cardImage14.getWidth() / 5, 0, this.cardImage14.getWidth() / 5, this.cardImage14.getHeight(), 0, x + 2,y +this.cardBack.getHeight()-this.cardImage14.getHeight() - 4, 0);
			graphics.drawRegion(this.cardImage14, (suit - 1) * this.cardImage14.getWidth() / 5, 0, this.cardImage14.getWidth() / 5, this.cardImage14.getHeight(), 0, x + this.cardBack.getWidth() - 2 - this.cardImage14.getWidth() / 5, y + 4, 0);
		}
		else {
			graphics.drawRegion(this.cardImage14, (suit - 1) * this.cardImage14.getWidth() / 5, 0, this.cardImage14.getWidth() / 5, this.cardImage14.getHeight(), 0, x + (this.cardBack.getWidth() - this.cardImage14.getWidth() / 5) / 2, y + (this.cardBack.getHeight() - this.cardImage14.getHeight()) / 2, 0);
		}
		if(rank < 14) {
			// Ranks 1 to 13 map to columns 0 to 12 of a 13-column strip.
			graphics.drawRegion(this.cardImage15, (rank - 1) * this.cardImage15.getWidth() / 13, 0, this.cardImage15.getWidth() / 13, this.cardImage15.getHeight(), 0, x + 3,y+ 4, 0);
		}
		else if(rank < 16) {
			// Ranks 14 and 15 reuse columns 0 and 1, the same glyphs as ranks 1 and 2.
			graphics.drawRegion(this.cardImage15, (rank - 14) * this.cardImage15.getWidth() / 13, 0, this.cardImage15.getWidth() / 13, this.cardImage15.getHeight(), 0, x + 3,y+ 4, 0);
		}
		else {
			// Ranks from 16 use a two-column strip: 16 takes column 0 and 17 takes column 1.
			graphics.drawRegion(this.cardImage16, (rank - 16) * this.cardImage16.getWidth() / 2, 0, this.cardImage16.getWidth() / 2, this.cardImage16.getHeight(), 0, x+3, y+2, 0);
		}
		
		if(selected) {
			// frameTick % 6 / 2 runs 0, 0, 1, 1, 2, 2, so each of the three marker frames shows
			// for two ticks.
			graphics.drawRegion(this.cardImage18, this.frameTick % 6 / 2 * this.cardImage18.getWidth() / 3, 0, this.cardImage18.getWidth() / 3, this.cardImage18.getHeight(), 0, x + (this.cardBack.getWidth() - 	//绘制选中标记动画
					this.cardImage18.getWidth() / 3) / 2, y + (this.cardBack.getHeight() - this.cardImage18.getHeight()) / 2, 0);
		}
	}

	
	/*chooseAction---决定执行人机的下一步动作*/
	private int chooseAction(int other1, int own, int other2) {
		// Returns an action level from 0 to 3, set by how own compares with other1 and other2. If
		// own is highest, ties included, it returns 2 one time in three and 3 otherwise. If own is
		// strictly between the two, it returns 1 or 2. If own is strictly lowest, it returns 1 or
		// 0. If own equals the lower value and is below the other, it always returns 0. Example:
		// (3, 7, 5) gives 2 or 3.
		int result = 0;
		int roll = this.game.random.nextInt(3);
		if(own >= other1 && own >= other2) {
			if(roll == 0) {
				result = 2;
			}
                                    
			if(roll == 1 || roll == 2) {
				result = 3;
			}
		}
		else if(own > other1 && own <= other2 || own > other2 && own <= other1) {
			if(roll == 0) {
				result = 1;
			}
                                    
			if(roll == 1 || roll == 2) {
				result = 2;
			}
		}
		else if(own < other1 && own < other2) {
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

}
