package com.ralmetia.chat.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.ralmetia.chat.models.Attachment
import com.ralmetia.chat.models.Channel
import com.ralmetia.chat.models.ChannelUpdate
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.CrossRef
import com.ralmetia.chat.models.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * ChatDao over the tables that ChatDatabase_Impl creates (Channel, User, CrossRef, ChatMessage and
 * ChannelUpdate): each @Query runs its annotation's SQL, with `?` for its `:` arguments. A message's
 * date is stored as both its original_message_server_timestamp and its message_creation_timestamp,
 * its delivered flag as delivered_online and its attachments as the JSON of their list
 * (attachments); a ChannelUpdate's channel_guid is its Guid and its date both its Last_sync_time
 * and its channel_update_server_timestamp. Writes notify the database's invalidation tracker, so
 * observeMessages re-emits; suspend calls run on the database's query executor.
 */
class ChatDao_Impl(private val db: RoomDatabase) : ChatDao {

    private val converter = RoomConverter()

    private val attachmentsAdapter: JsonAdapter<List<Attachment>> =
        Moshi.Builder().build().adapter(Types.newParameterizedType(List::class.java, Attachment::class.java))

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

    private fun execute(sql: String, vararg args: Any?) = write { it.execSQL(sql, args) }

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
        date = converter.fromTimestamp(long("message_creation_timestamp")),
        text = string("text"),
        failed = bool("failed"),
        delivered = bool("delivered_online"),
        isSystemMessage = bool("isSystemMessage"),
        _previewText = string("_previewText"),
        attachments = attachmentsAdapter.fromJson(string("attachments")) ?: emptyList()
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
        put("original_message_server_timestamp", converter.dateToTimestamp(message.date))
        put("message_creation_timestamp", converter.dateToTimestamp(message.date))
        put("text", message.text)
        put("failed", message.failed.toInt())
        put("delivered_online", message.delivered.toInt())
        put("isSystemMessage", message.isSystemMessage.toInt())
        put("_previewText", message._previewText)
        put("attachments", attachmentsAdapter.toJson(message.attachments))
    }

    override fun insertChat(channelUpdate: ChannelUpdate) = write {
        it.insert("ChannelUpdate", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("Guid", channelUpdate.channel_guid)
            put("Last_sync_time", converter.dateToTimestamp(channelUpdate.date))
            put("channel_update_server_timestamp", converter.dateToTimestamp(channelUpdate.date))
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
        read("SELECT * FROM ChannelUpdate WHERE Guid = ? LIMIT 1", arrayOf(guid)) { cursor ->
            if (cursor.moveToFirst()) {
                ChannelUpdate(cursor.string("Guid"), converter.fromTimestamp(cursor.long("Last_sync_time")))
            } else null
        }
    }

    /** With no stored row the channel counts as never read (the epoch). */
    override fun getLastSyncTime(channelGuid: String?): Date =
        read("SELECT Last_sync_time FROM ChannelUpdate WHERE Guid = ? ORDER BY channel_update_server_timestamp DESC LIMIT 1", arrayOf(channelGuid)) { cursor ->
            converter.fromTimestamp(if (cursor.moveToFirst()) cursor.getLong(0) else 0L)
        }

    override fun deleteAllChats() = execute("DELETE FROM ChannelUpdate")

    override fun clearPendingReceipts() = execute("UPDATE Channel SET delivered_online = '0'")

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
            read("SELECT * FROM ChatMessage WHERE channel_guid = ? ORDER BY original_message_server_timestamp DESC LIMIT 50", arrayOf(channelGuid)) {
                it.toMessages()
            }
        }

    override suspend fun loadMessages(channelGuid: String, timestamp: Long, limit: Int): List<ChatMessage> =
        onQueryExecutor {
            read(
                "SELECT * FROM ChatMessage WHERE channel_guid = ? and " +
                        "((original_message_server_timestamp < ?) OR " +
                        "(original_message_server_timestamp IS NULL AND message_creation_timestamp < ?)) " +
                        "ORDER BY original_message_server_timestamp DESC LIMIT ?",
                arrayOf(channelGuid, timestamp, timestamp, limit)
            ) { it.toMessages() }
        }

    override suspend fun getMessageByGuid(messageGuid: String): ChatMessage? = onQueryExecutor {
        read("SELECT * FROM ChatMessage WHERE message_guid = ?", arrayOf(messageGuid)) { cursor ->
            if (cursor.moveToFirst()) cursor.toMessage() else null
        }
    }

    override suspend fun markMessageDelivered(messageGuid: String) = onQueryExecutor {
        execute("UPDATE ChatMessage SET delivered_online = 1 WHERE message_guid = ?", messageGuid)
    }

    override suspend fun deleteMessage(messageGuid: String) = onQueryExecutor {
        execute("DELETE FROM ChatMessage WHERE message_guid = ?", messageGuid)
    }

    override fun deleteAllMessages() = execute("DELETE FROM ChatMessage")

    override fun insertReadStatus(crossRef: CrossRef) = write {
        it.insert("CrossRef", SQLiteDatabase.CONFLICT_IGNORE, ContentValues().apply {
            put("channelId", crossRef.channelId)
            put("userId", crossRef.userId)
        })
    }

    override fun updateMessage(message: ChatMessage) = write {
        it.insert("ChatMessage", SQLiteDatabase.CONFLICT_REPLACE, messageValues(message))
    }

    override fun clearCache() = execute("DELETE FROM ChannelUpdate")

    /** Nothing in the app marks a message new: the column keeps its default, 0. */
    override suspend fun markMessagesRead(channelGuid: String) = onQueryExecutor {
        execute("UPDATE ChatMessage SET is_new_message = 0 WHERE channel_guid = ? AND is_new_message = 1", channelGuid)
    }

    companion object {
        /** Converters the database must be given for this DAO: none (it builds its own RoomConverter). */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
