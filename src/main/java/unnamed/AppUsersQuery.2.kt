/*
 * Describes one paginated GraphQL query for app users and turns its JSON response into nested
 * Kotlin objects with the Apollo Android runtime. AppUsersQuery holds the variables, exposes them
 * both as a map and as an InputFieldMarshaller, and hands itself to OperationRequestBodyComposer
 * to build the request body. On the way back, the parse overloads pass the response to
 * SimpleOperationResponseParser, which calls responseFieldMapper. From there Data reads app_users,
 * App_users reads pageInfo and nodes, and each Node reads its loans, loan apps and linked objects.
 * Each nested data class reads its fields by index from its own RESPONSE_FIELDS array, so the
 * indexes in its invoke and marshaller must stay in step with that array.
 */
package unnamed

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
import app.loan.fragment.LoanMilestoneFragment
import fragment.LoanPropertyFragment
import java.util.Date
import okio.ByteString
import type.CustomType

/**
 * The six constructor values are the query's variables. first, after and servicerProfileGuid are
 * always sent; search, order and search_fields are Input wrappers that are sent only when defined.
 * servicerProfileGuid is not an argument of app_users: it is passed to every node's loans field as
 * servicer_profile_guid.
 */
data class AppUsersQuery(
    
    val first: Int
    ,
    
    val after: String
    ,
    
    val search: Input<String>
    ,
    
    val order: Input<String>
    ,
    
    val search_fields: Input<List<String>>
    ,
    
    val servicerProfileGuid: String
    
) : Query<AppUsersQuery.Data, AppUsersQuery.Data, Operation.Variables> {
  /**
   * Delegates to SimpleOperationResponseParser, which reads the JSON, builds Data through
   * responseFieldMapper and uses scalarTypeAdapters to convert the ID and ISO8601DATETIME values.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AppUsersQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so that the BufferedSource overload does the work;
   * every parse overload ends up on that same path.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AppUsersQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT instead of a caller-supplied registry, so custom scalar
   * conversion follows whatever that default provides.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<AppUsersQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<AppUsersQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries = false and withQueryDocument = true (compare the named overload
   * below), so the body carries the minified QUERY_DOCUMENT together with the variables written by
   * marshaller().
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Builds the same body as the overload above with ScalarTypeAdapters.DEFAULT, which decides how
   * servicerProfileGuid is written as CustomType.ID.
   */
  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a fresh map on each call. An absent optional leaves its key out, but a defined
        // Input holding null still adds its key with a null value. Example: search =
        // Input.absent() and order = Input.optional(null) give the keys first, after, order and
        // servicerProfileGuid, with order mapped to null.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        this["first"] = first
        this["after"] = after
        if (search.defined) {
          this["search"] = search.value
        }
        if (order.defined) {
          this["order"] = order.value
        }
        if (search_fields.defined) {
          this["search_fields"] = search_fields.value
        }
        this["servicerProfileGuid"] = servicerProfileGuid
                }

        // Writes the same variables as valueMap, in the same order but typed: first as an Int, the
        // strings as strings and servicerProfileGuid through the ID custom adapter. The request
        // composer uses this writer to emit the JSON variables object.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        writer.writeInt("first", first)
        writer.writeString("after", after)
        if (search.defined) {
          writer.writeString("search", search.value)
        }
        if (order.defined) {
          writer.writeString("order", order.value)
        }
        // A defined but null list writes null for search_fields. Otherwise each item is written as
        // a string in list order, so an empty list writes an empty JSON array.
        if (search_fields.defined) {
          writer.writeList("search_fields", search_fields.value?.let { value ->
            InputFieldWriter.ListWriter { listItemWriter ->
              value.forEach { value ->
                listItemWriter.writeString(value)
              }
            }
          })
        }
        // Written through the adapter for CustomType.ID, so the ScalarTypeAdapters given to
        // composeRequestBody decide its JSON form.
        writer.writeCustom("servicerProfileGuid", CustomType.ID, servicerProfileGuid)
        }
    }

  /**
   * The general form behind the two shorter overloads. autoPersistQueries asks the composer to add
   * the persisted-query data built from operationId(), and withQueryDocument controls whether
   * QUERY_DOCUMENT goes into the body.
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
   * Returned as-is and read by the request composer when persisted queries are requested.
   */
  override fun operationId(): String =
        "83e6133253002654041a22a8fd595613722d2d478df8051e2433d85b5d564a69"

  /**
   * Returns the minified text rather than OPERATION_DEFINITION, so requests carry no layout
   * whitespace.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the response data type and the wrapped type, so nothing is converted and a
   * null passes straight through.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands out the single variables object built at construction; its map and marshaller read the
   * constructor vals, so every call gives the same values.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Always the name appUsers, matching the name of the query in OPERATION_DEFINITION.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for reading the response. The parser supplies a reader for the top-level data
   * object, and Data.invoke reads app_users from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper.invoke { Data.invoke(it) }

  /**
   * Paging state for one app_users result. hasNextPage and hasPreviousPage are required, while
   * startCursor and endCursor may be null.
   */
  data class PageInfo(
    val __typename: String,
    val hasNextPage: Boolean,
    val startCursor: String?,
    val endCursor: String?,
    val hasPreviousPage: Boolean
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
writer.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
writer.writeString(RESPONSE_FIELDS[2], startCursor)
writer.writeString(RESPONSE_FIELDS[3], endCursor)
writer.writeBoolean(RESPONSE_FIELDS[4], hasPreviousPage)
      }

    companion object {
      /**
       * Index order here is the order that invoke and marshaller use: 0 __typename, 1 hasNextPage,
       * 2 startCursor, 3 endCursor, 4 hasPreviousPage. Only the two cursor entries are marked
       * optional.
       */
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
ResponseField.forString("startCursor", "startCursor", null, true, null),
ResponseField.forString("endCursor", "endCursor", null, true, null),
ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
          )
