/*
 * Steps the photo provider one item forward or back on each call and stops a full cycle. The first
 * item returned is kept in a shared reference, and meeting it again yields null.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider
import kotlin.jvm.internal.Ref

internal class MediaItemSequenceStep(
    val direction: BackgroundController.Companion.NavigationDirection,
    val provider: PhotosMediaProvider,
    val firstItem: Ref.ObjectRef<PhotosMedia?>
) : () -> PhotosMedia? {

    override operator fun invoke() : PhotosMedia? {

        var nextPhoto : PhotosMedia?

        nextPhoto = when (direction) {
            BackgroundController.Companion.NavigationDirection.PREVIOUS -> provider.previous
            BackgroundController.Companion.NavigationDirection.NEXT -> provider.next
        }

        // A null provider result against an empty reference also lands here, so null passes
        // through unchanged.
        if (nextPhoto == firstItem.element) {
            nextPhoto = null
        } else {
            // Only the first result is recorded, and later calls leave the reference as it is.
            if (firstItem.element == null) {
                firstItem.element = nextPhoto
            }
        }

        return nextPhoto
    }
}
