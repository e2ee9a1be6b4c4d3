package com.amazon.aria.openurl;

/**
 * Told whether an OpenURL request was handled.
 */
public interface IOpenUrlHandlerResult {
    void onResult(boolean isSuccess);
}
