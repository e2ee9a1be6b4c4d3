package com.amazon.fwp.service.callback;

import com.amazon.fwp.service.HomeVisualState;
import com.amazon.fwp.service.PanelCommand;

/**
 * Overlay panel events, as delivered by {@link IPCOverlayPanelCallback}.
 */
public interface OverlayPanelCallback {

    void onStateChange(HomeVisualState newState);

    void onPanelCommand(PanelCommand panelCommand);

    void onCallbackRegistered();
}
