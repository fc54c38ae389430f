/*
 * Builds and reads a GraphQL query that asks for the borrower data used on a VOIE order form,
 * keyed by an optional loan id, an optional loan-application id and a required borrower type. The
 * constructor arguments become the query variables, which are written into the request body next
 * to the minified query document. A reply is parsed into Data, then VerificationBorrower, then
 * Fragments, which holds a VoieOrderFormDataFragment. The marshallers walk the same chain in
 * reverse to write the objects back out as a response.
 */
package unnamed

import e4.a.a.h.rawValue
import com.apollographql.apollo.api.Input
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
import app.loan.fragment.VoieOrderFormDataFragment
import java.io.IOException
import java.util.LinkedHashMap
import app.filter.BorrowerType
import type.CustomType

class GetVoieOrderFormDataQuery(
  val loanGuid: Input<String>,
  val loanAppGuid: Input<String>,
  val borrowerType: BorrowerType
) : Query<GetVoieOrderFormDataQuery.Data, GetVoieOrderFormDataQuery.Data, Operation.Variables> {
  /**
   * Reads the reply directly from the stream, and the other parse overloads funnel into this one.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetVoieOrderFormDataQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer, which is a BufferedSource, so the stream overload can parse
   * them.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetVoieOrderFormDataQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetVoieOrderFormDataQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetVoieOrderFormDataQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passing false and true disables automatic persisted queries and keeps the full query text in
   * the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun queryDocument() = GetVoieOrderFormDataQuery.QUERY_DOCUMENT
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  override fun variables() = variables
  override fun name() = OPERATION_NAME
  override fun operationId() = "eb7a55a47fe1f1e4f5beaba8c4584f0f29df76de5994d32660bc16731a5f90d6"
  /**
   * Each parsed response starts at the root Data reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }
  override fun wrapData(data: Data?) = data
  // Optional inputs are only sent when they are defined
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Because Input.absent() is not defined, it leaves no key at all. A defined null value is
    // still put, so the server receives an explicit null.
    override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        if (loanGuid.defined) {
          put("loanGuid", loanGuid.value)
        }
        if (loanAppGuid.defined) {
          put("loanAppGuid", loanAppGuid.value)
        }
        this["borrowerType"] = borrowerType
    }
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      @Throws(IOException::class)
      override fun marshal(writer: InputFieldWriter) {
        if (loanGuid.defined) {
          // IDs go through the ID custom scalar adapter, so a registered adapter for that type
          // decides how they are encoded.
          writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
        }
        if (loanAppGuid.defined) {
          writer.writeCustom("loanAppGuid", CustomType.ID, loanAppGuid.value)
        }
        // The raw value written here must match a BorrowerTypeEnum value declared in the query
        // document.
        writer.writeString("borrowerType", borrowerType.rawValue)
      }
    }
  }
  /**
   * Input wrappers print as wrappers, not as bare strings.
   */
  override fun toString() = "GetVOIEOrderFormDataQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid, borrowerType=$borrowerType)"
  override fun hashCode(): Int {
    // Combines the three properties with the usual multiply-by-31 scheme, in the same order that
    // equals compares them.
    var result = loanGuid.hashCode()
    result = 31 * result + loanAppGuid.hashCode()
    result = 31 * result + borrowerType.hashCode()
    return result
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetVoieOrderFormDataQuery) return false

    if (loanGuid != other.loanGuid) return false
    if (loanAppGuid != other.loanAppGuid) return false
    if (borrowerType != other.borrowerType) return false

    return true
  }
  companion object {
    /**
     * The readable text is minified once, and that result is what request bodies carry.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query getVOIEOrderFormData(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}borrowerType: BorrowerTypeEnum!) {
      |  verificationBorrower(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid, borrowerType: ${'$'}borrowerType) {
      |    __typename
      |    ...VOIEOrderFormDataFragment
      |  }
      |}
      |fragment VOIEOrderFormDataFragment on VerificationBorrower {
      |  __typename
      |  dob
      |  email
      |  firstName
      |  lastName
      |  phone
      |  ssn
      |  street1
      |  street2
      |  city
      |  state
      |  zip
      |}
      """.trimMargin()
    )
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "getVOIEOrderFormData"
    }
  }
  data class Data(val verificationBorrower: VerificationBorrower) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(FIELDS[0], verificationBorrower.marshaller())
        }
      }
    }
    companion object {
      /**
       * The field is declared non-optional, and its arguments refer to query variables by name
       * rather than by literal value.
       */
      private val FIELDS = arrayOf(ResponseField.forObject("verificationBorrower", "verificationBorrower", mapOf<String, Any>("loanGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid"), "loanAppGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanAppGuid"), "borrowerType" to mapOf<String, Any>("kind" to "Variable", "variableName" to "borrowerType")), false, null))
      operator fun invoke(reader: ResponseReader): Data {
        // The double-bang throws if the reader returns no borrower object, so a null
        // verificationBorrower is never wrapped.
        val verificationBorrower = reader.readObject(FIELDS[0]) { VerificationBorrower(it) }!!
        return Data(verificationBorrower)
      }
    }
  }
  /**
   * The __typename property keeps the concrete GraphQL type that the server reported.
   */
  data class VerificationBorrower(val __typename: String, val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // The type name is written first, and then the fragment writes its own fields into the
          // same writer at the same level.
          writer.writeString(fields[0], __typename)
          fragments.marshaller().marshal(writer)
        }
      }
    }
    companion object {
      private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))
      operator fun invoke(reader: ResponseReader): VerificationBorrower {
        // Fragments reads from the same reader, so the fragment fields come from the same JSON
        // object as __typename.
        return VerificationBorrower(reader.readString(fields[0])!!, Fragments(reader))
      }
    }
    data class Fragments(val vOIEOrderFormDataFragment: VoieOrderFormDataFragment) {
        /**
         * Exposes the same fragment instance under a shorter accessor.
         */
        fun orderFormDataFragment(): VoieOrderFormDataFragment = vOIEOrderFormDataFragment
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(vOIEOrderFormDataFragment.marshaller())
          }
        }
      }
      companion object {
        /**
         * With no type conditions, the fragment is read for every borrower whatever its
         * __typename.
         */
        private val fields = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
        operator fun invoke(reader: ResponseReader): Fragments {
          // The double-bang throws if the fragment cannot be read, so Fragments always holds a
          // fragment.
          val vOIEOrderFormDataFragment = reader.readFragment(fields[0]) { VoieOrderFormDataFragment(it) }!!
          return Fragments(vOIEOrderFormDataFragment)
        }
      }
    }
  }
}
