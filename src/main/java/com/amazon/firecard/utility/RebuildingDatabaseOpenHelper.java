package com.amazon.firecard.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.firemetrics.MetricReporter;
import com.amazon.firemetrics.MetricReporterProvider;
import com.amazon.firemetrics.MetricsValidationException;
import com.amazon.firemetrics.StatusMetric;

import java.io.File;

/**
 * Base class to unify various helper functions related to SQLite database creation.
 *
 * Specifically,
 * 1. handles corruption errors when accessing database,
 * 2. dynamically turns on or off write-ahead logging based on how much disk space is left, and
 * 3. catches foreign key constraint error and shows corrupted AppsDB dialog in the Launcher
 */
public abstract class RebuildingDatabaseOpenHelper extends SQLiteOpenHelper {
    // Space threshold to determine when to disable write-ahead logging
    public static final long STORAGE_FULL_THRESHOLD = 100 * 1024 * 1024; // 100 MB
    // Space threshold to determine when to reset the open db exception count
    private static final long SHARED_PREFS_WRITE_THRESHOLD = 1024; // 1 KB

    private static final String TAG = FireLog.getTag(RebuildingDatabaseOpenHelper.class);
    private static final ComponentName LAUNCHER_COMPONENT_NAME = new ComponentName(
            "com.amazon.firelauncher", "com.amazon.firelauncher.Launcher");
    private static final String OPEN_DB_EXCEPTION_WHEN_DISK_IS_HEALTHY_COUNT_SUFFIX =
            "_OPEN_DB_EXCEPTION_WHEN_DISK_IS_HEALTHY_COUNT";
    /**
     * After this many can't-open failures in a row with more than 100 MB free, WAL is switched off
     * through DISABLE_WAL_MODE and the count goes back to 0. Counts 1 and 2 are stored, and the
     * third failure reaches 3.
     */
    private static final int DB_CANNOT_OPEN_ERROR_THRESHOLD_COUNT = 3;

    /**
     * Matched as a substring of the exception message, so a change in the SQLite wording stops the
     * count from moving.
     */
    private static final String DB_CANNOT_OPEN_ERROR_MESSAGE =
            "unable to open database file (code 14 SQLITE_CANTOPEN)";
    private static final String FOREIGN_KEY_CONSTRAINT_FAILED_MESSAGE =
            "FOREIGN KEY constraint failed (code 787 SQLITE_CONSTRAINT_FOREIGNKEY)";

    public static final String APPS_DB_CORRUPTED_ACTION =
            "APPS_DB_CORRUPTED_ACTION";
    public static final String EXCEPTION_KEY = "EXCEPTION_KEY";
    /**
     * This preference key is not prefixed by the database name. Once set, it disables WAL for
     * every helper reading the same preferences, and nothing in this class clears it.
     */
    public static final String DISABLE_WAL_MODE = "DISABLE_WAL_MODE";

    private final Context context;
    private final File file;
    private final SharedPreferences sharedPrefs;
    /**
     * Volatile because onConfigure reads the flag without the lock that guards its writes.
     */
    private volatile boolean isWALEnabled = false;
    private volatile boolean isWALInitialized = false;
    private final MetricReporter metricReporter;
    private final String dbName;
    private final String metricName;
    private final String openDbExceptionKey;

    public RebuildingDatabaseOpenHelper(Context context,
                                        String name,
                                        SQLiteDatabase.CursorFactory factory,
                                        int version,
                                        DatabaseErrorHandler errorHandler,
                                        File file,
                                        MetricReporter metricReporter,
                                        SharedPreferences sharedPrefs) {
        super(context, name, factory, version, errorHandler);
        this.context = context.getApplicationContext();
        this.dbName = name;
        this.file = file;
        this.metricReporter = metricReporter;
        this.metricName = "WAL_DISABLED_" + this.dbName.toUpperCase();
        // Per-database counter key, e.g. name "apps" gives
        // "APPS_OPEN_DB_EXCEPTION_WHEN_DISK_IS_HEALTHY_COUNT".
        this.openDbExceptionKey =
                this.dbName.toUpperCase() + OPEN_DB_EXCEPTION_WHEN_DISK_IS_HEALTHY_COUNT_SUFFIX;
        this.sharedPrefs = sharedPrefs;
    }

