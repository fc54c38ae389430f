/*
 * Function object that reads one AppraisalHistoriesQuery.Edge by delegating to Edge.invoke.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object LoanReader: (ResponseReader) -> AppraisalHistoriesQuery.Edge  {
    override fun invoke(reader: ResponseReader): AppraisalHistoriesQuery.Edge =
            AppraisalHistoriesQuery.Edge.invoke(reader)
}
