/*
 * Places photo tiles at absolute pixel positions taken from their LayoutParams on a canvas the
 * size of the system display, and separates neighbouring tiles with divider strips. onLayout
 * shrinks each visible child by half the divider size on every edge that does not lie on the
 * screen border. drawDividers runs after the children draw and fills those gaps with strips
 * centred on each child's right and bottom edges. Both passes compute the edges the same way, so
 * they must stay in step.
 */
package com.amazon.ftv.screensaver.provider.usercontent

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

class CompositePhotosViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Half the divider thickness; each neighbouring tile gives up this much, so a full divider is
     * twice as wide.
     */
    private val dividerHalfSize: Int =
        context.resources.getDimensionPixelSize(R.dimen.composite_divider_half_size)

    private val divider: Drawable

    init {
        setWillNotDraw(false)
        divider = ColorDrawable(ContextCompat.getColor(context, R.color.composite_divider_black))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The specs are ignored here, so the group always reports the full display size.
        setMeasuredDimension(FIRE_TV_WIDTH, FIRE_TV_HEIGHT)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        for (index in 0 until childCount) {
            val child = getChildAt(index)

            if (child.visibility == View.GONE) {
                continue
            }

            val lp = child.layoutParams as CompositePhotosViewGroup.LayoutParams
            val startPosX = lp.x
            val startPosY = lp.y
            var endPosX = startPosX + child.measuredWidth
            var endPosY = startPosY + child.measuredHeight

            var startX = startPosX
            var startY = startPosY
            var endX = endPosX
            var endY = endPosY

            // Example on a 1920-pixel-wide display: a child at x 0 with width 960 keeps startX 0
            // and gets endX of 960 minus the half size, while its neighbour at x 960 starts at 960
            // plus the half size.
            if (startPosX != FIRE_TV_BASE_WIDTH) {
                startX += dividerHalfSize
            }

            if (startPosY != FIRE_TV_BASE_HEIGHT) {
                startY += dividerHalfSize
            }

            if (endPosX != FIRE_TV_WIDTH) {
                endX -= dividerHalfSize
            }

            if (endPosY != FIRE_TV_HEIGHT) {
                endY -= dividerHalfSize
            }

            child.layout(startX, startY, endX, endY)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawDividers(canvas)
    }

    private fun drawDividers(canvas: Canvas) {
        val childCount = childCount
        // Skipped with fewer than two children, even if a lone child leaves an edge short of the
        // screen border.
        if (childCount < 2) {
            return
        }

        for (index in 0 until childCount) {
            val child = getChildAt(index)

            if (child.visibility == View.GONE) {
                continue
            }

            val lp = child.layoutParams as CompositePhotosViewGroup.LayoutParams

            val startPosX = lp.x
            val startPosY = lp.y
            val endPosX = startPosX + child.measuredWidth
            val endPosY = startPosY + child.measuredHeight

            // The strip straddles the right edge by the half size on each side, covering both
            // insets made in onLayout.
            if (endPosX != FIRE_TV_WIDTH) {
                divider.setBounds(
                    endPosX - dividerHalfSize,
                    startPosY,
                    endPosX + dividerHalfSize,
                    endPosY
                )
                divider.draw(canvas)
            }

            if (endPosY != FIRE_TV_HEIGHT) {
                divider.setBounds(
                    startPosX,
                    endPosY - dividerHalfSize,
                    endPosX,
                    endPosY + dividerHalfSize
                )
                divider.draw(canvas)
            }
        }
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    /**
     * Attributes are not read, so inflated children get full-display size at origin 0,0.
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        requestLayout()
        return LayoutParams(FIRE_TV_WIDTH, FIRE_TV_HEIGHT, 0, 0)
    }

    class LayoutParams(width: Int, height: Int, val x: Int, val y: Int) : ViewGroup.LayoutParams(width, height)

    companion object {
        @JvmField
        val FIRE_TV_WIDTH = Resources.getSystem().displayMetrics.widthPixels
        @JvmField
        val FIRE_TV_HEIGHT = Resources.getSystem().displayMetrics.heightPixels
        const val FIRE_TV_BASE_WIDTH = 0
        const val FIRE_TV_BASE_HEIGHT = 0
    }
}
