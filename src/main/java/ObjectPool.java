/**
 * One group of a hand split (MahjongHandAnalyzer.groups): the cards, their hand slots, the run
 * length, the lowest value and the kind.
 */
public final class ObjectPool {
    public Card[] cards = null;
    public int[] slots = null;
    public int runLength = 0, lowValue = 0, kind = 0;

    /** Gives the group fresh, empty cards and slots. */
    public final void allocate() {
        // Fresh arrays every time, 20 cards and 20 slots; earlier contents are not reused.
        this.cards = new Card[20];
        for (int idx = 0; idx < 20; ++idx) {
            this.cards[idx] = new Card();
        }
        this.slots = new int[20];
        this.runLength = this.lowValue = this.kind = 0;
    }

    /** Drops the group's cards and clears its length, value and kind. */
    public final void releaseAll() {
        // cards and slots stay null until allocate() runs again.
        this.cards = null;
        this.slots = null;
        this.runLength = this.lowValue = this.kind = 0;
    }
}
