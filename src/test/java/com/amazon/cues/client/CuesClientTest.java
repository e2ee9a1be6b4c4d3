/*
 * Runs the hints client end to end under Robolectric. The first test seeds three hints into
 * HintsProviderStandIn and asks twice for two hints. It then marks one hint shown and sends a
 * config-update broadcast, and checks both answers and the config the broadcast set. The second
 * test registers ConfigProvider under its authority, lets InstaHintsStateProvider sync from it,
 * and checks the locale it queried with and each value it parsed. Both tests wait by sleeping and
 * idling the main looper in turns, because the answers arrive through posted work rather than on
 * the calling thread.
 */
package com.amazon.cues.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.amazon.cues.client.config.HintDelayConfig;
import com.amazon.cues.client.config.InstaHintsStateProvider;
import com.amazon.cues.client.hintcontext.HintsConfigProvider;
import com.amazon.cues.commons.CuesRequest;
import com.amazon.cues.commons.HintInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import stubs.voice.HintsProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class CuesClientTest {
    @After
    public void tearDown() {
        // The hints added through the static addHint stay with the class, so they are emptied here
        // before another test runs.
        HintsProviderStandIn.clearHints();
    }

    @Test
    public void hintsComeFromTheProviderThenTheCacheAndConfigBroadcastsAreTaken() throws Exception {
        String locale = Locale.getDefault().toString();
        HintsProviderStandIn.addHint("h1", "Alexa, show the weather", "weather", locale, "Weather");
        HintsProviderStandIn.addHint("h2", "Alexa, play music", "music", locale, "Music");
        HintsProviderStandIn.addHint("h3", "Alexa, what time is it", "time", locale, "Clock");
        // Registered before the first getHints so the client's query finds the three seeded rows.
        Robolectric.setupContentProvider(HintsProviderStandIn.class, HintsProviderStandIn.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<HintInfo>> responses = new ArrayList<>();
        CuesClientCallback callback = new CuesClientCallback() {
            @Override
            public void onHintsResponse(int requestId, List<HintInfo> results) {
                responses.add(results);
            }

            @Override
            public void onHintsError(int requestId, String error) {
                // An error is recorded as null, so it also ends the wait below; the size check on
                // the first answer then fails with a NullPointerException instead of the test
                // hanging.
                responses.add(null);
            }
        };
        CuesClient client = new CuesClient(activity);

        client.getHints(new CuesRequest(), 2, callback);
        // Polls at most 100 times with 20 ms sleeps, about two seconds, and idles the main looper
        // each time so posted callbacks run; it stops at the first answer.
        for (int i = 0; i < 100 && responses.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This request gets no wait of its own: only the single idle below runs before two answers
        // are required, so this answer has to be ready from what the first request left behind.
        client.getHints(new CuesRequest(), 2, callback);
        client.markHintsShown("Alexa, play music");
        HashMap<String, Long> delays = new HashMap<>();
        // The delay map is keyed by the enum constant's name as a string, and the final assertion
        // requires the client to map it back to HintDelayConfig.values()[0] with 5000 ms.
        delays.put(HintDelayConfig.values()[0].name(), 5000L);
        // Sent with a permission string, so only receivers holding that permission get the enabled
        // flag and the delay map.
        activity.sendBroadcast(new Intent("com.amazon.instahints.config.updated")
                        .putExtra("isInstaHintsEnabled", true).putExtra("hintsDelayConfig", delays),
                "com.amazon.instahints.permission.config.updated");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, responses.size());
        assertEquals(2, responses.get(0).size());
        assertEquals("h1", responses.get(0).get(0).getHintId());
        assertEquals(responses.get(0).get(1).getHintId(), responses.get(1).get(1).getHintId());
        assertTrue(HintsConfigProvider.getInstance().isInstaHintsEnabled());
        assertEquals(Long.valueOf(5000L), client.getHintDelayConfigMap().get(HintDelayConfig.values()[0]));
    }

    /** The device's hints config provider, answering the config query with one row. */
    public static class ConfigProvider extends ContentProvider {
        /**
         * Static and never cleared by this class, so it collects the selection argument of every
         * query; the second test expects exactly one entry, the default locale.
         */
        static final List<String> QUERIED_LOCALES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Callers must pass at least one selection argument; the first one is recorded as the
            // queried locale.
            QUERIED_LOCALES.add(selectionArgs[0]);
            MatrixCursor cursor = new MatrixCursor(new String[] {"is_instahints_enabled", "hints_continuation_enabled",
                    "hints_delay_config", "ih_cues_streamline"});
            // The row mixes "true" and "TRUE" and keys the delay JSON by the lower-case enum name
            // with 7000 ms; the second test requires both flags to read as enabled and the key to
            // map back to the constant.
            cursor.addRow(new Object[] {"true", "TRUE", "{\"" + HintDelayConfig.values()[0].name().toLowerCase(Locale.ROOT)
                    + "\":7000}", "true"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; the type, insert, delete and update answers are null or zero and
            // change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void stateProviderSyncTakesTheDeviceConfig() throws Exception {
        Robolectric.setupContentProvider(ConfigProvider.class, "com.amazon.instahints.provider");
        HintsConfigProvider config = HintsConfigProvider.getInstance();

        // The sync's result may land after syncConfig returns, so the loop waits up to about two
        // seconds for the continuation flag from the row's second column.
        InstaHintsStateProvider.getInstance().syncConfig(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !config.hintsContinuationEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one query was made, with the default locale string as its selection argument.
        assertEquals(List.of(Locale.getDefault().toString()), ConfigProvider.QUERIED_LOCALES);
        assertTrue(config.hintsContinuationEnabled());
        assertTrue(config.isCuesEnabled());
        assertTrue(config.isInstaHintsEnabled());
        assertEquals(Long.valueOf(7000L), config.getHintDelayConfigMap().get(HintDelayConfig.values()[0]));
    }
}
