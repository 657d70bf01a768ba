import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Runnable {

	private Image borderRight = null;
	public Image fontImage = null;
	public Image panelImage = null;
	public Image cardSmall = null;
	public Image arrowBackLeft = null;
	public Image iconImage = null;
	public Image bomb2 = null;
	public Image frame3Image = null;
	public Image panelImage2 = null;
	public Image centerImage = null;
	public Image arrowImage = null;
	public Image digitImage = null;
	public Image rollTopDown = null;
	public Image cursorImage = null;
	public Image numFrame = null;
	public Image singleCardImage = null; 	//单顺牌
	public Image rocketCard = null; 		//火箭牌
	public Image memory = null;             //memory：記憶
	public Image godPotionImage = null;
	public Image magicWater50 = null;
	public Image lightCard = null;          //闪电牌
	public Image doubleSeries = null;
	public Image luckCard = null;           //幸运牌
	public Image luckStone = null;          //幸运石
	public Image divine=null;//占卜
	public Image bombCard= null; //炸弹牌
	public Image godWord = null;
	private PokerCanvas game = null;// 游戏
	public int coins;//点数
	public int activeTier;
	public int extraCards;
	public boolean hasBonus;
	public boolean finished2;
	public int bonusPercent;// 魔幻值，上限100
	public TextBlock[] helpButtons = null;
	/*
	 * 道具按钮
	 *
	 *TextBlock[]
	 *
	 */
	public int highlightX;
	public int scrollOffset;//滚动变量
	public int cellIndex;
	public boolean scrolling;//滚动标志位
	public String fontSpec = null;
	public int itemCursor;//道具光标
	public int bestScore;//列表首个可见项的索引
	public int delayFrames;//可见项目数
	public int priceMultiplier= 1;//价格乘数
		private void paintPanel(Graphics g) {
			int px = (game.screenWidth - 204) / 2;// 左
			int py = (game.screenHeight - 216) / 2;// 上

			// This colour also applies to the rounded outline drawn below.
			g.setColor(136, 122, 79);
			game.drawBuffer(g, (game.screenWidth - 202) / 2, (game.screenHeight - 216) / 2, 203, 215);

			g.drawRoundRect((game.screenWidth - 204) / 2, (game.screenHeight - 216) / 2, 204, 216, 2, 2);

			g.drawRegion(panelImage2, 0, 0, panelImage2.getWidth(), panelImage2.getHeight() / 2, 0,
					(game.screenWidth - panelImage2.getWidth()) / 2,
					(game.screenHeight - 216) / 2 - panelImage2.getHeight() / 2 + 10, 0);

			g.drawRegion(panelImage2, 0, panelImage2.getHeight() / 2, panelImage2.getWidth(), panelImage2.getHeight() / 2,
					0, (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight + 216) / 2 - 18, 0);
			//上下边饰

			g.setColor(8944207);
			g.drawRect(px + 3, py + 9, 197, 199);// 菜单项目外框
			//左从px + 3，上py + 9，画一个长197，宽199的矩形。
			g.drawLine(px + 3, py + 33, px + 199, py + 33);// 水平线
			g.drawLine(px + 3, py + 171, px + 199, py + 171);// 水平线
			g.drawLine(px + 200 - rollTopDown.getWidth(), py + 33, px + 200 - rollTopDown.getWidth(), py + 171);
			//滚动条左侧竖线
			g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2,
					py + 10 + (23 - centerImage.getHeight()) / 2, 0);
			//居中

			g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
					(game.screenWidth - centerImage.getWidth()) / 2 - arrowImage.getWidth() / 4,
					py + 10 + (23 - arrowImage.getHeight()) / 2, 0);
			//左箭头

			g.drawRegion(arrowImage, arrowImage.getWidth() / 2, 0, arrowImage.getWidth() / 2, arrowImage.getHeight(), 0,
					(game.screenWidth + centerImage.getWidth()) / 2 - arrowImage.getWidth() / 4,
					py + 10 + (23 - arrowImage.getHeight()) / 2, 0);
			//右箭头
			TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "请选择需要购买的商品",
					game.statusText, (game.screenWidth - 10 * game.maxCards) / 2, py + 10 + 5);

			g.drawRegion(rollTopDown, 0, 0, rollTopDown.getWidth(), rollTopDown.getHeight() / 2, 0,
					px + 200 - rollTopDown.getWidth(), py + 33, 0);
			//上部

			g.drawRegion(rollTopDown, 0, rollTopDown.getHeight() / 2, rollTopDown.getWidth(), rollTopDown.getHeight() / 2,
					0, px + 200 - rollTopDown.getWidth(), py + 172 - rollTopDown.getHeight() / 2, 0);
			//下部滚动条



			int d = py + 34 + (138 - delayFrames * 18) / 2;
			//菜单项目位置（不包括光棒）
			for (int i = 0; i < delayFrames; ++i) {
				// The rows are centred in the 138-pixel band under the title. For example,
				// delayFrames = 7 gives (138 - 126) / 2 = 6, so the first row is at py + 40.
				TextRenderer.drawText(g, godWord, game.maxCards, game.maxCards,
						helpButtons[bestScore + i].title, fontSpec, px + 3 + 10, d + i * 18);
						//菜单项目名
				TextRenderer.drawText(g, godWord, game.maxCards, game.maxCards,
						"点", fontSpec, px + 199 - 25 - game.maxCards, d + i * 18);
						//画点：点
				String r = String.valueOf(helpButtons[bestScore + i].lineCount);
				//价格
				TextRenderer.drawText(g, godWord, game.maxCards, game.maxCards, r, fontSpec,
						px + 199 - 25 - r.length() * (game.maxCards / 2 + game.maxCards % 2) - game.maxCards, d
								+ i * 18);
								//画点：XX
			}

			// The highlight row is itemCursor - bestScore, so itemCursor must lie between
			// bestScore and bestScore + delayFrames - 1. bestScore + delayFrames must not exceed
			// 12, or the loop above runs past the array.
			g.setColor(16756736);
			//设置颜色为16756736
			g.fillRect(px + 5, d + (itemCursor - bestScore) * 18 - 2, 186, 17);
			//按（px + 5，d + (itemCursor - bestScore) * 18 - 2）位置，画长186的光棒
			TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards,
					helpButtons[itemCursor].title, game.statusText, px + 3 + 10, d + (itemCursor - bestScore) * 18);
			//选中项目名
			TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "点", game.statusText,
					px + 199 - 25 - game.maxCards, d + (itemCursor - bestScore) * 18);
			//选中项的“点”
			String v = String.valueOf(helpButtons[itemCursor].lineCount);
			TextRenderer
					.drawText(
							g,
							fontImage,
							game.maxCards,
							game.maxCards,
							v,
							game.statusText,
							px + 199 - 25 - v.length() * (game.maxCards / 2 + game.maxCards % 2) - game.maxCards,
							d + (itemCursor - bestScore) * 18);
			//选中项价格
			if (itemCursor != 11) {
				// This maps cursor 0..11 onto the scroll track. The multiplication runs before the
				// division by 11, so middle positions keep their precision.
				g.drawImage(
						cursorImage,
						px + 200 - rollTopDown.getWidth() + (rollTopDown.getWidth() - cursorImage.getWidth()) / 2,
						py + 33 + rollTopDown.getHeight() / 2 + itemCursor * (138 - rollTopDown.getHeight() - cursorImage.getHeight()) / 11, 0);
						//游标非十一时
			} else {
				// The last item, index 11, pins the thumb bottom to the lower end of the track.
				g.drawImage(cursorImage,
							px + 200 - rollTopDown.getWidth() + (rollTopDown.getWidth() - cursorImage.getWidth()) / 2,
							py + 33 + (138 - rollTopDown.getHeight() / 2) - cursorImage.getHeight(), 0);
							//游标值十一
			}
			g.setColor(0);
			g.fillRect(px + 4, py + 9 + 144 + 22, 196, 22);
			//说明栏背景
			if (false == scrolling) {
				//不滚动时直接绘制说明
				TextRenderer.drawLines(g, helpButtons[itemCursor].lines, highlightX, 1, 0, py + 9 + 144 + 22 + (22 - game.maxCards) / 2, 0, game.screenWidth,
						godWord, fontSpec);
			} else {
				// Both copies are shifted up by scrollOffset. The second starts one box height
				// (22) lower, so it slides in as the first leaves, and the clip hides whatever
				// falls outside the box.
				g.setClip(px + 4, py + 9 + 144 + 22, 196, 22);
				//clip
				TextRenderer.drawLines(g, helpButtons[itemCursor].lines, highlightX, 1, 0, py + 9 + 144 + 22 + (22 - game.maxCards) / 2
						- scrollOffset, 0, game.screenWidth, godWord, fontSpec);

				TextRenderer.drawLines(g, helpButtons[itemCursor].lines, cellIndex, 1, 0, py + 9 + 144 + 22 + 22
						- scrollOffset, 0, game.screenWidth, godWord, fontSpec);
				// The clip must be reset here, or everything drawn later, such as the points box,
				// would be cut to the description box.
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
				//恢复全屏裁剪
			}

			g.drawImage(numFrame, game.screenWidth - numFrame.getWidth() - borderRight.getWidth(),
					py + 208, 0);
					//点数框
			TextRenderer.drawText(g, fontImage, game.maxCards, game.maxCards, "点数：",
					game.statusText, game.screenWidth - numFrame.getWidth() / 2 - borderRight.getWidth() - 3
							* game.maxCards, py + 208 + (numFrame.getHeight() - game.maxCards) / 2);
							//点数标签
			drawNumber(g, digitImage, String.valueOf(coins), "0123456789+", 0, game.screenWidth
					- numFrame.getWidth() / 2 - borderRight.getWidth() + game.maxCards,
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
	private void configureItem(TextBlock target, int slotId) {//道具配置1-11
		switch (slotId) {
		case 1:
			target.title = "魔幻药水";
			target.content = "增加50%魔幻值";
			target.image = magicWater50;
			target.x = 1;
			break;
		case 2:
			target.title = "魔幻神水";
			target.content = "增加100%魔幻值";
			target.image = godPotionImage;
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
			target.image = singleCardImage;
			target.x = 10;
			break;
		case 11:
			target.title = "幸运牌";
			target.content = "重新开始本局牌，在重新发牌后一定获得大王、小王、2三者中的一张";
			target.image = luckCard;
			target.x = 11;
			break;
		}
		if (slotId < 12) {
			target.wrapText(180);
		}
	}

	private static void drawNumber(Graphics g, Image target, String line, String display, int row, int x, int y, int align, int total) {
		int h = target.getWidth() / display.length();//单个字符宽度
		int c = 0;
		if (align == 0) {
			// 右对齐：从最后一个字符向左绘制
			c = h;
			// Right alignment starts at the last character and steps left, so its right edge sits
			// at x. For example, "250" with h = 8 and x = 100 puts '0' at 92, '5' at 84 and '2' at
			// 76.
			for (int i = line.length() - 1; i >= 0; --i) {
				int s = display.indexOf(line.charAt(i));
				s = s % 11;
				// Each glyph is cut from a strip holding all of display side by side, one row band
				// of height getHeight()/total picked by row. For example, a 110-pixel-wide strip
				// with 11 symbols gives h = 10, and row 0 with total 3 takes the top third.
				g.drawRegion(target, s * h, row * target.getHeight() / total, h, target.getHeight() / total, 0, x - c, y, 0);
				c += h;
			}
		} else {
			for (int i = 0; i < line.length(); ++i) {
				int s = display.indexOf(line.charAt(i));
				s = s % 11;
				g.drawRegion(target, s * h, row * target.getHeight() / total, h, target.getHeight() / total, 0, x
						+ c, y, 0);
				c += h;
			}
		}
	}

	/**
	 * Gains are percentages of roundNumber with integer division, multiplied first. For example,
	 * roundNumber 3 gives 20 * 3 / 100 = 0, and roundNumber 5 gives 1. The total is capped at 100
	 * after the switch.
	 */
	private void applyCardBonus(MahjongHandAnalyzer hand) {//根据出牌增加魔幻值
		switch (hand.actionType) {
		case 1:
			if (17 == hand.lastTile) {
				bonusPercent += 20 * hand.roundNumber / 100;
			}
			if (16 == hand.lastTile) {
				bonusPercent += 15 * hand.roundNumber / 100;
			}
			if (15 == hand.lastTile) {
				bonusPercent += 10 * hand.roundNumber / 100;
			}
			break;
		case 2:
			if (15 == hand.lastTile) {
				bonusPercent += 20 * hand.roundNumber / 100;
			}
			break;
		case 4:
			if (15 == hand.lastTile) {
				bonusPercent += 40 * hand.roundNumber / 100;
			} else {
				bonusPercent += 25 * hand.roundNumber / 100;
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
			if (15 == hand.lastTile) {
				bonusPercent += 30 * hand.roundNumber / 100;
			} else {
				bonusPercent += 15 * hand.roundNumber / 100;
			}
			break;
		case 5:
			bonusPercent += 30 * hand.roundNumber / 100;

			break;
		default:
			break;
		}
		if (bonusPercent > 100) {
			bonusPercent = 100;
		}
	}

	private void applyItemEffect(int itemId) {//道具效果定义
		switch (itemId) {
		case 1:
			bonusPercent += 50;
			if (bonusPercent > 100) {
				bonusPercent = 100;
			}
			break;
		case 2:
			// This sets the value straight to the cap instead of adding, so the result is 100
			// whatever the current value.
			bonusPercent = 100;
			break;
		case 3:
			// This adds to any remaining count, so buying twice stacks to six.
			extraCards += 3;
			break;
		case 4:
			hasBonus = true;
			break;
		case 5:
			finished2 = true;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			// Card items 6..11 map to tiers 1..6, and a later purchase overwrites an earlier one.
			activeTier = itemId - 5;
			break;
		default:
			break;
		}
	}
}
