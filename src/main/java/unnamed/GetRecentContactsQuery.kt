/*
 * Defines the getRecentContacts GraphQL query for the Apollo client: it holds three string
 * arguments, turns them into request variables, and parses the JSON answer into a tree of
 * immutable data classes. Requests go out through composeRequestBody, which passes the query, its
 * minified QUERY_DOCUMENT and its variables to OperationRequestBodyComposer. Answers come back
 * through parse, which hands the bytes to SimpleOperationResponseParser; that uses
 * responseFieldMapper, whose Data reader descends through Recent_contacts, PageInfo, Node and the
 * nested contact types. Each nested type keeps a private RESPONSE_FIELDS array that both its
 * reader and its marshaller index by position, so a field must be added to the array, the reader
 * and the marshaller together.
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
import unnamed.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import okio.ByteString
import type.CustomType

/**
 * Equality, hashCode and copy of this data class come only from the three constructor values, so
 * two queries with equal arguments compare equal; the variables object built in init takes no part
 * in them.
 */
public data class GetRecentContactsQuery (
  val ownerGuid: String,
  val ownerType: String,
  val contactType: String
) : Query<GetRecentContactsQuery.Data, GetRecentContactsQuery.Data, Operation.Variables> {
  /**
   * Main parse path: the parser reads JSON from source and builds the result through
   * responseFieldMapper, using scalarTypeAdapters to convert the custom scalar fields (ID and
   * ISO8601DATETIME) before the readers below see them.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetRecentContactsQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so they can be read as a BufferedSource, then takes
   * the path above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetRecentContactsQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Convenience form with ScalarTypeAdapters.DEFAULT; a caller that needs its own adapter for
   * ISO8601DATETIME or ID must use the two-argument overloads.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetRecentContactsQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Same as the two-argument ByteString form, but with the default adapters.
   */
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetRecentContactsQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so the body always carries
   * the full query text; it equals the three-argument overload below called with those two flags.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Same request body as above, built with the default adapters.
   */
  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables

  /**
   * Runs during construction after the primary-constructor properties are assigned, so the object
   * created here can read them.
   */
  init {
    // The anonymous Variables object captures this instance's three properties, so valueMap and
    // marshaller always reflect its arguments; the keys used must equal the variableName entries
    // in Data's RESPONSE_FIELDS and the $ names in QUERY_DOCUMENT.
    variables = object : Operation.Variables() {
      override fun valueMap(): Map<String, Any?> {
        // A new map is built on every call, so a caller that changes the returned map does not
        // change the query.
        val map = mutableMapOf<kotlin.String, Any?>()
        map["ownerGuid"] = ownerGuid
        map["ownerType"] = ownerType
        map["contactType"] = contactType

        return map
      }

      // Writes the variables into the request JSON; ownerGuid goes through the ID custom scalar
      // adapter while the other two go out as plain strings, matching the ID! and String! types
      // declared in QUERY_DOCUMENT.
      override fun marshaller(): InputFieldMarshaller {
        return InputFieldMarshaller.invoke { writer ->
          writer.writeCustom("ownerGuid", CustomType.ID, ownerGuid)
          writer.writeString("ownerType", ownerType)
          writer.writeString("contactType", contactType)
        }
      }
    }
  }

  /**
   * General form that lets the caller choose per request whether to ask for automatic persisted
   * queries and whether to include the document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Constant string returned as is; nothing in this class derives it from QUERY_DOCUMENT or checks
   * the two against each other.
   */
  override fun operationId(): String = "969971f672acb5be32804ae24a72ab35124a353c60396dd0ee7b47010eaec93f"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the single object built in init, the same one on every call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Data and the wrapped result type are the same here, so parsed data passes through unchanged,
   * null included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Builds a fresh Data from the top-level reader; Data's invoke then starts the descent into
   * every nested type.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
    Data(responseReader)
  }

  /**
   * Paging state sent with the contact list; only the two cursors may be null, matching the true
   * optional flags in its RESPONSE_FIELDS.
   */
  data class PageInfo(
    val __typename: String,
    val hasNextPage: Boolean,
    val startCursor: String?,
    val endCursor: String?,
    val hasPreviousPage: Boolean
  ) {
    /**
     * Writes the fields back in RESPONSE_FIELDS order; each index here must name the same field as
     * in invoke below.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
      writer.writeString(RESPONSE_FIELDS[2], startCursor)
      writer.writeString(RESPONSE_FIELDS[3], endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[4], hasPreviousPage)
    }

    companion object {
      /**
       * Each entry is (response name, field name, arguments, optional, conditions); the fourth
       * argument says whether the field may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
        ResponseField.forString("startCursor", "startCursor", null, true, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
      )

      /**
       * Reads by position; the !! on __typename, hasNextPage and hasPreviousPage makes a null in
       * any of them throw NullPointerException instead of building a PageInfo.
       */
      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val hasNextPage = readBoolean(RESPONSE_FIELDS[1])!!
        val startCursor = readString(RESPONSE_FIELDS[2])
        val endCursor = readString(RESPONSE_FIELDS[3])
        val hasPreviousPage = readBoolean(RESPONSE_FIELDS[4])!!
        PageInfo(__typename, hasNextPage, startCursor, endCursor, hasPreviousPage)
      }
    }
  }

  /**
   * A contact held as a prospect; id and guid are required, while the name, email, phone and
   * created_at fields may be null.
   */
  data class Prospect(
    val __typename: String,
    val id: String,
    val guid: String,
    val first_name: String?,
    val last_name: String?,
    val full_name: String?,
    val email: String?,
    val unformatted_phone: String?,
    val created_at: Date?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // id and guid are ID custom scalars, so they go through writeCustom, which needs the
      // CustomTypeField cast; the cast holds only because RESPONSE_FIELDS built these entries with
      // forCustomType.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
      writer.writeString(RESPONSE_FIELDS[3], first_name)
      writer.writeString(RESPONSE_FIELDS[4], last_name)
      writer.writeString(RESPONSE_FIELDS[5], full_name)
      writer.writeString(RESPONSE_FIELDS[6], email)
      writer.writeString(RESPONSE_FIELDS[7], unformatted_phone)
      writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, created_at)
    }

    companion object {
      /**
       * created_at is an ISO8601DATETIME field, so the Date it yields depends on the adapter
       * passed to parse.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("first_name", "first_name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null),
        ResponseField.forString("full_name", "full_name", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
        ResponseField.forCustomType("created_at", "created_at", null, true,
                CustomType.ISO8601DATETIME, null)
      )

      /**
       * Only __typename, id and guid are forced with !!; every other field keeps whatever null the
       * response carries.
       */
      operator fun invoke(reader: ResponseReader): Prospect = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val first_name = readString(RESPONSE_FIELDS[3])
        val last_name = readString(RESPONSE_FIELDS[4])
        val full_name = readString(RESPONSE_FIELDS[5])
        val email = readString(RESPONSE_FIELDS[6])
        val unformatted_phone = readString(RESPONSE_FIELDS[7])
        val created_at = readCustomType<Date>(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField)
        Prospect(__typename, id, guid, first_name, last_name, full_name, email, unformatted_phone,
            created_at)
      }
    }
  }

  /**
   * One loan application of an app user; total_phases and phases_complete are required integers,
   * while the submission state and all timestamps may be null.
   */
  data class User_loan_app(
    val __typename: String,
    val guid: String,
    val submitted: Boolean?,
    val submitted_at: Date?,
    val created_at: Date?,
    val created_at_index: Int?,
    val updated_at: Date?,
    val total_phases: Int,
    val phases_complete: Int
  ) {
    /**
     * Writes the nine fields in array order; nullable Int and Boolean values are passed to the
     * writer as they are, null included.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
      writer.writeBoolean(RESPONSE_FIELDS[2], submitted)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, submitted_at)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, created_at)
      writer.writeInt(RESPONSE_FIELDS[5], created_at_index)
      writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, updated_at)
      writer.writeInt(RESPONSE_FIELDS[7], total_phases)
      writer.writeInt(RESPONSE_FIELDS[8], phases_complete)
    }

    companion object {
      /**
       * Indices 3, 4 and 6 are the three ISO8601DATETIME fields and index 1 is an ID, which is why
       * those four are cast to CustomTypeField in the reader and writer.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forBoolean("submitted", "submitted", null, true, null),
        ResponseField.forCustomType("submitted_at", "submitted_at", null, true,
                CustomType.ISO8601DATETIME, null),
        ResponseField.forCustomType("created_at", "created_at", null, true,
                CustomType.ISO8601DATETIME, null),
        ResponseField.forInt("created_at_index", "created_at_index", null, true, null),
        ResponseField.forCustomType("updated_at", "updated_at", null, true,
                CustomType.ISO8601DATETIME, null),
        ResponseField.forInt("total_phases", "total_phases", null, false, null),
        ResponseField.forInt("phases_complete", "phases_complete", null, false, null)
      )

      /**
       * Forces non-null only on __typename, guid, total_phases and phases_complete; for example
       * submitted: null with total_phases: 5 yields submitted = null and total_phases = 5, while
       * total_phases: null throws.
       */
      operator fun invoke(reader: ResponseReader): User_loan_app = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val submitted = readBoolean(RESPONSE_FIELDS[2])
        val submitted_at = readCustomType<Date>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
        val created_at = readCustomType<Date>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
        val created_at_index = readInt(RESPONSE_FIELDS[5])
        val updated_at = readCustomType<Date>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)
        val total_phases = readInt(RESPONSE_FIELDS[7])!!
        val phases_complete = readInt(RESPONSE_FIELDS[8])!!
        User_loan_app(__typename, guid, submitted, submitted_at, created_at, created_at_index,
            updated_at, total_phases, phases_complete)
      }
    }
  }

  /**
   * Holds only the servicer profile's guid besides __typename.
   */
  data class Servicer_profile(
    val __typename: String,
    val guid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
      )

      /**
       * Both fields are required, so a null in either makes this reader throw.
       */
      operator fun invoke(reader: ResponseReader): Servicer_profile = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        Servicer_profile(__typename, guid)
      }
    }
  }

  /**
   * Three optional phone numbers kept as plain strings; only __typename is required.
   */
  data class Loan_borrower(
    val __typename: String,
    val home_phone: String?,
    val cell_phone: String?,
    val work_phone: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], home_phone)
      writer.writeString(RESPONSE_FIELDS[2], cell_phone)
      writer.writeString(RESPONSE_FIELDS[3], work_phone)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("home_phone", "home_phone", null, true, null),
        ResponseField.forString("cell_phone", "cell_phone", null, true, null),
        ResponseField.forString("work_phone", "work_phone", null, true, null)
      )

      /**
       * Only __typename is forced; each phone field may come back null.
       */
      operator fun invoke(reader: ResponseReader): Loan_borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val home_phone = readString(RESPONSE_FIELDS[1])
        val cell_phone = readString(RESPONSE_FIELDS[2])
        val work_phone = readString(RESPONSE_FIELDS[3])
        Loan_borrower(__typename, home_phone, cell_phone, work_phone)
      }
    }
  }

  data class Partner(
    val __typename: String,
    val id: String,
    val guid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
      )

      /**
       * All three fields are forced with !!, so a partner object missing any of them cannot be
       * parsed.
       */
      operator fun invoke(reader: ResponseReader): Partner = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        Partner(__typename, id, guid)
      }
    }
  }

  data class User(
    val __typename: String,
    val email: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], email)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("email", "email", null, true, null)
      )

      /**
       * Only __typename is forced; email may be null.
       */
      operator fun invoke(reader: ResponseReader): User = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val email = readString(RESPONSE_FIELDS[1])
        User(__typename, email)
      }
    }
  }

  /**
   * Registered app user behind a contact; besides its scalar fields it nests an optional list of
   * loan applications and four optional single objects, each parsed and written by its own type's
   * invoke and marshaller.
   */
  data class App_user(
    val __typename: String,
    val id: String,
    val guid: String,
    val first_name: String?,
    val last_name: String?,
    val unformatted_phone: String?,
    val allow_loan_app_access: Boolean?,
    val last_activity_at: Date?,
    val default_loan_guid: String?,
    val user_loan_apps: List<User_loan_app?>?,
    val servicer_profile: Servicer_profile?,
    val loan_borrower: Loan_borrower?,
    val partner: Partner?,
    val user: User?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
      writer.writeString(RESPONSE_FIELDS[3], first_name)
      writer.writeString(RESPONSE_FIELDS[4], last_name)
      writer.writeString(RESPONSE_FIELDS[5], unformatted_phone)
      writer.writeBoolean(RESPONSE_FIELDS[6], allow_loan_app_access)
      writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, last_activity_at)
      // default_loan_guid is an ID scalar like id and guid, so it is written through the custom
      // writer even though it may be null.
      writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, default_loan_guid)
      // value?. skips iteration when the list is null; a null item passes a null marshaller to
      // writeObject, so the item keeps its place in the written list.
      writer.writeList(RESPONSE_FIELDS[9], user_loan_apps) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
      // Each optional object hands over its own marshaller, or null when the object is absent.
      writer.writeObject(RESPONSE_FIELDS[10], servicer_profile?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[11], loan_borrower?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[12], partner?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[13], user?.marshaller())
    }

    companion object {
      /**
       * Index 8 is an optional ID; indices 9 to 13 are the list and the nested objects, whose
       * inner fields are declared in their own RESPONSE_FIELDS arrays.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("first_name", "first_name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null),
        ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
        ResponseField.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true,
                null),
        ResponseField.forCustomType("last_activity_at", "last_activity_at", null, true,
                CustomType.ISO8601DATETIME, null),
        ResponseField.forCustomType("default_loan_guid", "default_loan_guid", null, true,
                CustomType.ID, null),
        ResponseField.forList("user_loan_apps", "user_loan_apps", null, true, null),
        ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null),
        ResponseField.forObject("loan_borrower", "loan_borrower", null, true, null),
        ResponseField.forObject("partner", "partner", null, true, null),
        ResponseField.forObject("user", "user", null, true, null)
      )

      /**
       * Reads all fourteen fields by the same indices the marshaller writes; only __typename, id
       * and guid are forced with !!.
       */
      operator fun invoke(reader: ResponseReader): App_user = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val first_name = readString(RESPONSE_FIELDS[3])
        val last_name = readString(RESPONSE_FIELDS[4])
        val unformatted_phone = readString(RESPONSE_FIELDS[5])
        val allow_loan_app_access = readBoolean(RESPONSE_FIELDS[6])
        val last_activity_at = readCustomType<Date>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField)
        val default_loan_guid = readCustomType<String>(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField)
        // Each list item gets its own nested reader and becomes a User_loan_app; both the list and
        // its items are nullable, so an item that parses to null stays null in its place.
        val user_loan_apps = readList(RESPONSE_FIELDS[9]) { listItemReader ->
          listItemReader.readObject<User_loan_app> { reader ->
            User_loan_app(reader)
          }
        }
        // readObject yields null when the field is null, so these four objects stay null without
        // !!.
        val servicer_profile = readObject<Servicer_profile>(RESPONSE_FIELDS[10]) { reader ->
          Servicer_profile(reader)
        }
        val loan_borrower = readObject<Loan_borrower>(RESPONSE_FIELDS[11]) { reader ->
          Loan_borrower(reader)
        }
        val partner = readObject<Partner>(RESPONSE_FIELDS[12]) { reader ->
          Partner(reader)
        }
        val user = readObject<User>(RESPONSE_FIELDS[13]) { reader ->
          User(reader)
        }
        App_user(__typename, id, guid, first_name, last_name, unformatted_phone,
            allow_loan_app_access, last_activity_at, default_loan_guid, user_loan_apps, servicer_profile,
            loan_borrower, partner, user)
      }
    }
  }

  /**
   * One entry of the recent contact list: required id and guid, an optional last activity time,
   * and a prospect and an app user, either of which may be absent.
   */
  data class Node(
    val __typename: String,
    val id: String,
    val guid: String,
    val recent_activity: Date?,
    val prospect: Prospect?,
    val app_user: App_user?
  ) {
    /**
     * Nested objects delegate to their own marshaller, or write null when missing.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, recent_activity)
      writer.writeObject(RESPONSE_FIELDS[4], prospect?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[5], app_user?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forCustomType("recent_activity", "recent_activity", null, true,
                CustomType.ISO8601DATETIME, null),
        ResponseField.forObject("prospect", "prospect", null, true, null),
        ResponseField.forObject("app_user", "app_user", null, true, null)
      )

      /**
       * prospect and app_user are read independently, so a node may carry both, one or neither of
       * them.
       */
      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val recent_activity = readCustomType<Date>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
        val prospect = readObject<Prospect>(RESPONSE_FIELDS[4]) { reader ->
          Prospect(reader)
        }
        val app_user = readObject<App_user>(RESPONSE_FIELDS[5]) { reader ->
          App_user(reader)
        }
        Node(__typename, id, guid, recent_activity, prospect, app_user)
      }
    }
  }

  /**
   * One page of contacts: pageInfo and filteredTotal are required, while nodes may be null and may
   * hold null entries.
   */
  data class Recent_contacts(
    val __typename: String,
    val pageInfo: PageInfo,
    val filteredTotal: Int,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // pageInfo is non-null, so its marshaller is called directly without ?.
      writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[2], filteredTotal)
      // Same list pattern as user_loan_apps: a null list skips iteration and a null node is
      // written as a null object in its place.
      writer.writeList(RESPONSE_FIELDS[3], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Recent_contacts = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The !! after readObject makes a null pageInfo throw, matching its non-optional flag in
        // RESPONSE_FIELDS.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }!!
        // filteredTotal is forced too; it is taken from the response as is and is never compared
        // with the number of nodes.
        val filteredTotal = readInt(RESPONSE_FIELDS[2])!!
        // Each node is read with its own nested reader; the list and its entries keep any nulls
        // the response carries.
        val nodes = readList(RESPONSE_FIELDS[3]) { listItemReader ->
          listItemReader.readObject<Node> { reader ->
            Node(reader)
          }
        }
        Recent_contacts(__typename, pageInfo, filteredTotal, nodes)
      }
    }
  }

  /**
   * Root of the answer; recent_contacts is optional, so a null result parses to Data(null) instead
   * of failing.
   */
  data class Data(
    val recent_contacts: Recent_contacts?
  ) : Operation.Data {
    /**
     * Writes the root field only; everything below it is written by the nested marshallers.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], recent_contacts?.marshaller())
    }

    companion object {
      /**
       * The arguments map ties owner_guid, owner_type and contact_type to variables by name; the
       * variableName values must match the keys that valueMap produces, so both must change
       * together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("recent_contacts", "recent_contacts",
                mapOf("owner_guid" to  mapOf("kind" to "Variable", "variableName" to
                "ownerGuid"), "owner_type" to  mapOf("kind" to "Variable", "variableName" to
                "ownerType"), "contact_type" to  mapOf("kind" to "Variable", "variableName" to
                "contactType")), true, null)
      )

      /**
       * Top of the descent begun by responseFieldMapper; each nested invoke reads its own fields
       * from the reader it is handed.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val recent_contacts = readObject<Recent_contacts>(RESPONSE_FIELDS[0]) { reader ->
          Recent_contacts(reader)
        }
        Data(recent_contacts)
      }
    }
  }

  /**
   * Holds the name and document shared by all instances; the query's selection set must list the
   * fields that each RESPONSE_FIELDS array reads, and its $ signs are escaped so Kotlin does not
   * treat them as string templates.
   */
  companion object {
    /**
     * Single shared OperationName returned by name().
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getRecentContacts"
    }

    // The document is minified once, when the class is loaded.
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query getRecentContacts(\$ownerGuid: ID!, \$ownerType: String!, \$contactType: String!) {\n" +
            "  recent_contacts(owner_guid: \$ownerGuid, owner_type: \$ownerType, contact_type: \$contactType) {\n" +
            "    __typename\n" +
            "    pageInfo {\n" +
            "      __typename\n" +
            "      hasNextPage\n" +
            "      startCursor\n" +
            "      endCursor\n" +
            "      hasPreviousPage\n" +
            "    }\n" +
            "    filteredTotal\n" +
            "    nodes {\n" +
            "      __typename\n" +
            "      id\n" +
            "      guid\n" +
            "      recent_activity\n" +
            "      prospect {\n" +
            "        __typename\n" +
            "        id\n" +
            "        guid\n" +
            "        first_name\n" +
            "        last_name\n" +
            "        full_name\n" +
            "        email\n" +
            "        unformatted_phone\n" +
            "        created_at\n" +
            "      }\n" +
            "      app_user {\n" +
            "        __typename\n" +
            "        id\n" +
            "        guid\n" +
            "        first_name\n" +
            "        last_name\n" +
            "        unformatted_phone\n" +
            "        allow_loan_app_access\n" +
            "        last_activity_at\n" +
            "        default_loan_guid\n" +
            "        user_loan_apps {\n" +
            "          __typename\n" +
            "          guid\n" +
            "          submitted\n" +
            "          submitted_at\n" +
            "          created_at\n" +
            "          created_at_index\n" +
            "          updated_at\n" +
            "          total_phases\n" +
            "          phases_complete\n" +
            "        }\n" +
            "        servicer_profile {\n" +
            "          __typename\n" +
            "          guid\n" +
            "        }\n" +
            "        loan_borrower {\n" +
            "          __typename\n" +
            "          home_phone\n" +
            "          cell_phone\n" +
            "          work_phone\n" +
            "        }\n" +
            "        partner {\n" +
            "          __typename\n" +
            "          id\n" +
            "          guid\n" +
            "        }\n" +
            "        user {\n" +
            "          __typename\n" +
            "          email\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}"
    )
  }
}
