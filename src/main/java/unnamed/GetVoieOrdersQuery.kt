/*
 * Defines one GraphQL query that fetches the VOIE orders matching a loan id, a loan application id
 * and a borrower type, together with the query text, its name, its variables and the model its
 * response is read into. Variables come from the three constructor values and are both listed as a
 * map and written out, with the two ids skipped when their Input is undefined. A response is read
 * top-down from Data, to each VoieOrder, to its Fragments, and then into VOIEOrderFragment. The
 * marshallers write the same tree back in the same order. Query instances compare and hash by
 * their three inputs.
 */
package unnamed

import e4.a.a.h.rawValue
import com.apollographql.apollo.api.Input
import e4.a.a.h.n
import com.apollographql.apollo.api.OperationName
import e4.a.a.h.p
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import app.loan.fragment.VOIEOrderFragment
import java.io.IOException
import okio.ByteString
import app.filter.BorrowerType
import app.filter.ScalarType
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * The nested lambdas in Data.fromReader and Fragments.fromReader name their parameter reader
 * again, shadowing the outer reader, which this suppression allows.
 */
@Suppress("NAME_SHADOWING")
class GetVoieOrdersQuery(
  val loanGuid: Input<String>,
  val loanAppGuid: Input<String>,
  val borrowerType: BorrowerType
) : p<GetVoieOrdersQuery.Data, GetVoieOrdersQuery.Data, n.c> {

  /**
   * Apollo's composer builds the request body from this operation's name, document and variables;
   * the three flags are passed through unchanged.
   */
  override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The response mapper only delegates to Data.fromReader, so all parsing rules live in the nested
   * companions below.
   */
  override fun c(): e4.a.a.h.v.m<Data> {
    return object : e4.a.a.h.v.m<Data> {
      override fun a(responseReader: e4.a.a.h.v.o): Data {
        return Data.fromReader(responseReader)
      }
    }
  }

  override fun d(): String = QUERY_DOCUMENT

  override fun f() = variables

  override fun name() = OPERATION_NAME

  override fun b() = "a3400a69d49cefcdb856ff77f693a703786ee3fce05eac6142544b8a8a175afe"

  /**
   * Returns the parsed data unchanged, since both type parameters are Data.
   */
  override fun e(
    data: Data
  ) = data


  override fun toString() = "GetVOIEOrdersQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid, borrowerType=$borrowerType)"
  /**
   * Equality covers exactly the three constructor values, and hashCode below combines the same
   * three.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetVoieOrdersQuery) return false

    if (loanGuid != other.loanGuid) return false
    if (loanAppGuid != other.loanAppGuid) return false
    if (borrowerType != other.borrowerType) return false

    return true
  }

  /**
   * Worked example: if the three hashes are 1, 2 and 3, then (1 * 31 + 2) * 31 + 3 = 1026.
   */
  override fun hashCode(): Int {
    var result = loanGuid.hashCode()
    result = 31 * result + loanAppGuid.hashCode()
    result = 31 * result + borrowerType.hashCode()
    return result
  }

  companion object {
    /**
     * The document declares $borrowerType as non-null and the two ids as nullable, which matches
     * the constructor: only the ids are wrapped in Input. The query pulls in all three fragments
     * it uses.
     */
    val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query getVOIEOrders(\$loanGuid: ID, \$loanAppGuid: ID, \$borrowerType: BorrowerTypeEnum!) {\n" +
      "  voieOrders(loanGuid: \$loanGuid, userLoanAppGuid: \$loanAppGuid, borrowerType: \$borrowerType) {\n" +
      "    __typename\n" +
      "    ...VOIEOrderFragment\n" +
      "  }\n" +
      "}\n" +
      "fragment VOIEOrderFragment on VOIEOrderType {\n" +
      "  __typename\n" +
      "  guid\n" +
      "  loanDocGuid\n" +
      "  isRefreshing\n" +
      "  orderType\n" +
      "  report {\n" +
      "    __typename\n" +
      "    ...VOIEReportFragment\n" +
      "  }\n" +
      "  reportApproved\n" +
      "  reportReady\n" +
      "  reportReadyAt\n" +
      "  reportRefreshedAt\n" +
      "  updatedAt\n" +
      "}\n" +
      "fragment VOIEReportFragment on VOIEReportType {\n" +
      "  __typename\n" +
      "  reportId\n" +
      "  employers {\n" +
      "    __typename\n" +
      "    ...VOIEEmployerFragment\n" +
      "  }\n" +
      "}\n" +
      "fragment VOIEEmployerFragment on VOIEEmployerType {\n" +
      "  __typename\n" +
      "  confidence\n" +
      "  employerName\n" +
      "  grossMonthlyIncome\n" +
      "}"
    )

    /**
     * This name must match the operation name inside QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "getVOIEOrders"
      }
    }
  }

  // Optional inputs are only sent when they were defined by the caller.
  @Transient
  private val variables: n.c = object : n.c() {
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // An Input defined with a null value still adds its key, mapped to null, while an absent
      // Input leaves the key out.
      if (loanGuid.defined) {
        result["loanGuid"] = this@GetVoieOrdersQuery.loanGuid.value
      }
      // The variable is called loanAppGuid, but the document passes it to the field argument
      // userLoanAppGuid.
      if (loanAppGuid.defined) {
        result["loanAppGuid"] = this@GetVoieOrdersQuery.loanAppGuid.value
      }
      // borrowerType is added unconditionally because it is required by the document.
      result["borrowerType"] = this@GetVoieOrdersQuery.borrowerType
      return result
    }

    override fun b(): e4.a.a.h.v.f {
      return object : e4.a.a.h.v.f {
        @Throws(
          IOException::class
        )
        /**
         * This must mirror c(): the same keys under the same conditions. The ids are written as
         * ScalarType.ID, and the enum is written as its rawValue string.
         */
        override fun a(writer: e4.a.a.h.v.g) {
          if (loanGuid.defined) {
            writer.c("loanGuid", ScalarType.ID, loanGuid.value)
          }
          if (loanAppGuid.defined) {
            writer.c("loanAppGuid", ScalarType.ID, loanAppGuid.value)
          }
          writer.g("borrowerType", borrowerType.rawValue)
        }
      }
    }
  }

  class Data(
    val voieOrders: List<VoieOrder>
  ) : n.b {
    /**
     * Writes the list under COMPANION[0], handing each order's own marshaller to the item writer;
     * a null list writes no items.
     */
    override fun a(): e4.a.a.h.v.n {
      return object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          writer.d(
            Data.COMPANION[0], voieOrders
          ) { value, listItemWriter ->
            if (value != null) {
              for (item in value) {
                listItemWriter.c(item.marshaller())
              }
            }
          }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (voieOrders != other.voieOrders) return false

      return true
    }

    override fun hashCode(): Int {
      return voieOrders.hashCode()
    }

    override fun toString() = "Data(voieOrders=$voieOrders)"

    companion object {
      /**
       * Each argument of the voieOrders field refers to a query variable by name, so renaming a
       * variable means changing this map, the document and the variables object together.
       */
      val COMPANION: Array<r> = arrayOf(
        r.g(
          "voieOrders",
          "voieOrders",
          mapOf<String, Any>(
            "loanGuid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "loanGuid"
            ),
            "userLoanAppGuid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "loanAppGuid"
            ),
            "borrowerType" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "borrowerType"
            )
          ),
          false,
          null
        )
      )

      /**
       * The list and each of its elements must be non-null; either !! throws a
       * NullPointerException if the reader yields null.
       */
      fun fromReader(reader: e4.a.a.h.v.o): Data {
        return Data(
          voieOrders = reader.k(
            COMPANION[0]
          ) { listItemReader ->
            listItemReader.c { reader ->
              VoieOrder.fromReader(reader)
            }
          }!!.map { it!! }
        )
      }
    }
  }

  class VoieOrder(val __typename: String, val fragments: Fragments) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is VoieOrder) return false
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      return __typename.hashCode() * 31 + fragments.hashCode()
    }

    override fun toString() = "VoieOrder(__typename=$__typename, fragments=$fragments)"

    companion object {
      val COMPANION: Array<r> = arrayOf(
        r.i("__typename", "__typename", null, false, null),
        r.i("__typename", "__typename", null, false, null)
      )

      /**
       * The type name is read before the fragments from the same reader, and marshaller() writes
       * them back in this same order.
       */
      fun fromReader(reader: e4.a.a.h.v.o): VoieOrder {
        return VoieOrder(
          __typename = reader.j(
            COMPANION[0]
          )!!,
          fragments = Fragments.fromReader(reader)
        )
      }
    }

    fun marshaller(): e4.a.a.h.v.n {
      return object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          writer.f(GetVoieOrdersQuery.VoieOrder.COMPANION[0], __typename)
          fragments.marshaller().a(writer)
        }
      }
    }

    class Fragments(
      val vOIEOrderFragment: VOIEOrderFragment
    ) {
        fun voieOrderFragment(): VOIEOrderFragment = vOIEOrderFragment
      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (vOIEOrderFragment != other.vOIEOrderFragment) return false

        return true
      }

      override fun hashCode(): Int {
        return vOIEOrderFragment.hashCode()
      }

      override fun toString() = "Fragments(vOIEOrderFragment=$vOIEOrderFragment)"

      companion object {
        val COMPANION: Array<r> = arrayOf(
          r.e("__typename", "__typename", null)
        )

        /**
         * A null result from the fragment read makes the !! below throw, so every order must carry
         * VOIEOrderFragment data.
         */
        fun fromReader(reader: e4.a.a.h.v.o): Fragments {
          val orderFragment = reader.b(COMPANION[0]) { reader ->
            VOIEOrderFragment.fromReader(reader)
          }
          return Fragments(
            vOIEOrderFragment = orderFragment!!
          )
        }
      }

      /**
       * Writes nothing of its own and passes the fragment's marshaller to the writer.
       */
      fun marshaller(): e4.a.a.h.v.n {
        return object : e4.a.a.h.v.n {
          override fun a(writer: e4.a.a.h.v.p) {
            writer.g(vOIEOrderFragment.marshaller())
          }
        }
      }
    }
  }
}
