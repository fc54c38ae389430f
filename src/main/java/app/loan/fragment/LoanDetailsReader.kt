/*
 * Function object that builds an AppraisalHistoriesQuery.Edges by passing the reader to
 * Edges.invoke.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object LoanDetailsReader: (ResponseReader) -> AppraisalHistoriesQuery.Edges {
    override fun invoke(reader: ResponseReader): AppraisalHistoriesQuery.Edges =
            AppraisalHistoriesQuery.Edges.invoke(reader)
}
