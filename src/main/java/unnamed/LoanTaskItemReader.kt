package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Loan_task

/**
 * Reads each list element as a nested object; the element may come back null.
 */
internal object LoanTaskItemReader : (ResponseReader.ListItemReader) -> Loan_task {
    override fun invoke(reader: ResponseReader.ListItemReader): Loan_task = reader.readObject(LoanTaskReader)
}
