package com.ralmetia.loans.client.progress

import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanRequest

/**
 * Ties fetched doc folders, and the docs inside them, to the loan or loan app they were fetched for.
 */
object DocFolderUtils {
    fun withLoanId(folders: List<LoanDocFolder>, loanRequest: LoanRequest?): List<LoanDocFolder> =
        folders.setLoanIdsInFolders(loanRequest)

    fun withLoanAppId(folders: List<LoanDocFolder>, loanRequest: LoanRequest?): List<LoanDocFolder> =
        folders.setLoanAppIdsInFolders(loanRequest)
}
