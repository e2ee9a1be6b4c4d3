package com.amazon.tv.ftvambient.widgets.apl

import com.amazon.alexaext.ExtensionRegistrar
import com.amazon.apl.android.Content
import com.amazon.apl.android.RootConfig
import com.amazon.apl.android.extension.IExtensionRegistration

/**
 * Extension registration object for fire tv extensions.
 *
 * @param extensionProxyFactories the proxy factories for instantiating the requested extension proxies.
 */
class WidgetExtensionRegistration(
    val extensionRegistrar: ExtensionRegistrar,
    private val extensionProxyFactories: List<ExtensionProxyFactory>
) : IExtensionRegistration {

    /**
     * Registers a proxy for every extension requested by the content that a factory can provide.
     */
    override fun registerExtensions(content: Content, rootConfig: RootConfig) {
        // Only factories whose URI the content requested are used. Null proxies are skipped, and
        // two factories with the same URI both register.
        val extensionRequests = content.getExtensionRequests()
        extensionProxyFactories.filter {
            extensionRequests.contains(it.extensionURI)
        }.mapNotNull {
            it.createExtensionProxy(content, rootConfig)
        }.forEach { extensionProxy ->
            extensionRegistrar.registerExtension(extensionProxy)
        }
    }
}
