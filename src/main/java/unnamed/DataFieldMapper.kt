/*
 * Entry point for parsing a response: it hands the reader to Data.fromResponse.
 */
package unnamed

import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Data

class DataFieldMapper : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data = Data.fromResponse(responseReader)
}
