/*
 * Turns a loan document folder fragment into the client LoanDocFolder model, converting each
 * question and substituting defaults for a missing id, name, status or deletion time.
 */
package unnamed

import com.ralmetia.loans.client.model.ComplianceQuestionItem
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanStatus
import app.loan.fragment.LoanDocFolderFragment

fun LoanDocFolderFragment.ContactMapper(): LoanDocFolder = this.let {
    val contactId = it.id() ?: 0
    val createdAt = it.createdAt()
    val updatedAt = it.updatedAt()

    val questionList = it.questions()
    val complianceQuestionItemList = mutableListOf<ComplianceQuestionItem>()
    // A null list or a null entry is skipped rather than failing, so the result can be empty.
    questionList?.forEach { complianceQuestionItem ->
        complianceQuestionItem?.let {
            complianceQuestionItemList.add(it.fragments().questionDetails().toComplianceQuestionItem())
        }
    }

    LoanDocFolder(
        contactId = contactId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        complianceQuestionItems = complianceQuestionItemList,
        name = it.name().orEmpty(),
        orderState = LoanStatus.getType(it.status()) ?: LoanStatus.UNDEFINED,
        orderReference = it.status().orEmpty(),
        deletedAt = it.deletedAt().orEmpty()
    )
}
