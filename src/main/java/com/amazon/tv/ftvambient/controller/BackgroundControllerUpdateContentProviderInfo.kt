/*
 * Updates the controller's background content, always moving in the NEXT direction.
 */
package com.amazon.tv.ftvambient.controller

internal suspend fun BackgroundController.updateContentProviderInfoNext() {
    updateBackgroundContent(BackgroundController.Companion.NavigationDirection.NEXT)
}
