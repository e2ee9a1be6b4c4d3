/*
 * Appends timestamped log lines to one text file per day in external storage and trims the oldest
 * files beyond seven, but only when the ENABLE_PERM_LOG property reads "true". If the flag is set,
 * the singleton's constructor starts a dedicated handler thread. Its first queued task scans
 * storage for prefixed files, fills logFiles and picks the newest one as currentLogFile.
 * collectLog posts each write to that same thread, so every write runs after the scan and only
 * that thread touches the files and the queue. A write that finds no current file, or a newer day
 * than the current file's, first creates today's file and then trims the queue.
 */
package com.amazon.firemetrics;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

public final class RollingMinervaSyncLogCollector {

    private static final String TAG = FireMetricsLog.getTag(RollingMinervaSyncLogCollector.class);

    private static final String LOG_FILE_PREFIX = "FireLauncherLog_Minerva_";
    /**
     * Upper bound on queued daily files; deleteExtraLogFiles polls files until the count is back
     * to this value.
     */
    private static final long CAPACITY_IN_DAY = 7;
    /**
     * yyyyMMdd stamps compare as integers in date order, which lets day rollover and sorting
     * compare parsed stamps directly.
     */
    private static final SimpleDateFormat FILE_TIME_STAMP_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat LOG_TIME_STAMP_DATE_FORMAT = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
    // The file name format is PREFIX_TIMESTAMP.txt. The TIMESTAMP is present as yyyyMMdd
    private static final String LOG_FILE_REGEX = String.format("^%s.*", LOG_FILE_PREFIX);
    /**
     * Names that match LOG_FILE_REGEX must carry eight digits right after the prefix, or the
     * substring and parsing in getTimeStampFromFileName throw.
     */
    private static final int DATE_START_INDEX = LOG_FILE_PREFIX.length();
    private static final int DATE_END_INDEX = DATE_START_INDEX + 8; // length of yyyyMMdd

    private static RollingMinervaSyncLogCollector INSTANCE = null;

    /**
     * Set only when logging is enabled; collectLog checks isLogRedirectingEnabled first, so it
     * never posts to an unset handler.
     */
    private Handler backgroundHandler;
    /**
     * Ordered by File's natural pathname comparison; every entry shares the directory and prefix,
     * so the head is the earliest-dated file.
     */
    private final Queue<File> logFiles = new PriorityQueue<>();
    // null indicates that no log file is known yet
    private File currentLogFile;
    private boolean isLogRedirectingEnabled;

    private RollingMinervaSyncLogCollector() {
        // Any failure of the lookup, such as getprop giving no output, leaves the flag at its
        // default false.
        try {
            isLogRedirectingEnabled = SystemProperties.get("ENABLE_PERM_LOG", false).equals("true");
        } catch (Exception e) {
            Log.e(TAG, "Enabled check failed so falling back to not enabled", e);
        }
        if (isLogRedirectingEnabled) {
            Log.d(TAG, "Sync testing logging enabled");
            // The thread starts only here, so a disabled instance never writes or deletes files.
            startInitialization();
        }
    }

    static int getTimeStampFromFileName(final File file) {
        return Integer.valueOf(file.getName().substring(DATE_START_INDEX, DATE_END_INDEX));
    }

    static String getFileTimeStamp(final Date today) {
        return FILE_TIME_STAMP_DATE_FORMAT.format(today);
    }

    static String getLogTimeStamp(final Date today) {
        return LOG_TIME_STAMP_DATE_FORMAT.format(today);
    }

