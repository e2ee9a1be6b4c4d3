package com.amazon.firecard.card;

/**
 * Declares the type of card proto.
 */
public enum CardType {
    /**
     * A single FXE content card such as square, rectangle, square-sponsored.
     */
    ITEM("Item"),

    /**
     * A FXE aggregation container, such as horizontal card row, vertical card column, etc.
     */
    ITEM_GROUP("ItemGroup"),

    /**
     * FireTV navigation item
     */
    NAV_ITEM("NavItem");


    private final String mCardType;

    CardType(String mCardType) {
        this.mCardType = mCardType;
    }

    /**
     * This string value is the name of the card type.
     * @return the name of card type.
     */
    public String getTypeString() {
        return mCardType;
    }

    /**
     * Returns whether or not the input card type matches this one.
     * @param cardType the card type to test.
     * @return true if cardType is equal to this card type.
     */
    public boolean equals(String cardType) {
        // This overloads Object.equals and does not override it, so the argument must be typed as
        // String. A null argument returns false.
        return mCardType.equals(cardType);
    }
}
