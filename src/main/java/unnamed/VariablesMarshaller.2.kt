/*
 * Writes the query's only variable, servicerGUID, to an input field writer as an ID custom scalar,
 * matching the $servicerGUID: ID! declaration in the query document.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import java.io.IOException
import type.CustomType

class VariablesMarshaller(private val query: CalculatorLinksQuery) : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("servicerGUID", CustomType.ID, query.servicerGUID)
    }
}
