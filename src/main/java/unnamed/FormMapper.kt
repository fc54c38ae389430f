/*
 * Wraps Form's companion invoke as the function that Pricing's reader passes to readObject.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.GetPricingFormQuery.Form

internal object FormMapper : (ResponseReader) -> Form {
  override fun invoke(reader: ResponseReader): Form = Form(reader)
}
