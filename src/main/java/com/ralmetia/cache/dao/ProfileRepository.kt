package com.ralmetia.cache.dao

import android.util.LruCache
import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.CacheKeySet
import com.ralmetia.core.data.CacheNamespace
import com.ralmetia.core.data.PreferenceKey2 as PreferenceKey
import com.ralmetia.converters.mapToJsonString
import org.json.JSONObject

/**
 * Cached access to profiles.
 *
 * Cache read order:
 *  1. the in-process [cache].
 *  2. the persistent [CacheNamespace.CACHED_PROFILE] entry, written by [saveProfile].
 */
class ProfileRepository(
    private val application: GlobalApplication,
    private val prefs: AppPreferences,
) {
    /** In-process LRU holding up to three profiles. */
    private class ProfileLruCache : LruCache<String, LoProfile>(3) {
        /**
         * Each profile counts as one unit, so the capacity of 3 means three entries whatever their
         * size.
         */
        override fun sizeOf(key: String, value: LoProfile) = 1
    }

    private val cache = ProfileLruCache()

    /** Drops every in-process entry and the persisted profile entries. */
    fun clear() {
        cache.evictAll()
        // Removes every key under the profile namespace, including the empty own-device key.
        prefs.clearPrefix(CacheNamespace.CACHED_PROFILE)
    }

    /** In-process-cache-only read. */
    fun getByCode(code: String): LoProfile? = cache[code]

    /** Persistent-cache-only read. Returns null when the stored profile version differs from the running one. */
    fun loadFromPrefs(code: String?): LoProfile? {
        val profileVersion = prefs.getString(PreferenceKey.PROFILE_VERSION)
        // The stored version is compared as the string form of the running version code; any
        // mismatch, including a missing value, disables the persistent read.
        if (profileVersion != application.appConfig().versionCode().toString()) return null
        // A null code or the device's own id is stored under the empty key.
        val key = if (code == null || code == prefs.getDeviceId()) "" else code
        val json = prefs.getPrefixedString(CacheNamespace.CACHED_PROFILE, key)
        // A missing or blank stored string yields null instead of being parsed as JSON.
        return json?.takeIf { it.isNotBlank() }?.let { LoProfile.factory()(JSONObject(it)) }
    }

    fun cacheProfile(code: String, profile: LoProfile) {
        cache.put(code, profile)
    }

    fun saveProfile(code: String?, profile: LoProfile?) {
        // Must map keys the same way as loadFromPrefs, or a saved own-device profile would never
        // be found.
        val key = if (code == null || code == prefs.getDeviceId()) "" else code
        if (profile != null) {
            // The version is stamped on every save, so entries written under an older version
            // become unreadable through loadFromPrefs after an upgrade.
            prefs.setString(
                PreferenceKey.PROFILE_VERSION, application.appConfig().versionCode().toString()
            )
            prefs.setPrefixedString(
                CacheNamespace.CACHED_PROFILE, key, mapToJsonString(profile.toInfoMap())
            )
            // The empty own-device key is written but never recorded in the key set.
            if (key.isNotBlank()) prefs.addToStringSet(CacheKeySet.CACHED_PROFILE_KEYS, key)
        } else {
            // A null profile removes the stored entry.
            prefs.setPrefixedString(CacheNamespace.CACHED_PROFILE, key, null)
            if (key.isNotBlank()) prefs.removeFromStringSet(CacheKeySet.CACHED_PROFILE_KEYS, key)
        }
    }
}
