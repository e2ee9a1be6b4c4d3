// Stand-in for the APL renderer's SGRRect (com.amazon.apl.android.primitive): scene-graph rounded rectangle.
package com.amazon.apl.android.primitive;

import java.util.Arrays;

public abstract class SGRRect {
    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    public abstract float[] getRadii();

    public static Builder builder() {
        return new AutoValue_SGRRect.Builder();
    }

    public abstract static class Builder {
        public abstract Builder left(float value);

        public abstract Builder top(float value);

        public abstract Builder right(float value);

        public abstract Builder bottom(float value);

        public abstract Builder radii(float[] value);

        public abstract SGRRect build();
    }
}
