/*
 * Callback contract that signals an updated composition, passing the transaction that came with
 * the change.
 */
package com.amazon.layoutmanager.common.interfaces;

import com.amazon.layoutmanager.common.Transaction;
import com.amazon.layoutmanager.common.model.Composition;

public interface CompositionUpdatedCallback {

    void onCompositionUpdated(Composition composition, Transaction transaction);
}
