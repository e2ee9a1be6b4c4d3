/*
 * Glide bitmap transformation that shrinks an image in repeated bilinear steps rather than one
 * large scale. transform halves both sides while both are at least twice the target, then scales
 * once, keeping the aspect ratio, until one side equals the target and the other covers it.
 * Intermediate bitmaps go back to the pool. The cache key and equality depend only on the ID
 * string, so all instances are interchangeable.
 */
package com.amazon.tv.ftvambient.audio.npi.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.roundToInt

class IterativeBilinearDownscaler : BitmapTransformation() {

    companion object {
        private val ID = javaClass.typeName
    }

    // Halves the bitmap while it is at least twice the target size, then scales once more so it covers the target
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        var old = toTransform
        var new = old

        while (new.width > outWidth && new.height > outHeight) {
            // Example: 1000x800 to 200x150 halves to 500x400, then to 250x200, then takes the else
            // branch (1.25 is not above 1.33) to give 200x160, which ends the loop.
            new = when {
                new.width >= (outWidth * 2) && new.height >= (outHeight * 2)
                    -> applyBilinearFilter(pool, new, (new.width / 2), (new.height / 2))
                (new.width.toFloat() / new.height) > (outWidth.toFloat() / outHeight)
                    -> applyBilinearFilter(pool, new, (outHeight * (new.width.toFloat() / new.height)).roundToInt(), outHeight)
                else
                    -> applyBilinearFilter(pool, new, outWidth, (outWidth / (new.width.toFloat() / new.height)).roundToInt())
            }

            // Returns the previous intermediate to the pool but never the input bitmap; if the
            // loop never runs, the input itself is returned.
            if (old != new && old != toTransform) pool.put(old)
            old = new
        }

        return new
    }

    /**
     * Draws into a pooled ARGB_8888 bitmap through a scale matrix anchored at the origin, and
     * FILTER_BITMAP_FLAG gives bilinear sampling.
     */
    private fun applyBilinearFilter(pool: BitmapPool, original: Bitmap, width: Int, height: Int): Bitmap =
        pool.get(width,height, Bitmap.Config.ARGB_8888).also { result ->
            val scaleFactorX = width.toFloat() / original.width
            val scaleFactorY = height.toFloat() / original.height
            val canvas = Canvas(result)
            val matrix = Matrix()
            matrix.setScale(scaleFactorX, scaleFactorY, 0.0f, 0.0f)
            canvas.concat(matrix)
            canvas.drawBitmap(original, 0.0f,0.0f,
                Paint(Paint.FILTER_BITMAP_FLAG));
        }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update(ID.toByteArray())

    /**
     * Any two instances count as equal, which matches the constant hashCode and disk cache key.
     */
    override fun equals(other: Any?): Boolean =
        other is IterativeBilinearDownscaler

    override fun hashCode(): Int = ID.hashCode()


}
