/*
 * Carries one card's values in transport form and does no conversion of its own. It only holds the
 * byte arrays it is given. Times are stored as Long epoch-millisecond values and turned into a
 * Date on each read. The other getters return the stored values directly. There are no setters, so
 * the references stay fixed after construction.
 */
package com.amazon.firecard;

import java.util.Date;

/**
 * A card as it travels: the header values plain, the presentation data and extras compressed.
 */
public final class MarshaledCard {

    private final String cardId;
    private final String producerId;
    private final String groupId;
    private final Long instanceId;
    /**
     * These are boxed Longs, so null can mark an absent time, unlike the primitive cardRank.
     */
    private final Long expiry;
    private final Long createTime;
    private final int cardRank;
    private final String target;
    private final CardOrder cardOrder;
    private final byte[] presentationData;
    private final byte[] extraData;

    public MarshaledCard(final String cardId, final String producerId, final String groupId,
            final Long instanceId, final Long expiry, final Long createTime, final int cardRank,
            final String target, final CardOrder cardOrder, final byte[] presentationData,
            final byte[] extraData) {
        this.cardId = cardId;
        this.producerId = producerId;
        this.groupId = groupId;
        this.instanceId = instanceId;
        this.expiry = expiry;
        this.createTime = createTime;
        this.cardRank = cardRank;
        this.target = target;
        this.cardOrder = cardOrder;
        this.presentationData = presentationData;
        this.extraData = extraData;
    }

    public String getCardId() {
        return cardId;
    }

    public String getProducerId() {
        return producerId;
    }

    public String getGroupId() {
        return groupId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public Date getExpiry() {
        // A new Date is built on every call, so changing the returned object does not change the
        // stored value. Null stays null.
        return expiry != null ? new Date(expiry) : null;
    }

    public Date getCreateTime() {
        // Same as getExpiry, e.g. a stored 0 gives the Date of the epoch start.
        return createTime != null ? new Date(createTime) : null;
    }

    public int getCardRank() {
        return cardRank;
    }

    public String getTarget() {
        return target;
    }

    public CardOrder getCardOrder() {
        return cardOrder;
    }

    public byte[] getPresentationData() {
        return presentationData;
    }

    public byte[] getExtraData() {
        return extraData;
    }
}
