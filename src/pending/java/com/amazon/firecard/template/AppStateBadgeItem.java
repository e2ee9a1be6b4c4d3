/*
 * A badge that carries an app state and an optional download id on top of the uri from BadgeItem.
 * Values are set through the fluent Builder, whose validate rejects a missing state. Equality and
 * hashing combine the uri with both fields.
 */
package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.ValidationException;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Provides a state badge template.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public final class AppStateBadgeItem extends BadgeItem {

    private AppState state;

    private String downloadId;

    public AppStateBadgeItem(AppStateBadgeItem.Builder builder) {
        super (builder);
        // Takes the values the builder holds when create runs, so later builder changes don't
        // reach this item.
        this.state = builder.state;
        this.downloadId = builder.downloadId;
    }

    /**
     * Copy constructor: state and downloadId are assigned directly, and the uri comes through the
     * parent's copy constructor.
     */
    public AppStateBadgeItem (final AppStateBadgeItem imageContent) {
        super (imageContent);
        this.state = imageContent.state;
        this.downloadId = imageContent.downloadId;
    }
    // Serialization/deserialization.
    public AppStateBadgeItem () {}

    public enum AppState {
        UNKNOWN,
        UNAVAILABLE,
        CLOUD,
        DOWNLOADING,
        INSTALLING,
        INSTALLED
    }

    public AppState getState () {
        return this.state;
    }

    public String getDownloadId () {
        return this.downloadId;
    }

    /**
     * Builder helper class for provider/builder.
     */
    public static final class Builder
            extends BadgeItem.Builder<AppStateBadgeItem, Builder> {

        private AppState state;

        private String downloadId;

        public Builder withState (final AppState state) {
            this.state = state;
            // getBuilder returns this, so setters can be chained.
            return getBuilder();
        }

        public Builder withDownloadId (final String downloadId) {
            this.downloadId = downloadId;
            return getBuilder();
        }

        @Override
        protected AppStateBadgeItem create () {
            return new AppStateBadgeItem (this);
        }

        @Override
        protected void validate (final AppStateBadgeItem toValidate)
                throws ValidationException {
            // Checks the builder's own state field, not toValidate's; downloadId may stay null.
            if (this.state == null) {
                throw new ValidationException ("state is not set");
            }
        }

        @Override
        protected Builder getBuilder () {
            return this;
        }
    }

    @Override
    public int hashCode () {
        int result = super.hashCode ();
        // Each field is folded in with multiplier 31 after the uri hash from the parent, and a
        // null field adds 0, so a null downloadId leaves 31 times the previous result.
        result = 31 * result
            + (this.state == null ? 0 : this.state.hashCode ());
        result = 31 * result
            + (this.downloadId == null ? 0 : this.downloadId.hashCode ());
        return result;
    }

    @SuppressWarnings ({"SimplifiableIfStatement", "PMD.NPathComplexity"})
    @Override
    public boolean equals (final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppStateBadgeItem)) {
            return false;
        }
        // The parent compares the uri; both fields are then compared, with two nulls counting as
        // equal.
        if (!super.equals (o)) {
            return false;
        }
        final AppStateBadgeItem item = (AppStateBadgeItem) o;

        if (this.state != null
            ? !this.state.equals (item.state) : item.state != null) {
            return false;
        }

        return (this.downloadId != null ? this.downloadId.equals (item.downloadId) : item.downloadId == null);

    }
}
