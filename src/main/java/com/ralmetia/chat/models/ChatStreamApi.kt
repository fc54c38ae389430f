package com.ralmetia.chat.models

/**
 * Inbound streams are exposed reactively, while sends return a Boolean result.
 */
interface ChatStreamApi {

    @e4.j.b.t.a
    fun receivedMessages(): io.reactivex.i<ReceivedMessage>

    @e4.j.b.t.a
    fun typingIndicators(): io.reactivex.i<TypingIndicator>

    @e4.j.b.t.b
    fun sendMessage(sentMessage: SentMessage): Boolean

    @e4.j.b.t.b
    fun sendTypingIndicator(typingIndicator: TypingIndicator): Boolean
}

/** The incoming chat messages (receivedMessages). */
val ChatStreamApi.receivedMessages: io.reactivex.i<ReceivedMessage>
    get() = receivedMessages()

/** The incoming chat messages (receivedMessages). */
fun ChatStreamApi.observeMessages(): io.reactivex.i<ReceivedMessage> = receivedMessages()

/** The incoming typing indicators (typingIndicators). */
fun ChatStreamApi.observeTypingIndicators(): io.reactivex.i<TypingIndicator> = typingIndicators()
