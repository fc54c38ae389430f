package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment LoanMilestoneFragment on LoanMilestone.
 */
data class LoanMilestoneFragment(
  val __typename: String = "LoanMilestone",
  val completed: Boolean,
  val isCurrentMilestone: Boolean?,
  val notes: String?,
  val status: String?,
  val status_time: String?,
  val loan_milestone_definition: Loan_milestone_definition?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanMilestoneFragment.__typename)
    writer.writeBoolean(RESPONSE_FIELDS[1], this@LoanMilestoneFragment.completed)
    writer.writeBoolean(RESPONSE_FIELDS[2], this@LoanMilestoneFragment.isCurrentMilestone)
    writer.writeString(RESPONSE_FIELDS[3], this@LoanMilestoneFragment.notes)
    writer.writeString(RESPONSE_FIELDS[4], this@LoanMilestoneFragment.status)
    writer.writeString(RESPONSE_FIELDS[5], this@LoanMilestoneFragment.status_time)
    writer.writeObject(RESPONSE_FIELDS[6], this@LoanMilestoneFragment.loan_milestone_definition?.marshaller())
  }

  data class Loan_milestone_definition(
    val __typename: String,
    val step: String?,
    val name: String?,
    val description: String?,
    val client_msg: String?,
    val partner_msg: String?,
    val originator_msg: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan_milestone_definition.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan_milestone_definition.step)
      writer.writeString(RESPONSE_FIELDS[2], this@Loan_milestone_definition.name)
      writer.writeString(RESPONSE_FIELDS[3], this@Loan_milestone_definition.description)
      writer.writeString(RESPONSE_FIELDS[4], this@Loan_milestone_definition.client_msg)
      writer.writeString(RESPONSE_FIELDS[5], this@Loan_milestone_definition.partner_msg)
      writer.writeString(RESPONSE_FIELDS[6], this@Loan_milestone_definition.originator_msg)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("step", "step", null, true, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forString("client_msg", "client_msg", null, true, null),
          ResponseField.forString("partner_msg", "partner_msg", null, true, null),
          ResponseField.forString("originator_msg", "originator_msg", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_milestone_definition = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val step = readString(RESPONSE_FIELDS[1])
        val name = readString(RESPONSE_FIELDS[2])
        val description = readString(RESPONSE_FIELDS[3])
        val client_msg = readString(RESPONSE_FIELDS[4])
        val partner_msg = readString(RESPONSE_FIELDS[5])
        val originator_msg = readString(RESPONSE_FIELDS[6])
        Loan_milestone_definition(__typename = __typename, step = step, name = name, description = description, client_msg = client_msg, partner_msg = partner_msg, originator_msg = originator_msg)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("completed", "completed", null, false, null),
        ResponseField.forBoolean("isCurrentMilestone", "isCurrentMilestone", null, true, null),
        ResponseField.forString("notes", "notes", null, true, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forString("status_time", "status_time", null, true, null),
        ResponseField.forObject("loan_milestone_definition", "loan_milestone_definition", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanMilestoneFragment on LoanMilestone {
          |  __typename
          |  completed
          |  isCurrentMilestone
          |  notes
          |  status
          |  status_time
          |  loan_milestone_definition {
          |    __typename
          |    step
          |    name
          |    description
          |    client_msg
          |    partner_msg
          |    originator_msg
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanMilestoneFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val completed = readBoolean(RESPONSE_FIELDS[1])!!
      val isCurrentMilestone = readBoolean(RESPONSE_FIELDS[2])
      val notes = readString(RESPONSE_FIELDS[3])
      val status = readString(RESPONSE_FIELDS[4])
      val status_time = readString(RESPONSE_FIELDS[5])
      val loan_milestone_definition = readObject<Loan_milestone_definition>(RESPONSE_FIELDS[6]) { reader ->
        Loan_milestone_definition(reader)
      }
      LoanMilestoneFragment(__typename = __typename, completed = completed, isCurrentMilestone = isCurrentMilestone, notes = notes, status = status, status_time = status_time, loan_milestone_definition = loan_milestone_definition)
    }
  }
}
