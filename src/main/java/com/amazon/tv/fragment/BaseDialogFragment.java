/*
 * Hosts a dialog whose window is centered and sized from the DIALOG_WIDTH and DIALOG_HEIGHT pixel
 * arguments, with a dimension resource as the fallback. onCreate caches the arguments and
 * onCreateDialog applies them to the window. onStop dismisses the dialog, and each dismissal then
 * reaches the optional OnDismissListener.
 */
package com.amazon.tv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.tv.uilibrary.R;

public class BaseDialogFragment extends DialogFragment {
    public static final String DIALOG_WIDTH = "DIALOG_WIDTH";
    public static final String DIALOG_HEIGHT = "DIALOG_HEIGHT";
    private int mWidth;
    private int mHeight;
    private OnDismissListener mDismissListener;

    public interface OnDismissListener {
        void onDialogDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if(args != null) {
            // A value of 0, whether passed or missing, counts as unset and sends onCreateDialog
            // down its fallback path.
            mWidth = args.getInt(DIALOG_WIDTH, 0);
            mHeight = args.getInt(DIALOG_HEIGHT, 0);
        }
    }

    @Override
    public void onStop() {
        // Dismisses on every stop, so the dialog is not left showing behind a stopped host. The
        // state-loss variant avoids the exception a plain dismiss throws once instance state has
        // been saved.
        dismissAllowingStateLoss();
        super.onStop();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            // This also runs for the dismissal made in onStop.
            mDismissListener.onDialogDismissed();
        }
    }

    /**
     * Set a listener that is called when the dialog is been dismissed.
     *
     * @param dismissListener The listener that is called when the dialog is been dismissed.
     */
    public void setDismissListener(final OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // The builder's show() creates and displays the dialog, so its window and layout
        // attributes exist to be edited.
        final Dialog tempDialog = new AlertDialog.Builder(getActivity()).show();
        final Window window = tempDialog.getWindow();
        final Resources resources = window.getContext().getResources();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Both cached sizes must be positive. Otherwise each side is read again. For example,
        // arguments holding only DIALOG_WIDTH=600 give width 600 and the resource default for
        // height.
        if (mWidth > 0 && mHeight > 0) {
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
        } else {
            final Bundle args = getArguments();
            if (args != null) {
                layoutParams.width = args.getInt(DIALOG_WIDTH,
                        resources.getDimensionPixelSize(R.dimen.dialog_default_width));
                layoutParams.height = args.getInt(DIALOG_HEIGHT,
                        resources.getDimensionPixelSize(R.dimen.dialog_default_width));
            } else {
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.dialog_default_width);
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dialog_default_width);
            }
        }
        window.setAttributes(layoutParams);
        return tempDialog;
    }
}
