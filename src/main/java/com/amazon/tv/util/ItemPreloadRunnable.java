package com.amazon.tv.util;

/**
 * Runnable that preloads the selected item.
 *
 * @param <T> type to preload
 */
public class ItemPreloadRunnable<T> implements Runnable {

    private final ItemPreloader<T> mPreloader;

    /**
     * Null until setSelectedItem is called; run passes whatever is current, including null.
     */
    private T mSelectedId;


    public ItemPreloadRunnable(final ItemPreloader<T> preloader) {
        this.mPreloader = preloader;
    }

    @Override
    public void run() {
        mPreloader.preloadItem(mSelectedId);
    }

    /**
     * Set the id of the asset to be preloaded.
     *
     * @param selectedId identifier of asset to be preloaded
     */
    public void setSelectedItem(T selectedId) {
        // Only the latest id is kept, so a pending run preloads the most recent selection.
        this.mSelectedId = selectedId;
    }
}
