// Stand-in for the device card agent's content-provider contract (com.amazon.firecard.cda.contract),
// which is not in this tree: card URIs content://com.amazon.firecard.deviceagent.provider/cards/<target>[/<producer>/<card>]
// and the cursor columns below; stubs.firecard.CardAgentProvider serves them.
package com.amazon.firecard.cda.contract;

import android.database.Cursor;

import com.amazon.firecard.Card;
import com.amazon.firecard.CardValidationException;
import com.amazon.firecard.ProcessingException;
import com.amazon.firecard.SerializationHelper;
import com.amazon.firecard.utility.Compression;

import java.io.IOException;

public final class CardContentValueUtils {
    public static final String CARD_ID = "card_id";
    public static final String PRODUCER_ID = "producer_id";
    public static final String TARGET = "target";
    public static final String CARD_RANK = "card_rank";
    public static final String GROUP_ID = "group_id";
    public static final String EXPIRY = "expiry";
    public static final String PRESENTATION_DATA = "presentation_data";
    public static final String EXTRAS = "extras";
    public static final String[] COLUMNS = {
            CARD_ID, PRODUCER_ID, TARGET, CARD_RANK, GROUP_ID, EXPIRY, PRESENTATION_DATA, EXTRAS};

    private static final SerializationHelper HELPER = new SerializationHelper();

    private CardContentValueUtils() {
    }

    /** Builds the card of the cursor's current row. */
    public static Card toCard(Cursor cursor)
            throws CardValidationException, IOException, ProcessingException {
        int expiry = cursor.getColumnIndexOrThrow(EXPIRY);
        int extras = cursor.getColumnIndexOrThrow(EXTRAS);
        Card.Builder builder = new Card.Builder(
                cursor.getString(cursor.getColumnIndexOrThrow(PRODUCER_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(CARD_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(TARGET)),
                cursor.getBlob(cursor.getColumnIndexOrThrow(PRESENTATION_DATA)),
                cursor.getInt(cursor.getColumnIndexOrThrow(CARD_RANK)))
                .withGroupId(cursor.getString(cursor.getColumnIndexOrThrow(GROUP_ID)));
        if (!cursor.isNull(expiry)) {
            builder.withExpiry(cursor.getLong(expiry));
        }
        if (!cursor.isNull(extras)) {
            builder.setExtras(HELPER.readObjectMap(Compression.decompress(cursor.getBlob(extras))));
        }
        return builder.build();
    }
}
