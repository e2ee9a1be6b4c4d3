package com.amazon.fwp.service.callback;

import android.content.Intent;

import java.util.List;

/**
 * Receives the directives routed to one registered instance.
 */
public interface DirectiveCallback {

    /**
     * @param directives the directives cached for the instance before it registered
     */
    void onCallbackRegistered(List<Intent> directives);

    void handleDirectives(List<Intent> directives);
}
