/*
 * Turns a stream of media session states into updates for a now-playing view. `initialize` cancels
 * any earlier work, stores the view and starts collecting the tracker's state flow. Each state
 * goes to `handleStateChange`, which builds a `Model` and pushes only the fields that changed
 * since `previousModel`. The view is shown only after a PLAYING state has been seen, and a pause
 * after playback starts a timer that hides it again. `onAmbientStopped` chooses whether to pause
 * the provider and reports whether its package is not in the foreground.
 */
package com.amazon.tv.ftvambient.audio.npi

import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent
import com.amazon.tv.ftvambient.audio.npi.tracker.AlbumArt
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionPlaybackState
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionState
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.Duration.Companion.minutes

class NpiPresenter(
    private val coroutineScope: CoroutineScope,
    private val tracker: MediaSessionTracker?,
    private val foregroundPackageProvider: ForegroundPackageProvider
) {
    interface ViewAbstraction {
        fun setNpiVisible(visible: Boolean, playbackState: MediaSessionPlaybackState? = null)
        fun setTitle(title: String)
        fun setSubtitle(subtitle: String)
        fun setSubtitle(leftSubtitle: String, rightSubtitle: String)
        fun clearSubtitle()
        fun setPaused(paused: Boolean)
        fun onFocusReleased()
        fun gainFocus(): Boolean
        suspend fun setAlbumArt(albumArt: AlbumArt)
    }

    interface ForegroundPackageProvider {
        fun get(): ForegroundPackage?
    }

    data class ForegroundPackage(val name: String, val isLauncher: Boolean)

    private var view: ViewAbstraction? = null
    private var previousModel: Model? = null
    private var listenerJob: Job? = null
    private var pausedTimeoutJob: Job? = null
    /**
     * Gates visibility: it is reset when listening starts and when the pause timeout fires, and it
     * is set only by a PLAYING state.
     */
    private var hasBeenPlaying = false
    /**
     * Stays true if `updateView` is cancelled mid-way (`collectLatest` cancels it at a suspension
     * such as `setAlbumArt`), so the next update pushes every field.
     */
    private var viewIsDirty = false

    fun initialize(view: ViewAbstraction) {
        // Cancels any collector bound to an earlier view before rebinding.
        cleanup()
        this.view = view

        startListeners()
    }

    private fun startListeners() {
        listenerJob = coroutineScope.launch {
            hasBeenPlaying = false
            // The view is null here if `cleanup` ran before this coroutine started.
            val thisView = view ?: return@launch
            thisView.setNpiVisible(false)
            launch {
                // `collectLatest` cancels an in-progress `handleStateChange` when a newer state
                // arrives. If `tracker` is null, nothing is collected and the view stays hidden.
                tracker?.mediaSessionState?.collectLatest { state: MediaSessionState?->
                    Timber.d("Npi State: %s", state.toString())
                    handleStateChange(state)
                }
            }
        }
    }

    fun cleanup() {
        // Cancelling the parent job also cancels the child collector. Clearing `view` makes later
        // `handleStateChange` calls return at once.
        listenerJob?.cancel()
        listenerJob = null
        view = null
        previousModel = null
    }
    fun onNpiSelected(){
        tracker?.launchActiveNps()
    }

    /**
     * For provider "p": with the launcher in front it does not pause and returns true; with "p" in
     * front it does not pause and returns false; with any other app it pauses and returns true.
     */
    fun onAmbientStopped(): Boolean {
        val foregroundPackage: ForegroundPackage? = foregroundPackageProvider.get()
        Timber.d("Ambient stopped with ${foregroundPackage}")

        val state = previousModel?.state
        if(foregroundPackage?.name != null && (foregroundPackage.isLauncher || foregroundPackage.name == state?.providerPackageName)){
            // Keep the NPS playing when the launcher or the NPS itself is in the foreground.
        }
        else {
            // Pause the provider's playback
            state?.requestPause()
        }
        
        if(foregroundPackage?.name == null || foregroundPackage.name != state?.providerPackageName){
            return true
        }
        return false
    }

    internal suspend fun handleStateChange(newState: MediaSessionState?) {
        val view = this.view ?: return
        val validState = newState as? MediaSessionState.Valid
        // An unchanged state is ignored. A null or invalid state while nothing is shown
        // (`previousModel` null) is also skipped.
        if (validState == previousModel?.state) {
            return
        }
        // Any state other than paused, including null, cancels a pending hide.
        if (validState?.playbackState != MediaSessionPlaybackState.PAUSED_OR_STOPPED) {
            pausedTimeoutJob?.cancel()
            pausedTimeoutJob = null
        }
        if (validState?.playbackState == MediaSessionPlaybackState.PLAYING) {
            hasBeenPlaying = true
        } else if (hasBeenPlaying && validState != null && isPausedOrStopped(validState) && previousModel?.isPausedOrStopped != true) {
            pausedTimeoutJob?.cancel()
            pausedTimeoutJob = coroutineScope.launch {
                delay(DISPLAY_WHILE_PAUSED_TIMEOUT_MILLIS)
                hasBeenPlaying = false
                // After the timeout, the null state hides the view and clears `previousModel`.
                handleStateChange(null)
            }
        }
        DeviceEvent.emitDeviceEvent("npi_state_change", 0, validState?.playbackState.toString(), validState?.providerPackageName)
        if (validState == null || !hasBeenPlaying) {
            previousModel = null
            view.setNpiVisible(false)
        } else {
            // Remembers whether the previous update was interrupted, which forces a full refresh.
            val wasViewDirty = viewIsDirty
            viewIsDirty = true
            val model = toModel(validState)
            updateView(view, model, previousModel, hasBeenPlaying, wasViewDirty)
            previousModel = model
            viewIsDirty = false
        }
    }

    fun gainFocus() = view?.gainFocus() ?: false

    fun onFocusReleased() {
        view?.onFocusReleased()
    }

    companion object {
        /**
         * This is 300000 ms.
         */
        val DISPLAY_WHILE_PAUSED_TIMEOUT_MILLIS = 5.minutes.inWholeMilliseconds

        private sealed class SubtitleFormat {
            data class Single(val value: String): SubtitleFormat()
            data class Dual(val left: String, val right: String): SubtitleFormat()
            object None: SubtitleFormat()
        }

        private data class Model(
            val title: String,
            val subtitle: SubtitleFormat,
            val isPausedOrStopped: Boolean,
            val albumArt: AlbumArt,
            val state: MediaSessionState.Valid
        )

        private fun isPausedOrStopped(state: MediaSessionState.Valid) =
            state.playbackState == MediaSessionPlaybackState.PAUSED_OR_STOPPED

        private suspend fun updateView(
                view: ViewAbstraction,
                model: Model,
                previousModel: Model?,
                hasBeenPlaying: Boolean,
                forceUpdate: Boolean
        ) {
            Timber.d("Update NPI View $model, update forced: $forceUpdate")
            if (model.title != previousModel?.title || forceUpdate) {
                view.setTitle(model.title)
            }
            if (model.subtitle != previousModel?.subtitle || forceUpdate) {
                when (val subtitle = model.subtitle) {
                    is SubtitleFormat.Dual -> view.setSubtitle(subtitle.left, subtitle.right)
                    is SubtitleFormat.Single -> view.setSubtitle(subtitle.value)
                    SubtitleFormat.None -> view.clearSubtitle()
                }
            }
            // The paused flag is always pushed for the first model.
            if (previousModel == null || model.isPausedOrStopped != previousModel.isPausedOrStopped || forceUpdate) {
                view.setPaused(model.isPausedOrStopped)
            }
            if (model.albumArt != previousModel?.albumArt || forceUpdate) {
                view.setAlbumArt(model.albumArt)
            }
            // Visibility and playback state are sent on every update, even when no field changed.
            view.setNpiVisible(hasBeenPlaying, model.state.playbackState)
        }

        private fun toModel(state: MediaSessionState.Valid): Model {
            val title = state.title
            val subtitle = state.subtitle

            val titlePresent = title.isNotBlank()
            val subtitlePresent = subtitle.isNotBlank()
            // With title "Song", subtitle "Artist" and provider "App", the result is "Song" with
            // Dual("Artist", "App"). With a blank title it is "Artist" with Single("App"). With
            // both blank it is "App" with None.
            val primaryText = if (titlePresent) title else if (subtitlePresent) subtitle else state.providerName
            val secondaryText = when {
                titlePresent && subtitlePresent -> SubtitleFormat.Dual(subtitle, state.providerName)
                titlePresent != subtitlePresent -> SubtitleFormat.Single(state.providerName)
                else -> SubtitleFormat.None
            }
            return Model(primaryText, secondaryText, isPausedOrStopped(state), state.albumArt, state)
        }
    }
}
