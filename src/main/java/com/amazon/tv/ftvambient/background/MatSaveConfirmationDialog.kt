package com.amazon.tv.ftvambient.background

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import com.amazon.tv.ftvambient.R
import timber.log.Timber

/**
 * Custom confirmation dialog for saving mat changes
 */
class MatSaveConfirmationDialog(
    context: Context,
    private val onYesClicked: () -> Unit,
    private val onCancelClicked: () -> Unit
) : Dialog(context, R.style.MatSaveConfirmationDialogTheme) {

    private lateinit var yesButton: Button
    private lateinit var cancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Set the custom layout
        setContentView(R.layout.dialog_mat_save_confirmation)
        
        // Find views
        yesButton = findViewById(R.id.yes_button)
        cancelButton = findViewById(R.id.cancel_button)
        
        setupButtons()
    }
    
    /**
     * Override show() to give focus to the Yes button whenever the dialog is shown,
     * once the buttons have been set up.
     */
    override fun show() {
        super.show()
        // The buttons are bound in onCreate, which the first super.show() runs, so this check
        // keeps show() from reading an unset lateinit field.
        if (::yesButton.isInitialized) {
            yesButton.requestFocus()
        }
    }
    
    private fun setupButtons() {
        yesButton.setOnClickListener {
            Timber.d("Yes button clicked")
            // Both buttons dismiss the dialog before running their callback, so the callback runs
            // with the dialog already closed.
            dismiss()
            onYesClicked()
        }
        
        cancelButton.setOnClickListener {
            Timber.d("Cancel button clicked")
            dismiss()
            onCancelClicked()
        }
    }
    
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent): Boolean {
        when (keyCode) {
            // Left moves only from Yes to Cancel. Returning false when Cancel already has focus
            // passes the key on to default handling.
            android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Move focus from Yes to Cancel
                if (yesButton.hasFocus()) {
                    cancelButton.requestFocus()
                    return true
                }
                return false
            }
            android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Move focus from Cancel to Yes
                if (cancelButton.hasFocus()) {
                    yesButton.requestFocus()
                    return true
                }
                return false
            }
            // Up and Down are consumed, so focus cannot leave the two buttons.
            android.view.KeyEvent.KEYCODE_DPAD_UP,
            android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Keep focus on current button for up/down
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                // Handle BACK button - dismiss dialog without action
                Timber.d("BACK pressed - dismissing dialog")
                // BACK runs the same path as Cancel, so callers see one outcome for both.
                // Returning true skips the default cancel handling.
                dismiss()
                onCancelClicked()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
