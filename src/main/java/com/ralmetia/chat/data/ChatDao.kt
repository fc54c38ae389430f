/*
 * Declares the Room queries for the chat tables: ChannelUpdate, Channel, ChatMessage, User and
 * CrossRef rows. Every insert except insertReadStatus replaces a stored row with the same primary
 * key. Messages are read in two ways. observeMessages gives a live list of a channel's newest 50.
 * loadMessages pages backward, given the oldest timestamp already shown, so a screen can watch the
 * latest messages and then fetch older ones.
 */
package com.ralmetia.chat.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralmetia.chat.models.Channel
import com.ralmetia.chat.models.ChannelUpdate
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.CrossRef
import com.ralmetia.chat.models.User
import java.util.Date

/**
 * Data access object for the local chat database.
 */
@Dao
interface ChatDao {
    //Channel/ChannelUpdate queries
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChat(channelUpdate: ChannelUpdate)

    /**
     * A Channel whose primary key is already stored is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReceipts(channels: List<Channel>)

    /**
     * Returns null when no row has the guid; a null guid matches nothing, since `= NULL` is never
     * true in SQL.
     */
    @Query("SELECT * FROM ChannelUpdate WHERE Guid = :guid LIMIT 1")
    suspend fun getChatByGuid(guid: String?): ChannelUpdate?

    @Query("SELECT Last_sync_time FROM ChannelUpdate WHERE Guid = :channelGuid ORDER BY channel_update_server_timestamp DESC LIMIT 1")
    fun getLastSyncTime(channelGuid: String?): Date

    /**
     * Runs the same statement as clearCache, so both remove every ChannelUpdate row.
     */
    @Query("DELETE FROM ChannelUpdate")
    fun deleteAllChats()

    /**
     * Resets delivered_online on every Channel row, not just one channel.
     */
    @Query("UPDATE Channel SET delivered_online = '0'")
    fun clearPendingReceipts()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertContacts(users: List<User>)

    /**
     * Room re-emits the list whenever ChatMessage changes. SQLite sorts NULL timestamps last in
     * DESC order, so messages without a server timestamp drop to the end of the 50.
     */
    @Query("SELECT * FROM ChatMessage WHERE channel_guid = :channelGuid ORDER BY original_message_server_timestamp DESC LIMIT 50")
    fun observeMessages(channelGuid: String?): LiveData<List<ChatMessage>>

    /**
     * A row qualifies if its server timestamp is below :timestamp or, when it has none, its
     * creation timestamp is. For example, timestamp 1000 with limit 20 gives up to 20 such
     * messages, newest first.
     */
    @Query(
        "SELECT * FROM ChatMessage WHERE channel_guid = :channelGuid and " +
                "((original_message_server_timestamp < :timestamp) OR " +
                "(original_message_server_timestamp IS NULL AND message_creation_timestamp < :timestamp)) " +
                "ORDER BY original_message_server_timestamp DESC LIMIT :limit"
    )
    suspend fun loadMessages(channelGuid: String, timestamp: Long, limit: Int):List<ChatMessage>

    /**
     * Returns null when no message has the guid.
     */
    @Query("SELECT * FROM ChatMessage WHERE message_guid = :messageGuid")
    suspend fun getMessageByGuid(messageGuid: String): ChatMessage?

    @Query("UPDATE ChatMessage SET delivered_online = 1 WHERE message_guid = :messageGuid")
    suspend fun markMessageDelivered(messageGuid: String)


    /**
     * Deleting a guid that is not stored changes nothing.
     */
    @Query("DELETE FROM ChatMessage WHERE message_guid = :messageGuid")
    suspend fun deleteMessage(messageGuid:String)

    @Query("DELETE FROM ChatMessage")
    fun deleteAllMessages()

    /**
     * A CrossRef already stored is kept (every refresh links the same users again).
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertReadStatus(crossRef: CrossRef)

    /**
     * Stores the message, replacing a stored row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessage(message: ChatMessage)

    /**
     * Only ChannelUpdate rows go; ChatMessage rows are kept.
     */
    @Query("DELETE FROM ChannelUpdate")
    fun clearCache()

    /**
     * Only that channel's messages lose the new flag.
     */
    @Query("UPDATE ChatMessage SET is_new_message = 0 WHERE channel_guid = :channelGuid AND is_new_message = 1")
    suspend fun markMessagesRead(channelGuid: String)


}
