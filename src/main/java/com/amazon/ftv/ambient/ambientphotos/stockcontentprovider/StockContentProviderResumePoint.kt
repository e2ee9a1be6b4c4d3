package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider

import com.amazon.ftv.screensaver.framework.ResumableScreensaverItemProvider
import kotlin.jvm.JvmStatic

/**
 * [com.amazon.ftv.screensaver.framework.ResumableScreensaverItemProvider.ResumePoint]
 * implementation for stock content. It uses the item offset for this to work.
 */
class StockContentProviderResumePoint(
    /**
     * Item offset to resume from.
     */
    val offset: Int
) : ResumableScreensaverItemProvider.ResumePoint {
    /**
     * Builds [StockContentProviderResumePoint] using [Builder].
     */
    class Builder {
        /**
         * Stays -1 when offset() is never called before build().
         */
        private var offset = -1
        fun offset(offset: Int): Builder = apply { this.offset = offset }
        /**
         * Each call creates a new point from the current offset, so the builder can be reused.
         */
        fun build(): StockContentProviderResumePoint = StockContentProviderResumePoint(offset)
    }

    companion object {
        /**
         * Returns a simple [Builder] for building [StockContentProviderResumePoint].
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
