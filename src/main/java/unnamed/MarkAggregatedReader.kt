/*
 * Passed to Data.fromResponse to read the nullable result object; it delegates to fromResponse,
 * which reads the typename and the loan task list.
 */
package unnamed

import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Mark_aggregated_loan_task_completed

internal object MarkAggregatedReader : (e4.a.a.h.v.o) -> Mark_aggregated_loan_task_completed {
    override fun invoke(reader: e4.a.a.h.v.o): Mark_aggregated_loan_task_completed =
        Mark_aggregated_loan_task_completed.fromResponse(reader)
}