/**
 * Reads the five fields by index. A null __typename, hasNextPage or hasPreviousPage fails the
 * parse, while null cursors are kept as null.
 */
operator fun invoke(reader: ResponseReader): PageInfo {
return reader.run {
          PageInfo(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              hasNextPage = readBoolean(RESPONSE_FIELDS[1])!!,
              startCursor = readString(RESPONSE_FIELDS[2]),
              endCursor = readString(RESPONSE_FIELDS[3]),
              hasPreviousPage = readBoolean(RESPONSE_FIELDS[4])!!
          )
        }
      }
}
  }

  
  /**
   * Wraps a loan's property object. Only __typename is read directly; the address fields come
   * through Fragments, which reads LoanPropertyFragment from the same JSON object.
   */
  data class Loan_property(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
// The fragment writes its fields into the same writer, so the marshalled object stays flat as in
// the response, with no separate fragments key.
fragments.marshaller().marshal(writer)
}
companion object {
val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forString("__typename", "__typename", null, false, null)
          )
/**
 * Reads __typename first and then passes the same reader to Fragments, so both read from one JSON
 * object.
 */
operator fun invoke(reader: ResponseReader): Loan_property {
return reader.run {
          Loan_property(
            __typename = readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
          )
        }
      }
}
    fun fragments(): Fragments = fragments

    /**
     * Holds the fragment view of the same property object. The parent reaches it through
     * fragments(), and the fragment itself is reached through loanPropertyFragment().
     */
    data class Fragments(
      val loanPropertyFragment: LoanPropertyFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeFragment(loanPropertyFragment.marshaller())
      }
    fun loanPropertyFragment(): LoanPropertyFragment = loanPropertyFragment

    companion object {
/**
 * The single entry is a fragment field keyed by __typename with no conditions; readFragment calls
 * the given block with the current object's reader.
 */
val RESPONSE_FIELDS = arrayOf(
        ResponseField.forFragment("__typename", "__typename", null))
/**
 * The !! means that a null fragment result fails the whole response parse rather than leaving the
 * loan property half-filled.
 */
operator fun invoke(reader: ResponseReader): Fragments {
return reader.run {
          Fragments(
            loanPropertyFragment = readFragment<LoanPropertyFragment>(RESPONSE_FIELDS[0]) { reader ->
              LoanPropertyFragment(reader)
            }!!
          )
        }
      }
}
    }
  }

  
  /**
   * Same shape and reading order as Loan_property, but the milestone details come from
   * LoanMilestoneFragment.
   */
  data class Loan_milestone(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
fragments.marshaller().marshal(writer)
}
companion object {
val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forString("__typename", "__typename", null, false, null)
          )
