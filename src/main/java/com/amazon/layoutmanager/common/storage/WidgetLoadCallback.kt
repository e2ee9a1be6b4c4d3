package com.amazon.layoutmanager.common.storage

import com.amazon.layoutmanager.common.model.Widget

/**
 * Receives the outcome of loading a Widget: the built widget on success, otherwise an error
 * message.
 */
interface WidgetLoadCallback {
    /**
     * Called when the Widget loading is successful.
     *
     * @param  presentationFoundAtPath - flag indicating if the presentation is found at the given path or not.
     */
    fun onSuccess(widget: Widget, presentationFoundAtPath: Boolean)

    /**
     * Called if the process of fetching and building a Widget fails.
     *
     * @param errorMessage - Error encountered.
     */
    fun onFailure(errorMessage: String)
}
