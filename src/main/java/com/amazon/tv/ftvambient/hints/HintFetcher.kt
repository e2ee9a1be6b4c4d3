/*
 * Supplies hint strings for a trigger by passing them to a callback.
 */
package com.amazon.tv.ftvambient.hints

interface HintFetcher {
    fun fetchHints(hintTrigger: HintTrigger, process: (List<String>) -> Unit)
}
