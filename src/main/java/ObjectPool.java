/**
 * One group of a hand split (MahjongHandAnalyzer.melds): the cards in items, their hand slots in
 * indexes, start the length, size the lowest value and end the kind.
 */
public final class ObjectPool {
    public Card[] items = null;
    public int[] indexes = null;
    public int start = 0, size = 0, end = 0;

    /** Gives the group fresh, empty cards and slots. */
    public final void allocate() {
        this.items = new Card[20];
        for (int idx = 0; idx < 20; ++idx) {
            this.items[idx] = new Card();
        }
        this.indexes = new int[20];
        this.start = this.size = this.end = 0;
    }

    /** Drops the group's cards and clears its length, value and kind. */
    public final void releaseAll() {
        this.items = null;
        this.indexes = null;
        this.start = this.size = this.end = 0;
    }
}
