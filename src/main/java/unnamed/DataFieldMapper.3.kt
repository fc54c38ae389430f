package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.AusFetchNewFindingsSummaryForLoanMutation.Data

/**
 * Parses the top-level response object into Data.
 */
class DataFieldMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data
            .invoke(responseReader)
}
