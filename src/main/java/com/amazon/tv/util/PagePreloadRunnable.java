package com.amazon.tv.util;

import java.util.List;

/**
 * Runnable that preloads a page of items.
 *
 * @param <T> type to preload
 */
public class PagePreloadRunnable<T> implements Runnable {

    private final ItemPreloader<T> mPreloader;

    private boolean mPending = false;

    private List<T> mPage;


    public PagePreloadRunnable(final ItemPreloader<T> preloader) {
        this.mPreloader = preloader;
    }

    @Override
    public void run() {
        // A null or empty page is skipped without clearing mPending.
        if (mPage == null || mPage.isEmpty()) {
            //nothing to do here
            return;
        }
        // Cleared before preloading, so isPending is false while preloadPage runs and stays false
        // if it throws.
        mPending = false;
        mPreloader.preloadPage(mPage);
    }

    /**
     * Sets the asset id's of the page to be loaded.
     *
     * @param page page to be preloaded
     */
    public void setPage(List<T> page) {
        // The list reference is held, not copied; later changes to it show up in the next run.
        this.mPage = page;
        this.mPending = true;
    }

    /**
     * Flag that indicates whether this page still needs to be preloaded.
     *
     * @return true if not yet preloaded, false if it has been preloaded.
     */
    public boolean isPending() {
        return mPending;
    }
}
