/*
 * Builds one WidgetGlideImageLoader on the first request and returns that same loader afterwards;
 * when the document finishes, it has the loader release every image request it tracks.
 */
package com.amazon.layoutmanager.common.glide

import android.content.Context
import com.amazon.apl.android.dependencies.IImageLoader
import com.amazon.apl.android.providers.IImageLoaderProvider
import com.amazon.layoutmanager.common.model.Widget

/**
 * Implementation for APL Image Loader Provider
 */
class WidgetGlideImageLoaderProvider(private val widget: Widget, private val skipMemoryCache: Boolean = false) : IImageLoaderProvider {

    private var imageLoader: IImageLoader? = null
    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    override fun get(context: Context): IImageLoader {
        if (imageLoader == null) {
            imageLoader = WidgetGlideImageLoader(context, widget, skipMemoryCache)
        }

        return imageLoader!!
    }

    override fun onDocumentFinish() {
        imageLoader?.clearResources()
    }
}
