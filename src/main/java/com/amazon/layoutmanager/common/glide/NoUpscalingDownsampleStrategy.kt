/*
 * Makes Glide scale an image just enough to cover the requested box, never past its source size.
 */
package com.amazon.layoutmanager.common.glide

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

/**
 * Downsample strategy that scales to cover the requested size but never upscales images.
 */
class NoUpscalingDownsampleStrategy : DownsampleStrategy() {

    override fun getSampleSizeRounding(
        sourceWidth: Int,
        sourceHeight: Int,
        requestedWidth: Int,
        requestedHeight: Int
    ): SampleSizeRounding = SampleSizeRounding.QUALITY

    override fun getScaleFactor(
        sourceWidth: Int,
        sourceHeight: Int,
        requestedWidth: Int,
        requestedHeight: Int
    ): Float {
        // Source 400x200 and request 100x100 give max(0.25, 0.5) = 0.5; a 50x50 source gives 2,
        // capped to 1.
        return 1f.coerceAtMost((requestedWidth.toFloat() / sourceWidth)
            .coerceAtLeast(requestedHeight.toFloat() / sourceHeight))
    }
}
