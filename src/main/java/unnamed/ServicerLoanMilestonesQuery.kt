/*
 * Defines a GraphQL query with no variables that fetches the servicer profile's organization and
 * its list of default loan milestone definitions, each with an id and a name. The Apollo runtime
 * sends the minified QUERY_DOCUMENT, then parses the JSON reply through responseFieldMapper.
 * Parsing descends through nested data classes in the order Data, Servicer_profile, Organization,
 * DefaultLoanMilestoneDefinition. Each class reads its fields from its own RESPONSE_FIELDS array,
 * and its marshaller writes them back by the same indexes.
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
 * fetch the servicer organization's default loan milestone definitions
 */
class ServicerLoanMilestonesQuery : Query<ServicerLoanMilestonesQuery.Data, ServicerLoanMilestonesQuery.Data, Operation.Variables> {
  /**
   * Hands the reply to SimpleOperationResponseParser, which builds Data through
   * responseFieldMapper and collects any GraphQL errors into the Response.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerLoanMilestonesQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so that byte input reuses the BufferedSource path above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerLoanMilestonesQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so custom scalars such as CustomType.ID are converted only by
   * the built-in adapters.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ServicerLoanMilestonesQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ServicerLoanMilestonesQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags passed are autoPersistQueries false and withQueryDocument true, so the full query
   * text always goes in the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun operationId(): String = "8cfff627737b3a37af5e0ebdf86dd51de61ce32283f862f00316878cc53230f1"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the data unchanged, since this query's wrapped type and data type are the same Data
   * class.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query takes no arguments, so the body carries the empty variables object.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.invoke(responseReader)
  }

  /**
   * Unlike the two overloads above, this one lets the caller choose whether to send the document
   * and whether to use persisted queries.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val servicer_profile: Servicer_profile?
  ) : Operation.Data {
    // When servicer_profile is null, a null object is written instead of calling a marshaller.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(Data.RESPONSE_FIELDS[0], this.servicer_profile?.marshaller())
    }

    companion object {
      /**
       * The last argument to forObject is true, so servicer_profile may be absent or null in the
       * reply.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          servicer_profile = reader.readObject(Data.RESPONSE_FIELDS[0])
            { reader1 -> Servicer_profile.invoke(reader1) }
        )
      }
    }
  }

  data class Servicer_profile(
    val __typename: String,
    val organization: Organization?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(Servicer_profile.RESPONSE_FIELDS[0], this.__typename)
      writer.writeObject(Servicer_profile.RESPONSE_FIELDS[1], this.organization?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("organization", "organization", null, true, null)
      )

      /**
       * The !! after readString means a missing __typename throws a NullPointerException instead
       * of producing a partial object.
       */
      operator fun invoke(reader: ResponseReader): Servicer_profile {
        return Servicer_profile(
          __typename = reader.readString(Servicer_profile.RESPONSE_FIELDS[0])!!,
          organization = reader.readObject(Servicer_profile.RESPONSE_FIELDS[1])
            { reader1 -> Organization.invoke(reader1) }
        )
      }
    }
  }

  data class Organization(
    val __typename: String,
    val defaultLoanMilestoneDefinitions: List<DefaultLoanMilestoneDefinition?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(Organization.RESPONSE_FIELDS[0], this.__typename)
      // Refers to the same index as readList in invoke below. A null list skips the forEach, and
      // each null element is written as a null object.
      writer.writeList(RESPONSE_FIELDS[1],
          this.defaultLoanMilestoneDefinitions) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("defaultLoanMilestoneDefinitions", "defaultLoanMilestoneDefinitions", null, true, null)
      )

      /**
       * Each list element is read as a nested object. Null entries stay null, so the list type
       * allows both a null list and null items.
       */
      operator fun invoke(reader: ResponseReader): Organization {
        return Organization(
          __typename = reader.readString(Organization.RESPONSE_FIELDS[0])!!,
          defaultLoanMilestoneDefinitions = reader.readList(Organization.RESPONSE_FIELDS[1]) { reader1 ->
              reader1.readObject { reader2 ->
            DefaultLoanMilestoneDefinition.invoke(reader2)
          } }
        )
      }
    }
  }

  data class DefaultLoanMilestoneDefinition(
    val __typename: String,
    val id: String,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(DefaultLoanMilestoneDefinition.RESPONSE_FIELDS[0], this.__typename)
      // The cast is needed because RESPONSE_FIELDS is typed as plain ResponseField. It holds only
      // while index 1 stays the forCustomType entry.
      writer.writeCustom(DefaultLoanMilestoneDefinition.RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this.id)
      writer.writeString(DefaultLoanMilestoneDefinition.RESPONSE_FIELDS[2], this.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): DefaultLoanMilestoneDefinition {
        return DefaultLoanMilestoneDefinition(
          __typename = reader.readString(DefaultLoanMilestoneDefinition.RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<String>(DefaultLoanMilestoneDefinition.RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          name = reader.readString(DefaultLoanMilestoneDefinition.RESPONSE_FIELDS[2])
        )
      }
    }
  }

  companion object {
    /**
     * The field names here must match the RESPONSE_FIELDS entries of each class. __typename is
     * requested at every level because every class reads it with !!.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query servicerLoanMilestones {
      |  servicer_profile {
      |    __typename
      |    organization {
      |      __typename
      |      defaultLoanMilestoneDefinitions {
      |        __typename
      |        id
      |        name
      |      }
      |    }
      |  }
      |}
      """.trimMargin()
    )

    /**
     * Returns the same name as the query declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "servicerLoanMilestones"
    }
  }
}
