/*
 * Holds constant field and value pairs that CollectionType combines into Filters; the private
 * constructor blocks instantiation.
 */
package com.amazon.photos.datafetcher.search;

import androidx.core.util.Pair;

public final class SearchFilters {
    /**
     * Search-key types (FAMILY_VAULT, RECENT_YOURS, GROUP) use SEARCH_IMAGE_FILTER, while FOLDER,
     * ALBUM and FAVORITE use LIST_IMAGE_FILTER.
     */
    public static final Pair<String, String> SEARCH_IMAGE_FILTER = new Pair<>("type", "PHOTOS");
    public static final Pair<String, String> LIST_IMAGE_FILTER = new Pair<>("contentProperties.contentType", "image*");
    public static final Pair<String, String> STATUS_AVAILABLE_FILTER = new Pair<>("status", "AVAILABLE");
    public static final Pair<String, String> KIND_FILE_FILTER = new Pair<>("kind", "FILE");
    public static final Pair<String, String> KIND_VISUAL_COLLECTION = new Pair<>("kind", "VISUAL_COLLECTION");
    public static final Pair<String,String> KIND_FOLDER = new Pair<>("kind", "FOLDER");
    /**
     * Boolean.toString yields "true" and "false", so favorites require a true flag and hidden
     * items are excluded.
     */
    public static final Pair<String, String> FAVORITE_FILTER = new Pair<>("settings.favorite", Boolean.TRUE.toString());
    public static final Pair<String, String> HIDDEN_FILTER = new Pair<>("settings.hidden", Boolean.FALSE.toString());

    private SearchFilters() {
    }
}