    public synchronized static RollingMinervaSyncLogCollector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RollingMinervaSyncLogCollector();
        }
        return INSTANCE;
    }

    /**
     * Loads the existing log files into the queue. Runs on the background handler thread.
     */
    private void initializeQueue() {
        Log.d(TAG, "initialize queue");
        // listFiles returns null when the directory cannot be read; the queue stays empty and
        // currentLogFile null, so the first write creates today's file.
        final File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (files == null) {
            Log.d(TAG, "Failed to list external storage files");
            return;
        }
        // Arrays.asList wraps the array, so the sort reorders it in place: non-log files come
        // first, then log files in ascending date order.
        final List<File> filteredFiles = Arrays.asList(files);
        Collections.sort(filteredFiles, FILE_COMPARATOR);
        // filter out the files generated for Minerva
        for (int i = 0; i < filteredFiles.size(); i++) {
            if (filteredFiles.get(i).getName().matches(LOG_FILE_REGEX)) {
                logFiles.add(filteredFiles.get(i));
                Log.d(TAG, "add " + filteredFiles.get(i).getName() + " to queue");
                // Log files are visited oldest first, so the last assignment leaves currentLogFile
                // on the newest existing log file.
                currentLogFile = filteredFiles.get(i);
            }
        }
    }

    private void startInitialization() {
        // One looper thread runs tasks in order, serialising the scan and every write without
        // locks on logFiles or currentLogFile.
        final HandlerThread handlerThread = new HandlerThread("SyncLogCollectorThread", 1);
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        // The scan is posted in the constructor, before getInstance can return the instance, so it
        // always runs before any collectLog task.
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                initializeQueue();
            }
        });
    }

    /**
     * Places matching log files after all other files and orders them by ascending date stamp; two
     * non-log files compare equal.
     */
    private static final Comparator<? super File> FILE_COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(final File o1, final File o2) {
            if (o1.getName().matches(LOG_FILE_REGEX) && o2.getName().matches(LOG_FILE_REGEX)) {
                // Both stamps are eight-digit values, so the difference cannot overflow an int.
                return getTimeStampFromFileName(o1) - getTimeStampFromFileName(o2);
            } else if (o1.getName().matches(LOG_FILE_REGEX)) {
                return 1;
            } else if (o2.getName().matches(LOG_FILE_REGEX)) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     *
     * @param tag
     * @param logMessage
     *
     * It dispatches a work to post to the background handler thread.
     * It creates a log file for the current day when detecting there has not been one. It then deletes the
     * oldest log files, which have the smallest dates, while there are more than
     * CAPACITY_IN_DAY log files.
     */
    public synchronized void collectLog(final String tag, final String logMessage) {
        // When disabled this does nothing; the lock guards only the post, and the file work
        // happens later on the background thread.
        if (isLogRedirectingEnabled) {
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The date is taken when the task runs, not when collectLog was called, so a
                    // line queued just before midnight can land in the next day's file.
                    final Date today = Calendar.getInstance().getTime();
                    writeLogToFileAndMaintainFiles(tag, logMessage, today);
                }
            });
        }
    }

    private void writeLogToFileAndMaintainFiles(final String tag, final String logMessage, final Date today) {
        // Rolls over when no file is known or today's stamp is larger; a clock set backwards gives
        // a smaller stamp, so lines keep going to the current file.
        if (currentLogFile == null || Integer.valueOf(getFileTimeStamp(today)) > getTimeStampFromFileName(currentLogFile)) {
            createNewLogFile(today);
            deleteExtraLogFiles();
        }

        // Append mode keeps earlier lines; the writer is closed after each line, so every write
        // reopens the file.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(currentLogFile, true))) {
            bw.write(String.format("%s %s: %s \n", getLogTimeStamp(today), tag, logMessage));
        } catch(IOException e){
            Log.e(TAG, "an error occurs when trying writing to " + currentLogFile.getName(), e);
        }
    }

    private void createNewLogFile(final Date today) {
        try {
            Log.d(TAG, "Try to createNewLogFile");
            final String fileName = LOG_FILE_PREFIX + getFileTimeStamp(today) + ".txt";
            // currentLogFile is replaced before creation, so later appends target today's name
            // even if createNewFile throws.
            currentLogFile = new File(Environment.getExternalStorageDirectory(), fileName);
            // createNewFile returns false without error when the file already exists, and the file
            // is queued either way.
            currentLogFile.createNewFile();
            logFiles.add(currentLogFile);
            Log.d(TAG, currentLogFile.getName() + " has been created");
        } catch (IOException e) {
            Log.e(TAG, "Failed to create " + currentLogFile.getName(), e);
        }
    }

    private void deleteExtraLogFiles() {
        Log.d(TAG, "Try to deleteExtraLogFiles");
        // Example: with seven files queued, creating an eighth makes the size eight, so one poll
        // removes the earliest-dated file and the loop stops at seven.
        while (logFiles.size() > CAPACITY_IN_DAY) {
            // The file leaves the queue even if delete fails, so it is not retried.
            final File fileToDelete = logFiles.poll();
            if (fileToDelete.delete()) {
                Log.d(TAG, fileToDelete.getName() + " has been deleted");
            } else {
                Log.d(TAG, "Failed to delete " + fileToDelete.getName());
            }
        }
    }
}
