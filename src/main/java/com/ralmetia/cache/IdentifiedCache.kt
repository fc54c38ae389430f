package com.ralmetia.cache

import android.util.LruCache

abstract class IdentifiedCache<T : Identifiable> internal constructor(
    maxSize: Int
) {
    private class IdentifiedStore<T : Identifiable>(
        maxSize: Int
    ) : LruCache<String, T>(maxSize) {
        /**
         * Every entry counts as 1, so maxSize limits the number of entries.
         */
        override fun sizeOf(
            key: String,
            value: T
        ): Int {
            return 1
        }
    }

    private val cache: LruCache<String, T> = IdentifiedStore(maxSize)

    operator fun get(id: String): T? = cache[id]

    fun clear() = cache.evictAll()

    fun remove(id: String?) =
        id
            ?.let { cache.remove(id) }
            .let {}

    /**
     * Cache an identified object, replacing any existing object with the same id.
     * Nothing is cached if [value] or its id is `null`.
     */
    @Suppress("WeakerAccess")
    fun put(value: T?) {
        val id = value?.id
        // A null value has no id, so nothing is removed or cached. A value with a null id is
        // likewise never stored.
        remove(id)
        if (value != null && id != null) {
            cache.put(id, value)
        }
    }
}
