/*
 * Clears the user-photos search store, doing nothing if no app component exists.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.screensaver.provider.usercontent.UserPhotos

internal suspend fun preparePhotosMediaItems() {
    UserPhotos.getAppComponent()
        ?.getSearchStore()
        ?.clearAll()
}
