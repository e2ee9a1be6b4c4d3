package com.amazon.tv.ftvambient.voice

/**
 * Represents a handler that reacts to Directives or Events from Alexa
 */
interface AlexaHandler
