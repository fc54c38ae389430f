package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment LoanDetailsFragment on LoanDetailsResult.
 */
data class LoanDetailsFragment(
  val __typename: String = "LoanDetailsResult",
  val fragments: Fragments
) : GraphqlFragment {
    @JvmName("b_") fun b() = fragments
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsFragment.__typename)
    this@LoanDetailsFragment.fragments.marshaller().marshal(writer)
  }

  data class Fragments(
      val loanDetailsContextFragment: LoanDetailsContextFragment?,
      val loanDetailsRowsFragment: LoanDetailsRowsFragment?
  ) {
      @JvmName("b_") fun b() = loanDetailsContextFragment
      @JvmName("c_") fun c() = loanDetailsRowsFragment
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanDetailsContextFragment?.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsRowsFragment?.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("LoanDetailsResult")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("LoanDetailsResult"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val loanDetailsContextFragment = readFragment<LoanDetailsContextFragment>(RESPONSE_FIELDS[0]) { reader ->
          LoanDetailsContextFragment(reader)
        }
          val loanDetailsRowsFragment = readFragment<LoanDetailsRowsFragment>(RESPONSE_FIELDS[1]) { reader ->
          LoanDetailsRowsFragment.map(reader)
        }
          Fragments(loanDetailsContextFragment = loanDetailsContextFragment, loanDetailsRowsFragment = loanDetailsRowsFragment)
        }
      }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsFragment on LoanDetailsResult {
          |  __typename
          |  ...LoanDetailsContextFragment
          |  ...LoanDetailsRowsFragment
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val fragments = Fragments(reader)
      LoanDetailsFragment(__typename = __typename, fragments = fragments)
    }
  }
}
