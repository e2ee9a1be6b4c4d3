/*
 * Passes Glide load failures for one bitmap request to an APL image callback, with the URL and a
 * status code taken from the failure's root causes. Both overrides return false, so Glide still
 * goes on to notify the request's target.
 */
package com.amazon.layoutmanager.common.glide

import android.graphics.Bitmap
import com.amazon.apl.android.dependencies.IImageLoader
import com.amazon.layoutmanager.common.utils.LogUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

class GlideRequestListener(private val callback: IImageLoader.LoadImageCallback2, private val url: String) : RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        LogUtils.error(WidgetGlideImageLoader.TAG, "Image load failed.")

        val errorCode = parseErrorCodeFromException(e)
        callback.onError(e, errorCode, url)

        // Returning false leaves the failure unconsumed, so Glide still runs the target's own
        // failure handling.
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Need to return false to let Glide handle the display.
        return false
    }

    /**
     * Get error code from exception
     * @param e exception
     * @return error code or 0
     */
    private fun parseErrorCodeFromException(e: GlideException?): Int {
        // Root causes are checked in order, and the first HTTP, missing-file or socket-timeout
        // cause decides the code; a timeout listed after an HttpException with status 503 gives
        // 503.
        e?.rootCauses?.forEach {
            when (it) {
                is HttpException -> {
                    return it.statusCode
                }
                is FileNotFoundException -> {
                    return HttpURLConnection.HTTP_NOT_FOUND
                }
                is SocketTimeoutException -> {
                    return HttpURLConnection.HTTP_CLIENT_TIMEOUT
                }
            }
        }

        // A null exception, no root causes, or causes of other kinds all give 0.
        return 0
    }
}
