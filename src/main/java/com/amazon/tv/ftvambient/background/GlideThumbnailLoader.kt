/*
 * Adapts Glide to ThumbnailLoader: each load call starts a request into a new full-size target,
 * passes success or failure to the callbacks, and returns a handle whose release clears that same
 * target.
 */
package com.amazon.tv.ftvambient.background

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Production [ThumbnailLoader] backed by Glide. Loads `url` into a [CustomTarget] with
 * `SIZE_ORIGINAL`. [ThumbnailLoader.Decode.release] clears the target.
 */
class GlideThumbnailLoader : ThumbnailLoader {
    override fun load(
        view: ImageView,
        url: String,
        onReady: (Drawable) -> Unit,
        onFailed: () -> Unit
    ): ThumbnailLoader.Decode {
        // SIZE_ORIGINAL in both dimensions asks Glide to decode at the source size, not the view's
        // size.
        val target = object : CustomTarget<Drawable>(
            Target.SIZE_ORIGINAL,
            Target.SIZE_ORIGINAL
        ) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                onReady(resource)
            }
            // Clearing does not notify the caller, so release triggers no callback.
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onLoadFailed(errorDrawable: Drawable?) { onFailed() }
        }

        Glide.with(view).load(url).into(target)

        return object : ThumbnailLoader.Decode {
            override fun release() {
                // Must clear the same target instance given to into for Glide to cancel that
                // request.
                Glide.with(view).clear(target)
            }
        }
    }
}
