/*
 * Serializable holder for a user's list of personalized collections.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class UserPersonalization(val personalizedCollections: List<PersonalizedCollection>)
