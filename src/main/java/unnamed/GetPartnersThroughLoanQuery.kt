/*
 * Defines a GraphQL query that takes one loan guid and fetches that loan's partners, each with
 * contact details and their user's company name, then turns the reply into typed objects. The
 * query keeps the guid and a variables object that gives it both as a value map and through
 * VariablesWriter. composeRequestBody passes the query itself to OperationRequestBodyComposer.
 * parse passes the reply and the query to the library's response parser, and responseFieldMapper
 * supplies the DataMapper that starts reading at Data. Reading then goes down through Data, Loan,
 * Partner, User and Company: each fromResponse reads its own FIELDS array by index and hands
 * nested objects to the matching reader object. Each nested class also has a marshaller that
 * writes the same fields back under the same indices, so the FIELDS arrays, the query text and the
 * constructor argument order have to stay in step.
 */
package unnamed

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
import okio.ByteString
import type.CustomType

class GetPartnersThroughLoanQuery : Query<GetPartnersThroughLoanQuery.Data, GetPartnersThroughLoanQuery.Data, Operation.Variables> {
  /**
   * Every other parse overload ends up here. The adapters decide how custom scalars, such as the
   * ID-typed id and guid fields, are converted while reading.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetPartnersThroughLoanQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so the BufferedSource overload can read them.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetPartnersThroughLoanQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses the library's default scalar adapters. Callers that need their own adapter for
   * CustomType.ID must use the two-argument overloads.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetPartnersThroughLoanQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetPartnersThroughLoanQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the no-argument one fix autoPersistQueries to false and withQueryDocument to
   * true. The composed body therefore includes the query document and does not ask for automatic
   * persisting.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * The loan identifier sent as the $guid variable. It is also the only property that equals,
   * hashCode and toString use.
   */
  public val guid: String

  @Transient
  private val variables: Operation.Variables

