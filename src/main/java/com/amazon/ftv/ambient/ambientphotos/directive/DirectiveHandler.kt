package com.amazon.ftv.ambient.ambientphotos.directive

import android.content.Context

interface DirectiveHandler {

    /**
     * Implementations receive the payload string stored under KEY_PAYLOAD in the event.
     */
    fun handle(context: Context, payload: String)

    companion object {
        /**
         * The key used for the payload in the event object sent to the directive handlers
         */
        const val KEY_PAYLOAD = "payload"
    }
}
