/*
 * Checks which A/B treatment the screensaver's weblab manager and the sponsored-content
 * configuration manager return before and after a treatment is locked on an experiment client.
 * Clients are looked up by id in MobileWeblabClientFactory, so each test first makes the code
 * create its client, either through initializeWeblabClientScreensaverStart or through a first
 * getTreatment call. Only then can assign lock a treatment on that client. Each test then expects
 * the locked value back, and expects unlocked weblabs to keep their default.
 */
package com.amazon.ftv.screensaver.framework.weblab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager.MobileWeblab;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab.WeblabConfigurationManager;

import com.amazon.weblab.mobile.MobileWeblabClientFactory;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A/B treatments through the experiment client, as the screensaver and the ad schedule read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeblabTreatmentTest {
    /**
     * A new host is built for each test in setUp, so no manager state carries over from one test
     * to the next.
     */
    private TestHost host;

    @Before
    public void setUp() {
        host = new TestHost(RuntimeEnvironment.getApplication());
    }

    /** Sets a treatment on the experiment service stand-in, through a client the code created. */
    private static void assign(String clientId, String weblab, String treatment) {
        // The factory's lookup gives a holder whose get() returns the client, so a client must
        // already be registered under clientId. Every caller therefore makes the code create it
        // before calling this.
        MobileWeblabClientFactory.getClients().get(clientId).get().lockWeblab(weblab, treatment);
    }

    @Test
    public void screensaverTreatmentsComeFromTheClientOnceItIsInitialized() {
        WeblabManager weblabManager = host.screensaverContext.getWeblabManager();
        // No client has been initialized yet, so even the composite-photos weblab reads as the
        // default treatment.
        assertEquals(WeblabManager.DEFAULT_WEBLAB_TREATMENT,
                weblabManager.getTreatmentAndRecordTrigger(MobileWeblab.AMAZON_PHOTOS_SCREENSAVER_COMPOSITE_PHOTOS_WEBLAB_688692));

        // Together with the check at the end of this test, the first call returns true and a
        // second call on the same manager returns false.
        assertTrue(weblabManager.initializeWeblabClientScreensaverStart());
        assign("AmazonPhotos", "AMAZON_PHOTOS_SCREENSAVER_COMPOSITE_PHOTOS_WEBLAB_688692", "T1");

        assertEquals("T1", weblabManager.getTreatmentAndRecordTrigger(
                MobileWeblab.AMAZON_PHOTOS_SCREENSAVER_COMPOSITE_PHOTOS_WEBLAB_688692));
        // A weblab that was never locked still reads as the default, even though the client is now
        // initialized.
        assertEquals(WeblabManager.DEFAULT_WEBLAB_TREATMENT,
                weblabManager.getTreatmentAssignment(MobileWeblab.AMAZON_PHOTOS_SCREENSAVER_USS_234418));
        assertFalse(weblabManager.initializeWeblabClientScreensaverStart());
    }

    @Test
    public void nonMemberGetsNoClient() {
        // Stores the identity attribute that marks the account as anonymous. commit() writes
        // synchronously, so the value is in place before the manager reads it on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("stub_identity", Context.MODE_PRIVATE)
                .edit().putString("attr.isAnonymous", "true").commit();

        // For this non-member account the manager refuses to initialize, and afterwards reports
        // that no client exists.
        assertFalse(host.screensaverContext.getWeblabManager().initializeWeblabClientScreensaverStart());
        assertFalse(host.screensaverContext.getWeblabManager().isWeblabClientInitialized());
    }

    @Test
    public void adScheduleTreatmentsFallBackToControl() {
        // This client id is the same one assign uses below. The list names the two weblabs this
        // manager serves.
        WeblabConfigurationManager manager = new WeblabConfigurationManager(RuntimeEnvironment.getApplication(),
                host.screensaverContext.getAccountInfo(), null, "com.amazon.ftv.screensaver.test", "Screensaver", "weblab",
                Arrays.asList("HALLOW_UX_TREATMENT_1_6_239346", "HALLOW_USER_COLLECTIONS_310126"));

        // A weblab with no locked treatment comes back as "C", the control value.
        assertEquals("C", manager.getTreatment("HALLOW_USER_COLLECTIONS_310126"));
        assign("com.amazon.ftv.screensaver.test", "HALLOW_UX_TREATMENT_1_6_239346", "T2");
        assertEquals("T2", manager.getTreatment("HALLOW_UX_TREATMENT_1_6_239346"));
    }
}
