/*
 * Failure causes for retrieving a widget package.
 */
package com.amazon.tv.ftvambient.widgets.apl

enum class RenderError {
    PACKAGE_RETRIEVAL_FAILED,
    PACKAGE_NOT_FOUND
}
