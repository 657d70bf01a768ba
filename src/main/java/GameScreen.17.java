import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game-over dialog and the text message dialogs, and handles keys for the message
 * dialogs.
 */
public final class GameScreen implements Runnable {
   private PokerCanvas game = null;

   public Image fontImage = null;
   public Image arrowBackRight = null;
   
   // 游戏结束对话框
   private void drawGameOverDialog(Graphics g) {
      // The dialog box is 204 by 110 and centred on the screen. Everything below is placed
      // relative to dialog_x and dialog_y or the screen centre.
      int dialog_x = (game.screenWidth - 204) / 2;
   	  int dialog_y = (game.screenHeight - 110) / 2;

	  game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);
   	  g.setColor(136, 122, 79);
      game.drawBuffer(g, dialog_x, dialog_y, 204 - 1, 110 - 1);
      g.drawRoundRect(dialog_x, dialog_y, 204, 110 - 1, 2, 2);

      // The top half of panelImage2 is centred on a line 10 pixels below the dialog's top edge.
      // The bottom half starts 10 pixels above the bottom edge.
      g.drawRegion(panelImage2, 0, 0, panelImage2.getWidth(),
         panelImage2.getHeight() / 2, 0, (game.screenWidth - panelImage2.getWidth()) / 2,
         (game.screenHeight - 110) / 2 - panelImage2.getHeight() / 2 + 10, 0); 
      g.drawRegion(panelImage2, 0, panelImage2.getHeight() / 2, 
         panelImage2.getWidth(), panelImage2.getHeight() / 2, 0,
         (game.screenWidth - panelImage2.getWidth()) / 2, (game.screenHeight + 110) / 2 - 10, 0);      
 
