/*
 * Holds one value and hands each new value to every registered listener, synchronously on the
 * setter's thread.
 */
package com.amazon.multimodal.sharedutils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A value that tells its registered listeners each time it is set.
 */
public class CallbackEvent<T> {
    /**
     * Re-adding a listener that is already registered does nothing. Iteration goes over a
     * snapshot, so a listener may register or unregister during setValue.
     */
    private final Set<EventListener<T>> mListeners = new CopyOnWriteArraySet<>();
    private volatile T mValue;

    public CallbackEvent(T initialValue) {
        mValue = initialValue;
    }

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        // The value is stored before notifying, so getValue inside a listener already returns the
        // new one.
        mValue = value;
        for (EventListener<T> listener : mListeners) {
            listener.onEvent(value);
        }
    }

    public void register(EventListener<T> listener) {
        mListeners.add(listener);
    }

    public void unregister(EventListener<T> listener) {
        mListeners.remove(listener);
    }
}
