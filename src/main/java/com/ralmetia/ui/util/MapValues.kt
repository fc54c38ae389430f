/*
 * Reads typed values out of nested string-keyed maps with dotted keys. findValue walks the key
 * path and applies a caller-supplied extractor. getString and getDate build on it, and isTruthy
 * compares a value against a fixed set.
 */
package com.ralmetia.ui.util

import java.util.Date

/**
 * Matching uses equals, so the Int 1 matches but a Long 1L or Double 1.0 does not.
 */
private val truthyValues = setOf("TRUE", "True", "true", "1", "T", "t", "yes", "y", "Y", true, 1)

/*
Analytics.'loan_type_name' -> return Analytics['loan_type_name']
Analytics.'loan_type.name' -> return Analytics['loan_type']['name']
 */
fun Map<String, Any?>.findValue(
    fullKey: String, defaultVal: Any,
    op: ((String, Map<String, Any?>) -> Any?)
): Any {
    var map: Map<String, Any?>? = this
    var key: String = fullKey
    // For "loan_type.name", the loop checks "loan_type" and descends into its value, leaving
    // "name". A missing segment returns the default.
    while (key.contains(".")) {
        val split = key.split("\\.".toRegex(), 2).toTypedArray()
        if (map?.containsKey(split[0]) != true) {
            return defaultVal
        } else {
            // If the nested value is not a Map, the safe cast makes map null, and the final lookup
            // then falls back to the default.
            map = map?.get(split[0]) as? Map<String, Any?>
            key = split[1]
        }
    }

    if (map?.containsKey(key) == true) {
        // If the extractor yields null, the default is returned.
        op(key, map)?.let { r: Any -> return r } ?: return defaultVal
    } else {
        return defaultVal
    }
}

fun Map<String, Any?>.getString(key: String, defaultVal: String = ""): String {
    // Blank strings, the text "null" in any case, and values that are not strings, booleans or
    // numbers all give defaultVal.
    return findValue(key, defaultVal) { deepKey: String, map: Map<String, Any?> ->
        map[deepKey].let { s ->
            when (s) {
                is String -> if (s.isNotBlank() && !s.equals("null", true)) s else null
                is Boolean -> s.toString()
                is Number -> s.toString()
                else -> null
            }
        }
    } as String
}

fun isTruthy(t: Any?): Boolean {
    return if (t == null) false else truthyValues.contains(t)
}

fun Map<String, Any?>.getDate(inputKey: String): Date {
    val key: String = inputKey
    val string = getString(key)

    try {
        return parseDateOrNow(string)
    } catch (e: Exception) {
        // Any exception from parsing gives this fixed Date instead of an error.
        return Date(99999999999)
    }
}

object MapValues {
    fun getString(map: Map<String, Any?>, key: String, defaultVal: String = ""): String = map.getString(key, defaultVal)
    fun getDate(map: Map<String, Any?>, key: String): Date = map.getDate(key)
    fun isTruthy(value: Any?): Boolean = com.ralmetia.ui.util.isTruthy(value)
}
