/*
 * Defines a GraphQL mutation for the Apollo client that sends one LoanPartnerUpdateType input and
 * maps the returned loan, with its buyer agent, seller agent and partners, into nested immutable
 * data classes. On the way out, the variables object serializes loan_partner, and
 * composeRequestBody builds the request body with the full query text. On the way in, every parse
 * overload funnels into SimpleOperationResponseParser. That parser calls responseFieldMapper,
 * which recurses through each nested type's invoke, from Data down to Company. Each FIELDS array
 * must match its constructor's argument order, its type's responseFieldValueMap and the selection
 * set in QUERY_DOCUMENT.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import unnamed.ResponseReader
import app.loan.fragment.LoanAgent
import okio.ByteString
import type.CustomType
import app.filter.LoanPartnerUpdateType

/**
 * The single required input is the only constructor value, so two mutations built from equal
 * inputs compare equal as data classes.
 */
data class UpdateLoanPartnerMutation(
  val loan_partner: LoanPartnerUpdateType
) : Mutation<UpdateLoanPartnerMutation.Data, UpdateLoanPartnerMutation.Data,
    Operation.Variables>  {
  /**
   * The other three parse overloads end here; the parser builds Data through responseFieldMapper
   * and uses the adapters to convert custom scalars such as ID.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<UpdateLoanPartnerMutation.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so they can be read as a BufferedSource, then
   * delegates to the overload above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<UpdateLoanPartnerMutation.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Falls back to the default scalar adapters, so custom scalars are converted with no registered
   * adapters.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<UpdateLoanPartnerMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * For example, parse(bytes) calls parse(bytes, DEFAULT), which wraps the bytes in a Buffer and
   * calls parse(source, DEFAULT), ending in SimpleOperationResponseParser.
   */
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<UpdateLoanPartnerMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional flags match the named overload below: autoPersistQueries is false and
   * withQueryDocument is true, so the full query text is always sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().also {
      // The key must equal the variable name declared in QUERY_DOCUMENT and referenced in Data's
      // field arguments; a different spelling would leave the server variable unbound.
      it["loan_partner"] = this@UpdateLoanPartnerMutation.loan_partner
    }

    // Delegates encoding to the input type's own marshaller, so its fields are written as a nested
    // object under the loan_partner key.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeObject("loan_partner", this@UpdateLoanPartnerMutation.loan_partner.marshaller())
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response needs no wrapping, so the parsed data is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * The parser calls this with the root reader, and Data.invoke then recurses into every nested
   * type.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data.invoke(it)
  }

  /**
   * Unlike the two fixed overloads above, this one lets the caller choose the persisted-query and
   * query-document flags.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Root of the response; update_loan_partners stays null when the server returns null for that
   * field.
   */
  data class Data(
    val update_loan_partners: Update_loan_partners?
  ) : Operation.Data {
      // Alias getter that returns the same stored value; it is not a separate field.
      val updateLoanPartner: Update_loan_partners? get() = update_loan_partners
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // A null child writes an explicit null for the field instead of omitting it.
      it.writeObject(FIELDS[0], update_loan_partners?.responseFieldValueMap())
    }

    companion object {
      /**
       * The argument map tells the library to take loan_partner from the operation variable of
       * that name rather than from a literal; true marks the field as nullable.
       */
      private val FIELDS = arrayOf(
          ResponseField.forObject("update_loan_partners", "update_loan_partners",
          mapOf("loan_partner" to mapOf("kind" to "Variable", "variableName" to "loan_partner")),
          true, null)
      )

      operator fun invoke(responseReader: ResponseReader): Data = Data(
          responseReader.readObject<Update_loan_partners>(FIELDS[0])
              { reader -> Update_loan_partners.invoke(reader) }
      )
    }
  }

  data class Update_loan_partners(
    val __typename: String,
    val loan: Loan?
  ) {
    fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeObject(FIELDS[1], loan?.responseFieldValueMap())
    }

    companion object {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("loan", "loan", null, true, null)
      )

      /**
       * The !! makes a missing or null __typename throw a NullPointerException during parsing,
       * while a null loan is simply kept as null.
       */
      operator fun invoke(responseReader: ResponseReader): Update_loan_partners =
          Update_loan_partners(
          responseReader.readString(FIELDS[0])!!,
          responseReader.readObject<Loan>(FIELDS[1])
              { reader -> Loan.invoke(reader) })
    }
  }

  data class Loan(
    val __typename: String,
    val buyer_agent: Buyer_agent?,
    val seller_agent: Seller_agent?,
    val partners: List<Partner?>?
  ) {
      /**
       * Alias getters over the stored agent fields; they hold no separate state.
       */
      val sellersAgent: Seller_agent? get() = seller_agent
      val buyersAgent: Buyer_agent? get() = buyer_agent
    fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeObject(FIELDS[1], buyer_agent?.responseFieldValueMap())
      it.writeObject(FIELDS[2], seller_agent?.responseFieldValueMap())
      // Writes the elements in list order; a null element becomes a null item, and a null list
      // writes null for the whole field.
      it.writeList(FIELDS[3], partners) { value, listItemWriter ->
        value?.forEach{listItemWriter.writeObject(it?.responseFieldValueMap())}  }
    }

    companion object {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("buyer_agent", "buyer_agent", null, true, null),
          ResponseField.forObject("seller_agent", "seller_agent", null, true, null),
          ResponseField.forList("partners", "partners", null, true, null)
      )

      /**
       * Arguments follow FIELDS order. Partners are read item by item through readObject, so the
       * list itself and each of its entries may be null.
       */
      operator fun invoke(responseReader: ResponseReader): Loan = Loan(
          responseReader.readString(FIELDS[0])!!,
          responseReader.readObject<Buyer_agent>(FIELDS[1])
              { reader -> Buyer_agent.invoke(reader) },
          responseReader.readObject<Seller_agent>(FIELDS[2])
              { reader -> Seller_agent.invoke(reader) },
          responseReader.readList<Partner>(FIELDS[3]) { listItemReader ->
              listItemReader.readObject<Partner> { reader -> Partner.invoke(reader) }
            })
    }
  }

  /**
   * One partner entry; only __typename, id and guid are non-null, and every other field tolerates
   * a null from the server.
   */
  data class Partner(
    val __typename: String,
    val id: String,
    val guid: String,
    val full_name: String?,
    val profile_img_url: String?,
    val phone: String?,
    val unformatted_phone: String?,
    val unformatted_office_phone: String?,
    val email: String?,
    val user: User?
  ) {
    fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      // The cast is needed because FIELDS is typed as plain ResponseField. It succeeds only while
      // indices 1 and 2 still hold the entries created by forCustomType.
      it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
      it.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
      it.writeString(FIELDS[3], full_name)
      it.writeString(FIELDS[4], profile_img_url)
      it.writeString(FIELDS[5], phone)
      it.writeString(FIELDS[6], unformatted_phone)
      it.writeString(FIELDS[7], unformatted_office_phone)
      it.writeString(FIELDS[8], email)
      it.writeObject(FIELDS[9], user?.responseFieldValueMap())
    }

    companion object {
      /**
       * Both the writer and the reader rely on these positions. For example, FIELDS[9] is user,
       * the tenth constructor argument, so inserting a field shifts every later index in both
       * methods.
       */
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
          ResponseField.forString("full_name", "full_name", null, true, null),
          ResponseField.forString("profile_img_url", "profile_img_url", null, true, null),
          ResponseField.forString("phone", "phone", null, true, null),
          ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
          ResponseField.forString("unformatted_office_phone", "unformatted_office_phone", null,
          true, null),
          ResponseField.forString("email", "email", null, true, null),
          ResponseField.forObject("user", "user", null, true, null)
      )

      operator fun invoke(responseReader: ResponseReader): Partner = Partner(
          responseReader.readString(FIELDS[0])!!,
          responseReader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
          responseReader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
          responseReader.readString(FIELDS[3]), responseReader.readString(FIELDS[4]),
          responseReader.readString(FIELDS[5]), responseReader.readString(FIELDS[6]),
          responseReader.readString(FIELDS[7]), responseReader.readString(FIELDS[8]),
          responseReader.readObject<User>(FIELDS[9])
              { reader -> User.invoke(reader) })
    }
  }

  data class User(
    val __typename: String,
    val company: Company?
  ) {
    fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeObject(FIELDS[1], company?.responseFieldValueMap())
    }

    companion object {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("company", "company", null, true, null)
      )

      /**
       * A user with a null company is kept; a null __typename throws.
       */
      operator fun invoke(responseReader: ResponseReader): User = User(
          responseReader.readString(FIELDS[0])!!,
          responseReader.readObject<Company>(FIELDS[1])
              { reader -> Company.invoke(reader) })
    }
  }

  data class Company(
    val __typename: String,
    val name: String
  ) {
    fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeString(FIELDS[1], name)
    }

    companion object {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null)
      )

      /**
       * Both fields are required, so a company object without a name fails the whole parse.
       */
      operator fun invoke(responseReader: ResponseReader): Company = Company(
          responseReader.readString(FIELDS[0])!!, responseReader.readString(FIELDS[1])!!)
    }
  }

  /**
   * Holds the agent's __typename together with the loanAgent fragment data, and both are read from
   * the same JSON object.
   */
  data class Seller_agent(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      // The fragment's fields are marshalled into the same object after __typename, not under a
      // separate key.
      fragments.responseFieldValueMap().marshal(it)
    }

    data class Fragments(
      val loanAgent: LoanAgent
    ) {
      fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        // writeFragment merges LoanAgent's own marshaller output into the enclosing object.
        it.writeFragment(loanAgent.responseFieldValueMap())
      }

      companion object {
        private val FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads the fragment through the forFragment field on the current reader; if that yields
         * null, the !! throws and parsing of the agent fails.
         */
        operator fun invoke(responseReader: ResponseReader): Fragments = Fragments(
            loanAgent = responseReader.readFragment<LoanAgent>(FIELDS[0])
                { reader -> LoanAgent.invoke(reader) }!!)
      }
    }

    companion object {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read first. Fragments.invoke then gets the same reader, so the fragment
       * fields come from the agent object itself rather than from a child.
       */
      operator fun invoke(responseReader: ResponseReader): Seller_agent = Seller_agent(
          __typename = responseReader.readString(FIELDS[0])!!,
          fragments = Fragments.invoke(responseReader))
    }
  }

  /**
   * Has the same structure as Seller_agent but is kept as a separate type, one per agent field of
   * Loan.
   */
  data class Buyer_agent(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      fragments.responseFieldValueMap().marshal(it)
    }

    data class Fragments(
      val loanAgent: LoanAgent
    ) {
      fun responseFieldValueMap(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(loanAgent.responseFieldValueMap())
      }

      companion object {
        private val FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(responseReader: ResponseReader): Fragments = Fragments(
            loanAgent = responseReader.readFragment<LoanAgent>(FIELDS[0])
                { reader -> LoanAgent.invoke(reader) }!!)
      }
    }

    companion object {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(responseReader: ResponseReader): Buyer_agent = Buyer_agent(
          __typename = responseReader.readString(FIELDS[0])!!,
          fragments = Fragments.invoke(responseReader))
    }
  }

  companion object {
    /**
     * Returned by operationId and paired with this exact query text.
     */
    const val OPERATION_ID: String = "9db00384614191724ca566cf09eb4025b9383321003627a33f64c550884281d6"

    /**
     * trimMargin strips the leading bars, and the '$' template inserts a literal dollar sign
     * before the variable name; minify then compacts the whitespace. The loanAgent fragment
     * definition must stay in this text because both agent selections spread it.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
    """
    |mutation updateLoanPartner(${'$'}loan_partner: LoanPartnerUpdateType!) {
    |  update_loan_partners(loan_partner: ${'$'}loan_partner) {
    |    __typename
    |    loan {
    |      __typename
    |      buyer_agent {
    |        __typename
    |        ...loanAgent
    |      }
    |      seller_agent {
    |        __typename
    |        ...loanAgent
    |      }
    |      partners {
    |        __typename
    |        id
    |        guid
    |        full_name
    |        profile_img_url
    |        phone
    |        unformatted_phone
    |        unformatted_office_phone
    |        email
    |        user {
    |          __typename
    |          company {
    |            __typename
    |            name
    |          }
    |        }
    |      }
    |    }
    |  }
    |}
    |fragment loanAgent on LoanPartner {
    |  __typename
    |  id
    |  full_name
    |  partner {
    |    __typename
    |    id
    |    guid
    |    full_name
    |    profile_img_url
    |    phone
    |    unformatted_phone
    |    unformatted_office_phone
    |    email
    |    user {
    |      __typename
    |      company {
    |        __typename
    |        name
    |      }
    |    }
    |  }
    |}
    """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must match the name after the mutation keyword in QUERY_DOCUMENT.
      override fun name(): String = "updateLoanPartner"
    }
  }
}
