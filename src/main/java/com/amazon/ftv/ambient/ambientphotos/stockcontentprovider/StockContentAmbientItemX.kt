package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider

import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverContext
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implementation of [StockContentAmbientItem] that takes care of preparing resources
 * without blocking UI thread, leaving only the view updates to happen on the UI thread.
 *
 * In order to be able to call prepareResourcesOnCurrentThread from prepareResources
 * while not blocking the UI thread, that call needs to be happening on a different thread.
 */
abstract class StockContentAmbientItemX(
    itemProvider: ScreensaverItemProvider,
    mediaItem: StockContentMediaItem,
    screensaverContext: ScreensaverContext,
    collectionSelection: ScreensaverCollectionSelection,
    metrics: Metrics,
    itemIndex: Int,
    minTimeOnScreen: Long,
    isDisplayInfoEnabled: Boolean,
    isInitialItem: Boolean
) : StockContentAmbientItem(
    itemProvider,
    mediaItem,
    screensaverContext,
    collectionSelection,
    metrics,
    itemIndex,
    minTimeOnScreen,
    isDisplayInfoEnabled,
    isInitialItem
) {

    /**
     * Holds the only in-flight preparation for this item; each new request replaces it.
     */
    private var resourcePreparerJob: Job? = null

    public override fun prepareResources() {
        // An item that is already ready does not start another preparation.
        if (isReady) {
            return
        }
        // Cancel any earlier job first so two preparations of the same item never overlap.
        clearResourcePreparerJob()
        resourcePreparerJob = coroutineScope.launch {
            // Failures are logged here rather than escaping the coroutine, since the scope has no
            // exception handler.
            runCatching { prepareResourcesOnCurrentThread() }
                .onFailure { throwable ->
                    Timber.e("$this error preparing resources ${throwable.javaClass.canonicalName}")
                    Timber.d(throwable)
                }
                .onSuccess { Timber.i("$this prepared resources successfully") }
        }
    }

    private fun clearResourcePreparerJob() {
        resourcePreparerJob?.cancel()
        resourcePreparerJob = null
    }

    override fun onDestroyView() {
        // Cancel before the parent tears down the view so no preparation keeps running for a
        // destroyed view.
        clearResourcePreparerJob()
        super.onDestroyView()
    }

    override fun clearResourcePreparerDisposable() {
        clearResourcePreparerJob()
    }

    /**
     * All items share one single-threaded dispatcher, so preparations across items run one at a
     * time, off the UI thread.
     */
    private val coroutineScope =
        CoroutineScope(assetPreparationDispatcher)

    companion object {
        // Single-threaded dispatcher shared by all items for preparing assets
        private val assetPreparationDispatcher: CoroutineDispatcher =
            Dispatchers.IO.limitedParallelism(1)
    }
}
