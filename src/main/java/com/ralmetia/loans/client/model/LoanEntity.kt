/*
 * Flattens an AbstractLoan into a list row. By default the row copies its guid, type id, search
 * keys joined by spaces and last update time, which is empty when updatedAt is null.
 */
package com.ralmetia.loans.client.model

data class LoanEntity(
    val page: Int,
    val abstractLoan: AbstractLoan,
    val guid: String = abstractLoan.loanIdentifier.guid,
    val abstractLoanType: Int = abstractLoan.loanType.id,
    val typeOrder: Int = typeFor(abstractLoan),
    val isDivider: Boolean = false,
    val searchTerms: String = abstractLoan.keys.joinToString(" "),
    val lastActivity: String = abstractLoan.updatedAt.orEmpty()
) {

    companion object LoanEntityFactory {
        /**
         * Spaced ranks, e.g. a LOAN_APP sorts as 2 and a REMOTE_LOAN as 6. As an expression, this
         * when must cover every LoanType.
         */
        private fun typeFor(abstractLoan: AbstractLoan) =
            when (abstractLoan.loanType) {
                LoanType.LOAN_APP -> 2
                LoanType.LOAN -> 4
                LoanType.REMOTE_LOAN -> 6
            }
    }
}
