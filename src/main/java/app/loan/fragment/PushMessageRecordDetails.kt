package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date

data class PushMessageRecordDetails(
  val __typename: String,
  val id: String,
  val effective_title: String,
  val message: String,
  val action_type: String?,
  val detail: String?,
  val marked_as_read: Boolean,
  val created_at: Date,
  val from_user: From_user?,
  val loanGuid: String?,
  val loanAppGuid: String?,
  val contextTitle: String?
  ) {
  fun marshaller(): ResponseFieldMarshaller {
    return object :
        ResponseFieldMarshaller {
      /**
       * Writes the fields in the same index order that map reads them. ID and date fields go
       * through the r.d cast so their scalar type (ScalarType.ID, ISO8601DATETIME) controls the
       * encoding.
       */
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeString(FIELDS[2], effective_title)
        writer.writeString(FIELDS[3], message)
        writer.writeString(FIELDS[4], action_type)
        writer.writeString(FIELDS[5], detail)
        writer.writeBoolean(FIELDS[6], marked_as_read)
        writer.writeCustom(FIELDS[7] as ResponseField.CustomTypeField, created_at)
        // A null from_user passes a null marshaller, which writes the field as null.
        writer.writeObject(FIELDS[8], from_user?.marshaller())
        writer.writeCustom(FIELDS[9] as ResponseField.CustomTypeField, loanGuid)
        writer.writeCustom(FIELDS[10] as ResponseField.CustomTypeField, loanAppGuid)
        writer.writeString(FIELDS[11], contextTitle)
      }
    }
  }

  data class From_user(
    val __typename: String,
    val name: String?,
    val email: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object :
          ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeString(FIELDS[1], name)
          writer.writeString(FIELDS[2], email)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("email", "email", null, true, null)
      )

      /**
       * Only __typename is required; a missing name or email stays null.
       */
      fun map(reader: ResponseReader): From_user {
        val __typename = reader.readString(FIELDS[0])!!
        val name = reader.readString(FIELDS[1])
        val email = reader.readString(FIELDS[2])
        return From_user(__typename, name, email)
      }
    }
  }

  companion object {
    /**
     * Each entry's index is fixed: marshaller and map both address fields by position. Inserting
     * or reordering entries shifts every later index, so all three places must change together.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
        ResponseField.forString("effective_title", "effective_title", null, false, null),
        ResponseField.forString("message", "message", null, false, null),
        ResponseField.forString("action_type", "action_type", null, true, null),
        ResponseField.forString("detail", "detail", null, true, null),
        ResponseField.forBoolean("marked_as_read", "marked_as_read", null, false, null),
        ResponseField.forCustomType("created_at", "created_at", null, false, ScalarType.ISO8601DATETIME, null),
        ResponseField.forObject("from_user", "from_user", null, true, null),
        ResponseField.forCustomType("loanGuid", "loanGuid", null, true, ScalarType.ID, null),
        ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true, ScalarType.ID, null),
        ResponseField.forString("contextTitle", "contextTitle", null, true, null)
    )

    private val QUERY_DOCUMENT: String =
        "fragment PushMessageRecordDetails on PushMessageRecord {\n  __typename\n  id\n  effective_title\n  message\n  action_type\n  detail\n  marked_as_read\n  created_at\n  from_user {\n    __typename\n    name\n    email\n  }\n  loanGuid\n  loanAppGuid\n  contextTitle\n}"

    /**
     * Builds the record from a response reader by reading each field in FIELDS order. Non-null
     * fields use !!, so a response missing one of them throws NullPointerException and no partial
     * record is returned.
     */
    fun map(reader: ResponseReader): PushMessageRecordDetails {
      val __typename = reader.readString(FIELDS[0])!!
      val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
      val effective_title = reader.readString(FIELDS[2])!!
      val message = reader.readString(FIELDS[3])!!
      val action_type = reader.readString(FIELDS[4])
      val detail = reader.readString(FIELDS[5])
      val marked_as_read = reader.readBoolean(FIELDS[6])!!
      val created_at = reader.readCustomType<Date>(FIELDS[7] as ResponseField.CustomTypeField)!!
      val from_user = reader.readObject(FIELDS[8]) { reader ->
        From_user.map(reader)
      }

      // The last three fields are read inline, after from_user, so the read order still matches
      // FIELDS. They are nullable and may come back as null.
      return PushMessageRecordDetails(__typename, id, effective_title, message, action_type, detail,
          marked_as_read, created_at, from_user, reader.readCustomType<String>(FIELDS[9] as ResponseField.CustomTypeField), reader.readCustomType<String>(FIELDS[10] as ResponseField.CustomTypeField), reader.readString(FIELDS[11]))
    }
  }
}
