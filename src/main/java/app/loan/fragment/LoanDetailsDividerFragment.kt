package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment LoanDetailsDividerFragment on LoanDetailsUnion.
 */
data class LoanDetailsDividerFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsDivider: AsLoanDetailsDivider?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsDivider
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsDividerFragment.__typename)
    writer.writeFragment(this@LoanDetailsDividerFragment.asLoanDetailsDivider?.marshaller())
  }

  data class AsLoanDetailsDivider(
    val __typename: String = "LoanDetailsDivider",
    val placeholder: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsDivider.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsDivider.placeholder)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("placeholder", "placeholder", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsDivider = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val placeholder = readString(RESPONSE_FIELDS[1])
        AsLoanDetailsDivider(__typename = __typename, placeholder = placeholder)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsDivider"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsDividerFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsDivider {
          |    placeholder
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsDividerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsDivider = readFragment<AsLoanDetailsDivider>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsDivider(reader)
      }
      LoanDetailsDividerFragment(__typename = __typename, asLoanDetailsDivider = asLoanDetailsDivider)
    }

    fun map(reader: ResponseReader): LoanDetailsDividerFragment = invoke(reader)
  }
}
