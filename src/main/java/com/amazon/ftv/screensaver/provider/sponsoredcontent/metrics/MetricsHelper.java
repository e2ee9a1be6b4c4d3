package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdMetricsEventHelperV2;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component.ApplicationComponent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;

import io.reactivex.Completable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helper class to report generic metrics.
 */
public final class MetricsHelper {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    private static final String TAG = "Hallow::" + MetricsHelper.class.getSimpleName();

    private static final String COMPONENT_NAME = "AdMetrics";

    private static final String BI_METRIC_PAGE_NAME = "System";

    private static final String UNKNOWN_MARKETPLACE_VALUE = "UNKNOWN";

    /**
     * Only these three metrics also get the treatment-dimensioned counters in
     * recordEventWithPlacement. Every other metric name gets just the marketplace and overall
     * counters.
     */
    private static final Set<MetricName> AD_PERFORMANCE_METRICS = new HashSet<>(
            Arrays.asList(
                    SponsoredContentProviderMetrics.ImpressionReported,
                    SponsoredContentProviderMetrics.ViewableImpressionReported,
                    SponsoredContentProviderMetrics.InteractionReported));

    /**
     * Assigned only when the init Completable runs. Until then recordEventWithClientMetric logs
     * and drops its metric.
     */
    @Nullable
    private Metrics metrics;

    /**
     * Null until init has run. recordTrackAdsMetric dereferences it without a check, so init must
     * complete first.
     */
    private AdManagerMetrics adManagerMetrics;

    /**
     * Null until init has run. recordCevicheMetric silently skips while it is null.
     */
    private CevicheMetrics cevicheMetrics;

    /**
     * Defaults to UNKNOWN so that marketplace counters recorded before init still carry a
     * marketplace value.
     */
    private String mPreferredMarketplace = UNKNOWN_MARKETPLACE_VALUE;

    /**
     * Empty until setTreatment is called. It is read at record time, so a metric uses whatever
     * treatment is current when it is recorded.
     */
    private String mTreatment = "";

    /**
     * Nothing happens until the returned Completable is subscribed. Each subscription re-reads the
     * marketplace and re-creates the metric sinks.
     */
    public Completable init(ScreensaverContext screensaverContext) {
        return Completable.fromAction(() -> {
            log.v(TAG, "Initializing MetricsHelper");

            // Set the preferred home marketplace
            mPreferredMarketplace = screensaverContext.getPFM();
            log.v(TAG, "Identified marketplace " + mPreferredMarketplace);

            // Initiate ceviche metrics
            cevicheMetrics = new CevicheMetrics(screensaverContext.getContext(),
                    screensaverContext.getClientInfo(), screensaverContext.getAccountInfo());

            // Initiate trackads metrics
            adManagerMetrics = new AdManagerMetrics(screensaverContext.getContext());

            metrics = screensaverContext.getMultiDestinationMetrics();
        });
    }

    public void setTreatment(String treatment) {
        mTreatment = treatment;
    }

    /**
     * Records the given client metric.
     *
     * @param metricName - Name of the client metric to record
     */
    public void recordEvent(@NonNull final MetricName metricName) {
        // One event yields two counters, each incremented by 1: the marketplace-wrapped name and
        // the plain name.
        ClientMetric clientMetric = new ClientMetric();
        // Increment the marketplace specific dimension as well as the overall count.
        clientMetric.addCounter(toMarketplaceMetricsHelper(metricName), 1);
        clientMetric.addCounter(metricName, 1);
        recordMinervaMetrics(clientMetric);
    }

    /**
     * Records the given client metric to the multi destination metrics.
     *
     * @param metricName - Name of the client metric to record
     * @param tagName    - Tag name of the metric
     */
    public void recordEventWithClientMetric(@NonNull final MetricName metricName,
                                            @NonNull final String tagName) {
        // Goes to the multi-destination metrics from init, not to Minerva. No treatment pivot is
        // added on this path.
        ClientMetric clientMetric = new ClientMetric();
        clientMetric.addCounter(toMarketplaceMetricsHelper(metricName), 1);
        clientMetric.addCounter(metricName, 1);
        clientMetric.withTagName(tagName);
        recordCustomMetric(this.metrics, clientMetric);
    }

