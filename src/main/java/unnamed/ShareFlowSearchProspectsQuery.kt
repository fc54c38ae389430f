/*
 * Searches prospects by an optional text through the Apollo Android runtime and reads back a total
 * count plus a list of contact records, asking the server for the first 4. The outer query
 * supplies the document text, name, id and variables. Requests are serialized by
 * OperationRequestBodyComposer, and every parse overload ends in SimpleOperationResponseParser,
 * which builds Data through responseFieldMapper. Data, Prospects and Node each pair a private
 * responseFields array with an invoke reader and a marshaller writer, and both must index that
 * array in the same order.
 */
package unnamed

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
import java.util.Date
import okio.ByteString
import type.CustomType

/**
 * search defaults to Input.absent(), which is not defined, so a query built without an argument
 * leaves the search variable out of the request entirely.
 */
data class ShareFlowSearchProspectsQuery(
    val search: Input<String> = Input.absent()
) : Query<ShareFlowSearchProspectsQuery.Data, ShareFlowSearchProspectsQuery.Data, Operation.Variables> {
    /**
     * Every other parse overload funnels into this one, so response handling changes belong here.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSearchProspectsQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The ByteString is copied into a fresh okio Buffer so it can be read as a BufferedSource.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSearchProspectsQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ShareFlowSearchProspectsQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ShareFlowSearchProspectsQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * By the parameter order of the three-argument overload below, false turns off automatic
     * persisted queries and true includes the full query document in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    // The search variable is only sent when it was given
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // With search absent this map is empty; with Input.fromNullable("ann") it holds search
        // mapped to "ann".
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            if (search.defined) this["search"] = search.value
        }

        // Uses the same defined check as valueMap so the written variables and the reported map
        // always agree.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (search.defined) writer.writeString("search", search.value)
        }
    }
    override fun operationId(): String =
        "1ce321b6a613d6d1a3395c83835d00ef96aeadd1c3fe0c4bbc005c9fb8eb16ab"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = variables

    /**
     * Identity, since Data serves both as the parsed payload and as the result type.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * A new mapper is created on each call and simply delegates to Data.invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
        }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(
        val prospects: Prospects?
    ) : Operation.Data {
        // The JvmName rename keeps this function's JVM signature from clashing with the getter
        // Kotlin generates for the prospects property; the same pattern is used in the other
        // classes.
        @JvmName("getProspects_") fun getProspects() = prospects
        // A null prospects value is written as a null object.
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeObject(responseFields[0], prospects?.marshaller())
        }

        companion object {
            /**
             * The arguments map mirrors the document: first is the literal 4 stored as a string,
             * and search is marked as a Variable reference, so its value is taken from the
             * operation variables rather than written in.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "prospects",
                    "prospects",
                    mapOf<String, Any>(
                        "first" to "4",
                        "search" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "search"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * readObject gives null when the prospects field is null, which the nullable flag in
             * responseFields allows.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                prospects = reader.readObject(responseFields[0]) { reader ->
                    Prospects.invoke(reader)
                }
            )
        }
    }

    data class Prospects(
        val __typename: String,
        val filteredTotal: Int,
        val nodes: List<Node?>?
    ) {
        @JvmName("getNodes_") fun getNodes() = nodes
        /**
         * Writes follow the index order of responseFields, which the invoke reader also uses.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(responseFields[0], __typename)
            it.writeInt(responseFields[1], filteredTotal)
            // A null nodes list is written as null, and each null entry inside it is written as a
            // null object.
            it.writeList(responseFields[2], nodes) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * The !! on __typename and filteredTotal throws NullPointerException if the response
             * carries null for these non-null fields.
             */
            operator fun invoke(reader: ResponseReader): Prospects = Prospects(
                __typename = reader.readString(responseFields[0])!!,
                filteredTotal = reader.readInt(responseFields[1])!!,
                nodes = reader.readList(responseFields[2]) { reader -> reader.readObject { reader ->
                    Node.invoke(reader)
                } }
            )
        }
    }

    data class Node(
        val __typename: String,
        val id: String,
        val first_name: String?,
        val last_name: String?,
        val full_name: String?,
        val email: String?,
        val unformatted_phone: String?,
        val created_at: Date?
    ) {
        @JvmName("getLastName_") fun getLastName() = last_name
        @JvmName("getFullName_") fun getFullName() = full_name
        @JvmName("getUnformattedPhone_") fun getUnformattedPhone() = unformatted_phone
        @JvmName("getEmail_") fun getEmail() = email
        /**
         * The casts succeed only because indexes 1 and 7 were built with forCustomType; reordering
         * the array breaks both this writer and the reader.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(responseFields[0], __typename)
            it.writeCustom(responseFields[1] as ResponseField.CustomTypeField, id)
            it.writeString(responseFields[2], first_name)
            it.writeString(responseFields[3], last_name)
            it.writeString(responseFields[4], full_name)
            it.writeString(responseFields[5], email)
            it.writeString(responseFields[6], unformatted_phone)
            it.writeCustom(responseFields[7] as ResponseField.CustomTypeField, created_at)
        }

        companion object {
            /**
             * Index layout: 0 typename, 1 id as ID, 2 to 6 nullable strings, 7 created_at as
             * ISO8601DATETIME.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forString("first_name", "first_name", null, true, null),
                ResponseField.forString("last_name", "last_name", null, true, null),
                ResponseField.forString("full_name", "full_name", null, true, null),
                ResponseField.forString("email", "email", null, true, null),
                ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
                ResponseField.forCustomType("created_at", "created_at", null, true, CustomType.ISO8601DATETIME, null)
            )

            /**
             * Only __typename and id are forced non-null; id is a custom ID scalar read as String,
             * and created_at is read as a Date through the scalar adapters passed to parse.
             */
            operator fun invoke(reader: ResponseReader): Node = Node(
                __typename = reader.readString(responseFields[0])!!,
                id = reader.readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!,
                first_name = reader.readString(responseFields[2]),
                last_name = reader.readString(responseFields[3]),
                full_name = reader.readString(responseFields[4]),
                email = reader.readString(responseFields[5]),
                unformatted_phone = reader.readString(responseFields[6]),
                created_at = reader.readCustomType<Date>(responseFields[7] as ResponseField.CustomTypeField)
            )
        }
    }

    companion object {
        /**
         * The ${'$'} template emits a literal dollar sign for the GraphQL variable, and trimMargin
         * strips everything up to each | before the text is minified.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
        |query shareFlowSearchProspects(${'$'}search: String) {
        |  prospects(first: 4, search: ${'$'}search) {
        |    __typename
        |    filteredTotal
        |    nodes {
        |      __typename
        |      id
        |      first_name
        |      last_name
        |      full_name
        |      email
        |      unformatted_phone
        |      created_at
        |    }
        |  }
        |}
        """.trimMargin()
        )

        /**
         * Must match the operation name in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "shareFlowSearchProspects"
        }
    }
}
