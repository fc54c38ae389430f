package unnamed

import com.apollographql.apollo.api.internal.ResponseWriter
import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Loan_task

internal object LoanTasksWriter : (List<Loan_task>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(value: List<Loan_task>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; items are written in list order.
        if (value != null) {
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
        }
    }
}
