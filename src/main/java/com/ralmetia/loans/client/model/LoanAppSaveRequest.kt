/*
 * Pairs a payload to save with a loan app id that may be null.
 */
package com.ralmetia.loans.client.model

data class LoanAppSaveRequest(val loanAppId: String?, val payload: String)
