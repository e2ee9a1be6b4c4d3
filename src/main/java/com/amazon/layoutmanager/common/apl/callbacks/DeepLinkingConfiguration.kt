/*
 * Supplies the application list that the open-URL callback passes to its handler as deep-linking
 * apps.
 */
package com.amazon.layoutmanager.common.apl.callbacks

interface DeepLinkingConfiguration {
    fun getDeepLinkingApplications(): List<String>
}
