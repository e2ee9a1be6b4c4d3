package com.amazon.tv.util;

/**
 * Generic callback to receive data as an object.
 *
 * @param <T> The object type.
 */
public interface ObjectCallback<T> {
    /**
     * Called when an object is processed.
     * @param response The processed object.
     */
    void onCallback(T response);
}
