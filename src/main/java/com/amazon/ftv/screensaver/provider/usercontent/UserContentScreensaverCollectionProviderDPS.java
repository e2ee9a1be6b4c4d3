/*
 * Fetches one page of the user's custom photo collections from the data fetcher store and turns
 * them into screensaver collections. fetchScreensaverCollections builds a StoreKey from the
 * request's limit, its token and a fixed configuration, then convert maps each named
 * PhotoCollection to a UserContentScreensaverCollection. Metrics are recorded for each request,
 * success, empty page and failure, tagged with the store library version read at the start. Any
 * exception from the fetch or from convert is logged and turned into EMPTY, and a sampling
 * controller limits how often the failure is also logged at wtf level. All dependencies come from
 * the application component read once in the constructor.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionProviderToken;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionResult;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionsRequest;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MetricId;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateController;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.utils.CollectionTypeConversionException;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.component.ApplicationComponent;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.DataFetcherHelper;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.StoreLibVersion;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserContentMetrics;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelper;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelperImpl;
import com.amazon.ftv.screensaver.provider.usercontent.utils.CollectionTypeConverter;
import com.amazon.photos.datafetcher.model.BasicPhotoCollection;
import com.amazon.photos.datafetcher.model.Filters;
import com.amazon.photos.datafetcher.model.NodeSortType;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.search.CollectionType;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 *  This is the class which calls into DPS to get the collection data, it also has some logic to convert the collection
 *  type and Exceptions
 */
public class UserContentScreensaverCollectionProviderDPS implements ScreensaverCollectionProvider {

    /**
     * Component name under which this class records custom metrics, such as the counter for
     * collections skipped over an invalid type.
     */
    public static final String METRICS_COMPONENT = "UserContentScreensaverCollectionProviderDPS";

    private static final String TAG = "UsrCntCollectionProvDPS";

    private static final String TEMP_PROGRAM_NAME_WTF_SAMPLING_COLLECTIONS = "TempProgramNameWtfSamplingCollections";
    private static final String TEMP_SOURCE_NAME_WTF_SAMPLING_COLLECTIONS = "TempSourceNameWtfSamplingCollections";
    private static final String TEMP_METRIC_NAME_WTF_SAMPLING_COLLECTIONS = "TempMetricNameWtfSamplingCollections";
    /**
     * Used here only to create the sampling controller that gates wtf logging of collection load
     * failures.
     */
    public static final MetricId TEMP_METRIC_ID_WTF_SAMPLING_COLLECTIONS = new MetricId(
            TEMP_PROGRAM_NAME_WTF_SAMPLING_COLLECTIONS,
            TEMP_SOURCE_NAME_WTF_SAMPLING_COLLECTIONS,
            TEMP_METRIC_NAME_WTF_SAMPLING_COLLECTIONS);

    private static final String TEMP_PROGRAM_NAME_WTF_SAMPLING_ITEMS = "TempProgramNameWtfSamplingItems";
    private static final String TEMP_SOURCE_NAME_WTF_SAMPLING_ITEMS = "TempSourceNameWtfSamplingItems";
    private static final String TEMP_METRIC_NAME_WTF_SAMPLING_ITEMS = "TempMetricNameWtfSamplingItems";
    public static final MetricId TEMP_METRIC_ID_WTF_SAMPLING_ITEMS = new MetricId(
            TEMP_PROGRAM_NAME_WTF_SAMPLING_ITEMS,
            TEMP_SOURCE_NAME_WTF_SAMPLING_ITEMS,
            TEMP_METRIC_NAME_WTF_SAMPLING_ITEMS);

    private final DataFetcherHelper dataFetcherHelper;
    private final CollectionTypeConverter converter;
    private final UserMetricsHelper metricsHelper;
    private final ComponentMetrics componentMetrics;
    private final Logger logger;
    private final SamplingRateController samplingRateControllerForWtfLog;

    /**
     * UserPhotos.getAppComponent() must already return a usable component when this runs, because
     * every field is filled from it; both metrics wrappers share the component's one metrics
     * object.
     */
    UserContentScreensaverCollectionProviderDPS(final SamplingRateControllerProvider samplingRateControllerProvider) {
        final ApplicationComponent component = UserPhotos.getAppComponent();

        this.dataFetcherHelper = component.getDataFetcherHelper();
        this.converter = component.getCollectionTypeConverter();
        this.metricsHelper = new UserMetricsHelperImpl(component.getMetrics());
        this.componentMetrics = new ComponentMetrics(METRICS_COMPONENT, component.getMetrics());
        this.logger = component.getLogger();
        // Each instance gets its own controller for the collections metric id, so sampling is
        // decided per provider instance.
        this.samplingRateControllerForWtfLog = samplingRateControllerProvider.createControllerFor(TEMP_METRIC_ID_WTF_SAMPLING_COLLECTIONS);
    }

