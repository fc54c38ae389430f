package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Mark_aggregated_loan_task_completed

/**
 * Function object that lets a nested reader build the mutation result object.
 */
internal object MarkAggregatedReader : (ResponseReader) -> Mark_aggregated_loan_task_completed {
    override fun invoke(reader: ResponseReader): Mark_aggregated_loan_task_completed =
        Mark_aggregated_loan_task_completed.fromResponse(reader)
}
