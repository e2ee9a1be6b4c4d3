/*
 * Tests a SQLite-backed settings content provider that an app builds on the base provider classes,
 * together with the settings store mapping factory and the string-to-boolean transformer. The
 * first test registers the provider under a test authority, inserts a row, updates it, reads it
 * back through query, and checks the last recorded broadcast. The second test builds one mapping
 * before and one after setting the application's SettingsStorePolicy metadata to STOCK_ANDROID,
 * then compares the URIs each mapping returns. It also checks that the transformer rejects any
 * value outside its true and false lists.
 */
package com.amazon.alexa.multimodal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.amazon.alexa.multimodal.settings.mapping.ISettingsStoreMapping;
import com.amazon.alexa.multimodal.settings.mapping.SettingsMappingFactory;
import com.amazon.alexa.multimodal.settings.provider.base.sql.BaseSQLiteBackedSettingsProvider;
import com.amazon.alexa.multimodal.settings.provider.base.sql.SettingsDatabaseHelper;
import com.amazon.alexa.multimodal.settings.transformers.StringToBooleanTransformer;
import com.amazon.alexa.multimodal.settings.transformers.TransformationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {
    /**
     * Authority under which Robolectric registers the provider; the content URIs in the tests are
     * built from it.
     */
    static final String AUTHORITY = "com.amazon.tv.ftvambient.test.settings";

    /** A settings provider as an app would write one on the base classes. */
    public static class TestSettingsProvider extends BaseSQLiteBackedSettingsProvider {
        @Override
        protected SettingsDatabaseHelper getDataBaseHelper() {
            return new SettingsDatabaseHelper(getContext(), null, 1) {
                @Override
                public String getTableName() {
                    return "settings";
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    // name is the primary key, so each setting name has at most one row, and
                    // update selects on it.
                    db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    @Test
    public void insertAndUpdateStoreTheValueAndAnnounceIt() {
        Application app = RuntimeEnvironment.getApplication();
        // setupContentProvider registers the provider under AUTHORITY and runs its onCreate before
        // returning it.
        TestSettingsProvider provider = Robolectric.setupContentProvider(TestSettingsProvider.class, AUTHORITY);
        Uri uri = Uri.parse("content://" + AUTHORITY + "/settings");
        ContentValues values = new ContentValues();
        values.put("name", "clock_mode");
        values.put("value", "digital");

        Uri inserted = provider.insert(uri, values);
        values.put("value", "analog");
        // Reuses the same ContentValues with only value changed, and selects the row by name;
        // exactly one row is expected to change.
        int updated = provider.update(uri, values, "name=?", new String[] {"clock_mode"});
        Cursor cursor = provider.query(uri, new String[] {"value"}, "name=?", new String[] {"clock_mode"}, null);

        assertEquals(Uri.withAppendedPath(uri, "clock_mode"), inserted);
        assertEquals(1, updated);
        cursor.moveToFirst();
        assertEquals("analog", cursor.getString(0));
        // The shadow application records every broadcast sent; only the last one is checked,
        // because the update must be announced with the new value "analog".
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.amazon.settings.action.SETTINGS_UPDATED", last.getAction());
        assertEquals("clock_mode", last.getStringExtra("name"));
        assertEquals("analog", last.getStringExtra("value"));
    }

    @Test
    public void settingsStorePolicyPicksTheMappingAndTransformersRejectUnknownValues() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Built while the application has no SettingsStorePolicy metadata, so this is the default
        // mapping.
        ISettingsStoreMapping fireOs = new SettingsMappingFactory(app).getSettingsStoreMapping();
        Bundle metaData = new Bundle();
        metaData.putString("com.amazon.alexa.multimodal.SettingsStorePolicy", "STOCK_ANDROID");
        // Writes the metadata into the shadow package manager's copy of this app's package info;
        // the second factory is created after this, so it sees STOCK_ANDROID.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData =
                metaData;
        ISettingsStoreMapping stock = new SettingsMappingFactory(app).getSettingsStoreMapping();
        StringToBooleanTransformer transformer = StringToBooleanTransformer.builder()
                .trueValues(List.of("on")).falseValues(List.of("off")).build();

        // The default mapping resolves disable_prime_photos to the secure settings table, while
        // the stock mapping has no URI for it and sends device_locale to the settings proxy
        // provider.
        assertEquals(Settings.Secure.CONTENT_URI, fireOs.getUriFor("disable_prime_photos"));
        assertNull(stock.getUriFor("disable_prime_photos"));
        assertEquals(Uri.parse("content://com.amazon.settings.provider.settingsproxy/settings"),
                stock.getUriFor("device_locale"));
        // "on" is in trueValues, so it maps to true; "maybe" is in neither list, so it must throw
        // TransformationException.
        assertEquals(true, transformer.transform("on"));
        assertThrows(TransformationException.class, () -> transformer.transform("maybe"));
    }
}
