package com.amazon.tv.ftvambient.utils

import com.amazon.tv.ftvambient.focus.FocusManager
import timber.log.Timber

/**
 * Utility class for managing sponsored content prefetching logic
 */
object SponsoredContentUtils {
    /**
     * A duration of 0 stands for "do not prefetch"; there is no separate flag.
     */
    const val SPONSORED_NO_PREFETCH_DURATION_MS = 0L
    const val SPONSORED_PREFETCH_DURATION_MS = 3000L

    /**
     * Gets the appropriate prefetch duration for sponsored content based on the focus state and ingress reason
     *
     * @param focusState The current focus state of the ambient interface
     * @param ingressReason The reason for interface ingress
     * @return The prefetch duration in milliseconds, or [SPONSORED_NO_PREFETCH_DURATION_MS] if prefetching is not appropriate
     */
    fun getSponsoredPrefetchDuration(
        focusState: FocusManager.FocusState,
        ingressReason: Int
    ): Long {
        Timber.d("getSponsoredPrefetchDuration focusState: ${focusState}, ingressReason: $ingressReason")

        // Both conditions must hold. For example, PREROLL_AD with ingress 0 gives 3000 ms, while
        // PREROLL_AD with ingress 1, or any other focus state, gives 0.
        return if (isSponsoredContentSupported(ingressReason) &&
            focusState == FocusManager.FocusState.PREROLL_AD
        ) {
            // Only prefetch for supported ingress and preroll ad focus state
            SPONSORED_PREFETCH_DURATION_MS
        } else {
            SPONSORED_NO_PREFETCH_DURATION_MS
        }
    }

    /**
     * Determines if sponsored content is supported for the given ingress reason
     *
     * @param ingressReason The reason for interface ingress
     * @return true if sponsored content is supported, false otherwise
     */
    fun isSponsoredContentSupported(ingressReason: Int): Boolean {
        // Only ingress reason 0 supports sponsored content
        return ingressReason == 0
    }
}
