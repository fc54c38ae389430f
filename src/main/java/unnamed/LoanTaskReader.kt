/*
 * Builds a Loan_task from an object reader positioned on one list element.
 */
package unnamed

import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Loan_task

internal object LoanTaskReader : (e4.a.a.h.v.o) -> Loan_task {
    override fun invoke(reader: e4.a.a.h.v.o): Loan_task = Loan_task.fromResponse(reader)
}
