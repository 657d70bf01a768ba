/**
 * Analyses one hand. Card values run from 3 to 17, and 0 marks an empty slot. Arrays indexed by
 * value have 18 entries so that value 17 fits. The hand is split into groups stored in groups. In
 * each group, kind is one of: 1 single, 2 pair, 3 three alike, 4 four alike, 5 the 16+17 pair,
 * 8 straight, 9 run of pairs, 10 run of triples. lowValue holds the lowest value and runLength the
 * length. cards and slots hold the cards and their positions in handCards.
 */
public final class MahjongHandAnalyzer {
    /**
     * reset() never clears these four fields. trySingle and tryPair read highValueOffset: a
     * card must be above 10 + highValueOffset to qualify.
     */
    public int highValueOffset = 0, bombChance = 0, magicRate = 0, rubChance = 0;
    /**
     * The 20 Card objects are swapped between slots by sortCards rather than copied, so a slot
     * index stays meaningful only until the next sort. Groups record slot indices at split time,
     * so the take methods must run before the hand is sorted again.
     */
    public Card[] handCards = null; //手中牌值
    /**
     * Indexed by card value, with entries 0 to 2 left at zero because values start at 3. Only
     * countCards rebuilds it. The take methods blank hand slots without touching it, so between
     * evaluate calls it describes the hand as it was when last counted.
     */
    public int[] handCounts = null; //手中牌计数，方便计算
    /**
     * Only the first groupCount entries hold the current split. Take methods empty a group with
     * releaseAll and allocate but leave groupCount unchanged, so later scans still visit that
     * index.
     */
    public ObjectPool[] groups = null;	//搜索过程中摆放方案
    /**
     * Filled by selectBeatingCards and read by the find helpers, classifySelection and
     * arrangeCards. For example, three 8s and one 5 selected give selectedCounts[8] = 3 and
     * selectedCounts[5] = 1.
     */
    public int[] selectedCounts = null; //牌型标示，方便计算
    /**
     * selectBeatingCards writes 1 here for each chosen slot, and arrangeCards moves exactly the
     * flagged slots out of the hand.
     */
    public int[] selectedSlots = null; //选中要出的牌
    /**
     * handSize is used as the number of cards held. Hand loops stop there, and the two highest
     * cards are read from slots handSize-1 and handSize-2, so it must equal the count of non-empty
     * slots after sortCards. pickedCount is how many leading pickedCards entries are valid.
     * playValue is the value that ranks the current play, with 0 meaning nothing to beat.
     */
    public int handSize = 17, bombCount = 0, groupCount = 0, pickedCount = 0, actionType = 0, playValue = 0, playsNeeded = 0, actionCount = 0, discardIndex = 0;
    /**
     * discardLog grows by pickedCount entries on each recordDiscards call, written at
     * discardIndex, and is never shortened outside reset, so it can hold at most 20 logged cards.
     * pickedCards holds the cards of the play in progress.
     */
    public Card[] discardLog = null, pickedCards = null; //打出去的牌，要移出的牌值
    public boolean isLandlord = false;
    public int waitTimer = 0, moveResult = 0;

    /**
     * Rebuilds every array from scratch and gives each of the 20 groups a fresh allocation.
     * handSize goes back to 17. highValueOffset, bombChance, magicRate and rubChance keep their values.
     */
    public final void reset() {
        // The arrays are dropped and rebuilt, so a reference a caller kept to an old array or Card
        // no longer follows this analyser's state.
        this.handCards = null;
        this.handCounts = null;
        this.discardLog = null;
        this.groups = null;
        this.selectedCounts = null;
        this.selectedSlots = null;
        // Every slot gets its own new Card. sortCards and the rest of the class treat a slot whose
        // value is 0 as empty.
        this.handCards = new Card[20];
        this.discardLog = new Card[20];
        this.pickedCards = new Card[20];
        // Twenty groups are enough for one split, because each recorded group takes at least one
        // card and the hand has 20 slots.
        this.groups = new ObjectPool[20];
        for (int idx = 0; idx < 20; ++idx) {
            this.handCards[idx] = new Card();
            this.discardLog[idx] = new Card();
            this.pickedCards[idx] = new Card();
            this.groups[idx] = new ObjectPool();
            // Each group is allocated once here. Elsewhere a group is emptied by releaseAll
            // followed by allocate, so every group is back in the allocated state between calls.
            this.groups[idx].allocate();
        }

        this.handCounts = new int[18];
        // selectedCounts starts all zero, so findPair and the other find helpers report no match
        // until a selection is made.
        this.selectedCounts = new int[18];
        // One flag per hand slot, parallel to handCards. Any slot set to non-zero is part of the
        // selection.
        this.selectedSlots = new int[20];
        // The caller must change handSize when the hand holds a different number of cards, because
        // nothing in this class recomputes it from handCards.
        this.handSize = 17;
        this.bombCount = 0;
        this.groupCount = 0;
        this.pickedCount = 0;
        this.actionType = 0;
        this.playValue = 0;
        this.isLandlord = false;

        this.waitTimer = 0;
        this.moveResult = 0;
        this.playsNeeded = 0;
        this.actionCount = 0;

        // discardIndex restarts at 0 together with the fresh discardLog, so the next
        // recordDiscards writes from the first entry.
        this.discardIndex = 0;
    }

    /**
     * The order matters. Discards are logged before anything else so the last play's pickedCards
     * are still intact. The hand is sorted before counting and splitting, because the group
     * builders copy equal values from adjacent slots. Groups are emptied before countPlays appends
     * to them at groupCount.
     */
    public final void evaluate(boolean withDiscard) {
        // With withDiscard false nothing is logged. With true, only the first pickedCount entries
        // are copied, so a pickedCount of 0 logs nothing either.
        if (true == withDiscard)
            this.recordDiscards();
        this.sortCards();
        // Only selectedSlots is cleared here. selectedCounts, pickedCards and playValue are left
        // for clearFlags.
        this.clearSelected();
        this.resetGroups();
        // countCards must run after every change to handCards, because countPlays below splits the
        // hand by handCounts and only uses the slots to copy cards.
        this.countCards();
        // Passing true both returns the group count and records the split into groups. The count
        // becomes playsNeeded, which later decisions compare against.
        this.playsNeeded = this.countPlays(this.handCounts, null, true);
    }

    /**
     * Appends the current pickedCards to discardLog. Call it before clearFlags, which wipes
     * pickedCards. The switch on rubChance only prints and changes no state.
     */
    private void recordDiscards() {
        // Values of rubChance other than 25, 30, 35, 40, 45 and 50 print nothing. For 45 the label
        // printed also depends on whether magicRate is 130.
        switch (rubChance) {
            case 25:
                System.out.println( "雅典娜");
                break;
            case 30:
                System.out.println( "维纳斯");
                break;
            case 35:
                System.out.println( "阿波罗");
                break;
            case 40:
                System.out.println( "阿尔忒弥斯");
                break;
            case 45:
                if (130 == magicRate) {
                    System.out.println( "波塞冬");
                } else {
                    System.out.println( "哈迪斯");
                }
                break;
            case 50:
                System.out.println( "拉克西斯");
                break;
            default:
                break;
        }
        /*@记录出牌*/
        for (int idx = 0; idx < pickedCount; ++idx) {
            // Value and suit are copied field by field instead of storing the Card reference.
            // clearFlags later zeroes these same pickedCards objects, and a shared reference would
            // erase the log.
            discardLog[discardIndex].value = pickedCards[idx].value;
            discardLog[discardIndex].suit = pickedCards[idx].suit;
            // discardIndex keeps counting across calls. sortCards keeps logged entries packed at
            // the front of discardLog, so discardIndex still points at the first free entry after
            // a sort, as long as no logged value is 0.
            ++discardIndex;
            // The number printed first is the 1-based position of the card just logged.
            System.out.println((discardIndex) + " 出牌入表  " + pickedCount + "  " + (pickedCards[idx].value));
        }
    }

    //移出选中的牌，按四张、三张、对子、单张的顺序排在pickedTiles前面
    public final void arrangeCards() {
        // Moves every selected card out of the hand into pickedCards, blanking its hand slot. The
        // list is then regrouped by the selectedCounts count of each value. For example, three 7s
        // and one 9 end up as 7,7,7,9. pickedCount is not changed here, so the caller must have
        // set it.
        int tmpIdx = 0;
        // Slots are scanned from 0 to 19, so after a sort the moved cards land in pickedCards in
        // ascending value. tmpIdx counts how many were moved.
        for (int idx = 0; idx < 20; ++idx) {
            if (this.selectedSlots[idx] != 0) {
                pickedCards[tmpIdx].value = handCards[idx].value;
                pickedCards[tmpIdx].suit = handCards[idx].suit;
                // handCounts is not updated here, so countCards, or evaluate, must run before the
                // counts are used again.
                handCards[idx].suit = 0;
                handCards[idx].value = 0;
                ++tmpIdx;
            }
        }

        // Call this after clearFlags, so that pickedCards entries past the moved cards have value
        // 0. The regroup loops below scan all 20 entries and would also pull a stale card with a
        // matching value to the front.
        tmpIdx = 0;
        // tmpIdx is now the write position at the front of pickedCards. Each pass swaps every card
        // of a qualifying value to position tmpIdx and advances it, swapping Card references
        // rather than copying fields.
        for (int idx = 3; idx < 18; ++idx) {
            if (4 == selectedCounts[idx]) {
                for (int idx1 = 0; idx1 < 20; ++idx1) {
                    if (idx == pickedCards[idx1].value) {
                        // The scan stays correct because tmpIdx never passes idx1, and every entry
                        // between them was already checked and did not match. The card sent back
                        // to idx1 therefore has another value and does not need rechecking.
                        Card temp = pickedCards[tmpIdx];
                        pickedCards[tmpIdx] = pickedCards[idx1];
                        pickedCards[idx1] = temp;
                        //交换之后，tmpIdx加一
                        tmpIdx++;
                    }
                }
            }
        }
        // Example: pickedCards 5,8,8,8 with selectedCounts[8] = 3 becomes 8,5,8,8, then 8,8,5,8,
        // then 8,8,8,5 as idx1 reaches slots 1, 2 and 3, leaving tmpIdx at 3.
        for (int idx = 3; idx < 18; ++idx) {
            if (3 == selectedCounts[idx]) {
                for (int idx1 = 0; idx1 < 20; ++idx1) {
                    if (idx == pickedCards[idx1].value) {
                        Card temp = pickedCards[tmpIdx];
                        pickedCards[tmpIdx] = pickedCards[idx1];
                        pickedCards[idx1] = temp;
                        //交换之后，tmpIdx加一
                        tmpIdx++;
                    }
                }
            }
        }
        // Pairs are placed after triples, so a selection of three 6s and two 9s reads 6,6,6,9,9.
        for (int idx = 3; idx < 18; ++idx) {
            if (2 == selectedCounts[idx]) {
                for (int idx1 = 0; idx1 < 20; ++idx1) {
                    if (idx == pickedCards[idx1].value) {
                        Card temp = pickedCards[tmpIdx];
                        pickedCards[tmpIdx] = pickedCards[idx1];
                        pickedCards[idx1] = temp;
                        //交换之后，tmpIdx加一
                        tmpIdx++;
                    }
                }
            }
        }
        // This branch runs only when no value was placed four, three or two times. Example: a lone
        // 16 and 17, moved in as 16,17, come out as 17,16. Other single values are not placed
        // explicitly here and end up behind them.
        if (0 == tmpIdx && 1 == selectedCounts[17]) {
            for (int idx = 0; idx < 20; ++idx) {
                if (17 == pickedCards[idx].value) {
                    Card temp = pickedCards[tmpIdx];
                    pickedCards[tmpIdx] = pickedCards[idx];
                    pickedCards[idx] = temp;
                    //交换之后，tmpIdx加一
                    tmpIdx++;
                }
            }
            // The 16 is placed only when exactly one is selected, and it goes right after the 17.
            if (1 == selectedCounts[16]) {
                for (int idx = 0; idx < 20; ++idx) {
                    if (16 == pickedCards[idx].value) {
                        Card temp = pickedCards[tmpIdx];
                        pickedCards[tmpIdx] = pickedCards[idx];
                        pickedCards[idx] = temp;
                        //交换之后，tmpIdx加一
                        tmpIdx++;
                    }
                }
            }

        } //没有成组的牌且有17时，先取17和16
        else {
            // Each value selected once is placed in ascending value after the groups. A 17
            // selected together with a pair also takes this branch and is treated like any other
            // single.
            for (int idx = 3; idx < 18; ++idx) {
                if (1 == selectedCounts[idx]) {
                    for (int idx1 = 0; idx1 < 20; ++idx1) {
                        if (idx == pickedCards[idx1].value) {
                            Card temp = pickedCards[tmpIdx];
                            pickedCards[tmpIdx] = pickedCards[idx1];
                            pickedCards[idx1] = temp;
                            //交换之后，tmpIdx加一
                            tmpIdx++;
                        }
                    }
                }
            }
        }
    }

    /*释放melds，重新分配,初始化meldAdds,groupCount*/
    private void resetGroups() {
        // Every group is released and reallocated, not just the first groupCount. That clears cards
        // left over from an earlier, longer split.
        for (int idx = 0; idx < 20; ++idx) {
            groups[idx].releaseAll();
            groups[idx].allocate();
        }
        // bombCount counts the four-alike and 16+17 groups that countPlays records, so both
        // counters restart at zero together with the groups.
        groupCount = bombCount = 0;
    }

    /**
     * Two exchange sorts over all 20 slots. Order is ascending value, ties broken by ascending
     * suit, and empty (value 0) slots go to the end. For example, values {9,0,3,9} become
     * {3,9,9,0}. Equal values then sit next to each other, which the group builders and
     * selectBeatingCards rely on when they read slot+1 and slot+2.
     */
    public final void sortCards() {
        Card tmp;
        // An exchange sort that swaps Card references. With 20 slots it makes at most 190
        // comparisons per array.
        for (int idx = 0; idx < 19; ++idx) {
            for (int idx1 = idx + 1; idx1 < 20; ++idx1) {
                // A later card moves forward only when it is non-empty, so a filled slot is never
                // pushed behind an empty one and the filled slots end up contiguous from slot 0.
                // Code that reads slot handSize-1 as the highest card depends on this.
                if (0 != handCards[idx1].value &&
                        (0 == handCards[idx].value || handCards[idx].value > handCards[idx1].value ||
                                (handCards[idx].value == handCards[idx1].value && handCards[idx].suit > handCards[idx1].suit))) {
                    tmp = handCards[idx];
                    handCards[idx] = handCards[idx1];
                    handCards[idx1] = tmp;
                }
            }
        }
        // The log is sorted the same way, so its entries stay packed at the front and discardIndex
        // still points past them.
        for (int idx = 0; idx < 19; ++idx) {
            for (int idx1 = idx + 1; idx1 < 20; ++idx1) {
                if (0 != discardLog[idx1].value &&
                        (0 == discardLog[idx].value || discardLog[idx].value > discardLog[idx1].value ||
                                (discardLog[idx].value == discardLog[idx1].value && discardLog[idx].suit > discardLog[idx1].suit))) {
                    tmp = discardLog[idx];
                    discardLog[idx] = discardLog[idx1];
                    discardLog[idx1] = tmp;
                }
            }
        }
    }

    //计算手中各牌的数量
    public final void countCards() {
        // The counts are zeroed first because the loop below only increments them.
        for (int idx = 0; idx < 18; ++idx)
            handCounts[idx] = 0;

        // All 20 slots are read rather than handSize, so the counts stay right even when handSize
        // is out of date. Each value must be below 18 to index the array.
        for (int idx = 0; idx < 20; ++idx)
            if (0 != handCards[idx].value)
                handCounts[handCards[idx].value]++;
    }

    /**
     * Clears the per-value selection counts and the picked cards, and forgets the play to beat.
     * selectedSlots is left alone; clearSelected handles that.
     */
    public final void clearFlags() {
        for (int idx = 0; idx < 18; ++idx)
            this.selectedCounts[idx] = 0;

        // The same Card objects are reused with their fields zeroed, so arrangeCards and the take
        // methods can write into them again.
        for (int idx = 0; idx < 20; ++idx) {
            this.pickedCards[idx].suit = 0;
            this.pickedCards[idx].value = 0;
        }

        // playValue 0 tells selectBeatingCards to start its next search from the incoming play
        // rather than from an earlier selection of its own.
        this.pickedCount = 0;
        this.actionType = 0;
        this.playValue = 0;
    }

    /**
     * Zeroes only selectedSlots. selectedCounts is cleared by clearFlags or selectBeatingCards.
     */
    private void clearSelected() {
        for (int idx = 0; idx < 20; ++idx)
            this.selectedSlots[idx] = 0;
    }

    /**
     * Plays the first card of group groupIdx as a single and removes it from both the group and the
     * hand. The whole group is then released, so any other cards it held stay in the hand but no
     * longer belong to a group.
     */
    public final void takeSingle(int groupIdx) {
        // tmpIdx stays 0 and the loop runs once, so the card always lands in pickedCards[0].
        int tmpIdx = 0, idx = 0;
        // playValue takes the group's lowest value (lowValue), not a card's value.
        this.playValue = groups[groupIdx].lowValue;
        this.pickedCount = 1;
        for (idx = 0; idx < pickedCount; ++idx) {
            // cards[0] is the first card of the group. For a kind-1 group it is the single itself,
            // and for a kind-2 group it is one card of the pair, which is how trySingle's pair
            // fallback uses this method.
            this.pickedCards[tmpIdx].value = groups[groupIdx].cards[idx].value;
            this.pickedCards[tmpIdx].suit = groups[groupIdx].cards[idx].suit;
            groups[groupIdx].cards[idx].suit = 0;
            groups[groupIdx].cards[idx].value = 0;
            // The hand slot comes from the slot index recorded at split time, so the hand must not
            // be re-sorted between evaluate and this call.
            handCards[groups[groupIdx].slots[idx]].suit = 0;
            handCards[groups[groupIdx].slots[idx]].value = 0;

        }
        this.actionType = 1;
        // The group is emptied, but groupCount is not lowered.
        groups[groupIdx].releaseAll();
        groups[groupIdx].allocate();
        // actionCount rises once for each play made from a group.
        ++actionCount;
    }

    /**
     * Plays the card in hand slot slot directly, bypassing groups. Unlike the group-based take
     * methods, actionCount is not changed.
     */
    public final void takeCard(int slot) {
        // The slot should hold a card, because an empty slot yields a play of value 0. Groups are
        // not updated, so the card stays listed in whichever group recorded it until the next
        // evaluate.
        this.playValue = handCards[slot].value;
        this.pickedCount = 1;
        this.pickedCards[0].value = handCards[slot].value;
        this.pickedCards[0].suit = handCards[slot].suit;
        handCards[slot].suit = 0;
        handCards[slot].value = 0;

        this.actionType = 1;
    }

