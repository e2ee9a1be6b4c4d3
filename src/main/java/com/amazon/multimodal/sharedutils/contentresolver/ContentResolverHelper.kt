package com.amazon.multimodal.sharedutils.contentresolver

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import com.amazon.multimodal.sharedutils.LogUtils

/**
 * Helper class for interacting with the content resolver
 */
class ContentResolverHelper {

    /**
     * Attempt to query the content resolver for the given uri
     * @param <T> The type of the data we will receive
     * @param context The application context
     * @param uri The uri to query the content resolver for
     * @param moveToFirst If true, move the cursor to the first item and fail if the cursor is empty
     * @param dataHandler The data handler to interpret the results of the query
     * @param selection Optional selection string to include for the query, may include "?"s to be filled by selectionArgs
     * @param selectionArgs Optional array of values to fill the arguments within the selection string. Only applies when selection is non-null
     */
    @JvmOverloads
    fun <T> retrieveData(
        context: Context?,
        uri: Uri,
        moveToFirst: Boolean,
        dataHandler: IContentResolverDataHandler<out T>,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): T {
        // A null context never reaches the content resolver. The handler gets an
        // IllegalArgumentException through onFailure, so callers always get a T back instead of an
        // exception.
        if (context != null) {
            // The provider lookup comes before the query, so an unknown authority is reported
            // through onFailure with an IllegalStateException instead of relying on what query
            // does.
            if (!contentProviderExists(context, uri)) {
                LogUtils.error(
                    this,
                    "There is no content provider available for authority %s",
                    uri.authority
                )
                return dataHandler.onFailure(
                    IllegalStateException(
                        "There is no content provider available for authority" + uri.authority
                    )
                )
            }
            // Lets try to query the content resolver for the uri given.
            try {
                // The null projection requests all columns, and the null sort order leaves row
                // order to the provider. selectionArgs only take effect when selection contains
                // "?" placeholders.
                context.contentResolver.query(
                    uri,
                    null,
                    selection,
                    selectionArgs,
                    null
                ).use {
                    // query may return null, for example when the provider cannot serve the uri.
                    // This is treated as a failure rather than passed to the handler.
                    if (it == null) {
                        LogUtils.error(
                            this,
                            "Got null when querying content resolver for [$uri]")
                        return dataHandler.onFailure(
                            NullPointerException("Got null when querying content resolver")
                        )
                    }
                    // The row is only positioned when moveToFirst is true. Otherwise onSuccess
                    // gets the cursor before its first row, and an empty result is not treated as
                    // a failure.
                    if (moveToFirst && !it.moveToFirst()) {
                        LogUtils.error(this, "Cursor is empty")
                        it.close()
                        return dataHandler.onFailure(
                            InvalidCursorPositionException("Cursor is empty")
                        )
                    }
                    // onSuccess runs inside use, so the cursor is closed as soon as it returns. A
                    // handler must read everything it needs before returning and must not keep the
                    // cursor.
                    return dataHandler.onSuccess(it)
                }
            } catch (e: Throwable) {
                LogUtils.error(this, "Exception when querying content resolver for [$uri]", e)
                return dataHandler.onFailure(e)
            }
        } else {
            LogUtils.error(this, "Null context given when trying to query content resolver")
            return dataHandler.onFailure(
                IllegalArgumentException(
                    "Null context given when trying to query content resolver"
                )
            )
        }
    }

    /**
     * A wrapper around [android.content.ContentResolver.registerContentObserver] that only registers
     * the observer if a content provider exists for the uri's authority. Otherwise an error is logged
     * and nothing is registered. Any failure during registration is logged instead of thrown.
     *
     * @param context The application context
     * @param uri The uri to pass to [android.content.ContentResolver.registerContentObserver]
     * @param notifyDescendants The notifyForDescendants boolean to pass to [android.content.ContentResolver.registerContentObserver]
     * @param contentObserver The ContentObserver to pass to [android.content.ContentResolver.registerContentObserver]
     */
    fun safeRegisterContentObserver(
        context: Context,
        uri: Uri,
        notifyDescendants: Boolean,
        contentObserver: ContentObserver
    ) {

        // Registration happens only when a provider resolves for the uri's authority. Otherwise
        // the observer is never attached and will receive no change notifications.
        if (contentProviderExists(context, uri)) {
            try {
                context.contentResolver.registerContentObserver(
                    uri,
                    notifyDescendants, contentObserver
                )
            } catch (e: Throwable) {
                // The failure is logged and not rethrown, so the caller cannot tell from this
                // method whether the observer was registered.
                LogUtils.wtf(this, "Unable to register content observer because ${e.message}", e)
            }
        } else {
            LogUtils.error(
                this,
                "Unable to register content observer because the authority %s does not exits",
                uri.authority
            )
        }
    }

