// Stand-in for the APL renderer's scene-graph paint (com.amazon.apl.android.sgcontent): a solid colour.
package com.amazon.apl.android.sgcontent;

public class Paint {
    private final int mColor;

    public Paint(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Paint && ((Paint) other).mColor == mColor;
    }

    @Override
    public int hashCode() {
        return mColor;
    }
}