    /**
     * Plays two adjacent cards of group groupIdx, starting at item firstCard. Passing 0 takes a plain
     * pair. Passing runLength*2-2 takes the top pair of a run of pairs. The group is then released as
     * a whole.
     */
    public final void takePairFrom(int groupIdx, int firstCard) {
        int idx = 0;
        // Each pair step raises the value by one. Example: a run of pairs 5,6,7,8 with firstCard 6
        // gives playValue 5 + 3 = 8 and takes cards 6 and 7, the two 8s.
        this.playValue = groups[groupIdx].lowValue + firstCard / 2;
        this.pickedCount = 2;
        for (idx = 0; idx < 2; ++idx) {
            // Cards are stored two per value in ascending order, so firstCard and firstCard+1 are
            // the two cards of one value.
            this.pickedCards[idx].value = groups[groupIdx].cards[firstCard+idx].value;
            this.pickedCards[idx].suit = groups[groupIdx].cards[firstCard+idx].suit;
            groups[groupIdx].cards[firstCard+idx].suit = 0;
            groups[groupIdx].cards[firstCard+idx].value = 0;
            this.handCards[groups[groupIdx].slots[firstCard+idx]].suit = 0;
            this.handCards[groups[groupIdx].slots[firstCard+idx]].value = 0;
        }
        this.actionType = 2;
        // Releasing the whole run leaves its other pairs in the hand but outside any group until
        // the next evaluate.
        groups[groupIdx].releaseAll();
        groups[groupIdx].allocate();
        actionCount++;

    }

    /**
     * Used by tryRocketFirst on the kind-5 group. Its lowValue is 18, so playValue becomes 18, the
     * same value that findPair and selectBeatingCards give this pair.
     */
    private void takeRocket(int groupIdx) {
        int idx = 0;
        this.playValue = groups[groupIdx].lowValue;
        this.pickedCount = 2;
        for (idx = 0; idx < pickedCount; ++idx) {
            // cards[0] holds the 17 and cards[1] the 16, in the order countPlays records them.
            this.pickedCards[idx].value = groups[groupIdx].cards[idx].value;
            this.pickedCards[idx].suit = groups[groupIdx].cards[idx].suit;
            groups[groupIdx].cards[idx].suit = 0;
            groups[groupIdx].cards[idx].value = 0;
            this.handCards[groups[groupIdx].slots[idx]].suit = 0;
            this.handCards[groups[groupIdx].slots[idx]].value = 0;
        }
        // Action type 5 is also the code classifySelection gives a selected 16 and 17.
        this.actionType = 5;
        groups[groupIdx].releaseAll();
        groups[groupIdx].allocate();
        ++actionCount;
    }

    /**
     * Takes the first four cards of the group. countPlays records four alike only for values 3 to
     * 14, but a group of four 15s also has kind 4, with lowValue 15, so a caller choosing groups
     * by kind 4 may pass it here as well.
     */
    public final void takeQuad(int groupIdx) {
        int idx;
        // For four alike, lowValue is the shared value of all four cards.
        this.playValue = groups[groupIdx].lowValue;
        this.pickedCount = 4;
        for (idx = 0; idx < pickedCount; ++idx) {
            this.pickedCards[idx].value = groups[groupIdx].cards[idx].value;
            this.pickedCards[idx].suit = groups[groupIdx].cards[idx].suit;
            groups[groupIdx].cards[idx].suit = 0;
            groups[groupIdx].cards[idx].value = 0;
            this.handCards[groups[groupIdx].slots[idx]].suit = 0;
            this.handCards[groups[groupIdx].slots[idx]].value = 0;
        }
        // Action type 4 matches the code classifySelection sets after findQuad.
        this.actionType = 4;
        groups[groupIdx].releaseAll();
        groups[groupIdx].allocate();
        ++actionCount;
    }

    //找出比valueToBeat大的单张，play为真时出牌
    public final boolean trySingle(int valueToBeat, boolean play, boolean inRange, int rangeSlack) {
        // Looks for a single group above valueToBeat. With inRange clear, any such single qualifies. With
        // inRange set, its value must also lie between 11 + highValueOffset and 14 + rangeSlack; for example,
        // highValueOffset 0 and rangeSlack 0 allow 11 to 14. Cards are taken only when play is set.
        int tmpCnt;

        for (int idx = 0; idx < this.groupCount; ++idx) {
            // Groups are scanned in groupCount order. The first matching single wins, which is not
            // necessarily the lowest.
            if (1 == groups[idx].kind && groups[idx].lowValue > valueToBeat) {
                // Singles of 16 and 17 are kind-1 groups recorded after the singles from 3 to 14,
                // with 17 before 16 and the 15 group last. Example: singles 4, 16 and 17 plus one
                // 15, with valueToBeat 10 and inRange clear, pick the 17, since 4 does not beat
                // 10.
                if (!inRange) {
                    if (play) {
                        this.takeSingle(idx);
                    }
                    return true;
                }
                // The upper bound moves with rangeSlack and the lower bound with highValueOffset.
                // Example: highValueOffset 2 and rangeSlack 1 admit values 13 to 15.
                if ((groups[idx].lowValue < 15 + rangeSlack) && (groups[idx].lowValue > 10 + this.highValueOffset)) {
                    if (play) {
                        this.takeSingle(idx);
                    }
                    return true;
                }
            }
        }

        // Fallback, used only when inRange is set. It counts pairs above valueToBeat whose value lies
        // between 11 + highValueOffset and 14.
        tmpCnt = 0;
        for (int idx = 0; idx < this.groupCount; ++idx)
            if (2 == groups[idx].kind && groups[idx].lowValue < 15 && groups[idx].lowValue > 10 + this.highValueOffset && groups[idx].lowValue > valueToBeat)
                tmpCnt++;

        // At least two such pairs are needed. With play set, one card of the first of them is
        // played.
        if (tmpCnt > 1 && inRange) {
            // takeSingle plays one card of the pair and then releases the whole pair group, so the
            // partner card stays in the hand without a group.
            if (play)
                for (int idx = 0; idx < this.groupCount; ++idx)
                    if (2 == groups[idx].kind && groups[idx].lowValue < 15 && groups[idx].lowValue > 10 + this.highValueOffset && groups[idx].lowValue > valueToBeat) {
                        // playValue becomes the pair's value, taken from lowValue.
                        this.takeSingle(idx);
                        break;
                    }

            // true is returned even when play is clear, so a caller can ask first and play on a
            // second call.
            return true;
        }

        // When false is returned, no field has been changed.
        return false;
    }

    //找出比valueToBeat大的对子，或从双顺中拆出一对，play为真时出牌
    public final boolean tryPair(int valueToBeat, boolean play, boolean inRange) {
        // Reports whether a pair above valueToBeat exists. If none does, it looks for a run of at least
        // four pairs whose top pair is above valueToBeat, since breaking one off still leaves a run of
        // three. With inRange set, values must also lie between 11 + highValueOffset and 14, and this only
        // reports; nothing is taken even when play is set.
        int idx = 0;
        // Plain pairs are tried before runs are broken. A group of two 15s has kind 2 and lowValue
        // 15, so with inRange clear it can be found here too.
        for (idx = 0; idx < this.groupCount; ++idx)
            if (2 == groups[idx].kind && groups[idx].lowValue > valueToBeat) {
                if (!inRange) {
                    // takePairFrom with firstCard 0 takes the group's two cards and sets action
                    // type 2.
                    if (play)
                        takePairFrom(idx,0);
                    return true;
                }
                if (groups[idx].lowValue < 15 && groups[idx].lowValue > 10 + this.highValueOffset)
                    return true;
            }

        // Example: pairs 6,7,8,9 (runLength 4) against valueToBeat 8 qualify, because the top pair
        // is 6 + 4 - 1 = 9.
        for (idx = 0; idx < this.groupCount; ++idx)
            if (9 == groups[idx].kind && groups[idx].runLength > 3
                    && (groups[idx].lowValue + groups[idx].runLength - 1) > valueToBeat) {
                if (!inRange) {
                    // runLength*2-2 is the index of the top pair's first card. For runLength 4
                    // that is 6.
                    if (play)
                        takePairFrom(idx,groups[idx].runLength*2-2);
                    return true;
                }
                // In the run case the range test reads lowValue, the run's bottom pair, not the
                // top pair that would be played.
                if (groups[idx].lowValue < 15 && groups[idx].lowValue > 10 + this.highValueOffset)
                    return true;
            }
        // With nothing found, no field changes.
        return false;
    }

    //出三张，fromRun为真时从飞机的末尾拆出三张
    public final int takeTriplet(int valueToBeat, boolean play, boolean fromRun) {
        // With fromRun clear, plays a three-alike group above valueToBeat and returns group index + 1. With
        // fromRun set, breaks the top triple off a run of triples and returns that triple's value.
        // Both cases return 0 when nothing qualifies. Cards move only when play is set.
        int idx = 0, tmpIdx = 0;

        // Three 15s form a group with kind 3 and lowValue 15, so this search can return them.
        if (!fromRun) {
            for (idx = 0; idx < this.groupCount; ++idx) {
                if (3 == groups[idx].kind && groups[idx].lowValue > valueToBeat) {
                    if (play) {
                        // Cards and hand slots are cleared only when play is set. Otherwise the
                        // return value alone tells the caller which group would be used.
                        this.playValue = groups[idx].lowValue;
                        this.pickedCount = 3;
                        for (tmpIdx = 0; tmpIdx < this.pickedCount; ++tmpIdx) {
                            this.pickedCards[tmpIdx].value = groups[idx].cards[tmpIdx].value;
                            this.pickedCards[tmpIdx].suit = groups[idx].cards[tmpIdx].suit;
                            groups[idx].cards[tmpIdx].suit = 0;
                            groups[idx].cards[tmpIdx].value = 0;
                            this.handCards[groups[idx].slots[tmpIdx]].suit = 0;
                            this.handCards[groups[idx].slots[tmpIdx]].value = 0;
                        }

                        this.actionType = 3;
                        // The group is emptied, but groupCount stays as it was.
                        groups[idx].releaseAll();
                        groups[idx].allocate();
                        ++actionCount;
                    }
                    // The index plus one, so group 0 gives 1 and 0 can mean nothing found.
                    return idx + 1;
                }
            }
        } else {
            for (idx = 0; idx < this.groupCount; ++idx) {
                // The top triple of a run has value lowValue + runLength - 1 and starts at card
                // (runLength-1)*3. For example, triples 6,7,8 give value 8 at cards 6 to 8.
                if (10 == groups[idx].kind && (groups[idx].lowValue + groups[idx].runLength - 1) > valueToBeat) {
                    if (play) {
                        // The played value is the run's top value, not its lowValue.
                        this.playValue = groups[idx].lowValue + groups[idx].runLength - 1;
                        this.pickedCount = 3;
                        for (tmpIdx = 0; tmpIdx < this.pickedCount; ++tmpIdx) {
                            // The offset (runLength-1)*3 addresses the last three cards, which
                            // extractAirplanes stores in ascending value. For runLength 2 that is
                            // cards 3 to 5.
                            this.pickedCards[tmpIdx].value = groups[idx].cards[tmpIdx + (groups[idx].runLength - 1) * 3].value;
                            this.pickedCards[tmpIdx].suit = groups[idx].cards[tmpIdx + (groups[idx].runLength - 1) * 3].suit;
                            groups[idx].cards[tmpIdx + (groups[idx].runLength - 1) * 3].suit = 0;
                            groups[idx].cards[tmpIdx + (groups[idx].runLength - 1) * 3].value = 0;
                            this.handCards[groups[idx].slots[tmpIdx + (groups[idx].runLength - 1) * 3]].suit = 0;
                            this.handCards[groups[idx].slots[tmpIdx + (groups[idx].runLength - 1) * 3]].value = 0;
                        }

                        this.actionType = 3;
                        // The lower triples of the run stay in the hand but leave their group
                        // until the next evaluate.
                        groups[idx].releaseAll();
                        groups[idx].allocate();
                        ++actionCount;
                    }
                    // Unlike the branch above, this one returns a card value, not a group index.
                    return groups[idx].lowValue + groups[idx].runLength - 1;
                }
            }
        }
        // 0 is also the result when no group has the requested kind.
        return 0;
    }

    //出pairCount对的双顺，fromLonger为真时从更长的双顺中拆出，返回首张牌值
    public final int takeDoubleRun(int valueToBeat, int pairCount, boolean play, boolean fromLonger) {
        // With fromLonger clear, plays a run of exactly pairCount pairs whose lowest value is above valueToBeat.
        // With fromLonger set, it uses a longer run and takes pairCount pairs from the part above valueToBeat.
        // Returns the lowest value played, or 0 when nothing qualifies.
        int idx = 0, idx1 = 0, tmpCnt = pairCount;

        // Only a run of exactly pairCount pairs is taken in this branch. Longer runs are left for
        // a call with fromLonger set.
        if (!fromLonger) {
            for (idx = 0; idx < this.groupCount; ++idx) {
                // The test reads lowValue, so every pair of the run must beat valueToBeat.
                if (9 == groups[idx].kind && groups[idx].lowValue > valueToBeat && groups[idx].runLength == pairCount) {
                    if (play) {
                        this.playValue = groups[idx].lowValue;
                        this.pickedCount = pairCount * 2;
                        // The run is stored as pairCount*2 cards in ascending order, two per
                        // value.
                        for (idx1 = 0; idx1 < this.pickedCount; ++idx1) {
                            this.pickedCards[idx1].value = groups[idx].cards[idx1].value;
                            this.pickedCards[idx1].suit = groups[idx].cards[idx1].suit;
                            groups[idx].cards[idx1].suit = 0;
                            groups[idx].cards[idx1].value = 0;
                            this.handCards[groups[idx].slots[idx1]].suit = 0;
                            this.handCards[groups[idx].slots[idx1]].value = 0;
                        }

                        this.actionType = 9;
                        groups[idx].releaseAll();
                        groups[idx].allocate();
                        ++actionCount;
                    }
                    // Returned whether or not play is set.
                    return groups[idx].lowValue;
                }
            }
        } else {
            for (idx = 0; idx < this.groupCount; ++idx) {
                // The run qualifies when its top pairCount pairs would beat valueToBeat. The check is lowValue +
                // runLength - pairCount > valueToBeat.
                if (9 == groups[idx].kind && (groups[idx].lowValue + groups[idx].runLength - pairCount) > valueToBeat && groups[idx].runLength > pairCount) {
                    // tmpCnt counts down the cards still to take.
                    tmpCnt = pairCount * 2;
                    int firstTile = 0;
                    // Example: a run 5 to 9 (runLength 5) with valueToBeat 6 and pairCount 3
                    // passes, since 5 + 5 - 3 = 7 > 6. firstTile becomes 7, and the loop below
                    // takes 7,7,8,8,9,9.
                    for (idx1 = 0; idx1 < groups[idx].runLength * 2; ++idx1) {
                        // firstTile is the first card in the run whose value is above valueToBeat, and it
                        // becomes playValue.
                        if (groups[idx].cards[idx1].value > valueToBeat) {
                            firstTile = groups[idx].cards[idx1].value;
                            break;
                        }
                    }

                    if (play) {
                        this.playValue = firstTile;
                        this.pickedCount = pairCount * 2;
                        // Cards are taken in ascending order from the first value above
                        // valueToBeat until pairCount*2 have been moved. The test above guarantees
                        // that many exist.
                        for (idx1 = 0; idx1 < groups[idx].runLength * 2 && tmpCnt != 0; ++idx1) {
                            if (groups[idx].cards[idx1].value > valueToBeat) {
                                // pairCount*2 - tmpCnt is the next free pickedCards index: 0 for
                                // the first card, 1 for the second, and so on.
                                this.pickedCards[pairCount * 2 - tmpCnt].value = groups[idx].cards[idx1].value;
                                this.pickedCards[pairCount * 2 - tmpCnt].suit = groups[idx].cards[idx1].suit;
                                groups[idx].cards[idx1].suit = 0;
                                groups[idx].cards[idx1].value = 0;
                                this.handCards[groups[idx].slots[idx1]].suit = 0;
                                this.handCards[groups[idx].slots[idx1]].value = 0;
                                --tmpCnt;
                            }
                        }

                        this.actionType = 9;
                        // The whole run group is released, including pairs below valueToBeat that
                        // were not played.
                        groups[idx].releaseAll();
                        groups[idx].allocate();
                        ++actionCount;
                    }
                    return firstTile;
                }
            }
        }

        // No field changes when nothing qualifies.
        return 0;
    }

