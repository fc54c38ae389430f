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

data class DynamicLettersForLoanQuery(val loanGuid: String) :
    ApolloQuery<DynamicLettersForLoanQuery.Data, DynamicLettersForLoanQuery.Data, Operation.Variables> {

    // Built once per query instance and reused for every request.
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
            override fun valueMap(): Map<String, Any> {
                // A LinkedHashMap keeps entries in insertion order, so the variables map always
                // lists loanGuid first and alone.
                val result: MutableMap<String, Any> = LinkedHashMap()
                result["loanGuid"] = loanGuid
                return result
            }

            // The marshaller reads loanGuid from the enclosing query, so it writes the same value
            // this map reports.
            override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@DynamicLettersForLoanQuery)
        }

    /**
     * The operation id is a fixed hash string sent in place of, or alongside, the query text; it
     * must change whenever QUERY_DOCUMENT changes.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is handed back unchanged, so the wrapped and the raw result type are the same class.
     */
    override fun wrapData(data: Data): Data = data

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DynamicLettersResponseMapper()

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    data class Data(val dynamicLetterArtifacts: List<DynamicLetterArtifact>?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null list is written as the field with no items; each non-null artifact is
                    // written through its own marshaller.
                    writer.writeList(FIELDS[0], dynamicLetterArtifacts) { list, listItemWriter ->
                        list?.forEach { listItemWriter.writeObject(it.marshaller()) }
                    }
                }
            }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField
                    .forBoolean
                    .g(
                        "dynamicLetterArtifacts", "dynamicLetterArtifacts",
                        mapOf("loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid")),
                        true,
                        null
                    )
            )

            fun map(reader: ResponseReader): Data {
                // Every list item is forced non-null, so a null entry inside the returned list
                // throws NullPointerException, while a null list itself stays null.
                val dynamicLetterArtifacts =
                    reader.readList(FIELDS[0]) { reader ->
                        reader.readObject { reader -> DynamicLetterArtifact.map(reader) }
                    }?.map { it!! }
                return Data(dynamicLetterArtifacts)
            }
        }
    }

    data class DynamicLetterArtifact(val __typename: String, val guid: String) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], __typename)
                    // The guid field is declared with a custom scalar type, so it is cast to the
                    // custom-field type to be written through the scalar adapter.
                    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
                }
            }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
            )

            fun map(reader: ResponseReader): DynamicLetterArtifact {
                // Both fields are declared non-nullable, so a missing value fails here with
                // NullPointerException instead of yielding a partial artifact.
                val __typename = reader.readString(FIELDS[0])!!
                val guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
                return DynamicLetterArtifact(__typename, guid)
            }
        }
    }

    class VariablesMarshaller(private val query: DynamicLettersForLoanQuery) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // loanGuid is sent as an ID scalar, matching the ID! declaration in the query text.
            writer.writeCustom("loanGuid", ScalarType.ID, query.loanGuid)
        }
    }

    class DynamicLettersResponseMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }

    companion object {
        private const val OPERATION_ID: String =
            "30cd11d89cf73959cab85b894a80147568e9341282cc0830809512268b34911b"

        private val QUERY_DOCUMENT: String =
            QueryDocumentMinifier.minify(
                """
      |query dynamicLettersForLoan(${'$'}loanGuid: ID!) {
      |  dynamicLetterArtifacts(loanGuid: ${'$'}loanGuid) {
      |    __typename
      |    guid
      |  }
      |}
      """.trimMargin()
            )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "dynamicLettersForLoan"
        }
    }
}
