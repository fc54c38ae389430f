package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import app.filter.ScalarType

class VariablesMarshaller(private val mutation: ActivityFeedMarkAggregatedLoanTaskCompletedMutation) : InputFieldMarshaller {
    /**
     * The key must match the variable name in the query document, "eventId".
     */
    override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("eventId", ScalarType.ID, mutation.eventId)
    }
}
