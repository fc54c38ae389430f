package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Data

/**
 * Entry point used by c() to parse the mutation's response into Data.
 */
class DataFieldMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
}
