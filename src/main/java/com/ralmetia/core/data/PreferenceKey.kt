/*
 * Shared contract for the preference enums: the stored key string and whether resetPreferences
 * keeps it.
 */
package com.ralmetia.core.data

interface PreferenceKey {
    val key: String
    fun isKeptAcrossSessions(): Boolean
}
