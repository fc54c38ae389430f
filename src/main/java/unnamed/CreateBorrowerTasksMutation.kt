package unnamed

import com.apollographql.apollo.api.Input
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
import app.loan.fragment.LoanDocFolderFragment
import app.filter.CreateLoanDocType
import app.filter.ScalarType

/**
 * Mutation that creates loan document folders for the given tasks; the three ids are optional
 * wrappers and the task list is always sent.
 */
class CreateBorrowerTasksMutation(
    val loanGuid: Input<String>,
    val tasks: List<CreateLoanDocType>,
    val appUserGuid: Input<String>,
    val loanAppGuid: Input<String>
) : ApolloMutation<CreateBorrowerTasksMutation.Data, CreateBorrowerTasksMutation.Data, Operation.Variables> {

    data class Data(
        val createLoanDocFolders: CreateLoanDocFolders?
    ) : Operation.Data {

        /**
         * Writes the response back out; a null createLoanDocFolders is passed on as a null object.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(
                        FIELDS[0],
                        createLoanDocFolders?.marshaller
                    )
                }
            }
        }

        override fun toString(): String = "Data(create_loan_doc_folders=$createLoanDocFolders)"

        companion object {
            /**
             * Each argument maps a snake_case server argument to a camelCase variable, so these
             * names must match the variable names declared in QUERY_DOCUMENT.
             */
            private val FIELDS = arrayOf(
                ResponseField.forObject("create_loan_doc_folders", "create_loan_doc_folders", mapOf(
                    "loan_guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"),
                    "tasks" to mapOf("kind" to "Variable", "variableName" to "tasks"),
                    "app_user_guid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid"),
                    "loan_app_guid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid")
                ), true, null)
            )

            /**
             * Uses the same FIELDS entry as the marshaller, so reading and writing stay aligned on
             * one field.
             */
            fun map(responseReader: ResponseReader): Data {
                return Data(
                    createLoanDocFolders = responseReader.readObject(FIELDS[0]) { reader ->
                        CreateLoanDocFolders.map(
                            reader
                        )
                    }
                )
            }
        }
    }

    data class CreateLoanDocFolders(
        val __typename: String,
        val loanDocFolders: List<LoanDocFolder>?
    ) {

        val marshaller: ResponseFieldMarshaller
            get() = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], __typename)
                    writer.writeList(
                        FIELDS[1],
                        loanDocFolders,
                        { list, listItemWriter ->
                            list?.forEach { item ->
                                listItemWriter.writeObject(item.marshaller)
                            }
                        })
                }
            }

        override fun toString(): String =
            "Create_loan_doc_folders(__typename=$__typename, loan_doc_folders=$loanDocFolders)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("loan_doc_folders", "loan_doc_folders", null, true, null)
            )

            /**
             * The list is wrapped in a nullable field, but its items are not: a null item throws,
             * as does a missing __typename.
             */
            fun map(reader: ResponseReader): CreateLoanDocFolders {
                return CreateLoanDocFolders(
                    __typename = reader.readString(FIELDS[0])!!,
                    loanDocFolders = reader.readList(FIELDS[1]) { listReader ->
                        listReader.readObject { _reader ->
                            LoanDocFolder.map(_reader)
                        }
                    }?.map { it!! })
            }
        }
    }

    data class LoanDocFolder(
        val __typename: String,
        val fragments: Fragments
    ) {

        val marshaller: ResponseFieldMarshaller
            get() = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], __typename)
                    fragments.marshaller.marshal(writer)
                }
            }

        override fun toString(): String = "Loan_doc_folder(__typename=$__typename, fragments=$fragments)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The fragment fields sit on the same object as the folder, so Fragments reads from
             * this same reader rather than a nested one.
             */
            fun map(reader: ResponseReader): LoanDocFolder {
                return LoanDocFolder(
                    __typename = reader.readString(FIELDS[0])!!,
                    fragments = Fragments.map(reader)
                )
            }
        }

        data class Fragments(
            val loanDocFolderFragment: LoanDocFolderFragment
        ) {

            val marshaller: ResponseFieldMarshaller
                get() = object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // Fragment fields are written inline into the folder object, not under a
                        // key of their own.
                        writer.writeFragment(loanDocFolderFragment.marshaller())
                    }
                }

            companion object {
                private val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The fragment is required; if the reader yields null, the !! throws instead of
                 * building a folder without it.
                 */
                fun map(reader: ResponseReader): Fragments {
                    return Fragments(
                        loanDocFolderFragment = reader.readFragment(FIELDS[0]) { _reader ->
                            LoanDocFolderFragment
                                .invoke(_reader)
                        }!!
                    )
                }
            }
        }
    }


    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }

    override fun operationId(): String = "12bc62ca6cc4f69d8d97cfdf11e412f8d6ca11cf2961d3992a2febb4cf2a7ef3"

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Kept out of Java serialization; it is built from the constructor values.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
        override fun valueMap(): Map<String, Any?> {
            // LinkedHashMap keeps the variables in declaration order; an optional id whose wrapper
            // flag is false is left out entirely rather than put in as null.
            val map = LinkedHashMap<String, Any?>()
            if (loanGuid.defined) {
                map["loanGuid"] = loanGuid.value
            }
            // Tasks go in unconditionally, even when the list is empty, because the query declares
            // $tasks as non-null.
            map["tasks"] = tasks
            if (appUserGuid.defined) {
                map["appUserGuid"] = appUserGuid.value
            }
            if (loanAppGuid.defined) {
                map["loanAppGuid"] = loanAppGuid.value
            }
            return map
        }

        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@CreateBorrowerTasksMutation)
    }

    override fun variables(): Operation.Variables = variables

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * The response data is returned unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun toString(): String = "CreateBorrowerTasksMutation(loanGuid=$loanGuid, tasks=$tasks, appUserGuid=$appUserGuid, loanAppGuid=$loanAppGuid)"

    /**
     * Equality covers all four inputs, so two mutations with the same variables compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateBorrowerTasksMutation) return false

        if (loanGuid != other.loanGuid) return false
        if (tasks != other.tasks) return false
        if (appUserGuid != other.appUserGuid) return false
        if (loanAppGuid != other.loanAppGuid) return false

        return true
    }

    /**
     * Combines the same four fields as equals, so equal mutations hash alike.
     */
    override fun hashCode(): Int {
        var result = loanGuid.hashCode()
        result = 31 * result + tasks.hashCode()
        result = 31 * result + appUserGuid.hashCode()
        result = 31 * result + loanAppGuid.hashCode()
        return result
    }

    // Writes the variables; optional ids only when they were set.
    class VariablesMarshaller(private val mutation: CreateBorrowerTasksMutation) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            if (mutation.loanGuid.defined) {
                writer.writeCustom("loanGuid", ScalarType.ID, mutation.loanGuid.value)
            }
            // Written on every call, matching the non-null [CreateLoanDocType!]! declaration; each
            // task writes itself through its own marshaller.
            writer.writeList("tasks") { listItemWriter ->
                mutation.tasks.forEach { item ->
                    listItemWriter.writeObject(item.marshaller())
                }
            }
            if (mutation.appUserGuid.defined) {
                writer.writeCustom("appUserGuid", ScalarType.ID, mutation.appUserGuid.value)
            }
            if (mutation.loanAppGuid.defined) {
                writer.writeCustom("loanAppGuid", ScalarType.ID, mutation.loanAppGuid.value)
            }
        }
    }

    companion object {
        /**
         * The field names here must stay in step with the FIELDS arrays and marshallers above. A
         * renamed field in the text that is not mirrored there reads as missing and throws on the
         * !! checks.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation createBorrowerTasks(\$loanGuid: ID, \$tasks: [CreateLoanDocType!]!, \$appUserGuid: ID, \$loanAppGuid: ID) {\n  create_loan_doc_folders(loan_guid: \$loanGuid, tasks: \$tasks, app_user_guid: \$appUserGuid, loan_app_guid: \$loanAppGuid) {\n    __typename\n    loan_doc_folders {\n      __typename\n      ...LoanDocFolderFragment\n    }\n  }\n}\nfragment LoanDocFolderFragment on LoanDocFolder {\n  __typename\n  guid\n  name\n  status\n  status_message\n  borrower_complete_count\n  borrower_marked_completed_at\n  loan_docs {\n    __typename\n    ...LoanDocFragment\n  }\n}\nfragment LoanDocFragment on LoanDoc {\n  __typename\n  id\n  guid\n  borrower_completed_at\n  image_url\n  name\n  status\n  notes\n  can_view\n}")

        private val OPERATION_NAME: OperationName = object : OperationName {
            // Matches the operation name in QUERY_DOCUMENT.
            override fun name(): String = "createBorrowerTasks"
        }
    }
}
