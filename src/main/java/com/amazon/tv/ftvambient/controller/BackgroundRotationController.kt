/*
 * Turns left and right D-pad presses into BACKGROUND_PREVIOUS and BACKGROUND_NEXT events on
 * AmbientBus, and fades a caret overlay in or out to show when those presses count. initialize
 * must run first: it inflates and attaches the overlay, hides it for the first draw, and
 * subscribes to the show-background preference and to focus changes, and cleanup undoes those
 * subscriptions. Focus callbacks, preference changes and setHasMultipleItems all funnel into
 * updateCarets, which recomputes showCarets. onKeyDown reads that same flag, so keys are consumed
 * only while the carets are meant to be visible.
 */
package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.SoundEffectConstants
import android.view.ViewGroup
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.background.HasMultipleMediaItemsListener
import com.amazon.tv.ftvambient.common.AmbientBus
import com.amazon.tv.ftvambient.common.AmbientEvent
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.preferences.PreferenceListener
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference
import com.amazon.tv.ftvambient.utils.AnimationUtils
import timber.log.Timber

/**
 * This is a controller that responds to the left/right D-pad keys by moving to the previous or next
 * background image, and shows the carets only while the keys have that effect.
 */
class BackgroundRotationController(
    private val showBackground: BooleanPreference
) : ComponentController, HasMultipleMediaItemsListener {

    private lateinit var appContext: Context
    private lateinit var focusManager: FocusManager
    private var imageChangeCaretView: ViewGroup? = null
    /**
     * Starts true, so until setHasMultipleItems reports otherwise, only focus and the preference
     * decide visibility.
     */
    private var multipleMedia = true
    private lateinit var showBackgroundPrefToken: PreferenceListenerToken
    /**
     * Also gates onKeyDown; it is internal, so other code in the module can read it, and any
     * outside write lasts only until the next updateCarets call.
     */
    internal var showCarets: Boolean = true
    private val focusListener = object: FocusManager.Focusable {
        override fun onFocusChanged(focused: Boolean) {
            updateCarets()
            super.onFocusChanged(focused)
        }
    }
    private val showBackgroundListener = PreferenceListener<Boolean> {
        Timber.d("Show Background setting changed to $it")
        updateCarets()
    }

    override fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager) {
        focusManager = focusMgr
        appContext = activity.applicationContext

        // Inflated with attachToRoot false and then added explicitly, so the cast applies to the
        // layout's own root ViewGroup, not to parentView.
        imageChangeCaretView = parentView.layoutInflater.inflate(R.layout.background_rotation, parentView, false) as ViewGroup
        imageChangeCaretView?.let {
            parentView.addView(it)
            // We want to hide the controls so that they don't show up on the first draw. Subsequent animations should be
            // handled by the updateCarets() method that is called on specific events
            AnimationUtils.fadeInPrep(it)
        }
        // The token is kept so cleanup can unregister the listener; calling cleanup before
        // initialize would throw because this lateinit is still unset.
        showBackgroundPrefToken = showBackground.registerListener(showBackgroundListener)

        // have the focus listener subscribe to focus changes
        focusManager.subscribeAllChanges(focusListener)
    }

    override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
        updateCarets()
        super.onInteractiveFocusChanged(value)
    }

    override fun onKeyDown(keyEvent: KeyEvent): Boolean {
        // Reports the key as unhandled whenever the carets are hidden.
        return if (!showCarets) {
            false // don't process event if not active
        } else {
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    AmbientBus.sendEvent(AmbientEvent.BACKGROUND_NEXT)
                    imageChangeCaretView?.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT)
                    true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    AmbientBus.sendEvent(AmbientEvent.BACKGROUND_PREVIOUS)
                    imageChangeCaretView?.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT)
                    true
                }
                else -> false
            }
        }
    }

    override fun onFocusChanged(focused: Boolean) {
        updateCarets()
        super.onFocusChanged(focused)
    }

    override fun cleanup() {
        showBackgroundPrefToken.unregister()
        focusManager.unsubscribeAllChanges(focusListener)
        imageChangeCaretView = null
    }

    override fun setHasMultipleItems(hasMultipleItems: Boolean) {
        multipleMedia = hasMultipleItems
        updateCarets()
    }

    private fun updateCarets() {
        // All three conditions must hold: for example, ACTIVE focus with the preference on but a
        // single media item gives false, which hides the carets and disables the keys.
        showCarets = focusManager.focusState == FocusManager.FocusState.ACTIVE
                && showBackground.get()
                && multipleMedia

        Timber.d("updateCarets: showCarets = $showCarets")
        imageChangeCaretView?.let { AnimationUtils.fadeInOrOut(it, showCarets) }
    }
}
