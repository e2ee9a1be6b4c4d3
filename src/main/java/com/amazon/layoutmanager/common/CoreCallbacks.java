package com.amazon.layoutmanager.common;

import com.amazon.layoutmanager.common.model.PresenterError;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.model.WidgetSize;

/**
 * Callbacks from the core that should be handled by the responsible developer
 */
public interface CoreCallbacks {

    /**
     * Callback to update a composition that has been modified as a result of an UPL transaction.
     * @param compositionId the id of the composition being updated
     * @param transaction the transaction
     */
    void updateComposition(String compositionId, Transaction transaction);

    /**
     * Callback to raise a presenter error that happened in a widget.
     * @param error the presenter error
     * @param compositionId the id of the composition in which the widget resides
     * @param widgetId the id of the widget in which the error occurred
     */
    void raisePresenterError(PresenterError error, String compositionId, String widgetId);

    /**
     * Callback for core to request that an event be sent.
     * @param namespace the namespace of the event
     * @param name the name of the event
     * @param source the source of the event
     * @param payload the payload to send
     */
    void sendEvent(String namespace, String name, String source, String payload);

    /**
     * Callback for core to request loading a given widget's package. Used if autoLoadPackages is false.
     * @param compositionId the id of the composition this widget belongs to
     * @param widget the widget containing the package to load
     */
    void loadWidgetPackage(String compositionId, Widget widget);

    /**
     * Callback to record metric
     * @param compositionId The id of the composition that the widget belongs to
     * @param operationType The operation type of the widget
     * @param metricName The nexus metric Id
     * @param widgetSize The size of the widget
     * @param count The count of the metric to be recorded
     * @param clientId The client id of the device
     */
    void recordNexusMetric(String compositionId, String operationType, String metricName,
                           WidgetSize widgetSize, int count, String clientId);
}
