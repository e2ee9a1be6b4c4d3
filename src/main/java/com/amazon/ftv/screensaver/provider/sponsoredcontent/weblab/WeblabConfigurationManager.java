/*
 * Creates or reuses a mobile Weblab client and answers treatment queries for weblab ids. The
 * client is built on the first lookup. A client that the factory still holds for the app package
 * is reused. Otherwise a new one is built with a session id derived from the account id, a
 * marketplace that falls back to US, the production endpoint, and the weblabs given at
 * construction, each with default treatment C. isWeblabEnabled counts any treatment other than C
 * as enabled.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.Marketplace;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.IMobileWeblabTreatmentAndTriggerResult;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class WeblabConfigurationManager {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + WeblabConfigurationManager.class.getSimpleName();
    /**
     * Set only as a side effect of building a new client, so it stays null if no client has been
     * built yet or an existing factory client was reused.
     */
    private String mPreferredMarketplace;

    public String getPreferredMarketplace() {
        return mPreferredMarketplace;
    }

    private Context mContext;
    private AccountInfo mAccountInfo;
    private MetricsHelper mMetricsHelper;
    private String mUniqueId;
    private String mUniqueAppName;
    private List<String> mWeblabs;
    private String mWorkingDirectory;

    private IMobileWeblabClient mWeblabClient;

    public WeblabConfigurationManager(Context context,
                                      AccountInfo accountInfo,
                                      MetricsHelper metricsHelper,
                                      String appPackage,
                                      String appName,
                                      String workingDirectory,
                                      List<String> weblabs) {
        mContext = context;
        mAccountInfo = accountInfo;
        mMetricsHelper = metricsHelper;
        mUniqueId = appPackage;
        mUniqueAppName = appName;
        mWorkingDirectory = workingDirectory;
        // A copy, so later changes to the caller's list do not change which weblabs are
        // registered.
        mWeblabs = new ArrayList<>(weblabs);
    }

    IMobileWeblabTreatmentAndTriggerResult getWeblabTreatment(String weblabId) {
        // The client is built on the first lookup and kept for all later lookups.
        if (mWeblabClient == null) {
            mWeblabClient = createInstance();
        }

        IMobileWeblab weblab = mWeblabClient.getWeblab(weblabId);
        // Each call records a trigger as well as returning the treatment.
        return weblab.getTreatmentAndRecordTrigger();
    }

    public String getTreatment(String weblabId) {
        String treatment = getWeblabTreatment(weblabId).getTreatment();
        if (treatment == null) {
            // When the client reports no treatment, this weblab id gets DEFAULT_C and every other
            // id gets C. Because DEFAULT_C is not "C", isWeblabEnabled returns true for it.
            treatment = "HALLOW_UX_TREATMENT_1_6_239346".equals(weblabId) ? "DEFAULT_C" : "C";
        }
        return treatment;
    }

    synchronized IMobileWeblabClient createInstance() {
        // The factory map is keyed by app package and its values are cast to WeakReference; a
        // missing entry or a cleared reference both yield null.
        Object o = MobileWeblabClientFactory.getClients().get(mUniqueId);
        IMobileWeblabClient existing =
            o == null ? null : (IMobileWeblabClient) ((WeakReference) o).get();
        if (existing != null) {
            // The factory map holds weak references. A cleared reference leads to a new client
            // being built.
            return existing;
        } else {
            String customerId = mAccountInfo.getAccountId();
            String sessionId = createSessionId(customerId);
            String marketplaceId = getMarketplaceId();

            // Only the account id is used as the customer id here, and it also seeds the session
            // id.
            return MobileWeblabClientFactory.createMobileWeblabClient(
                getClientAttributes(),
                getRuntimeConfiguration(),
                sessionId,
                marketplaceId,
                customerId,
                mContext);
        }
    }

    private String getMarketplaceId() {
        mPreferredMarketplace = mAccountInfo.getPFM();
        log.d(TAG, "Marketplace is: " + mPreferredMarketplace);

        // A null or empty PFM is counted in metrics and replaced by the US marketplace id; the
        // empty value still stays in mPreferredMarketplace.
        if (isNullPFM()) {
            log.v(TAG, "PFM is null, or empty.");
            mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.PFMIsNull);
            return Marketplace.US.getId();
        }
        return mPreferredMarketplace;
    }

    private MobileWeblabServiceEndpoint getEndpoint() {
        return WeblabServiceEndpoint;
    }

    private static final MobileWeblabServiceEndpoint WeblabServiceEndpoint = MobileWeblabServiceEndpoint.PROD;

    private MobileWeblabClientAttributes getClientAttributes() {
        // The platform API level as text, for example "28" on API 28.
        final String sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
        final MobileWeblabClientAttributes weblabAttributes =
            new MobileWeblabClientAttributes(mUniqueId, mUniqueAppName, "1.0",
                                             MobileWeblabOS.ANDROID, sdkVersion);

        for (String weblab : mWeblabs) {
            weblabAttributes.addWeblab(weblab, "C");
        }
        return weblabAttributes;
    }

    private String createSessionId(String customerId) {
        String customerIss;
        try {
            // Dots are removed, then the rest is read as a base-36 number. For example, "A1B.2"
            // becomes "A1B2", which is 10·36³ + 1·36² + 11·36 + 2 = 468254.
            customerIss = customerId.replaceAll("\\.", "");
            customerIss = new BigInteger(customerIss, 36).toString(10);
            StringBuilder sbSessionId = new StringBuilder("00000000000000000");
            // The number is right-aligned into 17 zeros: "468254" starts at index 11, giving
            // "00000000000468254". A number with more than 17 digits starts at index 0 and makes
            // the buffer longer.
            int idxSessionId = Math.max(0, 17 - customerIss.length());
            sbSessionId.replace(idxSessionId, 17, customerIss);
            // The dashes split the id 3-7-7: "000-0000000-0468254". The 19-character substring
            // keeps only the first 17 digits of a longer number.
            sbSessionId.insert(3, '-');
            sbSessionId.insert(11, '-');
            return sbSessionId.substring(0, 19);
        } catch (Exception e) {
            log.e(TAG, "Error while generating the unique sessionID, using a default one.");
            return "123-1234567-1234567";
        }
    }

    private MobileWeblabRuntimeConfiguration getRuntimeConfiguration() {
        // Context.getDir creates the named private directory if it does not already exist.
        File workingDir = mContext.getDir(mWorkingDirectory, Context.MODE_PRIVATE);

        final MobileWeblabRuntimeConfiguration runtimeConfig =
            new MobileWeblabRuntimeConfiguration(workingDir.getAbsolutePath());

        runtimeConfig.setEndpoint(getEndpoint());
        runtimeConfig.setCleanUpAtInitEnabled(true);
        runtimeConfig.setUpdateAtInitEnabled(true);

        return runtimeConfig;
    }

    public boolean isWeblabEnabled(String weblabId) {
        String treatment = getTreatment(weblabId);
        log.v(TAG, weblabId + " treatment: " + treatment);

        // Enabled means any treatment except exactly "C", such as "T1" or "DEFAULT_C".
        return !"C".equals(treatment);
    }

    private boolean isNullPFM() {
        return TextUtils.isEmpty(mPreferredMarketplace);
    }
}
