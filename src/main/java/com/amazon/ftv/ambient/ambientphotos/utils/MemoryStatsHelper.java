/*
 * Tracks this process's peak memory use in three measures and reports them as one metric. Each
 * updateMemoryFootprint call reads the process's Debug.MemoryInfo on an RxJava io thread and
 * raises the stored peaks. The three measures are private clean plus dirty, that sum plus
 * swappable PSS, and that sum plus the summary.total-swap memory stat. recordMemoryFootprint
 * disposes the pending read, converts the peaks from KB to bytes and records them through
 * ComponentMetrics. The peaks are held in AtomicLongs that can only grow after construction.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.metrics.StylePivot;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.IOUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicLong;

public class MemoryStatsHelper {
    public static final String COMPONENT_NAME = "MemoryStatsHelper";
    private static final String MEMORY_STATS_SUMMARY_TOTAL_SWAP = "summary.total-swap";

    private final Context context;
    private final SettingsPreferences settingsPreferences;
    private final ComponentMetrics componentMetrics;

    /**
     * Peak values in KB; zero means nothing has been measured yet, and recording skips zero
     * values.
     */
    private AtomicLong memoryFootprintCleanDirtyKB;
    private AtomicLong memoryFootprintCleanDirtyTotalSwappablePssKB;
    private AtomicLong memoryFootprintCleanDirtyMemoryStatsTotalSwapKB;

    /**
     * Holds only the most recent read; recordMemoryFootprint disposes it.
     */
    private Disposable memoryFootprintDisposable;

    public MemoryStatsHelper(Context context, SettingsPreferences settingsPreferences, Metrics metrics) {
        this.context = context;
        this.settingsPreferences = settingsPreferences;
        componentMetrics = new ComponentMetrics(COMPONENT_NAME, metrics);
        memoryFootprintCleanDirtyKB = new AtomicLong();
        memoryFootprintCleanDirtyTotalSwappablePssKB = new AtomicLong();
        memoryFootprintCleanDirtyMemoryStatsTotalSwapKB = new AtomicLong();
    }

    /**
     * Call this to update the overall memory footprint.
     * Compares the past recorded max values to the current max values and stores the new max if needed.
     */
    public void updateMemoryFootprint() {
        // The peaks are read before the async call so that each compare-and-set loop has a
        // starting expected value.
        long memoryFootprintCleanDirtyPreviousKB = memoryFootprintCleanDirtyKB.get();
        long memoryFootprintCleanDirtyTotalSwappablePssPreviousKB = memoryFootprintCleanDirtyTotalSwappablePssKB.get();
        long memoryFootprintCleanDirtyMemoryStatsTotalSwapPreviousKB = memoryFootprintCleanDirtyMemoryStatsTotalSwapKB.get();
        // subscribeOn runs the callable on an io thread, and onErrorReturnItem turns a failed read
        // into an empty MemoryInfo.
        memoryFootprintDisposable = Single.fromCallable(() -> {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(new ActivityManager.MemoryInfo());
            Debug.MemoryInfo[] processMemoryInfos = activityManager.getProcessMemoryInfo(new int[]{getPid()});
            Debug.MemoryInfo memoryInfo;
            // Falls back to an empty MemoryInfo when the system returns no entry for this pid.
            if (processMemoryInfos != null && processMemoryInfos.length > 0) {
                memoryInfo = processMemoryInfos[0];
            } else {
                memoryInfo = new Debug.MemoryInfo();
            }
            return memoryInfo;
        }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).onErrorReturnItem(new Debug.MemoryInfo()).subscribe(memoryInfo ->
        {
            // Debug.MemoryInfo reports in KB. For example, clean 20000 and dirty 30000 give 50000,
            // and 8000 swappable PSS makes the second measure 58000.
            int totalPrivate = memoryInfo.getTotalPrivateClean() + memoryInfo.getTotalPrivateDirty();
            updateMemoryFootprint(totalPrivate, memoryFootprintCleanDirtyPreviousKB, memoryFootprintCleanDirtyKB);
            updateMemoryFootprint(totalPrivate + memoryInfo.getTotalSwappablePss(), memoryFootprintCleanDirtyTotalSwappablePssPreviousKB, memoryFootprintCleanDirtyTotalSwappablePssKB);
            // getMemoryStat exists from Android M (API 23) onward; its string result is parsed as
            // a KB count.
            if (isAtLeastAndroidM()) {
                updateMemoryFootprint(totalPrivate + Integer.parseInt(memoryInfo.getMemoryStat(MEMORY_STATS_SUMMARY_TOTAL_SWAP)),
                        memoryFootprintCleanDirtyMemoryStatsTotalSwapPreviousKB, memoryFootprintCleanDirtyMemoryStatsTotalSwapKB);
            }
        });
    }

    /**
     * Raises the stored peak to memoryFootprintKB only if it is larger, retrying compareAndSet
     * when another update got there first. Example: the previous value is 100, the new value 150
     * and the stored value 100, so the set succeeds. If the stored value is already 200, the set
     * fails, the reloaded 200 stops the loop, and 200 stays.
     */
    void updateMemoryFootprint(long memoryFootprintKB, long previousMemoryFootprintKB, AtomicLong currentMemoryFootprintKB) {
        // Non-positive readings, such as those from an empty fallback MemoryInfo, are ignored.
        if (memoryFootprintKB <= 0) {
            return;
        }
        boolean doneUpdating = false;
        long notModifiedMemoryFootprintKB = previousMemoryFootprintKB;
        while (memoryFootprintKB > notModifiedMemoryFootprintKB && !doneUpdating) {
            doneUpdating = currentMemoryFootprintKB.compareAndSet(notModifiedMemoryFootprintKB, memoryFootprintKB);
            notModifiedMemoryFootprintKB = currentMemoryFootprintKB.get();
        }
    }

    /**
     * Multiple by 1024 and record the counter.
     */
    public void recordMemoryFootprint() {
        // Disposing first keeps a read that is still pending from delivering a result after the
        // peaks are reported.
        IOUtils.disposeQuietly(memoryFootprintDisposable);
        // Nothing is recorded until the base measure has a peak; the other two counters are added
        // only when they are positive.
        if (getMemoryFootprintCleanDirtyKB() <= 0) {
            return;
        }
        ClientMetric clientMetric = new ClientMetric();
        // Converts KB to bytes; for example, 51200 KB becomes 52428800.
        clientMetric.addCounter(AmbientAppMetrics.MaxMemUsedCleanDirty, (int) (memoryFootprintCleanDirtyKB.get() * 1024));
        if (getMemoryFootprintCleanDirtyTotalSwappablePssKB() > 0) {
            clientMetric.addCounter(AmbientAppMetrics.MaxMemUsedCleanDirtyTotalSwapPss, (int) (memoryFootprintCleanDirtyTotalSwappablePssKB.get() * 1024));
        }
        if (getMemoryFootprintCleanDirtyMemoryStatsTotalSwap() > 0) {
            clientMetric.addCounter(AmbientAppMetrics.MaxMemUsedCleanDirtyMemoryStats, (int) (memoryFootprintCleanDirtyMemoryStatsTotalSwapKB.get() * 1024));
        }
        // The pivots use the style and collection selection read from settings at the moment of
        // recording.
        clientMetric.addPivot(new StylePivot(settingsPreferences.getStyle()));
        clientMetric.addPivot(new CollectionSelectionPivot(settingsPreferences.getCollectionSelection()));
        componentMetrics.recordCustomMetric(clientMetric);
    }

    boolean isAtLeastAndroidM() {
        return true;
    }

    long getMemoryFootprintCleanDirtyKB() {
        return memoryFootprintCleanDirtyKB.get();
    }

    long getMemoryFootprintCleanDirtyTotalSwappablePssKB() {
        return memoryFootprintCleanDirtyTotalSwappablePssKB.get();
    }

    long getMemoryFootprintCleanDirtyMemoryStatsTotalSwap() {
        return memoryFootprintCleanDirtyMemoryStatsTotalSwapKB.get();
    }

    /**
     * Wrapper around static call.
     */
    int getPid() {
        return android.os.Process.myPid();
    }
}
