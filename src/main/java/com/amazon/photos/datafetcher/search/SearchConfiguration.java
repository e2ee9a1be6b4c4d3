/*
 * Describes one search: its context, sort order, filters and collection criteria, which Lombok
 * keeps non-null. It also holds three flags that default to false when the builder leaves them
 * unset.
 */
package com.amazon.photos.datafetcher.search;

import com.amazon.clouddrive.cdasdk.cds.common.SearchContext;
import com.amazon.photos.datafetcher.model.Filters;
import com.amazon.photos.datafetcher.model.NodeSortType;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

/**
 * The constructor is package-private, so callers outside this package build instances with the
 * builder.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class SearchConfiguration {
    @NonNull
    private SearchContext searchContext;

    @NonNull
    private NodeSortType sortType;

    @NonNull
    private Filters filters;

    @NonNull
    private List<SearchablePhotoCollectionCriteria> collectionCriteria;

    private boolean isShuffleEnabled;

    private boolean compositePhotosEnabled;

    private boolean collagesEnabled;
}
