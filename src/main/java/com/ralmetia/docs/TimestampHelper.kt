/*
 * Gives subclasses timestamps as epoch milliseconds in strings and formats them with DateFormats.
 * Null or empty input formats as empty, and a non-numeric one formats as the current time.
 */
package com.ralmetia.docs

import com.ralmetia.ui.util.DateFormats
import java.util.Date

open class TimestampHelper {

    protected fun currentTimestamp() = System.currentTimeMillis().toString()

    protected fun formatTimestamp(timestamp: String?): String =
            if (timestamp == null || timestamp.isEmpty()) ""
            else try {
                DateFormats.formatDate(Date(timestamp.toLong()))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                DateFormats.formatDate(Date(System.currentTimeMillis()))
            }

}