    public RebuildingDatabaseOpenHelper(Context context,
                                        String name,
                                        SQLiteDatabase.CursorFactory factory,
                                        int version) {
        // The database path is also the file whose partition is checked for free space.
        this(context, name, factory, version, null, context.getDatabasePath(name),
                MetricReporterProvider.getMetricReporter(context),
                PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * A call-back called to indicate if WAL(Write-ahead Logging) should be enabled or not.
     * This method can be dynamically overridden.
     *
     * @return boolean True if the DB should use WAL. False otherwise.
     */
    protected boolean useWriteAheadLogging() {
        // The default asks for WAL on API 28 and later. Low free space or DISABLE_WAL_MODE still
        // turn it off whatever this returns.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Closes before deleting so no open connection holds the file. WAL setup is re-run on the next
     * open only when close succeeded; a failed close is logged and deletion is still tried.
     */
    public boolean deleteDatabaseFile() {
        try {
            close();
            isWALInitialized = false;
        } catch (Exception e) {
            // If we fail to close the database
            if (FireLog.isLoggable(TAG, Log.ERROR)) {
                FireLog.e(TAG, "Closing database failed when trying to rebuild database.", e);
            }
        }
        return context.deleteDatabase(dbName);
    }

    /**
     * Deletes the database if the exception indicates a corruption occurred.
     * Returns true if the exception was worth a rebuild, false otherwise.
     */
    public boolean handleDbRebuildWorthyException(final Exception e) {
        if (FireLog.isLoggable(TAG, Log.INFO)) {
            FireLog.i(TAG, "handleDbRebuildWorthyException: received exception " + e.getMessage());
        }
        if (!isDbRebuildWorthyException(e)) {
            return false;
        }

        if (FireLog.isLoggable(TAG, Log.ERROR)) {
            FireLog.e(TAG, "Database corrupted or failed to open. Attempting to rebuild.", e);
        }
        // This will cause the immediate query to fail, but the return value will ensure
        // the next call will succeed.
        if (!deleteDatabaseFile() && FireLog.isLoggable(TAG, Log.ERROR)) {
            FireLog.e(TAG, "Database rebuild failed.");
        }
        return true;
    }

    /**
     * Handles foreign key violation on the Apps DB.
     *
     * @param e the Exception containing the foreign key violation error.
     *
     * Returns true if the exception was caused by a foreign key violation in the Apps DB,
     * and the corrupted DB has been handled, false otherwise.
     */
    public boolean handleForeignKeyException(final Exception e) {
        // Only the top-level exception is checked, unlike the cause-chain walk used for
        // corruption.
        if (isForeignKeyException(e)) {
            showCorruptedAppsDbDialog(e);
            return true;
        }
        return false;
    }

    /**
     * Traverses the whole cause chain of the throwable to see if to indicate
     * the DB may be corrupted. Returns true if DB corruption exception is found.
     */
    public static boolean isDbRebuildWorthyException(final Throwable throwable) {
        // A null throwable returns false; the walk ends at the first null cause.
        Throwable traversableThrowable = throwable;
        while (traversableThrowable != null) {
            if (traversableThrowable instanceof SQLiteDatabaseCorruptException
                    || traversableThrowable instanceof SQLiteCantOpenDatabaseException) {
                return true;
            }
            traversableThrowable = traversableThrowable.getCause();
        }

        return false;
    }

    @Override
    public void onConfigure(final SQLiteDatabase db) {
        // PRAGMA statements can't be run in a transaction. Some onConfigure methods will attempt
        // to run PRAGMAs.
        // onConfigure(SQLiteDatabase) is always called in a transaction (making it
        // unsafe for PRAGMA statements) UNLESS WAL logging is enabled.
        // At that point, the database is processed in a callback instead of the setup or upgrade
        // flow a transaction guaranteed to not be used.
        if (isWALEnabled) {
            try (final Cursor cursor = db.rawQuery("PRAGMA synchronous = NORMAL", null)) {
                cursor.moveToFirst();
            }
        } else {
            super.onConfigure(db);
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return getDatabase(true);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return getDatabase(false);
    }

    /**
     * Runs once per helper until deleteDatabaseFile resets the flag, and always before the open in
     * getDatabase so the chosen mode applies to that open. The lock keeps two threads from
     * evaluating it at once.
     */
    private void configureWriteAheadLoggingIfNeeded() {
        synchronized (this) {
            if (!isWALInitialized) {
                boolean isWALOverrideInSharedPrefs = sharedPrefs.getBoolean(DISABLE_WAL_MODE, false);
                if (isWALOverrideInSharedPrefs) {
                    if (FireLog.isLoggable(TAG, Log.INFO)) {
                        FireLog.i(TAG, "Disable WAL due to a looping crash in healthy disk space condition");
                    }
                    isWALEnabled = false;
                    setWriteAheadLoggingEnabled(false);
                } else {
                    boolean isDiskSpaceLow = isDiskFull(STORAGE_FULL_THRESHOLD);
                    boolean wantsWal = useWriteAheadLogging();
                    // WAL needs both useWriteAheadLogging() and more than 100 MB usable.
                    isWALEnabled = wantsWal && !isDiskSpaceLow;
                    if (FireLog.isLoggable(TAG, Log.INFO)) {
                        FireLog.i(TAG, String.format("Setting WAL enabled: %b, wantsWal is %b", isWALEnabled, wantsWal));
                    }

                    setWriteAheadLoggingEnabled(isWALEnabled);

                    if (isDiskSpaceLow) {
                        try {
                            metricReporter.record(new StatusMetric("Application", "LOW_DB_STORAGE").addItem(dbName.toUpperCase()));
                        } catch (MetricsValidationException e) {
                            // With a throwing Utils implementation this escapes before the flag
                            // below is set, so the next call evaluates WAL again.
                            RuntimeUtils.warnOrDie(TAG, "Exception when reporting metric", e);
                        }
                    }
                }
                isWALInitialized = true;
            }
        }
    }

    private static boolean isForeignKeyException(final Throwable throwable) {
        return throwable instanceof SQLiteConstraintException
                && throwable.getMessage().contains(FOREIGN_KEY_CONSTRAINT_FAILED_MESSAGE);
    }

    /**
     * Send intent to FireLauncher to show corrupted AppsDB dialog
     * and close all applications.
     */
    private void showCorruptedAppsDbDialog(final Exception e) {
        // NEW_TASK is required because the stored context is the application context, not an
        // activity.
        final Intent intent = new Intent();
        intent.setComponent(LAUNCHER_COMPONENT_NAME);
        intent.setAction(APPS_DB_CORRUPTED_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXCEPTION_KEY, e);
        context.startActivity(intent);
    }

    /**
     * Check if there is still enough free space.
     *
     * @param thresholdBytes the threshold of storage in bytes
     * @return true if available free space under threshold, false otherwise
     */
    private boolean isDiskFull(final long thresholdBytes) {
        // getUsableSpace returns 0 when the path names no partition, which counts as full. A value
        // equal to the threshold also counts as full.
        long bytesAvailable = file.getUsableSpace();
        if (FireLog.isLoggable(TAG, Log.DEBUG)) {
            FireLog.d(TAG, "available bytes: " + bytesAvailable);
        }
        return bytesAvailable <= thresholdBytes;
    }

    private SQLiteDatabase getDatabase(boolean writableDatabase) {
        configureWriteAheadLoggingIfNeeded();

        try {
            SQLiteDatabase sqLiteDatabase = writableDatabase
                    ? super.getWritableDatabase()
                    : super.getReadableDatabase();

            // Clears the counter only with more than 1 KB free, so the preference write itself has
            // room. It also skips the write when the counter is already 0, so a normal open does
            // not write.
            if (!isDiskFull(SHARED_PREFS_WRITE_THRESHOLD) && 0 < sharedPrefs.getInt(openDbExceptionKey, 0)) {
                // Only reset the open db exception key when there is enough disk space and there
                // are accumulated exceptions
                sharedPrefs.edit().putInt(openDbExceptionKey, 0).commit();
            }

            return sqLiteDatabase;
        } catch (SQLiteCantOpenDatabaseException e) {
            if (e.getMessage().contains(DB_CANNOT_OPEN_ERROR_MESSAGE)) {
                // Failures with 100 MB or less free are put down to space and not counted.
                if (!isDiskFull(STORAGE_FULL_THRESHOLD)) {
                    // This is one of those unknown reasons when the db wasn't able to be opened
                    // while the underlying disk hasn't got challenges with space
                    int openDbExceptionCount = sharedPrefs.getInt(openDbExceptionKey, 0) + 1;

                    SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();

                    // The flag is read only when WAL setup runs again: in this process that means
                    // after deleteDatabaseFile, otherwise in the next helper instance.
                    if (openDbExceptionCount >= DB_CANNOT_OPEN_ERROR_THRESHOLD_COUNT) {
                        sharedPrefsEditor.putInt(openDbExceptionKey, 0)
                                         .putBoolean(DISABLE_WAL_MODE, true);

                        try {
                            metricReporter.record(new StatusMetric("Application", "DISABLE_WAL_DUE_TO_LOOPING_OPEN_DB_EXCEPTION").addItem(dbName.toUpperCase()));
                        } catch (MetricsValidationException e1) {
                            RuntimeUtils.warnOrDie(TAG, "Exception when reporting metric", e1);
                        }
                    } else {
                        sharedPrefsEditor.putInt(openDbExceptionKey, openDbExceptionCount);
                    }
                    // commit writes synchronously, so the count is stored before the exception
                    // propagates.
                    sharedPrefsEditor.commit();
                }
            }

            // Always rethrown; the counting never turns the failure into a result.
            throw e;
        }
    }
}
