/*
 * Releases an ImageView's image by clearing its Glide request. An IllegalArgumentException from
 * Glide is logged, and a null view is ignored. The drawable is always removed in finally.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache

import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlin.jvm.JvmStatic
import timber.log.Timber

object GlideHelper {
    @JvmStatic
    fun releaseImageWithGlide(view: ImageView?) {
        if (view == null) {
            return
        }

        try {
            if (view.context != null) {
                Glide.with(view.context).clear(view)
            } else {
                Timber.d("View is not attached or context is null, skipping Glide.with() call")
            }
        } catch (e: IllegalArgumentException) {
            Timber.d(e, "Error while releasing image with Glide")
        } finally {
            view.setImageDrawable(null)
        }
    }
}
