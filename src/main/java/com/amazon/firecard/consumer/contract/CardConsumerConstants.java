package com.amazon.firecard.consumer.contract;

/**
 * Constants used to communicate between the library and the consumer application/library.
 */
@SuppressWarnings("WeakerAccess")
public final class CardConsumerConstants {
    /** This class is final, private constructor prevents subclass abuse. */
    private CardConsumerConstants() {
    }

    /** Intent action for cards being added. */
    public static final String ACTION_CARDS_ADDED = "com.amazon.firecard.action.CARDS_ADDED";

    /** Intent action for cards being deleted. */
    public static final String ACTION_CARDS_DELETED = "com.amazon.firecard.action.CARDS_DELETED";

    /** Intent action for cards being refreshed. */
    public static final String ACTION_CARDS_REFRESHED = "com.amazon.firecard.action.CARDS_REFRESHED";

    /** Intent action to bind to the consumer service. */
    public static final String ACTION_CONSUMER_BIND = "com.amazon.firecard.action.CONSUMER_BIND";

    /** List of cards to take the requested action with. */
    public static final String EXTRA_CARDS = "com.amazon.firecard.extra.CARDS";

    /** List of card ids taking the requested action with. */
    public static final String EXTRA_CARD_IDS = "com.amazon.firecard.extra.CARD_IDS";

    /** ID of one or multiple producers. */
    public static final String EXTRA_PRODUCER_ID = "com.amazon.firecard.extra.PRODUCER_ID";

    /** Set to <code>true</code> when a producer refresh should be forced. */
    public static final String EXTRA_PRODUCER_FORCE_REFRESH = "com.amazon.firecard.extra.PRODUCER_FORCE_REFRESH";

    /** Consumer remote bound <code>sendProducerRefresh</code> method name. */
    public static final String SEND_PRODUCER_REFRESH_METHOD = "sendProducerRefresh";

    /** Bundle key for the refreshed producers returned via <code>sendProducerRefresh</code> */
    public static final String SEND_PRODUCER_REFRESH_RESULT_REFRESHED_PRODUCERS = "refreshedProducers";

    /** Permission for card consumers. */
    public static final String PERMISSION_CARD_CONSUMER = "com.amazon.firecard.permission.CARD_CONSUMER";

    /** Action type for launching. */
    public static final String ACTION_TYPE_LAUNCH = "LAUNCH";

    /** Action type for removing from home. */
    public static final String ACTION_TYPE_REMOVE_FROM_HOME = "REMOVE_FROM_HOME";

    /** Action type for removing from device. */
    public static final String ACTION_TYPE_REMOVE_FROM_DEVICE = "REMOVE_FROM_DEVICE";
}
