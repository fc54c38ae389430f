/*
 * Models one GraphQL activity-event fragment, plus a loan-task variant that can be read from an
 * Apollo `ResponseReader` and written back through a `ResponseFieldMarshaller`. For `AsLoanTask`,
 * `Mapper.invoke` turns a reader into an instance, and `marshaller` writes an instance out again.
 * Both walk the same private `fields` array by position. The index each one uses for a property
 * must therefore stay the same, and a new field has to be added in all three places.
 */
package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * `asLoanTask` is nullable and holds the loan-task form of the event, which adds a guid and three
 * timestamps to the shared event fields.
 */
data class ActivityEvent(
        val __typename: String,
        val eventId: String,
        val eventName: String,
        val verb: String,
        val activityActor: ActivityActor?,
        val activityObject: EventActivityObject?,
        val title: String?,
        val subtitle: String?,
        val actions: List<Action>?,
        val icon: String?,
        val asLoanTask: AsLoanTask?
) {

    /**
     * Only `created_at` is required here; `viewed_at` and `completed_at` are nullable, matching
     * the optional flags on their `fields` entries.
     */
    data class AsLoanTask(
            val __typename: String,
            val eventId: String,
            val eventName: String,
            val verb: String,
            val activityActor: ActivityActor2?,
            val activityObject: ActivityObject?,
            val title: String?,
            val subtitle: String?,
            val actions: List<Action2>?,
            val icon: String?,
            val guid: String,
            val created_at: Date,
            val viewed_at: Date?,
            val completed_at: Date?
    ) {
        /**
         * The getter builds a new marshaller on each access, and each write uses the same `fields`
         * index that `Mapper.invoke` reads for that property.
         */
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller {
                writer ->
                writer.writeString(fields[0], __typename)
                // The cast is needed because `fields` is typed as plain `ResponseField`. It only
                // succeeds because entries 1 and 10 to 13 were built with `forCustomType`, so
                // changing their kind would throw `ClassCastException`.
                writer.writeCustomType(fields[1] as ResponseField.CustomTypeField, eventId)
                writer.writeString(fields[2], eventName)
                writer.writeString(fields[3], verb)
                // A null actor or object reaches the writer as a null marshaller through the safe
                // call.
                writer.writeObject(fields[4], activityActor?.marshaller)
                writer.writeObject(fields[5], activityObject?.marshaller)
                writer.writeString(fields[6], title)
                writer.writeString(fields[7], subtitle)
                // Each action writes itself with its own marshaller; if `actions` is null, `value`
                // is null and nothing is iterated.
                writer.writeList(fields[8], actions) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it.marshaller) }
                }
                writer.writeString(fields[9], icon)
                writer.writeCustomType(fields[10] as ResponseField.CustomTypeField, guid)
                // The `Date` is converted by whatever adapter is registered for the
                // `ISO8601DATETIME` scalar.
                writer.writeCustomType(fields[11] as ResponseField.CustomTypeField, created_at)
                writer.writeCustomType(fields[12] as ResponseField.CustomTypeField, viewed_at)
                writer.writeCustomType(fields[13] as ResponseField.CustomTypeField, completed_at)
            }

        /**
         * The `invoke` operator lets callers write `AsLoanTask(reader)` as if calling a
         * constructor.
         */
        companion object Mapper {
            /**
             * Each entry gives the response name, field name, no arguments, an optional flag and
             * no conditions. The position of an entry in the array is its index in both the reader
             * and the writer.
             */
            private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("eventId", "eventId", null, false, ScalarType.ID, null),
                    ResponseField.forString("eventName", "eventName", null, false, null),
                    ResponseField.forString("verb", "verb", null, false, null),
                    ResponseField.forObject("activityActor", "activityActor", null, true, null),
                    ResponseField.forObject("activityObject", "activityObject", null, true, null),
                    ResponseField.forString("title", "title", null, true, null),
                    ResponseField.forString("subtitle", "subtitle", null, true, null),
                    ResponseField.forList("actions", "actions", null, true, null),
                    ResponseField.forString("icon", "icon", null, true, null),
                    ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                    ResponseField.forCustomType("created_at", "created_at", null, false, ScalarType.ISO8601DATETIME, null),
                    ResponseField.forCustomType("viewed_at", "viewed_at", null, true, ScalarType.ISO8601DATETIME, null),
                    ResponseField.forCustomType("completed_at", "completed_at", null, true, ScalarType.ISO8601DATETIME, null))

            /**
             * Required fields are unwrapped with `!!`, so a response missing any of them throws
             * `NullPointerException` instead of producing a partial object.
             */
            operator fun invoke(reader: ResponseReader): AsLoanTask {
                return AsLoanTask(
                        __typename = reader.readString(fields[0])!!,
                        eventId = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!,
                        eventName = reader.readString(fields[2])!!,
                        verb = reader.readString(fields[3])!!,
                        activityActor = reader.readObject<ActivityActor2>(fields[4]) { reader -> ActivityActor2(reader) },
                        activityObject = reader.readObject<ActivityObject>(fields[5]) { reader -> ActivityObject(reader) },
                        title = reader.readString(fields[6]),
                        subtitle = reader.readString(fields[7]),
                        actions =
                                reader.readList<Action2>(fields[8]) { reader ->
                                    reader.readObject<Action2> { reader -> Action2(reader) }
                                }?.map {
                                    // The list itself may be null, but a null element inside it
                                    // fails here.
                                    it!!
                                },
                        icon = reader.readString(fields[9]),
                        guid = reader.readCustomType<String>(fields[10] as ResponseField.CustomTypeField)!!,
                        created_at = reader.readCustomType<java.util.Date>(fields[11] as ResponseField.CustomTypeField)!!,
                        viewed_at = reader.readCustomType<java.util.Date>(fields[12] as ResponseField.CustomTypeField),
                        completed_at = reader.readCustomType<java.util.Date>(fields[13] as ResponseField.CustomTypeField)
                )
            }
        }
    }
}
