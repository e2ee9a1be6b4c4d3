package com.amazon.ftv.screensaver.framework.utils;

import io.reactivex.disposables.Disposable;

/**
 * Helpers for releasing resources.
 */
public final class IOUtils {
    private IOUtils() {
    }

    /**
     * Disposes the given disposable unless it is null or already disposed.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
