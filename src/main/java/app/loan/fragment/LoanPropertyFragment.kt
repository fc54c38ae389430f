package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment LoanPropertyFragment on LoanProperty.
 */
data class LoanPropertyFragment(
  val __typename: String = "LoanProperty",
  val street: String?,
  val city: String?,
  val state: String?,
  val zip: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanPropertyFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@LoanPropertyFragment.street)
    writer.writeString(RESPONSE_FIELDS[2], this@LoanPropertyFragment.city)
    writer.writeString(RESPONSE_FIELDS[3], this@LoanPropertyFragment.state)
    writer.writeString(RESPONSE_FIELDS[4], this@LoanPropertyFragment.zip)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("street", "street", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forString("state", "state", null, true, null),
        ResponseField.forString("zip", "zip", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanPropertyFragment on LoanProperty {
          |  __typename
          |  street
          |  city
          |  state
          |  zip
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanPropertyFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val street = readString(RESPONSE_FIELDS[1])
      val city = readString(RESPONSE_FIELDS[2])
      val state = readString(RESPONSE_FIELDS[3])
      val zip = readString(RESPONSE_FIELDS[4])
      LoanPropertyFragment(__typename = __typename, street = street, city = city, state = state, zip = zip)
    }
  }
}
