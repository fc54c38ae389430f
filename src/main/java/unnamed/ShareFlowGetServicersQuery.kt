/*
 * Defines a GraphQL query without variables that asks for up to 20 servicer_profiles and turns the
 * JSON reply into the nested data classes Data, Servicer_profiles, Node and Default_code. Every
 * parse overload ends in SimpleOperationResponseParser. That parser builds Data through
 * responseFieldMapper, and each companion invoke then reads its child objects in turn. Each class
 * keeps a private RESPONSE_FIELDS array, and both its invoke and its marshaller address fields by
 * index into that array, so the two must stay in step with the array's order. Request bodies come
 * from OperationRequestBodyComposer, and the shorter overloads send the full query text.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import type.CustomType

/**
 * Data is used both as the raw data type and as the result type, because wrapData hands its input
 * back unchanged. Operation.Variables is used because the query has no variables.
 */
class ShareFlowGetServicersQuery : Query<ShareFlowGetServicersQuery.Data, ShareFlowGetServicersQuery.Data, Operation.Variables> {
  /**
   * All four parse overloads end here. The parser drives responseFieldMapper, so Data.invoke gets
   * the reader for the top-level object.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowGetServicersQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The ByteString is copied into a fresh okio Buffer so that the BufferedSource overload can do
   * the work.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowGetServicersQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ShareFlowGetServicersQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ShareFlowGetServicersQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Matching the flags to the parameter order shown in the three-argument overload below gives
   * autoPersistQueries = false and withQueryDocument = true.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  
  override fun operationId(): String = OPERATION_ID
  
  override fun queryDocument(): String = QUERY_DOCUMENT
  
  override fun name(): OperationName = OPERATION_NAME
  
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters):
      ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  
  /**
   * Nothing needs sending as variables, because the one argument, first: 20, is written into
   * QUERY_DOCUMENT itself.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES
  
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }
  
  /**
   * Returns its input unchanged, so the wrapped result is the same object as the parsed Data.
   */
  override fun wrapData(data: Data?): Data? = data
  
