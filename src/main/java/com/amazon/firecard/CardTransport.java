package com.amazon.firecard;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.firecard.utility.Compression;
import com.amazon.firecard.utility.FireLog;

import java.io.IOException;

/**
 * This class facilitates passing a Card object between processes with AIDL by implementing Parcelable.
 * CardTransport gets and sets either a Card or a MarshaledCard (the difference between them being the
 * Card contains unmarshalled presentation data and the MarshaledCard contains marshaled presentation
 * data (byte array))
 *
 * Construct an instance with either a Card or a MarshaledCard, and call writeToParcel on it
 * when implementing Parcelable
 *
 * On the receiving process construct an instance by using the CREATOR object with a Parcel on
 * which writeToParcel was called
 *
 * Then call getCard() or getMarshaledCard() depending on the Object desired
 *
 */
public final class CardTransport implements Parcelable {
    private static final String TAG = FireLog.getTag(CardTransport.class);
    private static final SerializationHelper HELPER = new SerializationHelper();

    /**
     * Each constructor sets exactly one of the two forms. The getters build the other form on
     * demand and cache it.
     */
    private Card unmarshaledCard = null;
    private MarshaledCard marshaledCard;
    /**
     * Stays -1 until getMarshaledCard builds from an unmarshaled card, or until a size is read
     * from a parcel.
     */
    private int compressedSize = -1;

    /**
     * Used only by CREATOR. The instance holds only the marshaled form until getCard is called.
     */
    private CardTransport(final Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Constructs the CardTransport object using an unmarshalled Card
     *
     * @param unmarshaledCard The unmarshalled card
     */
    public CardTransport(final Card unmarshaledCard) {
        this.unmarshaledCard = unmarshaledCard;
        this.marshaledCard = null;
    }

    /**
     * Constructs the CardTransport object using a marshalled Card
     *
     * @param marshaledCard The marshaled card
     */
    public CardTransport(final MarshaledCard marshaledCard) {
        this.unmarshaledCard = null;
        this.marshaledCard = marshaledCard;
    }

    /**
     * Returns an unmarshaled Card Object if one was present on creation
     * Creates an unmarshaled Card object first if not
     *
     * @return Card object with unmarshalled presentation data
     * @throws IOException
     * @throws ProcessingException
     * @throws CardValidationException
     */
    public Card getCard() throws IOException, ProcessingException, CardValidationException {
        if (unmarshaledCard != null) {
            return unmarshaledCard;
        }
        else if (marshaledCard != null) {
            // producerId goes first, matching the Builder constructor.
            Card.Builder builder =new Card.Builder(
                    marshaledCard.getProducerId(),
                    marshaledCard.getCardId(),
                    marshaledCard.getTarget(),
                    marshaledCard.getPresentationData(),
                    marshaledCard.getCardRank()
            )
                    .withInstanceId(marshaledCard.getInstanceId())
                    .withGroupId(marshaledCard.getGroupId());

            // Dates go to the builder as epoch milliseconds. A null date leaves the value unset.
            if (marshaledCard.getCreateTime() != null) {
                builder.withCreateTime(marshaledCard.getCreateTime().getTime());
            }
            if (marshaledCard.getExpiry() != null) {
                builder.withExpiry(marshaledCard.getExpiry().getTime());
            }


            if (marshaledCard.getExtraData() != null) {
                // Reverses getMarshaledCard: the stored bytes are compressed text from
                // writeObjectAsString, and setExtras replaces any extras already set.
                builder.setExtras(HELPER.readObjectMap(Compression.decompress(marshaledCard.getExtraData())));
            }

            // If build throws, unmarshaledCard stays null, so a later call tries again.
            this.unmarshaledCard = builder.build();
            if(marshaledCard.getCardOrder() != null){
                // Transfer the order information over as setting a card order is otherwise not supported by the
                // builder.
                this.unmarshaledCard.setCardOrder(marshaledCard.getCardOrder());
            }
            return this.unmarshaledCard;
        }
        else {
            // both unmarshaledCard and marshaledCard are null - this is a coding error!
            throw new IllegalStateException("MarshaledCard and unmarshaled Card both null");
        }
    }

    /**
     * Returns a MarshaledCard Object if one was present on creation
     * Creates a MarshaledCard Object first if not
     *
     * @return MarshaledCard object with marshalled/compressed presentation data
     * @throws IOException
     * @throws ProcessingException
     */
    public MarshaledCard getMarshaledCard() throws IOException, ProcessingException {

        if (marshaledCard != null) {
            return marshaledCard;
        }
        else if (unmarshaledCard != null) {

            // Presentation data is passed through as the card returns it. Only the extras are
            // compressed here.
            byte[] compressedPresentationData = unmarshaledCard.getPresentationData();
            byte[] compressedExtraData = null;

            if (unmarshaledCard.getExtras() != null) {
                compressedExtraData = Compression.compress(
                        HELPER.writeObjectAsString(unmarshaledCard.getExtras())
                );
            }

            if (compressedPresentationData == null) {
                throw new RuntimeException("Compressed presentation data should never be null");
            }

            // For example, 1200 bytes of presentation data plus 300 bytes of compressed extras
            // gives 1500. Without extras, only the presentation length counts.
            compressedSize = compressedPresentationData.length
                    + (compressedExtraData != null ? compressedExtraData.length : 0);

            Long expiry = unmarshaledCard.getExpiry() != null ? unmarshaledCard.getExpiry().getTime() : null;
            Long createTime = unmarshaledCard.getCreateTime() != null ? unmarshaledCard.getCreateTime().getTime() : null;

            this.marshaledCard = new MarshaledCard(
                    unmarshaledCard.getCardId(),
                    unmarshaledCard.getProducerId(),
                    unmarshaledCard.getGroupId(),
                    unmarshaledCard.getInstanceId(),
                    expiry,
                    createTime,
                    unmarshaledCard.getCardRank(),
                    unmarshaledCard.getTarget(),
                    unmarshaledCard.getCardOrder(),
                    compressedPresentationData,
                    compressedExtraData
            );
            return this.marshaledCard;
        }
        else {
            // both unmarshaledCard and marshaledCard are null - this is a coding error!
            throw new IllegalStateException("MarshaledCard and unmarshaled Card both null");
        }
    }

    /**
     * Returns the compressedSize of the card if it is known otherwise returns -1
     */
    public int getCompressedSize() {
        return compressedSize;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // getMarshaledCard runs first so that the size is known before it is written.
            MarshaledCard card = getMarshaledCard();
            dest.writeInt(compressedSize);
            writeMarshaledCard(dest, card);
        }
        catch (IOException | ProcessingException e) {
            // writeToParcel cannot throw checked exceptions, so they are wrapped.
            throw new RuntimeException("Error while writing Card to Parcel", e);
        }

    }

