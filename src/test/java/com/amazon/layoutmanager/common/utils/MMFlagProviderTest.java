/*
 * Checks that MMFlagProvider reads the widget package cache size from a flag provider when one is
 * registered and otherwise returns the default passed in. The nested FlagsProvider answers queries
 * with a single flagValue column, holding a row only for the pkg_cache_size_mb path segment; the
 * test reads once with no provider, then registers it with the package manager and the content
 * resolver and reads again.
 */
package com.amazon.layoutmanager.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMFlagProviderTest {

    /** The device's feature-flag provider, answering one flag. */
    private static final class FlagsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns a cursor with one flagValue column; the row holding 12 is added only when the
         * URI's last segment is pkg_cache_size_mb, so any other flag yields an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"flagValue"});
            if ("pkg_cache_size_mb".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {"12"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void flagComesFromTheFlagProviderOrTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // No provider is registered yet, so the default 5 passed in comes back.
        assertEquals(5, new MMFlagProvider(app).getWidgetPackageCacheSizeMb(5));

        // The provider is registered both with the package manager and with the resolver under the
        // same authority; a new MMFlagProvider then reads the string 12 back as the integer 12 in
        // place of the default 5.
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.amazon.paladin.MMFlagsProvider";
        info.packageName = "com.amazon.paladin";
        info.name = "com.amazon.paladin.MMFlagsProvider";
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        ShadowContentResolver.registerProviderInternal("com.amazon.paladin.MMFlagsProvider", new FlagsProvider());
        assertEquals(12, new MMFlagProvider(app).getWidgetPackageCacheSizeMb(5));
    }
}
