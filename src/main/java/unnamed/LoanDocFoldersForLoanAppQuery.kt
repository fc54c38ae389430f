/*
 * Sends a GraphQL query that fetches one loan app's document folders by GUID and parses the
 * response into nested Data, User_loan_app and Loan_doc_folder values. The loanAppGuid constructor
 * value feeds both the variables object and the request body. The query text is minified once in
 * the companion object. Parsing starts at Data.Mapper.map and descends through
 * User_loan_app.Mapper into Loan_doc_folder.Mapper, whose Fragments hands each folder to
 * LoanDocFolderFragment.Mapper. The marshaller methods walk the same tree in the opposite
 * direction.
 */
package unnamed

import app.loan.fragment.LoanDocFolderFragment
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class LoanDocFoldersForLoanAppQuery(
    val loanAppGuid: kotlin.String
) : e4.a.a.h.p<LoanDocFoldersForLoanAppQuery.Data, LoanDocFoldersForLoanAppQuery.Data,
    e4.a.a.h.n.c> {
    @Transient private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = e4.a.a.h.v.f {
            writer -> writer.c("loanAppGuid", ScalarType.ID, this@LoanDocFoldersForLoanAppQuery.loanAppGuid)
        }

        // The map holds exactly one entry. Its key, "loanAppGuid", matches the $loanAppGuid
        // variable declared in QUERY_DOCUMENT.
        override fun c(): kotlin.collections.Map<kotlin.String, kotlin.Any> =
            mutableMapOf<kotlin.String, kotlin.Any>().apply {
                this["loanAppGuid"] = this@LoanDocFoldersForLoanAppQuery.loanAppGuid
            }
    }

    /**
     * Apollo's OperationRequestBodyComposer builds the body from this operation. The two flags
     * decide whether the query document and persisted-query data are included.
     */
    override fun a(
        autoPersistQueries: kotlin.Boolean,
        withQueryDocument: kotlin.Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> = e4.a.a.h.v.m {
        responseReader -> Data.Mapper.map(responseReader)
    }

    override fun d(): kotlin.String = QUERY_DOCUMENT

    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun b(): kotlin.String =
        "810e872197100ac84c2e8c78bfd98a712da8d73607e3179d7979071914a19519"

    /**
     * The parsed data is returned unchanged, so callers get exactly what Data.Mapper built.
     */
    override fun e(data: Data?): Data? = data

    /**
     * Equality and hashCode depend only on loanAppGuid, so two queries for the same GUID are
     * equal.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is LoanDocFoldersForLoanAppQuery) return false

        if (loanAppGuid != other.loanAppGuid) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = loanAppGuid.hashCode()
        return result
    }

    override fun toString(): kotlin.String =
        "LoanDocFoldersForLoanAppQuery(loanAppGuid=$loanAppGuid)"

    data class Data(
        val user_loan_app: User_loan_app?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = e4.a.a.h.v.n {
            writer -> writer.c(FIELDS.get(0), user_loan_app?.marshaller())
        }

        companion object Mapper {
            /**
             * The arguments map binds the field's "guid" argument to the loanAppGuid variable.
             * This mirrors user_loan_app(guid: $loanAppGuid) in the query text.
             */
            private val FIELDS = arrayOf(
                e4.a.a.h.r.a.h("user_loan_app", "user_loan_app",
                mapOf(
                  "guid" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "loanAppGuid"
                  )
                ), true, null)
            )

            fun map(reader: e4.a.a.h.v.o): Data = Data(
                user_loan_app = reader.d(FIELDS.get(0)) /* for #1 (user_loan_app) */ {
                    reader ->
                    User_loan_app.Mapper.map(reader)
                }
            )
        }
    }

    data class User_loan_app(
        val __typename: kotlin.String,
        val loan_doc_folders: kotlin.collections.List<Loan_doc_folder?>?
    ) {
        fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n {
            writer -> writer.f(LoanDocFoldersForLoanAppQuery.User_loan_app.FIELDS.get(0), __typename)
              // A null list stays null. Each item gets one listItemWriter call, with null items
              // passed as null, so list positions are kept.
              writer.d(LoanDocFoldersForLoanAppQuery.User_loan_app.FIELDS.get(1), loan_doc_folders) {
                value: kotlin.collections.List<Loan_doc_folder?>?,
                listItemWriter: e4.a.a.h.v.p.b
                ->
                value?.forEach {
                    value: Loan_doc_folder? ->
                    listItemWriter.c(value?.marshaller())
                }
            }
        }

        companion object Mapper {
            private val FIELDS = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.g("loan_doc_folders", "loan_doc_folders", null, true, null)
            )

            /**
             * The !! makes a missing __typename throw NullPointerException. loan_doc_folders may
             * be null and may hold null entries.
             */
            fun map(reader: e4.a.a.h.v.o): User_loan_app = User_loan_app(
                __typename = reader.j(FIELDS.get(0))!!,
                loan_doc_folders = reader.k(FIELDS.get(1)) {
                    reader ->
                    reader.c {
                        reader ->
                        Loan_doc_folder.Mapper.map(reader)
                    }
                }
            )
        }
    }

    data class Loan_doc_folder(
        val __typename: kotlin.String,
        val fragments: Fragments
    ) {
        fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n {
            writer -> writer.f(LoanDocFoldersForLoanAppQuery.Loan_doc_folder.FIELDS.get(0), __typename)
              fragments.marshaller().a(writer)
        }

        data class Fragments(
            val loanDocFolderFragment: LoanDocFolderFragment
        ) {
            fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n {
                writer -> writer.g(loanDocFolderFragment.marshaller())
            }

            companion object Mapper {
                private val FIELDS = arrayOf(
                    e4.a.a.h.r.a.e("__typename", "__typename", null)
                )

                /**
                 * Because of !!, a folder whose fragment parse yields null throws
                 * NullPointerException. This means every folder must carry LoanDocFolderFragment
                 * data.
                 */
                fun map(reader: e4.a.a.h.v.o): Fragments = Fragments(
                    loanDocFolderFragment = reader.b(FIELDS.get(0)) /* for #1 (__typename) */ {
                        reader ->
                        LoanDocFolderFragment.Mapper.map(reader)
                    }!!
                )
            }
        }

        companion object Mapper {
            private val FIELDS = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader feeds both __typename and Fragments.Mapper. The query spreads
             * ...LoanDocFolderFragment inline, so the fragment's fields sit on the folder object
             * itself rather than under a nested key.
             */
            fun map(reader: e4.a.a.h.v.o): Loan_doc_folder = Loan_doc_folder(
                __typename = reader.j(FIELDS.get(0))!!,
                fragments = Fragments.Mapper.map(reader)
            )
        }
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): kotlin.String = "loanDocFoldersForLoanApp"
        }

        /**
         * The text declares both LoanDocFolderFragment and LoanDocFragment, because the first
         * spreads the second inside loan_docs.
         */
        private val QUERY_DOCUMENT: kotlin.String =
            QueryDocumentMinifier.minify("query loanDocFoldersForLoanApp(\$loanAppGuid: ID!) {\n  user_loan_app(guid: \$loanAppGuid) {\n    __typename\n    loan_doc_folders {\n      __typename\n      ...LoanDocFolderFragment\n    }\n  }\n}\nfragment LoanDocFolderFragment on LoanDocFolder {\n  __typename\n  guid\n  name\n  status\n  status_message\n  borrower_complete_count\n  borrower_marked_completed_at\n  loan_docs {\n    __typename\n    ...LoanDocFragment\n  }\n}\nfragment LoanDocFragment on LoanDoc {\n  __typename\n  id\n  guid\n  borrower_completed_at\n  image_url\n  name\n  status\n  notes\n  can_view\n}")
    }
}
