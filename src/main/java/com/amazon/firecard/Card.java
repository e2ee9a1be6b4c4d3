package com.amazon.firecard;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Represents a card
 *
 */
@JsonDeserialize(as=FireCard.class)
public interface Card extends Comparable<Card> {

    /** Rank boundaries */
    int RANK_LOW = 1000000000;
    /**
     * Tiers are 250,000,000 apart, and the value shrinks as the tier name rises: HERO 250M, HIGH
     * 500M, MID 750M, LOW 1B.
     */
    int RANK_MID = 750000000;
    int RANK_HIGH = 500000000;
    int RANK_HERO = 250000000;

    /** Default presentation version. */
    int PRESENTATION_DEFAULT = 0;

    /**
     * @return Long instance, or null if the card is not idempotent
     */
    Long getInstanceId();

    /**
     * Use this for logging and troubleshooting
     * @return unique cardId representing the card across producer and target boundary. Cannot be null
     * cardId should never change even if there is an update
     */
    String getCardId();

    /**
     * return unique producerId representing the producer
     * @return the producer of the card.
     */
    String getProducerId();

    /**
     * return unique targetId representing the target.
     * @return the target of the card.
     */
    String getTarget();

    /**
     * Presentation version is a monotonically increasing value that gets bumped by the producer every time the card's
     * presentation has been changed - i.e. the description, image, text, etc.
     *
     * @return the presentation version for the card. Must be specified by the Producer. 0 is the lowest
     * unless the producer uses NULL in the DB. In that case 0 will be adjusted to the default.
     */
    int getPresentationVersion();

    /**
     * Defaults to local.
     *
     * @return the source of the card as per origin.
     */
    ProducerSource getProducerSource();

    /**
     * @return the groupId this card belongs to.  May be null if the card does not belong to a group.  If a card belongs
     * to a group, all cards in the group must share the same groupId.
     */
    String getGroupId();

    /**
     * Returns the server time that the card was first seen on this device
     * @return the created on server side
     */
    Date getCreateTime();

    /**
     * Returns the time when this card expires and should be dismissed
     * @return the expiry time
     */
    Date getExpiry();

    /**
     * Returns whether this card is aggregate
     */
    boolean isAggregate();

    /**
     * Returns whether this card should be synced between devices
     * @return true if this card should be synced between devices
     */
    boolean isSyncable();

    /**
     * The client should treat this as read-only
     * @return an inputstream of the presentation data (i.e. JSON layout spec)
     */
    InputStream getPresentationDataStream();
    /**
     * The client should treat this as read-only
     * @return a byte array of the presentation data (i.e. JSON layout spec)
     */
    byte[] getPresentationData();

    /**
    * @return the rank of the card, e.g. RANK_HERO, RANK_HIGH or RANK_MID.
    */
    int getCardRank();


    CardOrder getCardOrder();

    /**
     * @param cardOrder the cardOrder to be persisted for the card.
     */
    public void setCardOrder(CardOrder cardOrder);

    /**
     * Returns a restricted set of non-JSON oriented extra data as a generic map.
     *
     * @return a map of additional data attached to the card.
     */
    Map<String, Object> getExtras();

    /**
     * Retrieves an extra object through a key
     *
     * @param key Key looked up
     * @return The extra associated with the key
     */
    Object getExtra(String key);

    /**
     * Validates that card conforms to the protocol or throws an exception.
     */
    void validate() throws CardValidationException;

    /**
     * LOCAL is the Builder default.
     */
    enum ProducerSource {
        LOCAL,
        CLOUD
    }

    /*
     Helper builder for building a valid card
     It accepts all the mandatory values and uses optional builder methods to allow flexible construction
      */
    class Builder {
        /**
         * Mandatory values are final and set only by the constructor.
         */
        final String cardId;
        final String producerId;
        final String target;
        final byte[] presentationData;
        final int cardRank;

        // default
        boolean aggregate;
        /**
         * Defaults when not set: syncable true, aggregate false, source LOCAL.
         */
        boolean syncable = true;
        ProducerSource producerSource = ProducerSource.LOCAL;
        // optional
        Long instanceId = null;
        /**
         * Optional values stay null unless set. Times are epoch milliseconds, as CardTransport
         * passes Date.getTime().
         */
        Long createTime = null;
        Long expiry = null;
        String groupId = null;
        Map<String, Object> extras = null;

        /**
         * producerId comes before cardId here, unlike the field order, so callers must pass them
         * in this order.
         */
        public Builder(String producerId, String cardId, String target, byte[] presentitonData, int cardRank) {
            this.cardId = cardId;
            this.producerId = producerId;
            this.target = target;
            // Copies the array so later changes to the caller's bytes do not reach the card. A
            // null array becomes an empty one, so this field is never null.
            this.presentationData = presentitonData != null ? Arrays.copyOf(presentitonData,presentitonData.length) : new byte[]{};
            this.cardRank = cardRank;
        }

        public Builder withCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder withInstanceId(Long instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public Builder withGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder withExpiry(Long expiry) {
            this.expiry = expiry;
            return this;
        }

        public Builder withPresentationVersion(int presentationVersion) {
            this.presentationVersion = presentationVersion;
            return this;
        }

        /**
         * Boxed so an unset version stays null and can be told apart from an explicit 0.
         */
        Integer presentationVersion;

        public Builder isAggregate(boolean isAggregate) {
            this.aggregate = isAggregate;
            return this;
        }

        public Builder isSyncable(boolean isSyncable) {
            this.syncable = isSyncable;
            return this;
        }

        public Builder withProducerSource(ProducerSource producerSource) {
            this.producerSource = producerSource;
            return this;
        }

        /**
         * Sets an extra object through a key
         *
         * @param key   Key of the object stored
         * @param value The value stored
         * @return The builder (for chaining)
         */
        public Builder withExtra(String key, Object value) {
            // The map is created on first use, so extras stays null until an entry is added.
            ensureExtras();
            extras.put(key, value);
            return this;
        }

        /**
         * Sets a map of extras without validation
         *
         * @param extras Map of extras to add to the extras map
         * @return The builder (for chaining)
         */
        public Builder withExtras(Map<String, Object> extras) {
            // A null map is ignored and any existing extras are kept.
            if (extras != null) {
                ensureExtras();
                this.extras.putAll(extras);
            }

            return this;
        }

        /**
         * Ensures that the extras object has be created
         */
        private void ensureExtras() {
            if (extras == null) {
                extras = new LinkedHashMap<String, Object>();
            }
        }


        /**
         * Sets the extra map for this card.  If the map exists in the card, it will be replaced.
         * If the map is null it will be treated as if clearExtras() was called.
         *
         * @param extras Map of extras to set
         * @return The builder (for chaining)
         */
        public Builder setExtras(Map<String, Object> extras) {
            // Drops the current map rather than clearing it. A null argument then leaves extras
            // null, while an empty map leaves a non-null empty map.
            if (this.extras != null) this.extras = null;
            return withExtras(extras);
        }

        /**
         * Resets any existing extras map to null.
         *
         * @return The builder (for chaining)
         */
        public Builder clearExtras() {
            return setExtras(null);
        }

        public Card build() throws CardValidationException {
            return new FireCard(this);
        }

    }

}
