/*
 * Defines a GraphQL query that fetches one app user by GUID and turns the response into typed
 * Kotlin objects. The variables object supplies appUserGuid both when the request body is composed
 * and to callers asking for a value map. On parsing, responseFieldMapper hands the reader to
 * Data.map, which reads the optional app_user through App_user.map. App_user.map reads __typename
 * and then delegates the remaining fields to Fragments.map and on to LoanAppUserFragment. The
 * marshallers walk the same tree in reverse to write the objects back out.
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
import app.loan.fragment.LoanAppUserFragment
import okio.ByteString
import app.filter.ScalarType

data class AppUserQuery(
  val appUserGuid: String
) : Query<AppUserQuery.Data, AppUserQuery.Data, Operation.Variables> {
  /**
   * All parse overloads funnel into this one: the ByteString variants wrap the bytes in a Buffer
   * first, and the variants without adapters fill in ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AppUserQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AppUserQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<AppUserQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<AppUserQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The two shorter composeRequestBody overloads call the composer with auto-persisting turned off
   * and the query document included, matching the argument order of the three-parameter overload
   * below.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Marked transient, so this field is left out of Java serialization of the data class. The
   * object reads appUserGuid from the enclosing query each time it is asked.
   */
  @Transient
  private val variables = object : Operation.Variables() {
    // The GUID is written as the custom scalar ScalarType.ID, so the adapters passed to the
    // composer govern its encoding. valueMap below returns the raw string under the same key.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("appUserGuid", ScalarType.ID, appUserGuid)
    }

    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("appUserGuid", appUserGuid)
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The mapper returned here is how the parser turns the response's data into a Data instance, by
   * delegating to Data.map.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<AppUserQuery.Data> =
      ResponseFieldMapper.invoke { responseReader ->
        AppUserQuery.Data.map(responseReader)
      }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returned unchanged as the operation's fixed identifier. It is not computed from QUERY_DOCUMENT
   * at runtime.
   */
  override fun operationId(): String = "bee6f94dbceb897c54984bd4625f92b23ff42b2784c82b2a9a525a3c5913e4c1"

  /**
   * Both the data and wrapped-data type parameters of Query are Data, so the value is returned as
   * is, null included.
   */
  override fun wrapData(`data`: AppUserQuery.Data?): AppUserQuery.Data? = data

  /**
   * This wraps any data for this entire query and maps it to an App_user
   */
  data class Data(
    val app_user: App_user?
  ) : Operation.Data {
    /**
     * When app_user is null, the safe call skips its marshaller and a null object is written.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0], app_user?.marshaller())
    }

    companion object {
      /**
       * The argument map binds the GraphQL argument guid to the variable appUserGuid rather than
       * to a literal. The true marks the field as optional, matching the nullable app_user
       * property.
       */
      private val FIELDS = arrayOf(
        ResponseField.forObject("app_user", "app_user", mapOf<String, Any?>(
          "guid" to mapOf<String, Any?>(
            "kind" to "Variable",
            "variableName" to "appUserGuid"
          )
        ), true, null)
      )

      /**
       * readObject invokes the lambda only when the object is present, so a null app_user in the
       * response yields Data(app_user = null).
       */
      fun map(reader: ResponseReader): Data = Data(
        app_user = reader.readObject(FIELDS[0]) { reader ->
          App_user.map(reader)
        }
      )
    }
  }

  /**
   * This is the parent of the Fragments object, maps itself onto
   * a AppUser object
   */
  data class App_user(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * __typename is written first, then the fragment's marshaller writes its fields into the same
     * writer, so those fields sit at this object's level rather than nested.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The !! throws a NullPointerException if __typename comes back null, since that field is
       * declared non-optional. Fragments.map then reads from the same reader, so the fragment's
       * fields come from this same object.
       */
      fun map(reader: ResponseReader): App_user = App_user(
        __typename = reader.readString(FIELDS[0])!!,
        fragments = Fragments.map(reader)
      )
    }

    /**
     * Contains the Fragments of the AppUserQuery under this level of the hierarchy
     */
    data class Fragments(
      val loanAppUserFragment: LoanAppUserFragment
    ) {
      /**
       * writeFragment merges the fragment's fields into the enclosing object instead of adding a
       * named child.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(loanAppUserFragment.marshaller())
      }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! makes a null fragment result throw a NullPointerException instead of producing a
         * Fragments without data.
         */
        fun map(reader: ResponseReader): Fragments = Fragments(
          loanAppUserFragment = reader.readFragment(FIELDS[0]) { reader ->
            LoanAppUserFragment.map(reader)
          }!!
        )
      }
    }
  }

  companion object {
    /**
     * LoanAppUserFragment spreads LoanMilestoneFragment and LoanPropertyFragment, so all three
     * fragment definitions must stay in this text for the server to accept it. ${'$'} yields a
     * literal dollar sign, trimMargin strips everything up to each '|', and minify then compacts
     * the result.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query AppUser(${'$'}appUserGuid: ID!) {
        |  app_user(guid: ${'$'}appUserGuid) {
        |    __typename
        |    ...LoanAppUserFragment
        |  }
        |}
        |fragment LoanAppUserFragment on AppUser {
        |  __typename
        |  id
        |  guid
        |  first_name
        |  last_name
        |  unformatted_phone
        |  allow_loan_app_access
        |  last_activity_at
        |  default_loan_guid
        |  user_loan_apps {
        |    __typename
        |    guid
        |    loan_id
        |    submitted
        |    submitted_at
        |    created_at
        |    created_at_index
        |    updated_at
        |    total_phases
        |    phases_complete
        |  }
        |  servicer_profile {
        |    __typename
        |    guid
        |  }
        |  loans {
        |    __typename
        |    guid
        |    created_at
        |    updated_at
        |    loan_milestones {
        |      __typename
        |      ...LoanMilestoneFragment
        |    }
        |    loan_property {
        |      __typename
        |      ...LoanPropertyFragment
        |    }
        |    loan_amount
        |    active
        |  }
        |  loan_borrower {
        |    __typename
        |    home_phone
        |    cell_phone
        |    work_phone
        |  }
        |  partner {
        |    __typename
        |    id
        |    guid
        |  }
        |  user {
        |    __typename
        |    email
        |  }
        |}
        |fragment LoanMilestoneFragment on LoanMilestone {
        |  __typename
        |  completed
        |  isCurrentMilestone
        |  notes
        |  status
        |  status_time
        |  loan_milestone_definition {
        |    __typename
        |    step
        |    name
        |    description
        |    client_msg
        |    partner_msg
        |    originator_msg
        |  }
        |}
        |fragment LoanPropertyFragment on LoanProperty {
        |  __typename
        |  street
        |  city
        |  state
        |  zip
        |}
        """.trimMargin()
    )

    /**
     * The name returned must match the operation name declared in the document, which is "query
     * AppUser".
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AppUser"
    }
  }
}
