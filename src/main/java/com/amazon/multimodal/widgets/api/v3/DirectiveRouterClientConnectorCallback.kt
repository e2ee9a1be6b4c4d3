package com.amazon.multimodal.widgets.api.v3

/**
 * Contains callbacks for events that may occur to the DirectiveRouterClient.
 */
interface DirectiveRouterClientConnectorCallback :
    ClientConnectorCallback<DirectiveRouterClient>
