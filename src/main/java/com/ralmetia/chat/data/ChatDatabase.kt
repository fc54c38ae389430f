/*
 * Room database holding the five chat entity tables at schema version 1. Column types pass through
 * RoomConverter, and all reads and writes go through chatDao.
 */
package com.ralmetia.chat.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ralmetia.chat.models.Channel
import com.ralmetia.chat.models.ChannelUpdate
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.CrossRef
import com.ralmetia.chat.models.User

@Database(entities=[ChannelUpdate::class, Channel::class, CrossRef::class,ChatMessage::class, User::class], version = 1, exportSchema = false)
@TypeConverters(RoomConverter::class)
abstract class ChatDatabase : RoomDatabase() {
    /**
     * The DAO used to access the chat data.
     */
    abstract val chatDao: ChatDao
}
