package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment VOIEEmployerFragment on VOIEEmployerType.
 */
data class VOIEEmployerFragment(
  val __typename: String = "VOIEEmployerType",
  val confidence: Int,
  val employerName: String?,
  val grossMonthlyIncome: Double
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@VOIEEmployerFragment.__typename)
    writer.writeInt(RESPONSE_FIELDS[1], this@VOIEEmployerFragment.confidence)
    writer.writeString(RESPONSE_FIELDS[2], this@VOIEEmployerFragment.employerName)
    writer.writeDouble(RESPONSE_FIELDS[3], this@VOIEEmployerFragment.grossMonthlyIncome)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("confidence", "confidence", null, true, null),
        ResponseField.forString("employerName", "employerName", null, true, null),
        ResponseField.forDouble("grossMonthlyIncome", "grossMonthlyIncome", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment VOIEEmployerFragment on VOIEEmployerType {
          |  __typename
          |  confidence
          |  employerName
          |  grossMonthlyIncome
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): VOIEEmployerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val confidence = readInt(RESPONSE_FIELDS[1]) ?: 0
      val employerName = readString(RESPONSE_FIELDS[2])
      val grossMonthlyIncome = readDouble(RESPONSE_FIELDS[3]) ?: 0.0
      VOIEEmployerFragment(__typename = __typename, confidence = confidence, employerName = employerName, grossMonthlyIncome = grossMonthlyIncome)
    }
  }
}
