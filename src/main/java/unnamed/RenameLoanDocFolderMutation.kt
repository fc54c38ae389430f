package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import java.io.IOException

data class RenameLoanDocFolderMutation(val docFolderGuid: String, val name: String) :
    ApolloMutation<RenameLoanDocFolderMutation.Data, RenameLoanDocFolderMutation.Data, Operation.Variables> {
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    // Operation id
    override fun operationId(): String {
        // This hash identifies the exact query text; editing OPERATION_DEFINITION without updating
        // it would make the two disagree.
        return "a66a5671020e886c699c99f41bff776e0aa53ba449b104c551cf21869b4140ab"
    }

    // Query document
    override fun queryDocument(): String {
        return OPERATION_DEFINITION
    }

    // Wraps the parsed data
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Kept out of serialization; it is rebuilt from the constructor values, so nothing is lost.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keys must match the $-variable names in the query document exactly.
        override fun valueMap(): Map<String, Any?> {
            return mapOf(
                "docFolderGuid" to docFolderGuid,
                "name" to name,
            )
        }

        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller(this@RenameLoanDocFolderMutation)
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper()
    }

    // Serializes the request body
    override fun composeRequestBody(flag1: Boolean, flag2: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, flag1, flag2, scalarTypeAdapters)
    }

    class VariablesMarshaller(private val mutation: RenameLoanDocFolderMutation) : InputFieldMarshaller {
        @Throws(IOException::class)
        override fun marshal(writer: InputFieldWriter) {
            // docFolderGuid goes out as the ID scalar to match the ID! variable type in the query
            // document.
            writer.writeCustom("docFolderGuid", ScalarType.ID, mutation.docFolderGuid)
            writer.writeString("name", mutation.name)
        }
    }

    class ResponseFieldMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.map(responseReader)
        }
    }

    data class Data(val renameLoanDocFolder: RenameLoanDocFolder?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null folder result writes a null object rather than skipping the field.
                    writer.writeObject(Data.FIELDS[0], renameLoanDocFolder?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "Data(rename_loan_doc_folder=$renameLoanDocFolder)"
        }

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forObject(
                    "rename_loan_doc_folder",
                    "rename_loan_doc_folder",
                    mapOf("doc_folder_guid" to mapOf("kind" to "Variable", "variableName" to "docFolderGuid"),
                        "name" to mapOf("kind" to "Variable", "variableName" to "name")),
                    true,
                    null
                )
            )

            fun map(reader: ResponseReader): Data {
                // The field is nullable, so a null rename_loan_doc_folder yields Data with a null
                // property instead of failing.
                return Data(reader.readObject(FIELDS[0]) { reader -> RenameLoanDocFolder.map(reader) })
            }
        }
    }

    data class RenameLoanDocFolder(val typename: String, val loanDocFolder: LoanDocFolder?) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RenameLoanDocFolder.FIELDS[0], typename)
                    writer.writeObject(RenameLoanDocFolder.FIELDS[1], loanDocFolder?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "Rename_loan_doc_folder(__typename=$typename, loan_doc_folder=$loanDocFolder)"
        }

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("loan_doc_folder", "loan_doc_folder", null, true, null)
            )

            /**
             * __typename is non-null in the query, so the !! turns a missing value into an
             * exception rather than a half-built object.
             */
            fun map(reader: ResponseReader): RenameLoanDocFolder {
                return RenameLoanDocFolder(
                    reader.readString(FIELDS[0])!!,
                    reader.readObject(FIELDS[1]) { reader -> LoanDocFolder.map(reader) }
                )
            }

        }
    }

    data class LoanDocFolder(val typename: String, val guid: String, val name: String?) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(LoanDocFolder.FIELDS[0], typename)
                    // Written through the custom-scalar writer so the ID adapter matches the type
                    // used when reading.
                    writer.writeCustom(LoanDocFolder.FIELDS[1] as ResponseField.CustomTypeField, guid)
                    // name is optional in the response, so a null value is passed through
                    // unchanged.
                    writer.writeString(LoanDocFolder.FIELDS[2], name)
                }
            }
        }

        override fun toString(): String {
            return "Loan_doc_folder(__typename=$typename, guid=$guid, name=$name)"
        }

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                ResponseField.forString("name", "name", null, true, null)
            )

            fun map(reader: ResponseReader): LoanDocFolder {
                return LoanDocFolder(
                    reader.readString(FIELDS[0])!!,
                    reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    reader.readString(FIELDS[2])
                )
            }
        }
    }


    companion object {
        /**
         * The query text is run through a helper before use, so the stored string may differ from
         * the literal in whitespace.
         */
        private val OPERATION_DEFINITION: String = QueryDocumentMinifier.minify(
            "mutation renameLoanDocFolderMutation(\$docFolderGuid: ID!, \$name: String!) {\n" +
                "  rename_loan_doc_folder(doc_folder_guid: \$docFolderGuid, name: \$name) {\n" +
                "    __typename\n" +
                "    loan_doc_folder {\n" +
                "      __typename\n" +
                "      guid\n" +
                "      name\n" +
                "    }\n" +
                "  }\n" +
                "}"
        )

        private val OPERATION_NAME: OperationName =
            object : OperationName {
                override fun name(): String {
                    return "renameLoanDocFolderMutation"
                }
            }
    }

}