    //出length张的单顺，fromLonger为真时从更长的单顺中拆出，返回首张牌值
    public final int takeRun(int valueToBeat, int length, boolean play, boolean fromLonger) {
        // Same contract as takeDoubleRun, but for straights of length cards with valueToBeat as the value
        // to beat. It returns the lowest value played, except in the long-straight branch below,
        // which returns the straight's top value. recordCounts is a scratch copy of handCounts, so
        // countPlays can score the hand as if the cards were gone.
        int idx = 0, idx1 = 0, tmpCnt = length;
        // A fresh scratch array is made on each call, so handCounts itself is never changed here.
        int[] recordCounts = new int[18];

        if (!fromLonger) {
            for (idx = 0; idx < this.groupCount; ++idx) {
                // Only straights of exactly length cards match here. A longer one is cut only in
                // the fromLonger branch.
                if (8 == groups[idx].kind && groups[idx].lowValue > valueToBeat
                        && groups[idx].runLength == length) {
                    if (play) {
                        this.playValue = groups[idx].lowValue;
                        this.pickedCount = length;
                        for (idx1 = 0; idx1 < length; ++idx1) {
                            this.pickedCards[idx1].value = groups[idx].cards[idx1].value;
                            this.pickedCards[idx1].suit = groups[idx].cards[idx1].suit;
                            groups[idx].cards[idx1].suit = 0;
                            groups[idx].cards[idx1].value = 0;
                            this.handCards[groups[idx].slots[idx1]].suit = 0;
                            this.handCards[groups[idx].slots[idx1]].value = 0;
                        }

                        this.actionType = 8;
                        groups[idx].releaseAll();
                        groups[idx].allocate();
                        ++actionCount;
                    }
                    return groups[idx].lowValue;
                }
            }
        } else {
            for (idx = 0; idx < this.groupCount; ++idx) {
                if (8 == groups[idx].kind && groups[idx].lowValue + groups[idx].runLength - length > valueToBeat
                        && groups[idx].runLength > length) {
                    // The copy is refreshed for each candidate straight, so a rejected candidate
                    // leaves no subtractions behind.
                    for (idx1 = 0; idx1 < 18; ++idx1) {
                        recordCounts[idx1] = this.handCounts[idx1];
                    }
                    //剩下的仍够一个单顺时，从末尾拆出
                    if (groups[idx].runLength - length >= 5) {
                        if (play) {
                            // The top length values are removed. Example: straight 3 to 14
                            // (runLength 12), length 5, valueToBeat 5: 12 - 5 = 7 >= 5, so cards 7
                            // to 11, values 10 to 14, are played with playValue 10, and the method
                            // returns 14.
                            this.playValue = groups[idx].lowValue + groups[idx].runLength - length;
                            this.pickedCount = length;
                            for (idx1 = 0; idx1 < length; ++idx1) {
                                // This branch skips the split-cost test used below. What stays of
                                // the straight is still five or more cards long.
                                this.pickedCards[idx1].value = groups[idx].cards[idx1 + groups[idx].runLength - length].value;
                                this.pickedCards[idx1].suit = groups[idx].cards[idx1 + groups[idx].runLength - length].suit;
                                groups[idx].cards[idx1 + groups[idx].runLength - length].suit = 0;
                                groups[idx].cards[idx1 + groups[idx].runLength - length].value = 0;
                                this.handCards[groups[idx].slots[idx1 + groups[idx].runLength - length]].suit = 0;
                                this.handCards[groups[idx].slots[idx1 + groups[idx].runLength - length]].value = 0;
                            }
                            this.actionType = 8;
                            groups[idx].releaseAll();
                            groups[idx].allocate();
                            ++actionCount;
                        }
                        // This branch reports the straight's top value, while playValue holds the
                        // lowest value removed.
                        return groups[idx].lowValue + groups[idx].runLength - 1;
                    }

                    // Example: straight 4 to 10 (runLength 7), length 5, valueToBeat 4: 7 - 5 = 2
                    // is below 5, so this path picks 5 to 9 and firstTile is 5.
                    tmpCnt = length;
                    int firstTile = 0;
                    // Otherwise, the lowest length values above valueToBeat are chosen, and each is
                    // subtracted from the scratch counts.
                    for (idx1 = 0; idx1 < groups[idx].runLength && tmpCnt != 0; ++idx1) {
                        // Cards are in ascending order, so the first qualifying card fixes
                        // firstTile, and the loop stops after length cards.
                        if (groups[idx].cards[idx1].value > valueToBeat) {
                            if (0 == firstTile)
                                firstTile = groups[idx].cards[idx1].value;

                            --tmpCnt;
                            // Subtracting from the scratch counts lets countPlays score the hand
                            // left after this play. With record false it changes neither
                            // handCounts nor the groups.
                            recordCounts[groups[idx].cards[idx1].value]--;
                        }
                    }

                    //拆开后手数增加不多时才拆
                    if (this.countPlays(recordCounts, null, false) - this.playsNeeded < 3) {
                        // Reached only when the scratch split needs fewer than three plays more
                        // than playsNeeded. Example: playsNeeded 4 and a scratch count of 6 pass.
                        // A count of 7 rejects this straight, and the search goes on to the next
                        // group.
                        if (play) {
                            this.playValue = firstTile;
                            this.pickedCount = length;
                            tmpCnt = length;
                            for (idx1 = 0; idx1 < groups[idx].runLength && tmpCnt != 0; ++idx1) {
                                if (groups[idx].cards[idx1].value > valueToBeat) {
                                    this.pickedCards[length - tmpCnt].value = groups[idx].cards[idx1].value;
                                    this.pickedCards[length - tmpCnt].suit = groups[idx].cards[idx1].suit;
                                    groups[idx].cards[idx1].suit = 0;
                                    groups[idx].cards[idx1].value = 0;
                                    this.handCards[groups[idx].slots[idx1]].suit = 0;
                                    this.handCards[groups[idx].slots[idx1]].value = 0;

                                    --tmpCnt;
                                }
                            }
                            this.actionType = 8;
                            groups[idx].releaseAll();
                            groups[idx].allocate();
                            ++actionCount;
                        }
                        return firstTile;
                    }
                }
            }
        }
        // Reached when no straight qualifies or every candidate failed the split test.
        return 0;
    }

    //出三带extraKind，fromRun为真时从飞机的末尾拆出三张
    public final int takeTripletWithExtra(int valueToBeat, int extraKind, boolean play, boolean fromRun) {
        // Plays a three-alike group, or with fromRun set the top triple of a run, together with the
        // first group whose kind equals extraKind. extraKind = 1 adds a single and extraKind = 2 a pair, giving
        // action type 6 or 7. Nothing qualifies unless at least one such group exists.
        int idx = 0, idx1 = 0, tmpCnt = 0;
        // tmpCnt counts groups of kind extraKind. A 15 group whose card count equals extraKind is
        // counted too, since its kind field holds that count.
        for (idx = 0; idx < this.groupCount; ++idx)
            if (extraKind == groups[idx].kind)
                tmpCnt++;

        if (!fromRun) {
            for (idx = 0; idx < this.groupCount; ++idx) {
                // The first three-alike above valueToBeat in group order is used. Triples are
                // recorded in ascending value with the 15 group last, so it is the lowest
                // qualifying one.
                if (3 == groups[idx].kind && groups[idx].lowValue > valueToBeat && tmpCnt > 0) {
                    if (play) {
                        this.playValue = groups[idx].lowValue;
                        // idx1 indexes the three triple cards and then carries on as the write
                        // position for the extra cards.
                        idx1 = 0;
                        while (idx1 < 3) {
                            this.pickedCards[idx1].value = groups[idx].cards[idx1].value;
                            this.pickedCards[idx1].suit = groups[idx].cards[idx1].suit;
                            groups[idx].cards[idx1].suit = 0;
                            groups[idx].cards[idx1].value = 0;
                            this.handCards[groups[idx].slots[idx1]].suit = 0;
                            this.handCards[groups[idx].slots[idx1]].value = 0;
                            ++idx1;
                        }
                        // The first group of kind extraKind in group order supplies the extra. For
                        // singles that is the lowest single from 3 to 14 when one exists.
                        for (int anchor = 0; anchor < this.groupCount; ++anchor) {
                            if (extraKind == groups[anchor].kind) {
                                // extraKind doubles as the number of cards copied: one for a
                                // single, two for a pair.
                                for (int tmpIdx = 0; tmpIdx < extraKind; ++tmpIdx) {
                                    this.pickedCards[idx1].value = groups[anchor].cards[tmpIdx].value;
                                    this.pickedCards[idx1].suit = groups[anchor].cards[tmpIdx].suit;
                                    groups[anchor].cards[tmpIdx].suit = 0;
                                    groups[anchor].cards[tmpIdx].value = 0;
                                    this.handCards[groups[anchor].slots[tmpIdx]].suit = 0;
                                    this.handCards[groups[anchor].slots[tmpIdx]].value = 0;
                                    ++idx1;
                                }
                                // The extra's group is emptied as well as the triple's.
                                groups[anchor].releaseAll();
                                groups[anchor].allocate();
                                break;
                            }
                        }
                        this.actionType = 5 + extraKind;
                        this.pickedCount = 3 + extraKind;
                        groups[idx].releaseAll();
                        groups[idx].allocate();
                        ++actionCount;
                    }

                    // Returned even without play, so the caller can test before playing.
                    return groups[idx].lowValue;
                }
            }
        } else {
            for (idx = 0; idx < this.groupCount; ++idx) {
                // As in takeTriplet, the top triple of a run is judged by its value lowValue + runLength -
                // 1, which is also returned.
                if (10 == groups[idx].kind && groups[idx].lowValue + groups[idx].runLength - 1 > valueToBeat && tmpCnt > 0) {
                    if (play) {
                        this.playValue = groups[idx].lowValue + groups[idx].runLength - 1;
                        idx1 = 0;
                        while (idx1 < 3) {
                            // The offset (runLength-1)*3 selects the run's top triple, as in
                            // takeTriplet.
                            this.pickedCards[idx1].value = groups[idx].cards[idx1 + (groups[idx].runLength - 1) * 3].value;
                            this.pickedCards[idx1].suit = groups[idx].cards[idx1 + (groups[idx].runLength - 1) * 3].suit;
                            groups[idx].cards[idx1 + (groups[idx].runLength - 1) * 3].suit = 0;
                            groups[idx].cards[idx1 + (groups[idx].runLength - 1) * 3].value = 0;
                            this.handCards[groups[idx].slots[idx1 + (groups[idx].runLength - 1) * 3]].suit = 0;
                            this.handCards[groups[idx].slots[idx1 + (groups[idx].runLength - 1) * 3]].value = 0;
                            ++idx1;
                        }
                        // The extra is chosen the same way as in the plain-triple branch above.
                        for (int anchor = 0; anchor < this.groupCount; ++anchor) {
                            if (extraKind == groups[anchor].kind) {
                                for (int tmpIdx = 0; tmpIdx < extraKind; ++tmpIdx) {
                                    this.pickedCards[idx1].value = groups[anchor].cards[tmpIdx].value;
                                    this.pickedCards[idx1].suit = groups[anchor].cards[tmpIdx].suit;
                                    groups[anchor].cards[tmpIdx].suit = 0;
                                    groups[anchor].cards[tmpIdx].value = 0;
                                    this.handCards[groups[anchor].slots[tmpIdx]].suit = 0;
                                    this.handCards[groups[anchor].slots[tmpIdx]].value = 0;
                                    ++idx1;
                                }
                                groups[anchor].releaseAll();
                                groups[anchor].allocate();
                                break;
                            }
                        }
                        this.actionType = 5 + extraKind;
                        this.pickedCount = 3 + extraKind;
                        groups[idx].releaseAll();
                        groups[idx].allocate();
                        ++actionCount;
                    }
                    // This is the top triple's value, the same value playValue receives.
                    return groups[idx].lowValue + groups[idx].runLength - 1;
                }
            }
        }
        // 0 covers both cases: no qualifying triple, and no group of kind extraKind.
        return 0;
    }

    //出tripleCount个连续三张的飞机，带wingCount个wingSize张的翅膀；fromLonger为真时可从更长的飞机中拆出；返回所用分组的下标加一
    public final int takeTripletRun(int valueToBeat, int tripleCount, int wingCount, boolean play, boolean fromLonger, int wingSize) {
        // Plays a run of exactly tripleCount triples whose lowest value is above valueToBeat, with wingCount extra
        // groups of wingSize cards each (1 for singles, 2 for pairs). With fromLonger set it may cut tripleCount
        // triples from a longer run. Cards move only when play is set. Returns the index of the
        // run group plus one, so 0 means none.
        int wingGroups = 0, idx1 = 0;
        // mustBorrow becomes 1 when the plain extras fall short but a straight or a run of pairs
        // can lend the rest. It then selects the code path below.
        int mustBorrow = 0, anchor = 0, idx = 0, tmpIdx = 0, firstIdx = 0;

        // A 15 group with one or two cards also counts here, since its kind field holds its card
        // count.
        for (idx = 0; idx < this.groupCount; ++idx)
            if (wingSize == groups[idx].kind)
                wingGroups++;

        //单张或对子不够wingCount个时，看能否从单顺或双顺(7+wingSize)中拆出
        if (wingGroups < wingCount) {
            // After lending, a straight must keep five cards and a run of pairs must keep three
            // pairs.
            int minLenderLength = 0;
            if (1 == wingSize) {
                minLenderLength = 5;
            } else {
                minLenderLength = 3;
            }

            // Example: wingCount 3 singles with one single group. A straight of 7 gives 7 - 5 = 2
            // >= 3 - 1, so mustBorrow is set. A straight of 6 gives 1 and would not qualify.
            for (anchor = 0; anchor < this.groupCount; ++anchor)
                if (7 + wingSize == groups[anchor].kind && groups[anchor].runLength - minLenderLength >= wingCount - wingGroups)
                    mustBorrow = 1;

            // Without any lender the extras cannot be found, and nothing is played.
            if (0 == mustBorrow)
                return 0;
        }


        // Runs of exactly tripleCount triples are tried first, in group order. The cut path below
        // is reached only when none matches.
        for (anchor = 0; anchor < this.groupCount; ++anchor)
            if (10 == groups[anchor].kind && tripleCount == groups[anchor].runLength && groups[anchor].lowValue > valueToBeat) {
                // wingCount = 0 means the run is played bare, as action type 10.
                if (0 == wingCount) {
                    if (play) {
                        this.playValue = groups[anchor].lowValue;
                        // The run is tripleCount*3 cards, copied from cards 0 upward.
                        this.pickedCount = 3 * tripleCount;
                        for (tmpIdx = 0; tmpIdx < 3 * tripleCount; ++tmpIdx) {
                            this.pickedCards[tmpIdx].value = groups[anchor].cards[tmpIdx].value;
                            this.pickedCards[tmpIdx].suit = groups[anchor].cards[tmpIdx].suit;
                            groups[anchor].cards[tmpIdx].suit = 0;
                            groups[anchor].cards[tmpIdx].value = 0;
                            this.handCards[groups[anchor].slots[tmpIdx]].suit = 0;
                            this.handCards[groups[anchor].slots[tmpIdx]].value = 0;
                        }

                        this.actionType = 10;
                        groups[anchor].releaseAll();
                        groups[anchor].allocate();
                        ++actionCount;
                    }
                    return anchor + 1;
                } else {
                    // The plain extras cover wingCount, so nothing is borrowed.
                    if (0 == mustBorrow) {
                        if (play) {
                            this.playValue = groups[anchor].lowValue;
                            // Example: two triples with two pairs gives 3*2 + 2*2 = 10 cards, the
                            // count for which classifySelection sets action 17.
                            this.pickedCount = 3 * tripleCount + wingCount * wingSize;
                            for (tmpIdx = 0; tmpIdx < 3 * tripleCount; ++tmpIdx) {
                                this.pickedCards[tmpIdx].value = groups[anchor].cards[tmpIdx].value;
                                this.pickedCards[tmpIdx].suit = groups[anchor].cards[tmpIdx].suit;
                                groups[anchor].cards[tmpIdx].suit = 0;
                                groups[anchor].cards[tmpIdx].value = 0;
                                this.handCards[groups[anchor].slots[tmpIdx]].suit = 0;
                                this.handCards[groups[anchor].slots[tmpIdx]].value = 0;
                            }

                            // wingGroups is reused as a countdown of extras still to take.
                            wingGroups = wingCount;

                            idx = 0;
                            // tmpIdx carries on from 3*tripleCount, so the extras are appended
                            // after the triples.
                            while (idx < this.groupCount) {
                                if (wingSize == groups[idx].kind) {
                                    wingGroups--;
                                    for (idx1 = 0; idx1 < wingSize; ++idx1) {
                                        this.pickedCards[tmpIdx].value = groups[idx].cards[idx1].value;
                                        this.pickedCards[tmpIdx].suit = groups[idx].cards[idx1].suit;
                                        groups[idx].cards[idx1].suit = 0;
                                        groups[idx].cards[idx1].value = 0;
                                        this.handCards[groups[idx].slots[idx1]].suit = 0;
                                        this.handCards[groups[idx].slots[idx1]].value = 0;
                                        tmpIdx++;
                                    }
                                }
                                // This stops after wingCount groups. Groups of the matching kind beyond
                                // that stay in the hand.
                                if (0 == wingGroups)
                                    break;
                                ++idx;
                            }
                            // Action code is 11 + wingCount with singles and 15 + wingCount with pairs. For
                            // example, two pairs give 17.
                            if (1 == wingSize)
                                this.actionType = 11 + wingCount;
                            else
                                this.actionType = 15 + wingCount;

                            groups[anchor].releaseAll();
                            groups[anchor].allocate();
                            ++actionCount;
                        }
                        // The group index plus one, the same meaning as for the bare run.
                        return anchor + 1;
                    } else {
                        // In this path the extras come partly from plain groups and partly from a
                        // lender found by the same test as at the top of the method.
                        if (play) {
                            this.playValue = groups[anchor].lowValue;
                            this.pickedCount = 3 * tripleCount + wingCount * wingSize;
                            for (tmpIdx = 0; tmpIdx < tripleCount * 3; ++tmpIdx) {
                                this.pickedCards[tmpIdx].value = groups[anchor].cards[tmpIdx].value;
                                this.pickedCards[tmpIdx].suit = groups[anchor].cards[tmpIdx].suit;
                                groups[anchor].cards[tmpIdx].suit = 0;
                                groups[anchor].cards[tmpIdx].value = 0;
                                this.handCards[groups[anchor].slots[tmpIdx]].suit = 0;
                                this.handCards[groups[anchor].slots[tmpIdx]].value = 0;
                            }

                            // All plain extras are used first. The shortfall, wingCount minus that
                            // count, is then taken from the low end of the first lender that
                            // qualifies.
                            int tmpRemain = wingGroups;

                            // Each plain group of the matching kind adds its cards to pickedCards,
                            // in group order.
                            idx = 0;
                            while (idx < this.groupCount) {
                                if (wingSize == groups[idx].kind) {
                                    tmpRemain -= 1;
                                    for (idx1 = 0; idx1 < wingSize; ++idx1) {
                                        this.pickedCards[tmpIdx].value = groups[idx].cards[idx1].value;
                                        this.pickedCards[tmpIdx].suit = groups[idx].cards[idx1].suit;
                                        groups[idx].cards[idx1].suit = 0;
                                        groups[idx].cards[idx1].value = 0;
                                        this.handCards[groups[idx].slots[idx1]].suit = 0;
                                        this.handCards[groups[idx].slots[idx1]].value = 0;
                                        tmpIdx++;
                                    }
                                }
                                if (0 == tmpRemain)
                                    break;
                                idx++;
                            }
                            // tmpRemain now holds the shortfall, the number of extras the lender
                            // must supply.
                            tmpRemain = wingCount - wingGroups;
                            idx = 0;
                            while (idx < this.groupCount) {
                                int minLenderLength = 0;
                                if (1 == wingSize)
                                    minLenderLength = 5;
                                else
                                    minLenderLength = 3;

                                // The lender is the first straight or run of pairs in group order
                                // that can spare the shortfall and still keep its minimum length.
                                if (7 + wingSize == groups[idx].kind && groups[idx].runLength - minLenderLength >= wingCount - wingGroups) {
                                    // The lender gives up its lowest cards. Example: a straight 5
                                    // to 11 lending two singles gives the 5 and the 6, and a run
                                    // of pairs lending one pair gives its cards 0 and 1.
                                    for (idx1 = 0; idx1 < tmpRemain * wingSize; ++idx1) {
                                        this.pickedCards[tmpIdx].value = groups[idx].cards[idx1].value;
                                        this.pickedCards[tmpIdx].suit = groups[idx].cards[idx1].suit;
                                        groups[idx].cards[idx1].suit = 0;
                                        groups[idx].cards[idx1].value = 0;
                                        this.handCards[groups[idx].slots[idx1]].suit = 0;
                                        this.handCards[groups[idx].slots[idx1]].value = 0;
                                        tmpIdx++;
                                    }
                                    break;
                                }
                                idx++;
                            }

                            if (1 == wingSize)
                                this.actionType = 11 + wingCount;
                            else
                                this.actionType = 15 + wingCount;

                            groups[anchor].releaseAll();
                            groups[anchor].allocate();
                            ++actionCount;
                        }
                        // The return value has the same meaning on every successful path.
                        return anchor + 1;
                    }
                }
            }

        // Cut path: a longer run is used, starting at the first card above valueToBeat, and tripleCount triples
        // (3*tripleCount cards) are taken from there.
        if (fromLonger) {
            // A run qualifies when it is longer than tripleCount and its top tripleCount triples
            // beat valueToBeat. Example: triples 5,6,7 with tripleCount 2 and valueToBeat 5 pass,
            // because 5 + 3 - 2 = 6 > 5.
            for (anchor = 0; anchor < this.groupCount; ++anchor)
                if (10 == groups[anchor].kind && groups[anchor].runLength > tripleCount && (groups[anchor].lowValue + groups[anchor].runLength - tripleCount > valueToBeat)) {
                    // firstIdx is reset for each candidate run.
                    firstIdx = 0;
                    // firstIdx becomes the first card above valueToBeat. In the example above it
                    // is 3, the first 6, so cards 3 to 8 (6,6,6,7,7,7) are played with playValue
                    // 6.
                    for (tmpIdx = 0; tmpIdx < groups[anchor].runLength * 3; ++tmpIdx) {
                        if (groups[anchor].cards[tmpIdx].value > valueToBeat) {
                            firstIdx = tmpIdx;
                            break;
                        }
                    }

                    // The extras below follow the same three cases as the exact-length paths
                    // above.
                    if (0 == wingCount) {
                        if (play) {
                            // playValue is the value of the first card played, not the run's
                            // lowValue.
                            this.playValue = groups[anchor].cards[firstIdx].value;
                            this.pickedCount = 3 * tripleCount;
                            for (tmpIdx = 0; tmpIdx < tripleCount * 3; ++tmpIdx) {
                                this.pickedCards[tmpIdx].value = groups[anchor].cards[firstIdx + tmpIdx].value;
                                this.pickedCards[tmpIdx].suit = groups[anchor].cards[firstIdx + tmpIdx].suit;
                                groups[anchor].cards[firstIdx + tmpIdx].suit = 0;
                                groups[anchor].cards[firstIdx + tmpIdx].value = 0;
                                this.handCards[groups[anchor].slots[firstIdx + tmpIdx]].suit = 0;
                                this.handCards[groups[anchor].slots[firstIdx + tmpIdx]].value = 0;
                            }

                            this.actionType = 10;
                            groups[anchor].releaseAll();
                            groups[anchor].allocate();
                            ++actionCount;
                        }
                        return anchor + 1;
                    } else {
                        // mustBorrow was settled at the top of the method and applies here
                        // unchanged.
                        if (0 == mustBorrow) {
                            if (play) {
                                this.playValue = groups[anchor].cards[firstIdx].value;
                                this.pickedCount = 3 * tripleCount + wingCount * wingSize;
                                for (tmpIdx = 0; tmpIdx < tripleCount * 3; ++tmpIdx) {
                                    this.pickedCards[tmpIdx].value = groups[anchor].cards[firstIdx + tmpIdx].value;
                                    this.pickedCards[tmpIdx].suit = groups[anchor].cards[firstIdx + tmpIdx].suit;
                                    groups[anchor].cards[firstIdx + tmpIdx].suit = 0;
                                    groups[anchor].cards[firstIdx + tmpIdx].value = 0;
                                    this.handCards[groups[anchor].slots[firstIdx + tmpIdx]].suit = 0;
                                    this.handCards[groups[anchor].slots[firstIdx + tmpIdx]].value = 0;
                                }

                                wingGroups = wingCount;

                                idx = 0;
                                while (idx < this.groupCount) {
                                    if (wingSize == groups[idx].kind) {
                                        wingGroups--;
                                        for (idx1 = 0; idx1 < wingSize; ++idx1) {
                                            this.pickedCards[tmpIdx].value = groups[idx].cards[idx1].value;
                                            this.pickedCards[tmpIdx].suit = groups[idx].cards[idx1].suit;
                                            groups[idx].cards[idx1].suit = 0;
                                            groups[idx].cards[idx1].value = 0;
                                            this.handCards[groups[idx].slots[idx1]].suit = 0;
                                            this.handCards[groups[idx].slots[idx1]].value = 0;
                                            tmpIdx++;
                                        }
                                    }
                                    if (0 == wingGroups)
                                        break;
                                    ++idx;
                                }

                                if (1 == wingSize)
                                    this.actionType = 11 + wingCount;
                                else
                                    this.actionType = 15 + wingCount;

                                groups[anchor].releaseAll();
                                groups[anchor].allocate();
                                ++actionCount;
                            }
                            return anchor + 1;
                        } else {
                            // The same borrowing order as in the exact-length path: all plain
                            // extras first, then the shortfall from the lowest cards of a lender.
                            if (play) {
                                this.playValue = groups[anchor].cards[firstIdx].value;
                                this.pickedCount = 3 * tripleCount + wingCount * wingSize;
                                for (tmpIdx = 0; tmpIdx < tripleCount * 3; ++tmpIdx) {
                                    this.pickedCards[tmpIdx].value = groups[anchor].cards[firstIdx + tmpIdx].value;
                                    this.pickedCards[tmpIdx].suit = groups[anchor].cards[firstIdx + tmpIdx].suit;
                                    groups[anchor].cards[firstIdx + tmpIdx].suit = 0;
                                    groups[anchor].cards[firstIdx + tmpIdx].value = 0;
                                    this.handCards[groups[anchor].slots[firstIdx + tmpIdx]].suit = 0;
                                    this.handCards[groups[anchor].slots[firstIdx + tmpIdx]].value = 0;
                                }

                                // The countdown starts from the number of plain extras found at
                                // the top.
                                int tmpRemain = wingGroups;

                                idx = 0;
                                while (idx < this.groupCount) {
                                    if (wingSize == groups[idx].kind) {
                                        tmpRemain -= 1;
                                        for (idx1 = 0; idx1 < wingSize; ++idx1) {
                                            this.pickedCards[tmpIdx].value = groups[idx].cards[idx1].value;
                                            this.pickedCards[tmpIdx].suit = groups[idx].cards[idx1].suit;
                                            groups[idx].cards[idx1].suit = 0;
                                            groups[idx].cards[idx1].value = 0;
                                            this.handCards[groups[idx].slots[idx1]].suit = 0;
                                            this.handCards[groups[idx].slots[idx1]].value = 0;
                                            tmpIdx++;
                                        }
                                    }
                                    if (0 == tmpRemain)
                                        break;
                                    ++idx;
                                }
                                // tmpRemain is the shortfall again, wingCount minus the plain
                                // extras.
                                tmpRemain = wingCount - wingGroups;
                                idx = 0;
                                while (idx < this.groupCount) {
                                    int minLenderLength = 0;
                                    if (1 == wingSize)
                                        minLenderLength = 5;
                                    else
                                        minLenderLength = 3;

                                    // The same lender test as at the top of the method.
                                    if (7 + wingSize == groups[idx].kind && groups[idx].runLength - minLenderLength >= wingCount - wingGroups) {
                                        for (idx1 = 0; idx1 < tmpRemain * wingSize; ++idx1) {
                                            this.pickedCards[tmpIdx].value = groups[idx].cards[idx1].value;
                                            this.pickedCards[tmpIdx].suit = groups[idx].cards[idx1].suit;
                                            groups[idx].cards[idx1].suit = 0;
                                            groups[idx].cards[idx1].value = 0;
                                            this.handCards[groups[idx].slots[idx1]].suit = 0;
                                            this.handCards[groups[idx].slots[idx1]].value = 0;
                                            tmpIdx++;
                                        }
                                        break;
                                    }
                                    ++idx;
                                }


                                if (1 == wingSize)
                                    this.actionType = 11 + wingCount;
                                else
                                    this.actionType = 15 + wingCount;

                                groups[anchor].releaseAll();
                                groups[anchor].allocate();
                                ++actionCount;
                            }
                            return anchor + 1;
                        }
                    }
                }
        }
        // 0 means no run of triples qualified, or the extras could not be found.
        return 0;
    }

