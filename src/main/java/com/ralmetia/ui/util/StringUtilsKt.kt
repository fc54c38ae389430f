/*
 * Formats, checks and converts text for display: HTML to styled or plain text, currency, phone
 * numbers, US states and ZIP codes, dates, URLs and string resource references. Most helpers
 * accept a null receiver and return an empty or null result for null, blank or the literal text
 * "null" instead of throwing. All the date helpers go through parseDate, which tries each parser
 * from dateParsers() in turn. The currency helper uses one shared, lazily created US formatter.
 */
package com.ralmetia.ui.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import com.ralmetia.loans.client.s__7470.BuildConfig
import com.ralmetia.contacts.ContactType
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.net.URL
import java.net.URLDecoder
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Created on first use and then shared by every caller; it rounds to at most two decimal places in
 * US dollar style.
 */
val DEFAULT_CURRENCY_FORMATTER: NumberFormat by lazy {
    NumberFormat.getCurrencyInstance(Locale.US).apply { maximumFractionDigits = 2 }
}

/**
 * Each underscore-separated part gets a capital first letter, so "first_name" becomes "First
 * Name".
 */
fun String.fromSnakeCase() =
    this.split('_').map { it.capitalize() }.joinToString(separator = " ")

inline fun String.fromHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    else @Suppress("DEPRECATION") Html.fromHtml(this)

/**
 * Only the first character of the whole string is upper-cased, so "JOHN DOE" becomes "John doe".
 */
inline fun String.toTitleCase() = this.toLowerCase().capitalize()

val String?.uri: Uri
    get() = Uri.parse(this ?: "")

val String?.digitsOnly: String
    get() = this?.replace("\\D".toRegex(), "") ?: ""

/**
 * Blank text also counts as empty, so "   " gives null.
 */
val String?.nullifyOnEmpty: String?
    get() = if (this.isNullOrBlank()) null else this

/**
 * The receiver is the full text and the argument is the part to bold. With a null argument the
 * whole receiver is wrapped in bold. With an empty argument the text is returned unchanged.
 * Otherwise every match, ignoring case, is wrapped, so "Main St" highlight "st" gives "Main
 * <b>St</b>".
 */
infix fun String?.highlight(text: String?): String {
    if (this.isNullOrBlank()) return ""
    if (text == null) return replace(this, "<b>$this</b>")
    if (text.isEmpty()) return this
    return replace(text, "<b>$text</b>", ignoreCase = true)
}

inline fun String.isInteger(): Boolean =
    try {
        this.toInt()
        true
    } catch (e: NumberFormatException) {
        false
    }

val String.isValidEmail
    get() = !isEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * All non-digits are stripped first, so a leading "+" is lost and the digits are read with US as
 * the default region. Any parse failure counts as invalid. A new PhoneNumberUtil is created on
 * each call.
 */
fun String.isValidPhoneNumber(context: Context): Boolean {
    val util = PhoneNumberUtil.createInstance(context)
    return try {
        val num = util.parse(this.replace("[^\\d]".toRegex(), ""), "US")
        util.isValidNumber(num)
    } catch (e: Exception) {
        false
    }
}

/**
 * Accepts five digits, optionally followed by a dash and four digits, for example "12345" or
 * "12345-6789".
 */
val String.isZipCode
    get() = !isBlank() &&
            Pattern.compile("^[0-9]{5}(?:-[0-9]{4})?$").matcher(this).matches()

/**
 * The text is kept whole when i is at least its length. Otherwise the first i characters are kept
 * and an ellipsis is added, so "abcdef".truncate(3) gives "abc…".
 */
inline fun String.truncate(i: Int) =
    if (i > this.length - 1) this else this.substring(0, i) + "…"

inline val String?.isMeaningful: Boolean
    get() = !isNullOrBlank() && !this.equals("null", ignoreCase = true)

/**
 * The map is built again on every call; an unknown code, a lowercase code or null gives null.
 */
