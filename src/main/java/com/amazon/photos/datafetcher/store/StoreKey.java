/*
 * Immutable paging key; Lombok's builder rejects a null request object.
 */
package com.amazon.photos.datafetcher.store;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

@Value
@Builder
public class StoreKey<V> {
    Integer offset;
    Integer limit;
    @NonNull
    V requestObject;
    String token;
}
