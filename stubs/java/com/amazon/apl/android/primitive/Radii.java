// Stand-in for the APL renderer's Radii (com.amazon.apl.android.primitive): corner radii of a component.
package com.amazon.apl.android.primitive;

public abstract class Radii {
    public abstract float topLeft();

    public abstract float topRight();

    public abstract float bottomRight();

    public abstract float bottomLeft();

    public static Builder builder() {
        return new AutoValue_Radii.Builder();
    }

    public abstract static class Builder {
        abstract Builder topLeft(float value);

        abstract Builder topRight(float value);

        abstract Builder bottomRight(float value);

        abstract Builder bottomLeft(float value);

        abstract Radii build();
    }
}
