/*
 * Measures how long after a view appears all of its images are actually drawn, and records that
 * latency with collection and layout pivots. Callers set the expected image count, report each
 * drawn image through onImageDisplayed, and report the view's appear and disappear events. The
 * latency is recorded once the displayed count reaches the expected count after the view has
 * appeared. If that never happens, it is recorded at disappearance together with a failure
 * counter.
 */
package com.amazon.ftv.screensaver.framework.helpers;

import android.view.View;
import android.widget.ImageView;

import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.FrameworkMetrics;
import com.amazon.ftv.screensaver.framework.metrics.ImageLayoutPivot;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import java.util.concurrent.TimeUnit;

public class ImageDisplayLatencyHelper {

    public static final String METRICS_COMPONENT = "DisplayLatencyTracker";

    private static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);

    private final ComponentMetrics componentMetrics;
    private final SystemUtil systemUtil;

    /**
     * Defaults to one image, so a single-image layout works without calling setImageCount.
     */
    private int imageCount = 1;
    private int imageDisplayCount = 0;
    private boolean viewDisplayed = false;
    /**
     * Zero means no appear time was stored, which getImageDisplayLatency treats as a zero latency.
     */
    private long onViewDidAppearTimeMillis = 0;

    public ImageDisplayLatencyHelper(final Metrics metricsManager, final SystemUtil systemUtil) {
        this.componentMetrics = new ComponentMetrics(METRICS_COMPONENT, metricsManager);
        this.systemUtil = systemUtil;
    }

    public void onImageDisplayed(final View view, final ScreensaverCollectionSelection screensaverCollectionSelection) {
        // Views that are not ImageViews, or have no drawable, are ignored, and counting stops once
        // the count equals imageCount.
        if (!haveAllImagesBeenDisplayed() && isImageViewDrawableValid(view)) {
            this.imageDisplayCount++;
            // Once the view has appeared, the image that completes the count records the time
            // elapsed since it appeared.
            if (this.viewDisplayed && this.haveAllImagesBeenDisplayed()) {
                this.recordImageDisplayLatency(screensaverCollectionSelection);
            }
        }
    }

    public void setImageCount(final int imageCount) {
        this.imageCount = imageCount;
    }

    public void onViewDidAppear(final ScreensaverCollectionSelection screensaverCollectionSelection) {
        this.viewDisplayed = true;
        // If every image was drawn before the view appeared, the appear time is still zero, so a 0
        // ms latency is recorded.
        if (this.haveAllImagesBeenDisplayed()) {
            this.recordImageDisplayLatency(screensaverCollectionSelection);
        } else {
            this.setOnViewDidAppearTimeToCurrentTime();
        }
    }

    public void onViewDidDisappear(final ScreensaverCollectionSelection screensaverCollectionSelection) {
        // Only an appeared view that never finished drawing reports here, recording the time spent
        // waiting plus a failure count.
        if (this.viewDisplayed && !this.haveAllImagesBeenDisplayed()) {
            this.recordImageDisplayLatency(screensaverCollectionSelection);
            this.recordImageDisplayFailed(screensaverCollectionSelection);
        }
    }

    void setOnViewDidAppearTimeToCurrentTime() {
        onViewDidAppearTimeMillis = systemUtil.currentTimeMillis();
    }

    boolean isImageViewDrawableValid(final View view) {
        return view instanceof ImageView &&
                ((ImageView) view).getDrawable() != null;
    }

    boolean haveAllImagesBeenDisplayed() {
        // Uses equality, so the expected count is met only when exactly imageCount valid images
        // have been counted.
        return imageCount == imageDisplayCount;
    }

    void recordImageDisplayLatency(final ScreensaverCollectionSelection screensaverCollectionSelection) {
        final long imageDisplayLatency = this.getImageDisplayLatency();
        // A negative difference, or one of an hour or more, is dropped without recording anything.
        if (imageDisplayLatency < 0 || imageDisplayLatency >= ONE_HOUR) {
            return;
        }

        final ClientMetric clientMetric = new ClientMetric();
        clientMetric.addTimer(FrameworkMetrics.ImageDisplayLatency, imageDisplayLatency);
        clientMetric.addPivot(new CollectionSelectionPivot(screensaverCollectionSelection));
        clientMetric.addPivot(new ImageLayoutPivot(imageCount));
        this.componentMetrics.recordCustomMetric(clientMetric);
    }

    void recordImageDisplayFailed(final ScreensaverCollectionSelection screensaverCollectionSelection) {
        final ClientMetric clientMetric = new ClientMetric();
        clientMetric.addCounter(FrameworkMetrics.ImageDisplayFailed, 1);
        clientMetric.addPivot(new CollectionSelectionPivot(screensaverCollectionSelection));
        clientMetric.addPivot(new ImageLayoutPivot(imageCount));
        this.componentMetrics.recordCustomMetric(clientMetric);
    }

    /**
     * Example: an appear time stored at 1000 and the last image drawn at 1450 gives 450 ms; with
     * no stored appear time the result is 0.
     */
    long getImageDisplayLatency() {
        return onViewDidAppearTimeMillis != 0
                ? (systemUtil.currentTimeMillis() - onViewDidAppearTimeMillis)
                : 0;
    }

}
