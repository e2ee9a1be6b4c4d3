package com.amazon.layoutmanager.common.apl.extensions

import com.amazon.alexaext.ExtensionProxy
import com.amazon.apl.android.Content
import com.amazon.apl.android.RootConfig

/**
 * Wrapper over ExtensionProxy instances that can be used for registering as an extension to an apl
 * document
 *
 */
interface IExtensionProxyFactory {
    /**
     * Matched against the document's extension requests; a proxy is only created when this URI
     * appears there.
     */
    val extensionURI: String

    /**
     * Create an ExtensionProxy implementation that implements a given extension URI
     *
     * @param content The APL content to be rendered
     * @param rootConfig The apl context data
     * @return An ExtensionProxy implementation or null if creation failed
     */
    fun createExtensionProxy(content: Content? = null, rootConfig: RootConfig? = null): ExtensionProxy?
}
