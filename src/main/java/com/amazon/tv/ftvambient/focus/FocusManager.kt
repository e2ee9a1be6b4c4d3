/*
 * Tracks which screen component holds focus and which interaction state (PASSIVE, ACTIVE,
 * SPOTLIGHT, PREROLL_AD, CUSTOMIZE_MAT) the screen is in. Controllers register through subscribe,
 * and focus moves only through changeFocus, which needs the target to be registered and to accept
 * through gainFocus. Key presses map to a next controller in requestReleaseFocus. ACTIVE is timed:
 * each enterActive restarts a 15000 ms coroutine that falls back to PASSIVE. Every other entry
 * method cancels that timer, so those states last until an exit call.
 */
package com.amazon.tv.ftvambient.focus

import android.view.KeyEvent
import com.amazon.tv.ftvambient.controller.BackgroundController
import com.amazon.tv.ftvambient.controller.ComponentController
import com.amazon.tv.ftvambient.controller.NPIController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/***
 * Allows focus to be transferred between the screen components.
 */
class FocusManager(val focusable: Focusable) {

    /**
     * Holds the scope of the pending return to PASSIVE; replaced on each enterActive and cancelled
     * by every other state entry.
     */
    private var activeTimer: CoroutineScope? = null

    /**
     * Starts as BackgroundController even before any controller subscribes, so the first
     * changeFocus may find no previous controller to notify.
     */
    private var focusedController: KClass<out ComponentController> = BackgroundController::class
    /**
     * Keyed by runtime class, so subscribing a second controller of the same class replaces the
     * first.
     */
    private val controllerMapping: MutableMap<KClass<out ComponentController>, ComponentController> = mutableMapOf()

    internal val focusStateListeners = arrayListOf<Focusable.FocusStateListener>()
    private val globalFocusChangeListeners = arrayListOf<Focusable>()

    enum class FocusState {
        ACTIVE, PASSIVE, SPOTLIGHT, PREROLL_AD, CUSTOMIZE_MAT
    }

    internal var focusState = FocusState.PASSIVE

    fun getFocusState() = focusState
    /**
     * Notifies focusable only on a real change, so repeated entries into the same state do not
     * call onInteractiveFocusChanged again.
     */
    private fun setFocusState(value: FocusState) {
        if (focusState != value) {
            Timber.d("focus state = $focusState")
            focusState = value
            setState(value)
        }
    }

    private fun setState(value: FocusState) {
        focusable.onInteractiveFocusChanged(value)
    }

    fun enterActive() {
        // This guard also makes exitSpotlight do nothing while customizing, because exitSpotlight
        // goes through enterActive.
        if (focusState == FocusState.CUSTOMIZE_MAT) {
            // do not override customize mat focus state
            return
        }

        checkForPrerollStateChange()
        focusStateListeners.forEach { it.onFocusActive() }
        setFocusState(FocusState.ACTIVE)
        activeTimer?.cancel()
        // Cancelling before relaunching means only the latest call counts. Calls at t=0 and t=10 s
        // return to PASSIVE at t=25 s.
        activeTimer = CoroutineScope(Dispatchers.Main).apply {
            launch {
                delay(FOCUS_PERIOD_MILLIS)
                // at the end of focus period return to PASSIVE
                enterPassive()
            }
        }
    }

    fun enterSpotlight() {
        checkForPrerollStateChange()
        setFocusState(FocusState.SPOTLIGHT)
        // With the timer cancelled, SPOTLIGHT does not expire; only exitSpotlight or another entry
        // leaves it.
        activeTimer?.cancel()
    }

    fun exitSpotlight() {
        enterActive()
    }

    fun enterSponsored() {
        Timber.i("Entering PREROLL_AD Focus State.")
        setFocusState(FocusState.PREROLL_AD)
        activeTimer?.cancel()
    }

    fun exitSponsored() {
        Timber.i("Exiting PREROLL_AD Focus State.")
        enterPassive()
    }

    fun enterCustomizeMat() {
        setFocusState(FocusState.CUSTOMIZE_MAT)
        activeTimer?.cancel()
    }

    fun exitCustomizeMat() {
        Timber.i("Exiting customize mat state")
        enterPassive()
    }

