/*
 * Matches the document's extension requests against the given proxy factories and registers a
 * proxy with the registrar for each factory whose URI was requested.
 */
package com.amazon.layoutmanager.common.apl.extensions

import com.amazon.alexaext.ExtensionRegistrar
import com.amazon.apl.android.Content
import com.amazon.apl.android.RootConfig
import com.amazon.apl.android.extension.IExtensionRegistration

/**
 * Registers the extension proxies whose extension URIs are requested by the APL document
 */
class WidgetExtensionRegistration(
    val extensionRegistrar: ExtensionRegistrar,
    private val extensionProxyFactories: List<IExtensionProxyFactory>
) : IExtensionRegistration {

    override fun registerExtensions(content: Content, rootConfig: RootConfig) {
        val requests = content.extensionRequests
        for (factory in extensionProxyFactories) {
            // Factories whose URI was not requested create no proxy; if two factories share a
            // requested URI, each one is asked for a proxy.
            if (requests.contains(factory.extensionURI)) {
                val proxy = factory.createExtensionProxy(content = content, rootConfig = rootConfig)
                // A null proxy means creation failed, so nothing is registered for that URI and
                // the loop moves on.
                proxy?.let { extensionRegistrar.registerExtension(it) }
            }
        }
    }
}
