package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Entry point that turns a response reader into the root Data object.
 */
class DataFieldMapper : ResponseFieldMapper<ProspectsQuery.Data> {
  override fun map(responseReader: ResponseReader): ProspectsQuery.Data = ProspectsQuery.Data.map(responseReader)
}
