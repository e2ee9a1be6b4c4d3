/*
 * Lists the four error values a request can be tagged with.
 */
package com.amazon.layoutmanager.common.metrics.upl

enum class RequestError {
    DESTROYED, RENDER_FAILED, TIMED_OUT, RUNTIME_ERROR
}
