package com.garmenex.video.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * Represents a page of content. A content page could be either a 'Page' or a 'List'.
 * To build a content page, use {@link ContentPage#builder()}.
 * <p>
 * Usage:
 * ContentPage.builder()
 *            .id("action")
 *            .name("Action")
 *            .viewType(ViewType.LIST)
 *            .items(list)
 *            .build()
 * <p>
 * where T is the type of the items on the content page.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ContentPage<T> {

    /**
     * JSON keys equal the field names, so renaming a field here leaves the serialized keys
     * unchanged.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("viewType")
    private ViewType viewType;

    /**
     * Stays null if the builder never sets it. T is erased at runtime, so deserializing needs the
     * full generic type.
     */
    @JsonProperty("items")
    private List<T> items;


    // ---- Builder Class Addition ----------------
    // Written out because the Kotlin callers need the builder's type parameter.
    public static <T> ContentPageBuilder<T> builder() {
        return new ContentPageBuilder<T>();
    }

    public static class ContentPageBuilder<T> {
        private String id;
        private String name;
        private ViewType viewType;
        private List<T> items;

        public ContentPageBuilder<T> id(String id) {
            this.id = id;
            return this;
        }

        public ContentPageBuilder<T> name(String name) {
            this.name = name;
            return this;
        }

        public ContentPageBuilder<T> viewType(ViewType viewType) {
            this.viewType = viewType;
            return this;
        }

        public ContentPageBuilder<T> items(List<T> items) {
            this.items = items;
            return this;
        }

        public ContentPage<T> build() {
            return new ContentPage<T>(id, name, viewType, items);
        }
    }
}
