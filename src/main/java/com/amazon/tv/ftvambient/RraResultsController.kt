package com.amazon.tv.ftvambient

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.tv.ftvambient.deeplink.BgSettingDeeplinkHandler
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.RraCevicheMetric
import com.amazon.tv.ftvambient.metrics.RraMetrics
import com.amazon.tv.ftvambient.metrics.getRraMetricWriter
import com.amazon.tv.ftvambient.metrics.recordCounter
import com.amazon.tv.ftvambient.metrics.recordDuration
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.ceviche.RraSession
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Controls the RRA results overlay: shows collections in browsable rows of tiles,
 * with a hero image and metadata for the focused tile.
 */
class RraResultsController(
    private val activity: Activity,
    private val rootView: View,
    private val bgSettingHandler: BgSettingDeeplinkHandler,
    private val onBgSettingApplied: () -> Unit = {},
    private val onIdleTimeout: () -> Unit = {},
    dataManager: RraDataManager? = null,
    /** Ceviche/BI metrics client. */
    private val ambientMetricsClient: AmbientMetricsClient? = null,
) {

    // Cached Glide RequestManager — reused across all image loads in the results overlay.
    // Lazily initialized on first use, cleared on destroy().
    private var glideRequestManager: RequestManager? = null

    // Coroutine scope for network fetches — cancelled on destroy().
    // Recreated on each show() call so the overlay works across navigation cycles.
    private var coroutineScope: CoroutineScope? = null

    // Idle timeout job
    private var idleJob: Job? = null

    // ── View references ─────────────────────────────────────────────────

    private val titleView: TextView = rootView.findViewById(R.id.rra_title)
    // The findViewById results are assigned to non-null types, so a missing ID throws
    // NullPointerException during construction.
    private val subtitleView: TextView = rootView.findViewById(R.id.rra_subtitle)
    private val descriptionView: TextView = rootView.findViewById(R.id.rra_description)
    private val heroBanner: ImageView = rootView.findViewById(R.id.rra_hero_banner)
    private val metadataContainer: LinearLayout = rootView.findViewById(R.id.rra_metadata_container)
    private val rowsScrollView: ViewGroup = rootView.findViewById(R.id.rra_rows_scroll_view)
    private val rowsContainer: LinearLayout = rootView.findViewById(R.id.rra_rows_container)

    // ── Image sizing ──
    // Fixed tile sizes so Glide knows the target size.

    private val density = activity.resources.displayMetrics.density
    // toInt() truncates. Example: at density 1.5, 162 dp becomes 243 px and 91 dp becomes 136 px
    // (from 136.5).
    private val tileWidthPx = (TILE_WIDTH_DP * density).toInt()
    private val tileHeightPx = (TILE_HEIGHT_DP * density).toInt()
    private val tileGapPx = (TILE_GAP_DP * density).toInt()
    private val rowHeightPx = (ROW_HEIGHT_DP * density).toInt()
    /** Gap between rows. */
    private val rowGapPx = (ROW_GAP_DP * density).toInt()
    /** Start padding of each row. */
    private val rowPaddingStartPx = (ROW_PADDING_START_DP * density).toInt()
    private val endScrollSpacerPx = (END_SCROLL_SPACER_DP * density).toInt()

    /** Dynamically created row containers — one per Collection, indexed by row number. */
    private val rowContainers: MutableList<LinearLayout> = mutableListOf()

    // Keyed by row index, so scrolling one row never cancels another row's scroll.
    private val hScrollAnimators: MutableMap<Int, ValueAnimator> = mutableMapOf()
    private var vScrollAnimator: ValueAnimator? = null

    /** Running metadata fade-in and slide animators. */
    private val metadataAnimators: MutableList<ObjectAnimator> = mutableListOf()

    /**
     * Minerva metric writer for performance dashboard instrumentation.
     * Null when unavailable — all uses are null-guarded.
     */
    private val minervaMetricWriter: MinervaMetricWriter? = activity.applicationContext.getRraMetricWriter()

    /**
     * Correlates ceviche appear/disappear pairs for this RRA session.
     */
    private var resultsInstanceId: String? = null

    /**
     * Data layer — owns collections, rowItems, navigation state, error flags,
     * and content fetching.
     */
    internal val rraDataManager: RraDataManager = dataManager ?: RraDataManager(
        fetchItems = { collIds, contentIds, maxPerRow ->
            val component = AmbientLibrary.getAmbientComponent()
                ?: AmbientComponentUtils.getAmbientComponent(activity)
                ?: throw IllegalStateException("ambientComponent null")
            val restClient = RestClient(component.ambientContext)
            withContext(Dispatchers.IO) {
                // withTimeoutOrNull yields null after 10 s, so a slow fetch returns an empty list
                // instead of throwing. Such a row is then hidden like any other empty row.
                withTimeoutOrNull(FETCH_TIMEOUT_MS) {
                    restClient.getStockContentItems(
                        collIds, contentIds, false, maxPerRow.toLong()
                    ).toList()
                } ?: emptyList()
            }
        }
    )

    // ── Public API ──────────────────────────────────────────────────────

    /**
     * Show the RRA overlay with the given collections.
     *
     * @param collectionsJson JSON describing the collections
     * @param ids             Collection ID strings
     */
    fun show(collectionsJson: String, ids: Array<String>) {
        Timber.i("$TAG RRA_DEMO received ${ids.size} collections")

        // Ingress is counted before parsing, so sessions that fail to parse are included.
        minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_INGRESS)

        // On a parse failure a fresh scope is still created, because resetIdleTimer() launches in
        // coroutineScope. After destroy() the scope is null and the idle timer would silently
        // never start.
        if (!rraDataManager.parseCollections(collectionsJson, ids)) {
            Timber.e("$TAG No valid collections, showing error state")
            minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_LOAD_FAILURE)
            coroutineScope?.cancel()
            coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            rootView.visibility = View.VISIBLE
            rootView.bringToFront()
            blockSiblingFocus()
            showErrorState()
            resetIdleTimer()
            return
        }

        // Tear down previous session's state — cancel in-flight fetches before creating a new scope.
        coroutineScope?.cancel()
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        // buildRows() appends to rowContainers and list indexes must equal row numbers. Leftover
        // containers from a previous session would shift every row.
        rowContainers.clear()

        rootView.visibility = View.VISIBLE
        rootView.bringToFront()
        blockSiblingFocus()
        rootView.findViewById<View>(R.id.rra_error_root)?.visibility = View.GONE
        rootView.findViewById<View>(R.id.rra_hero_container).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.rra_select_hint).visibility = View.VISIBLE
        rowsScrollView.visibility = View.VISIBLE
        metadataContainer.visibility = View.VISIBLE

        setupScrims()
        buildRows()
        // Set initial metadata (row 0, collection card)
        updateMetadata(0)
        showPlaceholders()
        loadAllRows()

        resetIdleTimer()

        // Generate instance ID for ceviche appear/disappear correlation
        resultsInstanceId = UUID.randomUUID().toString()
        // The `!!` cannot fail here; the ID was assigned on the line above.
        emitCevicheEvent(RraCevicheMetric.RRA_RESULTS_APPEAR, resultsInstanceId!!)
    }

    /**
     * Hide the RRA overlay. Does NOT clear row state — back press resumes exactly
     * where the user left off.
     */
    fun hide() {
        Timber.i("$TAG hide() — revealing screensaver preview")
        // Rows, tiles and the data manager's collections survive hide(); only destroy() clears
        // them.
        rraDataManager.onHide()
        idleJob?.cancel()
        rootView.clearFocus()
        rootView.visibility = View.GONE
        unblockSiblingFocus()
        // resultsInstanceId intentionally NOT cleared — disappear fires on destroy()
    }

    /** Whether the RRA results overlay is currently shown. */
    val isVisible: Boolean
        get() = rootView.visibility == View.VISIBLE

    /** Lazily obtain a cached Glide RequestManager for this Activity. */
    private fun glide(): RequestManager =
        glideRequestManager ?: Glide.with(activity).also { glideRequestManager = it }

    /**
     * Reset the idle timeout using the "contextual_screen_off_timeout" secure setting.
     * Falls back to 5 minutes if the setting is unavailable.
     */
    private fun resetIdleTimer() {
        idleJob?.cancel()
        // After destroy() the scope is null, so no timer is launched and idleJob becomes null.
        idleJob = coroutineScope?.launch {
            // getLong with a default returns IDLE_TIMEOUT_MS (300 000 ms, 5 min) when the setting
            // is absent or not a valid long.
            val timeoutMs = Settings.Secure.getLong(
                activity.contentResolver,
                "contextual_screen_off_timeout",
                IDLE_TIMEOUT_MS
            )
            // The delay is cancellable, so each resetIdleTimer() call cancels this countdown and
            // starts a new one.
            delay(timeoutMs)
            Timber.i("$TAG Idle timeout — hiding overlay (back press will restore)")
            minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_IDLE_TIMEOUT)
            // hide() keeps row state, so the RESTORE_FOCUS path in onBackPressed() can bring the
            // results back.
            hide()
            onIdleTimeout()
        }
    }

    /**
     * Handle a back press.
     * Returns true if the back press was consumed (overlay should not be dismissed).
     * Returns false if the back press should dismiss/recede the overlay.
     */
    fun onBackPressed(): Boolean {
        return when (rraDataManager.onBackPressed()) {
            BackPressResult.RESTORE_FOCUS -> {
                Timber.i("$TAG onBackPressed — returning from preview to results")
                rootView.visibility = View.VISIBLE
                blockSiblingFocus()
                restoreFocus()
                resetIdleTimer()
                true // consume back — stay in RRA mode
            }
            BackPressResult.DISMISS -> {
                Timber.i("$TAG onBackPressed — dismissing RRA overlay")
                minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_BACK_DISMISS)
                false
            }
        }
    }

    /** Clean up: cancel coroutines, clear row state, clear Glide targets, hide overlay. */
    fun destroy() {
        Timber.i("$TAG destroy()")

        // Emit disappear ceviche event and clear instance ID
        val instanceId = resultsInstanceId
        // The instance ID is cleared after the event, so repeated destroy() calls emit at most one
        // disappear per appear.
        if (instanceId != null) {
            emitCevicheEvent(RraCevicheMetric.RRA_RESULTS_DISAPPEAR, instanceId)
            resultsInstanceId = null
        }

        idleJob?.cancel()
        idleJob = null
        coroutineScope?.cancel()
        coroutineScope = null

        hScrollAnimators.values.forEach { it.cancel() }
        hScrollAnimators.clear()
        vScrollAnimator?.cancel()
        vScrollAnimator = null

        rootView.visibility = View.GONE
        unblockSiblingFocus()

        // Clear Glide targets to release the hero banner bitmap + cached rows so they
        // aren't held after we nuke the backing views. Skip entirely if the Activity
        // is destroyed — Glide requires a live lifecycle to safely clear.
        val glide = glideRequestManager
        if (!activity.isDestroyed && glide != null) {
            glide.clear(heroBanner)
            for (container in rowContainers) {
                clearGlideTargets(glide, container)
            }
        }
        // Reset even when the activity is destroyed, so the next glide() call gets a fresh
        // RequestManager.
        glideRequestManager = null

        // Views are removed only after clearGlideTargets() has walked rowContainers, which needs
        // the children still attached.
        rowsContainer.removeAllViews()
        rowContainers.clear()
        rraDataManager.rowItems.clear()
    }

    // ── Private helpers ─────────────────────────────────────────────────

    /** Clear Glide targets from the row's ImageViews and the first ImageView child of each FrameLayout tile. */
    private fun clearGlideTargets(glide: RequestManager, container: LinearLayout) {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is ImageView) {
                glide.clear(child)
            } else if (child is FrameLayout) {
                // Index 0 is the image because createCollectionTile() adds the ImageView before
                // the gradient and the label.
                val img = child.getChildAt(0) as? ImageView
                if (img != null) glide.clear(img)
            }
        }
    }

    /**
     * Dynamically create horizontal rows — one per collection.
     * Row count matches the number of collections received.
     */
    private fun buildRows() {
        rowsContainer.removeAllViews()

        val count = rraDataManager.rowCount()
        for (i in 0 until count) {
            val scroll = createRowScrollView(i, count)
            val container = createRowContainer(i)
            scroll.addView(container)
            rowContainers.add(container)
            rowsContainer.addView(scroll)
        }
    }

    /** Create a single horizontal row ScrollView. */
    private fun createRowScrollView(index: Int, totalCount: Int): RraHorizontalScrollView {
        return RraHorizontalScrollView(activity).apply {
            // Rows past the fifth keep View.NO_ID, because only five IDs are defined.
            if (index < ROW_SCROLL_IDS.size) id = ROW_SCROLL_IDS[index]
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowHeightPx
            ).apply {
                // The last row gets no bottom margin; addBottomSpacer() supplies the trailing room
                // instead.
                if (index < totalCount - 1) bottomMargin = rowGapPx
            }
            overScrollMode = View.OVER_SCROLL_NEVER  // No bounce glow at row ends
            isHorizontalFadingEdgeEnabled = false
            // Allow the scaled focused tile to visually overflow the scroll container
            clipChildren = false
            clipToPadding = false
        }
    }

    /** Create the inner LinearLayout container of a row. */
    private fun createRowContainer(index: Int): LinearLayout {
        return LinearLayout(activity).apply {
            if (index < ROW_CONTAINER_IDS.size) id = ROW_CONTAINER_IDS[index]
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Start padding for left alignment.
            // End padding handled by the per-row trailing spacer added in populateRow().
            setPaddingRelative(rowPaddingStartPx, 0, 0, 0)
            // Allow scaled focused tiles to overflow row padding
            clipChildren = false
            clipToPadding = false
        }
    }

    /** Show gray placeholder views while data loads. */
    private fun showPlaceholders() {
        for (container in rowContainers) {
            container.removeAllViews()
            repeat(PLACEHOLDERS_PER_ROW) {
                val placeholder = View(activity).apply {
                    val lp = LinearLayout.LayoutParams(tileWidthPx, tileHeightPx).apply {
                        marginEnd = tileGapPx
                    }
                    layoutParams = lp
                    setBackgroundResource(R.drawable.rra_thumbnail_background)
                    clipToOutline = true
                }
                container.addView(placeholder)
            }
        }
    }

    /**
     * Set up gradient scrims.
     *
     * Horizontal scrim: 16-stop ease-out curve, opaque→transparent left-to-right.
     * Bottom scrim: 16-stop ease-in curve, transparent→opaque top-to-bottom.
     */
    private fun setupScrims() {
        val darkColor = ContextCompat.getColor(activity, R.color.ftv_gray_800)
        // Only RGB is kept. The resource color's alpha is replaced by each stop's alpha from
        // SCRIM_ALPHAS.
        val r = (darkColor shr COLOR_SHIFT_RED) and COLOR_MASK
        val g = (darkColor shr COLOR_SHIFT_GREEN) and COLOR_MASK
        val b = darkColor and COLOR_MASK

        /** Generate ARGB color ints from a base RGB and an array of alpha values. */
        fun colorsAtAlphas(r: Int, g: Int, b: Int, alphas: FloatArray): IntArray {
            // Example: alpha 0.91 gives (0.91 × 255).toInt() = 232, placed in bits 24–31 above the
            // RGB.
            return IntArray(alphas.size) { i ->
                val a = (alphas[i] * ALPHA_MAX).toInt()
                (a shl COLOR_SHIFT_ALPHA) or (r shl COLOR_SHIFT_RED) or
                    (g shl COLOR_SHIFT_GREEN) or b
            }
        }

        // Horizontal scrim — 16-stop ease-out gradient
        val hrColors = colorsAtAlphas(r, g, b, SCRIM_ALPHAS)
        val horizontalScrim = rootView.findViewById<View>(R.id.rra_horizontal_scrim)
        val hrDrawable = ShapeDrawable(RectShape()).apply {
            shaderFactory = object : ShapeDrawable.ShaderFactory() {
                // resize() is called with the drawable's actual bounds, so the gradient always
                // spans the full view, even after a size change.
                override fun resize(width: Int, height: Int): Shader {
                    return LinearGradient(
                        0f, 0f, width.toFloat(), 0f,
                        hrColors, SCRIM_POSITIONS, Shader.TileMode.CLAMP
                    )
                }
            }
        }
        horizontalScrim.background = hrDrawable

        // Bottom scrim — mirrored 16-stop ease-in gradient (transparent top→opaque bottom)
        val reversedAlphas = FloatArray(SCRIM_ALPHAS.size) { SCRIM_ALPHAS[SCRIM_ALPHAS.size - 1 - it] }
        val btColors = colorsAtAlphas(r, g, b, reversedAlphas)
        val bottomScrim = rootView.findViewById<View>(R.id.rra_bottom_scrim)
        val btDrawable = ShapeDrawable(RectShape()).apply {
            shaderFactory = object : ShapeDrawable.ShaderFactory() {
                override fun resize(width: Int, height: Int): Shader {
                    return LinearGradient(
                        0f, 0f, 0f, height.toFloat(),
                        btColors, SCRIM_POSITIONS, Shader.TileMode.CLAMP
                    )
                }
            }
        }
        bottomScrim.background = btDrawable
    }

    /** Restore focus to the last-focused tile or the first tile in row 0. */
    private fun restoreFocus() {
        // In the error state the OK button is the only focus target; tile focus is not restored.
        if (rraDataManager.errorShown) {
            rootView.findViewById<Button>(R.id.rra_ok_button)?.requestFocus()
            return
        }
        val tag = rraDataManager.getSavedFocusTag()
        // Falls back to the first child of row 0 when no view carries the saved tag.
        rootView.findViewWithTag<View>(tag)?.requestFocus()
            ?: rowContainers.firstOrNull()?.getChildAt(0)?.requestFocus()
    }

    /**
     * Update metadata display for a given focus position.
     * For the collection card (position 0) or when no item is given, the subtitle shows
     * the image count.
     *
     * When focus moves to a different position, the metadata fades out, then the new
     * content fades in while sliding to center — vertically for row changes, horizontally
     * for moves within a row.
     */
    private fun updateMetadata(rowIndex: Int, itemIndex: Int = 0, item: StockContentMediaItem? = null) {
        // With no metadata for this position, the text, animation and hero all stay as they are.
        val meta = rraDataManager.getMetadataForFocus(rowIndex, itemIndex, item) ?: return
        rraDataManager.getCollections().getOrNull(rowIndex) ?: return

        // Apply text to metadata views (called atomically within animation callbacks)
        fun applyText() {
            titleView.text = meta.title
            if (itemIndex == 0 || item == null) {
                // On the collection card the subtitle carries a count as text. Non-numeric or null
                // text shows as 0.
                val count = meta.subtitle?.toIntOrNull() ?: 0
                subtitleView.text = activity.getString(R.string.rra_subtitle_image_count, count)
            } else {
                subtitleView.text = meta.subtitle
            }
            descriptionView.text = meta.description
        }

        // Skip animation on first call (no previous focus) or same-position re-render
        val isInitialUpdate = meta.previousRow < 0
        val isSamePosition = meta.previousRow == meta.newRow && meta.previousItem == meta.newItem

        if (isInitialUpdate || isSamePosition) {
            // First update (screen load) or same-position re-render — set text and reset alpha/translation directly
            applyText()
            metadataContainer.alpha = 1f
            metadataContainer.translationX = 0f
            metadataContainer.translationY = 0f
        } else {
            // The local applyText is passed as a reference, so the text swap happens inside the
            // fade-out end action, while the container is invisible.
            animateMetadataTransition(meta, ::applyText)
        }

        loadHeroImage(meta.heroUrl)
    }

    /** Animate metadata fade-out, then slide + fade-in along the axis of the focus move. */
    private fun animateMetadataTransition(meta: RraMetadata, applyText: () -> Unit) {
        val isRowChange = meta.newRow != meta.previousRow
        // The sign follows the direction of travel. Moving down a row starts the content 100 px
        // below and slides it up to 0; moving left in a row starts it 50 px to the left.
        val slideOffset = if (isRowChange) {
            if (meta.newRow > meta.previousRow) METADATA_TRAVEL_PX else -METADATA_TRAVEL_PX
        } else {
            // Within-row: travel direction based on item movement (right/left)
            if (meta.newItem > meta.previousItem) METADATA_TRAVEL_H_PX else -METADATA_TRAVEL_H_PX
        }
        val slideAxis = if (isRowChange) "translationY" else "translationX"

        // A cancelled ViewPropertyAnimator does not run its withEndAction. A rapid focus move
        // therefore drops the earlier text update, and only the latest position's text is applied.
        metadataContainer.animate().cancel()
        metadataAnimators.forEach { it.cancel() }
        metadataAnimators.clear()
        metadataContainer.animate()
            .alpha(0f)
            .setDuration(METADATA_FADE_OUT_MS)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                applyText()
                if (isRowChange) {
                    metadataContainer.translationY = slideOffset
                    metadataContainer.translationX = 0f
                } else {
                    metadataContainer.translationX = slideOffset
                    metadataContainer.translationY = 0f
                }
                // Alpha is forced to 0 before the fade-in starts. Example timeline: fade-out ends
                // at 166 ms, fade-in runs 332–598 ms, and the slide runs 332–832 ms.
                metadataContainer.alpha = 0f

                // Fade in
                ObjectAnimator.ofFloat(metadataContainer, "alpha", 0f, 1f).apply {
                    duration = METADATA_FADE_IN_MS
                    startDelay = METADATA_IN_DELAY_MS
                    interpolator = LinearInterpolator()
                    start()
                }.also { metadataAnimators.add(it) }
                // Slide to center
                ObjectAnimator.ofFloat(metadataContainer, slideAxis, slideOffset, 0f).apply {
                    duration = METADATA_SLIDE_MS
                    startDelay = METADATA_IN_DELAY_MS
                    interpolator = JARVIS_DECELERATE
                    start()
                }.also { metadataAnimators.add(it) }
            }
            .start()
    }

    /** Load hero image via Glide with crossfade transition. */
    private fun loadHeroImage(url: String?) {
        // A null URL keeps whatever hero image is already shown.
        if (url == null) return
        // override() decodes at a fixed size, independent of heroBanner's measured size, which may
        // still be 0 on the first call.
        glide().load(url)
            .override(HERO_IMAGE_WIDTH_PX, HERO_HEIGHT_PX)
            .centerCrop()
            .error(R.drawable.rra_thumbnail_background)
            .transition(DrawableTransitionOptions.withCrossFade(HERO_CROSSFADE_MS))
            .into(heroBanner)
    }

    /** Load all rows' data concurrently, populate each row with its tiles. */
    private fun loadAllRows() {
        coroutineScope?.launch {
            val startTime = System.currentTimeMillis()
            // The measured time covers every row's fetch and population, since loadRowData()
            // returns only after all rows are awaited.
            val rowsLoaded = loadRowData()
            val fetchDurationMs = System.currentTimeMillis() - startTime

            minervaMetricWriter?.recordDuration(RraMetrics.RRA_RESULTS_FETCH_LATENCY, fetchDurationMs)

            if (rowsLoaded == 0) {
                minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_LOAD_FAILURE)
                showErrorState()
                return@launch
            }

            minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_LOAD_FAILURE, 0L)
            addBottomSpacer()
            focusFirstVisibleTile()
            Timber.i("$TAG Loaded $rowsLoaded rows successfully")
        }
    }

    /** Fetch tiles for each row, emitting metrics and populating row views. Returns count of rows with content. */
    private suspend fun loadRowData(): Int {
        // Returns 0 when destroy() has already nulled the scope.
        val scope = coroutineScope ?: return 0
        // Every row's async is started before any await, so the fetches run concurrently. They are
        // awaited in row order, so rows fill top to bottom even if a later row finishes first.
        val deferreds = (0 until rraDataManager.rowCount()).map { rowIndex ->
            scope.async {
                // Only IOException and IllegalStateException are turned into an empty row. The
                // default fetcher throws IllegalStateException when no ambient component is found,
                // so that case becomes an empty row too.
                try {
                    val items = rraDataManager.fetchRow(rowIndex)
                    minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_ROW_FETCH_FAILURE, 0L)
                    items
                } catch (e: IOException) {
                    Timber.e(e, "$TAG Row $rowIndex fetch failed")
                    minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_ROW_FETCH_FAILURE)
                    emptyList()
                } catch (e: IllegalStateException) {
                    Timber.e(e, "$TAG Row $rowIndex fetch failed")
                    minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_ROW_FETCH_FAILURE)
                    emptyList()
                }
            }
        }

        var rowsLoaded = 0
        for ((index, deferred) in deferreds.withIndex()) {
            // rowContainers can be shorter than the row count, for example after destroy() has
            // cleared it. Stop rather than index past the end.
            if (index >= rowContainers.size) break
            val items = deferred.await()
            // Once the activity is finishing, the remaining rows are left untouched, including
            // their placeholders.
            if (activity.isFinishing) break

            if (items.isEmpty()) {
                // Drops the placeholders. Setting the parent scroll view to GONE lets the vertical
                // LinearLayout close the gap.
                rowContainers[index].removeAllViews()
                // Hide empty rows
                (rowContainers[index].parent as View).visibility = View.GONE
            } else {
                rowsLoaded++
                populateRow(rowContainers[index], items, index)
                // Update hero image when row 0 has content
                if (index == 0) {
                    // Replaces the hero set by updateMetadata(0) at show() time with row 0's first
                    // thumbnail once its data arrives.
                    items.firstOrNull()?.let { loadHeroImage(it.thumbnailUrl) }
                }
            }
        }
        return rowsLoaded
    }

    /**
     * Add a vertical spacer, as tall as the rows scroll view, below the last row so the
     * last row can be scrolled up like the others.
     */
    private fun addBottomSpacer() {
        // Same pattern as the horizontal end-scroll spacer.
        // Defer creation until the scroll view has been laid out so its height is known.
        rowsScrollView.post {
            val bottomSpacer = View(activity).apply {
                // The spacer is 1 px wide and one viewport tall, so the last row can scroll to the
                // viewport's top. post() defers this until rowsScrollView has a measured height.
                layoutParams = LinearLayout.LayoutParams(1, rowsScrollView.height)
            }
            rowsContainer.addView(bottomSpacer)
        }
    }

    /** Request focus on the first tile of the first visible row. */
    private fun focusFirstVisibleTile() {
        for (index in rowContainers.indices) {
            val row = rowContainers[index]
            val isVisible = (row.parent as View).visibility == View.VISIBLE
            if (row.childCount > 0 && isVisible) {
                row.getChildAt(0)?.requestFocus()
                break
            }
        }
    }

    /**
     * Show an error state when rows fail to load — hides broken layout elements and
     * displays a short message with an OK button to dismiss the overlay.
     */
    private fun showErrorState() {
        // markErrorShown() returns false once the error is showing. Both the parse-failure path
        // and the zero-rows path can call this without showing it twice.
        if (!rraDataManager.markErrorShown()) return

        Timber.w("$TAG Showing error state — no rows loaded")

        emitCevicheEvent(RraCevicheMetric.RRA_RESULTS_ERROR_APPEAR, UUID.randomUUID().toString())

        // Hide broken layout elements
        rootView.findViewById<View>(R.id.rra_hero_container).visibility = View.GONE
        rootView.findViewById<View>(R.id.rra_select_hint).visibility = View.GONE
        rootView.findViewById<View>(R.id.rra_rows_scroll_view).visibility = View.GONE
        metadataContainer.visibility = View.GONE

        // Show error layout with dark translucent background
        val errorRoot = rootView.findViewById<View>(R.id.rra_error_root)
        errorRoot.setBackgroundColor(0xCC000000.toInt()) // 80% black
        errorRoot.visibility = View.VISIBLE

        val okButton = rootView.findViewById<Button>(R.id.rra_ok_button)
        okButton.setOnClickListener {
            // destroy() runs before finish(), so the disappear event is emitted and Glide is
            // cleared while the activity is still alive.
            destroy()
            activity.finish()
        }
        okButton.requestFocus()
    }

    /** Populate a row container with collection card + content tiles. */
    private fun populateRow(
        container: LinearLayout,
        items: List<StockContentMediaItem>,
        rowIndex: Int,
    ) {
        container.removeAllViews()

        for ((itemIndex, item) in items.withIndex()) {
            // Item 0 is shown as the collection card, and its label count is items.size, which
            // includes the card itself.
            val tile = if (itemIndex == 0) {
                createCollectionTile(item, items.size, rowIndex)
            } else {
                createContentTile(item, rowIndex, itemIndex)
            }

            // The last-in-row flag is what lets the key listener swallow DPAD_RIGHT on the final
            // tile. The trailing spacer is never focusable.
            setupTileListeners(tile, rowIndex, itemIndex, item, itemIndex == items.size - 1)
            container.addView(tile)
        }

        // End-scroll spacer so the rightmost tile can reach the center of the screen
        val spacer = View(activity).apply {
            // Example: at density 2.0, 800 dp gives a 1600 px spacer after the last tile.
            layoutParams = LinearLayout.LayoutParams(endScrollSpacerPx, 1)
        }
        container.addView(spacer)
    }

    /**
     * Create the collection card (first tile in each row).
     *
     * Bottom overlay gradient (transparent → 80% black), "N images" label at bottom-start
     * (Amazon Ember 11sp, 8dp start / 7dp bottom).
     */
    private fun createCollectionTile(
        item: StockContentMediaItem,
        itemCount: Int,
        rowIndex: Int,
    ): View {
        // Container for image + labels overlay
        val container = FrameLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(tileWidthPx, tileHeightPx).apply {
                marginEnd = tileGapPx
            }
        }

        val imageView = ImageView(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        glide().load(item.thumbnailUrl)
            .centerCrop()
            .error(R.drawable.rra_thumbnail_background)
            .into(imageView)
        container.addView(imageView)

        // Bottom gradient overlay — transparent → 80% black (#CC000000).
        // Covers bottom half of tile for label legibility.
        val gradientView = View(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tileHeightPx / 2
            ).apply { gravity = Gravity.BOTTOM }
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.TRANSPARENT, 0xCC000000.toInt())
            )
        }
        container.addView(gradientView)

        // Image count label — bottom-start aligned
        val labelView = TextView(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.START or Gravity.BOTTOM
                marginStart = (LABEL_MARGIN_START_DP * density).toInt()
                bottomMargin = (LABEL_MARGIN_BOTTOM_DP * density).toInt()
            }
            val count = itemCount
            text = activity.getString(R.string.rra_collection_image_count, count)
            setTextColor(Color.WHITE)
            textSize = LABEL_TEXT_SP
            typeface = Typeface.create("amazon-ember", Typeface.NORMAL)
        }
        container.addView(labelView)

        // Container properties
        val collection = rraDataManager.getCollections().getOrNull(rowIndex)
        // An empty string is used when the row has no collection.
        container.contentDescription = collection?.localizedMetadata?.title ?: ""
        container.setBackgroundResource(R.drawable.rra_thumbnail_background)
        container.foreground = ContextCompat.getDrawable(activity, R.drawable.tile_focus_selector)
        container.clipToOutline = true
        container.isFocusable = true
        container.tag = "rra_tile_${rowIndex}_0"
        return container
    }

    /**
     * Create a content tile (items after the collection card).
     * Falls back to the collection title as content description when the caption is empty.
     */
    private fun createContentTile(item: StockContentMediaItem, rowIndex: Int, itemIndex: Int): View {
        val tile = ImageView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(tileWidthPx, tileHeightPx).apply {
                marginEnd = tileGapPx
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.rra_thumbnail_background)
            foreground = ContextCompat.getDrawable(activity, R.drawable.tile_focus_selector)
            clipToOutline = true
            isFocusable = true
            tag = "rra_tile_${rowIndex}_${itemIndex}"
            // ifEmpty falls back only for an empty caption; a caption of spaces is kept.
            contentDescription = item.captionTitle.ifEmpty {
                val collection = rraDataManager.getCollections().getOrNull(rowIndex)
                collection?.localizedMetadata?.title ?: ""
            }
        }
        glide().load(item.thumbnailUrl)
            .centerCrop()
            .error(R.drawable.rra_thumbnail_background)
            .into(tile)
        return tile
    }

    /** Set up focus, key, and click listeners on a tile view. */
    private fun setupTileListeners(
        tile: View,
        rowIndex: Int,
        itemIndex: Int,
        item: StockContentMediaItem,
        isLastInRow: Boolean,
    ) {
        tile.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Only focus changes restart the idle timer. Key presses that do not move focus
                // leave the countdown running.
                resetIdleTimer()
                updateMetadata(rowIndex, itemIndex, item)
                animateScale(view, FOCUS_SCALE,
                    FOCUS_ANIM_DURATION_MS, JARVIS_ACCEL_DECEL)
                // Horizontal row scroll
                val rowScroll = (view.parent as? ViewGroup)?.parent as? RraHorizontalScrollView
                if (rowScroll != null) {
                    val tileLeft = view.left
                    // Scrolls so the focused tile lines up with the row's start padding. At
                    // density 2.0 the padding is 104 px and the tile pitch is 348 px, so item 3
                    // has left 1148 and the target is 1044. Item 0 gives 0.
                    val targetX = (tileLeft - rowPaddingStartPx).coerceAtLeast(0)
                    animateScroll(rowScroll, targetX, rowIndex)
                }
                // Vertical scroll to the focused row's top edge.
                if (rowScroll != null) {
                    // rowScroll.top is measured within rowsContainer, so this scrolls the focused
                    // row to the top of the vertical viewport.
                    animateScroll(rowsScrollView, rowScroll.top)
                }
            } else {
                animateScale(view, 1.0f, FOCUS_ANIM_DURATION_MS, JARVIS_ACCEL_DECEL)
            }
        }

        tile.setOnKeyListener { view, keyCode, event ->
            when {
                // Returns false so the default click handling still runs and fires the click
                // listener. The press scale runs only on the first ACTION_DOWN, not on key
                // repeats.
                keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER -> {
                    when (event.action) {
                        KeyEvent.ACTION_DOWN -> {
                            if (event.repeatCount == 0) {
                                animateScale(view, CLICK_PRESS_SCALE,
                                    CLICK_PRESS_DURATION_MS, LinearInterpolator())
                            }
                        }
                        KeyEvent.ACTION_UP -> {
                            animateScale(view, FOCUS_SCALE,
                                CLICK_RELEASE_DURATION_MS, JARVIS_LINEAR_SMOOTH)
                        }
                    }
                    false
                }
                (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && itemIndex == 0) ||
                    (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isLastInRow) -> true
                else -> false
            }
        }

        tile.setOnClickListener {
            val fullUri = rraDataManager.buildTileUri(rowIndex, itemIndex, item)
            Timber.i("$TAG Tile clicked — applying bgSetting directly: $fullUri")
            minervaMetricWriter?.recordCounter(RraMetrics.RRA_RESULTS_TILE_CLICKED)
            // Apply bgSetting in-process with a null package name.
            val parsed = Uri.parse(fullUri)
            // A null package name is passed for the caller.
            bgSettingHandler.handleBackgroundSetting(parsed, null)
            // The callback runs before hide(), while the overlay is still visible.
            onBgSettingApplied()
            hide() // Dismiss RRA overlay
        }
    }

    /** Animate a view to a target scale — single compound animation for smooth motion. */
    private fun animateScale(view: View, targetScale: Float, durationMs: Long,
                             interpolator: Interpolator) {
        // ofFloat with one value animates from the view's current scale, so an interrupted press
        // or focus animation continues from where it stopped.
        val anim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", targetScale),
                ObjectAnimator.ofFloat(view, "scaleY", targetScale)
            )
            duration = durationMs
            this.interpolator = interpolator
        }
        anim.start()
    }

    /**
     * Animate horizontal scroll for a specific row with the scroll curve.
     * Each row's animator is tracked separately in [hScrollAnimators] for independent cancellation.
     */
    private fun animateScroll(scrollView: ViewGroup, targetX: Int, rowIndex: Int) {
        // Cancel before reading scrollX, so a new scroll starts from the row's current,
        // mid-animation position.
        hScrollAnimators[rowIndex]?.cancel()
        val startX = scrollView.scrollX
        if (startX == targetX) return
        val anim = ValueAnimator.ofInt(startX, targetX).apply {
            duration = SCROLL_DURATION_MS
            interpolator = JARVIS_SCROLL_CURVE
            addUpdateListener { scrollView.scrollTo(it.animatedValue as Int, 0) }
        }
        anim.start()
        hScrollAnimators[rowIndex] = anim
    }

    /**
     * Animate vertical scroll to bring a row into view. Tracked separately from
     * horizontal scrolls so focusing a tile can drive both axes simultaneously.
     */
    private fun animateScroll(scrollView: ViewGroup, targetY: Int) {
        // Same as the horizontal case: cancel first, so the new scroll starts from the current
        // scrollY.
        vScrollAnimator?.cancel()
        val startY = scrollView.scrollY
        if (startY == targetY) return
        val anim = ValueAnimator.ofInt(startY, targetY).apply {
            duration = SCROLL_DURATION_MS
            interpolator = JARVIS_SCROLL_CURVE
            addUpdateListener { scrollView.scrollTo(0, it.animatedValue as Int) }
        }
        anim.start()
        vScrollAnimator = anim
    }

    /** Views sharing the overlay's parent, excluding the overlay itself. */
    private fun findSiblingViews(): List<View> {
        // With no parent there are no siblings, and the block and unblock calls do nothing.
        val parent = rootView.parent as? ViewGroup ?: return emptyList()
        return (0 until parent.childCount)
            .mapNotNull { parent.getChildAt(it) }
            .filter { it != rootView }
    }

    /** Block focus traversal to views behind the overlay. */
    private fun blockSiblingFocus() {
        // Sets fixed values rather than saving the old ones. Unblocking always restores focusable
        // = true and FOCUS_AFTER_DESCENDANTS.
        findSiblingViews().forEach { sibling ->
            sibling.isFocusable = false
            (sibling as? ViewGroup)?.descendantFocusability =
                ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        Timber.i("$TAG blockSiblingFocus")
    }

    /** Restore focus traversal to views behind the overlay. */
    fun unblockSiblingFocus() {
        findSiblingViews().forEach { sibling ->
            sibling.isFocusable = true
            (sibling as? ViewGroup)?.descendantFocusability =
                ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        Timber.i("$TAG unblockSiblingFocus")
    }

    /** Emit a Ceviche business-intelligence event via AmbientMetricsClient. */
    private fun emitCevicheEvent(metric: RraCevicheMetric, instanceId: String) {
        val record = mapOf(
            "itemSubgroupName" to ItemSubgroup.RRA.value,
            "itemId" to metric.name,
            "instanceId" to instanceId,
            "ambient_session_id" to RraSession.id
        )
        ambientMetricsClient?.recordEvent(
            AmbientMetricEvent(metric, record),
            MetricType.BUSINESS_INTELLIGENCE
        )
    }

    companion object {
        private const val TAG = "RraResultsController: "

        // ── Intent extra keys ───────────────────────────────────────────
        const val EXTRA_COLLECTIONS_JSON = "extra_collections_json"
        const val EXTRA_COLLECTION_IDS = "extra_collection_ids"

        /** Collection update broadcast action. */
        const val ACTION_COLLECTION_UPDATE = "com.amazon.tv.ftvambient.collection.update"

        // ── Content Fetching ────────────────────────────────────────────
        /** Timeout for RestClient fetch. */
        private const val FETCH_TIMEOUT_MS = 10_000L
        /** Idle timeout fallback if system setting is unavailable. */
        private const val IDLE_TIMEOUT_MS = 300_000L

        // ── Row IDs (5 horizontal rows) ─────────────────────────────────
        /** Resource IDs for each row's HorizontalScrollView, indexed by row position. */
        private val ROW_SCROLL_IDS = intArrayOf(
            R.id.rra_row_scroll_0, R.id.rra_row_scroll_1, R.id.rra_row_scroll_2,
            R.id.rra_row_scroll_3, R.id.rra_row_scroll_4,
        )
        /** Resource IDs for each row's LinearLayout container, indexed by row position. */
        private val ROW_CONTAINER_IDS = intArrayOf(
            R.id.rra_row_container_0, R.id.rra_row_container_1, R.id.rra_row_container_2,
            R.id.rra_row_container_3, R.id.rra_row_container_4,
        )

        // ── Tile & Row Dimensions (density-independent units) ──
        /** Tile width — 162dp. */
        private const val TILE_WIDTH_DP = 162
        /** Tile height — 91dp. */
        private const val TILE_HEIGHT_DP = 91
        /** Horizontal gap between tiles — 12dp. */
        private const val TILE_GAP_DP = 12
        /** Row height — 100dp to fit scaled focus tiles with margin. */
        private const val ROW_HEIGHT_DP = 100
        /** Gap between rows — 24dp. */
        private const val ROW_GAP_DP = 24
        /** Row start padding — 52dp. */
        private const val ROW_PADDING_START_DP = 52
        /**
         * Horizontal end-scroll spacer in dp (converted to px). Allows the rightmost tile
         * to scroll toward the center of the screen.
         */
        private const val END_SCROLL_SPACER_DP = 800
        /** 6 placeholder slots per row. */
        private const val PLACEHOLDERS_PER_ROW = 6

        // ── Focus Animation ─────────────────────────────────────────────
        /** Focus scale — 1.09x subtle micro-interaction. */
        private const val FOCUS_SCALE = 1.09f
        /** Focus animation duration. */
        private const val FOCUS_ANIM_DURATION_MS = 600L
        /** Scroll duration when focus moves to a new tile. */
        private const val SCROLL_DURATION_MS = 400L

        // ── Motion choreography — interpolators ──

        /** kShapeInDefault — smooth acceleration to deceleration. */
        private val JARVIS_ACCEL_DECEL = PathInterpolator(0.42f, 0.0f, 0.06f, 0.99f)

        /** kLinearSmooth — linear-like with gentle S-curve ends. */
        private val JARVIS_LINEAR_SMOOTH = PathInterpolator(0.17f, 0.17f, 0.0f, 1.0f)

        /** kScrollTransitionCurve — row scrolling. */
        private val JARVIS_SCROLL_CURVE = PathInterpolator(0.33f, 0.0f, 0.33f, 1.0f)

        /** kDecelerateJARVIS — hero metadata slide-in (smooth long deceleration tail). */
        private val JARVIS_DECELERATE = PathInterpolator(0.04f, 0.89f, 0.18f, 0.99f)

        /** Gradient stop positions shared by both scrims (16 stops). */
        private val SCRIM_POSITIONS = floatArrayOf(
            0.0f, 0.10f, 0.18f, 0.24f, 0.30f, 0.35f, 0.39f, 0.43f,
            0.47f, 0.51f, 0.56f, 0.62f, 0.69f, 0.78f, 0.88f, 1.0f
        )
        /** Scrim opacity per stop, opaque → transparent. */
        private val SCRIM_ALPHAS = floatArrayOf(
            1.00f, 0.91f, 0.81f, 0.72f, 0.62f, 0.53f, 0.45f, 0.36f,
            0.29f, 0.22f, 0.16f, 0.10f, 0.06f, 0.03f, 0.01f, 0.00f
        )

        /** Alpha max (fully opaque) as an Int. */
        private const val ALPHA_MAX = 255
        /** Packed-color bit masks and shift positions for ARGB colors. */
        private const val COLOR_MASK = 0xFF
        /**
         * Standard ARGB packing: alpha in bits 24–31, red 16–23, green 8–15, blue 0–7.
         */
        private const val COLOR_SHIFT_ALPHA = 24
        private const val COLOR_SHIFT_RED  = 16
        private const val COLOR_SHIFT_GREEN = 8

        // ── Motion choreography — metadata transitions ───────────────────
        /** Outgoing metadata fade duration. */
        private const val METADATA_FADE_OUT_MS = 166L
        /** Incoming metadata fade duration. */
        private const val METADATA_FADE_IN_MS = 266L
        /** Delay before incoming content starts (sequencing gap). */
        private const val METADATA_IN_DELAY_MS = 166L
        /** Incoming metadata slide duration. */
        private const val METADATA_SLIDE_MS = 500L
        /** Vertical slide travel distance for row changes (px). */
        private const val METADATA_TRAVEL_PX = 100f
        /** Horizontal slide travel distance for within-row transitions (px). */
        private const val METADATA_TRAVEL_H_PX = 50f

        // ── Click interaction ────────────────────────────────────────────────
        /** Click press-down scale (subtle deflation). */
        private const val CLICK_PRESS_SCALE = 0.94f
        /** Click press-down duration. */
        private const val CLICK_PRESS_DURATION_MS = 66L
        /** Click release-back-to-focus duration. */
        private const val CLICK_RELEASE_DURATION_MS = 266L

        // ── Collection card labels ───────────────────────────────────────────
        /** Label margin from tile edges. */
        private const val LABEL_MARGIN_START_DP = 8
        private const val LABEL_MARGIN_BOTTOM_DP = 7
        /** Label text size in SP. */
        private const val LABEL_TEXT_SP = 11f

        // ── Hero image ───────────────────────────────────────────────────────
        /** Hero image load width (px). */
        private const val HERO_IMAGE_WIDTH_PX = 980
        /** Hero image load height (px). */
        private const val HERO_HEIGHT_PX = 459
        /** Crossfade duration for hero image transitions (ms). */
        private const val HERO_CROSSFADE_MS = 350
    }
}
