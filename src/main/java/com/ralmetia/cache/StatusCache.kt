package com.ralmetia.cache

import com.ralmetia.contact.model.SharingContent

/**
 * Caches [SharingContent] objects by key.
 */
class StatusCache(
    maxSize: Int = 3
) : KeyedCache<SharingContent>(maxSize)
