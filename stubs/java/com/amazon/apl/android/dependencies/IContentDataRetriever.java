// Stand-in for the APL renderer's data-source retriever interface (com.amazon.apl.android.dependencies).
package com.amazon.apl.android.dependencies;

public interface IContentDataRetriever extends IContentRetriever<String, String> {
}
