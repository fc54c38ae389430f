package com.ralmetia.chat.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.ralmetia.chat.models.Channel
import com.ralmetia.chat.models.ChannelUpdate
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.CrossRef
import com.ralmetia.chat.models.User
import java.util.Date
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * ChatDao over the tables that ChatDatabase_Impl creates (Channel, User, CrossRef, ChatMessage and
 * LastUpdated, which holds ChannelUpdate rows). Writes notify the database's invalidation tracker,
 * so observeMessages re-emits; suspend calls run on the database's query executor.
 */
class ChatDao_Impl(private val db: RoomDatabase) : ChatDao {

    private val converter = RoomConverter()

    private fun write(block: (androidx.sqlite.db.SupportSQLiteDatabase) -> Unit) {
        val database = db.openHelper.writableDatabase
        database.beginTransaction()
        try {
            block(database)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        db.invalidationTracker.refreshVersionsAsync()
    }

    private fun <T> read(sql: String, args: Array<Any?>, map: (Cursor) -> T): T =
        db.openHelper.readableDatabase.query(sql, args).use(map)

    private suspend fun <T> onQueryExecutor(block: () -> T): T =
        withContext(db.queryExecutor.asCoroutineDispatcher()) { block() }

    private fun Boolean.toInt() = if (this) 1 else 0

    private fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""
    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
    private fun Cursor.bool(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0

    private fun Cursor.toMessage() = ChatMessage(
        id = long("id").toInt(),
        messageGuid = string("message_guid"),
        channelGuid = string("channel_guid"),
        fromMe = bool("fromMe"),
        name = string("name"),
        date = converter.fromTimestamp(long("date")),
        text = string("text"),
        failed = bool("failed"),
        delivered = bool("delivered"),
        isSystemMessage = bool("isSystemMessage"),
        _previewText = string("_previewText")
    )

    private fun Cursor.toMessages(): List<ChatMessage> {
        val list = ArrayList<ChatMessage>(count)
        while (moveToNext()) list.add(toMessage())
        return list
    }

    private fun messageValues(message: ChatMessage) = ContentValues().apply {
        // id 0 means "no id yet": the row gets the next autoincrement id.
        if (message.id != 0) put("id", message.id)
        put("message_guid", message.messageGuid)
        put("channel_guid", message.channelGuid)
        put("fromMe", message.fromMe.toInt())
        put("name", message.name)
        put("date", converter.dateToTimestamp(message.date))
        put("text", message.text)
        put("failed", message.failed.toInt())
        put("delivered", message.delivered.toInt())
        put("isSystemMessage", message.isSystemMessage.toInt())
        put("_previewText", message._previewText)
    }

    override fun insertChat(channelUpdate: ChannelUpdate) = write {
        it.insert("LastUpdated", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("channel_guid", channelUpdate.channel_guid)
            put("date", converter.dateToTimestamp(channelUpdate.date))
        })
    }

    override fun insertReceipts(channels: List<Channel>) = write { database ->
        channels.forEach { channel ->
            database.insert("Channel", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                put("channelId", channel.channelId)
                put("guid", channel.guid)
                put("displayName", channel.displayName)
                put("unread", channel.unread.toInt())
                put("previewText", channel.previewText)
                put("updatedAt", converter.dateToTimestamp(channel.updatedAt))
                put("lastFailedMessage", converter.dateToTimestamp(channel.lastFailedMessage))
            })
        }
    }

    override suspend fun getChatByGuid(guid: String?): ChannelUpdate? = onQueryExecutor {
        read("SELECT * FROM LastUpdated WHERE channel_guid = ? LIMIT 1", arrayOf(guid)) { cursor ->
            if (cursor.moveToFirst()) {
                ChannelUpdate(cursor.string("channel_guid"), converter.fromTimestamp(cursor.long("date")))
            } else null
        }
    }

    /** With no stored row the channel counts as never read (the epoch). */
    override fun getLastSyncTime(channelGuid: String?): Date =
        read("SELECT date FROM LastUpdated WHERE channel_guid = ? LIMIT 1", arrayOf(channelGuid)) { cursor ->
            converter.fromTimestamp(if (cursor.moveToFirst()) cursor.getLong(0) else 0L)
        }

    override fun deleteAllChats() = write { it.delete("LastUpdated", null, null) }

    override fun clearPendingReceipts() = write {
        it.update("Channel", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply { put("unread", 0) }, null, null)
    }

    override fun insertContacts(users: List<User>) = write { database ->
        users.forEach { user ->
            database.insert("User", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                if (user.userId != 0) put("userId", user.userId)
                put("guid", user.guid)
                put("firstName", user.firstName)
                put("lastName", user.lastName)
                put("fullName", user.fullName)
                put("imageUrl", user.imageUrl)
                put("isMe", user.isMe.toInt())
                put("email", user.email)
                put("contactType", user.contactType)
            })
        }
    }

    override fun observeMessages(channelGuid: String?): LiveData<List<ChatMessage>> =
        db.invalidationTracker.createLiveData(arrayOf("ChatMessage"), false) {
            read("SELECT * FROM ChatMessage WHERE channel_guid = ? ORDER BY date DESC LIMIT 50", arrayOf(channelGuid)) {
                it.toMessages()
            }
        }

    override suspend fun loadMessages(channelGuid: String, timestamp: Long, limit: Int): List<ChatMessage> =
        onQueryExecutor {
            read(
                "SELECT * FROM ChatMessage WHERE channel_guid = ? AND date < ? ORDER BY date DESC LIMIT ?",
                arrayOf(channelGuid, timestamp, limit)
            ) { it.toMessages() }
        }

    override suspend fun getMessageByGuid(messageGuid: String): ChatMessage? = onQueryExecutor {
        read("SELECT * FROM ChatMessage WHERE message_guid = ? LIMIT 1", arrayOf(messageGuid)) { cursor ->
            if (cursor.moveToFirst()) cursor.toMessage() else null
        }
    }

    override suspend fun markMessageDelivered(messageGuid: String) = onQueryExecutor {
        write {
            it.update("ChatMessage", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply { put("delivered", 1) },
                "message_guid = ?", arrayOf(messageGuid))
        }
    }

    override suspend fun deleteMessage(messageGuid: String) = onQueryExecutor {
        write { it.delete("ChatMessage", "message_guid = ?", arrayOf(messageGuid)) }
    }

    override fun deleteAllMessages() = write { it.delete("ChatMessage", null, null) }

    override fun insertReadStatus(crossRef: CrossRef) = write {
        it.insert("CrossRef", SQLiteDatabase.CONFLICT_IGNORE, ContentValues().apply {
            put("channelId", crossRef.channelId)
            put("userId", crossRef.userId)
        })
    }

    override fun updateMessage(message: ChatMessage) = write {
        it.insert("ChatMessage", SQLiteDatabase.CONFLICT_REPLACE, messageValues(message))
    }

    override fun clearCache() = write { it.delete("LastUpdated", null, null) }

    /** Nothing marks messages new in this schema; reading the channel clears its unread flag. */
    override suspend fun markMessagesRead(channelGuid: String) = onQueryExecutor {
        write {
            it.update("Channel", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply { put("unread", 0) },
                "guid = ?", arrayOf(channelGuid))
        }
    }

    companion object {
        /** Converters the database must be given for this DAO: none (it builds its own RoomConverter). */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
