/*
 * Callback contract that reports a presenter error for a composition, along with the key of the
 * widget instance involved.
 */
package com.amazon.layoutmanager.common.interfaces;

import com.amazon.layoutmanager.common.model.Composition;
import com.amazon.layoutmanager.common.model.PresenterError;

public interface CompositionErrorCallback {

    void onCompositionError(
            Composition composition, PresenterError error, String widgetInstanceKey);
}
