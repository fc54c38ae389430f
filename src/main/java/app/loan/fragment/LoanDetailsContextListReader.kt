/*
 * Reads one list item as an AppraisalHistoriesQuery.AppraisalHistories through its invoke,
 * yielding null for a null item.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object LoanDetailsContextListReader: (ResponseReader.ListItemReader) -> (AppraisalHistoriesQuery.AppraisalHistories)? {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): AppraisalHistoriesQuery.AppraisalHistories? = listItemReader.readObject { reader ->
        AppraisalHistoriesQuery.AppraisalHistories.invoke(reader)
    }
}
