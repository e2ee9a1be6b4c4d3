// Stand-in for the APL renderer's SolidFilter (com.amazon.apl.android.sgcontent.filters): one scene-graph image filter.
package com.amazon.apl.android.sgcontent.filters;

import com.amazon.apl.android.sgcontent.Paint;

public abstract class SolidFilter implements Filter {
    public abstract Paint paint();

    public static SolidFilter create(Paint paint) {
        return new AutoValue_SolidFilter(paint);
    }
}