/**
 * Reads __typename and then hands the same reader to Fragments, so the milestone fragment fields
 * come from this same object.
 */
operator fun invoke(reader: ResponseReader): Loan_milestone {
return reader.run {
          Loan_milestone(
            __typename = readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
          )
        }
      }
}
    fun fragments(): Fragments = fragments

    data class Fragments(
      val loanMilestoneFragment: LoanMilestoneFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeFragment(loanMilestoneFragment.marshaller())
      }
    fun loanMilestoneFragment(): LoanMilestoneFragment = loanMilestoneFragment

    companion object {
/**
 * A fragment field without conditions; its reader receives this milestone's object, and a null
 * result fails the parse through the !! below.
 */
val RESPONSE_FIELDS = arrayOf(
        ResponseField.forFragment("__typename", "__typename", null))
operator fun invoke(reader: ResponseReader): Fragments {
return reader.run {
          Fragments(
            loanMilestoneFragment = readFragment<LoanMilestoneFragment>(RESPONSE_FIELDS[0]) { reader ->
              LoanMilestoneFragment(reader)
            }!!
          )
        }
      }
}
    }
  }

  
  /**
   * One loan of a user, as selected under loans(servicer_profile_guid:). guid and both dates are
   * required; remote_id, loan_amount, active and loan_property may be null; loan_milestones must
   * be present but may hold null items.
   */
  data class Loan(
    val __typename: String,
    val guid: String,
    val remote_id: String?,
    val loan_amount: Double?,
    val created_at: Date,
    val updated_at: Date,
    val active: Boolean?,
    val loan_property: Loan_property?,
    val loan_milestones: List<Loan_milestone?>
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
// The cast to CustomTypeField only holds while index 1 is the forCustomType entry. Reordering
// RESPONSE_FIELDS without updating these indexes throws ClassCastException or writes values under
// the wrong names.
writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
writer.writeString(RESPONSE_FIELDS[2], remote_id)
writer.writeDouble(RESPONSE_FIELDS[3], loan_amount)
writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, created_at)
writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, updated_at)
writer.writeBoolean(RESPONSE_FIELDS[6], active)
writer.writeObject(RESPONSE_FIELDS[7], loan_property?.marshaller())
// Each milestone is written as an object, and null items are written as null, so the list keeps
// the positions it was parsed with.
writer.writeList(RESPONSE_FIELDS[8], loan_milestones) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
}

    /** The loan's guid, amount, dates and lists, under the names the loan mapper reads them by */
    fun id(): String = guid

    fun amount(): Double? = loan_amount

    fun createdAt(): Date = created_at

    fun updatedAt(): Date = updated_at

    fun active(): Boolean? = active

    fun property(): Loan_property? = loan_property

    fun loanMilestones(): List<Loan_milestone?> = loan_milestones

    companion object {
      /**
       * Entries 1, 4 and 5 are custom scalars converted by the ID and ISO8601DATETIME adapters.
       * For example, RESPONSE_FIELDS[4] is created_at, read back as a Date. Entries 7 and 8 get
       * their contents from the nested invoke calls.
       */
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
ResponseField.forString("remote_id", "remote_id", null, true, null),
ResponseField.forDouble("loan_amount", "loan_amount", null, true, null),
ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.ISO8601DATETIME, null),
ResponseField.forCustomType("updated_at", "updated_at", null, false, CustomType.ISO8601DATETIME, null),
ResponseField.forBoolean("active", "active", null, true, null),
ResponseField.forObject("loan_property", "loan_property", null, true, null),
ResponseField.forList("loan_milestones", "loan_milestones", null, false, null)
          )
/**
 * Reads the nine fields by index. guid, created_at, updated_at and the loan_milestones list are
 * !!-checked, so a null in any of them fails the parse; null items inside the list stay null.
 */
