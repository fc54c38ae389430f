/*
 * Runs the chat websocket and outgoing chat messages. connect fetches the socket URL with a
 * GraphQL query. startService then builds a Scarlet client whose lifecycle is driven by
 * connectionSubject, and it hands every received message to chatUtils.handleMessage on the main
 * thread. send stores a message locally and delivers it over the socket when one is started,
 * otherwise through CreateChannelMessageMutation. It marks the message failed when offline, on
 * error, or when delivery is still unconfirmed after 10 seconds. stop disposes every subscription
 * in disposables and stops the socket lifecycle.
 */
package com.ralmetia.chat.utils

import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.models.ChatStreamApi
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.ReceivedMessage
import com.ralmetia.chat.models.SentMessage
import com.ralmetia.chat.models.SentMessageAttachment
import com.ralmetia.chat.models.SentMessagePayload
import com.ralmetia.chat.models.TypingIndicator
import com.ralmetia.chat.models.TypingIndicatorPayload
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.mutateWithProvider
import com.ralmetia.ui.util.parseDateOrNow
import com.ralmetia.ui.util.with
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import com.ralmetia.chat.models.receivedMessages
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CreateChannelMessageMutation
import unnamed.GetWsUrlQuery
import java.util.Date
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import io.reactivex.schedulers.Schedulers

