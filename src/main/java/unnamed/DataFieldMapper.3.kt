/*
 * Maps a response reader to the mutation's top-level Data by calling Data.invoke.
 */
package unnamed

import unnamed.AusFetchNewFindingsSummaryForLoanMutation.Data

class DataFieldMapper : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data = Data
            .invoke(responseReader)
}