    //计算手牌拆分后的手数，record为真时把拆分结果记到melds
    public final int countPlays(int[] counts, int[] extraValues, boolean record) {
        // Returns how many plays the counts in counts split into; lower means closer to emptying the
        // hand. The split is tried twice and the smaller total is kept. counts is only read; every
        // pass works on the copy recordCounts. When extraValues is given, its first three entries are
        // added as extra cards and must be values from 0 to 17.
        int result = 0, tmpCnt0 = 0, tmpCnt1 = 0, straightsFirstPlays = 0, triplesFirstPlays = 0;
        // Each four alike from 3 to 14 adds one play after both passes. 15, 16 and 17 are scored
        // separately below.
        int quadCount = 0;
        // A scratch copy, so counts is never written.
        int[] recordCounts = new int[18];

        for (int idx = 0; idx < 18; ++idx)
            recordCounts[idx] = counts[idx];

        // Each extraValues entry adds one card of that value. A value of 0 only raises entry 0,
        // which nothing below reads.
        if (null != extraValues)
            for (int idx = 0; idx < 3; ++idx)
                recordCounts[extraValues[idx]]++;

        /*@先排炸弹，得到炸弹的个数*/
        for (int idx = 3; idx < 15; ++idx) {
            // Only a count of exactly four qualifies. The value is then zeroed, so no later step
            // reuses those cards.
            if (4 == recordCounts[idx]) {
                quadCount++;
                recordCounts[idx] = 0;
            }
        }

        //先拆单顺再拆三张
        tmpCnt0 = this.extractAirplanes(recordCounts, false);
        // extractAirplanes returns runs plus ten times the triples in them. Values 3 to 14 fit at
        // most four runs, so % 10 and / 10 split the code exactly. Example: one run of three
        // triples returns 31, which adds 1 and then subtracts 3.
        straightsFirstPlays += tmpCnt0 % 10;
        straightsFirstPlays -= tmpCnt0 / 10;
        // Each run of pairs counts as one play.
        straightsFirstPlays += this.extractPairRuns(recordCounts, false);
        straightsFirstPlays += this.extractStraights(recordCounts, false);
        // Triples are removed but add nothing to the total.
        this.extractTriplets(recordCounts, false);
        // Each pair and each single left over adds one play.
        straightsFirstPlays += this.extractPairs(recordCounts, false);
        straightsFirstPlays += this.extractSingles(recordCounts, false);

        // The counts are rebuilt from counts because the first pass consumed recordCounts.
        for (int idx = 0; idx < 18; ++idx)
            recordCounts[idx] = counts[idx];

        if (null != extraValues)
            for (int idx = 0; idx < 3; ++idx)
                recordCounts[extraValues[idx]]++;

        // Four alike are removed again but not counted, because quadCount already holds them.
        for (int idx = 3; idx < 15; ++idx)
            if (4 == recordCounts[idx])
                recordCounts[idx] = 0;

        //先拆三张再拆单顺
        tmpCnt1 = this.extractAirplanes(recordCounts, false);
        // The same arithmetic as in the first pass.
        triplesFirstPlays += tmpCnt1 % 10;
        triplesFirstPlays -= tmpCnt1 / 10;
        triplesFirstPlays += this.extractPairRuns(recordCounts, false);
        // This pass removes triples before straights, so a value held three times cannot feed a
        // straight. Example: 5,6,8,9 once and three 7s score 2 in the first pass (straight 5 to 9,
        // then the two 7s left as a pair) and 4 here (the triple, then four singles), so the first
        // pass wins.
        this.extractTriplets(recordCounts, false);
        triplesFirstPlays += this.extractStraights(recordCounts, false);
        triplesFirstPlays += this.extractPairs(recordCounts, false);
        triplesFirstPlays += this.extractSingles(recordCounts, false);

        // A tie keeps the straights-first total, matching the order the recording pass uses on a
        // tie.
        if (triplesFirstPlays < straightsFirstPlays)
            result = triplesFirstPlays;
        else
            result = straightsFirstPlays;

        // Three 15s add nothing, like any triple. One, two or four of them add one play.
        if (recordCounts[15] > 0 && 3 != recordCounts[15])
            result++;

        // The condition reduces to either 16 or 17 being held once. So the two together add one
        // play, and either one alone also adds one.
        if ((1 == recordCounts[16] && 1 == recordCounts[17])
                || 1 == recordCounts[16]
                || 1 == recordCounts[17]) {
            result++;
        }

        // Example total: one straight, one pair, a lone 17 and one four alike give 1 + 1 + 1 + 1 =
        // 4.
        result += quadCount;

        // Recording pass. Groups are appended to groups at groupCount in a fixed order: four alike,
        // triple runs, pair runs, straights and triples, pairs, singles, then 16/17, then 15. The
        // caller must have emptied groups and sorted handCards, since cards are copied from
        // consecutive slots counted from the first match.
        if (true == record) {

            // The counts are rebuilt once more because the second scoring pass consumed
            // recordCounts.
            for (int idx = 0; idx < 18; ++idx)
                recordCounts[idx] = counts[idx];

            if (null != extraValues)
                for (int idx = 0; idx < 3; ++idx)
                    recordCounts[extraValues[idx]]++;
            /*@先排炸弹*/
            for (int idx = 3; idx < 15; ++idx) {
                // Recording repeats the split with the same helpers in the same order, so the
                // groups match the pass that produced result.
                if (4 == recordCounts[idx]) {
                    ++this.bombCount;
                    this.groups[this.groupCount].runLength = 4;
                    this.groups[this.groupCount].lowValue = idx;
                    this.groups[this.groupCount].kind = 4;
                    // In a sorted hand, the first slot holding the value starts a block of four.
                    for (int idx1 = 0; idx1 < this.handSize; ++idx1) {
                        if (idx == handCards[idx1].value) {
                            for (int idx2 = 0; idx2 < 4; ++idx2) {
                                // Four consecutive slots from the first match are copied, so the
                                // slots must be sorted and handSize must cover them.
                                this.groups[this.groupCount].cards[idx2].suit = handCards[idx2 + idx1].suit;
                                this.groups[this.groupCount].cards[idx2].value = handCards[idx2 + idx1].value;
                                groups[groupCount].slots[idx2] = idx2 + idx1;
                            }
                            ++groupCount;
                            break;
                        }
                    }
                    // Zeroing stops the extract helpers from reusing the four.
                    recordCounts[idx] = 0;
                }
            }

            // Triple runs and runs of pairs are recorded first in either order, as in both scoring
            // passes.
            this.extractAirplanes(recordCounts, true);
            this.extractPairRuns(recordCounts, true);
            // The next two helpers run in the order of the pass with the lower total. A tie takes
            // straights first, as the result did.
            if (triplesFirstPlays < straightsFirstPlays) {
                this.extractTriplets(recordCounts, true);
                this.extractStraights(recordCounts, true);
            } else {
                this.extractStraights(recordCounts, true);
                this.extractTriplets(recordCounts, true);
            }
            this.extractPairs(recordCounts, true);
            this.extractSingles(recordCounts, true);

            // In a sorted hand, 17 and 16 are the last two cards. The pair is stored as kind 5
            // with lowValue 18, matching findPair's 18 for this pair.
            if (1 == recordCounts[17] && 1 == recordCounts[16]) {
                ++this.bombCount;
                this.groups[this.groupCount].runLength = 2;
                this.groups[this.groupCount].lowValue = 18;
                this.groups[this.groupCount].kind = 5;
                // cards[0] takes the highest slot, the 17, and cards[1] the 16 below it.
                this.groups[this.groupCount].cards[0].suit = handCards[handSize - 1].suit;
                this.groups[this.groupCount].cards[0].value = handCards[handSize - 1].value;
                groups[groupCount].slots[0] = handSize - 1;
                this.groups[this.groupCount].cards[1].suit = handCards[handSize - 2].suit;
                this.groups[this.groupCount].cards[1].value = handCards[handSize - 2].value;
                groups[groupCount].slots[1] = handSize - 2;
                ++groupCount;
                recordCounts[16] = 0;
                recordCounts[17] = 0;
            } else {
                // A lone 17 is the highest card, so it sits at slot handSize - 1.
                if (1 == recordCounts[17]) {
                    this.groups[this.groupCount].runLength = 1;
                    this.groups[this.groupCount].lowValue = 17;
                    this.groups[this.groupCount].kind = 1;
                    this.groups[this.groupCount].cards[0].suit = handCards[this.handSize - 1].suit;
                    this.groups[this.groupCount].cards[0].value = handCards[this.handSize - 1].value;
                    groups[groupCount].slots[0] = handSize - 1;
                    ++groupCount;
                    recordCounts[17] = 0;
                }
                // This branch is reached only without a 16 and 17 pair. A lone 16 then has no 17
                // above it, so it is the highest card and also sits at handSize - 1.
                if (1 == recordCounts[16]) {
                    this.groups[this.groupCount].runLength = 1;
                    this.groups[this.groupCount].lowValue = 16;
                    this.groups[this.groupCount].kind = 1;
                    this.groups[this.groupCount].cards[0].suit = handCards[this.handSize - 1].suit;
                    this.groups[this.groupCount].cards[0].value = handCards[this.handSize - 1].value;
                    groups[groupCount].slots[0] = handSize - 1;
                    ++groupCount;
                    recordCounts[16] = 0;
                }
            }

            // The 15s become one group whose kind field holds their count (1 to 4), not a kind
            // code.
            if (recordCounts[15] != 0) {
                // The 15 group records runLength 1 whatever its card count.
                this.groups[this.groupCount].runLength = 1;
                this.groups[this.groupCount].lowValue = 15;
                this.groups[this.groupCount].kind = recordCounts[15];
                // The 15s are copied from the first slot holding 15 onward, recordCounts[15] cards
                // in a row.
                for (int idx = 0; idx < this.handSize; ++idx) {
                    if (15 == handCards[idx].value) {
                        for (int idx1 = 0; idx1 < recordCounts[15]; ++idx1) {
                            this.groups[this.groupCount].cards[idx1].suit = handCards[idx + idx1].suit;
                            this.groups[this.groupCount].cards[idx1].value = handCards[idx + idx1].value;
                            this.groups[this.groupCount].slots[idx1] = idx + idx1;
                        }
                        break;
                    }
                }
                ++groupCount;
                recordCounts[15] = 0;

            }

            // Output only. It prints the same labels as recordDiscards.
            switch (rubChance) {
                case 25:
                    System.out.println( "雅典娜");
                    break;
                case 30:
                    System.out.println( "维纳斯");
                    break;
                case 35:
                    System.out.println( "阿波罗");
                    break;
                case 40:
                    System.out.println( "阿尔忒弥斯");
                    break;
                case 45:
                    if (130 == magicRate) {
                        System.out.println( "波塞冬");
                    } else {
                        System.out.println( "哈迪斯");
                    }
                    break;
                case 50:
                    System.out.println( "拉克西斯");
                    break;
                default:
                    break;
            }

            /*@调试输出*/
            System.out.println( "传进来的牌值");
            // Prints a table: the value headers 3 to 17, then the counts passed in, without the
            // extraValues additions.
            for (int idx = 3; idx < 18; ++idx) {
                System.out.print(idx + "\t");
            }
            System.out.println();
            for (int idx = 3; idx < 18; ++idx) {
                System.out.print(counts[idx] + "\t");
            }

            System.out.println();
            // Then prints the filled hand slots, followed by each recorded group with its
            // runLength and its non-empty cards.
            System.out.println( "手中牌值:");
            for (int idx = 0; idx < 20; ++idx) {
                if (0 != handCards[idx].value) {
                    System.out.print( handCards[idx].value + "   ");
                }
            }
            System.out.println();
            System.out.println( "分的数量: " + this.groupCount);
            for (int idx = 0; idx < this.groupCount; ++idx) {
                System.out.println( idx + "的数量: " + this.groups[idx].runLength);
                for (int idx1 = 0; idx1 < 20; ++idx1) {
                    if (0 != groups[idx].cards[idx1].value) {
                        System.out.print(groups[idx].cards[idx1].value + "   ");
                    }
                }
                System.out.println();
            }


        }
        // The total does not depend on record. Recording only fills groups.
        return result;
    }

