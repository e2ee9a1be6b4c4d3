/*
 * Keeps short-lived, single-use interaction grants per widget id. insert adds an Interaction to
 * that widget's list and schedules its removal on a background HandlerThread after expireAfterMs.
 * query, with the widget id passed as selection, claims the oldest grant and returns one row
 * holding an availability flag and a retry count. Both calls and the expiry task lock
 * interactionMap, the state they share. delete and update throw, and getType returns null.
 */
package com.amazon.layoutmanager.common.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import com.amazon.layoutmanager.common.utils.LogUtils

/**
 * Internal content provider for widget interactions
 */
class InteractionContentProvider : ContentProvider {
    /**
     * Matches URI: content://AUTHORITY/NAMESPACE
     */
    private val uriMatcher : UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Keyed by widget id; each list keeps insertion order, so query hands out the oldest grant
     * first.
     */
    private val interactionMap: HashMap<String, ArrayList<Interaction>>
    private val timeoutThread: HandlerThread
    private val timeoutQueue : Handler

    constructor(interactionMap : HashMap<String, ArrayList<Interaction>>, timeoutThread: HandlerThread, timeoutQueue: Handler?) : super() {
        this.interactionMap = interactionMap
        this.timeoutThread = timeoutThread
        // The thread must be running before the next line asks it for the looper that backs the
        // default Handler.
        this.timeoutThread.start()
        this.timeoutQueue = timeoutQueue?:Handler(timeoutThread.getLooper())

        uriMatcher.addURI(AUTHORITY, NAMESPACE, MATCH_CODE)
        // Each construction overwrites the companion reference, so it points at the most recently
        // built provider.
        instance = this
    }

    /**
     * No-argument form used when the platform creates the provider; it starts its own timeout
     * thread.
     */
    constructor() : this(HashMap<String, ArrayList<Interaction>>(), HandlerThread("interactionContentProvider"), null)

    override fun onCreate(): Boolean {
        LogUtils.info(this, "onCreate")
        interactionMap.clear()
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        if( uriMatcher.match(uri) != MATCH_CODE ) {
            LogUtils.error(this, "Invalid query.")
            return null
        }

        val result = MatrixCursor(COLUMNS)
        synchronized(interactionMap) {
            // insert never stores a null key, since a missing widget id defaults to "", so a null
            // selection finds no list.
            val interactionList = interactionMap[selection]
            // A list can be present but empty after query has claimed its last grant, because
            // query does not remove the key.
            if (interactionList != null && interactionList.isEmpty()){
                LogUtils.info(this, "Interaction not available: interaction list is empty")
                result.addRow(arrayOf(INTERACTION_NOT_AVAILABLE, 0))
            }
            else if (interactionList != null){
                // The claimed grant's expiry task later finds it already gone, so its remove does
                // nothing, but it still drops the key if the list is empty.
                val interaction = interactionList.removeAt(0)
                LogUtils.info(this, "Interaction available")
                result.addRow(arrayOf(INTERACTION_AVAILABLE, interaction.retriesLeft))
            }
            // This branch and the two above exclude each other, so a matching query always returns
            // exactly one row.
            if(interactionList == null){
                LogUtils.info(this, "Interaction not available: interaction list for id doesn't exist")
                result.addRow(arrayOf(INTERACTION_NOT_AVAILABLE, 0))
            }
        }
        return result
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        // Missing values default to widget id "", expiry 10000 ms and 1 retry; inserting only
        // widgetId "w" gives a grant with retry 1 that lapses after 10 s.
        val widgetId : String = contentValues?.getAsString(WIDGET_ID)?:""
        val expireAfterMs : Long = contentValues?.getAsLong(EXPIRE_AFTER_MS)?:10000
        val retriesLeft : Long = contentValues?.getAsLong(RETRIES_LEFT)?:1

        LogUtils.debug(this, "New interaction for ${widgetId} expiring in ${expireAfterMs} ms")

        val interaction = Interaction(retriesLeft)
        synchronized(interactionMap) {
            val registeredInteractions = interactionMap[widgetId] ?: ArrayList<Interaction>()
            registeredInteractions.add(interaction)
            // The put matters only for a newly created list; an existing list is simply stored
            // again under the same key.
            interactionMap.put(widgetId, registeredInteractions)
        }

        // Drop the interaction again once it has expired
        timeoutQueue.postDelayed(object : Runnable{
            override fun run() {
                synchronized(interactionMap) {
                    val interactionList = interactionMap[widgetId]
                    // Interaction does not override equals, so this removes exactly this grant,
                    // even if another one has the same retriesLeft.
                    interactionList?.remove(interaction)
                    if (interactionList != null && interactionList.isEmpty()){
                        interactionMap.remove(widgetId)
                    }
                }
            }
        }, expireAfterMs)

        // Observers of the uri are told about the new grant only after it is in the map.
        context?.contentResolver?.notifyChange(uri, null)
        return uri
    }

    override fun delete(uri: Uri, s: String?, strings: Array<out String>?): Int {
        throw UnsupportedOperationException("This content provider does not support delete!")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException("This content provider does not support update!")
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object{

        const val AUTHORITY = "com.amazon.widgets.api"
        const val NAMESPACE = "interaction"
        private const val MATCH_CODE = 1

        /**
         * Matches the path registered with uriMatcher in the constructor.
         */
        val CONTENT_PROVIDER_URI: Uri =
            Uri.parse("content://$AUTHORITY/$NAMESPACE")
        const val COLUMN_NAME = NAMESPACE

        const val INTERACTION_NOT_AVAILABLE = 0
        const val INTERACTION_AVAILABLE = 1

        private val COLUMNS = arrayOf(
            COLUMN_NAME,
            RETRIES_LEFT
        )

        const val WIDGET_ID = "widgetId"
        const val RETRIES_LEFT = "retry"
        const val EXPIRE_AFTER_MS = "expireAfterMs"

        /**
         * Reading this before any provider has been constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance : InteractionContentProvider

        fun getContentProviderUri() = CONTENT_PROVIDER_URI
    }



}
