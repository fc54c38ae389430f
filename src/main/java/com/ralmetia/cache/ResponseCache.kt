/*
 * Keeps up to twenty AssignmentsResponse values by key by default.
 */
package com.ralmetia.cache

import com.ralmetia.loans.client.model.AssignmentsResponse

class ResponseCache(
    maxSize: Int = 20
) : KeyedCache<AssignmentsResponse>(maxSize)
