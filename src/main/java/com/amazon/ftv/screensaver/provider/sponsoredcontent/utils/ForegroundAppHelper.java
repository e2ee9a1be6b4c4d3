/*
 * Works out which app was in the foreground when the screensaver started and reports it as a
 * metric. It also relays activity-resume callbacks to registered listeners. The instance from
 * getInstance holds the usage-stats and activity managers plus an inner observer. Once registered,
 * that observer remembers the last resumed component and swaps in the previous foreground
 * component for dream or ambient activities. init resolves a name from that component, from the
 * home stack or from the last day of usage events, in that order, and records the name cut to its
 * last 30 characters.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import amazon.app.AmazonActivityManager;
import amazon.app.AmazonActivityManager.IActivitySwitchObserver;

import android.annotation.SuppressLint;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.ArrayMap;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;

import io.reactivex.Completable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class ForegroundAppHelper{
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + ForegroundAppHelper.class.getSimpleName();
    private static final String AMBIENT_ACTIVITY = "com.amazon.tv.ftvambient.MainActivity";
    private static final String DREAM_ACTIVITY = "android.service.dreams.DreamActivity";
    private static final String PACKAGE_NAME_LAUNCHER = "com.amazon.tv.launcher";
    // Maximum length of the app name reported in metrics
    private static final int METRIC_MAX_PACKAGE_NAME_LENGTH = 30;
    private static final int LAUNCHER_DEEPLINK_APP_COUNT = 4;
    private static final String UNKNOWN_APP = "UNKNOWN_APP";
    private static final String FEATURE_NAME_AMAZON_ACTIVITY_MANGER = "com.fireos.sdk.amazon_activity_manager";
    /**
     * Maps specific launcher deep-link activity classes to short labels, so those screens are
     * reported by label instead of the shared launcher package name.
     */
    private static final Map<String, String> LAUNCHER_DEEPLINK_APP_MAP = initAppMap();

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ForegroundAppHelper sInstance;

    private static Map<String, String> initAppMap() {
        Map<String, String> map = new ArrayMap<>(LAUNCHER_DEEPLINK_APP_COUNT);
        map.put("com.amazon.tv.launcher.deeplink.activity.PrimeVideoScreenDeepLinkActivityDI", "launcher.app.primevideo");
        map.put("com.amazon.tv.launcher.deeplink.activity.ChannelLandingPageDeepLinkActivityDI", "launcher.app.channellandingpage");
        map.put("com.amazon.tv.launcher.deeplink.activity.NavMenuScreenDeepLinkActivityDI", "launcher.app.navmenuscreen");
        map.put("com.amazon.tv.launcher.deeplink.activity.SearchResultsDeepLinkActivityDI", "launcher.app.searchresults");
        map.put("com.amazon.tv.launcher.deeplink.activity.DetailsPageDeepLinkActivityDI", "launcher.app.detailspage");
        return map;
    }

    /**
     * One day in milliseconds (86,400,000), used as the look-back window for usage events.
     */
    private static final long QUERY_TIME = TimeUnit.DAYS.toMillis(1);

    private String mForegroundApp;
    private UsageStatsManager mUsageStatsManager;
    private AmazonActivityManager mActivityManager;
    private ActivitySwitchObserver mActivitySwitchObserver;
    private MetricsHelper mMetricsHelper;

    /**
     * shouldBlockAds matches the resolved foreground name against this list by exact string
     * equality.
     */
    private static final List<String> BLOCK_AD_LIST = Arrays.asList(
            /* Put packageName of the app here if this app doesn't need to show ad */
    );

    /**
     * The service lookups run in order. If the activity manager lookup or cast fails,
     * mUsageStatsManager may already be set while the activity manager and observer stay null.
     * Later methods check these for null and fall back or do nothing.
     */
    @SuppressLint("ServiceCast")
    public ForegroundAppHelper(Context context) {
        mForegroundApp = UNKNOWN_APP;
        mMetricsHelper = new MetricsHelper();

        try {
            mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            mActivityManager = (AmazonActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            mActivitySwitchObserver = new ActivitySwitchObserver(mActivityManager, context.getPackageManager());
        } catch (Exception e) {
            log.e(TAG, "Failed to initialize ForegroundAppHelper.");
        }
    }

    public String getForegroundApp() {
        return mForegroundApp;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. The context from the first
     * call is the one kept, and later contexts are ignored.
     */
    public static synchronized ForegroundAppHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ForegroundAppHelper(context);
        }

        return sInstance;
    }

    /**
     * Nothing runs until the Completable is subscribed. The helper is swapped in before detection
     * because the usage-stats fallback records a metric on it. Cropping example: a 42-character
     * name keeps its last 30 characters, from index 12. A 20-character name stays whole, because
     * Math.max clamps the start to 0.
     */
    public Completable init(MetricsHelper metricsHelper) {
        return Completable.fromAction(() -> {
            mMetricsHelper = metricsHelper;
            mForegroundApp = getCurrentForegroundApp();
            log.d(TAG, "Foreground app detected: " + mForegroundApp);
            // if foregroundAppName is longer than allowed length, crop from beginning as additional foreground info is at end
            String reportAppName = mForegroundApp.substring(Math.max(0, mForegroundApp.length() - METRIC_MAX_PACKAGE_NAME_LENGTH));
            log.d(TAG, "reportAppName: " + reportAppName);
            mMetricsHelper.recordBIMetric(SponsoredContentProviderMetrics.ForegroundAppWhenLaunched, reportAppName);
        });
    }

    /**
     * Returns true only when the name stored by the latest init exactly equals a list entry. It
     * does not track the live foreground app.
     */
    public boolean shouldBlockAds() {
        return BLOCK_AD_LIST.contains(mForegroundApp);
    }

    /**
     * The registered flag lets the inner observer register at most once. This does nothing when
     * service setup failed. Until it runs and an activity resumes, getCurrentForegroundApp cannot
     * use the observer path.
     */
    public void registerActivitySwitchObserver() {
        if ( mActivityManager != null && mActivitySwitchObserver != null && !mActivitySwitchObserver.isRegistered() ) {
            mActivityManager.registerActivitySwitchObserver( mActivitySwitchObserver );
            mActivitySwitchObserver.setRegistered( true );
        }
    }

    /**
     * The inner observer forwards each resumed component name to the listeners added here. A null
     * listener, or a missing observer, is ignored.
     */
    public void addActivitySwitchObserver(IActivitySwitchObserver observer) {
        if ( mActivitySwitchObserver != null ) {
            mActivitySwitchObserver.addObserver( observer );
        }
    }

    public void removeActivitySwitchObserver(IActivitySwitchObserver observer) {
        if ( mActivitySwitchObserver != null ) {
            mActivitySwitchObserver.removeObserver( observer );
        }
    }

    /**
     * Tries three sources in turn. First is the observer's last resumed component. Next, the
     * launcher package when the activity manager reports the home stack. Last, usage events, a
     * path that also records a metric noting the fallback was taken.
     */
    private String getCurrentForegroundApp() {
        if( mActivityManager != null && mActivitySwitchObserver != null && mActivitySwitchObserver.getForegroundComponent() != null ) {
            return getForegroundAppName( mActivitySwitchObserver.getForegroundComponent() );
        }

        if ( mActivityManager != null && mActivityManager.isOnHomeStack() ) {
            return PACKAGE_NAME_LAUNCHER;
        }

        mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.ForegroundAppFromUsageStats);

        return getForegroundAppName( getForegroundComponentFromUsageStatsManager() );
    }

    /**
     * A mapped deep-link class wins over the package name. For example, a class ending in
     * SearchResultsDeepLinkActivityDI yields launcher.app.searchresults, while any other component
     * yields its package name. A null component gives UNKNOWN_APP.
     */
    private String getForegroundAppName(ComponentName component) {
        String appName = UNKNOWN_APP;

        if ( component != null) {
            appName = LAUNCHER_DEEPLINK_APP_MAP.get(component.getClassName());
            if (appName == null) {
                appName = component.getPackageName();
            }

            log.d(TAG, " Foreground app component class name: " + component.getClassName());
        }

        return appName;
    }

    /**
     * Scans every event from the last day and keeps overwriting the result, so the last qualifying
     * MOVE_TO_FOREGROUND event returned wins. Returns null when the service is missing or no event
     * qualifies.
     */
    private ComponentName getForegroundComponentFromUsageStatsManager() {
        ComponentName component = null;
        if (mUsageStatsManager != null) {
            long endTime = System.currentTimeMillis();
            long beginTime = endTime - QUERY_TIME;
            UsageEvents usageEvents = mUsageStatsManager.queryEvents(beginTime, endTime);

            if (usageEvents != null) {
                UsageEvents.Event event = new UsageEvents.Event();
                while (usageEvents.getNextEvent(event)) {
                    // adding checking for extra case
                    // sometime query can return event ahead of endTime
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND &&
                            event.getTimeStamp() < endTime && beginTime < event.getTimeStamp()) {
                        component = new ComponentName(event.getPackageName(), event.getClassName());
                    }
                }
            }
        }

        return component;
    }

    /**
     * Receives activity-resume callbacks from the activity manager. It remembers the effective
     * foreground component and passes each callback on to the added listeners.
     */
    private static class ActivitySwitchObserver implements IActivitySwitchObserver {

        private AmazonActivityManager mActivityManager;
        private PackageManager mPackageManager;
        private ComponentName mForegroundComponent;
        private boolean mIsRegistered;
        /**
         * A copy-on-write set drops duplicates, and it lets listeners be added or removed while a
         * callback is iterating without a ConcurrentModificationException.
         */
        private Set<IActivitySwitchObserver> mObservers = new CopyOnWriteArraySet<>();

        public ComponentName getForegroundComponent() {
            return mForegroundComponent;
        }

        public boolean isRegistered() {
            return mIsRegistered;
        }

        public void setRegistered(boolean registered) {
            mIsRegistered = registered;
        }

        ActivitySwitchObserver(AmazonActivityManager activityManager, PackageManager packageManager) {
            mActivityManager = activityManager;
            mPackageManager = packageManager;
        }

        void addObserver(IActivitySwitchObserver observer) {
            if (observer != null) {
                mObservers.add(observer);
            }
        }

        void removeObserver(IActivitySwitchObserver observer) {
            if (observer != null) {
                mObservers.remove(observer);
            }
        }

        @Override
        public void onActivityResume(final ComponentName name) {
            mForegroundComponent = name;

            // Dream activity should not be reported as its own foreground but previous foreground should be reported
            String className = name.getClassName();
            // The swap happens only when the class matches and the package manager reports the
            // activity-manager feature at the version passed. Otherwise the dream or ambient
            // component itself is stored.
            if ((DREAM_ACTIVITY.equals(className) || AMBIENT_ACTIVITY.equals(className)) &&
                    mPackageManager.hasSystemFeature(FEATURE_NAME_AMAZON_ACTIVITY_MANGER, 8)) {
                mForegroundComponent = mActivityManager.getPreviousForegroundComponent();
            }

            // Listeners receive the raw resumed name, even when the stored component was replaced
            // by the previous foreground one.
            for (IActivitySwitchObserver observer : mObservers) {
                observer.onActivityResume(name);
            }
        }
    }

}
