package com.amazon.ftv.ambient.ambientphotos.directive

import com.google.gson.annotations.SerializedName

/**
 * When Gson builds this class, a missing activeProviderId field leaves it null despite the
 * non-null type.
 */
data class SetActiveProviderIdDirective(
        // Id of the active screensaver provider.
        @SerializedName("activeProviderId")
        var activeProviderId: String
)
