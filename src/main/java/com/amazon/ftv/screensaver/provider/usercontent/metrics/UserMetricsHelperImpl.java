/*
 * Turns user-content screensaver events (item and collection requests, image loads, collage and
 * collection-id lookups) into counter metrics sent through one ComponentMetrics wrapper. Every
 * public method funnels into the private recordMetrics chain: selection to collection type to
 * string tag. The last step builds a ClientMetric with a base counter, an optional counter
 * qualified by collection tag and error, and metadata from key/value pairs. Overloads taking
 * StoreLibVersion or a pivot first call their simpler sibling, then record a second metric
 * carrying the extra dimensions, so one such call yields two recordings. The only state is the
 * ComponentMetrics built in the constructor.
 */
package com.amazon.ftv.screensaver.provider.usercontent.metrics;

import androidx.core.util.Pair;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.CompositePhotosEnabledPivot;
import com.amazon.ftv.screensaver.framework.metrics.ImageLayoutPivot;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.StoreLibVersion;
import com.bumptech.glide.load.engine.GlideException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Implementation of {@link UserMetricsHelper}.
 */
@Deprecated
public class UserMetricsHelperImpl implements UserMetricsHelper {

    /**
     * Collection sub-id used when a selection holds anything other than exactly one collection, so
     * zero or several collections share this tag.
     */
    private static final String MULTIPLE_COLLECTIONS_TAG = "MULTIPLE_COLLECTIONS";
    /**
     * Sub-id for the no-argument collection calls, which cover all collections rather than one
     * type; it yields the qualified counter "<event>_ALL".
     */
    private static final String ALL_COLLECTIONS_TAG = "ALL";

    /**
     * Metadata key for image load failures; its value is the error category from
     * getErrorClassName, with "_" and the HTTP status appended for HttpException.
     */
    public static final String DIMENSION_IMAGE_LOAD_REQUEST_FAILED_ERROR_TYPE = "ImageLoadRequestFailedErrorType";
    /**
     * Metadata key whose value is storeLibVersion.getVersion() in the dimensioned overloads.
     */
    public static final String DIMENSION_STORE_LIB_VERSION = "StoreLibVersion";

    /**
     * Receives every ClientMetric built here; assigned only in the constructor.
     */
    private ComponentMetrics componentMetrics;

    public UserMetricsHelperImpl(Metrics metrics) {
        // All metrics from this helper are recorded under the component name "UserMetricsHelper"
        // on the given Metrics.
        componentMetrics = new ComponentMetrics("UserMetricsHelper", metrics);
    }

    @Override
    public void itemsRequest(ScreensaverCollectionSelection selection) {
        recordMetrics(UserContentMetrics.ItemsRequest, selection, null);
    }

