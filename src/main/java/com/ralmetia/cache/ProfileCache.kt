/*
 * Keeps up to five Form values by string key by default.
 */
package com.ralmetia.cache

import com.ralmetia.customform.Form

class ProfileCache(
    maxSize: Int = 5
) : KeyedCache<Form>(maxSize)
