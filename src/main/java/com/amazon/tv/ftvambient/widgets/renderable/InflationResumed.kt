/*
 * Callback handed the view group when a renderable's inflation resumes.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.view.ViewGroup

interface InflationResumed {
    fun onInflationResumed(view: ViewGroup)
}
