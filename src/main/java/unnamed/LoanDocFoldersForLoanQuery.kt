/*
 * Defines a GraphQL query that fetches a loan's document folders by loan ID and turns the response
 * into typed Kotlin objects. The query text is minified once in the companion. It asks for the
 * loan whose guid is bound to the loanID variable, and for each folder's fields through
 * LoanDocFolderFragment. Variables come only from loanID, so equality and hashing rest on it
 * alone. Reading flows down Data.map, Loan.map, LoanDocFolder.map and Fragments.map, and each
 * marshaller writes the same fields back using the same responseFields indices, so those arrays
 * must match both directions.
 */
package unnamed

import app.filter.ScalarType
import app.loan.fragment.LoanDocFolderFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * loanID defaults to Input.absent(), so a query built with no argument sends no loanID variable at
 * all, unlike an explicitly defined null.
 */
class LoanDocFoldersForLoanQuery(
  val loanID: Input<String?> = Input.absent()
) : e4.a.a.h.p<LoanDocFoldersForLoanQuery.Data, LoanDocFoldersForLoanQuery.Data, e4.a.a.h.n.c> {
  /**
   * Built once per instance; both overrides test loanID.defined the same way, so the written
   * variables and the variable map always agree.
   */
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
      override fun a(writer: e4.a.a.h.v.g) {
        // Only a defined input is written
        if (loanID.defined) {
          writer.c("loanID", ScalarType.ID, loanID.value)
        }
      }
    }

    // Yields at most one entry; the default instance gives an empty map, while loanID =
    // Input.fromNullable("L1") gives {"loanID": "L1"}.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (loanID.defined) {
        result["loanID"] = loanID.value
      }
      return result
    }
  }

  /**
   * The request body comes from the library composer, given this operation and the three arguments
   * unchanged.
   */
  override fun a(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  /**
   * The returned mapper hands the reader straight to Data.map, the root of the response parsing
   * chain.
   */
  override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data = Data.map(responseReader)
  }

  override fun d(): String = query

  override fun f(): e4.a.a.h.n.c = variables

  /**
   * Returns the parsed data unchanged.
   */
  override fun e(data: Data?): Data? = data

  override fun name(): OperationName = operationName

  /**
   * A fixed string, the same for every instance regardless of loanID.
   */
  override fun b(): String = "9292c615c7bcee9736a445dbb01db1f788823fe835da130adf5e4e5362580d7a"

  /**
   * Only loanID is compared, because it is the sole state; hashCode below follows the same rule.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true

    if (other !is LoanDocFoldersForLoanQuery)
      return false

    return loanID == other.loanID
  }

  override fun hashCode(): Int = loanID.hashCode()

  override fun toString(): String = "LoanDocFoldersForLoanQuery(loanID=$loanID)"

  class Data(
    val loan: Loan?
  ) : e4.a.a.h.n.b {
    override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        // A null loan passes a null marshaller for the field instead of skipping it.
        writer.c(responseFields[0], loan?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true

      if (other !is Data)
        return false

      return loan == other.loan
    }

    override fun hashCode(): Int = loan?.hashCode() ?: 0

    override fun toString(): String = "Data(loan=$loan)"

    companion object {
      /**
       * The argument map ties the loan field's guid argument to the loanID variable, mirroring
       * "loan(guid: $loanID)" in the query text.
       */
      val responseFields: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.h(
          "loan",
          "loan",
          mapOf(
            "guid" to mapOf(
              "kind" to "Variable",
              "variableName" to "loanID"
            )
          ),
          true,
          null
        )
      )

      fun map(reader: e4.a.a.h.v.o): Data {
        // Loan.map is passed as the callback that parses the nested loan object.
        val loan = reader.d<Loan>(responseFields[0]) { reader ->
          Loan.map(reader)
        }
        return Data(loan)
      }
    }
  }

  /**
   * __typename is required, while the folder list and each of its elements may be null.
   */
  class Loan(
    val __typename: String,
    val loanDocFolders: List<LoanDocFolder?>?
  ) {
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(responseFields[0], __typename)
        // Each element is written through its own marshaller, with null elements giving null; a
        // null list skips the loop because of the safe call.
        writer.d(responseFields[1], loanDocFolders) { list, listItemWriter ->
          list?.forEach { listItemWriter.c(it?.marshaller()) }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true

      if (other !is Loan)
        return false

      if (__typename != other.__typename)
        return false

      return loanDocFolders == other.loanDocFolders
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Uses the usual 31-multiplier combination, counting a null list as 0.
      result = 31 * result + (loanDocFolders?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Loan(__typename=$__typename, loan_doc_folders=$loanDocFolders)"

    companion object {
      /**
       * Index 0 is __typename and index 1 the folder list; map and the marshaller address them by
       * these positions.
       */
      val responseFields: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.i(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
        e4.a.a.h.r.a.g(
          "loan_doc_folders",
          "loan_doc_folders",
          null,
          true,
          null
        )
      )

      fun map(reader: e4.a.a.h.v.o): Loan {
        // Throws NullPointerException if the response lacks __typename.
        val __typename = reader.j(responseFields[0])!!
        // The outer callback handles the list and the inner one handles each item, parsing it with
        // LoanDocFolder.map.
        val loanDocFolders = reader.k<LoanDocFolder?>(responseFields[1]) { reader ->
          reader.c { reader ->
            LoanDocFolder.map(
              reader)
          }
        }
        return Loan(__typename, loanDocFolders)
      }
    }
  }

  class LoanDocFolder(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(responseFields[0], __typename)
        // The fragment's fields go to the same writer as __typename, so they sit beside it rather
        // than under a nested field.
        fragments.marshaller().a(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true

      if (other !is LoanDocFolder)
        return false

      if (__typename != other.__typename)
        return false

      return fragments == other.fragments
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String =
      "Loan_doc_folder(__typename=$__typename, fragments=$fragments)"

    class Fragments(
      val loanDocFolderFragment: LoanDocFolderFragment
    ) {
      fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          writer.g(loanDocFolderFragment.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other)
          return true

        if (other !is Fragments)
          return false

        return loanDocFolderFragment == other.loanDocFolderFragment
      }

      override fun hashCode(): Int = loanDocFolderFragment.hashCode()

      override fun toString(): String = "Fragments(loanDocFolderFragment=$loanDocFolderFragment)"

      companion object {
        val responseFields: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.a.e("__typename", "__typename", null))

        fun map(reader: e4.a.a.h.v.o): Fragments {
          // Throws NullPointerException when the fragment comes back null, so every folder must
          // carry the fragment data.
          val loanDocFolderFragment = reader.b<LoanDocFolderFragment>(responseFields[0]) { reader ->
            LoanDocFolderFragment.map(reader)
          }!!
          return Fragments(loanDocFolderFragment)
        }
      }
    }

    companion object {
      /**
       * map and the marshaller both use only index 0.
       */
      val responseFields: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.i(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
        e4.a.a.h.r.a.i(
          "__typename",
          "__typename",
          null,
          false,
          null
        )
      )

      fun map(reader: e4.a.a.h.v.o): LoanDocFolder {
        val __typename = reader.j(responseFields[0])!!
        // Fragments.map reads from the same reader as __typename, matching the spread
        // "...LoanDocFolderFragment" inside each folder.
        val fragments = Fragments.map(reader)
        return LoanDocFolder(__typename, fragments)
      }
    }
  }

  companion object {
    /**
     * ${'$'} emits a literal dollar sign, so $loanID stays a GraphQL variable rather than a Kotlin
     * string template; both fragment definitions travel with the query.
     */
    private val query: String = QueryDocumentMinifier.minify(
        "query loanDocFoldersForLoan(${'$'}loanID: ID) {\n" +
        "  loan(guid: ${'$'}loanID) {\n" +
        "    __typename\n" +
        "    loan_doc_folders {\n" +
        "      __typename\n" +
        "      ...LoanDocFolderFragment\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment LoanDocFolderFragment on LoanDocFolder {\n" +
        "  __typename\n" +
        "  guid\n" +
        "  name\n" +
        "  status\n" +
        "  status_message\n" +
        "  borrower_complete_count\n" +
        "  borrower_marked_completed_at\n" +
        "  loan_docs {\n" +
        "    __typename\n" +
        "    ...LoanDocFragment\n" +
        "  }\n" +
        "}\n" +
        "fragment LoanDocFragment on LoanDoc {\n" +
        "  __typename\n" +
        "  id\n" +
        "  guid\n" +
        "  borrower_completed_at\n" +
        "  image_url\n" +
        "  name\n" +
        "  status\n" +
        "  notes\n" +
        "  can_view\n" +
        "}"
    )

    /**
     * The name matches the operation declared in the query text.
     */
    private val operationName: OperationName = object : OperationName {
      override fun name(): String = "loanDocFoldersForLoan"
    }
  }
}
