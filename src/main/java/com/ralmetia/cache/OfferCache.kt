/*
 * Keeps up to three CustomFormRequest values by key by default.
 */
package com.ralmetia.cache

import com.ralmetia.customform.CustomFormRequest

class OfferCache(
    maxSize: Int = 3
) : KeyedCache<CustomFormRequest>(maxSize)
