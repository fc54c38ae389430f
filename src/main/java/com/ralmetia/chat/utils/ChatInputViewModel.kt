/*
 * Keeps the message list for one chat channel screen and feeds it to the UI through LiveData
 * events. init looks up the channel summary, and subscribeToChannel then stores it, requests the
 * first page and starts listening to readySubject and draftSubject. Once that page arrives,
 * subscribeToEvents adds live messages and typing indicators through upsertMessage. Each converted
 * page stores its cursor in pendingChannelGuid, which loadHistory needs before it can fetch older
 * messages. Text from draftSubject is sent at once, or held in pendingText while sendAttachment
 * uploads a file whose returned guid goes out with the next sent message.
 */
package com.ralmetia.chat.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.apollographql.apollo.api.Input
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.models.Attachment
import com.ralmetia.chat.models.AttachmentRequest
import com.ralmetia.chat.models.ChannelSummary
import com.ralmetia.chat.models.Channel
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.ReceivedMessage
import com.ralmetia.chat.models.TypingIndicator
import com.ralmetia.api.ApiServices
import com.ralmetia.apiconfig.NonNullLiveData
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.ListUtils
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.isOneOf
import com.ralmetia.ui.util.queryWithProvider
import app.loan.fragment.MessagesFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.ralmetia.chat.models.observeMessages
import com.ralmetia.chat.models.observeTypingIndicators
import unnamed.GetChannelQuery
import unnamed.GetMoreChannelMessagesQuery
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableList
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The injected fields are filled by the app component in the init block, so none of them can be
 * read before construction finishes.
 */
class ChatInputViewModel(app: Application) : AndroidViewModel(app) {
    @Inject lateinit var snServiceProvider: ApiServices
    @Inject lateinit var snChatServiceProvider : SNChatServiceProvider
    @Inject lateinit var snChannelSummaryCache : ChannelSummaryCache
    @Inject lateinit var logUtils : StatsLogger
    @Inject lateinit var chatUtils : ChatUtils
    @Inject lateinit var sessionStorage : SessionStorage

    private val app: Application
    private val disposables = CompositeDisposable()
    val readySubject: PublishSubject<Boolean> = PublishSubject.create()
    val draftSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * In-memory list in arrival order: pages are put in front, and sent and live messages are
     * appended. upsertMessage reuses the typing slot, so it adds at most one typing entry.
     */
    private val messages = mutableListOf<ChatMessage>()
    /**
     * Stored messages given to setExternalMessages; in getAllMessages their copy wins over an
     * in-memory message with the same guid.
     */
    private val externalMessages = mutableListOf<ChatMessage>()
    private val messageSentEvent = k4.a.a.c<Boolean>()
    private val messagesChangedEvent = k4.a.a.c<Boolean>()
    private val historyLoadingEvent = k4.a.a.c<Boolean>()
    private val draftTextEvent = k4.a.a.c<String>()
    /**
     * Starts as true, so the UI shows loading until the first page succeeds or fails.
     */
    private val loadingData = MutableLiveData<Boolean>().also{ LiveDataUtils.setValue(it, true) }
    private val channelSummaryData = MutableLiveData<ChannelSummary>()
    val attachmentSendingState = NonNullLiveData(false)
    /**
     * True while an upload coroutine runs; onDraftChanged reads it to choose between holding and
     * sending text.
     */
    private var attachmentSending = false
    /**
     * Set by refreshMessageFlags after the first add, replace, prepend or removal; until then
     * setExternalMessages stores the list without firing messagesChanged.
     */
    private var listLoaded = false

    private var pendingText: String? = null
    private var attachmentJob: Job? = null
    /**
     * Holds the page cursor from the last converted page; loadHistory passes it to the
     * older-messages query and does nothing while it is null.
     */
    private var pendingChannelGuid: String? = null
    /**
     * Holds the guid of the last uploaded attachment, or is empty; sendMessage attaches it and
     * clears it.
     */
    var draft: String = ""

    /**
     * Read once from the session on first use; it is the sender name of every message built by
     * sendMessage.
     */
    private val fullName: String by lazy {sessionStorage.getString("first_name") + " " + sessionStorage.getString("last_name") }

