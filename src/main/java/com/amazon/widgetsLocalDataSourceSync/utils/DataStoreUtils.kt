/*
 * Writes DataStoreItem values as JSON into a data store reached through DataStoreClient, and
 * reports the outcome through an optional DataStoreUtilsCallback. Each write opens its own client
 * connection and then runs a chain of asynchronous steps. First it makes sure the target namespace
 * exists in the region, then it makes sure the region's access entry matches the requested value,
 * and then it puts the serialized items. Each step starts the next one only from its own success
 * callback, so the public write methods return before any data is stored. A step that fails
 * reports false with its error and disconnects the client.
 */
package com.amazon.widgetsLocalDataSourceSync.utils

import android.content.Context
import android.util.Log

import com.amazon.alexa.datastore.client.DataStoreClient
import com.amazon.alexa.datastore.client.DataStoreURI
import com.amazon.alexa.datastore.client.PutMetadata
import com.amazon.alexa.datastore.client.callback.ConnectionCallback
import com.amazon.alexa.datastore.client.callback.CreateNamespaceResultCallback
import com.amazon.alexa.datastore.client.callback.GetResultCallback
import com.amazon.alexa.datastore.client.callback.PutResultCallback
import com.amazon.alexa.datastore.client.error.DataStoreError
import com.amazon.widgetsLocalDataSourceSync.model.DataStoreItem

/**
 * When callback is null, results are only logged.
 */
class DataStoreUtils(private val context: Context, internal val callback: DataStoreUtilsCallback?) {

    /**
     * Receives the result of one write request: success is true only after the final put succeeds,
     * and error is null in that case.
     */
    interface DataStoreUtilsCallback {
        fun onWriteFinish(success: Boolean, error: DataStoreError?)
    }

    companion object{
        /**
         * Together with ACCESS_KEY this names one fixed access entry per region, read and written
         * no matter which target namespace is used.
         */
        private const val ACCESS_NAMESPACE = "_access"
        private const val ACCESS_KEY = "_default"
        internal val TAG = DataStoreUtils::class.java.simpleName
        fun dataStoreURIFactory(region: String, namespace: String, key: String): DataStoreURI? {
            return DataStoreURI.parse("datastore://${region}/${namespace}/${key}")
        }

    }

    /**
     * Wraps the item in a one-element list and sets singleItem, so the value is serialized as a
     * single item rather than as an array.
     */
    fun writeItemToDataStore(item: DataStoreItem, datastoreURI: DataStoreURI, accessPolicyId: String = "", access: String ?= null){
        writeItemsToDataStore(listOf(item), datastoreURI, accessPolicyId, access,true)
    }

    /**
     * Starts the connect, namespace, access, put chain and returns at once; the outcome arrives
     * later through callback.
     */
    fun writeItemsToDataStore(items: List<DataStoreItem>, datastoreURI: DataStoreURI, accessPolicyId: String = "", access: String ?= null, singleItem: Boolean = false){
        Log.i(TAG, "Start sync $datastoreURI with $items")
        DataStoreClient.connect(context, object : ConnectionCallback {
            override fun onConnect(dataStoreClient: DataStoreClient?) {
                // With no client, the chain stops here and only logs the problem.
                if(dataStoreClient == null) {
                    Log.e(TAG, "DataStoreClient failed to initialized after connection")
                    return
                }
                // once the namespace exists, make sure the access entry is present, then write the items
                createNameSpaceIfNeeded(dataStoreClient, datastoreURI.region, datastoreURI.namespace, object : NamespaceCallback {
                    override fun onCreateNameSpaceIfNeededFinish(success: Boolean, dataStoreTraceId: Int, error: DataStoreError?) {
                        // Later steps never run after a failure here, so this branch must report
                        // and disconnect itself.
                        if (!success) {
                            callback?.onWriteFinish(false, error)
                            dataStoreClient.disconnect()
                            return
                        }
                        writeAccessIfNeeded(dataStoreClient, datastoreURI.region, datastoreURI.namespace, access, object : AccessCallback {
                            override fun onWriteAccessIfNeededFinish(success: Boolean, dataStoreTraceId: Int, error: DataStoreError?) {
                                if (!success) {
                                    callback?.onWriteFinish(false, error)
                                    dataStoreClient.disconnect()
                                    return
                                }
                                // From here on, writeToDataStoreTask reports the result and
                                // disconnects the client.
                                writeToDataStoreTask(dataStoreClient, items, datastoreURI, accessPolicyId, singleItem)
                            }
                        })
                    }
                })
            }

            // A failed connection is reported to the callback as an unsuccessful write.
            override fun onFailure(e: DataStoreError?) {
                Log.e(TAG, "Unable to connect DatastoreClient Error: $e")
                callback?.onWriteFinish(false, e)
            }
        })
    }

