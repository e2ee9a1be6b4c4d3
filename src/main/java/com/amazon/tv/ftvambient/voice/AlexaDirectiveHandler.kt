package com.amazon.tv.ftvambient.voice

/**
 * Represents an object that handles a Directive object and returns an object of type [ResultType].
 */
interface AlexaDirectiveHandler<in DirectiveType, out ResultType> : AlexaHandler {
    /**
     * Execute the requested action with the given [directive]
     *
     * @return The result of handling the directive
     */
    fun handleDirective(directive: DirectiveType): ResultType
}
