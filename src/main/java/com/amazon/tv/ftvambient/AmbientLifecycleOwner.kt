/*
 * A single-method contract; implementers decide what keepAmbientAlive does.
 */
package com.amazon.tv.ftvambient

interface AmbientLifecycleOwner {
    fun keepAmbientAlive()
}
