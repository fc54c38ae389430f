package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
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
import app.loan.fragment.LoanAgent
import app.filter.ScalarType as CustomType

class GetPartnersForLoanQuery(
  val guid: String
) : ApolloQuery<GetPartnersForLoanQuery.Data, GetPartnersForLoanQuery.Data, Operation.Variables> {
  @Transient
  private val variablesHolder: Operation.Variables = object : Operation.Variables() {
    // Variable values keyed by their name in the query document
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // The key must match the variable name in the query document; the value is the constructor
      // argument, unchanged.
      this["guid"] = this@GetPartnersForLoanQuery.guid
    }

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // This writes the same guid as c() does, tagged with the ID custom scalar type, so both
        // views of the variables agree.
        writer.writeCustom("guid", CustomType.ID, guid)
      }
    }
  }

  // Builds the request body for this operation
  override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Always returns the same holder, so repeated calls see the same guid.
   */
  override fun variables(): Operation.Variables = variablesHolder

  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  // The response data is returned unchanged
  override fun wrapData(`data`: Data?): Data? = `data`

  /**
   * Two queries are equal whenever their guid matches, which keeps equals consistent with hashCode
   * below.
   */
  override fun equals(other: Any?): Boolean = this === other || (other is GetPartnersForLoanQuery && guid == other.guid)

  /**
   * Built only from guid, because guid is the only state that equals compares.
   */
  override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "GetPartnersForLoanQuery(guid=$guid)"

  companion object {
    /**
     * Fixed identifier sent alongside or instead of the document. It must change whenever
     * QUERY_DOCUMENT changes, or the two no longer describe the same operation.
     */
    const val OPERATION_ID: String = "ec3d8678abe8c1ca414ec0a690fa22015c3bf1d1f2f69d72b3ce578fcde9bbc2"

    // Minified query document
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getPartnersForLoan(${'$'}guid: ID!) {\n" +
        "  loan(guid: ${'$'}guid) {\n" +
        "    __typename\n" +
        "    buyer_agent {\n" +
        "      __typename\n" +
        "      ...loanAgent\n" +
        "    }\n" +
        "    seller_agent {\n" +
        "      __typename\n" +
        "      ...loanAgent\n" +
        "    }\n" +
        "    partners {\n" +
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
        "}\n" +
        "fragment loanAgent on LoanPartner {\n" +
        "  __typename\n" +
        "  id\n" +
        "  full_name\n" +
        "  partner {\n" +
        "    __typename\n" +
        "    id\n" +
        "    guid\n" +
        "    full_name\n" +
        "    profile_img_url\n" +
        "    phone\n" +
        "    unformatted_phone\n" +
        "    unformatted_office_phone\n" +
        "    email\n" +
        "    user {\n" +
        "      __typename\n" +
        "      company {\n" +
        "        __typename\n" +
        "        name\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}")

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must match the operation name declared at the start of QUERY_DOCUMENT.
      override fun name(): String = "getPartnersForLoan"
    }
  }

  data class Data(
    val loan: Loan?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null loan is passed on as null, so a response with no loan round-trips without error.
        writer.writeObject(RESPONSE_FIELDS[0], loan?.marshaller())
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("loan", "loan", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid")), true, null)
      )

      /**
       * The single "loan" entry carries an argument map whose "guid" points at the query variable
       * of the same name, so this name must stay in step with the "$guid" declared in
       * QUERY_DOCUMENT.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
            loan = readObject<Loan>(RESPONSE_FIELDS[0]) { reader ->
              Loan(reader)
            }
        )
      }
    }
  }

  data class Loan(
    val __typename: String,
    val buyer_agent: Buyer_agent?,
    val seller_agent: Seller_agent?,
    val partners: List<Partner?>?
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], buyer_agent?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[2], seller_agent?.marshaller())
        // Both the list and its items may be null. A null list writes nothing per item, and a null
        // item is passed on as a null entry, keeping list positions aligned with the response.
        writer.writeList(RESPONSE_FIELDS[3], partners) { value, listItemWriter -> value?.forEach{listItemWriter.writeObject(it?.marshaller())} }
      }
    }

    companion object {
      /**
       * Indexes 0 to 3 are read and written by position in invoke and marshaller, so the order
       * here must stay the same in all three places.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("buyer_agent", "buyer_agent", null, true, null),
          ResponseField.forObject("seller_agent", "seller_agent", null, true, null),
          ResponseField.forList("partners", "partners", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        // The `!!` throws a NullPointerException when the reader yields no __typename, so a
        // response missing it fails the whole parse rather than producing a partial Loan.
        Loan(__typename = readString(RESPONSE_FIELDS[0])!!,
        buyer_agent = readObject<Buyer_agent>(RESPONSE_FIELDS[1]) { reader ->
          Buyer_agent(reader)
        },
        seller_agent = readObject<Seller_agent>(RESPONSE_FIELDS[2]) { reader ->
          Seller_agent(reader)
        },
        partners = QueryDocumentMinifier<Partner>(RESPONSE_FIELDS[3]) { reader ->
          reader.c<Partner> { reader ->
            Partner(reader)
          }
        }
    )
      }
    }
  }

  data class Buyer_agent(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().a(writer)
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Buyer_agent = reader.run {
        // Fragments reads from the same reader as __typename, so the fragment fields are taken
        // from this same object rather than from a nested one.
        Buyer_agent(__typename = readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments(this))
      }
    }

    data class Fragments(
      val loanAgent: LoanAgent
    ) {
      fun marshaller(): n = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(loanAgent.marshaller())
        }
      }

      companion object {
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // A missing fragment result throws here, so every buyer_agent object must carry the
          // loanAgent fields.
          Fragments(loanAgent = readFragment(RESPONSE_FIELDS[0]) { reader -> LoanAgent(reader) }!!)
        }
      }
    }
  }

  data class Seller_agent(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().a(writer)
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Seller_agent = reader.run {
        Seller_agent(__typename = readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments(this))
      }
    }

    data class Fragments(
      val loanAgent: LoanAgent
    ) {
      fun marshaller(): n = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(loanAgent.marshaller())
        }
      }
      companion object {
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // As with the buyer agent, a missing loanAgent result throws instead of leaving the
          // fragment empty.
          Fragments(loanAgent = readFragment(RESPONSE_FIELDS[0]) { reader -> LoanAgent(reader) }!!,
            )
        }
      }
    }
  }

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
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The cast fails with a ClassCastException if the entry at this index is ever built by a
        // different factory, so keep the id and guid entries made through r.b.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
        writer.writeString(RESPONSE_FIELDS[3], full_name)
        writer.writeString(RESPONSE_FIELDS[4], profile_img_url)
        writer.writeString(RESPONSE_FIELDS[5], phone)
        writer.writeString(RESPONSE_FIELDS[6], unformatted_phone)
        writer.writeString(RESPONSE_FIELDS[7], unformatted_office_phone)
        writer.writeString(RESPONSE_FIELDS[8], email)
        writer.writeObject(RESPONSE_FIELDS[9], user?.marshaller())
      }
    }

    companion object {
      /**
       * The index of each entry is shared by invoke and marshaller. Reordering, inserting or
       * removing an entry without updating both reads and writes values under the wrong field.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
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

      operator fun invoke(reader: ResponseReader): Partner = reader.run {
        Partner(__typename = readString(RESPONSE_FIELDS[0])!!, 
        id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!, 
        guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!, 
        full_name = readString(RESPONSE_FIELDS[3]), 
        profile_img_url = readString(RESPONSE_FIELDS[4]), 
        phone = readString(RESPONSE_FIELDS[5]), 
        unformatted_phone = readString(RESPONSE_FIELDS[6]), 
        unformatted_office_phone = readString(RESPONSE_FIELDS[7]), 
        email = readString(RESPONSE_FIELDS[8]), 
        user = readObject<User>(RESPONSE_FIELDS[9]) { reader ->
          User(reader)
        })
      }
    }
  }

  data class User(
    val __typename: String,
    val company: Company?
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], company?.marshaller())
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("company", "company", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): User = reader.run {
        // company may be null, which leaves the field null instead of failing the User.
        User(__typename = readString(RESPONSE_FIELDS[0])!!, 
        company = readObject<Company>(RESPONSE_FIELDS[1]) { reader ->
          Company(reader)
        })
      }
    }
  }

  data class Company(
    val __typename: String,
    val name: String
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], name)
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Company = reader.run {
        // name is non-null; a company without it throws rather than yielding a Company with a
        // missing name.
        Company(__typename = readString(RESPONSE_FIELDS[0])!!, 
        name = readString(RESPONSE_FIELDS[1])!!)
      }
    }
  }
}
