package com.amazon.photos.datafetcher.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.clouddrive.cdasdk.cds.common.SearchContext;
import com.amazon.photos.datafetcher.model.Filters;
import com.amazon.photos.datafetcher.model.NodeSortType;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;

import java.util.Arrays;
import java.util.Objects;

/**
 * Each constant sets its defaults in this order: search context, item sort type, whether listing
 * by searchKey is allowed, collections sort type (null if none), DPS-exclusive, and CDS dynamic
 * collection.
 */
public enum CollectionType {
    RECENT_YOURS(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, true, null, /*DPS exclusive?*/ false, /*CDS Dynamic collection?*/ true),
    FAMILY_VAULT(SearchContext.FAMILY, NodeSortType.CONTENT_DATE_DESC, true, null, /*DPS exclusive?*/ false, /*CDS Dynamic collection?*/ true),
    FAVORITE(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ false, /*CDS Dynamic collection?*/ true),
    /**
     * Only ALBUM, FOLDER and GROUP have a collections sort type, so only they can call
     * toPhotoCollectionConfiguration.
     */
    ALBUM(SearchContext.ALL, NodeSortType.CONTENT_DATE_DESC, false, NodeSortType.CREATED_DATE_DESC, /*DPS exclusive?*/ false, /*CDS Dynamic collection?*/ false),
    FOLDER(SearchContext.ALL, NodeSortType.CONTENT_DATE_DESC, false, NodeSortType.CREATED_DATE_DESC, /*DPS exclusive?*/ false, /*CDS Dynamic collection?*/ false),
    GROUP(SearchContext.GROUPS, NodeSortType.GROUPS_MODIFIED_DATE_DESC, true, NodeSortType.GROUPS_COLLECTION_MODIFIED_DATE, /*DPS exclusive?*/ false, /*CDS Dynamic collection?*/ false),
    DEVICES_ALBUM(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ true, /*CDS Dynamic collection?*/ false),
    DAILY_MEMORY(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ true, /*CDS Dynamic collection?*/ false),
    YOURS(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ true, /*CDS Dynamic collection?*/ false),
    THIS_DAY(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ true, /*CDS Dynamic collection?*/ false),
    THING(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ true, /*CDS Dynamic collection?*/ false),
    PERSON(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ true, /*CDS Dynamic collection?*/ false),
    LOCATION(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, /*DPS exclusive?*/ true, /*CDS Dynamic collection?*/ false),

    /**
     * CUSTOM is neither DPS-exclusive nor a CDS dynamic collection.
     */
    CUSTOM(SearchContext.CUSTOMER, NodeSortType.CONTENT_DATE_DESC, false, null, false, false);

    private static final String TAG = "CollectionType";

    private final SearchContext defaultSearchContext;

    private final NodeSortType defaultItemsSortType;

    private final boolean useSearchKey;

    private final NodeSortType defaultCollectionsSortType;

    /**
     * True if this collection type is served only by DPS.
     */
    private final boolean isDpsExclusive;

    private final boolean isCdsDynamicCollection;

    CollectionType(
        @NonNull SearchContext defaultSearchContext,
        @NonNull NodeSortType defaultItemsSortType,
        boolean useSearchKey,
        @Nullable NodeSortType defaultCollectionsSortType,
        boolean isDpsExclusive,
        boolean isCdsDynamicCollection) {
        this.defaultSearchContext = defaultSearchContext;
        this.defaultItemsSortType = defaultItemsSortType;
        this.useSearchKey = useSearchKey;
        this.defaultCollectionsSortType = defaultCollectionsSortType;
        this.isDpsExclusive = isDpsExclusive;
        this.isCdsDynamicCollection = isCdsDynamicCollection;
    }

    /**
     * @return default {@link Filters} for the {@link CollectionType}
     */
    public Filters getDefaultItemsFilters() {
        // Every call builds a new Filters, so one caller's changes never reach another caller.
        Filters filters = new Filters();
        switch (this) {
            // Listed folder and album items are kept to visible, available image files.
            case FOLDER:
            case ALBUM: {
                filters.withFilter(SearchFilters.LIST_IMAGE_FILTER)
                        .withFilter(SearchFilters.HIDDEN_FILTER)
                        .withFilter(SearchFilters.KIND_FILE_FILTER)
                        .withFilter(SearchFilters.STATUS_AVAILABLE_FILTER);
                break;
            }
            case FAVORITE: {
                filters.withFilter(SearchFilters.LIST_IMAGE_FILTER)
                        .withFilter(SearchFilters.FAVORITE_FILTER)
                        .withFilter(SearchFilters.HIDDEN_FILTER)
                        .withFilter(SearchFilters.KIND_FILE_FILTER)
                        .withFilter(SearchFilters.STATUS_AVAILABLE_FILTER);
                break;
            }
            // These types are searched rather than listed, so they filter on "type" instead of
            // contentType and hidden settings.
            case FAMILY_VAULT:
            case RECENT_YOURS:
            case GROUP:
                filters.withFilter(SearchFilters.SEARCH_IMAGE_FILTER)
                        .withFilter(SearchFilters.STATUS_AVAILABLE_FILTER);
                break;
            // DPS-exclusive types and CUSTOM get empty filters.
            default:
                break;
        }

        return filters;
    }

    /**
     * @return default {@link Filters} for collections of the {@link CollectionType} that will get photo collection lists
     */
    public Filters getDefaultCollectionsFilters() {
        Filters filters = new Filters();
        switch (this) {
            case ALBUM: {
                filters.withFilter(SearchFilters.KIND_VISUAL_COLLECTION)
                        .withFilter(SearchFilters.STATUS_AVAILABLE_FILTER);
                break;
            }

            case FOLDER: {
                filters.withFilter(SearchFilters.KIND_FOLDER)
                        .withFilter(SearchFilters.STATUS_AVAILABLE_FILTER);
                break;
            }

            // Every other type, including GROUP, gets empty collection filters.
            default:
                break;
        }

        return filters;
    }

    /**
     * @return true if this {@link CollectionType} allows listing by searchKey; false otherwise
     */
    public boolean isUseSearchKey() {
        return useSearchKey;
    }

    /**
     * @return default {@link SearchConfiguration} for the {@link CollectionType}
     */
    public SearchConfiguration toSearchConfiguration() {
        // The collection criteria always hold exactly one entry, for this type. Arrays.asList
        // makes that list fixed in size.
        return SearchConfiguration.builder()
                .searchContext(defaultSearchContext)
                .sortType(defaultItemsSortType)
                .filters(getDefaultItemsFilters())
                .collectionCriteria(Arrays.asList(new SearchablePhotoCollectionCriteria(this)))
                .build();
    }

    /**
     * @return default {@link PhotoCollectionConfiguration} for the {@link CollectionType}
     */
    public PhotoCollectionConfiguration toPhotoCollectionConfiguration() {
        // Throws NullPointerException for every type except ALBUM, FOLDER and GROUP, since only
        // they set a collections sort type.
        Objects.requireNonNull(defaultCollectionsSortType);
        return PhotoCollectionConfiguration.builder()
                .collectionType(this)
                .filters(getDefaultCollectionsFilters())
                .sortType(defaultCollectionsSortType)
                .build();
    }

    public boolean isDpsExclusive() {
        return isDpsExclusive;
    }

    public boolean isCdsDynamicCollection() {
        return isCdsDynamicCollection;
    }
}
