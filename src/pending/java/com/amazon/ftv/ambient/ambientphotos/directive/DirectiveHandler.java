package com.amazon.ftv.ambient.ambientphotos.directive;

import android.content.Context;

/**
 * Class to be inherited by all DirectiveHandlers. A DirectiveHandler takes a directive's payload as input.
 */
public abstract class DirectiveHandler {
    // The key of the payload
    public static final String KEY_PAYLOAD = "payload";

    /**
     * Handle a directive with the given payload
     *
     * @param context The applicationContext
     * @param payload The payload to set
     */
    public abstract void handle(Context context, String payload);
}
