/*
 * Returns the provider's previous or next media item, based on the navigation direction fixed at
 * construction.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider

internal class MediaItemWithLengthLookup(
    private val direction: BackgroundController.Companion.NavigationDirection,
    private val provider: PhotosMediaProvider,
) : (Int) -> PhotosMedia? {
    override fun invoke(duration: Int): PhotosMedia? {
        // The when covers both enum values, so no else branch is needed. Adding a direction would
        // make this fail to compile.
        return when (direction) {
            BackgroundController.Companion.NavigationDirection.PREVIOUS -> provider.previous
            BackgroundController.Companion.NavigationDirection.NEXT -> provider.next
        }
    }
}
