/*
 * Pairs one provider id with the collection ids chosen under it, mapped by Gson to the JSON keys
 * providerId and collectionIds; the nested Builder collects the same two values, defaulting to an
 * empty id and an empty list.
 */
package com.amazon.ftv.ambient.ambientphotos.uss

import com.google.gson.annotations.SerializedName

data class ProviderCollections(
    @SerializedName("providerId")
    var providerId: String,
    @SerializedName("collectionIds")
    var collectionIds: List<String>
) {
    class Builder {
        private var providerId: String = ""
        private var collectionIds: List<String> = listOf()

        fun providerId(providerId: String) = apply { this.providerId = providerId }
        fun collectionIds(collectionIds: List<String>) = apply { this.collectionIds = collectionIds }
        fun build(): ProviderCollections = ProviderCollections(providerId, collectionIds)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