operator fun invoke(reader: ResponseReader): Loan {
return reader.run {
          Loan(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
              remote_id = readString(RESPONSE_FIELDS[2]),
              loan_amount = readDouble(RESPONSE_FIELDS[3]),
              created_at = readCustomType<Date>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!,
              updated_at = readCustomType<Date>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)!!,
              active = readBoolean(RESPONSE_FIELDS[6]),
              loan_property = readObject<Loan_property>(RESPONSE_FIELDS[7]) { reader ->
            Loan_property(reader)
          },
              loan_milestones = readList<Loan_milestone>(RESPONSE_FIELDS[8]) { reader ->
            reader.readObject<Loan_milestone> { reader ->
            Loan_milestone(reader)
          }
          }!!
          )
        }
      }
}
  }

  
  /**
   * One loan application of a user. guid, total_phases and phases_complete are required; every
   * other field may be null.
   */
  data class UserLoanApp(
    val __typename: String,
    val guid: String,
    val loan_id: String?,
    val submitted: Boolean?,
    val submitted_at: Date?,
    val created_at: Date?,
    val created_at_index: Int?,
    val updated_at: Date?,
    val total_phases: Int,
    val phases_complete: Int
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
// loan_id is an ID custom scalar rather than a plain string, so it goes through the same adapter
// as guid even when it is null.
writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, loan_id)
writer.writeBoolean(RESPONSE_FIELDS[3], submitted)
writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, submitted_at)
writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, created_at)
writer.writeInt(RESPONSE_FIELDS[6], created_at_index)
writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, updated_at)
writer.writeInt(RESPONSE_FIELDS[8], total_phases)
writer.writeInt(RESPONSE_FIELDS[9], phases_complete)
}

    /** The fields under the names the loan app mapper reads them by */
    val loanId: String?
      get() = loan_id

    val submittedAt: Date?
      get() = submitted_at

    val createdAt: Date?
      get() = created_at

    val createdAtIndex: Int?
      get() = created_at_index

    val updatedAt: Date?
      get() = updated_at

    val totalPhases: Int
      get() = total_phases

    val phasesComplete: Int
      get() = phases_complete

    companion object {
      /**
       * Three of the four date or ID entries are optional; only guid, total_phases and
       * phases_complete are marked required, matching the !! checks in invoke.
       */
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
ResponseField.forCustomType("loan_id", "loan_id", null, true, CustomType.ID, null),
ResponseField.forBoolean("submitted", "submitted", null, true, null),
ResponseField.forCustomType("submitted_at", "submitted_at", null, true, CustomType.ISO8601DATETIME, null),
ResponseField.forCustomType("created_at", "created_at", null, true, CustomType.ISO8601DATETIME, null),
ResponseField.forInt("created_at_index", "created_at_index", null, true, null),
ResponseField.forCustomType("updated_at", "updated_at", null, true, CustomType.ISO8601DATETIME, null),
ResponseField.forInt("total_phases", "total_phases", null, false, null),
ResponseField.forInt("phases_complete", "phases_complete", null, false, null)
          )
/**
 * Reads the ten fields in array order. A null total_phases or phases_complete fails the parse,
 * while missing dates and created_at_index stay null.
 */
operator fun invoke(reader: ResponseReader): UserLoanApp {
return reader.run {
          UserLoanApp(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
              loan_id = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField),
              submitted = readBoolean(RESPONSE_FIELDS[3]),
              submitted_at = readCustomType<Date>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField),
              created_at = readCustomType<Date>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField),
              created_at_index = readInt(RESPONSE_FIELDS[6]),
              updated_at = readCustomType<Date>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField),
              total_phases = readInt(RESPONSE_FIELDS[8])!!,
              phases_complete = readInt(RESPONSE_FIELDS[9])!!
          )
        }
      }
}
  }

  
  /**
   * Phone numbers of the borrower record linked to a user. Every phone may be null; only
   * __typename is required.
   */
  data class Loan_borrower(
    val __typename: String,
    val home_phone: String?,
    val cell_phone: String?,
    val work_phone: String?
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
writer.writeString(RESPONSE_FIELDS[1], home_phone)
writer.writeString(RESPONSE_FIELDS[2], cell_phone)
writer.writeString(RESPONSE_FIELDS[3], work_phone)
}

    /** The phones under the names the contact mapper reads them by */
    val homePhone: String?
      get() = home_phone

    val cellPhone: String?
      get() = cell_phone

    val workPhone: String?
      get() = work_phone

    companion object {
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forString("home_phone", "home_phone", null, true, null),
ResponseField.forString("cell_phone", "cell_phone", null, true, null),
ResponseField.forString("work_phone", "work_phone", null, true, null)
          )
