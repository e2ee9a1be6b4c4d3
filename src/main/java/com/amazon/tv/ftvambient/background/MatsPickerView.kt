/*
 * Base for horizontal picker bars that are steered with a D-pad. A subclass calls
 * setupPickerKeyListener, which makes the bar focusable and sends left/right key presses to the
 * subclass's own onNavigateLeft/onNavigateRight. Up/down presses go to the PickerManager given
 * through setPickerManager. Subclasses also expose their label view, label drum, peek and extra
 * labels and caret ids through abstract properties.
 */
package com.amazon.tv.ftvambient.background

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Abstract base class for MatsPickerView implementations
 */
abstract class MatsPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    /**
     * Null until setPickerManager is called; while it is null, up/down presses are still consumed
     * but do nothing.
     */
    private var pickerManager: PickerManager? = null
    private var border: Border? = null
    
    /**
     * Set the picker manager used for up/down navigation between pickers
     */
    fun setPickerManager(manager: PickerManager) {
        this.pickerManager = manager
    }
    
    /**
     * Set the border for this view
     */
    fun setBorder(borderInstance: Border) {
        this.border = borderInstance
    }
    
    /**
     * Abstract method to handle left navigation
     */
    protected abstract fun onNavigateLeft(): Boolean
    
    /**
     * Abstract method to handle right navigation
     */
    protected abstract fun onNavigateRight(): Boolean
    
    /**
     * Setup common key listener functionality
     */
    protected fun setupPickerKeyListener() {
        // Both flags are set so the bar itself can hold focus and receive key events through the
        // listener below.
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        
        // Only ACTION_DOWN is handled; the matching ACTION_UP and any other key are reported as
        // unhandled (false).
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        onNavigateLeft()
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        onNavigateRight()
                    }
                    // Up and down always return true, so the key is consumed here even when no
                    // manager has been set.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        pickerManager?.navigateUp()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        pickerManager?.navigateDown()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
    }
    
    // Abstract properties that subclasses must provide
    abstract val contentContainer: View
    abstract val labelView: TextView
    abstract val labelDrum: View
    abstract val upperPeekLabel: GradientFadeTextView
    abstract val lowerPeekLabel: GradientFadeTextView
    abstract val topExtraLabel: GradientFadeTextView
    abstract val bottomExtraLabel: GradientFadeTextView
    abstract val upCaretId: Int
    abstract val downCaretId: Int
}
