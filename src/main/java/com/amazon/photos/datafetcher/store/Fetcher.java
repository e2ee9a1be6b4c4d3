/*
 * Contract for asynchronously loading a raw value for a key.
 */
package com.amazon.photos.datafetcher.store;

import io.reactivex.Single;

public interface Fetcher<Raw, Key> {
    Single<Raw> fetch(Key key);
}
