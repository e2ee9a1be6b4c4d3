// Stand-in for the APL renderer's scene-graph image filter type (com.amazon.apl.android.sgcontent.filters).
package com.amazon.apl.android.sgcontent.filters;

public interface Filter {
}
