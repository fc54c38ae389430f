/*
 * Defines one GraphQL query for a page of servicer profiles and turns its JSON reply into nested
 * Kotlin objects. The query object holds the paging and filter values. Its variables object and
 * VariablesMarshaller both serialize those values, and composeRequestBody builds the request body
 * from them and the query text. On the way back, parse hands the bytes to the library parser,
 * which calls responseFieldMapper and so Data.map, which in turn works down through
 * ServicerProfiles, PageInfo, Node and Node's child objects. Each response class keeps a private
 * RESPONSE_FIELDS array, and its map and marshaller must use the same positions in it.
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
import java.io.IOException
import okio.ByteString
import type.CustomType

/**
 * Holds the four query variables: first and after are always sent, while search and order are
 * Input wrappers sent only when defined. Two instances with the same four values are equal and
 * hash alike, so either can stand for the same request in a map or set.
 */
public class ServicerProfilesQuery(
    public val first: Int,
    public val after: String,
    public val search: Input<String>,
    public val order: Input<String>
) : Query<ServicerProfilesQuery.Data, ServicerProfilesQuery.Data, Operation.Variables> {
  /**
   * Every other parse overload ends here; the library parser reads the JSON from the source and
   * builds Data through responseFieldMapper.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerProfilesQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so the stream-based overload can read them.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerProfilesQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT; the id and guid fields of Node and DefaultCode are
   * read as String through these adapters.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ServicerProfilesQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ServicerProfilesQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full query text with autoPersistQueries false and withQueryDocument true, the same
   * flags the no-argument overload below uses.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each call builds a new VariablesMarshaller over the outer query, so values are read at write
    // time.
    public override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@ServicerProfilesQuery)

    // LinkedHashMap keeps insertion order, so the map lists first, after, search and order in the
    // same order VariablesMarshaller writes them.
    public override fun valueMap(): Map<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      map["first"] = this@ServicerProfilesQuery.first
      map["after"] = this@ServicerProfilesQuery.after
      // Optional inputs are only sent when they were explicitly set
      if (this@ServicerProfilesQuery.search.defined) {
        // A defined Input whose value is null still puts the key into the map, with a null value.
        map["search"] = this@ServicerProfilesQuery.search.value
      }
      if (this@ServicerProfilesQuery.order.defined) {
        map["order"] = this@ServicerProfilesQuery.order.value
      }
      return map
    }
  }

  public override fun operationId(): String = OPERATION_ID

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns data unchanged, since Data serves as both the raw and the wrapped result type.
   */
  public override fun wrapData(data: Data?): Data? = data

  public override fun variables(): Operation.Variables = variables

  /**
   * The lambda delegates straight to Data.map, so every nested response type is built from inside
   * this one call.
   */
  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.map(responseReader)
  }

  /**
   * Both flags pass straight to the library composer, which takes the variables from variables()
   * and the text from queryDocument().
   */
  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Compares all four variables; search and order rely on Input's own equality to tell defined
   * from undefined values.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ServicerProfilesQuery) {
      return false
    }
    val that = other
    return (this.first == that.first) && (this.after == that.after) && (this.search == that.search) &&
        (this.order == that.order)
  }

  /**
   * Starts from first itself rather than its hash, then folds in each field with the
   * multiply-by-31 step. For first = 2 and after = "a" (hash 97), the partial value is 2 * 31 + 97
   * = 159. Int overflow wraps silently and only changes the hash value.
   */
  public override fun hashCode(): Int {
    var h = this.first
    h = h * 31 + this.after.hashCode()
    h = h * 31 + this.search.hashCode()
    h = h * 31 + this.order.hashCode()
    return h
  }

  public override fun toString(): String = "ServicerProfilesQuery(first=$first, after=$after, search=$search, order=$order)"

  /**
   * Top-level response data; servicerProfiles is null when the server returns null for
   * servicer_profiles, which RESPONSE_FIELDS declares as optional.
   */
  public class Data(
    public val servicerProfiles: ServicerProfiles?
  ) : Operation.Data {
    /**
     * Writes null when servicerProfiles is null, because the safe call then supplies no
     * marshaller.
     */
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], servicerProfiles?.marshaller())
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      val that = other
      return (this.servicerProfiles == that.servicerProfiles)
    }

    public override fun hashCode(): Int {
      return servicerProfiles?.hashCode() ?: 0
    }

    public override fun toString(): String = "Data(servicer_profiles=$servicerProfiles)"

    public companion object {
      /**
       * The argument map refers to the four operation variables by name instead of copying their
       * values, so the field is tied to whatever first, after, search and order this query holds.
       * The true flag marks the field as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("servicer_profiles", "servicer_profiles", mapOf<String, Any>("first"
          to mapOf<String, Any>("kind" to "Variable", "variableName" to "first"), "after" to mapOf<String, Any>("kind"
          to "Variable", "variableName" to "after"), "search" to mapOf<String, Any>("kind" to "Variable", "variableName"
          to "search"), "order" to mapOf<String, Any>("kind" to "Variable", "variableName" to "order")), true, null))

      /**
       * Reads the single object field and builds ServicerProfiles from the nested reader; a null
       * object gives Data with a null servicerProfiles.
       */
      public fun map(reader: ResponseReader): Data {
        val servicerProfiles = reader.readObject<ServicerProfiles>(RESPONSE_FIELDS[0]) { objectReader ->
          ServicerProfiles.map(objectReader)
        }
        return Data(servicerProfiles)
      }
    }
  }

  /**
   * One page of results: pageInfo for paging, filteredTotal as a count, and nodes as a list that
   * may itself be null and may hold null entries.
   */
  public class ServicerProfiles(
    public val __typename: String,
    public val pageInfo: PageInfo,
    public val filteredTotal: Int,
    public val nodes: List<Node?>?
  ) {
      /**
       * Returns filteredTotal; this class keeps no separate total field.
       */
      public val totalCount: Int get() = filteredTotal
    /**
     * The write order follows RESPONSE_FIELDS indices 0 to 3, matching the read order in map
     * below.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
        writer.writeInt(RESPONSE_FIELDS[2], filteredTotal)
        // A null list writes no items; a null entry inside the list is written as a null object,
        // because the safe call gives no marshaller.
        writer.writeList(RESPONSE_FIELDS[3], nodes) { value, listItemWriter ->
          if (value != null)  {
            for (item in value)   {
              listItemWriter.writeObject(item?.marshaller())
            }
          }
        }
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ServicerProfiles) {
        return false
      }
      val that = other
      // nodes is compared with List equality, so two pages match only when their nodes are equal
      // item by item and in the same order.
      return (this.__typename == that.__typename) && (this.pageInfo == that.pageInfo) &&
          (this.filteredTotal == that.filteredTotal) && (this.nodes == that.nodes)
    }

    public override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h = h * 31 + this.pageInfo.hashCode()
      h = h * 31 + this.filteredTotal
      h = h * 31 + (nodes?.hashCode() ?: 0)
      return h
    }

    public override fun toString(): String = "Servicer_profiles(__typename=$__typename, pageInfo=$pageInfo, filteredTotal=$filteredTotal, nodes=$nodes)"

    public companion object {
      /**
       * Only nodes is optional here; __typename, pageInfo and filteredTotal are marked required,
       * and map enforces that with !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null), ResponseField.forInt("filteredTotal", "filteredTotal", null, false,
          null), ResponseField.forList("nodes", "nodes", null, true, null))

      /**
       * Each !! throws NullPointerException when the reply gives null for a required field, so a
       * malformed page stops the mapping instead of producing a partial object.
       */
      public fun map(reader: ResponseReader): ServicerProfiles {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { objectReader ->
          PageInfo.map(objectReader)
        }!!
        val filteredTotal = reader.readInt(RESPONSE_FIELDS[2])!!
        // Each list item is read as an object through Node.map; items the server sends as null
        // stay null in the list.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[3]) { listItemReader ->
          listItemReader.readObject<Node> { nodeReader ->
            Node.map(nodeReader)
          }
        }
        return ServicerProfiles(__typename, pageInfo, filteredTotal, nodes)
      }
    }
  }

  /**
   * Paging data: endCursor may be null, while __typename and hasNextPage are non-null by type and
   * enforced in map.
   */
  public class PageInfo(
    public val __typename: String,
    public val hasNextPage: Boolean,
    public val endCursor: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
        writer.writeString(RESPONSE_FIELDS[2], endCursor)
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is PageInfo) {
        return false
      }
      val that = other
      return (this.__typename == that.__typename) && (this.hasNextPage == that.hasNextPage) &&
          (this.endCursor == that.endCursor)
    }

    public override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      // A boolean adds 1 or 0. For example, a __typename hash h0 with hasNextPage true and
      // endCursor null gives (h0 * 31 + 1) * 31.
      h = h * 31 + (if (this.hasNextPage) 1 else 0)
      h = h * 31 + (endCursor?.hashCode() ?: 0)
      return h
    }

    public override fun toString(): String = "PageInfo(__typename=$__typename, hasNextPage=$hasNextPage, endCursor=$endCursor)"

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null), ResponseField.forString("endCursor", "endCursor", null, true,
          null))

      /**
       * Reads the three fields in array order; a null __typename or hasNextPage throws at the !!.
       */
      public fun map(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val hasNextPage = reader.readBoolean(RESPONSE_FIELDS[1])!!
        val endCursor = reader.readString(RESPONSE_FIELDS[2])
        return PageInfo(__typename, hasNextPage, endCursor)
      }
    }
  }

  /**
   * One profile entry: only __typename, id and guid are required, and every other field is
   * nullable and stays null when the reply gives null.
   */
  public class Node(
    public val __typename: String,
    public val id: String,
    public val guid: String,
    public val profile_url: String?,
    public val name: String?,
    public val last_name: String?,
    public val title: String?,
    public val website: String?,
    public val effective_company_name: String?,
    public val display_license: String?,
    public val header_img_url: String?,
    public val formatted_address: String?,
    public val unformatted_phone: String?,
    public val office_unformatted_phone: String?,
    public val default_code: DefaultCode?,
    public val effective_bio: EffectiveBio?,
    public val display_share_button: Boolean?,
    public val user: User?
  ) {
    /**
     * Writes all 18 fields at the same indices map reads them from; id and guid go through
     * writeCustom so the adapters for CustomType.ID handle them.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The cast is needed because RESPONSE_FIELDS is typed as plain ResponseField; indices 1
        // and 2 must stay forCustomType entries, or the cast fails at run time.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
        writer.writeString(RESPONSE_FIELDS[3], profile_url)
        writer.writeString(RESPONSE_FIELDS[4], name)
        writer.writeString(RESPONSE_FIELDS[5], last_name)
        writer.writeString(RESPONSE_FIELDS[6], title)
        writer.writeString(RESPONSE_FIELDS[7], website)
        writer.writeString(RESPONSE_FIELDS[8], effective_company_name)
        writer.writeString(RESPONSE_FIELDS[9], display_license)
        writer.writeString(RESPONSE_FIELDS[10], header_img_url)
        writer.writeString(RESPONSE_FIELDS[11], formatted_address)
        writer.writeString(RESPONSE_FIELDS[12], unformatted_phone)
        writer.writeString(RESPONSE_FIELDS[13], office_unformatted_phone)
        writer.writeObject(RESPONSE_FIELDS[14], default_code?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[15], effective_bio?.marshaller())
        writer.writeBoolean(RESPONSE_FIELDS[16], display_share_button)
        writer.writeObject(RESPONSE_FIELDS[17], user?.marshaller())
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Node) {
        return false
      }
      val that = other
      return (this.__typename == that.__typename) && (this.id == that.id) && (this.guid == that.guid) &&
          (this.profile_url == that.profile_url) && (this.name == that.name) && (this.last_name == that.last_name)
          && (this.title == that.title) && (this.website == that.website) && (this.effective_company_name ==
          that.effective_company_name) && (this.display_license == that.display_license) &&
          (this.header_img_url == that.header_img_url) && (this.formatted_address == that.formatted_address)
          && (this.unformatted_phone == that.unformatted_phone) && (this.office_unformatted_phone ==
          that.office_unformatted_phone) && (this.default_code == that.default_code) && (this.effective_bio ==
          that.effective_bio) && (this.display_share_button == that.display_share_button) && (this.user ==
          that.user)
    }

    /**
     * Folds the 18 fields in declaration order with the multiply-by-31 step; each null optional
     * field adds 0 before the next multiply.
     */
    public override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h = h * 31 + this.id.hashCode()
      h = h * 31 + this.guid.hashCode()
      h = h * 31 + (profile_url?.hashCode() ?: 0)
      h = h * 31 + (name?.hashCode() ?: 0)
      h = h * 31 + (last_name?.hashCode() ?: 0)
      h = h * 31 + (title?.hashCode() ?: 0)
      h = h * 31 + (website?.hashCode() ?: 0)
      h = h * 31 + (effective_company_name?.hashCode() ?: 0)
      h = h * 31 + (display_license?.hashCode() ?: 0)
      h = h * 31 + (header_img_url?.hashCode() ?: 0)
      h = h * 31 + (formatted_address?.hashCode() ?: 0)
      h = h * 31 + (unformatted_phone?.hashCode() ?: 0)
      h = h * 31 + (office_unformatted_phone?.hashCode() ?: 0)
      h = h * 31 + (default_code?.hashCode() ?: 0)
      h = h * 31 + (effective_bio?.hashCode() ?: 0)
      h = h * 31 + (display_share_button?.hashCode() ?: 0)
      h = h * 31 + (user?.hashCode() ?: 0)
      return h
    }

    public override fun toString(): String = "Node(__typename=$__typename, id=$id, guid=$guid, profile_url=$profile_url, name=$name, last_name=$last_name, title=$title, website=$website, effective_company_name=$effective_company_name, display_license=$display_license, header_img_url=$header_img_url, formatted_address=$formatted_address, unformatted_phone=$unformatted_phone, office_unformatted_phone=$office_unformatted_phone, default_code=$default_code, effective_bio=$effective_bio, display_share_button=$display_share_button, user=$user)"

    public companion object {
      /**
       * Index layout: 0 __typename, 1 id, 2 guid, 3 to 13 the nullable strings, 14 default_code,
       * 15 effective_bio, 16 display_share_button, 17 user. map, marshaller and this array must
       * change together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forCustomType("guid", "guid", null, false,
          CustomType.ID, null), ResponseField.forString("profile_url", "profile_url", null, true, null), ResponseField.forString("name", "name", null,
          true, null), ResponseField.forString("last_name", "last_name", null, true, null), ResponseField.forString("title", "title", null, true,
          null), ResponseField.forString("website", "website", null, true, null), ResponseField.forString("effective_company_name",
          "effective_company_name", null, true, null), ResponseField.forString("display_license", "display_license", null, true,
          null), ResponseField.forString("header_img_url", "header_img_url", null, true, null), ResponseField.forString("formatted_address",
          "formatted_address", null, true, null), ResponseField.forString("unformatted_phone", "unformatted_phone", null, true,
          null), ResponseField.forString("office_unformatted_phone", "office_unformatted_phone", null, true, null),
          ResponseField.forObject("default_code", "default_code", null, true, null), ResponseField.forObject("effective_bio", "effective_bio",
          null, true, null), ResponseField.forBoolean("display_share_button", "display_share_button", null, true, null),
          ResponseField.forObject("user", "user", null, true, null))

      /**
       * id and guid are read through readCustomType as String, and their !! throws if either is
       * null.
       */
      public fun map(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val profile_url = reader.readString(RESPONSE_FIELDS[3])
        val name = reader.readString(RESPONSE_FIELDS[4])
        val last_name = reader.readString(RESPONSE_FIELDS[5])
        val title = reader.readString(RESPONSE_FIELDS[6])
        val website = reader.readString(RESPONSE_FIELDS[7])
        val effective_company_name = reader.readString(RESPONSE_FIELDS[8])
        val display_license = reader.readString(RESPONSE_FIELDS[9])
        val header_img_url = reader.readString(RESPONSE_FIELDS[10])
        val formatted_address = reader.readString(RESPONSE_FIELDS[11])
        val unformatted_phone = reader.readString(RESPONSE_FIELDS[12])
        val office_unformatted_phone = reader.readString(RESPONSE_FIELDS[13])
        // Nested objects are built by their own map functions and stay null when the server gives
        // null.
        val default_code = reader.readObject<DefaultCode>(RESPONSE_FIELDS[14]) { objectReader ->
              DefaultCode.map(objectReader)
            }
        val effective_bio = reader.readObject<EffectiveBio>(RESPONSE_FIELDS[15]) { objectReader ->
              EffectiveBio.map(objectReader)
            }
        val display_share_button = reader.readBoolean(RESPONSE_FIELDS[16])
        val user = reader.readObject<User>(RESPONSE_FIELDS[17]) { objectReader ->
              User.map(objectReader)
            }
        return Node(__typename, id, guid, profile_url, name, last_name, title, website,
            effective_company_name, display_license, header_img_url, formatted_address, unformatted_phone,
            office_unformatted_phone, default_code, effective_bio, display_share_button, user)
      }
    }
  }

  /**
   * Holds the default_code object. The query selects default_code twice, once for id and once for
   * short_url, and GraphQL merges the two selections into one object, so this class reads both.
   */
  public class DefaultCode(
    public val __typename: String,
    public val id: String,
    public val short_url: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeString(RESPONSE_FIELDS[2], short_url)
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is DefaultCode) {
        return false
      }
      val that = other
      return (this.__typename == that.__typename) && (this.id == that.id) && (this.short_url == that.short_url)
    }

    public override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h = h * 31 + this.id.hashCode()
      h = h * 31 + (short_url?.hashCode() ?: 0)
      return h
    }

    public override fun toString(): String = "Default_code(__typename=$__typename, id=$id, short_url=$short_url)"

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forString("short_url", "short_url", null, true,
          null))

      /**
       * __typename and id are required and throw at !! when null; short_url may be null.
       */
      public fun map(reader: ResponseReader): DefaultCode {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val short_url = reader.readString(RESPONSE_FIELDS[2])
        return DefaultCode(__typename, id, short_url)
      }
    }
  }

  /**
   * Wraps a profile bio; bio may be null even when the object itself is present.
   */
  public class EffectiveBio(
    public val __typename: String,
    public val bio: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], bio)
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is EffectiveBio) {
        return false
      }
      val that = other
      return (this.__typename == that.__typename) && (this.bio == that.bio)
    }

    public override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h = h * 31 + (bio?.hashCode() ?: 0)
      return h
    }

    public override fun toString(): String = "Effective_bio(__typename=$__typename, bio=$bio)"

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("bio", "bio", null, true, null))

      /**
       * Only __typename is required; a null bio is kept as null.
       */
      public fun map(reader: ResponseReader): EffectiveBio {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val bio = reader.readString(RESPONSE_FIELDS[1])
        return EffectiveBio(__typename, bio)
      }
    }
  }

  /**
   * Account data attached to a profile; besides __typename, only email is selected, and it may be
   * null.
   */
  public class User(
    public val __typename: String,
    public val email: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], email)
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is User) {
        return false
      }
      val that = other
      return (this.__typename == that.__typename) && (this.email == that.email)
    }

    public override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h = h * 31 + (email?.hashCode() ?: 0)
      return h
    }

    public override fun toString(): String = "User(__typename=$__typename, email=$email)"

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("email", "email", null, true, null))

      public fun map(reader: ResponseReader): User {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val email = reader.readString(RESPONSE_FIELDS[1])
        return User(__typename, email)
      }
    }
  }

  /**
   * Writes the same variables that valueMap lists, in the same order and under the same names as
   * the $ parameters in QUERY_DOCUMENT; a change to one must be mirrored in the other.
   */
  public class VariablesMarshaller(
    private val servicerProfilesQuery: ServicerProfilesQuery
  ) : InputFieldMarshaller {
    @Throws(IOException::class)
    public override fun marshal(writer: InputFieldWriter) {
      // first and after are non-null Int and String, matching Int! and String! in the query
      // document, so they are written unconditionally.
      writer.writeInt("first", servicerProfilesQuery.first)
      writer.writeString("after", servicerProfilesQuery.after)
      // Undefined inputs are skipped entirely, so the request carries no key for them rather than
      // a null value.
      if (servicerProfilesQuery.search.defined) {
        writer.writeString("search", servicerProfilesQuery.search.value)
      }
      if (servicerProfilesQuery.order.defined) {
        writer.writeString("order", servicerProfilesQuery.order.value)
      }
    }
  }

  public companion object {
    /**
     * Returned unchanged by operationId(); it is not derived from QUERY_DOCUMENT here, so editing
     * the document leaves this value as it is.
     */
    private const val OPERATION_ID: String =
        "08fb280ec2a5ff9fed8a189d726f4e922b93853a422d1f50c7bfb75e4ad6203c"

    /**
     * Minified once when the companion is initialized and returned by queryDocument(); the
     * RESPONSE_FIELDS arrays must match its selections field for field.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query servicerProfiles(\$first: Int!, \$after: String!, \$search: String, \$order: String) {\n  servicer_profiles(first: \$first, after: \$after, search: \$search, order: \$order) {\n    __typename\n    pageInfo {\n      __typename\n      hasNextPage\n      endCursor\n    }\n    filteredTotal\n    nodes {\n      __typename\n      id\n      guid\n      profile_url\n      name\n      last_name\n      title\n      website\n      effective_company_name\n      display_license\n      header_img_url\n      formatted_address\n      unformatted_phone\n      office_unformatted_phone\n      default_code {\n        __typename\n        id\n      }\n      effective_bio {\n        __typename\n        bio\n      }\n      display_share_button\n      default_code {\n        __typename\n        short_url\n      }\n      user {\n        __typename\n        email\n      }\n    }\n  }\n}")

    /**
     * The name returned here matches the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
          public override fun name(): String = "servicerProfiles"
        }
  }
}
