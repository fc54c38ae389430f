/*
 * Writes the single eventId variable as an ID scalar; the key must match $eventId in the query
 * text.
 */
package unnamed

import app.filter.ScalarType

class VariablesMarshaller(private val mutation: ActivityFeedMarkAggregatedLoanTaskCompletedMutation) : e4.a.a.h.v.f {
    override fun a(writer: e4.a.a.h.v.g) {
        writer.c("eventId", ScalarType.ID, mutation.eventId)
    }
}
