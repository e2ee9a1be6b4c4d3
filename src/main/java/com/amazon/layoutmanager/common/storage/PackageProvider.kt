package com.amazon.layoutmanager.common.storage

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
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
import com.amazon.layoutmanager.common.CoreAPI
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.storage.PackageManagerClientConnector.ConnectorCallback
import com.amazon.layoutmanager.common.utils.LogUtils
import com.fasterxml.jackson.core.JsonProcessingException
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Provider class that serves as an abstraction layer around Layout Manager interactions with
 * AUS.
 *
 * @param locale the locale used to pick the widget sizes from the publishing information.
 * @param packageUri the package URI for use during communication with AUS.
 * @param packageUriString the raw package URI to be passed into a composition during
 *                         registration.
 * @param compositionId the composition id for use when reporting failures.
 * @param instanceId the composition instance id for use when reporting failures.
 * @param clientId the client id passed on during V3 registration.
 * @param loadingTimeout the time to wait in ms for manifest and content requests prior to reporting
 *                       a failure.
 * @param appliesToParameters the [AppliesToParameters] object.
 * @param ignoreUnknownPresentations a boolean flag indicating whether to ignore unknown
 *                                   presentations.
 * @param packageManagerClient the interface for interaction with AUS.
 * @param thread the handler thread used for the loading timeout.
 * @param manifest the manifest resource that is pulled from the package directory within AUS.
 * @param document the presentation document that is pulled from either the presentation document
 *                 url, or the direct V3 presentation document field, or the direct V2 content
 *                 document resource.
 * @param datasources the datasources resource that is pulled from the presentation datasources url,
 *                    or the direct V3 presentation datasource field.
 * @param credentials the V2 credentials resource.
 * @param widgetId the widget id obtained from the package URI, and needed for the V3 registration
 *                 flow.
 * @param subscribeId the subscription id that is used for unsubscribing in the [cleanup] method.
 */
