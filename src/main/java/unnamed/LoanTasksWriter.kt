/*
 * Writes each loan task through its own marshaller, keeping the list order; a null list writes no
 * items, and an empty list writes none either.
 */
package unnamed

import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Loan_task

internal object LoanTasksWriter : (List<Loan_task>?, e4.a.a.h.v.p.b) -> Unit {
    override fun invoke(value: List<Loan_task>?, listItemWriter: e4.a.a.h.v.p.b) {
        if (value != null) {
            value.forEach { listItemWriter.c(it.marshaller()) }
        }
    }
}
