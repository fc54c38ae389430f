/*
 * Describes one GraphQL query that fetches a servicer profile's activity feed settings for a given
 * servicerGuid, in the form the Apollo Android runtime expects. The query object supplies the
 * minified query document, the operation id and name, and the servicerGuid variable, and
 * OperationRequestBodyComposer builds request bodies from these. Responses travel the other way:
 * parse hands the bytes to SimpleOperationResponseParser, which uses QueryResponseParser to
 * descend through Data.map, ServicerProfile.map and ActivityFeedSetting.map, down to Group2.map
 * and EnumOption.map. Each nested type keeps a FIELDS array that its map and its marshaller both
 * index by position, so reading and writing use the same entries.
 */
package unnamed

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
import java.io.IOException
import okio.ByteString
import app.filter.ScalarType

/**
 * servicerGuid is the only input; it feeds both the variables map and VariablesMarshaller, and it
 * is the sole basis of equals and hashCode.
 */
class ActivityFeedSettingsQuery(val servicerGuid: String) : Query<ActivityFeedSettingsQuery.Data, ActivityFeedSettingsQuery.Data, Operation.Variables> {
  /**
   * Base parse path: the parser reads the JSON from the source and uses responseFieldMapper to
   * build Data, with the given adapters converting custom scalars such as the ID-typed event_id.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ActivityFeedSettingsQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh Buffer so the source-based overload does the work.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ActivityFeedSettingsQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT when no adapters are given.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ActivityFeedSettingsQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ActivityFeedSettingsQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional flags match the three-flag overload below: autoPersistQueries is false and
   * withQueryDocument is true, so the full query text goes into the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Builds the same body as the adapter-taking overload, but with the default adapters.
   */
  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      // Delegates writing to VariablesMarshaller, which sends servicerGuid as an ID custom scalar.
      return ActivityFeedSettingsQuery.VariablesMarshaller(this@ActivityFeedSettingsQuery)
    }

    override fun valueMap(): Map<String, Any?> {
      // A LinkedHashMap keeps insertion order; with its single entry the map reads as
      // {servicerGuid=<the query's guid>}.
      val linkedHashMap = LinkedHashMap<String, Any?>()
      linkedHashMap.put("servicerGuid", this@ActivityFeedSettingsQuery.servicerGuid)
      return linkedHashMap
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the response type and the wrapped type, so the data is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Builds a new mapper on each call; the mapper holds no state, so sharing or recreating it makes
   * no difference.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = QueryResponseParser()

  /**
   * Lets callers choose whether to request the persisted-query form and whether to include the
   * document text.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Equality rests on servicerGuid alone, since that is the query's only state apart from
   * constants.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActivityFeedSettingsQuery) return false
    if (this.servicerGuid != other.servicerGuid) return false
    return true
  }

  /**
   * Agrees with equals: queries with the same guid hash the same.
   */
  override fun hashCode(): Int = servicerGuid.hashCode()

  override fun toString(): String = "ActivityFeedSettingsQuery(servicerGuid=" + this.servicerGuid + ")"

  /**
   * Root of the response; servicerProfile is null when the server returns null for
   * servicer_profile, which FIELDS declares nullable.
   */
  class Data(val servicerProfile: ServicerProfile?) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        /**
         * The safe call writes a null object when servicerProfile is null.
         */
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(ActivityFeedSettingsQuery.Data.FIELDS[0],
              (this@Data).servicerProfile?.toMarshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActivityFeedSettingsQuery.Data) return false
      if (this.servicerProfile != other.servicerProfile) return false
      return true
    }

    /**
     * A null profile hashes to 0.
     */
    override fun hashCode(): Int = servicerProfile?.hashCode() ?: 0

    override fun toString(): String = "Data(servicer_profile=" + this.servicerProfile + ")"

    companion object {
      /**
       * A single entry, servicer_profile, which is nullable and whose guid argument is bound to
       * the servicerGuid variable rather than a literal value.
       */
      internal val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("servicer_profile", "servicer_profile",
            mapOf("guid" to
                mapOf("kind" to "Variable", "variableName" to "servicerGuid")),
            true, null))

      /**
       * Reads FIELDS[0] and hands the nested reader to ServicerProfile.map; the lambda parameter
       * shadows the outer reader, so the nested object is read in its own scope.
       */
      fun map(reader: ResponseReader): ActivityFeedSettingsQuery.Data {
        return ActivityFeedSettingsQuery.Data(reader.readObject<ActivityFeedSettingsQuery.ServicerProfile>(FIELDS[0]) { reader ->
          ActivityFeedSettingsQuery.ServicerProfile.map(reader)
        })
      }
    }
  }

  /**
   * activityFeedSettings is non-null and contains no null entries, because map rejects both cases.
   */
  class ServicerProfile(val typename: String, val activityFeedSettings: List<ActivityFeedSetting>) {

    fun toMarshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Writes the fields in FIELDS order: __typename first, then the settings list.
          writer.writeString(ActivityFeedSettingsQuery.ServicerProfile.FIELDS[0], (this@ServicerProfile).typename)
          writer.writeList(ActivityFeedSettingsQuery.ServicerProfile.FIELDS[1], activityFeedSettings) { items, listItemWriter ->
            if (items != null) {
              val iterator = items.iterator()

              while (iterator.hasNext()) {
                val item = iterator.next()
                listItemWriter.writeObject(item.toMarshaller())
              }
            }
          }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActivityFeedSettingsQuery.ServicerProfile) return false
      if (this.typename != other.typename) return false
      if (this.activityFeedSettings != other.activityFeedSettings) return false
      return true
    }

    /**
     * Combines the two field hashes with the usual multiplier of 31, consistent with equals.
     */
    override fun hashCode(): Int = typename.hashCode() * 31 + activityFeedSettings.hashCode()

    override fun toString(): String = "Servicer_profile(__typename=" + this.typename + ", activity_feed_settings=" + this.activityFeedSettings + ")"

    companion object {
      /**
       * Both fields are non-nullable (the fourth argument is false); map and toMarshaller index
       * this array by position, so reordering it would break both.
       */
      internal val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("activity_feed_settings", "activity_feed_settings", null, false, null))

      fun map(reader: ResponseReader): ActivityFeedSettingsQuery.ServicerProfile {
        // The !! throws NullPointerException if __typename is missing or null.
        val typename = reader.readString(FIELDS[0])!!
        // Each list element is read as an object and mapped. The outer !! rejects a null list and
        // map { it!! } rejects any null element, both by throwing NullPointerException; an empty
        // list passes through as an empty list.
        val activityFeedSettings = reader.readList<ActivityFeedSettingsQuery.ActivityFeedSetting>(FIELDS[1]) { reader ->
          reader.readObject<ActivityFeedSettingsQuery.ActivityFeedSetting> { reader ->
            ActivityFeedSettingsQuery.ActivityFeedSetting.map(reader)
          }
        }!!.map { it!! }

        return ActivityFeedSettingsQuery.ServicerProfile(typename, activityFeedSettings)
      }
    }
  }

  /**
   * One settings row: typename, settingName and settingNamePretty are required, while group,
   * enumOptions, eventId, value, icon and enumValue may be null.
   */
  class ActivityFeedSetting(val typename: String, val group: ActivityFeedSettingsQuery.Group2?, val enumOptions: List<ActivityFeedSettingsQuery.EnumOption>?, val eventId: String?,
      val value: String?, val icon: String?, val enumValue: String?, val settingName: String, val settingNamePretty: String) {

    fun toMarshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[0], (this@ActivityFeedSetting).typename)
          // A null group is written as a null object.
          writer.writeObject(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[1], group?.toMarshaller())
          // When enumOptions is null, the items check skips the loop and no elements are written.
          writer.writeList(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[2], enumOptions) { items, listItemWriter ->
            if (items != null) {
              val iterator = items.iterator()

              while (iterator.hasNext()) {
                val item = iterator.next()
                listItemWriter.writeObject(item.toMarshaller())
              }
            }
          }
          // The cast is needed because writeCustom takes a CustomTypeField, and it succeeds
          // because FIELDS[3] is built with forCustomType.
          writer.writeCustom(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[3] as ResponseField.CustomTypeField, eventId)
          // The remaining strings follow in FIELDS order; the nullable ones may be written as
          // null.
          writer.writeString(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[4], value)
          writer.writeString(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[5], icon)
          writer.writeString(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[6], enumValue)
          writer.writeString(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[7], settingName)
          writer.writeString(ActivityFeedSettingsQuery.ActivityFeedSetting.FIELDS[8], settingNamePretty)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActivityFeedSettingsQuery.ActivityFeedSetting) return false
      if (this.typename != other.typename) return false
      if (this.group != other.group) return false
      if (this.enumOptions != other.enumOptions) return false
      if (this.eventId != other.eventId) return false
      if (this.value != other.value) return false
      if (this.icon != other.icon) return false
      if (this.enumValue != other.enumValue) return false
      if (this.settingName != other.settingName) return false
      if (this.settingNamePretty != other.settingNamePretty) return false
      return true
    }

    /**
     * Fields fold in declaration order with a multiplier of 31, and a null field adds 0; for
     * example, hashes 1, 0 and 2 for the first three fields give (1*31+0)*31+2 = 963 before the
     * next step.
     */
    override fun hashCode(): Int = (((((((typename.hashCode() * 31 + (group?.hashCode() ?: 0)) * 31 + (enumOptions?.hashCode()
        ?: 0)) * 31 + (eventId?.hashCode() ?: 0)) * 31 + (value?.hashCode()
        ?: 0)) * 31 + (icon?.hashCode() ?: 0)) * 31 + (enumValue?.hashCode()
        ?: 0)) * 31 + settingName.hashCode()) * 31 + settingNamePretty.hashCode()

    /**
     * Prints the GraphQL field names rather than the Kotlin property names.
     */
    override fun toString(): String {
      return "Activity_feed_setting(__typename=" + this.typename + ", group=" + this.group + ", enum_options=" + this.enumOptions + ", event_id=" +
          this.eventId + ", value=" + this.value + ", icon=" + this.icon + ", enum_value=" + this.enumValue + ", setting_name=" +
          this.settingName + ", setting_name_pretty=" + this.settingNamePretty + ")"
    }

    companion object {
      /**
       * The index order here is the contract for map and toMarshaller: 0 __typename, 1 group, 2
       * enum_options, 3 event_id, 4 value, 5 icon, 6 enum_value, 7 setting_name, 8
       * setting_name_pretty.
       */
      internal val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("group", "group", null, true, null),
        ResponseField.forList("enum_options", "enum_options", null, true, null),
        ResponseField.forCustomType("event_id", "event_id", null, true, ScalarType.ID, null),
        ResponseField.forString("value", "value", null, true, null),
        ResponseField.forString("icon", "icon", null, true, null),
        ResponseField.forString("enum_value", "enum_value", null, true, null),
        ResponseField.forString("setting_name", "setting_name", null, false, null),
        ResponseField.forString("setting_name_pretty", "setting_name_pretty", null, false, null))

      /**
       * Reads each field by its FIELDS index and asserts non-null only on the three required
       * strings; the nullable fields keep any null they receive.
       */
      fun map(reader: ResponseReader): ActivityFeedSettingsQuery.ActivityFeedSetting {
        val typename = reader.readString(FIELDS[0])!!
        val group = reader.readObject<ActivityFeedSettingsQuery.Group2>(FIELDS[1]) { reader ->
          ActivityFeedSettingsQuery.Group2.map(reader)
        }
        // Unlike ServicerProfile.map, this allows a null list through ?.map, but a null element
        // inside a present list still throws NullPointerException.
        val enumOptions = reader.readList<ActivityFeedSettingsQuery.EnumOption>(FIELDS[2]) { reader ->
          reader.readObject<ActivityFeedSettingsQuery.EnumOption> { reader ->
            ActivityFeedSettingsQuery.EnumOption.map(reader)
          }
        }?.map { it!! }
        // event_id is read through the ID custom-scalar adapter into a String; a null value stays
        // null.
        val eventId = reader.readCustomType<String>(FIELDS[3] as ResponseField.CustomTypeField)
        val value = reader.readString(FIELDS[4])
        val icon = reader.readString(FIELDS[5])
        val enumValue = reader.readString(FIELDS[6])
        // The !! throws NullPointerException if setting_name is absent, and the next line does the
        // same for setting_name_pretty.
        val settingName = reader.readString(FIELDS[7])!!
        val settingNamePretty = reader.readString(FIELDS[8])!!

        return ActivityFeedSettingsQuery.ActivityFeedSetting(typename, group, enumOptions, eventId, value, icon, enumValue, settingName, settingNamePretty)
      }
    }
  }

  /**
   * The group a setting belongs to, with all three fields required; its toString prints Group to
   * match the GraphQL field name.
   */
  class Group2(val typename: String, val key: String, val name: String) {

    fun toMarshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(ActivityFeedSettingsQuery.Group2.FIELDS[0], (this@Group2).typename)
          writer.writeString(ActivityFeedSettingsQuery.Group2.FIELDS[1], key)
          writer.writeString(ActivityFeedSettingsQuery.Group2.FIELDS[2], name)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActivityFeedSettingsQuery.Group2) return false
      if (this.typename != other.typename) return false
      if (this.key != other.key) return false
      if (this.name != other.name) return false
      return true
    }

    /**
     * Example: field hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int = (typename.hashCode() * 31 + key.hashCode()) * 31 + name.hashCode()

    override fun toString(): String = "Group(__typename=" + this.typename + ", key=" + this.key + ", name=" + this.name + ")"

    companion object {
      /**
       * All three fields are non-nullable, and map and toMarshaller read and write them by these
       * indices.
       */
      internal val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null), ResponseField.forString("name", "name", null, false, null))

      fun map(reader: ResponseReader): ActivityFeedSettingsQuery.Group2 {
        // A missing value makes !! throw NullPointerException, which fails the parse of the whole
        // response.
        val typename = reader.readString(FIELDS[0])!!
        val key = reader.readString(FIELDS[1])!!
        val name = reader.readString(FIELDS[2])!!
        return ActivityFeedSettingsQuery.Group2(typename, key, name)
      }
    }
  }

  /**
   * Has the same shape as Group2 but is read from the enum_options list, so a setting's options
   * and its group stay separate types.
   */
  class EnumOption(val typename: String, val key: String, val name: String) {

    fun toMarshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(ActivityFeedSettingsQuery.EnumOption.FIELDS[0], (this@EnumOption).typename)
          writer.writeString(ActivityFeedSettingsQuery.EnumOption.FIELDS[1], key)
          writer.writeString(ActivityFeedSettingsQuery.EnumOption.FIELDS[2], name)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActivityFeedSettingsQuery.EnumOption) return false
      if (this.typename != other.typename) return false
      if (this.key != other.key) return false
      if (this.name != other.name) return false
      return true
    }

    override fun hashCode(): Int = (typename.hashCode() * 31 + key.hashCode()) * 31 + name.hashCode()

    override fun toString(): String = "Enum_option(__typename=" + this.typename + ", key=" + this.key + ", name=" + this.name + ")"

    companion object {
      /**
       * All three fields are non-nullable; the positions here must stay in step with map and
       * toMarshaller.
       */
      internal val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null), ResponseField.forString("name", "name", null, false, null))

      /**
       * Called once for each element of enum_options by ActivityFeedSetting.map; it throws
       * NullPointerException if __typename, key or name is null.
       */
      fun map(reader: ResponseReader): ActivityFeedSettingsQuery.EnumOption {
        val typename = reader.readString(FIELDS[0])!!
        val key = reader.readString(FIELDS[1])!!
        val name = reader.readString(FIELDS[2])!!
        return ActivityFeedSettingsQuery.EnumOption(typename, key, name)
      }
    }
  }

  /**
   * Entry point the response parser uses to turn the root reader into Data.
   */
  class QueryResponseParser : ResponseFieldMapper<Data> {

    override fun map(responseReader: ResponseReader): Data = ActivityFeedSettingsQuery.Data.map(responseReader)
  }

  // Writes the servicerGuid variable of the given query into the request.
  class VariablesMarshaller(private val query: ActivityFeedSettingsQuery) : InputFieldMarshaller {

    /**
     * Writes the value under the name of the $servicerGuid variable in the query document, typed
     * as ID to match its ID! declaration.
     */
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      writer.writeCustom("servicerGuid", ScalarType.ID, query.servicerGuid)
    }
  }

  companion object {

    /**
     * The returned name matches the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "activityFeedSettings"
    }

    /**
     * Minified once when the companion is initialized. It selects every field that the nested
     * FIELDS arrays read, in the same order, and the escaped $ keeps Kotlin from interpolating
     * $servicerGuid.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query activityFeedSettings(\$servicerGuid: ID!) {\n" +
        "  servicer_profile(guid: \$servicerGuid) {\n" +
        "    __typename\n" +
        "    activity_feed_settings {\n" +
        "      __typename\n" +
        "      group {\n" +
        "        __typename\n" +
        "        key\n" +
        "        name\n" +
        "      }\n" +
        "      enum_options {\n" +
        "        __typename\n" +
        "        key\n" +
        "        name\n" +
        "      }\n" +
        "      event_id\n" +
        "      value\n" +
        "      icon\n" +
        "      enum_value\n" +
        "      setting_name\n" +
        "      setting_name_pretty\n" +
        "    }\n" +
        "  }\n" +
        "}")
    /**
     * Fixed identifier returned by operationId().
     */
    private const val OPERATION_ID: String = "e0f1895c1472a6acf48273b5e60d47840a9536896c1a04ec81a0aeb6f3e5140f"
  }
}