open class SNChatServiceProvider(
  private val snServiceProvider: ApiServices,
  private val sessionStorage: SessionStorage,
  private val logUtils: StatsLogger,
  private val chatUtils: ChatUtils,
  private val chatDAO: ChatDao,
  private val app: GlobalApplication
) {

  /**
   * Non-null only from startService until stop; send reads it to choose between the socket and the
   * mutation.
   */
  var connectionSubject: LifecycleRegistry? = null
    private set
  /**
   * Assigned only by startService and never reset by stop, so isServiceReady stays true after
   * stop; reading it earlier throws.
   */
  open lateinit var service: ChatStreamApi

  /**
   * Holds the incoming-message stream, typing sends and message sends, so stop also cancels sends
   * still in flight.
   */
  private val disposables = CompositeDisposable()

  private fun startService(url: String) {
    // A blank URL, such as when the query returns no ws_server data, starts no socket, so
    // connectionSubject stays null and send keeps using the mutation.
    if (url.isBlank()) return
    val subject = LifecycleRegistry(0L)
    // The registry is put in Started so Scarlet's lifecycle lets the socket connect; stop later
    // emits Stopped to close it.
    subject.onNext(Lifecycle.State.Started)
    this.connectionSubject = subject
    // The session token goes in the URL's query string, and DateAdapter lets Moshi convert the
    // Date fields of socket messages.
    service = Scarlet.Builder().webSocketFactory(snServiceProvider.httpClient.newWebSocketFactory(
      "$url?token=${sessionStorage["token"]}"
    )).addMessageAdapterFactory(MoshiMessageAdapter.Factory(Moshi.Builder().add(DateAdapter()).build()))
      .addStreamAdapterFactory(RxJava2StreamAdapterFactory()).lifecycle(subject).build().create(ChatStreamApi::class.java)

    // Stream errors are logged, and the subscription is not restarted after an error.
    disposables.add(service.receivedMessages.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
      { handleReceivedMessage(it) },
      { logUtils.logError(it) }
    ))
  }

  open fun stop() {
    disposables.clear()
    // Clearing connectionSubject makes later sends go through the mutation.
    connectionSubject?.onNext(Lifecycle.State.Stopped.WithReason(ShutdownReason.GRACEFUL)); connectionSubject = null
  }

  private fun handleReceivedMessage(message: ReceivedMessage) {
    GlobalScope.launch(Dispatchers.Main) {
      chatUtils.handleMessage(message.payload.toChatMessage())
    }
  }

  private fun sendTypingIndicator(channelGuid: String, userGuid: String) {
    service.sendTypingIndicator(TypingIndicator(payload = TypingIndicatorPayload(channelGuid, userGuid)))
  }

  open fun startTyping(channelGuid: String, userGuid: String) {
    val disposable = Completable.fromAction { sendTypingIndicator(channelGuid, userGuid) }
      .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { logUtils.logError(it) })
    disposables.add(disposable)
  }

  open fun isServiceReady(): Boolean { return this::service.isInitialized }

  open fun send(message: ChatMessage, retry: Boolean = false, callback: () -> Unit = {}) {
    // When offline, the message is marked failed and the method returns before it is stored or
    // sent.
    if (!app.isConnected) { GlobalScope.launch { chatUtils.setMessageFailed(message) }; return }

    // Without a socket connection (none started, or one whose send the chat library refuses because
    // its socket is not connected) the message goes through the GraphQL mutation
    val mutation = CreateChannelMessageMutation(
      channelGuid = message.channelGuid, messageGuid = message.messageGuid, message = message.text
    ).mutateWithProvider(snServiceProvider).ignoreElements()
    // defer delays the socket attempt until subscription, which runs on the io scheduler. If the
    // library's send returns false, the same subscription runs the mutation instead.
    val disposable = if (connectionSubject == null) mutation
    else Completable.defer { if (sendMessageRequest(message)) Completable.complete() else mutation }

    GlobalScope.launch {
      // The local copy is stored before the message goes out, so that the server's echo (the
      // delivery confirmation) finds and replaces it, rather than being replaced or stored twice.
      chatUtils.handleMessage(message, retry)
      // callback runs only on success; an error marks the message failed and logs it.
      disposables.add(disposable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        callback()
      }, { e ->
        GlobalScope.launch {
          chatUtils.setMessageFailed(message)
        }
        logUtils.logError(e)
      }))
      // Only new outgoing messages not yet delivered get the timeout; received, already delivered
      // and retried messages stop here.
      if (!message.fromMe || message.delivered || retry) return@launch

      // Mark the message failed if delivery is not confirmed within 10 seconds
      delay(10_000)
      // The message is read again from the DAO because the passed copy's delivered flag does not
      // change. If the row is gone, nothing is marked.
      val m = chatDAO.getMessageByGuid(message.messageGuid) ?: return@launch
      if (!m.delivered) { chatUtils.setMessageFailed(m) }
    }
  }

  private fun sendMessageRequest(message: ChatMessage): Boolean {
    // Returns the library's result for the send; all attachment guids go into a single
    // SentMessageAttachment.
    return service.sendMessage(
      SentMessage(
        message_guid = message.messageGuid,
        payload = SentMessagePayload(
          channel_guid = message.channelGuid,
          message = message.text,
          attachments = listOf(
            SentMessageAttachment(message.attachmentGuids)
          )
        )
      )
    )
  }

  /** Connects the chat websocket: fetches its URL, then starts the service (fetchWebSocketUrl). */
  open fun connect(): Completable = fetchWebSocketUrl()

  open fun fetchWebSocketUrl(): Completable {
    return GetWsUrlQuery().with(snServiceProvider)
      .flatMapCompletable { response ->
        CompletableSource {
          // orEmpty turns a missing URL into an empty string, so startService returns without
          // connecting, yet the Completable still completes.
          startService(response.data?.ws_server?.connection_url.orEmpty())
          it.onComplete()
        }
      }
      .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Lets Moshi read dates with parseDateOrNow and write them with DateFormats.format.
   */
  class DateAdapter {
    @FromJson
    fun fromJson(src: String): Date { return parseDateOrNow(src) }

    @ToJson
    fun toJson(src: Date): String {
      return DateFormats.format(src)
    }
  }
}

// The websocket address in the query's answer, by the names the service reads it by.
private val GetWsUrlQuery.WsServerData.ws_server get() = wsServer

private val GetWsUrlQuery.WsServer.connection_url get() = connectionUrl
