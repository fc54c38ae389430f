/*
 * Wraps Pricing's companion invoke as the function that Data's reader passes to readObject.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.GetPricingFormQuery.Pricing

internal object PricingMapper : (ResponseReader) -> Pricing {
  override fun invoke(reader: ResponseReader): Pricing = Pricing(reader)
}
