// Stand-in for the APL renderer's viewport scaling policy (com.amazon.apl.android.scaling): no scaling is
// done by this stand-in; the type carries the policy through the viewport metrics. Its ViewportSpecification value
// is in AutoValue's shape (the generated AutoValue_Scaling_ViewportSpecification is what builder() builds).
package com.amazon.apl.android.scaling;

import com.amazon.apl.enums.ViewportMode;

public class Scaling {
    /** A viewport size range a document may be scaled to, with its shape and mode. */
    public abstract static class ViewportSpecification {
        public abstract int getMinWidth();

        public abstract int getMaxWidth();

        public abstract int getMinHeight();

        public abstract int getMaxHeight();

        public abstract boolean isRound();

        public abstract ViewportMode getMode();

        public static Builder builder() {
            return new AutoValue_Scaling_ViewportSpecification.Builder();
        }

        public abstract static class Builder {
            public abstract Builder minWidth(int value);

            public abstract Builder maxWidth(int value);

            public abstract Builder minHeight(int value);

            public abstract Builder maxHeight(int value);

            public abstract Builder round(boolean value);

            public abstract Builder mode(ViewportMode value);

            public abstract ViewportSpecification build();
        }
    }
}
