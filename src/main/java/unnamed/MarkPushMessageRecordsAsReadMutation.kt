/*
 * Describes the MarkPushMessageRecordsAsRead GraphQL mutation, which sends a required list of
 * record ids plus optional markAsRead, loanGuid and loanAppGuid values, and maps the server's
 * reply into typed objects. The constructor values feed a single variables object: its map and its
 * writer both skip any Input that is not defined. Outgoing, a(...) hands the operation to
 * OperationRequestBodyComposer. Incoming, c() supplies a mapper that builds Data. Data reads
 * MarkPushMessageRecordsAsRead, which reads PushMessageRecordService and its Fragments, and each
 * level reads its fields by index from its own FIELDS array. The marshaller methods walk the same
 * tree to write the objects back out.
 */
package unnamed

import unnamed.MarkPushMessageRecordsAsReadMutation.MarkPushMessageRecordsAsRead
import app.filter.ScalarType
import app.loan.fragment.PushMessageRecordMetaData
import com.apollographql.apollo.api.Input
import e4.a.a.h.m
import e4.a.a.h.n
import com.apollographql.apollo.api.OperationName
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import e4.a.a.h.v.g
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.n as ResponseFieldMarshaller
import e4.a.a.h.v.o as ResponseReader
import e4.a.a.h.v.p
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import okio.ByteString

/**
 * ids is always sent, but each Input parameter is sent only when defined, so an absent Input
 * leaves that argument out of the request instead of sending null.
 */
