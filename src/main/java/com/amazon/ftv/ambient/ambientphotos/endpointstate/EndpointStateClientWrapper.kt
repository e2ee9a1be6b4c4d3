/*
 * Sends the photo screensaver's settings to the endpoint-state service. A collection selection,
 * either passed in or read from SettingsPreferences, is turned by EndpointStateUtil into a list of
 * EndpointState objects. Each one is sent through a newly built EndpointStateClient as an internal
 * client update of the AVS settings type. The outcome for each state comes back through a callback
 * that only logs it.
 */
package com.amazon.ftv.ambient.ambientphotos.endpointstate

import amazon.speech.simclient.endpointstate.EndpointStateType
import amazon.speech.simclient.endpointstate.UpdateType
import amazon.speech.simclient.endpointstate.model.EndpointState
import amazon.speech.simclient.endpointstate.v3.EndpointStateClient
import amazon.speech.simclient.endpointstate.StateResult
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateUpdatedCallback

import android.content.Context

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection

import timber.log.Timber

/**
 * Wrapper class for the EndpointStateClient. Provides functionality to create and update EndpointStates.
 */
class EndpointStateClientWrapper(
    private val context: Context,
    private val endpointStateUtil: EndpointStateUtil,
    private val settingsPreferences: SettingsPreferences
) {

    /**
     * Convert the passed in [ScreensaverCollectionSelection] endpoint identifiers and updates them using the
     * EndpointStateClient.
     */
    fun addOrUpdateEndpointState(collectionSelection: ScreensaverCollectionSelection) {
        // Logs each selected collection as id(type) before any client work starts.
        Timber.i("addOrUpdateEndpointState: collectionSelection " +
                        "source=${collectionSelection.source}, " +
                        "collections=${collectionSelection.selectedScreensaverCollections.map { c -> 
                            "${c.id}(${c.type})" }}")
        // Any exception from building the client, creating the states or sending them is caught
        // and logged here and never reaches the caller. If one is thrown partway through the loop,
        // states already handed to the client stay sent and the rest are skipped.
        try {
            val client = EndpointStateClient(context)

            // States are sent one at a time in the order EndpointStateUtil returns them: active
            // provider id first, then provider collections.
            endpointStateUtil.createEndpointStateList(collectionSelection).forEach { endpointState ->
                client.addOrUpdateEndpointState(
                    endpointState, UpdateType.INTERNAL_CLIENT_UPDATE,
                    EndpointStateType.AVS_SETTINGS,
                    object : EndpointStateUpdatedCallback {
                        // Handles the outcome for a single state. It only logs, with no retry and
                        // no report back to the caller.
                        override fun onStateUpdatedResult(
                            updatedState: EndpointState,
                            stateResult: StateResult
                        ) {
                            val endpointName: String = updatedState.endpointStateIdentifier.name
                            // Only SUCCESS counts as success; any other StateResult is logged as a
                            // warning with the endpoint name.
                            if (StateResult.SUCCESS == stateResult) {
                                Timber.d("addOrUpdateEndpointState for $endpointName SUCCESS")
                            } else {
                                Timber.w("addOrUpdateEndpointState for $endpointName FAIL: $stateResult")
                            }
                        }
                    })
            }

        } catch (e: Exception) {
            Timber.e(e, "addOrUpdateEndpointState: Error updating endpoint state")
        }
    }

    /**
     * Update the EndpointStates using the currently active [ScreensaverCollectionSelection].
     */
    fun updateCurrentEndpointState() {
        // Reads the stored selection and sends it through the same path as an explicit selection.
        val currentCollectionSelection = settingsPreferences.getCollectionSelection()
        addOrUpdateEndpointState(currentCollectionSelection)
    }
}
