/*
 * Builds a horizontal, scrollable row of mat-style options, with one inflated tile per entry of
 * styleData, each holding a StyleIconView preview. Every way of selecting goes through
 * selectStyle: click, focus change, left/right keys from the base class, setSelectedStyle and
 * setActiveStyle. selectStyle moves the selected flag between tiles, records selectedIndex and
 * reports the style's thickness and name to the registered listener. updateMatColor repaints every
 * preview in the new colour and keeps that colour for tiles created afterwards.
 */
package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.mat.MatThickness
import timber.log.Timber

/**
 * The StylePickerView class is a picker bar for selecting mat styles
 */
class StylePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MatsPickerView(context, attrs, defStyleAttr) {
  
    private val optionsContainer: LinearLayout
    private val scrollView: HorizontalScrollView
    private var onStyleSelectedListener: ((MatThickness, String) -> Unit)? = null
    /**
     * Index into styleData and also into optionsContainer's children, since the tiles are added in
     * styleData order.
     */
    private var selectedIndex = 0
    private var currentMatColorInt: Int = Color.WHITE // Default color
    
    // Store style data
    private val styleData = listOf(
        Pair(MatThickness.MEDIUM, resources.getString(R.string.mat_style_medium)),
        Pair(MatThickness.THIN, resources.getString(R.string.mat_style_thin)),
        Pair(MatThickness.DYNAMIC, resources.getString(R.string.mat_style_dynamic)),
        Pair(MatThickness.NONE, resources.getString(R.string.mat_style_none))
    )
    

    /**
     * The layout must be inflated before the view lookups, and the tiles built before the key
     * listener. The initial selectStyle(0) runs while no listener can yet be registered, so it
     * notifies nobody.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.style_picker_bottom, this, true)
        
        optionsContainer = findViewById(R.id.style_options_container)
        scrollView = findViewById(R.id.style_scroll_view)
        
        setupStyleOptions()
        setupPickerKeyListener()
    }
    
    private fun setupStyleOptions() {
        styleData.forEachIndexed { index, (thickness, styleName) ->
            val optionView = createStyleOption(thickness, styleName, index)
            optionsContainer.addView(optionView)
        }
        
        // Select the first item by default
        selectStyle(0)
    }
    
    private fun createStyleOption(thickness: MatThickness, styleName: String, index: Int): View {
        val optionView = LayoutInflater.from(context).inflate(
            R.layout.style_option_item, optionsContainer, false) as FrameLayout
        
        // Set up the style icon with initial color
        val iconView = optionView.findViewById<StyleIconView>(R.id.style_icon)
        // At this point the tile has not been measured, so the icon's band rects stay empty until
        // its onSizeChanged runs.
        iconView.setMatStyle(thickness, currentMatColorInt)
        
        // Tag for identification
        optionView.tag = index
        optionView.contentDescription = styleName
        
        // Handle click and focus
        optionView.setOnClickListener {
            Timber.i("Style clicked: $styleName")
            selectStyle(index)
        }
        
        // Gaining focus selects the tile and centres it. With view.left 600, scroll width 1000 and
        // tile width 200, scrollX is 600 − (1000 − 200) / 2 = 200.
        optionView.setOnFocusChangeListener { view, hasFocus ->
            Timber.i("Style focus changed: $styleName, hasFocus: $hasFocus")
            if (hasFocus) {
                selectStyle(index)
                // Scroll to center the focused item
                val scrollX = view.left - (scrollView.width - view.width) / 2
                scrollView.smoothScrollTo(scrollX, 0)
            }
        }
        
        return optionView
    }
    
    /**
     * The previous tile is deselected before the new one is selected. Every caller shown passes an
     * index within styleData's range.
     */
    private fun selectStyle(index: Int) {
        // Update selection state
        optionsContainer.getChildAt(selectedIndex)?.let {
            (it as? FrameLayout)?.isSelected = false
        }
        
        selectedIndex = index
        optionsContainer.getChildAt(index)?.let {
            (it as? FrameLayout)?.isSelected = true
        }
        
        // Notify listener
        val (thickness, name) = styleData[index]
        // The listener is invoked on every call, even when the index is unchanged.
        onStyleSelectedListener?.invoke(thickness, name)
    }
    
    fun setOnStyleSelectedListener(listener: (MatThickness, String) -> Unit) {
        onStyleSelectedListener = listener
    }
    
    fun setSelectedStyle(index: Int) {
        // Out-of-range indices are ignored without any callback.
        if (index >= 0 && index < styleData.size) {
            selectStyle(index)
        }
    }
    
    fun setActiveStyle(matThickness: MatThickness) {
        val index = styleData.indexOfFirst { it.first == matThickness }
        if (index != -1) {
            selectStyle(index)
        }
    }
    
    
    /**
     * Left and right stop at the ends instead of wrapping and return true either way, so the key
     * is consumed. They change the selection without moving focus.
     */
    override fun onNavigateLeft(): Boolean {
        if (selectedIndex > 0) {
            selectStyle(selectedIndex - 1)
        }
        return true
    }
    
    override fun onNavigateRight(): Boolean {
        if (selectedIndex < styleData.size - 1) {
            selectStyle(selectedIndex + 1)
        }
        return true
    }
    
    fun updateMatColor(colorInt: Int) {
        // Save the color for new views
        currentMatColorInt = colorInt
        
        // Update all existing StyleIconViews with the new mat color
        for (i in 0 until optionsContainer.childCount) {
            val child = optionsContainer.getChildAt(i) as? FrameLayout
            val iconView = child?.findViewById<StyleIconView>(R.id.style_icon)
            
            // Get the mat thickness for this index
            val (thickness, _) = styleData[i]
            iconView?.setMatStyle(thickness, colorInt)
        }
    }
    
    // MatsPickerView abstract implementations
    override val contentContainer: View get() = scrollView
    /**
     * These getters look the view up again on each access rather than caching it.
     */
    override val labelView: TextView get() = findViewById(R.id.style_picker_label)
    override val labelDrum: View get() = findViewById(R.id.style_label_drum)
    override val upperPeekLabel: GradientFadeTextView get() = findViewById(R.id.style_upper_peek_label)
    override val lowerPeekLabel: GradientFadeTextView get() = findViewById(R.id.style_lower_peek_label)
    override val topExtraLabel: GradientFadeTextView get() = findViewById(R.id.style_top_extra_label)
    override val bottomExtraLabel: GradientFadeTextView get() = findViewById(R.id.style_bottom_extra_label)
    override val upCaretId: Int get() = R.id.style_arrow_up
    override val downCaretId: Int get() = R.id.style_arrow_down
    
}
