/*
 * Holds the fixed metric names under which datastore, datastore client, DSPM package manager and
 * DSPM client operations record latency, outcome and count metrics. It also holds the dimension
 * names and a standard dimension list that go with them. Apart from building that one list when
 * the class is initialised, every member is a plain constant. Latency names end in _Latency,
 * outcome names in _Success and tallies in _Count. Outcome metrics take SUCCESS_RESULT or
 * FAILURE_RESULT as their value.
 */
package com.amazon.alexa.datastore.client.utils.metrics;

import com.amazon.minerva.client.common.api.Predefined;

import java.util.Arrays;
import java.util.List;

/**
 * The String fields are compile-time constants, so Java copies their values into each class that
 * uses them; after changing a value, those classes must be recompiled before they pick it up. The
 * List and Long fields are not compile-time constants and are read at run time.
 */
public class MetricsConstants {

    /**
     * Refresh metrics come as four names: one latency, one outcome, and two tallies, one for
     * execution errors and one for module events.
     */
    public static final String DSM_REFRESH_QUERY_LATENCY = "DSM_Refresh_Query_Latency";
    public static final String DSM_REFRESH_QUERY_SUCCESS = "DSM_Refresh_Query_Success";
    public static final String DSM_REFRESH_EXECUTIONERROR_COUNT = "DSM_Refresh_ExecutionError_Count";
    public static final String DSM_REFRESH_MODULEEVENT_COUNT = "DSM_Refresh_ModuleEvent_Count";

    /**
     * Each DS_<Op>API operation in this block has both a _Latency and a _Success name. The
     * DS_Client_ forms give the same operations their own separate names, so the two sets of
     * samples never share a name.
     */
    public static final String DS_CONNECTAPI_LATENCY = "DS_ConnectAPI_Latency";
    public static final String DS_CONNECTAPI_SUCCESS = "DS_ConnectAPI_Success";
    public static final String DS_CLIENT_CONNECTAPI_LATENCY = "DS_Client_ConnectAPI_Latency";
    /**
     * The field name puts an underscore between CONNECT and API, but the value it holds, which is
     * the name that actually gets recorded, is DS_Client_ConnectAPI_Success.
     */
    public static final String DS_CLIENT_CONNECT_API_SUCCESS = "DS_Client_ConnectAPI_Success";
    public static final String DS_INITAPI_LATENCY = "DS_InitAPI_Latency";
    public static final String DS_INITAPI_SUCCESS = "DS_InitAPI_Success";
    public static final String DS_CREATENAMESPACEAPI_LATENCY = "DS_CreateNamespaceAPI_Latency";
    public static final String DS_CREATENAMESPACEAPI_SUCCESS = "DS_CreateNamespaceAPI_Success";
    public static final String DS_PUTSTRINGAPI_LATENCY = "DS_PutStringAPI_Latency";
    public static final String DS_PUTSTRINGAPI_SUCCESS = "DS_PutStringAPI_Success";
    public static final String DS_PUTINTAPI_LATENCY = "DS_PutIntAPI_Latency";
    public static final String DS_PUTINTAPI_SUCCESS = "DS_PutIntAPI_Success";
    public static final String DS_PUTBOOLAPI_LATENCY = "DS_PutBoolAPI_Latency";
    public static final String DS_PUTBOOLAPI_SUCCESS = "DS_PutBoolAPI_Success";
    public static final String DS_REMOVEKEYAPI_LATENCY = "DS_RemoveKeyAPI_Latency";
    public static final String DS_REMOVEKEYAPI_SUCCESS = "DS_RemoveKeyAPI_Success";
    public static final String DS_CONTAINSAPI_LATENCY = "DS_ContainsAPI_Latency";
    /**
     * The identifier mixes a lowercase l into CLIENT. Any reference must use that exact spelling,
     * or it will not compile.
     */
    public static final String DS_ClIENT_CONTAINSAPI_LATENCY = "DS_Client_ContainsAPI_Latency";
    public static final String DS_CONTAINSAPI_SUCCESS = "DS_ContainsAPI_Success";
    public static final String DS_GETSTRINGAPI_LATENCY = "DS_GetStringAPI_Latency";
    public static final String DS_GETSTRINGAPI_SUCCESS = "DS_GetStringAPI_Success";
    public static final String DS_GETINTAPI_LATENCY = "DS_GetIntAPI_Latency";
    public static final String DS_GETINTAPI_SUCCESS = "DS_GetIntAPI_Success";
    public static final String DS_GETBOOLAPI_LATENCY = "DS_GetBoolAPI_Latency";
    public static final String DS_GETBOOLAPI_SUCCESS = "DS_GetBoolAPI_Success";
    public static final String DS_GETALLAPI_LATENCY = "DS_GetAllAPI_Latency";
    public static final String DS_GETALLAPI_SUCCESS = "DS_GetAllAPI_Success";
    public static final String DS_GETALLENTRIESAPI_LATENCY = "DS_GetAllEntriesAPI_Latency";
    public static final String DS_GETALLENTRIESAPI_SUCCESS = "DS_GetAllEntriesAPI_Success";
    public static final String DS_PURGEAPI_LATENCY = "DS_PurgeAPI_Latency";
    public static final String DS_PURGEAPI_SUCCESS = "DS_PurgeAPI_Success";
    public static final String DS_DISCONNECTAPI_LATENCY = "DS_DisconnectAPI_Latency";
    public static final String DS_DISCONNECTAPI_SUCCESS = "DS_DisconnectAPI_Success";
    public static final String DS_SHUTDOWNAPI_LATENCY = "DS_ShutdownAPI_Latency";
    public static final String DS_SHUTDOWNAPI_SUCCESS = "DS_ShutdwonAPI_Success";

