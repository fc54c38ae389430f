/*
 * Room database base class that supplies the MessageDao through messageDao.
 */
package com.ralmetia.messages.data

import androidx.room.RoomDatabase

abstract class MessagesDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
}
