/*
 * Pre-caches a video by streaming it through a local HttpProxyCacheServer and discarding the
 * bytes, so the proxy stores them. The caller's CacheListener is registered for the URL before the
 * request. It stays registered after success. Any exception unregisters it and returns false.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache

import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.JvmStatic
import timber.log.Timber

object HttpProxyCacheUtils {
    /**
     * Timeouts cover connecting and each read, not the whole download, so a long video may take
     * well over 10 s.
     */
    private const val DEFAULT_CONNECT_TIMEOUT_MILLIS = 10_000
    private const val DEFAULT_READ_TIMEOUT_MILLIS = 10_000
    private const val BUFFER_SIZE_BYTES = 128 * 1024

    @JvmStatic
    fun preCacheVideoUsingProxy(
        httpProxyCacheServer: HttpProxyCacheServer,
        cacheListener: CacheListener,
        mediaUrl: String?
    ): Boolean {
        var connection: HttpURLConnection? = null
        var input: InputStream? = null
        return try {
            httpProxyCacheServer.registerCacheListener(cacheListener, mediaUrl)
            val proxyUrl: String = httpProxyCacheServer.getProxyUrl(mediaUrl)
            Timber.d("Pre-Cache video url: %s", proxyUrl)
            val requestUrl = URL(proxyUrl)
            connection = requestUrl.openConnection() as HttpURLConnection
            connection?.let { conn ->
                conn.connectTimeout = DEFAULT_CONNECT_TIMEOUT_MILLIS
                conn.readTimeout = DEFAULT_READ_TIMEOUT_MILLIS
                conn.connect()

                input = conn.inputStream
                val buffer = ByteArray(BUFFER_SIZE_BYTES)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    // Read the whole stream through the proxy so it gets cached; the bytes are discarded.
                    Timber.v("bytesRead = $bytesRead")
                }
                Timber.d("Pre-Cache video done for: %s", mediaUrl)
            }
            // Reached only after the stream has been read to its end.
            true
        } catch (e: Exception) {
            Timber.e(e, "Pre-Cache video failed: ")
            unregisterCacheListener(httpProxyCacheServer, cacheListener)
            false
        } finally {
            // Runs on success and failure; close errors are only logged.
            input?.let { closeSafely(it) }
            connection?.disconnect()
        }
    }

    @JvmStatic
    fun unregisterCacheListener(httpProxyCacheServer: HttpProxyCacheServer?, cacheListener: CacheListener?) {
        // A null server or listener is a no-op; unregister errors are logged, not thrown.
        if (cacheListener == null || httpProxyCacheServer == null) {
            return
        }
        try {
            httpProxyCacheServer.unregisterCacheListener(cacheListener)
        } catch (e: Exception) {
            Timber.e("Pre-Cache video failed, unregisterCacheListener: $e")
        }
    }

    private fun closeSafely(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: IOException) {
            Timber.d("Failed to close resource: $e")
        }
    }
}