    /**
     * Of the DS_Client_ names, only ConnectAPI has a Success counterpart, declared above. Every
     * other DS_Client_ name, from here through DisconnectAPI, is latency only.
     */
    public static final String DS_CLIENT_CREATENAMESPACEAPI_LATENCY = "DS_Client_CreateNamespaceAPI_Latency";

    public static final String DS_CLIENT_PUTSTRINGAPI_LATENCY = "DS_Client_PutStringAPI_Latency";
    public static final String DS_CLIENT_PUTINTAPI_LATENCY = "DS_Client_PutIntAPI_Latency";
    public static final String DS_CLIENT_PUTBOOLAPI_LATENCY = "DS_Client_PutBoolAPI_Latency";
    public static final String DS_CLIENT_REMOVEKEYAPI_LATENCY = "DS_Client_RemoveKeyAPI_Latency";
    public static final String DS_CLIENT_GETSTRINGAPI_LATENCY = "DS_Client_GetStringAPI_Latency";
    public static final String DS_CLIENT_GETINTAPI_LATENCY = "DS_Client_GetIntAPI_Latency";
    public static final String DS_CLIENT_GETBOOLAPI_LATENCY = "DS_Client_GetBoolAPI_Latency";
    public static final String DS_CLIENT_GETALLAPI_LATENCY = "DS_Client_GetAllAPI_Latency";
    public static final String DS_CLIENT_GETALLENTRIESAPI_LATENCY = "DS_Client_GetAllEntriesAPI_Latency";
    public static final String DS_CLIENT_PURGEAPI_LATENCY = "DS_Client_PurgeAPI_Latency";
    public static final String DS_CLIENT_DISCONNECTAPI_LATENCY = "DS_Client_DisconnectAPI_Latency";

    /**
     * Sync activity has three names: a latency, a throttle and an outcome. Two further names
     * follow, one tallying client deaths and one for the total number of connections.
     */
    public static final String DS_ARCUS_SYNC_LATENCY = "DS_Arcus_Sync_Latency";
    public static final String DS_ARCUSSYNC_THROTTLE = "DS_ArcusSync_Throttle";
    public static final String DS_ARCUSSYNC_SUCCESS = "DS_ArcusSync_Success";
    public static final String DS_CLIENT_DEATH_COUNT = "DS_ClientDeath_Count";
    public static final String DS_TOTAL_CONNECTIONS = "DS_Total_Connections";

