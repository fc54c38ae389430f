/*
 * Maps a GraphQL response for a LoanDetailsUnion value into nested Kotlin data classes, and its
 * marshallers write those classes back out. Reading starts at the companion's invoke or map, which
 * reads __typename and builds AsLoanDetailsLoanTask only under the LoanDetailsLoanTask type
 * condition. That class reads a required task object into Task, whose Fragments reads six spread
 * fragments from the same reader. Each marshaller mirrors its reader, writing the same fields in
 * the same order. Each class keeps its ResponseField descriptors in a private companion array
 * indexed by position, so reads and writes must use matching indices.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * asLoanDetailsLoanTask is nullable because the reader can return no fragment for the
 * LoanDetailsLoanTask condition, so callers must handle the other union members.
 */
data class LoanDetailsLoanTaskFragment(
  val __typename: String,
  val asLoanDetailsLoanTask: AsLoanDetailsLoanTask?
) {
    /**
     * Java callers see this getter as b_, while Kotlin callers still call b().
     */
    @JvmName("b_") fun b() = asLoanDetailsLoanTask

  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], this@LoanDetailsLoanTaskFragment.__typename)
      // When the union member is not a task, the safe call passes null to writeFragment.
      writer.writeFragment(asLoanDetailsLoanTask?.marshaller())
    }
  }

  companion object {
    /** Entry points under the names its callers use */
    fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanDetailsLoanTaskFragment = invoke(reader)


    /**
     * Index 0 is read as the plain __typename string, and index 1 carries the type condition that
     * gates reading asLoanDetailsLoanTask.
     */
    private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsLoanTask")))
        ))

    private val queryDocument: String = "fragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {\n" +
        "  __typename\n" +
        "  ... on LoanDetailsLoanTask {\n" +
        "    task {\n" +
        "      __typename\n" +
        "      ...LoanDetailsAddLoanTaskFragment\n" +
        "      ...LoanDetailsCustomFormRequestFragment\n" +
        "      ...LoanDetailsDisclosuresFragment\n" +
        "      ...LoanDetailsContinueLoanAppFragment\n" +
        "      ...LoanDetailsLoanDocFolderFragment\n" +
        "      ...LoanDetailsLoanDocFragment\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * Reads __typename first and throws NullPointerException if it is absent. It then reads the
     * conditional fragment, whose lambda builds the inner object from the reader it receives.
     */
    operator fun invoke(reader: ResponseReader): LoanDetailsLoanTaskFragment {
      return LoanDetailsLoanTaskFragment(
          __typename = reader.readString(fields[0])!!,
          asLoanDetailsLoanTask = reader.readFragment(fields[1]) {
            AsLoanDetailsLoanTask(it)
          }
      )
    }
  }

  /**
   * This is the LoanDetailsLoanTask branch of the union. Its task is non-null, so a missing task
   * fails at read time rather than producing a partial object.
   */
  data class AsLoanDetailsLoanTask(
    val __typename: String,
    val task: Task
  ) {
      @JvmName("b_") fun b() = task
      @JvmName("c_") fun c() = __typename

    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], this@AsLoanDetailsLoanTask.__typename)
        // task is written as a nested object under the task descriptor, which matches the
        // readObject call on the same descriptor in invoke.
        writer.writeObject(fields[1], task.marshaller())
      }
    }

    companion object {

      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("task", "task", null, false, null))

      operator fun invoke(reader: ResponseReader): AsLoanDetailsLoanTask {
        return AsLoanDetailsLoanTask(
            __typename = reader.readString(fields[0])!!,
            task = reader.readObject(fields[1]) {
              // The !! after readObject turns a null task into a NullPointerException.
              Task(it)
            }!!
        )
      }
    }
  }

  /**
   * Holds the task's own __typename plus six spread fragments, which are read from this same
   * object rather than from a nested field.
   */
  data class Task(
    val __typename: String,
    val fragments: Fragments
  ) {
      @JvmName("b_") fun b() = fragments
      @JvmName("c_") fun c() = __typename

    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], this@Task.__typename)
        // Fragments writes straight into this writer instead of a nested object, because the
        // spread fragments share the task's fields.
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {

      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Fragments(reader) goes through the Fragments companion invoke, so all six fragment reads
       * run on the task's reader after __typename.
       */
      operator fun invoke(reader: ResponseReader): Task {
        return Task(
            __typename = reader.readString(fields[0])!!,
            fragments = Fragments(reader)
        )
      }
    }

    data class Fragments(
      val loanDetailsAddLoanTaskFragment: LoanDetailsAddLoanTaskFragment,
      val loanDetailsCustomFormRequestFragment: LoanDetailsCustomFormRequestFragment,
      val loanDetailsDisclosuresFragment: LoanDetailsDisclosures,
      val loanDetailsContinueLoanAppFragment: LoanDetailsContinueLoanAppFragment,
      val loanDetailsLoanDocFolderFragment: LoanDetailsLoanDocFolderFragment,
      val loanDetailsLoanDocFragment: LoanDetailsLoanDocFragment
    ) {
        /**
         * Getter letters do not follow constructor order: c() returns the ContinueLoanApp fragment
         * and d() returns the CustomFormRequest fragment.
         */
        @JvmName("b_") fun b() = loanDetailsAddLoanTaskFragment
        @JvmName("c_") fun c() = loanDetailsContinueLoanAppFragment
        @JvmName("d_") fun d() = loanDetailsCustomFormRequestFragment
        @JvmName("e_") fun e() = loanDetailsDisclosuresFragment
        @JvmName("f_") fun f() = loanDetailsLoanDocFolderFragment
        @JvmName("g_") fun g() = loanDetailsLoanDocFragment

      /**
       * Writes the fragments in constructor order, which is the same order invoke reads them.
       */
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(loanDetailsAddLoanTaskFragment.marshaller())
          writer.writeFragment(loanDetailsCustomFormRequestFragment.marshaller())
          writer.writeFragment(loanDetailsDisclosuresFragment.marshaller())
          writer.writeFragment(loanDetailsContinueLoanAppFragment.marshaller())
          writer.writeFragment(loanDetailsLoanDocFolderFragment.marshaller())
          writer.writeFragment(loanDetailsLoanDocFragment.marshaller())
        }
      }

      companion object {

        // One fragment field per spread fragment, all read from the same task object.
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null),
            ResponseField.forFragment("__typename", "__typename", null),
            ResponseField.forFragment("__typename", "__typename", null),
            ResponseField.forFragment("__typename", "__typename", null),
            ResponseField.forFragment("__typename", "__typename", null),
            ResponseField.forFragment("__typename", "__typename", null))

        /**
         * fields[0] through fields[5] map in order to the six constructor parameters. Each
         * readFragment result is forced with !!, so a null for any of the six throws
         * NullPointerException.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              loanDetailsAddLoanTaskFragment = reader.readFragment(fields[0]) {
                LoanDetailsAddLoanTaskFragment(it)
              }!!,
              loanDetailsCustomFormRequestFragment = reader.readFragment(fields[1]) {
                LoanDetailsCustomFormRequestFragment(it)
              }!!,
              loanDetailsDisclosuresFragment = reader.readFragment(fields[2]) {
                LoanDetailsDisclosures(it)
              }!!,
              loanDetailsContinueLoanAppFragment = reader.readFragment(fields[3]) {
                LoanDetailsContinueLoanAppFragment(it)
              }!!,
              loanDetailsLoanDocFolderFragment = reader.readFragment(fields[4]) {
                LoanDetailsLoanDocFolderFragment(it)
              }!!,
              loanDetailsLoanDocFragment = reader.readFragment(fields[5]) {
                LoanDetailsLoanDocFragment(it)
              }!!
          )
        }
      }
    }
  }
}
