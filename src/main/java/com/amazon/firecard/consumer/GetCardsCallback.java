package com.amazon.firecard.consumer;

import com.amazon.firecard.Card;

import java.util.List;

/**
 * Receives the cards of a getCards call, on the client's worker thread.
 */
public interface GetCardsCallback {

    void onCardsReceived(List<Card> cards);
}
