/*
 * Routes open_url requests by URL. Anything starting with "http" goes to the injected HTTP
 * handler. Anything else, when the custom scheme feature is on and the configured skill is
 * allow-listed, is parsed into an Intent and resolved against installed activities, with a
 * fallback to broadcast receivers for the package scheme. SUCCESS and FAILURE are reported at once
 * through sendResponse. A broadcast yields PENDING, and the caller's handlers are parked in a map
 * keyed by the request's receive time. That same time travels in the broadcast, and
 * onHandleResult, which the constructor registers with CustomOpenUrlResultReceiver, uses it to
 * find and complete the parked request.
 */
package com.amazon.aria.openurl;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.StringUtils;

/**
 * OpenUrlHandlerMultimodal is an extensible implementation of the {@link IOpenUrlHandler}.
 *
 * <p>Below are the supported schemes:
 *
 * <ol>
 *   <li>Http and Https (passed on to the http open url handler)
 *   <li>DataStore Package Manager scheme (open in an Activity on the app, or sent to a broadcast
 *       receiver when no Activity matches)
 *   <li>Custom app-specific scheme (open in an Activity on the app)
 * </ol>
 */
public class OpenUrlHandlerMultimodal
    implements IOpenUrlHandler, ICustomOpenUrlResultHandler {
  private static final String TAG = OpenUrlHandlerMultimodal.class.getSimpleName();

  // Matches: package://<packageName>/<pipeline>/presentations/<presentationPath>.tpl
  // The first segment of <presentationPath> is used as the source action of the interaction label.
  private static final String PRESENTATION_PACKAGE_PATTERN =
      "^package://(.*)/(.*)/presentations/(.*)\\.tpl$";

  // Pending custom scheme results, keyed by the time the open_url request was received
  private final Map<Long, CustomOpenUrlParams> mPendingCustomOpenUrlResults = new HashMap<>();

  // Timestamp of open_url request after it's received
  private long mOpenUrlHandlerReceiveTime = 0L;

  /**
   * Holds what is needed to finish a PENDING request later: the caller's result callback, the
   * optional metrics handler (which may be null) and the URL, all fixed at construction.
   */
  protected static class CustomOpenUrlParams {
    private final IOpenUrlHandlerResult result;
    private final IOpenUrlHandlerMetrics metricsHandler;
    private final String url;

    protected IOpenUrlHandlerResult getResult() {
      return result;
    }

    protected IOpenUrlHandlerMetrics getMetricsHandler() {
      return metricsHandler;
    }

    protected String getUrl() {
      return url;
    }

    protected CustomOpenUrlParams(
        IOpenUrlHandlerResult result, IOpenUrlHandlerMetrics metricsHandler, String url) {
      this.result = result;
      this.metricsHandler = metricsHandler;
      this.url = url;
    }
  }

  /**
   * Returns the live map itself, so callers that change it change the set of pending requests
   * directly.
   */
  protected Map<Long, CustomOpenUrlParams> getPendingCustomOpenUrlResults() {
    return mPendingCustomOpenUrlResults;
  }

  /**
   * Held weakly so the handler does not keep the Context alive; every use calls get() and treats
   * null as FAILURE in launchActivity or as "not a system app" in isSystemApp.
   */
  @Getter(AccessLevel.PROTECTED)
  @Accessors(prefix = "m")
  @NonNull
  private final WeakReference<Context> mContext;

  private final IOpenUrlHandler mHttpOpenUrlHandler;
  @NonNull private final OpenUrlHandlerConfig mOpenUrlHandlerConfig;
  /**
   * Prefix of the interaction label built in updateUplFields.
   */
  @NonNull private final String mInteractionLabelPrefix;

  /**
   * Constructor for OpenUrlHandlerMultimodal.
   *
   * @param context App specific context
   * @param openUrlHandlerConfig OpenURL specific configurations.
   * @param httpOpenUrlHandler openUrlHandler for http specific implementations.
   */
  public OpenUrlHandlerMultimodal(
      @NonNull final Context context,
      @NonNull final OpenUrlHandlerConfig openUrlHandlerConfig,
      @NonNull final IOpenUrlHandler httpOpenUrlHandler) {
    mContext = new WeakReference<>(context);
    mOpenUrlHandlerConfig = openUrlHandlerConfig;
    mHttpOpenUrlHandler = httpOpenUrlHandler;
    // Registration happens only when the feature is on; with it off, handleOpenUrl fails every
    // non-http URL before anything can become pending.
    if (mOpenUrlHandlerConfig.getIsCustomSchemeEnabled()) {
      CustomOpenUrlResultReceiver.registerCustomOpenUrlResultHandler(this);
    }
    // isBlank treats null, empty and whitespace-only prefixes alike, so a prefix of " " falls back
    // to the app's package name.
    if (StringUtils.isBlank(openUrlHandlerConfig.getInteractionLabelPrefix())) {
      mInteractionLabelPrefix = context.getPackageName();
    } else {
      mInteractionLabelPrefix = openUrlHandlerConfig.getInteractionLabelPrefix();
    }
  }

  /**
   * Keeps the two-argument form working by supplying the multimodal HTTP handler built from the
   * same context.
   */
  @Deprecated
  public OpenUrlHandlerMultimodal(
      @NonNull final Context context, @NonNull final OpenUrlHandlerConfig openUrlHandlerConfig) {
    this(context, openUrlHandlerConfig, new OpenUrlHttpSchemeHandlerForMultimodal(context));
  }

  /**
   * Handle result from custom scheme activities.
   *
   * @param intent intent containing result of executing custom scheme URLs. This should contain
   *     {@code local_rendering_result_code} and {@code interaction_start_time} if result sent
   *     through UPL flow.
   */
  @Override
  public void onHandleResult(Intent intent) {
    // A missing extra gives -1, which finds an entry only if one was stored under that key, so
    // results for unknown or already-finished requests are ignored.
    long interactionStartTime = intent.getLongExtra(INTENT_KEY_INTERACTION_START_TIME, -1);
    if (!mPendingCustomOpenUrlResults.containsKey(interactionStartTime)) return;

    String resultCode = intent.getStringExtra(INTENT_KEY_LOCAL_RENDERING_RESULT_CODE);
    // The entry is left in the map here, so a later intent carrying the same start time and a
    // result code can still finish the request.
    if (resultCode == null) {
      Log.e(TAG, "Result intent does not contain local_rendering_result_code. Can not handle result");
      return;
    }

    // Removing the entry lets each pending request complete at most once; a duplicate result
    // intent then fails the containsKey check above.
    CustomOpenUrlParams params = mPendingCustomOpenUrlResults.remove(interactionStartTime);
    // Compared case-insensitively, so "success" counts as success, while any other code such as
    // "ERROR" counts as failure.
    sendResponse(
        resultCode.equalsIgnoreCase(CUSTOM_OPENURL_RESULT_SUCCESS),
        params.getResult(),
        params.getMetricsHandler());
  }

  /**
   * Handles an open URL request.
   *
   * @param url The url that needs to be processed.
   * @param openUrlHandlerResult The result handler associated with this open URL request.
   * @param metricsHandler Optional handler notified about the result.
   */
  @Override
  public void onOpenUrl(
          @NonNull final String url,
          @NonNull final IOpenUrlHandlerResult openUrlHandlerResult, IOpenUrlHandlerMetrics metricsHandler) {
    // Stamped before dispatch so the pending-map key and the broadcast's start-time extra carry
    // the same value for this request.
    mOpenUrlHandlerReceiveTime = System.currentTimeMillis();
    handleOpenUrl(url, openUrlHandlerResult, metricsHandler);
  }

  /**
   * Handles an open URL request.
   *
   * @param url The url that needs to be processed.
   * @param openUrlHandlerResult The result handler associated with this open URL request.
   */
  @Override
  public void onOpenUrl(
      @NonNull final String url, @NonNull final IOpenUrlHandlerResult openUrlHandlerResult) {
    mOpenUrlHandlerReceiveTime = System.currentTimeMillis();
    handleOpenUrl(url, openUrlHandlerResult, null);
  }

  private void handleOpenUrl(
      @NonNull final String url,
      @NonNull final IOpenUrlHandlerResult openUrlHandlerResult,
      IOpenUrlHandlerMetrics metricsHandler) {
    // A prefix test, so https URLs also take this branch and are never treated as custom schemes.
    if (url.startsWith(HTTP_SCHEME)) {
      mHttpOpenUrlHandler.onOpenUrl(url,openUrlHandlerResult, metricsHandler);
    } else {
      OpenUrlResult customUrlResult;
      if (mOpenUrlHandlerConfig.getIsCustomSchemeEnabled()) {
        customUrlResult = handleCustomScheme(url);
      } else {
        Log.w(
            TAG,
            "Custom scheme feature disabled. Not handling custom URLs");
        customUrlResult = OpenUrlResult.FAILURE;
      }
      // Only PENDING defers the answer; SUCCESS and FAILURE both reach the caller before this
      // method returns.
      if (customUrlResult != OpenUrlResult.PENDING) {
        sendResponse(customUrlResult == OpenUrlResult.SUCCESS, openUrlHandlerResult, metricsHandler);
      } else {
        // Store the pending custom scheme result handler
        CustomOpenUrlParams customOpenUrlParams =
            new CustomOpenUrlParams(openUrlHandlerResult, metricsHandler, url);
        // onHandleResult later looks this entry up by the start time the result intent carries.
        mPendingCustomOpenUrlResults.put(mOpenUrlHandlerReceiveTime, customOpenUrlParams);
        Log.i(TAG, "Marking result pending for url " + url);
      }
    }
  }

  /**
   * The caller's callback always runs first; the metrics handler is optional and, when present,
   * hears the same outcome as a custom scheme result.
   */
  @VisibleForTesting
  void sendResponse(
          boolean isSuccess,
          @NonNull final IOpenUrlHandlerResult openUrlHandlerResult, IOpenUrlHandlerMetrics metricsHandler) {
    openUrlHandlerResult.onResult(isSuccess);
    if (metricsHandler == null) return;
    metricsHandler.onCustomSchemeResult(isSuccess);
  }

  /**
   * The skill allow-list check runs before any parsing, so a client that is not listed gets
   * FAILURE even for a well-formed URI.
   */
  @VisibleForTesting
  OpenUrlResult handleCustomScheme(@NonNull final String url) {
    if (!isAllowedListedClientForDeeplink()) {
      Log.e(
          TAG,
          String.format(
              "Client: %s is not allow-listed for deep linking",
              mOpenUrlHandlerConfig.getSkillId()));
      return OpenUrlResult.FAILURE;
    }
    try {
      // Parses the URL into an Intent, including any component, action or extras encoded in it;
      // malformed input raises URISyntaxException and ends in FAILURE.
      final Intent targetIntent = Intent.parseUri(url, 0);
      // Clearing the selector makes resolution use this intent itself, and the mask removes the
      // URI grant flags, so the target receives no URI permissions through the parsed intent.
      targetIntent.setSelector(null);
      targetIntent.setFlags(targetIntent.getFlags() & ~URI_GRANT_FLAGS);
      return launchActivity(targetIntent);
    } catch (final URISyntaxException e) {
      Log.e(TAG, "Error occurred while parsing URI ", e);
      return OpenUrlResult.FAILURE;
    }
  }

  /**
   * Activities take precedence; a broadcast receiver is tried only when no activity resolves and
   * the data scheme is the package scheme. Any other unmatched URL, a denied deep link or a launch
   * exception returns FAILURE.
   */
  @VisibleForTesting
  OpenUrlResult launchActivity(@NonNull final Intent targetIntent) {
    final Context context = getContext().get();
    if (context == null) {
      return OpenUrlResult.FAILURE;
    }
    final ResolveInfo resolveInfo = resolveIntentActivities(context, targetIntent);
    if (resolveInfo == null) {
      if (isDataStorePackageManagerScheme(targetIntent)) {
        Log.i(TAG, "No Matching Activity, searching for broadcast receiver");
        return launchBroadcastReceiver(context, targetIntent);
      }
    } else {
      try {
        if (isDeepLinkingAllowed(resolveInfo, targetIntent)) {
          // Starting an activity from a non-Activity context requires NEW_TASK.
          targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Pinning the resolved component means the component that isDeepLinkingAllowed checked
          // is the one started, rather than leaving the choice to the system.
          setComponent(targetIntent, resolveInfo);
          context.startActivity(targetIntent);
          return OpenUrlResult.SUCCESS;
        }
      } catch (final ActivityNotFoundException | SecurityException e) {
        Log.e(TAG, "Error while launching activity ", e);
      }
    }
    return OpenUrlResult.FAILURE;
  }

  /**
   * MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, as implicit
   * activity starts require.
   */
  @VisibleForTesting
  ResolveInfo resolveIntentActivities(
      @NonNull final Context context, @NonNull final Intent targetIntent) {
    final PackageManager packageManager = context.getPackageManager();
    final List<ResolveInfo> resolveList =
        packageManager.queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
    return getPreferredResolveInfo(resolveList);
  }

  /**
   * Picks the first system app when there are several matches. Example: [userApp, systemApp] gives
   * systemApp, while [userApp] or [userAppA, userAppB] gives the first entry. Null or empty input
   * gives null.
   */
  @VisibleForTesting
  ResolveInfo getPreferredResolveInfo(final List<ResolveInfo> resolveList) {
    if (resolveList == null || resolveList.isEmpty()) {
      return null;
    }
    if (resolveList.size() > 1) {
      for (final ResolveInfo resolveInfo : resolveList) {
        if (isSystemApp(resolveInfo)) {
          return resolveInfo;
        }
      }
    }
    return resolveList.get(0);
  }

  /**
   * Returns PENDING rather than SUCCESS because the outcome arrives later through onHandleResult;
   * the UPL extras are added before sendBroadcast so the receiver gets the start time.
   */
  @VisibleForTesting
  OpenUrlResult launchBroadcastReceiver(
      @NonNull final Context context, @NonNull final Intent targetIntent) {
    ResolveInfo resolveInfo = resolveBroadcastReceivers(context, targetIntent);
    if (resolveInfo != null && isDeepLinkingAllowed(resolveInfo, targetIntent)) {
      updateUplFields(targetIntent);
      targetIntent.putExtra(
          INTENT_KEY_LOCAL_RENDERING_SOURCE_APP, context.getApplicationInfo().packageName);
      setComponent(targetIntent, resolveInfo);
      context.sendBroadcast(targetIntent);
      return OpenUrlResult.PENDING;
    }
    return OpenUrlResult.FAILURE;
  }

  @VisibleForTesting
  ResolveInfo resolveBroadcastReceivers(final Context context, final Intent targetIntent) {
    final PackageManager packageManager = context.getPackageManager();
    final List<ResolveInfo> resolveList =
        packageManager.queryBroadcastReceivers(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
    return getPreferredResolveInfo(resolveList);
  }

  /**
   * Works for receivers too, because the PackageManager reports resolved broadcast receivers
   * through activityInfo as well.
   */
  @VisibleForTesting
  void setComponent(
      @NonNull final Intent targetIntent, @NonNull final ResolveInfo resolveInfo) {
    targetIntent.setComponent(
        new ComponentName(
            resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
  }

  /**
   * True when the component declares any permission that its callers must hold.
   */
  @VisibleForTesting
  boolean isProtectedWithPermission(@NonNull final ResolveInfo resolveInfo) {
    return resolveInfo.activityInfo.permission != null;
  }

  @VisibleForTesting
  boolean isExported(@NonNull final ResolveInfo resolveInfo) {
    return resolveInfo.activityInfo.exported;
  }

  @VisibleForTesting
  boolean isDataStorePackageManagerScheme(@NonNull final Intent targetIntent) {
    final Uri data = targetIntent.getData();
    if (data == null || data.getScheme() == null) return false;
    return data.getScheme().equalsIgnoreCase(DATASTORE_PACKAGE_MANAGER_SCHEME);
  }

  /**
   * Three tiers, checked in order. Package-scheme URLs need only the target package on the
   * deep-linking list. System apps must also be permission-protected and exported. Other apps must
   * be exported and unprotected. Example: an exported, unprotected user app passes through a
   * custom scheme without being listed, but needs listing when reached by a package URL.
   */
  @VisibleForTesting
  boolean isDeepLinkingAllowed(
          @NonNull final ResolveInfo resolveInfo, @NonNull final Intent targetIntent) {
    if (isDataStorePackageManagerScheme(targetIntent)) {
      if (isAllowedListedApp(resolveInfo)) {
        return true;
      } else {
        Log.w(TAG, "Datastore Package is not allowed to have deep linking");
        return false;
      }
    }
    if (isSystemApp(resolveInfo)) {
      if (isProtectedWithPermission(resolveInfo)
          && isExported(resolveInfo)
          && isAllowedListedApp(resolveInfo)) {
        return true;
      } else {
        Log.w(
            TAG,
            String.format(
                "System Package %s is either not protected with permission or is not exported or is"
                    + " not allowed to have deep linking",
                resolveInfo.activityInfo.packageName));
        return false;
      }
    }
    if (!isProtectedWithPermission(resolveInfo) && isExported(resolveInfo)) {
      return true;
    } else {
      Log.w(
          TAG,
          String.format(
              "Package %s is either protected with permission or is not exported",
              resolveInfo.activityInfo.packageName));
      return false;
    }
  }

  @VisibleForTesting
  void updateUplFields(@NonNull Intent targetIntent) {
    Uri intentData = targetIntent.getData();

    Pattern packagePattern = Pattern.compile(PRESENTATION_PACKAGE_PATTERN);
    Matcher packageMatch = packagePattern.matcher(intentData.toString());

    String interactionLabel = SOURCE_OPENURL;
    if (packageMatch.find()) {
      // Generate full UPL Interaction Label from regex matches:
      // - 1 -> <packageName>
      // - 2 -> <pipeline>
      // - 3 -> path after "presentations/", its first segment is the source action
      final String sourceAction = packageMatch.group(3).split("/")[0];
      interactionLabel =
          StringUtils.join(
              new String[]{
                  mInteractionLabelPrefix,
                  SOURCE_OPENURL,
                  packageMatch.group(1),
                  packageMatch.group(2),
                  sourceAction
              },
              INTERACTION_LABEL_DELIMITER);
    } else {
      Log.w(TAG, "Incomplete UPL Interaction Label created for Uri: " + intentData);
    }

    targetIntent.putExtra(INTENT_KEY_INTERACTION_LABEL, interactionLabel);
    // onHandleResult reads this same key from the result intent to find the pending request.
    targetIntent.putExtra(INTENT_KEY_INTERACTION_START_TIME, mOpenUrlHandlerReceiveTime);
  }

  /**
   * Check if the app is in allow list
   *
   * @param resolveInfo resolved component of the app to check
   * @return true if app is allow listed else false
   */
  @VisibleForTesting
  boolean isAllowedListedApp(@NonNull final ResolveInfo resolveInfo) {
    return mOpenUrlHandlerConfig.getDeeplinkingAppsList() != null
        && mOpenUrlHandlerConfig
            .getDeeplinkingAppsList()
            .contains(resolveInfo.activityInfo.packageName);
  }

  /**
   * Check if the configured client skill is in allow list
   *
   * @return true if the client is allow listed else false
   */
  @VisibleForTesting
  boolean isAllowedListedClientForDeeplink() {
    if (mOpenUrlHandlerConfig
        .getSkillId()
        .equals(EMPTY_STRING)) {
      return false;
    }
    Log.d(
        TAG,
        String.format(
            "Checking Skill/Speechlet: %s is allow to use deeplink feature",
            mOpenUrlHandlerConfig.getSkillId()));
    return mOpenUrlHandlerConfig.getAllowedListedClients() != null
        && !mOpenUrlHandlerConfig.getAllowedListedClients().isEmpty()
        && mOpenUrlHandlerConfig
            .getAllowedListedClients()
            .contains(mOpenUrlHandlerConfig.getSkillId());
  }

  /**
   * Only FLAG_SYSTEM is tested; a missing context or an uninstalled package counts as not a system
   * app, which also affects how getPreferredResolveInfo ranks candidates.
   */
  @VisibleForTesting
  boolean isSystemApp(@NonNull final ResolveInfo resolveInfo) {
    final Context context = getContext().get();
    if (context == null) {
      return false;
    }
    final PackageManager packageManager = context.getPackageManager();
    try {
      final ApplicationInfo applicationInfo =
          packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
      return applicationInfo != null
          && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    } catch (final PackageManager.NameNotFoundException e) {
      Log.wtf(
          TAG,
          String.format(
              "Package: %s is not installed or does not exist in the device",
              resolveInfo.activityInfo.packageName));
      return false;
    }
  }

  /** Enum that describes whether we handled the URL or not. */
  public enum OpenUrlResult {
    SUCCESS,
    FAILURE,
    /**
     * Means a broadcast was sent and the answer is deferred until onHandleResult.
     */
    PENDING;
  }

  private static final String HTTP_SCHEME = "http";
  private static final String TEXT_MIME_TYPE = "text/plain";
  private static final String BROWSER_PACKAGE = "com.amazon.cloud9";
  /**
   * Compared case-insensitively against the parsed intent's data scheme.
   */
  private static final String DATASTORE_PACKAGE_MANAGER_SCHEME = "package";
  private static final String EMPTY_STRING = "";
  @VisibleForTesting static final String INTENT_KEY_LOCAL_RENDERING_RESULT_CODE = "local_rendering_result_code";
  @VisibleForTesting static final String INTENT_KEY_LOCAL_RENDERING_SOURCE_APP = "local_rendering_source_app";
  @VisibleForTesting static final String INTENT_KEY_INTERACTION_LABEL = "interaction_label";
  @VisibleForTesting static final String INTENT_KEY_INTERACTION_START_TIME = "interaction_start_time";
  /**
   * Compared case-insensitively with the result code sent back to onHandleResult.
   */
  @VisibleForTesting static final String CUSTOM_OPENURL_RESULT_SUCCESS = "SUCCESS";
  @VisibleForTesting static final String SOURCE_OPENURL = "OpenURL";
  /**
   * Joins the five label parts as prefix.OpenURL.package.pipeline.action.
   */
  private static final String INTERACTION_LABEL_DELIMITER = ".";
  /**
   * Union of the four URI grant flags, all of which handleCustomScheme clears from every parsed
   * intent.
   */
  private static final int URI_GRANT_FLAGS =
      Intent.FLAG_GRANT_READ_URI_PERMISSION
          | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
          | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
          | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
}
