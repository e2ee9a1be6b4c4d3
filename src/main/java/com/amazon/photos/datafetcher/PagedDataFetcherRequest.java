package com.amazon.photos.datafetcher;

import lombok.Data;
import lombok.NonNull;

/**
 * Captures information for a single item retrieval request from the
 * {@link DataFetcher} {@link androidx.paging.PagedList.Builder}.
 */
@Data
public class PagedDataFetcherRequest<V> {
    /**
     * Positional fetchers read only offset and page-keyed fetchers only nextToken. requestObject
     * is null-checked; nextToken is not.
     */
    private final int offset;
    @NonNull
    private final V requestObject;
    private final String nextToken;
    public PagedDataFetcherRequest(final int offset, @NonNull final V requestObject, final String nextToken) {
        this.offset = offset;
        this.requestObject = requestObject;
        this.nextToken = nextToken;
    }
}
