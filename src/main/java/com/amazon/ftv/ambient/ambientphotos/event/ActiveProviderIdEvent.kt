/*
 * Carries one provider id, serialized by Gson as "activeProviderId", with a builder for
 * step-by-step construction.
 */
package com.amazon.ftv.ambient.ambientphotos.event

import com.google.gson.annotations.SerializedName

data class ActiveProviderIdEvent(
    @SerializedName("activeProviderId")
    var activeProviderId: String
) {
    class Builder {
        /**
         * Defaults to empty, so build() works without setting an id.
         */
        private var activeProviderId = ""

        fun activeProviderId(activeProviderId: String) =
            apply { this.activeProviderId = activeProviderId }

        fun build() = ActiveProviderIdEvent(activeProviderId)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
