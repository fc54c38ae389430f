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
import okio.ByteString
import java.io.IOException
import app.filter.EntityType
import app.filter.FormFieldType
import app.filter.ScalarType

data class OrderVoaFormQuery(val guid: String, val owner_type: EntityType) : ApolloQuery<OrderVoaFormQuery.Data, OrderVoaFormQuery.Data, Operation.Variables> {
  /**
   * Fixed hash that identifies this operation when queries are sent as persisted queries; it must
   * change whenever QUERY_DOCUMENT changes.
   */
  override fun operationId(): String = "e5b8f5c8e4ec848b323b92f4461f5c3a31c831277a1a7a0b18e54ed67b8944a7"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is returned as-is because the operation does not wrap its result in another type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper():
      ResponseFieldMapper<Data> = DataResponseMapper()

  @Transient
  private val variables: Operation.Variables =
      object : Operation.Variables() {
          override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@OrderVoaFormQuery)

          // A linked map keeps insertion order, so guid comes before owner_type wherever this map
          // is iterated.
          override fun valueMap(): Map<String, Any?> {
              return linkedMapOf<String, Any>()
                  .apply {
                      put("guid", guid)
                      put("owner_type", owner_type)
                  }
              }
      }

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  data class Data(
    val voa_order_form: Voa_order_form?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer -> writer.writeObject(FIELDS[0], voa_order_form?.marshaller()) }

    companion object {
      /**
       * The argument map ties each field argument to a query variable by name; these names must
       * match the keys put into the variables map and written by VariablesMarshaller.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("voa_order_form", "voa_order_form", mapOf<String, Any>(
                "guid" to mapOf<String, Any>(
                        "kind" to "Variable", 
                        "variableName" to "guid"),
                "owner_type" to mapOf<String, Any>(
                        "kind" to "Variable", 
                        "variableName" to "owner_type")), true, null)
      )

      /**
       * voa_order_form is nullable, so a null result from the server gives Data with a null form
       * rather than an error.
       */
      operator fun  invoke(reader: ResponseReader): Data = reader.run {
        Data(
            voa_order_form = readObject(FIELDS[0], 
                VoaOrderFormReader)
        )
      }

      object VoaOrderFormReader : Function1<ResponseReader, Voa_order_form> {
        override operator fun  invoke(reader: ResponseReader):
            Voa_order_form = Voa_order_form.invoke(reader)
      }
    }
  }

  data class Structure(
    val __typename: String,
    val fields: List<String>?,
    val instructions: String?
  ) {
    /**
     * Writes fields in the same order as FIELDS so each value goes with its matching descriptor.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeList(FIELDS[1], fields, StructureFieldsWriter)
      writer.writeString(FIELDS[2], instructions)
    }

    /**
     * A null list writes no items; whether the field itself is emitted as null is left to the
     * writer.
     */
    object StructureFieldsWriter : Function2<List<String>?, ResponseWriter.ListItemWriter, Unit> {
      override operator fun  invoke(list: List<String>?, listItemWriter: ResponseWriter.ListItemWriter):
          Unit { list?.forEach { value -> listItemWriter.writeString(value) } }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("fields", "fields", null, true, null),
        ResponseField.forString("instructions", "instructions", null, true, null)
      )

      /**
       * __typename is required and read with !!; the "fields" list may be null, but a null element
       * inside a present list throws.
       */
      operator fun  invoke(reader: ResponseReader): Structure = reader.run {
        Structure(
            __typename = readString(FIELDS[0])!!,
            fields = readList(FIELDS[1], StringListItemReader)?.map { it!! },
            instructions = readString(FIELDS[2])
        )
      }

      /**
       * Throws on a null list element, which keeps the List<String> element type non-null.
       */
      object StringListItemReader : Function1<ResponseReader.ListItemReader, String> {
        override operator fun  invoke(reader: ResponseReader.ListItemReader): String = reader.readString()!!
      }
    }
  }

  data class Values(
    val __typename: String,
    val email: String?,
    val first_name: String?,
    val last_name: String?,
    val ssn: String?,
    val dob: String?,
    val street1: String?,
    val street2: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val phone: String?
  ) {
    /**
     * Every Values entry except __typename is optional, so each may be written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], email)
      writer.writeString(FIELDS[2], first_name)
      writer.writeString(FIELDS[3], last_name)
      writer.writeString(FIELDS[4], ssn)
      writer.writeString(FIELDS[5], dob)
      writer.writeString(FIELDS[6], street1)
      writer.writeString(FIELDS[7], street2)
      writer.writeString(FIELDS[8], city)
      writer.writeString(FIELDS[9], state)
      writer.writeString(FIELDS[10], zip)
      writer.writeString(FIELDS[11], phone)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("first_name", "first_name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null),
        ResponseField.forString("ssn", "ssn", null, true, null),
        ResponseField.forString("dob", "dob", null, true, null),
        ResponseField.forString("street1", "street1", null, true, null),
        ResponseField.forString("street2", "street2", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forString("state", "state", null, true, null),
        ResponseField.forString("zip", "zip", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null)
      )

      operator fun  invoke(reader: ResponseReader): Values = reader.run {
        Values(
            __typename = readString(FIELDS[0])!!,
            email = readString(FIELDS[1]),
            first_name = readString(FIELDS[2]),
            last_name = readString(FIELDS[3]),
            ssn = readString(FIELDS[4]),
            dob = readString(FIELDS[5]),
            street1 = readString(FIELDS[6]),
            street2 = readString(FIELDS[7]),
            city = readString(FIELDS[8]),
            state = readString(FIELDS[9]),
            zip = readString(FIELDS[10]),
            phone = readString(FIELDS[11])
        )
      }
    }
  }

  /**
   * Reads from the same response object as Field, using the extra min and max fields that the
   * query asks for only on CustomFormSSNField.
   */
  data class AsCustomFormSSNField(
    val __typename: String,
    val title: String?,
    val key: String,
    val description: String?,
    val required: Boolean?,
    val type: FormFieldType,
    val min: String?,
    val max: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], key)
      writer.writeString(FIELDS[3], description)
      writer.writeBoolean(FIELDS[4], required)
      // The enum is written as its raw server string so that it reads back the same way through
      // safeValueOf.
      writer.writeString(FIELDS[5], type.rawValue)
      writer.writeString(FIELDS[6], min)
      writer.writeString(FIELDS[7], max)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forBoolean("required", "required", null, true, null),
        ResponseField.CustomTypeField("type", "type", null, false, null),
        ResponseField.forString("min", "min", null, true, null),
        ResponseField.forString("max", "max", null, true, null)
      )

      operator fun  invoke(reader: ResponseReader): AsCustomFormSSNField = reader.run {
        AsCustomFormSSNField(
            __typename = readString(FIELDS[0])!!,
            title = readString(FIELDS[1]),
            key = readString(FIELDS[2])!!,
            description = readString(FIELDS[3]),
            required = readBoolean(FIELDS[4]),
            type = FormFieldType.safeValueOf(readString(FIELDS[5])!!),
            min = readString(FIELDS[6]),
            max = readString(FIELDS[7])
        )
      }
    }
  }

  /**
   * Declares max before min, unlike the SSN fragment, because that is the order the query document
   * selects them; FIELDS and the marshaller follow the same order, so keep all three in step if
   * one is changed.
   */
  data class AsCustomFormDateField(
    val __typename: String,
    val title: String?,
    val key: String,
    val description: String?,
    val required: Boolean?,
    val type: FormFieldType,
    val max: String?,
    val min: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], key)
      writer.writeString(FIELDS[3], description)
      writer.writeBoolean(FIELDS[4], required)
      writer.writeString(FIELDS[5], type.rawValue)
      writer.writeString(FIELDS[6], max)
      writer.writeString(FIELDS[7], min)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forBoolean("required", "required", null, true, null),
        ResponseField.CustomTypeField("type", "type", null, false, null),
        ResponseField.forString("max", "max", null, true, null),
        ResponseField.forString("min", "min", null, true, null)
      )

      operator fun  invoke(reader: ResponseReader): AsCustomFormDateField = reader.run {
        AsCustomFormDateField(
            __typename = readString(FIELDS[0])!!,
            title = readString(FIELDS[1]),
            key = readString(FIELDS[2])!!,
            description = readString(FIELDS[3]),
            required = readBoolean(FIELDS[4]),
            type = FormFieldType.safeValueOf(readString(FIELDS[5])!!),
            max = readString(FIELDS[6]),
            min = readString(FIELDS[7])
        )
      }
    }
  }

  data class AsCustomFormStateField(
    val __typename: String,
    val title: String?,
    val key: String,
    val description: String?,
    val required: Boolean?,
    val type: FormFieldType,
    val allowAllStates: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], key)
      writer.writeString(FIELDS[3], description)
      writer.writeBoolean(FIELDS[4], required)
      writer.writeString(FIELDS[5], type.rawValue)
      // allowAllStates is a Boolean field and uses the Boolean writer, the same one used for
      // required.
      writer.writeBoolean(FIELDS[6], allowAllStates)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forBoolean("required", "required", null, true, null),
        ResponseField.CustomTypeField("type", "type", null, false, null),
        ResponseField.forBoolean("allowAllStates", "allowAllStates", null, true, null)
      )

      operator fun  invoke(reader: ResponseReader): AsCustomFormStateField = reader.run {
        AsCustomFormStateField(
            __typename = readString(FIELDS[0])!!,
            title = readString(FIELDS[1]),
            key = readString(FIELDS[2])!!,
            description = readString(FIELDS[3]),
            required = readBoolean(FIELDS[4]),
            type = FormFieldType.safeValueOf(readString(FIELDS[5])!!),
            allowAllStates = readBoolean(FIELDS[6])
        )
      }
    }
  }

  data class Field(
    val __typename: String,
    val title: String?,
    val key: String,
    val description: String?,
    val required: Boolean?,
    val type: FormFieldType,
    val asCustomFormSSNField: AsCustomFormSSNField?,
    val asCustomFormDateField: AsCustomFormDateField?,
    val asCustomFormStateField: AsCustomFormStateField?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], key)
      writer.writeString(FIELDS[3], description)
      writer.writeBoolean(FIELDS[4], required)
      writer.writeString(FIELDS[5], type.rawValue)
      // Fragments are written without a field descriptor, merging their fields into this object's
      // output; a null fragment writes nothing.
      writer.writeFragment(asCustomFormSSNField?.marshaller())
      writer.writeFragment(asCustomFormDateField?.marshaller())
      writer.writeFragment(asCustomFormStateField?.marshaller())
    }

    companion object {
      /**
       * The last three entries all use the response name "__typename" but carry different type
       * conditions; they are fragment markers rather than real fields, and their order must match
       * the reads of FIELDS[6], FIELDS[7] and FIELDS[8] below.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forBoolean("required", "required", null, true, null),
        ResponseField.CustomTypeField("type", "type", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf<ResponseField.Condition>(
              ResponseField.Condition.typeCondition("CustomFormSSNField")
            )),
        ResponseField.forFragment("__typename", "__typename", listOf<ResponseField.Condition>(
              ResponseField.Condition.typeCondition("CustomFormDateField")
            )),
        ResponseField.forFragment("__typename", "__typename", listOf<ResponseField.Condition>(
              ResponseField.Condition.typeCondition("CustomFormStateField")
            ))
      )

      /**
       * Each of the three fragment slots is filled only when the response's __typename matches
       * that slot's type condition, so at most one of asCustomFormSSNField, asCustomFormDateField
       * and asCustomFormStateField is non-null for a given field; the common fields are read first
       * and are duplicated inside the matching fragment object.
       */
      operator fun  invoke(reader: ResponseReader): Field = reader.run {
        Field(
            __typename = readString(FIELDS[0])!!,
            title = readString(FIELDS[1]),
            key = readString(FIELDS[2])!!,
            description = readString(FIELDS[3]),
            required = readBoolean(FIELDS[4]),
            type = FormFieldType.safeValueOf(readString(FIELDS[5])!!),
            asCustomFormSSNField = readFragment(FIELDS[6], 
                AsCustomFormSSNFieldReader),
            asCustomFormDateField = readFragment(FIELDS[7], 
                AsCustomFormDateFieldReader),
            asCustomFormStateField = readFragment(FIELDS[8], 
                AsCustomFormStateFieldReader)
        )
      }

      object AsCustomFormSSNFieldReader : Function1<ResponseReader, AsCustomFormSSNField> {
        override operator fun  invoke(reader: ResponseReader): AsCustomFormSSNField =
            AsCustomFormSSNField.invoke(reader)
      }

      object AsCustomFormDateFieldReader : Function1<ResponseReader, AsCustomFormDateField> {
        override operator fun  invoke(reader: ResponseReader): AsCustomFormDateField =
            AsCustomFormDateField.invoke(reader)
      }

      object AsCustomFormStateFieldReader : Function1<ResponseReader, AsCustomFormStateField> {
        override operator fun  invoke(reader: ResponseReader): AsCustomFormStateField =
            AsCustomFormStateField.invoke(reader)
      }
    }
  }

  data class Voa_order_form(
    val __typename: String,
    val name: String?,
    val structure: List<Structure>?,
    val values: Values?,
    val fields: List<Field>
  ) {
    /**
     * Structure and field lists are written item by item through their list writers; values is
     * written as a nested object, or null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { 
      writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], name)
      writer.writeList(FIELDS[2], structure, StructureListWriter)
      writer.writeObject(FIELDS[3], values?.marshaller())
      writer.writeList(FIELDS[4], fields, FieldListWriter)
    }

    object StructureListWriter : Function2<List<Structure>?, ResponseWriter.ListItemWriter, Unit> {
      override operator fun  invoke(list: List<Structure>?, listItemWriter: ResponseWriter.ListItemWriter):
          Unit { list?.forEach { value -> listItemWriter.writeObject(value.marshaller()) } }
    }

    object FieldListWriter : Function2<List<Field>?, ResponseWriter.ListItemWriter, Unit> {
      override operator fun  invoke(list: List<Field>?, listItemWriter: ResponseWriter.ListItemWriter): Unit {
          list?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
        }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forList("structure", "structure", null, true, null),
        ResponseField.forObject("values", "values", null, true, null),
        ResponseField.forList("fields", "fields", null, false, null)
      )

      /**
       * The non-null reads use !!, so a response missing __typename, or with a null "fields" list
       * or null element in it, throws here instead of yielding a partial object; "structure" and
       * "values" may be null and are passed through as null.
       */
      operator fun  invoke(reader: ResponseReader): Voa_order_form = reader.run {
        Voa_order_form(
            __typename = readString(FIELDS[0])!!,
            name = readString(FIELDS[1]),
            structure = readList(FIELDS[2],
                StructureListReader)?.map { it!! },
            values = readObject(FIELDS[3], 
                ValuesReader),
            fields = readList(FIELDS[4], FieldListReader)!!.map { it!! }
        )
      }

      /**
       * The list item is an object, so the item reader unwraps it through FieldItemReader; a null
       * item throws.
       */
      object FieldListReader : Function1<ResponseReader.ListItemReader, Field> {
        override operator fun  invoke(reader: ResponseReader.ListItemReader): Field = reader.readObject(FieldItemReader)!!
      }

      object FieldItemReader : Function1<ResponseReader, Field> {
        override operator fun  invoke(reader: ResponseReader): Field = Field.invoke(reader)
      }

      object StructureListReader : Function1<ResponseReader.ListItemReader, Structure> {
        override operator fun  invoke(reader: ResponseReader.ListItemReader): Structure = reader.readObject(StructureItemReader)!!
      }

      object StructureItemReader : Function1<ResponseReader, Structure> {
        override operator fun  invoke(reader: ResponseReader): Structure = Structure.invoke(reader)
      }

      object ValuesReader : Function1<ResponseReader, Values> {
        override operator fun  invoke(reader: ResponseReader): Values = Values.invoke(reader)
      }
    }
  }

  /**
   * Writes the two variables the query document declares: guid as the ID scalar and owner_type as
   * the raw string of its enum; both are non-null in the document, so neither is ever omitted.
   */
  class VariablesMarshaller(private val `query`: OrderVoaFormQuery) : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      writer.writeCustom("guid", ScalarType.ID, query.guid)
      writer.writeString("owner_type", query.owner_type.rawValue)}
  }

  /**
   * Always builds Data through Data.invoke, so every non-null rule in the readers applies to the
   * whole response.
   */
  private class DataResponseMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data? = Data.invoke(responseReader)
  }

  companion object {
    // Minified GraphQL document of the query
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query orderVoaForm(\$guid: ID!, \$owner_type: VerificationOrderOwnerType!) {\n  voa_order_form(guid: \$guid, owner_type: \$owner_type) {\n    __typename\n    name\n    structure {\n      __typename\n      fields\n      instructions\n    }\n    values {\n      __typename\n      email\n      first_name\n      last_name\n      ssn\n      dob\n      street1\n      street2\n      city\n      state\n      zip\n      phone\n    }\n    fields {\n      __typename\n      title\n      key\n      description\n      required\n      type\n      ... on CustomFormSSNField {\n        min\n        max\n      }\n      ... on CustomFormDateField {\n        max\n        min\n      }\n      ... on CustomFormStateField {\n        allowAllStates\n      }\n    }\n  }\n}")

    /**
     * The operation name must match the name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "orderVoaForm"
    }
  }
}
