package com.amazon.ftv.ambient.ambientphotos.auth

import android.net.Uri

/**
 * An object containing the QR code components
 *
 * @param token - Token used to identify the request
 * @param url - Nullable devurl
 */
data class QRCodeComponents(val token: String, val url: Uri? = null)
