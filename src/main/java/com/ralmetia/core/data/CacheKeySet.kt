/*
 * Lists cache preference keys, each with its storage string; no entry passes keepAcrossSessions,
 * so each reports false from isKeptAcrossSessions.
 */
package com.ralmetia.core.data

enum class CacheKeySet(
    override val key: String,
    private val keepAcrossSessions: Boolean = false
): PreferenceKey {
    SCREENSHOT_LIST(key = "screenshot_list"),
    CACHED_PROFILE_KEYS(key = "cached_profiles"),
    CONTACTS_META_KEYS(key = "contacts_meta_keys"),
    LOANS_META_KEYS(key = "loans_meta_keys"),
    LAST_LINKS_UPDATE_KEYS(key = "last_links_update_keys");

    override fun isKeptAcrossSessions(): Boolean = keepAcrossSessions

}
