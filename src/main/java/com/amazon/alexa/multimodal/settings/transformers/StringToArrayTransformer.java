/*
 * Splits a string into an array around a separator chosen through the builder, which defaults to a
 * comma. For example, "a,b" becomes ["a", "b"], and an empty string gives an empty array.
 */
package com.amazon.alexa.multimodal.settings.transformers;

import android.text.TextUtils;

public final class StringToArrayTransformer implements ValueTransformer<String, String[]> {

    static final String DEFAULT_SEPARATOR = ",";

    private String mSeparator;

    private StringToArrayTransformer(final String separator) {
        mSeparator = separator;
    }

    @Override
    public String[] transform(final String input) throws TransformationException {
        // TextUtils.split treats the separator as a regular expression, so separators such as "."
        // or "|" must be escaped.
        return TextUtils.split(input, mSeparator);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String mSeparator = DEFAULT_SEPARATOR;

        private Builder() {
        }

        public Builder useSeparator(final String separator) {
            mSeparator = separator;
            return this;
        }

        public StringToArrayTransformer build() {
            return new StringToArrayTransformer(mSeparator);
        }
    }
}
