package com.amazon.firecard.consumer.util;

import android.util.Log;

import com.amazon.firecard.Card;
import com.amazon.firecard.CardTransport;
import com.amazon.firecard.CardValidationException;
import com.amazon.firecard.ProcessingException;
import com.amazon.firecard.utility.FireLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods for working with {@link Card}'s.
 */
public final class Cards {

    private static final String TAG = FireLog.getTag(Cards.class);

    /**
     * Converts a list of {@link CardTransport}s to {@link Card}s, skipping any that fail to parse or validate.
     *
     * @param cardTransportList list of incoming {@link CardTransport}s
     * @return new list of {@link Card}s, might be empty
     */
    public static List<Card> fromTransport(final List<CardTransport> cardTransportList) {
        final List<Card> l = new ArrayList<Card>(cardTransportList.size());
        for (final CardTransport cardTransport : cardTransportList) {
            try {
                l.add(cardTransport.getCard());
            } catch (IOException | ProcessingException e) {
                if (FireLog.isLoggable(TAG, Log.ERROR)) {
                    FireLog.e(TAG, "Parsing error trying to un-parcel Card, skipping.", e);
                }
            } catch (CardValidationException e) {
                if (FireLog.isLoggable(TAG, Log.ERROR)) {
                    FireLog.e(TAG, "Cannot un-parcel invalid Card, skipping.", e);
                }
            }
        }
        return l;
    }

    /** Class is final, private constructor prevents subclass abuse. */
    private Cards() {
    }
}
