// Stand-in for the APL renderer's OpenURL command callback (com.amazon.apl.android.dependencies).
package com.amazon.apl.android.dependencies;

public interface IOpenUrlCallback {
    /** Told whether the URL was opened. */
    interface IOpenUrlCallbackResult {
        void onResult(boolean success);
    }

    void onOpenUrl(String url, IOpenUrlCallbackResult resultCallback);
}
