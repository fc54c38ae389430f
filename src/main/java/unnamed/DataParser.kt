package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Entry point that builds Data from the top-level response reader.
 */
class DataParser : ResponseFieldMapper<UpdateUserRecentActivityMutation.Data> {
    override fun map(responseReader: ResponseReader) = UpdateUserRecentActivityMutation.Data.invoke(responseReader)
}
