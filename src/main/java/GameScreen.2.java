import javax.microedition.lcdui.Image;

public final class GameScreen
  implements Runnable
{
  public Image fontImage = null;

  public Image panelImage = null;

  public Image cardSmall = null;

  public Image charImageAlt = null;

  public Image iconImage = null;

  public Image flyingCardImage = null;

  private Thread thread = null;
  private PokerCanvas game = null;
  private Card[] deck = null;
  private MahjongHandAnalyzer leftPlayer = null;
  private MahjongHandAnalyzer rightPlayer = null;
  private MahjongHandAnalyzer activeState = null;
  private Card[] bottomCards = null;
  public ItemData leftBadge = null;
  public ItemData bottomPanel = null;
  public DialogView hud = null;
  public int lastAction;
  public int selectedCount;
  public int screenWidth2;
  public int phase;
  public int dragOffsetY;
  public int battleStep;
  public int menuSubState;
  public int selectedIndex;
  public int turn;
  public int flipCount;
  public int basePoints;
  public int comboPoints;
  public int bidScore;
  public int choice;
  public int dealCount;
  public boolean finished;
  public int keyCode;
  public int animationStep;
  public int animationTarget;
  public int screenWidth;
  public int coinCount;
  public int cardType;
  public int coins;
  public int cursorIndex;
  public int delayA;
  public int delayB;
  public boolean exitRequested;
  public int activeTier;
  public int extraCards;
  public boolean hasBonus;
  public boolean finished2;
  public int focusIndex;
  public int bonusPercent;
  public int handCount;
  public TextBlock[] items = null;

  public TextBlock[] helpButtons = null;
  public int cardsLeft;
  public int blinkCounter;
  public int cycleIndex;
  public int highlightX;
  public int highlightY;
  public int scrollOffset;
  public int cellIndex;
  public boolean scrolling;
  public int animStep;
  public int animStep2;
  public int dealRound;
  public int animFrame;
  public int cursorX;
  public int chosenIndex;
  public int cursorIndex2;
  public int itemCursor;
  public int bestScore;
  public int delayFrames;
  public boolean confirmed = false;
  public int messageTimer;
  private int firstVisible;
  public int helpScrollRange;
  public int frameCounter = 0;
  public boolean dialogActive = false;

  // Handles the pending key press for the current screen state, then clears it.
  private void handleKey()
  {
    // Top-level state: 0 is the entry screen, 1 is play, 2 is the menu. Entry leaves state 0 only
    // on a key after delayA exceeds delayB.
    switch (screenWidth2)
    {
    default:
      break;
    case 0:
      if (0 != keyCode)
        if (delayA > delayB)
        {
          // In low memory the saved phase comes back from dragOffsetY. It is then cleared so the
          // restore happens only once.
          if (game.lowMemory)
          {
            phase = dragOffsetY;
            applyShift();
          }
          else
          {
            phase = 0;
          }
          dragOffsetY = 0;
          game.lowMemory = false;
          screenWidth2 = 1;
        }
      break;
    case 1:
      switch (phase)
      {
      default:
        break;
      case 5:
        // While confirmed is set, the first key only clears it and triggers no choice.
        if (confirmed)
        {
          if (0 != keyCode)
          {
            confirmed = false;
          }
        }
        else
          switch (keyCode)
          {
          case -11:
          case -7:
            if (game.paused)
            {
              exitRequested = true;
              game.switchScreen(2);
            }
            else
            {
              // Leaving with no coins left goes to the continue offer (phase 6) instead.
              if (coinCount < 1)
              {
                phase = 6;
                break;
              }
              if ((leftBadge.price > 0) && (bottomPanel.price > 0))
              {
                exitRequested = true;
                game.switchScreen(2);
              }
              else
              {
                exitRequested = true;
                // Fewer than 5 turns also sets the canvas's own exitRequested before switching.
                if (game.turnCount < 5)
                {
                  game.exitRequested = true;
                }
                game.switchScreen(3);
              }
            }
            break;
          case 53:
          case -6:
          case -5:
            if (true == game.recording)
            {
              game.pauseHandler.stop();
            }
            if (game.paused)
            {
              // A dataBuffer[0] of 5 or 6 opens a dialog instead of starting a new hand.
              // frameCounter 0 is used here, while the coin-shortage paths use 1.
              if (5 != game.dataBuffer[0])
              {
                if (6 != game.dataBuffer[0])
                {
                  battleStep = 0;
                  phase = 0;
                  resetGame();
                }
                else
                {
                  game.pauseHandler.stop();
                  dialogActive = true;
                  frameCounter = 0;
                }
              }
              else
              {
                game.pauseHandler.stop();
                dialogActive = true;
                frameCounter = 0;
              }
            }
            else if (coinCount < 1)
            {
              phase = 6;
            }
            else if ((6 != game.dataBuffer[0]) && (5 != game.dataBuffer[0]))
            {
              if ((leftBadge.price > 0) && (bottomPanel.price > 0))
              {
                battleStep = 0;
                phase = 0;
                resetGame();
              }
              else
              {
                exitRequested = true;
                if (game.turnCount < 5)
                {
                  game.exitRequested = true;
                }
                game.switchScreen(3);
              }
            }
            else
            {
              game.pauseHandler.stop();
              dialogActive = true;
              frameCounter = 0;
            }
            break;
          }
        break;
      case 6:
        switch (keyCode)
        {
        case 53:
        case -6:
        case -5:
          if (true == game.recording)
          {
            game.pauseHandler.stop();
          }
          // Continuing costs 5 coins. It restores the starting coins and both opponents' prices
          // for the current turnCount, then saves.
          if (coins >= 5)
          {
            coins -= 5;
            battleStep = 0;
            phase = 0;
            coinCount = GameData.initialCoins[0];
            leftBadge.price = GameData.initialCoins[(1 + game.turnCount)];
            bottomPanel.price = GameData.initialCoins[(2 + game.turnCount)];
            resetGame();
            for (int i = 1; i < 12; i++)
            {
              // Slots 1 to 11 hold the eleven item counts, which buying caps at 99. Coins are
              // split across two bytes. Example: 1234 coins saves 12 and 34.
              game.dataBuffer[i] = (byte)items[(i - 1)].y;
            }
            game.dataBuffer[12] = (byte)(coins / 100);
            game.dataBuffer[13] = (byte)(coins % 100);
            game.soundPlayer.save("MPT", game.dataBuffer);
          }
          else
          {
            game.pauseHandler.stop();
            dialogActive = true;
            frameCounter = 1;
          }
          break;
        case -11:
        case -7:
          if (true == game.recording)
          {
            game.pauseHandler.stop();
          }
          // Declining clears fields 0, 17, 18 and 21 to 29 of saveBuffer before writing "MP".
          game.saveBuffer[0] = 0;
          game.saveBuffer[17] = 0;
          game.saveBuffer[18] = 0;
          for (int i = 21; i < 30; i++)
          {
            game.saveBuffer[i] = 0;
          }
          game.soundPlayer.save("MP", game.saveBuffer);
          exitRequested = true;
          game.switchScreen(2);
        }
        break;
      case 4:
        // Any key leaves phase 4 and clears the active player's pending action so it can choose
        // again.
        if (keyCode != 0)
        {
          phase = 1;
          blinkCounter = 0;
          cycleIndex = 0;
          activeState.actionType = 0;
          activeState.lastTile = 0;
          activeState.pickedCount = 0;
        }
        break;
      case 1:
        switch (battleStep)
        {
        default:
          break;
        case 0:
          switch (keyCode)
          {
          case -11:
          case -7:
            screenWidth2 = 2;
            selectedIndex = 0;
            break;
          case 54:
          case -4:
            // Adding handSize before the modulo keeps the result non-negative, and handSize must
            // be above 0. Example: handSize 17, cursor 16 moves to 0.
            cursorIndex = ((cursorIndex + activeState.handSize + 1) % activeState.handSize);
            break;
          case 52:
          case -3:
            // With handSize 17, cursor 0 moves to 16.
            cursorIndex = ((cursorIndex + activeState.handSize - 1) % activeState.handSize);
            break;
          case 53:
          case -5:
            // Toggles the cursor tile and keeps selectedCount in step with selectedTiles.
            if (activeState.selectedTiles[cursorIndex] == 0)
            {
              activeState.selectedTiles[cursorIndex] = 1;
              selectedCount += 1;
            }
            else
            {
              activeState.selectedTiles[cursorIndex] = 0;
              selectedCount -= 1;
            }
            if (activeState.pickedCount != 0)
              break;
            blinkCounter = 0;
            cycleIndex = 0;
          }

          boolean angang = false;
          switch (turn)
          {
          case 2:
            if (rightPlayer.kanCount == 0)
            {
              // Players are passed as previous seat, mover, next seat. Across the three calls the
              // play order is leftPlayer, then activeState, then rightPlayer, then back to
              // leftPlayer, matching turn values 0, 1 and 2.
              chooseMove(activeState, rightPlayer, leftPlayer);
              System.out.println("right出牌的相关信息: " + rightPlayer.ponCount + "  " + rightPlayer.actionType + "  " + rightPlayer.lastTile);
              // The three ItemData arguments pair position by position with the three players:
              // leftPlayer always goes with leftBadge, rightPlayer with bottomPanel, and
              // activeState with null. Reordering the players without reordering these would
              // attach a badge to the wrong seat.
              evaluateMove(activeState, rightPlayer, leftPlayer, null, bottomPanel, leftBadge);
              if (1 == rightPlayer.ponCount)
              {
                if (4 == rightPlayer.actionType)
                {
                  this.basePoints += 1;
                }
                if (5 == rightPlayer.actionType)
                {
                  this.comboPoints += 1;
                }
                chooseEffect(rightPlayer);
                if (0 == cardType)
                {
                  rightPlayer.kanCount = 16;
                }
                else
                {
                  rightPlayer.kanCount = 30;
                }
                rightPlayer.handSize -= rightPlayer.pickedCount;
                applyCardBonus(rightPlayer);
                rightPlayer.evaluate(true);
              }
              else
              {
                rightPlayer.kanCount = 16;
              }
              if (1 == rightPlayer.ponCount)
              {
                // dealCount goes back to 2 after every play and drops by 1 on each pass. Once it
                // reaches 0, the next seat leads freely.
                dealCount = 2;
              }
              else
              {
                dealCount -= 1;
              }
              angang = true;
            }
            // An opponent acts only when its kanCount is 0. After a move it is reloaded with a
            // wait, 16 or 30, or 3 for leftPlayer's plain play.
            break;
          case 1:
            if (activeState.kanCount != 0)
              break;
            switch (keyCode)
            {
            case 51:
              // Only active at bonusPercent 100. Exactly one tile must be selected; if none is,
              // the cursor tile is used. With two or more selected, nothing happens.
              if (100 == bonusPercent)
              {
                int i = -1;
                boolean bl = false;
                for (int i2 = 0; i2 < activeState.handSize; i2++)
                {
                  if (1 != activeState.selectedTiles[i2])
                    continue;
                  if (-1 == i)
                  {
                    i = i2;
                    continue;
                  }
                  bl = true;
                }
                if ((false == bl) && (-1 == i))
                {
                  i = cursorIndex;
                  activeState.selectedTiles[cursorIndex] = 1;
                  this.selectedCount += 1;
                }
                if ((bl == false) && (i > -1))
                {
                  battleStep = 3;
                  cursorIndex2 = i;
                  activeState.selectedTiles[i] = 0;
                  this.selectedCount -= 1;
                  if (dealRound == 0)
                  {
                    buildOptions(activeState.handTiles[cursorIndex].value);
                  }
                }
              }
              else {
                battleStep = 4;
              }
              break;
            case 57:
              if (finished2)
              {
                battleStep = 1;
              }
              break;
            case 55:
              if (hasBonus)
              {
                battleStep = 2;
              }
              break;
            // dealCount 0 means the player leads with no card to beat. Otherwise the player
            // answers the last play, which is leftPlayer's if it played, else rightPlayer's.
            case 49:
              if (dealCount == 0)
              {
                activeState.decideAction(0, 1, 1);
                selectedCount = this.activeState.pickedCount;
              }
              else
              {
                int lastTile;
                int actionType;
                int pickedCount;
                if (1 == leftPlayer.ponCount)
                {
                  lastTile = leftPlayer.lastTile;
                  actionType = leftPlayer.actionType;
                  pickedCount = leftPlayer.pickedCount;
                }
                else
                {
                  lastTile = rightPlayer.lastTile;
                  actionType = rightPlayer.actionType;
                  pickedCount = rightPlayer.pickedCount;
                }
                if (!this.activeState.decideAction(lastTile, actionType, pickedCount))
                {
                  this.selectedCount = this.activeState.pickedCount;
                  this.dealCount -= 1;
                  this.activeState.ponCount = 2;
                  this.activeState.kanCount = 16;
                  this.cursorIndex = 0;
                  this.cardType = 0;
                  angang = true;
                  this.activeState.evaluate(true);
                }
                else
                {
                  this.selectedCount = this.activeState.pickedCount;
                }
              }
              if (2 != this.activeState.ponCount)
              {
                // Moves the cursor to the first tile equal to lastTile. For lastTile 18 it stops
                // at handSize - 2 as soon as index 0 fails to match.
                for (int i = 0; i < this.activeState.handSize; i++)
                {
                  if (this.activeState.handTiles[i].value == this.activeState.lastTile)
                  {
                    this.cursorIndex = i;
                    break;
                  }
                  if (18 != this.activeState.lastTile)
                    continue;
                  this.cursorIndex = (this.activeState.handSize - 2);
                  break;
                }
              }
              break;
            case 50:
            case 52:
            case 53:
            case 54:
            case 56:
            default:
              break;
            // Only tile values below 18 can be counted, since patternFlags is cleared and indexed
            // for 18 values.
            case -6:
              int i = 0;
              for (int idx = 0; idx < 18; idx++)
              {
                activeState.patternFlags[idx] = 0;
              }
              for (int idx = 0; idx < activeState.handSize; idx++)
              {
                if (1 != activeState.selectedTiles[idx]) continue;
                int tile = activeState.handTiles[idx].value;
                activeState.patternFlags[tile] += 1;
              }
              activeState.pickedCount = selectedCount;
              // Passing with nothing selected is refused when dealCount is 0, because the player
              // must lead. The refusal shows phase 4.
              if (activeState.pickedCount == 0)
              {
                if (this.dealCount != 0)
                {
                  this.dealCount -= 1;
                  activeState.ponCount = 2;
                  activeState.kanCount = 16;
                  this.cursorIndex = 0;
                  this.selectedCount = 0;
                }
                else
                {
                  this.phase = 4;
                }
              }
              else if (activeState.selectAction())
              {
                // A selection that selectAction accepts but that fails hasPriority is also refused
                // through phase 4.
                if (hasPriority())
                {
                  evaluateMove(leftPlayer, activeState, rightPlayer, leftBadge, null, bottomPanel);
                  this.selectedCount = 0;
                  activeState.actionCount += 1;
                  activeState.arrangeTiles();
                  if (4 == activeState.actionType)
                  {
                    this.basePoints += 1;
                  }
                  if (5 == activeState.actionType)
                  {
                    this.comboPoints += 1;
                  }
                  activeState.ponCount = 0;
                  this.dealCount = 2;
                  activeState.ponCount = 1;
                  activeState.handSize -= activeState.pickedCount;
                  this.cursorIndex = 0;
                  chooseEffect(activeState);
                  if (this.cardType == 0)
                  {
                    activeState.kanCount = 16;
                  }
                  else
                  {
                    activeState.kanCount = 30;
                  }
                  this.animationStep = this.screenWidth;
                  System.out.println("player出牌的相关信息: " + activeState.ponCount + "  " + activeState.actionType + "  " + activeState.lastTile);
                  applyCardBonus(activeState);
                }
                else
                {
                  this.phase = 4;
                }
              }
              else
              {
                this.phase = 4;
              }
              if (4 != this.phase)
              {
                activeState.evaluate(true);
              }
              this.blinkCounter = 0;
              this.cycleIndex = 0;
              angang = true;
              break;
            }
            break;
          case 0:
            if (leftPlayer.kanCount == 0)
            {
              chooseMove(rightPlayer, leftPlayer, activeState);
              evaluateMove(rightPlayer, leftPlayer, activeState, bottomPanel, leftBadge, null);
              System.out.println("left出牌的相关信息: " + leftPlayer.ponCount + "  " + leftPlayer.actionType + "  " + leftPlayer.lastTile);
              if (1 == leftPlayer.ponCount)
              {
                if (4 == leftPlayer.actionType)
                {
                  this.basePoints += 1;
                }
                if (5 == leftPlayer.actionType)
                {
                  this.comboPoints += 1;
                }
                chooseEffect(leftPlayer);
                if (0 == cardType)
                {
                  leftPlayer.kanCount = 3;
                }
                else
                {
                  leftPlayer.kanCount = 30;
                }
                leftPlayer.handSize -= leftPlayer.pickedCount;
                applyCardBonus(leftPlayer);
                leftPlayer.evaluate(true);
              }
              else
              {
                leftPlayer.kanCount = 16;
              }
              if (1 == leftPlayer.ponCount)
              {
                dealCount = 2;
              }
              else
              {
                dealCount -= 1;
              }
              angang = true;
            }
            break;
          }
          // Vibration and sound happen only after some seat actually moved on this key. Vibration
          // (300 ms) is only for cardType 1 to 3, and sounds only play when game.recording is
          // true.
          if (false == angang)
            break;
          if ((game.vibrateOn) &&
            (cardType >= 1) && (cardType <= 3))
          {
            game.vibrate(300);
          }
          if (true != game.recording)
            break;
          switch (cardType)
          {
          case 3:
            game.pauseHandler.stop();
            game.pauseHandler.load("/thunder.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
            break;
          case 2:
            game.pauseHandler.stop();
            game.pauseHandler.load("/bomb.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
            break;
          case 1:
            game.pauseHandler.stop();
            game.pauseHandler.load("/rocket.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
            break;
          case 0:
            game.pauseHandler.stop();
            game.pauseHandler.load("/card.wav", "audio/x-wav", 1);
            game.pauseHandler.prepare();
            game.pauseHandler.play();
          }

          break;
        case 1:
          // Closes with -11, -7 or the same key that opened it, 57.
          if ((keyCode != -11) && (keyCode != -7) && (keyCode != 57))
            break;
          battleStep = 0;
          break;
        case 2:
          // Closes with -11, -7 or 55, the key that opened it.
          if ((keyCode != -11) && (keyCode != -7) && (keyCode != 55))
            break;
          battleStep = 0;
          break;
        case 4:
          if (0 != keyCode)
          {
            battleStep = 0;
          }
          break;
        case 3:
          // Keys are ignored until cursorX is 1 and any running animFrame has finished.
          // chosenIndex wraps over dealRound, which must be above 0.
          if (1 == cursorX)
          {
            if (animFrame != 0)
              break;
            switch (keyCode)
            {
            case -4:
            case 54:
              chosenIndex = ((chosenIndex + 1 + dealRound) % dealRound);
              break;
            case -3:
            case 52:
              chosenIndex = ((chosenIndex - 1 + dealRound) % dealRound);
              break;
            case 53:
            case -6:
            case -5:
              animFrame = 5;
              break;
            case -7:
            case -11:
              battleStep = 0;
              cursorX = 0;
              chosenIndex = 0;
              flyingCardImage = null;
            }

          }

        }

        break;
      case 0:
        if ((keyCode == -11) || (keyCode == -7))
        {
          if (animStep < 20)
          {
            animStep = 20;
          }
          else
          {
            screenWidth2 = 2;
            selectedIndex = 0;
          }
        }
        else if ((1 == turn) && (animStep2 >= 12))
        {
          switch (keyCode)
          {
          case -6:
          case -5:
          case 53:
            dealCount -= 1;
            // A bid of 3 wins the contract at once, with no further bidding.
            if (3 == bidScore)
            {
              finished = true;
              flipCount = 3;
              activeState.winning = true;
              leftPlayer.winning = false;
              rightPlayer.winning = false;
              for (int idx = 0; idx < 3; idx++)
              {
                // Slots 17 to 19 of handTiles receive the three bottom cards, so each hand needs
                // at least 20 slots. handSize grows by 3.
                activeState.handTiles[(17 + idx)].value = bottomCards[idx].value;
                activeState.handTiles[(17 + idx)].suit = bottomCards[idx].suit;
              }
              activeState.sortTiles();
              activeState.countTiles();
              activeState.handSize += 3;
              phase = 1;
              dealCount = 0;
              animationStep = screenWidth;
              animationTarget = 0;
            }
            else if (bidScore == 0)
            {
              // Everyone has had a turn. No bid at all (flipCount 0) redeals; otherwise choice
              // picks left (0) or right as the winner.
              if (dealCount == 0)
              {
                if (flipCount == 0)
                {
                  resetGame();
                  if (game.recording)
                  {
                    game.pauseHandler.stop();
                    game.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                    game.pauseHandler.prepare();
                    game.pauseHandler.play();
                  }
                }
                else if (choice == 0)
                {
                  finished = true;
                  activeState.winning = false;
                  leftPlayer.winning = true;
                  rightPlayer.winning = false;
                  for (int idx = 0; idx < 3; idx++)
                  {
                    leftPlayer.handTiles[(17 + idx)].value = bottomCards[idx].value;
                    leftPlayer.handTiles[(17 + idx)].suit = bottomCards[idx].suit;
                  }
                  leftPlayer.sortTiles();
                  leftPlayer.handSize += 3;
                  leftPlayer.countTiles();
                  leftPlayer.kanCount = 0;
                  phase = 1;
                  turn = 0;
                  dealCount = 0;
                }
                else
                {
                  finished = true;
                  activeState.winning = false;
                  leftPlayer.winning = false;
                  rightPlayer.winning = true;
                  for (int idx = 0; idx < 3; idx++)
                  {
                    rightPlayer.handTiles[(17 + idx)].value = bottomCards[idx].value;
                    rightPlayer.handTiles[(17 + idx)].suit = bottomCards[idx].suit;
                  }
                  rightPlayer.sortTiles();
                  rightPlayer.handSize += 3;
                  rightPlayer.countTiles();
                  phase = 1;
                  turn = 2;
                  rightPlayer.kanCount = 0;
                  dealCount = 0;
                }
              }
              else
              {
                turn = 2;
                rightPlayer.kanCount = 30;
                bidScore = 0;
              }
            }
            else if (dealCount == 0)
            {
              finished = true;
              flipCount = bidScore;
              activeState.winning = true;
              leftPlayer.winning = false;
              rightPlayer.winning = false;
              phase = 1;
              dealCount = 0;
              for (int idx = 0; idx < 3; idx++)
              {
                activeState.handTiles[(17 + idx)].value = bottomCards[idx].value;
                activeState.handTiles[(17 + idx)].suit = bottomCards[idx].suit;
              }
              activeState.sortTiles();
              activeState.handSize += 3;
              activeState.countTiles();
              animationStep = screenWidth;
              animationTarget = 0;
            }
            else
            {
              flipCount = bidScore;
              rightPlayer.kanCount = 30;
              turn = 2;
              choice = 1;
              bidScore = 0;
              if (game.recording)
              {
                game.pauseHandler.stop();
                game.pauseHandler.load("/point.wav", "audio/x-wav", 1);
                game.pauseHandler.prepare();
                game.pauseHandler.play();
              }
            }
            // Start music only once play begins on the player's own turn.
            if ((phase != 0) && (game.recording) && (1 == turn))
            {
              game.pauseHandler.stop();
              game.pauseHandler.load("/start.mid", "audio/midi", 1);
              game.pauseHandler.prepare();
              game.pauseHandler.play();
            }
            break;
          case -3:
          case 52:
            // Bids must exceed the highest bid so far (flipCount), except 0, which passes.
            // Example: flipCount 1, moving left from 2 gives 1, which snaps to 0.
            bidScore = ((bidScore - 1 + 4) % 4);
            if ((bidScore <= flipCount) && (bidScore != 0))
            {
              bidScore = 0;
            }

            break;
          case -4:
          case 54:
            // Example: flipCount 1, moving right from 0 gives 1, which jumps to 2.
            bidScore = ((bidScore + 1) % 4);
            if ((bidScore <= flipCount) && (bidScore != 0))
            {
              bidScore = (flipCount + 1);
            }

            break;
          }

        }

        // Phase is still 0 unless this key just ended bidding. Only then are all three
        // waitingScore values computed.
        if (phase != 0)
        {
          activeState.waitingScore = activeState.calcShanten(activeState.handCounts, null, true);
          leftPlayer.waitingScore = leftPlayer.calcShanten(leftPlayer.handCounts, null, true);
          rightPlayer.waitingScore = rightPlayer.calcShanten(rightPlayer.handCounts, null, true);
        }
        break;
      }

      break;
    case 2:
      switch (menuSubState)
      {
      default:
        break;
      case 0:
        switch (keyCode)
        {
        case 56:
        case -2:
          selectedIndex = ((selectedIndex + 1 + 6) % 6);
          break;
        case 50:
        case -1:
          selectedIndex = ((selectedIndex + 6 - 1) % 6);
          break;
        case 53:
        case -6:
        case -5:
          // Entries 3 and 4 open substates 4 and 3 respectively. Entry 5 saves and suspends before
          // leaving.
          switch (selectedIndex)
          {
          case 0:
            screenWidth2 = 1;
            selectedIndex = 0;
            menuSubState = 0;
            break;
          case 1:
            selectedIndex = 0;
            menuSubState = 1;
            if (game.recording)
            {
              game.pauseHandler.stop();
            }
            // The test tune is loaded and prepared but not played here.
            game.pauseHandler.load("/soundTest.mid", "audio/midi", 1);
            game.pauseHandler.prepare();
            break;
          case 2:
            menuSubState = 2;
            break;
          case 4:
            menuSubState = 3;
            break;
          case 3:
            menuSubState = 4;
            break;
          case 5:
            exitRequested = true;
            writeSaveData(false);
            saveSuspendState();
            game.switchScreen(2);
          }

          break;
        case -7:
        case -11:
          screenWidth2 = 1;
          selectedIndex = 0;
          menuSubState = 0;
        }

        break;
      case 3:
        // While a message is shown, keys go to the hud. The message closes when onKeyPressed
        // returns true.
        if (0 == messageTimer)
        {
          switch (keyCode)
          {
          case 56:
          case -2:
            // firstVisible stays within 0 to helpScrollRange.
            if (firstVisible < helpScrollRange)
            {
              firstVisible += 1;
            }
            break;
          case 50:
          case -1:
            if (firstVisible > 0)
            {
              firstVisible -= 1;
            }
            break;
          case -6:
            firstVisible = 0;
            messageTimer = 1;
            firstVisible = 0;
            break;
          case -7:
          case -11:
            focusIndex = 2;
            messageTimer = 0;
            firstVisible = 0;
            menuSubState = 0;
            selectedIndex = 0;
          }
        }
        else if (hud.onKeyPressed(keyCode))
        {
          messageTimer = 0;
          firstVisible = 0;
        }

        break;
      case 1:
        switch (keyCode)
        {
        case 50:
        case -1:
          // Adding 3 is one step up and adding 5 one step down across 4 rows, without going
          // negative.
          selectedIndex = ((selectedIndex + 3) % 4);
          break;
        case 56:
        case -2:
          selectedIndex = ((selectedIndex + 5) % 4);
          break;
        case -3:
        case 52:
          switch (selectedIndex)
          {
          case 0:
            game.pauseHandler.stop();
            // Volume runs 0 to 5. Reaching 0 turns game.recording off, and raising it turns it
            // back on.
            if (game.pendingCount > 0)
            {
              game.pendingCount -= 1;
            }
            focusIndex = 1;
            if (game.pendingCount > 0)
            {
              game.pauseHandler.play();
            }
            else game.recording = false;
            break;
          case 1:
            game.vibrateOn = (!game.vibrateOn);
            focusIndex = 1;
            break;
          case 2:
            game.musicOn = (!game.musicOn);
            focusIndex = 1;
          }

          break;
        case -4:
        case 54:
          switch (selectedIndex)
          {
          case 0:
            if (!game.recording)
            {
              game.recording = true;
            }
            game.pauseHandler.stop();
            if (game.pendingCount < 5)
            {
              game.pendingCount += 1;
            }
            focusIndex = 2;
            game.pauseHandler.play();
            break;
          case 1:
            game.vibrateOn = (!game.vibrateOn);
            focusIndex = 2;
            break;
          case 2:
            game.musicOn = (!game.musicOn);
            focusIndex = 2;
          }

          break;
        case 53:
        case -6:
        case -5:
          if (3 == selectedIndex)
          {
            selectedIndex = 0;
            menuSubState = 0;
          }
          break;
        case -7:
        case -11:
          selectedIndex = 0;
          menuSubState = 0;
        }

        break;
      case 2:
        switch (lastAction)
        {
        case 0:
          switch (keyCode)
          {
          case 56:
          case -2:
            // Down moves a full row of 4 only if a later row exists, then clamps to the last item.
            // Example: 11 items, index 7 becomes 11 and is clamped to 10.
            if (cardsLeft / 4 < handCount / 4)
            {
              // Every cursor move resets highlightX, highlightY, scrolling, scrollOffset and
              // cellIndex so the new item's text starts over.
              cardsLeft += 4;
              highlightX = 0;
              highlightY = 0;
              scrolling = false;
              scrollOffset = 0;
              cellIndex = 0;
            }
            if (cardsLeft >= handCount)
            {
              cardsLeft = (handCount - 1);
              highlightX = 0;
              highlightY = 0;
              scrolling = false;
              scrollOffset = 0;
              cellIndex = 0;
            }
            break;
          case 50:
          case -1:
            if (cardsLeft / 4 > 0)
            {
              cardsLeft -= 4;
              highlightX = 0;
              highlightY = 0;
              scrolling = false;
              scrollOffset = 0;
              cellIndex = 0;
            }
            break;
          case -4:
          case 54:
            cardsLeft = ((cardsLeft + 1 + handCount) % handCount);
            highlightX = 0;
            highlightY = 0;
            scrolling = false;
            scrollOffset = 0;
            cellIndex = 0;
            break;
          case -3:
          case 52:
            cardsLeft = ((cardsLeft - 1 + handCount) % handCount);
            highlightX = 0;
            highlightY = 0;
            scrolling = false;
            scrollOffset = 0;
            cellIndex = 0;
            break;
          case -6:
          case 53:
          case -5:
            // An item with none left offers the shop (lastAction 1). Otherwise lastAction 5 marks
            // effects already active, and lastAction 2 asks for confirmation.
            if (items[cardsLeft].y <= 0)
            {
              lastAction = 1;
            }
            else
            {
              switch (cardsLeft)
              {
              case 0:
              case 1:
                // Items 0 and 1 give lastAction 4 once bonusPercent is already 100.
                if (bonusPercent < 100)
                {
                  lastAction = 2;
                }
                else {
                  lastAction = 4;
                }
                break;
              case 2:
                if (0 != extraCards)
                {
                  lastAction = 5;
                }
                else
                {
                  lastAction = 2;
                }
                break;
              case 3:
                if (hasBonus)
                {
                  lastAction = 5;
                }
                else
                {
                  lastAction = 2;
                }
                break;
              case 4:
                if (finished2)
                {
                  lastAction = 5;
                }
                else
                {
                  lastAction = 2;
                }
                break;
              default:
                lastAction = 2;
              }

            }

            break;
          case -7:
          case -11:
            selectedIndex = 0;
            menuSubState = 0;
            highlightX = 0;
            highlightY = 0;
            scrolling = false;
            scrollOffset = 0;
            cellIndex = 0;
            lastAction = 0;
            cardsLeft = 0;
          }

          break;
        case 1:
          switch (keyCode)
          {
          case -6:
          case -5:
          case 53:
            selectedIndex = 0;
            menuSubState = 4;
            highlightX = 0;
            highlightY = 0;
            scrolling = false;
            scrollOffset = 0;
            cellIndex = 0;
            lastAction = 0;
            lastAction = 0;
            itemCursor = 0;
            cardsLeft = 0;
            break;
          case -7:
          case -11:
            lastAction = 0;
          }

          break;
        case 2:
          switch (keyCode)
          {
          case -6:
          case -5:
          case 53:
            lastAction = 3;
            break;
          case -7:
          case -11:
            lastAction = 0;
          }

          break;
        case 4:
        case 5:
          if (keyCode != 0)
          {
            lastAction = 0;
          }
          break;
        case 3:
          if (keyCode != 0)
          {
            lastAction = 0;
            // The effect is applied and the count reduced before saving, so the saved count
            // matches.
            applyItemEffect(items[cardsLeft].x);
            items[cardsLeft].y -= 1;
            if (activeTier != 0)
            {
              resetGame();
            }
            highlightX = 0;
            highlightY = 0;
            scrolling = false;
            scrollOffset = 0;
            cellIndex = 0;
            for (int i = 1; i < 12; i++)
            {
              game.dataBuffer[i] = (byte)items[(i - 1)].y;
            }
            game.dataBuffer[12] = (byte)(coins / 100);
            game.dataBuffer[13] = (byte)(coins % 100);
            game.soundPlayer.save("MPT", game.dataBuffer);
          }
          break;
        }
        break;
      case 4:
        switch (lastAction)
        {
        case 0:
          switch (keyCode)
          {
          case 56:
          case -2:
            if (itemCursor < 11)
            {
              // bestScore is the first visible row and delayFrames the number of rows shown.
              // Moving past the last visible row scrolls the window by one.
              if (itemCursor == bestScore + delayFrames - 1)
              {
                bestScore += 1;
              }
              itemCursor += 1;
              cardsLeft = 0;
              highlightY = 0;
              cellIndex = 0;
              scrolling = false;
              scrollOffset = 0;
              highlightX = 0;
            }
            break;
          case 50:
          case -1:
            if (itemCursor > 0)
            {
              if (itemCursor == bestScore)
              {
                bestScore -= 1;
              }
              itemCursor -= 1;
              highlightY = 0;
              cellIndex = 0;
              scrolling = false;
              scrollOffset = 0;
              highlightX = 0;
            }
            break;
          case -6:
          case 53:
          case -5:
            // Buying needs coins at least the entry's price, held in
            // helpButtons[itemCursor].lineCount.
            if (coins < helpButtons[itemCursor].lineCount)
              lastAction = 1;
            else
              lastAction = 2;
            break;
          case -7:
          case -11:
            selectedIndex = 0;
            menuSubState = 0;
            highlightY = 0;
            cellIndex = 0;
            scrolling = false;
            scrollOffset = 0;
            highlightX = 0;
            itemCursor = 0;
            bestScore = 0;
          }

          break;
        case 1:
          // When dataBuffer[0] is below 7, any key dismisses. Otherwise confirming opens the
          // dialog with frameCounter 1.
          if (this.game.dataBuffer[0] < 7)
          {
            if (0 != keyCode)
            {
              lastAction = 0;
            }
          }
          else
          {
            switch (keyCode)
            {
            case -6:
            case -5:
            case 53:
              this.game.pauseHandler.stop();
              lastAction = 0;
              dialogActive = true;
              frameCounter = 1;
              break;
            case -7:
            case -11:
              lastAction = 0;
            }

          }

          break;
        case 2:
          switch (keyCode)
          {
          case -6:
          case -5:
          case 53:
            // Entries 0 and 1 both add to items[0], by 1 and by 6. Entry n from 2 upward adds to
            // items[n - 1].
            if (itemCursor == 0)
            {
              items[0].y += 1;
              // Passing 99 sets game.busy and undoes the add without charging. The counts are
              // still saved below.
              if (items[0].y > 99)
              {
                game.busy = true;
                items[0].y = 99;
              }
              else
              {
                game.busy = false;
                coins -= helpButtons[itemCursor].lineCount;
              }
            }
            else if (1 == itemCursor)
            {
              items[0].y += 6;
              if (items[0].y > 99)
              {
                game.busy = true;
                items[0].y -= 6;
              }
              else
              {
                game.busy = false;
                coins -= helpButtons[itemCursor].lineCount;
              }
            }
            else
            {
              items[(itemCursor - 1)].y += 1;
              if (items[(itemCursor - 1)].y > 99)
              {
                game.busy = true;
                items[(itemCursor - 1)].y = 99;
              }
              else
              {
                game.busy = false;
                coins -= helpButtons[itemCursor].lineCount;
              }
            }
            highlightY = 0;
            scrolling = false;
            scrollOffset = 0;
            cellIndex = 0;
            highlightX = 0;
            lastAction = 3;
            for (int i = 1; i < 12; i++)
            {
              game.dataBuffer[i] = (byte)items[(i - 1)].y;
            }
            game.dataBuffer[12] = (byte)(coins / 100);
            game.dataBuffer[13] = (byte)(coins % 100);
            game.soundPlayer.save("MPT", game.dataBuffer);
            break;
          case -7:
          case -11:
            lastAction = 0;
          }

          break;
        case 3:
          if (keyCode != 0)
          {
            lastAction = 0;
          }
          break;
        }
        break;
      }

      break;
    }

    // These run for every state, after the state's own handling.
    if (keyCode == -6)
    {
      focusIndex = 3;
    }
    else if (keyCode == -7)
    {
      focusIndex = 4;
    }
    // Cleared so each press is handled only once.
    keyCode = 0;
  }
}
