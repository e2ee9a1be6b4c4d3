// Stand-in for the APL renderer's SaturateFilter (com.amazon.apl.android.sgcontent.filters): one scene-graph image filter.
package com.amazon.apl.android.sgcontent.filters;

public abstract class SaturateFilter implements Filter {
    public abstract Filter filter();

    public abstract float amount();

    public static SaturateFilter create(Filter filter, float amount) {
        return new AutoValue_SaturateFilter(filter, amount);
    }
}
