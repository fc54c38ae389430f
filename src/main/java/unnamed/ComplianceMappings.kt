/*
 * Maps a loan document query response to a LoanDoc, filling missing name and notes with empty
 * strings, missing or unknown status with UNDEFINED, and missing can_view with false.
 */
package unnamed

import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanStatus
import app.loan.fragment.LoanDocFragment
import com.apollographql.apollo.api.Response

/**
 * Yields null when data, document, fragments or loanDocFragment is null.
 */
fun Response<LoanDocQuery.Data>.toComplianceQuestions(): LoanDoc? {
    return data?.document?.fragments?.loanDocFragment?.toComplianceQuestionItem()
}

fun LoanDocFragment.toComplianceQuestionItem() = LoanDoc(
    id = id,
    guid = guid,
    image_url = image_url,
    name = name.orEmpty(),
    notes = notes.orEmpty(),
    status = LoanStatus.fromKey(status) ?: LoanStatus.UNDEFINED,
    borrower_completed_at = borrower_completed_at,
    can_view = can_view ?: false
)