  public constructor(guid: String) {
    this.guid = guid
    // valueMap and marshaller give the same single guid value in two forms: a map under the key
    // "guid", and a writer that emits it typed as CustomType.ID.
    this.variables = object : Operation.Variables() {
      override fun marshaller(): InputFieldMarshaller = VariablesWriter(this@GetPartnersThroughLoanQuery)

      // Builds a new one-entry map on every call, so a change to one returned map does not reach
      // later callers.
      override fun valueMap(): Map<String, Any?> =
          mutableMapOf<String, Any?>().apply {
        put("guid", guid)
      }
    }

  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The unqualified name resolves to the DataMapper nested at the end of this class, since nested
   * classes take precedence over package-level ones. Its map starts reading at Data.fromResponse.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  /**
   * Data is used as-is as the wrapped type, so this returns its argument unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * A fixed constant, the same for every instance whatever the guid.
   */
  override fun operationId(): String = "008b7f7aa40c13fae498e7670219e49238b2df58b4e4ccaf24311c044c63df36"

  /**
   * Equality looks only at guid, so two queries for the same loan compare equal and hash alike.
   * variables is left out because it is derived from guid.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
        return true
    }
    if (other !is GetPartnersThroughLoanQuery) {
        return false
    }
    if (this.guid != other.guid) {
        return false
    }
    return true
  }

  override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "GetPartnersThroughLoanQuery(guid=$guid)"

  public class Data(
    public val loan: Loan?
  ) : Operation.Data {
    /**
     * Writes loan under the "loan" field, or a null object when loan is null, mirroring what
     * fromResponse reads.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(FIELDS[0], loan?.marshaller()) }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Data) {
            return false
        }
        if (this.loan != other.loan) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = loan?.hashCode() ?: 0

    override fun toString(): String = "Data(loan=${loan})"

    @Suppress("NAME_SHADOWING", "UNUSED_VARIABLE")
    public companion object {
      /**
       * The loan field takes an argument named guid, bound to the query variable guid rather than
       * to a literal. The true flag marks the field optional, so a null loan is accepted.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forObject("loan", "loan",
                      mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")), true, null))

      /**
       * readObject yields null when the loan is absent. Otherwise the lambda's own reader, which
       * shadows the outer one, is positioned on the loan object, and LoanReader passes it to
       * Loan.fromResponse.
       */
      public fun fromResponse(reader: ResponseReader): Data = reader.run {
        val loan = readObject<Loan>(FIELDS[0]) { reader ->
          LoanReader(reader)
        }

        Data(loan)
      }
    }
  }

  public class Loan(
    public val typename: String,
    public val partners: List<Partner?>?
  ) {
    /**
     * Writes __typename first, then partners. When the list is null the loop is skipped, and each
     * null entry is written as a null object.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeList(FIELDS[1], partners) { list, listItemWriter ->
        list?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Loan) {
            return false
        }
        if (this.typename != other.typename) {
            return false
        }
        if (this.partners != other.partners) {
            return false
        }
        return true
    }

    /**
     * Standard 31-based combination. A null partners list adds 0, while a non-null list folds in
     * each partner's hashCode, with 0 for null entries.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + (partners?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Loan(__typename=$typename, partners=$partners)"

    @Suppress("NAME_SHADOWING", "UNUSED_VARIABLE")
    public companion object {
      /**
       * forList carries the argument through_loan with the string value "true", matching
       * partners(through_loan: true) in the query text. Both the list and its entries may be null.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("partners", "partners", mapOf("through_loan" to "true"), true, null)
      )

      public fun fromResponse(reader: ResponseReader): Loan = reader.run {
        // !! throws NullPointerException when __typename is missing or null, because this field is
        // declared non-optional.
        val typename = readString(FIELDS[0])!!

        // Each list entry is read as an object through its own item reader and built by
        // PartnerReader, so partners keeps the reply's order.
        val partners = readList<Partner>(FIELDS[1]) { reader ->
          reader.readObject<Partner> { reader ->
            PartnerReader(reader)
          }
        }

        Loan(typename, partners)
      }
    }
  }

  public class Partner(
    public val typename: String,
    public val id: String,
    public val guid: String,
    public val fullName: String?,
    public val profileImgUrl: String?,
    public val phone: String?,
    public val unformattedPhone: String?,
    public val unformattedOfficePhone: String?,
    public val email: String?,
    public val user: User?
  ) {
    /**
     * Indices must match FIELDS. id and guid go through writeCustom with the CustomTypeField cast,
     * so the ID adapter converts them instead of writing them as plain strings.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
      writer.writeString(FIELDS[3], fullName)
      writer.writeString(FIELDS[4], profileImgUrl)
      writer.writeString(FIELDS[5], phone)
      writer.writeString(FIELDS[6], unformattedPhone)
      writer.writeString(FIELDS[7], unformattedOfficePhone)
      writer.writeString(FIELDS[8], email)
      writer.writeObject(FIELDS[9], user?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Partner) {
            return false
        }
        if (this.typename != other.typename) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.guid != other.guid) {
            return false
        }
        if (this.fullName != other.fullName) {
            return false
        }
        if (this.profileImgUrl != other.profileImgUrl) {
            return false
        }
        if (this.phone != other.phone) {
            return false
        }
        if (this.unformattedPhone != other.unformattedPhone) {
            return false
        }
        if (this.unformattedOfficePhone != other.unformattedOfficePhone) {
            return false
        }
        if (this.email != other.email) {
            return false
        }
        if (this.user != other.user) {
            return false
        }
        return true
    }

    /**
     * Every nullable field adds 0 when null, so two partners that differ only by which optional
     * field is null can still collide; equals settles such cases.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (profileImgUrl?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (unformattedPhone?.hashCode() ?: 0)
        result = 31 * result + (unformattedOfficePhone?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "Partner(__typename=$typename, id=$id, guid=$guid, full_name=$fullName, profile_img_url=${profileImgUrl}, phone=${phone}, unformatted_phone=${unformattedPhone}, unformatted_office_phone=${unformattedOfficePhone}, email=${email}, user=${user})"

    @Suppress("NAME_SHADOWING", "UNUSED_VARIABLE")
    public companion object {
      /**
       * typename, id and guid are required, and id and guid are ID custom scalars. The six contact
       * strings and user may be null. This array order is the index order that marshaller and
       * fromResponse both rely on.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
              ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("full_name", "full_name", null, true, null),
        ResponseField.forString("profile_img_url", "profile_img_url", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null),
        ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
        ResponseField.forString("unformatted_office_phone", "unformatted_office_phone", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forObject("user", "user", null, true, null)
      )

      public fun fromResponse(reader: ResponseReader): Partner = reader.run {
        val typename = readString(FIELDS[0])!!

        // The cast is needed because readCustomType takes a CustomTypeField. The adapter
        // registered for CustomType.ID converts the value, and !! rejects a null id.
        val id = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!

        val guid = readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!

        val fullName = readString(FIELDS[3])

        val profileImgUrl = readString(FIELDS[4])

        val phone = readString(FIELDS[5])

        val unformattedPhone = readString(FIELDS[6])

        val unformattedOfficePhone = readString(FIELDS[7])

        val email = readString(FIELDS[8])

        // A null user stays null. Otherwise UserReader builds the user from the nested reader.
        val user = readObject<User>(FIELDS[9]) { reader ->
          UserReader(reader)
        }

        // Arguments follow the constructor's parameter order, not the FIELDS order alone, so
        // reordering either needs the other checked.
        Partner(typename, id, guid, fullName, profileImgUrl, phone, unformattedPhone,
                unformattedOfficePhone, email, user)
      }
    }
  }

  public class User(
    public val typename: String,
    public val company: Company?
  ) {
    /**
     * Writes company as a nested object, or a null object when the user has none.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeObject(FIELDS[1], company?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is User) {
            return false
        }
        if (this.typename != other.typename) {
            return false
        }
        if (this.company != other.company) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + (company?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "User(__typename=$typename, company=$company)"

    @Suppress("NAME_SHADOWING", "UNUSED_VARIABLE")
    public companion object {
      /**
       * company is optional, so a partner's user may come back without one.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("company", "company", null, true, null)
      )

      public fun fromResponse(reader: ResponseReader): User = reader.run {
        val typename = readString(FIELDS[0])!!

        // CompanyReader turns the nested reader into a Company through Company.fromResponse.
        val company = readObject<Company>(FIELDS[1]) { reader ->
          CompanyReader(reader)
        }

        User(typename, company)
      }
    }
  }

  public class Company(
    public val typename: String,
    public val name: String
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeString(FIELDS[1], name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Company) {
            return false
        }
        if (this.typename != other.typename) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        return true
    }

    /**
     * For example, typename "a" (hashCode 97) and name "b" (hashCode 98) give 31 * 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String = "Company(__typename=$typename, name=$name)"

    @Suppress("NAME_SHADOWING", "UNUSED_VARIABLE")
    public companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("name", "name", null, false, null)
      )

      public fun fromResponse(reader: ResponseReader): Company = reader.run {
        val typename = readString(FIELDS[0])!!

        // Unlike Partner's contact fields, name is required, so a null name throws
        // NullPointerException here.
        val name = readString(FIELDS[1])!!

        Company(typename, name)
      }
    }
  }

  public companion object {
    /**
     * \$ escapes Kotlin's string template, so the text keeps a literal $guid. The selection set
     * lists the same fields as the FIELDS arrays. The text is minified once, when the companion is
     * initialized.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
              "query getPartnersThroughLoan(\$guid: ID!) {\n" +
              "  loan(guid: \$guid) {\n" +
              "    __typename\n" +
              "    partners(through_loan: true) {\n" +
              "      __typename\n" +
              "      id\n" +
              "      guid\n" +
              "      full_name\n" +
              "      profile_img_url\n" +
              "      phone\n" +
              "      unformatted_phone\n" +
              "      unformatted_office_phone\n" +
              "      email\n" +
              "      user {\n" +
              "        __typename\n" +
              "        company {\n" +
              "          __typename\n" +
              "          name\n" +
              "        }\n" +
              "      }\n" +
              "    }\n" +
              "  }\n" +
              "}"
      )

    /**
     * Returns the same name that the query document declares after the query keyword.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getPartnersThroughLoan"
    }
  }

  /**
   * The mapper that responseFieldMapper returns. Reading starts at Data.fromResponse and works
   * down to Company.
   */
  class DataMapper : ResponseFieldMapper<GetPartnersThroughLoanQuery.Data> {
    override fun map(responseReader: ResponseReader): GetPartnersThroughLoanQuery.Data =
            GetPartnersThroughLoanQuery.Data.fromResponse(responseReader)
  }
}
