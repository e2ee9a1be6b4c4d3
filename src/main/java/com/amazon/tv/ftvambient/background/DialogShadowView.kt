package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.amazon.tv.ftvambient.R

/**
 * Draws a dark drop-shadow behind a rounded dialog card.
 *
 * The shadow is drawn with [Paint.setShadowLayer] on a transparent rounded rectangle,
 * which needs a software layer.
 */
class DialogShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val drawRect = RectF()
    private val shadowBlurRadius = resources.getDimension(R.dimen.dialog_shadow_blur_radius)
    private val shadowOffsetY = resources.getDimension(R.dimen.dialog_shadow_offset_y)
    private val shadowCornerRadius = resources.getDimension(R.dimen.dialog_corner_radius)

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Color 0 is fully transparent, so only the shadow is visible. Its color comes from
        // SHADOW_COLOR, not the paint color.
        shadowPaint.color = 0
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.setShadowLayer(shadowBlurRadius, 0f, shadowOffsetY, SHADOW_COLOR)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Keep room inside the view bounds for the blur and the vertical offset
        drawRect.set(
            shadowBlurRadius,
            shadowBlurRadius,
            width - shadowBlurRadius,
            height - shadowBlurRadius - shadowOffsetY
        )
        canvas.drawRoundRect(drawRect, shadowCornerRadius, shadowCornerRadius, shadowPaint)
    }

    companion object {
        /** Black at 60% alpha */
        private const val SHADOW_COLOR = 0x99000000.toInt()
    }
}
