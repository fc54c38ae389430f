package fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date
import app.filter.ScalarType

/**
 * Holds one typed model per response shape, each pairing a marshaller with a map function over one
 * shared fields array.
 */
class AppraisalHistoriesQuery(
  private val actions: List<Action>
) {
  data class AsLoan(
    val __typename: String,
    val className: String?,
    val guid: String
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], className)
        writer.writeCustom(fields[2] as ResponseField.CustomTypeField, guid)
      }
    }

    companion object {
      /**
       * Marshaller and map address entries by index, so reordering or inserting here shifts every
       * fields[n] below; the two must stay in step with this order.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("className", "className", null, true, null),
        ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: ResponseReader): AsLoan {
        // Declared non-nullable above, so a missing __typename fails here with a
        // NullPointerException rather than producing a model with a null type name.
        val __typename = reader.readString(fields[0])!!
        val className = reader.readString(fields[1])
        // The guid entry is built with r.a.b and a ScalarType, which is why the index is cast to
        // r.d here and in the marshaller; read with j instead, the custom ID scalar would not be
        // applied.
        val guid = reader.readCustomType(fields[2] as ResponseField.CustomTypeField) as String
        return AsLoan(__typename, className, guid)
      }
    }
  }

  data class AsRemoteLoan(
    val __typename: String,
    val className: String?,
    val guid: String
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], className)
        writer.writeCustom(fields[2] as ResponseField.CustomTypeField, guid)
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("className", "className", null, true, null),
        ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: ResponseReader): AsRemoteLoan {
        val __typename = reader.readString(fields[0])!!
        val className = reader.readString(fields[1])
        val guid = reader.readCustomType(fields[2] as ResponseField.CustomTypeField) as String
        return AsRemoteLoan(__typename, className, guid)
      }
    }
  }

  data class AsActionArgumentText(
    val __typename: String,
    val className: String?,
    val text: String
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], className)
        writer.writeString(fields[2], text)
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("className", "className", null, true, null),
        ResponseField.forString("text", "text", null, false, null)
      )

      fun map(reader: ResponseReader): AsActionArgumentText {
        val __typename = reader.readString(fields[0])!!
        val className = reader.readString(fields[1])
        // Unlike className, text is declared non-nullable, so an absent value throws at this point
        // instead of passing null on.
        val text = reader.readString(fields[2])!!
        return AsActionArgumentText(__typename, className, text)
      }
    }
  }

  data class AsLoanDoc(
    val __typename: String,
    val className: String?,
    val id: String,
    val status: String?,
    val name: String?,
    val guid: String,
    val title: String?,
    val notes: String?,
    val image_url: String?,
    val borrower_completed_at: Date?,
    val can_view: Boolean?
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], className)
        writer.writeCustom(fields[2] as ResponseField.CustomTypeField, id)
        writer.writeString(fields[3], status)
        writer.writeString(fields[4], name)
        writer.writeCustom(fields[5] as ResponseField.CustomTypeField, guid)
        writer.writeString(fields[6], title)
        writer.writeString(fields[7], notes)
        writer.writeString(fields[8], image_url)
        // The ISO8601DATETIME scalar is written through b with the Date itself; a null date is
        // allowed because this entry is declared nullable.
        writer.writeCustom(fields[9] as ResponseField.CustomTypeField, borrower_completed_at)
        writer.writeBoolean(fields[10], can_view)
      }
    }

    companion object {
      /**
       * Eleven entries in constructor order: entries 2 and 5 are ID scalars, 9 is a date-time
       * scalar, 10 is the only Boolean, and only the first three string or ID entries are
       * non-nullable, as is guid at 5.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("className", "className", null, true, null),
        ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("notes", "notes", null, true, null),
        ResponseField.forString("image_url", "image_url", null, true, null),
        ResponseField.forCustomType("borrower_completed_at", "borrower_completed_at", null, true, ScalarType.ISO8601DATETIME, null),
        ResponseField.forBoolean("can_view", "can_view", null, true, null)
      )

      fun map(reader: ResponseReader): AsLoanDoc {
        val __typename = reader.readString(fields[0])!!
        val className = reader.readString(fields[1])
        val id = reader.readCustomType(fields[2] as ResponseField.CustomTypeField) as String
        val status = reader.readString(fields[3])
        val name = reader.readString(fields[4])
        val guid = reader.readCustomType(fields[5] as ResponseField.CustomTypeField) as String
        val title = reader.readString(fields[6])
        val notes = reader.readString(fields[7])
        // The snake_case image_url entry feeds the camelCase local, and the constructor takes it
        // positionally, so argument order, not names, decides where it lands.
        val imageUrl = reader.readString(fields[8])
        // The cast keeps the nullable Date, so an absent borrower_completed_at maps to null rather
        // than throwing the way the ID casts would.
        val borrowerCompletedAt = reader.readCustomType(fields[9] as ResponseField.CustomTypeField) as Date?
        val canView = reader.readBoolean(fields[10])
        // Arguments must follow the data class parameter order exactly, since several neighbours
        // share the String? type and a swap would still compile.
        return AsLoanDoc(__typename, className, id, status, name, guid, title, notes, imageUrl,
            borrowerCompletedAt, canView)
      }
    }
  }

  data class Servicer_profile(
    val __typename: String,
    val guid: String
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, guid)
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: ResponseReader): Servicer_profile {
        val __typename = reader.readString(fields[0])!!
        val guid = reader.readCustomType(fields[1] as ResponseField.CustomTypeField) as String
        return Servicer_profile(__typename, guid)
      }
    }
  }

  data class Partner(
    val __typename: String,
    val id: String,
    val guid: String
  ) {
    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(fields[2] as ResponseField.CustomTypeField, guid)
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: ResponseReader): Partner {
        val __typename = reader.readString(fields[0])!!
        val id = reader.readCustomType(fields[1] as ResponseField.CustomTypeField) as String
        val guid = reader.readCustomType(fields[2] as ResponseField.CustomTypeField) as String
        return Partner(__typename, id, guid)
      }
    }
  }

}
