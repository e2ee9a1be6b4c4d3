/*
 * Lets the renderer hand an OpenURL command to a handler, with or without a metrics sink.
 */
package com.amazon.aria.openurl;

/**
 * Handles the renderer's OpenURL command.
 */
public interface IOpenUrlHandler {
    void onOpenUrl(String url, IOpenUrlHandlerResult openUrlHandlerResult, IOpenUrlHandlerMetrics metricsHandler);

    void onOpenUrl(String url, IOpenUrlHandlerResult openUrlHandlerResult);
}