  data class Data(
    val servicer_profiles: Servicer_profiles?
  ) : Operation.Data {
      /**
       * Kotlin callers call getServicerProfiles(), while the JVM sees the name
       * getServicerProfiles_. The same pattern on nodes, guid, name, email and id stops these
       * functions from clashing with the property getters of the same JVM name.
       */
      @JvmName("getServicerProfiles_") fun getServicerProfiles() = servicer_profiles
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], this@Data.servicer_profiles?.marshaller())
      }
    }
    
    companion object {
      /**
       * The argument map first to "20" repeats the first: 20 in the query text. The final true
       * marks servicer_profiles as optional, which matches the nullable property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("servicer_profiles", "servicer_profiles", mapOf("first" to "20"), true, null)
      )
      
      operator fun invoke(reader: ResponseReader): Data {
        // The lambda runs only for a non-null object, so a null servicer_profiles in the reply
        // becomes null here.
        val servicer_profiles = reader.readObject<Servicer_profiles>(RESPONSE_FIELDS[0]) { reader ->
          Servicer_profiles.invoke(reader)
        }
        return Data(servicer_profiles = servicer_profiles)
      }
    }
  }
  
  data class Servicer_profiles(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
      @JvmName("getNodes_") fun getNodes() = nodes
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Servicer_profiles.__typename)
      // Each element goes through its own Node marshaller. A null element is written through
      // writeObject(null), and a null list makes the forEach write nothing.
      writer.writeList(RESPONSE_FIELDS[1], this@Servicer_profiles.nodes) { list, listItemWriter ->
        list?.forEach {
          listItemWriter.writeObject(it?.marshaller())
        }
      }
    }
    
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )
      
      operator fun invoke(reader: ResponseReader): Servicer_profiles {
        // The !! throws NullPointerException if __typename is missing or null. This enforces the
        // non-optional flag on RESPONSE_FIELDS[0].
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as a nested object and built by Node.invoke.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node.invoke(reader)
          }
        }
        return Servicer_profiles(__typename = __typename, nodes = nodes)
      }
    }
  }
  
  data class Node(
    val __typename: String,
    val id: String,
    val guid: String,
    val unformatted_phone: String?,
    val email: String?,
    val lastName: String?,
    val name: String?,
    val profile_url: String?,
    val default_code: Default_code?
  ) {
      @JvmName("getGuid_") fun getGuid() = guid
      @JvmName("getName_") fun getName() = name
      @JvmName("getLastName_") fun getLastName() = lastName
      @JvmName("getEmail_") fun getEmail() = email
      @JvmName("getProfileUrl_") fun getProfileUrl() = profile_url
      @JvmName("getDefaultCode_") fun getDefaultCode() = default_code
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // The cast works only because index 1 was built with forCustomType. Reordering
      // RESPONSE_FIELDS would make this cast, and the one on the next line, throw
      // ClassCastException.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Node.id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Node.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@Node.unformatted_phone)
      writer.writeString(RESPONSE_FIELDS[4], this@Node.email)
      writer.writeString(RESPONSE_FIELDS[5], this@Node.lastName)
      writer.writeString(RESPONSE_FIELDS[6], this@Node.name)
      writer.writeString(RESPONSE_FIELDS[7], this@Node.profile_url)
      writer.writeObject(RESPONSE_FIELDS[8], this@Node.default_code?.marshaller())
    }
    
    companion object {
      /**
       * Nine entries whose positions 0 to 8 are hard-coded in marshaller and invoke. For example,
       * inserting a field before "id" would shift id to index 2, so both id and guid would be read
       * and written under the wrong field.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("profile_url", "profile_url", null, true, null),
        ResponseField.forObject("default_code", "default_code", null, true, null)
      )
      
      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // id and guid are read through the CustomType.ID mapping as String. Both are non-optional,
        // so a null value fails at the !!.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        // These five fields are optional, so each may be null and is passed through without a
        // check.
        val unformatted_phone = reader.readString(RESPONSE_FIELDS[3])
        val email = reader.readString(RESPONSE_FIELDS[4])
        val lastName = reader.readString(RESPONSE_FIELDS[5])
        val name = reader.readString(RESPONSE_FIELDS[6])
        val profile_url = reader.readString(RESPONSE_FIELDS[7])
        // default_code stays null when the reply has no such object. Otherwise Default_code.invoke
        // builds it.
        val default_code = reader.readObject<Default_code>(RESPONSE_FIELDS[8]) { reader ->
          Default_code.invoke(reader)
        }
        return Node(__typename = __typename, id
            = id, guid = guid, unformatted_phone = unformatted_phone, email = email, lastName =
            lastName, name = name, profile_url = profile_url, default_code = default_code)
      }
    }
  }
  
  data class Default_code(
    val __typename: String,
    val id: String
  ) {
      @JvmName("getId_") fun getId() = id
    /**
     * The write order follows RESPONSE_FIELDS, with __typename at 0 and the custom-typed id at 1.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Default_code.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Default_code.id)
    }
    
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
      )
      
      operator fun invoke(reader: ResponseReader): Default_code {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The !! makes a missing id throw instead of producing a Default_code that holds null.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        return Default_code(__typename =
            __typename, id = id)
      }
    }
  }
  
  companion object {
    /**
     * Fixed identifier returned by operationId(). It is passed to the request composer together
     * with this query.
     */
    const val OPERATION_ID: String =
        "d467c855a78e0320b05390db593f08cc6b9813c07ae8ba4bc64c6a537a436980"
    
    /**
     * Minified once, when the companion is initialised. Every field selected in the text must have
     * a RESPONSE_FIELDS entry, or the reply will hold values that no invoke reads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query shareFlowGetServicers {\n  servicer_profiles(first: 20) {\n    __typename\n    nodes {\n      __typename\n      id\n      guid\n      unformatted_phone\n      email\n      lastName\n      name\n      profile_url\n      default_code {\n        __typename\n        id\n      }\n    }\n  }\n}")
    
    /**
     * Returns "shareFlowGetServicers", which matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "shareFlowGetServicers"
    }
  }
}
