package com.amazon.tv.ftvambient.widgets.apl

import com.amazon.alexaext.ExtensionProxy
import com.amazon.apl.android.Content
import com.amazon.apl.android.RootConfig

/**
 * An interface to generate an ExtensionProxy for a specific alexa extension.
 */
interface ExtensionProxyFactory {
    /**
     * URI for the extension this factory can produce proxies for. This URI is used to verify
     * which extensions are supported.
     */
    val extensionURI: String

    /**
     * Creates a proxy for handling the particular extension.
     *
     * @param content the content being rendered
     * @param rootConfig the root config that exposed the currently rendering document
     * @return the extension proxy, null if the proxy cannot be created
     */
    fun createExtensionProxy(content: Content? = null, rootConfig: RootConfig? = null): ExtensionProxy?
}
