package com.amazon.layoutmanager.common.glide

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.amazon.apl.android.dependencies.IImageLoader
import com.amazon.apl.android.providers.ITelemetryProvider
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.utils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import java.util.concurrent.RejectedExecutionException

/**
 * Implementation for APL ImageLoader
 */
class WidgetGlideImageLoader(context: Context, private val widget: Widget, private val skipMemoryCache: Boolean = false) : IImageLoader {
    /**
     * Only the application context is kept, so the loader does not hold on to an activity.
     */
    private val applicationContext: Context = context.applicationContext
    /**
     * One view can collect several targets, one per load. They are released only by clear or
     * clearResources.
     */
    private val targetHashMap = LinkedHashMap<ImageView, MutableList<Target<*>>>()
    private var telemetryProvider: ITelemetryProvider? = null

    companion object {
        private const val PACKAGE_MAXIMUM_SIZE_IN_MB = 5L
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes. BitmapTarget compares this against the decoded
         * bitmap's byteCount, not the download size.
         */
        const val PACKAGE_MAXIMUM_SIZE = PACKAGE_MAXIMUM_SIZE_IN_MB * 1024 * 1024
        private val VALID_URL_SCHEMES = hashSetOf("https", "http", null)

        /**
         * A single strategy instance is shared by every loader.
         */
        private val DOWNSAMPLE_STRATEGY = NoUpscalingDownsampleStrategy()

        val TAG: String = "[com.amazon.widgets]" + WidgetGlideImageLoader::class.java.simpleName
    }

    override fun loadImage(load: IImageLoader.LoadImageParams) {
        // An application-scoped manager does not follow any activity's lifecycle.
        val manager = Glide.with(applicationContext)

        loadImageInternal(load, manager)
    }

    /**
     * implementation for loading images
     * @param load a LoadImageParams object with details of the images being loaded the ImageView
     * @param requestManager requestManager to use to create the request
     */
    internal fun loadImageInternal(load: IImageLoader.LoadImageParams, requestManager: RequestManager) {
        val imageView = load.imageView()
        val scalingType = load.needsScaling()
        val callback = load.callback()
        val url = load.path()
        val allowUpscaling = load.allowUpscaling()
        val headers = load.headers()

        // Without layout params there is no size to request, so the load is dropped and the
        // callback is never called.
        val layoutParams = imageView.layoutParams
        if (layoutParams == null) {
            LogUtils.warning(TAG, "Attempting to load image for image view with no layout params.")
            return
        }
        var width = when (scalingType) {
            true -> layoutParams.width
            false -> Target.SIZE_ORIGINAL
        }
        var height = when (scalingType) {
            true -> layoutParams.height
            false -> Target.SIZE_ORIGINAL
        }

        // Load the original size when not scaling or when the layout size is zero
        if (!scalingType || width == 0 || height == 0) {
            width = Target.SIZE_ORIGINAL
            height = Target.SIZE_ORIGINAL
        }
        // The target is registered before the request starts, so it stays tracked for clear() even
        // if the request is rejected below.
        val bitmapTarget = createTarget(requestManager, imageView, callback, url, width, height)

        // A paused manager would hold this request without starting it.
        if (requestManager.isPaused) {
            requestManager.resumeRequests()
        }

        try {
            // The options become the defaults of the passed manager, so each call replaces those
            // set by the previous one.
            val glideRequest = requestManager.setDefaultRequestOptions(buildLoadImageRequestOptions(headers, allowUpscaling))
                .asBitmap()
                .run {
                    // Headers are attached only to http, https or scheme-less paths. Other paths
                    // load the raw string without headers.
                    if (isUrlRequest(url) && headers.isNotEmpty()) {
                        load(GlideUrl(url, GlideStaticHeaders(headers)))
                    } else {
                        load(url)
                    }
                }
            glideRequest.listener(GlideRequestListener(callback, url)).into(bitmapTarget)
        } catch (exception: RejectedExecutionException) {
            // The request was rejected by Glide's executor, report it as an error
            callback.onError(exception, load.path())
        }
    }

