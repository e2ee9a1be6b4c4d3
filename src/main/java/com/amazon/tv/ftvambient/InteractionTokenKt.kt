/*
 * Stores an InteractionToken in an Intent as two string extras and rebuilds it from them.
 * Rebuilding returns null when either extra is missing or the domain name matches no enum
 * constant.
 */
@file:JvmName("InteractionTokenKt")

package com.amazon.tv.ftvambient

import android.content.Intent
import timber.log.Timber

private const val INTERACTION_DOMAIN_KEY = "interactionDomain"

private const val INTERACTION_CORRELATION_TOKEN_KEY = "interactionCorrelationToken"

/**
 * Returns the same intent, so calls can be chained.
 */
fun Intent.putInteractionToken(token: InteractionToken) =
    this.also {
        it.putExtra(INTERACTION_DOMAIN_KEY, token.domain.name)
        it.putExtra(INTERACTION_CORRELATION_TOKEN_KEY, token.correlationToken)
    }

fun Intent.getInteractionToken(): InteractionToken? {
    val domainString = getStringExtra(INTERACTION_DOMAIN_KEY)
    val correlationToken = getStringExtra(INTERACTION_CORRELATION_TOKEN_KEY)

    return if (domainString != null && correlationToken != null) {
        runCatching {
            // valueOf is case-sensitive, so "voice" throws; runCatching turns the failure into
            // null after logging.
            InteractionToken(InteractionToken.Domain.valueOf(domainString), correlationToken)
        }.also {
            if (!it.isSuccess) Timber.tag("InteractionToken").wtf("Unexpected Token domain: $domainString")
        }.getOrNull()
    } else {
        null
    }
}
