package com.ralmetia.loans.client.progress

import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanRequest

// Applies the request to each folder and to the docs inside it
fun List<LoanDocFolder>.setLoanAppIdsInFolders(loanRequest: LoanRequest?) = apply {
    forEach {
        it.loanAppId = loanRequest
        it.loanDocs.setLoanAppIds(loanRequest)
    }
}

/**
 * Folders and their docs get the same request, so both stay in step; returns the same list.
 */
fun List<LoanDocFolder>.setLoanIdsInFolders(loanRequest: LoanRequest?) = apply {
    forEach {
        it.loanId = loanRequest
        it.loanDocs.setLoanIds(loanRequest)
    }
}
