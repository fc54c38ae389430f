/*
 * Writes the query's single input variable, guid, typed as CustomType.ID so the ID scalar adapter
 * serializes it. The query's variables object creates a new instance each time its marshaller is
 * requested.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import type.CustomType

class VariablesWriter(private val query: GetPartnersThroughLoanQuery) : InputFieldMarshaller {
  override public fun marshal(writer: InputFieldWriter) {
    writer.writeCustom("guid", CustomType.ID, query.guid)
  }
}
