/*
 * Covers three image display paths. GlideImageLoader fetches an image from the local server into
 * an ImageView while ImageDisplayLatencyHelper and the loader record metrics.
 * CompositePhotosViewGroup places two side-by-side children at given offsets with a divider gap
 * between them. ImageTextView turns "[img ...]" tags into ImageSpans while the visible string
 * stays unchanged. The inline Metrics object flattens every counter, timer, simple event and
 * duration into strings in recorded, so the first test can assert on names and on their total
 * count. Tags whose drawable cannot be resolved stay plain text, and an invalid or empty size
 * falls back to one line height.
 */
package com.amazon.ftv.screensaver.framework.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.helpers.ImageDisplayLatencyHelper;
import com.amazon.ftv.screensaver.framework.log.AndroidLogger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.FrameworkMetrics;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.ui.ImageTextView;
import com.amazon.ftv.screensaver.framework.utils.SystemUtilImpl;
import com.amazon.ftv.screensaver.provider.usercontent.CompositePhotosViewGroup;
import com.amazon.ftv.screensaver.provider.usercontent.glide.SourceableGlideUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LocalServer;
import stubs.server.ScreensaverRoutes;

/** Image loading with its metrics, and the custom views that place images. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageHelpersTest {
    /**
     * Event names in recording order; a timer appears as its name, a colon and its Source metadata
     * value.
     */
    private final List<String> recorded = new ArrayList<>();
    private final Metrics metrics = new Metrics() {
        @Override
        public void recordCustomMetric(String component, ClientMetric clientMetric, MetricRecordingType... types) {
            // Counters add only their event names, while timers also carry Source; a timer whose
            // Source is node-42 is stored as its name followed by ":node-42".
            for (MetricName name : clientMetric.getCounters().keySet()) {
                recorded.add(name.getEventName());
            }
            for (MetricName name : clientMetric.getTimers().keySet()) {
                recorded.add(name.getEventName() + ":" + clientMetric.getMetadata().get("Source"));
            }
        }

        @Override
        public void recordSimpleEvent(String component, MetricName metricName, MetricRecordingType... types) {
            recorded.add(metricName.getEventName());
        }

        @Override
        public void recordSimpleDuration(String component, MetricName metricName, double durationInMillis) {
            recorded.add(metricName.getEventName());
        }
    };

    @Test
    public void remoteImageLoadsIntoTheViewWithItsMetrics() throws Exception {
        // Registers the routes on the local server that answer the image path requested below.
        ScreensaverRoutes.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);
        SystemUtilImpl systemUtil = new SystemUtilImpl(activity, new AndroidLogger("Test"));
        ScreensaverCollectionSelection selection = new BasicScreensaverCollectionSelection(Collections.emptyList(), 1, 0L, 0L);
        ImageDisplayLatencyHelper latency = new ImageDisplayLatencyHelper(metrics, systemUtil);
        // The helper is told to expect one image and is notified that the view appeared before the
        // load starts; onImageDisplayed below completes that sequence.
        latency.setImageCount(1);
        latency.onViewDidAppear(selection);

        new GlideImageLoader(metrics, systemUtil).load(activity,
                new SourceableGlideUrl(LocalServer.baseUrl() + "/ads/node-42?v=1"), imageView, null, null, null);
        // Polls up to 200 times at 25 ms, about five seconds, and idles the main looper on each
        // pass so tasks posted to the main thread, such as setting the drawable, actually run.
        for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        latency.onImageDisplayed(imageView, selection);

        assertNotNull(imageView.getDrawable());
        assertTrue(recorded.toString(), recorded.contains(FrameworkMetrics.DiskCacheMiss.getEventName()));
        assertTrue(recorded.toString(), recorded.contains(FrameworkMetrics.ImageLoadSucceeded.getEventName() + ":node-42"));
        // Three entries in all, two of them checked by name above; adding or removing any metric
        // on this path changes the count.
        assertEquals(3, recorded.size());
    }

    @Test
    public void compositePhotosSitAtTheirPositionsWithDividers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        CompositePhotosViewGroup group = new CompositePhotosViewGroup(activity);
        ImageView left = new ImageView(activity);
        ImageView right = new ImageView(activity);
        // Each LayoutParams takes width, height, left offset and top offset. The right child gets
        // width - width / 2, so odd widths still add up: a width of 1921 splits into 960 and 961.
        group.addView(left, new CompositePhotosViewGroup.LayoutParams(width / 2, height, 0, 0));
        group.addView(right, new CompositePhotosViewGroup.LayoutParams(width - width / 2, height, width / 2, 0));
        FrameLayout root = new FrameLayout(activity);
        root.addView(group);
        activity.setContentView(root);
        // Idling the main looper runs the pending measure and layout pass, so the sizes and
        // positions below are set.
        shadowOf(Looper.getMainLooper()).idle();

        int half = activity.getResources().getDimensionPixelSize(
                com.amazon.ftv.screensaver.provider.usercontent.R.dimen.composite_divider_half_size);
        assertEquals(width, group.getMeasuredWidth());
        assertEquals(0, left.getLeft());
        // Each child gives up half of the divider at the shared edge: with width 1920 and a half
        // size of 2, the left child would end at 958 and the right would start at 962.
        assertEquals(width / 2 - half, left.getRight());
        assertEquals(height, left.getBottom());
        assertEquals(width / 2 + half, right.getLeft());
        assertEquals(width, right.getRight());
    }

    @Test
    public void imageTagsInTextAreDrawnAsIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageTextView view = new ImageTextView(activity);
        // The first tag uses a drawable/ prefix with size and align, and the second uses only a
        // bare src name, so both src forms are covered.
        String text = "Press [img src=drawable/light_leaks_blue_1080p size=24 align=base] or [img src=light_leaks_teal_1080p]";
        view.setText(text);

        Spanned shown = (Spanned) view.getText();
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        // The spans lie over the tag text itself, so the string is unchanged and only gains
        // ImageSpans.
        assertEquals(text, shown.toString());
        assertEquals(2, spans.length);
        assertEquals(text.indexOf("[img"), shown.getSpanStart(spans[0]));
        // The span covers the tag from its "[" through its "]", so its end minus one is the index
        // of that "]".
        assertEquals(text.indexOf("] or"), shown.getSpanEnd(spans[0]) - 1);
        // size=24 sets the drawable bounds to 24 pixels wide, and align=base selects
        // ALIGN_BASELINE.
        assertEquals(24, spans[0].getDrawable().getBounds().width());
        assertEquals(ImageSpan.ALIGN_BASELINE, spans[0].getVerticalAlignment());
        // Without size and align: one line high, aligned with the bottom of the line.
        assertEquals(view.getLineHeight(), spans[1].getDrawable().getBounds().height());
        assertEquals(ImageSpan.ALIGN_BOTTOM, spans[1].getVerticalAlignment());
    }

    @Test
    public void aTagWithoutADrawableStaysText() {
        ImageTextView view = new ImageTextView(Robolectric.buildActivity(Activity.class).setup().get());
        // An unknown drawable name and a tag with no src both leave the text with no spans at all.
        view.setText("[img src=no_such_icon] [img size=5]");

        Spanned shown = (Spanned) view.getText();
        assertEquals("[img src=no_such_icon] [img size=5]", shown.toString());
        assertEquals(0, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void aBadSizeOrColourGivesTheDefault() {
        ImageTextView view = new ImageTextView(Robolectric.buildActivity(Activity.class).setup().get());
        // size=big is not a number, so the height falls back to the line height; the unreadable
        // colour does not stop the span from being made.
        view.setText("[img src=light_leaks_blue_1080p size=big colour=reddish]");

        Spanned shown = (Spanned) view.getText();
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(view.getLineHeight(), spans[0].getDrawable().getBounds().height());
    }

    @Test
    public void anEmptyValueGivesTheDefault() {
        ImageTextView view = new ImageTextView(Robolectric.buildActivity(Activity.class).setup().get());
        // An empty size value falls back exactly as an invalid one does.
        view.setText("[img src=light_leaks_blue_1080p size=]");

        Spanned shown = (Spanned) view.getText();
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(view.getLineHeight(), spans[0].getDrawable().getBounds().height());
    }
}
