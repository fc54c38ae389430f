/*
 * Defines a GraphQL query that takes a guid and an owner_type and reads back one order form: its
 * name, a list of structure blocks, one set of prefilled values, and a list of fields that can
 * also carry data from three inline fragments. The variables go out twice, once as an ordered map
 * and once through VariablesMarshaller, while Apollo's OperationRequestBodyComposer builds the
 * request body. A response enters at DataResponseMapper, goes to Data.invoke, then to
 * Voa_order_form.invoke, which hands nested objects and lists to the small reader objects in each
 * companion. Every nested class pairs a private FIELDS array with an invoke reader and a
 * marshaller that use the same indexes, so the three must change together. In each FIELDS entry
 * the fourth argument is true exactly where the matching Kotlin property is nullable.
 */
package unnamed

import java.io.IOException
import app.filter.EntityType
import app.filter.FormFieldType
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

data class OrderVoaFormQuery(val guid: String, val owner_type: EntityType) : e4.a.a.h.p<OrderVoaFormQuery.Data, OrderVoaFormQuery.Data, e4.a.a.h.n.c> {
  override fun b(): String = "e5b8f5c8e4ec848b323b92f4461f5c3a31c831277a1a7a0b18e54ed67b8944a7"

  /**
   * Returns the document that the companion minifies once, so every call gets the same string
   * instance.
   */
  override fun d(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped result type, so the data is handed back unchanged.
   */
  override fun e(data: Data?): Data? = data

  /**
   * A new mapper is built on each call; it holds no state, so separate instances behave the same.
   */
  override fun c():
      e4.a.a.h.v.m<Data> = DataResponseMapper()

  @Transient
  private val variables: e4.a.a.h.n.c =
      object : e4.a.a.h.n.c() {
          // The marshaller keeps a reference to the enclosing query and reads guid and owner_type
          // when it is run, not when it is created.
          override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@OrderVoaFormQuery)

          // linkedMapOf keeps insertion order, so guid always comes before owner_type. The map
          // holds the EntityType value itself, while VariablesMarshaller writes its rawValue.
          override fun c(): Map<String, Any?> {
              return linkedMapOf<String, Any>()
                  .apply {
                      put("guid", guid)
                      put("owner_type", owner_type)
                  }
              }
      }

  /**
   * Returns the single variables object created with the query, not a new one per call.
   */
  override fun f(): e4.a.a.h.n.c = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Passes both flags and the scalar adapters straight to Apollo's composer; this class adds no
   * logic of its own.
   */
  override fun a(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Root of the response. The form is nullable, so a successful read can still carry no form.
   */
  data class Data(
    val voa_order_form: Voa_order_form?
  ) : e4.a.a.h.n.b {
    // The safe call passes null instead of a marshaller when voa_order_form is absent.
    override fun a(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer -> writer.c(FIELDS[0], voa_order_form?.marshaller()) }

    companion object {
      /**
       * The argument map points guid and owner_type at the operation variables of the same names,
       * so the values come from the variables map above and are not literals.
       */
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.h("voa_order_form", "voa_order_form", mapOf<String, Any>(
                "guid" to mapOf<String, Any>(
                        "kind" to "Variable", 
                        "variableName" to "guid"),
                "owner_type" to mapOf<String, Any>(
                        "kind" to "Variable", 
                        "variableName" to "owner_type")), true, null)
      )

      operator fun  invoke(reader: e4.a.a.h.v.o): Data = reader.run {
        Data(
            voa_order_form = d(FIELDS[0], 
                VoaOrderFormReader)
        )
      }

      /**
       * Wraps Voa_order_form.invoke as a function value so it can be passed to the reader's d
       * call.
       */
      object VoaOrderFormReader : Function1<e4.a.a.h.v.o, Voa_order_form> {
        override operator fun  invoke(reader: e4.a.a.h.v.o):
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
     * Writes the properties at the same FIELDS indexes that invoke reads. The string list goes
     * through StructureFieldsWriter, one item at a time.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer ->
      writer.f(FIELDS[0], __typename)
      writer.d(FIELDS[1], fields, StructureFieldsWriter)
      writer.f(FIELDS[2], instructions)
    }

    /**
     * When the list is null nothing is written; otherwise each string goes to listItemWriter.b in
     * list order.
     */
    object StructureFieldsWriter : Function2<List<String>?, e4.a.a.h.v.p.b, Unit> {
      override operator fun  invoke(list: List<String>?, listItemWriter: e4.a.a.h.v.p.b):
          Unit { list?.forEach { value -> listItemWriter.b(value) } }
    }

    companion object {
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.g("fields", "fields", null, true, null),
        e4.a.a.h.r.i("instructions", "instructions", null, true, null)
      )

      /**
       * A missing __typename throws NullPointerException through the !!. A null fields list stays
       * null, but a null entry inside it throws.
       */
      operator fun  invoke(reader: e4.a.a.h.v.o): Structure = reader.run {
        Structure(
            __typename = j(FIELDS[0])!!,
            fields = k(FIELDS[1], StringListItemReader)?.map { it!! },
            instructions = j(FIELDS[2])
        )
      }

      object StringListItemReader : Function1<e4.a.a.h.v.o.b, String> {
        /**
         * The !! makes any null list item throw here, before the map in invoke ever sees it.
         */
        override operator fun  invoke(reader: e4.a.a.h.v.o.b): String = reader.readString()!!
      }
    }
  }

