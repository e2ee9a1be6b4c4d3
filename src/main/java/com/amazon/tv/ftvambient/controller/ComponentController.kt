package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.view.KeyEvent
import android.view.ViewGroup
import com.amazon.ftv.ambient.ambientphotos.utils.ObscuredState
import com.amazon.tv.ftvambient.focus.FocusManager

/**
 * Interface that defines methods to initialize, handle key events, and cleanup the UI component.
 */
interface ComponentController : FocusManager.Focusable {

    fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager)

    /**
     * Key handlers return true only when they consume the event. The default leaves every key
     * unconsumed.
     */
    fun onKeyDown(keyEvent: KeyEvent): Boolean = false

    fun onKeyUp(keyEvent: KeyEvent): Boolean = false

    fun cleanup()

    fun onAmbientStopped(): Boolean = true

    /**
     * show, hide and refreshUI default to no-ops, so a controller overrides only the ones it
     * needs.
     */
    fun show() {}

    fun hide() {}

    fun refreshUI() {}

    /**
     * Callback that the FocusManager will use to pass along keys the app no longer needs to handle.
     *
     * @param keyCode - the keycode that is no longer being handled
     */
    fun releaseFocus(keyCode: Int) {}

    /**
     * Callback that the FocusManager will use to notify that our component should take focus.
     *
     * @return true if the component can accept focus, false otherwise
     */
    fun gainFocus(): Boolean = false

    /**
     * Callback to notify the Controller that some UI is obscuring aspects of the UI.
     *
     * @param states all states that are obscuring the UI
     */
    fun onObscured(states: Set<ObscuredState>) {}
}