    /*@扣出两个以上连续三张的最长串，返回串数加张数乘10*/
    private int extractAirplanes(int[] counts, boolean record) {
        // Removes every run of two or more consecutive values held exactly three times, within 3
        // to 14. Each run is zeroed in counts, and recorded as a kind-10 group when record is set.
        // Example: three each of 5,6,7 gives runLength 3, lowValue 5, nine cards, and a return of 1 + 3*10
        // = 31.
        int result1 = 0, result2 = 0, tmpCnt = 0, anchor = 0;
        // counts is changed in place, so callers pass a scratch copy.
        for (int idx = 3; idx < 15; ++idx) {
            if (3 == counts[idx]) {
                // tmpCnt counts consecutive values held exactly three times. anchor ends on the
                // first value that breaks the run, or on 14.
                for (int idx1 = idx; idx1 < 15; ++idx1) {
                    anchor = idx1;
                    if (3 == counts[idx1]) {
                        tmpCnt++;
                    } else {
                        break;
                    }
                }
                // A lone triple is left in counts for extractTriplets.
                if (tmpCnt >= 2) {
                    for (int idx1 = idx; idx1 < idx + tmpCnt; ++idx1) {
                        // Zeroing the run keeps its cards out of every later helper.
                        counts[idx1] = 0;
                    }

                    // result1 counts runs and result2 counts triples. The return value combines
                    // them into one int.
                    ++result1;
                    result2 += tmpCnt;

                    if (record == true) {
                        groups[groupCount].runLength = tmpCnt;
                        groups[groupCount].lowValue = idx;
                        groups[groupCount].kind = 10;
                        // For each value in the run, its first three slots go into cards idx1*3 to
                        // idx1*3+2, so the triples are stored in ascending value.
                        for (int idx1 = 0; idx1 < tmpCnt; ++idx1) {
                            for (int idx2 = 0; idx2 < handSize; ++idx2) {
                                if (idx + idx1 == handCards[idx2].value) {
                                    for (int idx3 = 0; idx3 < 3; ++idx3) {
                                        groups[groupCount].cards[idx1 * 3 + idx3].suit = handCards[idx2 + idx3].suit;
                                        groups[groupCount].cards[idx1 * 3 + idx3].value = handCards[idx2 + idx3].value;
                                        groups[groupCount].slots[idx1 * 3 + idx3] = idx2 + idx3;
                                    }
                                    break;
                                }
                            }
                        }
                        ++groupCount;
                    }
                }
                // The scan resumes after anchor. anchor either broke the run, so it holds no
                // triple, or is the last value tested, so skipping it loses nothing.
                idx = anchor;
                tmpCnt = 0;
            }
        }
        // Example: two runs, 3 to 4 and 9 to 11, give 2 + 5*10 = 52.
        return result1 + result2 * 10;
    }

    /*@扣出三个以上连续对子的最长串*/
    private int extractPairRuns(int[] counts, boolean record) {
        // Removes every run of three or more consecutive values held at least twice, taking two
        // cards of each value, and returns the number of runs.
        int result = 0, tmpCnt = 0, anchor = 0;
        // A run of three must start at 12 or lower to end by 14.
        for (int idx = 3; idx < 13; ++idx) {
            // Counts of 2 or 3 qualify. countPlays zeroes four alike before this runs.
            if (counts[idx] > 1) {
                // The extension stops at 14, so 15 never joins a run.
                for (int idx1 = idx; idx1 < 15; ++idx1) {
                    anchor = idx1;
                    if (counts[idx1] > 1) {
                        tmpCnt++;
                    } else {
                        break;
                    }
                }
                // Two pairs in a row are not a run here. They are left for extractPairs.
                if (tmpCnt >= 3) {
                    for (int idx1 = idx; idx1 < idx + tmpCnt; ++idx1) {
                        // A value held three times keeps one card for later helpers. Example:
                        // counts 5:2, 6:3, 7:2 give one run 5 to 7 and leave a single 6.
                        counts[idx1] -= 2;
                    }

                    // Each run scores one play in countPlays.
                    ++result;
                    if (record == true) {
                        groups[groupCount].runLength = tmpCnt;
                        groups[groupCount].lowValue = idx;
                        groups[groupCount].kind = 9;
                        // The run is stored two cards per value in ascending order, which
                        // takePairFrom and takeDoubleRun rely on.
                        for (int idx1 = 0; idx1 < tmpCnt; ++idx1) {
                            for (int idx2 = 0; idx2 < handSize; ++idx2) {
                                if (idx + idx1 == handCards[idx2].value) {
                                    // Each value contributes two cards of its block in the sorted
                                    // hand, after the counts cards left for later groups.
                                    idx2 += counts[idx + idx1];
                                    for (int idx3 = 0; idx3 < 2; ++idx3) {
                                        groups[groupCount].cards[idx1 * 2 + idx3].suit = handCards[idx2 + idx3].suit;
                                        groups[groupCount].cards[idx1 * 2 + idx3].value = handCards[idx2 + idx3].value;
                                        groups[groupCount].slots[idx1 * 2 + idx3] = idx2 + idx3;
                                    }
                                    break;
                                }
                            }
                        }
                        ++groupCount;
                    }
                }
                // As in extractAirplanes, anchor held fewer than two cards or ended the scan, so
                // resuming past it is enough.
                idx = anchor;
                tmpCnt = 0;

            }
        }
        return result;
    }

    /*@扣出五张以上的单顺*/
    private int extractStraights(int[] counts, boolean record) {
        // Finds straights of five within 3 to 14, extends them upward with leftover cards, may
        // join the first two, and returns how many remain.
        int result = 0, tmpCnt = 0, anchor = 0;
        // Each entry is {length, start}. Starts are at least three apart within 3 to 10, such as
        // 3, 6 and 9, so three entries are enough.
        int[][] metas = new int[3][2];
        // A straight of five must start at 10 or lower to end by 14.
        for (int idx = 3; idx < 11; ++idx) {
            if (counts[idx] > 0) {
                // Tests the five values idx to idx+4. anchor ends at the first missing one.
                for (int idx1 = idx; idx1 < idx + 5; ++idx1) {
                    anchor = idx1;
                    if (counts[idx1] > 0) {
                        tmpCnt++;
                    } else {
                        break;
                    }
                }
                // Exactly five values are present, so one card of each is removed.
                if (5 == tmpCnt) {
                    for (int idx1 = idx; idx1 < idx + tmpCnt; ++idx1) {
                        counts[idx1]--;
                    }

                    // The straight is first stored with length 5. Extension below may lengthen it.
                    metas[result][0] = tmpCnt;
                    metas[result][1] = idx;
                    ++result;
                    // Together with the loop's ++, the next start tried is idx+3. Overlapping
                    // straights can still form from cards that remain.
                    idx += 2;
                } else {
                    // A gap at anchor means no straight can start at or before it in this stretch,
                    // so the scan resumes just past it.
                    idx = anchor;

                }
                tmpCnt = 0;
            }
        }

        //把后面相连的牌接到顺子上
        for (int idx = 0; idx < result; ++idx) {
            // Each straight is lengthened one value at a time while the next value above it still
            // has a card. Example: straight 3 to 7 with an 8 and a 9 left becomes length 7, while
            // a missing 8 keeps it at 5.
            int tilePtr = metas[idx][0] + metas[idx][1];
            while (tilePtr < 15) {
                // tilePtr and the straight's end advance together, so the loop ends at the first
                // value with no card left, or at 14.
                if (tilePtr == metas[idx][0] + metas[idx][1] && counts[tilePtr] > 0) {
                    metas[idx][0]++;
                    counts[tilePtr]--;
                } else {
                    break;
                }
                ++tilePtr;
            }
        }

        //前两个顺子首尾相接时合并
        if (metas[0][1] != 0 && metas[1][1] != 0 && metas[0][1] + metas[0][0] == metas[1][1]) {
            // Example: 3 to 7 and 8 to 12 become one straight 3 to 12 of length 10. Only the first
            // two entries are tested.
            metas[0][0] += metas[1][0];
            metas[1][0] = 0;
            metas[1][1] = 0;
            --result;

        }

        if (record == true) {
            // A value's block in the sorted hand keeps its first counts cards for later groups; each
            // straight holding the value takes the next card after those.
            int[] taken = new int[18];
            // An entry emptied by the merge has length 0 and is skipped below.
            for (int idx = 0; idx < result; ++idx) {
                if (metas[idx][0] != 0) {
                    groups[groupCount].runLength = metas[idx][0];
                    groups[groupCount].lowValue = metas[idx][1];
                    groups[groupCount].kind = 8;
                    for (int idx1 = 0; idx1 < metas[idx][0]; ++idx1) {
                        for (int idx2 = 0; idx2 < handSize; ++idx2) {
                            if (handCards[idx2].value == metas[idx][1] + idx1) {
                                // Example: a 7 with three cards, one in a straight and two left in
                                // counts, gives the straight the slot at the first 7 plus 2 plus
                                // 0, the third 7. The first two stay for the pair record.
                                idx2 += counts[metas[idx][1] + idx1] + taken[metas[idx][1] + idx1]++;
                                groups[groupCount].cards[idx1].suit = handCards[idx2].suit;
                                groups[groupCount].cards[idx1].value = handCards[idx2].value;
                                groups[groupCount].slots[idx1] = idx2;
                                break;
                            }
                        }
                    }
                    ++groupCount;
                }
            }
        }
        // Each straight scores one play.
        return result;
    }

    /*@扣出三张*/
    private int extractTriplets(int[] counts, boolean record) {
        // Removes every value held exactly three times. Counts of 4 were zeroed in countPlays
        // before this runs.
        int result = 0;
        // 15 and above are left for countPlays' own handling of 15, 16 and 17.
        for (int idx = 3; idx < 15; ++idx) {
            if (3 == counts[idx]) {
                ++result;
                counts[idx] = 0;

                if (record == true) {
                    groups[groupCount].runLength = 1;
                    groups[groupCount].lowValue = idx;
                    groups[groupCount].kind = 3;
                    // The first three slots of the value are used. Pair and single records also
                    // start from the value's first slot.
                    for (int idx1 = 0; idx1 < handSize; ++idx1) {
                        if (idx == handCards[idx1].value) {
                            for (int idx2 = 0; idx2 < 3; ++idx2) {
                                groups[groupCount].cards[idx2].suit = handCards[idx2 + idx1].suit;
                                groups[groupCount].cards[idx2].value = handCards[idx2 + idx1].value;
                                groups[groupCount].slots[idx2] = idx2 + idx1;
                            }
                            break;
                        }
                    }
                    ++groupCount;
                }
            }
        }
        // countPlays ignores this count when scoring.
        return result;
    }

    /*@扣出对子*/
    private int extractPairs(int[] counts, boolean record) {
        // Removes values in 3 to 14 held exactly twice and records each as kind 2 with its first
        // two slots.
        int result = 0;
        for (int idx = 3; idx < 15; ++idx) {
            if (2 == counts[idx]) {
                ++result;
                counts[idx] = 0;

                if (record == true) {
                    groups[groupCount].runLength = 1;
                    groups[groupCount].lowValue = idx;
                    groups[groupCount].kind = 2;
                    for (int idx1 = 0; idx1 < handSize; ++idx1) {
                        if (idx == handCards[idx1].value) {
                            for (int idx2 = 0; idx2 < 2; ++idx2) {
                                groups[groupCount].cards[idx2].suit = handCards[idx2 + idx1].suit;
                                groups[groupCount].cards[idx2].value = handCards[idx2 + idx1].value;
                                groups[groupCount].slots[idx2] = idx2 + idx1;
                            }
                            break;
                        }
                    }
                    ++groupCount;
                }
            }
        }
        return result;
    }

    /*@将剩余单张扣出来*/
    private int extractSingles(int[] counts, boolean record) {
        // Removes values in 3 to 14 held once. 15, 16 and 17 are handled by countPlays itself.
        int result = 0;
        // Each single takes the first slot of its value. When that value also fed a straight, the
        // straight took a later slot.
        for (int idx = 3; idx < 15; ++idx) {
            if (1 == counts[idx]) {
                ++result;
                counts[idx] = 0;

                if (record == true) {
                    groups[groupCount].runLength = 1;
                    groups[groupCount].lowValue = idx;
                    groups[groupCount].kind = 1;
                    for (int idx1 = 0; idx1 < handSize; ++idx1) {
                        if (idx == handCards[idx1].value) {
                            for (int idx2 = 0; idx2 < 1; ++idx2) {
                                groups[groupCount].cards[idx2].suit = handCards[idx2 + idx1].suit;
                                groups[groupCount].cards[idx2].value = handCards[idx2 + idx1].value;
                                groups[groupCount].slots[idx2] = idx2 + idx1;
                            }
                            break;
                        }
                    }
                    ++groupCount;
                }
            }

        }
        return result;
    }

    /*@返回选中的对子，王炸返回18*/
    private int findPair() {
        // selectedCounts holds how many cards of each value are selected. The lowest selected value
        // decides: a pair returns its value, anything else returns 0. With nothing selected in 3
        // to 15, a lone 16 and 17 return 18.
        for (int idx = 3; idx < 16; ++idx) {
            // Example: selectedCounts 6:2 returns 6, a 6 and a 9 once each return 0, and two 15s
            // return 15.
            if (2 == selectedCounts[idx]) {
                return idx;
            } else if (0 != selectedCounts[idx])
                return 0;
        }
        // Reached only when nothing from 3 to 15 is selected.
        if (1 == selectedCounts[16] && 1 == selectedCounts[17])
            return 18;

        return 0;
    }

    /*@返回选中的三张*/
    private int findTriplet() {
        // The lowest selected value must be held three times. Example: three 15s return 15, while
        // a 4 with three 9s returns 0.
        for (int idx = 3; idx < 18; ++idx)
            if (3 == selectedCounts[idx])
                return idx;
            else if (0 != selectedCounts[idx])
                return 0;

        return 0;
    }

    /*@返回选中的炸弹*/
    private int findQuad() {
        // The same rule with four. Four 15s return 15.
        for (int idx = 3; idx < 18; ++idx)
            if (4 == selectedCounts[idx])
                return idx;
            else if (0 != selectedCounts[idx])
                return 0;

        return 0;
    }

    /*@选中的牌是五张以上的单顺时返回首张*/
    private int findConsecutiveSingles() {
        int idx = 0, idx1 = 0, idx2 = 0, tmpCnt = 0;
        // Any 15, 16 or 17 rules out a straight.
        for (idx = 15; idx < 18; ++idx) {
            if (0 != selectedCounts[idx])
                return 0;
        }

        for (idx = 3; idx < 15; ++idx) {
            // The lowest selected value must be held once, otherwise 0 is returned.
            if (1 == selectedCounts[idx]) {
                idx1 = idx;
                // Counts the values held exactly once from there upward and stops at the first
                // that is not.
                while (idx1 < 15) {
                    if (1 == selectedCounts[idx1])
                        tmpCnt++;
                    else {
                        break;
                    }

                    ++idx1;
                }
                // After the run ends below 15, any further selected value makes the selection
                // something else. Example: 6,7,8,9,11 stops at 10, then finds 11, so 0 is
                // returned.
                if (idx1 != 15) {
                    for (idx2 = idx1; idx2 < 15; ++idx2) {
                        if (0 != selectedCounts[idx2]) {
                            return 0;
                        }
                    }
                }
                // Example: 6,7,8,9,10 once each return 6, while 6,7,8,9 alone return 0.
                if (tmpCnt >= 5)
                    return idx;
                else
                    return 0;

            } else if (0 != selectedCounts[idx]) {
                return 0;
            }
        }
        return 0;
    }

    /*@选中的牌是三对以上的连对时返回首张*/
    private int findConsecutivePairs() {
        // The same structure as findConsecutiveSingles, with counts of 2 and at least three pairs.
        // Example: 4,4,5,5,6,6 returns 4.
        int idx = 0, idx1 = 0, idx2 = 0, tmpCnt = 0;
        for (idx = 15; idx < 18; ++idx) {
            if (0 != selectedCounts[idx])
                return 0;

        }

        for (idx = 3; idx < 15; ++idx) {
            if (2 == selectedCounts[idx]) {
                idx1 = idx;
                while (idx1 < 15) {
                    if (2 == selectedCounts[idx1])
                        tmpCnt++;
                    else {
                        break;
                    }

                    ++idx1;
                }
                // A value held other than twice ends the run. Anything selected after that makes
                // the result 0.
                if (idx1 != 15)
                    for (idx2 = idx1; idx2 < 15; ++idx2) {
                        if (0 != selectedCounts[idx2]) {
                            return 0;
                        }
                    }
                if (tmpCnt >= 3)
                    return idx;
                else
                    return 0;
            } else if (0 != selectedCounts[idx]) {
                return 0;
            }
        }
        return 0;
    }

    /*@选中的牌是两个以上连续三张时返回首张*/
    private int findConsecutiveTriplets() {
        // The same structure, with counts of 3 and at least two triples. Example: 7,7,7,8,8,8
        // returns 7. Adding any other card makes the result 0.
        int idx = 0, idx1 = 0, idx2 = 0, tmpCnt = 0;
        for (idx = 15; idx < 18; ++idx)
            if (0 != selectedCounts[idx])
                return 0;


        for (idx = 3; idx < 15; ++idx) {
            if (3 == selectedCounts[idx]) {
                idx1 = idx;
                while (idx1 < 15) {
                    if (3 == selectedCounts[idx1])
                        tmpCnt++;
                    else {
                        break;
                    }

                    ++idx1;
                }
                if (idx1 != 15)
                    for (idx2 = idx1; idx2 < 15; ++idx2) {
                        if (0 != selectedCounts[idx2]) {
                            return 0;
                        }
                    }
                if (tmpCnt >= 2)
                    return idx;
                else
                    return 0;

            } else if (0 != selectedCounts[idx]) {
                return 0;
            }
        }
        return 0;
    }

    /*@找到首个三张*/
    private int findFirstTriplet() {
        // Returns the lowest value selected three times and ignores everything else. classifySelection
        // uses it only for four-card picks, where the rest must be a single card.
        for (int idx = 3; idx < 18; ++idx) {
            if (3 == selectedCounts[idx])
                return idx;
        }
        return 0;
    }