  /**
   * Prefilled values for the form. Every property except __typename is nullable, so a value that
   * is missing simply arrives as null.
   */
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
     * Writes all twelve properties, each at the FIELDS index that invoke reads it from, indexes 0
     * through 11.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer ->
      writer.f(FIELDS[0], __typename)
      writer.f(FIELDS[1], email)
      writer.f(FIELDS[2], first_name)
      writer.f(FIELDS[3], last_name)
      writer.f(FIELDS[4], ssn)
      writer.f(FIELDS[5], dob)
      writer.f(FIELDS[6], street1)
      writer.f(FIELDS[7], street2)
      writer.f(FIELDS[8], city)
      writer.f(FIELDS[9], state)
      writer.f(FIELDS[10], zip)
      writer.f(FIELDS[11], phone)
    }

    companion object {
      /**
       * The order matches the values selection in QUERY_DOCUMENT. Inserting an entry shifts every
       * later index used by invoke and the marshaller.
       */
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.i("email", "email", null, true, null),
        e4.a.a.h.r.i("first_name", "first_name", null, true, null),
        e4.a.a.h.r.i("last_name", "last_name", null, true, null),
        e4.a.a.h.r.i("ssn", "ssn", null, true, null),
        e4.a.a.h.r.i("dob", "dob", null, true, null),
        e4.a.a.h.r.i("street1", "street1", null, true, null),
        e4.a.a.h.r.i("street2", "street2", null, true, null),
        e4.a.a.h.r.i("city", "city", null, true, null),
        e4.a.a.h.r.i("state", "state", null, true, null),
        e4.a.a.h.r.i("zip", "zip", null, true, null),
        e4.a.a.h.r.i("phone", "phone", null, true, null)
      )

      /**
       * Only __typename is forced non-null. Any of the other eleven may come back null without an
       * error.
       */
      operator fun  invoke(reader: e4.a.a.h.v.o): Values = reader.run {
        Values(
            __typename = j(FIELDS[0])!!,
            email = j(FIELDS[1]),
            first_name = j(FIELDS[2]),
            last_name = j(FIELDS[3]),
            ssn = j(FIELDS[4]),
            dob = j(FIELDS[5]),
            street1 = j(FIELDS[6]),
            street2 = j(FIELDS[7]),
            city = j(FIELDS[8]),
            state = j(FIELDS[9]),
            zip = j(FIELDS[10]),
            phone = j(FIELDS[11])
        )
      }
    }
  }

  /**
   * Data from the CustomFormSSNField fragment. It repeats the six common field properties and adds
   * min and max, in that order.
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
    /**
     * The Boolean required goes through writer.e, while the string properties go through writer.f.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer ->
      writer.f(FIELDS[0], __typename)
      writer.f(FIELDS[1], title)
      writer.f(FIELDS[2], key)
      writer.f(FIELDS[3], description)
      writer.e(FIELDS[4], required)
      // Writes the raw string of the enum, the reverse of the safeValueOf call in invoke.
      writer.f(FIELDS[5], type.rawValue)
      writer.f(FIELDS[6], min)
      writer.f(FIELDS[7], max)
    }

    companion object {
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.i("title", "title", null, true, null),
        e4.a.a.h.r.i("key", "key", null, false, null),
        e4.a.a.h.r.i("description", "description", null, true, null),
        e4.a.a.h.r.a("required", "required", null, true, null),
        e4.a.a.h.r.d("type", "type", null, false, null),
        e4.a.a.h.r.i("min", "min", null, true, null),
        e4.a.a.h.r.i("max", "max", null, true, null)
      )

      /**
       * key and type are forced with !!, so a missing value throws before safeValueOf runs. min
       * and max may be null.
       */
      operator fun  invoke(reader: e4.a.a.h.v.o): AsCustomFormSSNField = reader.run {
        AsCustomFormSSNField(
            __typename = j(FIELDS[0])!!,
            title = j(FIELDS[1]),
            key = j(FIELDS[2])!!,
            description = j(FIELDS[3]),
            required = h(FIELDS[4]),
            type = FormFieldType.safeValueOf(j(FIELDS[5])!!),
            min = j(FIELDS[6]),
            max = j(FIELDS[7])
        )
      }
    }
  }

  /**
   * Same shape as AsCustomFormSSNField, except that max comes before min, following the order of
   * the CustomFormDateField fragment in the query.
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
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer ->
      writer.f(FIELDS[0], __typename)
      writer.f(FIELDS[1], title)
      writer.f(FIELDS[2], key)
      writer.f(FIELDS[3], description)
      writer.e(FIELDS[4], required)
      writer.f(FIELDS[5], type.rawValue)
      // Index 6 is max here but min in AsCustomFormSSNField. Copying code between the two classes
      // without checking would swap the bounds.
      writer.f(FIELDS[6], max)
      writer.f(FIELDS[7], min)
    }

    companion object {
      /**
       * Indexes 6 and 7 follow the fragment's max-then-min order. invoke and the marshaller depend
       * on that order.
       */
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.i("title", "title", null, true, null),
        e4.a.a.h.r.i("key", "key", null, false, null),
        e4.a.a.h.r.i("description", "description", null, true, null),
        e4.a.a.h.r.a("required", "required", null, true, null),
        e4.a.a.h.r.d("type", "type", null, false, null),
        e4.a.a.h.r.i("max", "max", null, true, null),
        e4.a.a.h.r.i("min", "min", null, true, null)
      )

      operator fun  invoke(reader: e4.a.a.h.v.o): AsCustomFormDateField = reader.run {
        AsCustomFormDateField(
            __typename = j(FIELDS[0])!!,
            title = j(FIELDS[1]),
            key = j(FIELDS[2])!!,
            description = j(FIELDS[3]),
            required = h(FIELDS[4]),
            type = FormFieldType.safeValueOf(j(FIELDS[5])!!),
            max = j(FIELDS[6]),
            min = j(FIELDS[7])
        )
      }
    }
  }

  /**
   * Data from the CustomFormStateField fragment: the common field properties plus the nullable
   * Boolean allowAllStates.
   */
  data class AsCustomFormStateField(
    val __typename: String,
    val title: String?,
    val key: String,
    val description: String?,
    val required: Boolean?,
    val type: FormFieldType,
    val allowAllStates: Boolean?
  ) {
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer ->
      writer.f(FIELDS[0], __typename)
      writer.f(FIELDS[1], title)
      writer.f(FIELDS[2], key)
      writer.f(FIELDS[3], description)
      writer.e(FIELDS[4], required)
      writer.f(FIELDS[5], type.rawValue)
      // allowAllStates is a Boolean, so it goes through writer.e like required.
      writer.e(FIELDS[6], allowAllStates)
    }

    companion object {
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.i("title", "title", null, true, null),
        e4.a.a.h.r.i("key", "key", null, false, null),
        e4.a.a.h.r.i("description", "description", null, true, null),
        e4.a.a.h.r.a("required", "required", null, true, null),
        e4.a.a.h.r.d("type", "type", null, false, null),
        e4.a.a.h.r.a("allowAllStates", "allowAllStates", null, true, null)
      )

      /**
       * A null allowAllStates is kept as null; it is not turned into false.
       */
      operator fun  invoke(reader: e4.a.a.h.v.o): AsCustomFormStateField = reader.run {
        AsCustomFormStateField(
            __typename = j(FIELDS[0])!!,
            title = j(FIELDS[1]),
            key = j(FIELDS[2])!!,
            description = j(FIELDS[3]),
            required = h(FIELDS[4]),
            type = FormFieldType.safeValueOf(j(FIELDS[5])!!),
            allowAllStates = h(FIELDS[6])
        )
      }
    }
  }

  /**
   * One form field. The common properties are read directly, and the three nullable holders hold
   * data from the inline fragments in the query.
   */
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
    /**
     * The fragment marshallers are passed to writer.g with no FIELDS entry. An absent fragment is
     * passed as null through the safe call.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer ->
      writer.f(FIELDS[0], __typename)
      writer.f(FIELDS[1], title)
      writer.f(FIELDS[2], key)
      writer.f(FIELDS[3], description)
      writer.e(FIELDS[4], required)
      writer.f(FIELDS[5], type.rawValue)
      writer.g(asCustomFormSSNField?.marshaller())
      writer.g(asCustomFormDateField?.marshaller())
      writer.g(asCustomFormStateField?.marshaller())
    }

    companion object {
      /**
       * Entries 6 to 8 all use the name __typename, and each carries one type name. These match
       * the three on-blocks in QUERY_DOCUMENT in the same order, and Field.invoke reads them
       * through b.
       */
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.i("title", "title", null, true, null),
        e4.a.a.h.r.i("key", "key", null, false, null),
        e4.a.a.h.r.i("description", "description", null, true, null),
        e4.a.a.h.r.a("required", "required", null, true, null),
        e4.a.a.h.r.d("type", "type", null, false, null),
        e4.a.a.h.r.e("__typename", "__typename", listOf<e4.a.a.h.r.c>(
              e4.a.a.h.r.c.b("CustomFormSSNField")
            )),
        e4.a.a.h.r.e("__typename", "__typename", listOf<e4.a.a.h.r.c>(
              e4.a.a.h.r.c.b("CustomFormDateField")
            )),
        e4.a.a.h.r.e("__typename", "__typename", listOf<e4.a.a.h.r.c>(
              e4.a.a.h.r.c.b("CustomFormStateField")
            ))
      )

      /**
       * The common properties are read first. Each fragment reader then builds its own object, and
       * those objects read __typename, key, type and the other shared properties again.
       */
      operator fun  invoke(reader: e4.a.a.h.v.o): Field = reader.run {
        Field(
            __typename = j(FIELDS[0])!!,
            title = j(FIELDS[1]),
            key = j(FIELDS[2])!!,
            description = j(FIELDS[3]),
            required = h(FIELDS[4]),
            type = FormFieldType.safeValueOf(j(FIELDS[5])!!),
            asCustomFormSSNField = b(FIELDS[6], 
                AsCustomFormSSNFieldReader),
            asCustomFormDateField = b(FIELDS[7], 
                AsCustomFormDateFieldReader),
            asCustomFormStateField = b(FIELDS[8], 
                AsCustomFormStateFieldReader)
        )
      }

      /**
       * Wraps the fragment's companion invoke as a function value for the reader's b call; the
       * next two objects do the same for their fragments.
       */
      object AsCustomFormSSNFieldReader : Function1<e4.a.a.h.v.o, AsCustomFormSSNField> {
        override operator fun  invoke(reader: e4.a.a.h.v.o): AsCustomFormSSNField =
            AsCustomFormSSNField.invoke(reader)
      }

      object AsCustomFormDateFieldReader : Function1<e4.a.a.h.v.o, AsCustomFormDateField> {
        override operator fun  invoke(reader: e4.a.a.h.v.o): AsCustomFormDateField =
            AsCustomFormDateField.invoke(reader)
      }

      object AsCustomFormStateFieldReader : Function1<e4.a.a.h.v.o, AsCustomFormStateField> {
        override operator fun  invoke(reader: e4.a.a.h.v.o): AsCustomFormStateField =
            AsCustomFormStateField.invoke(reader)
      }
    }
  }

  /**
   * The form itself. fields must be present, while name, structure and values may all be null.
   */
  data class Voa_order_form(
    val __typename: String,
    val name: String?,
    val structure: List<Structure>?,
    val values: Values?,
    val fields: List<Field>
  ) {
    /**
     * Writes in FIELDS order. The two lists go through their list writers, and values goes through
     * its own marshaller or null.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { 
      writer ->
      writer.f(FIELDS[0], __typename)
      writer.f(FIELDS[1], name)
      writer.d(FIELDS[2], structure, StructureListWriter)
      writer.c(FIELDS[3], values?.marshaller())
      writer.d(FIELDS[4], fields, FieldListWriter)
    }

    /**
     * A null list writes no items. Each Structure is written as a nested object through its own
     * marshaller.
     */
    object StructureListWriter : Function2<List<Structure>?, e4.a.a.h.v.p.b, Unit> {
      override operator fun  invoke(list: List<Structure>?, listItemWriter: e4.a.a.h.v.p.b):
          Unit { list?.forEach { value -> listItemWriter.c(value.marshaller()) } }
    }

    /**
     * Works like StructureListWriter but for Field items. A null list writes nothing.
     */
    object FieldListWriter : Function2<List<Field>?, e4.a.a.h.v.p.b, Unit> {
      override operator fun  invoke(list: List<Field>?, listItemWriter: e4.a.a.h.v.p.b): Unit {
          list?.forEach { value -> listItemWriter.c(value.marshaller()) }
        }
    }

    companion object {
      /**
       * Index 4 is the only list with false, matching invoke, which forces fields non-null.
       */
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.i("name", "name", null, true, null),
        e4.a.a.h.r.g("structure", "structure", null, true, null),
        e4.a.a.h.r.h("values", "values", null, true, null),
        e4.a.a.h.r.g("fields", "fields", null, false, null)
      )

      /**
       * A missing fields list or any null field throws NullPointerException. A missing structure
       * list is allowed, but a null entry inside it throws.
       */
      operator fun  invoke(reader: e4.a.a.h.v.o): Voa_order_form = reader.run {
        Voa_order_form(
            __typename = j(FIELDS[0])!!,
            name = j(FIELDS[1]),
            structure = k(FIELDS[2],
                StructureListReader)?.map { it!! },
            values = d(FIELDS[3], 
                ValuesReader),
            fields = k(FIELDS[4], FieldListReader)!!.map { it!! }
        )
      }

      /**
       * Each list item is read as a nested object through FieldItemReader. The !! makes a null
       * item throw.
       */
      object FieldListReader : Function1<e4.a.a.h.v.o.b, Field> {
        override operator fun  invoke(reader: e4.a.a.h.v.o.b): Field = reader.c(FieldItemReader)!!
      }

      object FieldItemReader : Function1<e4.a.a.h.v.o, Field> {
        override operator fun  invoke(reader: e4.a.a.h.v.o): Field = Field.invoke(reader)
      }

      /**
       * Reads each structure item through StructureItemReader in two steps, like FieldListReader,
       * and throws on a null item.
       */
      object StructureListReader : Function1<e4.a.a.h.v.o.b, Structure> {
        override operator fun  invoke(reader: e4.a.a.h.v.o.b): Structure = reader.c(StructureItemReader)!!
      }

      object StructureItemReader : Function1<e4.a.a.h.v.o, Structure> {
        override operator fun  invoke(reader: e4.a.a.h.v.o): Structure = Structure.invoke(reader)
      }

      /**
       * Wraps Values.invoke as a function value for the d call in invoke.
       */
      object ValuesReader : Function1<e4.a.a.h.v.o, Values> {
        override operator fun  invoke(reader: e4.a.a.h.v.o): Values = Values.invoke(reader)
      }
    }
  }

  /**
   * Writes the request variables in the same order as the variables map: guid with ScalarType.ID,
   * then owner_type as its raw string.
   */
  class VariablesMarshaller(private val `query`: OrderVoaFormQuery) : e4.a.a.h.v.f {
    @Throws(IOException::class)
    override fun a(writer: e4.a.a.h.v.g) {
      writer.c("guid", ScalarType.ID, query.guid)
      writer.g("owner_type", query.owner_type.rawValue)}
  }

  /**
   * Always builds a Data from the reader, so a non-null Data is returned even when voa_order_form
   * inside it is null.
   */
  private class DataResponseMapper : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data? = Data.invoke(responseReader)
  }

  /**
   * The minified document is built once, when the companion loads. Its selection order is the
   * order every FIELDS array follows, so editing the query text means updating the FIELDS arrays,
   * readers and marshallers together.
   */
  companion object {
    // Minified GraphQL document of the query
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query orderVoaForm(\$guid: ID!, \$owner_type: VerificationOrderOwnerType!) {\n  voa_order_form(guid: \$guid, owner_type: \$owner_type) {\n    __typename\n    name\n    structure {\n      __typename\n      fields\n      instructions\n    }\n    values {\n      __typename\n      email\n      first_name\n      last_name\n      ssn\n      dob\n      street1\n      street2\n      city\n      state\n      zip\n      phone\n    }\n    fields {\n      __typename\n      title\n      key\n      description\n      required\n      type\n      ... on CustomFormSSNField {\n        min\n        max\n      }\n      ... on CustomFormDateField {\n        max\n        min\n      }\n      ... on CustomFormStateField {\n        allowAllStates\n      }\n    }\n  }\n}")

    /**
     * Returns the name written after the query keyword in QUERY_DOCUMENT; the two strings match.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "orderVoaForm"
    }
  }
}
