/*
 * Holds a loan app button's text, new-app flag and GUID.
 */
package com.ralmetia.contacts

data class LoanAppButton(
    val title: String,
    val buttonMessage: String,
    val openNewLoanApp: Boolean,
    val loanAppGuid: String

)
