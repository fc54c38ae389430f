/*
 * Adapts Loan.fromResponse into a plain function, which Data.fromResponse uses to read the nested
 * loan object.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

object LoanReader : Function1<ResponseReader, GetPartnersThroughLoanQuery.Loan> {
  override fun invoke(reader: ResponseReader): GetPartnersThroughLoanQuery.Loan =
          GetPartnersThroughLoanQuery.Loan.fromResponse(reader)
}
