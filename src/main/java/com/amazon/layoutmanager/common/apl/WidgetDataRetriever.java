package com.amazon.layoutmanager.common.apl;

import com.amazon.apl.android.dependencies.IContentDataRetriever;
import com.amazon.apl.android.dependencies.IContentRetriever;
import com.amazon.layoutmanager.common.utils.LogUtils;

import org.json.JSONObject;

/**
 * The {@link WidgetDataRetriever} keeps data locally, prepared when widget was created.
 */
public class WidgetDataRetriever implements IContentDataRetriever {
    private static final String PAYLOAD_PARAM = "payload";
    private final JSONObject mDataSources;

    /**
     * WidgetContentDataRetriever constructor.
     *
     * @param dataSources the data sources array
     */
    public WidgetDataRetriever(JSONObject dataSources) {
        mDataSources = dataSources;
    }

    /**
     * onFailure is never called; every key gets some JSON text. Because "payload" is checked
     * first, a data source with that name is never returned on its own. Example with
     * {"a":{"x":1}}: "a" gives {"x":1}, while "payload" and any unknown key give the whole object.
     */
    @Override
    public void fetch(String key, IContentRetriever.SuccessCallback<String, String> onSuccess,
                      IContentRetriever.FailureCallback<String> onFailure) {
        // WD payload is written into key "payload".
        // For all other data reads, use data sources.
        if (mDataSources == null) {
            LogUtils.error(this, "onDataRequest: no datasources set payload");
            onSuccess.onSuccess(key, "{}");
        } else if (key.equals(PAYLOAD_PARAM)) {
            onSuccess.onSuccess(key, mDataSources.toString());
        } else if (mDataSources.has(key)) {
            // optString turns a non-string value into its string form.
            onSuccess.onSuccess(key, mDataSources.optString(key));
        } else {
            LogUtils.warning(this, String.format(
                    "onDataRequest: no object with key '%s' in datasources, defaulting to payload",
                    key) + mDataSources);
            onSuccess.onSuccess(key, mDataSources.toString());
        }
    }
}
