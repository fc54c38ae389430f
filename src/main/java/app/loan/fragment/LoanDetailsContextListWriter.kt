/*
 * Writes each AppraisalHistories through its marshaller in list order; a null or empty list writes
 * no items.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object LoanDetailsContextListWriter: (List<AppraisalHistoriesQuery.AppraisalHistories>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(list: List<AppraisalHistoriesQuery.AppraisalHistories>?, listItemWriter: ResponseWriter.ListItemWriter) {
            list?.forEach { value ->
                listItemWriter.writeObject(value.marshaller())
            }
    }
}
