/*
 * Holds one content item: its name and type, the action run on selection, viewing position and
 * runtime in milliseconds, provider and image data, nullable start and end times and free-form
 * extras. Lombok fills the hand-written builder with fields and setters, and its build() feeds
 * them to the package-private all-args constructor.
 */
package com.garmenex.video.content.model;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class ContentItem {

    private String id;
    private String name;
    private String contentType;
    private ActionType selectionAction;
    private String actionContent;
    private long absoluteViewingPositionMilliseconds;
    private long runtimeInMilliseconds;
    private String viewingDisplayString;
    private String providerName;
    private String attributionImageUrl;
    private Map<String, String> imageMap;

    private Long startTime;

    private Long endTime;

    private String mediaIdentifier;

    private String packageName;

    private String skillId;

    private boolean isLive;

    private Map<String, Object> extras;

    // ---- Builder Class Addition ----------------
    public static ContentItemBuilder builder() {
        // Written by hand, so Lombok skips generating builder(); each call returns a fresh builder
        // with every field unset, meaning zero, false or null.
        return new ContentItemBuilder();
    }

    public static class ContentItemBuilder {
        public ContentItem build() {
            // Arguments follow field declaration order, which is the parameter order of Lombok's
            // all-args constructor; adding or reordering a field means updating this list, or
            // same-typed neighbours such as the two long durations would swap silently.
            return new ContentItem(id, name, contentType, selectionAction, actionContent, absoluteViewingPositionMilliseconds,
                    runtimeInMilliseconds, viewingDisplayString, providerName, attributionImageUrl, imageMap,
                    startTime, endTime, mediaIdentifier, packageName, skillId, isLive, extras);
        }
    }

}
