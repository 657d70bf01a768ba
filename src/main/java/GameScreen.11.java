import javax.microedition.lcdui.Image;

/**
 * Holds the state of one round with three MahjongHandAnalyzer seats. It persists that state
 * through game.soundPlayer.saveRecord under the names "MPT", "MP", "MPS" and "MPF".
 */
public final class GameScreen implements Runnable{
    
    public Image fontImage = null;          
    public Image panelImage = null;    
    public Image iconImage = null;             
    public Image barImage = null;             
    private PokerCanvas game = null;
        
    private Card[] deck= null;     
    private MahjongHandAnalyzer leftPlayer = null, rightPlayer = null, activeState = null;
    private Card[] bottomCards = null;
    public ItemData leftBadge = null, bottomPanel = null;
    public int phase, dragOffsetY, turn, flipCount, basePoints, comboPoints, choice, dealCount; 
    public boolean finished;
    public int coinCount, coins;
    public boolean hasBonus, finished2;
    public int bonusPercent;
    public TextBlock[] items = null;
    public int animStep, animStep2, dragStartY;   
    public int colorPrimary, colorSecondary, colorAccent;
    
    /**
     * Fills in the name, three images and four lines of text for ids 0 to 6; any other id leaves
     * character untouched. Any exception, such as a missing image, is swallowed. Fields set before
     * the failure stay set, and later ones keep their old values. options needs at least four
     * slots.
     */
    private static void loadCharacter(ItemData character, int characterId) {
        try {
            switch (characterId) {
                case 0:
                {
                    character.name = "\u96C5\u5178\u5A1C";
                    character.icon = Image.createImage("/image/athena.png");
                    character.iconPressed = Image.createImage("/image/athena_eye.png");
                    character.iconDisabled = Image.createImage("/image/athena_mouth.png");
                    character.options[0] = "\u51ED\u6211\u7684\u667A\u6167\u51FA\u724C\u662F\u4E0D\u4F1A\u9519\u7684~";
                    character.options[1] = "\u6211\u4E0D\u751F\u6C14\uFF0C\u4E0D\u7136\u4F1A\u6709\u76B1\u7EB9\u7684\u2026\u2026";
                    character.options[2] = "\u88AB\u6211\u7684\u667A\u6167\u4E0E\u7F8E\u8C8C\u8FF7\u4F4F\u4E86\uFF1F\u8FD9\u4E5F\u5408\u60C5\u5408\u7406XD";
                    character.options[3] = "\u8FD8\u8981\u6211\u7B49\u591A\u4E45\u554A\uFF0C\u90A3\u6211\u5148\u53BB\u6577\u4E2A\u9762\u819C\u597D\u4E86?";
                    break;
                }

                case 1:
                {
                    character.name = "\u7EF4\u7EB3\u65AF";
                    character.icon = Image.createImage("/image/venus.png");
                    character.iconPressed = Image.createImage("/image/venus_eye.png");
                    character.iconDisabled = Image.createImage("/image/venus_mouth.png");
                    character.options[0] = "\u4E0D\u8BB8\u8BB0\u4EC7,\u4E0D\u8BB8\u6253\u51FB\uFF0C\u4E0D\u8BB8\u62A5\u590D\u3002\u4E0D\u8BB8\u7B49\u7B49\u7B49\u2026";
                    character.options[1] = "\u600E\u4E48\u53EF\u4EE5\u8D62\u6211\u5462\uFF0C\u600E\u4E48\u53EF\u4EE5\u5462\u600E\u4E48\u2026\u2026";
                    character.options[2] = "\u51FA\u724C\u8FD9\u4E48\u6162?\u60F3\u6253\u67B6\u5417\uFF1F? \u2026\u2026\u96BE\u9053\u4F60\u771F\u7684\u60F3\u6253\u67B6\uFF1F? ! !";
                    character.options[3] = "\u8FD9\u4E48\u6162! \u600E\u4E48\u80FD\u8FD9\u4E48\u6162! ! \u592A\u6162\u4E86! ! !";
                    break;
                }

                case 2:
                {
                    character.name = "\u963F\u6CE2\u7F57";
                    character.icon = Image.createImage("/image/apollo.png");
                    character.iconPressed = Image.createImage("/image/apollo_eye.png");
                    character.iconDisabled = Image.createImage("/image/apollo_mouth.png");
                    character.options[0] = "\u2026\u2026\u2026\u2026\u4EE5\u540E\u4E0D\u8BB8\u8BF4\u6211\u6280\u672F\u5DEE\u4E86";
                    character.options[1] = "\u2026\u2026\u6280\u672F\u679C\u7136\u6BD4\u6211\u597D\u2026\u2026";
                    character.options[2] = "??????!!!!!";
                    character.options[3] = "\u2026\u2026\u5FEB\u70B9\u2026\u2026\u592A\u9633\u4E0B\u5C71\u6211\u5C31\u4E0B\u73ED\u4E86\u2026\u2026";
                    break;
                }

                case 3:
                {
                    character.name = "\u963F\u5C14\u5FD2\u5F25\u65AF";
                    character.icon = Image.createImage("/image/artemis.png");
                    character.iconPressed = Image.createImage("/image/artemis_eye.png");
                    character.iconDisabled = Image.createImage("/image/artemis_mouth.png");
                    character.options[0] = "\u54CE\u5440\u522B\u8DD1~\u8BA9\u6211\u4EE3\u8868\u6708\u4EAE\u60E9\u7F5A\u4F60\u2605~";
                    character.options[1] = "\u4F60\u600E\u4E48\u53EF\u4EE5\u6B3A\u8D1F\u4EBA\u5BB6\uFF0C55555~~";
                    character.options[2] = "\u597D\u6162\u5440\uFF0C\u90FD\u8981\u6253\u778C\u7761\u4E86\u5462~zzzz";
                    character.options[3] = "\u5582\u5582\uFF01\u4F60\u7761\u7740\u4E86\u5417\uFF1F\u6211\u53EF\u8981\u5077\u5077\u6362\u724C\u4E86\u54E6~?~?~";
                    break;
                }

                case 4:
                {
                    character.name = "\u6CE2\u585E\u51AC";
                    character.icon = Image.createImage("/image/poseidon.png");
                    character.iconPressed = Image.createImage("/image/poseidon_eye.png");
                    character.iconDisabled = Image.createImage("/image/poseidon_mouth.png");
                    character.options[0] = "\u8BE5\u51FA\u624B\u65F6\u5C31\u51FA\u624B\uFF01";
                    character.options[1] = "\u8FD9\u8FD8\u662F\u4E00\u4E2A\u610F\u5916\u7684\u7ED3\u5C40\u5462\u2026|||";
                    character.options[2] = "\u6069\uFF0C\u6D77\u91CC\u5C31\u9700\u8981\u4F60\u8FD9\u4E48\u6162\u7684\u4EBA\u624D.";
                    character.options[3] = "\u518D\u4E0D\u51FA\u724C\u6211\u5C31,\u6211\u5C31\u6293\u4F60\u56DE\u6D77\u91CC\u5582\u867E\u7C73...";
                    break;
                }

                case 5:
                {
                    character.name = "\u54C8\u8FEA\u65AF";
                    character.icon = Image.createImage("/image/hades.png");
                    character.iconPressed = Image.createImage("/image/hades_eye.png");
                    character.iconDisabled = Image.createImage("/image/hades_mouth.png");
                    character.options[0] = "\u4E0D\u8981\u5BB3\u6015\u561B\u6211\u53EF\u662F\u5F88\u6E29\u67D4\u7684.. XD ";
                    character.options[1] = "\u6CA1\u60F3\u5230\u7ADF\u7136\u6BD4\u6211\u5148\u51FA\u8001\u5343!!!";
                    character.options[2] = "\u518D\u4E0D\u51FA\u724C\u6211\u5C31\u628A\u4F60\u5E26\u4E0B\u53BB...XD ";
                    character.options[3] = "\u5C0F\u5FC3\u6211\u5144\u5F1F\u4EEC\u4E0A\u6765\u627E\u4F60\u9EBB\u70E6\uFF0C\u5FEB\u51FA\u724C\uFF01";
                    break;
                }

                case 6:
                {
                    character.name = "\u62C9\u514B\u897F\u65AF";
                    character.icon = Image.createImage("/image/lachesis.png");
                    character.iconPressed = Image.createImage("/image/lachesis_eye.png");
                    character.iconDisabled = Image.createImage("/image/lachesis_mouth.png");
                    character.options[0] = "\u522B\u6C14\u9981\uFF0C\u5931\u8D25\u662F\u6210\u529F\u7684\u90A3\u4EC0\u4E48\u3002\u3002";
                    character.options[1] = "\u624B\u4E0B\u7559\u60C5\u554A\u2026|||";
                    character.options[2] = "\u6CA1\u60F3\u597D\u8981\u51FA\u4EC0\u4E48\u724C\u5417\uFF1F\u6211\u5E2E\u5E2E\u4F60\uFF1F";
                    character.options[3] = "\u5206\u6570\u4E43\u8EAB\u5916\u4E4B\u7269\uFF01\u4E0D\u8981\u522B\u8BB0\u5728\u5FC3\u4E0A\uFF01";
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }
    
    
    /**
     * Saves the item y values and coins as "MPT", then updates the stats buffer and saves it as
     * "MP". When isWin is true, the payout slots are cleared instead of receiving a new payout.
     */
    public final void writeSaveData(boolean isWin) {
        int bytesIndex;
        // Bytes 1 to 11 take the y values of items[0..10], so items needs at least 11 entries.
        // Byte 0 is left as it is.
        for (bytesIndex = 1; bytesIndex < 12; bytesIndex++) {
            game.dataBuffer[bytesIndex] = (byte) items[bytesIndex - 1].y;
        }

        // Values are split into hundreds and a remainder so each part fits in a signed byte, so
        // 1234 becomes 12 and 34. The high part must stay at or below 127, which means only values
        // up to 12799 round-trip.
        game.dataBuffer[12] = (byte) (coins / 100);
        game.dataBuffer[13] = (byte) (coins % 100);
        // The "MPT" record is written before saveBuffer is updated and saved as "MP".
        game.soundPlayer.saveRecord("MPT", game.dataBuffer);
        
        int payoutFactor;
        int multiplier;
        // Once saveBuffer[0] holds 5 or more, it is not overwritten again. A paused game never
        // updates it.
        if (!game.paused && game.saveBuffer[0] < 5) {
            game.saveBuffer[0] = (byte) game.turnCount;
        }
        
        if (isWin) {
            // A win clears both payout slots, 17-18 and 19-20, whether or not the game is paused.
            for (payoutFactor = 0; payoutFactor < 4; payoutFactor++) {
                game.saveBuffer[17 + payoutFactor] = 0;
            }
        } else {
            payoutFactor = 1;
            // Doubling once per combo point and once per base point gives 2^(comboPoints +
            // basePoints). With 2 and 3 the factor is 32. With flipCount 3 the multiplier is then
            // 96, or 192 when activeState is winning, which is stored as 1 and 92.
            for (int i = 0; i < this.comboPoints; i++) {
                payoutFactor = payoutFactor << 1;
            }

            for (int i = 0; i < this.basePoints; i++) {
                payoutFactor = payoutFactor << 1;
            }

            if (this.activeState.winning) {
                multiplier = 2 * this.flipCount * payoutFactor;
            } else {
                multiplier = this.flipCount * payoutFactor;
            }

            // The paused flag selects which slot pair holds the payout: 17-18 when not paused,
            // 19-20 when paused.
            if (!game.paused) {
                game.saveBuffer[17] = (byte) (multiplier / 100);
                game.saveBuffer[18] = (byte) (multiplier % 100);
            } else {
                game.saveBuffer[19] = (byte) (multiplier / 100);
                game.saveBuffer[20] = (byte) (multiplier % 100);
            }
        }

        if (!game.paused) {
            game.saveBuffer[21] = (byte) this.colorSecondary;
            game.saveBuffer[22] = (byte) this.colorPrimary;
            game.saveBuffer[23] = (byte) this.colorAccent;
            game.saveBuffer[24] = (byte) (this.leftBadge.price / 100);
            game.saveBuffer[25] = (byte) (this.leftBadge.price % 100);
            game.saveBuffer[26] = (byte) (this.coinCount / 100);
            game.saveBuffer[27] = (byte) (this.coinCount % 100);
            game.saveBuffer[28] = (byte) (this.bottomPanel.price / 100);
            game.saveBuffer[29] = (byte) (this.bottomPanel.price % 100);
        } else {
            game.saveBuffer[30] = (byte) this.colorSecondary;
            game.saveBuffer[31] = (byte) this.colorPrimary;
            game.saveBuffer[32] = (byte) this.colorAccent;
            // In paused mode the index values decide where each price goes. colorSecondary 0
            // writes bytes 3 and 4, and 6 writes bytes 15 and 16. An index of 7 or more reaches
            // the payout bytes from 17 on. leftBadge and bottomPanel share this range, so if
            // colorSecondary equals colorAccent, the bottomPanel write replaces the leftBadge one.
            game.saveBuffer[3 + this.colorSecondary * 2] = (byte) (this.leftBadge.price / 100);
            game.saveBuffer[4 + this.colorSecondary * 2] = (byte) (this.leftBadge.price % 100);
            game.saveBuffer[1] = (byte) (this.coinCount / 100);
            game.saveBuffer[2] = (byte) (this.coinCount % 100);
            game.saveBuffer[3 + this.colorAccent * 2] = (byte) (this.bottomPanel.price / 100);
            game.saveBuffer[4 + this.colorAccent * 2] = (byte) (this.bottomPanel.price % 100);
        }
        
        game.soundPlayer.saveRecord("MP", game.saveBuffer);
    }
    
    /**
     * Writes the whole round to a fresh 226-byte buffer and stores it as "MPF" when paused,
     * otherwise as "MPS". Every bottomCards, handTiles, discardLog and pickedTiles entry must be
     * non-null, because each one is read.
     */
    public final void saveSuspendState() {
        int bufIdx;

        game.recordBuffer = null;
        game.recordBuffer = new byte[226];
        game.recordBuffer[0] = (byte) this.phase;
        game.recordBuffer[1] = (byte) this.flipCount;
        game.recordBuffer[2] = (byte) this.choice;
        game.recordBuffer[3] = (byte) this.turn;
        game.recordBuffer[4] = (byte) this.bonusPercent;
        game.recordBuffer[5] = (byte) this.comboPoints;
        game.recordBuffer[6] = (byte) this.basePoints;
        game.recordBuffer[7] = (byte) (this.hasBonus ? 1 : 0);
        game.recordBuffer[8] = (byte) (this.finished2 ? 1 : 0);
        game.recordBuffer[9] = (byte) this.dealCount;
        for (bufIdx = 0; bufIdx < 3; bufIdx++) {
            // Each tile is packed as suit * 20 + rank and unpacked with / 20 and % 20. For that to
            // work, rank must stay in 0..19 and the packed value in 0..127 so it survives the byte
            // cast. For example, suit 3 with rank 7 is stored as 67.
            game.recordBuffer[10 + bufIdx] = (byte) (this.bottomCards[bufIdx].suit * 20 + this.bottomCards[bufIdx].rank);
        }
        // Each player block is 70 bytes long. In order it holds one spare byte (13, 83 or 153),
        // the high byte of a value split by 100, winning, actionCount, handSize, 20 hand tiles,
        // discardIndex, 20 discards, ponCount, actionType, lastTile, pickedCount and 20 picked
        // tiles. The blocks start at 14 for left, 84 for active and 154 for right, and
        // restoreSuspendState reads them back in that order.
        game.recordBuffer[14] = (byte) (this.leftBadge.price / 100);
        game.recordBuffer[15] = (byte) (this.leftPlayer.winning ? 1 : 0);
        game.recordBuffer[16] = (byte) this.leftPlayer.actionCount;
        game.recordBuffer[17] = (byte) this.leftPlayer.handSize;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[18 + bufIdx] = (byte) (this.leftPlayer.handTiles[bufIdx].suit * 20 + this.leftPlayer.handTiles[bufIdx].rank);
        }
        game.recordBuffer[38] = (byte) this.leftPlayer.discardIndex;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[39 + bufIdx] = (byte) (this.leftPlayer.discardLog[bufIdx].suit * 20 + this.leftPlayer.discardLog[bufIdx].rank);
        }
        game.recordBuffer[59] = (byte) this.leftPlayer.ponCount;
        game.recordBuffer[60] = (byte) this.leftPlayer.actionType;
        game.recordBuffer[61] = (byte) this.leftPlayer.lastTile;
        game.recordBuffer[62] = (byte) this.leftPlayer.pickedCount;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[63 + bufIdx] = (byte) (this.leftPlayer.pickedTiles[bufIdx].suit * 20 + this.leftPlayer.pickedTiles[bufIdx].rank);
        }
        game.recordBuffer[84] = (byte) (this.coinCount / 100);
        game.recordBuffer[85] = (byte) (this.activeState.winning ? 1 : 0);
        game.recordBuffer[86] = (byte) this.activeState.actionCount;
        game.recordBuffer[87] = (byte) this.activeState.handSize;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[88 + bufIdx] = (byte) (this.activeState.handTiles[bufIdx].suit * 20 + this.activeState.handTiles[bufIdx].rank);
        }
        game.recordBuffer[108] = (byte) this.activeState.discardIndex;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[109 + bufIdx] = (byte) (this.activeState.discardLog[bufIdx].suit * 20 + this.activeState.discardLog[bufIdx].rank);
        }
        game.recordBuffer[129] = (byte) this.activeState.ponCount;
        game.recordBuffer[130] = (byte) this.activeState.actionType;
        game.recordBuffer[131] = (byte) this.activeState.lastTile;
        game.recordBuffer[132] = (byte) this.activeState.pickedCount;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[133 + bufIdx] = (byte) (this.activeState.pickedTiles[bufIdx].suit * 20 + this.activeState.pickedTiles[bufIdx].rank);
        }
        game.recordBuffer[154] = (byte) (this.bottomPanel.price / 100);
        game.recordBuffer[155] = (byte) (this.rightPlayer.winning ? 1 : 0);
        game.recordBuffer[156] = (byte) this.rightPlayer.actionCount;
        game.recordBuffer[157] = (byte) this.rightPlayer.handSize;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[158 + bufIdx] = (byte) (this.rightPlayer.handTiles[bufIdx].suit * 20 + this.rightPlayer.handTiles[bufIdx].rank);
        }
        game.recordBuffer[178] = (byte) this.rightPlayer.discardIndex;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[179 + bufIdx] = (byte) (this.rightPlayer.discardLog[bufIdx].suit * 20 + this.rightPlayer.discardLog[bufIdx].rank);
        }
        game.recordBuffer[199] = (byte) this.rightPlayer.ponCount;
        game.recordBuffer[200] = (byte) this.rightPlayer.actionType;
        game.recordBuffer[201] = (byte) this.rightPlayer.lastTile;
        game.recordBuffer[202] = (byte) this.rightPlayer.pickedCount;
        for (bufIdx = 0; bufIdx < 20; bufIdx++) {
            game.recordBuffer[203 + bufIdx] = (byte) (this.rightPlayer.pickedTiles[bufIdx].suit * 20 + this.rightPlayer.pickedTiles[bufIdx].rank);
        }
        // The low halves of the three split values sit at the end, in bytes 223 to 225. They are
        // read back by absolute index, not in sequence.
        game.recordBuffer[223] = (byte) (this.leftBadge.price % 100);
        game.recordBuffer[224] = (byte) (this.coinCount % 100);
        game.recordBuffer[225] = (byte) (this.bottomPanel.price % 100);
        if (game.paused) {
            game.soundPlayer.saveRecord("MPF", game.recordBuffer);
        } else {
            game.soundPlayer.saveRecord("MPS", game.recordBuffer);
        }
        System.out.println("中断存储完成");
    }

    /**
     * This is the inverse of saveSuspendState. game.recordBuffer must already hold a record in
     * that layout. All target tile objects must already exist, because only their fields are set.
     */
    private void restoreSuspendState() {
        int idx = 0;
        this.dragStartY = 5;
        // Byte 0 is written from phase but read back into dragOffsetY, and phase itself is not
        // restored here. A nonzero value takes the finished branch at the end.
        this.dragOffsetY = game.recordBuffer[idx++];
        this.flipCount = game.recordBuffer[idx++];
        this.choice = game.recordBuffer[idx++];
        this.turn = game.recordBuffer[idx++];
        this.bonusPercent = game.recordBuffer[idx++];
        this.comboPoints = game.recordBuffer[idx++];
        this.basePoints = game.recordBuffer[idx++];
        this.hasBonus = game.recordBuffer[idx++] == 1;
        this.finished2 = game.recordBuffer[idx++] == 1;
        this.dealCount = game.recordBuffer[idx++];
        for (int i = 0; i < 3; i++) {
            // Decoding mirrors the suit * 20 + rank packing, so 67 gives suit 3 and rank 7.
            this.bottomCards[i].suit = game.recordBuffer[idx] / 20;
            this.bottomCards[i].rank = game.recordBuffer[idx++] % 20;
        }
        idx++; // byte 13 is not written by saveSuspendState
        // The high byte comes from the block header and the low byte from the tail at 223. This
        // matches the split written by saveSuspendState.
        this.leftBadge.price = game.recordBuffer[idx++] * 100 + game.recordBuffer[223];
        this.leftPlayer.winning = game.recordBuffer[idx++] == 1;
        this.leftPlayer.actionCount = game.recordBuffer[idx++];
        this.leftPlayer.handSize = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.leftPlayer.handTiles[i].suit = game.recordBuffer[idx] / 20;
            this.leftPlayer.handTiles[i].rank = game.recordBuffer[idx++] % 20;
        }
        this.leftPlayer.discardIndex = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.leftPlayer.discardLog[i].suit = game.recordBuffer[idx] / 20;
            this.leftPlayer.discardLog[i].rank = game.recordBuffer[idx++] % 20;
        }
        this.leftPlayer.ponCount = game.recordBuffer[idx++];
        this.leftPlayer.actionType = game.recordBuffer[idx++];
        this.leftPlayer.lastTile = game.recordBuffer[idx++];
        this.leftPlayer.pickedCount = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.leftPlayer.pickedTiles[i].suit = game.recordBuffer[idx] / 20;
            this.leftPlayer.pickedTiles[i].rank = game.recordBuffer[idx++] % 20;
        }
        idx++; // byte 83 is not written by saveSuspendState
        this.coinCount = game.recordBuffer[idx++] * 100 + game.recordBuffer[224];
        this.activeState.winning = game.recordBuffer[idx++] == 1;
        this.activeState.actionCount = game.recordBuffer[idx++];
        this.activeState.handSize = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.activeState.handTiles[i].suit = game.recordBuffer[idx] / 20;
            this.activeState.handTiles[i].rank = game.recordBuffer[idx++] % 20;
        }
        this.activeState.discardIndex = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.activeState.discardLog[i].suit = game.recordBuffer[idx] / 20;
            this.activeState.discardLog[i].rank = game.recordBuffer[idx++] % 20;
        }
        this.activeState.ponCount = game.recordBuffer[idx++];
        this.activeState.actionType = game.recordBuffer[idx++];
        this.activeState.lastTile = game.recordBuffer[idx++];
        this.activeState.pickedCount = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.activeState.pickedTiles[i].suit = game.recordBuffer[idx] / 20;
            this.activeState.pickedTiles[i].rank = game.recordBuffer[idx++] % 20;
        }
        idx++; // byte 153 is not written by saveSuspendState
        this.bottomPanel.price = game.recordBuffer[idx++] * 100 + game.recordBuffer[225];
        this.rightPlayer.winning = game.recordBuffer[idx++] == 1;
        this.rightPlayer.actionCount = game.recordBuffer[idx++];
        this.rightPlayer.handSize = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.rightPlayer.handTiles[i].suit = game.recordBuffer[idx] / 20;
            this.rightPlayer.handTiles[i].rank = game.recordBuffer[idx++] % 20;
        }
        this.rightPlayer.discardIndex = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.rightPlayer.discardLog[i].suit = game.recordBuffer[idx] / 20;
            this.rightPlayer.discardLog[i].rank = game.recordBuffer[idx++] % 20;
        }
        this.rightPlayer.ponCount = game.recordBuffer[idx++];
        this.rightPlayer.actionType = game.recordBuffer[idx++];
        this.rightPlayer.lastTile = game.recordBuffer[idx++];
        this.rightPlayer.pickedCount = game.recordBuffer[idx++];
        for (int i = 0; i < 20; i++) {
            this.rightPlayer.pickedTiles[i].suit = game.recordBuffer[idx] / 20;
            this.rightPlayer.pickedTiles[i].rank = game.recordBuffer[idx++] % 20;
        }
        // Sorting and counting run only after all three blocks are read, and before calcShanten
        // below reads handCounts.
        this.leftPlayer.sortTiles();
        this.activeState.sortTiles();
        this.rightPlayer.sortTiles();
        this.leftPlayer.countTiles();
        this.activeState.countTiles();
        this.rightPlayer.countTiles();
        this.animStep = 20;
        this.animStep2 = 12;
        // When byte 0 was zero, only a turn of 0 or 2 sets kanCount to 30, on the left or right
        // player respectively. Turn 1 sets neither.
        if (this.dragOffsetY == 0) {
            if (this.turn == 0) {
                this.leftPlayer.kanCount = 30;
            } else if (2 == this.turn) {
                this.rightPlayer.kanCount = 30;
            }
            // Despite the name, this array holds the ranks of the three bottom cards.
            int[] highSuitCounts = new int[3];
            highSuitCounts[0] = this.bottomCards[0].rank;
            highSuitCounts[1] = this.bottomCards[1].rank;
            highSuitCounts[2] = this.bottomCards[2].rank;
            this.leftPlayer.waitingScore = this.leftPlayer.calcShanten(this.leftPlayer.handCounts, highSuitCounts, false);
            this.rightPlayer.waitingScore = this.rightPlayer.calcShanten(this.rightPlayer.handCounts, highSuitCounts, false);
            this.activeState.waitingScore = this.activeState.calcShanten(this.activeState.handCounts, highSuitCounts, false);
        } else {
            // When byte 0 was nonzero, shanten is computed without the bottom-card ranks and the
            // round is marked finished.
            this.leftPlayer.waitingScore = this.leftPlayer.calcShanten(this.leftPlayer.handCounts, null, true);
            this.rightPlayer.waitingScore = this.rightPlayer.calcShanten(this.rightPlayer.handCounts, null, true);
            this.activeState.waitingScore = this.activeState.calcShanten(this.activeState.handCounts, null, true);
            this.finished = true;
        }
    }
    
}
