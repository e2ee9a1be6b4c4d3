package com.amazon.multimodal.sharedutils;

/**
 * Generic interface for various event types
 *
 * @param <TArg> the type of argument passed to {@link #onEvent}
 */
public interface EventListener<TArg> {
    /**
     * Called when an event that listeners should care about occurs
     *
     * @param object arg
     */
    void onEvent(TArg object);
}
