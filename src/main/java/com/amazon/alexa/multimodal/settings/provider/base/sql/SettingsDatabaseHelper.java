package com.amazon.alexa.multimodal.settings.provider.base.sql;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of a SQLite-backed settings provider: the subclass creates the one table it names.
 */
public abstract class SettingsDatabaseHelper extends SQLiteOpenHelper {
    protected SettingsDatabaseHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
    }

    /** Name of the table the settings are kept in. */
    public abstract String getTableName();
}
