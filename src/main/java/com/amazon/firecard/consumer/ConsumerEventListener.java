package com.amazon.firecard.consumer;

import com.amazon.firecard.Card;

import java.util.List;

/**
 * Used to receive callbacks when cards are refreshed, deleted, or added. Example usage:
 * <pre>
 * ConsumerEventListener handler = new ConsumerEventListener() {
 *   \@Override
 *   public void onRefreshed() {
 *     // Get all available cards
 *   }
 *
 *   \@Override
 *   public void onAdded(List<Card> newCards) {
 *     // new cards received
 *   }
 * };
 *
 * String target = "com.example.MyPackageName";
 * CardConsumerClient client = CardConsumerClient.createClient(context);
 * client.addEventListener(target, handler);
 * </pre>
 * Other methods are optional to implement
 */
public abstract class ConsumerEventListener {
  /**
   * Called when all cards are to be reloaded.
   */
  public void onRefreshed() {
  }

  /**
   * Called when new cards are available.
   * @param newCards The list of new cards for the target specified by this listener.
   */
  public void onAdded(List<Card> newCards) {
  }

  /**
   * Called when cards with the given ids under the specified producerId have been deleted
   * @param producerId The producer of the deleted cards.
   * @param cardIds The ids of the cards that should be removed.
   */
  public void onDeleted(String producerId, List<String> cardIds) {
  }
}
