package com.amazon.widgetsLocalDataSourceSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;

import com.amazon.alexa.datastore.client.error.DataStoreError;
import com.amazon.alexa.datastore.service.client.IDataStoreService;
import com.amazon.alexa.datastore.service.client.IPCDataStoreError;
import com.amazon.layoutmanager.common.LayoutManagerTestAccess;
import com.amazon.layoutmanager.common.Transaction;
import com.amazon.layoutmanager.common.model.Container;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.utils.WidgetUtils;
import com.garmenex.video.content.model.ActionType;
import com.garmenex.video.content.model.ContentItem;
import com.garmenex.video.content.model.ImageType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.voice.VoiceServices;

@RunWith(RobolectricTestRunner.class)
// The layout manager and the device clients are process-wide singletons: a sandbox of its own
// (the extra instrumented name only tells the sandboxes apart) starts this class with fresh ones.
@Config(application = Application.class, qualifiers = "en-rUS", instrumentedPackages = {
        "com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.", "isolated.WidgetsLocalDataSourceSyncTest"})
public class WidgetsLocalDataSourceSyncTest {

    private static ContentItem newsItem(String id, String name) {
        Map<String, Object> extras = new HashMap<>();
        Map<String, String> images = new HashMap<>();
        images.put(ImageType.LANDSCAPE_TN.getValue(), "http://127.0.0.1/" + id + ".png");
        return ContentItem.builder().id(id).name(name).selectionAction(ActionType.PLAY_VIDEO_ACTION)
                .actionContent("news://" + id).imageMap(images).providerName("News").extras(extras).build();
    }

    @Test
    public void pushContentWritesOrganisedPagesToTheDataStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VoiceServices services = LayoutManagerTestAccess.start().services();
        List<Object[]> finished = new ArrayList<>();
        // A fresh data store: neither the region nor its access entry is there yet.
        WidgetsLocalDataSourceSync.Companion.pushContent(app, "Alexa.VideoWidget.NewsRecommendation",
                List.of(newsItem("a", "Morning news"), newsItem("a", "Weather"), newsItem("b", "Sports")),
                (success, error) -> finished.add(new Object[] {success, error}));
        // The callback is expected to arrive asynchronously, so the test polls until the list
        // holds at least one result before asserting.
        LayoutManagerTestAccess.awaitTrue(() -> !finished.isEmpty());

        // The error's string form is the assertion message, so an unexpected failure shows its
        // cause.
        assertEquals(String.valueOf(finished.get(0)[1]), true, finished.get(0)[0]);
        assertNull(finished.get(0)[1]);
        // A one-element array lets the anonymous callback hand back its result; stored[0] is read
        // right after get returns, so a failure stored there, or no result at all, makes the parse
        // below throw.
        Object[] stored = new Object[1];
        services.dataStore.get("test", "AmbientTV", "Alexa.VideoWidget.NewsRecommendation", "content",
                new IDataStoreService.ResultCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        stored[0] = value;
                    }

                    @Override
                    public void onFailure(IPCDataStoreError error) {
                        stored[0] = error;
                    }
                });
        JSONArray pages = new JSONArray((String) stored[0]);
        assertEquals(2, pages.length());
        JSONObject first = pages.getJSONObject(0).getJSONArray("items").getJSONObject(0);
        assertEquals("Morning news", first.getString("primaryText"));
        assertEquals("http://127.0.0.1/a.png", first.getString("thumbnailImage"));
        // The item's action content is expected under actionPayload.deepLinking.playVideo,
        // matching PLAY_VIDEO_ACTION.
        assertEquals("news://a", first.getJSONObject("actionPayload").getJSONObject("deepLinking").getString("playVideo"));
        assertEquals(2, pages.getJSONObject(0).getJSONArray("items").length());
    }

    @Test
    public void pushContentReportsAFailureWhenTheDataStoreCannotBeReached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's data-store service is not there to bind.
        shadowOf(app).declareActionUnbindable(IDataStoreService.BIND_ACTION);
        List<Object[]> finished = new ArrayList<>();
        WidgetsLocalDataSourceSync.Companion.pushContent(app, "Alexa.VideoWidget.NewsRecommendation",
                List.of(newsItem("a", "Morning news")),
                (success, error) -> finished.add(new Object[] {success, error}));
        LayoutManagerTestAccess.awaitTrue(() -> !finished.isEmpty());

        // Only the success flag is checked; the error value is not asserted.
        assertEquals(false, finished.get(0)[0]);
    }

    @Test
    public void widgetDisplayNameAndIconComeFromPublishingInformation() throws Exception {
        LayoutManagerTestAccess support = LayoutManagerTestAccess.start();
        support.initialize();
        try {
            // The composed root's first child is taken as a Container, and that container's first
            // child as the widget; either cast fails if the layout differs.
            Widget widget = (Widget) ((Container) support.awaitComposition(Transaction.RequestType.Init)
                    .getChildAtIndex(0)).getChildAtIndex(0);
            Resources resources = RuntimeEnvironment.getApplication().getResources();
            assertEquals("Weather", WidgetUtils.getWidgetDisplayName(resources, widget));
            assertEquals("http://127.0.0.1/weather.png", WidgetUtils.getWidgetGalleryIcon(resources, widget));
            // Asked for the "WIDGET_XL" name from this widget's publishing information, the
            // overload is expected to return an empty string.
            assertEquals("", WidgetUtils.getWidgetDisplayName(resources, widget.getPublishingInformation(), "WIDGET_XL"));
        } finally {
            // The finally block calls finish even when an assertion above throws.
            LayoutManagerTestAccess.finish();
        }
    }
}
