/*
 * Defines a GraphQL query, run through the Apollo client library, that fetches the current user's
 * active loans and unlinked loan applications, optionally filtered by a display flag. Outgoing
 * requests are built from the minified query document, a fixed operation id and a variables map
 * that carries "display" only when that Input was set. Incoming responses are parsed top-down
 * through Data, User and App_user, then into each Loan or LoanApp, reading fields in the order of
 * each type's FIELDS array. The shared fragment classes supply the loan details. Each marshaller
 * writes the same fields back in that same order.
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
import app.loan.fragment.LoanAppFragment
import app.loan.fragment.LoanFragment
import okio.ByteString

/**
 * An absent display leaves the variable out of the request, so the document's default of null
 * applies. A defined Input is always sent, even when its value is null.
 */
data class LoansAndLoanAppsQuery(
  val display: Input<Boolean> = Input.absent()
) : Query<LoansAndLoanAppsQuery.Data, LoansAndLoanAppsQuery.Data, Operation.Variables> {
  /**
   * Every other parse overload funnels into this one, which hands the stream to the library parser
   * together with this query's responseFieldMapper.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoansAndLoanAppsQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so that the source-based overload can consume them.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoansAndLoanAppsQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<LoansAndLoanAppsQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<LoansAndLoanAppsQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags false and true mean the body does not ask for automatic persisted queries and does
   * include the full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Returned as a constant, whatever the variables are.
   */
  override fun operationId(): String = "8d4a2a278836f81d6706ef28d672444aa7846a73a54cf1fff7abcd31d39b9354"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Lets callers pick both flags themselves, unlike the two fixed overloads above.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data serves as both the raw and the wrapped result, so no conversion happens here.
   */
  override fun wrapData(`data`: Data?): Data? = data

  /**
   * Parsing of the response object always begins at Data.fromResponse.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
  }

  // Built once per query instance and kept out of equality.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // For Input.fromNullable(true) the map is {display=true}; for Input.absent() it is empty.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (display.defined) {
        result["display"] = display.value
      }
      return result
    }

    // Must write exactly the keys that valueMap returns, so both views of the variables stay in
    // agreement.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (display.defined) {
        writer.writeBoolean("display", display.value)
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  data class Data(
    val user: User?
  ) : Operation.Data {
    /**
     * A null user is written as a null object rather than being skipped.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], user?.marshaller())
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("user", "user", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Data {
        // The lambda runs only when the response holds a non-null user object; otherwise user
        // stays null.
        val user = reader.readObject<User>(FIELDS[0]) { reader ->
          User.fromResponse(reader)
        }
        return Data(
          user = user
        )
      }
    }
  }

  data class User(
    val __typename: String,
    val app_user: App_user?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], app_user?.marshaller())
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("app_user", "app_user", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): User {
        // The !! throws a NullPointerException if the response lacks __typename, which FIELDS
        // marks as non-optional.
        val __typename = reader.readString(FIELDS[0])!!
        val app_user = reader.readObject<App_user>(FIELDS[1]) { reader ->
          App_user.fromResponse(reader)
        }
        return User(
          __typename = __typename,
          app_user = app_user
        )
      }
    }
  }

  data class App_user(
    val __typename: String,
    val loans: List<Loan?>?,
    val loanApps: List<LoanApp?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // A null list is written as null, and a null element inside the list is written as a null
      // object.
      writer.writeList(FIELDS[1], loans) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
      writer.writeList(FIELDS[2], loanApps) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      /**
       * The nested map whose kind is "Variable" marks display as a reference to the query variable
       * rather than a literal, so its value is resolved from variables(). The second list field is
       * read under the alias loanApps while the server field is unlinked_user_loan_apps.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("loans", "loans", mapOf<String, Any>(
                "filters" to mapOf<String, Any>(
                        "active" to "true",
                "display" to mapOf<String, Any>(
                        "kind" to "Variable",
                "variableName" to "display"
                )
              )
            ), true, null),
        ResponseField.forList("loanApps", "unlinked_user_loan_apps", mapOf<String, Any>(
                "order" to "created_at ASC"
            ), true, null)
      )

      fun fromResponse(reader: ResponseReader): App_user {
        val __typename = reader.readString(FIELDS[0])!!
        // Each list item is read as an object, so an item that is null in the response becomes a
        // null entry in the list.
        val loans = reader.readList<Loan>(FIELDS[1]) { reader ->
          reader.readObject<Loan> { reader ->
            Loan.fromResponse(reader)
          }
        }
        val loanApps = reader.readList<LoanApp>(FIELDS[2]) { reader ->
          reader.readObject<LoanApp> { reader ->
            LoanApp.fromResponse(reader)
          }
        }
        return App_user(
          __typename = __typename,
          loans = loans,
          loanApps = loanApps
        )
      }
    }
  }

  data class Loan(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * The fragment's fields are written into this same writer, so they sit flat beside __typename,
     * just as they do in the response.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val loanFragment: LoanFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(loanFragment.marshaller())
      }

      companion object {
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! turns a null fragment result into a NullPointerException, so every Loan must
         * yield a LoanFragment.
         */
        fun fromResponse(reader: ResponseReader): Fragments {
          val loanFragment = reader.readFragment<LoanFragment>(FIELDS[0]) { reader ->
            LoanFragment.fromResponse(reader)
          }!!
          return Fragments(
            loanFragment = loanFragment
          )
        }
      }
    }

    companion object {
      /**
       * fromResponse reads only FIELDS[0]; the fragment is read through the FIELDS of Fragments.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename and the fragment are both read from the same reader, that is, from the same
       * JSON object.
       */
      fun fromResponse(reader: ResponseReader): Loan = Loan(
          __typename = reader.readString(FIELDS[0])!!,
          fragments = Fragments.fromResponse(reader)
      )
    }
  }

  /**
   * Follows the same read and write sequence as Loan, but with LoanAppFragment in place of
   * LoanFragment.
   */
  data class LoanApp(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val loanAppFragment: LoanAppFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(loanAppFragment.marshaller())
      }

      companion object {
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun fromResponse(reader: ResponseReader): Fragments {
          // As with Loan, a null fragment result throws here rather than producing a LoanApp
          // without details.
          val loanAppFragment = reader.readFragment<LoanAppFragment>(FIELDS[0]) { reader ->
            LoanAppFragment.fromResponse(reader)
          }!!
          return Fragments(
            loanAppFragment = loanAppFragment
          )
        }
      }
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun fromResponse(reader: ResponseReader): LoanApp = LoanApp(
          __typename = reader.readString(FIELDS[0])!!,
          fragments = Fragments.fromResponse(reader)
      )
    }
  }

  companion object {
    /**
     * trimMargin strips the leading bars before minifying. The ${'$'} form yields a literal dollar
     * sign that Kotlin would otherwise treat as interpolation. Both fragment definitions must be
     * in the document because the selections spread them.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
    |query loansAndLoanApps(${'$'}display: Boolean = null) {
    |  user {
    |    __typename
    |    app_user {
    |      __typename
    |      loans(filters: {active: true, display: ${'$'}display}) {
    |        __typename
    |        ...LoanFragment
    |      }
    |      loanApps: unlinked_user_loan_apps(order: "created_at ASC") {
    |        __typename
    |        ...LoanAppFragment
    |      }
    |    }
    |  }
    |}
    |fragment LoanFragment on Loan {
    |  __typename
    |  id
    |  created_at
    |  loan_app_guid
    |  loan_guid
    |  loan_number
    |  loan_amount
    |  has_disclosure_packages
    |  disclosure_alert_count
    |  loan_property {
    |    __typename
    |    street
    |  }
    |}
    |fragment LoanAppFragment on UserLoanApp {
    |  __typename
    |  id
    |  guid
    |  created_at_index
    |  created_at
    |  embedded_url
    |  submitted
    |}
    """.trimMargin())

    /**
     * Matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "loansAndLoanApps"
    }
  }
}
