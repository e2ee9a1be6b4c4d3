// Stand-in for the APL renderer's BlurFilter (com.amazon.apl.android.sgcontent.filters): one scene-graph image filter.
package com.amazon.apl.android.sgcontent.filters;

public abstract class BlurFilter implements Filter {
    public abstract Filter filter();

    public abstract float radius();

    public static BlurFilter create(Filter filter, float radius) {
        return new AutoValue_BlurFilter(filter, radius);
    }
}
