package com.amazon.tv.ftvambient.controller

import android.view.ViewGroup
import com.amazon.tv.ftvambient.utils.AnimationUtils

/**
 * Helper function used to fade in the widget container hint.
 */
internal class ContainerHintFadeIn(
    private val currState: WidgetController.ContainerState,
    private val controller: WidgetController,
    private val group: ViewGroup?
) : () -> Unit {
    /**
     * Fades in only if the controller is still in the state captured at creation, so a late call
     * after a state change does nothing. A null group is skipped.
     */
    override fun invoke() {
        if (currState == controller.containerState && group != null) {
            AnimationUtils.fadeIn(group)
        }
    }
}