operator fun invoke(reader: ResponseReader): Loan_borrower {
return reader.run {
          Loan_borrower(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              home_phone = readString(RESPONSE_FIELDS[1]),
              cell_phone = readString(RESPONSE_FIELDS[2]),
              work_phone = readString(RESPONSE_FIELDS[3])
          )
        }
      }
}
  }

  
  /**
   * Only the guid of the user's servicer profile is selected. It is an ID custom scalar and must
   * be present whenever the profile object is.
   */
  data class Servicer_profile(
    val __typename: String,
    val guid: String
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
}

    companion object {
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
          )
operator fun invoke(reader: ResponseReader): Servicer_profile {
return reader.run {
          Servicer_profile(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          )
        }
      }
}
  }

  
  /**
   * Both id and guid are required ID custom scalars, so a partner object missing either fails the
   * parse; the partner itself may be null on Node.
   */
  data class Partner(
    val __typename: String,
    val id: String,
    val guid: String
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
}

    companion object {
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
          )
operator fun invoke(reader: ResponseReader): Partner {
return reader.run {
          Partner(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
              guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          )
        }
      }
}
  }

  
  /**
   * Carries only the email of the account linked to a node, which may be null; the user object
   * itself is optional on Node.
   */
  data class User(
    val __typename: String,
    val email: String?
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
writer.writeString(RESPONSE_FIELDS[1], email)
}

    companion object {
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forString("email", "email", null, true, null)
          )
operator fun invoke(reader: ResponseReader): User {
return reader.run {
          User(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              email = readString(RESPONSE_FIELDS[1])
          )
        }
      }
}
  }

  
  /**
   * One app user in the page. id and guid are required; everything else may be null, including the
   * loans and user_loan_apps lists and their items.
   */
  data class Node(
    val __typename: String,
    val id: String,
    val guid: String,
    val first_name: String?,
    val last_name: String?,
    val unformatted_phone: String?,
    val allow_loan_app_access: Boolean?,
    val last_activity_at: Date?,
    val default_loan_guid: String?,
    val loans: List<Loan?>?,
    val user_loan_apps: List<UserLoanApp?>?,
    val servicer_profile: Servicer_profile?,
    val loan_borrower: Loan_borrower?,
    val partner: Partner?,
    val user: User?
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
writer.writeString(RESPONSE_FIELDS[3], first_name)
writer.writeString(RESPONSE_FIELDS[4], last_name)
writer.writeString(RESPONSE_FIELDS[5], unformatted_phone)
writer.writeBoolean(RESPONSE_FIELDS[6], allow_loan_app_access)
writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, last_activity_at)
// default_loan_guid is an ID custom scalar, so it is written through the ID adapter rather than
// writeString.
writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, default_loan_guid)
// A null list is written as null, and null items inside it are written as null objects, so
// positions match the parsed response.
writer.writeList(RESPONSE_FIELDS[9], loans) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
writer.writeList(RESPONSE_FIELDS[10], user_loan_apps) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
writer.writeObject(RESPONSE_FIELDS[11], servicer_profile?.marshaller())
writer.writeObject(RESPONSE_FIELDS[12], loan_borrower?.marshaller())
writer.writeObject(RESPONSE_FIELDS[13], partner?.marshaller())
writer.writeObject(RESPONSE_FIELDS[14], user?.marshaller())
}

    /** The fields under the names the contact mapper reads them by */
    val firstName: String?
      get() = first_name

    val lastName: String?
      get() = last_name

    val unformattedPhone: String?
      get() = unformatted_phone

    val allowLoanAppAccess: Boolean?
      get() = allow_loan_app_access

    val lastActivityAt: Date?
      get() = last_activity_at

    val defaultLoanGuid: String?
      get() = default_loan_guid

    val userLoanApps: List<UserLoanApp?>?
      get() = user_loan_apps

    val servicerProfile: Servicer_profile?
      get() = servicer_profile

    val loanBorrower: Loan_borrower?
      get() = loan_borrower

    companion object {
      /**
       * Entry 9 binds the loans argument servicer_profile_guid to the servicerProfileGuid
       * variable, so any field key built from this entry resolves that variable from the query's
       * variables. No other entry here takes arguments.
       */
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
ResponseField.forString("first_name", "first_name", null, true, null),
ResponseField.forString("last_name", "last_name", null, true, null),
ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
ResponseField.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true, null),
ResponseField.forCustomType("last_activity_at", "last_activity_at", null, true, CustomType.ISO8601DATETIME, null),
ResponseField.forCustomType("default_loan_guid", "default_loan_guid", null, true, CustomType.ID, null),
ResponseField.forList("loans", "loans", mapOf<String, Any>("servicer_profile_guid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "servicerProfileGuid")), true, null),
ResponseField.forList("user_loan_apps", "user_loan_apps", null, true, null),
ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null),
ResponseField.forObject("loan_borrower", "loan_borrower", null, true, null),
ResponseField.forObject("partner", "partner", null, true, null),
ResponseField.forObject("user", "user", null, true, null)
          )
