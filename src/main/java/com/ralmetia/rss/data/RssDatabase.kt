/*
 * Room database whose only member hands out the feed item DAO.
 */
package com.ralmetia.rss.data

import androidx.room.RoomDatabase

abstract class RssDatabase : RoomDatabase() {
    abstract fun getRssDao():RssDao
}
