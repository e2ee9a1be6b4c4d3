package com.amazon.tv.ftvambient.voice.global

/**
 * Type of error to return back to Alexa
 */
enum class ErrorType {
    /**
     * Each name is sent as the "type" field of the error payload.
     */
    ENDPOINT_BUSY,
    INTERNAL_ERROR
}
