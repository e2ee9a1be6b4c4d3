package com.amazon.multimodal.sharedutils

/**
 * Interface for reporting various failures of [DiskCache].
 */
interface DiskCacheFailureCallbacks {
    /**
     * Callback for report an exception that happened during reading.
     *
     * @param exception The reported exception.
     */
    fun onCacheReadException(exception: Exception)
    /**
     * Callback for report an exception that happened during writing.
     *
     * @param exception The reported exception.
     */
    fun onCacheWriteException(exception: Exception)
    /**
     * Callback for report cipher failure.
     *
     * @param operation The operation that was trying to be carried out when the cipher failure occurred.
     */
    fun onCipherFailure(operation: DiskCacheFailureCallbacks.Operation)

    /**
     * Names which access, reading or writing, was under way when onCipherFailure is reported.
     */
    enum class Operation {
        READ,
        WRITE
    }
}
