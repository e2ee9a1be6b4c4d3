// Stand-in for the APL renderer's NoiseFilter (com.amazon.apl.android.sgcontent.filters): one scene-graph image filter.
package com.amazon.apl.android.sgcontent.filters;

import com.amazon.apl.enums.NoiseFilterKind;

public abstract class NoiseFilter implements Filter {
    public abstract Filter filter();

    public abstract NoiseFilterKind kind();

    public abstract float sigma();

    public abstract boolean useColor();

    public static NoiseFilter create(Filter filter, NoiseFilterKind kind, float sigma, boolean useColor) {
        return new AutoValue_NoiseFilter(filter, kind, sigma, useColor);
    }
}
