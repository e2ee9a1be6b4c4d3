/*
 * Draws a shadow frame around the view's edges as four trapezoids, each filled with a linear
 * gradient whose colors come from a light or a dark resource set picked by the mat color
 * preference. The preference is read through an injected PreferenceStore at construction, on every
 * size change and from a listener. onSizeChanged builds the paths and then the paints, because the
 * gradients need the final width and height; onDraw only paints the finished paths. The listener
 * lives from attach to detach and rebuilds the paints only when the mat flips between light and
 * dark.
 */
package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BorderShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Resolved lazily by Koin on first access, which already happens in init.
     */
    private val preferenceStore: PreferenceStore by inject()
    private val matColorPreference: EnumPreference<MatColor>
        get() = preferenceStore.matColor

    /**
     * Records which color set the current paints use, so the listener can tell whether a new mat
     * color needs a rebuild.
     */
    private var useLightColors = false

    /**
     * Built in onSizeChanged; onDraw uses these paths and the paints below, so drawing relies on
     * at least one size change having happened.
     */
    private lateinit var leftTrapezoid: Path
    private lateinit var rightTrapezoid: Path
    private lateinit var topTrapezoid: Path
    private lateinit var bottomTrapezoid: Path
    private lateinit var leftPaint: Paint
    private lateinit var rightPaint: Paint
    private lateinit var topPaint: Paint
    private lateinit var bottomPaint: Paint

    /**
     * Stays 0 until onSizeChanged runs, which keeps initPaintColors from building paints before a
     * real size is known.
     */
    private var width: Float = 0f
    private var height: Float = 0f
    /**
     * Depth of the frame in pixels; the inner edge of each trapezoid is inset by this much from
     * the view's edge.
     */
    private var borderSize: Float = 0f

    /**
     * Gradient endpoints per edge, reloaded from resources each time initPaintColors runs.
     */
    private var leftBorderStartColor = 0
    private var leftBorderEndColor = 0
    private var topBorderStartColor = 0
    private var topBorderEndColor = 0
    private var rightBorderStartColor = 0
    private var rightBorderEndColor = 0
    private var bottomBorderStartColor = 0
    private var bottomBorderEndColor = 0

    /**
     * Kept so onDetachedFromWindow can remove the listener registered on attach.
     */
    private var matColorListenerToken: PreferenceListenerToken? = null

    init {
        borderSize = context.resources.getDimension(R.dimen.border_shadow_size)

        // Only the colors are loaded here; width and height are still 0, so the paints are first
        // built in onSizeChanged.
        initPaintColors(preferenceStore.matColor.get())
    }

    /**
     * CLAMP extends the end colors past the gradient line, so pixels beyond (x1, y1) keep the end
     * color.
     */
    private fun createGradientPaint(
        x0: Float,
        y0: Float,
        x1: Float,
        y1: Float,
        @ColorInt startGradientColor: Int,
        @ColorInt endGradientColor: Int
    ) = Paint(0).apply {
        shader = LinearGradient(
            x0,
            y0,
            x1,
            y1,
            startGradientColor,
            endGradientColor,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * The outer edge runs along the bottom of the view and the slanted sides meet the side
     * trapezoids at the corners; with height 1080, width 1920 and borderSize 40 the points are
     * (0,1080), (1920,1080), (1880,1040), (40,1040).
     */
    private fun createBottomTrapezoid(height: Float, width: Float) {
        bottomTrapezoid = Path().apply { moveTo(0f, height) }
        bottomTrapezoid.lineTo(width, height)
        bottomTrapezoid.lineTo(width - borderSize, height - borderSize)
        bottomTrapezoid.lineTo(borderSize, height - borderSize)
        bottomTrapezoid.lineTo(0f, height)
    }

    /**
     * Mirror of the bottom shape: for width 1920 and borderSize 40 the points are (0,0), (40,40),
     * (1880,40), (1920,0).
     */
    private fun createTopTrapezoid(width: Float) {
        topTrapezoid = Path().apply { moveTo(0f, 0f) }
        topTrapezoid.lineTo(borderSize, borderSize)
        topTrapezoid.lineTo(width - borderSize, borderSize)
        topTrapezoid.lineTo(width, 0f)
        topTrapezoid.lineTo(0f, 0f)
    }

    /**
     * The inner edge sits at x = width - borderSize and spans y = borderSize to height -
     * borderSize, matching the corners of the top and bottom shapes.
     */
    private fun createRightTrapezoid(width: Float, height: Float) {
        rightTrapezoid = Path().apply { moveTo(width, 0f) }
        rightTrapezoid.lineTo(width, height)
        rightTrapezoid.lineTo(width - borderSize, height - borderSize)
        rightTrapezoid.lineTo(width - borderSize, 0 + borderSize)
        rightTrapezoid.lineTo(width, 0f)
    }

    private fun createLeftTrapezoid(height: Float) {
        leftTrapezoid = Path().apply { moveTo(0f, 0f) }
        leftTrapezoid.lineTo(0f, height)
        leftTrapezoid.lineTo(0f + borderSize, height - borderSize)
        leftTrapezoid.lineTo(0f + borderSize, 0 + borderSize)
        leftTrapezoid.lineTo(0f, 0f)
    }

    /**
     * Picks the light or dark set from isLightColor, then rebuilds the four gradient paints only
     * once the view has a real size.
     */
    private fun initPaintColors(matColor: MatColor) {
        useLightColors = matColor.isLightColor()

        if (useLightColors) {
            leftBorderStartColor =
                context.resources.getColor(R.color.light_left_border_gradient_start, null)
            leftBorderEndColor =
                context.resources.getColor(R.color.light_left_border_gradient_end, null)
            topBorderStartColor =
                context.resources.getColor(R.color.light_top_border_gradient_start, null)
            topBorderEndColor =
                context.resources.getColor(R.color.light_top_border_gradient_end, null)
            rightBorderStartColor =
                context.resources.getColor(R.color.light_right_border_gradient_start, null)
            rightBorderEndColor =
                context.resources.getColor(R.color.light_right_border_gradient_end, null)
            bottomBorderStartColor =
                context.resources.getColor(R.color.light_bottom_border_gradient_start, null)
            bottomBorderEndColor =
                context.resources.getColor(R.color.light_bottom_border_gradient_end, null)
        } else {
            leftBorderStartColor =
                context.resources.getColor(R.color.dark_left_border_gradient_start, null)
            leftBorderEndColor =
                context.resources.getColor(R.color.dark_left_border_gradient_end, null)
            topBorderStartColor =
                context.resources.getColor(R.color.dark_top_border_gradient_start, null)
            topBorderEndColor =
                context.resources.getColor(R.color.dark_top_border_gradient_end, null)
            rightBorderStartColor =
                context.resources.getColor(R.color.dark_right_border_gradient_start, null)
            rightBorderEndColor =
                context.resources.getColor(R.color.dark_right_border_gradient_end, null)
            bottomBorderStartColor =
                context.resources.getColor(R.color.dark_bottom_border_gradient_start, null)
            bottomBorderEndColor =
                context.resources.getColor(R.color.dark_bottom_border_gradient_end, null)
        }

        // Left and right gradients run top to bottom, top and bottom ones left to right, each
        // along the view's outer edge.
        if (width > 0f && height > 0f) {
            leftPaint = createGradientPaint(
                0f,
                0f,
                0f,
                height, leftBorderStartColor, leftBorderEndColor
            )
            rightPaint = createGradientPaint(
                width,
                0f,
                width,
                height,
                rightBorderStartColor,
                rightBorderEndColor
            )
            topPaint = createGradientPaint(
                0f,
                0f,
                width,
                0f,
                topBorderStartColor,
                topBorderEndColor
            )
            bottomPaint = createGradientPaint(
                0f,
                height,
                width,
                height,
                bottomBorderStartColor,
                bottomBorderEndColor
            )
        }
    }

    /**
     * Paths and paints both depend on the size, so both are rebuilt here, using the mat color as
     * it stands now.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()

        createLeftTrapezoid(height)
        createRightTrapezoid(width, height)
        createTopTrapezoid(width)
        createBottomTrapezoid(height, width)

        initPaintColors(preferenceStore.matColor.get())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only rebuild the paints, and redraw with them, when the mat switches between light and dark
        matColorListenerToken = matColorPreference.registerListener {
            val matColor = preferenceStore.matColor.get()
            if (useLightColors != matColor.isLightColor()) {
                initPaintColors(matColor)
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The token is not cleared; a later attach overwrites it with a new registration.
        matColorListenerToken?.unregister()
    }

    /**
     * All four paths and paints must exist by now, which holds once onSizeChanged has run.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(leftTrapezoid, leftPaint)
        canvas.drawPath(rightTrapezoid, rightPaint)
        canvas.drawPath(topTrapezoid, topPaint)
        canvas.drawPath(bottomTrapezoid, bottomPaint)
    }
}
