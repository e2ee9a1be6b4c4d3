/*
 * Removes the current caption view from the caption container when invoked, and does nothing when
 * the container is null.
 */
package com.amazon.tv.ftvambient.controller

import android.view.View
import android.widget.RelativeLayout

internal class HideCaption(
    private val captionView: RelativeLayout?,
    private val currentBGCaption: View,
) : () -> Unit {
    override fun invoke() {
        captionView?.removeView(currentBGCaption)
    }
}
