/*
 * Reads typed values out of org.json objects by key, and tolerates missing keys, null objects,
 * mismatched types, and numbers, booleans or arrays stored as strings. Each public reader passes a
 * key and a small reader object or lambda to findValue or findOrDefault. Those two walk a dotted
 * path through nested objects and apply the reader to the last segment. findValue yields null on a
 * miss and findOrDefault yields the caller's default, and both log any exception through Timber
 * before returning that fallback. putValue is the writing side: it wraps arrays and maps before
 * storing them and returns the receiver for chaining.
 */
package com.ralmetia.ui.util

import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Removes every character except digits, dots and minus before numeric parsing, so "$1,234.5"
 * becomes "1234.5"; leftovers such as "1.2.3" still fail toXxxOrNull and give null.
 */
private val nonNumericPattern: Regex = Regex("[^0-9.\\-]")
/**
 * Strings are matched exactly and case-sensitively, so "Yes" or " true" fall in neither set and
 * optBoolean returns its default.
 */
private val trueValues: Set<String> = setOf("TRUE", "True", "true", "1", "T", "t", "yes", "y", "Y")
private val falseValues: Set<String> = setOf("FALSE", "False", "false", "0", "F", "f", "no", "-1")

private object StringReader : (String, JSONObject) -> String? {
    override fun invoke(key: String, o: JSONObject): String? {
        // Blank strings and "null" in any case read as absent, and booleans and numbers are
        // rendered with toString, so 3.0 reads "3.0"; nested objects, arrays and JSONObject.NULL
        // give null.
        return when (val value = o.get(key)) {
            is String -> if (value.isBlank() || value.equals("null", ignoreCase = true)) null else value
            is Boolean -> value.toString()
            is Number -> value.toString()
            else -> null
        }
    }
}

/**
 * Has the same body as StringReader but backs the defaulted string reads, where its null becomes
 * the caller's default.
 */
private object StringValueReader : (String, JSONObject) -> String? {
    override fun invoke(key: String, o: JSONObject): String? {
        return when (val value = o.get(key)) {
            is String -> if (value.isBlank() || value.equals("null", ignoreCase = true)) null else value
            is Boolean -> value.toString()
            is Number -> value.toString()
            else -> null
        }
    }
}

private object JsonArrayReader : (String, JSONObject) -> JSONArray? {
    override fun invoke(key: String, o: JSONObject): JSONArray? = o.parseJsonArray(key)
}

private object JsonObjectReader : (String, JSONObject) -> JSONObject? {
    /**
     * getJSONObject throws when the value is not an object, for example a string, and
     * findOrDefault then logs it and returns the empty default.
     */
    override fun invoke(key: String, o: JSONObject): JSONObject? = o.getJSONObject(key)
}

private object StringListReader : (String, JSONObject) -> List<String>? {
    /**
     * Every element is turned into text, so [5, true] becomes ["5", "true"].
     */
    override fun invoke(key: String, o: JSONObject): List<String>? = o.parseJsonArray(key)?.toStringList()
}

private object IntReader : (String, JSONObject) -> Int? {
    /**
     * Numbers are truncated, so 2.9 gives 2; a string such as "-5 px" strips to "-5" and gives -5,
     * while "12.7" gives null because toIntOrNull rejects the dot.
     */
    override fun invoke(key: String, o: JSONObject): Int? = when (val value = o.get(key)) {
        is String -> value.replace(nonNumericPattern, "").toIntOrNull()
        is Number -> value.toInt()
        else -> null
    }
}

