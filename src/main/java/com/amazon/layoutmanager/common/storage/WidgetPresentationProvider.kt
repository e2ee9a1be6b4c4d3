/*
 * Loads a widget's presentation from its package through the package manager client and reports
 * one result to the WidgetLoadCallback. Building the object starts the connection. Once the client
 * is ready, it subscribes to the package's state and asks whether the package is installed. An
 * installed answer, or a later install success, fetches the manifest. A PackageManifest leads to a
 * presentation, chosen by the requested path or else by the applicable definitions, whose document
 * and datasources come inline or by further fetches. Any other manifest leads to one content
 * resource that holds both, and the nested callbacks fill the shared fields until
 * createUpdatedWidgetObject can deliver the widget and clean up.
 */
package com.amazon.layoutmanager.common.storage

import android.content.Context

import com.amazon.alexa.datastore.packagemanager.client.PackageManagerClient
import com.amazon.alexa.datastore.packagemanager.client.callbacks.ApplicablePresentationDefinitionsCallback
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetResourcesCallback
import com.amazon.alexa.datastore.packagemanager.client.callbacks.IsInstalledCallback
import com.amazon.alexa.datastore.packagemanager.client.callbacks.StateListener
import com.amazon.alexa.datastore.packagemanager.client.callbacks.UnsubscribeResultCallback
import com.amazon.alexa.datastore.packagemanager.model.AppliesToParameters
import com.amazon.alexa.datastore.packagemanager.model.Document
import com.amazon.alexa.datastore.packagemanager.model.Manifest
import com.amazon.alexa.datastore.packagemanager.model.PackageManifest
import com.amazon.alexa.datastore.packagemanager.model.PackageURI
import com.amazon.alexa.datastore.packagemanager.model.Resource
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError
import com.amazon.alexa.datastore.packagemanager.model.utils.ParsingUtils
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.utils.LogUtils

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the connector, package state and install-check callbacks itself, so this one instance
 * receives every event of one load. The path, appliesToParameters and ignoreUnknownPresentations
 * values only matter when the manifest is a PackageManifest.
 */
