package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsLoanProgressFragment on LoanDetailsUnion.
 */
data class LoanDetailsLoanProgressFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsLoanProgress: AsLoanDetailsLoanProgress?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsLoanProgress
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsLoanProgressFragment.__typename)
    writer.writeFragment(this@LoanDetailsLoanProgressFragment.asLoanDetailsLoanProgress?.marshaller())
  }

  data class AsLoanDetailsLoanProgress(
    val __typename: String = "LoanDetailsLoanProgress",
    val displaySmaller: Boolean?,
    val displayAccessory: Boolean?,
    val totalMilestoneCount: Int?,
    val loanGuid: String?,
    val milestone: Milestone?
  ) {
      @JvmName("b_") fun b() = displayAccessory
      @JvmName("c_") fun c() = displaySmaller
      @JvmName("d_") fun d() = loanGuid
      @JvmName("e_") fun e() = milestone
      @JvmName("f_") fun f() = totalMilestoneCount
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsLoanProgress.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AsLoanDetailsLoanProgress.displaySmaller)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@AsLoanDetailsLoanProgress.displayAccessory)
      writer.writeInt(RESPONSE_FIELDS[3], this@AsLoanDetailsLoanProgress.totalMilestoneCount)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@AsLoanDetailsLoanProgress.loanGuid)
      writer.writeObject(RESPONSE_FIELDS[5], this@AsLoanDetailsLoanProgress.milestone?.marshaller())
    }

    data class Milestone(
      val __typename: String,
      val status: String?,
      val completed: Boolean,
      val loan_id: String?,
      val isCurrentMilestone: Boolean?,
      val loan_milestone_definition: Loan_milestone_definition?
    ) {
        @JvmName("b_") fun b() = completed
        @JvmName("c_") fun c() = isCurrentMilestone
        @JvmName("d_") fun d() = loan_milestone_definition
        @JvmName("e_") fun e() = status
        @JvmName("g_") fun g() = isCurrentMilestone
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Milestone.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Milestone.status)
        writer.writeBoolean(RESPONSE_FIELDS[2], this@Milestone.completed)
        writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Milestone.loan_id)
        writer.writeBoolean(RESPONSE_FIELDS[4], this@Milestone.isCurrentMilestone)
        writer.writeObject(RESPONSE_FIELDS[5], this@Milestone.loan_milestone_definition?.marshaller())
      }

      data class Loan_milestone_definition(
        val __typename: String,
        val name: String?,
        val description: String?,
        val step: Int?
      ) {
          @JvmName("b_") fun b() = description
          @JvmName("c_") fun c() = name
          @JvmName("d_") fun d() = step
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Loan_milestone_definition.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@Loan_milestone_definition.name)
          writer.writeString(RESPONSE_FIELDS[2], this@Loan_milestone_definition.description)
          writer.writeInt(RESPONSE_FIELDS[3], this@Loan_milestone_definition.step)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("name", "name", null, true, null),
              ResponseField.forString("description", "description", null, true, null),
              ResponseField.forInt("step", "step", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): Loan_milestone_definition = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val name = readString(RESPONSE_FIELDS[1])
            val description = readString(RESPONSE_FIELDS[2])
            val step = readInt(RESPONSE_FIELDS[3])
            Loan_milestone_definition(__typename = __typename, name = name, description = description, step = step)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("status", "status", null, true, null),
            ResponseField.forBoolean("completed", "completed", null, false, null),
            ResponseField.forCustomType("loan_id", "loan_id", null, true, CustomType.ID, null),
            ResponseField.forBoolean("isCurrentMilestone", "isCurrentMilestone", null, true, null),
            ResponseField.forObject("loan_milestone_definition", "loan_milestone_definition", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Milestone = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val status = readString(RESPONSE_FIELDS[1])
          val completed = readBoolean(RESPONSE_FIELDS[2])!!
          val loan_id = readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
          val isCurrentMilestone = readBoolean(RESPONSE_FIELDS[4])
          val loan_milestone_definition = readObject<Loan_milestone_definition>(RESPONSE_FIELDS[5]) { reader ->
            Loan_milestone_definition(reader)
          }
          Milestone(__typename = __typename, status = status, completed = completed, loan_id = loan_id, isCurrentMilestone = isCurrentMilestone, loan_milestone_definition = loan_milestone_definition)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("displaySmaller", "displaySmaller", null, true, null),
          ResponseField.forBoolean("displayAccessory", "displayAccessory", null, true, null),
          ResponseField.forInt("totalMilestoneCount", "totalMilestoneCount", null, true, null),
          ResponseField.forCustomType("loanGuid", "loanGuid", null, true, CustomType.ID, null),
          ResponseField.forObject("milestone", "milestone", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsLoanProgress = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val displaySmaller = readBoolean(RESPONSE_FIELDS[1])
        val displayAccessory = readBoolean(RESPONSE_FIELDS[2])
        val totalMilestoneCount = readInt(RESPONSE_FIELDS[3])
        val loanGuid = readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
        val milestone = readObject<Milestone>(RESPONSE_FIELDS[5]) { reader ->
          Milestone(reader)
        }
        AsLoanDetailsLoanProgress(__typename = __typename, displaySmaller = displaySmaller, displayAccessory = displayAccessory, totalMilestoneCount = totalMilestoneCount, loanGuid = loanGuid, milestone = milestone)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsLoanProgress"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsLoanProgress {
          |    displaySmaller
          |    displayAccessory
          |    totalMilestoneCount
          |    loanGuid
          |    milestone {
          |      __typename
          |      status
          |      completed
          |      loan_id
          |      isCurrentMilestone
          |      loan_milestone_definition {
          |        __typename
          |        name
          |        description
          |        step
          |      }
          |    }
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanProgressFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsLoanProgress = readFragment<AsLoanDetailsLoanProgress>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsLoanProgress(reader)
      }
      LoanDetailsLoanProgressFragment(__typename = __typename, asLoanDetailsLoanProgress = asLoanDetailsLoanProgress)
    }

    fun map(reader: ResponseReader): LoanDetailsLoanProgressFragment = invoke(reader)
  }
}