/**
 * Builds each nested object through its own invoke. Optional objects and lists become null when
 * the JSON value is null, and a failure in any nested read fails this node's read too.
 */
operator fun invoke(reader: ResponseReader): Node {
return reader.run {
          Node(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
              guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!,
              first_name = readString(RESPONSE_FIELDS[3]),
              last_name = readString(RESPONSE_FIELDS[4]),
              unformatted_phone = readString(RESPONSE_FIELDS[5]),
              allow_loan_app_access = readBoolean(RESPONSE_FIELDS[6]),
              last_activity_at = readCustomType<Date>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField),
              default_loan_guid = readCustomType<String>(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField),
              loans = readList<Loan>(RESPONSE_FIELDS[9]) { reader ->
            reader.readObject<Loan> { reader ->
            Loan(reader)
          }
          },
              user_loan_apps = readList<UserLoanApp>(RESPONSE_FIELDS[10]) { reader ->
            reader.readObject<UserLoanApp> { reader ->
            UserLoanApp(reader)
          }
          },
              servicer_profile = readObject<Servicer_profile>(RESPONSE_FIELDS[11]) { reader ->
            Servicer_profile(reader)
          },
              loan_borrower = readObject<Loan_borrower>(RESPONSE_FIELDS[12]) { reader ->
            Loan_borrower(reader)
          },
              partner = readObject<Partner>(RESPONSE_FIELDS[13]) { reader ->
            Partner(reader)
          },
              user = readObject<User>(RESPONSE_FIELDS[14]) { reader ->
            User(reader)
          }
          )
        }
      }
}
  }

  /**
   * One page of app users. pageInfo and filteredTotal are required; nodes may be null or hold null
   * entries.
   */
  data class App_users(
    val __typename: String,
    val pageInfo: PageInfo,
    val filteredTotal: Int,
    val nodes: List<Node?>?
  ) {fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeString(RESPONSE_FIELDS[0], __typename)
// pageInfo is non-null, so its marshaller is always written; the nodes list follows through the
// list writer.
writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
writer.writeInt(RESPONSE_FIELDS[2], filteredTotal)
writer.writeList(RESPONSE_FIELDS[3], nodes) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
}

    /** filteredTotal, under the name the contacts list reads it by */
    val totalCount: Int
      get() = filteredTotal

    companion object {
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
ResponseField.forList("nodes", "nodes", null, true, null)
          )
/**
 * pageInfo and filteredTotal are !!-checked, so a page without them fails the parse; nodes are
 * read item by item through Node.invoke.
 */
