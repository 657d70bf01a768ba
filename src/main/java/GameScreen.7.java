import javax.microedition.lcdui.Image;

/**
 * 游戏界面
 */
public final class GameScreen implements Runnable {
    // 字体资源
    public Image fontImage = null;
    // 牌图片资源
    public Image cardSmall = null;
    // 图标图片资源
    public Image iconImage = null;
    // 牌库
    private Card[] deck = null;

    // 当前发牌次数
    public int dealCount;

    /**
     * 选择
     * 
     * @return 是否执行动作
     */
    private boolean selectMove(MahjongHandAnalyzer p, MahjongHandAnalyzer np, MahjongHandAnalyzer mp) {
        // pa and na are 1 when p or mp holds a single tile, 2 when it holds exactly two tiles of
        // equal rank, and 0 otherwise. pb and nb hold that rank. sa and sc are the type and tile
        // of the play being answered, 0 when there is none.
        int pa = 0;
        int pb = 0;
        int na = 0;
        int nb = 0;
        int sa = 0;
        int sb = 0;
        int sc = 0;
        // 判断天听
        if (1 == np.waitingScore && 0 == dealCount)
            return false;
        // p is checked first, so when p and mp both have ponCount 1, the play of p is the one
        // answered.
        if (1 == p.ponCount) {
            sa = p.actionType;
            sc = p.lastTile;
        } else if (1 == mp.ponCount) {
            sa = mp.actionType;
            sc = mp.lastTile;
        }
        // Only a single (1) or a pair (2) can be answered below. Any larger play type makes np
        // pass.
        if (sa > 2)
            return false;
        // 判断上家胡牌
        if ((1 == np.waitingScore) && (np.melds[0].type == sa) && (np.melds[0].value > sc)) {
            // melds[0] matches the answered type and beats its value, so np plays it. The early
            // branches give np the turn, clear the flag on p and mp and set dealCount to 2. Later
            // branches set only np.ponCount.
            if (1 == sa) {
                np.takeSingle(0);
                np.ponCount = 1;
                p.ponCount = 0;
                mp.ponCount = 0;
                dealCount = 2;
                return true;
            } else {
                np.takePairFrom(0, 0);
                np.ponCount = 1;
                p.ponCount = 0;
                mp.ponCount = 0;
                dealCount = 2;
                return true;
            }
        }
        // 执行动作
        // 取得手牌
        if (1 == p.handSize) {
            // Two tiles of different rank leave pa at 0, the same as a hand of three or more
            // tiles.
            pa = 1;
            pb = p.handTiles[0].rank;
        } else if (2 == p.handSize) {
            if (p.handTiles[0].rank == p.handTiles[1].rank) {
                pa = 2;
                pb = p.handTiles[0].rank;
            }
        }
        if (1 == mp.handSize) {
            na = 1;
            nb = mp.handTiles[0].rank;
        } else if (2 == mp.handSize) {
            if (mp.handTiles[0].rank == mp.handTiles[1].rank) {
                na = 2;
                nb = mp.handTiles[0].rank;
            }
        }
        // With neither p nor mp down to a single or a pair, there is nothing to block, so np
        // passes.
        if ((0 == pa) && (0 == na)) {
            // 都没有牌
            return false;
        } else if (np.winning) {
            // 上家听牌
            if (0 == dealCount) {
                // 判断是否可以流局
                for (int i = 0; i < np.meldCount; i++) {
                    // Any meld of type 3 or above 5 makes np pass on an open lead. Types 1, 2, 4
                    // and 5 are allowed.
                    if ((np.melds[i].type > 2) && (np.melds[i].type != 4) && (np.melds[i].type != 5)) {
                        return false;
                    }
                }
                // m is the higher pair rank left in p or mp, or 0 if neither holds a pair. The
                // pair taken must be at least m. For example, pairs of 6 and 9 left give m = 9, so
                // a pair of 8 is skipped and a pair of 9 qualifies.
                int m = 0;
                if (2 == na)
                    m = nb;
                if ((2 == pa) && (pb > m))
                    m = pb;
                // 寻找一对牌进行拦截
                for (int i = 0; i < np.meldCount; i++) {
                    if ((2 == np.melds[i].type) && (np.melds[i].value >= m)) {
                        np.takePairFrom(i, 0);
                        np.ponCount = 1;
                        p.ponCount = 0;
                        mp.ponCount = 0;
                        dealCount = 2;
                        return true;
                    }
                }
                // 寻找一张单牌进行拦截
                m = 0;
                // m is reset and rebuilt from single tiles only, under the same at-least rule.
                if (1 == na)
                    m = nb;
                if ((1 == pa) && (pb > m))
                    m = pb;
                for (int i = 0; i < np.meldCount; i++) {
                    if ((1 == np.melds[i].type) && (np.melds[i].value >= m)) {
                        np.takeSingle(i);
                        np.ponCount = 1;
                        p.ponCount = 0;
                        mp.ponCount = 0;
                        dealCount = 2;
                        return true;
                    }
                }
                // 拿一张单牌
                for (int i = 0; i < np.meldCount; i++) {
                    if (1 == np.melds[i].type) {
                        np.takeSingle(i);
                        np.ponCount = 1;
                        p.ponCount = 0;
                        mp.ponCount = 0;
                        dealCount = 2;
                        return true;
                    }
                }
                // 拿一对牌
                for (int i = 0; i < np.meldCount; i++) {
                    if (2 == np.melds[i].type) {
                        np.takeSingle(i);
                        np.ponCount = 1;
                        p.ponCount = 0;
                        mp.ponCount = 0;
                        dealCount = 2;
                        return true;
                    }
                }
            } else if (2 == sa) {
                // 上家出的是对
                int tt = sc;
                // The threshold is the highest of the value played and any pair rank left in p or
                // mp. For example, sc = 4, nb = 7 and pb = 5 give tt = 7.
                if ((2 == na) && (nb > tt))
                    tt = nb;
                if ((2 == pa) && (pb > tt))
                    tt = pb;
                if (np.canClaimSequence(tt, true, false)) {
                    np.ponCount = 1;
                    return true;
                } else {
                    return false;
                }
            } else if (1 == sa) {
                // 上家出的是单张
                int tt = sc;
                // The same maximum, taken over single ranks this time.
                if ((1 == na) && (nb > tt))
                    tt = nb;
                if ((1 == pa) && (pb > tt))
                    tt = pb;
                if (np.canClaimTile(tt, true, false, 3)) {
                    np.ponCount = 1;
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // 我听牌
            if (0 == dealCount) {
                if (mp.winning) {
                    // 两人都听牌
                    if ((1 != pa) && (2 != pa)) {
                        // 不好冲牌，不合的顺子或刻子
                        for (int i = 0; i < np.meldCount; i++) {
                            if ((np.melds[i].type > 2) && (np.melds[i].type != 4) && (np.melds[i].type != 5)) {
                                return false;
                            }
                        }
                    }
                    // 拆我下家的顺子
                    if (2 == na) {
                        // Here only tiles below pb, the single left to p, are taken.
                        if (1 == pa) {
                            // 拆牌时尽量拆小的
                            for (int i = 0; i < np.meldCount; i++) {
                                if ((1 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                    np.takeSingle(i);
                                    np.ponCount = 1;
                                    return true;
                                }
                            }
                            for (int i = 0; i < np.meldCount; i++) {
                                if ((2 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                    np.takeSingle(i);
                                    np.ponCount = 1;
                                    return true;
                                }
                            }
                            // As a last resort, deck[0] is taken only when its rank is lower than
                            // pb.
                            if (deck[0].rank < pb) {
                                np.takeTile(0);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                        // 有顺子拆顺子，没顺子冲刻子
                        if (np.canClaimSequence(nb - 1, true, false)) {
                            np.ponCount = 1;
                            return true;
                        }
                        if (np.canClaimTile(0, true, false, 3)) {
                            np.ponCount = 1;
                            return true;
                        }
                        // This branch never returns false. When no claim succeeds, np still takes
                        // tile 0, so nothing after it runs while mp holds a pair.
                        np.takeTile(0);
                        np.ponCount = 1;
                        return true;
                    }
                    // If no block succeeds here, control falls through to the checks on pa.
                    if (1 == na) {
                        if (2 == pa) {
                            // 用比上家小的对牌拦截
                            for (int i = 0; i < np.meldCount; i++) {
                                if ((2 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                    np.takePairFrom(i, 0);
                                    np.ponCount = 1;
                                    return true;
                                }
                            }
                            for (int i = 0; i < np.meldCount; i++) {
                                if ((3 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                    np.takePairFrom(i, 0);
                                    np.ponCount = 1;
                                    return true;
                                }
                            }
                        }
                        // The thresholds are swapped compared with the pair case: the sequence
                        // claim uses 0 and the single claim uses nb - 1.
                        if (np.canClaimSequence(0, true, false)) {
                            np.ponCount = 1;
                            return true;
                        }
                        if (np.canClaimTile(nb - 1, true, false, 3)) {
                            np.ponCount = 1;
                            return true;
                        }
                    }
                    if (1 == pa) {
                        // 用比上家小的单牌拦截
                        for (int i = 0; i < np.meldCount; i++) {
                            if ((1 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                np.takeSingle(i);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                        for (int i = 0; i < np.meldCount; i++) {
                            if ((2 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                np.takeSingle(i);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                        if (deck[0].rank < pb) {
                            np.takeTile(0);
                            np.ponCount = 1;
                            return true;
                        }
                    }
                    if (2 == pa) {
                        for (int i = 0; i < np.meldCount; i++) {
                            if ((2 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                np.takePairFrom(i, 0);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                        for (int i = 0; i < np.meldCount; i++) {
                            if ((3 == np.melds[i].type) && (np.melds[i].value < pb)) {
                                np.takePairFrom(i, 0);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                    }
                } else {
                    // 冲下家的牌
                    if ((1 == na)) {
                        // 寻找一张单牌进行拦截
                        for (int i = 0; i < np.meldCount; i++) {
                            // Blocks against mp only use values strictly below nb.
                            if ((1 == np.melds[i].type) && (np.melds[i].value < nb)) {
                                np.takeSingle(i);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                        // 寻找一对牌进行拦截
                        for (int i = 0; i < np.meldCount; i++) {
                            if ((2 == np.melds[i].type) && (np.melds[i].value < nb)) {
                                np.takeSingle(i);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                        // 拿一张单牌
                        if (deck[0].rank < nb) {
                            np.takeTile(0);
                            np.ponCount = 1;
                            return true;
                        }
                    }
                    if ((2 == na)) {
                        // 用刻子拆最小的一对牌
                        for (int i = 0; i < np.meldCount; i++) {
                            // Types 2, 3 and 4 can each supply a pair through takePairFrom(i, 0).
                            if ((((4 == np.melds[i].type) || (3 == np.melds[i].type) || (2 == np.melds[i].type)) && (np.melds[i].value < nb))) {
                                np.takePairFrom(i, 0);
                                np.ponCount = 1;
                                return true;
                            }
                        }
                    }
                    // Reached only when no block above succeeded. It applies the same type rule as
                    // the open lead.
                    for (int i = 0; i < np.meldCount; i++) {
                        if ((np.melds[i].type > 2) && (np.melds[i].type != 5) && (np.melds[i].type != 4)) {
                            return false;
                        }
                    }
                    if (2 == pa) {
                        // 冲顶下的牌
                        if (np.canClaimSequence(pb - 1, true, false)) {
                            np.ponCount = 1;
                            return true;
                        } else if (np.canClaimTile(0, true, false, 3)) {
                            np.ponCount = 1;
                            return true;
                        } else {
                            // Every path of this pair branch returns true, so np always acts when
                            // p holds a pair.
                            np.takeTile(0);
                            np.ponCount = 1;
                            return true;
                        }
                    } else if (1 == pa) {
                        // 冲底上家的牌
                        if (np.canClaimSequence(0, true, false)) {
                            np.ponCount = 1;
                            return true;
                        } else if (np.canClaimTile(pb - 1, true, false, 3)) {
                            np.ponCount = 1;
                            return true;
                        }
                    }
                }
            } else if (mp.winning) {
                // When answering p, np acts only if the play matches mp's remaining type and is
                // below its rank, and then claims against nb itself.
                if (1 == p.ponCount) {
                    if (2 == na) {
                        if (2 == sa) {
                            if ((sc < nb) && (np.canClaimSequence(nb, true, false))) {
                                np.ponCount = 1;
                                return true;
                            }
                        }
                    } else if (1 == na) {
                        if (1 == sa) {
                            if ((sc < nb) && (np.canClaimTile(nb, true, false, 3))) {
                                np.ponCount = 1;
                                return true;
                            }
                        }
                    }
                } else if (1 == mp.ponCount) {
                    if (2 == na) {
                        if (2 == sa) {
                            // When answering mp, the threshold is the higher of the play and mp's
                            // remaining rank.
                            int tt = sc;
                            if ((nb > tt))
                                tt = nb;
                            if (np.canClaimSequence(tt, true, false)) {
                                np.ponCount = 1;
                                return true;
                            }
                        }
                    } else if (1 == na) {
                        if (1 == sa) {
                            int tt = sc;
                            if ((nb > tt))
                                tt = nb;
                            if (np.canClaimTile(tt, true, false, 3)) {
                                np.ponCount = 1;
                                return true;
                            }
                        }
                    }
                }
            } else if (1 == p.ponCount) {
                if (2 == pa) {
                    if (2 == sa) {
                        // The same rule, using p's remaining rank.
                        int tt = sc;
                        if ((pb > tt))
                            tt = pb;
                        if (np.canClaimSequence(tt, true, false)) {
                            np.ponCount = 1;
                            return true;
                        }
                    }
                } else if (1 == pa) {
                    if (1 == sa) {
                        int tt = sc;
                        if ((pb > tt))
                            tt = pb;
                        if (np.canClaimTile(tt, true, false, 3)) {
                            np.ponCount = 1;
                            return true;
                        }
                    }
                }
            }
        }
        // Every path that finds no action ends here. np passes and no ponCount flag is set.
        return false;
    }
}
