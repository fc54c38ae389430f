package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion.
 */
data class LoanDetailsUploadButtonsFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsUploadButtons: AsLoanDetailsUploadButtons?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsUploadButtons
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsUploadButtonsFragment.__typename)
    writer.writeFragment(this@LoanDetailsUploadButtonsFragment.asLoanDetailsUploadButtons?.marshaller())
  }

  data class AsLoanDetailsUploadButtons(
    val __typename: String = "LoanDetailsUploadButtons",
    val disabled: Boolean,
    val disabledMessage: String?
  ) {
      @JvmName("b_") fun b() = disabled
      @JvmName("c_") fun c() = disabledMessage
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsUploadButtons.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AsLoanDetailsUploadButtons.disabled)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsUploadButtons.disabledMessage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("disabled", "disabled", null, true, null),
          ResponseField.forString("disabledMessage", "disabledMessage", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsUploadButtons = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val disabled = readBoolean(RESPONSE_FIELDS[1]) ?: false
        val disabledMessage = readString(RESPONSE_FIELDS[2])
        AsLoanDetailsUploadButtons(__typename = __typename, disabled = disabled, disabledMessage = disabledMessage)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsUploadButtons"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsUploadButtons {
          |    disabled
          |    disabledMessage
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsUploadButtonsFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsUploadButtons = readFragment<AsLoanDetailsUploadButtons>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsUploadButtons(reader)
      }
      LoanDetailsUploadButtonsFragment(__typename = __typename, asLoanDetailsUploadButtons = asLoanDetailsUploadButtons)
    }

    fun map(reader: ResponseReader): LoanDetailsUploadButtonsFragment = invoke(reader)
  }
}
