/*
 * Wraps a single GraphQL mutation for Apollo that sends one folder GUID and reads back how many
 * loan documents were deleted or failed, with their IDs. On the request side, the variables object
 * marshals the folder GUID as an ID custom scalar, and composeRequestBody pairs it with the
 * minified query text. On the response side, parse hands the bytes to Apollo's parser, which calls
 * responseFieldMapper, then Data.invoke, then Remove_loan_doc_folder.invoke. The marshaller
 * methods write the same fields back out in the same order.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.filter.ScalarType

data class RemoveLoanDocFolderMutation(
val docFolderGuid:String) : Mutation<RemoveLoanDocFolderMutation.Data, RemoveLoanDocFolderMutation.Data, Operation.Variables>{
    /**
     * Every other parse overload funnels into this one: a ByteString is copied into an okio
     * Buffer, and overloads without adapters pass ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<RemoveLoanDocFolderMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<RemoveLoanDocFolderMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<RemoveLoanDocFolderMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<RemoveLoanDocFolderMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes autoPersistQueries false and withQueryDocument true, so the full query text goes in
     * the body rather than only the operation identifier.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)



    /**
     * Returns a fixed identifier string for this operation, independent of the variable value.
     */
    override fun operationId(): String {
        return "8e07aa2ea15e76caea471750cda1d9810e6fd3b6fe22dba4e12cf0e07a34df88"
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The data and wrapped-data types are both Data, so wrapping returns its input unchanged,
     * including null.
     */
    override fun wrapData(data: RemoveLoanDocFolderMutation.Data?): RemoveLoanDocFolderMutation.Data? {
        return data
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * The top-level field is nullable because RESPONSE_FIELDS marks it optional, so a null result
     * from the server yields Data(null) rather than an exception.
     */
    data class Data(val remove_loan_doc_folder: Remove_loan_doc_folder?) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], this@Data.remove_loan_doc_folder?.marshaller())
            }
        }

        companion object {
            /**
             * The arguments map ties the field's loan_doc_folder_guid argument to the
             * docFolderGuid variable, matching the argument in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("remove_loan_doc_folder", "remove_loan_doc_folder", mapOf("loan_doc_folder_guid" to mapOf("kind" to "Variable", "variableName" to "docFolderGuid")), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                // The lambda runs only when the response holds an object for this field; otherwise
                // readObject returns null.
                val remove_loan_doc_folder = reader.readObject<Remove_loan_doc_folder>(RESPONSE_FIELDS[0]) {
                    Remove_loan_doc_folder.invoke(it)
                }
                return Data(remove_loan_doc_folder)
            }
        }
    }



    /**
     * Holds the mutation result. The two count fields are read as returned by the server, and the
     * code never checks them against the sizes of their ID lists.
     */
    data class Remove_loan_doc_folder(val __typename:String,
                                   val failed_loan_doc_count:Int,
                                   val failed_loan_doc_ids:List<String>,
                                   val deleted_loan_doc_count:Int,
                                   val deleted_loan_doc_ids:List<String>) {

        /**
         * Writes each value at the same RESPONSE_FIELDS index it is read from, so reading and
         * writing the same object give matching field order.
         */
        fun marshaller(): ResponseFieldMarshaller {
             return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeInt(RESPONSE_FIELDS[1], failed_loan_doc_count)
                // List elements are written one at a time as ID custom scalars, and the mList?.run
                // guard writes no elements when the list is null.
                writer.writeList(RESPONSE_FIELDS[2], failed_loan_doc_ids) { mList, m ->
                    mList?.run {
                        forEach {
                            m.writeCustom(ScalarType.ID, it)
                        }
                    }
                }
                writer.writeInt(RESPONSE_FIELDS[3], deleted_loan_doc_count)
                writer.writeList(RESPONSE_FIELDS[4], deleted_loan_doc_ids) { mList, m ->
                    mList?.run {
                        forEach {
                            m.writeCustom(ScalarType.ID, it)
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * All five fields are declared non-optional, and the indices 0 to 4 are what both
             * invoke and marshaller use, so reordering this array changes both.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("failed_loan_doc_count", "failed_loan_doc_count", null, false, null),
                ResponseField.forList("failed_loan_doc_ids", "failed_loan_doc_ids", null, false, null),
                ResponseField.forInt("deleted_loan_doc_count", "deleted_loan_doc_count", null, false, null),
                ResponseField.forList("deleted_loan_doc_ids", "deleted_loan_doc_ids", null, false, null)
            )

            /**
             * Each !! throws a NullPointerException if the server leaves a field out or sends
             * null. For example, failed_loan_doc_ids of ["a", null] passes readList but fails at
             * map { it!! }, which also turns List<String?> into List<String>.
             */
            operator fun invoke(reader: ResponseReader): Remove_loan_doc_folder {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val failed_loan_doc_count = reader.readInt(RESPONSE_FIELDS[1])!!
                val failed_loan_doc_ids = reader.readList<String>(RESPONSE_FIELDS[2]) {
                    it.readCustomType<String>(ScalarType.ID)
                }!!.map { it!! }
                val deleted_loan_doc_count = reader.readInt(RESPONSE_FIELDS[3])!!
                val deleted_loan_doc_ids = reader.readList<String>(RESPONSE_FIELDS[4]) {
                    it.readCustomType<String>(ScalarType.ID)
                }!!.map { it!! }
                return Remove_loan_doc_folder(
                    __typename,
                    failed_loan_doc_count,
                    failed_loan_doc_ids,
                    deleted_loan_doc_count,
                    deleted_loan_doc_ids
                )
            }
        }
    }



    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {

        override fun valueMap(): MutableMap<String, Any?> {
            // The key must match the $docFolderGuid variable declared in QUERY_DOCUMENT for the
            // server to bind it.
            return linkedMapOf<String, Any?>("docFolderGuid" to this@RemoveLoanDocFolderMutation.docFolderGuid)
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke {
                val p=this@RemoveLoanDocFolderMutation
                // Written as an ID custom scalar, so the supplied ScalarTypeAdapters must be able
                // to encode ScalarType.ID.
                it.writeCustom("docFolderGuid", ScalarType.ID, p.docFolderGuid)
            }
        }
    }

    override fun variables(): Operation.Variables = variables

    /**
     * Apollo calls this mapper with a reader positioned at the response's data object, which feeds
     * Data.invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<RemoveLoanDocFolderMutation.Data>{
        return ResponseFieldMapper.invoke {
            RemoveLoanDocFolderMutation.Data.invoke(it)
        }
    }

    /**
     * Lets the caller choose persisted-query and query-document flags, unlike the two fixed
     * overloads above.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean,
                                    withQueryDocument: Boolean,
                                    scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                // This name must match the operation name in QUERY_DOCUMENT.
                return "removeLoanDocFolder"
            }
        }
        /**
         * Minified once, when the companion object is initialized, so each queryDocument call
         * returns the same compact string.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation removeLoanDocFolder(\$docFolderGuid: ID!) {\n  remove_loan_doc_folder(loan_doc_folder_guid: \$docFolderGuid) {\n    __typename\n    failed_loan_doc_count\n    failed_loan_doc_ids\n    deleted_loan_doc_count\n    deleted_loan_doc_ids\n  }\n}"
        )


    }


}
