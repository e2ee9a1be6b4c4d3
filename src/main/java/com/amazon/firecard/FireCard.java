/*
 * Implements Card over values copied from a Card.Builder. The constructor takes each builder
 * field, fills the presentation version default, turns times into Dates and copies the extras,
 * then runs validate, so a failed check throws CardValidationException out of the constructor.
 * Every field but cardOrder is final. cardOrder starts null and is set later through setCardOrder.
 * Sorting uses cardRank only.
 */
package com.amazon.firecard;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Card built by Card.Builder. The builder's values are checked here, so a card that exists
 * always has a card id, producer id, target and presentation data.
 */
public class FireCard implements Card {

    private final Long instanceId;
    private final String cardId;
    private final String producerId;
    private final String target;
    private final int presentationVersion;
    private final ProducerSource producerSource;
    private final String groupId;
    private final Date createTime;
    private final Date expiry;
    private final boolean aggregate;
    private final boolean syncable;
    private final byte[] presentationData;
    private final int cardRank;
    private final Map<String, Object> extras;
    private CardOrder cardOrder;

    FireCard(final Card.Builder builder) throws CardValidationException {
        this.instanceId = builder.instanceId;
        this.cardId = builder.cardId;
        this.producerId = builder.producerId;
        this.target = builder.target;
        // A null builder version falls back to PRESENTATION_DEFAULT, so getPresentationVersion
        // always has a value.
        this.presentationVersion = builder.presentationVersion != null
                ? builder.presentationVersion : PRESENTATION_DEFAULT;
        this.producerSource = builder.producerSource;
        this.groupId = builder.groupId;
        // The builder holds times as Long. Each becomes a new Date, and null stays null.
        this.createTime = builder.createTime != null ? new Date(builder.createTime) : null;
        this.expiry = builder.expiry != null ? new Date(builder.expiry) : null;
        this.aggregate = builder.aggregate;
        this.syncable = builder.syncable;
        this.presentationData = builder.presentationData;
        this.cardRank = builder.cardRank;
        // Copying into a LinkedHashMap keeps the insertion order of the extras, and later changes
        // to the builder's map do not reach the card.
        this.extras = builder.extras != null ? new LinkedHashMap<>(builder.extras) : null;
        // validate runs last, once every field is set, so it checks the values the card will
        // actually hold.
        validate();
    }

    @Override
    public Long getInstanceId() {
        return instanceId;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public String getProducerId() {
        return producerId;
    }

    @Override
    public String getTarget() {
        return target;
    }

    @Override
    public int getPresentationVersion() {
        return presentationVersion;
    }

    @Override
    public ProducerSource getProducerSource() {
        return producerSource;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public Date getCreateTime() {
        return createTime;
    }

    @Override
    public Date getExpiry() {
        return expiry;
    }

    @Override
    public boolean isAggregate() {
        return aggregate;
    }

    @Override
    public boolean isSyncable() {
        return syncable;
    }

    @Override
    public InputStream getPresentationDataStream() {
        // Each call returns a fresh stream over the same array, so each reader starts at the
        // beginning. validate has already ruled out null data.
        return new ByteArrayInputStream(presentationData);
    }

    @Override
    public byte[] getPresentationData() {
        return presentationData;
    }

    @Override
    public int getCardRank() {
        return cardRank;
    }

    @Override
    public CardOrder getCardOrder() {
        return cardOrder;
    }

    @Override
    public void setCardOrder(final CardOrder cardOrder) {
        // The one mutable field; it stays null until this is called.
        this.cardOrder = cardOrder;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Callers get a read-only view. The result is null, not an empty map, when the builder had
        // no extras.
        return extras != null ? Collections.unmodifiableMap(extras) : null;
    }

    @Override
    public Object getExtra(final String key) {
        // Returns null both for a missing key and when there are no extras at all.
        return extras != null ? extras.get(key) : null;
    }

    @Override
    public void validate() throws CardValidationException {
        // The checks run in this order, and the first failure is the one reported, e.g. an empty
        // cardId and a null target give "cardId must not be empty".
        ValidationUtils.checkNotEmpty(cardId, "cardId");
        ValidationUtils.checkNotEmpty(producerId, "producerId");
        ValidationUtils.checkNotEmpty(target, "target");
        ValidationUtils.checkNotNull(presentationData, "presentationData");
    }

    /**
     * Lower ranks come first.
     */
    @Override
    public int compareTo(final Card other) {
        // Integer.compare does not overflow the way subtracting ranks can, e.g. ranks 3 and 7 give
        // a negative result.
        return Integer.compare(cardRank, other.getCardRank());
    }

    @Override
    public String toString() {
        return "FireCard{" + producerId + "/" + cardId + ", target=" + target + ", rank=" + cardRank + "}";
    }
}