      g.setColor(0x887A4F);
      g.drawRect(dialog_x + 3, dialog_y + 9, 197, 25);
      g.drawImage(centerImage, (game.screenWidth - centerImage.getWidth()) / 2, dialog_y + 10 + (23 - centerImage.getHeight()) / 2, 0);
      // The left and right halves of arrowImage flank centerImage. Each is shifted left by a
      // quarter of the arrow width.
      g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth() /2, arrowImage.getHeight(), 0, (game.screenWidth - centerImage.getWidth()) / 2 - arrowImage.getWidth() / 4, dialog_y + 10 + (23 - arrowImage.getHeight()) / 2, 0);
      g.drawRegion(arrowImage, arrowImage.getWidth() / 2, 0, arrowImage.getWidth() /2, arrowImage.getHeight(), 0, (game.screenWidth + centerImage.getWidth()) / 2 - arrowImage.getWidth() / 4, dialog_y + 10 + (23 - arrowImage.getHeight()) / 2, 0);
      // A title of four cells, centred in the 23-pixel band outlined above.
      TextRenderer.drawText(g, fontImage, game.arrowBackRight, game.arrowBackRight, "游戏结束", game.statusText, (game.screenWidth - game.arrowBackRight * 4) / 2, dialog_y + 10 + 5);
      int s_y = dialog_y + 10 + 30 + 5;

      // This row is nine cells wide: four text cells, one cell for the digit drawn next, and four
      // more text cells.
      TextRenderer.drawText(g, fontImage, game.arrowBackRight, game.arrowBackRight, "是否消耗", game.statusText, (game.screenWidth - 9 * game.arrowBackRight) / 2, s_y);
 
	  // The cost digit starts 3 pixels into the fifth cell of the row, using the digit strip
	  // "0123456789+".
	  drawNumber(g, digitImage, "5", "0123456789+", 1, (game.screenWidth - 9 * game.arrowBackRight) / 2 + 4 * game.arrowBackRight + 3, s_y + 2, 1, 3);

      TextRenderer.drawText(g, fontImage, game.arrowBackRight, game.arrowBackRight, "商城点数", game.statusText, (game.screenWidth - 9 * game.arrowBackRight) / 2 + 5 * game.arrowBackRight, s_y);

	  // Below turn 4, one stage name is offered. From turn 4 on, two names are joined with "、".
	  // stageNames then needs an entry at turnCount + 1.
	  if (game.turnCount < 4)
	  {
          // Row width is the name length plus 5 cells: four for "重新挑战" and one for "？". For
          // example, a 2-character name with cell 12 on width 240 starts at (240 - 84) / 2 = 78.
          TextRenderer.drawText(g, fontImage, game.arrowBackRight, game.arrowBackRight, "重新挑战", game.statusText, (game.screenWidth - game.arrowBackRight * (5 + TextRenderer.stageNames[game.turnCount].length())) / 2, s_y + game.arrowBackRight + 5);
          TextRenderer.drawText(g, godWord, game.arrowBackRight, game.arrowBackRight, TextRenderer.stageNames[game.turnCount], fontSpec, (game.screenWidth - game.arrowBackRight * (5 + TextRenderer.stageNames[game.turnCount].length())) / 2 + 4 * game.arrowBackRight, s_y + game.arrowBackRight + 5);
          TextRenderer.drawText(g, fontImage, game.arrowBackRight, game.arrowBackRight, "？", game.statusText, (game.screenWidth + game.arrowBackRight * (5 + TextRenderer.stageNames[game.turnCount].length())) / 2 - game.arrowBackRight, s_y + game.arrowBackRight + 5);
      }
	  else
	  {
          // Six fixed cells here, since "、" adds one more to the five used in the single-name
          // case.
          TextRenderer.drawText(g, fontImage, game.arrowBackRight, game.arrowBackRight, "重新挑战", game.statusText, (game.screenWidth - game.arrowBackRight * (6 + TextRenderer.stageNames[game.turnCount].length() + TextRenderer.stageNames[game.turnCount + 1].length())) / 2, s_y + game.arrowBackRight + 5);
          TextRenderer.drawText(g, godWord, game.arrowBackRight, game.arrowBackRight, TextRenderer.stageNames[game.turnCount] + "、" + TextRenderer.stageNames[game.turnCount + 1], fontSpec, (game.screenWidth - game.arrowBackRight * (6 + TextRenderer.stageNames[game.turnCount].length() + TextRenderer.stageNames[game.turnCount + 1].length())) / 2 + 4 * game.arrowBackRight, s_y + game.arrowBackRight + 5);
          TextRenderer.drawText(g, fontImage, game.arrowBackRight, game.arrowBackRight, "？", game.statusText, (game.screenWidth + game.arrowBackRight * (6 + TextRenderer.stageNames[game.turnCount].length() + TextRenderer.stageNames[game.turnCount + 1].length())) / 2 - game.arrowBackRight, s_y + game.arrowBackRight + 5);
      }
   }
   
   // 发送短信对话框
   public final void paintSmsDialog(Graphics g) {
      g.drawImage(backgroundImage2, 0, 0, 0);
      game.drawBuffer(g, 0, 0, game.screenWidth, game.screenHeight);
      game.drawBuffer(g, (game.screenWidth - 201) / 2, (game.screenHeight - 160) / 2, 201, 160);
      g.setColor(0x887A4F);
      g.drawRect((game.screenWidth - 201) / 2, (game.screenHeight - 160) / 2, 201, 160);

	  int s_y = 0;
      // frameCounter picks the dialog: 0 is activation, 1 is the points purchase.
      // game.gameState.state picks the stage within it: 1 confirm, 2 or 3 sending, 4 success, 5 to
      // 7 failure.
      switch (frameCounter)
      {
      	case 0: // 激活游戏
      	   switch (game.gameState.state)
           {
          	case 1:
               // Byte 0 equal to 5 shows the single-message text in five rows. Any other value
               // shows the second-message text in six rows.
               if (5 == game.dataBuffer[0])
               {
               	  // Centres a block of five rows, each game.arrowBackRight + 5 pixels tall. For
               	  // example, height 320 and cell 12 give s_y = (320 - 85) / 2 = 117.
               	  s_y = (game.screenHeight - 5 * (game.arrowBackRight + 5))/2;

				  String temp = "激活游戏,无限畅玩!";
                  // game.arrowBackRight is used as one character cell for centring. For example,
                  // with width 240 and cell 12, this 10-character line starts at (240 - 108) / 2 =
                  // 66.
                  TextRenderer.drawText(g, menuImage, game.arrowBackRight, game.arrowBackRight, temp, smsGreenText, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y);
                  temp = "只需信息费2元";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 1 * (game.arrowBackRight + 5) + 5);
                  temp = "需发送1条短信";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 2 * (game.arrowBackRight + 5) + 5);
                  temp = "2元/条(不含通信费)";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 2)) / 2, s_y + 3 * (game.arrowBackRight + 5) + 5);
                  temp = "是否发送?";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 4 * (game.arrowBackRight + 5) + 5);
               }
               else
               {
               	  s_y = (game.screenHeight - 6 * (game.arrowBackRight + 5))/2;

				  String temp = "激活游戏,无限畅玩!";
                  TextRenderer.drawText(g, menuImage, game.arrowBackRight, game.arrowBackRight, temp, smsGreenText, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y);
                  temp = "只需信息费4元";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 1 * (game.arrowBackRight + 5) + 5);
                  temp = "已发送1条";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 2 * (game.arrowBackRight + 5) + 5);
                  temp = "需再发送1条";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 3 * (game.arrowBackRight + 5) + 5);
                  temp = "2元/条(不含通信费)";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 2)) / 2, s_y + 4 * (game.arrowBackRight + 5) + 5);
                  temp = "是否发送?";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 5 * (game.arrowBackRight + 5) + 5);
               }
               break;
          	case 2:
             case 3:
                {
	               String temp = "发送中...";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, (game.screenHeight - game.arrowBackRight) / 2);
    	        }
               break;
          	case 4:
                {
	               String temp = "发送成功!";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, (game.screenHeight - game.arrowBackRight) / 2);
    	        }
               break;
          	case 5:
          	case 6:
          	case 7:
                {
	               String temp = "发送失败!";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, (game.screenHeight - game.arrowBackRight) / 2);
    	        }
               break;
           }
      	   break;
      	   
      	case 1: // 购买商城点数
      	   switch (game.gameState.state)
           {
          	case 1:
               {
               	  // Seven rows are centred here; the first and second lines sit two rows apart,
               	  // leaving a blank row between them.
               	  s_y = (game.screenHeight - 7 * (game.arrowBackRight + 5) + 5)/2;

                  String temp = "点数不足!";
                  TextRenderer.drawText(g, menuImage, game.arrowBackRight, game.arrowBackRight, temp, smsGreenText, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y);
                  temp = "增加200商城点数!";
                  TextRenderer.drawText(g, menuImage, game.arrowBackRight, game.arrowBackRight, temp, smsGreenText, (game.screenWidth - game.arrowBackRight * (temp.length() - 2)) / 2, s_y + 2 * (game.arrowBackRight + 5));
                  temp = "只需信息费2元";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 3 * (game.arrowBackRight + 5) + 5);
                  temp = "需发送1条短信";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 4 * (game.arrowBackRight + 5) + 5);
                  temp = "2元/条(不含通信费)";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 2)) / 2, s_y + 5 * (game.arrowBackRight + 5) + 5);
                  temp = "是否发送?";
                  TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, s_y + 6 * (game.arrowBackRight + 5) + 5);
               }
               break;
          	case 2:
             case 3:
                {
	               String temp = "发送中...";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, (game.screenHeight - game.arrowBackRight) / 2);
    	        }
               break;
          	case 4:
                {
	               String temp = "购买成功!";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, (game.screenHeight - game.arrowBackRight) / 2);
    	           // These success lines sit 13 pixels apart under the centred first line. The
    	           // second line is shifted 7 pixels right.
    	           temp = "增加200商城点数";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2 + 7, (game.screenHeight - game.arrowBackRight) / 2 + 13);
    	           temp = "已保存到游戏商城中";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, (game.screenHeight - game.arrowBackRight) / 2 + 26);
    	        }
               break;
          	case 5:
          	case 6:
          	case 7:
                {
	               String temp = "发送失败!";
    	           TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, temp, bodyCharSet, (game.screenWidth - game.arrowBackRight * (temp.length() - 1)) / 2, (game.screenHeight - game.arrowBackRight) / 2);
    	        }
               break;
           }
      	   break;
      }
	  // The border is drawn after the dialog text so it lies on top.
	  drawBorder(g);
      // Buttons appear only at the confirm stage (send and cancel) and in states 4 and 6 (back).
      // States 2, 3, 5 and 7 draw no button.
      if (1 == game.gameState.state)
      {
      	 if (1 == focusIndex)
      	 {
      	 	 // buttonImage2 is a 2 by 2 sheet. The left column is the send button, the right
      	 	 // column the cancel or back button. The bottom row is drawn when focusIndex selects
      	 	 // that button, the top row otherwise.
      	 	 g.drawRegion(buttonImage2, 0, buttonImage2.getHeight() / 2, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0, 5, game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
      	 	 // Focused send text sits one pixel lower than unfocused; the cancel and back labels
      	 	 // use the same offset in both states.
      	 	 TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, "发送", bodyCharSet, 13, game.screenHeight - buttonImage2.getHeight() / 2 - 2 + (buttonImage2.getHeight() / 2 - game.arrowBackRight) / 2);
      	 }
      	 else
      	 {
      	 	 g.drawRegion(buttonImage2, 0, 0, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0, 5, game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, "发送", bodyCharSet, 13, game.screenHeight - buttonImage2.getHeight() / 2 - 3 + (buttonImage2.getHeight() / 2 - game.arrowBackRight) / 2);
      	 }
      	 if (2 == focusIndex)
      	 {
      	 	 g.drawRegion(buttonImage2, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0, game.screenWidth - buttonImage2.getWidth() / 2 - 5, game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, "取消", bodyCharSet, game.screenWidth - 26 - game.arrowBackRight, game.screenHeight - buttonImage2.getHeight() / 2 - 2 + (buttonImage2.getHeight() / 2 - game.arrowBackRight) / 2);
      	 }
      	 else
      	 {
      	 	 g.drawRegion(buttonImage2, buttonImage2.getWidth() / 2, 0, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0, game.screenWidth - buttonImage2.getWidth() / 2 - 5, game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, "取消", bodyCharSet, game.screenWidth - 26 - game.arrowBackRight, game.screenHeight - buttonImage2.getHeight() / 2 - 2 + (buttonImage2.getHeight() / 2 - game.arrowBackRight) / 2);
      	 }
      }
      else if ((4 == game.gameState.state) || (6 == game.gameState.state))
      {
      	 // 返回
		 g.setColor(0xFFFFFF);
      	 if (2 == focusIndex)
      	 {
      	 	 g.drawRegion(buttonImage2, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0, game.screenWidth - buttonImage2.getWidth() / 2 - 5, game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, "返回", bodyCharSet, game.screenWidth - 26 - game.arrowBackRight, game.screenHeight - buttonImage2.getHeight() / 2 - 2 + (buttonImage2.getHeight() / 2 - game.arrowBackRight) / 2);
      	 }
      	 else
      	 {
      	 	 g.drawRegion(buttonImage2, buttonImage2.getWidth() / 2, 0, buttonImage2.getWidth() / 2, buttonImage2.getHeight() / 2, 0, game.screenWidth - buttonImage2.getWidth() / 2 - 5, game.screenHeight - buttonImage2.getHeight() / 2 - 3, 0);
      	 	 TextRenderer.drawText(g, bodyFont, game.arrowBackRight, game.arrowBackRight, "返回", bodyCharSet, game.screenWidth - 26 - game.arrowBackRight, game.screenHeight - buttonImage2.getHeight() / 2 - 2 + (buttonImage2.getHeight() / 2 - game.arrowBackRight) / 2);
      	 }
      }
   }
   
   private void handleMenuInput() {
         switch(this.frameCounter)
         {
         case 0://激活游戏
            switch (game.gameState.state)
            {
               case 1:
                  // Only -6 (send) and -7 or -11 (cancel) do anything at the confirm stage. Other
                  // keys are dropped.
                  switch (keyCode)
                  {
                     case -11:
                     case -7:// 取消
                        dialogActive = false;
                        break;

                     case -6:// 发送
                        {
						   // Index 0 of channelCodes belongs to the activation dialog; the
						   // purchase dialog uses index 1. send is given game.currentChannel, not
						   // the code passed here.
						   game.switchScreen(PokerCanvas.channelCodes[(int)(0)]);
						   game.gameState.send(game.currentChannel, game.reportData);
                        }
                        break;
                  }
                  break;
               case 4: // 发送短信成功
               	// Byte 0 is set to 7 and written only once per success. The isRestarting flag
               	// blocks repeats until a key press resets it.
               	if (false == isRestarting)
               	{
					game.dataBuffer[0] = 7;
					game.soundPlayer.write("MPT", game.dataBuffer);
					
                  	isRestarting = true;
               	}
               	if (0 != keyCode)
               	{
               		// With byte 0 equal to 6, the dialog stays open and goes back to its confirm
               		// stage. Any other value closes it.
               		if (6 == game.dataBuffer[0])
               		{
                        game.gameState.state = 1;
                     	isRestarting = false;
               		}
               		else 
               		{
               			dialogActive = false;
                  		game.gameState.state = 1;
                  	 	isRestarting = false;
               		}
               	}
               	break;
               case 5:
               	case 6:
               	case 7:
                  if (0 != keyCode)
                  {
                  		dialogActive = false;
                  		game.gameState.state = 1;
                  	 	isRestarting = false;
                  }
                  break;
            }
         	break;
         case 1://购买商城点数
            switch (game.gameState.state)
            {
               case 1:
                  switch (keyCode)
                  {
                     case -11:
                     case -7:// 取消
                        dialogActive = false;
                        break;

                     case -6:// 发送
                        {
     					   game.switchScreen(PokerCanvas.channelCodes[(int)(1)]);
						   game.gameState.send(game.currentChannel, game.reportData);
                        }
                        break;
                  }
                  break;
               case 4: // 发送短信成功
               	  // If this method runs again while state is still 4, the flag stops a second +200
               	  // and a second write. It is cleared only when a key returns the dialog to state
               	  // 1.
               	  if (false == isRestarting)
	           	  {
	           	  	 // 增加200
	           	  	 coins += 200;
					 for (int i = 1; i < 12; i++)
					 {
				         // Bytes 1 to 11 of dataBuffer hold the counts of items[0] to items[10],
				         // each cast to a byte, so items needs at least 11 entries.
				         game.dataBuffer[i] = (byte)items[i - 1].count;
					 }
                     // Coins are split into two bytes: hundreds in byte 12, the remainder in byte
                     // 13. For example, 1250 coins give 12 and 50. The high byte keeps its value
                     // only while coins / 100 is at most 127.
                     game.dataBuffer[12] = (byte)(coins / 100);
                     game.dataBuffer[13] = (byte)(coins % 100);

					 game.soundPlayer.write("MPT", game.dataBuffer);
	           	  	isRestarting = true;
                    
	               	// lastAction is reset both when the points are added and when the dialog is
	               	// dismissed.
	               	lastAction = 0;
	           	  }
	           	  if (0 != keyCode)
               	  {
               		  dialogActive = false;
                     
                  	  game.gameState.state = 1;
                  	 
                  	  isRestarting = false;
                  	  
                  	  lastAction = 0;
               	  }
	           	  break;
               case 5:
               	case 6:
               	case 7:
                  if (0 != keyCode)
                  {
                     dialogActive = false;
                    
                     game.gameState.state = 1;
                     
                     isRestarting = false;
                  }
                 break;
            }
         }
		 // Every path clears keyCode, so each key press is acted on at most once. States 4 to 7
		 // react to any nonzero key.
		 this.keyCode = 0;
   }

   public int lastAction;
   public int keyCode;
   public int coins;
   public int focusIndex;
   public ShopItem[] items = null;
   
   public Image bomb3 = null;
   public Image dialogImage = null;
   public Image frame3Image = null;
   public Image panelImage = null;
   public Image buttonImage2 = null;
   public Image panelImage2 = null;
   public Image centerImage = null;
   public Image arrowImage = null;
   
   public Image digitImage = null;
   
   public Image godWord = null;
   
   public String fontSpec = null;
   public Image bodyFont = null;
   public Image menuImage = null;
   public String bodyCharSet = null;
   public String smsGreenText = null;

   public Image backgroundImage2 = null;

   public int frameCounter = 0;
   public boolean dialogActive = false;
   public boolean isRestarting = false;
}
