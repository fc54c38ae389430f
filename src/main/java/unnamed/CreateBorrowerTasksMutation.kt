/*
 * Defines a GraphQL mutation that sends a loan id, a list of CreateLoanDocType tasks and two more
 * optional ids, then turns the response into nested Data, CreateLoanDocFolders and LoanDocFolder
 * objects. On the way out, the constructor values flow through the variables object and
 * VariablesMarshaller, and the request body is composed from this operation together with
 * QUERY_DOCUMENT. On the way in, the reader from c() goes to Data.map, which passes a nested
 * reader to CreateLoanDocFolders.map, and that calls LoanDocFolder.map and Fragments.map for each
 * list item. Each nested class also has a marshaller that writes its values back through the same
 * FIELDS array it reads with, so field names and order are shared by both directions.
 */
package unnamed

import app.loan.fragment.LoanDocFolderFragment
import app.filter.CreateLoanDocType
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * The three ids are Apollo Input wrappers, so an absent one is left out of the variables entirely.
 * Tasks is a plain list and is always sent, which matches the non-null [CreateLoanDocType!]!
 * declared in QUERY_DOCUMENT.
 */
class CreateBorrowerTasksMutation(
    val loanGuid: Input<String>,
    val tasks: List<CreateLoanDocType>,
    val appUserGuid: Input<String>,
    val loanAppGuid: Input<String>
) : e4.a.a.h.m<CreateBorrowerTasksMutation.Data, CreateBorrowerTasksMutation.Data, e4.a.a.h.n.c> {

    /**
     * Root of the response. When createLoanDocFolders is null, the marshaller passes null for
     * FIELDS[0] instead of a nested marshaller.
     */
    data class Data(
        val createLoanDocFolders: CreateLoanDocFolders?
    ) : e4.a.a.h.n.b {

        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.c(
                        FIELDS[0],
                        createLoanDocFolders?.marshaller
                    )
                }
            }
        }

        override fun toString(): String = "Data(create_loan_doc_folders=$createLoanDocFolders)"

        companion object {
            /**
             * The argument map links each server argument to a variable by name. The variableName
             * strings must stay equal to the keys used in variables.c() and VariablesMarshaller,
             * or an argument would point at a variable that is never sent.
             */
            private val FIELDS = arrayOf(
                e4.a.a.h.r.h("create_loan_doc_folders", "create_loan_doc_folders", mapOf(
                    "loan_guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"),
                    "tasks" to mapOf("kind" to "Variable", "variableName" to "tasks"),
                    "app_user_guid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid"),
                    "loan_app_guid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid")
                ), true, null)
            )

            /**
             * Builds Data by passing FIELDS[0] and a lambda to the reader. The lambda receives a
             * nested reader and delegates to CreateLoanDocFolders.map.
             */
            fun map(responseReader: e4.a.a.h.v.o): Data {
                return Data(
                    createLoanDocFolders = responseReader.d(FIELDS[0]) { reader ->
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

        val marshaller: e4.a.a.h.v.n
            get() = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS[0], __typename)
                    // Each list element is written through its own marshaller. The list?. guard
                    // means a null loanDocFolders writes no items.
                    writer.d(
                        FIELDS[1],
                        loanDocFolders,
                        { list, listItemWriter ->
                            list?.forEach { item ->
                                listItemWriter.c(item.marshaller)
                            }
                        })
                }
            }

        override fun toString(): String =
            "Create_loan_doc_folders(__typename=$__typename, loan_doc_folders=$loanDocFolders)"

        companion object {
            private val FIELDS = arrayOf(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.g("loan_doc_folders", "loan_doc_folders", null, true, null)
            )

            /**
             * __typename uses !!, so a missing value throws NullPointerException. A null list
             * stays null, but any null element inside it fails at it!!, so a list like [folder,
             * null] fails the whole read.
             */
            fun map(reader: e4.a.a.h.v.o): CreateLoanDocFolders {
                return CreateLoanDocFolders(
                    __typename = reader.j(FIELDS[0])!!,
                    loanDocFolders = reader.k(FIELDS[1]) { listReader ->
                        listReader.c { _reader ->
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

        val marshaller: e4.a.a.h.v.n
            get() = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS[0], __typename)
                    // The fragment's marshaller writes into this same writer right after
                    // __typename, so the fragment fields sit at this object's level rather than
                    // nested under it.
                    fragments.marshaller.a(writer)
                }
            }

        override fun toString(): String = "Loan_doc_folder(__typename=$__typename, fragments=$fragments)"

        companion object {
            private val FIELDS = arrayOf(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.i("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments.map reads from the same reader as __typename, because the fragment's
             * fields live on this object itself.
             */
            fun map(reader: e4.a.a.h.v.o): LoanDocFolder {
                return LoanDocFolder(
                    __typename = reader.j(FIELDS[0])!!,
                    fragments = Fragments.map(reader)
                )
            }
        }

        data class Fragments(
            val loanDocFolderFragment: LoanDocFolderFragment
        ) {

            val marshaller: e4.a.a.h.v.n
                get() = object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        writer.g(loanDocFolderFragment.marshaller())
                    }
                }

            companion object {
                private val FIELDS = arrayOf(
                    e4.a.a.h.r.e("__typename", "__typename", null)
                )

                /**
                 * The lambda builds LoanDocFolderFragment from the reader it is given. The !!
                 * turns a null result into a NullPointerException, so every folder must yield a
                 * fragment.
                 */
                fun map(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                        loanDocFolderFragment = reader.b(FIELDS[0]) { _reader ->
                            LoanDocFolderFragment
                                .invoke(_reader)
                        }!!
                    )
                }
            }
        }
    }


    /**
     * Returns the minified document, which is built once in the companion object.
     */
    override fun d(): String = QUERY_DOCUMENT

    /**
     * Response entry point that hands the top-level reader to Data.map.
     */
    override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.map(responseReader)
    }

    override fun b(): String = "12bc62ca6cc4f69d8d97cfdf11e412f8d6ca11cf2961d3992a2febb4cf2a7ef3"

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Marked transient, so Java serialization skips this object and keeps only the constructor
     * values.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // Keys are inserted into a LinkedHashMap in declaration order. With loanGuid defined,
        // appUserGuid absent and loanAppGuid defined, the map holds loanGuid, tasks and
        // loanAppGuid in that order. A defined Input with a null value still adds its key, with
        // null as the value.
        override fun c(): Map<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            if (loanGuid.defined) {
                map["loanGuid"] = loanGuid.value
            }
            map["tasks"] = tasks
            if (appUserGuid.defined) {
                map["appUserGuid"] = appUserGuid.value
            }
            if (loanAppGuid.defined) {
                map["loanAppGuid"] = loanAppGuid.value
            }
            return map
        }

        // VariablesMarshaller reads the mutation's properties directly rather than this map, so
        // the two must be changed together.
        override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@CreateBorrowerTasksMutation)
    }

    override fun f(): e4.a.a.h.n.c = variables

    /**
     * Delegates to Apollo's OperationRequestBodyComposer and passes both flags and the scalar
     * adapters through unchanged.
     */
    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Returns the parsed data unchanged, so the wrapped result type is Data itself.
     */
    override fun e(data: Data?): Data? = data

    override fun toString(): String = "CreateBorrowerTasksMutation(loanGuid=$loanGuid, tasks=$tasks, appUserGuid=$appUserGuid, loanAppGuid=$loanAppGuid)"

    /**
     * Compares only the four constructor values; the variables object plays no part in equality.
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
     * Combines the same four values as equals, using the usual 31 multiplier, so equal mutations
     * produce the same hash.
     */
    override fun hashCode(): Int {
        var result = loanGuid.hashCode()
        result = 31 * result + tasks.hashCode()
        result = 31 * result + appUserGuid.hashCode()
        result = 31 * result + loanAppGuid.hashCode()
        return result
    }

    // Writes the variables; optional ids only when they were set.
    class VariablesMarshaller(private val mutation: CreateBorrowerTasksMutation) : e4.a.a.h.v.f {
        /**
         * Writes in the same order as variables.c(), with the ids sent as ScalarType.ID. Tasks is
         * always written, so an empty list goes out as an empty list rather than a missing key.
         */
        override fun a(writer: e4.a.a.h.v.g) {
            if (mutation.loanGuid.defined) {
                writer.c("loanGuid", ScalarType.ID, mutation.loanGuid.value)
            }
            writer.b("tasks") { listItemWriter ->
                mutation.tasks.forEach { item ->
                    listItemWriter.c(item.marshaller())
                }
            }
            if (mutation.appUserGuid.defined) {
                writer.c("appUserGuid", ScalarType.ID, mutation.appUserGuid.value)
            }
            if (mutation.loanAppGuid.defined) {
                writer.c("loanAppGuid", ScalarType.ID, mutation.loanAppGuid.value)
            }
        }
    }

    companion object {
        /**
         * The minified text declares loanGuid, appUserGuid and loanAppGuid as nullable ID and
         * tasks as non-null. Both fragment definitions are appended so that the
         * LoanDocFolderFragment spread, and the LoanDocFragment spread inside it, resolve within
         * this one document.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation createBorrowerTasks(\$loanGuid: ID, \$tasks: [CreateLoanDocType!]!, \$appUserGuid: ID, \$loanAppGuid: ID) {\n  create_loan_doc_folders(loan_guid: \$loanGuid, tasks: \$tasks, app_user_guid: \$appUserGuid, loan_app_guid: \$loanAppGuid) {\n    __typename\n    loan_doc_folders {\n      __typename\n      ...LoanDocFolderFragment\n    }\n  }\n}\nfragment LoanDocFolderFragment on LoanDocFolder {\n  __typename\n  guid\n  name\n  status\n  status_message\n  borrower_complete_count\n  borrower_marked_completed_at\n  loan_docs {\n    __typename\n    ...LoanDocFragment\n  }\n}\nfragment LoanDocFragment on LoanDoc {\n  __typename\n  id\n  guid\n  borrower_completed_at\n  image_url\n  name\n  status\n  notes\n  can_view\n}")

        private val OPERATION_NAME: OperationName = object : OperationName {
            // This name must match the operation name written in QUERY_DOCUMENT.
            override fun name(): String = "createBorrowerTasks"
        }
    }
}
