/*
 * Wraps a list of ProviderCollections for Gson serialization under "providerCollections", built
 * either directly or through the chained builder.
 */
package com.amazon.ftv.ambient.ambientphotos.event

import com.amazon.ftv.ambient.ambientphotos.uss.ProviderCollections
import com.google.gson.annotations.SerializedName

data class ProviderCollectionsEvent(
    @SerializedName("providerCollections")
    var providerCollections: List<ProviderCollections>
) {
    class Builder {
        /**
         * Starts empty, so an unset builder yields an event holding an empty list rather than
         * failing.
         */
        private var providerCollections = emptyList<ProviderCollections>()

        /**
         * Stores the given list reference as is, and apply returns the builder for chaining.
         */
        fun providerCollections(providerCollections: List<ProviderCollections>) =
            apply { this.providerCollections = providerCollections }

        fun build() = ProviderCollectionsEvent(providerCollections)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

}