    fun writeItemToDataStore(item: DataStoreItem, region: String, namespace: String, key: String, accessPolicyId: String = "", access: String ?= null){
        writeItemsToDataStore(listOf(item), region, namespace, key, accessPolicyId, access,true)
    }

    /**
     * Unlike the URI overload, singleItem has no default here.
     */
    fun writeItemsToDataStore(items: List<DataStoreItem>, region: String, namespace: String, key: String, accessPolicyId: String = "", access: String ?= null, singleItem: Boolean){
        val uri = dataStoreURIFactory(region, namespace, key)
        // If the URI cannot be built, no connection is opened and the caller gets an
        // InvalidArgumentError.
        uri?.let {
            writeItemsToDataStore(items, uri, accessPolicyId, access, singleItem)
        }?: run {
            Log.e(TAG, "fail to create DataStoreURI")
            callback?.onWriteFinish(false, DataStoreError(DataStoreError.ErrorCode.InvalidArgumentError, "fail to create DataStoreURI"))
        }
    }

    /**
     * Puts the access string at the given URI with the policy id in the put metadata, then reports
     * through the AccessCallback. From writeAccessIfNeeded the policy id keeps its default.
     */
    private fun createAccess(dataStoreClient: DataStoreClient, datastoreURI: DataStoreURI, callback: AccessCallback ? = null, access: String = "", accessPolicyId: String = "") {
        val createAccessCallback = object : PutResultCallback {
            override fun onSuccess(traceId: Int) {
                Log.i(TAG, "Write access to DS success! DataStoreURI: ${datastoreURI}, TraceId: $traceId")
                callback?.onWriteAccessIfNeededFinish(true, traceId, null)
            }

            override fun onFailure(error: DataStoreError, traceId: Int) {
                Log.e(TAG, "Write access to DS failure! Error: $error, TraceId: $traceId")
                callback?.onWriteAccessIfNeededFinish(false, traceId, error)
            }
        }
        dataStoreClient.put(
            datastoreURI,
            access,
            createAccessCallback,
            PutMetadata.Builder().withAccessPolicyId(accessPolicyId).build()
        )
    }

    /**
     * check if provided access is already in data store, write it if not, call provided callback to continue
     */
    private fun writeAccessIfNeeded(dataStoreClient : DataStoreClient, region: String,
                                     namespace: String, access: String?=null, callback: AccessCallback ?=null
                                     ) {
        // Reads the current access value from the region's fixed access URI; namespace is used
        // only in log messages.
        dataStoreURIFactory(region, ACCESS_NAMESPACE, ACCESS_KEY)?.let { accessUri ->
            dataStoreClient.get(accessUri, object : GetResultCallback<String> {
                override fun onSuccess(dsAccessValue: String?, traceId: Int) {
                    // The write is skipped only when the stored value equals the requested one.
                    // Stored "a" with requested "a" skips the write, and so does null with null.
                    // Null with "b" writes "b", "a" with "b" writes "b", and "a" with null writes
                    // an empty string.
                    if(!(dsAccessValue.isNullOrEmpty()&&!access.isNullOrEmpty())&&dsAccessValue==access){
                        Log.i(TAG, "access already up to date")
                        callback?.onWriteAccessIfNeededFinish(true, traceId, null)
                        return
                    }
                    Log.i(TAG,"Current access value not found or is outdated, refreshing access for namespace $namespace")
                    // A null requested access is written as an empty string.
                    createAccess(dataStoreClient, accessUri, callback, access ?: "")
                }
                // A failed read ends the chain with failure, and no access write is attempted.
                override fun onFailure(e: DataStoreError?, traceId: Int) {
                    Log.e(TAG, "Current access value retrieval on DS failure! Error: $e, TraceId: $traceId")
                    Log.i(TAG,"can't retrieve current access value on: $region, creating region with namespace $namespace")
                    callback?.onWriteAccessIfNeededFinish(false, traceId, e)
                }
            })
        }?: run{
            Log.e(TAG,"fail to create access: Region or namespace invalid")
            // No DataStore call was made, so trace id 0 and a null error are reported.
            callback?.onWriteAccessIfNeededFinish(false, 0, null)
        }
    }