class MarkPushMessageRecordsAsReadMutation(
    val ids: List<String>,
    val markAsRead: Input<Boolean>,
    val loanGuid: Input<String>,
    val loanAppGuid: Input<String>
) : m<MarkPushMessageRecordsAsReadMutation.Data, MarkPushMessageRecordsAsReadMutation.Data, n.c> {

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the OPERATION_ID constant unchanged; nothing here derives it from the query
     * document.
     */
    override fun b(): String = OPERATION_ID

    override fun d(): String = QUERY_DOCUMENT

    /**
     * Hands out the one variables object, whose methods read this instance's constructor values
     * each time they run.
     */
    override fun f(): n.c = variables

    /**
     * Each call creates a new anonymous ResponseMapper, and its a() builds Data from the reader.
     */
    override fun c(): e4.a.a.h.v.m<Data> = object : ResponseMapper() {}

    /**
     * Both flags and the scalar adapters pass straight through; this class does no encoding of its
     * own.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
        this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
    )

    /**
     * Data is returned as is, because the operation's raw and wrapped data types are the same
     * class.
     */
    override fun e(data: Data): Data = data

    /**
     * Two mutations are equal only when all four arguments are equal, with the Input fields
     * compared by Input's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarkPushMessageRecordsAsReadMutation) return false
        if (ids != other.ids) return false
        if (markAsRead != other.markAsRead) return false
        if (loanGuid != other.loanGuid) return false
        if (loanAppGuid!= other.loanAppGuid) return false
        return true
    }

    /**
     * Combines the fields in the same order as equals with the 31 multiplier, so equal mutations
     * hash alike; for example, field hashes 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
     */
    override fun hashCode(): Int {
        var result = ids.hashCode()
        result = 31 *result + markAsRead.hashCode()
        result = 31 *result + loanGuid.hashCode()
        result = 31 *result + loanAppGuid.hashCode()
        return result

    }


    @Transient
    private val variables: n.c = object : n.c() {
        // A LinkedHashMap keeps keys in insertion order. Example: ids ["a","b"], loanGuid defined
        // as "L1" and the rest absent gives {ids=[a, b], loanGuid=L1}. A defined Input whose value
        // is null still adds its key with null.
        override fun c(): Map<String, Any?> {
            val hashMap: MutableMap<String, Any?> = LinkedHashMap()
            // No defined check here, since ids is a plain non-null list and the query declares it
            // [ID!]!.
            hashMap["ids"] = ids
            if (markAsRead.defined) {
                hashMap["markAsRead"] = markAsRead.value
            }
            if (loanGuid.defined) {
                hashMap["loanGuid"] = loanGuid.value
            }
            if (loanAppGuid.defined) {
                hashMap["loanAppGuid"] = loanAppGuid.value
            }
            return hashMap
        }

        // Writes the same variables as c(), using IdsWriter for the list and ScalarType.ID for
        // both guid values; every key must match a $-variable declared in QUERY_DOCUMENT.
        override fun b(): f = object : f {
            override fun a(writer: g) {
                writer.b("ids", IdsWriter(ids))
                if (markAsRead.defined) {
                    writer.h("markAsRead", markAsRead.value)
                }
                if (loanGuid.defined) {
                    writer.c("loanGuid", ScalarType.ID, loanGuid.value)
                }
                if (loanAppGuid.defined) {
                    writer.c("loanAppGuid", ScalarType.ID, loanAppGuid.value)
                }
            }
        }
    }

    /**
     * Input fields print through Input's toString rather than as their bare values.
     */
    override fun toString(): String {
        return "MarkPushMessageRecordsAsReadMutation(" +
                "ids=$ids, " +
                "markAsRead=$markAsRead, " + "" +
                "loanGuid=$loanGuid, " +
                "loanAppGuid=$loanAppGuid)"
    }

    /**
     * Top level of the reply. Its single field is nullable and read without !!, so a null
     * mark_push_message_records_as_read yields Data holding null instead of failing.
     */
    class Data(val mark_push_message_records_as_read: MarkPushMessageRecordsAsRead?) : n.b {
        @JvmName("getMarkPushMessageRecordsAsRead_") fun getMarkPushMessageRecordsAsRead() = mark_push_message_records_as_read

        /**
         * Writes FIELDS[0] with the nested marshaller, or with null when the field is null.
         */
        override fun a(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer -> writer.c(FIELDS[0], mark_push_message_records_as_read?.marshaller()) }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (mark_push_message_records_as_read != other.mark_push_message_records_as_read) return false
            return true
        }

        override fun hashCode(): Int {
            // A null field hashes to 0, matching equals, which treats two nulls as equal.
            return mark_push_message_records_as_read?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(mark_push_message_records_as_read=" + "$mark_push_message_records_as_read)"
        }

        companion object {
            /**
             * The argument map ties each server argument name to a variable name; those names
             * (ids, markAsRead, loanGuid, loanAppGuid) must match the keys the variables object
             * produces.
             */
            private val FIELDS = arrayOf(
                r.a.h("mark_push_message_records_as_read", "mark_push_message_records_as_read", mapOf("push_message_record_ids" to mapOf("kind" to "Variable", "variableName" to "ids"), "mark_as_read" to mapOf("kind" to "Variable", "variableName" to "markAsRead"), "loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"), "loanAppGuid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid")), true, null))

            /**
             * Reads FIELDS[0] as an object and lets DataReader build its contents through
             * MarkPushMessageRecordsAsRead.fromResponse.
             */
            fun fromResponse(responseReader: ResponseReader): Data {
                return Data(responseReader.d(FIELDS[0], DataReader))
            }
        }
    }

    /**
     * The mutation's result: the ids the server reports as updated, plus the record service object
     * carrying the fragment data.
     */
    class MarkPushMessageRecordsAsRead(
        val __typename: String,
        val updated_push_message_record_ids: List<String>,
        val push_message_record_service: PushMessageRecordService
    ) {
        @JvmName("getMetaData_") fun getMetaData() = push_message_record_service
        @JvmName("getIds_") fun getIds() = updated_push_message_record_ids

        /**
         * Writes the three fields in FIELDS order, the id list through IdListWriter and the
         * service through its own marshaller.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.f(FIELDS[0], __typename)
            writer.d(FIELDS[1], updated_push_message_record_ids, IdListWriter)
            writer.c(FIELDS[2], push_message_record_service.marshaller())
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MarkPushMessageRecordsAsRead) return false
            if (__typename != other.__typename) return false
            if (updated_push_message_record_ids != other.updated_push_message_record_ids) return false
            if (push_message_record_service != other.push_message_record_service) return false
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + updated_push_message_record_ids.hashCode()
            result = 31 * result + push_message_record_service.hashCode()
            return result
        }

        override fun toString(): String {
            return "Mark_push_message_records_as_read(" +
                    "__typename=$__typename, " +
                    "updated_push_message_record_ids=$updated_push_message_record_ids, " +
                    "push_message_record_service=$push_message_record_service)"
        }

        companion object {
            private val FIELDS = arrayOf(
                r.a.i("__typename", "__typename", null, false, null),
                r.a.g("updated_push_message_record_ids", "updated_push_message_record_ids", null, false, null),
                r.a.h("push_message_record_service", "push_message_record_service", null, false, null)
            )

            /**
             * Constructor arguments follow FIELDS indices and each is asserted with !!. A null
             * __typename, a null list, any null id inside the list, or a null service throws
             * NullPointerException; for example, ["1", null] fails on the second element.
             */
            fun fromResponse(responseReader: ResponseReader): MarkPushMessageRecordsAsRead {
                return MarkPushMessageRecordsAsRead(
                    responseReader.j(FIELDS[0])!!,
                    responseReader.k(FIELDS[1], IdReader)!!.map { id -> id!! },
                    responseReader.d<PushMessageRecordService>(FIELDS[2], PushMessageRecordServiceReader)!!
                )
            }
        }
    }

    /**
     * Holds __typename plus the fragment data, which the reply carries on this same object rather
     * than under a child field.
     */
    class PushMessageRecordService(
        val __typename: String,
        val fragments: Fragments
    ) {
        @JvmName("getFragments_") fun getFragments() = fragments

        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.f(FIELDS[0], __typename)
            // The fragment writes into the same writer, so its fields sit beside __typename and
            // not under a nested key.
            fragments.marshaller().a(writer)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PushMessageRecordService) return false
            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Push_message_record_service(" +
                    "__typename=$__typename, " +
                    "fragments=$fragments)"
        }

        class Fragments(
            val pushMessageRecordMetaData: PushMessageRecordMetaData
        ) {
            @JvmName("getPushMessageRecordMetaData_") fun getPushMessageRecordMetaData() = pushMessageRecordMetaData

            fun marshaller() = object : e4.a.a.h.v.n {
                override fun a(writer: p) {
                    writer.g(pushMessageRecordMetaData.marshaller())
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (pushMessageRecordMetaData != other.pushMessageRecordMetaData) return false
                return true
            }

            override fun hashCode(): Int {
                return pushMessageRecordMetaData.hashCode()
            }

            override fun toString(): String {
                return "Fragments(" +
                        "pushMessageRecordMetaData=$pushMessageRecordMetaData)"
            }

            companion object {
                private val FIELDS = arrayOf(
                    r.a.e("__typename", "__typename", null)
                )

                /**
                 * Uses the same reader as the parent object and requires a non-null result from
                 * PushMessageRecordMetaDataReader; a null result throws NullPointerException.
                 */
                fun fromResponse(responseReader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                        responseReader.b(FIELDS[0], PushMessageRecordMetaDataReader)!!
                    )
                }
            }
        }

        companion object {
            private val FIELDS = arrayOf(
                r.a.i("__typename", "__typename", null, false, null),
                r.a.i("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename through FIELDS[0], then passes the same reader to
             * Fragments.fromResponse so the fragment's fields are read at this level.
             */
            fun fromResponse(responseReader: e4.a.a.h.v.o): PushMessageRecordService {
                return PushMessageRecordService(
                    responseReader.j(FIELDS[0])!!,
                    Fragments.fromResponse(responseReader)
                )
            }
        }
    }

    /**
     * Writes each id as an ID scalar item in list order; an empty list writes no items.
     */
    class IdsWriter(private val ids: List<String>) : Function1<g.b, Unit> {
        override fun invoke(listItemWriter: g.b) {
            ids.forEach { id -> listItemWriter.a(ScalarType.ID, id) }
        }
    }

    companion object {
        private const val OPERATION_ID: String = "8a99892e3c620e94acfcf86a862875217c7c877d6d329396d447d387f1523b1d"

        /**
         * name() returns the same text as the mutation name in the query document.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "MarkPushMessageRecordsAsRead"
        }

        /** Query document is a GraphQL query string. */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
                  mutation MarkPushMessageRecordsAsRead(${'$'}ids: [ID!]!, ${'$'}markAsRead: Boolean, ${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
                    mark_push_message_records_as_read(push_message_record_ids: ${'$'}ids, mark_as_read: ${'$'}markAsRead, loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid) {
                      __typename
                      updated_push_message_record_ids
                      push_message_record_service {
                        __typename
                        ...PushMessageRecordMetaData
                      }
                    }
                  }
                  fragment PushMessageRecordMetaData on PushMessageRecordService {
                    __typename
                    unread_count
                    total_count
                    subtitle
                  }""".trimIndent()
        )
    }

    /**
     * Gives the same result as the package-level DataReader: it delegates to
     * MarkPushMessageRecordsAsRead.fromResponse.
     */
    object DataReader : (e4.a.a.h.v.o) -> MarkPushMessageRecordsAsRead {
        override fun invoke(reader: e4.a.a.h.v.o): MarkPushMessageRecordsAsRead = MarkPushMessageRecordsAsRead.fromResponse(reader)
    }
}
