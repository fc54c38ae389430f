package com.ralmetia.loans.client.util

/**
 * The loan helpers (letters, the loan lookup, appraisal documents) under the name the credit flow
 * injects them by.
 */
typealias LoanUtils = com.ralmetia.loans.client.store.LoanRepository
