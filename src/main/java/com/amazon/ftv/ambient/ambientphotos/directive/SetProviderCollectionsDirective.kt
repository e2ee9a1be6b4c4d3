package com.amazon.ftv.ambient.ambientphotos.directive

import com.amazon.ftv.ambient.ambientphotos.uss.ProviderCollections
import com.google.gson.annotations.SerializedName

/**
 * When Gson builds this class, a missing providerCollections field leaves it null despite the
 * non-null type.
 */
data class SetProviderCollectionsDirective(
        // List of ProviderCollections representing all collections available for each provider.
        @SerializedName("providerCollections")
        var providerCollections: List<ProviderCollections>
)
