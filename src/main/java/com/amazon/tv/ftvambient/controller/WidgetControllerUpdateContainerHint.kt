/*
 * Fades in a container view, but only if the controller's container state still equals the state
 * captured when this callback was built.
 */
package com.amazon.tv.ftvambient.controller

import android.view.ViewGroup
import com.amazon.tv.ftvambient.utils.AnimationUtils

internal class WidgetControllerUpdateContainerHint(
  private val currState: WidgetController.ContainerState,
  private val controller: WidgetController,
  private val currView: ViewGroup?
) : () -> Unit {

  override fun invoke() {
    fadeInIfCurrent()
  }

  private fun fadeInIfCurrent() {
    // Once the state has changed, this hint is stale and is skipped.
    if (currState == controller.containerState) {
      currView?.let { AnimationUtils.fadeIn(it) }
    }
  }

}
