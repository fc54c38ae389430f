package unnamed

import app.loan.fragment.LoanDocFolderFragment
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanStatus

/**
 * Maps a loan doc folder fragment to the client model; its documents go through the same mapping
 * as a single document (toComplianceQuestionItem).
 */
fun LoanDocFolderFragment.toLoanDocFolder(): LoanDocFolder = LoanDocFolder(
    borrowerCompleteCount = borrower_complete_count ?: 0,
    borrowerMarkedCompletedAt = borrower_marked_completed_at,
    guid = guid,
    loanDocs = loan_docs.orEmpty().mapNotNull { it.fragments.loanDocFragment?.toComplianceQuestionItem() },
    name = name.orEmpty(),
    status = LoanStatus.fromKey(status) ?: LoanStatus.UNDEFINED,
    statusString = status.orEmpty(),
    statusMessage = status_message.orEmpty()
)