    /**
     * check if provided namespace/region pair already in datastore or create it if not, call provided callback to continue
     */
    private fun createNameSpaceIfNeeded(dataStoreClient: DataStoreClient, region: String, namespace: String, callback: NamespaceCallback) {
        // Shared by both creation paths below, so a failed namespace creation always ends the
        // chain with failure.
        val createCallback = object : CreateNamespaceResultCallback {
            override fun onSuccess(traceId: Int) {
                Log.i(TAG,"success to create $region / $namespace")
                callback.onCreateNameSpaceIfNeededFinish(true, traceId, null)
            }

            override fun onFailure(e: DataStoreError?, traceId: Int) {
                Log.e(TAG, "Namespace creation on DS failure! $region / $namespace  Error: $e, TraceId: $traceId")
                callback.onCreateNameSpaceIfNeededFinish(false, traceId, e)
            }
        }
        dataStoreClient.getAllNamespaces(region, object : GetResultCallback<Array<Any>> {
            override fun onSuccess(result: Array<Any>?, traceId: Int) {
                // Each namespace in the returned array is compared with equals. A null, empty or
                // non-matching result leads to createNamespace.
                if (result.isNullOrEmpty() || !result.contains(namespace)) {
                    Log.i(TAG,"Namespace not found $namespace on $region, creating region with namespace $namespace")
                    dataStoreClient.createNamespace(region, namespace, createCallback)
                } else {
                    Log.i(TAG,"Namespace/region already exist $region / $namespace")
                    callback.onCreateNameSpaceIfNeededFinish(true, traceId, null)
                }
            }
            // A failed listing does not stop the chain: creation is tried anyway, and its result
            // decides how the chain goes on.
            override fun onFailure(e: DataStoreError?, traceId: Int) {
                Log.e(TAG, "Namespace retrieval on DS failure! Error: $e, TraceId: $traceId")
                Log.i(TAG,"can't retrieve region: $region, creating region with namespace $namespace")
                dataStoreClient.createNamespace(region, namespace, createCallback)
            }
        })
    }

    /**
     * The last step of the chain. It reports and disconnects on put success, on put failure, and
     * when put throws IllegalArgumentException.
     */
    internal fun writeToDataStoreTask(dataStoreClient: DataStoreClient, items: List<DataStoreItem>, datastoreURI: DataStoreURI, accessPolicyId: String?, singleItem: Boolean) {
        val writeCallback = object : PutResultCallback {
            override fun onSuccess(traceId: Int) {
                Log.i(TAG, "Write to DS success! Namespace: ${datastoreURI.namespace}, TraceId: $traceId")
                callback?.onWriteFinish(true, null)
                dataStoreClient.disconnect()
            }

            override fun onFailure(error: DataStoreError, traceId: Int) {
                Log.e(TAG, "Write to DS failure! Error: $error, TraceId: $traceId")
                callback?.onWriteFinish(false, error)
                dataStoreClient.disconnect()
            }
        }
        val putMetadata = PutMetadata.Builder().withAccessPolicyId(accessPolicyId).build()
        // singleItem serializes only items.first(), so it needs a non-empty list. The single-item
        // overloads always pass exactly one item.
        val value = if(singleItem){
            DataStoreItem.getJsonStringForDataStoreItem(items.first())
        }else{
            DataStoreItem.getJsonStringForDataStoreItemsArray(items)
        }
        Log.i(TAG,"Attempt to write $value on namespace: ${datastoreURI.namespace} key: ${datastoreURI.key}")
        // Only IllegalArgumentException from put is caught. It is turned into an
        // InvalidArgumentError so the caller still gets exactly one result.
        try {
            dataStoreClient.put(
                datastoreURI,
                value,
                writeCallback,
                putMetadata
            )
        }catch (e: IllegalArgumentException){
            Log.e(TAG, "Fail to put items on DS", e)
            callback?.onWriteFinish(false, DataStoreError(DataStoreError.ErrorCode.InvalidArgumentError, e.toString()))
            dataStoreClient.disconnect()
        }
    }

    /**
     * Continuation for the access step; dataStoreTraceId is the trace id from the DataStore call,
     * or 0 when none was made.
     */
    private interface AccessCallback {
        fun onWriteAccessIfNeededFinish(success: Boolean,  dataStoreTraceId: Int, error: DataStoreError?)
    }


    /**
     * Continuation for the namespace step, invoked from the listing result or from
     * createNamespace's result.
     */
    private interface NamespaceCallback {
        fun onCreateNameSpaceIfNeededFinish(success: Boolean,  dataStoreTraceId: Int, error: DataStoreError?)
    }
}
