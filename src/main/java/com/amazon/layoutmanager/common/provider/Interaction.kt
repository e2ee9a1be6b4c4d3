/*
 * A single claimable interaction grant holding its remaining retry count.
 */
package com.amazon.layoutmanager.common.provider

class Interaction (
    val retriesLeft : Long
)