    /**
     * Records the given client metric with the placement name.
     *
     * @param metricName    - Name of the client metric to record
     * @param placementName - Name of the placement
     */
    public void recordEventWithPlacement(@NonNull final MetricName metricName,
                                         @NonNull final String placementName) {
        ClientMetric clientMetric = new ClientMetric();
        // Increment the marketplace specific dimension as well as the overall count.
        MetricName marketplaceMetricName = toMarketplaceMetricsHelper(metricName);

        // For performance metrics the single event becomes four counters. For example,
        // ImpressionReported counts once under the treatment-wrapped plain name, once under the
        // treatment-wrapped marketplace name, once under the marketplace name and once under the
        // plain name.
        if (AD_PERFORMANCE_METRICS.contains(metricName)) {
            clientMetric.addCounter(
                    new AdPerformanceMetricsHelper(metricName, "HALLOW_UX_TREATMENT_1_6_239346", mTreatment),
                    1);
            clientMetric.addCounter(
                    new AdPerformanceMetricsHelper(marketplaceMetricName, "HALLOW_UX_TREATMENT_1_6_239346", mTreatment),
                    1);
        }
        clientMetric.addCounter(marketplaceMetricName, 1);
        clientMetric.addCounter(metricName, 1);
        // The pivot applies to the whole ClientMetric, so all counters above share the placement
        // name.
        clientMetric.addPivot(new PlacementNamePivot(placementName));

        recordMinervaMetrics(clientMetric);
    }

    /**
     * Records the given client metric with the UxType.
     *
     * @param metricName - Name of the client metric to record
     * @param uxType     - Name of the experience applied
     */
    public void recordEventWithUxType(@NonNull final MetricName metricName,
                                      @NonNull final String uxType) {
        final ClientMetric clientMetric = new ClientMetric();
        // Increment the marketplace specific dimension as well as the overall count.
        final MetricName marketplaceMetricName = toMarketplaceMetricsHelper(metricName);
        clientMetric.addCounter(marketplaceMetricName, 1);
        clientMetric.addCounter(metricName, 1);
        clientMetric.addPivot(new AdUxTypePivot(uxType));

        recordMinervaMetrics(clientMetric);
    }

    /**
     * Records the given client metric with the DupCount.
     *
     * @param metricName - Name of the client metric to record
     * @param dupCount   - Number of ad dup checker should keep track of
     */
    public void recordEventWithDupCount(@NonNull final MetricName metricName,
                                        final int dupCount) {
        final ClientMetric clientMetric = new ClientMetric();
        // Increment the marketplace specific dimension as well as the overall count.
        final MetricName marketplaceMetricName = toMarketplaceMetricsHelper(metricName);
        clientMetric.addCounter(marketplaceMetricName, 1);
        clientMetric.addCounter(metricName, 1);
        clientMetric.addPivot(new DupCountPivot(dupCount));

        recordMinervaMetrics(clientMetric);
    }

    /**
     * Records the given duration event.
     *
     * @param metricName       - Name of the client metric to record
     * @param valuesInMillisec - duration to record
     */
    public void recordDurationEvent(@NonNull final MetricName metricName, final long valuesInMillisec) {
        ClientMetric clientMetric = new ClientMetric();
        MetricName marketplaceMetricName = toMarketplaceMetricsHelper(metricName);
        // The same duration is recorded under both names. For example, 1200 ms adds a 1200 ms
        // timer to the marketplace name and another to the plain name.
        clientMetric.addTimer(marketplaceMetricName, valuesInMillisec);
        clientMetric.addTimer(metricName, valuesInMillisec);
        recordMinervaMetrics(clientMetric);
    }

    /**
     * Records the given duration event with placement name.
     *
     * @param metricName       - Name of the client metric to record
     * @param millisec         - duration to record
     * @param placementName    - Name of the placement
     */
    public void recordDurationEventWithPlacement(@NonNull final MetricName metricName,
                                                 final long millisec,
                                                 @NonNull final String placementName) {
        ClientMetric clientMetric = new ClientMetric();
        MetricName marketplaceMetricName = toMarketplaceMetricsHelper(metricName);
        clientMetric.addTimer(marketplaceMetricName, millisec);
        clientMetric.addTimer(metricName, millisec);
        clientMetric.addPivot(new PlacementNamePivot(placementName));
        recordMinervaMetrics(clientMetric);
    }

    /**
     * Records a business intelligence metric.
     *
     * @param metricName - Metric to record
     * @param tagName    - Tag name of the metric
     */
    public void recordBIMetric(@NonNull final MetricName metricName,
                               @NonNull final String tagName) {
        ClientMetric clientMetric = new ClientMetric();
        // Increment the marketplace specific dimension as well as the overall count.
        clientMetric.addCounter(toMarketplaceMetricsHelper(metricName), 1);
        clientMetric.addCounter(metricName, 1);
        clientMetric.withTagName(tagName);
        // BI metrics always use the page name System. They skip the treatment pivot that Minerva
        // metrics get.
        clientMetric.withPageName(BI_METRIC_PAGE_NAME);
        recordBIMetrics(clientMetric);
    }

