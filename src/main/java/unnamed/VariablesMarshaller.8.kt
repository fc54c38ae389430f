/*
 * Writes a SubmitVoaReportMutation's orderGuid as the order_guid input field, under CustomType.ID,
 * so scalar adapters for ID apply.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import schema.CustomType

class VariablesMarshaller(private val mutation: SubmitVoaReportMutation) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("order_guid", CustomType.ID, mutation.orderGuid)
    }
}