    /**
     * Called to recreate the CardTransport object from a Parcel that has previously had writeToParcel
     * called on it
     * @param in The Parcel in-transit
     */
    private void readFromParcel(final Parcel in){
        // Must read in the same order writeToParcel writes: size first, then the card.
        compressedSize = in.readInt();
        marshaledCard = readMarshaledCard(in);
    }

    /**
     * Used to load MarshaledCard from a Parcel much like the constructor of MarshaledCard
     * @param in The Parcel being read
     * @return The MarshaledCard constructed from the Parcel
     */
    private static MarshaledCard readMarshaledCard(final Parcel in){
        // A Parcel has no field names, so these reads must mirror writeMarshaledCard exactly in
        // order and type.
        String cardId       = in.readString();
        String producerId   = in.readString();
        String target       = in.readString();
        int cardRank        = in.readInt();
        // readValue and writeValue carry a type tag, so null values survive the round trip.
        Long instanceId     = (Long)in.readValue(null);
        Long createTime     = (Long)in.readValue(null);
        Long expiry         = (Long)in.readValue(null);
        String groupId      = (String)in.readValue(null);
        CardOrder cardOrder = readCardOrder(in);
        byte[] compPresData = (byte[])in.readValue(null);
        byte[] compExtras   = (byte[])in.readValue(null);

        return new MarshaledCard(
                cardId,
                producerId,
                groupId,
                instanceId,
                expiry,
                createTime,
                cardRank,
                target,
                cardOrder,
                compPresData,
                compExtras);
    }

    private static CardOrder readCardOrder(final Parcel in){
        // A one-byte flag: 1 means six order fields follow, and 0 means the card has no order.
        if (in.readByte() == 1) {
            long cardRank = in.readLong();
            int cardProducerRank = in.readInt();
            long cardFirstSeenTime = in.readLong();
            long groupRank = in.readLong();
            int groupProducerRank = in.readInt();
            long groupFirstSeenTime = in.readLong();
            return new CardOrder.Builder(
                    cardRank, cardProducerRank, cardFirstSeenTime).withGroup(groupRank,
                    groupProducerRank, groupFirstSeenTime).build();
        } else {
            return null;
        }
    }
    /**
     * Any change to this order or to a type must be matched in readMarshaledCard.
     */
    private static void writeMarshaledCard(final Parcel out, MarshaledCard card){
        out.writeString(card.getCardId());
        out.writeString(card.getProducerId());
        out.writeString(card.getTarget());
        out.writeInt(card.getCardRank());
        out.writeValue(card.getInstanceId());
        // Dates travel as boxed epoch milliseconds so that null is preserved.
        out.writeValue(card.getCreateTime() != null ? card.getCreateTime().getTime() : null);
        out.writeValue(card.getExpiry() != null ? card.getExpiry().getTime() : null);
        out.writeValue(card.getGroupId());
        writeCardOrder(out, card.getCardOrder());
        out.writeValue(card.getPresentationData());
        out.writeValue(card.getExtraData());
    }

    private static void writeCardOrder(final Parcel out, CardOrder cardOrder){
        if(cardOrder!=null){
            out.writeByte((byte)1);
            out.writeLong(cardOrder.getCardRank());
            out.writeInt(cardOrder.getCardProducerRank());
            out.writeLong(cardOrder.getCardFirstSeenTime());
            out.writeLong(cardOrder.getGroupRank());
            out.writeInt(cardOrder.getGroupProducerRank());
            out.writeLong(cardOrder.getGroupFirstSeenTime());
        } else {
            out.writeByte((byte)0);
        }
    }

    /**
     * Parcelable requires this field, and receivers use it to rebuild the transport from a parcel.
     */
    public static final Creator<CardTransport> CREATOR
            = new Creator<CardTransport>() {
        @Override
        public CardTransport createFromParcel(Parcel in) {
            return new CardTransport(in);
        }

        @Override
        public CardTransport[] newArray(int size) {
            return new CardTransport[size];
        }
    };
}