private object IntListReader : (String, JSONObject) -> List<Int>? {
    override fun invoke(key: String, o: JSONObject): List<Int>? {
        // The final key has no dots, so this is a direct lookup, and a value that is not an array
        // yields an empty array; the reader then returns an empty list instead of null.
        val jsonArray = o.optJsonArray(key)
        return (0 until jsonArray.length()).mapNotNull { i ->
            try {
                // Each element is tried as an int and then as text parsed to an int, and elements
                // that fail both are dropped, so [1, "x", 3] gives [1, 3].
                jsonArray.getInt(i)
            } catch (e: Exception) {
                try {
                    jsonArray.getString(i).toInt()
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}

private object DoubleReader : (String, JSONObject) -> Double? {
    /**
     * The stripping can change the meaning of a value: "1,5" becomes "15" and reads as 15.0.
     */
    override fun invoke(key: String, o: JSONObject): Double? = when (val value = o.get(key)) {
        is String -> value.replace(nonNumericPattern, "").toDoubleOrNull()
        is Number -> value.toDouble()
        else -> null
    }
}

private object LongReader : (String, JSONObject) -> Long? {
    override fun invoke(key: String, o: JSONObject): Long? = when (val value = o.get(key)) {
        is String -> value.replace(nonNumericPattern, "").toLongOrNull()
        is Number -> value.toLong()
        else -> null
    }
}

// Follows a dotted key path ("a.b.c") through nested objects and reads the last segment with the reader
private fun <T> JSONObject?.findValue(key: String?, reader: (String, JSONObject) -> T?): T? {
    return try {
        // A null receiver is treated as an empty object, so the lookup simply misses.
        var o = this ?: JSONObject()
        // A null key becomes "" and is looked up as a literal key.
        var k = key ?: ""
        while (k.contains(".")) {
            // Splits only at the first dot: "a.b.c" steps into "a" and continues with "b.c". An
            // intermediate value that is not an object makes getJSONObject throw, and the catch
            // below handles it.
            val parts = k.split("\\.".toRegex(), 2)
            if (!o.has(parts[0])) return null
            o = o.getJSONObject(parts[0]) ?: JSONObject()
            k = parts[1]
        }
        // has() must come first because get() throws for an absent key, and every reader calls
        // get() or a getter that throws.
        if (o.has(k)) {
            reader(k, o)
        } else {
            null
        }
    } catch (e: Exception) {
        // Exceptions from the reader or from caller-supplied converters end up here as well, so a
        // faulty converter is logged and the read returns null.
        Timber.w(e)
        null
    }
}

// Same path lookup as findValue, falling back to defaultVal when nothing is found
private fun <T> JSONObject?.findOrDefault(key: String?, defaultVal: T, reader: (String, JSONObject) -> T?): T {
    return try {
        var o = this ?: JSONObject()
        var k = key ?: ""
        while (k.contains(".")) {
            val parts = k.split("\\.".toRegex(), 2)
            if (!o.has(parts[0])) return defaultVal
            o = o.getJSONObject(parts[0]) ?: JSONObject()
            k = parts[1]
        }
        if (o.has(k)) {
            // A reader that returns null, for example for a blank string, also falls back to the
            // default.
            reader(k, o) ?: defaultVal
        } else {
            defaultVal
        }
    } catch (e: Exception) {
        Timber.w(e)
        defaultVal
    }
}

fun JSONObject.putValue(key: String, value: Any?): JSONObject {
    try {
        when (value) {
            is Array<*> -> put(key, JSONArray(value))
            is Iterable<*> -> put(key, JSONArray(value))
            is Map<*, *> -> put(key, JSONObject(value))
            is JSONObject -> put(key, value)
            else -> put(key, value)
        }
    } catch (e: JSONException) {
        // A failed put is logged, and the object comes back without that key being written.
        Timber.w(e)
    }
    return this
}

fun JSONObject?.optStringOrDefault(key: String?, defaultVal: String): String =
    findOrDefault(key, defaultVal, StringValueReader)

fun JSONObject?.optString(key: String?): String =
    optStringOrDefault(key, "")

fun JSONObject?.optNonBlankString(key: String?): String? =
    findValue(key, StringReader)

fun JSONObject?.optJsonArray(key: String?): JSONArray =
    findOrDefault(key, JSONArray(), JsonArrayReader)

fun JSONObject?.optJsonObject(key: String?): JSONObject =
    findOrDefault(key, JSONObject(), JsonObjectReader)

fun Iterable<String>.toJsonArray(): JSONArray {
    val array = JSONArray()
    forEach(array::put)
    return array
}

fun JSONArray.toStringList(): List<String> =
    (0 until length()).mapNotNull { get(it)?.toString() }

/**
 * Only a string whose first character is "[" is parsed, so " [1]" gives null. A malformed array
 * string throws JSONException, and the enclosing lookup catches it.
 */
fun JSONObject.parseJsonArray(key: String): JSONArray? =
    when (val value = get(key)) {
        is JSONArray -> value
        is String -> if (value.startsWith("[")) JSONArray(value) else null
        else -> null
    }

fun JSONObject?.optStringListOrDefault(key: String?, defaultVal: List<String>): List<String> =
    findOrDefault(key, defaultVal, StringListReader)

fun JSONObject?.optStringList(key: String?): List<String> =
    optStringListOrDefault(key, emptyList())

fun <T> JSONObject?.optMap(key: String?, converter: (String, JSONObject) -> T?): Map<String, T> {
    val map = mutableMapOf<String, T>()
    // The lambda fills map as a side effect, and the value findOrDefault returns is discarded. The
    // stored value may be an object or a string holding one, and a string that fails to parse
    // leaves map empty.
    findOrDefault(key, emptyMap<String, T>()) { k, o ->
        (o.get(k) as? JSONObject ?: (o.get(k) as? String)?.let(::JSONObject))?.let {
            it.keys()?.forEach { jsonKey ->
                try {
                    // A converter that returns null or throws for one entry drops only that entry,
                    // and the remaining keys are still converted.
                    converter(jsonKey, it)?.let { map[jsonKey] = it }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    return map
}

fun JSONObject?.optLong(key: String?, default: Long): Long =
    findOrDefault(key, default, LongReader)

fun JSONObject?.optDouble(key: String?, default: Double): Double =
    findOrDefault(key, default, DoubleReader)

/**
 * Elements that are not objects, or that op maps to null, are dropped; a missing key or a
 * non-array value gives an empty list.
 */
fun <T> JSONObject?.optMappedList(key: String?, op: (JSONObject) -> T?): List<T> =
    findOrDefault(key, listOf()) { k, o ->
        o.parseJsonArray(k)?.let { array ->
            (0 until array.length()).mapNotNull { (array.get(it) as? JSONObject)?.let(op) }
        }
    }

fun JSONObject?.optInt(key: String?, default: Int): Int =
    findOrDefault(key, default, IntReader)

fun JSONObject?.optIntList(key: String?): List<Int> =
    optIntListOrDefault(key, emptyList())

fun JSONObject?.optIntListOrDefault(key: String?, defaultVal: List<Int>): List<Int> =
    findOrDefault(key, defaultVal, IntListReader)

/**
 * Numbers count as true only above zero after truncation, so 0, -1 and 0.5 all read false; an
 * unrecognised string gives null and therefore the default.
 */
fun JSONObject?.optBoolean(key: String?, default: Boolean): Boolean =
    findOrDefault(key, default) { k, o ->
        when (val value = o.get(k)) {
            is String -> when {
                trueValues.contains(value) -> true
                falseValues.contains(value) -> false
                else -> null
            }
            is Number -> value.toInt() > 0
            is Boolean -> value
            else -> default
        }
    }

/**
 * A missing or blank value reaches parseDate as "".
 */
fun JSONObject?.optDate(key: String?): Date? =
    optString(key).parseDate()

fun <T> JSONObject?.optObject(key: String?, converter: (JSONObject) -> T?): T? =
    findValue(key) { k, o -> if (o.has(k)) converter(o.getJSONObject(k)) else null }

/**
 * Differs from optMappedList by returning null, not an empty list, when the key is missing or its
 * value is not an array.
 */
fun <T> JSONObject?.optObjectList(key: String?, op: (JSONObject) -> T?): List<T>? =
    findValue(key) { k, o ->
        o.parseJsonArray(k)?.let { array ->
            (0 until array.length()).mapNotNull { (array.get(it) as? JSONObject)?.let(op) }
        }
    }

// The same readers under the other names that callers use.
fun JSONObject?.optStringOrEmpty(key: String?): String = optString(key)
fun JSONObject?.optStringValue(key: String?): String = optString(key)
fun JSONObject?.readString(key: String?): String = optString(key)
fun JSONObject?.stringOrEmpty(key: String?): String = optString(key)
fun JSONObject?.stringValue(key: String?): String = optString(key)
fun JSONObject?.safeString(key: String?): String = optString(key)
fun JSONObject?.optStringSafe(key: String?): String = optString(key)
fun JSONObject?.optSafeString(key: String?): String = optString(key)
/**
 * Unlike the other string aliases, returns null instead of "" for missing, blank or "null" values.
 */
fun JSONObject?.getStringOrNull(key: String?): String? = optNonBlankString(key)
fun JSONObject?.optBooleanValue(key: String?, default: Boolean): Boolean = optBoolean(key, default)
fun JSONObject?.optBooleanOrDefault(key: String?, default: Boolean): Boolean = optBoolean(key, default)
fun JSONObject?.readBoolean(key: String?, default: Boolean): Boolean = optBoolean(key, default)
fun JSONObject?.booleanOrDefault(key: String?, default: Boolean): Boolean = optBoolean(key, default)
fun JSONObject?.booleanValue(key: String?, default: Boolean): Boolean = optBoolean(key, default)
fun JSONObject?.optSafeBoolean(key: String?, default: Boolean): Boolean = optBoolean(key, default)
fun JSONObject?.optIntValue(key: String?, default: Int): Int = optInt(key, default)
fun JSONObject?.optIntOrDefault(key: String?, default: Int): Int = optInt(key, default)
fun JSONObject?.intOrDefault(key: String?, default: Int): Int = optInt(key, default)
fun JSONObject?.safeInt(key: String?, default: Int): Int = optInt(key, default)
fun JSONObject?.optSafeInt(key: String?, default: Int): Int = optInt(key, default)
fun JSONObject?.optDoubleValue(key: String?, default: Double): Double = optDouble(key, default)
fun JSONObject?.safeDouble(key: String?, default: Double): Double = optDouble(key, default)
fun JSONObject?.optSafeDouble(key: String?, default: Double): Double = optDouble(key, default)
fun JSONObject?.readLong(key: String?, default: Long): Long = optLong(key, default)
fun JSONObject?.optLongOrDefault(key: String?, default: Long): Long = optLong(key, default)
