/*
 * Builds an image screensaver item: onCreateView inflates the image layout and a caption into
 * topView, and onViewWillAppear asks assetLoaderWrapper to load mediaUrl into the inner ImageView.
 * Both the success and the failure callbacks of the load call notifyContentReady. onDestroyView
 * releases the image through GlideHelper and drops the view references. onCreateView must run
 * before onViewWillAppear, because the load reads topView.context and targets imageView.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.amazon.ftv.ambient.ambientphotos.R
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.GlideHelper
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverContext
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider
import com.amazon.ftv.screensaver.framework.glide.Priority
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.io.File

class StockContentAmbientImageItem(
    itemProvider: ScreensaverItemProvider,
    mediaItem: StockContentMediaItem,
    screensaverContext: ScreensaverContext,
    collectionSelection: ScreensaverCollectionSelection,
    metrics: Metrics,
    itemIndex: Int,
    minTimeOnScreen: Long,
    isDisplayInfoEnabled: Boolean,
    isInitialItem: Boolean
) : StockContentAmbientItemX(
    itemProvider,
    mediaItem,
    screensaverContext,
    collectionSelection,
    metrics,
    itemIndex,
    minTimeOnScreen,
    isDisplayInfoEnabled,
    isInitialItem
) {
    /**
     * The inner ImageView is kept apart from topView so the loader and GlideHelper can target it;
     * it is set in getImageView and cleared in onDestroyView.
     */
    var imageView: ImageView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // topView must be assigned before inflateCaptionView, which receives it as an argument.
        topView = getImageView(inflater, container)
        inflateCaptionView(inflater, container, topView)
        return topView
    }

    /**
     * Returns the root of the inflated layout, not the ImageView; as a side effect it stores the
     * child with id image in the imageView field.
     */
    private fun getImageView(inflater: LayoutInflater, container: ViewGroup?): View {
        val imageView = inflater.inflate(R.layout.stockcontent_image_item, container, false) as View
        this.imageView = imageView.findViewById<View>(R.id.image) as ImageView
        return imageView
    }

    override fun onViewWillAppear(priority: Priority) {
        // The base class handling runs before the image load starts.
        super.onViewWillAppear(priority)
        assetLoaderWrapper.loadPictureIntoView(
            topView.context,
            imageView,
            mediaUrl,
            priority.glidePriority,
            contentReadyRequestListener
        )
    }

    /**
     * Glide calls exactly one of these two methods per request, so notifyContentReady is reached
     * whether the image loads or fails. Returning false leaves Glide's default target handling in
     * place.
     */
    private val contentReadyRequestListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                error: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                notifyContentReady()
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                notifyContentReady()
                return false
            }
        }

    override fun onDestroyView() {
        // The release must happen before imageView is set to null, or the helper would receive
        // null.
        GlideHelper.releaseImageWithGlide(imageView)
        imageView = null
        topView = null
        wrapperView = null
        // The base class is called last, after this class has cleared its own references.
        super.onDestroyView()
    }

    override fun getEventTagForCurrentItem(): String {
        return IMAGE_CONTENT_TAG
    }

    /**
     * Image items load straight from mediaUrl, so a local file path is ignored.
     */
    override fun setMediaItemLocalFilePath(file: File?, onlyRetrieveFromCache: Boolean) {
        // no-op
    }

    companion object {
        private val IMAGE_CONTENT_TAG = StockContentAmbientImageItem::class.java.simpleName
    }
}
