/*
 * Measures the time between successive update() calls, one call per frame, over a run that begins
 * with start() and ends with report(). start resets the counters and can also begin Android method
 * tracing, a layout listener and a background thread that collects GC lines from logcat. Each
 * update records the frame's duration, keeps the N longest frames and counts those over the slow
 * threshold. report logs a summary, writes a per-frame CSV in FRAME mode and returns the instance
 * to idle so start can run again.
 */
package com.amazon.tv.util;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;

public class FramerateTest {
    private final static String TAG = "FramerateTest";
    private final float mSlowFrameThreshold;
    private final int mLongFramesToTrack;
    /**
     * Static, so it is shared by every instance; it numbers the reports and the trace and CSV file
     * names.
     */
    private static int sReportCounter = 0;

    /**
     * In milliseconds, compared against each frame's whole-millisecond duration.
     */
    private static final float DEFAULT_SLOW_FRAME_THRESHOLD = 23;
    private static final int DEFAULT_LONG_FRAMES_TO_TRACK = 10;

    private boolean mIsStarted = false;

    /**
     * SINGLE traces the whole run into one file; FRAME writes one trace file per frame and also
     * switches timing to the wall clock.
     */
    public static enum MethodTrace {
        NONE,
        SINGLE,
        FRAME
    }

    private MethodTrace mMethodTrace = MethodTrace.NONE;
    private View mView;
    private boolean mUseVsyncTime = false;
    private boolean mEnableLogcatMonitor = false;

    private static long currentVsyncNanos() {
        return FrameTime.getNanos();
    }

    /**
     * Both times are in seconds; mCurrentTime is the end of the last recorded frame.
     */
    private double mStartTime = 0;
    private double mCurrentTime = 0;
    private int mNumberOfSlowFrames = 0;

    private List<FrameData> mFrames;
    /**
     * Min-heap, so its head is the shortest of the frames kept, the one replaced when a longer
     * frame arrives.
     */
    private PriorityQueue<Integer> mLongestFrames;

    public FramerateTest() {
        this(DEFAULT_SLOW_FRAME_THRESHOLD, DEFAULT_LONG_FRAMES_TO_TRACK);
    }

    public FramerateTest(float slowFrameThreshold, int longFramesToTrack) {
        mSlowFrameThreshold = slowFrameThreshold;
        mLongFramesToTrack = longFramesToTrack;
    }

    public boolean isActive() {
        return mIsStarted;
    }

    private double currentTime() {
        // Converts either clock to seconds, e.g. 16,700,000 ns gives 0.0167 and 16,700 ms gives
        // 16.7.
        return mUseVsyncTime ? currentVsyncNanos() / 1000000000.0 : System.currentTimeMillis()
                / 1000.0;
    }

    public void start(View view, MethodTrace methodTrace, boolean enableLogcatMonitor,
            boolean trackLayout) {
        // A second start during a run is ignored, so the layout listener is never added twice.
        if (mIsStarted) {
            return;
        }
        ++sReportCounter;
        mIsStarted = true;
        mMethodTrace = methodTrace;
        mEnableLogcatMonitor = enableLogcatMonitor;

        mView = view;
        if (trackLayout) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }

        mNumberOfSlowFrames = 0;
        mUseVsyncTime = true;
        // PriorityQueue rejects an initial capacity below one, so longFramesToTrack must be at
        // least 1.
        mLongestFrames = new PriorityQueue<Integer>(mLongFramesToTrack);
        mFrames = new ArrayList<FrameData>();

        if (mEnableLogcatMonitor) {
            mLogcatMonitor = new LogcatMonitor();
            try {
                mLogcatMonitor.start();
                // This blocks the caller for one second; resetFrame then discards the lines
                // gathered so far so the first frame starts empty.
                Thread.sleep(1000);
                mLogcatMonitor.resetFrame();
            } catch (Exception e) {
                Log.e(TAG, "Failed to start logcat monitor: " + e.getMessage());
            }
        }

