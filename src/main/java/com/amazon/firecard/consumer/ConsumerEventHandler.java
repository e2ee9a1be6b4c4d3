package com.amazon.firecard.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.firecard.Card;
import com.amazon.firecard.CardValidationException;
import com.amazon.firecard.ValidationUtils;
import com.amazon.firecard.consumer.util.Cards;
import com.amazon.firecard.utility.FireLog;
import com.amazon.firecard.utility.RuntimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Helper class to simplify CDA event registration and handoff.
 * @hide
 */
public final class ConsumerEventHandler {
  private static final String TAG = FireLog.getTag(ConsumerEventHandler.class);
  /**
   * Keyed by target. Each value is a CopyOnWriteArraySet, so dispatch loops iterate over a
   * snapshot while listeners are added or removed concurrently. ConcurrentHashMap stores no null
   * keys or values.
   */
  private final Map<String, Set<ConsumerEventListener>> registry = new ConcurrentHashMap<>();
  /**
   * When this is null, every callback runs synchronously on the thread that delivered the event.
   */
  private Handler callbackHandler;

  /**
   * A null looper leaves callbackHandler unset, which selects direct dispatch.
   */
  public ConsumerEventHandler(Looper looper) {
    if(looper != null) {
      callbackHandler = new Handler(looper);
    }
  }

  public ConsumerEventHandler() {
    this(null);
  }

  /**
   * Returns true if this handler currently has any active listeners.
   */
  boolean hasListeners() {
    // This is accurate because removeEventListener drops a target as soon as its last listener
    // goes.
    return !registry.isEmpty();
  }

  /**
   * Returns the registered listeners mapped by the target.
   */
  Map<String, Set<ConsumerEventListener>> getRegistry() {
    // This returns the live map, not a copy. Changes made through it affect later dispatch.
    return registry;
  }

  /**
   * Registers a listener for callbacks.
   * @param target The target to listen for.
   * @param listener The listener to register.
   * @return true if the listener id is added, false otherwise
   * @throws CardValidationException.NullArgumentException If either argument is {@code null}.
   */
  public synchronized boolean addEventListener(String target, ConsumerEventListener listener)
      throws CardValidationException {
    ValidationUtils.checkNotNull(target, "target");
    ValidationUtils.checkNotNull(listener, "listener");

    Set<ConsumerEventListener> listenersForTarget;
    // The first listener registered for a target creates that target's set.
    if (registry.get(target) == null) {
      // Set should never have null members, as it is only accessed privately by this class.
      listenersForTarget = new CopyOnWriteArraySet<ConsumerEventListener>();
      registry.put(target, listenersForTarget);
    } else {
      listenersForTarget = registry.get(target);
    }
    // Set semantics mean a listener added twice for one target returns false here and still
    // receives one callback per event.
    return listenersForTarget.add(listener);
  }

  /**
   * Unregisters a listener from callbacks.
   * @param target The target to listen for.
   * @param listener The listener to unregister.
   * @return true if the listener id is removed, false otherwise
   * @throws CardValidationException.NullArgumentException If either argument is {@code null}.
   */
  public synchronized boolean removeEventListener(String target, ConsumerEventListener listener)
      throws CardValidationException {
    ValidationUtils.checkNotNull(target, "target");
    ValidationUtils.checkNotNull(listener, "listener");

    // An unknown target is reported through warnOrDie and returns false without touching the
    // registry.
    if (registry.get(target) == null) {
      RuntimeUtils.warnOrDie(TAG, "No listeners were set for target " + Objects.toString(target));
      return false;
    }

    Set<ConsumerEventListener> listenersForTarget = registry.get(target);
    if (!listenersForTarget.contains(listener)) {
      RuntimeUtils.warnOrDie(TAG, "Listener was not registered for target "
          + Objects.toString(target));
      return false;
    }
    boolean result = listenersForTarget.remove(listener);
    // Removing the empty set keeps hasListeners truthful. It also stops later broadcasts from
    // iterating a target that has no listeners.
    if (listenersForTarget.isEmpty()) {
      registry.remove(target);
    }
    return result;
  }

  /**
   * Handles card added, deleted and refreshed broadcasts.
   * @param intent An intent from the Card service containing new data within.
   */
  public void handleEvent(Intent intent) {
    // Each known action reads its own extras. Any other action is reported and reaches no
    // listener.
    switch (intent.getAction()) {
      case "com.amazon.firecard.action.CARDS_ADDED" :
        handleCardsAdded(intent.getBundleExtra("com.amazon.firecard.extra.CARDS"));
        break;
      case "com.amazon.firecard.action.CARDS_REFRESHED" :
        handleCardsRefreshed();
        break;
      case "com.amazon.firecard.action.CARDS_DELETED":
        handleCardsDeleted(intent.getStringExtra("com.amazon.firecard.extra.PRODUCER_ID"),
          intent.getBundleExtra("com.amazon.firecard.extra.CARD_IDS"));
        break;
      default:
        RuntimeUtils.warnOrDie(TAG, "Unrecognized CDA broadcast " + intent.getAction());
    }
  }