    @Override
    public void itemsRequest(ScreensaverCollectionSelection selection,
                             StoreLibVersion storeLibVersion, CompositePhotosEnabledPivot compositePhotosEnabledPivot) {
        // The plain metric is recorded before the arguments below are evaluated, so a null
        // storeLibVersion or pivot throws NullPointerException after the plain count has already
        // been recorded.
        itemsRequest(selection);
        recordMetrics(UserContentMetrics.ItemsRequest, selection, null,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()),
                new Pair<>(compositePhotosEnabledPivot.getPivotKey(), compositePhotosEnabledPivot.getPivotValue()));
    }

    @Override
    public void itemsRequest(ScreensaverCollection.CollectionType collectionType) {
        recordMetrics(UserContentMetrics.ItemsRequest, collectionType, null);
    }

    @Override
    public void itemsRequestSuccess(ScreensaverCollectionSelection selection) {
        recordMetrics(UserContentMetrics.ItemsRequestSuccess, selection, null);
    }

    @Override
    public void itemsRequestSuccess(ScreensaverCollectionSelection selection,
                                    StoreLibVersion storeLibVersion, CompositePhotosEnabledPivot compositePhotosEnabledPivot) {
        // Same two-step recording as the dimensioned itemsRequest: first the plain metric, then a
        // copy with the store lib version and composite pivot metadata.
        itemsRequestSuccess(selection);
        recordMetrics(UserContentMetrics.ItemsRequestSuccess, selection, null,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()),
                new Pair<>(compositePhotosEnabledPivot.getPivotKey(), compositePhotosEnabledPivot.getPivotValue()));
    }

    @Override
    public void itemsRequestSuccess(ScreensaverCollection.CollectionType collectionType) {
        recordMetrics(UserContentMetrics.ItemsRequestSuccess, collectionType, null);
    }

    @Override
    public void itemsRequestFailed(ScreensaverCollectionSelection selection, Throwable throwable) {
        recordMetrics(UserContentMetrics.ItemsRequestFailed, selection, throwable);
    }

    @Override
    public void itemsRequestFailed(ScreensaverCollectionSelection selection, Throwable throwable,
                                   StoreLibVersion storeLibVersion, CompositePhotosEnabledPivot compositePhotosEnabledPivot) {
        // Both recordings carry the throwable, so each adds an error-qualified counter as well as
        // the base counter.
        itemsRequestFailed(selection, throwable);
        recordMetrics(UserContentMetrics.ItemsRequestFailed, selection, throwable,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()),
                new Pair<>(compositePhotosEnabledPivot.getPivotKey(), compositePhotosEnabledPivot.getPivotValue()));
    }

    @Override
    public void itemsRequestFailed(ScreensaverCollection.CollectionType collectionType, Throwable throwable) {
        recordMetrics(UserContentMetrics.ItemsRequestFailed, collectionType, throwable);
    }

    @Override
    public void itemsEmptyResponse(ScreensaverCollectionSelection selection) {
        recordMetrics(UserContentMetrics.ItemsEmptyResponse, selection, null);
    }

    @Override
    public void itemsEmptyResponse(ScreensaverCollectionSelection selection,
                                   StoreLibVersion storeLibVersion, CompositePhotosEnabledPivot compositePhotosEnabledPivot) {
        itemsEmptyResponse(selection);
        recordMetrics(UserContentMetrics.ItemsEmptyResponse, selection, null,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()),
                new Pair<>(compositePhotosEnabledPivot.getPivotKey(), compositePhotosEnabledPivot.getPivotValue()));
    }

    @Override
    public void itemsEmptyResponse(ScreensaverCollection.CollectionType collectionType) {
        recordMetrics(UserContentMetrics.ItemsEmptyResponse, collectionType, null);
    }

    @Override
    public void itemsDataNotAvailable(ScreensaverCollectionSelection selection) {
        recordMetrics(UserContentMetrics.ItemsDataNotAvailable, selection, null);
    }

    @Override
    public void itemsDataNotAvailable(ScreensaverCollectionSelection selection,
                                      StoreLibVersion storeLibVersion, CompositePhotosEnabledPivot compositePhotosEnabledPivot) {
        itemsDataNotAvailable(selection);
        recordMetrics(UserContentMetrics.ItemsDataNotAvailable, selection, null,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()),
                new Pair<>(compositePhotosEnabledPivot.getPivotKey(), compositePhotosEnabledPivot.getPivotValue()));
    }

    @Override
    public void itemsDataNotAvailable(ScreensaverCollection.CollectionType collectionType) {
        recordMetrics(UserContentMetrics.ItemsDataNotAvailable, collectionType, null);
    }

    @Override
    public void collectionsRequest() {
        recordMetrics(UserContentMetrics.CollectionsRequest, ALL_COLLECTIONS_TAG, null);
    }

    @Override
    public void collectionsRequest(StoreLibVersion storeLibVersion) {
        // Records the plain ALL-tagged metric, then a second one whose only extra metadata is the
        // store lib version; no composite pivot exists on this path.
        collectionsRequest();
        recordMetrics(UserContentMetrics.CollectionsRequest, ALL_COLLECTIONS_TAG, null,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()));
    }

    @Override
    public void collectionsRequest(ScreensaverCollection.CollectionType collectionType) {
        recordMetrics(UserContentMetrics.CollectionsRequest, collectionType, null);
    }

    @Override
    public void collectionsRequestSuccess() {
        recordMetrics(UserContentMetrics.CollectionsRequestSuccess, ALL_COLLECTIONS_TAG, null);
    }

    @Override
    public void collectionsRequestSuccess(ScreensaverCollection.CollectionType collectionType) {
        recordMetrics(UserContentMetrics.CollectionsRequestSuccess, collectionType, null);
    }

    @Override
    public void collectionsRequestFailed(Throwable throwable) {
        recordMetrics(UserContentMetrics.CollectionsRequestFailed, ALL_COLLECTIONS_TAG, throwable);
    }

    @Override
    public void collectionsRequestFailed(Throwable throwable, StoreLibVersion storeLibVersion) {
        // As with collectionsRequest, the plain failure is counted first and a null
        // storeLibVersion throws only after that.
        collectionsRequestFailed(throwable);
        recordMetrics(UserContentMetrics.CollectionsRequestFailed, ALL_COLLECTIONS_TAG, throwable,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()));
    }

    @Override
    public void collectionsRequestFailed(ScreensaverCollection.CollectionType collectionType, Throwable throwable) {
        recordMetrics(UserContentMetrics.CollectionsRequestFailed, collectionType, throwable);
    }

    @Override
    public void collectionsEmptyResponse() {
        recordMetrics(UserContentMetrics.CollectionsEmptyResponse, ALL_COLLECTIONS_TAG, null);
    }

    @Override
    public void collectionsEmptyResponse(StoreLibVersion storeLibVersion) {
        collectionsEmptyResponse();
        recordMetrics(UserContentMetrics.CollectionsEmptyResponse, ALL_COLLECTIONS_TAG, null,
                new Pair<>(DIMENSION_STORE_LIB_VERSION, storeLibVersion.getVersion()));
    }

    @Override
    public void collectionsEmptyResponse(ScreensaverCollection.CollectionType collectionType) {
        recordMetrics(UserContentMetrics.CollectionsEmptyResponse, collectionType, null);
    }

    @Override
    public void imageLoadRequest() {
        // Without a pivot, the pivot built with 1 is used, so these events still carry a layout
        // dimension.
        imageLoadRequest(new ImageLayoutPivot(1));
    }

    @Override
    public void imageLoadRequest(ImageLayoutPivot pivot) {
        // The cast selects the CollectionType overload; a bare null would match all three
        // recordMetrics overloads and fail to compile. With no type and no throwable, only the
        // base counter is added, so the pivot appears solely as metadata.
        recordMetrics(UserContentMetrics.ImageLoadRequest, (ScreensaverCollection.CollectionType) null, null,
                new Pair<>(pivot.getPivotKey(), pivot.getPivotValue()));
    }

    @Override
    public void imageLoadRequestSuccess() {
        imageLoadRequestSuccess(new ImageLayoutPivot(1));
    }

    @Override
    public void imageLoadRequestSuccess(ImageLayoutPivot pivot) {
        recordMetrics(UserContentMetrics.ImageLoadRequestSuccess, (ScreensaverCollection.CollectionType) null, null,
                new Pair<>(pivot.getPivotKey(), pivot.getPivotValue()));
    }

    @Override
    public void imageLoadRequestFailed(Throwable throwable) {
        imageLoadRequestFailed(throwable, new ImageLayoutPivot(1));
    }

    @Override
    public void imageLoadRequestFailed(Throwable throwable, ImageLayoutPivot pivot) {
        // Example: an HttpException with code 404 gives the value "HttpException_404"; an
        // IOException gives "IOException". A null throwable fails every instanceof test and throws
        // NullPointerException at throwable.getClass() in getErrorClassName.
        Pair<String, String> errorDimension = new Pair<>(DIMENSION_IMAGE_LOAD_REQUEST_FAILED_ERROR_TYPE,
                throwable instanceof HttpException ? getErrorClassName(throwable) + "_" + ((HttpException) throwable).code()
                        : getErrorClassName(throwable));
        // The throwable is non-null here, so besides the base counter a qualified counter such as
        // "<event>_HttpException_404" is added.
        recordMetrics(UserContentMetrics.ImageLoadRequestFailed, (ScreensaverCollection.CollectionType) null, throwable,
                errorDimension, new Pair<>(pivot.getPivotKey(), pivot.getPivotValue()));
    }

    @Override
    public void collageReceived() {
        // Events with no collection or error context, here and in the methods below, produce only
        // the unqualified base counter.
        recordMetrics(UserContentMetrics.CollageReceived, (ScreensaverCollection.CollectionType) null, null);
    }

    @Override
    public void collageNotGeneratedYet() {
        recordMetrics(UserContentMetrics.CollageNotGeneratedYet, (ScreensaverCollection.CollectionType) null, null);
    }

    @Override
    public void collectionSelectionIdMapEmpty() {
        recordMetrics(UserContentMetrics.CollectionSelectionIdMapEmpty, (ScreensaverCollection.CollectionType) null, null);
    }

    @Override
    public void sourceCollectionIdNotInMediaItem() {
        recordMetrics(UserContentMetrics.SourceCollectionIdNotInMediaItem, (ScreensaverCollection.CollectionType) null, null);
    }

    @Override
    public void sourceCollectionIdNotInCurrentSelection() {
        recordMetrics(UserContentMetrics.SourceCollectionIdNotInCurrentSelection, (ScreensaverCollection.CollectionType) null, null);
    }

    private void recordMetrics(UserContentMetrics metric, ScreensaverCollectionSelection selection, Throwable throwable,
                               Pair<String, String>... dimensions) {
        // A null selection throws here. Exactly one selected collection is reported by its type's
        // enum name; otherwise the MULTIPLE_COLLECTIONS tag is used.
        if (selection.getSelectedScreensaverCollections().size() == 1) {
            recordMetrics(metric, selection.getSelectedScreensaverCollections().get(0).getType(), throwable, dimensions);
        } else {
            recordMetrics(metric, MULTIPLE_COLLECTIONS_TAG, throwable, dimensions);
        }
    }

    private void recordMetrics(UserContentMetrics metric, ScreensaverCollection.CollectionType collectionType, Throwable throwable,
                               Pair<String, String>... dimensions) {
        // A null type stays null, so no qualified counter is added unless a throwable is present.
        String collectionTypeName = (collectionType != null) ? collectionType.name() : null;
        recordMetrics(metric, collectionTypeName, throwable, dimensions);
    }

    private void recordMetrics(UserContentMetrics metric, String collectionSubId, Throwable throwable,
                               Pair<String, String>... dimensions) {
        // When no dimensions are passed the varargs array is empty and the loop below adds
        // nothing.
        ClientMetric requestMetric = getCustomMetrics(metric, collectionSubId, throwable);
        for (Pair<String, String> dimension : dimensions) {
            // Pairs with a null key or value are skipped rather than passed to addMetadata, for
            // example when getVersion() returns null.
            if (dimension.first != null && dimension.second != null) {
                requestMetric.addMetadata(dimension.first, dimension.second);
            }
        }

        // Each call records exactly one ClientMetric, holding one or two counters plus any
        // metadata.
        componentMetrics.recordCustomMetric(requestMetric);
    }

    private ClientMetric getCustomMetrics(UserContentMetrics metric, String collectionSubId, Throwable throwable) {
        ClientMetric requestMetric = new ClientMetric();
        // The unqualified counter is always incremented, so totals per event stay countable across
        // all tags and errors.
        requestMetric.addCounter(getMetricName(metric, null, null), 1);

        // Example: tag "ALL" and no error adds "<event>_ALL"; null tag with an IOException adds
        // "<event>_IOException"; null tag and null error adds nothing more.
        if (collectionSubId != null || throwable != null) {
            requestMetric.addCounter(getMetricName(metric, collectionSubId, throwable), 1);
        }

        return requestMetric;
    }


    private MetricName getMetricName(final UserContentMetrics userContentMetrics, final String collectionTypeName,
                                     final Throwable throwable) {
        // The name is built each time getEventName is called, from the captured final arguments.
        return new MetricName() {
            @Override
            public String getEventName() {
                String eventName = userContentMetrics.getEventName();
                // Parts are joined with "_" in a fixed order, event then tag then error category
                // then status. Example: tag "ALL" with an HttpException of code 500 gives
                // "<event>_ALL_HttpException_500".
                if (collectionTypeName != null) {
                    eventName = String.format("%s_%s", eventName, collectionTypeName);
                }
                if (throwable != null) {
                    eventName = String.format("%s_%s", eventName, getErrorClassName(throwable));
                    if (throwable instanceof HttpException) {
                        eventName = String.format("%s_%s", eventName, ((HttpException) throwable).code());
                    }
                }
                return eventName;
            }
        };
    }

    private String getErrorClassName(Throwable throwable) {
        // HttpException is tested first because retrofit2's HttpException is a RuntimeException
        // and would otherwise be reported as "RuntimeException". Any IOException subclass, such as
        // SocketTimeoutException, collapses to "IOException".
        if (throwable instanceof HttpException) {
            return "HttpException";
        } else if (throwable instanceof IOException) {
            return "IOException";
        } else if (throwable instanceof RuntimeException) {
            return "RuntimeException";
        } else if (throwable instanceof GlideException) {
            return "GlideException";
        }
        // Any other throwable, such as an Error subclass, is reported by its simple class name,
        // for example "OutOfMemoryError".
        return throwable.getClass().getSimpleName();
    }
}