    /*@找到三张和对子*/
    private int findTripletAndPair() {
        // tmpCnt1 keeps the triple's value and tmpCnt0 the pair's. Any selected count other than 2
        // or 3 rejects.
        int tmpCnt0 = 0, tmpCnt1 = 0;
        for (int idx = 3; idx < 18; ++idx) {
            if (3 == selectedCounts[idx])
                tmpCnt1 = idx;
            else if (2 == selectedCounts[idx])
                tmpCnt0 = idx;
            else if (0 != selectedCounts[idx]) {
                return 0;
            }

        }

        // Both must be present. Example: 8,8,8,5,5 returns 8.
        if (0 == tmpCnt1 || 0 == tmpCnt0)
            return 0;

        return tmpCnt1;
    }

    /*@找到炸弹带两张*/
    private int findQuadWithPair() {
        // idx0 keeps the four-alike value, and tmpCnt0 sums every other selected card whatever its
        // value.
        int tmpCnt0 = 0, idx0 = 0;
        for (int idx = 3; idx < 18; ++idx) {
            if (4 == selectedCounts[idx])
                idx0 = idx;
            else if (0 != selectedCounts[idx])
                tmpCnt0 += selectedCounts[idx];

        }

        // Exactly two other cards are needed, so a pair and two different singles both pass.
        // Example: 9,9,9,9,4,6 returns 9.
        if (0 != idx0 && 2 == tmpCnt0) {
            return idx0;
        }

        return 0;
    }

    /*@找到炸弹带两对*/
    private int findQuadWithTwoPairs() {
        // The other values must each be held exactly twice. A single or a triple rejects.
        int tmpCnt2 = 0, result = 0;
        for (int idx = 3; idx < 18; ++idx) {
            if (4 == selectedCounts[idx])
                result = idx;
            else if (2 == selectedCounts[idx])
                tmpCnt2++;
            else if (0 != selectedCounts[idx])
                return 0;

        }
        // Example: 10,10,10,10,3,3,5,5 returns 10.
        if (0 != result && 2 == tmpCnt2) {
            return result;
        }
        return 0;
    }

    /*@找到两个连续三张带两张*/
    private int findTripletPairRun() {
        // tmpIdx keeps the run's start, and tmpCnt sums all other selected cards.
        int tmpCnt = 0, tmpIdx = 0, result = 0;
        for (int idx = 3; idx < 18; ++idx) {
            // The bound idx < 14 keeps the second triple within 14. A triple at 14 or above is
            // counted as other cards.
            if (3 == selectedCounts[idx] && idx < 14) {
                if (3 == selectedCounts[idx + 1]) {
                    tmpIdx = idx;
                    // Skips the second triple so it is not read as a new start.
                    ++idx;
                } else {
                    return 0;
                }
            } else {
                // Other cards of any counts add up. Exactly two in all are required.
                if (0 != selectedCounts[idx]) {
                    tmpCnt += selectedCounts[idx];
                }
            }
        }
        result = 0;
        // Example: 7,7,7,8,8,8,3,5 returns 7.
        if (0 != tmpIdx && 2 == tmpCnt)
            result = tmpIdx;

        return result;
    }

    /*@找到两个连续三张带两对*/
    private int findTripletRunWithPairs() {
        // Like findTripletPairRun, but the other cards must be exactly two values held twice each.
        int tmpCnt = 0, tmpIdx = 0, result = 0;
        for (int idx = 3; idx < 18; ++idx) {
            if (3 == selectedCounts[idx] && idx < 14) {
                if (3 == selectedCounts[idx + 1]) {
                    tmpIdx = idx;
                    ++idx;
                } else {
                    return 0;
                }
            } else {
                if (2 == selectedCounts[idx]) {
                    ++tmpCnt;
                } else if (0 != selectedCounts[idx])
                    return 0;
            }
        }

        result = 0;
        // Example: 7,7,7,8,8,8,3,3,5,5 returns 7.
        if (0 != tmpIdx && 2 == tmpCnt)
            result = tmpIdx;

        return result;
    }

    /*@找到三个连续三张带三张*/
    private int findThreeTripletRun() {
        // Three consecutive triples plus three other cards of any values.
        int tmpCnt = 0, tmpIdx = 0, result = 0;
        for (int idx = 3; idx < 18; ++idx) {
            // idx < 13 keeps the third triple within 14.
            if (3 == selectedCounts[idx] && idx < 13) {
                if (3 == selectedCounts[idx + 1] && 3 == selectedCounts[idx + 2]) {
                    tmpIdx = idx;
                    ++idx;
                    ++idx;
                } else {
                    return 0;
                }
            } else {
                if (0 != selectedCounts[idx]) {
                    tmpCnt += selectedCounts[idx];
                }
            }
        }
        result = 0;
        // Example: 5,5,5,6,6,6,7,7,7 with 3, 9 and 9 returns 5.
        if (0 != tmpIdx && 3 == tmpCnt)
            result = tmpIdx;

        return result;
    }

    /*@找到三个连续三张带三对*/
    private int findThreeTripletRunWithPairs() {
        // Three consecutive triples plus exactly three values held twice, 15 cards in all.
        int tmpCnt = 0, tmpIdx = 0, result = 0;
        for (int idx = 3; idx < 18; ++idx) {
            if (3 == selectedCounts[idx] && idx < 13) {
                if (3 == selectedCounts[idx + 1] && 3 == selectedCounts[idx + 2]) {
                    tmpIdx = idx;
                    ++idx;
                    ++idx;
                } else {
                    return 0;
                }
            } else {
                if (2 == selectedCounts[idx]) {
                    ++tmpCnt;
                } else if (0 != selectedCounts[idx])
                    return 0;
            }
        }
        result = 0;
        // Example: triples 5 to 7 with pairs of 3, 9 and 10 return 5.
        if (0 != tmpIdx && 3 == tmpCnt)
            result = tmpIdx;
        return result;
    }

    /*@找到四个连续三张带四对*/
    private int findFourTripletRun() {
        // Four consecutive triples plus exactly four pairs, 20 cards in all.
        int tmpCnt = 0, tmpIdx = 0, result = 0;
        for (int idx = 3; idx < 18; ++idx) {
            // idx < 12 keeps the fourth triple within 14.
            if (3 == selectedCounts[idx] && idx < 12) {
                if (3 == selectedCounts[idx + 1] && 3 == selectedCounts[idx + 2]
                        && 3 == selectedCounts[idx + 3]) {
                    tmpIdx = idx;
                    ++idx;
                    ++idx;
                    ++idx;
                } else {
                    return 0;
                }
            } else {
                if (2 == selectedCounts[idx]) {
                    ++tmpCnt;
                } else if (0 != selectedCounts[idx]) {
                    return 0;
                }
            }
        }
        result = 0;
        if (0 != tmpIdx && 4 == tmpCnt)
            result = tmpIdx;

        return result;
    }

    /*@找到四个连续三张带四张*/
    private int findFourTripletRunAny() {
        // Four consecutive triples plus four other cards of any values, 16 cards in all.
        int tmpCnt = 0, tmpIdx = 0, tailIndex = 0;
        for (int idx = 3; idx < 18; ++idx) {
            if (3 == selectedCounts[idx] && idx < 12) {
                if (3 == selectedCounts[idx + 1] && 3 == selectedCounts[idx + 2]
                        && 3 == selectedCounts[idx + 3]) {
                    tmpIdx = idx;
                    ++idx;
                    ++idx;
                    ++idx;
                } else {
                    return 0;
                }
            } else {
                if (0 != selectedCounts[idx]) {
                    tmpCnt += selectedCounts[idx];
                }
            }
        }
        tailIndex = 0;
        // The returned value is the run's lowest value.
        if (0 != tmpIdx && 4 == tmpCnt)
            tailIndex = tmpIdx;

        return tailIndex;
    }

    /*@找到五个连续三张带五张*/
    private int findFiveTripletRun() {
        // Five consecutive triples plus five other cards, 20 cards in all. idx < 11 keeps the
        // fifth triple within 14.
        int tmpCnt = 0, startIdx = 0, lastIdx = 0;
        for (int idx = 3; idx < 18; ++idx) {
            if (3 == selectedCounts[idx] && idx < 11) {
                if (3 == selectedCounts[idx + 1] && 3 == selectedCounts[idx + 2]
                        && 3 == selectedCounts[idx + 3]
                        && 3 == selectedCounts[idx + 4]) {
                    startIdx = idx;
                    ++idx;
                    ++idx;
                    ++idx;
                    ++idx;
                } else {
                    return 0;
                }
            } else {
                if (0 != selectedCounts[idx]) {
                    tmpCnt += selectedCounts[idx];
                }
            }
        }

        lastIdx = 0;

        // The result is the run's lowest value.
        if (0 != startIdx && 5 == tmpCnt)
            lastIdx = startIdx;

        return lastIdx;
    }