internal class WidgetPresentationProvider(
        context: Context,
        private val widget: Widget,
        private val callback: WidgetLoadCallback,
        private val path: String,
        private val appliesToParameters: AppliesToParameters,
        private val ignoreUnknownPresentations: Boolean
) : PackageManagerClientConnector.ConnectorCallback, StateListener, IsInstalledCallback {

    /**
     * Kept as the raw string for log messages, while packageUri below is the parsed form passed to
     * every client call.
     */
    private val packageUriString = widget.packageUri
    private val packageUri = PackageProvider.parsePackageURI(widget.packageUri)

    /**
     * Set when the connector reports a ready or reconnected client and cleared by cleanup. While
     * it is null, requestResource only logs an error.
     */
    private var packageManagerClient: PackageManagerClient? = null
    /**
     * Id returned by subscribe; cleanup unsubscribes only when it is set.
     */
    private var subscribeId: Int? = null
    /**
     * True only when the presentation was found at the requested path. It stays false for the
     * applicable-definitions fallback and for non-PackageManifest packages, and is passed along
     * with the loaded widget.
     */
    private var presentationFoundAtPath = false
    /**
     * Filled either inline from the presentation wrapper or by DocumentCallback. For a
     * non-PackageManifest package it holds the whole content JSON, and datasources stays null.
     */
    private var document: String? = null
    private var datasources: String? = null
    /**
     * Set by ManifestCallback; createUpdatedWidgetObject checks its type to decide how to build
     * the widget.
     */
    private var manifest: Manifest? = null
    private var manifestString: String? = null

    init {
        // Connecting from init starts the load as soon as the object is built; onClientReady or
        // onFailure follows.
        PackageManagerClientConnector.connect(context, this)
    }

    override fun onClientReady(client: PackageManagerClient) {
        LogUtils.info(this, "Package $packageUri client ready")
        packageManagerClient = client
        // Subscribing before the install check lets onInstallSuccess continue the load when the
        // package is not installed yet.
        subscribeId = client.subscribe(packageUri, this)
        client.isInstalled(packageUri, this)
    }

    override fun onClientReconnect(client: PackageManagerClient) {
        LogUtils.info(this, "Package $packageUri client reconnected")
        // Only the client reference is replaced. The subscription id from onClientReady is kept,
        // and cleanup unsubscribes that id.
        packageManagerClient = client
    }

    override fun onFailure(error: String?) {
        LogUtils.info(this, "Package $packageUri client connection failed: $error")
        // A null error message is reported as an empty string.
        callback.onFailure(error.orEmpty())
    }

    override fun onInstallStart(packageURI: PackageURI?, traceId: Int) {
        LogUtils.info(this, "Package $packageUri installation started")
    }

    override fun onInstallSuccess(packageURI: PackageURI?, traceId: Int) {
        LogUtils.info(this, "Package $packageUri installation finished")
        // Same step as an installed answer in onSuccess, so a package installed after the check
        // still loads.
        requestResource("manifest", ManifestCallback())
    }

    override fun onInstallFailure(packageURI: PackageURI?, traceId: Int) {
        LogUtils.error(this, "Package $packageUri installation failed")
        fail("Package installation failed.")
    }

    override fun onRemoved(packageURI: PackageURI?, traceId: Int) {
        LogUtils.warning(this, "Package $packageUri removed")
    }

    override fun onSuccess(installed: Boolean, traceId: Int) {
        LogUtils.debug(this, "Package $packageUri installed: $installed")
        // When the package is not installed, nothing is requested here, and the load waits for
        // onInstallSuccess from the subscription.
        if (installed) {
            requestResource("manifest", ManifestCallback())
        }
    }

    override fun onFailure(error: PackageManagerError, traceId: Int) {
        LogUtils.error(this, "Could not get install state for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
        fail(error.errorMessage)
    }

    /* Private methods */

    private fun createUpdatedWidgetObject() {
        // A PackageManifest needs a separately loaded document and datasources. Any other manifest
        // means document holds one JSON object carrying both.
        when (manifest is PackageManifest) {
            true -> {
                // Returns without cleanup while either part is still null, so the callback of the
                // other pending fetch calls this again and finishes the load. Example: an inline
                // document plus a datasourceUrl returns here first, then DataSourcesCallback
                // completes it.
                val (widgetDocument, widgetDataSources) = guardLet(document, datasources) {
                    LogUtils.info(this, "Did not load necessary resources for V3 package for packageUri=$packageUriString")
                    return
                }
                callback.onSuccess(Widget(widget, widgetDocument, widgetDataSources), presentationFoundAtPath)
            }
            false -> {
                val (widgetDocument) = guardLet(document) {
                    LogUtils.info(this, "Did not load necessary resources for V2 package for packageUri=$packageUriString")
                    return
                }
                val updatedDocument: String
                val updatedDatasources: String
                try {
                    val jsonObject = JSONObject(widgetDocument)
                    // Example: content {"document": {...}, "datasources": {...}} is split into its
                    // two objects, each serialized back to a string. A missing key or a non-object
                    // value throws JSONException and fails the load.
                    updatedDocument = jsonObject.getJSONObject(V2_DOCUMENT).toString()
                    updatedDatasources = jsonObject.getJSONObject(V2_DATASOURCES).toString()
                } catch (e: JSONException) {
                    LogUtils.error(this, "Error parsing content for packageUri=$packageUriString: $e")
                    fail("Error parsing content.")
                    return
                }
                callback.onSuccess(Widget(widget, updatedDocument, updatedDatasources), presentationFoundAtPath)
            }
        }

        // Reached only after onSuccess was called; the early returns above skip it.
        cleanup()
    }

    /** Tells the caller that the widget could not be loaded and releases what was registered. */
    private fun fail(message: String) {
        callback.onFailure(message)
        cleanup()
    }

    private fun cleanup() {
        // Removing the callback first keeps the connector from delivering further client events to
        // this finished load.
        PackageManagerClientConnector.removeCallback(this)
        subscribeId?.let { subscribeId ->
            packageManagerClient?.unsubscribe(subscribeId, object : UnsubscribeResultCallback {
                override fun onSuccess(traceId: Int) {
                    LogUtils.info(this, "Unsubscribed from PackageManagerClient")
                }

                override fun onFailure(error: PackageManagerError, traceId: Int) {
                    LogUtils.error(this, "Failed to unsubscribe from PackageManagerClient: ${error.errorMessage}")
                }
            })
        }
        // Clearing the client makes any later requestResource call log an error instead of
        // fetching.
        packageManagerClient = null
    }

    /**
     * The returned trace id is only logged; the resource arrives in the given callback.
     */
    private fun requestResource(path: String, callback: GetResourcesCallback) {
        packageManagerClient?.let {
            val traceId = it.getResources(packageUri, listOf(path), callback)
            LogUtils.info(this, "Requested $path for packageUri=$packageUriString;traceId=$traceId")
        } ?: LogUtils.error(this, "Failed to request $path for packageUri=$packageUriString: client is null")
    }

    // Returns the elements when none of them is null; otherwise runs the closure, which must not return normally.
    private inline fun <T> guardLet(vararg elements: T?, closure: () -> Nothing): List<T> {
        // filterNotNull keeps the order, so destructuring matches the argument positions. Example:
        // guardLet("a", "b") gives ["a", "b"], while guardLet("a", null) runs the closure, whose
        // Nothing type forces it to return from the caller or throw.
        return if (elements.all { it != null }) {
            elements.filterNotNull()
        } else {
            closure()
        }
    }

    companion object {
        /**
         * Keys of the content JSON of a non-PackageManifest package, read in
         * createUpdatedWidgetObject.
         */
        const val V2_DOCUMENT = "document"
        const val V2_DATASOURCES = "datasources"
    }

    /* Callbacks */

    private inner class ManifestCallback : GetResourcesCallback {
        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch manifest for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
            fail(error.errorMessage)
        }

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            // Only the first resource is read, since a single path was requested.
            manifestString = (resources[0] as Document).contentAsString

            manifest = ParsingUtils.parseManifestString(manifestString)

            // Only a PackageManifest carries presentation definitions; any other manifest is
            // loaded from its single content resource.
            if (manifest is PackageManifest) {
                val localManifest = manifest as PackageManifest
                // first, look for the requested presentation in the package
                val foundTemplate = (if (path != "") localManifest.presentationDefinitions.find { it.url == path } else null)
                // An empty path skips the search. Example: path "a/b" matches a definition whose
                // url is "a/b", which is then fetched. With no match, the elvis branch asks for
                // the definitions that apply to appliesToParameters, handled by
                // PresentationDefinitionsCallback.
                foundTemplate?.url?.let {
                    // found it, now request it
                    presentationFoundAtPath = true
                    requestResource(it, PresentationCallback())
                } ?: packageManagerClient?.getApplicablePresentationDefinitions(packageUri, appliesToParameters, ignoreUnknownPresentations, PresentationDefinitionsCallback())
            } else {
                requestResource("content", DocumentCallback())
            }
        }
    }

    private inner class PresentationCallback : GetResourcesCallback {
        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch presentation for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
            fail(error.errorMessage)
        }

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            try {
                val jsonObjectString = (resources[0] as Document).contentAsString
                val wrapper = JSONObject(jsonObjectString)

                // Each part is taken inline when present, or else fetched by its URL; a wrapper
                // with neither fails the whole load.
                when {
                    wrapper.has("document") -> {
                        document = wrapper.getString("document")
                    }
                    wrapper.has("documentUrl") -> {
                        // A fetch here leaves document null, so the createUpdatedWidgetObject call
                        // below returns early and DocumentCallback finishes the load.
                        requestResource(wrapper.getString("documentUrl"), DocumentCallback())
                    }
                    else -> {
                        LogUtils.error(this, "Could not find document for packageUri=$packageUriString;traceId=$traceId")
                        fail("Could not find document.")
                        return
                    }
                }

                when {
                    // The inline key is "datasource" and the URL key is "datasourceUrl". When both
                    // parts are fetched by URL, whichever fetch finishes last delivers the widget.
                    wrapper.has("datasource") -> {
                        datasources = wrapper.getString("datasource")
                    }
                    wrapper.has("datasourceUrl") -> {
                        requestResource(wrapper.getString("datasourceUrl"), DataSourcesCallback())
                    }
                    else -> {
                        LogUtils.error(this, "Could not find dataSources for packageUri=$packageUriString;traceId=$traceId")
                        fail("Could not find dataSources.")
                        return
                    }
                }
            } catch (e: IOException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
                fail("Error parsing presentation.")
                return
            } catch (e: ClassCastException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
                fail("Error parsing presentation.")
                return
            } catch (e: NullPointerException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
                fail("Error parsing presentation.")
                return
            } catch (e: JSONException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
                fail("Error parsing presentation.")
                return
            }

            // This runs only when parsing succeeded. If a part is still being fetched by URL, it
            // returns early, and that fetch's callback finishes the widget.
            createUpdatedWidgetObject()
        }
    }

    private inner class DocumentCallback : GetResourcesCallback {
        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch document for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
            fail(error.errorMessage)
        }

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            // For a non-PackageManifest package this is the whole content JSON, which
            // createUpdatedWidgetObject splits.
            document = (resources[0] as Document).contentAsString
            createUpdatedWidgetObject()
        }
    }

    private inner class DataSourcesCallback : GetResourcesCallback {
        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch dataSources for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
            fail(error.errorMessage)
        }

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            // Completes the load if document is already set; otherwise the pending
            // DocumentCallback does.
            datasources = (resources[0] as Document).contentAsString
            createUpdatedWidgetObject()
        }
    }

    private inner class PresentationDefinitionsCallback : ApplicablePresentationDefinitionsCallback {
        override fun onSuccess(presentations: MutableList<String>, traceId: Int) {
            // Only the first applicable definition is loaded, and presentationFoundAtPath stays
            // false on this path. An empty list fails the load.
            if (presentations.isNotEmpty()) {
                LogUtils.info(this, "Requesting presentation data for presentation=${presentations[0]};traceId=$traceId")
                requestResource(presentations[0], PresentationCallback())
            } else {
                LogUtils.info(this, "No applicable presentation found traceId=$traceId")
                fail("No applicable presentation found.")
            }
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not find applicable presentation definition for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
            fail(error.errorMessage)
        }
    }
}
