/*
 * Adapts User.fromResponse into a plain function, so Partner.fromResponse can read the nested user
 * object.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

object UserReader : Function1<ResponseReader, GetPartnersThroughLoanQuery.User> {
  override fun invoke(reader: ResponseReader): GetPartnersThroughLoanQuery.User =
          GetPartnersThroughLoanQuery.User.fromResponse(reader)
}
