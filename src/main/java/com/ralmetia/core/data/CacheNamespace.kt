/*
 * Maps each cache prefix to the CacheKeySet entry that tracks its stored keys.
 */
package com.ralmetia.core.data

enum class CacheNamespace(
    private val prefix: String,
    val keyValuesSet: CacheKeySet
) {
    CONTACTS_META(prefix = "contacts_meta", keyValuesSet = CacheKeySet.CONTACTS_META_KEYS),
    LOANS_META(prefix = "loans_meta", keyValuesSet = CacheKeySet.LOANS_META_KEYS),
    CACHED_PROFILE(prefix = "cached_profile", keyValuesSet = CacheKeySet.CACHED_PROFILE_KEYS),
    LAST_LINKS_UPDATE(prefix = "last_links_update", keyValuesSet = CacheKeySet.LAST_LINKS_UPDATE_KEYS);

    /**
     * Joins with an underscore: LOANS_META.buildKey("42") yields "loans_meta_42".
     */
    fun buildKey(key: String) = "${prefix}_${key}"
}
