package com.amazon.tv.ftvambient

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TypefaceSpan
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.PersonalizedCollection
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.PersonalizedCollectionSerializer
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import timber.log.Timber

/**
 * Manages collection data for the Room Recreation Art (RRA) experience.
 *
 * Responsible for:
 * - Parsing collection JSON into strongly-typed PersonalizedCollection objects
 * - Fetching content rows
 * - Building tile URIs for background-set dispatch
 * - Tracking focus state
 * - Managing preview / error state
 */
class RraDataManager(
    private val fetchItems: suspend (collectionIds: List<String>, contentIds: List<String>, size: Int) -> List<StockContentMediaItem>
) {
    companion object {
        private const val TAG = "RraDataManager: "
        private const val BG_SETTING_BASE_URI = "amzn://com.amazon.tv.ftvambient/bgSetting"
        const val MAX_PER_ROW = 99
    }

    /** Parsed collections. */
    private var collections: List<PersonalizedCollection> = emptyList()

    /** Parallel array – collectionIds[i] is the collectionId for collections[i]. */
    private var collectionIds: Array<String> = emptyArray()

    /** Lazily-populated row items.  Index = row index. */
    val rowItems: MutableList<List<StockContentMediaItem>> = mutableListOf()

    /** Current focus state. */
    private var currentFocusedRow: Int = -1
    private var currentFocusedItemIndex: Int = -1

    /** Preview mode. */
    var previewing: Boolean = false
        private set

    /** Error state – prevents duplicate error display. */
    var errorShown: Boolean = false
        private set

    /** Focus saved by onHide. */
    private var savedFocusRow: Int = -1
    private var savedFocusItem: Int = -1

    fun getCollections(): List<PersonalizedCollection> = collections
    fun getCollectionIds(): Array<String> = collectionIds
    fun getCurrentFocusedRow(): Int = currentFocusedRow
    fun getCurrentFocusedItemIndex(): Int = currentFocusedItemIndex
    fun rowCount(): Int = collections.size

    /**
     * Parse a PersonalizedCollection JSON string and store the result.
     * Returns true if parsing succeeded (at least one collection).
     */
    fun parseCollections(json: String, ids: Array<String>): Boolean {
        val parsed = PersonalizedCollectionSerializer.listFromJson(json)
        // On failure the earlier collections, ids and row state stay as they were.
        if (parsed.isNullOrEmpty()) {
            Timber.e("$TAG No valid collections parsed")
            return false
        }
        collections = parsed
        // The ids are not checked against the collection count. Lookups use getOrNull, so a
        // shorter array makes those rows fall back to contentId fetching.
        collectionIds = ids
        // Reset row state
        rowItems.clear()
        currentFocusedRow = -1
        currentFocusedItemIndex = -1
        previewing = false
        errorShown = false
        return true
    }

    /**
     * Lazily fetch items for a specific row.
     *
     * Branching rule:
     *  - `collectionId` starts with `"collection-"` → search by collectionId
     *  - otherwise                                → search by contentIds
     *
     * Results are capped to [maxPerRow] items.
     */
    suspend fun fetchRow(index: Int, maxPerRow: Int = MAX_PER_ROW): List<StockContentMediaItem> {
        // A row index with no collection returns empty and leaves rowItems untouched.
        val collection = collections.getOrNull(index) ?: return emptyList()
        
        // Get the row's collection id
        val rowCollectionId = collectionIds.getOrNull(index)

        // Ids starting with "collection-" are fetched by collection, with maxPerRow as the size.
        // Otherwise the contentIds are capped and the size matches the cap. For example, 150
        // contentIds with a cap of 99 sends 99 ids and a size of 99.
        val items: List<StockContentMediaItem> = if (rowCollectionId != null && rowCollectionId.startsWith("collection-")) {
            fetchItems(listOf(rowCollectionId), emptyList(), maxPerRow)
        } else {
            // Cap the contentIds passed to the API.
            val capped = collection.contentIds.take(maxPerRow)
            fetchItems(emptyList(), capped, capped.size)
        }

        // Ensure the rowItems list can index this row
        while (rowItems.size <= index) {
            rowItems.add(emptyList())
        }
        rowItems[index] = items

        return items
    }

    /**
     * Build [RraMetadata] for the newly focused tile, or null if the focus didn't change.
     */
    fun getMetadataForFocus(rowIndex: Int, itemIndex: Int, item: StockContentMediaItem? = null): RraMetadata? {
        val prevFocusRow = currentFocusedRow
        val sameFocus = rowIndex == prevFocusRow && itemIndex == currentFocusedItemIndex
        val prevFocusItem = currentFocusedItemIndex
        val collection = collections.getOrNull(rowIndex)
        // Repeating the current focus returns null without changing the tracked focus. Before any
        // focus is set the previous row is -1, so the first call is never suppressed.
        if ((sameFocus && prevFocusRow >= 0) || collection == null) return null

        // Update tracked focus
        currentFocusedRow = rowIndex
        currentFocusedItemIndex = itemIndex

        val displayName = collection.localizedMetadata.title ?: ""

        val caption: String?
        val countText: CharSequence

        // Tile 0 stands for the whole collection. It shows the loaded row size as its caption, or
        // the contentIds count when the row has not been fetched, plus the collection description.
        if (itemIndex != 0 && item != null) {
            caption = item.captionSubtitle.ifEmpty { null }
            // Caption title is rendered in Amazon Ember Display bold.
            val sb = SpannableStringBuilder()
            if (item.captionTitle.isNotEmpty()) {
                sb.append(item.captionTitle)
                val typeface = Typeface.create("amazon-ember-display-bold", Typeface.NORMAL)
                // The span is set before the description is appended, so only the title is bold.
                sb.setSpan(TypefaceSpan(typeface), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (item.description.isNotEmpty()) {
                // The space is added only when both a title and a description are present.
                if (sb.isNotEmpty()) sb.append(" ")
                sb.append(item.description)
            }
            countText = sb
        } else {
            val collItems = rowItems.getOrNull(rowIndex)
            caption = collItems?.size?.toString() ?: collection.contentIds.size.toString()
            countText = collection.localizedMetadata.description ?: ""
        }

        // Without an item, the first loaded tile of the row provides the thumbnail.
        val focusThumbnailUrl: String? = item?.thumbnailUrl
            ?: rowItems.getOrNull(rowIndex)?.firstOrNull()?.thumbnailUrl

        return RraMetadata(
            title = displayName,
            subtitle = caption,
            description = countText,
            heroUrl = focusThumbnailUrl,
            previousRow = prevFocusRow,
            previousItem = prevFocusItem,
            newRow = rowIndex,
            newItem = itemIndex
        )
    }

    /**
     * Build the `amzn://` background-setting URI for the selected tile.
     */
    fun buildTileUri(rowIndex: Int, itemIndex: Int, item: StockContentMediaItem): String {
        val collectionId = collectionIds.getOrNull(rowIndex) ?: ""
        // Tile 0 ignores item and sets the whole collection. For example, row 2, item 5 gives
        // contentId=<item id>&collectionId=<row 2 id>.
        return if (itemIndex == 0) {
            // First tile → collection-level set (no contentId)
            "$BG_SETTING_BASE_URI?collectionId=$collectionId&providerId=FACTORY_IMAGES"
        } else {
            // Regular tile → item-level set
            "$BG_SETTING_BASE_URI?contentId=${item.contentItemId}&collectionId=$collectionId&providerId=FACTORY_IMAGES"
        }
    }

    // ── Focus / preview state ───────────────────────────────────────────

    /** Enters preview mode, saves the current focus and returns it. */
    fun onHide(): SavedFocus {
        // Focus saved here is kept until the next onHide. parseCollections does not reset it.
        previewing = true
        savedFocusRow = currentFocusedRow
        savedFocusItem = currentFocusedItemIndex
        return SavedFocus(savedFocusRow, savedFocusItem)
    }

    /**
     * Handle a BACK keypress from the client layer.
     * Leaving preview restores focus; otherwise the client should dismiss.
     */
    fun onBackPressed(): BackPressResult {
        return when {
            previewing -> {
                // The first BACK in preview only leaves preview, and the next one dismisses.
                previewing = false
                BackPressResult.RESTORE_FOCUS
            }
            else ->
                BackPressResult.DISMISS
        }
    }

    /** The saved focus tag used for focus restoration. */
    fun getSavedFocusTag(): String = "rra_tile_${savedFocusRow}_${savedFocusItem}"

    /** Guard-based error display. Returns true only once. */
    fun markErrorShown(): Boolean {
        // Only the first call after parseCollections returns true. Later calls return false until
        // the next successful parse resets the flag.
        if (errorShown) return false
        errorShown = true
        return true
    }
}
