package com.amazon.ftv.screensaver.framework;

/**
 * isReady can be false after areResourcesPrepared is true, since that only records that
 * preparation ran at least once.
 */
public interface PreparedResourceContainer {


    /**
     * Checks whether the resources are prepared, to be able to render the screensaver item
     *
     * @return True if all is ready to show the item, otherwise false
     */
    boolean isReady();

    /**
     * Prepares the resources asynchronously.
     * Once the resources are prepared, {@link #isReady()} will return true.
     */
    void prepareResources();

    /**
     * Prepares the resources on the current thread.
     * Once the resources are ready, {@link #isReady()} will return true.
     */
    void prepareResourcesOnCurrentThread();

    /**
     * Checks whether the resources have been prepared at least one time.
     *
     * @return {@code true} if the resources have been prepared or
     * re-prepared at least once.
     */
    boolean areResourcesPrepared();
}
