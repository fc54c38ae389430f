/*
 * Writes a query's variables into the request. Each input marked defined is written as an ID
 * custom scalar, in the order orgGuid, loanGuid, loanAppGuid, while absent inputs are skipped
 * entirely.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import java.io.IOException
import type.CustomType

internal class VariablesMarshaller(
  private val query: GetPricingFormQuery
) : InputFieldMarshaller {
  @Throws(IOException::class)
  override fun marshal(writer: InputFieldWriter) {
    if (query.getOrgGuid().defined) {
      writer.writeCustom("orgGuid", CustomType.ID, query.getOrgGuid().value)
    }
    if (query.getLoanGuid().defined) {
      writer.writeCustom("loanGuid", CustomType.ID, query.getLoanGuid().value)
    }
    if (query.getLoanAppGuid().defined) {
      writer.writeCustom("loanAppGuid", CustomType.ID, query.getLoanAppGuid().value)
    }
  }
}
