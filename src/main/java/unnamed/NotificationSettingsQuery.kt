/*
 * Defines a GraphQL query with no variables that fetches a list of notification channel settings,
 * and converts between its JSON response and Kotlin objects. Request bodies are built from the
 * minified query document. Responses go through Apollo's response parser, which uses
 * responseFieldMapper to reach Data.map and then Notification.map for each list item. The
 * marshaller methods walk the same objects in reverse, writing fields in the order set by each
 * RESPONSE_FIELDS array. The query text, the field arrays, the readers and the writers must
 * therefore stay in step.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

class NotificationSettingsQuery : Query<NotificationSettingsQuery.Data, NotificationSettingsQuery.Data, Operation.Variables> {
    /**
     * Every other parse overload ends here. The source goes to Apollo's response parser together
     * with this operation, whose responseFieldMapper drives the conversion into Data.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<NotificationSettingsQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a new okio Buffer so the BufferedSource overload above can read them.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<NotificationSettingsQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Uses ScalarTypeAdapters.DEFAULT, since the selected fields are only strings, booleans and a
     * list, with no custom scalars.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<NotificationSettingsQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<NotificationSettingsQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The positional false and true map to autoPersistQueries and withQueryDocument in the
     * three-argument overload below. The body therefore includes the full query text and does not
     * ask for automatic persisted queries.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    )

    /**
     * A fixed identifier string, returned unchanged on every call.
     */
    override fun operationId() = "80a72da24ff09562053c86178816b40dda8f773bd8be21e95b3d9a16d6b9d18d"

    override fun queryDocument() = QUERY_DOCUMENT

    /**
     * The query document declares no arguments, so the shared empty variables instance is
     * returned.
     */
    override fun variables() = Operation.EMPTY_VARIABLES

    /**
     * Data is both the raw and the wrapped type, so the value passes through unchanged, including
     * null.
     */
    override fun wrapData(data: Data?) = data

    /**
     * Builds a new mapper on each call, and that mapper forwards straight to Data.map.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataResponseParser()
    }

    override fun name() = OPERATION_NAME

    /**
     * One entry of get_notifications. Only typename is non-null; every other property is nullable
     * because its response field is declared optional. Email, push and SMS each have three flags:
     * one for availability, one for enabled and one for editable.
     */
    data class Notification(
        val typename: String,
        val slug: String?,
        val title: String?,
        val hasEmail: Boolean?,
        val emailEnabled: Boolean?,
        val emailEditable: Boolean?,
        val hasPush: Boolean?,
        val pushEnabled: Boolean?,
        val pushEditable: Boolean?,
        val hasSms: Boolean?,
        val smsEnabled: Boolean?,
        val smsEditable: Boolean?
    ) {
        /**
         * Writes the properties back in the index order of RESPONSE_FIELDS, so each index must
         * match its property. For example, index 3 is has_email and is paired with hasEmail.
         * Reordering the array without updating these lines would write values under the wrong
         * names.
         */
        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], typename)
            it.writeString(RESPONSE_FIELDS[1], slug)
            it.writeString(RESPONSE_FIELDS[2], title)
            it.writeBoolean(RESPONSE_FIELDS[3], hasEmail)
            it.writeBoolean(RESPONSE_FIELDS[4], emailEnabled)
            it.writeBoolean(RESPONSE_FIELDS[5], emailEditable)
            it.writeBoolean(RESPONSE_FIELDS[6], hasPush)
            it.writeBoolean(RESPONSE_FIELDS[7], pushEnabled)
            it.writeBoolean(RESPONSE_FIELDS[8], pushEditable)
            it.writeBoolean(RESPONSE_FIELDS[9], hasSms)
            it.writeBoolean(RESPONSE_FIELDS[10], smsEnabled)
            it.writeBoolean(RESPONSE_FIELDS[11], smsEditable)
        }

        /**
         * Prints the GraphQL response names, such as has_email, instead of the Kotlin property
         * names that a data class would print by default.
         */
        override fun toString(): String =
            "Get_notification(__typename=$typename, slug=$slug, title=$title, has_email=$hasEmail" +
                    ", email_enabled=$emailEnabled, email_editable=$emailEditable, has_push=$hasPush" +
                    ", push_enabled=$pushEnabled, push_editable=$pushEditable, has_sms=$hasSms" +
                    ", sms_enabled=$smsEnabled, sms_editable=$smsEditable)"

        companion object {
            /**
             * The arguments are response name, field name, arguments, optional flag and
             * conditions. Only __typename is non-optional (false); the other eleven fields are
             * optional (true).
             */
            private val RESPONSE_FIELDS: Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("slug", "slug", null, true, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forBoolean("has_email", "has_email", null, true, null),
                ResponseField.forBoolean(
                    "email_enabled",
                    "email_enabled",
                    null,
                    true,
                    null
                ),
                ResponseField.forBoolean(
                    "email_editable",
                    "email_editable",
                    null,
                    true,
                    null
                ),
                ResponseField.forBoolean("has_push", "has_push", null, true, null),
                ResponseField.forBoolean("push_enabled", "push_enabled", null, true, null),
                ResponseField.forBoolean(
                    "push_editable",
                    "push_editable",
                    null,
                    true,
                    null
                ),
                ResponseField.forBoolean("has_sms", "has_sms", null, true, null),
                ResponseField.forBoolean("sms_enabled", "sms_enabled", null, true, null),
                ResponseField.forBoolean("sms_editable", "sms_editable", null, true, null)
            )

            /**
             * Reads each field by index into the constructor. The !! on __typename throws a
             * NullPointerException if the reader returns null for it. The other fields may come
             * back null and stay null.
             */
            fun map(reader: ResponseReader) = Notification(
                typename = reader.readString(RESPONSE_FIELDS[0])!!,
                slug = reader.readString(RESPONSE_FIELDS[1]),
                title = reader.readString(RESPONSE_FIELDS[2]),
                hasEmail = reader.readBoolean(RESPONSE_FIELDS[3]),
                emailEnabled = reader.readBoolean(RESPONSE_FIELDS[4]),
                emailEditable = reader.readBoolean(RESPONSE_FIELDS[5]),
                hasPush = reader.readBoolean(RESPONSE_FIELDS[6]),
                pushEnabled = reader.readBoolean(RESPONSE_FIELDS[7]),
                pushEditable = reader.readBoolean(RESPONSE_FIELDS[8]),
                hasSms = reader.readBoolean(RESPONSE_FIELDS[9]),
                smsEnabled = reader.readBoolean(RESPONSE_FIELDS[10]),
                smsEditable = reader.readBoolean(RESPONSE_FIELDS[11])
            )
        }
    }

    /**
     * Root result of the query. The list is null when get_notifications is null, and single
     * entries in the list may also be null.
     */
    data class Data(
        val notifications: List<Notification?>?
    ) : Operation.Data {
        /**
         * A null list writes no items. A null entry is passed to writeObject as a null marshaller.
         */
        override fun marshaller() = ResponseFieldMarshaller {
            it.writeList(RESPONSE_FIELDS[0], notifications) { list, listItemWriter ->
                list?.forEach {
                    listItemWriter.writeObject(it?.marshaller())
                }
            }
        }

        /**
         * Prints the GraphQL field name get_notifications instead of the property name
         * notifications.
         */
        override fun toString(): String = "Data(get_notifications=$notifications)"

        companion object {
            /**
             * Both names are get_notifications, the top-level selection in QUERY_DOCUMENT. The
             * field is marked optional, so a null list is accepted.
             */
            private val RESPONSE_FIELDS: Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
                ResponseField.forList("get_notifications", "get_notifications", null, true, null)
            )

            /**
             * Reads each list item as an object and decodes it with Notification.map, so the item
             * fields must follow Notification's RESPONSE_FIELDS.
             */
            fun map(reader: ResponseReader) = Data(
                notifications = reader.readList(RESPONSE_FIELDS[0]) { listItemReader ->
                    listItemReader.readObject { reader -> Notification.map(reader) }
                }
            )
        }
    }

    companion object {
        /**
         * Matches the operation name written in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "notificationSettings"
        }

        /**
         * Minified once, when the companion object is initialised. The selected fields match
         * Notification's RESPONSE_FIELDS in the same order. Adding a field means changing this
         * text, that array, map and marshaller together.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query notificationSettings {\n" +
                    "  get_notifications {\n" +
                    "    __typename\n" +
                    "    slug\n" +
                    "    title\n" +
                    "    has_email\n" +
                    "    email_enabled\n" +
                    "    email_editable\n" +
                    "    has_push\n" +
                    "    push_enabled\n" +
                    "    push_editable\n" +
                    "    has_sms\n" +
                    "    sms_enabled\n" +
                    "    sms_editable\n" +
                    "  }\n" +
                    "}"
        )
    }
}
