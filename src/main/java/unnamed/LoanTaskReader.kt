package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Loan_task

/**
 * Adapter from an object reader to Loan_task.fromResponse.
 */
internal object LoanTaskReader : (ResponseReader) -> Loan_task {
    override fun invoke(reader: ResponseReader): Loan_task = Loan_task.fromResponse(reader)
}
