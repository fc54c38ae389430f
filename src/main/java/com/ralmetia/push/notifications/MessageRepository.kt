/*
 * Keeps the local message table in step with the server's push message records and publishes
 * unread-count metadata through LiveData. Reads go through loadMessages, which picks either the
 * DAO stream or a paged GraphQL query; server pages are encrypted where needed, stamped with a
 * fetch time and written to the DAO. Mark-read, mark-all-read and undo each send a mutation first
 * and touch local rows only after the server answers, then post the metadata the response carries.
 * undoMessageIds is the one piece of mutable state linking a markAllAsRead to a later undo.
 */
package com.ralmetia.push.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.util.SystemNativeCryptoLibrary
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.EntityCipher
import com.ralmetia.messages.data.MessageDao
import com.ralmetia.messages.data.deleteAll
import com.ralmetia.messages.data.insert
import com.ralmetia.messages.data.markAllAsRead
import com.ralmetia.messages.data.undoMarkAllAsRead
import com.ralmetia.message.Message
import com.ralmetia.message.MessageMetaData
import com.ralmetia.message.MessagesResponse
import com.ralmetia.api.ApiServices
import com.ralmetia.mapping.toMessageIds
import com.ralmetia.ui.mapping.toMetaData
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.onIo
import com.ralmetia.ui.util.showShortToast
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.MarkAllPushMessageRecordsAsReadMutation
import unnamed.MarkPushMessageRecordsAsReadMutation
import unnamed.PushMessageRecordMetaDataQuery
import unnamed.PushMessageRecordsQuery

/**
 * Construction starts a metadata query at once through init, so metaDataLiveData can receive a
 * value before any caller asks for one.
 */