fun String?.getStateName() = mapOf(
        "AL" to "Alabama",
        "AK" to "Alaska",
        "AS" to "American Samoa",
        "AZ" to "Arizona",
        "AR" to "Arkansas",
        "AE" to "Armed Forces (AE)",
        "AA" to "Armed Forces Americas",
        "AP" to "Armed Forces Pacific",
        "CA" to "California",
        "CO" to "Colorado",
        "CT" to "Connecticut",
        "DE" to "Delaware",
        "FL" to "Florida",
        "GA" to "Georgia",
        "GU" to "Guam",
        "HI" to "Hawaii",
        "ID" to "Idaho",
        "IL" to "Illinois",
        "IN" to "Indiana",
        "IA" to "Iowa",
        "KS" to "Kansas",
        "KY" to "Kentucky",
        "LA" to "Louisiana",
        "ME" to "Maine",
        "MD" to "Maryland",
        "MA" to "Massachusetts",
        "MI" to "Michigan",
        "MN" to "Minnesota",
        "MS" to "Mississippi",
        "MO" to "Missouri",
        "MT" to "Montana",
        "NE" to "Nebraska",
        "NV" to "Nevada",
        "NH" to "New Hampshire",
        "NJ" to "New Jersey",
        "NM" to "New Mexico",
        "NY" to "New York",
        "NC" to "North Carolina",
        "ND" to "North Dakota",
        "OH" to "Ohio",
        "OK" to "Oklahoma",
        "OR" to "Oregon",
        "PA" to "Pennsylvania",
        "PR" to "Puerto Rico",
        "RI" to "Rhode Island",
        "SC" to "South Carolina",
        "SD" to "South Dakota",
        "TN" to "Tennessee",
        "TX" to "Texas",
        "UT" to "Utah",
        "VT" to "Vermont",
        "VI" to "Virgin Islands",
        "WA" to "Washington",
        "WV" to "West Virginia",
        "WI" to "Wisconsin",
        "WY" to "Wyoming"
).get(this)

/**
 * Holds the same codes, in the same order, as the getStateName map; a new list is built on each
 * access.
 */
val stateCodes: List<String>
    get() = listOf("AL", "AK", "AS", "AZ", "AR", "AE", "AA", "AP",
            "CA", "CO", "CT", "DE", "FL", "GA", "GU", "HI", "ID", "IL",
            "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN",
            "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY",
            "NC", "ND", "OH", "OK", "OR", "PA", "PR", "RI", "SC", "SD",
            "TN", "TX", "UT", "VT", "VI", "WA", "WV", "WI", "WY")

/**
 * Returns the first successful parse, and a parser that throws is just skipped. Each parser is
 * locked while it is used, so a parser shared between threads is never used by two at once. Null,
 * blank or text no parser accepts gives null.
 */
fun parseDate(dateStr: String?): Date? {
    if (dateStr.isNullOrBlank()) return null
    for (format in dateParsers()) {
        synchronized(format) {
            try {
                return format.parse(dateStr)
            } catch (e: Exception) {}
        }
    }
    return null
}

fun parseDateOrNow(dateStr: String?): Date = parseDate(dateStr) ?: Date(System.currentTimeMillis())

fun String?.toFormattedDate() = formatDate(parseDate(this))

fun String?.toFormattedDateTime() = formatDateTime(parseDate(this))

fun String?.toFormattedTime() = formatTime(parseDate(this))

/**
 * URLUtil alone also accepts hosts without a dot, so the dot check additionally requires something
 * like a domain.
 */
fun String?.isValidWebUrl(): Boolean =
    this != null && this.isNotEmpty() && URLUtil.isValidUrl(this) && this.contains(".")

/**
 * URLDecoder also turns "+" into a space, so "a%20b+c" gives "a b c". If decoding fails, the input
 * is returned as it was, with null as "".
 */
fun urlDecode(encodedUrl: String?): String {
    val url = encodedUrl ?: ""

    return try {
        URLDecoder.decode(url, "utf-8")
    } catch (e: Exception) {
        e.printStackTrace()
        encodedUrl ?: ""
    }
}

fun String?.findByCode(): ContactType? =
    ContactType.values().firstOrNull { type -> type.key == this }

/**
 * A null or malformed URL makes the URL constructor throw, which gives false. Otherwise the host
 * must equal one of the fixed hosts or end with one of them after a dot.
 */
inline val String?.isInternalUrl: Boolean
    get() = try { URL(this).host.let { it == "localhost" || it == "mortgage-app.example" || it.endsWith(".mortgage-app.example") || it == "mortgage-staging.example" || it.endsWith(".mortgage-staging.example") } } catch (t: Throwable) { false }

fun String?.ensureHttps(): String = when {
    this == null || isEmpty() -> ""
    startsWith("https://", ignoreCase = true) -> this
    startsWith("http://", ignoreCase = true) -> "https://" + substring(7)
    else -> "https://$this"
}

