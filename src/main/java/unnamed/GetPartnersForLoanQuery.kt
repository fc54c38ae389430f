/*
 * Defines the getPartnersForLoan GraphQL query, which takes one guid variable and fetches a loan's
 * buyer agent, seller agent and partner list, with contact details and company name. The query
 * class gives the Apollo runtime its minified document, fixed operation id, name and variables,
 * and c() returns the mapper that turns a response reader into Data. Each nested data class pairs
 * a RESPONSE_FIELDS array with an invoke that reads fields by index and a marshaller that writes
 * them back by the same index. The array order, the reads and the writes must therefore change
 * together. Both agents take their fields from the LoanAgent fragment, read off the same reader as
 * the agent's own __typename.
 */
package unnamed

import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import e4.a.a.h.v.g
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.m
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import app.loan.fragment.LoanAgent
import type.CustomType
import com.apollographql.apollo.api.OperationName
import okio.ByteString

/**
 * The guid is sent exactly as given, with no checks here; the document declares it as ID!, and the
 * non-null String type already rules out null.
 */
class GetPartnersForLoanQuery(
  val guid: String
) : e4.a.a.h.p<GetPartnersForLoanQuery.Data, GetPartnersForLoanQuery.Data, e4.a.a.h.n.c> {
  /**
   * Built once per query. Both c() and b() read guid from the enclosing instance, so the variables
   * map and the written variable always agree.
   */
  @Transient
  private val variablesHolder: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    // Variable values keyed by their name in the query document
    override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // The key must match the $guid name declared in QUERY_DOCUMENT; the map holds exactly this
      // one entry.
      this["guid"] = this@GetPartnersForLoanQuery.guid
    }

    override fun b(): f = object : f {
      override fun a(writer: g) {
        // Written with CustomType.ID so the value matches the ID type the document declares, under
        // the same "guid" key as the map above.
        writer.c("guid", CustomType.ID, guid)
      }
    }
  }

  // Builds the request body for this operation
  override fun a(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  /**
   * Response mapping starts here: the mapper builds the top-level Data from the reader, and Data
   * in turn builds Loan and every nested type.
   */
  override fun c(): m<Data> = object : m<Data> {
    override fun a(responseReader: o): Data = Data(responseReader)
  }

  override fun d(): String = QUERY_DOCUMENT

  /**
   * Returns the same holder on every call, not a new one.
   */
  override fun f(): e4.a.a.h.n.c = variablesHolder

  override fun b(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  // The response data is returned unchanged
  override fun e(`data`: Data?): Data? = `data`

  /**
   * Equality and hashCode both use guid only, so two queries for the same guid compare equal and
   * hash alike.
   */
  override fun equals(other: Any?): Boolean = this === other || (other is GetPartnersForLoanQuery && guid == other.guid)

  override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "GetPartnersForLoanQuery(guid=$guid)"

  companion object {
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

    /**
     * Must match the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getPartnersForLoan"
    }
  }

  /**
   * loan is nullable, so a response without a loan gives Data(null) rather than failing. A missing
   * required field deeper down still throws from its !!.
   */
  data class Data(
    val loan: Loan?
  ) : e4.a.a.h.n.b {
    override fun a(): n = object : n {
      override fun a(writer: p) {
        // When loan is null, null is passed in place of a marshaller.
        writer.c(RESPONSE_FIELDS[0], loan?.marshaller())
      }
    }

    companion object {
      /**
       * The loan field's argument refers to the query variable guid by name rather than holding
       * its value, so this entry is the same for every guid.
       */
      val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.h("loan", "loan", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid")), true, null)
      )

      operator fun invoke(reader: o): Data = reader.run {
        Data(
            loan = d<Loan>(RESPONSE_FIELDS[0]) { reader ->
              Loan(reader)
            }
        )
      }
    }
  }

  /**
   * Each agent is a single optional object, while partners is an optional list whose entries may
   * each be null.
   */
  data class Loan(
    val __typename: String,
    val buyer_agent: Buyer_agent?,
    val seller_agent: Seller_agent?,
    val partners: List<Partner?>?
  ) {
      /**
       * Read-only aliases for the snake_case properties. Because they are declared in the body,
       * they play no part in equals, copy, the marshaller or RESPONSE_FIELDS.
       */
      val sellersAgent: Seller_agent? get() = seller_agent
      val buyersAgent: Buyer_agent? get() = buyer_agent
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        writer.c(RESPONSE_FIELDS[1], buyer_agent?.marshaller())
        writer.c(RESPONSE_FIELDS[2], seller_agent?.marshaller())
        // Each entry is written through its own marshaller, and a null entry passes null. A null
        // partners list makes the forEach write no items.
        writer.d(RESPONSE_FIELDS[3], partners) { value, listItemWriter -> value?.forEach{listItemWriter.c(it?.marshaller())} }
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.h("buyer_agent", "buyer_agent", null, true, null),
          r.h("seller_agent", "seller_agent", null, true, null),
          r.g("partners", "partners", null, true, null)
      )

      operator fun invoke(reader: o): Loan = reader.run {
        // Reads follow RESPONSE_FIELDS order, and only __typename at index 0 is forced with !!.
        // For example, a loan with no seller gives seller_agent = null and still reads the
        // partners list.
        Loan(__typename = j(RESPONSE_FIELDS[0])!!,
        buyer_agent = d<Buyer_agent>(RESPONSE_FIELDS[1]) { reader ->
          Buyer_agent(reader)
        },
        seller_agent = d<Seller_agent>(RESPONSE_FIELDS[2]) { reader ->
          Seller_agent(reader)
        },
        partners = k<Partner>(RESPONSE_FIELDS[3]) { reader ->
          reader.c<Partner> { reader ->
            Partner(reader)
          }
        }
    )
      }
    }
  }

  /**
   * Seller_agent repeats this layout line for line; both wrap the LoanAgent fragment.
   */
  data class Buyer_agent(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        // The fragment writes into the same writer right after __typename, with no field key of
        // its own.
        fragments.marshaller().a(writer)
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.i("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments is built from this same reader, so the LoanAgent fields are read from the agent
       * object itself and not from a child field.
       */
      operator fun invoke(reader: o): Buyer_agent = reader.run {
        Buyer_agent(__typename = j(RESPONSE_FIELDS[0])!!,
        fragments = Fragments(this))
      }
    }

    /**
     * Holds the one fragment the document spreads into each agent, ...loanAgent.
     */
    data class Fragments(
      val loanAgent: LoanAgent
    ) {
      fun marshaller(): n = object : n {
        override fun a(writer: p) {
          writer.g(loanAgent.marshaller())
        }
      }

      companion object {
        val RESPONSE_FIELDS: Array<r> = arrayOf(
            r.e("__typename", "__typename", null)
        )

        operator fun invoke(reader: o): Fragments = reader.run {
          // The !! turns a null fragment result into a NullPointerException, so an agent that
          // cannot be read as LoanAgent fails the whole response parse.
          Fragments(loanAgent = b(RESPONSE_FIELDS[0]) { reader -> LoanAgent(reader) }!!)
        }
      }
    }
  }

  data class Seller_agent(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().a(writer)
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.i("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: o): Seller_agent = reader.run {
        // Same reading order as Buyer_agent: __typename first, then the LoanAgent fragment from
        // the same reader.
        Seller_agent(__typename = j(RESPONSE_FIELDS[0])!!,
        fragments = Fragments(this))
      }
    }

    data class Fragments(
      val loanAgent: LoanAgent
    ) {
      fun marshaller(): n = object : n {
        override fun a(writer: p) {
          writer.g(loanAgent.marshaller())
        }
      }
      companion object {
        val RESPONSE_FIELDS: Array<r> = arrayOf(
            r.e("__typename", "__typename", null)
        )

        operator fun invoke(reader: o): Fragments = reader.run {
          Fragments(loanAgent = b(RESPONSE_FIELDS[0]) { reader -> LoanAgent(reader) }!!,
            )
        }
      }
    }
  }

  /**
   * Carries the fields listed under partners in QUERY_DOCUMENT. id and guid are required ID
   * values, and everything else may be null.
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
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        // Indexes 1 and 2 are the entries built with CustomType.ID. Reordering RESPONSE_FIELDS
        // would send a different field through these ID writes.
        writer.b(RESPONSE_FIELDS[1] as r.d, id)
        writer.b(RESPONSE_FIELDS[2] as r.d, guid)
        writer.f(RESPONSE_FIELDS[3], full_name)
        writer.f(RESPONSE_FIELDS[4], profile_img_url)
        writer.f(RESPONSE_FIELDS[5], phone)
        writer.f(RESPONSE_FIELDS[6], unformatted_phone)
        writer.f(RESPONSE_FIELDS[7], unformatted_office_phone)
        writer.f(RESPONSE_FIELDS[8], email)
        writer.c(RESPONSE_FIELDS[9], user?.marshaller())
      }
    }

    companion object {
      /**
       * This order fixes the indexes used by both invoke and the marshaller: 0 __typename, 1 id, 2
       * guid, 3 to 8 the nullable text fields, 9 user.
       */
      val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.b("id", "id", null, false, CustomType.ID, null),
          r.b("guid", "guid", null, false, CustomType.ID, null),
          r.i("full_name", "full_name", null, true, null),
          r.i("profile_img_url", "profile_img_url", null, true, null),
          r.i("phone", "phone", null, true, null),
          r.i("unformatted_phone", "unformatted_phone", null, true, null),
          r.i("unformatted_office_phone", "unformatted_office_phone", null, true, null),
          r.i("email", "email", null, true, null),
          r.h("user", "user", null, true, null)
      )

      operator fun invoke(reader: o): Partner = reader.run {
        // Only __typename, id and guid are forced non-null with !!, so a partner missing any of
        // them throws NullPointerException. The contact fields and user stay null when absent.
        Partner(__typename = j(RESPONSE_FIELDS[0])!!, 
        id = c<String>(RESPONSE_FIELDS[1] as r.d)!!, 
        guid = c<String>(RESPONSE_FIELDS[2] as r.d)!!, 
        full_name = j(RESPONSE_FIELDS[3]), 
        profile_img_url = j(RESPONSE_FIELDS[4]), 
        phone = j(RESPONSE_FIELDS[5]), 
        unformatted_phone = j(RESPONSE_FIELDS[6]), 
        unformatted_office_phone = j(RESPONSE_FIELDS[7]), 
        email = j(RESPONSE_FIELDS[8]), 
        user = d<User>(RESPONSE_FIELDS[9]) { reader ->
          User(reader)
        })
      }
    }
  }

  /**
   * company is optional; a user with no company gets company = null, and its marshaller passes
   * null.
   */
  data class User(
    val __typename: String,
    val company: Company?
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        writer.c(RESPONSE_FIELDS[1], company?.marshaller())
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.h("company", "company", null, true, null)
      )

      operator fun invoke(reader: o): User = reader.run {
        User(__typename = j(RESPONSE_FIELDS[0])!!, 
        company = d<Company>(RESPONSE_FIELDS[1]) { reader ->
          Company(reader)
        })
      }
    }
  }

  /**
   * name is required here, unlike the mostly nullable text fields of Partner.
   */
  data class Company(
    val __typename: String,
    val name: String
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        writer.f(RESPONSE_FIELDS[1], name)
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.i("name", "name", null, false, null)
      )

      operator fun invoke(reader: o): Company = reader.run {
        // A company without a name throws NullPointerException instead of producing an empty name.
        Company(__typename = j(RESPONSE_FIELDS[0])!!, 
        name = j(RESPONSE_FIELDS[1])!!)
      }
    }
  }
}
