package com.ralmetia.message

import com.facebook.crypto.Entity
import com.ralmetia.ui.util.booleanValue
import com.ralmetia.ui.util.optDate
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.stringValue
import app.loan.fragment.PushMessageRecordList
import org.json.JSONObject
import java.text.DateFormat
import java.util.Date

/**
 * A single message in a conversation thread.
 *
 * Each message has an encrypted body, a read/seen flag,
 * an optional contextTitle, and source metadata.
 */
data class Message(
    var messageId: Long = 0L,
    /** Server-assigned ID. */
    val serverMessageId: String,
    /** Encrypted message body. */
    val encryptedMessage: ByteArray,
    /** Nav action to perform when this message is tapped (e.g., "view_milestones"). */
    val action: String,
    val origin: String,
    val detail: String,
    var isRead: Boolean,
    val isSeen: Boolean,
    val createdAt: Date?,
    val source: MessageSource?,
    val title: String = "res:new_notification",
    var cursor: String? = null,
    var hasNextPage: Boolean? = null,
    var loanGuid: String? = null,
    var loanAppGuid: String? = null,
    var contextTitle: String? = null,
) {

    /**
     * Set after construction by both parsers; starts empty until a parser or caller assigns it.
     */
    var message: String = ""

    /** The decoded message text (message). */
    var body: String
        get() = message
        set(value) {
            message = value
        }

    /** True when [action] is set and is either a known in-app destination or comes with a [detail]. */
    fun isNavigable(): Boolean =
        !action.isBlank() &&
            (action in arrayOf("view_milestones", "view_loan_app", "view_documents") || !detail.isBlank())

    // Equality ignores the title, paging and loan fields but includes the message text.
    override fun equals(other: Any?): Boolean {
        // Fields are var, so a message placed in a hash set and then changed, for example by
        // setting isRead, may no longer be found there.
        if (this === other) return true
        if (other !is Message) return false
        if (messageId != other.messageId) return false
        if (serverMessageId != other.serverMessageId) return false
        // Byte arrays compare by reference under ==, so contentEquals is needed for two messages
        // with the same encrypted bytes to be equal.
        if (!encryptedMessage.contentEquals(other.encryptedMessage)) return false
        if (action != other.action) return false
        if (origin != other.origin) return false
        if (detail != other.detail) return false
        if (isRead != other.isRead) return false
        if (isSeen != other.isSeen) return false
        if (createdAt != other.createdAt) return false
        if (source != other.source) return false
        // The decoded text lives outside the constructor, so the generated data class equality
        // would ignore it; it is compared here explicitly.
        if (message != other.message) return false
        return true
    }

    /**
     * Hashes exactly the fields equals compares, omitting title, cursor, hasNextPage, loanGuid,
     * loanAppGuid and contextTitle; adding a field to one method requires adding it to the other.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + serverMessageId.hashCode()
        // Must stay in step with equals: contentHashCode matches contentEquals, so equal messages
        // always hash alike.
        result = 31 * result + encryptedMessage.contentHashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + origin.hashCode()
        result = 31 * result + detail.hashCode()
        result = 31 * result + isRead.hashCode()
        result = 31 * result + isSeen.hashCode()
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + message.hashCode()
        return result
    }

    /**
     * Both parsers leave messageId at zero, encryptedMessage empty and isSeen false; callers fill
     * these in after parsing.
     */
    companion object {

        /**
         * Shared crypto entity name for message bodies; data encrypted under one name is tied to
         * that name, so it must stay constant.
         */
        val entity = Entity("MESSAGE_DB")

        val messageEntity: Entity
            get() = entity

        private val dateFormat: DateFormat = DateFormat.getDateInstance()

        /** Builds a message from a server JSON object. */
        val jsonParser: (JSONObject) -> Message = {
            val parsed = Message(
                messageId = 0L,
                serverMessageId = it.stringValue("id"),
                encryptedMessage = ByteArray(0),
                action = it.stringValue("action"),
                origin = it.stringValue("origin"),
                detail = it.stringValue("detail"),
                isRead = it.booleanValue("client_read_msg", false),
                isSeen = false,
                createdAt = it.optDate("created_at"),
                source = it.optObject("from", MessageSource.jsonParser),
            )
            parsed.message = it.stringValue("message")
            parsed
        }

        val jsonMapper: (JSONObject) -> Message
            get() = jsonParser

        /** Builds a message from a GraphQL list node. */
        val nodeParser: (PushMessageRecordList.Node) -> Message = { node ->
            val record = node.fragments.pushMessageRecord
            val parsed = Message(
                messageId = 0L,
                serverMessageId = record.id,
                encryptedMessage = ByteArray(0),
                action = record.action ?: "",
                origin = "",
                detail = record.detail ?: "",
                isRead = record.clientReadMsg,
                isSeen = false,
                createdAt = record.createdAt,
                source = MessageSource.recordParser(record.from),
                title = record.title,
                loanGuid = record.loanGuid,
                loanAppGuid = record.loanAppGuid,
                contextTitle = record.contextTitle,
            )
            parsed.message = record.message
            parsed
        }

        val nodeMapper: (PushMessageRecordList.Node) -> Message
            get() = nodeParser
    }
}

/** Paging: the cursor of the page this message ends. */
fun Message.setCursor(cursor: String?) {
    this.cursor = cursor
}

fun Message.setHasNextPage(hasNextPage: Boolean?) {
    this.hasNextPage = hasNextPage
}
