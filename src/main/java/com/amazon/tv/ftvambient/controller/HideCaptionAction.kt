/*
 * Removes the current caption view from its container when invoked, and does nothing if the
 * container is null.
 */
package com.amazon.tv.ftvambient.controller

import android.view.View
import android.widget.RelativeLayout

internal class HideCaptionAction(
    val captionView: RelativeLayout?,
    val currentBGCaption: View
) : () -> Unit {

    override operator fun invoke() {

        captionView?.removeView(currentBGCaption)
    }
}
