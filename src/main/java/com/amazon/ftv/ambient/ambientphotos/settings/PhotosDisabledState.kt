/*
 * Two-valued flag for whether photos are enabled or disabled.
 */
package com.amazon.ftv.ambient.ambientphotos.settings

enum class PhotosDisabledState {
    ENABLED,
    DISABLED
}
