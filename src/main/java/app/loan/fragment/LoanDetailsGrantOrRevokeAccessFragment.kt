package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion.
 */
data class LoanDetailsGrantOrRevokeAccessFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsGrantOrRevokeAccess: AsLoanDetailsGrantOrRevokeAccess?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsGrantOrRevokeAccess
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsGrantOrRevokeAccessFragment.__typename)
    writer.writeFragment(this@LoanDetailsGrantOrRevokeAccessFragment.asLoanDetailsGrantOrRevokeAccess?.marshaller())
  }

  data class AsLoanDetailsGrantOrRevokeAccess(
    val __typename: String = "LoanDetailsGrantOrRevokeAccess",
    val partnerHasAccess: Boolean?,
    val title: String?,
    val actionText: String?,
    val grantOrRevokeLoanGuid: String
  ) {
      @JvmName("b_") fun b() = actionText
      @JvmName("c_") fun c() = grantOrRevokeLoanGuid
      @JvmName("d_") fun d() = partnerHasAccess
      @JvmName("e_") fun e() = title
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsGrantOrRevokeAccess.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AsLoanDetailsGrantOrRevokeAccess.partnerHasAccess)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsGrantOrRevokeAccess.title)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDetailsGrantOrRevokeAccess.actionText)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@AsLoanDetailsGrantOrRevokeAccess.grantOrRevokeLoanGuid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("partnerHasAccess", "partnerHasAccess", null, true, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("actionText", "actionText", null, true, null),
          ResponseField.forCustomType("grantOrRevokeLoanGuid", "loanGuid", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsGrantOrRevokeAccess = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val partnerHasAccess = readBoolean(RESPONSE_FIELDS[1])
        val title = readString(RESPONSE_FIELDS[2])
        val actionText = readString(RESPONSE_FIELDS[3])
        val grantOrRevokeLoanGuid = readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!
        AsLoanDetailsGrantOrRevokeAccess(__typename = __typename, partnerHasAccess = partnerHasAccess, title = title, actionText = actionText, grantOrRevokeLoanGuid = grantOrRevokeLoanGuid)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsGrantOrRevokeAccess"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsGrantOrRevokeAccess {
          |    partnerHasAccess
          |    title
          |    actionText
          |    grantOrRevokeLoanGuid: loanGuid
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsGrantOrRevokeAccessFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsGrantOrRevokeAccess = readFragment<AsLoanDetailsGrantOrRevokeAccess>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsGrantOrRevokeAccess(reader)
      }
      LoanDetailsGrantOrRevokeAccessFragment(__typename = __typename, asLoanDetailsGrantOrRevokeAccess = asLoanDetailsGrantOrRevokeAccess)
    }

    fun map(reader: ResponseReader): LoanDetailsGrantOrRevokeAccessFragment = invoke(reader)
  }
}