    /**
     * This block holds thirteen outcome names. Each one pairs an operation (expiry, namespace
     * create or remove, put, the typed gets, get-all variants, remove, subscription, notification)
     * with DeadObjectException.
     */
    public static final String DS_EXPIRY_DEADOBJECTEXCEPTION_SUCCESS = "DS_Expiry_DeadObjectException_Success";
    public static final String DS_CREATENAMESPACE_DEADOBJECTEXCEPTION_SUCCESS = "DS_CreateNamespace_DeadObjectException_Success";
    public static final String DS_REMOVENAMESPACE_DEADOBJECTEXCEPTION_SUCCESS = "DS_RemoveNamespace_DeadObjectException_Success";
    public static final String DS_PUT_DEADOBJECTEXCEPTION_SUCCESS = "DS_Put_DeadObjectException_Success";
    public static final String DS_GETSTRING_DEADOBJECTEXCEPTION_SUCCESS = "DS_GetString_DeadObjectException_Success";
    public static final String DS_GETINT_DEADOBJECTEXCEPTION_SUCCESS = "DS_GetInt_DeadObjectException_Success";
    public static final String DS_GETBOOLEAN_DEADOBJECTEXCEPTION_SUCCESS = "DS_GetBoolean_DeadObjectException_Success";
    public static final String DS_GETALL_DEADOBJECTEXCEPTION_SUCCESS = "DS_GetAll_DeadObjectException_Success";
    public static final String DS_GETALLENTRIES_DEADOBJECTEXCEPTION_SUCCESS = "DS_GetAllEntries_DeadObjectException_Success";
    public static final String DS_GETALLNAMESPACES_DEADOBJECTEXCEPTION_SUCCESS = "DS_GetAllNamespaces_DeadObjectException_Success";
    public static final String DS_REMOVE_DEADOBJECTEXCEPTION_SUCCESS = "DS_Remove_DeadObjectException_Success";
    public static final String DS_SUBSCRIPTION_DEADOBJECTEXCEPTION_SUCCESS = "DS_Subscription_DeadObjectException_Success";
    public static final String DS_NOTIFICATION_DEADOBJECTEXCEPTION_SUCCESS = "DS_Notification_DeadObjectException_Success";

    /**
     * The three _Count names tally encryption failures at different stages.
     * DS_ENC_FAILURE_EXCEPTION_TYPE has no _Count suffix and sits beside them under the same
     * DS_Enc_ prefix.
     */
    public static final String DS_ENC_RK_IS_FAILURE_COUNT = "DS_Enc_RK_IS_Failure_Count";
    public static final String DS_ENC_MK_FAILURE_COUNT = "DS_Enc_MK_Failure_Count";
    public static final String DS_ENC_RK_FAILURE_COUNT = "DS_Enc_RK_Failure_Count";
    public static final String DS_ENC_FAILURE_EXCEPTION_TYPE = "DS_Enc_Failure_Exception_Type";

    public static final String DUMMY_METRIC_ID = "DUMMY_METRIC_ID";
    public static final String DS_INGRESS = "DS_Ingress";
    /**
     * In these dimension constants the field names do not always match their values. For example,
     * DATASTORE_CLIENT_NAME holds DS_Client_Name and REGION_DIMENSION_NAME holds DS_Region_Name.
     * Any search of recorded data has to use the value.
     */
    public static final String DATASTORE_CLIENT_NAME = "DS_Client_Name";
    public static final String REGION_DIMENSION_NAME = "DS_Region_Name";
    public static final String DS_ERROR_TYPE_DIMENSION = "DS_Error_Type";
    public static final String DS_APP_VERSION = "DS_App_Version";

    /**
     * Arrays.asList returns a fixed-size list, so add or remove on PREDEFINEDS throws
     * UnsupportedOperationException. The three entries keep the order written here: country of
     * residence, platform, then OTA group name.
     */
    public static final List<Predefined> PREDEFINEDS = Arrays.asList(Predefined.COUNTRY_OF_RESIDENCE,
            Predefined.PLATFORM, Predefined.OTA_GROUP_NAME);
    /**
     * Because outcomes are stored as 1 or 0, summing them counts successes and averaging them
     * gives a success rate. For example, three successes and one failure sum to 3 over 4 samples,
     * which is a rate of 0.75. These are boxed Longs, so compare them with equals rather than ==.
     */
    public static final Long SUCCESS_RESULT = 1L;
    public static final Long FAILURE_RESULT = 0L;

    // SARAS dimensions
    public static final String SARAS_METRIC_NAME = "Saras_MetricName";
    /**
     * The two SARAS names form a pair: one names the metric and the other carries its value.
     */
    public static final String SARAS_METRIC_VAL = "Saras_MetricVal";

