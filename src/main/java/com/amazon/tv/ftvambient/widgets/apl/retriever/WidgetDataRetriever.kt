package com.amazon.tv.ftvambient.widgets.apl.retriever

import com.amazon.apl.android.dependencies.IContentDataRetriever
import com.amazon.apl.android.dependencies.IContentRetriever
import org.json.JSONObject
import timber.log.Timber

/**
 * Answers APL data requests from a fixed JSON object and always reports success; failureCallback
 * is never called.
 */
class WidgetDataRetriever(private val dataSources: JSONObject?) : IContentDataRetriever {
    override fun fetch(
        dataId: String,
        successCallback: IContentRetriever.SuccessCallback<String, String>,
        failureCallback: IContentRetriever.FailureCallback<String>
    ) {
        if (dataSources == null) {
            Timber.e("onDataRequest: no datasources set payload")
            successCallback.onSuccess(dataId, "{}")
        } else if (dataId == PAYLOAD_PARAM) {
            successCallback.onSuccess(dataId, dataSources.toString())
        } else if (dataSources.has(dataId)) {
            // optString turns a nested value into its JSON text: with {"a":{"x":1}}, id "a" yields
            // {"x":1}. An unknown id falls through to the whole object.
            successCallback.onSuccess(dataId, dataSources.optString(dataId))
        } else {
            Timber.w(
                "onDataRequest: no object with key '%s' in datasources, defaulting to payload%s",
                dataId,
                dataSources
            )
            successCallback.onSuccess(dataId, dataSources.toString())
        }
    }

    companion object {

        private const val PAYLOAD_PARAM = "payload"
    }
}
