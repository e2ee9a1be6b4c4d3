/*
 * Fetches stock-content images through an ImageLoader built from the metrics and system utilities.
 * It offers blocking downloads to a File, one at a time per instance, and a main-thread preload
 * into Glide's memory cache. It also offers loads into ImageViews. Downloads and view loads wrap
 * the URL in SourceableStockContentItem and set a Glide priority. Downloads and warming return
 * early when no app context is available.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.SourceableStockContentItem
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.ftv.screensaver.framework.glide.GlideImageLoader
import com.amazon.ftv.screensaver.framework.glide.ImageLoader
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.amazon.ftv.screensaver.framework.utils.SystemUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.util.concurrent.ExecutionException
import timber.log.Timber

class AssetLoaderWrapper(private val metric: Metrics, private val systemUtil: SystemUtil) {
    val imageLoader: ImageLoader = GlideImageLoader(metric, systemUtil)

    @Throws(ExecutionException::class, InterruptedException::class)
    fun downloadAsset(url: String?, onlyRetrieveFromCache: Boolean): File? {
        // Returns null without downloading when the ambient component or its app context is
        // missing.
        val appContext = AmbientLibrary.getAmbientComponent()?.getAppContext() ?: return null
        return downloadAssetSynchronized(appContext, url, onlyRetrieveFromCache)
    }

    /**
     * Function is annotated Synchronized for download asset calls,
     * to ensure only one download is active at a time.
     */
    @Synchronized
    @Throws(ExecutionException::class, InterruptedException::class)
    fun downloadAssetSynchronized(appContext: Context, url: String?, onlyRetrieveFromCache: Boolean): File {
        // get() blocks the caller until the request finishes. With onlyRetrieveFromCache true, the
        // request is served only from cache. Failures surface as ExecutionException.
        return imageLoader.downloadOnly(
            appContext,
            SourceableStockContentItem(url),
            RequestOptions()
                .priority(Priority.HIGH)
                .onlyRetrieveFromCache(
                    onlyRetrieveFromCache
                ),
            null
        ).get() as File
    }

    /** Warms [url] (assumed to be the thumbnail) into Glide's decoded memory cache. */
    fun warmThumbnailIntoMemoryCache(url: String?) {
        // Null or empty URLs are ignored.
        if (url.isNullOrEmpty()) return
        val appContext = AmbientLibrary.getAmbientComponent()?.getAppContext() ?: return
        // The preload runs on the main thread, so any thread may call this. runCatching logs an
        // exception instead of letting it reach the main looper.
        mainThreadHandler.post {
            runCatching {
                Glide.with(appContext)
                    .load(url)
                    .priority(Priority.LOW)
                    .preload()
            }.onFailure { Timber.w(it, "Failed to warm thumbnail into memory cache") }
        }
    }

    /**
     * Created at construction, after imageLoader, on the main looper whatever thread builds the
     * wrapper.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    fun loadThumbnailIntoView(context: Context?, targetImageView: ImageView?, mediaItem: StockContentMediaItem) {
        // Thumbnails load at IMMEDIATE priority.
        loadPictureIntoView(context, targetImageView, mediaItem.thumbnailUrl, Priority.IMMEDIATE)
    }

    fun loadPictureIntoView(
        context: Context?,
        targetImageView: ImageView?,
        url: String?,
        priority: Priority,
        requestListener: RequestListener<Drawable>? = null
    ) {
        // A missing context or view makes this a no-op; a null URL is still passed on.
        if (context == null || targetImageView == null) {
            return
        }
        imageLoader.load(
            context,
            SourceableStockContentItem(url),
            targetImageView,
            RequestOptions().priority(priority),
            null,
            requestListener
        )
    }
}
