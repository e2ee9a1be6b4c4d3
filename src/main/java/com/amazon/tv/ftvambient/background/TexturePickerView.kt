/*
 * Shows a horizontal row of mat texture previews, one per entry in a fixed option list, and lets
 * the user choose one by left/right navigation, clicking or moving focus. Construction inflates
 * the layout, builds the option views, restores the stored texture preference and starts a
 * background thread that preloads textures. Every change of choice goes through selectTexture,
 * which marks the chosen child as selected, records selectedIndex and selectedTexture, scrolls the
 * option fully into view after layout and notifies the listener. updateMatColor re-tints the
 * existing previews, and the MatsPickerView overrides give the base class this view's scroll
 * container, labels and caret ids.
 */
package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.mat.MatTexture
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import kotlin.concurrent.thread
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * View for selecting mat textures
 */
class TexturePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MatsPickerView(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Injected lazily through Koin and first read inside initialize, so it resolves during
     * construction.
     */
    private val preferenceStore: PreferenceStore by inject()
    
    /**
     * Reported on each successful selectTexture call, but only once a listener has been set after
     * construction.
     */
    interface TextureSelectionListener {
        fun onTextureSelected(texture: MatTexture)
    }
    
    /**
     * Kept equal to textureOptions[selectedIndex] after each successful selectTexture.
     */
    private var selectedTexture = MatTexture.NONE
    private var listener: TextureSelectionListener? = null
    /**
     * Starting tint for previews built in initialize; later changes come through updateMatColor.
     */
    private var currentMatColorInt: Int = android.graphics.Color.WHITE // Default to white
    
    // Texture options with their display names
    private val textureOptions = listOf(
        MatTexture.NONE to R.string.mat_texture_none,
        MatTexture.GRASSCLOTH to R.string.mat_texture_grasscloth,
        MatTexture.PAPER_OP1 to R.string.mat_texture_paper_op1,
        MatTexture.PAPER_OP2 to R.string.mat_texture_paper_op2,
        MatTexture.SPECKLED_FABRIC to R.string.mat_texture_speckled_fabric,
        MatTexture.WATERCOLOR_1 to R.string.mat_texture_watercolor_1,
        MatTexture.FLECKED_1 to R.string.mat_texture_flecked_1,
        MatTexture.WOVEN_FABRIC_1 to R.string.mat_texture_woven_fabric_1
    )
    
    /**
     * Child i of this container is the view for textureOptions[i]; selectTexture and
     * updateMatColor both depend on that match.
     */
    private val optionsContainer: LinearLayout
    private val scrollView: HorizontalScrollView
    private var selectedIndex = 0
    
    /**
     * Kotlin runs property initializers in declaration order, so textureOptions,
     * currentMatColorInt and selectedIndex are already set when this block uses them; declaring
     * them below it would leave them unset here.
     */
    init {
        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.texture_picker_bottom, this, true)
        
        // These lookups only work after the inflate call above, since the views exist only from
        // then on.
        optionsContainer = findViewById(R.id.texture_options_container)
        scrollView = findViewById(R.id.texture_scroll_view)
        
        // Set up drum key listener
        setupPickerKeyListener()
        
        // Initialize the view
        initialize()
        
        // Kick off async warm-up for texture tiles
        thread {
            // The preload result is not awaited; the picker builds its options without waiting for
            // this thread.
            com.amazon.tv.ftvambient.background.TextureManager.getInstance(context)
                .preloadTextures()
        }
    }
    
    /**
     * Builds one option view per entry, then selects the entry matching the stored preference,
     * using index 0 when the stored texture is not in the list.
     */
    fun initialize() {
        Timber.d("Initializing TexturePickerView")
        
        // Load saved texture preference
        selectedTexture = preferenceStore.matTexturePreference.get()
        Timber.d("Loaded texture preference: $selectedTexture")
        
        // Create option views
        textureOptions.forEachIndexed { index, (texture, labelResId) ->
            val optionView = createTextureOption(labelResId, index)
            optionsContainer.addView(optionView)
            Timber.d("Added texture option: $texture at index $index")
        }
        
        // Find index by texture identity
        val initialIndex = textureOptions.indexOfFirst { it.first == selectedTexture }
        
        Timber.d("Initial texture index: $initialIndex for texture: $selectedTexture")
        
        if (initialIndex != -1) {
            // The listener is still null during construction, so this first selection is not
            // reported.
            selectTexture(initialIndex)
        } else {
            Timber.w("Texture not found in options, defaulting to index 0")
            selectTexture(0)
        }
    }
    
    /**
     * The handlers capture index, so a click or focus on the view leads back to selectTexture at
     * that same position in textureOptions.
     */
    private fun createTextureOption(labelResId: Int, index: Int): View {
        val optionView = LayoutInflater.from(context).inflate(
            R.layout.texture_option_item,
            optionsContainer,
            false
        ) as FrameLayout
        
        val textView = optionView.findViewById<TextureIconView>(R.id.texture_icon)
        
        val labelText = resources.getString(labelResId)
        // Get the texture for this index and set up the view
        val (texture, _) = textureOptions[index]
        textView.setTextureStyle(texture, currentMatColorInt)
        
        // Set tag for identification
        optionView.tag = index
        
        // Accessibility
        optionView.contentDescription = labelText
        
        // Ensure the view is visible and focusable for TV remote navigation
        optionView.visibility = View.VISIBLE
        optionView.isFocusable = true
        optionView.isClickable = true
        
        // Click/focus handlers
        optionView.setOnClickListener {
            Timber.i("Texture clicked: $labelText")
            selectTexture(index)
        }
        optionView.setOnFocusChangeListener { view, hasFocus ->
            Timber.i("Texture focus changed: $labelText, hasFocus: $hasFocus")
            // Focus and selection are linked: each focus move selects that option and notifies the
            // listener.
            if (hasFocus) {
                // Update selection to match focused item
                selectTexture(index)
                
                // Auto-scroll to center the focused item
                val scrollToX = view.left - (scrollView.width - view.width) / 2
                scrollView.smoothScrollTo(scrollToX, 0)
            }
        }
        
        return optionView
    }
    
    /**
     * Indices outside textureOptions are logged and ignored, leaving the current selection as it
     * was.
     */
    private fun selectTexture(index: Int) {
        if (index < 0 || index >= textureOptions.size) {
            Timber.w("Invalid texture index: $index")
            return
        }
        
        Timber.d("Selecting texture at index: $index, current selectedIndex: $selectedIndex")
        
        // Mark only the chosen option as selected
        for (i in 0 until optionsContainer.childCount) {
            // The as? cast skips any child that is not a FrameLayout instead of throwing.
            val optionView = optionsContainer.getChildAt(i) as? FrameLayout
            optionView?.isSelected = (i == index)
        }
        
        selectedIndex = index
        
        // Scroll so the selected texture is fully visible
        scrollToSelectedTexture(index)
        
        // Update selected texture
        val (newTexture, _) = textureOptions[selectedIndex]
        selectedTexture = newTexture
        
        // Notify listener
        listener?.onTextureSelected(newTexture)
    }
    
    private fun scrollToSelectedTexture(index: Int) {
        // Wait for layout to complete
        post {
            val selectedView = optionsContainer.getChildAt(index)
            if (selectedView != null) {
                val selectedLeft = selectedView.left
                val selectedRight = selectedView.right
                val scrollViewWidth = scrollView.width
                val scrollViewLeft = scrollView.scrollX
                val scrollViewRight = scrollViewLeft + scrollViewWidth
                
                // Check if the selected view is fully visible
                val scrollAmount = when {
                    selectedLeft < scrollViewLeft -> {
                        // View is cut off on the left
                        selectedLeft - scrollViewLeft
                    }
                    selectedRight > scrollViewRight -> {
                        // View is cut off on the right
                        selectedRight - scrollViewRight
                    }
                    else -> {
                        // View is fully visible, no scrolling needed
                        0
                    }
                }
                
                // Smooth scroll to make the view fully visible
                if (scrollAmount != 0) {
                    scrollView.smoothScrollBy(scrollAmount, 0)
                }
            }
        }
    }
    
    fun setTextureSelectionListener(listener: TextureSelectionListener) {
        this.listener = listener
    }
    
    /**
     * Returns true even at the first option, where the index does not change, so the event is
     * still consumed.
     */
    override fun onNavigateLeft(): Boolean {
        if (selectedIndex > 0) {
            selectTexture(selectedIndex - 1)
        }
        return true
    }
    
    /**
     * Returns true at the last option as well; the index then stays at textureOptions.size - 1.
     */
    override fun onNavigateRight(): Boolean {
        if (selectedIndex < textureOptions.size - 1) {
            selectTexture(selectedIndex + 1)
        }
        return true
    }
    
    /**
     * A texture not in the list is ignored, with no listener call. A known one is handled exactly
     * like a user choice and notifies the listener.
     */
    fun setActiveTexture(matTexture: MatTexture) {
        val idx = textureOptions.indexOfFirst { it.first == matTexture }
        if (idx == -1) {
            Timber.w("Texture not found in options: $matTexture")
            return
        }
        selectTexture(idx)
    }
    
    /**
     * Update focus indicators (arrows) based on focus state
     */
    private fun updateFocusIndicators(hasFocus: Boolean) {
        // The safe calls below tolerate a layout that lacks either arrow.
        val upArrow = findViewById<View>(R.id.texture_arrow_up)
        val downArrow = findViewById<View>(R.id.texture_arrow_down)
        
        val visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
        upArrow?.visibility = visibility
        downArrow?.visibility = visibility
        
        Timber.d("Focus indicators updated: hasFocus=$hasFocus, visibility=$visibility")
    }

    
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Arrows are shown while the picker has focus and hidden, with space kept, when it does
        // not.
        updateFocusIndicators(gainFocus)
        
        // When picker gains focus, scroll to selected texture
        if (gainFocus) {
            // Re-checks visibility on focus gain, because the row may have scrolled away from the
            // selected option while the picker was unfocused.
            scrollToSelectedTexture(selectedIndex)
        }
    }
    
    // MARK: - MatsPickerView Implementation
    
    override val contentContainer: View get() = scrollView
    
    /**
     * Each of these getters runs findViewById again on every access instead of caching the view.
     */
    override val labelView: TextView get() = findViewById(R.id.texture_picker_label)
    override val labelDrum: View get() = findViewById(R.id.texture_label_drum)
    override val upperPeekLabel: GradientFadeTextView get() = findViewById(R.id.texture_upper_peek_label)
    override val lowerPeekLabel: GradientFadeTextView get() = findViewById(R.id.texture_lower_peek_label)
    override val topExtraLabel: GradientFadeTextView get() = findViewById(R.id.texture_top_extra_label)
    override val bottomExtraLabel: GradientFadeTextView get() = findViewById(R.id.texture_bottom_extra_label)
    
    override val downCaretId: Int get() = R.id.texture_arrow_down
    override val upCaretId: Int get() = R.id.texture_arrow_up
    
    /**
     * Stores the colour first so that options created later also use it, then re-tints each
     * existing child using the textureOptions entry at the same index.
     */
    fun updateMatColor(colorInt: Int) {
        Timber.d("Updating mat color for all texture previews: colorInt=$colorInt")
        currentMatColorInt = colorInt
        
        // Update all texture previews
        for (i in 0 until optionsContainer.childCount) {
            val optionView = optionsContainer.getChildAt(i) as? FrameLayout
            val textView = optionView?.findViewById<TextureIconView>(R.id.texture_icon)
            textView?.let {
                val (texture, _) = textureOptions[i]
                it.setTextureStyle(texture, colorInt)
                Timber.d("Updated texture preview at index $i: texture=$texture, colorInt=$colorInt")
            }
        }
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.d("TexturePickerView attached to window")
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Timber.d("TexturePickerView detached from window")
    }
}
