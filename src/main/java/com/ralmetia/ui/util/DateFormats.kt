package com.ralmetia.ui.util

import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private fun utcFormat(pattern: String) =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

private val isoFormat = utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
private val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
private val displayDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
private val displayDateTimeFormat = SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US)
private val timeFormat = SimpleDateFormat("h:mm a", Locale.US)
private val shortDateFormat = SimpleDateFormat("MMM d", Locale.US)
private val longDateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)
private val timeOfDayFormat = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US)

/** The date formats the server sends, tried in turn by parseDate. */
internal fun dateParsers(): List<SimpleDateFormat> = listOf(
    isoFormat,
    utcFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US),
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US),
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US),
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
    apiDateFormat,
    displayDateFormat
)

private fun SimpleDateFormat.formatOrEmpty(date: Date?): String =
    date?.let { synchronized(this) { format(it) } } ?: ""

fun formatDate(date: Date?): String = displayDateFormat.formatOrEmpty(date)
fun formatDateTime(date: Date?): String = displayDateTimeFormat.formatOrEmpty(date)
fun formatTime(date: Date?): String = timeFormat.formatOrEmpty(date)

/** A server date shown as a date ("MM/dd/yyyy"); "" when it can't be read. */
fun String?.formatDate(): String = formatDate(parseDate(this))

/** A server date shown as a date; the view is the one the text goes in. */
fun String?.formatDate(view: View): String = formatDate(parseDate(this))

fun String?.formatDateTime(): String = formatDateTime(parseDate(this))
@JvmName("formatDateTimeOf")
fun Date?.formatDateTime(): String = formatDateTime(this)

/** A server timestamp shown with its time of day, e.g. "Jan 5, 2021 3:04 PM". */
fun String?.formatTimestamp(): String = timeOfDayFormat.formatOrEmpty(parseDate(this))
fun String?.toTimeOfDay(): String = timeOfDayFormat.formatOrEmpty(parseDate(this))

/** "Jan 5" */
fun String?.toShortDate(): String = shortDateFormat.formatOrEmpty(parseDate(this))

@JvmName("shortDateOf")
fun toShortDate(date: String?): String = date.toShortDate()

fun Date.toCalendar(): Calendar = Calendar.getInstance().apply { time = this@toCalendar }

private fun Date.daysFromToday(): Int {
    val day = toCalendar()
    val today = Calendar.getInstance()
    val dayOfYear = day.get(Calendar.DAY_OF_YEAR)
    var yearDays = 0
    while (day.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
        yearDays += day.getActualMaximum(Calendar.DAY_OF_YEAR)
        day.add(Calendar.YEAR, 1)
    }
    while (day.get(Calendar.YEAR) > today.get(Calendar.YEAR)) {
        day.add(Calendar.YEAR, -1)
        yearDays -= day.getActualMaximum(Calendar.DAY_OF_YEAR)
    }
    return yearDays + today.get(Calendar.DAY_OF_YEAR) - dayOfYear
}

fun Date.isToday(): Boolean = daysFromToday() == 0
fun Date.isYesterday(): Boolean = daysFromToday() == 1

/** "Jan 5, 2021" */
fun Date.toDateText(): String = longDateFormat.formatOrEmpty(this)

object DateFormats {
    /** The ISO 8601 form the server takes. */
    fun format(date: Date?): String = isoFormat.formatOrEmpty(date)

    /** "yyyy-MM-dd" */
    fun formatApi(date: Date): String = apiDateFormat.formatOrEmpty(date)

    fun formatDisplay(date: Date): String = displayDateFormat.formatOrEmpty(date)

    fun formatDate(date: Date?): String = displayDateFormat.formatOrEmpty(date)

    fun formatTimestamp(timestamp: Any?): String = (timestamp as? Date)?.formatDateTime() ?: timestamp?.toString().formatDateTime()

    /** Today's time of day, "res:yesterday", or the date, for a list row. */
    fun parse(date: Date?): String = when {
        date == null -> ""
        date.isToday() -> timeFormat.formatOrEmpty(date)
        date.isYesterday() -> "res:yesterday"
        else -> shortDateFormat.formatOrEmpty(date)
    }

    fun toCalendar(date: Date): Calendar = date.toCalendar()
}
