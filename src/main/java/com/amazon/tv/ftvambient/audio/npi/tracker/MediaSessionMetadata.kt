/*
 * Text, album art and provider details read from session metadata.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

data class MediaSessionMetadata(
  val title: String,
  val subtitle: String,
  val albumArt: AlbumArt,
  val providerName: String,
  val providerPackageName: String
)