    //根据选中的牌张数识别牌型，设置actionType和lastTile
    public final boolean classifySelection() {
        // Classifies the selection by its card count and selectedCounts. On success it sets
        // actionType and playValue and returns true. Counts 13, 17, 19 and above 20 never match.
        int actionFlag = 0;
        // actionFlag holds the value a find helper returned, with 0 meaning no match.
        boolean bStatus = false;
        // pickedCount must equal the number of selected cards. selectBeatingCards sets it together
        // with selectedCounts.
        switch (pickedCount) {
            // A single needs no flag check. playValue is the value of the last selected slot.
            case 1:
                this.actionType = 1;
                // The loop does not stop at the first match, so with several slots flagged the
                // last one's value wins.
                for (int idx = 0; idx < 20; ++idx) {
                    if (this.selectedSlots[idx] != 0)
                        playValue = this.handCards[idx].value;
                }
                bStatus = true;
                break;
            case 2: {
                // 0 means the two cards are neither a pair nor the 16 with the 17.
                actionFlag = this.findPair();
                if (actionFlag == 0)
                    break;

                // 18 marks the 16 and 17 pair, which is classified as action 5.
                if (18 == actionFlag) {
                    this.actionType = 5;
                    playValue = actionFlag;
                } else {
                    this.actionType = 2;
                    playValue = actionFlag;
                }
                bStatus = true;
                break;
            }
            case 3: {
                actionFlag = this.findTriplet();
                if (actionFlag != 0) {
                    this.actionType = 3;
                    playValue = actionFlag;
                    bStatus = true;
                }
                break;
            }
            case 4:
                // The triple is tested before four alike. A value held four times has count 4, not
                // 3, so the two tests never both match. Example: 6,6,6,9 gives action 6 with
                // playValue 6.
                if (0 != findFirstTriplet()) {	//三带一
                    this.actionType = 6;
                    playValue = findFirstTriplet();
                    bStatus = true;
                } else if (0 != findQuad()) {  //炸弹
                    // Four alike is action 4.
                    this.actionType = 4;
                    playValue = findQuad();
                    bStatus = true;
                }
                break;
            case 5:
                // Five cards: a straight is tried before a triple with a pair. The two cannot both
                // hold.
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                } else if (0 != findTripletAndPair()) {  //三带一对
                    this.actionType = 7;
                    playValue = findTripletAndPair();
                    bStatus = true;
                }
                break;
            case 6:
                // Six cards can be a straight, three pairs, two triples, or four alike with two
                // other cards, tried in that order.
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                } else if (0 != findConsecutivePairs()) { //找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                } else if (0 != findConsecutiveTriplets()) {  //找到最长三张可链接串
                    this.actionType = 10;
                    playValue = findConsecutiveTriplets();
                    bStatus = true;
                } else if (0 != findQuadWithPair()) {
                    // Action 11 is four alike with two cards. Action 12 below is four alike with
                    // two pairs.
                    this.actionType = 11;
                    playValue = findQuadWithPair();
                    bStatus = true;
                }
                break;
            case 7:
                // Seven cards can only be a straight here.
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                }
                break;
            case 8:
                // Eight cards: a straight, four pairs, two triples with two cards (action 13), or
                // four alike with two pairs (action 12).
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                } else if (0 != findConsecutivePairs()) {  //找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                } else if (0 != findTripletPairRun()) {
                    // The codes follow takeTripletRun's rule. Runs carrying singles are 11 plus
                    // the number of triples, so two triples give 13. Runs carrying pairs are 15
                    // plus that number.
                    this.actionType = 13;
                    playValue = findTripletPairRun();
                    bStatus = true;
                } else if (0 != findQuadWithTwoPairs()) {
                    this.actionType = 12;
                    playValue = findQuadWithTwoPairs();
                    bStatus = true;
                }
                break;
            case 9:
                // Nine cards: a straight or three triples.
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                } else if (0 != findConsecutiveTriplets()) {	//找到最长三张可链接串
                    this.actionType = 10;
                    playValue = findConsecutiveTriplets();
                    bStatus = true;
                }
                break;
            case 10:
                // Ten cards: a straight, five pairs, or two triples with two pairs.
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                } else if (0 != findConsecutivePairs()) {	//找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                } else if (0 != findTripletRunWithPairs()) {
                    // 15 + 2 = 17 for two triples carrying pairs.
                    this.actionType = 17;
                    playValue = findTripletRunWithPairs();
                    bStatus = true;
                }
                break;
            case 11:
                // Eleven cards: a straight only.
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                }
                break;
            case 12:
                // Twelve cards: the longest straight, 3 to 14, six pairs, four triples, or three
                // triples with three cards (action 14 = 11 + 3).
                if (0 != findConsecutiveSingles()) {
                    this.actionType = 8;
                    playValue = findConsecutiveSingles();
                    bStatus = true;
                } else if (0 != findConsecutivePairs()) {	//找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                } else if (0 != findConsecutiveTriplets()) {	//找到最长三张可链接串
                    this.actionType = 10;
                    playValue = findConsecutiveTriplets();
                    bStatus = true;
                } else if (0 != findThreeTripletRun()) {
                    this.actionType = 14;
                    playValue = findThreeTripletRun();
                    bStatus = true;
                }
                break;
            case 14:
                // Fourteen cards: seven pairs only, because straights stop at twelve cards.
                if (0 != findConsecutivePairs()) {	//找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                }
                break;
            case 15:
                // Fifteen cards: five triples, or three triples with three pairs (18 = 15 + 3).
                if (0 != findConsecutiveTriplets()) {	//找到最长三张可链接串
                    this.actionType = 10;
                    playValue = findConsecutiveTriplets();
                    bStatus = true;
                } else if (0 != findThreeTripletRunWithPairs()) {
                    this.actionType = 18;
                    playValue = findThreeTripletRunWithPairs();
                    bStatus = true;
                }
                break;
            case 16:
                // Sixteen cards: eight pairs, or four triples with four cards (15 = 11 + 4).
                if (0 != findConsecutivePairs()) {	//找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                } else if (0 != findFourTripletRunAny()) {
                    this.actionType = 15;
                    playValue = findFourTripletRunAny();
                    bStatus = true;
                }
                break;
            case 18:
                // Eighteen cards: nine pairs or six triples.
                if (0 != findConsecutivePairs()) {	//找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                } else if (0 != findConsecutiveTriplets()) {	//找到最长三张可链接串
                    this.actionType = 10;
                    playValue = findConsecutiveTriplets();
                    bStatus = true;
                }
                break;
            case 20:
                // Twenty cards: ten pairs, four triples with four pairs (19 = 15 + 4), or five
                // triples with five cards (16 = 11 + 5).
                if (0 != findConsecutivePairs()) {	//找到最长对子可链接串
                    this.actionType = 9;
                    playValue = findConsecutivePairs();
                    bStatus = true;
                } else if (0 != findFourTripletRun()) {
                    this.actionType = 19;
                    playValue = findFourTripletRun();
                    bStatus = true;
                } else if (0 != findFiveTripletRun()) {
                    this.actionType = 16;
                    playValue = findFiveTripletRun();
                    bStatus = true;
                }
                break;
            // Other counts leave actionType and playValue as they were and return false.
            default:
                break;
        }
        // true only when a case set actionType and playValue.
        return bStatus;
    }

    //剩下的牌能在王炸之后一手出完时，先出王炸
    public final boolean tryRocketFirst() {
        // Every test needs one 16 and one 17 and a handSize equal to an exact card count, so that
        // the rest of the hand forms one fixed shape.
        int idx = 0;

        // Two cards left: only the 16 and 17.
        if (2 == this.handSize && 1 == handCounts[16] && 1 == handCounts[17]) {
            // takeRocket runs for every kind-5 group. countPlays records at most one.
            for (idx = 0; idx < this.groupCount; ++idx)
                if (5 == groups[idx].kind) {
                    takeRocket(idx);
                }
            return true;
        }

        // The counters tally values 3 to 15 by how many cards each value holds.
        int tmpCntForSingles = 0;
        int tmpCntForPairs = 0;
        int tmpCntForTriplets = 0;
        int tmpCntForQuads = 0;

        for (idx = 15; idx >= 3; --idx) {
            switch (handCounts[idx]) {
                case 1:
                    tmpCntForSingles++;
                    break;
                case 2:
                    tmpCntForPairs++;
                    break;
                case 3:
                    tmpCntForTriplets++;
                    break;
                case 4:
                    tmpCntForQuads++;
                    break;
                default:
                    break;
            }
        }

        // Three cards: the 16 and 17 plus one other card of any value.
        if (3 == this.handSize && 1 == handCounts[16] && 1 == handCounts[17]) {
            for (idx = 0; idx < this.groupCount; ++idx)
                if (5 == groups[idx].kind) {
                    takeRocket(idx);
                }
            return true;
        }

        // Four cards: the 16 and 17 plus a pair. Example: 9,9,16,17.
        if (1 == tmpCntForPairs && 4 == this.handSize && 1 == handCounts[16] &&
                1 == handCounts[17]) {

            for (idx = 0; idx < this.groupCount; ++idx)
                if (5 == groups[idx].kind) {
                    takeRocket(idx);
                }
            return true;
        }

        // Five cards: the 16 and 17 plus a triple.
        if (1 == tmpCntForTriplets && 5 == this.handSize && 1 == handCounts[16] &&
                1 == handCounts[17]) {

            for (idx = 0; idx < this.groupCount; ++idx)
                if (5 == groups[idx].kind) {
                    takeRocket(idx);
                }

            return true;
        }

        // Six cards: the 16 and 17 plus four alike.
        if (1 == tmpCntForQuads && 6 == this.handSize && 1 == handCounts[16] &&
                1 == handCounts[17]) {

            for (idx = 0; idx < this.groupCount; ++idx)
                if (5 == groups[idx].kind) {
                    takeRocket(idx);
                }
            return true;
        }

        // Six cards: the 16 and 17 plus a triple and a single.
        if (1 == tmpCntForSingles && 1 == tmpCntForTriplets && 6 == this.handSize
                && 1 == handCounts[16] && 1 == handCounts[17]) {

            for (idx = 0; idx < this.groupCount; ++idx)
                if (5 == groups[idx].kind)
                    takeRocket(idx);

            return true;
        }

        // Seven cards: the 16 and 17 plus a triple and a pair.
        if (1 == tmpCntForPairs && 1 == tmpCntForTriplets && 7 == this.handSize
                && 1 == handCounts[16] && 1 == handCounts[17])
        {
            for (idx = 0; idx < this.groupCount; ++idx)
                if (5 == groups[idx].kind) {
                    takeRocket(idx);
                }
            return true;
        }

        // Nothing is taken when false is returned.
        return false;
    }

    //主动出牌：依次尝试飞机、双顺、单顺、三张，再按剩余单张和对子决定
    public final void playLead() {
        // tmpCntForSingles and tmpCntForPairs count spare extras, and idx0 is the write position
        // in pickedCards.
        int idx = 0, tmpCntForSingles = 0;
        int tmpCntForPairs = 0, idx0 = 0;
        // 18 admits every single and pair value up to 17.
        int searchLimit = 18;

        // With playsNeeded of 3 or more, singles and pairs of 14 and above are not counted as
        // spare extras.
        if (this.playsNeeded >= 3)
            searchLimit = 14;

        // The counts are taken once, before any group is emptied below.
        for (idx = 0; idx < this.groupCount; ++idx) {
            if (1 == groups[idx].kind && groups[idx].lowValue < searchLimit) {
                tmpCntForSingles++;
            }

            if (2 == groups[idx].kind && groups[idx].lowValue < searchLimit) {
                tmpCntForPairs++;
            }
        }
        //飞机
        for (idx = 0; idx < this.groupCount; ++idx) {
            // The first triple run in group order is played. extractAirplanes records runs in
            // ascending value.
            if (10 == groups[idx].kind) {
                this.playValue = groups[idx].lowValue;
                // idx0 ends at runLength*3, where the extras are appended.
                this.pickedCount = groups[idx].runLength * 3;
                for (idx0 = 0; idx0 < this.pickedCount; ++idx0) {
                    this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                    this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                    groups[idx].cards[idx0].suit = 0;
                    groups[idx].cards[idx0].value = 0;
                    this.handCards[groups[idx].slots[idx0]].suit = 0;
                    this.handCards[groups[idx].slots[idx0]].value = 0;
                }

                // A triple run takes one single per triple, as action 11 + runLength. Otherwise it
                // takes one pair per triple, as 15 + runLength.
                if (tmpCntForSingles >= groups[idx].runLength) {
                    // Each round takes the first single group in group order and releases it after
                    // copying its card.
                    for (int tmpIdx = 0; tmpIdx < groups[idx].runLength; ++tmpIdx) {
                        for (int idx1 = 0; idx1 < groupCount; ++idx1) {
                            if (1 == groups[idx1].kind) {
                                this.pickedCards[idx0].value = groups[idx1].cards[0].value;
                                this.pickedCards[idx0].suit = groups[idx1].cards[0].suit;
                                groups[idx1].cards[0].suit = 0;
                                groups[idx1].cards[0].value = 0;
                                this.handCards[groups[idx1].slots[0]].suit = 0;
                                this.handCards[groups[idx1].slots[0]].value = 0;

                                groups[idx1].releaseAll();
                                groups[idx1].allocate();
                                ++idx0;
                                break;
                            }
                        }
                    }
                    // pickedCount grows by one card per triple.
                    this.pickedCount += groups[idx].runLength;
                    this.actionType = 11 + groups[idx].runLength;
                    groups[idx].releaseAll();
                    groups[idx].allocate();
                    ++actionCount;
                    return;
                } else if (tmpCntForPairs >= groups[idx].runLength) {
                    // Each round takes the first pair group in group order and copies both its
                    // cards.
                    for (int tmpIdx = 0; tmpIdx < groups[idx].runLength; ++tmpIdx) {
                        for (int idx1 = 0; idx1 < this.groupCount; ++idx1) {
                            if (2 == groups[idx1].kind) {

                                this.pickedCards[idx0].value = groups[idx1].cards[0].value;
                                this.pickedCards[idx0].suit = groups[idx1].cards[0].suit;
                                this.pickedCards[idx0 + 1].value = groups[idx1].cards[1].value;
                                this.pickedCards[idx0 + 1].suit = groups[idx1].cards[1].suit;
                                groups[idx1].cards[0].suit = 0;
                                groups[idx1].cards[0].value = 0;
                                groups[idx1].cards[1].suit = 0;
                                groups[idx1].cards[1].value = 0;
                                this.handCards[groups[idx1].slots[0]].suit = 0;
                                this.handCards[groups[idx1].slots[0]].value = 0;
                                this.handCards[groups[idx1].slots[1]].suit = 0;
                                this.handCards[groups[idx1].slots[1]].value = 0;

                                groups[idx1].releaseAll();
                                groups[idx1].allocate();
                                idx0 += 2;
                                break;
                            }
                        }
                    }
                    // Two cards per triple. Example: two triples with two pairs make 10 cards,
                    // action 17.
                    this.pickedCount += groups[idx].runLength * 2;
                    this.actionType = 15 + groups[idx].runLength;
                    groups[idx].releaseAll();
                    groups[idx].allocate();
                    ++actionCount;
                    return;

                } else {
                    for (int tmpIdx = 0; tmpIdx < this.groupCount; ++tmpIdx) {
                        // A straight can lend singles while keeping five cards. Example: a run of
                        // three triples, one spare single and a straight of 7 give 1 + 7 - 5 = 3
                        // >= 3.
                        if (8 == groups[tmpIdx].kind && (tmpCntForSingles + groups[tmpIdx].runLength - 5) >= groups[idx].runLength) {

                            // All the counted singles are used first.
                            for (int tmpIdx0 = 0; tmpIdx0 < tmpCntForSingles; ++tmpIdx0) {
                                for (int idx1 = 0; idx1 < this.groupCount; ++idx1) {
                                    if (1 == groups[idx1].kind) {
                                        this.pickedCards[idx0].value = groups[idx1].cards[0].value;
                                        this.pickedCards[idx0].suit = groups[idx1].cards[0].suit;
                                        groups[idx1].cards[0].suit = 0;
                                        groups[idx1].cards[0].value = 0;
                                        this.handCards[groups[idx1].slots[0]].suit = 0;
                                        this.handCards[groups[idx1].slots[0]].value = 0;
                                        groups[idx1].releaseAll();
                                        groups[idx1].allocate();
                                        ++idx0;
                                        break;
                                    }
                                }
                            }

                            // The rest, runLength minus the plain singles, come from the
                            // straight's lowest cards. In the example above that is its first two
                            // cards.
                            for (int tmpIdx0 = 0; tmpIdx0 < groups[idx].runLength - tmpCntForSingles; ++tmpIdx0) {
                                this.pickedCards[idx0].value = groups[tmpIdx].cards[tmpIdx0].value;
                                this.pickedCards[idx0].suit = groups[tmpIdx].cards[tmpIdx0].suit;
                                groups[tmpIdx].cards[tmpIdx0].suit = 0;
                                groups[tmpIdx].cards[tmpIdx0].value = 0;
                                this.handCards[groups[tmpIdx].slots[tmpIdx0]].suit = 0;
                                this.handCards[groups[tmpIdx].slots[tmpIdx0]].value = 0;
                                ++idx0;
                            }
                            // The total is still one card per triple, as with plain singles.
                            this.pickedCount += groups[idx].runLength;
                            this.actionType = 11 + groups[idx].runLength;
                            groups[idx].releaseAll();
                            groups[idx].allocate();
                            ++actionCount;
                            return;
                        }
                    }
                    for (int tmpIdx = 0; tmpIdx < this.groupCount; ++tmpIdx) {
                        // A run of pairs can lend while keeping three pairs. Its lowest pairs
                        // supply the shortfall, two cards per pair.
                        if (9 == groups[tmpIdx].kind && (tmpCntForPairs + groups[tmpIdx].runLength - 3) >= groups[idx].runLength) {
                            for (int tmpIdx0 = 0; tmpIdx0 < tmpCntForPairs; ++tmpIdx0) {
                                for (int idx1 = 0; idx1 < this.groupCount; ++idx1) {
                                    if (2 == groups[idx1].kind) {
                                        this.pickedCards[idx0].value = groups[idx1].cards[0].value;
                                        this.pickedCards[idx0].suit = groups[idx1].cards[0].suit;
                                        this.pickedCards[idx0 + 1].value = groups[idx1].cards[1].value;
                                        this.pickedCards[idx0 + 1].suit = groups[idx1].cards[1].suit;
                                        groups[idx1].cards[0].suit = 0;
                                        groups[idx1].cards[0].value = 0;
                                        groups[idx1].cards[1].suit = 0;
                                        groups[idx1].cards[1].value = 0;
                                        this.handCards[groups[idx1].slots[0]].suit = 0;
                                        this.handCards[groups[idx1].slots[0]].value = 0;
                                        this.handCards[groups[idx1].slots[1]].suit = 0;
                                        this.handCards[groups[idx1].slots[1]].value = 0;

                                        groups[idx1].releaseAll();
                                        groups[idx1].allocate();
                                        idx0 += 2;
                                        break;
                                    }
                                }
                            }

                            // The shortfall is taken as pairs, so twice as many cards as missing
                            // pairs.
                            for (int tmpIdx0 = 0; tmpIdx0 < (groups[idx].runLength - tmpCntForPairs) * 2; ++tmpIdx0) {
                                this.pickedCards[idx0].value = groups[tmpIdx].cards[tmpIdx0].value;
                                this.pickedCards[idx0].suit = groups[tmpIdx].cards[tmpIdx0].suit;
                                groups[tmpIdx].cards[tmpIdx0].suit = 0;
                                groups[tmpIdx].cards[tmpIdx0].value = 0;
                                this.handCards[groups[tmpIdx].slots[tmpIdx0]].suit = 0;
                                this.handCards[groups[tmpIdx].slots[tmpIdx0]].value = 0;

                                ++idx0;
                            }
                            this.pickedCount += groups[idx].runLength * 2;
                            this.actionType = 15 + groups[idx].runLength;
                            groups[idx].releaseAll();
                            groups[idx].allocate();
                            ++actionCount;
                            return;
                        }
                    }
                }
                // With no extras available, the run goes out bare as action 10, with pickedCount
                // still runLength*3.
                this.actionType = 10;
                groups[idx].releaseAll();
                groups[idx].allocate();
                ++actionCount;
                return;

            }
        }
        // Debug output only.
        System.out.println(" 双顺  ");
        //双顺
        for (idx = 0; idx < this.groupCount; ++idx) {
            // The first run of pairs is played whole, with no extras.
            if (9 == groups[idx].kind) {
                this.playValue = groups[idx].lowValue;
                this.pickedCount = groups[idx].runLength * 2;
                this.actionType = 9;
                for (idx0 = 0; idx0 < this.pickedCount; ++idx0) {
                    this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                    this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                    groups[idx].cards[idx0].suit = 0;
                    groups[idx].cards[idx0].value = 0;
                    this.handCards[groups[idx].slots[idx0]].suit = 0;
                    this.handCards[groups[idx].slots[idx0]].value = 0;
                }
                groups[idx].releaseAll();
                groups[idx].allocate();
                ++actionCount;
                return;
            }
        }

        System.out.println(" 单顺  ");
        // The first straight is played whole.
        for (idx = 0; idx < this.groupCount; ++idx) {
            if (8 == groups[idx].kind) {
                this.playValue = groups[idx].lowValue;
                this.pickedCount = groups[idx].runLength;
                this.actionType = 8;
                for (idx0 = 0; idx0 < this.pickedCount; ++idx0) {
                    this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                    this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                    groups[idx].cards[idx0].suit = 0;
                    groups[idx].cards[idx0].value = 0;
                    this.handCards[groups[idx].slots[idx0]].suit = 0;
                    this.handCards[groups[idx].slots[idx0]].value = 0;
                }
                groups[idx].releaseAll();
                groups[idx].allocate();
                ++actionCount;
                return;
            }
        }

        //三张，能带单张或对子就带上
        for (idx = 0; idx < this.groupCount; ++idx) {
            // The first triple in group order is played, with one single if any was counted,
            // otherwise one pair, otherwise alone.
            if (3 == groups[idx].kind) {
                this.playValue = groups[idx].lowValue;
                this.pickedCount = 3;
                for (idx0 = 0; idx0 < this.pickedCount; ++idx0) {
                    this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                    this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                    groups[idx].cards[idx0].suit = 0;
                    groups[idx].cards[idx0].value = 0;
                    this.handCards[groups[idx].slots[idx0]].suit = 0;
                    this.handCards[groups[idx].slots[idx0]].value = 0;
                }
                // The single is the first kind-1 group in group order.
                if (tmpCntForSingles > 0) {
                    for (int idx2 = 0; idx2 < groupCount; ++idx2) {
                        if (1 == groups[idx2].kind) {
                            this.pickedCards[idx0].value = groups[idx2].cards[0].value;
                            this.pickedCards[idx0].suit = groups[idx2].cards[0].suit;
                            groups[idx2].cards[0].suit = 0;
                            groups[idx2].cards[0].value = 0;
                            this.handCards[groups[idx2].slots[0]].suit = 0;
                            this.handCards[groups[idx2].slots[0]].value = 0;

                            // Action 6: three plus one, 4 cards in all.
                            this.actionType = 6;
                            ++pickedCount;
                            groups[idx].releaseAll();
                            groups[idx].allocate();
                            ++actionCount;
                            return;
                        }
                    }
                } else if (tmpCntForPairs > 0) {
                    for (int idx1 = 0; idx1 < this.groupCount; ++idx1) {
                        if (2 == groups[idx1].kind) {
                            this.pickedCards[idx0].value = groups[idx1].cards[0].value;
                            this.pickedCards[idx0].suit = groups[idx1].cards[0].suit;
                            this.pickedCards[idx0 + 1].value = groups[idx1].cards[1].value;
                            this.pickedCards[idx0 + 1].suit = groups[idx1].cards[1].suit;
                            groups[idx1].cards[0].suit = 0;
                            groups[idx1].cards[0].value = 0;
                            groups[idx1].cards[1].suit = 0;
                            groups[idx1].cards[1].value = 0;
                            this.handCards[groups[idx1].slots[0]].suit = 0;
                            this.handCards[groups[idx1].slots[0]].value = 0;
                            this.handCards[groups[idx1].slots[1]].suit = 0;
                            this.handCards[groups[idx1].slots[1]].value = 0;

                            // Action 7: three plus a pair, 5 cards in all.
                            this.actionType = 7;
                            pickedCount += 2;
                            groups[idx].releaseAll();
                            groups[idx].allocate();
                            ++actionCount;
                            return;
                        }
                    }
                } else {
                    this.actionType = 3;
                    groups[idx].releaseAll();
                    groups[idx].allocate();
                    ++actionCount;
                    return;

                }

            }
        }
        // With no runs or triples left, the lead falls to singles, pairs, four alike or the 16 and
        // 17.
        int tmpCntForClaim = 0;  //连牌除外的总单张数
        int tmpCntForLeftPairs = 0;

        int firstSingle = 0, firstPair = 0;

        // firstSingle and firstPair take the first value in group order, which is the lowest from
        // 3 to 14 when such groups exist.
        for (idx = 0; idx < this.groupCount; ++idx) {
            if (1 == groups[idx].kind && groups[idx].lowValue < 18) {
                tmpCntForClaim++;
                if (0 == firstSingle)
                    firstSingle = groups[idx].lowValue;
            }

            if (2 == groups[idx].kind && groups[idx].lowValue < 18)
            {
                tmpCntForLeftPairs++;
                if (0 == firstPair)
                    firstPair = groups[idx].lowValue;
            }
        }

        // With no singles or pairs left, four alike are played before the 16 and 17.
        if (0 == tmpCntForClaim && 0 == tmpCntForLeftPairs) {
            for (idx = 0; idx < this.groupCount; ++idx) {
                if (4 == groups[idx].kind) {
                    this.playValue = groups[idx].lowValue;
                    this.pickedCount = 4;
                    for (idx0 = 0; idx0 < 4; ++idx0) {
                        this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                        this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                        groups[idx].cards[idx0].suit = 0;
                        groups[idx].cards[idx0].value = 0;
                        this.handCards[groups[idx].slots[idx0]].suit = 0;
                        this.handCards[groups[idx].slots[idx0]].value = 0;
                    }
                    this.actionType = 4;
                    groups[idx].releaseAll();
                    groups[idx].allocate();
                    ++actionCount;
                    return;
                }
            }
            // Then the 16 and 17 pair, as action 5.
            for (idx = 0; idx < this.groupCount; ++idx) {
                if (5 == groups[idx].kind) {
                    this.playValue = groups[idx].lowValue;
                    this.pickedCount = 2;
                    for (idx0 = 0; idx0 < 2; ++idx0) {
                        this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                        this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                        groups[idx].cards[idx0].suit = 0;
                        groups[idx].cards[idx0].value = 0;
                        this.handCards[groups[idx].slots[idx0]].suit = 0;
                        this.handCards[groups[idx].slots[idx0]].value = 0;
                    }
                    this.actionType = 5;
                    groups[idx].releaseAll();
                    groups[idx].allocate();
                    ++actionCount;
                    return;
                }

            }

        } else if ((firstPair > firstSingle || 0 == tmpCntForLeftPairs) && 0 != tmpCntForClaim) {
            // A single leads when the lowest single is below the lowest pair or there are no
            // pairs. Example: single 5 and pair 4 lead the pair, while single 3 and pair 4 lead
            // the single.
            for (idx = 0; idx < this.groupCount; ++idx) {
                if (1 == groups[idx].kind) {
                    this.playValue = groups[idx].lowValue;
                    this.pickedCount = 1;
                    for (idx0 = 0; idx0 < 1; ++idx0) {
                        this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                        this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                        groups[idx].cards[idx0].suit = 0;
                        groups[idx].cards[idx0].value = 0;
                        this.handCards[groups[idx].slots[idx0]].suit = 0;
                        this.handCards[groups[idx].slots[idx0]].value = 0;
                    }
                    this.actionType = 1;
                    groups[idx].releaseAll();
                    groups[idx].allocate();
                    ++actionCount;
                    return;
                }
            }

        } else {
            // Otherwise the first pair in group order leads.
            for (idx = 0; idx < this.groupCount; ++idx) {
                if (2 == groups[idx].kind) {
                    this.playValue = groups[idx].lowValue;
                    this.pickedCount = 2;
                    for (idx0 = 0; idx0 < 2; ++idx0) {
                        this.pickedCards[idx0].value = groups[idx].cards[idx0].value;
                        this.pickedCards[idx0].suit = groups[idx].cards[idx0].suit;
                        groups[idx].cards[idx0].suit = 0;
                        groups[idx].cards[idx0].value = 0;
                        this.handCards[groups[idx].slots[idx0]].suit = 0;
                        this.handCards[groups[idx].slots[idx0]].value = 0;
                    }

                    this.actionType = 2;
                    groups[idx].releaseAll();
                    groups[idx].allocate();
                    ++actionCount;
                    return;
                }
            }
        }
        // Printed only when no step found a group. No field is changed.
        System.out.println("直接出牌出错了");
    }

    //在手牌中选出能压过valueToBeat的同型牌，找不到时再试炸弹和王炸；返回是否选中了新的牌
    public final boolean selectBeatingCards(int valueToBeat, int kindToBeat, int cardCount) {
        // Selects cards that beat a play of kind kindToBeat whose ranking value is valueToBeat; cardCount is
        // the card count for run kinds. It relies on a sorted hand and current handCounts. If
        // this.playValue is already set, the search continues above the previous own selection, so
        // repeated calls step through higher choices.
        int[] tmpCounts = new int[18];
        // pickedCount, selectedSlots and selectedCounts are cleared on every call, so each call
        // describes only its own choice.
        pickedCount = 0;
        for (int idx = 0; idx < 20; ++idx)
            this.selectedSlots[idx] = 0;
        for (int idx = 0; idx < 18; ++idx)
            this.selectedCounts[idx] = 0;
        pickedCount = 0;

        // tmpCounts is a working copy. The cases subtract from it so cards already chosen are not
        // reused as extras.
        for (int idx = 0; idx < 18; ++idx)
            tmpCounts[idx] = handCounts[idx];

        // Kind 5 cannot be beaten. The selection is already cleared, and false is returned.
        if (5 == kindToBeat) {
            return false;
        }
        // With playValue 0 the search starts from the incoming play. Otherwise actionType and
        // playValue still hold this method's previous choice, so a repeat call looks above it.
        // Example: against a single 7 the first call picks an 8, and the next call picks the next
        // value held above 8.
        if (0 == playValue) {
            this.actionType = kindToBeat;
            this.playValue = valueToBeat;
        }


        // Kinds without a case here, such as 4, go straight to the fallback below.
        switch (this.actionType) {
            case 1:

                // Values up to 17 are tried, so 16 and 17 can answer a single.
                for (int idx = playValue + 1; idx < 18; ++idx) {
                    if (tmpCounts[idx] > 0) {
                        // The first slot holding the value is chosen.
                        for (int idx1 = 0; idx1 < this.handSize; ++idx1) {
                            if (this.handCards[idx1].value == idx) {
                                this.selectedSlots[idx1] = 1;
                                this.pickedCount = 1;
                                this.selectedCounts[idx] = 1;
                                this.playValue = idx;

                                return true;
                            }
                        }
                    }
                }
                break;
            case 2:

                for (int idx = playValue + 1; idx < 18; ++idx) {
                    if (tmpCounts[idx] > 1) {
                        for (int idx1 = 0; idx1 < this.handSize; ++idx1) {
                            if (this.handCards[idx1].value == idx) {
                                // The two adjacent slots are the first two cards of the value in a
                                // sorted hand.
                                this.selectedSlots[idx1] = 1;
                                this.selectedSlots[idx1 + 1] = 1;
                                this.pickedCount = 2;
                                this.selectedCounts[idx] = 2;
                                this.playValue = idx;
                                return true;
                            }
                        }
                    }
                }
                break;
            case 3:

                // Triples use the first three slots of the value.
                for (int idx = playValue + 1; idx < 18; ++idx) {
                    if (tmpCounts[idx] > 2) {
                        for (int idx1 = 0; idx1 < this.handSize; ++idx1) {
                            if (this.handCards[idx1].value == idx) {
                                this.selectedSlots[idx1] = 1;
                                this.selectedSlots[idx1 + 1] = 1;
                                this.selectedSlots[idx1 + 2] = 1;
                                this.pickedCount = 3;
                                this.selectedCounts[idx] = 3;
                                this.playValue = idx;
                                return true;
                            }
                        }
                    }
                }
                break;
            case 6:
                // Kind 6: the lowest triple above playValue plus one other card.
                for (int idx = playValue + 1; idx < 18; ++idx) {
                    if (tmpCounts[idx] > 2) {
                        for (int idx1 = 0; idx1 < this.handSize; ++idx1) {
                            if (this.handCards[idx1].value == idx) {
                                this.selectedSlots[idx1] = 1;
                                this.selectedSlots[idx1 + 1] = 1;
                                this.selectedSlots[idx1 + 2] = 1;
                                // Its three cards come off tmpCounts.
                                tmpCounts[idx] -= 3;
                                int tmpIdx2 = 0;
                                // The extra is the first slot holding another value, the lowest
                                // such card in a sorted hand. It may come from a pair or a triple.
                                for (int idx2 = 0; idx2 < this.handSize; ++idx2) {
                                    if (this.handCards[idx2].value != idx) {
                                        this.selectedSlots[idx2] = 1;
                                        this.selectedCounts[this.handCards[idx2].value] = 1;
                                        tmpIdx2 = 1;
                                        break;
                                    }
                                }

                                // pickedCount and playValue are set before the check below.
                                this.pickedCount = 4;
                                this.selectedCounts[idx] = 3;
                                this.playValue = idx;

                                // With no other card in hand, both loops are left and the fallback
                                // below runs.
                                if (tmpIdx2 == 1) {
                                    return true;
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            case 7:

                // Kind 7: the triple plus the lowest value with two or more cards left in
                // tmpCounts. Example: hand 5,5,8,8,8,9 against 7 selects 8,8,8,5,5 with playValue
                // 8.
                for (int idx = playValue + 1; idx < 18; ++idx) {
                    if (tmpCounts[idx] > 2) {
                        for (int idx1 = 0; idx1 < this.handSize; ++idx1) {
                            if (this.handCards[idx1].value == idx) {
                                this.selectedSlots[idx1] = 1;
                                this.selectedSlots[idx1 + 1] = 1;
                                this.selectedSlots[idx1 + 2] = 1;
                                tmpCounts[idx] -= 3;

                                int tmpIdx2 = 0;
                                // Starting at 0 makes no difference, since entries 0 to 2 are
                                // zero.
                                for (int idx2 = 0; idx2 < 18; ++idx2) {
                                    if (tmpCounts[idx2] >= 2)
                                    {
                                        tmpCounts[idx2] -= 2;
                                        this.selectedCounts[idx2] = 2;

                                        // The pair takes the first two slots of that value.
                                        for (int idx3 = 0; idx3 < this.handSize; ++idx3) {
                                            if (this.handCards[idx3].value == idx2) {
                                                this.selectedSlots[idx3] = 1;
                                                this.selectedSlots[idx3 + 1] = 1;

                                                tmpIdx2 = 1;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                                // Five cards: three plus two.
                                this.pickedCount = 5;
                                this.selectedCounts[idx] = 3;
                                this.playValue = idx;

                                if (tmpIdx2 == 1) {
                                    return true;
                                }

                                break;
                            }
                        }
                        break;
                    }

                }
                break;
            case 8:
                // The loop bound keeps the straight within 3 to 14. For example, cardCount = 5 allows
                // starts up to 10, which ends at 14.
                for (int idx = playValue + 1; idx < 16 - cardCount; ++idx)
                {
                    boolean gapFound = false;
                    // A value with no card cannot start a straight.
                    if (0 == tmpCounts[idx]) {
                        continue;
                    }
                    // idx0 walks the cardCount values from idx and stops at the first gap.
                    int idx0 = idx;
                    while( idx0 < idx + cardCount) {
                        if (0 == tmpCounts[idx0]) { //当发现不挨着的就不是顺子,跳过
                            gapFound = true;
                            break;
                        } else {
                            ++idx0;
                        }
                    }

                    if (false == gapFound) {
                        // One card of each value is taken, from the first slot holding it.
                        for (int tmpIdx1 = 0; tmpIdx1 < cardCount; ++tmpIdx1) {
                            for (int tmpIdx2 = 0; tmpIdx2 < this.handSize; ++tmpIdx2) {
                                if (this.handCards[tmpIdx2].value == tmpIdx1 + idx) {
                                    this.selectedSlots[tmpIdx2] = 1;
                                    this.selectedCounts[tmpIdx1 + idx] = 1;
                                    break;
                                }
                            }
                        }

                        this.pickedCount = cardCount;
                        this.playValue = idx;
                        return true;
                    } else {
                        // Example: playValue 3, cardCount 5, cards 4,5,6,8,9,10,11,12. The start 4
                        // hits a gap at 7, so the scan resumes at 8 and selects 8 to 12 with
                        // playValue 8.
                        idx = idx0;
                    }
                }
                break;
            case 9:
                // cardCount counts cards, so cardCount/2 pairs are needed.
                for (int idx = playValue + 1; idx < 16 - cardCount / 2; ++idx)
                {
                    // Example: cardCount 6 needs three pairs, with starts up to 12 so the run ends
                    // by 14.
                    boolean gapFound = false;
                    if (tmpCounts[idx] < 2) {
                        continue;
                    }

                    int idx0 = idx;
                    while(idx0 < idx + cardCount / 2) {
                        if (tmpCounts[idx0] < 2) { //当发现不挨着的就不是顺子,跳过
                            gapFound = true;
                            break;
                        } else {
                            ++idx0;
                        }
                    }

                    if (false == gapFound) {
                        for (int tmpIdx1 = 0; tmpIdx1 < cardCount / 2; ++tmpIdx1) {
                            for (int tmpIdx2 = 0; tmpIdx2 < this.handSize; ++tmpIdx2) {
                                if (this.handCards[tmpIdx2].value == tmpIdx1 + idx) {
                                    this.selectedSlots[tmpIdx2] = 1;
                                    // Two adjacent slots are taken per value.
                                    this.selectedSlots[tmpIdx2 + 1] = 1;
                                    this.selectedCounts[tmpIdx1 + idx] = 2;
                                    break;
                                }
                            }
                        }
                        this.pickedCount = cardCount;
                        this.playValue = idx;
                        return true;
                    } else {
                        // The scan resumes past the value that had fewer than two cards.
                        idx = idx0;
                    }
                }
                break;
            case 10:
                // cardCount/3 triples are needed.
                for (int idx = playValue + 1; idx < 16 - cardCount / 3; ++idx)
                {
                    boolean gapFound = false;
                    // A start needs three cards.
                    if (tmpCounts[idx] < 3) {
                        continue;
                    }

                    int idx0 = idx;
                    while(idx0 < idx + cardCount/3) {
                        if (tmpCounts[idx0] < 3) { //当发现不挨着的就不是顺子,跳过
                            gapFound = true;
                            break;
                        }
                        ++idx0;
                    }

                    if (false == gapFound) {
                        // Each value gives its first three slots.
                        for (int tmpIdx1 = 0; tmpIdx1 < cardCount / 3; ++tmpIdx1) {
                            for (int tmpIdx2 = 0; tmpIdx2 < this.handSize; ++tmpIdx2) {
                                if (this.handCards[tmpIdx2].value == tmpIdx1 + idx) {
                                    this.selectedSlots[tmpIdx2] = 1;
                                    this.selectedSlots[tmpIdx2 + 1] = 1;
                                    this.selectedSlots[tmpIdx2 + 2] = 1;
                                    this.selectedCounts[tmpIdx1 + idx] = 3;
                                    break;
                                }
                            }
                        }
                        this.pickedCount = cardCount;
                        this.playValue = idx;
                        return true;
                    } else {
                        idx = idx0;
                    }
                }
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                // cardCount cards are taken as cardCount/4 triples with one extra card each. For example, 8
                // gives two triples and two singles.
                for (int idx = playValue + 1; idx < 16 - cardCount / 4; ++idx)
                {
                    boolean gapFound = false;
                    // Example: cardCount 12 needs three triples, with starts up to 12.
                    if (tmpCounts[idx] < 3) {
                        continue;
                    }
                    int idx0 = idx;
                    while(idx0 < idx + cardCount / 4) {
                        if (tmpCounts[idx0] < 3) { //当发现不挨着的就不是顺子,跳过
                            gapFound = true;
                            break;
                        }
                        ++idx0;
                    }

                    if (false == gapFound) {
                        for (int tmpIdx1 = 0; tmpIdx1 < cardCount / 4; ++tmpIdx1) {
                            for (int tmpIdx2 = 0; tmpIdx2 < this.handSize; ++tmpIdx2) {
                                if (this.handCards[tmpIdx2].value == tmpIdx1 + idx) {
                                    this.selectedSlots[tmpIdx2] = 1;
                                    this.selectedSlots[tmpIdx2 + 1] = 1;
                                    this.selectedSlots[tmpIdx2 + 2] = 1;
                                    this.selectedCounts[tmpIdx1 + idx] = 3;
                                    // The triple's cards come off tmpCounts, so the extras below
                                    // are taken from what remains.
                                    tmpCounts[idx + tmpIdx1] -= 3;
                                    break;
                                }

                            }
                        }

                        //带上单张
                        if (this.handSize >= cardCount) {
                            // Extras come from the lowest slots whose value still has cards left.
                            // Two slots of one value can both be taken, so a pair may serve as two
                            // extras.
                            int tmpCnt = 0;
                            for (int i = 0; i < this.handSize; ++i) {
                                if (tmpCounts[this.handCards[i].value] > 0) {
                                    tmpCounts[this.handCards[i].value]--;
                                    this.selectedSlots[i] = 1;
                                    this.selectedCounts[this.handCards[i].value]++;
                                    tmpCnt++;
                                }

                                // The scan stops after cardCount/4 extras. Fewer may be found when
                                // the hand runs out.
                                if (tmpCnt >= cardCount / 4)
                                    break;

                            }
                            // pickedCount was 0 on entry, so it becomes cardCount.
                            this.pickedCount += cardCount;
                            this.playValue = idx;
                            return true;
                        }
                        // When the hand holds fewer than cardCount cards, the search ends and the
                        // fallback below runs.
                        break;
                    } else {
                        idx = idx0;
                    }
                }

                break;
            case 17:
            case 18:
            case 19:
                // These kinds carry pairs: cardCount/5 triples are taken, then pairs from the lowest
                // values with two or more cards left.
                for (int idx = playValue + 1; idx < 16 - cardCount / 5; ++idx)
                {
                    boolean gapFound = false;
                    // The same start test as for the runs carrying singles.
                    if (tmpCounts[idx] < 3) {
                        continue;
                    }

                    int idx0 = idx;
                    while(idx0 < idx + cardCount / 5) {
                        if (tmpCounts[idx0] < 3) { //当发现不挨着的就不是顺子,跳过
                            gapFound = true;
                            break;
                        }
                        ++idx0;
                    }

                    if (false == gapFound) {
                        for (int tmpIdx1 = 0; tmpIdx1 < cardCount / 5; ++tmpIdx1) {
                            for (int tmpIdx2 = 0; tmpIdx2 < this.handSize; ++tmpIdx2) {
                                if (this.handCards[tmpIdx2].value == tmpIdx1 + idx) {
                                    this.selectedSlots[tmpIdx2] = 1;
                                    this.selectedSlots[tmpIdx2 + 1] = 1;
                                    this.selectedSlots[tmpIdx2 + 2] = 1;
                                    // The triple's cards come off tmpCounts, so the pairs below
                                    // cannot reuse them.
                                    this.selectedCounts[tmpIdx1 + idx] += 3;
                                    tmpCounts[idx + tmpIdx1] -= 3;
                                    break;
                                }

                            }
                        }
                        //带上对子
                        if (this.handSize >= cardCount) {
                            int tmpCnt = 0;
                            for (int idx1 = 0; idx1 < this.handSize; ++idx1) {
                                // A value with two or more cards left gives the slot found and the
                                // one after it as a pair. idx1++ skips the second slot so it is
                                // not read again.
                                if (tmpCounts[this.handCards[idx1].value] > 1) {
                                    tmpCounts[this.handCards[idx1].value] -= 2;
                                    this.selectedSlots[idx1] = 1;
                                    this.selectedSlots[idx1 + 1] = 1;
                                    this.selectedCounts[this.handCards[idx1].value] += 2;
                                    idx1++;
                                    tmpCnt++;
                                }

                                if (tmpCnt >= cardCount / 5)
                                    break;
                            }
                            // true only when enough pairs were found. Otherwise the fallback below
                            // runs.
                            if (tmpCnt >= cardCount / 5) {
                                this.pickedCount += cardCount;
                                this.playValue = idx;
                                return true;
                            }
                        }
                        break;
                    } else {
                        idx = idx0;
                    }
                }
                break;
            default:
                break;
        }

        // stillOnIncoming is true when this call started from the incoming play and the switch
        // found nothing, so actionType and playValue still equal kindToBeat and valueToBeat.
        boolean stillOnIncoming = false;
        if (kindToBeat == this.actionType && valueToBeat == this.playValue)
            stillOnIncoming = true;

        // The selection is dropped unless a four alike is being beaten or the previous own choice
        // was four alike or the 16 and 17. Clearing playValue lets the search below accept any
        // four alike. Keeping it means only a higher four alike counts.
        if (4 != kindToBeat && 5 != this.actionType &&
                4 != this.actionType) {
            pickedCount = 0;
            this.playValue = 0;
            this.actionType = 0;
            for (int idx = 0; idx < 20; ++idx)
                this.selectedSlots[idx] = 0;
            for (int idx = 0; idx < 18; ++idx)
                this.selectedCounts[idx] = 0;
        }

        // With valueToBeat 0 there is nothing to beat, and four alike or 16+17 are not offered.
        if (0 != valueToBeat && 5 != this.actionType) {
            //可以出炸弹
            for (int idx = 0; idx < this.handSize; ++idx) {
                // The first value held four times above playValue is chosen. In a sorted hand that
                // is the lowest such value.
                if (4 == tmpCounts[this.handCards[idx].value] && this.handCards[idx].value > this.playValue) {
                    // The four slots are consecutive in a sorted hand, starting at the first slot
                    // that holds the value.
                    for (int tmpIdx = 0; tmpIdx < 4; ++tmpIdx)
                        this.selectedSlots[tmpIdx + idx] = 1;

                    // selectedCounts is all zero at this point, so the entry ends at exactly 4.
                    this.selectedCounts[this.handCards[idx].value] += 4;
                    this.pickedCount = 4;
                    this.actionType = 4;
                    this.playValue = this.handCards[idx].value;
                    return true;
                }
            }


            //可以出王炸
            int jokerCount = 0;
            // Counts cards above 15, that is 16 and 17.
            for (int idx = 0; idx < this.handSize; ++idx)
                if (this.handCards[idx].value > 15)
                    jokerCount++;

            // Two or more such cards are taken from the two highest slots, handSize - 1 and
            // handSize - 2 of a sorted hand.
            if (jokerCount > 1) {
                this.selectedSlots[this.handSize - 1] = 1;
                this.selectedSlots[this.handSize - 2] = 1;
                this.selectedCounts[17] = 1;
                this.selectedCounts[16] = 1;
                this.pickedCount = 2;
                this.actionType = 5;
                // 18, the same value findPair reports for this pair.
                this.playValue = 18;
                return true;
            }
        }

        // With no answer, everything is cleared, so the next call restarts from the incoming play.
        this.pickedCount = 0;
        this.playValue = 0;
        this.actionType = 0;
        for (int idx = 0; idx < 20; ++idx)
            this.selectedSlots[idx] = 0;

        for (int idx = 0; idx < 18; ++idx)
            this.selectedCounts[idx] = 0;

        // A failed first search returns false. A failed search that began from an earlier own
        // choice returns true with nothing selected and playValue 0.
        return !stillOnIncoming;
    }
}
