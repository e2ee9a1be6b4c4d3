package com.amazon.tv.ftvambient.controller

/**
 * Completion callback for the full scrim update; nothing needs to happen once it has finished.
 */
internal val updateFullScrimCallback: () -> Unit = {}
