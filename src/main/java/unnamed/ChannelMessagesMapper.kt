package unnamed

import com.apollographql.apollo.api.b
import com.ralmetia.loans.client.model.LoanDocFolder

// Converts every loan doc folder that carries the fragment; folders without one are skipped.
fun e4.a.a.h.q<LoanDocFoldersForLoanAppQuery.Data>.toChatMessages(): List<LoanDocFolder> = ArrayList<LoanDocFolder>().apply {
    // A null data payload, loan app or folder list gives an empty list.
    this@toChatMessages.b()?.user_loan_app
        ?.loan_doc_folders
        ?.forEach { edge ->
            val fragment = edge?.fragments?.loanDocFolderFragment ?: return@forEach
            val doc = fragment.toLoanDocFolder()
            add(doc)
        }
}
