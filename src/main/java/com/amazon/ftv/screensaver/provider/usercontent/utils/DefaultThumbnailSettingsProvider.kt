package com.amazon.ftv.screensaver.provider.usercontent.utils

/**
 * An implementation of [ThumbnailSettingsProvider] that returns
 * default values for supported parameters.
 */
class DefaultThumbnailSettingsProvider: ThumbnailSettingsProvider {

    // No value overridden, so the interface defaults are used.

}
