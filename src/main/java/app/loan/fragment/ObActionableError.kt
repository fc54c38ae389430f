package app.loan.fragment

import app.filter.ApiErrorCode
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import e4.a.a.h.rawValue

/**
 * Apollo model of the GraphQL fragment obError on ObActionableError: message is held in error and type in code, the names its callers read them by.
 */
data class ObActionableError(
  val __typename: String = "ObActionableError",
  val error: String?,
  val label: String?,
  val code: ApiErrorCode?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ObActionableError.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@ObActionableError.error)
    writer.writeString(RESPONSE_FIELDS[2], this@ObActionableError.label)
    writer.writeString(RESPONSE_FIELDS[3], this@ObActionableError.code?.rawValue)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("message", "message", null, true, null),
        ResponseField.forString("label", "label", null, true, null),
        ResponseField.forEnum("type", "type", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment obError on ObActionableError {
          |  __typename
          |  message
          |  label
          |  type
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): ObActionableError = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val error = readString(RESPONSE_FIELDS[1])
      val label = readString(RESPONSE_FIELDS[2])
      val code = readString(RESPONSE_FIELDS[3])?.let { ApiErrorCode.safeValueOf(it) }
      ObActionableError(__typename = __typename, error = error, label = label, code = code)
    }

    fun read(reader: ResponseReader): ObActionableError = invoke(reader)
  }
}
