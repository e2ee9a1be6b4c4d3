/*
 * Treats two collection selections as matching when their sets of collection ids are equal; a null
 * other never matches.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection

fun ScreensaverCollectionSelection.compare(other: ScreensaverCollectionSelection?): Boolean {
    other ?: return false
    val thisCollectionIds = selectedScreensaverCollections.map { it?.id }
    val thatCollectionIds = other.selectedScreensaverCollections.map { it?.id }
    // Order and duplicates are ignored, so ids [a, b, a] and [b, a] both become {a, b} and match.
    if (thisCollectionIds.toSet() != thatCollectionIds.toSet()) {
        return false
    }
    return true
}
