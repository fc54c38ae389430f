/*
 * Adapts Partner.fromResponse into a plain function, which is used for each entry of a loan's
 * partners list.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

object PartnerReader : Function1<ResponseReader, GetPartnersThroughLoanQuery.Partner> {
  override fun invoke(reader: ResponseReader): GetPartnersThroughLoanQuery.Partner =
          GetPartnersThroughLoanQuery.Partner.fromResponse(reader)
}
