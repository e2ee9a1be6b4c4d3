/*
 * Draws one drawable as a horizontal line under each visible child of a RecyclerView except the
 * last, inset on the left and right by two pixel sizes read from the current theme.
 */
package com.amazon.tv.settingslib.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.tv.settingslib.R;
import com.amazon.tv.settingslib.util.ThemeUtils;

/**
 * A divider in a {@link RecyclerView} that supports customized padding.
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final Context mContext;

    public DividerItemDecoration(Context context, int dividerResId) {
        mContext = context;
        mDivider = ContextCompat.getDrawable(context, dividerResId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Both insets are re-resolved from theme attributes on every draw; the right edge is the
        // parent's width minus the end padding, so a 1920 px parent with 48 px end padding ends
        // the line at 1872.
        final int dividerLeft = ThemeUtils.getDimensionPixelSizeFromAttr(
            mContext,
            R.attr.sl_middle_pane_item_padding_start);
        final int dividerRight = parent.getWidth() - ThemeUtils.getDimensionPixelSizeFromAttr(
            mContext,
            R.attr.sl_middle_pane_item_padding_end);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The check is against the last attached child, not the last adapter item, so the
            // bottom-most visible row never gets a divider even if more items follow off screen.
            if (i != childCount - 1) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts below the child's bottom margin: a child bottom of 120 with a
                // 4 px margin and a 2 px drawable gives bounds from 124 to 126.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, top, dividerRight, bottom);
                mDivider.draw(c);
            }
        }

    }
}
