/*
 * Abstract base for badges that hold one optional uri. The Jackson type info stores the concrete
 * class name so that subclasses can be restored, and equality and hashing here depend on the uri
 * alone.
 */
package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.BaseBuilder;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Provides badge template.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class BadgeItem {

    private String uri;

    public BadgeItem (final BadgeItem.Builder builder) {
        this.uri = builder.uri;
    }

    public BadgeItem (final BadgeItem badgeItem) {
        this.uri = badgeItem.uri;
    }

    // No argument constructor for deserialization.
    public BadgeItem () {}

    public String getUri () {
        return this.uri;
    }

    /**
     * Builder helper class for badge builder.
     * @param <I> ultimate type being built
     * @param <B> builder type
     */
    public static abstract class Builder<I extends BadgeItem, B extends Builder>
            extends BaseBuilder<I, B> {

        private String uri;

        /**
         * Returns B, so a subclass builder keeps its own type through a chain such as withUri
         * followed by withState.
         */
        public B withUri (final String uri) {
            this.uri = uri;
            return getBuilder();
        }
    }

    @Override
    public int hashCode () {
        // A null uri hashes to 0.
        return this.uri != null ? this.uri.hashCode () : 0;
    }

    @SuppressWarnings ({"SimplifiableIfStatement", "PMD.SimplifyBooleanReturns"})
    @Override
    public boolean equals (final Object o) {
        if (this == o) {
            return true;
        }
        // Accepts any subclass; subclasses that override equals add their own type and field
        // checks.
        if (!(o instanceof BadgeItem)) {
            return false;
        }

        final BadgeItem badge = (BadgeItem) o;
        if (this.uri != null
            ? !this.uri.equals (badge.uri) : badge.uri != null) {
            return false;
        }

        return true;
    }
}
