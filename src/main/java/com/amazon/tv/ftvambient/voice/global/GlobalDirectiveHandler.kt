package com.amazon.tv.ftvambient.voice.global

import amazon.speech.simclient.directive.Directive
import com.amazon.tv.ftvambient.voice.AlexaDirectiveHandler

/**
 * Interface for handling directives that are sent to the [AlexaDirectiveExecutor]
 */
interface GlobalDirectiveHandler: AlexaDirectiveHandler<Directive, Long> {
    /**
     * Check if this handler is capable of executing the given directive
     */
    fun canHandleDirective(directive: Directive): Boolean

    /**
     * Returns the UPL result of the directive handling or [NO_UPL_RESULTS] if there is none
     */
    override fun handleDirective(directive: Directive): Long

    companion object {
        /**
         * Tells AlexaDirectiveExecutor not to record a UPL endpoint; any other value is used as
         * the endpoint timestamp.
         */
        const val NO_UPL_RESULTS = -1L
    }
}
