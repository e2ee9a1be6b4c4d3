/*
 * Maps a Boolean onto one of two strings configured through the builder, for example true to "on"
 * and false to "off".
 */
package com.amazon.alexa.multimodal.settings.transformers;

import com.google.common.base.Preconditions;

public final class BooleanToStringTransformer implements ValueTransformer<Boolean, String> {

    private final String mTrueValue;
    private final String mFalseValue;

    private BooleanToStringTransformer(final Builder builder) {
        // Both strings must be set before build. Otherwise build fails with
        // IllegalArgumentException, so a transformer never holds a null output.
        Preconditions.checkArgument(
                builder.mTrueValue != null && builder.mFalseValue != null);
        mTrueValue = builder.mTrueValue;
        mFalseValue = builder.mFalseValue;
    }

    @Override
    public String transform(final Boolean input) throws TransformationException {
        // A null input fails while unboxing with NullPointerException, not
        // TransformationException.
        return input ? mTrueValue : mFalseValue;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String mTrueValue;
        private String mFalseValue;

        private Builder() {
        }

        public Builder trueValue(final String trueValue) {
            mTrueValue = trueValue;
            return this;
        }

        public Builder falseValue(final String falseValue) {
            mFalseValue = falseValue;
            return this;
        }

        public BooleanToStringTransformer build() {
            return new BooleanToStringTransformer(this);
        }
    }
}
