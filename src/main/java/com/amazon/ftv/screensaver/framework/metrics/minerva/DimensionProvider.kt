package com.amazon.ftv.screensaver.framework.metrics.minerva

/**
 * Provider to offer a [Pair] of dimension key and value.
 */
interface DimensionProvider {
    /**
     * @return A [Pair] of dimension key and value if available, `null` otherwise.
     */
    fun getDimension(): Pair<String, String>? {
        // By default there is no dimension; implementers override this to supply a key and value.
        return null
    }
}
