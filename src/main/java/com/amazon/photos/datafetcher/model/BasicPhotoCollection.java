/*
 * Holds a collection record built from plain values. Equality covers all four fields, including
 * count. The Lombok constructor throws NullPointerException on a null id or collection type, while
 * name may be null.
 */
package com.amazon.photos.datafetcher.model;

import com.amazon.photos.datafetcher.search.CollectionType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

/**
 * Class wrapping basic collection information.
 */
@Getter
@EqualsAndHashCode
@RequiredArgsConstructor
public class BasicPhotoCollection implements PhotoCollection {
    @NonNull private final String id;
    private final String name;
    @NonNull private final CollectionType collectionType;
    private final int count;
}
