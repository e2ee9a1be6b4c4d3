/*
 * Builds Glide bitmap requests for album art: the AlbumArt variant picks the load source, and
 * every request shares the fallback image, the given placeholder, one downscaler transform and no
 * disk caching.
 */
package com.amazon.tv.ftvambient.audio.npi

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.audio.npi.image.IterativeBilinearDownscaler
import com.amazon.tv.ftvambient.audio.npi.tracker.AlbumArt
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

class NpiArtRequestBuilder(private val requestManager: RequestManager) {

    /**
     * One downscaler instance is reused by every request this builder creates.
     */
    private val transform = IterativeBilinearDownscaler()

    fun request(
        albumArt: AlbumArt,
        placeholder: Drawable? = null
    ): RequestBuilder<Bitmap> = requestManager
        .asBitmap()
        .run {
            when (albumArt) {
                is AlbumArt.Downloadable -> load(albumArt.uri)
                is AlbumArt.Drawable -> load(albumArt.drawable.toBitmap())
                is AlbumArt.Unavailable ->
                    load(R.drawable.npi_art_fallback)
            }
        }
        .error(R.drawable.npi_art_fallback)
        .placeholder(placeholder)
        .dontTransform()
        .downsample(DownsampleStrategy.NONE)
        .transform(transform)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .lock()
}
