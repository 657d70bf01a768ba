/*
 * Runs a paged help dialog: a portrait slides in from the right, then text is shown one or two
 * lines at a time in a wooden bar at the bottom, while each stage draws its own example cards or
 * frame above it. The caller must call loadText and then parseText before rendering, because they
 * fill lines, lineCounts and the first page. After that, advance is called each frame and render
 * and onKeyPressed are called as needed. The fields stage, firstLine, pageLines and linesShown are
 * shared by every method: stage s reads lineCounts[s - 1], and firstLine indexes one flat list of
 * lines. onKeyPressed returns true when the dialog resets itself to stage 0 to hand control back.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DialogView {
	
	/**
	 * Provides screen size, glyphSize, drawBuffer and the midlet whose class loads text resources,
	 * so it must stay set until release.
	 */
	public PokerCanvas canvas = null;
	
	public int hintMode = 0;
	/**
	 * 详解信息文本的字符数组
	 */
	private char[] textChars = null;
	/**
	 * 经parseText()分行处理后的详解文本
	 */
	public Vector lines = null;
	/**
	 * 每个段落所占的行数
	 */
	public int[] lineCounts = null;
	/**
	 * 当前状态（0:滑入；1:静态；2:全景大师；3:取胜因素；4:加大关键；
	 *          5:点数率；6:暗记法；7:混记法；8:同异记法；9:促退法；
	 *          10:初步分等法；11:细析分等法；12:对联；13:对联显示；
	 *          14:弹出框）
	 */
	public int stage = 0;
	/**
	 * 对话框所占高度
	 */
	public int panelHeight = 0;
	/**
	 * 对话栏线条内部矩形宽度，方便裁剪线条木纹图形时使用
	 */
	public int innerWidth = 0;
	/**
	 * 主角头像的滑入位置（值越大头像越靠近屏幕中央）
	 */
	public int slideCount = 0;
	/**
	 * 可容纳的最大宽度，用于在对话框中等比例分行打印
	 */
	public int maxLineWidth = 0;
	/**
	 * 当前显示的起始行
	 */
	public int firstLine = 0;
	/**
	 * 本次显示的行数
	 */
	public int pageLines = 0;
	/**
	 * 当前段落已显示的行数
	 */
	public int linesShown = 0;
	/**
	 * 选择项
	 */
	public int choice = 0;
	
	/**
	 * Counts stage 13 renders, not advance calls. Even values draw the third frame band, and
	 * frameTick % 6 picks one of six spark frames.
	 */
	public int frameTick = 0;
	
	/**
	 * Most of these are strips cut up by drawRegion. borderImage and buttonImage split into three
	 * columns: left cap, middle tile and right cap. buttonImage also splits into a normal top half
	 * and a selected bottom half. dotImage splits into five suit cells, digitImage into 13 rank
	 * cells and badgeImage into two halves. frameImage splits into three horizontal bands and
	 * sparkImage into six frames.
	 */
	public Image 
	fontImage = null, 				//字库
	backgroundImage = null, 		//背景图
	characterImage = null, 			//主角头像
	panelImage = null, 				//标题背景装饰图
	borderImage = null,             //对话框线条木纹图
	dotImage = null,                //花色图
	digitImage = null,              //数字图
	cellImage = null,               //牌面
	badgeImage = null,              //大小王标志图
	buttonImage = null,             //弹出框按钮图
	frameImage = null,              //内容框图
	sparkImage = null;              //内容框火苗图
	
	/**
	 * Paired with fontImage for every TextRenderer call. This class never assigns it, so a caller
	 * must set it before render draws any text.
	 */
	public String fontText = null;
	
	/**
	 * 构造函数
	 */
	public DialogView(PokerCanvas canvas, 
			int hintMode, 
			Image font, 
			Image background, 
			Image character, 
			Image panel, 
			Image border, 
			Image dots, 
			Image digits, 
			Image cell, 
			Image badge,
			Image button,
			Image frame,
			Image spark) 
	{
		this.canvas = canvas;
		fontImage = font;
		backgroundImage = background;
		characterImage = character;
		panelImage = panel;
		borderImage = border;
		dotImage = dots;
		digitImage = digits;
		cellImage = cell;
		badgeImage = badge;
		buttonImage = button;
		frameImage = frame;
		sparkImage = spark;
		
		// One slot per text stage 1 to 14. Paragraph k, counted from 0, feeds stage k + 1, so the
		// text is laid out for at most 14 paragraphs.
		lineCounts = new int[14];
		
		// The bar's top sits at screenHeight - panelHeight. For example, a border strip 16 pixels
		// high gives 65.
		panelHeight = 49 + borderImage.getHeight();
		
		// Leaves a 7-pixel margin at each side, so the bar spans x = 7 to screenWidth - 7. A
		// 240-wide screen gives 226.
		this.innerWidth = this.canvas.screenWidth - 14;
		
		this.hintMode = hintMode;
		
		// Text starts at x = 12, so this leaves a 12-pixel inset at each side. A 240-wide screen
		// gives 216, which parseText uses as the wrap limit.
		maxLineWidth = this.canvas.screenWidth - 24;
	}
	
	/**
	 * Drops references so images and text can be collected. render, parseText and key handling
	 * dereference these fields, so the view cannot be used afterwards.
	 */
	public final void release() {
		canvas = null;
		fontImage = null;
		backgroundImage = null;
		characterImage = null;
		borderImage = null;
		buttonImage = null;
		panelImage = null;
		dotImage = null;
		digitImage = null;
		cellImage = null;
		badgeImage = null;
		textChars = null;
		lines = null;
		lineCounts = null;
		frameImage = null;
	}
	
	/**
	 * 主绘制函数
	 */
	public final void render(Graphics g) {
		//绘制背景图
		g.drawImage(this.backgroundImage, 0, 0, 0);
		// Stage 0 draws only the sliding portrait. Every other stage draws the portrait parked at
		// 5/6 of its width, its own extras, and then the bottom bar last so the bar sits on top.
		switch(stage) {
			//切换到规则界面
			case 0:
				// x = screenWidth - slideCount * w / 6. At slideCount 0 the portrait is just off
				// the right edge, and at 5 it matches the parked position of the other stages. For
				// example, with a 240 screen and w = 120, slideCount 3 gives x = 180.
				g.drawImage(this.characterImage, canvas.screenWidth - slideCount * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				break;
				
			//静态规则界面
			case 1:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				
				drawBottomPanel(g);
				break;
				
			//全景大师
			case 2:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				// Numbers 16 and 17 are jokers, and suit 5 is the fifth suit cell, used only for
				// jokers.
				drawCard(g, canvas.screenWidth / 4, 
						(canvas.screenHeight - cellImage.getHeight()) / 2, 
						17, 
						5); //大王
				// Each card steps by half a card width, so the cards overlap and the left card's
				// corner marks stay visible.
				drawCard(g, canvas.screenWidth / 4 + cellImage.getWidth() / 2, 
						(canvas.screenHeight - cellImage.getHeight()) / 2, 
						16, 
						5); //小王
				drawBottomPanel(g);
				break;
				
			//取胜因素
			case 3:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				
				//绘制四张同点数的牌
				for(int i = 0; i < 4; i++) {
					// Four rank-13 cards with suits 1 to 4.
					drawCard(g, canvas.screenWidth / 4 + i * cellImage.getWidth() / 2, 
							(canvas.screenHeight - cellImage.getHeight()) / 2, 
							13, 
							i + 1);
				}
				drawBottomPanel(g);
				break;
				
			//加大关键
			case 4:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				drawBottomPanel(g);
				break;
				
			//点数率
			case 5:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				//绘制上方一排牌，前两张为大王小王
				for(int i = 0; i < 4; i++) {
					if(i < 2) {
						// The top row is centred as if it were 2.5 card widths wide, then shifted
						// left by 30. i = 0 and 1 draw ranks 17 and 16 as jokers. i = 2 and 3 draw
						// rank 15 with suit 1 and rank 14 with suit 2.
						drawCard(g, (canvas.screenWidth - 5 * cellImage.getWidth() / 2) / 2 + i * cellImage.getWidth() / 2 - 30, 
								(canvas.screenHeight - cellImage.getHeight()) / 2,
								17 - i, 
								5);
					} else {
						drawCard(g, (canvas.screenWidth - 5 * cellImage.getWidth() / 2) / 2 + i * cellImage.getWidth() / 2 - 30, 
								(canvas.screenHeight - cellImage.getHeight()) / 2,
								17 - i, 
								i - 1);
					}
				}
				
				//绘制下方一排牌
				for(int i = 0; i < 11; i++) {
					// Ranks 13 down to 3, with suits cycling 1, 2, 3, 4. The row sits one card
					// height plus 5 pixels below the top row.
					drawCard(g, (canvas.screenWidth - 11 * cellImage.getWidth() / 2) / 2 + i * cellImage.getWidth() / 2 - 30, 
							(canvas.screenHeight - cellImage.getHeight()) / 2 + cellImage.getHeight() + 5,
							13 - i, 
							i % 4 + 1);
				}
				drawBottomPanel(g);
				break;
				
			//暗记法
			case 6:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				//绘制两排牌作例子
				for(int i = 0; i < 2; i++) {
					// The top row is two rank-2 cards, then two rank-12 cards shifted right by 5
					// half-widths. The second loop draws three 13s and three 11s a quarter width
					// further left, one row down.
					drawCard(g, canvas.screenWidth / 8 + i * cellImage.getWidth() / 2, 
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							2, 
							i + 1);
					drawCard(g, canvas.screenWidth / 8 + 5 * cellImage.getWidth() / 2 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							12, 
							i + 1);
				}
				for(int i = 0; i < 3; i++) {
					drawCard(g, canvas.screenWidth / 8 - cellImage.getWidth() / 4  + i * cellImage.getWidth() / 2, 
							(canvas.screenHeight - cellImage.getHeight()) / 2 + cellImage.getHeight() + 5,
							13, 
							i + 1);
					drawCard(g, canvas.screenWidth / 8 - cellImage.getWidth() / 4  + 5 * cellImage.getWidth() / 2 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2 + cellImage.getHeight() + 5,
							11, 
							i + 1);
				}
				drawBottomPanel(g);
				break;
				
			//混记法
			case 7:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				
				for(int i = 0; i < 3; i++) {
					drawCard(g, canvas.screenWidth / 4 + i * cellImage.getWidth() / 2, 
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							13, 
							i + 1);
					drawCard(g, canvas.screenWidth / 4 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2 + cellImage.getHeight() + 5,
							11, 
							i + 1);
				}
				// Suit 4 is used only by these two extra cards, which end each row.
				drawCard(g, canvas.screenWidth / 4 + 3 * cellImage.getWidth() / 2, 
							(canvas.screenHeight - cellImage.getHeight()) / 2, 
							3, 
							4);
				drawCard(g, canvas.screenWidth / 4 + 3 * cellImage.getWidth() / 2,
						(canvas.screenHeight - cellImage.getHeight()) / 2 + cellImage.getHeight() + 5,
						5, 
						4);
				
				drawBottomPanel(g);
				break;
				
			//同异记法
			case 8:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				//绘制例子
				for(int i = 0; i < 5; i++) {
					// The top row runs ranks 10 to 14 and the bottom row ranks 3 to 7. Rank 14 is
					// drawn with digit cell 0 by drawCard.
					drawCard(g, canvas.screenWidth / 4 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							10 + i, 
							i % 4 + 1);
					drawCard(g, canvas.screenWidth / 4 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2 + cellImage.getHeight() + 5,
							3 + i, 
							i % 4 + 1);
				}
				drawBottomPanel(g);
				break;
			
			//促退法
			case 9:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				for(int i = 0; i < 6; i++) {
					// i / 2 gives pairs of ranks 3, 3, 4, 4, 5, 5.
					drawCard(g, canvas.screenWidth / 4 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							3 + i / 2, 
							i % 4 + 1);
				}
				drawBottomPanel(g);
				break;
				
			//初步分等法
			case 10:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				for(int i = 0; i < 6; i++) {
					// Starts at a fixed x of 10 rather than a fraction of the width. i / 3 gives
					// ranks 3, 3, 3, 4, 4, 4, and the next loop continues at slots 6 to 9 with
					// ranks 6, 6, 7, 7.
					drawCard(g, 10 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							3 + i / 3, 
							i % 4 + 1);
				}
				for(int i = 0; i < 4; i++) {
					drawCard(g, 10 + (6 + i) * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							6 + i / 2, 
							i % 4 + 1);
				}
				drawBottomPanel(g);
				break;
				
			//细析分等法
			case 11:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				for(int i = 0; i < 4; i++) {
					// Four rank-5 cards, then ranks 6 and 7 in slots 4 and 5.
					drawCard(g, canvas.screenWidth / 8 + i * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							5, 
							i % 4 + 1);
				}
				for(int i = 0; i < 2; i++) {
					drawCard(g, canvas.screenWidth / 8 + (4 + i) * cellImage.getWidth() / 2,
							(canvas.screenHeight - cellImage.getHeight()) / 2,
							6 + i, 
							i % 4 + 1);
				}
				drawBottomPanel(g);
				break;
				
			//对联
			case 12:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				// Draws only the top of frameImage's three equal bands. y scales as 150/320 of the
				// screen height, so 320 gives 150 and 240 gives 112.
				g.drawRegion(this.frameImage, 
						0, 0, frameImage.getWidth(), frameImage.getHeight() / 3, 
						Sprite.TRANS_NONE, 
						(canvas.screenWidth - frameImage.getWidth()) / 2 - 50, 150 * canvas.screenHeight / 320, 
						0);
				drawBottomPanel(g);
				break;
				
			//对联显示
			case 13:
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				//绘制内容框主体
				g.drawRegion(this.frameImage, 
						0, 0, frameImage.getWidth(), frameImage.getHeight() / 3, 
						Sprite.TRANS_NONE, 
						(canvas.screenWidth - frameImage.getWidth()) / 2 - 50, 150 * canvas.screenHeight / 320, 
						0);
				//绘制对联边框
				g.drawRegion(this.frameImage, 
						0, frameImage.getHeight() / 3, frameImage.getWidth(), frameImage.getHeight() / 3, 
						Sprite.TRANS_NONE, 
						(canvas.screenWidth - frameImage.getWidth()) / 2 - 50, 150 * canvas.screenHeight / 320, 
						0);
				
				if(0 == this.frameTick % 2) {
					//隔帧绘制内容框第三部分，形成闪烁效果
					g.drawRegion(this.frameImage, 
							0, 2 * frameImage.getHeight() / 3, frameImage.getWidth(), frameImage.getHeight() / 3, 
							Sprite.TRANS_NONE, 
							(canvas.screenWidth - frameImage.getWidth()) / 2 - 50, 150 * canvas.screenHeight / 320, 
							0);
				}
				//绘制火苗
				g.drawRegion(this.sparkImage, 
						frameTick % 6 * sparkImage.getWidth() / 6, 0, sparkImage.getWidth() / 6, sparkImage.getHeight(), 
						Sprite.TRANS_NONE, 
						(canvas.screenWidth - frameImage.getWidth()) / 2 - 50 + (frameImage.getWidth() - sparkImage.getWidth() / 6) / 2, 
						150 * canvas.screenHeight / 320 + (frameImage.getHeight() / 3 - sparkImage.getHeight()) / 2, 
						0);
				// Incremented after drawing, so the next stage 13 render shows the next spark
				// frame and flips the third band.
				frameTick++;
				drawBottomPanel(g);
				break;
				//end case 13
				
			//弹出框
			case 14:
				// The buttons appear only once linesShown reaches the paragraph's line count,
				// which means the last page of the final paragraph is on screen.
				g.drawImage(this.characterImage, canvas.screenWidth - 5 * characterImage.getWidth() / 6, 
						canvas.screenHeight - characterImage.getHeight(), 0);
				//绘制按钮
				if(lineCounts[stage - 1] == linesShown) {
					// hintMode comes from the constructor and only changes the second
					// button's label.
					switch(hintMode) {
						case 0:
							// Both buttons sit at x = screenWidth / 6, 40 pixels apart. Their ids
							// 0 and 1 are compared with choice to pick the highlighted one.
							drawButton(g, "再听一次", buttonImage, 84, 
									canvas.screenWidth / 6, 
									canvas.screenHeight / 3, 
									0);
							drawButton(g, "返回帮助", buttonImage, 84, 
									canvas.screenWidth / 6, 
									canvas.screenHeight / 3 + 40, 
									1);
							break;
						case 1:
							drawButton(g, "再听一次", buttonImage, 84, 
									canvas.screenWidth / 6, 
									canvas.screenHeight / 3, 
									0);
							drawButton(g, "听明白了", buttonImage, 84, 
									canvas.screenWidth / 6, 
									canvas.screenHeight / 3 + 40, 
									1);
							break;
						default:
							drawButton(g, "再听一次", buttonImage, 84, 
									canvas.screenWidth / 6, 
									canvas.screenHeight / 3, 
									0);
							drawButton(g, "返回游戏", buttonImage, 84, 
									canvas.screenWidth / 6, 
									canvas.screenHeight / 3 + 40, 
									1);
							break;
					}
				}
				drawBottomPanel(g);
				break;//end -- case 14:
		}
	}
	
	/**
	 * Key codes -1, -2, 2 and 8 toggle the choice, -5, -6 and 5 page forward, and -7 and -11
	 * leave. It returns true only when the dialog resets to stage 0 to leave.
	 */
	public final boolean onKeyPressed(int keyCode) {
		switch(keyCode) {
			case -2:
			case -1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM8:
				if(this.stage == 14) {
					//进行选项切换，仅有两个按钮，所以是(n+1) % 2
					if(this.lineCounts[stage - 1] == this.linesShown) {
						choice = (choice + 1) % 2;
					}
				}
				break;
				
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				// Paging works only in stages 1 to 13, so keys during the stage 0 slide do
				// nothing. For example, with lineCounts[0] = 3, parseText shows 2 lines. The first
				// press sets firstLine to 2 and shows 1 more line, making linesShown 3. The second
				// press sets firstLine to 3 and moves to stage 2.
				if(0 != this.stage && 14 != this.stage) {
					// lines is one flat list across all paragraphs, so firstLine keeps advancing
					// over paragraph boundaries and is never reset here.
					this.firstLine += this.pageLines;
					//当前段落已显示完毕，进入下一段
					if(this.lineCounts[stage - 1] == this.linesShown) {
						// Stage 13 steps to 14, where the branch below takes over, so the final
						// paragraph's pages and buttons are handled there.
						this.stage++;
						this.pageLines = 0;
						this.linesShown = 0;
					}
					// Shows two lines when at least two remain, otherwise one. The same rule is
					// used in restart and parseText.
					if(this.lineCounts[stage - 1] - this.linesShown > 1) {
						this.pageLines = 2;
						this.linesShown += 2;
					} else {
						this.pageLines = 1;
						this.linesShown ++;
					}
				} else if(14 == stage) {
					//检查是否到达末尾
					if(this.lineCounts[stage - 1] == this.linesShown) {
						// Choice 0 replays from stage 1 with no slide-in. Choice 1 resets, then
						// overrides the stage to 0 so a later reopening slides in again.
						switch(this.choice) {
							//点击“再听一次”
							case 0:
								//重新设置数据，从头开始滑动阅读
								restart();
								break;

							//点击第二个按钮
							case 1:
								restart();
								this.stage = 0;
								return true;
						}//end -- switch(this.choice)
					} else {
						//指非末尾状态
						this.firstLine += this.pageLines;
						// Pages through stage 14 like the other stages, but stage never increases
						// past 14.
						if(this.lineCounts[stage - 1] - this.linesShown > 1) {
							this.pageLines = 2;
							this.linesShown += 2;
						} else {
							this.pageLines = 1;
							this.linesShown ++;
						}
					}
				}
				break;
				
			// Leaves from any stage, stage 0 included, resetting the paging first.
			case -11:
			case -7:
				restart();
				this.stage = 0;
				return true;
		}
		return false;
	}
	
	/**
	 * Rewinds paging to the first page of paragraph 0 and keeps lines and lineCounts as parsed. It
	 * sets stage 1 directly, so the slide-in is skipped unless the caller sets stage 0 afterwards.
	 */
	private void restart() {
		this.slideCount = 0;
		this.firstLine = 0;
		this.pageLines = 0;
		this.linesShown = 0;
		this.choice = 0;
		this.stage = 1;
		if(this.lineCounts[0] - this.linesShown > 1) {
			this.pageLines = 2;
			this.linesShown += 2;
		} else {
			this.pageLines = 1;
			this.linesShown ++;
		}
	}
	
	/**
	 * 每帧调用，推进主角滑入动画
	 */
	public final void advance() {
		//只有第0个阶段是动图
		switch(this.stage) {
			// Each call raises slideCount by 1 up to 5, and the next call switches to stage 1.
			// Starting from 0, that takes six calls. Stage 1 relies on pageLines already set by
			// parseText.
			case 0:
				
				if(this.slideCount < 5) {
					slideCount++;
				} else {
					this.stage = 1;
				}
				break;
				
		}
		
	}
	
	/**
	 * 绘制底部对话条，由render()调用
	 * @param g
	 */
	private void drawBottomPanel(Graphics g) {
		//绘制对话条背景
		canvas.drawBuffer(g, 
				0, canvas.screenHeight - this.panelHeight, canvas.screenWidth, this.panelHeight);
		
		//设置木质框中段的裁剪区域
		g.setClip(7 + this.borderImage.getWidth() / 3, 0, 
				7 + this.innerWidth - this.borderImage.getWidth() / 3, this.canvas.getHeight());
		
		//在左右两端之间填充木质框条形图形
		for(int i = 0; i < this.innerWidth - 2 * (this.borderImage.getWidth() / 3); i += this.borderImage.getWidth() / 3) {
			// Tiles the middle third of the border strip from just after the left cap. With a
			// 30-wide border and innerWidth 226, tiles are 10 wide and i runs 0 to 200, giving 21
			// tiles. The caps are drawn after the clip is reset, so they cover any tile overlap at
			// the ends.
			g.drawRegion(this.borderImage, 
					this.borderImage.getWidth() / 3, 0, this.borderImage.getWidth() / 3, this.borderImage.getHeight(), 
					Sprite.TRANS_NONE, 
					7 + this.borderImage.getWidth() / 3 + i, this.canvas.screenHeight - this.panelHeight, 
					0);
		}
		
		//剪裁区域复位
		g.setClip(0, 0, this.canvas.screenWidth, this.canvas.screenHeight);
		
		//绘制最左边
		g.drawRegion(this.borderImage, 
				0, 0, this.borderImage.getWidth() / 3, this.borderImage.getHeight(), 
				Sprite.TRANS_NONE, 
				7, this.canvas.screenHeight - this.panelHeight, 
				0);
		
		//绘制最右边
		g.drawRegion(this.borderImage, 
				this.borderImage.getWidth() - this.borderImage.getWidth() / 3, 0, this.borderImage.getWidth() / 3, this.borderImage.getHeight(), 
				Sprite.TRANS_NONE, 
				7 + this.innerWidth - this.borderImage.getWidth() / 3, this.canvas.screenHeight - this.panelHeight, 
				0);
		
		//绘制标题背景，右端与对话条右端对齐
		g.drawRegion(panelImage, 
				this.panelImage.getWidth() / 2, 0, this.panelImage.getWidth() / 2, this.panelImage.getHeight(), 
				Sprite.TRANS_NONE, 
				7 + this.innerWidth - this.panelImage.getWidth() / 2, this.canvas.screenHeight - this.panelHeight - this.panelImage.getHeight(), 
				0);
		
		//绘制“雅典娜”标题三个字
		TextRenderer.drawText(g, 
				this.fontImage, canvas.glyphSize, canvas.glyphSize, 
				"雅典娜", this.fontText, 
				7 + this.innerWidth - this.panelImage.getWidth() / 2 + 3 * canvas.glyphSize + 15, this.canvas.screenHeight - this.panelHeight - this.panelImage.getHeight() + 4);

		//绘制实际的对话文本
		TextRenderer.drawLines(g, 
				this.lines, this.firstLine, this.pageLines, 12, this.canvas.screenHeight - this.panelHeight + 5 + this.borderImage.getHeight(), 1, 
				this.canvas.screenWidth,
				this.fontImage, this.fontText);
	}
	
	/**
	 * 绘制按钮函数（带有选中效果），由render()调用
	 * @param g
	 * @param label    按钮显示的文字
	 * @param image    按钮图形
	 * @param width 按钮长度
	 * @param x      按钮绘制的x坐标
	 * @param y      按钮绘制的y坐标
	 * @param id     按钮次序id，用来与this.choice比较
	 */
	private void drawButton(
			Graphics g, 
			String label, 
			Image image, 
			int width, 
			int x, 
			int y, 
			int id)
	{
		// 0 selects the top, unselected half of the button image. The label is later centred using
		// the final x and width, so it moves with the widened button.
		int imgHeightOffset = 0;
		//判断是否选择到此按钮
		if(id == this.choice) {
			//选中时使用图形的下半部分，并将按钮加宽到108像素且保持居中
			imgHeightOffset = image.getHeight() / 2;
			// Widening to 108 and shifting x by (width - 108) / 2 keeps the centre fixed. For
			// example, 84 gives a shift of -12.
			x += (width - 108) / 2;
			width = 108;
		}
		
		//绘制按钮中段
		for(int i = image.getWidth() / 3; i < width - image.getWidth() / 3; i += image.getWidth() / 3) {
			// Middle tiles fill from one cap width up to width minus one cap width. For example, a
			// 36-wide image gives 12-pixel tiles: width 84 draws 5 tiles at i = 12 to 60 with caps
			// at x and x + 72, and width 108 draws 7.
			g.drawRegion(image, 
					image.getWidth() / 3, imgHeightOffset, image.getWidth() / 3, image.getHeight() / 2, 
					Sprite.TRANS_NONE, 
					x + i, y, 
					0);
		}

		//绘制第一个左边修饰
		g.drawRegion(image, 
				0, imgHeightOffset, image.getWidth() / 3, image.getHeight() / 2, 
				Sprite.TRANS_NONE, 
				x, y, 
				0);

		//绘制最后一个右边修饰
		g.drawRegion(image, 
				2 * image.getWidth() / 3, imgHeightOffset, image.getWidth() / 3, image.getHeight() / 2, 
				Sprite.TRANS_NONE, 
				x + width - image.getWidth() / 3, y, 
				0);

		//居中绘制文字
		TextRenderer.drawText(g, 
				fontImage, canvas.glyphSize, canvas.glyphSize, 
				label, fontText, 
				x + (width - label.length() * canvas.glyphSize) / 2, y + (image.getHeight() / 2 - canvas.glyphSize) / 2);
	}
	
	/**
	 * 载入文本资源文件并保存到textChars变量中
	 */
	public final void loadText(String name) {
		// Any exception only prints a message and leaves textChars as it was, so parseText should
		// run only after a load that succeeded.
		try {
			//读取文本
			InputStream input = this.canvas.midlet.getClass().getResourceAsStream(name);
			// Only one read into this buffer is decoded. In UTF-8 a CJK character takes three
			// bytes, so 2048 bytes hold about 682 of them.
			byte[] bytes = new byte[2048];
			
			//保存到字节数组中
			input.read(bytes);
			
			//去掉首字符后保存到字符数组中，便于检索与比较
			String text = new String(bytes, "UTF-8").trim();
			input.close();
			// trim removes the NUL characters decoded from unused buffer bytes, and substring(1)
			// then drops the first remaining character before the text is split.
			textChars = text.substring(1).toCharArray();
		}
		catch(Exception e) {
			System.out.println("载入字符串错误");
		}
	}
	
	/**
	 * Splits textChars into display lines and counts lines per paragraph. It adds to lineCounts
	 * and linesShown without resetting them, so it expects both to start at zero.
	 */
	public final void parseText() {
		// lines is rebuilt on each call, but lineCounts and linesShown are only added to.
		this.lines = new Vector();
		// lineStart marks the first character of the line being built, and pos scans forward from
		// it.
		int lineStart = 0, pos = 0;
		// 0 means no break yet, 1 a width wrap and 2 a paragraph separator. It selects how far
		// lineStart skips.
		int breakKind = 0;
		int lineWidth = 0;
		// Index into lineCounts. It grows by one per separator, and each new paragraph's lines go
		// to the next stage.
		int paragraph = 0;
		
		//每次遇到分段字符或宽度已满就换行处理
		while(lineStart < this.textChars.length) {
			
			//每从上一个特殊字符后一位（如果有）开始
			for(pos = lineStart; pos < this.textChars.length; pos++) {
				//判断是否找到分段字符，如果确实找到了，那么就记录下来，准备读下一段
				if(this.textChars[pos] == TextRenderer.separators[0]) {
					// After a separator, lineStart skips it and the one character after it
					// (breakKind 2).
					lineCounts[paragraph]++;
					paragraph++;
					breakKind = 2;
					// The line runs up to but not including the separator.
					lines.addElement(String.valueOf(textChars, lineStart, pos - lineStart));
					break;
				}
				else {
					//英文与数字字符占半个字宽（向上取整）
					if(textChars[pos] > 0x00 && textChars[pos] < 0x7A) {
						// Characters between 0x00 and 0x7A count as half width, rounded up. For
						// example, glyphSize 13 gives 7.
						lineWidth += this.canvas.glyphSize / 2 + this.canvas.glyphSize % 2;
					}
					else {//其他字符（多为中文）占一个字宽
						lineWidth += this.canvas.glyphSize;
					}
					
					//像素宽已满，自动换行
					if(lineWidth >= this.maxLineWidth) {
						// The character that crosses the limit is left out of this line and starts
						// the next one. For example, with glyphSize 12 and a limit of 216, the
						// 18th full-width character reaches 216, so the line keeps 17.
						breakKind = 1;
						lineCounts[paragraph]++;
						
						lines.addElement(String.valueOf(textChars, lineStart, pos - lineStart));
						break;
					}
				}
			}//end for -- 每次遇到特殊标记就把这之前的一部分字符作为一行放入 Vector 里
			
			//如果遍历完了仍没有换行，则剩余字符作为最后一行
			if(pos == this.textChars.length && 1 != breakKind) {
				// The text ended without a wrap, so the remaining characters form the final line
				// of the current paragraph.
				lines.addElement(String.valueOf(textChars, lineStart, pos - lineStart));
				lineCounts[paragraph]++;
			}
			lineStart = pos;//为前面已经添加进lines的行找下一行
			// Skipping two characters can move lineStart past the end, which ends the while loop
			// with no empty line added.
			if(2 == breakKind) {
				lineStart += 2;
			}
			
			breakKind = 0;
			
			//进行复位
			lineWidth = 0;
		}//end while
		
		// Prepares the first page of paragraph 0, using the same one-or-two rule as paging.
		if(this.lineCounts[0] - this.linesShown > 1) {
			this.pageLines = 2;
			this.linesShown += 2;
		} else {
			this.pageLines = 1;
			this.linesShown ++;
		}
	}
	
	/**
	 * 绘制带花色与数字的牌面图片
	 * @param g
	 * @param x
	 * @param y
	 * @param rank
	 * @param suit
	 */
	private void drawCard(Graphics g, int x, int y, int rank, int suit) {
		//绘制牌面
		g.drawImage(cellImage, x, y, 0);
		//绘制花色，如果不是大王或小王
		if(rank < 16) {
			// suit 1 to 5 maps to dotImage column 0 to 4. Normal cards get a mark in the
			// bottom-left and top-right corners.
			g.drawRegion(dotImage, 
					(suit - 1) * dotImage.getWidth() / 5, 0, dotImage.getWidth() / 5, dotImage.getHeight(), 
					Sprite.TRANS_NONE, 
					x + 2, y + cellImage.getHeight() - dotImage.getHeight() - 4, 
					0); //左下角
			g.drawRegion(dotImage, 
					(suit - 1) * dotImage.getWidth() / 5, 0, dotImage.getWidth() / 5, dotImage.getHeight(), 
					Sprite.TRANS_NONE, 
					x + cellImage.getWidth() - 2 - dotImage.getWidth() / 5, y + 4, 
					0); //右上角
		} else {
			// Jokers get a single centred suit instead of corner pips.
			g.drawRegion(dotImage, 
					(suit - 1) * dotImage.getWidth() / 5, 0, dotImage.getWidth() / 5, dotImage.getHeight(), 
					Sprite.TRANS_NONE, 
					x + (cellImage.getWidth() - dotImage.getWidth() / 5) / 2, y + (cellImage.getHeight() - dotImage.getHeight()) / 2, 
					0);
		}
		//绘制数字
		if(rank < 14) {
			// Ranks 1 to 13 map to digit columns 0 to 12; for example, rank 10 uses column 9.
			// Ranks 16 and 17 use badgeImage halves 0 and 1 instead of a digit.
			g.drawRegion(digitImage, 
					(rank - 1) * digitImage.getWidth() / 13, 0, digitImage.getWidth() / 13, digitImage.getHeight(), 
					Sprite.TRANS_NONE, 
					x + 3, y + 4, 
					0);
		} 
		else if(rank < 16) {
			//14、15使用数字图的前两格
			g.drawRegion(digitImage, 
					(rank - 14) * digitImage.getWidth() / 13, 0, digitImage.getWidth() / 13, digitImage.getHeight(), 
					Sprite.TRANS_NONE, 
					x + 3, y + 4, 
					0);
		} else {
			//大小王标志
			g.drawRegion(badgeImage, 
					(rank - 16) * badgeImage.getWidth() / 2, 0, badgeImage.getWidth() / 2, badgeImage.getHeight(), 
					Sprite.TRANS_NONE, 
					x + 3, y + 2,
					0);
		}
	}
}
