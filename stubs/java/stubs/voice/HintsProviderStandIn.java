// Stand-in for the device's voice-hints provider (content://com.amazon.cues.hints.provider/getHints): answers
// a getHints query with the hints the host put in for the device locale, at most the request's MAX_LIMIT.
package stubs.voice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HintsProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.amazon.cues.hints.provider";
    private static final String[] COLUMNS = {"HINT_ID", "CAPTION", "DESCRIPTION", "LOCALE", "AVT_TITLE"};
    private static final List<String[]> HINTS = new ArrayList<>();

    /** Adds a hint (id, caption, description, locale, title) the provider answers with. */
    public static synchronized void addHint(String hintId, String caption, String description, String locale,
            String title) {
        HINTS.add(new String[] {hintId, caption, description, locale, title});
    }

    public static synchronized void clearHints() {
        HINTS.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int limit = Integer.MAX_VALUE;
        if (selectionArgs != null && selectionArgs.length > 2 && selectionArgs[2] != null) {
            limit = Integer.parseInt(selectionArgs[2]);
        }
        String locale = Locale.getDefault().toString();
        Log.i("Stub", "HintsProvider query " + uri + " locale " + locale + " limit " + limit);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (HintsProviderStandIn.class) {
            for (String[] hint : HINTS) {
                if (cursor.getCount() < limit && hint[3].equalsIgnoreCase(locale)) {
                    cursor.addRow(hint);
                }
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Hints are read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Hints are read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Hints are read only");
    }
}
