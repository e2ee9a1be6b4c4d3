// Stand-in for the APL renderer's package loader interface (com.amazon.apl.android.dependencies): loads the
// package an APL document imports.
package com.amazon.apl.android.dependencies;

import com.amazon.apl.android.APLJSONData;
import com.amazon.apl.android.Content;

public interface IPackageLoader extends IContentRetriever<Content.ImportRequest, APLJSONData> {
}
