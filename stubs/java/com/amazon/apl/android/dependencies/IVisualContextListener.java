// Stand-in for the APL renderer's visual context listener (com.amazon.apl.android.dependencies): told the
// visual context of a document each time it changes.
package com.amazon.apl.android.dependencies;

import org.json.JSONObject;

public interface IVisualContextListener {
    void onVisualContextUpdate(JSONObject visualContext);
}
