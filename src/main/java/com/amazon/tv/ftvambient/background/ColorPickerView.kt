package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.mat.MatColor
import java.util.Locale

/**
 * Color picker view with selection support, built on [MatsPickerView].
 *
 * - Left/Right move the focus between color swatches and keep the focused swatch in view
 * - The selected swatch shows a white border ring
 *
 * Colors use the [MatColor] enum.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MatsPickerView(context, attrs, defStyleAttr) {

    /**
     * Built in MatColor enum order, so a colorData index equals the MatColor index that
     * setActiveColor looks up with indexOf. Reordering the list would break that mapping.
     */
    private val colorData: List<Pair<String, String>> = MatColor.values().map { matColor ->
        val color = context.getColor(matColor.colorResource)
        // Alpha is stripped here. For example, a color of 0xFF336699 becomes "#336699", which
        // parseColor reads back as an opaque 0xFF336699.
        val hex = String.format(Locale.US, "#%06X", color and COLOR_MASK)
        hex to matColor.name
    }

    private val swatchesContainer: LinearLayout
    private val scrollView: HorizontalScrollView

    /**
     * selectedIndex owns the white ring. focusedIndex is where Left/Right step from. focusColor
     * keeps the two equal.
     */
    private var selectedIndex = 0
    private var focusedIndex = 0
    private var firstVisibleIndex = 0
    private var previousIndex = 0
    private var onColorSelectedListener: ((Int, String) -> Unit)? = null

    private val View.marginEnd: Int
        get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0

    init {
        val bottomView = LayoutInflater.from(context).inflate(
            R.layout.color_picker_bottom,
            this,
            true
        )

        swatchesContainer = bottomView.findViewById(R.id.color_swatches_container)
        scrollView = bottomView.findViewById(R.id.color_scroll_view)

        setupColorSwatches()
        setupPickerKeyListener()
    }

    override val contentContainer: View get() {
        // The container that holds the scroll view
        return scrollView.parent as View
    }

    override val labelView: TextView get() {
        return findViewById(R.id.color_picker_label)
    }

    override val labelDrum: View get() {
        return findViewById(R.id.color_label_drum)
    }

    override val upperPeekLabel: GradientFadeTextView get() {
        return findViewById(R.id.color_upper_peek_label)
    }

    override val lowerPeekLabel: GradientFadeTextView get() {
        return findViewById(R.id.color_lower_peek_label)
    }

    override val topExtraLabel: GradientFadeTextView get() {
        return findViewById(R.id.color_top_extra_label)
    }

    override val bottomExtraLabel: GradientFadeTextView get() {
        return findViewById(R.id.color_bottom_extra_label)
    }

    override val downCaretId: Int get() = R.id.color_arrow_down
    override val upCaretId: Int get() = R.id.color_arrow_up

    private fun setupColorSwatches() {
        colorData.forEachIndexed { index, (colorHex, colorName) ->
            val swatch = createColorSwatch(colorHex, colorName, index)
            swatchesContainer.addView(swatch)
        }
        // Set initial selection (first color)
        applySelection(0)
    }

    /**
     * Creates a color swatch with proper layer structure for fixed border.
     *
     * Layer structure (fixed size):
     * - Outer: border ring (white stroke when selected, none when not). Size is fixed.
     * - Inner: solid color circle, inset to leave room for the border
     */
    private fun createColorSwatch(colorHex: String, colorName: String, index: Int): ImageView {
        // Created with attachToRoot false so the container's layout params apply.
        // setupColorSwatches adds the swatch afterwards.
        val swatch = LayoutInflater.from(context).inflate(R.layout.color_swatch_item, swatchesContainer, false) as ImageView
        val borderWidth = resources.getDimensionPixelSize(R.dimen.color_swatch_border_width)
        val inset = resources.getDimensionPixelSize(R.dimen.color_swatch_inset)


        // Inner color circle (solid color)
        val innerCircle = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor(colorHex))
        }

        // Outer border circle (white when selected)
        val outerCircle = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Every swatch starts with the ring drawn. applySelection(0) in setupColorSwatches
            // then clears it on all but the first.
            setStroke(borderWidth, Color.WHITE)
            setColor(Color.TRANSPARENT)  // Transparent fill, only border visible
        }

        // Layer stack: outer (border) -> inner (color)
        val layers = LayerDrawable(arrayOf(outerCircle, innerCircle))

        // Set inset on inner color layer (index 1): creates the gap for the border
        layers.setLayerInset(1, inset, inset, inset, inset)

        swatch.background = layers
        swatch.tag = index

        swatch.contentDescription = colorName

        // Calls applySelection via focusColor as well, which also scrolls and notifies the
        // listener.
        swatch.setOnClickListener {
            applySelection(index)
            focusColor(index)
        }

        return swatch
    }


    /**
     * Applies selection by showing/hiding the border on the layer drawable.
     * The ImageView size stays fixed - we only change border visibility.
     */
    private fun applySelection(index: Int) {
        // Must be the same dimension createColorSwatch uses, so a re-shown ring matches its first
        // drawing.
        val borderWidth = resources.getDimensionPixelSize(R.dimen.color_swatch_border_width)

        for (i in 0 until swatchesContainer.childCount) {
            // Assumes every child is an ImageView with a LayerDrawable background. Adding any
            // other child makes these casts throw.
            val swatch = swatchesContainer.getChildAt(i) as ImageView

            // Get the layer drawable and update border visibility
            val layers = swatch.background as LayerDrawable
            val outerCircle = layers.getDrawable(0) as GradientDrawable

            if (i == index) {
                // Show border: white stroke
                outerCircle.setStroke(borderWidth, Color.WHITE)
            } else {
                // Hide border: transparent stroke
                outerCircle.setStroke(0, Color.TRANSPARENT)
            }

            swatch.isSelected = (i == index)
        }
        selectedIndex = index
    }

    /**
     * Focus and selection move together. The listener fires on every Left/Right step, with an
     * opaque ARGB int.
     */
    private fun focusColor(index: Int) {
        focusedIndex = index
        applySelection(index)
        scrollToFocusedColor(index)

        val (colorHex, colorName) = colorData[index]
        onColorSelectedListener?.invoke(Color.parseColor(colorHex), colorName)
    }

    /**
     * Scrolls to keep the focused color in view.
     *
     * - Keeps the focused color visible
     * - Updates firstVisibleIndex to track scroll position
     *
     * Uses deferred execution because the scroll view may not be laid out yet.
     *
     * @param index The colorData index to scroll to
     */
    private fun scrollToFocusedColor(index: Int) {
        // Posted so it runs after layout. If there are no children, the swatch size is zero, or
        // the width is zero, the window and scroll position are left unchanged.
        post {
            if (swatchesContainer.childCount == 0) return@post
            val swatchSizeWithMargin = resources.getDimensionPixelSize(R.dimen.color_swatch_size) +
                resources.getDimensionPixelSize(R.dimen.color_swatch_margin_end)
            if (swatchSizeWithMargin == 0) return@post
            val viewWidth = scrollView.width
            if (viewWidth == 0) return@post

            // Calculate how many full swatches fit in view
            val visibleSwatches = viewWidth / swatchSizeWithMargin

            // Max first visible = total swatches - visible swatches
            val maxFirstVisible = (colorData.size - visibleSwatches).coerceAtLeast(0)

            // The window moves only when index leaves it. Continuing the example, stepping to
            // index 5 from first 0 gives first 1 and scrollX 72.
            if (index >= firstVisibleIndex + visibleSwatches) {
                // Navigated past right edge, scroll to show from new index
                firstVisibleIndex = (index - visibleSwatches + 1).coerceIn(0, maxFirstVisible)
            }
            if (index < firstVisibleIndex) {
                // Navigated past left edge, scroll to show from new index
                firstVisibleIndex = index.coerceIn(0, maxFirstVisible)
            }

            // Apply the scroll position
            val targetScrollX = firstVisibleIndex * swatchSizeWithMargin
            scrollView.smoothScrollTo(targetScrollX, 0)
            previousIndex = index
        }
    }

    fun setOnColorSelectedListener(listener: (Int, String) -> Unit) {
        onColorSelectedListener = listener
    }

    /**
     * Only updates the indices and the ring. It neither notifies the listener nor scrolls, and a
     * color not in MatColor.values() is ignored.
     */
    fun setActiveColor(matColor: MatColor) {
        val index = MatColor.values().indexOf(matColor)
        if (index != -1) {
            applySelection(index)
            focusedIndex = index
            previousIndex = index
        }
    }

    override fun onNavigateLeft(): Boolean {
        // Move focus left
        if (focusedIndex > 0) {
            focusColor(focusedIndex - 1)
        }
        // Returns true even at either end, so the key is consumed rather than passed on.
        return true
    }

    override fun onNavigateRight(): Boolean {
        // Move focus right
        if (focusedIndex < colorData.size - 1) {
            focusColor(focusedIndex + 1)
        }
        return true
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Regaining focus brings the selected swatch back into view, and steps resume from it.
        if (gainFocus) {
            // When focus returns, sync focused index to selected
            focusedIndex = selectedIndex
            previousIndex = selectedIndex
            scrollToFocusedColor(selectedIndex)
        }
    }

    companion object {
        /** RGB mask for hex color extraction (lower 24 bits, stripping alpha) */
        private const val COLOR_MASK = 0xFFFFFF
    }
}
