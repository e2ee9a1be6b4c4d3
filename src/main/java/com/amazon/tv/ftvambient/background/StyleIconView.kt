/*
 * Draws a small preview tile of a mat style: a rounded background clipped to its corners, with
 * either a diagonal line for no mat or a top band and a left band filled in the mat colour.
 * setMatStyle stores the thickness and colour and recomputes the band rects. onSizeChanged
 * rebuilds the rounded clip path and recomputes the bands for the new size. onDraw only paints
 * these cached shapes.
 */
package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.amazon.tv.ftvambient.mat.MatThickness

class StyleIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val LINE_COLOR = -0x3d3d3e  // 0xFFC2C2C2
        private const val BACKGROUND_COLOR = 0x4DF0F0F0
        private const val LINE_WIDTH_DP = 2f
        private const val CORNER_RADIUS_DP = 10f
        private const val THIRD_WIDTH_DIVISOR = 3f
        private const val DYNAMIC_TOP_HEIGHT_RATIO = 0.6f
        private const val CLASSIC_WIDTH_RATIO = 0.45f
    }

    private var matThickness: MatThickness = MatThickness.NONE
    private var matColorInt: Int = Color.WHITE

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BACKGROUND_COLOR
        style = Paint.Style.FILL
    }

    private val matPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = LINE_COLOR
        style = Paint.Style.STROKE
        // Stroke width is scaled by display density, so at density 2 the 2dp line is 4px wide.
        strokeWidth = LINE_WIDTH_DP * context.resources.displayMetrics.density
    }

    private val backgroundRect = RectF()
    private val clipPath = Path()

    /**
     * When this is called before the view is measured, width and height are 0, so the bands come
     * out empty; onSizeChanged recomputes them once the real size is known.
     */
    fun setMatStyle(thickness: MatThickness, colorInt: Int) {
        matThickness = thickness
        matColorInt = colorInt
        matPaint.color = colorInt
        updateRectDimensions()
        invalidate()
    }
    
    // Cache mat rect dimensions to avoid recalculating on every draw
    private val topRect = RectF()
    private val leftRect = RectF()

    /**
     * Band sizes all derive from the width. At width 90, MEDIUM bands are 40.5px thick and THIN
     * bands are 30px. DYNAMIC has a 30px left band under an 18px top band (30 × 0.6). Both rects
     * start at the origin, so they overlap in the top-left corner.
     */
    private fun updateRectDimensions() {
        val width = width.toFloat()
        val height = height.toFloat()
        
        when (matThickness) {
            MatThickness.MEDIUM -> {
                val topEdge = width * CLASSIC_WIDTH_RATIO
                topRect.set(0f, 0f, width, topEdge)
                leftRect.set(0f, 0f, topEdge, height)
            }
            MatThickness.THIN -> {
                val edge = width / THIRD_WIDTH_DIVISOR
                topRect.set(0f, 0f, width, edge)
                leftRect.set(0f, 0f, edge, height)
            }
            MatThickness.DYNAMIC -> {
                val sideEdge = width / THIRD_WIDTH_DIVISOR
                topRect.set(0f, 0f, width, sideEdge * DYNAMIC_TOP_HEIGHT_RATIO)
                leftRect.set(0f, 0f, sideEdge, height)
            }
            MatThickness.NONE -> {
                topRect.setEmpty()
                leftRect.setEmpty()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bounds are rebuilt before the clip path because the path is derived from them; at
        // density 2 the corner radius works out to 20px.
        backgroundRect.set(0f, 0f, w.toFloat(), h.toFloat())
        
        // Update corner radius based on density
        cornerRadius = CORNER_RADIUS_DP * context.resources.displayMetrics.density
        
        // Reset path and add rounded rect
        clipPath.reset()
        clipPath.addRoundRect(backgroundRect, cornerRadius, cornerRadius, Path.Direction.CW)
        
        // Update mat rect dimensions
        updateRectDimensions()
    }

    private var cornerRadius = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Save the canvas state
        canvas.save()
        
        // Set clip to rounded rectangle
        canvas.clipPath(clipPath)

        // Draw background within the rounded rectangle
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)

        // The when covers all four thickness values. Bands are drawn after the background so they
        // sit on top of it, and all drawing stays inside the rounded clip until restore.
        when (matThickness) {
            MatThickness.NONE -> {
                // Draw diagonal line for NO MAT style within clipped area
                canvas.drawLine(0f, height.toFloat(), width.toFloat(), 0f, linePaint)
            }
            MatThickness.MEDIUM, MatThickness.THIN, MatThickness.DYNAMIC -> {
                // Use cached rect dimensions
                canvas.drawRect(topRect, matPaint)
                canvas.drawRect(leftRect, matPaint)
            }
        }

        canvas.restore()
    }
}
