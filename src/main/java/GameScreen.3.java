import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Runnable {
	
	private Image cardBack = null;
	public Image cardFaces = null;
	public Image itemImage = null;
	public Image fontImage = null;
	public Image panelImage = null;
	public Image cardSmall = null;
	public Image arrowBackLeft = null;
	public Image flyingCardImage = null;
	private BanpaiFO7 game = null;
	public int screenWidth2;
	public int phase;
	private MahjongHandAnalyzer leftPlayer = null;
	private MahjongHandAnalyzer rightPlayer = null;
	private MahjongHandAnalyzer activeState = null;
	private Card[] bottomCards = null;
	public ItemData leftBadge = null;
	public ItemData bottomPanel = null;
	public DialogView hud = null;
	
	public int battleStep;
	
	public int menuSubState;
	public int turn;
	public int flipCount;
	public int lastScore;
	public int bidScore;
	public int choice;
	public int dealCount;
	public boolean finished;
	public int frameTick;
	public int frameCounter2 = 0;
	public int arrowState;
	public int animationStep;
	public int animationTarget;
	public int screenWidth;
	public int cardType;
	public int delayA;
	public int delayB;
	public int extraCards;
	public int bonusPercent;
	public TextBlock[] items = null;
	public TextBlock[] helpButtons = null;
	public int cardsLeft;
	public int blinkCounter;
	public int cycleIndex;
	public boolean blinkUp;
	public int highlightX;
	public int highlightY;
	public int scrollOffset;
	public int cellIndex;
	public boolean scrolling;
	public int animStep2;
	public Card[] handCards = null;
	public int dealRound;
	public int animFrame;
	public int cursorX;
	public int chosenIndex;
	public int cursorIndex2;
	public boolean chosenCorrect;
	public int animDivisor;
	public int animStep3;
	public int itemCursor;
	public int delayFrames;
	public int blinkTimerOne;
	public int buttonHeight;
	public int blinkTimerTwo;
	public int blinkTicks;
	public int blinkRate;
	private Graphics graphics = null;

	private void update() {
		// frameTick cycles 0..59 and frameCounter2 cycles 0..7, one step per update.
		if (frameTick < 59)
			++frameTick;
		else
			frameTick = 0;

		if (frameCounter2 < 7)
			++frameCounter2;
		else
			frameCounter2 = 0;

		// 0 loads images, 1 runs the table by phase, 2 runs the text pages by menuSubState.
		switch (this.screenWidth2) {
			case 0:
				// loadImages is called while delayA is below delayB. delayA keeps rising
				// afterward, so loading stops.
				if (delayA < delayB) {
					loadImages();
				}
				++delayA;
				break;
			case 1:
				switch (this.phase) {
					case 0:
						if (animStep2 >= 12) {
							switch (this.turn) {
								case 0:
									// the bid countdown starts at 30 and resolves when it reaches 15
									if (30 == this.leftPlayer.kanCount) {
										// Arguments go as previous player, bidder, next player.
										// Keep this order in step with the turn 2 call.
										bidScore = chooseAction(this.rightPlayer.shanten, this.leftPlayer.shanten, this.activeState.shanten);
										// flipCount holds the highest bid so far. A bid that does
										// not beat it counts as a pass (0).
										if (bidScore <= flipCount)
											bidScore = 0;
										--this.leftPlayer.kanCount;

										// Sounds play only while game.recording is set. Each one
										// opens, plays, stops and closes the player in that order.
										if (game.recording) {
											game.sound.open();
											game.sound.play("/point.wav", "audio/x-wav", 1);
											game.sound.stop();
											game.sound.close();
										}
									} else {
										--this.leftPlayer.kanCount;
										// The countdown is set to 0 here so neither branch runs
										// again until someone sets it back to 30.
										if (this.leftPlayer.kanCount == 15) {
											this.leftPlayer.kanCount = 0;
											// dealCount counts the bidders still to act. Once it
											// reaches 0, the last bid decides who takes the bottom
											// cards.
											--this.dealCount;
											// A bid of 3 cannot be beaten, so it closes the
											// bidding at once, whatever dealCount is.
											if (3 == bidScore) {
												this.finished = true;
												this.flipCount = 3;
												this.activeState.winning=false;
												this.leftPlayer.winning=true;
												this.rightPlayer.winning=false;
												this.phase = 1;
												this.turn=0;
												this.dealCount = 0;
												
												for(int i=0;i<3;i++) {
													// The three bottom cards fill slots 17 to 19, so
													// handTiles needs at least 20 entries and
													// bottomCards at least 3. Sorting and recounting
													// come after the copy so the counts include them.
													this.leftPlayer.handTiles[17+i].face=this.bottomCards[i].face;
													this.leftPlayer.handTiles[17+i].suit=this.bottomCards[i].suit;
												}
												this.leftPlayer.sortTiles();
												this.leftPlayer.handSize += 3;
												this.leftPlayer.countTiles();
												
											} else if(bidScore == 0) {
												if(this.dealCount == 0) {
													if(this.flipCount==0) {
														// Everyone passed and no bid was ever made, so the
														// deal starts over.
														resetGame();
													}else {
														// choice names the holder of flipCount. 1 gives the
														// bottom cards to activeState, any other value to
														// rightPlayer.
														if(1 == this.choice) {
															this.finished = true;
															this.activeState.winning = true;
															this.leftPlayer.winning=false;
															this.rightPlayer.winning=false;
															for(int i=0;i<3;i++) {
																this.activeState.handTiles[17+i].face=this.bottomCards[i].face;
																this.activeState.handTiles[17+i].suit=this.bottomCards[i].suit;
															}
															this.activeState.sortTiles();
															this.activeState.handSize += 3;
															this.activeState.countTiles();
															this.phase = 1;
															this.turn=1;
															this.dealCount = 0;
															
															animationStep = this.screenWidth;
															animationTarget = 0;
														}else {
															this.finished = true;
															this.activeState.winning = false;
															this.leftPlayer.winning=false;
															this.rightPlayer.winning=true;
															for(int i=0;i<3;i++) {
																this.rightPlayer.handTiles[17+i].face=this.bottomCards[i].face;
																this.rightPlayer.handTiles[17+i].suit=this.bottomCards[i].suit;
															}
															this.rightPlayer.sortTiles();
															this.rightPlayer.handSize += 3;
															this.rightPlayer.countTiles();
															this.rightPlayer.kanCount = 0;
															this.phase = 1;
															this.turn = 2;
															this.dealCount = 0;
														}
													}
												} else {
													this.turn=1;
													bidScore = 0;
												}
											} else {
												if(this.dealCount == 0) {
													this.finished = true;
													this.flipCount= bidScore;
													this.activeState.winning = false;
													this.leftPlayer.winning=true;
													this.rightPlayer.winning=false;
													this.dealCount = 0;
													
													for(int i=0;i<3;i++) {
														this.leftPlayer.handTiles[17+i].face=this.bottomCards[i].face;
														this.leftPlayer.handTiles[17+i].suit=this.bottomCards[i].suit;
													}
													this.leftPlayer.sortTiles();
													this.leftPlayer.handSize += 3;
													this.leftPlayer.countTiles();
													this.leftPlayer.kanCount = 0;
													this.phase = 1;
													this.turn=0;
													
												} else {
													this.flipCount= bidScore;
													this.turn=1;
													// Records the left player as current high bidder.
													this.choice = 0;
													bidScore = 0;
												}
											}
										}
									}
									// The bidding closed this tick with the active hand taking the
									// cards. That is the only path that sets turn 1 together with
									// a non-zero phase.
									if (0 != this.phase && game.recording && 1 == this.turn) {
										game.sound.open();
										game.sound.play("/start.mid", "audio/midi", 1);
										game.sound.stop();
										game.sound.close();
									}
									break;
								case 2:
									if (30 == this.rightPlayer.kanCount) {
										if (game.recording) {
											game.sound.open();
											game.sound.play("/point.wav", "audio/x-wav", 1);
											game.sound.stop();
											game.sound.close();
										}
										// Same argument order as the turn 0 call: the active hand,
										// then this bidder, then the left hand.
										bidScore = chooseAction(this.activeState.shanten,this.rightPlayer.shanten, this.leftPlayer.shanten);
										if (bidScore <= flipCount)
											bidScore = 0;
										--this.rightPlayer.kanCount;
									} else {
										--this.rightPlayer.kanCount;
										if (this.rightPlayer.kanCount == 15) {
											this.rightPlayer.kanCount = 0;
											--this.dealCount;
											if (3 == bidScore) {
												this.finished = true;
												this.flipCount = 3;
												this.activeState.winning=false;
												this.leftPlayer.winning=false;
												this.rightPlayer.winning=true;
												this.phase = 1;
												this.turn=2;
												this.dealCount = 0;
												
												for(int i=0;i<3;i++) {
													this.rightPlayer.handTiles[17+i].face=this.bottomCards[i].face;
													this.rightPlayer.handTiles[17+i].suit=this.bottomCards[i].suit;
												}
												this.rightPlayer.sortTiles();
												this.rightPlayer.handSize += 3;
												this.rightPlayer.countTiles();
												this.rightPlayer.kanCount = 0;
											} else if(bidScore == 0) {
												if(this.dealCount == 0) {
													if(this.flipCount==0) {
														resetGame();
													}else {
														// 1 gives the bottom cards to activeState, any other
														// value to leftPlayer.
														if(1 == this.choice) {
															this.finished = true;
															this.activeState.winning = true;
															this.leftPlayer.winning=false;
															this.rightPlayer.winning=false;
															for(int i=0;i<3;i++) {
																this.activeState.handTiles[17+i].face=this.bottomCards[i].face;
																this.activeState.handTiles[17+i].suit=this.bottomCards[i].suit;
															}
															this.activeState.sortTiles();
															this.activeState.handSize += 3;
															this.activeState.countTiles();
															this.phase = 1;
															this.turn=1;
															this.dealCount = 0;
															
															animationStep = this.screenWidth;
															animationTarget = 0;
														}else {
															this.finished = true;
															this.activeState.winning = false;
															this.leftPlayer.winning=true;
															this.rightPlayer.winning=false;
															for(int i=0;i<3;i++) {
																this.leftPlayer.handTiles[17+i].face=this.bottomCards[i].face;
																this.leftPlayer.handTiles[17+i].suit=this.bottomCards[i].suit;
															}
															this.leftPlayer.sortTiles();
															this.leftPlayer.handSize += 3;
															this.leftPlayer.countTiles();
															this.leftPlayer.kanCount = 0;
															this.phase = 1;
															this.turn=0;
															this.dealCount = 0;
														}
													}
												} else {
													this.turn=0;
													bidScore = 0;
													// Restarts the left player's countdown so it bids
													// again. Handing to turn 1 sets no countdown.
													this.leftPlayer.kanCount = 30;
												}
											} else {
												if(this.dealCount == 0) {
													this.finished = true;
													this.flipCount= bidScore;
													this.activeState.winning = false;
													this.leftPlayer.winning=false;
													this.rightPlayer.winning=true;
													this.phase = 1;
													this.turn=2;
													this.dealCount = 0;
													
													for(int i=0;i<3;i++) {
														this.rightPlayer.handTiles[17+i].face=this.bottomCards[i].face;
														this.rightPlayer.handTiles[17+i].suit=this.bottomCards[i].suit;
													}
													this.rightPlayer.sortTiles();
													this.rightPlayer.handSize += 3;
													this.rightPlayer.countTiles();
													this.rightPlayer.kanCount = 0;
													
												} else {
													this.flipCount= bidScore;
													this.turn = 0;
													// Records the right player as current high bidder.
													this.choice = 2;
													bidScore = 0;
													this.leftPlayer.kanCount = 30;
												}
											}
										}
									}
									if (0 != this.phase && game.recording && 1 == this.turn) {
										game.sound.open();
										game.sound.play("/start.mid", "audio/midi", 1);
										game.sound.stop();
										game.sound.close();
									}
									break;
								default:
									break;
							}
						}
						if (0 != this.phase) {
							// Hands changed when the bottom cards were added, so all three shanten
							// values are recomputed in the same tick the phase moves on.
							this.activeState.shanten = this.activeState.calcShanten(this.activeState.handCounts, null, true);
							this.leftPlayer.shanten = this.leftPlayer.calcShanten(this.leftPlayer.handCounts, null, true);
							this.rightPlayer.shanten = this.rightPlayer.calcShanten(this.rightPlayer.handCounts, null, true);
						}
						break;
					case 1:
						if (blinkTimerOne > 0)
							--blinkTimerOne;
						else {
							blinkTimerOne = 120;
							// Every 120 ticks there is a blinkRate-percent chance of a 3-tick
							// blink.
							if (game.random.nextInt(100) < blinkRate)
								buttonHeight = 3;
						}
						if (blinkTimerTwo > 0)
							--blinkTimerTwo;
						else {
							blinkTimerTwo = 120;
							if (game.random.nextInt(100) < blinkRate)
								blinkTicks = 3;
						}
						switch (arrowState) {
							case 1:
								if (this.leftBadge.height > 0) {
									--this.leftBadge.height;
									break;
								}
								// leftBadge.x 1 gives 80 ticks to the next blink roll, 2 gives
								// 160, anything else 120. The x values set in this method are 3 or
								// 4, so they give 120.
								if (1 == this.leftBadge.x)
									blinkTimerOne = 80;
								else if (2 == this.leftBadge.x)
									blinkTimerOne = 160;
								else
									blinkTimerOne = 120;
								// The other arrow takes over if its countdown is still running.
								// Otherwise arrows stop.
								if (this.bottomPanel.height > 0) {
									arrowState=2;
									break;
								}
								arrowState=0;
								break;
							case 2:
								if (this.bottomPanel.height > 0) {
									--this.bottomPanel.height;
									break;
								}
								if (1 == this.bottomPanel.x)
									blinkTimerTwo = 80;
								else if (2 == this.bottomPanel.x)
									blinkTimerTwo = 160;
								else
									blinkTimerTwo = 120;
								if (this.leftBadge.height > 0) {
									arrowState=1;
									break;
								}
								arrowState=0;
								break;
							default:
								break;
						}
						switch(this.battleStep) {
							case 0:
								switch (this.turn){
									case 0:
										if (this.leftPlayer.kanCount <= 0)
											break;
										if (this.leftPlayer.kanCount < 11)
											this.cardType = 0;
										// The hand-off happens at 1, and the decrement below then
										// brings the count to 0, so it fires only once.
										if (this.leftPlayer.kanCount == 1) {
											if (applyShift()) {
												this.phase = 5;
												if (game.recording) {
													game.sound.open();
													// A positive lastScore plays the win tune. Zero or
													// negative plays the lose tune.
													if (this.lastScore > 0)
														game.sound.play("/win.mid", "audio/midi", 1);
													else
														game.sound.play("/lose.mid", "audio/midi", 1);
													game.sound.stop();
													game.sound.close();
												}
											} else {
												this.turn = 1;
												// With dealCount at 0 all three hands are cleared.
												// Otherwise only the hand taking the turn is
												// cleared.
												if (0 == this.dealCount) {
													this.activeState.clearFlags();
													this.leftPlayer.clearFlags();
													this.rightPlayer.clearFlags();
													this.activeState.ponCount=0;
													this.leftPlayer.ponCount=0;
													this.rightPlayer.ponCount=0;
												}else {
													this.activeState.ponCount=0;
													this.activeState.clearFlags();
												}
												this.cardType = 0;
												// Restarts the badge timer for the active hand's
												// turn, with animationTarget 0 so the first badge is
												// chosen at random.
												animationStep = this.screenWidth;
												animationTarget = 0;
											}
											// The incoming hand's countdown starts from 0.
											this.activeState.kanCount = 0;
										}
										--this.leftPlayer.kanCount;
										break;
									case 1:
										// The blink runs only while the active hand has picked
										// nothing and has no countdown. It goes up past 10, back
										// below 0, then steps cycleIndex through 0, 1, 2.
										if(this.activeState.pickedCount == 0 && this.activeState.kanCount == 0) {
											if (!this.blinkUp) {
												++this.blinkCounter;
												if (this.blinkCounter > 10) {
													this.blinkUp = true;
												}
											} else {
												--this.blinkCounter;
												if (this.blinkCounter < 0) {
													this.blinkUp = false;
													this.cycleIndex = ++this.cycleIndex%3;
												}
											}
										}
										if (animationStep > 0) {
											--animationStep;
											if (animationStep == 0) {
												if (animationTarget == 0) {
													// The first pick chooses badge 1 or 2 at random.
													// Later picks alternate between them.
													animationTarget = game.random.nextInt(2)+1;
													if(1==animationTarget){
														this.leftBadge.x = game.random.nextInt(2)+3;
														arrowState=1;
														this.leftBadge.height = 30;
													} else {
														this.bottomPanel.x = game.random.nextInt(2)+3;
														arrowState=2;
														this.bottomPanel.height = 30;
													}
												}else {
													int x=game.random.nextInt(2);
													if(1==animationTarget){
														animationTarget = 2;
														// avoid repeating the previous value
														if (x+3 == this.bottomPanel.x) {
															// (x+1+2)%2 flips 0 and 1, so the result is 4 when 3
															// was used last and 3 when 4 was.
															x=(x+1+2)%2;
														}
														this.bottomPanel.x = x+3;
														arrowState=2;
														this.bottomPanel.height = 30;
													} else {
														animationTarget = 1;
														if (x+3 == this.leftBadge.x) {
															x=(x+1+2)%2;
														}
														this.leftBadge.x = x+3;
														arrowState=1;
														this.leftBadge.height = 30;
													}
												}
												animationStep = this.screenWidth;
											}
										}
										
										if (this.activeState.kanCount <= 0)
											break;
										if (this.activeState.kanCount < 11)
											this.cardType = 0;
										if (this.activeState.kanCount == 1) {
											if (applyShift()) {
												this.phase = 5;
												if (game.recording) {
													game.sound.open();
													if (this.lastScore > 0)
														game.sound.play("/win.mid", "audio/midi", 1);
													else
														game.sound.play("/lose.mid", "audio/midi", 1);
													game.sound.stop();
													game.sound.close();
												}
											} else {
												this.turn = 2;
												if (0 == this.dealCount) {
													this.activeState.clearFlags();
													this.leftPlayer.clearFlags();
													this.rightPlayer.clearFlags();
													this.activeState.ponCount=0;
													this.leftPlayer.ponCount=0;
													this.rightPlayer.ponCount=0;
												}else {
													this.rightPlayer.clearFlags();
													this.rightPlayer.ponCount=0;
												}
												this.cardType = 0;
											}
											this.rightPlayer.kanCount = 0;
											}
										--this.activeState.kanCount;
										break;
									case 2:
										if (this.rightPlayer.kanCount <= 0)
											break;
										if (this.rightPlayer.kanCount < 11)
											this.cardType = 0;
										if (this.rightPlayer.kanCount == 1) {
											if (applyShift()) {
												this.phase = 5;
												if (game.recording) {
													game.sound.open();
													if (this.lastScore > 0)
														game.sound.play("/win.mid", "audio/midi", 1);
													else
														game.sound.play("/lose.mid", "audio/midi", 1);
													game.sound.stop();
													game.sound.close();
												}
											} else {
												this.turn = 0;
												if (0 == this.dealCount) {
													this.activeState.clearFlags();
													this.leftPlayer.clearFlags();
													this.rightPlayer.clearFlags();
													this.activeState.ponCount=0;
													this.leftPlayer.ponCount=0;
													this.rightPlayer.ponCount=0;
												}else {
													this.leftPlayer.clearFlags();
													this.leftPlayer.ponCount=0;
												}
												this.cardType = 0;
											}
											this.leftPlayer.kanCount = 0;
										}
										--this.rightPlayer.kanCount;
										break;
								}
								break;
							case 3:
								switch (this.cursorX) {
									case 0:
										if (this.animFrame < 6)
											++this.animFrame;
										else {
											this.animFrame = 0;
											this.cursorX = 1;
										}
										break;
									case 1:
										// This step only counts down from a non-zero animFrame and
										// never leaves while animFrame is 0.
										if (this.animFrame > 0)
											--this.animFrame;
										else
											break;
										if (0 == this.animFrame) {
											this.cursorX = 2;
										}
										break;
									case 2:
										if (this.animFrame < 6) {
											++this.animFrame;
										} else {
											this.animFrame = 0;
											this.cursorX = 3;
											animStep2 = 0;
											bonusPercent = 0;
											flyingCardImage = null;
											// The moving card is drawn on a black image the size
											// of cardBack.
											flyingCardImage = Image.createImage(this.cardBack.getWidth(), this.cardBack.getHeight());
											graphics = this.flyingCardImage.getGraphics();
											graphics.setColor(0);
											graphics.fillRect(0, 0, this.flyingCardImage.getWidth(), this.flyingCardImage.getHeight());
											drawCard(graphics, 0, 0, this.activeState.handTiles[this.cursorIndex2].face, this.activeState.handTiles[this.cursorIndex2].suit, false);
											graphics = null;
										}
										break;
									case 3:
										if (8 == this.animFrame) {
											int r;
											int index = 0;
											// The chosen card is granted when dataBuffer[0] < 5,
											// or while extraCards remain, which uses one up.
											// Otherwise it comes with a chance of tableLevel +
											// turnCount*5 percent.
											if (game.dataBuffer[index] < 5) {
												r = this.handCards[this.chosenIndex].face;
												chosenCorrect = true;
											} else if (this.extraCards > 0) {
												r = this.handCards[this.chosenIndex].face;
												chosenCorrect = true;
												--this.extraCards;
											} else if (game.random.nextInt(100) < this.activeState.tableLevel + game.turnCount * 5) {
												r = this.handCards[this.chosenIndex].face;
												chosenCorrect = true;
											} else {
												// Picks a wrong face from the first dealRound cards.
												// When the draw hits chosenIndex, it moves to the
												// next index and wraps: with dealRound 4 and
												// chosenIndex 3, (3+1+4)%4 = 0. This needs dealRound
												// >= 2 to give a different card. With 1 it lands on
												// the same index, and with 0 nextInt throws.
												if ((r = game.random.nextInt(this.dealRound)) == this.chosenIndex)
													r = (this.chosenIndex + 1 + this.dealRound) % this.dealRound;
												r = this.handCards[r].face;
												chosenCorrect = false;
											}
											// The flying image is rebuilt after the swap so it
											// shows the tile now at cursorIndex2.
											swapWithPile(this.cursorIndex2, r);

											this.flyingCardImage = null;
											this.flyingCardImage = Image.createImage(this.cardBack.getWidth(), this.cardBack.getHeight());
											graphics = this.flyingCardImage.getGraphics();
											graphics.setColor(0);
											graphics.fillRect(0, 0, this.flyingCardImage.getWidth(), this.flyingCardImage.getHeight());
											drawCard(graphics, 0, 0, this.activeState.handTiles[this.cursorIndex2].face, this.activeState.handTiles[this.cursorIndex2].suit, false);
											graphics = null;
										}
										// animFrame holds at 27 until animStep2 passes 11. At that
										// point the battle step and its cursors reset to 0.
										if (this.animFrame < 27) {
											++this.animFrame;
										} else {
											// The hand is evaluated once, when animStep2 is 6.
											if (6 == this.animStep2)
												this.activeState.evaluate(false);
											if (this.animStep2 > 11) {
												this.animFrame = 0;
												this.battleStep = 0;
												this.cursorX = 0;
												this.dealRound = 0;
												this.cursorIndex2 = 0;
												this.chosenIndex = 0;
											}
										}
										break;
								}
								break;
						}
						break;
					case 4:
						if (this.blinkCounter < 10)
							++this.blinkCounter;
						break;
					case 5:
						// animStep3 loops over animDivisor*7 values: 3 gives 0..20. If animDivisor
						// is 0 or less, it stays at 0.
						if (animStep3 < animDivisor * 7 - 1)
							++animStep3;
						else {
							animStep3 = 0;
						}
						break;
				}
				return;
			case 2:
				if (3 == this.menuSubState) {
					this.hud.advance();
					return;
				}
				if (2 == this.menuSubState) {
					if (false == this.scrolling) {
						// Each line is shown for 31 ticks before scrolling starts.
						if (this.highlightY < 30)
							++this.highlightY;
						else {
							this.highlightY = 0;
							// A single-line entry never scrolls. Otherwise the next line follows,
							// wrapping to 0 after the last.
							if (this.items[this.cardsLeft].lines.size() != 1) {
								this.scrolling = true;
								this.scrollOffset = 0;
								if (this.highlightX < this.items[this.cardsLeft].lines.size() - 1) {
									this.cellIndex = this.highlightX + 1;
								} else {
									this.cellIndex = 0;
								}
								return;
							}
							return;
						}
						return;
					}
					// Scrolling ends once the offset reaches 22 - (22 - maxCards)/2, with integer
					// division. For maxCards 12 that is 17, so the offset runs 0,3,...,15 and
					// finishes on reaching 18.
					if (this.scrollOffset < 22 - (22 - game.maxCards) / 2) {
					} else {
						this.scrollOffset = 0;
						this.scrolling = false;
						this.highlightX = this.cellIndex;
						return;
					}
					this.scrollOffset += 3;
					return;
				}
				if (4 != this.menuSubState)
					return;
				// delayFrames is set to 7 only when it is 0, so a value set elsewhere is kept.
				if (0 == this.delayFrames)
					this.delayFrames = 7;
				if (false == this.scrolling) {
					if (this.highlightY < 30)
						++this.highlightY;
					else {
						this.highlightY = 0;
						if (this.helpButtons[this.itemCursor].lines.size() != 1) {
							this.scrolling = true;
							this.scrollOffset = 0;
							if (this.highlightX < this.helpButtons[this.itemCursor].lines.size() - 1) {
								this.cellIndex = this.highlightX + 1;
							} else {
								this.cellIndex = 0;
							}
							return;
						}
						return;
					}
					return;
				}
				if (this.scrollOffset < 22 - (22 - game.maxCards) / 2) {
				} else {
					this.scrollOffset = 0;
					this.scrolling = false;
					this.highlightX = this.cellIndex;
					return;
				}
				this.scrollOffset += 3;
				return;
		}
	}

}
