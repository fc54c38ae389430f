/*
 * Builds one GraphQL query that, for a single ID, asks for the newest verification order of a
 * loan, of a loan application, or of both, and maps the JSON reply into typed Kotlin objects. The
 * three constructor values are the query variables. The two flags feed @include directives, so
 * each top-level field is requested only when its flag is true. Parsing runs through parse,
 * SimpleOperationResponseParser, responseFieldMapper and Data.fromReader. Data.fromReader then
 * calls the child fromReader methods, and each one reads in the order of its companion's fields
 * array. The marshaller methods walk the same tree back out to a ResponseWriter, using the same
 * field arrays.
 */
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
import app.filter.ScalarType
import okio.ByteString

/**
 * Holds the variable values, and hands the operation's metadata to the Apollo runtime. Both result
 * type parameters are Data, because wrapData passes the data through unchanged.
 */
class FetchVerificationOrderGuidQuery(
    val isLoan: Boolean,
    val isLoanApp: Boolean,
    val ownerGuid: String
) : Query<FetchVerificationOrderGuidQuery.Data, FetchVerificationOrderGuidQuery.Data, Operation.Variables> {
  /**
   * The only parse overload that does real work. The other three feed into it, either by wrapping
   * bytes into a source or by supplying ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchVerificationOrderGuidQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Writes the bytes into a fresh okio Buffer so they can be read as a BufferedSource by the
   * overload above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchVerificationOrderGuidQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FetchVerificationOrderGuidQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FetchVerificationOrderGuidQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries=false and withQueryDocument=true, so the full query text is sent.
   * This gives the same result as the three-argument overload below called with those values.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variablesHolder = object: Operation.Variables() {

    override fun marshaller(): InputFieldMarshaller {
      return object: InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          writer.writeBoolean("isLoan", this@FetchVerificationOrderGuidQuery.isLoan)
          writer.writeBoolean("isLoanApp", this@FetchVerificationOrderGuidQuery.isLoanApp)
          // ownerGuid is written through ScalarType.ID, so the ID scalar's adapter encodes it. The
          // two flags are written as plain booleans.
          writer.writeCustom("ownerGuid", ScalarType.ID, this@FetchVerificationOrderGuidQuery.ownerGuid)
        }
      }
    }

    // A LinkedHashMap keeps insertion order, so the keys come out as isLoan, isLoanApp, ownerGuid,
    // the same order marshal writes them.
    override fun valueMap(): Map<String, Any> {
      val map = LinkedHashMap<String, Any>()
      map.put("isLoan", this@FetchVerificationOrderGuidQuery.isLoan)
      map.put("isLoanApp", this@FetchVerificationOrderGuidQuery.isLoanApp)
      map.put("ownerGuid", this@FetchVerificationOrderGuidQuery.ownerGuid)

      return map
    }
  }

  /**
   * A fixed identifier string for this operation, returned unchanged. The request composer
   * receives it through the operation object.
   */
  override fun operationId() = "bdad2a6c26d3c5985c7a8434a15b42a344f824c231c5350283d64c5e9bf9d572"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name() = OPERATION_NAME

  override fun variables() = variablesHolder

  /**
   * Returns the parsed data as is, including null when the response carried no data.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns a new mapper on each call. It does no work of its own and delegates straight to
   * Data.fromReader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object: ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.Companion.fromReader(responseReader)
      }
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Two queries are equal when both flags and ownerGuid match. The identity check only
   * short-circuits that comparison.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FetchVerificationOrderGuidQuery) return false
    if (isLoan != other.isLoan) return false
    if (isLoanApp != other.isLoanApp) return false
    if (ownerGuid != other.ownerGuid) return false

    return true
  }

  /**
   * Example: isLoan=true and isLoanApp=false start with 1, then 1*31+0 = 31, then 31*31 +
   * ownerGuid.hashCode() = 961 + that hash.
   */
  override fun hashCode(): Int {
    var result = if (isLoan) 1 else 0
    result = result * 31 + (if (isLoanApp) 1 else 0)
    result = result * 31 + ownerGuid.hashCode()
    return result
  }

  override fun toString(): String {
    return "FetchVerificationOrderGuidQuery(isLoan=$isLoan, isLoanApp=$isLoanApp, ownerGuid=$ownerGuid)"
  }

  class Data(
    val loan: Loan?,
    val userLoanApp: UserLoanApp?
  ) : Operation.Data {
      /**
       * Snake-case alias that returns the same object as userLoanApp.
       */
      val user_loan_app: UserLoanApp? get() = userLoanApp

    override fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Index 0 is loan and index 1 is user_loan_app. A null child passes a null marshaller,
          // so the writer records that field as null.
          writer.writeObject(Data.fields[0], loan?.marshaller())
          writer.writeObject(Data.fields[1], userLoanApp?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (loan != other.loan) return false
      if (userLoanApp != other.userLoanApp) return false

      return true
    }

    override fun hashCode(): Int {
      // A null child contributes 0. For example, with both children null the result is 0*31+0 = 0.
      var result = loan?.hashCode() ?: 0
      result = result * 31 + (userLoanApp?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Data(loan=$loan, user_loan_app=$userLoanApp)"
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forObject("loan", "loan", mapOf<String, Any>(
              "guid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "ownerGuid"
              )
          ), true, listOf(ResponseField.Condition.booleanCondition("isLoan", false))),
          ResponseField.forObject("user_loan_app", "user_loan_app", mapOf<String, Any>(
              "guid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "ownerGuid"
              )
          ), true, listOf(ResponseField.Condition.booleanCondition("isLoanApp", false)))
      )
      /**
       * Reads loan first, then user_loan_app. A field that is missing or null makes readObject
       * return null, and that null is stored in Data.
       */
      fun fromReader(reader: ResponseReader): Data {
        val loan = reader.readObject(fields.get(0), { it ->
          Loan.Companion.fromReader(it)
        })
        val userLoanApp = reader.readObject(fields.get(1), { it ->
          UserLoanApp.Companion.fromReader(it)
        })
        return Data(loan, userLoanApp)
      }
    }
  }

  class Loan(
    val typename: String,
    val verificationOrders: List<LoanVerificationOrder?>?
  ) {
      val verification_orders: List<LoanVerificationOrder?>? get() = verificationOrders

    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(Loan.fields[0], typename)
          // A null list writes nothing per item. A null entry inside a non-null list is written as
          // a null object, so list positions are kept.
          writer.writeList(Loan.fields[1], verificationOrders, { list, listItemWriter ->
            if (list != null) {
              for (order in list) {
                listItemWriter.writeObject(order?.marshaller())
              }
            }
          })
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Loan) return false
      if (typename != other.typename) return false
      if (verificationOrders != other.verificationOrders) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + (verificationOrders?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Loan(__typename=$typename, verification_orders=$verificationOrders)"
    }

    companion object {
      /**
       * The limit "1" and order "created_at DESC" arguments mirror QUERY_DOCUMENT, asking for a
       * single order with the most recently created first. __typename is marked non-optional.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("verification_orders", "verification_orders", mapOf<String, Any>(
              "limit" to "1",
              "order" to "created_at DESC"
          ), true, null)
      )
      fun fromReader(reader: ResponseReader): Loan {
        // __typename is required, so the !! throws NullPointerException if the reader returns null
        // for it.
        val typename = reader.readString(fields.get(0))!!
        // Each item reader parses one order object. Null items stay null in the resulting list,
        // and a missing list gives null.
        val list = reader.readList(fields.get(1), { it ->
          it.readObject { orderReader ->
            LoanVerificationOrder.Companion.fromReader(orderReader)
          }
        })
        return Loan(typename, list)
      }
    }
  }

  /**
   * Same shape and reading rules as Loan, but typed for the user_loan_app field so each branch has
   * its own order type.
   */
  class UserLoanApp(
    val typename: String,
    val verificationOrders: List<UserLoanAppVerificationOrder?>?
  ) {
      val verification_orders: List<UserLoanAppVerificationOrder?>? get() = verificationOrders

    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(UserLoanApp.fields[0], typename)
          writer.writeList(UserLoanApp.fields[1], verificationOrders, { list, listItemWriter ->
            if (list != null) {
              for (order in list) {
                listItemWriter.writeObject(order?.marshaller())
              }
            }
          })
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is UserLoanApp) return false
      if (typename != other.typename) return false
      if (verificationOrders != other.verificationOrders) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + (verificationOrders?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      // The printed name is User_loan_app, not the Kotlin class name.
      return "User_loan_app(__typename=$typename, verification_orders=$verificationOrders)"
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("verification_orders", "verification_orders", mapOf<String, Any>(
              "limit" to "1",
              "order" to "created_at DESC"
          ), true, null)
      )
      fun fromReader(reader: ResponseReader): UserLoanApp {
        val typename = reader.readString(fields.get(0))!!
        val list = reader.readList(fields.get(1), { it ->
          it.readObject { orderReader ->
            UserLoanAppVerificationOrder.Companion.fromReader(orderReader)
          }
        })
        return UserLoanApp(typename, list)
      }
    }
  }

  class LoanVerificationOrder(
    val typename: String,
    val guid: String
  ) {

    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(LoanVerificationOrder.fields[0], typename)
          // The cast is needed because the fields array is typed as ResponseField while
          // writeCustom takes a CustomTypeField. The cast holds because index 1 is built with
          // forCustomType.
          writer.writeCustom(LoanVerificationOrder.fields[1] as ResponseField.CustomTypeField, guid)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoanVerificationOrder) return false
      if (typename != other.typename) return false
      if (guid != other.guid) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + guid.hashCode()
      return result
    }

    override fun toString(): String {
      return "Verification_order(__typename=$typename, guid=$guid)"
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      )
      fun fromReader(reader: ResponseReader): LoanVerificationOrder {
        val typename = reader.readString(fields.get(0))!!
        // readCustomType converts the ID through the scalar adapters into a String. The !! throws
        // NullPointerException when guid is null, since the field is declared non-optional.
        val guid = reader.readCustomType<String>(fields.get(1) as ResponseField.CustomTypeField)!!
        return LoanVerificationOrder(typename, guid)
      }
    }
  }

  /**
   * Field for field the same as LoanVerificationOrder, but used only inside UserLoanApp lists.
   */
  class UserLoanAppVerificationOrder(
    val typename: String,
    val guid: String
  ) {

    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(UserLoanAppVerificationOrder.fields[0], typename)
          writer.writeCustom(UserLoanAppVerificationOrder.fields[1] as ResponseField.CustomTypeField, guid)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is UserLoanAppVerificationOrder) return false
      if (typename != other.typename) return false
      if (guid != other.guid) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + guid.hashCode()
      return result
    }

    override fun toString(): String {
      // Prints as Verification_order1, which tells it apart from LoanVerificationOrder's output.
      return "Verification_order1(__typename=$typename, guid=$guid)"
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      )
      fun fromReader(reader: ResponseReader): UserLoanAppVerificationOrder {
        val typename = reader.readString(fields.get(0))!!
        val guid = reader.readCustomType<String>(fields.get(1) as ResponseField.CustomTypeField)!!
        return UserLoanAppVerificationOrder(typename, guid)
      }
    }
  }

  companion object {
    /**
     * The name the Apollo runtime reports for this operation. It matches the query name inside
     * QUERY_DOCUMENT.
     */
    private val OPERATION_NAME = object: OperationName {
      override fun name(): String = "fetchVerificationOrderGuid"
    }
    /**
     * trimMargin strips each leading "|" margin, and ${'$'} produces a literal dollar sign where
     * Kotlin would otherwise start a string template. The minifier then shortens the text. The
     * field names and arguments here must match the ResponseField arrays, because the readers look
     * up response keys by those names.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query fetchVerificationOrderGuid(${'$'}isLoan: Boolean!, ${'$'}isLoanApp: Boolean!, ${'$'}ownerGuid: ID!) {
        |  loan(guid: ${'$'}ownerGuid) @include(if: ${'$'}isLoan) {
        |    __typename
        |    verification_orders(limit: 1, order: "created_at DESC") {
        |      __typename
        |      guid
        |    }
        |  }
        |  user_loan_app(guid: ${'$'}ownerGuid) @include(if: ${'$'}isLoanApp) {
        |    __typename
        |    verification_orders(limit: 1, order: "created_at DESC") {
        |      __typename
        |      guid
        |    }
        |  }
        |}
        """.trimMargin())
  }
}
