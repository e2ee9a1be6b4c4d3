/*
 * Default singleton configuration that returns the same fixed, read-only list of five package
 * names on every call.
 */
package com.amazon.layoutmanager.common.apl.callbacks

object DefaultDeepLinkingConfiguration: DeepLinkingConfiguration{
    private val deepLinkingApplications: List<String> = listOf(
            "com.amazon.aria",
            "com.amazon.tv.launcher",
            "com.amazon.tv.livetv",
            "com.amazon.venezia",
            "com.amazon.audiohome"
    )

    override fun getDeepLinkingApplications(): List<String> {
        return deepLinkingApplications
    }
}
