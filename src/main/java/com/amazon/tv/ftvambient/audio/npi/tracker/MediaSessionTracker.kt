/*
 * Contract exposing session state as a flow, plus lifecycle and launch calls.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

import kotlinx.coroutines.flow.Flow

interface MediaSessionTracker {
  val mediaSessionState: Flow<MediaSessionState?>
  fun initialize()
  fun launchActiveNps()
  fun cleanup()
}
