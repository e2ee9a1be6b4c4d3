/*
 * Runs the background of the ambient screen. initialize inflates the layout under every other view
 * and wires up the receivers, the bus subscription and the voice handler. It then starts the photo
 * and sponsored providers on an IO coroutine and shows a previewed image or the first item. Every
 * move (keys, bus events, broadcasts, timer) goes through updateBackgroundContent,
 * renderBackgroundView and showMedia, which covers the change with the TransitionCover and hands
 * the item to launchRenderNewBackground. renderNewBackgroundView is where the new item replaces
 * the old one, is framed and gets revealed. While focus is in the preroll ad state, sponsored
 * items come before photos. cleanup cancels the jobs and releases receivers, providers and views.
 */
package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider
import com.amazon.ftv.ambient.ambientphotos.utils.AmbientConstants
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProviderScreensaverAdapter
import com.amazon.ftv.ambient.ambientphotos.provider.PreviewingImage
import com.amazon.ftv.ambient.ambientphotos.provider.SponsoredMediaProviderScreensaverAdapter
import com.amazon.ftv.ambient.ambientphotos.provider.SponsoredMediaScreensaverAdapter
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.tv.ftvambient.AmbientLifecycleOwner
import com.amazon.tv.ftvambient.BackgroundInitListener
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.background.Border
import com.amazon.tv.ftvambient.background.HasMultipleMediaItemsListener
import com.amazon.tv.ftvambient.background.TransitionCover
import com.amazon.tv.ftvambient.background.voice.BackgroundVUISupportAdapter
import com.amazon.tv.ftvambient.common.AmbientBus
import com.amazon.tv.ftvambient.common.AmbientEvent
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.hints.HintTrigger
import com.amazon.tv.ftvambient.metrics.AmbientSponsoredContentMetrics
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.observer.ActivitySwitchObserverManager
import com.amazon.tv.ftvambient.observer.BackgroundActivitySwitchObserver
import com.amazon.tv.ftvambient.preferences.BackgroundRotationSpeeds
import com.amazon.tv.ftvambient.preferences.PreferencesActivity
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import com.amazon.tv.ftvambient.utils.SponsoredContentUtils
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Renders the background media of the ambient screen from the ambient photos library's provider:
 * the media view under the mat frame ([Border]), its caption, the [TransitionCover] between items,
 * the rotation timer, a previewed image, hints and the voice support of the background.
 */