  /**
   * Called when new cards are available.
   * @param cards The card objects in this update.
   */
  public void handleCardsAdded(List<Card> cards) {
    if (cards == null) {
      return;
    }
    // Cards are delivered one at a time to the listeners of their own target. For example, three
    // cards for one target give each of its listeners three onAdded calls. Cards whose target has
    // no listeners are skipped.
    for (final Card card : cards) {
      if (registry.get(card.getTarget()) == null) {
        continue;
      }
      for (final ConsumerEventListener listener : registry.get(card.getTarget())) {
        if (callbackHandler != null) {
          // The card and listener are captured as finals, so the posted runnable delivers exactly
          // this pair later on the looper thread.
          callbackHandler.post(new Runnable() {
            @Override
            public void run() {
              listener.onAdded(Collections.singletonList(card));
            }
          });
        } else {
          listener.onAdded(Collections.singletonList(card));
        }
      }
    }
  }

  /**
   * Handles CARDS_ADDED broadcasts received by the Consumer Client
   * @param bundle The cards Bundle payload broadcasted to Consumers, keyed by target
   * @hide
   */
  private void handleCardsAdded(Bundle bundle) {
    // Only registered targets are looked up as bundle keys, so bundle entries for targets without
    // listeners are ignored.
    for (Map.Entry<String, Set<ConsumerEventListener>> registryItem : registry.entrySet()) {
      ArrayList transportCardArrayList = bundle.getParcelableArrayList(
          registryItem.getKey());
      if (transportCardArrayList == null) {
        // there is no such target key in the bundle
        continue;
      }

      // Conversion happens once per target. Each listener then gets its own ArrayList copy, so one
      // listener changing its list cannot affect another.
      final List<Card> newCards = Cards.fromTransport(transportCardArrayList);
      if (newCards.isEmpty() || registryItem.getValue() == null) {
        continue;
      }
      for (final ConsumerEventListener listener : registryItem.getValue()) {
        if (callbackHandler != null) {
          callbackHandler.post(new Runnable() {
            @Override
            public void run() {
              listener.onAdded(new ArrayList<Card>(newCards));
            }
          });
        } else {
          listener.onAdded(new ArrayList<Card>(newCards));
        }
      }
    }
  }

  /**
   * Handles the deletion of a single card.
   * @param producerId The producer that deleted the card
   * @param cardId The id of the card that the producer is deleting
   * @hide
   */
  public void handleCardsDeleted(final String producerId, final String cardId) {

    // The deleted card cannot be matched to a target here, so every registered listener is told.
    for (Map.Entry<String, Set<ConsumerEventListener>> registryItem : registry.entrySet()) {
      // A null cardId sends nothing to any listener.
      if (cardId == null || registryItem.getValue() == null) {
        continue;
      }
      for (final ConsumerEventListener listener : registryItem.getValue()) {
        if (callbackHandler != null) {
          callbackHandler.post(new Runnable() {
            @Override
            public void run() {
              listener.onDeleted(producerId, Collections.singletonList(cardId));
            }
          });
        } else {
          listener.onDeleted(producerId, Collections.singletonList(cardId));
        }
      }
    }
  }

  /**
   * Handles CARDS_DELETED broadcasts received by the Consumer Client
   * @param producerId The producer that deleted the cards
   * @param bundle The card ids Bundle payload broadcasted to Consumers, keyed by target
   * @hide
   */
  private void handleCardsDeleted(final String producerId, final Bundle bundle) {

    // We don't have context to validate the incoming deleted cards intent, so only forward to target matches
    for (Map.Entry<String, Set<ConsumerEventListener>> registryItem : registry.entrySet()) {

      // The bundle maps each target to the list of ids deleted under it.
      final List<String> cardIds = bundle.getStringArrayList(
          registryItem.getKey());

      // Listeners are only called when there is at least one id for their target.
      if (cardIds == null || cardIds.isEmpty() || registryItem.getValue() == null) {
        // there are no deleted card ids for this target in the bundle
        continue;
      }

      for (final ConsumerEventListener listener : registryItem.getValue()) {
        if (callbackHandler != null) {
          callbackHandler.post(new Runnable() {
            @Override
            public void run() {
              listener.onDeleted(producerId, new ArrayList<>(cardIds));
            }
          });
        } else {
          listener.onDeleted(producerId, new ArrayList<>(cardIds));
        }
      }
    }
  }

  /**
   * Called when all cards are to be reloaded.
   */
  void handleCardsRefreshed() {
    // A refresh has no payload and no target, so every listener of every target gets onRefreshed.
    for (Set<ConsumerEventListener> listeners : registry.values()) {
      if (listeners == null) {
        continue;
      }
      for (final ConsumerEventListener listener : listeners) {
        if (callbackHandler != null) {
          callbackHandler.post(new Runnable() {
            @Override
            public void run() {
              listener.onRefreshed();
            }
          });
        } else {
          listener.onRefreshed();
        }
      }
    }
  }

  /**
   * Clears the internal event listener registry. This method should be called when the
   * {@link CardConsumerClient} holding this {@link ConsumerEventHandler} is no longer needed.
   */
  public void tearDown() {
    // Callbacks already posted to callbackHandler are not removed and still run after the registry
    // is cleared.
    registry.clear();
  }
}
