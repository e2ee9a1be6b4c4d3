package com.amazon.tv.ftvambient.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import kotlin.math.roundToInt
import timber.log.Timber

object MemoryInfoUtils {
    /**
     * A Double, so KB-to-MB division keeps its fraction, e.g. 1536 / 1024.0 = 1.5.
     */
    private const val KILOBYTES_IN_MB = 1024.0

    /**
     * Returns the [ActivityManager] instance for the given [Context].
     *
     * @param context The context to get the [ActivityManager] from.
     * @return The [ActivityManager] instance, or null if it could not be retrieved.
     */
    private fun getActivityManager(context: Context): ActivityManager? {
        return context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE)
            as ActivityManager?
    }

    /**
     * Gets the memory information for the given context's process.
     *
     * @param context The context whose process memory information is to be retrieved.
     * @return The [Debug.MemoryInfo] of the process, or null if unable to retrieve.
     */
    private fun getMemoryInfo(context: Context): Debug.MemoryInfo? {
        val pid = android.os.Process.myPid()
        val activityManager = getActivityManager(context)

        // Asked for a single pid, so the first entry is this process.
        return activityManager?.getProcessMemoryInfo(intArrayOf(pid))?.let { memoryInfos ->
            memoryInfos[0]
        }
    }

    /**
     * Formats a memory value in kilobytes to a more readable string in megabytes.
     *
     * @param value The memory value in kilobytes.
     * @return Formatted string representing the memory value in MB.
     */
    private fun formatMemoryInfoValue(value: Int): String {
        // Rounds to whole MB, e.g. 153600 KB gives "150 MB\n". The trailing newline puts each
        // entry on its own line.
        return "${(value / KILOBYTES_IN_MB).roundToInt()} MB\n"
    }

    /**
     * Converts the [Debug.MemoryInfo] to a detailed string.
     *
     * @return Detailed string of the memory information.
     */
    fun Debug.MemoryInfo.toDetailedString(): String {
        // Declared inside the object, so callers need MemoryInfoUtils in scope, for example via
        // with(MemoryInfoUtils).
        return buildString {
            append("Memory Usage:\n")
            // this@toDetailedString is the MemoryInfo receiver, not buildString's StringBuilder.
            append("  Total PSS: ${formatMemoryInfoValue(this@toDetailedString.totalPss)}")
            append("  Dalvik Heap: ${formatMemoryInfoValue(this@toDetailedString.dalvikPss)}")
            append("  Native Heap: ${formatMemoryInfoValue(this@toDetailedString.nativePss)}")
            append("  Other Heap: ${formatMemoryInfoValue(this@toDetailedString.otherPss)}")
            append(
                "  Total Private Dirty: ${formatMemoryInfoValue(this@toDetailedString.totalPrivateDirty)}"
            )
            append(
                "  Total Shared Dirty: ${formatMemoryInfoValue(this@toDetailedString.totalSharedDirty)}"
            )
            append(
                "  Total Swap PSS: ${formatMemoryInfoValue(this@toDetailedString.totalSwappablePss)}"
            )
        }
    }

    /**
     * Gets the total PSS of the current process in MB.
     *
     * @param context The context to get the memory info from.
     * @return Total Pss of the process in MB.
     */
    fun getCurrentProcessMemory(context: Context): Double {
        // 0.0 means the memory info could not be read, not that usage is zero.
        return getMemoryInfo(context)?.let {
            // E.g. a totalPss of 204800 KB gives 200.0 MB.
            val totalPssInMB = it.totalPss / KILOBYTES_IN_MB
            Timber.i("Total Pss of the process is %.2f", totalPssInMB)
            totalPssInMB
        } ?: 0.0
    }

    /** Kills the current process. */
    fun killCurrentProcess() {
        val pid = android.os.Process.myPid()
        Timber.i("Killing process %d", pid)
        // Ends this process, so nothing after this call is guaranteed to run.
        android.os.Process.killProcess(pid)
    }
}
