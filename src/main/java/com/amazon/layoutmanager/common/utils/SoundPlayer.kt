package com.amazon.layoutmanager.common.utils

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import android.os.Handler
import android.util.Log
import com.amazon.layoutmanager.common.R
import java.util.EnumMap

/**
 * Utility class responsible for playing a single sound clip at one time. Based on the duration of
 * the sound clip to be played, sounds are played using one of the following platform interfaces:
 *
 * - If the duration is less than 5 seconds, using the [SoundPool] interface
 * - If the duration is 5 seconds or longer, using the [MediaPlayer] interface
 */
class SoundPlayer(
    context: Context,
    soundPool: SoundPool,
    handler: Handler,
    dependencyFactory: DependencyFactory,
) {

    /**
     * The handler uses the main looper, so every posted play, stop and fade step runs on the main
     * thread.
     */
    private constructor(context: Context) : this(
        context,
        SoundPool.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
            )
            .build(),
        Handler(context.mainLooper),
        DependencyFactory(),
    )

    enum class Sound(val resourceID: Int) {
        REMOVE(R.raw.ful_ui_widget_remove);
    }

    internal val mContext: Context = context
    internal val mHandler = handler
    internal val mDependencyFactory: DependencyFactory = dependencyFactory
    private val mSoundPool = soundPool
    internal val mPlayingSounds: MutableMap<Sound, Int> = EnumMap(Sound::class.java)
    private val mLoadedSamples: MutableMap<Sound, Int> = EnumMap(Sound::class.java)
    private var mTotalFadeOutDuration: Int = 0
    private var mCurrentFadeOutDuration: Int = 0
    private var mFadeOutCompleteCallback: Runnable? = null
    internal var mStopLongSoundRunnable: Runnable? = null
    internal var mMediaPlayer: MediaPlayer? = null

    /**
     * Plays a sound clip
     *
     * @param sound - the sound clip to be played
     */
    fun playSound(sound: Sound) {
        val soundDuration = mDependencyFactory.getSoundDuration(mContext, sound)

        if (soundDuration < SHORT_SOUND_MAX_DURATION) {
            playShortSound(sound, soundDuration)
        } else {
            playLongSound(sound, soundDuration)
        }
    }

    /**
     * Stops the given sound
     *
     * @param sound - the sound clip to be stopped
     * @param fadeOutMs - amount of time, in milliseconds, to fade the sound out when stopping if
     *   the sound is currently playing
     * @param fadeOutCompleteCallback - a callback that is executed when the [sound] is stopped
     */
    @JvmOverloads
    fun stopSound(sound: Sound, fadeOutMs: Int = 0, fadeOutCompleteCallback: Runnable? = null) {
        stopSound(sound, fadeOutMs, fadeOutCompleteCallback, false)
    }

    private fun stopSound(
        sound: Sound,
        fadeOutMs: Int,
        fadeOutCompleteCallback: Runnable?,
        isRetryAttempt: Boolean
    ) {
        if (!mPlayingSounds.containsKey(sound)) {
            Log.e(TAG, "Sound ${sound.name} is not playing.")

            if (!isRetryAttempt) {
                Log.i(TAG, "Retrying to stop sound in ${RETRY_STOP_DELAY_MS}ms.")
                // The sound may not be registered yet, since a short sound is added only once
                // loading finishes and a long sound only once the posted start runs. So one retry
                // is scheduled with the same fade and callback.
                mHandler.postDelayed(
                    { stopSound(sound, fadeOutMs, fadeOutCompleteCallback, true) },
                    RETRY_STOP_DELAY_MS.toLong()
                )
            } else {
                // On the second miss the callback still runs, so a caller waiting on it is never
                // left hanging.
                Log.i(TAG, "Retry failed. Just fade out complete.")
                fadeOutCompleteCallback?.run()
            }
            return
        }

        mTotalFadeOutDuration = fadeOutMs
        mFadeOutCompleteCallback = fadeOutCompleteCallback

        Log.d(TAG, "Stopping sound: ${sound.name}")
        val soundDuration = mDependencyFactory.getSoundDuration(mContext, sound)

        if (soundDuration < SHORT_SOUND_MAX_DURATION) {
            Log.d(TAG, "Stopping short sound.")
            // no need to stop short sound, will be automatically stopped.
            onFadeOutComplete()
        } else if (mTotalFadeOutDuration > 0) {
            Log.d(TAG, "Fade out SFX for ${mTotalFadeOutDuration}ms")
            mHandler.post { fadeOutInternal() }
        } else {
            mHandler.post { stopLongSoundInternal() }
        }

        // The entry is dropped right away, while the actual stop or fade runs later on the
        // handler.
        mPlayingSounds.remove(sound)
    }

    private fun playShortSound(sound: Sound, soundDuration: Long) {
        Log.d(TAG, "Playing short sound: ${sound.name} with duration: ${soundDuration}ms")

        mLoadedSamples[sound]?.let { loadedSampleId ->
            playSample(sound, loadedSampleId)
            return
        }

        // Playback starts only once the sample has loaded. Setting the listener replaces any
        // earlier one, and a loaded sample is kept and reused on later plays.
        mSoundPool.setOnLoadCompleteListener { _, sampleId, _ ->
            mLoadedSamples[sound] = sampleId
            playSample(sound, sampleId)
        }

        mSoundPool.load(mContext, sound.resourceID, PRIORITY_VALUE)
    }

    private fun playSample(sound: Sound, sampleId: Int) {
        val streamId =
            mSoundPool.play(
                sampleId,
                VOLUME_LEVEL,
                VOLUME_LEVEL,
                PRIORITY_VALUE,
                LOOP_COUNT,
                PLAYBACK_RATE
            )
        mPlayingSounds[sound] = streamId
    }

    private fun playLongSound(sound: Sound, soundDuration: Long) {
        mHandler.post {
            // Releases any earlier player and cancels its pending auto-stop before a new one is
            // created.
            stopLongSoundInternal()
            Log.d(TAG, "Playing long sound: ${sound.name} with duration: ${soundDuration}ms")
            mMediaPlayer = mDependencyFactory.createMediaPlayer(mContext, sound)
            mMediaPlayer!!.start()
            // For long sounds the stored value is the audio session ID, not a SoundPool stream ID.
            // It only marks the sound as playing.
            mPlayingSounds[sound] = mMediaPlayer!!.audioSessionId
            // Kept so a manual stop can cancel this auto-stop, which fires after the clip's
            // duration with no fade.
            mStopLongSoundRunnable = Runnable { stopSound(sound) }
            mHandler.postDelayed(mStopLongSoundRunnable!!, soundDuration)
        }
    }

    internal fun stopLongSoundInternal() {
        mMediaPlayer?.let { mediaPlayer ->
            Log.d(TAG, "Stopping long sound.")
            mStopLongSoundRunnable?.let {
                mHandler.removeCallbacks(it)
                mStopLongSoundRunnable = null
            }
            mediaPlayer.stop()
            mediaPlayer.release()
            mMediaPlayer = null
        }
        onFadeOutComplete()
    }

    private fun fadeOutInternal() {
        // stop media player and executes any necessary callback immediately if
        // mediaPlayer hasn't started.
        if (mMediaPlayer == null) {
            stopLongSoundInternal()
            return
        }

        // if fadeOut has executed for longer than the requested duration, force stop and callback.
        if (mCurrentFadeOutDuration > mTotalFadeOutDuration) {
            stopLongSoundInternal()
            return
        }

        // set new volume based on the current fraction of the total duration that has elapsed.
        val newVolume = 1 - (mCurrentFadeOutDuration.toFloat() / mTotalFadeOutDuration)
        mMediaPlayer!!.setVolume(newVolume, newVolume)

        mCurrentFadeOutDuration += FADE_OUT_INCREMENT_MS
        mHandler.postDelayed({ fadeOutInternal() }, FADE_OUT_INCREMENT_MS.toLong())
    }

    private fun onFadeOutComplete() {
        // The callback is cleared after running so it fires at most once. The counters are reset
        // so the next fade starts at full volume.
        mFadeOutCompleteCallback?.run()
        mFadeOutCompleteCallback = null
        mTotalFadeOutDuration = 0
        mCurrentFadeOutDuration = 0
    }

    class DependencyFactory {
        fun createMediaPlayer(context: Context, sound: Sound): MediaPlayer {
            return MediaPlayer.create(context, sound.resourceID)
        }

        fun getSoundDuration(context: Context, sound: Sound): Long {
            val resources = context.resources
            val resourceId = sound.resourceID
            // Builds an android.resource URI from the package, type and entry name, so the
            // retriever can open the raw resource.
            val uri =
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(resources.getResourcePackageName(resourceId))
                    .appendPath(resources.getResourceTypeName(resourceId))
                    .appendPath(resources.getResourceEntryName(resourceId))
                    .build()

            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(context, uri)

            val duration =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

            mmr.release()
            return duration
        }
    }

    companion object {
        internal val TAG = "[com.amazon.widgets]" + SoundPlayer::class.java.simpleName
        /**
         * Clips under 5000ms use SoundPool. Exactly 5000ms or longer uses MediaPlayer.
         */
        private const val SHORT_SOUND_MAX_DURATION = 5000
        private const val VOLUME_LEVEL = 1.0f
        private const val PLAYBACK_RATE = 1.0f
        private const val PRIORITY_VALUE = 0
        private const val LOOP_COUNT = 0
        private const val FADE_OUT_INCREMENT_MS = 10
        private const val RETRY_STOP_DELAY_MS = 500
        private var sSoundPlayer: SoundPlayer? = null

        /**
         * Method that lazily creates the [SoundPlayer] instance. An instance is created only once.
         */
        @JvmStatic
        fun getInstance(context: Context): SoundPlayer {
            if (sSoundPlayer == null) {
                Log.i(TAG, "Initialize new SoundPlayer instance")
                // Only the first caller's context is kept. Later contexts are ignored.
                sSoundPlayer = SoundPlayer(context)
            }
            return sSoundPlayer!!
        }
    }
}
