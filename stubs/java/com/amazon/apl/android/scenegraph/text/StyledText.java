// Stand-in for the APL renderer's scene-graph styled text (com.amazon.apl.android.scenegraph.text.StyledText): only
// its Span and SpanTransition values, in AutoValue's shape (the generated AutoValue_StyledText_Span and
// AutoValue_StyledText_SpanTransition are what the builders build).
package com.amazon.apl.android.scenegraph.text;

import androidx.annotation.Nullable;

import com.amazon.apl.enums.SpanAttributeName;
import com.amazon.apl.enums.SpanType;
import com.amazon.apl.enums.TokenType;

import java.util.Map;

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

    /** One step through the text: a token, its string, and the span it opens or closes with its attributes. */
    public abstract static class SpanTransition {
        public abstract TokenType getTokenType();

        @Nullable
        public abstract String getString();

        @Nullable
        public abstract SpanType getSpanType();

        @Nullable
        public abstract Map<SpanAttributeName, Object> getAttributes();

        static Builder builder() {
            return new AutoValue_StyledText_SpanTransition.Builder();
        }

        abstract static class Builder {
            abstract Builder setTokenType(TokenType value);

            abstract Builder setString(@Nullable String value);

            abstract Builder setSpanType(@Nullable SpanType value);

            abstract Builder setAttributes(@Nullable Map<SpanAttributeName, Object> value);

            abstract SpanTransition build();
        }
    }
}
