/*
 * Immutable record of one user photo collection, holding its name, id, type and item count, each
 * mapped to a JSON key, with Lombok's @Data supplying the constructor, getters and equality.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class UserContentScreensaverCollection implements ScreensaverCollection {

    /**
     * Count stored when the source reports no size; the provider's filter drops only an exact
     * zero, so this value keeps a collection.
     */
    public static final int NO_COLLECTION_SIZE_PROVIDED = -1;

    @JsonProperty("name")
    private final String name;

    @JsonProperty("id")
    private final String id;

    @JsonProperty("type")
    private final CollectionType type;

    @JsonProperty("count")
    private final int count;
}
