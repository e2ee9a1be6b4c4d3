package com.amazon.multimodal.sharedutils.contentresolver

/**
 * Throw this exception if the position/row attempted to fetch from cursor in ContentProvider is invalid.
 * For example, if the row is out of range, or the cursor doesn't have any rows.
 */
class InvalidCursorPositionException(override val message: String) : Exception(message)
