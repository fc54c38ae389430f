/*
 * Writes each AppraisalHistoriesQuery.Appraisal through its marshaller in list order; a null list
 * writes nothing.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object LoanListItemsWriter: (List<AppraisalHistoriesQuery.Appraisal>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(list: List<AppraisalHistoriesQuery.Appraisal>?, listItemWriter: ResponseWriter.ListItemWriter) {
            list?.forEach { value ->
                listItemWriter.writeObject(value.marshaller())
            }
    }
}
