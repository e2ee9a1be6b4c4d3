package com.amazon.layoutmanager.common.apl.service

import com.amazon.layoutmanager.common.model.Widget

object PresentationUtils {
    const val SPEECHLET_PREFIX = "SPEECHLET_"
    const val SKILL_PREFIX = "SKILL_"

    const val WIDGET_SCHEME = "widget"

    const val FORM_FULLSCREEN = "fullscreen"

    @JvmOverloads
    fun createWidgetPresentationUri(
        clientId: String?,
        packageId: String?,
        instanceId: String?,
        form: String? = null
    ): String {
        return "${WIDGET_SCHEME}://${createPresentationAuthority(clientId)}/" +
                "${packageId}/" +
                "${instanceId}" +
                "${form?.let { "#${it}" } ?: ""}"
    }

    /**
     * Maps `widgetId` to the package segment and `id` to the instance segment, with no fragment.
     */
    fun createWidgetPresentationUri(widget: Widget): String {
        return createWidgetPresentationUri(
            widget.clientId,
            widget.widgetId,
            widget.id,
            null
        )
    }

    fun createFullscreenPresentationUri(widget: Widget): String {
        return createWidgetPresentationUri(
            widget.clientId,
            widget.widgetId,
            widget.id,
            FORM_FULLSCREEN
        )
    }

    private fun createPresentationAuthority(clientId: String?): String {
        // SPEECHLET_ is removed before SKILL_, so "SPEECHLET_SKILL_x" becomes "x". A null clientId
        // yields "null", matching how the string templates render null package and instance ids.
        return clientId?.removePrefix(SPEECHLET_PREFIX)?.removePrefix(SKILL_PREFIX) ?: "null"
    }
}
