import javax.microedition.lcdui.Image;

/**
 * Screen state for the card game: the three images, the worker thread and the game canvas, plus
 * the computer-seat decision in chooseMove. A decision's only output is ponCount on each analyzer.
 * 1 means the seat plays and 2 means it passes. 0 is set only on a fresh lead and clears a
 * neighbour's earlier answer.
 */
public final class GameScreen implements Runnable {
    public Image fontImage = null;
    public Image cardSmall = null;
    public Image iconImage = null;
    private Thread thread = null;
    private PokerCanvas game = null;
    /**
     * Zero marks a fresh lead. chooseMove then resets prev and next to ponCount 0 and lets cur
     * play whatever executeBestClaim picks, instead of answering a combination already on the
     * table.
     */
    public int dealCount;

    // Decides how cur answers the lead on the table: ponCount 1 means it plays, 2 means it passes.
    private void chooseMove(MahjongHandAnalyzer prev, MahjongHandAnalyzer cur, MahjongHandAnalyzer next) {
        // The special win is tested before selectMove and before the lead check, so it overrides
        // both, and cur always plays in that case.
        if (cur.checkSpecialWin()) {
            cur.ponCount = 1;
            // On a fresh lead the neighbours' old answers are wiped so they do not carry into the
            // new round. When following, their ponCount is left alone because later branches read
            // it.
            if (this.dealCount == 0) {
                prev.ponCount = 0;
                next.ponCount = 0;
            }
            System.out.println("aiPath\u4e86");
            return;
        }
        // When selectMove returns true nothing below runs, so whatever selectMove left in ponCount
        // stands.
        if (this.selectMove(prev, cur, next)) {
            System.out.println("\u6b8b\u5c40");
            return;
        }
        // On a lead cur must put something down, so this path has no pass outcome.
        if (this.dealCount == 0) {
            prev.ponCount = 0;
            next.ponCount = 0;
            cur.executeBestClaim();
            cur.ponCount = 1;
            System.out.println("\u76f4\u63a5\u51fa\u724c\u4e86");
            return;
        }
        // n and nov hold cur's and next's first probe results, and p and gtt hold the second probe
        // made with the last flag set. Zero from a probe means it found nothing.
        int p = 0;
        int p2 = 0;
        int p3 = 0;
        int n = 0;
        int nov = 0;
        System.out.println("\u8ddf\u724c");
        // Three follow modes are chosen by which analyzer has winning set, tested in the order
        // prev, next, cur. If none has it, cur passes at the end of the method.
        if (prev.winning) {
            // prev passed, so there is nothing new from prev to beat, and cur passes as well.
            if (2 == prev.ponCount) {
                cur.ponCount = 2;
                return;
            }
            // prev's last action is read from actionType, lastTile and pickedCount. Several arms
            // below divide pickedCount before handing it to their helper.
            int aup = prev.actionType;
            int alp = prev.lastTile;
            int apm = prev.pickedCount;
            // Every arm leaves cur.ponCount at 1 or 2. The label lets the meld scans end the whole
            // switch from inside their while loops.
            followPrev: switch (aup) {
                case 3: {
                    int gtt = 0;
                    // cur and next are both probed with the first flag off before anything is
                    // applied, so cur can leave the answer to next.
                    n = cur.takeTriplet(alp, false, false);
                    nov = next.takeTriplet(alp, false, false);
                    if (0 != n) {
                        // When both can answer and cur's result is at least next's, cur passes.
                        // For example, n 3 with nov 2 passes, and n 2 with nov 3 plays. In case 3
                        // a tie passes on both probes. In cases 6 and 7 a tie passes only on the
                        // second probe, and from case 8 on it never passes.
                        if (n >= nov && 0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        // The probe that returned non-zero is repeated with the first flag set,
                        // and only after cur has decided to play.
                        cur.takeTriplet(alp, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    // cur has no answer but next does, so cur passes instead of spending a kind 4
                    // or kind 5 meld from the fallback below.
                    if (0 != nov) {
                        cur.ponCount = 2;
                        break;
                    }
                    // The second probe, with the last flag set, runs only after both plain probes
                    // returned zero. It uses the same rule for deferring to next.
                    p = cur.takeTriplet(alp, false, true);
                    gtt = next.takeTriplet(alp, false, true);
                    if (0 != p) {
                        if (p >= gtt && 0 != gtt) {
                            cur.ponCount = 2;
                            break;
                        }
                        cur.takeTriplet(alp, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    if (0 != gtt) {
                        cur.ponCount = 2;
                        break;
                    }
                    // This fallback runs when no probe succeeded. Only the first kind 4 meld found
                    // decides whether cur plays it or passes. The kind 5 scan runs only when cur
                    // holds no kind 4 meld at all.
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            // cur plays without a draw while prev has fewer than 3 melds and
                            // meldAdds is 0. Otherwise it plays with probability (50 + score)%.
                            // For example, score 20 gives nextInt(100) < 70, about 70%; score 50
                            // or more always plays, and -50 or less never does. When the first
                            // part holds, no number is drawn, so the random sequence advances only
                            // on some turns.
                            if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            cur.ponCount = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                // A kind 5 meld goes out through takePairFrom, and actionType is
                                // then forced to 5. Later calls that see this analyzer as prev or
                                // next read that value, and no arm handles 5, so the seat
                                // answering it passes.
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            cur.ponCount = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    // No probe succeeded and cur holds no kind 4 or kind 5 meld, so it passes.
                    cur.ponCount = 2;
                    break;
                }
                // Against this action only a kind 4 meld with a higher tile counts. Lower ones are
                // skipped and the scan goes on, unlike other arms where the first kind 4 meld
                // decides.
                case 4: {
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind && cur.melds[i].tile > alp) {
                            if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            cur.ponCount = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            cur.ponCount = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 6:
                case 7: {
                    int gtt = 0;
                    // aup - 5 maps action 6 to 1 and action 7 to 2 for the second argument.
                    n = cur.takeTripletWithPair(alp, aup - 5, false, false);
                    nov = next.takeTripletWithPair(alp, aup - 5, false, false);
                    if (0 != n) {
                        // The first probe defers to next only when cur's result is strictly
                        // larger: n 3 with nov 3 plays.
                        if (n > nov && 0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        cur.takeTripletWithPair(alp, aup - 5, true, false);
                        cur.ponCount = 1;
                        break;
                    } else {
                        if (0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        p = cur.takeTripletWithPair(alp, aup - 5, false, true);
                        gtt = next.takeTripletWithPair(alp, aup - 5, false, true);
                        if (0 != p) {
                            // The second probe also defers on a tie: p 2 with gtt 2 passes.
                            if (p >= gtt && 0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            cur.takeTripletWithPair(alp, aup - 5, true, true);
                            cur.ponCount = 1;
                            break;
                        } else {
                            if (0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.meldCount) {
                                if (4 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takeQuad(i);
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.meldCount) {
                                if (5 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.ponCount = 2;
                            break;
                        }
                    }
                }
                // Every path in the case 6 and 7 arm ends in a break, so control never falls into
                // this arm from above. The same holds for each arm down to default.
                case 8: {
                    int gtt = 0;
                    // pickedCount goes to takeRun unchanged, whereas case 9 and cases 10 to 19
                    // divide it first.
                    n = cur.takeRun(alp, apm, false, false);
                    nov = next.takeRun(alp, apm, false, false);
                    if (0 != n) {
                        if (n > nov && 0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        cur.takeRun(alp, apm, true, false);
                        cur.ponCount = 1;
                        break;
                    } else {
                        if (0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        p = cur.takeRun(alp, apm, false, true);
                        gtt = next.takeRun(alp, apm, false, true);
                        if (0 != p) {
                            if (p > gtt && 0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            cur.takeRun(alp, apm, true, true);
                            cur.ponCount = 1;
                            break;
                        } else {
                            if (0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.meldCount) {
                                if (4 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takeQuad(i);
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.meldCount) {
                                if (5 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.ponCount = 2;
                            break;
                        }
                    }
                }
                case 9: {
                    int gtt = 0;
                    // Half of pickedCount is passed, so 6 gives 3. Integer division drops an odd
                    // remainder, so 7 also gives 3.
                    n = cur.takeDoubleRun(alp, apm / 2, false, false);
                    nov = next.takeDoubleRun(alp, apm / 2, false, false);
                    if (0 != n) {
                        if (n > nov && 0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        cur.takeDoubleRun(alp, apm / 2, true, false);
                        cur.ponCount = 1;
                        break;
                    } else {
                        if (0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        p = cur.takeDoubleRun(alp, apm / 2, false, true);
                        gtt = next.takeDoubleRun(alp, apm / 2, false, true);
                        if (0 != p) {
                            if (p > gtt && 0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            cur.takeDoubleRun(alp, apm / 2, true, true);
                            cur.ponCount = 1;
                            break;
                        } else {
                            if (0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.meldCount) {
                                if (4 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takeQuad(i);
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.meldCount) {
                                if (5 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.ponCount = 2;
                            break;
                        }
                    }
                }
                case 10:
                case 13:
                case 14:
                case 15:
                case 16: {
                    int vi = 0;
                    int gtt = 0;
                    int avs = 0;
                    int amn = 0;
                    // Case 10 passes pickedCount / 3 as amn with avs 0, and cases 13 to 16 pass
                    // pickedCount / 4 as both. For example, 9 under case 10 gives amn 3 and avs 0,
                    // while 8 under case 14 gives 2 and 2. The final argument 1 sets these apart
                    // from cases 17 to 19.
                    if (10 == aup) {
                        amn = apm / 3;
                        avs = 0;
                    } else {
                        amn = avs = apm / 4;
                    }
                    n = cur.tryMeld(alp, amn, avs, false, false, 1);
                    nov = next.tryMeld(alp, amn, avs, false, false, 1);
                    if (0 != n) {
                        if (n > nov && 0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        cur.tryMeld(alp, amn, avs, true, false, 1);
                        cur.ponCount = 1;
                        break;
                    } else {
                        if (0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        p = cur.tryMeld(alp, amn, avs, false, true, 1);
                        gtt = next.tryMeld(alp, amn, avs, false, true, 1);
                        if (0 != p) {
                            if (p > gtt && 0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            cur.tryMeld(alp, amn, avs, true, true, 1);
                            cur.ponCount = 1;
                            break;
                        } else {
                            if (0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.meldCount) {
                                if (4 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takeQuad(i);
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.meldCount) {
                                if (5 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.ponCount = 2;
                            break;
                        }
                    }
                }
                case 17:
                case 18:
                case 19: {
                    int vi = 0;
                    int gtt = 0;
                    int avs = 0;
                    int amn = 0;
                    // pickedCount / 5 goes into both amn and avs, with 2 as the last argument. For
                    // example, 10 gives 2 and 2, and 12 also gives 2.
                    avs = amn = apm / 5;
                    n = cur.tryMeld(alp, amn, avs, false, false, 2);
                    nov = next.tryMeld(alp, amn, avs, false, false, 2);
                    if (0 != n) {
                        if (n > nov && 0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        cur.tryMeld(alp, amn, avs, true, false, 2);
                        cur.ponCount = 1;
                        break;
                    } else {
                        if (0 != nov) {
                            cur.ponCount = 2;
                            break;
                        }
                        p = cur.tryMeld(alp, amn, avs, false, true, 2);
                        gtt = next.tryMeld(alp, amn, avs, false, true, 2);
                        if (0 != p) {
                            if (p > gtt && 0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            cur.tryMeld(alp, amn, avs, true, true, 2);
                            cur.ponCount = 1;
                            break;
                        } else {
                            if (0 != gtt) {
                                cur.ponCount = 2;
                                break;
                            }
                            int i = 0;
                            while (i < cur.meldCount) {
                                if (4 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takeQuad(i);
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            i = 0;
                            while (i < cur.meldCount) {
                                if (5 == cur.melds[i].kind) {
                                    if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                        cur.takePairFrom(i, 0);
                                        cur.actionType = 5;
                                        cur.ponCount = 1;
                                        break followPrev;
                                    }
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                ++i;
                            }
                            cur.ponCount = 2;
                            break;
                        }
                    }
                }
                // Action types without an arm, among them 5, 11 and 12, pass here. This arm sits
                // before cases 1 and 2 but ends in break, so the order of arms does not change
                // which one runs.
                default: {
                    cur.ponCount = 2;
                    break;
                }
                // Tiles below 15 get the ordinary claim first, and 15 and 16 each have their own
                // ladder. Any higher lastTile, and any ladder that finds nothing, drops into the
                // shared fallback after the if chain.
                case 1: {
                    if (alp < 15) {
                        // This call is made with the first flag already set and no separate probe;
                        // a true result alone means cur has played.
                        if (cur.canClaimTile(alp, true, false, 0)) {
                            cur.ponCount = 1;
                            break;
                        }
                        // next is probed with the third flag set. If next could answer, cur passes
                        // and keeps its tiles of 15 and above.
                        if (next.canClaimTile(alp, false, true, 0)) {
                            cur.ponCount = 2;
                            break;
                        }
                        int i = 0;
                        // A tile 15 that sits alone in its meld is preferred, so a 15 from a
                        // larger group is used only by the loop further down.
                        while (i < cur.meldCount) {
                            if (15 == cur.melds[i].tile && 1 == cur.melds[i].count) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        // If next holds a lone 15, cur passes and leaves the answer to next.
                        while (i < next.meldCount) {
                            if (15 == next.melds[i].tile && 1 == next.melds[i].count) {
                                cur.ponCount = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        // These two loops match the pair above but accept a 15 from a meld of any
                        // size.
                        while (i < cur.meldCount) {
                            if (15 == cur.melds[i].tile && cur.melds[i].count > 0) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.meldCount) {
                            if (15 == next.melds[i].tile && next.melds[i].count > 0) {
                                cur.ponCount = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        // A kind 1 meld above 15 is the last choice for a low tile. next is not
                        // consulted here, and if nothing matches, the shared fallback runs.
                        while (i < cur.meldCount) {
                            if (1 == cur.melds[i].kind && cur.melds[i].tile > 15) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                    } else if (15 == alp) {
                        int i = 0;
                        while (i < cur.meldCount) {
                            if (1 == cur.melds[i].kind && cur.melds[i].tile == 16) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.meldCount) {
                            if (16 == next.melds[i].tile && next.melds[i].count > 0) {
                                cur.ponCount = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < cur.meldCount) {
                            if (1 == cur.melds[i].kind && cur.melds[i].tile == 17) {
                                // Playing a 17 over a 15 is free while prev has fewer than 3
                                // melds. Otherwise cur plays with probability (50 + score)% and
                                // passes on a miss. meldAdds is not consulted.
                                if (prev.meldCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.score) {
                                    cur.ponCount = 2;
                                    break followPrev;
                                }
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                    } else if (16 == alp) {
                        int i = 0;
                        while (i < cur.meldCount) {
                            if (1 == cur.melds[i].kind && cur.melds[i].tile == 17) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.meldCount) {
                            if (17 == next.melds[i].tile && next.melds[i].count > 0) {
                                cur.ponCount = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                    }
                    // This fallback is shared by all single-tile answers. A kind 5 meld is played
                    // through takeSingle rather than takePairFrom, and actionType is not forced to
                    // 5. cur plays when prev has fewer than 3 melds or the draw hits, with no
                    // meldAdds test.
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if (prev.meldCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.score) {
                                cur.ponCount = 2;
                                break followPrev;
                            }
                            cur.takeSingle(i);
                            cur.ponCount = 1;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        // A kind 4 meld here always needs the draw, whatever prev's meld count is:
                        // with score 0 it plays about half the time.
                        if (4 == cur.melds[i].kind) {
                            if (this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            cur.ponCount = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 2: {
                    // Low pairs are claimed directly and then next is probed. Pairs of 15 or above
                    // skip straight to the kind 4 and kind 5 fallback.
                    if (alp < 15) {
                        if (cur.canClaimSequence(alp, true, false)) {
                            cur.ponCount = 1;
                            break;
                        }
                        if (next.canClaimSequence(alp, false, true)) {
                            cur.ponCount = 2;
                            break;
                        }
                        int i = 0;
                        while (i < cur.meldCount) {
                            // count > 1 requires at least two tiles of 15 in the meld. actionType
                            // is not overwritten here, unlike the fallback below.
                            if (15 == cur.melds[i].tile && cur.melds[i].count > 1) {
                                cur.takePairFrom(i, 0);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < next.meldCount) {
                            if (15 == next.melds[i].tile && next.melds[i].count > 1) {
                                cur.ponCount = 2;
                                break followPrev;
                            }
                            ++i;
                        }
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            cur.ponCount = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((prev.meldCount < 3 && 0 == prev.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followPrev;
                            }
                            cur.ponCount = 2;
                            break followPrev;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
            }
            return;
        }
        // With next flagged winning, cur never defers to next, so next is never probed in this
        // branch.
        if (next.winning) {
            // prev has already played over next, so cur only covers a single or a pair with
            // lastTile below 10. It probes first and then repeats the same call with the first
            // flag set. Everything else, including tiles of 10 and above, passes.
            if (1 == prev.ponCount) {
                int aup = prev.actionType;
                int alp = prev.lastTile;
                switch (aup) {
                    case 1: {
                        if (alp < 10 && cur.canClaimTile(alp, false, false, 0)) {
                            cur.canClaimTile(alp, true, false, 0);
                            cur.ponCount = 1;
                            break;
                        }
                        cur.ponCount = 2;
                        break;
                    }
                    case 2: {
                        if (alp < 10 && cur.canClaimSequence(alp, false, false)) {
                            cur.canClaimSequence(alp, true, false);
                            cur.ponCount = 1;
                            break;
                        }
                        cur.ponCount = 2;
                        break;
                    }
                    default: {
                        cur.ponCount = 2;
                    }
                }
                return;
            }
            // prev did not play, so cur answers next's own action, and the guards below read
            // next's meld counts. There is no comparison with another seat: the first probe that
            // succeeds is applied.
            int aup = next.actionType;
            int alp = next.lastTile;
            int apm = next.pickedCount;
            followNext: switch (aup) {
                default: {
                    cur.ponCount = 2;
                    break;
                }
                case 3: {
                    // The probe is followed by the same call with the first flag set; with the
                    // last flag off this is tried before the variant with it on.
                    n = cur.takeTriplet(alp, false, false);
                    if (0 != n) {
                        cur.takeTriplet(alp, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeTriplet(alp, false, true);
                    if (0 != p) {
                        cur.takeTriplet(alp, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 4: {
                    int i = 0;
                    while (i < cur.meldCount) {
                        // As when following prev, only a kind 4 meld with a higher tile qualifies,
                        // and lower ones are skipped.
                        if (4 == cur.melds[i].kind && cur.melds[i].tile > alp) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 6:
                case 7: {
                    n = cur.takeTripletWithPair(alp, aup - 5, false, false);
                    if (0 != n) {
                        cur.takeTripletWithPair(alp, aup - 5, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeTripletWithPair(alp, aup - 5, false, true);
                    if (0 != p) {
                        cur.takeTripletWithPair(alp, aup - 5, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 8: {
                    n = cur.takeRun(alp, apm, false, false);
                    if (0 != n) {
                        cur.takeRun(alp, apm, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeRun(alp, apm, false, true);
                    if (0 != p) {
                        cur.takeRun(alp, apm, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 9: {
                    n = cur.takeDoubleRun(alp, apm / 2, false, false);
                    if (0 != n) {
                        cur.takeDoubleRun(alp, apm / 2, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeDoubleRun(alp, apm / 2, false, true);
                    if (0 != p) {
                        cur.takeDoubleRun(alp, apm / 2, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 10:
                case 13:
                case 14:
                case 15:
                case 16: {
                    int vi = 0;
                    int avs = 0;
                    int amn = 0;
                    if (10 == aup) {
                        amn = apm / 3;
                        avs = 0;
                    } else {
                        amn = avs = apm / 4;
                    }
                    n = cur.tryMeld(alp, amn, avs, false, false, 1);
                    if (0 != n) {
                        cur.tryMeld(alp, amn, avs, true, false, 1);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.tryMeld(alp, amn, avs, false, true, 1);
                    if (0 != p) {
                        cur.tryMeld(alp, amn, avs, true, true, 1);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 17:
                case 18:
                case 19: {
                    int vi = 0;
                    int avs = 0;
                    int amn = 0;
                    avs = amn = apm / 5;
                    n = cur.tryMeld(alp, amn, avs, false, false, 2);
                    if (0 != n) {
                        cur.tryMeld(alp, amn, avs, true, false, 2);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.tryMeld(alp, amn, avs, false, true, 2);
                    if (0 != p) {
                        cur.tryMeld(alp, amn, avs, true, true, 2);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 1: {
                    // For a low tile the order is: direct claim, then any meld holding a 15, then
                    // a kind 1 meld above 15.
                    if (alp < 15) {
                        if (cur.canClaimTile(alp, true, false, 0)) {
                            cur.ponCount = 1;
                            break;
                        }
                        int i = 0;
                        while (i < cur.meldCount) {
                            if (15 == cur.melds[i].tile && cur.melds[i].count > 0) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            ++i;
                        }
                        i = 0;
                        while (i < cur.meldCount) {
                            if (1 == cur.melds[i].kind && cur.melds[i].tile > 15) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            ++i;
                        }
                    } else {
                        // For 15 and above, the first kind 1 meld in meld order whose tile is
                        // higher is played.
                        int i = 0;
                        while (i < cur.meldCount) {
                            if (1 == cur.melds[i].kind && cur.melds[i].tile > alp) {
                                cur.takeSingle(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            ++i;
                        }
                    }
                    // Kind 5 and kind 4 are both played freely while next has fewer than 3 melds.
                    // Otherwise each plays with probability (50 + score)% and passes on a miss.
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if (next.meldCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.score) {
                                cur.ponCount = 2;
                                break followNext;
                            }
                            cur.takeSingle(i);
                            cur.ponCount = 1;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if (next.meldCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.score) {
                                cur.ponCount = 2;
                                break followNext;
                            }
                            cur.takeQuad(i);
                            cur.ponCount = 1;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 2: {
                    if (alp < 15) {
                        if (cur.canClaimSequence(alp, true, false)) {
                            cur.ponCount = 1;
                            break;
                        }
                        int i = 0;
                        // Needs a 15 with count above 1; the pair is taken without setting
                        // actionType.
                        while (i < cur.meldCount) {
                            if (15 == cur.melds[i].tile && cur.melds[i].count > 1) {
                                cur.takePairFrom(i, 0);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            ++i;
                        }
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followNext;
                            }
                            cur.ponCount = 2;
                            break followNext;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
            }
            return;
        }
        // cur itself is flagged winning and answers the last neighbour that played: prev if
        // prev.ponCount is 1, otherwise next. The guards below read next's meld counts even when
        // prev's action is being answered.
        if (cur.winning) {
            int vls = 0;
            int gdp = 0;
            int apm = 0;
            // Any ponCount on prev other than 1 selects next's actionType, lastTile and
            // pickedCount.
            if (1 == prev.ponCount) {
                vls = prev.actionType;
                gdp = prev.lastTile;
                apm = prev.pickedCount;
            } else {
                vls = next.actionType;
                gdp = next.lastTile;
                apm = next.pickedCount;
            }
            followOwn: switch (vls) {
                default: {
                    cur.ponCount = 2;
                    break;
                }
                case 3: {
                    n = cur.takeTriplet(gdp, false, false);
                    if (0 != n) {
                        cur.takeTriplet(gdp, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeTriplet(gdp, false, true);
                    if (0 != p) {
                        cur.takeTriplet(gdp, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 4: {
                    int i = 0;
                    while (i < cur.meldCount) {
                        // A kind 4 meld must beat gdp, whichever neighbour it came from.
                        if (4 == cur.melds[i].kind && cur.melds[i].tile > gdp) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 6:
                case 7: {
                    n = cur.takeTripletWithPair(gdp, vls - 5, false, false);
                    if (0 != n) {
                        cur.takeTripletWithPair(gdp, vls - 5, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeTripletWithPair(gdp, vls - 5, false, true);
                    if (0 != p) {
                        cur.takeTripletWithPair(gdp, vls - 5, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 8: {
                    n = cur.takeRun(gdp, apm, false, false);
                    if (0 != n) {
                        cur.takeRun(gdp, apm, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeRun(gdp, apm, false, true);
                    if (0 != p) {
                        cur.takeRun(gdp, apm, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 9: {
                    n = cur.takeDoubleRun(gdp, apm / 2, false, false);
                    if (0 != n) {
                        cur.takeDoubleRun(gdp, apm / 2, true, false);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.takeDoubleRun(gdp, apm / 2, false, true);
                    if (0 != p) {
                        cur.takeDoubleRun(gdp, apm / 2, true, true);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 10:
                case 13:
                case 14:
                case 15:
                case 16: {
                    int vi = 0;
                    int avs = 0;
                    int amn = 0;
                    if (10 == vls) {
                        amn = apm / 3;
                        avs = 0;
                    } else {
                        amn = avs = apm / 4;
                    }
                    n = cur.tryMeld(gdp, amn, avs, false, false, 1);
                    if (0 != n) {
                        cur.tryMeld(gdp, amn, avs, true, false, 1);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.tryMeld(gdp, amn, avs, false, true, 1);
                    if (0 != p) {
                        cur.tryMeld(gdp, amn, avs, true, true, 1);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 17:
                case 18:
                case 19: {
                    int vi = 0;
                    int avs = 0;
                    int amn = 0;
                    avs = amn = apm / 5;
                    n = cur.tryMeld(gdp, amn, avs, false, false, 2);
                    if (0 != n) {
                        cur.tryMeld(gdp, amn, avs, true, false, 2);
                        cur.ponCount = 1;
                        break;
                    }
                    p = cur.tryMeld(gdp, amn, avs, false, true, 2);
                    if (0 != p) {
                        cur.tryMeld(gdp, amn, avs, true, true, 2);
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 1: {
                    // Here canClaimTile runs for any lastTile, not only below 15; gdp < 15 gates
                    // only the tile 15 loop.
                    if (cur.canClaimTile(gdp, true, false, 0)) {
                        cur.ponCount = 1;
                        break;
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (15 == cur.melds[i].tile && cur.melds[i].count > 0 && gdp < 15) {
                            cur.takeSingle(i);
                            cur.ponCount = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        // A kind 1 single must be above both 15 and gdp, so a 16 never answers a
                        // 16.
                        if (1 == cur.melds[i].kind && cur.melds[i].tile > 15 && cur.melds[i].tile > gdp) {
                            cur.takeSingle(i);
                            cur.ponCount = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if (next.meldCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.score) {
                                cur.ponCount = 2;
                                break followOwn;
                            }
                            cur.takeSingle(i);
                            cur.ponCount = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if (next.meldCount >= 3 && this.game.random.nextInt(100) >= 50 + cur.score) {
                                cur.ponCount = 2;
                                break followOwn;
                            }
                            cur.takeQuad(i);
                            cur.ponCount = 1;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
                case 2: {
                    if (gdp < 15) {
                        if (cur.canClaimSequence(gdp, true, false)) {
                            cur.ponCount = 1;
                            break;
                        }
                        int i = 0;
                        while (i < cur.meldCount) {
                            if (15 == cur.melds[i].tile && cur.melds[i].count > 1) {
                                cur.takePairFrom(i, 0);
                                // Unlike the other branches, this pair of 15s also sets actionType
                                // to 5, so the seat answering it falls to the default arm and
                                // passes.
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            ++i;
                        }
                    }
                    int i = 0;
                    while (i < cur.meldCount) {
                        if (4 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takeQuad(i);
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < cur.meldCount) {
                        if (5 == cur.melds[i].kind) {
                            if ((next.meldCount < 3 && 0 == next.meldAdds) || this.game.random.nextInt(100) < 50 + cur.score) {
                                cur.takePairFrom(i, 0);
                                cur.actionType = 5;
                                cur.ponCount = 1;
                                break followOwn;
                            }
                            cur.ponCount = 2;
                            break followOwn;
                        }
                        ++i;
                    }
                    cur.ponCount = 2;
                    break;
                }
            }
            return;
        }
        // No analyzer has winning set, so cur passes.
        cur.ponCount = 2;
    }
}
