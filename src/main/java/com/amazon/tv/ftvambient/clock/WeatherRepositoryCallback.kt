/*
 * Receives either a result of type T or a failure signal that carries no error details.
 */
package com.amazon.tv.ftvambient.clock

interface WeatherRepositoryCallback<T> {
    fun onSuccess(response : T)
    fun onFailure()
}
