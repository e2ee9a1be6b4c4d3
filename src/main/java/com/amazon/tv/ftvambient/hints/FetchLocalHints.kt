package com.amazon.tv.ftvambient.hints

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringArrayProvider

/**
 * Produces local hints for the given hint trigger.
 *
 * @property stringArrayProvider String provider for getting the local hint arrays for specific triggers.
 */
class FetchLocalHints(val stringArrayProvider: StringArrayProvider) : HintFetcher {

    override fun fetchHints(hintTrigger: HintTrigger, process: (List<String>) -> Unit) {

        // Any other trigger falls back to the general hint array.
        val hintArrayId = when (hintTrigger) {
            HintTrigger.CHANGE_STOCK_BACKGROUND -> R.array.art_work
            HintTrigger.CHANGE_PERSONAL_PHOTO -> R.array.personal_photos
            HintTrigger.NPI_VISIBLE -> R.array.npi
            HintTrigger.AI_ART -> R.array.ai_art
            HintTrigger.INTERACTIVE_ART -> R.array.interactive_art
            else -> R.array.general
        }
        // process runs synchronously, once per call, with the array copied into a new list.
        process(stringArrayProvider.getStringArray(hintArrayId).toList())
    }
}
