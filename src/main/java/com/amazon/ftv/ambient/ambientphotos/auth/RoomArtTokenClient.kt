/*
 * Fetches a QR token and an optional link from an HTTP API on the IO dispatcher, and returns null
 * on any handled failure. getQRCodeComponents opens a GET connection that sends the access token
 * as the Authorization header. processResponse checks the status and body size, and
 * extractQRCodeComponents turns the JSON body into QRCodeComponents. The connection is
 * disconnected after processing, whether or not it succeeded.
 */
package com.amazon.ftv.ambient.ambientphotos.auth

import android.net.Uri
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Handles communication with the Room Art QR Token generation API.
 */
class RoomArtTokenClient {
    companion object {
        private const val CONNECTION_TIMEOUT_MS = 10000
        private const val READ_TIMEOUT_MS = 15000
        /**
         * The limit is checked twice: against the declared Content-Length and against the length
         * of the text actually read.
         */
        private const val MAX_RESPONSE_SIZE = 32768 // 32KB
    }

    /**
     * Fetches QR code components from the Room Art API using the provided access token.
     */
    suspend fun getQRCodeComponents(accessToken: String, apiUrl: Uri): QRCodeComponents? = withContext(Dispatchers.IO) {
        try {
            val connection = createConnection(apiUrl, accessToken)
            // An IOException from reading or from the size check still runs the finally block
            // before the outer catch turns it into null.
            try {
                processResponse(connection)
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Timber.e(e)
            null
        }
    }

    private fun createConnection(apiUrl: Uri, accessToken: String): HttpURLConnection {
        val url = URL(apiUrl.toString())
        return (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = CONNECTION_TIMEOUT_MS
            readTimeout = READ_TIMEOUT_MS
            setRequestProperty("Authorization", accessToken)
            setRequestProperty("dtid", "''")
            setRequestProperty("dsn", "''")
            setRequestProperty("ecid", "''")
            // connect() runs here, so connection failures surface as IOException inside the try in
            // getQRCodeComponents.
            connect()
        }
    }

    internal fun processResponse(connection: HttpURLConnection): QRCodeComponents? {
        var qrCodeComponents: QRCodeComponents? = null
        val responseCode = connection.responseCode
        Timber.d("Token generation API response code: $responseCode")

        if (responseCode == HttpURLConnection.HTTP_OK) {
            val contentLength = connection.contentLength
            // contentLength is -1 when the server sends no length, which passes this check and
            // leaves the limit to the read below.
            if (contentLength > MAX_RESPONSE_SIZE) {
                Timber.e("Response too large: $contentLength bytes")
                return null
            }

            val response = connection.inputStream.bufferedReader().use { reader ->
                val text = reader.readText()
                if (text.length > MAX_RESPONSE_SIZE) {
                    throw IOException("Response exceeded max size: ${text.length} bytes")
                }
                text
            }
            qrCodeComponents = extractQRCodeComponents(response)
        } else {
            // errorStream can be null, so a failure with no body logs null instead of throwing.
            val errorBody = connection.errorStream?.bufferedReader()?.use { it.readText() }
            Timber.e("Token generation API failed: $responseCode, error: $errorBody")
        }
        return qrCodeComponents
    }

    private fun extractQRCodeComponents(responseBody: String): QRCodeComponents? {
        Timber.d("Parsing QR code components from response")
        try {
            val json = JSONObject(responseBody)
            // getString throws JSONException when qr_token is missing, which leads to a null
            // result. optString gives an empty string for a missing url, which maps to a null Uri.
            val qrToken = json.getString("qr_token")
            val urlString = json.optString("url")
            val url = if (urlString.isNotEmpty()) Uri.parse(urlString) else null
            return QRCodeComponents(qrToken, url)
        } catch (e: JSONException) {
            Timber.e(e, "Failed to parse QR code components from response: $responseBody")
        }
        return null
    }
}
