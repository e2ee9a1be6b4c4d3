package com.amazon.tv.details;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.tv.view.ListViewPlus;

/**
 * List of the menu options on the details page.
 */
public class DetailsMenuOptionListView extends ListViewPlus {
    @SuppressWarnings("unused")
    private static final String TAG = "DetailsMenuOptionListView";

    // Keep a reference to the previous selected item
    // (used to disable it when another menu option is selected)
    private View mPreviouslySelectedView = null;

    public DetailsMenuOptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The rect passed in is ignored and null is forwarded to the superclass.
        super.onFocusChanged(gainFocus, direction, null);

        // Activation follows focus. DetailsTabAdapter copies this state onto newly inflated rows
        // only.
        if (gainFocus) {
            setActivated(true);
        } else {
            setActivated(false);
        }
    }

    /**
     * At most one option is enabled, the last one selected. Reselecting the same view keeps it
     * enabled. A null selection leaves the old one disabled and clears the reference.
     */
    void onItemSelected(View selectedView) {
        // Disable the previously selected menu option.
        if (mPreviouslySelectedView != null && mPreviouslySelectedView != selectedView) {
            mPreviouslySelectedView.setEnabled(false);
        }
        // Enable the newly selected menu option.
        if (selectedView != null) {
            selectedView.setEnabled(true);
        }
        // update the previous selected item.
        mPreviouslySelectedView = selectedView;
    }
}