    /**
     * Records raw Ceviche Metric.
     *
     * @param appName                - App name recorded with the metric
     * @param action                 - Ceviche action, the event tracked
     * @param metricActionScreenType - Event type recorded with the metric
     * @param extraSimpleMetadata    - Custom Key-Value pairs
     */
    public void recordCevicheMetric(@NonNull final String appName,
                                    @NonNull final String action,
                                    @NonNull final String metricActionScreenType,
                                    Map<String, String> extraSimpleMetadata) {
        if (cevicheMetrics != null) {
            // Pass in treatment information
            Map<String, String> clickstreamData = new ArrayMap<>();
            // The treatment reaches Ceviche nested as clickstreamData.treatment.
            // extraSimpleMetadata is passed through unchanged, including when it is null.
            clickstreamData.put("treatment", mTreatment);
            Map<String, Map<String, String>> extraMetadata = new ArrayMap<>();
            extraMetadata.put("clickstreamData", clickstreamData);
            cevicheMetrics.recordCevicheMetric(appName, action, metricActionScreenType, extraSimpleMetadata, extraMetadata);
        }
    }

    /**
     * Feeds trackads Metrics with the event and ad carried by the wrapper.
     *
     * @param adEventWrapper - Wrapper of the ad event to report
     */
    public void recordTrackAdsMetric(@NonNull final AdMetricsEventHelperV2.AdEventWrapper adEventWrapper) {
        // The event must be non-null, since its class name is read for the log line.
        log.d(TAG, "Calling TrackAds using AdManager for " + adEventWrapper.getEvent().getClass().getSimpleName());
        adManagerMetrics.recordTrackAdsMetric(adEventWrapper.getEvent(), adEventWrapper.getAd(), adEventWrapper.isHdmiOn(), adEventWrapper.isPowerManagerOn());
    }

    /**
     * When the application component is absent, the metric is logged and discarded, not queued for
     * later.
     */
    private void recordBIMetrics(@NonNull final ClientMetric metric) {
        final ApplicationComponent appComponent = SponsoredContent.getAppComponent();
        if (appComponent == null) {
            log.v(TAG, "ApplicationComponent is null, not reporting BI metrics with " + stringify(metric));
            return;
        }
        recordCustomMetric(appComponent.getBIMetrics(), metric, MetricRecordingType.CUSTOMER);
    }

    private void recordMinervaMetrics(@NonNull final ClientMetric metric) {
        final ApplicationComponent appComponent = SponsoredContent.getAppComponent();
        if (appComponent == null) {
            log.v(TAG, "ApplicationComponent is null, not reporting Minerva metrics with " + stringify(metric));
            return;
        }
        // Every Minerva path passes through here, so all of them carry the treatment pivot. This
        // call mutates the caller's ClientMetric.
        metric.addPivot(new WeblabTreatmentPivot(mTreatment));
        recordCustomMetric(appComponent.getMinervaMetrics(), metric);
    }

    /**
     * The recording types are empty for Minerva and multi-destination metrics; BI passes CUSTOMER.
     */
    private void recordCustomMetric(@Nullable final Metrics metrics, @NonNull final ClientMetric metric,
                                    final MetricRecordingType... metricRecordingTypes) {
        if (metrics == null) {
            log.d(TAG, "Metrics provided is null, not recording " + stringify(metric));
            return;
        }
        log.v(TAG, "Recording " + stringify(metric));
        metrics.recordCustomMetric(COMPONENT_NAME, metric, metricRecordingTypes);
    }

    /**
     * Used only to build log messages.
     */
    private String stringify(@NonNull final ClientMetric metric) {
        return String.format("counters: %s, timers: %s, metadata: %s, tagName: %s, status: %s and pageName: %s", metric.getCounters(),
                metric.getTimers(), metric.getMetadata(), metric.getTagName(), metric.getStatus(), metric.getPageName());
    }

    /**
     * A new wrapper is created per call, so each one captures the marketplace current at that
     * moment.
     */
    private MetricName toMarketplaceMetricsHelper(@NonNull final MetricName metricName) {
        return new MarketplaceMetricsHelper(metricName, mPreferredMarketplace);
    }
}
