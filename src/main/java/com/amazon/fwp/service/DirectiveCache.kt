package com.amazon.fwp.service

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.util.Log
import com.google.common.io.Files
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList

/**
 * Per-instance directive cache kept in app-private files. The constructor is private, so
 * everything goes through the companion functions.
 */
class DirectiveCache private constructor() {

    companion object {

        private val TAG = "[com.amazon.widgets]${DirectiveCache::class.java.simpleName}"

        // Use this prefix in the beginning of the cache file
        // to prevent cache's  clash..
        private const val CACHE_ROOT = "cache:DirectiveCache:"

        fun toBytes(directives: ArrayList<Directive>): ByteArray {
            val parcel = Parcel.obtain()
            parcel.writeTypedArray(directives.toTypedArray(), 0)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }

        fun fromBytes(bytes: ByteArray): ArrayList<Directive> {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(bytes, 0, bytes.count())
                // unmarshall leaves the read position at the end of the data. Without this rewind,
                // createTypedArrayList would start reading from the end.
                parcel.setDataPosition(0)
                parcel.createTypedArrayList(Directive.CREATOR) as ArrayList<Directive>
            } catch (e: OutOfMemoryError) {
                // Protect against OOM errors while parsing to facilitate debugging.
                Log.wtf(TAG, "Ran out of memory when parsing directive list")
                // A cache too large to parse yields an empty list, so a later push overwrites the
                // file with only the new directive.
                ArrayList()
            } finally {
                parcel.recycle()
            }
        }

        /**
         * Synchronized on the companion so that two concurrent pushes cannot both read the same
         * list and drop one entry.
         */
        @Synchronized fun push(context: Context, instanceId: String, intent: Intent) {
            Log.i(TAG, "Adding intent to cache instanceId=$instanceId;intent=${intent.toUri(0)}")
            val directive = DirectiveIntent.fromIntent(intent)

            val directivesByteArray = readFromDisk(context, instanceId)
            // A missing or unreadable file starts a fresh list. The file then holds only this
            // directive.
            val directives = directivesByteArray?.let { fromBytes(it) } ?: ArrayList<Directive>()
            directives.add(directive)
            writeToDisk(context, instanceId, directives)
        }

        /** Load the cache from disk using a cache file.
         *
         * @param context The context used to access the cache file.
         * @param instanceId The instance whose cache file is loaded.
         */
        fun readFromDisk(context: Context, instanceId: String): ByteArray? {
            val cacheFilePath = "$CACHE_ROOT$instanceId"
            try {
                return Files.toByteArray(context.getFileStreamPath(cacheFilePath))
            } catch (e: FileNotFoundException) {
                Log.d(TAG, "Cache file $cacheFilePath doesn't exist, using empty cache")
            } catch (e: IOException) {
                Log.wtf(TAG, "Failed to read intent for cache file $cacheFilePath, using empty cache: $e")
            } catch (e: IllegalArgumentException) {
                Log.wtf(TAG, "Failed to parse intent for cache file $cacheFilePath, using empty cache: $e")
            } catch (e: NullPointerException) {
                Log.wtf(TAG, "Failed to find intent for cache file $cacheFilePath, using empty cache: $e")
            }
            // Every failure collapses to null, and callers treat null the same as an absent cache.
            return null
        }

        /** Save the cache to disk using a cache file.
         *
         * Writes the directive list to the cache file.
         *
         * @param context The context used to access the cache file.
         * @param instanceId The instance whose cache file is written.
         * @param directiveList The directives to store.
         */
        fun writeToDisk(context: Context, instanceId: String, directiveList: ArrayList<Directive>) {
            val cacheFilePath = "$CACHE_ROOT$instanceId"
            Log.d(TAG, "Writing directiveList: $directiveList to cache file $cacheFilePath")
            try {
                val intentBytes = toBytes(directiveList)
                // MODE_PRIVATE truncates the existing file, so writing an empty list clears the
                // cache. Any failure is logged and not rethrown.
                context.openFileOutput(cacheFilePath, Context.MODE_PRIVATE).use { outputFile ->
                    outputFile.write(intentBytes)
                }
            } catch (e: Exception) {
                Log.wtf(TAG, "Failed to write to cache file $cacheFilePath", e)
            }
        }
    }
}
