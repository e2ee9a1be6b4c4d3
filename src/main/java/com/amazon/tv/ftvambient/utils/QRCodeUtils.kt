package com.amazon.tv.ftvambient.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object QRCodeUtils {

    /**
     * Generates a QR code bitmap from the given text.
     *
     * @param text The data to encode.
     * @param size The size in pixels of the QR code.
     * @return The generated QR code as a Bitmap, or null if an error occurred.
     */
    suspend fun generateQRCode(text: String, size: Int): Bitmap? {
        // Encoding and pixel filling run on the IO dispatcher, so a caller on the main thread is
        // not blocked. Only WriterException turns into null; any other exception reaches the
        // caller.
        return withContext(Dispatchers.IO) {
            try {
                val writer = QRCodeWriter()
                val bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size)
                createBitmapFromMatrix(bitMatrix, size)
            } catch (e: WriterException) {
                Timber.e(e, "Failed to generate QR code")
                null
            }
        }
    }

    private fun createBitmapFromMatrix(bitMatrix: BitMatrix, size: Int): Bitmap {
        // One int per pixel in row-major order: pixel (x, y) sits at y * size + x, so size 300
        // needs 90,000 entries.
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            val offset = y * size
            for (x in 0 until size) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }

        // RGB_565 has no alpha channel and uses 2 bytes per pixel, which is enough for pure black
        // and white.
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565)
    }
}
