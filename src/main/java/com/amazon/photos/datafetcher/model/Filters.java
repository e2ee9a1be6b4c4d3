/*
 * Collects field/value pairs in insertion order and renders them as one query string that joins
 * every pair with AND.
 */
package com.amazon.photos.datafetcher.model;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Filters {
    private final List<Pair<String, String>> filters = new ArrayList<>();

    /**
     * Returns this so calls chain, and keeps duplicate pairs.
     */
    public Filters withFilter(final Pair<String, String> filter) {
        filters.add(filter);
        return this;
    }

    public Filters withFilter(final String field, final String value) {
        return withFilter(new Pair<>(field, value));
    }

    /**
     * With pairs (a, 1) and (b, 2) this builds "a:1 AND b:2". An empty list yields an empty
     * string, and a null field or value is written as null.
     */
    public String toCdsFilterString() {
        final StringBuilder filterString = new StringBuilder();
        for (int i = 0; i < filters.size(); i++) {
            filterString.append(filters.get(i).first).append(":").append(filters.get(i).second);
            if (i != filters.size() - 1) {
                filterString.append(" AND ");
            }
        }
        return filterString.toString();
    }
}
