/*
 * A callback that receives the activity, its root view and an integer ingress reason.
 */
package com.amazon.tv.ftvambient

import android.app.Activity
import android.view.ViewGroup

interface BackgroundInitListener {
    fun onInitComplete(
        activity: Activity,
        rootView: ViewGroup,
        ingressReason: Int,
    )
}
