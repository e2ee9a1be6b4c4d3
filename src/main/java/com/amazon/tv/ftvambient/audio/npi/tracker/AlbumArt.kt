/*
 * Sealed result of an album-art lookup: a ready drawable, a URI to fetch, or none.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

sealed class AlbumArt {
  data class Drawable(val drawable: android.graphics.drawable.Drawable) : AlbumArt()
  data class Downloadable(val uri: String) : AlbumArt()
  data class Unavailable(val fromPackageName: String) : AlbumArt()
}
