package com.amazon.layoutmanager.common.interfaces;

import com.amazon.layoutmanager.common.Transaction;
import com.amazon.layoutmanager.common.model.Composition;
import com.amazon.layoutmanager.common.model.PresenterError;

import java.util.List;

/**
 * Hook for telling the client that a composition update, error, or destruction event has occurred.
 */
public interface CompositionLifecycleCallback {

    /**
     * Called when new updates for the given composition are available.
     * @param composition - The new or updated Composition object.
     * @param transaction - The transaction that was executed to create or update the composition.
     */
    default void onCompositionUpdated(
            final Composition composition,
            final Transaction transaction) {}

    /**
     * Called when a composition has been destroyed.
     * @param composition - The destroyed Composition object.
     */
    default void onCompositionDestroyed(final Composition composition) {}

    /**
     * Called when an error has occurred for a composition.
     * @param composition - Composition being rendered.
     * @param error - Enum value to indicate the type of error.
     * @param errorMessage - Message describing the error.
     */
    default void onCompositionError(
            final Composition composition,
            final PresenterError error,
            final String errorMessage) {}

    /**
     * Called when there are visual commands to be addressed by the client.
     * @param composition - Composition being rendered.
     * @param visualCommands - The list of commands the clients need to address.
     */
    default void onExecuteVisualCommands(
            final Composition composition,
            final List<VisualCommand> visualCommands) {}
}
