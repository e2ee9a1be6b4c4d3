/*
 * Tracks the active media session and publishes a combined now-playing state for it, limited to a
 * fixed set of audio app packages. The companion get builds the tracker with system-backed
 * providers. initialize sets up the session abstraction, registers a change callback and seeds
 * state from the current controller. Playback and metadata changes land in two separate state
 * flows, and each is cleared when the package is not allowed. mediaSessionState combines them into
 * one value only when both came from the same package, launchActiveNps opens the active app, and
 * cleanup tears the abstraction down.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import com.amazon.tv.ftvambient.audio.npi.getApplicationLabelOrNull
import com.amazon.vizzini.mediasession.MediaSessionCommandQueue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import timber.log.Timber

class MediaSessionTrackerImpl(
    private val appContext: Context,
    mediaSessionAbstractionFactory: () -> MediaSessionAbstraction,
    private val launchIntentProvider: LaunchIntentProvider,
    private val appNameProvider: AppNameProvider
) : MediaSessionTracker {

    /**
     * The factory is invoked once, so the tracker keeps a single abstraction for its lifetime, and
     * setup and teardown act on that same instance.
     */
    private val mediaSessionAbstraction = mediaSessionAbstractionFactory.invoke()

    companion object {
        private const val SPOTIFY = "com.spotify.tv.android"
        private const val I_HEART_RADIO = "com.clearchannel.iheartradio.tv"
        private const val TUNE_IN = "tunein.player"
        private const val AUDIBLE = "com.audible.application.firetv"
        private const val PANDORA = "com.pandora.android.gtv"
        private const val ALEXA_MEDIA = "com.amazon.alexamediaplayer.runtime.ftv"
        private const val AMAZON_MUSIC = "com.amazon.bueller.music"

        // Only sessions from these packages are tracked
        private val ALLOWED_AUDIO_APPS =
            setOf(
                AMAZON_MUSIC,
                SPOTIFY,
                I_HEART_RADIO,
                TUNE_IN,
                AUDIBLE,
                PANDORA,
                ALEXA_MEDIA
            )

        // Any failure during construction is logged and turned into a null return instead of an
        // exception. The safe cast yields a null manager rather than failing, and that null is
        // passed on to the queue. The queue itself is only created later, when setup runs inside
        // initialize.
        fun get(context: Context): MediaSessionTracker? {
            val appContext = context.applicationContext
            return try {
                val mediaSessionManager =
                    appContext.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager
                val factory:
                    () -> MediaSessionAbstraction = {
                        VizziniMediaSessionLibrary { MediaSessionCommandQueue(
                            mediaSessionManager, null, { true }, appContext) }
                    }
                val pm = appContext.packageManager
                val launchIntentProvider = object : LaunchIntentProvider {

                    // Prefers the TV (leanback) launch intent and falls back to the regular
                    // launcher intent, returning null if the package has neither.
                    override fun get(packageName: String): Intent? {
                        return pm.getLeanbackLaunchIntentForPackage(packageName)
                            ?: pm.getLaunchIntentForPackage(packageName)
                    }

                }
                val applicationNameProvider = object : AppNameProvider {
                    override fun get(packageName: String): String? {
                        return pm.getApplicationLabelOrNull(packageName)
                    }

                }
                MediaSessionTrackerImpl(
                    appContext,
                    factory,
                    launchIntentProvider,
                    applicationNameProvider
                )
            } catch (t: Throwable) {
                Timber.e(t, "Error building NPI, missing permissions likely")
                null
            }
        }
    }

    interface AppNameProvider {
        fun get(packageName: String): String?
    }

    interface LaunchIntentProvider {
        fun get(packageName: String): Intent?
    }

    interface MediaSessionAbstraction {
        fun setup()
        fun teardown()
        fun registerSessionChangedCallback(callback: MediaSessionChangedCallback)
        fun getActiveController(): MediaController?
    }

    interface MediaSessionChangedCallback {
        fun invalidate()
        fun onMetadataChanged(metadata: MediaMetadata?)
        fun onPlaybackStateChanged(playbackState: PlaybackState?)
    }

    /**
     * Bridges abstraction events into the two flows. A session switch or loss of the active
     * controller clears both flows, so the combined state stays null until fresh playback and
     * metadata arrive.
     */
    private val mediaSessionCallback =
        object : MediaSessionChangedCallback {
            override fun invalidate() {
                updatePlaybackState(null, null)
                updateMetadata(null, null)
            }

            override fun onPlaybackStateChanged(playbackState: PlaybackState?) {
                // The package is taken from whichever controller is active when the event arrives.
                updatePlaybackState(playbackState, mediaSessionAbstraction.getActiveController())
            }

            override fun onMetadataChanged(metadata: MediaMetadata?) {
                val packageName = mediaSessionAbstraction.getActiveController()?.packageName
                updateMetadata(metadata, packageName)
            }
        }

    private val metadataStateFlow = MutableStateFlow<MediaSessionMetadata?>(null)

    /**
     * Keeps the controller next to the converted state, so the combined state can pause the same
     * session that reported it.
     */
    private data class PlaybackStateFromPackageName(
        val state: MediaSessionPlaybackState,
        val providerPackageName: String,
        val controller: MediaController
    )

    private val playbackStateFlow = MutableStateFlow<PlaybackStateFromPackageName?>(null)

    // Emits a valid state only when playback state and metadata come from the same package
    override val mediaSessionState: Flow<MediaSessionState?> =
        playbackStateFlow.combine(metadataStateFlow) { firstState, secondState ->
            val doStatesMatchByPackage =
                secondState?.providerPackageName?.equals(firstState?.providerPackageName) ?: false
            // For example, playback from package A paired with metadata still from package B
            // yields null; once metadata from A arrives, the pair emits a Valid state.
            val nextState =
                if (firstState != null && secondState != null && doStatesMatchByPackage) {
                    // Pausing is deferred: the lambda runs only when a consumer calls it, and it
                    // acts on the controller captured with this playback state.
                    val pauseMechanism = { firstState.controller.transportControls.pause() }
                    MediaSessionState.Valid(
                        secondState.title,
                        secondState.subtitle,
                        firstState.state,
                        secondState.albumArt,
                        secondState.providerName,
                        secondState.providerPackageName,
                        pauseMechanism
                    )
                } else {
                    null
                }
            nextState
        }

    override fun initialize() {
        try {
            // setup must come before registration, because registering while no queue exists does
            // nothing.
            mediaSessionAbstraction.setup()
            mediaSessionAbstraction.registerSessionChangedCallback(mediaSessionCallback)
            // With no active controller, both flows stay at their initial null until later events
            // fill them.
            val activeController = mediaSessionAbstraction.getActiveController() ?: return
            updatePlaybackState(activeController.playbackState, activeController)
            updateMetadata(activeController.metadata, activeController.packageName)
        } catch (t: Throwable) {
            // Setup failures are only logged, which leaves the tracker with empty state rather
            // than crashing the caller.
            Timber.e(t, "Error initializing NPI")
        }
    }

    private fun isPackageAllowed(packageName: String): Boolean {
        return packageName in ALLOWED_AUDIO_APPS
    }

    private fun updateMetadata(metadata: MediaMetadata?, packageName: String?) {
        Timber.d("Metadata changed")
        // A null or disallowed package clears the metadata, and that also makes the combined state
        // null.
        if (packageName == null || !isPackageAllowed(packageName)) {
            Timber.d("package $packageName was filtered")
            metadataStateFlow.value = null
        } else {
            metadataStateFlow.value =
                metadata.toMediaSessionMetadata(appContext, packageName, appNameProvider)
        }
    }

    private fun updatePlaybackState(playbackState: PlaybackState?, activeController: MediaController?) {
        Timber.d("Playback state changed: $playbackState")
        val packageName = activeController?.packageName
        // Any missing piece clears the playback flow. The null check also lets the else branch use
        // playbackState and activeController as non-null.
        if (playbackState == null || packageName == null || !isPackageAllowed(packageName)) {
            Timber.d("package $packageName was filtered")
            playbackStateFlow.value = null
        } else {
            playbackStateFlow.value =
                PlaybackStateFromPackageName(
                    playbackState.toMediaSessionPlaybackState(),
                    packageName,
                    activeController
                )
        }
    }

    override fun cleanup() {
        // Only the abstraction is torn down; both flows keep their last values.
        mediaSessionAbstraction.teardown()
    }

    override fun launchActiveNps() {
        // The controller is looked up at call time, so this launches whatever session is active
        // now, which may differ from the last emitted state.
        val activeController = mediaSessionAbstraction.getActiveController()
        if (activeController == null) {
            Timber.e("No active MediaController found, cannot launch NPI NowPlayingScreen")
            return
        }
        val packageName = activeController.packageName
        launchNps(packageName, activeController.sessionActivity)
    }

    private fun launchNps(packageName: String, sessionActivity: PendingIntent?) {
        // Any exception from sending the pending intent or starting the activity is logged and
        // swallowed.
        try {
            // The session's own activity is used when present; otherwise the app's launch intent
            // is resolved through the provider.
            if (sessionActivity != null) {
                Timber.d("Session Activity present, launching $packageName")
                sessionActivity.send()
            } else {
                Timber.d("Session Activity not found, launching $packageName")
                val intent = launchIntentProvider.get(packageName)
                appContext.startActivity(intent)
            }
        } catch (t: Throwable) {
            Timber.e(t, "Failed to launch Nps")
        }
    }

}
