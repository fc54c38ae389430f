package unnamed

import com.apollographql.apollo.api.Response
import com.ralmetia.loans.client.model.LoanDocFolder

fun Response<LoanDocFoldersQuery.LoanDocFoldersResponse>.toFolderLoanDocs(): List<LoanDocFolder> {
    val list = mutableListOf<LoanDocFolder>()
    // Null folders, null fragments and null toLoanDocFolder results are dropped; a null anywhere
    // in the chain gives an empty list.
    data?.user_loan_app?.loan_doc_folders?.forEach { item ->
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
