/*
 * Adapts Company.fromResponse into a plain function, so User.fromResponse can read a nested
 * company.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

object CompanyReader : Function1<ResponseReader, GetPartnersThroughLoanQuery.Company> {
  override fun invoke(reader: ResponseReader): GetPartnersThroughLoanQuery.Company =
          GetPartnersThroughLoanQuery.Company.fromResponse(reader)
}
