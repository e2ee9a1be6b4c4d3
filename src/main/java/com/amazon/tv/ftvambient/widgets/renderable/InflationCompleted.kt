package com.amazon.tv.ftvambient.widgets.renderable

import android.view.ViewGroup

/*
 * Callback listener for when the Renderable inflation was completed.
 */
fun interface InflationCompleted {
    /*
     * Callback triggered when the Renderable was fully inflated
     */
    fun onInflationCompleted(view: ViewGroup)

    /*
     * Callback triggered when the Renderable was fully inflated for the first
     * time when it was previously hidden
     */
    fun onInitialInflationCompleted(view: ViewGroup) {}
}
