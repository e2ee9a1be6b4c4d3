package com.amazon.tv.ftvambient.background

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Loads a thumbnail for an [ImageView], reporting the decoded [Drawable] through [onReady]
 * or failure through [onFailed]. The returned [Decode] can be released to drop the load.
 */
interface ThumbnailLoader {
    /**
     * The returned handle is the caller's means to drop this load later.
     */
    fun load(
        view: ImageView,
        url: String,
        onReady: (Drawable) -> Unit,
        onFailed: () -> Unit,
    ): Decode

    /**
     * Handle for a single load; release() drops it.
     */
    interface Decode {
        fun release()
    }
}
