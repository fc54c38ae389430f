/*
 * Defines a GraphQL query that fetches one app user's loan doc folders, optionally selected by
 * guid, and turns the response into typed Kotlin objects. A query object carries the optional
 * appUserGuid input. That input feeds two things: a variables map and a VariablesMarshaller, and
 * both skip the value when it is absent. To parse a response, DataResponseMapper hands the reader
 * to Data, which reads App_user, which reads each Loan_doc_folder, which reads its Fragments
 * holding a LoanDocFolderFragment. The marshaller() chain walks the same tree in the same order to
 * write it back out.
 */
package unnamed

import app.loan.fragment.LoanDocFolderFragment
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * appUserGuid defaults to Input.absent(), so a query built with no argument carries no appUserGuid
 * variable at all rather than one set to null.
 */
data class LoanDocFoldersForAppUserQuery(
  val appUserGuid: Input<String> = Input.absent()
) : e4.a.a.h.p<LoanDocFoldersForAppUserQuery.Data, LoanDocFoldersForAppUserQuery.Data,
    e4.a.a.h.n.c> {
  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    override fun b(): e4.a.a.h.v.f {
        // The marshaller keeps a reference to the enclosing query and reads appUserGuid only at
        // write time.
        return LoanDocFoldersForAppUserQuery.VariablesMarshaller(
            this@LoanDocFoldersForAppUserQuery)
    }

    // With appUserGuid absent the map is empty; with a defined Input holding "abc" it is
    // {appUserGuid=abc}; a defined Input holding null still adds the key, mapped to null.
    override fun c(): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        if (appUserGuid.defined) {
            result["appUserGuid"] = appUserGuid.value
        }
        return result
    }
  }

  override fun d(): String = QUERY_DOCUMENT

  /**
   * Parsed data is returned unchanged, since the query's data type and its result type are the
   * same class.
   */
  override fun e(data: Data?): Data? = data

  override fun f(): e4.a.a.h.n.c = variables

  override fun c(): e4.a.a.h.v.m<Data> = DataResponseMapper()

  /**
   * Both flags and the adapters are passed straight through to OperationRequestBodyComposer
   * together with this query.
   */
  override fun a(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun b(): String = "3723c4c53e6e0af014cd2e83d020159ae97831ed3bfa0f938b5e3b83586ba2a7"

  data class App_user(
    val `__typename`: String,
    val loan_doc_folders: List<Loan_doc_folder?>?
  ) {
    /**
     * Fields are written in RESPONSE_FIELDS order, __typename first and then the folder list.
     */
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
            writer.f(RESPONSE_FIELDS[0], `__typename`)
            // The safe call means a null list adds no items; a null folder inside the list is
            // passed on as a null marshaller.
            writer.d(RESPONSE_FIELDS[1], loan_doc_folders, { value, listItemWriter ->
                value?.forEach { value1 ->
                    listItemWriter.c(value1?.marshaller())
                }
            })
        }
    }

    companion object {
        /**
         * In each entry the boolean is false for the non-null __typename and true for the nullable
         * loan_doc_folders list.
         */
        private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
            e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
            e4.a.a.h.r.a.g("loan_doc_folders", "loan_doc_folders", null, true, null)
        )

        operator fun invoke(reader: e4.a.a.h.v.o): App_user = reader.let { reader1 ->
            val `__typename` = reader1.j(RESPONSE_FIELDS[0])!!
            // Each list element is built by Loan_doc_folder.invoke from its own nested reader.
            val loan_doc_folders = reader1.k(RESPONSE_FIELDS[1], { reader2 ->
                reader2.c { reader3 ->
                    Loan_doc_folder.invoke(reader3)
                }
            })
            App_user(`__typename`, loan_doc_folders)
        }
    }
  }

  data class Loan_doc_folder(
    val `__typename`: String,
    val fragments: Fragments
  ) {
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
            writer.f(RESPONSE_FIELDS[0], `__typename`)
            // The fragment's fields go through the same writer right after __typename, so folder
            // and fragment fill one output object.
            fragments.marshaller().a(writer)
        }
    }

    data class Fragments(
      val loanDocFolderFragment: LoanDocFolderFragment
    ) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.g(loanDocFolderFragment.marshaller())
            }
        }

        companion object {
            // Fragment spread read from the same object as the enclosing folder
            private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.e("__typename", "__typename", null)
            )

            /**
             * The !! throws if the fragment read yields null instead of a LoanDocFolderFragment.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): Fragments = reader.let { reader1 ->
                val loanDocFolderFragment1 = reader1.b(RESPONSE_FIELDS[0]) { reader2 ->
                    LoanDocFolderFragment.invoke(reader2)
                }
                Fragments(
                    loanDocFolderFragment = loanDocFolderFragment1!!
                )
            }
        }
    }

    companion object {
        private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
            e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
            e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: e4.a.a.h.v.o): Loan_doc_folder = reader.let { reader1 ->
            val `__typename` = reader1.j(RESPONSE_FIELDS[0])!!
            // Fragments receives reader1 itself rather than a nested reader, so the fragment is
            // read from the folder's own object.
            val fragments1 = Fragments.invoke(reader1)
            Loan_doc_folder(`__typename`, fragments1)
        }
    }
  }

  data class Data(
    val app_user: App_user?
  ) : e4.a.a.h.n.b {
    override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
            writer.c(RESPONSE_FIELDS[0], app_user?.marshaller())
        }
    }

    companion object {
        /**
         * The guid argument is bound to the variable named appUserGuid, the same key used by the
         * variables map and VariablesMarshaller, so all three must change together.
         */
        private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
            e4.a.a.h.r.a.h("app_user", "app_user", mapOf("guid" to mapOf(
                "kind" to "Variable",
                "variableName" to "appUserGuid"
            )), true, null)
        )

        /**
         * When the response holds no app_user, Data is built with app_user set to null.
         */
        operator fun invoke(reader: e4.a.a.h.v.o): Data = reader.let { reader1 ->
            val app_user1 = reader1.d(RESPONSE_FIELDS[0]) { reader2 ->
                App_user.invoke(reader2)
            }
            Data(
                app_user = app_user1
            )
        }
    }
  }

  class VariablesMarshaller(
    private val operation: LoanDocFoldersForAppUserQuery
  ) : e4.a.a.h.v.f {
    /**
     * This follows the same defined check as the variables map and writes the value as
     * ScalarType.ID, matching the $appUserGuid: ID declaration in the query text.
     */
    override fun a(writer: e4.a.a.h.v.g) {
        if (operation.appUserGuid.defined) {
            writer.c("appUserGuid", ScalarType.ID, operation.appUserGuid.value)
        }
    }
  }

  class DataResponseMapper : e4.a.a.h.v.m<Data> {
    /**
     * This is the parsing entry point, and it delegates the whole tree to Data.invoke.
     */
    override fun a(reader: e4.a.a.h.v.o): Data = Data.invoke(reader)
  }

  override fun name(): OperationName = OPERATION_NAME

  companion object {
    /**
     * The text is minified once, when the companion is initialised; both fragment definitions must
     * stay included because the query spreads LoanDocFolderFragment, which in turn spreads
     * LoanDocFragment.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
    "query loanDocFoldersForAppUser(\$appUserGuid: ID) {\n"
        + "  app_user(guid: \$appUserGuid) {\n"
        + "    __typename\n"
        + "    loan_doc_folders {\n"
        + "      __typename\n"
        + "      ...LoanDocFolderFragment\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment LoanDocFolderFragment on LoanDocFolder {\n"
        + "  __typename\n"
        + "  guid\n"
        + "  name\n"
        + "  status\n"
        + "  status_message\n"
        + "  borrower_complete_count\n"
        + "  borrower_marked_completed_at\n"
        + "  loan_docs {\n"
        + "    __typename\n"
        + "    ...LoanDocFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment LoanDocFragment on LoanDoc {\n"
        + "  __typename\n"
        + "  id\n"
        + "  guid\n"
        + "  borrower_completed_at\n"
        + "  image_url\n"
        + "  name\n"
        + "  status\n"
        + "  notes\n"
        + "  can_view\n"
        + "}"
    )

    /**
     * The returned name matches the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
        override fun name(): String = "loanDocFoldersForAppUser"
    }
  }
}
