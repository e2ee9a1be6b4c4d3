package com.amazon.layoutmanager.common.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.amazon.apl.android.dependencies.IImageLoader
import com.amazon.layoutmanager.common.LayoutManager
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.utils.LogUtils
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * CustomTarget implementation that reports the loaded bitmap to the callback,
 * or a presentation error when the image exceeds the size limit.
 * @param requestManager the RequestManager used to create and clear the request
 * @param callback a LoadImageCallback2 object to call back success for setting image
 * @param url the url used to download the image
 * @param widget the widget the image belongs to
 */
class BitmapTarget(val requestManager: RequestManager,
                   private val callback: IImageLoader.LoadImageCallback2,
                   private val url: String,
                   private val widget: Widget,
                   width: Int,
                   height: Int
) : CustomTarget<Bitmap>(width, height) {
    /**
     * Nothing is released here. The loader clears each target explicitly through the
     * RequestManager stored on this class.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // Ignored, we always clear the request manually.
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // byteCount is width × height × bytes per pixel. With ARGB_8888, a 1000×1000 bitmap is
        // 4,000,000 bytes.
        val sizeInBytes = resource.byteCount
        // The metric is recorded before the size check, so oversized images are counted too. The
        // value is whole KiB, rounded down.
        MinervaMetricsHelper.recordWidgetCounterMetric(widget, "image_download_count", value = (sizeInBytes / 1024).toLong())
        // Oversized bitmaps are reported as a widget error and never reach the callback. The limit
        // is 5,242,880 bytes.
        if (sizeInBytes > WidgetGlideImageLoader.PACKAGE_MAXIMUM_SIZE) {
            LogUtils.debug(this, "Reporting presentation error for widget ${widget.id}")
            LayoutManager.reportPresentationError(
                widget,
                WidgetError.ImageSizeLimitExceeded
            )
            return
        }
        val downloadedKbyte = sizeInBytes / 1024
        LogUtils.debug(WidgetGlideImageLoader.TAG, "Image loaded successfully: $downloadedKbyte KiloBytes")
        callback.onSuccess(resource, url)
    }
}
