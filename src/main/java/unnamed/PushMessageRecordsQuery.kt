/*
 * Builds a GraphQL query for one page of the current user's push message records, optionally
 * narrowed to a loan and a loan application, and turns the JSON reply back into typed objects. The
 * three optional constructor inputs become request variables through the private variables object,
 * which sends only the inputs that are defined. The parse overloads end in
 * SimpleOperationResponseParser, which uses responseFieldMapper. That starts Data.map, which reads
 * User, then Push_message_record_service, then its two fragments from the same JSON object. Each
 * marshaller writes the same fields in the same order as its map reads them. Query equality and
 * hashing depend only on the three inputs.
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
import app.loan.fragment.PushMessageRecordList
import app.loan.fragment.PushMessageRecordMetaData
import okio.ByteString
import type.HasuraType

/**
 * An absent Input is left out of the request entirely. A defined Input whose value is null is
 * still sent, as a key with a null value, so the two cases reach the server differently.
 */
class PushMessageRecordsQuery(
  val cursor: Input<String> = Input.absent(),
  val loanGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent()
) : Query<PushMessageRecordsQuery.Data, PushMessageRecordsQuery.Data, Operation.Variables>
{
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<PushMessageRecordsQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh Buffer so the BufferedSource overload does all the parsing.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<PushMessageRecordsQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * This overload and the next one use ScalarTypeAdapters.DEFAULT, which the custom ID scalar must
   * be able to work with.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<PushMessageRecordsQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<PushMessageRecordsQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The false and true arguments turn off automatic persisted queries and include the full query
   * text, so the server always gets QUERY_DOCUMENT.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


  override fun operationId(): String {
    return "5cad9783e863fdd3165091871e74db0d62a47fe9ab01b8ae1d256a594a217bfe"
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * Returns a new stateless mapper on every call. All response reading starts at Data.map.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.map(responseReader)
      }
    }
  }

  /**
   * The anonymous object reads the outer properties each time it is called, not when it is built.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables()
  {
    override fun valueMap(): Map<String, Any?>
    {
      // Example: with cursor absent and loanGuid defined as "g1", the result is {"loanGuid":
      // "g1"}. Insertion order follows cursor, loanGuid, loanAppGuid.
      val result = mutableMapOf<String, Any?>()
      val cursor = this@PushMessageRecordsQuery.cursor
      if (cursor.defined)
      {
        result["cursor"] = cursor.value
      }
      val loanGuid = this@PushMessageRecordsQuery.loanGuid
      if (loanGuid.defined)
      {
        result["loanGuid"] = loanGuid.value
      }
      val loanAppGuid = this@PushMessageRecordsQuery.loanAppGuid
      if (loanAppGuid.defined)
      {
        result["loanAppGuid"] = loanAppGuid.value
      }
      return result
    }

    override fun marshaller(): InputFieldMarshaller
    {
      // cursor is written as a plain String. The two guid variables go through the HasuraType.ID
      // custom scalar, which matches their ID type in the query text. The skip rules for undefined
      // inputs are the same as in valueMap.
      return InputFieldMarshaller.invoke { writer ->
        val cursor = this@PushMessageRecordsQuery.cursor
        if (cursor.defined)
        {
          writer.writeString("cursor", cursor.value)
        }
        val loanGuid = this@PushMessageRecordsQuery.loanGuid
        if (loanGuid.defined)
        {
          writer.writeCustom("loanGuid", HasuraType.ID, loanGuid.value)
        }
        val loanAppGuid = this@PushMessageRecordsQuery.loanAppGuid
        if (loanAppGuid.defined)
        {
          writer.writeCustom("loanAppGuid", HasuraType.ID, loanAppGuid.value)
        }
      }
    }
  }

  override fun name(): OperationName = OPERATION_NAME


  /**
   * The general form of the two shorter overloads. Callers pick persisted-query mode and whether
   * to include the document.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString
  {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }


  companion object
  {

    // ${'$'} puts a literal dollar sign into the text, because a bare $cursor would be a Kotlin
    // string template. trimMargin strips everything up to the leading bar, and the minifier then
    // compacts the text. Each request returns at most 50 records, newest first, starting after
    // $cursor. The endCursor and hasNextPage fields in PageInfoDetails are what make a later page
    // request possible.
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query PushMessageRecords(${'$'}cursor: String, ${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
        |  user {
        |    __typename
        |    push_message_record_service(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid) {
        |      __typename
        |      ...PushMessageRecordList
        |      ...PushMessageRecordMetaData
        |    }
        |  }
        |}
        |fragment PushMessageRecordList on PushMessageRecordService {
        |  __typename
        |  records(first: 50, after: ${'$'}cursor, order: "created_at DESC") {
        |    __typename
        |    pageInfo {
        |      __typename
        |      ...PageInfoDetails
        |    }
        |    nodes {
        |      __typename
        |      ...PushMessageRecordDetails
        |    }
        |  }
        |}
        |fragment PushMessageRecordMetaData on PushMessageRecordService {
        |  __typename
        |  unread_count
        |  total_count
        |  subtitle
        |}
        |fragment PageInfoDetails on PageInfo {
        |  __typename
        |  hasNextPage
        |  endCursor
        |}
        |fragment PushMessageRecordDetails on PushMessageRecord {
        |  __typename
        |  id
        |  effective_title
        |  message
        |  action_type
        |  detail
        |  marked_as_read
        |  created_at
        |  from_user {
        |    __typename
        |    name
        |    email
        |  }
        |  loanGuid
        |  loanAppGuid
        |  contextTitle
        |}
        """.trimMargin()
    )

    // Returns the same name that the query text declares after the keyword query.
    private val OPERATION_NAME: OperationName = object : OperationName
    {
      override fun name(): String
      {
        return "PushMessageRecords"
      }
    }
  }

  /**
   * Data is used as is, with no wrapping.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * user is nullable because its response field is declared optional, so a reply without a user
   * still maps.
   */
  data class Data(
    val user: User?
  ) : Operation.Data
  {
      // Returns the service object, or null when user is null.
      @JvmName("getPushMessageRecords_") fun getPushMessageRecords() = user?.push_message_record_service
    override fun marshaller(): ResponseFieldMarshaller
    {
      // Writes null for the user field when user is null.
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], user?.marshaller())
      }
    }

    companion object
    {
      // The true argument marks user as nullable, which matches the User? type.
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("user", "user", null, true, null)
      )

      @Suppress("NAME_SHADOWING")
      fun map(reader: ResponseReader): Data
      {
        // readObject gives null when the JSON user is null, and then the lambda is not run.
        val user = reader.readObject<User>(RESPONSE_FIELDS[0]) { reader ->
          User.map(reader)
        }
        return Data(user)
      }
    }
  }

  /**
   * Unlike Data.user, the service field here is not nullable, and map enforces that.
   */
  data class User(
    val __typename: String,
    val push_message_record_service: Push_message_record_service
  )
  {
    fun marshaller(): ResponseFieldMarshaller
    {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], push_message_record_service.marshaller())
      }
    }

    override fun equals(other: Any?): kotlin.Boolean
    {
      if (this === other) return true
      if (other !is User) return false
      return (__typename == other.__typename &&
        push_message_record_service == other.push_message_record_service)
    }

    override fun hashCode(): Int
    {
      // Uses the usual 31-multiplier combination over both fields.
      return __typename.hashCode() * 31 + push_message_record_service.hashCode()
    }

    companion object
    {
      // The argument map names operation variables instead of literal values. Apollo resolves them
      // from the query's variables, so each loanGuid and loanAppGuid pair gives the field its own
      // arguments.
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("push_message_record_service", "push_message_record_service",
          mapOf(
            "loanGuid" to mapOf(
              "kind" to "Variable",
              "variableName" to "loanGuid"),
            "loanAppGuid" to mapOf(
              "kind" to "Variable",
              "variableName" to "loanAppGuid")),
          false, null))

      @Suppress("NAME_SHADOWING")
      fun map(reader: ResponseReader): User
      {
        // The !! throws a NullPointerException if the reply leaves out __typename or the service
        // object, because both are declared non-null.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val push_message_record_service = reader.readObject<Push_message_record_service>(RESPONSE_FIELDS[1]) { reader ->
          Push_message_record_service.map(reader)
        }!!
        return User(__typename, push_message_record_service)
      }
    }
  }

  data class Push_message_record_service(
    val __typename: String,
    val fragments: Fragments
  )
  {
      /**
       * Returns this whole object, not the metadata fragment. The metadata itself is in
       * fragments.pushMessageRecordMetaData.
       */
      @JvmName("getMetaData_") fun getMetaData() = this
      @JvmName("getFragments_") fun getFragments() = fragments
    fun marshaller(): ResponseFieldMarshaller
    {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The fragments write into the same writer rather than a nested object, which mirrors how
        // map reads them from the same JSON object.
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): kotlin.Boolean
    {
      if (this === other) return true
      if (other !is Push_message_record_service) return false
      return (__typename == other.__typename &&
        fragments == other.fragments)
    }

    override fun hashCode(): Int
    {
      return __typename.hashCode() * 31 + fragments.hashCode()
    }

    /**
     * Holds both fragments spread on the service object. Each one is required, and map fails if
     * either cannot be read.
     */
    data class Fragments(
      val pushMessageRecordList: PushMessageRecordList,
      val pushMessageRecordMetaData: PushMessageRecordMetaData
    )
    {
        @JvmName("getPushMessageRecordMetaData_") fun getPushMessageRecordMetaData() = pushMessageRecordMetaData
      /** pushMessageRecordList, under the name the messages screen reads it by */
      val pushMessageRecordListDetails: PushMessageRecordList
        get() = pushMessageRecordList

      /**
       * Writes the record list first, then the metadata, in the same order map reads them.
       */
      fun marshaller(): ResponseFieldMarshaller
      {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(pushMessageRecordList.marshaller())
          writer.writeFragment(pushMessageRecordMetaData.marshaller())
        }
      }

      override fun equals(other: Any?): kotlin.Boolean
      {
        if (this === other) return true
        if (other !is Fragments) return false
        return (pushMessageRecordList == other.pushMessageRecordList &&
          pushMessageRecordMetaData == other.pushMessageRecordMetaData)
      }

      override fun hashCode(): Int
      {
        return pushMessageRecordList.hashCode() * 31 + pushMessageRecordMetaData.hashCode()
      }

      override fun toString(): String
      {
        return ("Fragments(" +
          "pushMessageRecordList=" + pushMessageRecordList + ", " +
          "pushMessageRecordMetaData=" + pushMessageRecordMetaData +
          ")")
      }

      companion object
      {
        // Both fragment entries have no type conditions, so each fragment is read whatever the
        // __typename is.
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("NAME_SHADOWING")
        fun map(reader: ResponseReader): Fragments
        {
          // The !! turns a fragment that cannot be read into a NullPointerException instead of a
          // partly built object.
          val pushMessageRecordList = reader.readFragment<PushMessageRecordList>(RESPONSE_FIELDS[0]) { reader ->
            PushMessageRecordList.map(reader)
          }!!
          val pushMessageRecordMetaData = reader.readFragment<PushMessageRecordMetaData>(
            RESPONSE_FIELDS[1]) { reader ->
            PushMessageRecordMetaData.map(reader)
          }!!
          return Fragments(pushMessageRecordList, pushMessageRecordMetaData)
        }
      }
    }

    companion object
    {
      // map reads only the first entry. Fragment fields are handled by Fragments.map.
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null))

      @Suppress("NAME_SHADOWING")
      fun map(reader: ResponseReader): Push_message_record_service
      {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The fragments are read from the same object as this type.
        val fragments = Fragments.map(reader)
        return Push_message_record_service(__typename, fragments)
      }
    }
  }

  /**
   * Two queries with equal cursor, loanGuid and loanAppGuid Inputs are equal, whatever instance
   * built them.
   */
  override fun equals(other: Any?): kotlin.Boolean
  {
    if (this === other) return true
    if (other !is PushMessageRecordsQuery) return false
    return (cursor == other.cursor &&
      loanGuid == other.loanGuid &&
      loanAppGuid == other.loanAppGuid)
  }

  override fun hashCode(): Int
  {
    // Example: with hashes a, b and c for the three inputs, the result is (a*31 + b)*31 + c.
    return (cursor.hashCode() * 31 + loanGuid.hashCode()) * 31 + loanAppGuid.hashCode()
  }

  /**
   * Shows each Input through its own toString, so absent and defined inputs can be told apart.
   */
  override fun toString(): String = "PushMessageRecordsQuery(cursor=$cursor, loanGuid=$loanGuid, loanAppGuid=$loanAppGuid)"
}
