/*
 * Records which widget ids one layout request touches, kept in separate deleted, new, replaced,
 * moved and updated lists, along with the request type, token, timestamps and a latency recorder.
 * update folds a later transaction into this one: it appends the id lists and overwrites the
 * scalar fields with the later values. getDirtyIds returns only deleted, new and replaced ids.
 * createLocalTransaction builds an empty transaction and only logs, never rejects, a type outside
 * the local set.
 */
package com.amazon.layoutmanager.common

import amazon.speech.simclient.metrics.upl.UPLRecorder
import com.amazon.layoutmanager.common.utils.LogUtils

class Transaction(
    var requestType: RequestType,
    var requestToken: String?,
    val deletedIds: MutableList<String> = ArrayList(),
    val newIds: MutableList<String> = ArrayList(),
    val replacedIds: MutableList<String> = ArrayList(),
    val movedIds: MutableList<String> = ArrayList(),
    val updatedIds: MutableList<String> = ArrayList()) {

    /**
     * Timestamp when the directive was received from core
     */
    var directiveReceived: Long? = null
    /**
     * Timestamp when the core finished processing
     */
    var coreProcessed: Long? = null
    /**
     * Only code in the same module can assign this; update also copies it from the merged
     * transaction, even when that value is null.
     */
    var uplRecorder: UPLRecorder? = null
        internal set

    fun hasDeletedIds() = deletedIds.isNotEmpty()

    fun hasNewIds() = newIds.isNotEmpty()

    fun hasReplacedIds() = replacedIds.isNotEmpty()

    fun hasMovedIds() = movedIds.isNotEmpty()

    fun hasUpdatedIds() = updatedIds.isNotEmpty()

    /**
     * Builds a fresh set on each call, so ids repeated across lists collapse; for example, deleted
     * [a] and new [a, b] give {a, b}.
     */
    fun getDirtyIds(): MutableSet<String> {
        return HashSet<String>().also {
            it.addAll(deletedIds)
            it.addAll(newIds)
            it.addAll(replacedIds)
        }
    }

    fun update(transaction: Transaction) {
        this.deletedIds.addAll(transaction.deletedIds)
        this.newIds.addAll(transaction.newIds)
        this.replacedIds.addAll(transaction.replacedIds)
        this.movedIds.addAll(transaction.movedIds)
        this.updatedIds.addAll(transaction.updatedIds)
        // Scalars are replaced, not merged, so the last merged transaction's type, token and
        // timestamps win, even when they are null.
        this.requestType = transaction.requestType
        this.requestToken = transaction.requestToken
        this.uplRecorder = transaction.uplRecorder
        this.directiveReceived = transaction.directiveReceived
        this.coreProcessed = transaction.coreProcessed
    }

    enum class RequestType {
          CompositionUpdateRequest
        , Init
        , DefaultInit
        , RenderFailed
        , LocalRemove
        , LocalUpdate
        , LocalMove
        , AsyncUpdate
        , LocalRender
    }

    companion object {
        private const val TAG = "[widgets]Transaction"

        private val localRequestTypes = arrayListOf(
            RequestType.Init
          , RequestType.LocalRemove
          , RequestType.LocalMove
          , RequestType.LocalUpdate
          , RequestType.LocalRender
        )

        fun createLocalTransaction(requestType: RequestType, token: String?): Transaction {
            if (!localRequestTypes.contains(requestType)) {
                LogUtils.error(
                    TAG,
                    "Unsupported type for local transaction: $requestType"
                )
            }
            return Transaction(requestType, token)
        }
    }
}
