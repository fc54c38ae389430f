/*
 * Writes the mutation's inputs to an InputFieldWriter: both guids through the ID custom scalar
 * type and message as a plain string, under the names the query declares as variables.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import type.CustomType

class VariablesMarshaller(private val mutation: CreateChannelMessageMutation) :
    InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("channelGuid", CustomType.ID, mutation.channelGuid)
        writer.writeCustom("messageGuid", CustomType.ID, mutation.messageGuid)
        writer.writeString("message", mutation.message)
    }
}
