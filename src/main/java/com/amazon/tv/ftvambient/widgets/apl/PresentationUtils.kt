package com.amazon.tv.ftvambient.widgets.apl

import com.amazon.layoutmanager.common.model.Widget

object PresentationUtils {
    private const val SPEECHLET_PREFIX = "SPEECHLET_"
    private const val SKILL_PREFIX = "SKILL_"

    // Both the "SKILL_" prefix and the "SPEECHLET_" prefix are trimmed from the clientId.
    private const val WIDGET_SCHEME = "widget"
    fun createWidgetPresentationUri(clientId: String?, packageId: String?, instanceId: String?): String {
        return WIDGET_SCHEME + "://" + createPresentationAuthority(clientId) + "/" + packageId + "/" + instanceId
    }

    fun createWidgetPresentationUri(widget: Widget): String {
        return createWidgetPresentationUri(
            clientId = widget.clientId,
            packageId = widget.widgetId,
            instanceId = widget.id
        )
    }

    private fun createPresentationAuthority(clientId: String?): String {
        // Strips SPEECHLET_ before SKILL_, so "SPEECHLET_SKILL_x" becomes "x"; a null clientId
        // becomes the text "null".
        return clientId?.removePrefix(SPEECHLET_PREFIX)?.removePrefix(SKILL_PREFIX) ?: "null"
    }
}