class BackgroundController(
    private val alexaUiStateAgent: AlexaUIStateAgent,
    internal val backgroundInitListener: BackgroundInitListener,
    private val ambientSignalClient: AmbientSignalClient,
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider,
    internal val minervaMetricWriter: MinervaMetricWriter,
    private val launcherSettingsProvider: LauncherSettingsProvider,
    private val photosSettingsManager: PhotosSettingsManager,
) : ComponentController, BackgroundVUISupportAdapter.Callback, KoinComponent {

    companion object {
        /** How long after the reveal the caption of the new background appears. */
        const val IMAGE_ATTRIBUTION_DELAY_MILLIS = 3000L

        /** Broadcast sent by the main screen when a deep link changed the collection. */
        private const val ACTION_COLLECTION_UPDATE = "com.amazon.tv.ftvambient.collection.update"

        /**
         * Passed to the provider lookups and the rotation timer to pick the item after or before
         * the current one.
         */
        enum class NavigationDirection {
            NEXT, PREVIOUS
        }
    }

    /**
     * Delegated injection: each of these is resolved on first use, not at construction.
     */
    private val preferenceStore by injectPreferenceStore()
    private val hintTriggerDispatcher by injectHintTriggerDispatcher()
    private val backgroundArtSessionTracker by injectBackgroundArtSessionTracker()
    private val ambientGalleryLaunchUtil: AmbientGalleryLaunchUtil by inject()

    internal var activity: Activity? = null
    internal var parent: ViewGroup? = null
    /**
     * Kept at 1 when the intent lacks the extra. It decides whether sponsored content is supported
     * and how long the ad prefetch waits.
     */
    internal var ingressReason: Int = 1
    internal var activitySwitchObserver: BackgroundActivitySwitchObserver? = null
    internal var transitionCover: TransitionCover? = null
    internal var revealJob: Job? = null
    /**
     * All jobs of this controller run in this scope. cleanup cancels it, which ends every job
     * launched here that is still running.
     */
    internal val coroutineScope: CoroutineScope = CoroutineScopeFactory()
    internal var sponsoredProvider: SponsoredMediaProviderScreensaverAdapter? = null
    internal var sponsoredItemPrefetchJob: Job? = null

    /**
     * Set only in initialize. Reading focusState before that throws.
     */
    private lateinit var focusManager: FocusManager
    private var backgroundView: RelativeLayout? = null
    private var border: Border? = null
    private var photosMediaProvider: PhotosMediaProvider? = null
    /**
     * Null until the first item is rendered. showMedia then skips the transition cover.
     */
    private var currentBGContent: PhotosMedia? = null
    private var currentBGCaption: View? = null
    private var previewingImage: PreviewingImage? = null
    private var rotationJob: Job? = null
    private var renderJob: Job? = null
    private var revealTimeoutJob: Job? = null
    private var busJob: Job? = null
    private val hasMultipleMediaItemsListeners = mutableListOf<HasMultipleMediaItemsListener>()
    /**
     * Built with this controller as its callback. initialize registers it with the voice state
     * agent, and cleanup removes it.
     */
    private val vuiSupportAdapter = BackgroundVUISupportAdapter(stringProvider, stringArrayProvider, this)

    private val collectionUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Launched in the controller's scope, so cleanup also cancels an update that is still
            // running.
            coroutineScope.launch { updateContentProviderInfoNext() }
        }
    }

    /** A 3D scene that did not load in time sends this: the background goes on to the next item. */
    private val dynamicArtLoadFailureReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Skips the item whose 3D scene failed to load, the same way as a NEXT key press.
            updateBackgroundContent(NavigationDirection.NEXT)
        }
    }

    /**
     * Reads the focus manager set in initialize.
     */
    val focusState: FocusManager.FocusState
        get() = focusManager.getFocusState()

    override fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager) {
        this.activity = activity
        this.parent = parentView
        this.focusManager = focusMgr
        // A null intent or a missing extra both give 1.
        ingressReason = activity.intent?.getIntExtra("extra_ingress_reason", 1) ?: 1

        val view = parentView.layoutInflater.inflate(R.layout.background_main, parentView, false) as RelativeLayout
        // Index 0 places the background under every other child of the parent.
        parentView.addView(view, 0)
        backgroundView = view
        val border = Border(view).also { border = it }
        // Closing the mat picker ends the customize-mat focus state.
        border.onPickerClosed = { focusManager.exitCustomizeMat() }
        transitionCover = TransitionCover(view).apply { contentBounds = ContentDimensionsProvider(border) }

        alexaUiStateAgent.addHandler(vuiSupportAdapter, AmbientSceneTag.AMBIENT_UI_SCENE)
        activitySwitchObserver = BackgroundActivitySwitchObserver(backgroundArtSessionTracker).also {
            // Registered with the application context, which is the same context cleanup passes to
            // unregister it.
            ActivitySwitchObserverManager.register(activity.applicationContext, it)
        }
        // Both receivers stay registered until cleanup unregisters them.
        activity.registerReceiver(collectionUpdateReceiver, IntentFilter(ACTION_COLLECTION_UPDATE))
        activity.registerReceiver(dynamicArtLoadFailureReceiver, IntentFilter(AmbientConstants.ACTION_DYNAMIC_ART_LOAD_FAILURE))
        // Only these two events are subscribed, so any event other than BACKGROUND_NEXT means
        // PREVIOUS.
        busJob = AmbientBus.subscribeEvent(setOf(AmbientEvent.BACKGROUND_NEXT, AmbientEvent.BACKGROUND_PREVIOUS)) { event ->
            updateBackgroundContent(
                if (event == AmbientEvent.BACKGROUND_NEXT) NavigationDirection.NEXT else NavigationDirection.PREVIOUS
            )
        }

        // The ambient library's setup steps of each start, off the main thread; cleanup() cancels
        // those still waiting.
        AmbientLibrary.getAmbientComponent()?.let { component ->
            component.ambientInitializationHelper?.let { coroutineScope.launch(Dispatchers.IO) { InitializeComponents(it).run() } }
            // One coroutine runs the endpoint cache step before the sync step, so the sync only
            // starts after the cache step has finished.
            coroutineScope.launch(Dispatchers.IO) {
                InitializeEndpointCache(component).run()
                component.ambientInitializationHelper?.let { InitializeUssSync(it).run() }
            }
        }

        // With the background switched off, no provider is set. updateBackgroundContent then
        // returns at once and addListener reports nothing, but the setup steps above still run.
        if (!preferenceStore.showBackground.get()) {
            Timber.i("Show background is off, not rendering the background")
            view.visibility = View.GONE
            return
        }

        val component = AmbientLibrary.getAmbientComponent()
        photosMediaProvider = component?.photosMediaProvider
        // The sponsored provider is used only when the feature check says it is on.
        if (component?.sponsoredContentFeatureChecker?.isEnabled() == true) {
            sponsoredProvider = component.sponsoredMediaProvider
        }
        if (sponsoredProvider != null && SponsoredContentUtils.isSponsoredContentSupported(ingressReason)) {
            // The preroll ad comes before the photos; the main screen's second phase waits for it.
            focusManager.enterSponsored()
        }
        coroutineScope.launch {
            // The providers block on their first fetch, so they start off the main thread.
            withContext(Dispatchers.IO) {
                // The photo provider is initialized before the sponsored one.
                photosMediaProvider?.initialize()
                sponsoredProvider?.initialize()
                UpdateEndpointStateOnScreensaverStart().run()
            }
            // Runs back in the scope after the IO work. A preview set by initializePreviewingImage
            // before this point is shown in place of the first item.
            if (previewingImage != null) {
                handlePreviewingImage()
            } else {
                renderBackgroundView(NavigationDirection.NEXT)
            }
        }
    }

    /**
     * Reads the image to preview from the intent's query parameters; true when there is one.
     */
    fun initializePreviewingImage(intent: Intent?): Boolean {
        // Returns false when there is no data URI or no imageNodeId. The other parameters default
        // to empty strings.
        val data = intent?.data ?: return false
        val imageNodeId = data.getQueryParameter("imageNodeId") ?: return false
        Timber.i("Previewing image ${listOf("imageNodeId", "collectionId", "providerId", "collectionTypeDPS").joinToString(transform = QueryParameterFormatter(data))}")
        previewingImage = PreviewingImage(
            imageNodeId,
            data.getQueryParameter("collectionId") ?: "",
            data.getQueryParameter("providerId") ?: "",
            data.getQueryParameter("collectionTypeDPS") ?: "",
        )
        return true
    }

    /**
     * Saves the previewed image's collection as the selection and shows that image.
     */
    fun handlePreviewingImage() {
        val image = previewingImage ?: return
        // Cleared first, so a second call does nothing.
        previewingImage = null
        image.updateLocalCollectionSelection()
        // The lookup by id only works with the screensaver adapter. Any other provider, or an
        // unknown id, falls back to the next item.
        val media = (photosMediaProvider as? PhotosMediaProviderScreensaverAdapter)?.getItem(image.imageNodeId)
        if (media == null) {
            Timber.w("Previewing image ${image.imageNodeId} not found, showing the next background")
            renderBackgroundView(NavigationDirection.NEXT)
            return
        }
        // Cancels the timer so that a pending rotation does not replace the preview.
        rotationJob?.cancel()
        showMedia(media)
    }

    fun addListener(listener: HasMultipleMediaItemsListener) {
        hasMultipleMediaItemsListeners.add(listener)
        // A new listener gets the current answer right away when a provider exists.
        photosMediaProvider?.let { listener.setHasMultipleItems(it.hasMultipleItems()) }
    }

    fun showCustomizeMatPicker() {
        border?.showPicker()
    }

    fun sendAboutBackgroundEvent() {
        photosSettingsManager.showInfoPanel(currentBGContent)
    }

    /**
     * Adds the current media's caption to the caption frame.
     */
    fun showCaption() {
        val caption = currentBGContent?.caption ?: return
        val frame = backgroundView?.findViewById<ViewGroup>(R.id.caption_frame) ?: return
        // The caption may still be attached from an earlier showing. Adding a view that already
        // has a parent would throw.
        if (caption.parent == null) {
            frame.addView(caption)
        }
        caption.visibility = View.VISIBLE
        currentBGCaption = caption
    }

    private fun hideCaption() {
        val caption = currentBGCaption ?: return
        (caption.parent as? ViewGroup)?.removeView(caption)
        currentBGCaption = null
    }

    /**
     * Moves to the previous or next item at once (keys, voice, collection change).
     */
    override fun updateBackgroundContent(direction: NavigationDirection) {
        // No provider means the background is off, not initialized, or cleaned up.
        if (photosMediaProvider == null) {
            return
        }
        // Cancels the timer so that the manual move is not followed at once by a timed one.
        rotationJob?.cancel()
        renderBackgroundView(direction)
    }

    override fun handleChangeBackground() {
        activity?.let { activity ->
            (activity as? AmbientLifecycleOwner)?.keepAmbientAlive()
            ambientGalleryLaunchUtil.launchAmbientGallery(activity)
        }
    }

    override fun openPreferences() {
        PreferencesActivity.startPreferencesActivity(activity)
    }

    /**
     * Takes the next item in [direction] that can be shown and covers the change with the
     * transition cover before rendering it.
     */
    internal fun renderBackgroundView(direction: NavigationDirection) {
        // In the preroll state the sponsored item goes first. A false result falls through to the
        // photos, after renderSponsoredItem has left the sponsored state.
        if (focusState == FocusManager.FocusState.PREROLL_AD && renderSponsoredItem()) {
            return
        }
        val provider = photosMediaProvider ?: return
        // Null when no item passes the checks in nextMediaItem.
        val next = nextMediaItem(direction, provider)
        if (next == null) {
            Timber.w("No background content available")
            return
        }
        showMedia(next)
    }

    /**
     * Shows the sponsored provider's next item while the preroll ad runs, when it is due now and its
     * ad is ready; otherwise leaves the preroll and returns false, so the photos take over.
     */
    private fun renderSponsoredItem(): Boolean {
        // Null when there is no sponsored provider or it has no items.
        val item = sponsoredProvider?.takeIf { it.hasItemsAvailable() }?.next
        // An item with relativeDelay 0 that is ready is shown. An item with delay 5000 leaves the
        // preroll with no metric. A null item, or a due one that is not ready, emits the
        // invalid-ad metric and leaves.
        if (item == null || item.relativeDelay <= 0) {
            if (item?.isReady == true) {
                EmitSponsoredContentMetric(AmbientSponsoredContentMetrics.GOT_READY_AD_FROM_PROVIDER, this).run()
                showMedia(item)
                return true
            }
            EmitSponsoredContentMetric(AmbientSponsoredContentMetrics.GOT_INVALID_AD_FROM_PROVIDER, this).run()
        }
        focusManager.exitSponsored()
        return false
    }

    private fun showMedia(next: PhotosMedia) {
        val cover = transitionCover
        // On the first render, or with no cover, the item is rendered directly and uncovered.
        if (currentBGContent == null || cover == null) {
            renderJob = coroutineScope.launch { launchRenderNewBackground(0L, this@BackgroundController, next) }
            return
        }
        cover.bringToFront()
        // The block given to the cover cancels any earlier render before launching this one. When
        // it runs is up to TransitionCover.
        cover.show(next) {
            renderJob?.cancel()
            renderJob = coroutineScope.launch { launchRenderNewBackground(0L, this@BackgroundController, next) }
        }
    }

    private fun nextMediaItem(direction: NavigationDirection, provider: PhotosMediaProvider): PhotosMedia? {
        val itemCount = provider.itemCount
        // Items whose video failed to load are skipped; one round through the items at most.
        return if (itemCount != null) {
            val lookup = MediaItemWithLengthLookup(direction, provider)
            (0 until maxOf(itemCount, 1)).asSequence().map(lookup).firstOrNull { it != null && !it.failedToLoadVideo() }
        } else {
            // With no count, the sequence ends only when the step function returns null.
            generateSequence(MediaItemSequenceStep(direction, provider, Ref.ObjectRef())).firstOrNull { !it.failedToLoadVideo() }
        }
    }

    /**
     * Puts [nextMedia] on screen in place of the current one, frames it and reveals it once its
     * content is ready.
     */
    internal fun renderNewBackgroundView(nextMedia: PhotosMedia) {
        val view = backgroundView ?: return
        hideCaption()
        // Stops the previous item's pending reveal and timeout, so they cannot reveal this item
        // early.
        revealJob?.cancel()
        revealTimeoutJob?.cancel()
        val previous = currentBGContent
        // Re-rendering the same object does not remove it.
        if (previous != null && previous !== nextMedia) {
            previous.onRemove()
        }

        nextMedia.onDisplay(view)
        nextMedia.content?.let { content ->
            (content.parent as? ViewGroup)?.takeIf { it !== view }?.removeView(content)
            if (content.parent == null) {
                // Just above the layout's first child, the border box behind the art.
                view.addView(content, 1)
            }
        }
        // Set before the border renders and the observers hear of the new item.
        currentBGContent = nextMedia
        activitySwitchObserver?.setCurrentBGContent(nextMedia)
        border?.renderBorderShadow()
        border?.renderBorder(nextMedia)
        border?.renderBorderBox(nextMedia)
        transitionCover?.bringToFront()

        // One flag per render, shared by the content-ready listener and the immediate or timeout
        // path. Each render makes a new flag, so an older render's flag cannot block this one.
        val revealed = AtomicBoolean(false)
        val reveal = { revealOnce(revealed, this) }
        nextMedia.setOnContentReadyListener { contentReadyReveal(reveal) }
        // Content that is already ready is revealed at once with no timeout job. Otherwise the
        // timeout runs and the listener stays set.
        if (nextMedia.isReady) {
            contentReadyReveal(reveal)
        } else {
            revealTimeoutJob = coroutineScope.launch { revealAfterTimeout(reveal) }
        }

        val hasMultipleItems = photosMediaProvider?.hasMultipleItems() ?: false
        // Listeners are told on every render, since the provider's item count can change.
        hasMultipleMediaItemsListeners.forEach { it.setHasMultipleItems(hasMultipleItems) }

        val prefetchDuration = SponsoredContentUtils.getSponsoredPrefetchDuration(focusState, ingressReason)
        // A prefetch is scheduled only when a sponsored provider exists and the duration is not
        // the no-prefetch value. The earlier prefetch is cancelled, so at most one is pending.
        if (sponsoredProvider != null && prefetchDuration != SponsoredContentUtils.SPONSORED_NO_PREFETCH_DURATION_MS) {
            sponsoredItemPrefetchJob?.cancel()
            sponsoredItemPrefetchJob = coroutineScope.launch { scheduleNextAdPrefetch(prefetchDuration, this@BackgroundController) }
        }
        onNewBackgroundRendered(this, nextMedia)
    }

    /**
     * Starts the timer to the next background, at the speed set in the preferences.
     */
    internal fun scheduleNextBackgroundRotation(direction: NavigationDirection) {
        rotationJob?.cancel()
        val media = currentBGContent
        // The preroll item stays on screen for its own timeOnScreen, whatever the preferred speed.
        if (focusState == FocusManager.FocusState.PREROLL_AD && media != null) {
            // The preroll ad stays its own time on screen, whatever the rotation speed.
            rotationJob = coroutineScope.launch { scheduleNextBackgroundRotation(media.timeOnScreen, direction) }
            return
        }
        val speed = preferenceStore.backgroundRotationSpeed.get()
        // NO_CHANGE or a single item leaves no timer, since the old one was cancelled above.
        if (speed == BackgroundRotationSpeeds.NO_CHANGE || photosMediaProvider?.hasMultipleItems() != true) {
            return
        }
        rotationJob = coroutineScope.launch { scheduleNextBackgroundRotation(speed.toMillis(), direction) }
    }

    internal fun updateVuiSupport(media: PhotosMedia) {
        // Null ids become empty strings, and the two flags are sent as "true" or "false".
        vuiSupportAdapter.backgroundImageIds = BackgroundVUISupportAdapter.BackgroundImageIds(
            media.providerId ?: "",
            media.imageRefId ?: "",
            media.sourceCollectionId ?: "",
            media.isPersonalPhotosEnabled.toString(),
            launcherSettingsProvider.isGalleryV2Enabled().toString(),
        )
        alexaUiStateAgent.notifyUIStateChanged()
    }

    internal fun updateHints(media: PhotosMedia) {
        hintTriggerDispatcher.trigger(
            if (border?.isPersonalPhoto(media) == true) HintTrigger.CHANGE_PERSONAL_PHOTO else HintTrigger.CHANGE_STOCK_BACKGROUND
        )
    }

    /**
     * While the mat is customized and its picker is open, the picker takes every key but BACK and
     * select, which end the session through the save confirmation.
     */
    private fun isMatPickerOpen(): Boolean =
        focusState == FocusManager.FocusState.CUSTOMIZE_MAT && border?.isPickerActive() == true

    override fun onKeyDown(keyEvent: KeyEvent): Boolean {
        if (isMatPickerOpen()) {
            // BACK and DPAD_CENTER open the save dialog. Every other key goes to the active
            // picker, and the result is false when there is none.
            if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                border?.showMatSaveConfirmationDialog()
                return true
            }
            return border?.getActivePicker()?.dispatchKeyEvent(keyEvent) ?: false
        }
        val media = currentBGContent
        if (focusState == FocusManager.FocusState.PREROLL_AD && media is SponsoredMediaScreensaverAdapter) {
            // The ad takes its action key; any other key leaves the ads for the photos.
            if (!media.dispatchKeyEvent(keyEvent)) {
                EmitSponsoredContentMetric(AmbientSponsoredContentMetrics.QUIT_ADS_WITH_REMOTE, this).run()
                focusManager.exitSponsored()
                updateBackgroundContent(NavigationDirection.NEXT)
            }
            return true
        }
        // Outside the picker and the ad, the focus manager decides whether the key moves focus
        // away.
        return focusManager.requestReleaseFocus(BackgroundController::class, keyEvent.keyCode)
    }

    override fun onKeyUp(keyEvent: KeyEvent): Boolean {
        if (isMatPickerOpen()) {
            // Key-up events matter only to the open picker.
            return border?.getActivePicker()?.dispatchKeyEvent(keyEvent) ?: false
        }
        return false
    }

    override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
        // Any other focus state leaves the caption as it is.
        when (value) {
            FocusManager.FocusState.ACTIVE -> showCaption()
            FocusManager.FocusState.PASSIVE -> hideCaption()
            else -> Unit
        }
    }

    /** The background's view takes the view focus, so a widget that held it lets its row rotate on. */
    override fun gainFocus(): Boolean = true.also { backgroundView?.requestFocus() }

    override fun cleanup() {
        busJob?.cancel()
        // Cancels the rotation, render, reveal, prefetch and setup jobs still running.
        coroutineScope.cancel()
        activity?.let { activity ->
            runCatching { activity.unregisterReceiver(collectionUpdateReceiver) }
            runCatching { activity.unregisterReceiver(dynamicArtLoadFailureReceiver) }
            ActivitySwitchObserverManager.unregister(activity.applicationContext, activitySwitchObserver)
        }
        alexaUiStateAgent.removeHandler(vuiSupportAdapter)
        // The immediate removal is used here, where removeView-style onRemove is used between
        // items.
        currentBGContent?.onRemoveImmediate()
        currentBGContent = null
        transitionCover?.hideImmediately()
        border?.cancelPicker()
        border?.cleanup()
        border = null
        // Cleared after destroy, so later calls to updateBackgroundContent and addListener do
        // nothing.
        photosMediaProvider?.destroy()
        photosMediaProvider = null
        sponsoredProvider = null
        hasMultipleMediaItemsListeners.clear()
        activity = null
        parent = null
    }
}
