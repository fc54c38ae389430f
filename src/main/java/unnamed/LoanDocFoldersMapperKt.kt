package unnamed

import com.apollographql.apollo.api.b
import com.ralmetia.loans.client.model.LoanDocFolder

fun e4.a.a.h.q<LoanDocFoldersForLoanQuery.Data>.toFolderLoanDocs(): List<LoanDocFolder> {
    val list = mutableListOf<LoanDocFolder>()
    // Null folders, null fragments and null toLoanDocFolder results are dropped; a null anywhere
    // in the chain gives an empty list.
    b()?.loan?.loanDocFolders?.forEach { item ->
        item?.let {
            it.fragments?.loanDocFolderFragment?.let { loanDocFolderFragment ->
                loanDocFolderFragment.toLoanDocFolder()?.let { loanDocFolder ->
                    list.add(loanDocFolder)
                }
            }
        }
    }
    return list
}
