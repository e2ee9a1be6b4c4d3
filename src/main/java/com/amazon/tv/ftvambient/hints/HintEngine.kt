/*
 * Queues hint categories in response to ambient events and hands out one hint string at a time for
 * display. trigger pushes GENERAL, AI_ART or INTERACTIVE_ART entries onto the front of a bounded
 * queue and starts fetches for any category whose hints are not cached yet. Fetched lists land in
 * hintCache through the HintFetcher callback. getHint pops the front entry, copies that category's
 * cached list into a pool when needed and removes a random hint from it. A hint can only be
 * returned after its fetch callback has filled the cache.
 */
package com.amazon.tv.ftvambient.hints

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

/**
 * isAlexaDisabled turns AI art hints off whatever the feature checker reports.
 */
class HintEngine(
    internal val hintFetcher: HintFetcher,
    private val isAlexaDisabled: Boolean = false
) {
    /**
     * A hint cache. Hints for each trigger type (when fetched)
     * will be stored here.
     *
     * Invariant: Nothing should ever be removed from the cache.
     */
    internal val hintCache: MutableMap<HintTrigger, List<String>> = mutableMapOf()

    /**
     * A hint pool. Hints are retrieved for display in a random order from this.
     * Hints are copied from hintCache when the pool for a trigger is missing or used up,
     * and removed from the pool once shown.
     */
    private val hintPools: MutableMap<HintTrigger, MutableList<String>> = mutableMapOf()

    /**
     * A queue of hint triggers next to be shown.
     */
    private val hintTriggers: ArrayDeque<HintTriggerInfo> = ArrayDeque(TRIGGER_LIMIT)
    /**
     * Starts true, so in an interactive art scene with AI art enabled the first trigger queues
     * AI_ART, the next queues GENERAL, and so on; it is flipped nowhere else.
     */
    private var alternateHints = true

    fun trigger(hintTrigger: HintTrigger) {
        Timber.v("Trigger = $hintTrigger")

        // Both the AI art check and the interactive art check read this component, so without it
        // nothing is queued or fetched.
        if (AmbientLibrary.ambientComponent == null) {
            Timber.e("Failed to initialize ambient component")
            return
        }
        // Only these three events produce hints, and the event itself is never queued; it only
        // decides when new category entries are added.
        when (hintTrigger) {
            HintTrigger.CHANGE_STOCK_BACKGROUND,
            HintTrigger.CHANGE_PERSONAL_PHOTO,
            HintTrigger.ENTER_AMBIENT -> {
                // The above are the only hint triggers supported at this moment
            }
            else -> {
                Timber.v("Trigger = $hintTrigger is disabled")
                return
            }
        }
        // Entries are pushed to the front, so the last one added is shown first: here
        // INTERACTIVE_ART, with its 60000 ms delay, ends up ahead of the AI_ART or GENERAL entry.
        if(shouldIncludeInteractiveArtHints()) {
//           if running in IA scene add IA hints with AI and General hints
            if (shouldIncludeAiArtHints()) {
                if (alternateHints) {
                    hintTriggers.addFirst(HintTriggerInfo(HintTrigger.AI_ART))
                } else {
                    hintTriggers.addFirst(HintTriggerInfo(HintTrigger.GENERAL))
                }
                alternateHints = !alternateHints
            } else {
                hintTriggers.addFirst(HintTriggerInfo(HintTrigger.GENERAL))
            }
            hintTriggers.addFirst(HintTriggerInfo(HintTrigger.INTERACTIVE_ART,
                displayDelay = INTERACTIVE_ART_HINT_DELAY_MS
            ))
        } else {
//           One hint comes from General and, if AI art hints are included, one from AI art every trigger
            hintTriggers.addFirst(HintTriggerInfo(HintTrigger.GENERAL))
            // AI_ART is added after GENERAL, so it sits ahead of GENERAL and is shown first.
            if (shouldIncludeAiArtHints()) {
                hintTriggers.addFirst(HintTriggerInfo(HintTrigger.AI_ART))
            }
        }

        // Limit queue size to last TRIGGER_LIMIT triggers
        while (hintTriggers.size > TRIGGER_LIMIT) {
            // Removing from the back discards the oldest entries; e.g. with 10 queued and two more
            // pushed, the two oldest go.
            hintTriggers.removeLast()
        }

        // Fetches are requested for every queued category, not only the new ones;
        // fetchHintsForTrigger skips any category that is already cached.
        hintTriggers.forEach { hintTriggerInfo ->
            fetchHintsForTrigger(hintTriggerInfo.trigger)
        }
    }


    /**
     * The front entry is consumed even when no hint comes back, so a category whose hints are not
     * cached yet is skipped rather than retried; an empty queue gives null.
     */
    fun getHint(): HintInfo? {
        Timber.v("triggers size = ${hintTriggers.size}")
        val hintTriggerInfo = hintTriggers.removeFirstOrNull() ?: return null

        Timber.v("removeFirstOrNull fetched = $hintTriggerInfo")
        val hint = getHint(hintTriggerInfo.trigger) ?: return null

        Timber.v("getHint(trig) fetched = $hint")
        // The event is emitted only when a hint was actually found.
        DeviceEvent.emitDeviceEvent(EVENT_HINT_DISPLAYED, 0, hint)
        return HintInfo(
            hint = hint,
            displayDuration = hintTriggerInfo.displayDuration,
            displayDelay = hintTriggerInfo.displayDelay
        )
    }

    private fun fetchHintsForTrigger(hintTrigger: HintTrigger) {
        // Nothing is fetched once a category has a cache entry. The cache is filled only inside
        // the callback, so until it runs getHint finds no hints for that category.
        when (hintCache[hintTrigger]) {
            null -> {
                Timber.v("fetchHintsForTrigger $hintTrigger")
                hintFetcher.fetchHints(hintTrigger) {
                    Timber.v("fetchHintsForTrigger fetchHints returns $it")
                    when (hintTrigger) {
                        // For these two keys the callback fetches AI art hints and caches them
                        // interleaved with the fetched list, AI art first; when AI art hints are
                        // off, nothing is cached for the key.
                        HintTrigger.CHANGE_STOCK_BACKGROUND,
                        HintTrigger.CHANGE_PERSONAL_PHOTO -> {
                            if (shouldIncludeAiArtHints()) {
                                Timber.v("ai hints enabled, add AI art hints")
                                hintFetcher.fetchHints(HintTrigger.AI_ART) { aiArtHints ->
                                    val interleavedHints = interleave(aiArtHints, it)
                                    hintCache[hintTrigger] = interleavedHints
                                }
                            }
                        }
                        else -> {
                            hintCache[hintTrigger] = it
                            Timber.v("hintCache size = ${hintCache.size}")
                        }
                    }
                }
            }
            else -> {
                // Hints for the trigger are already cached, nothing to fetch
            }
        }
    }

    /**
     * Alternates elements starting with a, then appends the rest of the longer list; e.g. a = [A1,
     * A2, A3] and b = [B1] give [A1, B1, A2, A3].
     */
    internal fun <T> interleave(a: List<T>, b: List<T>): List<T> {
        val result = mutableListOf<T>()
        val iteratorA = a.iterator()
        val iteratorB = b.iterator()
        while (iteratorA.hasNext() || iteratorB.hasNext()) {
            if (iteratorA.hasNext()) {
                result.add(iteratorA.next())
            }
            if (iteratorB.hasNext()) {
                result.add(iteratorB.next())
            }
        }
        return result
    }

    private fun getHintPool(hintTrigger: HintTrigger): MutableList<String>? {
        var pool = hintPools[hintTrigger]

        // An exhausted pool is dropped so it is refilled from the cache below; each cached hint of
        // a category is thus shown once per cycle.
        if (pool?.isEmpty() == true) {
            hintPools.remove(hintTrigger)
            pool = null
        }

        if (pool == null) {
            // Copies the cached list, so removing shown hints from the pool leaves hintCache
            // intact; null means the category has not been cached yet.
            pool = hintCache[hintTrigger]?.toMutableList()
            if (pool == null) {
                Timber.v("getHintPool - no hints in cache for $hintTrigger")
            }
            pool?.let {
                Timber.v("putting hints in cache $it")
                hintPools.put(hintTrigger, it)
            }
        }
        return pool
    }

    private fun getHint(hintTrigger: HintTrigger): String? {
        val hintPool = getHintPool(hintTrigger)
        Timber.v("getHint pool is $hintPool")
        val hint = getHintFromPool(hintPool)
        Timber.v("getHint returns $hint")
        return hint
    }

    private fun getHintFromPool(pool: MutableList<String>?): String? {
        if (pool == null) {
            return null
        }
        // Picks a uniformly random index in [0, size); e.g. a pool of 3 yields 0, 1 or 2, and the
        // removed hint cannot return until the pool is refilled.
        val index: Int = when (pool.size) {
            1 -> 0
            else -> Random.nextInt(0, pool.size)
        }
        Timber.v("getHintFromPool pool.size = ${pool.size} / index = $index")
        val hint = pool.removeAt(index)
        Timber.v("returning $hint")
        return hint
    }

    internal fun shouldIncludeAiArtHints(): Boolean {
        // A missing component or feature checker also counts as disabled.
        if (isAlexaDisabled) return false
        val shouldIncludeAiArtHints = AmbientLibrary.ambientComponent?.aiArtFeatureChecker?.isEnabled() ?: false
        Timber.d("Should include AIArt Hints $shouldIncludeAiArtHints")
        return shouldIncludeAiArtHints
    }

    private fun shouldIncludeInteractiveArtHints(): Boolean {
        // Returns false when the component or its shim provider is absent.
        val shouldIncludeInteractiveArtHints = AmbientLibrary.ambientComponent?.unityShimProvider?.isRunningRadarEnabledScene() ?: false
        Timber.d("Should include IA Hints $shouldIncludeInteractiveArtHints")
        return shouldIncludeInteractiveArtHints
    }

    /**
     * INTERACTIVE_ART_HINT_DELAY_MS is 60 seconds, i.e. 60000 ms, and is passed as displayDelay
     * for interactive art entries.
     */
    companion object {
        private const val EVENT_HINT_DISPLAYED = "hint_displayed"
        /**
         * Caps the trigger queue; trigger drops the oldest entries beyond this.
         */
        private const val TRIGGER_LIMIT = 10
        // delay before the interactive art hint is shown
        private var INTERACTIVE_ART_HINT_DELAY_MS: Long = 60.seconds.inWholeMilliseconds
    }
}
