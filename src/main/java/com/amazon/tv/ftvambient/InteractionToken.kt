package com.amazon.tv.ftvambient

/**
 * Identifies an Alexa interaction so that results or confirmations of the resulting action
 * can be correlated with the request:
 * * [domain] (Alexa specific like VOICE),
 * * [correlationToken].
 */
data class InteractionToken(
    val domain: Domain,
    val correlationToken: String,
) {
    /**
     * Values travel in intents by name, so renaming one breaks reading of intents that were
     * already sent.
     */
    enum class Domain {
        VOICE,
    }
}
