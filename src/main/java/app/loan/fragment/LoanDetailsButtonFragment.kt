package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment LoanDetailsButtonFragment on LoanDetailsUnion.
 */
data class LoanDetailsButtonFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsButton: AsLoanDetailsButton?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsButton
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsButtonFragment.__typename)
    writer.writeFragment(this@LoanDetailsButtonFragment.asLoanDetailsButton?.marshaller())
  }

  data class AsLoanDetailsButton(
    val __typename: String = "LoanDetailsButton",
    val title: String?,
    val action: String,
    val icon: String?
  ) {
      @JvmName("b_") fun b() = action
      @JvmName("c_") fun c() = icon
      @JvmName("d_") fun d() = title
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsButton.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsButton.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsButton.action)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDetailsButton.icon)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("action", "action", null, false, null),
          ResponseField.forString("icon", "icon", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsButton = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val action = readString(RESPONSE_FIELDS[2])!!
        val icon = readString(RESPONSE_FIELDS[3])
        AsLoanDetailsButton(__typename = __typename, title = title, action = action, icon = icon)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsButton"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsButtonFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsButton {
          |    title
          |    action
          |    icon
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsButtonFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsButton = readFragment<AsLoanDetailsButton>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsButton(reader)
      }
      LoanDetailsButtonFragment(__typename = __typename, asLoanDetailsButton = asLoanDetailsButton)
    }

    fun map(reader: ResponseReader): LoanDetailsButtonFragment = invoke(reader)
  }
}
