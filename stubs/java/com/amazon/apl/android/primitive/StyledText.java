// Stand-in for the APL renderer's styled text (com.amazon.apl.android.primitive.StyledText): only its Span value,
// in AutoValue's shape (the generated AutoValue_StyledText_Span is what builder() builds).
package com.amazon.apl.android.primitive;

import com.amazon.apl.enums.SpanType;

public class StyledText {
    /** One styled range of the text: its kind and where it starts and ends. */
    public abstract static class Span {
        public abstract SpanType type();

        public abstract int start();

        public abstract int end();

        static Builder builder() {
            return new AutoValue_StyledText_Span.Builder();
        }

        abstract static class Builder {
            abstract Builder type(SpanType value);

            abstract Builder start(int value);

            abstract Builder end(int value);

            abstract Span build();
        }
    }
}