    /**
     * This will fetch collections in the batch-size provided in {@link ScreensaverCollectionsRequest}.
     *
     * @param request A request containing token with the next collection Id to query from, and the next
     *                collection type which can not be detected purely based on collection Id.  In
     *                case null value is provided, this will always start for the very first collection.
     * @return This will always return a valid {@link ScreensaverCollectionResult} except in cases where
     *         API fails. In API failure scenarios, it will return {@link ScreensaverCollectionResult#EMPTY}.
     */
    @Override
    public ScreensaverCollectionResult fetchScreensaverCollections(final ScreensaverCollectionsRequest request) {
        // Read once so the request, empty and failure metrics and the wtf message all name the
        // same version for this attempt.
        final StoreLibVersion storeLibVersionInUse = dataFetcherHelper.getStoreVersionToUse();
        metricsHelper.collectionsRequest(storeLibVersionInUse);

        final PhotoCollectionConfiguration config = getDPSPhotoCollectionConfiguration();
        // A null request token, or a token with a null next token, starts from the first page; the
        // token's nextCollectionType is not read.
        final String nextToken = request.getScreensaverCollectionProviderToken() != null ? request.getScreensaverCollectionProviderToken().getNextToken() : null;

        // The request's limit is passed through unchanged as the page size.
        final StoreKey collectionStoreRequest = StoreKey.builder()
                .limit(request.getLimit())
                .requestObject(config)
                .token(nextToken).build();

        PagedStoreResults<PhotoCollection> pagedStoreResults;
        try {
            pagedStoreResults = dataFetcherHelper.getPhotoCollectionsFromStore(collectionStoreRequest);
            // Success is counted as soon as the store call returns, before conversion; an
            // exception thrown later by convert also records a failure.
            metricsHelper.collectionsRequestSuccess();

            ScreensaverCollectionResult result = convert(pagedStoreResults);
            // Emptiness is judged after conversion, so a page whose items are all unnamed or of
            // unconvertible types also counts as an empty response.
            if (result.getCollections().isEmpty()) {
                metricsHelper.collectionsEmptyResponse(storeLibVersionInUse);
            }
            return result;
        } catch (Exception e) {
            metricsHelper.collectionsRequestFailed(e, storeLibVersionInUse);
            logger.e(TAG, "Failed loading all collections", e);
            // Only the wtf log is sampled; the error log and the failure metric are recorded on
            // every failure.
            if (samplingRateControllerForWtfLog.acceptSample()) {
                logger.wtf(TAG, "Collections loading error, StoreVersionInUse: " + storeLibVersionInUse, e);
            }
            return ScreensaverCollectionResult.EMPTY;
        }
    }

    /**
     * This converts a data fetcher model to a {@link ScreensaverCollectionResult}.
     */
    private ScreensaverCollectionResult convert(final PagedStoreResults<PhotoCollection> pagedCollectionResults) {
        final List<ScreensaverCollection> screensaverCollections = new ArrayList<>();

        // Stays EMPTY only when the store returned null results; otherwise it is replaced after
        // the loop.
        ScreensaverCollectionProviderToken token = ScreensaverCollectionProviderToken.EMPTY;
        if (pagedCollectionResults != null) {
            // getItems() is read on each pass and must be non-null whenever the results object is.
            for (int i = 0; i < pagedCollectionResults.getItems().size(); i++) {
                final PhotoCollection userContentSource = pagedCollectionResults.getItems().get(i);
                // Null items and items with a null or empty name are skipped without any log or
                // metric.
                if (userContentSource != null && !Strings.isNullOrEmpty(userContentSource.getName())) {
                    try {
                        // Only BasicPhotoCollection carries a count; any other collection gets -1,
                        // which the facade treats as not empty.
                        final int count = userContentSource instanceof BasicPhotoCollection ? ((BasicPhotoCollection) userContentSource).getCount() : UserContentScreensaverCollection.NO_COLLECTION_SIZE_PROVIDED;
                        screensaverCollections.add(new UserContentScreensaverCollection(userContentSource.getName(),
                                userContentSource.getId(),
                                converter.convert(userContentSource.getCollectionType()),
                                count));
                    } catch (final CollectionTypeConversionException cE) {
                        logger.w(TAG, "Invalid collection type found. Ignoring.", cE);

                        // One counter of 1 per skipped item, so a page with two unknown types
                        // records two separate metrics.
                        final ClientMetric metric = new ClientMetric();
                        metric.addCounter(UserContentMetrics.CollectionOfInvalidTypeIgnored, 1);
                        componentMetrics.recordCustomMetric(metric);
                    }
                }
            }
            // Built even when every item was skipped, so paging can still continue past a page
            // that yielded nothing; nextCollectionType is always null here.
            token = ScreensaverCollectionProviderToken.builder().nextToken(pagedCollectionResults.getNextToken()).nextCollectionType(null).build();
        }

        return ScreensaverCollectionResult.builder()
                .screensaverCollectionProviderToken(token)
                .collections(screensaverCollections)
                .build();
    }

    private PhotoCollectionConfiguration getDPSPhotoCollectionConfiguration() {
        // Every request asks for custom collections, newest created first, with a default Filters
        // object.
        return PhotoCollectionConfiguration.builder().filters(new Filters()).collectionType(CollectionType.CUSTOM).sortType(NodeSortType.CREATED_DATE_DESC).build();
    }
}
