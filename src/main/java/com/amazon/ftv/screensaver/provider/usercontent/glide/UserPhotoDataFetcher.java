/*
 * Fetches a thumbnail stream for one photo so Glide can decode it. loadData builds a request from
 * the item's node and owner ids, the target width and height and the configured quality. It then
 * blocks until the thumbnail call returns and hands the stream to Glide's callback. cancel and
 * cleanup close whatever stream loadedStream holds, and the volatile isCancelled flag, checked
 * after the blocking call, lets a cancel that arrives mid-fetch discard the result. Each attempt
 * records an image-load request metric, then a failure, a success, or nothing if it was cancelled.
 */
package com.amazon.ftv.screensaver.provider.usercontent.glide;

import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.clouddrive.cdasdk.cdts.FitType;
import com.amazon.clouddrive.cdasdk.cdts.ThumbnailRequest;
import com.amazon.clouddrive.cdasdk.cdts.ViewBox;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.provider.usercontent.UserPhotos;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelper;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelperImpl;
import com.amazon.ftv.screensaver.provider.usercontent.utils.ThumbnailSettingsProvider;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of DataFetcher that obtains an InputStream to the image we
 * want to load with Glide.
 */
public class UserPhotoDataFetcher implements DataFetcher<InputStream> {

    private static final String TAG = "UserPhotoDataFetcher";

    private final MediaItem item;
    private final String nodeId;
    private final int width;
    private final int height;
    /**
     * Set only after a successful fetch; volatile so that cancel or cleanup running on another
     * thread sees the current value.
     */
    private volatile InputStream loadedStream;
    private volatile boolean isCancelled = false;
    private final UserMetricsHelper metricsHelper;
    private final Logger logger;

    /**
     * The node id is read eagerly, so a null item fails here. The logger and metrics come from
     * UserPhotos' app component, which must already be available.
     */
    UserPhotoDataFetcher(final MediaItem item, final int width, final int height) {
        this.item = item;
        this.nodeId = item.getNodeId();
        this.width = width;
        this.height = height;
        logger = UserPhotos.getAppComponent().getLogger();
        metricsHelper = new UserMetricsHelperImpl(UserPhotos.getAppComponent().getMetrics());
    }

    @Override
    public void loadData(
            @NonNull final Priority priority,
            @NonNull final DataCallback<? super InputStream> callback) {
        final InputStream stream;
        try {
            metricsHelper.imageLoadRequest();

            final ViewBox viewbox = ViewBox.builder()
                    .width(width)
                    .height(height)
                    .build();

            final ThumbnailSettingsProvider thumbnailSettingsProvider = UserPhotos.getThumbnailSettingsProvider();

            final ThumbnailRequest request = ThumbnailRequest.builder()
                    .nodeId(nodeId)
                    .viewBox(viewbox)
                    .fitType(FitType.Bound)
                    .ownerId(item.getOwnerId())
                    .quality(thumbnailSettingsProvider.getQuality())
                    .build();
            // Blocks the calling thread until the call completes; any error it raises lands in the
            // catch below.
            stream = UserPhotos.getAppComponent().getCDClient().getThumbnailCalls().getImageThumbnail(request).blockingGet();
            loadedStream = stream;
        } catch (Exception e) {
            // Any exception, including one from the builders or the settings lookup, records a
            // failure metric and tells Glide, then returns without setting loadedStream.
            metricsHelper.imageLoadRequestFailed(e);
            logger.w(TAG, "Failed to load a stream for an item", e);
            callback.onLoadFailed(e);
            return;
        }

        // A cancel arrived during the blocking call, so the new stream is closed and dropped
        // without calling back or recording success.
        if (isCancelled) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "Failed to close InputStream", e);
            }
            loadedStream = null;
            return;
        }

        // Success is recorded only when the stream actually reaches Glide.
        metricsHelper.imageLoadRequestSuccess();
        callback.onDataReady(loadedStream);
    }

    @Override
    public void cleanup() {
        // Closes the delivered stream once Glide is done with it; close errors are ignored.
        try {
            if (loadedStream != null) {
                loadedStream.close();
            }
        } catch (IOException ignored) {
            // Do nothing.
        }
    }

    @Override
    public void cancel() {
        // The flag is set first so that a loadData still waiting on the fetch discards its result
        // when the call returns. A stream that has already been loaded is closed directly here.
        isCancelled = true;
        try {
            if (loadedStream != null) {
                loadedStream.close();
            }
        } catch (IOException ignored) {
            // Do nothing.
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
