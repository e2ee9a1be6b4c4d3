/*
 * Tests how OpenUrlHandlerMultimodal routes a URL by its scheme. https URLs go to a browser
 * package through ACTION_SEND. intent: URLs start the named component, but only when the handler's
 * skill is allow-listed. package: URLs are broadcast to the datastore app's receiver and answered
 * once a matching result intent arrives. Every handler has custom schemes enabled, one allowed
 * skill and the datastore app as its only deep-linking app; the boolean each URL produces is
 * appended to results.
 */
package com.amazon.aria.openurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenUrlHandlerMultimodalTest {
    private static final String DATASTORE_APP = "com.amazon.alexa.datastore.app";
    private Application app;
    /**
     * Each test gets a new instance and so a new list; entries appear in the order in which the
     * URLs are answered.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Builds a package with one exported activity, so the shadow package manager can resolve
     * explicit intents to it.
     */
    private static PackageInfo appWithActivity(String packageName, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = packageName;
        activityInfo.name = activity;
        activityInfo.exported = true;
        activityInfo.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {activityInfo};
        return info;
    }

    /**
     * Only the skill id varies, which decides whether the handler's skill is on the allow list.
     */
    private OpenUrlHandlerMultimodal handler(String skillId) {
        return new OpenUrlHandlerMultimodal(app, OpenUrlHandlerConfig.builder().isCustomSchemeEnabled(true)
                .skillId(skillId).allowedListedClients(List.of("amzn1.ask.skill.allowed"))
                .deeplinkingAppsList(List.of(DATASTORE_APP)).build());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installs the app that the intent: URL test launches.
        shadowOf(app.getPackageManager()).installPackage(appWithActivity("com.example.app", "com.example.app.MainActivity"));
    }

    @Test
    public void httpUrlsOpenTheBrowser() {
        // The skill id is allowed, but the test shows that an https URL opens the browser and
        // reports true.
        handler("amzn1.ask.skill.allowed").onOpenUrl("https://example.com/recipe", results::add);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("com.amazon.cloud9", started.getPackage());
        assertEquals("https://example.com/recipe", started.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of(true), results);
    }

    @Test
    public void intentUrlsDeepLinkOnlyForAllowListedSkills() {
        // The component's short form ".MainActivity" expands against the package to
        // com.example.app.MainActivity, as asserted below.
        String url = "intent:#Intent;component=com.example.app/.MainActivity;end";

        // The skill is not allow-listed, so nothing is started and false is reported.
        handler("amzn1.ask.skill.other").onOpenUrl(url, results::add);
        assertNull(shadowOf(app).getNextStartedActivity());
        handler("amzn1.ask.skill.allowed").onOpenUrl(url, results::add);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app", "com.example.app.MainActivity"), started.getComponent());
        assertEquals(List.of(false, true), results);
    }

    @Test
    public void packageUrlsAreBroadcastAndAnsweredWhenTheResultComes() {
        // The datastore app must be installed, and must export a receiver with an ACTION_VIEW
        // filter for the package scheme, so the broadcast resolves to that receiver.
        PackageInfo dataStoreApp = appWithActivity(DATASTORE_APP, DATASTORE_APP + ".Unused");
        shadowOf(app.getPackageManager()).installPackage(dataStoreApp);
        ComponentName receiver = new ComponentName(DATASTORE_APP, DATASTORE_APP + ".PresentationReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver).exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, filter);
        OpenUrlHandlerMultimodal handler = handler("amzn1.ask.skill.allowed");

        handler.onOpenUrl("package://WIDGET/weather/presentations/large.tpl", results::add);
        // The last broadcast recorded is the one the handler just sent.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // The answer echoes the interaction_start_time of the sent intent so the handler can match
        // it to the pending URL; -1 is only the fallback when that extra is missing.
        Intent answer = new Intent().putExtra("local_rendering_result_code", "success")
                .putExtra("interaction_start_time", sent.getLongExtra("interaction_start_time", -1));
        // The same answer is delivered twice, but results holds a single true, so the pending URL
        // is answered only once.
        handler.onHandleResult(answer);
        handler.onHandleResult(answer);

        assertEquals(receiver, sent.getComponent());
        // The label is this app's package followed by ".OpenURL." and the package type, package
        // name and presentation file without ".tpl": WIDGET, weather, large.
        assertEquals(app.getPackageName() + ".OpenURL.WIDGET.weather.large", sent.getStringExtra("interaction_label"));
        assertEquals(List.of(true), results);
    }
}
