/*
 * Provides a no-op callback where a hint update function is expected.
 */
package com.amazon.tv.ftvambient.controller

internal object WidgetControllerUpdateIntrawidgetHintUI : () -> Unit {

    private fun invokeEmpty() {
        // Intentionally does nothing.
    }

    override fun invoke() {
        WidgetControllerUpdateIntrawidgetHintUI.invokeEmpty()
    }

}
