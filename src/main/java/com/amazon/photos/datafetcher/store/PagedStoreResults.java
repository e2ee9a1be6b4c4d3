/*
 * Holds one page of items, a count and tokens for adjacent pages; Lombok generates the accessors.
 */
package com.amazon.photos.datafetcher.store;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PagedStoreResults<T> {
    private Long count;
    private List<T> items;
    private String nextToken;
    private String previousToken;
}
