// Stand-in for the APL renderer's SGRadii (com.amazon.apl.android.primitive): scene-graph corner radii.
package com.amazon.apl.android.primitive;

public abstract class SGRadii {
    public abstract float topLeft();

    public abstract float topRight();

    public abstract float bottomRight();

    public abstract float bottomLeft();

    public static Builder builder() {
        return new AutoValue_SGRadii.Builder();
    }

    public abstract static class Builder {
        abstract Builder topLeft(float value);

        abstract Builder topRight(float value);

        abstract Builder bottomRight(float value);

        abstract Builder bottomLeft(float value);

        abstract SGRadii build();
    }
}