    // DSPM Package Manager Constants
    public static final String DSPM_INSTALLED_PACKAGES_COUNT = "DSPM_InstalledPackages_Count";
    public static final String DSPM_DEVICE_CONTEXT_LATENCY = "DSPM_DeviceContext_Latency";
    /**
     * State reports come as two Success and Latency pairs, one for ordinary reports and one for
     * boot-time reports. The error event declared next has only a Success name.
     */
    public static final String DSPM_STATE_REPORT_EVENT_SUCCESS = "DSPM_StateReportEvent_Success";
    public static final String DSPM_STATE_REPORT_EVENT_LATENCY = "DSPM_StateReportEvent_Latency";
    public static final String DSPM_BOOT_STATE_REPORT_EVENT_SUCCESS = "DSPM_BootStateReportEvent_Success";
    public static final String DSPM_BOOT_STATE_REPORT_EVENT_LATENCY = "DSPM_BootStateReportEvent_Latency";
    public static final String DSPM_ERROR_EVENT_SUCCESS = "DSPM_ErrorEvent_Success";

    // File Storage Metrics

    public static final String DSPM_TOTAL_STORAGE_SIZE = "DS_Packages_FS_Storage_Size";

    // DSPM Package Manager Client Constants

    public static final String DSPM_CLIENT_GETMANIFEST_API_SUCCESS = "DSPM_Client_GetManifestAPI_Success";
    /**
     * The manifest, resource, resources, state and connect client APIs each have a Success and
     * Latency pair. Disconnect, declared last in this group, has only a Latency name.
     */
    public static final String DSPM_CLIENT_GETMANIFEST_API_LATENCY = "DSPM_Client_GetManifestAPI_Latency";
    public static final String DSPM_CLIENT_GETRESOURCE_API_SUCCESS = "DSPM_Client_GetResourceAPI_Success";
    public static final String DSPM_CLIENT_GETRESOURCE_API_LATENCY = "DSPM_Client_GetResourceAPI_Latency";
    public static final String DSPM_CLIENT_GETRESOURCES_API_SUCCESS = "DSPM_Client_GetResourcesAPI_Success";
    public static final String DSPM_CLIENT_GETRESOURCES_API_LATENCY = "DSPM_Client_GetResourcesAPI_Latency";
    public static final String DSPM_CLIENT_GETSTATE_API_SUCCESS = "DSPM_Client_GetStateAPI_Success";
    public static final String DSPM_CLIENT_GETSTATE_API_LATENCY = "DSPM_Client_GetStateAPI_Latency";
    public static final String DSPM_CLIENT_CONNECT_API_LATENCY = "DSPM_Client_ConnectAPI_Latency";
    public static final String DSPM_CLIENT_CONNECT_API_SUCCESS = "DSPM_Client_ConnectAPI_Success";
    public static final String DSPM_CLIENT_DISCONNECT_API_LATENCY = "DSPM_Client_DisconnectAPI_Latency";

    /**
     * Each of the four directives (install, update, remove, report state) has its own Success and
     * Latency pair, and each pair is declared on adjacent lines.
     */
    public static final String DSPM_INSTALL_PACKAGE_DIRECTIVE_SUCCESS = "DSPM_InstallPackageDirective_Success";
    public static final String DSPM_INSTALL_PACKAGE_DIRECTIVE_LATENCY = "DSPM_InstallPackageDirective_Latency";

    public static final String DSPM_UPDATE_PACKAGE_DIRECTIVE_SUCCESS = "DSPM_UpdatePackageDirective_Success";
    public static final String DSPM_UPDATE_PACKAGE_DIRECTIVE_LATENCY = "DSPM_UpdatePackageDirective_Latency";

    public static final String DSPM_REMOVE_PACKAGE_DIRECTIVE_SUCCESS = "DSPM_RemovePackageDirective_Success";
    public static final String DSPM_REMOVE_PACKAGE_DIRECTIVE_LATENCY = "DSPM_RemovePackageDirective_Latency";

    public static final String DSPM_REPORT_STATE_DIRECTIVE_SUCCESS = "DSPM_ReportStateDirective_Success";
    public static final String DSPM_REPORT_STATE_DIRECTIVE_LATENCY = "DSPM_ReportStateDirective_Latency";

    // Presentation definitions client APIs
    public static final String DSPM_CLIENT_GET_APPLICABLE_PRESENTATION_DEFINITIONS_API_SUCCESS = "DSPM_Client_GetApplicablePresentationDefinitionsAPI_Success";
    /**
     * This is the latency partner of the Success name on the line above it, for the applicable
     * presentation definitions client API. Both share the DSPM_Client_ prefix used by the other
     * client APIs.
     */
    public static final String DSPM_CLIENT_GET_APPLICABLE_PRESENTATION_DEFINITIONS_API_LATENCY = "DSPM_Client_GetApplicablePresentationDefinitionsAPI_Latency";

}
