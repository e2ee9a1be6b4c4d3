/*
 * Adds SQLite storage to the notifying base provider. Insert and update first write to the table
 * named by the subclass's database helper. They then call the base so observers and the broadcast
 * are signalled, and return the table's result instead of the base's. Queries read the same table
 * through a strict query builder. Each returned cursor registers a notification URI built from the
 * request URI and the selection. onCreate must run before any call, since it fetches the helper
 * and table name that every path uses.
 */
package com.amazon.alexa.multimodal.settings.provider.base.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.amazon.alexa.multimodal.settings.provider.base.BaseSettingsProvider;

/**
 * Settings value stored in peristant storage will extend this class.
 * It makes easier to insert and update value in database.
 */
public abstract class BaseSQLiteBackedSettingsProvider extends BaseSettingsProvider {

    /**
     * Both are set only in onCreate and are read by every insert, update and query.
     */
    private SettingsDatabaseHelper mDatabaseHelper;
    private String mTableName;

    @Override
    public boolean onCreate() {
        // Called first so the base captures its context before any database work can trigger a
        // notification.
        super.onCreate();

        mDatabaseHelper = getDataBaseHelper();

        mTableName = mDatabaseHelper.getTableName();

        return false;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // The row is written before notifying. If the insert fails, the SQLException escapes and
        // no notification or broadcast is sent.
        Uri result = insertValueInTable(uri, values);

        // The base's returned URI is discarded; the row URI built above is what the caller gets.
        super.insert(uri, values);

        return result;
    }



    @Override
    public int update(
            final Uri uri,
            final ContentValues values,
            final String selection,
            final String[] selectionArgs) {
        // This is the real row count from the table; the base's fixed count of 1 is ignored. A
        // count of 0 still triggers the notification.
        int result = updateValueInTable(values, selection, selectionArgs);

        super.update(uri, values, selection, selectionArgs);

        return result;
    }

    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        // No grouping or having clause is ever passed from the public query path.
        return queryForValue(uri, projection, selection, selectionArgs, null, null, sortOrder);
    }


    private Cursor queryForValue(
            final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String groupBy,
            final String having,
            final String sortOrder) {

        final SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        final SQLiteQueryBuilder builder = getSQLiteQueryBuilder();
        // Strict mode has the builder check the selection clause before running the query.
        builder.setStrict(true);

        final Cursor cursor = builder.query(
                db, projection, selection, selectionArgs, groupBy, having, sortOrder);

        // A null cursor is returned unchanged, without registering a notification URI.
        if (cursor != null) {
            cursor.setNotificationUri(
                    getContext().getContentResolver(),
                    getUriFor(uri, selection));
        }

        return cursor;
    }

    /**
     * The default builder covers only the helper's table. Subclasses can override it to shape
     * queries further, but they must keep a table set.
     */
    protected SQLiteQueryBuilder getSQLiteQueryBuilder() {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(mTableName);
        return builder;
    }

    private Uri insertValueInTable(final Uri uri, final ContentValues values) {
        SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        long rowId = database.insert(mTableName, null, values);

        // SQLiteDatabase.insert reports failure as -1, which this turns into an exception.
        if (rowId < 0L) {
            throw new SQLException(String.format("Error inserting into table: %s", mTableName));
        }

        return getUriFor(uri, getNameFromContentValues(values));
    }

    private int updateValueInTable(
            final ContentValues values, final String selection, final String[] selectionArgs) {

        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        // Returns the number of rows the selection matched and changed, which may be 0.
        return database.update(mTableName, values, selection, selectionArgs);
    }

    /**
     * Called once from onCreate, so its helper and table name stay fixed for the provider's
     * lifetime.
     */
    protected abstract SettingsDatabaseHelper getDataBaseHelper();
}
