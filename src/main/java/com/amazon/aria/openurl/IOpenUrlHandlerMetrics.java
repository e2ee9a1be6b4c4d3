package com.amazon.aria.openurl;

/**
 * Told the outcome of each OpenURL request, by kind of URL, for metrics.
 */
public interface IOpenUrlHandlerMetrics {
    void onHttpSchemeResult(boolean isSuccess);

    void onCustomSchemeResult(boolean isSuccess);
}
