/*
 * Turns an integer into a Boolean by checking lists of integers that count as true and false. The
 * builder supplies these lists, and which lists are set decides the rule used.
 */
package com.amazon.alexa.multimodal.settings.transformers;

import com.google.common.base.Preconditions;

import java.util.List;

public final class IntegerToBooleanTransformer implements ValueTransformer<Integer, Boolean> {

    /**
     * The builder's lists are stored as given, so later changes to those lists affect this
     * transformer.
     */
    private final List<Integer> mTrueValues;
    private final List<Integer> mFalseValues;

    private IntegerToBooleanTransformer(final Builder builder) {
        // At least one list must be non-null and non-empty. An empty but non-null list still
        // counts as set in transform.
        Preconditions.checkArgument(
                (builder.mTrueValues != null && builder.mTrueValues.size() > 0)
                        || (builder.mFalseValues != null && builder.mFalseValues.size() > 0));
        mTrueValues = builder.mTrueValues;
        mFalseValues = builder.mFalseValues;
    }

    @Override
    public Boolean transform(final Integer input) throws TransformationException {
        // With only true values, membership decides. For example, with trueValues [1], the input 1
        // gives true and the inputs 0 and 7 give false.
        if (mTrueValues != null && mFalseValues == null) {
            return mTrueValues.contains(input);
        } else if (mTrueValues == null && mFalseValues != null) {
            return !mFalseValues.contains(input);
        } else {
            // With both lists set, the true list is checked first, so a value in both lists gives
            // true.
            if (mTrueValues.contains(input)) {
                return true;
            } else if (mFalseValues.contains(input)) {
                return false;
            }

            // For example, with trueValues [1] and falseValues [0], the input 2 ends here.
            throw new TransformationException("Input is neither 'true' nor 'false' value.");
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Integer> mTrueValues;
        private List<Integer> mFalseValues;

        private Builder() {
        }

        public Builder trueValues(final List<Integer> trueValues) {
            mTrueValues = trueValues;
            return this;
        }

        public Builder falseValues(final List<Integer> falseValues) {
            mFalseValues = falseValues;
            return this;
        }

        public IntegerToBooleanTransformer build() {
            return new IntegerToBooleanTransformer(this);
        }
    }
}
