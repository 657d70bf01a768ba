/**
 * One card: value 3..17 (0 marks an empty slot), suit 1..4, 5 for a joker.
 */
public final class Card {
    /**
     * Both fields start at 0, so a new Card is an empty slot.
     */
    public int value = 0;
    public int suit = 0;
}
