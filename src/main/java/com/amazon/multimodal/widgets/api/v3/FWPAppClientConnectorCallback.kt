/*
 * A callback type fixed to FWPAppClient, for use with FWPAppClientConnector's connect and
 * removeCallback.
 */
package com.amazon.multimodal.widgets.api.v3

interface FWPAppClientConnectorCallback : ClientConnectorCallback<FWPAppClient>
