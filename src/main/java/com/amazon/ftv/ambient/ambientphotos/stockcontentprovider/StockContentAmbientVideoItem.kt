/*
 * Plays one stock-content video as a screensaver item, streaming it through a local HTTP proxy
 * cache and showing a thumbnail with a loading animation until the first frame renders. Resource
 * preparation pre-caches the URL with this item as the cache listener. A fully cached file starts
 * the VideoView, either from onCacheAvailable or from onViewWillAppear when the item is already
 * ready. Once the VideoView's player is prepared, it is muted and looped: natively, or on Android
 * 11 and later by chaining freshly prepared MediaPlayers on the same surface. Repeated playback
 * errors switch the item to a bundled fallback image, and the disappear and destroy callbacks
 * release every player.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.R
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation.StockContentAnimationHelper
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.HttpProxyCacheUtils
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.VideoCache
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.ftv.ambient.ambientphotos.utils.ObscuredState
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverContext
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider
import com.amazon.ftv.screensaver.framework.glide.Priority
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer

import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * Also acts as the proxy's CacheListener, because it is passed as the listener when pre-caching
 * mediaUrl; it is unregistered once the file reaches 100% or when the object is finalized.
 */
class StockContentAmbientVideoItem(
    itemProvider: ScreensaverItemProvider,
    mediaItem: StockContentMediaItem,
    screensaverContext: ScreensaverContext,
    collectionSelection: ScreensaverCollectionSelection,
    metrics: Metrics,
    itemIndex: Int,
    minTimeOnScreen: Long,
    isDisplayInfoEnabled: Boolean,
    isInitialItem: Boolean
) : StockContentAmbientItemX(
    itemProvider,
    mediaItem,
    screensaverContext,
    collectionSelection,
    metrics,
    itemIndex,
    minTimeOnScreen,
    isDisplayInfoEnabled,
    isInitialItem
),
    CacheListener {

    /**
     * Assigned in getVideoView and cleared in onDestroyView; onViewWillAppear dereferences it with
     * !!, so the view must be created before it appears.
     */
    var videoView: VideoView? = null
    var fallbackImageView: ImageView? = null
    /**
     * Fetched once in init; several paths use !! on it, so they depend on the proxy being
     * non-null.
     */
    private var httpProxyCacheServer: HttpProxyCacheServer?
    private var resourceLoadingStartTime: Long = 0
    /**
     * Set only after the retry budget is exhausted and the fallback image is shown; exposed
     * through failedToLoadVideo().
     */
    private val failedToLoadVideo = AtomicBoolean(false)
    /**
     * True when the view appeared before the video was cached; prepareResourcesOnCurrentThread
     * reloads the view and clears it. Atomic so the view callbacks and the preparation call can
     * share it across threads.
     */
    private val isWaitingForPrepared = AtomicBoolean(false)
    /**
     * Only assigned in rotateToNextPlayer, so the VideoView's own first player is never stored
     * here; it holds a standalone player only after the first gapless rotation.
     */
    var activeMediaPlayer: MediaPlayer? = null

    /**
     * The single pending player being prepared or already chained behind the current one; nulled
     * on release or when it is promoted.
     */
    private var nextMediaPlayer: MediaPlayer? = null

    /**
     * Build.VERSION_CODES.R is API 30; below it, the prepared listener uses setLooping instead of
     * chaining players.
     */
    val isGaplessLoopSupported: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    init {
        // Throws if the ambient component is not initialized when the item is constructed.
        httpProxyCacheServer = VideoCache.getProxy(AmbientLibrary.getAmbientComponent()!!.appContext)
    }

    @Throws(Throwable::class)
    override fun finalize() {
        // Covers the case where the download never reached 100%, so onCacheAvailable never removed
        // this listener.
        HttpProxyCacheUtils.unregisterCacheListener(httpProxyCacheServer, this)
        super.finalize()
    }

    override fun onCacheAvailable(
        cacheFile: File?, url: String, percentsAvailable: Int, cacheAvailable: Long
    ) {
        // With a step of 10, progress is logged at 0, 10, 20 … 100; reported percentages that skip
        // a multiple of 10 produce no log for that step.
        if (percentsAvailable % CACHE_PERCENTAGE_LOGGING_STEP == 0) {
            Timber.i("Video caching in progress: $this, percentsAvailable: $percentsAvailable, bytes: $cacheAvailable")
        }

        // Partial progress only logs; playback starts only on a complete cache.
        if (percentsAvailable < CACHE_COMPLETE_PERCENTAGE) {
            return
        }
        Timber.i("Video fully cached: $this, bytesAvailable: $cacheAvailable")
        // The total byte count of the finished file is handed to the cache manager's bandwidth
        // listener when both the component and its cache manager exist.
        var ambientComponent: AmbientComponent? = AmbientLibrary.getAmbientComponent()
        // update measured availableBandwidth if ambientComponent is not null
        ambientComponent?.let {
            it.getCacheManager()?.let { cacheManager ->
                cacheManager?.bandwidthListener(cacheAvailable)
            }
        }
        // Without a view there is nothing to start, so this path only logs.
        if (videoView != null) {
            // The proxy URL, not mediaUrl, is played, so the VideoView reads from the local cache.
            val proxyUrl = httpProxyCacheServer!!.getProxyUrl(mediaUrl)
            Timber.i("Start video view: $this, initial item is ready.")
            startVideoView(proxyUrl)

            // Only the initial item triggers preparation of the next item, and only in the FORWARD
            // direction.
            if (isInitialItem) {
                Timber.i("Initial item ready, start pre-caching next and prev items")
                itemProvider.prepItemForCheckout(ScreensaverItemProvider.Direction.FORWARD)
            }
        } else {
            Timber.w("Video fully cached: $this but video view is not available so unable to start playback")
        }

        // Unregistering after the first complete report keeps the start logic from running more
        // than once per item.
        HttpProxyCacheUtils.unregisterCacheListener(httpProxyCacheServer, this)
    }

    /**
     * Inflates the layout and binds the inherited view fields. If the item is not ready, it loads
     * and fades in the thumbnail and starts the loading dots; otherwise it hides the thumbnail.
     * The caption view is inflated in both cases.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return getVideoView(inflater, container).also {
            topView = it
            fadeView = it.findViewById(R.id.fadeview)
            thumbnailView = it.findViewById(R.id.thumbnailView)
            progressAnimationView = it.findViewById(R.id.progressAnimationView)
            progressText = progressAnimationView.findViewById(R.id.loadingText)
            lottieProgressBar = progressAnimationView.findViewById(R.id.lottieLoadingDots)
            // load a thumbnail to show until the video is ready
            if (!isReady) {
                val context = it.context
                assetLoaderWrapper.loadThumbnailIntoView(
                    context, thumbnailView, mediaItem
                )
                StockContentAnimationHelper.fadeInThumbnailView(thumbnailView)
                progressAnimationView.visibility = View.VISIBLE
                // A missing Lottie view in the layout leaves the loading dots out and is logged.
                lottieProgressBar?.playAnimation() ?: run {
                    Timber.w("Cannot get the loading animation element from the layout")
                }
            } else {
                Timber.d("Ready, setting to invisible")
                thumbnailView.visibility = View.INVISIBLE
            }

            inflateCaptionView(inflater, container, it)
        }
    }

    private fun getVideoView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated with attachToRoot false, so the caller attaches it. The VideoView listeners are
        // installed here, before any start, so the first info or error event is not missed.
        return inflater.inflate(R.layout.stockcontent_videoview_item, container, false).apply {
            videoView = findViewById(R.id.videoView)
            videoView?.apply {
                setOnInfoListener(videoViewOnInfoListener)
                setOnErrorListener(videoViewOnErrorListener)
                isFocusable = false
            }
        }
    }

    /**
     * Handles the first rendered frame: it stops the loading animation, fades out the thumbnail if
     * it is still visible, fades out the overlay, marks the UPL event and reports the content
     * ready. The visibility check keeps a later rendering-start event, such as after a retry, from
     * fading the thumbnail again.
     */
    private val videoViewOnInfoListener = MediaPlayer.OnInfoListener { _, what, _ ->
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (thumbnailView.visibility ==  View.VISIBLE) {
                stopProgressAnimation()
                // fade out the thumbnail once the video starts rendering
                StockContentAnimationHelper.fadeOutThumbnailView(thumbnailView)
            }
            StockContentAnimationHelper.fadeOut(fadeView)

            AmbientUPLRecorder.markEvent("video_rendering_start", false)
            notifyContentReady()
        }

        // Returning true marks every info event as handled.
        true
    }

    /**
     * The retry counter lives in this listener object for the item's lifetime and is never reset
     * on success. With MAX_RETRY_ATTEMPTS = 3, errors one to three schedule retries with the
     * counter at 1, 2 and 3, and the fourth error shows the fallback image. Returning true marks
     * the error handled, so VideoView does not fall through to its own error handling.
     */
    val videoViewOnErrorListener = object : MediaPlayer.OnErrorListener {
        private var retryAttemptCount = 0
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {

            Timber.e("Error loading video what: %d, extra: %d", what, extra)

            if (retryAttemptCount >= MAX_RETRY_ATTEMPTS) {
                handleMaxRetryReached(what, extra)
            } else {
                handleRetry(what, extra)
            }

            return true
        }

        private fun handleMaxRetryReached(what: Int, extra: Int) {
            Timber.e("No more loading attempts, loading fallback image")
            recordMetric(AmbientAppMetrics.DisplayFallbackImage, what, extra)
            failedToLoadVideo.set(true)
            showFallbackImage()
        }

        private fun handleRetry(what: Int, extra: Int) {
            retryAttemptCount++
            if (retryAttemptCount == 1) {
                // The retry metric is counted once per item, on the first retry only.
                recordMetric(AmbientAppMetrics.RetryLoadingVideo, what, extra)
            }
            Timber.i(
                "Attempting to load video again. Retry count: %d/%d",
                retryAttemptCount, MAX_RETRY_ATTEMPTS
            )
            // Reloads the content view after RETRY_DELAY_MS, which is 5000 ms.
            retryLoadingContentView(RETRY_DELAY_MS)
        }

        // Counts one occurrence under the collection pivot and attaches the codes as metadata, for
        // example "what: 1, extra: -1004".
        private fun recordMetric(metricName: MetricName, what: Int, extra: Int) {
            componentMetrics.recordCustomMetric(
                ClientMetric().addCounter(metricName, 1).addPivot(collectionSelectionPivot)
                    .addMetadata(
                        KEY_MEDIA_PLAYER_FAILURE_REASON, String.format("what: %d, extra: %d", what, extra)
                    )
            )
        }
    }

    /**
     * Runs for the VideoView's player. It records the time from the onViewWillAppear stamp to now
     * as ResourceLoadingDuration, mutes the player, keeps it from holding the screen on, and then
     * picks gapless chaining or native looping.
     */
    val videoViewOnPreparedListener = MediaPlayer.OnPreparedListener {
        val endTime = elapsedRealTimeMillis
        val resourceLoadingDuration: Double = getDurationMillis(resourceLoadingStartTime, endTime)
        Timber.i("Time elapsed <ResourceLoading>: $resourceLoadingDuration")

        // Record metrics
        componentMetrics.recordCustomMetric(
            ClientMetric().addTimer(
                AmbientAppMetrics.ResourceLoadingDuration, resourceLoadingDuration
            ).addPivot(collectionSelectionPivot)
        )

        if (it != null) {
            // Don't hold the screen on and play muted
            it.setScreenOnWhilePlaying(false)
            it.setVolume(VOLUME_MUTE, VOLUME_MUTE)
        }

        it?.let { player ->
            // Prefer gapless playback when available, but fall back gracefully
            if (isGaplessLoopSupported) {
                setupGaplessLoop(player)
            } else {
                player.setLooping(true)
            }
        }
    }

    /**
     * Setting looping on a player in an invalid state throws IllegalStateException; that is only
     * logged, and the video then plays to its end without looping.
     */
    fun enableNativeLoopingFallback(player: MediaPlayer, reason: String) {
        Timber.w("Falling back to native looping: %s", reason)
        try {
            player.isLooping = true
        } catch (e: IllegalStateException) {
            Timber.e(e, "Unable to enable fallback looping")
        }
    }

    /**
     * The chained player renders to the VideoView's own surface, so a missing or invalid surface
     * forces native looping instead.
     */
    private fun setupGaplessLoop(current: MediaPlayer) {
        val surface = videoView?.holder?.surface
        if (surface == null || !surface.isValid) {
            enableNativeLoopingFallback(current, "no valid surface available")
            return
        }

        // Prepare the next player and chain it as current next.
        prepareNextMediaPlayer(surface, current) {
            try {
                val ready = it
                current.setNextMediaPlayer(ready)
            } catch (e: IllegalStateException) {
                Timber.e(e, "Unable to chain next media player")
                releaseNextMediaPlayer()
                enableNativeLoopingFallback(current, "failed to chain next media player")
            }
        }

        // Promote next to current when current completes, then prepare the following one.
        current.setOnCompletionListener { completed ->
            rotateToNextPlayer(completed, surface)
        }
    }

    /**
     * Builds a second player on the same proxy URL and surface, muted and not keeping the screen
     * on, and prepares it asynchronously. onReady runs later from the prepared callback. Any
     * exception during setup releases the pending player and falls back to native looping on
     * fallbackPlayer.
     */
    private fun prepareNextMediaPlayer(
        surface: android.view.Surface,
        fallbackPlayer: MediaPlayer,
        onReady: (MediaPlayer) -> Unit
    ) {
        val proxyUrl = httpProxyCacheServer!!.getProxyUrl(mediaUrl)
        try {
            val player = MediaPlayer()
            player.setOnPreparedListener { prepared ->
                onReady(prepared)
            }
            // An error on the pending player drops it and makes the player passed in loop
            // natively; returning true marks it handled.
            player.setOnErrorListener { _, what, extra ->
                Timber.e("Next media player error what: %d, extra: %d", what, extra)
                releaseNextMediaPlayer()
                enableNativeLoopingFallback(fallbackPlayer, "next media player error")
                true
            }
            player.setScreenOnWhilePlaying(false)
            player.setVolume(VOLUME_MUTE, VOLUME_MUTE)
            player.setSurface(surface)
            player.setDataSource(proxyUrl)
            player.prepareAsync()
            // Stored only after prepareAsync returns, so the field points at a player whose
            // preparation is already underway.
            nextMediaPlayer = player
        } catch (e: Exception) {
            Timber.e(e, "Failed to prepare next media player")
            releaseNextMediaPlayer()
            enableNativeLoopingFallback(fallbackPlayer, "failed to prepare next media player")
        }
    }

    /**
     * Promotes the pending player to active and releases the completed one after detaching its
     * completion listener. Example cycle: A plays with B chained; A completes, so B becomes
     * active, A is released, and C is prepared and chained behind B.
     */
    private fun rotateToNextPlayer(
        completed: MediaPlayer,
        surface: android.view.Surface
    ) {
        val next = nextMediaPlayer
        nextMediaPlayer = null
        activeMediaPlayer = next
        try {
            completed.setOnCompletionListener(null)
            completed.reset()
            completed.release()
        } catch (e: Exception) {
            Timber.e(e, "Error releasing completed media player")
        }

        // A null pending player, for example after a failed preparation, ends the chain; nothing
        // plays after the completed video.
        if (next == null) {
            Timber.w("No promoted player available; loop will stop")
            return
        }

        // Attach completion listener to keep the chain alive and prepare the next-next player.
        next.setOnCompletionListener { promoted ->
            rotateToNextPlayer(promoted, surface)
        }
        prepareNextMediaPlayer(surface, next) {
            try {
                val preparedNext = it
                next.setNextMediaPlayer(preparedNext)
            } catch (e: IllegalStateException) {
                Timber.e(e, "Unable to chain next media player after rotation")
                releaseNextMediaPlayer()
                enableNativeLoopingFallback(next, "failed to chain next media player after rotation")
            }
        }
    }

    /**
     * Listeners are detached before reset so no callback fires on a dying player; the finally
     * block nulls the field even if release throws.
     */
    private fun releaseActiveMediaPlayer() {
        try {
            activeMediaPlayer?.let { player ->
                player.setOnCompletionListener(null)
                player.setOnErrorListener(null)
                player.reset()
                player.release()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error releasing active media player")
        } finally {
            activeMediaPlayer = null
        }
    }

    /**
     * Hides the progress indicator and caption, sets the wrapper's alpha to 0, shows the bundled
     * image, and lets the context's entry animation strategy bring the wrapper in. Nothing is
     * shown when topView is null.
     */
    private fun showFallbackImage() {
        stopProgressAnimation()
        captionContainer?.visibility = View.GONE

        val currentTopView = topView
        if (currentTopView == null) {
            Timber.w("Unable to show fallback image")
            return
        }

        wrapperView = currentTopView.findViewById<View>(R.id.fallback_image_wrapper)?.apply {
            alpha = 0f
        }

        fallbackImageView = currentTopView.findViewById<ImageView>(R.id.fallback_image)?.apply {
            Timber.i("Showing fallback image")
            setImageResource(R.drawable.background_01)
            visibility = View.VISIBLE
        }

        wrapperView?.let {
            screensaverContext?.defaultOnEntryAnimationStrategy?.animate(
                this@StockContentAmbientVideoItem, it
            )
        }
    }

    /**
     * Disables the on-screen media controller, points the VideoView at the proxy URL and starts
     * it.
     */
    private fun startVideoView(proxyUrl: String) {
        Timber.i("startVideoView with url: $proxyUrl")
        videoView?.apply {
            setMediaController(null)
            setVideoPath(proxyUrl)
            start()
        }
    }

    /**
     * The prepared listener is cleared first so a pending onReady never chains a released player.
     */
    fun releaseNextMediaPlayer() {
        try {
            nextMediaPlayer?.let {
                it.setOnPreparedListener(null)
                it.setOnErrorListener(null)
                it.reset()
                it.release()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error releasing next media player")
        } finally {
            nextMediaPlayer = null
        }
    }

    /**
     * Stamps the loading start time, stops the VideoView from requesting audio focus, and installs
     * the prepared listener before any start. If the video is not ready yet, it only raises the
     * waiting flag, and the preparation path reloads the view later.
     */
    override fun onViewWillAppear(priority: Priority) {
        super.onViewWillAppear(priority)
        resourceLoadingStartTime = elapsedRealTimeMillis

        videoView?.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        videoView!!.setOnPreparedListener(videoViewOnPreparedListener)

        val proxyUrl: String = httpProxyCacheServer!!.getProxyUrl(mediaUrl)
        if (!isReady) {
            Timber.i("don't start VideoView until $proxyUrl is ready.")
            isWaitingForPrepared.set(true)
        } else {
            startVideoView(proxyUrl)
        }
    }

    /**
     * Releases the pending player, then the active one, then stops the VideoView. The narrower
     * catches come before RuntimeException because IllegalStateException is one; any Exception is
     * logged, so the base class call still runs.
     */
    override fun onViewDidDisappear() {
        try {
            releaseNextMediaPlayer()
            releaseActiveMediaPlayer()
            videoView?.stopPlayback()
        } catch (e: IllegalStateException) {
            Timber.e(e, "VideoView is in an invalid state")
        } catch (e: IOException) {
            Timber.e(e, "IO error while stopping playback")
        } catch (e: RuntimeException) {
            Timber.e(e, "Unexpected error while stopping playback")
        } catch (e: Exception) {
            Timber.e("Unknown error on videoView stopPlayback.")
        }
        super.onViewDidDisappear()
    }

    /**
     * Releases both players, detaches every VideoView listener and removes the view from its
     * parent. The unchecked cast expects the VideoView to still be attached to a ViewGroup.
     */
    override fun onDestroyView() {
        releaseNextMediaPlayer()
        releaseActiveMediaPlayer()
        videoView?.apply {
            setOnInfoListener(null)
            setOnErrorListener(null)
            setOnPreparedListener(null)
            setOnCompletionListener(null)
            val videoParent = getParent() as ViewGroup
            videoParent.removeView(videoView)
        }
        videoView = null

        // Dropping the drawable and the reference lets the fallback bitmap go with the destroyed
        // view.
        fallbackImageView?.apply {
            setImageDrawable(null)
        }
        fallbackImageView = null

        super.onDestroyView()
    }

    /**
     * Videos are played through the proxy URL, so there is no local file path to record.
     */
    override fun setMediaItemLocalFilePath(
        refFile: File?,
        onlyRetrieveFromCache: Boolean
    ) {
        // Intentionally empty for stock content videos
    }

    /**
     * Reports false when no proxy server is available.
     */
    override fun isCached(): Boolean {
        return httpProxyCacheServer?.isCached(mediaUrl) ?: false
    }

    /**
     * Stamps the request time, then either confirms an existing cache entry or pre-caches through
     * the proxy. When cached, a view already waiting is reloaded at once with delay 0. A
     * successful remote pre-cache records readiness and returns early, so readiness is recorded
     * exactly once on every path. A failed pre-cache reports the failure and falls through to the
     * final record.
     */
    override fun prepareResourcesOnCurrentThread() {
        val recordedTime: Long = recordBackgroundItemRequested()
        if (httpProxyCacheServer?.isCached(mediaUrl) == true) {
            Timber.i("Already in cache; no need to prep resources: $id")
            successfullyPreparedResources("PrecachedVideos")

            if (isWaitingForPrepared.get()) {
                Timber.w("The view was loaded before we could prepare background content, refresh the UI to recover.")
                retryLoadingContentView(0)
                isWaitingForPrepared.set(false)
            }
        } else {
            if (httpProxyCacheServer != null && HttpProxyCacheUtils.preCacheVideoUsingProxy(
                    httpProxyCacheServer!!, this, mediaUrl
                )
            ) {
                successfullyPreparedResources("RemoteDownloadedVideos")

                recordBackgroundItemReady(recordedTime)
                return
            }
            failedToPrepareResource(java.lang.Exception("Video not pre-cached using proxy"))
        }

        recordBackgroundItemReady(recordedTime)
    }

    /**
     * A missing cache entry is reported as a failure, but the flag is then set to true, so the
     * value returned is the true just set.
     */
    override fun areResourcesPrepared(): Boolean {
        if (httpProxyCacheServer?.isCached(mediaUrl) != true) {
            failedToPrepareResource(java.lang.Exception("HttpProxyCacheServer isn't cached"))
        }
        resourcesPrepared.set(true)
        Timber.d("areResourcesPrepared ? %s", resourcesPrepared.get())
        return resourcesPrepared.get()
    }

    /**
     * The tag is the class's simple name.
     */
    override fun getEventTagForCurrentItem(): String {
        return MOTION_CONTENT_TAG
    }

    override fun failedToLoadVideo(): Boolean {
        return failedToLoadVideo.get()
    }

    /**
     * Moves the progress text to whichever band is free: center when the center is not obscured,
     * otherwise top when the top is free; with both obscured it only logs. The fields are copied
     * into locals so the null checks smart-cast.
     */
    fun obscuredStateChanged(obscuredStates: Set<ObscuredState>) {
        val progressAnimationView = progressAnimationView
        val progressText = progressText
        // Only move when it's visible
        if (progressAnimationView == null || progressText == null ||
            progressAnimationView.visibility != View.VISIBLE
        ) {
            return
        }
        if (!obscuredStates.contains(ObscuredState.CENTER)) {
            val bias =
                screensaverContext.context.resources.getFloat(R.dimen.progress_text_center_bias)
            changeVerticalBias(progressText, bias)
        } else if (!obscuredStates.contains(ObscuredState.TOP)) {
            val bias = screensaverContext.context.resources.getFloat(R.dimen.progress_text_top_bias)
            changeVerticalBias(progressText, bias)
        } else {
            Timber.w("Failed to show the downloading indicator properly as both center and top area are obscured")
        }
    }

    /**
     * Assumes the text view sits in a ConstraintLayout; reassigning the params makes the view
     * apply the new bias.
     */
    private fun changeVerticalBias(textView: TextView, bias: Float) {
        val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.verticalBias = bias
        textView.layoutParams = layoutParams
    }

    companion object {
        private val MOTION_CONTENT_TAG =
            StockContentAmbientVideoItem::class.java.simpleName
        private const val KEY_MEDIA_PLAYER_FAILURE_REASON = "Reason"
        private const val MAX_RETRY_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 5000L
        private const val VOLUME_MUTE = 0.0f

        private const val CACHE_COMPLETE_PERCENTAGE = 100
        /**
         * Unlike the other constants this is a mutable var, not const.
         */
        private var CACHE_PERCENTAGE_LOGGING_STEP = 10

    }
}