inline fun String?.sanitizeForNull(): String = when {
    this == null -> ""
    this.equals("null", ignoreCase = true) -> ""
    else -> this
}

/**
 * Negative only when a minus appears before the first digit or dot. Every character other than
 * digits and dots is then dropped, so "$-1,234.5" is read as -1234.5 and formatted as minus
 * $1,234.50. Text that is not a number after stripping, such as "1.2.3", formats as zero.
 */
fun String?.formatCurrency(): String {
    if (this == null) return ""
    val negative = Regex("^[^\\d.]*-").containsMatchIn(this)
    val numericString = this.replace("[^\\d.]".toRegex(), "").takeUnless(String::isEmpty) ?: "0"
    val value = numericString.toDoubleOrNull() ?: 0.0
    return DEFAULT_CURRENCY_FORMATTER.format(if (negative) -value else value)
}

fun String?.parseOrDefault(default: ContactType = ContactType.APP_USER) =
    this.findByCode() ?: default

/**
 * Only null or empty text falls back to the default; blank text such as " " is kept.
 */
inline infix fun String?.orElse(defaultValue: () -> String) =
    takeUnless(String?::isNullOrEmpty) ?: defaultValue()

/**
 * Null or "null" is formatted as "". If the platform formatter throws, the cleaned text is
 * returned unchanged.
 */
inline val String?.formatPhoneNumber: String
    get() = try {
        PhoneNumberUtils.formatNumber(sanitizeForNull(), Locale.US.country)
    } catch (e: Exception) { sanitizeForNull() }

/**
 * Splits once at the first space, so "Jane Q Doe" gives "Jane" and null gives "".
 */
inline val String?.firstWordOrSelf: String
    get() = this?.split(" ", limit = 2)?.firstOrNull() ?: this ?: ""

/**
 * Takes the text after the first space, so "Jane Q Doe" gives "Q Doe". With no space the whole
 * text comes back, because split returns a single part.
 */
inline val String?.lastPartOrEmpty: String
    get() = this?.split(" ", limit = 2)?.lastOrNull() ?: ""

/**
 * Only digits are kept. "1 (555) 123-4567" has eleven digits starting with 1, so it becomes
 * "1.555.123.4567". Ten digits such as "5551234567" become "555.123.4567". Longer digit strings
 * put everything after the sixth digit in the last group. Fewer than ten digits are returned bare.
 */
inline val String?.formatUsPhone: String
    get() = digitsOnly.let { d ->
        if (d.length >= 10) {
            if (d.first() == '1' && d.length == 11)
                d.substring(0, 1) + '.' +
                d.substring(1, 4) + '.' +
                d.substring(4, 7) + '.' +
                d.substring(7)
            else
                d.substring(0, 3) + '.' +
                d.substring(3, 6) + '.' +
                d.substring(6)
        } else {
            d
        }
    }

fun htmlToPlainText(html: String?): String {
    // isMeaningful also rejects the literal text "null", so it never appears as display text.
    if (html == null || !html.isMeaningful) return ""
    // Object replacement characters (e.g. from embedded images) become spaces
    return html.fromHtml().toString().replace('\uFFFC', ' ').trim()
}

fun String.stripHtml() = htmlToPlainText(this)

/**
 * Text without the "res:" prefix is returned as it is. For "res:greeting:a\:b" the split gives
 * name "greeting" and one argument "a:b". If no string resource with that name exists in the app's
 * package, the original text is returned.
 */
fun String?.resolveString(context: Context): String {
    if (this == null || !isMeaningful) return ""
    if (!this.startsWith("res:"))
        return this

    // Format: res:<stringName>[:arg...], where colons inside arguments are escaped as "\:"
    return this.split(Regex("(?<!\\\\):")).let {
        val stringName = it[1]
        val argValues = if (it.size > 2) it.subList(2, it.size).map { arg -> arg.replace("\\:", ":") } else listOf()
        val identifier = context.resources.getIdentifier(stringName, "string", BuildConfig.APPLICATION_ID)
        if (identifier == 0) return@let this
        context.getString(identifier, *argValues.toTypedArray())
    }
}

fun String?.resolveString(view: View): String = resolveString(view.context)

fun String?.resolveStringFromView(view: View): String = resolveString(view)
fun String?.parseContactType(): ContactType = parseOrDefault()
fun String?.wrapUrl(): String = ensureHttps()
