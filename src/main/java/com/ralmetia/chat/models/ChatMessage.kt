/*
 * Holds one chat message in mutable fields, with random UUID defaults so each new message gets
 * fresh message and channel GUIDs unless given. The no-argument copy replaces both lists with
 * immutable copies, and deepCopy goes through it; EMPTY is one shared default instance.
 */
package com.ralmetia.chat.models

import okhttp3.internal.toImmutableList
import java.util.Date
import java.util.UUID

data class ChatMessage(
    var id: Int = 0,
    var messageGuid: String = UUID.randomUUID().toString(),
    var channelGuid: String = UUID.randomUUID().toString(),
    var fromMe: Boolean = false,
    var name: String = "",
    var date: Date = Date(0),
    var text: String = "",
    var failed: Boolean = false,
    var delivered: Boolean = false,
    var isSystemMessage: Boolean = false,
    var _previewText: String = "",
    var attachmentGuids: List<String> = listOf(),
    var attachments: List<Attachment> = listOf()
) {
    fun getDisplayText(): String {
        // A blank _previewText (empty or whitespace only) falls back to text; for example "  "
        // yields the message text.
        return _previewText.ifBlank { text }
    }

    /** The preview shown for this message (notifications use it). */
    val previewText: String
        get() = getDisplayText()

    /** A copy that the chat list can hold while this message changes. */
    fun deepCopy(): ChatMessage = copy()

    fun copy(): ChatMessage = copy(
            attachmentGuids = attachmentGuids.toImmutableList(),
            attachments = attachments.toImmutableList()
    )

    companion object ChatMessageCompanion {
        val EMPTY = ChatMessage()
    }
}