class PackageProvider(context: Context,
                      private val locale: String,
                      private val packageUri: PackageURI,
                      private val packageUriString: String,
                      private val compositionId: String,
                      private val instanceId: String,
                      private val clientId: String,
                      private val loadingTimeout: Long,
                      private val appliesToParameters: AppliesToParameters?,
                      private val ignoreUnknownPresentations: Boolean,
                      private var packageManagerClient: PackageManagerClient? = null,
                      private val thread: HandlerThread = HandlerThread("packageProvider"),
                      private var manifestString: String? = null,
                      private var manifest: Manifest? = null,
                      private var document: String? = null,
                      private var datasources: String? = null,
                      private var credentials: String? = null,
                      private var widgetId: String? = null,
                      private var subscribeId: Int? = null
) : ConnectorCallback, StateListener, IsInstalledCallback {

    companion object {

        /**
         * The resource path of the package manifest, requested first on every connect and install.
         */
        const val MANIFEST = "manifest"
        const val V2_CONTENT = "content"
        const val V2_CREDENTIALS = "credentials"
        const val V3_DOCUMENT_URL_KEY = "documentUrl"
        const val V3_DOCUMENT_KEY = "document"
        const val V3_DATASOURCE_URL_KEY = "datasourceUrl"
        const val V3_DATASOURCE_KEY = "datasource"
        /**
         * An empty JSON object used for document and datasources when no presentation applies.
         */
        const val V3_EMPTY_FIELD = "{}"
        /**
         * An empty V2 content payload with empty document and datasources objects, used when the
         * content fetch is skipped.
         */
        const val V2_EMPTY_CONTENT = "{\"document\":{},\"datasources\":{}}"

        /**
         * Parse the package URI from a string.
         *
         * @param packageUri the raw package URI.
         *
         * return a parsed [PackageURI] object.
         */
        fun parsePackageURI(packageUri: String): PackageURI {
            val formattedUri = formatPackageUri(packageUri)
            return PackageURI.parse(formattedUri)
        }

        /**
         * Extract the locale string from the current [context] that will be used during composition
         * registration with the [PackageManagerClient].
         *
         * @param context the context utilized for extracting the current locale.
         *
         * @return a string representing the current locale.
         */
         private fun getLocaleString(context: Context): String {
             val configuration = context.resources.configuration
             // Only the first configured locale is used, for example "en-US".
             return configuration.locales.get(0)
                 .toLanguageTag()
                 .replace('_', '-');
         }

        /**
         * Parse the package URI from the format used by AUS into the proper format for use with the
         * [PackageManagerClient].
         *
         * @param packageUrl the raw package URI received from AUS.
         *
         * @return the formatted package URI.
         */
        private fun formatPackageUri(packageUrl: String): String {
            if (packageUrl.startsWith("package://")) {
                return packageUrl
            }

            val regex: Regex;
            if (packageUrl.contains("Widget_SPEECHLET_")) {
                regex = Regex("datastore://Packages/Widget_SPEECHLET_(.*)_(.*)")
            } else {
                regex = Regex("datastore://Packages/Widget_SKILL_(.*(?:_development|_live|_certification|" +
                    "_certified|_hidden|_removed|_unknown))_(.*)");
            }
            val matchResult = regex.find(packageUrl)
            if (matchResult != null && matchResult.groupValues.size > 2) {
                val request = "package://${matchResult.groupValues[1]}/${matchResult.groupValues[2]}"
                LogUtils.info(this@Companion, "Successfully formatted package url: $request")
                return request
            } else {
                LogUtils.error(this@Companion, "Unable to format package url: $packageUrl")
            }
            // If neither pattern matches, the input is returned unchanged and PackageURI.parse
            // receives it as is.
            return packageUrl;
        }
    }

    /**
     * The handler runs on the provider's own thread and is used only for the loading timeout.
     */
    private val handler: Handler

    init {
        // The thread must be started before its looper exists for the Handler to use.
        thread.start()
        handler = Handler(thread.looper)

        // Report a failure if the needed resources have not all loaded by the timeout
        handler.postDelayed(
            {
                // The timeout does not cancel on success; it only checks which fields are still
                // null. A manifest that is null or not a PackageManifest is judged by the V2
                // fields, so a manifest that never loaded reports a failure through that branch.
                when (manifest) {
                    is PackageManifest -> {
                        // Reports PackageNotFound if any of the four V3 inputs is still null once
                        // loadingTimeout has passed. If all are set, nothing is reported, even
                        // when registration was skipped for another reason.
                        guardLet(manifest, document, datasources, widgetId) {
                            CoreAPI.getInstance().reportWidgetFailureToNative(compositionId, instanceId, WidgetError.PackageNotFound)
                            return@postDelayed
                        }
                    }
                    else -> {
                        guardLet(manifestString, document, credentials) {
                            CoreAPI.getInstance().reportWidgetFailureToNative(compositionId, instanceId, WidgetError.PackageNotFound)
                            return@postDelayed
                        }
                    }
                }
            },
            loadingTimeout
        )

        // The connection starts only after the timeout is posted, so the timeout covers connecting
        // as well as every resource fetch.
        PackageManagerClientConnector.connect(context, this)
    }

    /**
     * Secondary constructor used to extract data from a [Widget] object.
     *
     * @param context the context used to extract the current locale.
     * @param widget the [Widget] object received from the [CoreAPI] for rendering.
     * @param loadingTimeout the time to wait in ms for AUS requests before timeout.
     */
    constructor(context: Context,
                widget: Widget,
                loadingTimeout: Long,
                appliesToParameters: AppliesToParameters?,
                ignoreUnknownPresentations: Boolean
    ) : this(context,
        getLocaleString(context),
        parsePackageURI(widget.packageUri),
        widget.packageUri,
        widget.composition.id,
        widget.instanceId,
        widget.clientId,
        loadingTimeout,
        appliesToParameters,
        ignoreUnknownPresentations
    )

    /**
     * Unsubscribes from the [PackageManagerClient] and stops the handler thread.
     */
    fun cleanup() {
        // The connector callback is removed first so that a reconnect cannot subscribe again after
        // the unsubscribe below.
        PackageManagerClientConnector.removeCallback(this)

        // Only the most recent subscription id is kept. Each reconnect overwrites it.
        subscribeId?.let { packageManagerClient?.unsubscribe(it, UnsubscribeCallback()) }
        // After this, requestResource only logs, so late callbacks cannot issue new requests.
        packageManagerClient = null
        // quitSafely drops the pending delayed timeout, because it is not yet due. The next line
        // also clears any messages still queued.
        thread.quitSafely()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Implementation of [ConnectorCallback] that notifies this class when the [PackageManagerClient]
     * is ready for use.
     *
     * @param client The interface for interaction with AUS.
     */
    override fun onClientReady(client: PackageManagerClient) {
        LogUtils.info(this, "Package $packageUri client ready")
        packageManagerClient = client
        // The subscription is made before the manifest request so that an installation finishing
        // later triggers onInstallSuccess and a fresh manifest fetch.
        subscribeId = client.subscribe(packageUri, this)
        // The install state is only logged.
        client.isInstalled(packageUri, this)
        requestResource(MANIFEST, ManifestCallback())
    }

    /**
     * Implementation of [ConnectorCallback] that notifies this class when the [PackageManagerClient]
     * has reconnected.
     *
     * @param client The interface for interaction with AUS.
     */
    override fun onClientReconnect(client: PackageManagerClient) {
        LogUtils.info(this, "Package $packageUri client reconnected")
        packageManagerClient = client
        subscribeId = client.subscribe(packageUri, this)
        client.isInstalled(packageUri, this)
        requestResource(MANIFEST, ManifestCallback())
    }

    /**
     * Implementation of [ConnectorCallback] that notifies this class when a connection to the
     * [PackageManagerClient] could not be established.
     */
    override fun onFailure(error: String?) {
        LogUtils.info(this, "Package $packageUri client connection failed: $error")
    }

    /**
     * Implementation of the [StateListener] abstract that notifies this class when a package
     * installation has begun.
     */
    override fun onInstallStart(packageURI: PackageURI?, traceId: Int) {
        LogUtils.info(this, "Package $packageUri installation started")
    }

    /**
     * Implementation of the [StateListener] abstract that notifies this class when a package
     * installation has finished.
     */
    override fun onInstallSuccess(packageURI: PackageURI?, traceId: Int) {
        LogUtils.info(this, "Package $packageUri installation finished")
        // Refetching the manifest restarts the whole resource chain, which may end in another
        // registration.
        requestResource(MANIFEST, ManifestCallback())
    }

    /**
     * Implementation of the [StateListener] abstract that notifies this class when a package
     * installation has failed.
     */
    override fun onInstallFailure(packageURI: PackageURI?, traceId: Int) {
        LogUtils.error(this, "Package $packageUri installation failed")
    }

    /**
     * Implementation of the [StateListener] abstract that notifies this class when a package
     * has been removed.
     */
    override fun onRemoved(packageURI: PackageURI?, traceId: Int) {
        LogUtils.warning(this, "Package $packageUri removed")
    }

    /**
     * Implementation of the [IsInstalledCallback] abstract to notify this class of the package's
     * install state.
     */
    override fun onSuccess(installed: Boolean, traceId: Int) {
        LogUtils.info(this, "Package $packageUri install state: $installed")
    }

    /**
     * Implementation of the [IsInstalledCallback] abstract to notify this class that the install
     * state of a package could not be determined.
     */
    override fun onFailure(error: PackageManagerError, traceId: Int) {
        LogUtils.error(this, "Could not get install state for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
    }

    /**
     * Attempt to register a composition with the [CoreAPI].
     */
    fun attemptRegistration() {
        // This is called by every resource callback. Only the call that finds all inputs present
        // registers. Earlier calls return after logging, and a later manifest refetch can register
        // again.
        if (manifest is PackageManifest) {
            // The destructured names follow the guardLet argument order. T is inferred as Any
            // here, which is why the values are cast back below.
            val (localManifest, localDocument, localDatasources, localWidgetId) = guardLet(manifest, document, datasources, widgetId) {
                LogUtils.info(this, "Did not load necessary resources for V3 package for packageUri=$packageUriString")
                return
            }
            val packageManifest = localManifest as PackageManifest
            val grantedExtensions = packageManifest
                .grantedExtensions
                .map { it.uri }

            // parse manifest
            val publishingInformation = packageManifest.publishingInformation
            // When this returns, all V3 inputs are set, so the timeout does not report a failure
            // and no registration takes place.
            if (publishingInformation == null) {
                LogUtils.info(this, "Package manifest for packageUri=$packageUriString does not contain publishing information.")
                return;
            }

            // A JSONException from malformed publishing information is not caught here.
            val jsonObject = JSONObject(publishingInformation)
            // Defaults to "1.0" when the publishing information has no schemaVersion.
            val schemaVersion = if (jsonObject.has("schemaVersion")) jsonObject.getString("schemaVersion") else "1.0"
            // Defaults to "MATURE" when no maturityRating is given.
            val maturityRating = if (jsonObject.has("maturityRating")) jsonObject.getString("maturityRating") else "MATURE"
            val widgetSizes = getWidgetSizes(jsonObject)

            // register composition
            CoreAPI.getInstance().registerV3Package(
                packageUriString,
                localDocument as String,
                localDatasources as String,
                clientId,
                grantedExtensions,
                localWidgetId as String,
                packageManifest.version,
                schemaVersion,
                maturityRating,
                widgetSizes,
                jsonObject.toString()
            )
        } else {
            val (localManifestString, localDocument, localCredentials) = guardLet(manifestString, document, credentials) {
                LogUtils.debug(this, "Did not load necessary resources for V2 package for packageUri=$packageUriString")
                return
            }
            CoreAPI.getInstance().registerV2Package(
                packageUriString,
                localManifestString,
                localDocument,
                localCredentials
            )
        }
    }

    /**
     * Retrieve the target sizes from the publishing information of the package manifest.
     *
     * @param json the publishing information.
     *
     * @return a string list of target sizes.
     */
    @Throws(JSONException::class)
    fun getWidgetSizes(json: JSONObject): List<String> {
        // With no "locales" key, or no key matching the locale, the result is ["WIDGET_M"]. A
        // matching locale whose entries lack "targetViewport" gives an empty list, not the
        // default.
        var widgetSizes: List<String> = listOf("WIDGET_M")
        if (json.has("locales")) {
            val locales = json.getJSONObject("locales")
            getMatchingLocale(locales)?.let { localeData ->
                val sizes = mutableListOf<String>()
                // The list is assigned before it is filled, so the sizes added below end up in the
                // returned value.
                widgetSizes = sizes
                for(i in 0..localeData.length() - 1) {
                    val data = localeData.getJSONObject(i)
                    if (data.has("targetViewport")) {
                        sizes.add(data.getString("targetViewport"))
                    }
                }
            }
        }
        return widgetSizes
    }

    /**
     * Retrieve the target size array that matches the current locale.
     *
     * @param locales the raw localized manifest object.
     *
     * @return the target size array matches the current locale or null if the locale is not found.
     */
    @Throws(JSONException::class)
    fun getMatchingLocale(locales: JSONObject): JSONArray? {
        // org.json returns null from names() for an empty object, which is treated the same as no
        // matching locale.
        val localeKeys = locales.names() ?: return null
        for (i in 0..localeKeys.length() - 1) {
            val rawKey = localeKeys.get(i).toString()
            // Keys are compared with underscores turned into hyphens, so "en_US" matches a locale
            // of "en-US". The original key is still used for the lookup. The match is
            // case-sensitive.
            val localeKey = rawKey.replace('_', '-')
            if (localeKey.equals(locale)) {
                return locales.getJSONArray(rawKey)
            }
        }
        return null
    }

    /**
     * Make a request for resources to AUS.
     *
     * @param path the resource path.
     * @param callback the callback method to handle resource retrieval success or failure.
     */
    private fun requestResource(path: String, callback: GetResourcesCallback) {
        // The trace id returned by getResources is logged so that the request can be matched with
        // its callback.
        packageManagerClient?.let {
            val traceId = it.getResources(packageUri, listOf(path), callback);
            LogUtils.info(this, "Requested $path for packageUri=$packageUriString;traceId=$traceId")
        } ?: LogUtils.error(this, "Failed to request $path for packageUri=$packageUriString: client is null")
    }

    /**
     * Helper method for guard-let type unwrapping of null values.
     *
     * @param list the array of items to unwrap.
     * @param fail the method to be called if not all objects were unwrappable; it must not return.
     *
     * @return the list of unwrapped items.
     */
    private inline fun <T : Any> guardLet(vararg list: T?, fail: () -> Nothing): List<T> {
        // The fail lambda returns Nothing, so control only continues when every item is non-null.
        // filterNotNull then keeps the argument order, which the destructuring at each call site
        // depends on.
        if (list.all { it != null }) {
            return list.filterNotNull()
        }
        fail()
    }

    /**
     * The main manifest callback that is used upon initial retrieval of this package's contents.
     * After the manifest is received, cached, and parsed, the appropriate type of resource request
     * is triggered.
     */
    inner class ManifestCallback : GetResourcesCallback {
        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            // Only one path is requested per call, so only the first resource is read.
            val resource = resources[0] as Document;
            manifestString = resource.contentAsString

            try {
                // If parsing fails, manifest keeps its previous value while manifestString already
                // holds the new text.
                manifest = ParsingUtils.parseManifestString(manifestString);
            } catch (e: JsonProcessingException) {
                LogUtils.wtf(this, "Could not parse manifest for packageUri=$packageUriString; traceId=$traceId. Error: ${e.message}")
                return;
            }

            if (manifest is PackageManifest) {
                val localManifest = manifest as PackageManifest
                // The widget id comes from the package URI, not from the manifest.
                widgetId = packageUri.packageId
                if (appliesToParameters == null) {
                    // Without appliesToParameters, the first definition with a widgetId is used.
                    // If there is none, or it has no url, document stays null and the timeout
                    // reports the failure.
                    localManifest.presentationDefinitions.firstOrNull { it.widgetId != null }
                        ?.url?.let { requestResource(it, PresentationCallback()) }
                        ?: LogUtils.error(this, "Could not find document path for packageUri=$packageUriString;traceId=$traceId: ${localManifest.presentationDefinitions}")
                } else {
                    // If the client is null, no request is made and nothing is logged.
                    packageManagerClient?.getApplicablePresentationDefinitions(
                        packageUri,
                        appliesToParameters,
                        ignoreUnknownPresentations,
                        PresentationDefinitionsCallback()
                    )
                }
            } else {
                // When unknown presentations are ignored, the content fetch is skipped and an
                // empty document/datasources payload is used instead. Credentials are still
                // required.
                if (!ignoreUnknownPresentations) {
                    requestResource(V2_CONTENT, DocumentCallback());
                } else {
                    document = V2_EMPTY_CONTENT
                }
                // Content and credentials are requested in parallel. Whichever callback arrives
                // last completes the registration.
                requestResource(V2_CREDENTIALS, CredentialsCallback());
            }
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error( this, "Could not fetch manifest for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
        }
    }

    /**
     * Presentation callback that handles document and datasources URL and resource retrieval.
     * If document or datasources are set within the presentation resource, chaining doesn't occur.
     */
    inner class PresentationCallback : GetResourcesCallback {

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            try {
                val resource = resources[0] as Document;
                val jsonObject = JSONObject(resource.contentAsString)

                // An inline document takes precedence over documentUrl. The datasource lookup
                // below follows the same rule.
                if (jsonObject.has(V3_DOCUMENT_KEY)) {
                    document = jsonObject.getString(V3_DOCUMENT_KEY)
                } else {
                    if (jsonObject.has(V3_DOCUMENT_URL_KEY)) {
                        requestResource(jsonObject.getString(V3_DOCUMENT_URL_KEY), DocumentCallback())
                    } else {
                        LogUtils.error(this, "Could not find document for packageUri=$packageUriString;traceId=$traceId")
                    }
                }

                if (jsonObject.has(V3_DATASOURCE_KEY)) {
                    datasources = jsonObject.getString(V3_DATASOURCE_KEY)
                } else {
                    if (jsonObject.has(V3_DATASOURCE_URL_KEY)) {
                        requestResource(jsonObject.getString(V3_DATASOURCE_URL_KEY), DataSourcesCallback())
                    } else {
                        LogUtils.error(this, "Could not find dataSources for packageUri=$packageUriString;traceId=$traceId")
                    }
                }
            } catch (e: IOException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
            } catch (e: ClassCastException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
            } catch (e: NullPointerException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
            } catch (e: JSONException) {
                LogUtils.error(this, "Error parsing presentation for packageUri=$packageUriString;traceId=$traceId: $e")
            }
            // This call covers the case where document and datasources were both inline and no
            // further callback will arrive. After a parse error it simply returns early because
            // fields are missing.
            attemptRegistration();
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch presentation for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
        }
    }

    /**
     * DataSources callback that handles the retrieval of datasources from AUS.
     */
    inner class DataSourcesCallback : GetResourcesCallback {

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            val resource = resources[0] as Document;
            datasources = resource.contentAsString
            attemptRegistration();
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch dataSources for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
        }
    }

    /**
     * Document callback that handles the retrieval of the document from AUS.
     */
    inner class DocumentCallback : GetResourcesCallback {

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            val resource = resources[0] as Document;
            document = resource.contentAsString
            attemptRegistration();
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch document for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
        }
    }

    /**
     * Credentials callback that handles the retrieval of the credentials from AUS.
     */
    inner class CredentialsCallback : GetResourcesCallback {

        override fun onSuccess(resources: MutableList<out Resource<*>>, traceId: Int) {
            val resource = resources[0] as Document;
            credentials = resource.contentAsString
            attemptRegistration();
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not fetch credentials for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
        }
    }

    /**
     * Presentation definitions callback that triggers a presentation request from AUS.
     */
    inner class PresentationDefinitionsCallback : ApplicablePresentationDefinitionsCallback {
        override fun onSuccess(presentations: MutableList<String>, traceId: Int) {
            if (presentations.isNotEmpty()) {
                LogUtils.info(this, "Requesting presentation data for presentation=${presentations[0]};traceId=$traceId")
                requestResource(presentations[0], PresentationCallback())
            } else {
                LogUtils.info(this, "No applicable presentation found traceId=$traceId")
                // Both fields are set to "{}" so that the V3 null checks pass and registration
                // continues without a presentation.
                document = V3_EMPTY_FIELD
                datasources = V3_EMPTY_FIELD
                // Registration can continue if there is no applicable presentation
                attemptRegistration()
            }
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Could not find applicable presentation definition for packageUri=$packageUriString;traceId=$traceId: ${error.errorMessage}")
        }
    }

    /**
     * The unsubscribe callback from the [PackageManagerClient].
     */
    inner class UnsubscribeCallback : UnsubscribeResultCallback {
        override fun onSuccess(traceId: Int) {
            LogUtils.info(this, "Unsubscribed from PackageManagerClient")
        }

        override fun onFailure(error: PackageManagerError, traceId: Int) {
            LogUtils.error(this, "Failed to unsubscribe from PackageManagerClient: ${error.errorMessage}")
        }
    }
}
