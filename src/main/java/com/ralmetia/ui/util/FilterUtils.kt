/*
 * Looks up a map key and falls back to the default only when the key is absent, so a key mapped to
 * null still yields null.
 */
package com.ralmetia.ui.util

fun <K, V>Map<K, V>.getOrDefaultValue(key: K, defaultValue: V) : V {
    return ( if (containsKey(key)) { getValue(key) } else { defaultValue } )
}

object FilterUtils {
    fun <K, V> findFilter(filters: Map<K, V>, key: K, defaultFilter: V): V =
        filters.getOrDefaultValue(key, defaultFilter)
}
