package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion.
 */
data class LoanDetailsBorrowerTasksFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsBorrowerTask: AsLoanDetailsBorrowerTask?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsBorrowerTask
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsBorrowerTasksFragment.__typename)
    writer.writeFragment(this@LoanDetailsBorrowerTasksFragment.asLoanDetailsBorrowerTask?.marshaller())
  }

  data class AsLoanDetailsBorrowerTask(
    val __typename: String = "LoanDetailsBorrowerTask",
    val task: Task?
  ) {
      @JvmName("b_") fun b() = task
      @JvmName("c_") fun c() = __typename
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsBorrowerTask.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AsLoanDetailsBorrowerTask.task?.marshaller())
    }

    data class Task(
      val __typename: String,
      val fragments: Fragments
    ) {
        @JvmName("b_") fun b() = fragments
        @JvmName("c_") fun c() = __typename
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Task.__typename)
        this@Task.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val evidenceOfInsuranceTaskFragment: EvidenceOfInsuranceTaskFragment?
      ) {
          @JvmName("b_") fun b() = evidenceOfInsuranceTaskFragment
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.evidenceOfInsuranceTaskFragment?.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("TaskInterface"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val evidenceOfInsuranceTaskFragment = readFragment<EvidenceOfInsuranceTaskFragment>(RESPONSE_FIELDS[0]) { reader ->
              EvidenceOfInsuranceTaskFragment.map(e4.a.a.h.v.o.wrap(reader))
            }
              Fragments(evidenceOfInsuranceTaskFragment = evidenceOfInsuranceTaskFragment)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Task = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Task(__typename = __typename, fragments = fragments)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("task", "task", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsBorrowerTask = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val task = readObject<Task>(RESPONSE_FIELDS[1]) { reader ->
          Task(reader)
        }
        AsLoanDetailsBorrowerTask(__typename = __typename, task = task)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsBorrowerTask"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsBorrowerTask {
          |    task {
          |      __typename
          |      ...EvidenceOfInsuranceTaskFragment
          |    }
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsBorrowerTasksFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsBorrowerTask = readFragment<AsLoanDetailsBorrowerTask>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsBorrowerTask(reader)
      }
      LoanDetailsBorrowerTasksFragment(__typename = __typename, asLoanDetailsBorrowerTask = asLoanDetailsBorrowerTask)
    }

    fun map(reader: ResponseReader): LoanDetailsBorrowerTasksFragment = invoke(reader)
  }
}
