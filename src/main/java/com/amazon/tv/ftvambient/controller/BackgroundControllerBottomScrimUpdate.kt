package com.amazon.tv.ftvambient.controller

/**
 * Completion callback for the bottom scrim update; nothing needs to happen once it has finished.
 */
internal val updateBottomScrimCallback: () -> Unit = {}
