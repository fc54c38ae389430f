package unnamed

import com.ralmetia.loans.client.model.LoanDocFolder
import com.apollographql.apollo.api.Response

// Converts every loan doc folder that carries the fragment; folders without one are skipped.
fun Response<LoanDocFoldersForLoanAppQuery.Data>.toChatMessages(): List<LoanDocFolder> = ArrayList<LoanDocFolder>().apply {
    // A null data payload, loan app or folder list gives an empty list.
    this@toChatMessages.data?.user_loan_app
        ?.loan_doc_folders
        ?.forEach { edge ->
            val fragment = edge?.fragments?.loanDocFolderFragment ?: return@forEach
            val doc = fragment.toLoanDocFolder()
            add(doc)
        }
}
