package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.filter.ScalarType
import kotlin.collections.LinkedHashMap

data class ExternalContactQuery(val guid: String) : ApolloQuery<ExternalContactQuery.Data, ExternalContactQuery.Data, Operation.Variables> {
    /**
     * Left out of serialization; it is rebuilt from guid whenever the query is constructed.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
        // LinkedHashMap keeps insertion order, so with more variables the map order would follow
        // the put order.
        override fun valueMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
            put("guid", this@ExternalContactQuery.guid)
        }

        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // Written as ScalarType.ID to match the `$guid: ID!` declaration in
                // QUERY_DOCUMENT.
                writer.writeCustom("guid", ScalarType.ID, this@ExternalContactQuery.guid)
            }
        }
    }

    data class PageInfo(
            val __typename: String,
            val endCursor: String?,
            val startCursor: String?,
            val hasNextPage: Boolean,
            val hasPreviousPage: Boolean) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeString(FIELDS[1], endCursor)
                writer.writeString(FIELDS[2], startCursor)
                writer.writeBoolean(FIELDS[3], hasNextPage)
                writer.writeBoolean(FIELDS[4], hasPreviousPage)
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("endCursor", "endCursor", null, true, null),
                    ResponseField.forString("startCursor", "startCursor", null, true, null),
                    ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
                    ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null))

            /**
             * endCursor and startCursor may be null, for example on an empty page, while the two
             * booleans must be present.
             */
            operator fun invoke(reader: ResponseReader): PageInfo = PageInfo(
                    __typename = reader.readString(FIELDS[0])!!,
                    endCursor = reader.readString(FIELDS[1]),
                    startCursor = reader.readString(FIELDS[2]),
                    hasNextPage = reader.readBoolean(FIELDS[3])!!,
                    hasPreviousPage = reader.readBoolean(FIELDS[4])!!
            )
        }
    }

    data class AsContact(
            val __typename: String,
            val id: String,
            val guid: String,
            val name: String?,
            val lastName: String?,
            val contactType: String?,
            val external_source: String?,
            val email: String?,
            val mobile_phone: String?,
            val internal_contact_type: String?) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // id and guid carry the ID scalar type, so they are written through the
                // custom-type path; the cast relies on FIELDS[1] and FIELDS[2] being built with
                // a.b.
                writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                writer.writeString(FIELDS[3], name)
                writer.writeString(FIELDS[4], lastName)
                writer.writeString(FIELDS[5], contactType)
                writer.writeString(FIELDS[6], external_source)
                writer.writeString(FIELDS[7], email)
                writer.writeString(FIELDS[8], mobile_phone)
                writer.writeString(FIELDS[9], internal_contact_type)
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
                    ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                    ResponseField.forString("name", "name", null, true, null),
                    ResponseField.forString("lastName", "lastName", null, true, null),
                    ResponseField.forString("contactType", "contactType", null, true, null),
                    ResponseField.forString("external_source", "external_source", null, true, null),
                    ResponseField.forString("email", "email", null, true, null),
                    ResponseField.forString("mobile_phone", "mobile_phone", null, true, null),
                    ResponseField.forString("internal_contact_type", "internal_contact_type", null, true, null))

            operator fun invoke(reader: ResponseReader): AsContact = AsContact(
                    __typename = reader.readString(FIELDS[0])!!,
                    id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                    name = reader.readString(FIELDS[3]),
                    lastName = reader.readString(FIELDS[4]),
                    contactType = reader.readString(FIELDS[5]),
                    external_source = reader.readString(FIELDS[6]),
                    email = reader.readString(FIELDS[7]),
                    mobile_phone = reader.readString(FIELDS[8]),
                    internal_contact_type = reader.readString(FIELDS[9])
            )
        }
    }

    data class Node(
            val __typename: String,
            val id: String,
            val guid: String,
            val name: String?,
            val lastName: String?,
            val contactType: String?,
            val asContact: AsContact?) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                writer.writeString(FIELDS[3], name)
                writer.writeString(FIELDS[4], lastName)
                writer.writeString(FIELDS[5], contactType)
                // The fragment has no field name of its own, so its marshaller writes into the
                // same object as Node's fields instead of a nested one.
                writer.writeFragment(asContact?.marshaller())
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
                    ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                    ResponseField.forString("name", "name", null, true, null),
                    ResponseField.forString("lastName", "lastName", null, true, null),
                    ResponseField.forString("contactType", "contactType", null, true, null),
                    // Inline fragment, read only when the node is a Contact
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Contact")))))

            /**
             * Fields are read in FIELDS order, which must match the selection order in
             * QUERY_DOCUMENT; the `!!` on __typename, id and guid turns a missing non-null field
             * into an exception rather than a partial Node.
             */
            operator fun invoke(reader: ResponseReader): Node = Node(
                    __typename = reader.readString(FIELDS[0])!!,
                    id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                    name = reader.readString(FIELDS[3]),
                    lastName = reader.readString(FIELDS[4]),
                    contactType = reader.readString(FIELDS[5]),
                    asContact = reader.readFragment(FIELDS[6]) { AsContact(it) }
            )
        }
    }

    data class Edge(
            val __typename: String,
            val node: Node?) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeObject(FIELDS[1], node?.marshaller())
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("node", "node", null, true, null))

            operator fun invoke(reader: ResponseReader): Edge = Edge(
                    __typename = reader.readString(FIELDS[0])!!,
                    node = reader.readObject(FIELDS[1]) { Node(it) }
            )
        }
    }

    data class Contacts(
            val __typename: String,
            val filteredTotal: Int,
            val pageInfo: PageInfo,
            val edges: List<Edge?>?) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeInt(FIELDS[1], filteredTotal)
                writer.writeObject(FIELDS[2], pageInfo.marshaller())
                // A null edges list is passed through as null, and null entries inside it are
                // written as null items, so list positions are kept.
                writer.writeList(FIELDS[3], edges) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
                }
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
                    ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                    ResponseField.forList("edges", "edges", null, true, null))

            operator fun invoke(reader: ResponseReader): Contacts = Contacts(
                    __typename = reader.readString(FIELDS[0])!!,
                    filteredTotal = reader.readInt(FIELDS[1])!!,
                    pageInfo = reader.readObject(FIELDS[2]) { PageInfo(it) }!!,
                    edges = reader.readList(FIELDS[3]) { it.readObject { Edge(it) } }
            )
        }
    }

    data class Data(val contacts: Contacts?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(FIELDS[0], contacts?.marshaller())
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("contacts", "contacts", mapOf<String, Any?>(
                            "guid" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "guid"
                            ),
                            "source" to "Surefire",
                            "type" to listOf("CONTACT")
                    ), true, null))

            /**
             * contacts is nullable, so a null result parses to Data(null) instead of failing.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                    contacts = reader.readObject(FIELDS[0]) { Contacts(it) }
            )
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun composeRequestBody(optimizeForMultipleDeliveries: Boolean, sendQueryDocument: Boolean,
                   scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, optimizeForMultipleDeliveries, sendQueryDocument, scalarTypeAdapters)

    override fun variables(): Operation.Variables = variables

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }

    /**
     * Only guid is printed, which keeps the variables object out of the output.
     */
    override fun toString(): String = "ExternalContactQuery(guid=$guid)"

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The response needs no mapping into a separate type, so the parsed Data is returned as is.
     */
    override fun wrapData(data: Data): Data = data

    companion object {
        /**
         * Sent by b() as the operation's identifier, which is why it is kept separate from the
         * document text.
         */
        private const val OPERATION_ID: String = "2d69433b952ae660fc985a0d543591aee983bab0ba8355e2c25eb5af4df3ee67"

        /**
         * The document text and OPERATION_ID travel together; editing the query without changing
         * the id would send an id that names a different document.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query externalContact(${'$'}guid: ID!) {\n" +
                        "  contacts(guid: ${'$'}guid, source: \"Surefire\", type: [CONTACT]) {\n" +
                        "    __typename\n" +
                        "    filteredTotal\n" +
                        "    pageInfo {\n" +
                        "      __typename\n" +
                        "      endCursor\n" +
                        "      startCursor\n" +
                        "      hasNextPage\n" +
                        "      hasPreviousPage\n" +
                        "    }\n" +
                        "    edges {\n" +
                        "      __typename\n" +
                        "      node {\n" +
                        "        __typename\n" +
                        "        id\n" +
                        "        guid\n" +
                        "        name\n" +
                        "        lastName\n" +
                        "        contactType\n" +
                        "        ... on Contact {\n" +
                        "          external_source\n" +
                        "          email\n" +
                        "          mobile_phone\n" +
                        "          internal_contact_type\n" +
                        "        }\n" +
                        "      }\n" +
                        "    }\n" +
                        "  }\n" +
                        "}")

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "externalContact"
        }
    }
}
