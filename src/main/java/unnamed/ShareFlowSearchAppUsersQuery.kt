/*
 * Describes one Apollo GraphQL query that searches app users by an optional text, along with its
 * parsing, request-body and response-model code. Reading goes from parse through the nested
 * DataFieldMapper into Data, then AppUsers, then each Node, and every level reads its fields in
 * the order of its RESPONSE_FIELDS array. Each marshaller writes the same fields back in that
 * order. The search input reaches the request twice, through the variables value map and through
 * SearchInputFieldWriter, and both include it only when it is defined. The query document and the
 * field arrays must name the same fields and arguments.
 */
package unnamed

import unnamed.ShareFlowSearchAppUsersQuery.Data
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import kotlin.jvm.Transient
import okio.ByteString
import type.CustomType

/**
 * search defaults to an absent input, so a query built with no argument sends no search variable.
 */
class ShareFlowSearchAppUsersQuery(val search: Input<String> = Input.absent()) : Query<ShareFlowSearchAppUsersQuery.Data, ShareFlowSearchAppUsersQuery.Data, Operation.Variables> {
    /**
     * Every other parse overload ends here, passing this query and the scalar adapters to the
     * library parser.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSearchAppUsersQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The ByteString is written into a new okio Buffer so it can be read as a BufferedSource.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSearchAppUsersQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ShareFlowSearchAppUsersQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ShareFlowSearchAppUsersQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * The short forms pass false for autoPersistQueries and true for withQueryDocument; the
     * three-argument overload below lets callers choose both.
     */
    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATIONNAME
    /**
     * Data is both the response data type and the wrapped type, so this returns its argument
     * unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? = data
    /**
     * The same fixed identifier is returned for every instance, whatever the search value.
     */
    override fun operationId(): String = "363a82ce9eaa54387525b474d4d38110c6370d5afc3ad85f857e1cea38923253"
    /**
     * Inside this class the nested DataFieldMapper shadows the package-level one, so the nested
     * mapper is the one constructed here.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataFieldMapper()
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    /**
     * Equality and hashCode depend only on search, so two queries with equal inputs compare equal
     * and hash alike.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is ShareFlowSearchAppUsersQuery) return false
        return search == other.search
    }
    override fun hashCode(): kotlin.Int = search.hashCode()
    override fun toString(): String = "ShareFlowSearchAppUsersQuery(search=$search)"
    /**
     * typename is required, while nodes may be null and may hold null elements.
     */
    class AppUsers (
        val typename: String,
        val nodes: List<Node?>?
    ) {
        /**
         * The property already compiles to a JVM getter named getNodes, so this function is
         * renamed to avoid a platform signature clash.
         */
        @JvmName("getNodes_") fun getNodes() = nodes
        override fun toString(): String = "App_users(__typename=$typename, nodes=$nodes)"
        override fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is AppUsers) return false
            // Two null lists count as equal, and a null list never equals a non-null one. For [a,
            // b] against [a, c], sizes match, index 0 keeps the flag true and index 1 sets it
            // false, where it stays.
            var nodesListEquals = nodes?.size == other.nodes?.size
            if (nodesListEquals && nodes != null && other.nodes != null) {
                nodes.forEachIndexed { _index, nodesMember ->
                    nodesListEquals = nodesListEquals && nodesMember == other.nodes[_index]
                    if (!nodesListEquals) {
                        return@forEachIndexed
                    }
                }
            }
            return typename == other.typename &&
            nodesListEquals
        }
        override fun hashCode(): kotlin.Int {
            var result = typename.hashCode()
            // The list's element-based hash is consistent with the element-wise comparison in
            // equals.
            result = 31 * result + (nodes?.hashCode() ?: 0)
            return result
        }
        /**
         * NodeListWriter turns each Node into its own marshaller for the nodes field.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { __writer ->
            __writer.writeString(RESPONSE_FIELDS[0], typename)
            __writer.writeList(RESPONSE_FIELDS[1], nodes, NodeListWriter)
        }
        companion object {
            /**
             * Index 0 is the required __typename and index 1 the optional nodes list; invoke and
             * marshaller both address fields by these indices.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("nodes", "nodes", null, true, null))
            operator fun invoke(__responseReader: ResponseReader): AppUsers = __responseReader.run {
                // The !! throws a NullPointerException when __typename comes back null.
                AppUsers(readString(RESPONSE_FIELDS[0])!!, readList(RESPONSE_FIELDS[1], NodeListItemReader))
            }
        }
    }
    /**
     * appUsers is null when the response's app_users field is null.
     */
    class Data (
        val appUsers: AppUsers?
    ) : Operation.Data {
        @JvmName("getAppUsers_") fun getAppUsers() = appUsers
        override fun toString(): String = "Data(app_users=$appUsers)"
        override fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return appUsers == other.appUsers
        }
        override fun hashCode(): kotlin.Int {
            // A null appUsers hashes to 0, matching equals, where two null values are equal.
            var result = appUsers?.hashCode() ?: 0
            return result
        }
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { __writer ->
            __writer.writeObject(RESPONSE_FIELDS[0], appUsers?.marshaller())
        }
        companion object {
            /**
             * The argument map mirrors the query document: search refers to the search variable,
             * first is fixed at 4 and search_fields lists five field names.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("app_users", "app_users", mapOf<String, kotlin.Any>("search" to mapOf("kind" to "Variable", "variableName" to "search"), "first" to "4", "search_fields" to listOf<kotlin.Any>("email", "name", "last_name", "name last_name", "unformatted_phone")), true, null))
            operator fun invoke(__responseReader: ResponseReader): Data = __responseReader.run {
                // readObject hands the app_users object's reader to AppUsersReader, which calls
                // AppUsers' companion invoke.
                Data(readObject<AppUsers>(RESPONSE_FIELDS[0], AppUsersReader))
            }
        }
    }
    /**
     * kotlin.jvm.Transient keeps this field out of Java serialization, and the object reads search
     * from the enclosing query on each call. For example, ShareFlowSearchAppUsersQuery() yields an
     * empty map, while passing Input.optional("ann") yields {search=ann}.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Only a defined search input is sent as a variable.
        override fun valueMap(): Map<String, kotlin.Any?> = LinkedHashMap<String, kotlin.Any?>().apply {
            if (search.defined) {
                this["search"] = search.value
            }
        }
        // SearchInputFieldWriter applies the same defined check as valueMap, so the written
        // variables and the map agree.
        override fun marshaller(): InputFieldMarshaller = SearchInputFieldWriter(this@ShareFlowSearchAppUsersQuery)
    }
    /**
     * typename and id are required, while the four contact fields are nullable.
     */
    class Node (
        val typename: String,
        val id: String,
        val unformatted_phone: String?,
        val email: String?,
        val lastName: String?,
        val name: String?
    ) {
        /**
         * These getters use the same JvmName renaming as AppUsers.getNodes, for the same signature
         * clash.
         */
        @JvmName("getLastName_") fun getLastName() = lastName
        @JvmName("getName_") fun getName() = name
        @JvmName("getUnformattedPhone_") fun getUnformattedPhone() = unformatted_phone
        @JvmName("getEmail_") fun getEmail() = email
        override fun toString(): String = "Node(__typename=$typename, id=$id, unformatted_phone=$unformatted_phone, email=$email, lastName=$lastName, name=$name)"
        override fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is Node) return false
            return typename == other.typename &&
            id == other.id &&
            unformatted_phone == other.unformatted_phone &&
            email == other.email &&
            lastName == other.lastName &&
            name == other.name
        }
        override fun hashCode(): kotlin.Int {
            // All six fields are combined with the 31 multiplier, nulls counting as 0, so the
            // result agrees with equals.
            var result = typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + (unformatted_phone?.hashCode() ?: 0)
            result = 31 * result + (email?.hashCode() ?: 0)
            result = 31 * result + (lastName?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            return result
        }
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { __writer ->
            __writer.writeString(RESPONSE_FIELDS[0], typename)
            // The array is typed as ResponseField, so index 1 must be cast back; reordering the
            // array would make this cast throw ClassCastException.
            __writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            __writer.writeString(RESPONSE_FIELDS[2], unformatted_phone)
            __writer.writeString(RESPONSE_FIELDS[3], email)
            __writer.writeString(RESPONSE_FIELDS[4], lastName)
            __writer.writeString(RESPONSE_FIELDS[5], name)
        }
        companion object {
            /**
             * id is declared as CustomType.ID and is read and written as a String; invoke and
             * marshaller both depend on this order.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null), ResponseField.forString("email", "email", null, true, null), ResponseField.forString("lastName", "lastName", null, true, null), ResponseField.forString("name", "name", null, true, null))
            operator fun invoke(__responseReader: ResponseReader): Node = __responseReader.run {
                // The !! throws when __typename or id is null, while the other four fields stay
                // null when the response gives null.
                Node(readString(RESPONSE_FIELDS[0])!!, readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!, readString(RESPONSE_FIELDS[2]), readString(RESPONSE_FIELDS[3]), readString(RESPONSE_FIELDS[4]), readString(RESPONSE_FIELDS[5]))
            }
        }
    }
    companion object {
        private val OPERATIONNAME: OperationName = object : OperationName {
            // The name matches the operation name in QUERY_DOCUMENT.
            override fun name(): String = "shareFlowSearchAppUsers"
        }
        /**
         * ${"$"} puts a literal dollar sign into the text, so $search is not taken as Kotlin
         * string interpolation; minify runs once, when the companion is initialised.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query shareFlowSearchAppUsers(${"$"}search: String) {\n  app_users(search: ${"$"}search, first: 4, search_fields: [\"email\", \"name\", \"last_name\", \"name last_name\", \"unformatted_phone\"]) {\n    __typename\n    nodes {\n      __typename\n      id\n      unformatted_phone\n      email\n      lastName\n      name\n    }\n  }\n}")
    }

    /**
     * This is the mapper responseFieldMapper() returns; it reads Data the same way as the
     * package-level DataFieldMapper.
     */
    class DataFieldMapper : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }
}
