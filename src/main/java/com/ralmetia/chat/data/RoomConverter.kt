package com.ralmetia.chat.data

import androidx.room.TypeConverter
import java.util.Date

/**
 * The chat database's type converters: dates are stored as epoch milliseconds.
 */
class RoomConverter {
    @TypeConverter
    fun fromTimestamp(value: Long): Date = Date(value)

    @TypeConverter
    fun dateToTimestamp(date: Date): Long = date.time
}
