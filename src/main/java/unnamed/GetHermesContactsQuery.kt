/*
 * Builds and decodes one GraphQL read of contacts with owner, filters, ordering and cursor paging
 * inputs. The query object supplies the minified document text, the operation name and a variables
 * object that emits only the inputs the caller defined. The request composer serializes these into
 * the request body. A response is parsed through responseFieldMapper into Data, which reads the
 * connection, then its PageInfo and Node entries; each Node reads its contact fields through
 * HermesContactFragment from the same reader. Each nested class keeps a FIELDS array that its
 * invoke and marshaller both index by position, so reading and writing stay aligned.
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
import app.loan.fragment.HermesContactFragment
import okio.ByteString
import app.filter.ContactOwner
import app.filter.ContactsQueryOrdering
import app.filter.HermesContactsQueryFilter

/**
 * Every argument defaults to Input.absent(), so a bare GetHermesContactsQuery() sends no variables
 * at all. Data class equality and hashing cover only these seven inputs.
 */
data class GetHermesContactsQuery(val owner: Input<ContactOwner> = Input.absent(), val filters: Input<HermesContactsQueryFilter> = Input.absent(), val order: Input<ContactsQueryOrdering> = Input.absent(), val first: Input<Int> = Input.absent(), val last: Input<Int> = Input.absent(), val before: Input<String> = Input.absent(), val after: Input<String> = Input.absent()) : Query<GetHermesContactsQuery.Data, GetHermesContactsQuery.Data, Operation.Variables> {
    /**
     * All four parse overloads end here. The ByteString forms first copy the bytes into an okio
     * Buffer, and the forms without adapters use ScalarTypeAdapters.DEFAULT, so custom scalar
     * adapters need the two-argument forms.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetHermesContactsQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetHermesContactsQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetHermesContactsQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetHermesContactsQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The positional false and true map to autoPersistQueries and withQueryDocument in the named
     * overload below. Both short forms therefore send the full document text and do not ask for a
     * persisted query.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Only defined inputs become keys. For example, first = Input.fromNullable(20) with
        // everything else absent yields {"first": 20}, while an input that is defined but holds
        // null still appears with a null entry.
        override fun valueMap(): Map<String, Any?> {
            return mutableMapOf<String, Any?>()
            .apply {
                if (owner.defined) {
                    this["owner"] = owner.value
                }
                if (filters.defined) {
                    this["filters"] = filters.value
                }
                if (order.defined) {
                    this["order"] = order.value
                }
                if (first.defined) {
                    this["first"] = first.value
                }
                if (last.defined) {
                    this["last"] = last.value
                }
                if (before.defined) {
                    this["before"] = before.value
                }
                if (after.defined) {
                    this["after"] = after.value
                }
            }
        }

        // Mirrors valueMap with the same definedness checks and the same order. Object inputs are
        // written through their own marshallers, and a defined null value is passed to the writer
        // as null instead of being skipped.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            if (owner.defined) {
                writer.writeObject("owner", owner.value?.marshaller())
            }
            if (filters.defined) {
                writer.writeObject("filters", filters.value?.marshaller())
            }
            if (order.defined) {
                writer.writeObject("order", order.value?.marshaller())
            }
            if (first.defined) {
                writer.writeInt("first", first.value)
            }
            if (last.defined) {
                writer.writeInt("last", last.value)
            }
            if (before.defined) {
                writer.writeString("before", before.value) 
            }
            if (after.defined) {
                writer.writeString("after", after.value) 
            }
        }
    }

    /**
     * Returned as the id of this operation; it is a fixed string and does not change with the
     * variables.
     */
    override fun operationId(): String = "3aa3db55d0e7144987167f137958ba8c5dade85549905333d317965a0d5c8178"

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Response data needs no unwrapping, so the parsed Data is passed through as is.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Entry point for response parsing: the reader is handed to Data.invoke, which starts the
     * nested reads.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data.invoke(responseReader)
    }

    /**
     * Lets callers choose the persisted-query and document-inclusion flags; the other two
     * composeRequestBody forms make this same call with fixed flags.
     */
    override fun composeRequestBody(
    autoPersistQueries: Boolean, 
    withQueryDocument: Boolean, 
    scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
    operation = this@GetHermesContactsQuery, 
    autoPersistQueries = autoPersistQueries, 
    withQueryDocument = withQueryDocument, 
    scalarTypeAdapters = scalarTypeAdapters
    )

    /**
     * Root of the response tree; its single hermesContactsQuery field is required.
     */
    data class Data(
        val hermesContactsQuery: HermesContactsQuery
    ) : Operation.Data {
        // Alias that returns the same object under a shorter name.
        val hermesContacts: HermesContactsQuery get() = hermesContactsQuery
        companion object {
            /**
             * The argument map binds each field argument to the variable of the same name through
             * "kind" Variable, so the values come from variables() when the request is built. The
             * false marks the field as non-null.
             */
            private val FIELDS = arrayOf(
            ResponseField.forObject("hermesContactsQuery", "hermesContactsQuery", mapOf<String, Any>("owner" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "owner"
                ), "order" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "order"
                ), "filters" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "filters"
                ), "first" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "first"
                ), "last" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "last"
                ), "before" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "before"
                ), "after" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "after"
                )), false, null)
            )

            /**
             * If readObject returns null, as when the server sends null for the field, the !!
             * throws a NullPointerException. Parsing then fails instead of producing Data with a
             * missing connection.
             */
            operator fun invoke(responseReader: ResponseReader): Data = Data(
            hermesContactsQuery = responseReader.readObject<HermesContactsQuery>(FIELDS[0]) { reader ->
                HermesContactsQuery.invoke(reader)
                }!!
            )
        }

        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(FIELDS[0], hermesContactsQuery.marshaller())
        }
    }

    /**
     * One page of the contact connection. nodes may be null as a whole or may hold null entries.
     */
    data class HermesContactsQuery(
        val __typename: String,
        val filteredTotal: Int,
        val pageInfo: PageInfo,
        val nodes: List<Node?>?
    ) {
        /**
         * Alias of filteredTotal, not a separate count.
         */
        val totalCount: Int get() = filteredTotal
        companion object {
            /**
             * invoke and marshaller index these four entries by position, so inserting a field
             * means shifting every index in both. Only nodes is marked nullable.
             */
            private val FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null), 
            ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null), 
            ResponseField.forObject("pageInfo", "pageInfo", null, false, null), 
            ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * Required fields use !!, so a missing __typename, filteredTotal or pageInfo throws.
             * nodes is read as a list whose items are each read as an object; a null list stays
             * null and a null item stays a null entry.
             */
            operator fun invoke(responseReader: ResponseReader): HermesContactsQuery = HermesContactsQuery(
            __typename = responseReader.readString(FIELDS[0])!!, 
            filteredTotal = responseReader.readInt(FIELDS[1])!!, 
            pageInfo = responseReader.readObject<PageInfo>(FIELDS[2]) { reader ->
                PageInfo.invoke(reader)
                }!!, 
            nodes = responseReader.readList<Node>(FIELDS[3]) { reader ->
                reader.readObject<Node> { reader ->
                    Node.invoke(reader)
                    }
                }
            )
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeInt(FIELDS[1], filteredTotal)
            writer.writeObject(FIELDS[2], pageInfo.marshaller())
            // A null nodes list gets no items written. Each null element is written as a null
            // object, so positions are preserved.
            writer.writeList(FIELDS[3], nodes) { values, listItemWriter ->
                values?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
        }
    }

    /**
     * Cursor data for the page: the two cursors may be null, while __typename and both flags are
     * required.
     */
    data class PageInfo(
        val __typename: String,
        val startCursor: String?,
        val endCursor: String?,
        val hasNextPage: Boolean,
        val hasPreviousPage: Boolean
    ) {
        companion object {
            private val FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null), 
            ResponseField.forString("startCursor", "startCursor", null, true, null), 
            ResponseField.forString("endCursor", "endCursor", null, true, null), 
            ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null), 
            ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
            )

            /**
             * Cursors are read without !! and may be null; the two Boolean flags and __typename
             * throw if absent.
             */
            operator fun invoke(responseReader: ResponseReader): PageInfo = PageInfo(
            __typename = responseReader.readString(FIELDS[0])!!, 
            startCursor = responseReader.readString(FIELDS[1]), 
            endCursor = responseReader.readString(FIELDS[2]), 
            hasNextPage = responseReader.readBoolean(FIELDS[3])!!, 
            hasPreviousPage = responseReader.readBoolean(FIELDS[4])!!
            )
        }

        /**
         * Writes in FIELDS order, so the written fields match what invoke reads.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], startCursor)
            writer.writeString(FIELDS[2], endCursor)
            writer.writeBoolean(FIELDS[3], hasNextPage)
            writer.writeBoolean(FIELDS[4], hasPreviousPage)
        }
    }

    /**
     * A contact entry whose fields beyond __typename are held in fragments.
     */
    data class Node(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            /**
             * Holds __typename twice. Only index 0 is read and written here, while the fragment
             * fields are read from the same reader by Fragments.
             */
            private val FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null), 
            ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments.invoke receives this Node's own reader, so the fragment reads its fields
             * from this same object rather than from a nested one.
             */
            operator fun invoke(responseReader: ResponseReader): Node = Node(
            __typename = responseReader.readString(FIELDS[0])!!, 
            fragments = Fragments.invoke(responseReader)
            )
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            // The fragment marshaller writes into the same writer, placing its fields alongside
            // __typename at this level.
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
        val hermesContactFragment: HermesContactFragment
        ) {
            companion object {
            /**
             * A single fragment entry keyed on __typename; the null argument gives it no type
             * conditions.
             */
            private val FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

            /**
             * If readFragment returns null, the !! throws, so every Node must carry the
             * HermesContactFragment fields.
             */
            operator fun invoke(responseReader: ResponseReader): Fragments = Fragments(
            hermesContactFragment = responseReader.readFragment<HermesContactFragment>(FIELDS[0]) { reader ->
                HermesContactFragment.invoke(reader)
                }!!
            )
            }

            /**
             * writeFragment writes the fragment's fields into the current object instead of
             * nesting them under a key.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(hermesContactFragment.marshaller())
            }
        }
    }

    companion object {
        /**
         * The name "getHermesContacts" matches the operation name in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getHermesContacts"
        }

        /**
         * Minified once, when the companion is initialized. Each ${'$'} escape puts a literal
         * dollar sign before a variable name. The fragment definition at the end supplies the
         * fields that HermesContactFragment reads for each node.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            query getHermesContacts(${'$'}owner: ContactOwner, ${'$'}filters: HermesContactsQueryFilter, ${'$'}order: HermesContactsQueryOrdering, ${'$'}first: Int, ${'$'}last: Int, ${'$'}before: String, ${'$'}after: String) {
              hermesContactsQuery(owner: ${'$'}owner, order: ${'$'}order, filters: ${'$'}filters, first: ${'$'}first, last: ${'$'}last, before: ${'$'}before, after: ${'$'}after) {
                __typename
                filteredTotal
                pageInfo {
                  __typename
                  startCursor
                  endCursor
                  hasNextPage
                  hasPreviousPage
                }
                nodes {
                  __typename
                  ... HermesContactFragment
                }
              }
            }
            fragment HermesContactFragment on HermesContact {
              __typename
              guid
              cellPhone
              createdAt
              updatedAt
              lastName
              homePhone
              workPhone
              email
              firstName
              connection {
                __typename
                createdAt
                crmContactId
                snContactGuid
                crmContactVendor
                guid
                snContactType
                snOwnerGuid
                snOwnerType
                updatedAt
              }
            }
            """.trimIndent()
        )
    }
}
