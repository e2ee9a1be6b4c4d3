/*
 * Serves as the default Glide listener used by DefaultImageLoader when the caller supplies none.
 * It records an image-load failure or success event through MetricsHelper and otherwise leaves
 * Glide's handling unchanged.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.glide;

import android.graphics.drawable.Drawable;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageRequestListener implements RequestListener<Drawable> {
    private MetricsHelper mMetricsHelper;

    public ImageRequestListener(MetricsHelper metricsHelper) {
        mMetricsHelper = metricsHelper;
    }

    @Override
    public boolean onLoadFailed (GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.AdImageLoadFailed);
        // Returning false lets Glide carry on with its normal failure handling, such as setting an
        // error drawable on the target; this listener only records the event.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.AdImageLoadSucceeded);
        // Returning false lets Glide set the drawable on the target as usual, so the metric is
        // recorded without changing what is displayed.
        return false;
    }
}
