package com.amazon.multimodal.sharedutils.contentresolver

import android.database.Cursor

/**
 * Specialization of [IContentResolverDataHandler] that returns a result.
 *
 * @param T Type of result returned on success or failure.
 */
interface IContentResolverResultDataHandler<T> : IContentResolverDataHandler<T> {
    /**
     * Same contract as the base interface; the implementer still closes the cursor.
     */
    override fun onSuccess(cursor: Cursor): T
    override fun onFailure(exception: Throwable): T
}