    fun enterPassive() {
        checkForPrerollStateChange()
        // Already PASSIVE means no timer and no focus reset, so repeated calls cost nothing.
        if (focusState == FocusState.PASSIVE) {
            return
        }

        activeTimer?.cancel()
        setFocusState(FocusState.PASSIVE)
        // Focus goes back to the background; if it is unregistered or refuses gainFocus, the state
        // is PASSIVE but focus stays where it was.
        changeFocus(BackgroundController::class)
    }

    /*
     * Used by the FocusManager to call content specific logic (ie show npi)
     * Focus is handled by the onFocusChanged method (ie FocusManager.changeFocus)
     */
    fun subscribe(controller: ComponentController) {
        controllerMapping[controller::class] = controller
    }

    fun subscribeAllChanges(focusable: Focusable) {
        globalFocusChangeListeners.add(focusable)
    }

    fun unsubscribeAllChanges(focusable: Focusable) {
        globalFocusChangeListeners.remove(focusable)
    }

    fun isFocused(controller: KClass<out ComponentController>) = focusedController == controller

    private fun checkForPrerollStateChange() {
        if (focusState == FocusState.PREROLL_AD) {
            Timber.w("Focus state changing from PREROLL_AD state.")
        }
    }

    /* ****************************************************************************
    * TRANSFER FOCUS BETWEEN COMPONENTS AS NECESSARY
    * ************************************************************************** */
    fun requestReleaseFocus(controller: KClass<out ComponentController>, keyEvent: Int): Boolean {
        // Looks up key first, then the current controller. DPAD_DOWN from NPIController gives
        // BackgroundController. An unmapped key or controller returns false.
        val nextController = createReleaseFocusMapping()[keyEvent]?.get(controller)
        if (nextController != null) {
            return changeFocus(nextController)
        }
        return false
    }

    /**
     * The table is rebuilt on every call. BACK and DPAD_DOWN swap between the two controllers,
     * while the other keys only move from BackgroundController to NPIController.
     */
    private fun createReleaseFocusMapping(): Map<Int, Map<KClass<out ComponentController>, KClass<out ComponentController>>> {
        return mapOf(
            KeyEvent.KEYCODE_DPAD_UP to mapOf(
                BackgroundController::class to NPIController::class,
            ),
            KeyEvent.KEYCODE_DPAD_DOWN to mapOf(
                NPIController::class to BackgroundController::class,
                BackgroundController::class to NPIController::class,
            ),
            KeyEvent.KEYCODE_DPAD_CENTER to mapOf(
                BackgroundController::class to NPIController::class,
            ),
            KeyEvent.KEYCODE_DPAD_LEFT to mapOf(
                BackgroundController::class to NPIController::class,
            ),
            KeyEvent.KEYCODE_DPAD_RIGHT to mapOf(
                BackgroundController::class to NPIController::class,
            ),
            KeyEvent.KEYCODE_BACK to mapOf(
                BackgroundController::class to NPIController::class,
                NPIController::class to BackgroundController::class,
            )
        )
    }

    fun requestFocus(requestedControllerClass: KClass<out ComponentController>): Boolean =
        changeFocus(requestedControllerClass)

    private fun changeFocus(nextControllerClass: KClass<out ComponentController>): Boolean {
        val nextController = controllerMapping[nextControllerClass]
        // A refusal leaves focusedController unchanged, so no onFocusChanged callbacks fire.
        if (nextController == null || !nextController.gainFocus()) {
            return false
        }

        Timber.i("focus switching from ${focusedController.simpleName} to ${nextControllerClass.simpleName}")

        // The previous controller is read before focusedController is reassigned. If the target is
        // already focused, it gets false then true.
        val previousController = controllerMapping[focusedController]
        focusedController = nextControllerClass

        previousController?.onFocusChanged(false)
        nextController.onFocusChanged(true)

        // Global listeners always get true and learn only that focus moved, not where it went.
        globalFocusChangeListeners.forEach { it.onFocusChanged(true) }

        return true
    }

    interface Focusable {
        fun onFocusChanged(focused: Boolean) {}
        fun onInteractiveFocusChanged(value: FocusState) {}

        interface FocusStateListener {
            fun onFocusActive()
        }
    }

    companion object {
        /**
         * Equals 15000 ms.
         */
        private val FOCUS_PERIOD_MILLIS = 15.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
    }
}
