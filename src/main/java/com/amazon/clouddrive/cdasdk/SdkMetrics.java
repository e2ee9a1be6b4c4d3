package com.amazon.clouddrive.cdasdk;

/**
 * Receives the outcome of every call the client makes, by service and method name.
 */
public interface SdkMetrics {
    enum Service {
        CDS,
        Prompto,
        APS,
        OneLens,
        CDTS,
        CDRS,
        DPS,
        SULI
    }

    void recordCallSuccess(Service service, String methodName, long durationMilliseconds);

    void recordCallError(Service service, String methodName, Exception throwable);
}
