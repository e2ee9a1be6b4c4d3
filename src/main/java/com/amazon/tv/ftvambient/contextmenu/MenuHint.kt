/*
 * Shows a menu hint view over the parent while focus is ACTIVE, and fades it out in the passive,
 * spotlight, customize-mat and preroll-ad states. The view is inflated, placed and added to the
 * parent once, at construction, and prepared for fade-in. After that, FocusManager callbacks show
 * or hide it. Cleanup removes the view and clears both references, after which show and hide do
 * nothing.
 */
package com.amazon.tv.ftvambient.contextmenu

import android.view.ViewGroup
import androidx.constraintlayout.widget.Guideline
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.controller.layoutInflater
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.utils.AnimationUtils

/**
 * A widget showing a menu hint, visible while the focus state is active.
 */
class MenuHint(
    val parentView: ViewGroup,
    val focusManager: FocusManager,
    val preferenceStore: PreferenceStore
) : FocusManager.Focusable {
    private var menuHintView: ViewGroup?
    private var menuHintTopConstraint: Guideline?

    init {
        // Inflated with attachToRoot false so the guideline can be positioned before the explicit
        // addView below.
        menuHintView =
            parentView.layoutInflater.inflate(R.layout.menu_hint, parentView, false) as ViewGroup

        menuHintTopConstraint = menuHintView?.findViewById(R.id.xs_widget_top_guideline)

        updateMenuHintLocation()
        parentView.addView(menuHintView)

        menuHintView?.let { AnimationUtils.fadeInPrep(it) }
    }

    /**
     * Positions the menu hint relative to the end of its parent.
     */
    private fun updateMenuHintLocation() {
        val topOffset =
            parentView.context.resources.getDimension(R.dimen.small_widget_top_constraint).toInt()
        menuHintTopConstraint?.setGuidelineEnd(topOffset)
    }

    override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
        when (value) {
            FocusManager.FocusState.ACTIVE -> show()
            FocusManager.FocusState.PASSIVE,
            FocusManager.FocusState.SPOTLIGHT,
            FocusManager.FocusState.CUSTOMIZE_MAT,
            FocusManager.FocusState.PREROLL_AD -> hide()
            else -> {}
        }
    }

    fun hide() {
        menuHintView?.let { AnimationUtils.fadeOut(it) {} }
    }

    fun show() {
        // Checks the current state again because show is public and may be called when focus is no
        // longer ACTIVE.
        if (focusManager.focusState == FocusManager.FocusState.ACTIVE) {
            menuHintView?.let { AnimationUtils.fadeIn(it) }
        }
    }

    fun cleanup() {
        menuHintView?.let { parentView.removeView(it) }
        menuHintView = null
        menuHintTopConstraint = null
    }
}
