package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class EvidenceOfInsuranceTaskFragment(
  val __typename: String,
  val asEvidenceOfInsuranceTask: AsEvidenceOfInsuranceTask?
  ) {
  fun marshaller(): ResponseFieldMarshaller {
    return object :
        ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // Writes the type-specific fields inline with no field key. When the task is some other
        // TaskInterface type, only __typename is written.
        writer.writeFragment(asEvidenceOfInsuranceTask?.marshaller())
      }
    }
  }

  data class AsEvidenceOfInsuranceTask(
    val __typename: String,
    val guid: String,
    val completed: Boolean,
    val activationRoute: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object :
          ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
          writer.writeBoolean(FIELDS[2], completed)
          writer.writeString(FIELDS[3], activationRoute)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
          ResponseField.forBoolean("completed", "completed", null, false, null),
          ResponseField.forString("activationRoute", "activationRoute", null, false, null)
      )

      /**
       * All four fields are non-null in the schema, so any missing value throws here.
       */
      fun map(reader: ResponseReader): AsEvidenceOfInsuranceTask {
        val __typename = reader.readString(FIELDS[0])!!
        val guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        val completed = reader.readBoolean(FIELDS[2])!!
        val activationRoute = reader.readString(FIELDS[3])!!
        return AsEvidenceOfInsuranceTask(__typename, guid, completed, activationRoute)
      }
    }
  }

  companion object {
    /**
     * Index 1 is a conditional entry that reuses the "__typename" key. Its condition limits
     * reading to the EvidenceOfInsuranceTask type, which is why map calls reader.b on it instead
     * of a plain field read.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        // Fragment spread, read only when the runtime type is EvidenceOfInsuranceTask
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("EvidenceOfInsuranceTask"))))
    )

    private val QUERY_DOCUMENT: String =
        "fragment EvidenceOfInsuranceTaskFragment on TaskInterface {\n  __typename\n  ... on EvidenceOfInsuranceTask {\n    guid\n    completed\n    activationRoute\n  }\n}"

    /**
     * __typename is always present. The nested object is built only when the runtime type matches,
     * otherwise it is null.
     */
    fun map(reader: ResponseReader): EvidenceOfInsuranceTaskFragment {
      val __typename = reader.readString(FIELDS[0])!!
      val asEvidenceOfInsuranceTask = reader.readFragment(FIELDS[1]) { reader ->
        AsEvidenceOfInsuranceTask.map(reader)
      }

      return EvidenceOfInsuranceTaskFragment(__typename, asEvidenceOfInsuranceTask)
    }
  }
}
