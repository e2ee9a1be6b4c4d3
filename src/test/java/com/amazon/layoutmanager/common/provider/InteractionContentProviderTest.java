/*
 * Checks the interaction content provider through a ContentResolver: inserting a widget id with an
 * expiry makes an interaction available for that id only, and it stops being available once the
 * expiry has passed. The interaction helper queries with the widget id as the selection and reads
 * the single row returned.
 */
package com.amazon.layoutmanager.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractionContentProviderTest {

    /**
     * Passes the widget id as the selection string and expects exactly one row whether or not an
     * interaction is available; try-with-resources closes the cursor even when an assertion fails.
     */
    private static int interaction(ContentResolver resolver, String widgetId) {
        try (Cursor cursor = resolver.query(InteractionContentProvider.Companion.getCONTENT_PROVIDER_URI(),
                null, widgetId, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(cursor.getColumnIndexOrThrow(InteractionContentProvider.COLUMN_NAME));
        }
    }

    @Test
    public void interactionIsTakenOnceAndExpires() throws Exception {
        // Registers the provider under its authority so the application's resolver routes the
        // provider URI to it.
        Robolectric.setupContentProvider(InteractionContentProvider.class, InteractionContentProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(InteractionContentProvider.WIDGET_ID, "w1");
        values.put(InteractionContentProvider.EXPIRE_AFTER_MS, 1000L);

        // The same values are inserted twice; the query that follows must still return one row,
        // reporting available for w1.
        resolver.insert(InteractionContentProvider.Companion.getCONTENT_PROVIDER_URI(), values);
        resolver.insert(InteractionContentProvider.Companion.getCONTENT_PROVIDER_URI(), values);
        assertEquals(InteractionContentProvider.INTERACTION_AVAILABLE, interaction(resolver, "w1"));
        // An id that was never inserted reports not available.
        assertEquals(InteractionContentProvider.INTERACTION_NOT_AVAILABLE, interaction(resolver, "w2"));

        // 1500 ms passes the 1000 ms expiry; idling the main looper runs work posted up to that
        // time, and the short real sleep leaves time for work off the main thread before the final
        // query.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertEquals(InteractionContentProvider.INTERACTION_NOT_AVAILABLE, interaction(resolver, "w1"));
    }
}
