// Stand-in for the APL renderer's Rect (com.amazon.apl.android.primitive): bounds of a component (left, top, width, height).
package com.amazon.apl.android.primitive;

public abstract class Rect {
    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getWidth();

    public abstract float getHeight();

    public static Builder builder() {
        return new AutoValue_Rect.Builder();
    }

    public abstract static class Builder {
        public abstract Builder left(float value);

        public abstract Builder top(float value);

        public abstract Builder width(float value);

        public abstract Builder height(float value);

        public abstract Rect build();
    }
}
