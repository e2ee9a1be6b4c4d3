/*
 * Session snapshot that is either Valid, carrying metadata, playback status and an optional pause
 * callback, or Error.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

sealed class MediaSessionState {
  data class Valid(
    val title: String,
    val subtitle: String,
    val playbackState: MediaSessionPlaybackState,
    val albumArt: AlbumArt,
    val providerName: String,
    val providerPackageName: String,
    private val requestPause: (() -> Unit)? = null
  ) : MediaSessionState() {

    /**
     * Does nothing when no pause callback was supplied.
     */
    fun requestPause() {
      requestPause?.invoke()
    }
  }

  object Error : MediaSessionState()
}
