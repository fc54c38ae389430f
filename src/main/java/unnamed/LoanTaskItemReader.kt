/*
 * Reads one loan_tasks list item by passing its object reader on to LoanTaskReader.
 */
package unnamed

import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Loan_task

internal object LoanTaskItemReader : (e4.a.a.h.v.o.b) -> Loan_task {
    override fun invoke(reader: e4.a.a.h.v.o.b): Loan_task = reader.c(LoanTaskReader)
}
