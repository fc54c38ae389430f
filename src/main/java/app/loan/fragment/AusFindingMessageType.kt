package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment AusFindingMessageType on AusFindingMessage (one DU finding message), with the names the DU message screen reads its parts by.
 */
data class AusFindingMessageType(
  val __typename: String = "AusFindingMessage",
  val lender_message_line: List<Lender_message_line>?,
  val lender_message_table_row: List<Lender_message_table_row>?,
  val lender_parameter: List<Lender_parameter>?,
  val message_id: String?,
  val message_name: String?,
  val message_type: String?,
  val message_sub_type1: String?,
  val message_sub_type2: String?,
  val message_structure: String?
) : GraphqlFragment {
  /** The message under the names the DU message screen reads it by: its lines (detail is the first), its table rows and their cells */
  val id: Int?
    get() = message_id?.toIntOrNull()

  val code: String?
    get() = message_name

  val category: String?
    get() = message_structure

  val status: String?
    get() = message_type

  val detail: Lender_message_line?
    get() = lender_message_line?.firstOrNull()

  val items: List<Lender_message_line>?
    get() = lender_message_line

  val rows: List<Lender_message_table_row>?
    get() = lender_message_table_row

  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AusFindingMessageType.__typename)
    writer.writeList(RESPONSE_FIELDS[1], this@AusFindingMessageType.lender_message_line) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeList(RESPONSE_FIELDS[2], this@AusFindingMessageType.lender_message_table_row) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeList(RESPONSE_FIELDS[3], this@AusFindingMessageType.lender_parameter) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeString(RESPONSE_FIELDS[4], this@AusFindingMessageType.message_id)
    writer.writeString(RESPONSE_FIELDS[5], this@AusFindingMessageType.message_name)
    writer.writeString(RESPONSE_FIELDS[6], this@AusFindingMessageType.message_type)
    writer.writeString(RESPONSE_FIELDS[7], this@AusFindingMessageType.message_sub_type1)
    writer.writeString(RESPONSE_FIELDS[8], this@AusFindingMessageType.message_sub_type2)
    writer.writeString(RESPONSE_FIELDS[9], this@AusFindingMessageType.message_structure)
  }

  data class Lender_message_line(
    val __typename: String,
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Lender_message_line.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Lender_message_line.text)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("text", "text", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Lender_message_line = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val text = readString(RESPONSE_FIELDS[1])
        Lender_message_line(__typename = __typename, text = text)
      }
    }
  }

  data class Lender_message_table_row(
    val __typename: String,
    val column: List<Column>?
  ) {
    val cells: List<Column>?
      get() = column

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Lender_message_table_row.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Lender_message_table_row.column) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
    }

    data class Column(
      val __typename: String,
      val `value`: String?
    ) {
      val text: String?
        get() = value

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Column.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Column.`value`)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("value", "value", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Column = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val `value` = readString(RESPONSE_FIELDS[1])
          Column(__typename = __typename, `value` = `value`)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("column", "column", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Lender_message_table_row = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val column = readList<Column>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Column> { reader ->
            Column(reader)
          }
        }?.map { it!! }
        Lender_message_table_row(__typename = __typename, column = column)
      }
    }
  }

  data class Lender_parameter(
    val __typename: String,
    val parameter_number: String?,
    val parameter_name: String?,
    val parameter_value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Lender_parameter.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Lender_parameter.parameter_number)
      writer.writeString(RESPONSE_FIELDS[2], this@Lender_parameter.parameter_name)
      writer.writeString(RESPONSE_FIELDS[3], this@Lender_parameter.parameter_value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("parameter_number", "parameter_number", null, true, null),
          ResponseField.forString("parameter_name", "parameter_name", null, true, null),
          ResponseField.forString("parameter_value", "parameter_value", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Lender_parameter = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val parameter_number = readString(RESPONSE_FIELDS[1])
        val parameter_name = readString(RESPONSE_FIELDS[2])
        val parameter_value = readString(RESPONSE_FIELDS[3])
        Lender_parameter(__typename = __typename, parameter_number = parameter_number, parameter_name = parameter_name, parameter_value = parameter_value)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("lender_message_line", "lender_message_line", null, true, null),
        ResponseField.forList("lender_message_table_row", "lender_message_table_row", null, true, null),
        ResponseField.forList("lender_parameter", "lender_parameter", null, true, null),
        ResponseField.forString("message_id", "message_id", null, true, null),
        ResponseField.forString("message_name", "message_name", null, true, null),
        ResponseField.forString("message_type", "message_type", null, true, null),
        ResponseField.forString("message_sub_type1", "message_sub_type1", null, true, null),
        ResponseField.forString("message_sub_type2", "message_sub_type2", null, true, null),
        ResponseField.forString("message_structure", "message_structure", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment AusFindingMessageType on AusFindingMessage {
          |  __typename
          |  lender_message_line {
          |    __typename
          |    text
          |  }
          |  lender_message_table_row {
          |    __typename
          |    column {
          |      __typename
          |      value
          |    }
          |  }
          |  lender_parameter {
          |    __typename
          |    parameter_number
          |    parameter_name
          |    parameter_value
          |  }
          |  message_id
          |  message_name
          |  message_type
          |  message_sub_type1
          |  message_sub_type2
          |  message_structure
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): AusFindingMessageType = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val lender_message_line = readList<Lender_message_line>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<Lender_message_line> { reader ->
          Lender_message_line(reader)
        }
      }?.map { it!! }
      val lender_message_table_row = readList<Lender_message_table_row>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Lender_message_table_row> { reader ->
          Lender_message_table_row(reader)
        }
      }?.map { it!! }
      val lender_parameter = readList<Lender_parameter>(RESPONSE_FIELDS[3]) { reader ->
        reader.readObject<Lender_parameter> { reader ->
          Lender_parameter(reader)
        }
      }?.map { it!! }
      val message_id = readString(RESPONSE_FIELDS[4])
      val message_name = readString(RESPONSE_FIELDS[5])
      val message_type = readString(RESPONSE_FIELDS[6])
      val message_sub_type1 = readString(RESPONSE_FIELDS[7])
      val message_sub_type2 = readString(RESPONSE_FIELDS[8])
      val message_structure = readString(RESPONSE_FIELDS[9])
      AusFindingMessageType(__typename = __typename, lender_message_line = lender_message_line, lender_message_table_row = lender_message_table_row, lender_parameter = lender_parameter, message_id = message_id, message_name = message_name, message_type = message_type, message_sub_type1 = message_sub_type1, message_sub_type2 = message_sub_type2, message_structure = message_structure)
    }
  }
}
