/*
 * Keeps values under string keys in an LruCache where each entry weighs 1, so maxSize caps the
 * entry count.
 */
package com.ralmetia.cache

import android.util.LruCache

abstract class KeyedCache<T> internal constructor(
    maxSize: Int
) {
    private class CacheStore<V>(
        maxSize: Int
    ) : LruCache<String, V>(maxSize) {
        override fun sizeOf(
            key: String,
            value: V
        ) = 1
    }

    private val cache = CacheStore<T>(maxSize)

    operator fun get(id: String) = cache[id]

    fun remove(id: String?) =
        id?.let { cache.remove(id) }
            .let {}

    fun clear() = cache.evictAll()

    fun put(
        id: String?,
        value: T?
    ) {
        // Removing first makes put(id, null) delete the entry for id.
        remove(id)
        if (value != null && id != null) {
            cache.put(id, value)
        }
    }
}
