/*
 * Defines a GraphQL mutation that renames the loan document folder identified by docFolderGuid to
 * name. Outbound, the variables object exposes both values as a map and through
 * VariablesMarshaller, and a() passes the whole operation to OperationRequestBodyComposer to build
 * the request body. Inbound, ResponseFieldMapper calls Data.map, which descends through
 * RenameLoanDocFolder.map into LoanDocFolder.map. Each model reads its fields by position in its
 * own FIELDS array, and its marshaller writes them back in that same order.
 */
package unnamed

import app.filter.ScalarType
import java.io.IOException
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Both constructor values feed the variables map and VariablesMarshaller. Because this is a data
 * class, two mutations with the same guid and name compare equal.
 */
data class RenameLoanDocFolderMutation(val docFolderGuid: String, val name: String) :
    e4.a.a.h.m<RenameLoanDocFolderMutation.Data, RenameLoanDocFolderMutation.Data, e4.a.a.h.n.c> {
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    // Operation id
    override fun b(): String {
        return "a66a5671020e886c699c99f41bff776e0aa53ba449b104c551cf21869b4140ab"
    }

    // Query document
    override fun d(): String {
        return OPERATION_DEFINITION
    }

    // Wraps the parsed data
    override fun e(data: Data?): Data? {
        return data
    }

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun c(): Map<String, Any?> {
            // These keys must match the $docFolderGuid and $name variables in
            // OPERATION_DEFINITION, or the values will not bind to the query.
            return mapOf(
                "docFolderGuid" to docFolderGuid,
                "name" to name,
            )
        }

        override fun b(): e4.a.a.h.v.f {
            return VariablesMarshaller(this@RenameLoanDocFolderMutation)
        }
    }

    /**
     * Returns the same variables instance on every call rather than building a new one.
     */
    override fun f(): e4.a.a.h.n.c {
        return variables
    }

    override fun c(): e4.a.a.h.v.m<Data> {
        return ResponseFieldMapper()
    }

    // Serializes the request body
    override fun a(flag1: Boolean, flag2: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, flag1, flag2, scalarTypeAdapters)
    }

    class VariablesMarshaller(private val mutation: RenameLoanDocFolderMutation) : e4.a.a.h.v.f {
        @Throws(IOException::class)
        override fun a(writer: e4.a.a.h.v.g) {
            // docFolderGuid is written with ScalarType.ID to match its ID! declaration, while name
            // goes out as a plain string for String!.
            writer.c("docFolderGuid", ScalarType.ID, mutation.docFolderGuid)
            writer.g("name", mutation.name)
        }
    }

    class ResponseFieldMapper : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data {
            return Data.map(responseReader)
        }
    }

    data class Data(val renameLoanDocFolder: RenameLoanDocFolder?) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.c(Data.FIELDS[0], renameLoanDocFolder?.marshaller())
                }
            }
        }

        override fun toString(): String {
            // The text uses the GraphQL field name rename_loan_doc_folder, not the Kotlin property
            // name.
            return "Data(rename_loan_doc_folder=$renameLoanDocFolder)"
        }

        companion object {
            /**
             * The argument map ties doc_folder_guid to the docFolderGuid variable and name to
             * name, mirroring the argument list in the query text.
             */
            private val FIELDS = arrayOf(
                e4.a.a.h.r.h(
                    "rename_loan_doc_folder",
                    "rename_loan_doc_folder",
                    mapOf("doc_folder_guid" to mapOf("kind" to "Variable", "variableName" to "docFolderGuid"),
                        "name" to mapOf("kind" to "Variable", "variableName" to "name")),
                    true,
                    null
                )
            )

            fun map(reader: e4.a.a.h.v.o): Data {
                // The nested object is built by RenameLoanDocFolder.map, and renameLoanDocFolder
                // is nullable, so a response without the object yields Data(null).
                return Data(reader.d(FIELDS[0]) { reader -> RenameLoanDocFolder.map(reader) })
            }
        }
    }

    data class RenameLoanDocFolder(val typename: String, val loanDocFolder: LoanDocFolder?) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(RenameLoanDocFolder.FIELDS[0], typename)
                    writer.c(RenameLoanDocFolder.FIELDS[1], loanDocFolder?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "Rename_loan_doc_folder(__typename=$typename, loan_doc_folder=$loanDocFolder)"
        }

        companion object {
            /**
             * map and marshaller index these entries by position, 0 for __typename and 1 for
             * loan_doc_folder, so reordering them pairs values with the wrong fields.
             */
            private val FIELDS = arrayOf(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.h("loan_doc_folder", "loan_doc_folder", null, true, null)
            )

            fun map(reader: e4.a.a.h.v.o): RenameLoanDocFolder {
                return RenameLoanDocFolder(
                    reader.j(FIELDS[0])!!,
                    reader.d(FIELDS[1]) { reader -> LoanDocFolder.map(reader) }
                )
            }

        }
    }

    data class LoanDocFolder(val typename: String, val guid: String, val name: String?) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(LoanDocFolder.FIELDS[0], typename)
                    // The guid entry carries ScalarType.ID and is cast to e4.a.a.h.r.d both here
                    // and in map.
                    writer.b(LoanDocFolder.FIELDS[1] as e4.a.a.h.r.d, guid)
                    writer.f(LoanDocFolder.FIELDS[2], name)
                }
            }
        }

        override fun toString(): String {
            return "Loan_doc_folder(__typename=$typename, guid=$guid, name=$name)"
        }

        companion object {
            /**
             * The position order is 0 __typename, 1 guid, 2 name, and it is shared by map and
             * marshaller.
             */
            private val FIELDS = arrayOf(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.b("guid", "guid", null, false, ScalarType.ID, null),
                e4.a.a.h.r.i("name", "name", null, true, null)
            )

            fun map(reader: e4.a.a.h.v.o): LoanDocFolder {
                return LoanDocFolder(
                    reader.j(FIELDS[0])!!,
                    reader.c<String>(FIELDS[1] as e4.a.a.h.r.d)!!,
                    reader.j(FIELDS[2])
                )
            }
        }
    }


    companion object {
        /**
         * The query text is minified once when the companion object loads. Its field and variable
         * names must stay in step with every FIELDS array and the variables map.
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
                    // This matches the operation name written in OPERATION_DEFINITION.
                    return "renameLoanDocFolderMutation"
                }
            }
    }

}
