// Stand-in for the APL renderer's GrayscaleFilter (com.amazon.apl.android.sgcontent.filters): one scene-graph image filter.
package com.amazon.apl.android.sgcontent.filters;

public abstract class GrayscaleFilter implements Filter {
    public abstract Filter filter();

    public abstract float amount();

    public static GrayscaleFilter create(Filter filter, float amount) {
        return new AutoValue_GrayscaleFilter(filter, amount);
    }
}
