/*
 * Models a GraphQL fragment on a union type whose only inline branch, LoanDetailsKeyValues,
 * carries a list of key, value and type strings, and converts it to and from Apollo's response
 * reader and writer. Reading starts at the outer companion map, which reads the typename and lets
 * readFragment build AsLoanDetailsKeyValues, which reads each list item through KeyValue.map.
 * Writing follows the same path through the nested marshaller functions. Each level has its own
 * private RESPONSE_FIELDS array, and the indices used in map and marshaller must match that
 * array's order.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The branch is null when the response object does not match the LoanDetailsKeyValues type
 * condition, so callers must handle a null branch.
 */
class LoanDetailsKeyValuesFragment(
  val __typename: String,
  val asLoanDetailsKeyValues: AsLoanDetailsKeyValues?
) {
    @JvmName("b_") fun b() = asLoanDetailsKeyValues
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // A null branch makes writeFragment write nothing further, so only the typename is emitted. A
    // present branch writes its fields into this same object, not under a nested key.
    writer.writeFragment(asLoanDetailsKeyValues?.marshaller())
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoanDetailsKeyValuesFragment) return false
    if (__typename != other.__typename) return false
    if (asLoanDetailsKeyValues != other.asLoanDetailsKeyValues) return false
    return true
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    // A null branch adds 0, which keeps hashCode consistent with equals for instances that have no
    // branch.
    result = 31 * result + (asLoanDetailsKeyValues?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "LoanDetailsKeyValuesFragment(__typename=$__typename, asLoanDetailsKeyValues=$asLoanDetailsKeyValues)"

  /**
   * One entry of the keyValues list. Each of its four strings is non-null, matching the false
   * optional flag on every entry in its RESPONSE_FIELDS.
   */
  class KeyValue(
    val __typename: String,
    val key: String,
    val `value`: String,
    val type: String
  ) {
      @JvmName("b_") fun b() = key
      @JvmName("c_") fun c() = type
      @JvmName("d_") fun d() = value
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], key)
      writer.writeString(RESPONSE_FIELDS[2], value)
      writer.writeString(RESPONSE_FIELDS[3], type)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is KeyValue) return false
      if (__typename != other.__typename) return false
      if (key != other.key) return false
      if (value != other.value) return false
      if (type != other.type) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + key.hashCode()
      result = 31 * result + value.hashCode()
      result = 31 * result + type.hashCode()
      return result
    }

    override fun toString(): String =
        "KeyValue(__typename=$__typename, key=$key, value=$value, type=$type)"

    companion object {
      /**
       * The order sets the indices used by map and marshaller: 0 is typename, 1 key, 2 value and 3
       * type.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null),
          ResponseField.forString("value", "value", null, false, null),
          ResponseField.forString("type", "type", null, false, null))

      fun map(reader: ResponseReader): KeyValue {
        // Each !! turns a missing or null field into a NullPointerException, so one incomplete
        // entry aborts the whole parse.
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val key = reader.readString(RESPONSE_FIELDS[1])!!
        val value = reader.readString(RESPONSE_FIELDS[2])!!
        val type = reader.readString(RESPONSE_FIELDS[3])!!
        return KeyValue(typename, key, value, type)
      }
    }
  }

  class AsLoanDetailsKeyValues(
    val __typename: String,
    val keyValues: List<KeyValue>
  ) {
      @JvmName("b_") fun b() = keyValues
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Each entry is written as a nested object by its own marshaller. The null check on items
      // comes from the callback's parameter type, since keyValues itself is non-null.
      writer.writeList(RESPONSE_FIELDS[1], keyValues) { items, listItemWriter ->
        items?.forEach {
          listItemWriter.writeObject(it.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AsLoanDetailsKeyValues) return false
      if (__typename != other.__typename) return false
      if (keyValues != other.keyValues) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + keyValues.hashCode()
      return result
    }

    override fun toString(): String =
        "AsLoanDetailsKeyValues(__typename=$__typename, keyValues=$keyValues)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forList("keyValues", "keyValues", null,
          false, null))

      fun map(reader: ResponseReader): AsLoanDetailsKeyValues {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Both the list and every element are forced non-null, so a null list or a null entry
        // throws. The final map turns List<KeyValue?> into List<KeyValue>. For example, a
        // two-entry response runs the lambda twice and yields two KeyValue objects in response
        // order.
        val keyValues = reader.readList<KeyValue>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<KeyValue> { reader ->
            KeyValue.map(reader)
          }
        }!!.map { it!! }
        return AsLoanDetailsKeyValues(typename, keyValues)
      }
    }
  }

  companion object {
    /** Entry points under the names its callers use */
    operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanDetailsKeyValuesFragment = map(reader)

    /**
     * The reader uses the type condition on index 1 to decide whether it builds the inline branch.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null), ResponseField.forFragment("__typename",
        "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsKeyValues")))))

    /**
     * trimMargin removes each line's leading whitespace and the '|' marker, which leaves plain
     * GraphQL text.
     */
    private val FRAGMENT_DEFINITION: String =
        """fragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {
  |  __typename
  |  ... on LoanDetailsKeyValues {
  |    keyValues {
  |      __typename
  |      key
  |      value
  |      type
  |    }
  |  }
  |}""".trimMargin()

    fun map(reader: ResponseReader): LoanDetailsKeyValuesFragment {
      val typename = reader.readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsKeyValues = reader.readFragment<AsLoanDetailsKeyValues>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsKeyValues.map(reader)
      }
      return LoanDetailsKeyValuesFragment(typename, asLoanDetailsKeyValues)
    }
  }
}
