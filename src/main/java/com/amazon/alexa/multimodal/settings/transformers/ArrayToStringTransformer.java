/*
 * Joins a string array into one string, using a separator chosen through the builder, which
 * defaults to a comma. For example, ["a", "b"] becomes "a,b", and an empty array gives an empty
 * string.
 */
package com.amazon.alexa.multimodal.settings.transformers;

import android.text.TextUtils;

public final class ArrayToStringTransformer implements ValueTransformer<String[], String> {

    static final String DEFAULT_SEPARATOR = ",";

    private String mSeparator;

    private ArrayToStringTransformer(final String separator) {
        mSeparator = separator;
    }

    @Override
    public String transform(final String[] input) throws TransformationException {
        // Each element is joined by its string form, so null elements appear as "null".
        return TextUtils.join(mSeparator, input);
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

        public ArrayToStringTransformer build() {
            return new ArrayToStringTransformer(mSeparator);
        }
    }
}