class MessageRepository(
    private val application: GlobalApplication,
    private val snServiceProvider: ApiServices,
    private val sessionStorage: SessionStorage,
    private val messagesDAO: MessageDao,
    private val prefs: AppPreferences,
    private val logUtils: StatsLogger
) {

    /**
     * Built on the first encrypt or decrypt only; Kotlin's default lazy is synchronized, so
     * concurrent callbacks share one cipher.
     */
    private val cryptoLazy = lazy {
        EntityCipher.create(
            SharedPrefsBackedKeyChain(application),
            SystemNativeCryptoLibrary())
    }

    /**
     * Written only by publishMetaData with postValue, which may be called from any thread; if
     * several posts land before the main thread runs, observers see only the latest.
     */
    private val metaDataLiveDataMutable = MutableLiveData<MessageMetaData>()
    val metaDataLiveData: LiveData<MessageMetaData> = metaDataLiveDataMutable

    /**
     * Holds the ids the server reported for the last mark-all-read. A successful undo or
     * clearUndoIds empties it, and a newer markAllAsRead overwrites it, so only the latest batch
     * can be undone.
     */
    private var undoMessageIds: List<String> = emptyList()

    init {
        fetchMetaData()
    }

    /**
     * Forces the server path regardless of the ten-minute window and starts at the first page
     * (empty cursor), which empties the table before saving.
     */
    fun refresh() = loadMessages(true)

    /** The unread count and totals, as last loaded (metaDataLiveData). */
    val metaData: LiveData<MessageMetaData>
        get() = metaDataLiveData

    /** Loads the messages from the cache, or from the server when the cache is stale. */
    fun loadMessages() = loadMessages(false)

    fun undoMarkAllRead() = undoMarkAsRead()

    private fun getCrypto() = cryptoLazy.value

    /**
     * A null guid becomes Input.absent(), so the variable is left out of the request instead of
     * being sent as null; every query and mutation here maps the guids the same way.
     */
    fun markAllAsRead(loanGuid: String? = null, loanAppGuid: String? = null) {
        // firstElement keeps only the first response the Apollo call emits.
        val observable = Rx2Apollo.from(
            snServiceProvider.apolloService.mutate(
                MarkAllPushMessageRecordsAsReadMutation(
                    loanGuid = loanGuid?.let { Input.optional(it) } ?: Input.absent(),
                    loanAppGuid = loanAppGuid?.let { Input.optional(it) } ?: Input.absent()
                )
            )
        ).firstElement()

        observable
            .onIo()
            .subscribe({ onMarkAllReadResponse(it) }, { onMarkAllReadError(it) })
    }

    /**
     * Changes the passed message in place; the decrypted bytes are read back with String's default
     * charset, matching the toByteArray() used when encrypting.
     */
    fun decryptMessage(message: Message) {
        val bytes = getCrypto().decrypt(message.encryptedMessage, Message.messageEntity)
        message.body = String(bytes)
    }


    /**
     * The undo set comes from the ids listed in the server's response, not from local rows, so
     * rows the server leaves out are neither marked nor later restored.
     */
    private fun onMarkAllReadResponse(response: Response<MarkAllPushMessageRecordsAsReadMutation.Data>) {
        val ids = response.toMessageIds()
        undoMessageIds = ids
        markLocalAsRead(undoMessageIds)

        response.toMetaData()
            .let { publishMetaData(it) }
    }

    private fun onMarkAllReadError(e: Throwable) = logUtils.logError(e)


    /**
     * The DAO write runs inside Completable.create; failures are only logged and nothing is
     * reported back to the caller.
     */
    private fun markLocalAsRead(messages: List<String>) {
        Completable.create { markAllReadLocally(messages, it) }
            .onIo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { onMarkAllReadLocalError(it) })
    }

    /**
     * onComplete is reached only if the DAO call returns; an exception thrown inside
     * Completable.create goes to the error handler instead.
     */
    private fun markAllReadLocally(messages: List<String>, emitter: CompletableEmitter) {
        messagesDAO.markAllAsRead(messages)
        emitter.onComplete()
    }

    private fun onMarkAllReadLocalError(e: Throwable) = logUtils.logError(e)


    fun markAsRead(
        messages: List<Message>,
        loanGuid: String? = null,
        loanAppGuid: String? = null,
    ) {
        // Flags are set on the caller's objects before the request, so the change shows at once;
        // they are saved only when the server answers and stay set in memory if it fails.
        messages.forEach {
            it.isRead = true
        }

        val observable = Rx2Apollo.from(
            snServiceProvider.apolloService.mutate(
                MarkPushMessageRecordsAsReadMutation(
                    ids = messages.map { it.serverMessageId },
                    markAsRead = Input.optional(true),
                    loanGuid = loanGuid?.let { Input.optional(it) } ?: Input.absent(),
                    loanAppGuid = loanAppGuid?.let { Input.optional(it) } ?: Input.absent()
                )
            )
        ).firstElement().map {
            it.toMetaData()
        }

        observable
            .onIo()
            .subscribe({ onMarkReadResponse(messages, it) }, { onMarkReadError(it) })
    }

    private fun onMarkReadResponse(messages: List<Message>, it: MessageMetaData) {
        // toList() saves a snapshot, so later changes to the caller's list do not reach the write;
        // reload false keeps all other rows.
        saveMessages(messages.toList(), false)
        publishMetaData(it)
    }

    private fun onMarkReadError(e: Throwable) = logUtils.logError(e)

    /**
     * A cursor of "" asks for the first page; any other cursor fetches a later page that is added
     * without clearing the table. The guids narrow only the server query, not the cache read.
     */
    fun loadMessages(
        reload: Boolean,
        cursor: String = "",
        loanGuid: String? = null,
        loanAppGuid: String? = null
    ) {
        if (shouldRefresh(reload)) {
            fetchFromServer(cursor, loanGuid, loanAppGuid)
        } else {
            loadMessagesFromCache()
        }
    }

    private fun loadMessagesFromCache() {
        // Every emission of the DAO stream is passed to onCachedMessagesLoaded; the subscription
        // is neither kept nor disposed here.
        messagesDAO.observeMessages()
            .subscribeOn(Schedulers.io())
            .subscribe({ onCachedMessagesLoaded(it) }, { onCacheLoadError(it) })
    }

    // Goes to the server when forced or when the last fetch is older than ten minutes.
    private fun shouldRefresh(reload: Boolean): Boolean {
        // Example: a last fetch stored at 1,000,000 ms with now at 1,500,000 gives 1,000,000 <
        // 900,000, false, so the cache is read; at 1,700,000 the limit is 1,100,000 and the server
        // is queried.
        return reload || prefs.getLongValue(LongPreference.UNSEEN_MESSAGES_TIME) < System.currentTimeMillis() - (10 * 60000)
    }

    private fun onCachedMessagesLoaded(it: List<Message>) {
        // Cached rows are rewritten in place (reload false): clearing the table here would drop a
        // server page saved after this snapshot was read.
        saveMessages(it, false)
    }

    private fun publishMetaData(metaData: MessageMetaData) {
        metaDataLiveDataMutable.postValue(metaData)
    }

    /**
     * Cache and fetch failures both show the same short toast and log; the other failures here are
     * only logged.
     */
    private fun onCacheLoadError(it: Throwable) {
        application.showShortToast(application.getString(R.string.error_retrieving_messages))
        logUtils.logError(it)
    }

    fun clearUndoIds() {
        undoMessageIds = emptyList()
    }

    private fun fetchFromServer(
        cursor: String,
        loanGuid: String?,
        loanAppGuid: String?
    ) {
        val observable = Rx2Apollo.from(
            snServiceProvider.apolloService.query(
                PushMessageRecordsQuery(
                    cursor = Input.optional(cursor),
                    loanGuid = loanGuid?.let { Input.optional(it) } ?: Input.absent(),
                    loanAppGuid = loanAppGuid?.let { Input.optional(it) } ?: Input.absent()
                )
            )
        ).firstElement()

        observable
            .onIo()
            .subscribe({ onRecordsFetched(cursor, it) }, { onFetchError(it) })
    }

    fun undoMarkAsRead(loanGuid: String? = null, loanAppGuid: String? = null) {
        // Without a preceding successful markAllAsRead, or after clearUndoIds, this makes no
        // request.
        if (undoMessageIds.isNotEmpty()) {
            val observable = Rx2Apollo.from(
                snServiceProvider.apolloService.mutate(
                    MarkPushMessageRecordsAsReadMutation(
                        ids = undoMessageIds,
                        markAsRead = Input.optional(false),
                        loanGuid = loanGuid?.let { Input.optional(it) } ?: Input.absent(),
                        loanAppGuid = loanAppGuid?.let { Input.optional(it) } ?: Input.absent()
                    )
                )
            ).firstElement()

            observable
                .onIo()
                .subscribe(::onUndoResponse, ::onUndoError)
        }
    }


    private fun onRecordsFetched(
        cursor: String,
        response: Response<PushMessageRecordsQuery.Data>
    ) {
        // Each record that came with only a plain body is encrypted before anything is saved.
        val messages = MessagesResponse.FROM_RESPONSE(response).messages
            .map {
                it.encryptIfNeeded()
            }

        response.toMetaData()
            .let {
                publishMetaData(it)
            }

        // The timestamp is set for every page, so fetching a later page also restarts the
        // ten-minute window used by shouldRefresh.
        prefs.setLongValue(LongPreference.UNSEEN_MESSAGES_TIME, System.currentTimeMillis())

        // Only the first page wipes the table, so paging through results adds rows instead of
        // replacing them.
        saveMessages(messages, cursor == "")
    }

    // Messages that arrive with a plain body are encrypted before they are stored.
    private fun Message.encryptIfNeeded() = when {
        // Example: a record with an empty encryptedMessage and body "Hi" is copied with ciphertext
        // filled in; one with a blank body or existing ciphertext is returned unchanged.
        this.encryptedMessage.isEmpty() && !this.body.isBlank() -> this.copy(
            encryptedMessage = getCrypto().encrypt(
                this.body.toByteArray(),
                Message.messageEntity
            )
        )

        else -> this
    }

    private fun onFetchError(it: Throwable) {
        application.showShortToast(application.getString(R.string.error_retrieving_messages))
        logUtils.logError(it)
    }

    private fun onUndoResponse(it: Response<MarkPushMessageRecordsAsReadMutation.Data>) {
        // Cleared before the local write so a repeated undo sends nothing; the rows reset are the
        // ids in the undo response, which can differ from the ids sent.
        undoMessageIds = emptyList()
        undoMarkAsReadLocally(it.toMessageIds())
        it.toMetaData()
            .let { publishMetaData(it) }
    }

    /**
     * Publishes mapped metadata only on success; on error the LiveData keeps its previous value
     * and the error is logged.
     */
    fun fetchMetaData(loanGuid: String? = null, loanAppGuid: String? = null) {
        Rx2Apollo.from(
            snServiceProvider.apolloService.query(
                PushMessageRecordMetaDataQuery(
                    loanGuid = loanGuid?.let { Input.optional(it) } ?: Input.absent(),
                    loanAppGuid = loanAppGuid?.let { Input.optional(it) } ?: Input.absent()
                )
            )
        ).firstElement().map {
            it.toMetaData()
        }.onIo().subscribe(::onMetaDataLoaded, ::onMetaDataError)
    }

    private fun onUndoError(it: Throwable) {
        logUtils.logError(it)
    }

    private fun undoMarkAsReadLocally(messageIds: List<String>) {
        Completable.create { undoLocallyMarkedRead(messageIds, it) }
            .onIo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, ::onUndoLocalError)
    }

    private fun undoLocallyMarkedRead(
        messages: List<String>,
        emitter: CompletableEmitter
    ) {
        messagesDAO.undoMarkAllAsRead(messages)
        emitter.onComplete()
    }

    private fun onMetaDataLoaded(metaData: MessageMetaData) {
        publishMetaData(metaData)
    }

    private fun onMetaDataError(throwable: Throwable) {
        logUtils.logError(throwable)
    }

    private fun onUndoLocalError(it: Throwable) {
        logUtils.logError(it)
    }

    private fun saveMessages(messages: List<Message>, reload: Boolean) {
        Completable.create { writeMessagesLocally(reload, messages, it) }
            .onIo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, ::onSaveError)
    }

    private fun writeMessagesLocally(
        reload: Boolean,
        messages: List<Message>,
        emitter: CompletableEmitter
    ) {
        // With reload true the table is emptied first, so the inserted list becomes the whole
        // cache.
        if (reload) messagesDAO.deleteAll()
        messagesDAO.insert(messages)
        emitter.onComplete()
    }

    private fun onSaveError(it: Throwable) {
        logUtils.logError(it)
    }

    // The name the loan updater refreshes the unread metadata by.
    fun getMetaData() = fetchMetaData()

    companion object
}