        switch (mMethodTrace) {
            case SINGLE:
                Debug.startMethodTracing(TAG + sReportCounter, 100 * 1024 * 1024);
                break;

            case FRAME:
                mUseVsyncTime = false;
                // The suffix 0000 marks the trace for frame 0; update names later traces by the
                // frame count.
                Debug.startMethodTracing(TAG + "_" + sReportCounter + "_0000");
                break;

            case NONE:
                break;
        }
        mStartTime = mCurrentTime = currentTime();
    }

    public void update() {
        if (!mIsStarted) {
            return;
        }

        // If the start time read as zero, the first update only sets the baseline and records no
        // frame.
        if (mUseVsyncTime && mStartTime == 0) {
            mStartTime = mCurrentTime = currentTime();
            return;
        }

        // Ends the current frame's trace file; a new one is started at the end of this update.
        if (mMethodTrace == MethodTrace.FRAME) {
            Debug.stopMethodTracing();
        }

        // Get time diff in ms.
        int deltaTime = (int) ((currentTime() - mCurrentTime) * 1000);

        String logcatGC = "";
        if (mEnableLogcatMonitor && mLogcatMonitor != null) {
            logcatGC = mLogcatMonitor.resetFrame();
        }
        mFrames.add(new FrameData(deltaTime, currentTime() - mStartTime, logcatGC));

        // Fills the heap up to N, then swaps out its smallest value for any longer frame, e.g.
        // with N = 3, {16, 17, 40} and a 33 ms frame become {17, 33, 40}.
        if (mLongestFrames.size() < mLongFramesToTrack) {
            mLongestFrames.add(deltaTime);
        } else if (deltaTime > mLongestFrames.peek()) {
            mLongestFrames.poll();
            mLongestFrames.add(deltaTime);
        }

        // Strictly greater, so with the default threshold a 23 ms frame is not counted as slow.
        if (deltaTime > mSlowFrameThreshold) {
            Log.i(TAG, "DROPPED FRAME (" + String.valueOf(mFrames.size() - 1) + ") " + deltaTime
                    + " ms");
            ++mNumberOfSlowFrames;
        }

        if (mMethodTrace == MethodTrace.FRAME) {
            // For report 2 after 5 frames the trace is named FramerateTest_2_0005.
            Debug.startMethodTracing(TAG + "_" + String.format("%d_%04d", sReportCounter,
                    mFrames.size()));
        }
        // The next frame is timed from here, so the work done above in this call is not counted in
        // the next frame's duration.
        mCurrentTime = currentTime();
    }

    public void report() {
        if (!mIsStarted) {
            return;
        }
        if (mMethodTrace != MethodTrace.NONE) {
            Debug.stopMethodTracing();
        }
        if (mEnableLogcatMonitor && mLogcatMonitor != null) {
            try {
                mLogcatMonitor.interrupt();
                mLogcatMonitor.join();
                mLogcatMonitor = null;
            } catch (Exception e) {
                Log.e(TAG, "Failed to join logcat monitor: " + e.getMessage());
            }
        }

        // Sorted ascending and then reversed, e.g. {17, 33, 40} prints as "40 33 17" with an
        // average of 30.0; with no frames the float average is NaN.
        List<Integer> longestFrames = new ArrayList<Integer>(mLongestFrames);
        Collections.sort(longestFrames);
        Collections.reverse(longestFrames);
        String longestFramesStr = "";
        float total = 0;
        for (int i = 0; i < longestFrames.size(); ++i) {
            longestFramesStr += longestFrames.get(i);
            if (i != longestFrames.size() - 1) {
                longestFramesStr += " ";
            }
            total += longestFrames.get(i);
        }
        float average = total / longestFrames.size();
        // Measured to the last recorded frame, so avg_fps is frames over seconds, e.g. 60 frames
        // in 1.0 s gives 60.
        double totalTime = mCurrentTime - mStartTime;
        Log.e(TAG,
                String.format("Report %d gc time=%f num_frames=%d num_slow_frames=%d avg_fps=%f",
                        sReportCounter, totalTime, mFrames.size(), mNumberOfSlowFrames, mFrames
                                .size() / totalTime));
        // Fixing the locale keeps "." as the decimal separator in the log.
        Locale loc = Locale.US;
        String str1 = String.format(loc, "%d longest frames (ms): %s, Avg: %.1f",
                mLongFramesToTrack, longestFramesStr, average);
        String str2 = String.format(loc, "Num slow frames (> %d ms): %d", (int) mSlowFrameThreshold,
                mNumberOfSlowFrames);
        Log.e(TAG, String.format("gc %s, %s", str1, str2));

        if (mMethodTrace == MethodTrace.FRAME) {
            // The CSV goes to the root of external storage and is overwritten on each run with the
            // same report number.
            File file = new File(Environment.getExternalStorageDirectory(), TAG + "_"
                    + sReportCounter + ".csv");
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileWriter fw = new FileWriter(file, false);
                int counter = 0;
                for (FrameData data : mFrames) {
                    fw.append(data.printCsv(counter++));
                }
                fw.close();
            } catch (IOException e) {
                Log.e(TAG, "Couldn't write " + TAG + "_" + sReportCounter + ".csv: "
                                + e.getMessage());
            }
        }

        // Drops the view reference, so start must be given a view again before the next run.
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mView = null;
        mFrames.clear();

        mEnableLogcatMonitor = false;
        mMethodTrace = MethodTrace.NONE;
        // mLongestFrames is left as is here; start replaces it with a new heap.
        mIsStarted = false;
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // The index is that of the last recorded frame, or -1 if the layout happens before any
            // update.
            Log.i(TAG, "Measure and Layout occurred at frame "
                    + String.valueOf(mFrames.size() - 1) + " " + mCurrentTime + " ms");
        }

    };

    /**
     * One row per update: its duration, the elapsed time since start and the GC lines seen during
     * it.
     */
    private class FrameData {
        public FrameData(long frameTimeMilliseconds, double totalTimeSeconds, String logcatGC) {
            this.frameTimeMilliseconds = frameTimeMilliseconds;
            this.totalTimeSeconds = totalTimeSeconds;
            this.logcatGC = logcatGC;
        }

        public final long frameTimeMilliseconds;
        public final double totalTimeSeconds;
        public final String logcatGC;

        public String printCsv(int frameNumber) {
            return String.format(Locale.US, "%d, %d, %.2f, %s\n", frameNumber, frameTimeMilliseconds,
                    totalTimeSeconds, logcatGC);
        }
    }

    /**
     * Runs "adb logcat" in a child process and keeps only lines containing GC_; update drains them
     * once per frame through resetFrame.
     */
    private class LogcatMonitor extends Thread {
        private final StringBuffer mFrameLog = new StringBuffer();

        @Override
        public void run() {
            Process process = null;
            BufferedReader reader = null;
            try {
                process = Runtime.getRuntime().exec("adb logcat");
                reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 10 * 1024);

                // The interrupt flag is checked between lines, so after interrupt the loop ends
                // when the current readLine returns or the stream ends.
                while (!isInterrupted()) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.contains("GC_")) {
                        mFrameLog.append(line);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Logcat monitor exception: " + e.getMessage());
            } finally {
                // Destroying the process here ends the logcat child whether the loop exited
                // normally or by an exception.
                if (process != null) {
                    process.destroy();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close logcat reader: " + e.getMessage());
                    }
                }
            }
        }

        /**
         * Returns the lines gathered since the previous call, joined with no separator, and
         * empties the buffer.
         */
        public String resetFrame() {
            String worker = mFrameLog.toString();
            mFrameLog.delete(0, mFrameLog.length());
            return worker;
        }
    }

    /**
     * Set only while a run with the logcat monitor is active; report sets it back to null after
     * joining the thread.
     */
    private LogcatMonitor mLogcatMonitor;
}
