/*
 * Declares the Scarlet WebSocket stream for chat: Receive methods expose incoming messages and
 * typing indicators as Flowables, and Send methods push outgoing messages and indicators. The
 * extensions after the interface only forward to receivedMessages and typingIndicators.
 */
package com.ralmetia.chat.models

import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.Flowable

interface ChatStreamApi {

    @Receive
    fun receivedMessages(): Flowable<ReceivedMessage>

    @Receive
    fun typingIndicators(): Flowable<TypingIndicator>

    @Send
    fun sendMessage(sentMessage: SentMessage): Boolean

    @Send
    fun sendTypingIndicator(typingIndicator: TypingIndicator): Boolean
}

/** The incoming chat messages (receivedMessages). */
val ChatStreamApi.receivedMessages: Flowable<ReceivedMessage>
    get() = receivedMessages()

/** The incoming chat messages (receivedMessages). */
fun ChatStreamApi.observeMessages(): Flowable<ReceivedMessage> = receivedMessages()

/** The incoming typing indicators (typingIndicators). */
fun ChatStreamApi.observeTypingIndicators(): Flowable<TypingIndicator> = typingIndicators()
