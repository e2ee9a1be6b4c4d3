package com.amazon.tv.jarvisuilibrary;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Add same spacing to left, right and bottom of each item. Recycle view will layout items with the
 * specified spacing.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int mSpacing;
    private int mSpanCount;

    /**
     * Constructor for ItemSpacingDecoration.
     * @param spanCount Number of columns in the grid.
     * @param spacing   Spacing for the item in add to left, right, bottom.
     */
    public ItemSpacingDecoration(int spanCount, int spacing) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view); // item position
        // spanCount must be positive. Example with 3 columns and spacing 30: lefts are 0, 20, 10
        // and rights are 10, 20, 30, so every gap between neighbours is 30.
        int column = position % mSpanCount; // item column
        // The first column gets no left offset.
        if (position % mSpanCount != 0) {
            // (column * mSpacing)/mSpanCount is taking the current item decoration related to its column.
            // underlying relationship is : left_spacing = mSpacing - right_spacing;
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
        }

        outRect.right = (column + 1) * mSpacing / mSpanCount;

        // Add spacing at bottom.
        outRect.bottom = mSpacing;
    }
}
