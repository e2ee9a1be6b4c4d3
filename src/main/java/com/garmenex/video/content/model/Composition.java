/*
 * Holds a composition's title, namespace, content key and pages, set once through a Lombok builder
 * and read through getters, with equality over all four fields.
 */
package com.garmenex.video.content.model;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class Composition {

    private String title;
    private String namespace;

    private String contentKey;

    private List<ContentPage<ContentItem>> pages;

    /**
     * Lombok generates a nested Composition.CompositionBuilder whose build() calls this
     * package-private constructor; it is a separate type from the composition package's
     * CompositionBuilder interface.
     */
    @Builder
    Composition(final String title, final String namespace, final String contentKey,
                   final List<ContentPage<ContentItem>> pages) {
        this.title = title;
        this.namespace = namespace;

        this.contentKey = contentKey;
        // Stores the caller's list reference as passed.
        this.pages = pages;
    }
}
