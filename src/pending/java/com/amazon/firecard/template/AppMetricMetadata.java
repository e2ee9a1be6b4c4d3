/*
 * Adds no data to MetricMetadata, and its constructors only pass through to the parent. Its
 * Builder makes the type buildable by creating an instance from itself and keeping the parent's
 * validation unchanged.
 */
package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.ValidationException;

public class AppMetricMetadata extends MetricMetadata {

    public AppMetricMetadata (AppMetricMetadata.Builder builder) {
        super (builder);
    }

    public AppMetricMetadata (AppMetricMetadata appMetricMetadata) {
        super (appMetricMetadata);
    }

    // Serialization/deserialization.
    public AppMetricMetadata () {}

    public static final class Builder
            extends MetricMetadata.Builder<AppMetricMetadata, Builder> {
        @Override
        protected AppMetricMetadata create() {
            return new AppMetricMetadata (this);
        }

        @Override
        protected void validate(AppMetricMetadata toValidate)
                throws ValidationException {
            super.validate(toValidate);
        }

        /**
         * Returning this lets the inherited fluent setters return this Builder type.
         */
        @Override
        protected Builder getBuilder() {
            return this;
        }
    }
}
