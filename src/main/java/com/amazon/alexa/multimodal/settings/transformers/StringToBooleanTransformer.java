/*
 * Turns a string into a Boolean by checking lists of strings that count as true and false,
 * supplied through the builder. Matching uses equals, so "Yes" and "yes" are different.
 */
package com.amazon.alexa.multimodal.settings.transformers;

import com.google.common.base.Preconditions;

import java.util.List;

public final class StringToBooleanTransformer implements ValueTransformer<String, Boolean> {

    private final List<String> mTrueValues;
    private final List<String> mFalseValues;

    private StringToBooleanTransformer(final Builder builder) {
        // At least one list must be non-null and non-empty. An empty but non-null list still
        // counts as set in transform.
        Preconditions.checkArgument(
                (builder.mTrueValues != null && builder.mTrueValues.size() > 0)
                        || (builder.mFalseValues != null && builder.mFalseValues.size() > 0));
        mTrueValues = builder.mTrueValues;
        mFalseValues = builder.mFalseValues;
    }

    @Override
    public Boolean transform(final String input) throws TransformationException {
        // With only true values, membership decides. For example, with trueValues ["yes"], the
        // input "yes" gives true and "no" gives false.
        if (mTrueValues != null && mFalseValues == null) {
            return mTrueValues.contains(input);
        } else if (mTrueValues == null && mFalseValues != null) {
            return !mFalseValues.contains(input);
        } else {
            // With both lists set, the true list wins when a string appears in both.
            if (mTrueValues.contains(input)) {
                return true;
            } else if (mFalseValues.contains(input)) {
                return false;
            }

            // For example, with trueValues ["yes"] and falseValues ["no"], the input "maybe" ends
            // here.
            throw new TransformationException("Input is neither 'true' nor 'false' value.");
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> mTrueValues;
        private List<String> mFalseValues;

        private Builder() {
        }

        public Builder trueValues(final List<String> trueValues) {
            mTrueValues = trueValues;
            return this;
        }

        public Builder falseValues(final List<String> falseValues) {
            mFalseValues = falseValues;
            return this;
        }

        public StringToBooleanTransformer build() {
            return new StringToBooleanTransformer(this);
        }
    }
}
