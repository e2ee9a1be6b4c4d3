package com.amazon.firecard.consumer;

import android.content.Context;
import android.net.Uri;

import com.amazon.firecard.CardValidationException;

/**
 * A client used to access the local Fire Card data.
 */
public abstract class CardConsumerClient {
  /**
   * Creates the client for accessing card data.
   */
  public static CardConsumerClient createClient(Context context) {
    // init() runs before the client is returned, so both factories hand back a client that is
    // already initialized.
    DefaultConsumerClient client = new DefaultConsumerClient(context);
    client.init();
    return client;
  }

  /**
   * Creates the client for accessing card data.
   * @param runtimeExceptionPolicy Passed on to the created client to choose whether RuntimeExceptions
   *        are masked or propagated.
   * @return CardConsumerClient a handle to accessing the local card data store
   */
  public static CardConsumerClient createClient(Context context, boolean runtimeExceptionPolicy) {
    // The flag is passed through unchanged; the created client decides whether a RuntimeException
    // is masked or propagated.
    DefaultConsumerClient client = new DefaultConsumerClient(context, runtimeExceptionPolicy);
    client.init();
    return client;
  }

  /**
   * Asks the package registered for the specified target to check for updates and provide any new
   * cards. The base implementation does nothing and returns false.
   * @param target The target for which to send a broadcast.
   * @throws CardValidationException If the {@code target} is invalid.
   * @return true if the broadcast was queued successfully, false otherwise.
   */
  public boolean sendProducerRefresh(String target) throws CardValidationException {
    // The target is not checked here, so the base implementation never throws. A false result
    // tells the caller that no refresh broadcast was queued. Subclasses that can reach producers
    // override this.
    return false;
  }

  /**
   * Asks the package registered for the specified target to return all of its cards. The base
   * implementation does nothing and returns false.
   * @param target The target for which to send a broadcast.
   * @throws CardValidationException If the {@code target} is invalid.
   * @return true if the broadcast was queued successfully, false otherwise.
   */
  public boolean sendProducerForceRefresh(String target) throws CardValidationException {
    // Same contract as sendProducerRefresh. The force variant asks the producer for all of its
    // cards, not just the changed ones. In the base class it is a no-op that returns false.
    return false;
  }

  /**
   * Adds a {@link ConsumerEventListener} to start listening for change callbacks on cards.
   * @param target The set of cards of interest.
   * @param listener The listener that will react to changes of the given set of cards.
   * @throws CardValidationException If an argument is invalid.
   */
  public abstract void addEventListener(String target, ConsumerEventListener listener)
      throws CardValidationException;

  /**
   * Removes a {@link ConsumerEventListener} from the list of registered handlers.
   * @param target The set of cards of interest.
   * @param listener The listener that will stop listening for changes of the given set of cards.
   * @throws CardValidationException If an argument is invalid.
   */
  public abstract void removeEventListener(String target, ConsumerEventListener listener)
      throws CardValidationException;

  /**
   * Releases the client when it is no longer needed.
   */
  public abstract void tearDown();

  /**
   * Gets the list of cards registered for a given target.
   * @param target The set of cards of interest.
   * @param callback The callback implementation that will receive the result of the getCards call.
   * @throws CardValidationException If an argument is invalid.
   */
  public abstract void getCards(String target, GetCardsCallback callback)
      throws CardValidationException;

  /**
   * Gets the list of cards registered for a given target and the associated projection over each
   * card.
   * @param target The set of cards of interest.
   * @param projection A projection on the data to return for each card.
   * @param selection A selection qualifier to include only certain cards in the set of results.
   * @param callback The callback implementation that will receive the result of the getCards call.
   * @throws CardValidationException If an argument is invalid.
   */
  public abstract void getCards(String target, String[] projection, String selection,
      GetCardsCallback callback) throws CardValidationException;

  /**
   * Gets the cards identified by the given URI.
   * @param cardBindIds The URI identifying the cards of interest.
   * @param callback The callback implementation that will receive the result of the getCards call.
   * @throws CardValidationException If an argument is invalid.
   */
  public abstract void getCards(Uri cardBindIds, GetCardsCallback callback)
      throws CardValidationException;
}