    val loading: LiveData<Boolean> get() = loadingData
    val messageSent: LiveData<Boolean> get() = messageSentEvent
    val messagesChanged: LiveData<Boolean> get() = messagesChangedEvent
    val historyLoading: LiveData<Boolean> get() = historyLoadingEvent
    val draftText: LiveData<String> get() = draftTextEvent
    val channelSummaryLiveData: LiveData<ChannelSummary> get() = channelSummaryData

    init {
        this.app = app
        GlobalApplication.appComponent.inject(this)
    }

    private fun upsertMessage(e: ChatMessage) {
        val channelGuid = e.channelGuid
        // Events for another channel, and any event before a channel is set, are dropped.
        if (channelGuid != getCurrentChannel()?.guid) return

        val list = messages
        // The search also matches the typing entry, so an incoming message takes the typing
        // indicator's slot: with [A, typing] and message B arriving, the list becomes [A, B]. The
        // first match in list order wins.
        val existingMessage = list.find { it.messageGuid.isOneOf(TYPING_MESSAGE_GUID, e.messageGuid) }

        if (existingMessage == null)
            addMessage(e)
        else
            replaceMessage(existingMessage, e)

        // Each typing entry is removed 5 seconds later unless it was replaced meanwhile; a newer
        // indicator is removed by its own timer.
        if (e.messageGuid == TYPING_MESSAGE_GUID) {
            val delay = Observable.just(e).delay(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            val disposable = delay.subscribe({ removeTypingIndicator(this, it) }, logUtils::logError)
            disposables.add(disposable)
        }
    }

    private fun replaceMessage(existingMessage: ChatMessage, e: ChatMessage) {
        // The replacement keeps the position. When the new message is outgoing and sits last, the
        // channel is marked read.
        val index = messages.indexOf(existingMessage)
        messages[index] = e
        refreshMessageFlags()
        LiveDataUtils.setValue(messagesChangedEvent, true)
        if (index == messages.lastIndex && e.fromMe)
            clearUnread()
    }

    private fun convertToMessages(fragment: MessagesFragment?): List<ChatMessage> {
        val channelGuid = getCurrentChannel()?.guid ?: return emptyList()
        if (fragment == null) return emptyList()
        // Each converted page, first or older, replaces the cursor used by loadHistory, even when
        // it yields no messages.
        pendingChannelGuid = fragment.pageInfo.cursor

        // Edges are walked in reverse order
        return fragment.edges?.reversed()?.mapNotNull { c ->
            if (c == null) return@mapNotNull null
            // Null edges are skipped. A missing createdAt becomes the epoch, which puts the
            // message first once getAllMessages sorts by time.
            val e = c.node.messageFragment
            val messageGuid = e.guid
            val fromMe = e.fromMe
            val name = e.sender.name
            val date = e.createdAt ?: Date(0)
            val text = e.text
            // Outgoing history messages start as delivered; refreshMessageFlags then keeps the
            // flag only on the newest of them.
            val delivered = e.fromMe
            val isSystemMessage = e.isSystemMessage
            // A null attachment type becomes an empty string, and a null attachment list becomes
            // an empty one.
            ChatMessage(messageGuid = messageGuid, channelGuid = channelGuid, fromMe = fromMe, name = name, date = date, text = text, delivered = delivered, isSystemMessage = isSystemMessage, attachments = e.attachments?.map { Attachment(it.attachmentType ?: "", it.imageThumbnailUrl, it.fileUrl, it.fileType, it.displayText, it.objectType, it.objectGuid) } ?: emptyList())
        } ?: emptyList()
    }

    private fun refreshMessageFlags()
    {
        // Example: outgoing m1, m2, m3 in list order with m1 and m2 delivered. Walking m3, m2, m1,
        // m3 is skipped, m2 keeps its flag and m1 loses it. The flag is changed on the message
        // objects in the list.
        var lastOutgoingMessage : ChatMessage? = null

        // Only the first flagged outgoing message met in reverse order keeps its flag
        for (message in messages.reversed().filter { it.fromMe })
        {
            if (message.delivered)
            {
                if (lastOutgoingMessage == null) {
                    lastOutgoingMessage = message
                    continue
                }
                message.delivered = false
            }
        }

        // Any call here marks the list as loaded for setExternalMessages.
        listLoaded = true
    }

    private fun addMessage(e: ChatMessage) {
        messages.add(e)
        refreshMessageFlags()
        LiveDataUtils.setValue(messagesChangedEvent, true)
    }

    private fun sendMessage(text: String) {
        // The uploaded attachment guid, if any, travels with this message only; draft is cleared
        // before the send so it cannot be attached again.
        val attachmentGuids = if (draft.isEmpty()) emptyList() else listOf(draft)
        draft = ""
        val channelGuid = getCurrentChannel()?.guid ?: ""
        // No messageGuid is given, and the channel guid falls back to an empty string when no
        // channel is set. The message is appended only from the callback given to send, while
        // messageSentEvent fires right away.
        val chatMessage = ChatMessage(channelGuid = channelGuid, fromMe = true, name = fullName, date = Date(), text = text, attachmentGuids = attachmentGuids)
        snChatServiceProvider.send(chatMessage) { addMessage(chatMessage) }
        LiveDataUtils.setValue(messageSentEvent, true)
    }

    private fun prependMessages(messageList: List<ChatMessage>, move: Boolean) {
        // Pages are inserted at the front in the order convertToMessages returns them.
        // historyLoadingEvent carries move: true for the first page, false for older pages.
        messages.addAll(0, messageList)
        refreshMessageFlags()
        LiveDataUtils.setValue(historyLoadingEvent, move)
    }

    /**
     * Removes by equality and reports through historyLoadingEvent with false, not through
     * messagesChanged.
     */
    fun removeMessage(message: ChatMessage) {
        messages.remove(message)
        refreshMessageFlags()
        LiveDataUtils.setValue(historyLoadingEvent, false)
    }

    fun sendAttachment(result: Pair<String, String>?) {
        // The draft is cleared and any running upload is cancelled, so only the newest attachment
        // can end up in draft.
        draft = ""

        attachmentJob?.cancel()

        // With no file to upload, any held text is sent at once without an attachment.
        if (result == null) {
            sendPendingText()
            return
        }

        attachmentJob = viewModelScope.launch {
            val activeChannel = chatUtils.getActiveChannelGuid() ?: ""
            // Without an active channel guid the upload is skipped and held text is sent without
            // an attachment.
            if (activeChannel.isNotEmpty()) {
                attachmentSending = true
                try {
                    // On success the returned guid is kept in draft for sendMessage. On any other
                    // failure draft stays empty, and the held text is still sent after logging.
                    draft = snServiceProvider.longService.uploadChatFile(AttachmentRequest(activeChannel, result.first, result.second)).guid
                } catch (e: CancellationException) {
                    // A newer attachment cancelled this upload; its own job sends the held text.
                    throw e
                } catch (e: Exception) {
                    logUtils.logError(e)
                }
            }

            // Reached after success, failure or a skipped upload, but not after cancellation.
            sendPendingText()
        }
    }

    private fun sendPendingText() {
        // The flag is reset before sending so that setPendingText publishes false to
        // attachmentSendingState.
        attachmentSending = false

        // Only the last text held during the upload is sent, since each held draft overwrites
        // pendingText.
        pendingText?.let {
            setPendingText(null)
            sendMessage(it)
        }
    }

    private fun setPendingText(value: String?)
    {
        pendingText = value
        // Publishes the upload flag, not the text: holding text during an upload shows true, and
        // releasing it afterwards shows false.
        LiveDataUtils.setValue(attachmentSendingState, attachmentSending)
    }

    fun setPendingChannelGuidValue(value: String?) {
        pendingChannelGuid = value
    }

    fun loadHistory(): Unit? {
        // Returns null without touching loading when no cursor is known; otherwise it returns
        // Unit.
        val pendingChannelGuid = pendingChannelGuid ?: return null
        LiveDataUtils.setValue(loadingData, true)

        val channelGuid = getCurrentChannel()?.guid ?: return Unit
        // Only the first response is taken. Converting it replaces the cursor for the next call,
        // and onHistoryLoaded prepends the result.
        disposables.add(GetMoreChannelMessagesQuery(Input.optional(channelGuid), Input.absent(), pendingChannelGuid).queryWithProvider(snServiceProvider)
                .firstElement()
                .map { convertToMessages(it.data?.channel?.messages?.fragments?.messagesFragment) }
                .subscribe({ onHistoryLoaded(this, it) }, { onHistoryError(this, it) }))
        return Unit
    }

    fun init(channelGuid: String)
    {
        // The summary is read on the IO dispatcher; if the cache has none, no channel is set and
        // nothing is subscribed.
        viewModelScope.launch(Dispatchers.IO) {
            // The channel is set on the main thread, before its first page is asked for: the page's
            // messages are read against it.
            snChannelSummaryCache.getSummary(channelGuid)?.let { withContext(Dispatchers.Main) { subscribeToChannel(it) } }
        }
    }

    fun getAllMessages() : List<ChatMessage> {
        // External messages go in first, so distinctBy keeps their copy. The sort is stable, so
        // equal times keep that merged order. Example: external X at 10:00, and in-memory X and Y
        // at 09:00, give Y then the external X.
        val workingList : ArrayList<ChatMessage> = ArrayList()
        workingList.addAll(externalMessages)
        workingList.addAll(messages)

        val messages = workingList
                .distinctBy { it.messageGuid }
                .sortedWith(compareBy { it.date.time }).toMutableList()

        // The typing indicator always stays at the end of the list
        messages.find { it.messageGuid == TYPING_MESSAGE_GUID }?.let {
            messages.remove(it)
            messages.add(it)
        }

        return messages.toImmutableList()
    }

    fun getCurrentChannel(): Channel? = channelSummaryData.value?.channel

    fun setExternalMessages(l: List<ChatMessage>) {
        // An equal list is ignored, so repeated identical updates fire nothing.
        if (ListUtils.areListsEqual(externalMessages, l)) return

        externalMessages.clear()
        externalMessages.addAll(l)
        val list = l.map { it.messageGuid }

        // In-memory messages whose guid now appears in the stored list are dropped; only the first
        // match per guid is removed.
        list.forEach {
            messages.find { e -> e.messageGuid == it }?.let { message ->
                messages.remove(message)
            }
        }

        if(listLoaded)
            LiveDataUtils.setValue(messagesChangedEvent, true)
    }

    override fun onCleared() {
        // Disposes every Rx subscription held here, including pending typing timers.
        disposables.clear()
    }

    fun subscribeToEvents() {
        // Called from onSendSuccess; each call adds another pair of subscriptions.
        disposables.add(snChatServiceProvider.service.observeMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onIncomingMessage(this, it) }, logUtils::logError))

