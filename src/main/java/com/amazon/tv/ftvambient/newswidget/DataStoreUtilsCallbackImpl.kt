/*
 * Bridges the datastore write callback back to a suspended coroutine. On success it resumes with
 * the pushed items; otherwise it resumes with an empty list.
 */
package com.amazon.tv.ftvambient.newswidget

import com.garmenex.video.content.model.ContentItem
import com.amazon.alexa.datastore.client.error.DataStoreError
import com.amazon.widgetsLocalDataSourceSync.utils.DataStoreUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import timber.log.Timber

class DataStoreUtilsCallbackImpl(
    private val continuation: Continuation<List<ContentItem>>,
    private val contentItems: List<ContentItem>
) : DataStoreUtils.DataStoreUtilsCallback {

    override fun onWriteFinish(success: Boolean, error: DataStoreError?) {
        // Success needs both a true flag and a null error. A true flag with a non-null error
        // counts as a failure, so the caller receives an empty list.
        if (success && error == null) {
            Timber.i("Writing news stories to the Datastore is successful. Number of items: ${contentItems.size}")
            continuation.resume(contentItems)
        } else {
            Timber.e("Writing news stories to the Datastore failed. Error message: ${error?.errorMessage}")
            continuation.resume(listOf())
        }
    }
}