operator fun invoke(reader: ResponseReader): App_users {
return reader.run {
          App_users(
              __typename = readString(RESPONSE_FIELDS[0])!!,
              pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
            PageInfo(reader)
          }!!,
              filteredTotal = readInt(RESPONSE_FIELDS[2])!!,
              nodes = readList<Node>(RESPONSE_FIELDS[3]) { reader ->
            reader.readObject<Node> { reader ->
            Node(reader)
          }
          }
          )
        }
      }
}
  }

  /**
   * Root of the response. app_users is nullable, so a null app_users yields Data with app_users =
   * null rather than an exception.
   */
  data class Data(val app_users: App_users?) : Operation.Data {
    /** app_users, under the name the contacts list reads it by */
    val appUsers: App_users?
      get() = app_users
/**
 * Writes app_users back under the same response name, giving the shape the parser read; a null
 * app_users is written as null.
 */
override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
writer.writeObject(RESPONSE_FIELDS[0], app_users?.marshaller())
      }

    companion object {
      /**
       * The argument map binds the app_users arguments to the first, after, search, order and
       * search_fields variables. servicerProfileGuid is not among them because it belongs to
       * Node's loans field.
       */
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject("app_users", "app_users", mapOf<String, Any>("first" to mapOf<String, Any>("kind" to "Variable", "variableName" to "first"), "after" to mapOf<String, Any>("kind" to "Variable", "variableName" to "after"), "search" to mapOf<String, Any>("kind" to "Variable", "variableName" to "search"), "order" to mapOf<String, Any>("kind" to "Variable", "variableName" to "order"), "search_fields" to mapOf<String, Any>("kind" to "Variable", "variableName" to "search_fields")), true, null)
          )
/**
 * Reads the single app_users entry and builds the whole tree below it through App_users.invoke.
 */
operator fun invoke(reader: ResponseReader): Data {
return reader.run {
          Data(
              app_users = readObject<App_users>(RESPONSE_FIELDS[0]) { reader ->
            App_users(reader)
          }
          )
        }
      }
}
  }

  companion object {
    /**
     * Fixed name object returned by name(); its value matches the query name in
     * OPERATION_DEFINITION.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "appUsers"
    }
    /**
     * Also carries the two fragment definitions, because the selection spreads
     * LoanPropertyFragment and LoanMilestoneFragment. The field names selected here are the
     * response names that the RESPONSE_FIELDS entries read.
     */
    const val OPERATION_DEFINITION =
        "query appUsers(${'$'}first: Int!, ${'$'}after: String!, ${'$'}search: String, ${'$'}order: String, ${'$'}search_fields: [String!], ${'$'}servicerProfileGuid: ID!) {\n  app_users(first: ${'$'}first, after: ${'$'}after, search: ${'$'}search, order: ${'$'}order, search_fields: ${'$'}search_fields) {\n    __typename\n    pageInfo {\n      __typename\n      hasNextPage\n      startCursor\n      endCursor\n      hasPreviousPage\n    }\n    filteredTotal\n    nodes {\n      __typename\n      id\n      guid\n      first_name\n      last_name\n      unformatted_phone\n      allow_loan_app_access\n      last_activity_at\n      default_loan_guid\n      loans(servicer_profile_guid: ${'$'}servicerProfileGuid) {\n        __typename\n        guid\n        remote_id\n        loan_amount\n        created_at\n        updated_at\n        active\n        loan_property {\n          __typename\n          ...LoanPropertyFragment\n        }\n        loan_milestones {\n          __typename\n          ...LoanMilestoneFragment\n        }\n      }\n      user_loan_apps {\n        __typename\n        guid\n        loan_id\n        submitted\n        submitted_at\n        created_at\n        created_at_index\n        updated_at\n        total_phases\n        phases_complete\n      }\n      servicer_profile {\n        __typename\n        guid\n      }\n      loan_borrower {\n        __typename\n        home_phone\n        cell_phone\n        work_phone\n      }\n      partner {\n        __typename\n        id\n        guid\n      }\n      user {\n        __typename\n        email\n      }\n    }\n  }\n}\nfragment LoanPropertyFragment on LoanProperty {\n  __typename\n  street\n  city\n  state\n  zip\n}\nfragment LoanMilestoneFragment on LoanMilestone {\n  __typename\n  completed\n  isCurrentMilestone\n  notes\n  status\n  status_time\n  loan_milestone_definition {\n    __typename\n    step\n    name\n    description\n    client_msg\n    partner_msg\n    originator_msg\n  }\n}"
    /**
     * Minified once when the companion is initialised and then reused by queryDocument() for every
     * request.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(OPERATION_DEFINITION)
  }
}
