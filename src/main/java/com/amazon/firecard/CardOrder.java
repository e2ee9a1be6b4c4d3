/*
 * Holds the ordering keys of a card and of its group, with no setters, so a built order never
 * changes. The Builder takes the three card values in its constructor, so they are required, while
 * withGroup is optional. Without withGroup the group fields keep Java's default of zero. build
 * hands the builder to the private constructor, which copies each field, so a Builder that changes
 * later does not affect orders already built.
 */
package com.amazon.firecard;

/**
 * Where a card stands among the others: its rank, its producer's rank and when it was first
 * seen, and the same for its group.
 */
public final class CardOrder {

    private final long cardRank;
    private final int cardProducerRank;
    private final long cardFirstSeenTime;
    private final long groupRank;
    private final int groupProducerRank;
    private final long groupFirstSeenTime;

    private CardOrder(final Builder builder) {
        this.cardRank = builder.cardRank;
        this.cardProducerRank = builder.cardProducerRank;
        this.cardFirstSeenTime = builder.cardFirstSeenTime;
        this.groupRank = builder.groupRank;
        this.groupProducerRank = builder.groupProducerRank;
        this.groupFirstSeenTime = builder.groupFirstSeenTime;
    }

    public long getCardRank() {
        return cardRank;
    }

    public int getCardProducerRank() {
        return cardProducerRank;
    }

    public long getCardFirstSeenTime() {
        return cardFirstSeenTime;
    }

    public long getGroupRank() {
        return groupRank;
    }

    public int getGroupProducerRank() {
        return groupProducerRank;
    }

    public long getGroupFirstSeenTime() {
        return groupFirstSeenTime;
    }

    public static class Builder {
        /**
         * Final, so these are set once, by the Builder constructor.
         */
        final long cardRank;
        final int cardProducerRank;
        final long cardFirstSeenTime;
        /**
         * Not final, so withGroup may be called again before build, and the last call wins.
         */
        long groupRank;
        int groupProducerRank;
        long groupFirstSeenTime;

        public Builder(final long cardRank, final int cardProducerRank, final long cardFirstSeenTime) {
            this.cardRank = cardRank;
            this.cardProducerRank = cardProducerRank;
            this.cardFirstSeenTime = cardFirstSeenTime;
        }

        /**
         * Returns the same builder so calls chain, e.g. new Builder(5, 1, t).withGroup(2, 1,
         * t).build() gives card rank 5 and group rank 2.
         */
        public Builder withGroup(final long groupRank, final int groupProducerRank,
                final long groupFirstSeenTime) {
            this.groupRank = groupRank;
            this.groupProducerRank = groupProducerRank;
            this.groupFirstSeenTime = groupFirstSeenTime;
            return this;
        }

        public CardOrder build() {
            return new CardOrder(this);
        }
    }
}
