package com.amazon.tv.ftvambient.background

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.mat.MatStyle
import com.amazon.tv.ftvambient.mat.MatTexture
import com.amazon.tv.ftvambient.mat.MatThickness
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MatsMetric
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.preferences.types.EnumPreference

import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/** Border manager */
class Border(backgroundView: View) : KoinComponent {
    internal val preferenceStore: PreferenceStore by inject()

    private val ambientMetricsClient: AmbientMetricsClient by inject()

    private val ambientSessionTracker: AmbientSessionTracker by inject()

    private val matThicknessPreference: EnumPreference<MatThickness>
        get() = preferenceStore.matThicknessPreference

    private val matColorPreference: EnumPreference<MatColor>
        get() = preferenceStore.matColor

    private var backgroundViewRef: View? = backgroundView
    private var currentContent: PhotosMedia? = null
    /**
     * Main-thread scope; cancelled for good in cleanup.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var currentMatStyle: MatStyle
    internal var textureManager: TextureManager? = null
    private var textureLoadingJob: Job? = null
    private var pickerManager: PickerManager? = null
    private var texturePickerView: TexturePickerView? = null
    private var savedStateBeforePicker: MatStyle? = null
    internal val textureMutex = Mutex()

    /** Temporary state accumulated during picker session, before save/restore */
    private var temporaryState: MatStyle? = null

    /** Reference to the confirmation dialog, if showing */
    private var matSaveConfirmationDialog: MatSaveConfirmationDialog? = null

    /** Told when the picker session ends through closePicker */
    var onPickerClosed: (() -> Unit)? = null

    init {
        val savedThickness = preferenceStore.matThicknessPreference.get()
        val savedColor = preferenceStore.matColor.get()

        // Built before updateCaptionFrame, which reads its thickness.
        currentMatStyle = MatStyle(savedThickness, savedColor)

        updateCaptionFrame()

        // Initialize TextureManager with the background view's context
        backgroundViewRef?.context?.let { context ->
            textureManager = TextureManager.getInstance(context)
        }

        pickerManager = PickerManager(backgroundViewRef)

        // Set up the color picker
        setupColorPicker()

        // Set up the style picker
        setupStylePicker()

        // Set up the texture picker
        setupTexturePicker()
    }

