/*
 * A frame layout that can limit where its children are drawn: when drawClipRect is set, child
 * drawing is clipped to that rectangle in this view's coordinates, and null draws them normally.
 */
package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

class ClipFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var drawClipRect: Rect? = null
        set(newValue) {
            field = newValue
            invalidate()
        }

    override fun dispatchDraw(canvas: Canvas) {
        val clipRect = drawClipRect
        if (clipRect != null) {
            // Save and restore keep the clip confined to the children, so later drawing on this
            // canvas is not clipped.
            val restoreCount = canvas.save()

            canvas.clipRect(clipRect)
            super.dispatchDraw(canvas)

            canvas.restoreToCount(restoreCount)
        } else {
            super.dispatchDraw(canvas)
        }
    }
}
