/*
 * Full-screen canvas that owns the single active screen object, chosen by screenId (1 to 6; 7
 * exits the program), plus the fonts, images, buffers and helpers those screens share through
 * public fields. switchScreen is the only path between screens: it blocks input through the ready
 * flag, releases the old screen, picks a new random item with its wrapped description for display,
 * and lazily builds the new screen. keyPressed forwards keys to the active screen's setPendingKey,
 * and paint draws either that screen or, while its dialog is open, only the dialog. showNotify and
 * hideNotify pause or resume sound and save or drop the suspend record as the program leaves and
 * regains the foreground.
 */
import com.qq.sms.a_2;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PokerCanvas extends Canvas {
   /**
    * Read by paint, keyPressed, showNotify and releaseScreen to pick the active screen; it stays 0
    * until the constructor's first switchScreen(1).
    */
   public int screenId;                             // screen id
   /**
    * Gates every pauseHandler.pause and resume call in this class; while it is false, screen
    * switches and focus changes leave sound alone.
    */
   public boolean soundEnabled;
   public boolean dialogueOn = true;
   public boolean vibrateOn = true;
   public int volumeLevel;
   public int chapter;
   public boolean freeMode;
   public boolean chapterWon;
   public boolean resumeSaved;
   /**
    * volatile because showNotify and hideNotify run on the system's event thread, so the new value
    * is visible to any other thread that reads it.
    */
   public volatile boolean foreground = true;      // is application on foreground?
   /**
    * Taken once in the constructor; pixelBuffer is sized from it, and drawBuffer uses it as the
    * scan length.
    */
   public int screenWidth;           // screen width
   public int screenHeight;
   /* 父midlet */
   public magicPokerMidlet midlet = null;
   /**
    * At most one of these six fields is non-null at a time, because switchScreen always releases
    * and nulls the old screen before it builds the new one.
    */
   private SplashScreen splashScreen;
   private GameRenderer gameRenderer;
   private SettingsScreen settingsScreen;
   private RankScreen rankScreen;
   private GameScreen gameScreen;
   private HelpScreen helpScreen;
   /* 存档读写 */
   public RecordStoreHelper recordStoreHelper = null;
   /* 游戏的随机种子 */
   public Random random = null;
   /* 声音播放器 */
   public PauseHandler pauseHandler = null;
   /* 界面字体 */
   public Font font = null;
   /* 字符宽度 */
   public int charWidth = 0;
   /* 字符高度 */
   public int fontHeight = 0;
   public final int glyphSize = 13;
   /* 界面上共用的一些图片 */
   // 工具选择画面
   public Image toolSelectImage = null;
   // 加载画面图片
   public Image loadImage;
   public Image loadingImage;
   // 加载画面文字
   public String loadText;

   // 道具图片
   public Image itemImage = null;
   public String wordCharset = null;
   // 道具说明字符串数组
   public Vector itemDescLines = null;
   // 道具序号
   public int itemIndex = -1;
   public int menuState = 1;
   public int menuItem = 0;
   public boolean showAbout = false;

   /* 数据缓冲区::各画面共用以下的缓存区 */
   public byte[] dataBuffer = null;
   public byte[] saveBuffer = null;
   /** 存储记录 */
   public byte[] recordBuffer = null;

   public Image blackImage = null;
   
   /* 像素数据 */
   public int[] pixelBuffer = null;

   private String appId = "000";
   private String channelId = "000";
   private String productCode = "0000";

   public static final String[][] channelCodes = {{"01","01"},{"06","02"}};
   public a_2 paymentSdk;
   public String currentChannel = "";
   public String reportData = "";

   /**
    * Both output fields are cleared first, so if anything below throws, currentChannel and
    * reportData stay empty instead of keeping the previous request's values.
    */
   public final void prepareSms(final String[] params) {
		if (paymentSdk == null) {
			paymentSdk = new a_2(midlet);
		}
		currentChannel = "";
		reportData = "";
        // params needs at least two entries; in the else branch subCode and appId must parse as
        // ints, or Integer.parseInt throws NumberFormatException.
        final String code = params[0];
        final String subCode = params[1];
		String[] info;
		if (a_2.a_5() == 0) {
			info = a_2.a(2);
		}
		else {
			info = paymentSdk.a(Integer.parseInt(subCode), Integer.parseInt(appId));
		}
		// Whichever branch produced info, it must hold at least two entries: info[1] becomes the
		// channel, and info[0] starts or forms the report.
		currentChannel = info[1];
		if (a_2.a_5() == 0) {
			// When a_2.a_5() returns 0, the report is 12 space-separated fields: info[0], appId,
			// channelId, productCode, the five a_2 values, code, subCode and productCode again.
			final StringBuffer sb = new StringBuffer();
			sb.append(info[0]);
			sb.append(" ");
			sb.append(appId);
			sb.append(" ");
			sb.append(channelId);
			sb.append(" ");
			sb.append(productCode);
			sb.append(" ");
			sb.append(a_2.a_4());
			sb.append(" ");
			sb.append(a_2.b());
			sb.append(" ");
			sb.append(a_2.d());
			sb.append(" ");
			sb.append(a_2.c());
			sb.append(" ");
			sb.append(a_2.e());
			sb.append(" ");
			sb.append(code);
			sb.append(" ");
			sb.append(subCode);
			sb.append(" ");
			sb.append(productCode);
			reportData = sb.toString();
			System.out.println(":" + a_2.c());
		}
		else {
			// In every other case the report is simply info[0], with no local ids added.
			reportData = info[0];
		}
	}

   /**
    * 选择一个道具
    */
   private void pickRandomItem() {
      // nextInt(11) yields 0 to 10, one value per item case below; a repeat of the last pick is
      // moved to the next index, so two calls in a row never show the same item. For example, last
      // 10 and roll 10 gives 11 % 11 = 0.
      int itemIdx = this.random.nextInt (11);
      if (itemIdx == itemIndex) {
         itemIdx ++;
         itemIdx %= 11;
      }
      itemIndex = itemIdx;

      String desc = null;
      itemImage = null;
      itemDescLines = null;
      itemDescLines = new Vector();

      // If createImage throws, the desc assignment in that case is skipped, so desc stays null and
      // itemDescLines is left as an empty Vector rather than null.
      try {
         switch (itemIndex) {
            case 0 :
               itemImage = Image.createImage ("/image/magicWater50.png");
               desc = "使用魔幻药水道具可以增加50%魔幻值";
               break;
            case 1 :
               itemImage = Image.createImage ("/image/magicWater100.png");
               desc = "使用魔幻神水道具可以增加100%魔幻值";
               break;
            case 2 :
               itemImage = Image.createImage ("/image/luckStone.png");
               desc = "使用幸运石道具可以增加下三次搓牌的成功率到100%";
               break;
            case 3 :
               itemImage = Image.createImage ("/image/memory.png");
               desc = "使用记忆魔棒道具可以查看本局牌局中的已出牌";
               break;
            case 4 :
               itemImage = Image.createImage ("/image/divine.png");
               desc = "使用幸运占卜道具可以查看本局牌中牌数少于3张的角色的剩余牌";
               break;
            case 5 :
               itemImage = Image.createImage ("/image/rocketCard.png");
               desc = "使用火箭牌道具可以重新开始本局牌，在重新发牌后一定获得火箭";
               break;
            case 6 :
               itemImage = Image.createImage ("/image/bombCard.png");
               desc = "使用炸弹牌道具可以重新开始本局牌，在重新发牌后一定获得炸弹";
               break;
            case 7 :
               itemImage = Image.createImage ("/image/lightCard.png");
               desc = "使用闪电牌道具可以重新开始本局牌，在重新发牌后一定获得闪电";
               break;
            case 8 :
               itemImage = Image.createImage ("/image/doubSeries.png");
               desc = "使用双顺牌道具可以重新开始本局牌，在重新发牌后一定获得双顺";
               break;
            case 9 :
               itemImage = Image.createImage ("/image/singleSeries.png");
               desc = "使用单顺牌道具可以重新开始本局牌，在重新发牌后一定获得单顺";
               break;
            case 10 :
               itemImage = Image.createImage ("/image/luckCard.png");
               desc = "使用幸运牌道具可以重新开始本局牌，在重新发牌后一定获得大王、小王、2三者中的一张";
               break;
         }
      }
      catch (Exception e) {
         System.out.println ("初始化load错误::" + e);
      }
      if (null != desc) {
         // Wraps the description to the full screen width, giving one Vector entry per display
         // line.
         itemDescLines = TextRenderer.wrapText(desc.toCharArray(),
               screenWidth);
      }
   }

   /**
    * 构造函数
    */
   public PokerCanvas (magicPokerMidlet midlet) {
      super();
      // 设置全屏显示
      setFullScreenMode (true);
      this.midlet = midlet;
      // Filled with 0x80000000, which in the ARGB format that drawRGB uses is black at half
      // opacity; drawBuffer draws it with alpha processing to dim the screen behind a dialog.
      int idx = 0;
      // 生成一个随机数生成器
      random = new Random();
      // 游戏状态对象
      gameState = new SmsSender();
      // 获取屏幕宽度尺寸
      screenWidth = getWidth();
      screenHeight = getHeight();
     // 像素数据
      pixelBuffer = new int [screenWidth * screenHeight];
      // -1 can never equal a nextInt(11) result, so the first item pick is never shifted.
      itemIndex = -1;
      for (idx = 0; idx < pixelBuffer.length; idx ++) {
         pixelBuffer [idx] = 0x80000000;
      }
      // Any failed load is swallowed, so later image or text fields can stay null after an earlier
      // one throws.
      try {
         // 加载工具选择画面的图片
         toolSelectImage = Image.createImage ("/image/toolSelect.png");
         // 加载load图片
         loadImage = Image.createImage ("/image/load.png");
         // 加载内容
         loadingImage = Image.createImage ("/image/loading.png");
         // 黑屏图片
         blackImage = Image.createImage ("/image/black.png");
         // 加载文字
         loadText = TextRenderer.loadText ("/text/load", midlet);
      }
      catch (Exception ex) { }
      // 初始化字体
      initFont();
      // 声音播放器
      pauseHandler = new PauseHandler (this);
      // 存档读写
      recordStoreHelper = new RecordStoreHelper (this);
      // 开始画面
      switchScreen (1);
   }

   private void initFont() {
      font = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
      // Width is measured on a wide CJK glyph so layout math covers Chinese text.
      charWidth = font.charWidth ('赢');
      fontHeight = font.getHeight();
   }

   /**
    * 切换屏幕画面
    */
   public final synchronized void switchScreen (int screen) {
      // 切换时暂停
      if (true == this.soundEnabled) {
         // Any playing sound is paused on every switch; it is resumed only from showNotify, never
         // here.
         pauseHandler.pause();
      }
      // 有操作正在执行中
      this.ready = false;
      //处理前一个画面
      releaseScreen (screenId);
      //随机选择一个道具
      pickRandomItem();
      // Requested after releaseScreen has nulled the old screen, so its resources can be collected
      // before the new screen allocates its own.
      System.gc();
      // Assigned only after releaseScreen(screenId), which must still see the old id to release
      // the right object.
      screenId = screen;
      // Calling with the current id rebuilds that screen, because it was just released and nulled.
      // For id 7 no screen is made and exitGame runs.
      switch (screen) {
         case 1 :
            // 启动画面
            if (splashScreen == null) {
               splashScreen = new SplashScreen (this);
            }
            break;
         case 2 :
            if (gameRenderer == null) {
               gameRenderer = new GameRenderer (this);
            }
            break;
         case 3 :
            if (helpScreen == null) {
               helpScreen = new HelpScreen (this);
            }
            break;
         case 4 :
            if (settingsScreen == null) {
                settingsScreen = new SettingsScreen (this);
            }
            break;
         case 5 :
            if (gameScreen == null) {
               gameScreen = new GameScreen (this);
            }
            break;
         case 6 :
            if (rankScreen == null) {
               rankScreen = new RankScreen (this);
            }
            break;
         case 7 :
            exitGame();
            break;
         default :
            break;
      }
      // 操作可以执行
      this.ready = true;
   }

   /**
    * 处理画面
    */
   private void releaseScreen (int screen) {
      // Each case calls release without a null check, relying on switchScreen having built the
      // screen for that id; id 0 before the first switch falls to default.
      switch (screen) {
         case 1 :
            splashScreen.release();
            splashScreen = null;
            break;
         case 2 :
            gameRenderer.release();
            gameRenderer = null;
            break;
         case 3 :
            helpScreen.release();
            helpScreen = null;
            break;
         case 4 :
            settingsScreen.release();
            settingsScreen = null;
            break;
         case 5 :
            gameScreen.release();
            gameScreen= null;
            break;
         case 6 :
            rankScreen.release();
            rankScreen = null;
            break;
         default :
            break;
      }
   }

   //是否准备好
    private boolean ready = false;

   /**
    * 处理键盘事件
    */
   protected final void keyPressed (int keyCode) {
      // Keys that arrive while switchScreen is running, or before the first switch ends, are
      // dropped and not queued.
      if (this.ready) {
         switch (screenId) {
            case 1 :
               splashScreen.setPendingKey (keyCode);
               break;
            case 2 :
               gameRenderer.setPendingKey(keyCode);
               break;
            case 3 :
               helpScreen.setPendingKey(keyCode);
               break;
            case 4 :
               settingsScreen.setPendingKey(keyCode);
               break;
            case 5 :
               gameScreen.setPendingKey(keyCode);
               break;
            case 6 : 
               rankScreen.setPendingKey(keyCode);
               break;
            default :
               break;
         }
      }
   }

    /**
     * 按键释放时不做处理
     */
   protected final void keyReleased(int keyCode) {
   }

   /**
    * 绘制动画
    * Synchronized with switchScreen, which releases the old screen before the new one exists.
    */
   protected final synchronized void paint(final Graphics graphics) {
      // The font is reset every frame because screens may change it on the shared Graphics.
      graphics.setFont(this.font);
      switch(this.screenId) {
         case 1:
            this.splashScreen.paint(graphics);
            break;
         case 2:
            if(false == this.gameRenderer.dialogOpen) {
               this.gameRenderer.paint(graphics);
            } else {
               this.gameRenderer.drawBuffer(graphics);
            }
            break;
         case 3:
            this.helpScreen.paint(graphics);
            break;
         case 4:
            if(false == this.settingsScreen.dialogOpen) {
               this.settingsScreen.paint(graphics);
            } else {
               this.settingsScreen.paintMessageDialog(graphics);
            }
            break;
         case 5:
            if(false == this.gameScreen.dialogActive) {
               this.gameScreen.paintScreen(graphics);
            } else {
               this.gameScreen.paintSmsDialog(graphics);
            }
            break;
         case 6:
            this.rankScreen.paint(graphics);
      }

   }

   /**
    * Ends a screen's tick begun at start: sleeps what is left of 80 ms, or 20 ms when the tick ran
    * longer, so the thread always yields.
    */
   public static void waitTick(final long start) {
      // Example: a 30 ms tick sleeps 50 ms; a 95 ms tick sleeps 20 ms.
      long sleep = System.currentTimeMillis() - start;
      try {
         Thread.sleep(sleep < 80L ? 80L - sleep : 20L);
      } catch (InterruptedException ex) {
      }
   }

   // 退出程序
   public final void exitGame() {
      // Both calls share one try, so if destroyApp throws, notifyDestroyed is skipped and the
      // exception is swallowed.
      try {
         midlet.destroyApp(false);
         midlet.notifyDestroyed();
      } catch (Exception e) {
      }
   }

    /**
     * showNotify时的处理
    */
   protected final void showNotify() {
      // 程序恢复到前台执行时
      foreground = true;
      // Resume happens only on screens 2, 3, 4 and 6, and only when that screen's state, page or
      // column field is non-zero; screens 1 and 5 never resume sound here.
      if (true == this.soundEnabled && pauseHandler != null) {
         switch (screenId) {
            case 2 :
               // 菜单画面上，状态不为0时恢复
               if (0 != gameRenderer.state) {
                  pauseHandler.resume();
               }
               break;
            case 3 :
               // 故事画面上，是否处于浏览画面上
               if (0 != this.helpScreen.page) {
                  pauseHandler.resume();
               }
               break;
            case 4 :
               // 设定画面上，是否处于浏览画面上
               if (0 != this.settingsScreen.focusColumn) {
                  pauseHandler.resume();
               }
               break;
            case 6 :
               // 帮助画面上，是否处于浏览画面上
               if (0 != this.rankScreen.page) {
                  pauseHandler.resume();
               }
               break;
            default :
               break;
         }
      }
      // The hand goes on in memory, so the suspend record hideNotify saved is dropped (same test as
      // there). freeMode selects the free-mode "MPF" or the story "MPS" record.
      if ((null != gameScreen) && (gameScreen.phase < 5) &&
            (gameScreen.screenState) > 0) {
         if (true == this.freeMode) {
            recordStoreHelper.deleteStore ("MPF");
         }
         else {
            recordStoreHelper.deleteStore ("MPS");
         }
      }
   }

   /**
    * hideNotify时的处理
    */
   protected final void hideNotify() {
        // 程序退出前台执行时
        foreground = false;
      //刷新保存数据
      if ((null != gameScreen) && (gameScreen.screenState > 0)) {
         //保存得分信息
         this.gameScreen.writeSaveData (false);
         // Score data is written on every hide while a game screen with screenState above 0
         // exists, but the suspend snapshot is added only while phase is below 5.
         if (this.gameScreen.phase < 5) {
            this.gameScreen.saveSuspendState();
         }
      }
      // 程序退出时暂停
      if (true == this.soundEnabled && pauseHandler != null) {
         // Pausing comes after saving, so sound stops even if the save path returns early.
         this.pauseHandler.pause();
      }
   }

   /**
    * 描绘水平方向一个平滑进度条
    * 
    * @param graphics 绘图类
    * @param bar 进度条图片
    * @param width 进度条总长度
    * @param row 横行
    * @param x 起点X坐标
    * @param y 起点Y坐标
    */
   public static void drawTiledBar (Graphics graphics, Image bar, int width, int row, int x,
         int y) {
      // The bar image is cut into three columns (left cap, middle, right cap) and two rows, and
      // row picks the half. Example: a 30 px wide image gives 10 px pieces; for width 100, idx
      // runs 0 to 70, drawing eight middles from x+10 to x+90. The image must be at least 3 px
      // wide, or the step is 0 and the loop never ends.
      for (int idx = 0; idx < width - 2 * bar.getWidth() / 3; idx += bar.getWidth() / 3) {
         graphics.drawRegion (bar, bar.getWidth() / 3, row * bar.getHeight() / 2, bar.getWidth() / 3,
               bar.getHeight() / 2, Sprite.TRANS_NONE, x + bar.getWidth() / 3 + idx, y,
               0);
      }
      // Caps are drawn after the middle tiles, so they cover any tile that overruns the ends.
      graphics.drawRegion (bar, 0, row * bar.getHeight() / 2, bar.getWidth() / 3, bar.getHeight() / 2,
            Sprite.TRANS_NONE, x, y, 0);
      graphics.drawRegion (bar, 2 * bar.getWidth() / 3, row * bar.getHeight() / 2, bar.getWidth() / 3,
            bar.getHeight() / 2, Sprite.TRANS_NONE, x + width - bar.getWidth() / 3, y,
            0);
   }

   /**
    * 绘制半透明遮罩
    */
   public final void drawBuffer (Graphics g, int xPos, int yPos, int regionWidth, int regionHeight) {
      // Pixels are read from offset 0 with scan length screenWidth, so regionWidth and
      // regionHeight must not exceed the screen size; every pixel holds the same value, so only
      // the region's size matters.
      g.drawRGB (pixelBuffer, 0, screenWidth, xPos, yPos, regionWidth, regionHeight, true);
   }

   public boolean busy = false;
   
   /** 游戏状态对象 */
   public SmsSender gameState = null;

    /**
     * 使设备发生设定时间的震动
     * 
     * @param millis 震动时间毫秒数
     */
    public final void vibrate(int millis) {
        try {
            // Any failure from the display's vibrate is caught and only logged, so callers never
            // see it.
            midlet.display.vibrate(millis);
        } catch (Exception e) {
            System.out.println ("震动失败!");
        }
    }
}