    /**
     * Apply and preview a mat style directly without saving color or texture to SharedPreferences.
     * Used by style and color pickers for live preview.
     */
    private fun applyMatStyle(matStyle: MatStyle) {
        // Thickness goes to preferences at once, but color goes only to temporaryState, so a
        // discard has to write thickness back. Every call, including the one from renderBorder,
        // leaves temporaryState non-null.
        Timber.i("Applying mat style (preview only)")

        // Update the current mat style for preview
        currentMatStyle = matStyle

        // Accumulate picker selection into temporary state.
        // Preserve the existing texture; fall back to preferences when no picker state exists.
        temporaryState =
            temporaryState?.copy(thickness = matStyle.thickness, color = matStyle.color)
                ?: MatStyle(
                    matStyle.thickness,
                    matStyle.color,
                    preferenceStore.matTexturePreference.get()
                )

        // Persist thickness immediately; renderBorderBox reads it from preferences
        preferenceStore.matThicknessPreference.set(matStyle.thickness)

        // Must follow the currentMatStyle assignment, because updateCaptionFrame reads its
        // thickness.
        updateCaptionFrame()

        // Get the views that manage the border
        val border = backgroundViewRef?.findViewById<RelativeLayout>(R.id.border)
        val borderShadow = backgroundViewRef?.findViewById<RelativeLayout>(R.id.box_shadow)
        val borderShadowView = borderShadow?.findViewById<BorderShadowView>(R.id.border_shadow_view)
        // Null when the border view is missing; the non-NONE branch then does nothing.
        val context = border?.context

        // Get the currently displayed content view
        val contentView = currentContent?.content

        // currentMatStyle was just set to matStyle, so both name the same thickness here.
        if (currentMatStyle.thickness == MatThickness.NONE) {
            Timber.i("No border selected")
            // Hide the border
            border?.setBackgroundColor(Color.TRANSPARENT)

            // Hide the shadow
            borderShadow?.visibility = View.GONE

            // Get screen dimensions
            val displayMetrics = Resources.getSystem().displayMetrics

            // Adjust content size to fill screen
            contentView?.layoutParams?.width = displayMetrics.widthPixels
            // Resources.getSystem() gives the full display size, not the window size.
            contentView?.layoutParams?.height = displayMetrics.heightPixels

            // Handle PersonalPhoto specific adjustments
            if (isPersonalPhoto(currentContent)) {
                // Under NONE, personal photos fill the screen with FIT_CENTER, whatever
                // getPersonalPhotoScaleType would pick.
                val imageView = findImageView()
                imageView?.layoutParams =
                    imageView?.layoutParams?.apply {
                        width = displayMetrics.widthPixels
                        height = displayMetrics.heightPixels
                    }
                imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            // No border box when no mat
            updateTopScrimDimensions(displayMetrics.widthPixels, 0)

            // renderBorderBox reads thickness from preferences, which was persisted above, so the
            // box is hidden.
            renderBorderBox(currentContent)
        } else {
            // Apply the border style
            if (border != null && context != null) {
                border.background = createBorderDrawable(matStyle, context)
                border.visibility = View.VISIBLE

                // Adjust shadow and content dimensions
                if (borderShadowView != null && contentView != null) {
                    // lp is edited in place and reassigned afterwards so the view requests a new
                    // layout.
                    borderShadowView.layoutParams.let { lp ->
                        val contentLp = contentView.layoutParams
                        // A missing or 0 margin becomes 32 px. So
                        // calculateContentDimensionsWithMargin always gets a non-zero margin from
                        // here, and personal photos always take its margin path.
                        val marginThickness =
                            currentContent?.artworkMarginThickness?.takeIf { it != 0 }
                                ?: DEFAULT_MARGIN_THICKNESS_PX

                        // Always use the matStyle parameter, not currentMatStyle
                        when (matStyle.thickness) {
                            // NONE cannot reach this when, because this branch runs only for a
                            // non-NONE thickness. The three cases differ only in resource ids.
                            MatThickness.MEDIUM -> {
                                // Get the border box dimensions (fixed)
                                lp.width =
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.bevel_vertical_width_medium
                                    )
                                lp.height =
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.bevel_vertical_height_medium
                                    )

                                // Get the content dimensions (including overlap)
                                val contentDimensions =
                                    calculateContentDimensionsWithMargin(
                                        MatThickness.MEDIUM,
                                        marginThickness
                                    )
                                contentLp.width = contentDimensions.first
                                contentLp.height = contentDimensions.second
                            }
                            MatThickness.DYNAMIC -> {
                                // Get the border box dimensions (fixed)
                                lp.width =
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.bevel_vertical_width_dynamic
                                    )
                                lp.height =
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.bevel_vertical_height_dynamic
                                    )

                                // Get the content dimensions (including overlap)
                                val contentDimensions =
                                    calculateContentDimensionsWithMargin(
                                        MatThickness.DYNAMIC,
                                        marginThickness
                                    )
                                contentLp.width = contentDimensions.first
                                contentLp.height = contentDimensions.second
                            }
                            MatThickness.THIN -> {
                                // Get the border box dimensions (fixed)
                                lp.width =
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.bevel_vertical_width_thin
                                    )
                                lp.height =
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.bevel_vertical_height_thin
                                    )

                                // Get the content dimensions (including overlap)
                                val contentDimensions =
                                    calculateContentDimensionsWithMargin(
                                        MatThickness.THIN,
                                        marginThickness
                                    )
                                contentLp.width = contentDimensions.first
                                contentLp.height = contentDimensions.second
                            }
                            else -> {}
                        }
                        borderShadowView.layoutParams = lp
                        // Same view as contentView.
                        currentContent?.content?.layoutParams = contentLp
                    }

                    // Handle PersonalPhoto specific adjustments
                    if (isPersonalPhoto(currentContent)) {
                        // Read after the when above, so the image view takes the new content size.
                        val imageView = findImageView()
                        val contentLp = contentView.layoutParams
                        imageView?.layoutParams =
                            imageView?.layoutParams?.apply {
                                width = contentLp.width
                                height = contentLp.height
                            }
                        imageView?.scaleType = getPersonalPhotoScaleType(currentContent)
                    }
                }

                // Show the shadow
                borderShadow?.visibility = View.VISIBLE

                val displayMetrics = Resources.getSystem().displayMetrics

                // Calculate the top margin for the top scrim
                val bottomFromTop = context.resources.getDimensionPixelSize(matStyle.thickness.bottomFromTopOffset)
                // Equals the height of the bottom strip drawn by createBorderDrawable. E.g. a 1080
                // px display with bottomFromTop 1000 gives 80.
                val contentHeight = displayMetrics.heightPixels - bottomFromTop

                // The scrim is as wide as the border box for the chosen thickness.
                updateTopScrimDimensions(getBorderBoxDimensions(context, matStyle.thickness).first, contentHeight)

                // Render the border box after applying other styles
                renderBorderBox(currentContent)
            }
        }
    }

    /** Applies a texture to the border */
    private fun applyTexture(textureType: MatTexture) {
        // Accumulate texture into temporary state (don't persist to SharedPreferences yet)
        temporaryState =
            temporaryState?.copy(texture = textureType)
                ?: MatStyle(
                    preferenceStore.matThicknessPreference.get(),
                    preferenceStore.matColor.get(),
                    textureType
                )

        // Cancel any existing texture loading job
        textureLoadingJob?.cancel()

        // Cancelling the previous job first means only the latest selection reaches the UI. A
        // cancelled job stops at its suspension points instead of drawing.
        textureLoadingJob =
            coroutineScope.launch {
                try {
                    // Load texture with current color
                    val textureBitmap =
                        withContext(Dispatchers.IO) {
                            // Runs on an IO thread under textureMutex, so these loads never
                            // overlap each other or other holders of the shared mutex.
                            textureMutex.withLock {
                                // Get current mat color from SharedPreferences
                                val currentMatColor = preferenceStore.matColor.get()
                                // The color comes from stored preferences, not from a color being
                                // previewed in temporaryState.
                                textureManager?.loadTexture(textureType, currentMatColor)
                            }
                        }

                    // Check if job was cancelled before UI updates
                    ensureActive()

                    // Skip texture application if mat is NONE
                    if (currentMatStyle.thickness == MatThickness.NONE) {
                        // Thickness may have changed to NONE while the load was running.
                        Timber.d("MatThickness is NONE, skipping texture application")
                        return@launch
                    }

                    // Get the views that manage the border
                    val border = backgroundViewRef?.findViewById<RelativeLayout>(R.id.border)
                    val context = border?.context

                    // Apply the texture to the border
                    if (border != null && context != null) {
                        // Uses currentMatStyle as it is when loading finishes, not as it was at
                        // launch. textureBitmap only decides the log text below.
                        // createBorderDrawable loads the texture again with currentMatStyle.color
                        // and the texture from temporaryState or preferences.
                        border.background = createBorderDrawable(currentMatStyle, context)

                        Timber.d(
                            "Texture applied to border: ${if (textureBitmap != null) "loaded" else "null (no texture)"}"
                        )
                    } else {
                        Timber.w("Unable to apply texture - borderView or context is null")
                    }
                } catch (e: CancellationException) {
                    Timber.d("Texture loading cancelled")
                    // Rethrown so the coroutine ends as cancelled. Only cancellation is caught, so
                    // any other failure in the load escapes this job.
                    throw e // Re-throw cancellation exception
                }
            }
    }

    private fun recordMatSelectionMetrics() {
        // One random instanceId per save, shared by all four events.
        val baseAttributes =
            mapOf(
                "itemSubgroupName" to ItemSubgroup.MATS.value,
                "instanceId" to UUID.randomUUID().toString(),
                "ambient_session_id" to ambientSessionTracker.sessionId
            )

        // Falls back to stored values when no picker state exists. Locale.ROOT keeps ids the same
        // across device locales; e.g. MEDIUM becomes mat_thickness_medium.
        val thicknessItemId =
            "mat_thickness_${(temporaryState?.thickness ?: preferenceStore.matThicknessPreference.get()).name.lowercase(Locale.ROOT)}"
        val colorItemId =
            "mat_color_${(temporaryState?.color ?: preferenceStore.matColor.get()).name.lowercase(Locale.ROOT)}"
        val textureItemId =
            "mat_texture_${(temporaryState?.texture ?: preferenceStore.matTexturePreference.get()).name.lowercase(Locale.ROOT)}"

        listOf(
            MatsMetric.CUSTOMIZE_MAT_SAVE to "customize_mat_save",
            MatsMetric.CUSTOMIZE_MAT_THICKNESS to thicknessItemId,
            MatsMetric.CUSTOMIZE_MAT_COLOR to colorItemId,
            MatsMetric.CUSTOMIZE_MAT_TEXTURE to textureItemId
        ).forEach { (metric, itemId) ->
            ambientMetricsClient.recordEvent(
                AmbientMetricEvent(metric, baseAttributes + ("itemId" to itemId)),
                MetricType.BUSINESS_INTELLIGENCE
            )
        }
    }

    /** Persists the current temporary state to SharedPreferences and records selection metrics */
    fun savePickerSelection() {
        // A failure in any write skips the remaining writes and the metrics; the log and the
        // clearing below still run.
        runCatching {
            temporaryState?.let { state ->
                preferenceStore.matThicknessPreference.set(state.thickness)
                preferenceStore.matColor.set(state.color)
                preferenceStore.matTexturePreference.set(state.texture)
            }

            recordMatSelectionMetrics()
        }.onFailure { e ->
            Timber.e(e, "Failed to save picker selection to preferences")
        }

        Timber.i(
            "Saved picker selection: thickness=${temporaryState?.thickness ?: preferenceStore.matThicknessPreference.get()}, color=${temporaryState?.color ?: preferenceStore.matColor.get()}, texture=${temporaryState?.texture ?: preferenceStore.matTexturePreference.get()}"
        )

        // temporaryState is left as it is. With savedStateBeforePicker cleared, a later restore
        // falls back to stored preferences.
        savedStateBeforePicker = null
    }

    /** Shows the mat save confirmation dialog for Save & Exit confirmation */
    fun showMatSaveConfirmationDialog() {
        // A second request while the dialog is showing is ignored.
        if (matSaveConfirmationDialog?.isShowing == true) {
            Timber.w("Dialog already showing")
            return
        }

        // Capture current state
        if (temporaryState == null) {
            temporaryState =
                MatStyle(
                    preferenceStore.matThicknessPreference.get(),
                    preferenceStore.matColor.get(),
                    preferenceStore.matTexturePreference.get()
                )
        }

        // Short-circuit: if user didn't change anything, just close picker (no dialog)
        if (temporaryState == savedStateBeforePicker) {
            // If showPicker never ran, savedStateBeforePicker is null, so this never matches and
            // the dialog is shown.
            Timber.i("No mat changes detected — skipping save dialog")
            closePicker()
            return
        }

        val context = backgroundViewRef?.context
        // Returns with the picker still visible and temporaryState already filled.
        if (context == null) {
            Timber.e("Cannot show dialog - context is null")
            return
        }

        // Hide pickers before showing the dialog so all picker elements disappear together
        pickerManager?.hide()

        // Create and show the dialog
        matSaveConfirmationDialog =
            MatSaveConfirmationDialog(
                context,
                {
                    Timber.i("Committing mat changes and closing picker")
                    // Save comes first, because closePicker does not touch preferences.
                    savePickerSelection()
                    closePicker()
                },
                {
                    Timber.i("Discarding mat changes and closing picker")
                    // Restore runs before closePicker, so the stored style is redrawn before the
                    // picker hides.
                    restoreFromPreferences()

                    closePicker()
                }
            )

        matSaveConfirmationDialog?.show()
    }

    /**
     * Restores mat style from SharedPreferences and discards temporary picker state. Called when
     * the picker is cancelled or the changes are discarded in the mat save confirmation dialog.
     */
    fun restoreFromPreferences() {
        // Without savedStateBeforePicker this rereads preferences. Their thickness already holds
        // the last previewed value, because applyMatStyle persists it.
        val restoredState =
            savedStateBeforePicker
                ?: MatStyle(
                    preferenceStore.matThicknessPreference.get(),
                    preferenceStore.matColor.get(),
                    preferenceStore.matTexturePreference.get()
                )

        preferenceStore.matThicknessPreference.set(restoredState.thickness)
        preferenceStore.matColor.set(restoredState.color)

        // Texture is rewritten only with a known pre-picker value; the fallback read it unchanged
        // from preferences.
        if (savedStateBeforePicker != null) {
            preferenceStore.matTexturePreference.set(restoredState.texture)
        }

        val restoredMatStyle =
            MatStyle(restoredState.thickness, restoredState.color)
        applyMatStyle(restoredMatStyle)

        // applyMatStyle above keeps the picker's texture in temporaryState, so the drawable it
        // builds can still show the previewed texture. This call sets restoredState.texture and
        // launches a redraw. The redraw runs after temporaryState is cleared below, so it reads
        // the texture from preferences. Either the write above or the preference fallback makes
        // that equal to restoredState.texture.
        applyTexture(restoredState.texture)

        val stylePickerView =
            backgroundViewRef?.findViewById<StylePickerView>(R.id.style_picker_view)
        val colorPickerView =
            backgroundViewRef?.findViewById<ColorPickerView>(R.id.color_picker_view)
        stylePickerView?.setActiveStyle(restoredState.thickness)
        colorPickerView?.setActiveColor(restoredState.color)

        texturePickerView?.setActiveTexture(restoredState.texture)

        val colorInt =
            backgroundViewRef?.context?.getColor(restoredState.color.colorResource)
                ?: android.graphics.Color.WHITE
        stylePickerView?.updateMatColor(colorInt)
        texturePickerView?.updateMatColor(colorInt)

        // Cleared only after both apply calls, because each of them repopulates temporaryState.
        temporaryState = null
        savedStateBeforePicker = null

        Timber.i(
            "Restored from preferences: $restoredMatStyle, texture=${restoredState.texture}"
        )
    }

    /** Shows the picker for the current mat selection by capturing and saving state */
    fun showPicker() {
        // Capture current state as temporary state (not saved to SharedPreferences yet)
        val currentState =
            MatStyle(
                preferenceStore.matThicknessPreference.get(),
                preferenceStore.matColor.get(),
                preferenceStore.matTexturePreference.get()
            )

        // Both hold the same value. Later selections replace temporaryState through copy or a new
        // MatStyle, so savedStateBeforePicker keeps the pre-picker values.
        temporaryState = currentState

        // Keep the pre-picker state for discard capability
        savedStateBeforePicker = currentState

        // Get the picker views
        val stylePickerView =
            backgroundViewRef?.findViewById<StylePickerView>(R.id.style_picker_view)
        val colorPickerView =
            backgroundViewRef?.findViewById<ColorPickerView>(R.id.color_picker_view)

        // Get current selections
        val currentMatThickness = currentMatStyle.thickness
        val currentMatColor = currentMatStyle.color

        // Set active selections
        stylePickerView?.setActiveStyle(currentMatThickness)
        colorPickerView?.setActiveColor(currentMatColor)

        // Initialize style picker with current mat color
        val currentMatColorInt =
            backgroundViewRef?.context?.getColor(currentMatColor.colorResource)
                ?: android.graphics.Color.WHITE
        // White is used when there is no view context.
        stylePickerView?.updateMatColor(currentMatColorInt)
        texturePickerView?.updateMatColor(currentMatColorInt)

        // Show the combined picker view
        pickerManager?.show()
    }

    /** Sets up the color picker view */
    private fun setupColorPicker() {
        val colorPickerView =
            backgroundViewRef?.findViewById<ColorPickerView>(R.id.color_picker_view)

        colorPickerView?.setBorder(this)

        colorPickerView?.setOnColorSelectedListener { color, colorName ->
            Timber.i("Color selected: $colorName ($color)")

            applyDynamicColor(color)
        }
    }

    /** Sets up the style picker view */
    private fun setupStylePicker() {
        val stylePickerView =
            backgroundViewRef?.findViewById<StylePickerView>(R.id.style_picker_view)

        stylePickerView?.setBorder(this)

        stylePickerView?.setOnStyleSelectedListener { matThickness, styleName ->
            Timber.i("Style selected: $styleName")

            // Apply the selected mat thickness while keeping current color
            val newMatStyle = MatStyle(matThickness, currentMatStyle.color)
            // The new MatStyle gets no texture; applyMatStyle keeps the texture already in
            // temporaryState.
            applyMatStyle(newMatStyle)
        }
    }

    /** Sets up the texture picker view */
    private fun setupTexturePicker() {
        texturePickerView = backgroundViewRef?.findViewById<TexturePickerView>(R.id.texture_picker_view)

        texturePickerView?.setBorder(this)

        texturePickerView?.setTextureSelectionListener(
            object : TexturePickerView.TextureSelectionListener {
                override fun onTextureSelected(texture: MatTexture) {
                    Timber.i("Texture selected: $texture")
                    applyTexture(texture)
                }
            }
        )
    }

    /** Applies the selected color to the mat and the picker views */
    private fun applyDynamicColor(color: Int) {
        // Does nothing once cleanup has cleared the view reference.
        backgroundViewRef?.let { view ->
            val context = view.context

            // Map the selected color int to a mat color
            val currentColor = MatColor.fromColorInt(context, color)

            // Apply the current mat style with the new color
            val newMatStyle = MatStyle(currentMatStyle.thickness, currentColor)
            applyMatStyle(newMatStyle)

            // Update style picker texts/lines with selected overlay color
            val stylePicker = view.findViewById<StylePickerView>(R.id.style_picker_view)
            // The picker views get the raw color int, while the mat uses the MatColor it maps to.
            stylePicker?.updateMatColor(color)
            texturePickerView?.updateMatColor(color)
        }
    }

    /** Updates the caption frame to match the mat thickness */
    private fun updateCaptionFrame() {
        val captionFrame = backgroundViewRef?.findViewById<View>(R.id.caption_frame) ?: return

        val leftPadding =
            when (currentMatStyle.thickness) {
                MatThickness.NONE -> 0f
                MatThickness.THIN ->
                    captionFrame.context.resources.getDimension(
                        R.dimen.captions_left_padding_thin_mat
                    )
                MatThickness.DYNAMIC ->
                    captionFrame.context.resources.getDimension(
                        R.dimen.captions_left_padding_dynamic_mat
                    )
                MatThickness.MEDIUM ->
                    captionFrame.context.resources.getDimension(
                        R.dimen.captions_left_padding_medium_mat
                    )
            }

        // Height of the caption frame
        val topConstraint =
            captionFrame.context.resources.getDimension(
                R.dimen.small_widget_top_constraint
            )
        // Update LayoutParams
        val layoutParams = captionFrame.layoutParams
        // Height is the same for every thickness; reassigning the params requests a layout.
        layoutParams.height = topConstraint.toInt()
        captionFrame.layoutParams = layoutParams

        // Apply translation
        captionFrame.translationX = leftPadding
    }

    /** Renders a border around the given content */
    fun renderBorder(bgContent: PhotosMedia?): RelativeLayout? {
        val context = backgroundViewRef?.context?.applicationContext
        val border = backgroundViewRef?.findViewById<RelativeLayout>(R.id.border)
        val contentView = bgContent?.content
        val contentLayoutParams = contentView?.layoutParams
        // Stored before the checks, so later applyMatStyle calls use this content even when
        // rendering fails.
        currentContent = bgContent

        // The content's layout params must be RelativeLayout.LayoutParams; the cast below throws
        // otherwise.
        if (context != null && border != null && contentLayoutParams != null) {
            // Apply the current mat style
            applyMatStyle(currentMatStyle)

            // Center the content in the parent
            (contentLayoutParams as RelativeLayout.LayoutParams).addRule(
                RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE
            )

            // Show the border
            border.visibility = View.VISIBLE

            // Special handling for PersonalPhoto
            val imageView = findImageView()

            // Runs after applyMatStyle, so for personal photos this replaces the FIT_CENTER that
            // applyMatStyle set under NONE.
            if (isPersonalPhoto(bgContent)) {
                imageView?.scaleType = getPersonalPhotoScaleType(bgContent)
            } else {
                imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            return border
        } else {
            Timber.w(
                "Unable to render border. Background view: %s, Content layout params: %s",
                backgroundViewRef,
                contentLayoutParams
            )
            return null
        }
    }

    /** Checks if the photo item is a PersonalPhoto */
    fun isPersonalPhoto(bgContent: PhotosMedia?): Boolean {
        // Exact, case-sensitive match; null content or a null provider gives false.
        return bgContent?.providerId == "AMAZON_PHOTOS"
    }

    /**
     * Checks if the content is portrait, using imageWidth/imageHeight.
     */
    private fun isPortrait(bgContent: PhotosMedia?): Boolean {
        if (bgContent == null) return false
        val width = bgContent.imageWidth
        val height = bgContent.imageHeight
        // Zero or negative sizes count as not portrait, and so does a square image.
        if (width > 0 && height > 0) {
            return height > width
        }
        return false
    }

    /**
     * Determines scale type for Personal Photos:
     * - COLLAGE -> CENTER_CROP (always fill)
     * - Legacy single items -> FIT_CENTER
     * - Portrait -> FIT_CENTER
     * - Everything else -> CENTER_CROP
     */
    private fun getPersonalPhotoScaleType(bgContent: PhotosMedia?): ImageView.ScaleType {
        val result =
            when {
                // Order settles overlaps: a portrait collage gets CENTER_CROP and a portrait
                // legacy item gets FIT_CENTER.
                bgContent?.isCollage == true -> ImageView.ScaleType.CENTER_CROP
                bgContent?.isLegacySingleItem == true -> ImageView.ScaleType.FIT_CENTER
                isPortrait(bgContent) -> ImageView.ScaleType.FIT_CENTER
                else -> ImageView.ScaleType.CENTER_CROP
            }
        // isPortrait is evaluated a second time just for the log.
        Timber.d(
            "getPersonalPhotoScaleType: itemType=${bgContent?.screensaverItemClassName}, " +
                "isLegacy=${bgContent?.isLegacySingleItem}, isPortrait=${isPortrait(bgContent)}, " +
                "dimensions=${bgContent?.imageWidth}x${bgContent?.imageHeight}, " +
                "scaleType=$result, nodeId=${bgContent?.nodeId}"
        )
        return result
    }

    /** Shows the border shadow unless no mat is selected */
    fun renderBorderShadow(): RelativeLayout? {
        val borderShadow = backgroundViewRef?.findViewById<RelativeLayout>(R.id.box_shadow)
        borderShadow?.visibility =
            if (currentMatStyle.thickness != MatThickness.NONE) View.VISIBLE else View.GONE
        return borderShadow
    }

    /**
     * Creates the mat drawable from four colored strips, with texture overlays on top when the
     * texture bitmap is available
     */
    private fun createBorderDrawable(matStyle: MatStyle, context: Context): LayerDrawable {
        // Each strip starts as the full drawable and is inset from the opposite edge, so only a
        // band along one side stays. E.g. on a 1920 px wide border, a leftFromRight of 1800 leaves
        // a left strip 120 px wide.
        val matColor = ContextCompat.getColor(context, matStyle.color.colorResource)
        val resources = context.resources

        val bottomStrip = GradientDrawable()
        bottomStrip.setColor(matColor)
        val leftStrip = GradientDrawable()
        leftStrip.setColor(matColor)
        val rightStrip = GradientDrawable()
        rightStrip.setColor(matColor)
        val topStrip = GradientDrawable()
        topStrip.setColor(matColor)

        // Resource ids come from the thickness, including NONE, so NONE still draws strips.
        val topFromBottom = resources.getDimensionPixelSize(matStyle.thickness.topFromBottomOffset)
        val bottomFromTop = resources.getDimensionPixelSize(matStyle.thickness.bottomFromTopOffset)
        val leftFromRight = resources.getDimensionPixelSize(matStyle.thickness.leftFromRightOffset)
        val rightFromLeft = resources.getDimensionPixelSize(matStyle.thickness.rightFromLeftOffset)

        if (matStyle.thickness == MatThickness.NONE) {
            Timber.d("MatThickness is NONE, rendering border without texture overlay")
            val layers = LayerDrawable(arrayOf<Drawable>(bottomStrip, leftStrip, rightStrip, topStrip))
            layers.setLayerInset(0, 0, bottomFromTop, 0, 0)
            layers.setLayerInset(1, 0, 0, leftFromRight, 0)
            layers.setLayerInset(2, rightFromLeft, 0, 0, 0)
            layers.setLayerInset(3, 0, 0, 0, topFromBottom)
            return layers
        }

        // A texture in temporaryState takes precedence over the stored one so picker previews
        // show. It is loaded on the calling thread.
        val texture = temporaryState?.texture ?: preferenceStore.matTexturePreference.get()
        val textureBitmap = textureManager?.loadTexture(texture, matStyle.color)

        // A missing texture falls back to plain colored strips instead of failing the draw.
        if (textureBitmap == null) {
            Timber.w("Texture bitmap is null (texture loading failed), rendering border without texture overlay")
            val layers = LayerDrawable(arrayOf<Drawable>(bottomStrip, leftStrip, rightStrip, topStrip))
            layers.setLayerInset(0, 0, bottomFromTop, 0, 0)
            layers.setLayerInset(1, 0, 0, leftFromRight, 0)
            layers.setLayerInset(2, rightFromLeft, 0, 0, 0)
            layers.setLayerInset(3, 0, 0, 0, topFromBottom)
            return layers
        }

        // Separate drawables per side, because a LayerDrawable sets bounds on each layer, and one
        // shared instance can hold only one set of bounds.
        val topTexture = createTextureOverlay(textureBitmap)
        val leftTexture = createTextureOverlay(textureBitmap)
        val rightTexture = createTextureOverlay(textureBitmap)
        val bottomTexture = createTextureOverlay(textureBitmap)

        // Strips come first so the textures draw over the color.
        val layers =
            LayerDrawable(
                arrayOf<Drawable>(
                    bottomStrip, leftStrip, rightStrip, topStrip,
                    topTexture, leftTexture, rightTexture, bottomTexture
                )
            )
        layers.setLayerInset(0, 0, bottomFromTop, 0, 0)
        layers.setLayerInset(1, 0, 0, leftFromRight, 0)
        layers.setLayerInset(2, rightFromLeft, 0, 0, 0)
        layers.setLayerInset(3, 0, 0, 0, topFromBottom)
        // Assumes the border spans the display width and uses leftFromRight for both sides. E.g.
        // width 1920 and leftFromRight 1800 give 120, so the top and bottom textures run from 120
        // to 1800, between the side strips.
        val horizontalInset = resources.displayMetrics.widthPixels - leftFromRight
        layers.setLayerInset(4, horizontalInset, 0, horizontalInset, topFromBottom)
        layers.setLayerInset(5, 0, 0, leftFromRight, 0)
        layers.setLayerInset(6, rightFromLeft, 0, 0, 0)
        layers.setLayerInset(7, horizontalInset, bottomFromTop, horizontalInset, 0)
        return layers
    }

    /** Creates a drawable that stretches the texture bitmap over its bounds */
    private fun createTextureOverlay(textureBitmap: Bitmap): BitmapDrawable {
        // Throws once cleanup has cleared the view reference.
        val context =
            backgroundViewRef?.context
                ?: throw IllegalStateException("Background view context is null")

        val drawable = BitmapDrawable(context.resources, textureBitmap)
        drawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        drawable.gravity = Gravity.FILL
        drawable.setAntiAlias(true)
        drawable.setFilterBitmap(true)
        return drawable
    }

    /** Renders the border box around the border */
    fun renderBorderBox(bgContent: PhotosMedia?): RelativeLayout? {
        val borderBox = backgroundViewRef?.findViewById<RelativeLayout>(R.id.border_box)

        // Read from preferences, not currentMatStyle; applyMatStyle persists thickness before
        // calling here.
        val currentMatThickness = preferenceStore.matThicknessPreference.get()

        if (borderBox == null || currentMatThickness == MatThickness.NONE) {
            borderBox?.visibility = View.GONE
            return borderBox
        }

        val context = borderBox.context
        // The box is the first child; a container with no children hides the box.
        val boxView = borderBox.getChildAt(0)

        if (context == null || boxView == null) {
            Timber.w(
                "renderBorderBox: Missing required views (context=$context, boxView=$boxView)"
            )
            borderBox.visibility = View.GONE
            return borderBox
        }

        // Set background color based on image type
        val isPersonalPhoto = isPersonalPhoto(bgContent)
        // Personal photos get border_white behind them; all other content gets black.
        val borderBackgroundColor =
            if (isPersonalPhoto) {
                ContextCompat.getColor(
                    context,
                    com.amazon.tv.ftvambient.R.color.border_white
                )
            } else {
                Color.BLACK
            }
        boxView.setBackgroundColor(borderBackgroundColor)

        // Use helper to get dimensions
        val (boxWidth, boxHeight) = getBorderBoxDimensions(context, currentMatThickness)

        // Update box view dimensions
        boxView.layoutParams =
            boxView.layoutParams?.apply {
                width = boxWidth
                height = boxHeight
            }

        Timber.d(
            "renderBorderBox: ${currentMatThickness.name} mat, isPersonal=$isPersonalPhoto, " +
                    "color=${if (isPersonalPhoto) "WHITE" else "BLACK"}, " +
                    "dimensions=${boxWidth}x${boxHeight}, " +
                    "marginThickness=${bgContent?.artworkMarginThickness ?: 0}, " +
                    "nodeId=${bgContent?.nodeId}"
        )
        // Ensure visibility
        borderBox.visibility = View.VISIBLE
        return borderBox
    }

    /**
     * Gets the border box dimensions for the given mat thickness
     * ALWAYS returns border BOX dimensions, never content dimensions
     */
    private fun getBorderBoxDimensions(
        context: Context,
        matThickness: MatThickness
    ): Pair<Int, Int> {
        // NONE gives (0, 0); the other sizes come from the content_*_mat dimensions.
        val width =
            when (matThickness) {
                MatThickness.THIN -> context.resources.getDimensionPixelSize(R.dimen.content_width_thin_mat)
                MatThickness.DYNAMIC -> context.resources.getDimensionPixelSize(R.dimen.content_width_dynamic_mat)
                MatThickness.MEDIUM -> context.resources.getDimensionPixelSize(R.dimen.content_width_medium_mat)
                MatThickness.NONE -> 0
            }

        val height =
            when (matThickness) {
                MatThickness.THIN -> context.resources.getDimensionPixelSize(R.dimen.content_height_thin_mat)
                MatThickness.DYNAMIC -> context.resources.getDimensionPixelSize(R.dimen.content_height_dynamic_mat)
                MatThickness.MEDIUM -> context.resources.getDimensionPixelSize(R.dimen.content_height_medium_mat)
                MatThickness.NONE -> 0
            }

        return Pair(width, height)
    }

    private fun updateTopScrimDimensions(contentWidth: Int, topMargin: Int) {
        val scrim = backgroundViewRef?.findViewById<View>(R.id.scrim_top) ?: return

        // Silently skipped when the scrim is missing or not in a RelativeLayout.
        val lp = scrim.layoutParams as? RelativeLayout.LayoutParams ?: return

        // Update dimensions
        lp.width = contentWidth
        // 80 dp converted with the system density and truncated; e.g. density 1.5 gives 120 px.
        lp.height = (SCRIM_HEIGHT_DP * Resources.getSystem().displayMetrics.density).toInt()

        // Position at top of visible content area
        lp.topMargin = topMargin

        scrim.layoutParams = lp
    }

    /**
     * Finds the ImageView within the current content
     */
    private fun findImageView(): ImageView? {
        val content = currentContent?.content

        return when {
            // Looks at most two levels down and only at the first child on each level; any other
            // layout gives null.
            content is android.view.ViewGroup && content.childCount > 0 -> {
                val firstChild = content.getChildAt(0)
                when {
                    firstChild is ImageView -> firstChild
                    firstChild is android.view.ViewGroup && firstChild.childCount > 0 -> {
                        firstChild.getChildAt(0) as? ImageView
                    }
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Calculates the content dimensions for the given mat thickness. Personal Photos with a margin
     * get the margin and the mat overlap taken off the border box; all other content uses the
     * border box dimensions.
     */
    private fun calculateContentDimensionsWithMargin(
        matThickness: MatThickness,
        marginThickness: Int
    ): Pair<Int, Int> {
        // Without a view context the content collapses to 0 x 0.
        val context = backgroundViewRef?.context ?: return Pair(0, 0)

        // Get the BORDER BOX dimensions (these include overlap)
        val (borderBoxWidth, borderBoxHeight) = getBorderBoxDimensions(context, matThickness)

        // Check if this is a PersonalPhoto that needs margin calculation
        val currentIsPersonalPhoto = isPersonalPhoto(currentContent)

        // For PersonalPhoto with margin thickness, calculate the proper content dimensions
        // with margin INSIDE the border box
        if (marginThickness != 0 && currentIsPersonalPhoto) {
            return calculatePersonalPhotoContentDimensions(
                context,
                matThickness,
                marginThickness,
                Pair(borderBoxWidth, borderBoxHeight)
            )
        }

        // Default: Return border box dimensions (no margin)
        Timber.d(
            "calculateContentDimensionsWithMargin ${matThickness.name}: content=${borderBoxWidth}x$borderBoxHeight, isPersonal=$currentIsPersonalPhoto, margin=$marginThickness"
        )
        return Pair(borderBoxWidth, borderBoxHeight)
    }

    companion object {
        /**
         * Used when content reports no margin, either null or 0.
         */
        private const val DEFAULT_MARGIN_THICKNESS_PX = 32
        private const val SCRIM_HEIGHT_DP = 80
    }

    /** Hides the picker */
    fun hidePicker() {
        pickerManager?.hide()
    }

    /** Cancels/hides the picker and restores previous state */
    fun cancelPicker() {
        // Restore state if picker is currently visible (user cancelled without saving)
        if (pickerManager?.isVisible() == true) {
            // Restores only while the picker is showing, and before hide changes that. Cancelling
            // a hidden picker leaves stored values untouched.
            restoreFromPreferences()
        }

        pickerManager?.hide()
    }

    /** Checks if the picker is currently showing */
    fun isPickerActive(): Boolean {
        return pickerManager?.isVisible() ?: false
    }

    /** Gets the currently active picker view for focus handling */
    fun getActivePicker(): View? {
        return pickerManager?.getActivePicker()
    }

    fun getContentDimensions(): Pair<Int, Int> {
        val context = backgroundViewRef?.context
        // NONE, or no view context, gives the full display. Otherwise it gives the border box
        // size, without any personal photo margin.
        return if (context != null && currentMatStyle.thickness != MatThickness.NONE) {
            getBorderBoxDimensions(context, currentMatStyle.thickness)
        } else {
            // Use system display metrics instead of backgroundViewRef dimensions
            val displayMetrics = android.content.res.Resources.getSystem().displayMetrics
            Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }

    /**
     * Closes the picker and dismisses the mat save confirmation dialog if showing. Called when the
     * picker is fully closed.
     */
    private fun closePicker() {
        // Dismiss the dialog if showing
        matSaveConfirmationDialog?.dismiss()
        matSaveConfirmationDialog = null

        // Hide the picker view
        pickerManager?.hide()
        onPickerClosed?.invoke()
    }

    /**
     * Cleanup resources when border is no longer needed
     */
    fun cleanup() {
        // Dismiss dialog if showing
        matSaveConfirmationDialog?.dismiss()
        matSaveConfirmationDialog = null

        // Cancelling the scope is final: later applyTexture launches never run.
        coroutineScope.cancel()
        backgroundViewRef = null
        currentContent = null
        pickerManager = null
    }

    /**
     * Gets the correct resource IDs for mat strip dimensions based on current mat thickness
     */
    private fun getMatStripOffsetResources(matThickness: MatThickness): Pair<Int, Int> {
        val leftFromRight =
            when (matThickness) {
                MatThickness.THIN -> R.dimen.border_left_from_right_offset_thin
                MatThickness.DYNAMIC -> R.dimen.border_left_from_right_offset_dynamic
                MatThickness.MEDIUM -> R.dimen.border_left_from_right_offset_medium
                // 0 is not a resource id and getDimensionPixelSize would throw for it, so callers
                // must pass a real thickness.
                MatThickness.NONE -> 0
            }

        val topFromBottom =
            when (matThickness) {
                MatThickness.THIN -> R.dimen.border_top_from_bottom_offset_thin
                MatThickness.DYNAMIC -> R.dimen.border_top_from_bottom_offset_dynamic
                MatThickness.MEDIUM -> R.dimen.border_top_from_bottom_offset_medium
                MatThickness.NONE -> 0
            }

        return Pair(leftFromRight, topFromBottom)
    }

    /**
     * Calculates specialized content dimensions for PersonalPhoto items that have margin
     * thickness. This handles the complex case where an image sits inside a mat with overlap and
     * margin.
     *
     * @param context Context for resource access.
     * @param matThickness Current mat thickness setting.
     * @param marginThickness Margin thickness of the content.
     * @param borderBoxDimensions Current border box dimensions (width, height).
     * @return Calculated content dimensions (width, height).
     */
    private fun calculatePersonalPhotoContentDimensions(
        context: Context,
        matThickness: MatThickness,
        marginThickness: Int,
        borderBoxDimensions: Pair<Int, Int>
    ): Pair<Int, Int> {
        val (borderBoxWidth, borderBoxHeight) = borderBoxDimensions

        // Get screen dimensions
        val displayMetrics = Resources.getSystem().displayMetrics

        // Calculate the mat opening (the inner edge of the border where content goes)
        val matOpeningWidth = (displayMetrics.widthPixels - borderBoxWidth) / 2
        // Half the gap between display and border box, truncated. E.g. a 1920 display and a 1600
        // box give 160; a 1080 display and a 900 box give 90.
        val matOpeningHeight = (displayMetrics.heightPixels - borderBoxHeight) / 2

        // Get the mat strip offsets
        val (leftFromRight, topFromBottom) = getMatStripOffsetResources(matThickness)
        // Width of the left strip, measured from the left edge; the next value is likewise the
        // height of the top strip.
        val innerRightEdge =
            displayMetrics.widthPixels - context.resources.getDimensionPixelSize(leftFromRight)
        val innerBottomEdge =
            displayMetrics.heightPixels - context.resources.getDimensionPixelSize(topFromBottom)

        // Calculate how much the image extends beyond the mat opening
        val overlapX = maxOf(0, innerRightEdge - matOpeningWidth)
        val overlapY = maxOf(0, innerBottomEdge - matOpeningHeight)

        // E.g. a left strip of 180 against an opening of 160 gives an overlap of 20. With margin
        // 32 the white space is 52, and the width is 1600 - 104 = 1496. The overlap is clamped at
        // 0 when the strip ends inside the opening.
        val totalWhiteSpaceX = marginThickness + overlapX
        val totalWhiteSpaceY = marginThickness + overlapY

        // Final content = Border Box Dimensions - (2 * Total White Space)
        val finalContentWidth = borderBoxWidth - (totalWhiteSpaceX * 2)
        // Not clamped: white space of more than half the box size gives a zero or negative size.
        val finalContentHeight = borderBoxHeight - (totalWhiteSpaceY * 2)

        Timber.d(
            "calculateContentDimensionsWithMargin ${matThickness.name}: " +
                "borderBox=${borderBoxWidth}x$borderBoxHeight, " +
                "overlap=${overlapX}x$overlapY, margin=$marginThickness, " +
                "totalWhiteSpace=${totalWhiteSpaceX}x$totalWhiteSpaceY, " +
                "finalContent=${finalContentWidth}x$finalContentHeight"
        )

        return Pair(finalContentWidth, finalContentHeight)
    }

}
