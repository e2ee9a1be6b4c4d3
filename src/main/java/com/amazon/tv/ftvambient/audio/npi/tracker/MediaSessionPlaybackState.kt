/*
 * Three-way playback status, where anything but playing, paused or stopped becomes OTHER.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

enum class MediaSessionPlaybackState { PLAYING, PAUSED_OR_STOPPED, OTHER }
