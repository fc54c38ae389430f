/*
 * Defines a GraphQL query that fetches contacts by one guid and maps the reply into nested
 * immutable data classes. The query object supplies its variables, the minified query text, an
 * operation name and a response mapper that builds Data from a reader. Each response class pairs a
 * private FIELDS array with a companion invoke that reads values by FIELDS index, and with a
 * marshaller that passes the same values to a writer in the same index order. Data, Contacts,
 * Edge, Node, AsContact and PageInfo nest exactly as the selections nest in the query text.
 * Entries read with !! throw NullPointerException if the reader returns null.
 */
package unnamed

import app.filter.ScalarType
import kotlin.collections.LinkedHashMap
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * guid is the only constructor property, so it is also the query's only variable and the sole
 * basis of the generated equals and hashCode; the variables field below takes no part in equality.
 */
data class ExternalContactQuery(val guid: String) : e4.a.a.h.p<ExternalContactQuery.Data, ExternalContactQuery.Data, e4.a.a.h.n.c> {
    /**
     * Marked transient, so Java serialization skips this object; everything it returns is rebuilt
     * from guid, which is serialized.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // Map form of the variables: one entry whose key "guid" must match the $guid declared in
        // QUERY_DOCUMENT and the variableName in Data.FIELDS. LinkedHashMap keeps insertion order.
        override fun c(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
            put("guid", this@ExternalContactQuery.guid)
        }

        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // The same value goes out tagged with ScalarType.ID, matching the ID! type
                // declared for $guid in the query text.
                writer.c("guid", ScalarType.ID, this@ExternalContactQuery.guid)
            }
        }
    }

    /**
     * The fourth argument of each FIELDS entry is true exactly for the properties typed nullable
     * here: the two cursors. __typename and both flags are non-null and are read with !!.
     */
    data class PageInfo(
            val __typename: String,
            val endCursor: String?,
            val startCursor: String?,
            val hasNextPage: Boolean,
            val hasPreviousPage: Boolean) {
        /**
         * Values go to the writer in FIELDS index order, 0 through 4, mirroring the read order in
         * invoke.
         */
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(FIELDS[0], __typename)
                writer.f(FIELDS[1], endCursor)
                writer.f(FIELDS[2], startCursor)
                writer.e(FIELDS[3], hasNextPage)
                writer.e(FIELDS[4], hasPreviousPage)
            }
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("endCursor", "endCursor", null, true, null),
                    e4.a.a.h.r.a.i("startCursor", "startCursor", null, true, null),
                    e4.a.a.h.r.a.a("hasNextPage", "hasNextPage", null, false, null),
                    e4.a.a.h.r.a.a("hasPreviousPage", "hasPreviousPage", null, false, null))

            /**
             * Each FIELDS index must line up with the constructor argument it fills. Reordering
             * FIELDS without changing these reads would put a value into the wrong property, or
             * hit !! on a nullable one.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): PageInfo = PageInfo(
                    __typename = reader.j(FIELDS[0])!!,
                    endCursor = reader.j(FIELDS[1]),
                    startCursor = reader.j(FIELDS[2]),
                    hasNextPage = reader.h(FIELDS[3])!!,
                    hasPreviousPage = reader.h(FIELDS[4])!!
            )
        }
    }

    /**
     * Carries every node field plus the four that the query selects only inside the `... on
     * Contact` fragment. It therefore repeats __typename, id, guid, name, lastName and
     * contactType, so one object holds the whole contact.
     */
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
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(FIELDS[0], __typename)
                // id and guid are cast to e4.a.a.h.r.d because their FIELDS entries come from the
                // ScalarType.ID builder r.a.b. The cast throws ClassCastException if such an entry
                // is ever built another way.
                writer.b(FIELDS[1] as e4.a.a.h.r.d, id)
                writer.b(FIELDS[2] as e4.a.a.h.r.d, guid)
                writer.f(FIELDS[3], name)
                writer.f(FIELDS[4], lastName)
                writer.f(FIELDS[5], contactType)
                writer.f(FIELDS[6], external_source)
                writer.f(FIELDS[7], email)
                writer.f(FIELDS[8], mobile_phone)
                writer.f(FIELDS[9], internal_contact_type)
            }
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.b("id", "id", null, false, ScalarType.ID, null),
                    e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null),
                    e4.a.a.h.r.a.i("name", "name", null, true, null),
                    e4.a.a.h.r.a.i("lastName", "lastName", null, true, null),
                    e4.a.a.h.r.a.i("contactType", "contactType", null, true, null),
                    e4.a.a.h.r.a.i("external_source", "external_source", null, true, null),
                    e4.a.a.h.r.a.i("email", "email", null, true, null),
                    e4.a.a.h.r.a.i("mobile_phone", "mobile_phone", null, true, null),
                    e4.a.a.h.r.a.i("internal_contact_type", "internal_contact_type", null, true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): AsContact = AsContact(
                    __typename = reader.j(FIELDS[0])!!,
                    id = reader.c<String>(FIELDS[1] as e4.a.a.h.r.d)!!,
                    guid = reader.c<String>(FIELDS[2] as e4.a.a.h.r.d)!!,
                    name = reader.j(FIELDS[3]),
                    lastName = reader.j(FIELDS[4]),
                    contactType = reader.j(FIELDS[5]),
                    external_source = reader.j(FIELDS[6]),
                    email = reader.j(FIELDS[7]),
                    mobile_phone = reader.j(FIELDS[8]),
                    internal_contact_type = reader.j(FIELDS[9])
            )
        }
    }

    /**
     * Node fields shared by every node type. asContact is filled only through the inline-fragment
     * entry, so code that needs email or phone must check it for null.
     */
    data class Node(
            val __typename: String,
            val id: String,
            val guid: String,
            val name: String?,
            val lastName: String?,
            val contactType: String?,
            val asContact: AsContact?) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(FIELDS[0], __typename)
                writer.b(FIELDS[1] as e4.a.a.h.r.d, id)
                writer.b(FIELDS[2] as e4.a.a.h.r.d, guid)
                writer.f(FIELDS[3], name)
                writer.f(FIELDS[4], lastName)
                writer.f(FIELDS[5], contactType)
                // When asContact is null, a null marshaller is passed, so no fragment fields are
                // emitted for that node.
                writer.g(asContact?.marshaller())
            }
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.b("id", "id", null, false, ScalarType.ID, null),
                    e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null),
                    e4.a.a.h.r.a.i("name", "name", null, true, null),
                    e4.a.a.h.r.a.i("lastName", "lastName", null, true, null),
                    e4.a.a.h.r.a.i("contactType", "contactType", null, true, null),
                    // Inline fragment, read only when the node is a Contact
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("Contact")))))

            /**
             * The seventh FIELDS entry reuses the __typename key and carries a "Contact" type
             * condition. reader.b receives a lambda that builds AsContact from a reader, so the
             * fragment's values are read through AsContact's own FIELDS and invoke.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): Node = Node(
                    __typename = reader.j(FIELDS[0])!!,
                    id = reader.c<String>(FIELDS[1] as e4.a.a.h.r.d)!!,
                    guid = reader.c<String>(FIELDS[2] as e4.a.a.h.r.d)!!,
                    name = reader.j(FIELDS[3]),
                    lastName = reader.j(FIELDS[4]),
                    contactType = reader.j(FIELDS[5]),
                    asContact = reader.b(FIELDS[6]) { AsContact(it) }
            )
        }
    }

    /**
     * node is nullable, so an edge can exist without a node; invoke reads it through Node.invoke.
     */
    data class Edge(
            val __typename: String,
            val node: Node?) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(FIELDS[0], __typename)
                // A null node gives a null marshaller here rather than skipping the field.
                writer.c(FIELDS[1], node?.marshaller())
            }
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.h("node", "node", null, true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): Edge = Edge(
                    __typename = reader.j(FIELDS[0])!!,
                    node = reader.d(FIELDS[1]) { Node(it) }
            )
        }
    }

    /**
     * filteredTotal and pageInfo are required and read with !!. Both edges and each element in it
     * may be null, matching the true nullability flag on that entry.
     */
    data class Contacts(
            val __typename: String,
            val filteredTotal: Int,
            val pageInfo: PageInfo,
            val edges: List<Edge?>?) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(FIELDS[0], __typename)
                writer.a(FIELDS[1], filteredTotal)
                writer.c(FIELDS[2], pageInfo.marshaller())
                // The lambda does nothing when edges is null. Otherwise it makes one item call per
                // element, null elements included, so the written list has as many items as edges.
                writer.d(FIELDS[3], edges) { value, listItemWriter ->
                    value?.forEach { listItemWriter.c(it?.marshaller()) }
                }
            }
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.f("filteredTotal", "filteredTotal", null, false, null),
                    e4.a.a.h.r.a.h("pageInfo", "pageInfo", null, false, null),
                    e4.a.a.h.r.a.g("edges", "edges", null, true, null))

            /**
             * Each list element is turned into an Edge through Edge.invoke. pageInfo is unwrapped
             * with !!, so a missing pageInfo fails here instead of later.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): Contacts = Contacts(
                    __typename = reader.j(FIELDS[0])!!,
                    filteredTotal = reader.e(FIELDS[1])!!,
                    pageInfo = reader.d(FIELDS[2]) { PageInfo(it) }!!,
                    edges = reader.k(FIELDS[3]) { it.c { Edge(it) } }
            )
        }
    }

    /**
     * Root of the reply. contacts is nullable, so a reply without it yields Data(null) and no
     * exception.
     */
    data class Data(val contacts: Contacts?) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(FIELDS[0], contacts?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map mirrors the contacts(...) call in QUERY_DOCUMENT. guid is a
             * Variable reference to $guid, while the source string and the type list are fixed
             * literals. Changing one side without the other leaves the two out of step.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.h("contacts", "contacts", mapOf<String, Any?>(
                            "guid" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "guid"
                            ),
                            "source" to "Surefire",
                            "type" to listOf("CONTACT")
                    ), true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): Data = Data(
                    contacts = reader.d(FIELDS[0]) { Contacts(it) }
            )
        }
    }

    override fun b(): String = OPERATION_ID

    override fun d(): String = QUERY_DOCUMENT

    /**
     * Body building is delegated to Apollo's OperationRequestBodyComposer, with this query and the
     * caller's three arguments passed through unchanged.
     */
    override fun a(optimizeForMultipleDeliveries: Boolean, sendQueryDocument: Boolean,
                   scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, optimizeForMultipleDeliveries, sendQueryDocument, scalarTypeAdapters)

    override fun f(): e4.a.a.h.n.c = variables

    /**
     * The mapper builds Data through its companion invoke, which descends in turn into Contacts,
     * PageInfo, Edge, Node and AsContact.
     */
    override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data(responseReader)
    }

    override fun toString(): String = "ExternalContactQuery(guid=$guid)"

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns its argument unchanged, because both type parameters of this operation are Data.
     */
    override fun e(data: Data): Data = data

    companion object {
        private const val OPERATION_ID: String = "2d69433b952ae660fc985a0d543591aee983bab0ba8355e2c25eb5af4df3ee67"

        /**
         * Minified once, when the companion object initialises. ${'$'} yields a literal dollar
         * sign, so $guid stays GraphQL syntax rather than a Kotlin string template. Each selection
         * set here must stay in step with the FIELDS array of the class that reads it.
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

        /**
         * The name returned must match the one after `query` in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "externalContact"
        }
    }
}
