package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Entry point for parsing a response root into PartnersQuery.Data.
 */
class DataMapper : ResponseFieldMapper<PartnersQuery.Data> {
  override fun map(responseReader: ResponseReader) = PartnersQuery.Data.map(responseReader)
}
