/*
 * Maps a response reader to the query's top-level Data by handing it to Data.fromResponse, for use
 * as a ResponseFieldMapper.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<GetPartnersThroughLoanQuery.Data> {
  override fun map(responseReader: ResponseReader): GetPartnersThroughLoanQuery.Data =
          GetPartnersThroughLoanQuery.Data.fromResponse(responseReader)
}
