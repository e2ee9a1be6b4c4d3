/*
 * Measures its first child with unlimited width so content can run wider than this view, then
 * sizes itself from that child within the parent's limits.
 */
package com.amazon.tv.ftvambient

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class RraHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        if (child == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Let the child take as much width as it wants.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
        // resolveSize keeps the child's size unless the spec limits it, so a 1200-wide child under
        // EXACTLY 500 gives 500.
        setMeasuredDimension(
            View.resolveSize(child.measuredWidth, widthMeasureSpec),
            View.resolveSize(child.measuredHeight, heightMeasureSpec)
        )
    }
}
