/*
 * Room type converters that store a Date as epoch milliseconds and read it back, passing null
 * through both ways.
 */
package com.ralmetia.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverters {
    companion object {
        @TypeConverter
        @JvmStatic
        fun dateToMillis(date: Date?): Long? {
            return date?.time
        }

        @TypeConverter
        @JvmStatic
        fun millisToDate(millis: Long?): Date? {
            return millis?.let { Date(millis) }
        }
    }
}
