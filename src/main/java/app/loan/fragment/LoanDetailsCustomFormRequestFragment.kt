package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion.
 */
data class LoanDetailsCustomFormRequestFragment(
  val __typename: String = "LoanDetailsLoanTaskUnion",
  val asCustomFormRequest: AsCustomFormRequest?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asCustomFormRequest
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsCustomFormRequestFragment.__typename)
    writer.writeFragment(this@LoanDetailsCustomFormRequestFragment.asCustomFormRequest?.marshaller())
  }

  data class AsCustomFormRequest(
    val __typename: String = "CustomFormRequest",
    val formRequestGuid: String,
    val formRequestName: String?,
    val formRequestIsAccepted: Boolean?,
    val formRequestIsCompleted: Boolean,
    val formRequestCompletedAt: Date?,
    val formRequestCompletedLoanDoc: FormRequestCompletedLoanDoc?
  ) {
      @JvmName("b_") fun b() = formRequestCompletedAt
      @JvmName("c_") fun c() = formRequestCompletedLoanDoc
      @JvmName("d_") fun d() = formRequestGuid
      @JvmName("e_") fun e() = formRequestIsAccepted
      @JvmName("f_") fun f() = formRequestIsCompleted
      @JvmName("g_") fun g() = formRequestName
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCustomFormRequest.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCustomFormRequest.formRequestGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@AsCustomFormRequest.formRequestName)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@AsCustomFormRequest.formRequestIsAccepted)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@AsCustomFormRequest.formRequestIsCompleted)
      writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@AsCustomFormRequest.formRequestCompletedAt)
      writer.writeObject(RESPONSE_FIELDS[6], this@AsCustomFormRequest.formRequestCompletedLoanDoc?.marshaller())
    }

    data class FormRequestCompletedLoanDoc(
      val __typename: String,
      val id: String
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@FormRequestCompletedLoanDoc.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@FormRequestCompletedLoanDoc.id)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
        )

        operator fun invoke(reader: ResponseReader): FormRequestCompletedLoanDoc = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          FormRequestCompletedLoanDoc(__typename = __typename, id = id)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("formRequestGuid", "guid", null, false, CustomType.ID, null),
          ResponseField.forString("formRequestName", "name", null, true, null),
          ResponseField.forBoolean("formRequestIsAccepted", "accepted", null, true, null),
          ResponseField.forBoolean("formRequestIsCompleted", "completed", null, true, null),
          ResponseField.forCustomType("formRequestCompletedAt", "completed_at", null, true, CustomType.ISO8601DATETIME, null),
          ResponseField.forObject("formRequestCompletedLoanDoc", "completed_loan_doc", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsCustomFormRequest = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val formRequestGuid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val formRequestName = readString(RESPONSE_FIELDS[2])
        val formRequestIsAccepted = readBoolean(RESPONSE_FIELDS[3])
        val formRequestIsCompleted = readBoolean(RESPONSE_FIELDS[4]) ?: false
        val formRequestCompletedAt = readCustomType<Date>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
        val formRequestCompletedLoanDoc = readObject<FormRequestCompletedLoanDoc>(RESPONSE_FIELDS[6]) { reader ->
          FormRequestCompletedLoanDoc(reader)
        }
        AsCustomFormRequest(__typename = __typename, formRequestGuid = formRequestGuid, formRequestName = formRequestName, formRequestIsAccepted = formRequestIsAccepted, formRequestIsCompleted = formRequestIsCompleted, formRequestCompletedAt = formRequestCompletedAt, formRequestCompletedLoanDoc = formRequestCompletedLoanDoc)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("CustomFormRequest"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on CustomFormRequest {
          |    formRequestGuid: guid
          |    formRequestName: name
          |    formRequestIsAccepted: accepted
          |    formRequestIsCompleted: completed
          |    formRequestCompletedAt: completed_at
          |    formRequestCompletedLoanDoc: completed_loan_doc {
          |      __typename
          |      id
          |    }
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsCustomFormRequestFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asCustomFormRequest = readFragment<AsCustomFormRequest>(RESPONSE_FIELDS[1]) { reader ->
        AsCustomFormRequest(reader)
      }
      LoanDetailsCustomFormRequestFragment(__typename = __typename, asCustomFormRequest = asCustomFormRequest)
    }
  }
}
