// Stand-in for the APL renderer's ViewportMetrics (com.amazon.apl.android.scaling): size, density, shape and mode of the viewport a document is laid out for.
package com.amazon.apl.android.scaling;

import com.amazon.apl.enums.ScreenShape;
import com.amazon.apl.enums.ViewportMode;

public abstract class ViewportMetrics {
    public abstract int width();

    public abstract int minWidth();

    public abstract int maxWidth();

    public abstract int height();

    public abstract int minHeight();

    public abstract int maxHeight();

    public abstract int dpi();

    public abstract ScreenShape shape();

    public abstract String theme();

    public abstract ViewportMode mode();

    public abstract Scaling scaling();

    public static Builder builder() {
        return new AutoValue_ViewportMetrics.Builder();
    }

    public abstract static class Builder {
        public abstract Builder width(int value);

        public abstract Builder minWidth(int value);

        public abstract Builder maxWidth(int value);

        public abstract Builder height(int value);

        public abstract Builder minHeight(int value);

        public abstract Builder maxHeight(int value);

        public abstract Builder dpi(int value);

        public abstract Builder shape(ScreenShape value);

        public abstract Builder theme(String value);

        public abstract Builder mode(ViewportMode value);

        public abstract Builder scaling(Scaling value);

        public abstract ViewportMetrics build();
    }
}
