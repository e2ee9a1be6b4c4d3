package com.amazon.alexa.uicontrollermanager.client.callback;

import com.amazon.alexa.uicontrollermanager.api.uistate.model.UIStateUpdateResult;

/**
 * Told the UI-controller service's answer to a UI state report.
 */
public interface UIStateUpdateCallback {
    void onReported(UIStateUpdateResult result);
}
