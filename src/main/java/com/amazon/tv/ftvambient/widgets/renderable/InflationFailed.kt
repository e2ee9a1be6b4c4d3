package com.amazon.tv.ftvambient.widgets.renderable

/*
 * Callback listener for when the Renderable inflation failed.
 */
fun interface InflationFailed {
    /* Callback triggered when an error occurs during inflation */
    fun onInflationFailed(e: Exception)
}
