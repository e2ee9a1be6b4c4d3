/*
 * Pairs a prepared document with a flag saying whether visual context is attached, as one
 * immutable value. It is built through the nested Builder, and the AutoValue library supplies the
 * concrete class and its equals, hashCode and toString.
 */
package com.amazon.apl.viewhost.config;

import com.amazon.apl.viewhost.PreparedDocument;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class EmbeddedDocumentResponse {

    /**
     * Whether visual context is attached.
     */
    public abstract boolean isVisualContextAttached();

    /**
     * The prepared document.
     */
    public abstract PreparedDocument getPreparedDocument();

    /**
     * Each call returns a fresh, empty builder, so builders are never shared.
     */
    public static Builder builder() {
        return new AutoValue_EmbeddedDocumentResponse.Builder();
    }


    /**
     * The setter visualContextAttached fills the property read by isVisualContextAttached, because
     * AutoValue drops the is prefix when matching names.
     */
    @AutoValue.Builder
    public static abstract class Builder {

        /**
         * See {@link EmbeddedDocumentResponse#isVisualContextAttached()}
         */
        public abstract Builder visualContextAttached(boolean visual);

        /**
         * See {@link EmbeddedDocumentResponse#getPreparedDocument()}
         */
        public abstract Builder preparedDocument(PreparedDocument preparedDocument);

        /**
         * Neither property is marked nullable, so under AutoValue rules build() throws
         * IllegalStateException if either one was never set, and passing null to preparedDocument
         * throws NullPointerException.
         */
        public abstract EmbeddedDocumentResponse build();

    }
}
