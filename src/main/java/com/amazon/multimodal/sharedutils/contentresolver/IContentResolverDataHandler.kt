package com.amazon.multimodal.sharedutils.contentresolver

import android.database.Cursor

/**
 * Interface to be implemented for handling SQL Queries using the [ChimeraContentResolver].
 * Used for handling callbacks for user supplied SQL Queries.
 *
 * @param T The return type for this data handler.
 */
interface IContentResolverDataHandler<T> {

    /**
     * Handles a successful content resolver request.
     *
     * @param cursor Cursor that contains the data within ChimeraContentProvider.
     *               The caller implementing this function is responsible for closing this cursor.
     */
    fun onSuccess(cursor: Cursor): T

    /**
     * Handles a content resolver request failure.
     *
     * @param exception Error resulting from content resolver request failure.
     */
    fun onFailure(exception: Throwable): T
}