        disposables.add(snChatServiceProvider.service.observeTypingIndicators()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTypingIndicator(this, it) }, logUtils::logError))
    }

    private fun subscribeToChannel(d: ChannelSummary) {
        // The summary is published before the query so that convertToMessages and upsertMessage
        // can read the channel guid.
        LiveDataUtils.setValue(channelSummaryData, d)
        // onSendSuccess and onSendError handle this first page. Both end loading, and success
        // prepends the page and starts live events.
        disposables.add(GetChannelQuery(Input.optional(d.channel.guid), Input.absent(), Input.absent()).queryWithProvider(snServiceProvider)
                .firstElement()
                .map { convertToMessages(it.data?.channel?.messages?.fragments?.messagesFragment) }
                .subscribe({ onSendSuccess(this, it) }, { onSendError(this, it) }))

        // throttleFirst passes the first value and drops the rest for 4 seconds, so
        // markChannelRead, which calls startTyping, runs at most once per window.
        disposables.add(readySubject
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ markChannelRead(this, d, it) }, logUtils::logError))

        // Subscribed at once, here on the main thread: the subject keeps nothing for a later
        // subscriber, so a send tapped as soon as the channel shows would be lost.
        disposables.add(draftSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDraftChanged(this, it) }, logUtils::logError))
    }

    /**
     * The functions from here down to subscribeVisibility are aliases; subscribeBottom,
     * subscribeRefresh, subscribeScroll and subscribeVisibility expose messageSent,
     * messagesChanged, historyLoading and attachmentSendingState.
     */
    fun channelSummaryLiveData(): LiveData<ChannelSummary> = channelSummaryLiveData

    fun initChannel(channelGuid: String) = init(channelGuid)

    fun getMessages(): List<ChatMessage> = getAllMessages()

    fun currentChannel(): Channel? = getCurrentChannel()

    /** Messages stored for this channel (from the chat database). */
    fun updateMessages(stored: List<ChatMessage>) = setExternalMessages(stored)

    /** Typing in the input: each true sends a typing indicator (at most one every 4 s). */
    fun indicatorsSubject(): PublishSubject<Boolean> = readySubject

    fun markChannelRead() = clearUnread()

    fun subscribeBottom(): LiveData<Boolean> = messageSent

    fun subscribeRefresh(): LiveData<Boolean> = messagesChanged

    fun subscribeScroll(): LiveData<Boolean> = historyLoading

    fun subscribeDraft(): LiveData<String> = draftText

    fun subscribeLoading(): LiveData<Boolean> = loading

    fun subscribeVisibility(): LiveData<Boolean> = attachmentSendingState

    /**
     * Nothing is sent before a channel is set; completion is ignored and errors are logged.
     */
    fun clearUnread() {
        getCurrentChannel()?.let {
            disposables.add(chatUtils.markChannelReadByChannel(it).subscribe({ onMarkReadComplete() }, logUtils::logError))
        }
    }

    companion object
    {
        // Guid of the transient message that shows the typing indicator
        private const val TYPING_MESSAGE_GUID = "01234567-89ab-cdef-0123-456789abcdef"

        // Removes the entry only if it is still the same object the timer was started for; a later
        // indicator or a real message in that slot stays.
        private fun removeTypingIndicator(viewModel: ChatInputViewModel, e: ChatMessage) {
            val typing = viewModel.messages.find { it.messageGuid == TYPING_MESSAGE_GUID }
            if (typing === e) {
                viewModel.messages.remove(e)
                LiveDataUtils.setValue(viewModel.messagesChangedEvent, true)
            }
        }

        private fun onIncomingMessage(viewModel: ChatInputViewModel, e: ReceivedMessage) {
            // Received payloads go through the same channel filter and slot logic as typing
            // indicators.
            viewModel.upsertMessage(e.payload.toChatMessage())
        }

        private fun onTypingIndicator(viewModel: ChatInputViewModel, e: TypingIndicator) {
            // Only guid and channel are set; the rest of ChatMessage keeps its defaults.
            viewModel.upsertMessage(ChatMessage(messageGuid = TYPING_MESSAGE_GUID, channelGuid = e.payload.channelGuid))
        }

        private fun markChannelRead(viewModel: ChatInputViewModel, d: ChannelSummary, status: Boolean?) {
            // Sends startTyping for the channel with the session's stored guid, or an empty string
            // when none is stored; status is not used.
            viewModel.snChatServiceProvider.startTyping(d.channel.guid, viewModel.sessionStorage.getString("guid") ?: "")
        }

        private fun onDraftChanged(viewModel: ChatInputViewModel, s: String) {
            // While an upload runs, the text is held and sent after it ends; otherwise it is sent
            // now.
            if (viewModel.attachmentSending)
                viewModel.setPendingText(s)
            else
                viewModel.sendMessage(s)
        }

        private fun onSendSuccess(viewModel: ChatInputViewModel, l: List<ChatMessage>) {
            LiveDataUtils.setValue(viewModel.loadingData, false)
            viewModel.prependMessages(l, true)
            // Live events start only after the first page is in the list, so later messages are
            // appended after it.
            viewModel.subscribeToEvents()
        }

        private fun onSendError(viewModel: ChatInputViewModel, error: Throwable) {
            LiveDataUtils.setValue(viewModel.loadingData, false)
            viewModel.logUtils.logError(error)
        }

        private fun onHistoryLoaded(viewModel: ChatInputViewModel, l: List<ChatMessage>) {
            LiveDataUtils.setValue(viewModel.loadingData, false)
            // Older pages are prepended with move false, unlike the first page.
            viewModel.prependMessages(l, false)
        }

        private fun onHistoryError(viewModel: ChatInputViewModel, error: Throwable) {
            LiveDataUtils.setValue(viewModel.loadingData, false)
            viewModel.logUtils.logError(error)
        }

        // Nothing to do once the channel is marked read
        private fun onMarkReadComplete() {

        }
    }
}

/** The text the user sends (draftSubject). */
fun ChatInputViewModel.getDraftSubject(): PublishSubject<String> = draftSubject

// The older-messages page, read by the names the history loader uses.
private val GetMoreChannelMessagesQuery.Data.channel get() = channelValue

/**
 * These getters map the query's value fields to the names used by the conversion chain in
 * loadHistory.
 */
private val GetMoreChannelMessagesQuery.Channel.messages get() = messagesValue

private val GetMoreChannelMessagesQuery.Messages.fragments get() = fragmentsValue

private val GetMoreChannelMessagesQuery.Messages.Fragments.messagesFragment get() = messagesFragmentValue
