/*
 * Steps the provider in one direction and returns null once the walk comes back to the first item
 * it saw. The first item is kept in a shared Ref, so it lasts across calls and the caller can read
 * it.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider
import kotlin.jvm.internal.Ref

internal class MediaItemWithoutLengthLookup(
    private val direction: BackgroundController.Companion.NavigationDirection,
    private val provider: PhotosMediaProvider,
    private val firstItem: Ref.ObjectRef<PhotosMedia?>,
) : () -> PhotosMedia? {
    override fun invoke(): PhotosMedia? {
        val item = when (direction) {
            BackgroundController.Companion.NavigationDirection.PREVIOUS -> provider.previous
            BackgroundController.Companion.NavigationDirection.NEXT -> provider.next
        }

        // Example: with items A, B, C repeating, calls return A, B, C, then null at the second A.
        // A null item also returns null while no first item is stored.
        if (item == firstItem.element) {
            return null
        }

        // Only the first item is stored, so later items never replace it.
        if (firstItem.element == null) {
            firstItem.element = item
        }

        return item
    }
}