    /**
     * Checks if the given [uri] has a matching content provider. If a matching one isn't
     * found, the method returns false.
     */
    fun contentProviderExists(context: Context, uri: Uri): Boolean {
        // Flags 0 requests no extra provider info. A null result means no installed provider
        // matches the authority.
        val contentProvider = context.packageManager.resolveContentProvider(uri.authority, 0)
        return (contentProvider != null)
    }

    /**
     * Get the Integer given the uri and column. Returns the default result if any
     * errors occur.
     * @param context The application context.
     * @param uri The uri to query for.
     * @param columnName The name of the column to query in the cursor for.
     * @param defaultResult The return value to use if retrieval fails.
     * @param selection Optional selection string to include for the query, may include "?"s to be filled by selectionArgs
     * @param selectionArgs Optional array of values to fill the arguments within the selection string. Only applies when selection is non-null
     * @return the retrieved value or defaultResult if failed.
     */
    @JvmOverloads
    fun getIntOrDefaultNullable(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Int,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Int? {
        // This variant keeps a null cell's value as the getter returns it, while getIntOrDefault
        // replaces a null cell with defaultResult.
        return getResultOrDefaultNullable(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getInt,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefaultNullable but for Long values.
     */
    @JvmOverloads
    fun getLongOrDefaultNullable(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Long,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Long? {
        return getResultOrDefaultNullable(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getLong,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefaultNullable but for String values.
     */
    fun getStringOrDefaultNullable(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: String,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): String? {
        return getResultOrDefaultNullable(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getString,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefaultNullable but for Float values.
     */
    @JvmOverloads
    fun getFloatOrDefaultNullable(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Float,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Float? {
        return getResultOrDefaultNullable(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getFloat,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefaultNullable but for Blob values.
     */
    @JvmOverloads
    fun getBlobOrDefaultNullable(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: ByteArray,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): ByteArray? {
        return getResultOrDefaultNullable(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getBlob,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefaultNullable but for the Integer primitive type, instead of boxed Integer.
     * Always returns an Integer, rather than null.
     */
    @JvmOverloads
    fun getIntOrDefault(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Int,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Int {
        // A null cell, a missing column, an empty cursor or any failure yields defaultResult, so
        // the result is always an Int.
        return getResultOrDefault(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getInt,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefault but for Long primitive type.
     */
    @JvmOverloads
    fun getLongOrDefault(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Long,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Long {
        return getResultOrDefault(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getLong,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefault but for String type.
     */
    @JvmOverloads
    fun getStringOrDefault(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: String,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): String {
        return getResultOrDefault(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getString,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefault but for Float primitive type.
     */
    @JvmOverloads
    fun getFloatOrDefault(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Float,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Float {
        return getResultOrDefault(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getFloat,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefault but for Blob type.
     */
    @JvmOverloads
    fun getBlobOrDefault(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: ByteArray,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): ByteArray {
        return getResultOrDefault(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = Cursor::getBlob,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as getIntOrDefault but for Boolean primitive type.
     *
     * @param context The application context.
     * @param uri The uri to query for.
     * @param columnName The name of the column to query in the cursor for.
     * @param defaultResult The return value to use if retrieval fails.
     * @param selection Optional selection string to include for the query, may include "?"s to be filled by selectionArgs
     * @param selectionArgs Optional array of values to fill the arguments within the selection string. Only applies when selection is non-null
     * @return the retrieved value or defaultResult if failed.
     */
    @JvmOverloads
    fun getBooleanOrDefault(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Boolean,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Boolean {
        // The isNull check in getResultOrDefault already sends null cells to the default, so the
        // elvis here only covers getString returning null anyway. Any text other than "true" in
        // any case becomes false rather than the default: "1" or "yes" gives false.
        return getResultOrDefault(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult,
            valueGetter = { cursor: Cursor, i: Int ->
                cursor.getString(i)?.toBoolean() ?: defaultResult
            },
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    /**
     * Same as [getBooleanOrDefault] except:
     * <pre>
     *     - There is an additional check to verify the value stored in the cursor at column `columnName` is a valid
     *       boolean value i.e. "true" or "false". Regardless of case.
     *     - This method is careful to cast to a boolean primitive only after it verifies the value received
     *       from the cursor is a boolean value i.e. "true" or "false".
     * </pre>
     *
     * @param context The application context.
     * @param uri The uri to query for.
     * @param columnName The name of the column to query in the cursor for.
     * @param defaultResult The return value to use if retrieval fails.
     * @param selection Optional selection string to include for the query, may include "?"s to be filled by selectionArgs
     * @param selectionArgs Optional array of values to fill the arguments within the selection string. Only applies when selection is non-null
     * @return the retrieved value or defaultResult if failed.
     */
    fun getBooleanOrDefaultValue(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: Boolean,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Boolean {

        // The default is passed as its string form. On any failure or missing column, the returned
        // text is "true" or "false", which passes the check below and converts back to
        // defaultResult.
        val booleanRawValue: String? = getResultOrDefaultNullable(
            context = context,
            uri = uri,
            columnName = columnName,
            defaultResult = defaultResult.toString(),
            valueGetter = Cursor::getString,
            selection = selection,
            selectionArgs = selectionArgs
        )

        // Only "true" or "false", ignoring case, is accepted. A null cell, an empty or blank
        // string, "1" or "yes" all return defaultResult. For example, "TRUE" gives true and "yes"
        // with defaultResult false gives false.
        if (booleanRawValue.isNullOrBlank() || !("true".equals(booleanRawValue, true) ||
                "false".equals(booleanRawValue, true))
        ) {
            // We didn't receive a boolean value from the cursor, return the default result.
            return defaultResult
        }
        // At this point the value is known to be "true" or "false" in some case, so toBoolean maps
        // it exactly.
        return booleanRawValue.toBoolean()
    }

    /**
     * The type parameter comes from the Cursor getter, and Java getters such as getString and
     * getBlob may return null for a null cell. That null is passed through here, so the Nullable
     * variants can return null even though defaultResult is non-null.
     */
    private fun <T> getResultOrDefaultNullable(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: T,
        valueGetter: (Cursor, Int) -> T,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): T {

        return retrieveData(
            context,
            uri,
            true,
            object : IContentResolverDataHandler<T> {
                override fun onSuccess(cursor: Cursor): T {
                    // A missing column falls back to the default; a null value is passed through.
                    val columnIndex = cursor.getColumnIndex(columnName)
                    // getColumnIndex returns -1 when columnName is absent, so a misspelled column
                    // quietly yields the default.
                    if (columnIndex < 0) {
                        return defaultResult
                    }
                    // retrieveData was called with moveToFirst true, so only the first row is
                    // read, and any further rows are ignored.
                    return valueGetter(cursor, columnIndex)
                }

                // Every failure, whether a null context, no provider, a null or empty cursor or a
                // thrown exception, collapses to defaultResult. The throwable itself is not kept.
                override fun onFailure(throwable: Throwable): T = defaultResult
            },
            selection,
            selectionArgs
        )
    }

    /**
     * Unlike getResultOrDefaultNullable, a null cell is caught by isNull before the getter runs.
     * The typed getters are therefore never asked to convert a null, and the result is never null
     * while defaultResult is non-null.
     */
    private fun <T> getResultOrDefault(
        context: Context?,
        uri: Uri,
        columnName: String?,
        defaultResult: T,
        valueGetter: (Cursor, Int) -> T,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): T {

        return retrieveData(
            context,
            uri,
            true,
            object : IContentResolverDataHandler<T> {
                override fun onSuccess(cursor: Cursor): T {
                    // A missing column or a null value falls back to the default.
                    val columnIndex = cursor.getColumnIndex(columnName)
                    if (columnIndex < 0 || cursor.isNull(columnIndex)) {
                        return defaultResult
                    }
                    return valueGetter(cursor, columnIndex)
                }

                // As in getResultOrDefaultNullable, the cause of the failure is dropped and only
                // defaultResult is returned.
                override fun onFailure(throwable: Throwable): T = defaultResult
            },
            selection,
            selectionArgs
        )
    }
}
