package com.ralmetia.cache

import com.ralmetia.loans.client.model.AbstractLoan

/**
 * Caches [AbstractLoan] objects by their id.
 */
class AccountCache(
    maxSize: Int = 5
) : IdentifiedCache<AbstractLoan>(maxSize)
