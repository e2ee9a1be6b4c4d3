/*
 * Queries a content provider for hint configuration and pushes the first returned row into the
 * shared HintsConfigProvider singleton. getInstance creates the single instance together with the
 * Gson parser. syncConfig starts an asynchronous CursorLoader filtered by the default locale, and
 * the LoadListener it registers reads the result when loading finishes. The listener parses
 * boolean columns and a JSON delay map, sets four provider values and always closes the cursor.
 */
package com.amazon.cues.client.config;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.amazon.cues.client.HintConfigHelper;
import com.amazon.cues.client.hintcontext.HintsConfigProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class InstaHintsStateProvider {
    private static final String TAG = InstaHintsStateProvider.class.getSimpleName();

    static final String URI_PREFIX = "content://com.amazon.instahints.provider";

    private static final String AUTHORITY = "com.amazon.instahints.provider";
    private static final Uri CONFIG_URI = Uri.parse(URI_PREFIX + "/getConfig");
    private static final String IS_INSTAHINTS_ENABLED_COLUMN = "is_instahints_enabled";
    private static final String HINTS_CONTINUATION_ENABLED = "hints_continuation_enabled";
    private static final String HINTS_DELAY_CONFIG = "hints_delay_config";
    private static final String IH_CUES_STREAMLINE = "ih_cues_streamline";

    static final int CONFIG_LOADER = 1;

    private static InstaHintsStateProvider sInstance = null;

    /**
     * Static so that the static LoadListener can reach it; it is assigned only on the first
     * getInstance call, which runs before that instance's syncConfig can start a load.
     */
    private static Gson gson;

    private InstaHintsStateProvider() {
    }

    public static synchronized InstaHintsStateProvider getInstance() {
        if(sInstance == null) {
            sInstance = new InstaHintsStateProvider();
            gson = new Gson();
        }
        return sInstance;
    }

    public synchronized void syncConfig(final Context context) {
        // Locale.getDefault().toString() gives a form such as "en_US", which becomes the query's
        // selection argument.
        String locale = Locale.getDefault().toString();
        fetchData(context, locale, CONFIG_LOADER, CONFIG_URI);
    }

    /**
     * Fetches data from AVT for the provided uri, locale and loader id
     */
    private void fetchData(final Context context, final String locale, final int loaderId, final Uri uri) {

        final String[] selectionArgs;
        final String selection;

        // With a locale the query is restricted by the "locale=?" clause; with null, both the
        // selection and its arguments stay null and the provider receives no filter.
        if (locale != null) {
            selectionArgs = new String[] {locale};
            selection = "locale=?";
        } else {
            selectionArgs = null;
            selection = null;
        }

        final CursorLoader configLoader = new CursorLoader(context, uri, null, selection, selectionArgs, null);
        configLoader.registerListener(loaderId, new LoadListener(uri.toString()));
        // Loading runs asynchronously, so the result arrives later in LoadListener.onLoadComplete
        // and not during this call.
        configLoader.startLoading();
        Log.d(TAG, "Initiated fetching data for uri "+ uri);
    }

    /**
     * Parses the cursor and updates the HintsConfigProvider
     */
    static class LoadListener implements Loader.OnLoadCompleteListener<Cursor> {
        private final String uri;

        LoadListener(String uri){
            this.uri = uri;
        }

        @Override
        public void onLoadComplete(final Loader<Cursor> loader, final Cursor cursor) {
            Log.d(TAG, "onLoadComplete for uri "+ uri);
            try {
                // Only the first row is read; a null cursor or one with no rows leaves the
                // provider untouched and only logs a warning.
                if (cursor != null && cursor.moveToNext()) {
                    boolean isCuesEnabled = getBooleanValue(cursor, IH_CUES_STREAMLINE);
                    boolean isInstaHintsEnabled = getBooleanValue(cursor, IS_INSTAHINTS_ENABLED_COLUMN);
                    boolean hintsContinuationEnabled = getBooleanValue(cursor, HINTS_CONTINUATION_ENABLED);
                    // The delay map is parsed before any setter runs, so malformed JSON throws
                    // into the catch below and leaves all four provider values unchanged.
                    Map<HintDelayConfig, Long> hintDelayConfigMap = getHintConfigDelayMap(cursor);
                    Log.i(TAG, "Received broadcast intent "
                            + "instaHintsEnabled:" + isInstaHintsEnabled
                            + " isCuesEnabled:" + isCuesEnabled
                            + " hintsContinuationEnabled:" + hintsContinuationEnabled
                            + " hintDelayConfigMap:" + hintDelayConfigMap);
                    HintsConfigProvider hintsConfigProvider = HintsConfigProvider.getInstance();
                    hintsConfigProvider.setCuesState(isCuesEnabled);
                    hintsConfigProvider.setInstaHintsState(isInstaHintsEnabled);
                    hintsConfigProvider.setHintsContinuationState(hintsContinuationEnabled);
                    hintsConfigProvider.setHintDelayConfigMap(hintDelayConfigMap);

                } else {
                    Log.w(TAG, "Null or empty cursor obtained from AVT for uri "+ uri);
                }
            } catch (Exception e) {
                Log.e(TAG, "onLoadComplete for uri " + uri + " failed with message " + e.getMessage(), e);
            } finally {
                // The cursor is closed on every path, including the empty and failing ones.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        private boolean getBooleanValue(Cursor cursor, String columnName) {
            // Matches "true" ignoring case: "TRUE" gives true, while "1", a null cell or a missing
            // column (which defaults to "false") all give false.
            return "true".equalsIgnoreCase(getBooleanString(cursor, columnName));
        }

        private String getBooleanString(final Cursor cursor, final String key) {
            return getString(cursor, key, "false");
        }

        private String getString(final Cursor cursor, final String key, final String defaultValue) {
            final int index = cursor.getColumnIndex(key);
            // getColumnIndex returns -1 for an absent column, so a provider without that column
            // yields the caller's default instead of an exception.
            if (index < 0) {
                return defaultValue;
            }
            return cursor.getString(index);
        }

        private Map<HintDelayConfig, Long> getHintConfigDelayMap(Cursor cursor) {
            String hintsDelayConfigJson = getString(cursor, HINTS_DELAY_CONFIG, null);
            Log.i(TAG, "HintsDelayConfig JSON is " + hintsDelayConfigJson);
            // Null JSON (missing column) or empty JSON yields an empty map, so the provider's
            // delay map is replaced with an empty one rather than kept.
            if (hintsDelayConfigJson != null && !hintsDelayConfigJson.isEmpty()) {
                // The TypeToken keeps the generic Map<String, Long> type, so Gson builds Long
                // values instead of its default doubles.
                Type type = new TypeToken<Map<String, Long>>(){}.getType();
                Map<String, Long> hintsDelayConfigMap = gson.fromJson(hintsDelayConfigJson, type);
                return HintConfigHelper.getHintDelayConfig(hintsDelayConfigMap);
            }

            return new HashMap<>();
        }
    }
}