    private fun buildLoadImageRequestOptions(headers: Map<String, String>, allowUpscaling: Boolean): RequestOptions  {
        // ARGB_8888 is 4 bytes per pixel. The size limit in BitmapTarget is measured in these
        // terms.
        var options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        // A fresh options object is built on every call, so the placeholder and error drawables
        // are its defaults.
        val loaderOptions = IImageLoader.ImageLoaderRequestOptions()

        val placeholderDrawable = loaderOptions.placeholderDrawable
        val errorDrawable = loaderOptions.errorDrawable

        if (placeholderDrawable != null) {
            options = options.placeholder(placeholderDrawable)
        }

        if (errorDrawable != null) {
            options = options.error(errorDrawable)
        }

        if (!allowUpscaling) {
            options = options.downsample(DOWNSAMPLE_STRATEGY)
        }

        if (headers.isNotEmpty()) {
            // Putting the headers in the signature caches the same url with different headers
            // separately.
            options = options.signature(ObjectKey(headers))
        }

        // Hardware bitmaps are disallowed so that the pixels of loaded images stay readable.
        return options.disallowHardwareConfig().skipMemoryCache(skipMemoryCache)
    }

    /**
     * Function to create the BitmapTarget
     * @param requestManager requestManager to use to create the request
     * @param image an ImageView object to load the image into
     * @param callback a LoadImageCallback2 object to call success for setting image
     * @param url the url used to download the image
     */
    private fun createTarget(
        requestManager: RequestManager,
        image: ImageView,
        callback: IImageLoader.LoadImageCallback2,
        url: String,
        width: Int,
        height: Int
    ): BitmapTarget {
        val target = BitmapTarget(requestManager, callback, url, widget, width, height)
        // An already tracked view keeps its list. A new list is stored only on the first load for
        // that view.
        val targetList = targetHashMap[image] ?: ArrayList()
        if (!targetHashMap.containsKey(image)) {
            targetHashMap[image] = targetList
        }
        targetList.add(target)
        return target
    }

    private fun isUrlRequest(path: String): Boolean {
        // If there's no uri scheme assume it is urlRequest
        val uri = Uri.parse(path)
        // A path with no scheme, such as a relative one, is treated as a URL.
        val scheme = uri.scheme ?: return true
        // Scheme matching is case-insensitive, so "HTTPS" is accepted.
        return VALID_URL_SCHEMES.contains(scheme.lowercase())
    }

    override fun withTelemetry(telemetryProvider: ITelemetryProvider): WidgetGlideImageLoader {
        if (this.telemetryProvider == null || !this.telemetryProvider!!.equals(telemetryProvider)) {
            this.telemetryProvider = telemetryProvider
        }

        return this
    }

    /**
     * Download images.
     * Not supported.
     */
    override fun downloadImage(params: IImageLoader.DownloadImageParams) {
        return
    }

    /**
     * Function is called when image is being cleared and unnecessary resources are cleared/closed/removing from memory
     * @param imageView an ImageView object that we are clearing
     */
    override fun clear(imageView: ImageView) {
        // Each target is cleared through the manager that created it. The view's entry is then
        // dropped, so a later load starts a fresh list.
        val targets = targetHashMap[imageView]
        if (targets != null) {
            for (target in targets) {
                (target as BitmapTarget).requestManager.clear(target)
            }
        }

        targetHashMap.remove(imageView)
    }

    /**
     * Function is called when document finishes, all unnecessary resources are cleared/closed/removing from memory
     */
    override fun clearResources() {
        val hashMapIterator = targetHashMap.entries.iterator()
        while (hashMapIterator.hasNext()) {
            val mapElement = hashMapIterator.next()
            val targets = mapElement.value
            for (target in targets) {
                val requestManager = (target as BitmapTarget).requestManager
                requestManager.clear(target)
            }
        }
        // All views are forgotten at once, after every tracked request has been cleared.
        targetHashMap.clear()
    }

    /**
     * This is the live map rather than a copy, so later loads and clears show through it.
     */
    fun getTargets(): Map<ImageView, MutableList<Target<*>>> {
        return targetHashMap
    }
}
