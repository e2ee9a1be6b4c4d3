/*
 * Converts framework playback state and media metadata into the app's own tracker types. The
 * metadata conversion accepts a null MediaMetadata and reads each field through a fallback chain
 * of keys, with text defaulting to empty strings. Album art prefers an embedded bitmap, then an
 * art URI, and otherwise becomes Unavailable for the package. toMap flattens metadata into a plain
 * key-value map.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.PlaybackState
import android.support.v4.media.MediaMetadataCompat

import timber.log.Timber

fun PlaybackState.toMediaSessionPlaybackState(): MediaSessionPlaybackState {
  return when (state) {
    PlaybackState.STATE_PAUSED, PlaybackState.STATE_STOPPED -> MediaSessionPlaybackState.PAUSED_OR_STOPPED
    PlaybackState.STATE_PLAYING -> MediaSessionPlaybackState.PLAYING
    else -> MediaSessionPlaybackState.OTHER
  }
}

/**
 * A null receiver yields an empty title and subtitle and art Unavailable(packageName), while the
 * provider name still comes from appNameProvider.
 */
fun MediaMetadata?.toMediaSessionMetadata(
  context: Context,
  packageName: String,
  appNameProvider: MediaSessionTrackerImpl.AppNameProvider
): MediaSessionMetadata {
  return MediaSessionMetadata(
    title = getTitle(),
    subtitle = getSubtitle(),
    albumArt = getAlbumArt(
      drawable = getDrawable(context),
      imageUri = getImageUri(),
      packageName = packageName
    ),
    providerName = getProviderName(packageName, appNameProvider),
    providerPackageName = packageName
  )
}

/**
 * The display title wins over the plain title key; for example, metadata with only TITLE set
 * returns that value.
 */
fun MediaMetadata?.getTitle(): String {
  return this?.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE)
    ?: this?.getString(MediaMetadata.METADATA_KEY_TITLE)
    ?: ""
}

fun MediaMetadata?.getSubtitle(): String {
  return this?.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE)
    ?: this?.getString(MediaMetadata.METADATA_KEY_ARTIST)
    ?: ""
}

fun MediaMetadata?.getImageUri(): String? {
  return this?.getString(MediaMetadata.METADATA_KEY_ART_URI)
    ?: this?.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI)
}

/**
 * The embedded ART bitmap is preferred over ALBUM_ART; a failed conversion is logged and becomes
 * null, so the art falls back to the URI.
 */
fun MediaMetadata?.getDrawable(context: Context): Drawable? {
  val albumArtBitmap = this?.getBitmap(MediaMetadata.METADATA_KEY_ART)
    ?: this?.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)

  return try {
    albumArtBitmap?.toDrawable(context.resources)
  } catch (t: Throwable) {
    Timber.e(t, "Error obtaining Album Art drawable")
    null
  }
}

/**
 * A drawable is chosen over a URI even when both exist.
 */
fun getAlbumArt(
  drawable: Drawable?, imageUri: String?, packageName: String
): AlbumArt {
  return when {
    drawable != null -> AlbumArt.Drawable(drawable)
    imageUri != null -> AlbumArt.Downloadable(imageUri)
    else -> AlbumArt.Unavailable(packageName)
  }
}

const val AMP_METADATA_KEY_PROVIDER_NAME = "com.amazon.alexa.externalmediaplayer.metadata.PROVIDER_NAME"
/**
 * Suppressed because the provider key is a custom string, not one of the framework's declared
 * metadata keys.
 */
@SuppressLint("WrongConstant")
fun MediaMetadata?.getProviderName(packageName: String, appNameProvider: MediaSessionTrackerImpl.AppNameProvider): String {
  return this?.getString(AMP_METADATA_KEY_PROVIDER_NAME)
    ?: appNameProvider.get(packageName)
    ?: ""
}

/**
 * Anti-aliasing and bitmap filtering smooth the art when it is scaled.
 */
private fun Bitmap.toDrawable(resources: Resources): BitmapDrawable {
  return BitmapDrawable(resources, this).apply {
    setAntiAlias(true)
    isFilterBitmap = true
  }
}

// Bitmaps are replaced by a placeholder and ratings by their text form.
fun MediaMetadata.toMap(): Map<String, Any?>? {
  // Goes through MediaMetadataCompat to reach the underlying Bundle; a null bundle gives a null
  // map.
  val bundle = MediaMetadataCompat.fromMediaMetadata(this)?.bundle
  return bundle?.keySet()?.associateWith { key ->
    when (val value = bundle.get(key)) {
      is Bitmap -> "<Bitmap>"
      is Rating -> value.toString()
      else -> value
    }
  }
}
