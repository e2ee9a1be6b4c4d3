package com.amazon.fwp.service.callback;

/**
 * Content panel events, as delivered by {@link IPCContentPanelCallback}.
 */
public interface ContentPanelCallback {

    void onResize(int newSize, boolean isTransient);

    void onContentLifecycleStateChange(String state);

    void onFwpLifecycleStateChange(String state);

    void onCallbackRegistered();
}
