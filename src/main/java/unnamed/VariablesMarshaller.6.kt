/*
 * Writes the mutation's two variables: loanGuid as an ID scalar, and ausType as its rawValue
 * string rather than the enum.
 */
package unnamed

import app.filter.ScalarType

class VariablesMarshaller(private val mutation: AusFetchNewFindingsSummaryForLoanMutation) :
        e4.a.a.h.v.f {
    override fun a(writer: e4.a.a.h.v.g) {
        writer.c("loanGuid", ScalarType.ID, mutation.loanGuid)
        writer.g("ausType", mutation.ausType.rawValue)
    }
}
