package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView
import com.amazon.tv.ftvambient.R

/**
 * A TextView that renders text with a vertical gradient fade.
 *
 * The gradient runs between the fully transparent and the fully opaque text color
 * over the view height; [fadeDirection] decides which end is transparent.
 */
class GradientFadeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    enum class FadeDirection { TOP_TO_BOTTOM, BOTTOM_TO_TOP }

    var fadeDirection: FadeDirection = FadeDirection.TOP_TO_BOTTOM

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientFadeTextView)
            // The attribute is used as an ordinal, so the enum order must match the attribute's
            // values. A value outside 0..1 makes the array lookup throw.
            val ordinal = typedArray.getInt(R.styleable.GradientFadeTextView_fadeDirection, fadeDirection.ordinal)
            fadeDirection = FadeDirection.values()[ordinal]
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shader is rebuilt only here. Changes to fadeDirection or the text color after layout
        // show at the next size change.
        updateShader(h)
    }

    private fun updateShader(height: Int) {
        // With no height there is no gradient span, so the plain text color is used.
        if (height <= 0) {
            paint.shader = null
            return
        }
        // For example, 0x80FF0000 gives an opaque end of 0xFFFF0000 and a transparent end of
        // 0x00FF0000. Keeping the RGB avoids fading through black.
        val opaque = currentTextColor or ALPHA_OPAQUE_MASK
        val transparent = (currentTextColor and ALPHA_TRANSPARENT_MASK)
        val h = height.toFloat()
        paint.shader = when (fadeDirection) {
            FadeDirection.TOP_TO_BOTTOM ->
                LinearGradient(0f, 0f, 0f, h, transparent, opaque, Shader.TileMode.CLAMP)
            FadeDirection.BOTTOM_TO_TOP ->
                LinearGradient(0f, 0f, 0f, h, opaque, transparent, Shader.TileMode.CLAMP)
        }
    }

    companion object {
        // Full alpha mask (0xFF000000); OR with the color produces a fully opaque color regardless of its alpha
        private const val ALPHA_OPAQUE_MASK = 0xFF000000.toInt()
        // RGB-only mask (0x00FFFFFF); AND with the color strips alpha so the transparent gradient end is fully transparent
        private const val ALPHA_TRANSPARENT_MASK = 0x00FFFFFF
    }
}
