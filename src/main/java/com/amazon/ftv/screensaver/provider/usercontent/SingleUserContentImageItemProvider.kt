package com.amazon.ftv.screensaver.provider.usercontent

import com.amazon.clouddrive.cdasdk.CDClient
import com.amazon.clouddrive.cdasdk.dps.collections.CollectionContentsResponse
import com.amazon.clouddrive.cdasdk.dps.collections.GetCollectionContentsRequest
import com.amazon.clouddrive.cdasdk.dps.common.ExtendedNodeInfo
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.OverlaySupportChecker
import com.amazon.ftv.screensaver.framework.ScreensaverCollection
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverContext
import com.amazon.ftv.screensaver.framework.ScreensaverItem
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateControllerProvider
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelperImpl
import com.amazon.photos.datafetcher.model.MediaItem
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * ScreensaverItemProvider that fetches and provides a single image item.
 */
class SingleUserContentImageItemProvider(
    private val screensaverContext: ScreensaverContext,
    overlaySupportChecker: OverlaySupportChecker,
    samplingRateControllerProvider: SamplingRateControllerProvider,
    private val cdClient: CDClient
) : UserContentScreensaverItemProvider(
    screensaverContext,
    overlaySupportChecker,
    samplingRateControllerProvider
) {
    /**
     * Stays null until a fetch succeeds. Every failed step below also leaves it null.
     */
    private var singleItem: UserContentScreensaverLegacySingleItem? = null

    /**
     * This reports 1 even before the fetch or after a failed one. hasItemsAvailable is what
     * reflects whether the item exists.
     */
    override fun getItemCount(): Int? = 1

    override fun fetchInitialItems(selection: ScreensaverCollectionSelection): Completable {
        // The steps make blocking network calls, so they run on the io scheduler. The DPS lookups
        // catch their own exceptions and return null, so a failed lookup still completes normally
        // with no item.
        return Completable.fromAction {
            Timber.i("Fetching single image")
            singleItem = initializeAndFetchSingleImage(selection)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Each step needs the one before it: node id, then CDS collection, then DPS id, then owner and
     * title, then the node itself. Any missing piece returns null.
     */
    private fun initializeAndFetchSingleImage(selection: ScreensaverCollectionSelection): UserContentScreensaverLegacySingleItem? {
        // Get the node ID from background content setting
        val nodeId = AmbientLibrary.getAmbientComponent()
            ?.settingsPreferences
            ?.backgroundContentSetting
            ?.backgroundContents
            ?.firstOrNull()
            ?.backgroundIds
            ?.firstOrNull()

        // Only the first id of the first background content entry is used.
        if (nodeId.isNullOrEmpty()) {
            Timber.w("No node ID found in background content setting")
            return null
        }

        Timber.d("Got nodeId: $nodeId")

        // Extract collection info from the first selected collection
        val collection = selection.selectedScreensaverCollections.firstOrNull()
        val cdsCollectionId = collection?.id
        val collectionType = collection?.type

        if (cdsCollectionId == null || collectionType == null) {
            Timber.w("Missing collection info - CDS ID: $cdsCollectionId, Type: $collectionType")
            return null
        }

        Timber.d("Got cdsCollectionId: $cdsCollectionId, type: $collectionType")

        // Convert CDS collection ID to DPS format for getCollectionInfoFromDps
        val dpsDecoratedCollectionId = AmbientLibrary
            .getAmbientComponent()?.collectionIdFormatConverter
            ?.convertCollectionIdFromCdsToDps(cdsCollectionId, collectionType)

        // This may be null. getCollectionInfoFromDps then queries FALLBACK_COLLECTION_ID just to
        // obtain an owner id.
        Timber.d("Got dpsCollectionId: $dpsDecoratedCollectionId")

        // Look up collection title and owner from DPS using the DPS-formatted collection ID
        val (ownerId, collectionTitle) = getCollectionInfoFromDps(dpsCollectionId = dpsDecoratedCollectionId)

        // The owner id is required to build the synthetic single-photo collection id.
        if (ownerId == null) {
            Timber.e("Failed to get owner ID for node: $nodeId")
            return null
        }

        Timber.d("Got collectionTitle: $collectionTitle")

        // Fetch the single photo from DPS to get all metadata
        return fetchSingleNodeFromDPS(
            nodeId,
            ownerId,
            cdsCollectionId,  // Keep CDS ID for selection.collections
            dpsDecoratedCollectionId,  // Use DPS-formatted ID to link to actual collection
            // Use actual collection title from DPS, not the CDS ID
            if (dpsDecoratedCollectionId != null) collectionTitle else null
        )
    }

    override fun hasItemsAvailable(): Boolean =
        singleItem != null

    /**
     * There is nothing to prepare, because the only item is fetched up front.
     */
    override fun prepItemForCheckout(direction: ScreensaverItemProvider.Direction) {
    }

    /**
     * The same instance is returned for every call and both directions. Checkout never consumes
     * it.
     */
    override fun checkoutItem(direction: ScreensaverItemProvider.Direction): ScreensaverItem? {
        if (singleItem == null) {
            Timber.w("No item available for checkout")
        }
        return singleItem
    }

    /**
     * Fetch a single node using DPS getCollectionContents API with synthetic single-photo collection ID.
     */
    private fun fetchSingleNodeFromDPS(
        nodeId: String?,
        ownerId: String,
        cdsCollectionId: String,
        dpsCollectionId: String?,
        collectionTitle: String?
    ): UserContentScreensaverLegacySingleItem? {
        return try {
            // Format synthetic single-photo collection ID
            val syntheticCollectionId = String.format(SINGLE_PHOTO_COLLECTION_FORMAT, ownerId, nodeId)

            // Use synchronous DPS API call
            val request = GetCollectionContentsRequest().apply {
                setCollectionIds(listOf(syntheticCollectionId))
            }

            // blockingGet waits on the calling thread and rethrows request errors, which the catch
            // below turns into null.
            val response: CollectionContentsResponse? = cdClient.dpsCalls.collectionCalls
                .getCollectionContents(request)
                .blockingGet()

            // Only the first returned node is used. An empty or null response yields null.
            val dpsNodeInfo = response?.nodes
                ?.firstOrNull()
            if (dpsNodeInfo != null) {
                // Pass collectionTitle through - UserContentScreensaverLegacySingleItem will use it for display
                createScreensaverItem(dpsNodeInfo, cdsCollectionId, dpsCollectionId, collectionTitle).also {
                    Timber.i("Loaded single image: $nodeId")
                }
            } else {
                Timber.e("No node found for: $nodeId")
                null
            }
        } catch (e: Exception) {
            Timber.e(e, "DPS fetch failed for node: $nodeId")
            null
        }
    }

    /**
     * Fetch collection metadata from DPS using a minimal getCollectionContents query.
     * Retrieves both owner ID and collection title (sourceCollectionTitle) needed for rendering.
     *
     * @param dpsCollectionId The DPS-formatted collection identifier, or null to use the fallback collection.
     *
     * @return Pair of (ownerId, collectionTitle), where collectionTitle is null when the fallback collection is used
     */
    private fun getCollectionInfoFromDps(
        dpsCollectionId: String?
    ): Pair<String?, String?> {
        // With no DPS id, the fallback collection is queried only so that its first node can
        // supply an owner id.
        val effectiveCollectionId = dpsCollectionId ?: FALLBACK_COLLECTION_ID
        // Fallback mode: no DPS collection ID available
        val isFallbackCollection = dpsCollectionId == null

        return try {
            val request = GetCollectionContentsRequest().apply {
                setCollectionIds(listOf(effectiveCollectionId))
            }

            val response: CollectionContentsResponse? = cdClient.dpsCalls.collectionCalls
                .getCollectionContents(request)
                .blockingGet()

            // The owner id comes from the first node in the collection. An empty collection or a
            // failed call yields (null, null).
            val nodeInfo = response?.nodes?.firstOrNull()
            if (nodeInfo != null) {
                // When fallback collection is used, force title to null instead of using the fallback collection's title
                val title = when {
                    // The fallback collection's title does not describe the user's selection, so
                    // it is dropped.
                    isFallbackCollection -> null
                    else -> nodeInfo.sourceCollectionTitle
                }

                Timber.d("Retrieved from DPS, sourceCollectionTitle: $title, fallback: $isFallbackCollection")
                // Return both ownerId (always needed) and collectionTitle (only for actual collections)
                Pair(nodeInfo.ownerId, title)
            } else {
                Pair(null, null)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to get collection info: $effectiveCollectionId")
            Pair(null, null)
        }
    }

    /**
     * Create ScreensaverItem using MediaItem.
     *
     * @param dpsNodeInfo Node info from DPS
     * @param cdsCollectionId Collection ID from CDS (for collection selection)
     * @param dpsCollectionId Collection ID from DPS
     * @param collectionTitle Actual collection title, or null when no DPS collection was found
     */
    private fun createScreensaverItem(
        dpsNodeInfo: ExtendedNodeInfo,
        cdsCollectionId: String?,
        dpsCollectionId: String?,
        collectionTitle: String?
    ): UserContentScreensaverLegacySingleItem {
        // Set collection identifiers and title on DPS model before creating MediaItem
        dpsNodeInfo.setSourceCollectionId(dpsCollectionId)
        // This overwrites the title DPS returned for the node, with null too, so MediaItem sees
        // the selection's ids and title.
        dpsNodeInfo.setSourceCollectionTitle(collectionTitle)

        // Wrap in MediaItem (common model for DPS data)
        val mediaItem = MediaItem(dpsNodeInfo)

        // Build collection selection using actual collection title
        val collectionSelection = createCollectionSelection(cdsCollectionId, collectionTitle)

        // The !! throws if the ambient component is unavailable. The caller's catch turns that
        // into a null item. DEFAULT_MIN_TIME_ON_SCREEN is 60 000 ms.
        return UserContentScreensaverLegacySingleItem(
            this,
            mediaItem,
            screensaverContext,
            collectionSelection,
            0,
            DEFAULT_MIN_TIME_ON_SCREEN,
            true,
            true,
            UserMetricsHelperImpl(AmbientLibrary.getAmbientComponent()!!.metrics)
        )
    }

    /**
     * Create BasicScreensaverCollectionSelection for the given collection.
     *
     * @param cdsCollectionId Collection ID from CDS
     * @param collectionTitle Collection title, or null when no DPS collection was found
     */
    private fun createCollectionSelection(
        cdsCollectionId: String?,
        collectionTitle: String?
    ): ScreensaverCollectionSelection {
        // The type is always LOCATION, whatever type the selected collection had.
        val collection = BasicScreensaverCollection(
            collectionTitle, // title
            cdsCollectionId, // cdsId
            ScreensaverCollection.CollectionType.LOCATION // type
        )

        // The timestamp falls back to 0 when the ambient component or its systemUtil is
        // unavailable.
        return BasicScreensaverCollectionSelection(
            listOf(collection),
            ScreensaverCollectionSelection.TRANSIENT,
            AmbientLibrary.getAmbientComponent()?.systemUtil?.currentTimeMillis() ?: 0,
            0
        )
    }

    companion object {
        private val DEFAULT_MIN_TIME_ON_SCREEN = TimeUnit.SECONDS.toMillis(60)
        private const val SINGLE_PHOTO_COLLECTION_FORMAT = "singlePhoto-%s:%s"

        // Fallback collection ID used in getCollectionInfoFromDps() when no DPS collection ID is available
        private const val FALLBACK_COLLECTION_ID = "yours-default"
    }
}
