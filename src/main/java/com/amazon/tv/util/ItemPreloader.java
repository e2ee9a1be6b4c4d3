package com.amazon.tv.util;

import java.util.List;

/**
 * Loads ahead what a list will show next: the item in focus, or a page of items.
 */
public interface ItemPreloader<T> {

    void preloadItem(T item);

    void preloadPage(List<T> page);
}
